/*
 * Concrete binding for a service list item, showing a ServiceVO's description and the name of its
 * queue. The 7-slot array holds the root card at 0, the two text views at 1 and 2, and the views
 * mapped by id at 3 to 6. Only the root and the two texts have their tags cleared. setService
 * stores the item and sets bit 0x1. executeBindings reads the description and the queue name with
 * null checks and writes both texts.
 */
package com.teldadex.zhihui.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.teldadex.zhihui.R;

public class BinderServiceItemBindingImpl extends BinderServiceItemBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Ids for slots 3 to 6 only; the root and the two text views in slots 0 to 2 are not
        // listed here.
        sViewsWithIds.put(R.id.window_icon, 3);
        sViewsWithIds.put(R.id.callService, 4);
        sViewsWithIds.put(R.id.time, 5);
        sViewsWithIds.put(R.id.buyNow, 6);
    }
    // views
    @NonNull
    private final androidx.cardview.widget.CardView rootCard;

    public BinderServiceItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private BinderServiceItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are passed in the superclass constructor's parameter order, not slot order. For
        // example, slot 6 comes first and slot 3 comes last.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            , (android.widget.FrameLayout) bindings[5]
            , (android.widget.ImageView) bindings[3]
            );
        this.mDescriptionText.setTag(null);
        this.rootCard = (androidx.cardview.widget.CardView) bindings[0];
        this.rootCard.setTag(null);
        this.mQueueNameText.setTag(null);
        setRootTag(root);
        // Leaves only bit 0x2 set, so the first bind writes both texts even before any service is
        // set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 5 is the id of the service variable
        if (5 == variableId) {
            setService((com.teldadex.zhihui.bean.ServiceVO) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setService(@Nullable com.teldadex.zhihui.bean.ServiceVO Service) {
        // The field `service` is declared in the superclass; executeBindings reads it back under
        // the same name.
        this.service = Service;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(5);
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
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.teldadex.zhihui.bean.ServiceVO service = this.service;
        java.lang.String serviceQueueName = null;
        com.ixtero.android.sdk.serviceonline.model.ServiceQueue serviceQueue = null;
        java.lang.String serviceDescription = null;

        // Either bit, a new service or a full invalidation, reloads both values.
        if ((dirtyFlags & 0x3L) != 0) {



                // A null service leaves both strings null, which clears both texts.
                if (service != null) {
                    // read service.queue
                    serviceQueue = service.getQueue();
                    // read service.description
                    serviceDescription = service.getDescription();
                }


                // The queue name depends on a non-null queue, while the description does not. A
                // service with description "D" and no queue shows "D" and an empty queue name.
                if (serviceQueue != null) {
                    // read service.queue.name
                    serviceQueueName = serviceQueue.getName();
                }
        }
        // Both texts are written together on every pass that has either bit set.
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mDescriptionText, serviceDescription);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mQueueNameText, serviceQueueName);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): service
        flag 1 (0x2L): null
    flag mapping end*/
}
