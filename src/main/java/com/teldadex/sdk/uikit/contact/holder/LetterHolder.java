/*
 * Section index row: createView inflates the letter header layout and keeps its text view, and
 * bindView writes the item's letter into it.
 */
package com.teldadex.sdk.uikit.contact.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.teldadex.sdk.uikit.R;
import com.teldadex.sdk.uikit.contact.core.item.LetterItem;
import com.teldadex.sdk.uikit.contactlist.core.model.ContactListAdapter;

/**
 * 联系人列表项界面展示：字母索引ViewHolder
 */
public class LetterHolder extends ContactHolder<LetterItem> {

    // data / view
    private TextView letterView;

    @Override
    public void bindView(ContactListAdapter adapter, int position, LetterItem item) {
        // letterView is null until attach has called createView, so binding before attach throws.
        letterView.setText(item.getLetter());
    }

    @Override
    public View createView(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.nim_contacts_abc_item, null);
        letterView = view.findViewById(R.id.tv_nickname);
        return view;
    }
}
