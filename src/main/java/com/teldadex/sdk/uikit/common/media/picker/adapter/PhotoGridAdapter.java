/*
 * Backs a grid of photos from a shared PhotoInfo list, loading each thumbnail with Glide and, in
 * multi-select mode, showing a check box bound to the photo's choose flag. The adapter keeps its
 * own running count of chosen photos, starting from the constructor's value. Each box tap adjusts
 * the count, while setCurrentIndex overwrites it and rebinds every cell after another screen has
 * changed the selection. A tap that would pass the limit is undone and explained in a toast.
 */
package com.teldadex.sdk.uikit.common.media.picker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.teldadex.sdk.uikit.R;
import com.teldadex.sdk.uikit.common.media.picker.model.PhotoInfo;
import com.teldadex.sdk.uikit.util.ImageOptions;

import java.util.List;

/**
 * The album picker's grid: each photo, and in multi-select mode a box that checks it (PhotoInfo's
 * choose flag) while fewer than the limit are checked. The count checked starts at the given one.
 */
public class PhotoGridAdapter extends BaseAdapter {

    private final Context context;
    private final List<PhotoInfo> photos;
    private final boolean multiSelectMode;
    private final int limit;
    /**
     * Count of photos with the choose flag set, as this adapter tracks it; it is compared with
     * limit before a new check is allowed.
     */
    private int chosen;

    public PhotoGridAdapter(Context context, List<PhotoInfo> photos, GridView gridView, boolean multiSelectMode, int chosen, int limit) {
        this.context = context;
        this.photos = photos;
        this.multiSelectMode = multiSelectMode;
        this.chosen = chosen;
        this.limit = limit;
    }

    /**
     * The count checked, as another screen (the preview) left it.
     */
    public void setCurrentIndex(int chosen) {
        this.chosen = chosen;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return photos.size();
    }

    @Override
    public Object getItem(int position) {
        return photos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.nim_picker_photo_grid_item, parent, false);
        }
        PhotoInfo photo = photos.get(position);
        Glide.with(context).load(photo.getAbsolutePath()).apply(ImageOptions.options)
                .into((ImageView) view.findViewById(R.id.picker_photo_grid_item_img));
        CheckBox select = view.findViewById(R.id.picker_photo_grid_item_select);
        select.setVisibility(multiSelectMode ? View.VISIBLE : View.GONE);
        // Rebinds the box to this photo each time, because a recycled view may still show the
        // previous photo's state.
        select.setChecked(photo.isChoose());
        select.setOnClickListener(v -> {
            // The CheckBox has already flipped itself when this listener runs, so a refused tap is
            // undone with setChecked(false). Example: with limit 9 and chosen 9, an unchecked box
            // is reverted with a toast, while a checked box still unchecks and drops chosen to 8.
            if (!photo.isChoose() && chosen >= limit) {
                select.setChecked(false);
                Toast.makeText(context, context.getString(R.string.picker_image_exceed_max_image_select, limit), Toast.LENGTH_SHORT).show();
                return;
            }
            photo.setChoose(!photo.isChoose());
            chosen += photo.isChoose() ? 1 : -1;
        });
        return view;
    }
}
