/*
 * Lets the user pick one driver from the organisation's driver list and returns that driver to the
 * caller as JSON. onCreate reads the car and driver pairs the caller has already chosen, builds
 * the search box and the list, then sends one request for drivers. The response refills the shared
 * drivers list in place, flags drivers who already appear in the passed pairs, and refreshes the
 * adapter. Typing in the search box only feeds the adapter's filter. Tapping a row puts that user
 * into the "select_driver" extra, sets RESULT_OK and finishes.
 */
package com.obvoto.careasy.allocation.rent.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.allocation.R;
import com.obvoto.careasy.allocation.rent.adapter.AllocationSelectDriverListAdapter;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.UserBaseBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.diaodu.bean.HasPaiCarModel;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.baselib.library.utils.DensityUtils;
import com.obvoto.careasy.baselib.library.utils.SoftKeyboardWatcher;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @description：选择司机
 */
public class AllocationSelectDriverActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private AutoCompleteTextView searchView;
    private ImageButton clearButton;
    private RecyclerView recyclerView;
    private LinearLayout emptyView;

    /**
     * Pairs already chosen by the caller, parsed from the "selected_cars_drivers" extra. It is
     * null when the extra is absent, and markSelectedDrivers tolerates that.
     */
    private List<HasPaiCarModel> selectedCarsDrivers;
    /**
     * Created once and handed to the adapter. loadDrivers refills it with clear and addAll rather
     * than reassigning it, so the instance given to the adapter is the one that gets updated.
     */
    private List<UserBaseBean> drivers = new ArrayList<>();
    AllocationSelectDriverListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.allocation_select_driver_activity);
        readIntentExtras();
        initTitle();
        initViews();
        loadDrivers();
    }

    private void readIntentExtras() {
        String cj = getIntent().getStringExtra("selected_cars_drivers");
        // Gson returns null for a null string, so a missing extra leaves this field null rather
        // than an empty list.
        selectedCarsDrivers = new Gson().fromJson(cj, new TypeToken<List<HasPaiCarModel>>() {
        }.getType());
    }

    private void initTitle() {
        new ActionBarTitleHelper().bindTitleBar(this, getString(R.string.selectdrivers));
    }

    private void initViews() {
        searchView = (AutoCompleteTextView) findViewById(R.id.query);
        clearButton = (ImageButton) findViewById(R.id.search_clear);
        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        emptyView = (LinearLayout) findViewById(R.id.empty_view);
        searchView.addTextChangedListener(new DriverSearchWatcher());
        searchView.setHint(R.string.hint_input_key_name);
        clearButton.setOnClickListener(this);
        SoftKeyboardWatcher.watch(this, new SoftKeyboardWatcher.KeyboardListener() {
            @Override
            public void onKeyboardShown(int keyboardHeight) {
            }

            @Override
            public void onKeyboardHidden(int keyboardHeight) {
                // Drops focus from the search box once the soft keyboard closes. The
                // keyboard-shown callback does nothing.
                searchView.clearFocus();
            }
        });
        // The adapter is built on the still-empty drivers list before loadDrivers runs, so the
        // response handler can notify it.
        adapter = new AllocationSelectDriverListAdapter(this, drivers);
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Adds a 0.7dp gap under every row, converted to pixels for the current screen
                // density.
                outRect.bottom = DensityUtils.dp2px(AllocationSelectDriverActivity.this, 0.7f);
            }
        });
    }

    @Override
    public void onClick(View view) {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (adapter != null) {
            // A null user for this position leaves the screen open and sets no result.
            UserBaseBean user = adapter.getUser(position);
            if (user != null) {
                Gson gson = new Gson();
                String json = gson.toJson(user);
                Intent intent = new Intent();
                // StartAllocationActivity reads this extra under request code 120 and parses it
                // back into a UserBaseBean.
                intent.putExtra("select_driver", json);
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    }

    private void loadDrivers() {
        // No filter parameters are sent with the driver request.
        Map<String, String> paramsMap = new HashMap<>();

        HttpRequestTask2 requestTask = new HttpRequestTask2(this, null);
        requestTask.setRequestType(0);
        requestTask.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onResponse(Map<String, Object> responseMap, Map<String, String> headMap) {
                String modelMapString = responseMap.get("model").toString();
                Map<String, Object> modelMap = JsonUtils.jsonToMap(modelMapString);
                String vehModelsString = null;
                // When "model" is exactly "{}", vehModelsString stays null and the server's
                // "message" is shown as a toast instead of the list.
                if (!("{}".equals(modelMapString))) {
                    vehModelsString = modelMap.get("driverList").toString();
                }
                if (vehModelsString == null) {
                    AllocationSelectDriverActivity.this.showToast(responseMap.get("message").toString());
                } else {
                    List<UserBaseBean> baseBeens = JsonUtils.fromJson(vehModelsString, new TypeToken<List<UserBaseBean>>() {
                    });
                    // A null or empty driverList switches to the empty view and leaves drivers as
                    // it was.
                    if (baseBeens == null || baseBeens.size() == 0) {
                        setEmptyState(true);
                    } else {
                        drivers.clear();
                        drivers.addAll(baseBeens);
                        // Flags are set after the new users are in drivers and before
                        // notifyDataSetChanged, so the refresh sees them.
                        markSelectedDrivers();
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                        setEmptyState(false);
                    }
                }
            }
        });
        requestTask.execute(ApiUrls.mobileOrganDriverUrl, paramsMap);
    }

    private void setEmptyState(boolean empty) {
        // The empty view and the list are always shown opposite to each other.
        emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
        recyclerView.setVisibility(empty ? View.GONE : View.VISIBLE);
    }

    /**
     * For each passed pair, flags the first driver whose userId equals the pair's driverUserId,
     * and break stops at that match. Example: pairs with driver ids A and C, checked against
     * drivers [A, B, C], flag only A and C. Flags are never cleared here, but each load fills
     * drivers with newly parsed objects.
     */
    private void markSelectedDrivers() {
        if (selectedCarsDrivers != null) {
            for (int i = 0; i < selectedCarsDrivers.size(); i++) {
                HasPaiCarModel carDriver = selectedCarsDrivers.get(i);
                String driverUserId = carDriver.getDriverUserId();
                for (int j = 0; j < drivers.size(); j++) {
                    UserBaseBean user = drivers.get(j);
                    if (user.getUserId().equals(driverUserId)) {
                        user.setFlag(true);
                        break;
                    }
                }
            }
        }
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
            // Passes the whole current text to the adapter's filter on every edit. Nothing is
            // filtered while the adapter or its filter is null.
            if (adapter != null && adapter.getFilter() != null) {
                adapter.getFilter().filter(s.toString());
            }
        }
    }

}
