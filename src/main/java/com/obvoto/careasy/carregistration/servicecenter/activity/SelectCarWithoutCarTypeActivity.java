/*
 * Shows a flat, searchable list of cars and returns the tapped one to the caller with result code
 * 3 under "mRentCarListBean". The car list and the already-dispatched list arrive as Serializable
 * intent extras. loadData drops dispatched cars by id, shows the list or an empty view, and then
 * reapplies the current search text. Typing in the query field stores the text in filterText and
 * passes it to the adapter's filter.
 */
package com.obvoto.careasy.carregistration.servicecenter.activity;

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
import com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.bean.DTO.RentCarListBean;
import com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.bean.RentHasPaiCarModel;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.baselib.library.utils.LogUtils;
import com.obvoto.careasy.carregistration.R;
import com.obvoto.careasy.carregistration.servicecenter.adapter.RentCarListAdapter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * description:选用车的列表
 */

public class SelectCarWithoutCarTypeActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private ListView listView;
    private LinearLayout emptyView;
    private AutoCompleteTextView queryView;

    // 从外部传入的参数。 已经派车的参数不显示。
    private List<RentCarListBean> carList = new ArrayList<>();
    private List<RentHasPaiCarModel> hasPaiCarList = new ArrayList<>();
    private RentCarListAdapter adapter;
    /**
     * Last query typed; applyFilter passes it to the filter again. It stays null until the first
     * edit.
     */
    private String filterText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.carregistration_car_easy_select_car_without_car_type);
        initTitleBar();
        parseIntentExtras();
        initViews();
        loadData();
    }
    private void initTitleBar(){
        ActionBarTitleHelper actionBarTitleHelper = new ActionBarTitleHelper();
        actionBarTitleHelper.bindTitleBar(SelectCarWithoutCarTypeActivity.this,getString(R.string.selectcar))
        ;}

    private void parseIntentExtras() {
        Intent intent = getIntent();
        if (intent != null) {
            // Both lists are cast straight from Serializable extras; an absent extra yields null,
            // which filterCars and loadData treat as no data.
            hasPaiCarList = (List<RentHasPaiCarModel>) intent.getSerializableExtra("mHasPaiCarListData");
            carList = (List<RentCarListBean>) intent.getSerializableExtra("mCarNosListPrimary");
        }
    }

    private void initViews() {
        listView = (ListView) findViewById(R.id.list);
        emptyView = (LinearLayout) findViewById(R.id.empty_view);
        queryView = (AutoCompleteTextView) findViewById(R.id.query);
        queryView.addTextChangedListener(new SearchTextWatcher());
        listView.setOnItemClickListener(this);
    }

    private void setupAdapter(List<RentCarListBean> carList) {
        adapter = new RentCarListAdapter(carList, this);
        listView.setAdapter(adapter);
    }

    private void loadData() {
        List<RentCarListBean> list = filterCars(hasPaiCarList, carList);
        if(list != null && list.size() != 0) {
            setEmptyState(false);
            setupAdapter(list);
        } else {
            setEmptyState(true);
        }
        // Runs after the adapter exists, so a stored query is applied to the fresh data; when the
        // list was empty, adapter is null and nothing happens.
        applyFilter();
    }

    /**
     * Removes from rentlist itself each car whose id matches a dispatched car's id, and returns
     * that same list. Example: cars [A, B, C] with dispatched [B] leave [A, C]. Dispatched cars
     * with a null or empty rentlist give null; with no dispatched cars, rentlist is returned as
     * is.
     */
    private List<RentCarListBean> filterCars(List<RentHasPaiCarModel> haspai, List<RentCarListBean> rentlist) {
        LogUtils.logJson("zkml", "hasPaiCarListData: " + haspai);
        if(haspai != null && haspai.size() != 0) {
            for(RentHasPaiCarModel carhaspai : haspai) {
                if(rentlist != null && rentlist.size() != 0) {
                    for(Iterator<RentCarListBean> iterator = rentlist.iterator(); iterator.hasNext();) {
                        RentCarListBean rentcar = iterator.next();
                        if(carhaspai.getCarId().equals(rentcar.getCarId())) {
                            iterator.remove();
                        }
                    }
                } else {
                    return null;
                }
            }
        }

        return rentlist;
    }

    private void setEmptyState(boolean isEmpty) {
        emptyView.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
        listView.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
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

    @Override
    public void onClick(View view) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        RentCarListBean car = adapter.getRentCar(position);
        Intent intent = new Intent();
        intent.putExtra("mRentCarListBean",car);
        setResult(3,intent);
        finish();
    }

    private class SearchTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // The text is saved only when an adapter exists, so applyFilter can replay the same
            // query later.
            if(adapter != null && adapter.getFilter() != null) {
                filterText = s.toString();
                adapter.getFilter().filter(s.toString());
            }
        }
    }

    private void applyFilter() {
        if(adapter != null && adapter.getFilter() != null) {
            adapter.getFilter().filter(filterText);
        }
    }
}
