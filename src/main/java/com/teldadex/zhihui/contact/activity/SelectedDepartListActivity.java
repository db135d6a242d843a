/*
 * Lists the departments passed in under "contact_select_depart" as checkable rows, all checked at
 * first. When the user confirms, the departments whose rows are still checked are returned under
 * the same extra, in their original order, and the activity closes. The list comes only from the
 * intent, with no server call.
 */
package com.teldadex.zhihui.contact.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.teldadex.sdk.uikit.common.activity.UI;
import com.teldadex.sdk.uikit.model.ToolBarOptions;
import com.teldadex.zhihui.R;
import com.teldadex.zhihui.contact.model.DepartModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the departments chosen so far ("contact_select_depart"), all checked; unchecking one drops
 * it, and the ones still checked go back under the same extra.
 */
public class SelectedDepartListActivity extends UI {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_list);
        ToolBarOptions options = new ToolBarOptions();
        options.titleId = R.string.organization_selected_departs;
        setToolBar(R.id.toolbar, options);
        // The extra must be present, since the loop below walks it directly.
        List<DepartModel> departs = getIntent().getParcelableArrayListExtra("contact_select_depart");
        List<String> names = new ArrayList<>();
        for (DepartModel depart : departs) {
            names.add(depart.getName());
        }
        ListView listView = findViewById(R.id.lvCheckList);
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, names));
        // Checks every row so the screen opens showing the whole current selection; the user
        // removes a department by unchecking it.
        for (int i = 0; i < departs.size(); i++) {
            listView.setItemChecked(i, true);
        }
        // Row i maps to departs.get(i). Unchecking every row returns an empty list rather than no
        // extra.
        findViewById(R.id.tvCheckListConfirm).setOnClickListener(v -> {
            ArrayList<DepartModel> kept = new ArrayList<>();
            for (int i = 0; i < departs.size(); i++) {
                if (listView.isItemChecked(i)) {
                    kept.add(departs.get(i));
                }
            }
            setResult(RESULT_OK, new Intent().putParcelableArrayListExtra("contact_select_depart", kept));
            finish();
        });
    }
}
