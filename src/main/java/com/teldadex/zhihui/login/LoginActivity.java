/*
 * Drives a password sign-in screen: it binds the input fields and links, enables the login button
 * only when both fields hold text, and on tap checks the agreement box, requests storage
 * permission, then calls LoginHelper.login against an http URL built from the stored host and
 * port. A loading dialog stays up while loginFuture holds the pending request. Cancelling that
 * dialog aborts the request, and the success, exception and failure callbacks all clear it through
 * dismissLoginDialog. The outcome depends on requestCode read from the launch intent: with 520 the
 * screen returns RESULT_OK, otherwise it saves the encrypted password and opens MainActivity. Five
 * quick taps on the logo open a server picker that rewrites the host and port used by the next
 * login, and static start helpers choose the launch flags and whether a kicked-out notice is
 * shown.
 */
package com.teldadex.zhihui.login;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.afollestad.materialdialogs.MaterialDialog;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.SPUtils;
import com.teldadex.sdk.uikit.AppConfig;
import com.teldadex.sdk.uikit.LoginHelper;
import com.teldadex.sdk.uikit.common.activity.UI;
import com.teldadex.sdk.uikit.common.ui.dialog.DialogHelper;
import com.teldadex.sdk.uikit.common.ui.dialog.LoadingDialog;
import com.teldadex.sdk.uikit.common.ui.widget.ClearableEditTextWithIcon;
import com.teldadex.sdk.uikit.util.text.log.DebugLog;
import com.teldadex.sdk.uikit.util.text.time.DensityUtils;
import com.teldadex.tracking.core.UmsAgentStatisticsProvider;
import com.teldadex.tracking.statisticsutil.EventType;
import com.teldadex.tracking.statisticsutil.UmsAgent;
import com.teldadex.zhihui.R;
import com.teldadex.zhihui.main.activity.MainActivity;
import com.teldadex.zhihui.workbench.activity.WebViewActivity;
import com.tencent.liteav.GlobalToastUtils;
import com.ixtero.android.SDKGlobal;
import com.ixtero.android.sdk.AbortableFuture;
import com.ixtero.android.sdk.RequestCallback;
import com.ixtero.android.sdk.UcSTARSDKClient;
import com.ixtero.android.sdk.auth.AuthService;
import com.ixtero.android.sdk.auth.LoginInfo;
import com.ixtero.android.util.AESEncryptorUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.concurrent.TimeUnit;

import me.jessyan.autosize.internal.CustomAdapt;

/**
 * 登录/注册界面
 * */
public class LoginActivity extends UI implements View.OnKeyListener, View.OnClickListener, CustomAdapt {

    /**
     * Tag passed to DebugLog calls in the login callbacks.
     */
    private static final String TAG = LoginActivity.class.getSimpleName();

    // 记录登录操作
    private AbortableFuture<LoginInfo> loginFuture;

    // 来自其他页面的请求码
    private int requestCode;
    /**
     * Eye icon that toggles password visibility; onClick swaps its drawable to match the field's
     * current transformation.
     */
    private ImageView showPasswordIcon;
    /**
     * Agreement box; it has no listener and is only read when login is tapped, which is refused
     * with a toast until it is checked.
     */
    private CheckBox agreeCheckBox;

    // 连续点击 logo 切换服务器的计数和上次点击时间
    private int logoClickCount;
    /**
     * Timestamp of the tap that opened the current logo tap run; fast taps do not move it, so the
     * whole run must stay within 600 ms of it.
     */
    private long lastLogoClickTime;

    // 登录
    private TextView loginButton;

    // 手机验证码登录
    private TextView phoneLoginButton;

    // 立即注册按钮
    private TextView registerButton;

    // 忘记密码
    private TextView forgetPasswordButton;

    // 登录账号、密码
    private ClearableEditTextWithIcon accountEdit;

    /**
     * Password field; its characters are masked or shown by swapping its transformation method.
     */
    private ClearableEditTextWithIcon passwordEdit;

    /**
     * 申请必要权限
     */
    private void authorizeDialog() {
        // Empty title; the confirm button opens the system settings page and does not log in,
        // while the cancel button logs in anyway without the permission.
        DialogHelper.createOkCancelDialog(this, "", getString(R.string.authorize_tips_main),
                "去授权", "暂不授权", true, new DialogHelper.Callback2() {
                    @Override
                    public void doOkAction() {
                        getAppDetailSettingIntent();
                    }

                    @Override
                    public void doCancelAction() {
                        doLogin();
                    }
                }).show();
    }

    private void getAppDetailSettingIntent() {
        // Opens the system app-details page for this package, where permissions can be granted by
        // hand; NEW_TASK lets it start as a separate task.
        Intent localIntent = new Intent();
        localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        localIntent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        localIntent.setData(Uri.fromParts("package", getPackageName(), null));
        startActivity(localIntent);
    }

    /**
     * 初始化控件
     */
    private void bindViews() {
        // Every clickable view registers this activity, so all taps route to onClick, which
        // switches on the view id.
        phoneLoginButton = (TextView) findView(R.id.tv_phone_login);
        phoneLoginButton.setOnClickListener(this);
        forgetPasswordButton = (TextView) findView(R.id.tv_forget_psw);
        forgetPasswordButton.setOnClickListener(this);
        showPasswordIcon = (ImageView) findView(R.id.iv_show_psw);
        showPasswordIcon.setOnClickListener(this);

        loginButton = (TextView) findView(R.id.tv_login_btn);
        loginButton.setOnClickListener(this);

        registerButton = (TextView) findView(R.id.tv_register);
        registerButton.setOnClickListener(this);

        agreeCheckBox = findViewById(R.id.rb_agree_agreement);
        findViewById(R.id.iv_app_logo).setOnClickListener(this);

        findViewById(R.id.tv_service_agreement).setOnClickListener(this);
        findViewById(R.id.tv_privacy_agreement).setOnClickListener(this);
    }

    // 登录逻辑
    @SuppressLint("StaticFieldLeak")
    private void doLogin() {
        // The account is lowercased and trimmed before sending, so " Alice " logs in as "alice";
        // the password is sent exactly as typed, spaces included.
        final String account = accountEdit.getEditableText().toString().toLowerCase().trim();
        final String password = passwordEdit.getEditableText().toString();

        // 显示登陆对话框
        LoadingDialog.show(LoginActivity.this, null,
                getString(R.string.logining), true, dialog -> {
                    // Cancelling the loading dialog aborts the pending request; the null check
                    // skips the abort once a callback has already cleared loginFuture.
                    if (loginFuture != null) {
                        loginFuture.abort();
                        dismissLoginDialog();
                    }
                }).setCanceledOnTouchOutside(false);

        loginFuture = LoginHelper.login("http://" + AppConfig.getServerHost() + ":" + AppConfig.getServerPort() + "/", account, password, new RequestCallback<LoginInfo>() {
            @Override
            public void onSuccess(LoginInfo param) {
                DebugLog.info(TAG, "login success");
                // 埋点绑定用户
                UmsAgent.getInstance().bindUserID(param.getAccount());
                UmsAgentStatisticsProvider.getInstance().onEvent("login", LoginActivity.class.getSimpleName(), EventType.CLICK,
                        "手动登录成功");
                dismissLoginDialog();
                // A caller that launched with request code 520 gets RESULT_OK back; any other
                // code, including the default -1, stores the password encrypted in shared
                // preferences and opens the main screen.
                if (requestCode == 520) {
                    setResult(RESULT_OK);
                } else {
                    SPUtils.getInstance().put("password", AESEncryptorUtil.encrypt(password));
                    MainActivity.start(LoginActivity.this, null);
                }

                // The stored login extra is cleared on every success, before finish closes this
                // screen.
                AppConfig.saveLoginExtra("");

                finish();
            }

            @Override
            public void onException(Throwable throwable) {
                // Exceptions show one generic message whatever the cause.
                GlobalToastUtils.showErrorShort(R.string.login_exception);
                dismissLoginDialog();
            }

            @Override
            public void onFailed(int code) {
                UmsAgentStatisticsProvider.getInstance().onEvent("login", LoginActivity.class.getSimpleName(), EventType.NONE, "手动登录失败 " + code);
                dismissLoginDialog();
                // Each failure code maps to its own toast: 4001 and 4002 use account and password
                // resources, 4004 says the account does not exist, 4005 appends the code, 302 and
                // 404 share one message, and anything unmatched asks the user to check the address
                // and network.
                if (code == 4001) {
                    GlobalToastUtils.showErrorShort(R.string.login_account_not);
                } else if (code == 4002) {
                    GlobalToastUtils.showErrorShort(R.string.login_password_error);
                } else if (code == 4005) {
                    GlobalToastUtils.showErrorShort("登录失败, 无可用服务: " + code);
                } else if (code == 302 || code == 404) {
                    GlobalToastUtils.showErrorShort(R.string.login_failed);
                } else if (code == 403) {
                    // For 403 the detail comes from SDKGlobal.getErrorCode(): 500 shows a
                    // licence-expiry message, 501 an online-user-limit message, and anything else
                    // a plain login failure.
                    int errorCode = SDKGlobal.getErrorCode();
                    String errorMessage;
                    if (errorCode == 500) {
                        errorMessage = "您的许可证已经到期，请尽快联系管理员检查并且更换新的许可证！";
                    } else if (errorCode == 501) {
                        errorMessage = "当前在线人数已超出限制，您被禁止登陆，请联系管理员处理！";
                    } else {
                        errorMessage = "登录失败";
                    }
                    GlobalToastUtils.showErrorShort(errorMessage);
                } else if (code == 4004) {
                    GlobalToastUtils.showErrorShort("该账号不存在");
                } else if (code == 99) {
                    GlobalToastUtils.showErrorShort("访问用户服务失败");
                } else {
                    GlobalToastUtils.showErrorShort("登录失败,请检查地址和网络");
                }
            }
        });
    }

    private void dismissLoginDialog() {
        // Clearing the future first means a later cancel of the dialog finds nothing to abort.
        loginFuture = null;
        // 关闭登录dialog
        LoadingDialog.dismiss();
    }

    /**
     * Reads the caller's request code, -1 when absent, then shows a notice if the launch flagged a
     * kick-out.
     */
    private void handleIntentExtras() {
        // 从Intent中获取请求码
        requestCode = getIntent().getIntExtra("request_code_login", -1);

        // 判断被其他端踢的情景
        if (getIntent().getBooleanExtra("KICK_OUT", false)) {
            // Maps the kicking client's type to a label for the notice: 16 is web, 4 desktop, 32
            // server, and any other value falls back to mobile.
            int cType = UcSTARSDKClient.getService(AuthService.class).getKickedClientType();
            String client;
            switch (cType) {
                case 16:
                    client = "网页端";
                    break;

                case 4:
                    client = "电脑端";
                    break;

                case 32:
                    client = "服务端";
                    break;

                default:
                    client = "移动端";
                    break;
            }
            DialogHelper.showOneButtonDialog(this, getString(R.string.kickout_notify),
                    String.format(getString(R.string.kickout_content), client),
                    getString(R.string.ok), true, null);
        }
    }

    @SuppressLint("WrongConstant")
    private void requestPermissionsAndLogin() {
        // The agreement check comes first, so nothing is requested or sent while it is unchecked;
        // the keyboard is hidden before the toast.
        if (!agreeCheckBox.isChecked()) {
            KeyboardUtils.hideSoftInput(LoginActivity.this);
            GlobalToastUtils.showNormalShort("请先勾选下方服务协议和隐私协议");
            return;
        }
        // 权限申请
        PermissionUtils permissionUtils =
                PermissionUtils.permission(
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}
                );
        // A grant leads straight to doLogin; a denial opens the authorize dialog, whose cancel
        // button still logs in, so refusing the permission does not block login.
        permissionUtils.callback(new PermissionUtils.SimpleCallback() {
            @Override
            public void onGranted() {
                doLogin();
            }

            @Override
            public void onDenied() {
                authorizeDialog();
            }
        });
        // Callbacks are registered above before request is called so the result reaches them.
        permissionUtils.request();
    }

    /**
     * Forwards to startForResultWithKickOut with no kick-out notice.
     */
    public static void startForResult(Context context, int requestCode) {
        startForResultWithKickOut(context, false, requestCode);
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        // CLEAR_TOP with SINGLE_TOP reuses an existing instance at the top of the stack through
        // onNewIntent instead of stacking a second login screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("KICK_OUT", false);
        context.startActivity(intent);
    }

    public static void startWithKickOut(Context context, boolean kickOut) {
        Intent intent = new Intent(context, LoginActivity.class);
        // NEW_TASK with CLEAR_TASK wipes the current task so the login screen becomes its only
        // activity, and lets a non-activity context start it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("KICK_OUT", kickOut);
        context.startActivity(intent);
    }

    /**
     * The context is cast to Activity, so an application or service context throws
     * ClassCastException; the request code is also put in the extras so onSuccess can compare it.
     */
    public static void startForResultWithKickOut(Context context, boolean kickOut, int requestCode) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("KICK_OUT", kickOut);
        intent.putExtra("request_code_login", requestCode);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    /**
     * 给输入框设置监听
     */
    private TextWatcher textWatcher = new TextWatcher() {
        // Only afterTextChanged does work; the other two callbacks are required by the interface.
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Shared by both fields: the button is enabled only when neither is empty, so account
            // "bob" with an empty password leaves it disabled.
            boolean isEnable = accountEdit.getText().length() > 0 && passwordEdit.getText().length() > 0;
            updateButtonState(LoginActivity.this, loginButton, isEnable);
        }
    };

    private void updateButtonState(Context context, TextView btn, boolean isEnable) {
        btn.setEnabled(isEnable);
        // Horizontal padding is reset to 10 dp on each side on every state change.
        btn.setPadding(DensityUtils.dpToPx(10.0F), 0, DensityUtils.dpToPx(10.0F), 0);
    }

    @Override
    protected boolean displayHomeAsUpEnabled() {
        // No up arrow is shown on the toolbar.
        return false;
    }

    /**
     * 初始化登录账号、密码编辑框并设置监听
     */
    private void setupInputFields() {
        accountEdit = (ClearableEditTextWithIcon) findView(R.id.edit_login_account);
        passwordEdit = (ClearableEditTextWithIcon) findView(R.id.edit_login_password);

        // Both fields accept at most 32 characters; longer input or pastes are cut by the filter.
        accountEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(32)});
        passwordEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(32)});

        // The watchers are attached before the saved account is filled in below, so that setText
        // already runs afterTextChanged and sets the button state; that needs loginButton bound,
        // which is why bindViews runs first.
        accountEdit.addTextChangedListener(textWatcher);
        passwordEdit.addTextChangedListener(textWatcher);

        // Key events on the password field go to onKey, which returns false so the keys keep their
        // default behaviour.
        passwordEdit.setOnKeyListener(this);

        // 回显上次登录的账号
        String account = AppConfig.getAccount();
        // Prefills the last account saved in AppConfig; the password field is left empty.
        accountEdit.setText(account);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.login_activity);

        UmsAgentStatisticsProvider.getInstance().onPageStart("login");

        // 处理意图和bundle等
        handleIntentExtras();

        // 依次初始化登录控件
        bindViews();
        // Must run after bindViews, because the account prefill triggers the text watcher, which
        // uses loginButton.
        setupInputFields();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Reads requestCode again, -1 when the extra is absent.
        requestCode = getIntent().getIntExtra("request_code_login", -1);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        setResult(RESULT_CANCELED);
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Returning false leaves every key event unconsumed, so the field handles keys as usual.
        return false;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_app_logo:
                // Logo taps count toward the hidden server picker, and each tap is logged with the
                // current count.
                LogUtils.a("clickCount : " + logoClickCount);
                UmsAgentStatisticsProvider.getInstance().onEvent("click", LoginActivity.class.getSimpleName(), EventType.CLICK,
                        "更换服务器" + logoClickCount);
                // The first tap of a run only sets the count to 1 and stamps the time.
                if (logoClickCount == 0) {
                    logoClickCount++;
                    lastLogoClickTime = System.currentTimeMillis();
                    return;
                }

                // A tap counts only within 600 ms of the run's stamp: taps at 0, 150, 300, 450 and
                // 590 ms reach 5, reset the count and open the picker, while a tap at 700 ms is
                // not counted and restamps the time instead.
                if (System.currentTimeMillis() - lastLogoClickTime <= 600) {
                    logoClickCount++;
                    if (logoClickCount >= 5) {
                        logoClickCount = 0;
                        showServerSelectDialog();
                    }
                } else {
                    lastLogoClickTime = System.currentTimeMillis();
                    if (logoClickCount - 1 < 0) {
                        logoClickCount -= 1;
                    }
                }
                break;
            case R.id.iv_show_psw:
                // Compares against the shared PasswordTransformationMethod instance, so any other
                // method, including HideReturns, counts as visible and the next tap masks again.
                if (passwordEdit.getTransformationMethod() == PasswordTransformationMethod.getInstance()) {
                    passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    showPasswordIcon.setImageResource(R.drawable.ic_login_show_psw);
                    UmsAgentStatisticsProvider.getInstance().onEvent("click", LoginActivity.class.getSimpleName(), EventType.CLICK,
                            "明文开眼");
                } else {
                    passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    showPasswordIcon.setImageResource(R.drawable.ic_login_hide_psw);
                    UmsAgentStatisticsProvider.getInstance().onEvent("click", LoginActivity.class.getSimpleName(), EventType.CLICK,
                            "加密闭眼");
                }
                break;
            case R.id.tv_login_btn:
                UmsAgentStatisticsProvider.getInstance().onEvent("click", LoginActivity.class.getSimpleName(), EventType.CLICK,
                        "登录");
                // Login goes through the agreement and permission checks rather than calling
                // doLogin directly.
                requestPermissionsAndLogin();
                break;
            case R.id.tv_register:
                UmsAgentStatisticsProvider.getInstance().onEvent("click", LoginActivity.class.getSimpleName(), EventType.CLICK,
                        "注册");
                startActivity(new Intent(LoginActivity.this, RegisterActivity.class));
                break;

            // 手机验证码登录
            case R.id.tv_phone_login:
                VerifyCodeLoginActivity.start(this);
                UmsAgentStatisticsProvider.getInstance().onEvent("click", LoginActivity.class.getSimpleName(), EventType.CLICK,
                        "验证码登录");
                break;

            case R.id.tv_forget_psw:
                // Opens the reset page with a URL built by ForgetPasswordActivity.
                ForgetPasswordActivity.start(this, ForgetPasswordActivity.buildPasswordResetUrl());
                UmsAgentStatisticsProvider.getInstance().onEvent("click", LoginActivity.class.getSimpleName(), EventType.CLICK,
                        "忘记密码");
                break;
            case R.id.tv_service_agreement:
                // Both agreement links open the in-app web view with a title string and a page
                // taken from resources.
                WebViewActivity.start(this, getString(R.string.setting_service_policy), getResources().getString(R.string.service_agreement));
                break;
            case R.id.tv_privacy_agreement:
                WebViewActivity.start(this, getString(R.string.setting_privacy_policy), getResources().getString(R.string.privacy_agreement));
                break;

            default:
                break;
        }
    }

    /**
     * 修改服务器
     */
    public void showServerSettingDialog() {
        // Lets the user type a host and port by hand, prefilled with the stored values.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = LayoutInflater.from(this).inflate(R.layout.server_setting_layout, null);
        EditText urlEdit, portEdit;
        urlEdit = view.findViewById(R.id.server_ip);
        portEdit = view.findViewById(R.id.server_port);

        String oldUrl, oldPort;
        oldUrl = AppConfig.getServerHost();
        oldPort = AppConfig.getServerPort();

        urlEdit.setText(oldUrl);
        portEdit.setText(oldPort);

        builder.setTitle("服务器地址设置")
                .setView(view)
                .setPositiveButton("确定", (dialog, which) -> {
                    String url = urlEdit.getText().toString();
                    String port = portEdit.getText().toString();

                    // Both values are saved as typed, empty strings included, before the
                    // comparison below.
                    AppConfig.setServerHost(url);
                    AppConfig.setServerPort(port);
                    // The success toast needs a previous non-empty value that differs: old host
                    // "a" changed to "b" shows it, but an empty old host replaced by "b" with an
                    // unchanged port does not.
                    if (!TextUtils.isEmpty(oldUrl) && !oldUrl.equals(url) ||
                            !TextUtils.isEmpty(oldPort) && !oldPort.equals(port)) {
                        GlobalToastUtils.showSuccessShort("修改成功");
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .setCancelable(false);
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
        // getButton returns null before the dialog is shown, so the colours are applied after
        // show.
        alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.color_blue_55affc));
        alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.BLACK);
    }

    @SuppressLint("CheckResult")
    public void showServerSelectDialog() {
        LogUtils.a("showIPSettingList");
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.title("操作提示");
        builder.content("服务器环境选择");
        // Items come from a resource array; the positions 0 to 3 used below must match its order.
        builder.items(R.array.server_url_list);
        builder.cancelable(false);
        builder.itemsCallback((dialog, view, which, text) -> {
            // The list dialog closes before any follow-up dialog opens.
            dialog.dismiss();
            // The manual entry is matched by its label text, not its position, and the manual
            // dialog opens 500 ms later on the main thread.
            if (text.equals("手动设置")) {
                // 延迟弹出手动设置对话框
                io.reactivex.Observable.just("").delay(500L, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(o -> {
                    showServerSettingDialog();
                });
            } else {
                String oldUrl = AppConfig.getServerHost(), oldPort = AppConfig.getServerPort();
                String url;
                // Positions 0 to 3 pick a fixed host; any other position stores an empty host.
                switch (which) {
                    case 0:
                        url = "service.example";
                        break;
                    case 1:
                        url = "dev.service.example";
                        break;
                    case 2:
                        url = "sit.service.example";
                        break;
                    case 3:
                        url = "uat.service.example";
                        break;
                    default:
                        url = "";
                        break;
                }
                AppConfig.setServerHost(url);
                // Every preset shares port 8092, whatever port was set before.
                AppConfig.setServerPort("8092");
                // Same toast rule as the manual dialog: switching from one stored host to another
                // shows it, but a first choice after an empty stored host and port shows nothing.
                if (!TextUtils.isEmpty(oldUrl) && !oldUrl.equals(url) ||
                        !TextUtils.isEmpty(oldPort) && !oldPort.equals("8092")) {
                    GlobalToastUtils.showSuccessShort("修改成功");
                }
            }
        });
        builder.show();
    }

    /**
     * 屏幕适配的设计尺寸（dp）
     */
    @Override
    public float getSizeInDp() {
        // With isBaseOnWidth returning false, layouts are scaled so that the screen height equals
        // 720 dp of design size.
        return 720;
    }

    @Override
    public boolean isBaseOnWidth() {
        // False selects height as the adaptation base for the size above.
        return false;
    }
}
