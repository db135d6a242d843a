/*
 * Shows an organization location list. Its adapter is filled at creation with three
 * EmptyOrganizeModel entries made by the no-argument constructor, and no network request is made.
 * The activity registers itself as the adapter's listener for the three row-click callbacks.
 */
package com.teldadex.zhihui.contact.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.teldadex.sdk.uikit.common.activity.UI;
import com.teldadex.sdk.uikit.model.ToolBarOptions;
import com.teldadex.zhihui.R;
import com.teldadex.zhihui.contact.adapter.OrganizeLocationAdapter;
import com.teldadex.zhihui.contact.model.EmptyOrganizeModel;

import java.util.ArrayList;
import java.util.List;

public class ContactLocationActivity extends UI implements OrganizeLocationAdapter.OnLocationClickListener {

    private RecyclerView recyclerView;
    private OrganizeLocationAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_location);
        initView();
    }

    private void initView() {
        ToolBarOptions options = new ToolBarOptions();
        options.title = " ";
        setToolBar(R.id.toolbar, options);
        TextView titleView = findViewById(R.id.tvLocationTitle);
        recyclerView = findViewById(R.id.rvLocationOrganize);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new OrganizeLocationAdapter(recyclerView);
        // The adapter shows this empty view only when it has no data, which the three entries
        // added below rule out here.
        adapter.setEmptyView(LayoutInflater.from(this).inflate(R.layout.item_no_date_default, null));
        recyclerView.setAdapter(adapter);
        adapter.setListener(this);
        // Three entries give three rows. They are set together and followed by a full redraw, so
        // all three appear at once.
        List<EmptyOrganizeModel> data = new ArrayList<>();
        data.add(new EmptyOrganizeModel());
        data.add(new EmptyOrganizeModel());
        data.add(new EmptyOrganizeModel());
        adapter.setNewData(data);
        adapter.notifyDataSetChanged();
    }


    @Override
    public void onHomePageClick(EmptyOrganizeModel model, View view, int position) {

    }

    @Override
    public void onStaffDepartClick(EmptyOrganizeModel model, View view, int position) {

    }

    @Override
    public void onManageClick(EmptyOrganizeModel model, View view, int position) {

    }
}
