package com.teldadex.sdk.uikit.common.ui.recyclerview.holder;

/**
 * The binder of the board's cards: the board's adapter binds each card itself.
 */
public class KanbanViewHolder extends RecyclerViewHolder<Object, BaseViewHolder> {
}
