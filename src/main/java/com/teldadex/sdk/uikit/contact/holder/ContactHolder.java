/*
 * Base class for contact list row holders: attach stores the context and builds itemView through
 * the subclass's createView, and bindView then fills that view for one adapter position.
 */
package com.teldadex.sdk.uikit.contact.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.teldadex.sdk.uikit.contact.core.item.ContactItem;
import com.teldadex.sdk.uikit.contactlist.core.model.ContactListAdapter;

/**
 * 联系人列表项界面展示抽象基类
 */
public abstract class ContactHolder<T extends ContactItem> {

    // data / view
    protected Context context;
    protected View itemView;

    /**
     * 返回ContactItem对应的View
     */
    public final View getItemView() {
        return itemView;
    }

    /**
     * Must run before bindView, because subclasses read context and itemView there.
     */
    public void attach(Context context) {
        this.context = context;
        this.itemView = createView(LayoutInflater.from(context));
    }

    /**
     * 创建布局
     */
    public abstract View createView(LayoutInflater inflater);

    /**
     * 绑定数据
     */
    public abstract void bindView(ContactListAdapter adapter, int position, T item);
}
