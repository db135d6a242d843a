/*
 * Shown after an organization is created, with the new organization's domainId passed in as an
 * intent extra. Inviting colleagues opens the add-staff page with that id. Skipping or pressing
 * back both open the main screen. Every click ends this page.
 */
package com.teldadex.zhihui.organization;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.teldadex.sdk.uikit.common.activity.BaseUIActivity;
import com.teldadex.zhihui.R;
import com.teldadex.zhihui.contact.activity.ContactAddStaffActivity;
import com.teldadex.zhihui.databinding.ActivityCreateOrganizationSuccessBinding;
import com.teldadex.zhihui.main.activity.MainActivity;

/**
 * 创建组织成功
 */
public class CreateOrganizationSuccessActivity extends BaseUIActivity<ActivityCreateOrganizationSuccessBinding> implements View.OnClickListener {

    /**
     * Id of the new organization, read from the domainId extra set by start.
     */
    private String domainId;

    /**
     * ***************************************** life cycle *******************************************
     */

    @Override
    protected int getLayoutId() {
        return R.layout.activity_create_organization_success;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initView() {
        getBinding().toolbar.titleText.setText("创建组织");
        // May be null when the extra is missing; it is passed unchanged to the add-staff page.
        domainId = getIntent().getStringExtra("domainId");
    }

    @Override
    protected void initListener() {
        getBinding().toolbar.backButton.setOnClickListener(this);
        getBinding().tvImmediatelyAddMember.setOnClickListener(this);
        getBinding().tvWaitAddMember.setOnClickListener(this);
    }

    /**
     * ***************************************** click listener *******************************************
     */

    @Override
    public void onClick(View v) {
        if (v == getBinding().tvImmediatelyAddMember) {// 邀请同事
            ContactAddStaffActivity.start(this, domainId, 0);
        } else if (v == getBinding().tvWaitAddMember) {// 跳过
            MainActivity.start(CreateOrganizationSuccessActivity.this, null);
        } else if (v == getBinding().toolbar.backButton) {
            MainActivity.start(CreateOrganizationSuccessActivity.this, null);
        }
        // Runs after any click, so this page is closed whichever action was taken.
        finish();
    }

    // 启动此页面
    public static void start(Context activity, String domainId) {
        Intent intent = new Intent(activity, CreateOrganizationSuccessActivity.class);
        intent.putExtra("domainId", domainId);
        activity.startActivity(intent);
    }
}
