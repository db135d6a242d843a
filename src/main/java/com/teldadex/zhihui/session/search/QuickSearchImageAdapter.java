/*
 * Binds each image or video message to a grid cell that shows a thumbnail and, in check mode, a
 * checkbox. The picked messages are kept in the public selectedMessages list, which the activity
 * reads and clears. Tapping a thumbnail opens the picture or video viewer. Tapping the checkbox
 * toggles membership and rebinds all rows. Image thumbnails are decoded from the attachment's
 * files. Video thumbnails are generated from the local video into a .jpeg path.
 */
package com.teldadex.zhihui.session.search;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.teldadex.sdk.uikit.common.ui.recyclerview.adapter.BaseQuickAdapter;
import com.teldadex.sdk.uikit.common.ui.recyclerview.holder.BaseViewHolder;
import com.teldadex.sdk.uikit.session.activity.WatchMessagePictureActivity;
import com.teldadex.sdk.uikit.session.activity.WatchVideoActivity;
import com.teldadex.sdk.uikit.util.text.image.BitmapDecoder;
import com.teldadex.sdk.uikit.util.text.image.ImageUtils;
import com.teldadex.sdk.uikit.util.text.string.StringUtils;
import com.teldadex.zhihui.R;
import com.ixtero.android.sdk.msg.attachment.ImageAttachment;
import com.ixtero.android.sdk.msg.attachment.VideoAttachment;
import com.ixtero.android.sdk.msg.constant.MsgTypeEnum;
import com.ixtero.android.sdk.msg.model.IMMessage;

import java.util.ArrayList;
import java.util.List;

public class QuickSearchImageAdapter extends BaseQuickAdapter<IMMessage, BaseViewHolder> {

    /**
     * Shared with the activity, which reads it for delete, forward and save, and clears it on
     * every mode toggle. It survives rebinds, so the checked icons are restored in convert.
     */
    public List<IMMessage> selectedMessages = new ArrayList<>();
    private Context context;
    private boolean checkMode = false;
    private MsgTypeEnum msgType;

    public QuickSearchImageAdapter(Context context, MsgTypeEnum msgType, RecyclerView recyclerView, List<IMMessage> data) {
        super(recyclerView, R.layout.item_quick_search_image, data);
        this.context = context;
        this.msgType = msgType;
    }

    @Override
    protected void convert(BaseViewHolder helper, IMMessage item, int position, boolean isScrolling) {
        // The attachment is cast by the screen's msgType, not by each item's own type.
        if (msgType == MsgTypeEnum.image) {
            ImageAttachment imageAttachment = (ImageAttachment) item.getAttachment();
            if (imageAttachment != null) {
                loadImageThumb((ImageView) helper.getView(R.id.imageView), imageAttachment);
            }
        } else {
            VideoAttachment videoAttachment = (VideoAttachment) item.getAttachment();
            if (videoAttachment != null) {
                loadVideoThumb((ImageView) helper.getView(R.id.imageView), videoAttachment);
            }
        }
        // The viewer opens on tap whether or not check mode is on.
        helper.getView(R.id.imageView).setOnClickListener(v -> {
            if (msgType == MsgTypeEnum.image) {
                WatchMessagePictureActivity.start(context, item);
            } else {
                WatchVideoActivity.start(context, item);
            }
        });
        // The checkbox is visible only in check mode, and its icon reflects whether the item is in
        // selectedMessages.
        helper.setVisible(R.id.checkBox, checkMode);
        if (selectedMessages.contains(item)) {
            helper.setImageResource(R.id.checkBox, R.drawable.icon_searchbox_checked);
        } else {
            helper.setImageResource(R.id.checkBox, R.drawable.icon_searchbox_uncheck);
        }
        helper.getView(R.id.checkBox).setOnClickListener(v -> {
            if (selectedMessages.contains(item)) {
                selectedMessages.remove(item);
            } else {
                selectedMessages.add(item);
            }
            // Rebinds every row so all checkbox icons match the new selection.
            notifyDataSetChanged();
        });
    }

    /**
     * Prefers thumbPath, falls back to the full path, and uses the default drawable when both are
     * empty or decoding yields null.
     */
    private void loadImageThumb(ImageView imageView, ImageAttachment thumb) {
        String thumbPath = thumb.getThumbPath();
        String path = thumb.getPath();
        Bitmap bitmap = null;
        if (!TextUtils.isEmpty(thumbPath)) {
            bitmap = ImageUtils.processBitmap(thumbPath, BitmapDecoder.decodeFile(thumbPath, true));
        } else if (!TextUtils.isEmpty(path)) {
            bitmap = ImageUtils.processBitmap(path, BitmapDecoder.decodeFile(path, true));
        }
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        } else {
            imageView.setImageBitmap(ImageUtils.decodeResource(R.drawable.nim_image_default));
        }
    }

    private void loadVideoThumb(ImageView imageView, VideoAttachment thumb) {
        String thumPath = thumb.getThumbPathForSave();
        try {
            int dot = thumPath.lastIndexOf(".");
            // "/a/clip.png" becomes "/a/clip.jpeg". For "/a.b/clip" the last dot comes before the
            // last slash, so ".jpeg" is appended instead, giving "/a.b/clip.jpeg".
            thumPath = dot > thumPath.lastIndexOf("/") ? thumPath.substring(0, dot + 1) + "jpeg" : thumPath + ".jpeg";
        } catch (Exception e) {
            thumPath = thumPath + ".jpeg";
        }
        // Without the local video file no thumbnail is generated, and the default drawable is
        // shown.
        if (StringUtils.isFileMissing(thumb.getPath())) {
            imageView.setImageBitmap(ImageUtils.decodeResource(R.drawable.nim_image_default));
            return;
        }
        // The thumbnail is created from the video on every bind. If creation fails, the path is
        // cleared so the default drawable is used.
        if (!ImageUtils.createVideoThumbnail(thumb.getPath(), thumPath)) {
            thumPath = null;
        }
        Bitmap bitmap = null;
        if (!TextUtils.isEmpty(thumPath)) {
            bitmap = ImageUtils.processBitmap(thumPath, BitmapDecoder.decodeFile(thumPath, true));
        }
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        } else {
            imageView.setImageBitmap(ImageUtils.decodeResource(R.drawable.nim_image_default));
        }
    }

    /**
     * 设置选择模式
     *
     * @param checkMode 是否为选择模式
     */
    public void setCheckMode(boolean checkMode) {
        // Rebinds all rows so the checkboxes appear or disappear.
        this.checkMode = checkMode;
        notifyDataSetChanged();
    }
}
