/*
 * Base fragment that inflates the subclass layout and then runs initView followed by initData15.
 * Because of that order, setup in initView can find views in rootView before any data loading
 * starts. initView can also size one chosen view to the status bar height. It implements
 * View.OnClickListener with an empty handler for subclasses to override.
 */
package com.obvoto.careasy.gongfang.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obvoto.careasy.baselib.base.BaseFragment;
import com.obvoto.careasy.baselib.library.utils.statusbar.StatusBarUtils;

public abstract class DecorateFragment extends BaseFragment implements View.OnClickListener {

    protected Context context;
    protected View rootView;
    protected View contentView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        context = getContext();
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(getLayoutId(), container, false);
        initView();
        initData15();
        return rootView;
    }

    @Override
    protected void initView() {
        super.initView();
        adjustContentHeight();
    }


    // getContentViewId() 返回 -1 时不调整
    protected void adjustContentHeight() {

        int contentViewId = getContentViewId();
        if (contentViewId == -1) {
            return;
        }
        contentView = rootView.findViewById(contentViewId);
        // The view's height becomes the status bar height, so it works as a spacer of that size;
        // the cast requires context to be an Activity.
        contentView.getLayoutParams().height = StatusBarUtils.getStatusBarHeight((Activity)context);
    }

    @Override
    public void onClick(View v) {

    }

    protected abstract int getLayoutId();

    protected abstract int getContentViewId();

    protected abstract void initData15();
}
