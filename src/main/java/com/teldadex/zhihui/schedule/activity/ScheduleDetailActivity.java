/*
 * Reads its to-do id from the intent, builds the Retrofit service once in onCreate, wires the
 * delete button and then loads the task. load fills the four text views from the reply. If the
 * task is open and its reminder time is not after now, load shows a ReminderPopup, whose callback
 * reloads the task. The reminded flag keeps that popup to once per screen instance, even across
 * reloads.
 */
package com.teldadex.zhihui.schedule.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.view.Gravity;
import android.widget.TextView;

import com.teldadex.sdk.uikit.AppConfig;
import com.teldadex.sdk.uikit.common.activity.UI;
import com.teldadex.sdk.uikit.model.ToolBarOptions;
import com.teldadex.zhihui.R;
import com.teldadex.zhihui.login.RetrofitService;
import com.teldadex.zhihui.retrofit.BaseResponse;
import com.teldadex.zhihui.schedule.dialog.ReminderPopup;
import com.teldadex.zhihui.schedule.model.DailyTaskModel;
import com.teldadex.zhihui.utils.retrofit.RetrofitFactory;
import com.tencent.liteav.GlobalToastUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * One to-do of the schedule, fetched by its id (extra schedule_uri, also through its route): its
 * content, time, reminder time and state; 删除 removes it and closes the screen. A to-do whose reminder
 * time has come shows its reminder once (ReminderPopup: 完成 marks it done, 忽略 leaves it).
 */
@Route(path = "/app/ScheduleDetailActivity")
public class ScheduleDetailActivity extends UI {

    private RetrofitService service;
    private String uri;
    /**
     * Set when the popup is first shown; it is not saved, so a recreated activity can show the
     * popup again.
     */
    private boolean reminded;

    public static void start(Activity activity, String scheduleUri) {
        Intent intent = new Intent(activity, ScheduleDetailActivity.class);
        intent.putExtra("schedule_uri", scheduleUri);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.schedule_detail_activity);
        ToolBarOptions options = new ToolBarOptions();
        options.titleId = R.string.schedule_detail_title;
        setToolBar(R.id.toolbar, options);
        // The base url is http, the configured host and port, with the trailing slash that
        // Retrofit requires for relative endpoints.
        service = RetrofitFactory.getRetrofit("http://" + AppConfig.getServerHost() + ":" + AppConfig.getServerPort() + "/")
                .create(RetrofitService.class);
        uri = getIntent().getStringExtra("schedule_uri");
        // Delete succeeds only on body code 200, which closes the screen; any other code toasts
        // the server's message, and an empty body toasts a generic error.
        findViewById(R.id.schedule_delete).setOnClickListener(v -> service.removeByIdDailyTask(uri).enqueue(new Callback<BaseResponse<Object>>() {
            @Override
            public void onResponse(Call<BaseResponse<Object>> call, Response<BaseResponse<Object>> response) {
                BaseResponse<Object> body = response.body();
                if (body != null && body.code == 200) {
                    finish();
                } else {
                    GlobalToastUtils.showNormalShort(body == null ? getString(R.string.abnormal_data) : body.getMessage());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse<Object>> call, Throwable t) {
                GlobalToastUtils.showNormalShort(R.string.request_failed);
            }
        }));
        // load runs after service and uri are set, since it uses both.
        load();
    }

    private void load() {
        service.getByIdDailyTask(uri)
                .enqueue(new Callback<BaseResponse<DailyTaskModel>>() {
                    @Override
                    public void onResponse(Call<BaseResponse<DailyTaskModel>> call, Response<BaseResponse<DailyTaskModel>> response) {
                        BaseResponse<DailyTaskModel> body = response.body();
                        // A missing body or result toasts a generic error and leaves the views as
                        // they were.
                        if (body == null || body.getResult() == null) {
                            GlobalToastUtils.showNormalShort(R.string.abnormal_data);
                            return;
                        }
                        DailyTaskModel task = body.getResult();
                        ((TextView) findViewById(R.id.schedule_content)).setText(task.getContent());
                        ((TextView) findViewById(R.id.schedule_time)).setText(task.getTodoTime());
                        ((TextView) findViewById(R.id.schedule_alert_time)).setText(task.getAlertTime());
                        ((TextView) findViewById(R.id.schedule_status)).setText(task.getStatus() == 1 ? "已完成" : "未完成");
                        // Times in the form yyyy-MM-dd HH:mm with zero-padded fields sort as
                        // strings in time order, so compareTo works as a time comparison only
                        // while alertTime uses this exact pattern.
                        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date());
                        // Only open tasks (status 0) with a nonempty alert time qualify; an alert
                        // time equal to the current minute counts as due, since the test is <= 0.
                        if (!reminded && task.getStatus() == 0 && !task.getAlertTime().isEmpty() && task.getAlertTime().compareTo(now) <= 0) {
                            reminded = true;
                            // The popup's callback calls load again so the screen shows the new
                            // state; reminded stays true, so the reload cannot reopen the popup.
                            new ReminderPopup(ScheduleDetailActivity.this, task, () -> load())
                                    .showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseResponse<DailyTaskModel>> call, Throwable t) {
                        GlobalToastUtils.showNormalShort(R.string.request_failed);
                    }
                });
    }
}
