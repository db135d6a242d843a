/*
 * Input-panel action that takes a photo with the camera and sends the file as an image message in
 * the current session. Video results are ignored.
 */
package com.teldadex.sdk.uikit.session.actions;

import com.teldadex.sdk.uikit.R;
import com.teldadex.sdk.uikit.common.media.picker.PickImageHelper;
import com.ixtero.android.sdk.msg.MessageBuilder;

import java.io.File;

public class TakeImageAction extends PickImageAction{

    public TakeImageAction() {
        super(R.drawable.nim_message_take_photo_selector , R.string.input_panel_take_photo, true);
    }

    @Override
    public void onClick() {
        // The local code 4 goes through makeRequestCode before it is used as the activity request
        // code.
        int requestCode = makeRequestCode(4);
        PickImageHelper.PickImageOption option = new PickImageHelper.PickImageOption();
        option.titleResId = getTitleId();
        option.multiSelect = true;
        option.multiSelectMaxCount = 9;
        // Cropping is turned off here, although crop dimensions are still set on the option.
        option.crop = false;
        option.cropOutputImageWidth = 720;
        option.cropOutputImageHeight = 720;
        option.outputPath = tempFile();
        PickImageHelper.takePhoto(getActivity(), requestCode, option);
    }

    @Override
    protected void onPicked(File file) {
        // The captured file's own name becomes the image message's display name.
        sendMessage(MessageBuilder.createImageMessage(getAccount(), getSessionType(), file, file.getName()));
    }

    @Override
    protected void onPickedVideo(File file, long duration, int width, int height) {

    }
}
