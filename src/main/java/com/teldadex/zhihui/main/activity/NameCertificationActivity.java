/*
 * Real-name verification form. It fills in the name and shows the phone number from the cached
 * user info for the current account. It checks the name and an 18-character ID-card number, then
 * sends both to the app server through Retrofit. On a server code of 200, what happens next
 * depends on the "source" extra: a non-empty source opens ReallyCertificationActivity, otherwise
 * RESULT_OK goes back to the caller, and the screen finishes in both cases. Any failure shows a
 * toast and leaves the form open.
 */
package com.teldadex.zhihui.main.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.blankj.utilcode.util.RegexUtils;
import com.teldadex.sdk.uikit.AppConfig;
import com.teldadex.sdk.uikit.cache.UcUserInfoCache;
import com.teldadex.sdk.uikit.common.activity.UI;
import com.teldadex.sdk.uikit.common.ui.dialog.LoadingDialog;
import com.teldadex.sdk.uikit.model.ToolBarOptions;
import com.teldadex.sdk.uikit.util.text.string.StringUtils;
import com.teldadex.zhihui.R;
import com.teldadex.zhihui.login.RetrofitService;
import com.teldadex.zhihui.retrofit.Data;
import com.teldadex.zhihui.utils.retrofit.RetrofitFactory;
import com.tencent.liteav.GlobalToastUtils;
import com.ixtero.android.sdk.uinfo.model.IxteRoUserInfo;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class NameCertificationActivity extends UI implements View.OnClickListener {

    private TextView phoneText;
    private EditText certNumberEdit, nameEdit;
    /**
     * Set only when the Intent carries a "source" extra. A non-empty value sends a successful
     * check on to the next verification screen instead of returning a result.
     */
    private String source;

    private void initView() {
        ToolBarOptions options = new ToolBarOptions();
        // The title is two spaces, so the toolbar shows no visible text.
        options.title = "  ";
        setToolBar(R.id.toolbar, options);
        phoneText = findViewById(R.id.tvCerPhone);
        certNumberEdit = findViewById(R.id.etCerNumber);
        nameEdit = findViewById(R.id.tvCerName);
        findViewById(R.id.btnNameCertification).setOnClickListener(this);
        // Returns null when the account has no cached info, and then both fields keep their layout
        // defaults.
        IxteRoUserInfo ixteRoUserInfo = UcUserInfoCache.getInstance().getUserInfo(AppConfig.getAccount());
        if (null != ixteRoUserInfo) {
            String name = ixteRoUserInfo.getName();
            nameEdit.setText(TextUtils.isEmpty(name) ? "" : name);
            String mobile = ixteRoUserInfo.getMobile();
            // An empty mobile number is shown as "未设置" (not set).
            phoneText.setText(TextUtils.isEmpty(mobile) ? "未设置" : mobile);
        }

    }

    /**
     * Checks run in order and stop at the first failure with a toast, so only trimmed and valid
     * values reach the request.
     */
    private void validateAndSubmit() {
        final String name = nameEdit.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            GlobalToastUtils.showNormalShort("请填写真实姓名");
            return;
        }
        final String cardNumber = certNumberEdit.getText().toString().trim();
        if (TextUtils.isEmpty(cardNumber)) {
            GlobalToastUtils.showNormalShort("请填写身份证号码");
            return;
        }
        // RegexUtils.isIDCard18 tests the number against the 18-character ID-card pattern. A
        // 15-character number fails here.
        if (!RegexUtils.isIDCard18(cardNumber)) {
            GlobalToastUtils.showNormalShort("身份证号码格式错误");
            return;
        }
        requestAuthentication(name, cardNumber);
    }

    @Override
    public void onClick(View v) {
        // Only the submit button is routed through this listener, so other ids are ignored.
        switch (v.getId()) {
            case R.id.btnNameCertification:
                validateAndSubmit();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_name_certification);
        if (getIntent().hasExtra("source")) {
            source = getIntent().getStringExtra("source");
        }
        initView();
    }

    private void requestAuthentication(String name, String card) {
        LoadingDialog.show(this, "");
        String baseUrl = "http://" + AppConfig.getServerHost() + ":" + AppConfig.getServerPort() + "/";
        Retrofit retrofit = RetrofitFactory.getRetrofit(baseUrl);
        // The card number is passed first and the name second, which is the order authenticate
        // takes them.
        retrofit.create(RetrofitService.class).authenticate(card, name)
                .enqueue(new Callback<Data>() {
                    @Override
                    public void onFailure(Call<Data> call, Throwable t) {
                        // The loading dialog is closed in both callbacks, so no outcome leaves it
                        // showing.
                        LoadingDialog.dismiss();
                        GlobalToastUtils.showNormalShort(getString(R.string.request_failed));
                    }

                    @Override
                    public void onResponse(Call<Data> call, Response<Data> response) {
                        LoadingDialog.dismiss();
                        Data body = response.body();
                        // Retrofit's body() is null for a non-2xx HTTP response, so server errors
                        // also end up here.
                        if (null == body) {
                            GlobalToastUtils.showNormalShort("返回数据为空");
                        } else if (body.getCode() == 200) {
                            if (StringUtils.isNotEmpty(source)) {
                                ReallyCertificationActivity.start(NameCertificationActivity.this);
                            } else {
                                setResult(RESULT_OK);
                            }
                            finish();
                        } else {
                            // Any other body code shows the server's own message and keeps the
                            // form open for another try.
                            GlobalToastUtils.showNormalShort(body.getMessage());
                        }
                    }
                });
    }
}
