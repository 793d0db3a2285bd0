/*
 * Lists the drivers who can be assigned to an order, hiding drivers already dispatched and putting
 * bound drivers first, with a search box that filters the list. Its data comes from a sticky
 * EventBus event, not from the Intent: the event carries the driver list, the dispatched records,
 * an order id and an order-count value. Registering in onCreate lets any earlier sticky event
 * reach onReceiveEvent on the main thread. Each event rebuilds the adapter and clears the keyword;
 * tapping a driver returns it with result code 3.
 */
package com.obvoto.careasy.dispatchingmodule.gongwuplatform.activity;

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
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.diaodu.bean.DiaoDuSelectDriverEvent;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.diaodu.bean.HasPaiCarModel;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.diaodu.bean.start.StartDiaoduDriverListBean;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.baselib.library.utils.SoftKeyboardWatcher;
import com.obvoto.careasy.dispatchingmodule.R;
import com.obvoto.careasy.dispatchingmodule.gongwuplatform.adapter.DriverListAdapter2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DiaoDuSelectDriverActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private ListView driverListView;
    private LinearLayout emptyView;
    /**
     * Created anew by bindAdapter on every loadDriverList call; onItemClick reads rows from it.
     */
    private DriverListAdapter2 adapter;
    private int pageIndex = 0;

    //司机列表
    private List<StartDiaoduDriverListBean> driverList = new ArrayList<>();
    private String orderId;
    //已经排过车的记录，需要从司机列表中去掉对应的司机
    private List<HasPaiCarModel> hasPaiCars = new ArrayList<>();

    private AutoCompleteTextView queryInput;
    private String keyword;
    private int loadMode;

    /**
     * Passed to the adapter exactly as the event supplied it.
     */
    private String orderNumMap;

    /**
     * The views are left uninitialized here; the first event calls initViews, so the list is built
     * only once data has arrived.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dispatching_diaodu_selectdrivers);
        EventBus.getDefault().register(this);
        initTitleBar();
    }

    /**
     * sticky = true means an event posted before this activity registered is still delivered on
     * registration.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onReceiveEvent(DiaoDuSelectDriverEvent event){
        if(event != null){
            this.hasPaiCars = event.getmHasPaiCarListData();
            this.orderId = event.getOrderId();
            this.driverList = event.getmDriverListPrimary();
            this.orderNumMap = event.getOrderNumMap();
            // initViews runs on the first delivered event only, so a later one adds no second
            // text watcher to the search box.
            if (driverListView == null) {
                initViews();
            }
            loadDriverList();
        }
    }

    private void initTitleBar() {
        ActionBarTitleHelper actionBarTitleHelper = new ActionBarTitleHelper();
        actionBarTitleHelper.bindTitleBar( this, getString(R.string.useCarSelectedDriver));
    }


    private void initViews() {
        driverListView = (ListView) findViewById(R.id.list);
        emptyView = (LinearLayout) findViewById(R.id.empty_view);
        queryInput = (AutoCompleteTextView) findViewById(R.id.query);
        queryInput.addTextChangedListener(new SearchTextWatcher());
        driverListView.setOnItemClickListener(this);
        SoftKeyboardWatcher.watch(this, new SoftKeyboardWatcher.KeyboardListener() {
            @Override
            public void onKeyboardShown(int height) {
                queryInput.requestFocus();
            }

            @Override
            public void onKeyboardHidden(int height) {
                queryInput.clearFocus();
            }
        });

    }


    private void bindAdapter(List<StartDiaoduDriverListBean> driverList) {
        adapter = new DriverListAdapter2(driverList,  this, orderNumMap);
        driverListView.setAdapter(adapter);
    }

    //从司机列表剔除已经调度的司机
    private List<StartDiaoduDriverListBean> removeHasPaiDrivers(List<HasPaiCarModel> hasPaiCars, List<StartDiaoduDriverListBean> allDrivers){
        // Removes, in place, each driver whose user id equals a dispatched record's driver user
        // id. A null driver list comes back as null.
        if (hasPaiCars != null && hasPaiCars.size() != 0) {
            for (HasPaiCarModel hasPaiCar : hasPaiCars) {
                if (allDrivers != null) {
                    Iterator<StartDiaoduDriverListBean> iterator = allDrivers.iterator();
                    while (iterator.hasNext()) {
                        StartDiaoduDriverListBean driverInfo = iterator.next();
                        // equals is called on the dispatched record's driver id, so each record
                        // needs a non-null driver user id.
                        if(hasPaiCar.getDriverUserId().equals(driverInfo.getUserId())){
                            iterator.remove();
                        }
                    }
                } else {
                    allDrivers = null;
                    break;
                }
            }
        }
        return allDrivers;
    }

    /**
     * Builds the visible list in three steps: remove dispatched drivers, move bound drivers to the
     * front, then bind a new adapter with an empty keyword.
     */
    private void loadDriverList() {
        List<StartDiaoduDriverListBean> primary = new ArrayList<>();
        // On this path primary stays the fresh empty list, so an empty adapter is bound below.
        if (driverList == null || driverList.size() == 0) {
            if(loadMode == 2){
                driverList.clear();
                setEmptyState(true);
            } else {
                showToast(this.getString(R.string.no_data));
            }
        } else {
            setEmptyState(false);
            primary = removeHasPaiDrivers(hasPaiCars, driverList);
        }

        List<StartDiaoduDriverListBean> beans = new ArrayList<>();

        //绑定的司机排到列表前面
        if (primary.size() != 0) {
            // Walks backwards so that removing an item does not skip the next one; beans therefore
            // collects bound drivers from last to first.
            for (int i = primary.size() - 1; i >= 0; i--) {
                StartDiaoduDriverListBean driverListBean = primary.get(i);
                if (driverListBean.isBindDriver()) {
                    beans.add(driverListBean);
                    primary.remove(driverListBean);
                }
            }
        }
        for (StartDiaoduDriverListBean driverListBean : beans) {
            // Inserting each at index 0 reverses beans again, so bound drivers keep their order;
            // e.g. [A, B*, C, D*] gives beans [D, B], then [D, A, C], then [B, D, A, C].
            primary.add(0, driverListBean);
        }

        bindAdapter(primary);
        // The keyword is cleared so the new adapter starts showing every driver.
        keyword = "";
        applyFilter();
    }

    private void setEmptyState(boolean emptyState) {
        emptyView.setVisibility(emptyState ? View.VISIBLE : View.GONE);
        driverListView.setVisibility(emptyState ? View.GONE : View.VISIBLE);
    }


    private void applyFilter(){
        if (adapter != null && adapter.getFilter() != null) {
            adapter.getFilter().filter(keyword);
        }
    }

    private class SearchTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Text typed while no adapter exists is not saved in keyword.
            if (adapter != null && adapter.getFilter() != null) {
                keyword = editable.toString();
                adapter.getFilter().filter(editable.toString());
            }
        }
    }


    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            // No header view is added to this list, so the clicked position maps straight to an
            // adapter row.
            StartDiaoduDriverListBean driver = (StartDiaoduDriverListBean) adapter.getItem(i);
            Intent intent = new Intent();
            intent.putExtra("mStartDiaoduDriverListBean", driver);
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

    /**
     * Removing the sticky event stops a later opening of this screen from receiving this order's
     * old data.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        EventBus.getDefault().removeStickyEvent(DiaoDuSelectDriverEvent.class);
    }

    @Override
    public void onClick(View view) {

    }
}
