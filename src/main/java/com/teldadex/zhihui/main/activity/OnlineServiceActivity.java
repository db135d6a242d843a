/*
 * Customer-service agent console. It hosts CustomerServiceFragment and shows the agent's own
 * status as a coloured label that the agent changes from a popup menu. A popup choice is only sent
 * to ServiceOnlineService. The label changes when the presence observer later delivers the synced
 * status, not on the click itself. onCreate registers the observer and AgentRequests, and
 * onDestroy unregisters both with the same objects. The window is dimmed while the popup is open
 * and brought back when it is dismissed.
 */
package com.teldadex.zhihui.main.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.blankj.utilcode.util.LogUtils;
import com.teldadex.sdk.uikit.common.activity.UI;
import com.teldadex.sdk.uikit.model.ToolBarOptions;
import com.teldadex.sdk.uikit.util.ScreenUtil;
import com.teldadex.zhihui.R;
import com.teldadex.zhihui.common.ui.popup.StatusPopupWindow;
import com.teldadex.zhihui.main.fragment.CustomerServiceFragment;
import com.teldadex.zhihui.onlineservice.AgentRequests;
import com.ixtero.android.SDKGlobal;
import com.ixtero.android.sdk.Observer;
import com.ixtero.android.sdk.UcSTARSDKClient;
import com.ixtero.android.sdk.presence.PresenceObserver;
import com.ixtero.android.sdk.presence.constant.PresenceEnum;
import com.ixtero.android.sdk.presence.model.Presence;
import com.ixtero.android.sdk.serviceonline.ServiceOnlineService;

public class OnlineServiceActivity extends UI {

    private TextView statusText;
    private StatusPopupWindow statusPopup;
    /**
     * Built with this activity and switched on and off by register(true) in onCreate and
     * register(false) in onDestroy.
     */
    private final AgentRequests agentRequests = new AgentRequests(this);

    /**
     * 在线客服同步监听
     */
    Observer<Presence> presenceObserver = new Observer<Presence>() {
        @Override
        public void onEvent(Presence presence) {
            // The text starts as the enum's own service-online string, and the last branch below
            // replaces it for unmatched values.
            String status = presence.getPresence().toServiceOnlineString();
            LogUtils.a("status : " + status);
            // Values are compared as ints: Busy gives red, Online gives green, Offline gives gray.
            // Any other value gives yellow, with the text replaced by "休息" (rest).
            if (presence.getPresence().getValue() == PresenceEnum.Presence_Busy.getValue()) {
                Log.d("在线客服状态同步监听", "未就绪");
                statusText.setBackground(getResources().getDrawable(R.drawable.shape_red_radius_8));
            } else if (presence.getPresence().getValue() == PresenceEnum.Presence_Online.getValue()) {
                Log.d("在线客服状态同步监听", "未就绪");
                statusText.setBackground(getResources().getDrawable(R.drawable.shape_green_radius_8));
            } else if (presence.getPresence().getValue() == PresenceEnum.Presence_Offline.getValue()) {
                Log.d("在线客服状态同步监听", "未就绪");
                statusText.setBackground(getResources().getDrawable(R.drawable.shape_gray_radius_8));
            } else {
                Log.d("在线客服状态同步监听", "未就绪");
                statusText.setBackground(getResources().getDrawable(R.drawable.shape_yellow_radius_8));
                status = "休息";
            }
            statusText.setText(status);
        }
    };

    /**
     * Type 0 dims the window to 0.7 and type 1 restores full opacity. Any other value writes the
     * current attributes back unchanged.
     */
    public void setWindowAlpha(int type) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        switch (type) {
            case 0:
                lp.alpha = 0.7f;
                break;
            case 1:
                lp.alpha = 1f;
                break;
        }
        getWindow().setAttributes(lp);
    }

    public void initStatusPopup() {
        statusPopup = new StatusPopupWindow(this);
        // Each item closes the popup first, which also brings back the alpha, and then sends one
        // status: sign out → Away, ready → Online, not ready → Busy, rest → Hide.
        statusPopup.setOnItemClickListener(v -> {
            statusPopup.dismiss();
            switch (v.getId()) {
                case R.id.ll_sign_out:
                    setSelfPresence2(PresenceEnum.Presence_Away);
                    break;
                case R.id.ll_be_ready:
                    setSelfPresence2(PresenceEnum.Presence_Online);
                    break;
                case R.id.ll_not_ready:
                    setSelfPresence2(PresenceEnum.Presence_Busy);
                    break;
                case R.id.ll_rest:
                    setSelfPresence2(PresenceEnum.Presence_Hide);
                    break;
                default:
                    break;
            }
        });
        // 设置菜单隐藏时的监听器
        statusPopup.setOnDismissListener(() -> setWindowAlpha(1));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_online_service);
        statusText = findViewById(R.id.tv_service_online_status);
        ToolBarOptions options = new ToolBarOptions();
        options.title = "  ";
        setToolBar(R.id.toolbar, options);
        CustomerServiceFragment customerServiceFragment = new CustomerServiceFragment();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        // The fragment fills the flOnlineService container, and commit schedules the transaction
        // rather than running it at once.
        ft.replace(R.id.flOnlineService, customerServiceFragment);
        ft.commit();
        // statusText is looked up before the observer is registered, because onEvent writes to it.
        observePresence(true);
        agentRequests.register(true);
        // The popup must exist before the status button's listener below can show it.
        initStatusPopup();
        findView(R.id.fl_service_online_status).setOnClickListener((v) -> {
            setWindowAlpha(0);
            // x = anchor width − popup width − 7dp, which lines up the popup's right edge 7dp
            // inside the anchor's. For example, a 300px anchor, a 200px popup and 7dp = 14px at
            // density 2 give x = 86. y puts it 3dp below the anchor.
            statusPopup.showAsDropDown(v, v.getWidth() - statusPopup.getWidth() - ScreenUtil.dip2px(this, 7), ScreenUtil.dip2px(this, 3));
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passing the same observer instance with false removes the listener registered in
        // onCreate.
        observePresence(false);
        agentRequests.register(false);
    }

    /**
     * 服务端设置客服状态
     *
     * @param presence
     */
    private void setSelfPresence2(PresenceEnum presence) {
        // The second argument is an empty string, and the label is left for the presence observer
        // to update.
        SDKGlobal.getService(ServiceOnlineService.class).setSelfPresence(presence, "");
    }

    /**
     * 注册/注销客服状态同步监听
     *
     * @param register
     */
    private void observePresence(boolean register) {
        Log.d("监听多端同步状态", "registerKefu");
        // The flag adds the observer when true and removes it when false, so each call must pass
        // the same presenceObserver field.
        UcSTARSDKClient.getService(PresenceObserver.class).observeServiceOnlinePresence(presenceObserver, register);
    }

}
