/*
 * Renders each organization the user belongs to as a card. The card shows a logo loaded by Glide
 * with a default, the organization name, the work number, duties, departments and a row of
 * certification badges. Duty and department lists are flattened to one string by join, and each
 * empty value is replaced by a fixed fallback literal. The caller passes in the layout, so that
 * layout must contain every view id that convert looks up.
 */
package com.teldadex.zhihui.main.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.teldadex.sdk.uikit.common.ui.recyclerview.adapter.BaseQuickAdapter;
import com.teldadex.sdk.uikit.common.ui.recyclerview.holder.BaseViewHolder;
import com.teldadex.zhihui.R;
import com.teldadex.zhihui.organization.model.JoinedOrganizeModel;

import java.util.List;

public class BelongOrganizeAdapter extends BaseQuickAdapter<JoinedOrganizeModel, BaseViewHolder> {

    public BelongOrganizeAdapter(RecyclerView recyclerView, int layoutRes) {
        super(recyclerView, layoutRes, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, JoinedOrganizeModel item, int position, boolean isScrolling) {
        ImageView imageView = (ImageView) helper.getView(R.id.ivCompanyIcon);
        Glide.with(mContext).load(item.getDomainLogo())
                .apply(new RequestOptions().error(R.drawable.organization_default_logo).placeholder(R.drawable.organization_default_logo)).into(imageView);
        String workNum = item.getWorkNum();
        // join returns an empty string for a null or empty list, which lets the TextUtils.isEmpty
        // fallback below take over.
        String duty = join(item.getDutys());
        String dept = join(item.getDepts());
        helper.setText(R.id.tvCompanyName, item.getDomainName())
                .setText(R.id.tvStaffNumber, TextUtils.isEmpty(workNum) ? "暂无工号" : workNum)
                .setText(R.id.tvStaffDuty, TextUtils.isEmpty(duty) ? "暂无岗位" : duty)
                .setText(R.id.tvStaffDepart, TextUtils.isEmpty(dept) ? "暂无部门" : dept);
        //企业认证
        helper.setVisible(R.id.company_auth, item.getCompanyAuthInfoList().getIfCompanyAuth() == 3);
        // Like the other badges, this one is visible only when its status code equals 3. Setting
        // visibility for both outcomes stops a recycled row from keeping a badge from an earlier
        // item.
        helper.setVisible(R.id.materia_auth, item.getCompanyAuthInfoList().getIfMateriaAuth() == 3);
        //劳务资质
        helper.setVisible(R.id.labor_auth, item.getCompanyAuthInfoList().getIfLaborAuth() == 3);
        //工程资质
        helper.setVisible(R.id.engineering_auth, item.getCompanyAuthInfoList().getIfEngineeringAuth() == 3);
    }

    /**
     * Puts ';' between entries but not after the last one, so [A, B, C] gives A;B;C and a
     * one-element list gives just that element.
     */
    private String join(List<String> data) {
        String result = "";
        if (data == null || data.size() == 0) return result;
        for (int i = 0; i < data.size(); i++) {
            result += (i != data.size() - 1) ? data.get(i) + ";" : data.get(data.size() - 1);
        }
        return result;
    }
}
