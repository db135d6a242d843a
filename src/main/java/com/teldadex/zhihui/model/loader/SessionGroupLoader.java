/*
 * Sorts the agent's online-service sessions into tagged groups, each owning its list, adapter and
 * callbacks. initGroup creates a group and wires it to a RecyclerView. loadSessions then queries
 * the SDK's recent contacts, keeps those that inGroup accepts for the tag, and hands them to that
 * group's data callback. The static load and inGroup are also used with a null tag to collect all
 * running sessions. initGroup must run for a tag before loadSessions uses that tag.
 */
package com.teldadex.zhihui.model.loader;

import android.app.Activity;
import android.os.Handler;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtero.android.message.ServiceOnlineSessionManager;
import com.ixtero.android.sdk.RequestCallbackWrapper;
import com.ixtero.android.sdk.UcSTARSDKClient;
import com.ixtero.android.sdk.msg.MsgService;
import com.ixtero.android.sdk.msg.constant.SessionTypeEnum;
import com.ixtero.android.sdk.msg.model.RecentContact;
import com.teldadex.sdk.uikit.common.ui.recyclerview.listener.SimpleClickListener;
import com.teldadex.sdk.uikit.recent.RecentContactAdapter;
import com.teldadex.sdk.uikit.recent.RecentContactsCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The agent's service sessions in groups, each group a list of its own: "request" the sessions
 * another agent asked this agent into, "talking" the other running ones, "over" the ended ones.
 */
public class SessionGroupLoader {

    public interface SessionGroupCallback {
        void onSessionsLoaded(List<RecentContact> recentContacts, String tag);

        void onRefresh(String tag);
    }

    public static class SessionGroup {
        public final String tag;
        public final List<RecentContact> contacts = new ArrayList<>();
        public final RecentContactAdapter adapter = new RecentContactAdapter(contacts);
        public RecentContactsCallback callback;
        SessionGroupCallback dataCallback;

        SessionGroup(String tag) {
            this.tag = tag;
        }
    }

    private final Map<String, SessionGroup> groups = new HashMap<>();

    public void initGroup(Activity activity, RecyclerView list, String tag, RecentContactsCallback callback,
                          SimpleClickListener<RecentContactAdapter> clicks, SessionGroupCallback dataCallback) {
        SessionGroup group = new SessionGroup(tag);
        group.callback = callback;
        group.dataCallback = dataCallback;
        // A second initGroup with the same tag replaces the earlier group in the map.
        groups.put(tag, group);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(group.adapter);
        list.addOnItemTouchListener(clicks);
    }

    public SessionGroup getGroup(String tag) {
        return groups.get(tag);
    }

    /** The group's sessions from the recent sessions, to its callback (200 ms later with delay). */
    public void loadSessions(Handler handler, boolean delay, String tag) {
        SessionGroup group = groups.get(tag);
        // group is null if initGroup never ran for tag; this shows only when the query returns and
        // the lambda reads dataCallback.
        load(handler, delay, tag, sessions -> group.dataCallback.onSessionsLoaded(sessions, tag));
    }

    interface Loaded {
        void onLoaded(List<RecentContact> sessions);
    }

    static void load(Handler handler, boolean delay, String tag, Loaded loaded) {
        // The query is posted on the handler, so it starts after the delay (200 ms or none) on the
        // handler's thread; the filtering runs later in the SDK callback.
        handler.postDelayed(() -> UcSTARSDKClient.getService(MsgService.class).queryRecentContacts()
                .setCallback(new RequestCallbackWrapper<List<RecentContact>>() {
                    @Override
                    public void onResult(int code, List<RecentContact> result, Throwable exception) {
                        List<RecentContact> sessions = new ArrayList<>();
                        // A null result from a failed query yields an empty list, so loaded always
                        // receives a non-null list.
                        if (result != null) {
                            for (RecentContact recent : result) {
                                if (inGroup(recent, tag)) {
                                    sessions.add(recent);
                                }
                            }
                        }
                        loaded.onLoaded(sessions);
                    }
                }), delay ? 200 : 0);
    }

    // tag null: every running session
    static boolean inGroup(RecentContact recent, String tag) {
        if (recent.getSessionType() != SessionTypeEnum.ServiceOnline) {
            return false;
        }
        ServiceOnlineSessionManager sessions = ServiceOnlineSessionManager.get();
        boolean over = sessions.isSessionEnd(recent.getContactId());
        boolean invited = sessions.isInviteSession(recent.getContactId());
        if (tag == null) {
            return !over;
        }
        // Example: tag "over" keeps ended sessions; "request" keeps unended invited ones; any
        // other tag, such as "talking", keeps unended sessions that are not invites.
        return tag.equals("over") ? over : !over && invited == tag.equals("request");
    }

    /** Newest first. */
    public static void sortContacts(List<RecentContact> contacts) {
        // Compares b to a on getTime, so larger timestamps come first; Long.compare avoids the
        // overflow that subtracting the longs could give.
        Collections.sort(contacts, (a, b) -> Long.compare(b.getTime(), a.getTime()));
    }
}
