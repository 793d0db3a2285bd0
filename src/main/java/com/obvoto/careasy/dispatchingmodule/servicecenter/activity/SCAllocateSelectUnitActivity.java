/*
 * Lets the user pick a supply unit when allocating a vehicle for one order. The list is fetched
 * from allocationOrganListUrl using the orderId from the intent, and a search bar in the list
 * header filters it. Views must exist before loadData(), because the async callback swaps the
 * adapter and toggles the empty view. A tap returns the chosen BranchListBean with result code 2
 * and closes the screen.
 */
package com.obvoto.careasy.dispatchingmodule.servicecenter.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.bean.BranchListBean;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.baselib.library.utils.SoftKeyboardWatcher;
import com.obvoto.careasy.dispatchingmodule.R;
import com.obvoto.careasy.dispatchingmodule.servicecenter.adapter.AllocateOrganListAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 描述：调拨派车-供应机构列表
 */
public class SCAllocateSelectUnitActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private ListView listView;
    private LinearLayout emptyView;
    private AutoCompleteTextView queryView;
    /**
     * 搜索框所在头部搜索条
     **/
    private View searchBar;
    private String keyword;
    /**
     * orderId: 任务Id
     **/
    private String orderId;
    /**
     * 用于保存派遣单位列表的adapter
     **/
    private AllocateOrganListAdapter adapter;
    /**
     * 用于保存派遣单位列表的数据
     **/
    private List<BranchListBean> branchList = new ArrayList<>();
    /**
     * 顶部区域, 在此界面中隐藏
     **/
    private LinearLayout topLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dispatching_rent_diaodu_selectservicepoint);
        initTitleBar();
        readIntent();
        initViews();
        // This runs last because the request sends the orderId that readIntent() stored and its
        // callback uses the views from initViews().
        loadData();
    }

    private void initTitleBar() {
        new ActionBarTitleHelper().bindTitleBar(this, getString(R.string.allocate_unit));
    }

    private void readIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            orderId = intent.getStringExtra("orderId");
        }
    }

    private void initViews() {
        listView = (ListView) findViewById(R.id.list);
        emptyView = (LinearLayout) findViewById(R.id.empty_view);
        topLayout = (LinearLayout) findViewById(R.id.ll_top);
        topLayout.setVisibility(View.GONE);
        // The header is inflated with no parent, so it only joins the layout through addHeaderView
        // below.
        searchBar = getLayoutInflater().inflate(R.layout.car_easy_search_bar_with_selsect_car, null);
        // This is the list's only header view; onItemClick relies on exactly one header when it
        // shifts positions by 1.
        listView.addHeaderView(searchBar);
        queryView = (AutoCompleteTextView) searchBar.findViewById(R.id.query);
        queryView.addTextChangedListener(new SearchTextWatcher());
        listView.setOnItemClickListener(this);
        // When the keyboard is hidden, focus is dropped from the search field; a shown keyboard
        // changes nothing.
        SoftKeyboardWatcher.watch(this, new SoftKeyboardWatcher.KeyboardListener() {
            @Override
            public void onKeyboardShown(int height) {
            }

            @Override
            public void onKeyboardHidden(int height) {
                queryView.clearFocus();
            }
        });
    }

    /**
     * Each successful non-empty load creates a fresh adapter over the newly parsed branchList and
     * replaces any earlier one.
     */
    private void setupAdapter() {
        adapter = new AllocateOrganListAdapter(branchList, this);
        listView.setAdapter(adapter);
    }

    private void loadData() {
        requestBranchList();
    }

    private void requestBranchList() {
        // If the intent had no "orderId" extra, the null value is still sent as the parameter.
        Map param = new HashMap<>(1);
        param.put("orderId", orderId);//订单号
        HttpRequestTask2 task = new HttpRequestTask2(this, null);
        task.setRequestMode(0);
        task.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onResult(Map<String, Object> result, Map<String, String> headers) {
                try {
                    // A missing "result" or "model" entry throws here; the catch below turns that
                    // into the data-exception toast.
                    String resultString = result.get("result").toString();
                    if ("success".equals(resultString)) {
                        Map<String, Object> map = JsonUtils.parseMap(result.get("model").toString());
                        if (null == map) {
                            // An unparsable model returns quietly, with no toast and no change to
                            // the list or the empty view.
                            return;
                        }
                        // The "allocationOrganList" value must itself be a JSON string. Any other
                        // type fails the cast and ends in the toast.
                        String allocationOrganList = (String) map.get("allocationOrganList");
                        TypeToken typeToken = new TypeToken<List<BranchListBean>>() {
                        };
                        //将获取到的单位列表数据, 赋值到adapter的数据源中
                        branchList = (List<BranchListBean>) JsonUtils.fromJson(allocationOrganList, typeToken);
                        if (null == branchList || branchList.size() == 0) {
                            showEmpty(true);
                        } else {
                            setupAdapter();
                            showEmpty(false);
                        }
                        // This runs after both branches so that a keyword typed during the request
                        // is applied to the new adapter.
                        filterList();
                    }
                } catch (Exception e) {
                    showToast(R.string.data_exception);
                }
            }
        });
        task.execute(ApiUrls.allocationOrganListUrl, param);
    }

    /**
     * The search bar is a header of listView, so showing the empty state hides the search field as
     * well.
     */
    private void showEmpty(boolean empty) {
        emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
        listView.setVisibility(empty ? View.GONE : View.VISIBLE);
    }

    private void filterList() {
        // Before the first successful load the adapter is null and filtering is skipped; the
        // keyword is still stored then.
        if (adapter != null && adapter.getFilter() != null) {
            adapter.getFilter().filter(keyword);
        }
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Subtracts 1 for the search header row, so position 1 maps to adapter item 0; tapping the
        // header itself picks nothing.
        if (i < listView.getHeaderViewsCount()) {
            return;
        }
        BranchListBean bean = (BranchListBean) adapter.getItem(i - 1);
        Intent intent = new Intent();
        intent.putExtra("mBranchListBean", bean);
        setResult(2, intent);
        finish();
    }

    /**
     * Only afterTextChanged acts. It re-filters on every edit with the full current text.
     */
    private class SearchTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // keyword is always recorded, so text typed before the data arrives is reapplied by
            // filterList().
            keyword = editable.toString();
            if (adapter != null && adapter.getFilter() != null) {
                adapter.getFilter().filter(editable.toString());
            }
        }
    }
}
