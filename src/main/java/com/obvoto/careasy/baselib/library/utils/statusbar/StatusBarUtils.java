package com.obvoto.careasy.baselib.library.utils.statusbar;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * StatusBarUtils
 * 文件描述：状态栏高度与透明状态栏。
 */
public class StatusBarUtils {

    private StatusBarUtils() {
    }

    /** Height of the status bar in px, from the system dimension (25dp when it has none). */
    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (id > 0) {
            return context.getResources().getDimensionPixelSize(id);
        }
        return (int) (25 * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** Lets the content draw under a transparent status bar; dark icons when lightMode. */
    public static void setTranslucent(Activity activity, boolean lightMode) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        if (lightMode && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        window.getDecorView().setSystemUiVisibility(flags);
    }

    /** The transparent status bar with light content, as the screens with a coloured header use. */
    public static void setupStatusBar(Activity activity) {
        setTranslucent(activity, false);
    }
}
