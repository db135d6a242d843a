/*
 * Shows a popup with one task's text and two actions: close it locally, or mark the task done on
 * the server. Both paths end by dismissing the popup and calling the task-done listener, but the
 * server path does so only after a response whose code is 200. Any other outcome leaves the popup
 * open and shows a toast. The task object passed in is modified in place: its status is set to 1
 * before it is serialised with Gson and sent as a JSON body through Retrofit.
 */
package com.teldadex.zhihui.schedule.dialog;

import android.content.Context;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.teldadex.sdk.uikit.AppConfig;
import com.teldadex.zhihui.R;
import com.teldadex.zhihui.login.RetrofitService;
import com.teldadex.zhihui.retrofit.BaseResponse;
import com.teldadex.zhihui.schedule.model.DailyTaskModel;
import com.teldadex.zhihui.utils.retrofit.RetrofitFactory;
import com.tencent.liteav.GlobalToastUtils;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ReminderPopup extends PopupWindow {

    private TextView mTaskContentView;
    private Context mContext;
    private DailyTaskModel mTask;
    private OnTaskDoneListener mTaskDoneListener;

    public ReminderPopup(Context context, DailyTaskModel task, OnTaskDoneListener listener) {
        mContext = context;
        mTask = task;
        mTaskDoneListener = listener;
        // initView reads mTask and the listener, so both fields must be assigned before it runs.
        initView();
        // Touches outside do not close it and it takes no focus, so only its buttons dismiss it.
        setOutsideTouchable(false);
        setFocusable(false);
    }

    private void initView() {
        View popupView = LayoutInflater.from(mContext).inflate(R.layout.dialog_schedule_reminder, null);
        mTaskContentView = popupView.findViewById(R.id.tvContent);
        // Lets task text longer than the view's bounds scroll within it.
        mTaskContentView.setMovementMethod(ScrollingMovementMethod.getInstance());
        mTaskContentView.setText(mTask.getContent());
        // Ignoring only closes the popup and notifies the listener; nothing is sent to the server.
        popupView.findViewById(R.id.scheduleIgnore).setOnClickListener(v -> {
            dismiss();
            mTaskDoneListener.onTaskDone();
        });
        popupView.findViewById(R.id.scheduleComplete).setOnClickListener(v -> markComplete());
        setContentView(popupView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private void markComplete() {
        // Builds the service from the host and port in the app config each time completion is
        // requested.
        RetrofitService service = RetrofitFactory.getRetrofit(
                "http://" + AppConfig.getServerHost() + ":" + AppConfig.getServerPort() + "/")
                .create(RetrofitService.class);
        // Status is set before serialising so the uploaded JSON carries the completed state; the
        // shared task object keeps status 1 even if the request then fails.
        mTask.setStatus(1);
        String json = new Gson().toJson(mTask);
        Call<BaseResponse<Object>> call = service.updateDailyTask(RequestBody
                .create(MediaType.parse("application/json; charset=utf-8"), json));
        call.enqueue(new Callback<BaseResponse<Object>>() {
            @Override
            public void onResponse(Call<BaseResponse<Object>> call, Response<BaseResponse<Object>> response) {
                BaseResponse<Object> res = response.body();
                // Only code 200 closes the popup. A null body shows a generic data error, and any
                // other code shows the server's message.
                if (res != null && res.code == 200) {
                    dismiss();
                    mTaskDoneListener.onTaskDone();
                } else if (res == null) {
                    GlobalToastUtils.showNormalShort(mContext.getString(R.string.abnormal_data));
                } else {
                    GlobalToastUtils.showNormalShort(res.getMessage());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse<Object>> call, Throwable t) {
                // A network or conversion failure shows a toast and leaves the popup open.
                GlobalToastUtils.showNormalShort(mContext.getString(R.string.request_failed));
            }
        });
    }

    public interface OnTaskDoneListener {
        void onTaskDone();
    }
}
