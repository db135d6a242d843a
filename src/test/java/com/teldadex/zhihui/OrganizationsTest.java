package com.teldadex.zhihui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.teldadex.zhihui.common.webview.CommonWebActivity;
import com.teldadex.zhihui.contact.activity.ContactAddStaffActivity;
import com.teldadex.zhihui.contact.activity.ContactJoinRequestActivity;
import com.teldadex.zhihui.organization.CreateOrganizationActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * The organization jobs from the launcher: switching the current organization from the session list,
 * searching and applying to join (the admin agrees), creating one, the no-organization page, and the
 * lists of other and of my organizations. bob is staff of 示例科技 and the admin of 蓝海贸易; carol is in none.
 */
@Config(qualifiers = "w411dp-h891dp")
@RunWith(RobolectricTestRunner.class)
public class OrganizationsTest {

    private final AppHost host = new AppHost();

    @Before
    public void start() throws Exception {
        host.start(0);
        host.launch();
    }

    @After
    public void stop() {
        host.close();
    }

    private void login(String account) throws InterruptedException {
        host.agreeAndLogin(account, account + "-pw");
        host.see("[通讯录]");
    }

    private void toast(String text) throws InterruptedException {
        host.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }

    /** From the session list's 切换组织: the organization (or the personal identity) chosen. */
    private void switchTo(String name) throws InterruptedException {
        host.tap("消息");
        host.tap("切换组织");
        // opened while the joined organizations still load, the dialog offers to load them again
        host.waitFor(() -> host.screen().contains("[" + name + "]") || host.screen().contains("[加载失败，点击重试]"));
        if (host.screen().contains("[加载失败，点击重试]")) {
            host.tap("加载失败，点击重试");
        }
        host.see("[" + name + "]");
        host.tap(name);
        host.waitFor(() -> host.dialog() == null);
    }

    @Test
    public void switchOrganizationFromSessionList() throws Exception {
        login("bob");
        host.tap("通讯录");
        host.see("[示例科技]");
        switchTo("蓝海贸易");
        host.tap("通讯录");
        // bob is the admin of 蓝海贸易
        host.see("[蓝海贸易] [通讯录管理]");
        switchTo("Bob");
        host.tap("通讯录");
        host.see("[Bob] [个人主页]");
        // the personal identity is already the current one
        host.tap("消息");
        host.tap("切换组织");
        host.see("[蓝海贸易]");
        host.tap("Bob");
        toast("当前为个人身份,无需切换");
    }

    @Test
    public void searchApplyAndAdminAgrees() throws Exception {
        login("carol");
        host.tap("切换组织");
        host.tap("加入组织");
        // carol's seeded request to 示例科技 still waits
        host.see("[示例科技] [浙江省杭州市西湖区] [申请中] [蓝海贸易] [上海市上海市浦东新区] [加入]");
        // no ally team among them
        assertFalse(host.screen(), host.screen().contains("西湖加盟店"));
        host.tap("加入");
        host.see("[蓝海贸易] [提交申请]");
        host.type("edit_organization_description", "想加入蓝海");
        host.tap("提交申请");
        host.see("[蓝海贸易] [上海市上海市浦东新区] [申请中]");
        host.back();
        host.tap("我的");
        host.tap("设置");
        host.tap("退出登录");
        host.tap("确定");
        host.type("edit_login_account", "bob");
        host.type("edit_login_password", "bob-pw");
        host.tap("rb_agree_agreement");
        host.tap("tv_login_btn");
        // the request's broadcast opens the join requests of 蓝海贸易
        host.see("[Carol]");
        host.tap("Carol");
        host.tap("查看详情");
        host.expect(ContactJoinRequestActivity.class);
        host.see("[Carol] [13800000003]");
        host.back();
        host.back();
        switchTo("蓝海贸易");
        host.tap("通讯录");
        host.tap("通讯录管理");
        host.see("[入职申请] [1]");
        host.waitFor(() -> host.dialog() == null);
        host.tap("rlJoinHandle");
        host.see("[Carol] [13800000003]");
        host.tap("同意");
        host.tap("tvAgreeAction");
        toast("加入成功");
        host.back();
        host.back();
        host.tap("组织架构");
        host.see("[蓝海贸易] [Bob] [总经理] [编辑] [Carol]");
    }

    @Test
    public void createOrganizationThenInviteColleagues() throws Exception {
        login("carol");
        host.tap("通讯录");
        host.tap("创建组织");
        host.expect(CreateOrganizationActivity.class);
        host.see("[组织名称] [Carol的组织] [组织简称] [组织标志] [组织简介] [0/300] [创建] [加入已有组织]");
        host.tap("创建");
        toast("请输入组织简称");
        host.type("edit_organization_name", "示例科技");
        host.type("edit_organization_short_name", "示例");
        host.tap("创建");
        toast("该组织名称已存在");
        host.type("edit_organization_name", "卡罗工作室");
        host.tap("创建");
        host.see("[组织创建成功]");
        host.tap("邀请同事");
        host.expect(ContactAddStaffActivity.class);
        // the page adds staff to the new organization
        host.tap("通过手机号添加");
        host.type("etMemberName", "Dave");
        host.type("etMemberPhone", "13900000011");
        host.tap("btnSaveMember");
        toast("添加成功");
    }

    @Test
    public void noOrganizationPageOpensCreation() throws Exception {
        login("carol");
        host.start(".organization.NoOrganizationActivity");
        host.see("[示例生态平台] [退出] [创建组织]");
        host.tap("创建组织");
        host.expect(CreateOrganizationActivity.class);
    }

    @Test
    public void otherAndMyOrganizations() throws Exception {
        login("bob");
        host.start(".organization.OtherOrganizationListActivity");
        host.see("[其他组织(1)] [蓝海贸易] [组织架构]");
        host.start(".main.activity.BelongOrganizeActivity");
        host.see("[示例科技] [002] [开发工程师] [前端组] [蓝海贸易] [001] [总经理] [暂无部门]");
    }

    @Test
    public void myOrganizationsFromHomePage() throws Exception {
        login("bob");
        for (String name : new String[] {"鲸落影业", "远帆科技"}) {
            host.tap("通讯录");
            host.tap("创建组织");
            host.type("edit_organization_name", name);
            host.type("edit_organization_short_name", name.substring(0, 2));
            host.tap("创建");
            host.see("[组织创建成功]");
            host.tap("跳过");
        }
        switchTo("Bob");
        host.tap("通讯录");
        host.tap("个人主页");
        // the home page shows three of the four, the whole list opens from allLayout
        host.see("[我的组织(4)]");
        host.tap("allLayout");
        host.see("[我的组织(4)] [示例科技] [蓝海贸易] [鲸落影业] [远帆科技]");
    }

    @Test
    public void switchFromWebPageWithRightItems() throws Exception {
        login("bob");
        // a board's page opens so (KanbanAdapter; the boards are not among this build's tabs)
        CommonWebActivity.startWithRightItems(host.top(), "看板", "http://127.0.0.1:" + host.server.getHttpPort() + "/todo", true);
        host.settle(300);
        host.tap("ivSwitchOrganization");
        host.see("[示例科技]");
        host.tap("蓝海贸易");
        host.waitFor(() -> host.dialog() == null);
        host.back();
        host.tap("通讯录");
        host.see("[蓝海贸易] [通讯录管理]");
    }

    @Test
    public void organizationCenter() throws Exception {
        login("alice");
        host.tap("通讯录");
        host.see("[通讯录管理]");
        host.start(".organization.OrganizationCenterActivity");
        host.see("[组织中心] [组织信息] [组织主页] [角色管理] [应用订单] [组织动态]");
        host.tap("组织动态");
        assertTrue(host.top() instanceof com.teldadex.zhihui.main.activity.SentDynamicActivity);
        host.back();
        host.tap("组织信息");
        assertTrue(host.top() instanceof com.teldadex.zhihui.organization.OrganizationDetailsActivity);
    }
}
