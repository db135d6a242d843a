/*
 * Disbands the current organization in two steps: an explanation panel, then an SMS check. Next
 * swaps the panels and asks the server to text the admin mobile from the intent extra. Once that
 * request succeeds, a 60-second countdown locks the resend text. The confirm button sends the
 * domain, the phone and the typed code. On success it posts an RxBus update and returns RESULT_OK
 * to the caller.
 */
package com.teldadex.zhihui.organization;

import android.annotation.SuppressLint;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.blankj.rxbus.RxBus;
import com.google.gson.JsonObject;
import com.teldadex.sdk.uikit.AppConfig;
import com.teldadex.sdk.uikit.common.activity.BaseUIActivity;
import com.teldadex.sdk.uikit.common.ui.dialog.LoadingDialog;
import com.teldadex.sdk.uikit.common.ui.widget.OnInputListener;
import com.teldadex.sdk.uikit.common.ui.widget.SplitEditTextView;
import com.teldadex.sdk.uikit.util.text.string.StringUtils;
import com.teldadex.zhihui.R;
import com.teldadex.zhihui.login.RetrofitService;
import com.teldadex.zhihui.retrofit.BaseResponse;
import com.teldadex.zhihui.utils.retrofit.RetrofitFactory;
import com.tencent.liteav.GlobalToastUtils;
import com.ixtero.android.util.RoleManagerUtil;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 注销组织
 */
public class DismissOrganizationActivity extends BaseUIActivity {
    /**
     * The explanation panel is shown first and replaced by the verification panel when the next
     * button is pressed.
     */
    private LinearLayout explainLayout, verificationLayout;
    private TextView verifyCodeText;
    private SplitEditTextView codeInput;
    private TextView adminMobileText;
    /**
     * Together with tickMillis this gives a 60000 ms timer that ticks once per second.
     */
    private int countdownSeconds = 60;
    private int tickMillis = 1000;
    private CountDownTimer countDownTimer;

    /**
     * adminMobile comes from the companyAdminMobile extra; verifyCode follows the code input on
     * every change.
     */
    private String adminMobile, verifyCode;

    /**
     * ***************************************** 销毁组织 *******************************************
     */

    private void disbandOrganization() {
        // Only an empty code is rejected here; since verifyCode tracks each change, a partly typed
        // code is still sent and left for the server to judge.
        if (com.blankj.utilcode.util.StringUtils.isEmpty(verifyCode)) {
            GlobalToastUtils.showNormalShort("请输入验证码");
            return;
        }
        LoadingDialog.show(this, "");
        RetrofitService service = RetrofitFactory.getRetrofit("http://" + AppConfig.getServerHost() + ":" + AppConfig.getServerPort() + "/").create(RetrofitService.class);
        JsonObject jsonObject = new JsonObject();
        // Domain of the current role, so the organization being disbanded is the one now in use.
        jsonObject.addProperty("fkDomain", RoleManagerUtil.getInstance().getDomain());
        jsonObject.addProperty("phone", adminMobile);
        jsonObject.addProperty("code", verifyCode);
        RequestBody jsonBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        service.disbandDomain(jsonBody)
                .enqueue(new Callback<BaseResponse>() {
                    @Override
                    public void onFailure(Call<BaseResponse> call, Throwable throwable) {
                        LoadingDialog.dismiss();
                        GlobalToastUtils.showHintShort(getString(R.string.request_failed));
                    }

                    @Override
                    public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                        LoadingDialog.dismiss();
                        // A missing body is treated as bad data rather than failure, and still
                        // closes the dialog.
                        if (response == null || response.body() == null) {
                            GlobalToastUtils.showHintShort(getString(R.string.abnormal_data));
                            return;
                        }
                        BaseResponse baseResponse = response.body();
                        // Code 200 is success; RESULT_OK lets the opening screen react, and the
                        // RxBus event lets other screens refresh.
                        if (baseResponse.getCode() == 200) {
                            RxBus.getDefault().post("1", "update_organization_success");
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            GlobalToastUtils.showNormalShort(baseResponse.getMessage());
                        }
                    }
                });
    }

    /**
     * ***************************************** 获取短信验证码 *******************************************
     */

    private void sendDisbandSms() {
        // The dialog is shown before the mobile check, so that early return must dismiss it too.
        LoadingDialog.show(this, "");
        RetrofitService service = RetrofitFactory.getRetrofit("http://" + AppConfig.getServerHost() + ":" + AppConfig.getServerPort() + "/").create(RetrofitService.class);
        if (com.blankj.utilcode.util.StringUtils.isEmpty(adminMobile)) {
            LoadingDialog.dismiss();
            GlobalToastUtils.showNormalShort("组织管理员手机号为空");
            return;
        }
        service.sendDisbandDomainSms(adminMobile)
                .enqueue(new Callback<BaseResponse>() {
                    @Override
                    public void onFailure(Call<BaseResponse> call, Throwable throwable) {
                        LoadingDialog.dismiss();
                        GlobalToastUtils.showHintShort(getString(R.string.request_failed));
                    }

                    @Override
                    public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                        LoadingDialog.dismiss();
                        if (response == null || response.body() == null) {
                            GlobalToastUtils.showHintShort(getString(R.string.abnormal_data));
                            return;
                        }
                        BaseResponse baseResponse = response.body();
                        if (baseResponse.getCode() == 200) {
                            // The countdown starts only after the server accepts the SMS request,
                            // so a failed send leaves the resend text clickable.
                            startCountDown();
                        } else {
                            GlobalToastUtils.showNormalShort(baseResponse.getMessage());
                        }
                    }
                });
    }

    /**
     * Cancels any running timer first, so repeated sends never leave two timers updating the same
     * text.
     */
    private void startCountDown() {
        cancelCountDown();
        countDownTimer = new CountDownTimer(countdownSeconds * 1000, tickMillis) {
            @Override
            @SuppressLint("SetTextI18n")
            public void onTick(long millisUntilFinished) {
                // Integer division truncates, so 59400 ms left shows 59 before the resend label;
                // the text is disabled while counting.
                verifyCodeText.setText(millisUntilFinished / 1000 + "秒后重新发送验证码");
                verifyCodeText.setTextColor(ContextCompat.getColor(DismissOrganizationActivity.this, R.color.color_grey_999999));
                verifyCodeText.setEnabled(false);
            }

            @Override
            public void onFinish() {
                // Restores the label, colour and click so the code can be requested again.
                verifyCodeText.setText(R.string.get_verify_code);
                verifyCodeText.setTextColor(ContextCompat.getColor(DismissOrganizationActivity.this, R.color.main_color_4876F9));
                verifyCodeText.setEnabled(true);
            }
        };
        countDownTimer.start();
    }

    private void cancelCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * ***************************************** life cycle *******************************************
     */

    @Override
    protected int getLayoutId() {
        return R.layout.activity_organization_dismiss;
    }

    @Override
    protected void onDestroy() {
        // Stops the timer before the views go away, so no tick touches a destroyed screen.
        cancelCountDown();
        super.onDestroy();
    }

    @Override
    protected void initData() {
        adminMobile = getIntent().getStringExtra("companyAdminMobile");
        // Needs initView to have run first, or adminMobileText is still null.
        adminMobileText.setText(StringUtils.formatMobile(adminMobile));
    }

    @Override
    protected void initView() {
        ((TextView) findViewById(R.id.title)).setText("解散组织");
        explainLayout = findViewById(R.id.dissmissExplain);
        verificationLayout = findViewById(R.id.verificationLayout);
        adminMobileText = findViewById(R.id.amdinMobile);
        verifyCodeText = findViewById(R.id.tvVerifyCode);
        codeInput = findViewById(R.id.etCode);
    }

    @Override
    protected void initListener() {
        /** 返回 */
        findViewById(R.id.fl_back).setOnClickListener(v -> finish());
        /** 下一步 */
        findViewById(R.id.buttonDismissOrgan).setOnClickListener(v -> {
            // Swaps to the verification panel and sends the first SMS in the same click.
            explainLayout.setVisibility(View.GONE);
            verificationLayout.setVisibility(View.VISIBLE);
            // 发送验证码
            sendDisbandSms();
        });
        // Resend works only when the text is enabled, which the countdown allows only after it
        // finishes.
        verifyCodeText.setOnClickListener(v -> {
            // 发送短信验证码
            sendDisbandSms();
        });
        findViewById(R.id.determineButtton).setOnClickListener(v -> {
            disbandOrganization();
        });
        codeInput.setOnInputListener(new OnInputListener() {
            @Override
            public void onInputFinished(String code) {
                verifyCode = code;
            }

            @Override
            public void onInputChanged(String content) {
                verifyCode = content;
            }
        });
    }
}
