/*
 * Wraps the keyboard's input connection so that backspace removes a whole mention at once.
 * One-character deletes become delete key events. sendKeyEvent then asks the edit text for the
 * mention range at the cursor and either deletes that range or lets the key do a normal delete.
 * The view's selected state serves as a flag that carries over between key presses.
 */
package com.teldadex.sdk.uikit.utils.mentions;

import android.view.KeyEvent;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;

import com.teldadex.sdk.uikit.utils.mentions.model.MentionRange;
import com.teldadex.sdk.uikit.utils.mentions.model.TextRange;

import java.util.List;

/**
 * 退格删除时 若光标落在某个提及范围内（且不在其起始位置）就整体删除该提及
 * 否则按普通退格 一个个删除
 */
public class MentionInputConnection extends InputConnectionWrapper {

    private final List<MentionRange> mentions;
    private final AitEditText editText;

    public MentionInputConnection(InputConnection target, boolean mutable, AitEditText editText) {
        super(target, mutable);
        this.editText = editText;
        // Only tested for null; the range lookup itself goes through the edit text.
        this.mentions = editText.mentionRanges;
    }

    @Override
    public boolean deleteSurroundingText(int beforeLength, int afterLength) {
        // Resending a one-character backward delete as down and up delete key events routes it
        // through the mention check below; the up event is sent only if the down event returned
        // true.
        if (beforeLength == 1 && afterLength == 0) {
            return sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL)) && sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
        }
        return super.deleteSurroundingText(beforeLength, afterLength);
    }

    @Override
    public boolean sendKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_DEL) {
            if (mentions == null) return super.sendKeyEvent(event);

            int selectionStart = editText.getSelectionStart();
            int selectionEnd = editText.getSelectionEnd();


            TextRange range = editText.findMentionRange(selectionStart, selectionEnd);

            if (range == null) {
                editText.setSelected(false);
                return super.sendKeyEvent(event);
            } else if (!editText.isSelected() && selectionStart != range.getStart()) {
                editText.setSelected(true);
                // Pulls a range that runs past the end of the text back by one, e.g. range 2..6 in
                // a 5-character text becomes 1..5.
                if(range.getEnd() > editText.getText().length() && editText.getText().length() > 0){
                    range.shift(-1);
                }
                editText.getText().delete(range.getStart(), range.getEnd());
                return true;
            } else {
                editText.setSelected(false);
                return super.sendKeyEvent(event);
            }
        }
        return super.sendKeyEvent(event);
    }
}
