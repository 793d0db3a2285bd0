/*
 * A screen for creating or editing a service-centre allocation order: it collects the target unit,
 * start time, duration, headcount, pick-up and drop-off addresses, a note and car types, then
 * posts them. onCreate reads the extras and binds the views, and initData then either prefills
 * from an AllocateListBean (edit mode, unit fixed) or fetches the unit list and may prefill from a
 * RentPaicheListBean. The unit picker (request 6) and the location search (request 9) report back
 * through onActivityResult, and choosing a unit reloads car types through SelectCarUtil. Submit
 * checks the fields in order and posts to the update URL when editing or the create URL otherwise.
 */
package com.obvoto.careasy.allocation.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.allocation.R;
import com.obvoto.careasy.allocation.adapter.CarTypeAdapter;
import com.obvoto.careasy.allocation.api.AllocationApi;
import com.obvoto.careasy.allocation.bean.AllocateCarBean;
import com.obvoto.careasy.allocation.bean.AllocateListBean;
import com.obvoto.careasy.allocation.bean.AllocateUnitBean;
import com.obvoto.careasy.allocation.helper.SelectCarUtil;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.base.ui.button.BigButton;
import com.obvoto.careasy.baselib.base.ui.dialog.DateTimePickerDialog;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.activity.NewSearchLocationActivity;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.diaodu.bean.AllocateRefreshEvent;
import com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.bean.RentPaicheListBean;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.baselib.library.utils.ApplyUseTimeView;
import com.obvoto.careasy.baselib.library.utils.DateUtils;
import com.obvoto.careasy.baselib.library.utils.EditTextLimits;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.baselib.library.utils.ToastHelper;
import com.obvoto.careasy.baselib.view.ContainsEmojiEditText;
import com.obvoto.careasy.baselib.view.NoScrollGridView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class ServiceCentreAllocationActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout ll_unit;
    private TextView tv_select_unit;
    private LinearLayout ll_start_time;
    private TextView start_use_car_time;
    private ContainsEmojiEditText ed_time;
    private ContainsEmojiEditText txt_personnum;
    private LinearLayout ll_apply_up_address;
    private TextView tv_start_address;
    private ContainsEmojiEditText ed_note;
    private NoScrollGridView gridCartype;
    private BigButton btSubmit;
    private LinearLayout ll_apply_down_address;
    private TextView tv_end_address;
    private ImageView iv_select_unit;

    /**
     * Captured once in findViews, so the picker's default is the moment the screen opened, not the
     * moment of the tap.
     */
    private Calendar calendar;
    /**
     * The pick fields hold the last value from the date-time dialog; all three date parts at 0
     * means nothing has been picked yet.
     */
    private int pickYear = 0;
    private int pickMonth = 0;
    private int pickDay = 0;
    private int pickerType = 0;
    /**
     * Parsed with Integer.parseInt when the dialog reopens, which only happens after a pick has
     * filled it.
     */
    private String pickHour = "";
    private String pickMinute = "";
    /**
     * Human-readable start time shown on screen; submit rejects the form while it is blank.
     */
    private String displayStartTime;
    /**
     * Start time in yyyy-MM-dd HH:mm form, which submitAllocation turns into a timestamp.
     */
    private String formattedStartTime;
    private String unitId;
    private String orderId;
    private String limitTime;
    private List<AllocateUnitBean> mBranchListBean;
    /**
     * The unit chosen in the picker; submitAllocation reads it when there is no AllocateListBean.
     */
    private AllocateUnitBean unitBean;
    private CarTypeAdapter carTypeAdapter;
    /**
     * Shared with SelectCarUtil and replaced by its callback; submit serialises this list, not the
     * deduplicated one the grid shows.
     */
    private List<AllocateCarBean> carList = new ArrayList<>();
    /**
     * Stays "0" in this class, so applyTimeType always sets advanceMinutes to 0.
     */
    private String timeType = "0";
    private ApplyUseTimeView applyUseTimeView = new ApplyUseTimeView();
    /**
     * Tells onActivityResult which address field a request-9 result goes into.
     */
    private boolean isUpAddress = true;

    private AllocateListBean allocateListBean;
    private RentPaicheListBean rentPaicheListBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The extras must be read before initData, which branches on the two beans, and the views
        // must be found before listeners are attached.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.allocation_service_center_allocation_activity);
        setTitleBar();
        readIntentExtras();
        findViews();
        setViewsListener();
        initData();
    }

    /**
     * Keys match those written by start(), except "orderListBean", which start() never sets, so
     * rentPaicheListBean is null when the screen is opened that way.
     */
    private void readIntentExtras() {
        unitId = getIntent().getStringExtra("UNIT_ID");
        orderId = getIntent().getStringExtra("ORDER_ID");
        allocateListBean = (AllocateListBean) getIntent().getSerializableExtra("bean");
        rentPaicheListBean = getIntent().getParcelableExtra("orderListBean");
    }

    public static void start(Context activity, String unitId, String orderId, AllocateListBean allocateListBean) {
        Intent intent = new Intent(activity, ServiceCentreAllocationActivity.class);
        intent.putExtra("UNIT_ID", unitId);
        intent.putExtra("ORDER_ID", orderId);
        intent.putExtra("bean", allocateListBean);
        activity.startActivity(intent);
    }

    /**
     * In edit mode the unit row gets no click listener and its arrow is hidden, so the unit cannot
     * change. Otherwise the unit list is fetched for the picker and a rent order, if given,
     * prefills the form.
     */
    private void initData() {
        if (allocateListBean != null) {
            viewSetTData();
            iv_select_unit.setVisibility(View.GONE);
        } else {
            getUnitData();
            if (rentPaicheListBean != null) {
                rentListViewSetData();
            }
            ll_unit.setOnClickListener(this);
            iv_select_unit.setVisibility(View.VISIBLE);
        }
        applyUseTimeView.showOldLayout();
    }

    /**
     * Runs asynchronously; if the user opens the unit picker before the reply arrives,
     * mBranchListBean is still null when it is passed along.
     */
    private void getUnitData() {
        Map<String, String> params = new HashMap<>(1);
        params.put("allocateOrganId", unitId);
        HttpRequestTask2 httpRequestTask2 = new HttpRequestTask2(this, null);
        httpRequestTask2.setRequestMethod(0);
        httpRequestTask2.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onResult(Map<String, Object> maps, Map<String, String> headers) {
                try {
                    // A missing "result" or "model" key or a non-string "list" throws, and the
                    // catch turns that into a data-exception toast.
                    if ("success".equals(maps.get("result").toString())) {
                        Map<String, Object> data = JsonUtils.parseMap(maps.get("model").toString());
                        if (data == null) {
                            return;
                        }
                        String listStr = (String) data.get("list");
                        TypeToken<List<AllocateUnitBean>> typeToken2 = new TypeToken<List<AllocateUnitBean>>() {
                        };
                        mBranchListBean = JsonUtils.fromJson(listStr, typeToken2);
                    }
                } catch (Exception e) {
                    showToast(R.string.data_exception);
                }
            }
        });
        httpRequestTask2.execute(AllocationApi.UNIT_LIST_URL, params);
    }

    private void setViewsListener() {
        ll_start_time.setOnClickListener(this);
        ll_apply_up_address.setOnClickListener(this);
        ll_apply_down_address.setOnClickListener(this);

        // ed_time gets a decimal input filter built with the arguments 3 and 2.
        ed_time.setFilters(EditTextLimits.decimalInputFilter(ed_time, 3, 2));

        txt_personnum.addTextChangedListener(EditTextLimits.maxLengthTextWatcher(txt_personnum, 9999, 1));
        btSubmit.setOnClickListener(this);
    }

    private void setTitleBar() {
        new ActionBarTitleHelper().bindTitleBar(this, getString(R.string.allocation_transfer_order));
    }

    private void findViews() {
        ll_unit = (LinearLayout) findViewById(R.id.ll_unit);
        tv_select_unit = (TextView) findViewById(R.id.tv_select_unit);

        ll_start_time = (LinearLayout) findViewById(R.id.ll_start_time);
        start_use_car_time = (TextView) findViewById(R.id.start_use_car_time);

        ed_time = (ContainsEmojiEditText) findViewById(R.id.ed_time);

        txt_personnum = (ContainsEmojiEditText) findViewById(R.id.txt_personnum);

        ll_apply_up_address = (LinearLayout) findViewById(R.id.ll_apply_up_address);
        tv_start_address = (TextView) findViewById(R.id.tv_start_address);

        ed_note = (ContainsEmojiEditText) findViewById(R.id.ed_note);

        gridCartype = (NoScrollGridView) findViewById(R.id.grid_view_cartype);

        btSubmit = (BigButton) findViewById(R.id.bt_submit);
        iv_select_unit = (ImageView) findViewById(R.id.iv_select_unit);
        ll_apply_down_address = (LinearLayout) findViewById(R.id.ll_apply_down_address);
        tv_end_address = (TextView) findViewById(R.id.tv_end_address);
        calendar = Calendar.getInstance();
        // Both init calls on the duration helper come after the other views are bound; initData
        // later calls showOldLayout on it.
        applyUseTimeView.initViews(this);
        applyUseTimeView.initViewsForActivity(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ll_unit) {//选择合作单位
            startActivityForResult();
        } else if (id == R.id.ll_start_time) {//选择时间
            dateTimeSelect();
        } else if (id == R.id.ll_apply_up_address) {//选择开始地址
            isUpAddress = true;
            startActivityForResult2();
        } else if (id == R.id.bt_submit) {//提交
            // The fields are checked in the order below and the first blank one produces a toast
            // and stops the submit. The drop-off address is the only one allowed to stay empty.
            String unitName = tv_select_unit.getText().toString().trim();                      //合作单位
            String personNum = txt_personnum.getText().toString().trim();                      //人数
            String upAddress = tv_start_address.getText().toString().trim();                   //开始地址
            String time = ed_time.getText().toString().trim();                                 //时长
            String downAddress = tv_end_address.getText().toString().trim();                   //结束地址

            if (JsonUtils.isBlank(unitName)) {
                showToast(getString(R.string.allocation_select_cooperation_unit));
            } else if (JsonUtils.isBlank(displayStartTime)) {
                showToast(getString(R.string.allocation_slect_use_car_time));
            } else if (JsonUtils.isBlank(time)) {
                showToast(getString(R.string.allocation_input_use_car_time));
            } else if (JsonUtils.isBlank(personNum)) {
                showToast(getString(R.string.renshunotnull));
            } else if (JsonUtils.isBlank(upAddress)) {
                showToast(getString(R.string.allocation_slect_start_address));
            } else if (carList == null || carList.size() == 0) {
                showToast(getString(R.string.pleaseselectcartype));
            } else {
                submitAllocation(personNum, upAddress, downAddress);
            }
        } else if (id == R.id.ll_apply_down_address) {//选择目的地
            isUpAddress = false;
            startActivityForResult2();
        }
    }

    /**
     * Prefills from a rent order. The structured address DTO takes priority over the plain address
     * string; if the DTO exists but its address is empty, the field is left untouched.
     */
    private void rentListViewSetData() {
        String formStartTime = rentPaicheListBean.getStartTime();
        // Parsing and re-formatting normalises the order's time to yyyy-MM-dd HH:mm, while
        // toDisplayText builds the on-screen form of the same value.
        formattedStartTime = DateUtils.format("yyyy-MM-dd HH:mm", DateUtils.parse(formStartTime));
        displayStartTime = DateUtils.toDisplayText(formStartTime);
        start_use_car_time.setText(displayStartTime);

        String num = rentPaicheListBean.getNum();
        txt_personnum.setText(StringDisplayUtil.nullToEmpty(num));

        if(rentPaicheListBean.getUpOrderAddressDTO() != null) {
            String orderAddress = rentPaicheListBean.getUpOrderAddressDTO().getAddress();
            if (!JsonUtils.isNullOrEmpty(orderAddress)) {
                tv_start_address.setText(orderAddress);
            }
        } else {
            String address = rentPaicheListBean.getAddress();
            tv_start_address.setText(StringDisplayUtil.nullToEmpty(address));

        }

        if(rentPaicheListBean.getDownOrderAddressDTO() != null) {
            String downOrderAddress = rentPaicheListBean.getDownOrderAddressDTO().getAddress();
            if(!JsonUtils.isNullOrEmpty(downOrderAddress)) {
                tv_end_address.setText(downOrderAddress);
            }
        } else {
            String downAddrss = rentPaicheListBean.getDownAddress();
            tv_end_address.setText(StringDisplayUtil.nullToEmpty(downAddrss));
        }

        String note = rentPaicheListBean.getNote();
        ed_note.setText(StringDisplayUtil.nullToEmpty(note));
    }

    /**
     * Prefills every field from the existing allocation and marks its cars as already chosen, then
     * reloads the target unit's car types using those selections.
     */
    private void viewSetTData() {
        tv_select_unit.setText(StringDisplayUtil.nullToEmpty(allocateListBean.getToOrganName()));

        String formStartTime = allocateListBean.getStartTime();
        formattedStartTime = DateUtils.format("yyyy-MM-dd HH:mm", DateUtils.parse(formStartTime));
        displayStartTime = DateUtils.toDisplayText(formStartTime);
        start_use_car_time.setText(displayStartTime);

        String personnum = allocateListBean.getPersonNum();
        txt_personnum.setText(StringDisplayUtil.nullToEmpty(personnum));

        String remark = allocateListBean.getDeployRemark();
        ed_note.setText(StringDisplayUtil.nullToEmpty(remark));

        String address = allocateListBean.getAddress();
        tv_start_address.setText(StringDisplayUtil.nullToEmpty(address));

        String downAddress = allocateListBean.getDownAddress();
        tv_end_address.setText(StringDisplayUtil.nullToEmpty(downAddress));

        this.carList = allocateListBean.getOrderApplyCarList();
        if (carList != null && carList.size() != 0) {
            for (int i = 0; i < carList.size(); i++) {
                carList.get(i).setSelected(true);
                // Each car starts with its selected count and count equal to its carTypeNum, so a
                // type booked twice starts at 2 and 2.
                carList.get(i).setSelectedCount(carList.get(i).getCarTypeNum());
                carList.get(i).setCount(carList.get(i).getCarTypeNum());
            }
            // This adapter is a local variable, so the carTypeAdapter field stays unset until the
            // car-type callback assigns it.
            CarTypeAdapter carTypeAdapter = new CarTypeAdapter(this, carList, true);
            gridCartype.setAdapter(carTypeAdapter);
        }

        // carList is now the order's list with selections set, and it is handed to SelectCarUtil
        // as the starting selection.
        loadCarTypes(allocateListBean.getToOrganId(), allocateListBean.getToDeploySign());
    }

    private void submitAllocation(String personNum, String address, String downAddress) {
        String orderApplyCarJson = SelectCarUtil.toJson(carList);
        JSONObject jsonObject = new JSONObject();
        try {
            // In edit mode the target unit comes from the existing order; otherwise it comes from
            // the picker result stored in unitBean.
            if (allocateListBean != null) {
                jsonObject.put("deploySign", allocateListBean.getToDeploySign());
                jsonObject.put("toOrganId", allocateListBean.getToOrganId());
                jsonObject.put("toOrganName", allocateListBean.getToOrganName());
            } else {
                jsonObject.put("deploySign", unitBean.getDeploySign());
                jsonObject.put("toOrganId", unitBean.getOrganId());
                jsonObject.put("toOrganName", unitBean.getOrganName());
            }

            jsonObject.put("startTime", DateUtils.toTimestamp(formattedStartTime));

            // The duration sent comes from the duration helper view, not from the ed_time text
            // that was checked for blankness.
            jsonObject.put("times", applyUseTimeView.getDurationText(this));

            jsonObject.put("personNum", personNum);

            jsonObject.put("deployRemark", ed_note.getText().toString().trim());

            jsonObject.put("address", address);

            jsonObject.put("downAddress", downAddress);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Map<String, String> params = new HashMap<>(3);
        params.put("orderId", orderId);
        params.put("orderApplyCarJson", orderApplyCarJson);
        params.put("allocationJson", jsonObject.toString());
        HttpRequestTask2 httpRequestTask2 = new HttpRequestTask2(this, null);
        httpRequestTask2.setRequestMethod(0);
        httpRequestTask2.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onResult(Map<String, Object> maps, Map<String, String> headers) {
                try {
                    String result = maps.get("result").toString();
                    String message = maps.get("message").toString();
                    if ("success".equals(result)) {
                        showToast(StringDisplayUtil.nullToEmpty(message));
                        // The screen closes before AllocateRefreshEvent is posted; listeners on
                        // the event bus refresh their allocation lists.
                        finish();
                        EventBus.getDefault().post(new AllocateRefreshEvent());
                    } else {
                        showToast(StringDisplayUtil.nullToEmpty(message));
                    }
                } catch (Exception e) {
                    showToast(R.string.data_exception);
                }
            }
        });
        // The same parameters go to the update endpoint when editing an existing allocation and to
        // the create endpoint otherwise.
        if (allocateListBean != null) {
            httpRequestTask2.execute(AllocationApi.UPDATE_URL, params);
        } else {
            httpRequestTask2.execute(AllocationApi.CREATE_URL, params);
        }
    }

    /**
     * Opens the unit picker with the fetched unit list and the order id; the pick comes back to
     * onActivityResult under request code 6.
     */
    private void startActivityForResult() {
        Intent toLocation = new Intent(this, ServiceCenterSelectUnitActivity.class);
        toLocation.putExtra("mServicePointListDataPrimary", (Serializable) mBranchListBean);
        toLocation.putExtra("orderId", orderId);
        startActivityForResult(toLocation, 6);
    }


    private void dateTimeSelect() {
        DateTimePickerDialog dialog = new DateTimePickerDialog(this, true);
        applyTimeType(dialog, timeType);


        // With no earlier pick, the dialog opens at the captured calendar time. Calendar.MONTH is
        // zero-based, so it gets +1: January is 0 and is passed as 1.
        if (pickYear == 0 && pickMonth == 0 && pickDay == 0) {
            dialog.setSelectedDate(0, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH), calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
        } else {
            // After a pick, the dialog reopens at the last chosen values, including the picker
            // type it reported.
            dialog.setSelectedDate(pickerType, pickYear, pickMonth, pickDay, Integer.parseInt(pickHour), Integer.parseInt(pickMinute));
        }
        dialog.applyWindowStyle(1);
        dialog.show();
        dialog.setListener(new DateTimePickerDialog.OnDateTimeSelectedListener() {
            @Override
            public void onTimeSelected(int typePic, int year, int month, int day, String hour, String minutes) {
                pickerType = typePic;
                pickYear = year;
                pickMonth = month;
                pickDay = day;
                pickHour = hour;
                pickMinute = minutes;
                // The parts are joined without zero padding, so month 3, day 5 and hour 9 become
                // "3", "5" and "9"; DateUtils.parse followed by format rewrites the result as
                // yyyy-MM-dd HH:mm.
                String date = pickYear + "-" + pickMonth + "-" + pickDay + " " + pickHour + ":" + pickMinute;
                try {
                    if (!JsonUtils.isNullOrEmpty(limitTime)) {
                        String limitTimeString = DateUtils.format("yyyy-MM-dd HH:mm", DateUtils.parse(date));
                        // When DateUtils.isBefore(limitTime, chosen) is true, both start-time
                        // fields are cleared, which makes the submit check fail until a new time
                        // is picked.
                        boolean isBefore = DateUtils.isBefore(limitTime, limitTimeString);
                        if (isBefore) {
                            formattedStartTime = "";
                            displayStartTime = "";
                            start_use_car_time.setText(displayStartTime);
                            ToastHelper.getInstance().showToast(ServiceCentreAllocationActivity.this, getString(R.string.start_time_msg));
                        } else {
                            formattedStartTime = DateUtils.format("yyyy-MM-dd HH:mm", DateUtils.parse(date));
                            displayStartTime = DateUtils.toDisplayText(date);
                            start_use_car_time.setText(displayStartTime);
                        }
                    } else {
                        formattedStartTime = DateUtils.format("yyyy-MM-dd HH:mm", DateUtils.parse(date));
                        displayStartTime = DateUtils.toDisplayText(date);
                        start_use_car_time.setText(displayStartTime);
                    }
                } catch (Exception e) {
                    // A parse failure is only logged, and the previously shown start time stays in
                    // place.
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * 时间选择类型
     */
    private void applyTimeType(DateTimePickerDialog dialog, String timeType) {
        if (!TextUtils.isEmpty(timeType) && "1".equals(timeType)) {
            dialog.advanceMinutes = 30;
        } else if (!TextUtils.isEmpty(timeType) && "2".equals(timeType)) {
            dialog.advanceMinutes = 3 * 24 * 60;
        } else {
            dialog.advanceMinutes = 0;
        }
    }

    /**
     * Opens the location search marked "up" or "down" from isUpAddress; its result comes back
     * under request code 9.
     */
    private void startActivityForResult2() {
        Intent toLocation = new Intent(this, NewSearchLocationActivity.class);
        if (isUpAddress) {
            toLocation.putExtra("upOrDown", "up");
        } else {
            toLocation.putExtra("upOrDown", "down");
        }
        startActivityForResult(toLocation, 9);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode is not checked, so any returned Intent is used, and a null Intent is ignored.
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 9) {//定位
            if (data != null) {
                String address = data.getStringExtra("location");
                if (isUpAddress) {
                    tv_start_address.setText(address);
                } else {
                    tv_end_address.setText(address);
                }
            }
        } else if (requestCode == 6) {
            if (data != null) {
                // A newly chosen unit resets the car list and hides the grid before reloading, so
                // car types from the previous unit are neither shown nor submitted.
                unitBean = (AllocateUnitBean) data.getSerializableExtra("mBranchListBean");
                tv_select_unit.setText(unitBean.getOrganName());
                carList.clear();
                gridCartype.setVisibility(View.GONE);
                if (carTypeAdapter != null) {
                    carTypeAdapter.notifyDataSetChanged();
                }
                loadCarTypes(unitBean.getOrganId(), unitBean.getDeploySign());
            }
        }
    }

    /**
     * Asks SelectCarUtil for the unit's car types, seeded with the current carList. The callback
     * replaces carList with the full result and rebuilds the grid from a copy that holds one entry
     * per carTypeId.
     */
    private void loadCarTypes(String organId, String deploySign){
        SelectCarUtil.create()
                .setActivity(this)
                .setCarTypes(carList, organId, deploySign)
                .setSelectCarTypeInterface(new SelectCarUtil.SelectCarTypeInterface() {
                    @Override
                    public void onCarTypesSelected(List<AllocateCarBean> data) {
                        carList = data;
                        // keep only the first entry of each car type
                        List<AllocateCarBean> allocateCarTypes = new ArrayList<>();
                        boolean isTrue;
                        for (int i = 0; i < carList.size(); i++) {
                            AllocateCarBean allocateCarBean = carList.get(i);
                            // The first car is added directly because the deduplicated list is
                            // still empty at that point.
                            if (i == 0) {
                                allocateCarTypes.add(allocateCarBean);
                            } else {
                                isTrue = false;
                                for (int j = 0; j < allocateCarTypes.size(); j++) {
                                    // Duplicates are matched by carTypeId, and the earliest entry
                                    // is kept: ids A, B, A display as A, B, while carList keeps
                                    // all three for submit.
                                    if (TextUtils.equals(allocateCarBean.getCarTypeId(), allocateCarTypes.get(j).getCarTypeId())) {
                                        isTrue = true;
                                        break;
                                    } else {
                                        isTrue = false;
                                    }
                                }
                                if (!isTrue) {
                                    allocateCarTypes.add(allocateCarBean);
                                }
                            }
                        }
                        // The adapter is stored in the field so a later unit change can notify it
                        // after clearing the list.
                        carTypeAdapter = new CarTypeAdapter(ServiceCentreAllocationActivity.this, allocateCarTypes, false);
                        gridCartype.setAdapter(carTypeAdapter);
                        gridCartype.setVisibility(View.VISIBLE);
                    }
                })
                .bind();
    }
}
