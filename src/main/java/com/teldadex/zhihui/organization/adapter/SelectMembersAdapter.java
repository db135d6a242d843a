/*
 * Renders a mixed list for the add-members screen in which each item is either a department or a
 * user. Department rows show a name and a right arrow. User rows show a name, a duty, an avatar
 * and a checkbox. The checkbox state comes from the selectedMembers list of the hosting
 * AddMembersActivity, matched by account, so mContext must be that activity for user rows. Row
 * taps are forwarded with the raw item and its position to an optional ItemClickListener.
 */
package com.teldadex.zhihui.organization.adapter;

import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import cn.carbs.android.avatarimageview.library.AvatarImageView;

import com.teldadex.sdk.uikit.common.ui.recyclerview.adapter.BaseQuickAdapter;
import com.teldadex.sdk.uikit.common.ui.recyclerview.holder.BaseViewHolder;
import com.teldadex.sdk.uikit.session.helper.AvatarLoader;
import com.teldadex.zhihui.R;
import com.teldadex.zhihui.organization.AddMembersActivity;
import com.ixtero.android.sdk.depart.model.IxteRoDepartInfo;
import com.ixtero.android.sdk.uinfo.model.IxteRoUserInfo;

import java.util.List;
import java.util.Map;

public class SelectMembersAdapter extends BaseQuickAdapter<Object, BaseViewHolder> {
    /**
     * A single loader instance serves every user row's avatar.
     */
    private final AvatarLoader avatarLoader = new AvatarLoader();

    public SelectMembersAdapter(RecyclerView recyclerView) {
        super(recyclerView, R.layout.item_select_members, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item, int position, boolean isScrolling) {
        // In a department row, the vDepartLine divider shows on every row except the last in
        // mData, and users count toward that size. For example, with 3 items, positions 0 and 1
        // show the divider and position 2 does not.
        if (item instanceof IxteRoDepartInfo) {
            IxteRoDepartInfo departInfo = (IxteRoDepartInfo) item;
            helper.setText(R.id.tvMemberName, departInfo.getName())
                    .setVisible(R.id.tvMemberJob, false)
                    .setVisible(R.id.ivRightIcon, true)
                    .setVisible(R.id.ivCheckBox, false)
                    .setVisible(R.id.vDepartLine, position == mData.size() - 1 ? false : true)
                    .setVisible(R.id.vUserLine, false)
                    .setVisible(R.id.ivHeaderImage, false);
        } else if (item instanceof IxteRoUserInfo) {
            IxteRoUserInfo userInfo = (IxteRoUserInfo) item;
            String job;
            Map<String, Object> extensionMap = userInfo.getExtensionMap();
            // A missing map or a missing "duty" key gives "", which the next check turns into the
            // "暂无岗位" fallback. A stored value that is not a String makes the cast throw.
            if (extensionMap == null || !extensionMap.containsKey("duty")) {
                job = "";
            } else {
                job = (String) extensionMap.get("duty");
            }
            if (TextUtils.isEmpty(job)) {
                job = "暂无岗位";
            }
            // User rows use vUserLine instead of vDepartLine, hidden only on the last position of
            // the whole list.
            helper.setText(R.id.tvMemberName, userInfo.getName())
                    .setText(R.id.tvMemberJob, job)
                    .setVisible(R.id.tvMemberJob, true)
                    .setVisible(R.id.ivRightIcon, false)
                    .setVisible(R.id.vDepartLine, false)
                    .setVisible(R.id.vUserLine, position != mData.size() - 1)
                    .setVisible(R.id.ivCheckBox, true)
                    .setVisible(R.id.ivHeaderImage, true);
            // This cast throws ClassCastException if the adapter's context is not an
            // AddMembersActivity. The lookup scans the selected list once per bound user row.
            boolean isContain = isUserSelected(((AddMembersActivity) mContext).selectedMembers, userInfo);
            //是否选中
            helper.setImageResource(R.id.ivCheckBox, isContain ? R.drawable.message_selected : R.drawable.message_select_normal);

            AvatarImageView imageView = helper.getView(R.id.ivHeaderImage);//头像
            // The avatar URL is built from the account, and the display name is also passed to
            // loadTextAvatarWithActivity.
            avatarLoader.loadTextAvatarWithActivity((AddMembersActivity) mContext, avatarLoader.buildAvatarUrl(userInfo.getAccount()), imageView, userInfo.getName());
        }
        //点击事件
        helper.itemView.setOnClickListener(v -> {
            // With no listener set, taps do nothing. The position passed is the one captured when
            // the row was bound.
            if (itemClickListener != null) {
                itemClickListener.onItemClick(v, item, position);
            }
        });
    }

    public void checkDepartCode(String code) {
        if (TextUtils.equals("0", code)) {
            if (mContext instanceof AddMembersActivity) {
                AddMembersActivity activity = (AddMembersActivity) mContext;
                if (activity != null) {
                    String fqdn = activity.domainUri;
                }
            }
        }
    }

    /**
     * 判断当前用户是否在添加群成员页面的已选成员中
     */
    public boolean isUserSelected(List<IxteRoUserInfo> userInfoList, IxteRoUserInfo userInfo) {
        //是否选中
        boolean isContain = false;
        // A null or empty list returns false. Accounts are compared with TextUtils.equals, so two
        // null accounts count as a match, and the scan stops at the first hit.
        if (userInfoList != null && userInfoList.size() != 0) {
            for (IxteRoUserInfo ixteRoUserInfo : userInfoList) {
                if (TextUtils.equals(ixteRoUserInfo.getAccount(), userInfo.getAccount())) {
                    isContain = true;
                    break;
                }
            }
        }
        return isContain;
    }

    /**
     * Null until setItemClickListener is called. convert checks for null before using it.
     */
    private ItemClickListener itemClickListener;

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Callback for taps on any row, receiving either an IxteRoDepartInfo or an IxteRoUserInfo as
     * the item.
     */
    public interface ItemClickListener {
        void onItemClick(View v, Object item, int position);
    }
}
