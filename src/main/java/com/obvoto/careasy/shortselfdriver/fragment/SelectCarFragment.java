/*
 * Lists cars for an order and lets the user dispatch one or reassign the order to another car.
 * Arguments from newInstance are read in onAttach; each car list request adds isDispatch and, when
 * search text is set, the car number. Tapping a car card opens a confirmation whose text depends
 * on the order status, then the dispatcher request sends the order and car fields to one of two
 * endpoints. On success it posts an UpdateOrderEvent with the starting status, shows the server
 * message and finishes the host activity.
 */
package com.obvoto.careasy.shortselfdriver.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.view.CommonSearchEditView;
import com.obvoto.careasy.shortselfdriver.R;
import com.obvoto.careasy.shortselfdriver.activity.BaseInfoActivity;
import com.obvoto.careasy.shortselfdriver.adapter.CarListAdapter;
import com.obvoto.careasy.shortselfdriver.b.OrderRequest;
import com.obvoto.careasy.shortselfdriver.bean.CarBean;
import com.obvoto.careasy.shortselfdriver.bean.SelfOrderStatus;
import com.obvoto.careasy.shortselfdriver.bean.UpdateOrderEvent;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelectCarFragment extends BaseListModelFragment<CarBean, BaseViewHolder> {

    /**
     * onAttach casts the host to this type, so the host must be a BaseInfoActivity that provides
     * the dialog and finish.
     */
    private BaseInfoActivity activity2;

    private String orderId;

    private String dispatchCarTypeId;

    private String dispatchCarBrand;

    /**
     * Status passed in at creation; it picks the dialog text and the endpoint, and is the status
     * posted on success.
     */
    private SelfOrderStatus orderStatus;

    private OrderRequest dispatcher;

    /**
     * Updated on every keystroke but read only when buildParams runs, so typed text also filters a
     * load-more made before search is pressed.
     */
    private String carNo;


    /**
     * Stores the order fields under the keys that onAttach reads back; typeId and model go in as
     * dispatchCarTypeId and dispatchCarBrand.
     */
    public static SelectCarFragment newInstance(String orderId, String typeId, String model, SelfOrderStatus status) {
        SelectCarFragment fragment = new SelectCarFragment();
        Bundle bundle = new Bundle();
        bundle.putString("orderId", orderId);
        bundle.putString("dispatchCarTypeId", typeId);
        bundle.putString("dispatchCarBrand", model);
        bundle.putSerializable("orderCarStatus", status);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity2 = (BaseInfoActivity) context;
        // Each missing string falls back to an empty string; the status has no fallback.
        if (getArguments() != null) {
            orderId = getArguments().getString("orderId", "");
            dispatchCarTypeId = getArguments().getString("dispatchCarTypeId", "");
            dispatchCarBrand = getArguments().getString("dispatchCarBrand", "");
            orderStatus = (SelfOrderStatus) getArguments().getSerializable("orderCarStatus");
        }
    }

    @Override
    public BaseQuickAdapter<CarBean, BaseViewHolder> createModelAdapter() {
        return new CarListAdapter();
    }

    @Override
    protected void buildParams(Map<String, String> params) {
        super.buildParams(params);
        // carNo is added only when JsonUtils.isEmpty reports text, so clearing the search drops
        // the filter.
        if (!JsonUtils.isEmpty(carNo)) {
            params.put("carNo", carNo);
        }

        params.put("isDispatch", "YES");
    }

    @Override
    public void onViewReady(View view) {
        super.onViewReady(view);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int pos) {
                // Only clicks on the card child view act; other child views of the item are
                // ignored.
                if (view.getId() == R.id.mCard) {
                    final CarBean car = (CarBean) adapter.getItem(pos);
                    //确认对该车进行调派？
                    if (JsonUtils.isEqual(orderStatus.getStatus(), SelfOrderStatus.WAIT.getStatus())) {
                        // The status code string is compared, so a WAIT order gets the dispatch
                        // wording and any other status gets the reassign wording; both
                        // confirmations submit the same fields.
                        activity2.showMessageDialog(getString(R.string.shortself_selectcar_msg, car.getCarNo()), getString(R.string.shortself_diaopai_ok), new BaseInfoActivity.ConfirmListener() {
                            @Override
                            public void onConfirm() {
                                // Fields come from the tapped car, not from the type and brand
                                // passed in as arguments.
                                Map<String, String> queryParams = new HashMap<>();
                                queryParams.put("orderId", orderId);
                                queryParams.put("carId", car.getCarId());
                                queryParams.put("carNo", car.getCarNo());
                                queryParams.put("dispatchCarTypeId", car.getCarTypeId());
                                queryParams.put("dispatchCarBrand", car.getBrandAndModel());
                                dispatcher.submitDispatch(queryParams);
                            }
                        });
                    } else {
                        activity2.showMessageDialog(getString(R.string.shortself_gaipai_msg, car.getCarNo()), getString(R.string.shortself_gaipai_ok), new BaseInfoActivity.ConfirmListener() {
                            @Override
                            public void onConfirm() {
                                Map<String, String> queryParams = new HashMap<>();
                                queryParams.put("orderId", orderId);
                                queryParams.put("carId", car.getCarId());
                                queryParams.put("carNo", car.getCarNo());
                                queryParams.put("dispatchCarTypeId", car.getCarTypeId());
                                queryParams.put("dispatchCarBrand", car.getBrandAndModel());
                                dispatcher.submitDispatch(queryParams);
                            }
                        });
                    }
                }
            }
        });
        searchView.setOnCommonSearchCallBack(new CommonSearchEditView.SearchCallBack() {
            @Override
            public void onClear() {
                // Clearing resets the filter and reloads from page 1.
                carNo = "";
                lazyLoad();
            }

            @Override
            public void onSearch(String searchStr) {
                carNo = searchStr;
                lazyLoad();
            }

            @Override
            public void onTextChanged(String searchStr) {
                // Only stores the text; nothing is sent until a search, refresh or load-more.
                carNo = searchStr;
            }
        });
        searchView.getSearchEdt().setHint(R.string.shortself_carno_hint);
        // Created here, after super.onViewReady, so dataRequest already exists; dispatcher must be
        // set before any card click or onDestroyView.
        dispatcher = new OrderRequest(activity) {
            @Override
            public void submitDispatch(Map<String, String> params) {
                super.submitDispatch(params);
                HttpRequestTask2 requestTask2 = new HttpRequestTask2(activity, null);
                requestTask2.setRequestType(0);
                requestTask2.setCallback(new HttpRequestTask2.RequestCallback() {
                    @Override
                    public void onResult(Map<String, Object> map, Map<String, String> map2) {
                        try {
                            // Replies after the view is destroyed are ignored, though
                            // finishRefresh still runs in finally.
                            if (dispatcher.isEnabled()) {
                                String result = (String) map.get("result");
                                String message = (String) map.get("message");
                                if (!TextUtils.isEmpty(result) && "success".equals(result)) {
                                    // Posts the status the fragment was opened with, not the
                                    // status after dispatch.
                                    EventBus.getDefault().post(new UpdateOrderEvent(orderStatus));
                                    showToast(message);
                                    // Leaves the screen only on success; after a failure the list
                                    // stays open for another choice.
                                    activity2.finish();
                                } else {
                                    showToast(message);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            showToast(getString(R.string.system_error));
                        } finally {
                            finishRefresh();
                        }
                    }
                });
                // The identity test agrees with the string test in the click handler because the
                // status codes differ per constant, so WAIT uses the dispatch endpoint and any
                // other status uses the update endpoint.
                if (orderStatus == SelfOrderStatus.WAIT) {
                    requestTask2.execute(ApiUrls.dispatchShortRentOrderUrl, params);
                } else {
                    requestTask2.execute(ApiUrls.updateDispatchShortRentOrderUrl, params);
                }
            }
        };
    }

    @Override
    public List<CarBean> parseList(String json) {
        // The model text is expected to be a JSON object whose list field holds the cars; that
        // field is turned back into text with String.valueOf before parsing.
        Map<String, Object> model = JsonUtils.toMap(json);
        return JsonUtils.fromJson(String.valueOf(model.get("list")), new TypeToken<List<CarBean>>() {
        });
    }

    @Override
    public String getRequestUrl() {
        return ApiUrls.shortRentCarPageUrl;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops dispatch replies from acting on the destroyed view.
        dispatcher.setEnabled(false);
    }
}
