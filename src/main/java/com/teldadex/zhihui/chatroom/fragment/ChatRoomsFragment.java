/*
 * Lets the user pick a chat room from the server's list and talk in it. onShown fills rooms and
 * roomRows from the HTTP reply; a tap calls enter, whose success sets roomId and swaps the list
 * panel for the room panel. Three SDK observers, registered in onActivityCreated and removed in
 * onDestroy, feed messages and status changes to showMessages, which rebuilds messageRows. roomId
 * is the state all steps share: null means the list is shown, and leftRoom clears it and reloads
 * the list.
 */
package com.teldadex.zhihui.chatroom.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixtero.android.sdk.Observer;
import com.ixtero.android.sdk.RequestCallback;
import com.ixtero.android.sdk.StatusCode;
import com.ixtero.android.sdk.UcSTARSDKClient;
import com.ixtero.android.sdk.chatroom.ChatRoomService;
import com.ixtero.android.sdk.chatroom.ChatRoomServiceObserver;
import com.ixtero.android.sdk.chatroom.model.ChatRoomInfo;
import com.ixtero.android.sdk.chatroom.model.ChatRoomMessage;
import com.ixtero.android.sdk.chatroom.model.ChatRoomStatusChangeData;
import com.ixtero.android.sdk.chatroom.model.EnterChatRoomData;
import com.ixtero.android.sdk.msg.MessageBuilder;
import com.ixtero.android.sdk.msg.constant.MsgStatusEnum;
import com.ixtero.android.sdk.msg.constant.SessionTypeEnum;
import com.teldadex.sdk.uikit.AppConfig;
import com.teldadex.sdk.uikit.cache.UcUserInfoCache;
import com.teldadex.sdk.uikit.common.fragment.TFragment;
import com.teldadex.sdk.uikit.support.http.HttpUtils;
import com.teldadex.zhihui.R;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The chat room tab's content: the rooms the app's server lists (GET chatroom/list: their id,
 * name and members online); a tapped room is entered through the SDK's ChatRoomService and shown
 * with its messages, a text box to send one, and 退出 to leave. Being put out of the room or the
 * room closing brings the list back with a notice.
 */
public class ChatRoomsFragment extends TFragment {

    /**
     * Paired with roomRows by index: the list view's row i is rooms.get(i), because onShown clears
     * and fills both in the same order.
     */
    private final List<JSONObject> rooms = new ArrayList<>();
    private final List<String> roomRows = new ArrayList<>();
    /**
     * Paired with messageRows, which showMessages rebuilds in full from this list each time.
     */
    private final List<ChatRoomMessage> messages = new ArrayList<>();
    private final List<String> messageRows = new ArrayList<>();
    private ArrayAdapter<String> roomAdapter;
    private ArrayAdapter<String> messageAdapter;

    // the room shown, null while the list is
    private String roomId;

    /**
     * Only messages of the open room are kept; while the list is shown roomId is null, so equals
     * fails and every batch is dropped.
     */
    private final Observer<List<ChatRoomMessage>> incoming = list -> {
        for (ChatRoomMessage message : list) {
            if (message.getSessionId().equals(roomId)) {
                messages.add(message);
            }
        }
        showMessages();
    };

    /**
     * Any status report redraws every row, whichever room the message belongs to.
     */
    private final Observer<ChatRoomMessage> status = message -> showMessages();

    private final Observer<ChatRoomStatusChangeData> roomStatus = data -> {
        if (!data.roomId.equals(roomId)) {
            // a room left or not entered: the list shows its members online without this one
            if (roomId == null && data.status == StatusCode.UNLOGIN) {
                onShown();
            }
            return;
        }
        // Only these three statuses of the open room end it, each with its own notice; other
        // statuses of that room are ignored.
        if (data.status == StatusCode.KICKOUT) {
            leftRoom(R.string.chat_room_kicked);
        } else if (data.status == StatusCode.FORBIDDEN) {
            leftRoom(R.string.chat_room_closed);
        } else if (data.status == StatusCode.UNLOGIN) {
            leftRoom(R.string.chat_room_left);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.chat_rooms_fragment, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The adapter wraps roomRows itself, so onShown only has to change the list and call
        // notifyDataSetChanged.
        roomAdapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, roomRows);
        ListView list = findView(R.id.chat_room_list);
        list.setAdapter(roomAdapter);
        list.setEmptyView(findView(R.id.chat_room_empty));
        // The position indexes rooms directly, which holds because rows and rooms are filled in
        // the same order.
        list.setOnItemClickListener((parent, view, position, id) -> enter(rooms.get(position)));
        messageAdapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, messageRows);
        ((ListView) findView(R.id.chat_room_messages)).setAdapter(messageAdapter);
        findView(R.id.chat_room_send).setOnClickListener(v -> send());
        // Exit does not wait for the SDK: leftRoom clears roomId at once, so the UNLOGIN that
        // follows for that room takes the other-room branch and reloads the list again.
        findView(R.id.chat_room_exit).setOnClickListener(v -> {
            UcSTARSDKClient.getService(ChatRoomService.class).exitChatRoom(roomId);
            leftRoom(0);
        });
        // Registered last, after both adapters exist, because each observer ends in showMessages,
        // which uses messageAdapter.
        observe(true);
    }

    @Override
    public void onDestroy() {
        // Observers go first so no callback reaches a fragment being destroyed, then an open room
        // is left.
        observe(false);
        if (roomId != null) {
            UcSTARSDKClient.getService(ChatRoomService.class).exitChatRoom(roomId);
            roomId = null;
        }
        super.onDestroy();
    }

    private void observe(boolean register) {
        ChatRoomServiceObserver observer = UcSTARSDKClient.getService(ChatRoomServiceObserver.class);
        observer.observeReceiveMessage(incoming, register);
        observer.observeMsgStatus(status, register);
        observer.observeOnlineStatus(roomStatus, register);
    }

    /**
     * The tab is shown: the list is loaded again unless a room is open.
     */
    public void onShown() {
        if (roomId != null) {
            return;
        }
        String url = "http://" + AppConfig.getServerHost() + ":" + AppConfig.getServerPort() + "/chatroom/list";
        HttpUtils.getInstance().init(getContext());
        HttpUtils.getInstance().request(url, null, null, true, (result, code, exception) -> {
            // A non-200 reply leaves the current list as it is; isAdded is checked because
            // getString and the toast need an attached fragment.
            if (code != 200 || !isAdded()) {
                return;
            }
            try {
                // The reply must be {"result": [{roomId, name, onlineUserCount}]}; bad JSON or a
                // missing name or count throws and ends in the toast below.
                JSONArray array = new JSONObject(result).getJSONArray("result");
                rooms.clear();
                roomRows.clear();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject room = array.getJSONObject(i);
                    rooms.add(room);
                    roomRows.add(getString(R.string.chat_room_row, room.getString("name"), room.getInt("onlineUserCount")));
                }
                roomAdapter.notifyDataSetChanged();
            } catch (Exception e) {
                Toast.makeText(getContext(), R.string.chat_room_list_failed, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void enter(JSONObject room) {
        // optString gives "" when the room has no roomId, and that "" is what gets entered.
        String id = room.optString("roomId");
        String account = AppConfig.getAccount();
        EnterChatRoomData data = new EnterChatRoomData(id, account);
        // no nick while the profile is not loaded: the room server names the member then
        data.setNick(UcUserInfoCache.getInstance().getUserName(account));
        // The entry is asynchronous, and roomId is set only in onSuccess, so a failed entry leaves
        // the list shown and roomId null.
        UcSTARSDKClient.getService(ChatRoomService.class).enterChatRoom(data).setCallback(new RequestCallback<ChatRoomInfo>() {
            @Override
            public void onSuccess(ChatRoomInfo info) {
                roomId = id;
                messages.clear();
                showMessages();
                ((TextView) findView(R.id.chat_room_title)).setText(getString(R.string.chat_room_row, info.getName(), info.getOnlineUserCount()));
                findView(R.id.chat_room_rooms).setVisibility(View.GONE);
                findView(R.id.chat_room_panel).setVisibility(View.VISIBLE);
            }

            @Override
            public void onFailed(int code) {
                Toast.makeText(getContext(), getString(R.string.chat_room_enter_failed, code), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onException(Throwable exception) {
                // Exceptions share onFailed's notice, with -1 standing for the code.
                onFailed(-1);
            }
        });
    }

    private void send() {
        EditText input = findView(R.id.chat_room_input);
        String text = input.getText().toString().trim();
        // Blank text (after trim) or no open room sends nothing, and the input is kept.
        if (TextUtils.isEmpty(text) || roomId == null) {
            return;
        }
        ChatRoomMessage message = (ChatRoomMessage) MessageBuilder.createTextMessage(roomId, SessionTypeEnum.ChatRoom, text);
        // The message is listed and drawn before sendMessage, so it shows at once with its sending
        // mark; later status reports redraw it.
        messages.add(message);
        showMessages();
        input.setText("");
        UcSTARSDKClient.getService(ChatRoomService.class).sendMessage(message);
    }

    /**
     * Rows "nick：text"; this account's own are "我：text", marked while sending or when failed.
     */
    private void showMessages() {
        messageRows.clear();
        for (ChatRoomMessage message : messages) {
            // A message without a chat room extension is shown as the user's own, the rest by
            // their sender's nick.
            String from = message.getChatRoomMessageExtension() != null
                    ? message.getChatRoomMessageExtension().getSenderNick() : getString(R.string.chat_room_me);
            String row = from + "：" + message.getContent();
            // A mark is appended to the row, e.g. "我：hi" followed by the failed text; a sent
            // message gets no mark.
            if (message.getStatus() == MsgStatusEnum.fail) {
                row += getString(R.string.chat_room_send_failed);
            } else if (message.getStatus() == MsgStatusEnum.sending) {
                row += getString(R.string.chat_room_sending);
            }
            messageRows.add(row);
        }
        messageAdapter.notifyDataSetChanged();
    }

    /**
     * Back to the list, with the notice (none when 0).
     */
    private void leftRoom(int notice) {
        // Cleared first so incoming drops further messages and the onShown guard at the end lets
        // the reload run.
        roomId = null;
        findView(R.id.chat_room_panel).setVisibility(View.GONE);
        findView(R.id.chat_room_rooms).setVisibility(View.VISIBLE);
        // Passing 0 (as the exit button does) returns to the list without a toast.
        if (notice != 0) {
            Toast.makeText(getContext(), notice, Toast.LENGTH_SHORT).show();
        }
        onShown();
    }
}
