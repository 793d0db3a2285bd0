/*
 * Hosts three usage pages, for week, month and year, in a pager, and switches between them from a
 * filter popup. The pages are created on the first lazy load and kept in the fragments list, which
 * the inner adapter reads. Choosing a filter moves the pager to the chosen index and passes the
 * popup's dimensionality to the fragment on that page. The arrow image points up while the popup
 * is open and down after it closes.
 */
package com.obvoto.careasy.vehiclestatistics.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.obvoto.careasy.baselib.base.LazyBaseFragment;
import com.obvoto.careasy.baselib.base.viewpager.ViewPagerCompat;
import com.obvoto.careasy.vehiclestatistics.R;
import com.obvoto.careasy.vehiclestatistics.view.FilterPopupWindow;

import java.util.ArrayList;

public class VehicleAllCarUsageFragment extends LazyBaseFragment implements View.OnClickListener,
        PopupWindow.OnDismissListener, FilterPopupWindow.OnFilterListener {

    private ViewPagerCompat pager;
    private TextView filterText;
    private WeekUsageFragment weekFragment;
    private MonthkUsageFragment monthFragment;
    private YearkUsageFragment yearFragment;
    /**
     * Order sets the page index: 0 week, 1 month, 2 year. onFilterChanged uses the popup's
     * selected index to look up a page here.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private UsagePagerAdapter pagerAdapter;
    private ImageView filterImage;

    private FilterPopupWindow filterPopup;
    /**
     * Kept between filter changes, and used as the start page when the pager is first set up.
     */
    private int selectedIndex = 0;

    public static VehicleAllCarUsageFragment newInstance() {
        VehicleAllCarUsageFragment fragment = new VehicleAllCarUsageFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Override public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                                       Bundle savedInstanceState) {
        return inflater.inflate(R.layout.statistics_vehicle_all_car_usage_fragment, container, false);
    }

    @Override public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }

    /**
     * Fills the list the adapter reads, so it must run before the adapter is attached and before
     * any filter change looks up an index.
     */
    @Override public void lazyLoad() {
        weekFragment = WeekUsageFragment.newInstance();
        fragments.add(weekFragment);

        monthFragment = MonthkUsageFragment.newInstance();
        fragments.add(monthFragment);

        yearFragment = YearkUsageFragment.newInstance();
        fragments.add(yearFragment);
        pagerAdapter = new UsagePagerAdapter(getChildFragmentManager());
        // A limit equal to the page count keeps all three page fragments alive while the user
        // switches pages.
        pager.setOffscreenPageLimit(fragments.size());
        pager.setViewTouchMode(true);
        pager.setCurrentItem(selectedIndex, false);
        pager.setAdapter(pagerAdapter);
        // The week page is the only one given the popup's starting dimensionality here; the others
        // get a value only through onFilterChanged.
        weekFragment.setCountDimensionality(filterPopup.getDimensionality());
    }

    /**
     * A view over the outer fragments list, so its count and items follow whatever lazyLoad put
     * there.
     */
    private class UsagePagerAdapter extends FragmentPagerAdapter {

        public UsagePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return "";
        }
    }

    private void initViews(View view) {
        filterText = view.findViewById(R.id.filter_tv);
        filterImage = view.findViewById(R.id.filter_image);
        pager = view.findViewById(R.id.pager);
        filterText.setOnClickListener(this);
        filterImage.setOnClickListener(this);
        // The popup is created with the view so that lazyLoad can read its dimensionality.
        filterPopup = new FilterPopupWindow(getContext());
        filterPopup.setOnFilterListener(this);
        filterPopup.setOnDismissListener(this);

    }

    /**
     * Turning the filter off also puts the arrow back to pointing down; turning it on leaves the
     * image as it is.
     */
    protected void setFilterActive(boolean isActive) {
        if(isActive) {
            filterText.setActivated(true);
        } else {
            filterText.setActivated(false);
            filterImage.setImageResource(R.drawable.car_easy_tab_rank_down);
        }
    }

    @Override public void onClick(View v) {
        // Both the text and the image open the popup.
        if(v.getId() == R.id.filter_tv || v.getId() == R.id.filter_image) {
            if(filterPopup != null) {
                filterPopup.showPopup(v);
                filterImage.setImageResource(R.drawable.car_easy_tab_rank_up);
            }
        }
    }

    @Override public void onDismiss() {
        if(filterImage != null) {
            filterImage.setImageResource(R.drawable.car_easy_tab_rank_down);
        }
    }

    @Override public void onFilterChanged() {
        selectedIndex = filterPopup.getSelectedIndex();
        pager.setCurrentItem(selectedIndex, false);
        // Checks the type of the fragment at that index so the matching setter is called: years
        // use setDimensionality, and months and weeks use setCountDimensionality.
        if(fragments.get(selectedIndex) instanceof YearkUsageFragment) {
            yearFragment.setDimensionality(filterPopup.getDimensionality());
        } else if(fragments.get(selectedIndex) instanceof MonthkUsageFragment) {
            monthFragment.setCountDimensionality(filterPopup.getDimensionality());
        } else if(fragments.get(selectedIndex) instanceof WeekUsageFragment) {
            weekFragment.setCountDimensionality(filterPopup.getDimensionality());
        }
        setFilterActive(true);
    }
}
