/*
 * Lets the user pick a car from a list passed in by the intent, after dropping every car whose id
 * appears in the dispatched-car list that comes with it. onCreate reads the intent, finds the
 * views, and then builds the list, in that order. Text typed in the query box filters the adapter,
 * and the last query is kept so it can be applied again after the list is rebuilt. A tapped car is
 * returned with result code 3 under "mRentCarListBean".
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
import com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.bean.DTO.RentCarListBean;
import com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.bean.RentHasPaiCarModel;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.baselib.library.utils.LogUtils;
import com.obvoto.careasy.R;
import com.obvoto.careasy.carregistration.rent.adapter.CarListAdapter2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 选车界面（不选车型）
 */
public class RentSelectCarWithoutCarTypeActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener{

    private AutoCompleteTextView queryView;
    private ListView listView;
    private LinearLayout emptyView;
    private CarListAdapter2 adapter;
    /**
     * Last text typed in the query box; it is only stored once an adapter exists, and applyFilter
     * reapplies it.
     */
    private String filterText;

    private List<RentCarListBean>carList = new ArrayList<>();//所有车辆列表
    private List<RentHasPaiCarModel>hasPaiCarList = new ArrayList<>();//派车车辆列表

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.carregistration_car_easy_select_car_without_car_type_rent);
        initTitleBar();
        loadIntentData();
        initViews();

        refreshList();
    }

    private void initTitleBar(){
        ActionBarTitleHelper helper = new ActionBarTitleHelper();
        helper.bindTitleBar(this, getString(R.string.selectcar));
    }

    /**
     * Initializing data passed from previous activity
     */
    private void loadIntentData() {
        Intent intent = getIntent();
        if (intent != null) {
            // Both extras replace the empty default lists, so either field becomes null when its
            // extra is missing.
            hasPaiCarList = (List<RentHasPaiCarModel>) intent.getSerializableExtra("mHasPaiCarListData");
            carList = (List<RentCarListBean>) intent.getSerializableExtra("mCarNosListPrimary");
        }
    }

    /**
     * 去除已经派过车的数据
     */
    private List<RentCarListBean> removeAlreadyPaiCars(List<RentHasPaiCarModel>hasPaiCarListData, List<RentCarListBean>carList) {
        LogUtils.logJson("zkml", "hasPaiCarListData: " + hasPaiCarListData);
        if (hasPaiCarListData == null || hasPaiCarListData.size() == 0) {
            return carList;
        }

        for (RentHasPaiCarModel model : hasPaiCarListData) {
            // Checked on each outer pass: once every car has been removed, or carList was null or
            // empty from the start, null is returned rather than an empty list, and refreshList
            // treats that as empty.
            if (carList == null || carList.size() == 0) {
                return null;
            }
            // Removing through the iterator keeps the loop valid; removing through carList itself
            // would end in ConcurrentModificationException.
            Iterator<RentCarListBean> iterator = carList.iterator();
            while (iterator.hasNext()) {
                RentCarListBean bean = iterator.next();
                if (model.getCarId().equals(bean.getCarId())) {
                    iterator.remove();
                }
            }
        }

        return carList;
    }

    private void initViews() {
        listView = (ListView) findViewById(R.id.list);
        emptyView = (LinearLayout) findViewById(R.id.empty_view);
        queryView = (AutoCompleteTextView) findViewById(R.id.query);

        queryView.addTextChangedListener(new CarQueryWatcher());
        listView.setOnItemClickListener(this);
    }

    /**
     * Each call builds a new adapter over the list and replaces the previous one on the ListView.
     */
    private void showCarList(List<RentCarListBean> showCarList) {
        adapter = new CarListAdapter2(showCarList, this);
        listView.setAdapter(adapter);
    }

    private void refreshList() {

        List<RentCarListBean> showCarList = removeAlreadyPaiCars(hasPaiCarList, carList);
        // In the empty case no adapter is created, so both applyFilter and the query watcher skip
        // filtering.
        if (showCarList == null || showCarList.size() == 0) {
            showEmptyView(true);
        } else {
            showEmptyView(false);
            showCarList(showCarList);
        }

        // Runs after the adapter is replaced, so a query typed earlier also applies to the new
        // list; on the first call filterText is still null.
        applyFilter();
    }

    private void showEmptyView(boolean showEmpty) {
        emptyView.setVisibility(showEmpty ? View.VISIBLE : View.GONE);
        listView.setVisibility(showEmpty ? View.GONE : View.VISIBLE);
    }

    private void applyFilter() {
        if (adapter != null && adapter.getFilter() != null) {
            adapter.getFilter().filter(filterText);
        }
    }

    @Override
    public void onClick(View view) {

    }

    /**
     * 根据输入内容进行搜索过滤
     */
    private class CarQueryWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

        @Override
        public void afterTextChanged(Editable editable) {
            // Text typed while there is no adapter is neither stored nor applied.
            if (adapter != null && adapter.getFilter() != null) {
                filterText = editable.toString();
                adapter.getFilter().filter(editable.toString());
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        RentCarListBean car = adapter.getCar(position);

        Intent intent = new Intent();
        intent.putExtra("mRentCarListBean", car);
        // The chosen car goes back in the result intent under result code 3, not RESULT_OK.
        setResult(3, intent);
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
}
