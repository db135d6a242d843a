/*
 * Adapter for a grid that shows one page of a category's stickers, starting at offset and holding
 * at most eight cells. Each cell view is inflated once, and its image and label views are cached
 * in a ViewHolder stored as the view's tag. Every bind loads the thumbnail through ImageLoader at
 * a 64 dp size and hides the label.
 */
package com.teldadex.sdk.uikit.session.emoji;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.teldadex.sdk.uikit.R;
import com.teldadex.sdk.uikit.util.text.time.DensityUtils;

public class StickerGridAdapter extends BaseAdapter {
    private Context context;
    private StickerCategory category;
    private int offset;

    public StickerGridAdapter(Context context, StickerCategory category, int offset) {
        this.context = context;
        this.category = category;
        this.offset = offset;
    }

    @Override
    public int getCount() {
        // For 19 stickers and offset 16 this is min(3, 8) = 3; offset must not exceed the sticker
        // count, or the count becomes negative.
        return Math.min(category.getStickers().size() - offset,  8);
    }

    @Override
    public Object getItem(int position) {
        return category.getStickers().get(offset + position);
    }

    @Override
    public long getItemId(int id) {
        // Ids are absolute indexes into the category's sticker list.
        return offset + id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.nim_sticker_picker_view, null);

            viewHolder = new ViewHolder();
            viewHolder.thumbnail = convertView.findViewById(R.id.sticker_thumb_image);
            viewHolder.descLabel = convertView.findViewById(R.id.sticker_desc_label);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // The view is returned without binding when the index is past the list or the item is
        // null.
        int pos = offset + position;

        if (pos >= category.getStickers().size())
            return convertView;

        final StickerItem item = (StickerItem) category.getStickers().get(offset + position);
        if (item == null)
            return convertView;

        ImageLoader.getInstance().displayImage(
                StickerImageHelper.getInstance().getStickerUri(item.getCategory(),
                        item.getName()),
                viewHolder.thumbnail, StickerImageHelper.getInstance().getImageOptions(DensityUtils.dpToPx(64.0F)));
        viewHolder.descLabel.setVisibility(View.GONE);

        return convertView;
    }



    class ViewHolder {
        public ImageView thumbnail;
        public TextView descLabel;
    }

}
