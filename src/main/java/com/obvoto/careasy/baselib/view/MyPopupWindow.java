/*
 * A full-screen, focusable popup that closes on outside touches, plus a toggling drop-down helper
 * that sizes the popup to its anchor.
 */
package com.obvoto.careasy.baselib.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.obvoto.careasy.R;

public class MyPopupWindow extends PopupWindow {
    public MyPopupWindow(Context contentView) {
        super(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        // A non-null background is what lets outside touches dismiss the popup on older platform
        // versions.
        setBackgroundDrawable(new ColorDrawable());
        setOutsideTouchable(true);
        //设置动画效果
        setAnimationStyle(R.style.PopupWindowAnimation);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);


    }

    /**
     * A second call while showing dismisses the popup instead of reopening it. On API 24 and up
     * the height becomes the screen height minus the anchor's visible bottom, e.g. 1920 - 400 =
     * 1520 px, so the popup fills only the area below the anchor.
     */
    public void showDropDown(View anchor, int anchorWidth) {
        if (isShowing()) {
            dismiss();
        } else {
            this.setWidth(anchorWidth);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Rect r = new Rect();
                anchor.getGlobalVisibleRect(r);
                int mScreenHeight = anchor.getResources().getDisplayMetrics().heightPixels;
                this.setHeight(mScreenHeight - r.bottom);
                this.showAsDropDown(anchor);
            } else {
                this.showAsDropDown(anchor);
            }
        }
    }
}
