/*
 * Collects name-and-mobile entries and sends them, together with a registration invite link, as
 * one invite request. The form opens with one blank entry, the list footer appends more, and each
 * row's delete callback removes that row. Confirm checks that there is at least one entry, that
 * every entry has both fields, and that every mobile matches the exact-mobile pattern, in that
 * order. Only then does it post. A 200 reply closes the screen.
 */
package com.teldadex.zhihui.contact.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.LogUtils;
import com.teldadex.sdk.uikit.cache.UcUserInfoCache;
import com.teldadex.sdk.uikit.common.activity.UI;
import com.teldadex.sdk.uikit.common.ui.dialog.LoadingDialog;
import com.teldadex.sdk.uikit.AppConfig;
import com.teldadex.sdk.uikit.model.ToolBarOptions;
import com.teldadex.zhihui.R;
import com.teldadex.zhihui.contact.adapter.InviteMessageAdapter;
import com.teldadex.zhihui.contact.adapter.InviteStaffAdapter;
import com.teldadex.zhihui.contact.model.InviteMessageRequest;
import com.teldadex.zhihui.contact.model.InviteStaffModel;
import com.teldadex.zhihui.login.RetrofitService;
import com.teldadex.zhihui.retrofit.BaseResponse;
import com.teldadex.zhihui.utils.retrofit.RetrofitFactory;
import com.tencent.liteav.GlobalToastUtils;

import java.net.URLEncoder;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 邀请短信
 */

public class InviteMessageActivity extends UI

        implements View.OnClickListener,

        InviteStaffAdapter.OnDeleteClickListener,

        InviteMessageAdapter.OnDeleteClickListener {

    /**
     * The adapter's data list is the only store of entries, and confirm reads it directly for both
     * validation and sending.
     */
    private InviteMessageAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_invite_message);

        initView();
    }

    private RecyclerView recyclerView;

    private void initView() {

        ToolBarOptions options = new ToolBarOptions();

        options.title = " ";

        setToolBar(R.id.toolbar, options);

        recyclerView = findViewById(R.id.rvInviteMessage);
        findViewById(R.id.tvConfirmInviteMsg).setOnClickListener(this);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new InviteMessageAdapter(recyclerView);
        recyclerView.setAdapter(adapter);

        adapter.setOnDeleteListener(this);
        // Seeds one blank entry so the form opens with a row to fill in.
        adapter.addData(new InviteStaffModel());
        adapter.notifyDataSetChanged();

        View footerView = LayoutInflater.from(this)
                .inflate(R.layout.layout_invite_staff_footer, null);
        adapter.addFooterView(footerView);
        // Each footer tap appends a new blank entry, so any number of people can be invited in one
        // request.
        footerView.setOnClickListener(v -> {

            adapter.addData(new InviteStaffModel());
            adapter.notifyItemChanged(adapter.getItemCount() - 1);
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvConfirmInviteMsg: {
                List<InviteStaffModel> models = adapter.getData();
                // Completeness is checked before format, so a blank mobile gets the "not filled
                // in" message rather than the format message.
                if (hasIncompleteEntries(models)) {
                    GlobalToastUtils.showNormalShort("您有未填写完成的好友信息！");
                    return;
                }

                if (!allMobilesValid(models)) {
                    GlobalToastUtils.showNormalShort("填写的手机号格式错误,请检查");
                    return;
                }

                sendInvites(models);
                break;
            }
        }
    }

    @Override
    public void onClickDelete(View view, int position) {

        // The row's model is blanked before it is removed. A full refresh then rebinds the
        // remaining rows so their positions match later delete callbacks.
        InviteStaffModel model = adapter.getItem(position);
        model.setMobile("");
        model.setName("");

        adapter.remove(position);
        adapter.notifyDataSetChanged();
    }

    /**
     * Returns true for a null or empty list, which blocks sending an empty form. For example,
     * entries (A, 13800000000) and (B, "") give true, because B has no mobile.
     */
    private boolean hasIncompleteEntries(List<InviteStaffModel> models) {
        if (models == null || models.size() == 0) {
            return true;
        }

        boolean hasIncomplete = false;

        for (int i = 0; i < models.size(); i++) {
            InviteStaffModel model = models.get(i);
            if (TextUtils.isEmpty(model.getName())
                    || TextUtils.isEmpty(model.getMobile())) {
                hasIncomplete = true;
            }
        }

        return hasIncomplete;
    }

    /**
     * Returns false for a null or empty list. The regex call sits before "&& allValid", so every
     * entry is still checked after a failure, but the result stays false once any check fails.
     */
    private boolean allMobilesValid(List<InviteStaffModel> models) {
        if (models == null || models.size() == 0) {
            return false;
        }

        boolean allValid = true;

        for (int i = 0; i < models.size(); i++) {
            allValid = com.blankj.utilcode.util.RegexUtils.isMobileExact(models.get(i).getMobile()) && allValid;
        }

        return allValid;
    }

    private void sendInvites(List<InviteStaffModel> models) {

        // The same host serves both the API base URL and the invite link below.
        String host = AppConfig.getServerHost();

        RetrofitService service = RetrofitFactory.getRetrofit("http://" + host
                + ":"
                + AppConfig.getServerPort()
                + "/")
                .create(RetrofitService.class);

        String userId = AppConfig.getAccount();

        String inviteLink = "http://"
                + host
                +
                ":7080/#/invite/join?userId="
                + userId
                +
                "&userName="
                + URLEncoder.encode(UcUserInfoCache.getInstance().getUserDisplayName(userId))
                + "&type=register";

        LoadingDialog.show(this, "");

        InviteMessageRequest body = new InviteMessageRequest();
        body.setInviteLink(inviteLink);
        body.setInviteVos(models);

        // Logs the whole request body, including the names and mobiles, under the "share_tag" tag.
        LogUtils.a("share_tag", new Object[]{"短信邀请加入领筑Link=  " + body.toString()});

        Call<BaseResponse<Object>> call = service.inviteMessage(body);
        call.enqueue(new Callback<BaseResponse<Object>>() {
            @Override
            public void onFailure(Call<BaseResponse<Object>> call, Throwable t) {

                LoadingDialog.dismiss();

                GlobalToastUtils.showNormalShort(getResources().getString(R.string.net_error));
            }

            @Override
            public void onResponse(
                    Call<BaseResponse<Object>> call,
                    Response<BaseResponse<Object>> response) {

                // The dialog is dismissed first in both callbacks, before any message is shown.
                LoadingDialog.dismiss();

                BaseResponse responseBody = response.body();
                if (responseBody != null) {
                    // The server's message is shown for any parsed body, even a failure. Only code
                    // 200 closes the screen, so after an error the user can correct the entries
                    // and try again.
                    GlobalToastUtils.showNormalShort(responseBody.message);
                    if (responseBody.getCode() != 200) {
                        return;
                    }

                    InviteMessageActivity.this.finish();

                } else {
                    // A missing body counts as a network error, and the screen stays open with the
                    // entries kept.
                    GlobalToastUtils.showNormalShort(
                            getResources().getString(R.string.net_error));
                }
            }
        });
    }
}
