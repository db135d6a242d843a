/*
 * Keeps one chat's messages in the items list, which MsgAdapter reads directly, so each change to
 * items below is followed by a notify call on the adapter. The constructor registers the SDK
 * observers and starts the first load; onDestroy must unregister them. Loading goes through load,
 * which queries stored messages and tops them up from the server history, then onLoaded prepends
 * them; scrolling to the top starts the next load. Incoming, sent, status, revoke and progress
 * events update items or the adapter's side state, and onResume and onPause decide whether read
 * receipts go out.
 */
package com.teldadex.sdk.uikit.session.module.list;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.teldadex.sdk.uikit.R;
import com.teldadex.sdk.uikit.session.MessageActionListener;
import com.teldadex.sdk.uikit.session.container.SessionContainer;
import com.teldadex.sdk.uikit.util.ClipboardHelper;
import com.tencent.liteav.GlobalToastUtils;
import com.ixtero.android.SDKGlobal;
import com.ixtero.android.sdk.Observer;
import com.ixtero.android.sdk.RequestCallbackWrapper;
import com.ixtero.android.sdk.UcSTARSDKClient;
import com.ixtero.android.sdk.msg.MessageBuilder;
import com.ixtero.android.sdk.msg.MsgService;
import com.ixtero.android.sdk.msg.MsgServiceObserve;
import com.ixtero.android.sdk.msg.constant.MsgDirectionEnum;
import com.ixtero.android.sdk.msg.constant.MsgStatusEnum;
import com.ixtero.android.sdk.msg.constant.MsgTypeEnum;
import com.ixtero.android.sdk.msg.constant.SessionTypeEnum;
import com.ixtero.android.sdk.msg.model.AttachmentProgress;
import com.ixtero.android.sdk.msg.model.IMMessage;
import com.ixtero.android.sdk.msg.model.QueryDirectionEnum;

import java.util.ArrayList;
import java.util.List;

/**
 * The message list of a chat: history (20 at a time, more when scrolled to the top), new and sent
 * messages, send state, the peer's read state, revoked messages, and the long-press menu (copy,
 * reply, delete, revoke).
 */
public class MessageListPanel {

    public interface OnTouchListener {
        void onTouch();
    }

    public interface OnReplyListener {
        void onReply(IMMessage message);
    }

    /**
     * The page size for both the stored query and the server pull.
     */
    private static final int LOAD_COUNT = 20;

    /**
     * Not final, because reload swaps in a new container.
     */
    private SessionContainer container;
    private final String account;
    private final SessionTypeEnum sessionType;
    /** a history-only list sends no read receipts */
    private final boolean recordOnly;
    private final RecyclerView listView;
    private final List<IMMessage> items = new ArrayList<>();
    private final MsgAdapter adapter;
    /**
     * Set while a query is in flight, so the scroll listener does not start a second load.
     */
    private boolean loading;
    /**
     * Set when the last load came back short of a full page; it stops further loads until reload
     * clears it.
     */
    private boolean noMore;
    /**
     * Set by onResume and cleared by onPause; while it is false, sendReceipt does nothing.
     */
    private boolean resumed;
    /**
     * The last long-press menu shown, which dismissPopups closes.
     */
    private AlertDialog menuDialog;
    private OnTouchListener onTouchListener;
    private OnReplyListener onReplyListener;

    public MessageListPanel(SessionContainer container, View rootView, IMMessage anchor, boolean recordOnly, boolean remote,
                            String account, SessionTypeEnum sessionType) {
        this.container = container;
        this.recordOnly = recordOnly;
        this.account = account;
        this.sessionType = sessionType;
        listView = rootView.findViewById(R.id.messageListView);
        listView.setLayoutManager(new LinearLayoutManager(container.activity));
        // The adapter keeps this same list object, so rows always reflect items as this class
        // edits it.
        adapter = new MsgAdapter(items, actionListener);
        listView.setAdapter(adapter);
        listView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Loads older messages only on an upward scroll (dy < 0) that has reached the top.
                // items must not be empty, because a non-first load reads items.get(0).
                if (dy < 0 && !recyclerView.canScrollVertically(-1) && !loading && !noMore && !items.isEmpty()) {
                    load(items.get(0), false);
                }
            }
        });
        // The observers are registered before the first load is started.
        registerObservers(true);
        // A null anchor means the load starts from the newest message.
        load(anchor, true);
    }

    public void setOnTouchListener(OnTouchListener listener) {
        onTouchListener = listener;
    }

    public void setOnReplyListener(OnReplyListener listener) {
        onReplyListener = listener;
    }

    /**
     * Starts over: drops the shown messages and the noMore mark, then runs a first load from the
     * new anchor.
     */
    public void reload(SessionContainer container, IMMessage anchor) {
        this.container = container;
        items.clear();
        noMore = false;
        adapter.notifyDataSetChanged();
        load(anchor, true);
    }

    private MsgService msgService() {
        return UcSTARSDKClient.getService(MsgService.class);
    }

    /**
     * Loads the messages older than from (null: the newest): the stored ones, and when there are
     * fewer than a page, the older ones of the server history. The first load of a screen keeps the
     * anchor itself and scrolls to it, or to the end.
     */
    private void load(final IMMessage from, final boolean first) {
        loading = true;
        // A later load continues from the oldest shown message. A first load uses the given
        // anchor, or an empty message built for this session when the anchor is null.
        final IMMessage anchor = !first ? items.get(0) : from != null ? from : MessageBuilder.createEmptyMessage(account, sessionType, 0);
        msgService().queryMessageListEx(anchor, QueryDirectionEnum.QUERY_OLD, LOAD_COUNT, true)
                .setCallback(new RequestCallbackWrapper<List<IMMessage>>() {
                    @Override
                    public void onResult(int code, List<IMMessage> local, Throwable exception) {
                        // Copies into a mutable list, and treats a null result as empty, because
                        // server messages are inserted into it below.
                        final List<IMMessage> result = local == null ? new ArrayList<>() : new ArrayList<>(local);
                        // A full page from the store is enough: the server is not asked, and more
                        // pages are assumed.
                        if (result.size() >= LOAD_COUNT) {
                            onLoaded(result, from, first, true);
                            return;
                        }
                        // The server pull continues from the oldest stored result, or from the
                        // anchor when the store returned nothing.
                        IMMessage oldest = result.isEmpty() ? anchor : result.get(0);
                        // Asks only for the shortfall: with 12 stored messages, it pulls 20 - 12 =
                        // 8.
                        msgService().pullMessageHistory(oldest, LOAD_COUNT - result.size(), true)
                                .setCallback(new RequestCallbackWrapper<List<IMMessage>>() {
                                    @Override
                                    public void onResult(int code, List<IMMessage> remote, Throwable exception) {
                                        // There is more only if the server filled the whole
                                        // shortfall. For example, if 8 are asked and 5 come back,
                                        // more is false and noMore is set.
                                        boolean more = remote != null && remote.size() >= LOAD_COUNT - result.size();
                                        if (remote != null) {
                                            for (IMMessage message : remote) {
                                                // Each server message is inserted at the front, so
                                                // the server list ends up before the stored ones, in
                                                // reverse of the order it arrived in.
                                                result.add(0, message);
                                            }
                                        }
                                        onLoaded(result, from, first, more);
                                    }
                                });
                    }
                });
    }

    /**
     * Puts loaded messages (oldest first) before the shown ones.
     */
    private void onLoaded(List<IMMessage> result, IMMessage from, boolean first, boolean more) {
        loading = false;
        noMore = !more;
        // Skips messages whose uuid is already shown, so a repeated load or an overlap between the
        // store and the server adds no duplicates.
        List<IMMessage> older = new ArrayList<>();
        for (IMMessage message : result) {
            if (indexOf(message.getUuid()) < 0) {
                older.add(message);
            }
        }
        // The query returns only messages older than the anchor, so on a first load the anchor
        // itself is appended after them, unless it is already shown.
        if (first && from != null && indexOf(from.getUuid()) < 0) {
            older.add(from);
        }
        items.addAll(0, older);
        adapter.notifyDataSetChanged();
        if (first) {
            // Jumps to the anchor, or to the newest message when there is no anchor. Math.max
            // keeps the position at 0 or more if the anchor is not found.
            listView.scrollToPosition(from != null ? Math.max(indexOf(from.getUuid()), 0) : items.size() - 1);
            sendReceipt();
        } else {
            // Keeps the view on the message that was on top before: it now sits at older.size().
            // For example, after 20 messages are prepended, the old first message is at index 20.
            listView.scrollToPosition(older.size());
        }
    }

    /**
     * A linear search by uuid that returns -1 when the uuid is absent; every event handler uses it
     * to find its row.
     */
    private int indexOf(String uuid) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getUuid().equals(uuid)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The SDK observers report events for every session, so each one is filtered to this chat's
     * type and id.
     */
    private boolean isMine(IMMessage message) {
        return message.getSessionType() == sessionType && TextUtils.equals(message.getSessionId(), account);
    }

    public void onIncomingMessages(List<IMMessage> messages) {
        boolean added = false;
        for (IMMessage message : messages) {
            if (isMine(message) && indexOf(message.getUuid()) < 0) {
                items.add(message);
                added = true;
            }
        }
        if (added) {
            adapter.notifyDataSetChanged();
            // Incoming messages scroll the list to the end and mark the chat read, but sendReceipt
            // still does nothing while the chat is paused.
            updateListView();
            sendReceipt();
        }
    }

    public void onMessageSent(IMMessage message) {
        if (isMine(message) && indexOf(message.getUuid()) < 0) {
            items.add(message);
            adapter.notifyItemInserted(items.size() - 1);
        }
        // Scrolls to the end even when the message was already shown or belongs to another chat.
        updateListView();
    }

    /**
     * Drops the given messages (deleted from the chat's pictures) as the menu's 删除 does.
     */
    public void refreshMessages(List<IMMessage> messages) {
        for (IMMessage message : messages) {
            deleteMessage(message);
        }
    }

    /**
     * Shows the read state again: one's own messages read it from the receipts the SDK keeps.
     */
    public void refreshMessageReceipts() {
        // Only one-to-one chats redraw; other session types are left as they are.
        if (sessionType == SessionTypeEnum.P2P) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * While the chat is in front: marks it read and tells the peer up to which message.
     */
    private void sendReceipt() {
        if (!resumed || recordOnly) {
            return;
        }
        // Unread is cleared for any session type, but receipts below go out only for P2P and Team.
        msgService().clearUnreadCount(account, sessionType);
        if (sessionType != SessionTypeEnum.P2P && sessionType != SessionTypeEnum.Team) {
            return;
        }
        // Walks back from the newest message and sends one receipt for the newest incoming
        // message; with no incoming message, nothing is sent.
        for (int i = items.size() - 1; i >= 0; i--) {
            if (items.get(i).getDirect() == MsgDirectionEnum.In) {
                msgService().sendMessageReceipt(account, items.get(i));
                return;
            }
        }
    }

    public void resetState() {
        // Leaving select mode also clears the selection in the adapter; the menu is then closed
        // and all rows are redrawn.
        adapter.setSelectMode(false);
        dismissPopups();
        adapter.notifyDataSetChanged();
    }

    public void switchMode(boolean selectMode) {
        adapter.setSelectMode(selectMode);
        adapter.notifyDataSetChanged();
    }

    public void resetMode() {
        switchMode(false);
    }

    public void refreshView() {
        adapter.notifyDataSetChanged();
    }

    public void refreshMessageList() {
        adapter.notifyDataSetChanged();
    }

    /**
     * Scrolls to the newest message.
     */
    public void updateListView() {
        if (!items.isEmpty()) {
            listView.scrollToPosition(items.size() - 1);
        }
    }

    public void scrollToMessage(IMMessage message) {
        int index = indexOf(message.getUuid());
        if (index >= 0) {
            listView.scrollToPosition(index);
        }
    }

    public void setChattingBackground(String uri, int color) {
        if (!TextUtils.isEmpty(uri)) {
            // An image uri is used as a file path for the background. A color of 0 counts as no
            // color, and the background is then left unchanged.
            listView.setBackground(new BitmapDrawable(listView.getResources(), Uri.parse(uri).getPath()));
        } else if (color != 0) {
            listView.setBackgroundColor(color);
        }
    }

    /**
     * Ignores its arguments and only redraws the rows.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        adapter.notifyDataSetChanged();
    }

    /**
     * Leaves the selection mode; false when it was not on.
     */
    public boolean onBackPressed() {
        if (adapter.isSelectMode()) {
            switchMode(false);
            return true;
        }
        return false;
    }

    /**
     * Returns true only when an open menu was actually closed.
     */
    public boolean dismissPopups() {
        if (menuDialog != null && menuDialog.isShowing()) {
            menuDialog.dismiss();
            return true;
        }
        return false;
    }

    /**
     * resumed is set first, because sendReceipt returns early while it is false.
     */
    public void onResume() {
        resumed = true;
        sendReceipt();
        refreshMessageReceipts();
    }

    public void onPause() {
        resumed = false;
    }

    public void onDestroy() {
        registerObservers(false);
        dismissPopups();
    }

    /**
     * The same observer instances are passed for both registering and unregistering, which is what
     * lets onDestroy remove them.
     */
    private void registerObservers(boolean register) {
        MsgServiceObserve service = UcSTARSDKClient.getService(MsgServiceObserve.class);
        service.observeMsgStatus(statusObserver, register);
        service.observeRevokeMessage(revokeObserver, register);
        service.observeAttachmentProgress(progressObserver, register);
    }

    /**
     * Replaces the stored message with the event's copy and redraws only that row; events for
     * uuids not in the list are ignored.
     */
    private final Observer<IMMessage> statusObserver = new Observer<IMMessage>() {
        @Override
        public void onEvent(IMMessage message) {
            int index = indexOf(message.getUuid());
            if (index >= 0) {
                items.set(index, message);
                adapter.notifyItemChanged(index);
            }
        }
    };

    /**
     * Marking the uuid makes getItemViewType choose the revoked notice for that row. A revoked
     * message that is not yet shown is appended at the end.
     */
    private final Observer<IMMessage> revokeObserver = new Observer<IMMessage>() {
        @Override
        public void onEvent(IMMessage message) {
            if (!isMine(message)) {
                return;
            }
            adapter.markRevoked(message.getUuid());
            int index = indexOf(message.getUuid());
            if (index < 0) {
                items.add(message);
            }
            adapter.notifyDataSetChanged();
        }
    };

    /**
     * Stores the progress as a fraction; a total of 0 is skipped so nothing is divided by zero.
     * For example, 512 of 2048 bytes gives 0.25.
     */
    private final Observer<AttachmentProgress> progressObserver = new Observer<AttachmentProgress>() {
        @Override
        public void onEvent(AttachmentProgress progress) {
            int index = indexOf(progress.getUuid());
            if (index >= 0 && progress.getTotal() > 0) {
                adapter.setProgress(progress.getUuid(), progress.getTransferred() / (float) progress.getTotal());
                adapter.notifyItemChanged(index);
            }
        }
    };

    /**
     * Field initializers run before the constructor body, so this listener and the observers above
     * already exist when the constructor hands them on.
     */
    private final MessageActionListener actionListener = new MessageActionListener() {
        @Override
        public void onMessageLongPress(Context context, IMMessage message) {
            showMenu(context, message);
        }

        @Override
        public void onMessageResend(Context context, IMMessage message) {
            // The message is marked as sending before it is re-sent, so the redraw shows the new
            // state at once.
            message.setStatus(MsgStatusEnum.sending);
            msgService().sendMessage(message, true);
            refreshView();
        }
    };

    private void showMenu(Context context, final IMMessage message) {
        // labels and actions are parallel lists: the tapped index which selects the Runnable added
        // together with that label.
        final List<String> labels = new ArrayList<>();
        final List<Runnable> actions = new ArrayList<>();
        // Copy is offered only for text messages, and reply only when a reply listener is set.
        if (message.getMsgType() == MsgTypeEnum.text) {
            labels.add(context.getString(R.string.message_menu_copy));
            actions.add(() -> ClipboardHelper.copyToClipboard(context, message.getContent(), R.string.message_copied));
        }
        if (onReplyListener != null) {
            labels.add(context.getString(R.string.message_menu_reply));
            actions.add(() -> onReplyListener.onReply(message));
        }
        labels.add(context.getString(R.string.message_menu_delete));
        actions.add(() -> deleteMessage(message));
        // Revoke is offered only for the current account's own messages whose status is success.
        if (TextUtils.equals(message.getFromAccount(), SDKGlobal.currAccount()) && message.getStatus() == MsgStatusEnum.success) {
            labels.add(context.getString(R.string.message_menu_revoke));
            actions.add(() -> revokeMessage(message));
        }
        menuDialog = new AlertDialog.Builder(context)
                .setItems(labels.toArray(new String[0]), (dialog, which) -> actions.get(which).run())
                .show();
    }

    private void deleteMessage(IMMessage message) {
        // The message is deleted from the stored history even when it is not in the shown list.
        msgService().deleteChattingHistory(message);
        int index = indexOf(message.getUuid());
        if (index >= 0) {
            items.remove(index);
            adapter.notifyDataSetChanged();
        }
    }

    private void revokeMessage(final IMMessage message) {
        msgService().revokeMessage(message).setCallback(new RequestCallbackWrapper<Void>() {
            @Override
            public void onResult(int code, Void result, Throwable exception) {
                // Only code 200 marks the message revoked here; any other code shows a failure
                // toast.
                if (code == 200) {
                    adapter.markRevoked(message.getUuid());
                    adapter.notifyDataSetChanged();
                } else {
                    GlobalToastUtils.showNormalShort(R.string.message_revoke_failed);
                }
            }
        });
    }
}
