/*
 * Shows a paged list of already-checked vehicle-use applications. The list supports keyword
 * search, sorting on one of two time columns at a time, an order-source filter, and a switch
 * between the user's own checks and those of directly governed units. onCreateView wires the
 * views, the search history and both drop-down popups. After that, every search, filter or sort
 * change resets shared state and calls onRefresh, which posts requestList. requestList builds form
 * parameters from the shared fields (offset, keyword, sort values, orderEntry, isMyCheck) and
 * sends an HTTP task whose result comes back in onRequestComplete. There, loadMode decides whether
 * the page replaces the rows (refresh) or is appended (load more), and the sort icons are redrawn.
 */
package com.obvoto.careasy.check.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.base.BaseFragment;
import com.obvoto.careasy.baselib.base.baseadapter.adapter.SelectableTitleAdapter;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.bean.ApplyBaseBean;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.ActivityNavigator;
import com.obvoto.careasy.baselib.library.utils.LogUtils;
import com.obvoto.careasy.baselib.library.utils.NetworkUtil2;
import com.obvoto.careasy.baselib.library.utils.SoftKeyboardWatcher;
import com.obvoto.careasy.baselib.library.utils.DensityUtils;
import com.obvoto.careasy.baselib.library.utils.DrawableUtil;
import com.obvoto.careasy.baselib.view.ExtendedListView;
import com.obvoto.careasy.baselib.view.RefreshLayout;
import com.obvoto.careasy.baselib.view.ShadowLinearLayout;
import com.obvoto.careasy.check.adapter.CheckedApplyAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @title 审核列表
 */

public class NewUseCarCheckedFragment extends BaseFragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, HttpRequestTask2.RequestCallback, RefreshLayout.OnLoadListener {

    /**
     * Holds the unit selector. The filter text shows it and hides the search and sort bars;
     * picking a unit entry swaps them back.
     */
    private LinearLayout organStatusLayout;
    private RelativeLayout chooseOrganStatusLayout;
    private PopupWindow organStatusPopup;
    private TextView chooseOrganStatusText;
    /**
     * Names from the check list string array. Entry 0 is the label shown at start; entries 0 and 1
     * decide which list endpoint is used.
     */
    private String[] organStatusNames;

    private TextView filterText;

    private LinearLayout filterLayout;
    private LinearLayout orderStatusLayout;
    private PopupWindow orderStatusPopup;
    private TextView orderStatusText;

    private RefreshLayout refreshLayout;
    private ExtendedListView listView;
    private LinearLayout networkErrorLayout;
    private LinearLayout emptyView;
    private View headerView;
    private CheckedApplyAdapter resultAdapter;

    private AutoCompleteTextView searchInput;
    private LinearLayout searchLayout;
    /**
     * Stores the search history under "historykey" as one comma-terminated string, for example
     * "A1,B2,".
     */
    private SharedPreferences searchHistoryPrefs;
    private ImageButton searchClearButton;
    // 申请时间排序
    private LinearLayout applyTimeLayout;
    private ImageView applyTimeIcon;
    // 用车时间排序
    private LinearLayout useTimeLayout;
    private ImageView useTimeIcon;
    /**
     * Sort strings matched by updateSortIcons. unsortedValue and blankValue are both the empty
     * string, so an empty sort value means no ordering parameter is sent.
     */
    private final String unsortedValue = "";
    private final String ascValue = "ASC";
    private final String descValue = "DESC";
    private final String blankValue = "";

    /**
     * Values written into the sort fields by updateSortValues. They equal ascValue and descValue,
     * so the icon switch recognises them.
     */
    private final String ascOrder = "ASC";
    private final String descOrder = "DESC";

    // 加载数据参数
    private int loadMode = -1;
    /**
     * Offset sent to the server. onLoadMore advances it by 10, and a refresh or new search sets it
     * back to 0.
     */
    private int pageOffset = 0;
    /**
     * The same list object is passed to the CheckedApplyAdapter constructor. It is only cleared
     * and refilled in place, each time followed by a notify call, and the field is never
     * reassigned.
     */
    private List<ApplyBaseBean> dataList = new ArrayList<>();
    /**
     * Set true once initViews has run; it gates the refresh in setUserVisibleHint.
     * onRequestComplete sets it false on entry and back to true only when handling throws.
     */
    private boolean viewReady = false;
    private String searchKeyword = "";
    // 申请时间 排序
    private String dateCreatedSort = "";
    /**
     * Click counter for the apply-time column. -1 means the next click makes it 0, which maps to
     * ASC. A click on the use-time column resets it to -1.
     */
    private int applyTimeSortCount = -1;
    // 用车时间 排序
    private String startTimeSort = "";
    /**
     * Same counter for the use-time column, reset to -1 when the apply-time column is clicked.
     */
    private int useTimeSortCount = -1;

    /**
     * A column click sets exactly one of these two flags, and updateSortValues then blanks the
     * other column's sort value.
     */
    private boolean sortByApplyTime = false;
    private boolean sortByUseTime = false;
    /**
     * When true, requestList uses myCheckListUrl; when false, it uses the governed-unit endpoint.
     * Entries 0 and 1 of the unit popup set it.
     */
    private boolean isMyCheck = true;

    /**
     * 订单来源
     */
    private String orderEntry = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.car_easy_usecar_noverify, container, false);

        // Order matters here: initViews must run first, because the search history, both popups
        // and bindListeners all use the views it looks up.
        initViews(view);
        initSearchHistory();
        initOrganStatusPopup();
        initOrderStatusPopup();
        bindListeners();

        // If the inflated view already has a parent, that parent's children are removed from
        // layout before the view is returned.
        ViewGroup p = (ViewGroup) view.getParent();
        if (p != null) {
            p.removeAllViewsInLayout();
        }
        return view;
    }

    /**
     * Initialize search history suggestions.
     */
    private void initSearchHistory() {
        // History lives in a private preferences file and is read only here. Keywords saved later
        // appear as suggestions only the next time this view is built.
        searchHistoryPrefs = getActivity().getSharedPreferences("key_search_history.xml", Context.MODE_PRIVATE);
        String key = searchHistoryPrefs.getString("historykey", "");
        setupSearchHistory(key);
    }

    /**
     * 初始化管辖单位状态筛选数据
     */
    private void initOrganStatusPopup() {
        GradientDrawable chooseOrganStatusLayoutDrawable = DrawableUtil.createStrokedBackground(GradientDrawable.RECTANGLE, getResources().getColor(R.color.bg),
                DensityUtils.dip2px(getActivity(), 2.0F), DensityUtils.dip2px(getActivity(), 1.0F), getResources().getColor(R.color.bg));
        chooseOrganStatusLayout.setBackgroundDrawable(chooseOrganStatusLayoutDrawable);
        // The listener reads organStatusPopup at click time, so it works even though the popup is
        // created further down in this method. A click while the popup is null does nothing.
        chooseOrganStatusLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (organStatusPopup != null) {
                    if (organStatusPopup.isShowing()) {
                        organStatusPopup.dismiss();
                    } else {
                        // The popup takes the selector's measured width. On API 24 and above its
                        // height is the screen height minus the bottom of the selector's visible
                        // rect, so a 1920 px screen with a bottom at 400 px gives 1520 px, filling
                        // the space below. Older versions keep the MATCH_PARENT height.
                        organStatusPopup.setWidth(organStatusLayout.getMeasuredWidth());
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            Rect visibleFrame = new Rect();
                            organStatusLayout.getGlobalVisibleRect(visibleFrame);
                            int height = organStatusLayout.getResources().getDisplayMetrics().heightPixels - visibleFrame.bottom;
                            organStatusPopup.setHeight(height);
                            organStatusPopup.showAsDropDown(organStatusLayout);
                        } else {
                            organStatusPopup.showAsDropDown(organStatusLayout);
                        }
                    }
                }
            }
        });
        organStatusNames = getResources().getStringArray(R.array.check_gongwu_check_list);
        List<String> datas = new ArrayList<>();
        for (String statusName : organStatusNames) {
            datas.add(statusName);
        }
        // Expects at least one entry. Entry 0 is the default, matching isMyCheck starting as true.
        chooseOrganStatusText.setText(organStatusNames[0]);

        LayoutInflater mLayoutInflater = (LayoutInflater) getActivity().getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = mLayoutInflater.inflate(R.layout.car_easy_rent_pop_title, null);
        // Focusable, with a background drawable and outside touch enabled, so a touch outside the
        // list dismisses it.
        organStatusPopup = new PopupWindow(dialogView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        organStatusPopup.setBackgroundDrawable(new ColorDrawable());
        organStatusPopup.setOutsideTouchable(true);
        organStatusPopup.setAnimationStyle(R.style.PopupWindowAnimation);
        ListView listView = (ListView) dialogView.findViewById(R.id.lv_selector);
        ShadowLinearLayout linearLayout = (ShadowLinearLayout) dialogView.findViewById(R.id.ll_main);
        linearLayout.setPadding(0, 0, 0, 0);
        // The unit names are bound into the popup's list through ActivityNavigator.
        ActivityNavigator.getInstance().showStringList(getActivity(), datas, listView);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Picking a unit clears the keyword and swaps the unit selector back for the
                // search and sort bars. Only entries 0 and 1 switch the endpoint and reload; any
                // other position just updates the label and closes the popup. setText("") also
                // fires the search watcher, which posts a refresh of its own.
                chooseOrganStatusText.setText(organStatusNames[position]);
                searchInput.setText("");
                searchKeyword = "";
                organStatusLayout.setVisibility(View.GONE);
                searchLayout.setVisibility(View.VISIBLE);
                filterLayout.setVisibility(View.VISIBLE);
                if (position == 0) {
                    isMyCheck = true;
                    if (dataList != null) {
                        dataList.clear();
                    }
                    if (resultAdapter != null) {
                        resultAdapter.notifyDataSetChanged();
                    }
                    onRefresh();
                } else if (position == 1) {
                    isMyCheck = false;
                    if (dataList != null) {
                        dataList.clear();
                    }
                    if (resultAdapter != null) {
                        resultAdapter.notifyDataSetChanged();
                    }
                    onRefresh();
                }
                parent.requestLayout();// 列表再次弹出时重新布局，否则不响应点击
                organStatusPopup.dismiss();
            }
        });
        // A tap on the popup's outer layout closes it without changing the choice.
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                organStatusPopup.dismiss();
            }
        });
    }

    /**
     * Builds the search box's drop-down from the stored history. Each entry ends with a comma, so
     * split drops the trailing empty piece: "A1,B2," gives two suggestions. Choosing a suggestion
     * runs the search at once with the chosen text.
     */
    private void setupSearchHistory(String searchHistory) {
        String[] results = searchHistory.split(",");
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(),
                android.R.layout.simple_dropdown_item_1line, results);
        // At most the last 10 stored entries are offered. Entries are appended at the end, so
        // these are the newest ones.
        if (results.length > 10) {
            // Example: 13 stored entries copy indexes 3 to 12 into the 10 slots.
            String[] newResults = new String[10];
            System.arraycopy(results, results.length - 10, newResults, 0, 10);
            adapter = new ArrayAdapter<>(getActivity(),
                    android.R.layout.simple_dropdown_item_1line, newResults);
        }
        searchInput.setAdapter(adapter);
        searchInput.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                performSearch();
            }
        });
    }

    /**
     * Reads the trimmed input; an empty keyword only shows a toast and sends nothing. Otherwise it
     * resets the offset to 0, saves the keyword to history, drops the current rows and posts a
     * refresh, and requestList sends the keyword as applySn.
     */
    private void performSearch() {
        searchKeyword = searchInput.getText().toString().trim();
        if (TextUtils.isEmpty(searchKeyword)) {
            showToast(getString(R.string.diaodu_search_dingdan_key_is_null));
            return;
        }

        pageOffset = 0;
        saveSearchHistory();
        // 清空数据
        if (dataList != null) {
            dataList.clear();
        }
        if (resultAdapter != null) {
            resultAdapter.notifyDataSetChanged();
            resultAdapter.notifyDataSetInvalidated();
        }
        onRefresh();
    }

    /**
     * 初始化订单筛选数据
     */
    private void initOrderStatusPopup() {
        // Tapping the order-source bar opens or closes this popup below the filter bar through
        // toggleFilterPopup.
        orderStatusLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleFilterPopup(orderStatusPopup);
            }
        });
        final String[] names = getResources().getStringArray(R.array.gongwu_global_trip);
        List<String> datas = new ArrayList<>();
        for (String statusName : names) {
            datas.add(statusName);
        }

        LayoutInflater mLayoutInflater = (LayoutInflater) getActivity().getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = mLayoutInflater.inflate(R.layout.car_easy_rent_pop_title, null);
        orderStatusPopup = new PopupWindow(dialogView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        orderStatusPopup.setBackgroundDrawable(new ColorDrawable());
        orderStatusPopup.setOutsideTouchable(true);
        orderStatusPopup.setAnimationStyle(R.style.PopupWindowAnimation);
        orderStatusPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        ListView listView = (ListView) dialogView.findViewById(R.id.lv_selector);
        ShadowLinearLayout linearLayout = (ShadowLinearLayout) dialogView.findViewById(R.id.ll_main);
        linearLayout.setPadding(0, 0, 0, 0);
        // SelectableTitleAdapter tracks the highlighted row, which is updated on each pick.
        final SelectableTitleAdapter selectableTitleAdapter = new SelectableTitleAdapter(getActivity(), datas);
        listView.setAdapter(selectableTitleAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                selectableTitleAdapter.setSelectedPosition(i);
                orderStatusText.setText(names[i]);
                // Entry 0 clears orderEntry and entry 1 sets GLOBAL_TRIP; any other position keeps
                // the previous value. requestList always sends orderEntry, so entry 0 sends it
                // empty. The rows are then cleared and reloaded.
                if (i == 0) {
                    orderEntry = "";
                } else if (i == 1) {
                    orderEntry = "GLOBAL_TRIP";
                }
                if (dataList != null) {
                    dataList.clear();
                }
                if (resultAdapter != null) {
                    resultAdapter.notifyDataSetChanged();
                }
                onRefresh();
                orderStatusPopup.dismiss();
            }
        });
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                orderStatusPopup.dismiss();
            }
        });
    }

    /**
     * Uses the same sizing as the unit popup, anchored under filterLayout instead. A null popup is
     * ignored, and a popup already showing is closed.
     */
    private void toggleFilterPopup(PopupWindow popupWindow) {
        if (popupWindow != null) {
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
            } else {
                popupWindow.setWidth(filterLayout.getMeasuredWidth());
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    Rect visibleFrame = new Rect();
                    filterLayout.getGlobalVisibleRect(visibleFrame);
                    int height = filterLayout.getResources().getDisplayMetrics().heightPixels - visibleFrame.bottom;
                    popupWindow.setHeight(height);
                    popupWindow.showAsDropDown(filterLayout);
                } else {
                    popupWindow.showAsDropDown(filterLayout);
                }
            }
        }
    }

    /**
     * 保存历史记录
     */
    private void saveSearchHistory() {
        // The old string plus the new keyword and a comma is written back, so the newest entries
        // sit at the end, which setupSearchHistory relies on.
        String text = searchInput.getText().toString().trim();
        String oldText = searchHistoryPrefs.getString("historykey", "");
        StringBuilder sb = new StringBuilder(oldText);
        if (!TextUtils.isEmpty(text)) {
            sb.append(text).append(",");
            // A keyword is stored only if it is not already a whole entry in the history.
            if (!(","+oldText).contains(","+text+",")) {
                // Example: with old "ab,cd," and text "cd", ",ab,cd," contains ",cd,", so nothing
                // is written. Text "b" is not found as ",b,", so "ab,cd,b," is stored.
                SharedPreferences.Editor e = searchHistoryPrefs.edit();
                e.putString("historykey", sb.toString());
                e.apply();
            }
        }
    }

    private void initViews(View view) {
        // Hiding the soft keyboard takes focus off the search box; the shown height is only
        // logged.
        SoftKeyboardWatcher.watch(getActivity(), new SoftKeyboardWatcher.KeyboardListener() {
            @Override
            public void onKeyboardShown(int height) {
                LogUtils.logJson("mzkml","键盘显示 高度" + height);

            }

            @Override
            public void onKeyboardHidden(int height) {
                LogUtils.logJson("mzkml","键盘隐藏 高度" + height);
                searchInput.clearFocus();
            }
        });
        // Marks the views as built so that setUserVisibleHint may start a refresh.
        viewReady = true;
        filterText = (TextView) view.findViewById(R.id.tv_filter);
        filterText.setVisibility(View.VISIBLE);
        organStatusLayout = (LinearLayout) view.findViewById(R.id.ll_organ_status);
        chooseOrganStatusLayout = (RelativeLayout) view.findViewById(R.id.rl_choose_organ_status);
        chooseOrganStatusText = (TextView) view.findViewById(R.id.tv_choose_organ_status);
        refreshLayout = (RefreshLayout) view.findViewById(R.id.swipe_check_container);
        refreshLayout.setColorSchemeResources(R.color.color_bule2, R.color.color_bule, R.color.color_bule2, R.color.color_bule3);
        listView = (ExtendedListView) view.findViewById(R.id.elv_check);
        emptyView = (LinearLayout) view.findViewById(R.id.empty_view);
        emptyView.setOnClickListener(this);
        networkErrorLayout = (LinearLayout) view.findViewById(R.id.linearLayout3);
        networkErrorLayout.setOnClickListener(this);
        view.findViewById(R.id.loadagainnet).setOnClickListener(this);
        headerView = getActivity().getLayoutInflater().inflate(R.layout.header, null);
        // Mode 0 is neither refresh (2) nor load more (1). A response handled in this mode neither
        // replaces nor appends rows, so every refresh and load more sets its own mode first.
        loadMode = 0;

        // 搜索
        searchLayout = (LinearLayout) view.findViewById(R.id.ll_search);
        searchLayout.setVisibility(View.VISIBLE);
        searchInput = (AutoCompleteTextView) view.findViewById(R.id.query);
        searchInput.setHint(R.string.diaodu_search_hint);
        searchClearButton = (ImageButton) view.findViewById(R.id.search_clear);
        Button searchButton = (Button) view.findViewById(R.id.search);
        searchClearButton.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        searchButton.setBackgroundResource(R.drawable.car_easy_warning_startnow);
        // The search button is hidden, so searches start from the keyboard's search action or a
        // history pick. Its click handler still calls performSearch.
        searchButton.setVisibility(View.GONE);
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Emptying the box, or text equal to "null", resets the keyword and reloads the
                // full list. Other edits do nothing until a search is started.
                if (TextUtils.isEmpty(editable.toString()) || "null".equals(editable.toString())) {
                    searchKeyword = "";
                    onRefresh();
                }
            }
        });
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Only the IME search action starts a search and consumes the event; other actions
                // return false so default handling continues.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    performSearch();
                    return true;
                }
                return false;
            }
        });

        // 排序
        filterLayout = (LinearLayout) view.findViewById(R.id.ll_filter);
        filterLayout.setVisibility(View.VISIBLE);
        applyTimeLayout = (LinearLayout) view.findViewById(R.id.rank_apply_time_ll);
        applyTimeIcon = (ImageView) view.findViewById(R.id.rank_apply_time_image);
        useTimeLayout = (LinearLayout) view.findViewById(R.id.rank_use_time_ll);
        useTimeIcon = (ImageView) view.findViewById(R.id.rank_use_time_image);
        // 点击监听
        applyTimeLayout.setOnClickListener(this);
        useTimeLayout.setOnClickListener(this);

        orderStatusLayout = (LinearLayout) view.findViewById(R.id.order_status_ll);
        orderStatusText = (TextView) view.findViewById(R.id.order_status_tv);
        orderStatusLayout.setVisibility(View.VISIBLE);

        listView.getHeaderViewsCount();
    }

    private void bindListeners() {
        // Pull-down calls onRefresh, and the load listener calls onLoadMore.
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadListener(this);
        filterText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Swaps the search and sort bars for the unit selector; picking an entry in the
                // unit popup swaps back.
                organStatusLayout.setVisibility(View.VISIBLE);
                searchLayout.setVisibility(View.GONE);
                filterLayout.setVisibility(View.GONE);

            }
        });

    }

    /**
     * Does the same as onRefresh: refresh mode, offset 0, then the spinner and request are posted.
     * The empty view and the network-error views use it.
     */
    private void reloadList() {
        loadMode = 2;
        pageOffset = 0;
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
                requestList();
            }
        });
    }

    /**
     * Every load goes through here. With a network it hides the empty and error views and sends
     * the current state. Keyword and sort values are added only when non-empty, while offset,
     * hasCheck and orderEntry are always sent. The result arrives in onRequestComplete, because
     * this fragment is the callback.
     */
    private void requestList() {
        if (NetworkUtil2.isNetworkAvailable(getActivity())) {
            setResultsVisible(false);
            emptyView.setVisibility(View.GONE);
            networkErrorLayout.setVisibility(View.GONE);
            Map<String, String> params = new HashMap<>();
            params.put("offset", pageOffset + "");
            params.put("hasCheck", "YES");
            if (!TextUtils.isEmpty(searchKeyword)) {
                params.put("applySn", searchKeyword);
            }

            if (!TextUtils.isEmpty(dateCreatedSort)) {
                params.put("dateCreatedSort", dateCreatedSort);
            }
            if (!TextUtils.isEmpty(startTimeSort)) {
                params.put("startTimeSort", startTimeSort);
            }

            params.put("orderEntry", orderEntry);
            //审核列表
            HttpRequestTask2 httpRequestTask = new HttpRequestTask2(getActivity(), null);
            httpRequestTask.setRequestType(2);
            httpRequestTask.setRequestCallback(this);
            // Both endpoints receive the same parameters; only the list source differs.
            if (isMyCheck) {
                //审核列表
                httpRequestTask.execute(ApiUrls.myCheckListUrl, params);
            } else {
                //直属管辖单位审核列表
                httpRequestTask.execute(ApiUrls.myOuterOrganCheckListUrl, params);
            }

        } else {
            // Without a network, the error layout is shown and the spinner and footer are cleared.
            // A load-more offset is stepped back and the data is kept.
            networkErrorLayout.setVisibility(View.VISIBLE);
            refreshLayout.setRefreshing(false);
            refreshLayout.setLoading(false);
            // Example: at offset 20, load more moves it to 30; with no network it steps back to
            // 20, so the next try asks for the same page.
            if (loadMode == 1) {
                pageOffset -= 10;
            }
        }
    }

    @Override
    public void onClick(View view) {
        // The empty view and both network-error views reload from offset 0. Clearing the search
        // resets the keyword and reloads; setText("") also fires the watcher, which posts a second
        // refresh.
        int id = view.getId();
        if (id == R.id.empty_view) {
            reloadList();
        } else if (id == R.id.loadagainnet) {
            reloadList();
        } else if (id == R.id.linearLayout3) {
            reloadList();
        } else if (id == R.id.search_clear) {
            searchInput.setText("");
            searchKeyword = "";
            onRefresh();
        } else if (id == R.id.search) {
            performSearch();

        } else if (id == R.id.rank_apply_time_ll) {
            // 申请时间
            sortByApplyTime = true;
            sortByUseTime = false;
            applyTimeSortCount++;
            updateSortValues();
            onRefresh();
        } else if (id == R.id.rank_use_time_ll) {
            // 用车时间
            sortByApplyTime = false;
            sortByUseTime = true;
            useTimeSortCount++;
            updateSortValues();
            onRefresh();
        }
    }

    /**
     * Update sort parameters based on current sort state.
     */
    private void updateSortValues() {
        // The counter walks a three-step cycle starting from -1. The first click gives 0 and ASC,
        // the second gives 1 and blank, the third gives 2 and DESC, and the fourth gives 3, which
        // wraps to 0 and ASC. The active column resets the other column's counter to -1 and the
        // other column's value is blanked, so at most one sort parameter is sent.
        if (sortByApplyTime) {
            switch (applyTimeSortCount % 3) {
                case 0:
                    dateCreatedSort = ascOrder;
                    break;
                case 1:
                    dateCreatedSort = blankValue;
                    break;
                case 2:
                    dateCreatedSort = descOrder;
                    break;
                default:
                    dateCreatedSort = blankValue;
                    break;
            }
            useTimeSortCount = -1;
        } else {
            dateCreatedSort = blankValue;
        }

        // The same cycle, for the use-time column.
        if (sortByUseTime) {
            switch (useTimeSortCount % 3) {
                case 0:
                    startTimeSort = ascOrder;
                    break;
                case 1:
                    startTimeSort = blankValue;
                    break;
                case 2:
                    startTimeSort = descOrder;
                    break;
                default:
                    startTimeSort = blankValue;
                    break;
            }
            applyTimeSortCount = -1;
        } else {
            startTimeSort = blankValue;
        }
    }

    /**
     * Update sort icons based on current sort state.
     */
    private void updateSortIcons() {
        // Icons follow the sort strings: ASC shows the up icon, empty shows the normal icon, and
        // DESC shows the down icon. These finals are compile-time constants, so they work as case
        // labels. This runs only after a successful response, so an icon changes once the
        // reordered list has arrived.
        switch (dateCreatedSort) {
            case ascValue:
                applyTimeIcon.setImageResource(R.mipmap.car_easy_sx_conbo_icon_up);
                break;
            case unsortedValue:
                applyTimeIcon.setImageResource(R.mipmap.car_easy_sx_conbo_icon_normal);
                break;
            case descValue:
                applyTimeIcon.setImageResource(R.mipmap.car_easy_sx_conbo_icon_down);
                break;
            default:
                applyTimeIcon.setImageResource(R.mipmap.car_easy_sx_conbo_icon_normal);
                break;
        }
        switch (startTimeSort) {
            case ascValue:
                useTimeIcon.setImageResource(R.mipmap.car_easy_sx_conbo_icon_up);
                break;
            case unsortedValue:
                useTimeIcon.setImageResource(R.mipmap.car_easy_sx_conbo_icon_normal);
                break;
            case descValue:
                useTimeIcon.setImageResource(R.mipmap.car_easy_sx_conbo_icon_down);
                break;
            default:
                useTimeIcon.setImageResource(R.mipmap.car_easy_sx_conbo_icon_normal);
                break;
        }
    }

    /**
     * Moves to the next offset step of 10 and asks for rows to append. requestList undoes the step
     * when there is no network. Unlike onRefresh, the request is not posted.
     */
    @Override
    public void onLoadMore() {
        loadMode = 1;
        pageOffset += 10;
        requestList();
    }

    /**
     * Sets refresh mode and offset 0, then posts the spinner and requestList to refreshLayout so
     * they run on the UI thread after the current message.
     */
    @Override
    public void onRefresh() {
        loadMode = 2;
        pageOffset = 0;
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
                requestList();
            }
        });
    }

    /**
     * Becoming visible reloads only while viewReady is true. That holds from view setup until the
     * first handled response, and again after a response whose handling threw.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (isVisibleToUser) {
            if (viewReady) {
                onRefresh();
            }
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Runs for each finished request. If the result is not a success, it stops both indicators and
     * shows the server's message. If handling throws, it does the same with a generic error toast.
     */
    @Override
    public void onRequestComplete(Map<String, Object> jsonMap, Map<String, String> propertyStringMap) {

        try {
            viewReady = false;

            if (isAdded()) {
                // The check passes when "success" ends with the returned result, which includes an
                // exact "success".
                if ("success".endsWith((String) jsonMap.get("result"))) {
                    // A missing model makes toString throw, which lands in the catch block.
                    Map modelMap = JsonUtils.toMap(jsonMap.get("model").toString());
                    if (null == modelMap) {
                        modelMap = new HashMap<>();
                        modelMap.put("checkList", "");
                    }
                    String typeEnumMap = (String) modelMap.get("typeEnumMap");
                    String isUseApplyUploadAttach = (String) modelMap.get("isUseApplyUploadAttach");
                    // Upload attachments are enabled only for the exact value YES.
                    boolean isUseUploadAttach = !TextUtils.isEmpty(isUseApplyUploadAttach) && !TextUtils.equals("null", isUseApplyUploadAttach) && TextUtils.equals(isUseApplyUploadAttach, "YES");
                    // typeEnumMap and the upload flag reach CheckedApplyAdapter only when it is
                    // first created. Later responses only notify it, so the values from the first
                    // non-empty response stay in use.
                    List<ApplyBaseBean> list = JsonUtils.fromJson(modelMap.get("checkList").toString(), new TypeToken<List<ApplyBaseBean>>() {
                    });
                    refreshLayout.setRefreshing(false);

                    // An empty page in refresh mode empties the list. In load-more mode it keeps
                    // the rows and shows a no-data toast.
                    if (list == null || list.size() == 0) {
                        if (loadMode == 2) {
                            dataList.clear();
                        } else {
                            showToast(getString(R.string.no_data));
                        }
                    } else {
                        // Refresh mode replaces all rows; load-more mode appends.
                        if (loadMode == 2) {
                            dataList.clear();
                            dataList.addAll(list);
                        } else if (loadMode == 1) {
                            dataList.addAll(list);
                        }

                        if (resultAdapter != null) {
                            resultAdapter.notifyDataSetChanged();
                        } else {
                            resultAdapter = new CheckedApplyAdapter(getActivity(), dataList, typeEnumMap, isUseUploadAttach);
                            listView.setAdapter(resultAdapter);
                        }
                    }

                    // With no rows, the empty view replaces the list and the refresh layout, and a
                    // click on it reloads.
                    if (dataList == null || dataList.size() == 0) {
                        setResultsVisible(true);
                    }

                    if (loadMode == 2) {
                        refreshLayout.setRefreshing(false);
                    }

                    if (loadMode == 1) {
                        refreshLayout.setLoading(false);
                    }
                    // Redraws both sort icons from the current sort fields.
                    updateSortIcons();
                } else {
                    String message = (String) jsonMap.get("message");
                    refreshLayout.setRefreshing(false);
                    refreshLayout.setLoading(false);
                    showToast(message);
                }
            }

        } catch (Exception e) {
            // Reopens the visibility gate, so the next time the page becomes visible it reloads.
            viewReady = true;
            refreshLayout.setRefreshing(false);
            refreshLayout.setLoading(false);
            Log.e("UseCarCheckedFragment", "postFormComplete: ", e);
            showToast(getString(R.string.system_error));
        }
        if (dataList != null) {
            Log.e("UseCarCheckedFragment", "postFormComplete mTempItems.size(): " + dataList.size());
        }

    }

    /**
     * true shows the empty view and hides both the list and the refresh layout; false does the
     * reverse. requestList calls it with false before each request.
     */
    private void setResultsVisible(boolean visible) {
        emptyView.setVisibility(visible ? View.VISIBLE : View.GONE);
        listView.setVisibility(visible ? View.GONE : View.VISIBLE);
        refreshLayout.setVisibility(visible ? View.GONE : View.VISIBLE);
    }
}
