/*
 * Supplies the shared layout, list widgets and time-and-car filter state for warn-list fragments.
 * onAttach sets the default range to the current month. initView binds the views, wires the
 * listeners and builds the filter popup from that range. The first load runs once, from initData
 * or from setUserVisibleHint, whichever first sees the fragment visible with a view. onRefresh and
 * refreshFromStart reset the paging fields before calling loadFilteredList, and a car picked in
 * the selector activity (request code 10) replaces selectedCar and reloads.
 */
package com.obvoto.careasy.earlywarning.servicecenterplatform.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.obvoto.careasy.baselib.base.BaseFragment;
import com.obvoto.careasy.baselib.gongwu.rentplatform.earlywarning.bean.FilterData;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.DateUtils;
import com.obvoto.careasy.baselib.library.utils.LogUtils;
import com.obvoto.careasy.baselib.view.ExtendedListView;
import com.obvoto.careasy.baselib.view.RefreshLayout;
import com.obvoto.careasy.R;
import com.obvoto.careasy.earlywarning.rentplatform.bean.CarNoBean;
import com.obvoto.careasy.earlywarning.servicecenterplatform.view.YYYYtoMinFilterPopupWindow;

import java.util.Calendar;

/**
 * Base for warn lists filtered by a time range and a car; subclasses supply loadFilteredList, which
 * onRefresh calls.
 */
public abstract class TimeToMinWarnBaseFragment extends BaseFragment implements View.OnClickListener,
        AdapterView.OnItemClickListener, PopupWindow.OnDismissListener,
        SwipeRefreshLayout.OnRefreshListener, RefreshLayout.OnLoadListener,
        YYYYtoMinFilterPopupWindow.OnFilterListener {

    private static final String TAG = TimeToMinWarnBaseFragment.class.getSimpleName();
    /**
     * Prefixes every lifecycle log line; it prints as null unless a subclass assigns it.
     */
    protected String logTag;
    protected Context context;
    protected TextView searchText;
    protected TextView filterText;
    protected ImageView filterImage;
    protected ExtendedListView listView;
    protected RefreshLayout refreshLayout;
    protected TextView emptyText;
    protected Button reloadButton;
    protected LinearLayout emptyLayout;
    protected TextView netErrorText;
    protected Button netErrorButton;
    protected LinearLayout netErrorLayout;

    protected YYYYtoMinFilterPopupWindow filterPopup;
    protected ImageButton clearButton;
    /**
     * Guards the automatic first load so that later visibility changes do not reload.
     */
    private boolean hasLoaded = false; //fragment是否加载过

    protected FilterData filterData; // 全局的筛选条件
    protected CarNoBean selectedCar; //车辆信息
    protected String startDate;    //开始时间
    protected String endDate;      //结束时间

    /**
     * Reset to these starting values on every refresh, before loadFilteredList runs.
     */
    protected int pageSize = 2;
    protected int loadType = 0;

    protected boolean hasMore = true;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        // Both calendars start at now and only the day of month is moved, so the time of day is
        // kept but dropped by the yyyy-MM-dd format. For a 31-day month the range runs from day 01
        // to day 31, and for a 30-day month to day 30.
        Calendar startCalendar = Calendar.getInstance();
        Calendar endCalendar = Calendar.getInstance();
        endCalendar.set(Calendar.DAY_OF_MONTH, endCalendar.getActualMaximum(Calendar.DAY_OF_MONTH));//本月最后一天
        startCalendar.set(Calendar.DAY_OF_MONTH, startCalendar.getActualMinimum(Calendar.DAY_OF_MONTH));//本月第一天，注意是第一天
        startDate = DateUtils.formatDate("yyyy-MM-dd", startCalendar.getTime());
        endDate = DateUtils.formatDate("yyyy-MM-dd", endCalendar.getTime());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.logLongInfo(TAG, logTag + " onCreate ");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.earlywarning_warn_info_base_fragment, container, false);
        LogUtils.logLongInfo(TAG, logTag + " onCreateView");
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LogUtils.logLongInfo(TAG, logTag + " onViewCreated");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        LogUtils.logLongInfo(TAG, logTag + " onActivityCreated");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LogUtils.logLongInfo(TAG, logTag + " onDestroyView");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The hint can be set before the view exists; that case is left to initData, which checks
        // the hint once the view is ready.
        if (getView() == null) {
            return;
        }
        if (!hasLoaded) {
            if (isVisibleToUser) {
                onRefresh();
                hasLoaded = true;
            }
        }
        LogUtils.logLongInfo(TAG, logTag + " setUserVisibleHint " + isVisibleToUser);
    }

    @Override
    protected void initView() {
        View root = getView();
        searchText = (TextView) root.findViewById(R.id.search_tv);
        filterText = (TextView) root.findViewById(R.id.filter_tv);
        filterImage = (ImageView) root.findViewById(R.id.filter_image);

        listView = (ExtendedListView) root.findViewById(R.id.lv_common);
        refreshLayout = (RefreshLayout) root.findViewById(R.id.refresh_common);
        emptyText = (TextView) root.findViewById(R.id.empty_tv);
        reloadButton = (Button) root.findViewById(R.id.loadagain);
        emptyLayout = (LinearLayout) root.findViewById(R.id.empty_view);
        netErrorText = (TextView) root.findViewById(R.id.net_exp_tv);
        netErrorButton = (Button) root.findViewById(R.id.net_exp_btn);
        netErrorLayout = (LinearLayout) root.findViewById(R.id.net_exp_layout);
        clearButton = (ImageButton) root.findViewById(R.id.search_clear);
        refreshLayout.setColorSchemeResources(R.color.color_bule2, R.color.color_bule, R.color.color_bule2, R.color.color_bule3);

        searchText.setOnClickListener(this);
        filterText.setOnClickListener(this);
        reloadButton.setOnClickListener(this);
        netErrorButton.setOnClickListener(this);
        emptyLayout.setOnClickListener(this);
        netErrorLayout.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadListener(this);
        listView.setOnItemClickListener(this);

        // The popup receives the month range from onAttach and whatever filterData holds at this
        // point, which is null unless it was set earlier.
        filterPopup = new YYYYtoMinFilterPopupWindow(context, startDate, endDate);
        filterPopup.setFilterData(filterData);
        filterPopup.setOnFilterListener(this);
        filterPopup.setOnDismissListener(this);
    }

    @Override
    protected void initData() {
        if (getUserVisibleHint()) {
            if (!hasLoaded) {
                onRefresh();
                hasLoaded = true;
            }
        }
    }

    @Override
    public void onRefresh() {
        LogUtils.logLongInfo(TAG, logTag + " onRefresh ");
        // Paging state goes back to its starting values before the load, so a pull-to-refresh
        // always starts over; setLoading(false) clears any pending load-more state.
        pageSize = 2;
        loadType = 0;
        refreshLayout.setRefreshing(true);
        refreshLayout.setLoading(false);
        loadFilteredList();
    }

    /**
     * 重新刷新
     */
    public void refreshFromStart() {
        // Same reset as onRefresh, without the log, for reloads the fragment starts itself, such
        // as after a car is chosen.
        pageSize = 2;
        loadType = 0;
        refreshLayout.setRefreshing(true);
        refreshLayout.setLoading(false);
        loadFilteredList();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 10:
                // Only an OK result with data is used. The car comes back as JSON under car_no,
                // and a null parse result leaves the current car and list untouched.
                if (resultCode == Activity.RESULT_OK && data != null) {
                    String carNoJson = data.getStringExtra("car_no");
                    CarNoBean car = JsonUtils.getGson().fromJson(carNoJson, CarNoBean.class);
                    if (car != null) {
                        selectedCar = car;
                        // The clear button is shown once a car is set, and the list restarts from
                        // its first page for that car.
                        searchText.setText(selectedCar.getValue());
                        clearButton.setVisibility(View.VISIBLE);
                        refreshFromStart();
                    }
                }
                break;
        }
    }

    /**
     * Called by both refresh paths after the paging fields are reset; it is expected to start the
     * request for the current car, filter and dates.
     */
    abstract public void loadFilteredList();
}
