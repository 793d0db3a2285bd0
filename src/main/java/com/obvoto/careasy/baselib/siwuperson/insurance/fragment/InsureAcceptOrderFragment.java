/*
 * Loads and shows a paged list of car insurance orders filtered by the status string passed to
 * newInstance. onCreate inflates the views once, and every onCreateView detaches them, binds
 * listeners and calls initOrderData, which builds a fresh adapter and starts a refresh. loadData
 * sends offset and status through HttpRequestTask2, onResult merges the rows into dataList
 * according to refreshMode, and finishLoading stops the matching indicator. Failures keep the list
 * on screen whenever it still has rows.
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

public class InsureAcceptOrderFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener,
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
     * Page start in steps of 10: reset to 0 by refresh, raised by load-more, and lowered again
     * when that load-more fails or finds no network.
     */
    private int offset;

    /**
     * Shared by reference with the adapter, and rebuilt together with the adapter on each
     * initOrderData.
     */
    private List<InsureOrderListBean.ModelBean.CarInsuranceDTOListBean> dataList;

    private InsureOrderAdapter adapter;

    /**
     * Chooses replace (2) or append (1) in onResult and decides which indicator finishLoading
     * stops; it is -1 until the first load.
     */
    private int refreshMode = -1;

    /**
     * Set true when data setup starts and false once the list is found empty.
     */
    private boolean hasData = false;

    private boolean hasNetwork;
    
    private String insuranceStatus;

    /**
     * Creates the fragment with its status filter stored under the args key, which onCreateView
     * reads back.
     */
    public static InsureAcceptOrderFragment newInstance(String args) {
        InsureAcceptOrderFragment insureAcceptOrderFragment = new InsureAcceptOrderFragment();
        Bundle bundle = new Bundle();
        bundle.putString("args", args);
        insureAcceptOrderFragment.setArguments(bundle);
        return insureAcceptOrderFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Built once per fragment instance with no parent, so later view recreations return these
        // same views.
        rootView = getActivity().getLayoutInflater().inflate(R.layout.car_easy_driver_all_myorder, null);
        initViews(rootView);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // A reused rootView may still be attached to its old container, from which it must be
        // removed before the view is returned again.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        // Requires arguments from newInstance; otherwise getArguments is null and this line
        // throws.
        insuranceStatus = getArguments().getString("args");
        bindListeners();
        // Runs on each view creation, so each recreation resets the adapter.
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
        // adapter is null only on the first initOrderData of this instance, so the header joins
        // the persistent list view once and later calls only replace the adapter.
        if (adapter == null) {
            listView.addHeaderView(headerView, null, false);
        }
        adapter = new InsureOrderAdapter(getActivity(), dataList);
        // Setting a new adapter makes the list show the new empty dataList until the refresh
        // started below returns.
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

    /**
     * Handler for the error area, the empty view and the reload button: it goes back to the first
     * page and shows the spinner before loading.
     */
    private void refreshList() {
        refreshMode = 2;
        offset = 0;
        // post accepts any Runnable, and the Thread's run method simply calls the inner Runnable
        // on the UI thread without starting a thread.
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
        // With no network only the error layout is shown, and the indicator is stopped.
        hasNetwork = NetworkUtil2.isNetworkAvailable(getActivity());

        if (hasNetwork) {
            showEmptyView(false);
            emptyView.setVisibility(View.GONE);
            errorLayout.setVisibility(View.GONE);
            Map<String, String> params = new HashMap<>();
            // For example, the second load-more sends offset 20.
            params.put("offset", "" + offset);
            params.put("insuranceStatus", insuranceStatus);

            HttpRequestTask2 task = new HttpRequestTask2(getActivity(), null);
            task.setRequestMode(2);
            task.setCallback(this);
            task.execute(ApiUrls.carInsuranceByAuthIdUrl, params);
        } else {
            errorLayout.setVisibility(View.VISIBLE);
            // Undoes the load-more advance so that the same page is asked for again.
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
        // Advances by one page of 10. A failed or offline load-more undoes this.
        offset += 10;
        loadData();
    }

    @Override
    public void onRefresh() {
        // The swipe gesture and initOrderData both land here, and the spinner is turned on
        // directly rather than posted.
        refreshMode = 2;
        offset = 0;
        refreshLayout.setRefreshing(true);
        loadData();
    }


    @Override
    public void onResult(Map<String, Object> result, Map<String, String> headers) {
        try {
            // Skips all work, including stopping the indicator, when the fragment is no longer
            // attached.
            if (isAdded()) {
                String resultCode = (String) result.get("result");
                String message = (String) result.get("message");

                if ("success".equals(resultCode)) {
                    // The model is JSON text whose carInsuranceDTOList entry is itself parsed into
                    // rows. A model that isn't a string fails the cast and goes to the catch.
                    Map<String, String> markAddressMap = JsonUtils.parseJsonToMap((String) result.get("model"));
                    List<InsureOrderListBean.ModelBean.CarInsuranceDTOListBean> insuraceList = JsonUtils.fromJson(markAddressMap.get("carInsuranceDTOList"),
                            new TypeToken<List<InsureOrderListBean.ModelBean.CarInsuranceDTOListBean>>() {
                            });
                    // When rows are found, a refresh swaps the whole list and a load-more appends
                    // after the current rows.
                    if (insuraceList != null && insuraceList.size() != 0) {
                        if (refreshMode == 2) {
                            dataList.clear();
                            dataList.addAll(insuraceList);
                        } else if (refreshMode == 1) {
                            dataList.addAll(insuraceList);
                        }
                        adapter.notifyDataSetChanged();
                    } else {
                        // When there are no rows, a refresh empties the list, while a load-more
                        // only shows a no-data toast and leaves offset advanced.
                        if (refreshMode == 2) {
                            dataList.clear();
                            adapter.notifyDataSetChanged();
                        } else {
                            showToast(getString(R.string.no_data));
                        }
                    }
                    // An empty list after this step hides the list and refresh layout behind the
                    // empty view.
                    if (dataList == null || dataList.size() == 0) {
                        showEmptyView(true);
                        hasData = false;
                    }
                } else {
                    // A server message is shown unless it is empty or the literal text null.
                    if (!TextUtils.isEmpty(message) && !TextUtils.equals("null", message)) {
                        CommonUtils.showMessage(getActivity(), message);
                    }
                    if (refreshMode == 1) {
                        offset -= 10;
                    }
                    finishLoading();
                    // Failure shows the empty view only when no rows are loaded, so a failed
                    // refresh keeps earlier rows on screen.
                    showEmptyView(dataList.isEmpty());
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
            showEmptyView(dataList.isEmpty());
        }
    }

    /**
     * true swaps the list and refresh layout for the empty view and reload button, and false does
     * the reverse.
     */
    private void showEmptyView(boolean flag) {
        emptyView.setVisibility(flag ? View.VISIBLE : View.GONE);
        loadAgainButton.setVisibility(flag ? View.VISIBLE : View.GONE);
        listView.setVisibility(flag ? View.GONE : View.VISIBLE);
        refreshLayout.setVisibility(flag ? View.GONE : View.VISIBLE);
    }


    /**
     * Stops the refreshing or the loading state, whichever refreshMode names; with -1 it stops
     * neither.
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
