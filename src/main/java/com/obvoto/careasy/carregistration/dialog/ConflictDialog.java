package com.obvoto.careasy.carregistration.dialog;

import android.content.Context;

/**
 * Tells that the chosen car or driver already has a task in the use time (the server's message).
 */
public class ConflictDialog extends TipMessageDialog {

    public ConflictDialog(Context context, String message) {
        super(context, message);
    }
}
