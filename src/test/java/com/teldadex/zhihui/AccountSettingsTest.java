/*
 * Each test logs alice in from the launcher, waits for the contacts tab, then opens a screen by
 * class name through host.start and checks what host.screen shows. The board tests reorder rows
 * with a drag built from raw touch events by drag, rowOf and handleX, save the change, and reopen
 * the screen to see what was kept. The keep-alive test sets the battery-optimization exemption on
 * the shadow PowerManager between two taps, so the second setting finds it already granted.
 */
package com.teldadex.zhihui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.PowerManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.teldadex.zhihui.contact.activity.UserProfilePlusActivity;
import com.teldadex.zhihui.main.activity.BoardSettingActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * The account settings jobs from the start command: orders, the board settings, a complaint from a
 * profile, the keep-alive settings and the server address page (screens the host starts by name).
 */
@Config(qualifiers = "w411dp-h891dp")
@RunWith(RobolectricTestRunner.class)
public class AccountSettingsTest {

    private final AppHost host = new AppHost();

    @Before
    public void start() throws Exception {
        host.start(0);
        host.launch();
        host.agreeAndLogin("alice", "alice-pw");
        // Waiting for the contacts tab makes sure login has finished before a test starts a
        // screen.
        host.see("[通讯录]");
    }

    @After
    public void stop() {
        host.close();
    }

    /**
     * Waits until the latest toast has the text; the assert then reports the actual toast if it
     * never did.
     */
    private void toast(String text) throws InterruptedException {
        host.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void ordersListMineNewestFirst() throws Exception {
        host.start(".main.activity.ApplyOrderActivity");
        host.see("[XD20240415002] [2024/04/15] [项目管理] [已完成] [RZ20240301001] [2024/03/01] [智慧考勤] [已完成]");
        // bob's order is not alice's
        assertTrue(host.screen(), !host.screen().contains("电子合同"));
        // the last page: loading more ends at once
        host.pull(false);
        assertTrue(host.screen(), !host.screen().contains("Loading"));
    }

    @Test
    public void boardReorderedByDragAndChangedIsSavedAndShownAgain() throws Exception {
        host.start(".main.activity.BoardSettingActivity");
        host.see("[待办事项] [默认] [考勤统计] [拖动] [删除] [审批统计] [拖动] [删除] [销售简报] [拖动] [可添加的看板] [添加] [项目进度]");
        // Dropping the sales row onto the approval row swaps the two.
        drag("销售简报", "审批统计");
        host.see("[考勤统计] [拖动] [删除] [销售简报] [拖动] [删除] [审批统计]");
        // The added board, 项目进度, shows at the end of the list after reopening, and 公告通知 becomes
        // the board left to add.
        host.tap("ivAddBoard");
        host.tap("保存");
        toast("已保存");
        host.start(".main.activity.BoardSettingActivity");
        host.see("[待办事项] [默认] [考勤统计] [拖动] [删除] [销售简报] [拖动] [删除] [审批统计] [拖动] [删除] [项目进度] [拖动] [可添加的看板] [添加] [公告通知]");
    }

    @Test
    public void boardUnchangedIsNotSavedAndChangesAskBeforeLeaving() throws Exception {
        host.start(".main.activity.BoardSettingActivity");
        host.see("[销售简报]");
        host.tap("保存");
        // Saving with no change only shows a toast.
        toast("无修改");
        host.tap("ivDeleteBoard");
        // Leaving after a deletion asks whether to save; cancelling drops the change, so reopening
        // still shows the approval row.
        host.back();
        host.see("dialog: [是否保存自定义操作?]");
        host.tap("取消");
        host.start(".main.activity.BoardSettingActivity");
        host.see("[审批统计] [拖动] [删除] [销售简报]");
    }

    @Test
    public void complaintWithPictureFromProfileIsSentAndEmptyOneRefused() throws Exception {
        host.tap("通讯录");
        host.tap("添加好友");
        host.tap("llSearchLayout");
        host.type("userPhone", "bob");
        host.tap("tvSearch");
        host.tap("Bob");
        host.tap("投诉");
        host.tap("提交");
        toast("请输入投诉内容");
        host.type("etReportContent", "发布违规广告");
        host.device("picture", "ivReportImage 从相册选择");
        host.tap("提交");
        toast("感谢您的反馈，我们已经收到您的投诉举报内容，将尽快核实后给您反馈。");
        // After sending, the complaint screen closes back onto the profile.
        host.expect(UserProfilePlusActivity.class);
    }

    @Test
    public void keepLiveSettingsByDevice() throws Exception {
        host.start(".main.activity.KeepLiveSettingActivity");
        // no vendor's background manager on this device
        host.tap("后台运行设置");
        host.see("dialog: [请您到设置--应用---权限管理,去开启相应权限]");
        host.back();
        // The shadow PowerManager now reports the app as exempt from battery optimization, which
        // the second setting checks.
        shadowOf((PowerManager) RuntimeEnvironment.getApplication().getSystemService(PowerManager.class))
                .setIgnoringBatteryOptimizations(RuntimeEnvironment.getApplication().getPackageName(), true);
        host.tap("电池优化设置");
        host.see("dialog: [您已经开启该项权限]");
    }

    @Test
    public void serverAddressPageShowsServerInUse() throws Exception {
        host.start(".main.activity.ShowServiceAddressActivity");
        // Expects the host, then host and port, of the test server the app is talking to.
        host.see("[服务器设置] [127.0.0.1] [127.0.0.1:" + host.server.getHttpPort() + "]");
    }

    /** A finger on the row's drag handle moves it onto the other row and lets go. */
    private void drag(String row, String onto) throws InterruptedException {
        RecyclerView list = host.top().findViewById(R.id.settingRecyclerView);
        // Each y is a row's middle in the list's own coordinates, since getY is relative to the
        // parent and the events go to the list.
        float from = rowOf(list, row).getY() + rowOf(list, row).getHeight() / 2f;
        float to = rowOf(list, onto).getY() + rowOf(list, onto).getHeight() / 2f;
        // The x is the drag handle's centre, so the down event lands on the handle.
        float x = handleX(list, row);
        // All events share down time t; each later event's time steps forward from it.
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, from, 0));
        // a little past the other row's middle, as far as the drop needs
        for (int step = 1; step <= 14; step++) {
            // Steps of a tenth of the distance, fourteen of them, end at 1.4 times the distance:
            // from y 100 to 200 the last move is at 240.
            float y = from + (to - from) * step / 10f;
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + step * 20, MotionEvent.ACTION_MOVE, x, y, 0));
            // Settling between moves gives the list time to react to each move before the next
            // one.
            host.settle(40);
        }
        // The finger is lifted at the target row's middle.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, x, to, 0));
        host.settle(300);
    }

    /**
     * Searches only the list's attached children, so the row must be on screen; a missing row
     * fails the test with its title.
     */
    private static View rowOf(RecyclerView list, String title) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(R.id.tvBoardTitle);
            if (text != null && title.contentEquals(text.getText())) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + title);
    }

    private static float handleX(RecyclerView list, String title) {
        View handle = rowOf(list, title).findViewById(R.id.ivDragImage);
        int[] at = new int[2];
        int[] origin = new int[2];
        handle.getLocationOnScreen(at);
        list.getLocationOnScreen(origin);
        // Screen positions are subtracted to make x relative to the list, then moved to the
        // handle's middle: a handle at 300 in a list at 20 with width 40 gives 300.
        return at[0] - origin[0] + handle.getWidth() / 2f;
    }
}
