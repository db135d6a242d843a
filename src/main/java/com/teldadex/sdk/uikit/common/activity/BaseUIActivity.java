package com.teldadex.sdk.uikit.common.activity;

import android.os.Bundle;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.teldadex.sdk.uikit.common.ui.dialog.ProgressDialogHolder;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Screen built from one layout: the content view (and its data binding, null for a layout
 * without a binding) comes from getLayoutId, then initToolbar, initView, initListener and
 * initData run in that order. Disposables added here are disposed when the screen is destroyed.
 */
public abstract class BaseUIActivity<B extends ViewDataBinding> extends UI {

    private B binding;

    private final CompositeDisposable disposables = new CompositeDisposable();

    protected abstract int getLayoutId();

    protected abstract void initView();

    // a screen with a title bar of its own sets it up here
    protected void initToolbar() {
    }

    // a screen that sets its listeners up in initView leaves this out
    protected void initListener() {
    }

    protected abstract void initData();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, getLayoutId());
        initToolbar();
        initView();
        initListener();
        initData();
    }

    protected B getBinding() {
        return binding;
    }

    protected void addDisposable(Disposable disposable) {
        disposables.add(disposable);
    }

    /** Shows the kit's progress dialog with a message (ProgressDialogHolder.dismissProgress closes it). */
    protected void showProgress(String message) {
        ProgressDialogHolder.showProgress(this, false, null);
        ProgressDialogHolder.setMessage(message);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        disposables.dispose();
    }
}
