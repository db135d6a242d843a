/*
 * Screen for creating a schedule entry: the user types content, optionally picks a time through
 * CalendarDialog and a priority flag, then saves. The dialog edits the shared DailyTaskModel
 * mOperateTask in place and reports back through onTaskUpdated. submitTask then fills in content,
 * level and status, posts the task as JSON, and on success returns the server's saved task under
 * EXTRA_DATA with RESULT_OK before finishing. The keyboard is shown shortly after each resume and
 * hidden on pause.
 */
package com.teldadex.zhihui.schedule.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.BarUtils;
import com.google.gson.Gson;
import com.teldadex.sdk.uikit.common.ui.dialog.LoadingDialog;
import com.teldadex.sdk.uikit.AppConfig;
import com.teldadex.sdk.uikit.util.text.string.StringUtils;
import com.teldadex.zhihui.R;
import com.teldadex.zhihui.login.RetrofitService;
import com.teldadex.zhihui.retrofit.BaseResponse;
import com.teldadex.zhihui.schedule.dialog.CalendarDialog;
import com.teldadex.zhihui.schedule.model.DailyTaskModel;
import com.teldadex.zhihui.utils.SimpleTextWatcher;
import com.teldadex.zhihui.utils.retrofit.RetrofitFactory;
import com.tencent.liteav.GlobalToastUtils;

import java.io.Serializable;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 描述: 添加日程
 */
public class ScheduleAddActivity extends Activity implements View.OnClickListener, CalendarDialog.OnTaskUpdatedListener {

    /**
     * Key of the result-intent extra that carries the saved DailyTaskModel back to the caller.
     */
    public static final String EXTRA_DATA = "schedule_data";
    private RelativeLayout bar;
    private EditText content;
    private TextView selectTime;
    private ImageView repeatIcon;
    private ImageView flagTagIcon;
    private LinearLayout flagPanel;
    private LinearLayout flagOne;
    private LinearLayout flagTwo;
    private LinearLayout flagThree;
    private LinearLayout flagFour;
    private ImageView saveTask;

    /**
     * Whether the priority panel is visible; the flag icon toggles it and resetFlagPanel clears it
     * after a choice.
     */
    private boolean isOpenFlagPanel;

    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Priority sent with the task. Flags one to four map to 3, 2, 1 and 0, so the default of 0
     * equals picking the fourth flag.
     */
    private int level = 0;
    /* 保存所需实体类 */
    private DailyTaskModel mOperateTask = new DailyTaskModel();

    /* 日历中时间 */
    private CalendarDialog calendarDialog;

    @SuppressLint("ClickableViewAccessibility")
    private void initViews() {
        bar = findViewById(R.id.rlScheduleBar);
        BarUtils.addMarginTopEqualStatusBarHeight(bar);
        bar.findViewById(R.id.tvCancelAdd).setOnClickListener(this);

        content = findViewById(R.id.etScheduleContent);
        selectTime = findViewById(R.id.tvSelectTime);
        repeatIcon = findViewById(R.id.repeatIcon);
        flagTagIcon = findViewById(R.id.ivTagFlag);
        flagPanel = findViewById(R.id.llChooseFlag);
        flagOne = flagPanel.findViewById(R.id.llFlagOne);
        flagTwo = flagPanel.findViewById(R.id.llFlagTwo);
        flagThree = flagPanel.findViewById(R.id.llFlagThree);
        flagFour = flagPanel.findViewById(R.id.llFlagFour);
        saveTask = findViewById(R.id.saveDaylyTask);

        flagTagIcon.setOnClickListener(this);

        flagOne.setOnClickListener(this);
        flagTwo.setOnClickListener(this);
        flagThree.setOnClickListener(this);
        flagFour.setOnClickListener(this);

        findViewById(R.id.ivAddCalendar).setOnClickListener(this);
        findViewById(R.id.rlContentLayout).setOnClickListener(this);
        findViewById(R.id.rlScheduleLayout).setOnClickListener(this);
        findViewById(R.id.saveDaylyTask).setOnClickListener(this);

        // Save is enabled only while the field is non-empty, and its icon switches to match.
        // Whitespace-only text still enables it, but submitTask trims that text to empty and
        // refuses to send it.
        content.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                super.onTextChanged(s, start, before, count);
                boolean isClear = TextUtils.isEmpty(s);
                saveTask.setEnabled(!isClear);
                saveTask.setImageResource(isClear ?
                        R.drawable.ic_schedule_send_normal : R.drawable.ic_schedule_send_sel);
            }
        });
    }

    /**
     * 保存任务
     */
    private void submitTask() {
        if (mOperateTask == null) return;
        // Trimmed before the check, so "   " becomes empty and only shows a toast; nothing is
        // sent.
        mOperateTask.setContent(content.getText().toString().trim());
        if (StringUtils.isEmpty(mOperateTask.getContent())) {
            GlobalToastUtils.showNormalShort("日程内容不能为空");
            return;
        }
        // Level and status are written just before sending, so the last flag tapped wins. Status
        // always goes out as 0.
        mOperateTask.setLevel(level);
        mOperateTask.setStatus(0);
        // Both callbacks dismiss this dialog, so every outcome after enqueue closes it.
        LoadingDialog.show(this, "");
        // The base URL is rebuilt from AppConfig host and port on every save, so a changed server
        // setting applies to the next submit.
        RetrofitService service = RetrofitFactory.getRetrofit(
                "http://" + AppConfig.getHost() + ":" + AppConfig.getPort() + "/")
                .create(RetrofitService.class);
        Gson gson = new Gson();
        String json = gson.toJson(mOperateTask);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        Call<BaseResponse<DailyTaskModel>> call = service.saveDaylyTask(body);
        // Runs the request asynchronously; the screen stays open with the loading dialog until one
        // of the callbacks runs.
        call.enqueue(new Callback<BaseResponse<DailyTaskModel>>() {
            @Override
            public void onFailure(Call<BaseResponse<DailyTaskModel>> call, Throwable t) {
                LoadingDialog.dismiss();
                GlobalToastUtils.showNormalShort(getString(R.string.request_failed));
            }

            @Override
            public void onResponse(Call<BaseResponse<DailyTaskModel>> call, Response<BaseResponse<DailyTaskModel>> response) {
                LoadingDialog.dismiss();
                BaseResponse<DailyTaskModel> data = response.body();
                // Success needs all three: a parsed body, code 200 and a non-null result. A null
                // body, as Retrofit gives for a non-2xx reply, shows the generic error. Any other
                // body shows the server's message.
                if (data != null && data.code == 200 && data.result != null) {
                    Intent intent = new Intent();
                    // The cast requires DailyTaskModel to implement Serializable; otherwise it
                    // throws ClassCastException at runtime.
                    intent.putExtra(EXTRA_DATA, (Serializable) data.getResult());
                    setResult(Activity.RESULT_OK, intent);
                    ScheduleAddActivity.this.finish();
                } else if (data == null) {
                    GlobalToastUtils.showNormalShort(getString(R.string.abnormal_data));
                } else {
                    GlobalToastUtils.showNormalShort(data.getMessage());
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tvCancelAdd) {
            onBackPressed();
        } else if (id == R.id.ivAddCalendar) { // 选择时间
            // Created once and reused, so each opening edits the same mOperateTask and keeps
            // earlier choices.
            if (calendarDialog == null) {
                calendarDialog = new CalendarDialog(this, mOperateTask);
                calendarDialog.setCanceledOnTouchOutside(false);
                calendarDialog.setOnTaskUpdatedListener(this);
            }
            calendarDialog.show();
        } else if (id == R.id.ivTagFlag) { // 选择日程等级
            isOpenFlagPanel = !isOpenFlagPanel;
            flagPanel.setVisibility(isOpenFlagPanel ? View.VISIBLE : View.GONE);
        } else if (id == R.id.llFlagOne) {
            // Flag one is the highest priority, 3; each choice also closes the panel and shows
            // that flag on the tag icon.
            level = 3;
            resetFlagPanel(R.drawable.ic_schedule_flag_one);
        } else if (id == R.id.llFlagTwo) {
            level = 2;
            resetFlagPanel(R.drawable.ic_schedule_flag_two);
        } else if (id == R.id.llFlagThree) {
            level = 1;
            resetFlagPanel(R.drawable.ic_schedule_flag_three);
        } else if (id == R.id.llFlagFour) {
            level = 0;
            resetFlagPanel(R.drawable.ic_schedule_flag_four);
        } else if (id == R.id.saveDaylyTask) {
            submitTask();
        } else if (id == R.id.rlScheduleLayout) {
            // Tapping the outer layout hides the bar and leaves the screen, the same as cancel,
            // without saving.
            bar.setVisibility(View.GONE);
            onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The status bar colour is set before the layout is inflated; initViews then offsets the
        // bar by the status bar height.
        BarUtils.setStatusBarColor(this, getResources().getColor(R.color.white));
        setContentView(R.layout.activity_schedule_add);
        initViews();

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides the keyboard for the focused view so it does not remain open after this screen
        // stops being active.
        toggleSoftInput(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs 120 ms after resume on the main looper: focuses the content field first, so the
        // keyboard is then shown for that field.
        handler.postDelayed(() -> {
            content.requestFocus();
            content.setFocusable(true);
            toggleSoftInput(true);
        }, 120);
    }

    private void resetFlagPanel(int resId) {
        // Closes the panel and clears the toggle state together, so the next tap on the flag icon
        // opens it again.
        isOpenFlagPanel = false;
        flagPanel.setVisibility(View.GONE);
        flagTagIcon.setImageResource(resId);
    }

    /**
     * 切换软盘
     *
     * @param isShow: true 展示, false 消失
     */
    private void toggleSoftInput(boolean isShow) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (isShow) {
            // With no focused view, the keyboard is forced open; otherwise it is shown for the
            // focused view.
            if (getCurrentFocus() == null) {
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
            } else {
                imm.showSoftInput(getCurrentFocus(), 0);
            }
        } else {
            // Hiding needs a window token, so nothing happens when no view has focus.
            if (getCurrentFocus() != null)
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /*************************************** 回调方法 *********************************************/
    @Override
    public void onTaskUpdated(DailyTaskModel task) {
        // The dialog reports the task it edited. The time text and the repeat icon mirror it, and
        // the icon shows only when repetitionType is above 0.
        if (task == null) return;
        selectTime.setText(task.getTodoTime());
        repeatIcon.setVisibility(task.getRepetitionType() > 0 ? View.VISIBLE : View.GONE);
    }
}
