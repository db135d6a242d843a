/*
 * Draws the given letters top to bottom in equal rows and maps each touch's height to a row. It
 * reports the letter under the finger on each touch event, and null on lift or cancel.
 */
package com.teldadex.sdk.uikit.common.ui.liv;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A column of letters beside a list; touching one tells the listener which (null when the finger
 * lifts).
 */
public class LetterIndexView extends View {
    public interface OnTouchingLetterChangedListener {
        void onLetterChanged(String letter);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String[] letters = new String[0];
    private OnTouchingLetterChangedListener listener;

    public LetterIndexView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.DKGRAY);
        paint.setTextAlign(Paint.Align.CENTER);
        // 12 sp converted to pixels, so the letters follow the user's font size setting.
        paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setLetters(String[] letters) {
        this.letters = letters;
        invalidate();
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Example: a height of 260 with 26 letters gives rows of 10 px, and letter 0's baseline
        // sits at 7.5, a quarter row above the row's bottom.
        float row = letters.length == 0 ? 0 : (float) getHeight() / letters.length;
        for (int i = 0; i < letters.length; i++) {
            canvas.drawText(letters[i], getWidth() / 2f, row * (i + 1) - row / 4, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (listener == null || letters.length == 0) {
            // Returning false leaves the touch to other views when there is nothing to report.
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            listener.onLetterChanged(null);
        } else {
            // Clamped so a finger dragged above or below the view still gives the first or last
            // letter. Example: y 125 in a 260 px view with 26 letters gives 12.5, so index 12.
            int i = Math.max(0, Math.min(letters.length - 1, (int) (event.getY() / getHeight() * letters.length)));
            listener.onLetterChanged(letters[i]);
        }
        return true;
    }
}
