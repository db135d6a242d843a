// Stand-in for the image picker library (com.ypx.imagepicker, not served by any registry reached
// here): its multi-picker builder, which here lets the device's gallery choose.
package com.ypx.imagepicker;

import com.ypx.imagepicker.builder.MultiPickerBuilder;
import com.ypx.imagepicker.presenter.IPickerPresenter;

public class ImagePicker {

    public static MultiPickerBuilder withMulti(IPickerPresenter presenter) {
        return new MultiPickerBuilder(presenter);
    }
}
