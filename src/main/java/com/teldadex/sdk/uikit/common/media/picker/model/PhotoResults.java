/*
 * Packs a list of PhotoInfo and an original-size flag into a result Intent, and reads the list
 * back. Both readers go through castPhotoList, which returns null when the extra is missing or is
 * not a List.
 */
package com.teldadex.sdk.uikit.common.media.picker.model;

import android.content.Intent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PhotoResults  {

    private static final String KEY_PHOTO_LIST = "selected_image_list";

    public static final Intent createResultIntent(List<PhotoInfo> photoList, boolean isOriginal) {
        Intent intent = new Intent();
        // Copying into an ArrayList makes the extra Serializable whatever List type the caller
        // passes, and later adds or removals on the caller's list do not reach the intent.
        intent.putExtra(KEY_PHOTO_LIST, new ArrayList<>(photoList));
        intent.putExtra("is_original",isOriginal);
        return intent;
    }
    
    public static final List<PhotoInfo> getPhotoList(Intent result) {
        Serializable serializable = result.getSerializableExtra(KEY_PHOTO_LIST);
        return castPhotoList(serializable);
    }
    
    public static final List<PhotoInfo> getPhotoListFromExtras(Intent result) {
        // Unlike getPhotoList, this path dereferences getExtras(), which is null when the intent
        // carries no extras at all.
        Serializable serializable = result.getExtras().getSerializable(KEY_PHOTO_LIST);
        return castPhotoList(serializable);
    }

    private static final List<PhotoInfo> castPhotoList(Serializable serializable) {
        if (serializable == null) {
            return null;
        }
        if (!(serializable instanceof List<?>)) {
            return null;
        }
        // Only the container type is checked, not the elements, so a List of other objects passes
        // here and fails only where an element is used.
        return (List<PhotoInfo>) serializable;
    }
}
