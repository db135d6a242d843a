/*
 * Manages a list of job positions held on the configured server. On creation it loads the list
 * into a JobManageAdapter, then lets the user add, rename or delete entries through input and
 * confirm dialogs. Each action builds a Retrofit service from the host and port in AppConfig and
 * enqueues an asynchronous call. The callbacks change the adapter's data in place rather than
 * reloading the whole list. The server identifies a row by the model's uri, while local changes
 * are applied by adapter position.
 */
package com.teldadex.zhihui.contact.activity;

import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.teldadex.sdk.uikit.common.activity.UI;
import com.teldadex.sdk.uikit.common.ui.dialog.ConfirmDialog;
import com.teldadex.sdk.uikit.common.ui.dialog.InputDialog;
import com.teldadex.sdk.uikit.common.ui.dialog.LoadingDialog;
import com.teldadex.sdk.uikit.AppConfig;
import com.teldadex.sdk.uikit.model.ToolBarOptions;
import com.teldadex.zhihui.R;
import com.teldadex.zhihui.contact.adapter.JobManageAdapter;
import com.teldadex.zhihui.contact.model.JobMangeModel;
import com.teldadex.zhihui.login.RetrofitService;
import com.teldadex.zhihui.retrofit.BaseResponse;
import com.teldadex.zhihui.utils.retrofit.RetrofitFactory;
import com.tencent.liteav.GlobalToastUtils;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Serves as both the adapter's edit/delete listener and the click handler for the add button.
 */
public class ContactJobManageActivity extends UI implements JobManageAdapter.OnJobActionListener, View.OnClickListener {

    private RecyclerView recyclerView;
    private JobManageAdapter adapter;
    private View emptyView;
    /**
     * These dialogs are kept in fields so a second tap while one is showing returns early instead
     * of stacking another dialog, and so the add callback can reach the add dialog.
     */
    private InputDialog addDialog, editDialog;
    private ConfirmDialog deleteDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_job_manage);
        initView();
    }

    private void initView() {
        ToolBarOptions options = new ToolBarOptions();
        options.title = " ";
        setToolBar(R.id.toolbar, options);
        // Inflated without a parent and handed to the adapter, which shows it when its data is
        // empty; showEmptyMessage writes its text.
        emptyView = LayoutInflater.from(this).inflate(R.layout.item_no_date_default, null);
        findViewById(R.id.btnAddNewJob).setOnClickListener(this);
        recyclerView = findViewById(R.id.rvJobManage);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new JobManageAdapter(recyclerView);
        adapter.setEmptyView(emptyView);
        recyclerView.setAdapter(adapter);
        adapter.setOnActionListener(this);
        // The request starts only after the adapter and empty view exist, because the callbacks
        // write to both.
        loadJobList();
    }

    private void loadJobList() {
        LoadingDialog.showLoading(this, "");
        String domainAddress = "http://" + AppConfig.getServerHost() + ":" + AppConfig.getServerPort() + "/";
        RetrofitService retrofitService = RetrofitFactory.getRetrofit(domainAddress).create(RetrofitService.class);
        retrofitService.jobManageList()
                .enqueue(new Callback<BaseResponse<List<JobMangeModel>>>() {
                    @Override
                    public void onFailure(
                            Call<BaseResponse<List<JobMangeModel>>> call,
                            Throwable t
                    ) {
                        // On network failure the list is cleared, the error text goes into the
                        // empty view, and the add button is hidden.
                        showEmptyMessage("岗位获取失败,请稍后重试");
                        findViewById(R.id.btnAddNewJob).setVisibility(View.GONE);
                    }

                    @Override
                    public void onResponse(
                            Call<BaseResponse<List<JobMangeModel>>> call,
                            Response<BaseResponse<List<JobMangeModel>>> response
                    ) {
                        // Retrofit gives a null body for non-2xx HTTP responses, and that case is
                        // handled the same as a non-200 application code.
                        BaseResponse<List<JobMangeModel>> baseResponse = response.body();
                        if (baseResponse != null) {
                            if (baseResponse.getCode() == 200) {
                                // The returned list replaces the adapter data; an empty list makes
                                // the adapter show the empty view.
                                adapter.setNewData(baseResponse.result);
                                adapter.notifyDataSetChanged();
                            } else {
                                showEmptyMessage("岗位获取失败,请稍后重试");
                                findViewById(R.id.btnAddNewJob).setVisibility(View.GONE);
                            }
                        } else {
                            showEmptyMessage("岗位获取失败,请稍后重试");
                            findViewById(R.id.btnAddNewJob).setVisibility(View.GONE);
                        }
                        // Dismissed on every response path; the failure branches have already
                        // dismissed it once through showEmptyMessage.
                        LoadingDialog.dismissLoading();
                    }
                });
    }

    /**
     * Clears the adapter so its empty view shows, sets the message there, and dismisses the
     * loading dialog, so one call fully ends a failed load.
     */
    private void showEmptyMessage(String message) {
        adapter.setNewData(null);
        TextView textView = emptyView.findViewById(R.id.tvEmptyMessage);
        textView.setText(message);
        adapter.notifyDataSetChanged();
        LoadingDialog.dismissLoading();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnAddNewJob:
                // Stops a second add dialog from opening while one is visible.
                if (addDialog != null && addDialog.isShowing()) {
                    return;
                }
                addDialog = new InputDialog(this);
                addDialog.setTitleText("新增岗位");
                addDialog.setHintText("请输入岗位名称");
                // Input is capped at 12 characters; what the false flag does is decided inside
                // InputDialog.
                addDialog.setMaxLength(12, false);
                addDialog.setInputType(InputType.TYPE_CLASS_TEXT);
                addDialog.setNegativeButton(com.teldadex.zhihui.R.string.cancel, view -> {
                    addDialog.dismiss();
                });
                addDialog.setPositiveButton(com.teldadex.zhihui.R.string.ok, view -> {
                    String inputName = addDialog.getInputText();
                    // Empty input keeps the dialog open and shows a prompt toast; only non-empty
                    // text dismisses the dialog and sends the request.
                    if (TextUtils.isEmpty(inputName)) {
                        GlobalToastUtils.showNormalShort("请输入岗位名称");
                        return;
                    }
                    addDialog.dismiss();
                    addJob(inputName);
                });
                addDialog.setCanceledOnTouchOutside(false);
                addDialog.show();
                break;
            default:
                break;
        }
    }

    /**
     * Sends the new name. On success it appends a local model whose uri is the value the server
     * returned and whose name is the typed text, so the list grows without a reload.
     */
    private void addJob(String jobName) {
        LoadingDialog.showLoading(this, "");
        String domainAddress = "http://" + AppConfig.getServerHost() + ":" + AppConfig.getServerPort() + "/";
        RetrofitService retrofitService = RetrofitFactory.getRetrofit(domainAddress).create(RetrofitService.class);
        retrofitService.addNewDuty(jobName)
                .enqueue(new Callback<BaseResponse<String>>() {
                    @Override
                    public void onFailure(
                            Call<BaseResponse<String>> call,
                            Throwable t
                    ) {
                        LoadingDialog.dismissLoading();
                        GlobalToastUtils.showErrorShort("新增失败");
                    }

                    @Override
                    public void onResponse(
                            Call<BaseResponse<String>> call,
                            Response<BaseResponse<String>> response
                    ) {
                        BaseResponse<String> baseResponse = response.body();
                        if (baseResponse != null) {
                            String duty = baseResponse.result;
                            // Success needs both code 200 and a non-empty result, because that
                            // result becomes the new row's uri.
                            if (!TextUtils.isEmpty(duty) && baseResponse.getCode() == 200) {
                                GlobalToastUtils.showSuccessShort("新增岗位成功");
                                JobMangeModel model = new JobMangeModel();
                                model.setUri(duty);
                                model.setName(jobName);
                                adapter.addData(model);
                                // The new row is the last one: after adding to three rows the
                                // count is 4, so position 3 is refreshed and scrolled into view.
                                int position = adapter.getItemCount() - 1;
                                adapter.notifyItemChanged(position);
                                recyclerView.scrollToPosition(position);
                            } else if (baseResponse.getCode() == 500
                                    || TextUtils.equals("0", duty)) {
                                // A code of 500 or a result of "0" is reported as a duplicate
                                // name, and the add dialog's text is cleared.
                                if (addDialog != null) {
                                    addDialog.setInputText("");
                                }
                                GlobalToastUtils.showErrorShort("该岗位已经存在");
                            } else {
                                GlobalToastUtils.showErrorShort("新增失败");
                            }
                        }
                        // A null body shows no toast, but the loading dialog is still dismissed.
                        LoadingDialog.dismissLoading();
                    }
                });
    }

    @Override
    public void onEdit(JobMangeModel model, View view, int position) {
        if (editDialog != null && editDialog.isShowing()) {
            return;
        }
        editDialog = new InputDialog(this);
        editDialog.setTitleText("修改岗位");
        editDialog.setInputText(model.getName());
        editDialog.setHintText("请输入岗位名称");
        editDialog.setInputType(InputType.TYPE_CLASS_TEXT);
        editDialog.setMaxLength(12, false);
        editDialog.setNegativeButton(R.string.cancel, button -> {
            editDialog.dismiss();
        });
        // Applies the same empty-name check as adding; the save button dismisses the dialog and
        // sends the rename.
        editDialog.setPositiveButton(R.string.save, button -> {
            String inputName = editDialog.getInputText();
            if (TextUtils.isEmpty(inputName)) {
                GlobalToastUtils.showNormalShort("请输入岗位名称");
                return;
            }
            editDialog.dismiss();
            updateJob(model, position, inputName);
        });
        editDialog.setCanceledOnTouchOutside(false);
        editDialog.show();
    }

    @Override
    public void onDelete(JobMangeModel model, View view, int position) {
        deleteDialog = new ConfirmDialog(this);
        deleteDialog.setMessageText(String.format("确定要删除 <%s> 岗位吗?", model.getName()));
        deleteDialog.setNegativeButton("取消", button -> {
            deleteDialog.dismiss();
        });
        deleteDialog.setPositiveButton("确定", button -> {
            deleteDialog.dismiss();
            deleteJob(model, position);
        });
        deleteDialog.setCanceledOnTouchOutside(false);
        deleteDialog.show();
    }

    /**
     * Sends the row's uri with the new name. On code 200 the model at the captured position is
     * renamed and only that row is refreshed. This request shows no loading dialog.
     */
    public void updateJob(JobMangeModel model, int position, String name) {
        String domainAddress = "http://" + AppConfig.getServerHost() + ":" + AppConfig.getServerPort() + "/";
        RetrofitService retrofitService = RetrofitFactory.getRetrofit(domainAddress).create(RetrofitService.class);
        retrofitService.updateJobDuty(model.getUri(), name)
                .enqueue(new Callback<BaseResponse<Object>>() {
                    @Override
                    public void onFailure(
                            Call<BaseResponse<Object>> call,
                            Throwable t
                    ) {
                        GlobalToastUtils.showErrorShort("岗位修改失败");
                    }

                    @Override
                    public void onResponse(
                            Call<BaseResponse<Object>> call,
                            Response<BaseResponse<Object>> response
                    ) {
                        BaseResponse<Object> baseResponse = response.body();
                        if (baseResponse != null && baseResponse.code == 200) {
                            GlobalToastUtils.showSuccessShort("岗位修改成功");
                            // Reads the row from the adapter's current data by position; this
                            // local variable hides the method's model parameter.
                            JobMangeModel model = adapter.getData().get(position);
                            model.setName(name);
                            adapter.notifyItemChanged(position);
                        } else {
                            GlobalToastUtils.showErrorShort("岗位修改失败");
                        }
                    }
                });
    }

    /**
     * Deletes by the row's uri. On code 200 it removes the row at the captured position, then
     * redraws the list.
     */
    private void deleteJob(JobMangeModel model, int position) {
        LoadingDialog.showLoading(this, "删除岗位中...");
        String domainAddress = "http://" + AppConfig.getServerHost() + ":" + AppConfig.getServerPort() + "/";
        RetrofitService retrofitService = RetrofitFactory.getRetrofit(domainAddress).create(RetrofitService.class);
        retrofitService.deleteJobDuty(model.getUri())
                .enqueue(new Callback<BaseResponse<Object>>() {
                    @Override
                    public void onFailure(
                            Call<BaseResponse<Object>> call,
                            Throwable t
                    ) {
                        GlobalToastUtils.showErrorShort("删除失败");
                        LoadingDialog.dismissLoading();
                    }

                    @Override
                    public void onResponse(
                            Call<BaseResponse<Object>> call,
                            Response<BaseResponse<Object>> response
                    ) {
                        BaseResponse<Object> baseResponse = response.body();
                        if (baseResponse != null && baseResponse.code == 200) {
                            GlobalToastUtils.showNormalShort("岗位删除成功");
                            adapter.remove(position);
                            // A full redraw rebinds every remaining row after the removal and lets
                            // the empty view appear when the last row goes.
                            adapter.notifyDataSetChanged();
                        } else {
                            GlobalToastUtils.showErrorShort("删除失败");
                        }
                        LoadingDialog.dismissLoading();
                    }
                });
    }
}
