/*
 * Lets the user pick unbilled orders, grouped by month, for one invoice. loadOrders fetches them
 * and onRequestFinished refills the invoices list, which InvoiceAdapter also holds. The adapter
 * keeps the selection on the order beans and reports the count, the total and the select-all state
 * back through OnOrderChangeListener. The next button reads the selection flags straight from the
 * beans and hands the ids, with the last reported total, to InputInvoiceActivity.
 */
package com.obvoto.careasy.personaltravel.electronicinvoice.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.personaltravel.R;
import com.obvoto.careasy.personaltravel.electronicinvoice.adapter.InvoiceAdapter;
import com.obvoto.careasy.personaltravel.electronicinvoice.bean.InvoiceBean;
import com.obvoto.careasy.personaltravel.electronicinvoice.bean.OnOrderChangeListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The orders that have no invoice yet, by month, to pick for one invoice; "next" goes on to the
 * invoice form with the picked order ids and their total. The form calls {@link #loadOrders()}
 * after applying, so the invoiced orders leave the list.
 */
public class OpenInvoiceActivity extends BaseActivity implements HttpRequestTask2.RequestCallback, OnOrderChangeListener {

    private InvoiceAdapter adapter;
    /**
     * The adapter is given this same list instance, so the list is cleared and refilled in place
     * rather than replaced.
     */
    private List<InvoiceBean> invoices = new ArrayList<>();
    private TextView countText;
    private TextView totalText;
    /**
     * Holds the last total sent by onDataChange; it stays "0.00" until the adapter reports a
     * selection.
     */
    private String total = "0.00";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_travel_open_invoice_activity);
        new ActionBarTitleHelper().bindTitleBar(this, getString(R.string.electronic_invoice));
        countText = findViewById(R.id.tv_count);
        totalText = findViewById(R.id.tv_total);
        ExpandableListView listView = findViewById(R.id.elv_invoice);
        adapter = new InvoiceAdapter(this, countText, totalText, invoices);
        adapter.setOnOrderChangeListener(this);
        listView.setAdapter(adapter);
        ImageView selectAll = findViewById(R.id.iv_selector_all);
        // The select-all icon uses the adapter's own listener, so selecting all goes through the
        // adapter.
        selectAll.setOnClickListener(adapter.getClickListener());
        findViewById(R.id.bt_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: if orders "12" and "15" are selected, in any months, Gson below turns
                // them into ["12","15"]. Months with no order list are skipped.
                List<String> orderIds = new ArrayList<>();
                for (InvoiceBean month : invoices) {
                    if (month.getInvoiceOnlineCarOrderDTOList() == null) {
                        continue;
                    }
                    for (InvoiceBean.InvoiceOnlineCarOrderDTOListBean order : month.getInvoiceOnlineCarOrderDTOList()) {
                        if (order.isChildSelected()) {
                            orderIds.add(order.getOrderId());
                        }
                    }
                }
                // With nothing picked, the form is never opened.
                if (orderIds.isEmpty()) {
                    showToast(getString(R.string.invoice_select_order));
                    return;
                }
                InputInvoiceActivity.start(OpenInvoiceActivity.this, new Gson().toJson(orderIds), total);
            }
        });
        loadOrders();
    }

    /** Loads the orders without invoice again (first page of 100). */
    public void loadOrders() {
        Map<String, String> params = new HashMap<>();
        params.put("authId", CommonUtils.getSharedPreferences(this, "user_info_car").getString("auth_id", ""));
        // Asks for one page starting at offset 0 with at most 100 orders; any orders beyond that
        // are not loaded.
        params.put("offset", "0");
        params.put("max", "100");
        HttpRequestTask2 task = new HttpRequestTask2(this, null);
        task.setRequestType(2);
        task.setCallback(this);
        task.execute(ApiUrls.noInvoiceOrderPageUrl, params);
    }

    @Override
    public void onRequestFinished(Map<String, Object> map, Map<String, String> headers) {
        try {
            if (map == null || !"success".equals(map.get("result"))) {
                String message = map == null ? null : (String) map.get("message");
                showToast(JsonUtils.isEmpty(message) ? getString(R.string.system_error) : message);
                return;
            }
            // The orders sit under model.list. A missing list gives an empty screen rather than an
            // error, while a missing model throws and reaches the catch.
            Object list = JsonUtils.jsonToMap(map.get("model").toString()).get("list");
            List<InvoiceBean> loaded = list == null ? null : JsonUtils.fromJson(list.toString(), new TypeToken<List<InvoiceBean>>() {
            });
            // The beans are rebuilt from JSON, so earlier selections do not carry over after a
            // reload.
            invoices.clear();
            if (loaded != null) {
                invoices.addAll(loaded);
            }
            adapter.setInvoices(invoices);
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
            showToast(getString(R.string.system_error));
        }
    }

    @Override
    public void onDataChange(String count, String total) {
        // Kept so that the next button passes the same total that is displayed.
        this.total = total;
        countText.setText(count);
        totalText.setText(total);
    }

    @Override
    public void onSelectItem(boolean allSelected) {
        com.obvoto.careasy.personaltravel.electronicinvoice.util.InvoiceSelectionUtil.setCheckIcon(allSelected,
                (ImageView) findViewById(R.id.iv_selector_all));
    }
}
