package com.teldadex.sdk.uikit.common.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * An on/off switch: a rounded track (green when on, grey when off) with a white knob at the
 * matching end. A tap flips it and tells the OnChangedListener; setCheck sets it without telling.
 */
public class SwitchButton extends View {

    public interface OnChangedListener {
        void onChanged(View v, boolean checked);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean checked;
    private OnChangedListener listener;

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(v -> {
            setCheck(!checked);
            if (listener != null) {
                listener.onChanged(this, checked);
            }
        });
    }

    public void setCheck(boolean checked) {
        this.checked = checked;
        invalidate();
    }

    public void setOnChangedListener(OnChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = getHeight();
        float w = getWidth();
        paint.setColor(checked ? Color.parseColor("#4CAF50") : Color.parseColor("#BDBDBD"));
        canvas.drawRoundRect(0, 0, w, h, h / 2, h / 2, paint);
        paint.setColor(Color.WHITE);
        canvas.drawCircle(checked ? w - h / 2 : h / 2, h / 2, h / 2 - 3, paint);
    }
}
