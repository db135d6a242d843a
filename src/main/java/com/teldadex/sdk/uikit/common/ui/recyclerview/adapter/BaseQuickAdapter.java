/*
 * Maps adapter positions to rows of three kinds: an optional header row, the data rows, and a
 * footer row, or, while the list is empty and an empty view is set, the empty view alone or under
 * the header. Each of the header, footer and empty slots is one container view holding every view
 * added to it, so each counts as at most one row. getItemCount and getItemViewType decide the
 * layout, onCreateViewHolder reuses a container or inflates a row layout, and onBindViewHolder
 * turns the adapter position into a data position before calling convert. Every change to the data
 * or the extra views calls notifyDataSetChanged.
 */
package com.teldadex.sdk.uikit.common.ui.recyclerview.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.teldadex.sdk.uikit.common.ui.recyclerview.holder.BaseViewHolder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * RecyclerView adapter over a list, one layout per row, with optional header, footer and empty
 * views. Subclasses bind a row in convert. Positions handed to callers are data positions; the
 * header row, when there is one, comes first.
 */
public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {

    /**
     * Reserved view types, checked before any data type in onCreateViewHolder and
     * onBindViewHolder, so getDefItemViewType must return other values.
     */
    private static final int HEADER_VIEW = 0x10000111;
    private static final int FOOTER_VIEW = 0x10000333;
    private static final int EMPTY_VIEW = 0x10000555;

    protected Context mContext;
    /**
     * The caller's list is kept as is and getData hands out that same list, so changes made to it
     * from outside need a notify call to show.
     */
    protected List<T> mData;
    private final int layoutResId;

    private LinearLayout headerLayout;
    private LinearLayout footerLayout;
    private FrameLayout emptyLayout;
    private boolean headerAndEmpty;
    /**
     * True while the list is dragged or settling; set by the scroll listener and passed to convert
     * for each bind.
     */
    private boolean scrolling;

    public BaseQuickAdapter(RecyclerView recyclerView, int layoutResId, List<T> data) {
        this.mContext = recyclerView.getContext();
        this.layoutResId = layoutResId;
        // A null list becomes an empty one, so mData is never null for the size checks below.
        this.mData = data == null ? new ArrayList<>() : data;
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView view, int newState) {
                scrolling = newState != RecyclerView.SCROLL_STATE_IDLE;
            }
        });
    }

    protected abstract void convert(K helper, T item, int position, boolean isScrolling);

    /**
     * The view type of a data row; one type unless a subclass has several.
     */
    protected int getDefItemViewType(int position) {
        return 0;
    }

    protected int getLayoutId(int viewType) {
        return layoutResId;
    }

    public void setNewData(List<T> data) {
        mData = data == null ? new ArrayList<>() : data;
        notifyDataSetChanged();
    }

    public void addData(T item) {
        mData.add(item);
        notifyDataSetChanged();
    }

    public void addData(Collection<? extends T> items) {
        mData.addAll(items);
        notifyDataSetChanged();
    }

    public List<T> getData() {
        return mData;
    }

    public T getItem(int position) {
        // Out-of-range positions give null instead of throwing;
        // BaseMultiItemQuickAdapter.getItemId relies on this for header, footer and empty rows.
        return position >= 0 && position < mData.size() ? mData.get(position) : null;
    }

    /**
     * Takes a data position, not an adapter position, so with a header the row removed sits one
     * below it on screen.
     */
    public void remove(int position) {
        mData.remove(position);
        notifyDataSetChanged();
    }

    /**
     * Shown in place of the rows while the list is empty.
     */
    public void setEmptyView(View emptyView) {
        // One FrameLayout, filling the list, wraps the empty view and is kept across calls;
        // removeAllViews leaves only the newest empty view in it.
        if (emptyLayout == null) {
            emptyLayout = new FrameLayout(emptyView.getContext());
            emptyLayout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        emptyLayout.removeAllViews();
        detach(emptyView);
        emptyLayout.addView(emptyView);
        notifyDataSetChanged();
    }

    /**
     * Whether the header stays above the empty view (otherwise the empty view alone is shown).
     */
    public void setHeaderAndEmpty(boolean headerAndEmpty) {
        this.headerAndEmpty = headerAndEmpty;
        notifyDataSetChanged();
    }

    public void addHeaderView(View header) {
        if (headerLayout == null) {
            headerLayout = newLinearLayout(header.getContext());
        }
        detach(header);
        // All headers stack in one vertical LinearLayout, which the list shows as a single row.
        headerLayout.addView(header);
        notifyDataSetChanged();
    }

    public void addFooterView(View footer) {
        if (footerLayout == null) {
            footerLayout = newLinearLayout(footer.getContext());
        }
        detach(footer);
        footerLayout.addView(footer);
        notifyDataSetChanged();
    }

    public void removeAllHeaderView() {
        if (headerLayout != null) {
            headerLayout.removeAllViews();
            notifyDataSetChanged();
        }
    }

    public void removeAllFooterView() {
        if (footerLayout != null) {
            footerLayout.removeAllViews();
            notifyDataSetChanged();
        }
    }

    public int getHeaderLayoutCount() {
        // Either 0 or 1: a header layout that exists but has no children counts as no row.
        return headerLayout != null && headerLayout.getChildCount() > 0 ? 1 : 0;
    }

    private int getFooterLayoutCount() {
        return footerLayout != null && footerLayout.getChildCount() > 0 ? 1 : 0;
    }

    private boolean showsEmpty() {
        // The empty view replaces the rows only once one has been set; without one, an empty list
        // shows just the header and footer.
        return emptyLayout != null && mData.isEmpty();
    }

    @Override
    public int getItemCount() {
        // Example: a header holding two views, three items and a footer give 1 + 3 + 1 = 5. Empty
        // data with an empty view gives 1 row, or 2 when headerAndEmpty is set and a header
        // exists; the footer is not shown then.
        if (showsEmpty()) {
            return 1 + (headerAndEmpty ? getHeaderLayoutCount() : 0);
        }
        return getHeaderLayoutCount() + mData.size() + getFooterLayoutCount();
    }

    @Override
    public int getItemViewType(int position) {
        int headers = getHeaderLayoutCount();
        if (showsEmpty()) {
            // In the empty state the header can only be row 0, and every other row is the empty
            // view.
            return headerAndEmpty && headers == 1 && position == 0 ? HEADER_VIEW : EMPTY_VIEW;
        }
        if (position < headers) {
            return HEADER_VIEW;
        }
        int dataPosition = position - headers;
        // Example: with a header, position 3 is data position 2; when mData has 3 items, position
        // 4 is the footer.
        return dataPosition < mData.size() ? getDefItemViewType(dataPosition) : FOOTER_VIEW;
    }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public K onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        if (viewType == HEADER_VIEW) {
            // The same container serves every holder of its type, so it is first taken out of any
            // older holder's itemView.
            view = detach(headerLayout);
        } else if (viewType == FOOTER_VIEW) {
            view = detach(footerLayout);
        } else if (viewType == EMPTY_VIEW) {
            view = detach(emptyLayout);
        } else {
            view = LayoutInflater.from(mContext).inflate(getLayoutId(viewType), parent, false);
        }
        return (K) new BaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull K holder, int position) {
        int viewType = holder.getItemViewType();
        if (viewType != HEADER_VIEW && viewType != FOOTER_VIEW && viewType != EMPTY_VIEW) {
            // Header, footer and empty rows are not bound; with a header, position 1 binds
            // mData.get(0) as data position 0.
            int dataPosition = position - getHeaderLayoutCount();
            convert(holder, mData.get(dataPosition), dataPosition, scrolling);
        }
    }

    private static LinearLayout newLinearLayout(Context context) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        // Full width, with height wrapping the children, so the row grows with each added view.
        layout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return layout;
    }

    /**
     * A view can have one parent, so it leaves its old one (an earlier row) first.
     */
    private static View detach(View view) {
        // A view with no parent, or with a parent that is not a ViewGroup, is returned unchanged.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        return view;
    }
}
