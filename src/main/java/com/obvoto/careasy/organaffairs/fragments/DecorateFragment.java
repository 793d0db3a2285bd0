package com.obvoto.careasy.organaffairs.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obvoto.careasy.baselib.base.BaseFragment;
import com.obvoto.careasy.baselib.library.utils.statusbar.StatusBarUtils;

/**
 * Base of the organ-affairs main screen's pages: inflates getLayoutId() into rootView, sizes the
 * view getStateBarViewId() names to the status bar height, runs initViews(), and calls lazyLoad()
 * each time the page comes into sight (resumed while shown, or shown again).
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
        View stateBar = getStateBarViewId() == -1 ? null : rootView.findViewById(getStateBarViewId());
        if (stateBar != null) {
            stateBar.getLayoutParams().height = StatusBarUtils.getStatusBarHeight(context);
        }
        initViews();
        return rootView;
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

    /** The id of the view that stands under the status bar, or -1 for none. */
    protected abstract int getStateBarViewId();

    /** Looks up the page's views; runs once rootView exists. */
    protected void initViews() {
    }

    public void lazyLoad() {
    }
}
