/*
 * Concrete binding that shows a ServiceVO's queue name in a single text view. Its 3-slot array
 * holds the root LinearLayout at 0, the queue-name text at 1 and the divider at 2. setService
 * stores the service, sets bit 0x1 and requests a rebind. executeBindings follows mService to its
 * queue and then to the queue's name, checking for null at each step.
 */
package com.teldadex.zhihui.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.teldadex.zhihui.R;

public class BinderServiceWindowBindingImpl extends BinderServiceWindowBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Only the divider is mapped by id; the root and the text in slots 0 and 1 are the views
        // whose tags the constructor clears.
        sViewsWithIds.put(R.id.divider_line, 2);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout rootLayout;

    public BinderServiceWindowBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private BinderServiceWindowBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.view.View) bindings[2]
            , (android.widget.TextView) bindings[1]
            );
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.queueNameText.setTag(null);
        setRootTag(root);
        // Sets bit 0x2 so the first pass writes the text even if no service has been set.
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
        this.mService = Service;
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
        com.teldadex.zhihui.bean.ServiceVO mService = this.mService;
        java.lang.String serviceQueueName = null;
        // The local variable named service holds the ServiceQueue, while mService is the
        // ServiceVO.
        com.ixtero.android.sdk.serviceonline.model.ServiceQueue service = null;

        if ((dirtyFlags & 0x3L) != 0) {



                // With no service, the queue stays null and the text is cleared.
                if (mService != null) {
                    // read service.queue
                    service = mService.getQueue();
                }


                // A service whose queue is null also leaves the name null, giving an empty text
                // view.
                if (service != null) {
                    // read service.queue.name
                    serviceQueueName = service.getName();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // Runs whenever either bit is set, so a full invalidation rewrites the text even when
            // the service has not changed.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.queueNameText, serviceQueueName);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): service
        flag 1 (0x2L): null
    flag mapping end*/
}
