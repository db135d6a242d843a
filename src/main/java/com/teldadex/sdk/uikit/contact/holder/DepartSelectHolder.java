/*
 * Builds and binds a department-select row, which adds a path line under the name. createView
 * inflates the layout once and caches its views and default background. bindView sets the checkbox
 * or arrow, name, path, text avatar and divider for one position. As in the contact select row,
 * types 0 and 7 never show the checkbox and type 7 hides the avatar. Selection state is read only
 * from a ContactSelectAdapter.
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
import com.teldadex.sdk.uikit.contactlist.core.model.ContactDetailItem;
import com.teldadex.sdk.uikit.contactlist.core.model.ContactListAdapter;
import com.teldadex.sdk.uikit.session.helper.AvatarLoader;

public class DepartSelectHolder extends ContactHolder<ContactDataItem> {

    private View bottomLine;
    private ImageView checkBox;
    private ImageView rightArrow;
    private TextView nameView;
    /**
     * Shows the department path of ContactDetailItem rows. It is emptied for all other contacts so
     * a reused view shows no stale path.
     */
    private TextView pathView;
    private Drawable defaultBackground;
    private boolean checkable;
    private AvatarImageView avatarView;

    /**
     * One loader kept per holder and reused across binds.
     */
    private final AvatarLoader sessionHelper = new AvatarLoader();

    public DepartSelectHolder() {
        this(false);
    }

    public DepartSelectHolder(boolean checkable) {
        this.checkable = checkable;
    }

    @Override
    public View createView(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.nim_depart_select_item, null);
        // Kept so enabled rows can restore the layout background after a disabled bind set it
        // transparent.
        defaultBackground = view.getBackground();
        avatarView = view.findViewById(R.id.img_head);
        nameView = view.findViewById(R.id.tv_nickname);
        checkBox = view.findViewById(R.id.imgSelect);
        rightArrow = view.findViewById(R.id.iv_right_arrow);
        pathView = view.findViewById(R.id.tv_path);
        bottomLine = view.findViewById(R.id.bottomLine);
        return view;
    }

    @Override
    public void bindView(ContactListAdapter adapter, int position, ContactDataItem item) {
        Contact contact = item.getContact();
        // Types 0 and 7 switch the checkbox off for this bind only.
        boolean rowCheckable = checkable;
        if (contact.getContactType() == 0 || contact.getContactType() == 7) {
            rowCheckable = false;
        }
        // Avatar visibility is set on every bind so a view recycled from a type 7 row gets its
        // avatar back.
        if (contact.getContactType() == 7) {
            avatarView.setVisibility(View.GONE);
        } else {
            avatarView.setVisibility(View.VISIBLE);
        }
        if (rowCheckable) {
            // A disabled row shows the grey checked box and a transparent background even if the
            // adapter reports it selected.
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

        // Default label; ContactDetailItem rows overwrite it just below.
        nameView.setText(contact.getDisplayName());

        // ContactDetailItem rows replace the display name with "name/account", e.g. "A/a01", and
        // fill the path; other contacts clear the path view.
        if (contact instanceof ContactDetailItem) {
            ContactDetailItem detailItem = (ContactDetailItem) contact;
            nameView.setText(detailItem.getName() + "/" + detailItem.getAccount());
            pathView.setText(detailItem.getPath());
        } else {
            pathView.setText("");
        }
        // Every type, including 0, loads a text avatar from the contact id. It passes the display
        // name, not the name/account label, and the Activity cast needs an Activity context from
        // attach.
        String account = contact.getContactId();
        sessionHelper.loadTextAvatarWithActivity((Activity) context, sessionHelper.buildAvatarUrl(account), avatarView, contact.getDisplayName());
        // Only the last row hides its divider, e.g. position 9 of 10 rows.
        bottomLine.setVisibility(position == adapter.getCount() - 1 ? View.GONE : View.VISIBLE);
    }
}
