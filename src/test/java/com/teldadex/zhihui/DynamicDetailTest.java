package com.teldadex.zhihui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.TextView;

import com.ixtero.android.sdk.msg.RawImClient;
import com.ixtero.android.protocol.packet.SendPacket;
import com.ixtero.android.net.data.SparsePropertyData;
import com.teldadex.zhihui.common.ui.VideoPlayerActivity;
import com.teldadex.zhihui.main.activity.DynamicDetailActivity;
import com.teldadex.zhihui.main.activity.DynamicReplyActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Scanner;
import java.util.UUID;

/**
 * A post's detail (seed post 3 of 示例科技, liked by alice and bob): its comments, the replies under
 * a comment, likes, its video, and the detail opened from a broadcast item's route.
 */
@Config(qualifiers = "w411dp-h891dp")
@RunWith(RobolectricTestRunner.class)
public class DynamicDetailTest {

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

    /** The organization's home page (contacts tab, its logo), then the post's 评论: its detail with the comment box. */
    private void openPostToComment(String account) throws InterruptedException {
        host.agreeAndLogin(account, account + "-pw");
        host.see("[通讯录]");
        host.tap("通讯录");
        host.tap("logo_organization");
        host.see("[示例科技年会圆满结束]");
        host.tap("llCommentLayout");
        host.waitFor(() -> host.top() instanceof DynamicDetailActivity);
        host.see("[暂无评论]");
    }

    private void toast(String text) throws InterruptedException {
        host.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void commentReplyAndLike() throws Exception {
        openPostToComment("alice");
        host.type("etCommentContent", "恭喜恭喜");
        host.tap("tvSendComment");
        host.see("[评论(1)] [Alice] [恭喜恭喜]");
        host.tap("tvCommentReply");
        host.type("etCommentContent", "谢谢");
        host.tap("tvSendComment");
        host.see("[1条回复]");
        host.tap("1条回复");
        host.waitFor(() -> host.top() instanceof DynamicReplyActivity);
        host.see("[全部回复(1)]");
        host.see("[谢谢]");
        // the reply's own 回复 (the comment's comes first): the new reply names the one it answers
        ArrayList<View> replies = new ArrayList<>();
        host.top().getWindow().getDecorView().findViewsWithText(replies, "回复", View.FIND_VIEWS_WITH_TEXT);
        replies.get(replies.size() - 1).performClick();
        host.waitFor(() -> host.dialog() != null);
        host.type("etCommentContent", "不客气");
        host.tap("tvSendComment");
        host.see("[全部回复(2)]");
        host.see("[回复@Alice：不客气]");
        host.tap("close_reply");
        host.waitFor(() -> host.top() instanceof DynamicDetailActivity);
        host.see("[2条回复]");
        host.tap("llLikeLayout");
        host.see("[点赞(1)]");
        host.tap("llLikeLayout");
        host.see("[已赞(2)]");
        // the comment goes with its replies: the post opened again has none
        host.tap("删除");
        host.tap("确定");
        host.waitFor(() -> !host.screen().contains("恭喜恭喜"));
        host.back();
        host.tap("llCommentLayout");
        host.waitFor(() -> host.top() instanceof DynamicDetailActivity);
        host.see("[暂无评论]");
        host.see("[评论(0)]");
    }

    @Test
    public void emptyCommentIsNotSent() throws Exception {
        openPostToComment("bob");
        host.tap("tvSendComment");
        toast("请输入评论内容");
        host.type("etCommentContent", "   ");
        host.tap("tvSendComment");
        toast("请输入评论内容");
        host.back();
        host.see("[评论(0)]");
    }

    /** A post of the token's account, sent to the server's article API (PATH under article/); its id. */
    private long article(String token, String path, String json) throws Exception {
        HttpURLConnection http = (HttpURLConnection) new URL(host.server.getAuthUrl() + "ucloud-cmsfront/article/" + path).openConnection();
        http.setDoOutput(true);
        http.setRequestProperty("token", token);
        http.setRequestProperty("Content-Type", "application/json");
        http.getOutputStream().write(json.getBytes(StandardCharsets.UTF_8));
        try (Scanner body = new Scanner(http.getInputStream(), "UTF-8").useDelimiter("\\A")) {
            return new JSONObject(body.next()).getLong("result");
        }
    }

    /** Emoji codes of a forward and of its original show as their images in the forward's detail. */
    @Test
    public void emojiOfForwardAndOriginalShowAsImages() throws Exception {
        long forward;
        try (RawImClient alice = new RawImClient(host.server, "alice", "alice-pw")) {
            long id = article(alice.token, "v3.1.0/add", "{\"articleType\":0,\"articleContent\":\"好消息[微笑]\",\"channelId\":701}");
            forward = article(alice.token, "v3.1.3/forwardArticle", "{\"orignArticleId\":" + id + ",\"articleContent\":\"转[鼓掌]\"}");
        }
        host.agreeAndLogin("bob", "bob-pw");
        host.see("[通讯录]");
        host.start(".main.activity.DynamicDetailActivity articleId=" + forward);
        host.see("[转[鼓掌]] [@Alice: 好消息[微笑]]");
        for (int id : new int[] {R.id.tvDynamicContent, R.id.tvOrignArticleContent}) {
            Spanned text = (Spanned) ((TextView) host.top().findViewById(id)).getText();
            assertEquals(1, text.getSpans(0, text.length(), ImageSpan.class).length);
        }
    }

    /** The user leaves the detail before its answer comes: the answer finds the screen gone. */
    @Test
    public void detailLeftBeforeItsAnswer() throws Exception {
        host.agreeAndLogin("bob", "bob-pw");
        host.see("[通讯录]");
        Robolectric.buildActivity(DynamicDetailActivity.class, new Intent().putExtra("articleId", "3")).create().destroy();
        host.settle(1000);
        host.see("[通讯录]");
    }

    /** alice posts a video and sends bob a broadcast with its address; its 查看详情 opens the detail, which plays it. */
    @Test
    public void broadcastOpensDetailWithVideo() throws Exception {
        try (RawImClient alice = new RawImClient(host.server, "alice", "alice-pw")) {
            long id = article(alice.token, "v3.1.0/add", "{\"articleType\":2,\"articleContent\":\"发布会视频\",\"channelId\":701,"
                    + "\"mediaPath\":\"/ucloud-cmsfront/article/file/launch.mp4\"}");
            SparsePropertyData props = new SparsePropertyData();
            props.setInt(0, 0);
            props.setString(1, "bob");
            props.setString(2, "alice");
            props.setLong(7, System.currentTimeMillis());
            props.setInt(8, 11);
            props.setString(9, "发布会视频");
            props.setString(10, "{\"theme\":\"Alice的动态\",\"url\":\"" + host.server.getAuthUrl() + "dynamic?articleId=" + id + "\"}");
            props.setString(11, UUID.randomUUID().toString());
            alice.send(7, 1, new SendPacket().put(props));
            alice.props(7, 1);
        }
        host.agreeAndLogin("bob", "bob-pw");
        host.see("[Alice]");
        host.tap("Alice");
        host.tap("查看详情");
        host.waitFor(() -> host.top() instanceof DynamicDetailActivity);
        host.see("[发布会视频] [评论(0)]");
        host.tap("ivPlayVideo");
        host.waitFor(() -> host.top() instanceof VideoPlayerActivity);
        assertTrue(host.screen().contains("VideoPlayerActivity"));
    }
}
