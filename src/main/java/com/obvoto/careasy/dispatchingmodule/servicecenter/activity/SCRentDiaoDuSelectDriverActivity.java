/*
 * Shows a searchable list of drivers so the user can pick one, leaving out drivers that are
 * already assigned. Its input arrives in a sticky SupplementSelectDriverEvent: the assigned
 * entries, a starting driver list, the isDiaodu and isDiaobo flags and a branch id. When isDiaodu
 * is true and isDiaobo false, the starting list is thrown away and a list fetched for the branch
 * arrives later in onResult; otherwise the starting list is used as it is. Either way refreshList
 * removes assigned drivers, binds a new adapter or shows the empty view, and applies the search
 * text again. Tapping a row returns the chosen driver to the caller.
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

import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.diaodu.bean.SupplementSelectDriverEvent;
import com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.bean.DiaoduDriverListBean;
import com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.bean.RentHasPaiCarModel;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.baselib.library.utils.SoftKeyboardWatcher;
import com.obvoto.careasy.dispatchingmodule.R;
import com.obvoto.careasy.dispatchingmodule.servicecenter.adapter.DiaoduDriverAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SCRentDiaoDuSelectDriverActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, HttpRequestTask2.RequestCallback {


    /**
     * Candidate drivers. The list is filled from the event, replaced by the network response when
     * drivers are fetched, and pruned in place by removeAssignedDrivers.
     */
    private List<DiaoduDriverListBean> driverList = new ArrayList<>();
    /**
     * Entries already assigned; any driver whose id equals one of their getDriverUserId values is
     * hidden.
     */
    private List<RentHasPaiCarModel> hasPaiCarList = new ArrayList<>();
    private LinearLayout topLayout;
    private AutoCompleteTextView searchInput;
    private View searchHeader;
    private ListView listView;
    private LinearLayout emptyView;

    private DiaoduDriverAdapter adapter;
    /**
     * Last search text; refreshList applies it again to each newly bound adapter.
     */
    private String keyword;
    //调度标识
    private boolean isDiaodu;
    /**
     * Only the combination isDiaodu true and isDiaobo false triggers the branch request; both
     * flags are also handed to the adapter.
     */
    private boolean isDiaobo;
    //机构ID，调度时请求司机列表用
    private String branchId;

    /**
     * 请求资源回调
     */
    @Override
    public void onResult(Map<String, Object> result, Map<String, String> header) {
        try {
            // A missing "result" key throws here, and the catch below turns that into the generic
            // data-exception toast.
            if ("success".equals(result.get("result").toString())) {
                Map<String, String> resultM = JsonUtils.jsonToMap(result.get("model").toString());
                if (resultM != null) {
                    // This replaces the list object rather than refilling it, so the drivers
                    // copied from the event play no part once a fetch succeeds.
                    driverList = JsonUtils.parseList(resultM.get("driverList").toString(),
                            new TypeToken<List<DiaoduDriverListBean>>() {
                            });
                    refreshList();
                } else {
                    throw new IllegalStateException("modelMap is null");
                }
            } else {
                showToast(result.get("message").toString());
            }
        } catch (Exception e) {
            showToast(getString(R.string.data_exception));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dispatching_diaodu_selectdrivers);
        // Registering delivers the sticky event at once, which can run initViews, so
        // setContentView must already have run.
        EventBus.getDefault().register(this);
        initTitleBar();
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onReceiveEvent(SupplementSelectDriverEvent event) {
        if (event != null) {
            // Copying into the field lists keeps the later in-place removal and clear() from
            // changing the event's own lists.
            hasPaiCarList.clear();
            hasPaiCarList.addAll(event.getHasPaiCarListData());
            driverList.clear();
            driverList.addAll(event.getDriverListPrimary());
            isDiaodu = event.isDiaodu();
            isDiaobo = event.isDiaobo();
            branchId = event.getBranchId();
            // Builds the views only once, so a second event does not add a second search header or
            // text watcher.
            if (listView == null) {
                initViews();
            }
            requestDrivers();
        }
    }

    private void initTitleBar() {
        ActionBarTitleHelper helper = new ActionBarTitleHelper();
        helper.bindTitleBar(this, getString(R.string.useCarSelectedDriver));
    }

    /**
     * 将已经被指派的司机移除掉
     */
    private List<DiaoduDriverListBean> removeAssignedDrivers(List<RentHasPaiCarModel> hasPaiCarListData,
                                                             List<DiaoduDriverListBean> driverListPrimary) {
        // Mutates and returns the list it is given. Example: assigned driver ids [A, null] and
        // drivers [A, B, C] leave [B, C]; the null entry removes nothing. If there are no assigned
        // entries, the driver list comes back untouched, even when it is empty.
        if (hasPaiCarListData != null && hasPaiCarListData.size() != 0) {
            for (RentHasPaiCarModel hasCarItem : hasPaiCarListData) {
                if (driverListPrimary != null && driverListPrimary.size() != 0) {
                    Iterator<DiaoduDriverListBean> tempIterator = driverListPrimary.iterator();
                    while (tempIterator.hasNext()) {
                        DiaoduDriverListBean driverListBean = tempIterator.next();
                        // getDriverUserId() is read from the assigned item; items with no driver
                        // yet remove nothing. A null driver id on the list entry just fails to match.
                        if (hasCarItem.getDriverUserId() != null && hasCarItem.getDriverUserId().equals(driverListBean.getDriverId())) {
                            //指派过的司机不再供选择
                            tempIterator.remove();
                        }
                    }
                } else {
                    // Returns null only when there are assigned entries but no drivers;
                    // refreshList treats this the same as an empty result.
                    return null;
                }
            }
        }
        return driverListPrimary;
    }

    private void initViews() {
        listView = findViewById(R.id.list);
        emptyView = findViewById(R.id.empty_view);
        topLayout = findViewById(R.id.ll_top);
        //去掉列表信息顶布局
        topLayout.setVisibility(View.GONE);
        // The search bar is inflated without a parent and added as a list header, so it scrolls
        // with the rows and moves every row position down by one.
        searchHeader = getLayoutInflater().inflate(R.layout.car_easy_search_bar_with_selsect_car, null);
        listView.addHeaderView(searchHeader);
        searchInput = searchHeader.findViewById(R.id.query);
        searchInput.addTextChangedListener(new SelectDriverSearchWatcher());
        listView.setOnItemClickListener(this);
        // Dropping focus when the keyboard hides takes the cursor out of the search field.
        SoftKeyboardWatcher.watch(this, new SoftKeyboardWatcher.KeyboardListener() {
            @Override
            public void onKeyboardHidden(int keyboardHeight) {
                searchInput.clearFocus();
            }

            @Override
            public void onKeyboardShown(int keyboardHeight) {

            }
        });
    }

    //绑定
    private void bindAdapter(List<DiaoduDriverListBean> mNewDiaoduDriverListBeanPrimaryClone) {
        adapter = new DiaoduDriverAdapter(mNewDiaoduDriverListBeanPrimaryClone, this, isDiaodu, isDiaobo);
        listView.setAdapter(adapter);
    }

    private void requestDrivers() {
        // The request sends branchId as its only parameter; the reply is handled asynchronously in
        // onResult, which calls refreshList itself.
        if (isDiaodu && !isDiaobo) {
            // Discards the drivers that came with the event; until onResult succeeds, the list
            // stays empty.
            driverList.clear();
            Map<String, String> params = new HashMap<>(1);
            params.put("branchId", branchId);
            HttpRequestTask2 categoryTask = new HttpRequestTask2(this, null);
            categoryTask.setRequestType(0);
            categoryTask.setCallback(this);
            categoryTask.execute(ApiUrls.branchDriverListUrl, params);
        } else {
            //不请求，直接用传入的司机列表筛选
            refreshList();
        }
    }

    private void refreshList() {
        // Filtering runs on the driverList field itself, so assigned drivers are removed from it
        // for good.
        List<DiaoduDriverListBean> filterResult = removeAssignedDrivers(hasPaiCarList, driverList);
        if (filterResult != null && filterResult.size() != 0) {
            toggleEmptyView(false);
            bindAdapter(filterResult);
        } else {
            // Here the previous adapter, if any, stays bound but hidden behind the empty view.
            toggleEmptyView(true);
        }
        // A new adapter starts unfiltered, so the stored keyword is applied again here.
        applyFilter();
    }

    /**
     * 控制列表与空布局显隐
     */
    private void toggleEmptyView(boolean isEmpty) {
        // The search bar is a header inside listView, so hiding the list hides the search field as
        // well.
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
        // Matches the register call in onCreate, so events stop reaching a destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 点击入口
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The header at position 0 shifts the rows by one, so row n maps to adapter item n-1. A
        // click on the header itself picks nothing.
        if (position < listView.getHeaderViewsCount()) {
            return;
        }
        DiaoduDriverListBean item = (DiaoduDriverListBean) adapter.getItem(position - 1);
        Intent intent = new Intent();
        intent.putExtra("mDiaoduDriverListBean", item);
        // Result code 4 with the bean under "mDiaoduDriverListBean" is the same pair
        // SCRentDiaoDuSingleSelectDriverActivity returns, so a caller can handle both screens in
        // one branch.
        setResult(4, intent);
        finish();
    }

    private class SelectDriverSearchWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // keyword is always recorded, so text typed before any adapter is bound is
            // re-applied after the drivers load.
            keyword = s.toString();
            if (adapter != null && adapter.getFilter() != null) {
                adapter.getFilter().filter(s.toString());
            }
        }
    }
}
