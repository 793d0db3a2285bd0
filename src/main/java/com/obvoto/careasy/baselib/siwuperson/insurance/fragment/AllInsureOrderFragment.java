/*
 * Shows a paged, pull-to-refresh list of car insurance orders whose insuranceStatus comes from the
 * argument given to newInstance. The view tree is inflated once in onCreate and returned again by
 * each onCreateView, which binds listeners and starts a first refresh through initOrderData.
 * Refresh and load-more both set refreshMode and offset and then call loadData, which sends offset
 * and status through HttpRequestTask2. onResult then replaces or appends rows in the shared
 * dataList, and finishLoading stops the indicator that matches refreshMode.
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
import com.obvoto.careasy.R;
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

/**
 * 参保车辆列表订单列表fragment
 */
public class AllInsureOrderFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener,
        HttpRequestTask2.RequestCallback, RefreshLayout.OnLoadListener {

    private View rootView;

    private View headerView;

    private RefreshLayout refreshLayout;

    private ExtendedListView listView;

    private LinearLayout emptyView;

    private LinearLayout errorLayout;

    private Button reloadButton;

    private Button loadAgainButton;

    /**
     * Start of the requested page: 0 on refresh, plus 10 for each load-more and minus 10 when one
     * fails. For example, two load-mores give 20, and a failed third goes to 30 and back to 20.
     */
    private int offset;

    /**
     * The same list object the adapter reads. onResult changes it in place and then notifies the
     * adapter, so replacing it needs a new adapter, as initOrderData does.
     */
    private List<InsureOrderListBean.ModelBean.CarInsuranceDTOListBean> dataList;

    private InsureOrderAdapter adapter;

    /**
     * 2 means a refresh that replaces rows and 1 a load-more that appends. -1 is the value before
     * the first load, where finishLoading stops neither indicator.
     */
    private int refreshMode = -1;

    private boolean hasData = false;

    private boolean hasNetwork;

    private String insuranceStatus;

    /**
     * The status string is stored under the key args and sent unchanged as insuranceStatus with
     * each request.
     */
    public static AllInsureOrderFragment newInstance(String args) {
        AllInsureOrderFragment allInsureOrderFragment = new AllInsureOrderFragment();
        Bundle bundle = new Bundle();
        bundle.putString("args", args);
        allInsureOrderFragment.setArguments(bundle);
        return allInsureOrderFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Inflated without a parent here rather than in onCreateView, so the same views, list and
        // header survive view destruction and come back on recreation.
        rootView = getActivity().getLayoutInflater().inflate(R.layout.car_easy_driver_all_myorder, null);
        initViews(rootView);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // A reused rootView may still sit in its old container, and adding a view that has a
        // parent throws, so it is first removed from its old parent.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        // getArguments is null unless the fragment was made through newInstance, and then this
        // line throws.
        insuranceStatus = getArguments().getString("args");
        bindListeners();
        // Runs on every onCreateView, so each recreation sets a new adapter and list; the header
        // is added only once.
        initOrderData();
        return rootView;
    }

    /**
     * 初始化视图view
     */
    private void initViews(View view) {
        refreshLayout = (RefreshLayout) view.findViewById(R.id.swipe_check_container);
        refreshLayout.setColorSchemeResources(R.color.color_bule2, R.color.color_bule,
                R.color.color_bule2, R.color.color_bule3);
        listView = (ExtendedListView) view.findViewById(R.id.elv_check);
        emptyView = (LinearLayout) view.findViewById(R.id.empty_view);
        errorLayout = (LinearLayout) view.findViewById(R.id.linearLayout3);
        loadAgainButton = (Button) view.findViewById(R.id.loadagainnet);
        // Inflated apart from rootView and attached to the list in initOrderData.
        headerView = getActivity().getLayoutInflater().inflate(R.layout.car_easy_header_person, null);
        reloadButton = (Button) view.findViewById(R.id.loadagain);

    }

    /**
     * 初始化数据data
     */
    private void initOrderData() {
        hasData = true;
        CommonUtils.getSharedPreferences(getActivity(), "user_info_car");
        dataList = new ArrayList<>();
        // The list view outlives view recreation along with rootView, so this count check keeps
        // the header from being added twice. The false argument makes the header not selectable.
        if (listView.getHeaderViewsCount() == 0) {
            listView.addHeaderView(headerView, null, false);
        }
        adapter = new InsureOrderAdapter(getActivity(), dataList);
        listView.setAdapter(adapter);

        refreshMode = 2;
        //加载数据
        onRefresh();
    }

    /**
     * 初始化点击事件listener
     */
    private void bindListeners() {
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadListener(this);
        errorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                refreshList();
            }
        });
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                refreshList();
            }
        });

        loadAgainButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                refreshList();
            }
        });
    }

    private void refreshList() {
        refreshMode = 2;
        offset = 0;
        // The Thread serves only as a Runnable: post runs its run method on the UI thread, and no
        // thread is started.
        refreshLayout.post(new Thread(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
            }
        }));
        loadData();
    }

    /**
     * 加载数据load
     */
    private void loadData() {
        // With no network the error layout is shown and the refresh or load spinner is stopped.
        hasNetwork = NetworkUtil2.isNetworkAvailable(getActivity());

        if (hasNetwork) {
            showEmptyView(false);
            emptyView.setVisibility(View.GONE);
            errorLayout.setVisibility(View.GONE);
            Map<String, String> params = new HashMap<>();
            // Sent as a decimal string, for example "20" for the third page.
            params.put("offset", "" + offset);
            params.put("insuranceStatus", insuranceStatus);

            HttpRequestTask2 task = new HttpRequestTask2(getActivity(), null);
            task.setRequestMode(2);
            task.setCallback(this);
            task.execute(ApiUrls.carInsuranceByAuthIdUrl, params);
        } else {
            errorLayout.setVisibility(View.VISIBLE);
            if (refreshMode == 1) {
                offset -= 10;
            }
            // Posted, so it runs after the spinner that refreshList turns on through post.
            refreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    finishLoading();
                }
            });
        }
    }

    @Override
    public void onLoadMore() {
        refreshMode = 1;
        // Moves to the next page of 10. A failed or offline load-more rolls this back, so the
        // next attempt asks for the same page again.
        offset += 10;
        loadData();
    }

    @Override
    public void onRefresh() {
        // Called by the swipe gesture and by initOrderData, and always restarts from the first
        // page.
        refreshMode = 2;
        offset = 0;
        refreshLayout.setRefreshing(true);
        loadData();
    }


    @Override
    public void onResult(Map<String, Object> result, Map<String, String> headers) {
        try {
            // A response that arrives after the fragment is detached is ignored, and the indicator
            // is left as it was.
            if (isAdded()) {
                String resultCode = (String) result.get("result");
                String message = (String) result.get("message");

                if ("success".equals(resultCode)) {
                    // The model entry arrives as a JSON string. It is parsed into a map, and its
                    // carInsuranceDTOList value is parsed again into rows. A model that isn't a
                    // string fails the cast and lands in the catch below.
                    Map<String, String> markAddressMap = JsonUtils.parseJsonToMap((String) result.get("model"));
                    List<InsureOrderListBean.ModelBean.CarInsuranceDTOListBean> insuraceList = JsonUtils.fromJson(markAddressMap.get("carInsuranceDTOList"),
                            new TypeToken<List<InsureOrderListBean.ModelBean.CarInsuranceDTOListBean>>() {
                    });
                    if (insuraceList != null && insuraceList.size() != 0) {
                        if (refreshMode == 2) {
                            dataList.clear();
                            dataList.addAll(insuraceList);
                        } else if (refreshMode == 1) {
                            dataList.addAll(insuraceList);
                        }
                        adapter.notifyDataSetChanged();
                    } else {
                        // An empty page on refresh clears the list. On load-more the rows stay, a
                        // no-data toast shows, and offset keeps its advanced value.
                        if (refreshMode == 2) {
                            dataList.clear();
                            adapter.notifyDataSetChanged();
                        } else {
                            showToast(getString(R.string.no_data));
                        }
                    }
                    // Whenever the list ends up empty, the empty view replaces both the list and
                    // the whole refresh layout. The swipe gesture is then gone until a click on
                    // the empty view or the button reloads.
                    if (dataList == null || dataList.size() == 0) {
                        showEmptyView(true);
                        hasData = false;
                    }
                } else {
                    // Messages that are empty or the literal text null are not shown.
                    if (!TextUtils.isEmpty(message) && !TextUtils.equals("null", message)) {
                        CommonUtils.showMessage(getActivity(), message);
                    }
                    if (refreshMode == 1) {
                        offset -= 10;
                    }
                    finishLoading();
                    // A failed refresh shows the empty view even when old rows are present, but a
                    // failed load-more does so only when no rows were loaded.
                    if (refreshMode != 1 || dataList.isEmpty()) {
                        showEmptyView(true);
                    }
                    return;
                }
                finishLoading();
            }

        } catch (Exception e) {
            e.printStackTrace();
            showToast(getString(R.string.system_error));
            if (refreshMode == 1) {
                offset -= 10;
            }
            finishLoading();
            if (refreshMode != 1 || dataList.isEmpty()) {
                showEmptyView(true);
            }
        }
    }

    private void showEmptyView(boolean flag) {
        emptyView.setVisibility(flag ? View.VISIBLE : View.GONE);
        loadAgainButton.setVisibility(flag ? View.VISIBLE : View.GONE);
        listView.setVisibility(flag ? View.GONE : View.VISIBLE);
        refreshLayout.setVisibility(flag ? View.GONE : View.VISIBLE);
    }


    /**
     * Stops only the indicator of the current mode, so a mode change before the response arrives
     * leaves the other indicator running.
     */
    private void finishLoading() {
        if (refreshMode == 2) {
            refreshLayout.setRefreshing(false);
        }
        if (refreshMode == 1) {
            refreshLayout.setLoading(false);
        }
    }
}
