package com.teldadex.sdk.uikit.common.fragment;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;

/**
 * Base of the kit's fragments. The container id names the view the hosting UI puts the
 * fragment into (UI.addFragment).
 */
public abstract class TFragment extends Fragment {

    private int containerId;

    private Handler handler;

    public int getContainerId() {
        return containerId;
    }

    public void setContainerId(int containerId) {
        this.containerId = containerId;
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T findView(int resId) {
        return (T) getView().findViewById(resId);
    }

    /**
     * Handler on the main looper.
     */
    protected final Handler getHandler() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }
}
