/*
 * Binds item_organize_location_layout rows for EmptyOrganizeModel items. It only forwards taps on
 * three child views, for manage, staff/department and home page, to the matching
 * OnLocationClickListener method along with the item, the view and the position. Nothing from the
 * model is written into the row here.
 */
package com.teldadex.zhihui.contact.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.teldadex.sdk.uikit.common.ui.recyclerview.adapter.BaseQuickAdapter;
import com.teldadex.sdk.uikit.common.ui.recyclerview.holder.BaseViewHolder;
import com.teldadex.zhihui.R;
import com.teldadex.zhihui.contact.model.EmptyOrganizeModel;

public class OrganizeLocationAdapter extends BaseQuickAdapter<EmptyOrganizeModel, BaseViewHolder> {
    private OnLocationClickListener listener;

    public void setListener(OnLocationClickListener listener) {
        this.listener = listener;
    }

    public OrganizeLocationAdapter(RecyclerView recyclerView) {
        super(recyclerView, R.layout.item_organize_location_layout, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, final EmptyOrganizeModel item, final int position, boolean isScrolling) {
        // The listener is checked when the click happens, so it may be set after the rows are
        // bound, and a null listener makes the taps do nothing.
        helper.getView(R.id.tvOLManage).setOnClickListener( view -> {
            if (listener != null) {
                listener.onManageClick(item, view, position);
            }
        });

        helper.getView(R.id.rlContactStaffDepart).setOnClickListener(view -> {
            if (listener != null) {
                listener.onStaffDepartClick(item, view, position);
            }
        });

        helper.getView(R.id.rlContactHomePage).setOnClickListener(view -> {
            if (listener != null) {
                listener.onHomePageClick(item, view, position);
            }
        });

    }

    /**
     * Each method receives the bound model, the tapped child view and the row's position at bind
     * time.
     */
    public interface OnLocationClickListener {
        void onHomePageClick(EmptyOrganizeModel model, View view, int position);
        void onStaffDepartClick(EmptyOrganizeModel model, View view, int position);
        void onManageClick(EmptyOrganizeModel model, View view, int position);
    }
}
