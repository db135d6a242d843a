package com.teldadex.zhihui.model.loader;

import android.os.Handler;

import com.ixtero.android.sdk.msg.model.RecentContact;

import java.util.List;

/**
 * The workbench's session list: the agent's running service sessions, newest first. from is not
 * read; it comes back unchanged as the callback's second argument.
 */
public class WorkbenchSessionLoader {

    public interface LoadCallback<T> {
        void onSessionsLoaded(List<T> item, String from);

        void onRefresh();
    }

    public void loadSessions(Handler handler, boolean delay, String from, LoadCallback<RecentContact> callback) {
        SessionGroupLoader.load(handler, delay, null, sessions -> {
            SessionGroupLoader.sortContacts(sessions);
            callback.onSessionsLoaded(sessions, from);
        });
    }
}
