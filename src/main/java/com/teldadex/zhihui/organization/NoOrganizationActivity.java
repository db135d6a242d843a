/*
 * Landing page for a user without an organization. It hides back and shows a 退出 menu that closes
 * the page. The create button opens the create page.
 */
package com.teldadex.zhihui.organization;

import android.view.View;

import com.teldadex.sdk.uikit.common.activity.BaseUIActivity;
import com.teldadex.zhihui.R;
import com.teldadex.zhihui.databinding.ActivityNoOrganizationBinding;

/**
 * 没有组织
 */
public class NoOrganizationActivity extends BaseUIActivity<ActivityNoOrganizationBinding> {

    /**
     * ***************************************** life cycle *******************************************
     */

    @Override
    protected int getLayoutId() {
        return R.layout.activity_no_organization;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initView() {
        getBinding().toolbar.titleText.setText("示例生态平台");
        getBinding().toolbar.backButton.setVisibility(View.GONE);
        getBinding().toolbar.menuLayout.setVisibility(View.VISIBLE);
        getBinding().toolbar.menuText.setText("退出");
        getBinding().toolbar.menuText.setTextColor(getResources().getColor(R.color.color_text_333333));
    }

    @Override
    protected void initListener() {
        getBinding().buttonCreate.setOnClickListener(view -> {
            CreateOrganizationActivity.start(this);
            // Closed after opening the create page, so back from there does not return here.
            finish();
        });
        getBinding().toolbar.menuLayout.setOnClickListener(view -> finish());
    }
}
