/*
 * Shows a full-width, centered dialog with four flag rows and reports a tap on one of them to a
 * registered listener as an index from 0 to 3. The constructor keeps the activity so that window
 * setup can read from its window manager. onCreate inflates the layout, sizes the window, then
 * makes the dialog itself the click handler for all four rows. Taps made before a listener is set
 * are dropped.
 */
package com.teldadex.zhihui.schedule.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.teldadex.zhihui.R;

public class FlagPickerDialog extends Dialog implements View.OnClickListener {

    public interface OnFlagSelectedListener {
        /**
         * Receives the tapped row view together with its zero-based index.
         */
        void onFlagSelected(View view, int flag);
    }

    private OnFlagSelectedListener mListener;

    public void setListener(OnFlagSelectedListener listener) {
        mListener = listener;
    }

    public FlagPickerDialog(@NonNull Activity activity) {
        super(activity, R.style.dialog_default_style);
        mActivity = activity;
    }

    private Activity mActivity;

    @Override
    public void onClick(View v) {
        // With no listener attached the tap is ignored instead of failing.
        if (mListener == null) {
            return;
        }
        // Maps each row id to a fixed index, e.g. a tap on llFlagThree reports 2; any other id
        // gives no callback.
        switch (v.getId()) {
            case R.id.llFlagOne:
                mListener.onFlagSelected(v, 0);
                break;
            case R.id.llFlagTwo:
                mListener.onFlagSelected(v, 1);
                break;
            case R.id.llFlagThree:
                mListener.onFlagSelected(v, 2);
                break;
            case R.id.llFlagFour:
                mListener.onFlagSelected(v, 3);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_schedule_flag_list);
        // Runs after setContentView so the window's width and gravity are changed once its content
        // is in place.
        configureWindow();
        findViewById(R.id.llFlagOne).setOnClickListener(this);
        findViewById(R.id.llFlagTwo).setOnClickListener(this);
        findViewById(R.id.llFlagThree).setOnClickListener(this);
        findViewById(R.id.llFlagFour).setOnClickListener(this);
    }

    private void configureWindow() {
        DisplayMetrics dm = new DisplayMetrics();
        mActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.x = 0;
        params.gravity = Gravity.CENTER;
        // MATCH_PARENT stretches the dialog across the screen; with x at 0 and CENTER gravity it
        // stays centered.
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        // Pushes the edited attributes back so the window applies them.
        onWindowAttributesChanged(params);
    }
}
