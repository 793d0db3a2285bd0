/*
 * Hosts ComplaintSubmitFragment in container_layout under the complaint_name title. The launching
 * intent's whole extras bundle goes to newInstance, so whatever the caller put in the intent
 * becomes the fragment's input.
 */
package com.obvoto.careasy.complaint.activity;

import android.os.Bundle;

import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.complaint.R;
import com.obvoto.careasy.complaint.fragment.ComplaintSubmitFragment;

/**
 * Description:投诉
 */

public class ComplaintSubmitActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.complaint_submit_activity);

        initTitleBar();

        // The extras are passed as a Bundle through newInstance rather than read here; this
        // activity looks at none of their keys.
        getSupportFragmentManager().beginTransaction().replace(R.id.container_layout, ComplaintSubmitFragment.newInstance(getIntent().getExtras())).commit();
    }

    private void initTitleBar() {
        ActionBarTitleHelper actionBarTitleHelper = new ActionBarTitleHelper();
        actionBarTitleHelper.bindTitleBar(this,getString(R.string.complaint_name));
    }

}
