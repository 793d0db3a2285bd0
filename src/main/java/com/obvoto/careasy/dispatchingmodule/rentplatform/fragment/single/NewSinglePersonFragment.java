/*
 * Hosts three order-list fragments in a ViewPager, with three tab labels and a cursor bar one
 * third of the screen wide. Tab clicks select a page. The page listener moves the cursor along
 * with the swipe and highlights the label of the selected page. newInstance stores a refresh flag
 * that initViewPager passes only to the first tab's fragment.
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
import com.obvoto.careasy.dispatchingmodule.R;

import java.util.ArrayList;

/**
 * A simple {@link Fragment} subclass.
 */
public class NewSinglePersonFragment extends BaseFragment {

    /**
     * Index of the selected page. The cursor position in onPageScrolled is measured from it, and
     * onPageSelected updates it.
     */
    private int currentPage = 0;
    private TextView cursorView;
    private TextView tab1Text;
    private TextView tab2Text;
    private TextView tab3Text;
    private ViewPager viewPager;
    private static boolean sNeedsRefresh = false;

    public static NewSinglePersonFragment newInstance(boolean isRefresh) {
        // The flag is stored in the instance's arguments, which initViewPager reads and passes to
        // the first tab's fragment. The static field is only used when no arguments are set.
        sNeedsRefresh = isRefresh;
        NewSinglePersonFragment enterpriseFragment = new NewSinglePersonFragment();
        Bundle args = new Bundle();
        args.putBoolean("isRefresh", isRefresh);
        enterpriseFragment.setArguments(args);
        return enterpriseFragment;
    }

    public NewSinglePersonFragment() {
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(R.layout.dispatching_rent_diaodu_new_enterprise_single, container, false);
        tab1Text = (TextView) fragmentView.findViewById(R.id.text_tv_guid1);
        tab2Text = (TextView) fragmentView.findViewById(R.id.text_tv_guid2);
        tab3Text = (TextView) fragmentView.findViewById(R.id.text_tv_guid3);
        tab3Text.setVisibility(View.VISIBLE);
        cursorView = (TextView) fragmentView.findViewById(R.id.cursor);
        viewPager = (ViewPager) fragmentView.findViewById(R.id.viewpager);
        // With three pages, a limit of 2 keeps all three child fragments alive while any one of
        // them is shown.
        viewPager.setOffscreenPageLimit(2);
        tab1Text.setOnClickListener(new TabClickListener(0));
        tab2Text.setOnClickListener(new TabClickListener(1));
        tab3Text.setOnClickListener(new TabClickListener(2));
        // initCursor runs before initViewPager so the cursor has its one-third width before any
        // page events move it.
        initCursor();
        initViewPager();
        return fragmentView;
    }

    /*
     * 初始化游标
     */
    public void initCursor() {
        Display currDisplay = getActivity().getWindow().getWindowManager().getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        currDisplay.getMetrics(displayMetrics);
        int screenW = displayMetrics.widthPixels;
        // Example: on a screen 1080 pixels wide the cursor is 360 pixels wide, which is one tab
        // label's share.
        int cursorW = screenW / 3;

        RelativeLayout.LayoutParams cursorParams1 = (RelativeLayout.LayoutParams) (cursorView.getLayoutParams());
        cursorParams1.width = cursorW;
        cursorView.setLayoutParams(cursorParams1);
    }

    /*
     * 初始化ViewPager
     */
    public void initViewPager() {
        // The order of this list sets the page indices 0, 1 and 2 that TabClickListener and
        // onPageSelected rely on.
        ArrayList<Fragment> views = new ArrayList<Fragment>();
        Bundle args = getArguments();
        boolean needsRefresh = args != null ? args.getBoolean("isRefresh", sNeedsRefresh) : sNeedsRefresh;
        NewRentSingleSendingCarFragment sendingFg = NewRentSingleSendingCarFragment.newInstance(needsRefresh);
        NewRentSingleSentCarFragment sentFg = new NewRentSingleSentCarFragment();
        NewRentSingleFinishCarFragment finishFg = new NewRentSingleFinishCarFragment();
        views.add(sendingFg);
        views.add(sentFg);
        views.add(finishFg);
        // Uses the child fragment manager, so the three pages are nested inside and owned by this
        // fragment.
        viewPager.setAdapter(new MyFragmentAdapter(getChildFragmentManager(), views));
        viewPager.setCurrentItem(0);
        viewPager.setOnPageChangeListener(new PageChangeListener());
    }

    /**
     * page切换监听器类
     *
     */
    private class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {
        }


        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
            RelativeLayout.LayoutParams currentParams = (RelativeLayout.LayoutParams) cursorView.getLayoutParams();

            if (currentPage == arg0) {
                // Swiping forward from the current page: arg0 equals currentPage and arg1 grows
                // from 0 to 1. Example: with currentPage 0, arg1 0.5 and width 360, the margin
                // becomes 180.
                currentParams.leftMargin = (int) (currentPage * cursorView.getWidth() + arg1 * cursorView.getWidth());
            } else if (currentPage > arg0) {
                // Swiping back: arg0 is the previous page. Example: with currentPage 1, arg0 0,
                // arg1 0.5 and width 360, the margin is 360 − 180 = 180. When arg0 is greater than
                // currentPage, neither branch runs and the margin is left unchanged.
                currentParams.leftMargin = (int) (currentPage * cursorView.getWidth() - (1 - arg1) * cursorView.getWidth());
            }
            cursorView.setLayoutParams(currentParams);
        }

        @Override
        public void onPageSelected(int arg0) {
            // Colors the selected page's label with the highlight color and the other two with the
            // normal color.
            currentPage = arg0;
            if (currentPage == 0) {
                tab1Text.setTextColor(getResources()
                        .getColor(R.color.waitshenhe));
                tab2Text.setTextColor(getResources()
                        .getColor(R.color.tv_c8_color));
                tab3Text.setTextColor(getResources()
                        .getColor(R.color.tv_c8_color));
            }
            if (currentPage == 1) {
                tab1Text.setTextColor(getResources()
                        .getColor(R.color.tv_c8_color));
                tab2Text.setTextColor(getResources()
                        .getColor(R.color.waitshenhe));
                tab3Text.setTextColor(getResources()
                        .getColor(R.color.tv_c8_color));
            }
            if (currentPage == 2) {
                tab1Text.setTextColor(getResources()
                        .getColor(R.color.tv_c8_color));
                tab2Text.setTextColor(getResources()
                        .getColor(R.color.tv_c8_color));
                tab3Text.setTextColor(getResources()
                        .getColor(R.color.waitshenhe));
            }
            if (currentPage == 3) {
                tab1Text.setTextColor(getResources()
                        .getColor(R.color.tv_c8_color));
                tab2Text.setTextColor(getResources()
                        .getColor(R.color.tv_c8_color));
            }
        }
    }

    /**
     * 头标点击监听。
     */
    public class TabClickListener implements View.OnClickListener {

        /**
         * Page index that this label selects. It must match the label's position in the list built
         * by initViewPager.
         */
        private int tabIndex = 0;

        public TabClickListener(int i) {
            tabIndex = i;
        }

        @Override
        public void onClick(View v) {
            viewPager.setCurrentItem(tabIndex);
        }
    }

}
