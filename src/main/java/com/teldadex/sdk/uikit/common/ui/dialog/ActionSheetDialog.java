/*
 * Bottom-anchored dialog that lists ActionItem rows in a RecyclerView above a cancel row. onCreate
 * inflates the layout, then sizes and places the window, builds the list and wires cancel. The
 * listener is captured into a new ActionItemBinder inside setupList, so setItemClickListener takes
 * effect only when called before onCreate, that is before the first show. Row clicks do not
 * dismiss the dialog here; the cancel row and touches outside do.
 */
package com.teldadex.sdk.uikit.common.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.drakeet.multitype.MultiTypeAdapter;
import com.teldadex.sdk.uikit.R;
import com.teldadex.sdk.uikit.databinding.BottomDialogBinding;
import com.teldadex.sdk.uikit.session.binder.OnItemClickListener2;

import java.util.List;

public class ActionSheetDialog extends Dialog {

    /**
     * Kept for inflating the layout and for reading the display height.
     */
    private Activity activity;
    private List<ActionItem> items;
    private OnItemClickListener2<ActionItem> itemListener;

    private BottomDialogBinding binding;
    private MultiTypeAdapter adapter;

    public ActionSheetDialog(Activity context, List<ActionItem> types) {
        super(context, R.style.ActionSheetDialogStyle);
        this.activity = context;
        this.items = types;
    }

    public ActionSheetDialog(Activity context, List<ActionItem> types, OnItemClickListener2<ActionItem> listener) {
        super(context, R.style.ActionSheetDialogStyle);
        this.activity = context;
        this.items = types;
        this.itemListener = listener;
    }

    private void bindCancelButton() {
        binding.cancelLayout.setOnClickListener(view -> dismiss());
    }

    private void setupWindow() {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenHeight = dm.heightPixels;
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.x = 0;
        // An offset of the full screen height (for example 1920 on a 1080x1920 display) moves the
        // window as far down as the window manager allows.
        lp.y = screenHeight;
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        onWindowAttributesChanged(lp);
    }

    public void setItemClickListener(OnItemClickListener2<ActionItem> listener) {
        this.itemListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // bind returns a BottomDialogBinding only if bottom_dialog is a data binding layout.
        binding = DataBindingUtil.bind(LayoutInflater.from(activity).inflate(R.layout.bottom_dialog, null));
        setContentView(binding.getRoot());
        setupWindow();
        setupList();
        bindCancelButton();
        // A touch outside the sheet cancels it like the cancel row does.
        setCanceledOnTouchOutside(true);
    }

    private void setupList() {
        adapter = new MultiTypeAdapter();
        // The caller's list is handed over as is, so later changes to it show only after the
        // adapter is notified.
        adapter.setItems(items);
        // The listener is read once here; replacing it after this point does not reach the binder.
        adapter.register(ActionItem.class, new ActionItemBinder(itemListener));
        binding.recycler.setAdapter(adapter);
        binding.recycler.setLayoutManager(new LinearLayoutManager(activity));
        adapter.notifyDataSetChanged();
    }
}
