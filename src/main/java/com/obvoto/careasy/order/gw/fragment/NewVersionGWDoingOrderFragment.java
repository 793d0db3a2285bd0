/*
 * Shows ongoing orders from one list endpoint in a paged list, with pull-to-refresh, load-more, a
 * status filter, an order-type filter and a keyword search backed by a saved history. The root
 * view is inflated once in onCreate and handed back by every onCreateView. Filter picks, searches,
 * clears and event-bus events all go through onRefresh, which resets the offset and calls
 * loadOrders. loadOrders tags each request with a serial number, so only the newest reply reaches
 * onRequestComplete. That reply either replaces the rows or appends them, depending on loadMode (2
 * for refresh, 1 for load-more).
 */
package com.obvoto.careasy.order.gw.fragment;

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
import com.obvoto.careasy.baselib.base.maintab.common.bean.CancleOrderEvent;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.bean.CancleOrderSuccessEvent;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.bean.ModifyCancleOrderFinishEvent;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.bean.ModifyOrderFinishEvent;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.bean.MyOrderBean;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.NetworkUtil2;
import com.obvoto.careasy.baselib.view.ExtendedListView;
import com.obvoto.careasy.baselib.view.RefreshLayout;
import com.obvoto.careasy.baselib.view.ShadowLinearLayout;
import com.obvoto.careasy.order.gw.adapter.MyOrderAdapter;
import com.obvoto.careasy.order.gw.bean.GreenTravelCancleUseCarEvent;
import com.obvoto.careasy.order.gw.bean.GreenTravelReturnCarEvent;
import com.obvoto.careasy.order.gw.bean.GreenTravelStartUserCarEvent;
import com.obvoto.careasy.order.gw.bean.SelfDriverCancleDispatchFinishEvent;
import com.obvoto.careasy.order.gw.bean.SelfDriverEndCarFinishEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;

/**
 * The class's own RequestCallback method is never handed to the request directly; loadOrders wraps
 * it so that replies from older requests are dropped.
 */
public class NewVersionGWDoingOrderFragment extends BaseFragment implements View.OnClickListener,
        SwipeRefreshLayout.OnRefreshListener, HttpRequestTask2.RequestCallback, RefreshLayout.OnLoadListener {


    /**
     * 可滑动的容器
     */
    private RefreshLayout refreshLayout;

    /**
     * 可布局 listview
     */
    private ExtendedListView listView;
    /**
     * Shown by showEmptyState when a load fails or leaves no rows; tapping it reloads from the
     * first page.
     */
    private LinearLayout emptyView;

    /**
     * 网络异常布局
     */
    private LinearLayout noNetworkLayout;
    /**
     * Shown and hidden together with emptyView by showEmptyState.
     */
    private Button reloadButton;

    /**
     * listview的header
     */
    private View headerView;

    /**
     * Hidden in bindViews; the status and type filter bar in filterLayout is used instead.
     */
    private LinearLayout orderStatusLayout;  // 此处隐藏

    /**
     * Inflated with no parent so that onCreateView can return the same instance each time the view
     * is recreated.
     */
    private View rootView;

    /**
     * 当前的网络状态
     */
    private boolean networkAvailable;

    private RelativeLayout chooseStatusLayout;

    /**
     * 存放当前所有的订单信息
     */
    private List<MyOrderBean> orders;

    /**
     * 默认装载模式
     */
    private int loadMode = -1;

    /**
     * 数据查询的偏移量，查询的起始页
     */
    private int offset;
    /**
     * Raised by one for each request sent. A reply carrying an older number is ignored, so a slow
     * reply for a previous filter cannot overwrite the rows of a newer one.
     */
    private int requestSerial;

    /**
     * Wraps the orders list itself, so clearing or filling orders shows on screen after
     * notifyDataSetChanged.
     */
    private MyOrderAdapter adapter;

    /**
     * 订单状态 筛选弹出窗
     */
    private PopupWindow orderStatusPopup;
    /**
     * Labels from a string array; the item click handler maps each label's position to a status
     * code, so the array order must match that mapping.
     */
    private String[] orderStatusNames;
    /**
     * Sent as orderStatusApp; "DOING" is the code for position 0, the label shown first.
     */
    private String orderStatus = "DOING";

    /**
     * 订单关键字搜索
     */
    private AutoCompleteTextView searchInput;
    private ImageButton clearButton;
    /**
     * The key "historykey" holds all saved terms joined as "term," entries, for example "a,b,".
     */
    private SharedPreferences searchHistoryPrefs;
    /**
     * Sent as applySn only when non-empty. performSearch sets it; the clear button or an emptied
     * input resets it.
     */
    private String searchKeyword = "";

    private LinearLayout statusFilterLayout;  // 订单状态筛选布局
    private TextView orderStatusText; // 订单状态文本

    // 订单类型筛选组件
    private LinearLayout filterLayout;
    private LinearLayout orderTypeLayout;
    private TextView orderTypeText;
    private PopupWindow orderTypePopup;
    /**
     * An empty string, set by type position 0, is still sent as the orderEntry parameter.
     */
    private String orderEntry = "";


    /**
     * Order matters: bindViews must come first because the later steps use the views it finds.
     * initList ends with onRefresh, so the first request is sent during onCreate, before
     * bindListeners runs.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is inflated with a null parent, and onCreateView attaches it to whatever
        // container it is given.
        rootView = getActivity().getLayoutInflater().inflate(R.layout.car_easy_main_gongwu_order_doing, null);
        // Registered here and again in onCreateView after the view is recreated, since it is
        // unregistered in onDestroyView.
        EventBus.getDefault().register(this);

        bindViews(rootView);

        loadSearchHistory();

        initStatusFilter();

        initList();
        bindListeners();
    }


    /**
     * 搜索历史数据
     */
    private void loadSearchHistory() {
        // saveSearchHistory writes to this same preferences object, so both methods share the one
        // "historykey" entry.
        searchHistoryPrefs = getActivity().getSharedPreferences("key_search_history.xml", Context.MODE_PRIVATE);
        String history = searchHistoryPrefs.getString("historykey", "");
        showSearchHistory(history);
    }

    /**
     * 展示搜索历史
     *
     * @param history
     */
    private void showSearchHistory(String history) {

        // Entries are in insertion order, oldest first, so cutting to 10 keeps the 10 newest. For
        // example, 12 saved terms show terms 3 to 12.
        String[] histroyAry = history.split(",");
        // split drops trailing empty strings, so a stored "a,b," gives two entries. An empty
        // history gives a single empty entry.
        ArrayAdapter<String> arrayadapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_dropdown_item_1line, histroyAry);
        if (histroyAry.length > 10) {
            String[] new_names = new String[10];
            System.arraycopy(histroyAry, histroyAry.length - 10, new_names, 0, 10);
            arrayadapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_dropdown_item_1line, new_names);
        }

        // This is called only from loadSearchHistory, so terms saved later appear in the dropdown
        // only after the fragment is created again.
        searchInput.setAdapter(arrayadapter);
        // When a suggestion is picked, the field already holds its text, and performSearch reads
        // that text.
        searchInput.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                performSearch();
            }
        });


    }

    /**
     * 初始化筛选结果
     */
    private void initStatusFilter() {

        statusFilterLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                togglePopup(orderStatusPopup);
            }
        });

        // Index i of these labels corresponds to the status code chosen for position i below.
        orderStatusNames = getResources().getStringArray(R.array.gongwu_order_status_doing_list);
        List<String> selectList = new ArrayList<>();
        for (String status : orderStatusNames) {
            selectList.add(status);
        }
        // Matches the default orderStatus of "DOING".
        orderStatusText.setText(orderStatusNames[0]);
        View selectContent = ((LayoutInflater) getActivity().getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.car_easy_rent_pop_title, null);
        // The popup is focusable and sized to match its parent. togglePopup resets its width, and
        // its height on newer platforms, each time it is shown.
        orderStatusPopup = new PopupWindow(selectContent, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        // A background drawable is needed for setOutsideTouchable to dismiss the window on older
        // platform versions.
        orderStatusPopup.setBackgroundDrawable(new ColorDrawable());
        // 设置点击窗口外边窗口消失
        orderStatusPopup.setOutsideTouchable(true);
        // 设置弹出窗体动画效果
        orderStatusPopup.setAnimationStyle(R.style.PopupWindowAnimation);
        orderStatusPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        ListView selectorListView = (ListView) selectContent.findViewById(R.id.lv_selector);
        final ShadowLinearLayout shadowLinearLayout = (ShadowLinearLayout) selectContent.findViewById(R.id.ll_main);
        // The shadow layout fills the popup, so a tap anywhere outside the list lands on it and
        // closes the popup.
        shadowLinearLayout.setPadding(0, 0, 0, 0);
        // This local adapter hides the field of the same name, which is why the fragment's list
        // adapter is reached through NewVersionGWDoingOrderFragment.this below.
        final SelectableTitleAdapter adapter = new SelectableTitleAdapter(getActivity(), selectList);
        selectorListView.setAdapter(adapter);
        selectorListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                adapter.setSelectedPosition(position);
                orderStatusText.setText(orderStatusNames[position]);
                // A position past 6 changes the label but keeps the previous status code.
                if (position == 0) {
                    orderStatus = "DOING";
                } else if (position == 1) {
                    orderStatus = "CHECKING";
                } else if (position == 2) {
                    orderStatus = "BEDISPATCH";
                } else if (position == 3) {
                    orderStatus = "WAITSELECT";
                } else if (position == 4) {
                    orderStatus = "DISPATCHED";
                } else if (position == 5) {
                    orderStatus = "SELECTED";
                } else if (position == 6) {
                    orderStatus = "SERVICING";
                }

                // Clears the old rows right away, so results for the previous status are not shown
                // while the new request is running.
                if (orders != null) {
                    orders.clear();
                }

                if (NewVersionGWDoingOrderFragment.this.adapter != null) {
                    NewVersionGWDoingOrderFragment.this.adapter.notifyDataSetChanged();
                }

                // onRefresh resets the offset to 0 and sends the request with the new status code.
                onRefresh();
                orderStatusPopup.dismiss();
            }
        });
        shadowLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                orderStatusPopup.dismiss();
            }
        });

        // Called once, after the status popup is set up; both popups drop down from filterLayout.
        initOrderTypeFilter();
    }

    /**
     * Shows the popup below filterLayout at the bar's width. On API 24 and later the height is set
     * to the space below the bar; for example, a screen height of 1920 with the bar ending at 400
     * gives 1520. On older versions the popup keeps its MATCH_PARENT height.
     */
    private void togglePopup(PopupWindow popupWindow) {
        if (popupWindow != null) {
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
            } else {
                popupWindow.setWidth(filterLayout.getMeasuredWidth());

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    Rect visibleFrame = new Rect();
                    // 获取控件可视区域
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

    // 订单类型筛选的选项
    private void initOrderTypeFilter() {
        orderTypeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                togglePopup(orderTypePopup); // 开启下拉框
            }
        });

        // The twelve labels, positions 0 to 11, map to the entry codes chosen in the click
        // handler.
        String[] orderTypeNames = getResources().getStringArray(R.array.gongwu_order_type_doing_list);
        List<String> selectList = new ArrayList<>();
        for (String status : orderTypeNames) {
            selectList.add(status);
        }
        View selectContent = ((LayoutInflater) getActivity().getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.car_easy_rent_pop_title, null);
        orderTypePopup = new PopupWindow(selectContent, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        orderTypePopup.setBackgroundDrawable(new ColorDrawable());
        // 设置点击窗口外边窗口消失
        orderTypePopup.setOutsideTouchable(true);
        // 设置弹出窗体动画效果
        orderTypePopup.setAnimationStyle(R.style.PopupWindowAnimation);
        orderTypePopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        ListView selectorListView = (ListView) selectContent.findViewById(R.id.lv_selector);
        final ShadowLinearLayout shadowLinearLayout = (ShadowLinearLayout) selectContent.findViewById(R.id.ll_main);
        shadowLinearLayout.setPadding(0, 0, 0, 0);
        final SelectableTitleAdapter adapter = new SelectableTitleAdapter(getActivity(), selectList);
        selectorListView.setAdapter(adapter);
        selectorListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                adapter.setSelectedPosition(position); // 改变样式
                orderTypeText.setText(orderTypeNames[position]); // 改变显示内容
                // Position 0 clears the type filter. A position past 11 changes the label but
                // keeps the previous code.
                if (position == 0) {
                    orderEntry = "";
                } else if (position == 1) {
                    orderEntry = "FILL_ORDER";
                } else if (position == 2) {
                    orderEntry = "OUT_FILL_ORDER";
                } else if (position == 3) {
                    orderEntry = "DIRECT_CAR";
                } else if (position == 4) {
                    orderEntry = "APPOINTMENT_ORDER";
                } else if (position == 5) {
                    orderEntry = "CHECK_IN_ORDER";
                } else if (position == 6) {
                    orderEntry = "ONEKEY_CAR";
                } else if (position == 7) {
                    orderEntry = "ONEKEY_SEND_CAR";
                } else if (position == 8) {
                    orderEntry = "ONEKEY_LAW_CAR";
                } else if (position == 9) {
                    orderEntry = "ONEKEY_PATROL_CAR";
                } else if (position == 10) {
                    orderEntry = "PROFESSION_CAR";
                } else if (position == 11) {
                    orderEntry = "GLOBAL_TRIP";
                }

                if (orders != null) {
                    orders.clear(); // 删除数据
                }

                if (NewVersionGWDoingOrderFragment.this.adapter != null) {
                    NewVersionGWDoingOrderFragment.this.adapter.notifyDataSetChanged();
                }

                onRefresh(); // 刷新数据
                orderTypePopup.dismiss(); // 销毁弹出框
            }
        });
        shadowLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                orderTypePopup.dismiss();
            }
        });
    }


    /**
     * Every subscriber method here runs on the main thread and calls onRefresh. The current
     * status, type and keyword stay in force, and paging restarts at offset 0.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(SelfDriverCancleDispatchFinishEvent event) {
        onRefresh();
    }

    /**
     * Runs when a self-drive end-car event is received.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(SelfDriverEndCarFinishEvent event) {
        onRefresh();
    }

    /**
     * 修改订单信息通知
     * @param modifyOrderFinishEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(ModifyOrderFinishEvent modifyOrderFinishEvent) {
        onRefresh();
    }

    /**
     * 取消订单成功的通知，刷新列表
     * @param cancleOrderSuccessEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(CancleOrderSuccessEvent cancleOrderSuccessEvent) {
        onRefresh();
    }

    /**
     * 绿色出行过程中的启用车辆操作
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(GreenTravelStartUserCarEvent event) {
        onRefresh();
    }

    /**
     * 绿色出行中的还车操作
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(GreenTravelReturnCarEvent event) {
        onRefresh();
    }

    /**
     * 绿色出行中的取消用车
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(GreenTravelCancleUseCarEvent event) {
        onRefresh();
    }

    /**
     * 修改订单之后取消订单
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(ModifyCancleOrderFinishEvent event) {
        onRefresh();
    }

    /**
     * 取消订单
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(CancleOrderEvent event) {
        // 收到信息，重新刷新列表数据
        onRefresh();
    }


    /**
     * Events posted while the view is destroyed are not received; onCreateView registers again
     * when the view is recreated.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Reuses the view built in onCreate. It must be detached from its old parent first, because a
     * view with a parent cannot be added to another one.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        // The check is needed because EventBus throws on a second register. Right after onCreate
        // the fragment is already registered, so this only registers again after onDestroyView.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return rootView;
    }

    /**
     * Must run before every other setup step, because they all use the views found here.
     */
    private void bindViews(View v) {
        orderStatusLayout = (LinearLayout) v.findViewById(R.id.ll_order_status);
        chooseStatusLayout = (RelativeLayout) v.findViewById(R.id.rl_choose_order_status);
        refreshLayout = (RefreshLayout) v.findViewById(R.id.swipe_check_container);
        refreshLayout.setColorSchemeResources(R.color.color_bule2, R.color.color_bule,
                R.color.color_bule2, R.color.color_bule3);

        listView = (ExtendedListView) v.findViewById(R.id.elv_check);
        emptyView = (LinearLayout) v.findViewById(R.id.empty_view);
        noNetworkLayout = (LinearLayout) v.findViewById(R.id.linearLayout3);
        reloadButton = (Button) v.findViewById(R.id.loadagainnet);
        // Inflated with no parent; initList adds it to the list as a header that cannot be
        // selected.
        headerView = getActivity().getLayoutInflater().inflate(R.layout.car_easy_header_person, null);

        ///搜索布局的定义 start
        LinearLayout searchLayout = (LinearLayout) v.findViewById(R.id.ll_search);
        searchLayout.setVisibility(View.VISIBLE);

        searchInput = (AutoCompleteTextView) v.findViewById(R.id.query);
        searchInput.setHint(R.string.diaodu_search_hint);

        clearButton = (ImageButton) v.findViewById(R.id.search_clear);
        Button searchButton = (Button) v.findViewById(R.id.search);

        clearButton.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        searchButton.setBackgroundResource(R.drawable.car_easy_warning_startnow);
        // The search button is hidden, so a search starts from the keyboard's search action or
        // from picking a history suggestion.
        searchButton.setVisibility(View.GONE);

        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            // An empty field, or one holding the literal text "null", drops the keyword and
            // reloads the list. Typing a non-empty term does not search until the user submits it.
            @Override
            public void afterTextChanged(Editable s) {
                String content = s.toString();
                if (TextUtils.isEmpty(content) || "null".equals(content)) {
                    searchKeyword = "";
                    onRefresh();
                }
            }
        });

        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning true consumes the search action; any other action is left to the
                // default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    performSearch();
                    return true;
                }
                return false;
            }
        });
        CommonUtils.initEditText(getActivity(), searchInput);
        //////////////////////////// end

        // 订单类型筛选过滤条件
        filterLayout = (LinearLayout) v.findViewById(R.id.ll_filter);
        filterLayout.setVisibility(View.VISIBLE);
        orderStatusLayout.setVisibility(View.GONE);

        statusFilterLayout = (LinearLayout) v.findViewById(R.id.order_status_ll);
        orderStatusText = (TextView) v.findViewById(R.id.order_status_tv);

        orderTypeLayout = (LinearLayout) v.findViewById(R.id.order_type_ll);
        orderTypeText = (TextView) v.findViewById(R.id.order_type_tv);

    }


    /**
     * An empty or blank term shows a toast and sends no request, leaving searchKeyword empty. A
     * non-empty term is saved to the history, the old rows are cleared, and the list is reloaded
     * from offset 0.
     */
    private void performSearch() {
        searchKeyword = searchInput.getText().toString().trim();
        if (TextUtils.isEmpty(searchKeyword)) {
            showToast(getString(R.string.diaodu_search_dingdan_key_is_null));
        } else {
            offset = 0;
            saveSearchHistory();
            if (orders != null) {
                orders.clear();
            }
            if (adapter != null) {
                adapter.notifyDataSetChanged();
                adapter.notifyDataSetInvalidated();
            }

            onRefresh();

        }
    }

    /**
     * Appends "text," to the stored string and saves it only when it is not already a whole entry.
     * For example, "a,b," plus "c" is stored as "a,b,c,". The stored list is never cut; only the
     * dropdown is limited to the newest 10.
     */
    private void saveSearchHistory() {
        String text = searchInput.getText().toString().trim();
        String longhistory = searchHistoryPrefs.getString("historykey", "");
        StringBuilder builder = new StringBuilder(longhistory);
        if (!TextUtils.isEmpty(text)) {
            builder.append(text);
            builder.append(",");
            // Skips saving when the text is already a whole entry of the history. A term that is a
            // suffix of an existing entry is no match; for example, "12" does not match "112,".
            if (!("," + longhistory).contains("," + text + ",")) {
                SharedPreferences.Editor editdis = searchHistoryPrefs.edit();
                editdis.putString("historykey", builder.toString());
                editdis.apply();
            }
        }
    }


    /**
     * orders is created here and shared with the adapter. The header is added before setAdapter,
     * which older platform versions require, and onRefresh then starts the first load.
     */
    private void initList() {
        orders = new ArrayList<>();
        listView.addHeaderView(headerView, null, false);
        adapter = new MyOrderAdapter(getActivity(), orders);
        listView.setAdapter(adapter);
        loadMode = 2;
        onRefresh(); // 初始化进入页面数据
    }

    /**
     * 绑定各种监听
     */
    private void bindListeners() {
        // A pull calls onRefresh and scrolling to the end calls onLoad, so both use the same
        // loadOrders path.
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadListener(this);

        // Tapping the no-network layout, the empty view or the reload button each call
        // refreshData.
        noNetworkLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshData();
            }
        });

        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshData();
            }
        });

        reloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshData();
            }
        });
    }

    /**
     * 刷新数据
     */
    private void refreshData() {
        // Works like onRefresh, but the spinner is switched on by a posted task. That task runs
        // after loadOrders has returned, so it reads the networkAvailable value just computed, and
        // the spinner stays off when there is no network. The Thread object only serves as a
        // Runnable here; post calls its run method on the main thread.
        loadMode = 2;
        offset = 0;
        refreshLayout.post(new Thread(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(networkAvailable);
            }
        }));
        loadOrders(); // 加载数据
    }

    /**
     * 加载数据
     */
    private void loadOrders() {
        // Connectivity is checked again before every load, and the result is kept for
        // refreshData's posted task.
        networkAvailable = NetworkUtil2.isNetworkAvailable(getActivity());
        // Without a network no request is sent; the indicator started by the caller is stopped
        // and a load-more step is undone.
        if (!networkAvailable) {
            noNetworkLayout.setVisibility(View.VISIBLE);
            if (loadMode == 1) {
                offset -= 10;
            }
            stopRefreshing();
        } else {
            // Hiding the empty state also makes the list and the refresh layout visible again
            // after an earlier failure.
            showEmptyState(false);
            emptyView.setVisibility(View.GONE);
            noNetworkLayout.setVisibility(View.GONE);
            Map<String, String> params = new HashMap<>();
            // These parameters carry the page offset, the status code, the type code and, when
            // set, the search keyword.
            params.put("version", "1");
            params.put("offset", offset + "");
            params.put("orderStatusApp", orderStatus);
            params.put("orderEntry", orderEntry);
            if (!TextUtils.isEmpty(searchKeyword)) {
                params.put("applySn", searchKeyword);
            }
            HttpRequestTask2 httpRequestTask = new HttpRequestTask2(getActivity(), null);
            httpRequestTask.setMode(2);
            // The id is captured per request and compared in the callback with the latest serial
            // number.
            final int requestId = ++requestSerial;
            httpRequestTask.setCallback(new HttpRequestTask2.RequestCallback() {
                @Override
                public void onRequestComplete(Map<String, Object> result, Map<String, String> params) {
                    // A stale reply is dropped entirely, including its stopRefreshing call; the
                    // newest reply clears the indicator.
                    if (requestId == requestSerial) {
                        NewVersionGWDoingOrderFragment.this.onRequestComplete(result, params);
                    }
                }
            });
            httpRequestTask.execute(ApiUrls.myApplyListV2Url, params);
        }
    }

    @Override
    public void onLoad() {
        loadMode = 1;
        // Assumes the server pages by 10. If that page size changes, rows are skipped or repeated.
        // A failed load steps offset back.
        offset += 10; // 这里注意一点，目前暂时数据是一页10条
        loadOrders(); // 加载数据
    }

    /**
     * This is the common entry point for filters, searches, events and pulls. The indicator is
     * turned on at once, and loadOrders turns it off again when there is no network.
     */
    @Override
    public void onRefresh() {
        loadMode = 2;
        offset = 0;
        refreshLayout.setRefreshing(true);
        loadOrders();
    }

    @Override
    public void onRequestComplete(Map<String, Object> result, Map<String, String> params) {
        try {
            // Replies can arrive after the fragment is detached, when getActivity would be null;
            // those replies are ignored.
            if (!isAdded()) {
                return;
            }
            String data = (String) result.get("result");
            String message = (String) result.get("message");
            // Any "result" other than "success" counts as a failure. Its message is shown as a
            // toast unless it is empty or the literal text "null".
            if (!"success".equals(data)) {
                if (!TextUtils.isEmpty(message) && !TextUtils.equals("null", message)){
                    CommonUtils.showToast(getActivity(), message);
                }
                stopRefreshing();
                if (loadMode == 1) {
                    offset -= 10;
                }
                // A failed refresh always shows the empty state. A failed load-more shows it only
                // when no rows are left, so rows already loaded stay visible.
                if (loadMode != 1 || orders.isEmpty()) {
                    showEmptyState(true);
                }
                return;
            } else {
                // "model" is a JSON string holding "applyList", which is itself a JSON string of
                // orders. A parse error or missing key throws and is handled in the catch block.
                Map<String, Object> order = JsonUtils.jsonToMap((String) result.get("model"));
                List<MyOrderBean> list = JsonUtils.fromJson((String) order.get("applyList"), new TypeToken<List<MyOrderBean>>() {
                }
                );

                refreshLayout.setRefreshing(false);
                if (list == null || list.size() == 0) {
                    // When a refresh returns no rows, the list is emptied without notifying the
                    // adapter, because showEmptyState below hides the list anyway.
                    if (loadMode == 2) {
                        orders.clear();
                    } else {
                        showToast(getString(R.string.no_data));
                    }
                } else {
                    // A refresh replaces all rows with the reply, while a load-more appends the
                    // reply to the rows already shown.
                    if (loadMode == 2) {
                        orders.clear();
                        orders.addAll(list);
                    } else if (loadMode == 1) {
                        orders.addAll(list);
                    }
                    adapter.notifyDataSetChanged();
                }
                // Reached on both the empty and the non-empty path, so an empty result always ends
                // in the empty state.
                if (orders == null || orders.size() == 0) {
                    showEmptyState(true);
                }
                stopRefreshing();
            }

        } catch (Exception e) {
            // Any exception while handling a reply gets the same recovery as a failed result: the
            // page step is undone, the indicator stops, and the empty state is shown by the same
            // rule as above.
            e.printStackTrace();
            showToast(getString(R.string.system_error));
            if (loadMode == 1) {
                offset -= 10;
            }
            stopRefreshing();
            if (loadMode != 1 || orders.isEmpty()) {
                showEmptyState(true);
            }
        }
    }

    /**
     * true shows the empty view and reload button and hides the list and refresh layout; false
     * does the reverse. The no-network layout is left as it is.
     */
    private void showEmptyState(boolean flag) {
        emptyView.setVisibility(flag ? View.VISIBLE : View.GONE);
        reloadButton.setVisibility(flag ? View.VISIBLE : View.GONE);
        listView.setVisibility(flag ? View.GONE : View.VISIBLE);
        refreshLayout.setVisibility(flag ? View.GONE : View.VISIBLE);
    }

    /**
     * Stops only the indicator that belongs to the current mode: the refresh spinner for mode 2
     * and the load-more footer for mode 1.
     */
    private void stopRefreshing() {
        if (loadMode == 2) {
            refreshLayout.setRefreshing(false);
        }
        if (loadMode == 1) {
            refreshLayout.setLoading(false);
        }
    }

    /**
     * Only the clear button is handled, since the search button is hidden. setText("") already
     * triggers afterTextChanged, which calls onRefresh. The onRefresh call below sends a second
     * request, and by the serial check only its reply is applied.
     */
    @Override
    public void onClick(View v) {
        final int id = v.getId();
        if (id == R.id.search_clear) {
            searchInput.setText("");
            searchKeyword = "";
            onRefresh();

        }
    }
}
