/*
 * Shows the current user's business card and lets the user edit, save or share it. initData shows
 * a loading dialog and starts two requests. The first reads user info from the cache or the
 * server, fills name, avatar and mobile, and keeps the email. It then fetches card details, fills
 * organization, duty, email and address with placeholder text when empty, and dismisses the
 * dialog. The second fetches the QR code image as raw bytes. The card view is drawn into a cached
 * bitmap that is saved to external storage or shared through WeChat, and each refill of card
 * details clears that cache.
 */
package com.teldadex.zhihui.main.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.SDCardUtils;
import com.teldadex.sdk.uikit.cache.UcUserInfoCache;
import com.teldadex.sdk.uikit.common.activity.BaseUIActivity;
import com.teldadex.sdk.uikit.common.ui.dialog.LoadingDialog;
import com.teldadex.sdk.uikit.AppConfig;
import com.teldadex.sdk.uikit.session.helper.AvatarLoader;
import com.teldadex.sdk.uikit.util.text.string.StringUtils;
import com.teldadex.sdk.uikit.util.text.log.DebugLog;
import com.teldadex.zhihui.R;
import com.teldadex.zhihui.contact.model.BusinessCardModel;
import com.teldadex.zhihui.databinding.ActivityBusinessCardBinding;
import com.teldadex.zhihui.login.RetrofitService;
import com.teldadex.zhihui.retrofit.BaseResponse;
import com.teldadex.zhihui.utils.WeChatShareHelper;
import com.teldadex.zhihui.utils.retrofit.RetrofitFactory;
import com.tencent.liteav.GlobalToastUtils;
import com.ixtero.android.sdk.RequestCallback;
import com.ixtero.android.sdk.uinfo.model.IxteRoUserInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class BusinessCardActivity extends BaseUIActivity<ActivityBusinessCardBinding> implements View.OnClickListener {

    /**
     * Comes from the local cache or the remote lookup; it stays null only when the remote lookup
     * returns null.
     */
    private IxteRoUserInfo userInfo;

    /**
     * Fallback email, used by fillCardInfo when the card details have no email.
     */
    private String userEmail;
    private BusinessCardModel cardModel;
    /**
     * Cached drawing of cardLayout, shared by save and share; fillCardInfo clears it so that
     * edited details are drawn again.
     */
    private Bitmap cardBitmap;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_business_card;
    }

    @Override
    protected void initView() {

    }

    /**
     * Both callbacks dismiss the loading dialog that initData opened. On code 200 the model is
     * kept in cardModel for the edit screen and drawn into the views; any other code only shows
     * the server message.
     */
    private void loadBusinessCardInfo() {
        Retrofit retrofit = RetrofitFactory.getRetrofit("http://" + AppConfig.getServerHost() + ":" + AppConfig.getServerPort() + "/");
        RetrofitService retrofitService = retrofit.create(RetrofitService.class);
        Call<BaseResponse<BusinessCardModel>> call = retrofitService.getBusinessCardInfo();
        call.enqueue(new Callback<BaseResponse<BusinessCardModel>>() {
            @Override
            public void onResponse(Call<BaseResponse<BusinessCardModel>> call, Response<BaseResponse<BusinessCardModel>> response) {
                LoadingDialog.dismiss();
                if (response == null || response.body() == null) {
                    GlobalToastUtils.showNormalShort(R.string.abnormal_data);
                    return;
                }
                BaseResponse<BusinessCardModel> body = response.body();
                if (body.getCode() == 200) {
                    cardModel = response.body().getResult();
                    fillCardInfo(cardModel);
                } else {
                    GlobalToastUtils.showNormalShort(body.getMessage());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse<BusinessCardModel>> call, Throwable t) {
                LoadingDialog.dismiss();
                GlobalToastUtils.showNormalShort(R.string.request_failed);
            }
        });
    }


    /**
     * Reads the response as raw bytes and decodes them into an image. A non-200 HTTP code, a
     * request failure or an exception hides the whole QR area. If BitmapFactory cannot decode the
     * data it returns null, which clears the image while leaving the area visible.
     */
    private void loadQRCode() {
        Retrofit retrofit = RetrofitFactory.getRetrofit("http://" + AppConfig.getServerHost() + ":" + AppConfig.getServerPort() + "/");
        RetrofitService retrofitService = retrofit.create(RetrofitService.class);
        Call<ResponseBody> call = retrofitService.getBusinessCardQRCode();
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if(response == null || response.code() != HttpURLConnection.HTTP_OK) {
                    hideQRCode();
                    return;
                }
                try {
                    ResponseBody body = response.body();
                    InputStream inputStream = body.byteStream();
                    final Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                    getBinding().ivQrCode.setImageBitmap(bitmap);
                } catch (Exception e) {
                    e.printStackTrace();
                    hideQRCode();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                hideQRCode();
            }
        });
    }


    private void hideQRCode() {
        getBinding().qrCodeLayout.setVisibility(View.GONE);
    }

    @Override
    protected void initData() {
        // The dialog closes only in loadBusinessCardInfo's callbacks, and every path through
        // loadUserInfo reaches that method: cached info, remote info, a null remote result,
        // failure and exception. loadQRCode runs in parallel and does not touch the dialog.
        LoadingDialog.show(this, "");
        loadUserInfo();
        loadQRCode();
    }

    private void loadUserInfo() {
        String account = AppConfig.getAccount();
        userInfo = UcUserInfoCache.getInstance().getUserInfo(account);
        if (userInfo == null) {
            UcUserInfoCache.getInstance().getUserInfoFromRemote(account, new RequestCallback<IxteRoUserInfo>() {
                @Override
                public void onSuccess(IxteRoUserInfo param) {
                    userInfo = param;
                    if (userInfo == null) {
                        loadBusinessCardInfo();
                        return;
                    }
                    showCardInfo();
                }

                @Override
                public void onFailed(int code) {
                    GlobalToastUtils.showNormalShort("获取用户信息失败");
                    loadBusinessCardInfo();
                }

                @Override
                public void onException(Throwable exception) {
                    GlobalToastUtils.showNormalShort("获取用户信息异常");
                    loadBusinessCardInfo();
                }
            });
        } else {
            showCardInfo();
        }
    }

    /**
     * Needs a non-null userInfo. An empty mobile leaves the layout's default text, and the email
     * is only stored here for fillCardInfo.
     */
    private void showCardInfo() {
        String name = userInfo.getName();
        AvatarLoader avatarLoader = new AvatarLoader();
        final String userAvatarUrl = avatarLoader.buildAvatarUrl(userInfo.getAccount());
        avatarLoader.loadTextAvatarWithActivity(this, userAvatarUrl, getBinding().ivAvatar, name);
        getBinding().tvName.setText(name);
        if (!TextUtils.isEmpty(userInfo.getMobile())) {
            getBinding().tvMobile.setText(userInfo.getMobile());
        }
        if (!TextUtils.isEmpty(userInfo.getEmail())) {
            userEmail = userInfo.getEmail();
        }
        loadBusinessCardInfo();
    }

    @Override
    protected void initListener() {
        getBinding().toolbar.titleText.setText("个人名片");

        getBinding().toolbar.backButton.setOnClickListener(this);
        getBinding().toolbar.menuText.setText("编辑");
        getBinding().toolbar.menuLayout.setVisibility(View.VISIBLE);
        getBinding().toolbar.menuLayout.setOnClickListener(this);
        getBinding().saveCard.setOnClickListener(this);
        getBinding().shareCard.setOnClickListener(this);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK from the edit screen triggers a refetch; any other result leaves the
        // shown card as it is.
        if(resultCode == RESULT_OK) {
            loadBusinessCardInfo();
        }
    }

    @Override
    @SuppressLint("WrongConstant")
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_button:
                finish();
                break;
            case R.id.menu_layout:
                final Intent intent = new Intent(this, EditPersonalCardActivity.class);
                // cardModel is still null until a card request has succeeded, and in that case
                // this extra is null.
                intent.putExtra("businessCardModel", cardModel);
                startActivityForResult(intent, 0);
                break;
            case R.id.saveCard:
                // Reuses the cached drawing, so repeated saves write the same image until
                // fillCardInfo clears it.
                if (cardBitmap == null) {
                    cardBitmap = createBitmap(getBinding().cardLayout);
                }
                // Saving needs WRITE_EXTERNAL_STORAGE; if the permission is denied, the only
                // effect is a log line.
                PermissionUtils permission = PermissionUtils.permission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                permission.callback(new PermissionUtils.SimpleCallback() {
                    @Override
                    public void onGranted() {
                        DebugLog.log("WebViewActivity", "onGranted");
                        saveBitmap(cardBitmap);
                    }

                    @Override
                    public void onDenied() {
                        DebugLog.log("WebViewActivity", "onDenied");
                    }
                });
                permission.request();

                break;
            case R.id.shareCard:
                WeChatShareHelper weChatShareHelper = WeChatShareHelper.getInstance(this);
                boolean weChatInstalled = weChatShareHelper.isWeChatInstalled(this);
                // Without WeChat installed, the share shows a toast and returns before any bitmap
                // is drawn.
                if (!weChatInstalled) {
                    GlobalToastUtils.showNormalShort("您还未安装微信App");
                    return;
                }
                if (cardBitmap == null) {
                    cardBitmap = createBitmap(getBinding().cardLayout);
                }
                weChatShareHelper.shareBitmap(cardBitmap);
                weChatShareHelper.shareBitmap(cardBitmap, 0);
                break;
            default:
                break;
        }
    }


    /**
     * Clears the cached bitmap first and fills each field or its placeholder. If the card has no
     * email but userEmail is set, the email is also written into the model, so the edit screen
     * receives it.
     */
    private void fillCardInfo(BusinessCardModel businessCardModel) {
        cardBitmap = null;
        //组织
        if (!StringUtils.isEmpty(businessCardModel.getDomainName())) {
            getBinding().tvDomainName.setText(businessCardModel.getDomainName());
        } else {
            getBinding().tvDomainName.setText("暂无组织");
        }
        //岗位
        if (!StringUtils.isEmpty(businessCardModel.getOutDuty())) {
            getBinding().tvDuty.setText(businessCardModel.getOutDuty());
        } else {
            getBinding().tvDuty.setText("暂无岗位");
        }

        //邮箱
        if (!StringUtils.isEmpty(businessCardModel.getEmail())) {
            getBinding().tvEmail.setText(businessCardModel.getEmail());
        } else {
            if (StringUtils.isEmpty(userEmail)) {
                getBinding().tvEmail.setText("暂无邮箱");
            } else {
                getBinding().tvEmail.setText(userEmail);
                businessCardModel.setEmail(userEmail);
            }
        }


        //地址
        if (StringUtils.isEmpty(businessCardModel.getWorkArea()) && StringUtils.isEmpty(businessCardModel.getAddress())) {
            getBinding().tvAddress.setText("暂无地址");
        } else {
            getBinding().tvAddress.setText((businessCardModel.getWorkArea() == null ? "" : businessCardModel.getWorkArea())
                    + (businessCardModel.getAddress() == null ? "" : businessCardModel.getAddress()));
        }
    }


    /**
     * Uses the view's current size, so the view must already be laid out; Bitmap.createBitmap
     * throws on a zero width or height. It also stores the result in cardBitmap as well as
     * returning it.
     */
    public Bitmap createBitmap(View view) {
        cardBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(cardBitmap);
        // Starts from a transparent fill, so any area the view does not paint stays transparent in
        // the PNG.
        canvas.drawColor(getResources().getColor(R.color.transparent));
        view.draw(canvas);
        return cardBitmap;
    }

    /**
     * Writes a PNG named after the current time in milliseconds into a LingZhuYun folder at the
     * external storage root. A write error shows "保存失败" and returns before the broadcast.
     * Otherwise a media-scanner broadcast asks the system to index the new file so galleries can
     * list it.
     */
    private void saveBitmap(Bitmap cardBitmap) {
        String sdCard = SDCardUtils.getSDCardPathByEnvironment();
        String directory = sdCard + "/LingZhuYun/";
        String fileName = System.currentTimeMillis() + ".png";
        String fileSrc = directory + fileName;
        File path = new File(directory);
        if (!path.exists()) {
            path.mkdirs();
        }
        File file = new File(directory, fileName);
        try (OutputStream outputStream = new FileOutputStream(fileSrc)) {
            cardBitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
            outputStream.flush();
            outputStream.close();
        } catch (Exception e) {
            DebugLog.log("TAG", "", e);
            GlobalToastUtils.showNormalShort("保存失败");
            return;
        }
        Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
        intent.setData(Uri.fromFile(file));
        sendBroadcast(intent);
        GlobalToastUtils.showNormalShort("保存成功");
    }
}
