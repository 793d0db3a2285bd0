package com.obvoto.careasy.weibao.fee;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.weibao.WeiBaoResources;

public class CommonTitleDialog {
    public void showTitleDialog(Context context) {

        View rootView = View.inflate(context, WeiBaoResources.Layout2.car_easy_common_title_dialog, null);
        final Dialog dialog = CommonUtils.showSizedDialog(context, rootView, 1.0f, 0.5f);
        TextView tvTitle = (TextView) rootView.findViewById(WeiBaoResources.Id.tv_title);
        TextView tvContentOne = (TextView) rootView.findViewById(WeiBaoResources.Id.tv_content);
        Button btnCancle = (Button) rootView.findViewById(WeiBaoResources.Id.bt_cancle);
        Button btnSure = (Button) rootView.findViewById(WeiBaoResources.Id.bt_sure);
        View divide = rootView.findViewById(WeiBaoResources.Id.divide);

        btnCancle.setVisibility(View.GONE);
        divide.setVisibility(View.GONE);
        tvTitle.setText(WeiBaoResources.StringRes.tishistr);
        tvContentOne.setText(WeiBaoResources.StringRes.weibao_no_baojia_tip);
        btnSure.setText(WeiBaoResources.StringRes.sure);
        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }
}
