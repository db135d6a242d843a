/*
 * Collects a refusal reason for an item passed in as an AllyHandleModel and submits it through
 * auditApply. The JSON body holds the trimmed reason as extend, flag 2 and the item's uri. A reply
 * with code 200 returns RESULT_OK together with the caller's list position, then closes the
 * screen; any other reply shows a toast and keeps the screen open so the user can retry.
 */
package com.teldadex.zhihui.ally.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.teldadex.sdk.uikit.AppConfig;
import com.teldadex.sdk.uikit.common.activity.UI;
import com.teldadex.sdk.uikit.common.ui.dialog.LoadingDialog;
import com.teldadex.sdk.uikit.model.ToolBarOptions;
import com.teldadex.zhihui.R;
import com.teldadex.zhihui.ally.model.AllyHandleModel;
import com.teldadex.zhihui.login.RetrofitService;
import com.teldadex.zhihui.retrofit.BaseResponse;
import com.teldadex.zhihui.utils.retrofit.RetrofitFactory;
import com.tencent.liteav.GlobalToastUtils;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 拒绝
 */
public class RefuseAllyActivity extends UI implements View.OnClickListener {

    private TextView commitButton;

    private EditText reasonInput;

    //传递过来的model
    private AllyHandleModel handleModel;
    /**
     * The caller's row index is echoed back in the result; it is -1 when the Intent lacks it.
     */
    private int clickPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refuse_ally);
        initView();
    }

    //初始化
    private void initView() {
        ToolBarOptions toolbarOptions = new ToolBarOptions();
        // A single space keeps the toolbar title visually blank.
        toolbarOptions.title = " ";
        setToolBar(R.id.toolbar, toolbarOptions);
        // The model must be present, because submitRefusal reads its uri without a null check.
        handleModel = (AllyHandleModel) getIntent().getSerializableExtra("click_item");
        clickPosition = getIntent().getIntExtra("click_position", -1);
        TextView allyNameView = findViewById(R.id.tvAllyName);
        reasonInput = findViewById(R.id.etRefuseReason);
        commitButton = findViewById(R.id.tvAllyCommit);
        commitButton.setOnClickListener(this);
    }

    //提交拒绝理由
    private void submitRefusal() {
        // Blank input, including whitespace only, is rejected before any request is made.
        String extend = reasonInput.getText().toString().trim();
        if (TextUtils.isEmpty(extend)) {
            GlobalToastUtils.showNormalShort("请输入拒绝理由");
            return;
        }
        // The base URL uses AppConfig.getHost and getPort, a different host and port pair from the
        // server host used by NewAllyClassActivity.
        String baseUrl = "http://" + AppConfig.getHost() + ":" + AppConfig.getPort() + "/";
        RetrofitService userService = RetrofitFactory.getRetrofit(baseUrl).create(RetrofitService.class);
        LoadingDialog.show(this, "");
        JsonObject object = new JsonObject();
        object.addProperty("extend", extend);
        // The flag is fixed at 2 for this screen; only the reason and uri vary.
        object.addProperty("flag", 2);
        object.addProperty("uri", handleModel.getUri());
        userService.auditApply(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), object.toString())).enqueue(new Callback<BaseResponse<Object>>() {
            @Override
            public void onFailure(Call<BaseResponse<Object>> call, Throwable t) {
                LoadingDialog.dismiss();
                GlobalToastUtils.showNormalShort(R.string.net_error);
            }

            @Override
            public void onResponse(Call<BaseResponse<Object>> call, Response<BaseResponse<Object>> response) {
                LoadingDialog.dismiss();
                BaseResponse<Object> body = response.body();
                if (body != null) {
                    // Success returns the original click_position so the caller can identify which
                    // row was handled.
                    if (body.code == 200) {
                        Intent intent = new Intent();
                        intent.putExtra("click_position", clickPosition);
                        setResult(Activity.RESULT_OK, intent);
                        RefuseAllyActivity.this.finish();
                    } else {
                        GlobalToastUtils.showNormalShort(body.message);
                    }
                } else {
                    // A missing body gets the same network-error toast as a failed call.
                    GlobalToastUtils.showNormalShort(R.string.net_error);
                }
            }
        });
    }

    //点击事件
    @Override
    public void onClick(View v) {
        // The commit view is the only one handled; clicks on any other view are ignored.
        switch (v.getId()) {
            case R.id.tvAllyCommit:
                submitRefusal();
                break;
        }
    }

    //启动页面
    public static void start(Activity activity, AllyHandleModel handleModel, int clickPosition, int requestCode) {
        Intent intent = new Intent(activity, RefuseAllyActivity.class);
        intent.putExtra("click_item", handleModel);
        intent.putExtra("click_position", clickPosition);
        activity.startActivityForResult(intent, requestCode);
    }
}
