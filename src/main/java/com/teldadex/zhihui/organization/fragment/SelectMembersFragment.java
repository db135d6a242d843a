/*
 * Shows one level of an organisation tree as a list of sub-departments followed by users, and lets
 * the user drill into a department or toggle a user's selection. Each level is a new instance of
 * this fragment, pushed on the host AddMembersActivity's back stack with the level's parent id in
 * its arguments. Data comes first from the DepartInfoCache snapshot and then from a change
 * listener on that cache. The listener is registered while the view is created and removed in
 * onDestroyView. Selected users live in the activity's selectedMembers list, so every level reads
 * and edits the same selection.
 */
package com.teldadex.zhihui.organization.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.teldadex.sdk.uikit.cache.DepartInfoCache;
import com.teldadex.zhihui.R;
import com.teldadex.zhihui.organization.AddMembersActivity;
import com.teldadex.zhihui.organization.adapter.SelectMembersAdapter;
import com.ixtero.android.sdk.depart.DepartAndUserWraper;
import com.ixtero.android.sdk.depart.model.IxteRoDepartInfo;
import com.ixtero.android.sdk.uinfo.model.IxteRoUserInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 成员选择fragment
 */

public class SelectMembersFragment extends Fragment implements SelectMembersAdapter.ItemClickListener {

    /**
     * Registered on the shared cache in initView and unregistered in onDestroyView; both calls
     * must use this same instance for the removal to match.
     */
    private DepartInfoCache.DepartChangeListener departListener;
    /**
     * Replaced by a fresh adapter on every showMembers call, so onItemClick and onResume always
     * refresh whichever adapter is currently attached to the list.
     */
    private SelectMembersAdapter membersAdapter;
    private RecyclerView membersList;
    /**
     * Id of the department whose children this level shows, taken from the "pid" argument; "0"
     * marks the root in the change listener's filtering.
     */
    private String parentId = "";
    private View emptyView;
    /**
     * The department that was tapped to open this level; it stays null when no "depart" argument
     * was passed, and then back navigation skips removeDepart.
     */
    private IxteRoDepartInfo departInfo = null;

    /**
     * Must run after membersList and emptyView are bound in onCreateView, because it reads the
     * arguments, wires back handling, shows cached data and starts listening for cache changes.
     */
    private void initView() {
        membersAdapter = new SelectMembersAdapter(membersList);
        membersList.setLayoutManager(new LinearLayoutManager(getActivity()));
        Bundle bundle = getArguments();
        if (bundle != null) {
            parentId = bundle.getString("pid");
            departInfo = (IxteRoDepartInfo) bundle.getSerializable("depart");
        }
        AddMembersActivity membersActivity = (AddMembersActivity) getActivity();
        // Back handling is set on the activity, so the most recently created level owns it. At the
        // activity's own domain level back closes the activity. Otherwise it pops one level and
        // undoes the addDepart done when that level was opened.
        membersActivity.setBackKeyListener(() -> {
            if (TextUtils.equals(membersActivity.domainUri, parentId)) {
                membersActivity.finish();
            } else {
                getActivity().getSupportFragmentManager().popBackStack();
                if (departInfo != null) {
                    membersActivity.removeDepart(departInfo);
                }
            }
        });
        // Shows whatever the cache already holds for this parent. When both lists are empty,
        // showMembers is not called and the list and empty-view visibility are left as they are.
        DepartAndUserWraper departAndUserWraper = DepartInfoCache.getInstance().getDepartAndUsers(parentId);
        List<IxteRoDepartInfo> departInfoList;
        List<IxteRoUserInfo> usersList;
        if (departAndUserWraper != null) {
            departInfoList = departAndUserWraper.departs;
            usersList = departAndUserWraper.users;
            if (departInfoList.size() != 0 || usersList.size() != 0) {
                showMembers(departInfoList, usersList, membersList);
            }
        }
        // Updates arrive for every parent id, so only those whose pid equals this level's parentId
        // are applied.
        departListener = changedWraper -> {
            if (parentId.equals(changedWraper.pid)) {
                // 根节点只显示直属的部门和成员
                if ("0".equals(parentId)) {
                    List<IxteRoDepartInfo> departInfoList1 = new ArrayList<>();
                    List<IxteRoUserInfo> userInfoList = new ArrayList<>();
                    List<IxteRoDepartInfo> departInfoList2 = new ArrayList<>();
                    List<IxteRoUserInfo> userInfoList1 = new ArrayList<>();
                    departInfoList2.addAll(changedWraper.departs);
                    userInfoList1.addAll(changedWraper.users);
                    for (IxteRoDepartInfo departInfo : departInfoList2) {
                        if ("0".equals(departInfo.getPid())) {
                            departInfoList1.add(departInfo);
                        }
                    }

                    for (IxteRoUserInfo departInfo : userInfoList1) {
                        if ("0".equals(departInfo.getPid())) {
                            userInfoList.add(departInfo);
                        }
                    }

                    showMembers(departInfoList1, userInfoList, membersList);
                } else {
                    // showMembers sorts the lists it is given in place, so on this path, and on
                    // the initial cache path, the wrapper's own lists are reordered.
                    showMembers(changedWraper.departs, changedWraper.users, membersList);
                }
            }
        };
        // Adding the listener after the cache read means later changes repaint the list even when
        // the cache was empty at first.
        DepartInfoCache.getInstance().addDepartChangeListener(departListener);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result that carries data triggers a redraw, so selection changes made
        // elsewhere show up here.
        if (data != null && resultCode == Activity.RESULT_OK) {
            membersAdapter.notifyDataSetChanged();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_select_members, container, false);
        membersList = view.findViewById(R.id.members_listview);
        emptyView = view.findViewById(R.id.depart_empty_layout);
        initView();

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws on every return to the screen, because other levels share the activity's
        // selection and may have changed it.
        if (membersAdapter != null) {
            membersAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Without this, the cache would keep calling into a fragment whose views are gone.
        DepartInfoCache.getInstance().removeDepartChangeListener(departListener);
    }

    /**
     * Back-stack entries are named after department names in onItemClick. Flag 0 pops everything
     * above the entry named tag and keeps that entry itself.
     */
    public void popToTag(String tag) {
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        fragmentManager.popBackStack(tag, 0);
    }

    /**
     * Builds one mixed list with departments first and users after, each group sorted by priority.
     * An empty result hides the list and shows emptyView.
     */
    private void showMembers(List<IxteRoDepartInfo> departs, List<IxteRoUserInfo> users, RecyclerView membersList) {
        List<Object> datas = new ArrayList<>();
        if (departs != null) {
            Collections.sort(departs, priorityComparator);
            datas.addAll(departs);
        }
        if (users != null) {
            Collections.sort(users, priorityComparator);
            datas.addAll(users);
        }
        boolean isDepart = datas.size() > 0;
        membersList.setVisibility(isDepart ? View.VISIBLE : View.GONE);
        emptyView.setVisibility(isDepart ? View.GONE : View.VISIBLE);

        // A new adapter is made on each call instead of reusing the existing one, and it is
        // re-bound to this level's parentId and this click listener before being attached.
        membersAdapter = new SelectMembersAdapter(this.membersList);
        membersAdapter.checkDepartCode(parentId);
        membersAdapter.setNewData(datas);
        membersAdapter.setItemClickListener(this);
        this.membersList.setAdapter(membersAdapter);
        membersAdapter.notifyDataSetChanged();
    }

    /**
     * Orders items by descending priority within one type. For priorities 5 and 2, o2 - o1 = 2 - 5
     * = -3, so 5 comes first. Mixed types compare as equal, but showMembers only sorts single-type
     * lists.
     */
    private static Comparator<Object> priorityComparator = (o1, o2) -> {
        if (o1 instanceof IxteRoUserInfo && o2 instanceof IxteRoUserInfo) {
            return (int) (((IxteRoUserInfo) o2).getPriority() - ((IxteRoUserInfo) o1).getPriority());
        } else if (o1 instanceof IxteRoDepartInfo && o2 instanceof IxteRoDepartInfo) {
            return (int) (((IxteRoDepartInfo) o2).getPriority() - ((IxteRoDepartInfo) o1).getPriority());
        }
        return 0;
    };

    @Override
    public void onItemClick(View view, Object data, int position) {
        // A department tap records the department on the activity and opens a new level for its
        // id. The department name is used as the back-stack name so popToTag can return to it.
        if (data instanceof IxteRoDepartInfo) {
            IxteRoDepartInfo departInfo = (IxteRoDepartInfo) data;
            String parentId = departInfo.getId();
            String departName = departInfo.getName();
            AddMembersActivity membersActivity = (AddMembersActivity) getActivity();
            membersActivity.addDepart(departInfo);
            Fragment fragment = new SelectMembersFragment();
            FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
            Bundle bundle = new Bundle();
            bundle.putString("pid", parentId);
            bundle.putSerializable("depart", departInfo);
            fragment.setArguments(bundle);

            transaction.replace(R.id.depart_frame_layout, fragment);
            transaction.addToBackStack(departName);
            transaction.commit();
        }

        // A user tap toggles membership in the activity's shared selection, with users matched by
        // account. Only the first entry with that account is removed, by index, and then the list
        // is redrawn so the checked state updates.
        if (data instanceof IxteRoUserInfo) {
            IxteRoUserInfo userInfo = (IxteRoUserInfo) data;
            AddMembersActivity membersActivity = (AddMembersActivity) getActivity();
            List<IxteRoUserInfo> members = membersActivity.selectedMembers;
            boolean contain = membersAdapter.isUserSelected(members, userInfo);

            if (contain) {
                for (int i = 0; i < members.size(); i++) {
                    IxteRoUserInfo model = members.get(i);
                    if (TextUtils.equals(model.getAccount(), userInfo.getAccount())) {
                        membersActivity.removeMember(i);
                        break;
                    }
                }
            } else {
                membersActivity.addMember(userInfo);
            }
            membersAdapter.notifyDataSetChanged();
        }
    }
}
