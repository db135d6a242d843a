/*
 * SpannableStringBuilder that skips null text and can append a run of text with a span covering
 * exactly that run.
 */
package com.teldadex.sdk.uikit.session.helper;

import android.text.SpannableStringBuilder;

public class SpannableBuilder extends SpannableStringBuilder {

    public SpannableBuilder() {
        super("");
    }

    public SpannableBuilder(CharSequence text) {
        super(text, 0, text.length());
    }

    @Override
    public SpannableStringBuilder append(CharSequence text, Object what, int flags) {
        appendSpan(text, what, flags);
        return this;
    }

    @Override
    public SpannableStringBuilder append(CharSequence text) {
        if(text == null) {
            return this;
        }
        int len = length();
        return (SpannableBuilder) replace(len, len, text, 0, text.length());
    }

    /**
     * Records the end before appending, so appending "cd" to "ab" puts the span on 2 to 4.
     */
    public SpannableBuilder appendSpan(CharSequence text, Object what, int flags) {
        if(text == null) {
            return this;
        }
        int len = length();
        append(text);
        setSpan(what, len, length(), flags);
        return this;
    }
}
