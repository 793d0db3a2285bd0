/*
 * Shows a paged list of past orders fetched from the server, narrowed by a status filter, a type
 * filter and a search keyword, with search suggestions kept in SharedPreferences. The root view is
 * built once in onCreate and returned again by every onCreateView. Pull-to-refresh, filter picks,
 * searches, bus events and visibility changes all go through onRefresh, which resets offset to 0
 * and requestMode to 2. onLoad sets mode 1 and moves offset on by 10. requestOrders builds the
 * parameters from the shared fields, and only the newest request's result reaches
 * onRequestFinished, which replaces or extends the orders list that the adapter shares.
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
import android.widget.TextView;

import androidx.annotation.Nullable;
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
import com.obvoto.careasy.order.gw.adapter.OrderHistoryAdapter;
import com.obvoto.careasy.order.gw.bean.GreenTravelCancleUseCarEvent;
import com.obvoto.careasy.order.gw.bean.GreenTravelReturnCarEvent;
import com.obvoto.careasy.order.gw.bean.SelfDriverCancleDispatchFinishEvent;
import com.obvoto.careasy.order.gw.bean.SelfDriverEndCarFinishEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as its own click, refresh and load-more listener. Its onRequestFinished is reached through
 * a per-request wrapper callback created in requestOrders, not set on the task directly.
 */
public class NewVersionGWHistoryOrderFragment extends BaseFragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, HttpRequestTask2.RequestCallback, RefreshLayout.OnLoadListener {

    /**
     * Result of the last network check in requestOrders. The spinner runnables posted by onRefresh
     * and retryLoad run after that synchronous call, so they read the fresh value and show no
     * spinner when offline.
     */
    private boolean hasNetwork;

    public static String recordCompleteKey = "RecordComplete";

    private View rootView;
    private RefreshLayout refreshLayout;
    private View headerView;
    private ExtendedListView listView;

    private LinearLayout emptyView;

    private LinearLayout noNetworkView;

    /**
     * Paging start sent as "offset". A refresh resets it to 0 and each load-more adds 10. A failed
     * load-more subtracts 10 again, e.g. 20 goes to 30 and falls back to 20, so the same page is
     * retried next time.
     */
    private int offset;
    /**
     * Incremented for each request. A callback whose captured id no longer equals this value is
     * discarded, so only the latest request's result is applied.
     */
    private int requestSerial;

    /**
     * The same instance is handed to OrderHistoryAdapter in initList, so it must be changed in
     * place (clear/addAll) and never reassigned, or the adapter would keep showing the old list.
     */
    private List<MyOrderBean> orders;

    private OrderHistoryAdapter orderAdapter;

    /**
     * 2 means a full refresh that replaces the list, 1 means load-more that appends. It is -1 only
     * until initList runs. onRequestFinished, stopRefreshing and the offset rollback all branch on
     * it.
     */
    private int requestMode = -1;

    /**
     * Set true in initList and cleared by the first handled response. setUserVisibleHint and
     * onResume start a refresh only while it is still true.
     */
    private boolean dataLoaded = false;

    //是否已对用户可见
    private boolean userVisible = false;

    /**
     * Sent as "applySn" only when non-empty. It is set by performSearch and cleared when the input
     * is emptied or the clear button is pressed.
     */
    private String searchKeyword = "";

    private AutoCompleteTextView searchInput;

    private ImageButton mDeleteButton;

    //搜索历史
    private SharedPreferences historyPreferences;
    //订单状态
    private String orderStatusCode = "HISTORY";
    /**
     * Labels from the status string array. A label's index is the list position that the status
     * popup maps to an orderStatusCode.
     */
    private String orderStatusNames[];
    //订单类型
    private String orderEntryCode = "";

    private LinearLayout statusLayout;
    private LinearLayout typeLayout;
    /**
     * Anchor and width source for both filter popups in togglePopup.
     */
    private LinearLayout filterLayout;

    private TextView statusText;
    /**
     * Created in initStatusFilter. togglePopup does nothing while it is still null.
     */
    private PopupWindow statusPopup;
    private TextView typeText;
    private PopupWindow typePopup;

    private Button reloadButton;

    /**
     * Builds the single reusable view and wires it up. initViews must run first because every
     * later step uses the fields it fills. loadSearchHistory needs searchInput, and
     * initStatusFilter also runs initTypeFilter.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Inflated with no parent. onCreateView detaches and returns this same instance each time
        // the fragment's view is recreated.
        rootView = getActivity().getLayoutInflater().inflate(R.layout.car_easy_driver_myorder_check, null);

        // Registered here and unregistered in onDestroyView. onCreateView re-registers when
        // needed, so later registration follows the view's lifetime.
        EventBus.getDefault().register(this);

        initViews(rootView);
        loadSearchHistory();
        initList();
        initListeners();
        initStatusFilter();
    }

    private void loadSearchHistory() {
        historyPreferences = getActivity().getSharedPreferences("key_search_history.xml", Context.MODE_PRIVATE);
        String history = historyPreferences.getString("historykey", "");
        showSearchHistory(history);
    }

    /**
     * Splits the comma-joined history. Java's split drops trailing empty strings, so a stored
     * value like "a,b," gives two entries.
     */
    private void showSearchHistory(String history) {
        String[] historys = history.split(",");
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_dropdown_item_1line, historys);
        //只显示最近10条搜索历史
        if (adapter.getCount() > 10) {
            String[] historys10 = new String[10];
            System.arraycopy(historys, historys.length - 10, historys10, 0, 10);
            adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_dropdown_item_1line, historys10);
        }
        // Suggestions are built only when this runs from onCreate. Entries saved later by
        // saveSearchHistory do not reach this adapter.
        searchInput.setAdapter(adapter);
        searchInput.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The dropdown has already put the chosen text into searchInput, so performSearch
                // searches for it.
                performSearch();
            }
        });
    }


    /**
     * Each order-change event below triggers a full reload of the first page on the main thread,
     * so the history reflects cancellations, modifications and returns made elsewhere.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(SelfDriverCancleDispatchFinishEvent event) {
        onRefresh();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(CancleOrderSuccessEvent event) {
        onRefresh();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(SelfDriverEndCarFinishEvent event) {
        onRefresh();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(ModifyOrderFinishEvent event) {
        onRefresh();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(GreenTravelReturnCarEvent event) {
        onRefresh();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(GreenTravelCancleUseCarEvent event) {
        onRefresh();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(ModifyCancleOrderFinishEvent event) {
        onRefresh();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(CancleOrderEvent event) {
        onRefresh();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the re-registration in onCreateView, so no events reach this fragment while
        // it has no view.
        EventBus.getDefault().unregister(this);
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A view can have only one parent, and returning rootView while it is still attached to
        // the old container would make adding it again fail.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return rootView;
    }

    /**
     * 初始化视图
     *
     * @param view
     */
    private void initViews(View view) {
        refreshLayout = view.findViewById(R.id.swipe_check_container);

        refreshLayout.setColorSchemeResources(R.color.color_bule2, R.color.color_bule, R.color.color_bule2, R.color.color_bule3);
        listView = (ExtendedListView) view.findViewById(R.id.elv_check);
        emptyView = (LinearLayout) view.findViewById(R.id.empty_view);
        noNetworkView = (LinearLayout) view.findViewById(R.id.linearLayout3);
        // Added in initList as a non-selectable list header, so adapter rows start one position
        // after it.
        headerView = getActivity().getLayoutInflater().inflate(R.layout.car_easy_header_person, null);
        reloadButton = (Button) view.findViewById(R.id.loadagainnet);

        //显示搜索框
        LinearLayout searchLayout = (LinearLayout) view.findViewById(R.id.ll_search);
        searchLayout.setVisibility(View.VISIBLE);
        searchInput = (AutoCompleteTextView) view.findViewById(R.id.query);
        searchInput.setHint(R.string.diaodu_search_hint);
        mDeleteButton = (ImageButton) view.findViewById(R.id.search_clear);
        Button searchButton = (Button) view.findViewById(R.id.search);
        mDeleteButton.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        searchButton.setBackgroundResource(R.drawable.car_easy_warning_startnow);
        //隐藏搜索按钮
        searchButton.setVisibility(View.GONE);

        //输入框输入文本的监听
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only emptying the box (or the literal text "null") acts here: it drops the
                // keyword and reloads the unfiltered list. Typing a non-empty text does not start
                // a search.
                if (TextUtils.isEmpty(s.toString()) || "null".equals(s.toString())) {
                    searchKeyword = "";
                    onRefresh();
                }
            }
        });

        //搜索框的回车按钮监听
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Only the keyboard's search action runs a search. Returning true consumes it, and
                // any other action falls through to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    performSearch();
                    return true;
                }
                return false;
            }
        });

        CommonUtils.initEditText(getActivity(), searchInput);

        //订单状态  订单类型的筛选
        filterLayout = (LinearLayout) view.findViewById(R.id.ll_filter);
        filterLayout.setVisibility(View.VISIBLE);
        statusLayout = (LinearLayout) view.findViewById(R.id.order_status_ll);
        statusText = (TextView) view.findViewById(R.id.order_status_tv);
        typeLayout = (LinearLayout) view.findViewById(R.id.order_type_ll);
        typeText = (TextView) view.findViewById(R.id.order_type_tv);
    }

    /**
     * 搜索框查询
     */
    private void performSearch() {
        // The keyword is assigned before the empty check, so an empty query also clears any
        // previous keyword but starts no reload.
        searchKeyword = searchInput.getText().toString().trim();
        if (TextUtils.isEmpty(searchKeyword)) {
            showToast(getString(R.string.diaodu_search_dingdan_key_is_null));
            return;
        }
        offset = 0;
        saveSearchHistory();
        // Old results are cleared and the adapter notified before the request, so rows from the
        // previous query are not shown while the search runs.
        if (null != orders) {
            orders.clear();
        }

        if (null != orderAdapter) {
            orderAdapter.notifyDataSetChanged();
            orderAdapter.notifyDataSetInvalidated();
        }
        onRefresh();
    }

    /**
     * 初始化状态的筛选
     */
    private void initStatusFilter() {
        // Also calls initTypeFilter at the end, so the type popup exists only after this has run.
        statusLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                togglePopup(statusPopup);
            }
        });

        orderStatusNames = getResources().getStringArray(R.array.gongwu_order_status_finish_list);
        //构造状态的List
        final List<String> data_list = new ArrayList<>();
        for (String name : orderStatusNames) {
            data_list.add(name);
        }

        //页面加载完成， 显示为当前状态
        statusText.setText(orderStatusNames[0]);
        //下拉框的显示
        LayoutInflater statusInflater = (LayoutInflater) getActivity().getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View statusView = statusInflater.inflate(R.layout.car_easy_rent_pop_title, null, false);

        // Focusable and parent-sized at first. togglePopup resizes it to the filter bar's width
        // (and, on API 24+, the remaining screen height) before each show.
        statusPopup = new PopupWindow(statusView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, true);
        // A background drawable is needed for outside touches to dismiss the popup on older
        // platforms.
        statusPopup.setBackgroundDrawable(new ColorDrawable());
        statusPopup.setOutsideTouchable(true);
        statusPopup.setAnimationStyle(R.style.PopupWindowAnimation);
        statusPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        ListView statusListView = (ListView) statusView.findViewById(R.id.lv_selector);
        ShadowLinearLayout layout = (ShadowLinearLayout) statusView.findViewById(R.id.ll_main);
        layout.setPadding(0, 0, 0, 0);//让popupwindow的padding为0

        final SelectableTitleAdapter adapter = new SelectableTitleAdapter(getActivity(), data_list);

        statusListView.setAdapter(adapter);

        statusListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Maps the row position to the status code sent as "orderStatusApp", e.g. position
                // 2 sends "CANCEL". A position without a branch keeps the previous code while the
                // label still changes.
                adapter.setSelectedPosition(position);
                statusText.setText(orderStatusNames[position]);
                if (position == 0) {
                    orderStatusCode = "HISTORY";
                } else if (position == 1) {
                    orderStatusCode = "FINISHED";
                } else if (position == 2) {
                    orderStatusCode = "CANCEL";
                } else if (position == 3) {
                    orderStatusCode = "APPLYREJECT";
                } else if (position == 4) {
                    orderStatusCode = "REVOKE";
                } else if (position == 5) {
                    orderStatusCode = "WASTE";
                } else if (position == 6) {
                    orderStatusCode = "REJECT";
                }
                else if (position == 11) {
                    orderStatusCode = "GLOBAL_TRIP";
                }
                // The list is cleared before refreshing so rows from the previous filter are not
                // shown while the request runs.
                if (null != orders) {
                    orders.clear();
                }

                if (null != orderAdapter) {
                    orderAdapter.notifyDataSetChanged();
                }
                onRefresh();
                statusPopup.dismiss();
            }
        });

        // Taps on the popup's outer layout, outside the list rows, close it like a backdrop.
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                statusPopup.dismiss();
            }
        });
        initTypeFilter();
    }
    /**
     * 初始化类型的筛选
     */
    private void initTypeFilter() {
        typeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                togglePopup(typePopup);
            }
        });
        // Indices into this array are the positions mapped to orderEntryCode below. typeText gets
        // no initial label here and keeps the layout's text until a type is picked.
        final String[] orderTypeNames = getResources().getStringArray(R.array.gongwu_order_type_doing_list);
        //构造类型的List
        final List<String> data_list = new ArrayList<>();
        for (String name : orderTypeNames) {
            data_list.add(name);
        }


        //下拉框的显示
        LayoutInflater statusInflater = (LayoutInflater) getActivity().getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View statusView = statusInflater.inflate(R.layout.car_easy_rent_pop_title, null, false);

        typePopup = new PopupWindow(statusView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, true);
        typePopup.setBackgroundDrawable(new ColorDrawable());
        typePopup.setOutsideTouchable(true);
        typePopup.setAnimationStyle(R.style.PopupWindowAnimation);
        typePopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        ListView typeListView = (ListView) statusView.findViewById(R.id.lv_selector);
        ShadowLinearLayout layout = (ShadowLinearLayout) statusView.findViewById(R.id.ll_main);
        layout.setPadding(0, 0, 0, 0);//让popupwindow的padding为0

        final SelectableTitleAdapter adapter = new SelectableTitleAdapter(getActivity(), data_list);

        typeListView.setAdapter(adapter);

        typeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                adapter.setSelectedPosition(position);
                typeText.setText(orderTypeNames[position]);
                // Position 0 sends an empty "orderEntry", which means no type filter. Other
                // positions send a fixed code, e.g. position 3 sends "DIRECT_CAR".
                if (position == 0) {
                    orderEntryCode = "";
                } else if (position == 1) {
                    orderEntryCode = "FILL_ORDER";
                } else if (position == 2) {
                    orderEntryCode = "OUT_FILL_ORDER";
                } else if (position == 3) {
                    orderEntryCode = "DIRECT_CAR";
                } else if (position == 4) {
                    orderEntryCode = "APPOINTMENT_ORDER";
                } else if (position == 5) {
                    orderEntryCode = "CHECK_IN_ORDER";
                } else if (position == 6) {
                    orderEntryCode = "ONEKEY_CAR";
                } else if (position == 7) {
                    orderEntryCode = "ONEKEY_SEND_CAR";
                } else if (position == 8) {
                    orderEntryCode = "ONEKEY_LAW_CAR";
                } else if (position == 9) {
                    orderEntryCode = "ONEKEY_PATROL_CAR";
                } else if (position == 10) {
                    orderEntryCode = "PROFESSION_CAR";
                } else if (position == 11) {
                    orderEntryCode = "GLOBAL_TRIP";
                }

                if (null != orders) {
                    orders.clear();
                }

                if (null != orderAdapter) {
                    orderAdapter.notifyDataSetChanged();
                }
                onRefresh();
                typePopup.dismiss();
            }
        });

        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                typePopup.dismiss();
            }
        });
    }

    /**
     * Opens the popup under the filter bar, or closes it if it is already showing. On API 24+ its
     * height is the space from the bar's bottom edge to the screen's bottom: a 1920 px screen with
     * the bar ending at 400 gives 1520. Older versions keep the height set at creation.
     */
    private void togglePopup(PopupWindow popup) {
        if (null != popup) {
            if (popup.isShowing()) {
                popup.dismiss();
            } else {
                popup.setWidth(filterLayout.getMeasuredWidth());
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    Rect rect = new Rect();
                    filterLayout.getGlobalVisibleRect(rect);
                    int h = filterLayout.getResources().getDisplayMetrics().heightPixels - rect.bottom;
                    popup.setHeight(h);
                    popup.showAsDropDown(filterLayout);
                } else {
                    popup.showAsDropDown(filterLayout);
                }
            }
        }
    }

    /**
     * 保存搜索记录
     */
    private void saveSearchHistory() {
        // Appends "text," to the stored string and writes only if the entry is new. A comma is
        // prepended so the first entry also matches. With stored "ab,cd,", the text "cd" finds
        // ",cd," and writes nothing. The text "c" finds nothing and stores "ab,cd,c,".
        String text = searchInput.getText().toString().trim();
        String longhistory = historyPreferences.getString("historykey", "");
        StringBuilder texts = new StringBuilder(longhistory);
        if (!TextUtils.isEmpty(text)) {
            texts.append(text).append(",");
            if (!("," + longhistory).contains("," + text + ",")) {
                SharedPreferences.Editor editor = historyPreferences.edit();
                editor.putString("historykey", texts.toString());
                editor.apply();
            }
        }
    }

    /**
     * 初始化列表
     */
    private void initList() {
        // Marks the first visibility or resume as needing a load and selects refresh mode for that
        // first request.
        dataLoaded = true;
        orders = new ArrayList<>();
        requestMode = 2;
        // The header is added before setAdapter, as ListView requires on older platforms.
        listView.addHeaderView(headerView, null, false);
        orderAdapter = new OrderHistoryAdapter(getActivity(), orders);
        listView.setAdapter(orderAdapter);
        orderAdapter.notifyDataSetChanged();
    }

    /**
     * 初始化刷新列表,加载更多
     */
    private void initListeners() {
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadListener(this);
        // The no-network view, the empty view and the reload button all retry from the first page.
        noNetworkView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                retryLoad();
            }
        });
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                retryLoad();
            }
        });
        reloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                retryLoad();
            }
        });
    }

    /**
     * Same reset as onRefresh: refresh mode, offset 0, spinner only if the network check in
     * requestOrders succeeds.
     */
    private void retryLoad() {
        requestMode = 2;
        offset = 0;
        refreshLayout.post(new Thread(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(hasNetwork);
            }
        }));
        requestOrders();
    }

    private void requestOrders() {
        hasNetwork = NetworkUtil2.isNetworkAvailable(getActivity());
        if (hasNetwork) {
            // Also makes the refresh layout and the list visible again if an earlier empty state
            // hid them.
            showEmptyState(false);
            emptyView.setVisibility(View.GONE);
            noNetworkView.setVisibility(View.GONE);

            // "applySn" is sent only for a non-empty keyword. The other keys are always sent from
            // the current field values.
            Map<String, String> params = new HashMap<>();
            params.put("version", "1");
            params.put("offset", "" + offset);
            params.put("orderStatusApp", orderStatusCode);
            params.put("orderEntry", orderEntryCode);
            if (!TextUtils.isEmpty(searchKeyword)) {
                params.put("applySn", searchKeyword);
            }
            params.put("orderEntry", orderEntryCode);

            HttpRequestTask2 requestTask = new HttpRequestTask2(getActivity(), null);
            requestTask.setMode(2);
            // The id is captured before the callback is built. For example, if a refresh sends id
            // 5 and a filter change then sends id 6, a late answer to 5 sees requestSerial 6 and
            // is ignored.
            final int requestId = ++requestSerial;
            requestTask.setCallback(new HttpRequestTask2.RequestCallback() {
                @Override
                public void onRequestFinished(Map<String, Object> resultMap, Map<String, String> headers) {
                    if (requestId == requestSerial) {
                        NewVersionGWHistoryOrderFragment.this.onRequestFinished(resultMap, headers);
                    }
                }
            });
            requestTask.execute(ApiUrls.myApplyListV2Url, params);
        } else {
            // When offline, a load-more undoes the +10 from onLoad and stops its loading
            // indicator. A refresh needs no stop because its spinner was never turned on.
            noNetworkView.setVisibility(View.VISIBLE);
            if (requestMode == 1) {
                offset -= 10;
                stopRefreshing();
            }
        }
    }

    @Override
    public void onLoad() {
        // Moves to the next page of 10 before requesting, e.g. offset 10 becomes 20. A failure or
        // no network rolls this back.
        requestMode = 1;
        offset += 10;
        requestOrders();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (isVisibleToUser) {
            if (dataLoaded) {
                onRefresh();
            }
            userVisible = true;
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (userVisible && dataLoaded) {
            onRefresh();
        }
    }

    @Override
    public void onRefresh() {
        requestMode = 2;
        refreshLayout.post(new Thread(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(hasNetwork);
            }
        }));
        offset = 0;
        requestOrders();
    }

    @Override
    public void onRequestFinished(Map<String, Object> resultMap, Map<String, String> headers) {
        try {
            // A result that arrives after the fragment is detached is dropped, because the code
            // below needs getString and getActivity.
            if (!isAdded()) {
                return;
            }
            // Cleared after the first handled response, so later visibility changes and resumes no
            // longer trigger reloads.
            dataLoaded = false;
            String result = (String) resultMap.get("result");
            String message = (String) resultMap.get("message");

            if ("success".equals(result)) {
                // "model" holds a JSON string whose "applyList" field is itself a JSON array
                // string of orders, so it is parsed twice.
                String tempData = (String) resultMap.get("model");
                Map<String, Object> map = JsonUtils.toMap(tempData);
                String data = (String) map.get("applyList");
                List<MyOrderBean> list = JsonUtils.fromJson(data, new TypeToken<List<MyOrderBean>>() {
                });
                if (null != list && list.size() != 0) {
                    // A refresh replaces the contents and a load-more appends them. Both change
                    // the shared list in place.
                    if (requestMode == 2) {
                        orders.clear();
                        orders.addAll(list);
                    } else if (requestMode == 1) {
                        orders.addAll(list);
                    }
                    orderAdapter.notifyDataSetChanged();
                } else {
                    // An empty page clears the list on refresh. On load-more it only shows a "no
                    // data" toast and keeps the rows already loaded.
                    if (requestMode == 2) {
                        orders.clear();
                    } else {
                        showToast(getString(R.string.no_data));
                    }
                }
                // When the list ends up empty, the empty view replaces the refresh layout and the
                // list, and tapping it retries.
                if (null == orders || orders.size() == 0) {
                    showEmptyState(true);
                }
                stopRefreshing();
            } else {
                // The server message is shown unless it is empty or the literal "null".
                if (!TextUtils.isEmpty(message) && !TextUtils.equals("null", message)) {
                    CommonUtils.showMessage(getActivity(), message);
                }
                stopRefreshing();
                // A failed load-more restores the previous offset. A failed refresh shows the
                // empty view.
                if (requestMode == 1) {
                    offset -= 10;
                } else {
                    showEmptyState(true);
                }
            }
        } catch (Exception e) {
            // Any exception while reading or parsing the response, such as a missing "model" or a
            // non-string field, is handled like a failed request.
            e.printStackTrace();
            showToast(getString(R.string.system_error));
            stopRefreshing();
            if (requestMode == 1) {
                offset -= 10;
            } else {
                showEmptyState(true);
            }
        }
    }

    /**
     * The empty view is shown exactly when the refresh layout and the list are hidden, and the
     * reverse.
     */
    private void showEmptyState(boolean empty) {
        emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
        refreshLayout.setVisibility(empty ? View.GONE : View.VISIBLE);
        listView.setVisibility(empty ? View.GONE : View.VISIBLE);
    }

    private void stopRefreshing() {
        // Only the indicator of the current mode is stopped. While requestMode is -1, neither is
        // stopped.
        if (requestMode == 2) {
            refreshLayout.setRefreshing(false);
        }
        if (requestMode == 1) {
            refreshLayout.setLoading(false);
        }
    }

    @Override
    public void onClick(View view) {
        int i = view.getId();
        // Only the clear button is handled here, since the search button is hidden. setText("")
        // also fires the watcher's afterTextChanged, which starts its own refresh. requestSerial
        // keeps only the later request's result.
        if (i == R.id.search_clear) {
            searchInput.setText("");
            searchKeyword = "";
            onRefresh();
        }
    }
}
