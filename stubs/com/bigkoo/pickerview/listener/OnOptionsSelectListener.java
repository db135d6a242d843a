// Stand-in for Android-PickerView's selection callback (com.bigkoo.pickerview, not served by the
// registry): the indexes chosen on the one to three wheels when the submit text is tapped.
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface OnOptionsSelectListener {

    void onOptionsSelect(int options1, int options2, int options3, View v);
}
