/*
 * Shows a full-width comment input at the bottom of the screen, raises the soft keyboard shortly
 * after it opens, and passes trimmed, non-empty text to a CommentSendListener. show() posts a 150
 * ms delayed task on a main-looper Handler. That task opens the keyboard and focuses the EditText,
 * which onCreate has already looked up by then. When a touch goes down outside the window, the
 * keyboard is hidden before the Dialog's own touch handling runs. A hint given to the constructor
 * is applied in onCreate, while setHint() only affects a dialog that has already been created.
 */
package com.teldadex.zhihui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.annotation.NonNull;

import com.teldadex.zhihui.R;
import com.tencent.liteav.GlobalToastUtils;

/**
 * 文件描述：评论发送弹框
 */
public class CommentDialog extends Dialog implements View.OnClickListener {
    /**
     * The keyboard is shown through this activity's input method service.
     */
    private Activity activity;
    /**
     * Posts on the main looper, so the delayed keyboard task runs on the UI thread.
     */
    private Handler handler;
    private EditText editText;
    private String hintText;
    private CommentSendListener listener;

    public CommentDialog(@NonNull Activity activity) {
        super(activity, R.style.ActionSheetDialogStyle);
        handler = new Handler(Looper.getMainLooper());
        this.activity = activity;
    }

    /**
     * Event coordinates are relative to the dialog window, so a negative value or a value past the
     * decor size means the touch is outside. The window touch slop widens the inside area on all
     * four sides. Example: with slop 16 and a 1080 px wide decor, x = -10 still counts as inside,
     * while x = 1097 counts as outside.
     */
    private boolean isOutsideWindow(Context context, MotionEvent event) {
        int touchX = (int) event.getX();
        int touchY = (int) event.getY();
        int slop = ViewConfiguration.get(context).getScaledWindowTouchSlop();
        View decor = getWindow().getDecorView();

        return touchX < -slop || touchY < -slop
                || touchX > decor.getWidth() + slop
                || touchY > decor.getHeight() + slop;
    }

    /**
     * Puts the window at the bottom with width MATCH_PARENT and x offset 0. The height comes from
     * the layout and style.
     */
    private void initWindow() {
        // 获取和activity的Window关联的WindowManager
        WindowManager m = activity.getWindowManager();
        // 获取屏幕宽、高数据
        DisplayMetrics dm = new DisplayMetrics();
        m.getDefaultDisplay().getMetrics(dm);
        // 获取对话框当前的参数值
        WindowManager.LayoutParams p = getWindow().getAttributes();
        p.x = 0;
        p.gravity = Gravity.BOTTOM;
        p.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // Pushes the changed attributes back to the window, so this must run after setContentView.
        onWindowAttributesChanged(p);
    }

    public void setListener(CommentSendListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Only the send button is wired to this listener.
        switch (v.getId()) {
            case R.id.tvSendComment:
                String comment = editText.getText().toString().trim();
                // Whitespace-only input trims to "", so it gets the toast and is never sent.
                if (TextUtils.isEmpty(comment)) {
                    GlobalToastUtils.showNormalShort("请输入评论内容");
                    return;
                }
                // If no listener is set, the text stays in the box and the keyboard stays open.
                if (listener != null) {
                    hideKeyboard();
                    listener.onSend(v, comment);
                    // The box is cleared only after the listener has had the text.
                    editText.setText("");
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_comment);
        initWindow();
        // Clearing these two flags lets the window take focus and show the input method.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        editText = findViewById(R.id.etCommentContent);
        // Uses the hint passed to the constructor. Any hint set before creation through setHint()
        // is not stored.
        if (!TextUtils.isEmpty(hintText)) {
            editText.setHint(hintText);
        }
        findViewById(R.id.tvSendComment).setOnClickListener(this);
    }

    /**
     * Keyboard hiding is added on top of the normal handling. The return value still comes from
     * super, which decides whether an outside touch cancels the dialog.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isShowing()) {
            return super.onTouchEvent(event);
        }
        if (shouldDismissOnTouch(getContext(), event)) {
            hideKeyboard();
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void show() {
        super.show();
        // The delay gives the newly shown window time to gain focus before the keyboard is
        // requested. show() creates the dialog first, so editText is already set when this task
        // runs.
        handler.postDelayed(() -> {
            InputMethodManager inputMethodManager = (InputMethodManager)
                    activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            // If no view has focus, SHOW_FORCED toggles the keyboard on. Otherwise the keyboard is
            // requested for the focused view.
            if (getCurrentFocus() == null) {
                inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
            } else {
                inputMethodManager.showSoftInput(getCurrentFocus(), 0);
            }
            editText.setFocusable(true);
            editText.setFocusableInTouchMode(true);
            editText.requestFocus();
        }, 150);
    }

    public CommentDialog(@NonNull Activity activity, String hint) {
        super(activity, R.style.ActionSheetDialogStyle);
        handler = new Handler(Looper.getMainLooper());
        this.activity = activity;
        this.hintText = hint;
    }

    /**
     * Needs editText to be set, so it only works after onCreate has run.
     */
    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    /**
     * Before onCreate, editText is null and this call does nothing.
     */
    public void setHint(String hint) {
        if (this.editText!=null) {
            editText.setHint(hint);
        }
    }

    /**
     * Only the initial ACTION_DOWN counts, and only while a decor view exists.
     */
    public boolean shouldDismissOnTouch(Context context, MotionEvent ev) {
        return (ev.getAction() == MotionEvent.ACTION_DOWN
                && isOutsideWindow(context, ev)
                && getWindow().peekDecorView() != null);
    }

    public interface CommentSendListener {
        void onSend(View v, String content);
    }
}
