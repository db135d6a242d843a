/*
 * Builds and binds a selectable contact row. createView inflates the row layout once and caches
 * its child views and the layout's own background. bindView then sets the checkbox or arrow,
 * avatar, name and bottom divider from the contact's type and the adapter's state. The constructor
 * flag picks a checkbox over a right arrow, but types 0 and 7 always get the arrow. Selection is
 * read only from a ContactSelectAdapter, so under any other adapter enabled rows show unchecked.
 */
package com.teldadex.sdk.uikit.contact.holder;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.carbs.android.avatarimageview.library.AvatarImageView;

import com.teldadex.sdk.uikit.ColorRes;
import com.teldadex.sdk.uikit.R;
import com.teldadex.sdk.uikit.common.ui.ptr.ViewBackgrounds;
import com.teldadex.sdk.uikit.contact.core.item.ContactDataItem;
import com.teldadex.sdk.uikit.contact_selector.adapter.ContactSelectAdapter;
import com.teldadex.sdk.uikit.api.model.contact.Contact;
import com.teldadex.sdk.uikit.contactlist.core.model.ContactListAdapter;
import com.teldadex.sdk.uikit.session.helper.AvatarLoader;

/**
 * 联系人选择器(可配置是否显示checkbox) item视图holder
 */
public class ContactSelectHolder extends ContactHolder<ContactDataItem> {

    private View bottomLine;
    private ImageView checkBox;
    private ImageView rightArrow;
    private TextView nameView;
    /**
     * Background of the inflated layout. Enabled rows get it back because a disabled bind replaces
     * it with a transparent colour.
     */
    private Drawable defaultBackground;
    private boolean checkable;
    private AvatarImageView avatarView;

    /**
     * One loader per holder, reused on every bind.
     */
    private final AvatarLoader sessionHelper = new AvatarLoader();

    public ContactSelectHolder() {
        this(false);
    }

    public ContactSelectHolder(boolean checkable) {
        this.checkable = checkable;
    }

    @Override
    public View createView(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.nim_contacts_select_item, null);
        defaultBackground = view.getBackground();
        avatarView = view.findViewById(R.id.img_head);
        nameView = view.findViewById(R.id.tv_nickname);
        checkBox = view.findViewById(R.id.imgSelect);
        rightArrow = view.findViewById(R.id.iv_right_arrow);
        bottomLine = view.findViewById(R.id.bottomLine);
        return view;
    }

    @Override
    public void bindView(ContactListAdapter adapter, int position, ContactDataItem item) {
        Contact contact = item.getContact();
        // Types 0 and 7 switch the checkbox off for this bind only; the configured flag is kept
        // for later binds of this holder.
        boolean rowCheckable = checkable;
        if (contact.getContactType() == 0 || contact.getContactType() == 7) {
            rowCheckable = false;
        }
        // Type 7 rows drop the avatar from the layout. Every other type must set it visible again,
        // because a recycled view may come from a type 7 row.
        if (contact.getContactType() == 7) {
            avatarView.setVisibility(View.GONE);
        } else {
            avatarView.setVisibility(View.VISIBLE);
        }
        if (rowCheckable) {
            // Disabled rows get the grey checked box and a transparent background whatever their
            // selection state.
            boolean disabled = !adapter.isEnabled(position);
            boolean isSelected = false;
            if (adapter instanceof ContactSelectAdapter) {
                ContactSelectAdapter selectableAdapter = (ContactSelectAdapter) adapter;
                isSelected = selectableAdapter.isSelected(position);
            }

            checkBox.setVisibility(View.VISIBLE);
            rightArrow.setVisibility(View.GONE);
            if (disabled) {
                checkBox.setBackgroundResource(R.drawable.nim_contact_checkbox_checked_grey);
                itemView.setBackgroundColor(context.getResources().getColor(ColorRes.transparent));
            } else if (isSelected) {
                // Restoring the cached background matters because this view may last have been
                // bound to a disabled row.
                ViewBackgrounds.applyBackground(itemView, defaultBackground);
                checkBox.setBackgroundResource(R.drawable.nim_contact_checkbox_checked_green);
            } else {
                ViewBackgrounds.applyBackground(itemView, defaultBackground);
                checkBox.setBackgroundResource(R.drawable.nim_contact_checkbox_unchecked);
            }
        } else {
            checkBox.setVisibility(View.GONE);
            rightArrow.setVisibility(View.VISIBLE);
        }
        nameView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);// 避免错乱，清掉尾巴

        // The display name is set for every type; the branch below only chooses how the avatar is
        // loaded.
        nameView.setText(contact.getDisplayName());

        // 头像
        if (contact.getContactType() == 1
                || contact.getContactType() == 3
                || contact.getContactType() == 6
                || contact.getContactType() == 7
                || contact.getContactType() == 8) {
            nameView.setText(contact.getDisplayName());
            String account = contact.getContactId();
            // The cast needs attach to have received an Activity context; any other context throws
            // ClassCastException here.
            sessionHelper.loadTextAvatarWithActivity((Activity) context, sessionHelper.buildAvatarUrl(account), avatarView, contact.getDisplayName());
        } else if (contact.getContactType() == 2) {// 显示群头像
            // team
            sessionHelper.loadTeamAvatar(contact.getContactId(), avatarView);
        } else if (contact.getContactType() == 0) {
            // Type 0 rows use a fixed icon. A type not named in these branches keeps whatever
            // image the avatar view held from its last bind.
            avatarView.setImageResource(R.drawable.ic_uikit_depart_list);
        }
        // Hides the divider under the last row only: with 5 rows, position 4 gets GONE and
        // positions 0 to 3 stay VISIBLE.
        bottomLine.setVisibility(position == adapter.getCount() - 1 ? View.GONE : View.VISIBLE);
    }
}
