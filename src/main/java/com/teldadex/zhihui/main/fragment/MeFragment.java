/*
 * Shows the current account's avatar, display name and id, opens settings, and replaces the
 * avatar. Tapping the avatar opens the album picker with request 999 and a 720×720 crop. The
 * picked file path reaches uploadAvatar, which posts the file as multipart through Retrofit. On
 * HTTP 200 it submits an avatar-server URL to the SDK profile through UserProfileUpdater. A
 * loading dialog, a 30-second timeout task and uploadFuture, from a parallel SDK upload, share
 * state; resetUploadState clears them all and reloads user info. Returning from settings (request
 * 2333) refreshes the header views.
 */
package com.teldadex.zhihui.main.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.teldadex.sdk.uikit.cache.UcUserInfoCache;
import com.teldadex.sdk.uikit.cache.UikitCache;
import com.teldadex.sdk.uikit.common.media.picker.PickImageHelper;
import com.teldadex.sdk.uikit.common.ui.dialog.LoadingDialog;
import com.teldadex.sdk.uikit.common.ui.imageview.HeadImageView;
import com.teldadex.sdk.uikit.CurrentAccount;
import com.teldadex.zhihui.R;
import com.teldadex.zhihui.profile.helper.UserProfileUpdater;
import com.teldadex.zhihui.login.RetrofitService;
import com.teldadex.zhihui.main.activity.SettingsActivity;
import com.teldadex.zhihui.utils.retrofit.RetrofitFactory;
import com.tencent.liteav.GlobalToastUtils;
import com.ixtero.android.SDKGlobal;
import com.ixtero.android.SDKSharedPreferences;
import com.ixtero.android.sdk.AbortableFuture;
import com.ixtero.android.sdk.RequestCallback;
import com.ixtero.android.sdk.RequestCallbackWrapper;
import com.ixtero.android.sdk.UcSTARSDKClient;
import com.ixtero.android.sdk.nos.NosService;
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

@SuppressWarnings("ALL")
public class MeFragment extends MainTabFragment {

    /**
     * Looked up by R.id.me_fragment in the activity's fragment manager. refreshContainer forwards
     * to it when it is found.
     */
    private MeFragment containerFragment;

    private HeadImageView headImage;
    private TextView nameView, idView;
    /**
     * While non-null, onUpdateFailed treats an upload as in progress. resetUploadState sets it
     * back to null.
     */
    AbortableFuture<String> uploadFuture;
    private String account;
    private IxteRoUserInfo userInfo;

    public MeFragment() {
        setContainerId(R.layout.me_fragment);
    }

    /**
     * Posted 30 seconds after an upload starts. If nothing has reset the state by then, it aborts
     * the upload and shows the failure message.
     */
    private Runnable updateTimeoutTask = new Runnable() {
        @Override
        public void run() {
            onUpdateFailed(R.string.user_info_update_failed);
        }
    };

    /**
     * Acts only while uploadFuture is set. For example, cancelling the dialog after a finished
     * upload has reset state shows no toast and aborts nothing.
     */
    private void onUpdateFailed(int resId) {
        if (uploadFuture != null) {
            uploadFuture.abort();
            GlobalToastUtils.showNormalShort(resId);
            resetUploadState();
        }
    }

    /**
     * Reads the cache first and the server only on a miss; both paths end in refreshHeadImage. A
     * remote failure only shows a toast, and the avatar is left as it was. This needs account,
     * which initViews sets.
     */
    private void loadUserInfo() {
        userInfo = UcUserInfoCache.getInstance().getUserInfo(account);
        if (userInfo == null) {
            UcUserInfoCache.getInstance().getUserInfoFromRemote(account, new RequestCallback<IxteRoUserInfo>() {
                @Override
                public void onSuccess(IxteRoUserInfo param) {
                    userInfo = param;
                    refreshHeadImage();
                }

                @Override
                public void onFailed(int code) {
                    GlobalToastUtils.showNormalShort("getUserInfoFromRemote failed:" + code);
                }

                @Override
                public void onException(Throwable exception) {
                    GlobalToastUtils.showNormalShort("getUserInfoFromRemote exception:" + exception);
                }
            });
        } else {
            refreshHeadImage();
        }
    }

    /**
     * Every end path of an upload calls this. It removes the pending timeout so it cannot fire
     * later, dismisses the dialog, and reloads user info so the new avatar is shown.
     */
    private void resetUploadState() {
        uploadFuture = null;
        getHandler().removeCallbacks(updateTimeoutTask);
        LoadingDialog.dismiss();
        loadUserInfo();
    }

    /**
     * Request code 999 is the one onActivityResult checks for. The crop produces a 720×720 square
     * from a single image.
     */
    private void pickHeadImage() {
        PickImageHelper.PickImageOption options = new PickImageHelper.PickImageOption();
        options.titleResId = R.string.set_head_image;
        options.crop = true;
        options.multiSelect = false;
        options.cropOutputImageWidth = 720;
        options.cropOutputImageHeight = 720;
        PickImageHelper.pickFromAlbum(getActivity(), 999, options);
    }

    private void refreshHeadImage() {
        // Loads by CurrentAccount rather than from userInfo, so this only depends on the lookup
        // having finished.
        headImage.loadAvatar(CurrentAccount.getAccount());
    }

    @Override
    public void refreshContainer() {
        super.refreshContainer();
        if (containerFragment != null) {
            containerFragment.refreshContainer();
        }
    }

    @Override
    protected void initViews() {
        containerFragment = (MeFragment) getActivity().getSupportFragmentManager().findFragmentById(R.id.me_fragment);
        headImage = getView().findViewById(R.id.iv_me_person_headerimage);
        nameView = getView().findViewById(R.id.tv_me_personal_name);
        idView = getView().findViewById(R.id.tv_me_personal_id);

        headImage.loadAvatar(CurrentAccount.getAccount());
        nameView.setText(String.format(getResources().getString(R.string.use_name), UcUserInfoCache.getInstance().getUserDisplayName(CurrentAccount.getAccount())));
        idView.setText(String.format(getResources().getString(R.string.personal_id), CurrentAccount.getAccount()));
        // Stored for loadUserInfo, which runs when an upload resets state.
        account = CurrentAccount.getAccount();
        RelativeLayout settingBtn = getView().findViewById(R.id.rl_me_setting);
        settingBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(getActivity(), SettingsActivity.class), 2333);
            }
        });

        headImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickHeadImage();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The settings branch ignores resultCode, so the header refreshes even when settings is
        // left with back.
        if (requestCode == 2333) {
            headImage.loadAvatar(CurrentAccount.getAccount());
            nameView.setText(String.format(getResources().getString(R.string.personal_name), UcUserInfoCache.getInstance().getUserDisplayName(CurrentAccount.getAccount())));
            idView.setText(String.format(getResources().getString(R.string.personal_id), CurrentAccount.getAccount()));
        } else if (resultCode == Activity.RESULT_OK && requestCode == 999) {
            // The picker returns the chosen, cropped file's path in the "file_path" extra.
            String path = data.getStringExtra("file_path");
            uploadAvatar(path);
        }
    }

    private void uploadAvatar(String path) {
        // A null or empty path returns before any dialog, timeout or upload starts.
        if (TextUtils.isEmpty(path)) {
            return;
        }
        File image = new File(path);
        // Cancelling the dialog, including by touching outside it, goes through onUpdateFailed.
        // That aborts the upload only while uploadFuture is set.
        LoadingDialog.show(getActivity(), null, null, true, new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                onUpdateFailed(R.string.user_info_update_cancel);
            }
        }).setCanceledOnTouchOutside(true);// 可以点击外部取消
        // 上传到自己的服务器
        String serverBase = UikitCache.getInstance().getUploadServerUrl();
        String hostBase = UikitCache.getInstance().getAvatarServerUrl();
        // With no upload server configured, the upload fails at once, and resetUploadState
        // dismisses the dialog just shown.
        if (TextUtils.isEmpty(serverBase)) {
            GlobalToastUtils.showNormalShort(R.string.user_info_update_failed);
            resetUploadState();
            return;
        }
        // Built by plain concatenation. The file name is the current account plus ".jpeg"; for
        // example, account u1 gives u1.jpeg. Each upload for an account therefore targets the same
        // name.
        String path_2 = serverBase + "?" +
                "action=avatar" +
                "&auth_token=" + SDKSharedPreferences.getInstance().getAccessToken() +
                "&childdir=userhead" +
                "&funame=" + SDKGlobal.currAccount() + ".jpeg" +
                "&ftype=image" +
                "&fileencode=utf-8/";
        // Retrofit needs a base URL ending in "/", so one is appended to serverBase.
        RetrofitService retrofitService = RetrofitFactory.getRetrofit(serverBase + "/").create(RetrofitService.class);
        RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), image);
        // The file goes in the "photo" form part under its own file name, next to a fixed
        // description part.
        MultipartBody.Part body = MultipartBody.Part.createFormData("photo", image.getName(), requestBody);
        retrofitService.getUploadRes(path_2, RequestBody.create(MediaType.parse("multipart/form-data"), "this is description"), body).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                String responseBody = response.body();
                // Only status 200 counts as success; any other code, 201 included, takes the
                // failure branch.
                if (response.code() == HttpURLConnection.HTTP_OK) {
                    // 自己服务器上传成功，去SDK提交
                    String hostPath = hostBase + "?" +
                            "action=avatar" +
                            "&id=" + SDKGlobal.currAccount();
                    // The profile gets a URL built from the avatar server and the account id, not
                    // the upload path. This URL is the same on every upload for an account.
                    UserProfileUpdater.update(UserInfoFieldEnum.AVATAR, hostPath, new RequestCallbackWrapper<Void>() {
                        @Override
                        public void onResult(int code, Void result, Throwable exception) {
                            // Because the avatar URL does not change between uploads, both image
                            // caches are cleared whatever the result, so the next load fetches the
                            // new image.
                            ImageLoader.getInstance().clearMemoryCache();
                            ImageLoader.getInstance().clearDiskCache();
                            if (code == 200) {
                                GlobalToastUtils.showNormalShort(R.string.head_update_success);
                                resetUploadState();
                            } else {
                                GlobalToastUtils.showNormalShort(R.string.head_update_failed);
                                resetUploadState();
                            }
                        }
                    });
                } else {
                    GlobalToastUtils.showNormalShort(R.string.user_info_update_failed);
                    resetUploadState();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                GlobalToastUtils.showNormalShort(R.string.user_info_update_failed);
                resetUploadState();
            }
        });
        // The timeout is armed after the request is enqueued and removed by resetUploadState.
        getHandler().postDelayed(updateTimeoutTask, 30000L);
        // Assigned in the same main-thread call that enqueued the request, before any callback can
        // run. Until this assignment, a timeout or cancel does nothing.
        uploadFuture = UcSTARSDKClient.getService(NosService.class).upload(image, "image/jpeg");
    }
}
