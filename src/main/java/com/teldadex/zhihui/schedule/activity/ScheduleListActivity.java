package com.teldadex.zhihui.schedule.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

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
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The account's schedule: its to-dos with their times, from the server; a tap opens one. Adding a
 * schedule (createNew) belongs to the schedule screens, which are not in this build.
 */
public class ScheduleListActivity extends UI {

    public static void start(Activity activity, boolean createNew) {
        Intent intent = new Intent(activity, ScheduleListActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.schedule_list_activity);
        ToolBarOptions options = new ToolBarOptions();
        options.titleId = R.string.schedule_title;
        setToolBar(R.id.toolbar, options);
        ListView listView = findViewById(R.id.schedule_list);
        List<DailyTaskModel> tasks = new ArrayList<>();
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) ->
                ScheduleDetailActivity.start(this, tasks.get(position).getUri()));
        RetrofitFactory.getRetrofit("http://" + AppConfig.getServerHost() + ":" + AppConfig.getServerPort() + "/")
                .create(RetrofitService.class).getScheduleList().enqueue(new Callback<BaseResponse<DailyTaskResult>>() {
            @Override
            public void onResponse(Call<BaseResponse<DailyTaskResult>> call, Response<BaseResponse<DailyTaskResult>> response) {
                BaseResponse<DailyTaskResult> body = response.body();
                if (body == null || body.getResult() == null) {
                    GlobalToastUtils.showNormalShort(R.string.abnormal_data);
                    return;
                }
                tasks.addAll(body.getResult().getTodoList());
                for (DailyTaskModel task : tasks) {
                    adapter.add(task.getTodoTime() + "  " + task.getContent());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse<DailyTaskResult>> call, Throwable t) {
                GlobalToastUtils.showNormalShort(R.string.request_failed);
            }
        });
    }
}
