/*
 * Lists the work statuses available to the logged-in account. When one is tapped, it becomes the
 * account's status and is returned to the caller. initData uses the repository and adapter created
 * in initView, so it has to run after initView. The adapter is bound once to workStatuses, and
 * loading replaces that list's contents in place. Tapping an item first fetches the status detail,
 * then submits the new status with the detail's id, caches the item as JSON and finishes with
 * RESULT_OK.
 */
package com.teldadex.zhihui.main.activity;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.drakeet.multitype.MultiTypeAdapter;
import com.teldadex.sdk.uikit.AppConfig;
import com.teldadex.sdk.uikit.common.activity.BaseUIActivity;
import com.teldadex.sdk.uikit.session.binder.OnItemClickListener2;
import com.teldadex.sdk.uikit.team.ui.DividerItemDecoration;
import com.teldadex.zhihui.R;
import com.teldadex.zhihui.binder.WorkStatusBinder;
import com.teldadex.zhihui.bean.WorkStatusDetailVO;
import com.teldadex.zhihui.bean.WorkStatusVO;
import com.teldadex.zhihui.repository.WorkStatusRepository;
import com.teldadex.zhihui.databinding.ActivityWorkStatusBinding;
import com.teldadex.zhihui.dialog.ProgressDialog2;
import com.tencent.liteav.GlobalToastUtils;

import java.util.ArrayList;
import java.util.List;

public class WorkStatusActivity extends BaseUIActivity<ActivityWorkStatusBinding>
        implements OnItemClickListener2<WorkStatusVO> {

    MultiTypeAdapter adapter;
    WorkStatusRepository workStatusLoader;
    /**
     * The adapter gets this list in initView. It is only cleared and refilled, never reassigned,
     * so the adapter always sees the same object.
     */
    List<WorkStatusVO> workStatuses = new ArrayList<>();

    @Override
    protected void initData() {
        workStatusLoader.getWorkStatusList(AppConfig.getAccount(), (list, workStatusDetail) ->{
                    // A null list leaves the current items on screen, and the detail argument is
                    // unused here. Failures go to the second callback, which shows the message as
                    // a toast.
                    if (list!=null){
                        workStatuses.clear();
                        workStatuses.addAll(list);
                        adapter.notifyDataSetChanged();
                    }
                },GlobalToastUtils::showNormalShort
        );

    }

    @Override
    protected void initView() {
        getBinding().titleBar.titleText.setText("工作状态");
        workStatusLoader = new WorkStatusRepository(this);

        adapter = new MultiTypeAdapter();
        // WorkStatusVO is the only registered type, and this activity receives its clicks through
        // onItemClick.
        adapter.register(WorkStatusVO.class, new WorkStatusBinder(this));
        adapter.setItems(workStatuses);
        getBinding().recyclerView.setAdapter(adapter);
        getBinding().recyclerView.setLayoutManager(new LinearLayoutManager(this));
        DividerItemDecoration dividerItem = new DividerItemDecoration(this, LinearLayoutManager.VERTICAL);
        dividerItem.setDrawable(getResources().getDrawable(R.drawable.divider_recycler));
        getBinding().recyclerView.addItemDecoration(dividerItem);
    }

    @Override
    protected void initListener() {
        getBinding().titleBar.backButton.setOnClickListener(view -> finish());
    }

    /**
     * This starts the screen for a result with request code 6. On success the caller gets the
     * chosen WorkStatusVO under the "work_status" extra.
     */
    public static void start(Activity context) {
        Intent intent = new Intent(context, WorkStatusActivity.class);
        context.startActivityForResult(intent, 6);
    }

    @Override
    public void onItemClick(int position, WorkStatusVO data) {
        showProgress("设置工作状态：" + data.getName());
        // 先查询当前状态详情，再提交新的工作状态
        workStatusLoader.getWorkStatusDetail(AppConfig.getAccount(), StringUtils.null2Length0(data.getId()), workStatusDetail -> {
                    // This stays empty when no detail comes back, and the status is then submitted
                    // with an empty id.
                    String simpleId = "";
                    if (workStatusDetail!=null){
                        // Only the id of the first entry in the detail data is used.
                        WorkStatusDetailVO.DataBean dataBean = workStatusDetail.getData().get(0);
                        simpleId = dataBean.getId();
                    }
                    workStatusLoader.setWorkStatus(AppConfig.getAccount(), data.getId(), simpleId, () -> {
                                GlobalToastUtils.showNormalShort("设置成功!");
                                // The cache key joins "work_status" with the account, so account
                                // "abc" gives "work_statusabc". The value is the item serialized
                                // by Gson.
                                SPUtils.getInstance().put("work_status" + AppConfig.getAccount(), GsonUtils.toJson(data));
                                ProgressDialog2.INSTANCE.dismiss();
                                Intent intent = new Intent();
                                // putExtra accepts the object as an extra, so WorkStatusVO must be
                                // Serializable or Parcelable.
                                intent.putExtra("work_status", data);
                                setResult(Activity.RESULT_OK, intent);
                                finish();
                            }, msg -> {
                                ProgressDialog2.INSTANCE.dismiss();
                                GlobalToastUtils.showNormalShort(msg);
                            }
                    );
                }, msg -> {
                    // If either request fails, the progress dialog closes and the message is
                    // shown. The screen stays open so another status can be chosen.
                    ProgressDialog2.INSTANCE.dismiss();
                    GlobalToastUtils.showNormalShort(msg);
                }
        );


    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_work_status;
    }
}
