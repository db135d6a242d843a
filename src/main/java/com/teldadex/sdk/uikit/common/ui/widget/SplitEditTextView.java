/*
 * Shows a numeric field of up to six digits as six square boxes, each drawn with its digit
 * centred, instead of the usual text and cursor. Text changes go to the listener, with
 * onInputFinished added once the length reaches six.
 */
package com.teldadex.sdk.uikit.common.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * A field for a verification code, drawn as a row of boxes with one digit each. The listener hears
 * every change and, once all boxes are filled, the whole code.
 */
public class SplitEditTextView extends AppCompatEditText {

    /**
     * Both the box count and the length cap, so the filled state is exactly this many digits.
     */
    private static final int BOXES = 6;

    private final Paint boxPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnInputListener listener;

    public SplitEditTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_NUMBER);
        // The length filter rejects a seventh digit, so the text never exceeds the box count.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(BOXES)});
        setCursorVisible(false);
        setBackground(null);
        float density = getResources().getDisplayMetrics().density;
        boxPaint.setStyle(Paint.Style.STROKE);
        boxPaint.setStrokeWidth(density);
        boxPaint.setColor(Color.GRAY);
        textPaint.setColor(Color.BLACK);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(20 * density);
    }

    public void setOnInputListener(OnInputListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        if (listener != null) {
            listener.onInputChanged(text.toString());
            // Fires each time a change leaves six digits, for example on every edit that refills
            // the last box.
            if (text.length() == BOXES) {
                listener.onInputFinished(text.toString());
            }
        }
    }

    /**
     * super.onDraw is not called, so only the boxes and digits appear.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        float gap = 8 * getResources().getDisplayMetrics().density;
        // Example: width 400 px at density 2 gives a gap of 16 and (400 - 80) / 6 ≈ 53.3; with
        // height 60 each box is about 53.3 px square.
        float size = Math.min(getHeight(), (getWidth() - gap * (BOXES - 1)) / BOXES);
        CharSequence text = getText();
        for (int i = 0; i < BOXES; i++) {
            float left = i * (size + gap);
            canvas.drawRect(left, 0, left + size, size, boxPaint);
            if (text != null && i < text.length()) {
                // Ascent is negative, so subtracting half of descent + ascent moves the baseline
                // down to centre the glyph in the box.
                float baseline = size / 2 - (textPaint.descent() + textPaint.ascent()) / 2;
                canvas.drawText(text.subSequence(i, i + 1).toString(), left + size / 2, baseline, textPaint);
            }
        }
    }
}
