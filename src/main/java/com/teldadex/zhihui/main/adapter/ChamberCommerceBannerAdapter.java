/*
 * Feeds a banner carousel with article cards. onCreateHolder inflates
 * item_chamber_commerce_banner, and the holder looks up its views once. onBindView then fills
 * those views from the association name and the nested article object. The context passed to the
 * constructor is kept for the adapter's lifetime and used for Glide loads.
 */
package com.teldadex.zhihui.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SizeUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.teldadex.zhihui.R;
import com.teldadex.zhihui.main.model.ChamberCommerceModel;
import com.youth.banner.adapter.BannerAdapter;

import java.util.List;

public class ChamberCommerceBannerAdapter extends BannerAdapter<ChamberCommerceModel, ChamberCommerceBannerAdapter.CommerceBannerHolder> {

    /**
     * Used only for Glide requests in onBindView; the holder views are inflated from the parent's
     * context.
     */
    private Context context;

    public ChamberCommerceBannerAdapter(Context context, List<ChamberCommerceModel> notebookInfoList) {
        super(notebookInfoList);
        this.context = context;
    }

    /**
     * Caches the view lookups at creation so that each bind can set text and images without
     * searching the view tree again.
     */
    class CommerceBannerHolder extends RecyclerView.ViewHolder {
        TextView associationNameView;
        TextView channelTitleView;
        TextView activityTitleView;
        TextView releaseTimeView;
        ImageView coverView;

        public CommerceBannerHolder(@NonNull View itemView) {
            super(itemView);
            associationNameView = itemView.findViewById(R.id.associationName);
            channelTitleView = itemView.findViewById(R.id.channelTitle);
            activityTitleView = itemView.findViewById(R.id.activityTitle);
            releaseTimeView = itemView.findViewById(R.id.releaseTime);
            ImageView iconView = itemView.findViewById(R.id.icon);
            coverView = itemView.findViewById(R.id.activityCover);
        }
    }

    @Override
    public void onBindView(CommerceBannerHolder holder, ChamberCommerceModel data, int position, int size) {
        // Each entry needs a non-null article object, because its fields are read below without
        // any check.
        holder.associationNameView.setText(data.getAssociationName());
        // The cover is center-cropped first and its corners are then rounded by 4dp converted to
        // pixels, so the rounding follows the cropped bounds.
        Glide.with(context)
                .load(data.getArticleVO().getResPaths())
                .transform(new CenterCrop(), new RoundedCorners(SizeUtils.dp2px(4f)))
                .into(holder.coverView);
        holder.channelTitleView.setText(data.getArticleVO().getChannelTitle());
        // The publish time is shown exactly as received, after a fixed label prefix.
        holder.releaseTimeView.setText("发布时间：" + data.getArticleVO().getPublishTime());
        holder.activityTitleView.setText(data.getArticleVO().getArticleTitle());
    }

    @Override
    public CommerceBannerHolder onCreateHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the item view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chamber_commerce_banner,parent,false);
        return new CommerceBannerHolder(view);
    }
}
