package com.teldadex.zhihui;

import static org.junit.Assert.assertEquals;

import com.blankj.utilcode.util.SPUtils;
import com.teldadex.zhihui.main.activity.WorkStatusActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * The agent's side of online customer service from the start command: the work status, the
 * workbench, invite and transfer.
 */
@Config(qualifiers = "w411dp-h891dp")
@RunWith(RobolectricTestRunner.class)
public class AgentServiceTest {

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

    /** The work status list with 未设置 added and selected; picking 忙碌 sets it on the server, which then lists it as selected. */
    @Test
    public void setsWorkStatus() throws Exception {
        host.agreeAndLogin("alice", "alice-pw");
        host.start(".main.activity.WorkStatusActivity");
        host.see("未设置");
        host.see("忙碌");
        host.tap("忙碌");
        host.waitFor(() -> !(host.top() instanceof WorkStatusActivity));
        assertEquals("设置成功!", ShadowToast.getTextOfLatestToast());
        host.start(".main.activity.WorkStatusActivity");
        host.see("忙碌");
        host.waitFor(() -> SPUtils.getInstance().getString("work_statusalice").contains("\"id\":\"2\""));
        assertEquals(true, SPUtils.getInstance().getString("work_statusalice").contains("\"name\":\"忙碌\""));
    }
}
