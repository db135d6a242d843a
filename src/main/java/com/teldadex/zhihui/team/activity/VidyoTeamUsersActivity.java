/*
 * Lists the team's other members with checkboxes, then starts a video meeting with the ones
 * checked. The member fetch fills two index-aligned lists: the display names go to the adapter and
 * the accounts are kept in a field. startMeeting reads the checked rows back through those
 * indices. It sends the team an AV-chat message naming the chosen users, opens the meeting screen
 * and closes.
 */
package com.teldadex.zhihui.team.activity;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.teldadex.sdk.uikit.AppConfig;
import com.teldadex.sdk.uikit.cache.TeamDataCache;
import com.teldadex.sdk.uikit.cache.UcUserInfoCache;
import com.teldadex.sdk.uikit.common.activity.UI;
import com.teldadex.sdk.uikit.session.helper.AvatarLoader;
import com.teldadex.sdk.uikit.team.activity.MeetingMainActivity;
import com.ixtero.android.sdk.UcSTARSDKClient;
import com.ixtero.android.sdk.avchat.constant.AVChatType;
import com.ixtero.android.sdk.msg.MessageBuilder;
import com.ixtero.android.sdk.msg.MsgService;
import com.ixtero.android.sdk.msg.constant.SessionTypeEnum;
import com.ixtero.android.sdk.team.model.TeamMember;

import java.util.ArrayList;
import java.util.List;

/**
 * The team chat's meeting start (route /app/VidyoTeamUsersActivity, "account" the team id): the team's other
 * members to choose; 确定 sends the team the meeting's AV-chat message (the chosen are called) and opens the
 * meeting, whose id is the team's as TeamMessageFragment computes it.
 */
public class VidyoTeamUsersActivity extends UI {

    /**
     * Row i of the list shows the name of accounts.get(i); both lists are appended in the same
     * loop to keep that alignment.
     */
    private final List<String> accounts = new ArrayList<>();
    private ListView list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String teamId = getIntent().getStringExtra("account");
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        list = new ListView(this);
        list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        Button confirm = new Button(this);
        confirm.setText("确定");
        confirm.setOnClickListener(v -> startMeeting(teamId));
        // A height of 0 with weight 1 lets the list fill the space above the button.
        layout.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        layout.addView(confirm);
        setContentView(layout);
        // The fetch is asynchronous; pressing 确定 before it returns finds no accounts and sends an
        // empty user list.
        TeamDataCache.getInstance().fetchTeamMemberList(teamId, (success, members) -> {
            List<String> names = new ArrayList<>();
            // A failed fetch is treated as an empty member list, so the picker shows no rows.
            for (TeamMember member : success ? members : new ArrayList<TeamMember>()) {
                // The current account is skipped, so the caller cannot pick themselves.
                if (!member.getAccount().equals(AppConfig.getAccount())) {
                    accounts.add(member.getAccount());
                    names.add(UcUserInfoCache.getInstance().getUserDisplayName(member.getAccount()));
                }
            }
            list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, names));
        });
    }

    private void startMeeting(String teamId) {
        List<String> users = new ArrayList<>();
        for (int i = 0; i < accounts.size(); i++) {
            // Checked state is kept by row position, which is why the accounts index lines up with
            // it.
            if (list.isItemChecked(i)) {
                users.add(accounts.get(i));
            }
        }
        String me = AppConfig.getAccount();
        String myName = UcUserInfoCache.getInstance().getUserDisplayName(me);
        // Every member derives the same id from the same team id. A hashCode of -42 gives 42.
        int conferenceId = Math.abs(teamId.hashCode());
        String conference = myName + "的视频会议";
        JSONObject json = new JSONObject();
        json.put("conferenceId", conferenceId);
        json.put("conference", conference);
        json.put("users", users);
        json.put("from", me);
        // The users list goes both into the JSON body and into the call list argument.
        UcSTARSDKClient.getService(MsgService.class).sendMessage(MessageBuilder.createAVChatMessage(teamId, SessionTypeEnum.Team,
                AVChatType.VIDEO, conference, json.toJSONString(), me, myName, 0, 0, users), false);
        MeetingMainActivity.start(this, conferenceId, conference, me, me, myName, new AvatarLoader().buildAvatarUrl(me));
        // Finishes so that back returns to the screen that opened this one.
        finish();
    }
}
