/*
 * Lets a dispatcher edit an existing rental order's start and end time, passenger count, pick-up,
 * drop-off and stopover addresses and, if allowed, its car types, then sends the changes to the
 * update-order endpoint. The static start method puts the order map and callback in static fields
 * and launches the screen with the bean and IDs as extras. onCreate then binds the views, fills
 * them from that map and sets up the car-type picker. Time, location and car-type picks update the
 * fields that submitModify checks and turns into JSON. On success it posts a finish event and
 * closes.
 */
package com.obvoto.careasy.dispatchingmodule.rentplatform.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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
import com.obvoto.careasy.dispatchingmodule.rentplatform.bean.RentDiaoDuModifyFinishEvent;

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
 * 修改订单信息
 */

public class RentDiaoModifyOrderActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Order matters: canUpdateCarType must be read before initViews, because it decides car-type
     * visibility, and views must be bound before fillOrderData writes to them. With no extras
     * nothing is bound or filled, and no click listeners are set.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dispatching_rent_modify_order_diaodu);
        initTitleBar();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            rentPaicheBean = bundle.getParcelable("rentPaicheListBean");
            roleType = bundle.getString("roleType");
            organId = bundle.getString("organId");
            userId = bundle.getString("userId");
            canUpdateCarType = bundle.getBoolean("isCanUpdateCarType");
            initViews();
            // A missing bean is replaced with an empty one so that later getOrderId calls in
            // loadCarTypes and submitModify have an object to call.
            if (rentPaicheBean == null) {
                rentPaicheBean = new RentPaicheListBean();
            }
            fillOrderData();
        }
    }

    private void initTitleBar() {
        ActionBarTitleHelper actionbarTitleHelper = new ActionBarTitleHelper();
        actionbarTitleHelper.bindTitleBar(RentDiaoModifyOrderActivity.this, getString(R.string.modify_order_info));
    }

    /**
     * Parcelled order row from the launching screen; only its order ID is read here, and it is
     * passed on to the sent-details screen.
     */
    private RentPaicheListBean rentPaicheBean;
    private String roleType;
    private String organId;
    private String userId;

    /**
     * Static because it cannot go through the Intent; set by start and read by openSentDetails, it
     * outlives the instance until onDestroy clears it.
     */
    private static ActionCallback callback;

    /**
     * Order detail map handed over by start; fillOrderData reads its keys orderSn, startTime,
     * endTime, num, upOrderAddressDTO, downOrderAddressDTO, viaOrderAddressDTOList and
     * orderCarinfoList.
     */
    private static Map<String, Object> orderInfo;

    private RelativeLayout orderDetailLayout;
    private TextView snoView;

    private LinearLayout startTimeLayout;
    private LinearLayout endTimeLayout;
    private TextView startTimeView;
    private TextView endTimeView;

    private EditText numEdit;

    private ImageView upLocationIcon;
    private ImageView downLocationIcon;
    private ContainsEmojiEditText upLocationEdit;
    private ContainsEmojiEditText downLocationEdit;
    private NoScrollGridView carTypeGrid;
    private LinearLayout carTypeGridLayout;
    private LinearLayout carTypeLayout;
    /**
     * When false, the car-type rows are hidden, submit skips the car-type check and sends an empty
     * orderCarInfoJson.
     */
    private boolean canUpdateCarType;

    /**
     * Stopovers in display order; their edit texts are read at submit time, so each bean must have
     * its edit text attached by the time submit runs.
     */
    private List<StopoverBean> stopovers = new ArrayList<>();
    private StopoverUtil locationHelper = new StopoverUtil();
    private List<OwnAddressBean> ownAddresses = new ArrayList<>();

    private List<CarTypeBean> carTypes = new ArrayList<>();
    private List<CarTypeBean.brandModelListBean> selectedBrandModels = new ArrayList<>();

    /**
     * Remembers which address field opened the location search, since the result handled in
     * onActivityResult does not say which one it is for.
     */
    private boolean isDownLocation = false;

    //选择新的车辆日期时间
    private Calendar calendar;
    /**
     * Never reassigned in the code shown, so setPickerRange always takes its last branch with no
     * advance time.
     */
    private String dateRangeType = "0";// 判断是否有提前时间
    /**
     * year, month and day stay 0 until the first pick; showTimePicker uses that all-zero state to
     * fall back to the current time.
     */
    private int year = 0;
    private int month = 0;
    private int day = 0;
    /**
     * Last picker mode, date and time, shared by the start and end pickers, so either dialog
     * reopens at whichever value was picked most recently.
     */
    private int pickerType = 0;
    /**
     * Held as strings as the dialog delivers them; they are only parsed back once a pick has set
     * the date fields to non-zero values.
     */
    private String hour = "";
    private String minute = "";
    /**
     * startTime and endTime hold the yyyy-MM-dd HH:mm values sent to the server; the matching Text
     * fields hold only what the views show.
     */
    private String startTime;
    private String startTimeText;
    private String endTime;
    private String endTimeText;

    /**
     * Must be used to open this screen: without it orderInfo is null and the form stays empty
     * apart from car-type loading.
     */
    public static void start(Context context, Map<String, Object> orderInfo, RentPaicheListBean rentPaicheListBean,
                             String roleType, String organId, String userId,
                             ActionCallback callback, boolean isCanUpdateCarType) {
        RentDiaoModifyOrderActivity.orderInfo = orderInfo;
        RentDiaoModifyOrderActivity.callback = callback;
        Intent starter = new Intent(context, RentDiaoModifyOrderActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("rentPaicheListBean", rentPaicheListBean);
        bundle.putString("roleType", roleType);
        bundle.putString("organId", organId);
        bundle.putString("userId", userId);
        bundle.putBoolean("isCanUpdateCarType", isCanUpdateCarType);
        starter.putExtras(bundle);
        context.startActivity(starter);
    }

    private void initViews() {
        orderDetailLayout = (RelativeLayout) findViewById(R.id.orderDetail);
        snoView = (TextView) findViewById(R.id.sno);
        startTimeLayout = (LinearLayout) findViewById(R.id.ll_start_time);
        endTimeLayout = (LinearLayout) findViewById(R.id.ll_end_time);
        startTimeView = (TextView) findViewById(R.id.tv_start_time);
        endTimeView = (TextView) findViewById(R.id.tv_end_time);
        numEdit = (EditText) findViewById(R.id.et_num);
        upLocationIcon = (ImageView) findViewById(R.id.up_location_dingwei);
        downLocationIcon = (ImageView) findViewById(R.id.down_location_dingwei);
        upLocationEdit = (ContainsEmojiEditText) findViewById(R.id.up_location);
        downLocationEdit = (ContainsEmojiEditText) findViewById(R.id.down_location);

        carTypeGrid = (NoScrollGridView) findViewById(R.id.grid_view_cartype);
        carTypeGridLayout = (LinearLayout) findViewById(R.id.ll_cartype_grid);
        carTypeLayout = (LinearLayout) findViewById(R.id.ll_cartype);

        BigButton submitBtn = (BigButton) findViewById(R.id.submit);

        orderDetailLayout.setOnClickListener(this);
        startTimeLayout.setOnClickListener(this);
        endTimeLayout.setOnClickListener(this);
        upLocationIcon.setOnClickListener(this);
        downLocationIcon.setOnClickListener(this);
        submitBtn.setOnClickListener(this);

        // GONE rather than INVISIBLE, so the hidden car-type rows take no space in the layout.
        if (canUpdateCarType) {
            carTypeGridLayout.setVisibility(View.VISIBLE);
            carTypeLayout.setVisibility(View.VISIBLE);
        } else {
            carTypeGridLayout.setVisibility(View.GONE);
            carTypeLayout.setVisibility(View.GONE);
        }
    }

    @SuppressWarnings("unchecked")
    private void fillOrderData() {
        // With a null map the fields stay empty, but loadCarTypes still runs at the end.
        if (orderInfo != null) {
            String orderSno = (String) orderInfo.get("orderSn");
            snoView.setText(StringDisplayUtil.nullToEmpty(orderSno));

            // Each time is stored twice: reformatted to the request pattern for submit and the
            // checks in showTimePicker, and as display text for the view.
            String startTimeNum = (String) orderInfo.get("startTime");
            startTime = DateUtils.formatDate("yyyy-MM-dd HH:mm", DateUtils.parseDate(startTimeNum));
            startTimeText = DateUtils.toDisplayTime(startTimeNum);
            startTimeView.setText(startTimeText);

            String endTimeNum = (String) orderInfo.get("endTime");
            endTime = DateUtils.formatDate("yyyy-MM-dd HH:mm", DateUtils.parseDate(endTimeNum));
            endTimeText = DateUtils.toDisplayTime(endTimeNum);
            endTimeView.setText(endTimeText);

            String num = (String) orderInfo.get("num");
            numEdit.setText(StringDisplayUtil.nullToEmpty(num));

            // Each address key must be present with a non-null value because toString is called on
            // it directly; the parsed map needs an address entry.
            Map<String, Object> upAddressMap = JsonUtils.jsonToMap(orderInfo.get("upOrderAddressDTO").toString());
            String upAddress = "";
            if (upAddressMap != null) {
                upAddress = upAddressMap.get("address").toString();
            }
            upLocationEdit.setText(StringDisplayUtil.nullToEmpty(upAddress));

            Map<String, Object> downAddressMap = JsonUtils.jsonToMap(orderInfo.get("downOrderAddressDTO").toString());
            String downAddress = "";
            if (downAddressMap != null) {
                downAddress = downAddressMap.get("address").toString();
            }
            downLocationEdit.setText(StringDisplayUtil.nullToEmpty(downAddress));

            // Stopover sequence starts at 0 here, while buildAddressJson later numbers stopovers
            // from 1 after the pick-up point.
            List<OrderCarPlaceBean> stopoverTempList = JsonUtils.fromJson(orderInfo.get("viaOrderAddressDTOList").toString(), new TypeToken<List<OrderCarPlaceBean>>() {});
            for (int i = 0; i < stopoverTempList.size(); i++) {
                StopoverBean bean = new StopoverBean();
                bean.setPlace(stopoverTempList.get(i).getAddress());
                bean.setSequence(i);
                stopovers.add(bean);
            }

            locationHelper.clearStopovers(stopovers);
            locationHelper.showStopoversWithFragment(RentDiaoModifyOrderActivity.this, null, stopovers, ownAddresses, true);


            String brandModelsJson = orderInfo.get("orderCarinfoList").toString();
            List<CarTypeBean.brandModelListBean> brandModelsBeans = JsonUtils.fromJson(JsonUtils.isBlank(brandModelsJson) ? "" : brandModelsJson, new TypeToken<List<CarTypeBean.brandModelListBean>>() {});
            // Editable orders feed the saved models into carTypes and show them in the grid;
            // read-only orders keep the parsed list in selectedBrandModels instead.
            if (canUpdateCarType) {
                if (brandModelsBeans != null && brandModelsBeans.size() != 0) {
                    CommonUtils.collectSelected(brandModelsBeans, carTypes);
                }
                // Keeps only the first entry for each car type ID, in order, so for IDs A, B, A
                // the grid is built from A and B. Index 0 is added without a check because the
                // temporary list is still empty then.
                List<CarTypeBean> tempCarTypeBeans = new ArrayList<>();
                for (int i = 0; i < carTypes.size(); i++) {
                    CarTypeBean selectedCarTypeBean = carTypes.get(i);
                    //车型未加入过，才加入
                    if (i != 0) {
                        boolean isCartypeExist = false;
                        for (int j = 0; j < tempCarTypeBeans.size(); j++) {
                            if (TextUtils.equals(selectedCarTypeBean.getCarTypeId(), tempCarTypeBeans.get(j).getCarTypeId())) {
                                isCartypeExist = true;
                                break;
                            }
                        }
                        if (!isCartypeExist) {
                            tempCarTypeBeans.add(selectedCarTypeBean);
                        }
                    } else {
                        tempCarTypeBeans.add(selectedCarTypeBean);
                    }
                }
                ArrayList<CarTypeBean.brandModelListBean> models = new ArrayList<>();
                CommonUtils.collectBrandModels(models, tempCarTypeBeans);
                BrandModelGridAdapter adapter = new BrandModelGridAdapter(this, models);
                carTypeGrid.setAdapter(adapter);
            } else {
                selectedBrandModels = brandModelsBeans;
            }
        }

        loadCarTypes();
    }

    /**
     * calendar is first set here, and showTimePicker needs it on the first open. This is safe
     * because the time rows only get listeners in initViews, which runs on the same path.
     */
    private void loadCarTypes() {
        calendar = Calendar.getInstance();
        locationHelper.bindViewReadOnly(RentDiaoModifyOrderActivity.this, null, null, stopovers, ownAddresses, true);

        // The picker is given the carTypes list just filled from the order, so the order's
        // existing types are part of the initial selection; bind receives the order ID.
        SelectCarBrandUtil.newInstance()
                .setActivity(RentDiaoModifyOrderActivity.this)
                .setCarTypes(carTypes)
                .setListener(new SelectCarBrandUtil.OnCarBrandSelectedListener() {
                    @Override
                    public void onSelected(List<CarTypeBean> carTypes) {
                        // Replaces the field with the picker's list, so submitModify sends exactly
                        // what the user chose last, not the deduplicated grid list.
                        RentDiaoModifyOrderActivity.this.carTypes = carTypes;

                        // 去掉重复的车型
                        List<CarTypeBean> tempCarTypeBeans = new ArrayList<>();
                        for (int i = 0; i < RentDiaoModifyOrderActivity.this.carTypes.size(); i++) {
                            CarTypeBean selectedCarTypeBean = RentDiaoModifyOrderActivity.this.carTypes.get(i);
                            //车型未加入过，才加入
                            if (i != 0) {
                                boolean isCartypeExist = false;
                                for (int j = 0; j < tempCarTypeBeans.size(); j++) {
                                    if (TextUtils.equals(selectedCarTypeBean.getCarTypeId(), tempCarTypeBeans.get(j).getCarTypeId())) {
                                        isCartypeExist = true;
                                        break;
                                    }
                                }
                                if (!isCartypeExist) {
                                    tempCarTypeBeans.add(selectedCarTypeBean);
                                }
                            } else {
                                tempCarTypeBeans.add(selectedCarTypeBean);
                            }
                        }
                        ArrayList<CarTypeBean.brandModelListBean> models = new ArrayList<>();
                        CommonUtils.collectBrandModels(models, tempCarTypeBeans);
                        BrandModelGridAdapter adapter = new BrandModelGridAdapter(RentDiaoModifyOrderActivity.this, models);
                        carTypeGrid.setAdapter(adapter);
                    }
                })
                .bind(rentPaicheBean.getOrderId());
    }

    /**
     * Passes the static callback through and false for the last flag.
     */
    private void openSentDetails() {
        NewRentDiaoduSentDetailsActivity.start(RentDiaoModifyOrderActivity.this, rentPaicheBean,
                roleType, organId, userId, callback, false);
    }


    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.orderDetail) {
            openSentDetails();
        } else if (id == R.id.ll_start_time) {
            showTimePicker(true);
        } else if (id == R.id.ll_end_time) {
            showTimePicker(false);
        } else if (id == R.id.up_location_dingwei) {
            // The flag is set before opening the search so onActivityResult writes the chosen
            // place into the right field.
            isDownLocation = false;
            openLocationSearch();
        } else if (id == R.id.down_location_dingwei) {
            isDownLocation = true;
            openLocationSearch();
        } else if (id == R.id.submit) {
            submitModify();
        }
    }

    /**
     * The checks run in order and stop at the first failure with its own message: start time, end
     * time, count, pick-up, drop-off, car types when editable, then blank stopovers.
     */
    private void submitModify() {
        String num = numEdit.getText().toString().trim();
        String upLocation = upLocationEdit.getText().toString().trim();
        String downLocation = downLocationEdit.getText().toString().trim();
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
        if (TextUtils.isEmpty(upLocation)) {
            showToast(getString(R.string.uolocationnull));
            return;
        }

        if (TextUtils.isEmpty(downLocation)) {
            showToast(getString(R.string.downlocationnull));
            return;
        }
        // A null or empty carTypes list is only rejected when car types can be edited.
        if (canUpdateCarType && (carTypes == null || carTypes.size() == 0)) {
            showToast(getString(R.string.pleaseselectcartype));
            return;
        }

        for (StopoverBean stopoverBean : stopovers) {
            if (TextUtils.isEmpty(stopoverBean.getStopoverEditText().getText().toString().trim())) {
                CommonUtils.showToastRes(this, R.string.stopover_completed);
                return;
            }
        }
        // The addresses are read from trimmed edit text, so text typed by hand is sent as well as
        // places picked from search.
        String orderAddress = buildAddressJson(upLocation, stopovers, downLocation);
        String orderCarInfo = "";
        if (canUpdateCarType) {
            ArrayList<CarTypeBean.brandModelListBean> beanList = new ArrayList<>();
            CommonUtils.collectBrandModels(beanList, carTypes);
            orderCarInfo = buildCarTypeJson(beanList);
        }

        // All values go as strings; orderCarInfoJson is an empty string for read-only car types,
        // and orderAddressJson would be null if building the JSON failed.
        Map<String, String> map = new HashMap<>();
        map.put("orderId", rentPaicheBean.getOrderId());
        map.put("num", num);
        map.put("startTime", startTime);
        map.put("endTime", endTime);
        map.put("orderAddressJson", orderAddress);
        map.put("orderCarInfoJson", orderCarInfo);
        HttpRequestTask2 task = new HttpRequestTask2(this, null);
        task.setDialogType(0);
        task.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onComplete(Map<String, Object> stringObjectMap, Map<String, String> stringStringMap) {
                // The server message is shown on every reply; only a result of success posts the
                // finish event and closes. A missing result or message key throws and shows the
                // data error toast.
                try {
                    String result = stringObjectMap.get("result").toString();
                    String message = stringObjectMap.get("message").toString();
                    CommonUtils.showTextToast(RentDiaoModifyOrderActivity.this, message);
                    if ("success".equals(result)) {
                        EventBus.getDefault().post(new RentDiaoDuModifyFinishEvent());
                        finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    CommonUtils.showTextToast(RentDiaoModifyOrderActivity.this, getString(R.string.data_exception));
                }
            }
        });
        task.execute(ApiUrls.updateOrderInfoUrl, map);
    }


    /**
     * Builds a JSON array of pick-up, stopovers and drop-off with string sortNo values. With two
     * stopovers you get sortNo 0 with an empty type, then 1 and 2 as VIA, and 3 as DOWN.
     */
    private String buildAddressJson(String startLocation, List<StopoverBean> viaLocatioBeans, String endLocation) {
        JSONArray array;
        array = new JSONArray();
        JSONObject startObject;
        try {
            startObject = new JSONObject();
            startObject.put("address", startLocation);
            startObject.put("type", "");
            startObject.put("sortNo", "0");
            array.put(0, startObject);

            // Stopover text is read from each bean's edit text, not from its stored place, so
            // edits made in the list are included.
            for (int i = 0; i < viaLocatioBeans.size(); i++) {
                StopoverBean stopoverBean = viaLocatioBeans.get(i);
                JSONObject abject = new JSONObject();
                abject.put("address", stopoverBean.getStopoverEditText().getText().toString().trim());
                abject.put("type", "VIA");
                abject.put("sortNo", i + 1 + "");
                array.put(i + 1, abject);
            }

            JSONObject endObject = new JSONObject();
            endObject.put("address", endLocation);
            endObject.put("type", "DOWN");
            endObject.put("sortNo", viaLocatioBeans.size() + 1 + "");
            array.put(viaLocatioBeans.size() + 1, endObject);
        } catch (JSONException e) {
            e.printStackTrace();
            // Returns null rather than a partial array when any put fails.
            return null;
        }
        return array.toString();
    }

    /**
     * One object per selected brand model. cartypeNum and modelNum both get the model's selected
     * count, so a model picked twice gives 2 in both fields.
     */
    private String buildCarTypeJson(List<CarTypeBean.brandModelListBean> selectedBrandModels) {
        JSONArray array = new JSONArray();
        try {
            for (int i = 0; i < selectedBrandModels.size(); i++) {
                CarTypeBean.brandModelListBean bean = selectedBrandModels.get(i);
                JSONObject typeObject = new JSONObject();
                typeObject.put("cartypeId", bean.getCartypeId());
                typeObject.put("cartypeName", bean.getCartypeName());
                typeObject.put("cartypeNum", bean.getSelectedCount());

                typeObject.put("brandName", bean.getBrandName());
                typeObject.put("modelName", bean.getModelName());
                typeObject.put("modelImgUrl", bean.getModelImgUrl());
                typeObject.put("modelNum", bean.getSelectedCount());

                array.put(i, typeObject);
            }

        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }

        return array.toString();
    }

    /**
     * 修改位置 打开位置搜索关键字界面
     */
    private void openLocationSearch() {
        Intent intent = new Intent(RentDiaoModifyOrderActivity.this, NewSearchLocationActivity.class);
        if (isDownLocation) {
            intent.putExtra("", "down");
        } else {
            intent.putExtra("", "");
        }
        // Request code 9 is the one onActivityResult checks to tell address results apart from
        // results the stopover helper handles.
        startActivityForResult(intent, 9);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 添加经停地点
        locationHelper.onActivityResult(requestCode, resultCode, data, stopovers);
        // 修改位置 返回的地点名称
        if (requestCode == 9 && data != null) {
            String locationName = data.getStringExtra("location");
            if (isDownLocation) {
                downLocationEdit.setText(locationName);
            } else {
                upLocationEdit.setText(locationName);
            }

        }
    }

    /**
     * 选择新的车辆使用时间
     *
     * @param isStartTime
     */
    private void showTimePicker(final boolean isStartTime) {
        DateTimePickerDialog dateTimePickerDialog = new DateTimePickerDialog(this, true);
        setPickerRange(dateTimePickerDialog, dateRangeType);

        // The first open starts at the current time in picker mode 0; Calendar months are
        // zero-based, so 1 is added for the dialog.
        if (year == 0 && month == 0 && day == 0) {
            dateTimePickerDialog.setSelectedDate(0, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH), calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
        } else {
            // Later opens restore the last pick. hour and minute are non-empty here because the
            // date fields only become non-zero in the same callback that sets them.
            dateTimePickerDialog.setSelectedDate(pickerType, year, month, day, Integer.parseInt(hour), Integer.parseInt(minute));
        }
        dateTimePickerDialog.applyWindowStyle(1);
        dateTimePickerDialog.show();
        dateTimePickerDialog.setListener(new DateTimePickerDialog.OnDateTimeSelectedListener() {
            @Override
            public void onTimeSelected(int Pickertype, int year, int month, int day, String hour, String minute) {
                // The shared pick state is updated before the checks below, so even a rejected
                // time becomes the next starting point for both pickers.
                pickerType = Pickertype;
                RentDiaoModifyOrderActivity.this.year = year;
                RentDiaoModifyOrderActivity.this.month = month;
                RentDiaoModifyOrderActivity.this.day = day;
                RentDiaoModifyOrderActivity.this.hour = hour;
                RentDiaoModifyOrderActivity.this.minute = minute;
                // Month and day are joined as plain ints without zero padding; the string is then
                // passed through parseDate and formatDate with the request pattern before it is
                // stored or compared.
                String time = RentDiaoModifyOrderActivity.this.year + "-" + RentDiaoModifyOrderActivity.this.month + "-" + RentDiaoModifyOrderActivity.this.day + " " + RentDiaoModifyOrderActivity.this.hour + ":" + RentDiaoModifyOrderActivity.this.minute;
                try {
                    if (isStartTime) {

                        // The ordering check only runs when the other bound is set. A start is
                        // rejected when isBefore(endTime, picked) is true, which clears the start
                        // and shows a hint.
                        if (!TextUtils.isEmpty(endTime) && !TextUtils.equals(endTime, null)) {
                            boolean isSelected = DateUtils.isBefore(endTime, DateUtils.formatDate("yyyy-MM-dd HH:mm", DateUtils.parseDate(time)));
                            if (isSelected) {
                                startTime = "";
                                startTimeText = "";
                                startTimeView.setText(startTimeText);
                                //提示
                                ToastHelper.getInstance().showToast(RentDiaoModifyOrderActivity.this, getString(R.string.start_time_msg));
                            } else {
                                startTime = DateUtils.formatDate("yyyy-MM-dd HH:mm", DateUtils.parseDate(time));
                                startTimeText = DateUtils.toDisplayTime(time);
                                startTimeView.setText(startTimeText);
                            }
                        } else {
                            startTime = DateUtils.formatDate("yyyy-MM-dd HH:mm", DateUtils.parseDate(time));
                            startTimeText = DateUtils.toDisplayTime(time);
                            startTimeView.setText(startTimeText);
                        }

                    } else {

                        // For the end time the test is reversed: the pick is kept only when
                        // isBefore(startTime, picked) is true, otherwise the end is cleared and a
                        // hint is shown.
                        if (!TextUtils.isEmpty(startTime) && !TextUtils.equals(startTime, null)) {
                            boolean isSelected = DateUtils.isBefore(startTime, DateUtils.formatDate("yyyy-MM-dd HH:mm", DateUtils.parseDate(time)));
                            if (!isSelected) {
                                endTime = "";
                                endTimeText = "";
                                endTimeView.setText(endTimeText);
                                //提示
                                ToastHelper.getInstance().showToast(RentDiaoModifyOrderActivity.this, getString(R.string.end_time_msg));
                            } else {
                                endTime = DateUtils.formatDate("yyyy-MM-dd HH:mm", DateUtils.parseDate(time));
                                endTimeText = DateUtils.toDisplayTime(time);
                                endTimeView.setText(endTimeText);
                            }
                        } else {
                            endTime = DateUtils.formatDate("yyyy-MM-dd HH:mm", DateUtils.parseDate(time));
                            endTimeText = DateUtils.toDisplayTime(time);
                            endTimeView.setText(endTimeText);
                        }
                    }
                } catch (Exception e) {
                    // A parse or format failure is only logged, so the shown and stored times stay
                    // as they were before this pick.
                    e.printStackTrace();
                }
            }
        });
    }

    /***
     * 选择时间空间的设置
     *
     * @param timePickerDialog
     * @param rangeType
     */
    private void setPickerRange(DateTimePickerDialog timePickerDialog, String rangeType) {
        // Sets how far ahead of now the dialog allows picks: 1 means 30 minutes, 2 means 3 × 24 ×
        // 60 = 4320 minutes, and anything else, including null or empty, means none.
        if (!TextUtils.isEmpty(rangeType) && "1".equals(rangeType)) {
            timePickerDialog.advanceMinutes = 30;//提前30分钟
        } else if (!TextUtils.isEmpty(rangeType) && "2".equals(rangeType)) {
            timePickerDialog.advanceMinutes = 3 * 24 * 60;//提前3天
        } else {
            timePickerDialog.advanceMinutes = 0;//没提前
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The statics are cleared only when the screen is really finishing, so an instance rebuilt
        // after a configuration change can still read orderInfo and callback in onCreate.
        if (isFinishing() && callback != null) {
            callback = null;
        }
        if (isFinishing() && orderInfo != null) {
            orderInfo = null;
        }
    }
}
