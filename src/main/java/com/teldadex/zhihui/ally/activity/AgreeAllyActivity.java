/*
 * Shows one pending join application so the user can approve it, with the team name prefilled from
 * the applicant's franchisee name and an optional parent chosen on a picker screen, then posts an
 * audit request. The model and list position arrive as "click_item" and "click_position" extras
 * through start(). onActivityResult stores the chosen parent in parentId/parentName, and
 * submitApply sends that id as pgroupId. On a server code of 200 the activity finishes with
 * RESULT_OK and echoes the same click_position, so the calling list can remove that row.
 */
package com.teldadex.zhihui.ally.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.google.gson.JsonObject;
import com.teldadex.sdk.uikit.common.activity.UI;
import com.teldadex.sdk.uikit.common.ui.dialog.LoadingDialog;
import com.teldadex.sdk.uikit.AppConfig;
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
 * 批准加盟
 *
 */
public class AgreeAllyActivity extends UI implements View.OnClickListener {
    /**
     * Stays empty, so pgroupId is sent as an empty string, until a non-empty parent name comes
     * back in the request-code-325 result.
     */
    private String parentId = "";
    private String parentName = "";

    private TextView applyUserNameView;
    private TextView belongNameView;
    private EditText groupNameEdit;
    private AllyHandleModel handleModel;
    /**
     * Defaults to -1 when the extra is missing and is returned unchanged on success; the caller
     * ignores -1.
     */
    private int clickPosition;

    private void initView() {
        ToolBarOptions options = new ToolBarOptions();
        options.title = " ";
        setToolBar(R.id.toolbar, options);
        // initView dereferences handleModel here and submitApply does again, so the activity must
        // be opened through start() with a non-null model.
        handleModel = (AllyHandleModel) getIntent().getSerializableExtra("click_item");
        clickPosition = getIntent().getIntExtra("click_position", -1);
        applyUserNameView = findViewById(R.id.tvAllyName);
        groupNameEdit = findViewById(R.id.etAllyGroupName);
        belongNameView = findViewById(R.id.tvBelongName);
        findViewById(R.id.rlBelongClass).setOnClickListener(this);
        findViewById(R.id.tvAllyCommit).setOnClickListener(this);
        applyUserNameView.setText(handleModel.getApplyUserName());

        // The franchisee name only prefills the editable field; whatever the user leaves there is
        // what gets submitted.
        groupNameEdit.setText(handleModel.getFranchiseeName());
    }

    private void submitApply() {
        // Trimming makes a whitespace-only name count as empty, which blocks the request with a
        // toast.
        String groupName = groupNameEdit.getText().toString().trim();
        if (TextUtils.isEmpty(groupName)) {
            GlobalToastUtils.showNormalShort("请输入团队名称");
            return;
        }
        RetrofitService service = RetrofitFactory.getRetrofit("http://" + AppConfig.getServerHost() + ":" + AppConfig.getServerPort() + "/").create(RetrofitService.class);
        // The dialog is shown before enqueue, and every callback path dismisses it first, so it
        // cannot outlive the request.
        LoadingDialog.showLoading(this, "");
        JsonObject object = new JsonObject();
        object.addProperty("groupName", groupName);
        object.addProperty("pgroupId", parentId);
        // This screen always sends flag 1, and uri identifies the application being audited.
        object.addProperty("flag", 1);
        object.addProperty("uri", handleModel.getUri());
        service.auditApply(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), object.toString())).enqueue(new Callback<BaseResponse<Object>>() {
            @Override
            public void onFailure(Call<BaseResponse<Object>> call, Throwable t) {
                LoadingDialog.dismissLoading();
                GlobalToastUtils.showNormalShort(R.string.net_error);
            }

            @Override
            public void onResponse(Call<BaseResponse<Object>> call, Response<BaseResponse<Object>> response) {
                LoadingDialog.dismissLoading();
                // Retrofit gives a null body for non-2xx HTTP responses, so those fall through to
                // the generic net_error toast.
                BaseResponse body = response.body();
                if (body != null) {
                    // Only code 200 closes the screen with a result; any other code shows the
                    // server's message and keeps the form open for another try.
                    if (body.code == 200) {
                        Intent intent = new Intent();
                        intent.putExtra("click_position", clickPosition);
                        setResult(RESULT_OK, intent);
                        finish();
                    } else {
                        GlobalToastUtils.showNormalShort(body.message);
                    }
                } else {
                    GlobalToastUtils.showNormalShort(R.string.net_error);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or data-less results leave the previous parent selection unchanged.
        if (resultCode == RESULT_OK && data != null) {
            if (requestCode == 325) {
                parentName = data.getStringExtra("parentName");
                parentId = data.getStringExtra("parentID");
                // An empty returned name counts as "no parent": "暂无" is shown and parentId is
                // cleared so an earlier choice is not sent.
                if (!TextUtils.isEmpty(parentName)) {
                    belongNameView.setText(parentName);
                } else {
                    belongNameView.setText("暂无");
                    parentId = "";
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rlBelongClass:
                // The parent selection comes back through the request-code-325 branch of
                // onActivityResult.
                SelectAllyActivity.start(this,"", "", "", "选择分类");
                break;
            case R.id.tvAllyCommit:
                submitApply();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, because initView looks up its views.
        setContentView(R.layout.activity_agree_ally);
        initView();
    }

    /**
     * The caller supplies the request code (AllyHandleActivity uses 230), and the model is read
     * back with getSerializableExtra.
     */
    public static void start(Activity activity, AllyHandleModel model, int clickPosition, int requestCode) {
        Intent intent = new Intent(activity, AgreeAllyActivity.class);
        intent.putExtra("click_item", model);
        intent.putExtra("click_position", clickPosition);
        activity.startActivityForResult(intent, requestCode);
    }
}
