/*
 * Binds one row per joined organization. Row 0 is treated as the personal entry, and every other
 * row as an organization. The background highlight, the three qualification badges and the duties
 * text are decided by fields of JoinedOrganizeModel and its auth info. A check mark appears on the
 * row whose domain URI matches the current domain from RoleManagerUtil.
 */
package com.teldadex.zhihui.dialog;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.teldadex.sdk.uikit.common.ui.recyclerview.adapter.BaseQuickAdapter;
import com.teldadex.sdk.uikit.common.ui.recyclerview.holder.BaseViewHolder;
import com.teldadex.sdk.uikit.util.text.string.StringUtils;
import com.teldadex.zhihui.R;
import com.teldadex.zhihui.organization.model.JoinedOrganizeModel;
import com.ixtero.android.util.RoleManagerUtil;

import java.util.List;

/**
 * 文件描述： 切换组织或个人switch
 */
public class SwitchOrganizationDialogAdapter extends BaseQuickAdapter<JoinedOrganizeModel, BaseViewHolder> {

    /**
     * The activity argument is not stored; only the RecyclerView and data reach the base adapter.
     */
    public SwitchOrganizationDialogAdapter(Activity activity, RecyclerView recyclerView, List<JoinedOrganizeModel> datas) {
        super(recyclerView, R.layout.item_switch_organization, datas);
    }

    @Override
    protected void convert(BaseViewHolder helper, JoinedOrganizeModel item, int position, boolean isScrolling) {
        // Row 0 uses the personal background, highlighted when isAuth() is true. The office text
        // is hidden at first.
        if (position == 0) {
            helper.setImageResource(R.id.type_bg, item.isAuth() ? R.drawable.bg_type_personal_sel : R.drawable.bg_type_personal_normal);
            helper.setVisible(R.id.tv_office, false);
        } else {
            // Organization rows are highlighted only when ifCompanyAuth equals 3. When the auth
            // info is null, the normal background is used.
            helper.setImageResource(R.id.type_bg, item.getCompanyAuthInfoList() != null && item.getCompanyAuthInfoList().getIfCompanyAuth() == 3 ? R.drawable.bg_type_organization_sel : R.drawable.bg_type_organization_normal);
            helper.setVisible(R.id.tv_office, true);
        }
        // Each badge is shown only when its own field equals 3. A null auth info hides all three.
        helper.setVisible(R.id.materiaAuth, item.getCompanyAuthInfoList() != null && item.getCompanyAuthInfoList().getIfMateriaAuth() == 3)
                .setVisible(R.id.laborAuth, item.getCompanyAuthInfoList() != null && item.getCompanyAuthInfoList().getIfLaborAuth() == 3)
                .setVisible(R.id.engineeringAuth, item.getCompanyAuthInfoList() != null && item.getCompanyAuthInfoList().getIfEngineeringAuth() == 3);
        helper.setText(R.id.tv_name, item.getDomainName());
        // This check overrides the office visibility set by row position above. Any row with at
        // least one duty shows the duties joined into one string, row 0 included.
        if (item.getDutys() != null && item.getDutys().size() > 0) {
            helper.setVisible(R.id.tv_office, true);
            helper.setText(R.id.tv_office, StringUtils.join(item.getDutys()));
        } else {
            helper.setVisible(R.id.tv_office, false);
        }
        // getDomain() is called on the current-domain value, so it must not return null. At most
        // the matching rows show the check mark.
        if (RoleManagerUtil.getInstance().getDomain().equals(item.getDomainUri())) {
            helper.setVisible(R.id.checkbox, true);
        } else {
            helper.setVisible(R.id.checkbox, false);
        }
    }
}
