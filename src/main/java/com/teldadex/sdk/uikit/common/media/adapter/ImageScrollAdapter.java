/*
 * Shows a list of photos as thumbnails loaded with Glide and highlights one selected item with a
 * background drawable. The selected index is shared by setSelectedPosition and each item's click
 * handler. Both redraw every row with notifyDataSetChanged, so the old highlight clears and the
 * new one appears. A click changes the selection only when a listener is set, and the listener
 * hears the new position before the redraw.
 */
package com.teldadex.sdk.uikit.common.media.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.teldadex.sdk.uikit.R;
import com.teldadex.sdk.uikit.common.media.picker.model.PhotoInfo;
import com.teldadex.sdk.uikit.util.ImageOptions;

import java.util.List;

public class ImageScrollAdapter extends RecyclerView.Adapter<ImageScrollAdapter.ImageViewHolder> {
    /**
     * Must be non-null whenever the adapter is queried, since getItemCount reads its size without
     * a check.
     */
    private List<PhotoInfo> photos;
    private Context context;
    /**
     * Starts at the int default 0, so the first photo is highlighted until another position is
     * chosen.
     */
    private int selectedPosition;

    @Override
    public int getItemCount() {
        return photos.size();
    }

    /**
     * Swaps the list reference and redraws all rows; selectedPosition is kept as it was.
     */
    public void setDatas(List<PhotoInfo> photos) {
        this.photos = photos;
        notifyDataSetChanged();
    }

    public ImageScrollAdapter(List<PhotoInfo> photos, Context context) {
        this.photos = photos;
        this.context = context;
    }

    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attach=false gives the row the parent's layout params while
        // leaving attachment to RecyclerView.
        View view = LayoutInflater.from(context).inflate(R.layout.image_scroll_adapter, parent, false);
        return new ImageViewHolder(view);
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(ImageViewHolder holder, int position) {
        PhotoInfo info = photos.get(position);
        Glide.with(context)
                .load(info.getAbsolutePath())
                .apply(ImageOptions.options)
                .into(holder.image);
        // Both branches set the background because holders are recycled; without the null reset, a
        // reused row would keep an old highlight.
        if (position == selectedPosition) {
            holder.container.setBackground(context.getResources().getDrawable(R.drawable.preview_selected));
        } else {
            holder.container.setBackground(null);
        }
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, taps neither move the selection nor redraw.
                if (listener != null){
                    selectedPosition = position;
                    listener.onItemClick(position);
                    notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Caches the thumbnail view and its highlight container, each looked up once per inflated row.
     */
    static class ImageViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        View container;

        public ImageViewHolder(View view) {
            super(view);
            image = view.findViewById(R.id.id_book_image);
            container = view.findViewById(R.id.linearLayout);
        }
    }


    public interface OnItemClickListener2 {
        void onItemClick(int position);
    }

    private OnItemClickListener2 listener;

    public void setOnItemClickListener(OnItemClickListener2 listener) {
        this.listener = listener;
    }
}
