/*
 * Displays the module's main layout as its content view and adds nothing beyond what BaseActivity
 * does on creation.
 */
package com.obvoto.careasy.invoicemanagement;

import android.os.Bundle;

import com.obvoto.careasy.baselib.base.BaseActivity;

public class MainActivity extends BaseActivity{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.invoicemanagement_mian_activity);
    }
}
