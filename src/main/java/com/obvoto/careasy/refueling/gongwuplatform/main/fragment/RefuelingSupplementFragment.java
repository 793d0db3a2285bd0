/*
 * Collects a supplementary refueling record and hands it to a confirmation dialog as JSON. The
 * record covers driver, car, oil company and station, time, fees, pay way, oil card, oil type,
 * amount, odometer reading, note and photos. onCreate reads the launch arguments and stored user
 * info. onViewCreated binds the views, defaults the driver to the current user and starts a chain
 * of requests: loadOilData fills the driver, company, reason and oil-type lists and then calls
 * loadApplyCars, whose result may pick a car; that runs loadCarInfo, which may pick a card unit
 * and run loadOilCards. The selection fields are shared by the pickers, these request callbacks
 * and submitSupplement, and picking a new car clears the oil type, card unit, card and last
 * mileage; fee edits are debounced through a Handler to recompute the discount percentage.
 */
package com.obvoto.careasy.refueling.gongwuplatform.main.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.baselib.base.BaseFragment;
import com.obvoto.careasy.baselib.base.ui.button.BigButton;
import com.obvoto.careasy.baselib.base.ui.dialog.SingleItemSelectWheelView;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.imageselector.ImageSelector;
import com.obvoto.careasy.baselib.library.imageselector.bean.SingleImage;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.DateUtils;
import com.obvoto.careasy.baselib.library.utils.EditTextLimits;
import com.obvoto.careasy.baselib.library.utils.LogUtils;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.baselib.view.ContainsEmojiEditText;
import com.obvoto.careasy.baselib.view.NoScrollGridView;
import com.obvoto.careasy.R;
import com.obvoto.careasy.refueling.gongwuplatform.main.activity.DriverSelectorActivity;
import com.obvoto.careasy.refueling.gongwuplatform.main.bean.CarBaseBean;
import com.obvoto.careasy.refueling.gongwuplatform.main.bean.CardBean;
import com.obvoto.careasy.refueling.gongwuplatform.main.bean.NameDesBean;
import com.obvoto.careasy.refueling.gongwuplatform.main.bean.OilCardUnitBean;
import com.obvoto.careasy.refueling.gongwuplatform.main.bean.OrderBaseDTO;
import com.obvoto.careasy.refueling.gongwuplatform.main.bean.RefuelingApplyModel;
import com.obvoto.careasy.refueling.gongwuplatform.main.bean.RefuelingCarLastInfoModel;
import com.obvoto.careasy.refueling.gongwuplatform.main.bean.SelectDriverEvent;
import com.obvoto.careasy.refueling.gongwuplatform.main.bean.StationBean;
import com.obvoto.careasy.refueling.gongwuplatform.main.lookup.OilTypeStore;
import com.obvoto.careasy.refueling.gongwuplatform.main.lookup.StationFinder;
import com.obvoto.careasy.refueling.gongwuplatform.main.viewmodel.CardPickerViewModel;
import com.obvoto.careasy.refueling.gongwuplatform.main.viewmodel.CarPickerViewModel;
import com.obvoto.careasy.refueling.rentplatform.main.bean.DriverBaseBean;
import com.obvoto.careasy.refueling.rentplatform.main.bean.PayWayBean;
import com.obvoto.careasy.refueling.rentplatform.main.bean.SupplementData;
import com.obvoto.careasy.refueling.rentplatform.main.viewmodel.DriverSearchPopup;
import com.obvoto.careasy.refueling.rentplatform.timepicker.TimePickerDialog;

import org.greenrobot.eventbus.EventBus;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 加油补录 Fragment
 */
public class RefuelingSupplementFragment extends BaseFragment
        implements View.OnClickListener, CarPickerViewModel.CarSelectListener,
        CardPickerViewModel.CardSelectListener, DriverSearchPopup.DriverSelectListener {

    /**
     * Log tag used when submitSupplement logs the serialized record.
     */
    private static final String TAG = RefuelingSupplementFragment.class.getSimpleName();

    /**
     * Bundle keys read in onCreate; a caller must put its values under these keys in the Bundle
     * given to newInstance.
     */
    private static final String ARG_TIME = "time";
    private static final String ARG_OIL_FEE = "oil_fee";
    private static final String ARG_MILES = "miles";
    private static final String ARG_CAR_NO = "car_no";
    private static final String ARG_CAR_ID = "car_id";
    private static final String ARG_CAR_IMG = "car_img";
    private static final String ARG_FROM_TASK = "from_task";
    private static final String ARG_ORDER_CAR_ID = "order_car_id";

    /**
     * Raw argument values. argTime is converted from the "yyyy-MM-dd HH:mm:ss" pattern in
     * onViewCreated, so it is expected in that form.
     */
    private String argTime, argOilFee, argMiles, argCarNo, argCarId, argCarImg;
    private boolean fromTask; // 是否从任务详情过来
    /**
     * Starts equal to fromTask and is cleared after the first successful car-list load uses it, so
     * the car from the arguments is applied only once.
     */
    private boolean autoSelectCar; // 进入页面时自动选中车辆
    private String orderCarId; // 从任务详情过来时的 orderCarId

    private CardView infoCard;
    private TextView driverTv;
    private TextView carNoTv;
    private TextView companyTv;
    private EditText stationEdt;
    private ImageView stationImage;
    private NoScrollGridView picGridView;
    private CardView picCard;
    private ContainsEmojiEditText oilAddressEdt;
    private TextView timeTv;
    private TextView reasonTv;
    private ContainsEmojiEditText origFeeEdt;
    private ContainsEmojiEditText realFeeEdt;
    private TextView discountTv;
    private TextView payWayTv;
    private TextView oilCardTv;
    private TextView oilCardNoTv;
    private View oilCardView;
    private TextView oilCardUnitTv;
    private TextView oilCardUnitLabelTv;
    private View oilCardUnitDivider;
    private ContainsEmojiEditText oilAmountEdt;
    private TextView oilsTv;
    private TextView lastMilesTv;
    private ContainsEmojiEditText milesEdt;
    private ContainsEmojiEditText noteEdt;

    private NameDesBean selectedReason;
    private StationBean selectedStation;

    /**
     * Date parts last chosen in the time picker. All three still zero means nothing was picked
     * yet, and showTimePicker then opens on the current hour and minute instead.
     */
    private int selectedYear = 0;
    private int selectedMonth = 0;
    private int selectedDay = 0;
    private int selectedDayOffset = 0;
    /**
     * Captured once when the fragment is built and never advanced; it supplies the default oilTime
     * and the picker's first hour and minute.
     */
    private Calendar calendar = Calendar.getInstance();

    /**
     * Kept as the strings the picker returns and parsed with Integer.parseInt when the dialog is
     * reopened on the previous choice.
     */
    private String selectedHour = "0";
    private String selectedMinute = "0";
    private String placeholderTime = "0";
    /**
     * Refuel time as "yyyy-MM-dd HH:mm". It is shown in timeTv, sent to loadCarInfo so the server
     * answers for that moment, and copied into the submitted record.
     */
    private String oilTime;

    private BigButton submitButton;

    /**
     * Defaults to "NO" and is replaced by the "external_driver" extra returned from
     * DriverSelectorActivity; if that extra is absent it becomes null.
     */
    private String isExternalDriver = "NO";
    private DriverBaseBean selectedDriver;

    /**
     * Snapshot of the image selector taken in submitSupplement; it is reset to null when required
     * photos are missing.
     */
    private ArrayList<SingleImage> uploadedImages;
    private ImageSelector imageSelector;

    /**
     * Filled once in initViews with five pay ways. payWayIndex points into it, and index 0,
     * "OILCARD", is the default.
     */
    private List<PayWayBean> payWayList = new ArrayList<>();

    /**
     * Current pay way. Its pay type decides whether the oil card views are shown and whether a
     * card unit and card are required on submit.
     */
    PayWayBean payWay;
    private int payWayIndex = 0;
    /**
     * True only after discountRunnable has computed a percentage; every early exit of that
     * runnable resets it to false.
     */
    private boolean hasDiscount = false;

    /**
     * Card units for the selected car. loadCarInfo clears and refills this list, and the unit
     * wheel is rebuilt from it each time it opens.
     */
    private List<OilCardUnitBean> oilCardUnits = new ArrayList<>();
    private OilCardUnitBean selectedOilCardUnit;
    private CardBean selectedCard;

    private String belongSource;
    private String organName;
    private String areaId;
    private String organId;
    private String userId;
    private String applyUserRealName; // 申请人姓名
    private String applyUserPhone; // 申请人电话
    private boolean isDriver = false;

    private CarBaseBean selectedCar;

    private ImageView picNeedImage, mileNeedImage;

    /**
     * Expects the ARG_* keys in the bundle; every key is optional, and fromTask defaults to false.
     */
    public static RefuelingSupplementFragment newInstance(Bundle bundle) {
        RefuelingSupplementFragment fragment = new RefuelingSupplementFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments nothing is prefilled and the fragment behaves as a plain manual entry.
        if (getArguments() != null) {
            argTime = getArguments().getString(ARG_TIME);
            argOilFee = getArguments().getString(ARG_OIL_FEE);
            argMiles = getArguments().getString(ARG_MILES);
            argCarNo = getArguments().getString(ARG_CAR_NO);
            argCarId = getArguments().getString(ARG_CAR_ID);
            argCarImg = getArguments().getString(ARG_CAR_IMG);
            fromTask = getArguments().getBoolean(ARG_FROM_TASK, false);
            autoSelectCar = fromTask;
            orderCarId = getArguments().getString(ARG_ORDER_CAR_ID);
        }
        // Identity and organization values come from the "user_info_car" preferences; missing keys
        // become empty strings, and those strings are still sent as request parameters.
        SharedPreferences userCarInfo = CommonUtils.getSharedPreferences(getContext(), "user_info_car");
        organId = userCarInfo.getString("organid", "");
        belongSource = userCarInfo.getString("belongSource", "");
        areaId = userCarInfo.getString("areaId", "");
        organName = userCarInfo.getString("orgnaname", "");
        userId = userCarInfo.getString("userid", "");
        applyUserRealName = userCarInfo.getString("applyUserRealName", "");
        applyUserPhone = userCarInfo.getString("applyUserPhone", "");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.refueling_fuel_charging_supplement_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The local userId here is read from "applyUserId" and shadows the field loaded from
        // "userid" in onCreate; only the local one becomes the default driver's id.
        SharedPreferences userCarInfo = CommonUtils.getSharedPreferences(getActivity(), "user_info_car");
        String userId = userCarInfo.getString("applyUserId", "");
        String userName = userCarInfo.getString("username", "");
        String phone = userCarInfo.getString("applyUserPhone", "");
        String realName = userCarInfo.getString("applyUserRealName", "");
        isDriver = "YES".equals(userCarInfo.getString("isdriver", ""));
        // Joins the calendar fields without zero padding and sends them through DateUtils parse
        // and format with the "yyyy-MM-dd HH:mm" pattern to get the string shown in timeTv.
        oilTime = DateUtils.formatDate("yyyy-MM-dd HH:mm", DateUtils.parseDate(calendar.get(Calendar.YEAR) + "-"
                + (calendar.get(Calendar.MONTH) + 1) + "-"
                + calendar.get(Calendar.DAY_OF_MONTH) + " "
                + calendar.get(Calendar.HOUR_OF_DAY) + ":"
                + calendar.get(Calendar.MINUTE) + ":"
                + calendar.get(Calendar.SECOND), "yyyy-MM-dd HH:mm"));
        // Must run before anything below touches a view; it also sets the default pay way and the
        // oil card visibility.
        initViews(getView());

        // 司机选中本人
        selectedDriver = new DriverBaseBean();
        // The default driver is built from the stored applicant fields. loadOilData later loads
        // this user's cars through loadApplyCars.
        selectedDriver.setUserId(userId);
        selectedDriver.setPhone(phone);
        selectedDriver.setUserName(userName);
        selectedDriver.setRealName(realName);
        driverTv.setText(realName);

        // From a task the argument time replaces the current time. The car is built from only its
        // number, id and image, and loadApplyCars later passes it to onCarSelected because
        // autoSelectCar is true.
        if (fromTask) {
            // 从任务详情过来
            oilTime = DateUtils.convertDateFormat(argTime, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm");
            selectedCar = new CarBaseBean();
            selectedCar.setCarNo(argCarNo);
            selectedCar.setCarId(argCarId);
            selectedCar.setCarImg(argCarImg);

            // These values are set before setListeners attaches the fee watchers, so the prefilled
            // real fee does not schedule a discount computation.
            milesEdt.setText(argMiles);
            realFeeEdt.setText(argOilFee);
        }

        timeTv.setText(oilTime);
        setListeners();
        initImageSelector();
        // loadOilData starts the request chain. createCardPicker is given cardList while it is
        // still empty, and loadOilCards later refills that same list object in place.
        loadOilData();
        createCardPicker();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops any pending discountRunnable post so it cannot run against views that are being
        // torn down.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    private void initViews(View rootView) {
        driverTv = rootView.findViewById(R.id.show_driver_tv);
        carNoTv = rootView.findViewById(R.id.show_car_no_tv);
        companyTv = rootView.findViewById(R.id.show_company_tv);
        stationEdt = rootView.findViewById(R.id.show_station_tv);
        stationImage = rootView.findViewById(R.id.station_image);
        oilAddressEdt = rootView.findViewById(R.id.show_oil_address_tv);
        timeTv = rootView.findViewById(R.id.show_time_tv);
        reasonTv = rootView.findViewById(R.id.show_refueling_reason_tv);
        origFeeEdt = rootView.findViewById(R.id.show_orig_fee_edt);
        origFeeEdt.setFilters(EditTextLimits.decimalInputFilter(origFeeEdt, 5, 2));
        realFeeEdt = rootView.findViewById(R.id.show_real_fee_edt);
        realFeeEdt.setFilters(EditTextLimits.decimalInputFilter(realFeeEdt, 5, 2));
        discountTv = rootView.findViewById(R.id.show_discount_tv);
        payWayTv = rootView.findViewById(R.id.show_pay_way_tv);
        oilCardTv = rootView.findViewById(R.id.oil_card_tv);
        oilCardNoTv = rootView.findViewById(R.id.show_oil_card_tv);
        oilCardView = rootView.findViewById(R.id.oil_card_view);
        oilCardUnitTv = rootView.findViewById(R.id.show_oil_card_unit_tv);
        oilCardUnitLabelTv = rootView.findViewById(R.id.oil_card_unit_tv);
        oilCardUnitDivider = rootView.findViewById(R.id.oil_card_unit_divider);
        oilAmountEdt = rootView.findViewById(R.id.amount_oils_edt);
        oilAmountEdt.setFilters(EditTextLimits.decimalInputFilter(oilAmountEdt, 4, 2));
        oilsTv = rootView.findViewById(R.id.show_oils_tv);
        lastMilesTv = rootView.findViewById(R.id.last_miles_edt);
        milesEdt = rootView.findViewById(R.id.miles_edt);
        milesEdt.setFilters(EditTextLimits.decimalInputFilter(milesEdt, 7, 2));
        noteEdt = rootView.findViewById(R.id.note_edt);
        infoCard = rootView.findViewById(R.id.info_card);

        picGridView = rootView.findViewById(R.id.pic_grid_view);
        picCard = rootView.findViewById(R.id.pic_card);

        submitButton = rootView.findViewById(R.id.submit_btn);
        picNeedImage = rootView.findViewById(R.id.pic_need_image);
        mileNeedImage = rootView.findViewById(R.id.mile_need_image);
        // The photo-required marker shows when ApiUrls.selectedOrganId equals "YES";
        // submitSupplement uses the same check to make photos mandatory.
        if ("YES".equals(com.obvoto.careasy.refueling.api.ApiUrls.selectedOrganId)) {
            picNeedImage.setVisibility(View.VISIBLE);
        } else {
            picNeedImage.setVisibility(View.GONE);
        }
        // The mileage-required marker hides when ApiUrls.selectedCarNo equals "YES";
        // submitSupplement uses the same flag to skip the empty-miles check.
        if ("YES".equals(com.obvoto.careasy.refueling.api.ApiUrls.selectedCarNo)) {
            mileNeedImage.setVisibility(View.GONE);
        } else {
            mileNeedImage.setVisibility(View.VISIBLE);
        }

        // Order matters, because payWayIndex starts at 0 and so the first entry, "OILCARD", is the
        // default pay way.
        payWayList.add(new PayWayBean(getString(R.string.car_easy_refueling_way_card), "OILCARD"));
        payWayList.add(new PayWayBean(getString(R.string.car_easy_refueling_way_money), "CASH"));
        payWayList.add(new PayWayBean(getString(R.string.refueling_way_card), "BANKCARD"));
        payWayList.add(new PayWayBean(getString(R.string.refueling_way_alipay), "ALIPAY"));

        payWayList.add(new PayWayBean(getString(R.string.refueling_way_wx), "WECHAT"));
        // The oil card section starts visible. oilCardUnits is still empty at this point, so
        // setOilCardVisible picks no unit yet and loads no cards.
        payWay = payWayList.get(payWayIndex);
        setOilCardVisible(payWay.getPayType().equals("OILCARD"));
        payWayTv.setText(payWay.getName());

    }

    /**
     * Views not registered here, such as stationEdt and milesEdt, take typed input only.
     */
    private void setListeners() {
        driverTv.setOnClickListener(this);
        carNoTv.setOnClickListener(this);
        companyTv.setOnClickListener(this);
        stationImage.setOnClickListener(this);
        timeTv.setOnClickListener(this);
        reasonTv.setOnClickListener(this);
        oilCardUnitTv.setOnClickListener(this);
        oilCardNoTv.setOnClickListener(this);
        oilsTv.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        payWayTv.setOnClickListener(this);

        // Both fee fields share one debounced discountRunnable, so editing either one recomputes
        // the discount.
        origFeeEdt.addTextChangedListener(originalFeeWatcher);
        realFeeEdt.addTextChangedListener(realFeeWatcher);
        // Any change to the station text, whether typed or set by the station wheel or a company
        // change, clears the station address.
        stationEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                oilAddressEdt.setText("");
            }
        });
    }

    /**
     * Fetches the lists used by the driver, company, reason and oil-type pickers; the car list is
     * requested only after this succeeds.
     */
    private void loadOilData() {
        Map<String, String> params = new HashMap<>();
        // deploySign takes the current organ id in organ deploy mode or the current user id in the
        // other deploy mode; when no mode is set, CommonUtils.putDeploySign fills it. loadCarInfo,
        // loadOilCards and loadApplyCars repeat this block.
        if (CommonUtils.isDeployModeSet()) {
            if (CommonUtils.isOrganDeploy()) {
                params.put("deploySign", com.obvoto.careasy.baselib.config.ApiUrls.currentOrganId);
            } else {
                params.put("deploySign", com.obvoto.careasy.baselib.config.ApiUrls.currentUserId);
            }
        } else {
            CommonUtils.putDeploySign(params, "deploySign");
        }
        params.put("organId", organId);
        params.put("belongSource", belongSource);
        params.put("areaId", areaId);
        params.put("isNeedInterceptUrl", "YES");
        HttpRequestTask task = new HttpRequestTask(getActivity(), null);
        task.setLoadingMode(0);
        task.setCallback(new HttpRequestTask.RequestCallback() {
            @Override
            public void reqGetComplete(Map<String, Object> responseObj) {
                try {
                    // A non-"success" result shows the server message and stops. A missing result
                    // or model makes toString throw, which lands in the catch and shows
                    // data_exception.
                    if (!"success".equals(responseObj.get("result").toString())) {
                        String msg = responseObj.get("message").toString();
                        CommonUtils.showToast(getActivity(), msg);
                        return;
                    }
                    // Throwing on a null model sends this case to the same data_exception toast as
                    // a parse failure.
                    RefuelingApplyModel model = JsonUtils.fromJson(responseObj.get("model").toString(), RefuelingApplyModel.class);
                    if (model == null) {
                        throw new Exception("model null");
                    }
                    driverList = model.getDriverList();
                    oilCompanyList = model.getOilCompanyList();
                    reasonList = model.getBackEnum().getOilReasonList();
                    oilTypeList = model.getBackEnum().getOilTypeList();
                    // Publishes the oil types to the OilTypeStore singleton so other code can read
                    // them without this fragment.
                    OilTypeStore.getInstance().setOilTypes(oilTypeList);

                    // The car list is loaded only after this response succeeds, so a failure here
                    // leaves carList empty and the car picker shows no_data.
                    if (selectedDriver != null) {
                        loadApplyCars(selectedDriver.getUserId());
                    }
                } catch (Exception e) {
                    CommonUtils.showToast(getActivity(), R.string.data_exception);
                }
            }
        });

        task.execute(com.obvoto.careasy.refueling.api.ApiUrls.oilOrderToAddApplyUrl, params);
    }

    private List<CarBaseBean> carList = new ArrayList<>();
    private CarPickerViewModel carPicker;

    /**
     * Rebuilt on every successful loadApplyCars, so the popup always reflects the latest car list;
     * this fragment receives onCarSelected.
     */
    private void createCarPicker() {
        carPicker = new CarPickerViewModel(getActivity(), carNoTv, carNoTv, carList);
        carPicker.setCarSelectListener(this);
    }

    /**
     * Created once per view; filtering and refilling of its card list happen later in
     * showCardPopup and loadOilCards.
     */
    private void createCardPicker() {
        cardPicker = new CardPickerViewModel(getActivity(), oilCardNoTv, cardList);
        cardPicker.setCardSelectListener(this);
    }

    private void initImageSelector() {
        // Photos are picked into picGridView. submitSupplement checks isUploading and reads the
        // selected images from this selector.
        imageSelector = ImageSelector.create(getActivity(), picGridView, 5, R.drawable.car_easy_apply_uploadpic_big);
    }

    /**
     * A non-empty carList implies that createCarPicker has already run, because both happen in the
     * same loadApplyCars callback; this is what keeps carPicker non-null here.
     */
    private void showCarPicker() {
        if (carList != null && carList.size() > 0) {
            carPicker.showPopup();
        } else {
            CommonUtils.showToast(getActivity(), R.string.no_data);
        }
    }

    private List<NameDesBean> oilCompanyList;
    private SingleItemSelectWheelView<NameDesBean> companyWheel;
    private int companyIndex;
    private NameDesBean selectedCompany;

    /**
     * The wheel is built on the first call and reused, so its items are the oilCompanyList held
     * when it was built.
     */
    private void showOilCompanyWheel() {
        if (oilCompanyList != null && oilCompanyList.size() > 0) {
            if (companyWheel == null) {
                companyWheel = new SingleItemSelectWheelView<>(getActivity());
                companyWheel.setTitle(getActivity().getString(R.string.oil_company));
                companyWheel.setItems(oilCompanyList);
                companyWheel.setSelectedIndex(companyIndex);
                companyWheel.setLabelFormatter(new SingleItemSelectWheelView.ItemLabelFormatter<NameDesBean>() {
                    @Override
                    public String format(NameDesBean item) {
                        return item.getDesc();
                    }
                });
                companyWheel.setOnSelectListener(new SingleItemSelectWheelView.ItemSelectListener<NameDesBean>() {
                    @Override
                    public void onSelect(NameDesBean item) {
                        // companyIndex takes the value returned by init(); it reaches the wheel
                        // only through setSelectedIndex when the wheel is built.
                        companyIndex = companyWheel.init();
                        // A new company invalidates the old station, so the station index resets
                        // to 0 and the station list is reloaded for this company.
                        stationIndex = 0;
                        selectedCompany = item;
                        companyTv.setText(selectedCompany.getDesc());
                        // 清空加油站
                        selectedStation = null;
                        // Clearing the text also fires the station watcher, which clears the
                        // address field.
                        stationEdt.setText("");
                        // 加载加油站
                        loadStations();
                    }
                });
                companyWheel.setAnimationMode(1);
            }

            companyWheel.show();

        } else {
            CommonUtils.showToast(getActivity(), R.string.no_data);
        }
    }

    private List<StationBean> stationList;

    /**
     * Requests the stations of selectedCompany; callers must have set it, since its name is read
     * without a null check.
     */
    private void loadStations() {
        Map<String, String> param = new HashMap<>();
        param.put("companyKey", selectedCompany.getName());
        param.put("organId", organId);
        param.put("isNeedInterceptUrl", "YES");
        HttpRequestTask httpRequestTask = new HttpRequestTask(this.getActivity(), null);
        httpRequestTask.setLoadingMode(0);
        httpRequestTask.setCallback(new HttpRequestTask.RequestCallback() {
            @Override
            public void reqGetComplete(Map<String, Object> responseObj) {
                try {
                    if (!"success".equals(responseObj.get("result").toString())) {
                        String msg = responseObj.get("message").toString();
                        CommonUtils.showToast(getActivity(), msg);
                        return;
                    }
                    Map modelTemp = JsonUtils.parseToMap(responseObj.get("model").toString());
                    // The station list arrives as a JSON string inside the model map and is parsed
                    // a second time with a TypeToken.
                    String oilStationListStr = (String) modelTemp.get("oilStationList");
                    TypeToken typeToken = new TypeToken<List<StationBean>>() {
                    };
                    stationList = (List) JsonUtils.fromJson(oilStationListStr, typeToken);
                } catch (Exception e) {
                    // Any parse failure leaves stationList null, so showStationWheel then shows
                    // no_data.
                    stationList = null;
                }
            }
        });

        httpRequestTask.execute(com.obvoto.careasy.refueling.api.ApiUrls.oilOrderFindOilStationInfoUrl, param);
    }

    private List<NameDesBean> oilTypeList;
    private SingleItemSelectWheelView<NameDesBean> oilTypeWheel;
    private int oilTypeIndex;
    private NameDesBean selectedOilType;

    private SingleItemSelectWheelView<StationBean> stationWheel;
    private int stationIndex;

    /**
     * Unlike the company wheel, this one is rebuilt on each call so it shows the current
     * stationList.
     */
    private void showStationWheel() {
        if (selectedCompany == null) {
            CommonUtils.showToast(getActivity(), getString(R.string.car_easy_refueling_apply_company_first));
        } else {
            if (stationList != null && stationList.size() > 0) {
                stationWheel = new SingleItemSelectWheelView<>(getActivity());
                stationWheel.setTitle(getActivity().getString(R.string.car_easy_refueling_apply_station));
                stationWheel.setItems(stationList);
                stationWheel.setSelectedIndex(stationIndex);
                stationWheel.setLabelFormatter(new SingleItemSelectWheelView.ItemLabelFormatter<StationBean>() {
                    @Override
                    public String format(StationBean item) {
                        return item.getOilOrganName();
                    }
                });
                stationWheel.setOnSelectListener(new SingleItemSelectWheelView.ItemSelectListener<StationBean>() {
                    @Override
                    public void onSelect(StationBean item) {
                        selectedStation = item;
                        // The name is set before the address because setting the name fires the
                        // watcher that clears the address; the reverse order would wipe the
                        // address just filled in.
                        stationEdt.setText(selectedStation.getOilOrganName());
                        oilAddressEdt.setText(selectedStation.getOilOrganAddress());
                        stationIndex = stationWheel.init();
                    }
                });
                stationWheel.setAnimationMode(1);
                stationWheel.show();
            } else {
                CommonUtils.showToast(getActivity(), R.string.no_data);
            }
        }

    }

    /**
     * Opens on the previous choice when one exists; otherwise it opens on the current hour and
     * minute from calendar.
     */
    private void showTimePicker() {
        TimePickerDialog dialog = new TimePickerDialog(getActivity(), getString(R.string.oil_time));
        if (selectedYear == 0 && selectedMonth == 0 && selectedDay == 0) {
            dialog.setCurrentTime(calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
        } else {
            dialog.setSelectedTime(selectedDayOffset, selectedYear, selectedMonth, selectedDay, Integer.parseInt(selectedHour), Integer.parseInt(selectedMinute));
        }
        dialog.setPosition(1);
        dialog.show();
        dialog.setCallback(new TimePickerDialog.OnDateTimeSelectedListener() {
            @Override
            public void onDateTimeSelected(int dayOffset, int year, int month, int day, String hour, String minute) {
                selectedDayOffset = dayOffset;
                selectedYear = year;
                selectedMonth = month;
                selectedDay = day;
                selectedHour = hour;
                selectedMinute = minute;
                // The picked parts are joined without padding and normalized through DateUtils to
                // "yyyy-MM-dd HH:mm", matching the format used at startup.
                oilTime = selectedYear + "-" + selectedMonth + "-" + selectedDay + " " + selectedHour + ":" + selectedMinute;
                oilTime = DateUtils.formatDate("yyyy-MM-dd HH:mm", DateUtils.parseDate(oilTime, "yyyy-MM-dd HH:mm"));
                timeTv.setText(oilTime);

                // The last mileage depends on the refuel time, so it is cleared and reloaded.
                // keepSelection true keeps the current card unit and card.
                lastMiles = "";
                lastMilesTv.setText("");
                if (selectedCar != null) {
                    loadCarInfo(selectedCar.getCarId(), true);
                }
            }
        });
    }

    private List<NameDesBean> reasonList;
    private SingleItemSelectWheelView<NameDesBean> reasonWheel;
    private int reasonIndex;

    /**
     * The reason wheel is built once and reused; a reason is optional, since submitSupplement
     * sends it only when one was picked.
     */
    private void showReasonWheel() {
        if (reasonList != null && reasonList.size() > 0) {
            if (reasonWheel == null) {
                reasonWheel = new SingleItemSelectWheelView<>(getActivity());
                reasonWheel.setTitle(getActivity().getString(R.string.car_easy_refueling_apply_reason));
                reasonWheel.setItems(reasonList);
                reasonWheel.setSelectedIndex(reasonIndex);
                reasonWheel.setLabelFormatter(new SingleItemSelectWheelView.ItemLabelFormatter<NameDesBean>() {
                    @Override
                    public String format(NameDesBean item) {
                        return item.getDesc();
                    }
                });
                reasonWheel.setOnSelectListener(new SingleItemSelectWheelView.ItemSelectListener<NameDesBean>() {
                    @Override
                    public void onSelect(NameDesBean item) {
                        selectedReason = item;
                        reasonTv.setText(selectedReason.getDesc());
                        reasonIndex = reasonWheel.init();
                    }
                });
                reasonWheel.setAnimationMode(1);
            }

            reasonWheel.show();
        } else {
            CommonUtils.showToast(getActivity(), R.string.no_data);
        }

    }

    /**
     * Built once and reused; a choice made here can be replaced or cleared later by loadCarInfo
     * when the server reports the car's oil type.
     */
    private void showOilTypeWheel() {
        if (oilTypeList != null && oilTypeList.size() > 0) {
            if (oilTypeWheel == null) {
                oilTypeWheel = new SingleItemSelectWheelView<>(getActivity());
                oilTypeWheel.setTitle(getActivity().getString(R.string.oil_style_oils));
                oilTypeWheel.setItems(oilTypeList);
                oilTypeWheel.setSelectedIndex(oilTypeIndex);
                oilTypeWheel.setLabelFormatter(new SingleItemSelectWheelView.ItemLabelFormatter<NameDesBean>() {
                    @Override
                    public String format(NameDesBean item) {
                        return item.getDesc();
                    }
                });
                oilTypeWheel.setOnSelectListener(new SingleItemSelectWheelView.ItemSelectListener<NameDesBean>() {
                    @Override
                    public void onSelect(NameDesBean item) {
                        selectedOilType = item;
                        oilsTv.setText(selectedOilType.getDesc());
                        oilTypeIndex = oilTypeWheel.init();
                    }
                });
                oilTypeWheel.setAnimationMode(1);
            }

            oilTypeWheel.show();
        } else {
            CommonUtils.showToast(getActivity(), R.string.no_data);
        }
    }

    private List<CardBean> cardList = new ArrayList<>();

    private CardPickerViewModel cardPicker;

    private List<DriverBaseBean> driverList;

    /**
     * Request code 123 is matched in onActivityResult. The driver list goes to the selector as a
     * sticky EventBus event, so it is still delivered if the activity registers after this post.
     */
    private void openDriverSelector() {
        Intent intent = new Intent(getActivity(), DriverSelectorActivity.class);
        SelectDriverEvent event = new SelectDriverEvent();
        event.setDriverList(driverList);
        startActivityForResult(intent, 123);
        EventBus.getDefault().postSticky(event);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On RESULT_OK the "driver" extra is JSON parsed with Gson. A parsed driver reloads that
        // driver's cars, while a null result only clears the shown name and keeps the old car
        // list.
        if (requestCode == 123 && resultCode == Activity.RESULT_OK) {
            String driverStr = data.getStringExtra("driver");
            isExternalDriver = data.getStringExtra("external_driver");
            selectedDriver = new Gson().fromJson(driverStr, DriverBaseBean.class);
            if (selectedDriver != null) {
                driverTv.setText(selectedDriver.getRealName());
                loadApplyCars(selectedDriver.getUserId());
            } else {
                driverTv.setText("");
            }
        }
    }

    /**
     * Needs both a car and a card unit. After the popup opens, the cards are filtered by the
     * selected car's id.
     */
    private void showCardPopup() {
        if (selectedCar == null) {
            CommonUtils.showToast(getActivity(), R.string.refueling_select_car_first);
        } else if (selectedOilCardUnit == null) {
            CommonUtils.showToast(getActivity(), R.string.refueling_oil_card_unit_hint);
        } else {
            cardPicker.showPopup();
            cardPicker.filterByOilType(selectedCar.getCarId());
        }
    }

    private SingleItemSelectWheelView<OilCardUnitBean> oilCardUnitWheel;
    private int oilCardUnitIndex;

    /**
     * Rebuilt on each call from oilCardUnits, which loadCarInfo refills per car, so the wheel
     * never shows units from a previous car.
     */
    private void showOilCardUnitWheel() {
        if (selectedCar == null) {
            CommonUtils.showToast(getActivity(), R.string.refueling_select_car_first);
        } else {
            if (oilCardUnits != null && oilCardUnits.size() > 0) {
                oilCardUnitWheel = new SingleItemSelectWheelView<>(getActivity());
                oilCardUnitWheel.setTitle(getActivity().getString(R.string.refueling_card_unit));
                oilCardUnitWheel.setItems(oilCardUnits);
                oilCardUnitWheel.setSelectedIndex(oilCardUnitIndex);
                oilCardUnitWheel.setLabelFormatter(new SingleItemSelectWheelView.ItemLabelFormatter<OilCardUnitBean>() {
                    @Override
                    public String format(OilCardUnitBean item) {
                        return item.getOrganName();
                    }
                });
                oilCardUnitWheel.setOnSelectListener(new SingleItemSelectWheelView.ItemSelectListener<OilCardUnitBean>() {
                    @Override
                    public void onSelect(OilCardUnitBean item) {
                        oilCardUnitIndex = oilCardUnitWheel.init();
                        selectedOilCardUnit = item;
                        oilCardUnitTv.setText(selectedOilCardUnit.getOrganName());
                        // 加载油卡列表, 如果该列表不为空且第一张油卡已绑定车辆，则自动选中它.
                        if (selectedCar != null) {
                            // keepSelection false lets loadOilCards pick this unit's first card
                            // automatically when that card is bound to a car.
                            loadOilCards(selectedCar.getCarId(), selectedOilCardUnit.getOrganId(), false);
                        }
                    }
                });
                oilCardUnitWheel.setAnimationMode(1);
                oilCardUnitWheel.show();
            } else {
                CommonUtils.showToast(getActivity(), R.string.no_data);
            }
        }

    }

    /**
     * Dispatches clicks by view id; each id maps to the picker or action for that field.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.show_car_no_tv) {
            showCarPicker();
        } else if (id == R.id.show_company_tv) {
            // 选择加油公司
            showOilCompanyWheel();
        } else if (id == R.id.station_image) {
            // 选择加油站
            showStationWheel();
        } else if (id == R.id.show_time_tv) {
            // 选择加油时间
            showTimePicker();
        } else if (id == R.id.show_refueling_reason_tv) {
            // 选择申请原因
            showReasonWheel();
        } else if (id == R.id.oils_tv) {
            // 选择油品种类
            showOilTypeWheel();
        } else if (id == R.id.submit_btn) {
            // 提交加油补录
            submitSupplement();
        } else if (id == R.id.show_driver_tv) {
            openDriverSelector();
        } else if (id == R.id.show_oil_card_tv) {
            showCardPopup();
        } else if (id == R.id.show_oils_tv) {
            showOilTypeWheel();
        } else if (id == R.id.show_oil_card_unit_tv) {
            showOilCardUnitWheel();
        } else if (id == R.id.show_pay_way_tv) {
            showPayWayWheel();
        }
    }

    @Override
    public void onDriverSelected(DriverBaseBean selectedDriver) {
        this.selectedDriver = selectedDriver;
        if (this.selectedDriver != null) {
            driverTv.setText(this.selectedDriver.getRealName());
        } else {
            driverTv.setText("");
        }
    }

    @Override
    public void onCarSelected(CarBaseBean car) {
        this.selectedCar = car;
        selectedOilType = null;
        oilsTv.setText("");
        selectedOilCardUnit = null;
        oilCardUnitTv.setText("");
        oilCardUnitIndex = 0;
        selectedCard = null;
        oilCardNoTv.setText("");
        lastMiles = "";
        lastMilesTv.setText("");
        if (this.selectedCar != null) {
            carNoTv.setText(selectedCar.getCarNo());
            // keepSelection false, so loadCarInfo may pick the first card unit and then the first
            // bound card.
            loadCarInfo(selectedCar.getCarId(), false);
        }
    }

    /**
     * Shows or hides the six oil card views together. Showing picks the first loaded unit and
     * reloads its cards; hiding clears the unit and card so a non-card pay way submits neither.
     */
    private void setOilCardVisible(boolean visible) {
        if (visible) {
            oilCardTv.setVisibility(View.VISIBLE);
            oilCardView.setVisibility(View.VISIBLE);
            oilCardNoTv.setVisibility(View.VISIBLE);
            oilCardUnitLabelTv.setVisibility(View.VISIBLE);
            oilCardUnitTv.setVisibility(View.VISIBLE);
            oilCardUnitDivider.setVisibility(View.VISIBLE);
            if (!oilCardUnits.isEmpty()) {
                this.selectedOilCardUnit = oilCardUnits.get(0);
                oilCardUnitTv.setText(selectedOilCardUnit.getOrganName());
                // 加载油卡列表, 如果该列表不为空且第一张油卡已绑定车辆，则自动选中它.
                if (selectedCar != null && selectedOilCardUnit != null) {
                    loadOilCards(selectedCar.getCarId(), selectedOilCardUnit.getOrganId(), false);
                }
            }
        } else {
            oilCardTv.setVisibility(View.GONE);
            oilCardView.setVisibility(View.GONE);
            oilCardNoTv.setVisibility(View.GONE);
            oilCardUnitLabelTv.setVisibility(View.GONE);
            oilCardUnitTv.setVisibility(View.GONE);
            oilCardUnitDivider.setVisibility(View.GONE);
            selectedOilCardUnit = null;
            oilCardUnitTv.setText("");
            selectedCard = null;
            oilCardNoTv.setText("");
        }
    }

    /**
     * Previous odometer reading from loadCarInfo, or "" when unknown. checkMiles compares the
     * entered miles against it, and it is sent as preWatch.
     */
    private String lastMiles;

    /**
     * keepSelection true keeps the current card unit and card; false lets the reply pick the first
     * unit when none is set.
     */
    private void loadCarInfo(String carId, final boolean keepSelection) {
        Map<String, String> params = new HashMap<>();
        params.put("carId", carId);
        params.put("oilTime", oilTime);
        params.put("organId", organId);
        if (CommonUtils.isDeployModeSet()) {
            if (CommonUtils.isOrganDeploy()) {
                params.put("deploySign", com.obvoto.careasy.baselib.config.ApiUrls.currentOrganId);
            } else {
                params.put("deploySign", com.obvoto.careasy.baselib.config.ApiUrls.currentUserId);
            }
        } else {
            CommonUtils.putDeploySign(params, "deploySign");
        }
        params.put("isNeedInterceptUrl", "YES");
        HttpRequestTask task = new HttpRequestTask(getActivity(), null);
        task.setLoadingMode(0);
        task.setCallback(new HttpRequestTask.RequestCallback() {
            @Override
            public void reqGetComplete(Map<String, Object> responseObj) {
                try {
                    if (!"success".equals(responseObj.get("result").toString())) {
                        String msg = responseObj.get("message").toString();
                        CommonUtils.showToast(getActivity(), msg);
                        return;
                    }
                    RefuelingCarLastInfoModel model = JsonUtils.fromJson(responseObj.get("model").toString(), RefuelingCarLastInfoModel.class);
                    if (model == null) {
                        CommonUtils.showToast(getActivity(), getString(R.string.data_exception));
                        return;
                    }

                    if (model.getOrderBaseDTO() != null) {
                        OrderBaseDTO orderBaseDTO = model.getOrderBaseDTO();
                        // A reported oil type description first clears the current oil type; it is
                        // restored below only when the server also sends the type code.
                        if (!JsonUtils.isNullOrEmpty(orderBaseDTO.getOilTypeDesc())) {
                            selectedOilType = null;
                            oilsTv.setText("");
                        }
                        if (orderBaseDTO.getOrderCarDTO() != null) {
                            // The server may send the literal text "null", which is treated as no
                            // previous reading.
                            lastMiles = orderBaseDTO.getOrderCarDTO().getMile();
                            if (TextUtils.isEmpty(lastMiles) || "null".equals(lastMiles)) {
                                lastMiles = "";
                            }
                            lastMilesTv.setText(StringDisplayUtil.nullToEmpty(lastMiles));
                            // Re-validates any miles already entered against the new last reading
                            // and shows the hint toast if they are not higher.
                            checkMiles();
                        }

                        String oilType = orderBaseDTO.getOilType();
                        String oilTypeDesc = orderBaseDTO.getOilTypeDesc();
                        if ((!TextUtils.isEmpty(oilTypeDesc) && !"null".equals(oilTypeDesc))
                                && (!TextUtils.isEmpty(oilType) && !"null".equals(oilType))) {
                            selectedOilType = new NameDesBean();
                            selectedOilType.setDesc(oilTypeDesc);
                            selectedOilType.setName(oilType);
                            oilsTv.setText(oilTypeDesc);
                        }
                    }

                    List<OilCardUnitBean> oilCardT = model.getOilCardList();
                    // An empty or missing unit list leaves no units to pick from.
                    oilCardUnits.clear();
                    if (oilCardT != null && !oilCardT.isEmpty()) {
                        oilCardUnits.addAll(oilCardT);
                        // The first unit is picked only when none is selected and selections are
                        // not being kept. After onCarSelected the unit is null, so the first one
                        // is taken; after a time change the current unit stays.
                        if (selectedOilCardUnit == null && keepSelection == false) {
                            selectedOilCardUnit = oilCardUnits.get(0);
                            oilCardUnitTv.setText(selectedOilCardUnit.getOrganName());
                        }

                        // 加载油卡列表, 如果该列表不为空且第一张油卡已绑定车辆，则自动选中它.
                        if (selectedCar != null && selectedOilCardUnit != null) {
                            loadOilCards(selectedCar.getCarId(), selectedOilCardUnit.getOrganId(), keepSelection);
                        }
                    }
                } catch (Exception e) {
                    CommonUtils.showToast(getActivity(), getString(R.string.data_exception));
                }
            }
        });

        task.execute(com.obvoto.careasy.refueling.api.ApiUrls.oilOrderFindCarOilInfoUrl, params);
    }

    /**
     * Checks run in order and the first failure shows its toast and returns. Station text, reason,
     * original fee, note and photos, unless photos are flagged required, may stay empty.
     */
    private void submitSupplement() {
        if (selectedDriver == null) {
            CommonUtils.showToast(getActivity(), getString(R.string.selectdriver));
            return;
        }

        if (selectedCar == null) {
            CommonUtils.showToast(getActivity(), getString(R.string.selectcarno));
            return;
        }

        if (TextUtils.isEmpty(oilTime)) {
            CommonUtils.showToast(getActivity(), getString(R.string.oil_no_time));
            return;
        }

        if (selectedCompany == null) {
            CommonUtils.showToast(getActivity(), getString(R.string.car_easy_refueling_execute_choose_company));
            return;
        }

        String station = stationEdt.getText().toString().trim();

        if (selectedOilType == null) {
            CommonUtils.showToast(getActivity(), getString(R.string.oil_no_oils));
            return;
        }

        String amount = oilAmountEdt.getText().toString().trim();
        if (TextUtils.isEmpty(amount)) {
            CommonUtils.showToast(getActivity(), getString(R.string.edit_oil_amount_oils));
            return;
        }

        String miles = milesEdt.getText().toString().trim();
        if (!"YES".equals(com.obvoto.careasy.refueling.api.ApiUrls.selectedCarNo)) {
            if (TextUtils.isEmpty(miles)) {
                CommonUtils.showToast(getActivity(), getString(R.string.edit_oil_stopwatch));
                return;
            }
        }

        // checkMiles returns true when the entered miles do not exceed the last reading. For
        // example, a last reading of "12000" and an entry of "11999.5" stop the submit.
        if (checkMiles()) {
            return;
        }

        String realFee = realFeeEdt.getText().toString().trim();
        if (TextUtils.isEmpty(realFee)) {
            CommonUtils.showToast(getActivity(), getString(R.string.refueling_real_fee_hint));
            return;
        }

        // With the oil card pay way both a card unit and a card must be chosen; other pay ways
        // skip both checks.
        if (payWay != null) {
            if ("OILCARD".equals(payWay.getPayType())) {
                if (selectedOilCardUnit == null) {
                    CommonUtils.showToast(getActivity(), getString(R.string.refueling_oil_card_unit_hint));
                    return;
                }
            }
        }

        if (payWay != null) {
            if ("OILCARD".equals(payWay.getPayType())) {
                if (selectedCard == null) {
                    CommonUtils.showToast(getActivity(), getString(R.string.refueling_oil_card_hint));
                    return;
                }
            }
        }

        boolean imageRequired =
                "YES".equals(com.obvoto.careasy.refueling.api.ApiUrls.selectedOrganId) ? true : false;

        // Submitting while photos are still uploading is refused, so every image in the snapshot
        // has its uploaded path.
        if (imageSelector.isUploading()) {
            CommonUtils.showToast(getActivity(), getString(R.string.upload_not_finished));
            return;
        }

        uploadedImages = imageSelector.getSelectedImages();
        if (imageRequired && uploadedImages.isEmpty()) {
            CommonUtils.showToast(getActivity(), getString(R.string.upload_oil_stopwatch));
            uploadedImages = null;
            return;
        }

        SupplementData data = new SupplementData();
        data.setDriverId(selectedDriver.getUserId());
        data.setDriverName(selectedDriver.getRealName());
        data.setDriverPhone(selectedDriver.getPhone());
        data.setIsExternalDriver(isExternalDriver);
        data.setCarNo(selectedCar.getCarNo());
        data.setCarId(selectedCar.getCarId());
        data.setCarDeptId(selectedCar.getCarDeptId());
        data.setCarDeptName(selectedCar.getCarDeptName());
        data.setCarImg(selectedCar.getCarImg());
        data.setBrand(selectedCar.getBrand());
        data.setModel(selectedCar.getModel());
        data.setColor(selectedCar.getColor());
        data.setCarframeNo(selectedCar.getCarframeNo());
        data.setMadaNo(selectedCar.getMadaNo());
        data.setBuyTime(selectedCar.getBuyTime());
        data.setGasUnit(selectedCar.getGasUnit());
        data.setCarTypeName(selectedCar.getCarTypeName());
        data.setOilCompany(selectedCompany.getName());
        data.setOilCompanyDesc(selectedCompany.getDesc());

        // StationFinder matches the station text against stationList. A match supplies both the
        // station id and name; free text that matches nothing is sent as a name only, with no
        // station id.
        StationBean station1 = StationFinder.findStation(station, stationList);
        if (station1 != null) {
            selectedStation = station1;
            data.setOilOrganId(selectedStation.getOilOrganId());
            data.setOilOrganName(selectedStation.getOilOrganName());
        } else {
            data.setOilOrganName(station);
        }

        data.setStationAddress(oilAddressEdt.getText().toString().trim());
        data.setOilTime(oilTime);
        if (selectedReason != null) {
            data.setApplyReason(selectedReason.getName());
            data.setApplyReasonStr(selectedReason.getDesc());
        }
        data.setOriginOilFee(origFeeEdt.getText().toString().trim());
        data.setOilFee(realFee);
        data.setHasDiscount(hasDiscount);
        // The discount is sent as the text shown, which is "" when discountRunnable found no valid
        // discount.
        data.setDiscount(discountTv.getText().toString().trim());
        // payWay is set in initViews and only ever replaced by a non-null wheel item, so it is not
        // null here.
        data.setTradeType(payWay.getPayType());
        data.setPayTypeStr(payWay.getName());
        // Unit and card fields are included only when set; setOilCardVisible(false) has already
        // cleared them for non-card pay ways.
        if (selectedOilCardUnit != null) {
            data.setCardUnit(selectedOilCardUnit.getOrganName());
            data.setCardUnitId(selectedOilCardUnit.getOrganId());
        }
        if (selectedCard != null) {
            data.setCardNo(selectedCard.getCardNo());
            data.setOilCardId(selectedCard.getOilCardId());
        }
        data.setOilNum(oilAmountEdt.getText().toString().trim());
        data.setOilType(selectedOilType.getName());
        data.setOilTypeStr(selectedOilType.getDesc());
        data.setMiles(milesEdt.getText().toString().trim());
        data.setNote(noteEdt.getText().toString().trim());

        if (uploadedImages != null && !uploadedImages.isEmpty()) {
            List<String> uploadImageList = new ArrayList<>();
            for (SingleImage ui : uploadedImages) {
                uploadImageList.add(ui.getUploadedPath());
            }
            data.setUploadImageList(uploadImageList);
        }

        // preWatch is added only when a last reading was loaded for this car and time.
        if (!TextUtils.isEmpty(lastMiles)) {
            data.setPreWatch(lastMiles);
        }

        // fromTask marks the record as finishing a task, and orderCarId from the arguments is sent
        // with it; outside the task flow it is null.
        data.setIsFinishTaskFlag(fromTask ? "YES" : "NO");
        data.setOrderCarId(orderCarId);

        // Nothing is sent to the server here. The whole record is serialized and handed to
        // RefuelingSupplementConfirmDialog as a JSON string.
        String dataStr = new Gson().toJson(data);
        LogUtils.logLongInfo(TAG, "***** Save SupplementDataBean ***** " + dataStr);

        RefuelingSupplementConfirmDialog dialog = RefuelingSupplementConfirmDialog.newInstance(dataStr);
        dialog.show(getFragmentManager(), "confirm_dialog");
    }

    @Override
    public void onCardSelected(CardBean card) {
        this.selectedCard = card;
        if (selectedCard != null) {
            if (selectedCard.isBindCard()) {
                oilCardNoTv.setText(selectedCard.getCardNo());
            } else {
                oilCardNoTv.setText(selectedCard.getCardNo());
            }
        } else {
            oilCardNoTv.setText("");
        }
    }

    /**
     * Returns true only when the last reading and the entered miles are both present, both parse
     * as BigDecimal, and the entry is not greater; for example, last "500" and entry "500" compare
     * equal and block. A parse failure returns false, so it does not block.
     */
    private boolean checkMiles() {
        if (milesEdt == null) {
            return false;
        }
        if (TextUtils.isEmpty(lastMiles) || TextUtils.isEmpty(milesEdt.getText())) {
            return false;
        }

        String miles = milesEdt.getText().toString();
        try {
            BigDecimal bigMiles = new BigDecimal(miles);
            BigDecimal lastMilesD = new BigDecimal(lastMiles);
            if (bigMiles.compareTo(lastMilesD) <= 0) {
                CommonUtils.showToast(getActivity(), R.string.refueling_compile_miles_hint);
                return true;

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Debounce: each edit cancels any pending discountRunnable and posts it again 500 ms later, so
     * the discount is computed once typing pauses.
     */
    private TextWatcher originalFeeWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (origFeeEdt != null && discountRunnable != null) {
                handler.removeCallbacks(discountRunnable);
                handler.postDelayed(discountRunnable, 500);
            }
        }
    };

    private TextWatcher realFeeWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (realFeeEdt != null && discountRunnable != null) {
                handler.removeCallbacks(discountRunnable);
                handler.postDelayed(discountRunnable, 500);
            }
        }
    };

    /**
     * Created with the fragment and bound to the looper of the constructing thread; both fee
     * watchers post to it and onDestroyView clears it.
     */
    private Handler handler = new Handler();

    /**
     * Discount as a percentage of the original fee. For example, original 200 and real 180 give
     * 180/200 = 0.9000 at four places half-up, times 100 = 90.0000, and setScale 2 = 90.00.
     */
    private Runnable discountRunnable = new Runnable() {
        @Override
        public void run() {
            if (origFeeEdt != null && realFeeEdt != null) {
                String originalFee = origFeeEdt.getText().toString().trim();
                String realFee = realFeeEdt.getText().toString().trim();
                if (TextUtils.isEmpty(originalFee)) {
                    discountTv.setText("");
                    hasDiscount = false;
                    return;
                }
                if (TextUtils.isEmpty(realFee)) {
                    discountTv.setText("");
                    hasDiscount = false;
                    return;
                }
                BigDecimal bigOriginal = new BigDecimal(originalFee);
                BigDecimal bigReal = new BigDecimal(realFee);
                // compareTo returning 1 means the real fee is above the original, so there is no
                // discount; equal fees go on to show 100.00.
                if (bigReal.compareTo(bigOriginal) == 1) {
                    discountTv.setText("");
                    hasDiscount = false;
                    return;
                }
                // 原价为 0 时无法计算折扣
                if (bigOriginal.signum() == 0) {
                    discountTv.setText("");
                    hasDiscount = false;
                    return;
                }
                // Four decimal places before scaling keep two decimals after multiplying by 100.
                // For example, 1/3 gives 0.3333, which becomes 33.33.
                BigDecimal result = bigReal.divide(bigOriginal, 4, BigDecimal.ROUND_HALF_UP);
                result = result.multiply(new BigDecimal(100));
                result = result.setScale(2, BigDecimal.ROUND_HALF_UP);

                hasDiscount = true;
                discountTv.setText(result.toString());
            }
        }
    };

    /**
     * Loads the cards of one card unit for the car. cardList is cleared and refilled in place, and
     * it is the list object handed to CardPickerViewModel.
     */
    private void loadOilCards(String carId,
                              String belongOrganId,
                              final boolean keepSelection) {
        Map<String, String> params = new HashMap<>();
        if (CommonUtils.isDeployModeSet()) {
            if (CommonUtils.isOrganDeploy()) {
                params.put("deploySign", com.obvoto.careasy.baselib.config.ApiUrls.currentOrganId);
            } else {
                params.put("deploySign", com.obvoto.careasy.baselib.config.ApiUrls.currentUserId);
            }
        } else {
            CommonUtils.putDeploySign(params, "deploySign");
        }
        params.put("organId", organId);
        params.put("belongOrganId", belongOrganId);
        params.put("carId", carId);
        params.put("isNeedInterceptUrl", "YES");
        HttpRequestTask task = new HttpRequestTask(getActivity(), null);
        task.setLoadingMode(0);
        task.setCallback(new HttpRequestTask.RequestCallback() {
            @Override
            public void reqGetComplete(Map<String, Object> responseObj) {
                try {
                    if (!"success".equals(responseObj.get("result").toString())) {
                        String msg = responseObj.get("message").toString();
                        CommonUtils.showToast(getActivity(), msg);
                        return;
                    }
                    Map modelTemp = JsonUtils.parseToMap(responseObj.get("model").toString());
                    TypeToken typeToken = new TypeToken<List<CardBean>>() {
                    };
                    // A missing "oilCardList" key makes toString throw, which is reported as
                    // data_exception with cardList unchanged.
                    List<CardBean> tempCardList = (List) JsonUtils.fromJson(modelTemp.get("oilCardList").toString(), typeToken);
                    cardList.clear();
                    if (tempCardList != null && !tempCardList.isEmpty()) {
                        cardList.addAll(tempCardList);

                        // Without keepSelection the first card is picked only when its hasBindCar
                        // is exactly "YES" and the car has an id; otherwise the card is cleared.
                        // With keepSelection the previous card stays even if it is absent from the
                        // new list.
                        if (!keepSelection) {
                            CardBean firstCard = cardList.get(0);
                            if (selectedCar.getCarId() != null && "YES".equals(firstCard.getHasBindCar())) {
                                selectedCard = firstCard;
                                oilCardNoTv.setText(selectedCard.getCardNo());
                            } else {
                                oilCardNoTv.setText("");
                                selectedCard = null;
                            }
                        }
                    } else if (!keepSelection) {
                        oilCardNoTv.setText("");
                        selectedCard = null;
                    }
                    // Applies the car filter again after each reload, so an open picker reflects
                    // the new cards.
                    if (cardPicker != null) {
                        cardPicker.filterByOilType(selectedCar.getCarId());
                    }
                } catch (Exception e) {
                    CommonUtils.showToast(getActivity(), getString(R.string.data_exception));
                }
            }
        });

        task.execute(com.obvoto.careasy.refueling.api.ApiUrls.oilOrderFindCardInfoByCarIdUrl, params);
    }

    private SingleItemSelectWheelView<PayWayBean> payWayWheel;

    /**
     * Built once and reused. Picking an item toggles the oil card section before payWay is
     * replaced, and a hidden section also clears the unit and card.
     */
    private void showPayWayWheel() {
        if (payWayWheel == null) {
            payWayWheel = new SingleItemSelectWheelView<>(getActivity());
            payWayWheel.setTitle(getString(R.string.refueling_pay_way));
            payWayWheel.setItems(payWayList);
            payWayWheel.setSelectedIndex(payWayIndex);
            payWayWheel.setLabelFormatter(new SingleItemSelectWheelView.ItemLabelFormatter<PayWayBean>() {
                @Override
                public String format(PayWayBean item) {
                    return item.getName();
                }
            });
            payWayWheel.setOnSelectListener(new SingleItemSelectWheelView.ItemSelectListener<PayWayBean>() {
                @Override
                public void onSelect(PayWayBean item) {
                    payWayIndex = payWayWheel.init();
                    if (item != null) {
                        setOilCardVisible(item.getPayType().equals("OILCARD"));
                        payWay = item;
                        payWayTv.setText(payWay.getName());
                    }
                }
            });
            payWayWheel.setAnimationMode(1);
        }
        payWayWheel.show();
    }

    /**
     * Loads the cars available to the given driver. The previous carList is replaced only when the
     * reply parses to a non-null list.
     */
    private void loadApplyCars(String userId) {
        Map<String, String> params = new HashMap<>();
        if (CommonUtils.isDeployModeSet()) {
            if (CommonUtils.isOrganDeploy()) {
                params.put("deploySign", com.obvoto.careasy.baselib.config.ApiUrls.currentOrganId);
            } else {
                params.put("deploySign", com.obvoto.careasy.baselib.config.ApiUrls.currentUserId);
            }
        } else {
            CommonUtils.putDeploySign(params, "deploySign");
        }
        params.put("userId", userId);
        params.put("organId", organId);
        params.put("isNeedInterceptUrl", "YES");
        HttpRequestTask task = new HttpRequestTask(getActivity(), null);
        task.setLoadingMode(0);
        task.setCallback(new HttpRequestTask.RequestCallback() {
            @Override
            public void reqGetComplete(Map<String, Object> responseObj) {
                try {
                    if (!"success".equals(responseObj.get("result").toString())) {
                        String msg = responseObj.get("message").toString();
                        CommonUtils.showToast(getActivity(), msg);
                        return;
                    }
                    Map modelTemp = JsonUtils.parseToMap(responseObj.get("model").toString());

                    TypeToken typeToken = new TypeToken<List<CarBaseBean>>() {
                    };

                    List<CarBaseBean> tempList = (List) JsonUtils.fromJson(modelTemp.get("applyCarDTOS").toString(), typeToken);
                    if (tempList != null) {
                        carList.clear();
                        carList.addAll(tempList);
                        // The picker is rebuilt after the list is refilled, so the popup reflects
                        // the new cars.
                        createCarPicker();
                        // In the task flow the car built from the arguments is selected once, as
                        // it is, without being looked up in carList.
                        if (autoSelectCar) {
                            onCarSelected(selectedCar);
                            autoSelectCar = false;
                        } else {
                            // Auto-selects the first car only when the server flags it as bound.
                            // The flag must be exactly "YES".
                            if (!carList.isEmpty() && "YES".equals(carList.get(0).getHasBindCar())) {
                                onCarSelected(carList.get(0));
                            }
                        }
                    }
                } catch (Exception e) {
                    CommonUtils.showToast(getActivity(), getString(R.string.data_exception));
                }
            }
        });

        task.execute(com.obvoto.careasy.refueling.api.ApiUrls.oilOrderFindCarInfoAndBindUrl, params);
    }
}
