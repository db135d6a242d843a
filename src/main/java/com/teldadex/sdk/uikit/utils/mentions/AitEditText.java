package com.teldadex.sdk.uikit.utils.mentions;

import android.content.Context;
import android.text.Editable;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import androidx.appcompat.widget.AppCompatEditText;

import com.teldadex.sdk.uikit.utils.mentions.model.MentionRange;
import com.teldadex.sdk.uikit.utils.mentions.model.TextRange;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * An edit text with mentions: each mention shows its text, is deleted and stepped over as a whole,
 * and is sent in its upload form (see Mentionable).
 */
public class AitEditText extends AppCompatEditText {

    final List<MentionRange> mentionRanges = new ArrayList<>();

    public AitEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        return new MentionInputConnection(super.onCreateInputConnection(outAttrs), true, this);
    }

    /**
     * Keeps the cursor out of a mention: it moves to the mention's nearer edge.
     */
    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        if (mentionRanges == null || selStart != selEnd) {
            return;
        }
        for (MentionRange range : mentionRanges) {
            if (range.getStart() < selStart && selStart < range.getEnd()) {
                setSelection(range.nearestEdge(selStart));
                return;
            }
        }
    }

    /**
     * The mention the cursor (or selection) lies in, its start excluded; null when none.
     */
    public TextRange findMentionRange(int selStart, int selEnd) {
        for (MentionRange range : mentionRanges) {
            if (range.containsRange(selStart, selEnd)) {
                return range;
            }
        }
        return null;
    }

    /**
     * Call before the text between start and end is replaced with delta more characters: mentions
     * touched by the change are dropped, those after it move.
     */
    public void updateMentionRanges(int start, int end, int delta) {
        for (int i = mentionRanges.size() - 1; i >= 0; i--) {
            MentionRange range = mentionRanges.get(i);
            if (range.isWithin(start, end) && end > start || range.overlapsPartially(start, end)
                    || range.getStart() < start && start < range.getEnd()) {
                mentionRanges.remove(i);
            } else if (range.getStart() >= end) {
                range.shift(delta);
            }
        }
    }

    public void insertText(String text) {
        getEditableText().insert(Math.max(getSelectionStart(), 0), text);
    }

    public void insertMention(Mentionable mention) {
        int start = Math.max(getSelectionStart(), 0);
        String text = mention.showText();
        Editable editable = getEditableText();
        editable.insert(start, text);
        editable.setSpan(new ForegroundColorSpan(getResources().getColor(mention.color())), start, start + text.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        MentionRange range = new MentionRange(start, start + text.length());
        range.setText(mention.uploadFormatText());
        mentionRanges.add(range);
    }

    /**
     * The text with each mention in its upload form.
     */
    public String getUploadFormatText() {
        String text = getText() == null ? "" : getText().toString();
        List<MentionRange> ranges = new ArrayList<>(mentionRanges);
        Collections.sort(ranges);
        StringBuilder sb = new StringBuilder();
        int last = 0;
        for (MentionRange range : ranges) {
            if (range.getStart() < last || range.getEnd() > text.length()) {
                continue;
            }
            sb.append(text, last, range.getStart()).append(range.getText());
            last = range.getEnd();
        }
        return sb.append(text.substring(last)).toString();
    }
}
