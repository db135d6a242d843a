/*
 * Lets the user enter a team id, looks the team up through TeamService, and opens the join screen
 * when the returned team's id matches the entered text. onCreate sets the layout and toolbar
 * before wiring the edit text and the toolbar's right-hand search button, which need those views
 * to exist. The button checks the input and starts the lookup, and its callback either shows a
 * message or calls onTeamFound.
 */
package com.teldadex.zhihui.team.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.teldadex.sdk.uikit.common.activity.UI;
import com.teldadex.sdk.uikit.common.ui.widget.ClearableEditTextWithIcon;
import com.teldadex.sdk.uikit.model.ToolBarOptions;
import com.teldadex.zhihui.R;
import com.tencent.liteav.GlobalToastUtils;
import com.ixtero.android.sdk.RequestCallback;
import com.ixtero.android.sdk.UcSTARSDKClient;
import com.ixtero.android.sdk.team.TeamService;
import com.ixtero.android.sdk.team.model.Team;

/**
 * 根据群ID搜索高级群的Activity
 *
 */
public class AdvancedTeamSearchActivity extends UI {

    private ClearableEditTextWithIcon searchEditText;

    private void initSearchEditText() {
        searchEditText = findViewById(R.id.team_search_edittext);
        searchEditText.setDeleteImage(R.drawable.nim_grey_delete_icon);
    }

    private void initSearchButton() {
        // The toolbar's right clickable text view is reused as the search button.
        TextView rightSearch = (TextView) findView(R.id.action_bar_right_clickable_textview);
        rightSearch.setText(R.string.search);
        rightSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only emptiness is checked, so whitespace-only input is sent as typed.
                if (TextUtils.isEmpty(searchEditText.getText().toString())) {
                    GlobalToastUtils.showNormalShort(R.string.not_allow_empty);
                } else {
                    searchTeam2();
                }
            }
        });
    }

    /**
     * 高级群查找群ID
     */

    private void searchTeam2() {
        // The query is the raw edit text, not trimmed, and the result arrives later in the
        // callback.
        UcSTARSDKClient.getService(TeamService.class).searchTeam(searchEditText.getText().toString())
                .setCallback(new RequestCallback<Team>() {
                    @Override
                    public void onSuccess(Team param) {
                        onTeamFound(param);
                    }

                    @Override
                    public void onFailed(int code) {
                        // 803: 群不存在
                        if (code == 803) {
                            GlobalToastUtils.showNormalShort(R.string.team_number_not_exist);
                        } else {
                            // Codes other than 803 are shown to the user as the bare number.
                            GlobalToastUtils.showNormalShort(code + "");
                        }
                    }

                    @Override
                    public void onException(Throwable exception) {
                        GlobalToastUtils.showNormalShort(R.string.request_failed);
                    }
                });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nim_advanced_team_search_activity);

        setTitle(R.string.search_join_team);
        // 根据群Id查找群
        ToolBarOptions options = new ToolBarOptions();
        options.titleId = R.string.search_join_team;
        setToolBar(R.id.toolbar, options);

        this.initSearchEditText();
        this.initSearchButton();
    }

    private void onTeamFound(Team param) {
        // The text is read again when the result arrives. If it was edited after the search, or
        // the returned id differs in any way, nothing opens and no message is shown.
        if (param.getId().equals(searchEditText.getText().toString())) {
            // 打开申请加入群的界面
            AdvancedTeamJoinActivity.start(AdvancedTeamSearchActivity.this, param.getId());
        }
    }
}
