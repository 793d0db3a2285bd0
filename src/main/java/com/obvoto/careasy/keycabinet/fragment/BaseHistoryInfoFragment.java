/*
 * Drives a searchable, filterable history list that loads page by page, as a base that subclasses
 * finish by implementing loadData. onAttach fixes a default date range, and initView binds the
 * search box, filter popup, pull-to-refresh layout and empty view to the listener methods here.
 * Search actions, clearing, filter changes, pull-to-refresh and empty-view taps reset loadMode to
 * 2 and offset to 0 before calling loadData, while load-more sets loadMode to 1 and moves offset
 * forward by 10. The first load happens once, from setUserVisibleHint or initData, whichever first
 * finds the fragment visible with its view built.
 */
package com.obvoto.careasy.keycabinet.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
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
import com.obvoto.careasy.baselib.view.emptyview.CommonEmptyView;
import com.obvoto.careasy.baselib.view.emptyview.EmptyViewClickListener;
import com.obvoto.careasy.keycabinet.R;
import com.obvoto.careasy.keycabinet.dialog.FilterPopupWindow;

import java.util.Calendar;

public abstract class BaseHistoryInfoFragment extends BaseFragment implements View.OnClickListener,
        AdapterView.OnItemClickListener, PopupWindow.OnDismissListener, SwipeRefreshLayout.OnRefreshListener,
        RefreshLayout.OnLoadListener, FilterPopupWindow.FilterListener {

    /**
     * Assigned in onAttach, and later used to build the filter popup and to look up the input
     * method service, so both need the fragment attached.
     */
    protected Context context;
    /**
     * Only read in log messages here, so it stays null in the logs unless a subclass sets it.
     */
    protected String name;

    // 匹配输入框文案
    protected EditText searchEdit;
    // 筛选条件
    protected TextView filterText;
    protected ImageView filterImage;
    // 列表
    protected ExtendedListView listView;
    protected RefreshLayout refreshLayout;
    // 清除输入内容
    protected ImageButton clearButton;

    // 无数据显示
    protected CommonEmptyView emptyView;

    // 筛选框
    protected FilterPopupWindow filterPopup;
    // 筛选条件
    protected FilterData filterData;

    // 加载数据类别: 2 刷新, 1 加载更多
    protected int loadMode = 2;
    // 偏移量
    protected int offset = 0;

    // 开始日期
    protected String startDate;
    // 结束日期
    protected String endDate;

    public enum InputTimeDefaultShow {
        CURDay, //当天时间
        CURMONTH, //当月时间
    }

    /**
     * Not read in this class; a subclass can use it to show a repeated error toast only once.
     */
    protected boolean errorToastEnabled = true;
    private static final String TAG = BaseHistoryInfoFragment.class.getSimpleName();
    // 是否加载过数据
    private boolean dataLoaded = false;

    /**
     * onAttach reads this, so a subclass must change it before attach, for example in a field
     * initializer, for a different default range to take effect.
     */
    protected InputTimeDefaultShow defaultTimeShow = InputTimeDefaultShow.CURDay;

    /**
     * Holds the search box text as last seen by the text watcher, and becomes "" when the box is
     * cleared.
     */
    protected String keyword = "";

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        // Both calendars start at the current time, so with CURDay the range runs from today to
        // today.
        Calendar startCalendar = Calendar.getInstance();
        Calendar endCalendar = Calendar.getInstance();
        if(defaultTimeShow != InputTimeDefaultShow.CURDay){
            if(defaultTimeShow == InputTimeDefaultShow.CURMONTH){
                // For CURMONTH, startCalendar moves to the last day of the month and endCalendar
                // to the first.
                startCalendar.set(Calendar.DAY_OF_MONTH,startCalendar.getActualMaximum(Calendar.DAY_OF_MONTH));
                endCalendar.set(Calendar.DAY_OF_MONTH,endCalendar.getActualMinimum(Calendar.DAY_OF_MONTH));
            }else{
                startCalendar.set(Calendar.DATE,startCalendar.getActualMaximum(Calendar.DATE));
                endCalendar.set(Calendar.DATE,endCalendar.getActualMinimum(Calendar.DATE));
            }
        }

        // The names cross here: startDate comes from endCalendar and endDate from startCalendar,
        // so in a 30-day month startDate is day 01 and endDate is day 30.
        startDate = DateUtils.format("yyyy-MM-dd", endCalendar.getTime());
        endDate = DateUtils.format("yyyy-MM-dd", startCalendar.getTime());

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.logLongInfo(TAG, name + " onCreate ");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View itemView = inflater.inflate(R.layout.keycabinet_info_base_fragment, container, false);
        LogUtils.logLongInfo(TAG, name + " onCreateView");
        return itemView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LogUtils.logLongInfo(TAG, name + " onViewCreated");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        LogUtils.logLongInfo(TAG, name + " onActivityCreated");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LogUtils.logLongInfo(TAG, name + " onDestroyView");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Before the view exists there is nothing to load into; initData covers the first load
        // once the view is ready.
        if (getView() == null) {
            return;
        }
        // dataLoaded, shared with initData, makes the automatic first refresh happen once per
        // fragment instance.
        if (!dataLoaded && isVisibleToUser) {
            onRefresh();
            dataLoaded = true;
        }
        LogUtils.logLongInfo(TAG, name + " setUserVisibleHint " + isVisibleToUser);
    }

    @Override
    protected void initView() {
        // Needs getView() to be non-null, and needs onAttach to have run, because context,
        // startDate and endDate feed the popup built below.
        View baseView = getView();
        searchEdit = (EditText) baseView.findViewById(R.id.search_tv);
        filterText = (TextView) baseView.findViewById(R.id.filter_tv);
        filterImage = (ImageView) baseView.findViewById(R.id.filter_image);
        listView = (ExtendedListView) baseView.findViewById(R.id.lv_common);

        refreshLayout = (RefreshLayout) baseView.findViewById(R.id.refresh_common);
        emptyView = (CommonEmptyView) baseView.findViewById(R.id.mEmptyLL);
        clearButton = (ImageButton) baseView.findViewById(R.id.search_clear);

        refreshLayout.setColorSchemeResources(R.color.color_bule2, R.color.color_bule, R.color.color_bule2,
                R.color.color_bule3);

        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Also runs when onClick clears the box with setText(""), so keyword goes back to
                // "" without a separate assignment.
                keyword = searchEdit.getText().toString();
                if (!JsonUtils.isEmpty(keyword)) {
                    clearButton.setVisibility(View.VISIBLE);
                }else{
                    clearButton.setVisibility(View.GONE);
                }
            }
        });

        filterText.setOnClickListener(this);

        emptyView.setOnCommonEmptyClickBack(new EmptyViewClickListener() {
            @Override
            public void onEmptyClick(View emptyView, Bundle bundle) {
                onRefresh();
            }

            @Override
            public void onRetryClick(View emptyView, Bundle bundle) {
                onRefresh();
            }
        });
        clearButton.setOnClickListener(this);

        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadListener(this);

        listView.setOnItemClickListener(this);

        // 创建筛选框
        filterPopup = new FilterPopupWindow(context, startDate, endDate);
        // 设置为上次的筛选结果
        filterPopup.applyFilter(filterData);
        // The popup starts with the onAttach date range and the current filterData, which is null
        // until a filter is chosen; choices come back through onFilterChanged and closing comes
        // back through onDismiss.
        filterPopup.setFilterListener(this);
        filterPopup.setOnDismissListener(this);

        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // IME actions arrive with a null event, so the null check keeps hardware Enter
                // detection from throwing; returning false leaves the action unconsumed for
                // default handling.
                if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    LogUtils.logLongInfo(TAG,"actionId:" + actionId);
                    refreshData();
                }
                return false;
            }
        });

    }

    @Override
    protected void initData() {
        // Uses the same guard as setUserVisibleHint, so whichever path runs first does the one
        // initial refresh.
        if (getUserVisibleHint() && !dataLoaded) {
            onRefresh();
            dataLoaded = true;
        }
    }

    private void hideKeyboard() {
        InputMethodManager im = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the keyboard using the search box window token.
        if (im.isActive()) {
            im.hideSoftInputFromWindow(searchEdit.getApplicationWindowToken(), 0);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.search_clear) {
            // Clearing the text runs the watcher, which resets keyword; refreshData then reloads
            // the first page without the keyword.
            searchEdit.setText("");
            clearButton.setVisibility(View.GONE);
            refreshData();
        } else if (id == R.id.filter_tv) {
            hideKeyboard();

            if (filterPopup != null) {
                filterPopup.showWithFilter(filterData, v);
                // The arrow points up while the popup is open; onDismiss turns it back down.
                filterImage.setImageResource(R.drawable.car_easy_tab_rank_up);
            }
        }
    }

    @Override
    public void onRefresh() {
        LogUtils.logLongInfo(TAG, name + " onRefresh ");
        // Mode 2 with offset 0 tells loadData and the response handler to replace the list with
        // the first page.
        loadMode = 2;
        offset = 0;
        refreshLayout.setRefreshing(true);
        refreshLayout.setLoading(false);
        loadData();
    }

    @Override
    public void onLoadMore() {
        loadMode = 1;
        // Fixed page step of 10: after two load-more calls offset is 20, and any refresh puts it
        // back to 0.
        offset += 10;
        loadData();
    }

    /**
     * Implementations read loadMode, offset, keyword, filterData, startDate and endDate, and
     * should call stopRefreshing when a response or error arrives.
     */
    public abstract void loadData();

    /**
     * 筛选条件发生变化, 返回 null 表示没有筛选条件
     */
    @Override
    public void onFilterChanged(FilterData filter) {
        // 设置 filter 布局的状态
        if (filter == null || filter.isEmpty()) {
            // A null filter and an empty filter are both stored as null, so later checks only need
            // filterData != null.
            setFilterActivated(false);
            filterData = null;
        } else {
            setFilterActivated(true);
            filterData = filter;
        }

        // 重新加载数据
        refreshData();
    }

    // popup 消失
    @Override
    public void onDismiss() {
        // The views are checked for null because the popup can be dismissed when initView has not
        // assigned them.
        if(filterImage != null){
            filterImage.setImageResource(R.drawable.car_easy_tab_rank_down);
        }
        if(filterText != null){
            // The filter label stays highlighted after closing only while a filter is stored.
            filterText.setActivated(filterData != null);
        }

    }

    /**
     * 设置列表空状态
     */
    protected void setEmptyState(boolean empty) {
        if (empty) {
            emptyView.showEmpty();
        } else {
            emptyView.hideEmpty();
        }
        // Both the list and its refresh layout are hidden while empty, leaving only the empty view
        // visible.
        listView.setVisibility(empty ? View.GONE : View.VISIBLE);
        refreshLayout.setVisibility(empty ? View.GONE : View.VISIBLE);
    }

    /**
     * 停止刷新
     */
    protected void stopRefreshing() {
        // Stops only the indicator that matches the current mode: the spinner for a refresh, the
        // footer for load-more.
        if (loadMode == 2) {
            refreshLayout.setRefreshing(false);
        }
        if (loadMode == 1) {
            refreshLayout.setLoading(false);
        }
    }

    /**
     * 设置筛选布局的激活状态
     */
    protected void setFilterActivated(boolean activated) {
        if (activated) {
            filterText.setActivated(true);
        } else {
            filterText.setActivated(false);
            filterImage.setImageResource(R.drawable.car_easy_tab_rank_down);
        }
    }

    /**
     * Does the same reset as onRefresh without logging; used by search, clear and filter changes.
     */
    public void refreshData() {
        // 重置列表为初始状态并刷新数据
        loadMode = 2;
        offset = 0;
        refreshLayout.setRefreshing(true);
        refreshLayout.setLoading(false);
        loadData();
    }
}
