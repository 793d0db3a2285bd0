/*
 * Lists the key cabinet host devices and opens the cabinet screen for the device the user taps.
 * onCreate binds the title and views, then setupRecycler wires pull-to-refresh, the adapter and
 * item clicks, and starts the first load. Every refresh path (initial load, pull-down, empty-view
 * taps) goes through reload, which resets offset and mode before loadDevices queries the server.
 * On success, each serial in the response's terminalSet is wrapped in a DeviceBean and passed to
 * showDevices. showDevices replaces the adapter data and toggles the empty view.
 */
package com.obvoto.careasy.keycabinet.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.baselib.library.utils.DensityUtils;
import com.obvoto.careasy.baselib.library.utils.NetworkUtil2;
import com.obvoto.careasy.baselib.view.emptyview.CommonEmptyView;
import com.obvoto.careasy.baselib.view.emptyview.EmptyViewClickListener;
import com.obvoto.careasy.keycabinet.R;
import com.obvoto.careasy.keycabinet.adapter.DeviceMainAdapter;
import com.obvoto.careasy.keycabinet.bean.DeviceBean;
import com.obvoto.careasy.shortselfdriver.utils.SpaceItemDecoration;
import com.scwang.smart.refresh.header.MaterialHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 钥匙柜主机列表，每个主机以deviceSn标识
 * 接口返回的terminalSet是deviceSn的list
 */
public class DeviceListMainActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private DeviceMainAdapter adapter;
    private SmartRefreshLayout refreshLayout;
    private MaterialHeader header;
    private CommonEmptyView emptyView;
    /**
     * Sent as the request offset; only reload assigns it, and always to 0, so every request starts
     * at the first record.
     */
    private int offset = 0;
    /**
     * Gate checked by showDevices: results reach the list only while this is 2, and reload always
     * sets 2 before loading.
     */
    private int mode = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.keycabinet_main_devicelist);
        initTitle();

        // initViews must run before setupRecycler, because setupRecycler uses refreshLayout and
        // header, and its reload call touches emptyView.
        initViews();
        setupRecycler();
    }


    //设置title
    private void initTitle() {
        ActionBarTitleHelper barTitleHelper = new ActionBarTitleHelper();
        String title = getString(R.string.keycabinet_device_list);
        barTitleHelper.bindTitleBar(this, title);
    }

    private void initViews() {
        recyclerView =  findViewById(R.id.mKeyCabinetContentRv);
        refreshLayout =  findViewById(R.id.mSmartLayout);
        header =  findViewById(R.id.mHeader);
        emptyView =  findViewById(R.id.mEmptyLL);

        // Both the empty state and the retry button rerun the full load from offset 0.
        emptyView.setOnCommonEmptyClickBack(new EmptyViewClickListener() {
            @Override
            public void onEmptyClick(View view, Bundle bundle) {
                reload();
            }

            @Override
            public void onRetryClick(View view, Bundle bundle) {
                reload();
            }
        });
    }

    private void setupRecycler() {
        // Load-more is off, so the whole list comes from a single request capped by the max
        // parameter in loadDevices.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout layout) {
                reload();
                // finishRefresh is called as soon as reload returns, not from the result callback,
                // so the header closes without waiting for the response.
                DeviceListMainActivity.this.refreshLayout.finishRefresh();
            }
        });

        header.setColorSchemeColors(getResources().getColor(R.color.color_bule2), getResources().getColor(R.color.color_bule), getResources().getColor(R.color.color_bule2), getResources().getColor(R.color.color_bule3));

         adapter = new DeviceMainAdapter();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);

        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
       recyclerView.addItemDecoration(new SpaceItemDecoration(DensityUtils.dpToPx(this, 16)));

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int p) {
                // Reads the item from the activity's adapter field rather than the callback
                // parameter; the null check skips positions that have no item.
                DeviceBean b = (DeviceBean) DeviceListMainActivity.this.adapter.getItem(p);
                if (b != null) {
                    //点击device 进入钥匙柜列表
                    KeyCabinetMainActivity.start(DeviceListMainActivity.this, b.getDeviceSn());
                }
            }
        });


        // The first load runs only after the adapter is attached, so showDevices always has an
        // adapter to fill.
        reload();
    }

    private void reload() {
        offset = 0;
        mode = 2;
        loadDevices();
    }


    /**
     * Without a network no request is sent; the empty view switches to its no-network state and
     * the current list is left as it is.
     */
    private void loadDevices() {
        if (NetworkUtil2.isNetworkAvailable(this)) {
            emptyView.hideEmptyView();

            Map<String, String> param = new HashMap<>();

            param.put("offset", offset + "");
            // With load-more disabled, up to 8000 devices are requested in one page.
            param.put("max", "8000");

            HttpRequestTask2 task2 = new HttpRequestTask2(DeviceListMainActivity.this, null);
            task2.setDialogMode(0);
            task2.setCallback(new HttpRequestTask2.RequestCallback() {
                @Override
                public void onResult(Map<String, Object> result, Map<String, String> errors) {
                    try {
                        if (result != null) {
                            String status = (String) result.get("result");
                            String msg = (String) result.get("message");

                            // Only the exact status "success" updates the list; any other status
                            // shows the server message (unless it is empty or the literal "null")
                            // and leaves the list unchanged.
                            if (!JsonUtils.isEmpty(status) && "success".equals(status)) {
                                List<DeviceBean> deviceList = new ArrayList<>();

                                // The model is re-parsed from its string form into a map; if
                                // "model" is missing, toString throws and the catch below shows
                                // the generic error.
                                Map<String, Object> model = JsonUtils.toMap(result.get("model").toString());
                                if (model.containsKey("terminalSet")) {
                                    TypeToken<List<String>> type = new TypeToken<List<String>>() {
                                    };
                                    // Example: a terminalSet of ["A1","B2"] becomes two DeviceBean
                                    // items, A1 and B2, in the same order; if parsing yields null,
                                    // the empty list is shown.
                                    List<String> tmpList = JsonUtils.fromJson(model.get("terminalSet").toString(), type);
                                    if (tmpList != null) {
                                        deviceList.clear();
                                        for (String tmpSn : tmpList) {
                                            deviceList.add(new DeviceBean(tmpSn));
                                        }
                                    }
                                    showDevices(deviceList);
                                } else {
                                    // A model without terminalSet shows an empty list, which
                                    // switches on the empty view.
                                    showDevices(deviceList);
                                }
                            } else {
                                if (!TextUtils.isEmpty(msg) && !TextUtils.equals("null", msg)) {
                                    showToast(msg);
                                }
                            }
                        } else {
                            showToast(getString(R.string.system_error));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        showToast(getString(R.string.system_error));
                    }
                }
            });
            task2.execute(ApiUrls.pageKeyCabinetUrl, param);

        } else {
            emptyView.showNoNetwork();
        }
    }

    /**
     * Acts only in mode 2; a null or empty list shows the empty view, and setNewData replaces the
     * whole list rather than appending to it.
     */
    private void showDevices(List<DeviceBean> tmpList) {
        if (mode == 2) {
            if (tmpList == null || tmpList.isEmpty()) {
                emptyView.showEmptyView();
            } else {
                emptyView.hideEmptyView();
            }

            if (adapter != null) {
                adapter.setNewData(tmpList);
            }
        }
    }

}
