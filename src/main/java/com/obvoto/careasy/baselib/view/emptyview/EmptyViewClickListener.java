package com.obvoto.careasy.baselib.view.emptyview;

import android.os.Bundle;
import android.view.View;

/**
 * EmptyViewClickListener
 * 文件描述：空视图（无数据 / 无网络）被点击，用来重新加载。
 * The screens implement it under several names; the view calls onEmptyClick, which hands on to
 * the others, so whichever one a screen overrides is called.
 */
public interface EmptyViewClickListener {

    default void onEmptyClick(View view, Bundle bundle) {
        onRetryClick(view, bundle);
    }

    default void onRetryClick(View view, Bundle bundle) {
        onEmptyViewClick(view, bundle);
    }

    default void onEmptyViewClick(View view, Bundle bundle) {
    }

    /** A tap while the view shows no network; unless a screen overrides it, a retry as above. */
    default void onNoNetworkClick(View view, Bundle bundle) {
        onEmptyClick(view, bundle);
    }

    /** A back control on the empty view; this view has none, so nothing calls it. */
    default void onBackClick(View view, Bundle bundle) {
    }

    /** A button on the empty view; this view has none, so nothing calls it. */
    default void onButtonClick(View view, Bundle bundle) {
    }
}
