/*
 * Base for key-cabinet screens: on creation it keeps a reference to itself and caches whether the
 * cabinet feature is enabled, and it offers four dialog builders that inflate a layout, fill in a
 * hint and wire the buttons. All four builders store their dialog in one shared field, so each
 * call replaces the reference to the previous dialog, and onDestroy dismisses only the latest one.
 * Confirm buttons dismiss first and then hand off either to the overridable hooks
 * onKeyInputEntered and onMessageConfirmed or to a ConfirmCallback.
 */
package com.obvoto.careasy.keycabinet.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.keycabinet.R;
import com.obvoto.careasy.keycabinet.bean.CabinetBean;
import com.obvoto.careasy.keycabinet.utils.KeyCabinetUtils;

public abstract class BaseKeyCabinetActivity extends BaseActivity {

    /**
     * Read once in onCreate, so isCabinetEnabled returns false before onCreate and does not follow
     * later changes to the setting.
     */
    private boolean enabled = false;
    /**
     * Shared by every dialog builder; a new dialog overwrites the reference, and only the dialog
     * held here is dismissed in onDestroy.
     */
    private Dialog dialog;
    /**
     * Set to this in onCreate and used as the Context for inflating and for the enabled check;
     * subclasses read it too, so it is null before onCreate.
     */
    protected Activity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        // Runs after activity is assigned because activity is passed as the context.
        this.enabled = KeyCabinetUtils.isEnabled(activity);
    }

    public boolean isCabinetEnabled() {
        return this.enabled;
    }

    /**
     * Input dialog: the typed text goes to onKeyInputEntered when confirmed, and cancel only
     * closes the dialog.
     */
    public void showBindDialog(String hintString, CabinetBean.CabinetContentBean cabinetContentBean) {
        View view = View.inflate(activity, R.layout.keycabinet_open_dialog, null);
        dialog = CommonUtils.createDialog((Context) activity, view);
        // Tapping outside does not close it, so the user has to choose one of the buttons.
        dialog.setCanceledOnTouchOutside(false);

        TextView settingButton = view.findViewById(R.id.setting_btn);
        TextView cancelButton = view.findViewById(R.id.cancel_btn);
        final EditText input = view.findViewById(R.id.mInputEdt);
        View line = view.findViewById(R.id.mLineView);
        settingButton.setText(getString(R.string.confirm));
        TextView hintTextView = view.findViewById(R.id.tv_show_hint);
        hintTextView.setText(hintString);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });

        settingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing before the hook matters: if the hook opens another dialog, the field
                // now points to the new one, and dismissing afterwards would close the new dialog
                // instead.
                if (dialog != null) {
                    dialog.dismiss();
                }
                // The text is read at click time and may be an empty string.
                onKeyInputEntered(input.getText().toString());
            }
        });
    }

    /**
     * Single-button notice: cancel and the divider are hidden, and confirming calls
     * onMessageConfirmed.
     */
    public void showMessageDialog(String hintString) {
        View view = View.inflate(activity, R.layout.keycabinet_message_dialog, null);
        dialog = CommonUtils.createDialog((Context) activity, view);
        dialog.setCanceledOnTouchOutside(false);

        TextView settingButton = view.findViewById(R.id.setting_btn);
        TextView cancelButton = view.findViewById(R.id.cancel_btn);
        View line = view.findViewById(R.id.mLineView);
        settingButton.setText(getString(R.string.confirm));
        TextView hintTextView = view.findViewById(R.id.tv_show_hint);
        hintTextView.setText(hintString);
        cancelButton.setVisibility(View.GONE);
        line.setVisibility(View.GONE);
        // Replaces the confirm label set a few lines above.
        settingButton.setText(getString(R.string.keycabinet_know));
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });

        settingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                onMessageConfirmed();
            }
        });
    }

    /**
     * Same single-button layout as the message dialog, but confirming runs the given callback;
     * with a null callback the button only dismisses.
     */
    public void showConfirmDialog(String hintString, final ConfirmCallback callback) {
        View view = View.inflate(activity, R.layout.keycabinet_message_dialog, null);
        dialog = CommonUtils.createDialog((Context) activity, view);
        dialog.setCanceledOnTouchOutside(false);

        TextView settingButton = view.findViewById(R.id.setting_btn);
        TextView cancelButton = view.findViewById(R.id.cancel_btn);
        View line = view.findViewById(R.id.mLineView);
        settingButton.setText(getString(R.string.confirm));
        TextView hintTextView = view.findViewById(R.id.tv_show_hint);
        hintTextView.setText(hintString);
        cancelButton.setVisibility(View.GONE);
        line.setVisibility(View.GONE);
        settingButton.setText(R.string.keycabinet_know);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });

        settingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                if (callback != null) {
                    callback.onConfirmed();
                }
            }
        });
    }

    /**
     * Two-button dialog whose confirm button carries the unbind label and runs the callback;
     * cancel only dismisses.
     */
    public void showUnbindDialog(String hintString, final ConfirmCallback callback) {
        View view = View.inflate(activity, R.layout.keycabinet_message_dialog, null);
        dialog = CommonUtils.createDialog((Context) activity, view);
        dialog.setCanceledOnTouchOutside(false);

        TextView settingButton = view.findViewById(R.id.setting_btn);
        TextView cancelButton = view.findViewById(R.id.cancel_btn);
        View line = view.findViewById(R.id.mLineView);
        settingButton.setText(getString(R.string.keycabinet_unbind_btn));
        TextView hintTextView = view.findViewById(R.id.tv_show_hint);
        hintTextView.setText(hintString);
        // Made visible explicitly, whereas the message and confirm dialogs hide these views.
        cancelButton.setVisibility(View.VISIBLE);
        line.setVisibility(View.VISIBLE);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });

        settingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                if (callback != null) {
                    callback.onConfirmed();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes a dialog that is still showing so its window does not outlive the activity, then
        // drops the reference.
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            dialog = null;
        }
    }

    /**
     * No-op hooks for subclasses; they are called only from the confirm buttons of the message and
     * bind dialogs.
     */
    public void onMessageConfirmed() {
    }

    public void onKeyInputEntered(String text) {
    }

    /**
     * Used by the confirm and unbind dialogs; it is called after the dialog has been dismissed.
     */
    public interface ConfirmCallback {
        void onConfirmed();
    }
}
