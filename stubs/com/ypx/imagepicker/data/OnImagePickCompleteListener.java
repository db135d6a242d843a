// Stand-in for the image picker library's result callback (com.ypx.imagepicker, not served by any
// registry reached here): the pictures or videos chosen.
package com.ypx.imagepicker.data;

import com.ypx.imagepicker.bean.ImageItem;

import java.util.ArrayList;

public interface OnImagePickCompleteListener {

    void onImagePickComplete(ArrayList<ImageItem> items);
}
