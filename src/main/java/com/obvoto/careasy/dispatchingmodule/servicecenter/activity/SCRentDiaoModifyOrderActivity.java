/*
 * Presents an order-editing form: start and end time, passenger count, pickup and drop-off
 * addresses, stopovers and, when allowed, vehicle types. The form is sent to
 * ApiUrls.updateOrderInfoUrl. The static start method keeps the order map and a completion
 * callback in static fields and passes the order bean, ids and a flag through the Intent. onCreate
 * reads those extras, binds views, then fillOrderData copies the map into the inputs and ends by
 * calling initCarTypes. That call wires the stopover helper and the vehicle selector and creates
 * the calendar that the time picker reads. submit validates the inputs, builds address and vehicle
 * JSON and posts them; on a "success" result it posts an EventBus event, runs the callback and
 * finishes. onDestroy clears both static fields once the screen is finishing.
 */
package com.obvoto.careasy.dispatchingmodule.servicecenter.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.base.ui.button.BigButton;
import com.obvoto.careasy.baselib.base.ui.dialog.DateTimePickerDialog;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.activity.NewSearchLocationActivity;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.adapter.BrandModelGridAdapter;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.CarTypeBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.OrderCarPlaceBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.OwnAddressBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.StopoverBean;
import com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.bean.RentPaicheListBean;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.DateUtils;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.baselib.library.utils.ToastHelper;
import com.obvoto.careasy.baselib.library.utils.applycar.SelectCarBrandUtil;
import com.obvoto.careasy.baselib.library.utils.applycar.StopoverUtil;
import com.obvoto.careasy.baselib.view.ContainsEmojiEditText;
import com.obvoto.careasy.baselib.view.NoScrollGridView;
import com.obvoto.careasy.dispatchingmodule.R;
import com.obvoto.careasy.dispatchingmodule.servicecenter.bean.SCRentDiaoDuModifyFinishEvent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 租赁调度修改订单信息页面
 */

public class SCRentDiaoModifyOrderActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout orderDetailLayout;
    private TextView orderNumView;
    private LinearLayout startTimeLayout;
    private LinearLayout endTimeLayout;
    private TextView startTimeView;
    private TextView endTimeView;
    private EditText numEditText;
    private ImageView upLocationImage;
    private ImageView downLocationImage;
    private ContainsEmojiEditText upLocationEdit;
    private ContainsEmojiEditText downLocationEdit;
    private NoScrollGridView carTypeGridView;

    private String startTime;
    private String endTime;
    private String startTimeDisplay;
    private String endTimeDisplay;

    private LinearLayout carTypeGridLayout;

    /**
     * Filled from the order's via addresses in fillOrderData. Its list order gives each stopover's
     * sortNo in buildAddressJson, and submit reads each bean's edit text rather than its stored
     * place.
     */
    private List<StopoverBean> stopoverList = new ArrayList<>();// 途经地列表

    private StopoverUtil stopoverUtil = new StopoverUtil();

    /**
     * Set by start before the Intent is sent, so the map is shared by every instance of this
     * screen. fillOrderData reads it, and if it is null the inputs are left empty. Cleared in
     * onDestroy when finishing.
     */
    private static Map<String, Object> orderInfo ;
    private List<OwnAddressBean> ownAddresses = new ArrayList<>();
    /**
     * Vehicle types currently chosen. Replaced by the selector listener, and also passed to
     * CommonUtils.collectSelected in fillOrderData. When canUpdateCarType is true, submit refuses
     * to send while it is null or empty.
     */
    private List<CarTypeBean> carTypes = new ArrayList<>();
    private List<CarTypeBean.brandModelListBean> brandModels = new ArrayList<>();
    /**
     * Records which address field a location-picker result belongs to. It is set in onClick just
     * before openLocationPicker and read in onActivityResult, so only one pick can be pending at a
     * time.
     */
    private boolean isDownLocation = false;
    /**
     * With its initial "0", applyRangeType sets the picker's advanceMinutes to 0.
     */
    private String rangeType = "0";
    /**
     * Created in initCarTypes, which onCreate reaches through fillOrderData. showTimePicker reads
     * it for the default date and time, so it must be set before a time row is tapped.
     */
    private Calendar calendar;
    private RentPaicheListBean paicheBean;
    private String roleType;
    private LinearLayout carTypeLayout;
    private String organId;
    private String userId;
    /**
     * Static like orderInfo and set in start. It is run after a successful update and handed on to
     * the details screen.
     */
    private static  SimpleCallback callback;
    /**
     * From the Intent flag. It decides whether the vehicle-type section is shown, whether the
     * order's vehicles are loaded into the grid, whether a selection is required at submit, and
     * whether vehicle JSON is sent at all.
     */
    private boolean canUpdateCarType;
    /**
     * selectedYear through selectedMinute hold the last value picked in either time dialog. Year,
     * month and day all zero means nothing has been picked yet. Both the start and end pickers
     * reopen at this shared value.
     */
    private int selectedYear = 0;
    private int selectedMonth = 0;
    private int selectedDay = 0;
    private int dayIndex = 0;
    private String selectedHour = "";
    private String selectedMinute = "";

    /**
     * Only the Parcelable bean, the strings and the flag travel in the Bundle. The map and
     * callback go into static fields, so calling start again before this screen closes replaces
     * them for any instance still open.
     */
    public static void start(Context context,Map<String, Object> map,RentPaicheListBean paicheBean, String roleType, String organId, String userId, SimpleCallback callback1, boolean isCanUpdateCarType){
        orderInfo = map;
        callback = callback1;
        Intent intent = new Intent(context,SCRentDiaoModifyOrderActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("rentPaicheListBean",paicheBean);
        bundle.putString("roleType",roleType);
        bundle.putString("organId",organId);
        bundle.putString("userId",userId);
        bundle.putBoolean("isCanUpdateCarType",isCanUpdateCarType);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The views are bound before fillOrderData writes into them. An empty RentPaicheListBean
        // stands in for a missing one, so the later getOrderId calls in initCarTypes and submit
        // have an object to read. Without extras, none of this setup runs.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dispatching_rent_modify_order_diaodu);
        initTitleBar();
        Bundle bundle = getIntent().getExtras();
        if(bundle != null){
            paicheBean = (RentPaicheListBean) bundle.getParcelable("rentPaicheListBean");
            roleType = bundle.getString("roleType");
            organId = bundle.getString("organId");
            userId = bundle.getString("userId");
            canUpdateCarType = bundle.getBoolean("isCanUpdateCarType");
            initViews();
            if(paicheBean == null){
                paicheBean = new RentPaicheListBean();
            }
            fillOrderData();
        }
    }

    /**
     * 初始化标题栏
     */
    private void initTitleBar() {
        new ActionBarTitleHelper().bindTitleBar(this, getString(R.string.modify_order_info));
    }

    /**
     * Shows the stopover inputs, then binds a SelectCarBrandUtil to the order id. When a selection
     * comes back, the listener keeps the full list in carTypes but shows only a copy without
     * duplicates. That copy is flattened into brand models for the grid adapter.
     */
    private void initCarTypes() {
        calendar = Calendar.getInstance();
        stopoverUtil.showStopoversWithFragment(this, null, stopoverList, ownAddresses, true);
        SelectCarBrandUtil.newInstance().setActivity(this).setCarTypes(carTypes).setListener(new SelectCarBrandUtil.OnCarBrandSelectedListener() {
            @Override
            public void onSelected(List<CarTypeBean> carTypes) {
                SCRentDiaoModifyOrderActivity.this.carTypes = carTypes;

                List<CarTypeBean> carTypeBeanList = new ArrayList<>();

                // Keeps the first CarTypeBean for each carTypeId and drops later ones. Example:
                // ids A, B, A give A, B. Ids are compared with TextUtils.equals, so two null ids
                // count as duplicates.
                for (int m = 0; m < carTypes.size(); m++) {
                    boolean isDuplicate = false;
                    CarTypeBean carTypeBean = carTypes.get(m);
                    if(m != 0){
                        for (int n = 0; n < carTypeBeanList.size(); n++) {
                            if(TextUtils.equals(carTypeBean.getCarTypeId(),carTypeBeanList.get(n).getCarTypeId())){
                                isDuplicate = true;
                                break;
                            }
                        }

                        if(!isDuplicate){
                            carTypeBeanList.add(carTypeBean);
                        }
                    } else{
                        carTypeBeanList.add(carTypeBean);
                    }
                }

                ArrayList<CarTypeBean.brandModelListBean> brandModels = new ArrayList<>();
                // CommonUtils.collectBrandModels appends the brand models of every listed type
                // into the new list, which then backs a fresh BrandModelGridAdapter.
                CommonUtils.collectBrandModels(brandModels, carTypeBeanList);

                BrandModelGridAdapter adapter = new BrandModelGridAdapter(SCRentDiaoModifyOrderActivity.this, brandModels);
                carTypeGridView.setAdapter(adapter);
            }
        }).bind(paicheBean.getOrderId());
    }

    /**
     * Binds every input and routes their clicks to onClick. The vehicle-type header and grid are
     * shown or hidden together, according to canUpdateCarType.
     */
    private void initViews() {
        orderDetailLayout = (RelativeLayout) findViewById(R.id.orderDetail);
        orderNumView = (TextView) findViewById(R.id.sno);
        startTimeLayout = (LinearLayout) findViewById(R.id.ll_start_time);
        endTimeLayout = (LinearLayout) findViewById(R.id.ll_end_time);
        startTimeView = (TextView) findViewById(R.id.tv_start_time);
        endTimeView = (TextView) findViewById(R.id.tv_end_time);
        numEditText = (EditText) findViewById(R.id.et_num);
        upLocationImage = (ImageView) findViewById(R.id.up_location_dingwei);
        downLocationImage = (ImageView) findViewById(R.id.down_location_dingwei);
        upLocationEdit = (ContainsEmojiEditText) findViewById(R.id.up_location);
        downLocationEdit = (ContainsEmojiEditText) findViewById(R.id.down_location);
        carTypeGridView = (NoScrollGridView) findViewById(R.id.grid_view_cartype);
        carTypeGridLayout = (LinearLayout) findViewById(R.id.ll_cartype_grid);
        carTypeLayout = (LinearLayout) findViewById(R.id.ll_cartype);
        BigButton bt = (BigButton) findViewById(R.id.submit);

        orderDetailLayout.setOnClickListener(this);
        startTimeLayout.setOnClickListener(this);
        endTimeLayout.setOnClickListener(this);
        upLocationImage.setOnClickListener(this);
        downLocationImage.setOnClickListener(this);
        bt.setOnClickListener(this);

        if(canUpdateCarType){
            carTypeGridLayout.setVisibility(View.VISIBLE);
            carTypeLayout.setVisibility(View.VISIBLE);

        } else{
            carTypeGridLayout.setVisibility(View.GONE);
            carTypeLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Copies orderInfo into the inputs. The keys orderSn, startTime, endTime and num are cast to
     * String. The address, via and vehicle entries are turned into text with toString and parsed
     * as JSON, so each of those keys must be present.
     */
    private void fillOrderData() {
        if(orderInfo != null){
            String sno = (String) orderInfo.get("orderSn");


            // The order-number line is built as HTML: the number in blue sits between two grey
            // resource strings, and Html.fromHtml renders it.
            String startStr = "<font color = \"#333333\">" + getResources().getString(R.string.startstr_message) + "</font>";
            String startStrColor = "<font color = \"#4897FF\">" + StringDisplayUtil.nullToEmpty(sno) + "</font>";
            String startStrWhite = "<font color = \"#333333\">" + getResources().getString(R.string.modify_order_diaodu) + "</font>";
            orderNumView.setText(Html.fromHtml(startStr + startStrColor + startStrWhite));

            String startTimeObj = (String) orderInfo.get("startTime");
            // Two forms are kept. startTime is normalised to "yyyy-MM-dd HH:mm" for sending and
            // comparing, while startTimeDisplay comes from DateUtils.toDisplayTime for the label.
            startTime = DateUtils.format("yyyy-MM-dd HH:mm", DateUtils.parse(startTimeObj));
            startTimeDisplay = DateUtils.toDisplayTime(startTimeObj);
            startTimeView.setText(startTimeDisplay);

            String endTimeObj = (String) orderInfo.get("endTime");
            endTime = DateUtils.format("yyyy-MM-dd HH:mm", DateUtils.parse(endTimeObj));
            endTimeDisplay = DateUtils.toDisplayTime(endTimeObj);
            endTimeView.setText(endTimeDisplay);

            String persons = (String) orderInfo.get("num");
            numEditText.setText(StringDisplayUtil.nullToEmpty(persons));


            Object upName = orderInfo.get("upOrderAddressDTO");
            // The address text is taken from the "address" entry of the parsed map. If
            // JsonUtils.jsonToMap returns null, the field is set to an empty string.
            Map upNameMap = JsonUtils.jsonToMap(upName.toString());
            String upNameStr = null;
            if (upNameMap != null) {
                upNameStr = upNameMap.get("address").toString();
            }else{
                upNameStr = "";
            }
            upLocationEdit.setText(StringDisplayUtil.nullToEmpty(upNameStr));

            Object downName = orderInfo.get("downOrderAddressDTO");
            Map downNameMap = JsonUtils.jsonToMap(downName.toString());
            String downNameStr = null;
            if (downNameMap != null) {
                downNameStr = downNameMap.get("address").toString();
            } else {
                downNameStr = "";
            }
            downLocationEdit.setText(StringDisplayUtil.nullToEmpty(downNameStr));

            List<OrderCarPlaceBean> mVia = JsonUtils.fromJson(orderInfo.get("viaOrderAddressDTOList").toString(), new TypeToken<List<OrderCarPlaceBean>>() {
            });

            // Each via address becomes a StopoverBean with sequence 0, 1, 2… in the order the
            // server listed them.
            for (int i = 0; i < mVia.size(); i++) {
                StopoverBean stopoverBean = new StopoverBean();
                stopoverBean.setPlace(mVia.get(i).getAddress());
                stopoverBean.setSequence(i);
                stopoverList.add(stopoverBean);
            }
            // Hands the filled list to StopoverUtil, which rebuilds the stopover inputs.
            // initCarTypes passes the same list to the helper again afterwards.
            stopoverUtil.clearStopovers(stopoverList);
            stopoverUtil.showStopoversWithFragment(this, null, stopoverList, ownAddresses, true);

            String carType = orderInfo.get("orderCarinfoList").toString();
            // When JsonUtils.isNullOrEmpty reports the vehicle text empty, an empty string is
            // parsed in its place.
            if (JsonUtils.isNullOrEmpty(carType)) {
                carType = "";
            }
            List<CarTypeBean.brandModelListBean> carTypeBeanList = JsonUtils.fromJson(carType, new TypeToken<List<CarTypeBean.brandModelListBean>>() {
            });
            if (canUpdateCarType) {
                if (carTypeBeanList != null) {
                    if (carTypeBeanList.size() != 0) {
                        // Only a non-null, non-empty vehicle list from the order is given to
                        // CommonUtils.collectSelected together with carTypes. Whatever carTypes
                        // then holds is deduplicated and shown below.
                        CommonUtils.collectSelected(carTypeBeanList, carTypes);
                    }
                }

                List<CarTypeBean> carTypeBeanList1 = new ArrayList<>();

                // Same first-occurrence filter by carTypeId as the selector listener: ids A, B, A
                // give A, B for the grid.
                for (int m = 0; m < carTypes.size(); m++) {
                    boolean isDuplicate = false;
                    CarTypeBean carTypeBean = carTypes.get(m);
                    if(m != 0){
                        for (int n = 0; n < carTypeBeanList1.size(); n++) {
                            if(TextUtils.equals(carTypeBean.getCarTypeId(),carTypeBeanList1.get(n).getCarTypeId())){
                                isDuplicate = true;
                                break;
                            }
                        }

                        if(!isDuplicate){
                            carTypeBeanList1.add(carTypeBean);
                        }
                    } else{
                        carTypeBeanList1.add(carTypeBean);
                    }
                }
                ArrayList<CarTypeBean.brandModelListBean> brandModels = new ArrayList<>();
                CommonUtils.collectBrandModels(brandModels, carTypeBeanList1);

                BrandModelGridAdapter adapter = new BrandModelGridAdapter(SCRentDiaoModifyOrderActivity.this, brandModels);
                carTypeGridView.setAdapter(adapter);
            }else {
                // When vehicle types cannot be edited, the parsed order vehicles are only kept in
                // the field, and the hidden grid gets no adapter.
                brandModels = carTypeBeanList;
            }
        }
        // Runs even when orderInfo is null, so the calendar and the vehicle selector are always
        // set up after onCreate has extras.
        initCarTypes();
    }

    private void openOrderDetail() {
        // Opens the details screen with the same bean, role, organ, user id and callback, passing
        // false for its flag.
        SCNewRentDiaoduSentDetailsActivity.start(this,paicheBean,roleType,organId,userId,callback,false);
    }


    @Override
    public void onClick(View view) {
        // Each clickable view is matched by id. The two location icons set isDownLocation first,
        // so the result lands in the right field.
        int i = view.getId();
        if (i == R.id.orderDetail) {
            openOrderDetail();

        } else if (i == R.id.ll_start_time) {
            showTimePicker(true);

        } else if (i == R.id.ll_end_time) {
            showTimePicker(false);

        } else if (i == R.id.up_location_dingwei) {
            isDownLocation = false;
            openLocationPicker();

        } else if (i == R.id.down_location_dingwei) {
            isDownLocation = true;
            openLocationPicker();

        }else if (i == R.id.submit) {
            submit();
        }
    }

    /**
     * The checks run in order: start time, end time, count, pickup, drop-off, vehicle types (only
     * when editable), then each stopover. The first one that fails shows its message and stops the
     * submission. Times are read from the fields set by the picker, not from the labels.
     */
    private void submit() {
        String num = numEditText.getText().toString().trim();
        String upAddress = upLocationEdit.getText().toString().trim();
        String downAddress = downLocationEdit.getText().toString().trim();

        if (TextUtils.isEmpty(startTime)) {
            showToast(getString(R.string.use_car_time_start_can_not_be_null));
            return;
        }
        if (TextUtils.isEmpty(endTime)) {
            showToast(getString(R.string.use_car_time_end_can_not_be_null));
            return;
        }
        if (TextUtils.isEmpty(num)) {
            showToast(getString(R.string.usePersonNumber));
            return;
        }
        if (TextUtils.isEmpty(upAddress)) {
            showToast(getString(R.string.uolocationnull));
            return;
        }
        if (TextUtils.isEmpty(downAddress)) {
            showToast(getString(R.string.downlocationnull));
            return;
        }
        if(canUpdateCarType){
            if (carTypes == null || carTypes.size() == 0) {
                showToast(getString(R.string.pleaseselectcartype));
                return;
            }
        }


        for (StopoverBean stopover : stopoverList) {
            // Every stopover input must hold non-blank text. One empty stopover blocks the whole
            // update.
            if (TextUtils.isEmpty(stopover.getStopoverEditText().getText().toString().trim())) {
                CommonUtils.showToastRes(this, R.string.stopover_completed);
                return;
            }
        }
        String orderAddressJsonStr = buildAddressJson(upAddress, stopoverList, downAddress);
        // Stays an empty string when vehicle types cannot be edited, so the request still carries
        // the key.
        String orderCarInfoJsonStr = "";
        if(canUpdateCarType){
            ArrayList<CarTypeBean.brandModelListBean> brandModels = new ArrayList<>();
            // Built from the full carTypes list, not the deduplicated copy shown in the grid.
            CommonUtils.collectBrandModels(brandModels, carTypes);
            orderCarInfoJsonStr = buildCarInfoJson(brandModels);
        }

        Map<String, Object> map = new HashMap<>();
        map.put("orderId", this.paicheBean.getOrderId());
        map.put("num", num);
        map.put("startTime",startTime);
        map.put("endTime",endTime);
        map.put("orderAddressJson",orderAddressJsonStr);
        map.put("orderCarInfoJson",orderCarInfoJsonStr);

        HttpRequestTask2 task1 = new HttpRequestTask2(this, null);
        // Request method 0 is passed to HttpRequestTask2 as is. The callback below decides what
        // happens when the response returns.
        task1.setRequestMethod(0);
        task1.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onResult(Map<String, Object> result, Map<String, String> extra) {
                try {
                    // The server message is shown whether or not the update succeeded. A missing
                    // "result" or "message" makes toString throw, which falls into the catch and
                    // shows the data-exception message instead.
                    String isSuccess = result.get("result").toString();
                    String message = result.get("message").toString();
                    CommonUtils.showToast(SCRentDiaoModifyOrderActivity.this, message);
                    if ("success".equals(isSuccess)) {
                        // On success the EventBus event goes out before the static callback runs
                        // and before the screen finishes.
                        EventBus.getDefault().post(new SCRentDiaoDuModifyFinishEvent());
                        if(callback != null){
                            callback.onDone();
                        }
                        finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    CommonUtils.showToast(SCRentDiaoModifyOrderActivity.this, getString(R.string.data_exception));
                }
            }
        });
        task1.execute(ApiUrls.updateOrderInfoUrl, map);
    }

    /**
     * 用车地点Json
     */
    private String buildAddressJson(String upLocation, List<StopoverBean> stopover, String downLocation) {
        try {
            JSONArray array = new JSONArray();
            JSONObject object1 = new JSONObject();
            object1.put("address", upLocation);
            object1.put("type", "");
            object1.put("sortNo", "0");
            array.put(0, object1);

            for (int i = 0; i < stopover.size(); i++) {
                StopoverBean stopoverBean = stopover.get(i);
                JSONObject objectVia = new JSONObject();
                // Uses the text currently in each stopover's input, trimmed, so edits made on this
                // screen are what gets sent.
                objectVia.put("address", stopoverBean.getStopoverEditText().getText().toString().trim());
                objectVia.put("type", "VIA");
                objectVia.put("sortNo", (i + 1) + "");
                array.put((i + 1), objectVia);
            }

            JSONObject object3 = new JSONObject();
            object3.put("address", downLocation);
            object3.put("type", "DOWN");
            object3.put("sortNo", (stopover.size() + 1) + "");
            array.put((stopover.size() + 1), object3);

            return array.toString();

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 车辆品牌型号JSON
     */
    private String buildCarInfoJson(List<CarTypeBean.brandModelListBean> brandModels) {
        try {
            JSONArray array = new JSONArray();
            for (int i = 0; i < brandModels.size(); i++) {
                CarTypeBean.brandModelListBean brandModelBean = brandModels.get(i);
                JSONObject object = new JSONObject();
                object.put("cartypeId", brandModelBean.getCartypeId());
                object.put("cartypeName", brandModelBean.getCartypeName());
                object.put("cartypeNum", brandModelBean.getSelectedCount());
                object.put("brandName", brandModelBean.getBrandName());
                object.put("modelName", brandModelBean.getModelName());
                object.put("modelImgUrl", brandModelBean.getModelImgUrl());
                object.put("modelNum", brandModelBean.getSelectedCount());
                array.put(i, object);
            }

            return array.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Puts "down" or an empty string under an empty extra key, depending on isDownLocation. The
     * picker is started with request code 9, which onActivityResult matches.
     */
    private void openLocationPicker() {
        Intent intent = new Intent(this, NewSearchLocationActivity.class);
        if (isDownLocation) {
            intent.putExtra("", "down");
        } else {
            intent.putExtra("", "");
        }
        startActivityForResult(intent, 9);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // StopoverUtil sees every result first, with stopoverList, so its own requests are
        // handled. Afterwards a code-9 result with data puts its "location" extra into the field
        // chosen by isDownLocation.
        super.onActivityResult(requestCode, resultCode, data);
        stopoverUtil.onActivityResult(requestCode, resultCode, data, stopoverList);
        if (requestCode == 9 && data != null) {
            String upLocation = data.getStringExtra("location");
            if (isDownLocation) {
                downLocationEdit.setText(upLocation);
            } else {
                upLocationEdit.setText(upLocation);
            }
        }
    }

    /**
     * 选择用车时间
     */
    private void showTimePicker(final boolean isTimeStart) {
        DateTimePickerDialog dateTimePickerDialog1 = new DateTimePickerDialog(this, true);
        applyRangeType(dateTimePickerDialog1, this.rangeType);
        if(selectedYear == 0 && selectedMonth == 0 && selectedDay == 0){
            // Calendar months are 0-based, so 1 is added here. Later picks pass the dialog's own
            // month back unchanged.
            dateTimePickerDialog1.setSelectedDate(0, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH), calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
        } else {
            dateTimePickerDialog1.setSelectedDate(dayIndex, selectedYear, selectedMonth, selectedDay, Integer.parseInt(selectedHour), Integer.parseInt(selectedMinute));
        }
        dateTimePickerDialog1.applyWindowStyle(1);
        dateTimePickerDialog1.show();
        dateTimePickerDialog1.setListener(new DateTimePickerDialog.OnDateTimeSelectedListener() {
            @Override
            public void onTimeSelected(int dayIndex, int year, int month, int day, String hour, String minute) {
                SCRentDiaoModifyOrderActivity.this.dayIndex = dayIndex;
                selectedYear = year;
                selectedMonth = month;
                selectedDay = day;
                selectedHour = hour;
                selectedMinute = minute;

                // The pieces are joined as "year-month-day hour:minute" without padding, then
                // parsed and reformatted to "yyyy-MM-dd HH:mm" for storage and comparison.
                String mDate = year + "-" + month + "-" + day + " " + hour + ":" + minute;

                try {
                    if (isTimeStart) {
                        if (!TextUtils.isEmpty(endTime) && !TextUtils.equals(endTime, null)) {

                            // For a start pick with an end time set, DateUtils.isEarlier(endTime,
                            // chosen) returning true clears the start time and shows a message.
                            // Otherwise the chosen time is stored.
                            if (DateUtils.isEarlier(endTime, DateUtils.format("yyyy-MM-dd HH:mm", DateUtils.parse(mDate)))) {
                                startTime = "";
                                startTimeDisplay = "";
                                startTimeView.setText(startTimeDisplay);

                                ToastHelper.getInstance().showToast(SCRentDiaoModifyOrderActivity.this, getString(R.string.start_time_msg));

                            } else {
                                startTime = DateUtils.format("yyyy-MM-dd HH:mm", DateUtils.parse(mDate));
                                startTimeDisplay = DateUtils.toDisplayTime(mDate);
                                startTimeView.setText(startTimeDisplay);

                            }
                        } else {
                            startTime = DateUtils.format("yyyy-MM-dd HH:mm", DateUtils.parse(mDate));
                            startTimeDisplay = DateUtils.toDisplayTime(mDate);
                            startTimeView.setText(startTimeDisplay);
                        }
                    } else {
                        if (!TextUtils.isEmpty(startTime) && !TextUtils.equals(startTime, null)) {

                            // For an end pick with a start time set, the end is stored only when
                            // DateUtils.isEarlier(startTime, chosen) returns true. Otherwise the
                            // end time is cleared and a message is shown.
                            if (!DateUtils.isEarlier(startTime, DateUtils.format("yyyy-MM-dd HH:mm", DateUtils.parse(mDate)))) {
                                endTime = "";
                                endTimeDisplay = "";
                                endTimeView.setText(endTimeDisplay);

                                ToastHelper.getInstance().showToast(SCRentDiaoModifyOrderActivity.this, getString(R.string.end_time_msg));

                            } else {
                                endTime = DateUtils.format("yyyy-MM-dd HH:mm", DateUtils.parse(mDate));
                                endTimeDisplay = DateUtils.toDisplayTime(mDate);
                                endTimeView.setText(endTimeDisplay);
                            }
                        } else {
                            endTime = DateUtils.format("yyyy-MM-dd HH:mm", DateUtils.parse(mDate));
                            endTimeDisplay = DateUtils.toDisplayTime(mDate);
                            endTimeView.setText(endTimeDisplay);
                        }
                    }
                } catch (Exception e) {
                    // A parse or format failure leaves the start and end fields as they were, but
                    // the selected* fields already hold the new pick.
                    e.printStackTrace();
                }
            }
        });
    }
    /**
     * Maps "1" to 30 and "2" to 4320 advanceMinutes on the dialog. Any other value, including null
     * or empty, gives 0.
     */
    private void applyRangeType(DateTimePickerDialog dialog, String rangeType) {
        if (!TextUtils.isEmpty(rangeType) && "1".equals(rangeType)){
            dialog.advanceMinutes = 30;
        } else if(!TextUtils.isEmpty(rangeType) && "2".equals(rangeType)){
            dialog.advanceMinutes = 4320;
        } else {
            dialog.advanceMinutes = 0;
        }
    }

    @Override
    protected void onDestroy() {
        // The statics are cleared only when the screen is really finishing. A recreation, such as
        // a configuration change, therefore keeps the map and callback for the new instance.
        if (isFinishing() && orderInfo != null) {
            orderInfo = null;
        }
        if (isFinishing() && callback != null) {
            callback = null;
        }
        super.onDestroy();
    }
}
