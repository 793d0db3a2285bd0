/*
 * Shows a dispatching screen as a swipeable ViewPager of four child pages, with a row of tab
 * labels and an underline cursor above it. onCreateView reads the singleMode and enterYes flags
 * from the arguments, binds the views, sizes the cursor and then builds the pager. The two inner
 * listeners share currentPage and the views. A tab click changes the page, a page change recolours
 * the labels, and scrolling moves the cursor between the tab positions.
 */
package com.obvoto.careasy.dispatchingmodule.rentplatform.fragment.enterprice;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.obvoto.careasy.baselib.base.BaseFragment;
import com.obvoto.careasy.baselib.base.baseadapter.adapter.MyFragmentAdapter;
import com.obvoto.careasy.dispatchingmodule.R;

import java.util.ArrayList;

/**
 * 个人租车调度
 */
public class EnterpricePersonFragment extends BaseFragment {

    /**
     * Labels for pages 0 to 4 in order; the fifth is hidden in onCreateView but still gets a click
     * listener and colour updates.
     */
    private TextView tabTextOne, tabTextTwo, tabTextThree, tabTextFour,  tabTextFive;
    private ViewPager viewPager;
    private TextView cursor;
    /**
     * Index of the last selected page, starting at 0 and updated only in onPageSelected;
     * onPageScrolled compares it with the scroll position to tell the swipe direction.
     */
    private int currentPage;
    private boolean singleMode;
    private boolean enterYes;

    /**
     * Stores the values in the fragment's arguments, so each instance keeps its own values and
     * they survive recreation. Only the exact string "YES" sets enterYes; null or any other
     * value clears it.
     */
    public static EnterpricePersonFragment newInstance(boolean mSingleMode, String mYes) {
        EnterpricePersonFragment fragment = new EnterpricePersonFragment();
        Bundle args = new Bundle();
        args.putBoolean("singleMode", mSingleMode);
        if ("YES".equals(mYes)) {
            args.putBoolean("enterYes", true);
        } else {
            args.putBoolean("enterYes", false);
        }
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // If the fragment was built without newInstance there are no arguments, and both flags
        // keep their default false. This must run before setupViewPager, which passes the flags to
        // the first page.
        Bundle args = getArguments();
        if (args != null) {
            singleMode = args.getBoolean("singleMode");
            enterYes = args.getBoolean("enterYes");
        }
        View view = inflater.inflate(R.layout.dispatching_rent_diaodu_enterprise_single, container, false);
        //分页控件的文字
        tabTextOne = (TextView) view.findViewById(R.id.text_tv_guid1);
        tabTextTwo = (TextView) view.findViewById(R.id.text_tv_guid2);
        tabTextThree = (TextView) view.findViewById(R.id.text_tv_guid3);
        tabTextFour = (TextView) view.findViewById(R.id.text_tv_guid4);
        tabTextFive = (TextView) view.findViewById(R.id.text_tv_guid5);
        //分页控件滚动的下划线
        cursor = (TextView) view.findViewById(R.id.cursor);
        // Needs cursor to be bound first; the cast of its layout params requires that its parent
        // in the layout is a RelativeLayout.
        setIndicatorWidth();
        viewPager = (ViewPager) view.findViewById(R.id.viewpager);
        // A limit of 4 lets the pager keep every page of a four-page list alive, so swiping back
        // does not recreate them.
        viewPager.setOffscreenPageLimit(4);
        tabTextFive.setVisibility(View.GONE);
        tabTextOne.setOnClickListener(new TabClickListener(0));
        tabTextTwo.setOnClickListener(new TabClickListener(1));
        tabTextThree.setOnClickListener(new TabClickListener(2));
        tabTextFour.setOnClickListener(new TabClickListener(3));
        tabTextFive.setOnClickListener(new TabClickListener(4));
        setupViewPager();
        return view;
    }

    public void setIndicatorWidth() {
        //分页控件滚动的下划线
        Display display = getActivity().getWindow().getWindowManager().getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getMetrics(displayMetrics);
        // The screen width is split into four tab slots; for example, a 1080 px wide screen gives
        // a 270 px cursor.
        int w = displayMetrics.widthPixels / 4;
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) cursor.getLayoutParams();
        params.width = w;
        cursor.setLayoutParams(params);
    }

    public void setupViewPager() {
        ArrayList<Fragment> mlist = new ArrayList<Fragment>();
        // Only the first page receives the two flags; the other pages are built with no arguments.
        RentEnterpriseSendingCarFragment sendingCarFragment = RentEnterpriseSendingCarFragment.newInstance(singleMode, enterYes);
        RentEnterpriseSentCarFragment sentCarFragment = new RentEnterpriseSentCarFragment();
        RentEnterpriseRevokeCarFragment revokeCarFragment = new RentEnterpriseRevokeCarFragment();
        RentEnterpriseSendBackCarFragment sendBackCarFragment= new RentEnterpriseSendBackCarFragment();
        RentEnterpriseTransferFragment transferFragment = new RentEnterpriseTransferFragment();
        boolean isAdmin = singleMode;

        mlist.add(sendingCarFragment);
        mlist.add(sentCarFragment);
        mlist.add(revokeCarFragment);
        mlist.add(sendBackCarFragment);

        // The child fragment manager makes this fragment own the pages. The order of mlist fixes
        // the page indexes that TabClickListener and onPageSelected rely on.
        MyFragmentAdapter pageAdapter = new MyFragmentAdapter(getChildFragmentManager(), mlist);
        viewPager.setAdapter(pageAdapter);
        viewPager.setCurrentItem(0);
        // The listener is attached after setCurrentItem(0), so the initial selection fires no
        // onPageSelected and does not recolour the tabs.
        viewPager.setOnPageChangeListener(new TabPageChangeListener());
    }

    private class TabPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // position is the leftmost visible page. Its width is 0 before layout, so the margin
            // stays 0 until the cursor is measured.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) cursor.getLayoutParams();
            // Moving forward from page 1 with w = 270 and offset 0.5 gives 1*270 + 0.5*270 = 405.
            // Moving back from page 1 gives position 0, so with offset 0.25 the margin is 270 -
            // 0.75*270 = 67.5, truncated to 67. Any other case leaves the margin unchanged.
            if (currentPage == position) {
                //左侧滑
                params.leftMargin = (int) (currentPage * cursor.getWidth() + positionOffset * cursor.getWidth());
            } else if (currentPage > position) {
                //右侧滑
                params.leftMargin = (int) (currentPage * cursor.getWidth() - (1 - positionOffset)
                        * cursor.getWidth());
            }
            cursor.setLayoutParams(params);
        }

        @Override
        public void onPageSelected(int position) {
            // Updating currentPage here means the scroll callbacks that follow measure from the
            // newly selected page.
            currentPage = position;
            // The selected page's label gets waitshenhe and every other label gets tv_c8_color;
            // the five blocks differ only in which label is highlighted.
            if (currentPage == 0) {
                tabTextOne.setTextColor(getResources().getColor(R.color.waitshenhe));
                tabTextTwo.setTextColor(getResources().getColor(R.color.tv_c8_color));
                tabTextThree.setTextColor(getResources().getColor(R.color.tv_c8_color));
                tabTextFour.setTextColor(getResources().getColor(R.color.tv_c8_color));
                tabTextFive.setTextColor(getResources().getColor(R.color.tv_c8_color));
            }
            if (currentPage == 1) {
                tabTextOne.setTextColor(getResources().getColor(R.color.tv_c8_color));
                tabTextTwo.setTextColor(getResources().getColor(R.color.waitshenhe));
                tabTextThree.setTextColor(getResources().getColor(R.color.tv_c8_color));
                tabTextFour.setTextColor(getResources().getColor(R.color.tv_c8_color));
                tabTextFive.setTextColor(getResources().getColor(R.color.tv_c8_color));
            }
            if (currentPage == 2) {
                tabTextOne.setTextColor(getResources().getColor(R.color.tv_c8_color));
                tabTextTwo.setTextColor(getResources().getColor(R.color.tv_c8_color));
                tabTextThree.setTextColor(getResources().getColor(R.color.waitshenhe));
                tabTextFour.setTextColor(getResources().getColor(R.color.tv_c8_color));
                tabTextFive.setTextColor(getResources().getColor(R.color.tv_c8_color));
            }
            if (currentPage == 3) {
                tabTextOne.setTextColor(getResources().getColor(R.color.tv_c8_color));
                tabTextTwo.setTextColor(getResources().getColor(R.color.tv_c8_color));
                tabTextThree.setTextColor(getResources().getColor(R.color.tv_c8_color));
                tabTextFour.setTextColor(getResources().getColor(R.color.waitshenhe));
                tabTextFive.setTextColor(getResources().getColor(R.color.tv_c8_color));
            }
            if (currentPage == 4) {
                tabTextOne.setTextColor(getResources().getColor(R.color.tv_c8_color));
                tabTextTwo.setTextColor(getResources().getColor(R.color.tv_c8_color));
                tabTextThree.setTextColor(getResources().getColor(R.color.tv_c8_color));
                tabTextFour.setTextColor(getResources().getColor(R.color.tv_c8_color));
                tabTextFive.setTextColor(getResources().getColor(R.color.waitshenhe));
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }

    private class TabClickListener implements View.OnClickListener {

        /**
         * Pager index to show when this label is tapped.
         */
        private int position = 0;

        public TabClickListener(int i) {
            position = i;
        }

        @Override
        public void onClick(View v) {
            // This goes through the pager, so onPageSelected recolours the labels the same way as
            // for a swipe.
            viewPager.setCurrentItem(position);
        }
    }
}
