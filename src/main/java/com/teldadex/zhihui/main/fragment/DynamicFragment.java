package com.teldadex.zhihui.main.fragment;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.rxbus.RxBus;
import com.blankj.utilcode.util.StringUtils;
import com.google.gson.JsonObject;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.teldadex.sdk.uikit.common.ui.dialog.LoadingDialog;
import com.teldadex.sdk.uikit.common.ui.widget.MultipleStatusEnum;
import com.teldadex.sdk.uikit.common.ui.widget.MultipleStatusView;
import com.teldadex.sdk.uikit.AppConfig;
import com.teldadex.zhihui.R;
import com.teldadex.zhihui.login.RetrofitService;
import com.teldadex.zhihui.main.activity.DynamicNewsActivity;
import com.teldadex.zhihui.main.activity.MainActivity;
import com.teldadex.zhihui.main.adapter.DynamicAdapter;
import com.teldadex.zhihui.main.model.ArticleUnReadCount;
import com.teldadex.zhihui.main.model.DynamicModel;
import com.teldadex.zhihui.main.model.ShareToAppRequest;
import com.teldadex.zhihui.main.reminder.ReminderManager;
import com.teldadex.zhihui.retrofit.BaseResponse;
import com.teldadex.zhihui.retrofit.PageRecordResponse;
import com.teldadex.zhihui.utils.GlideImageLoader;
import com.teldadex.zhihui.utils.retrofit.RetrofitFactory;
import com.tencent.liteav.GlobalToastUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 动态
 */
public class DynamicFragment extends MainTabFragment implements OnRefreshLoadMoreListener, View.OnClickListener {

    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private MultipleStatusView statusView;
    private View footerView;
    private DynamicAdapter adapter;

    private View tipsLayout;
    private TextView tipsText;

    private int page = 1;
    private int totalPages = -1;

    public DynamicFragment() {
        setContainerId(R.layout.fragment_dynamic);
    }

    @Override
    protected void initViews() {
        com.previewlibrary.ZoomMediaLoader.getInstance().init(new GlideImageLoader());
        refreshLayout = findView(R.id.smartRefreshLayout);
        recyclerView = findView(R.id.rvDynamicList);
        statusView = findView(R.id.status_view);
        footerView = LayoutInflater.from(getActivity()).inflate(R.layout.footer_view, null);
        tipsLayout = findView(R.id.llDynamicTipsLayout);
        tipsText = findView(R.id.tvDynamicTips);
        tipsLayout.setOnClickListener(this);
        statusView.setStatus(MultipleStatusEnum.LOADING_DATA);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new DynamicAdapter(recyclerView);
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshLoadMoreListener(this);
        // 获取未读消息个数
        if (MainActivity.unReadCount != null) {
            tipsText.setText(String.format("%d条@/评论/赞，点击查看", MainActivity.unReadCount.getUnReadMessageCount()));
            tipsLayout.setVisibility(MainActivity.unReadCount.getUnReadMessageCount() <= 0 ? View.GONE : View.VISIBLE);
        }
        inflateContent();
        subscribeEvents();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && data != null) {
            // 如果是分享到自己好友中
            if (requestCode == 523) {
                ArrayList<String> ids = data.getStringArrayListExtra("RESULT_DATA");
                if (ids == null || ids.isEmpty()) return;
                boolean isGroup = data.getBooleanExtra("result_send_is_group", false);
                ShareToAppRequest request = new ShareToAppRequest();
                if (isGroup) {
                    request.setGroupIds(ids.toString().substring(1, ids.toString().length() - 1));
                } else {
                    request.setUserIds(ids.toString().substring(1, ids.toString().length() - 1));
                }
                RxBus.getDefault().post(request, "on_share_dynamic_to_session");
            } else if (requestCode == 140) {
                int position = data.getIntExtra("click_position", -1);
                DynamicModel model = (DynamicModel) data.getSerializableExtra("dynamic_detail");
                if (position > -1 && model != null) {
                    DynamicModel m = adapter.getItem(position);
                    m.setCommentNumber(model.getCommentNumber());
                    m.setLikeNumber(model.getLikeNumber());
                    m.setShareNumber(model.getShareNumber());
                    m.setLikeStatus(model.isLikeStatus());
                    adapter.notifyItemChanged(position);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v == tipsLayout) {
            // 通知清空动态消息条数
            RxBus.getDefault().post("", "clear_dynamic_number");
            DynamicNewsActivity.start(getActivity());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        RxBus.getDefault().unregister(this);
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        if (page < totalPages) {
            page++;
            inflateContent();
        } else refreshLayout.finishLoadMore();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        page = 1;
        inflateContent();
    }

    /**
     * 获取所有人的分享
     */
    private void inflateContent() {
        RetrofitService service = RetrofitFactory.getRetrofit("http://" + AppConfig.getServerHost() + ":" + AppConfig.getServerPort() + "/").create(RetrofitService.class);
        service.queryAllDynamicList(page).enqueue(new Callback<BaseResponse<PageRecordResponse<List<DynamicModel>>>>() {
            @Override
            public void onFailure(Call<BaseResponse<PageRecordResponse<List<DynamicModel>>>> call, Throwable t) {
                if (refreshLayout.isRefreshing()) refreshLayout.finishRefresh();
                else {
                    refreshLayout.finishLoadMore();
                }
                if (page == 1) {
                    recyclerView.setVisibility(View.GONE);
                    statusView.setVisibility(View.VISIBLE);
                    statusView.setStatus(MultipleStatusEnum.LOAD_FAIL);
                    loadUnReadCount();
                } else {
                    page--;
                    GlobalToastUtils.showNormalShort(R.string.net_error);
                }
            }

            @Override
            public void onResponse(Call<BaseResponse<PageRecordResponse<List<DynamicModel>>>> call, Response<BaseResponse<PageRecordResponse<List<DynamicModel>>>> response) {
                if (refreshLayout.isRefreshing()) refreshLayout.finishRefresh();
                else refreshLayout.finishLoadMore();
                if (response != null && response.body() != null && response.body().result != null) {
                    PageRecordResponse<List<DynamicModel>> data = response.body().result;
                    List<DynamicModel> models = data.getRecords();
                    if (models != null && models.size() != 0 || page != 1) {
                        totalPages = data.getPages();
                        page = data.getCurrent();
                        refreshLayout.setEnableLoadMore(totalPages != page);
                        recyclerView.setVisibility(View.VISIBLE);
                        statusView.setVisibility(View.GONE);
                        if (page == 1) {
                            adapter.setNewData(models);
                            if (MainActivity.unReadCount != null && MainActivity.unReadCount.isNew()) {
                                MainActivity.unReadCount.setNew(false);
                                ReminderManager.getInstance().setArticleUnread(MainActivity.unReadCount);
                            }
                        } else {
                            adapter.addData(models);
                        }
                        if (totalPages == page) {
                            adapter.removeAllFooterView();
                            adapter.addFooterView(footerView);
                        }
                        adapter.notifyDataSetChanged();
                    } else {
                        recyclerView.setVisibility(View.GONE);
                        statusView.setVisibility(View.VISIBLE);
                        statusView.setStatus(MultipleStatusEnum.EMPTY);
                        refreshLayout.setEnableLoadMore(false);
                    }
                } else if (page == 1) {
                    recyclerView.setVisibility(View.GONE);
                    statusView.setVisibility(View.VISIBLE);
                    statusView.setStatus(MultipleStatusEnum.NET_ERROR);
                } else {
                    page--;
                    GlobalToastUtils.showNormalShort(R.string.net_error);
                    return;
                }
                if (page == 1) {
                    loadUnReadCount();
                }
            }
        });
    }

    private void subscribeEvents() {
        RxBus.getDefault().subscribe(this, "refresh_dynamic_list", new RxBus.Callback<String>() {
            @Override
            public void onEvent(String o) {
                recyclerView.scrollToPosition(0);
                refreshLayout.autoRefresh();
            }
        });
        RxBus.getDefault().subscribe(this, "refresh_unread_dynamic", new RxBus.Callback<ArticleUnReadCount>() {
            @Override
            public void onEvent(ArticleUnReadCount unReadCount) {
                tipsText.setText(String.format("%d 条评论/赞,点击查看", unReadCount.getUnReadMessageCount()));
                tipsLayout.setVisibility(unReadCount.getUnReadMessageCount() <= 0 ? View.GONE : View.VISIBLE);
            }
        });
        RxBus.getDefault().subscribe(this, "dynamic_share_status", new RxBus.Callback<DynamicModel>() {
            @Override
            public void onEvent(DynamicModel model) {
                incrementShareCount(model);
            }
        });
        RxBus.getDefault().subscribe(this, "on_share_dynamic_to_session", new RxBus.Callback<ShareToAppRequest>() {
            @Override
            public void onEvent(ShareToAppRequest request) {
                shareToSession(request);
            }
        });
        RxBus.getDefault().subscribe(this, "on_dynamic_update", new RxBus.Callback<DynamicModel>() {
            @Override
            public void onEvent(DynamicModel dynamicModel) {
                updateDynamicItem(dynamicModel);
            }
        });
    }

    /**
     * 获取评论，点赞的消息
     */
    private void loadUnReadCount() {
        RetrofitService service = RetrofitFactory.getRetrofit("http://" + AppConfig.getServerHost() + ":" + AppConfig.getServerPort() + "/").create(RetrofitService.class);
        service.queryUnReadCount().enqueue(new Callback<BaseResponse<ArticleUnReadCount>>() {
            @Override
            public void onResponse(Call<BaseResponse<ArticleUnReadCount>> call, Response<BaseResponse<ArticleUnReadCount>> response) {
                BaseResponse<ArticleUnReadCount> body = response.body();
                if (body != null && body.code == 200) {
                    if (body.result != null) {
                        MainActivity.unReadCount = body.result;
                        RxBus.getDefault().post(MainActivity.unReadCount, "refresh_unread_dynamic");
                        ReminderManager.getInstance().setArticleUnread(MainActivity.unReadCount);
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseResponse<ArticleUnReadCount>> call, Throwable t) {

            }
        });
    }

    private void incrementShareCount(final DynamicModel model) {
        if (model == null) return;
        RetrofitService service = RetrofitFactory.getRetrofit("http://" + AppConfig.getServerHost() + ":" + AppConfig.getServerPort() + "/").create(RetrofitService.class);
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("channelId", "701");
        jsonObject.addProperty("articleId", model.getArticleId());
        jsonObject.addProperty("countType", 1);
        final RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        service.dynamicShareComment(requestBody).enqueue(new Callback<BaseResponse<Object>>() {
            @Override
            public void onFailure(Call<BaseResponse<Object>> call, Throwable t) {
                GlobalToastUtils.showNormalShort(R.string.net_error);
            }

            @Override
            public void onResponse(Call<BaseResponse<Object>> call, Response<BaseResponse<Object>> response) {
                BaseResponse<Object> body = response.body();
                if (body != null && body.code == 200) {
                    model.setShareNumber(model.getShareNumber() + 1);
                    RxBus.getDefault().post(model, "on_dynamic_update");
                } else {
                    GlobalToastUtils.showNormalShort(R.string.net_error);
                }
            }
        });
    }

    private void updateDynamicItem(DynamicModel dynamicModel) {
        if (dynamicModel == null || adapter == null || adapter.getData() == null) return;
        int index = adapter.getData().indexOf(dynamicModel);
        if (index > -1) {
            DynamicModel model = adapter.getItem(index);
            if (model == null) return;
            adapter.getData().set(index, dynamicModel);
            adapter.notifyItemChanged(index);
        }
    }

    private void shareToSession(final ShareToAppRequest request) {
        if (request == null || MainActivity.shareDynamic == null) return;
        RetrofitService service = RetrofitFactory.getRetrofit("http://" + AppConfig.getServerHost() + ":" + AppConfig.getServerPort() + "/").create(RetrofitService.class);
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("articleId", MainActivity.shareDynamic.getArticleId());
        jsonObject.addProperty("channelId", request.getChannelId());
        if (!StringUtils.isEmpty(request.getGroupIds())) {
            jsonObject.addProperty("groupIds", request.getGroupIds());
        }
        if (!StringUtils.isEmpty(request.getUserIds())) {
            jsonObject.addProperty("userIds", request.getUserIds());
        }
        final RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        service.shareToApp(requestBody).enqueue(new Callback<BaseResponse>() {
            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                LoadingDialog.dismiss();
                GlobalToastUtils.showErrorShort(R.string.request_failed);
            }

            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                LoadingDialog.dismiss();
                if (response != null && response.body() != null) {
                    if (response.body().getCode() == 200) {
                        GlobalToastUtils.showNormalShort("已分享");
                        // 调用服务器接口，添加动态分享数
                        incrementShareCount(MainActivity.shareDynamic);
                    } else GlobalToastUtils.showNormalShort(response.body().getMessage());
                } else {
                    GlobalToastUtils.showErrorShort(R.string.abnormal_data);
                }
            }
        });
    }
}
