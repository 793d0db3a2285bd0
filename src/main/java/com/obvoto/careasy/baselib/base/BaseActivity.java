package com.obvoto.careasy.baselib.base;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.R;
import com.obvoto.careasy.baselib.library.utils.AppExitManager;
import com.obvoto.careasy.baselib.library.utils.statusbar.TranslucentStatusBar;

/**
 * Base of the app's screens: status bar handling, toasts, a message dialog and opening screens.
 * Subclasses set the status bar fields before calling super.onCreate, which reads them.
 */
public class BaseActivity extends AppCompatActivity {

    /** Lays the content under a transparent status bar. */
    protected boolean useTransparentStatusBar = false;
    /** Colours the status bar with {@link #statusBarColor}. */
    protected boolean useStatusBarColor = true;
    /** Colour or drawable resource of the status bar. */
    protected int statusBarColor = R.color.color_bule;
    /** Asks for the storage and location permissions in onCreate (the main screens set it). */
    protected boolean requestPermissionOnCreate = false;
    /** Screens that take part in the new login's registration (the organ-affairs column screens turn it off). */
    protected boolean isNeedNewLoginRegister = true;
    /** Turns the screen to landscape in onCreate (the scan screens set it before super.onCreate). */
    protected boolean forceLandscape = false;

    /** The two buttons of {@link #showMessageDialog}. */
    public interface MessageDialogListener {
        void onConfirm();

        void onCancel();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppExitManager.getInstance().addActivity(this);
        if (useTransparentStatusBar) {
            TranslucentStatusBar.apply(this);
        } else if (useStatusBarColor && "drawable".equals(getResources().getResourceTypeName(statusBarColor))) {
            // A drawable (a gradient) shows through a transparent status bar as the window's background.
            TranslucentStatusBar.setColor(this, Color.TRANSPARENT);
            getWindow().setBackgroundDrawableResource(statusBarColor);
        } else if (useStatusBarColor) {
            TranslucentStatusBar.setColor(this, getResources().getColor(statusBarColor));
        }
        if (forceLandscape) {
            setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        if (requestPermissionOnCreate) {
            androidx.core.app.ActivityCompat.requestPermissions(this, new String[]{
                    android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.ACCESS_FINE_LOCATION}, 1);
        }
    }

    @Override
    protected void onDestroy() {
        AppExitManager.getInstance().removeActivity(this);
        super.onDestroy();
    }

    public void showToast(String message) {
        if (!TextUtils.isEmpty(message)) {
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        }
    }

    public void showToast(int resId) {
        showToast(getString(resId));
    }

    /** The same as showToast(String). */
    public void showMessage(String message) {
        showToast(message);
    }

    public void showBottomToast(String message) {
        CommonUtils.showBottomToast(this, message);
    }

    public void openActivity(Class<?> cls) {
        openActivity(cls, null);
    }

    public void openActivity(Class<?> cls, Bundle extras) {
        Intent intent = new Intent(this, cls);
        if (extras != null) {
            intent.putExtras(extras);
        }
        startActivity(intent);
    }

    /**
     * A dialog with the message, a confirm button and, when cancelText is not empty, a cancel button;
     * the listener (may be null) hears which one was pressed.
     */
    public void showMessageDialog(String message, String confirmText, String cancelText, final MessageDialogListener listener) {
        if (isFinishing()) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(confirmText, (dialog, which) -> {
                    if (listener != null) {
                        listener.onConfirm();
                    }
                });
        if (!TextUtils.isEmpty(cancelText)) {
            builder.setNegativeButton(cancelText, (dialog, which) -> {
                if (listener != null) {
                    listener.onCancel();
                }
            });
        }
        builder.show();
    }
}
