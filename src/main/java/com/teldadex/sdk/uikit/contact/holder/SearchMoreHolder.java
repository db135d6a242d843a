/*
 * Footer row offering more search results: createView keeps the single text view, and bindView
 * picks its label from the item's type.
 */
package com.teldadex.sdk.uikit.contact.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.teldadex.sdk.uikit.FilePaths;
import com.teldadex.sdk.uikit.R;
import com.teldadex.sdk.uikit.contact.core.item.SearchMoreItem;
import com.teldadex.sdk.uikit.contactlist.core.model.ContactListAdapter;

public class SearchMoreHolder extends ContactHolder<SearchMoreItem> {

    protected TextView textView;

    @Override
    public void bindView(ContactListAdapter adapter, int position, SearchMoreItem item) {
        // Types 1, 2, 4 and 6 each have a label; any other type leaves the text from the previous
        // bind.
        int type = item.getType();
        if (type == 1) {
            textView.setText(context.getResources().getText(R.string.more_search_frient));
        } else if (type == 2) {
            textView.setText(context.getResources().getText(R.string.more_search_group));
        } else if (type == 6) {
            // Type 6 builds its label from a fixed prefix and FilePaths.companyTitle instead of a
            // string resource.
            textView.setText("更多" + FilePaths.companyTitle);
        } else if (type == 4) { // 到会话查找更多聊天记录
            textView.setText(context.getResources().getText(R.string.more_search_message));
        }
    }

    @Override
    public View createView(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.nim_search_more_item, null);
        textView = view.findViewById(R.id.search_more_txt);
        return view;
    }

}
