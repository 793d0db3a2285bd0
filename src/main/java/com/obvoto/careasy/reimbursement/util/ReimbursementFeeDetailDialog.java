/*
 * A bottom-anchored dialog, as wide as the screen, that shows reimbursement money totals and two
 * action buttons. It only finds its views and closes itself when the fee detail area is tapped.
 * The owning screen fills the text views and attaches button listeners through the getters.
 */
package com.obvoto.careasy.reimbursement.util;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvoto.careasy.baselib.base.ui.button.MiddleButton;
import com.obvoto.careasy.baselib.view.ContentDialog;
import com.obvoto.careasy.R;

public class ReimbursementFeeDetailDialog extends ContentDialog implements View.OnClickListener {
    private TextView ticketMoneyView;
    private TextView moneyView;
    private TextView totalCostView;
    private RelativeLayout feeDetailLayout;

    private MiddleButton importRecordButton;
    private MiddleButton submitButton;
    public ReimbursementFeeDetailDialog(final Context context) {
        super(context, R.layout.reimbursement_fee_detail_dialog);
        setWindowAnimation(R.style.AnimationBottomDialog);
        setWindowGravity(Gravity.BOTTOM);
        // initViews must run before bindListeners, because bindListeners uses feeDetailLayout,
        // which stays null until it is found.
        initViews();
        bindListeners();
    }

    private void bindListeners() {
        feeDetailLayout.setOnClickListener(this);
    }

    private void initViews() {
        ticketMoneyView = findViewById(R.id.tv_ticket_money);
        moneyView = findViewById(R.id.tv_money);
        totalCostView = findViewById(R.id.tv_total_cost);
        feeDetailLayout = findViewById(R.id.rl_fee_detail);

        importRecordButton = findViewById(R.id.import_record_bt);
        // Only the import button gets a situation value here; the submit button keeps whatever the
        // layout gives it.
        importRecordButton.setSituation(4);
        submitButton = findViewById(R.id.submit_bt);
    }

    public MiddleButton getImportRecordButton() {
        return importRecordButton;
    }

    public MiddleButton getSubmitButton() {
        return submitButton;
    }

    public TextView getTicketMoneyView() {
        return ticketMoneyView;
    }

    public TextView getMoneyView() {
        return moneyView;
    }

    public TextView getTotalCostView() {
        return totalCostView;
    }

    @Override
    protected int getContentWidth() {
        DisplayMetrics dm = new DisplayMetrics();
        // The width is read from the Activity's display metrics, so a context that is not an
        // Activity makes this cast throw ClassCastException.
        Activity activity = (Activity) context;
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    @Override
    public void onClick(View v) {
        // Only the fee detail area is registered with this listener, so taps on other views never
        // arrive here.
        if (v.getId() == R.id.rl_fee_detail) {
            dismiss();
        }
    }
}
