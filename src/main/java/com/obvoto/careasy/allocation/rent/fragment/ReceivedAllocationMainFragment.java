/*
 * Builds three ListOrderView pages, each on its own view model, shows them in a ViewPager with a
 * sliding tab strip, and calls loadFirstPage on the visible page. The page order matches the tab
 * titles in allocation_issue_allocation, and getCurrentItem indexes pages directly. Loading is
 * driven from onStart for the current page and from page selection for every later switch. The
 * first two view models are kept in fields so onActivityResult can reload them.
 */
package com.obvoto.careasy.allocation.rent.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.obvoto.careasy.allocation.R;
import com.obvoto.careasy.allocation.rent.adapter.AllocationDispatchAdapter;
import com.obvoto.careasy.allocation.rent.adapter.AllocationListAdapter;
import com.obvoto.careasy.allocation.rent.adapter.AllocationListAdapter2;
import com.obvoto.careasy.allocation.rent.viewmodel.AllocatedViewModel;
import com.obvoto.careasy.allocation.rent.viewmodel.RefusedAllocationViewModel;
import com.obvoto.careasy.allocation.rent.viewmodel.UnAllocationViewModel;
import com.obvoto.careasy.baselib.base.BaseFragment;
import com.obvoto.careasy.baselib.base.viewpager.ViewPagerCompat;
import com.obvoto.careasy.baselib.gongwu.rentplatform.refueling.main.view.ListOrderView;

import java.util.ArrayList;
import java.util.List;

/**
 * The allocations the unit received, in three tabs: to dispatch (WAIT_CONFIRM), dispatched
 * (CONFIRMED) and finished (FINISHED), each a list driven by its view model. A page loads when it
 * is first shown; a dispatch that comes back from StartAllocationActivity reloads the first two.
 */
public class ReceivedAllocationMainFragment extends BaseFragment {

    private UnAllocationViewModel<AllocationDispatchAdapter> unAllocationViewModel;
    private AllocatedViewModel<AllocationListAdapter> allocatedViewModel;
    private final List<ListOrderView<?, ?>> pages = new ArrayList<>();
    private ViewPagerCompat viewPager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.allocation_issue_allocation_fragment, container, false);
        unAllocationViewModel = new UnAllocationViewModel<>(this);
        allocatedViewModel = new AllocatedViewModel<>(this);
        // onCreateView can run again for the same fragment while its fields survive; without
        // clearing, the second view would find six pages and the pager would report six.
        pages.clear();
        pages.add(new ListOrderView<>(getActivity(), unAllocationViewModel));
        pages.add(new ListOrderView<>(getActivity(), allocatedViewModel));
        pages.add(new ListOrderView<>(getActivity(), new RefusedAllocationViewModel<AllocationListAdapter2>(this)));

        viewPager = (ViewPagerCompat) view.findViewById(R.id.pager);
        // With the limit at the page count every page stays attached once built, so switching tabs
        // never removes and re-adds a page view or drops its list state.
        viewPager.setOffscreenPageLimit(pages.size());
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                container.addView(pages.get(position));
                return pages.get(position);
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                // Removing the view matters: a page view still attached to an old container would
                // throw when instantiateItem adds it to a new one.
                container.removeView((View) object);
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Runs on every selection, not only the first; whether that refetches is up to
                // ListOrderView.
                pages.get(position).loadFirstPage();
            }
        });
        SlidingTabLayout tabLayout = (SlidingTabLayout) view.findViewById(R.id.tab_layout);
        tabLayout.setViewPager(viewPager, getResources().getStringArray(R.array.allocation_issue_allocation));
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // onPageSelected does not fire for the page shown at start, so the current page is loaded
        // here, and again each time the fragment returns to the foreground.
        pages.get(viewPager.getCurrentItem()).loadFirstPage();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the first two lists are reloaded; the third page keeps what it showed.
        if (requestCode == 130 && resultCode == Activity.RESULT_OK) {
            unAllocationViewModel.reload();
            allocatedViewModel.reload();
        }
    }
}
