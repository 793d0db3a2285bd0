/*
 * Builds the personal order screen: two tabs over a ViewPager whose pages are an in-progress order
 * list (page 0) and a history order list (page 1). newInstance packs the unpaid flag and order
 * type into the arguments, onCreate reads them back, and onCreateView then uses them to build the
 * pages and pick the first one shown. Tab clicks move the pager, and the pager's listener moves a
 * half-width cursor under the tabs and recolours the tab labels. The selected page index is shared
 * between the listener's callbacks.
 */
package com.obvoto.careasy.personaltravel.order.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.obvoto.careasy.baselib.base.BaseFragment;
import com.obvoto.careasy.baselib.base.baseadapter.adapter.MyFragmentAdapter;
import com.obvoto.careasy.R;
import com.obvoto.careasy.personaltravel.electronicinvoice.activity.InvoiceListActivity;

import java.util.ArrayList;

public class PersonOrderMainFragment extends BaseFragment {

    /**
     * Set only in onPageSelected and read in onPageScrolled to place the cursor; it starts at 0.
     */
    private int selectedPage;
    /**
     * When true, setupViewPager opens on page 1 instead of page 0.
     */
    private boolean unPay;
    private TextView firstTab;
    private TextView secondTab;
    private TextView cursorView;
    private ViewPager viewPager;
    private TextView titleView;

    /**
     * Passed unchanged to both child fragments; it is 0 when no arguments were given.
     */
    private int orderType;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.personal_travel_main_new_version_order, container, false);
        RelativeLayout mRl =  (RelativeLayout)view.findViewById(R.id.rl_top);
        mRl.setVisibility(View.GONE);
        firstTab = (TextView) view.findViewById(R.id.text_tv_guid1);
        secondTab = (TextView) view.findViewById(R.id.text_tv_guid2);
        cursorView = (TextView) view.findViewById(R.id.cursor);
        titleView = (TextView)view.findViewById(R.id.actionbar_title);
        titleView.setText(R.string.person_order);

        // 右边的电子发票入口, 当前隐藏
        LinearLayout weatherLinear = (LinearLayout)view.findViewById(R.id.weather_linear);
        weatherLinear.setVisibility(View.VISIBLE);
        TextView invoiceText = (TextView)view.findViewById(R.id.weather_text_view);
        invoiceText.setVisibility(View.GONE);
        invoiceText.setText(getResources().getString(R.string.Invoice));
        invoiceText.setTextColor(getResources().getColor(R.color.C7));
        invoiceText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openActivity(InvoiceListActivity.class);
            }
        });
        // Must come after cursorView is bound above, because it changes that view's layout params.
        adjustCursorWidth();
        viewPager = (ViewPager) view.findViewById(R.id.viewpager);
        // With only two pages, this keeps both child fragments alive while the user switches tabs.
        viewPager.setOffscreenPageLimit(2);
        firstTab.setOnClickListener(new TabClickListener(0));
        secondTab.setOnClickListener(new TabClickListener(1));
        // Needs viewPager bound just above, and unPay and orderType already read in onCreate.
        setupViewPager();
        Button mTitleBack = (Button) view.findViewById(R.id.btn_title_back);
        // setCompoundDrawables draws nothing unless the drawable has bounds, so the bounds are set
        // to the drawable's own minimum size first.
        Drawable img = getResources().getDrawable(R.drawable.zkml_image_selector_nav_back_normal_blue);
        img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
        mTitleBack.setCompoundDrawables(img, null, null, null);
        mTitleBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Closes the whole host activity, not just this fragment.
                getActivity().finish();
            }
        });
        mTitleBack.setVisibility(View.VISIBLE);
        return view;
    }


    /**
     * The keys "isUnPay" and "orderType" must match the keys read in onCreate, or the defaults
     * false and 0 are used.
     */
    public static PersonOrderMainFragment newInstance(boolean unPay,int orderType){
        PersonOrderMainFragment instance = new PersonOrderMainFragment();
        Bundle args = new Bundle();
        args.putBoolean("isUnPay",unPay);
        args.putInt("orderType",orderType);
        instance.setArguments(args);
        return instance;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        // Without arguments, unPay stays false and orderType stays 0.
        if (args != null){
            unPay = args.getBoolean("isUnPay",false);
            orderType = args.getInt("orderType",0);

        }
    }

    public void adjustCursorWidth() {
        Display currentDisplay = getActivity().getWindow().getWindowManager()
                .getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        currentDisplay.getMetrics(dm);
        // Half the screen width, so the cursor covers one of the two tabs; on a 1080 px wide
        // screen it is 540 px wide.
        int screenW = dm.widthPixels / 2;
        // The cast assumes the cursor's parent is a LinearLayout.
        LinearLayout.LayoutParams cursorViewParams = (LinearLayout.LayoutParams) cursorView
                .getLayoutParams();
        cursorViewParams.width = screenW;
        cursorView.setLayoutParams(cursorViewParams);
    }

    public void setupViewPager() {


        ArrayList<Fragment> fragmentList = new ArrayList<Fragment>();
        PersonDoingOrderFragment areadyPayFragment = PersonDoingOrderFragment.newInstance(orderType);
        PersonHistoryOrderFragment unPayFragment = PersonHistoryOrderFragment.newInstance(orderType);
        // The order added here sets the page indexes that TabClickListener and the colour switch
        // in onPageSelected rely on: 0 is in-progress, 1 is history.
        fragmentList.add(areadyPayFragment);
        fragmentList.add(unPayFragment);
        // Uses the child fragment manager because the pages are nested inside this fragment.
        viewPager.setAdapter(new MyFragmentAdapter(getChildFragmentManager(),
                fragmentList));
        viewPager.setOnPageChangeListener(new TabPageChangeListener());
        if (unPay){
            viewPager.setCurrentItem(1);
        }else {
            viewPager.setCurrentItem(0);
        }
    }

    private class TabPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            LinearLayout.LayoutParams cursorViewParams = (LinearLayout.LayoutParams) cursorView
                    .getLayoutParams();
            // When position equals the selected page, the user is dragging toward the next page;
            // with a 540 px cursor, selectedPage 0 and offset 0.5, the margin becomes 0 + 270 =
            // 270.
            if (selectedPage == position) {
                cursorViewParams.leftMargin = (int) (selectedPage * cursorView.getWidth() + positionOffset * cursorView.getWidth());
            } else if (selectedPage > position) {

                cursorViewParams.leftMargin = (int) (selectedPage * cursorView.getWidth() - (1 - positionOffset)
                        * cursorView.getWidth());
            }
            cursorView.setLayoutParams(cursorViewParams);

        }

        @Override
        public void onPageSelected(int position) {

            // Only indexes 0 and 1 change colours; the selected tab gets waitshenhe and the other
            // gets tv_c8_color.
            selectedPage = position;
            if (selectedPage == 0)
            {
                firstTab.setTextColor(getResources().getColor(R.color.waitshenhe));
                secondTab.setTextColor(getResources().getColor(R.color.tv_c8_color));
            }
            if (selectedPage == 1)
            {
                firstTab.setTextColor(getResources().getColor(R.color.tv_c8_color));
                secondTab.setTextColor(getResources().getColor(R.color.waitshenhe));
            }

        }

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

    }

    /***
     * 自定义的切换监听
     */
    private class TabClickListener implements View.OnClickListener {

        /**
         * The fixed page index this tab jumps to, given when the listener is attached in
         * onCreateView.
         */
        private int index = 0;

        public TabClickListener(int pos) {
            index = pos;
        }

        @Override
        public void onClick(View v) {

            viewPager.setCurrentItem(index);
        }

    }

}
