/*
 * Shows a list of selected members passed in as a parcelable list, and lets the user remove
 * entries through the adapter's delete callback. Pressing back returns whatever is left as the
 * activity result, so the caller receives the edited selection.
 */
package com.teldadex.zhihui.organization;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.teldadex.sdk.uikit.common.activity.UI;
import com.teldadex.sdk.uikit.common.ui.widget.MultipleStatusEnum;
import com.teldadex.sdk.uikit.common.ui.widget.MultipleStatusView;
import com.teldadex.sdk.uikit.model.ToolBarOptions;
import com.teldadex.zhihui.R;
import com.teldadex.zhihui.organization.adapter.ChangeMembersAdapter;
import com.teldadex.zhihui.organization.model.MemberSelectedModel;

import java.util.ArrayList;

public class MembersSelectedActivity extends UI implements ChangeMembersAdapter.OnDeleteListener {
    private RecyclerView membersRecycler;
    private ChangeMembersAdapter adapter;
    private MultipleStatusView statusView;

    // 启动此页面
    public static void start(Activity context, ArrayList<MemberSelectedModel> data, int requestCode) {
        Intent intent = new Intent(context, MembersSelectedActivity.class);
        intent.putParcelableArrayListExtra("selected_members_data", data);
        context.startActivityForResult(intent, requestCode);
    }

    private void initView() {
        ToolBarOptions toolBarOptions = new ToolBarOptions();
        toolBarOptions.title = "  ";
        setToolBar(R.id.toolbar, toolBarOptions);

        statusView = new MultipleStatusView(this);
        // This status view serves as the adapter's empty view, so an empty list shows the empty
        // state.
        statusView.setStatus(MultipleStatusEnum.EMPTY);
        membersRecycler = findViewById(R.id.rvMembersSelected);
        membersRecycler.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ChangeMembersAdapter(membersRecycler);
        adapter.setEmptyView(statusView);
        membersRecycler.setAdapter(adapter);
        adapter.setListener(this);
        ArrayList<MemberSelectedModel> data = getIntent().getParcelableArrayListExtra("selected_members_data");
        // Missing or empty input still gives the adapter a fresh list, so later getData and remove
        // calls have a list to work on.
        if (data == null || data.size() == 0) {
            adapter.setNewData(new ArrayList<>());
            statusView.setStatus(MultipleStatusEnum.EMPTY);
            adapter.notifyDataSetChanged();
            return;
        }
        adapter.setNewData(data);
        adapter.notifyDataSetChanged();
    }

    /**
     * ***************************************** activity overrides *******************************************
     */

    @Override
    public void onBackPressed() {
        // The adapter's current list, after any deletions, is returned under return_members_data
        // with RESULT_OK; if the data is null, no result is set.
        ArrayList<MemberSelectedModel> data = (ArrayList<MemberSelectedModel>) adapter.getData();
        if (data != null) {
            Intent intent = new Intent();
            intent.putParcelableArrayListExtra("return_members_data", data);
            setResult(Activity.RESULT_OK, intent);
        }
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_members_selected);
        initView();
    }

    /**
     * ***************************************** adapter delete callback *******************************************
     */

    @Override
    public void onDeleteClick(View view, MemberSelectedModel item, int position) {
        // After a removal leaves the list empty, the empty state is set again so the page does not
        // show a blank list.
        adapter.remove(position);
        if (adapter.getData() != null && adapter.getData().size() == 0) {
            statusView.setStatus(MultipleStatusEnum.EMPTY);
            adapter.setEmptyView(statusView);
        }
        adapter.notifyDataSetChanged();
    }
}
