/*
 * Screen with a single invite button that shares a WeChat web-page message built from the
 * signed-in account. onCreate sets the layout, then initView sets up the toolbar and connects the
 * button to onClick. On a click, the code checks that WeChat is installed, looks up the user's
 * display name, builds the invitation link and hands the message to the share helper.
 */
package com.teldadex.zhihui.contact.activity;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.teldadex.sdk.uikit.CurrentAccount;
import com.teldadex.sdk.uikit.cache.UcUserInfoCache;
import com.teldadex.sdk.uikit.common.activity.UI;
import com.teldadex.sdk.uikit.model.ToolBarOptions;
import com.teldadex.zhihui.R;
import com.teldadex.zhihui.utils.WeChatShareHelper;
import com.tencent.liteav.GlobalToastUtils;

@Route(path = "/app/InviteFriendsActivity")
public class InviteFriendsActivity extends UI implements View.OnClickListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_friends);
        initView();
    }

    private void initView() {
        ToolBarOptions t = new ToolBarOptions();
        t.title = " ";
        setToolBar(R.id.toolbar, t);
        findView(R.id.tvInviteFriend).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        WeChatShareHelper helper = WeChatShareHelper.getInstance(this);
        // Returns early with a toast when WeChat is missing, so no message is built and nothing is
        // shared.
        if (!helper.isWeChatInstalled(this)) {
            GlobalToastUtils.showNormalShort("您还未安装微信App");
            return;
        }
        String uuid = CurrentAccount.getAccount();
        // The display name is used twice: in the message title and, after encoding, in the link.
        String name = UcUserInfoCache.getInstance().getUserDisplayName(uuid);

        // The link is made of the server host on port 7080, the user id, type=register and the
        // display name. Only the name goes through Uri.encode, so spaces or Chinese characters in
        // it cannot break the query string, while uuid is inserted as is.
        WeChatShareHelper.ShareMessage content = (WeChatShareHelper.ShareMessage) helper.createWebPageMessage(name + "邀请您加入星桥平台", "高效跨组织沟通，覆盖全工程产业数字化应用体系，彻底打破数据孤岛!", "http://" + CurrentAccount.getServerHost() + ":7080/#/invite/join?userId=" + uuid + "&type=register&userName=" + Uri.encode(name), R.drawable.ic_launcher);
        helper.share(content, 0);
    }
}
