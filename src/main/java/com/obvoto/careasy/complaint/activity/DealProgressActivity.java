/*
 * Shows a complaint's handling progress. start puts a log JSON string under order_progress and a
 * status under status; onCreate reads both and passes them to a ComplaintDealProgressFragment
 * placed in progress_container. ComplaintDetailsActivity calls start with the Gson JSON of a
 * complaint's log list.
 */
package com.obvoto.careasy.complaint.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.complaint.R;
import com.obvoto.careasy.complaint.fragment.ComplaintDealProgressFragment;

/**
 * Description:处理进度
 */

public class DealProgressActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.complaint_deal_progress_activity);

        initTitleBar();

        // Both extras are read as strings, matching what start puts. A missing extra comes back as
        // null and is passed on as null.
        String log = getIntent().getStringExtra("order_progress");
        String status = getIntent().getStringExtra("status");

        getSupportFragmentManager().beginTransaction().replace(R.id.progress_container, ComplaintDealProgressFragment.newInstance(log,status)).commit();
    }

    private void initTitleBar() {
        ActionBarTitleHelper actionBarTitleHelper = new ActionBarTitleHelper();
        actionBarTitleHelper.bindTitleBar(this,getString(R.string.complaint_deal_progress));
    }

    /**
     * The keys put here must stay the same as the ones onCreate reads, or the fragment receives
     * nulls.
     */
    public static void start(Context mContext, String log,String status) {
        Intent intent = new Intent(mContext, DealProgressActivity.class);
        intent.putExtra("order_progress", log);
        intent.putExtra("status", status);
        mContext.startActivity(intent);
    }
}
