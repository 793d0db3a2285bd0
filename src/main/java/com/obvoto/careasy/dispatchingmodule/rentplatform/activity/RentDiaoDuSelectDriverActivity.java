/*
 * Shows the drivers a dispatcher can still assign and returns the chosen one to the calling
 * screen. Data arrives only through a sticky EventBus event. Each event replaces both lists and
 * the two flags, builds the views on its first delivery, then calls refreshList. refreshList drops
 * drivers already on the schedule, shows either the list or the empty view, and reapplies the
 * current search text. The search bar sits inside the list as a header row, which offsets every
 * tapped position, and a tap ends the activity with result code 4.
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
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.diaodu.bean.SupplementSelectDriverEvent;
import com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.bean.DiaoduDriverListBean;
import com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.bean.RentHasPaiCarModel;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.baselib.library.utils.LogUtils;
import com.obvoto.careasy.baselib.library.utils.SoftKeyboardWatcher;
import com.obvoto.careasy.dispatchingmodule.R;
import com.obvoto.careasy.dispatchingmodule.servicecenter.adapter.DiaoduDriverAdapter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 调度员  选择 司机 页面
 */
public class RentDiaoDuSelectDriverActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener {

    private AutoCompleteTextView queryView;
    private ListView listView;
    private LinearLayout emptyView;

    private DiaoduDriverAdapter adapter;

    /**
     * Last text typed in the search bar. It stays null until the user types after an adapter
     * exists, and applyFilter reapplies it after each adapter rebuild.
     */
    private String keyword;

    //所有可调度的司机列表
    private List<DiaoduDriverListBean> driverList = new ArrayList<>();
    //已排班数据
    private List<RentHasPaiCarModel> hasPaiCarList = new ArrayList<>();
    private View searchBar;

    /**
     * Set from the latest event and handed to the adapter in showAdapter, together with isDiaobo.
     */
    private boolean isDiaodu;

    private boolean isDiaobo;

    private LinearLayout topLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dispatching_diaodu_selectdrivers);
        // The subscriber is sticky, so registering here delivers the most recently posted
        // SupplementSelectDriverEvent at once if there is one, which can run onReceiveEvent before
        // initTitleBar.
        EventBus.getDefault().register(this);

        initTitleBar();
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onReceiveEvent(SupplementSelectDriverEvent mSupplementSelectDriverEvent) {
        if (mSupplementSelectDriverEvent != null) {
            // Clearing before addAll makes every event replace the earlier data instead of
            // appending to it.
            hasPaiCarList.clear();
            hasPaiCarList.addAll(mSupplementSelectDriverEvent.getHasPaiCarListData());
            driverList.clear();
            driverList.addAll(mSupplementSelectDriverEvent.getDriverListPrimary());//所有可调度的司机列表
            isDiaodu = mSupplementSelectDriverEvent.isDiaodu();
            isDiaobo = mSupplementSelectDriverEvent.isDiaobo();

            // Views are built on the first event only; later events reuse them and just rebuild
            // the list contents.
            if (listView == null) {
                initViews();
            }
            refreshList();
        }
    }

    private void initTitleBar() {
        ActionBarTitleHelper actionBarTitleHelper = new ActionBarTitleHelper();
        actionBarTitleHelper.bindTitleBar(this, getString(R.string.useCarSelectedDriver));
    }


    //对已排班司机移除
    private List<DiaoduDriverListBean> removeAssignedDrivers(List<RentHasPaiCarModel> hasPaiCarListData, List<DiaoduDriverListBean> driverListPrimary) {
        // Removes from driverListPrimary, in place, every driver whose driver id equals the driver
        // user id of any scheduled entry, and returns that same list, so the driverList field
        // itself shrinks. Entries with a null user id remove nothing. With no scheduled entries
        // the list comes back untouched, even if null; with scheduled entries but a null or empty
        // driver list it returns null. Example: drivers A, B, C and entries for B and D leave A,
        // C.
        LogUtils.logJson("zkml", "hasPaiCarListData: " + hasPaiCarListData);
        if (hasPaiCarListData != null && hasPaiCarListData.size() != 0) {
            for (RentHasPaiCarModel model : hasPaiCarListData) {
                if (driverListPrimary != null && driverListPrimary.size() != 0) {
                    Iterator<DiaoduDriverListBean> it = driverListPrimary.iterator();
                    while (it.hasNext()) {
                        DiaoduDriverListBean diaoduDriverListBean = it.next();
                        if (model.getDriverUserId() != null && model.getDriverUserId().equals(diaoduDriverListBean.getDriverId())) {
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

    /**
     * Runs once, from the first event, because the header and listeners must not be added twice.
     */
    private void initViews() {
        listView = (ListView) findViewById(R.id.list);
        emptyView = (LinearLayout) findViewById(R.id.empty_view);
        topLayout = (LinearLayout) findViewById(R.id.ll_top);
        topLayout.setVisibility(View.GONE);
        searchBar = getLayoutInflater().inflate(R.layout.car_easy_search_bar_with_selsect_car, null);
        // The search bar becomes list row 0, so it scrolls with the drivers and counts toward
        // tapped positions.
        listView.addHeaderView(searchBar);
        queryView = (AutoCompleteTextView) searchBar.findViewById(R.id.query);
        queryView.addTextChangedListener(new SearchTextWatcher());
        listView.setOnItemClickListener(this);
        // Only the hidden callback acts: it takes focus off the search box once the keyboard
        // closes.
        SoftKeyboardWatcher.watch(this, new SoftKeyboardWatcher.KeyboardListener() {
            @Override
            public void onKeyboardShown(int height) {
                LogUtils.logJson("mzkml", "键盘显示 高度" + height);
            }

            @Override
            public void onKeyboardHidden(int height) {
                LogUtils.logJson("mzkml", "键盘隐藏 高度" + height);
                queryView.clearFocus();
            }
        });
    }

    /**
     * A new adapter is made on each call, dropping any filter, which is why refreshList calls
     * applyFilter afterwards.
     */
    private void showAdapter(List<DiaoduDriverListBean> data) {
        adapter = new DiaoduDriverAdapter(data, this, isDiaodu, isDiaobo);
        listView.setAdapter(adapter);
    }

    private void refreshList() {
        List<DiaoduDriverListBean> data = removeAssignedDrivers(hasPaiCarList, driverList);
        // A null result and an empty one both show the empty view.
        if (data == null || data.size() == 0) {
            setEmptyState(true);
        } else {
            setEmptyState(false);
            showAdapter(data);
        }
        applyFilter();
    }

    private void setEmptyState(boolean empty) {
        emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
        listView.setVisibility(empty ? View.GONE : View.VISIBLE);
    }

    /**
     * Returns without filtering until the first non-empty list has created an adapter.
     */
    private void applyFilter() {
        if (adapter == null || adapter.getFilter() == null) {
            return;
        }
        adapter.getFilter().filter(keyword);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // the search bar is added as a list header, so positions are shifted by one
        if (position < listView.getHeaderViewsCount()) {
            return;
        }
        // Example: with one header row, a tap at position 3 reads adapter item 2.
        DiaoduDriverListBean bean = (DiaoduDriverListBean) adapter.getItem(position - 1);
        Intent intent = new Intent();
        intent.putExtra("mDiaoduDriverListBean", bean);
        // The caller reads the driver from the extra "mDiaoduDriverListBean" under result code 4.
        setResult(4, intent);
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
            // Text typed before any adapter exists is neither filtered nor kept in keyword.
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
        // Pairs with the register call in onCreate so the finished activity receives no further
        // events.
        EventBus.getDefault().unregister(this);
    }
}
