/*
 * Backs the strip of already-picked contacts: callers add and remove contacts, each entry is drawn
 * as an avatar, and getContacts returns the real picks. After any addContact the list ends with
 * one null placeholder, which getCount and getView include as an extra cell and which
 * removeContact skips. getContacts relies on that rule, since it drops the last element as the
 * placeholder.
 */
package com.teldadex.sdk.uikit.contact_selector.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.teldadex.sdk.uikit.R;
import com.teldadex.sdk.uikit.common.ui.imageview.HeadImageView;
import com.teldadex.sdk.uikit.api.model.contact.Contact;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 已选联系人区域适配器
 */

public class ContactSelectAreaAdapter extends BaseAdapter {
    private List<Contact> contacts;
    private Context context;

    public ContactSelectAreaAdapter(Context context) {
        this.context = context;
        this.contacts = new ArrayList<>();
    }

    /**
     * The trailing null is dropped first so only one placeholder remains; for example [a, null]
     * plus b becomes [a, b, null], not [a, null, b, null].
     */
    public void addContact(Contact contact) {
        if (contacts.size() > 0) {
            Contact lastItem = contacts.get(contacts.size() - 1);
            if (lastItem == null) {
                contacts.remove(contacts.size() - 1);
            }
        }
        // 末尾保留一个空占位项
        contacts.add(contact);
        contacts.add(null);
    }

    /**
     * Matches by contact id rather than by reference, removes every entry with that id and skips
     * the null placeholder; a null argument does nothing.
     */
    public void removeContact(Contact contact) {
        if (contact == null) {
            return;
        }

        Iterator<Contact> iter = contacts.iterator();
        Contact temp;
        while (iter.hasNext()) {
            temp = iter.next();
            if (temp == null) {
                continue;
            }
            if (temp.getContactId().equals(contact.getContactId())) {
                iter.remove();
            }
        }
    }

    @Override
    public int getCount() {
        return contacts.size();
    }

    @Override
    public Object getItem(int i) {
        return contacts.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ContactSelectAreaHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.nim_contact_select_area_item, null);
            HeadImageView avatarView = convertView.findViewById(R.id.contact_select_area_image);

            holder = new ContactSelectAreaHolder();
            holder.avatarView = avatarView;
            convertView.setTag(holder);
        } else {
            holder = (ContactSelectAreaHolder) convertView.getTag();
        }

        try {
            Contact contact = contacts.get(i);
            // The null placeholder cell gets no avatar load.
            if (contact != null) {
                holder.avatarView.loadAvatar(contact.getContactId());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return convertView;
    }

    /**
     * Removes by raw index, so index getCount() - 1 removes the placeholder itself and returns
     * null.
     */
    public Contact removeContactAt(int i) {
        return contacts.remove(i);
    }


    /**
     * Returns a subList view of all but the last element, so later changes to the backing list
     * show through it; an empty list yields a new empty list instead.
     */
    public List<Contact> getContacts() {
        if (contacts != null && contacts.size() > 0) {
            return contacts.subList(0, contacts.size() - 1);
        } else {
            return new ArrayList<>();
        }
    }
}
