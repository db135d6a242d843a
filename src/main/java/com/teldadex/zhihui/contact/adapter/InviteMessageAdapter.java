/*
 * Builds editable invitee rows with a name field, a phone field and a delete button. A watcher on
 * each field writes typed text straight into the bound InviteStaffModel, so the adapter data
 * already holds the input without a save step. Each EditText stores its current watcher in its
 * view tag, so the next bind can detach it before the text changes. Delete taps report the
 * bind-time index to an optional OnDeleteClickListener.
 */
package com.teldadex.zhihui.contact.adapter;

import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.teldadex.sdk.uikit.common.ui.recyclerview.adapter.BaseQuickAdapter;
import com.teldadex.sdk.uikit.common.ui.recyclerview.holder.BaseViewHolder;
import com.teldadex.zhihui.R;
import com.teldadex.zhihui.contact.model.InviteStaffModel;
import com.teldadex.zhihui.utils.SimpleTextWatcher;

public class InviteMessageAdapter extends BaseQuickAdapter<InviteStaffModel, BaseViewHolder> {

    private OnDeleteClickListener onDeleteListener;

    public void setOnDeleteListener(OnDeleteClickListener onDeleteListener) {
        this.onDeleteListener = onDeleteListener;
    }

    public InviteMessageAdapter(RecyclerView recyclerView) {
        super(recyclerView, R.layout.item_invite_message_layout, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, final InviteStaffModel item, final int index, boolean isSelected) {
        // Reports the position captured at bind time; with no listener set the tap is ignored.
        helper.getView(R.id.flDeleteItem).setOnClickListener(v -> {
            if (onDeleteListener != null) {
                onDeleteListener.onClickDelete(v, index);
            }
        });

        EditText nameText = (EditText) helper.getView(R.id.etStaffName);
        // 移除复用前绑定的监听，避免改动写入其他条目
        nameText.removeTextChangedListener((SimpleTextWatcher) nameText.getTag());
        // This must come after the removal, because setText fires attached watchers; otherwise the
        // previous item's watcher would copy this item's name into that item.
        nameText.setText(item.getName());
        SimpleTextWatcher nameWatcher = new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                String name = s.toString();
                // Clearing the field stores an empty string as the name.
                item.setName(TextUtils.isEmpty(name) ? "" : name);

            }
        };
        // Attached only after setText, so binding itself writes nothing back, then saved in the
        // tag for the next bind to remove.
        nameText.addTextChangedListener(nameWatcher);
        nameText.setTag(nameWatcher);

        EditText phoneText = (EditText) helper.getView(R.id.etStaffPhone);
        // Same order for the phone field: detach the stored watcher, set the text, then attach and
        // store a new one.
        phoneText.removeTextChangedListener((SimpleTextWatcher) phoneText.getTag());
        phoneText.setText(item.getMobile());
        SimpleTextWatcher phoneWatcher = new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                String mobile = s.toString();
                // Clearing the field stores an empty mobile string.
                item.setMobile(TextUtils.isEmpty(mobile) ? "" : mobile);
            }
        };
        phoneText.addTextChangedListener(phoneWatcher);
        phoneText.setTag(phoneWatcher);

    }

    /**
     * The index is the bind-time position of the row whose delete button was tapped.
     */
    public interface OnDeleteClickListener {
        void onClickDelete(View v, int index);
    }
}
