/*
 * Shows image URLs in square cells sized for three columns across the screen, with a delete badge
 * when editing is on. An item carrying a marker acts as the add tile: clicking it calls the
 * listener, while clicking any other image opens a numbered full-screen preview. Each bind records
 * which ImageView currently shows each position. The preview entries take their starting bounds
 * from those views. Picking and deleting images is left to the caller's ImageActionListener.
 */
package com.teldadex.zhihui.main.adapter;

import android.app.Activity;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.previewlibrary.GPreviewBuilder;
import com.teldadex.sdk.uikit.common.ui.recyclerview.adapter.BaseQuickAdapter;
import com.teldadex.sdk.uikit.common.ui.recyclerview.holder.BaseViewHolder;
import com.teldadex.sdk.uikit.util.ScreenUtil;
import com.teldadex.zhihui.R;
import com.teldadex.zhihui.main.model.ImagePreviewInfo;

import java.util.ArrayList;
import java.util.List;

public class ReleaseGridImageAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public interface ImageActionListener {
        // 图片点击
        void onClickImage(View view, List<String> data, int position);

        // 删除图片
        void onClickDelete(View view, int position);
    }

    /**
     * When this is null, add and delete clicks do nothing.
     */
    private ImageActionListener listener;
    private boolean editable = false;       // 是否可以编辑
    /**
     * Indexed by adapter position. A slot holds the view last bound to that position, or null once
     * that view is rebound elsewhere; the add tile never fills its slot.
     */
    private List<ImageView> imageViews = new ArrayList<>();

    public ReleaseGridImageAdapter(RecyclerView view) {
        super(view, R.layout.item_dynamic_image_layout, null);
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    @Override
    protected void convert(BaseViewHolder helper, String item, int position, boolean isScrolling) {
        ImageView imageView = helper.itemView.findViewById(R.id.ivGridImageItem);
        int width = ScreenUtil.getScreenWidth(mContext);
        // The cell side is a third of the screen width minus 36dp, plus one pixel. For example, a
        // 1080px screen at density 3 gives (1080 - 108) / 3 + 1 = 325px.
        int size = (width - ScreenUtil.dip2px(mContext, 36.0f)) / 3 + 1;
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) imageView.getLayoutParams();
        if (null == params) {
            params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        params.width = size;
        params.height = size;
        imageView.setLayoutParams(params);
        helper.setVisible(R.id.ivEditImage, editable);
        // A recycled view may still sit in its old position's slot. Clearing that slot stops one
        // view from standing for two positions.
        int oldIndex = imageViews.indexOf(imageView);
        if (oldIndex >= 0) {
            imageViews.set(oldIndex, null);
        }
        if (!TextUtils.isEmpty(item)) {
            // A non-empty item starting with "lingzhuyun" and containing "addImage" is drawn as
            // the add tile, and that tile never shows the delete badge.
            if (item.startsWith("lingzhuyun") && item.contains("addImage")) {
                imageView.setImageResource(R.drawable.nim_team_member_add_normal);
                helper.setVisible(R.id.ivEditImage, false);
            } else {
                Glide.with(mContext).load(item).into(imageView);
                // Pads the list with nulls so that set() at this position stays within its size.
                while (imageViews.size() <= position) {
                    imageViews.add(null);
                }
                imageViews.set(position, imageView);
            }
        }
        imageView.setOnClickListener((v) -> {
            // The position is captured at bind time, but the item is read from the current data at
            // click time.
            String image = mData.get(position);
            if (!TextUtils.isEmpty(image) && image.startsWith("lingzhuyun") && image.contains("addImage")) {
                // 为添加按钮
                if (listener != null) {
                    listener.onClickImage(v, mData, position);
                }
            } else {
                List<ImagePreviewInfo> imagePreviewInfos = new ArrayList<>();
                // When editable, the last item is left out of the preview, which assumes the add
                // tile is at the end of the list.
                for (int i = 0; i < (editable ? mData.size() - 1 : mData.size()); i++) {
                    imagePreviewInfos.add(new ImagePreviewInfo(mData.get(i)));
                }
                fillPreviewRects(imagePreviewInfos);
                // This cast requires the adapter's context to be an Activity.
                GPreviewBuilder previewBuilder = GPreviewBuilder.from((Activity) mContext);
                previewBuilder.setData(imagePreviewInfos);
                previewBuilder.setCurrentIndex(position);
                previewBuilder.setSingleFling(false);
                previewBuilder.setDrag(false, 0.4f);
                previewBuilder.setType(GPreviewBuilder.IndicatorType.Number);
                previewBuilder.start();
            }
        });
        // Delete reports the bound position. The badge is visible only when editing is on and is
        // hidden on the add tile.
        helper.getView(R.id.ivEditImage).setOnClickListener(v -> {
            if (listener != null) {
                listener.onClickDelete(v, position);
            }
        });
    }

    public void setListener(ImageActionListener listener) {
        this.listener = listener;
    }

    /**
     * Gives each preview entry the on-screen bounds of the image view at the same index. A null
     * view, or an index beyond imageViews, leaves empty bounds.
     */
    private void fillPreviewRects(List<ImagePreviewInfo> imagePreviewInfos) {
        for (int i = 0; i < imagePreviewInfos.size(); i++) {
            ImageView imageView = i < imageViews.size() ? imageViews.get(i) : null;
            Rect bounds = new Rect();
            if (imageView != null){
                // Fills bounds with the part of the view visible on screen, in global coordinates.
                imageView.getGlobalVisibleRect(bounds);
            }
            imagePreviewInfos.get(i).setBounds(bounds);
            imagePreviewInfos.get(i).setUrl(imagePreviewInfos.get(i).getUrl());
        }
    }

}
