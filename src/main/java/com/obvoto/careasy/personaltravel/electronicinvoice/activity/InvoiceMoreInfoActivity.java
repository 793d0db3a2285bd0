/*
 * Edits three optional invoice texts and returns them. Each field is prefilled from the extra of
 * the same key, and confirm sends all three back under those keys with RESULT_OK. Leaving by back
 * sets no result, so Android delivers RESULT_CANCELED with no data and the caller keeps its old
 * values.
 */
package com.obvoto.careasy.personaltravel.electronicinvoice.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.personaltravel.R;

/**
 * The optional invoice fields (remark, address and phone, bank and account), handed back to the
 * invoice form under the extras it sent them with.
 */
public class InvoiceMoreInfoActivity extends BaseActivity {

    private EditText remarkEdit;
    private EditText addressEdit;
    private EditText bankEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_travel_invoice_more_info_activity);
        new ActionBarTitleHelper().bindTitleBar(this, getString(R.string.invoice_more_info));
        remarkEdit = findViewById(R.id.et_remark);
        addressEdit = findViewById(R.id.et_address_and_phone);
        bankEdit = findViewById(R.id.et_bank_and_account);
        // A missing extra becomes an empty field through nullToEmpty, so the edit starts blank
        // instead of failing.
        remarkEdit.setText(StringDisplayUtil.nullToEmpty(getIntent().getStringExtra("remark")));
        addressEdit.setText(StringDisplayUtil.nullToEmpty(getIntent().getStringExtra("address_and_phone")));
        bankEdit.setText(StringDisplayUtil.nullToEmpty(getIntent().getStringExtra("bank_and_account_num")));
        findViewById(R.id.bt_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent data = new Intent();
                // Values are trimmed, and an empty field is returned as "" rather than left out.
                data.putExtra("remark", remarkEdit.getText().toString().trim());
                data.putExtra("address_and_phone", addressEdit.getText().toString().trim());
                data.putExtra("bank_and_account_num", bankEdit.getText().toString().trim());
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }
}
