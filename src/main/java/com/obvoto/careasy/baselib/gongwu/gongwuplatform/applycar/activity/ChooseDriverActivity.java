/*
 * Shows a searchable, pull-to-refresh list of drivers and returns the ticked ones to a caller.
 * launch puts the caller's current selection and listener into static fields. onCreate binds
 * DriverListAdapter2 to driverList and starts a load. Each reply replaces or extends driverList
 * depending on loadType, carries over ticks from rows already ticked, re-applies the search
 * keyword and the stored selection, then stops the matching spinner. Confirming copies the ticked
 * rows into the static list, passes it to the listener and finishes, and onDestroy clears both
 * static fields.
 */
package com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.base.ui.button.MiddleButton;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.adapter.DriverListAdapter2;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.UserBaseBean;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.applycar.SelectDriverUtil;
import com.obvoto.careasy.baselib.view.RefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChooseDriverActivity extends BaseActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, RefreshLayout.OnLoadListener {

    private ListView driverListView;
    private DriverListAdapter2 driverAdapter;
    private LinearLayout emptyView;
    private RefreshLayout refreshLayout;
    /**
     * Last text typed in the search box; requestDrivers re-applies it after every reply, so a
     * refresh keeps the current search.
     */
    private String searchKeyword;
    private int pageIndex = 0;
    private List<UserBaseBean> driverList = new ArrayList<>();

    /**
     * 2 marks a full reload that replaces the list and 1 a load-more that appends; stopRefreshing
     * reads it to pick which spinner to stop.
     */
    private int loadType;

    /**
     * Set by launch and read by markSelectedDrivers; confirmSelection refills the same list
     * object, so the caller's list changes too.
     */
    private static List<UserBaseBean> selectedDrivers;
    private static SelectDriverUtil.OnDriverSelectedListener driverCallback;


    public static void launch(Context context, List<UserBaseBean> initialSelection, SelectDriverUtil.OnDriverSelectedListener callback) {
        selectedDrivers = initialSelection;
        driverCallback = callback;
        Intent intent = new Intent(context, ChooseDriverActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.car_easy_choose_driver);
        setupTitleBar();
        bindViews();
        setupAdapter();
        startInitialLoad();
    }

    private void setupTitleBar() {
        ActionBarTitleHelper titleHelper = new ActionBarTitleHelper();
        titleHelper.bindTitleBar(this, getString(R.string.selectdrivers));
    }

    private void bindViews() {
        driverListView = findViewById(R.id.driverlistView);
        AutoCompleteTextView searchEditText = (AutoCompleteTextView) findViewById(R.id.query);
        searchEditText.addTextChangedListener(new DriverSearchWatcher());
        Button searchButton = (Button) findViewById(R.id.search);
        searchButton.setVisibility(View.GONE);
        // With a header added, ListView positions are one ahead of driverList indices.
        View headerView = getLayoutInflater().inflate(R.layout.car_easy_rent_header, null);
        driverListView.addHeaderView(headerView);
        emptyView = findViewById(R.id.empty_view);
        refreshLayout = findViewById(R.id.swipe_check_container);
        refreshLayout.setColorSchemeResources(R.color.color_bule2, R.color.color_bule, R.color.color_bule2, R.color.color_bule3);
        refreshLayout.setOnRefreshListener(this);
        MiddleButton confirm = (MiddleButton) findViewById(R.id.text_sure);
        MiddleButton cancel = (MiddleButton) findViewById(R.id.text_cancel);
        cancel.setSituation(4);
        confirm.setOnClickListener(this);
        cancel.setOnClickListener(this);
    }

    private void setupAdapter() {
        driverAdapter = new DriverListAdapter2(this, driverList);
        driverListView.setAdapter(driverAdapter);
    }

    @Override
    public void onRefresh() {
        loadType = 2;
        pageIndex = 0;
        // Posted so the spinner and the request start on the UI thread; the Thread object is used
        // only as a Runnable and is never started.
        refreshLayout.post(new Thread(new Runnable() {
            public void run() {
                refreshLayout.setRefreshing(true);
                requestDrivers();
            }
        }));
    }

    /**
     * The refresh layout is hidden along with the list, so pull-to-refresh is not available while
     * the empty view shows.
     */
    private void setEmptyState(boolean empty) {
        emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
        driverListView.setVisibility(empty ? View.GONE : View.VISIBLE);
        refreshLayout.setVisibility(empty ? View.GONE : View.VISIBLE);
    }

    private void stopRefreshing() {
        if (loadType == 2) {
            refreshLayout.setRefreshing(false);
        }
        if (loadType == 1) {
            refreshLayout.setLoading(false);
        }
    }

    private void startInitialLoad() {
        loadType = 2;
        pageIndex = 0;
        // Unlike onRefresh, only the spinner is posted; the request is sent right away.
        refreshLayout.post(new Thread(new Runnable() {
            public void run() {
                refreshLayout.setRefreshing(true);
            }
        }));
        requestDrivers();
    }


    private void requestDrivers() {
        // The parameter map is sent empty; only organ mode decides which endpoint is used.
        Map<String, String> paramsMap = new HashMap<>();
        HttpRequestTask2 task = new HttpRequestTask2(this, null);
        task.setMode(2);
        task.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onComplete(Map<String, Object> result, Map<String, String> headers) {
                String model = result.get("model").toString();
                Map<String, Object> modelMap = JsonUtils.jsonToMap(model);
                String driverList_str = null;
                // A model of exactly {} means no driver list and takes the message path; any other
                // model is read for its driverList entry.
                if (!"{}".equals(model)) {
                    driverList_str = modelMap.get("driverList").toString();
                }
                if (driverList_str == null) {
                    showToast(result.get("message").toString());
                    stopRefreshing();
                } else {
                    List<UserBaseBean> userBaseBeen = JsonUtils.fromJson(driverList_str, new TypeToken<List<UserBaseBean>>() {
                    });
                    boolean isDataAvailable = userBaseBeen != null && userBaseBeen.size() != 0;
                    if (isDataAvailable) {
                        // Ticks survive a full reload: each new row whose user id matches a ticked
                        // old row is ticked before the old rows are dropped. If A and B were
                        // ticked and the reply holds B and C, only B comes back ticked.
                        if (loadType == 2) {
                            for (UserBaseBean oldDriver : driverList) {
                                if (oldDriver.isFlag()) {
                                    for (UserBaseBean newDriver : userBaseBeen) {
                                        if (oldDriver.getUserId().equals(newDriver.getUserId())) {
                                            newDriver.setFlag(true);
                                        }
                                    }
                                }
                            }
                            driverList.clear();
                            driverList.addAll(userBaseBeen);
                        } else {
                            if (loadType == 1) {
                                driverList.addAll(userBaseBeen);
                            }
                        }
                    } else {
                        // An empty full reload clears the list and shows the empty view, while an
                        // empty load-more keeps the rows and only shows a no-data toast.
                        if (loadType == 2) {
                            driverList.clear();
                            setEmptyState(true);
                        } else {
                            showToast(getString(R.string.no_data));
                        }
                    }
                    // Re-applies the last typed keyword to the new rows; before any typing the
                    // keyword is null.
                    applyKeywordFilter();
                    markSelectedDrivers();
                    driverAdapter.notifyDataSetChanged();
                    // Runs when a list string was parsed; the error path stops the spinner too.
                    stopRefreshing();
                }


            }
        });
        if (CommonUtils.isOrganMode()) {
            task.execute(ApiUrls.organDriverUrl, paramsMap);
        } else {
            task.execute(ApiUrls.mobileOrganDriverUrl, paramsMap);
        }
    }

    private void applyKeywordFilter() {
        if (driverAdapter != null && driverAdapter.getFilter() != null) {
            driverAdapter.getFilter().filter(searchKeyword);
        }
    }

    /**
     * Ticks each row whose user id matches a stored pick, at most the first such row per pick;
     * picks absent from the loaded list tick nothing.
     */
    private void markSelectedDrivers() {
        if (selectedDrivers != null) {
            for (int i = 0; i < selectedDrivers.size(); i++) {
                UserBaseBean selectedDriver = selectedDrivers.get(i);
                String driverId = selectedDriver.getUserId();
                for (int j = 0; j < driverList.size(); j++) {
                    UserBaseBean existingDriver = driverList.get(j);
                    if (existingDriver.getUserId().equals(driverId)) {
                        existingDriver.setFlag(true);
                        break;
                    }
                }
            }
        } else {
            Log.i("ChooseDriverActivity", "mListDataSelected is null");
        }
    }


    @Override
    public void onLoad() {
    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != driverCallback) {
            driverCallback = null;
        }
        if (null != selectedDrivers) {
            selectedDrivers = null;
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.text_sure) {
            confirmSelection();
        } else if (v.getId() == R.id.text_cancel) {
            finish();
        }
    }

    /**
     * Only ticked rows of the currently loaded list are passed on, in list order, so stored picks
     * that were never loaded drop out of the result.
     */
    private void confirmSelection() {
        if (selectedDrivers == null) {
            selectedDrivers = new ArrayList<>();
        } else {
            selectedDrivers.clear();
        }
        for (int i = 0; i < driverList.size(); i++) {
            UserBaseBean driver = driverList.get(i);
            if (driver.isFlag()) {
                selectedDrivers.add(driver);
            }
        }
        driverCallback.onSelected(selectedDrivers);
        finish();
    }

    private class DriverSearchWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (driverAdapter == null || driverAdapter.getFilter() == null)
                return;
            // The keyword is stored before filtering so that later reloads in requestDrivers
            // re-apply the same search.
            searchKeyword = s.toString();
            driverAdapter.getFilter().filter(s.toString());
        }
    }
}
