/*
 * Minimal activity whose only work is to show the reimbursement_activity_main layout after
 * BaseActivity's own onCreate.
 */
package com.obvoto.careasy.reimbursement;

import android.os.Bundle;

import com.obvoto.careasy.baselib.base.BaseActivity;

public class MainActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reimbursement_activity_main);
    }
}
