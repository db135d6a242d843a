/*
 * Binds one Qualifications item to a single text line in the nested list that OrganizationBinder
 * builds, joining the first and second class with two spaces, for example first "X" and second "Y"
 * give "X  Y".
 */
package com.teldadex.zhihui.organization.adapter;

import com.teldadex.sdk.uikit.session.binder.BaseItemBinder;
import com.teldadex.sdk.uikit.session.binder.BaseViewHolder;
import com.teldadex.zhihui.R;
import com.teldadex.zhihui.databinding.ItemOrgaizationQualificationBinding;
import com.teldadex.zhihui.organization.model.Qualifications;

public class QualificationBinder extends BaseItemBinder<Qualifications, ItemOrgaizationQualificationBinding> {
    @Override
    public int getLayoutId() {
        return R.layout.item_orgaization_qualification;
    }

    @Override
    public void bind(BaseViewHolder<ItemOrgaizationQualificationBinding> holder, Qualifications model) {
        holder.getBinding().tvQualification.setText(model.getFirstClass() + "  " + model.getSecondClass());
    }
}
