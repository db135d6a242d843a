/*
 * Maps layout resource ids to data binding classes for twelve layouts. getDataBinder first turns
 * the resource id into a local constant through INTERNAL_LAYOUT_ID_LOOKUP, then checks the root
 * view's tag and builds the matching binding class. getLayoutId goes the other way, from a root
 * tag string to a resource id, through InnerLayoutIdLookup. convertBrIdToString names the ids that
 * BrIds holds. Binding for layouts outside this module is left to the mappers returned by
 * collectDependencies.
 */
package com.teldadex.sdk.uikit;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.teldadex.sdk.uikit.databinding.ActivityAdvancedTeamDetailsInfoBindingImpl;
import com.teldadex.sdk.uikit.databinding.ActivityScaleMsgTextBindingImpl;
import com.teldadex.sdk.uikit.databinding.BinderBottomDialogBindingImpl;
import com.teldadex.sdk.uikit.databinding.BinderChatHistoryMessageBindingImpl;
import com.teldadex.sdk.uikit.databinding.BinderMessageMenuBindingImpl;
import com.teldadex.sdk.uikit.databinding.BinderTeamItemBindingImpl;
import com.teldadex.sdk.uikit.databinding.BottomDialogBindingImpl;
import com.teldadex.sdk.uikit.databinding.DialogUpgradeAdvancedGroupBindingImpl;
import com.teldadex.sdk.uikit.databinding.FragmentMessageMenuBindingImpl;
import com.teldadex.sdk.uikit.databinding.LoadingSunflowerBindingImpl;
import com.teldadex.sdk.uikit.databinding.NimAdvancedTeamInfoDividerItemBindingImpl;
import com.teldadex.sdk.uikit.databinding.ToolbarUsuallyBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * The local constants start at 1 because SparseIntArray.get returns 0 for a missing key, and
   * getDataBinder reads 0 as "not this module's layout".
   */
  private static final int LAYOUT_ACTIVITYADVANCEDTEAMDETAILSINFO = 1;

  private static final int LAYOUT_ACTIVITYSCALEMSGTEXT = 2;

  private static final int LAYOUT_BINDERBOTTOMDIALOG = 3;

  private static final int LAYOUT_BINDERCHATHISTORYMESSAGE = 4;

  private static final int LAYOUT_BINDERMESSAGEMENU = 5;

  private static final int LAYOUT_BINDERTEAMITEM = 6;

  private static final int LAYOUT_BOTTOMDIALOG = 7;

  private static final int LAYOUT_DIALOGUPGRADEADVANCEDGROUP = 8;

  private static final int LAYOUT_FRAGMENTMESSAGEMENU = 9;

  private static final int LAYOUT_LOADINGSUNFLOWER = 10;

  private static final int LAYOUT_NIMADVANCEDTEAMINFODIVIDERITEM = 11;

  private static final int LAYOUT_TOOLBARUSUALLY = 12;

  /**
   * Keyed by R.layout resource id, with the local constants above as values; the static block
   * fills it once, when the class loads.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(12);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_advanced_team_details_info, LAYOUT_ACTIVITYADVANCEDTEAMDETAILSINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_scale_msg_text, LAYOUT_ACTIVITYSCALEMSGTEXT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.binder_bottom_dialog, LAYOUT_BINDERBOTTOMDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.binder_chat_history_message, LAYOUT_BINDERCHATHISTORYMESSAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.binder_message_menu, LAYOUT_BINDERMESSAGEMENU);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.binder_team_item, LAYOUT_BINDERTEAMITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.bottom_dialog, LAYOUT_BOTTOMDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_upgrade_advanced_group, LAYOUT_DIALOGUPGRADEADVANCEDGROUP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_message_menu, LAYOUT_FRAGMENTMESSAGEMENU);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.loading_sunflower, LAYOUT_LOADINGSUNFLOWER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.nim_advanced_team_info_divider_item, LAYOUT_NIMADVANCEDTEAMINFODIVIDERITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.toolbar_usually, LAYOUT_TOOLBARUSUALLY);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The base adapters mapper and the calling module's mapper, which cover layouts and ids this
    // one does not.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.tencent.liteav.trtccalling.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // A layoutId not in the table gives 0 and skips straight to the null return, so other mappers
    // can handle it.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The root of a known layout must carry a tag; a missing tag throws rather than returning
      // null.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYADVANCEDTEAMDETAILSINFO: {
          // The expected tag is "layout/" plus the layout name plus "_0"; any other tag on a known
          // layout throws IllegalArgumentException naming the tag it got.
          if ("layout/activity_advanced_team_details_info_0".equals(tag)) {
            return new ActivityAdvancedTeamDetailsInfoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_advanced_team_details_info is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSCALEMSGTEXT: {
          if ("layout/activity_scale_msg_text_0".equals(tag)) {
            return new ActivityScaleMsgTextBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_scale_msg_text is invalid. Received: " + tag);
        }
        case  LAYOUT_BINDERBOTTOMDIALOG: {
          if ("layout/binder_bottom_dialog_0".equals(tag)) {
            return new BinderBottomDialogBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for binder_bottom_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_BINDERCHATHISTORYMESSAGE: {
          if ("layout/binder_chat_history_message_0".equals(tag)) {
            return new BinderChatHistoryMessageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for binder_chat_history_message is invalid. Received: " + tag);
        }
        case  LAYOUT_BINDERMESSAGEMENU: {
          if ("layout/binder_message_menu_0".equals(tag)) {
            return new BinderMessageMenuBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for binder_message_menu is invalid. Received: " + tag);
        }
        case  LAYOUT_BINDERTEAMITEM: {
          if ("layout/binder_team_item_0".equals(tag)) {
            return new BinderTeamItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for binder_team_item is invalid. Received: " + tag);
        }
        case  LAYOUT_BOTTOMDIALOG: {
          if ("layout/bottom_dialog_0".equals(tag)) {
            return new BottomDialogBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for bottom_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGUPGRADEADVANCEDGROUP: {
          if ("layout/dialog_upgrade_advanced_group_0".equals(tag)) {
            return new DialogUpgradeAdvancedGroupBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_upgrade_advanced_group is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMESSAGEMENU: {
          if ("layout/fragment_message_menu_0".equals(tag)) {
            return new FragmentMessageMenuBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_message_menu is invalid. Received: " + tag);
        }
        case  LAYOUT_LOADINGSUNFLOWER: {
          if ("layout/loading_sunflower_0".equals(tag)) {
            return new LoadingSunflowerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for loading_sunflower is invalid. Received: " + tag);
        }
        case  LAYOUT_NIMADVANCEDTEAMINFODIVIDERITEM: {
          if ("layout/nim_advanced_team_info_divider_item_0".equals(tag)) {
            return new NimAdvancedTeamInfoDividerItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for nim_advanced_team_info_divider_item is invalid. Received: " + tag);
        }
        case  LAYOUT_TOOLBARUSUALLY: {
          if ("layout/toolbar_usually_0".equals(tag)) {
            return new ToolbarUsuallyBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for toolbar_usually is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for layouts not in the table; a known layout either returns a binding or
    // throws.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array gives null before any lookup, so views[0] below always exists.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // The switch has no cases, so a known layout that passes the tag check still ends in the
      // null return.
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag gives 0 without touching the map, which would otherwise unbox a null.
    if (tag == null) {
      return 0;
    }
    // Tags not in the map, including ones with the wrong suffix, give 0.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for ids other than 0, 1 and 2.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(4);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "context");
      sKeys.put(2, "menu");
    }
  }

  private static class InnerLayoutIdLookup {
    /**
     * Keyed by root tag string (layout name plus "_0") and holding R.layout ids, the reverse of
     * INTERNAL_LAYOUT_ID_LOOKUP; loaded only when getLayoutId first needs it.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(12);

    static {
      sKeys.put("layout/activity_advanced_team_details_info_0", R.layout.activity_advanced_team_details_info);
      sKeys.put("layout/activity_scale_msg_text_0", R.layout.activity_scale_msg_text);
      sKeys.put("layout/binder_bottom_dialog_0", R.layout.binder_bottom_dialog);
      sKeys.put("layout/binder_chat_history_message_0", R.layout.binder_chat_history_message);
      sKeys.put("layout/binder_message_menu_0", R.layout.binder_message_menu);
      sKeys.put("layout/binder_team_item_0", R.layout.binder_team_item);
      sKeys.put("layout/bottom_dialog_0", R.layout.bottom_dialog);
      sKeys.put("layout/dialog_upgrade_advanced_group_0", R.layout.dialog_upgrade_advanced_group);
      sKeys.put("layout/fragment_message_menu_0", R.layout.fragment_message_menu);
      sKeys.put("layout/loading_sunflower_0", R.layout.loading_sunflower);
      sKeys.put("layout/nim_advanced_team_info_divider_item_0", R.layout.nim_advanced_team_info_divider_item);
      sKeys.put("layout/toolbar_usually_0", R.layout.toolbar_usually);
    }
  }
}
