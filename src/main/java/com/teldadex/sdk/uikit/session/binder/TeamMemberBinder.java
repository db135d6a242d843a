/*
 * Binds the rows of a team member grid, where each row is either an add-member tile or a real
 * member. The add tile shows a fixed icon and forwards clicks to the session helper's
 * onAvatarClick with this binder's teamId. A member row resolves a display nick from
 * TeamDataCache, loads a text avatar through AvatarLoader, and forwards clicks to the item
 * listener.
 */
package com.teldadex.sdk.uikit.session.binder;

import android.text.TextUtils;

import com.teldadex.sdk.uikit.R;
import com.teldadex.sdk.uikit.cache.TeamDataCache;
import com.teldadex.sdk.uikit.databinding.BinderTeamItemBinding;
import com.teldadex.sdk.uikit.session.helper.AvatarLoader;
import com.teldadex.sdk.uikit.team.adapter.TeamMemberAdapter;
import com.ixtero.android.sdk.team.model.TeamMember;

public class TeamMemberBinder extends BaseItemBinder<TeamMemberAdapter.TeamMemberItem, BinderTeamItemBinding> {

    private com.teldadex.sdk.uikit.session.handler.SessionHelper sessionHelper;
    private AvatarLoader avatarLoader;
    private String teamId;

    private OnItemClickListener2<TeamMemberAdapter.TeamMemberItem> itemClickListener;

    public TeamMemberBinder(com.teldadex.sdk.uikit.session.handler.SessionHelper sessionHelper, AvatarLoader avatarLoader, OnItemClickListener2<TeamMemberAdapter.TeamMemberItem> itemClickListener, String teamId) {
        this.sessionHelper = sessionHelper;
        this.avatarLoader = avatarLoader;
        this.itemClickListener = itemClickListener;
        this.teamId = teamId;
    }

    @Override
    public int getLayoutId() {
        return R.layout.binder_team_item;
    }

    @Override
    public void bind(BaseViewHolder<BinderTeamItemBinding> holder, TeamMemberAdapter.TeamMemberItem item) {

        String nick = "";

        if (item.getItemTag() == TeamMemberAdapter.TeamMemberItemTag.ADD) {
            avatarLoader.loadResourceIcon(R.drawable.ic_nim_team_member_add, holder.binding.avatar);
            holder.getBinding().getRoot().setOnClickListener(v -> {
                // Uses the teamId given to the constructor, not the item's own team id.
                sessionHelper.onAvatarClick(teamId);
            });
        } else {
            // Prefers the member's team nick from the cache. If the member is missing or its nick
            // is empty, the nick falls back to the cache's display name for that team and account.
            TeamMember teamMember = TeamDataCache.getInstance().getTeamMember(item.getTeamId(), item.getAccount());
            if(teamMember != null) {
                nick = teamMember.getTeamNick();
            }else {
                nick = "";
            }
            if (TextUtils.isEmpty(nick)) {
                nick = TeamDataCache.getInstance().getTeamMemberDisplayName(item.getTeamId(), item.getAccount());
            }

            String avatarUrl = avatarLoader.buildAvatarUrl(item.getAccount());
            // Passes the avatar view's current width and height, which are 0 if the view has not
            // been laid out yet, for example when a row is first bound.
            avatarLoader.loadTextAvatar(avatarUrl, holder.binding.avatar, nick, holder.binding.avatar.getWidth(), holder.binding.avatar.getHeight());
            holder.getBinding().getRoot().setOnClickListener(v -> {
                // The position is read when the click happens, so it reflects any moves made after
                // binding.
                itemClickListener.onItemClick(holder.getAdapterPosition(), item);
            });
        }

    }
}
