/*
 * Lets the signed-in user change their password. Submit first runs validateInput, which returns
 * the first problem found or "". Only when it returns "" does changePassword2 send the old and new
 * text to AuthService. A result code of 0 stores the encrypted new password under "password" and
 * shows a dialog that closes the screen. Other codes, failures and exceptions become messages.
 * Each edit of the new password recomputes passwordStrength and then lights 0–3 strength bars.
 * Focusing either field clears the current error.
 */
package com.teldadex.zhihui.main.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.teldadex.sdk.uikit.common.activity.BaseUIActivity;
import com.teldadex.sdk.uikit.common.ui.dialog.DialogHelper;
import com.teldadex.zhihui.R;
import com.teldadex.zhihui.databinding.ActivityPasswordChangeBinding;
import com.teldadex.zhihui.login.ForgetPasswordActivity;
import com.tencent.liteav.GlobalToastUtils;
import com.ixtero.android.SDKGlobal;
import com.ixtero.android.sdk.RequestCallback;
import com.ixtero.android.sdk.auth.AuthService;
import com.ixtero.android.util.AESEncryptorUtil;

public class PasswordChangeActivity extends BaseUIActivity<ActivityPasswordChangeBinding> {

    /**
     * One listener is shared by both password fields, so focusing either one clears errorText.
     */
    private View.OnFocusChangeListener focusListener;
    /**
     * Ranges over 0–3 and is written only by updatePasswordStrength. updateButtonStates reads it,
     * so the two must run in that order.
     */
    private int passwordStrength = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_password_change;
    }

    @Override
    protected void initView() {
        getBinding().toolBar.titleText.setText(getResources().getString(R.string.password_setting));
        getBinding().toolBar.backButton.setOnClickListener(view -> finish());
    }

    @Override
    protected void initListener() {
        focusListener = (v, hasFocus) -> {
            // The error is cleared only when a field gains focus. Losing focus leaves the text as
            // is.
            if (hasFocus) {
                getBinding().errorText.setText("");
            }
        };
        getBinding().oldPasswordEdit.setOnFocusChangeListener(focusListener);
        getBinding().newPasswordEdit.setOnFocusChangeListener(focusListener);

        getBinding().newPasswordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Strength is computed before the bars are redrawn. The reverse order would show
                // the level of the previous keystroke.
                updatePasswordStrength(s.toString());
                updateButtonStates();
            }
        });

        getBinding().oldPasswordToggle.setOnClickListener(v -> {
            // Compares by identity with the shared singleton, which is the only masking instance
            // these toggles ever set. A masked field is revealed and the icon switches. Any other
            // method, including none, is switched back to masked.
            if (getBinding().oldPasswordEdit.getTransformationMethod() == PasswordTransformationMethod.getInstance()) {
                getBinding().oldPasswordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                getBinding().oldPasswordToggle.setImageResource(R.drawable.ic_password_show);
            } else {
                getBinding().oldPasswordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                getBinding().oldPasswordToggle.setImageResource(R.drawable.ic_password_hint);
            }
        });

        // Same show/hide toggle as above, applied to the new-password field and its icon.
        getBinding().newPasswordToggle.setOnClickListener(v -> {
            if (getBinding().newPasswordEdit.getTransformationMethod() == PasswordTransformationMethod.getInstance()) {
                getBinding().newPasswordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                getBinding().newPasswordToggle.setImageResource(R.drawable.ic_password_show);
            } else {
                getBinding().newPasswordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                getBinding().newPasswordToggle.setImageResource(R.drawable.ic_password_hint);
            }
        });

        getBinding().forgetPasswordText.setOnClickListener(view -> {
            // The reset page URL comes from ForgetPasswordActivity, which is also started to
            // display it.
            String url = ForgetPasswordActivity.buildPasswordResetUrl();
            ForgetPasswordActivity.start(PasswordChangeActivity.this, url);
        });

        getBinding().submitButton.setOnClickListener(view -> {
            String error = validateInput();
            // An empty string from validateInput means every check passed.
            if (StringUtils.isEmpty(error)) {
                changePassword2();
            } else {
                getBinding().errorText.setText(error);
            }
        });
    }

    @Override
    protected void initData() {

    }


    /**
     * The checks run in fixed order and the first failure wins. For example, old "abcdefgh" with
     * new "abc" fails on length, because the two differ. The old text as typed is compared with
     * the new text trimmed, so old "abcdefgh" and new "abcdefgh " count as the same.
     */
    public String validateInput() {
        if (TextUtils.isEmpty(getBinding().oldPasswordEdit.getText().toString().trim())) {
            return "当前密码为空";
        }
        if (TextUtils.isEmpty(getBinding().newPasswordEdit.getText().toString().trim())) {
            return "新密码为空";
        }
        if (getBinding().oldPasswordEdit.getText().toString().equals(getBinding().newPasswordEdit.getText().toString().trim())) {
            return "新密码和当前密码相同";
        }
        // Length uses the trimmed text, so "1234567 " (8 characters with the space) counts as 7
        // and is rejected.
        if (getBinding().newPasswordEdit.getText().toString().trim().length() < 8) {
            return "密码长度在小于8位";
        }
        return "";
    }

    public void changePassword2() {
        AuthService authService = SDKGlobal.getService(AuthService.class);
        // The request sends both fields untrimmed, whereas validateInput checked trimmed text.
        authService.changePassword(SDKGlobal.currAccount(), getBinding().oldPasswordEdit.getText().toString(), getBinding().newPasswordEdit.getText().toString()).setCallback(new RequestCallback<Integer>() {
            @Override
            public void onSuccess(Integer code) {
                // Only code 0 counts as success. Every other code is shown through
                // showErrorMessage, the same as onFailed.
                if (code == 0) {
                    // The new password is read again from the field at callback time and stored
                    // encrypted under the "password" key.
                    SPUtils.getInstance().put("password", AESEncryptorUtil.encrypt(getBinding().newPasswordEdit.getText().toString()));
                    DialogHelper.showMessageDialog(PasswordChangeActivity.this, null,
                            "密码修改成功", null, false, new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // The screen closes only after the user taps the dialog
                                    // button.
                                    finish();
                                }
                            });
                } else {
                    showErrorMessage(code);
                }
            }

            @Override
            public void onFailed(int code) {
                showErrorMessage(code);
            }

            @Override
            public void onException(Throwable exception) {
                // Exceptions show a toast instead of writing to errorText.
                GlobalToastUtils.showErrorShort("请求异常");
            }
        });
    }

    /**
     * Enables the first N bars, where N is passwordStrength. A value outside 0–3 would leave the
     * bars unchanged.
     */
    public void updateButtonStates() {
        if (passwordStrength == 0) {
            getBinding().strengthBar1.setEnabled(false);
            getBinding().strengthBar2.setEnabled(false);
            getBinding().strengthBar3.setEnabled(false);
        } else if (passwordStrength == 1) {
            getBinding().strengthBar1.setEnabled(true);
            getBinding().strengthBar2.setEnabled(false);
            getBinding().strengthBar3.setEnabled(false);
        } else if (passwordStrength == 2) {
            getBinding().strengthBar1.setEnabled(true);
            getBinding().strengthBar2.setEnabled(true);
            getBinding().strengthBar3.setEnabled(false);
        } else if (passwordStrength == 3) {
            getBinding().strengthBar1.setEnabled(true);
            getBinding().strengthBar2.setEnabled(true);
            getBinding().strengthBar3.setEnabled(true);
        }
    }

    /**
     * Under 8 characters always gives 0. Otherwise the first whole-string match wins:
     * "12345678"→1, "abcdefgh"→1, "abc!@#$%"→2 via \D*, "1234!@#$"→2, "abcd1234"→2 via \w*,
     * "abc123!@"→3. \w includes "_", so "abcd_efg" fails the letters-only test and gets 2. [\w\W]*
     * matches anything, so every input of 8 or more characters ends at 1–3.
     */
    private void updatePasswordStrength(String password) {
        if (StringUtils.isEmpty(password) || password.length() < 8) {
            passwordStrength = 0;
            return;
        }
        // 判断密码强度
        if (password.matches("\\d*")) {
            // 纯数字密码
            passwordStrength = 1;
        } else if (password.matches("[a-zA-Z]+")) {
            // 纯字母密码
            passwordStrength = 1;
        } else if (password.matches("\\W+$")) {
            // 纯特殊符号密码
            passwordStrength = 1;
        } else if (password.matches("\\D*")) {
            // 字母加特殊符号密码
            passwordStrength = 2;
        } else if (password.matches("[\\d\\W]*")) {
            // 数字加特殊符号密码
            passwordStrength = 2;
        } else if (password.matches("\\w*")) {
            // 数字加字母密码
            passwordStrength = 2;
        } else if (password.matches("[\\w\\W]*")) {
            // 数字加字母加特殊符号密码
            passwordStrength = 3;
        }
    }

    /**
     * Maps server codes to messages: 400 parameter error, 404 no such user, 401 wrong current
     * password, and anything else a generic request error. The 401 message is the one the user
     * sees for a mistyped old password.
     */
    private void showErrorMessage(int code) {
        if (code == 400) {
            getBinding().errorText.setText("参数错误");
        } else if (code == 404) {
            getBinding().errorText.setText("用户不存在");
        } else if (code == 401) {
            getBinding().errorText.setText("当前密码错误");
        } else {
            getBinding().errorText.setText("请求异常");
        }
    }
}
