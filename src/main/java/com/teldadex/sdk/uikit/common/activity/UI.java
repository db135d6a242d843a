package com.teldadex.sdk.uikit.common.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.teldadex.sdk.uikit.common.fragment.TFragment;
import com.teldadex.sdk.uikit.model.ToolBarOptions;

/**
 * Base of the kit's screens: tool bar set-up, view lookup, a main-thread handler, soft keyboard
 * and fragment helpers.
 */
public abstract class UI extends AppCompatActivity {

    private Handler handler;

    // the tool bar setToolBar set up
    protected Toolbar toolbar;

    /**
     * Paints the activity's status bar with the colour resource.
     */
    public static void setStatusBarColor(Activity activity, int colorResId) {
        activity.getWindow().setStatusBarColor(ContextCompat.getColor(activity, colorResId));
    }

    /**
     * Makes the tool bar with the given id the action bar and applies the options. The back
     * (navigate) button closes the screen.
     */
    public void setToolBar(int toolBarId, ToolBarOptions options) {
        toolbar = findViewById(toolBarId);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(displayHomeAsUpEnabled());
        // Through the activity: a title set on the tool bar alone gives way to the activity's own
        // title (the app label) when onPostCreate reports it.
        if (options.titleId != 0) {
            setTitle(options.titleId);
        } else if (options.title != null) {
            setTitle(options.title);
        }
        if (options.navigateIconId != 0) {
            toolbar.setNavigationIcon(options.navigateIconId);
        }
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
    }

    /**
     * Whether the tool bar shows the back button; screens without one override this.
     */
    protected boolean displayHomeAsUpEnabled() {
        return true;
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T findView(int resId) {
        return (T) findViewById(resId);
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

    /**
     * Shows or hides the soft keyboard for the focused view.
     */
    protected void showKeyboard(boolean isShow) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        View focus = getCurrentFocus();
        if (isShow) {
            if (focus == null) {
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
            } else {
                imm.showSoftInput(focus, 0);
            }
        } else if (focus != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    /**
     * Focuses the edit text and shows the keyboard a moment later.
     */
    protected void showKeyboardDelayed(EditText editText) {
        editText.requestFocus();
        getHandler().postDelayed(() -> showKeyboard(true), 200);
    }

    /**
     * Puts the fragment into the view its container id names.
     */
    public TFragment addFragment(TFragment fragment) {
        getSupportFragmentManager().beginTransaction()
                .replace(fragment.getContainerId(), fragment)
                .commitAllowingStateLoss();
        return fragment;
    }

    public boolean isDestroyedCompatible() {
        return isDestroyed();
    }
}
