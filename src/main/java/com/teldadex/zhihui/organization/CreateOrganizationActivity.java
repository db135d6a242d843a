/*
 * Collects an organization's name, short name, description and optional logo, and sends them to
 * the server as one JSON create request. The logo path runs pickLogoImage, then onActivityResult
 * (the image is shown and the file is read into logoBase64), then uploadLogo on submit. That
 * upload stores the returned downloadUrl in logoUrl and then calls createOrganization. Text
 * watchers and the click handler copy field values into instance fields. The loading dialog shown
 * in onClick is dismissed in every network callback branch. On success, listeners are notified
 * over RxBus and the success page opens with the server's result.
 */
package com.teldadex.zhihui.organization;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.blankj.rxbus.RxBus;
import com.blankj.utilcode.util.LogUtils;
import com.bumptech.glide.Glide;
import com.google.gson.JsonObject;
import com.teldadex.sdk.uikit.AppConfig;
import com.teldadex.sdk.uikit.cache.CacheManager;
import com.teldadex.sdk.uikit.cache.UcUserInfoCache;
import com.teldadex.sdk.uikit.common.activity.BaseUIActivity;
import com.teldadex.sdk.uikit.common.media.picker.PickImageHelper;
import com.teldadex.sdk.uikit.common.ui.dialog.LoadingDialog;
import com.teldadex.sdk.uikit.util.text.string.StringUtils;
import com.teldadex.zhihui.R;
import com.teldadex.zhihui.databinding.ActivityCreateOrganizationBinding;
import com.teldadex.zhihui.login.RetrofitService;
import com.teldadex.zhihui.utils.SimpleTextWatcher;
import com.teldadex.zhihui.retrofit.Data;
import com.teldadex.zhihui.utils.retrofit.RetrofitFactory;
import com.tencent.liteav.GlobalToastUtils;

import java.io.FileInputStream;
import java.io.IOException;
import java.net.HttpURLConnection;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 创建组织
 */
public class CreateOrganizationActivity extends BaseUIActivity<ActivityCreateOrganizationBinding> implements View.OnClickListener {

    /**
     * Display name of the logged-in account, used only to prefill the organization name.
     */
    private String userName;
    /**
     * Kept in step with the name field by its text watcher, so it holds the latest typed value and
     * may be empty.
     */
    private String groupName;
    /**
     * Set only by the description watcher, so it stays null if that field is never edited.
     */
    private String description;
    /**
     * Read from the short-name field and trimmed at click time, so a value of only spaces counts
     * as empty.
     */
    private String shortName;
    /**
     * Base64 of the picked and cropped image file, decoded back to bytes in uploadLogo; null until
     * an image is picked.
     */
    private String logoBase64;
    /**
     * Server download URL of the uploaded logo, or empty. It is reset to empty on every new pick.
     * After a successful upload it stays set, so a retry after a failed create reuses it instead
     * of uploading again.
     */
    private String logoUrl = "";

    /**
     * Reads the whole file into memory and returns its Base64 text; returns null for an empty path
     * or when reading throws.
     */
    private String encodeFileToBase64(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return null;
        }
        FileInputStream inputFile = null;
        String base64 = null;
        try {
            inputFile = new FileInputStream(filePath);
            byte[] buffer = new byte[inputFile.available()];
            inputFile.read(buffer);
            base64 = Base64.encodeToString(buffer, Base64.NO_CLOSE);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (inputFile != null) {
                try {
                    inputFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return base64;
    }

    /**
     * Builds the JSON body from the current fields and posts it; logo is the empty string when no
     * image was chosen or uploaded.
     */
    private void createOrganization() {
        RetrofitService service = RetrofitFactory.getRetrofit("http://" + AppConfig.getServerHost() + ":" + AppConfig.getServerPort() + "/").create(RetrofitService.class);
        JsonObject object = new JsonObject();
        object.addProperty("groupName", groupName);
        object.addProperty("description", description);
        object.addProperty("logo", logoUrl);
        object.addProperty("asname", shortName);
        // Fixed source tag sent with every create request.
        object.addProperty("source", "UC");
        RequestBody jsonBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), object.toString());
        service.createGroup(jsonBody).enqueue(new Callback<Data<String>>() {
            @Override
            public void onFailure(Call<Data<String>> call, Throwable throwable) {
                // Dismissed first in both callbacks, because onClick showed the dialog and every
                // outcome must close it.
                LoadingDialog.dismiss();
                LogUtils.a("requestVerifyCode fail!  throwable : " + throwable.getMessage());
                GlobalToastUtils.showNormalShort("创建组织失败!");
            }

            @Override
            public void onResponse(Call<Data<String>> call, Response<Data<String>> response) {
                LoadingDialog.dismiss();
                Data<String> data = response.body();
                if (data == null) {
                    GlobalToastUtils.showErrorShort("返回数据为空");
                    return;
                }
                // Only the server's success code counts. The update_organization_success and
                // refresh_homeboard events let other screens refresh, and the cache reload picks
                // up the new membership.
                if (data.getCode() == Data.CODE_SUCCESS) {
                    RxBus.getDefault().post("1", "update_organization_success");
                    RxBus.getDefault().post("", "refresh_homeboard");
                    CacheManager.reload();
                    // The result string is passed on as the new organization's domainId, which the
                    // success page uses to invite staff.
                    CreateOrganizationSuccessActivity.start(CreateOrganizationActivity.this, data.getResult());
                    finish();
                } else {
                    GlobalToastUtils.showNormalShort(data.getMessage());
                }
            }
        });
    }

    /**
     * Opens the pick dialog with single selection and a 720×720 crop, so the uploaded logo is
     * square.
     */
    private void pickLogoImage() {
        PickImageHelper.PickImageOption option = new PickImageHelper.PickImageOption();
        option.titleResId = R.string.set_head_image;
        option.crop = true;
        option.multiSelect = false;
        option.cropOutputImageWidth = 720;
        option.cropOutputImageHeight = 720;
        // Request code 999 must match the check in onActivityResult, or the picked image is
        // ignored.
        PickImageHelper.showPickDialog(this, 999, option);
    }

    /**
     * Uploads the decoded logo bytes under a time-stamped name and, only when the server returns a
     * download URL, chains into createOrganization. Every other outcome dismisses the dialog and
     * shows the upload-failed text.
     */
    private void uploadLogo() {
        // For example, a current time of 1234 ms gives organizationLogo1234.png, which is also
        // sent as the streamid query value.
        String logoName = "organizationLogo" + System.currentTimeMillis() + ".png";
        String ogoUploadUrl = "http://" + AppConfig.getServerHost() + ":" + AppConfig.getServerPort() + "/fileservice/ucstarftp/IxteroFileUploadServlet";
        String url = ogoUploadUrl + "?action=1&output=json";
        url += "&streamid=" + logoName;
        LogUtils.dTag("FACE", "上传图片:", url);
        // The full upload URL with its query string is passed to the call itself, not taken from
        // this base.
        RetrofitService service = RetrofitFactory.getRetrofit(ogoUploadUrl + "/").create(RetrofitService.class);
        byte[] faceBytes = Base64.decode(logoBase64, Base64.DEFAULT);
        MultipartBody.Part bodyImg = MultipartBody.Part.createFormData("file", logoName, RequestBody.create(MediaType.parse("multipart/form-data"), faceBytes));
        service.getUploadRes(url, RequestBody.create(MediaType.parse("multipart/form-data"), "this is description"), bodyImg)
                .enqueue(new Callback<String>() {
                    @Override
                    public void onFailure(Call<String> call, Throwable throwable) {
                        LoadingDialog.dismiss();
                        GlobalToastUtils.showNormalShort(getResources().getString(R.string.upload_organization_logo_failed));
                    }

                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        String body = response.body();
                        LogUtils.dTag("FACE", "结果", body);
                        // Only HTTP 200 is parsed; its JSON must carry a non-empty downloadUrl
                        // before the create request is sent.
                        if (response.code() == HttpURLConnection.HTTP_OK) {
                            JSONObject object = JSON.parseObject(body);
                            logoUrl = object.getString("downloadUrl");
                            LogUtils.dTag("FACE", "设置FACE图片:" + logoUrl);
                            if (!StringUtils.isEmpty(logoUrl)) {
                                createOrganization();
                            } else {
                                LoadingDialog.dismiss();
                                GlobalToastUtils.showNormalShort(getResources().getString(R.string.upload_organization_logo_failed));
                            }
                        } else {
                            LoadingDialog.dismiss();
                            GlobalToastUtils.showNormalShort(getResources().getString(R.string.upload_organization_logo_failed));
                        }
                    }
                });
    }

    /**
     * ***************************************** life cycle *******************************************
     */

    @Override
    protected int getLayoutId() {
        return R.layout.activity_create_organization;
    }

    @Override
    protected void initData() {
        // When the account has a display name, the name field is prefilled as name + 的组织;
        // otherwise it stays empty.
        userName = UcUserInfoCache.getInstance().getUserDisplayName(AppConfig.getAccount());
        if (!StringUtils.isEmpty(userName)) {
            groupName = userName + "的组织";
            getBinding().editOrganizationName.setText(groupName);
        }
    }

    @Override
    protected void initView() {
        getBinding().toolbar.titleText.setText("创建组织");
    }

    @Override
    protected void initListener() {
        getBinding().toolbar.backButton.setOnClickListener(this);
        getBinding().buttonCreate.setOnClickListener(this);
        getBinding().tvJoinOther.setOnClickListener(this);
        getBinding().addLogo.setOnClickListener(this);
        // Enables the create button only while the name is non-empty, and keeps groupName equal to
        // the field text.
        getBinding().editOrganizationName.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                groupName = s.toString();
                if (StringUtils.isEmpty(groupName)) {
                    getBinding().buttonCreate.setEnabled(false);
                } else {
                    getBinding().buttonCreate.setEnabled(true);
                }
            }
        });
        getBinding().editDescription.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                description = s.toString();
                // Shows the character count against 300, for example 42/300; this watcher does not
                // cut the text.
                getBinding().tvInputNum.setText(description.length() + "/300");
            }
        });
    }

    /**
     * ***************************************** activity overrides *******************************************
     */

    @Override
    public void onActivityResult(int request, int result, Intent data) {
        super.onActivityResult(request, result, data);
        // Acts only on the 999 request with a result. Clearing logoUrl forces the newly picked
        // image to be uploaded on the next submit.
        if (result == RESULT_OK && request == 999 && data != null) {
            logoUrl = "";
            final String path = data.getStringExtra("file_path");
            Glide.with(this).load(path).into(getBinding().addLogo);
            logoBase64 = encodeFileToBase64(path);
        }
    }

    /**
     * ***************************************** click listener *******************************************
     */

    @Override
    public void onClick(View v) {
        if (v == getBinding().toolbar.backButton) {
            finish();
        } else if (v == getBinding().buttonCreate) {
            // Checked again here, since the button can be enabled while a prefilled name is still
            // in place.
            if (StringUtils.isEmpty(groupName)) {
                GlobalToastUtils.showNormalShort("请输入组织名称");
                return;
            }
            shortName = getBinding().editShortName.getText().toString().trim();
            if (TextUtils.isEmpty(shortName)) {
                GlobalToastUtils.showNormalShort("请输入组织简称");
                return;
            }
            LoadingDialog.show(this, "组织创建中...");
            // 选了新图片但还没上传时，先上传 logo 再创建
            if (!StringUtils.isEmpty(logoBase64) && StringUtils.isEmpty(logoUrl)) {
                uploadLogo();
            } else {
                // Reached when no image was picked, or when a previous upload already set logoUrl.
                createOrganization();
            }
        } else if (v == getBinding().tvJoinOther) {
            OrganizationListActivity.start(this);
        } else if (v == getBinding().addLogo) {
            pickLogoImage();
        }
    }

    /**
     * Opens the create page; no extras are needed.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, CreateOrganizationActivity.class));
    }
}
