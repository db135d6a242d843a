/*
 * Builds the rows of a settings list from AppSummary items, where each item's sort value picks the
 * row shape: 2 is a toggle row, 3 is the signed-in account header, 4 is a blank spacer, 5 is a
 * thin divider and any other value is a text row with an arrow. getView reuses the view holder
 * stored in the view tag, resets height, background and visibility, then hands off to one bind
 * method per shape. Toggle changes go back to the caller through SwitchChangeListener together
 * with the item whose row was toggled.
 */
package com.teldadex.zhihui.main.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldadex.sdk.uikit.AppConfig;
import com.teldadex.sdk.uikit.cache.UcUserInfoCache;
import com.teldadex.sdk.uikit.common.ui.imageview.HeadImageView;
import com.teldadex.sdk.uikit.common.ui.widget.SwitchButton;
import com.teldadex.zhihui.R;
import com.teldadex.zhihui.main.model.AppSummary;

import java.util.List;

/**
 * 设置页面适配器
 */
public class SettingAdapter extends BaseAdapter {

    protected Context context;
    protected List<AppSummary> items;
    private SwitchChangeListener changeListener;
    private int layoutRes;// 布局资源文件

    /**
     * Implemented by the owner of the list to receive the toggled item and its new checked state.
     */
    public interface SwitchChangeListener {
        void onSwitchChanged(AppSummary items, final boolean newValue);
    }

    /**
     * Caches the child views of one row so reused rows skip the findViewById lookups; not every
     * row shape uses every field.
     */
    private class SettingViewHolder {
        private View rootView;
        private HeadImageView avatar; // 头像
        private TextView titleLabel; // 标题
        private TextView detailLabel; // 详情
        private SwitchButton toggle; // 开关
        private View divider; // divider整体


        private ImageView indicator; // ">" view
        private TextView headTitleLabel; // 登录用户信息
        private TextView headDetailLabel; // 登录用户信息
    }

    /**
     * Default row height in pixels, read once from a dimension resource; bindTextRow falls back to
     * WRAP_CONTENT when it is 0 or less.
     */
    protected int itemHeight;

    /**
     * Uses the base setting item layout; the second constructor lets callers supply a layout that
     * has the same view IDs.
     */
    public SettingAdapter(Context context, SwitchChangeListener changeListener, List<AppSummary> items) {
        this(context, changeListener, items, R.layout.setting_item_base);
    }

    public SettingAdapter(Context context, SwitchChangeListener changeListener, List<AppSummary> items, int layoutRes) {
        this.context = context;
        this.changeListener = changeListener;
        this.items = items;
        this.layoutRes = layoutRes;
        this.itemHeight = context.getResources().getDimensionPixelSize(R.dimen.isetting_item_height);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * 复用与viewHolder绑定
     *
     */
    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // 将ViewHolder存储在View中（Android里面的setTag()）
        SettingViewHolder holder = null;
        // A fresh view has no holder yet, so holder stays null and is built below; a reused view
        // brings its holder in its tag.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(layoutRes, parent, false);
        } else {
            holder = (SettingViewHolder) view.getTag();
        }

        // Also covers a reused view whose tag was never set, so every path ends with a holder
        // stored on the view.
        if (holder == null) {
            holder = new SettingViewHolder();
            holder.rootView = view;
            holder.avatar = view.findViewById(R.id.head_image);
            holder.titleLabel = view.findViewById(R.id.title_label);
            holder.detailLabel = view.findViewById(R.id.detail_label);
            holder.toggle = view.findViewById(R.id.setting_item_toggle);
            holder.divider = view.findViewById(R.id.line);
            holder.indicator = view.findViewById(R.id.setting_item_indicator);
            holder.headTitleLabel = view.findViewById(R.id.head_title_label);
            holder.headDetailLabel = view.findViewById(R.id.head_detail_label);
            view.setTag(holder);
        }

        // 设置高度
        ViewGroup.LayoutParams layoutParams = holder.rootView.getLayoutParams();
        // Params can be null for a view not yet laid out in a parent, in which case the height is
        // left alone.
        if (layoutParams != null) {
            layoutParams.height = itemHeight;
            holder.rootView.setLayoutParams(layoutParams);
        }
        // 设置背景
        holder.rootView.setBackgroundResource(R.drawable.nim_semitransparency_selector);
        // Every optional child is hidden first because a reused view may still show parts of
        // another row shape; each branch below then turns on only what it needs and sets the
        // indicator itself.
        holder.avatar.setVisibility(View.GONE); // 默认不显示头像
        holder.titleLabel.setVisibility(View.GONE);
        holder.detailLabel.setVisibility(View.GONE);
        holder.toggle.setVisibility(View.GONE);
        holder.divider.setVisibility(View.GONE);
        holder.headTitleLabel.setVisibility(View.GONE);
        holder.headDetailLabel.setVisibility(View.GONE);

        // Chooses the row shape from getSort; for example an item with sort 5 becomes a row 2
        // pixels high that shows only the divider.
        final AppSummary summary = items.get(position);
        if (summary.getSort() == 2) {
            bindSwitchRow(holder, summary, position);
        } else if (summary.getSort() == 3) {
            bindAccountHeader(holder);
        } else if (summary.getSort() == 4) {
            // A sort 4 row is a 25 pixel transparent gap with no text, toggle or arrow.
            hideRow(holder);
            holder.indicator.setVisibility(View.GONE);
        } else if (summary.getSort() == 5) {
            // 用户自定义,处理分割线
            bindDividerRow(holder);
        } else {
            bindTextRow(holder, summary, position);
        }

        return view;
    }

    /**
     * Restores the standard height, because the reused view may have been shrunk or grown by a
     * spacer, divider or header row.
     */
    private void bindTextRow(SettingViewHolder holder, AppSummary summary, int position) {
        ViewGroup.LayoutParams layoutParams = holder.rootView.getLayoutParams();
        if (layoutParams != null) {
            if (itemHeight > 0) {
                layoutParams.height = itemHeight;
            } else {
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
            holder.rootView.setLayoutParams(layoutParams);
        }

        // The title comes from getName and the detail text from getIcon; an empty value leaves
        // that label hidden from the reset in getView.
        setTextIfPresent(holder.titleLabel, summary.getName());
        setTextIfPresent(holder.detailLabel, summary.getIcon());
        holder.indicator.setVisibility(View.VISIBLE);
    }

    /**
     * The header fills its labels from the current account, not from an AppSummary, so the item's
     * own fields are ignored for sort 3.
     */
    private void bindAccountHeader(SettingViewHolder holder) {
        // 用户自定义,账户信息头头部
        ViewGroup.LayoutParams layoutParams = holder.rootView.getLayoutParams();
        if (layoutParams != null) {
            // This height is a raw pixel value and does not scale with screen density.
            layoutParams.height = 200;
            holder.rootView.setLayoutParams(layoutParams);
            // 背景色
            holder.rootView.setBackgroundColor(Color.WHITE);
        }

        holder.avatar.setVisibility(View.VISIBLE);
        holder.headTitleLabel.setVisibility(View.VISIBLE);
        // 设置用户信息
        holder.headTitleLabel.setText(UcUserInfoCache.getInstance().getUserDisplayName(AppConfig.getAccount()));
        // account
        holder.headDetailLabel.setVisibility(View.VISIBLE);
        // The label shows the prefix followed by the account returned by AppConfig.getAccount.
        holder.headDetailLabel.setText(String.format("帐号:%s", AppConfig.getAccount()));
        holder.titleLabel.setVisibility(View.GONE);
        // portrait
        holder.avatar.loadAvatar(AppConfig.getAccount());

        // The arrow image is set explicitly here, so other row shapes rely on the image from the
        // layout or from an earlier header bind.
        holder.indicator.setImageResource(R.drawable.nim_arrow_right);
        holder.indicator.setVisibility(View.VISIBLE);
    }

    /**
     * Sets the spacer height and transparent background only when layout params exist, then hides
     * the content views.
     */
    private void hideRow(SettingViewHolder holder) {
        // 用户自定义,处理隐藏Item
        ViewGroup.LayoutParams layoutParams = holder.rootView.getLayoutParams();
        if (layoutParams != null) {
            int height = 25;
            layoutParams.height = height;
            holder.rootView.setLayoutParams(layoutParams);
            holder.rootView.setBackgroundColor(Color.TRANSPARENT);
        }
        holder.avatar.setVisibility(View.GONE);
        holder.titleLabel.setVisibility(View.GONE);
        holder.detailLabel.setVisibility(View.GONE);
        holder.toggle.setVisibility(View.GONE);
    }

    /**
     * A toggle row shows only its title and the switch, with no arrow.
     */
    private void bindSwitchRow(SettingViewHolder holder, final AppSummary summary, int position) {
        setTextIfPresent(holder.titleLabel, summary.getName());
        holder.indicator.setVisibility(View.GONE);
        bindSwitch(holder, summary);
    }

    /**
     * Turns the row into a 2 pixel line that shows only the divider view.
     */
    private void bindDividerRow(SettingViewHolder holder) {
        ViewGroup.LayoutParams layoutParams = holder.rootView.getLayoutParams(); // 用户自定义，处理分割线
        if (layoutParams != null) {
            int height = 2;
            layoutParams.height = height;
            holder.rootView.setLayoutParams(layoutParams);
        }
        holder.avatar.setVisibility(View.GONE);
        holder.titleLabel.setVisibility(View.GONE);
        holder.detailLabel.setVisibility(View.GONE);
        holder.toggle.setVisibility(View.GONE);
        holder.divider.setVisibility(View.VISIBLE);
        holder.indicator.setVisibility(View.GONE);
    }

    /**
     * Does nothing when the layout has no toggle view.
     */
    private void bindSwitch(SettingViewHolder holder, final AppSummary summary) {
        if (holder.toggle != null) {
            holder.toggle.setVisibility(View.VISIBLE);
            holder.toggle.setCheck(summary.isVisible());// 记得重置check，因为ListView会复用view
            // A new listener is built for each bind so that it holds the item now shown in this
            // row, replacing any listener left from the row's previous item.
            createSwitchListener(summary);
            holder.toggle.setOnChangedListener(switchListener);
        }
    }

    /**
     * Holds only the most recently created listener; it is read right after creation in bindSwitch
     * and has no other use.
     */
    private SwitchButton.OnChangedListener switchListener;

    /**
     * Passes the item captured at bind time and the new value to the SwitchChangeListener given in
     * the constructor.
     */
    private void createSwitchListener(final AppSummary summary) {
        switchListener = new SwitchButton.OnChangedListener() {
            @Override
            public void onChanged(View v, final boolean newValue) {
                changeListener.onSwitchChanged(summary,newValue);
            }
        };
    }


    /**
     * Shows the view and sets its text only when there is text, so a null or empty message keeps
     * the view in whatever state it already had.
     */
    private void setTextIfPresent(TextView view, String message) {
        if (view == null || TextUtils.isEmpty(message)) return;
        if (view.getVisibility() != View.VISIBLE) {
            view.setVisibility(View.VISIBLE);
        }
        view.setText(message);
    }

}
