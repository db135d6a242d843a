/*
 * onResume refetches the list each time the screen returns, so a task added or changed in another
 * screen shows up. The reply's three lists are joined in order into tasks. rows holds one map per
 * task in the same order for the SimpleAdapter, so a tap's position indexes tasks directly.
 */
package com.teldadex.zhihui.schedule.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.teldadex.sdk.uikit.AppConfig;
import com.teldadex.sdk.uikit.common.activity.UI;
import com.teldadex.sdk.uikit.model.ToolBarOptions;
import com.teldadex.zhihui.R;
import com.teldadex.zhihui.login.RetrofitService;
import com.teldadex.zhihui.retrofit.BaseResponse;
import com.teldadex.zhihui.schedule.model.DailyTaskModel;
import com.teldadex.zhihui.schedule.model.DailyTaskResult;
import com.teldadex.zhihui.utils.retrofit.RetrofitFactory;
import com.tencent.liteav.GlobalToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The account's schedule: its to-dos with their times, then the expired and the done ones, from the
 * server, read again each time the screen shows; a tap opens one. createNew opens ScheduleAddActivity
 * over it.
 */
public class ScheduleListActivity extends UI {

    public static void start(Activity activity, boolean createNew) {
        Intent intent = new Intent(activity, ScheduleListActivity.class);
        intent.putExtra("create_new", createNew);
        activity.startActivity(intent);
    }

    /**
     * tasks and rows are kept at the same length and order; the click handler relies on this.
     */
    private final List<DailyTaskModel> tasks = new ArrayList<>();
    private final List<Map<String, String>> rows = new ArrayList<>();
    private SimpleAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.schedule_list_activity);
        ToolBarOptions options = new ToolBarOptions();
        options.titleId = R.string.schedule_title;
        setToolBar(R.id.toolbar, options);
        ListView listView = findViewById(R.id.schedule_list);
        // Each row map's "content" goes to text1 and its "time" to text2 of the platform's
        // two-line item layout.
        adapter = new SimpleAdapter(this, rows, android.R.layout.simple_list_item_2, new String[]{"content", "time"},
                new int[]{android.R.id.text1, android.R.id.text2});
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) ->
                ScheduleDetailActivity.start(this, tasks.get(position).getUri()));
        // The savedInstanceState check opens the add screen only on first creation, not again when
        // a configuration change recreates the activity.
        if (savedInstanceState == null && getIntent().getBooleanExtra("create_new", false)) {
            startActivity(new Intent(this, ScheduleAddActivity.class));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        RetrofitFactory.getRetrofit("http://" + AppConfig.getServerHost() + ":" + AppConfig.getServerPort() + "/")
                .create(RetrofitService.class).getScheduleList().enqueue(new Callback<BaseResponse<DailyTaskResult>>() {
            @Override
            public void onResponse(Call<BaseResponse<DailyTaskResult>> call, Response<BaseResponse<DailyTaskResult>> response) {
                BaseResponse<DailyTaskResult> body = response.body();
                if (body == null || body.getResult() == null) {
                    GlobalToastUtils.showNormalShort(R.string.abnormal_data);
                    return;
                }
                DailyTaskResult result = body.getResult();
                // Both lists are cleared before refilling, so repeated onResume calls do not
                // duplicate entries.
                tasks.clear();
                rows.clear();
                tasks.addAll(result.getTodoList());
                tasks.addAll(result.getExpireList());
                tasks.addAll(result.getDoneList());
                for (DailyTaskModel task : tasks) {
                    Map<String, String> row = new HashMap<>();
                    row.put("content", task.getContent());
                    // Done tasks get 已完成, tasks found in the expire list get 已过期, and the rest get
                    // nothing. A done task shows 已完成 even if it is also in the expire list, since
                    // status is checked first; contains uses DailyTaskModel's equals.
                    row.put("time", task.getTodoTime() + (task.getStatus() == 1 ? "  已完成" : result.getExpireList().contains(task) ? "  已过期" : ""));
                    rows.add(row);
                }
                // Notifies only after both lists are rebuilt; the adapter reads rows directly.
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(Call<BaseResponse<DailyTaskResult>> call, Throwable t) {
                GlobalToastUtils.showNormalShort(R.string.request_failed);
            }
        });
    }
}
