/*
 * Binds a session row whose root is a LinearLayout holding a head image and four text views, and
 * passes each found view to the parent class's fields. The static id table tells mapBindings which
 * array slot each child goes into. The constructor casts the slots, clears the root tag, links
 * itself to the root and marks itself dirty. No variables or expressions are bound, so the
 * dirty-flag cycle of invalidateAll, requestRebind and executeBindings only sets and clears one
 * bit.
 */
package com.teldadex.zhihui.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.teldadex.sdk.uikit.common.ui.imageview.HeadImageView;
import com.teldadex.zhihui.R;

public class BinderWorkbenchSessionBindingImpl extends BinderWorkbenchSessionBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    // Slot 0 is kept for the root, so the five child ids take slots 1 to 5 in the order they are
    // put here.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.head_image, 1);
    sViewsWithIds.put(R.id.tv_nickname, 2);
    sViewsWithIds.put(R.id.tv_session, 3);
    sViewsWithIds.put(R.id.tv_time, 4);
    sViewsWithIds.put(R.id.tv_unread, 5);
  }
  @NonNull
  private final LinearLayout rootLayout;

  public BinderWorkbenchSessionBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // The size 6 counts the root plus the five ids in sViewsWithIds; a smaller size would leave no
    // room for slot 5.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }
  private BinderWorkbenchSessionBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (HeadImageView) bindings[1]
        , (TextView) bindings[2]
        , (TextView) bindings[3]
        , (TextView) bindings[4]
        , (TextView) bindings[5]
        );
    this.rootLayout = (LinearLayout) bindings[0];
    // Clears the plain tag the root carried after inflation, once mapBindings has already
    // collected the views.
    this.rootLayout.setTag(null);
    setRootTag(root);
    // This runs after the field initializer has set every bit of dirtyFlags and leaves only bit 0,
    // so hasPendingBindings is true until the first executeBindings.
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
