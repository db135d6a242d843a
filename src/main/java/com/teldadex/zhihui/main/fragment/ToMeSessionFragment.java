/*
 * Shows the user's recent sessions in three collapsible groups tagged "request", "talking" and
 * "over". Each group is first registered with SessionGroupLoader together with its RecyclerView,
 * click listeners and a data callback, and is then loaded by tag. The loader reports results per
 * tag through SessionDataCallback. That callback copies them into the group's contact list, sorts
 * it, refreshes the adapter and writes the count badge. Tapping a group header hides or shows its
 * list and turns its arrow.
 */
package com.teldadex.zhihui.main.fragment;

import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.teldadex.sdk.uikit.SessionStarter;
import com.teldadex.sdk.uikit.common.fragment.BaseUIFragment;
import com.teldadex.sdk.uikit.common.ui.recyclerview.listener.SimpleClickListener;
import com.teldadex.sdk.uikit.recent.RecentContactsCallback;
import com.teldadex.sdk.uikit.recent.RecentContactAdapter;
import com.teldadex.zhihui.R;
import com.teldadex.zhihui.databinding.FragmentToMeSessionBinding;
import com.teldadex.zhihui.model.loader.SessionGroupLoader;
import com.ixtero.android.sdk.msg.constant.SessionTypeEnum;
import com.ixtero.android.sdk.msg.model.RecentContact;

import java.util.List;

public class ToMeSessionFragment extends BaseUIFragment<FragmentToMeSessionBinding> {
    /**
     * One shared Handler, passed to the loader on every load call for all three groups.
     */
    private static final Handler handler = new Handler();
    /**
     * Created in initView; initData, the click listeners and the callbacks all look groups up in
     * it by tag.
     */
    private SessionGroupLoader sessionLoader;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_to_me_session;
    }

    @Override
    protected void initView() {
        sessionLoader = new SessionGroupLoader();
    }

    @Override
    protected void initListener() {
        getBinding().requestSessionLayout.setOnClickListener(v -> {
            toggleSection(getBinding().requestRecycler, getBinding().arrowRequest);
        });
        getBinding().talkingSessionLayout.setOnClickListener(v -> {
            toggleSection(getBinding().talkingRecycler, getBinding().arrowTalking);
        });
        getBinding().overSessionLayout.setOnClickListener(v -> {
            toggleSection(getBinding().overRecycler, getBinding().arrowOver);
        });
    }

    @Override
    protected void initObserver() {

    }

    @Override
    protected void initData() {
        // Each group must be registered with initGroup before loadSessions is called with the same
        // tag, since the update code reads the group back by that tag.
        sessionLoader.initGroup(getActivity(), getBinding().requestRecycler, "request", new ContactItemClickListener("request"), new SessionClickListener("request"), new SessionDataCallback());
        sessionLoader.loadSessions(handler, false, "request");
        sessionLoader.initGroup(getActivity(), getBinding().talkingRecycler, "talking", new ContactItemClickListener("talking"), new SessionClickListener("talking"), new SessionDataCallback());
        sessionLoader.loadSessions(handler, false, "talking");
        sessionLoader.initGroup(getActivity(), getBinding().overRecycler, "over", new ContactItemClickListener("over"), new SessionClickListener("over"), new SessionDataCallback());
        sessionLoader.loadSessions(handler, false, "over");
    }

    /**
     * Row listener for one group; the tag picks which group's callback an item click is forwarded
     * to.
     */
    class SessionClickListener extends SimpleClickListener<RecentContactAdapter> {
        String sessionTag;

        SessionClickListener(String tag) {
            this.sessionTag = tag;
        }

        @Override
        public void onItemClick(RecentContactAdapter adapter, View view, int position) {
            // The group's callback may be null, in which case the click does nothing.
            RecentContactsCallback callback = sessionLoader.getGroup(sessionTag).callback;
            if (callback != null) {
                callback.onItemClick(adapter.getItem(position));
            }
        }

        @Override
        public void onItemLongClick(RecentContactAdapter adapter, View view, int position) {
            RecentContact r = adapter.getItem(position);
            if (r.getFromAccount().equals("vidyo")) {
            }
        }

        @Override
        public void onItemChildClick(RecentContactAdapter adapter, View view, int position) {

        }

        @Override
        public void onItemChildLongClick(RecentContactAdapter adapter, View view, int position) {

        }
    }

    /**
     * Routes loader results and refresh requests to the group named by the tag.
     */
    class SessionDataCallback implements SessionGroupLoader.SessionGroupCallback {
        @Override
        public void onSessionsLoaded(List<RecentContact> recentContacts, String tag) {
            // Results that arrive after the fragment is detached are dropped, so getBinding is not
            // touched without a view.
            if (ToMeSessionFragment.this.isAdded()) {
                if (tag.equals("request")) {
                    updateSessionList(recentContacts, tag);
                } else if (tag.equals("talking")) {
                    updateSessionList(recentContacts, tag);
                } else {
                    updateSessionList(recentContacts, tag);
                }
            }
        }

        @Override
        public void onRefresh(String tag) {
            refreshSessionList(tag);
        }
    }

    /**
     * Opens Team sessions as team chats and P2P sessions as one-to-one chats; other session types
     * do nothing. The tag passed in is not kept.
     */
    class ContactItemClickListener extends com.teldadex.sdk.uikit.common.ui.recyclerview.listener.RecentContactsCallbackAdapter {
        ContactItemClickListener(String tag) {
        }

        @Override
        public void onItemClick(RecentContact contact) {
            if (contact.getSessionType() == SessionTypeEnum.Team) {
                SessionStarter.startTeamSession(getActivity(), contact.getContactId());
            } else if (contact.getSessionType() == SessionTypeEnum.P2P) {
                SessionStarter.startP2PSession(getActivity(), contact.getContactId());
            }
        }
    }

    private void rotateArrowDown(ImageView arrowImageView) {
        // Turns the arrow about its centre from 0 to 180 degrees over 200 ms; fillAfter keeps it
        // at the end angle after the animation.
        RotateAnimation rotateAnim = new RotateAnimation(0f, 180f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnim.setDuration(200);
        rotateAnim.setFillAfter(true);
        arrowImageView.startAnimation(rotateAnim);
    }

    private void rotateArrowUp(ImageView arrowImageView) {
        // Reverse of rotateArrowDown: 180 back to 0 degrees, so expanding returns the arrow to its
        // start position.
        RotateAnimation rotateAnim = new RotateAnimation(180f, 0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnim.setDuration(200);
        rotateAnim.setFillAfter(true);
        arrowImageView.startAnimation(rotateAnim);
    }

    /**
     * Visibility is the only collapse state. A visible list is hidden and its arrow turned down;
     * any other state (GONE or INVISIBLE) is shown and its arrow turned back.
     */
    private void toggleSection(RecyclerView recyclerView, ImageView arrowImageView) {
        if (recyclerView.getVisibility() == View.VISIBLE) {
            recyclerView.setVisibility(View.GONE);
            rotateArrowDown(arrowImageView);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            rotateArrowUp(arrowImageView);
        }
    }

    /**
     * The group's list is cleared even when sessions is null, so a null result shows an empty
     * group with a badge of 0.
     */
    private void updateSessionList(List<RecentContact> sessions, String tag) {
        SessionGroupLoader.SessionGroup session = sessionLoader.getGroup(tag);
        session.contacts.clear();
        if (sessions != null) {
            session.contacts.addAll(sessions);
            // Sorted after adding, so the adapter always shows the loader's order, not arrival
            // order.
            sessionLoader.sortContacts(session.contacts);
        }
        session.adapter.notifyDataSetChanged();
        updateCountBadge(session);
    }

    /**
     * The badge shows the group's current contact count; any tag other than "request" or "talking"
     * writes the "over" badge.
     */
    private void updateCountBadge(SessionGroupLoader.SessionGroup sessionContainer) {
        String count = String.valueOf(sessionContainer.contacts.size());
        if (sessionContainer.tag.equals("request")) {
            getBinding().requestNum.setText(count);
        } else if (sessionContainer.tag.equals("talking")) {
            getBinding().talkingNum.setText(count);
        } else {
            getBinding().overNum.setText(count);
        }
    }

    /**
     * Redraws the group from its current contacts without reloading, and recomputes the badge.
     */
    private void refreshSessionList(String tag) {
        SessionGroupLoader.SessionGroup session = sessionLoader.getGroup(tag);
        session.adapter.notifyDataSetChanged();
        updateCountBadge(session);
    }

}
