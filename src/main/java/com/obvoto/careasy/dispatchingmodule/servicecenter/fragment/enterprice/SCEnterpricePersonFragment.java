/*
 * Shows four car-dispatch pages in a swipeable pager, with a row of tab labels and a sliding
 * cursor bar under them. onCreateView binds the views, sizes the cursor and wires tab clicks, then
 * initViewPager builds the child pages and registers the page listener. PageChangeListener moves
 * the cursor while the pager scrolls and recolours the labels when a page is selected. The shared
 * currentPage field tells the scroll callback which way the user is dragging. Tab clicks only move
 * the pager, so the cursor and the colours are always updated through the page listener.
 */
package com.obvoto.careasy.dispatchingmodule.servicecenter.fragment.enterprice;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.obvoto.careasy.baselib.base.BaseFragment;
import com.obvoto.careasy.baselib.base.baseadapter.adapter.MyFragmentAdapter;
import com.obvoto.careasy.dispatchingmodule.R;

import java.util.ArrayList;

public class SCEnterpricePersonFragment extends BaseFragment {

    private ViewPager pager;
    private TextView cursor;
    private TextView tabText1;
    private TextView tabText2;
    private TextView tabText3;
    private TextView tabText4;
    private TextView tabText5;

    /**
     * Index of the last selected page, written only by onPageSelected and read by onPageScrolled;
     * its initial 0 matches the first page shown.
     */
    private int currentPage;

    /**
     * Per-instance flags, read from the fragment arguments so that they survive recreation by
     * the system.
     */
    private boolean isDispatchMode = false;
    private boolean isReadOnly = false;

    /**
     * Stores the flags in the fragment arguments; each instance reads its own values in
     * initViewPager.
     */
    public static SCEnterpricePersonFragment newInstance(boolean dispatchMode, boolean readOnly) {
        SCEnterpricePersonFragment fragment = new SCEnterpricePersonFragment();
        Bundle args = new Bundle();
        args.putBoolean("isDispatchMode", dispatchMode);
        args.putBoolean("isReadOnly", readOnly);
        // Arguments set here are stored with the fragment, so a fragment recreated by the system
        // can read the same flags again.
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = null;
        view = inflater.inflate(R.layout.dispatching_rent_diaodu_enterprise_single, container, false);

        tabText1 = (TextView) view.findViewById(R.id.text_tv_guid1);
        tabText2 = (TextView) view.findViewById(R.id.text_tv_guid2);
        tabText3 = (TextView) view.findViewById(R.id.text_tv_guid3);
        tabText4 = (TextView) view.findViewById(R.id.text_tv_guid4);
        tabText5 = (TextView) view.findViewById(R.id.text_tv_guid5);
        cursor = (TextView) view.findViewById(R.id.cursor);
        // Must run after cursor is looked up, because initCursor reads and replaces the cursor's
        // layout params; getActivity is non-null here because onCreateView runs while the fragment
        // is attached.
        initCursor();

        pager = (ViewPager) view.findViewById(R.id.viewpager);
        // A limit of 4 keeps every page alive, so child pages keep their state while the user
        // swipes between them.
        pager.setOffscreenPageLimit(4);
        tabText5.setVisibility(View.GONE);

        tabText1.setOnClickListener(new TabClickListener(0));
        tabText2.setOnClickListener(new TabClickListener(1));
        tabText3.setOnClickListener(new TabClickListener(2));
        tabText4.setOnClickListener(new TabClickListener(3));
        tabText5.setOnClickListener(new TabClickListener(4));
        // Needs pager to be assigned already, since initViewPager sets its adapter and listener.
        initViewPager();
        return view;
    }

    public void initCursor() {
        // 初始化底部动画游标的params
        WindowManager manager = getActivity().getWindow().getWindowManager();
        Display display = manager.getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getMetrics(displayMetrics);
        // Each tab gets a quarter of the screen width; integer division, so a 1080 px wide screen
        // gives 270 px.
        int length = displayMetrics.widthPixels / 4;
        // The cast only works while the cursor's parent in the layout is a RelativeLayout; any
        // other parent throws ClassCastException here and in onPageScrolled.
        RelativeLayout.LayoutParams lParams = (RelativeLayout.LayoutParams) cursor
                .getLayoutParams();
        lParams.width = length;
        cursor.setLayoutParams(lParams);
    }

    public void initViewPager() {
        SCRentEnterpriseSendingCarFragment sendingCarFragment;
        SCRentEnterpriseSentCarFragment sentCarFragment;
        SCRentEnterpriseRevokeCarFragment revokeCarFragment;
        SCRentEnterpriseSendBackCarFragment backCarFragment;
        SCRentEnterpriseTransferFragment transferFragment;
        Bundle args = getArguments();
        // A fragment built with the plain constructor has no arguments, so both flags keep their
        // false field defaults.
        if (args != null) {
            isDispatchMode = args.getBoolean("isDispatchMode", false);
            isReadOnly = args.getBoolean("isReadOnly", false);
        }
        // Only the first page receives the dispatch and read-only flags; the other pages use their
        // no-argument constructors.
        sendingCarFragment = SCRentEnterpriseSendingCarFragment.newInstance(isDispatchMode, isReadOnly);
        sentCarFragment = new SCRentEnterpriseSentCarFragment();
        revokeCarFragment = new SCRentEnterpriseRevokeCarFragment();
        backCarFragment = new SCRentEnterpriseSendBackCarFragment();
        transferFragment = new SCRentEnterpriseTransferFragment();
        ArrayList<Fragment> fragments = new ArrayList<>();
        fragments.add(sendingCarFragment);
        fragments.add(sentCarFragment);
        fragments.add(revokeCarFragment);
        fragments.add(backCarFragment);
        // The child fragment manager ties the pages' lifecycle to this fragment rather than to the
        // host activity.
        pager.setAdapter(new MyFragmentAdapter(getChildFragmentManager(), fragments));
        pager.setCurrentItem(0);
        // The listener is registered after setCurrentItem(0), so that call cannot fire
        // onPageSelected, and the first tab keeps the colour given in the layout.
        pager.setOnPageChangeListener(new PageChangeListener());
    }

    private class PageChangeListener implements ViewPager.OnPageChangeListener {

        /**
         * positionOffsetPixels : 与初始位置的像素的偏移量
         */
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            RelativeLayout.LayoutParams lParams = (RelativeLayout.LayoutParams) cursor
                    .getLayoutParams();
            // Here position is the left page of the pair on screen. Dragging forward from page 1
            // with a 270 px cursor at offset 0.5 gives (1 * 270 + 0.5 * 270) = 405 px.
            if (currentPage == position) {
                lParams.leftMargin = (int) ((currentPage) * cursor.getWidth() + positionOffset
                        * cursor.getWidth());
            } else if (currentPage > position) {

                // Dragging back from page 2 toward page 1 at offset 0.25 gives 540 - 0.75 * 270 =
                // 337.5, truncated to 337 px. If currentPage is less than position, the margin is
                // left as it was.
                lParams.leftMargin = (int) ((currentPage) * cursor.getWidth() - (1 - positionOffset)
                        * cursor.getWidth());
            }
            cursor.setLayoutParams(lParams);

        }

        /**
         * position: 新页面的的选中下标
         */
        @Override
        public void onPageSelected(int position) {
            // Each block below gives the selected tab the waitshenhe colour and every other tab
            // tv_c8_color; a position outside 0 to 4 recolours nothing.
            currentPage = position;
            if (currentPage == 0) {
                tabText1.setTextColor(getResources().getColor(R.color.waitshenhe));
                tabText2.setTextColor(getResources().getColor(R.color.tv_c8_color));
                tabText3.setTextColor(getResources().getColor(R.color.tv_c8_color));
                tabText4.setTextColor(getResources().getColor(R.color.tv_c8_color));
                tabText5.setTextColor(getResources().getColor(R.color.tv_c8_color));
            }
            if (currentPage == 1) {
                tabText1.setTextColor(getResources().getColor(R.color.tv_c8_color));
                tabText2.setTextColor(getResources().getColor(R.color.waitshenhe));
                tabText3.setTextColor(getResources().getColor(R.color.tv_c8_color));
                tabText4.setTextColor(getResources().getColor(R.color.tv_c8_color));
                tabText5.setTextColor(getResources().getColor(R.color.tv_c8_color));
            }
            if (currentPage == 2) {
                tabText1.setTextColor(getResources().getColor(R.color.tv_c8_color));
                tabText2.setTextColor(getResources().getColor(R.color.tv_c8_color));
                tabText3.setTextColor(getResources().getColor(R.color.waitshenhe));
                tabText4.setTextColor(getResources().getColor(R.color.tv_c8_color));
                tabText5.setTextColor(getResources().getColor(R.color.tv_c8_color));
            }
            if (currentPage == 3) {
                tabText1.setTextColor(getResources().getColor(R.color.tv_c8_color));
                tabText2.setTextColor(getResources().getColor(R.color.tv_c8_color));
                tabText3.setTextColor(getResources().getColor(R.color.tv_c8_color));
                tabText4.setTextColor(getResources().getColor(R.color.waitshenhe));
                tabText5.setTextColor(getResources().getColor(R.color.tv_c8_color));
            }
            if (currentPage == 4) {
                tabText1.setTextColor(getResources().getColor(R.color.tv_c8_color));
                tabText2.setTextColor(getResources().getColor(R.color.tv_c8_color));
                tabText3.setTextColor(getResources().getColor(R.color.tv_c8_color));
                tabText4.setTextColor(getResources().getColor(R.color.tv_c8_color));
                tabText5.setTextColor(getResources().getColor(R.color.waitshenhe));
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }

    private class TabClickListener implements View.OnClickListener {
        /**
         * Fixed when the listener is created; each tab has its own listener holding its page
         * index.
         */
        private int position = 0;

        public TabClickListener(int pos) {
            position = pos;
        }

        @Override
        public void onClick(View v) {
            // Changing the page fires onPageScrolled and onPageSelected, which move the cursor and
            // recolour the tabs.
            pager.setCurrentItem(position);
        }

    }
}
