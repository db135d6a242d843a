/*
 * Fills one workbench row from a RecentContact. For service sessions it swaps the contact id for
 * the customer's account before loading avatar and name, so the row shows the person and not the
 * session. The time uses TimeFormatUtils without the time of day for older days.
 */
package com.teldadex.zhihui.binder;

import android.view.View;

import com.ixtero.android.message.ServiceOnlineSessionManager;
import com.ixtero.android.sdk.msg.constant.SessionTypeEnum;
import com.ixtero.android.sdk.msg.model.RecentContact;
import com.teldadex.sdk.uikit.cache.UcUserInfoCache;
import com.teldadex.sdk.uikit.session.binder.BaseItemBinder;
import com.teldadex.sdk.uikit.session.binder.BaseViewHolder;
import com.teldadex.sdk.uikit.session.binder.OnItemClickListener2;
import com.teldadex.sdk.uikit.util.text.time.TimeFormatUtils;
import com.teldadex.zhihui.R;
import com.teldadex.zhihui.databinding.BinderWorkbenchSessionBinding;

/**
 * A session row of the workbench: the other side (a service session's customer), the time of its
 * last message and the unread count; a tap goes to the listener.
 */
public class RecentSessionItemBinder extends BaseItemBinder<RecentContact, BinderWorkbenchSessionBinding> {
    private final OnItemClickListener2<RecentContact> listener;

    public RecentSessionItemBinder(OnItemClickListener2<RecentContact> listener) {
        this.listener = listener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.binder_workbench_session;
    }

    @Override
    public void bind(BaseViewHolder<BinderWorkbenchSessionBinding> holder, RecentContact item) {
        BinderWorkbenchSessionBinding b = holder.binding;
        String account = item.getContactId();
        if (item.getSessionType() == SessionTypeEnum.ServiceOnline) {
            String customer = ServiceOnlineSessionManager.get().getCustomerId(item.getContactId());
            // An unknown customer (null or empty id) falls back to the session's own contact id,
            // so the avatar and name lookups always get an account.
            account = customer != null && !customer.isEmpty() ? customer : account;
        }
        b.headImage.loadAvatar(account);
        b.nickname.setText(UcUserInfoCache.getInstance().getUserDisplayName(account));
        // With withTime false: a message from today shows "HH:mm", one from yesterday shows "昨天",
        // and one from three days ago in this year shows only "M月d日".
        b.time.setText(TimeFormatUtils.formatTime(item.getTime(), false));
        // GONE frees the badge's space when nothing is unread; the count text is still set, e.g.
        // "0", so a recycled row never keeps another row's number.
        b.unread.setVisibility(item.getUnreadCount() > 0 ? View.VISIBLE : View.GONE);
        b.unread.setText(String.valueOf(item.getUnreadCount()));
        // The adapter position is read when the tap happens, so it stays right after rows have
        // moved.
        b.getRoot().setOnClickListener(v -> listener.onItemClick(holder.getAdapterPosition(), item));
    }
}
