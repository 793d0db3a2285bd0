/*
 * Shared base for the warning list screens: it owns the list, refresh, empty and network-error
 * views, the car-number search box and the date filter popup, and holds the paging and filter
 * state that subclasses read when building requests. Every path to data, whether first visibility,
 * retry buttons, pull-to-refresh, a filter change, picking or clearing a car, resets to loadType 2
 * and offset 0 and calls the subclass's loadData, while scrolling to the end uses loadType 1 and
 * moves offset by 10. onAttach sets the default date range before initView hands it to the filter
 * popup. The first load happens once, from whichever of setUserVisibleHint or initData finds the
 * fragment both visible and with a view.
 */
package com.obvoto.careasy.earlywarning.rentplatform.fragment;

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
import com.obvoto.careasy.baselib.library.utils.LogUtils;
import com.obvoto.careasy.baselib.library.utils.DateUtils;
import com.obvoto.careasy.baselib.view.ExtendedListView;
import com.obvoto.careasy.baselib.view.RefreshLayout;
import com.obvoto.careasy.R;
import com.obvoto.careasy.earlywarning.rentplatform.bean.CarNoBean;
import com.obvoto.careasy.earlywarning.rentplatform.view.FilterPopupWindow;

import java.util.Calendar;

public abstract class WarnInfoBaseFragment extends BaseFragment implements View.OnClickListener,
        AdapterView.OnItemClickListener, PopupWindow.OnDismissListener,
        SwipeRefreshLayout.OnRefreshListener, RefreshLayout.OnLoadListener,
        FilterPopupWindow.FilterSelectListener {

    private static final String TAG = WarnInfoBaseFragment.class.getSimpleName();

    /**
     * Set by each subclass constructor and used only to label log lines.
     */
    protected String tag;

    /**
     * Saved in onAttach and used to build the popup and the subclass adapter and intents.
     */
    protected Context context;

    /** View **/
    protected TextView searchView;
    protected TextView filterView;
    protected ImageView filterImage;

    protected ExtendedListView listView;
    protected RefreshLayout refreshLayout;

    protected TextView emptyText;
    protected Button loadAgainButton;
    protected LinearLayout emptyLayout;

    protected TextView netErrorText;
    protected Button netErrorButton;
    protected LinearLayout netErrorLayout;

    protected FilterPopupWindow filterPopupWindow;

    protected ImageButton clearButton;

    /** data **/
    protected FilterData filterData;
    /**
     * null means no car is selected; set from the selector result and cleared by the clear button.
     */
    protected CarNoBean carNo;
    /**
     * yyyy-MM-dd strings used by the loaders whenever the filter lacks either date.
     */
    protected String startDate;
    protected String endDate;

    /*** 加载数据的类型 **/
    protected int loadType = 2;
    /** 分页偏移量 **/
    protected int offset = 0;
    // 是否可以加载更多
    protected boolean hasMore = true;

    /**
     * Makes the first load happen only once; nothing in this class resets it.
     */
    private boolean hasLoaded = false;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        Calendar endCalendar = Calendar.getInstance();
        Calendar startCalendar = Calendar.getInstance();

        // The default range is the whole current month: the end becomes the month's actual last
        // day (28 or 29 in February, 31 in March) and the start becomes day 1.
        endCalendar.set(Calendar.DAY_OF_MONTH, endCalendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        startCalendar.set(Calendar.DAY_OF_MONTH, startCalendar.getActualMinimum(Calendar.DAY_OF_MONTH));

        startDate = DateUtils.format("yyyy-MM-dd", startCalendar.getTime());
        endDate = DateUtils.format("yyyy-MM-dd", endCalendar.getTime());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.logLongInfo(TAG, tag + " onCreate ");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.earlywarning_warn_info_base_fragment, container, false);
        LogUtils.logLongInfo(TAG, tag + " onCreateView");
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LogUtils.logLongInfo(TAG, tag + " onViewCreated");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        LogUtils.logLongInfo(TAG, tag + " onActivityCreated");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LogUtils.logLongInfo(TAG, tag + " onDestroyView");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Can be called before the view exists; returning here leaves the first load to initData,
        // which checks the same visibility hint.
        if (getView() == null) {
            return;
        }

        // onRefresh uses refreshLayout, so this path needs initView to have run already.
        if (!hasLoaded && isVisibleToUser) {
            onRefresh();
            hasLoaded = true;
        }
        LogUtils.logLongInfo(TAG, tag + " setUserVisibleHint " + isVisibleToUser);
    }

    @Override
    protected void initView() {
        // Needs a view, so this must run after onCreateView has returned one.
        View view = getView();
        searchView = (TextView) view.findViewById(R.id.search_tv);
        filterView = (TextView) view.findViewById(R.id.filter_tv);
        filterImage = (ImageView) view.findViewById(R.id.filter_image);

        listView = (ExtendedListView) view.findViewById(R.id.lv_common);
        refreshLayout = (RefreshLayout) view.findViewById(R.id.refresh_common);

        emptyText = (TextView) view.findViewById(R.id.empty_tv);
        loadAgainButton = (Button) view.findViewById(R.id.loadagain);
        emptyLayout = (LinearLayout) view.findViewById(R.id.empty_view);
        netErrorText = (TextView) view.findViewById(R.id.net_exp_tv);
        netErrorButton = (Button) view.findViewById(R.id.net_exp_btn);
        netErrorLayout = (LinearLayout) view.findViewById(R.id.net_exp_layout);

        clearButton = (ImageButton) view.findViewById(R.id.search_clear);

        refreshLayout.setColorSchemeResources(R.color.color_bule2, R.color.color_bule,
                R.color.color_bule2, R.color.color_bule3);

        searchView.setOnClickListener(this);
        filterView.setOnClickListener(this);
        loadAgainButton.setOnClickListener(this);
        netErrorButton.setOnClickListener(this);
        emptyLayout.setOnClickListener(this);
        netErrorLayout.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadListener(this);
        listView.setOnItemClickListener(this);

        // The popup gets the default dates as its limits and the current filter, which is null on
        // first build.
        filterPopupWindow = new FilterPopupWindow(context, startDate, endDate);
        filterPopupWindow.setFilterData(filterData);
        filterPopupWindow.setFilterListener(this);
        filterPopupWindow.setOnDismissListener(this);
    }

    @Override
    protected void initData() {
        // A hidden fragment waits; setUserVisibleHint loads it when it becomes visible.
        if (!getUserVisibleHint() || hasLoaded){
            return;
        }
        onRefresh();
        hasLoaded = true;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.search_tv) {
            openCarNoSelector();
        } else if (id == R.id.search_clear) {
            searchView.setText("");
            clearButton.setVisibility(View.GONE);
            // Cleared before reload so the next request omits carNo.
            carNo = null;
            reload();
        } else if (id == R.id.filter_tv) {
            // 显示筛选器
            if (filterPopupWindow != null) {
                filterPopupWindow.showWithFilter(filterData, v);
                // The arrow points up while the popup is open; onDismiss turns it back down.
                filterImage.setImageResource(R.drawable.car_easy_tab_rank_up);
            }
        } else if (id == R.id.empty_view || id == R.id.loadagain || id == R.id.net_exp_layout || id == R.id.net_exp_btn) {
            onRefresh();
        }
    }

    @Override
    public void onRefresh() {
        LogUtils.logLongInfo(TAG, tag + " onRefresh ");
        // loadType 2 tells the response handler to replace the list; setLoading(false) cancels any
        // load-more indicator so only the refresh spinner shows.
        loadType = 2;
        offset = 0;
        refreshLayout.setRefreshing(true);
        refreshLayout.setLoading(false);
        loadData();
    }

    @Override
    public void onLoad() {
        loadType = 1;
        // Advances by the page size of 10 before the request. A failed or empty page does not roll
        // it back; a load that finds no network does.
        offset += 10;
        loadData();
    }

    @Override
    public void onFilterSelected(FilterData filterData) {
        // A null or empty filter is stored as null so the loaders fall back to startDate and
        // endDate; both branches reload from the first page.
        if (filterData != null && !filterData.isEmpty()) {
            setFilterActivated(true);
            this.filterData = filterData;
            reload();
        } else {
            setFilterActivated(false);
            this.filterData = null;
            reload();
        }
    }

    @Override
    public void onDismiss() {
        if (filterImage != null) {
            filterImage.setImageResource(R.drawable.car_easy_tab_rank_down);
        }
    }

    /**
     * 显示或者隐藏emptyLayout
     */
    protected void showEmptyState(boolean isEmpty) {
        // The list and refresh layout hide together, so pull-to-refresh is unavailable while empty
        // and a retry comes from tapping the empty view.
        emptyLayout.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
        listView.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
        refreshLayout.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
    }

    /**
     * 刷新完毕，隐藏加载界面
     */
    protected void finishRefresh() {
        // Stops only the indicator that matches the load in progress.
        if (loadType == 2) {
            refreshLayout.setRefreshing(false); // 加载完毕
        }
        if (loadType == 1) {
            refreshLayout.setLoading(false);
        }
    }

    /** Nothing was sent for want of a network: shows the error bar, stops the indicator and takes back a load-more's step. */
    protected void showNoNetwork() {
        netErrorLayout.setVisibility(View.VISIBLE);
        if (loadType == 1) {
            // Example: offset 20 becomes 30 in onLoad, finds no network and goes back to 20, so
            // the next scroll asks for the same page again.
            offset -= 10;
        }
        finishRefresh();
    }

    /**
     * Deactivating also resets the arrow, since the popup may have left it pointing up.
     */
    protected void setFilterActivated(boolean isActivated) {
        if (isActivated) {
            filterView.setActivated(true);
        } else {
            filterView.setActivated(false);
            filterImage.setImageResource(R.drawable.car_easy_tab_rank_down);
        }
    }

    /**
     * 编辑搜索条件重新加载数据
     */
    public void reload() {
        // Same reset as onRefresh, used when the search car or filter changes.
        loadType = 2;
        offset = 0;
        refreshLayout.setRefreshing(true);
        refreshLayout.setLoading(false);
        loadData();
    }

    /**
     * 加载数据，由子类实现
     */
    public abstract void loadData();

    public abstract void openCarNoSelector();

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 10 is the request code the subclass passes when opening the car selector.
        if (requestCode == 10 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                String carNoString = data.getStringExtra("car_no");
                // A missing extra makes fromJson return null, so carNo ends up null and nothing
                // reloads.
                carNo = JsonUtils.getGson().fromJson(carNoString, CarNoBean.class);

                // Only a parsed car updates the search text, shows the clear button and reloads
                // from the first page.
                if (carNo != null) {
                    //重新请求数据
                    searchView.setText(carNo.getValue());
                    clearButton.setVisibility(View.VISIBLE);
                    reload();
                }
            }
        }
    }
}
