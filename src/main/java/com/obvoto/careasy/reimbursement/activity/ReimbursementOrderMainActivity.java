/*
 * Hosts two reimbursement-order tabs, one for doing orders and one for history, in a view pager
 * under a titled bar. CommonUtils.isGovMode picks the fragment pair: gov mode uses the
 * Reimbursement fragments and any other mode uses the Rent ones. Tab titles come from a string
 * array resource and are paired with the fragments by position.
 */
package com.obvoto.careasy.reimbursement.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.flyco.tablayout.SlidingTabLayout;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.base.viewpager.ViewPagerCompat;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.R;
import com.obvoto.careasy.reimbursement.fragment.ReimbursementDoingOrderFragment;
import com.obvoto.careasy.reimbursement.fragment.ReimbursementHistoryOrderFragment;
import com.obvoto.careasy.reimbursement.fragment.RentReimbursementDoingOrderFragment;
import com.obvoto.careasy.reimbursement.fragment.RentReimbursementHistoryOrderFragment;

import java.util.ArrayList;

public class ReimbursementOrderMainActivity extends BaseActivity {

    private ViewPagerCompat viewPager;
    private SlidingTabLayout tabLayout;
    private String[] titles;
    /**
     * Filled once in initViews. The doing fragment is added before the history one, so index order
     * must match the titles array.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reimbursement_activity_check);
        initTitleBar();
        initViews();
    }

    private void initTitleBar() {

        ActionBarTitleHelper helper = new ActionBarTitleHelper();
        helper.bindTitleBar(this, getString(R.string.reimbursement_apply));
    }

    private void initViews() {
        viewPager = (ViewPagerCompat) findViewById(R.id.pager);
        tabLayout = (SlidingTabLayout) findViewById(R.id.tab_layout);
        titles = getResources().getStringArray(R.array.reimbursement_order_array);
        if (!CommonUtils.isGovMode()){
            fragments.add(new RentReimbursementDoingOrderFragment());
            fragments.add(new RentReimbursementHistoryOrderFragment());
        }else{
            fragments.add(new ReimbursementDoingOrderFragment());
            fragments.add(new ReimbursementHistoryOrderFragment());
        }

        // Setting the limit to the fragment count (two here) keeps both pages built while the user
        // switches tabs.
        viewPager.setOffscreenPageLimit(fragments.size());
        viewPager.setViewTouchMode(false);
        // The tab layout receives the titles and fragments together, so tab i shows titles[i] over
        // fragments.get(i).
        tabLayout.setViewPager(viewPager, titles, ReimbursementOrderMainActivity.this, fragments);
        // Opens on the first tab, the doing orders, with no scroll animation.
        viewPager.setCurrentItem(0, false);
    }
}
