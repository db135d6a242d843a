package com.teldadex.sdk.uikit.session.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teldadex.sdk.uikit.R;
import com.teldadex.sdk.uikit.contact_selector.activity.ServiceSelectActivity;
import com.teldadex.sdk.uikit.contact_selector.activity.extra.Option;
import com.teldadex.sdk.uikit.session.SessionCustomization;
import com.teldadex.sdk.uikit.session.fragment.MessageFragment;
import com.teldadex.sdk.uikit.session.fragment.MessageMenuFragment;
import com.teldadex.sdk.uikit.util.ScreenUtil;
import com.ixtero.android.message.MessageDao;
import com.ixtero.android.message.SenderNickCache;
import com.ixtero.android.message.ServiceOnlineSessionManager;
import com.ixtero.android.sdk.InvocationFuture;
import com.ixtero.android.sdk.Observer;
import com.ixtero.android.sdk.RequestCallbackWrapper;
import com.ixtero.android.sdk.UcSTARSDKClient;
import com.ixtero.android.sdk.msg.MsgServiceObserve;
import com.ixtero.android.sdk.msg.constant.SessionTypeEnum;
import com.ixtero.android.sdk.msg.model.IMMessage;
import com.ixtero.android.sdk.msg.model.RecentContact;
import com.ixtero.android.sdk.serviceonline.ServiceOnlineService;
import com.ixtero.android.sdk.serviceonline.model.SessionResponse;
import com.ixtero.android.serviceonline.CooperateInfoImpl;
import com.tencent.liteav.GlobalToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The chat screen of an online-service session. The tool bar's menu button shows the session's
 * menu (MessageMenuFragment), which reports the chosen entry here.
 */
public class OnLineMessageActivity extends MessageActivity {

    private static final int REQUEST_INVITE = 701;
    private static final int REQUEST_TRANSFER = 702;

    private MessageMenuFragment menuFragment;

    // the title again once a message of the session has come (an invited agent's chat opens before its first)
    private final Observer<List<IMMessage>> titleObserver = messages -> {
        for (IMMessage message : messages) {
            if (sessionId.equals(message.getSessionId())) {
                setTitle(getSessionTitle());
            }
        }
    };

    public static void start(Context context, String sessionId, SessionCustomization customization, IMMessage anchor) {
        context.startActivity(intent(context, OnLineMessageActivity.class, sessionId, SessionTypeEnum.ServiceOnline, customization, anchor));
    }

    // the service's name: from the session's messages, else as the catalog kept it
    @Override
    protected String getSessionTitle() {
        RecentContact recent = MessageDao.findRecentContact(sessionId, SessionTypeEnum.ServiceOnline);
        Object shown = recent == null || recent.getExtension() == null ? null : recent.getExtension().get("showname");
        String name = shown != null ? shown.toString() : SenderNickCache.get().getNick(sessionId);
        return TextUtils.isEmpty(name) ? super.getSessionTitle() : name;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout bar = findViewById(R.id.toolbar_buttons);
        TextView button = new TextView(this);
        button.setText(R.string.service_session_menu);
        int padding = ScreenUtil.dip2px(this, 8);
        button.setPadding(padding, padding, padding, padding);
        button.setOnClickListener(v -> toggleMenu());
        bar.addView(button);
        UcSTARSDKClient.getService(MsgServiceObserve.class).observeReceiveMessage(titleObserver, true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        UcSTARSDKClient.getService(MsgServiceObserve.class).observeReceiveMessage(titleObserver, false);
    }

    /** The session's menu (MessageMenuFragment) over the messages, or away again. */
    private void toggleMenu() {
        if (menuFragment != null) {
            getSupportFragmentManager().beginTransaction().remove(menuFragment).commitNow();
            menuFragment = null;
        } else {
            menuFragment = new MessageMenuFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.message_fragment_container, menuFragment).commitNow();
        }
    }

    /**
     * The agent to invite or hand the session to, picked alone in the kit's agent selector: the
     * intent of ServiceSelectActivity.start(context, option, requestCode).
     */
    private void selectAgent(int requestCode) {
        Option option = new Option();
        option.multi = false;
        option.title = getString(R.string.service_session_select_agent);
        ServiceSelectActivity.start(this, option, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ArrayList<String> agents = data == null ? null : data.getStringArrayListExtra("RESULT_DATA");
        if (resultCode != RESULT_OK || agents == null || agents.isEmpty()
                || requestCode != REQUEST_INVITE && requestCode != REQUEST_TRANSFER) {
            return;
        }
        CooperateInfoImpl info = new CooperateInfoImpl();
        info.setToUsername(agents.get(0));
        info.setSessionId(sessionId);
        ServiceOnlineService service = UcSTARSDKClient.getService(ServiceOnlineService.class);
        if (requestCode == REQUEST_INVITE) {
            info.setMsg(getString(R.string.service_session_invite_msg));
            request(service.inviteAgentApply(info), R.string.service_session_asked, false);
        } else {
            info.setMsg(getString(R.string.service_session_transfer_msg));
            request(service.transferAgentApply(info), R.string.service_session_asked, false);
        }
    }

    /** The server's answer as a toast; a session it ended is marked ended here: the input refuses to send. */
    private void request(InvocationFuture<SessionResponse> request, int doneText, boolean ends) {
        request.setCallback(new RequestCallbackWrapper<SessionResponse>() {
            @Override
            public void onResult(int code, SessionResponse response, Throwable exception) {
                if (response != null && response.getCode() == 0) {
                    if (ends) {
                        ServiceOnlineSessionManager.get().setSessionEnd(sessionId, sessionId);
                    }
                    GlobalToastUtils.showNormalShort(doneText);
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
        return new MessageFragment();
    }

    /**
     * An entry of the session's menu: invite another agent, hand the session over to one (who
     * accepts or refuses), or end it: the agent who owns the session stops it, anyone else in it
     * (the customer, an invited agent) quits it.
     */
    public void onMenuSelected(int position) {
        toggleMenu();
        ServiceOnlineService service = UcSTARSDKClient.getService(ServiceOnlineService.class);
        if (position == 0) {
            selectAgent(REQUEST_INVITE);
        } else if (position == 1) {
            selectAgent(REQUEST_TRANSFER);
        } else if (ServiceOnlineSessionManager.get().isOwnerSession(sessionId)) {
            request(service.stopServiceSession(sessionId), R.string.service_session_done, true);
        } else {
            request(service.quitServiceSession(sessionId), R.string.service_session_done, true);
        }
    }
}
