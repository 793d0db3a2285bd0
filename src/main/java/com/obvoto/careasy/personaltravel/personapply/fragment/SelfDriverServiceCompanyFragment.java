/*
 * Shows a paged list of service branches near the user's saved location; tapping one posts it as
 * an event and closes the host activity. initData sets up the adapter and listeners and then calls
 * reload. Pull-to-refresh goes back to page 1 through reload, and loading more moves one page on
 * through loadMore. Both then call requestCompanyList, which sends offset, longitude and latitude
 * and either replaces the list or appends to it. pageNum and offset move together by 1 and 10, and
 * are rolled back when a later page fails or comes back empty.
 */
package com.obvoto.careasy.personaltravel.personapply.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.base.BaseFragment;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.NetworkUtil2;
import com.obvoto.careasy.baselib.view.RefreshLayout;
import com.obvoto.careasy.personaltravel.personapply.adapter.SelfDriverSelectPlatAdapter;
import com.obvoto.careasy.personaltravel.personapply.bean.CompanyPlatBean;
import com.obvoto.careasy.personaltravel.personapply.bean.SelfDriverSelectCompanyFinishEvent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 自驾车选择公司/门店的时候的fragment
 */
public class SelfDriverServiceCompanyFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, RefreshLayout.OnLoadListener {
    private RecyclerView recyclerView;
    private TextView emptyView;
    private RefreshLayout refreshLayout;

    /**
     * Set in onAttach and used for toasts and resource strings inside the response callback; the
     * cast there fails unless the host context is an Activity.
     */
    private Activity activity;
    /**
     * Request offset kept in step with pageNum in steps of 10: page n uses offset (n - 1) * 10, so
     * page 3 sends offset 20.
     */
    private int offset = 0;
    /**
     * A value of 1 means the first page: its results replace the list, and its failure shows the
     * empty view instead of undoing a page step.
     */
    private int pageNum;
    private boolean noNetwork = false;
    private SelfDriverSelectPlatAdapter adapter;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (Activity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.personal_travel_select_company_fragment_new, container, false);
    }

    @Override
    protected void initView() {
        super.initView();
        // getView() only returns the inflated layout after onCreateView, so these lookups rely on
        // initView running after the view exists.
        recyclerView = getView().findViewById(R.id.mExpandListView);
        emptyView = getView().findViewById(R.id.mNodataTv);
        refreshLayout = getView().findViewById(com.obvoto.careasy.R.id.swipe_check_container);
        refreshLayout.setColorSchemeResources(
                R.color.color_bule2, // 设置下拉进度的主题颜色
                R.color.color_bule,
                R.color.color_bule2,
                R.color.color_bule3);
    }

    @Override
    protected void initData() {
        super.initData();
        adapter = new SelfDriverSelectPlatAdapter();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                SelfDriverSelectCompanyFinishEvent event = new SelfDriverSelectCompanyFinishEvent();
                // The adapter holds CompanyPlatBean.CarPlatBean items, so the cast matches what
                // the response handler stores; the event carries selected fields and also the
                // whole bean.
                CompanyPlatBean.CarPlatBean carPlatBean = (CompanyPlatBean.CarPlatBean) adapter.getItem(position);
                event.setServiceOrganName(carPlatBean.getBranchName());
                event.setServiceOrganId(carPlatBean.getOrganId());
                event.setServerPhone(carPlatBean.getLinkPhone());
                event.setBranchId(carPlatBean.getBranchId());
                event.setSelfDriver(true);
                event.setCarPlatBean(carPlatBean);
                // The event is posted before finish(), so the choice is sent before the picker
                // screen closes.
                EventBus.getDefault().post(event);
                getActivity().finish();
            }
        });
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadListener(this);
        // First load on setup; it goes through reload so the counters start at page 1 and offset
        // 0.
        reload();
    }

    private void reload() {
        // Resetting both counters makes the next response replace the list rather than append to
        // it.
        pageNum = 1;
        offset = 0;
        requestCompanyList();
    }

    private void requestCompanyList() {
        if (NetworkUtil2.isNetworkAvailable(getActivity())) {
            noNetwork = false;
            emptyView.setVisibility(View.GONE);
            // Coordinates are read as strings from the "user_info_car" preferences; a missing key
            // yields "", which the check below rejects.
            SharedPreferences sharedPreferences = CommonUtils.getSharedPreferences(getActivity(), "user_info_car");
            String myLanstr = sharedPreferences.getString("mylanStr", "");
            String myLonstr = sharedPreferences.getString("mylonStr", "");
            Map<String, String> params = new HashMap<>();
            params.put("offset", offset + "");
            // A missing or literal "null" coordinate stops the request with a toast and is
            // handled as a failed load.
            if (TextUtils.isEmpty(myLanstr) || TextUtils.equals("null", myLanstr) || TextUtils.isEmpty(myLonstr) || TextUtils.equals("null", myLonstr)) {
                onLoadFailed();
                showToast("定位失败");
                finishRefresh();
                return;
            } else {
                params.put("longitude", myLonstr);
                params.put("latitude", myLanstr);
            }
            // Each call builds a new task with its own callback; the callback reads pageNum and
            // offset at response time, not at request time.
            HttpRequestTask2 httpRequestTask = new HttpRequestTask2(getActivity(), null);
            httpRequestTask.setDialogType(0);
            httpRequestTask.setCallback(new HttpRequestTask2.RequestCallback() {
                @Override
                public void onComplete(Map<String, Object> map, Map<String, String> map2) {
                    try {
                        if (map != null) {
                            String result = (String) map.get("result");
                            String message = (String) map.get("message");
                            // Only a result of exactly "success" is parsed; any other result,
                            // including a missing one, goes to the failure branch.
                            if (!JsonUtils.isEmpty(result) && "success".equals(result)) {
                                String model = (String) map.get("model");
                                // The "model" string is parsed as a JSON array of CarPlatBean; a
                                // null result is handled like an empty page.
                                List<CompanyPlatBean.CarPlatBean> carPlatBeanList = JsonUtils.fromJson(model, new TypeToken<List<CompanyPlatBean.CarPlatBean>>() {
                                });
                                // On the first page an empty result clears the adapter with null
                                // and shows the empty view, so stale rows from an earlier load do
                                // not stay.
                                if (pageNum <= 1) {
                                    if (carPlatBeanList == null || carPlatBeanList.size() < 1) {
                                        adapter.setNewData(null);
                                        showEmptyView();
                                    } else {
                                        adapter.setNewData(carPlatBeanList);
                                        emptyView.setVisibility(View.GONE);
                                    }

                                } else {
                                    if (carPlatBeanList != null && carPlatBeanList.size() > 0) {
                                        adapter.addData(carPlatBeanList);
                                    } else {
                                        // An empty later page undoes the step made by loadMore.
                                        // For example, page 2 at offset 10 returns to page 1 at
                                        // offset 0, so the next load-more asks for offset 10
                                        // again.
                                        pageNum--;
                                        offset = offset - 10;
                                    }
                                }
                            } else {
                                // A failure with a blank or "null" message shows no toast but is
                                // still handled as a failed load.
                                if (!TextUtils.isEmpty(message) && !TextUtils.equals("null", message)) {
                                    CommonUtils.showToast(activity, message);
                                }
                                onLoadFailed();
                            }
                        } else {

                            // A null response map shows the generic error text and counts as a
                            // failed load.
                            CommonUtils.showToast(activity, activity.getResources().getString(R.string.system_error));
                            onLoadFailed();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        onLoadFailed();
                        CommonUtils.showToast(activity, activity.getResources().getString(R.string.system_error));
                    } finally {
                        // Runs after the success, failure and exception paths alike, so the
                        // spinners stop whatever the response was.
                        finishRefresh();
                    }
                }
            });
            httpRequestTask.execute(ApiUrls.selfDriverBranchListUrl, params);
        } else {
            // With no connection no request is sent; the failure is handled at once and the
            // spinners are stopped.
            noNetwork = true;
            onLoadFailed();
            finishRefresh();
        }
    }

    /**
     * 加载失败
     */
    private void onLoadFailed() {
        // A first-page failure only shows the empty view and does not clear the adapter. A
        // later-page failure undoes the loadMore step: page 3 at offset 20 goes back to page 2 at
        // offset 10.
        if (pageNum <= 1) {
            showEmptyView();
        } else {
            pageNum--;
            offset = offset - 10;
        }
    }


    private void showEmptyView() {
        emptyView.setVisibility(View.VISIBLE);
    }

    /**
     * Moves forward before the request; if that request fails or comes back empty, onLoadFailed or
     * the response handler undo this step.
     */
    private void loadMore() {
        pageNum++;
        offset = offset + 10;
        requestCompanyList();
    }


    @Override
    public void onRefresh() {
        reload();
    }

    @Override
    public void onLoadMore() {
        loadMore();
    }

    /**
     * 完成加载
     */
    private void finishRefresh() {
        // Both indicators are reset because either a pull-to-refresh or a load-more may have
        // started this request.
        refreshLayout.setRefreshing(false);
        refreshLayout.setLoading(false);
    }
}
