package com.teldadex.zhihui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sun.net.httpserver.HttpServer;
import com.teldadex.sdk.uikit.AppConfig;
import com.teldadex.zhihui.main.activity.HomePageActivity;
import com.teldadex.zhihui.main.activity.MainActivity;
import com.teldadex.zhihui.main.activity.ReleaseDynamicActivity;
import com.teldadex.zhihui.main.activity.SentDynamicActivity;
import com.teldadex.zhihui.main.adapter.DynamicAdapter;
import com.teldadex.zhihui.main.model.DynamicModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * The news feed jobs from the launcher: the dynamics tab paging through the organization's posts,
 * posting with a picture and an @ as the identity chosen, home pages and the organization's sent posts, and
 * an empty post refused. The seed (dynamics.json) has five posts of 示例科技 by bob, alice and the
 * organization, and a video of alice's; alice administers 示例科技.
 */
@Config(qualifiers = "w411dp-h891dp")
@RunWith(RobolectricTestRunner.class)
public class DynamicsTest {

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

    private void openFeed(String account) throws InterruptedException {
        host.agreeAndLogin(account, account + "-pw");
        host.waitFor(() -> host.top() instanceof MainActivity);
        host.tap("动态");
    }

    private DynamicAdapter rows(int list) {
        return (DynamicAdapter) ((RecyclerView) host.top().findViewById(list)).getAdapter();
    }

    /** A text post of the account's, made by another client of it through the server's API. */
    private void post(String account, String text) throws Exception {
        String base = "http://127.0.0.1:" + server();
        HttpURLConnection login = (HttpURLConnection) new URL(base + "/token").openConnection();
        login.setDoOutput(true);
        login.getOutputStream().write(("grant_type=password&clienttype=2&username=" + account + "&password=" + account + "-pw").getBytes(StandardCharsets.UTF_8));
        String token;
        try (InputStream in = login.getInputStream()) {
            token = new String(in.readAllBytes(), StandardCharsets.UTF_8).replaceAll(".*\"access_token\":\"([^\"]*)\".*", "$1");
        }
        HttpURLConnection add = (HttpURLConnection) new URL(base + "/ucloud-cmsfront/article/v3.1.0/add").openConnection();
        add.setDoOutput(true);
        add.setRequestProperty("token", token);
        add.getOutputStream().write(("{\"articleType\":0,\"articleContent\":\"" + text + "\"}").getBytes(StandardCharsets.UTF_8));
        assertEquals(200, add.getResponseCode());
    }

    private int server() {
        return host.server.getHttpPort();
    }

    @Test
    public void feedPagesThroughTheOrganizationsPosts() throws Exception {
        for (int i = 1; i <= 17; i++) {
            post("bob", "第" + i + "条");
        }
        openFeed("alice");
        // newest first: 20 of the 22 posts, each with its author, counts and like state
        host.see("[Bob] ");
        host.see("[第17条]");
        assertEquals(20, rows(R.id.rvDynamicList).getData().size());
        DynamicModel party = rows(R.id.rvDynamicList).getData().get(18);
        assertEquals("示例科技", party.getArticleAuthorName());
        assertEquals(3, party.getResourceList().size());
        assertTrue(party.isLikeStatus());
        assertEquals(2, party.getLikeNumber());
        // pulling up while the server can't be reached loads nothing; the next pull loads the last page
        AppConfig.setServerPort("1");
        host.pull(false);
        host.waitFor(() -> "网络错误，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
        AppConfig.setServerPort(String.valueOf(server()));
        // the list takes a pull again once its footer has closed
        host.settle(500);
        // pulling up loads the last page, pulling down a new post
        host.pull(false);
        host.waitFor(() -> rows(R.id.rvDynamicList).getData().size() == 22);
        assertEquals("大家好，我是前端组的Bob", rows(R.id.rvDynamicList).getData().get(20).getArticleContent());
        assertEquals(2, rows(R.id.rvDynamicList).getData().get(21).getArticleType());
        post("bob", "刷新出来的");
        host.pull(true);
        host.waitFor(() -> "刷新出来的".equals(rows(R.id.rvDynamicList).getData().get(0).getArticleContent()));
        assertEquals(20, rows(R.id.rvDynamicList).getData().size());
        host.see("[刷新出来的]");
        // a server there that answers without a body: the loaded posts stay, the next pull loads the rest
        HttpServer empty = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        empty.start();
        AppConfig.setServerPort(String.valueOf(empty.getAddress().getPort()));
        ShadowToast.reset();
        host.pull(false);
        host.waitFor(() -> "网络错误，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
        empty.stop(0);
        assertEquals(View.VISIBLE, host.top().findViewById(R.id.rvDynamicList).getVisibility());
        AppConfig.setServerPort(String.valueOf(server()));
        host.settle(500);
        host.pull(false);
        host.waitFor(() -> rows(R.id.rvDynamicList).getData().size() == 23);
        assertEquals(23, rows(R.id.rvDynamicList).getData().size());
    }

    @Test
    public void postWithPictureAsPersonSeenByAnotherUser() throws Exception {
        openFeed("alice");
        host.start(".main.activity.ReleaseDynamicActivity");
        // alice administers 示例科技: she may post as it, and picks herself instead
        host.see("[发布主体：当前组织]");
        host.type("etDynamicContent", "团建照片");
        // @ bob, picked from the organization's departments
        host.tap("imageAit");
        host.tap("tvSelectDepart");
        host.tap("研发部");
        host.tap("前端组");
        host.tap("Bob");
        host.tap("确定(1)");
        host.see("[@Bob团建照片]");
        host.device("picture", "ivSelectImage");
        host.tap("tvSelectRole");
        host.tap("当前个人");
        host.tap("tvSave");
        host.see("[发布主体：当前个人]");
        host.tap("tvReleaseAction");
        host.waitFor(() -> host.top() instanceof MainActivity);
        host.pull(true);
        host.see("[Alice] ");
        host.see("[@Bob团建照片]");

        host.tap("我的");
        host.tap("设置");
        host.tap("退出登录");
        host.tap("确定");
        host.type("edit_login_account", "bob");
        host.type("edit_login_password", "bob-pw");
        host.tap("rb_agree_agreement");
        host.tap("tv_login_btn");
        host.waitFor(() -> host.top() instanceof MainActivity);
        // the mention is news for bob: his feed's tab and the bar over the feed count it
        host.see("[动态(1)]");
        host.tap("动态(1)");
        host.see("[@Bob团建照片]");
        host.waitFor(() -> host.top().findViewById(R.id.llDynamicTipsLayout).getVisibility() == View.VISIBLE);
        assertTrue(((TextView) host.top().findViewById(R.id.tvDynamicTips)).getText().toString().startsWith("1"));
        DynamicModel mine = rows(R.id.rvDynamicList).getData().get(0);
        assertEquals("alice", mine.getArticleAuthorId());
        assertEquals(0, mine.getArticleAuthorType());
        assertEquals(1, mine.getResourceList().size());
        ViewGroup grid = ((RecyclerView) host.top().findViewById(R.id.rvDynamicList)).getChildAt(0).findViewById(R.id.rvGridImage);
        assertEquals(View.VISIBLE, grid.getVisibility());
        assertEquals(1, grid.getChildCount());
    }

    @Test
    public void homePagesAndTheOrganizationsSentPosts() throws Exception {
        openFeed("alice");
        host.see("[新版本的测试通过了]");
        // bob's avatar on his post: his page with his two posts
        host.tap("ivDynamicHeadImage");
        host.waitFor(() -> host.top() instanceof HomePageActivity);
        host.see("[个人主页] [Bob]");
        host.see("[TA的组织(2)]");
        assertEquals(2, rows(R.id.recycler_view).getData().size());
        assertEquals("大家好，我是前端组的Bob", rows(R.id.recycler_view).getData().get(1).getArticleContent());
        host.back();

        host.start(".organization.OrganizationCenterActivity");
        host.tap("组织主页");
        host.waitFor(() -> host.top() instanceof HomePageActivity);
        host.see("[组织主页] [示例科技] [暂无标签信息] [一家做通讯软件的公司] [0] [关注] [0] [粉丝] [1] [动态]");
        host.see("[示例科技年会圆满结束]");
        assertEquals(1, rows(R.id.recycler_view).getData().size());
        host.back();
        host.tap("组织动态");
        host.waitFor(() -> host.top() instanceof SentDynamicActivity);
        host.see("[示例科技年会圆满结束]");
        // alice wrote it: she deletes it
        host.tap("更多");
        host.tap("删除");
        host.tap("确定");
        host.waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, rows(R.id.rvSentDynamic).getData().size());
    }

    @Test
    public void emptyPostIsRefused() throws Exception {
        openFeed("alice");
        host.start(".main.activity.ReleaseDynamicActivity");
        host.tap("tvReleaseAction");
        // no text and no picture or video: nothing is sent
        assertEquals("请输入动态内容", ShadowToast.getTextOfLatestToast());
        // blanks only: the server refuses it; the screen stays with the text
        host.type("etDynamicContent", "   ");
        host.tap("tvReleaseAction");
        host.waitFor(() -> "动态发布失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("动态发布失败", ShadowToast.getTextOfLatestToast());
        host.expect(ReleaseDynamicActivity.class);
    }
}
