/*
 * Enumerates the six tabs of the main screen in page order. Each tab is paired with the fragment
 * class to create, the string resource for its title and the layout resource for its content. Each
 * constant's index equals its ordinal, 0 through 5.
 */
package com.teldadex.zhihui.main.model;

import com.teldadex.zhihui.R;
import com.teldadex.zhihui.main.fragment.ContactListFragment;
import com.teldadex.zhihui.main.fragment.ChatRoomListFragment;
import com.teldadex.zhihui.main.fragment.DynamicFragment;
import com.teldadex.zhihui.main.fragment.KanbanFragment;
import com.teldadex.zhihui.main.fragment.MainTabFragment;
import com.teldadex.zhihui.main.fragment.MeFragment;
import com.teldadex.zhihui.main.fragment.SessionListFragment;

/**
 * The main screen's tabs: page index, fragment, title and the layout the fragment inflates.
 */
public enum MainTab {
    SESSION(0, SessionListFragment.class, R.string.main_tab_session, R.layout.contacts_list),
    CONTACT(1, ContactListFragment.class, R.string.main_tab_contact, R.layout.fragment_contact_list),
    CHAT_ROOM(2, ChatRoomListFragment.class, R.string.main_tab_chat_room, R.layout.workbench_fragment),
    DYNAMIC(3, DynamicFragment.class, R.string.main_tab_dynamic, R.layout.fragment_dynamic),
    KANBAN(4, KanbanFragment.class, R.string.main_tab_kanban, R.layout.kanban_fragment),
    ME(5, MeFragment.class, R.string.main_tab_me, R.layout.me_fragment);

    /**
     * Position of the tab's page; it equals ordinal() for every constant as declared, so
     * reordering constants without renumbering breaks that match.
     */
    public final int index;

    /**
     * Bounded to MainTabFragment subclasses, so each tab's class can be used as that base type.
     */
    public final Class<? extends MainTabFragment> fragmentClass;

    public final int titleRes;

    public final int layoutRes;

    MainTab(int index, Class<? extends MainTabFragment> fragmentClass, int titleRes, int layoutRes) {
        this.index = index;
        this.fragmentClass = fragmentClass;
        this.titleRes = titleRes;
        this.layoutRes = layoutRes;
    }
}
