/*
 * Provides the shared base for paged early-warning list screens: it inflates one common layout,
 * binds its search bar, filter, list, empty and network-error views, and routes all their events
 * into a single loadData() that subclasses implement. The first and last day of the current month
 * are computed on attach and seed the filter popup's date range. Loading starts lazily: initData
 * or setUserVisibleHint triggers the first refresh only once the view exists and the page is
 * visible, with hasLoaded preventing a second automatic load. A refresh, a filter change, a
 * cleared search or a car number returned through onActivityResult each reset loadMode and offset
 * to the first page before calling loadData, while onLoad advances offset to fetch the next page.
 */
package com.obvoto.careasy.earlywarning.gongwuplatform.fragment;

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
import com.obvoto.careasy.earlywarning.servicecenterplatform.view.ServiceCenterFilterPopupWindow;
import com.obvoto.careasy.earlywarning.servicecenterplatform.view.ServiceCenterOverTaskPopupWindow;

import java.util.Calendar;

/**
 * 预警信息列表基类
 */
public abstract class GWWarnInfoBaseFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener,
        PopupWindow.OnDismissListener, SwipeRefreshLayout.OnRefreshListener, RefreshLayout.OnLoadListener,
        ServiceCenterFilterPopupWindow.OnFilterSelectListener, ServiceCenterOverTaskPopupWindow.OnOverTaskConfirmListener {

    /**
     * Log tag; every lifecycle log line also prefixes fragmentName, which prints as null unless a
     * subclass assigns it first.
     */
    private static final String TAG = GWWarnInfoBaseFragment.class.getSimpleName();
    /**
     * Captured in onAttach and later passed to both popup windows in initView, so the popups can
     * only be built after attachment.
     */
    protected Context context;
    /**
     * 查询条件
     */
    protected TextView searchTextView;
    /**
     * 筛选条件
     */
    protected TextView filterTextView;
    /**
     * Arrow next to the filter text: switched to the up icon when a popup is shown, and back to
     * the down icon when a popup is dismissed or the filter is cleared.
     */
    protected ImageView filterImageView;

    /**
     * 数据列表
     */
    protected ExtendedListView listView;
    /**
     * 下拉刷新
     */
    protected RefreshLayout refreshLayout;
    /**
     * 空布局提示信息
     */

    protected TextView emptyTextView;
    /**
     * 重新加载按钮
     */
    protected Button reloadButton;
    /**
     * 空布局
     */
    protected LinearLayout emptyLayout;

    /**
     * 网络异常提示信息
     */

    protected TextView netErrorTextView;
    /**
     * 网络异常重试按钮
     */
    protected Button netErrorButton;

    /**
     * 网络异常布局
     */
    protected LinearLayout netErrorLayout;
    /**
     * 查询条件弹窗
     */
    protected ServiceCenterFilterPopupWindow filterPopupWindow;

    /**
     * 超时任务弹窗
     */
    protected ServiceCenterOverTaskPopupWindow overTaskPopupWindow;

    /**
     * 清除按钮
     */
    protected ImageButton searchClearButton;

    /**
     * 选择的车牌信息
     */
    protected CarNoBean selectedCarNo;
    /**
     * 筛选条件
     */
    protected FilterData filterData;
    /**
     * 开始日期
     */
    protected String startDate;
    /**
     * 结束日期
     */
    protected String endDate;
    /**
     * 加载方式：2 刷新，1 加载更多
     */
    protected int loadMode = 2;
    /**
     * 数据页标
     */
    protected int offset = 0;
    /**
     * 是否是首次加载
     */
    protected boolean firstLoad = true;
    /**
     * 是否已经加载
     */
    private boolean hasLoaded = false;
    /**
     * 界面名字
     */
    protected String fragmentName;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;

        // Both calendars start at the current moment; calendar is moved to the month's last day
        // and calendar2 to its first, e.g. days 30 and 1 in a 30-day month, with getActualMaximum
        // following the real month length.
        Calendar calendar = Calendar.getInstance();
        Calendar calendar2 = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        calendar2.set(Calendar.DAY_OF_MONTH, calendar2.getActualMinimum(Calendar.DAY_OF_MONTH));

        // Formatted as yyyy-MM-dd, these become the filter popup's initial range when initView
        // builds it.
        startDate = DateUtils.formatDate("yyyy-MM-dd", calendar2.getTime());
        endDate = DateUtils.formatDate("yyyy-MM-dd", calendar.getTime());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // fragmentName is read here, so a subclass must set it before onCreate for it to appear in
        // this log.
        LogUtils.logLongInfo(TAG, fragmentName + " onCreate ");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Every subclass shares this one layout; initView looks up views by id and calls methods
        // on them, so the layout must contain all those ids.
        View view = inflater.inflate(R.layout.earlywarning_warn_info_base_fragment, container, false);

        LogUtils.logLongInfo(TAG, fragmentName + " onCreateView");
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LogUtils.logLongInfo(TAG, fragmentName + " onViewCreated");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        LogUtils.logLongInfo(TAG, fragmentName + " onActivityCreated");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LogUtils.logLongInfo(TAG, fragmentName + " onDestroyView");
    }

    /**
     * This can run before the view exists; refreshLayout is still unbound then and onRefresh would
     * fail, hence the early return on a null view.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getView() == null) {
            return;
        }
        // Together with initData this gives exactly one automatic load: whichever of the two first
        // sees the page visible with a view calls onRefresh, and the other then skips.
        if (!hasLoaded && isVisibleToUser) {
            onRefresh();
            hasLoaded = true;
        }
        LogUtils.logLongInfo(TAG, fragmentName + " setUserVisibleHint " + isVisibleToUser);
    }

    @Override
    protected void initView() {

        // Relies on getView(), so this must run after onCreateView has returned the inflated
        // layout.
        View view = getView();

        searchTextView = view.findViewById(R.id.search_tv);
        filterTextView = view.findViewById(R.id.filter_tv);
        filterImageView = view.findViewById(R.id.filter_image);
        listView = view.findViewById(R.id.lv_common);
        refreshLayout = view.findViewById(R.id.refresh_common);
        emptyTextView = view.findViewById(R.id.empty_tv);
        reloadButton = view.findViewById(R.id.loadagain);
        emptyLayout = view.findViewById(R.id.empty_view);

        netErrorTextView = view.findViewById(R.id.net_exp_tv);
        netErrorButton = view.findViewById(R.id.net_exp_btn);
        netErrorLayout = view.findViewById(R.id.net_exp_layout);

        searchClearButton = view.findViewById(R.id.search_clear);


        refreshLayout.setColorSchemeResources(R.color.color_bule2, R.color.color_bule,
                R.color.color_bule2, R.color.color_bule3);

        searchTextView.setOnClickListener(this);
        filterTextView.setOnClickListener(this);
        reloadButton.setOnClickListener(this);
        netErrorButton.setOnClickListener(this);
        emptyLayout.setOnClickListener(this);
        netErrorLayout.setOnClickListener(this);
        searchClearButton.setOnClickListener(this);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadListener(this);
        listView.setOnItemClickListener(this);

        // The filter popup starts with the month range from onAttach and whatever filterData holds
        // at this point.
        filterPopupWindow = new ServiceCenterFilterPopupWindow(context, startDate, endDate);
        filterPopupWindow.setFilterData(filterData);
        filterPopupWindow.setOnFilterSelectListener(this);
        filterPopupWindow.setOnDismissListener(this);

        // Both popups share this fragment as their dismiss listener, so onDismiss cannot tell them
        // apart and only resets the arrow.
        overTaskPopupWindow = new ServiceCenterOverTaskPopupWindow(context);
        overTaskPopupWindow.setOnOverTaskConfirmListener(this);
        overTaskPopupWindow.setOnDismissListener(this);

    }

    /**
     * Loads at once when already visible; otherwise the first load waits for
     * setUserVisibleHint(true).
     */
    @Override
    protected void initData() {
        // 如果当前可视则主动加载，如果不可视，则等待外部通知加载
        if (getUserVisibleHint() && !hasLoaded) {
            onRefresh();
            hasLoaded = true;
        }

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (id == R.id.search_tv) {// 车牌查询

            openCarNoSelector();

        } else if (id == R.id.search_clear) {// 清除查询

            // Clearing the search drops selectedCarNo and reloads from the first page, so results
            // are no longer narrowed by car number.
            searchTextView.setText("");
            searchClearButton.setVisibility(View.GONE);
            selectedCarNo = null;
            reloadData();

        } else if (id == R.id.filter_tv) {

            // getPopupType() returns 10 here, so the general filter popup is used unless a
            // subclass returns 11 for the over-task popup; either way the current filterData is
            // passed in and the arrow flips up.
            if (getPopupType() == 11) {
                if (overTaskPopupWindow != null) {
                    overTaskPopupWindow.showAt(filterData, v);
                    filterImageView.setImageResource(R.drawable.car_easy_tab_rank_up);
                }
            } else {
                if (filterPopupWindow != null) {
                    filterPopupWindow.showAt(filterData, v);
                    filterImageView.setImageResource(R.drawable.car_easy_tab_rank_up);
                }
            }
        } else if (id == R.id.empty_view || id == R.id.loadagain
                || id == R.id.net_exp_layout || id == R.id.net_exp_btn) {// 重新加载
            // The empty view, its reload button, the network-error layout and its retry button all
            // restart from the first page.
            onRefresh();
        }
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh() {
        LogUtils.logLongInfo(TAG, fragmentName + " onRefresh ");
        // Mode 2 with offset 0 means the next result replaces the list; the load-more indicator is
        // switched off so only the refresh spinner shows.
        loadMode = 2;
        offset = 0;
        refreshLayout.setRefreshing(true);
        refreshLayout.setLoading(false);
        loadData();
    }

    /**
     * 上拉加载更多
     */
    @Override
    public void onLoad() {
        // Each load-more moves the offset by 10: after a refresh offset is 0, the first load-more
        // asks from 10, the next from 20.
        loadMode = 1;
        offset = offset + 10;
        loadData();
    }

    /**
     * 设置筛选条件
     */
    @Override
    public void onFilterSelected(FilterData filterData) {
        // A null or empty selection is stored as null and marks the filter inactive; in both
        // branches the list reloads from the first page.
        if (filterData != null && !filterData.isEmpty()) {
            setFilterActive(true);
            this.filterData = filterData;
            reloadData();
        } else {
            setFilterActive(false);
            this.filterData = null;
            reloadData();
        }
    }

    /**
     * 筛选条件弹窗dismiss
     */
    @Override
    public void onDismiss() {
        if (filterImageView != null) {
            filterImageView.setImageResource(R.drawable.car_easy_tab_rank_down);
        }
    }

    /**
     * 超时任务管理提交
     */
    @Override
    public void onConfirm(String overDayNum, String overHour) {
        // Forwards the over-task popup's day and hour values to applyOverTask, which does nothing
        // unless a subclass overrides it.
        applyOverTask(overDayNum, overHour);
    }

    /**
     * 设置空布局
     */
    protected void setEmptyState(boolean isEmpty) {
        // Hides both the list and its refresh container when empty, so pull-to-refresh is
        // unavailable while the empty layout shows; tapping that layout reloads instead.
        emptyLayout.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
        listView.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
        refreshLayout.setVisibility(isEmpty  ? View.GONE : View.VISIBLE);
    }

    /**
     * 停止刷新
     */
    protected void stopRefreshing() {
        // Only the indicator matching the current loadMode is stopped: the refresh spinner for 2,
        // the load-more footer for 1.
        if (loadMode == 2) {
            refreshLayout.setRefreshing(false);
        }
        if (loadMode == 1) {
            refreshLayout.setLoading(false);
        }
    }

    /**
     * 是否设置筛选条件
     */
    protected void setFilterActive(boolean hasFilter) {
        // The activated state marks the filter text as in use; deactivating also forces the arrow
        // back down.
        if (hasFilter) {
            filterTextView.setActivated(true);
        } else {
            filterTextView.setActivated(false);
            filterImageView.setImageResource(R.drawable.car_easy_tab_rank_down);
        }
    }

    /**
     * Same first-page reset as onRefresh without the log line; public so it can be triggered from
     * outside the fragment.
     */
    public void reloadData() {
        loadMode = 2;
        offset = 0;
        refreshLayout.setRefreshing(true);
        refreshLayout.setLoading(false);
        loadData();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request code 10 with RESULT_OK and an intent is handled; the "car_no" extra is
        // parsed from JSON into CarNoBean, and a null result leaves the current selection
        // unchanged.
        if (requestCode == 10 && resultCode == Activity.RESULT_OK && data != null) {
            String carNoStr = data.getStringExtra("car_no");
            CarNoBean carNo = JsonUtils.getGson().fromJson(carNoStr, CarNoBean.class);
            if (carNo != null) {
                selectedCarNo = carNo;
                // Showing the value also reveals the clear button, and the list restarts from the
                // first page with the new car number.
                searchTextView.setText(selectedCarNo.getValue());
                searchClearButton.setVisibility(View.VISIBLE);
                reloadData();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Any open popup is dismissed and its reference dropped; onClick null-checks both, so a
        // late click on the filter does nothing.
        if (overTaskPopupWindow != null) {
            if (overTaskPopupWindow.isShowing()) {
                overTaskPopupWindow.dismiss();
            }
            overTaskPopupWindow = null;
        }
        if (filterPopupWindow != null) {
            if (filterPopupWindow.isShowing()) {
                filterPopupWindow.dismiss();
            }
            filterPopupWindow = null;
        }
    }

    /**
     * 加载数据，由子类实现
     */
    public abstract void loadData();

    /**
     * 选择车牌
     */
    public abstract void openCarNoSelector();

    /**
     * 弹窗类型：11 使用超时任务弹窗，其他使用筛选弹窗
     *
     * @return 弹窗类型
     */
    protected int getPopupType() {
        // The default 10 selects the filter popup in onClick; a subclass returning 11 gets the
        // over-task popup instead.
        return 10;
    }

    /**
     * Empty by default; receives the day and hour values confirmed in the over-task popup.
     */
    protected void applyOverTask(String overDayNum, String overHour) {
    }
}
