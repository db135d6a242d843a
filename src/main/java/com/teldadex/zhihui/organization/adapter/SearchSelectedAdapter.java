/*
 * Adapter for member search results in SearchMembersActivity. Each item is treated as a
 * ContactDataItem holding a ContactDetailItem. A row shows the avatar, "name/account" with the
 * search key highlighted, the department path, and a check icon. The check icon is on when the
 * account appears in the host activity's selectedMembers. Row taps go to OnContactClickListener,
 * and the activity also uses isSelected to decide whether a tap adds or removes a member.
 */
package com.teldadex.zhihui.organization.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.teldadex.sdk.uikit.common.ui.recyclerview.adapter.BaseQuickAdapter;
import com.teldadex.sdk.uikit.common.ui.recyclerview.holder.BaseViewHolder;
import com.teldadex.sdk.uikit.contact.core.item.ContactDataItem;
import com.teldadex.sdk.uikit.contact.core.item.ContactItem;
import com.teldadex.sdk.uikit.session.emoji.RichTextHelper;
import com.teldadex.sdk.uikit.session.helper.AvatarLoader;
import com.teldadex.sdk.uikit.api.model.contact.Contact;
import com.teldadex.sdk.uikit.contactlist.core.model.ContactDetailItem;
import com.teldadex.zhihui.R;
import com.teldadex.zhihui.organization.SearchMembersActivity;
import com.teldadex.zhihui.organization.model.MemberSelectedModel;
import com.ixtero.android.sdk.uinfo.model.IxteRoUserInfo;

import java.util.ArrayList;

/**
 * 成员搜索结果适配器
 */
public class SearchSelectedAdapter extends BaseQuickAdapter<ContactItem, BaseViewHolder> {
    /**
     * Replaced by a new AvatarLoader on every bind.
     */
    private AvatarLoader avatarHelper;
    private OnContactClickListener listener;

    public interface OnContactClickListener {

        void onContactClick(View view, ContactDetailItem item, int position);
    }

    public void setListener(OnContactClickListener listener) {
        this.listener = listener;
    }

    public SearchSelectedAdapter(RecyclerView recyclerView) {
        super(recyclerView, R.layout.item_nim_contacts_selected, null);
    }

    @Override
    protected void convert(BaseViewHolder holder, ContactItem item, int position, boolean isScrolling) {

        // 内容区域
        Contact contact = ((ContactDataItem) item).getContact();

        avatarHelper = new AvatarLoader();
        avatarHelper.loadAvatar(avatarHelper.buildAvatarUrl(contact.getContactId()), (ImageView) holder.getView(R.id.contacts_item_head));
        ContactDetailItem contactDetailItem = (ContactDetailItem) contact;
        String departName = contactDetailItem.getPath();
        // Name "Li" and account "li01" show as "Li/li01", with the part matching the item's key
        // highlighted.
        holder.setText(R.id.contacts_item_name, RichTextHelper.highlightKeyword(contactDetailItem.getName() + "/" + contactDetailItem.getAccount(), ((ContactDataItem) item).key))
                .setVisible(R.id.contacts_item_desc, false)
                .setImageResource(R.id.ivItemSelected, isSelected(((SearchMembersActivity) mContext).selectedMembers, contactDetailItem.getUserInfo()) ? R.drawable.message_selected : R.drawable.message_select_normal)
                .setVisible(R.id.contactBottomLine, position != mData.size() - 1)
                .setVisible(R.id.contacts_item_departname, !TextUtils.isEmpty(departName))
                .setText(R.id.contacts_item_departname, departName);

        // 事件监听
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                // The listener gets the contact and the position captured at bind time; with no
                // listener set, the tap is ignored.
                listener.onContactClick(v, contactDetailItem, position);
            }
        });
    }

    /**
     * Linear scan by account using TextUtils.equals, which treats two nulls as equal. A null or
     * empty list returns false, and userInfo must not be null.
     */
    public boolean isSelected(ArrayList<MemberSelectedModel> selectedMembers, IxteRoUserInfo userInfo) {
        if (selectedMembers == null) {
            return false;
        }
        if (selectedMembers.size() == 0) {
            return false;
        }
        for (MemberSelectedModel model : selectedMembers) {
            if (TextUtils.equals(model.getAccount(), userInfo.getAccount())) {
                return true;
            }
        }
        return false;
    }


}
