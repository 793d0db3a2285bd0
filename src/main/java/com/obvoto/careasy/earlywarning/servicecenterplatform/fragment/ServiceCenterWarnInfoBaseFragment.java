/*
 * Abstract base for the service-center warning list screens. It owns the search bar, two filter
 * popups, the swipe-refresh list, the empty and network-error views, and the paging state.
 * Subclasses implement loadData and openCarNoSelector and read loadMode, pageOffset, filterData,
 * selectedCarNo, startDate and endDate to build their requests. Most triggers (first visibility,
 * pull-to-refresh, retry taps, a filter change, a plate picked or cleared) reset to mode 2 and
 * offset 0 and then call loadData. Load-more sets mode 1 and advances the offset by 10. initView
 * must run before any refresh, because refreshLayout is used there without a null check.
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
import com.obvoto.careasy.earlywarning.R;
import com.obvoto.careasy.earlywarning.servicecenterplatform.bean.CarNoBean;
import com.obvoto.careasy.earlywarning.servicecenterplatform.view.ServiceCenterFilterPopupWindow;
import com.obvoto.careasy.earlywarning.servicecenterplatform.view.ServiceCenterOverTaskPopupWindow;

import java.util.Calendar;

/**
 * 服务中心平台-预警信息管理基础fragment
 */
public abstract class ServiceCenterWarnInfoBaseFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener, PopupWindow.OnDismissListener,
        SwipeRefreshLayout.OnRefreshListener, RefreshLayout.OnLoadListener, ServiceCenterFilterPopupWindow.OnFilterSelectListener,
        ServiceCenterOverTaskPopupWindow.OnOverTaskConfirmListener {

    protected TextView searchText;
    protected ImageButton searchClearButton;
    protected TextView filterText;
    protected ImageView filterImage;
    protected ExtendedListView listView;
    protected RefreshLayout refreshLayout;
    protected TextView emptyText;
    protected Button reloadButton;
    private static final String logTag = ServiceCenterWarnInfoBaseFragment.class.getSimpleName();
    protected String simpleName;
    protected Context context;
    protected LinearLayout emptyView;
    protected TextView netExpText;
    protected Button netExpButton;
    protected LinearLayout netExpLayout;
    protected ServiceCenterFilterPopupWindow filterPopup;
    protected ServiceCenterOverTaskPopupWindow overTaskPopup;
    /**
     * 筛选条件
     */
    protected FilterData filterData;
    /**
     * 已选择车牌号
     */
    protected CarNoBean selectedCarNo;
    /**
     * 默认开始日期
     */
    protected String startDate;
    /**
     * 默认结束日期
     */
    protected String endDate;
    /**
     * 2 means the next response replaces the rows and 1 means it appends them. finishRefresh uses
     * this value to decide which indicator to stop.
     */
    protected int loadMode = 2;
    /**
     * Row offset for the next request. It is reset to 0 by onRefresh and reloadList and raised by
     * 10 in onLoadMore.
     */
    protected int pageOffset = 0;
    /**
     * Subclasses clear this after showing a load-more error and set it again after a successful
     * page, so repeated failures show one message.
     */
    protected boolean errorToastPending = true;
    /**
     * Ensures the first load runs once per instance, from either setUserVisibleHint or initData,
     * whichever first finds the view created and the fragment visible.
     */
    private boolean initialLoaded = false;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        Calendar minCalendar = Calendar.getInstance();
        Calendar maxCalendar = Calendar.getInstance();
        // Default range is the first through the last day of the current month, in yyyy-MM-dd
        // form; for a 31-day month that is day 1 to day 31. A subclass may overwrite endDate after
        // calling super.onAttach.
        maxCalendar.set(Calendar.DAY_OF_MONTH, maxCalendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        minCalendar.set(Calendar.DAY_OF_MONTH, minCalendar.getActualMinimum(Calendar.DAY_OF_MONTH));
        startDate = DateUtils.formatDate("yyyy-MM-dd", minCalendar.getTime());
        endDate = DateUtils.formatDate("yyyy-MM-dd", maxCalendar.getTime());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // simpleName is set in the subclass constructor, so it is already filled when this log
        // runs.
        LogUtils.logInfo(logTag, simpleName + " onCreate ");
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.earlywarning_warn_info_base_fragment, container, false);
        LogUtils.logInfo(logTag, simpleName + " onCreateView");
        return contentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LogUtils.logInfo(logTag, simpleName + " onViewCreated");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        LogUtils.logInfo(logTag, simpleName + " onActivityCreated");
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LogUtils.logInfo(logTag, simpleName + " onDestroyView");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The visibility hint can arrive before the view exists. In that case nothing loads here,
        // and initData runs the first load once the fragment is visible.
        if (getView() == null) {
            return;
        }
        if (!initialLoaded && isVisibleToUser) {
            onRefresh();
            initialLoaded = true;
        }
        LogUtils.logInfo(logTag, simpleName + " setUserVisibleHint " + isVisibleToUser);
    }

    @Override
    protected void initView() {
        // Depends on getView() being non-null; every later handler relies on the fields bound
        // here.
        View contentView = getView();
        searchText = (TextView) contentView.findViewById(R.id.search_tv);
        filterText = (TextView) contentView.findViewById(R.id.filter_tv);
        filterImage = (ImageView) contentView.findViewById(R.id.filter_image);
        listView = (ExtendedListView) contentView.findViewById(R.id.lv_common);
        refreshLayout = (RefreshLayout) contentView.findViewById(R.id.refresh_common);
        emptyText = (TextView) contentView.findViewById(R.id.empty_tv);
        reloadButton = (Button) contentView.findViewById(R.id.loadagain);
        emptyView = (LinearLayout) contentView.findViewById(R.id.empty_view);
        netExpText = (TextView) contentView.findViewById(R.id.net_exp_tv);
        netExpButton = (Button) contentView.findViewById(R.id.net_exp_btn);
        netExpLayout = (LinearLayout) contentView.findViewById(R.id.net_exp_layout);
        searchClearButton = (ImageButton) contentView.findViewById(R.id.search_clear);

        refreshLayout.setColorSchemeResources(R.color.color_bule2, R.color.color_bule, R.color.color_bule2, R.color.color_bule3);
        searchText.setOnClickListener(this);
        filterText.setOnClickListener(this);
        reloadButton.setOnClickListener(this);
        netExpButton.setOnClickListener(this);
        emptyView.setOnClickListener(this);
        netExpLayout.setOnClickListener(this);
        searchClearButton.setOnClickListener(this);

        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadListener(this);
        listView.setOnItemClickListener(this);

        // The filter popup starts with the default month range. filterData may still be null at
        // this point.
        filterPopup = new ServiceCenterFilterPopupWindow(context, startDate, endDate);
        filterPopup.setFilterData(filterData);
        filterPopup.setOnFilterSelectListener(this);
        filterPopup.setOnDismissListener(this);

        overTaskPopup = new ServiceCenterOverTaskPopupWindow(context);
        overTaskPopup.setOnOverTaskConfirmListener(this);
        overTaskPopup.setOnDismissListener(this);
    }

    @Override
    protected void initData() {
        // Runs the first load only if the fragment is visible and has not loaded yet; this pairs
        // with setUserVisibleHint.
        if (!getUserVisibleHint() || initialLoaded) {
            return;
        }
        onRefresh();
        initialLoaded = true;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.search_tv) {
            openCarNoSelector();
        } else if (id == R.id.search_clear) {
            searchText.setText("");
            searchClearButton.setVisibility(View.GONE);
            selectedCarNo = null;
            reloadList();
        } else if (id == R.id.filter_tv) {
            // getFilterType returns 10 by default, which opens filterPopup. A subclass that
            // returns 11 gets overTaskPopup instead, whose date confirmation goes to
            // onFilterParamsChanged.
            if (getFilterType() == 11) {
                if (overTaskPopup != null) {
                    overTaskPopup.showAt(filterData, view);
                    filterImage.setImageResource(R.drawable.car_easy_tab_rank_up);
                }
            } else {
                if (filterPopup != null) {
                    filterPopup.showAt(filterData, view);
                    filterImage.setImageResource(R.drawable.car_easy_tab_rank_up);
                }
            }

        } else if (id == R.id.empty_view || id == R.id.loadagain) {
            onRefresh();
        } else if (id == R.id.net_exp_layout || id == R.id.net_exp_btn) {
            onRefresh();
        }
    }

    @Override
    public void onRefresh() {
        LogUtils.logInfo(logTag, simpleName + " onRefresh ");
        // Same reset as reloadList. Mode 2 and offset 0 make the next response replace the whole
        // list.
        loadMode = 2;
        pageOffset = 0;
        refreshLayout.setRefreshing(true);
        refreshLayout.setLoading(false);
        loadData();
    }

    @Override
    public void onLoadMore() {
        loadMode = 1;
        // The offset is advanced before the request. For example, after a refresh (offset 0), two
        // load-mores request offsets 10 and then 20.
        pageOffset = pageOffset + 10;
        loadData();
    }

    @Override
    public void onFilterSelected(FilterData filter) {
        // A null or empty filter clears filterData, so subclasses fall back to the default
        // startDate and endDate.
        if (filter == null || filter.isEmpty()) {
            setFilterActivated(false);
            filterData = null;
            reloadList();
        } else {
            setFilterActivated(true);
            filterData = filter;
            reloadList();
        }
    }

    @Override
    public void onDismiss() {
        if (filterImage != null) {
            filterImage.setImageResource(R.drawable.car_easy_tab_rank_down);
        }
    }

    @Override
    public void onConfirm(String startDate, String endDate) {
        // Date confirmation from overTaskPopup; the base does nothing unless a subclass overrides
        // onFilterParamsChanged.
        onFilterParamsChanged(startDate, endDate);
    }

    protected void showEmptyState(boolean status) {
        // The empty view and the list/refresh layout are shown mutually exclusively.
        emptyView.setVisibility(status ? View.VISIBLE : View.GONE);
        listView.setVisibility(status ? View.GONE : View.VISIBLE);
        refreshLayout.setVisibility(status ? View.GONE : View.VISIBLE);
    }

    protected void finishRefresh() {
        // Stops only the indicator for the current mode: the refresh spinner for mode 2, the
        // footer loading state for mode 1.
        if (loadMode == 2) {
            refreshLayout.setRefreshing(false);
        }
        if (loadMode == 1) {
            refreshLayout.setLoading(false);
        }
    }

    protected void setFilterActivated(boolean activated) {
        if (activated) {
            filterText.setActivated(true);
        } else {
            filterText.setActivated(false);
            // The arrow is reset only when the filter is deactivated; activation leaves the
            // current icon unchanged.
            filterImage.setImageResource(R.drawable.car_easy_tab_rank_down);
        }
    }

    public void reloadList() {
        loadMode = 2;
        pageOffset = 0;
        refreshLayout.setRefreshing(true);
        refreshLayout.setLoading(false);
        loadData();
    }


    public abstract void loadData();

    public abstract void openCarNoSelector();

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //选择车牌号
        if (requestCode == 10) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                String carNoStr = data.getStringExtra("car_no");
                // If the "car_no" extra is missing, Gson returns null and the current selection
                // stays unchanged.
                CarNoBean carNo = JsonUtils.getGson().fromJson(carNoStr, CarNoBean.class);
                if (carNo != null) {
                    selectedCarNo = carNo;
                    searchText.setText(selectedCarNo.getCarNo());
                    searchClearButton.setVisibility(View.VISIBLE);
                    reloadList();
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses any popup still showing and drops both references when the fragment is
        // destroyed.
        if (overTaskPopup != null) {
            if (overTaskPopup.isShowing()) {
                overTaskPopup.dismiss();
            }
            overTaskPopup = null;
        }
        if (filterPopup != null) {
            if (filterPopup.isShowing()) {
                filterPopup.dismiss();
            }
            filterPopup = null;
        }
    }

    protected int getFilterType() {
        // Default type 10 sends filter taps in onClick to filterPopup rather than overTaskPopup.
        return 10;
    }

    protected void onFilterParamsChanged(String startDate, String endDate) {
        //默认不处理，子类按需重写
    }

}
