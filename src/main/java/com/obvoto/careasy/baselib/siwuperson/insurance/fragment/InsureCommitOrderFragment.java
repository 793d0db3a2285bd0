/*
 * Shows one tab of insurance orders, filtered by the status string given to newInstance, with
 * pull-to-refresh and load-more paging. onRefresh, onLoad and reloadData set loadMode and offset,
 * then loadOrders checks the network and sends offset and insuranceStatus to the order endpoint
 * with this fragment as callback. onRequestComplete parses the reply, then replaces or extends
 * orderList and notifies the adapter. loadMode, offset and orderList are shared across these
 * steps, and stopRefreshing reads loadMode to end only the indicator that the current load
 * started.
 */
package com.obvoto.careasy.baselib.siwuperson.insurance.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.baselib.R;
import com.obvoto.careasy.baselib.base.BaseFragment;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.NetworkUtil2;
import com.obvoto.careasy.baselib.siwuperson.insurance.adapter.InsureOrderAdapter;
import com.obvoto.careasy.baselib.siwuperson.insurance.bean.InsureOrderListBean;
import com.obvoto.careasy.baselib.view.ExtendedListView;
import com.obvoto.careasy.baselib.view.RefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InsureCommitOrderFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, HttpRequestTask2.RequestCallback, RefreshLayout.OnLoadListener {

    /**
     * Inflated once in initViews and attached as a non-selectable list header in initOrderData.
     */
    private View headerView;

    /**
     * 刷新
     */
    private RefreshLayout refreshLayout;

    /**
     * 列表
     */
    private ExtendedListView listView;

    /**
     * 刷新空数据时界面
     */
    private LinearLayout emptyView;

    /**
     * 刷新断网界面
     */
    private LinearLayout networkErrorView;

    private Button loadAgainButton;
    /**
     * 加载方式：2为下拉刷新，1为加载更多
     */
    private int loadMode = -1;

    /**
     * 是否还有数据
     */
    private boolean hasData = false;

    /**
     * 分页偏移量
     */
    private int offset;

    /**
     * Inflated without a parent in onCreate and handed out again by each onCreateView, so view
     * lookups and the header happen once per fragment instance.
     */
    private View rootView;

    /**
     * Backs the adapter; a new list is made in initOrderData, and after that it is only cleared or
     * appended to, so the adapter and this field keep pointing at the same instance.
     */
    private List<InsureOrderListBean.ModelBean.CarInsuranceDTOListBean> orderList;

    /**
     * 列表适配器
     */
    private InsureOrderAdapter adapter;

    /**
     * 网络是否可用
     */
    private boolean networkAvailable;

    /**
     * Read from the "args" argument in onCreateView and sent unchanged as the insuranceStatus
     * request parameter.
     */
    private String insuranceStatus;
    private Button loadAgainNetButton;    //重新加载按钮

    /**
     * The status goes into the arguments bundle so it is restored with the fragment; for example
     * "1" makes every request carry insuranceStatus=1.
     */
    public static InsureCommitOrderFragment newInstance(String insuranceStatus) {
        InsureCommitOrderFragment fragment = new InsureCommitOrderFragment();
        Bundle bundle = new Bundle();
        bundle.putString("args", insuranceStatus);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflating here, before any container exists, is why onCreateView must detach the view
        // from an earlier parent before returning it.
        rootView = getActivity().getLayoutInflater().inflate(R.layout.car_easy_driver_all_myorder, null);
        initViews(rootView);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //删除已有的根View
        ViewGroup viewGroup = (ViewGroup) rootView.getParent();
        // A view can have only one parent; when the fragment's view is recreated, the cached
        // rootView may still sit in the old container, and adding it again without this removal
        // would throw.
        if (null != viewGroup) {
            viewGroup.removeView(rootView);
        }
        // Relies on the fragment having been built by newInstance; otherwise getArguments() is
        // null and this line throws.
        insuranceStatus = getArguments().getString("args");
        // Listeners and data are set up on every onCreateView call, so each recreation restarts
        // loading from the first page.
        bindListeners();
        initOrderData();
        return rootView;
    }

    private void initViews(View view) {
        refreshLayout = (RefreshLayout) view.findViewById(R.id.swipe_check_container);
        refreshLayout.setColorSchemeResources(R.color.color_bule2, R.color.color_bule, R.color.color_bule2, R.color.color_bule3);
        listView = (ExtendedListView) view.findViewById(R.id.elv_check);
        emptyView = (LinearLayout) view.findViewById(R.id.empty_view);
        networkErrorView = (LinearLayout) view.findViewById(R.id.linearLayout3);
        loadAgainNetButton = (Button) view.findViewById(R.id.loadagainnet);

        headerView = getActivity().getLayoutInflater().inflate(R.layout.car_easy_header_person, null);
        loadAgainButton = (Button) view.findViewById(R.id.loadagain);
    }

    /**
     * 初始化Adapter
     */
    private void initOrderData() {
        hasData = true;
        CommonUtils.getSharedPreferences(getActivity(), "user_info_car");
        orderList = new ArrayList<>();
        // The header is added once, before setAdapter, which keeps the order older ListView versions
        // require; it is not selectable.
        if (listView.getHeaderViewsCount() == 0) {
            listView.addHeaderView(headerView, null, false);
        }
        // A fresh adapter over the fresh list, so a recreated view starts empty until the first
        // reply arrives.
        adapter = new InsureOrderAdapter(getActivity(), orderList);
        listView.setAdapter(adapter);
        loadMode = 2;
        onRefresh();
    }

    /**
     * 给控件绑定事件
     */
    private void bindListeners() {
        //刷新事件
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadListener(this);

        // The network error view, the empty view and the reload button all restart from the first
        // page.
        networkErrorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reloadData();
            }
        });
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reloadData();
            }
        });
        loadAgainNetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reloadData();
            }
        });
    }

    /**
     * 网络断开或者刷新界面重新刷新数据
     */
    private void reloadData() {
        //按下拉刷新方式重新加载
        loadMode = 2;
        // offset goes back to 0, so reloadData always asks for the first page, however far paging
        // had gone.
        offset = 0;
        // Posting runs setRefreshing(true) on the UI thread from the view's queue; the Thread
        // object only serves as a Runnable whose run calls the inner one, and no thread is
        // started.
        refreshLayout.post(new Thread(new Runnable() {

            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
            }
        }));
        loadOrders();
    }

    /**
     * 加载订单数据
     */
    private void loadOrders() {

        // Without a network no request is sent and the indicator that the caller started is
        // stopped.
        networkAvailable = NetworkUtil2.isNetworkAvailable(getActivity());
        // showEmptyState(false) brings back the list and refresh layout that an earlier empty
        // state hid, before the request goes out.
        if (networkAvailable) {
            showEmptyState(false);
            emptyView.setVisibility(View.GONE);
            networkErrorView.setVisibility(View.GONE);
            Map<String, String> params = new HashMap<String, String>();
            // Sent as a decimal string; after a refresh and two load-more scrolls it is "20".
            params.put("offset", "" + offset);
            params.put("insuranceStatus", insuranceStatus);
            // The reply comes back through onRequestComplete because this fragment is registered
            // as the callback.
            HttpRequestTask2 myTask = new HttpRequestTask2(getActivity(), null);
            myTask.setRequestType(2);
            myTask.setCallback(this);
            myTask.execute(ApiUrls.carInsuranceByAuthIdUrl, params);
        } else {
            // Offline, the error view is shown but orders already in the list stay visible.
            networkErrorView.setVisibility(View.VISIBLE);
            if (loadMode == 1) {
                // Undoes the step made by onLoad, e.g. 10 goes back to 0.
                offset = offset - 10;
            }
            // Posted rather than called directly so it runs after any setRefreshing(true) that
            // reloadData posted earlier; calling it directly could let that later post leave the
            // indicator spinning.
            refreshLayout.post(new Runnable() {

                @Override
                public void run() {
                    stopRefreshing();
                }
            });
        }
    }

    @Override
    public void onLoad() {
        loadMode = 1;
        // offset advances by 10 before the request and is rolled back when the page fails or is
        // skipped offline, so the next scroll asks for the same page again.
        offset = offset + 10;
        loadOrders();
    }

    @Override
    public void onRefresh() {

        //下拉刷新
        loadMode = 2;
        offset = 0;
        //滚动轴显示刷新
        refreshLayout.setRefreshing(true);
        loadOrders();
    }

    @Override
    public void onRequestComplete(Map<String, Object> resultMap, Map<String, String> header) {
        try {
            // The reply can arrive after the fragment is detached, when getActivity() and
            // getString would fail; such a reply is dropped.
            if (isAdded()) {
                String resultCode = (String) resultMap.get("result");
                final String message = (String) resultMap.get("message");
                // Any result other than exactly "success", null included, takes this failure path.
                if (!"success".equals(resultCode)) {
                    // Shows the server message only when it is non-empty and not the literal text
                    // "null".
                    if (!TextUtils.isEmpty(message) && !TextUtils.equals("null", message)) {
                        CommonUtils.showMessage(getActivity(), message);
                    }
                    if (loadMode == 1) {
                        offset = offset - 10;
                    }
                    stopRefreshing();
                    // The empty state is shown only when nothing was loaded before; a failed
                    // load-more keeps the shown orders.
                    if (orderList.size() == 0) {
                        showEmptyState(true);
                    }
                    return;
                }

                String model = (String) resultMap.get("model");

                //将基本字符解析成集合,取出carInsuranceDTOList字段
                Map<String, String> allDataMap = JsonUtils.parseJsonToMap(model);

                List<InsureOrderListBean.ModelBean.CarInsuranceDTOListBean> list = JsonUtils.fromJson(allDataMap.get("carInsuranceDTOList"), new TypeToken<List<InsureOrderListBean.ModelBean.CarInsuranceDTOListBean>>() {
                });
                // An empty page on refresh clears the list; on load-more it only shows a toast and
                // offset stays advanced, e.g. at 20.
                if (list == null || list.size() == 0) {
                    if (loadMode == 2) {
                        orderList.clear();
                        adapter.notifyDataSetChanged();
                    } else {
                        showToast(getString(R.string.no_data));
                    }
                } else {

                    // Refresh replaces the list and load-more appends to it; any other loadMode
                    // value leaves the list unchanged.
                    if (loadMode == 2) {
                        orderList.clear();
                        orderList.addAll(list);
                    } else if (loadMode == 1) {
                        orderList.addAll(list);
                    }
                    adapter.notifyDataSetChanged();
                }

                // An empty list after this reply switches to the empty state, whichever mode
                // produced it.
                if (orderList == null || orderList.size() == 0) {
                    showEmptyState(true);
                    hasData = false;
                }
                stopRefreshing();
            }
        } catch (Exception e) {
            // Any exception above, such as a ClassCastException when result or model is not a
            // String, is handled like a failed reply but with a generic error toast.
            e.printStackTrace();
            showToast(getString(R.string.system_error));
            if (loadMode == 1) {
                offset = offset - 10;
            }
            stopRefreshing();
            if (orderList.size() == 0) {
                showEmptyState(true);
            }
        }
    }

    /**
     * 切换空数据界面与列表的显示
     */
    private void showEmptyState(boolean flag) {
        // true hides both the list and the refresh layout, so pull-to-refresh is unreachable until
        // a tap on the empty view or its button reloads.
        emptyView.setVisibility(flag ? View.VISIBLE : View.GONE);
        loadAgainNetButton.setVisibility(flag ? View.VISIBLE : View.GONE);
        listView.setVisibility(flag ? View.GONE : View.VISIBLE);
        refreshLayout.setVisibility(flag ? View.GONE : View.VISIBLE);
    }

    private void stopRefreshing() {
        // Each mode stops only its own indicator; with loadMode still at -1 neither is stopped.
        if (loadMode == 2) {
            refreshLayout.setRefreshing(false);
        }
        if (loadMode == 1) {
            refreshLayout.setLoading(false);
        }
    }
}
