package com.teldadex.zhihui.common.ui.popup;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.teldadex.zhihui.R;

/**
 * The agent's status menu (就绪, 未就绪, 休息, 签出); a tap on a row goes to the item click listener
 * with the row as its view.
 */
public class StatusPopupWindow extends PopupWindow {
    private static final int[] ROWS = {R.id.ll_be_ready, R.id.ll_not_ready, R.id.ll_rest, R.id.ll_sign_out};

    public StatusPopupWindow(Activity activity) {
        super(LayoutInflater.from(activity).inflate(R.layout.popup_service_status, null),
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        setWidth(getContentView().getMeasuredWidth());
        setBackgroundDrawable(new ColorDrawable(0));
        setOutsideTouchable(true);
    }

    public void setOnItemClickListener(View.OnClickListener listener) {
        for (int id : ROWS) {
            getContentView().findViewById(id).setOnClickListener(listener);
        }
    }
}
