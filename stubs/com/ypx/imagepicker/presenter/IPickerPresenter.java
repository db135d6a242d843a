// Stand-in for the image picker library's presenter (com.ypx.imagepicker, not served by any
// registry reached here): the app's side of the picker, which tells the user why a pick is refused.
package com.ypx.imagepicker.presenter;

import android.content.Context;

public interface IPickerPresenter {

    void tip(Context context, String msg);
}
