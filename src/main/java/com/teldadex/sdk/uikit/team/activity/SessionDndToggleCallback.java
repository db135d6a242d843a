/*
 * Ends a session do-not-disturb toggle request. On success, failure or exception alike it
 * dismisses the loading dialog, shows a toast of the session name with a success or failure
 * suffix, logs the outcome and calls the activity's onSessionDndToggled.
 */
package com.teldadex.sdk.uikit.team.activity;

import com.blankj.utilcode.util.LogUtils;
import com.teldadex.sdk.uikit.common.ui.dialog.LoadingDialog;
import com.tencent.liteav.GlobalToastUtils;
import com.ixtero.android.sdk.RequestCallback;

class SessionDndToggleCallback implements RequestCallback<Void> {
  final NormalTeamInfoActivity activity;
  final String sessionName;

  SessionDndToggleCallback(NormalTeamInfoActivity activity, String sessionName) {
    this.activity = activity;
    this.sessionName = sessionName;
  }

  @Override
  public void onSuccess(Void param) {
    LoadingDialog.dismiss();
    LogUtils.a("setSessionDnd" + " success !");
    GlobalToastUtils.showNormalShort(sessionName +
        "成功!");
    // The activity hook runs on all three outcomes, not only on success, so its follow-up happens
    // whether or not the toggle took effect.
    activity.onSessionDndToggled();
  }

  @Override
  public void onFailed(int code) {
    LoadingDialog.dismiss();
    GlobalToastUtils.showNormalShort(sessionName +
        "失败!");
    LogUtils.e("setSessionDnd" + " onFailed ! errorCode : " + code);
    activity.onSessionDndToggled();
  }

  @Override
  public void onException(Throwable exception) {
    LoadingDialog.dismiss();
    GlobalToastUtils.showNormalShort(sessionName +
        "失败!");
    LogUtils.e("setSessionDnd" + " onException !", exception);
    activity.onSessionDndToggled();
  }
}
