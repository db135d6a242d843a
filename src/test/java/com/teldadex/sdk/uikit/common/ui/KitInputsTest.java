package com.teldadex.sdk.uikit.common.ui;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.EditText;

import com.teldadex.sdk.uikit.R;
import com.teldadex.sdk.uikit.common.ui.dialog.InputDialog;
import com.teldadex.sdk.uikit.common.ui.widget.OnInputListener;
import com.teldadex.sdk.uikit.common.ui.widget.SplitEditTextView;
import com.teldadex.sdk.uikit.util.DateUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The kit's inputs the contacts screens rest on: the input dialog's length cap, the code field's
 * finish, and the date texts.
 */
@RunWith(RobolectricTestRunner.class)
public class KitInputsTest {

    @Test
    public void inputDialogCutsAtItsMaxLength() {
        InputDialog dialog = new InputDialog(Robolectric.buildActivity(Activity.class).setup().get());
        dialog.setMaxLength(4, false);
        ((EditText) dialog.findViewById(R.id.input_dialog_edit)).setText("岗位名称很长");
        assertEquals("岗位名称", dialog.getInputText());
    }

    @Test
    public void codeFieldFinishesWithSixDigits() {
        SplitEditTextView field = new SplitEditTextView(Robolectric.buildActivity(Activity.class).setup().get(), null);
        List<String> finished = new ArrayList<>();
        List<String> changed = new ArrayList<>();
        field.setOnInputListener(new OnInputListener() {
            public void onInputFinished(String content) {
                finished.add(content);
            }

            public void onInputChanged(String content) {
                changed.add(content);
            }
        });
        field.setText("48291");
        assertEquals(0, finished.size());
        field.setText("4829135");
        assertEquals("482913", changed.get(changed.size() - 1));
        assertEquals("[482913]", finished.toString());
    }

    @Test
    public void dateTextsChangePattern() {
        assertEquals("2024/03/05", DateUtils.format("2024-03-05 10:20:00", "yyyy-MM-dd HH:mm:ss", "yyyy/MM/dd"));
        assertEquals("昨天", DateUtils.format("昨天", "yyyy-MM-dd HH:mm:ss", "yyyy/MM/dd"));
    }
}
