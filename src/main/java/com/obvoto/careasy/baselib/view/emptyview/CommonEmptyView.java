/*
 * Shows a placeholder for a list with nothing to display, and is hidden at first. The show methods
 * set a state, a picture and a text and make the view visible; the hide methods make it gone. A
 * tap anywhere on it passes the state to the listener in a Bundle under KEY_STATE:
 * onNoNetworkClick in the network state, onEmptyClick otherwise. The remaining show and hide
 * methods are aliases of showEmpty, showNetworkError and hide.
 */
package com.obvoto.careasy.baselib.view.emptyview;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvoto.careasy.baselib.R;

/**
 * CommonEmptyView
 * 文件描述：列表的空视图：无数据或无网络时显示图标与提示，点击后回调 EmptyViewClickListener
 * 以重新加载；有内容时隐藏。
 */
public class CommonEmptyView extends LinearLayout {

    /** Bundle key of the state the click came from: "empty" or "network". */
    public static final String KEY_STATE = "state";

    private final ImageView iconView;
    private final TextView messageView;
    private EmptyViewClickListener listener;
    /**
     * Read when the view is tapped, so a tap reports whichever state was shown last.
     */
    private String state = "empty";

    public CommonEmptyView(Context context) {
        this(context, null);
    }

    public CommonEmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        // The layout is inflated into this view, and it must contain the icon and message ids
        // looked up next.
        LayoutInflater.from(context).inflate(R.layout.common_empty_view, this, true);
        iconView = (ImageView) findViewById(R.id.common_empty_icon);
        messageView = (TextView) findViewById(R.id.common_empty_message);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener a tap does nothing.
                if (listener != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString(KEY_STATE, state);
                    if ("network".equals(state)) {
                        listener.onNoNetworkClick(v, bundle);
                    } else {
                        listener.onEmptyClick(v, bundle);
                    }
                }
            }
        });
        // Stays hidden until a show method runs.
        setVisibility(GONE);
    }

    public void setOnCommonEmptyClickBack(EmptyViewClickListener listener) {
        this.listener = listener;
    }

    /** No data: the empty picture and text. */
    public void showEmpty() {
        state = "empty";
        iconView.setImageResource(R.drawable.common_empty_no_data);
        messageView.setText(R.string.library_empty_no_data);
        setVisibility(VISIBLE);
    }

    /**
     * Alias of showEmpty, as are showEmptyDataView and show.
     */
    public void showEmptyView() {
        showEmpty();
    }

    public void showEmptyDataView() {
        showEmpty();
    }

    public void show() {
        showEmpty();
    }

    /** No network: the network picture and a tap-to-retry text. */
    public void showNetworkError() {
        state = "network";
        iconView.setImageResource(R.drawable.common_empty_no_network);
        messageView.setText(R.string.library_empty_no_network);
        setVisibility(VISIBLE);
    }

    /**
     * Alias of showNetworkError, as is showNoNetwork.
     */
    public void showNetworkErrorView() {
        showNetworkError();
    }

    public void showNoNetwork() {
        showNetworkError();
    }

    /** Content is shown: the empty view hides. */
    public void hide() {
        setVisibility(GONE);
    }

    /**
     * hideEmpty, hideEmptyView, showContent and showContentView all just hide the view.
     */
    public void hideEmpty() {
        hide();
    }

    public void hideEmptyView() {
        hide();
    }

    public void showContent() {
        hide();
    }

    public void showContentView() {
        hide();
    }
}
