package com.teldadex.sdk.uikit.common.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Fragment built from one data-binding layout: getLayoutId gives the layout, then initView,
 * initListener and initData run once its view is created; onFirstRefresh runs when it first comes
 * to the front. Disposables added here are disposed with its view.
 */
public abstract class BaseUIFragment<B extends ViewDataBinding> extends Fragment {

    private B binding;

    protected abstract int getLayoutId();

    // a screen that has nothing to set up before its listeners leaves this out
    protected void initView() {
    }

    protected abstract void initListener();

    // the SDK observers a screen registers, after its listeners
    protected void initObserver() {
    }

    protected abstract void initData();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, getLayoutId(), container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        initListener();
        initObserver();
        initData();
    }

    protected B getBinding() {
        return binding;
    }

    private final CompositeDisposable disposables = new CompositeDisposable();

    private boolean refreshed;

    protected void onFirstRefresh() {
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!refreshed) {
            refreshed = true;
            onFirstRefresh();
        }
    }

    protected void addDisposable(Disposable disposable) {
        disposables.add(disposable);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        disposables.clear();
    }
}
