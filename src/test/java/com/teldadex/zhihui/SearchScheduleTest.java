package com.teldadex.zhihui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.text.TextUtils;

import com.ixtero.android.sdk.RequestCallbackWrapper;
import com.ixtero.android.sdk.UcSTARSDKClient;
import com.ixtero.android.sdk.msg.MessageBuilder;
import com.ixtero.android.sdk.msg.MsgService;
import com.ixtero.android.sdk.msg.constant.SessionTypeEnum;
import com.ixtero.android.sdk.team.TeamService;
import com.ixtero.android.sdk.team.constant.MemberKindType;
import com.ixtero.android.sdk.team.constant.TeamFieldEnum;
import com.ixtero.android.sdk.team.constant.TeamTypeEnum;
import com.ixtero.android.sdk.team.model.Team;
import com.teldadex.sdk.uikit.cache.UikitCache;
import com.teldadex.sdk.uikit.session.activity.P2PMessageActivity;
import com.teldadex.zhihui.main.activity.GlobalSearchDetailActivity;
import com.teldadex.zhihui.main.activity.GlobalSearchMoreActivity;
import com.teldadex.zhihui.main.activity.QuickSearchFilesActivity;
import com.teldadex.zhihui.main.activity.SearchMessageActivity;
import com.teldadex.zhihui.schedule.activity.ScheduleAddActivity;
import com.teldadex.zhihui.schedule.activity.ScheduleDetailActivity;
import com.teldadex.zhihui.schedule.activity.ScheduleListActivity;
import com.teldadex.zhihui.session.activity.FileDownloadActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.Serializable;
import java.util.Arrays;
import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;
import java.util.UUID;

/**
 * The search and schedule jobs from the launcher, as alice: the global search from the contacts tab
 * (staff, more, chat records and their detail; a team), a user's chat-history search from the
 * profile, a team's files from its details, and a schedule added with its time, reminder, repeat and flag,
 * listed, opened and deleted, the server's reminder opening a due schedule whose reminder completes it; a schedule of blanks only is
 * refused.
 */
@Config(qualifiers = "w411dp-h891dp")
@RunWith(RobolectricTestRunner.class)
public class SearchScheduleTest {

    private final AppHost host = new AppHost();

    @Before
    public void start() throws Exception {
        host.start(0);
        host.launch();
        host.agreeAndLogin("alice", "alice-pw");
        host.see("[通讯录]");
    }

    @After
    public void stop() {
        host.close();
    }

    private void say(String text) throws InterruptedException {
        host.type("editTextMessage", text);
        host.tap("buttonSendMessage");
        host.see("[" + text + "]");
    }

    /** The add screen over the schedule list, from the to-do center page's bridge. */
    private void newSchedule() throws Exception {
        host.waitFor(() -> !TextUtils.isEmpty(UikitCache.getInstance().getTodoCenterUrl()));
        host.tap("待办中心");
        host.js("obj.createNewSchedule", "");
        host.expect(ScheduleAddActivity.class);
    }

    @Test
    public void globalSearchStaffMoreAndChatRecords() throws Exception {
        host.tap("通讯录");
        host.tap("llSearchLayout");
        // the mobiles 138... of all three: two rows, then more
        host.type("search_edit", "138");
        host.see("[我的公司] [Alice/alice] [研发部] [Bob/bob] [前端组] [更多我的公司]");
        host.tap("更多我的公司");
        host.expect(GlobalSearchMoreActivity.class);
        host.see("[Carol/carol]");
        host.tap("Bob/bob");
        host.expect(P2PMessageActivity.class);
        say("项目进度一");
        say("项目进度二");
        host.back();
        host.back();
        host.type("search_edit", "项目");
        host.see("[聊天记录] [Bob]");
        host.tap("2条相关聊天记录");
        host.expect(GlobalSearchDetailActivity.class);
        host.see("[项目进度二]");
        host.tap("项目进度一");
        host.expect(P2PMessageActivity.class);
    }

    @Test
    public void chatHistorySearchFromProfile() throws Exception {
        host.tap("通讯录");
        host.tap("llSearchLayout");
        host.type("search_edit", "bob");
        host.tap("Bob/bob");
        say("周报已发");
        say("午饭");
        host.back();
        host.back();
        host.tap("添加好友");
        host.tap("llSearchLayout");
        host.type("userPhone", "bob");
        host.tap("tvSearch");
        host.tap("Bob");
        host.tap("search_talk_record");
        host.expect(SearchMessageActivity.class);
        host.type("search_edit", "周报");
        host.see("[周报已发] [Alice");
        assertTrue(host.screen(), !host.screen().contains("午饭"));
        host.tap("周报已发");
        host.expect(P2PMessageActivity.class);
    }

    @Test
    public void teamFilesFromTeamDetails() throws Exception {
        Map<TeamFieldEnum, Serializable> fields = new EnumMap<>(TeamFieldEnum.class);
        fields.put(TeamFieldEnum.Name, "项目组");
        String[] id = new String[1];
        UcSTARSDKClient.getService(TeamService.class).createTeam(fields, TeamTypeEnum.Advanced, "alice_" + UUID.randomUUID(), "",
                Arrays.asList(Collections.singletonMap("bob", MemberKindType.User))).setCallback(new RequestCallbackWrapper<Team>() {
            @Override
            public void onResult(int code, Team team, Throwable exception) {
                id[0] = team.getId();
            }
        });
        host.waitFor(() -> id[0] != null);
        // the team chat here offers no file action: the file goes through the SDK as its action sends one
        File plan = host.file("plan.txt", 300);
        UcSTARSDKClient.getService(MsgService.class).sendMessage(MessageBuilder.createFileMessage(id[0], SessionTypeEnum.Team, plan, "plan.txt"), false);
        // the team found by the global search
        host.tap("通讯录");
        host.tap("llSearchLayout");
        host.type("search_edit", "项目");
        host.see("[群组] [项目组]");
        host.tap("项目组");
        host.see("[plan.txt]");
        host.tap("群信息");
        host.tap("群文件");
        host.expect(QuickSearchFilesActivity.class);
        host.see("[plan.txt] [Alice");
        host.type("search_edit", "zzz");
        assertTrue(host.screen(), !host.screen().contains("plan.txt"));
        host.type("search_edit", "plan");
        host.tap("plan.txt");
        host.expect(FileDownloadActivity.class);
    }

    @Test
    public void scheduleAddedListedOpenedDeleted() throws Exception {
        newSchedule();
        host.expect(ScheduleAddActivity.class);
        host.type("etScheduleContent", "周会");
        host.tap("ivTagFlag");
        host.tap("高");
        host.tap("ivAddCalendar");
        host.tap("设置时间");
        host.tap("清除");
        host.tap("3时");
        host.tap("4分");
        host.tap("完成");
        host.tap("提前15分钟");
        host.tap("每周");
        host.tap("确定");
        host.see(" 03:04]");
        host.tap("saveDaylyTask");
        host.expect(ScheduleListActivity.class);
        host.see("[周会]");
        host.tap("周会");
        host.expect(ScheduleDetailActivity.class);
        // the reminder 15 minutes before
        host.see(" 02:49]");
        host.tap("删除");
        host.expect(ScheduleListActivity.class);
        host.waitFor(() -> !host.screen().contains("周会"));
    }

    @Test
    public void dueReminderMarksScheduleDone() throws Exception {
        newSchedule();
        host.type("etScheduleContent", "交报告");
        host.tap("ivAddCalendar");
        host.tap("设置时间");
        host.tap("清除");
        host.tap("完成");
        host.tap("准时提醒");
        host.tap("确定");
        host.tap("saveDaylyTask");
        // once the server has saved it, the add screen hands it to the schedule list
        host.expect(ScheduleListActivity.class);
        // today 00:00 has come: the server's reminder arrives, its item opens the schedule by its route
        host.back();
        host.back();
        // the session list's to-do count
        host.see("[待办中心] [1]");
        host.see("[日程提醒]");
        // a reminder is no DING
        host.see("[交报告]");
        host.tap("日程提醒");
        host.tap("查看详情");
        host.expect(ScheduleDetailActivity.class);
        host.see("[交报告]");
        host.see("[未完成]");
        // the reminder shows over it
        host.tap("scheduleComplete");
        host.see("[已完成]");
        assertTrue(host.popup() == null);
    }

    @Test
    public void blankScheduleRefused() throws Exception {
        newSchedule();
        host.type("etScheduleContent", "   ");
        host.tap("saveDaylyTask");
        assertEquals("日程内容不能为空", ShadowToast.getTextOfLatestToast());
        host.expect(ScheduleAddActivity.class);
    }
}
