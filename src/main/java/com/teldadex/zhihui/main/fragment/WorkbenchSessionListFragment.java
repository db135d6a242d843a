/*
 * Lists recent sessions in one RecyclerView, loaded once through WorkbenchSessionLoader with the
 * "request" tag. Loaded sessions replace the whole list. Tapping a row opens a team, one-to-one or
 * online-service chat depending on the session type.
 */
package com.teldadex.zhihui.main.fragment;

import android.os.Handler;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.drakeet.multitype.MultiTypeAdapter;
import com.teldadex.sdk.uikit.SessionStarter;
import com.teldadex.sdk.uikit.common.fragment.BaseUIFragment;
import com.teldadex.sdk.uikit.session.binder.OnItemClickListener2;
import com.teldadex.zhihui.R;
import com.teldadex.zhihui.binder.RecentSessionItemBinder;
import com.teldadex.zhihui.databinding.FragmentWorkbenchSessionListBinding;
import com.teldadex.zhihui.model.loader.WorkbenchSessionLoader;
import com.teldadex.zhihui.session.SessionHelper;
import com.ixtero.android.sdk.msg.constant.SessionTypeEnum;
import com.ixtero.android.sdk.msg.model.RecentContact;

import java.util.ArrayList;
import java.util.List;

public class WorkbenchSessionListFragment extends BaseUIFragment<FragmentWorkbenchSessionListBinding> {
    private static final Handler handler = new Handler();
    /**
     * Backing list given to sessionAdapter in initView; it is only changed in place so the adapter
     * keeps seeing it.
     */
    private List<RecentContact> sessions = new ArrayList<>();
    private WorkbenchSessionLoader sessionLoader = new WorkbenchSessionLoader();
    private MultiTypeAdapter sessionAdapter = new MultiTypeAdapter();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_workbench_session_list;
    }

    @Override
    protected void initView() {
        sessionAdapter.register(RecentContact.class, new RecentSessionItemBinder(new SessionItemClickListener()));
        sessionAdapter.setItems(sessions);
        getBinding().sessionList.setAdapter(sessionAdapter);
        getBinding().sessionList.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        // Results come back through SessionLoadCallback, which applies them only while the
        // fragment is added.
        sessionLoader.loadSessions(handler, false, "request", new SessionLoadCallback());
    }

    class SessionItemClickListener implements OnItemClickListener2<RecentContact> {
        @Override
        public void onItemClick(int position, RecentContact item) {
            // Session types other than Team, P2P and ServiceOnline are ignored on tap.
            if (item.getSessionType() == SessionTypeEnum.Team) {
                SessionStarter.startTeamSession(getActivity(), item.getContactId());
            } else if (item.getSessionType() == SessionTypeEnum.P2P) {
                SessionStarter.startP2PSession(getActivity(), item.getContactId());
            } else if (item.getSessionType() == SessionTypeEnum.ServiceOnline) {
                SessionHelper.startServiceOnlineSession(getActivity(), item.getContactId());
            }
        }
    }

    class SessionLoadCallback implements WorkbenchSessionLoader.LoadCallback<RecentContact> {
        @Override
        public void onSessionsLoaded(List<RecentContact> item, String from) {
            if (isAdded()) {
                updateSessions(item);
            }
        }

        @Override
        public void onRefresh() {
            // Redraws the current list without changing its contents.
            sessionAdapter.notifyDataSetChanged();
        }
    }

    /**
     * A null result keeps the current rows. Otherwise the old rows are reported removed before the
     * new ones are added and a full refresh follows; 3 old rows and 5 new ones give
     * notifyItemRangeRemoved(0, 3), then a redraw of 5.
     */
    private void updateSessions(List<RecentContact> datas) {
        if (datas != null) {
            int size = sessions.size();
            sessions.clear();
            sessionAdapter.notifyItemRangeRemoved(0, size);
            sessions.addAll(datas);
            sessionAdapter.notifyDataSetChanged();
        }
    }
}
