/*
 * Lets a dispatcher pick one driver who is not yet scheduled and returns that driver to the
 * caller. onCreate sets the title, then readIntent takes both lists from serialized extras.
 * initViews binds the list and search box, and refreshDrivers drops scheduled drivers and shows
 * the list or the empty view. Search text filters the adapter, and a tap finishes with result code
 * 4 and the chosen driver.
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
import com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.bean.NewDiaoduDriverListBean;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.baselib.library.utils.LogUtils;
import com.obvoto.careasy.dispatchingmodule.R;
import com.obvoto.careasy.dispatchingmodule.servicecenter.adapter.NewDiaoduDriverAdapter;
import com.obvoto.careasy.dispatchingmodule.rentplatform.bean.NewRentDiaoduBean;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 调度员选择司机
 */
public class RentDiaoDuSingleSelectDriverActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private AutoCompleteTextView queryView;
    private ListView listView;
    private LinearLayout emptyView;
    private NewDiaoduDriverAdapter adapter;

    /**
     * Last typed search text, null until the user types after an adapter exists; applyFilter
     * reapplies it.
     */
    private String keyword;

    //所有可调度的司机列表
    private List<NewDiaoduDriverListBean> driverList = new ArrayList<>();
    //已排班数据
    private List<NewRentDiaoduBean.OrderCarListBean> hasPaiCarList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dispatching_diaodu_selectdrivers);

        initTitleBar();

        readIntent();

        initViews();
        // Must follow readIntent and initViews, since it reads the lists and shows or hides the
        // bound views.
        refreshDrivers();
    }

    private void initTitleBar() {
        ActionBarTitleHelper actionBarTitleHelper = new ActionBarTitleHelper();
        actionBarTitleHelper.bindTitleBar(this, getString(R.string.useCarSelectedDriver));
    }

    //对已排班司机移除
    private List<NewDiaoduDriverListBean> removeAssignedDrivers(List<NewRentDiaoduBean.OrderCarListBean> hasPaiCarListData, List<NewDiaoduDriverListBean> driverListPrimary) {
        // Removes from driverListPrimary, in place, every driver whose user id equals a scheduled
        // entry's non-null driver user id, and returns the same list. With no entries the list is
        // returned untouched, even if null; with entries but a null or empty driver list it
        // returns null. Example: drivers P, Q, R and an entry for R leave P, Q.
        LogUtils.logJson("zkml", "hasPaiCarListData: " + hasPaiCarListData);
        if (hasPaiCarListData != null && hasPaiCarListData.size() != 0) {
            for (NewRentDiaoduBean.OrderCarListBean bean : hasPaiCarListData) {
                if (driverListPrimary != null && driverListPrimary.size() != 0) {
                    Iterator<NewDiaoduDriverListBean> it = driverListPrimary.iterator();
                    while (it.hasNext()) {
                        NewDiaoduDriverListBean newDiaoduDriverListBean = it.next();
                        if(bean.getDriverUserId() != null && bean.getDriverUserId().equals(newDiaoduDriverListBean.getUserId())){
                            it.remove();
                        }
                    }
                } else {
                    return null;
                }
            }
        }

        return driverListPrimary;
    }

    private void readIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            // A missing extra leaves the field null; a null driver list then shows the empty view.
            hasPaiCarList = (List<NewRentDiaoduBean.OrderCarListBean>) intent.getSerializableExtra("mHasPaiCarListData");
            driverList = (List<NewDiaoduDriverListBean>) intent.getSerializableExtra("mDriverListPrimary");
        }
    }


    private void initViews() {
        listView = (ListView) findViewById(R.id.list);
        emptyView = (LinearLayout) findViewById(R.id.empty_view);
        // The search box comes from the activity layout rather than a list header, so tapped
        // positions need no offset.
        queryView = (AutoCompleteTextView) findViewById(R.id.query);
        queryView.addTextChangedListener(new SearchTextWatcher());
        listView.setOnItemClickListener(this);

    }

    private void showAdapter(List<NewDiaoduDriverListBean> data) {
        // Each call builds a new adapter, clearing any filter, hence the applyFilter call after it
        // in refreshDrivers.
        adapter = new NewDiaoduDriverAdapter(data, this);
        listView.setAdapter(adapter);
    }

    private void refreshDrivers() {
        List<NewDiaoduDriverListBean> data = removeAssignedDrivers(hasPaiCarList, driverList);
        // Both a null result and an empty list show the empty view.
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
        // Returns without filtering until an adapter has been created from a non-empty list.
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
            // Input typed before an adapter exists is neither filtered nor saved to keyword.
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
        // The position indexes the adapter directly since this list has no header rows.
        NewDiaoduDriverListBean bean = (NewDiaoduDriverListBean) adapter.getItem(position);
        Intent intent = new Intent();
        intent.putExtra("mDiaoduDriverListBean", bean);
        // This uses the same result code and extra key as RentDiaoDuSelectDriverActivity, but the
        // extra holds a NewDiaoduDriverListBean, so the receiver must cast to the matching type.
        setResult(4, intent);
        finish();
    }

}
