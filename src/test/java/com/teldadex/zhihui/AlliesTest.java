/*
 * Drives the app's ally screens through AppHost under Robolectric. Every test logs one seeded
 * account in, opens the contacts tab, then taps, types and touches list rows until the expected
 * texts show in the screen lines. Two helpers go past AppHost's tap: row climbs from a shown text
 * to the row a RecyclerView holds, and touch sends a finger down and up at a view's middle, since
 * these lists answer touches rather than clicks. The teardown waits out the static loading dialog
 * before closing the host, so it cannot cover the next test's screens.
 */
package com.teldadex.zhihui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.teldadex.sdk.uikit.cache.UikitCache;
import com.teldadex.sdk.uikit.common.ui.dialog.LoadingDialog;
import com.teldadex.zhihui.ally.activity.AllyHandleActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * The ally (franchise) jobs of the contacts tab: alice administers the allies of 示例科技 (classes,
 * teams, applications), bob is the admin of its ally team 西湖加盟店.
 */
@Config(qualifiers = "w411dp-h891dp")
@RunWith(RobolectricTestRunner.class)
public class AlliesTest {

    private final AppHost host = new AppHost();

    /**
     * Port 0 starts a fresh server on any free port; the password is always the account plus
     * "-pw". The bracketed texts match collect's " [text]" format, so only a whole text matches.
     */
    private void login(String account) throws Exception {
        host.start(0);
        host.launch();
        host.agreeAndLogin(account, account + "-pw");
        host.waitFor(() -> host.screen().contains("[通讯录]"));
        host.tap("通讯录");
        host.see("[我的加盟]");
    }

    /** The screens' loading dialog is static: none stays over for the next test. */
    @After
    public void stop() throws InterruptedException {
        // Waits up to 10 seconds for no dialog in front, then dismisses the static one anyway,
        // since it outlives the screen that showed it.
        host.waitFor(() -> host.dialog() == null);
        LoadingDialog.dismiss();
        host.close();
    }

    /**
     * A toast often follows a server answer, so it is waited for; if it never comes, the assert
     * fails naming the latest toast.
     */
    private void toast(String text) throws InterruptedException {
        host.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }

    /**
     * Depth first; returns the first shown TextView whose whole text equals the given one, or
     * null. Unlike AppHost's lookup it matches no view ids, and isShown also rejects views under a
     * hidden ancestor.
     */
    private static View find(View view, String text) {
        if (view.isShown() && view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The view of the list's row showing the text: the row itself (id 0) or its child of that id. */
    private View row(int list, String text, int id) throws InterruptedException {
        // the screen with the list may still be on its way (the edit screen closing)
        host.waitFor(() -> host.top().findViewById(list) != null && find(host.top().findViewById(list), text) != null);
        View view = find(host.top().findViewById(list), text);
        // Stops at the RecyclerView's direct child, which is the row's item view.
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        // For example, row(R.id.classRecyclerView, "华东区", R.id.checkBox) gives the checkbox in
        // 华东区's row.
        return id == 0 ? view : view.findViewById(id);
    }

    /** A finger's tap on the view of a list that reacts to touch (the kit's OnItemClickListener). */
    private void touch(View view) throws InterruptedException {
        View list = view;
        while (!(list instanceof RecyclerView)) {
            list = (View) list.getParent();
        }
        int[] at = new int[2];
        int[] origin = new int[2];
        view.getLocationOnScreen(at);
        list.getLocationOnScreen(origin);
        // Coordinates are relative to the list. A view at screen (100, 400), 200x50 in size, in a
        // list at (0, 300), gives x = 100 + 100 = 200 and y = 100 + 25 = 125.
        float x = at[0] - origin[0] + view.getWidth() / 2f;
        float y = at[1] - origin[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // Down and up share one timestamp and one point, so the list sees a tap at the view's
        // middle.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
        // Gives the item click's handler and any screen it starts time to run.
        host.settle(500);
    }

    /** A touch on the row of the ally tree (AllyTeamActivity) or of the class picker (SelectAllyActivity). */
    private void touch(String text) throws InterruptedException {
        touch(row(list(), text, 0));
    }

    private int list() {
        // Prefers the class picker's list whenever the screen in front has one, else the ally
        // tree's list.
        return host.top().findViewById(R.id.classRecyclerView) != null ? R.id.classRecyclerView : R.id.rvALlyTeamData;
    }

    @Test
    public void myAllies() throws Exception {
        login("bob");
        host.tap("我的加盟");
        host.see("[示例科技]");
        host.tap("西湖加盟店");
        host.see("[我的加盟]");
        host.see("[Bob]");
        host.see("[负责人]");
        host.see("[添加成员]");
    }

    @Test
    public void allyTeams() throws Exception {
        login("alice");
        host.tap("加盟团队");
        host.see("[华南区]");
        // Each touch opens the next level of the tree: region, city, then team.
        touch("华东区");
        touch("杭州");
        touch("西湖加盟店");
        host.see("[Bob]");
        host.see("[编辑团队]");
    }

    @Test
    public void newClassAndMove() throws Exception {
        login("alice");
        host.tap("加盟团队");
        host.tap("新建分类");
        host.type("editName", "西北区");
        host.tap("submitButton");
        host.see("[西北区]");
        touch("华南区");
        host.tap("编辑分类");
        host.tap("ll_select_depart");
        touch("示例科技");
        // Ticking 华东区's checkbox makes it the new parent of 华南区. The checks at the end find 华南区
        // under 华东区.
        touch(row(R.id.classRecyclerView, "华东区", R.id.checkBox));
        host.tap("confirmButton");
        host.tap("submitButton");
        host.see("[华东区]");
        touch("华东区");
        host.see("[华南区]");
    }

    @Test
    public void agreeWithClass() throws Exception {
        login("alice");
        host.tap("通讯录管理");
        host.tap("rlAllyHandle");
        host.see("[Bob]");
        host.tap("同意");
        host.see("[同意加盟]");
        host.tap("rlBelongClass");
        touch("示例科技");
        // Picks the class the approved ally joins; 滨江加盟店 then appears under 华南区 in the tree.
        touch(row(R.id.classRecyclerView, "华南区", R.id.checkBox));
        host.tap("confirmButton");
        host.see("[华南区]");
        host.tap("tvAllyCommit");
        // The handled application leaves the list, which then shows its empty text.
        host.see("[暂无内容]");
        // Two backs lead from the applications through contacts management to the contacts tab.
        host.back();
        host.back();
        host.tap("加盟团队");
        touch("华南区");
        host.see("[滨江加盟店]");
    }

    @Test
    public void refuse() throws Exception {
        login("alice");
        host.tap("通讯录管理");
        host.tap("rlAllyHandle");
        host.see("[Bob]");
        host.tap("拒绝");
        host.tap("tvAllyCommit");
        // A refusal committed without a reason is not sent; a toast asks for one.
        toast("请输入拒绝理由");
        host.type("etRefuseReason", "名额已满");
        host.tap("tvAllyCommit");
        host.see("[暂无内容]");
    }

    /** carol applies on the platform page; alice's broadcast item opens the applications through its route. */
    @Test
    public void applyThenBroadcastOpensApplications() throws Exception {
        login("carol");
        // the page's address is a configure value the app reads after the login
        host.waitFor(() -> !UikitCache.getInstance().getAllyPlatformUrl().isEmpty());
        host.tap("申请加盟");
        host.see("/ally/platform");
        // The form goes straight to the page's address. The same account's second post, with
        // another name and no reason, is answered 400.
        assertEquals(200, host.submit("platform=stub.local&franchiseeName=卡罗尔工作室&reason=想加盟"));
        assertEquals(400, host.submit("platform=stub.local&franchiseeName=再来一个"));
        host.back();
        host.tap("我的");
        host.tap("设置");
        host.tap("退出登录");
        host.tap("确定");
        host.type("edit_login_account", "alice");
        host.type("edit_login_password", "alice-pw");
        host.tap("rb_agree_agreement");
        host.tap("tv_login_btn");
        host.see("[Carol]");
        host.tap("Carol");
        host.see("[加盟申请]");
        host.tap("查看详情");
        host.waitFor(() -> host.top() instanceof AllyHandleActivity);
        host.expect(AllyHandleActivity.class);
        host.see("[想加盟]");
    }

    /** From 我的加盟 the page opens without the token: the code its script gets through the bridge names carol. */
    @Test
    public void applyFromMyAllies() throws Exception {
        login("carol");
        host.waitFor(() -> !UikitCache.getInstance().getAllyPlatformUrl().isEmpty());
        host.tap("我的加盟");
        host.tap("申请加盟");
        host.see("/ally/platform");
        // Opened this way the page has no code, so the post without one is answered 401.
        assertEquals(401, host.submit("platform=stub.local&franchiseeName=卡罗尔工作室"));
        // The bridge call makes the app answer the page with a script call, which the screen lines
        // show as [script ...].
        host.js("obj.getAuthCode", "");
        host.see("ucNativeCbGetAuthCode(\"");
        // Keeps only the word characters between the callback's quotes in the screen text.
        String code = host.screen().replaceAll("(?s).*ucNativeCbGetAuthCode\\(\"(\\w+)\"\\).*", "$1");
        assertEquals(200, host.submit("platform=stub.local&franchiseeName=卡罗尔工作室&code=" + code));
    }

    /** The list of applications is the platform admin's: bob's gets 210 and shows so. */
    @Test
    public void applicationsRefusedToMember() throws Exception {
        login("bob");
        host.start(".ally.activity.AllyHandleActivity");
        host.see("[暂无权限]");
    }

    @Test
    public void invitation() throws Exception {
        login("alice");
        host.tap("加盟团队");
        host.tap("邀请加盟团队");
        host.tap("微信邀请加盟");
        toast("您还未安装微信App");
        host.tap("二维码邀请加盟");
        ImageView code = host.top().findViewById(R.id.ivQRCode);
        // The QR picture is set later than the tap, so its drawable is waited for.
        host.waitFor(() -> code.getDrawable() != null);
        assertNotNull(code.getDrawable());
    }

    @Test
    public void staffInfo() throws Exception {
        login("bob");
        host.tap("我的加盟");
        host.tap("西湖加盟店");
        // Touches the edit button inside Bob's row, not the row itself.
        touch(row(R.id.rvALlyTeamData, "Bob", R.id.update));
        host.see("[编辑成员]");
        host.see("[团队负责人]");
        host.tap("tvSaveStaffInfo");
        toast("员工信息更新成功");
    }

    @Test
    public void businessSpecialists() throws Exception {
        login("bob");
        host.tap("我的加盟");
        host.tap("业务专员");
        host.see("[西湖加盟店]");
        host.see("[Alice]");
    }
}
