/*
 * Displays a grid of picked photos for a complaint; an item whose path is empty stands for the add
 * slot. Each cell is sized as a square equal to a quarter of the screen width minus margins. A
 * cell shows either the photo with a delete badge or the add icon. Taps on the image or on the
 * badge are reported by position to the OnPictureListener given at construction.
 */
package com.teldadex.zhihui.main.adapter;

import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.bumptech.glide.Glide;
import com.teldadex.sdk.uikit.common.media.picker.model.PhotoInfo;
import com.teldadex.sdk.uikit.common.ui.recyclerview.adapter.BaseQuickAdapter;
import com.teldadex.sdk.uikit.common.ui.recyclerview.holder.BaseViewHolder;
import com.teldadex.sdk.uikit.util.ImageOptions;
import com.teldadex.sdk.uikit.util.text.string.StringUtils;
import com.teldadex.zhihui.R;

import java.util.List;

public class ComplaintPictureAdapter extends BaseQuickAdapter<PhotoInfo, BaseViewHolder> {

    OnPictureListener listener;

    public ComplaintPictureAdapter(RecyclerView recyclerView, List<PhotoInfo> data, OnPictureListener onPictureListener) {
        super(recyclerView, R.layout.item_complaint_picture, data);
        this.listener = onPictureListener;
    }

    @Override
    protected void convert(BaseViewHolder helper, PhotoInfo item, int position, boolean isScrolling) {
        ImageView ivReportImage = (ImageView) helper.getView(R.id.ivReportImage);
        ViewGroup.LayoutParams layoutParams = ivReportImage.getLayoutParams();
        // Width and height get the same value. On a 1080px screen at density 3, 68dp is 204px, so
        // each cell is (1080 - 204) / 4 = 219px.
        layoutParams.width = layoutParams.height = (int) ((ScreenUtils.getScreenWidth() - SizeUtils.dp2px(68f)) / 4f);
        ivReportImage.setLayoutParams(layoutParams);
        if (StringUtils.isEmpty(item.getAbsolutePath())) {
            // Clearing the Glide request first stops a pending load on a recycled view from later
            // replacing the add icon.
            Glide.with(mContext).clear(ivReportImage);
            ivReportImage.setImageResource(R.drawable.nim_team_member_add_normal);
            helper.setVisible(R.id.ivDeleteLogo, false);
        } else {
            Glide.with(mContext).load(item.getAbsolutePath())
                    .apply(ImageOptions.options).into(ivReportImage);
            helper.setVisible(R.id.ivDeleteLogo, true);
        }
        // Both handlers pass only the bound position, so the listener must resolve the photo from
        // its own list.
        ivReportImage.setOnClickListener(v -> {
            if (listener != null) {
                listener.onPictureClick(position);
            }
        });
        helper.getView(R.id.ivDeleteLogo).setOnClickListener(v -> {
            if (listener != null) {
                listener.onDeleteClick(position);
            }
        });
    }

    public interface OnPictureListener {
        void onDeleteClick(int pos);

        void onPictureClick(int pos);
    }
}
