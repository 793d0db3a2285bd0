/*
 * Shows the orders behind one or more invoice applications passed in the launching intent, and
 * reloads them from the server on pull-to-refresh or search. readIntentExtras collects the
 * distinct finance order ids, requestStatements sends them with the current order number filter,
 * and handleResult parses the reply into statementList. updateItems then flattens each statement's
 * department orders into statementItems, the same list the adapter draws from. onCreate's order
 * matters: initAdapter starts the first load, which needs the intent data and the views already in
 * place.
 */
package com.obvoto.careasy.invoicemanagement.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.view.RefreshLayout;
import com.obvoto.careasy.invoicemanagement.R;
import com.obvoto.careasy.invoicemanagement.adapter.StatementAccountAdapter;
import com.obvoto.careasy.invoicemanagement.api.InvoiceApiUrls;
import com.obvoto.careasy.invoicemanagement.bean.InvoiceManagerListBean;
import com.obvoto.careasy.invoicemanagement.bean.StatementAccountBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 对账清账界面
 */
public class StatementAccountActivity extends BaseActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, HttpRequestTask2.RequestCallback {

    private RefreshLayout refreshLayout;
    private ListView listView;
    //空视图
    private LinearLayout emptyView;
    private LinearLayout noNetworkView;
    private AutoCompleteTextView searchInput;
    private ImageButton searchClearButton;
    /**
     * Apply orders from the intent's "list" extra; when null or empty, requestStatements sends
     * nothing.
     */
    private List<InvoiceManagerListBean.InvoiceApplyOrderListBean> invoiceApplyOrders;
    private StatementAccountAdapter adapter;
    /**
     * Order number filter sent with every request; empty when no search is active.
     */
    private String orderSn = "";
    //刷新的模式
    //1、代表加载；2、代表刷新
    private int refreshMode = -1;
    private int page = 0;
    /**
     * Filled only when the intent carries exactly one apply order, and sent alone in that case.
     */
    private String financeUseCarOrderId = "";
    /**
     * Distinct finance order ids in first-seen order, e.g. ids A, B, A give [A, B].
     */
    private List<String> orderIds = new ArrayList<>();
    private List<StatementAccountBean> statementList = new ArrayList<>();
    /**
     * Flattened rows shown by the adapter; the adapter holds this same instance, so it is only
     * cleared and refilled, never reassigned.
     */
    private final List<StatementAccountBean.StatementAccountListBean> statementItems = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.invoicemanagement_statement_account_activity);
        initTitle();
        // Intent data and views must be ready before initAdapter, because it calls onRefresh,
        // which uses refreshLayout and then requests with invoiceApplyOrders.
        readIntentExtras();
        initViews();
        initAdapter();
        bindListeners();
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        if (intent != null) {
            // InvoiceManagerListAdapter opens this screen with a bean's apply order list under
            // this key.
            invoiceApplyOrders = (List<InvoiceManagerListBean.InvoiceApplyOrderListBean>) intent.getSerializableExtra("list");
            int size = invoiceApplyOrders.size();
            // A single apply order is queried by its own id instead of the JSON id list.
            if (size == 1) {
                financeUseCarOrderId = invoiceApplyOrders.get(0).getFinanceUseCarOrderId();
            }
            for (int j = 0; j < size; j++) {
                String finaceOrderId = invoiceApplyOrders.get(j).getFinanceUseCarOrderId();
                if (!orderIds.contains(finaceOrderId)) {
                    orderIds.add(finaceOrderId);
                }
            }
        }
    }

    private void initTitle() {
        new ActionBarTitleHelper().bindTitleBar(this, getString(R.string.invoicemanagement_statement_account));
    }

    private void initAdapter() {
        adapter = new StatementAccountAdapter(this, statementItems);
        listView.setAdapter(adapter);
        // Starts the first load as soon as the list has its adapter.
        onRefresh();
    }

    private void bindListeners() {
        refreshLayout.setOnRefreshListener(this);
        emptyView.setOnClickListener(this);
        noNetworkView.setOnClickListener(this);
    }

    private void initViews() {
        refreshLayout = (RefreshLayout) this.findViewById(R.id.swipe_check_container);
        refreshLayout.setColorSchemeResources(R.color.color_bule2, R.color.color_bule, R.color.color_bule2, R.color.color_bule3);

        listView = (ListView) this.findViewById(R.id.elv_check);

        //暂无消息view
        emptyView = (LinearLayout) this.findViewById(R.id.empty_view);
        noNetworkView = (LinearLayout) this.findViewById(R.id.no_network_view);
        //搜索
        searchInput = (AutoCompleteTextView) this.findViewById(R.id.query);
        searchInput.setHint(getResources().getString(R.string.snorder));
        LinearLayout searchLayout = (LinearLayout) this.findViewById(R.id.ll_search);
        searchLayout.setVisibility(View.VISIBLE);
        searchClearButton = (ImageButton) this.findViewById(R.id.search_clear);
        Button searchBut = (Button) findViewById(R.id.search);
        searchClearButton.setOnClickListener(this);
        searchBut.setOnClickListener(this);
        searchBut.setBackgroundResource(R.drawable.car_easy_warning_startnow);
        // The search button is hidden, so searches run only through the keyboard's search action.
        searchBut.setVisibility(View.GONE);
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int index, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only an emptied field triggers work: the filter is dropped and the full list
                // reloads, while typing text does nothing until the search action.
                if (TextUtils.isEmpty(s.toString())) {
                    orderSn = "";
                    onRefresh();
                }
            }
        });
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                                                  @Override
                                                  public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                                                      // Returning true consumes the search action; other
                                                      // actions return false and keep the default
                                                      // behaviour.
                                                      if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                                                          searchOrders();
                                                          return true;
                                                      }
                                                      return false;
                                                  }
                                              }
        );
        CommonUtils.initEditText(StatementAccountActivity.this, searchInput);
    }

    private void searchOrders() {
        //搜索
        orderSn = searchInput.getText().toString().trim();
        // orderSn is overwritten before this check, so an empty query also clears the stored
        // filter but does not reload.
        if (TextUtils.isEmpty(orderSn)) {
            showToast(getString(com.obvoto.careasy.baselib.R.string.diaodu_search_dingdan_key_is_null));
            return;
        }
        page = 0;
        onRefresh();
    }

    @Override
    public void onRefresh() {
        // Mode 2 makes handleResult replace the list. Clearing statementList does not touch
        // statementItems, so the adapter keeps its old rows until the reply arrives.
        refreshMode = 2;
        if (statementList != null) {
            statementList.clear();
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        page = 0;
        // The Thread is only used as a Runnable and is never started: post runs it on the UI
        // thread once refreshLayout is attached, so the spinner is shown after layout.
        refreshLayout.post(new Thread(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
                requestStatements();
            }
        }));

    }

    private void requestStatements() {
        // With no apply orders there is nothing to query, so no request is sent.
        if (invoiceApplyOrders == null || invoiceApplyOrders.size() == 0) {
            return;
        }
        // Hides the empty view so the list is visible again while this request runs.
        showEmptyView(false);
        Map<String, String> params = new HashMap<>();
        // One order sends its id as financeUsecarOrderId; several send the distinct ids as a JSON
        // list in financeUsecarOrderIdListJson.
        if (invoiceApplyOrders.size() == 1) {
            params.put("financeUsecarOrderId", financeUseCarOrderId);
        } else {
            params.put("financeUsecarOrderIdListJson", JsonUtils.toJson(orderIds));
        }
        params.put("orderSn", orderSn);
        HttpRequestTask2 requestTask = new HttpRequestTask2(StatementAccountActivity.this, null);
        requestTask.setRequestType(2);
        // The reply is delivered to handleResult on this activity.
        requestTask.setCallback(StatementAccountActivity.this);
        requestTask.execute(InvoiceApiUrls.financeOrderDetailUrl, params);
    }

    @Override
    public void handleResult(Map<String, Object> result, Map<String, String> headers) {
        try {
            // Only a result equal to "success" counts; anything else, null included, shows the
            // server's message.
            if ("success".equals(result.get("result"))) {
                // model is parsed from its string form, and its resultMap entry is itself a JSON
                // string parsed again.
                Map<String, Object> modelMap = JsonUtils.parseMap(result.get("model").toString());
                Map<String, Object> resultMap = JsonUtils.parseMap((String) modelMap.get("resultMap"));
                // A missing resultMap becomes a map holding an empty string, so the
                // financeOrderList lookup below does not fail on null.
                if (resultMap == null) {
                    resultMap = new HashMap<>();
                    resultMap.put("financeOrderList", "");
                }
                List<StatementAccountBean> list = JsonUtils.fromJson(resultMap.get("financeOrderList").toString(), new TypeToken<List<StatementAccountBean>>() {
                });
                refreshLayout.setRefreshing(false);
                // An empty reply clears the rows on refresh; in any other mode it keeps them and
                // shows a no-data toast instead.
                if (list == null || list.size() == 0) {
                    if (refreshMode == 2) {
                        statementList.clear();
                    } else {
                        showToast(getString(R.string.no_data));
                    }
                } else {

                    // Refresh replaces the rows and load more (mode 1) appends them; any other
                    // mode leaves statementList as it is.
                    if (refreshMode == 2) {
                        statementList.clear();
                        statementList.addAll(list);
                    } else if (refreshMode == 1) {
                        statementList.addAll(list);
                    }

                }
                // Rebuilds the adapter rows from statementList whichever branch ran above.
                updateItems(statementList);
                // An empty result swaps the list for the empty view.
                if (statementList == null || statementList.size() == 0) {
                    showEmptyView(true);
                }
                if (refreshMode == 2) {
                    refreshLayout.setRefreshing(false);
                }
                if (refreshMode == 1) {
                    // setLoading ends RefreshLayout's load more state, the mode 1 counterpart of
                    // setRefreshing.
                    refreshLayout.setLoading(false);
                }
            } else {
                //显示失败的信息
                showToast((String) result.get("message"));
                refreshLayout.setRefreshing(false);
            }
        } catch (Exception e) {
            // Any parse or cast failure lands here; the spinner is stopped and the list redrawn.
            refreshLayout.setRefreshing(false);
            // adapter is null only before initAdapter has run.
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            showToast(getString(R.string.system_error));
        }
    }

    /**
     * Flattens each statement's deptOrderList into statementItems, keeping order, e.g. statements
     * with 2 and 3 orders give 5 rows. A null deptOrderList makes addAll throw; when called from
     * handleResult that lands in its catch block.
     */
    public void updateItems(List<StatementAccountBean> statementInfoList) {
        statementItems.clear();
        int size = statementInfoList.size();
        for (int i = 0; i < size; i++) {
            List<StatementAccountBean.StatementAccountListBean> deptOrderList = statementInfoList.get(i).getDeptOrderList();
            statementItems.addAll(deptOrderList);
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Shows either the empty view or the refresh layout holding the list, never both.
     */
    public void showEmptyView(boolean state) {
        emptyView.setVisibility(state ? View.VISIBLE : View.GONE);
        refreshLayout.setVisibility(state ? View.GONE : View.VISIBLE);
        refreshLayout.setVisibility(state ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onClick(View v) {

    }


}
