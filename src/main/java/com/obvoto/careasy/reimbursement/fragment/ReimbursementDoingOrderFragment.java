/*
 * Shows a pull-to-refresh, paged list of reimbursement orders for the user id read from
 * preferences, filtered by a status picked in a popup and by an order-number keyword. Reload paths
 * (pull gesture, filter pick, search, clearing the field, an EventBus event, or a tap on the error
 * or empty view) reset offset to 0, while scrolling to the end advances it by 10. Both paths end
 * in requestOrders, which posts a form request whose result comes back to postFormComplete. The
 * shared fields loadMode and offset tell postFormComplete whether to replace or append, and let a
 * failed page step be rolled back. Search keywords are kept as one comma-joined string in
 * SharedPreferences and offered back as suggestions.
 */
package com.obvoto.careasy.reimbursement.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.baselib.base.BaseFragment;
import com.obvoto.careasy.baselib.base.baseadapter.adapter.SelectableTitleAdapter;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.NetworkUtil2;
import com.obvoto.careasy.baselib.view.ExtendedListView;
import com.obvoto.careasy.baselib.view.RefreshLayout;
import com.obvoto.careasy.baselib.view.ShadowLinearLayout;
import com.obvoto.careasy.reimbursement.R;
import com.obvoto.careasy.reimbursement.adapter.ReimbursementCheckAdapter;
import com.obvoto.careasy.reimbursement.config.ApiUrls;
import com.obvoto.careasy.reimbursement.bean.ReimbursementCheckBean;
import com.obvoto.careasy.reimbursement.bean.ReimbursementModifyStatusEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 订单
 */
public class ReimbursementDoingOrderFragment extends BaseFragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener
        , HttpRequestTask2.RequestCallback, RefreshLayout.OnLoadListener {


    private LinearLayout orderStatusLayout, emptyView, errorLayout, filterLayout, statusFilterLayout;
    private RelativeLayout chooseStatusLayout;
    private TextView chooseStatusText, statusText;
    private ExtendedListView listView;
    private RefreshLayout refreshLayout;
    private Button reloadButton;
    /**
     * 1 marks a load-more request and 2 a full reload. postFormComplete treats 0 like 2, and -1 is
     * the value before the first load is posted.
     */
    private int loadMode = -1;
    private List<ReimbursementCheckBean> orderList;
    private ReimbursementCheckAdapter adapter;
    /**
     * Start index sent as the "offset" parameter. It moves in steps of 10, matching the page size
     * that postFormComplete assumes when it detects a short last page.
     */
    private int offset = 0;

    /**
     * Default filter that matches popup row 0. The popup sets applyStatus and flowStatus so that
     * only one is non-empty, and requestOrders sends each only when it is non-empty.
     */
    private String applyStatus = "DOING";

    private PopupWindow popupWindow;
    private String[] statusOptions;

    //搜索
    private String applyUserId, searchKeyword = "", flowStatus;
    private AutoCompleteTextView searchInput;
    private ImageButton searchClearButton;

    /**
     * Holds the comma-joined keyword history under "historykey". It is set in initSearchHistory,
     * which must run before saveSearchHistory reads it.
     */
    private SharedPreferences historyPrefs;


    /**
     * The adapter may own a dialog, so it is dismissed when the fragment is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        //释放dialog
        if (adapter != null) {
            adapter.dismissDialog();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated without attaching to the container; the fragment machinery attaches the
        // returned view.
        View view = inflater.inflate(R.layout.reimbursement_fragment_order, container, false);

        //注册EventBus
        EventBus.getDefault().register(ReimbursementDoingOrderFragment.this);

        // Must come first: initSearchHistory and initStatusPopup use searchInput,
        // statusFilterLayout and statusText, which are looked up here.
        initViews(view);
        initSearchHistory();

        // 审批状态的pop
        initStatusPopup();

        bindListeners();


        // The first load is posted so it runs once the view is attached. The Thread is never
        // started: post calls its run() on the UI thread, which runs the wrapped Runnable.
        // loadMode 2 with offset 0 makes postFormComplete treat the result as a full list.
        refreshLayout.post(new Thread(new Runnable() {
            @Override
            public void run() {
                loadMode = 2;
                offset = 0;
                refreshLayout.setRefreshing(true);
                requestOrders();
            }
        }));


        ViewGroup parent = (ViewGroup) view.getParent();
        if (null != parent) {
            parent.removeAllViewsInLayout();
        }

        return view;
    }

    /**
     * Wires the filter bar to toggle the popup, then builds the popup from the string array. Row
     * positions 0 to 3 decide which status field is sent.
     */
    private void initStatusPopup() {
        statusFilterLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (popupWindow != null) {

                    if (popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    } else {

                        // The popup is as wide as the filter bar it drops down from.
                        popupWindow.setWidth(filterLayout.getMeasuredWidth());

                        // On N and later the height is set so the popup runs from the bar's bottom
                        // edge to the screen bottom. For example, a 1920 px screen with the bar
                        // ending at 400 px gives a height of 1520. Older versions keep
                        // MATCH_PARENT.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            Rect rect = new Rect();
                            filterLayout.getGlobalVisibleRect(rect);
                            int h = filterLayout.getResources().getDisplayMetrics().heightPixels - rect.bottom;
                            popupWindow.setHeight(h);
                            popupWindow.showAsDropDown(filterLayout);
                        } else {
                            popupWindow.showAsDropDown(filterLayout);
                        }

                    }
                }
            }
        });


        // The order of this array fixes the meaning of each position in the item click handler
        // below.
        statusOptions = getResources().getStringArray(R.array.reimbursement_order_doing_list);
        List<String> optionList = new ArrayList<>();
        for (String item : statusOptions) {
            optionList.add(item);
        }

        // The label starts on row 0, which matches the initial applyStatus "DOING".
        statusText.setText(statusOptions[0]);

        LayoutInflater inflaterPop = (LayoutInflater) getActivity()
                .getApplicationContext().getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        View popView = inflaterPop.inflate(R.layout.car_easy_rent_pop_title, null);
        // Focusable, so the popup takes touches and keys. Together with the background drawable
        // and outside-touchable flag, this lets a tap outside dismiss it.
        popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(R.style.PopupWindowAnimation);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);//解决遮挡功能

        ListView lv_would_order = (ListView) popView.findViewById(R.id.lv_selector);
        ShadowLinearLayout ll_main = (ShadowLinearLayout) popView.findViewById(R.id.ll_main);
        ll_main.setPadding(0, 0, 0, 0);
        final SelectableTitleAdapter selectableAdapter = new SelectableTitleAdapter(getActivity(), optionList);
        lv_would_order.setAdapter(selectableAdapter);
        lv_would_order.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Row 0 filters by applyStatus "DOING". Rows 1 to 3 filter by flowStatus
                // "NEWAPPLY", "CHECKING" or "REJECT" and blank applyStatus. Each of these clears
                // the list and calls onRefresh, which resets offset to 0.
                selectableAdapter.setSelectedPosition(position);
                statusText.setText(statusOptions[position]);
                if (position == 0) {
                    applyStatus = "DOING";
                    flowStatus = "";

                    if (orderList != null) {
                        orderList.clear();
                    }
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }

                    onRefresh();
                } else if (position == 1) {
                    flowStatus = "NEWAPPLY";
                    applyStatus = "";

                    if (orderList != null) {
                        orderList.clear();
                    }
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }

                    onRefresh();
                } else if (position == 2) {
                    flowStatus = "CHECKING";
                    applyStatus = "";

                    if (orderList != null) {
                        orderList.clear();
                    }
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }

                    onRefresh();
                } else if (position == 3) {
                    flowStatus = "REJECT";
                    applyStatus = "";

                    if (orderList != null) {
                        orderList.clear();
                    }
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }

                    onRefresh();
                }

                // Reached for every row; a position above 3 only changes the label and selection,
                // without reloading.
                popupWindow.dismiss();
            }
        });

        //设置点击外侧popupWindow消失
        ll_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

    }


    /**
     * Loads the saved history string into the search field's suggestions when the view is created.
     */
    private void initSearchHistory() {
        historyPrefs = getActivity().getSharedPreferences("key_search_history.xml", Context.MODE_PRIVATE);
        String lssStr = historyPrefs.getString("historykey", "");
        showSearchHistory(lssStr);
    }


    /**
     * Each call builds a new adapter and listener. saveSearchHistory calls it again so a new
     * keyword appears without recreating the view.
     */
    private void showSearchHistory(String lssStr) {
        String[] history = lssStr.split(",");
        ArrayAdapter<String> hisAdapter = new ArrayAdapter(getActivity(), android.R.layout.simple_dropdown_item_1line, history);
        // Only the last 10 saved entries are offered. New entries are appended at the end, so
        // these are the newest ones.
        if (history.length > 10) {
            String[] his = new String[10];
            System.arraycopy(history, history.length - 10, his, 0, 10);
            hisAdapter = new ArrayAdapter(getActivity(), android.R.layout.simple_dropdown_item_1line, his);
        }
        searchInput.setAdapter(hisAdapter);
        // When a suggestion is picked, the field already holds its text, so performSearch reads
        // the chosen keyword.
        searchInput.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                    long arg3) {
                performSearch();
            }
        });
    }

    /**
     * Any non-null status-change event posted on EventBus triggers a full reload on the main
     * thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(ReimbursementModifyStatusEvent carApplyEvent) {
        if (null != carApplyEvent) {
            reloadData();
        }
    }

    //取消注册
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }


    /**
     * Only logs when the page becomes visible; loading is started from onCreateView and the
     * refresh paths.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (isVisibleToUser) {
            Log.i("okhttp", "UseCarWaitVerFragment");

        }
    }


    /**
     * The error view, the empty view and the reload button all go through reloadData, so each
     * restarts from offset 0.
     */
    private void bindListeners() {
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadListener(this);

        errorLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                reloadData();
            }
        });

        emptyView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                reloadData();
            }
        });

        reloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                reloadData();
            }
        });

    }


    /**
     * Same reset as onRefresh, but requestOrders runs at once while only the spinner is posted.
     * That is why the no-network branch posts its spinner stop.
     */
    private void reloadData() {
        Log.i("ReimbursementDoingOrder", "loadAgain: ");
        loadMode = 2;

        if (orderList != null) {
            orderList.clear();
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

        offset = 0;

        refreshLayout.post(new Thread(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
            }
        }));
        requestOrders();
    }

    /**
     * Builds the query from offset, the user id and whichever filters are set, then posts it. The
     * answer arrives in postFormComplete.
     */
    private void requestOrders() {
        // With no network, the error layout is shown, the spinners are stopped (posted, after the
        // spinner that reloadData posts) and a page step taken by onLoad is undone.
        if (!NetworkUtil2.isNetworkAvailable(getActivity())) {
            errorLayout.setVisibility(View.VISIBLE);
            refreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    refreshLayout.setRefreshing(false);
                    refreshLayout.setLoading(false);
                }
            });
            if (loadMode == 1) {
                offset -= 10;
            }
            return;
        }

        // Passing false hides the empty view and shows the list and refresh layout before the new
        // request.
        setLoadingState(false);

        emptyView.setVisibility(View.GONE);
        errorLayout.setVisibility(View.GONE);

        Map<String, String> paramMap = new HashMap<>();

        String offsetStr = "" + offset;


        // Example: after two onLoad calls, the request carries offset "20".
        paramMap.put("offset", offsetStr);
        // applyUserId comes from the "user_info_car" preferences in initViews and is "" when
        // nothing was stored.
        paramMap.put("driverUserId", applyUserId);
        if (!TextUtils.isEmpty(searchKeyword)) {
            paramMap.put("applySn", searchKeyword);
        }
        if (!JsonUtils.isNullOrEmpty(this.applyStatus)) {
            paramMap.put("applyStatusApp", this.applyStatus);
        }

        if (!JsonUtils.isNullOrEmpty(flowStatus)) {
            paramMap.put("flowStatus", flowStatus);
        }

        // deploySign is the organ id in organ mode and the user id otherwise. When no deploy mode
        // is set, CommonUtils fills it.
        if (CommonUtils.isDeployModeSet()) {
            if (CommonUtils.isOrganMode()) {
                paramMap.put("deploySign", com.obvoto.careasy.baselib.config.ApiUrls.currentOrganId);
            } else {
                paramMap.put("deploySign", com.obvoto.careasy.baselib.config.ApiUrls.currentUserId);
            }
        } else {
            CommonUtils.putDeploySign(paramMap, "deploySign");

        }

        // The callback is this fragment, so the response is handled by postFormComplete.
        HttpRequestTask2 httpRequestTask = new HttpRequestTask2(getActivity(), null);
        httpRequestTask.setRequestType(2);
        httpRequestTask.setRequestCallback(this);
        httpRequestTask.execute(ApiUrls.findPageWithUrl, paramMap);
    }

    @Override
    public void onLoad() {
        loadMode = 1;
        offset += 10;
        requestOrders();
    }

    @Override
    public void onRefresh() {
        loadMode = 2;


        if (orderList != null) {
            orderList.clear();
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

        offset = 0;

        refreshLayout.post(new Thread(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
                requestOrders();
            }
        }));
    }


    @Override
    public void postFormComplete(Map<String, Object> paramMap, Map<String, String> paramHttpHeaders) {

        try {
            // A result that arrives after the fragment has left its activity is dropped, since
            // getString and getActivity would fail then.
            if (isAdded()) {
                Map<String, String> lssmap = JsonUtils.jsonToMap(paramMap.get("model").toString());
                Log.d("lyyo", "modelMap: " + lssmap);
                // A model that does not parse as a map is treated as an empty list, which leads to
                // the no-data branch. A missing "model" key throws and ends in the catch.
                if (lssmap == null) {
                    lssmap = new HashMap<String, String>();
                    lssmap.put("list", "");
                }

                List<ReimbursementCheckBean> qjbeangger = JsonUtils.fromJson(lssmap.get("list").toString(), new TypeToken<List<ReimbursementCheckBean>>() {
                });

                if (qjbeangger != null && qjbeangger.size() != 0) {


                    // A full reload takes the page as the whole list.
                    if (loadMode == 0 || loadMode == 2) {
                        orderList = qjbeangger;
                    } else if (loadMode == 1) {
                        if (orderList != null) {
                            orderList.addAll(orderList.size(), qjbeangger);
                            // A page shorter than 10 means the server has no more rows, so loading
                            // stops and the user is told there is no more.
                            if (qjbeangger.size() < 10) {
                                refreshLayout.setLoading(false);
                                showToast(getString(R.string.notdatemore));
                            }
                        }
                    }

                    // A new adapter is set on every non-empty result. Setting an adapter resets
                    // the scroll position, which is why the append case restores it below.
                    if (orderList != null && orderList.size() != 0) {
                        adapter = new ReimbursementCheckAdapter(getActivity(), orderList);
                        listView.setAdapter(adapter);
                    }


                    if (loadMode == 0 || loadMode == 2) {
                        adapter.notifyDataSetChanged();
                        //完成刷新，停止刷新动画
                        refreshLayout.setRefreshing(false);
                    } else if (loadMode == 1) {
                        refreshLayout.setLoading(false);
                        adapter.notifyDataSetChanged();
                        // Scrolls to the first appended row. For example, 10 old rows plus 4 new
                        // rows give size 14, so selection 10 is the first new one.
                        listView.setSelection(orderList.size() - qjbeangger.size());
                    }
                } else {
                    // 没有数据：加载更多时提示没有更多，刷新时显示空视图
                    if (loadMode == 1 || loadMode == 2) {
                        refreshLayout.setLoading(false);
                        refreshLayout.setRefreshing(false);
                        if (loadMode == 1) {
                            // Undoes the step taken in onLoad, so the offset again points just
                            // past the rows already shown.
                            offset -= 10;
                            showToast(getString(R.string.notdatemore));
                        }
                        if (loadMode == 2) {
                            emptyView.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // Covers loadMode 0 and -1, where no spinner state needs resetting.
                        emptyView.setVisibility(View.VISIBLE);
                    }
                }
            }
        } catch (Exception e) {
            // Any parse or view error stops both spinners and, for a load-more, takes back the
            // page step before the error toast.
            e.printStackTrace();
            refreshLayout.setRefreshing(false);
            refreshLayout.setLoading(false);
            if (loadMode == 1) {
                offset -= 10;
            }
            showToast(getString(R.string.system_error));
        }

        if (orderList != null) {
            Log.e("ReimbursementDoingOrder", "postFormComplete tempItems.size(): " + orderList.size());
        }
    }


    //初始化View
    private void initViews(View view) {

        // Looks up the list, status and search views. It also reads applyUserId and attaches the
        // search listeners; the status filter views are looked up at the end.
        orderStatusLayout = (LinearLayout) view.findViewById(R.id.ll_order_status);
        chooseStatusLayout = (RelativeLayout) view.findViewById(R.id.rl_choose_order_status);
        chooseStatusText = (TextView) view.findViewById(R.id.tv_choose_order_status);
        refreshLayout = (RefreshLayout) view.findViewById(R.id.swipe_check_container);
        refreshLayout.setColorSchemeResources(R.color.color_bule2, R.color.color_bule, R.color.color_bule2, R.color.color_bule3);

        listView = (ExtendedListView) view.findViewById(R.id.elv_check);

        emptyView = (LinearLayout) view.findViewById(R.id.empty_view);
        errorLayout = (LinearLayout) (view.findViewById(R.id.linearLayout3));
        reloadButton = (Button) (view.findViewById(R.id.loadagainnet));

        // Read once per view creation; later requests reuse this value.
        applyUserId = CommonUtils.getPreferences(getActivity(), "user_info_car").getString("applyUserId", "");


        LinearLayout searchLayout = (LinearLayout) view.findViewById(com.obvoto.careasy.baselib.R.id.ll_search);
        searchLayout.setVisibility(View.VISIBLE);
        searchInput = (AutoCompleteTextView) view.findViewById(com.obvoto.careasy.baselib.R.id.query);
        searchInput.setHint(com.obvoto.careasy.baselib.R.string.diaodu_search_hint);
        searchClearButton = (ImageButton) view.findViewById(com.obvoto.careasy.baselib.R.id.search_clear);
        Button searchGoButton = (Button) view.findViewById(com.obvoto.careasy.baselib.R.id.search);
        searchClearButton.setOnClickListener(this);
        searchGoButton.setOnClickListener(this);
        searchGoButton.setBackgroundResource(com.obvoto.careasy.baselib.R.drawable.car_easy_warning_startnow);
        // The search button is hidden, so a search starts from the keyboard's search action or a
        // picked suggestion.
        searchGoButton.setVisibility(View.GONE);
        searchInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {


            }

            @Override
            public void afterTextChanged(Editable s) {


                // Typing does nothing until a search is submitted. Only an emptied field (or the
                // literal "null") clears the keyword and reloads the unfiltered list.
                if (!TextUtils.isEmpty(s.toString()) && !"null".equals(s.toString())) {
                } else {
                    searchKeyword = "";

                    onRefresh();
                }

            }
        });
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Consumes only the keyboard's search action; other actions fall through to
                // default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    performSearch();
                    return true;
                }
                return false;
            }
        });

        CommonUtils.initEditText(getActivity(), searchInput);


        filterLayout = (LinearLayout) view.findViewById(R.id.ll_filter);
        filterLayout.setVisibility(View.VISIBLE);
        statusFilterLayout = (LinearLayout) view.findViewById(R.id.order_status_ll);
        statusText = (TextView) view.findViewById(R.id.order_status_tv);

    }


    /**
     * Only the clear button is handled here; it empties the field and keyword and then reloads
     * from offset 0.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.search_clear) {
            searchInput.setText("");
            searchKeyword = "";
            onRefresh();
        }
    }

    /**
     * 切换空视图与列表的显示
     *
     * @param viewStatus true为空,false为不空
     */
    private void setLoadingState(boolean viewStatus) {
        // true shows only the empty view; false shows the list and its refresh layout and hides
        // the empty view.
        emptyView.setVisibility(viewStatus ? View.VISIBLE : View.GONE);
        listView.setVisibility(viewStatus ? View.GONE : View.VISIBLE);
        refreshLayout.setVisibility(viewStatus ? View.GONE : View.VISIBLE);
    }

    /**
     * An empty trimmed keyword shows a toast and sends no request. Otherwise the keyword is saved
     * to history and the list reloads from offset 0 with the keyword sent as applySn.
     */
    private void performSearch() {
        searchKeyword = searchInput.getText().toString().trim();
        if (TextUtils.isEmpty(searchKeyword)) {
            showToast(getString(com.obvoto.careasy.baselib.R.string.diaodu_search_dingdan_key_is_null));
            return;
        }
        offset = 0;

        saveSearchHistory();

        if (orderList != null) {
            orderList.clear();
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
            adapter.notifyDataSetInvalidated();
        }


        onRefresh();
    }

    /**
     * Appends the trimmed keyword plus a comma to the stored string, unless it already appears as
     * a whole entry. Because String.split drops the trailing empty piece, the dropdown does not
     * show an empty entry for the last comma.
     */
    private void saveSearchHistory() {
        String saveData = searchInput.getText().toString().trim();
        String specialKey = historyPrefs.getString("historykey", "");
        StringBuilder saveString = new StringBuilder(specialKey);
        // Example: with "A12,B7," stored, "B7" is skipped because ",A12,B7," contains ",B7,". "C3"
        // is stored as "A12,B7,C3," and the suggestions are rebuilt. A keyword that contains a
        // comma is split into several suggestions.
        if (!TextUtils.isEmpty(saveData)) {
            saveString.append(saveData).append(",");
            // This is a whole-entry check, so a keyword that is the tail of a saved one is not a
            // duplicate. For example, "12" is saved even once "A12," is present.
            if (!("," + specialKey).contains("," + saveData + ",")) {
                SharedPreferences.Editor editor = historyPrefs.edit();
                editor.putString("historykey", saveString.toString());
                editor.apply();
                showSearchHistory(saveString.toString());
            }
        }
    }


}
