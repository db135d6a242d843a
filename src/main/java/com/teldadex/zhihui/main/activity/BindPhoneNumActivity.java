/*
 * Changes the account's bound phone number in up to two verified stages. First the old number,
 * taken from the profile, gets a code that must be proved. A success then hides the old-number
 * layout and shows the new-number one, where the new number gets its own code and is proved in
 * turn. Every server call goes through check, which toasts the reply's message and runs the
 * following step only on code 200. A profile with no number skips straight to the new-number
 * stage.
 */
package com.teldadex.zhihui.main.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.teldadex.sdk.uikit.AppConfig;
import com.teldadex.sdk.uikit.cache.UcUserInfoCache;
import com.teldadex.sdk.uikit.common.activity.UI;
import com.teldadex.zhihui.R;
import com.teldadex.zhihui.login.RetrofitService;
import com.teldadex.zhihui.retrofit.BaseResponse;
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
 * 绑定手机号：先用原手机号收到的验证码验证，再用新手机号收到的验证码绑定新号码；成功后重新读取用户资料，
 * 返回 RESULT_OK
 */
public class BindPhoneNumActivity extends UI {
    /**
     * Set only by showOldPhone. It is null or empty until the profile arrives, or when nothing is
     * bound, and the first two buttons send it.
     */
    private String oldMobile;
    private EditText oldCodeEdit, phoneEdit, codeEdit;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bind_phone_num_activity);
        ((TextView) findViewById(R.id.title_text)).setText(R.string.bind_phone_title);
        findViewById(R.id.back_button).setOnClickListener(v -> finish());
        oldCodeEdit = findViewById(R.id.et_old_code);
        phoneEdit = findViewById(R.id.et_phone);
        codeEdit = findViewById(R.id.et_code);

        // When nothing is cached, the old number arrives later from the server callback.
        loadProfile(false);
        // Each tap builds a fresh call, so a button can be pressed again after a refused or failed
        // step.
        findViewById(R.id.tv_old_get_code).setOnClickListener(v -> check(service().getAlterPhoneVerify(oldMobile), null));
        findViewById(R.id.tv_next).setOnClickListener(v -> check(service().proofVerifyCode(body(oldMobile, oldCodeEdit)), this::showNewPhoneStep));
        findViewById(R.id.tv_get_code).setOnClickListener(v -> check(service().getChangePhoneVerify(phoneEdit.getText().toString().trim()), null));
        // On success the last step reloads the profile; that reload sets RESULT_OK and closes the
        // screen.
        findViewById(R.id.tv_confirm).setOnClickListener(v -> check(service().proofVerifyNewCode(body(phoneEdit.getText().toString().trim(), codeEdit)), () -> loadProfile(true)));
    }

    /**
     * The old number comes from the cached profile, or from the server when none is cached; a
     * reload after the change takes the new number into the cache and ends the screen.
     */
    private void loadProfile(boolean reload) {
        // A reload skips the cache so the server's copy, which now holds the new number, is
        // fetched.
        IxteRoUserInfo cached = reload ? null : UcUserInfoCache.getInstance().getUserInfo(AppConfig.getAccount());
        if (cached != null) {
            showOldPhone(cached.getMobile());
            return;
        }
        UcUserInfoCache.getInstance().getUserInfoFromRemote(AppConfig.getAccount(), new RequestCallback<IxteRoUserInfo>() {
            @Override
            public void onSuccess(IxteRoUserInfo info) {
                // After a reload the received info is not shown; the screen just ends with
                // RESULT_OK for the caller.
                if (reload) {
                    setResult(RESULT_OK);
                    finish();
                } else {
                    showOldPhone(info == null ? null : info.getMobile());
                }
            }

            @Override
            public void onFailed(int code) {
                // Failures only toast. During a reload the screen stays open, even though the
                // server has already accepted the new number.
                GlobalToastUtils.showNormalShort(getString(R.string.request_failed));
            }

            @Override
            public void onException(Throwable exception) {
                GlobalToastUtils.showNormalShort(getString(R.string.request_failed));
            }
        });
    }

    private void showOldPhone(String mobile) {
        oldMobile = mobile;
        if (TextUtils.isEmpty(oldMobile)) {
            // nothing bound yet: only the new number's code
            showNewPhoneStep();
        } else {
            ((TextView) findViewById(R.id.tv_old_phone)).setText(getString(R.string.bind_phone_current, oldMobile));
        }
    }

    private void showNewPhoneStep() {
        findViewById(R.id.old_phone_layout).setVisibility(View.GONE);
        findViewById(R.id.new_phone_layout).setVisibility(View.VISIBLE);
    }

    private RetrofitService service() {
        return RetrofitFactory.getRetrofit("http://" + AppConfig.getServerHost() + ":" + AppConfig.getServerPort() + "/").create(RetrofitService.class);
    }

    private RequestBody body(String mobile, EditText codeEdit) {
        JsonObject jsonObject = new JsonObject();
        // Both proofs use the same body: the current account as userid, the number being proved,
        // and the trimmed code. For example, the first proof sends the old number with the text of
        // et_old_code.
        jsonObject.addProperty("userid", AppConfig.getAccount());
        jsonObject.addProperty("mobile", mobile);
        jsonObject.addProperty("code", codeEdit.getText().toString().trim());
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
    }

    /**
     * Shows the server's message; on code 200 the next step runs, if there is one.
     */
    private void check(Call<BaseResponse<Object>> call, Runnable next) {
        call.enqueue(new Callback<BaseResponse<Object>>() {
            @Override
            public void onResponse(Call<BaseResponse<Object>> call, Response<BaseResponse<Object>> response) {
                if (response.body() == null) {
                    GlobalToastUtils.showNormalShort(getString(R.string.abnormal_data));
                    return;
                }
                GlobalToastUtils.showNormalShort(response.body().getMessage());
                // The message is shown even when the request is refused. next runs only when the
                // code is exactly 200 and a step was given, so the code-request buttons, which
                // pass null, only toast.
                if (response.body().getCode() == 200 && next != null) {
                    next.run();
                }
            }

            @Override
            public void onFailure(Call<BaseResponse<Object>> call, Throwable throwable) {
                GlobalToastUtils.showNormalShort(getString(R.string.request_failed));
            }
        });
    }
}
