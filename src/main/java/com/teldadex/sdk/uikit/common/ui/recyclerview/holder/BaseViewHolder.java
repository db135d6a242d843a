/*
 * Wraps one row view, caching its children by id on first lookup and offering setters that return
 * the holder for chaining. It also records the ids registered through addOnClickListener, which
 * OnItemClickListener reads to tell a tap on a child view from a tap on the row.
 */
package com.teldadex.sdk.uikit.common.ui.recyclerview.holder;

import android.util.SparseArray;
import android.view.View;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.HashSet;
import java.util.Set;

/**
 * Row holder of BaseQuickAdapter: finds the row's views by id once and sets them in chains. Views
 * registered with addOnClickListener report their taps through OnItemClickListener.onItemChildClick.
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {

    /**
     * View id to view; an id missing from the row stores null and is looked up again on the next
     * call.
     */
    private final SparseArray<View> views = new SparseArray<>();

    /**
     * A set, so registering the same id twice keeps one entry.
     */
    private final Set<Integer> childClickViewIds = new HashSet<>();

    public BaseViewHolder(View view) {
        super(view);
    }

    /**
     * The cast is unchecked: asking for the wrong view class fails with a ClassCastException where
     * the result is used.
     */
    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (V) view;
    }

    public View getConvertView() {
        return itemView;
    }

    public Set<Integer> getChildClickViewIds() {
        return childClickViewIds;
    }

    public BaseViewHolder setText(int viewId, CharSequence text) {
        TextView view = getView(viewId);
        view.setText(text);
        return this;
    }

    public BaseViewHolder setTextColor(int viewId, int color) {
        TextView view = getView(viewId);
        view.setTextColor(color);
        return this;
    }

    public BaseViewHolder setBackgroundColor(int viewId, int color) {
        getView(viewId).setBackgroundColor(color);
        return this;
    }

    public BaseViewHolder setBackgroundRes(int viewId, int backgroundRes) {
        getView(viewId).setBackgroundResource(backgroundRes);
        return this;
    }

    public BaseViewHolder setImageResource(int viewId, int resId) {
        ImageView view = getView(viewId);
        view.setImageResource(resId);
        return this;
    }

    /**
     * Shows the view, or hides it without keeping its space.
     */
    public BaseViewHolder setVisible(int viewId, boolean visible) {
        // GONE frees the view's space; INVISIBLE is not offered here.
        getView(viewId).setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    /**
     * The view must implement Checkable, or the cast throws.
     */
    public BaseViewHolder setChecked(int viewId, boolean checked) {
        View view = getView(viewId);
        ((Checkable) view).setChecked(checked);
        return this;
    }

    public BaseViewHolder addOnClickListener(int viewId) {
        // Only records the id; no listener is set on the view, and OnItemClickListener hit-tests
        // these ids on each tap.
        childClickViewIds.add(viewId);
        return this;
    }
}
