/*
 * Lists the cars the unit can send, lets the user narrow them by typing, and returns the tapped
 * one to the caller. onCreate parses the already-chosen car and driver pairs from the intent,
 * binds the adapter to the shared cars list and starts loadCars. The server answer is flattened
 * from car-type groups into that list, markSelectedCars flags cars whose carId appears among the
 * pairs, and the adapter is refreshed. onClick finishes with RESULT_OK and the car as JSON.
 */
package com.obvoto.careasy.allocation.rent.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.allocation.R;
import com.obvoto.careasy.allocation.rent.adapter.ApplyCarAdapter;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.ApplyCarBaseBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.ApplyCarTypeBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.diaodu.bean.HasPaiCarModel;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.baselib.view.stickylistview.StickyListHeadersListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择车辆: the cars the unit can dispatch for a received allocation, grouped by car type
 * (allocationCarListGroupUrl). Cars already paired in "selected_cars_drivers" are shown checked and
 * can't be picked again; a tap returns the car as JSON under "select_car".
 */
public class AllocationSelectCarActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Handed to ApplyCarAdapter at creation; loadCars refills it in place and notifies, so it must
     * never be reassigned or the adapter would keep showing the old list.
     */
    private final List<ApplyCarBaseBean> cars = new ArrayList<>();
    private List<HasPaiCarModel> selectedCarsDrivers;
    private ApplyCarAdapter adapter;
    private LinearLayout emptyView;
    private StickyListHeadersListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.allocation_select_car_activity);
        // Gson returns null for a missing extra, which markSelectedCars treats as nothing chosen.
        selectedCarsDrivers = new Gson().fromJson(getIntent().getStringExtra("selected_cars_drivers"),
                new TypeToken<List<HasPaiCarModel>>() {
                }.getType());
        new ActionBarTitleHelper().bindTitleBar(this, getString(R.string.selectcar));
        emptyView = (LinearLayout) findViewById(R.id.empty_view);
        listView = (StickyListHeadersListView) findViewById(R.id.list);
        adapter = new ApplyCarAdapter(this, cars, this);
        listView.setAdapter(adapter);
        ((AutoCompleteTextView) findViewById(R.id.query)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit refilters with the whole current text, not just the changed part.
                adapter.getFilter().filter(s.toString());
            }
        });
        loadCars();
    }

    /** A tapped row carries its position in its tag (see ApplyCarAdapter). */
    @Override
    public void onClick(View v) {
        ApplyCarBaseBean car = adapter.getCar((int) v.getTag());
        Intent intent = new Intent();
        // The caller gets the whole ApplyCarBaseBean as a JSON string, including its selected
        // flag, and must parse it back.
        intent.putExtra("select_car", new Gson().toJson(car));
        setResult(RESULT_OK, intent);
        finish();
    }

    private void loadCars() {
        HttpRequestTask2 task = new HttpRequestTask2(this, null);
        task.setRequestType(0);
        task.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onResponse(Map<String, Object> result, Map<String, String> headers) {
                try {
                    // String.valueOf turns a missing result into "null", so an answer without a
                    // result field is treated as a failure and its message is shown.
                    if (!"success".equals(String.valueOf(result.get("result")))) {
                        showToast(String.valueOf(result.get("message")));
                        return;
                    }
                    // If the answer has no model, toString throws and the catch below shows the
                    // data error toast; parsing happens before cars is cleared, so any failure
                    // here leaves the previous list on screen.
                    Map<String, Object> model = JsonUtils.toMap(result.get("model").toString());
                    Object typeList = model == null ? null : model.get("carTypeList");
                    List<ApplyCarTypeBean> types = typeList == null ? null
                            : JsonUtils.fromJson(typeList.toString(), new TypeToken<List<ApplyCarTypeBean>>() {
                    });
                    cars.clear();
                    if (types != null) {
                        // Flattens the groups in order: types [T1 with c1, c2; T2 with no list]
                        // give cars [c1, c2].
                        for (ApplyCarTypeBean type : types) {
                            if (type.getCarBaseList() != null) {
                                cars.addAll(type.getCarBaseList());
                            }
                        }
                    }
                    // Must run after the list is filled and before notifying, so pre-chosen cars
                    // are drawn checked on the first pass.
                    markSelectedCars();
                    adapter.notifyDataSetChanged();
                    // Exactly one of the empty view and the list is visible.
                    emptyView.setVisibility(cars.isEmpty() ? View.VISIBLE : View.GONE);
                    listView.setVisibility(cars.isEmpty() ? View.GONE : View.VISIBLE);
                } catch (Exception e) {
                    showToast(R.string.data_exception);
                }
            }
        });
        task.execute(ApiUrls.allocationCarListGroupUrl, new HashMap<String, String>());
    }

    private void markSelectedCars() {
        if (selectedCarsDrivers == null) {
            return;
        }
        for (HasPaiCarModel selected : selectedCarsDrivers) {
            for (ApplyCarBaseBean car : cars) {
                // Cars without a carId are never marked, and the same carId chosen twice just sets
                // the flag again; the cost is selections times cars.
                if (car.getCarId() != null && car.getCarId().equals(selected.getCarId())) {
                    car.setSelected(true);
                }
            }
        }
    }
}
