/*
 * Shows a one-button notice dialog whose title and body come from fixed string resources, with the
 * cancel button and the divider above it hidden so only the confirm button remains. The dialog is
 * sized and shown through CommonUtils.showSizedDialog, and the confirm button only dismisses it.
 */
package com.obvoto.careasy.weibao.fee;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.R;

public class CommonTitleDialog {
    public void showTitleDialog(Context context) {

        View rootView = View.inflate(context, R.layout.car_easy_common_title_dialog, null);
        final Dialog dialog = CommonUtils.showSizedDialog(context, rootView, 1.0f, 0.5f);
        TextView tvTitle = (TextView) rootView.findViewById(R.id.tv_title);
        TextView tvContentOne = (TextView) rootView.findViewById(R.id.tv_content);
        Button btnCancle = (Button) rootView.findViewById(R.id.bt_cancle);
        Button btnSure = (Button) rootView.findViewById(R.id.bt_sure);
        View divide = rootView.findViewById(R.id.divide);

        btnCancle.setVisibility(View.GONE);
        divide.setVisibility(View.GONE);
        tvTitle.setText(R.string.tishistr);
        tvContentOne.setText(R.string.weibao_no_baojia_tip);
        btnSure.setText(R.string.sure);
        // The confirm button has no other effect, so the notice never changes any state for its
        // caller.
        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }
}
