/*
 * Lets the user pick one driver from a list passed in the Intent, after removing drivers already
 * assigned to cars. onCreate reads the extras, builds the views and calls refreshList once. That
 * call matches each assigned getDriverUserId against the drivers' getUserId, binds the adapter or
 * shows the empty view, and applies any search text. The choice is returned with the same result
 * code and extra key that SCRentDiaoDuSelectDriverActivity uses.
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
import com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.bean.NewDiaoduDriverListBean;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.baselib.library.utils.LogUtils;
import com.obvoto.careasy.dispatchingmodule.R;
import com.obvoto.careasy.dispatchingmodule.servicecenter.adapter.NewDiaoduDriverAdapter;
import com.obvoto.careasy.dispatchingmodule.servicecenter.bean.SCNewRentDiaoduBean;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SCRentDiaoDuSingleSelectDriverActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private List<NewDiaoduDriverListBean> driverList = new ArrayList<>();
    /**
     * Already-assigned cars whose driver ids decide which drivers are hidden; this becomes null if
     * the extra is missing.
     */
    private List<SCNewRentDiaoduBean.OrderCarListBean> hasPaiCarList = new ArrayList<>();
    private AutoCompleteTextView searchInput;
    private ListView listView;
    private LinearLayout emptyView;

    private NewDiaoduDriverAdapter adapter;
    private String keyword;

    @Override

    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Shares its layout with SCRentDiaoDuSelectDriverActivity, but here the search field is
        // taken straight from the layout instead of being inflated as a list header.
        setContentView(R.layout.dispatching_diaodu_selectdrivers);

        initTitleBar();
        // Runs before refreshList so the lists are in place; initViews also comes first, because
        // toggleEmptyView needs the views.
        readIntentExtras();
        initViews();

        refreshList();

    }

    private void initTitleBar() {
        ActionBarTitleHelper helper = new ActionBarTitleHelper();
        helper.bindTitleBar(this, getString(R.string.useCarSelectedDriver));
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        if (intent != null) {
            hasPaiCarList = (List<SCNewRentDiaoduBean.OrderCarListBean>) intent.getSerializableExtra("mHasPaiCarListData");
            // With no "mDriverListPrimary" extra this stays null, and refreshList then shows the
            // empty view.
            driverList = (List<NewDiaoduDriverListBean>) intent.getSerializableExtra("mDriverListPrimary");
        }
    }

    /**
     * 将已经被指派的司机移除掉
     */
    private List<NewDiaoduDriverListBean> removeAssignedDrivers(List<SCNewRentDiaoduBean.OrderCarListBean> hasPaiCarListData,
                                                                List<NewDiaoduDriverListBean> driverListPrimary) {
        LogUtils.logJson("zkml", "hasPaiCarListData: " + hasPaiCarListData);
        // Example: assigned driver ids [u1] and drivers [u1, u2] leave [u2] in the same list
        // object. Entries without a driver id remove nothing. The method returns null when there
        // are assigned entries but no drivers.
        if (hasPaiCarListData != null && hasPaiCarListData.size() != 0) {
            for (SCNewRentDiaoduBean.OrderCarListBean hasCarItem : hasPaiCarListData) {
                if (driverListPrimary != null && driverListPrimary.size() != 0) {
                    Iterator<NewDiaoduDriverListBean> tempIterator = driverListPrimary.iterator();
                    while (tempIterator.hasNext()) {
                        NewDiaoduDriverListBean driverListBean = tempIterator.next();
                        // getDriverUserId() is read from the assigned item; items with no driver
                        // yet remove nothing.
                        if (hasCarItem.getDriverUserId() != null && hasCarItem.getDriverUserId().equals(driverListBean.getUserId())) {
                            //指派过的司机不再供选择
                            tempIterator.remove();
                        }
                    }
                } else {
                    return null;
                }
            }
        }
        return driverListPrimary;
    }

    private void initViews() {
        listView = findViewById(R.id.list);
        emptyView = findViewById(R.id.empty_view);
        searchInput = findViewById(R.id.query);
        searchInput.addTextChangedListener(new SingleDriverSearchWatcher());
        listView.setOnItemClickListener(this);
    }

    //绑定
    private void bindAdapter(List<NewDiaoduDriverListBean> mNewDiaoduDriverListBeanPrimaryClone) {
        // Unlike the first driver screen, this adapter gets no mode flags and is created only
        // once, from onCreate.
        adapter = new NewDiaoduDriverAdapter(mNewDiaoduDriverListBeanPrimaryClone, this);
        listView.setAdapter(adapter);
    }

    private void refreshList() {

        List<NewDiaoduDriverListBean> removeSameResult = removeAssignedDrivers(hasPaiCarList, driverList);
        if (removeSameResult != null && removeSameResult.size() != 0) {
            bindAdapter(removeSameResult);
        } else {
            // Covers both a null result and an empty list.
            toggleEmptyView(true);
        }
        // On this first pass keyword has not been set, since nothing has been typed.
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
        // There is no header view, so the tapped position indexes the adapter directly, with no
        // offset.
        NewDiaoduDriverListBean item = (NewDiaoduDriverListBean) adapter.getItem(position);
        Intent intent = new Intent();
        intent.putExtra("mDiaoduDriverListBean", item);
        // Result code 4 and key "mDiaoduDriverListBean" match SCRentDiaoDuSelectDriverActivity, so
        // the caller reads either result the same way.
        setResult(4, intent);
        finish();
    }

    private class SingleDriverSearchWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // The keyword is kept only when an adapter exists; if the filtered list came out
            // empty, nothing is bound and typing does nothing.
            if (adapter != null && adapter.getFilter() != null) {
                keyword = s.toString();
                adapter.getFilter().filter(s.toString());
            }
        }
    }
}
