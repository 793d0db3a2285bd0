/*
 * Shows invoiced applications whose balance is already collected, in pages of 50, filterable by
 * the applying organisation's name. It mirrors InvoiceHaveInvoicedFragment except for the
 * settlement filter and the order of steps when offline. The first load comes from the base
 * class's lazyLoad calling onRefresh, which empties the list and posts a task that turns on the
 * spinner and calls loadInvoices. loadInvoices posts the paging and filter values to applyListUrl
 * with this fragment as callback; onDataLoaded parses model.pageDTO.list, replacing the rows when
 * refreshMode is 2 and appending them when it is 1. Paging state lives in the base class.
 */
package com.obvoto.careasy.invoicemanagement.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.NetworkUtil2;
import com.obvoto.careasy.baselib.view.RefreshLayout;
import com.obvoto.careasy.invoicemanagement.R;
import com.obvoto.careasy.invoicemanagement.adapter.InvoiceManagerListAdapter;
import com.obvoto.careasy.invoicemanagement.api.InvoiceApiUrls;
import com.obvoto.careasy.invoicemanagement.bean.InvoiceManagerListBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 已到账
 */

public class InvoiceHaveReceivedAccountFragment extends InvoiceManagerBaseFragment implements View.OnClickListener,
        SwipeRefreshLayout.OnRefreshListener, HttpRequestTask2.RequestCallback, RefreshLayout.OnLoadListener{

    /**
     * The adapter holds this same list, so it must be changed in place with clear and addAll
     * rather than replaced.
     */
    private List<InvoiceManagerListBean> invoices = new ArrayList<>();
    private InvoiceManagerListAdapter adapter;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The base class has already found the views in onCreateView, so the fields used below are
        // set.
        super.onActivityCreated(savedInstanceState);

        initAdapter();

        bindListeners();

        queryEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Reacts only when the text becomes empty: the filter is dropped and the first
                // page reloads, while typing itself sends no request.
                if (TextUtils.isEmpty(s.toString())) {
                    searchKeyword = "";
                    onRefresh();
                }
            }
        });

        queryEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Other editor actions return false and keep their default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    onSearch();
                    return true;
                }
                return false;
            }
        });
        CommonUtils.initEditText(getActivity(), queryEditText);
    }

    private void initAdapter() {
        adapter = new InvoiceManagerListAdapter(getActivity(), invoices, null,false);
        listView.setAdapter(adapter);
    }

    /**
     * 搜索
     */
    private void onSearch() {
        searchKeyword = queryEditText.getText().toString().trim();
        // A blank keyword, after trimming, only shows a hint; nothing is sent.
        if (TextUtils.isEmpty(searchKeyword)) {
            showToast(getString(R.string.diaodu_search_dingdan_key_is_null));
        } else {
            offset = 0;
            onRefresh();
        }
    }

    private void bindListeners() {
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadListener(this);
        emptyView.setOnClickListener(this);
        noNetworkView.setOnClickListener(this);
    }

    @Override
    public void onLoadMore() {
        refreshMode = 1;
        // Raised before the request, for example from 50 to 100, so this load asks for offset 100;
        // a failed or offline load lowers it again in onLoadFailed, but an empty page does not.
        offset += 50;
        loadInvoices();
    }

    @Override
    public void onRefresh() {
        refreshMode = 2;
        // Emptying the list and notifying at once keeps stale rows off screen during the reload.
        if (null != invoices) invoices.clear();
        if (null != adapter) adapter.notifyDataSetChanged();
        offset = 0;
        // post runs the Runnable's body on the UI thread at a later turn of the message queue; the
        // Thread wrapper is never started.
        refreshLayout.post(new Thread(new Runnable() {

            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
                loadInvoices();
            }
        }));
    }

    public void loadInvoices() {
        // The request is only built when a network is available; otherwise nothing is sent.
        if (NetworkUtil2.isNetworkAvailable(getActivity())) {
            setEmptyVisible(false);
            emptyView.setVisibility(View.GONE);
            noNetworkView.setVisibility(View.GONE);

            Map<String, String> params = new HashMap<>(4);
            params.put("offset", offset + "");
            params.put("invoiceStatus", "ALREADEINVOICE");
            // This is the only filter that differs from the invoiced tab, which asks for
            // UNCOLLECTED_BALANCES.
            params.put("settlementStatus", "COLLECTED_BALANCES");
            params.put("aptitudeOrganName", searchKeyword);
            params.put("max", "50");

            HttpRequestTask2 dataGetAsyncTask = new HttpRequestTask2(getActivity(), null);
            dataGetAsyncTask.setRequestMode(2);
            dataGetAsyncTask.setCallback(this);
            dataGetAsyncTask.execute(InvoiceApiUrls.applyListUrl, params);
        } else {
            // onLoadFailed runs before the no-network view is shown; it stops the spinner or
            // footer and, after a load-more, takes back the 50.
            onLoadFailed();
            noNetworkView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Either placeholder acts as a retry button and restarts from the first page.
        if (id == R.id.empty_view || id == R.id.no_network_view) {
            onRefresh();
        }
    }

    @Override
    public void onDataLoaded(Map<String, Object> bean, Map<String, String> map) {
        try {
            // Skips replies that arrive once the fragment is no longer added, when getString and
            // view updates are not possible.
            if (isAdded()) {
                // equals is called on the literal, so a null result is treated as a failure and
                // shows the server message.
                if ("success".equals((String) bean.get("result"))) {
                    //设置表格数据
                    String str = bean.get("model").toString();
                    Map<String, String> model = JsonUtils.jsonToMap(str);
                    // If pageDTO is absent, a map holding an empty list string is used instead, so
                    // parsing goes on without a null dereference.
                    Map<String, String> pageDTO = JsonUtils.jsonToMap(model.get("pageDTO"));
                    if(pageDTO == null){
                        pageDTO = new HashMap<>();
                        pageDTO.put("list","");
                    }
                    List<InvoiceManagerListBean> temp = JsonUtils.fromJson(pageDTO.get("list").toString(), new TypeToken<List<InvoiceManagerListBean>>() {
                    });
                    refreshLayout.setRefreshing(false);
                    if (temp != null && temp.size() != 0) {
                        if (refreshMode == 2) {
                            invoices.clear();
                            invoices.addAll(temp);
                        } else if (refreshMode == 1) {
                            invoices.addAll(temp);
                        }
                        if (null != adapter) adapter.notifyDataSetChanged();
                    } else {
                        // With no rows, a refresh leaves the list empty for the empty view below,
                        // while a load-more only shows a no-data toast.
                        if (refreshMode == 2) {
                            invoices.clear();
                        } else {
                            showToast(getString(R.string.no_data));
                        }
                    }
                    if (invoices == null || invoices.size() == 0) {
                        //空白页面显示
                        setEmptyVisible(true);
                    }
                    // The spinner or loading footer is reset here on success; failures reset it
                    // through onLoadFailed, and exceptions below.
                    if (refreshMode == 2) {
                        refreshLayout.setRefreshing(false);
                    }
                    if (refreshMode == 1) {
                        refreshLayout.setLoading(false);
                    }
                } else {
                    onLoadFailed();
                    showToast((String) bean.get("message"));
                }
            }
        } catch (Exception e) {
            // Reached on any parse error, for example a missing model or list key; both indicators
            // are stopped whatever the mode, and offset is left as is.
            refreshLayout.setRefreshing(false);
            refreshLayout.setLoading(false);
            showToast(getString(R.string.system_error));
        }
    }
}
