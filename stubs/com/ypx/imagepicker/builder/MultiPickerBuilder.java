// Stand-in for the image picker library's multi-picker (com.ypx.imagepicker, not served by any
// registry reached here). The device's gallery (ACTION_PICK of the first type asked for) chooses;
// up to maxCount items come back, a file of a content address copied to the cache first, a video
// whose known length lies outside [min, max] refused with the presenter's tip. The settings of the
// library's own page (columns, camera item, preview, original) have no page here to act on.
package com.ypx.imagepicker.builder;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.ypx.imagepicker.bean.ImageItem;
import com.ypx.imagepicker.bean.MimeType;
import com.ypx.imagepicker.data.OnImagePickCompleteListener;
import com.ypx.imagepicker.presenter.IPickerPresenter;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.Set;

/**
 * Picks through the device's gallery rather than the library's own picker page, so the library's
 * page settings do nothing here. When both pictures and videos are allowed, this stub asks the
 * gallery only for pictures (`MimeType.IMAGE`), unlike the library, whose picker can offer
 * pictures and videos together. Videos are asked for only when pictures have been removed from the
 * allowed types, through `mimeTypes` or `filterMimeTypes`.
 */
public class MultiPickerBuilder {
    private static int picks;
    private final IPickerPresenter presenter;
    private int maxCount = 1;
    private long minVideoDuration, maxVideoDuration = Long.MAX_VALUE;
    private Set<MimeType> mimeTypes = EnumSet.allOf(MimeType.class);

    public MultiPickerBuilder(IPickerPresenter presenter) {
        this.presenter = presenter;
    }

    public MultiPickerBuilder setMaxCount(int maxCount) {
        this.maxCount = maxCount;
        return this;
    }

    public MultiPickerBuilder mimeTypes(Set<MimeType> types) {
        mimeTypes = EnumSet.copyOf(types);
        return this;
    }

    public MultiPickerBuilder filterMimeTypes(Set<MimeType> types) {
        mimeTypes.removeAll(types);
        return this;
    }

    public MultiPickerBuilder setMaxVideoDuration(long millis) {
        maxVideoDuration = millis;
        return this;
    }

    public MultiPickerBuilder setMinVideoDuration(long millis) {
        minVideoDuration = millis;
        return this;
    }

    public MultiPickerBuilder setColumnCount(int count) {
        return this;
    }

    public MultiPickerBuilder showCamera(boolean show) {
        return this;
    }

    public MultiPickerBuilder setPreview(boolean preview) {
        return this;
    }

    public MultiPickerBuilder setPreviewVideo(boolean preview) {
        return this;
    }

    public MultiPickerBuilder setVideoSinglePick(boolean single) {
        return this;
    }

    public MultiPickerBuilder setSinglePickImageOrVideoType(boolean single) {
        return this;
    }

    public MultiPickerBuilder setSinglePickWithAutoComplete(boolean auto) {
        return this;
    }

    public MultiPickerBuilder setOriginal(boolean original) {
        return this;
    }

    public MultiPickerBuilder setDefaultOriginal(boolean original) {
        return this;
    }

    public MultiPickerBuilder setSelectMode(int mode) {
        return this;
    }

    public MultiPickerBuilder setLastImageList(ArrayList<ImageItem> items) {
        return this;
    }

    public MultiPickerBuilder setShieldList(ArrayList<ImageItem> items) {
        return this;
    }

    /** Opens the gallery; the listener gets the items chosen (not called when none are). */
    @SuppressWarnings("unchecked")
    public void pick(Activity activity, OnImagePickCompleteListener listener) {
        boolean video = !mimeTypes.contains(MimeType.IMAGE);
        Intent intent = new Intent(Intent.ACTION_PICK).setType((video ? MimeType.VIDEO : MimeType.IMAGE).getType());
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, maxCount > 1);
        ActivityResultLauncher<Intent>[] launcher = new ActivityResultLauncher[1];
        launcher[0] = ((ComponentActivity) activity).getActivityResultRegistry().register("imagepicker." + ++picks,
                new ActivityResultContracts.StartActivityForResult(), result -> {
                    launcher[0].unregister();
                    Intent data = result.getData();
                    if (result.getResultCode() != Activity.RESULT_OK || data == null) {
                        return;
                    }
                    ArrayList<ImageItem> items = new ArrayList<>();
                    ClipData clip = data.getClipData();
                    int count = clip != null ? clip.getItemCount() : data.getData() != null ? 1 : 0;
                    for (int i = 0; i < count && items.size() < maxCount; i++) {
                        ImageItem item = item(activity, clip != null ? clip.getItemAt(i).getUri() : data.getData(), video);
                        if (item != null) {
                            items.add(item);
                        }
                    }
                    if (!items.isEmpty()) {
                        listener.onImagePickComplete(items);
                    }
                });
        launcher[0].launch(intent);
    }

    private ImageItem item(Activity activity, Uri uri, boolean video) {
        ImageItem item = new ImageItem();
        if ("file".equals(uri.getScheme())) {
            item.path = uri.getPath();
        } else {
            File copy = new File(activity.getCacheDir(), "picked_" + System.currentTimeMillis() + "_" + uri.getLastPathSegment());
            try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
                Files.copy(in, copy.toPath(), StandardCopyOption.REPLACE_EXISTING);
            } catch (IOException | RuntimeException e) {
                presenter.tip(activity, "文件读取失败");
                return null;
            }
            item.path = copy.getPath();
        }
        if (video) {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(item.path);
                String millis = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                item.duration = millis == null ? 0 : Long.parseLong(millis);
            } catch (RuntimeException e) {
                item.duration = 0;
            }
            if (item.duration > 0 && (item.duration < minVideoDuration || item.duration > maxVideoDuration)) {
                presenter.tip(activity, "视频时长需在" + minVideoDuration / 1000 + "秒到" + maxVideoDuration / 1000 + "秒之间");
                return null;
            }
        }
        return item;
    }
}
