/*
 * Logs in with a phone number and a code sent to it by SMS. Asking for a code sends the number to
 * the server and shows whatever message comes back. Logging in hands the number and code to
 * LoginHelper, against the configured host and port, while a loading dialog is up. Each of the
 * three callbacks dismisses that dialog first. Success opens the main screen in a fresh task, and
 * every failure or exception ends in an error toast.
 */
package com.teldadex.zhihui.login;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.teldadex.sdk.uikit.AppConfig;
import com.teldadex.sdk.uikit.LoginHelper;
import com.teldadex.sdk.uikit.common.activity.BaseUIActivity;
import com.teldadex.sdk.uikit.common.ui.dialog.LoadingDialog;
import com.teldadex.tracking.core.UmsAgentStatisticsProvider;
import com.teldadex.tracking.statisticsutil.EventType;
import com.teldadex.tracking.statisticsutil.UmsAgent;
import com.teldadex.zhihui.R;
import com.teldadex.zhihui.databinding.ActivityVerifyCodeLoginBinding;
import com.teldadex.zhihui.main.activity.MainActivity;
import com.teldadex.zhihui.retrofit.BaseResponse;
import com.teldadex.zhihui.utils.retrofit.RetrofitFactory;
import com.tencent.liteav.GlobalToastUtils;
import com.google.gson.Gson;
import com.ixtero.android.sdk.RequestCallback;
import com.ixtero.android.sdk.auth.LoginInfo;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 验证码登录：手机号收到的登录验证码登录该手机号的帐号
 */
public class VerifyCodeLoginActivity extends BaseUIActivity<ActivityVerifyCodeLoginBinding> {
    private EditText phoneEdit, codeEdit;

    /**
     * Entry point for other screens; the screen is started with no extras.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, VerifyCodeLoginActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_verify_code_login;
    }

    @Override
    protected void initView() {
        ((TextView) findViewById(R.id.title_text)).setText(R.string.verify_code_login);
        phoneEdit = findViewById(R.id.et_phone);
        codeEdit = findViewById(R.id.et_code);
    }

    @Override
    protected void initListener() {
        findViewById(R.id.back_button).setOnClickListener(v -> finish());
        findViewById(R.id.tv_get_code).setOnClickListener(v -> getVerifyCode());
        findViewById(R.id.tv_login_btn).setOnClickListener(v -> login());
    }

    @Override
    protected void initData() {
    }

    private void getVerifyCode() {
        String phone = phoneEdit.getText().toString().trim();
        // A blank number is refused before any request is made.
        if (TextUtils.isEmpty(phone)) {
            GlobalToastUtils.showNormalShort(getString(R.string.phone_hint));
            return;
        }
        // The service is created from the current host and port on each tap.
        RetrofitService service = RetrofitFactory.getRetrofit("http://" + AppConfig.getServerHost() + ":" + AppConfig.getServerPort() + "/").create(RetrofitService.class);
        service.getVerifyCode(phone).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    // The body is read as raw text and parsed with Gson. Three cases land in the
                    // catch below: a null body throws NullPointerException, malformed JSON throws
                    // a Gson runtime exception, and an empty body makes fromJson return null, so
                    // the following getMessage throws.
                    BaseResponse<?> reply = new Gson().fromJson(response.body().string(), BaseResponse.class);
                    GlobalToastUtils.showNormalShort(reply.getMessage());
                } catch (IOException | RuntimeException e) {
                    GlobalToastUtils.showNormalShort(getString(R.string.abnormal_data));
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable throwable) {
                GlobalToastUtils.showNormalShort(getString(R.string.request_failed));
            }
        });
    }

    private void login() {
        String phone = phoneEdit.getText().toString().trim();
        String code = codeEdit.getText().toString().trim();
        // Both fields must be filled; if either is missing, the verify-code hint is shown.
        if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(code)) {
            GlobalToastUtils.showNormalShort(getString(R.string.verify_code_hint));
            return;
        }
        // The dialog goes up before the call and is dismissed at the start of onSuccess, onFailed
        // and onException, so every path closes it.
        LoadingDialog.show(this, null, getString(R.string.logining), false, null);
        LoginHelper.loginWithCode("http://" + AppConfig.getServerHost() + ":" + AppConfig.getServerPort() + "/", phone, code, new RequestCallback<LoginInfo>() {
            @Override
            public void onSuccess(LoginInfo info) {
                LoadingDialog.dismiss();
                // 埋点绑定用户
                UmsAgent.getInstance().bindUserID(info.getAccount());
                // Records a click event named login for this screen, noting that a manual login
                // succeeded.
                UmsAgentStatisticsProvider.getInstance().onEvent("login", VerifyCodeLoginActivity.class.getSimpleName(), EventType.CLICK,
                        "手动登录成功");
                // An empty string is stored as the login extra for this way of logging in.
                AppConfig.saveLoginExtra("");
                // 新任务打开主界面，关闭下面的登录界面
                startActivity(new Intent(VerifyCodeLoginActivity.this, MainActivity.class)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
            }

            @Override
            public void onFailed(int code) {
                LoadingDialog.dismiss();
                // The code is matched by value. 4001 and 4003 get their own messages; for example,
                // 4003 shows verify_code_error. Any other code, such as 500, shows login_failed.
                if (code == 4001) {
                    GlobalToastUtils.showErrorShort(R.string.login_account_not);
                } else if (code == 4003) {
                    GlobalToastUtils.showErrorShort(R.string.verify_code_error);
                } else {
                    GlobalToastUtils.showErrorShort(R.string.login_failed);
                }
            }

            @Override
            public void onException(Throwable exception) {
                LoadingDialog.dismiss();
                // Exceptions get one message of their own, separate from the failure codes the
                // server sends back.
                GlobalToastUtils.showErrorShort(R.string.login_exception);
            }
        });
    }
}
