package com.teldadex.zhihui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.blankj.rxbus.RxBus;
import com.teldadex.zhihui.main.activity.DynamicDetailActivity;
import com.teldadex.zhihui.main.activity.MainActivity;
import com.teldadex.zhihui.main.activity.SentDynamicActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * The news feed's forwarding and the news about me from the launcher: bob forwards a post of his sent
 * posts (the share dialog's 分享到动态) with an @ of Alice, which alice finds among her news with its
 * unread count; a forward whose original is deleted is not forwarded again.
 */
@Config(qualifiers = "w411dp-h891dp")
@RunWith(RobolectricTestRunner.class)
public class DynamicNewsTest {

    private final AppHost host = new AppHost();

    @Before
    public void start() throws Exception {
        MainActivity.unReadCount = null;
        host.start(0);
        host.launch();
        host.agreeAndLogin("bob", "bob-pw");
        host.see("[通讯录]");
    }

    @After
    public void stop() {
        host.close();
    }

    /** From bob's sent posts, the share dialog of the first (newest) one opens the forward screen. */
    private void forwardFirstSentPost(String text) throws InterruptedException {
        host.start(".main.activity.SentDynamicActivity");
        host.see("[新版本的测试通过了]");
        host.tap("llShareLayout");
        host.tap("分享到动态");
        host.type("etDynamicContent", text);
    }

    @Test
    public void forwardWithMentionIsNewsAboutAlice() throws Exception {
        forwardFirstSentPost("转给大家看看");
        host.see("[@Bob] [新版本的测试通过了] [分享到：当前个人]");
        host.tap("imageAit");
        host.tap("组织架构");
        host.tap("研发部");
        host.tap("Alice");
        host.tap("确定(1)");
        host.tap("tvReleaseAction");
        host.waitFor(() -> host.top() instanceof SentDynamicActivity);
        host.back();
        host.tap("我的");
        host.tap("设置");
        host.tap("退出登录");
        host.tap("确定");
        host.type("edit_login_account", "alice");
        host.type("edit_login_password", "alice-pw");
        host.tap("rb_agree_agreement");
        host.tap("tv_login_btn");
        host.waitFor(() -> host.top() instanceof MainActivity && MainActivity.unReadCount.getUnReadMessageCount() == 1);
        assertEquals(1, MainActivity.unReadCount.getUnReadMessageCount());
        host.start(".main.activity.DynamicNewsActivity");
        host.see("[@我的] [评论] [赞] [Bob]");
        host.see("[@Alice转给大家看看] [@Bob] [@Alice转给大家看看] [没有更多了]");
        host.tap("llShowDynamic");
        host.waitFor(() -> host.top() instanceof DynamicDetailActivity);
        host.see("[@Bob: 新版本的测试通过了]");
        // the feed's unread bar asks for this as it opens the news: they are read then
        RxBus.getDefault().post("", "clear_dynamic_number");
        host.waitFor(() -> MainActivity.unReadCount.getUnReadMessageCount() == 0);
        assertEquals(0, MainActivity.unReadCount.getUnReadMessageCount());
    }

    @Test
    public void forwardOfADeletedOriginalIsRefused() throws Exception {
        forwardFirstSentPost("再转一次");
        host.tap("tvReleaseAction");
        host.waitFor(() -> host.top() instanceof SentDynamicActivity);
        // the list still shows the original first: bob deletes it
        host.tap("更多");
        host.tap("删除");
        host.tap("确定");
        host.waitFor(() -> !host.screen().contains("新版本的测试通过了"));
        host.back();
        host.start(".main.activity.SentDynamicActivity");
        host.see("[再转一次]");
        host.tap("llShareLayout");
        host.tap("分享到动态");
        host.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("不可转发已删除的动态", ShadowToast.getTextOfLatestToast());
        host.expect(SentDynamicActivity.class);
    }
}
