/*
 * Shows a bottom sheet listing the organizations the user has joined and switches the user's
 * current domain when one is tapped. The dialog does not own the list: the constructor finds
 * MainActivity among the running activities and reads its joinedOrganizations, and a reload writes
 * back through setJoinedOrganizations. Tapping an entry whose domain differs from
 * RoleManagerUtil's current domain posts a changeuserdomain request. On code 200 the dialog sets
 * MainActivity.currentOrganization and the stored domain, then posts RxBus events for the switch
 * and for refreshing the home board and workbench. Two buttons open the create and join screens.
 */
package com.teldadex.zhihui.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.blankj.rxbus.RxBus;
import com.blankj.utilcode.util.ActivityUtils;
import com.google.gson.JsonObject;
import com.teldadex.sdk.uikit.AppConfig;
import com.teldadex.sdk.uikit.common.ui.dialog.LoadingDialog;
import com.teldadex.sdk.uikit.common.ui.recyclerview.listener.OnItemClickListener;
import com.teldadex.zhihui.R;
import com.teldadex.zhihui.databinding.DialogSwitchOrganizationBinding;
import com.teldadex.zhihui.login.RetrofitService;
import com.teldadex.zhihui.main.activity.MainActivity;
import com.teldadex.zhihui.organization.CreateOrganizationActivity;
import com.teldadex.zhihui.organization.OrganizationListActivity;
import com.teldadex.zhihui.organization.model.JoinedOrganizeModel;
import com.teldadex.zhihui.retrofit.BaseResponse;
import com.teldadex.zhihui.retrofit.Data;
import com.teldadex.zhihui.utils.retrofit.RetrofitFactory;
import com.tencent.liteav.GlobalToastUtils;
import com.ixtero.android.util.RoleManagerUtil;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SwitchOrganizationDialog extends Dialog implements View.OnClickListener {
    /**
     * Bound in onCreate; bindViews and setupRecyclerView read it, so they can only run after that.
     */
    private DialogSwitchOrganizationBinding binding;
    private Activity activity;
    // the main screen, which keeps the organizations (a page over it shows this dialog too)
    private MainActivity mainActivity;
    private SwitchOrganizationDialogAdapter adapter;
    /**
     * Holds MainActivity's own list object, not a copy. switchOrganization uses adapter positions
     * as indexes into it.
     */
    private List<JoinedOrganizeModel> organizations;
    private View emptyView;

    public SwitchOrganizationDialog(@NonNull Activity activity) {
        super(activity, R.style.ActionSheetDialogStyle);
        this.activity = activity;
        // If several MainActivity instances are running, the last one found is used. mainActivity
        // is read right after the loop, so a MainActivity must be running when this dialog is
        // built.
        for (Activity a : ActivityUtils.getActivityList()) {
            if (a instanceof MainActivity) mainActivity = (MainActivity) a;
        }
        this.organizations = mainActivity.joinedOrganizations;
    }

    @Override
    public void dismiss() {
        if (activity != null && !activity.isFinishing()) {
            super.dismiss();
        }
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        // A click on tv_new_create or tv_join first starts that screen. A click on any other view
        // id, such as the close view, only dismisses.
        switch (v.getId()) {
            case R.id.tv_new_create:
                CreateOrganizationActivity.start(activity);
                break;
            case R.id.tv_join:
                OrganizationListActivity.start(activity);
                break;
        }
        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View rootView = LayoutInflater.from(activity).inflate(R.layout.dialog_switch_organization, null);

        binding = DataBindingUtil.bind(rootView);
        setContentView(binding.getRoot());
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // bindViews must run first because it creates emptyView, which setupRecyclerView hands to
        // the adapter.
        bindViews();

        setupRecyclerView();
    }

    private void setupRecyclerView() {
        adapter = new SwitchOrganizationDialogAdapter(activity, binding.recyclerView, organizations);
        adapter.setEmptyView(emptyView);
        binding.recyclerView.setAdapter(adapter);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        adapter.notifyDataSetChanged();
        // Item taps are caught by a touch listener on the RecyclerView, which passes the adapter
        // position to switchOrganization.
        binding.recyclerView.addOnItemTouchListener(new OnItemClickListener<SwitchOrganizationDialogAdapter>() {
            @Override
            public void onItemClick(SwitchOrganizationDialogAdapter adapter, View view, int position) {
                switchOrganization(position);
            }
        });
    }

    private void bindViews() {
        binding.closeView.setOnClickListener(this);
        binding.joinView.setOnClickListener(this);
        binding.createView.setOnClickListener(this);

        // The adapter shows this view when the list is empty. Tapping it calls loadOrganizations
        // to fetch the list again.
        emptyView = LayoutInflater.from(activity).inflate(R.layout.item_no_date_default, null);
        emptyView.setBackgroundColor(activity.getResources().getColor(R.color.white));
        ((ImageView) emptyView.findViewById(R.id.emptyImage)).setImageResource(R.drawable.loading_failed);
        ((TextView) emptyView.findViewById(R.id.tvEmptyMessage)).setText("加载失败，点击重试");
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadOrganizations();
            }
        });
    }

    private void switchOrganization(int position) {
        final JoinedOrganizeModel organization = organizations.get(position);
        // Tapping the organization whose domain already matches the stored one only shows a toast
        // and closes the dialog. Position 0 gets the personal-identity text; any other position
        // names the organization through getAsname.
        if (TextUtils.equals(organization.getDomainUri(), RoleManagerUtil.getInstance().getDomain())) {
            GlobalToastUtils.showNormalShort(
                    position == 0 ? "当前为个人身份,无需切换" : String.format("当前组织为 %s,无需切换", organization.getAsname())
            );
            dismiss();
            return;
        }
        String domain = organization.getDomainUri();
        LoadingDialog.show(activity, "切换组织...");
        RetrofitService retrofitService = RetrofitFactory.getRetrofit("http://" + AppConfig.getServerHost() + ":" + AppConfig.getServerPort() + "/").create(RetrofitService.class);

        JsonObject jsonObject = new JsonObject();
        JsonObject jsonParams = new JsonObject();
        jsonParams.addProperty("targetDomain", domain);

        jsonObject.addProperty("action", "changeuserdomain");
        // The inner params are added as a JSON string, not a nested object. The sent body is
        // therefore {"action":"changeuserdomain","body":"{\"targetDomain\":\"d\"}"}.
        jsonObject.addProperty("body", jsonParams.toString());

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());

        retrofitService.changeuserdomain(body).enqueue(new Callback<Data>() {
            @Override
            public void onFailure(Call<Data> call, Throwable t) {
                LoadingDialog.dismiss();
                GlobalToastUtils.showNormalShort("切换组织失败!");
            }

            @Override
            public void onResponse(Call<Data> call, Response<Data> response) {
                LoadingDialog.dismiss();
                Data data = response.body();
                if (data != null) {
                    // loadOrganizations can reassign the list while the request is in flight. The
                    // position is therefore bounds-checked and the entry re-read from the current
                    // list instead of reusing the captured organization.
                    if (data.getCode() == 200 && position < organizations.size()) {
                        // The RxBus events below are posted only after MainActivity and
                        // RoleManagerUtil hold the new organization.
                        mainActivity.currentOrganization = organizations.get(position);
                        RoleManagerUtil.getInstance().setDomain(organizations.get(position).getDomainUri());
                        //切换组织
                        RxBus.getDefault().post("1", "switch_organization");
                        //更新工作台和工作版
                        RxBus.getDefault().post("", "refresh_homeboard");
                        RxBus.getDefault().post("", "refresh_workbench");
                        dismiss();
                    } else {
                        // A code other than 200, or a position that is now out of range, shows the
                        // server message and leaves the dialog open.
                        GlobalToastUtils.showNormalShort(data.getMessage());
                    }
                } else {
                    GlobalToastUtils.showNormalShort(activity.getString(R.string.abnormal_data));
                }
            }
        });
    }

    public void loadOrganizations() {
        // The loading dialog is closed in both callbacks. A failed request leaves the list
        // unchanged.
        LoadingDialog.show(activity, "");
        RetrofitService retrofitService = RetrofitFactory.getRetrofit("http://" + AppConfig.getServerHost() + ":" + AppConfig.getServerPort() + "/").create(RetrofitService.class);
        retrofitService.getUserDomains().enqueue(new Callback<BaseResponse<List<JoinedOrganizeModel>>>() {
            @Override
            public void onFailure(Call<BaseResponse<List<JoinedOrganizeModel>>> call, Throwable t) {
                LoadingDialog.dismiss();
                GlobalToastUtils.showNormalShort(activity.getString(R.string.request_failed));
            }

            @Override
            public void onResponse(Call<BaseResponse<List<JoinedOrganizeModel>>> call, Response<BaseResponse<List<JoinedOrganizeModel>>> response) {
                LoadingDialog.dismiss();
                BaseResponse<List<JoinedOrganizeModel>> data = response.body();
                if (data != null && data.getResult() != null) {
                    // MainActivity stores the result first. The dialog then re-reads
                    // joinedOrganizations instead of using data.getResult() directly, so it shows
                    // whatever setJoinedOrganizations kept.
                    mainActivity.setJoinedOrganizations(data.getResult());
                    organizations = mainActivity.joinedOrganizations;
                    adapter.setNewData(organizations);
                } else {
                    GlobalToastUtils.showNormalShort(activity.getString(R.string.abnormal_data));
                }
            }
        });
    }
}
