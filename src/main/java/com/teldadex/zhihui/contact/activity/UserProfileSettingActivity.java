/*
 * Profile settings screen for one account. onCreate reads the "account" extra and binds the
 * label/value rows. It then fills the rows from the user info cache (or a remote fetch) and from
 * an HTTP user-info endpoint that supplies job and introduction. Tapping a row opens an edit
 * screen, or the image picker with request code 14; onActivityResult writes the edited values into
 * the rows or starts an avatar upload. The upload shares uploadCall, uploadFuture and a 30-second
 * timeout with onUpdateFailed and resetUploadState; every ending goes through resetUploadState,
 * which clears that state and reloads the profile.
 */
package com.teldadex.zhihui.contact.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.carbs.android.avatarimageview.library.AvatarImageView;

import com.blankj.rxbus.RxBus;
import com.blankj.utilcode.util.StringUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.teldadex.sdk.uikit.AppConfig;
import com.teldadex.sdk.uikit.LoginHelper;
import com.teldadex.sdk.uikit.cache.UcUserInfoCache;
import com.teldadex.sdk.uikit.cache.UikitCache;
import com.teldadex.sdk.uikit.common.activity.UI;
import com.teldadex.sdk.uikit.common.media.picker.PickImageHelper;
import com.teldadex.sdk.uikit.common.ui.dialog.LoadingDialog;
import com.teldadex.sdk.uikit.model.ToolBarOptions;
import com.teldadex.sdk.uikit.session.activity.WatchHeadPictureBig;
import com.teldadex.sdk.uikit.session.helper.AvatarLoader;
import com.teldadex.zhihui.R;
import com.teldadex.zhihui.login.RetrofitService;
import com.teldadex.zhihui.main.model.UserInfoResp;
import com.teldadex.zhihui.retrofit.BaseResponse;
import com.teldadex.zhihui.utils.retrofit.RetrofitFactory;
import com.teldadex.sdk.uikit.util.text.log.DebugLog;
import com.tencent.liteav.GlobalToastUtils;
import com.ixtero.android.SDKGlobal;
import com.ixtero.android.SDKSharedPreferences;
import com.ixtero.android.sdk.AbortableFuture;
import com.ixtero.android.sdk.RequestCallback;
import com.ixtero.android.sdk.RequestCallbackWrapper;
import com.ixtero.android.sdk.uinfo.constant.GenderEnum;
import com.ixtero.android.sdk.uinfo.constant.UserInfoFieldEnum;
import com.ixtero.android.sdk.uinfo.model.IxteRoUserInfo;

import java.io.File;
import java.net.HttpURLConnection;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 个人资料设置页面
 */
public class UserProfileSettingActivity extends UI implements View.OnClickListener {

    /**
     * Taken from the "account" intent extra. It keys the cache lookup, the avatar URL and the
     * big-avatar link; loadProfileDetails uses AppConfig's account instead.
     */
    private String account;

    private RelativeLayout headLayout;
    private RelativeLayout nickLayout;
    private RelativeLayout genderLayout;
    private RelativeLayout phoneLayout;
    private RelativeLayout signatureLayout;
    private RelativeLayout jobLayout;
    private RelativeLayout introduceLayout;
    private AvatarImageView headImage;
    private TextView nickValue;
    private TextView genderValue;
    private TextView phoneValue;
    private TextView signatureValue;
    private TextView jobValue;
    private TextView introduceValue;

    /**
     * Null until loadUserInfo finds it in the cache or fetches it remotely. The gender row and
     * refreshUserInfoViews both check it first.
     */
    private IxteRoUserInfo userInfo;
    private AvatarLoader avatarLoader;
    private final String TAG = UserProfileSettingActivity.class.getSimpleName();
    /**
     * A non-null value marks a pending upload, as uploadCall does; onUpdateFailed aborts it and
     * resetUploadState clears it.
     */
    AbortableFuture<String> uploadFuture;
    /**
     * 30 * 1000 = 30000 ms, the delay after which timeoutRunnable reports a failed upload.
     */
    private final long UPDATE_TIMEOUT = 30 * 1000;
    /**
     * 头像上传超时
     */
    private Runnable timeoutRunnable = new Runnable() {
        // Posted once per upload from uploadAvatar. It has an effect only through onUpdateFailed's
        // check on the pending upload.
        @Override
        public void run() {
            onUpdateFailed(R.string.user_info_update_failed);
        }
    };

    /**
     * Set by uploadAvatar when the multipart request is enqueued. onUpdateFailed cancels it and
     * resetUploadState nulls it.
     */
    private Call<String> uploadCall;

    /**
     * Acts only while uploadFuture or uploadCall is non-null: aborts it, shows the given message
     * and resets. With neither pending it shows no toast and does no reset, so a late timeout or
     * cancel is silent.
     */
    private void onUpdateFailed(int updateFailed) {
        if (uploadFuture != null || uploadCall != null) {
            if (uploadFuture != null) {
                uploadFuture.abort();   // 终止上传
            }
            if (uploadCall != null) {
                uploadCall.cancel();
            }
            GlobalToastUtils.showNormalShort(updateFailed);
            resetUploadState();
        }
    }

    /**
     * Every row layout shares the child ids attribute and value. Each label is set per row, and
     * each value starts as "未设置" until a load or an edit result replaces it.
     */
    private void initViews() {
        headLayout = findView(R.id.head_layout);
        nickLayout = findView(R.id.nick_layout);
        genderLayout = findView(R.id.gender_layout);
        phoneLayout = findView(R.id.phone_layout);
        signatureLayout = findView(R.id.signature_layout);
        jobLayout = findViewById(R.id.job_layout);
        introduceLayout = findView(R.id.introduce_layout);
        headImage = findView(R.id.user_head);

        ((TextView) headLayout.findViewById(R.id.attribute)).setText(R.string.head);
        ((TextView) nickLayout.findViewById(R.id.attribute)).setText(R.string.use_name1);
        ((TextView) genderLayout.findViewById(R.id.attribute)).setText(R.string.gender);
        ((TextView) phoneLayout.findViewById(R.id.attribute)).setText(R.string.telphone);
        ((TextView) signatureLayout.findViewById(R.id.attribute)).setText(R.string.signature);
        ((TextView) jobLayout.findViewById(R.id.attribute)).setText(R.string.profession);
        ((TextView) introduceLayout.findViewById(R.id.attribute)).setText(R.string.person_introduce);

        nickValue = nickLayout.findViewById(R.id.value);
        nickValue.setText("未设置");
        genderValue = genderLayout.findViewById(R.id.value);
        genderValue.setText("未设置");
        phoneValue = phoneLayout.findViewById(R.id.value);
        phoneValue.setText("未设置");
        signatureValue = signatureLayout.findViewById(R.id.value);
        signatureValue.setText("未设置");
        jobValue = jobLayout.findViewById(R.id.value);
        jobValue.setText("未设置");
        introduceValue = introduceLayout.findViewById(R.id.value);
        introduceValue.setText("未设置");
        // The phone row gets no edit arrow, matching its click case, which does nothing.
        phoneLayout.findViewById(R.id.iv_user_edit_arrow).setVisibility(View.INVISIBLE);

        // The avatar image and the head row have separate click cases: the image opens the large
        // view and the row opens the picker.
        headImage.setOnClickListener(this);
        headLayout.setOnClickListener(this);
        nickLayout.setOnClickListener(this);
        genderLayout.setOnClickListener(this);
        phoneLayout.setOnClickListener(this);
        signatureLayout.setOnClickListener(this);
        jobLayout.setOnClickListener(this);
        introduceLayout.setOnClickListener(this);
    }

    /**
     * Checks the cache first and refreshes immediately on a hit. On a miss it fetches remotely and
     * refreshes only if the result is non-null; a failure toasts the code, and an exception is
     * ignored, leaving the "未设置" placeholders.
     */
    private void loadUserInfo() {
        userInfo = UcUserInfoCache.getInstance().getUserInfo(account);
        if (userInfo == null) {
            UcUserInfoCache.getInstance().getUserInfoFromRemote(account, new RequestCallback<IxteRoUserInfo>() {

                @Override
                public void onSuccess(IxteRoUserInfo param) {
                    userInfo = param;
                    if (userInfo == null) {
                        return;
                    }
                    refreshUserInfoViews();
                }

                @Override
                public void onFailed(int code) {
                    GlobalToastUtils.showNormalShort("getUserInfoFromRemote failed:" + code);
                }

                @Override
                public void onException(Throwable exception) {

                }
            });
        } else {
            refreshUserInfoViews();
        }
    }

    private void loadProfileDetails() {
        String ip = "http://" + AppConfig.getServerHost() + ":" + AppConfig.getServerPort() + "/";
        String account = AppConfig.getAccount();
        // Only the job and introduction rows come from this endpoint. A failure is ignored, so
        // those rows keep their current text.
        Call<BaseResponse<UserInfoResp>> call = RetrofitFactory.getRetrofit(ip).create(RetrofitService.class).getUserInfo(account);
        call.enqueue(new Callback<BaseResponse<UserInfoResp>>() {
            @Override
            public void onResponse(Call<BaseResponse<UserInfoResp>> call, Response<BaseResponse<UserInfoResp>> response) {
                // If any layer of the response is missing, it returns without touching the views.
                if (response == null || response.body() == null || response.body().result == null
                        || response.body().result.getUserInfo() == null) {
                    return;
                }
                // This local variable is the server response's user type; it shadows the
                // IxteRoUserInfo field of the same name.
                UserInfoResp.UserInfo userInfo = response.body().result.getUserInfo();
                if (!StringUtils.isEmpty(userInfo.getDuty())) {
                    jobValue.setText(userInfo.getDuty());
                }
                if (!StringUtils.isEmpty(userInfo.getIntroduce())) {
                    introduceValue.setText(userInfo.getIntroduce());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse<UserInfoResp>> call, Throwable t) {

            }
        });
    }

    /**
     * Clears the in-flight marker and the pending timeout so a later cancel does nothing, then
     * reloads user info so the new avatar shows.
     */
    private void resetUploadState() {
        uploadFuture = null;
        uploadCall = null;
        getHandler().removeCallbacks(timeoutRunnable);
        LoadingDialog.dismiss();
        loadUserInfo();
    }

    /**
     * Returns early while userInfo is null. Otherwise it writes the cached profile into the rows;
     * the avatar loader is created once and reused.
     */
    private void refreshUserInfoViews() {
        if (userInfo == null) return;

        if (avatarLoader == null) {
            avatarLoader = new AvatarLoader();
        }
        // Each refresh posts an empty string on the "onAvatarUpdate" tag, so subscribers hear of
        // it even when only text changed.
        RxBus.getDefault().post("", "onAvatarUpdate");
        avatarLoader.loadAvatarFromActivity(this, avatarLoader.getAvatarUrl(account), headImage);
        nickValue.setText(userInfo.getName());

        // MALE gives 男, FEMALE gives 女, and any other non-null value gives 其他. A null gender
        // leaves the row's previous text.
        String gender;
        if (userInfo.getGenderEnum() != null) {
            if (userInfo.getGenderEnum() == GenderEnum.MALE) {
                gender = "男";
            } else if (userInfo.getGenderEnum() == GenderEnum.FEMALE) {
                gender = "女";
            } else {
                gender = "其他";
            }
            genderValue.setText(gender);
        }

        // Phone and signature only overwrite their rows when non-empty, so an empty value keeps
        // whatever text was there.
        String phone = userInfo.getMobile();
        if (!TextUtils.isEmpty(phone)) {
            phoneValue.setText(phone);
        }

        String sign = userInfo.getSignature();
        if (!TextUtils.isEmpty(sign)) {
            signatureValue.setText(sign);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed results are ignored for every request code.
        if (resultCode != RESULT_OK) {
            return;
        }

        int gender;
        String phone;
        String email;
        String signName;
        String nick;
        String duty;
        String introduce;
        switch (requestCode) {
            // 14 is the request code the head row passes to the image picker. The cropped file's
            // path arrives in "file_path".
            case 14:
                String filePath = data.getStringExtra("file_path");
                uploadAvatar(filePath);
                break;
            case 1000:
                // -1 is the default when the "gender" extra is absent, so the gender row is left
                // unchanged in that case.
                gender = data.getIntExtra("gender", -1);
                phone = data.getStringExtra("phone");
                email = data.getStringExtra("email");
                signName = data.getStringExtra("sign_name");
                nick = data.getStringExtra("nickname");
                duty = data.getStringExtra("job_duty");
                introduce = data.getStringExtra("introduce");

                String genderValueStr;
                if (gender != -1) {
                    if (gender == GenderEnum.MALE.getValue()) {
                        genderValueStr = "男";
                    } else if (gender == GenderEnum.FEMALE.getValue()) {
                        genderValueStr = "女";
                    } else {
                        genderValueStr = "其他";
                    }
                    genderValue.setText(genderValueStr);
                }
                if (!StringUtils.isEmpty(phone)) {
                    phoneValue.setText(phone);
                }
                // A non-empty email is written into the introduction row. A non-empty introduce
                // extra, applied later, overwrites it, so introduce wins when both are present.
                if (!StringUtils.isEmpty(email)) {
                    introduceValue.setText(email);
                }
                // The placeholder text "未设置" is rejected, so it is never written back as a real
                // signature.
                if (!StringUtils.isEmpty(signName) && !"未设置".equals(signName)) {
                    signatureValue.setText(signName);
                }
                if (!TextUtils.isEmpty(nick)) {
                    nickValue.setText(nick);
                }
                if (!TextUtils.isEmpty(duty)) {
                    jobValue.setText(duty);
                }
                if (!TextUtils.isEmpty(introduce)) {
                    introduceValue.setText(introduce);
                }

                break;
        }
    }

    @Override
    public void onClick(View v) {
        PickImageHelper.PickImageOption option;
        switch (v.getId()) {
            case R.id.head_layout:
                // The avatar picker allows a single image cropped to 720×720. Its result returns
                // through onActivityResult with code 14.
                option = new PickImageHelper.PickImageOption();
                option.titleResId = R.string.set_head_image;
                option.crop = true;
                option.multiSelect = false;
                option.cropOutputImageWidth = 720;
                option.cropOutputImageHeight = 720;
                PickImageHelper.showPickDialog(this, 14, option);
                break;
            case R.id.nick_layout:
                // Each edit screen gets a field number (1, 6, 8, 9) and the row's current text,
                // which may be the "未设置" placeholder.
                UserProfileEditItemActivity.start(this, 1, nickValue.getText().toString());
                break;
            case R.id.gender_layout:
                // Does nothing until userInfo is loaded with a non-null gender enum.
                if (userInfo == null || userInfo.getGenderEnum() == null) {
                    break;
                }
                // Gender is passed as its numeric enum value converted to a string, not as the
                // displayed label.
                UserProfileEditItemActivity.start(this, 2, String.valueOf(userInfo.getGenderEnum().getValue()));
                break;
            case R.id.phone_layout:
                break;
            case R.id.signature_layout:
                UserProfileEditItemActivity.start(this, 6, signatureValue.getText().toString());
                break;
            case R.id.job_layout:
                UserProfileEditItemActivity.start(this, 8, jobValue.getText().toString());
                break;
            case R.id.introduce_layout:
                UserProfileEditItemActivity.start(this, 9, introduceValue.getText().toString());
                break;
            case R.id.user_head:
                // 查看大头像
                String photo = null;
                if (LoginHelper.getUserInfoProvider().getUserInfo(account) != null) {
                    photo = UikitCache.getInstance().getAvatarServerUrl();
                }
                WatchHeadPictureBig.start2(this, photo + "?imgfile=" + account + ".jpeg");
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_profile_set_activity);
        ToolBarOptions toolBarOptions = new ToolBarOptions();
        toolBarOptions.title = "  ";
        setToolBar(R.id.toolbar, toolBarOptions);
        // The account must be read before initViews and the loads, because loadUserInfo and
        // refreshUserInfoViews use it. The views must also exist before the loads write to them.
        account = getIntent().getStringExtra("account");
        initViews();
        loadUserInfo();
        loadProfileDetails();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RxBus.getDefault().unregister(this);
    }

    /**
     * Does nothing for an empty path. Otherwise it shows a cancelable loading dialog, posts the
     * file as multipart to the upload server, sets the avatar field on an HTTP 200, and arms the
     * timeout. Each outcome ends in resetUploadState.
     */
    private void uploadAvatar(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return;
        }
        final File file = new File(filePath);

        // 显示上传中对话框
        LoadingDialog.show(this, null, null, true, new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                onUpdateFailed(R.string.user_info_update_cancel);
            }
        }).setCanceledOnTouchOutside(true);

        final String objectkey = UikitCache.getInstance().getUploadServerUrl();
        final String avatarServerUrl = UikitCache.getInstance().getAvatarServerUrl();

        // With no upload server URL it fails before any request exists. resetUploadState still
        // dismisses the dialog shown above, and no timeout has been posted yet.
        if (TextUtils.isEmpty(objectkey)) {
            GlobalToastUtils.showNormalShort(R.string.head_update_failed);
            resetUploadState();
            return;
        }

        // The query carries the access token and stores the file as the current account plus
        // ".jpeg" under "userhead"; for example, account u1 gives funame=u1.jpeg.
        String action = "?action=avatar&auth_token=" + SDKSharedPreferences.getInstance().getAccessToken() + "&childdir=userhead&funame=" + SDKGlobal.currAccount() + ".jpeg&ftype=image&fileencode=" + "utf-8/";

        String fileUrl = objectkey + action;

        RetrofitService retrofitApi = RetrofitFactory.getRetrofit(objectkey + "/").create(RetrofitService.class);
        //表单类型根据实际参数看
        RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);

        // The image goes in the form part named "photo", next to a fixed description part.
        MultipartBody.Part part = MultipartBody.Part.createFormData("photo", file.getName(), requestBody);
        uploadCall = retrofitApi.getUploadRes(fileUrl, RequestBody.create(MediaType.parse("multipart/form-data"), "this is description"), part);
        uploadCall.enqueue(new Callback<String>() {
            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // A cancelled call was ended by onUpdateFailed, which has already toasted and
                // reset. Returning avoids a second toast and reload.
                if (call.isCanceled()) {
                    return;
                }
                GlobalToastUtils.showNormalShort(R.string.head_update_failed);
                resetUploadState();
            }

            @Override
            public void onResponse(Call<String> call, final Response<String> response) {
                String body = response.body();
                if (response.code() == HttpURLConnection.HTTP_OK) {
                    // The avatar field is set to the avatar server URL with "?action=avatar&id="
                    // and the current account, not to the upload URL.
                    String headImageUrlData = avatarServerUrl + "?action=avatar&id=" + SDKGlobal.currAccount();
                    com.teldadex.zhihui.profile.helper.UserProfileUpdater.update(UserInfoFieldEnum.AVATAR, headImageUrlData, new RequestCallbackWrapper<Void>() {
                        @Override
                        public void onResult(int code, Void result, Throwable exception) {
                            // 清除内存和缓存的头像
                            ImageLoader.getInstance().clearMemoryCache();
                            ImageLoader.getInstance().clearDiskCache();
                            // Only code 200 counts as success; any other code, including an
                            // exception result, shows the failure toast.
                            boolean success = code == 200;
                            // Either result resets the upload state and reloads the profile.
                            if (success) {
                                GlobalToastUtils.showNormalShort(R.string.head_update_success);
                                resetUploadState();
                            } else {
                                GlobalToastUtils.showNormalShort(R.string.head_update_failed);
                                resetUploadState();
                            }
                        }
                    });
                } else {
                    GlobalToastUtils.showNormalShort(R.string.head_update_failed);
                    resetUploadState();
                }
            }
        });

        DebugLog.log(TAG, "start upload avatar, local file path=" + file.getAbsolutePath());

        // The timeout is posted after the call is enqueued. If it fires before resetUploadState
        // removes it, onUpdateFailed cancels the call.
        getHandler().postDelayed(timeoutRunnable, UPDATE_TIMEOUT);
    }

    public static void start(Context context, String account) {
        Intent intent = new Intent();
        intent.setClass(context, UserProfileSettingActivity.class);
        intent.putExtra("account", account);
        // SINGLE_TOP reuses an instance already at the top of the task instead of stacking
        // another.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    public static void startForResult(Activity activity, int code) {
        Intent intent = new Intent();
        intent.setClass(activity, UserProfileSettingActivity.class);
        // The result-returning entry always opens the logged-in account's profile.
        intent.putExtra("account", AppConfig.getAccount());
        activity.startActivityForResult(intent, code);
    }
}
