package com.obvoto.careasy.baselib.base.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.obvoto.careasy.baselib.R;

/**
 * Tells the user about a hot-fix patch (the patch loader's SophixEvent): its message, or that the
 * patch takes effect after a restart when the loader gives none.
 */
public class HotfixPromptDialog extends AlertDialog {

    public HotfixPromptDialog(Context context, String info) {
        super(context);
        setMessage(info == null || info.isEmpty() ? context.getString(R.string.hotfix_prompt) : info);
        setButton(BUTTON_POSITIVE, context.getString(R.string.i_know), new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
    }
}
