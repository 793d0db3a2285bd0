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
 * A dialog without a title whose layout is set at once, in the constructor, so that a subclass
 * can look up its views before the dialog is first shown. Gravity, window animation and the size
 * ({@link #getContentWidth()}, {@link #getContentHeight()}) are applied when it is shown.
 */
public class BaseDialog extends Dialog {

    private int gravity = Gravity.CENTER;
    private int animation;

    public BaseDialog(Context context, int layoutId) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(layoutId);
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
            params.height = getContentHeight();
            window.setAttributes(params);
        }
    }

    /** Width of the dialog window in pixels (or a LayoutParams constant). */
    protected int getContentWidth() {
        return WindowManager.LayoutParams.MATCH_PARENT;
    }

    /** Height of the dialog window in pixels (or a LayoutParams constant). */
    protected int getContentHeight() {
        return WindowManager.LayoutParams.WRAP_CONTENT;
    }

    public void setWindowGravity(int gravity) {
        this.gravity = gravity;
    }

    public void setWindowAnimation(int animation) {
        this.animation = animation;
    }
}
