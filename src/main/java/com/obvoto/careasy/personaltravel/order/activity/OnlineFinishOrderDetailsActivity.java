/*
 * Shows a finished order and handles the unpaid case. start puts the order id under "orderid" and
 * the payment state under "isPay". Every onResume reloads the order by id; postFormComplete parses
 * it into orderBean, and bindOrder fills the views and then re-evaluates the pay button. The pay
 * button opens one OnlineOrderDialog on the loaded bean and refreshes that dialog on later clicks.
 * The callback is static: it is set through setCallback and cleared in onDestroy.
 */
package com.obvoto.careasy.personaltravel.order.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.baselib.siwuperson.onlinecarplatform.onlineDTO.OnlineApplyOrderAddressBean;
import com.obvoto.careasy.baselib.siwuperson.onlinecarplatform.onlineDTO.OnlineOrderBean;
import com.obvoto.careasy.baselib.siwuperson.onlinecarplatform.onlineDTO.OnlineSendCarBean;
import com.obvoto.careasy.baselib.siwuperson.onlinecarplatform.order.callback.OnlineCarCallback;
import com.obvoto.careasy.personaltravel.R;
import com.obvoto.careasy.personaltravel.order.detail.OnlineOrderDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * A finished ride-hailing order: number, time, addresses, car and fee, with a pay button while the
 * order is unpaid (extra "isPay" = NO). When a reload finds the order paid, the registered
 * {@link OnlineCarCallback} is told.
 */
public class OnlineFinishOrderDetailsActivity extends BaseActivity implements HttpRequestTask2.RequestCallback {

    /**
     * Static, so a caller can register it without holding the activity; onDestroy sets it back to
     * null.
     */
    private static OnlineCarCallback callback;

    private String orderId;
    /**
     * "NO" means unpaid and shows the pay button; it switches to the server's "YES" once a reload
     * finds the order paid.
     */
    private String isPay;
    private OnlineOrderBean orderBean;
    private OnlineOrderDialog payDialog;
    private Button payButton;

    public static void setCallback(OnlineCarCallback onlineCarCallback) {
        callback = onlineCarCallback;
    }

    public static void start(Context context, String orderId, String payNum) {
        Intent intent = new Intent(context, OnlineFinishOrderDetailsActivity.class);
        intent.putExtra("orderid", orderId);
        intent.putExtra("isPay", payNum);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_travel_online_finish_order_detail);
        new ActionBarTitleHelper().bindTitleBar(this, getString(R.string.person_order_detail));
        orderId = getIntent().getStringExtra("orderid");
        isPay = getIntent().getStringExtra("isPay");
        payButton = findViewById(R.id.bt_pay);
        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Until the first load completes there is no order to pay, so clicks are ignored.
                if (orderBean == null) {
                    return;
                }
                // The dialog is built once per screen; later clicks call refresh on it instead of
                // stacking new dialogs.
                if (payDialog == null) {
                    payDialog = new OnlineOrderDialog(OnlineFinishOrderDetailsActivity.this, orderBean);
                    payDialog.show();
                } else {
                    payDialog.refresh();
                }
            }
        });
        // The button is set from the extra at once, before any load, so an unpaid order shows its
        // button without waiting for the server.
        showPayButton();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume picks up a payment state that changed while the screen was in
        // the background.
        loadOrder();
    }

    private void showPayButton() {
        payButton.setVisibility(TextUtils.equals("NO", isPay) ? View.VISIBLE : View.GONE);
    }

    private void loadOrder() {
        // Without an id no request is sent, orderBean stays null, and the pay button does nothing.
        if (JsonUtils.isNullOrEmpty(orderId)) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("authId", CommonUtils.getSharedPreferences(this, "user_info_car").getString("auth_id", ""));
        params.put("orderId", orderId);
        HttpRequestTask2 task = new HttpRequestTask2(this, null);
        task.setRequestType(0);
        task.setCallback(this);
        task.execute(ApiUrls.onlineCarOrderByIdUrl, params);
    }

    @Override
    public void postFormComplete(Map<String, Object> map, Map<String, String> headers) {
        try {
            if (map == null) {
                showToast(getString(R.string.system_error));
                return;
            }
            // Read before the result check so that the failure toast can use it.
            String message = (String) map.get("message");
            if (!"success".equals(map.get("result"))) {
                showToast(JsonUtils.isEmpty(message) ? getString(R.string.system_error) : message);
                return;
            }
            // The order is replaced on each reload; a parse failure is caught and shown as the
            // generic error.
            orderBean = JsonUtils.fromJson((String) map.get("model"), new TypeToken<OnlineOrderBean>() {
            });
            bindOrder();
        } catch (Exception e) {
            e.printStackTrace();
            showToast(getString(R.string.system_error));
        }
    }

    private void bindOrder() {
        // A null parse result leaves the views as they were.
        if (orderBean == null) {
            return;
        }
        ((TextView) findViewById(R.id.tv_order_no)).setText(StringDisplayUtil.nullToDash(orderBean.getOrderSn()));
        ((TextView) findViewById(R.id.tv_start_time)).setText(StringDisplayUtil.nullToDash(orderBean.getStartTime()));
        // The order's places are its orderAddressList rows of type UP and DOWN, as the order list and the ongoing
        // order's detail read them (OnlineOrderAdapter2, OrderDetailPanel).
        for (OnlineApplyOrderAddressBean address : orderBean.getOrderAddressList() == null
                ? new ArrayList<OnlineApplyOrderAddressBean>() : orderBean.getOrderAddressList()) {
            // Rows of other types are ignored; if several rows share a type, the last one wins.
            if ("UP".equals(address.getType())) {
                ((TextView) findViewById(R.id.tv_up_address)).setText(StringDisplayUtil.nullToDash(address.getAddress()));
            } else if ("DOWN".equals(address.getType())) {
                ((TextView) findViewById(R.id.tv_down_address)).setText(StringDisplayUtil.nullToDash(address.getAddress()));
            }
        }
        // Only the first car's plate and fee are shown; with no cars, both views keep their layout
        // text.
        if (orderBean.getOrderCarList() != null && !orderBean.getOrderCarList().isEmpty()) {
            OnlineSendCarBean car = orderBean.getOrderCarList().get(0);
            ((TextView) findViewById(R.id.tv_car_info)).setText(StringDisplayUtil.nullToDash(car.getCarNo()));
            ((TextView) findViewById(R.id.tv_fee)).setText(StringDisplayUtil.nullToDash(car.getOrderCarFee()));
        }
        // The payment state comes from the business record; a missing record counts as not paid.
        String paid = orderBean.getOrderBusinessDTO() == null ? null : orderBean.getOrderBusinessDTO().getIsPay();
        // Fires only on a change from "NO" to "YES". Because isPay is then updated, later reloads
        // of the same paid order do not call the callback again. Example: extra "NO" and server
        // "YES" give one callback, and the button is hidden.
        if (TextUtils.equals("NO", isPay) && TextUtils.equals("YES", paid)) {
            isPay = paid;
            if (callback != null) {
                callback.onOrderPaid(orderId);
            }
        }
        showPayButton();
    }

    @Override
    protected void onDestroy() {
        // Cleared so the static field keeps no listener after the screen is gone; a caller must
        // register again for the next opening.
        callback = null;
        super.onDestroy();
    }
}
