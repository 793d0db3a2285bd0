package com.obvoto.careasy.baselib.view.alertdialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;

import java.util.List;

/**
 * Tells that the chosen car or driver is already busy: the server's message and, under it, the
 * times it is taken. Built and shown at once, as OrderConflictDialog is; the confirm button
 * closes it.
 */
public class ScheduleConflictDialog {

    private Dialog dialog;

    public ScheduleConflictDialog(Context context, String message, List<String> times) {
        View view = View.inflate(context, R.layout.car_easy_disp_config_logout, null);
        dialog = CommonUtils.createDialog(context, view);

        TextView messageText = (TextView) dialog.findViewById(R.id.tv_message);
        ListView timeList = (ListView) dialog.findViewById(R.id.lv_1ist);
        Button confirmButton = (Button) dialog.findViewById(R.id.bt_confirm);

        messageText.setText(StringDisplayUtil.nullToEmpty(message));
        if (times != null && times.size() > 0) {
            timeList.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, times));
            timeList.setVisibility(View.VISIBLE);
        } else {
            timeList.setVisibility(View.GONE);
        }
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    dialog.dismiss();
                    dialog = null;
                }
            }
        });
    }

    /** Closes the dialog if it still shows (its screen is going away). */
    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
