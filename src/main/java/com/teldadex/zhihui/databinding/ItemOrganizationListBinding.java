/*
 * Gives an organization row's nine views to adapter code as public final fields, so each row is
 * filled without looking views up. A subclass finds and casts the views and passes them to the
 * protected constructor, which stores them after the base ViewDataBinding has taken the root, the
 * component and the count of observed fields.
 */
package com.teldadex.zhihui.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Organization search result: name, type tags, area, join button and qualifications.
 */
public abstract class ItemOrganizationListBinding extends ViewDataBinding {
    @NonNull
    public final TextView tvName;

    @NonNull
    public final TextView tagTypeA;

    @NonNull
    public final TextView tagTypeM;

    @NonNull
    public final TextView tagTypeL;

    @NonNull
    public final TextView tagTypeG;

    @NonNull
    public final TextView tvArea;

    @NonNull
    public final CardView cvJoin;

    @NonNull
    public final TextView tvJoinStatus;

    @NonNull
    public final RecyclerView rvQualifications;

    /**
     * The view arguments are matched to fields by position, so a subclass must pass them in
     * exactly this order; swapping two TextViews would still compile but fill the wrong field.
     */
    protected ItemOrganizationListBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TextView tvName
        , TextView tagTypeA
        , TextView tagTypeM
        , TextView tagTypeL
        , TextView tagTypeG
        , TextView tvArea
        , CardView cvJoin
        , TextView tvJoinStatus
        , RecyclerView rvQualifications
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.tvName = tvName;
        this.tagTypeA = tagTypeA;
        this.tagTypeM = tagTypeM;
        this.tagTypeL = tagTypeL;
        this.tagTypeG = tagTypeG;
        this.tvArea = tvArea;
        this.cvJoin = cvJoin;
        this.tvJoinStatus = tvJoinStatus;
        this.rvQualifications = rvQualifications;
    }
}
