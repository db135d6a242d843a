/*
 * Chat-room list tab: initViews finds the inner chat-rooms fragment by its id, and onCurrent tells
 * that fragment the tab is shown.
 */
package com.teldadex.zhihui.main.fragment;

import com.teldadex.zhihui.R;
import com.teldadex.zhihui.chatroom.fragment.ChatRoomsFragment;

/**
 * 聊天室列表
 */
public class ChatRoomListFragment extends MainTabFragment {

    private ChatRoomsFragment chatRoomsFragment;

    public ChatRoomListFragment() {
        setContainerId(R.layout.workbench_fragment);
    }

    @Override
    public void onCurrent() {
        super.onCurrent();

        if (chatRoomsFragment != null) {
            chatRoomsFragment.onShown();
        }
    }

    @Override
    protected void initViews() {
        // Looked up in the activity's fragment manager; when it is not found the field stays null
        // and onCurrent skips it.
        chatRoomsFragment = (ChatRoomsFragment) getActivity().getSupportFragmentManager().findFragmentById(R.id.chat_rooms_fragment);
    }
}
