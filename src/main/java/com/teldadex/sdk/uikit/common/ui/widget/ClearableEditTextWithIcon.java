/*
 * Keeps one clear drawable in the right compound-drawable slot only while the field is focused and
 * holds text, rechecking after every text change, on focus changes and when the icon is replaced.
 * A finger lifted over that icon's area empties the field instead of moving the cursor.
 */
package com.teldadex.sdk.uikit.common.ui.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

import com.teldadex.sdk.uikit.R;

/**
 * EditText with a clear icon at its end. The icon shows while the field has focus and text, and a
 * tap on it empties the field.
 */
public class ClearableEditTextWithIcon extends AppCompatEditText {

    private Drawable clearDrawable;

    public ClearableEditTextWithIcon(Context context) {
        this(context, null);
    }

    public ClearableEditTextWithIcon(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Bounds are set by hand because setCompoundDrawables uses a drawable's existing bounds
        // rather than its intrinsic size.
        clearDrawable = ContextCompat.getDrawable(context, R.drawable.uikit_edit_clear);
        clearDrawable.setBounds(0, 0, clearDrawable.getIntrinsicWidth(), clearDrawable.getIntrinsicHeight());
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateClearIcon();
            }
        });
        // Sets the first state; a new field has no focus, so the icon starts hidden.
        updateClearIcon();
    }

    /**
     * The clear icon, in place of the default one.
     */
    public void setDeleteImage(int resId) {
        // The new drawable must be sized the same way as the default before updateClearIcon puts
        // it in place.
        clearDrawable = ContextCompat.getDrawable(getContext(), resId);
        clearDrawable.setBounds(0, 0, clearDrawable.getIntrinsicWidth(), clearDrawable.getIntrinsicHeight());
        updateClearIcon();
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        updateClearIcon();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Index 2 is the right drawable, so the tap counts only while the icon is shown. Example:
        // width 300, right padding 10, icon 24 wide gives taps at x 266 or more.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] == clearDrawable
                && event.getX() >= getWidth() - getPaddingRight() - clearDrawable.getBounds().width()) {
            // Emptying the text runs afterTextChanged, which hides the icon again.
            setText("");
            // Consuming the lift stops the EditText from also placing the cursor there.
            return true;
        }
        return super.onTouchEvent(event);
    }

    private void updateClearIcon() {
        Drawable[] drawables = getCompoundDrawables();
        boolean show = isFocused() && length() > 0;
        // Left, top and bottom drawables are kept; only the right one changes.
        setCompoundDrawables(drawables[0], drawables[1], show ? clearDrawable : null, drawables[3]);
    }
}
