/*
 * Shows an invitation card for becoming an external contact: the inviter's name, the
 * organization's name and logo, a QR code image and its expiry date. Each part is filled by its
 * own asynchronous request started in onCreate and keyed by the "uri_value" extra. A failed
 * organization or QR request swaps the card for an error layout. The share and save buttons render
 * the card layout into qrBitmap once and reuse it, either sending it to WeChat or writing it out
 * as a PNG after a storage permission request; onDestroy recycles it.
 */
package com.teldadex.zhihui.contact.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.SDCardUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.teldadex.sdk.uikit.AppConfig;
import com.teldadex.sdk.uikit.cache.UcUserInfoCache;
import com.teldadex.sdk.uikit.common.activity.UI;
import com.teldadex.sdk.uikit.common.ui.dialog.LoadingDialog;
import com.teldadex.sdk.uikit.model.ToolBarOptions;
import com.teldadex.sdk.uikit.util.text.string.StringUtils;
import com.teldadex.sdk.uikit.util.text.log.DebugLog;
import com.teldadex.zhihui.R;
import com.teldadex.zhihui.contact.model.OrganizeInfoModel;
import com.teldadex.zhihui.login.RetrofitService;
import com.teldadex.zhihui.retrofit.BaseResponse;
import com.teldadex.zhihui.utils.WeChatShareHelper;
import com.teldadex.zhihui.utils.retrofit.RetrofitFactory;
import com.tencent.liteav.GlobalToastUtils;
import com.ixtero.android.sdk.uinfo.UserInfoProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 外部联系人二维码分享
 */
public class ExternalContactQRCodeActivity extends UI implements View.OnClickListener {
    private TextView inviteCodeText;
    private TextView companyCodeText;
    private TextView expireTimeText;
    private ImageView companyIcon;
    private ImageView qrCodeImage;
    /**
     * Organization identifier taken from the "uri_value" extra and passed to both the QR request
     * and the organization request.
     */
    private String uriValue;
    /**
     * Snapshot of shareLayout, made by the first share or save and recycled in onDestroy; later
     * clicks reuse it even if the card has changed since.
     */
    private Bitmap qrBitmap;
    private LinearLayout shareLayout;
    private LinearLayout shareBottomLayout;
    private RelativeLayout shareCenterLayout;
    private RelativeLayout errorLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.external_activity_contact_qrcode);
        // uriValue must be read before the requests that use it; the three requests run
        // independently and may finish in any order.
        uriValue = getIntent().getStringExtra("uri_value");
        initView();
        loadOrganizeInfo();
        loadQRCode();
        fetchExpireTime();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (qrBitmap != null) {
            qrBitmap.recycle();
            qrBitmap = null;
        }
    }

    private void initView() {
        ToolBarOptions options = new ToolBarOptions();
        options.title = " ";
        setToolBar(R.id.toolbar, options);
        companyIcon = findViewById(R.id.ivCompanyIcon);
        inviteCodeText = findViewById(R.id.tvCodeInvite);
        companyCodeText = findViewById(R.id.tvCodeCompany);
        qrCodeImage = findViewById(R.id.ivCenterQrCode);
        shareLayout = findViewById(R.id.llShareLayout);
        shareBottomLayout = findViewById(R.id.llShareBottomLayout);
        shareCenterLayout = findViewById(R.id.rlShareCenterLayout);
        errorLayout = findViewById(R.id.rlErrorLayout);
        expireTimeText = findViewById(R.id.tvExpireTime);
        findViewById(R.id.tvShareForWeChat).setOnClickListener(this);
        findViewById(R.id.tvSaveQrCode).setOnClickListener(this);
        // The inviter's name comes from the cached info of the logged-in account; if none is
        // cached, the layout's default text stays.
        UserInfoProvider.UserInfo userInfo = UcUserInfoCache.getInstance().getUserInfo(AppConfig.getAccount());
        if (userInfo != null) {
            inviteCodeText.setText(String.format("%s邀请你成为ExampleApp联系人", userInfo.getName()));
        }
    }

    private void fetchExpireTime() {
        RetrofitService getQRCodeService = RetrofitFactory.getRetrofit("http://" + AppConfig.getServerHost() + ":" + AppConfig.getServerPort() + "/")
                .create(RetrofitService.class);
        Call<BaseResponse<String>> call = getQRCodeService.getExpireTime();
        call.enqueue(new Callback<BaseResponse<String>>() {
            @Override
            public void onResponse(Call<BaseResponse<String>> call, Response<BaseResponse<String>> response) {
                // The expiry is shown only for code 200 with a non-empty result; any other
                // outcome, failure included, leaves the label as it is and shows no error layout.
                if (response != null && response.body() != null) {
                    BaseResponse<String> baseResponse = response.body();
                    if (baseResponse.code == 200 && !StringUtils.isEmpty(baseResponse.result)) {
                        expireTimeText.setText("邀请二维码失效日期：" + baseResponse.result);
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseResponse<String>> call, Throwable t) {

            }
        });
    }

    private void loadQRCode() {
        RetrofitService getQRCodeService = RetrofitFactory.getRetrofit("http://" + AppConfig.getServerHost() + ":" + AppConfig.getServerPort() + "/")
                .create(RetrofitService.class);
        // Fetches the QR image as a raw body for uriValue, with the second argument 1 passed as
        // is, and decodes the bytes straight into a Bitmap.
        Call<ResponseBody> call = getQRCodeService.getQRCode(uriValue, 1);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                Bitmap bitmap;
                // A non-200 code, or an exception while decoding, shows the error layout; the body
                // is closed in finally in both paths.
                if (response != null && response.code() == HttpURLConnection.HTTP_OK) {
                    try {
                        InputStream is = response.body().byteStream();
                        bitmap = BitmapFactory.decodeStream(is);
                        qrCodeImage.setImageBitmap(bitmap);
                    } catch (Exception e) {
                        e.printStackTrace();
                        showErrorLayout();
                    } finally {
                        if (response.body() != null) {
                            response.body().close();
                        }
                    }
                } else {
                    showErrorLayout();
                }

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                showErrorLayout();
            }
        });
    }

    private void loadOrganizeInfo() {
        RetrofitService retrofitService = RetrofitFactory.getRetrofit("http://" + AppConfig.getServerHost() + ":" + AppConfig.getServerPort() + "/")
                .create(RetrofitService.class);
        // A loading dialog covers only this request.
        LoadingDialog.show(this, "");
        Call<BaseResponse<OrganizeInfoModel>> call = retrofitService.requestOrganizeInfo(uriValue);
        call.enqueue(new Callback<BaseResponse<OrganizeInfoModel>>() {
            @Override
            public void onResponse(Call<BaseResponse<OrganizeInfoModel>> call, Response<BaseResponse<OrganizeInfoModel>> response) {
                BaseResponse<OrganizeInfoModel> body = response.body();
                if (body != null && body.getResult() != null) {
                    companyCodeText.setText(body.getResult().getName());
                    // Glide loads the logo with the default organization logo as both placeholder
                    // and error image.
                    Glide.with(ExternalContactQRCodeActivity.this)
                            .load(body.getResult().getLogo()).apply(new RequestOptions().error(R.drawable.organization_default_logo)
                            .placeholder(R.drawable.organization_default_logo))
                            .into(companyIcon);
                } else {
                    GlobalToastUtils.showNormalShort(getString(R.string.abnormal_data));
                    showErrorLayout();
                }
                // On success, the dialog is dismissed 250 ms later through the activity's handler;
                // on failure it is dismissed at once.
                getHandler().postDelayed(() -> LoadingDialog.dismiss(), 250);
            }

            @Override
            public void onFailure(Call<BaseResponse<OrganizeInfoModel>> call, Throwable t) {
                GlobalToastUtils.showNormalShort(getString(R.string.request_failed));
                showErrorLayout();
                LoadingDialog.dismiss();
            }
        });
    }

    private void showErrorLayout() {
        // Both requests can call this, and repeated calls just set the same visibilities again.
        errorLayout.setVisibility(View.VISIBLE);
        shareBottomLayout.setVisibility(View.GONE);
        shareCenterLayout.setVisibility(View.GONE);
    }

    @Override
    @SuppressLint("WrongConstant")
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvShareForWeChat:
                WeChatShareHelper helper = WeChatShareHelper.getInstance(this);
                if (!helper.isWeChatInstalled(this)) {
                    GlobalToastUtils.showNormalShort("您还未安装微信App");
                    return;
                }
                // Both buttons capture the card only once and then reuse qrBitmap.
                if (qrBitmap == null) {
                    qrBitmap = captureView(shareLayout);
                }
                // 0：分享到微信会话
                helper.shareBitmap(qrBitmap, 0);

                break;
            case R.id.tvSaveQrCode:
                if (qrBitmap == null) {
                    qrBitmap = captureView(shareLayout);
                }
                // Saving happens only in onGranted; a denial is just logged and nothing is
                // written.
                PermissionUtils permission = PermissionUtils.permission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                permission.callback(new PermissionUtils.SimpleCallback() {
                    @Override
                    public void onGranted() {
                        DebugLog.info("WebViewActivity", "onGranted");
                        saveBitmap(qrBitmap);
                    }

                    @Override
                    public void onDenied() {
                        DebugLog.info("WebViewActivity", "onDenied");
                    }
                });
                permission.request();

                break;
            default:
                break;
        }
    }

    public Bitmap captureView(View v) {
        // The bitmap takes the view's current size, so the view must already be laid out with a
        // non-zero width and height, or createBitmap throws. The transparent fill comes before
        // v.draw. The field is assigned here as well as returned, so the caller and qrBitmap hold
        // the same object.
        qrBitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(qrBitmap);
        canvas.drawColor(getResources().getColor(R.color.transparent));
        v.draw(canvas);
        return qrBitmap;
    }

    public static void start(Context context, String uriValue) {
        Intent intent = new Intent(context, ExternalContactQRCodeActivity.class);
        // The value becomes the "uri_value" extra read in onCreate.
        intent.putExtra("uri_value", uriValue);
        context.startActivity(intent);
    }

    private void saveBitmap(Bitmap bitmap) {
        // Each save writes a new file named by the current time in milliseconds into a folder at
        // the external storage root, creating the folder first if it is missing.
        String path = SDCardUtils.getSDCardPathByEnvironment() + "/ExampleApp/";
        String name = System.currentTimeMillis() + ".png";
        String st = path + name;
        if (!new File(path).exists()) {
            new File(path).mkdirs();
        }
        File file = new File(path, name);
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(st);

            // PNG is lossless, so the quality argument of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            out.close();

        } catch (Exception e) {
            // On any write error the toast is shown and the method returns before the media scan.
            DebugLog.error("TAG", "", e);
            GlobalToastUtils.showNormalShort("保存失败");
            return;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception ignored) {
                }
            }
        }
        // The scan broadcast asks the media scanner to index the new file so gallery apps can find
        // it.
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri uri = Uri.fromFile(file);
        intent.setData(uri);
        sendBroadcast(intent);
        GlobalToastUtils.showNormalShort("保存成功");
    }

}
