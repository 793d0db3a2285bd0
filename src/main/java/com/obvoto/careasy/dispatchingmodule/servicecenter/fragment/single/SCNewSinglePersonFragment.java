/*
 * Shows two swipeable pages under two tab labels, with a cursor view that slides beneath the
 * labels. onCreateView binds the views, sizes the cursor to half the screen width, then builds the
 * pages; the first page gets the sending flag, read from the arguments or else from the static
 * field. PageChangeListener moves the cursor from currentTab as the user drags and recolours the
 * labels when a page is selected, while TabClickListener jumps the pager to its own index.
 * currentTab is the state these callbacks share.
 */
package com.obvoto.careasy.dispatchingmodule.servicecenter.fragment.single;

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

public class SCNewSinglePersonFragment extends BaseFragment {
    /**
     * Static, so it holds the value from the most recent newInstance call across all instances;
     * setupViewPager reads it only when the arguments lack the key.
     */
    private static boolean sendingFlag = false;

    private static final String ARG_SENDING_FLAG = "sendingFlag";


    /**
     * Stores the flag in the fragment's arguments as well as the static field; the flag is read
     * later in setupViewPager.
     */
    public static SCNewSinglePersonFragment newInstance(boolean sendingFlag1){
        sendingFlag = sendingFlag1;
        SCNewSinglePersonFragment fragment = new SCNewSinglePersonFragment();
        Bundle args = new Bundle();
        args.putBoolean(ARG_SENDING_FLAG, sendingFlag1);
        fragment.setArguments(args);
        return fragment;
    }

    private ViewPager viewPager; // 页卡内容
    private TextView firstTabText;// 未派车
    private TextView secondTabText;// 已派车


    private TextView cursorView; // 光标
    /**
     * Starts at 0 and changes only in onPageSelected; onPageScrolled uses it as the tab the cursor
     * moves away from.
     */
    private int currentTab; // 当前页卡编号

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dispatching_rent_diaodu_new_enterprise_single, container, false);
        // initView must run first, because setCursorWidth and setupViewPager use the views it
        // assigns.
        initView(view);
        setCursorWidth();
        setupViewPager();
        return view;
    }

    /**
     * 初始化组件
     */
    private void initView(View view) {
        firstTabText = (TextView) view.findViewById(R.id.text_tv_guid1);
        secondTabText = (TextView) view.findViewById(R.id.text_tv_guid2);
        cursorView = (TextView) view.findViewById(R.id.cursor);
        viewPager = (ViewPager) view.findViewById(R.id.viewpager);
        // With only two pages, a limit of 2 keeps both page fragments alive while swiping.
        viewPager.setOffscreenPageLimit(2);// 预加载

        firstTabText.setOnClickListener(new TabClickListener(0));
        secondTabText.setOnClickListener(new TabClickListener(1));
    }


    public void setCursorWidth() {
        // 获取分辨率宽度
        Display display = getActivity().getWindow().getWindowManager().getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);
        int screenW = dm.widthPixels;
        //获取下标的宽度。。。

        int cursorWidth = screenW / 2;// tab数目为2。。


        RelativeLayout.LayoutParams cursorParams = (RelativeLayout.LayoutParams) cursorView.getLayoutParams();
        cursorParams.width = cursorWidth;// 设置游标宽度
        cursorView.setLayoutParams(cursorParams);
    }

    public void setupViewPager() {
        //初始化相关界面
        Bundle args = getArguments();
        boolean flag = args != null && args.containsKey(ARG_SENDING_FLAG)
                ? args.getBoolean(ARG_SENDING_FLAG) : sendingFlag;
       SCNewRentSingleSendingCarFragment tab1= SCNewRentSingleSendingCarFragment.newInstance(flag);
        SCNewRentSingleSentCarFragment tab2= new SCNewRentSingleSentCarFragment();

        ArrayList<Fragment> listFragment = new ArrayList<>();

        listFragment.add(tab1);
        listFragment.add(tab2);

        // The child fragment manager keeps the page fragments nested in this fragment's lifecycle.
        viewPager.setAdapter(new MyFragmentAdapter(getChildFragmentManager(), listFragment));


        viewPager.setCurrentItem(0);
        // The listener is attached after setCurrentItem(0), so the initial selection does not call
        // onPageSelected and the labels keep their layout colours until the first page change.
        viewPager.setOnPageChangeListener(new PageChangeListener());

    }

    private class PageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            RelativeLayout.LayoutParams cursorParams = (RelativeLayout.LayoutParams) cursorView.getLayoutParams();
            // Dragging forward from the current tab: currentTab 0, offset 0.4, width 540 gives
            // leftMargin 216.
            if (currentTab == position) {
                cursorParams.leftMargin = (int) (currentTab * cursorView.getWidth() + positionOffset
                        * cursorView.getWidth());
            } else if (currentTab > position) {// 2->>1// 1->>0
                cursorParams.leftMargin = (int) (currentTab * cursorView.getWidth() - (1 - positionOffset)
                        * cursorView.getWidth());
            }
            cursorView.setLayoutParams(cursorParams);
        }

        @Override
        public void onPageSelected(int position) {
            currentTab = position;
            // The selected tab's label takes the highlight colour and the other turns grey;
            // indices 2 and 3 turn both labels grey.
            if (currentTab == 0) {
                firstTabText.setTextColor(SCNewSinglePersonFragment.this.getResources().getColor(R.color.waitshenhe));
                secondTabText.setTextColor(SCNewSinglePersonFragment.this.getResources().getColor(R.color.tv_c8_color));
            }
            if (currentTab == 1) {
                firstTabText.setTextColor(SCNewSinglePersonFragment.this.getResources().getColor(R.color.tv_c8_color));
                secondTabText.setTextColor(SCNewSinglePersonFragment.this.getResources().getColor(R.color.waitshenhe));
            }
            if (currentTab == 2) {
                firstTabText.setTextColor(SCNewSinglePersonFragment.this.getResources().getColor(R.color.tv_c8_color));
                secondTabText.setTextColor(SCNewSinglePersonFragment.this.getResources().getColor(R.color.tv_c8_color));
            }
            if (currentTab == 3) {
                firstTabText.setTextColor(SCNewSinglePersonFragment.this.getResources().getColor(R.color.tv_c8_color));
                secondTabText.setTextColor(SCNewSinglePersonFragment.this.getResources().getColor(R.color.tv_c8_color));
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }

    public class TabClickListener implements View.OnClickListener {
        private int index = 0;

        public TabClickListener(int i) {
            index = i;
        }

        @Override
        public void onClick(View v) {
            // Selecting the page fires the pager's scroll and selection callbacks, which move the
            // cursor and recolour the labels.
            viewPager.setCurrentItem(index);
        }
    }
}
