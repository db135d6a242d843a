package com.teldadex.sdk.uikit.session.module.input;

import android.text.Editable;

/**
 * Told of each change of the chat input, with the range just typed.
 */
public interface InputTextChangeListener {

    void onTextChanged(Editable s, int start, int count);
}
