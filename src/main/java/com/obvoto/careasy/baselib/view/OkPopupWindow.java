/*
 * Shows the popup below its anchor; on Android 7.0 and later, a MATCH_PARENT height is first
 * replaced with the space left below the anchor.
 */
package com.obvoto.careasy.baselib.view;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * OkPopupWindow
 * 文件描述：弹窗。showAsDropDown 在 Android 7.0 及以上也贴着锚点下方显示（系统在那里会把高度为
 * MATCH_PARENT 的弹窗盖到全屏）。
 */
public class OkPopupWindow extends PopupWindow {

    public OkPopupWindow(Context context) {
        super(context);
    }

    @Override
    public void showAsDropDown(View anchor) {
        showAsDropDown(anchor, 0, 0);
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        // The height becomes the screen height minus the anchor's visible bottom: 1920 - 300 =
        // 1620 px. setHeight keeps this value, so later shows no longer see MATCH_PARENT and reuse
        // it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && getHeight() == ViewGroup.LayoutParams.MATCH_PARENT) {
            android.graphics.Rect visible = new android.graphics.Rect();
            anchor.getGlobalVisibleRect(visible);
            int screen = anchor.getResources().getDisplayMetrics().heightPixels;
            setHeight(screen - visible.bottom);
        }
        super.showAsDropDown(anchor, xoff, yoff);
    }
}
