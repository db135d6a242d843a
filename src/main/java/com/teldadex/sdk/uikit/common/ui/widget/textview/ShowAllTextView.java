package com.teldadex.sdk.uikit.common.ui.widget.textview;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import com.teldadex.sdk.uikit.R;

/**
 * A text that shows at most MAX_LINES lines of its full text; a longer one ends in "...全文", and
 * tapping that calls the listener set with setOnAllSpanClickListener.
 */
public class ShowAllTextView extends AppCompatTextView {

    private static final int MAX_LINES = 5;
    private static final String ALL = "...全文";

    private View.OnClickListener allSpanClickListener;

    public ShowAllTextView(Context context) {
        super(context);
    }

    public ShowAllTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnAllSpanClickListener(View.OnClickListener listener) {
        this.allSpanClickListener = listener;
    }

    /**
     * Shows the text, cut once it is laid out when it runs over MAX_LINES (unless another text
     * was set meanwhile).
     */
    public void setFullText(CharSequence text) {
        setText(text);
        post(() -> {
            if (getLayout() == null || getLayout().getLineCount() <= MAX_LINES || !getText().toString().equals(text.toString())) {
                return;
            }
            int end = Math.max(0, getLayout().getLineEnd(MAX_LINES - 1) - ALL.length());
            SpannableStringBuilder cut = new SpannableStringBuilder(text.subSequence(0, end)).append(ALL);
            cut.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    if (allSpanClickListener != null) {
                        allSpanClickListener.onClick(widget);
                    }
                }

                @Override
                public void updateDrawState(@NonNull TextPaint paint) {
                    paint.setColor(getResources().getColor(R.color.widgets_text_link));
                }
            }, end + 3, cut.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            setMovementMethod(LinkMovementMethod.getInstance());
            setText(cut);
        });
    }
}
