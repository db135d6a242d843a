/*
 * Shows department picker rows with a checkbox, a name and an arrow for departments that have
 * children. Checked state comes from the host SelectDepartActivity's selectedDeparts, matched by
 * URI. Apart from that, the adapter keeps only selectedId, the one department that cannot be
 * ticked. The checkbox and the row both forward taps with the item and position to
 * OnDepartSelectListener, which decides what each tap does.
 */
package com.teldadex.zhihui.contact.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import com.teldadex.sdk.uikit.common.ui.recyclerview.adapter.BaseQuickAdapter;
import com.teldadex.sdk.uikit.common.ui.recyclerview.holder.BaseViewHolder;
import com.teldadex.zhihui.R;
import com.teldadex.zhihui.contact.activity.SelectDepartActivity;
import com.teldadex.zhihui.contact.model.DepartModel;

import java.util.ArrayList;
import java.util.List;

public class NewDepartAdapter extends BaseQuickAdapter<DepartModel, BaseViewHolder> {

    public interface OnDepartSelectListener {
        void onSelect(View view, DepartModel depart, int position);
    }

    private OnDepartSelectListener onSelectListener;
    /**
     * URI of the department that cannot be ticked. If null, only items whose URI is also null are
     * blocked, because TextUtils.equals treats two nulls as equal.
     */
    private String selectedId;

    public void setOnSelectListener(OnDepartSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }

    public void setSelectedId(String selectedId) {
        this.selectedId = selectedId;
    }

    public NewDepartAdapter(RecyclerView recyclerView) {
        super(recyclerView, R.layout.item_select_list_layout, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, final DepartModel item, final int position, boolean isSelected) {
        boolean isChildren = false;
        // This cast means the adapter only works inside SelectDepartActivity. The list is read on
        // every bind, so rebinding after the activity changes it refreshes the checkboxes.
        ArrayList<DepartModel> selectedDeparts = ((SelectDepartActivity)mContext).selectedDeparts;
        // A child list that is non-null but empty counts as no children, so no arrow is shown.
        if (item.getChild() != null && item.getChild().size() > 0) {
            isChildren = true;
        }
        helper.setVisible(R.id.ivSelectArrow, isChildren);

        helper.setText(R.id.tvSelectTitle, item.getName());
        CheckBox checkBox = (CheckBox) helper.getView(R.id.cbSelectBox);
        checkBox.setChecked(containsDepart(selectedDeparts, item));

        View layout = helper.getView(R.id.llRootLayout);
        // 与指定部门相同时不可勾选，有下级时仍可点击进入
        boolean isTrue = !TextUtils.equals(item.getUri(), selectedId);
        checkBox.setEnabled(isTrue);
        // The excluded department with children gets a disabled checkbox and an enabled row.
        // Without children, both are disabled. Every other department has both enabled.
        layout.setEnabled(isTrue ? true : isChildren);

        // The checkbox and the row call the same callback; the passed view tells the listener
        // which one was tapped.
        checkBox.setOnClickListener(v -> {
            if (onSelectListener != null) {
                onSelectListener.onSelect(v, item, position);
            }
        });

        layout.setOnClickListener(v -> {
            if (onSelectListener != null) {
                onSelectListener.onSelect(v, item, position);
            }
        });

    }

    /**
     * Matches by URI rather than by object identity, so copies of a department made elsewhere
     * still count as selected. An empty list gives false.
     */
    public boolean containsDepart(List<DepartModel> departList, DepartModel department) {
        boolean isFlag = false;
        for (DepartModel depart : departList) {
            if (TextUtils.equals(depart.getUri(), department.getUri())) {
                isFlag = true;
                break;
            }
        }
        return isFlag;
    }

}
