/*
 * Maps this module's layout resource ids and root-view tags to binding classes under the androidx
 * DataBinderMapper contract. Each layout gets a small private int code: INTERNAL_LAYOUT_ID_LOOKUP
 * turns an R.layout id into that code, and getDataBinder switches on the code, checks the root
 * view's tag string and constructs the matching binding. getLayoutId goes the other way through
 * InnerLayoutIdLookup, from tag string to R.layout id, and convertBrIdToString reads variable
 * names from InnerBrLookup. Layouts that are not listed yield null or 0, which leaves them to the
 * mappers that collectDependencies returns.
 */
package com.teldadex.zhihui;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.teldadex.zhihui.databinding.ActivityApplyJoinOrganizationBindingImpl;
import com.teldadex.zhihui.databinding.ActivityBusinessCardBindingImpl;
import com.teldadex.zhihui.databinding.ActivityCreateOrganizationBindingImpl;
import com.teldadex.zhihui.databinding.ActivityCreateOrganizationSuccessBindingImpl;
import com.teldadex.zhihui.databinding.ActivityDingMsgBrowserBindingImpl;
import com.teldadex.zhihui.databinding.ActivityFileOnlinePreviewBindingImpl;
import com.teldadex.zhihui.databinding.ActivityFolderOnlinePreviewBindingImpl;
import com.teldadex.zhihui.databinding.ActivityForgetPasswordBindingImpl;
import com.teldadex.zhihui.databinding.ActivityHomePageBindingImpl;
import com.teldadex.zhihui.databinding.ActivityNewDepartmentBindingImpl;
import com.teldadex.zhihui.databinding.ActivityNoOrganizationBindingImpl;
import com.teldadex.zhihui.databinding.ActivityOrganizationCenterBindingImpl;
import com.teldadex.zhihui.databinding.ActivityOrganizationListBindingImpl;
import com.teldadex.zhihui.databinding.ActivityOrganizationRoleListBindingImpl;
import com.teldadex.zhihui.databinding.ActivityOtherOrganizationListBindingImpl;
import com.teldadex.zhihui.databinding.ActivityOutSideLoginBindingImpl;
import com.teldadex.zhihui.databinding.ActivityPasswordChangeBindingImpl;
import com.teldadex.zhihui.databinding.ActivityRegisterBindingImpl;
import com.teldadex.zhihui.databinding.ActivityShowServiceAddressBindingImpl;
import com.teldadex.zhihui.databinding.ActivitySplashBindingImpl;
import com.teldadex.zhihui.databinding.ActivityVerifyCodeLoginBindingImpl;
import com.teldadex.zhihui.databinding.ActivityWebFileWordBindingImpl;
import com.teldadex.zhihui.databinding.ActivityWebViewGeneralBindingImpl;
import com.teldadex.zhihui.databinding.ActivityWorkStatusBindingImpl;
import com.teldadex.zhihui.databinding.BinderWorkStatusBindingImpl;
import com.teldadex.zhihui.databinding.DialogDefaultPswHintBindingImpl;
import com.teldadex.zhihui.databinding.DialogSwitchOrganizationBindingImpl;
import com.teldadex.zhihui.databinding.FragmentFromBrowserSessionBindingImpl;
import com.teldadex.zhihui.databinding.FragmentFromCustomerSessionBindingImpl;
import com.teldadex.zhihui.databinding.FragmentFindBindingImpl;
import com.teldadex.zhihui.databinding.FragmentMyWorkbenchBindingImpl;
import com.teldadex.zhihui.databinding.ItemOrgaizationQualificationBindingImpl;
import com.teldadex.zhihui.databinding.ItemOrganizationListBindingImpl;
import com.teldadex.zhihui.databinding.ItemTablayoutBindingImpl;
import com.teldadex.zhihui.databinding.MsgDingPopBindingImpl;
import com.teldadex.zhihui.databinding.QueueItemBindingImpl;
import com.teldadex.zhihui.databinding.ToolbarNormalBindingImpl;
import com.teldadex.zhihui.databinding.ToolbarP2pMessageBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Adding a layout takes four matching edits: a positive code constant, a put into
 * INTERNAL_LAYOUT_ID_LOOKUP, a case in the single-view getDataBinder, and a tag entry in
 * InnerLayoutIdLookup. Without the lookup entry, getDataBinder quietly returns null for that
 * layout, and without the case the switch falls through to the same null.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Codes only need to be distinct and greater than zero, because getDataBinder reads the 0 that
   * SparseIntArray.get returns for an absent key as "not this module's layout"; 1 is therefore the
   * lowest usable code.
   */
  private static final int LAYOUT_ACTIVITYAPPLYJOINORGANIZATION = 1;

  private static final int LAYOUT_ACTIVITYBUSINESSCARD = 2;

  private static final int LAYOUT_ACTIVITYCREATEORGANIZATION = 3;

  private static final int LAYOUT_ACTIVITYCREATEORGANIZATIONSUCCESS = 4;

  private static final int LAYOUT_ACTIVITYDINGMSGBROWSER = 5;

  private static final int LAYOUT_ACTIVITYFILEONLINEPREVIEW = 6;

  private static final int LAYOUT_ACTIVITYFOLDERONLINEPREVIEW = 7;

  private static final int LAYOUT_ACTIVITYFORGETPASSWORD = 8;

  private static final int LAYOUT_ACTIVITYHOMEPAGE = 9;

  private static final int LAYOUT_ACTIVITYNEWDEPARTMENT = 10;

  private static final int LAYOUT_ACTIVITYNOORGANIZATION = 11;

  private static final int LAYOUT_ACTIVITYORGANIZATIONCENTER = 12;

  private static final int LAYOUT_ACTIVITYORGANIZATIONLIST = 13;

  private static final int LAYOUT_ACTIVITYORGANIZATIONROLELIST = 14;

  private static final int LAYOUT_ACTIVITYOTHERORGANIZATIONLIST = 15;

  private static final int LAYOUT_ACTIVITYOUTSIDELOGIN = 16;

  private static final int LAYOUT_ACTIVITYPASSWORDCHANGE = 17;

  private static final int LAYOUT_ACTIVITYREGISTER = 18;

  private static final int LAYOUT_ACTIVITYSHOWSERVICEADDRESS = 19;

  private static final int LAYOUT_ACTIVITYSPLASH = 20;

  private static final int LAYOUT_ACTIVITYVERIFYCODELOGIN = 21;

  private static final int LAYOUT_ACTIVITYWEBFILEWORD = 22;

  private static final int LAYOUT_ACTIVITYWEBVIEWGENERAL = 23;

  private static final int LAYOUT_ACTIVITYWORKSTATUS = 24;

  private static final int LAYOUT_BINDERWORKSTATUS = 25;

  private static final int LAYOUT_DIALOGDEFAULTPSWHINT = 26;

  private static final int LAYOUT_DIALOGSWITCHORGANIZATION = 27;

  private static final int LAYOUT_FRAGMENTFROMBROWSERSESSION = 28;

  private static final int LAYOUT_FRAGMENTFROMCUSTOMERSESSION = 29;

  private static final int LAYOUT_FRAGMENTMYWORKBENCH = 30;

  private static final int LAYOUT_ITEMORGAIZATIONQUALIFICATION = 31;

  private static final int LAYOUT_ITEMORGANIZATIONLIST = 32;

  private static final int LAYOUT_ITEMTABLAYOUT = 33;

  private static final int LAYOUT_MSGDINGPOP = 34;

  private static final int LAYOUT_QUEUEITEM = 35;

  private static final int LAYOUT_TOOLBARNORMAL = 36;

  private static final int LAYOUT_TOOLBARP2PMESSAGE = 37;

  /**
   * Numbered 38 although it follows the toolbar codes rather than the other fragments; every
   * lookup goes by key, so position in this list or in the switch carries no meaning.
   */
  private static final int LAYOUT_FRAGMENTFIND = 38;

  // the customer's service catalog
  private static final int LAYOUT_ACTIVITYSERVICE = 201;

  /**
   * The 200 range leaves a gap after 38; gaps are harmless because codes are only stored as values
   * and compared as switch labels, never used as array indexes.
   */
  private static final int LAYOUT_FRAGMENTSERVICE = 202;

  private static final int LAYOUT_BINDERSERVICEITEM = 203;

  private static final int LAYOUT_BINDERSERVICEWINDOW = 204;
  // the agent's workbench
  private static final int LAYOUT_FRAGMENTTOMESESSION = 301;

  /**
   * The 300 range likewise only needs values unused elsewhere; reusing, for example, 202 here
   * would give two cases the same label, which does not compile.
   */
  private static final int LAYOUT_FRAGMENTWORKBENCHSESSIONLIST = 302;

  private static final int LAYOUT_BINDERWORKBENCHSESSION = 303;

  /**
   * Keyed by R.layout id, valued by the private code. The 37 is only an initial capacity: the
   * static block puts 45 entries, and SparseIntArray grows to hold them.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(37);

  static {
    // Filled once during class initialization, so the table is complete before any instance method
    // can read it; nothing later in the class writes to it.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_apply_join_organization, LAYOUT_ACTIVITYAPPLYJOINORGANIZATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_business_card, LAYOUT_ACTIVITYBUSINESSCARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_create_organization, LAYOUT_ACTIVITYCREATEORGANIZATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_create_organization_success, LAYOUT_ACTIVITYCREATEORGANIZATIONSUCCESS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_ding_msg_browser, LAYOUT_ACTIVITYDINGMSGBROWSER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_file_online_preview, LAYOUT_ACTIVITYFILEONLINEPREVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_folder_online_preview, LAYOUT_ACTIVITYFOLDERONLINEPREVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_forget_password, LAYOUT_ACTIVITYFORGETPASSWORD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_home_page, LAYOUT_ACTIVITYHOMEPAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_new_department, LAYOUT_ACTIVITYNEWDEPARTMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_no_organization, LAYOUT_ACTIVITYNOORGANIZATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_organization_center, LAYOUT_ACTIVITYORGANIZATIONCENTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_organization_list, LAYOUT_ACTIVITYORGANIZATIONLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_organization_role_list, LAYOUT_ACTIVITYORGANIZATIONROLELIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_other_organization_list, LAYOUT_ACTIVITYOTHERORGANIZATIONLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_out_side_login, LAYOUT_ACTIVITYOUTSIDELOGIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_password_change, LAYOUT_ACTIVITYPASSWORDCHANGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_register, LAYOUT_ACTIVITYREGISTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_show_service_address, LAYOUT_ACTIVITYSHOWSERVICEADDRESS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_splash, LAYOUT_ACTIVITYSPLASH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_verify_code_login, LAYOUT_ACTIVITYVERIFYCODELOGIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_web_file_word, LAYOUT_ACTIVITYWEBFILEWORD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_web_view_general, LAYOUT_ACTIVITYWEBVIEWGENERAL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_work_status, LAYOUT_ACTIVITYWORKSTATUS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.binder_work_status, LAYOUT_BINDERWORKSTATUS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_default_psw_hint, LAYOUT_DIALOGDEFAULTPSWHINT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_switch_organization, LAYOUT_DIALOGSWITCHORGANIZATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_from_browser_session, LAYOUT_FRAGMENTFROMBROWSERSESSION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_from_customer_session, LAYOUT_FRAGMENTFROMCUSTOMERSESSION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_my_workbench, LAYOUT_FRAGMENTMYWORKBENCH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_orgaization_qualification, LAYOUT_ITEMORGAIZATIONQUALIFICATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_organization_list, LAYOUT_ITEMORGANIZATIONLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_tablayout, LAYOUT_ITEMTABLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.msg_ding_pop, LAYOUT_MSGDINGPOP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.queue_item, LAYOUT_QUEUEITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.toolbar_normal, LAYOUT_TOOLBARNORMAL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.toolbar_p2p_message, LAYOUT_TOOLBARP2PMESSAGE);
    // Last entry of the first block, making 38; the four service-catalog and three workbench
    // entries that follow bring the table to 45.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_find, LAYOUT_FRAGMENTFIND);
    // the service catalog
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_service, LAYOUT_ACTIVITYSERVICE);
    // Each R.layout id may appear only once, because a second put for the same id would silently
    // overwrite the earlier code.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_service, LAYOUT_FRAGMENTSERVICE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.binder_service_item, LAYOUT_BINDERSERVICEITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.binder_service_window, LAYOUT_BINDERSERVICEWINDOW);
    // the agent's workbench
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_to_me_session, LAYOUT_FRAGMENTTOMESESSION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_workbench_session_list, LAYOUT_FRAGMENTWORKBENCHSESSIONLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.binder_workbench_session, LAYOUT_BINDERWORKBENCHSESSION);
  }

  /**
   * Returns the base-adapter mapper and the mappers of two library modules. Under androidx's
   * merged-mapper scheme these are asked as well, so a layout this class answers with null or 0
   * can still be resolved by one of them. A fresh list is built on each call, and the 3 is only
   * its initial capacity.
   */
  @Override
  public List<DataBinderMapper> collectDependencies(
      ) {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(3);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.teldadex.sdk.uikit.DataBinderMapperImpl());
    result.add(new com.tencent.liteav.trtccalling.DataBinderMapperImpl());
    return result;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Only ids 0 to 4 have names, and SparseArray.get gives null for any other id; for example, 3
    // returns "userInfo".
    return InnerBrLookup.sKeys.get(localId);
  }

  /**
   * Resolves one root view. Tracing R.layout.activity_splash: the lookup yields 20, the switch
   * reaches LAYOUT_ACTIVITYSPLASH, the tag must equal "layout/activity_splash_0", and an
   * ActivitySplashBindingImpl wrapping the view is returned.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent mComponent, View view, int layoutId) {
    // An R.layout id that belongs to another module is absent from the table and comes back as 0,
    // which skips straight to the final return null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Once the id has matched a layout of this module, a root view without any tag is an error
      // and throws RuntimeException instead of returning null.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Every case follows one pattern: compare the tag with that layout's "layout/<name>_0"
      // string, construct the binding on a match, and otherwise throw IllegalArgumentException
      // that names the layout and echoes the tag received.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYAPPLYJOINORGANIZATION: {
          // equals is called on the literal, so a tag that is not a String simply fails to match.
          // The comparison is exact and case-sensitive, so
          // "layout/activity_apply_join_organization_1" would throw.
          if("layout/activity_apply_join_organization_0".equals(tag)) {
            return new ActivityApplyJoinOrganizationBindingImpl(mComponent, view);
          }
          // Because the message carries the received tag, a wrong tag shows up in the crash text;
          // once a code has matched, the method never returns null.
          throw new IllegalArgumentException("The tag for activity_apply_join_organization is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYBUSINESSCARD: {
          if("layout/activity_business_card_0".equals(tag)) {
            return new ActivityBusinessCardBindingImpl(mComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_business_card is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCREATEORGANIZATION: {
          if("layout/activity_create_organization_0".equals(tag)) {
            return new ActivityCreateOrganizationBindingImpl(mComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_create_organization is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCREATEORGANIZATIONSUCCESS: {
          if("layout/activity_create_organization_success_0".equals(tag)) {
            return new ActivityCreateOrganizationSuccessBindingImpl(mComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_create_organization_success is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYDINGMSGBROWSER: {
          if("layout/activity_ding_msg_browser_0".equals(tag)) {
            return new ActivityDingMsgBrowserBindingImpl(mComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_ding_msg_browser is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYFILEONLINEPREVIEW: {
          if("layout/activity_file_online_preview_0".equals(tag)) {
            return new ActivityFileOnlinePreviewBindingImpl(mComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_file_online_preview is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYFOLDERONLINEPREVIEW: {
          if("layout/activity_folder_online_preview_0".equals(tag)) {
            return new ActivityFolderOnlinePreviewBindingImpl(mComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_folder_online_preview is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYFORGETPASSWORD: {
          if("layout/activity_forget_password_0".equals(tag)) {
            return new ActivityForgetPasswordBindingImpl(mComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_forget_password is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYHOMEPAGE: {
          // Same check as the other cases: the tag is compared against the same string that
          // InnerLayoutIdLookup uses as its key for R.layout.activity_home_page.
          if("layout/activity_home_page_0".equals(tag)) {
            return new ActivityHomePageBindingImpl(mComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_home_page is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYNEWDEPARTMENT: {
          if("layout/activity_new_department_0".equals(tag)) {
            return new ActivityNewDepartmentBindingImpl(mComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_new_department is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYNOORGANIZATION: {
          if("layout/activity_no_organization_0".equals(tag)) {
            return new ActivityNoOrganizationBindingImpl(mComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_no_organization is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYORGANIZATIONCENTER: {
          if("layout/activity_organization_center_0".equals(tag)) {
            return new ActivityOrganizationCenterBindingImpl(mComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_organization_center is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYORGANIZATIONLIST: {
          if("layout/activity_organization_list_0".equals(tag)) {
            return new ActivityOrganizationListBindingImpl(mComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_organization_list is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYORGANIZATIONROLELIST: {
          if("layout/activity_organization_role_list_0".equals(tag)) {
            return new ActivityOrganizationRoleListBindingImpl(mComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_organization_role_list is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYOTHERORGANIZATIONLIST: {
          if("layout/activity_other_organization_list_0".equals(tag)) {
            return new ActivityOtherOrganizationListBindingImpl(mComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_other_organization_list is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYOUTSIDELOGIN: {
          if("layout/activity_out_side_login_0".equals(tag)) {
            return new ActivityOutSideLoginBindingImpl(mComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_out_side_login is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYPASSWORDCHANGE: {
          if("layout/activity_password_change_0".equals(tag)) {
            return new ActivityPasswordChangeBindingImpl(mComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_password_change is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYREGISTER: {
          if("layout/activity_register_0".equals(tag)) {
            return new ActivityRegisterBindingImpl(mComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_register is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSHOWSERVICEADDRESS: {
          if("layout/activity_show_service_address_0".equals(tag)) {
            return new ActivityShowServiceAddressBindingImpl(mComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_show_service_address is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSPLASH: {
          // The splash layout's tag string must stay identical to its key in InnerLayoutIdLookup,
          // or getLayoutId and this case would disagree about the layout.
          if("layout/activity_splash_0".equals(tag)) {
            return new ActivitySplashBindingImpl(mComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_splash is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYVERIFYCODELOGIN: {
          if("layout/activity_verify_code_login_0".equals(tag)) {
            return new ActivityVerifyCodeLoginBindingImpl(mComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_verify_code_login is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYWEBFILEWORD: {
          if("layout/activity_web_file_word_0".equals(tag)) {
            return new ActivityWebFileWordBindingImpl(mComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_web_file_word is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYWEBVIEWGENERAL: {
          if("layout/activity_web_view_general_0".equals(tag)) {
            return new ActivityWebViewGeneralBindingImpl(mComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_web_view_general is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYWORKSTATUS: {
          if("layout/activity_work_status_0".equals(tag)) {
            return new ActivityWorkStatusBindingImpl(mComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_work_status is invalid. Received: " + tag);
        }
        case  LAYOUT_BINDERWORKSTATUS: {
          // Layouts with the binder_ prefix are matched through the same single-root tag rule as
          // the activity layouts; nothing in this method treats them differently.
          if("layout/binder_work_status_0".equals(tag)) {
            return new BinderWorkStatusBindingImpl(mComponent, view);
          }
          throw new IllegalArgumentException("The tag for binder_work_status is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGDEFAULTPSWHINT: {
          if("layout/dialog_default_psw_hint_0".equals(tag)) {
            return new DialogDefaultPswHintBindingImpl(mComponent, view);
          }
          throw new IllegalArgumentException("The tag for dialog_default_psw_hint is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGSWITCHORGANIZATION: {
          if("layout/dialog_switch_organization_0".equals(tag)) {
            return new DialogSwitchOrganizationBindingImpl(mComponent, view);
          }
          throw new IllegalArgumentException("The tag for dialog_switch_organization is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTFROMBROWSERSESSION: {
          if("layout/fragment_from_browser_session_0".equals(tag)) {
            return new FragmentFromBrowserSessionBindingImpl(mComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_from_browser_session is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTFROMCUSTOMERSESSION: {
          if("layout/fragment_from_customer_session_0".equals(tag)) {
            return new FragmentFromCustomerSessionBindingImpl(mComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_from_customer_session is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMYWORKBENCH: {
          if("layout/fragment_my_workbench_0".equals(tag)) {
            return new FragmentMyWorkbenchBindingImpl(mComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_my_workbench is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMORGAIZATIONQUALIFICATION: {
          if("layout/item_orgaization_qualification_0".equals(tag)) {
            return new ItemOrgaizationQualificationBindingImpl(mComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_orgaization_qualification is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMORGANIZATIONLIST: {
          if("layout/item_organization_list_0".equals(tag)) {
            return new ItemOrganizationListBindingImpl(mComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_organization_list is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMTABLAYOUT: {
          if("layout/item_tablayout_0".equals(tag)) {
            return new ItemTablayoutBindingImpl(mComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_tablayout is invalid. Received: " + tag);
        }
        case  LAYOUT_MSGDINGPOP: {
          // Layout names that do not follow the activity_, fragment_ or item_ prefixes, such as
          // msg_ding_pop, still only need their code, table entry and tag to line up.
          if("layout/msg_ding_pop_0".equals(tag)) {
            return new MsgDingPopBindingImpl(mComponent, view);
          }
          throw new IllegalArgumentException("The tag for msg_ding_pop is invalid. Received: " + tag);
        }
        case  LAYOUT_QUEUEITEM: {
          if("layout/queue_item_0".equals(tag)) {
            return new QueueItemBindingImpl(mComponent, view);
          }
          throw new IllegalArgumentException("The tag for queue_item is invalid. Received: " + tag);
        }
        case  LAYOUT_TOOLBARNORMAL: {
          if("layout/toolbar_normal_0".equals(tag)) {
            return new ToolbarNormalBindingImpl(mComponent, view);
          }
          throw new IllegalArgumentException("The tag for toolbar_normal is invalid. Received: " + tag);
        }
        case  LAYOUT_TOOLBARP2PMESSAGE: {
          if("layout/toolbar_p2p_message_0".equals(tag)) {
            return new ToolbarP2pMessageBindingImpl(mComponent, view);
          }
          throw new IllegalArgumentException("The tag for toolbar_p2p_message is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTFIND: {
          // Case 38 comes last among the lower codes, just as its constant does; switch dispatch
          // does not depend on the order of the cases.
          if("layout/fragment_find_0".equals(tag)) {
            return new FragmentFindBindingImpl(mComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_find is invalid. Received: " + tag);
        }
        // the service catalog
        case  LAYOUT_ACTIVITYSERVICE: {
          // These binding classes are referenced by their full package path instead of an import;
          // construction and the tag check behave as in the cases above.
          if("layout/activity_service_0".equals(tag)) {
            return new com.teldadex.zhihui.databinding.ActivityServiceBindingImpl(mComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_service is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSERVICE: {
          if("layout/fragment_service_0".equals(tag)) {
            return new com.teldadex.zhihui.databinding.FragmentServiceBindingImpl(mComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_service is invalid. Received: " + tag);
        }
        case  LAYOUT_BINDERSERVICEITEM: {
          if("layout/binder_service_item_0".equals(tag)) {
            return new com.teldadex.zhihui.databinding.BinderServiceItemBindingImpl(mComponent, view);
          }
          throw new IllegalArgumentException("The tag for binder_service_item is invalid. Received: " + tag);
        }
        case  LAYOUT_BINDERSERVICEWINDOW: {
          if("layout/binder_service_window_0".equals(tag)) {
            return new com.teldadex.zhihui.databinding.BinderServiceWindowBindingImpl(mComponent, view);
          }
          throw new IllegalArgumentException("The tag for binder_service_window is invalid. Received: " + tag);
        }
        // the agent's workbench
        case  LAYOUT_FRAGMENTTOMESESSION: {
          // Code 301 is reached only through the lookup entry put for
          // R.layout.fragment_to_me_session; the tag then has to be
          // "layout/fragment_to_me_session_0".
          if("layout/fragment_to_me_session_0".equals(tag)) {
            return new com.teldadex.zhihui.databinding.FragmentToMeSessionBindingImpl(mComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_to_me_session is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTWORKBENCHSESSIONLIST: {
          if("layout/fragment_workbench_session_list_0".equals(tag)) {
            return new com.teldadex.zhihui.databinding.FragmentWorkbenchSessionListBindingImpl(mComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_workbench_session_list is invalid. Received: " + tag);
        }
        case  LAYOUT_BINDERWORKBENCHSESSION: {
          if("layout/binder_workbench_session_0".equals(tag)) {
            return new com.teldadex.zhihui.databinding.BinderWorkbenchSessionBindingImpl(mComponent, view);
          }
          throw new IllegalArgumentException("The tag for binder_workbench_session is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for layout ids absent from INTERNAL_LAYOUT_ID_LOOKUP, since each of the 45
    // codes has a case that either returns a binding or throws.
    return null;
  }

  /**
   * Works in the inverse direction, from tag string to R.layout id. A null tag and any tag of
   * another module give 0, which signals "not found" so that other mappers can be asked; for
   * example, "layout/queue_item_0" returns R.layout.queue_item.
   */
  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // A key that is not in the map gives null, which is turned into 0 here instead of being
    // unboxed into a NullPointerException.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Covers layouts whose root yields several views. After the guards, every path through this
   * method ends in null, though a first view without a tag still throws for a layout that belongs
   * to this module.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent mComponent, View[] view,
      int layoutId) {
    // A null or empty array returns null before view[0] is read, so no index error can occur.
    if(view == null || view.length == 0) {
      return null;
    }
    // Uses the same 0-for-absent rule as the single-view method, so layouts of other modules
    // return null here.
    if(INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId) <= 0) {
      return null;
    }
    if(view[0].getTag() == null) {
      throw new RuntimeException("view must have a tag");
    }
    return null;
  }

  /**
   * Holder class whose static block runs on first access, which is the first getLayoutId call, not
   * when the outer class loads. Its keys are the tag strings the switch compares, so both must
   * change together. The 37 is an initial capacity; 45 keys are added and the HashMap resizes.
   */
  private static class InnerLayoutIdLookup {
    public static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(37);

    static {
      // Each key is the layout's tag, ending in _0 to match the form the switch expects; a tag
      // with any other suffix is not found and maps to 0.
      sKeys.put("layout/activity_apply_join_organization_0", R.layout.activity_apply_join_organization);
      sKeys.put("layout/activity_business_card_0", R.layout.activity_business_card);
      sKeys.put("layout/activity_create_organization_0", R.layout.activity_create_organization);
      sKeys.put("layout/activity_create_organization_success_0", R.layout.activity_create_organization_success);
      sKeys.put("layout/activity_ding_msg_browser_0", R.layout.activity_ding_msg_browser);
      sKeys.put("layout/activity_file_online_preview_0", R.layout.activity_file_online_preview);
      sKeys.put("layout/activity_folder_online_preview_0", R.layout.activity_folder_online_preview);
      sKeys.put("layout/activity_forget_password_0", R.layout.activity_forget_password);
      sKeys.put("layout/activity_home_page_0", R.layout.activity_home_page);
      sKeys.put("layout/activity_new_department_0", R.layout.activity_new_department);
      sKeys.put("layout/activity_no_organization_0", R.layout.activity_no_organization);
      sKeys.put("layout/activity_organization_center_0", R.layout.activity_organization_center);
      sKeys.put("layout/activity_organization_list_0", R.layout.activity_organization_list);
      sKeys.put("layout/activity_organization_role_list_0", R.layout.activity_organization_role_list);
      sKeys.put("layout/activity_other_organization_list_0", R.layout.activity_other_organization_list);
      sKeys.put("layout/activity_out_side_login_0", R.layout.activity_out_side_login);
      sKeys.put("layout/activity_password_change_0", R.layout.activity_password_change);
      sKeys.put("layout/activity_register_0", R.layout.activity_register);
      sKeys.put("layout/activity_show_service_address_0", R.layout.activity_show_service_address);
      sKeys.put("layout/activity_splash_0", R.layout.activity_splash);
      sKeys.put("layout/activity_verify_code_login_0", R.layout.activity_verify_code_login);
      sKeys.put("layout/activity_web_file_word_0", R.layout.activity_web_file_word);
      sKeys.put("layout/activity_web_view_general_0", R.layout.activity_web_view_general);
      sKeys.put("layout/activity_work_status_0", R.layout.activity_work_status);
      sKeys.put("layout/binder_work_status_0", R.layout.binder_work_status);
      sKeys.put("layout/dialog_default_psw_hint_0", R.layout.dialog_default_psw_hint);
      sKeys.put("layout/dialog_switch_organization_0", R.layout.dialog_switch_organization);
      sKeys.put("layout/fragment_from_browser_session_0", R.layout.fragment_from_browser_session);
      sKeys.put("layout/fragment_from_customer_session_0", R.layout.fragment_from_customer_session);
      sKeys.put("layout/fragment_my_workbench_0", R.layout.fragment_my_workbench);
      sKeys.put("layout/item_orgaization_qualification_0", R.layout.item_orgaization_qualification);
      sKeys.put("layout/item_organization_list_0", R.layout.item_organization_list);
      sKeys.put("layout/item_tablayout_0", R.layout.item_tablayout);
      sKeys.put("layout/msg_ding_pop_0", R.layout.msg_ding_pop);
      sKeys.put("layout/queue_item_0", R.layout.queue_item);
      sKeys.put("layout/toolbar_normal_0", R.layout.toolbar_normal);
      sKeys.put("layout/toolbar_p2p_message_0", R.layout.toolbar_p2p_message);
      sKeys.put("layout/fragment_find_0", R.layout.fragment_find);
      // the service catalog
      sKeys.put("layout/activity_service_0", R.layout.activity_service);
      // Tag keys for the 200-range layouts: getLayoutId returns their R.layout ids, which
      // INTERNAL_LAYOUT_ID_LOOKUP then maps to codes 201 to 204.
      sKeys.put("layout/fragment_service_0", R.layout.fragment_service);
      sKeys.put("layout/binder_service_item_0", R.layout.binder_service_item);
      sKeys.put("layout/binder_service_window_0", R.layout.binder_service_window);
      // the agent's workbench
      sKeys.put("layout/fragment_to_me_session_0", R.layout.fragment_to_me_session);
      // Likewise, these three tags lead to R.layout ids whose codes are 301 to 303 in
      // INTERNAL_LAYOUT_ID_LOOKUP.
      sKeys.put("layout/fragment_workbench_session_list_0", R.layout.fragment_workbench_session_list);
      sKeys.put("layout/binder_workbench_session_0", R.layout.binder_workbench_session);
    }
  }

  /**
   * Holder for variable-id names, loaded on the first convertBrIdToString call. Five ids are
   * filled, and the 6 is only an initial capacity.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(6);

    static {
      // Ids run densely from 0 to 4, so any id of 5 or more, or any negative id, returns null from
      // convertBrIdToString.
      sKeys.put(0, "_all");
      sKeys.put(1, "context");
      sKeys.put(2, "menu");
      sKeys.put(3, "userInfo");
      sKeys.put(4, "queue");
    }
  }
}
