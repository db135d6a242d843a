/*
 * Base item for image and video bubbles. bindContent picks a thumbnail source in this order: the
 * stored thumbnail path, then the original file passed through the subclass's prepareThumbPath,
 * then embedded image data written to disk. If none exists it shows the default drawable and
 * either downloads the attachment or loads the remote URL. loadImage first resizes the view
 * through loadThumbSize and then loads the picture. The status overlay is updated at the end of
 * every path. The view fields are assigned in findViews and used throughout bindContent.
 */
package com.teldadex.sdk.uikit.session.item;

import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.blankj.utilcode.util.LogUtils;
import com.teldadex.sdk.uikit.R;
import com.teldadex.sdk.uikit.common.ui.imageview.MsgThumbImageView;
import com.teldadex.sdk.uikit.util.text.image.ImageHelper;
import com.teldadex.sdk.uikit.util.text.image.ImageUtils;
import com.teldadex.sdk.uikit.util.text.time.DensityUtils;
import com.ixtero.android.sdk.msg.attachment.FileAttachment;
import com.ixtero.android.sdk.msg.attachment.ImageAttachment;
import com.ixtero.android.sdk.msg.attachment.VideoAttachment;
import com.ixtero.android.sdk.msg.constant.AttachStatusEnum;
import com.ixtero.android.sdk.msg.constant.MsgStatusEnum;
import com.ixtero.android.sdk.msg.constant.MsgTypeEnum;

import java.io.File;
import java.io.IOException;

public abstract class ThumbMessageItem extends MessageItemBase {

    protected MsgThumbImageView thumbImage;

    protected View progressCover;

    protected TextView progressText;

    /**
     * removeExif is true only for paths from prepareThumbPath; the stored thumbnail path is loaded
     * as is. A null path shows the default drawable.
     */
    private void loadImage(String path, boolean removeExif) {
        LogUtils.a("path : " + path);
        loadThumbSize(path);
        if (path != null) {
            thumbImage.load(removeExif, path, message.getUuid(), getThumbMaxWidth(), getThumbMaxWidth(), getPlaceholderRes());
        } else {
            thumbImage.setImageResources(R.drawable.nim_image_default, getPlaceholderRes());
        }
    }

    private void loadThumbSize(String path) {
        // The size is read from the file when there is one. Otherwise it falls back to the
        // dimensions recorded in the image or video attachment. Any other type with no file leaves
        // the view size unchanged.
        int[] bounds = null;
        if (path != null) {
            bounds = ImageUtils.getImageSize(new File(path));
        }
        if (bounds == null) {
            if (message.getMsgType() == MsgTypeEnum.image) {
                ImageAttachment attachment = (ImageAttachment) message.getAttachment();
                bounds = new int[]{attachment.getWidth(), attachment.getHeight()};
            } else if (message.getMsgType() == MsgTypeEnum.video) {
                VideoAttachment attachment = (VideoAttachment) message.getAttachment();
                bounds = new int[]{attachment.getWidth(), attachment.getHeight()};
            }
        }
        if (bounds != null) {
            ImageHelper.ThumbSize thumbSize = ImageHelper.getThumbSize(bounds[0], bounds[1], getThumbMaxWidth(), getThumbMaxHeight());
            applySize(thumbSize.width, thumbSize.height, thumbImage);
        }
    }

    /**
     * Truncated fraction of DensityUtils.screenWidth. For example, 1080 × 0.515625 = 556.875 gives
     * 556.
     */
    public static int getThumbMaxWidth() {
        return (int) (DensityUtils.screenWidth * 0.515625);
    }

    /**
     * Truncated fraction of the screen width, smaller than the max width. For example, 1080 ×
     * 0.2375 = 256.5 gives 256.
     */
    public static int getThumbMaxHeight() {
        return (int) (DensityUtils.screenWidth * 0.2375);
    }

    private int getPlaceholderRes() {
        return R.drawable.nim_message_item_round_bg;
    }

    private void updateStatusViews() {
        // Progress is shown while sending, and for received items on the left side while the
        // attachment is transferring. The text is formatted from the adapter's progress value for
        // this message.
        if (message.getStatus() == MsgStatusEnum.sending || (isLeftSide() && message.getAttachStatus() == AttachStatusEnum.transferring)) {
            progressCover.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.VISIBLE);
            progressText.setVisibility(View.VISIBLE);
            progressText.setText(com.teldadex.sdk.uikit.util.text.string.StringUtils.formatProgress(getAdapter().formatMessage(message)));
        } else {
            progressCover.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            progressText.setVisibility(View.GONE);
            failIcon.setVisibility(View.GONE);
        }
        // This check runs after the branch above, so the fail icon depends only on the two fail
        // states. An item that is still sending with a failed attachment shows both the progress
        // and the icon.
        if (message.getAttachStatus() == AttachStatusEnum.fail || message.getStatus() == MsgStatusEnum.fail) {
            failIcon.setVisibility(View.VISIBLE);
        } else {
            failIcon.setVisibility(View.GONE);
        }
    }

    @Override
    protected void bindContent() {
        FileAttachment fileAttachment = (FileAttachment) message.getAttachment();
        String path = fileAttachment.getPath();
        String thumbPath = fileAttachment.getThumbPath();
        String thumbUrl = fileAttachment.getUrl();
        if (!TextUtils.isEmpty(thumbPath)) {
            loadImage(thumbPath, false);
        } else if (!TextUtils.isEmpty(path)) {
            loadImage(prepareThumbPath(path), true);
        } else {
            String data = null;
            if (fileAttachment instanceof ImageAttachment) {
                data = ((ImageAttachment) fileAttachment).getData();
                if (!TextUtils.isEmpty(data)) {
                    // Embedded data is written to the save path first. If writing fails, the
                    // default drawable is shown and the status views still update.
                    String cachePath = fileAttachment.getPathForSave();
                    try {
                        ImageHelper.saveImageData(data, cachePath);
                        loadImage(prepareThumbPath(cachePath), true);
                    } catch (IOException e) {
                        e.printStackTrace();
                        loadImage(null, false);
                    }
                    updateStatusViews();
                    // Returns so the download and remote-URL branch below is skipped.
                    return;
                }
            }
            loadImage(null, false);
            // For the transferred, default or failed states the attachment is downloaded. In any
            // other state, such as transferring, the remote URL is loaded if there is one.
            if (message.getAttachStatus() == AttachStatusEnum.transferred || message.getAttachStatus() == AttachStatusEnum.def || message.getAttachStatus() == AttachStatusEnum.fail) {
                downloadAttachment();
            } else if (!TextUtils.isEmpty(thumbUrl)) {
                if (fileAttachment instanceof ImageAttachment) {
                    ImageAttachment imageAttachment = (ImageAttachment) fileAttachment;
                    // Images load at their recorded dimensions; other types use the maximum
                    // thumbnail width for both sides.
                    thumbImage.load(false, thumbUrl, message.getUuid(), imageAttachment.getWidth(), imageAttachment.getHeight(), getPlaceholderRes());
                } else {
                    thumbImage.load(false, thumbUrl, message.getUuid(), getThumbMaxWidth(), getThumbMaxWidth(), getPlaceholderRes());
                }
            }
        }
        updateStatusViews();
    }

    @Override
    protected void findViews() {
        thumbImage = (MsgThumbImageView) findView(com.teldadex.sdk.uikit.R.id.message_item_thumb_thumbnail);
        progressBar = (ProgressBar) findView(com.teldadex.sdk.uikit.R.id.message_item_thumb_progress_bar);
        progressCover = findView(com.teldadex.sdk.uikit.R.id.message_item_thumb_progress_cover);
        progressText = (TextView) findView(com.teldadex.sdk.uikit.R.id.message_item_thumb_progress_text);
    }

    /**
     * Returns a displayable thumbnail path made from the original file, or null, which shows the
     * default drawable.
     */
    protected abstract String prepareThumbPath(String originPath);
}
