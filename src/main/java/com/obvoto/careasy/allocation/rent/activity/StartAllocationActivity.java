/*
 * Builds a list of car and driver pairs for one order and submits it. The user opens a car picker
 * and a driver picker, each given the current list as JSON, and their replies are stored in
 * selectedCar and selectedDriver. The add buttons check that pending pair through
 * checkSelectionState, append it as a HasPaiCarModel, and clear the selection for the next pair.
 * Submitting checks that every pair has a driver name, then posts the order id with car and driver
 * JSON built from the list, and finishes with RESULT_OK when the result is "success". In modify
 * mode the list arrives pre-filled from the intent.
 */
package com.obvoto.careasy.allocation.rent.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.allocation.R;
import com.obvoto.careasy.allocation.helper.CarJsonHelper;
import com.obvoto.careasy.allocation.rent.adapter.StartAllocationListAdapter;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.base.ui.button.BigButton;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.ApplyCarBaseBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.UserBaseBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.diaodu.bean.HasPaiCarModel;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.baselib.library.utils.DensityUtils;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StartAllocationActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private TextView titleView;
    private BigButton submitButton;
    private Group bottomGroup;
    private TextView snTextView;
    private TextView carNoTextView;
    private TextView driverTextView;
    private Group addMoreGroup;
    private TextView addMoreTextView;
    private BigButton addButton;
    private RecyclerView allocatedRecycler;
    NestedScrollView scrollView;

    /**
     * readIntentExtras overwrites this with the "order_sn" extra, which may be null. The display
     * passes it through StringDisplayUtil.nullToDash.
     */
    private String orderSn = "";
    private String orderId;
    private boolean isModify = false;
    /**
     * Pending picks from the car and driver screens. Both return to null after each successful
     * add, so every new pair must be picked again.
     */
    private ApplyCarBaseBean selectedCar;
    private UserBaseBean selectedDriver;
    /**
     * The list of added pairs. The list adapter gets this instance, the pickers get it as JSON,
     * and submitOrder serialises it. This class only appends to it and never reassigns it.
     */
    private List<HasPaiCarModel> selectedCarsDrivers = new ArrayList<>();
    private StartAllocationListAdapter listAdapter;
    private String optStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.allocation_start_activity);
        // initTitle runs before initViews because initViews sets the text of the titleView it
        // captures.
        initTitle();
        readIntentExtras();
        initViews();
    }

    private void readIntentExtras() {
        orderId = getIntent().getStringExtra("order_id");
        orderSn = getIntent().getStringExtra("order_sn");
        isModify = getIntent().getBooleanExtra("is_modify", false);
        optStatus = getIntent().getStringExtra("optStatus");
        String cj = getIntent().getStringExtra("selected_cars_drivers");
        // A missing extra parses to null and leaves the list empty. Otherwise the given pairs are
        // copied in, and these are what modify mode shows.
        List<HasPaiCarModel> localModels = new Gson().fromJson(cj, new TypeToken<List<HasPaiCarModel>>() {
        }.getType());
        if (localModels != null) {
            selectedCarsDrivers.addAll(localModels);
        }
    }

    private void initTitle() {
        ActionBarTitleHelper helper = new ActionBarTitleHelper();
        helper.bindTitleBar(this, getString(R.string.allocation_transfer_order));
        titleView = helper.getTitleView();
    }

    private void initViews() {
        submitButton = (BigButton) findViewById(R.id.submit);
        bottomGroup = (Group) findViewById(R.id.bottom_group);
        snTextView = (TextView) findViewById(R.id.sn_tv);
        carNoTextView = (TextView) findViewById(R.id.car_no_tv);
        driverTextView = (TextView) findViewById(R.id.driver_tv);
        addMoreGroup = (Group) findViewById(R.id.add_more_group);
        addMoreTextView = (TextView) findViewById(R.id.add_more_tv);
        addButton = (BigButton) findViewById(R.id.add_btn);
        allocatedRecycler = (RecyclerView) findViewById(R.id.allocated_recycler);
        scrollView = (NestedScrollView) findViewById(R.id.option_layout);

        submitButton.setOnClickListener(this);
        addButton.setOnClickListener(this);
        snTextView.setOnClickListener(this);
        carNoTextView.setOnClickListener(this);
        driverTextView.setOnClickListener(this);
        addMoreTextView.setOnClickListener(this);

        String orderSnTxt = StringDisplayUtil.nullToDash(orderSn);
        String snHint = getString(R.string.allocation_rent_start_hint, orderSnTxt);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources().getColor(R.color.c5));
        SpannableStringBuilder builder = new SpannableStringBuilder(snHint);
        // Colours the serial inside the formatted hint, starting at offset 5 for the length of the
        // displayed serial. This lines up only while the text before the placeholder in
        // allocation_rent_start_hint is five characters long. Example: a serial shown as 8
        // characters is coloured over offsets 5 to 13.
        builder.setSpan(colorSpan, 5, 5 + orderSnTxt.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        snTextView.setText(builder);
        listAdapter = new StartAllocationListAdapter(this, selectedCarsDrivers);
        listAdapter.setOnItemClickListener(this);
        allocatedRecycler.setAdapter(listAdapter);
        allocatedRecycler.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view,
                                       RecyclerView parent,
                                       RecyclerView.State state) {
                // Adds an 8dp gap below each added pair, converted to pixels for the screen
                // density.
                outRect.bottom = DensityUtils.dp2px(StartAllocationActivity.this, 8.0f);
            }
        });
        // Only modify mode switches to the pre-filled list view here. A new order keeps the
        // layout's initial visibility until the first add.
        if (isModify) {
            titleView.setText(getResources().getString(R.string.allocation_rent_modify));
            refreshAllocatedList();
        } else {
            titleView.setText(getResources().getString(R.string.allocation_transfer_order));
        }
    }

    private void refreshAllocatedList() {
        // A non-empty list hides the single add button and shows the add-more row, the submit area
        // and the list. An empty list reverses all four.
        if (!selectedCarsDrivers.isEmpty()) {
            addButton.setVisibility(View.GONE);
            addMoreGroup.setVisibility(View.VISIBLE);
            bottomGroup.setVisibility(View.VISIBLE);
            allocatedRecycler.setVisibility(View.VISIBLE);
            // Posted to the view's queue, so the scroll to the bottom runs after this visibility
            // change has been applied.
            scrollView.post(new Runnable() {
                @Override
                public void run() {
                    scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                }
            });
        } else {
            addButton.setVisibility(View.VISIBLE);
            addMoreGroup.setVisibility(View.GONE);
            bottomGroup.setVisibility(View.GONE);
            allocatedRecycler.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.sn_tv) {
            // The serial line opens the order details screen with this order's id and optStatus.
            AllocationDetailsActivity.start(this, orderId, false, optStatus);
        } else if (v.getId() == R.id.car_no_tv) {
            openCarSelect();
        } else if (v.getId() == R.id.driver_tv) {
            openDriverSelect();
        } else if (v.getId() == R.id.add_more_tv) {
            onAddMoreClick();
        } else if (v.getId() == R.id.add_btn) {
            onAddClick();
        } else if (v.getId() == R.id.submit) {
            submitOrder();
        }
    }

    /**
     * @return int 1 未选车辆 2 未选司机 4 重复添加 5 可以添加
     * @description 当前选择状态
     */
    private int checkSelectionState() {
        // 状态一 未选车辆
        if (selectedCar == null) {
            // The car is checked first, so with nothing picked the result is 1 and the car toast
            // shows.
            return 1;
        }
        // 状态二 未选司机
        if (selectedDriver == null) {
            return 2;
        }
        // 状态四 重复添加
        for (HasPaiCarModel model : selectedCarsDrivers) {
            // A pair counts as a duplicate when either its car id or its driver id already appears
            // in any added pair. Example: with car X and driver D1 added, picking car Y with D1
            // returns 4, and so does car X with D2. State 3 is never returned.
            if (selectedCar.getCarId().equals(model.getCarId())
                    || selectedDriver.getUserId().equals(model.getDriverUserId())) {
                // 不能重复添加同一辆车或同一个司机
                return 4;
            }
        }
        // 状态五 可以续加下一个
        return 5;
    }

    private void onAddClick() {
        int state = checkSelectionState();
        switch (state) {
            case 1:
                // 请选择车辆
                showToast(getString(R.string.diaodu_select_car_item));
                break;
            case 2:
                // 请选择司机
                showToast(getString(R.string.diaodu_select_car_driver));
                break;
            case 4:
                // 不能重复添加同一辆车或同一个司机
                showToast(getString(R.string.diaodu_please_not_add_duplicating_info));
                break;
            case 5:
                // 添加当前选择的信息到列表中
                addSelectedToList();
                // Only the first add changes the layout from the empty state to the list view.
                // onAddMoreClick runs the same checks but only appends.
                addButton.setVisibility(View.GONE);
                addMoreGroup.setVisibility(View.VISIBLE);
                bottomGroup.setVisibility(View.VISIBLE);
                allocatedRecycler.setVisibility(View.VISIBLE);
                break;
        }
    }

    private void onAddMoreClick() {
        int state = checkSelectionState();
        switch (state) {
            case 1:
                // 请选择车辆
                showToast(getString(R.string.diaodu_select_car_item));
                break;
            case 2:
                // 请选择司机
                showToast(getString(R.string.diaodu_select_car_driver));
                break;
            case 4:
                // 不能重复添加同一辆车或同一个司机
                showToast(getString(R.string.diaodu_please_not_add_duplicating_info));
                break;
            case 5:
                // 续加下一条信息
                addSelectedToList();
                break;
        }
    }

    private void addSelectedToList() {
        HasPaiCarModel selected = new HasPaiCarModel();
        selected.setDriverUserRealName(selectedDriver.getRealName());
        selected.setDriverUserId(selectedDriver.getUserId());
        selected.setDriverUserPhone(selectedDriver.getPhone());
        selected.setCarNo(selectedCar.getCarNo());
        selected.setCarId(selectedCar.getCarId());
        selected.setCartypeName(selectedCar.getCarTypeName());
        // The start reading is copied only when the car carries business data. Otherwise
        // startWatch stays unset.
        if (selectedCar.getCarBusinessDTO() != null) {
            selected.setStartWatch(selectedCar.getCarBusinessDTO().getCurrentWatch());
        }
        selectedCarsDrivers.add(selected);
        listAdapter.notifyDataSetChanged();
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                scrollView.fullScroll(ScrollView.FOCUS_DOWN);
            }
        });
        // Clearing both texts and both selections means checkSelectionState returns 1 until a new
        // car is picked.
        carNoTextView.setText("");
        driverTextView.setText("");
        selectedCar = null;
        selectedDriver = null;
    }

    private void openCarSelect() {
        Intent intent = new Intent(this, AllocationSelectCarActivity.class);
        String cj = new Gson().toJson(selectedCarsDrivers);
        // The picker receives the current pairs as JSON under selected_cars_drivers. Request code
        // 110 must match the car branch in onActivityResult.
        intent.putExtra("selected_cars_drivers", cj);
        startActivityForResult(intent, 110);
    }

    private void openDriverSelect() {
        Intent intent = new Intent(this, AllocationSelectDriverActivity.class);
        String cj = new Gson().toJson(selectedCarsDrivers);
        intent.putExtra("selected_cars_drivers", cj);
        // The driver picker flags users who already appear in these pairs and replies under
        // "select_driver". Code 120 routes that reply below.
        startActivityForResult(intent, 120);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker or a null intent leaves the previous selection and its text
        // unchanged. A reply that parses to null is also ignored.
        if (requestCode == 110 && resultCode == RESULT_OK) {
            if (data != null) {
                String cj = data.getStringExtra("select_car");
                TypeToken series = new TypeToken<ApplyCarBaseBean>() {
                };
                // The anonymous subclass captures ApplyCarBaseBean, so getType yields that class
                // even though series is declared raw.
                ApplyCarBaseBean applyCarBaseBean = new Gson().fromJson(cj, series.getType());
                if (applyCarBaseBean != null) {
                    this.selectedCar = applyCarBaseBean;
                    carNoTextView.setText(StringDisplayUtil.nullToDash(applyCarBaseBean.getCarNo()));
                }
            }
        } else if (requestCode == 120 && resultCode == RESULT_OK) {
            if (data != null) {
                String cj = data.getStringExtra("select_driver");
                TypeToken series = new TypeToken<UserBaseBean>() {
                };
                UserBaseBean userModel = new Gson().fromJson(cj, series.getType());
                if (userModel != null) {
                    this.selectedDriver = userModel;
                    driverTextView.setText(StringDisplayUtil.nullToDash(userModel.getRealName()));
                }
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        // Runs on each click the list adapter reports. If selectedCarsDrivers is empty at that
        // moment, the screen returns to the initial layout with only the add button.
        if (selectedCarsDrivers != null && selectedCarsDrivers.isEmpty()) {
            addButton.setVisibility(View.VISIBLE);
            addMoreGroup.setVisibility(View.GONE);
            bottomGroup.setVisibility(View.GONE);
            allocatedRecycler.setVisibility(View.GONE);
        }
    }

    private void submitOrder() {
        // 验证车辆是否无司机
        int selectedSize = selectedCarsDrivers.size();
        // Any pair with an empty driver name stops the submit with a toast before a request is
        // sent. An empty list skips this loop and is still submitted.
        if (selectedSize > 0) {
            for (int i = 0; i < selectedSize; i++) {
                if (JsonUtils.isEmpty(selectedCarsDrivers.get(i).getDriverUserRealName())) {
                    showToast(getResources().getString(R.string.delete_no_driver_car));
                    return;
                }
            }
        }

        // Initial capacity 3 for the three parameters below. carJson and driverJson are both built
        // by CarJsonHelper from the same list.
        Map<String, String> paramsMap = new HashMap<>(3);
        paramsMap.put("orderId", orderId);
        paramsMap.put("carJson", CarJsonHelper.toCarJson(selectedCarsDrivers));
        paramsMap.put("driverJson", CarJsonHelper.toDriverJson(selectedCarsDrivers));

        HttpRequestTask2 requestTask = new HttpRequestTask2(this, null);
        requestTask.setRequestType(0);
        requestTask.setCallback(new HttpRequestTask2.RequestCallback() {

            @Override
            public void onResponse(Map<String, Object> responseMap, Map<String, String> headMap) {
                try {
                    // Success needs result to be exactly the string "success". A missing or
                    // non-string result throws inside the try and ends in the generic system error
                    // toast.
                    boolean ok = ((String) responseMap.get("result")).equals("success");
                    if (ok) {
                        showToast(responseMap.get("message").toString());
                        // RESULT_OK tells the launching screen the allocation went through before
                        // this one closes. The failure branch keeps the screen open and shows the
                        // server message.
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        showToast(responseMap.get("message").toString());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    StartAllocationActivity.this.showToast(StartAllocationActivity.this.getString(R.string.system_error));
                }
            }
        });
        requestTask.execute(ApiUrls.allocationAgreeUrl, paramsMap);
    }
}
