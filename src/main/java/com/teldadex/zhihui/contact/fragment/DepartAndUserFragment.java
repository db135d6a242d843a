package com.teldadex.zhihui.contact.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.blankj.rxbus.RxBus;
import com.ixtero.android.sdk.RequestCallback;
import com.ixtero.android.sdk.UcSTARSDKClient;
import com.ixtero.android.sdk.depart.DepartAndUserWraper;
import com.ixtero.android.sdk.depart.DepartService;
import com.ixtero.android.sdk.depart.model.IxteRoDepartInfo;
import com.ixtero.android.sdk.uinfo.model.IxteRoUserInfo;
import com.teldadex.zhihui.R;
import com.teldadex.zhihui.contact.activity.DepartListActivity;
import com.teldadex.zhihui.contact.activity.UserProfilePlusActivity;
import com.teldadex.zhihui.contact.adapter.DepartMemberAdapter;
import com.tencent.liteav.GlobalToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The content of DepartListActivity: the sub-departments and the staff directly in one department,
 * as the SDK's DepartService fetches them. A department row opens its level (pushed onto the
 * activity's path), a member row the member's profile; the back key goes up one level and leaves
 * the screen at the top.
 */
public class DepartAndUserFragment extends Fragment {

    // the levels opened here, the top one ("pid"/"depart" arguments) first
    private final List<IxteRoDepartInfo> levels = new ArrayList<>();
    private final List<Object> items = new ArrayList<>();
    // the top level's id ("0" without an organization)
    private String topId;
    private DepartMemberAdapter adapter;
    private View emptyView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_depart_and_user, container, false);
        emptyView = view.findViewById(R.id.rl_no_data_parent);
        ListView listView = view.findViewById(R.id.lvDepartMembers);
        DepartListActivity activity = (DepartListActivity) getActivity();
        adapter = new DepartMemberAdapter(activity, items);
        adapter.setAdmin(activity.isAdmin);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, v, position, id) -> {
            Object item = items.get(position);
            if (item instanceof IxteRoDepartInfo) {
                levels.add((IxteRoDepartInfo) item);
                activity.addDepart((IxteRoDepartInfo) item);
                load();
            } else if (item instanceof IxteRoUserInfo) {
                UserProfilePlusActivity.start(activity, ((IxteRoUserInfo) item).getAccount());
            }
        });
        activity.setBackListener(() -> {
            if (levels.size() > 1) {
                activity.removeDepart(levels.remove(levels.size() - 1));
                load();
            } else {
                activity.finish();
            }
        });
        RxBus.getDefault().subscribe(this, "role_Type", new RxBus.Callback<Boolean>() {
            @Override
            public void onEvent(Boolean admin) {
                adapter.setAdmin(admin);
            }
        });
        // staff added (ContactAddPhoneActivity): the level is read again
        RxBus.getDefault().subscribe(this, "refresh_organize_depart", new RxBus.Callback<String>() {
            @Override
            public void onEvent(String organizeUri) {
                load();
            }
        });
        topId = getArguments().getString("pid");
        levels.add((IxteRoDepartInfo) getArguments().getSerializable("depart"));
        load();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        RxBus.getDefault().unregister(this);
    }

    /**
     * Goes back to the opened level of that name (a tap on the activity's path).
     */
    public void showDepart(String name) {
        for (int i = levels.size() - 1; i > 0 && !levels.get(i).getName().equals(name); i--) {
            levels.remove(i);
        }
        load();
    }

    /**
     * A member's info was saved (UpdateStaffInfoActivity): the level is read again.
     */
    public void onMemberChanged(Intent data) {
        load();
    }

    /**
     * A member was removed from the organization: the level is read again.
     */
    public void onMemberRemoved(Intent data) {
        load();
    }

    private void load() {
        String departId = levels.size() == 1 ? topId : levels.get(levels.size() - 1).getId();
        adapter.setDepartId(departId);
        UcSTARSDKClient.getService(DepartService.class).fetchDepartAndUserList(departId)
                .setCallback(new RequestCallback<DepartAndUserWraper>() {
                    @Override
                    public void onSuccess(DepartAndUserWraper result) {
                        items.clear();
                        items.addAll(result.departs);
                        items.addAll(result.users);
                        showItems();
                    }

                    @Override
                    public void onFailed(int code) {
                        items.clear();
                        GlobalToastUtils.showNormalShort(R.string.request_failed);
                        showItems();
                    }

                    @Override
                    public void onException(Throwable exception) {
                        items.clear();
                        GlobalToastUtils.showNormalShort(R.string.request_failed);
                        showItems();
                    }
                });
    }

    private void showItems() {
        if (emptyView != null) {
            emptyView.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
            adapter.notifyDataSetChanged();
        }
    }
}
