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
        getBinding().titleBar.title.setText("示例生态平台");
        getBinding().titleBar.flBack.setVisibility(View.GONE);
        getBinding().titleBar.flRight.setVisibility(View.VISIBLE);
        getBinding().titleBar.tvRight.setText("退出");
        getBinding().titleBar.tvRight.setTextColor(getResources().getColor(R.color.color_text_333333));
    }

    @Override
    protected void initListener() {
        getBinding().btnCreateOrganization.setOnClickListener(view -> {
            CreateOrganizationActivity.start(this);
            finish();
        });
        getBinding().titleBar.flRight.setOnClickListener(view -> finish());
    }
}
