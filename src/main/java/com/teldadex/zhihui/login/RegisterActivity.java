/*
 * Registers an account in two asynchronous server calls, each reporting back through toasts. The
 * first asks the server to text a code to the typed phone number. The second posts phone, code and
 * password as JSON. Each request builds its service from the configured server host and port at
 * the moment of the tap. Only a register reply carrying the success code stores the returned
 * username as the current account and replaces this screen with the login screen.
 */
package com.teldadex.zhihui.login;

import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.teldadex.sdk.uikit.AppConfig;
import com.teldadex.sdk.uikit.common.activity.BaseUIActivity;
import com.teldadex.zhihui.R;
import com.teldadex.zhihui.bean.VerifyCodeResponse;
import com.teldadex.zhihui.databinding.ActivityRegisterBinding;
import com.teldadex.zhihui.retrofit.Data;
import com.teldadex.zhihui.retrofit.RegisterBean;
import com.teldadex.zhihui.utils.retrofit.RetrofitFactory;
import com.tencent.liteav.GlobalToastUtils;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 注册：手机号收到的短信验证码和密码注册帐号，之后回到登录页并填入新帐号
 */
public class RegisterActivity extends BaseUIActivity<ActivityRegisterBinding> {
    /**
     * Bound once in initView; the click handlers read the text at tap time, so they always see
     * what is typed now.
     */
    private EditText phoneEdit, codeEdit, passwordEdit;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_register;
    }

    @Override
    protected void initView() {
        ((TextView) findViewById(R.id.title_text)).setText(R.string.register_title);
        phoneEdit = findViewById(R.id.et_phone);
        codeEdit = findViewById(R.id.et_code);
        passwordEdit = findViewById(R.id.et_password);
    }

    @Override
    protected void initListener() {
        findViewById(R.id.back_button).setOnClickListener(v -> finish());
        findViewById(R.id.tv_get_code).setOnClickListener(v -> sendRegisterSms());
        findViewById(R.id.tv_register).setOnClickListener(v -> register());
    }

    @Override
    protected void initData() {
    }

    private RetrofitService service() {
        // The base URL is built from the current AppConfig host and port on every call, so a
        // server setting changed after this screen opened applies to the next request.
        return RetrofitFactory.getRetrofit("http://" + AppConfig.getServerHost() + ":" + AppConfig.getServerPort() + "/").create(RetrofitService.class);
    }

    private void sendRegisterSms() {
        String phone = phoneEdit.getText().toString().trim();
        // A blank number is stopped here with the phone hint and no request goes out.
        if (TextUtils.isEmpty(phone)) {
            GlobalToastUtils.showNormalShort(getString(R.string.phone_hint));
            return;
        }
        service().sendRegisterSms(phone).enqueue(new Callback<VerifyCodeResponse>() {
            @Override
            public void onResponse(Call<VerifyCodeResponse> call, Response<VerifyCodeResponse> response) {
                // The server's message is shown whether the code was sent or refused; only a reply
                // with no body gets the abnormal-data toast.
                if (response.body() == null) {
                    GlobalToastUtils.showNormalShort(getString(R.string.abnormal_data));
                } else {
                    GlobalToastUtils.showNormalShort(response.body().getMessage());
                }
            }

            @Override
            public void onFailure(Call<VerifyCodeResponse> call, Throwable throwable) {
                GlobalToastUtils.showNormalShort(getString(R.string.request_failed));
            }
        });
    }

    private void register() {
        String phone = phoneEdit.getText().toString().trim();
        String code = codeEdit.getText().toString().trim();
        // The password is not trimmed, so leading or trailing spaces count as part of it; phone
        // and code are trimmed.
        String password = passwordEdit.getText().toString();
        // If any one of the three fields is empty, the request is blocked.
        if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(code) || TextUtils.isEmpty(password)) {
            GlobalToastUtils.showNormalShort(getString(R.string.register_incomplete));
            return;
        }
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("phone", phone);
        jsonObject.addProperty("code", code);
        jsonObject.addProperty("password", password);
        // The body is one JSON object with the keys phone, code and password, sent as UTF-8 JSON.
        RequestBody jsonBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        service().register(jsonBody).enqueue(new Callback<Data<RegisterBean>>() {
            @Override
            public void onResponse(Call<Data<RegisterBean>> call, Response<Data<RegisterBean>> response) {
                if (response.body() == null) {
                    GlobalToastUtils.showNormalShort(getString(R.string.abnormal_data));
                } else if (response.body().getCode() == Data.CODE_SUCCESS) {
                    // the login screen opens afresh with the new account filled in
                    AppConfig.setAccount(response.body().getResult().getUsername());
                    GlobalToastUtils.showNormalShort(response.body().getMessage());
                    // finish() follows so that back does not return to this screen once the login
                    // screen is up.
                    LoginActivity.startWithKickOut(RegisterActivity.this, false);
                    finish();
                } else {
                    // Any other code keeps the user here with the server's reason and the fields
                    // still filled, so they can retry.
                    GlobalToastUtils.showNormalShort(response.body().getMessage());
                }
            }

            @Override
            public void onFailure(Call<Data<RegisterBean>> call, Throwable throwable) {
                // Network and conversion failures end here with a toast; nothing is retried.
                GlobalToastUtils.showNormalShort(getString(R.string.request_failed));
            }
        });
    }
}
