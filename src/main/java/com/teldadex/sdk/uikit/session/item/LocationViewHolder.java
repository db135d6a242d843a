/*
 * Shows a location message as a fixed background image sized from half the screen width, with the
 * address text laid over its lower part. findViews fills both view fields, so it has to run before
 * bindContent uses them. Tapping the content opens a map through the location provider from
 * LoginHelper, and only when one is set.
 */
package com.teldadex.sdk.uikit.session.item;

import android.widget.TextView;

import com.teldadex.sdk.uikit.R;
import com.teldadex.sdk.uikit.LoginHelper;
import com.teldadex.sdk.uikit.common.ui.imageview.MsgThumbImageView;
import com.teldadex.sdk.uikit.util.text.image.ImageUtils;
import com.teldadex.sdk.uikit.util.text.time.DensityUtils;
import com.ixtero.android.sdk.msg.attachment.LocationAttachment;

public class LocationViewHolder extends MessageItemBase {

    public static int getImageWidth() {
        return (int) (DensityUtils.screenWidth * 0.5);
    }

    @Override
    protected void bindContent() {
        LocationAttachment attachment = (LocationAttachment) message.getAttachment();
        addressView.setText(attachment.getAddress());


        // compute bubble size
        int[] bubbleSize = ImageUtils.createBackground(getImageWidth(), Integer.valueOf(R.drawable.nim_location_bk), true);
        int width = bubbleSize[0];
        int height = bubbleSize[1];
        applySize(width, height, imageView);

        int labelWidth = width;
        // The address label spans the full bubble width and 38 % of its height; a 300 px bubble
        // gives a 114 px label.
        int labelHeight = (int) (height * 0.38);
        applySize(labelWidth, labelHeight, addressView);

        imageView.setImageResources(R.drawable.nim_location_bk, R.drawable.nim_message_item_round_bg);
    }

    @Override
    protected int getContentResId() {
        return R.layout.nim_message_item_location;
    }

    public MsgThumbImageView imageView;
    public TextView addressView;

    @Override
    protected void findViews() {
        imageView = rootView.findViewById(R.id.message_item_location_image);
        addressView = rootView.findViewById(R.id.message_item_location_address);
    }

    @Override
    protected void onContentClick() {
        // With no provider the tap does nothing. Longitude is passed before latitude.
        if (LoginHelper.getLocationProvider() != null) {
            LocationAttachment attachment = (LocationAttachment) message.getAttachment();
            LoginHelper.getLocationProvider().openMap(context, attachment.getLongitude(), attachment.getLatitude(), attachment.getAddress());
        }
    }
}
