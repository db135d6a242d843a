package com.teldadex.sdk.uikit.session.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teldadex.sdk.uikit.R;
import com.teldadex.sdk.uikit.session.SessionCustomization;
import com.teldadex.sdk.uikit.session.fragment.MessageFragment;
import com.teldadex.sdk.uikit.util.ScreenUtil;
import com.ixtero.android.message.SenderNickCache;
import com.ixtero.android.message.ServiceOnlineSessionManager;
import com.ixtero.android.sdk.InvocationFuture;
import com.ixtero.android.sdk.RequestCallbackWrapper;
import com.ixtero.android.sdk.UcSTARSDKClient;
import com.ixtero.android.sdk.msg.constant.SessionTypeEnum;
import com.ixtero.android.sdk.msg.model.IMMessage;
import com.ixtero.android.sdk.serviceonline.ServiceOnlineService;
import com.ixtero.android.sdk.serviceonline.model.SessionResponse;
import com.tencent.liteav.GlobalToastUtils;

/**
 * The chat screen of an online-service session. Its quick menu (MessageMenuFragment) reports the
 * chosen entry here, which is sent as a text message. The tool bar ends the session: the agent who
 * owns it stops it, anyone else in it (the customer, an invited agent) quits it.
 */
public class OnLineMessageActivity extends MessageActivity {

    private MessageFragment messageFragment;

    public static void start(Context context, String sessionId, SessionCustomization customization, IMMessage anchor) {
        context.startActivity(intent(context, OnLineMessageActivity.class, sessionId, SessionTypeEnum.ServiceOnline, customization, anchor));
    }

    // the catalog keeps the service's name for its session
    @Override
    protected String getSessionTitle() {
        String name = SenderNickCache.get().getNick(sessionId);
        return TextUtils.isEmpty(name) ? super.getSessionTitle() : name;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ServiceOnlineService service = UcSTARSDKClient.getService(ServiceOnlineService.class);
        if (ServiceOnlineSessionManager.get().isOwnerSession(sessionId)) {
            addTextButton(R.string.service_session_stop, v -> end(service.stopServiceSession(sessionId)));
        } else {
            addTextButton(R.string.service_session_quit, v -> end(service.quitServiceSession(sessionId)));
        }
    }

    private void addTextButton(int textId, View.OnClickListener listener) {
        LinearLayout bar = findViewById(R.id.toolbar_buttons);
        TextView button = new TextView(this);
        button.setText(textId);
        int padding = ScreenUtil.dip2px(this, 8);
        button.setPadding(padding, padding, padding, padding);
        button.setOnClickListener(listener);
        bar.addView(button);
    }

    /** Once the server has ended it, the session is marked ended here: the input refuses to send. */
    private void end(InvocationFuture<SessionResponse> request) {
        request.setCallback(new RequestCallbackWrapper<SessionResponse>() {
            @Override
            public void onResult(int code, SessionResponse response, Throwable exception) {
                if (response != null && response.getCode() == 0) {
                    ServiceOnlineSessionManager.get().setSessionEnd(sessionId, sessionId);
                    GlobalToastUtils.showNormalShort(R.string.service_session_done);
                } else if (response != null && !TextUtils.isEmpty(response.getMsg())) {
                    GlobalToastUtils.showNormalShort(response.getMsg());
                } else {
                    GlobalToastUtils.showNormalShort(R.string.online_service_fail);
                }
            }
        });
    }

    @Override
    protected MessageFragment createFragment() {
        messageFragment = new MessageFragment();
        return messageFragment;
    }

    public void onMenuSelected(int position) {
        String[] names = getResources().getStringArray(com.teldadex.sdk.uikit.ArrayRes.menu_names);
        messageFragment.sendMessage2(com.ixtero.android.sdk.msg.MessageBuilder.createTextMessage(sessionId, SessionTypeEnum.ServiceOnline, names[position]));
    }
}
