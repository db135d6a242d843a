/*
 * Builds and runs a chat screen. intent packs the session id, session type, customization and an
 * optional anchor message into extras. onCreate reads them back, sets the tool bar title, adds the
 * customization's buttons and places the subclass's MessageFragment with the same extras as its
 * arguments. Back presses and activity results are also passed to the fragment, so actions started
 * from the chat's panels get their results.
 */
package com.teldadex.sdk.uikit.session.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.teldadex.sdk.uikit.R;
import com.teldadex.sdk.uikit.cache.UcUserInfoCache;
import com.teldadex.sdk.uikit.common.activity.UI;
import com.teldadex.sdk.uikit.model.ToolBarOptions;
import com.teldadex.sdk.uikit.session.SessionCustomization;
import com.teldadex.sdk.uikit.session.fragment.MessageFragment;
import com.ixtero.android.sdk.msg.constant.SessionTypeEnum;
import com.ixtero.android.sdk.msg.model.IMMessage;

/**
 * A chat screen: a tool bar with the session's name and the customization's buttons over a
 * MessageFragment for the session the intent names ("account", "type", "customization", "anchor").
 */
public abstract class MessageActivity extends UI {

    protected String sessionId;
    protected SessionCustomization customization;
    private MessageFragment fragment;

    /**
     * CLEAR_TOP with SINGLE_TOP reuses a chat screen already in the task instead of stacking a
     * second one; a context that is not an activity needs NEW_TASK to start one at all.
     */
    static Intent intent(Context context, Class<? extends MessageActivity> screen, String sessionId, SessionTypeEnum type,
                         SessionCustomization customization, IMMessage anchor) {
        Intent intent = new Intent(context, screen);
        intent.putExtra("account", sessionId);
        intent.putExtra("type", type);
        intent.putExtra("customization", customization);
        if (anchor != null) {
            intent.putExtra("anchor", anchor);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    protected abstract MessageFragment createFragment();

    /**
     * Subclasses may override this; by default the title is the display name the user cache holds
     * for the session id.
     */
    protected String getSessionTitle() {
        return UcUserInfoCache.getInstance().getUserDisplayName(sessionId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nim_message_activity);
        // sessionId and customization must be read before the title and the buttons are set up,
        // since both depend on them.
        sessionId = getIntent().getStringExtra("account");
        customization = (SessionCustomization) getIntent().getSerializableExtra("customization");
        ToolBarOptions options = new ToolBarOptions();
        options.title = getSessionTitle();
        setToolBar(R.id.toolbar, options);
        addButtons();
        fragment = createFragment();
        // The fragment gets every extra, including the type and the anchor, which this class does
        // not read itself.
        fragment.setArguments(getIntent().getExtras());
        fragment.setContainerId(R.id.message_fragment_container);
        addFragment(fragment);
    }

    private void addButtons() {
        if (customization == null || customization.buttons == null) {
            return;
        }
        LinearLayout bar = findViewById(R.id.toolbar_buttons);
        for (SessionCustomization.OptionsButton button : customization.buttons) {
            ImageView view = (ImageView) getLayoutInflater().inflate(R.layout.nim_action_bar_button, bar, false);
            view.setImageResource(button.iconId);
            view.setOnClickListener(v -> button.onClick(MessageActivity.this, v, sessionId));
            bar.addView(view);
        }
    }

    @Override
    public void onBackPressed() {
        // The fragment gets the first chance at the press; the screen closes only if the fragment
        // does not consume it.
        if (fragment == null || !fragment.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The customization sees every result first, then the fragment does.
        if (customization != null) {
            customization.onActivityResult(this, requestCode, resultCode, data);
        }
        // results of activities the panels' actions started from this activity
        if (fragment != null) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
