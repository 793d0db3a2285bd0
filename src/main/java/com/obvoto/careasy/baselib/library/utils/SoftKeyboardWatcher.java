/*
 * Detects the soft keyboard by watching the window's visible height on every global layout pass,
 * reporting large drops as shown and large rises as hidden. The constructor registers the layout
 * listener at once; the listener can be attached later through setListener, and watch does both in
 * one call.
 */
package com.obvoto.careasy.baselib.library.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * 用来监听软键盘的显示隐藏
 */
public class SoftKeyboardWatcher {

    private View decorView;

    /**
     * Last visible height, used as the baseline; 0 means no layout pass has been seen yet.
     */
    int lastVisibleHeight;

    private KeyboardListener listener;

    public interface KeyboardListener {
        /**
         * 键盘显示回调
         * @param keyboardHeight    键盘显示高度
         */
        void onKeyboardShown(int keyboardHeight);
        /**
         * 键盘隐藏回调
         * @param keyboardHeight    键盘隐藏高度
         */
        void onKeyboardHidden(int keyboardHeight);
    }

    public SoftKeyboardWatcher(Activity activity) {
        decorView = activity.getWindow().getDecorView();
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect rect = new Rect();
                decorView.getWindowVisibleDisplayFrame(rect);
                int visibleHeight = rect.height();
                System.out.println("" + visibleHeight);
                // The first layout pass only records the baseline and reports nothing.
                if (lastVisibleHeight == 0) {
                    lastVisibleHeight = visibleHeight;
                    return;
                }
                if (lastVisibleHeight == visibleHeight) {
                    return;
                }
                //键盘显示
                if (lastVisibleHeight - visibleHeight > 200) {
                    if (listener != null) listener.onKeyboardShown(lastVisibleHeight - visibleHeight);
                    lastVisibleHeight = visibleHeight;
                    return;
                }
                //键盘消失
                if (visibleHeight - lastVisibleHeight > 200) {
                    if (listener != null) listener.onKeyboardHidden(visibleHeight - lastVisibleHeight);
                    lastVisibleHeight = visibleHeight;
                    return;
                }
            }
        });
    }

    public void setListener(KeyboardListener paramsListener) {
        this.listener = paramsListener;
    }

    /**
     * 监听指定 Activity 的软键盘显示与隐藏
     * @param activity
     */
    public static void watch(Activity activity,KeyboardListener listener) {
        new SoftKeyboardWatcher(activity).setListener(listener);
    }
}
