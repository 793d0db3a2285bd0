/*
 * Builds and wires two fee-detail dialogs that share one layout: a title made of the month text
 * plus a fixed suffix, a list filled by an adapter, and a close icon that dismisses the dialog.
 * The two methods differ only in the bean type and the adapter class used for the rows, so a
 * change to the layout or its view ids affects both. The context must be an Activity, because it
 * is cast before the dialog is created.
 */
package com.obvoto.careasy.reimbursement.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.R;
import com.obvoto.careasy.reimbursement.adapter.FeeDetailAdapter;
import com.obvoto.careasy.reimbursement.adapter.FeeDetailDialogAdapter;
import com.obvoto.careasy.reimbursement.bean.ReimbursementDialogFeeDetailBean;
import com.obvoto.careasy.reimbursement.bean.RentReimbursementRelevanceBean;

import java.util.List;

public class FeeDetailDialogs {
    public void showFeeDetailDialog(Context mContext, String monthDate, List<ReimbursementDialogFeeDetailBean> feeDetailBeans) {
        View contentView = View.inflate(mContext, R.layout.reimbursement_dialog_fee_detail, null);
        // The cast throws ClassCastException for a context that is not an Activity. The views
        // below are looked up on the dialog rather than on contentView, so they are found only
        // once createDialog has given the dialog that content.
        final Dialog dialog = CommonUtils.createDialog((Activity) mContext, contentView, 1.0f, 0.8f);

        TextView title = dialog.findViewById(R.id.title);
        ImageView iv_close = dialog.findViewById(R.id.iv_close);
        ListView list = dialog.findViewById(R.id.list);
        FeeDetailDialogAdapter feeDetailAdapter = new FeeDetailDialogAdapter(mContext, feeDetailBeans, monthDate);
        list.setAdapter(feeDetailAdapter);
        // The same month text goes both to the adapter and to the start of the title.
        title.setText(monthDate + mContext.getString(R.string.reimbursement_detailed));
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click handler reaches the dialog through the final local reference captured
                // above.
                dialog.dismiss();
            }
        });
    }

    public void showRentFeeDetailDialog(Context mContext, String monthDate, List<RentReimbursementRelevanceBean.DriverReimbursementOrderCarFeeListBean> feeDetailBeans) {
        View contentView = View.inflate(mContext, R.layout.reimbursement_dialog_fee_detail, null);
        final Dialog dialog = CommonUtils.createDialog((Activity) mContext, contentView, 1.0f, 0.8f);

        TextView title = dialog.findViewById(R.id.title);
        ImageView iv_close = dialog.findViewById(R.id.iv_close);
        ListView list = dialog.findViewById(R.id.list);
        // Same flow as showFeeDetailDialog, but the rows come from rent-order fee beans through
        // FeeDetailAdapter.
        FeeDetailAdapter feeDetailAdapter = new FeeDetailAdapter(mContext, feeDetailBeans, monthDate);
        list.setAdapter(feeDetailAdapter);
        title.setText(monthDate + mContext.getString(R.string.reimbursement_detailed));
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }
}
