/*
 * Shows banner images, given as Integer values that Glide loads as image resources, with 4 dp
 * rounded corners. Each bound image is sized to the screen width minus 32 dp, and its height
 * follows one of two aspect ratios chosen by whether a private domain is set.
 */
package com.teldadex.zhihui.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.StringUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.teldadex.zhihui.R;
import com.ixtero.android.util.RoleManagerUtil;
import com.youth.banner.adapter.BannerAdapter;

import java.util.List;

/**
 * 工作台 Banner
 *
 */
public class WorkbenchBannerAdapter extends BannerAdapter<Integer, WorkbenchBannerAdapter.BannerHolder> {

    /**
     * Used for Glide requests; the layout is inflated from the parent's context instead.
     */
    private Context context;

    public WorkbenchBannerAdapter(Context context, List<Integer> data) {
        super(data);
        this.context = context;
    }

    @Override
    public BannerHolder onCreateHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_work_banner, parent, false);
        return new BannerHolder(view);
    }

    @Override
    public void onBindView(BannerHolder holder, Integer data, int position, int size) {
        // Built on every bind; the transform rounds each corner by 4 dp converted to pixels.
        RequestOptions requestOptions = RequestOptions.bitmapTransform(new RoundedCorners(SizeUtils.dp2px(4f)));

        // Glide treats the Integer as a resource ID and loads it into the holder's image view.
        Glide.with(context)
                .load(data)
                .apply(requestOptions)
                .into(holder.imageView);

        // The cast requires the image view's parent in item_work_banner to be a RelativeLayout.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.imageView.getLayoutParams();
        int screenWidth = ScreenUtils.getScreenWidth();
        // For example, a 1080 pixel wide screen at density 3 gives 1080 - 96 = 984 pixels.
        int width = screenWidth - SizeUtils.dp2px(32f);
        layoutParams.width = width;
        // With no domain the height is width × 0.5627, so 984 gives 553; with a domain it is width
        // × 0.3732, so 984 gives 367, the cast dropping the fraction.
        if (StringUtils.isEmpty(RoleManagerUtil.getInstance().getDomain())) {
            layoutParams.height = (int)(width * 0.5627);
        } else {
            layoutParams.height = (int)(width * 0.3732);
        }

        holder.imageView.setLayoutParams(layoutParams);
    }

    class BannerHolder extends RecyclerView.ViewHolder {

        ImageView imageView;

        public BannerHolder(@NonNull View view) {
            super(view);
            imageView = view.findViewById(R.id.iv_banner);
        }
    }
}
