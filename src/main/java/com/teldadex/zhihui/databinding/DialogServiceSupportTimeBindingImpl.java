/*
 * Finds the three views of the service-hours dialog in an inflated LinearLayout and hands them to
 * the parent fields. The static id table gives each child an array slot. The constructor reorders
 * those slots to fit the parent constructor, then links the binding to the root and marks it
 * dirty. Nothing is bound, so executeBindings only clears the flag.
 */
package com.teldadex.zhihui.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.teldadex.zhihui.R;

public class DialogServiceSupportTimeBindingImpl extends DialogServiceSupportTimeBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // Slot numbers follow the order here: the hours text is slot 1, the call row 2 and the cancel
    // image 3, with slot 0 for the root.
    sViewsWithIds.put(R.id.tv_support_time, 1);
    sViewsWithIds.put(R.id.callService, 2);
    sViewsWithIds.put(R.id.cancel, 3);
  }
  @NonNull
  private final LinearLayout rootLayout;

  public DialogServiceSupportTimeBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // The size 4 is the root plus the three registered ids.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }
  private DialogServiceSupportTimeBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Slots are reordered to match the parent constructor: slot 2 goes to callService, 3 to cancel
    // and 1 to supportTime. Swapping two lines would cast a view to the wrong type.
    super(bindingComponent, root, 0
        , (LinearLayout) bindings[2]
        , (ImageView) bindings[3]
        , (TextView) bindings[1]
        );
    this.rootLayout = (LinearLayout) bindings[0];
    this.rootLayout.setTag(null);
    // Links this binding to the root view so it can be looked up from that view later.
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
    // No expressions exist, so clearing the flags under the lock is the whole rebind.
    // hasPendingBindings then reports false until invalidateAll runs again.
    synchronized(this) {
      dirtyFlags = 0;
    }
  }
  // dirty flag
  private  long dirtyFlags = 0xffffffffffffffffL;
}
