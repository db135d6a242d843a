/*
 * Drives the contacts tab's administration screens end to end through AppHost, tapping visible
 * text or view ids and asserting on screen text and toasts. Before each test the host is started,
 * the app launched and alice logged in, and the test begins on the contacts tab with 组织架构 in view;
 * the host is closed after it. The helpers openDepart, pickFirstDepart and pickDuty hold the
 * repeated walks through the department tree, the department picker and the duty picker, and each
 * expects the screen the previous step left open.
 */
package com.teldadex.zhihui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.ImageView;

import com.teldadex.zhihui.contact.activity.ContactAddStaffActivity;
import com.teldadex.zhihui.contact.activity.ContactQRCodeActivity;
import com.teldadex.zhihui.contact.activity.SelectedDepartListActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * The department and staff administration jobs of the contacts tab, from the launcher: alice, the
 * seeded organization's admin, walks and edits the department tree and administers its staff.
 */
@Config(qualifiers = "w411dp-h891dp")
@RunWith(RobolectricTestRunner.class)
public class ContactAdminTest {

    /**
     * JUnit makes a new test instance per test method, so each test gets its own AppHost.
     */
    private final AppHost host = new AppHost();

    @Before
    public void start() throws Exception {
        // The order matters: the host is started before the app is launched, and login needs the
        // launched app's screens.
        host.start(0);
        host.launch();
        host.agreeAndLogin("alice", "alice-pw");
        // Login finishes after the call returns, so the test waits for the tab bar before tapping
        // 通讯录; an earlier tap would find no such view.
        host.waitFor(() -> host.screen().contains("[通讯录]"));
        host.tap("通讯录");
        // Checked so every test starts from the same root of the contacts tab.
        host.see("[组织架构]");
    }

    @After
    public void stop() {
        // Runs even when a test fails, so a later test never meets this test's host.
        host.close();
    }

    /**
     * Waits for the latest toast to read exactly the text; if the wait ends without it, the
     * assertion fails and shows the toast actually seen.
     */
    private void toast(String text) throws InterruptedException {
        host.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }

    /** Opens a department of the tree: 组织架构, then each name in turn. */
    private void openDepart(String... names) throws InterruptedException {
        // With no names the walk stops at the organization's own level, where 新建部门 and 添加员工 are
        // offered.
        host.tap("组织架构");
        for (String name : names) {
            // Each level is loaded after the previous tap, so the row is awaited before it is
            // tapped.
            host.see("[" + name + "]");
            host.tap(name);
        }
    }

    /** In SelectDepartActivity: into the organization's level, then checks its first department (研发部). */
    private void pickFirstDepart() throws InterruptedException {
        // Precondition: the picker is open with nothing checked; the count label proves both.
        host.see("[已选择: 0 项]");
        host.tap("llRootLayout");
        // Checks the first department of the organization's level, which raises the count from 0
        // to 1 below.
        host.tap("cbSelectBox");
        host.see("[已选择: 1 项]");
    }

    /** In SelectDutyActivity: checks the duty and confirms. */
    private void pickDuty(String duty) throws InterruptedException {
        host.see("[" + duty + "]");
        host.tap(duty);
        // Confirming returns to the form that opened the picker.
        host.tap("tvCheckListConfirm");
    }

    @Test
    public void departmentTreeShowsDepartmentsAndStaffWithDuty() throws Exception {
        openDepart("研发部");
        // 研发部 lists its sub-department 前端组 and its own member Alice.
        host.see("[前端组] [Alice]");
        host.tap("前端组");
        // a member's row shows its duty, also where a department's row was before
        host.see("[Bob] [开发工程师]");
        // Tapping the organization's name goes back to the top level with its two departments.
        host.tap("示例科技");
        host.see("[研发部] [运营部]");
        // the server gone, a level opened says that it could not be read
        host.server.stop();
        host.tap("研发部");
        // The level could not be read, so the failure toast is the only outcome checked.
        toast("请求失败，请检查网络");
    }

    @Test
    public void newDepartmentUnderPickedParent() throws Exception {
        openDepart();
        host.tap("新建部门");
        host.type("edit_department_name", "测试部");
        host.tap("ll_select_depart");
        pickFirstDepart();
        host.tap("tvDepartNumber");
        // tvDepartNumber opens the list of what was picked, where the single pick must be 研发部.
        host.expect(SelectedDepartListActivity.class);
        host.see("[已选部门] [研发部]");
        host.tap("tvCheckListConfirm");
        // Closing the picker fills the form's 上级部门 field, checked next.
        host.tap("tvDepartConfirm");
        host.see("[上级部门] [研发部]");
        host.tap("but_save_department");
        toast("新建部门成功");
        // After saving, the organization level is shown again; the new department sits under 研发部,
        // beside the existing 前端组.
        host.see("[运营部]");
        host.tap("研发部");
        host.see("[前端组] [测试部]");
    }

    @Test
    public void editAndDeleteDepartment() throws Exception {
        openDepart("运营部");
        host.see("[编辑部门]");
        host.tap("编辑部门");
        host.type("edit_department_name", "市场部");
        host.tap("but_save_department");
        toast("部门更新成功");
        host.see("[研发部] [市场部]");
        host.tap("市场部");
        host.see("[编辑部门]");
        host.tap("编辑部门");
        host.tap("tvRemoveDepart");
        toast("部门删除成功");
        // The list is refreshed after the toast, so the removed row is awaited; the assertion's
        // message is the whole screen.
        host.waitFor(() -> !host.screen().contains("市场部"));
        assertFalse(host.screen(), host.screen().contains("市场部"));
    }

    @Test
    public void addStaffDirectlyWithDepartmentAndDuty() throws Exception {
        openDepart("研发部");
        host.tap("添加员工");
        host.tap("通过手机号添加");
        host.type("etMemberName", "Dave");
        host.type("etMemberPhone", "13900000011");
        host.tap("rlChooseDepartAction");
        pickFirstDepart();
        host.tap("tvDepartConfirm");
        host.tap("rlChooseJobAction");
        pickDuty("开发工程师");
        // Both picks have reached the form before it is saved.
        host.see("[研发部] [职务] [开发工程师]");
        host.tap("btnSaveMember");
        toast("添加成功");
        // the level shows the new member at once
        host.back();
        host.see("[Dave] [开发工程师]");
    }

    @Test
    public void inviteStaffByMessage() throws Exception {
        openDepart();
        host.tap("添加员工");
        host.tap("短信邀请");
        host.type("etStaffName", "Erin");
        host.type("etStaffPhone", "13900000012");
        host.tap("tvConfirmInvite");
        toast("邀请短信已发送");
        // After sending, the app returns to the chooser of ways to add staff.
        host.expect(ContactAddStaffActivity.class);
    }

    @Test
    public void inviteQrCodeShowsTheServersCode() throws Exception {
        openDepart();
        host.tap("添加员工");
        host.tap("二维码邀请");
        host.expect(ContactQRCodeActivity.class);
        ImageView code = host.top().findViewById(R.id.ivQRCode);
        // The view is shown before its code arrives, so the drawable is awaited.
        host.waitFor(() -> code.getDrawable() != null);
        assertNotNull(code.getDrawable());
        host.see("[扫描二维码加入]");
    }

    @Test
    public void agreeJoinRequestIntoDepartmentAndDuty() throws Exception {
        host.tap("通讯录管理");
        // One pending join request is counted on entry.
        host.see("[入职申请] [1]");
        // A dialog can be open on arrival; the tap waits until none is showing so it reaches the
        // row.
        host.waitFor(() -> host.dialog() == null);
        host.tap("rlJoinHandle");
        host.see("[Carol] [13800000003]");
        host.tap("同意");
        host.tap("rlRequestDepart");
        pickFirstDepart();
        host.tap("tvDepartConfirm");
        host.tap("rlRequestDuty");
        pickDuty("产品经理");
        host.tap("tvAgreeAction");
        toast("加入成功");
        // The handled request leaves the list, and the badge drops to 0 once back.
        host.see("[暂无数据]");
        host.back();
        host.see("[入职申请] [0]");
        host.back();
        openDepart("研发部");
        // Carol now belongs to the picked department with the picked duty.
        host.see("[Carol] [产品经理]");
    }

    @Test
    public void refuseJoinRequestWithReason() throws Exception {
        host.tap("通讯录管理");
        host.waitFor(() -> host.dialog() == null);
        host.tap("rlJoinHandle");
        host.see("[Carol]");
        host.tap("拒绝");
        // The refusal screen names the applicant before a reason is typed.
        host.see("[拒绝加入] [ ] [Carol]");
        host.type("etRefuseReason", "暂不招聘");
        host.tap("tvRefuseCommit");
        host.see("[入职申请] [ ] [暂无数据]");
        host.back();
        host.see("[入职申请] [0]");
    }

    @Test
    public void updateAndRemoveStaffMember() throws Exception {
        openDepart("研发部", "前端组");
        host.see("[Bob]");
        host.tap("编辑");
        host.see("[开发工程师] [角色] [普通员工]");
        host.tap("rlDutyLayout");
        pickDuty("产品经理");
        host.type("etStaffEmail", "bob@stub.local");
        host.type("etDutyOut", "前端负责人");
        host.tap("tvSaveStaffInfo");
        toast("员工信息更新成功");
        // The list joins the member's duties with commas; the editor below joins them with a
        // slash.
        host.see("[Bob] [产品经理,开发工程师]");
        host.tap("编辑");
        host.see("[产品经理/开发工程师] [角色] [普通员工] [bob@stub.local] [前端负责人]");
        host.tap("tvRemoveStaff");
        // Removal asks for confirmation first.
        host.tap("确定");
        toast("移除成功");
        host.see("[前端组] [暂无数据]");
    }

    @Test
    public void jobPostsAddEditDelete() throws Exception {
        host.tap("通讯录管理");
        host.tap("rlJobAdmin");
        // The two seeded posts each have 编辑 and 删除 actions.
        host.see("[产品经理] [编辑] [删除] [开发工程师]");
        host.tap("新增岗位");
        host.type("input_dialog_edit", "测试工程师");
        host.tap("input_dialog_positive");
        toast("新增岗位成功");
        host.see("[测试工程师]");
        host.tap("编辑");
        host.type("input_dialog_edit", "产品总监");
        host.tap("input_dialog_positive");
        host.see("[产品总监] [编辑]");
        host.tap("删除");
        host.see("确定要删除 <产品总监> 岗位吗?");
        host.tap("确定");
        toast("岗位删除成功");
        assertFalse(host.screen(), host.screen().contains("产品总监"));
    }

    @Test
    public void organizationBaseInfoSaved() throws Exception {
        host.tap("通讯录管理");
        host.tap("rlBaseInfoSetting");
        host.see("[示例科技] [示例]");
        host.type("etOrganizeName", "示例集团");
        host.tap("tvSaveBaseInfo");
        host.see("[基本信息设置]");
        host.tap("rlBaseInfoSetting");
        host.see("[示例集团] [示例]");
    }

    @Test
    public void harmlessMistakesAreRefused() throws Exception {
        openDepart();
        host.tap("新建部门");
        host.tap("but_save_department");
        toast("请输入部门名称");
        host.back();
        host.tap("添加员工");
        host.tap("通过手机号添加");
        host.tap("btnSaveMember");
        toast("请输入员工姓名");
        host.type("etMemberName", "Dave");
        host.type("etMemberPhone", "12345");
        host.tap("btnSaveMember");
        toast("手机号码格式错误");
        host.back();
        host.tap("短信邀请");
        host.tap("tvConfirmInvite");
        toast("您有未填写完成的员工信息！");
        host.type("etStaffName", "Erin");
        host.type("etStaffPhone", "1390000");
        host.tap("tvConfirmInvite");
        toast("填写的手机号格式错误,请检查");
        // Three backs leave the invite form for the chooser, the organization level and the
        // contacts tab, where 通讯录管理 is.
        host.back();
        host.back();
        host.back();
        host.tap("通讯录管理");
        host.tap("rlJobAdmin");
        host.see("[产品经理]");
        host.tap("新增岗位");
        host.tap("input_dialog_positive");
        toast("请输入岗位名称");
        // A name equal to an existing post is refused.
        host.type("input_dialog_edit", "产品经理");
        host.tap("input_dialog_positive");
        toast("该岗位已经存在");
        host.back();
        host.tap("rlBaseInfoSetting");
        host.see("[示例科技]");
        // An emptied name is refused on save.
        host.type("etOrganizeName", "");
        host.tap("tvSaveBaseInfo");
        toast("请输入组织名称");
    }
}
