package com.obvoto.careasy.baselib.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

/**
 * A dialog that shows one layout, without a title, at a gravity and with a window animation that
 * the subclass chooses, as wide as {@link #getContentWidth()}. The layout is in place from the
 * constructor on, so subclasses may look its views up there; gravity and animation are set before
 * the dialog is first shown.
 */
public class ContentDialog extends Dialog {

    protected Context mContext;
    protected Context context;
    private int gravity = Gravity.CENTER;
    private int animation;

    public ContentDialog(Context context, int layoutId) {
        super(context);
        this.mContext = context;
        this.context = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentLayout(layoutId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(gravity);
            if (animation != 0) {
                window.setWindowAnimations(animation);
            }
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = getContentWidth();
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);
        }
    }

    /** Width of the dialog window in pixels (or a LayoutParams constant). */
    protected int getContentWidth() {
        return WindowManager.LayoutParams.MATCH_PARENT;
    }

    public void setContentLayout(int layoutId) {
        setContentView(layoutId);
    }

    public void setWindowGravity(int gravity) {
        this.gravity = gravity;
    }

    public void setWindowAnimation(int animation) {
        this.animation = animation;
    }
}
