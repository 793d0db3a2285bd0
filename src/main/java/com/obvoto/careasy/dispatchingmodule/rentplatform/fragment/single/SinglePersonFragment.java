/*
 * Hosts four order-list fragments in a ViewPager, under four tab labels with a sliding cursor a
 * quarter of the screen wide. A tab click selects its page, onPageSelected recolours the labels
 * and records currentPageIndex, and onPageScrolled moves the cursor's left margin using that
 * index. The dispatched-order page is RentSingleSentCarFragment, created fresh for the second tab.
 */
package com.obvoto.careasy.dispatchingmodule.rentplatform.fragment.single;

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
import com.obvoto.careasy.R;

import java.util.ArrayList;

/**
 * 企业端单人调度
 */

public class SinglePersonFragment extends BaseFragment {
    /**
     * Static, so its value is shared by every instance; it is passed to the first page's factory.
     */
    private static boolean isEnterprise;

    public SinglePersonFragment() {
    }

    /**
     * 初始化控件
     */
    private TextView currentText1, currentText2, currentText3, currentText4;
    private TextView cursor;
    private ViewPager mPager;
    /**
     * Index of the selected page, starting at 0 to match setCurrentItem(0); onPageScrolled reads
     * it to tell which way the drag goes.
     */
    private int currentPageIndex;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dispatching_rent_diaodu_enterprise_single, container, false);
        currentText1 = (TextView) view.findViewById(R.id.text_tv_guid1);
        currentText2 = (TextView) view.findViewById(R.id.text_tv_guid2);
        currentText3 = (TextView) view.findViewById(R.id.text_tv_guid3);
        currentText4 = (TextView) view.findViewById(R.id.text_tv_guid4);
        cursor = (TextView) view.findViewById(R.id.cursor);

        mPager = (ViewPager) view.findViewById(R.id.viewpager);
        // Keeps two pages on each side alive, so from page 1 or 2 all four pages stay created.
        mPager.setOffscreenPageLimit(2);

        currentText1.setOnClickListener(new TabClickListener(0));
        currentText2.setOnClickListener(new TabClickListener(1));
        currentText3.setOnClickListener(new TabClickListener(2));
        currentText4.setOnClickListener(new TabClickListener(3));
        // The cursor width is set before any scroll callback, because onPageScrolled uses
        // cursor.getWidth() as one tab's width.
        setCursorWidth();
        setupPages();
        return view;
    }

    /**
     * 设置游标的宽度
     */
    public void setCursorWidth() {
        Display display = getActivity().getWindow().getWindowManager().getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);
        int screenWidth = dm.widthPixels;
        // One tab's width, e.g. a 1080-pixel screen gives a 270-pixel cursor.
        int offset = screenWidth / 4;
        RelativeLayout.LayoutParams para = (RelativeLayout.LayoutParams) cursor.getLayoutParams();
        para.width = offset;
        cursor.setLayoutParams(para);
    }

    public void setupPages() {
        ArrayList<Fragment> fragments = new ArrayList<>();
        RentSingleSendingCarFragment frag1 = RentSingleSendingCarFragment.newInstance(isEnterprise);
        RentSingleSentCarFragment frag2 = new RentSingleSentCarFragment();
        RentSingleRevokeCarFragment frag3 = new RentSingleRevokeCarFragment();
        RentSingleSendBackCarFragment frag4 = new RentSingleSendBackCarFragment();
        fragments.add(frag1);
        fragments.add(frag2);
        fragments.add(frag3);
        fragments.add(frag4);

        // The child fragment manager is used because the pages are nested inside this fragment.
        mPager.setAdapter(new MyFragmentAdapter(getChildFragmentManager(), fragments));
        mPager.setCurrentItem(0);
        mPager.setOnPageChangeListener(new PageChangeListener());
    }


    /**
     * 页面切换监听
     */
    private class PageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) cursor.getLayoutParams();
            if (currentPageIndex == position) {
                // Dragging toward the next page: with index 1, width 270 and offset 0.5, the
                // margin is 270 + 135 = 405.
                lp.leftMargin = (int) (currentPageIndex * cursor.getWidth() + positionOffset * cursor.getWidth());
            } else if (currentPageIndex > position) {
                // Dragging back, ViewPager reports the page to the left: with index 2, position 1
                // and offset 0.75, the margin is 540 - 67 = 472 after the int cast.
                lp.leftMargin = (int) (currentPageIndex * cursor.getWidth() - (1 - positionOffset) * cursor.getWidth());
            }
            cursor.setLayoutParams(lp);
        }

        @Override
        public void onPageSelected(int position) {
            // The selected tab's label gets the waitshenhe colour and the other three get
            // tv_c8_color; indexes above 3 change nothing.
            currentPageIndex = position;
            if (currentPageIndex == 0) {
                currentText1.setTextColor(getResources().getColor(R.color.waitshenhe));
                currentText2.setTextColor(getResources().getColor(R.color.tv_c8_color));
                currentText3.setTextColor(getResources().getColor(R.color.tv_c8_color));
                currentText4.setTextColor(getResources().getColor(R.color.tv_c8_color));
            }
            if (currentPageIndex == 1) {
                currentText1.setTextColor(getResources().getColor(R.color.tv_c8_color));
                currentText2.setTextColor(getResources().getColor(R.color.waitshenhe));
                currentText3.setTextColor(getResources().getColor(R.color.tv_c8_color));
                currentText4.setTextColor(getResources().getColor(R.color.tv_c8_color));
            }
            if (currentPageIndex == 2) {
                currentText1.setTextColor(getResources().getColor(R.color.tv_c8_color));
                currentText2.setTextColor(getResources().getColor(R.color.tv_c8_color));
                currentText3.setTextColor(getResources().getColor(R.color.waitshenhe));
                currentText4.setTextColor(getResources().getColor(R.color.tv_c8_color));
            }
            if (currentPageIndex == 3) {
                currentText1.setTextColor(getResources().getColor(R.color.tv_c8_color));
                currentText2.setTextColor(getResources().getColor(R.color.tv_c8_color));
                currentText3.setTextColor(getResources().getColor(R.color.tv_c8_color));
                currentText4.setTextColor(getResources().getColor(R.color.waitshenhe));
            }
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }
    }

    /**
     * textview点击监听
     */
    public class TabClickListener implements View.OnClickListener {
        /**
         * Page index this tab selects, 0 to 3 as set up in onCreateView.
         */
        private int index = 0;

        public TabClickListener(int i) {
            index = i;
        }

        @Override
        public void onClick(View v) {
            mPager.setCurrentItem(index);
        }
    }
}
