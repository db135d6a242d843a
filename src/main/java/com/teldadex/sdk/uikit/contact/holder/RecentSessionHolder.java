/*
 * Binds a recent-session row: a name from SessionDisplayUtils, an avatar chosen by session type
 * and contact id, an optional checkbox, and a divider hidden on the last row. createView caches
 * the child views and the layout's background. bindView sets the checkbox area, then hands avatar
 * loading to loadAvatar, which subclasses may override. When the item carries no RecentContact,
 * the name and avatar keep what the view showed before.
 */
package com.teldadex.sdk.uikit.contact.holder;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.carbs.android.avatarimageview.library.AvatarImageView;

import com.bumptech.glide.Glide;
import com.teldadex.sdk.uikit.AppConfig;
import com.teldadex.sdk.uikit.ColorRes;
import com.teldadex.sdk.uikit.R;
import com.teldadex.sdk.uikit.common.ui.ptr.ViewBackgrounds;
import com.teldadex.sdk.uikit.contact.core.item.RecentSessionItem;
import com.teldadex.sdk.uikit.contact_selector.adapter.ContactSelectAdapter;
import com.teldadex.sdk.uikit.contactlist.core.model.ContactListAdapter;
import com.teldadex.sdk.uikit.display.SessionDisplayUtils;
import com.teldadex.sdk.uikit.session.helper.AvatarLoader;
import com.ixtero.android.sdk.msg.constant.SessionTypeEnum;
import com.ixtero.android.sdk.msg.model.RecentContact;
import com.ixtero.android.util.RoleManagerUtil;

/**
 * 最近会话列表项holder
 */
public class RecentSessionHolder extends ContactHolder<RecentSessionItem> {

    private View bottomLine;
    private ImageView checkBox;
    private ImageView rightArrow;
    private TextView nameView;
    private Drawable defaultBackground;
    private boolean checkable;
    private AvatarImageView avatarView;

    /**
     * Shared by the P2P and ServiceOnline branches of loadAvatar to build avatar URLs from contact
     * ids.
     */
    private AvatarLoader sessionHelper = new AvatarLoader();

    @Override
    public View createView(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.nim_recent_session_item, null);
        defaultBackground = view.getBackground();
        avatarView = view.findViewById(R.id.imgHeadView);
        nameView = view.findViewById(R.id.tvNickName);
        checkBox = view.findViewById(R.id.imgSelect);
        rightArrow = view.findViewById(R.id.ivRightArrow);
        TextView pathView = view.findViewById(R.id.tvPath);
        bottomLine = view.findViewById(R.id.bottomRecentLine);
        return view;
    }

    @Override
    public void bindView(ContactListAdapter adapter, int position, RecentSessionItem item) {

        // Disabled rows get the grey checked box and a transparent background. Enabled rows
        // restore the cached layout background, since the view may be recycled.
        if (checkable) {
            boolean disabled = !adapter.isEnabled(position);
            boolean isSelected = false;
            if (adapter instanceof ContactSelectAdapter) {
                ContactSelectAdapter selectableAdapter = (ContactSelectAdapter) adapter;
                isSelected = selectableAdapter.isSelected(position);
            }

            checkBox.setVisibility(View.VISIBLE);
            rightArrow.setVisibility(View.GONE);
            if (disabled) {
                checkBox.setBackgroundResource(R.drawable.nim_contact_checkbox_checked_grey);
                itemView.setBackgroundColor(context.getResources().getColor(ColorRes.transparent));
            } else if (isSelected) {
                ViewBackgrounds.applyBackground(itemView, defaultBackground);
                checkBox.setBackgroundResource(R.drawable.nim_contact_checkbox_checked_green);
            } else {
                ViewBackgrounds.applyBackground(itemView, defaultBackground);
                checkBox.setBackgroundResource(R.drawable.nim_contact_checkbox_unchecked);
            }
        } else {
            // Unlike the contact select rows, the non-checkable case hides the arrow too, leaving
            // no trailing icon.
            checkBox.setVisibility(View.GONE);
            rightArrow.setVisibility(View.GONE);
        }

        RecentContact recent = item.getRecent();
        // Only the name and avatar depend on the recent contact; the divider below is set either
        // way.
        if (recent != null) {
            nameView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);// 避免错乱，清掉尾巴
            nameView.setText(SessionDisplayUtils.getDisplayName(recent.getContactId(), recent.getSessionType()));
            loadAvatar(recent);
        }

        bottomLine.setVisibility(position == adapter.getCount() - 1 ? View.GONE : View.VISIBLE);
    }

    /**
     * Picks the avatar source in a fixed order. For P2P, two fixed ids get bundled icons before
     * the account URL is used. For other sessions, the file transfer id is checked before the
     * session type. Session types without a branch here leave the avatar view unchanged.
     */
    protected void loadAvatar(RecentContact recent) {
        if (recent.getSessionType() == SessionTypeEnum.P2P) {
            // A P2P session whose id is this fixed literal shows a bundled icon instead of a
            // fetched avatar.
            if ("视频会议".equals(recent.getContactId())) {
                Glide.with(context).load(R.drawable.chat_v_icon).into(avatarView);
            } else if (recent.getContactId().equals(AppConfig.getFileTransId())) {
                Glide.with(context).load(R.drawable.file_trans_icon).into(avatarView);
            } else {
                Glide.with(context).load(sessionHelper.buildAvatarUrl(recent.getContactId())).into(avatarView);
            }
        } else {
            // The file transfer check comes first, so that id shows its icon whatever the non-P2P
            // session type is.
            if (recent.getContactId().equals(AppConfig.getFileTransId())) {
                Glide.with(context).load(R.drawable.file_trans_icon).into(avatarView);
            } else if (recent.getSessionType() == SessionTypeEnum.Team) {
                new AvatarLoader().loadTeamAvatar(recent.getContactId(), avatarView);
            } else if (recent.getSessionType() == SessionTypeEnum.Broadcast) {
                int pic = R.drawable.broadcast;
                // Broadcast sessions default to the broadcast icon; only the id notice_broadcast
                // switches to its own icon.
                if ("notice_broadcast".equals(recent.getContactId())) {
                    pic = R.drawable.notice_broadcast;
                }
                Glide.with(context).load(pic).into(avatarView);
            } else if (recent.getSessionType() == SessionTypeEnum.System) {
                Glide.with(context).load(R.drawable.ic_notice_system).into(avatarView);
            } else if (recent.getSessionType() == SessionTypeEnum.ServiceOnline) {
                // Role "1" sees the account avatar; any other role, including null, takes the
                // other branch.
                String role = RoleManagerUtil.getInstance().getBizRole();
                if ("1".equals(role)) {
                    Glide.with(context).load(sessionHelper.buildAvatarUrl(recent.getContactId())).into(avatarView);
                } else {
                    // With an extension map, the value under "customer" is the image source, which
                    // is null when that key is absent. The built account URL is used only when the
                    // extension is null.
                    String customerIcon = recent != null && recent.getExtension() != null
                            ? (String) recent.getExtension().get("customer")
                            : sessionHelper.buildAvatarUrl(recent.getContactId());
                    Glide.with(context).load(customerIcon).into(avatarView);
                }
            }
        }
    }
}
