/*
 * Hosts one chat session. initSession reads the account, session type, anchor message and
 * customization from the fragment arguments, then builds a message list panel and an input panel
 * on the inflated view, or rebinds existing ones. The two panels are wired so that touching the
 * list collapses the input and a reply request fills the input. SDK observers for incoming
 * messages and read receipts are registered in initSession and removed in onDestroy; incoming
 * batches are also scanned for this team's newest audio/video message to broadcast conference
 * state. Outgoing messages go through sendMessage2, which filters them and attaches push, receipt
 * and sender metadata before the SDK sends them.
 */
package com.teldadex.sdk.uikit.session.fragment;

import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.blankj.rxbus.RxBus;
import com.teldadex.sdk.uikit.R;
import com.teldadex.sdk.uikit.LoginHelper;
import com.teldadex.sdk.uikit.MessageInfoProvider;
import com.teldadex.sdk.uikit.cache.DepartInfoCache;
import com.teldadex.sdk.uikit.cache.TeamDataCache;
import com.teldadex.sdk.uikit.cache.UcUserInfoCache;
import com.teldadex.sdk.uikit.common.fragment.TFragment;
import com.teldadex.sdk.uikit.session.SessionCustomization;
import com.teldadex.sdk.uikit.session.SessionHelper2;
import com.teldadex.sdk.uikit.session.actions.BaseAction;
import com.teldadex.sdk.uikit.session.actions.DingAction;
import com.teldadex.sdk.uikit.session.actions.ImageAction;
import com.teldadex.sdk.uikit.session.actions.TakeImageAction;
import com.teldadex.sdk.uikit.session.actions.VideoAction;
import com.teldadex.sdk.uikit.session.actions.VoiceCallAction;
import com.teldadex.sdk.uikit.session.container.SessionContainer;
import com.teldadex.sdk.uikit.session.container.SessionFragmentCallback;
import com.teldadex.sdk.uikit.session.module.input.ActionsPagerAdapter;
import com.teldadex.sdk.uikit.session.module.input.InputHelper;
import com.teldadex.sdk.uikit.session.module.input.InputPanel;
import com.teldadex.sdk.uikit.session.module.list.MessageListPanel;
import com.tencent.liteav.GlobalToastUtils;
import com.ixtero.android.SDKGlobal;
import com.ixtero.android.avchat.AVChatAttachmentImpl;
import com.ixtero.android.chatroom.sensitiveword.SensitiveWordHelper;
import com.ixtero.android.sdk.Observer;
import com.ixtero.android.sdk.UcSTARSDKClient;
import com.ixtero.android.sdk.msg.MsgService;
import com.ixtero.android.sdk.msg.MsgServiceObserve;
import com.ixtero.android.sdk.msg.constant.MsgTypeEnum;
import com.ixtero.android.sdk.msg.constant.SessionTypeEnum;
import com.ixtero.android.sdk.msg.model.CustomMessageConfig;
import com.ixtero.android.sdk.msg.model.IMMessage;
import com.ixtero.android.sdk.msg.model.MessageReceipt;
import com.ixtero.android.sdk.team.model.Team;
import com.ixtero.android.util.RoleManagerUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 聊天界面基类
 */
public class MessageFragment extends TFragment implements SessionFragmentCallback {
    protected MessageListPanel messageListPanel;
    protected String account;  // 聊天对象帐号
    protected SessionTypeEnum sessionType; // 聊天类型
    public InputPanel inputPanel; // 底部组合按钮
    private View rootView;
    private SessionCustomization customization;
    /**
     * Makes receipt refreshes alternate: when true, the next receipt batch refreshes at once and
     * this flag is cleared; when false, the refresh is posted one second later and the flag is set
     * back to true only when that post runs.
     */
    private boolean receiptFirstPass = true;
    /**
     * Does the same for scrolling on incoming message batches, switching between an immediate
     * scroll and a scroll delayed by one second.
     */
    private boolean messageFirstPass = true;

    /**
     * Sets the push content and payload from the registered MessageInfoProvider; with no provider,
     * the message is left unchanged.
     */
    private void attachPushInfo(IMMessage message) {
        MessageInfoProvider provider = LoginHelper.getMessageInfoProvider();
        if (provider != null) {
            String summary = provider.getSummary(message);
            Map<String, Object> extraInfo = provider.buildExtras(message);
            message.setPushContent(summary);
            message.setPushPayload(extraInfo);
        }
    }

    /**
     * Turns on read receipts only when the message's session id matches the id stored in
     * SessionHelper2, then empties that stored id. After that, later messages get no receipt flag
     * until the id is set again. An existing config is kept and only its enableReceipt field
     * changes.
     */
    private void applyReceiptConfig(IMMessage message) {
        final String sessionId = SessionHelper2.getInstance().getCurrentSessionId();
        if (!TextUtils.isEmpty(sessionId) && sessionId.equals(message.getSessionId())) {
            CustomMessageConfig config = message.getConfig();
            if (config == null) {
                config = new CustomMessageConfig();
            }
            config.enableReceipt = true;
            message.setConfig(config);
            SessionHelper2.getInstance().setCurrentSessionId("");
        }
    }

    /**
     * Builds the panels on the current rootView; onCreateView drops those of an earlier view.
     * Panels that are still there are reused and rebound to a new SessionContainer.
     */
    private void initSession() {
        // 解析聊天参数
        account = getArguments().getString("account");
        // getArguments() must be non-null here; a missing key leaves the matching value null.
        sessionType = (SessionTypeEnum)getArguments().getSerializable("type");
        IMMessage anchor = (IMMessage)getArguments().getSerializable("anchor");
        customization = (SessionCustomization)getArguments().getSerializable("customization");

        // A new container is built on every call and is passed to both panels, whether they are
        // new or reused.
        SessionContainer sessionContainer = new SessionContainer(getActivity(), account, sessionType, this);

        if (messageListPanel == null) {
            messageListPanel = new MessageListPanel(sessionContainer, rootView, anchor, false, false, account, sessionType);
            // The list panel is created before the input panel, so this listener checks inputPanel
            // for null before asking it to switch.
            messageListPanel.setOnTouchListener(new MessageListPanel.OnTouchListener() {
                @Override
                public void onTouch() {
                    if (inputPanel != null) {
                        inputPanel.switchPanel(false);
                    }
                }
            });
            // Hands the chosen message to the input panel as the reply target, with the same null
            // guard as above.
            messageListPanel.setOnReplyListener(new MessageListPanel.OnReplyListener() {
                @Override
                public void onReply(IMMessage message) {
                    if (inputPanel != null) {
                        inputPanel.setReplyMessage(message, true);
                    }
                }
            });
        } else {
            messageListPanel.reload(sessionContainer, anchor);
        }
        if (inputPanel == null) {
            // buildActions runs only after the account, sessionType and customization above are
            // set, because it reads all three.
            inputPanel = new InputPanel(sessionContainer, rootView, buildActions());
            inputPanel.setCustomization(customization);
            inputPanel.setActionListener(new InputPanel.ActionListener() {

                @Override
                public void onActionSelected(View view, int position) {
                    // Positions 1 and 2 call switchMode with false and true, and position 3 resets
                    // the mode. Any other position only refreshes the view. For example, position
                    // 2 calls switchMode(true) and then refreshView.
                    switch (position) {
                        case 1:
                            messageListPanel.switchMode(false);
                            break;
                        case 2:
                            messageListPanel.switchMode(true);
                            break;
                        case 3:
                            messageListPanel.resetMode();
                            break;
                    }
                    if (messageListPanel!= null) {
                        messageListPanel.refreshView();
                    }
                }
            });
        } else {
            inputPanel.initSession(sessionContainer, customization);
        }
        // Runs for both new and reused input panels, so the session id always matches the current
        // arguments.
        inputPanel.setSessionId(account, sessionContainer.activity);
        // The observers are fields, so onDestroy can unregister the same instances it registered
        // here.
        registerObservers(true);

        if (customization != null) {
            messageListPanel.setChattingBackground(customization.backgroundUri, customization.backgroundColor);
        }

        // The flag defaults to false when the key is absent; broadcast sessions hide the bottom
        // layout, so no input is shown.
        boolean isBroadcast = getArguments().getBoolean("isBroadcast");
        LinearLayout linearLayout = rootView.findViewById(R.id.messageActivityBottomLayout);
        if (isBroadcast) {
            linearLayout.setVisibility(View.GONE);
        } else {
            linearLayout.setVisibility(View.VISIBLE);
        }

        // The subscription is keyed by this fragment; the unregister call in onDestroy removes it.
        RxBus.getDefault().subscribe(this, "refresh_message_list_panel", new RxBus.Callback<ArrayList<IMMessage>>() {
            @Override
            public void onEvent(ArrayList<IMMessage> s) {
                messageListPanel.refreshMessages(s);
            }
        });
    }

    private void registerObservers(boolean register) {
        MsgServiceObserve service = UcSTARSDKClient.getService(MsgServiceObserve.class);
        service.observeReceiveMessage(messageObserver, register);
        service.observeMessageReceipt(receiptObserver, register);
    }

    /**
     * Only for team sessions: sends a broadcast asking for the team, using the account as the team
     * id. onResume calls this each time the fragment resumes.
     */
    public void queryTeam() {
        if (sessionType.equals(SessionTypeEnum.Team)) {
            // 查询群 信息
            Intent action = new Intent();
            action.setAction("team_query_and_show");
            action.putExtra("teamId", account);
            getContext().sendBroadcast(action);
        }
    }
    /**
     * Null-safe. The receipt observer calls this either immediately or after its one-second delay.
     */
    public void refreshReceipts() {
        if (messageListPanel != null) {
            messageListPanel.refreshMessageReceipts();
        }
    }

    public void resetMessageState() {
        if (messageListPanel != null) {
            messageListPanel.resetState();
        }
    }

    // 监听消息往来
    Observer<List<IMMessage>> messageObserver = new Observer<List<IMMessage>>() {

        // When messageFirstPass is true, the list scrolls to the batch's first message at once.
        // Otherwise the scroll is posted one second later, and the flag is restored only when that
        // post runs, so any batch arriving within that second is also delayed.
        @Override
        public void onEvent(final List<IMMessage> messages) {
            if (messages == null || messages.isEmpty()) {
                return;
            }
            messageListPanel.onIncomingMessages(messages);
            if (messages.size() > 0) {
                if (messageFirstPass) {
                    scrollToMessage(messages.get(0));
                    messageFirstPass = false;
                } else {
                    getHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            scrollToMessage(messages.get(0));
                            messageFirstPass = true;
                        }
                    }, 1000);
                }
            }

            // 从最新一条找本群的音视频消息，通知会议状态
            for (int i = messages.size() - 1; i > -1; i--) {
                // A message matches only if it is in this team session and has the avchat type.
                // The loop stops at the first, newest, match whether or not a broadcast is sent.
                if (messages.get(i).getSessionId().equals(account) && messages.get(i).getSessionType() == SessionTypeEnum.Team
                        && messages.get(i).getMsgType() == MsgTypeEnum.avchat) {
                    AVChatAttachmentImpl attachment = (AVChatAttachmentImpl) messages.get(i).getAttachment();
                    if (attachment != null) {
                        try {
                            // Any exception while parsing or broadcasting is swallowed, so a bad
                            // or null result json simply sends nothing.
                            JSONObject jsonObject = JSON.parseObject(attachment.getResultjson());
                            // fastjson's getIntValue returns 0 for a missing key. A result without
                            // conferenceId therefore still passes the count > -1 check, while
                            // {"conferenceId":-1} sends no show broadcast.
                            int count = jsonObject.getIntValue("conferenceId");
                            String conference = jsonObject.getString("conference");
                            Intent action = new Intent();
                            // When the attachment name equals the fixed conference-ended text, a
                            // cancel broadcast is sent with the id and the scan stops before the
                            // show branch.
                            if ("视频会议已经结束".equals(attachment.getName())) {
                                action.setAction("team_vidyo_action_cancel");
                                action.putExtra("conferenceId", count);
                                getActivity().sendBroadcast(action);
                                break;
                            }
                            if (count > -1) {
                                action.setAction("team_vidyo_action_show");
                                action.putExtra("conferenceId", count);
                                action.putExtra("conference", conference);
                                action.putExtra("from", attachment.getCreatorid());
                                action.putExtra("isValid", attachment.isValid());
                                getActivity().sendBroadcast(action);
                            }
                        } catch (Exception ignored) {
                        }
                    }
                    break;
                }
            }
        }
    };
    private Observer<List<MessageReceipt>> receiptObserver = new Observer<List<MessageReceipt>>() {
        @Override
        public void onEvent(List<MessageReceipt> messageReceipts) {
            if (receiptFirstPass) {
                refreshReceipts();
                receiptFirstPass = false;
            } else {
                getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshReceipts();
                        receiptFirstPass = true;
                    }
                }, 1000);
            }
        }
    };

    /**
     * Runs after onCreateView, so rootView exists when initSession binds the panels to it.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initSession();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 请求码 2 和 4 不交给面板处理
        if (requestCode == 2 || requestCode == 4) {
            return;
        }
        // All other request codes go to the input panel first and then to the list panel.
        inputPanel.onActivityResult(requestCode, resultCode, data);
        messageListPanel.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Returns true when the back press is consumed. Before both panels exist it returns false.
     * Otherwise the list gets the first chance, then any recording is stopped, then the input
     * panels are hidden, and finally list popups are dismissed.
     */
    public boolean onBackPressed() {
        if (messageListPanel == null || inputPanel == null) {
            return false;
        }
        // 尝试让MessageListPanel 拦截
        if (messageListPanel.onBackPressed()) {
            // When the list consumes the back press, the input panel is switched with true before
            // returning.
            inputPanel.switchPanel(true);
            return true;
        }
        inputPanel.stopRecordIfActive();
        if (inputPanel.hidePanels(true)) {
            return true;
        }
        return messageListPanel.dismissPopups();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Clearing the stored id here means applyReceiptConfig matches nothing until another
        // caller sets the id again.
        SessionHelper2.getInstance().setCurrentSessionId("");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.nim_message_fragment, container, false);
        // Panels built on an earlier view are released so initSession builds them on this one.
        if (messageListPanel != null) {
            messageListPanel.onDestroy();
            messageListPanel = null;
        }
        if (inputPanel != null) {
            inputPanel.onDestroy();
        }
        inputPanel = null;
        return rootView;
    }

    @Override
    public void onDestroy() {
        // Releases both panels, unregisters the same observer instances registered in initSession,
        // and drops every RxBus subscription keyed by this fragment.
        super.onDestroy();
        messageListPanel.onDestroy();
        inputPanel.onDestroy();
        registerObservers(false);
        RxBus.getDefault().unregister(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Marks no session as being chatted in while paused; onResume sets this account and type
        // again.
        UcSTARSDKClient.getService(MsgService.class).setChattingAccount(MsgService.MSG_CHATTING_ACCOUNT_NONE, SessionTypeEnum.None);
        inputPanel.stopRecordIfActive();
        messageListPanel.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume restores what onPause cleared, and also refreshes the team via queryTeam.
        messageListPanel.onResume();
        UcSTARSDKClient.getService(MsgService.class).setChattingAccount(account, sessionType);
        getActivity().setVolumeControlStream(AudioManager.STREAM_VOICE_CALL); // 默认使用听筒播放
        queryTeam();
    }

    @Override
    public boolean isInputEnabled() {
        // Input is blocked while the input panel is recording.
        return !inputPanel.isRecording();
    }

    private void scrollToMessage(IMMessage message) {
        messageListPanel.scrollToMessage(message);
    }

    /**
     * Skips empty content and one fixed placeholder text. On a hit it shows a short toast and
     * returns true, which makes sendMessage2 stop without sending.
     */
    protected boolean containsSensitiveWord(IMMessage message) {
        String content = message.getContent();
        if (!TextUtils.isEmpty(content) && !"阅后即焚消息".equals(content)) {
            final SensitiveWordHelper helper = SensitiveWordHelper.get();
            if (helper.isContaintSensitiveWord(content)) {
                GlobalToastUtils.showNormalShort(R.string.have_sensitive_word);
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean sendMessage2(IMMessage message) {
        // Steps run in a fixed order: the send check, the sensitive-word filter, push info,
        // receipt config, local extension fields, the SDK send, the list update, and then the
        // input helper reset. Either filter returns false before anything is changed.
        if (!isSendable(message)) {
            return false;
        }
        if (containsSensitiveWord(message)) {
            return false;
        }
        attachPushInfo(message);
        applyReceiptConfig(message);
        String deptPath = DepartInfoCache.getInstance().getDepartPath(SDKGlobal.currAccount());
        Map<String, Object> localExt = message.getLocalExtension();
        if (localExt == null) {
            localExt = new HashMap<>();
        }

        String senderName = UcUserInfoCache.getInstance().getUserDisplayName(SDKGlobal.currAccount());
        // The sender name is stored only when the cache gives something other than the raw
        // account. If it returns the account itself, the key is left out.
        if (!TextUtils.equals(senderName, SDKGlobal.currAccount())) {
            localExt.put("sendername", senderName);
        }
        if (!TextUtils.isEmpty(deptPath)) {
            localExt.put("senderpath", deptPath);
        }
        if (!TextUtils.isEmpty(RoleManagerUtil.getInstance().getRole())) {
            localExt.put("role", RoleManagerUtil.getInstance().getRole());
        }
        if (message.getSessionType() == SessionTypeEnum.Team) {
            Team team = TeamDataCache.getInstance().getTeamById(account);
            if (team != null) {
                // Stored only for team messages whose team is found in the cache; otherwise
                // teamtype is left out.
                localExt.put("teamtype", team.getType().getValue());
            }
        }
        // A new empty map is never attached. A non-empty existing map is set back, including any
        // keys added above.
        if (localExt.size() > 0) {
            message.setLocalExtension(localExt);
        }

        UcSTARSDKClient.getService(MsgService.class).sendMessage(message, false);
        if (messageListPanel != null) {
            messageListPanel.onMessageSent(message);
        }
        // This static flag is shared with ActionsPagerAdapter; it is cleared after a send and
        // InputHelper is reset.
        if (ActionsPagerAdapter.isActionTriggered) {
            ActionsPagerAdapter.isActionTriggered = false;
            InputHelper.reset();
        }
        return true;
    }

    @Override
    public void refreshList() {
        // Reloads the message data first, then updates the list view so it shows the reloaded
        // data.
        messageListPanel.refreshMessageList();
        messageListPanel.updateListView();
    }

    @Override
    public void collapseInput() {
        // Passing false hides the panels, with the same method onBackPressed calls using true.
        inputPanel.hidePanels(false);
    }

    @Override
    public void onInputPanelExpand() {
        messageListPanel.updateListView();
    }

    /**
     * Actions appear in a fixed order: image, take image, video, a voice call for P2P or Team
     * sessions only, ding, and then any customization actions. For example, a P2P session with no
     * customization gets five actions.
     */
    protected List<BaseAction> buildActions() {
        List<BaseAction> actions = new ArrayList<>();
        actions.add(new ImageAction());
        actions.add(new TakeImageAction());
        actions.add(new VideoAction());
        if (this.sessionType == SessionTypeEnum.P2P || this.sessionType == SessionTypeEnum.Team) {
            actions.add(new VoiceCallAction(getActivity(), this.account, this.sessionType));
        }
        actions.add(new DingAction(getActivity(), this.account, this.sessionType));
        if (customization != null && customization.actions != null) {
            actions.addAll(customization.actions);
        }
        return actions;
    }

    // 是否可以发送
    protected boolean isSendable(IMMessage message) {
        // Always true here. Subclasses can override this to block a message before the
        // sensitive-word check runs.
        return true;
    }
}
