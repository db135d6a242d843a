/*
 * Lists albums as rows showing a cover, a name, an item count and a check mark on the selected
 * row. Covers of video albums go through a VideoThumbnailLoader built with the adapter, and other
 * covers go through Glide. Tapping a row moves selectedIndex, redraws every row so only one check
 * mark shows, and then notifies the listener with the view and position. Click handlers are
 * attached only while a listener is set at bind time.
 */
package com.teldadex.sdk.uikit.common.media.picker;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.teldadex.sdk.uikit.R;
import com.teldadex.sdk.uikit.common.media.VideoThumbnailLoader;
import com.teldadex.sdk.uikit.common.media.picker.model.AlbumInfo;
import com.teldadex.sdk.uikit.util.ImageOptions;

import java.util.List;

public class ImageFoldersAdapter extends RecyclerView.Adapter<ImageFoldersAdapter.FolderViewHolder> {
    private Context context;

    private List<AlbumInfo> albums;

    /**
     * The constructor overwrites this value with the caller's index.
     */
    private int selectedIndex = 0;

    private VideoThumbnailLoader imageLoader;
    private ImageFoldersAdapter.OnItemClickListener2 listener;


    public ImageFoldersAdapter(Context context, List<AlbumInfo> albums, int selectedIndex) {
        this.context = context;
        this.albums = albums;
        this.selectedIndex = selectedIndex;
        this.imageLoader = new VideoThumbnailLoader(this.context);
    }

    @Override
    public int getItemCount() {
        // A null album list yields zero rows instead of failing.
        return albums == null ? 0 : albums.size();
    }

    @NonNull
    @Override
    public ImageFoldersAdapter.FolderViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ImageFoldersAdapter.FolderViewHolder(LayoutInflater.from(context).inflate(R.layout.item_recyclerview_folder, null));
    }

    @Override
    public void onBindViewHolder(@NonNull ImageFoldersAdapter.FolderViewHolder holder, int position) {
        AlbumInfo info = albums.get(position);
        String path = info.getAbsolutePath();
        String name = info.getAlbumName();
        // The count is the size of the album's own list, so getList must not return null.
        int num = info.getList().size();
        // TextUtils.isEmpty covers both null and "", and the explicit empty text stops a recycled
        // row from showing the previous album's name.
        if (!TextUtils.isEmpty(name)) {
            holder.folderName.setText(name);
        } else {
            holder.folderName.setText("");
        }
        // The image_num format receives the count; an album holding 12 items puts 12 into that
        // string.
        holder.imageCount.setText(String.format(context.getString(R.string.image_num), num));
        // Visibility is set in both branches because of recycling; GONE also frees the icon's
        // space on rows that are not selected.
        if (selectedIndex == position) {
            holder.checkIcon.setVisibility(View.VISIBLE);
        } else {
            holder.checkIcon.setVisibility(View.GONE);
        }
        // Each album's video flag picks the cover loader.
        if (info.isVideo()) {
            imageLoader.display(info.getAbsolutePath(), holder.cover);
        } else {
            Glide.with(context)
                    .load(info.getAbsolutePath())
                    .apply(ImageOptions.options)
                    .into(holder.cover);
        }
        // A listener set after rows are bound takes effect only when those rows are bound again.
        if (listener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Selection and redraw are requested before the callback runs, so the listener
                    // sees the new selectedIndex already stored.
                    selectedIndex = position;
                    notifyDataSetChanged();
                    listener.onItemClick(v, position);
                }
            });
        }
    }

    public void setOnItemClickListener(ImageFoldersAdapter.OnItemClickListener2 listener) {
        this.listener = listener;
    }

    class FolderViewHolder extends RecyclerView.ViewHolder {

        //封面
        private ImageView cover;
        //文件夹名
        private TextView folderName;
        //图片数量
        private TextView imageCount;

        /**
         * Shown only on the row whose position equals selectedIndex.
         */
        private ImageView checkIcon;

        public FolderViewHolder(View view) {
            super(view);
            cover = view.findViewById(R.id.iv_item_imageCover);
            folderName = view.findViewById(R.id.tv_item_folderName);
            imageCount = view.findViewById(R.id.tv_item_imageSize);
            checkIcon = view.findViewById(R.id.iv_item_check);
        }
    }


    /**
     * Receives the tapped row view and its adapter position.
     */
    public interface OnItemClickListener2 {
        void onItemClick(View view, int position);
    }

}
