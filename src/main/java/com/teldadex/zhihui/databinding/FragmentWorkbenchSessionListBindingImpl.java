/*
 * Binds a layout whose root view is itself the session RecyclerView. No id table is needed, so the
 * only slot is the root. The constructor clears that view's tag, links the binding to it and marks
 * it dirty. The flag is reset by executeBindings, as nothing else is bound.
 */
package com.teldadex.zhihui.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public class FragmentWorkbenchSessionListBindingImpl extends FragmentWorkbenchSessionListBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    // With no child ids to register, the table stays null and mapBindings fills only slot 0.
    sViewsWithIds = null;
  }

  public FragmentWorkbenchSessionListBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // The size 1 holds just the root.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
  }
  private FragmentWorkbenchSessionListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (RecyclerView) bindings[0]
        );
    // sessionList is the root view, so this clears the root's plain tag through the inherited
    // field. It must come after the super call.
    this.sessionList.setTag(null);
    setRootTag(root);
    // Leaves dirtyFlags at 1 and schedules the rebind that clears it.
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
