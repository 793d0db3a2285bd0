/*
 * Builds the share text once from the trip details and shows it in a bottom-anchored dialog. The
 * share button hands the text to the system chooser, and either button closes the dialog.
 */
package com.obvoto.careasy.personaltravel.order.payment;

import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.obvoto.careasy.baselib.view.ContentDialog;
import com.obvoto.careasy.personaltravel.R;

/**
 * Shares the trip (car number, driver, car type, order id) as text with an app the user picks.
 */
public class ShareDialog extends ContentDialog implements View.OnClickListener {

    private final String shareText;

    public ShareDialog(Activity activity, String carNo, String driverName, String carTypeName, String orderId) {
        super(activity, R.layout.personal_travel_share_dialog);
        // Car type and order id fall back to an empty string, because a null format argument would
        // print as the word null.
        shareText = activity.getString(R.string.person_travel_share_text, carNo, driverName,
                carTypeName == null ? "" : carTypeName, orderId == null ? "" : orderId);
        setWindowGravity(Gravity.BOTTOM);
    }

    @Override
    protected void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(R.id.tv_share_content)).setText(shareText);
        findViewById(R.id.tv_share).setOnClickListener(this);
        findViewById(R.id.tv_share_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the share button sends anything; a cancel click falls through to dismiss.
        if (v.getId() == R.id.tv_share) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_TEXT, shareText);
            // createChooser shows the app picker on every share, titled with the share string.
            context.startActivity(Intent.createChooser(intent, context.getString(R.string.person_travel_share)));
        }
        dismiss();
    }
}
