/*
 * Shows the recent sessions from a list it owns and hands to the adapter. After the activity is
 * created, it registers SDK observers and then queries all recents once. Query results and change
 * events both go through merge, which replaces or appends rows by contact id and session type,
 * re-sorts newest first, updates the empty view and reports the unread total. Deletions remove a
 * row, status events patch a row, profile updates redraw all rows, and onDestroy unregisters
 * everything.
 */
package com.teldadex.sdk.uikit.recent;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.teldadex.sdk.uikit.R;
import com.teldadex.sdk.uikit.common.fragment.TFragment;
import com.ixtero.android.sdk.Observer;
import com.ixtero.android.sdk.RequestCallbackWrapper;
import com.ixtero.android.sdk.UcSTARSDKClient;
import com.ixtero.android.sdk.msg.MsgService;
import com.ixtero.android.sdk.msg.MsgServiceObserve;
import com.ixtero.android.sdk.msg.model.IMMessage;
import com.ixtero.android.sdk.msg.model.RecentContact;
import com.ixtero.android.sdk.uinfo.UserServiceObserve;
import com.ixtero.android.sdk.uinfo.model.IxteRoUserInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The recent sessions list, newest first: loaded when shown, then kept up to date from the SDK's
 * recent-contact, delete and message-status events. Clicks and the unread total go to the
 * callback.
 */
public class RecentContactsFragment extends TFragment {

    private final List<RecentContact> items = new ArrayList<>();
    /**
     * Declared after items, so the list is already built when the adapter receives it; both share
     * that one list.
     */
    private final RecentContactAdapter adapter = new RecentContactAdapter(items);
    private RecyclerView recyclerView;
    private View emptyView;
    private RecentContactsCallback callback;

    public void setCallback(RecentContactsCallback callback) {
        this.callback = callback;
        // Forwards the callback to the adapter too, so tip digests, custom digests and taps use
        // the same callback.
        adapter.setCallback(callback);
    }

    public List<RecentContact> getItems() {
        // Returns the live list, not a copy; changing it bypasses sorting and adapter
        // notification.
        return items;
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.nim_recent_contacts, container, false);
        recyclerView = view.findViewById(R.id.recycler_view);
        emptyView = view.findViewById(R.id.emptyBg);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Observers are registered before the query, so changes during loading are not lost.
        // Because merge keys by session, any overlap only replaces rows.
        registerObservers(true);
        UcSTARSDKClient.getService(MsgService.class).queryRecentContacts().setCallback(new RequestCallbackWrapper<List<RecentContact>>() {
            @Override
            public void onResult(int code, List<RecentContact> result, Throwable exception) {
                // A null result adds nothing, but the loaded callback still fires.
                if (result != null) {
                    merge(result);
                }
                if (callback != null) {
                    callback.onRecentContactsLoaded();
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onActivityCreated; the same observer instances must be
        // passed to unregister.
        registerObservers(false);
    }

    private void registerObservers(boolean register) {
        MsgServiceObserve service = UcSTARSDKClient.getService(MsgServiceObserve.class);
        service.observeRecentContact(changedObserver, register);
        service.observeRecentContactDeleted(deletedObserver, register);
        service.observeMsgStatus(statusObserver, register);
        // names and avatars of profiles fetched since
        UcSTARSDKClient.getService(UserServiceObserve.class).observeUserInfoUpdate(userInfoObserver, register);
    }

    /**
     * Cached names and avatars may have changed, so every row is rebound; the order is untouched.
     */
    private final Observer<List<IxteRoUserInfo>> userInfoObserver = users -> adapter.notifyDataSetChanged();

    private int indexOf(RecentContact recent) {
        for (int i = 0; i < items.size(); i++) {
            // A session is identified by contact id plus session type, so a user and a team with
            // the same id stay separate.
            if (items.get(i).getContactId().equals(recent.getContactId()) && items.get(i).getSessionType() == recent.getSessionType()) {
                return i;
            }
        }
        return -1;
    }

    /** Whether the list shows this session (all of them here). */
    protected boolean shows(RecentContact recent) {
        // Subclasses can override this to filter; merge skips any session it rejects.
        return true;
    }

    /**
     * Puts the given sessions in place of the shown ones (or adds them) and re-sorts.
     */
    private void merge(List<RecentContact> changed) {
        // A session repeated within one batch ends up as its last copy.
        for (RecentContact recent : changed) {
            if (!shows(recent)) {
                continue;
            }
            int index = indexOf(recent);
            if (index >= 0) {
                items.set(index, recent);
            } else {
                items.add(recent);
            }
        }
        refresh();
    }

    private void refresh() {
        // Newest first; Collections.sort is stable, so equal times keep their current order.
        Collections.sort(items, (a, b) -> Long.compare(b.getTime(), a.getTime()));
        adapter.notifyDataSetChanged();
        // Guarded because emptyView is null until onCreateView assigns it.
        if (emptyView != null) {
            emptyView.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
        }
        if (callback != null) {
            // The total counts only the rows the list keeps; for example, rows with 3 and 5 unread
            // report 8.
            int unread = 0;
            for (RecentContact recent : items) {
                unread += recent.getUnreadCount();
            }
            callback.onUnreadCountChange(unread);
        }
    }

    private final Observer<List<RecentContact>> changedObserver = new Observer<List<RecentContact>>() {
        @Override
        public void onEvent(List<RecentContact> recents) {
            merge(recents);
        }
    };

    private final Observer<RecentContact> deletedObserver = new Observer<RecentContact>() {
        @Override
        public void onEvent(RecentContact recent) {
            // A deletion for a session not in the list changes nothing and skips refresh.
            int index = indexOf(recent);
            if (index >= 0) {
                items.remove(index);
                refresh();
            }
        }
    };

    private final Observer<IMMessage> statusObserver = new Observer<IMMessage>() {
        @Override
        public void onEvent(IMMessage message) {
            for (RecentContact recent : items) {
                // Only the first row whose last message matches is patched, in place on that
                // RecentContact; the order and the unread total are not recomputed.
                if (message.getUuid().equals(recent.getRecentMessageId())) {
                    recent.setMsgStatus(message.getStatus());
                    adapter.notifyDataSetChanged();
                    return;
                }
            }
        }
    };
}
