/*
 * Hosts three invoice list pages in a swipe pager with a sliding tab strip above it. onCreate
 * binds the action bar title, then builds the pager: the three fragments are created in a fixed
 * order and paired by position with the titles from a string array, and the tab layout wires the
 * pager to them. The activity registers itself as the page change listener, but its callbacks do
 * nothing.
 */
package com.obvoto.careasy.invoicemanagement.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.base.viewpager.ViewPagerCompat;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.invoicemanagement.R;
import com.obvoto.careasy.invoicemanagement.fragment.InvoiceHaveInvoicedFragment;
import com.obvoto.careasy.invoicemanagement.fragment.InvoiceHaveReceivedAccountFragment;
import com.obvoto.careasy.invoicemanagement.fragment.InvoiceToBeInvoicedFragment;

import java.util.ArrayList;

/**
 * 里面包含三个fragment，待开票；已开票；已到账
 */
public class InvoiceManagementListActivity extends BaseActivity implements ViewPager.OnPageChangeListener {


    /**
     * Page shown when the pager is first built; 0 selects the first fragment added, the
     * to-be-invoiced list.
     */
    private int currentIndex = 0;
    private ViewPagerCompat viewPager;
    private SlidingTabLayout tabLayout;
    private String[] titles;
    private ArrayList<Fragment> fragments = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.invoicemanagement_mian_list_activity);
        initTitle();
        initViewPager();
    }

    private void initViewPager() {
        viewPager = (ViewPagerCompat) this.findViewById(R.id.pager);
        tabLayout = (SlidingTabLayout) this.findViewById(R.id.tab_layout);
        // Titles are matched to fragments by index, so the array order must follow the add order
        // below.
        titles = getResources().getStringArray(R.array.invoicemanagement_title_array);
        InvoiceToBeInvoicedFragment invoiceToBeInvoicedFragment = new InvoiceToBeInvoicedFragment();
        fragments.add(invoiceToBeInvoicedFragment);
        InvoiceHaveInvoicedFragment invoiceHaveInvoicedFragment = new InvoiceHaveInvoicedFragment();
        fragments.add(invoiceHaveInvoicedFragment);
        InvoiceHaveReceivedAccountFragment invoiceHaveReceivedAccountFragment = new InvoiceHaveReceivedAccountFragment();
        fragments.add(invoiceHaveReceivedAccountFragment);

        // With a limit equal to the page count (3), every page stays alive while swiping, so
        // switching tabs does not rebuild a page's views.
        viewPager.setOffscreenPageLimit(fragments.size());
        viewPager.setViewTouchMode(false);
        tabLayout.setViewPager(viewPager, titles, this, fragments);
        // false jumps to the page without the smooth scroll animation.
        viewPager.setCurrentItem(currentIndex,false);
        viewPager.addOnPageChangeListener(this);
    }

    private void initTitle() {
        new ActionBarTitleHelper().bindTitleBar(this, getString(R.string.invoicemanagement_custominvoicemanagement));
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

}
