/*
 * Maps the service screen's views onto the parent fields. The root LinearLayout fills the parent's
 * rootLayout field, and two ids fill the recycler fields. The constructor then clears the root tag
 * through that inherited field, links the binding to the root and marks it dirty. The flag is
 * cleared again by executeBindings.
 */
package com.teldadex.zhihui.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.teldadex.zhihui.R;

public class FragmentServiceBindingImpl extends FragmentServiceBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // The window recycler is registered first, so it takes slot 1 and the service recycler takes
    // slot 2.
    sViewsWithIds.put(R.id.window_recycler, 1);
    sViewsWithIds.put(R.id.service_recycler, 2);
  }

  public FragmentServiceBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // The size 3 is the root plus the two recycler ids.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }
  private FragmentServiceBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Slot 0 (the root) becomes rootLayout, slot 2 becomes serviceRecycler and slot 1 becomes
    // windowRecycler, following the parent's parameter order.
    super(bindingComponent, root, 0
        , (LinearLayout) bindings[0]
        , (RecyclerView) bindings[2]
        , (RecyclerView) bindings[1]
        );
    // This uses the field the parent constructor just assigned, so it must stay after the super
    // call.
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        dirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (dirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
      return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      dirtyFlags = 0;
    }
  }
  // dirty flag
  private  long dirtyFlags = 0xffffffffffffffffL;
}
