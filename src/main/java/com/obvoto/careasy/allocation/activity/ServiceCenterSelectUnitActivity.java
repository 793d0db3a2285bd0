/*
 * Shows the units the caller passes in the intent, with a search header that filters them, and on
 * a tap asks the server to issue the order to that unit. readIntent takes the unit list and order
 * id, then setupList shows either the empty view or a new adapter and reapplies any keyword. A
 * tapped row sends the order id and the unit's organ id; on success the unit goes back to the
 * caller under result code 2 and the screen closes, otherwise the server message is shown as a
 * toast.
 */
package com.obvoto.careasy.allocation.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.obvoto.careasy.allocation.R;
import com.obvoto.careasy.allocation.adapter.SelectDriverAdapter;
import com.obvoto.careasy.allocation.bean.AllocateUnitBean;
import com.obvoto.careasy.allocation.constant.AllocationUrls;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask;
import com.obvoto.careasy.baselib.library.utils.SoftKeyboardWatcher;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择相应单位
 */

public class ServiceCenterSelectUnitActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private AutoCompleteTextView searchView;
    private ListView listView;
    private LinearLayout emptyView;

    private View headerView;
    private LinearLayout topLayout;
    private SelectDriverAdapter adapter;

    private List<AllocateUnitBean> units = new ArrayList<AllocateUnitBean>();
    private String keyword;
    private String orderId;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.allocation_issue_select_unit_activity);
        initTitleBar();
        readIntent();
        initViews();
        setupList();
    }

    private void initTitleBar() {

        new ActionBarTitleHelper().bindTitleBar(this, getString(R.string.cooperation_unit));
    }

    /**
     * 读取数据
     */
    private void readIntent() {
        Intent intent = getIntent();
        if(intent != null){
            // This replaces the initial empty list; a missing extra leaves units null, which
            // setupList treats as empty.
            units = (List<AllocateUnitBean>) intent.getSerializableExtra("mServicePointListDataPrimary");
            orderId = getIntent().getStringExtra("orderId");
        }
    }

    private void initViews() {

        listView = findViewById(R.id.list);
        emptyView = findViewById(R.id.empty_view);
        topLayout = (LinearLayout) findViewById(R.id.ll_top);
        topLayout.setVisibility(View.GONE);
        LayoutInflater inflater = getLayoutInflater();
        // The search bar is a list header added before setupList calls setAdapter; it takes
        // position 0, so unit rows start at position 1.
        headerView = inflater.inflate(R.layout.car_easy_search_bar_with_selsect_car, null);
        listView.addHeaderView(headerView);
        searchView = headerView.findViewById(R.id.query);
        searchView.addTextChangedListener(new UnitSearchWatcher());
        listView.setOnItemClickListener(this);

        SoftKeyboardWatcher.watch(this, new SoftKeyboardWatcher.KeyboardListener() {

            public void onKeyboardHidden(int paramInt) {
                // Dropping focus when the keyboard closes keeps the search box from holding the
                // cursor.
                searchView.clearFocus();
            }

            public void onKeyboardShown(int paramInt) {

            }
        });
        searchView.setHint(getResources().getString(R.string.allocation_hint_input_key_name));
    }

    private void setupAdapter(List<AllocateUnitBean> points) {
        // The adapter is built only when units is non-empty, so with no data it stays null and
        // both applyKeyword and the search watcher do nothing.
        adapter = new SelectDriverAdapter(points,this);
        listView.setAdapter(adapter);
    }

    /**
     * 设置列表数据
     */
    private void setupList() {
        if(null == units || units.size() == 0)
        {
            setEmptyVisible(true);
        }
        else
        {
            setEmptyVisible(false);
            setupAdapter(units);
        }
        // Runs after the adapter exists so the current keyword is applied to the new list.
        applyKeyword();
    }
    private void setEmptyVisible(boolean empty) {
        boolean isListEmpty = empty;
        emptyView.setVisibility(isListEmpty ? View.VISIBLE : View.GONE);
        listView.setVisibility(isListEmpty ? View.GONE : View.VISIBLE);
    }

    private void applyKeyword() {
        if (adapter != null && adapter.getFilter() != null) {
            adapter.getFilter().filter(keyword);
        }
    }

    @Override
    public void onClick(View view) {
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // position is offset by the search header view
        AllocateUnitBean unit = (AllocateUnitBean) adapter.getItem(position - 1);
        // With the header at position 0, tapping the first unit row gives position 1, which maps
        // to adapter item 0.
        String organId = unit.getOrganId();
        selectUnit(organId,unit);
    }


    /**
     * 请求派单的网络请求
     * @param organId 目标单位ID
     */
    private void selectUnit(final String organId, final AllocateUnitBean unit) {
        // The order id comes from the intent; the target is the tapped unit's organ id.
        Map<String, String> map = new HashMap<String, String>(2);
        map.put("fromOrderId", orderId);
        map.put("toOrganId", organId);
        HttpRequestTask issueOrder = new HttpRequestTask(this, null);
        issueOrder.setRequestMode(0);
        issueOrder.setOnResultListener(new HttpRequestTask.OnResultListener() {
            @Override
            public void onResult(Map<String, Object> data, Map<String, String> info) {

                try {
                    String result = data.get("result").toString();
                    String message = data.get("message").toString();

                    // On success the chosen unit is returned as the mBranchListBean extra with
                    // result code 2, which the caller must check before reading it.
                    if ("success".equals(result)) {
                        Intent intent = new Intent();
                        intent.putExtra("mBranchListBean",unit);
                        setResult(2,intent);
                        finish();

                    } else {
                        showToast(StringDisplayUtil.format(message));
                    }

                } catch (Exception e) {
                    showToast(R.string.data_exception);
                }
            }
        });

        issueOrder.execute(AllocationUrls.ISSUE_ORDER_TO_UNIT, map);

    }

    class UnitSearchWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (adapter != null && adapter.getFilter() != null) {
                // The keyword is kept only while an adapter exists, and applyKeyword refilters
                // with it.
                keyword = s.toString();
                adapter.getFilter().filter(s.toString());
            }
        }

    }

}
