/*
 * Lists the organizations returned by the ally-list request. The list loads once in onCreate and
 * again each time an "on_update_team_name" event arrives on RxBus. The subscription is removed in
 * onDestroy. A reply can lead to three screens: the filled list, a no-ally layout when the server
 * returns code 200 with no items, or the list with a NET_ERROR status for any other failure. Both
 * buttons open the ally platform web page, using the URL cached in UikitCache.
 */
package com.teldadex.zhihui.ally.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.rxbus.RxBus;
import com.teldadex.sdk.uikit.cache.UikitCache;
import com.teldadex.sdk.uikit.common.activity.UI;
import com.teldadex.sdk.uikit.common.ui.dialog.LoadingDialog;
import com.teldadex.sdk.uikit.common.ui.widget.MultipleStatusEnum;
import com.teldadex.sdk.uikit.common.ui.widget.MultipleStatusView;
import com.teldadex.sdk.uikit.AppConfig;
import com.teldadex.sdk.uikit.model.ToolBarOptions;
import com.teldadex.zhihui.R;
import com.teldadex.zhihui.ally.adapter.MineAllyAdapter;
import com.teldadex.zhihui.common.webview.CommonWebActivity;
import com.teldadex.zhihui.login.RetrofitService;
import com.teldadex.zhihui.organization.model.JoinedOrganizeModel;
import com.teldadex.zhihui.retrofit.BaseResponse;
import com.teldadex.zhihui.utils.retrofit.RetrofitFactory;
import com.tencent.liteav.GlobalToastUtils;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MineAllyActivity extends UI implements View.OnClickListener {
    private RecyclerView allyList;
    private LinearLayout noAllyLayout;
    private TextView requestAllyButton;
    private TextView joinAllyButton;

    private MineAllyAdapter allyAdapter;
    /**
     * Serves as the adapter's empty view, so its status shows only when the list has no items.
     */
    private MultipleStatusView statusView;

    private void initView() {
        ToolBarOptions options = new ToolBarOptions();
        options.title = "  ";
        setToolBar(R.id.toolbar, options);

        allyList = findViewById(R.id.rvMineAlly);
        noAllyLayout = findViewById(R.id.llNoAllData);
        requestAllyButton = findViewById(R.id.tvRequestAlly);
        joinAllyButton = findViewById(R.id.tvJoinAlly);

        allyList.setLayoutManager(new LinearLayoutManager(this));
        requestAllyButton.setOnClickListener(this);
        joinAllyButton.setOnClickListener(this);
        LayoutInflater.from(this).inflate(R.layout.footer_view, null);

        statusView = new MultipleStatusView(this);
        statusView.setStatus(MultipleStatusEnum.LOADING_DATA);

        allyAdapter = new MineAllyAdapter(allyList);
        allyList.setAdapter(allyAdapter);
        allyAdapter.setEmptyView(statusView);
        allyAdapter.notifyDataSetChanged();

        // Subscribes with this activity as the tag, which is what the unregister call in onDestroy
        // uses to remove the subscription. Each event reloads the whole list.
        RxBus.getDefault().subscribe(this, "on_update_team_name", new RxBus.Callback<String>() {
            @Override
            public void onEvent(String data) {
                loadAllyList();
            }
        });
    }

    private void openAllyPlatform() {
        String platformUrl = UikitCache.getInstance().getAllyPlatformUrl();
        // An empty cached URL shows a toast instead of opening a web page.
        if (TextUtils.isEmpty(platformUrl)) {
            GlobalToastUtils.showNormalShort("敬请期待");
        } else {
            CommonWebActivity.start(this, "生态合伙人运营平台", platformUrl);
        }
    }

    private void loadAllyList() {
        RetrofitService retrofitService = RetrofitFactory.getRetrofit("http://" + AppConfig.getServerHost() + ":"
                + AppConfig.getServerPort() + "/")
                .create(RetrofitService.class);

        retrofitService.getAllyLists("102").enqueue(new Callback<BaseResponse<List<JoinedOrganizeModel>>>() {
            @Override
            public void onResponse(Call<BaseResponse<List<JoinedOrganizeModel>>> call, Response<BaseResponse<List<JoinedOrganizeModel>>> response) {
                LoadingDialog.dismiss();
                // Assumes a non-null response and reads its body directly.
                BaseResponse<List<JoinedOrganizeModel>> body = response.body();
                if (body == null || body.code != 200 || body.result == null || body.result.size() == 0) {
                    // Only a successful reply with no items shows the no-ally layout, and that
                    // layout hides the request button. A missing body or a code other than 200
                    // keeps the list visible with the NET_ERROR status and leaves the adapter's
                    // data unchanged.
                    if(body != null && body.code == 200 && (body.result == null || body.result.size() == 0)){
                        noAllyLayout.setVisibility(View.VISIBLE);
                        allyList.setVisibility(View.GONE);
                        requestAllyButton.setVisibility(View.GONE);
                    } else {
                        requestAllyButton.setVisibility(View.VISIBLE);
                        noAllyLayout.setVisibility(View.GONE);
                        allyList.setVisibility(View.VISIBLE);
                        statusView.setStatus(MultipleStatusEnum.NET_ERROR);
                        allyAdapter.notifyDataSetChanged();
                    }
                } else {
                    requestAllyButton.setVisibility(View.VISIBLE);
                    noAllyLayout.setVisibility(View.GONE);
                    allyList.setVisibility(View.VISIBLE);
                    // Replaces the existing items, so a reload triggered by an event does not
                    // duplicate entries.
                    allyAdapter.setNewData(body.result);
                }
                allyAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(Call<BaseResponse<List<JoinedOrganizeModel>>> call, Throwable t) {
                LoadingDialog.dismiss();
                noAllyLayout.setVisibility(View.GONE);
                allyList.setVisibility(View.VISIBLE);
                statusView.setStatus(MultipleStatusEnum.NET_ERROR);
                allyAdapter.setEmptyView(statusView);
                allyAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Both buttons lead to the same platform page.
        switch (v.getId()) {
            case R.id.tvRequestAlly:
            case R.id.tvJoinAlly:
                openAllyPlatform();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_ally);

        initView();

        loadAllyList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the team-name events from reloading the list after the activity is destroyed.
        RxBus.getDefault().unregister(this);
    }
}
