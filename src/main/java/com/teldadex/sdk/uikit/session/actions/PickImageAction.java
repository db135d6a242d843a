package com.teldadex.sdk.uikit.session.actions;

import android.app.Activity;
import android.content.Intent;

import com.teldadex.sdk.uikit.common.util.storage.StorageType;
import com.teldadex.sdk.uikit.common.util.storage.StorageUtil;
import com.teldadex.sdk.uikit.util.text.string.StringUtils;

import java.io.File;
import java.util.ArrayList;

/**
 * An action that picks or takes pictures (request code 4) and hands each picked file to onPicked.
 */
public abstract class PickImageAction extends BaseAction {

    private final boolean multiSelect;

    protected PickImageAction(int iconResId, int titleId, boolean multiSelect) {
        super(iconResId, titleId);
        this.multiSelect = multiSelect;
    }

    protected abstract void onPicked(File file);

    protected abstract void onPickedVideo(File file, long duration, int width, int height);

    /**
     * Where a taken or cropped picture is written.
     */
    protected String tempFile() {
        return StorageUtil.getWritePath(StringUtils.generateFileName() + ".jpg", StorageType.TYPE_TEMP);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != 4 || resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        ArrayList<String> paths = data.getStringArrayListExtra("scaled_image_list");
        if (paths == null) {
            return;
        }
        for (String path : multiSelect ? paths : paths.subList(0, Math.min(1, paths.size()))) {
            onPicked(new File(path));
        }
    }
}
