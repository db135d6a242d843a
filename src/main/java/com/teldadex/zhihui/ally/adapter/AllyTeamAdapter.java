/*
 * Shows tree nodes, departments and users in one shared row layout, toggling icons, arrows and the
 * duty label by item type. setNewData reorders incoming items as tree nodes first, then
 * departments, then users, and moves the user whose account matches selectedAccount to the head of
 * the users. mode decides whether user rows show a navigation arrow or an update button, and
 * selectedAccount decides which user row shows the leader label. The reordering happens only in
 * setNewData, so selectedAccount must be set before the data for the leader to sort first.
 */
package com.teldadex.zhihui.ally.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import cn.carbs.android.avatarimageview.library.AvatarImageView;

import com.teldadex.sdk.uikit.common.ui.recyclerview.adapter.BaseQuickAdapter;
import com.teldadex.sdk.uikit.common.ui.recyclerview.holder.BaseViewHolder;
import com.teldadex.sdk.uikit.session.helper.AvatarLoader;
import com.teldadex.zhihui.R;
import com.teldadex.zhihui.ally.model.AllyTreeModel;
import com.ixtero.android.sdk.depart.model.IxteRoDepartInfo;
import com.ixtero.android.sdk.uinfo.model.IxteRoUserInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Rows mix AllyTreeModel, IxteRoDepartInfo and IxteRoUserInfo items; any other type binds nothing.
 */
public class AllyTeamAdapter extends BaseQuickAdapter<Object, BaseViewHolder> {
    private final AvatarLoader avatarHelper = new AvatarLoader();

    /**
     * Fixed at construction. The value 1 shows the update button on user rows and hides their
     * arrow, and any other value does the reverse.
     */
    private int mode;

    public AllyTeamAdapter(RecyclerView recyclerView, int mode) {
        super(recyclerView, R.layout.item_depart_list, null);
        this.mode = mode;
    }

    private String selectedAccount; // 负责人账号

    public void setSelectedAccount(String selectedAccount) {
        this.selectedAccount = selectedAccount;
        // Only rebinds rows, which refreshes the leader label but does not move the leader to the
        // front of the users.
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item, int position, boolean isScrolling) {
        AvatarImageView data = helper.getView(R.id.iv_depart_head_view);
        if (item instanceof AllyTreeModel) {
            data.setVisibility(View.GONE);
            AllyTreeModel allyTreeModel = (AllyTreeModel) item;
            helper.setText(R.id.tv_depart_title, allyTreeModel.getName());
            // Type 101 shows the class icon and type 102 shows the split line, and any other type
            // shows neither.
            helper.setVisible(R.id.iconClass, allyTreeModel.getType() == 101);
            helper.setVisible(R.id.splitLine, allyTreeModel.getType() == 102);
            helper.setVisible(R.id.tv_duty_name, false);
            helper.setVisible(R.id.iv_depart_arrow_right, true);
            helper.setVisible(R.id.update, false);
        } else if (item instanceof IxteRoDepartInfo) {
            data.setVisibility(View.GONE);
            IxteRoDepartInfo departInfo = (IxteRoDepartInfo) item;
            helper.setText(R.id.tv_depart_title, departInfo.getName());
            helper.setVisible(R.id.iconClass, false);
            helper.setVisible(R.id.splitLine, false);
            helper.setVisible(R.id.tv_duty_name, false);
            helper.setVisible(R.id.iv_depart_arrow_right, true);
            helper.setVisible(R.id.update, false);
        } else if (item instanceof IxteRoUserInfo) {
            data.setVisibility(View.VISIBLE);
            IxteRoUserInfo generalBean = (IxteRoUserInfo) item;
            String avatarUrl = avatarHelper.buildAvatarUrl(generalBean.getAccount());
            avatarHelper.loadTextAvatarWithActivity((Activity) mContext, avatarUrl, data, generalBean.getName());
            helper.setText(R.id.tv_depart_title, generalBean.getName());
            helper.setText(R.id.tv_duty_name, "负责人");
            helper.setVisible(R.id.iconClass, false);
            helper.setVisible(R.id.splitLine, false);
            helper.setVisible(R.id.tv_duty_name, generalBean.getAccount().equals(selectedAccount) ? true : false);
            helper.setVisible(R.id.iv_depart_arrow_right, mode == 1 ? false : true);
            helper.setVisible(R.id.update, mode == 1 ? true : false);
            // Registers the update button for the adapter's child-click callback, so the owner
            // handles the tap.
            helper.addOnClickListener(R.id.update);
        }
    }

    @Override
    public void setNewData(final List<Object> data) {
        // Stays null for null or empty input, so the adapter is cleared. Items of any type other
        // than the three handled ones are dropped here.
        List<Object> totals = null;
        if (data != null && data.size() > 0) {
            totals = new ArrayList<>();
            List<IxteRoUserInfo> infos = new ArrayList<>();
            for (Object object : data)
                if (object instanceof AllyTreeModel) totals.add(object);
            for (Object object : data)
                if (object instanceof IxteRoDepartInfo) {
                    totals.add(object);
                } else if (object instanceof IxteRoUserInfo) {
                    infos.add((IxteRoUserInfo) object);
                }
            // 负责人排在成员首位
            if (infos.size() > 0) {
                for (int i = 0; i < infos.size(); i++)
                    if (TextUtils.equals(infos.get(i).getAccount(), selectedAccount)) {
                        // This is a swap, not a shift: for users A, B, C with C selected, the
                        // result is C, B, A. Only the first match moves.
                        Collections.swap(infos, 0, i);
                        break;
                    }
            }
            totals.addAll(infos);
        }
        super.setNewData(totals);
    }
}
