package com.teldadex.zhihui.main.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.ixtero.android.sdk.RequestCallback;
import com.ixtero.android.sdk.uinfo.model.IxteRoUserInfo;
import com.teldadex.sdk.uikit.cache.UcUserInfoCache;
import com.teldadex.sdk.uikit.common.activity.UI;
import com.teldadex.sdk.uikit.model.ToolBarOptions;
import com.teldadex.zhihui.R;
import com.teldadex.zhihui.session.SessionHelper;
import com.tencent.liteav.GlobalToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Search: finds the user with the account typed in the search box; a tap on the result opens a
 * chat with them.
 */
public class GlobalSearchActivity extends UI {

    private final List<IxteRoUserInfo> users = new ArrayList<>();

    private ArrayAdapter<String> adapter;

    public static void start(Context context) {
        context.startActivity(new Intent(context, GlobalSearchActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.global_search_activity);
        ToolBarOptions options = new ToolBarOptions();
        options.titleId = R.string.global_search;
        setToolBar(R.id.toolbar, options);
        ListView resultList = findViewById(R.id.search_result_list);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        resultList.setAdapter(adapter);
        resultList.setOnItemClickListener((parent, view, position, id) ->
                SessionHelper.startP2PSession(this, users.get(position).getAccount()));
        EditText searchEdit = findViewById(R.id.search_edit);
        searchEdit.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                search(v.getText().toString().trim());
                return true;
            }
            return false;
        });
    }

    private void search(String account) {
        users.clear();
        adapter.clear();
        if (account.isEmpty()) {
            return;
        }
        UcUserInfoCache.getInstance().getUserInfoFromRemote(account, new RequestCallback<IxteRoUserInfo>() {
            @Override
            public void onSuccess(IxteRoUserInfo user) {
                if (user == null) {
                    GlobalToastUtils.showNormalShort(R.string.global_search_none);
                    return;
                }
                users.add(user);
                adapter.add(user.getName() + " (" + user.getAccount() + ")");
            }

            @Override
            public void onFailed(int code) {
                GlobalToastUtils.showNormalShort(R.string.request_failed);
            }

            @Override
            public void onException(Throwable exception) {
                GlobalToastUtils.showNormalShort(R.string.request_failed);
            }
        });
    }
}
