/*
 * Lets the user choose to publish a post as the current person or the current organization, and
 * returns the choice to the caller. The starting selection comes from the id_identify_type int
 * extra, and the adapter tracks which option is selected. Saving sets RESULT_OK with the selected
 * model under select_body and finishes. When the adapter reports no selection, saving does
 * nothing.
 */
package com.teldadex.zhihui.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.teldadex.sdk.uikit.common.activity.UI;
import com.teldadex.sdk.uikit.model.ToolBarOptions;
import com.teldadex.zhihui.R;
import com.teldadex.zhihui.main.adapter.DynamicBodyAdapter;
import com.teldadex.zhihui.main.model.DynamicBodyModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能简介: 动态发布主体选择
 */
public class DynamicBodySelectActivity extends UI implements View.OnClickListener {

    // 动态发布主体列表
    private RecyclerView recyclerView;
    private DynamicBodyAdapter adapter;

    // 初始化view
    private void initView() {
        ToolBarOptions o = new ToolBarOptions();
        o.title = "  ";
        setToolBar(R.id.toolbar,o);
        this.recyclerView = (RecyclerView) findView(R.id.rvDynamicBodyList);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        this.adapter = new DynamicBodyAdapter(recyclerView);
        recyclerView.setAdapter(adapter);
        findViewById(R.id.tvSave).setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dynamic_body_select);
        initView();
        loadBodyOptions();
    }

    /**
     * 加载发布主体选项，并按身份类型选中个人或组织
     */
    private void loadBodyOptions() {
        // A missing extra reads as 0, so the personal option is preselected by default; any
        // non-zero value preselects the organization.
        int id_identify_type = getIntent().getIntExtra("id_identify_type", 0);
        List<DynamicBodyModel> models = new ArrayList<>();
        // Exactly one of the two options starts selected, since the two flags are opposite tests
        // of the same value.
        models.add(new DynamicBodyModel(id_identify_type == 0, "当前个人", "", 0));
        models.add(new DynamicBodyModel(id_identify_type != 0, "当前组织", "仅获授权的管理员可以发布", 1));
        adapter.setNewData(models);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tvSave) {
            DynamicBodyModel modelExtra = adapter.getSelectedModel();
            // With no selection the screen stays open and no result is set.
            if (null != modelExtra) {
                Intent intent = new Intent();
                // Passed as an extra, so the model must be Serializable or Parcelable for this
                // putExtra overload to compile.
                intent.putExtra("select_body", modelExtra);
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    }
}
