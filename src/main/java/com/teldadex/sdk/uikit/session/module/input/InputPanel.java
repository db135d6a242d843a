/*
 * Drives the bottom input bar of a chat screen. It switches between text entry, hold-to-talk
 * voice, the emoji/sticker picker and the "more" actions panel, and sends text, voice and sticker
 * messages through the container's proxy. A multi-select bar passes delete and forward choices to
 * an ActionListener. The constructor wires views and listeners through init; the host then calls
 * setSessionId, setCustomization or initSession, forwards onActivityResult, and calls onDestroy to
 * drop the edit-message observer. Panels that open after a delay are posted on one Handler, and
 * hideEmoticons, hideActions and hideKeyboard each remove their pending Runnable so a late post
 * cannot reopen a panel. Reply quoting uses a "[reply:uuid]" text prefix that buildTextMessage
 * writes and that the edit observer and setReplyMessage read back.
 */
package com.teldadex.sdk.uikit.session.module.input;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.Editable;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.PermissionUtils;
import com.google.gson.Gson;
import com.teldadex.sdk.uikit.AppConfig;
import com.teldadex.sdk.uikit.R;
import com.teldadex.sdk.uikit.common.ui.dialog.DialogHelper;
import com.teldadex.sdk.uikit.util.MessageSummaryUtil;
import com.teldadex.sdk.uikit.recent.AitHelper;
import com.teldadex.sdk.uikit.session.SessionCustomization;
import com.teldadex.sdk.uikit.session.actions.BaseAction;
import com.teldadex.sdk.uikit.session.callback.SessionCallback;
import com.teldadex.sdk.uikit.session.container.SessionContainer;
import com.teldadex.sdk.uikit.session.emoji.EmoticonPickerView;
import com.teldadex.sdk.uikit.session.emoji.EmoticonSelectListener;
import com.teldadex.sdk.uikit.session.emoji.RichTextHelper;
import com.teldadex.sdk.uikit.session.extension.ChatHistoryAttachement;
import com.teldadex.sdk.uikit.util.text.log.DebugLog;
import com.teldadex.sdk.uikit.util.text.string.StringUtils;
import com.tencent.liteav.GlobalToastUtils;
import com.ixtero.android.SDKGlobal;
import com.ixtero.android.message.MessageDao;
import com.ixtero.android.message.ServiceOnlineSessionManager;
import com.ixtero.android.sdk.Observer;
import com.ixtero.android.sdk.UcSTARSDKClient;
import com.ixtero.android.sdk.media.record.AudioRecorder;
import com.ixtero.android.sdk.media.record.IAudioRecordCallback;
import com.ixtero.android.sdk.media.record.RecordType;
import com.ixtero.android.sdk.msg.EditMessageService;
import com.ixtero.android.sdk.msg.MessageBuilder;
import com.ixtero.android.sdk.msg.MsgService;
import com.ixtero.android.sdk.msg.attachment.MsgAttachment;
import com.ixtero.android.sdk.msg.constant.MsgTypeEnum;
import com.ixtero.android.sdk.msg.constant.SessionTypeEnum;
import com.ixtero.android.sdk.msg.model.CustomNotification;
import com.ixtero.android.sdk.msg.model.CustomNotificationConfig;
import com.ixtero.android.sdk.msg.model.IMMessage;
import com.ixtero.android.sdk.team.model.TeamMember;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 聊天界面底部栏管理类。
 */
public class InputPanel implements EmoticonSelectListener, IAudioRecordCallback {

    /**
     * Receives multi-select choices. If no listener is set, clicks on those views still switch the
     * panel back but report nothing.
     */
    private ActionListener actionListener;

    // context
    protected Handler handler;
    protected View rootView;
    protected SessionContainer container;

    // 文本/语音
    protected View textMessageLayout;
    protected View audioMessageButton;
    protected View moreFunctionButton;
    protected View sendButton;
    protected View emojiButton;
    protected View textMessageButton;
    protected EditText editText;
    protected Button audioRecordButton;


    //多选
    protected View multiOptionLayout;
    //多选转发（分别）
    protected TextView singleForwardView;
    //多选转发（合并）
    protected TextView multiForwardView;
    //多选删除
    protected TextView multiDeleteView;
    //回复
    protected LinearLayout replyLayout;
    protected TextView replyContentView;
    protected ImageView replyCancelView;

    /**
     * The message being quoted. While it is non-null, the next text built by buildTextMessage gets
     * its uuid as a reply prefix, and this field is then reset to null.
     */
    private IMMessage replyMessage = null;

    // 语音
    protected AudioRecorder audioRecorder;
    /**
     * Key for the ServiceOnlineSessionManager.isSessionEnd checks. It stays null until
     * setSessionId is called.
     */
    protected String sessionId;
    private Context context;
    /**
     * True only if the last startRecord call succeeded; updateCancelState ignores finger moves
     * while this is false.
     */
    private boolean recordStarted = false;
    /**
     * Whether the cancel hint is currently shown, so setCancelRecordHint runs only when the finger
     * crosses the boundary.
     */
    private boolean cancelRecordState = false;
    /**
     * Set on ACTION_DOWN. startAudioRecord shows the recording UI only if this is still true once
     * the recorder has started.
     */
    private boolean touchingAudio = false;


    private TextView timerTipView; // 语音动画提示
    private LinearLayout timerTipContainer;
    protected View playAudioLayout;
    private Chronometer recordTimer;
    protected FrameLayout switchLayout;

    // emoji表情管理组件
    private boolean keyboardShown = true; // 显示键盘
    protected EmoticonPickerView emoticonPickerView; // emoji表情控件

    private boolean enabled = true; // 是否允许发送消息

    // 更多布局
    private boolean actionsInflated = false;
    /**
     * Inflated lazily by ensureActionsView on the first showActions, so it stays null until then.
     * The toggle and hide code treat null as hidden.
     */
    protected View actionsLayout; // 更多布局控件

    /**
     * Parent that the actions layout is inflated into, and also the whole bar that
     * setEnabled(false) hides.
     */
    protected LinearLayout bottomLayout;
    private SessionCustomization customization;
    /**
     * init gives each entry its list position. onActivityResult maps the action number carried in
     * a request code back into this list.
     */
    private List<BaseAction> actions; // 更多项数据

    /**
     * Read once in initViews to show or hide switchLayout.
     */
    private boolean switchVisible = true;


    /**
     * Field initializers, including the click listener and the Runnables, run before this body, so
     * they already exist when init binds them. The Handler is tied to the calling thread's Looper,
     * so the panel is expected to be built on the UI thread.
     */
    public InputPanel(SessionContainer container, View view, List<BaseAction> actions, boolean switchVisible) {
        this.container = container;
        this.rootView = view;
        this.actions = actions;
        this.handler = new Handler();
        this.switchVisible = switchVisible;
        init();
    }

    /**
     * Same as the four-argument form, with the text/voice switch shown.
     */
    public InputPanel(SessionContainer container, View view, List<BaseAction> actions) {
        this(container, view, actions, true);
    }

    /**
     * Shared throttle for sendTypingText and sendTypingNotification. Whichever one sends sets this
     * value, and the other is then held off for the same 3000 ms window.
     */
    private long lastNotifyTime = 0L;

    private void showServiceEndToast() {
        GlobalToastUtils.showNormalShort(R.string.team_send_message_service_end);
    }

    /**
     * 显示或隐藏更多布局
     */
    private void toggleActions() {
        // Only GONE counts as hidden, and a layout that was never inflated counts as hidden too,
        // so the first tap inflates and shows it.
        if (actionsLayout == null || actionsLayout.getVisibility() == View.GONE) {
            showActions();
        } else {
            hideActions();
        }
    }

    /**
     * 显示或隐藏表情布局
     */
    private void toggleEmoticons() {
        // Only GONE counts as hidden; a VISIBLE or INVISIBLE picker is hidden by this toggle.
        if (emoticonPickerView == null || emoticonPickerView.getVisibility() == View.GONE) {
            showEmoticons();
        } else {
            hideEmoticons();
        }
    }

    /**
     * All nine views share one listener, which dispatches on view identity. initViews must already
     * have found these views.
     */
    private void bindClickListeners() {
        textMessageButton.setOnClickListener(clickListener);
        audioMessageButton.setOnClickListener(clickListener);
        emojiButton.setOnClickListener(clickListener);
        sendButton.setOnClickListener(clickListener);
        moreFunctionButton.setOnClickListener(clickListener);

        multiDeleteView.setOnClickListener(clickListener);
        singleForwardView.setOnClickListener(clickListener);
        multiForwardView.setOnClickListener(clickListener);
        replyCancelView.setOnClickListener(clickListener);
    }

    /**
     * 输入栏点击事件处理
     */
    @SuppressLint("WrongConstant")
    private View.OnClickListener clickListener = new View.OnClickListener() {
        // Dispatches by comparing v with each stored view; a view not listed here does nothing.
        @Override
        public void onClick(View v) {
            if (v == textMessageButton) { // 点击文本消息
                showTextInput(true);
            } else if (v == sendButton) {
                // The send path checks only whether the service session has ended, not the enabled
                // flag.
                if (ServiceOnlineSessionManager.get().isSessionEnd(sessionId)) {
                    showServiceEndToast();
                } else {
                    sendTextMessage();
                }
            } else if (v == audioMessageButton) { // 点击语音按钮
                // The mode switch happens only in the granted callback, after the enabled and
                // session-end checks. A denial offers the settings dialog instead.
                PermissionUtils utils = PermissionUtils.permission(Manifest.permission.RECORD_AUDIO);
                utils.callback(new PermissionUtils.SimpleCallback() {
                    @Override
                    public void onGranted() {
                        if (!enabled) {
                            showAudioNotAllowedToast();
                        } else if (ServiceOnlineSessionManager.get().isSessionEnd(sessionId)) {
                            showServiceEndToast();
                        } else {
                            showAudioMode();
                        }
                    }

                    @Override
                    public void onDenied() {
                        showAudioPermissionDialog();
                    }
                });
                utils.request();
            } else if (v == moreFunctionButton) {
                // When input is disabled or the session has ended, a toast is shown and the panel
                // is left as it is.
                if (!enabled) {
                    showAudioNotAllowedToast();
                    return;
                } else if (ServiceOnlineSessionManager.get().isSessionEnd(sessionId)) {
                    showServiceEndToast();
                    return;
                }
                toggleActions(); // 点击更多按钮
            } else if (v == emojiButton) { // 点击表情按钮
                if (!enabled) {
                    showAudioNotAllowedToast();
                    return;
                } else if (ServiceOnlineSessionManager.get().isSessionEnd(sessionId)) {
                    showServiceEndToast();
                    return;
                }
                toggleEmoticons(); // 点击表情按钮
            } else if (v == multiDeleteView) {
                // Each of the three multi-select views first restores the normal text bar, then
                // reports a code: 3 for delete, 2 for merged forward and 1 for separate forward.
                switchPanel(true);
                if (actionListener != null) {
                    actionListener.onActionSelected(v, 3);
                }
            } else if (v == multiForwardView) {
                switchPanel(true);
                if (actionListener != null) {
                    actionListener.onActionSelected(v, 2);
                }
            } else if (v == singleForwardView) {
                switchPanel(true);
                if (actionListener != null) {
                    actionListener.onActionSelected(v, 1);
                }
            } else if (v == replyCancelView) {
                // Cancelling the reply clears the quote, so the next message is sent without the
                // reply prefix.
                replyLayout.setVisibility(View.GONE);
                replyMessage = null;
            }
        }
    };


    private void initInputListeners() {
        editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        // Acts only on ACTION_DOWN and always returns false, so the EditText still handles the
        // touch itself. When input is disabled or the session has ended, it closes the keyboard
        // and shows a toast instead of switching to text mode.
        editText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() != MotionEvent.ACTION_DOWN) {
                    return false;
                }
                if (!enabled) {
                    hideKeyboard();
                    showAudioNotAllowedToast();
                    return false;
                } else if (ServiceOnlineSessionManager.get().isSessionEnd(sessionId)) {
                    hideKeyboard();
                    showServiceEndToast();
                } else {
                    showTextInput(true);
                    return false;
                }
                return false;
            }
        });

        // 显示/隐藏发送按钮
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // While input is disabled or the session has ended, focus changes only close the
                // keyboard. Otherwise the hint is cleared and the send/more buttons are refreshed,
                // since updateSendButton depends on focus.
                if (!enabled) {
                    hideKeyboard();
                } else if (ServiceOnlineSessionManager.get().isSessionEnd(sessionId)) {
                    hideKeyboard();
                } else {
                    editText.setHint("");
                    updateSendButton(editText);
                }
            }
        });
        // onTextChanged records where the change started and how many characters were inserted, so
        // afterTextChanged adds emoji spans only over that range.
        editText.addTextChangedListener(new TextWatcher() {
            private int start;
            private int count;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                this.start = start;
                this.count = count;
            }

            @Override
            public void afterTextChanged(Editable s) {
                // When the text is non-empty and the 3000 ms window has passed, sendTypingText
                // sends and updates lastNotifyTime, so the sendTypingNotification call at the end
                // then returns. That later call can therefore only send while the box is empty.
                sendTypingText(editText.getText().toString());
                updateSendButton(editText);
                RichTextHelper.addEmojiSpans(container.activity, s, start, count);
                if (textChangeListener != null) {
                    textChangeListener.onTextChanged(s, start, count);
                }
                // 限制文本输入最大5000字符。
                int selectEnd = editText.getSelectionEnd();
                // The watcher removes itself while trimming so its own deletes do not re-enter
                // afterTextChanged, then adds itself back. Each pass deletes the character just
                // before the cursor, until StringUtils.countLength reports at most 5000 or the
                // cursor reaches 0. For example, if each deleted character lowers the count by
                // one, a count of 5003 loses three characters.
                editText.removeTextChangedListener(this);
                while (StringUtils.countLength(s.toString()) > 5000 && selectEnd > 0) {
                    s.delete(selectEnd - 1, selectEnd);
                    selectEnd--;
                }
                // The cursor is put back at the end of the kept text.
                editText.setSelection(selectEnd);
                editText.addTextChangedListener(this);
                sendTypingNotification();
            }
        });
    }


    /**
     * Sends the current text as a custom notification with id 1 to container.account, with push
     * and unread counting switched off in its config. It sends at most once per 3000 ms and never
     * for empty text. Unlike sendTypingNotification, it does not skip team, chat-room or self
     * sessions.
     */
    public void sendTypingText(String text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        if (System.currentTimeMillis() - lastNotifyTime > 3000) {
            lastNotifyTime = System.currentTimeMillis();
            Map<String, Object> json = new HashMap<>();
            json.put("id", 1);
            json.put("text", text);
            String content = new Gson().toJson(json);
            CustomNotification notification = new CustomNotification();
            notification.setFromAccount(SDKGlobal.currAccount());
            notification.setSessionId(container.account);
            notification.setSessionType(container.sessionType);
            notification.setContent(content);
            CustomNotificationConfig config = new CustomNotificationConfig();
            config.enablePush = false;
            config.enableUnreadCount = false;
            notification.setConfig(config);
            UcSTARSDKClient.getService(MsgService.class).sendCustomNotification(notification);
        }
    }

    // p2p正在输入
    private void sendTypingNotification() {
        // Returns early when the session is with the signed-in account itself or is a team or chat
        // room, then applies the shared 3000 ms throttle. The payload carries only id 1; no text
        // and no sender account are set here.
        if (container.account.equals(AppConfig.getAccount())) {
            // 不支持发给自己
            return;
        }

        if (container.sessionType == SessionTypeEnum.Team
                || container.sessionType == SessionTypeEnum.ChatRoom) {
            return;
        }

        // 3 秒间隔
        if (System.currentTimeMillis() - lastNotifyTime <= 3000) {
            return;
        }
        lastNotifyTime = System.currentTimeMillis();

        // to peer
        CustomNotification notification = new CustomNotification();
        notification.setSessionId(container.account);
        notification.setSessionType(container.sessionType);

        CustomNotificationConfig config = new CustomNotificationConfig();
        config.enablePush = false;
        config.enableUnreadCount = false;
        notification.setConfig(config);

        // payload
        JSONObject json = new JSONObject();
        json.put("id", 1);
        notification.setContent(json.toString());

        UcSTARSDKClient.getService(MsgService.class).sendCustomNotification(notification);
    }

    /**
     * ****************************** emoji表情 ***********************************
     */

    private Runnable showEmoticonsRunnable = new Runnable() {
        // Posted by showEmoticons; hideEmoticons removes it so that a hide within 200 ms is not
        // undone.
        @Override
        public void run() {
            emoticonPickerView.setVisibility(View.VISIBLE);
        }
    };

    private void showEmoticons() {
        // Closes the keyboard and the more panel, switches the bar to text mode, then shows the
        // picker both at once and again 200 ms later through the posted Runnable. Finally it tells
        // the proxy that the panel expanded.
        hideKeyboard();
        hideActions();

        showTextButton();
        editText.requestFocus();
        handler.postDelayed(showEmoticonsRunnable, 200);
        emoticonPickerView.setVisibility(View.VISIBLE);
        emoticonPickerView.show(this);
        container.proxy.onInputPanelExpand();
    }

    private void hideEmoticons() {
        handler.removeCallbacks(showEmoticonsRunnable);
        if (emoticonPickerView != null) {
            emoticonPickerView.setVisibility(View.GONE);
        }
    }

    @Override
    public void insertEmoticon(String emotCode) {
        Editable mEditable = editText.getText();

        // The picker's "/DEL" code acts like a backspace key press. Any other code replaces the
        // current selection, or is inserted at the cursor when nothing is selected. The text
        // watcher then runs RichTextHelper.addEmojiSpans over the inserted range.
        if (emotCode.equals("/DEL")) {
            editText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        } else {
            int start = editText.getSelectionStart();
            int end = editText.getSelectionEnd();
            // A negative start, as when the box has no cursor, becomes 0.
            if (start < 0) {
                start = 0;
            }
            mEditable.replace(start, start >= 0 ? end : 0, emotCode);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initAudioTouch() {
        // Hold to record. ACTION_DOWN creates the recorder once and starts it; UP or CANCEL
        // finishes, cancelling if the finger is outside; MOVE only updates the cancel hint.
        // Returning false lets the button's own touch handling run too.
        audioRecordButton.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                touchingAudio = true;
                createRecorder();
                startAudioRecord();
            } else if (event.getAction() == MotionEvent.ACTION_CANCEL
                    || event.getAction() == MotionEvent.ACTION_UP) {
                touchingAudio = false;
                completeRecord(isTouchOutside(v, event));
            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                touchingAudio = false;
                updateCancelState(isTouchOutside(v, event));
            }
            return false;
        });
    }

    /**
     * 停止正在进行的录音
     */
    public void stopRecordIfActive() {
        // Any recorder created so far is completed as cancelled, so this path never keeps the
        // clip.
        if (audioRecorder != null) {
            completeRecord(true);
        }
    }

    private void createRecorder() {
        // Built once and reused for every later press. It records AMR, is passed 60 as its third
        // argument, and reports back through this panel's IAudioRecordCallback methods.
        if (audioRecorder == null) {
            audioRecorder = new AudioRecorder(container.activity, RecordType.AMR, 60, this);
        }
    }

    /**
     * Outside means left or right of the button, or more than 40 pixels above its top; any point
     * below the button counts as inside. Example: with the button at x 100, width 200 and top
     * 1500, the raw point (350, 1600) is outside, (150, 1470) is inside and (150, 1450) is
     * outside.
     */
    private static boolean isTouchOutside(View v, MotionEvent event) {
        int[] location = new int[2];
        v.getLocationOnScreen(location);
        return (event.getRawX() < location[0] || event.getRawX() > location[0] + v.getWidth())
                || event.getRawY() < location[1] - 40;
    }

    private void startAudioRecord() {
        // Keeps the screen on for the whole recording; completeRecord clears the flag.
        // cancelRecordState is reset so that the first move compares against the not-cancelled
        // hint.
        container.activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        recordStarted = audioRecorder.startRecord();
        cancelRecordState = false;
        // 启动失败
        if (!recordStarted) {
            GlobalToastUtils.showNormalShort(R.string.recording_init_failed);
            return;
        }

        // 启动成功，若触摸中断
        if (!touchingAudio) {
            return;
        }

        // The pressed text and background, the not-cancelled hint and the running timer appear
        // only after a successful start.
        audioRecordButton.setText(R.string.record_audio_end);
        audioRecordButton.setBackgroundResource(R.drawable.nim_message_input_edittext_box_pressed);
        setCancelRecordHint(false);
        showRecordTimer();
    }

    /**
     * Cancel mode puts a red background behind the tip; resource 0 removes the background again.
     */
    private void setCancelRecordHint(boolean cancel) {
        if (cancel) {
            timerTipContainer.setBackgroundResource(R.drawable.nim_cancel_record_red_bg);
            timerTipView.setText(R.string.recording_cancel_tip);
        } else {
            timerTipView.setText(R.string.recording_cancel);
            timerTipContainer.setBackgroundResource(0);
        }
    }

    /**
     * Acts only on a change, so repeated MOVE events on the same side of the boundary do not
     * redraw the hint.
     */
    private void updateCancelState(boolean cancel) {
        if (!recordStarted) { // 未正常启动
            return;
        }

        if (cancelRecordState == cancel) {
            return;
        }
        cancelRecordState = cancel;
        setCancelRecordHint(cancel);
    }

    private void completeRecord(boolean cancel) {
        // setFlags with value 0 and the keep-screen-on mask clears only that flag. If the timer
        // still reads 00:00, the clip is completed as cancelled whatever the finger position, so a
        // press released before the first tick is never kept; otherwise the cancel argument
        // decides. audioRecorder must already exist, which ACTION_DOWN and stopRecordIfActive both
        // ensure.
        container.activity.getWindow().setFlags(0, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (recordTimer != null && recordTimer.getText().toString().equals("00:00")) {
            audioRecorder.completeRecord(true);
        } else {
            audioRecorder.completeRecord(cancel);
        }
        audioRecordButton.setText(R.string.record_audio);
        audioRecordButton.setBackgroundResource(R.drawable.nim_message_input_edittext_box);
        stopRecordTimer();
    }


    @Override
    public void onRecordReady() {
    }

    @Override
    public void onRecordStart(File audioFile, RecordType recordType) {
    }

    @Override
    public void onRecordSuccess(File audioFile, long audioLength, RecordType recordType) {
        // Builds an audio message for container.account from the file and length the recorder
        // reports, and hands it to the proxy.
        IMMessage audioMessage = MessageBuilder.createAudioMessage(container.account, container.sessionType,
                audioFile, audioLength);
        container.proxy.sendMessage2(audioMessage);
    }

    @Override
    public void onRecordFail() {

    }

    @Override
    public void onRecordCancel() {
        // Shown for every cancel the recorder reports, including the forced cancel of a press
        // released before the timer's first tick.
        GlobalToastUtils.showNormalShort("录制时间过短或取消录制!");
    }

    @Override
    public void onRecordReachedMaxTime(final int maxTime) {
        // The timer stops at once, but audioRecorder.handleEndRecord(true, maxTime) is called only
        // when OK is pressed; cancel does nothing further.
        stopRecordTimer(); // 停止语音动画
        // 提示
        DialogHelper.Callback2 callback = new DialogHelper.Callback2() {
            @Override
            public void doOkAction() {
                audioRecorder.handleEndRecord(true, maxTime);
            }

            @Override
            public void doCancelAction() {
            }
        };
        Activity activity = container.activity;
        DialogHelper.createOkCancelDialog(activity, "", activity.getString(
                R.string.recording_max_time), activity.getString(com.teldadex.sdk.uikit.R.string.ok), activity.getString(com.teldadex.sdk.uikit.R.string.cancel), false, callback).show();
    }

    // 显示语音动画
    private void showRecordTimer() {
        playAudioLayout.setVisibility(View.VISIBLE);
        // Setting the base to now makes the chronometer start from 00:00, which completeRecord
        // relies on to spot very short presses.
        recordTimer.setBase(SystemClock.elapsedRealtime());
        recordTimer.start();
    }

    // 停止语音动画
    private void stopRecordTimer() {
        // The base is reset so that a stale elapsed time is not shown before the next start.
        playAudioLayout.setVisibility(View.GONE);
        recordTimer.stop();
        recordTimer.setBase(SystemClock.elapsedRealtime());
    }

    /**
     * Swaps the text box for the record button and the voice button for the text button, and
     * closes the keyboard, emoji and more panels. showTextInput does the reverse swap.
     */
    private void showAudioMode() {
        // 隐藏文本和表情布局
        editText.setVisibility(View.GONE);
        // 切换显示按钮
        audioRecordButton.setVisibility(View.VISIBLE);
        // 收起键盘
        hideKeyboard();
        hideEmoticons();
        hideActions();
        // 设置按钮状态
        audioMessageButton.setVisibility(View.GONE);
        textMessageButton.setVisibility(View.VISIBLE);
    }

    private void sendTextMessage() {
        // The box is cleared only when sendMessage2 returns true, so a rejected send keeps the
        // typed text.
        IMMessage message = buildTextMessage(editText.getText().toString());
        if (container.proxy.sendMessage2(message)) {
            resetInputText(true);
        }
    }

    protected IMMessage buildTextMessage(String content) {
        // A reply is encoded as a prefix: uuid abc and text hi give "[reply:abc]\r\nhi". Building
        // the message also clears the reply bar, even if the send is later rejected.
        if (replyMessage != null) {
            content = "[reply:" + replyMessage.getUuid() + "]\r\n" + content;

            replyContentView.setText("");
            replyLayout.setVisibility(View.GONE);
            replyMessage = null;
        }
        return MessageBuilder.createTextMessage(container.account, container.sessionType, content);
    }

    private void resetInputText(boolean clear) {
        if (clear) {
            // Clearing the text fires the text watcher; updateSendButton then sets the buttons for
            // the empty box.
            editText.setText("");
        }
        updateSendButton(editText);
    }

    /**
     * Used for every disabled-input case, not only voice.
     */
    private void showAudioNotAllowedToast() {
        GlobalToastUtils.showNormalShort(R.string.team_send_message_not_allow);
    }

    /**
     * 显示更多布局
     */
    private void showActions() {
        // Inflates the panel on first use, hides the emoji picker and the keyboard, then shows the
        // panel after 200 ms; hideActions removes that pending show.
        ensureActionsView();
        hideEmoticons();
        hideKeyboard();
        handler.postDelayed(showActionsRunnable, 200);
        container.proxy.onInputPanelExpand();
    }

    // 确保actionsLayout已经inflate
    private void ensureActionsView() {
        if (actionsLayout == null) {
            // Inflation attaches the layout to bottomLayout, and actionsLayout is then looked up
            // through rootView. actionsInflated is reset so that inflateActions fills the fresh
            // layout.
            View.inflate(container.activity, R.layout.nim_message_activity_actions_layout, bottomLayout);

            // 列表初始化（处理底部扩展栏）
            actionsLayout = rootView.findViewById(R.id.actionsLayout);
            actionsInflated = false;
        }

        // 初始化底部扩展栏的每一项
        inflateActions();
    }


    private Runnable showActionsRunnable = new Runnable() {
        @Override
        public void run() {
            actionsLayout.setVisibility(View.VISIBLE);
        }
    };

    private void hideActions() {
        // Removing the pending Runnable stops a show posted within the last 200 ms from reopening
        // the panel after this hide.
        handler.removeCallbacks(showActionsRunnable);
        if (actionsLayout != null) {
            actionsLayout.setVisibility(View.GONE);
        }
    }

    // 初始化底部扩展栏实现将自定义扩展按钮逐个填充到actionLayout里面
    private void inflateActions() {
        // InputHelper.inflateActions runs at most once per inflated layout, guarded by
        // actionsInflated.
        if (actionsInflated) {
            return;
        }

        InputHelper.inflateActions(rootView, actions);

        actionsInflated = true;
    }

    /**
     * ****************************** 文字，语音切换 ***********************************
     */

    // 显示文本输入
    private void showTextInput(boolean autoShowKeyboard) {
        // Closes the emoji and more panels and shows the text box and the voice button. It then
        // either opens the keyboard after 200 ms or closes it at once.
        hideEmoticons();
        hideActions();

        audioRecordButton.setVisibility(View.GONE);
        editText.setVisibility(View.VISIBLE);

        textMessageButton.setVisibility(View.GONE);
        audioMessageButton.setVisibility(View.VISIBLE);

        textMessageLayout.setVisibility(View.VISIBLE);

        if (autoShowKeyboard) {
            handler.postDelayed(showKeyboardRunnable, 200);
        } else {
            hideKeyboard();
        }
    }

    private Runnable showKeyboardRunnable = new Runnable() {
        @Override
        public void run() {
            showKeyboard(editText);
        }
    };

    private void hideKeyboard() {
        // Marks the keyboard as closed so that the next showKeyboard moves the cursor to the end.
        // It also drops any pending delayed show, hides the soft input for the box's window and
        // clears focus, which can fire the focus listener.
        keyboardShown = false;
        handler.removeCallbacks(showKeyboardRunnable);
        ((InputMethodManager) container.activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
                editText.getWindowToken(), 0);
        editText.clearFocus();
    }


    private void showKeyboard(EditText editText) {
        // The cursor jumps to the end only on the first show after hideKeyboard; later shows keep
        // the position the user chose. The proxy is told that the panel expanded on every call.
        editText.requestFocus();
        if (!keyboardShown) {
            editText.setSelection(editText.getText().length());
            keyboardShown = true;
        }
        ((InputMethodManager) container.activity.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(editText, 0);
        container.proxy.onInputPanelExpand();
    }

    // 显示文本按钮
    private void showTextButton() {
        // Unlike showTextInput, this shows the text button and hides the voice button, and leaves
        // the keyboard and panels alone.
        audioRecordButton.setVisibility(View.GONE);
        editText.setVisibility(View.VISIBLE);
        textMessageButton.setVisibility(View.VISIBLE);
        audioMessageButton.setVisibility(View.GONE);
    }

    // told the text to put back into the box; released with the screen
    private Observer<String> editMessageObserver;

    /**
     * Views are found first. Then the click, input and record listeners are bound, and the
     * send/more buttons are set for the current text. After that the edit observer is registered,
     * and each action gets its list position and the container.
     */
    private void init() {
        initViews();
        bindClickListeners();
        initInputListeners();
        initAudioTouch();
        resetInputText(false);
        UcSTARSDKClient.getService(EditMessageService.class).observeEditMessage(editMessageObserver = new Observer<String>() {
            @Override
            public void onEvent(String s) {
                if (TextUtils.isEmpty(s)) {
                    return;
                }
                // For a reply prefix, the 7 characters of "[reply:" are skipped to read the id up
                // to the first "]", and the quoted message is loaded and shown. The text after "]"
                // loses every "\r\n" and "\n\r", not only the leading one. Example:
                // "[reply:abc]\r\nhi" loads message abc and puts "hi" in the box.
                if (s.startsWith("[reply:") && s.contains("]")) {
                    String id = s.substring(7, s.indexOf("]"));
                    IMMessage replyMessage = MessageDao.findMsgById(id);
                    setReplyMessage(replyMessage, true);
                    s = s.substring(s.indexOf("]") + 1);
                    if (!TextUtils.isEmpty(s)) {
                        if (s.contains("\n\r")) {
                            s = s.replace("\n\r", "");
                        }
                        if (s.contains("\r\n")) {
                            s = s.replace("\r\n", "");
                        }
                    }
                }
                // Text without the prefix goes into the box unchanged; the cursor is then moved to
                // its end when the text is non-empty.
                editText.setText(s);
                editText.requestFocus();
                //移动光标到末尾
                if (!TextUtils.isEmpty(s)) {
                    editText.setSelection(s.length());
                }
            }
        }, true);

        // Positions start at 0; onActivityResult expects a request code to carry this position
        // plus 1.
        for (int i = 0; i < actions.size(); i++) {
            actions.get(i).setIndex(i);
            actions.get(i).setContainer(container);
        }
    }

    /**
     * 初始化输入框相关控件
     */
    private void initViews() {
        // Only finds views and restores the draft; init binds the listeners afterwards.
        bottomLayout = rootView.findViewById(R.id.messageActivityBottomLayout);
        // 初始化底部文本/语音消息切换按钮
        textMessageLayout = rootView.findViewById(R.id.textMessageLayout);
        textMessageButton = rootView.findViewById(R.id.buttonTextMessage);
        audioMessageButton = rootView.findViewById(R.id.buttonAudioMessage);
        moreFunctionButton = rootView.findViewById(R.id.buttonMoreFuntionInText);
        emojiButton = rootView.findViewById(R.id.emoji_button);

        // 初始化底部文本消息输入框
        sendButton = rootView.findViewById(R.id.buttonSendMessage);
        editText = rootView.findViewById(R.id.editTextMessage);

        //初始化多选相关空间
        multiOptionLayout = rootView.findViewById(R.id.ll_message_multi_option);
        singleForwardView = rootView.findViewById(R.id.tvMessageSingleForward);
        multiForwardView = rootView.findViewById(R.id.tvMessageMultiForward);
        multiDeleteView = rootView.findViewById(R.id.tvMessageMultiDelete);
        replyLayout = rootView.findViewById(R.id.llMessageReplyLayout);
        replyContentView = rootView.findViewById(R.id.tvMessageReplyContent);
        replyCancelView = rootView.findViewById(R.id.ivMessageCancelReply);

        // A saved draft for container.account is put back into the box, and 300 ms later the
        // keyboard opens with the cursor at the draft's end. For a ServiceOnline session this is
        // skipped once the session has ended. sessionId is read when the Runnable runs, not now.
        final String draft = AppConfig.getDraft(container.account);
        if (!TextUtils.isEmpty(draft)) {
            editText.setText(AppConfig.getDraft(container.account));
            editText.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // 插入draft
                    if (container.sessionType == SessionTypeEnum.ServiceOnline) {
                        if (!ServiceOnlineSessionManager.get().isSessionEnd(sessionId)) {
                            showKeyboard(editText);
                            editText.setSelection(draft.length());
                        }
                    } else {
                        showKeyboard(editText);
                        editText.setSelection(draft.length());
                    }
                }
            }, 300);
        }

        audioRecordButton = rootView.findViewById(R.id.audioRecord);
        playAudioLayout = rootView.findViewById(R.id.layoutPlayAudio);
        recordTimer = rootView.findViewById(R.id.timer);
        timerTipView = rootView.findViewById(R.id.timer_tip);
        timerTipContainer = rootView.findViewById(R.id.timer_tip_container);
        emoticonPickerView = rootView.findViewById(R.id.emoticon_picker_view);

        // 切换初始状态调整
        textMessageButton.setVisibility(View.GONE);
        // The bar starts in text mode, with the voice button visible and the text button hidden.
        audioMessageButton.setVisibility(View.VISIBLE);

        switchLayout = rootView.findViewById(R.id.switchLayout);
        // Controlled by the constructor's switchVisible argument.
        if (switchVisible) {
            switchLayout.setVisibility(View.VISIBLE);
        } else {
            switchLayout.setVisibility(View.GONE);
        }
    }

    private void openAppSettings() {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", container.activity.getPackageName(), null);
        intent.setData(uri);
        container.activity.startActivity(intent);
    }

    public void showAudioPermissionDialog() {
        // The authorize_tips string is formatted with the permission name. Confirming opens the
        // app's system settings screen; declining does nothing.
        String string = container.activity.getString(R.string.authorize_tips);
        String format = String.format(string, "手机麦克风权限");
        DialogHelper.Callback2 callback = new DialogHelper.Callback2() {
            @Override
            public void doOkAction() {
                openAppSettings();
            }

            @Override
            public void doCancelAction() {
                // 不处理
            }
        };
        DialogHelper.createOkCancelDialog(container.activity, "", format, "去授权", "暂不授权", true, callback).show();
    }

    /**
     * Returns whether the emoji or more panel was visible at the time of the call; the keyboard
     * does not count. All three are hidden either on the Handler's next pass or, with delayRemove,
     * after the double-tap timeout.
     */
    public boolean hidePanels(boolean delayRemove) {
        boolean going = false;
        if (emoticonPickerView != null && emoticonPickerView.getVisibility() == View.VISIBLE) {
            going = true;
        }
        if (actionsLayout != null && actionsLayout.getVisibility() == View.VISIBLE) {
            going = true;
        }
        scheduleHidePanels(!delayRemove);
        return going;
    }

    /**
     * Created on first use and reused for every later hide.
     */
    private Runnable hidePanelRunnable;

    private void scheduleHidePanels(boolean immediate) {
        if (hidePanelRunnable == null) {
            hidePanelRunnable = new Runnable() {
                @Override
                public void run() {
                    hideKeyboard();
                    hideActions();
                    hideEmoticons();
                }
            };
        }
        long delay;
        if (immediate) {
            delay = 0;
        } else {
            delay = ViewConfiguration.getDoubleTapTimeout();
        }
        handler.postDelayed(hidePanelRunnable, delay);
    }

    // 定制化
    public void setCustomization(SessionCustomization customization) {
        // A null customization leaves the picker's sticker setting untouched and makes
        // onStickerSelected send nothing.
        this.customization = customization;
        if (customization != null) {
            emoticonPickerView.setWithSticker(customization.withSticker);
        }
    }

    /**
     * Supplies the id used by every session-ended check, and the context later used to render
     * reply text.
     */
    public void setSessionId(String sessionId, Context context) {
        this.sessionId = sessionId;
        this.context = context;
    }


    public void saveDraftAndObserve() {
        // Stores the current box text, even when empty, as the draft keyed by container.account;
        // initViews restores it next time. It then registers the recent contact for this account
        // and session type with MsgService.
        AppConfig.saveDraft(container.account, editText.getText().toString());
        //监听回调
        MsgService service = SDKGlobal.getService(MsgService.class);
        service.observeRecentContact(MessageDao.findRecentContact(container.account, container.sessionType));
    }

    public void initSession(SessionContainer container, SessionCustomization customization) {
        // Replaces the container that sends, notifications and dialogs use; the views and
        // listeners set up by init stay as they are.
        this.container = container;
        setCustomization(customization);
    }

    private InputTextChangeListener textChangeListener;

    /**
     * Called from afterTextChanged with the changed range, before the 5000 limit is applied.
     */
    public void setTextChangeListener(InputTextChangeListener listener) {
        textChangeListener = listener;
    }

    private void updateSendButton(EditText editText) {
        // Exactly one of send and more is visible. Send shows only when StringUtils.trimBlank
        // leaves non-empty text and the box has focus; text that trims to empty keeps the more
        // button.
        String content = StringUtils.trimBlank(editText.getText().toString());

        if (!TextUtils.isEmpty(content) && editText.hasFocus()) {
            moreFunctionButton.setVisibility(View.GONE);
            sendButton.setVisibility(View.VISIBLE);
        } else {
            sendButton.setVisibility(View.GONE);
            moreFunctionButton.setVisibility(View.VISIBLE);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only successful results are handled. Request code 16 is the @-member pick. Other codes
        // carry the action's position plus 1 in bits 8 to 15 and the action's own code in the low
        // 8 bits.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        if (requestCode == 16) {
            handleAtResult(data);
            return;
        }

        // 第9~16位为扩展项序号（从1开始），低8位为扩展项自身的请求码
        int actionIndex = requestCode << 16 >> 24;
        if (actionIndex != 0) {
            int index = actionIndex - 1;
            if (index < 0 || index >= actions.size()) {
                DebugLog.log("MsgSendLayout", "request code out of actions' range");
                return;
            }
            BaseAction action = actions.get(index);
            if (action != null) {
                action.onActivityResult(requestCode & 0xff, resultCode, data);
            }
        }
    }

    private void handleAtResult(Intent data) {
        // The picked member comes back as a serializable extra; a missing member is ignored.
        TeamMember teamMember = (TeamMember) data.getSerializableExtra("RESULET_EXTRA_DATA");
        if (teamMember == null) {
            return;
        }
        insertAtMember(teamMember);
    }

    public void insertAtMember(TeamMember m) {
        if (m == null) {
            return;
        }

        // The account plus a space is inserted at the cursor, or appended when the cursor is at or
        // past the end. A span then covers from one character before the cursor to the end of the
        // inserted text. This makes the '@' the caller placed there, together with the account,
        // display as '@' plus the member's ait name. The keyboard opens 200 ms later.
        int start = editText.getSelectionStart();
        String account = m.getAccount() + " ";
        if (start >= 0 && start < editText.length()) {
            editText.getEditableText().insert(start, account);
        } else {
            editText.append(account);
        }

        String name = AitHelper.getAitName(m) + " ";
        editText.getText().setSpan(AitHelper.getInputAitSpan(
                "@" + name, editText.getTextSize()), start - 1, start + account.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        handler.postDelayed(showKeyboardRunnable, 200);
    }

    public void appendAt(TeamMember m) {
        if (m == null) {
            return;
        }
        // Example: the box "hi" becomes "hi@" with the cursor at 3. insertAtMember then appends
        // "alice " for account alice and spans positions 2 to 9, covering "@alice ".
        StringBuffer sb = new StringBuffer();
        sb.append(editText.getText().toString());
        sb.append("@");
        editText.setText(sb.toString());
        editText.setSelection(sb.toString().length());
        insertAtMember(m);
    }

    public void onDestroy() {
        // Passing false unregisters the same observer instance that init registered.
        UcSTARSDKClient.getService(EditMessageService.class).observeEditMessage(editMessageObserver, false);
    }

    public void onSessionObserved(SessionCallback callback) {

    }

    /**
     * type is 1, 2 or 3, for separate forward, merged forward and delete, as sent by the click
     * listener.
     */
    public interface ActionListener {
        void onActionSelected(View view, int type);
    }

    public boolean isRecording() {
        // False until the first press creates the recorder.
        return audioRecorder != null && audioRecorder.isRecording();
    }

    //单双选相关
    public void setActionListener(ActionListener listener) {
        this.actionListener = listener;
    }

    public void setEnabled(boolean switchOn, Context context) {
        // Disabling hides the whole bottom bar and makes the text box, emoji, more and voice
        // controls answer with a toast. This method only ever hides the bar, never shows it.
        this.enabled = switchOn;
        this.context = context;
        if (!enabled) {
            bottomLayout.setVisibility(View.GONE);
        }
    }

    public void setReplyMessage(IMMessage replyMessage, boolean isReply) {
        // The bar's visibility follows isReply even when the message is null, but content is
        // filled in only for a non-null message with isReply true. Chat-history attachments use
        // buildReplyText, other non-text types a digest from MessageSummaryUtil, and text messages
        // the sender's nick and body rendered with emoji.
        this.replyMessage = replyMessage;
        replyLayout.setVisibility(isReply ? View.VISIBLE : View.GONE);
        if (this.replyMessage == null || !isReply) {
            return;
        }
        String nickName = replyMessage.getFromNick();
        if ((replyMessage.getAttachment()) instanceof ChatHistoryAttachement) {
            replyContentView.setText(buildReplyText(nickName, replyMessage));
        } else if (replyMessage.getMsgType() != MsgTypeEnum.text) {
            replyContentView.setText(MessageSummaryUtil.getContentDigest(replyMessage));
        } else {
            //带表情
            String text = nickName + ":\n" + replyMessage.getContent();
            String content = replyMessage.getContent();
            // When the quoted text is itself a reply, the same "[reply:id]" prefix is parsed. The
            // nested message's reply summary, or a not-found note with the id, is shown above a
            // dashed divider, followed by the remaining text with its line breaks removed.
            if (!TextUtils.isEmpty(content) && content.startsWith("[reply:") && content.contains("]")) {
                String id = content.substring(7, content.indexOf("]"));
                IMMessage message = MessageDao.findMsgById(id);
                String subContent = content.substring(content.indexOf("]") + 1);
                if (!TextUtils.isEmpty(subContent)) {
                    if (subContent.contains("\n\r")) {
                        subContent = subContent.replace("\n\r", "");
                    }
                    if (subContent.contains("\r\n")) {
                        subContent = subContent.replace("\r\n", "");
                    }
                }
                text = nickName + ":\n"
                        + (message == null ? "未找到消息" + id : "[回复]   " + MessageSummaryUtil.getReplySummary(message))
                        + "\n-    -   -   -   -   -   -   -   -   -   -   -   -   -   -   -\n" + subContent;
            }
            // Rendering uses the context from setSessionId or setEnabled; it is null if neither
            // has been called.
            RichTextHelper.setEmojiText(context, replyContentView, text, 0);
        }
    }

    /**
     * Builds the nick, a colon and the message content, then a blank line, then at most the first
     * three short contents joined by newlines. A missing attachment or list leaves just the first
     * line.
     */
    private String buildReplyText(String origin, IMMessage replyMessage) {
        ChatHistoryAttachement attachment = (ChatHistoryAttachement) replyMessage.getAttachment();
        String text = origin + ":" + replyMessage.getContent() + "\n\n";
        if (attachment != null && attachment.getShortContents() != null) {
            List<String> list = attachment.getShortContents();
            int size = list.size();
            if (size == 1) {
                text = text + list.get(0);
            } else if (size == 2) {
                text = text + list.get(0) + "\n" + list.get(1);
            } else if (size > 2) {
                text = text + list.get(0) + "\n" + list.get(1) + "\n" + list.get(2);
            }
        }
        return text;
    }

    /**
     * Sends only when a customization is set. The attachment is built from the category and
     * sticker names and sent as a custom message through the proxy.
     */
    @Override
    public void onStickerSelected(String categoryName, String stickerName) {
        Log.i("InputPanel", "onStickerSelected, category =" + categoryName + ", sticker =" + stickerName);
        if (customization != null) {
            MsgAttachment attachment = customization.createStickerAttachment(categoryName, stickerName);
            IMMessage message = MessageBuilder.createCustomMessage(container.account, container.sessionType, "贴图消息", attachment);
            container.proxy.sendMessage2(message);
        }
    }


    /**
     * true restores the normal text bar without the keyboard and hides the multi-select bar; false
     * hides the text bar and shows the multi-select bar. Both cases close the more and emoji
     * panels and the keyboard, and end with the text button shown and the voice button hidden.
     */
    public void switchPanel(boolean visible) {
        if (visible) {
            showTextInput(false);
        }
        if (multiOptionLayout != null) {
            multiOptionLayout.setVisibility(visible ? View.GONE : View.VISIBLE);
        }

        if (textMessageLayout != null) {
            textMessageLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        }

        if (actionsLayout != null) {
            actionsLayout.setVisibility(View.GONE);
        }
        showTextButton();
        hideEmoticons();
        hideKeyboard();
    }
}
