/*
 * Lets the user pick one car from a list passed in the Intent, after removing cars that are
 * already assigned. onCreate reads the extras, builds the views and calls refreshList once. That
 * call filters by car id, binds the adapter or shows the empty view, and applies any search text.
 * The chosen car goes back to the caller with result code 3.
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

import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.bean.DTO.RentCarListBean;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.baselib.library.utils.LogUtils;
import com.obvoto.careasy.dispatchingmodule.R;
import com.obvoto.careasy.dispatchingmodule.servicecenter.adapter.RentCarListAdapter;
import com.obvoto.careasy.dispatchingmodule.servicecenter.bean.SCNewRentDiaoduBean;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SCRentDiaoDuSingleSelectCarActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private List<RentCarListBean> carList = new ArrayList<>();

    private AutoCompleteTextView searchInput;
    private ListView listView;
    private LinearLayout emptyView;
    private RentCarListAdapter adapter;
    private String keyword;

    /**
     * Already-assigned cars; readIntentExtras replaces this list and leaves it null when the extra
     * is absent.
     */
    private List<SCNewRentDiaoduBean.OrderCarListBean> hasPaiCarList = new ArrayList<>();

    @Override

    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.dispatching_rent_diaodu_selectcars);

        initTitleBar();
        // Must run before refreshList, which filters the lists read here; initViews must also come
        // first, because toggleEmptyView uses its views.
        readIntentExtras();
        initViews();

        refreshList();

    }

    private void initTitleBar() {
        ActionBarTitleHelper helper = new ActionBarTitleHelper();
        helper.bindTitleBar(this, getString(R.string.selectcar));
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        if (intent != null) {
            // A missing extra leaves the field null; removeAssignedCars then passes the car list
            // back unchanged, so a null car list ends in the empty view.
            hasPaiCarList = (List<SCNewRentDiaoduBean.OrderCarListBean>) intent.getSerializableExtra("mHasPaiCarListData");
            carList = (List<RentCarListBean>) intent.getSerializableExtra("mCarNosListPrimary");
        }

    }

    /**
     * 将已经被指派的车辆移除掉
     */
    private List<RentCarListBean> removeAssignedCars(List<SCNewRentDiaoduBean.OrderCarListBean> hasPaiCarListData,
                                                     List<RentCarListBean> carListPrimary) {
        LogUtils.logJson("zkml", "hasPaiCarListData: " + hasPaiCarListData);
        // Removes cars by matching getCarId. Example: assigned ids [c2] and cars [c1, c2, c3]
        // leave [c1, c3] in the same list object. It returns null when there are assigned entries
        // but no cars.
        if (hasPaiCarListData != null && hasPaiCarListData.size() != 0) {
            for (SCNewRentDiaoduBean.OrderCarListBean hasCarItem : hasPaiCarListData) {
                if (carListPrimary != null && carListPrimary.size() != 0) {
                    Iterator<RentCarListBean> tempIterator = carListPrimary.iterator();
                    while (tempIterator.hasNext()) {
                        RentCarListBean carBean = tempIterator.next();
                        if (hasCarItem.getCarId().equals(carBean.getCarId())) {
                            //指派过的车，不允许重复指派
                            tempIterator.remove();
                        }
                    }
                } else {
                    return null;
                }
            }
        }
        return carListPrimary;
    }

    private void initViews() {
        listView = findViewById(R.id.list);
        emptyView = findViewById(R.id.empty_view);
        searchInput = findViewById(R.id.query);
        searchInput.addTextChangedListener(new SingleCarSearchWatcher());
        listView.setOnItemClickListener(this);
    }

    //绑定
    private void bindAdapter(List<RentCarListBean> mRentCarListBeanPrimaryClone) {
        // Bound only once, from onCreate, so no later rebind discards the adapter's filter.
        adapter = new RentCarListAdapter(mRentCarListBeanPrimaryClone, this);
        listView.setAdapter(adapter);
    }

    private void refreshList() {

        List<RentCarListBean> removeSameResult = removeAssignedCars(hasPaiCarList, carList);
        if (removeSameResult != null && removeSameResult.size() != 0) {
            bindAdapter(removeSameResult);
        } else {
            // The list view's visibility is left as the layout sets it in the non-empty branch.
            toggleEmptyView(true);
        }
        // Nothing has been typed yet when this first runs from onCreate, so keyword is still unset
        // here.
        applyFilter();
    }

    /**
     * 控制列表与空布局显隐
     */
    private void toggleEmptyView(boolean isEmpty) {
        emptyView.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
        listView.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
    }

    /**
     * 按搜索关键字过滤列表
     */
    private void applyFilter() {
        if (adapter != null && adapter.getFilter() != null) {
            adapter.getFilter().filter(keyword);
        }
    }

    @Override
    public void onClick(View v) {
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
     * 点击入口
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The search field is part of the layout, not a list header, so the position maps straight
        // to the adapter.
        RentCarListBean item = adapter.getCarAt(position);
        Intent intent = new Intent();
        intent.putExtra("mRentCarListBean", item);
        // The caller identifies a picked car by result code 3 and the extra key
        // "mRentCarListBean".
        setResult(3, intent);
        finish();
    }

    private class SingleCarSearchWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // The keyword is stored only when an adapter exists; with an empty list, typing has no
            // effect.
            if (adapter != null && adapter.getFilter() != null) {
                keyword = s.toString();
                adapter.getFilter().filter(s.toString());
            }
        }
    }
}
