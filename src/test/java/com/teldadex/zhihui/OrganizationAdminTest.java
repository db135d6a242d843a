/*
 * Drives organization administration as alice, the admin of the seeded organization: setup logs
 * her in and opens the contacts tab until its admin entry shows. The key-member tests pass through
 * openAddMembers to the add screen, choose members from the department tree or from search, and
 * check the saved rows, duty edits and deletion. The dismiss tests go through askDismissCode and
 * then enter either the SMS code the server issued for her mobile or a code that is certain to
 * differ from it. Toasts are checked by waiting for the latest toast text and then asserting it.
 */
package com.teldadex.zhihui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.teldadex.zhihui.main.activity.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * The organization administration jobs, from the launcher: alice, the admin of the seeded
 * organization 示例科技, opens its details and key members, sets its key members, reads its roles and
 * dismisses it with the SMS code sent to her mobile.
 */
@Config(qualifiers = "w411dp-h891dp")
@RunWith(RobolectricTestRunner.class)
public class OrganizationAdminTest {

    private final AppHost host = new AppHost();

    @Before
    public void start() throws Exception {
        host.start(0);
        host.launch();
        host.agreeAndLogin("alice", "alice-pw");
        // The contacts tab is waited for before it is tapped; 通讯录管理 appears only for an admin.
        host.waitFor(() -> host.screen().contains("[通讯录]"));
        host.tap("通讯录");
        host.see("[通讯录管理]");
    }

    @After
    public void stop() {
        host.close();
    }

    private void toast(String text) throws InterruptedException {
        // Waits until the latest toast has this text; the assertion then fails the test if it
        // never did.
        host.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }

    /** The details page, then its key members' tab (empty at first), then the add screen. */
    private void openAddMembers() throws InterruptedException {
        host.start(".organization.OrganizationDetailsActivity");
        host.see("[浙江省 杭州市 西湖区] [文三路1号] [Alice] [13800000001] [一家做通讯软件的公司]");
        host.tap("主要成员");
        host.see("[暂无数据]");
        host.tap("btn_add_member");
        // The add screen starts with nothing chosen.
        host.see("[已选(0人)]");
    }

    @Test
    public void keyMembersFromTheTreeGetADutyAndGo() throws Exception {
        openAddMembers();
        host.tap("研发部");
        host.see("[Alice] [产品经理]");
        host.tap("Alice");
        host.tap("前端组");
        host.see("[Bob] [开发工程师]");
        host.tap("Bob");
        host.see("[已选(2人)]");
        host.tap("tvConfirmSelect");
        // Both new key members start with no duty set.
        host.see("[主要成员] [Alice] [未设置] [调岗] [删除] [Bob] [未设置]");
        host.tap("调岗");
        host.type("input_dialog_edit", "总经理");
        host.tap("input_dialog_positive");
        host.see("[Alice] [总经理]");
        // Tapping the first 删除 removes Alice's row, the first one.
        host.tap("删除");
        toast("删除成功");
        assertFalse(host.screen(), host.screen().contains("[Alice]"));
        host.see("[Bob] [未设置]");
    }

    @Test
    public void keyMemberFoundBySearch() throws Exception {
        openAddMembers();
        host.tap("ll_search");
        host.type("edit_search", "bo");
        host.see("[Bob/bob] [/示例科技/研发部/前端组]");
        host.tap("Bob/bob");
        host.tap("fl_search");
        host.see("[已选(1人)]");
        host.tap("tvSelectAll");
        // The chosen list shows Bob with no post and a remove action.
        host.see("[已选成员] [  ] [Bob] [暂无岗位] [移除]");
        host.back();
        host.tap("tvConfirmSelect");
        host.see("[主要成员] [Bob] [未设置]");
    }

    /** The last chosen member removed in the chosen list: none is chosen, none saved. */
    @Test
    public void lastKeyMemberRemoved() throws Exception {
        openAddMembers();
        host.tap("研发部");
        host.tap("Alice");
        host.tap("tvSelectAll");
        host.tap("移除");
        host.back();
        host.see("[已选(0人)]");
        host.tap("tvConfirmSelect");
        // Confirming with nothing chosen saves nothing and shows this toast.
        toast("请选择组织主要成员");
    }

    @Test
    public void rolesListed() throws Exception {
        host.start(".organization.OrganizationRoleListActivity");
        host.see("[组织角色] [企业管理员] [普通员工]");
    }

    private void askDismissCode() throws InterruptedException {
        host.tap("通讯录管理");
        host.see("[解散组织]");
        host.tap("tvDismissOrganization");
        host.tap("下一步");
        // The masked number matches the mobile 13800000001 whose code is read below.
        host.see("[138****0001]");
    }

    @Test
    public void dismissWithTheSmsCode() throws Exception {
        askDismissCode();
        host.type("etCode", host.server.smsCode("13800000001"));
        host.tap("确定解散");
        host.waitFor(() -> host.top() instanceof MainActivity);
        assertTrue(host.screen(), host.top() instanceof MainActivity);
        // the organization is gone: a new start of the app shows alice's personal page in its place
        host.launch();
        host.waitFor(() -> host.screen().contains("[通讯录]"));
        host.tap("通讯录");
        host.see("[个人主页]");
    }

    @Test
    public void wrongSmsCodeRefused() throws Exception {
        askDismissCode();
        // Enters a code that differs from the issued one: for example, if the server issued
        // 000000, 111111 is typed, otherwise 000000.
        host.type("etCode", "000000".equals(host.server.smsCode("13800000001")) ? "111111" : "000000");
        host.tap("确定解散");
        toast("验证码错误");
        // A refused code leaves the dismiss screen open.
        host.see("[确定解散]");
        host.back();
        host.back();
        host.start(".organization.OrganizationDetailsActivity");
        // After backing out, the details page still shows the organization, so it was not
        // dismissed.
        host.see("[示例科技]");
    }
}
