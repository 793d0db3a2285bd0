/*
 * Shows a paged list of in-progress customer orders loaded from the server, with keyword search, a
 * status filter popup, a three-state creation-time sort and order cancellation. Every action that
 * changes the query ends in onRefresh. These are search, a filter pick, a sort click,
 * pull-to-refresh, a cancel event and a tap on the empty or no-network view. onRefresh clears the
 * list, resets offset to 0 and calls loadOrders, while scrolling to the bottom calls onLoad, which
 * moves offset forward by 10. loadOrders sends the shared fields orderStatus, searchKeyword,
 * offset and sortOrder, and onRequestComplete uses loadMode to decide whether the results replace
 * or extend orders, which the adapter displays. Search keywords are kept in SharedPreferences and
 * fill the search box's dropdown.
 */
package com.obvoto.careasy.customorder.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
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
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.base.BaseFragment;
import com.obvoto.careasy.baselib.base.baseadapter.adapter.SelectableTitleAdapter;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask;
import com.obvoto.careasy.baselib.library.utils.NetworkUtil2;
import com.obvoto.careasy.baselib.library.utils.SoftKeyboardWatcher;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.view.ExtendedListView;
import com.obvoto.careasy.baselib.view.RefreshLayout;
import com.obvoto.careasy.baselib.view.ShadowLinearLayout;
import com.obvoto.careasy.customorder.adapter.CustomOrderAdapter;
import com.obvoto.careasy.customorder.api.OrderApiUrls;
import com.obvoto.careasy.customorder.bean.CustomOrderBean;
import com.obvoto.careasy.customorder.bean.CustomOrderCancleEvent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Serves as its own click, pull-to-refresh, bottom-load and HTTP-result listener, so one onClick
 * handles several views and one onRequestComplete handles every list response.
 */
public class CustomDoingOrderFragment extends BaseFragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, HttpRequestTask.RequestCallback, RefreshLayout.OnLoadListener {

    //刷新控件
    private RefreshLayout refreshLayout;

    //内嵌ListView
    private ExtendedListView listView;

    //空布局
    private LinearLayout emptyView;
    //网络异常
    private LinearLayout noNetworkView;

    //搜索框
    private AutoCompleteTextView searchInput;
    //搜索内容清理button
    private ImageButton searchClearButton;

    //按创建时间排序
    private String searchKeyword = "";
    /**
     * An empty sort value means loadOrders sends no dateCreatedSort parameter.
     */
    private final String noSort = "";
    private final String ascSort = "ASC";
    private final String descSort = "DESC";
    private String sortOrder = noSort;
    /**
     * Starts at -1 so the first sort click brings it to 0, which selects ascending order.
     */
    private int sortClickCount = -1;

    //order filter部分，设置标题和显示
    private LinearLayout filterLayout;
    private LinearLayout orderStatusLayout;
    private TextView orderStatusText;
    private LinearLayout rankApplyTimeLayout;
    private ImageView rankTimeImage;

    /**
     * Built once in initFilterPopup and only shown or dismissed after that.
     */
    private PopupWindow filterPopup;

    /**
     * The "historykey" entry holds keywords, each followed by a comma, with the newest at the end.
     */
    private SharedPreferences searchHistoryPrefs;


    //状态
    private String orderStatus = "DOING";

    //加载方式：1为加载更多，2为刷新
    private int loadMode = -1;
    //分页从0开始，每次加10
    private int offset = 0;

    /**
     * The adapter is given this same list, so it is cleared and refilled in place and followed by
     * notifyDataSetChanged, never replaced.
     */
    private List<CustomOrderBean> orders = new ArrayList<>();

    private CustomOrderAdapter adapter;
    /**
     * Kept in a field so onDestroy can dismiss a dialog that is still open.
     */
    private Dialog cancelDialog;
    //执行列表获取后的callback
    private FilterDataListener filterListener;

    /**
     * Receives the raw string forms of the filter data carried by each successful list response.
     */
    public interface FilterDataListener {
        public void onFilterDataLoaded2(String orderStatusMap, String orderTypeList, String businessTypeList);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registered here unless already registered, and unregistered in onDestroy; onCreateView
        // may run again for the same instance.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // initViews must run before the other setup steps because they use the views it finds.
        // onRefresh runs last because it needs refreshLayout and the adapter.
        View view = inflater.inflate(R.layout.customorder_doing_order_fragment, container, false);
        initViews(view);
        bindListeners();
        initFilterPopup();
        initAdapter();
        onRefresh();

        return view;
        
    }


    /**
     * Runs on the main thread whenever a CustomOrderCancleEvent is posted, and reloads the list
     * from page 0.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(final CustomOrderCancleEvent event) {
        if (null != event) {
            onRefresh();
        }
    }

    private void initAdapter() {
        Activity mainActivity = getActivity();
        // Reads the same preferences file that saveSearchHistory writes, so keywords from earlier
        // searches show up in the dropdown.
        searchHistoryPrefs = mainActivity.getSharedPreferences("key_search_history.xml", Context.MODE_PRIVATE);
        String keyword = searchHistoryPrefs.getString("historykey", "");

        //keyword是removedKeywords内容
        setupSearchHistory(keyword);


        // Rows receive itemClickListener for their buttons. The click handler reads the row
        // position from the clicked view's tag.
        adapter = new CustomOrderAdapter(getActivity(), itemClickListener, orders, this);

        listView.setAdapter(adapter);
    }

    private void setupSearchHistory(String keyword) {
        // The saved string ends in a comma, and String.split drops trailing empty strings, so
        // "ab,cd," gives the two entries "ab" and "cd".
        String[] removedKeywords = keyword.split(",");

        ArrayAdapter<String> localAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_dropdown_item_1line, removedKeywords);
        // Only the last 10 saved keywords are offered. New keywords are added at the end, so
        // these are the newest ones.
        if (removedKeywords.length > 10) {

            String[] wantedRemovedKeywords = new String[10];//只显示最近10个搜索历史
            // Copies the tail of the array. With 15 keywords it copies indices 5 to 14 into
            // positions 0 to 9.
            System.arraycopy(removedKeywords, removedKeywords.length - 10, wantedRemovedKeywords, 0, 10);
            localAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_dropdown_item_1line, wantedRemovedKeywords);
        }
        searchInput.setAdapter(localAdapter);
        // Picking a dropdown entry first fills the box, then search() reads the box text and runs
        // the query.
        searchInput.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                search();
            }
        });
    }

    private void bindListeners() {
        //滑动监听
        refreshLayout.setOnRefreshListener(this);
        //底部加载
        refreshLayout.setOnLoadListener(this);
        rankApplyTimeLayout.setOnClickListener(this);
        emptyView.setOnClickListener(this);
        noNetworkView.setOnClickListener(this);
    }

    //更新排序，三种状态一种图片图标
    private void updateSortOrder() {
        // Each sort click steps through a cycle of three. Counts 0, 1 and 2 give ASC, none and
        // DESC, and count 3 gives ASC again because 3 % 3 is 0.
        switch (sortClickCount % 3) {
            case 0:
                sortOrder = ascSort;
                break;
            case 1:
                sortOrder = noSort;
                break;
            case 2:
                sortOrder = descSort;
                break;
            default:
                sortOrder = noSort;
        }
    }

    View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag must hold the row's position in orders as an Integer, because the cast
            // unboxes it.
            int position = (int) v.getTag();//获取listview的position
            final CustomOrderBean bean = orders.get(position);
            int viewId = v.getId();
            // Only the cancel button of a row is handled here, and other tagged views do nothing.
            if (viewId == R.id.bt_cancle) {
                //取消
                showCancelDialog(bean);
            }
        }
    };

    private void showCancelDialog(final CustomOrderBean bean) {

        View view = View.inflate(getActivity(), R.layout.car_easy_title_comon_dailog, null);
        cancelDialog = CommonUtils.showDialog(getActivity(), view, 1.0f, Float.parseFloat("0.5"));
        TextView titleContent = (TextView) view.findViewById(R.id.tv_title);
        titleContent.setVisibility(View.VISIBLE);
        titleContent.setText(getActivity().getResources().getString(R.string.cancle_order));
        TextView tv_content = (TextView) view.findViewById(R.id.tv_content);
        Button btnCancel = (Button) view.findViewById(R.id.bt_cancle);
        Button btnSure = (Button) view.findViewById(R.id.bt_sure);

        tv_content.setText(R.string.customorder_cancle_message);

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelDialog.dismiss();
            }
        });

        // Confirming closes the dialog before the cancel request starts. The list reloads only if
        // the server reports success.
        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelDialog.dismiss();
                cancelOrder(bean);
            }
        });
    }

    /**
     * 取消订单
     */
    private void cancelOrder(CustomOrderBean bean) {
        String id = bean.getOrderId();
        // An order without an id sends no request and shows nothing.
        if (JsonUtils.isEmpty(id)) {
            return;
        }
        Map<String, String> param = new HashMap<>(1);
        param.put("orderId", bean.getOrderId());
        HttpRequestTask uploadUtil = new HttpRequestTask(getActivity(), null);
        uploadUtil.setRequestMode(0);
        uploadUtil.setCallback(new HttpRequestTask.RequestCallback() {
            @Override
            public void onRequestComplete(Map<String, Object> resultMap, Map<String, String> erroMap) {
                try {
                    // The server's answer sits as a JSON string under "model", and its own
                    // "result" and "message" fields decide the outcome.
                    Map<String, Object> jsonObjectTemp = JsonUtils.toMap(resultMap.get("model").toString());
                    String resultCode = (String) jsonObjectTemp.get("result");
                    String returnMes = (String) jsonObjectTemp.get("message");
                    if ("success".equals(resultCode)) {
                        //成功刷新
                        onRefresh();
                    }
                    // The server message is shown on success and failure alike. A parse error
                    // shows the generic system error instead.
                    showToast(StringDisplayUtil.nullToEmpty(returnMes));
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast(getString(R.string.system_error));
                }
            }
        });
        uploadUtil.execute(OrderApiUrls.cancelOrderUrl, param);
    }

    private void initViews(View v) {
        //刷新控件设置
        refreshLayout = (RefreshLayout) v.findViewById(R.id.swipe_check_container);
        //设置进度条颜色
        refreshLayout.setColorSchemeResources(R.color.color_bule2, R.color.color_bule,
                R.color.color_bule2, R.color.color_bule3);

        listView = (ExtendedListView) v.findViewById(R.id.elv_check);
        emptyView = (LinearLayout) v.findViewById(R.id.empty_view);
        noNetworkView = (LinearLayout) v.findViewById(R.id.no_network_view);

        searchInput = (AutoCompleteTextView) v.findViewById(R.id.query);
        searchInput.setHint(R.string.customorder_input_search);

        LinearLayout searchLayout = (LinearLayout) v.findViewById(R.id.ll_search);
        searchLayout.setVisibility(View.VISIBLE);
        searchClearButton = (ImageButton) v.findViewById(R.id.search_clear);
        Button button = v.findViewById(R.id.search);
        searchClearButton.setOnClickListener(this);
        button.setOnClickListener(this);
        button.setBackgroundResource(R.drawable.car_easy_warning_startnow);
        //先隐藏搜索buttons
        button.setVisibility(View.GONE);

        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Emptying the box, by hand or through the clear button's setText(""), drops the
                // keyword and reloads the unfiltered list.
                if (TextUtils.isEmpty(s.toString())) {
                    searchKeyword = "";
                    onRefresh();
                }
            }
        });

        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Consumes only the search action. Returning false for other actions leaves them
                // to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search();
                    return true;
                }

                return false;
            }
        });

        SoftKeyboardWatcher.watch(getActivity(), new SoftKeyboardWatcher.KeyboardListener() {
            @Override
            public void onKeyboardShown(int keyboardSize) {
            }

            @Override
            public void onKeyboardHidden(int lastKeyboardSize) {
                // Dropping focus when the keyboard hides stops the box from reopening the keyboard
                // or its dropdown unasked.
                searchInput.clearFocus(); // 键盘消失的情况下，让EditText失去焦点
            }
        });

        //filter部分
        filterLayout = (LinearLayout) v.findViewById(R.id.ll_filter);
        filterLayout.setVisibility(View.VISIBLE);

        orderStatusLayout = (LinearLayout) v.findViewById(R.id.order_status_ll);
        orderStatusText = (TextView) v.findViewById(R.id.order_status_tv);
        orderStatusLayout.setVisibility(View.VISIBLE);

        rankApplyTimeLayout = (LinearLayout) v.findViewById(R.id.rank_apply_time_ll);
        rankTimeImage = (ImageView) v.findViewById(R.id.rank_apply_time_image);

    }

    private void search() {
        // The trimmed text becomes the query keyword, and an empty keyword shows a toast and stops
        // without loading.
        searchKeyword = searchInput.getText().toString().trim();
        if (TextUtils.isEmpty(searchKeyword)) {
            showToast(getString(R.string.diaodu_search_dingdan_key_is_null));
            return;
        }
        // Resets paging before the history is saved and the list is cleared. onRefresh repeats the
        // reset.
        offset = 0;
        saveSearchHistory();
        //清空搜索前listview的adapter缓存
        if (orders != null) {
            orders.clear();
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
            adapter.notifyDataSetInvalidated();
        }


        onRefresh();
    }

    private void saveSearchHistory() {
        String newKeyword = searchInput.getText().toString().trim();
        String historyKeywords = searchHistoryPrefs.getString("historykey", "");
        StringBuilder record = new StringBuilder(historyKeywords);
        if (!TextUtils.isEmpty(newKeyword)) {
            // Each keyword is stored with a trailing comma, which the whole-entry check below
            // relies on.
            record = record.append(newKeyword).append(",");
            // A keyword already a whole entry of the history is not written again. "ab" is still
            // written when "cab," is stored.
            if (!("," + historyKeywords).contains("," + newKeyword + ",")) {
                SharedPreferences.Editor editor = searchHistoryPrefs.edit();
                editor.putString("historykey", record.toString());
                editor.apply();
            }
        }
    }

    private void initFilterPopup() {
        orderStatusLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (filterPopup != null) {
                    if (filterPopup.isShowing()) {
                        filterPopup.dismiss();
                    } else {
                        // The popup matches the filter bar's width, so it opens as a full-width
                        // dropdown beneath it.
                        filterPopup.setWidth(filterLayout.getMeasuredWidth());
                        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            Rect location = new Rect();
                            filterLayout.getGlobalVisibleRect(location);
                            // On Android N and later the height is the screen height minus the
                            // filter bar's bottom edge, for example 1920 - 400 = 1520 pixels, so
                            // the popup fills the space below the bar.
                            int height = filterLayout.getResources().getDisplayMetrics().heightPixels - location.bottom;
                            filterPopup.setHeight(height);
                            filterPopup.showAsDropDown(filterLayout);
                        } else {
                            filterPopup.showAsDropDown(filterLayout);
                        }
                    }
                }
            }
        });
        final String[] filterNames = getResources().getStringArray(R.array.customorder_doing_order_verify);
        ArrayList<String> titles = new ArrayList<String>(Arrays.asList(filterNames));
        // The label starts at the first entry, which matches the default orderStatus "DOING".
        orderStatusText.setText(filterNames[0]);

        LayoutInflater inflater = (LayoutInflater) getActivity()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View filterView = inflater.inflate(R.layout.car_easy_rent_pop_title, null);

        // Both sizes are MATCH_PARENT, and the true argument makes the popup focusable, so it
        // takes touches and the back key while shown.
        filterPopup = new PopupWindow(filterView, -1, -1, true);
        // 设置允许在外点击消失
        filterPopup.setOutsideTouchable(true);
        // A background drawable is set together with outside touch so that taps outside the popup
        // dismiss it.
        filterPopup.setBackgroundDrawable(new ColorDrawable());
        // 设置动画效果
        filterPopup.setAnimationStyle(R.style.PopupWindowAnimation);
        filterPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        ListView titleListView = (ListView) filterView.findViewById(R.id.lv_selector);
        ShadowLinearLayout ll_main = (ShadowLinearLayout) filterView.findViewById(R.id.ll_main);
        ll_main.setPadding(0, 0, 0, 0);

        final SelectableTitleAdapter titleAdapter = new SelectableTitleAdapter(getActivity(), titles);
        titleListView.setAdapter(titleAdapter);

        titleListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                titleAdapter.setSelectedPosition(i);
                orderStatusText.setText(filterNames[i]);
                // Positions 0 to 3 map to the status values sent to the server, and any other
                // position keeps the previous status.
                if (i == 0) {
                    orderStatus = "DOING";
                } else if (i == 1) {
                    orderStatus = "NEWORDER";
                } else if (i == 2) {
                    orderStatus = "DISPACHED";
                } else if (i == 3) {
                    orderStatus = "SERVICING";
                }
                if (orders != null) {
                    orders.clear();
                }
                if (titleAdapter != null) {
                    titleAdapter.notifyDataSetChanged();
                }
                onRefresh();
                filterPopup.dismiss();
            }
        });

        // Tapping the popup's outer container, rather than a list row, closes it without changing
        // the filter.
        ll_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                filterPopup.dismiss();
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.rank_apply_time_ll) {
            // The count grows on every click, and updateSortOrder maps it onto the three-state
            // cycle before the list reloads.
            sortClickCount++;
            updateSortOrder();
            onRefresh();
        } else if (id == R.id.empty_view) {
            onRefresh();
        } else if (id == R.id.no_network_view) {
            onRefresh();
        } else if (id == R.id.search_clear) {
            searchInput.setText("");
        }
    }

    @Override
    public void onLoad() {
        loadMode = 1;
        // Moves to the next page of 10 before the request. From offset 20 the request asks for 30,
        // and a failure or empty page takes it back to 20.
        offset = offset + 10;
        loadOrders();
    }

    @Override
    public void onRefresh() {
        // Mode 2 tells onRequestComplete to replace the list, and mode 1 from onLoad tells it to
        // append.
        loadMode = 2;
        if (orders != null) {
            orders.clear();
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        offset = 0;
        //对刷新内容进行加载
        refreshLayout.post(new Thread(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
                loadOrders();
            }
        }));
    }

    /**
     * 操作中心订单表格请求URL
     */
    private void loadOrders() {
        if (NetworkUtil2.isNetworkAvailable(getActivity())) {
            // Brings back the list and refresh views that an earlier empty result hid.
            setEmptyVisible(false);
            emptyView.setVisibility(View.GONE);
            noNetworkView.setVisibility(View.GONE);

            Map<String, String> parms = new HashMap<>();
            parms.put("orderStatusApp", orderStatus);
            // The search keyword is sent as the order number query, and an empty keyword is sent
            // as well.
            parms.put("orderMobileSn", searchKeyword);
            parms.put("offset", offset + "");

            // The sort field is added only for ASC or DESC, so the neutral state leaves ordering
            // to the server.
            if (!TextUtils.isEmpty(sortOrder)) {
                parms.put("dateCreatedSort", sortOrder);
            }
            HttpRequestTask util = new HttpRequestTask(getActivity(), null);
            util.setRequestMode(2);
            util.setCallback(this);
            // The response comes back through onRequestComplete on this fragment.
            util.execute(OrderApiUrls.pageBusinessManagerOrderUrl, parms);
        } else {
            // Without network no request is made, so the spinner and footer are stopped here.
            noNetworkView.setVisibility(View.VISIBLE);
            stopLoading();
        }
    }

    private void stopLoading() {
        refreshLayout.setRefreshing(false);
        // Only a load-more undoes its offset step, so the next bottom load asks for the same page
        // again. A refresh already sits at 0.
        if (loadMode == 1) {
            refreshLayout.setLoading(false);
            offset = offset - 10;
        }
    }

    private void setEmptyVisible(boolean isEmpty) {
        // An empty result also hides refreshLayout, so pull-to-refresh is gone until a tap on
        // emptyView reloads.
        emptyView.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
        listView.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
        refreshLayout.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
    }

    private void updateSortIcon() {
        // The sort strings are final fields set from literals, so they are compile-time constants
        // and can serve as case labels.
        switch (sortOrder) {
            case ascSort:
                rankTimeImage.setImageResource(R.mipmap.car_easy_sx_conbo_icon_up);
                break;
            case noSort:
                rankTimeImage.setImageResource(R.mipmap.car_easy_sx_conbo_icon_normal);
                break;
            case descSort:
                rankTimeImage.setImageResource(R.mipmap.car_easy_sx_conbo_icon_down);
                break;
            default:
                rankTimeImage.setImageResource(R.mipmap.car_easy_sx_conbo_icon_normal);
        }
    }

    @Override
    public void onRequestComplete(Map<String, Object> resultMap, Map<String, String> erroMap) {
        try {
            // Skips all handling once the fragment has left its activity, because the views and
            // getString need it attached.
            if (isAdded()) {//检查当前fragment是否已经被加入Activity
                String flag = (String) resultMap.get("result");
                // Only an exact "success" flag is parsed as list data; any other flag, including
                // null, takes the failure branch.
                if ("success".equals(flag)) {
                    // The list data is a JSON string under "model". A null parse result is
                    // replaced by a map with an empty "list".
                    Map<String, Object> resultModel = JsonUtils.toMap(resultMap.get("model").toString());
                    if (resultModel == null) {
                        resultModel = new HashMap<>();
                        resultModel.put("list", "");
                    }
                    String list = resultModel.get("list").toString();
                    // Every key read here must be present, because toString on a missing value
                    // throws and the catch below handles it as a system error.
                    String scopeList = resultModel.get("scopeList").toString();
                    String orderTypeList = resultModel.get("typeList").toString();
                    String orderStatusMap = resultModel.get("orderStatusMap").toString();
                    if (filterListener != null) {
                        // Arguments go in the order status map, scope list, type list, which
                        // differs from the listener's parameter names.
                        filterListener.onFilterDataLoaded2(orderStatusMap, scopeList, orderTypeList);
                    }

                    List<CustomOrderBean> tempList = JsonUtils.fromJson(list, new TypeToken<List<CustomOrderBean>>() {
                    });

                    refreshLayout.setRefreshing(false);
                    // An empty page clears the list on refresh. On load-more it takes offset back
                    // by 10, for example 30 to 20, and shows a no-data toast.
                    if (tempList == null || tempList.size() == 0) {
                        if (loadMode == 2) {
                            if (orders != null) {
                                orders.clear();
                            }
                        } else {
                            offset = offset - 10;
                            showToast(getString(R.string.no_data));
                        }

                    } else {
                        if (loadMode == 2) {
                            orders.clear();
                            orders.addAll(tempList);
                        } else if (loadMode == 1) {
                            orders.addAll(tempList);
                        }
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                    }
                    // Runs after both branches, so an empty list after any successful response
                    // switches to the empty view.
                    if (orders == null || orders.size() == 0) {
                        setEmptyVisible(true);
                    }
                    if (loadMode == 2) {
                        refreshLayout.setRefreshing(false);
                    }
                    if (loadMode == 1) {
                        // The loading footer is cleared here on success; failure paths clear it in
                        // stopLoading.
                        refreshLayout.setLoading(false);
                    }
                    // The icon changes only after a successful load, so it shows the sort order
                    // the current list was fetched with.
                    updateSortIcon();
                } else {
                    // A failure flag undoes the load-more offset step and shows the server's
                    // message.
                    stopLoading();
                    showToast((String) resultMap.get("message"));
                }
            }
        } catch (Exception e) {
            // Any parse or cast error is treated like a failed request, stopping both indicators
            // and undoing the load-more offset step.
            stopLoading();
            showToast(getString(R.string.system_error));
        }
    }

    /**
     * Only one listener is kept, and a later call replaces the earlier one.
     */
    public void setFilterListener(FilterDataListener filterListener) {
        this.filterListener = filterListener;
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreateView, so cancel events stop reaching this fragment
        // once it is destroyed.
        EventBus.getDefault().unregister(this);
        if (cancelDialog != null) {
            cancelDialog.dismiss();
            cancelDialog = null;
        }
    }
}
