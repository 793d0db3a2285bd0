/*
 * Drives a paged list of allocation orders whose status is CONFIRMED and opens
 * StartAllocationActivity to modify a tapped order. loadData posts the offset, status and keyword
 * to the allocation page endpoint. handleRefreshData replaces the shared allocations list on a
 * first-page response, and handleLoadMoreData appends later pages. Each result is reported through
 * the ViewStateListener given to setStateListener. The adapter holds the same list instance, and
 * reloadListener lets it call reload().
 */
package com.obvoto.careasy.allocation.rent.viewmodel;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.allocation.R;
import com.obvoto.careasy.allocation.rent.activity.StartAllocationActivity;
import com.obvoto.careasy.allocation.rent.adapter.AllocationListAdapter;
import com.obvoto.careasy.allocation.rent.bean.AllocationBean;
import com.obvoto.careasy.allocation.rent.bean.DiaoboCarBean;
import com.obvoto.careasy.allocation.rent.callback.IntCallback;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.diaodu.bean.HasPaiCarModel;
import com.obvoto.careasy.baselib.gongwu.rentplatform.refueling.main.viewmodel.BaseListViewModel;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.NetworkUtil2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * T bounds the adapter type for BaseListViewModel, but the constructor always builds a plain
 * AllocationListAdapter.
 */
public class AllocatedViewModel<T extends AllocationListAdapter> extends BaseListViewModel<T> {
    /**
     * Backing rows for the adapter. The same instance goes to the adapter at construction, so the
     * handlers change it in place with clear and addAll and never reassign it.
     */
    private List<AllocationBean> allocations = new ArrayList<>();
    /**
     * Given to the adapter so that it can call reload(); the string argument is ignored.
     */
    private BaseListViewModel.StringCallback reloadListener = new BaseListViewModel.StringCallback() {
        @Override
        public void onResult(String a) {
            reload();
        }
    };
    private Fragment fragment;
    private String keyword;
    private Context context;
    private AllocationListAdapter adapter;


    /**
     * The fragment must be attached: getActivity() supplies the base-class context and the context
     * used for intents, network checks and toasts.
     */
    public AllocatedViewModel(Fragment fragment) {
        super(fragment.getActivity());
        this.fragment = fragment;
        this.context = fragment.getActivity();
        adapter = new AllocationListAdapter(context, allocations, reloadListener);
        // On a tap at a position, rebuilds the order's cars and drivers as HasPaiCarModel objects,
        // serializes them with Gson and opens the activity in modify mode. A null bean from
        // getAllocation opens nothing.
        adapter.setListener(new IntCallback() {
            @Override
            public void onCallback(int position) {
                AllocationBean bean = adapter.getAllocation(position);
                if (bean != null) {
                    List<HasPaiCarModel> selectedCars = new ArrayList<>();
                    // Cars are copied whenever the car list is non-null, and drivers are read
                    // from each car. Otherwise the activity
                    // gets an empty JSON array.
                    if (bean.getOrderCarList() != null) {
                        int size = bean.getOrderCarList().size();
                        for (int i = 0; i < size; i++) {
                            HasPaiCarModel carModel = new HasPaiCarModel();
                            DiaoboCarBean car = bean.getOrderCarList().get(i);
                            carModel.setCarNo(car.getCarNo());
                            carModel.setCarId(car.getCarId());
                            carModel.setCartypeName(car.getCarTypeName());
                            DiaoboCarBean.OrderDriverDTO driver = car.getOrderDriverDTO();
                            if (driver != null) {
                                carModel.setDriverUserRealName(driver.getDriverUserRealName());
                                carModel.setDriverUserId(driver.getDriverUserId());
                                carModel.setDriverUserPhone(driver.getDriverUserPhone());
                            } else {
                                // Empty strings instead of nulls keep the driver fields in the
                                // JSON, because Gson drops null fields by default.
                                carModel.setDriverUserRealName("");
                                carModel.setDriverUserId("");
                                carModel.setDriverUserPhone("");
                            }
                            selectedCars.add(carModel);
                        }
                    }
                    Gson gson = new Gson();
                    String selectedJson = gson.toJson(selectedCars);
                    Intent intent = new Intent(context, StartAllocationActivity.class);
                    intent.putExtra("order_id", bean.getOrderId());
                    intent.putExtra("order_sn", bean.getOrderSn());
                    intent.putExtra("selected_cars_drivers", selectedJson);// 修改时传入的已选车辆及司机数据
                    intent.putExtra("optStatus", bean.getOptStatus());
                    intent.putExtra("is_modify",true);// 判断是否为修改的flag  为真则是修改，为假则是新增
                    // Started from the fragment rather than the activity, so the result for
                    // request code 130 is delivered to the fragment's onActivityResult.
                    fragment.startActivityForResult(intent, 130);
                }
            }
        });
    }

    @Override
    protected void handleRefreshData(Map<String, Object> result, Map<String, String> info) {
        // The response map's result entry must equal success. Then model is parsed as JSON and its
        // list entry is deserialized into AllocationBean rows. A missing key makes toString throw,
        // and the catch shows the data_exception toast.
        try {
            String status = result.get("result").toString();
            if ("success".equals(status)) {
                Map<String, Object> modelMap = JsonUtils.toMap(result.get("model").toString());
                String list = modelMap.get("list").toString();
                List<AllocationBean> orderBeans = JsonUtils.fromJson(list, new TypeToken<List<AllocationBean>>() {
                });
                // A null list leaves the rows already shown untouched and only reports
                // setLoading(true).
                if (orderBeans == null) {
                    stateCallback.setLoading(true);
                    return;
                }
                // Replaces rather than appends: a refresh that returns 3 rows while 25 are shown
                // leaves 3.
                allocations.clear();
                if (orderBeans != null) {
                    allocations.addAll(orderBeans);
                    if (allocations.size() > 0) {
                        // A non-empty page reports setRefreshing(true). An empty page reports
                        // setLoading(true), the same call as the null case.
                        stateCallback.setRefreshing(true);
                    } else {
                        stateCallback.setLoading(true);
                    }
                } else {
                    stateCallback.setLoading(true);
                }
            } else {
                // When the status is not success, the server's message is shown and both the rows
                // and the view state stay as they were.
                String message = result.get("message").toString();
                CommonUtils.showMessage(context, message);
            }
        } catch (Exception e) {
            CommonUtils.showToast(context, R.string.data_exception);
        }
    }

    @Override
    protected void handleLoadMoreData(Map<String, Object> result, Map<String, String> info) {

        // Appends the next page to the rows already loaded, using the same parsing and error
        // handling as a refresh.
        try {
            String status = result.get("result").toString();
            if ("success".equals(status)) {
                Map<String, Object> modelMap = JsonUtils.toMap(result.get("model").toString());
                String list = modelMap.get("list").toString();
                List<AllocationBean> orderBeans = JsonUtils.fromJson(list, new TypeToken<List<AllocationBean>>() {
                });
                if (orderBeans != null) {
                    allocations.addAll(orderBeans);
                    // The size covers every row loaded so far, so it is zero only when this page
                    // and all earlier pages were empty.
                    if (allocations.size() == 0) {
                        stateCallback.setLoading(false);
                    } else {
                        stateCallback.setRefreshing(false);
                    }
                    // A page shorter than 10 is treated as the last one: 7 rows call onComplete,
                    // while exactly 10 rows leave paging open.
                    if (orderBeans.size() < 10 ) {
                        stateCallback.onComplete();
                    }
                } else {
                    // A null page also ends paging, and the existing rows are kept.
                    stateCallback.onComplete();
                }
            } else {
                String message = result.get("message").toString();
                CommonUtils.showMessage(context, message);
            }
        } catch (Exception e) {
            CommonUtils.showToast(context, R.string.data_exception);
        }
    }


    @Override
    protected void loadData(int offset) {
        // Offline, no request is sent.
        boolean connected = NetworkUtil2.isNetworkAvailable(context);
        if (connected) {
            Map<String, String> params = new HashMap<>(3);
            params.put("offset", "" + offset);
            // The endpoint and request type 2 are shared with the other allocation list view
            // models here; only orderStatus differs.
            params.put("orderStatus", "CONFIRMED");
            // keyword stays null until setKeyword is called, and HashMap accepts a null value.
            params.put("keyword", keyword);

            HttpRequestTask2 task = new HttpRequestTask2(context, null);
            task.setRequestType(2);
            task.setCallback(this);
            task.execute(ApiUrls.allocationPageOrderUrl, params);
        } else {
            // setEmpty gets true only for the first page (offset 0) and false when loading more.
            stateCallback.setEmpty(offset == 0);
        }
    }


    /**
     * Stores the filter that every later loadData call sends, then calls reload().
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
        reload();
    }

    @Override
    public void setAdapterListener(BaseListViewModel.AdapterCallback callback) {
        // The adapter already exists from the constructor, so it is handed over at once.
        callback.onAdapterReady(adapter);
    }

    /**
     * Must be set through setStateListener before loadData runs offline or any response is
     * handled, because those paths call it without a null check.
     */
    private BaseListViewModel.ViewStateListener stateCallback;

    @Override
    public void setStateListener(BaseListViewModel.ViewStateListener callback) {
        this.stateCallback = callback;
    }
}
