/*
 * Gives the equipment detail tabs a common lifecycle so they only load while visible. The context
 * kept in onCreate and the inflated layout in rootView are left for subclasses to use. lazyLoad
 * fires from two places: onResume for a tab that is not hidden, and onHiddenChanged for a tab
 * shown again while already resumed, so both switching tabs by hide and show and returning from
 * the background reload, while a hidden tab never loads.
 */
package com.obvoto.assetsmodule.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obvoto.careasy.baselib.base.BaseFragment;
import com.obvoto.careasy.baselib.library.utils.statusbar.StatusBarUtils;

/**
 * Base of the equipment detail tabs: inflates getLayoutId() into rootView (BaseFragment then runs
 * initView()), runs initView2(), sizes the view getTargetViewId() names (-1 for none) to the status
 * bar height, and calls lazyLoad() each time the tab comes into sight.
 */
public abstract class DecorateFragment extends BaseFragment implements View.OnClickListener {

    protected Context context;
    protected View rootView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getContext();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(getLayoutId(), container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView2();
        // -1 means there is no spacer; any other id whose view is not in the layout is skipped by
        // the null check.
        View target = getTargetViewId() == -1 ? null : rootView.findViewById(getTargetViewId());
        if (target != null) {
            target.getLayoutParams().height = StatusBarUtils.getStatusBarHeight(context);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isHidden()) {
            lazyLoad();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden && isResumed()) {
            lazyLoad();
        }
    }

    @Override
    public void onClick(View v) {
    }

    protected abstract int getLayoutId();

    protected abstract void initView2();

    protected abstract int getTargetViewId();

    /**
     * Empty by default, so a tab that needs no data can leave it out.
     */
    public void lazyLoad() {
    }
}
