/*
 * Shows a vertical list of menu entries built from two matching resource arrays, one of icons and
 * one of names. A tapped entry's position is passed to the hosting OnLineMessageActivity. initView
 * creates the empty item list and registers the binder; initData fills that list and notifies the
 * adapter, so initView must run first.
 */
package com.teldadex.sdk.uikit.session.fragment;

import android.content.res.TypedArray;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.drakeet.multitype.MultiTypeAdapter;
import com.teldadex.sdk.uikit.ArrayRes;
import com.teldadex.sdk.uikit.R;
import com.teldadex.sdk.uikit.common.fragment.BaseUIFragment;
import com.teldadex.sdk.uikit.databinding.FragmentMessageMenuBinding;
import com.teldadex.sdk.uikit.session.activity.OnLineMessageActivity;
import com.teldadex.sdk.uikit.session.bean.MenuItemData;
import com.teldadex.sdk.uikit.session.binder.MessageMenuBinder;
import com.teldadex.sdk.uikit.session.binder.OnItemClickListener2;

import java.util.ArrayList;
import java.util.List;

public class MessageMenuFragment extends BaseUIFragment<FragmentMessageMenuBinding> {
    List<MenuItemData> menuItems;
    MultiTypeAdapter adapter;
    /**
     * These arrays are static, so every instance shares them and each initData call overwrites
     * them.
     */
    static int[] menuIcons;
    static String[] menuNames;

    @Override
    protected void initView() {
        menuItems = new ArrayList<>();
        adapter = new MultiTypeAdapter();
        adapter.setItems(menuItems);
        adapter.register(MenuItemData.class, new MessageMenuBinder(new MenuClickListener()));
        getBinding().recyclerView.setAdapter(adapter);
        getBinding().recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_message_menu;
    }

    @Override
    protected void initData() {
        // The int array is used only for its length; the actual drawable ids are read from the
        // TypedArray below. The names array must be at least as long as the icons array, or
        // menuNames[i] goes out of bounds.
        menuIcons = getResources().getIntArray(ArrayRes.menu_icons);
        menuNames = getResources().getStringArray(ArrayRes.menu_names);
        TypedArray icons = getResources().obtainTypedArray(ArrayRes.menu_icons);
        for (int i = 0; i < menuIcons.length; i++) {
            // Yields 0 when an entry is not a resource reference.
            int srcId = icons.getResourceId(i, 0);
            MenuItemData menu = new MenuItemData(srcId, menuNames[i]);
            menuItems.add(menu);
        }
        // The TypedArray is recycled once every id has been read, and only then is the adapter
        // notified of the full list.
        icons.recycle();
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void initListener() {

    }

    /**
     * Casts the host to OnLineMessageActivity, so any other host activity causes a
     * ClassCastException on tap.
     */
    class MenuClickListener implements OnItemClickListener2<MenuItemData> {
        @Override
        public void onItemClick(int position, MenuItemData data) {
            ((OnLineMessageActivity) getActivity()).onMenuSelected(position);
        }
    }
}
