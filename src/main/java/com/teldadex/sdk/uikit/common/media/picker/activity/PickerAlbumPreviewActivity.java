package com.teldadex.sdk.uikit.common.media.picker.activity;

import com.teldadex.sdk.uikit.common.activity.UI;
import com.teldadex.sdk.uikit.common.media.picker.model.PhotoInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The album picker's preview. It holds the photos of the album being picked from, which the
 * picker's grid (PickerImageFragment) starts with.
 */
public class PickerAlbumPreviewActivity extends UI {

    public static final List<PhotoInfo> photoList = new ArrayList<>();
}
