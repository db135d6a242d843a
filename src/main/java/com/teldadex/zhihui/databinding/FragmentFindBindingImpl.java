/*
 * Locates the views of the find screen inside a LinearLayout root and passes them to the parent
 * class by casting their binding slots. The root itself is kept in a private field because the
 * parent has none for it. After that the binding clears the root tag, registers on the root and
 * schedules a rebind. That rebind only resets the dirty flag, since no variables are bound.
 */
package com.teldadex.zhihui.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.teldadex.zhihui.R;
import com.teldadex.zhihui.common.ui.webview.X5ObserWebView;

public class FragmentFindBindingImpl extends FragmentFindBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // The ids take slots 1 to 4 in this order: progress bar, refresh layout, workbench layout, web
    // view.
    sViewsWithIds.put(R.id.progress_horizontal, 1);
    sViewsWithIds.put(R.id.smartRefreshLayout, 2);
    sViewsWithIds.put(R.id.linerlayout_workbench, 3);
    sViewsWithIds.put(R.id.webView, 4);
  }
  @NonNull
  private final LinearLayout rootLayout;

  public FragmentFindBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // The size 5 covers the root in slot 0 plus the four ids.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }
  private FragmentFindBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // bindings[3] comes first because the parent constructor expects the workbench layout before
    // the progress bar in slot 1.
    super(bindingComponent, root, 0
        , (LinearLayout) bindings[3]
        , (ProgressBar) bindings[1]
        , (SmartRefreshLayout) bindings[2]
        , (X5ObserWebView) bindings[4]
        );
    // Slot 0 is always the root view that was passed in, which here is a LinearLayout.
    this.rootLayout = (LinearLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    // Leaves dirtyFlags at 1 and calls requestRebind, which schedules executeBindings rather than
    // running it at once.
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
    // Only resets the flag, because no variable or expression in this layout needs pushing to a
    // view.
    synchronized(this) {
      dirtyFlags = 0;
    }
  }
  // dirty flag
  private  long dirtyFlags = 0xffffffffffffffffL;
}
