/*
 * Shows pending friend-request notices and the current friends in two lists, both refilled from
 * the SDK's FriendService by loadFriends. A reload runs on creation, on any change to the
 * system-message unread count, on any friend change, after each agree or reject, and when a
 * missing profile arrives from the server. The observers are registered in initLists and removed
 * in onDestroy. The right menu opens the add-friend screen, and tapping a friend opens that
 * friend's profile.
 */
package com.teldadex.zhihui.contact.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ixtero.android.sdk.Observer;
import com.ixtero.android.sdk.RequestCallbackWrapper;
import com.ixtero.android.sdk.UcSTARSDKClient;
import com.ixtero.android.sdk.friend.FriendService;
import com.ixtero.android.sdk.friend.FriendServiceObserve;
import com.ixtero.android.sdk.friend.model.FriendChangedNotify;
import com.ixtero.android.sdk.msg.SystemMessageObserver;
import com.ixtero.android.sdk.msg.model.SystemMessage;
import com.ixtero.android.sdk.uinfo.model.IxteRoUserInfo;
import com.teldadex.sdk.uikit.cache.UcUserInfoCache;
import com.teldadex.sdk.uikit.common.activity.UI;
import com.teldadex.sdk.uikit.util.adapter.DataListAdapter;
import com.teldadex.zhihui.R;
import com.teldadex.zhihui.viewholder.SystemMessageViewHolder;
import com.tencent.liteav.GlobalToastUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class MyFriendActivity extends UI {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_friend);

        ((TextView) findViewById(R.id.title)).setText("我的好友");

        findViewById(R.id.fl_right_menu).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.tv_right_menu)).setText("添加");

        findViewById(R.id.fl_back).setOnClickListener(v -> finish());

        findViewById(R.id.fl_right_menu).setOnClickListener(v -> AddFriendActivity.start(MyFriendActivity.this));
        initLists();
    }

    // The friend notices (requests to agree to or refuse) and the friends, kept current from the
    // SDK's notices.
    private final List<SystemMessage> notices = new ArrayList<>();
    /**
     * friendAccounts and friendNames are parallel lists. The name shown at a position belongs to
     * the account at the same position, and the item click relies on this.
     */
    private final List<String> friendAccounts = new ArrayList<>();
    private final List<String> friendNames = new ArrayList<>();
    /**
     * Holds accounts whose profile fetch has already started, so each account is requested at most
     * once per activity, even if the fetch fails or loadFriends runs again.
     */
    private final Set<String> fetched = new HashSet<>();
    private BaseAdapter noticeAdapter;
    private ArrayAdapter<String> friendAdapter;
    /**
     * Both observers ignore their payload and reload everything from the service.
     */
    private final Observer<Integer> noticeObserver = count -> loadFriends();
    private final Observer<FriendChangedNotify> friendObserver = notify -> loadFriends();

    /**
     * Agree and reject both go to answer. A long press does nothing.
     */
    private final SystemMessageViewHolder.OperationListener noticeListener = new SystemMessageViewHolder.OperationListener() {
        @Override
        public void onItemLongClick(SystemMessage message) {
        }

        @Override
        public void onReject(SystemMessage message) {
            answer(message, false);
        }

        @Override
        public void onAgree(SystemMessage message) {
            answer(message, true);
        }
    };

    private void initLists() {
        // Each time a row is bound, the holder taken from the view's tag gets this activity's
        // listener, so its buttons reach answer.
        noticeAdapter = new DataListAdapter<SystemMessage>(this, notices, SystemMessageViewHolder::new) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                ((SystemMessageViewHolder) view.getTag()).setListener(noticeListener);
                return view;
            }
        };
        ((ListView) findViewById(R.id.lvFriendNotices)).setAdapter(noticeAdapter);
        friendAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, friendNames);
        ListView friendList = findViewById(R.id.lvFriends);
        friendList.setAdapter(friendAdapter);
        friendList.setOnItemClickListener((parent, view, position, id) ->
                UserProfilePlusActivity.start(this, friendAccounts.get(position)));
        // Registered with true here and removed with false in onDestroy, so the same observer
        // objects are used for both calls.
        registerObservers(true);
        loadFriends();
    }

    private void registerObservers(boolean register) {
        UcSTARSDKClient.getService(SystemMessageObserver.class).observeUnreadCountChange(noticeObserver, register);
        UcSTARSDKClient.getService(FriendServiceObserve.class).observeFriendChangedNotify(friendObserver, register);
    }

    @Override
    protected void onDestroy() {
        // Observers are removed before the activity is torn down, so SDK notices stop triggering
        // reloads of its lists.
        registerObservers(false);
        super.onDestroy();
    }

    private void loadFriends() {
        FriendService service = UcSTARSDKClient.getService(FriendService.class);
        // The lists are final and shared with the adapters, so they are cleared and refilled in
        // place rather than replaced.
        notices.clear();
        notices.addAll(service.queryAddFriendNotices());
        friendAccounts.clear();
        friendAccounts.addAll(service.getFriendAccounts());
        friendNames.clear();
        for (String account : friendAccounts) {
            friendNames.add(UcUserInfoCache.getInstance().getUserDisplayName(account));
            fetchProfile(account);
        }
        for (SystemMessage notice : notices) {
            fetchProfile(notice.getFromAccount());
        }
        noticeAdapter.notifyDataSetChanged();
        friendAdapter.notifyDataSetChanged();
    }

    // a user this device has no profile of yet is shown by account until the server's profile comes
    private void fetchProfile(String account) {
        // fetched.add returns false for an account already tried. For example, an account that is
        // both a friend and the sender of a notice causes only one request.
        if (UcUserInfoCache.getInstance().getUserInfo(account) == null && fetched.add(account)) {
            UcUserInfoCache.getInstance().getUserInfoFromRemote(account, new RequestCallbackWrapper<IxteRoUserInfo>() {
                @Override
                public void onResult(int code, IxteRoUserInfo result, Throwable exception) {
                    // A null result triggers no reload, and neither does a finishing activity. The
                    // reload is posted to the UI thread because it changes the adapters' lists.
                    if (result != null && !isFinishing()) {
                        runOnUiThread(() -> loadFriends());
                    }
                }
            });
        }
    }

    private void answer(SystemMessage message, boolean agree) {
        // The request is answered by the sender's account. A non-200 code only shows a toast, and
        // the lists reload either way, so they show the service's current state.
        UcSTARSDKClient.getService(FriendService.class).ackAddFriendRequest(message.getFromAccount(), agree)
                .setCallback(new RequestCallbackWrapper<Void>() {
                    @Override
                    public void onResult(int code, Void result, Throwable exception) {
                        if (code != 200) {
                            GlobalToastUtils.showNormalShort(R.string.request_failed);
                        }
                        loadFriends();
                    }
                });
    }

}
