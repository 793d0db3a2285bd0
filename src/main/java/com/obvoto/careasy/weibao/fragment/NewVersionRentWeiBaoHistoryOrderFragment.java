/*
 * Shows the user's maintenance order history as a paged list with pull-to-refresh, load-more and a
 * status filter picked from a popup. Refresh, filter changes, retry taps and evaluation events
 * reset the offset to 0 and go through requestOrders, which posts the filter, organisation and
 * offset to the repair page API; onLoad raises the offset by 10 instead. Replies arrive in
 * reqGetComplete, which replaces or appends to orderList according to requestType and then stops
 * the matching indicator. loadingMore and refreshPending make a refresh that arrives during a
 * load-more wait for that reply, and needsRefresh makes the first visible moment start the initial
 * load.
 */
package com.obvoto.careasy.weibao.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.baselib.base.BaseFragment;
import com.obvoto.careasy.baselib.base.baseadapter.adapter.TitleAdapter;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.DensityUtils;
import com.obvoto.careasy.baselib.library.utils.DrawableUtil;
import com.obvoto.careasy.baselib.library.utils.NetworkUtil2;
import com.obvoto.careasy.baselib.view.ExtendedListView;
import com.obvoto.careasy.baselib.view.RefreshLayout;
import com.obvoto.careasy.baselib.view.ShadowLinearLayout;
import com.obvoto.careasy.R;
import com.obvoto.careasy.weibao.adapter.WeiBaoOrderAdapter;
import com.obvoto.careasy.weibao.bean.WeiBaoApplyOrderBean;
import com.obvoto.careasy.weibao.bean.WeiBaoEvaluateEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 维保历史工单页
 */
public class NewVersionRentWeiBaoHistoryOrderFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, HttpRequestTask.RequestCallback, RefreshLayout.OnLoadListener {

    /*------------------各View领域------------------*/
    //根布局
    private View rootView;
    //刷新控件
    private RefreshLayout refreshLayout;
    //列表
    private ExtendedListView listView;
    //数据为空时显示的视图
    private LinearLayout emptyView;
    //网络不可用布局
    private LinearLayout noNetworkLayout;
    //网络不可用------重试按钮
    private Button reloadButton;
    //标签按钮
    private RelativeLayout statusSelector;
    //标签文字
    private TextView statusText;
    /**
     * Row the popup is anchored below; its measured width becomes the popup width.
     */
    private LinearLayout statusContainer;
    /**
     * Labels from the history status array; index 0 is also the initial label, and the item click
     * handler maps indexes 0 to 5 to status filters.
     */
    private String[] statusOptions;
    /**
     * Built once in initStatusPopup; a tap on the selector toggles it between shown and dismissed.
     */
    private PopupWindow statusPopup;
    /**
     * Inflated in initView and added as a non-selectable list header in initAdapter.
     */
    private View headerView;

    /**
     * Offset sent to the server: 0 for a refresh, raised by 10 per load-more, and lowered by 10
     * again if a load-more finds no network.
     */
    private int pageOffset;
    /*------------------各变量领域------------------*/
    private int requestType = -1;
    /**
     * True only while a request started with requestType 1 (load-more) is in flight; requestType
     * is 2 for a refresh. Cleared first thing in reqGetComplete.
     */
    private boolean loadingMore;
    /**
     * Set when onRefresh is called during a load-more; reqGetComplete then drops that reply and
     * starts the refresh.
     */
    private boolean refreshPending;
    /**
     * Stays true until the first reply is handled, so setUserVisibleHint and onResume keep asking
     * for the initial load until then.
     */
    private boolean needsRefresh = false;
    //网络标记
    private boolean isNetworkAvailable;
    /**
     * Backing list shared with orderAdapter; it is changed in place and followed by
     * notifyDataSetChanged, never replaced.
     */
    private List<WeiBaoApplyOrderBean> orderList;
    private WeiBaoOrderAdapter orderAdapter;
    /**
     * Status parameter for the request; when empty no status parameter is sent, which is what the
     * first option selects.
     */
    private String statusFilter = "";
    public static String recordCompleteAction = "RecordComplete";
    /**
     * Set on the first visible hint, so onResume refreshes only once the tab has been shown.
     */
    private boolean hasBeenVisible = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The root view is inflated once here and reused by every onCreateView call, so views and
        // listeners live as long as the fragment rather than its view.
        rootView = getActivity().getLayoutInflater().inflate(R.layout.car_easy_main_gongwu_order_doing, null);
        // Registered in onCreate and unregistered in onDestroy, so the two calls are paired on
        // the same lifecycle.
        EventBus.getDefault().register(this);
        // initView must run first because the popup, adapter and event setup all use the views it
        // looks up.
        initView(rootView);
        initStatusPopup();
        initAdapter();
        initEvents();
    }

    private void initStatusPopup() {
        GradientDrawable selectorbg = DrawableUtil.createStrokedBackground(GradientDrawable.RECTANGLE, getResources().getColor(R.color.bg), DensityUtils.dip2px(getActivity(), 2.0F), DensityUtils.dip2px(getActivity(), 1.0F),
                getResources().getColor(R.color.bg));
        statusSelector.setBackgroundDrawable(selectorbg);
        statusSelector.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (statusPopup != null) {
                    if (statusPopup.isShowing()) {
                        statusPopup.dismiss();
                    } else {
                        statusPopup.setWidth(statusContainer.getMeasuredWidth());
                        // From Android 7.0 the popup height is set to the space between the
                        // container's bottom edge and the screen bottom; for example a 1920 px
                        // screen with the row ending at 400 px gives 1520 px. Earlier versions
                        // keep the match-parent size given at construction.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            Rect visibleFrame = new Rect();
                            statusContainer.getGlobalVisibleRect(visibleFrame);
                            int height = statusContainer.getResources().getDisplayMetrics().heightPixels - visibleFrame.bottom;
                            statusPopup.setHeight(height);
                            statusPopup.showAsDropDown(statusContainer);
                        } else {
                            statusPopup.showAsDropDown(statusContainer);
                        }
                    }
                }
            }
        });
        statusOptions = getResources().getStringArray(R.array.weibaoorder_history_list);
        List<String> list = new ArrayList<>();
        for (String option : statusOptions) {
            list.add(option);
        }
        statusText.setText(statusOptions[0]);
        LayoutInflater layoutInflater = (LayoutInflater) getActivity().getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popupView = layoutInflater.inflate(R.layout.car_easy_rent_pop_title, null);
        // Created match-parent and focusable, so it takes touches until dismissed; the empty
        // ColorDrawable together with outside-touchable lets a touch outside close it.
        statusPopup = new PopupWindow(popupView, -1, -1, true);
        statusPopup.setBackgroundDrawable(new ColorDrawable());
        statusPopup.setOutsideTouchable(true);
        statusPopup.setAnimationStyle(R.style.PopupWindowAnimation);
        ListView lv_selector = (ListView) popupView.findViewById(R.id.lv_selector);
        ShadowLinearLayout ll_main = (ShadowLinearLayout) popupView.findViewById(R.id.ll_main);
        ll_main.setPadding(0, 0, 0, 0);
        TitleAdapter titleAdapter = new TitleAdapter(getActivity(), list);
        lv_selector.setAdapter(titleAdapter);
        lv_selector.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Options 0 to 5 each set their status filter, clear the current rows at once so
                // old results are not shown under the new label, and refresh from offset 0; for
                // example position 2 sends status CANCEL. Positions past 5 only change the label.
                statusText.setText(statusOptions[position]);
                if (position == 0) {
                    statusFilter = "";
                    if (orderList != null) {
                        orderList.clear();
                    }
                    if (orderAdapter != null) {
                        orderAdapter.notifyDataSetChanged();
                    }
                    onRefresh();
                } else if (position == 1) {
                    statusFilter = "CHECKREJECT";
                    if (orderList != null) {
                        orderList.clear();
                    }
                    if (orderAdapter != null) {
                        orderAdapter.notifyDataSetChanged();
                    }
                    onRefresh();
                } else if (position == 2) {
                    statusFilter = "CANCEL";
                    if (orderList != null) {
                        orderList.clear();
                    }
                    if (orderAdapter != null) {
                        orderAdapter.notifyDataSetChanged();
                    }
                    onRefresh();
                } else if (position == 3) {
                    statusFilter = "NODEAL";
                    if (orderList != null) {
                        orderList.clear();
                    }
                    if (orderAdapter != null) {
                        orderAdapter.notifyDataSetChanged();
                    }
                    onRefresh();
                } else if (position == 4) {
                    statusFilter = "ACCEPT";
                    if (orderList != null) {
                        orderList.clear();
                    }
                    if (orderAdapter != null) {
                        orderAdapter.notifyDataSetChanged();
                    }
                    onRefresh();
                } else if (position == 5) {
                    statusFilter = "FINISH";
                    if (orderList != null) {
                        orderList.clear();
                    }
                    if (orderAdapter != null) {
                        orderAdapter.notifyDataSetChanged();
                    }
                    onRefresh();
                }
                parent.requestLayout();// 列表再次弹出时重新布局，否则不响应点击
                statusPopup.dismiss();
            }
        });
        // A tap on ll_main that no list row takes closes the popup.
        ll_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                statusPopup.dismiss();
            }
        });
    }

    //评价完成刷新
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(WeiBaoEvaluateEvent event) {
        // Runs on the main thread, so it can touch the views; it reloads the first page under the
        // current filter.
        onRefresh();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView is reused across view recreation, so it is taken out of any earlier parent
        // before being returned; removeAllViewsInLayout clears every child of that parent without
        // a layout pass.
        ViewGroup vg = (ViewGroup) rootView.getParent();
        if (vg != null) {
            vg.removeAllViewsInLayout();
        }
        return rootView;
    }

    /**
     * 初始化各View
     *
     * @param parent 父容器
     */
    private void initView(View parent) {
        statusContainer = (LinearLayout) parent.findViewById(R.id.ll_order_status);
        statusSelector = (RelativeLayout) parent.findViewById(R.id.rl_choose_order_status);
        statusText = (TextView) parent.findViewById(R.id.tv_choose_order_status);
        refreshLayout = (RefreshLayout) parent.findViewById(R.id.swipe_check_container);
        refreshLayout.setColorSchemeResources(R.color.color_bule2, R.color.color_bule, R.color.color_bule2, R.color.color_bule3);
        listView = (ExtendedListView) parent.findViewById(R.id.elv_check);
        emptyView = (LinearLayout) parent.findViewById(R.id.empty_view);
        noNetworkLayout = (LinearLayout) parent.findViewById(R.id.linearLayout3);
        headerView = getActivity().getLayoutInflater().inflate(R.layout.car_easy_header_person, null);
        reloadButton = (Button) parent.findViewById(R.id.loadagainnet);
    }

    /**
     * 各View初始化
     */
    private void initAdapter() {

        // Marks that the first page is still to be loaded; the load itself waits for the visible
        // hint or resume.
        needsRefresh = true;

        orderList = new ArrayList<>();
        requestType = 2;

        // The header is added before setAdapter and cannot be selected; it shifts list positions
        // by one relative to adapter rows.
        listView.addHeaderView(headerView, null, false);
        orderAdapter = new WeiBaoOrderAdapter(getActivity(), orderList);
        listView.setAdapter(orderAdapter);

        orderAdapter.notifyDataSetChanged();
    }

    /**
     * 设置各事件
     */
    private void initEvents() {
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadListener(this);
        noNetworkLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reload();
            }
        });
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reload();
            }
        });
        reloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reload();
            }
        });
    }

    private void reload() {
        requestType = 2;
        pageOffset = 0;
        // Posting a Thread object only runs its run method on the UI thread, which calls the inner
        // Runnable; no new thread is started.
        refreshLayout.post(new Thread(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
            }
        }));
        requestOrders();
    }

    /*-----------------------------业务---------------------------------*/
    private void requestOrders() {
        //检查网络
        isNetworkAvailable = NetworkUtil2.isNetworkAvailable(getActivity());
        // Hides the empty and no-network views before sending, so a retry leaves only the list
        // shown while loading.
        if (isNetworkAvailable) {
            showEmptyView(false);
            emptyView.setVisibility(View.GONE);
            noNetworkLayout.setVisibility(View.GONE);
            // 拼装参数
            SharedPreferences preferences = CommonUtils.getSharedPreferences(getActivity(), "user_info_car");
            String userID = preferences.getString("applyUserId", "");
            String organizeID = preferences.getString("organid", "");
            String ismajor = preferences.getString("ismajor", "");
            Map<String, String> params = new HashMap<String, String>();
            // applyUserId is sent only when ismajor is missing or not YES.
            if (JsonUtils.isEmpty(ismajor) || !TextUtils.equals("YES", ismajor))
                params.put("applyUserId", userID);
            params.put("fromOrganId", organizeID);
            params.put("isNeedInterceptUrl", "YES");
            params.put("offset", pageOffset + "");
            params.put("isAccept", "NO");
            if (!JsonUtils.isEmpty(statusFilter))
                params.put("status", statusFilter);

            HttpRequestTask task = new HttpRequestTask(getActivity(), null);
            // The task's own request type is always 2 here, whatever this fragment's requestType
            // is.
            task.setRequestType(2);
            task.setCallback(this);
            // Set just before executing, so onRefresh can detect an in-flight load-more.
            loadingMore = requestType == 1;
            task.execute(ApiUrls.repairPageApplyUrl, params);
        } else {
            // When offline, no request is sent, so the spinner or footer is stopped here.
            noNetworkLayout.setVisibility(View.VISIBLE);
            // Undoes the step onLoad added, so the next load-more asks for the same page; for
            // example 20 goes back to 10.
            if (requestType == 1)
                pageOffset -= 10;
            // Posted so the indicator is stopped after any setRefreshing(true) queued earlier by
            // onRefresh or reload.
            refreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    finishRefreshing();
                }
            });
        }
    }

    @Override
    public void onLoad() {
        // Each load-more asks for the next 10 rows: pageOffset 0 becomes 10, then 20.
        requestType = 1;
        pageOffset += 10;
        requestOrders();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (isVisibleToUser) {
            // Starts the first load when the tab becomes visible; once a reply has cleared
            // needsRefresh, later visits do not reload.
            if (needsRefresh)
                onRefresh();
            hasBeenVisible = true;
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Covers returning to the fragment after it was shown but before any reply arrived.
        if (hasBeenVisible && needsRefresh)
            onRefresh();
    }

    @Override
    public void onRefresh() {
        refreshLayout.post(new Thread(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
            }
        }));
        pageOffset = 0;
        // While a load-more request is in flight the refresh waits for its reply.
        if (loadingMore) {
            // reqGetComplete sees this flag, drops the load-more rows and calls onRefresh again.
            refreshPending = true;
            return;
        }
        requestType = 2;
        requestOrders();
    }

    /**
     * 页面显示切换
     *
     * @param isShowEmptyView 是否是空数据页面显示(空数据和列表的切换还可顺便处理)
     */
    private void showEmptyView(boolean isShowEmptyView) {
        // The empty view and the refresh layout with its list are always shown opposite to each
        // other; the empty view is clickable and calls reload.
        emptyView.setVisibility(isShowEmptyView ? View.VISIBLE : View.GONE);
        refreshLayout.setVisibility(isShowEmptyView ? View.GONE : View.VISIBLE);
        listView.setVisibility(isShowEmptyView ? View.GONE : View.VISIBLE);
    }

    /**
     * 请求结束,关闭动画等操作
     */
    private void finishRefreshing() {
        // requestType picks which indicator to stop: 2 the pull-to-refresh spinner, 1 the
        // load-more footer; other values stop neither.
        if (requestType == 2)
            refreshLayout.setRefreshing(false);
        if (requestType == 1)
            refreshLayout.setLoading(false);
    }


    @Override
    public void reqGetComplete(Map<String, Object> data) {
        try {
            // Both flags are read before being cleared; if a refresh came during this load-more,
            // the load-more footer is stopped (requestType is still 1) and a new refresh starts,
            // discarding this reply.
            boolean refreshAfterLoad = loadingMore && refreshPending;
            loadingMore = false;
            refreshPending = false;
            // Skips all view work once the fragment is no longer attached; the flags above are
            // still reset.
            if (isAdded()) {
                if (refreshAfterLoad) {
                    finishRefreshing();
                    onRefresh();
                    return;
                }
                // Any handled reply, success or failure, ends the need for the initial load.
                needsRefresh = false;
                String result = (String) data.get("result");
                String message = (String) data.get("message");
                if ("success".equals(result)) {
                    // model and pageDTO each hold JSON text that is parsed in turn before the list
                    // is read; a missing key or wrong type throws and is handled by the catch
                    // below.
                    String modelString = (String) data.get("model");
                    Map<String, Object> model = JsonUtils.jsonToMap(modelString);
                    String pageString = (String) model.get("pageDTO");
                    Map<String, Object> page = JsonUtils.jsonToMap(pageString);
                    String listString = (String) page.get("list");
                    // 解析列表信息
                    List<WeiBaoApplyOrderBean> beanList = JsonUtils.fromJson(listString, new TypeToken<List<WeiBaoApplyOrderBean>>() {
                    });

                    // An empty page clears the list on a refresh, but on load-more only shows a
                    // no-data toast and leaves pageOffset where onLoad moved it.
                    if (beanList == null || beanList.size() == 0) {
                        if (requestType == 2) {
                            orderList.clear();
                            orderAdapter.notifyDataSetChanged();
                        } else {
                            showToast(getString(R.string.no_data));
                        }
                    } else {
                        // A refresh replaces all rows with the first page; a load-more appends, so
                        // rows stay in server order page after page.
                        if (requestType == 2) {
                            orderList.clear();
                            orderList.addAll(beanList);
                        } else if (requestType == 1) {
                            orderList.addAll(beanList);
                        }
                        orderAdapter.notifyDataSetChanged();
                    }

                    // The empty view appears only when nothing is left to show, so an empty
                    // load-more keeps earlier pages visible.
                    if (orderList == null || orderList.size() == 0)
                        showEmptyView(true);
                } else {
                    // The server message is shown unless it is blank or the text null; the empty
                    // view replaces the list only for a failed refresh, so a failed load-more
                    // keeps the loaded rows.
                    if (!TextUtils.isEmpty(message) && !TextUtils.equals("null", message))
                        CommonUtils.showMessage(getActivity(), message);
                    finishRefreshing();
                    if (requestType != 1)
                        showEmptyView(true);
                    return;
                }
                finishRefreshing();
            }

        } catch (Exception e) {
            // Any parse or cast failure lands here and is treated like a failed request: toast,
            // stop the indicator, and show the empty view only for a refresh.
            e.printStackTrace();
            showToast(getString(R.string.system_error));
            finishRefreshing();
            if (requestType != 1)
                showEmptyView(true);
        }
    }
}
