/*
 * Shows a screen for applying to join one organization. start passes the organization id, its name
 * and a list position, and initView shows the name. initData fills in the current user's details
 * from the cache or the server. Submitting posts the id and the typed reason as JSON and, on
 * success, finishes with the position in the result intent.
 */
package com.teldadex.zhihui.organization;

import android.app.Activity;
import android.content.Intent;

import com.blankj.utilcode.util.LogUtils;
import com.google.gson.JsonObject;
import com.teldadex.sdk.uikit.AppConfig;
import com.teldadex.sdk.uikit.cache.UcUserInfoCache;
import com.teldadex.sdk.uikit.common.activity.BaseUIActivity;
import com.teldadex.sdk.uikit.common.ui.dialog.LoadingDialog;
import com.teldadex.sdk.uikit.util.text.string.StringUtils;
import com.teldadex.zhihui.R;
import com.teldadex.zhihui.databinding.ActivityApplyJoinOrganizationBinding;
import com.teldadex.zhihui.login.RetrofitService;
import com.teldadex.zhihui.retrofit.Data;
import com.teldadex.zhihui.utils.retrofit.RetrofitFactory;
import com.tencent.liteav.GlobalToastUtils;
import com.ixtero.android.sdk.RequestCallback;
import com.ixtero.android.sdk.uinfo.model.IxteRoUserInfo;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 申请加入
 */

public class ApplyJoinOrganizationActivity extends BaseUIActivity<ActivityApplyJoinOrganizationBinding> {
    /**
     * Id of the organization being applied to; submitApplication refuses to send when it is empty.
     */
    private String applyDomain;
    private String applyDomainName;
    private IxteRoUserInfo currentUser;
    private String applyReason;
    /**
     * List position from the caller, -1 when the extra is absent; it is returned unchanged in the
     * result intent.
     */
    private int position;

    //提交申请
    private void submitApplication() {
        if (StringUtils.isEmpty(applyDomain)) {
            GlobalToastUtils.showNormalShort("组织id为空");
            return;
        }
        // The reason is read when submit is pressed and may be empty; it is sent exactly as typed.
        applyReason = getBinding().editDescription.getText().toString();
        LoadingDialog.show(this, "");
        RetrofitService services = RetrofitFactory.getRetrofit(String.format("http://%s:%s/", AppConfig.getServerHost(),AppConfig.getServerPort())).create(RetrofitService.class);
        // The body is a JSON object with applyDomain and applyReason, sent with a UTF-8 JSON
        // content type.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("applyDomain", applyDomain);
        jsonObject.addProperty("applyReason", applyReason);
        services.applyJoinDomain(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString())).enqueue(new Callback<Data>() {
            @Override
            public void onResponse(Call<Data> call, Response<Data> response) {
                LoadingDialog.dismiss();
                Data data = response.body();
                if (data != null) {
                    // Code 200 ends the screen with result code 0 and an intent carrying the
                    // position; any other code shows the server message and keeps the screen open.
                    if (data.getCode() == 200) {
                        Intent intent = new Intent();
                        intent.setClass(ApplyJoinOrganizationActivity.this, OrganizationListActivity.class);
                        intent.putExtra("position", position);
                        setResult(0, intent);
                        finish();
                    } else {
                        GlobalToastUtils.showNormalShort(data.getMessage());
                    }
                } else {
                    // Retrofit leaves the body null for non-2xx replies, so those are reported as
                    // abnormal data here.
                    GlobalToastUtils.showNormalShort(getString(R.string.abnormal_data));
                }
            }

            @Override
            public void onFailure(Call<Data> call, Throwable t) {
                LoadingDialog.dismiss();
                GlobalToastUtils.showNormalShort(getString(R.string.request_failed));
            }
        });
    }

    private void loadCurrentUser() {
        // Checks the cache first, and only a miss goes to the server. The binding is set once a
        // non-null user is available; failures only log and show a toast, leaving the user fields
        // empty.
        currentUser = UcUserInfoCache.getInstance().getUserInfo(AppConfig.getAccount());
        if (currentUser == null) {
            UcUserInfoCache.getInstance().getUserInfoFromRemote(AppConfig.getAccount(), new RequestCallback<IxteRoUserInfo>() {
                @Override
                public void onSuccess(IxteRoUserInfo ixteRoUserInfo) {
                    currentUser = ixteRoUserInfo;
                    if (currentUser == null) return;
                    getBinding().setUserInfo(currentUser);
                }

                @Override
                public void onFailed(int code) {
                    LogUtils.a("onFailed : " + code);
                    GlobalToastUtils.showNormalShort("getUserInfoFromRemote failed:" + code);
                }

                @Override
                public void onException(Throwable exception) {
                    LogUtils.a("onFailed : " + exception);
                    GlobalToastUtils.showNormalShort("getUserInfoFromRemote exception:" + exception);
                }
            });
        } else {
            getBinding().setUserInfo(currentUser);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_apply_join_organization;
    }

    @Override
    protected void initData() {
        loadCurrentUser();
    }

    @Override
    protected void initView() {
        applyDomain = getIntent().getStringExtra("applyDomain");
        applyDomainName = getIntent().getStringExtra("applyDomainName");
        position = getIntent().getIntExtra("position", -1);
        String title = "申请加入";
        getBinding().toolbar.titleText.setText(title);
        getBinding().tvOrganizationName.setText(applyDomainName);
    }

    @Override
    protected void initListener() {
        getBinding().toolbar.backButton.setOnClickListener(view -> finish());
        getBinding().buttonSubmit.setOnClickListener(view -> submitApplication());
    }

    // 开启器
    public static void start(Activity activity, String applyDomain, String applyDomainName, int position) {
        Intent intent = new Intent(activity, ApplyJoinOrganizationActivity.class);
        intent.putExtra("applyDomain", applyDomain);
        intent.putExtra("applyDomainName", applyDomainName);
        intent.putExtra("position", position);
        // Always launched under request code 99, so callers must match results on that code.
        activity.startActivityForResult(intent, 99);
    }

}
