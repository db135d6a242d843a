/*
 * Screen for inviting staff by SMS: the user fills a growing list of name and mobile rows, then
 * confirms. onCreate reads the domain from the "uri_value" extra, then builds the list, which
 * starts with one blank row. A footer appends rows, and each row's delete callback removes it. On
 * confirm, every row must be filled, then every mobile must match the exact-mobile regex while the
 * domain is stamped onto each row. Only then is the whole list posted, and the screen closes on
 * code 200.
 */
package com.teldadex.zhihui.contact.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.RegexUtils;
import com.teldadex.sdk.uikit.common.activity.UI;
import com.teldadex.sdk.uikit.common.ui.dialog.LoadingDialog;
import com.teldadex.sdk.uikit.AppConfig;
import com.teldadex.sdk.uikit.model.ToolBarOptions;
import com.teldadex.zhihui.R;
import com.teldadex.zhihui.contact.adapter.InviteStaffAdapter;
import com.teldadex.zhihui.contact.model.InviteStaffModel;
import com.teldadex.zhihui.login.RetrofitService;
import com.teldadex.zhihui.retrofit.BaseResponse;
import com.teldadex.zhihui.utils.retrofit.RetrofitFactory;
import com.tencent.liteav.GlobalToastUtils;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ContactAddMessageActivity extends UI implements View.OnClickListener, InviteStaffAdapter.OnDeleteClickListener {

    private RecyclerView recyclerView;
    private InviteStaffAdapter adapter;
    /**
     * Comes from the launching intent; checkMobiles copies it onto every row, so each invitee is
     * sent with it.
     */
    private String fkDomain;

    public static void start(Context context, String uri) {
        Intent intent = new Intent(context, ContactAddMessageActivity.class);
        intent.putExtra("uri_value", uri);
        context.startActivity(intent);
    }

    /**
     * Returns false for a null or empty list; otherwise true only if every mobile passes, so
     * valid, invalid, valid gives false. The loop never stops early, so every row still gets
     * fkDomain.
     */
    private boolean checkMobiles(List<InviteStaffModel> list) {
        if (list == null || list.size() == 0) {
            return false;
        }
        boolean mobileCheck = true;
        for (int i = 0; i < list.size(); i++) {
            if (RegexUtils.isMobileExact(list.get(i).getMobile()) && mobileCheck) {
                mobileCheck = true;
            } else {
                mobileCheck = false;
            }
            list.get(i).setFkDomain(fkDomain);
        }
        return mobileCheck;
    }

    private void initView() {
        ToolBarOptions options = new ToolBarOptions();
        options.title = " ";
        setToolBar(R.id.toolbar, options);
        recyclerView = findViewById(R.id.rvStaffMessage);
        findViewById(R.id.tvConfirmInvite).setOnClickListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new InviteStaffAdapter(recyclerView);
        recyclerView.setAdapter(adapter);
        adapter.setOnDeleteListener(this);
        /** 默认一项 */
        adapter.addData(new InviteStaffModel());
        adapter.notifyDataSetChanged();

        // The footer is inflated without a parent; tapping it appends a blank row.
        View footer = LayoutInflater.from(this).inflate(R.layout.layout_invite_staff_footer, null);
        adapter.addFooterView(footer);
        footer.setOnClickListener(v -> {
            adapter.addData(new InviteStaffModel());
            adapter.notifyItemChanged(adapter.getItemCount() - 1);
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tvConfirmInvite) {
            List<InviteStaffModel> list = adapter.getData();
            // Completeness is checked first. It also counts an empty list as incomplete, so
            // deleting every row leads to this message.
            boolean hasIncomplete = hasIncompleteStaff(list);
            if (hasIncomplete) {
                GlobalToastUtils.showNormalShort("您有未填写完成的员工信息！");
                return;
            }
            boolean mobileCheck = checkMobiles(list);
            if (!mobileCheck) {
                GlobalToastUtils.showNormalShort("填写的手机号格式错误,请检查");
                return;
            }
            sendInvites(list);
        }
    }

    @Override
    public void onClickDelete(View view, int position) {
        InviteStaffModel model = adapter.getItem(position);
        model.setMobile("");
        model.setName("");
        adapter.remove(position);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_add_message);
        // Must be read before any confirm, because checkMobiles copies this value into each row.
        fkDomain = getIntent().getStringExtra("uri_value");
        initView();
    }

    /**
     * 是否存在未填完的员工
     */
    private boolean hasIncompleteStaff(List<InviteStaffModel> data) {
        // Any row with an empty name or mobile makes the result true; later rows cannot reset it
        // to false.
        if (data == null || data.size() == 0) {
            return true;
        }
        boolean has = false;
        for (int i = 0; i < data.size(); i++) {
            InviteStaffModel staffModel = data.get(i);
            if (TextUtils.isEmpty(staffModel.getName()) || TextUtils.isEmpty(staffModel.getMobile())) {
                has = true;
            }
        }

        return has;
    }

    /**
     * 通过短信邀请
     */
    private void sendInvites(List<InviteStaffModel> list) {
        // The service is built on each call, against the AppConfig host and port over plain HTTP.
        RetrofitService service = RetrofitFactory.getRetrofit("http://" + AppConfig.getServerHost() + ":" + AppConfig.getServerPort() + "/").create(RetrofitService.class);
        LoadingDialog.show(this, "");
        service.inviteBySms(list).enqueue(new Callback<BaseResponse<Object>>() {
            @Override
            public void onFailure(Call<BaseResponse<Object>> call, Throwable t) {
                GlobalToastUtils.showNormalShort("邀请短信发送失败");
                LoadingDialog.dismiss();
            }

            @Override
            public void onResponse(Call<BaseResponse<Object>> call, Response<BaseResponse<Object>> response) {
                // A null body, as from a non-2xx status, counts as failure. Otherwise the server
                // message is shown, and the screen closes only on code 200. The dialog is
                // dismissed on every path.
                BaseResponse<Object> baseResponse = response.body();
                if (baseResponse == null) {
                    GlobalToastUtils.showNormalShort("邀请短信发送失败");
                } else {
                    GlobalToastUtils.showNormalShort(baseResponse.message);
                    if (baseResponse.getCode() == 200) {
                        finish();
                    }

                }
                LoadingDialog.dismiss();
            }
        });
    }
}
