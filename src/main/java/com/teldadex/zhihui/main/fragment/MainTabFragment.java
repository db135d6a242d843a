/*
 * Base for main-screen tabs that build their content late. onCreateView returns an empty
 * container. The first onCurrent that finds a view clears it, inflates the tab model's layoutRes
 * into it and calls the subclass's initViews once. setTabModel must therefore come before that
 * onCurrent.
 */
package com.teldadex.zhihui.main.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.teldadex.sdk.uikit.common.fragment.TabFragment;
import com.teldadex.zhihui.R;
import com.teldadex.zhihui.main.model.MainTab;

public abstract class MainTabFragment extends TabFragment {

    private com.teldadex.zhihui.main.model.MainTab model;
    /**
     * Set only after inflation succeeds, so an onCurrent that comes before the view exists is
     * retried on the next call.
     */
    private boolean initialized = false;

    /**
     * Returns false and inflates nothing while there is no view.
     */
    private boolean inflateContent() {
        ViewGroup root = (ViewGroup) getView();
        if (root != null) {
            root.removeAllViewsInLayout();
            View.inflate(root.getContext(), model.layoutRes, root);
        }
        return root != null;
    }

    public void setTabModel(MainTab tab) {
        model = tab;
    }

    protected abstract void initViews();

    /**
     * Tapping the tab again while it is shown: a tab that lists unread items moves to the next one.
     */
    public void scrollToNextUnread() {
    }

    @Override
    public void onCurrent() {
        super.onCurrent();

        if (!initialized) {
            if (inflateContent()) {
                initialized = true;
                initViews();
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.main_tab_fragment_container, container, false);
    }

}
