/*
 * Shows the activity's network-error panel only while no network is available, and lets its retry
 * button recheck and notify a listener. bind must run first, since it looks up ll_net and bt_net
 * in the activity's layout.
 */
package com.obvoto.careasy.baselib.library.utils;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.obvoto.careasy.baselib.R;

public class NetworkErrorView {

    public interface OnRetryListener {
        public void onRetry();
    }

    private Button retryButton;
    private LinearLayout networkErrorLayout;
    private OnRetryListener retryListener;

    public void bind(final Activity activity) {
        networkErrorLayout = (LinearLayout)activity.findViewById(R.id.ll_net);
        retryButton = (Button)activity.findViewById(R.id.bt_net);
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The panel is refreshed before the listener runs; the listener is read at click
                // time, so it may be set before or after bind.
                updateVisibility(activity);
                if (retryListener != null)
                    retryListener.onRetry();
            }
        });
        updateVisibility(activity);
    }

    void updateVisibility(Activity activity) {
        if(NetworkUtil2.isNetworkAvailable(activity)) {
            networkErrorLayout.setVisibility(android.view.View.GONE);
        }else {
            networkErrorLayout.setVisibility(View.VISIBLE);
        }
    }

    public void setRetryListener(OnRetryListener listener){
        retryListener = listener;
    }
}
