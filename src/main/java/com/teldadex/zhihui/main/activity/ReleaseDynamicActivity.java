/*
 * Lets the user compose and publish a post made of text with mentions plus either images or one
 * video. Images and video are picked after a storage permission check, and selectType records
 * which kind is chosen. When the user publishes, releaseDynamic uses selectType to choose between
 * three paths: upload each image, upload the single video, or send text only. Each successful path
 * ends in uploadRequestData, which posts the ReleaseDynamicRequest, broadcasts a refresh event and
 * closes the screen. The author type starts from whether a role domain is set, and a server admin
 * check and a role selection screen can then change it.
 */
package com.teldadex.zhihui.main.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.blankj.rxbus.RxBus;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.bumptech.glide.Glide;
import com.teldadex.sdk.uikit.AppConfig;
import com.teldadex.sdk.uikit.LoginHelper;
import com.teldadex.sdk.uikit.common.activity.UI;
import com.teldadex.sdk.uikit.common.ui.dialog.DialogHelper;
import com.teldadex.sdk.uikit.common.ui.dialog.LoadingDialog;
import com.teldadex.sdk.uikit.contact_selector.activity.extra.Option;
import com.teldadex.sdk.uikit.model.ToolBarOptions;
import com.teldadex.sdk.uikit.permission.MPermission;
import com.teldadex.sdk.uikit.selector.helper.OptionFactory;
import com.teldadex.sdk.uikit.util.ScreenUtil;
import com.teldadex.sdk.uikit.util.text.time.TimeFormatUtils;
import com.teldadex.sdk.uikit.utils.mentions.AitEditText;
import com.teldadex.sdk.uikit.utils.mentions.model.MentionsUser;
import com.teldadex.zhihui.R;
import com.teldadex.zhihui.common.ui.VideoPlayerActivity;
import com.teldadex.zhihui.login.RetrofitService;
import com.teldadex.zhihui.main.adapter.ReleaseGridImageAdapter;
import com.teldadex.zhihui.main.model.DynamicBodyModel;
import com.teldadex.zhihui.main.model.ReleaseDynamicRequest;
import com.teldadex.zhihui.main.model.UserInfoResp;
import com.teldadex.zhihui.main.model.VideoResponse;
import com.teldadex.zhihui.presenter.WeChatPresenter;
import com.teldadex.zhihui.retrofit.BaseResponse;
import com.teldadex.zhihui.utils.retrofit.RetrofitFactory;
import com.tencent.liteav.GlobalToastUtils;
import com.ixtero.android.SDKSharedPreferences;
import com.ixtero.android.util.Md5Util;
import com.ixtero.android.sdk.uinfo.UserInfoProvider;
import com.ixtero.android.util.RoleManagerUtil;
import com.ypx.imagepicker.ImagePicker;
import com.ypx.imagepicker.bean.ImageItem;
import com.ypx.imagepicker.bean.MimeType;

import java.io.File;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 发布动态
 */
public class ReleaseDynamicActivity extends UI implements View.OnClickListener, ReleaseGridImageAdapter.ImageActionListener {

    private RecyclerView mRecyclerView;
    private TextView tvSelectRole;
    private AitEditText etDynamicContent;
    private TextView tvMediaTime;
    private FrameLayout videoLayout;
    private ImageView ivVideoCover;
    private ReleaseGridImageAdapter imageAdapter;
    private WeChatPresenter presenter;
    /**
     * Local path of the chosen video. An empty value means no video, and both releaseVideoDynamic
     * and the play button check for it.
     */
    private String mVideoPath = "";
    /**
     * Duration of the chosen video in milliseconds, as the picker reports it. It is divided by
     * 1000 for the label and for the request's media time.
     */
    private long mediaTime;
    /**
     * Paths of the chosen images followed by one placeholder entry that the grid shows as the add
     * tile. The real image count is therefore size minus one, and the upload loop, the completion
     * check and the picker limit all depend on that.
     */
    private List<String> imageUrls = new ArrayList<>();
    /**
     * Set when a picker opens and again from its result, and releaseDynamic branches on it. It
     * returns to 0 when the video is deleted or the last image is removed.
     */
    private int selectType = 0;//区分图片和视频类型，0:无，1：图片，2:视频
    /**
     * Upload results collected by the per-image callbacks. It is cleared at the start of each
     * image release and compared with the image count to tell when every upload has returned.
     */
    private List<ReleaseDynamicRequest.ReleaseResource> resourceList = new ArrayList<>();
    /**
     * Starts from isPersonal, then may be overwritten by the server admin check or by the role
     * selection result. It is sent as the request's author type.
     */
    private int articleAuthorType = 0; //0:个人 1:组织
    /**
     * True when no role domain is set. It is computed in initView before requestOrganizePermission
     * reads it.
     */
    private boolean isPersonal;
    /**
     * Request code for the role selection screen. The mention contact selector uses 1, and
     * onActivityResult tells the two apart by this value.
     */
    private static final int REQUEST_SELECT_ROLE_CODE = 36;

    /**
     * Shown when storage permission is refused. Confirming opens this app's system settings page,
     * and cancelling does nothing.
     */
    private void authorizeDialog() {
        DialogHelper.createOkCancelDialog(this, "", String.format(getString(R.string.authorize_tips), "读取手机存储权限")
                , "去授权", "暂不授权", true, new DialogHelper.Callback2() {
                    @Override
                    public void doCancelAction() {
                    }

                    @Override
                    public void doOkAction() {
                        getAppDetailSettingIntent();
                    }
                }).show();
    }

    /**
     * The data URI has the form package:<package name>, which the application details settings
     * action needs in order to show this app. The new-task flag starts that screen in its own
     * task.
     */
    private void getAppDetailSettingIntent() {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        intent.setData(Uri.fromParts("package", getPackageName(), null));
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_release_dynamic);
        // initView has to run first because it sets isPersonal and tvSelectRole, which
        // requestOrganizePermission reads and updates.
        initView();
        requestOrganizePermission();
        // The presenter is only used by the pickers, and they open from clicks after onCreate has
        // returned.
        presenter = new WeChatPresenter();
    }

    private void initView() {
        ToolBarOptions toolBarOptions = new ToolBarOptions();
        toolBarOptions.title = "  ";
        setToolBar(R.id.toolbar, toolBarOptions);

        // An empty domain means posting as an individual (type 0). Otherwise the post is from the
        // organization (type 1) until the server check decides.
        isPersonal = TextUtils.isEmpty(RoleManagerUtil.getInstance().getDomain());
        articleAuthorType = isPersonal ? 0 : 1;
        tvSelectRole = findViewById(R.id.tvSelectRole);
        tvSelectRole.setText(isPersonal ? "发布主体：当前个人" : "发布主体：当前组织");
        // Stays disabled unless requestOrganizePermission finds that the user is an article admin.
        tvSelectRole.setEnabled(false);
        etDynamicContent = findViewById(R.id.etDynamicContent);
        tvMediaTime = findViewById(R.id.tvMediaSelTime);
        mRecyclerView = findViewById(R.id.rvSelectImage);
        imageAdapter = new ReleaseGridImageAdapter(mRecyclerView);
        imageAdapter.setEditable(true);
        mRecyclerView.setAdapter(imageAdapter);
        imageAdapter.setListener(this);
        // Placeholder kept as the last entry. onClickImage recognises it by its text and opens the
        // picker instead of acting on an image.
        imageUrls.add("lingzhuyun://addImage");
        // Scrolling is turned off in both directions so the three-column grid lays out every item
        // within the page instead of scrolling by itself.
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 3) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }

            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
        });
        findViewById(R.id.rootDynamicLayout).setOnClickListener(this);
        findViewById(R.id.tvReleaseAction).setOnClickListener(this);
        findViewById(R.id.ivSelectImage).setOnClickListener(this);
        findViewById(R.id.ivSelectVideo).setOnClickListener(this);
        findViewById(R.id.tvSelectRole).setOnClickListener(this);
        findViewById(R.id.ivPlayVideo).setOnClickListener(this);
        findViewById(R.id.ivDeleteVideo).setOnClickListener(this);
        findViewById(R.id.imageAit).setOnClickListener(this);
        videoLayout = findViewById(R.id.flVideoLayout);
        ivVideoCover = findViewById(R.id.ivVideoCover);
        showKeyboardDelayed(etDynamicContent);
        etDynamicContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Shifts the stored mention ranges before the edit lands. The span start to
                // start+count is replaced by after characters, so later mentions move by after
                // minus count. For example, replacing 2 characters at index 3 with 5 gives the
                // span 3 to 5 and a shift of +3. Edits that start at the very end of the text are
                // skipped.
                if (start < etDynamicContent.getText().length()) {
                    etDynamicContent.updateMentionRanges(start, start + count, after - count);
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Tapping the empty background hides the keyboard.
            case R.id.rootDynamicLayout:
                showKeyboard(false);
                break;
            case R.id.tvSelectRole:
                // Passes the current author type to the role screen. Its answer comes back in
                // onActivityResult under REQUEST_SELECT_ROLE_CODE.
                Intent intent = new Intent(this, DynamicBodySelectActivity.class);
                intent.putExtra("id_identify_type", articleAuthorType);
                startActivityForResult(intent, REQUEST_SELECT_ROLE_CODE);
                break;
            case R.id.tvReleaseAction: //发布
                releaseDynamic();
                break;
            case R.id.ivSelectImage: //选择图片
                // A visible video block means a video is already chosen, and one post cannot mix
                // images with video.
                if (videoLayout.getVisibility() == View.VISIBLE) {
                    GlobalToastUtils.showNormalShort("图片与视频不能同时选择");
                    return;
                }
                selectType = 1;
                presenter.setSelectType(selectType);
                // The picker opens only after storage permission is granted. A denial shows the
                // settings dialog instead.
                PermissionUtils permissionUtils = PermissionUtils.permission(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE});
                permissionUtils.callback(new PermissionUtils.SimpleCallback() {
                    @Override
                    public void onGranted() {
                        onImagePermissionSuccess();
                    }

                    @Override
                    public void onDenied() {
                        authorizeDialog();
                    }
                });
                permissionUtils.request();
                break;
            case R.id.ivSelectVideo: //选择视频
                // Mirrors the image check: a visible image grid blocks choosing a video.
                if (mRecyclerView.getVisibility() == View.VISIBLE) {
                    GlobalToastUtils.showNormalShort("图片与视频不能同时选择");
                    return;
                }
                selectType = 2;
                presenter.setSelectType(selectType);
                PermissionUtils videoPermissionUtils = PermissionUtils.permission(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE});
                videoPermissionUtils.callback(new PermissionUtils.SimpleCallback() {
                    @Override
                    public void onGranted() {
                        onVideoPermissionSuccess();
                    }

                    @Override
                    public void onDenied() {
                        authorizeDialog();
                    }
                });
                videoPermissionUtils.request();
                break;
            case R.id.ivDeleteVideo:
                // Resets every piece of video state so that a release falls back to a text-only
                // post and the image button works again.
                mediaTime = 0;
                mVideoPath = "";
                selectType = 0;
                tvMediaTime.setText("");
                videoLayout.setVisibility(View.GONE);
                Glide.with(this).clear(ivVideoCover);
                break;
            case R.id.ivPlayVideo:
                if (!TextUtils.isEmpty(mVideoPath)) {
                    VideoPlayerActivity.start(ReleaseDynamicActivity.this, mVideoPath, null);
                }
                break;
            case R.id.imageAit:
                // 选择要@的成员，允许选择部门
                Option option = OptionFactory.createOption(null, 50);
                option.choiceDepart = true;
                LoginHelper.startContactSelector(ReleaseDynamicActivity.this, option, 1);
                break;
        }
    }

    private void releaseDynamic() {
        // Text as AitEditText formats it for upload.
        String text = etDynamicContent.getUploadFormatText();
        // Only a text-only post requires text. An image or video post may go out with empty text.
        if (selectType == 0 && TextUtils.isEmpty(text)) {
            GlobalToastUtils.showNormalShort("请输入动态内容");
            return;
        }
        // The loading dialog stays up across all the asynchronous steps. Each failure path and the
        // final publish callback dismiss it.
        LoadingDialog.show(this, "发布中...");
        if (selectType == 1) {//1：图片，2:视频
            // Cleared so that results from an earlier, incomplete attempt do not count toward the
            // completion check.
            resourceList.clear();
            // Stops before the last entry, which is the add placeholder. Each upload is queued at
            // once with its index, so three images give a list of size 4 and indices 0 to 2.
            for (int i = 0; i < imageUrls.size() - 1; i++) {
                uploadImage(i, imageUrls.get(i));
            }
        } else if (selectType == 2) {
            releaseVideoDynamic(text);
        } else {
            // Text-only post: article type 0 with no resource list.
            ReleaseDynamicRequest requestModel = new ReleaseDynamicRequest();
            requestModel.setChannelId("701");
            requestModel.setArticleType(0);
            requestModel.setArticleAuthorType(articleAuthorType);
            requestModel.setArticleContent(text);
            uploadRequestData(requestModel);
        }
    }

    /**
     * Uploads the video file as one multipart request. On success it builds a type 2 request from
     * the returned URL and thumbnail and publishes it.
     */
    private void releaseVideoDynamic(String text) {
        if (TextUtils.isEmpty(mVideoPath)) { //视频路劲为空
            LoadingDialog.dismiss();
            GlobalToastUtils.showNormalShort("视频路劲获取失败,请稍后重试");
            return;
        }
        // Ends in a slash, which Retrofit requires of a base URL.
        String url = "http://" + AppConfig.getHost() + ":" + AppConfig.getPort() + "/";
        RetrofitService protocolService = RetrofitFactory.getRetrofit(url).create(RetrofitService.class);
        File file = new File(mVideoPath);
        String accessToken = SDKSharedPreferences.getInstance().getAccessToken();
        String fileName = file.getPath();//获取文件路径及后缀
        // The suffix is taken from the last dot in the path, so /x/clip.mp4 gives .mp4 and a
        // stream id of <current millis>.mp4. The .mp4 default applies only when the path string is
        // empty.
        String suffix = TextUtils.isEmpty(fileName) ? ".mp4" : fileName.substring(fileName.lastIndexOf("."));
        fileName = System.currentTimeMillis() + suffix;
        MultipartBody.Part streamIdPart = MultipartBody.Part.createFormData("streamid", fileName);
        MultipartBody.Part jsonPart = MultipartBody.Part.createFormData("json", "json");
        // The MD5 is worked out here, before the request is queued.
        MultipartBody.Part md5Part = MultipartBody.Part.createFormData("md5", Md5Util.getFileMd5(mVideoPath));
        RequestBody fileRequestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        MultipartBody.Part filePart = MultipartBody.Part.createFormData("file", file.getName(), fileRequestBody);
        protocolService.uploadVideoResource(accessToken, filePart, streamIdPart, jsonPart, md5Part).enqueue(new Callback<VideoResponse>() {
            @Override
            public void onResponse(Call<VideoResponse> call, Response<VideoResponse> response) {
                // Success needs HTTP 200 and a body. Anything else, like a transport failure,
                // dismisses the dialog and reports that the upload failed.
                if (response != null && response.body() != null && response.code() == HttpURLConnection.HTTP_OK) {
                    VideoResponse resp = response.body();
                    ReleaseDynamicRequest requestModel = new ReleaseDynamicRequest();
                    requestModel.setChannelId("701");
                    requestModel.setArticleType(2);
                    requestModel.setMediaPath(resp.getUrl());
                    requestModel.setVideoCover(resp.getDownloadUrlThumb());
                    // Milliseconds are truncated to whole seconds, so 65400 ms becomes 65.
                    requestModel.setMediaTime((int) (mediaTime / 1000));
                    requestModel.setArticleAuthorType(articleAuthorType);
                    requestModel.setArticleContent(text);
                    uploadRequestData(requestModel);
                } else {
                    LoadingDialog.dismiss();
                    GlobalToastUtils.showNormalShort("视频上传失败,请稍后重试");
                }
            }

            @Override
            public void onFailure(Call<VideoResponse> call, Throwable t) {
                LoadingDialog.dismiss();
                GlobalToastUtils.showNormalShort("视频上传失败,请稍后重试");
            }
        });
    }

    /**
     * 查询当前用户是否可以以组织身份发布动态
     */
    private void requestOrganizePermission() {
        String domain = RoleManagerUtil.getInstance().getDomain();
        // Nothing to check when posting as an individual. The author type stays 0 and the role
        // label stays disabled.
        if (isPersonal || TextUtils.isEmpty(domain)) {
            return;
        }
        LoadingDialog.show(this, "");
        String url = "http://" + AppConfig.getHost() + ":" + AppConfig.getPort() + "/";
        String account = AppConfig.getAccount();
        // Fetches the current account's user info. Its article admin flag decides whether the
        // organization choice is open.
        RetrofitFactory.getRetrofit(url).create(RetrofitService.class).getUserInfo(account).enqueue(new Callback<BaseResponse<UserInfoResp>>() {
            @Override
            public void onResponse(Call<BaseResponse<UserInfoResp>> call, Response<BaseResponse<UserInfoResp>> response) {
                LoadingDialog.dismiss();
                // A reply without a result leaves the label and author type as initView set them.
                if (response != null && response.body() != null && response.body().getResult() != null) {
                    boolean articleAdmin = response.body().getResult().isArticleAdmin();
                    // Admins may switch author through the role screen. Others see the label
                    // dimmed and cannot tap it.
                    tvSelectRole.setEnabled(articleAdmin ? true : false);
                    tvSelectRole.setAlpha(articleAdmin ? 1.0f : 0.7f);
                    // Inside an organization, a user who is not an admin falls back to posting as
                    // an individual (type 0).
                    if (!isPersonal) {
                        tvSelectRole.setText(articleAdmin ? "发布主体：当前组织" : "发布主体：当前个人");
                        articleAuthorType = articleAdmin ? 1 : 0;
                    } else {
                        tvSelectRole.setText("发布主体：当前个人");
                        articleAuthorType = 0;
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseResponse<UserInfoResp>> call, Throwable t) {
                // After a failed check the user can only post as an individual.
                tvSelectRole.setText("发布主体：当前个人");
                articleAuthorType = 0;
                tvSelectRole.setEnabled(false);
                LoadingDialog.dismiss();
            }
        });
    }

    /**
     * Uploads one image as a multipart part under a fresh png-named stream id. The JSON reply
     * supplies its download URL and thumbnail URL.
     */
    private void uploadImage(int index, String imagePath) {
        String fileName = "jsi_" + System.currentTimeMillis() + ".png";
        String baseUrl = "http://" + AppConfig.getHost() + ":" + AppConfig.getPort() + "/fileservice/ucstarftp/IxteroFileUploadServlet";
        String url = baseUrl + "?action=1&output=json";
        // The stream id travels in the query string, for example
        // ...?action=1&output=json&streamid=jsi_<millis>.png.
        String registerUrl = url + "&streamid=" + fileName;

        LogUtils.dTag("FACE", "上传图片:", registerUrl);
        // The base URL gets a trailing slash for Retrofit, while the full registerUrl is passed to
        // the call itself.
        RetrofitService protocolService = RetrofitFactory.getRetrofit(baseUrl + "/").create(RetrofitService.class);
        MultipartBody.Part part = MultipartBody.Part.createFormData("file", fileName, RequestBody.create(MediaType.parse("multipart/form-data"), new File(imagePath)));
        protocolService.getUploadRes(registerUrl, RequestBody.create(MediaType.parse("multipart/form-data"), "this is description"), part)
                .enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        String result = response.body();
                        if (response != null && response.code() == HttpURLConnection.HTTP_OK && !TextUtils.isEmpty(result)) {
                            JSONObject responseJson = JSON.parseObject(result);
                            String downloadUrl = responseJson.getString("downloadUrl");
                            String downloadUrlThumb = responseJson.getString("downloadUrlThumb");
                            // A reply without downloadUrl counts as a failure even with HTTP 200,
                            // whereas the thumbnail URL may be missing.
                            if (TextUtils.isEmpty(downloadUrl)) {
                                LoadingDialog.dismiss();
                                GlobalToastUtils.showNormalShort("图片上传失败,请稍后重试");
                                return;
                            }
                            // Results are stored in the order the callbacks arrive, so the saved
                            // index is what ties each resource to its place in the selection.
                            resourceList.add(new ReleaseDynamicRequest.ReleaseResource(index, downloadUrl, 0, downloadUrlThumb));
                            // Publishes only after every image has returned a URL. With 3 images
                            // the list has size 4, so the third successful callback sends the
                            // request. If any upload fails, the count is never reached and nothing
                            // is published in that attempt.
                            if (resourceList.size() == imageUrls.size() - 1) {
                                ReleaseDynamicRequest requestModel = new ReleaseDynamicRequest();
                                requestModel.setChannelId("701");
                                requestModel.setArticleType(1);
                                requestModel.setArticleAuthorType(articleAuthorType);
                                // The text is read again when the last upload completes, not
                                // captured when the release started.
                                requestModel.setArticleContent(etDynamicContent.getUploadFormatText());
                                requestModel.setResourceList(resourceList);
                                uploadRequestData(requestModel);
                            }
                        } else {
                            LoadingDialog.dismiss();
                            GlobalToastUtils.showNormalShort("图片上传失败,请稍后重试");
                        }
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        LoadingDialog.dismiss();
                        GlobalToastUtils.showNormalShort("图片上传失败,请稍后重试");
                    }
                });
    }

    /**
     * Final publish step shared by the text, image and video paths, and it dismisses the loading
     * dialog on both outcomes.
     */
    private void uploadRequestData(ReleaseDynamicRequest requestModel) {
        String url = "http://" + AppConfig.getHost() + ":" + AppConfig.getPort() + "/";
        RetrofitFactory.getRetrofit(url).create(RetrofitService.class).releaseDynamic(requestModel).enqueue(new Callback<BaseResponse<Object>>() {
            @Override
            public void onResponse(Call<BaseResponse<Object>> call, Response<BaseResponse<Object>> response) {
                LoadingDialog.dismiss();
                // Success is judged by the code inside the body, not by the HTTP status.
                if (response.body() == null || response.body().code != 200) {
                    GlobalToastUtils.showNormalShort("动态发布失败");
                } else {
                    // Posts an empty event under the refresh_dynamic_list tag, then returns
                    // RESULT_OK to the caller and closes.
                    RxBus.getDefault().post("", "refresh_dynamic_list");
                    setResult(RESULT_OK);
                    finish();
                }
            }

            @Override
            public void onFailure(Call<BaseResponse<Object>> call, Throwable t) {
                LoadingDialog.dismiss();
                GlobalToastUtils.showNormalShort("动态发布失败");
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // MPermission handles the result first. Only the first permission is then checked, and a
        // denial of it shows the settings dialog.
        MPermission.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
            authorizeDialog();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both handled requests need the returned Intent, so a missing one ends the method here.
        if (data == null) {
            return;
        }
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_SELECT_ROLE_CODE) { //更新发布主体
                // The chosen body's type becomes the author type. The label shows personal for 0
                // and organization for any other value.
                DynamicBodyModel bodyModel = (DynamicBodyModel) data.getSerializableExtra("select_body");
                if (bodyModel != null) {
                    articleAuthorType = bodyModel.type;
                    tvSelectRole.setText(articleAuthorType == 0 ? "发布主体：当前个人" : "发布主体：当前组织");
                }
            } else if (requestCode == 1) {
                ArrayList<String> result = data.getStringArrayListExtra("RESULT_DATA");
                if (result == null || result.size() <= 0) {
                    return;
                }
                UserInfoProvider.UserInfo userInfo;
                MentionsUser mentionsUser;
                for (String account : result) {
                    // Each selected account is looked up through the user info provider, and a
                    // mention built from its name and account is inserted into the text.
                    userInfo = LoginHelper.getUserInfoProvider().getUserInfo(account);
                    mentionsUser = new MentionsUser(userInfo.getName(), 0, userInfo.getAccount(), userInfo.getAccount());
                    etDynamicContent.insertMention(mentionsUser);
                }
            }
        }
    }

    @Override
    public void onClickDelete(View view, int position) {
        // Removes the tapped image and refreshes the grid. When only the placeholder is left, the
        // post falls back to text-only and the grid is hidden so the video button works again.
        imageUrls.remove(position);
        imageAdapter.setNewData(imageUrls);
        if (imageUrls.size() == 1) {
            selectType = 0;
            mRecyclerView.setVisibility(View.GONE);
        }
    }

    public void onImagePermissionSuccess() {
        selectType = 1;
        // The limit is 10 minus the list size, and the size counts the placeholder. With 3 images
        // the size is 4, so up to 6 more may be picked. The floor of 1 keeps the limit positive.
        ImagePicker.withMulti(presenter)//指定presenter
                .setMaxCount(Math.max(1, 10 - imageUrls.size()))//设置最大选择图片数目
                .setColumnCount(4)//设置列数量
                .mimeTypes(MimeType.ofImage())//设置要加载的文件类型
                .filterMimeTypes(MimeType.ofVideo())//设置要过滤的文件类型
                .showCamera(true)//显示拍照按钮
                .setPreview(true)//查看大图
                .setPreviewVideo(true)//预览大图过程中是否允许视频播放
                .setVideoSinglePick(true)//设置视频单独选择，不能与图片混选
                .setSinglePickImageOrVideoType(false)//设置图片或视频单选，不能混选
                .setSinglePickWithAutoComplete(false)//设置单张图片或视频直接完成选择
                .setOriginal(true)//设置显示原图按钮
                .setDefaultOriginal(false)//设置是否默认原图
                .setSelectMode(0)
                .setLastImageList(null)//已选择的图片
                .setShieldList(null)//已屏蔽的图片
                .pick(this, imageItems -> {
                    //图片选择结果回调
                    mVideoPath = "";
                    // Showing the grid and hiding the video block puts the screen into image mode.
                    mRecyclerView.setVisibility(View.VISIBLE);
                    videoLayout.setVisibility(View.GONE);
                    for (ImageItem item : imageItems) {
                        // Inserting at size minus one keeps the placeholder last, so [a, +] plus b
                        // becomes [a, b, +].
                        imageUrls.add(imageUrls.size() - 1, item.getPath());
                    }
                    // Image mode holds only while at least one real image is present.
                    this.selectType = imageUrls != null && imageUrls.size() > 1 ? 1 : 0;
                    // With 9 images plus the placeholder, the grid gets only the first 9 entries,
                    // so the add tile disappears.
                    if (imageUrls.size() == 10) {
                        imageAdapter.setNewData(imageUrls.subList(0, 9));
                    } else {
                        imageAdapter.setNewData(imageUrls);
                    }
                    imageAdapter.notifyDataSetChanged();
                });
    }

    public void onVideoPermissionSuccess() {
        this.selectType = 2;
        ImagePicker.withMulti(presenter)
                .setMaxCount(1)//设置最大选择数目
                .setColumnCount(4)//设置列数
                .mimeTypes(MimeType.ofVideo())//设置要加载的文件类型
                .filterMimeTypes(MimeType.ofImage())//设置要过滤的文件类型
                .showCamera(true)//显示拍照项
                .setPreview(true)//设置是否查看大图
                .setPreviewVideo(true)//预览大图过程中是否允许视频播放
                .setVideoSinglePick(true)//设置视频单独选择（不能与图片混选）
                .setSinglePickImageOrVideoType(false)//设置图片或视频单选，不能混选
                .setSinglePickWithAutoComplete(false)//设置单张图片或视频直接完成选择
                .setOriginal(true)//设置显示原图按钮
                .setDefaultOriginal(false)//设置原图选择框
                .setSelectMode(0)
                .setMaxVideoDuration(300000)//设置最大视频时长
                .setMinVideoDuration(1000)//设置最小视频时长
                .setLastImageList(null)//已选择的图片
                .setShieldList(null)//已屏蔽的图片
                .pick(this, imageItems -> {
                    //视频选择结果回调
                    ImageItem item = imageItems.get(0);
                    // Only the first picked item is used, matching the limit of one.
                    if (item == null) {
                        return;
                    }
                    mVideoPath = item.path;
                    mediaTime = item.duration;
                    // The label is formatted from whole seconds, so a duration of 65400 ms formats
                    // from 65.
                    tvMediaTime.setText(TimeFormatUtils.formatDuration((int) (mediaTime / 1000)));
                    // Clears the adapter's list and hides the grid, putting the screen into video
                    // mode.
                    imageAdapter.getData().clear();
                    mRecyclerView.setVisibility(View.GONE);
                    videoLayout.setVisibility(View.VISIBLE);
                    this.selectType = TextUtils.isEmpty(mVideoPath) ? 0 : 2;
                    // The thumbnail is decoded only to measure the frame size. If no thumbnail can
                    // be made, the cover loads at the layout's current size.
                    Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(mVideoPath, MediaStore.Video.Thumbnails.FULL_SCREEN_KIND);
                    if (bitmap == null) {
                        Glide.with(this).load(mVideoPath).into(ivVideoCover);
                        return;
                    }
                    float frameWidth = bitmap.getWidth() * 1.0f / bitmap.getHeight(); //视频宽高比
                    int width = ScreenUtil.getScreenWidth(getApplication());
                    // The box is two thirds of the screen width when the frame is wider than the
                    // screen, otherwise half, and its height keeps the frame's aspect ratio. On a
                    // 1080 px screen a 1920x1080 frame gives 712 by 400, and a 720x1280 frame
                    // gives 540 by 960.
                    int resultWidth = (int) ((bitmap.getWidth() > width ? 0.66f : 0.5f) * width); //video显示区域宽度
                    int resultHeight = (int) (resultWidth / frameWidth); //video显示区域高度
                    ViewGroup.LayoutParams layoutParams = videoLayout.getLayoutParams();
                    layoutParams.width = resultWidth;
                    layoutParams.height = resultHeight;
                    videoLayout.setLayoutParams(layoutParams);
                    Glide.with(this).load(mVideoPath).into(ivVideoCover);
                });
    }

    @Override
    public void onClickImage(View view, List<String> getPaths, int position) {
        // Only the placeholder tile, recognised by its lingzhuyun prefix and addImage text, opens
        // the picker. Taps on real images do nothing here.
        String image = getPaths.get(position);
        if (!TextUtils.isEmpty(image) && image.startsWith("lingzhuyun") && image.contains("addImage")) {
            onImagePermissionSuccess();
        }
    }
}
