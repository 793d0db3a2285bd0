/*
 * Lets the user pick a user unit from a list passed by the intent under "unit_bean_lit". The
 * screen shows an empty view when the list is null or empty, and filters the list as text is typed
 * in the query box. The tapped unit is returned with result code 2 under "unit_bean". onCreate
 * reads the intent, finds the views, and then builds the list.
 */
package com.obvoto.careasy.carregistration.rent.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.R;
import com.obvoto.careasy.carregistration.rent.adapter.UserUnitAdapter;
import com.obvoto.careasy.carregistration.rent.bean.RentUserUnitBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 用车单位选择界面
 */
public class RentSelectUserUnitActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener{
    private AutoCompleteTextView queryView;
    private ListView listView;
    private LinearLayout emptyView;
    private UserUnitAdapter adapter;
    private String filterText;

    /**
     * The default empty list is replaced in loadIntentData, and becomes null when the extra is
     * absent.
     */
    private List<RentUserUnitBean>unitList = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.carregistration_car_easy_rent_select_user_unit_rent);
        initTitleBar();
        loadIntentData();
        initViews();

        refreshList();
    }

    private void initTitleBar(){
        ActionBarTitleHelper helper = new ActionBarTitleHelper();
        helper.bindTitleBar(this, getString(R.string.customer_info));
    }

    private void loadIntentData() {
        Intent intent = getIntent();
        if (intent != null) {
            unitList = (List<RentUserUnitBean>) intent.getSerializableExtra("unit_bean_lit");
        }
    }

    private void initViews() {
        listView = (ListView) findViewById(R.id.list);
        emptyView = (LinearLayout) findViewById(R.id.empty_view);
        queryView = (AutoCompleteTextView) findViewById(R.id.query);

        queryView.addTextChangedListener(new UnitQueryWatcher());
        listView.setOnItemClickListener(this);
    }

    /**
     * A fresh UserUnitAdapter is built over the given list on each call and replaces the previous
     * adapter.
     */
    private void showUnitList(List<RentUserUnitBean> showUnitList) {
        adapter = new UserUnitAdapter(showUnitList, this);
        listView.setAdapter(adapter);
    }

    /**
     * Unlike the car picker, the list is shown as received, with nothing removed; when it is null
     * or empty no adapter is created, so filtering is skipped.
     */
    private void refreshList() {

        if (unitList == null || unitList.size() == 0) {
            showEmptyView(true);
        } else {
            showEmptyView(false);
            showUnitList(unitList);
        }

        applyFilter();
    }

    private void showEmptyView(boolean showEmpty) {
        emptyView.setVisibility(showEmpty ? View.VISIBLE : View.GONE);
        listView.setVisibility(showEmpty ? View.GONE : View.VISIBLE);
    }

    /**
     * Applies the stored query to the current adapter; it only does anything once both an adapter
     * and a filter exist.
     */
    private void applyFilter() {
        if (adapter != null && adapter.getFilter() != null) {
            adapter.getFilter().filter(filterText);
        }
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position is passed straight to the adapter, so the adapter's getItem decides which unit
        // matches a row of the filtered list.
        RentUserUnitBean unitBean = (RentUserUnitBean) adapter.getItem(position);

        Intent intent = new Intent();
        intent.putExtra("unit_bean", unitBean);
        // Result code 2 with extra "unit_bean" carries the selection back to the caller.
        setResult(2, intent);
        finish();
    }




    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    /**
     * 根据输入内容进行搜索过滤
     */
    private class UnitQueryWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

        @Override
        public void afterTextChanged(Editable editable) {
            // The query is stored only when an adapter exists, so text typed over an empty list is
            // dropped.
            if (adapter != null && adapter.getFilter() != null) {
                filterText = editable.toString();
                adapter.getFilter().filter(editable.toString());
            }
        }
    }

}
