/*
 * Collects a complaint text and a set of photos, then submits them to the server set in AppConfig.
 * The photo list always ends with an empty PhotoInfo that the adapter shows as the add slot.
 * Photos from the image picker are inserted just before that slot, and deletes come back through
 * the adapter listener. Pressing save checks the text, shows a loading dialog and starts a chain
 * of asynchronous uploads, where each successful callback starts the next photo. The download URLs
 * collected in pictureNos are sent with the text after the last upload, and any failure dismisses
 * the dialog and ends the chain.
 */
package com.teldadex.zhihui.main.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.teldadex.sdk.uikit.AppConfig;
import com.teldadex.sdk.uikit.common.activity.UI;
import com.teldadex.sdk.uikit.common.media.picker.PickImageHelper;
import com.teldadex.sdk.uikit.common.media.picker.model.PhotoInfo;
import com.teldadex.sdk.uikit.common.ui.dialog.LoadingDialog;
import com.teldadex.sdk.uikit.model.ToolBarOptions;
import com.teldadex.sdk.uikit.util.text.string.StringUtils;
import com.teldadex.zhihui.R;
import com.teldadex.zhihui.login.RetrofitService;
import com.teldadex.zhihui.retrofit.BaseResponse;
import com.teldadex.zhihui.utils.retrofit.RetrofitFactory;
import com.teldadex.zhihui.main.adapter.ComplaintPictureAdapter;
import com.tencent.liteav.GlobalToastUtils;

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
 *  投诉举报
 */
@Route(path = "/app/ComplaintReportActivity")
public class ComplaintReportActivity extends UI implements View.OnClickListener, ComplaintPictureAdapter.OnPictureListener {

    private EditText contentInput;
    private RecyclerView imageRecycler;
    /**
     * Picked photos followed by one empty PhotoInfo acting as the add slot; every index rule below
     * relies on that last element, so pictures.size() - 1 is the photo count.
     */
    private List<PhotoInfo> pictures = new ArrayList<>();
    /**
     * Download URLs returned by the file servlet, in upload order; cleared before each submit so a
     * retry after a failure starts from an empty list.
     */
    private List<String> pictureNos = new ArrayList<>();
    private ComplaintPictureAdapter imageAdapter;
    private StaggeredGridLayoutManager layoutManager;
    /**
     * Trimmed text captured at submit time and read later by sendReport once all uploads have
     * finished.
     */
    private String reportText;

    /**
     * Launches the screen with no extras.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, ComplaintReportActivity.class);
        context.startActivity(intent);
    }

    private void initView() {
        ToolBarOptions o = new ToolBarOptions();
        o.title = " ";
        setToolBar(R.id.toolbar, o);
        contentInput = findViewById(R.id.etReportContent);
        imageRecycler = findViewById(R.id.rvImage);
        layoutManager = new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL);
        imageRecycler.setLayoutManager(layoutManager);

        // 初始化
        PhotoInfo info = new PhotoInfo();
        // The empty entry is the add slot and must stay last; without it onPictureClick and
        // uploadPicture would treat the final real photo as the slot.
        pictures.add(info);
        imageAdapter = new ComplaintPictureAdapter(imageRecycler, pictures, this);
        imageRecycler.setAdapter(imageAdapter);
        findViewById(R.id.btnSaveReport).setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complaint_report);
        initView();
    }

    @Override
    public void onDeleteClick(int position) {
        // Removing an earlier position shifts the add slot down by one, so it stays the last
        // element.
        pictures.remove(position);
        imageAdapter.setNewData(pictures);
    }

    @Override
    public void onPictureClick(int position) {
        // Only a tap on the last cell, the add slot, opens the picker; taps on photos are ignored
        // here.
        if (position == pictures.size() - 1) {
            PickImageHelper.PickImageOption option = new PickImageHelper.PickImageOption();
            option.titleResId = R.string.complaint_report;
            option.crop = false;
            option.multiSelect = false;
            // Remaining room out of nine photos: with only the slot, size is 1 and the limit is 9;
            // with four photos it is 10 - 5 = 5.
            option.multiSelectMaxCount = 10 - pictures.size();
            option.cropOutputImageWidth = 720;
            option.cropOutputImageHeight = 720;
            // 320 is the request code that onActivityResult matches.
            PickImageHelper.showPickDialog(this, 320, option);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result with no data leaves the list unchanged.
        if (data == null) {
            return;
        }
        if (requestCode == 320) {
            // The picker result is read as a list under selected_image_list first, then as a
            // single path under file_path.
            final List<PhotoInfo> selected = (List<PhotoInfo>) data.getSerializableExtra("selected_image_list");
            if (selected != null && selected.size() > 0) {
                for (PhotoInfo p : selected) {
                    // Inserting at size() - 1 puts each photo before the add slot, so the slot
                    // stays last.
                    pictures.add(pictures.size() - 1, p);
                }
                // Ten entries means nine photos plus the slot; only the first nine are shown,
                // which hides the add slot so no more can be picked.
                if( pictures.size() == 10 ) {
                    imageAdapter.setNewData(pictures.subList( 0, 9 ));
                } else {
                    imageAdapter.setNewData(pictures);
                }
            } else {
                // Fallback when only one file path is returned; an empty path means nothing was
                // chosen.
                final String filePath = data.getStringExtra("file_path");
                if (StringUtils.isEmpty(filePath)) {
                    return;
                }
                PhotoInfo p = new PhotoInfo();
                p.setAbsolutePath(filePath);
                pictures.add(pictures.size() - 1, p);
                if( pictures.size() == 10 ) {
                    imageAdapter.setNewData(pictures.subList( 0, 9 ));
                } else {
                    imageAdapter.setNewData(pictures);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnSaveReport) {
            // Trimmed, so whitespace-only input counts as empty and is refused before any upload
            // starts.
            reportText = contentInput.getText().toString().trim();
            if (TextUtils.isEmpty(reportText)) {
                GlobalToastUtils.showNormalShort("请输入投诉内容");
                return;
            }
            LoadingDialog.show(this, "数据上传中...");
            // Clearing the list and starting at index 0 keeps the URLs in step with the current
            // photos only.
            pictureNos.clear();
            uploadPicture(0);
        }
    }

    // the pictures (all but the add slot at the end) go to the file servlet one by one, then the
    // complaint goes with their addresses
    private void uploadPicture(int index) {
        // Stops at the add slot: with three photos size is 4, so indexes 0, 1 and 2 upload and
        // index 3 sends the report; with no photos size is 1 and the report goes out at once with
        // an empty picture list.
        if (index >= pictures.size() - 1) {
            sendReport();
            return;
        }
        // The millisecond timestamp in the name is also passed as streamid in the query, so each
        // upload in the chain gets its own name.
        String fileName = "complaint_" + System.currentTimeMillis() + ".jpg";
        String baseUrl = "http://" + AppConfig.getHost() + ":" + AppConfig.getPort() + "/fileservice/ucstarftp/IxteroFileUploadServlet";
        MultipartBody.Part part = MultipartBody.Part.createFormData("file", fileName,
                RequestBody.create(MediaType.parse("multipart/form-data"), new File(pictures.get(index).getAbsolutePath())));
        RetrofitFactory.getRetrofit(baseUrl + "/").create(RetrofitService.class)
                .getUploadRes(baseUrl + "?action=1&output=json&streamid=" + fileName,
                        RequestBody.create(MediaType.parse("multipart/form-data"), "complaint picture"), part)
                .enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        // A URL is taken only from an HTTP 200 body, from its downloadUrl field;
                        // anything else leaves it null.
                        String url = response.code() == HttpURLConnection.HTTP_OK && response.body() != null
                                ? JSON.parseObject(response.body()).getString("downloadUrl") : null;
                        if (TextUtils.isEmpty(url)) {
                            // Routed to onFailure with a null throwable, so a missing URL ends the
                            // chain the same way a network error does and no report is sent.
                            onFailure(call, null);
                            return;
                        }
                        pictureNos.add(url);
                        // The next upload starts only from this callback, so photos go strictly
                        // one after another in list order.
                        uploadPicture(index + 1);
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        // Closes the dialog opened in onClick; pressing save again restarts from
                        // the first photo.
                        LoadingDialog.dismiss();
                        GlobalToastUtils.showNormalShort("图片上传失败,请稍后重试");
                    }
                });
    }

    private void sendReport() {
        JSONObject body = new JSONObject();
        body.put("content", reportText);
        // URLs in the same order as the photos in the grid.
        body.put("pictures", pictureNos);
        RetrofitFactory.getRetrofit("http://" + AppConfig.getHost() + ":" + AppConfig.getPort() + "/").create(RetrofitService.class)
                .complaintsReport(RequestBody.create(MediaType.parse("application/json"), body.toJSONString()))
                .enqueue(new Callback<BaseResponse<String>>() {
                    @Override
                    public void onResponse(Call<BaseResponse<String>> call, Response<BaseResponse<String>> response) {
                        LoadingDialog.dismiss();
                        // Success needs a body whose code field is 200, not just an HTTP 200, and
                        // then the screen closes.
                        if (response.body() != null && response.body().code == 200) {
                            GlobalToastUtils.showNormalShort("感谢您的反馈，我们已经收到您的投诉举报内容，将尽快核实后给您反馈。");
                            finish();
                        } else {
                            // Shows the server's message when a body exists, otherwise the generic
                            // network text.
                            GlobalToastUtils.showNormalShort(response.body() != null ? response.body().message
                                    : getString(R.string.network_is_not_available));
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseResponse<String>> call, Throwable t) {
                        LoadingDialog.dismiss();
                        GlobalToastUtils.showNormalShort(R.string.network_is_not_available);
                    }
                });
    }
}
