/*
 * Lets the user pick one car from a two-level list grouped by car type, and returns it to the
 * caller with result code 3 under the key "mRentCarListBean". The candidate groups and the
 * already-dispatched cars arrive as JSON strings in the intent. onCreate parses them and builds
 * the views, then loadData removes dispatched cars from each group before showing either the list
 * or an empty view. A search field in the list header drives the adapter's filter. A map of
 * expanded states lets groups return to their manual open or closed state when the query is
 * cleared.
 */
package com.obvoto.careasy.carregistration.servicecenter.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.bean.DTO.RentCarListBean;
import com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.bean.RentHasPaiCarModel;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.baselib.library.utils.LogUtils;
import com.obvoto.careasy.baselib.library.utils.SoftKeyboardWatcher;
import com.obvoto.careasy.carregistration.R;
import com.obvoto.careasy.carregistration.servicecenter.adapter.SelectCarListAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * description:选用车的列表
 */

public class SelectCarActivity extends BaseActivity implements View.OnClickListener, ExpandableListView.OnChildClickListener, ExpandableListView.OnGroupExpandListener {
    @BindView(R.id.list)
    ExpandableListView mListView;
    @BindView(R.id.empty_view)
    LinearLayout mEmptyView;
    /**
     * Lives in the inflated header view rather than the activity layout, so it is looked up by
     * hand in initViews instead of by annotation.
     */
    AutoCompleteTextView queryView;

    // 从外部传入的参数。 已经派车的参数不显示。
    private List<RentCarListBean> carList = new ArrayList<>();
    private List<RentHasPaiCarModel> hasPaiCarList = new ArrayList<>();
    private SelectCarListAdapter adapter;
    /**
     * Per car type name, whether the user left that group expanded; written by group clicks and
     * read when the filter query becomes empty.
     */
    private Map<String,Boolean> expandedStates = new HashMap<>();
    private LinearLayout topLayout;
    private View headerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.carregistration_car_easy_select_car_activity);
        ButterKnife.bind(this);
        initTitleBar();

        parseIntentExtras();
        initViews();

        // 加载数据
        loadData();
    }

    /**
     * 刷新标题数据
     */
    private void initTitleBar(){
        ActionBarTitleHelper actionBarTitleHelper = new ActionBarTitleHelper();
        actionBarTitleHelper.bindTitleBar(SelectCarActivity.this,getString(R.string.selectcar))
        ;}

    private void parseIntentExtras() {
        Intent intent = getIntent();
        if (intent != null) {
            // Each extra is optional: a missing string, or a parse that returns null, keeps the
            // empty list from the field initializer.
            String carListStr = intent.getStringExtra("mCarNosListPrimary");
            if (carListStr != null) {
                List<RentCarListBean> rtnCarList = JsonUtils.fromJson(carListStr, new TypeToken<List<RentCarListBean>>(){});
                if (rtnCarList != null) {
                    carList = rtnCarList;
                }
            }

            String hasPaiCarListStr = intent.getStringExtra("mHasPaiCarListData");
            if (hasPaiCarListStr != null) {
                List<RentHasPaiCarModel> rtnHasPaiCarList = JsonUtils.fromJson(hasPaiCarListStr, new TypeToken<List<RentHasPaiCarModel>>(){});
                if (rtnHasPaiCarList != null) {
                    hasPaiCarList = rtnHasPaiCarList;
                }
            }
        }
    }

    private void initViews() {
        // 搜索栏放在列表头部
        topLayout = findViewById(R.id.ll_top);
        topLayout.setVisibility(View.GONE);
        mListView.setOnChildClickListener(this);
        mListView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        headerView = getLayoutInflater().inflate(R.layout.car_easy_search_bar_with_selsect_car,null);
        mListView.addHeaderView(headerView);
        queryView = headerView.findViewById(R.id.query);
        queryView.addTextChangedListener(new SearchTextWatcher());
        // Keyboard visibility moves focus: the query field gains focus when the keyboard appears
        // and loses it when the keyboard is hidden.
        SoftKeyboardWatcher.watch(this, new SoftKeyboardWatcher.KeyboardListener() {
            @Override
            public void onKeyboardShown(int height) {
                queryView.requestFocus();
            }

            @Override
            public void onKeyboardHidden(int height) {
                queryView.clearFocus();
            }
        });
    }

    private void setupAdapter(List<RentCarListBean> carList) {
        adapter = new SelectCarListAdapter(this, carList);
        adapter.setFilterListener(new SelectCarListAdapter.FilterListener() {
            @Override
            public void onFiltered(CharSequence string, List<RentCarListBean> results) {
                // With a non-empty query every result group is expanded so matches are visible.
                // With an empty query each group goes back to the state stored for its car type
                // name, and a type with no entry (never clicked) is collapsed. Index i in results
                // is used directly as the group position.
                if (results == null) {
                    return;
                }
                if(!TextUtils.isEmpty(string)) {
                    for (int i = 0; i < results.size(); i++) {
                        mListView.expandGroup(i);
                    }
                } else {
                    for (int i = 0; i < results.size(); i++) {
                        if(expandedStates.get(results.get(i).getCarTypeName())!=null&&expandedStates.get(results.get(i).getCarTypeName())) {
                            mListView.expandGroup(i);
                        } else {
                            mListView.collapseGroup(i);
                        }
                    }
                }

            }
        });
        mListView.setAdapter(adapter);
        mListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View view, int groupPosition, long id) {
                // Stores the state the group will have after this click: a group that is expanded
                // now is stored as false, because the click collapses it. Returning false leaves
                // the actual expand or collapse to the list.
                String carTypeName = adapter.getGroupBean(groupPosition).getCarTypeName();
                if (parent.isGroupExpanded(groupPosition)) {
                    expandedStates.put(carTypeName,false);
                } else {
                    expandedStates.put(carTypeName,true);
                }
                return false;
            }
        });
    }

    private void loadData() {
        // A null result (dispatched cars present but no candidate groups) and an empty result both
        // show the empty view and leave adapter null; the search watcher and the child-click
        // handler check for that.
        List<RentCarListBean> list = filterCars(hasPaiCarList, carList);
        if(list != null && !list.isEmpty()) {
            setEmptyState(false);
            setupAdapter(list);
        } else {
            setEmptyState(true);
        }
    }

    /**
     * Removes in place, from each group's carList, every child whose id equals a dispatched car's
     * id, and returns the same list object. Groups themselves are kept even when they end up
     * empty. Example: dispatched ids [A]; groups Sedan [A, B] and Van [A] become Sedan [B] and Van
     * []. If there are dispatched cars but rentlist is null or empty, the result is null; with no
     * dispatched cars, rentlist comes back unchanged.
     */
    private List<RentCarListBean> filterCars(List<RentHasPaiCarModel> haspai, List<RentCarListBean> rentlist) {
        LogUtils.logJson("zkml", "hasPaiCarListData: " + haspai);
        if (haspai != null && haspai.size() != 0) {
            for (RentHasPaiCarModel carhaspai : haspai) {
                if (rentlist != null && !rentlist.isEmpty()) {
                    for(RentCarListBean carListBean : rentlist){
                        if(carListBean.getCarList()!=null&&!carListBean.getCarList().isEmpty()) {
                            for (Iterator<RentCarListBean> iterator = carListBean.getCarList().iterator(); iterator.hasNext();) {
                                RentCarListBean rentcar = iterator.next();
                                // Removal goes through the iterator so the child list can shrink
                                // while it is being walked.
                                if (carhaspai.getCarId().equals(rentcar.getCarId())) {
                                    iterator.remove();
                                }
                            }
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
        mEmptyView.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
        mListView.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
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
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        // adapter is null when loadData found nothing; clicks then do nothing but are still
        // reported as handled by returning true.
        if(adapter != null) {
            RentCarListBean rentCar = adapter.getChildBean(groupPosition, childPosition);
            if(rentCar != null) {
                Intent intent = new Intent();
                intent.putExtra("mRentCarListBean", rentCar);
                // The caller reads code 3 and the key above; the chosen child bean is put into the
                // intent whole.
                setResult(3, intent);
                finish();
            }
        }
        return true;
    }

    @Override
    public void onGroupExpand(int groupPosition) {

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
            // Each edit restarts filtering with the full text; results come back through the
            // FilterListener set in setupAdapter, which expands or restores the groups.
            if(adapter != null && adapter.getFilter() != null) {
                adapter.getFilter().filter(s.toString());
            }
        }
    }
}
