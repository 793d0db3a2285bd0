/*
 * Lets a dispatcher pick one vehicle from those not yet scheduled and returns it to the caller.
 * onCreate runs in a fixed order. First the title is set. readIntent then replaces both lists with
 * serialized extras, and initViews binds the list and the search box. Last, refreshList removes
 * scheduled vehicles and shows either the list or the empty view. Typing in the search box filters
 * the adapter, and tapping a row finishes with result code 3 and the chosen vehicle.
 */
package com.obvoto.careasy.dispatchingmodule.rentplatform.activity;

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
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.baselib.library.utils.LogUtils;
import com.obvoto.careasy.dispatchingmodule.R;
import com.obvoto.careasy.dispatchingmodule.rentplatform.adapter.RentCarListAdapter;
import com.obvoto.careasy.dispatchingmodule.rentplatform.bean.NewRentDiaoduBean;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 调度员 选车页面
 */
public class RentDiaoDuSingleSelectCarActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private AutoCompleteTextView queryView;
    private ListView listView;
    private LinearLayout emptyView;
    private RentCarListAdapter adapter;

    /**
     * Last typed search text, null until the user types after an adapter exists; applyFilter
     * reapplies it.
     */
    private String keyword;

    //所有可调度的车辆数据
    private List<RentCarListBean> carList = new ArrayList<>();
    //已排班数据
    private List<NewRentDiaoduBean.OrderCarListBean> hasPaiCarList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dispatching_rent_diaodu_selectcars);
        initTitleBar();
        readIntent();
        // refreshList needs both the views bound here and the lists set by readIntent, so this
        // order must hold.
        initViews();
        refreshList();
    }

    private void initTitleBar() {
        ActionBarTitleHelper actionBarTitleHelper = new ActionBarTitleHelper();
        actionBarTitleHelper.bindTitleBar(this, getString(R.string.selectcar));
    }

    //对已排班车辆移除
    private List<RentCarListBean> removeAssignedCars(List<NewRentDiaoduBean.OrderCarListBean> hasPaiCarListData, List<RentCarListBean> carListPrimary) {
        // Removes from carListPrimary, in place, every car whose car id equals the car id of any
        // scheduled entry, and returns the same list. With no scheduled entries the list is
        // returned untouched, even if null; with entries but a null or empty car list it returns
        // null. Example: cars X, Y, Z and a scheduled entry for Y leave X, Z.
        LogUtils.logJson("zkml", "hasPaiCarListData: " + hasPaiCarListData);
        if (hasPaiCarListData != null && hasPaiCarListData.size() != 0) {
            for (NewRentDiaoduBean.OrderCarListBean bean : hasPaiCarListData) {
                if (carListPrimary != null && carListPrimary.size() != 0) {
                    Iterator<RentCarListBean> it = carListPrimary.iterator();
                    while (it.hasNext()) {
                        RentCarListBean rentCarListBean = it.next();
                        if (bean.getCarId().equals(rentCarListBean.getCarId())) {
                            it.remove();
                        }
                    }
                } else {
                    return null;
                }
            }
        }
        return carListPrimary;
    }

    private void readIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            // A missing extra yields null here, replacing the initial empty list; a null car list
            // ends in the empty view through refreshList.
            hasPaiCarList = (List<NewRentDiaoduBean.OrderCarListBean>) intent.getSerializableExtra("mHasPaiCarListData");
            carList = (List<RentCarListBean>) intent.getSerializableExtra("mCarNosListPrimary");
        }
    }

    private void initViews() {
        listView = (ListView) findViewById(R.id.list);
        emptyView = (LinearLayout) findViewById(R.id.empty_view);
        // The search box is part of the layout, not a list header, so list positions carry no
        // offset.
        queryView = (AutoCompleteTextView) findViewById(R.id.query);
        queryView.addTextChangedListener(new SearchTextWatcher());
        listView.setOnItemClickListener(this);

    }

    private void showAdapter(List<RentCarListBean> data) {
        // A fresh adapter per call loses any filter, so refreshList reapplies keyword afterwards.
        adapter = new RentCarListAdapter(data, this);
        listView.setAdapter(adapter);
    }

    private void refreshList() {
        List<RentCarListBean> data = removeAssignedCars(hasPaiCarList, carList);
        // A null result and an empty one both show the empty view.
        if (data == null || data.size() == 0) {
            setEmptyState(true);
        } else {
            showAdapter(data);
        }

        applyFilter();
    }

    private void setEmptyState(boolean empty) {
        emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
        listView.setVisibility(empty ? View.GONE : View.VISIBLE);
    }

    private void applyFilter() {
        // Skips filtering while no non-empty list has produced an adapter.
        if (adapter == null || adapter.getFilter() == null) {
            return;
        }
        adapter.getFilter().filter(keyword);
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
            // Text typed before an adapter exists is neither filtered nor stored in keyword.
            if (adapter == null || adapter.getFilter() == null) {
                return;
            }
            keyword = s.toString();
            adapter.getFilter().filter(s.toString());
        }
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
    public void onClick(View v) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tapped position goes straight to the adapter because this list has no header rows.
        RentCarListBean bean = adapter.getCarAt(position);
        Intent intent = new Intent();
        intent.putExtra("mRentCarListBean", bean);
        // The caller reads the vehicle from the extra "mRentCarListBean" under result code 3.
        setResult(3, intent);
        finish();
    }
}
