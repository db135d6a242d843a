/*
 * Concrete binding for the organization details layout. The constructor walks the view tree once
 * through mapBindings into a 22-slot array and passes the relevant slots to the superclass. It
 * keeps the root and five extra text views privately, clears the tags of the bound views and marks
 * everything dirty. setOrganizeInfo sets dirty bit 0x1 and requests a rebind. executeBindings then
 * takes the flags under the lock, reads the model and writes seven text views. Bit 0x2 marks a
 * full invalidation, and either bit leads to the same complete refresh.
 */
package com.teldadex.zhihui.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.teldadex.zhihui.R;

public class ActivityOrganizationDetailsBindingImpl extends ActivityOrganizationDetailsBinding  {

    /**
     * Null because this layout includes no other layouts.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps view ids to slots 8 through 21. Slots 0 to 7 are not listed here: they are the root
        // and the seven text views that receive model values, and the constructor clears their
        // tags.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.appbar, 8);
        sViewsWithIds.put(R.id.lay_header, 9);
        sViewsWithIds.put(R.id.logo_organization, 10);
        sViewsWithIds.put(R.id.toolbar, 11);
        sViewsWithIds.put(R.id.back, 12);
        sViewsWithIds.put(R.id.tv_edit_info, 13);
        sViewsWithIds.put(R.id.tab_details_info, 14);
        sViewsWithIds.put(R.id.indicator_info, 15);
        sViewsWithIds.put(R.id.tv_info, 16);
        sViewsWithIds.put(R.id.tab_members, 17);
        sViewsWithIds.put(R.id.indicator_members, 18);
        sViewsWithIds.put(R.id.tv_members, 19);
        sViewsWithIds.put(R.id.ll_info, 20);
        sViewsWithIds.put(R.id.rv_members, 21);
    }
    // views
    @NonNull
    private final androidx.coordinatorlayout.widget.CoordinatorLayout rootLayout;
    @NonNull
    private final android.widget.TextView regionText;
    @NonNull
    private final android.widget.TextView addressText;
    @NonNull
    private final android.widget.TextView contactText;
    @NonNull
    private final android.widget.TextView contactMobileText;
    @NonNull
    private final android.widget.TextView tagsText;

    public ActivityOrganizationDetailsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 22 is the slot count, covering indices 0 through 21 used below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 22, sIncludes, sViewsWithIds));
    }
    private ActivityOrganizationDetailsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 0 matches the empty switch in onFieldChange, since nothing observable
        // is watched. Slot 7 becomes descriptionText and slot 1 becomes nameText.
        super(bindingComponent, root, 0
            , (com.google.android.material.appbar.AppBarLayout) bindings[8]
            , (android.widget.ImageView) bindings[12]
            , (androidx.cardview.widget.CardView) bindings[15]
            , (androidx.cardview.widget.CardView) bindings[18]
            , (android.widget.LinearLayout) bindings[9]
            , (androidx.core.widget.NestedScrollView) bindings[20]
            , (cn.carbs.android.avatarimageview.library.AvatarImageView) bindings[10]
            , (androidx.recyclerview.widget.RecyclerView) bindings[21]
            , (android.widget.FrameLayout) bindings[14]
            , (android.widget.FrameLayout) bindings[17]
            , (androidx.appcompat.widget.Toolbar) bindings[11]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[1]
            );
        this.rootLayout = (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0];
        // The tags on bound views only serve to find them during mapping; clearing them afterwards
        // leaves getTag free for other code.
        this.rootLayout.setTag(null);
        this.regionText = (android.widget.TextView) bindings[2];
        this.regionText.setTag(null);
        this.addressText = (android.widget.TextView) bindings[3];
        this.addressText.setTag(null);
        this.contactText = (android.widget.TextView) bindings[4];
        this.contactText.setTag(null);
        this.contactMobileText = (android.widget.TextView) bindings[5];
        this.contactMobileText.setTag(null);
        this.tagsText = (android.widget.TextView) bindings[6];
        this.tagsText.setTag(null);
        this.descriptionText.setTag(null);
        this.nameText.setTag(null);
        setRootTag(root);
        // Sets the full-refresh bit and schedules a bind, so the first pass writes the model's
        // values, or empty text if no model has been set yet.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs. Any pending 0x1 bit is dropped, because 0x2 already
                // causes every text to be rewritten. The assignment also replaces the initial
                // all-ones value.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any non-zero bit counts as pending, including the all-ones value the field starts
            // with.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns false for any id other than 4 so callers know the variable is not part of this
     * layout. A value of the wrong type throws ClassCastException at the cast.
     */
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 4 is the id of the organizeInfo variable
        if (4 == variableId) {
            setOrganizeInfo((com.teldadex.zhihui.contact.model.OrganizeInfoModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setOrganizeInfo(@Nullable com.teldadex.zhihui.contact.model.OrganizeInfoModel OrganizeInfo) {
        // The field is written before the dirty bit, so a bind pass that later sees the bit also
        // reads the new model.
        this.mOrganizeInfo = OrganizeInfo;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies property listeners of this binding under id 4, the same id that setVariable
        // accepts.
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing the flags under the lock means a change made during this pass sets
        // fresh bits and gets its own pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.teldadex.zhihui.contact.model.OrganizeInfoModel OrganizeInfo = mOrganizeInfo;
        java.lang.String organizeInfoArea = null;
        java.lang.String organizeInfoContact = null;
        java.lang.String organizeInfoTags = null;
        java.lang.String organizeInfoProvinceOrganizeInfoCityOrganizeInfoArea = null;
        java.lang.String organizeInfoName = null;
        java.lang.String organizeInfoDescription = null;
        java.lang.String organizeInfoCity = null;
        java.lang.String organizeInfoContactMobile = null;
        java.lang.String organizeInfoProvince = null;
        java.lang.String organizeInfoAddress = null;

        // Mask 0x3 tests both bits, so either a new model (0x1) or a full invalidation (0x2)
        // reloads every value. Province, city and area are joined with no separator: "Zhejiang",
        // "Hangzhou" and "Xihu" give "ZhejiangHangzhouXihu".
        if ((dirtyFlags & 0x3L) != 0) {



                // With no model, every string stays null and each text view receives null.
                if (OrganizeInfo != null) {
                    // read organizeInfo.area
                    organizeInfoArea = OrganizeInfo.getArea();
                    // read organizeInfo.contact
                    organizeInfoContact = OrganizeInfo.getContact();
                    // read organizeInfo.tags
                    organizeInfoTags = OrganizeInfo.getTags();
                    // read organizeInfo.name
                    organizeInfoName = OrganizeInfo.getName();
                    // read organizeInfo.description
                    organizeInfoDescription = OrganizeInfo.getDescription();
                    // read organizeInfo.contactMobile
                    organizeInfoContactMobile = OrganizeInfo.getContactMobile();
                    // read organizeInfo.province
                    organizeInfoProvince = OrganizeInfo.getProvince();
                    // read organizeInfo.address
                    organizeInfoAddress = OrganizeInfo.getAddress();
                    // read organizeInfo.city
                    organizeInfoCity = OrganizeInfo.getCity();
                }


                // read (organizeInfo.province) + (organizeInfo.city)
                organizeInfoProvinceOrganizeInfoCityOrganizeInfoArea = (organizeInfoProvince) + (organizeInfoCity);
                // read ((organizeInfo.province) + (organizeInfo.city)) + (organizeInfo.area)
                organizeInfoProvinceOrganizeInfoCityOrganizeInfoArea = (organizeInfoProvinceOrganizeInfoCityOrganizeInfoArea) + (organizeInfoArea);
        }
        // Writes all seven texts, with the joined region string going to regionText.
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.regionText, organizeInfoProvinceOrganizeInfoCityOrganizeInfoArea);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.addressText, organizeInfoAddress);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.contactText, organizeInfoContact);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.contactMobileText, organizeInfoContactMobile);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tagsText, organizeInfoTags);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.descriptionText, organizeInfoDescription);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.nameText, organizeInfoName);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): organizeInfo
        flag 1 (0x2L): null
    flag mapping end*/
}
