/*
 * Binds a contact list or search row: an avatar, a name highlighted with the item's search key, an
 * optional department line and a bottom divider. createView caches the views of the contact item
 * layout, and bindView fills them. Type 6 contacts are treated as ContactDetailItem and get a
 * name/account label. The description view is always hidden.
 */
package com.teldadex.sdk.uikit.contact.holder;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.carbs.android.avatarimageview.library.AvatarImageView;

import com.teldadex.sdk.uikit.R;
import com.teldadex.sdk.uikit.cache.TeamDataCache;
import com.teldadex.sdk.uikit.contact.core.item.ContactDataItem;
import com.teldadex.sdk.uikit.contact.core.item.ContactItem;
import com.teldadex.sdk.uikit.api.model.contact.Contact;
import com.teldadex.sdk.uikit.contactlist.core.model.ContactDetailItem;
import com.teldadex.sdk.uikit.contactlist.core.model.ContactListAdapter;
import com.teldadex.sdk.uikit.session.emoji.RichTextHelper;
import com.teldadex.sdk.uikit.session.helper.AvatarLoader;
import com.ixtero.android.sdk.team.model.Team;

/**
 * 联系人列表项界面展示：好友用户ViewHolder
 */
public class UserHolder extends ContactHolder<ContactDataItem> {

    // data / view
    protected AvatarImageView avatarView;
    protected TextView nameView;
    protected TextView descView;
    protected TextView departNameView;
    protected View bottomLine;

    private AvatarLoader sessionHelper;


    @Override
    public void bindView(ContactListAdapter adapter, int position,
                         ContactDataItem item) {
        // A new loader is created on every bind, so none is kept between rows.
        sessionHelper = new AvatarLoader();
        Contact contact = item.getContact();

        // 头像
        if (contact.getContactType() == 1 || contact.getContactType() == 6) {
            sessionHelper.loadAvatar(sessionHelper.buildAvatarUrl(contact.getContactId()), avatarView);
        } else {// 显示群头像
            // Every type other than 1 and 6 is shown as a team. The cached team's id is used when
            // present, otherwise the contact id itself.
            Team team = TeamDataCache.getInstance().getTeamById(contact.getContactId());
            sessionHelper.loadTeamAvatar(team != null ? team.getId() : contact.getContactId(), avatarView);
        }
        int type = contact.getContactType();
        // Type 6 contacts must be ContactDetailItem instances or the cast below throws. For
        // example, name A and account a01 give the highlighted label "A/a01", and the department
        // line is hidden when its name is empty.
        if (departNameView != null && type == 6) {
            ContactDetailItem detail = (ContactDetailItem) contact;
            String departName = detail.getDepartName();
            int departVisibility = TextUtils.isEmpty(departName) ? View.GONE : View.VISIBLE;
            departNameView.setVisibility(departVisibility);
            departNameView.setText(departName);
            String name = detail.getName();
            String account = detail.getAccount();
            nameView.setText(RichTextHelper.highlightKeyword(name + "/" + account, item.key));
        } else {
            nameView.setText(RichTextHelper.highlightKeyword(contact.getDisplayName(), item.key));
            departNameView.setVisibility(View.GONE);
        }

        // The divider shows unless this is the last row or the next item has type -1. With 5 rows,
        // row 4 hides it, and row 2 hides it if row 3 is of type -1. A null next item keeps it
        // visible.
        if (position < (adapter.getCount() - 1)) {
            if ((adapter.getItem(position + 1) == null) || (((ContactItem) adapter.getItem(position + 1)).getItemType() != -1)) {
                bottomLine.setVisibility(View.VISIBLE);
            } else {
                bottomLine.setVisibility(View.GONE);
            }
        } else {
            bottomLine.setVisibility(View.GONE);
        }

        descView.setVisibility(View.GONE);//隐藏描述信息
    }

    @Override
    public View createView(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.nim_contacts_item, null);
        avatarView = view.findViewById(R.id.contacts_item_head);
        nameView = view.findViewById(R.id.contacts_item_name);
        descView = view.findViewById(R.id.contacts_item_desc);
        departNameView = view.findViewById(R.id.contacts_item_departname);// 部门信息
        bottomLine = view.findViewById(R.id.contactBottomLine);

        return view;
    }
}
