/*
 * Shows the cars handed over by the previous screen, minus those already used in dispatch entries,
 * filters them by the typed text and returns the tapped car. onCreate reads both lists from the
 * Intent. loadCars then drops dispatched cars by car id and shows either the list or the empty
 * view. The search watcher feeds each edit to the adapter's filter, and a tap finishes with the
 * chosen car as the result.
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
import com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.bean.RentHasPaiCarModel;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.baselib.library.utils.LogUtils;
import com.obvoto.careasy.dispatchingmodule.R;
import com.obvoto.careasy.dispatchingmodule.rentplatform.adapter.RentCarListAdapter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 租车调度的选择车辆类
 */

public class RentDiaoDuSelectCarActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private RentCarListAdapter carAdapter;

    private ListView listView;
    private LinearLayout emptyView;
    private AutoCompleteTextView queryEditText;

    /**
     * Last typed query, applied again by filterCars. It stays null until the user types and is
     * stored only while an adapter exists.
     */
    private String queryText;
    // 从上一个页面传过来的车辆列表的数据
    private List<RentCarListBean> primaryCarList = new ArrayList<>();
    // 从上一个页面传过来的已调度信息列表的数据
    private List<RentHasPaiCarModel> hasPaiCarList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dispatching_rent_diaodu_selectcars);

        initTitleBar();
        readIntent();
        initViews();

        loadCars();
    }

    private void initTitleBar() {
        new ActionBarTitleHelper().bindTitleBar(RentDiaoDuSelectCarActivity.this, getString(R.string.selectcar));
    }


    private void readIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            // Either extra may be missing, which leaves that field null; filterOutPaiCars and
            // loadCars accept null lists.
            hasPaiCarList = (List<RentHasPaiCarModel>) intent.getSerializableExtra("mHasPaiCarListData");
            primaryCarList = (List<RentCarListBean>) intent.getSerializableExtra("mCarNosListPrimary");
        }
    }

    /**
     * Removes in place every car whose id matches an entry's car id and returns the same list.
     * Example: cars A, B, C with an entry for B give A, C. With no entries the car list comes back
     * as it is, possibly null. A car list that is null or empties while entries remain gives null,
     * which loadCars treats as empty.
     */
    private List<RentCarListBean> filterOutPaiCars(List<RentHasPaiCarModel> hasPaiCarList, List<RentCarListBean> carList) {
        // 过滤已经调度的车辆
        LogUtils.logJson("zkml", "hasPaiCarListData: " + hasPaiCarList);
        if (hasPaiCarList == null || hasPaiCarList.size() == 0) {
            return carList;
        }

        for (RentHasPaiCarModel hasPaiCarModel : hasPaiCarList) {
            if (carList == null || carList.size() == 0) {
                return null;
            }
            Iterator<RentCarListBean> iterator = carList.iterator();
            while (iterator.hasNext()) {
                RentCarListBean carListBean = iterator.next();
                if (hasPaiCarModel.getCarId().equals(carListBean.getCarId())) {
                    iterator.remove();
                }
            }
        }
        return carList;
    }

    private void initViews() {
        listView = (ListView) findViewById(R.id.list);
        emptyView = (LinearLayout) findViewById(R.id.empty_view);
        queryEditText = (AutoCompleteTextView) this.findViewById(R.id.query);
        queryEditText.addTextChangedListener(new SearchTextWatcher());
        listView.setOnItemClickListener(this);
    }


    /**
     * Each call builds a new adapter over the given list and installs it on the list view.
     */
    private void setCarAdapter(List<RentCarListBean> carList) {
        carAdapter = new RentCarListAdapter(carList, this);
        listView.setAdapter(carAdapter);
    }


    /**
     * With no cars left the adapter is never created, so filterCars and the search watcher do
     * nothing; otherwise the saved query is applied to the new adapter.
     */
    private void loadCars() {
        List<RentCarListBean> carList = filterOutPaiCars(hasPaiCarList, primaryCarList);
        if (carList == null || carList.size() == 0) {
            showEmptyView(true);
        } else {
            showEmptyView(false);
            setCarAdapter(carList);
        }
        filterCars();
    }

    private void showEmptyView(boolean show) {
        emptyView.setVisibility(show ? View.VISIBLE : View.GONE);
        listView.setVisibility(show ? View.GONE : View.VISIBLE);
    }

    private void filterCars() {
        if (carAdapter != null && carAdapter.getFilter() != null) {
            carAdapter.getFilter().filter(queryText);
        }
    }


    @Override
    public void onClick(View v) {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id1) {
        // The adapter resolves the tapped position, and the car goes back under the
        // mRentCarListBean key with result code 3.
        RentCarListBean rentCarListBean = carAdapter.getCarAt(position);
        Intent intent = new Intent();
        intent.putExtra("mRentCarListBean", rentCarListBean);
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


    private class SearchTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Each edit runs the adapter's filter again with the full text and saves the text for
            // filterCars.
            if (carAdapter != null && carAdapter.getFilter() != null) {
                queryText = s.toString();
                carAdapter.getFilter().filter(s.toString());
            }
        }
    }


}
