/*
 * Fills the twelve section views of the parent class from an inflated NestedScrollView. The id
 * table numbers the views section by section, while the parent wants them grouped by type. The
 * constructor therefore picks one slot from each section for each type group. It then keeps the
 * root scroll view, clears its tag, links the binding to it and marks it dirty.
 */
package com.teldadex.zhihui.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.teldadex.zhihui.R;

public class FragmentToMeSessionBindingImpl extends FragmentToMeSessionBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // The ids come four per section (layout, arrow, count, list), so the request section uses
    // slots 1 to 4, talking uses 5 to 8 and over uses 9 to 12.
    sViewsWithIds.put(R.id.ll_request_session, 1);
    sViewsWithIds.put(R.id.iv_arrow_request, 2);
    sViewsWithIds.put(R.id.tv_request_num, 3);
    sViewsWithIds.put(R.id.recycler_request, 4);
    sViewsWithIds.put(R.id.ll_talking_session, 5);
    sViewsWithIds.put(R.id.iv_arrow_talking, 6);
    sViewsWithIds.put(R.id.tv_talking_num, 7);
    sViewsWithIds.put(R.id.recycler_talking, 8);
    sViewsWithIds.put(R.id.ll_over_session, 9);
    sViewsWithIds.put(R.id.iv_arrow_over, 10);
    sViewsWithIds.put(R.id.tv_over_num, 11);
    sViewsWithIds.put(R.id.recycler_over, 12);
  }
  @NonNull
  private final NestedScrollView rootScrollView;

  public FragmentToMeSessionBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // The size 13 is the root plus the twelve ids.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
  }
  private FragmentToMeSessionBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Each type group takes the over, request and talking slots in that order. The arrows are 10,
    // 2 and 6; for example, the over arrow is 9 + 1, the second slot of the section starting at 9.
    super(bindingComponent, root, 0
        , (ImageView) bindings[10]
        , (ImageView) bindings[2]
        , (ImageView) bindings[6]
        , (LinearLayout) bindings[9]
        , (LinearLayout) bindings[1]
        , (LinearLayout) bindings[5]
        , (RecyclerView) bindings[12]
        , (RecyclerView) bindings[4]
        , (RecyclerView) bindings[8]
        , (TextView) bindings[11]
        , (TextView) bindings[3]
        , (TextView) bindings[7]
        );
    // Slot 0 is the root, a NestedScrollView, which the parent has no field for.
    this.rootScrollView = (NestedScrollView) bindings[0];
    this.rootScrollView.setTag(null);
    setRootTag(root);
    // Setting the flag to 1 leaves hasPendingBindings true until the scheduled executeBindings
    // clears it.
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
    // Clearing the flag is all a rebind does, since this layout binds no variables.
    synchronized(this) {
      dirtyFlags = 0;
    }
  }
  // dirty flag
  private  long dirtyFlags = 0xffffffffffffffffL;
}
