/*
 * Adapter for organization rows. Each row shows the domain name, a Glide-loaded logo with a
 * default placeholder, and four certification badges. Tapping the staff and department area opens
 * DepartListActivity for that row's domain URI and name. The stored context is used both for Glide
 * and for starting that activity.
 */
package com.teldadex.zhihui.organization.adapter;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import cn.carbs.android.avatarimageview.library.AvatarImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.teldadex.sdk.uikit.common.ui.recyclerview.adapter.BaseQuickAdapter;
import com.teldadex.sdk.uikit.common.ui.recyclerview.holder.BaseViewHolder;
import com.teldadex.zhihui.R;
import com.teldadex.zhihui.contact.activity.DepartListActivity;
import com.teldadex.zhihui.organization.model.JoinedOrganizeModel;

import java.util.List;

/**
 * 其他组织
 */
public class OtherOrganizationAdapter extends BaseQuickAdapter<JoinedOrganizeModel, BaseViewHolder> {

    /**
     * Used for Glide loads and for launching DepartListActivity from row clicks.
     */
    private Context context;
    public OtherOrganizationAdapter(Context activity, RecyclerView recyclerView, List<JoinedOrganizeModel> organs) {
        // The list passed in becomes the adapter's data, so the caller must fill it before
        // notifying.
        super(recyclerView, R.layout.item_other_organization, organs);
        this.context = activity;
    }

    @Override
    protected void convert(BaseViewHolder holder, JoinedOrganizeModel joinedOrganizeModel, int position, boolean isScrolling) {
        //名称
        holder.setText(R.id.tv_orgaization_name, joinedOrganizeModel.getDomainName());
        //logo
        Glide.with(context)
                .load(joinedOrganizeModel.getDomainLogo())
                .apply(new RequestOptions().placeholder(R.drawable.organization_default_logo))
                .into((AvatarImageView) holder.getView(R.id.logo_organization));
        //认证
        holder.setVisible(R.id.company_auth, joinedOrganizeModel.getCompanyAuthInfoList().getIfCompanyAuth() == 3)
              .setVisible(R.id.materia_auth, joinedOrganizeModel.getCompanyAuthInfoList().getIfMateriaAuth() == 3)
              .setVisible(R.id.labor_auth, joinedOrganizeModel.getCompanyAuthInfoList().getIfLaborAuth() == 3)
              .setVisible(R.id.engineering_auth, joinedOrganizeModel.getCompanyAuthInfoList().getIfEngineeringAuth() == 3);
        //点击跳转到部门列表
        holder.getView(R.id.ll_staff_department)
                .setOnClickListener(v->{
                    //部门用户
                    DepartListActivity.start(context, joinedOrganizeModel.getDomainUri(), joinedOrganizeModel.getDomainName());
                });

    }
}
