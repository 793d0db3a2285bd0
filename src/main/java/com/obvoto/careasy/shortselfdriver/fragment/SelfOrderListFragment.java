/*
 * Shows a paged list of short-term self-drive orders for one order status, with a search box and
 * action buttons on each row. newInstance puts the status in the arguments, and onAttach reads it
 * back and builds an OrderRequest whose cancelOrder sends the cancel call and reloads the list.
 * The base list fragment calls getRequestUrl, buildParams and parseList to fetch each page and
 * createModelAdapter to show it. onViewReady wires row clicks, search and the EventBus
 * subscription, then enables orderRequest; onDestroyView undoes both. Because cancel responses are
 * acted on only while orderRequest is enabled, one that arrives after the view is gone is ignored.
 */
package com.obvoto.careasy.shortselfdriver.fragment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.view.CommonSearchEditView;
import com.obvoto.careasy.shortselfdriver.R;
import com.obvoto.careasy.shortselfdriver.activity.BaseInfoActivity;
import com.obvoto.careasy.shortselfdriver.activity.PickUpCarActivity;
import com.obvoto.careasy.shortselfdriver.activity.ReturnCarActivity;
import com.obvoto.careasy.shortselfdriver.activity.SelectCarActivity;
import com.obvoto.careasy.shortselfdriver.activity.SelfGoRentActivity;
import com.obvoto.careasy.shortselfdriver.activity.SelfOrderDetailActivity;
import com.obvoto.careasy.shortselfdriver.adapter.ShortOrderAdapter;
import com.obvoto.careasy.shortselfdriver.b.OrderRequest;
import com.obvoto.careasy.shortselfdriver.bean.SelfOrderStatus;
import com.obvoto.careasy.shortselfdriver.bean.OrderDetailBean;
import com.obvoto.careasy.shortselfdriver.bean.UpdateOrderEvent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SelfOrderListFragment extends BaseListModelFragment<OrderDetailBean, BaseViewHolder> {

    /**
     * Set only from the "order" argument, so the fragment must be created through newInstance or
     * buildParams and the click handler will throw on a null status.
     */
    private SelfOrderStatus status;
    private String searchWord;

    private OrderRequest orderRequest;
    private BaseInfoActivity activity3;

    public static SelfOrderListFragment newInstance(SelfOrderStatus statu) {
        SelfOrderListFragment fragment = new SelfOrderListFragment();
        Bundle args = new Bundle();
        args.putSerializable("order", statu);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        if (getArguments() != null) {
            status = (SelfOrderStatus) getArguments().getSerializable("order");
        }

        // The host must be a BaseInfoActivity, since cancelOrder needs its showInputDialog; any
        // other host fails here with a ClassCastException.
        activity3 = (BaseInfoActivity) context;

        // This override posts the cancel request to cancelShortRentOrderUrl with
        // the given orderId and cancelReason.
        orderRequest = new OrderRequest(activity) {
            @Override
            public void cancelOrder(Map<String, String> map) {
                super.cancelOrder(map);

                HttpRequestTask2 task = new HttpRequestTask2(activity, null);
                task.setType(0);
                task.setCallback(new HttpRequestTask2.RequestCallback() {
                    @Override
                    public void onResponse(Map<String, Object> map, Map<String, String> headersMap) {
                        try {
                            // Enabled in onViewReady and disabled in onDestroyView, so a response
                            // that comes back after the view is destroyed does not touch the list
                            // or show toasts.
                            if (orderRequest.isEnabled()) {
                                String result = (String) map.get("result");
                                String message = (String) map.get("message");//提示信息
                                String model = (String) map.get("model");

                                // A "success" result reloads the current status tab so the
                                // cancelled order drops out; any other result shows the server's
                                // message.
                                if (!TextUtils.isEmpty(result) && "success".equals(result)) {
                                    lazyLoad();
                                } else {
                                    showToast(message);
                                }
                            }
                        } catch (Exception e) {
                            // Any failure while reading the response, such as a non-string value,
                            // shows a generic error, and finally stops the refresh indicator in
                            // every case.
                            e.printStackTrace();
                            showToast(getString(R.string.system_error));
                        } finally {
                            finishRefresh();
                        }
                    }
                });
                task.execute(ApiUrls.cancelShortRentOrderUrl, map);
            }
        };
    }

    @Override
    public List<OrderDetailBean> parseList(String json) {
        // The page response keeps its rows under "list"; that value is turned back into a JSON
        // string and parsed as a list of OrderDetailBean.
        Map<String, Object> map = JsonUtils.toMap(json);
        String page = String.valueOf(map.get("list"));
        return JsonUtils.fromJson(page, new TypeToken<List<OrderDetailBean>>() {
        });
    }

    @Override
    public String getRequestUrl() {
        return ApiUrls.shortRentOrderPageUrl;
    }

    @Override
    protected void buildParams(Map<String, String> map) {
        super.buildParams(map);
        // A missing word is stored as an empty string, so "searchWord" is always sent next to the
        // status filter.
        if (JsonUtils.isEmpty(searchWord)) {
            searchWord = "";
        }
        map.put("searchWord", searchWord);
        map.put("orderStatus", status.getStatus());
    }

    @Override
    public BaseQuickAdapter<OrderDetailBean, BaseViewHolder> createModelAdapter() {
        return new ShortOrderAdapter(activity, status);
    }

    @Override
    public void onViewReady(View parent) {
        super.onViewReady(parent);

        // The action depends on both the tab's status and the button pressed. On WAIT, btnTv3
        // opens car selection with empty car type and brand. On WAITCAR, btnTv2 opens it with the
        // reserved type and dispatched brand filled in.
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                String statu = status.getStatus();
                OrderDetailBean bean = (OrderDetailBean) adapter.getItem(position);
                if (JsonUtils.isEqual(statu, SelfOrderStatus.WAIT.getStatus())) {
                    //待确认
                    if (view.getId() == R.id.btnTv1) {
                        cancelOrder(bean);
                    } else if (view.getId() == R.id.btnTv3) {//去选车
                        SelectCarActivity.start(activity, status,
                                bean.getOrderId(), "","");
                    }
                } else if (JsonUtils.isEqual(statu, SelfOrderStatus.WAITCAR.getStatus())) {
                    //待用车
                    if (view.getId() == R.id.btnTv1) {
                        cancelOrder(bean);
                    } else if (view.getId() == R.id.btnTv2) {
                        SelectCarActivity.start(activity, status,
                                bean.getOrderId(), bean.getReserveCarTypeId(), bean.getDispatchCarBrand());
                    } else if (view.getId() == R.id.btnTv3) {//去取车
                        PickUpCarActivity.start(activity, bean.getOrderId());
                    }
                } else if (JsonUtils.isEqual(statu, SelfOrderStatus.SERVICE.getStatus())) {
                    //服务中
                    if (view.getId() == R.id.btnTv1) {
                        // Orders with no pickup record pass an empty pickup time to the return
                        // screen.
                        if (bean.getShortRentPickupCarInfo() == null) {
                            ReturnCarActivity.start(activity, bean.getOrderId(), "");
                        } else {
                            ReturnCarActivity.start(activity, bean.getOrderId(), bean.getShortRentPickupCarInfo().getPickupTime());
                        }
                    } else if (view.getId() == R.id.btnTv3) {
                        SelfGoRentActivity.start(activity, bean.getOrderId(), bean.getRentEndTime(), bean.getRentStartTime());
                    }
                }
                // This check sits outside the status branches, so tapping the order-number area
                // opens the details page on every tab.
                if (view.getId() == R.id.mNoLL) {
                    //进入订单详情
                    SelfOrderDetailActivity.start(activity, bean.getOrderId());
                }
            }
        });

        // Typing only records the word. The list reloads when a search is submitted or the box is
        // cleared, and clearing also resets the filter.
        searchView.setOnCommonSearchCallBack(new CommonSearchEditView.SearchCallBack() {
            @Override
            public void onClear() {
                searchWord = "";
                lazyLoad();
            }

            @Override
            public void onSearch(String word) {
                searchWord = word;
                lazyLoad();
            }

            @Override
            public void onTextChanged(String word) {
                searchWord = word;
            }
        });

        // Registered here and unregistered in onDestroyView, so each created view holds exactly
        // one EventBus registration.
        EventBus.getDefault().register(this);
        orderRequest.setEnabled(true);
    }

    /**
     * Asks for a cancel reason in an input dialog. Blank or whitespace-only input leaves the
     * dialog open and shows a toast. Otherwise the dialog closes and the order id and the
     * untrimmed reason go to orderRequest.cancelOrder.
     */
    private void cancelOrder(OrderDetailBean bean) {
        activity3.showInputDialog(getString(R.string.shortself_cancelorder), getString(R.string.shortself_cancelreason), new BaseInfoActivity.InputListener() {
            @Override
            public void onInput(Dialog dialog, String content) {
                if (JsonUtils.isEmpty(content) || JsonUtils.isEmpty(content.trim())) {
                    showToast(getString(R.string.shortself_input_cancel));
                } else {
                    dialog.dismiss();
                    Map<String, String> map = new HashMap<>();
                    map.put("orderId", bean.getOrderId());
                    map.put("cancelReason", content);
                    orderRequest.cancelOrder(map);
                }
            }
        });
    }

    /**
     * Any UpdateOrderEvent, delivered on the main thread, reloads this tab so changes made on
     * other screens show up.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateOrderEvent(UpdateOrderEvent updateOrderEvent) {
        if (updateOrderEvent != null) {
            lazyLoad();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        // Turns off the response guard used in cancelOrder's callback once the view is gone.
        orderRequest.setEnabled(false);
    }
}
