/*
 * Adapter that shows one row per JobMangeModel, displaying only the role's name. The list passed
 * to the constructor becomes the adapter's data.
 */
package com.teldadex.zhihui.organization.adapter;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.teldadex.sdk.uikit.common.ui.recyclerview.adapter.BaseQuickAdapter;
import com.teldadex.sdk.uikit.common.ui.recyclerview.holder.BaseViewHolder;
import com.teldadex.sdk.uikit.session.helper.AvatarLoader;
import com.teldadex.zhihui.R;
import com.teldadex.zhihui.contact.model.JobMangeModel;

import java.util.List;

/**
 * 组织架构成员 角色adpater
 */
public class OrganizationRoleAdapter extends BaseQuickAdapter<JobMangeModel, BaseViewHolder> {

    public OrganizationRoleAdapter(Activity context, RecyclerView recyclerView, List<JobMangeModel> organs) {
        super(recyclerView, R.layout.item_organization_role, organs);
        new AvatarLoader();
    }

    @Override
    protected void convert(BaseViewHolder holder, JobMangeModel jobMangeModel, int position, boolean isScrolling) {
        //设置角色名称
        holder.setText(R.id.tv_role_name, jobMangeModel.getName());

    }
}
