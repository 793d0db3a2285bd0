/*
 * Records a refuelling after the fact: the user fills a form with driver, car, oil company,
 * station, time, reason, fees, pay way, oil card, amount, oil type and mileage, and submit turns
 * the entries into JSON with Gson and opens RefuelingSupplementConfirmDialog with it.
 * onViewCreated binds the views and listeners, then loadBaseData fetches the driver, car, company,
 * reason and oil-type lists. Picking a company fetches its stations. Picking a car or changing the
 * time fetches the car's last mileage, oil type and usable card units, which then fetch the card
 * list. The selected* and *Index fields are shared state that the wheels, popups, network
 * callbacks and submit all read and write, and fee edits recompute the discount through a delayed
 * runnable on handler.
 */
package com.obvoto.careasy.refueling.rentplatform.main.fragment;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.baselib.base.BaseFragment;
import com.obvoto.careasy.baselib.base.ui.button.BigButton;
import com.obvoto.careasy.baselib.base.ui.dialog.SingleItemSelectWheelView;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.imageselector.ImageSelector;
import com.obvoto.careasy.baselib.library.imageselector.bean.SingleImage;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.DateUtils;
import com.obvoto.careasy.baselib.library.utils.EditTextLimits;
import com.obvoto.careasy.baselib.library.utils.LogUtils;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.baselib.view.ContainsEmojiEditText;
import com.obvoto.careasy.baselib.view.NoScrollGridView;
import com.obvoto.careasy.R;
import com.obvoto.careasy.refueling.api.ApiUrls;
import com.obvoto.careasy.refueling.gongwuplatform.main.bean.OilCardUnitBean;
import com.obvoto.careasy.refueling.rentplatform.main.adapter.PayWayAdapter;
import com.obvoto.careasy.refueling.rentplatform.main.gasoline.GasolineNameDescUtil;
import com.obvoto.careasy.refueling.rentplatform.main.bean.CarBaseBean;
import com.obvoto.careasy.refueling.rentplatform.main.bean.CardBean;
import com.obvoto.careasy.refueling.rentplatform.main.bean.DriverBaseBean;
import com.obvoto.careasy.refueling.rentplatform.main.bean.NameDesBean;
import com.obvoto.careasy.refueling.rentplatform.main.bean.PayWayBean;
import com.obvoto.careasy.refueling.rentplatform.main.bean.StationBean;
import com.obvoto.careasy.refueling.rentplatform.main.bean.SupplementData;
import com.obvoto.careasy.refueling.rentplatform.main.viewmodel.CarSearchPopup;
import com.obvoto.careasy.refueling.rentplatform.main.viewmodel.CardSearchPopup;
import com.obvoto.careasy.refueling.rentplatform.main.viewmodel.DriverSearchPopup;
import com.obvoto.careasy.refueling.rentplatform.timepicker.TimePickerDialog;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Listens for its own view clicks and pay-way list clicks, and also acts as the listener of the
 * driver, car and card popups, so their picks arrive in onDriverSelected, onCarSelected and
 * onCardSelected below.
 */
public class RefuelingSupplementFragment extends BaseFragment implements View.OnClickListener,
        AdapterView.OnItemClickListener,
        DriverSearchPopup.DriverSelectListener,
        CarSearchPopup.CarSelectListener,
        CardSearchPopup.CardSelectListener {
    private static final String TAG = RefuelingSupplementFragment.class.getSimpleName();
    /**
     * Bundle key under which newInstance stores its string argument; onCreate reads it back into
     * argParam under the same key.
     */
    private static final String ARG_PARAM1 = "param1";
    private String argParam;

    // 图片列表
    private NoScrollGridView picGridView;
    private CardView picCard;
    // 提交按钮
    private BigButton submitBtn;

    // 加油站地址
    private TextView stationAddressTv;

    // 照片选择器
    private ImageSelector imageSelector;
    // 已选择的图片列表
    private ArrayList<SingleImage> selectedImages;

    // 车辆数据
    private List<CarBaseBean> cars;
    private CarBaseBean selectedCar;
    private CarSearchPopup carSelector;

    // 加油公司列表
    private SingleItemSelectWheelView<NameDesBean> companyWheel;
    private List<NameDesBean> companies;
    private NameDesBean selectedCompany;
    /**
     * Wheel position to reopen the company wheel at; it starts at 0 and is overwritten with the
     * wheel's init() result on each pick.
     */
    private int companyIndex;

    // 加油站列表（根据加油公司名字获取）
    private SingleItemSelectWheelView<StationBean> stationWheel;
    private List<StationBean> stations;
    private StationBean selectedStation;
    /**
     * Reset to 0 whenever a new company is picked, because the station list it indexes is reloaded
     * for that company.
     */
    private int stationIndex;

    // 加油原因数据列表
    private SingleItemSelectWheelView<NameDesBean> reasonWheel;
    private List<NameDesBean> reasons;
    private NameDesBean selectedReason;
    private int reasonIndex;

    // 是否有折扣优惠
    private boolean hasDiscount;

    // 油品数据列表
    private SingleItemSelectWheelView<NameDesBean> oilTypeWheel;
    private List<NameDesBean> oilTypes;
    private NameDesBean selectedOilType;
    private int oilTypeIndex;

    // 选择日期时间的透传标识
    private int year = 0;
    /**
     * year, month and day all stay 0 until the time picker first returns; showTimeWheel uses that
     * state to open at the current hour and minute instead of restoring the last pick.
     */
    private int month = 0;
    private int day = 0;
    private int pickerIndex = 0;
    private Calendar calendar = Calendar.getInstance();
    /**
     * Kept as strings because the picker callback delivers them that way; showTimeWheel parses
     * them back with Integer.parseInt when it restores the picker.
     */
    private String hour = "0";
    private String minute = "0";
    private String second = "0";

    // 加油时间
    private String oilTime;

    // 支付方式列表
    private List<PayWayBean> payWays = new ArrayList<>();
    /**
     * Set to the OIL_CARD entry in bindViews and replaced in onItemClick only by a non-null pay
     * way, so submit can read its pay type and name without a null check.
     */
    PayWayBean selectedPayWay;

    // 驾驶员相关
    private DriverSearchPopup driverSelector;
    private List<DriverBaseBean> drivers;
    private DriverBaseBean selectedDriver;
    /**
     * True only when the isdriver preference holds exactly YES; a missing key reads as an empty
     * string and gives false.
     */
    private boolean isDriver = false;


    // 选择的可用加油卡
    private CardBean selectedCard;
    // 选择的加油卡单位
    private OilCardUnitBean selectedOilCardUnit;
    private SingleItemSelectWheelView<OilCardUnitBean> oilCardUnitWheel;
    /**
     * Position the oil-card-unit wheel reopens at, taken from the wheel's init() on each pick.
     */
    private int oilCardUnitIndex;
    // 油卡可用记录
    private CardSearchPopup cardSelector;
    /**
     * Filled only by loadCarOilInfo, which clears and refills this list in place; an empty server
     * answer returns early and leaves the previous units untouched.
     */
    private List<OilCardUnitBean> oilCardUnits = new ArrayList<>();
    /**
     * Handed to CardSearchPopup in initCardSelector and afterwards only cleared and refilled by
     * loadCardList, never reassigned, so it stays the same list object the popup was constructed
     * with.
     */
    private List<CardBean> cards = new ArrayList<>();
    // 加油卡相关控件
    private TextView oilCardTv; // 油卡
    private TextView showOilCardTv; // 加油卡显示
    private View oilCardView;
    private TextView showOilCardUnitTv; // 加油卡单位
    private TextView oilCardUnitTv;
    private View oilCardUnitDivider;


    // 上次里程数
    private String preWatch;
    private TextView driverTv;
    private TextView carNoTv;
    private TextView companyTv;
    private TextView timeTv;
    private TextView reasonTv;
    private ContainsEmojiEditText origFeeEdt;
    private ContainsEmojiEditText realFeeEdt;
    private TextView discountTv;
    private RecyclerView payWayRecycler;
    private ContainsEmojiEditText amountEdt;
    private TextView oilsTv;
    /**
     * Declared as a TextView: it only displays preWatch, and it is blanked whenever the car or the
     * refuelling time changes until loadCarOilInfo fills it again.
     */
    private TextView lastMilesEdt;
    private ContainsEmojiEditText noteEdt;
    private EditText stationEdt;
    private ImageView stationImage;

    private ContainsEmojiEditText milesEdt;
    private PayWayAdapter payWayAdapter;

    /**
     * Used only to debounce discountRunnable from the two fee watchers; onDestroyView drops
     * anything still queued on it.
     */
    private Handler handler = new Handler();

    private CardView infoCard;

    /**
     * Stores param1 in the arguments bundle so it survives fragment recreation, instead of passing
     * it through a constructor.
     */
    public static RefuelingSupplementFragment newInstance(String param1) {
        RefuelingSupplementFragment fragment = new RefuelingSupplementFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are absent when the fragment is created without newInstance; argParam then
        // stays null.
        if (getArguments() != null) {
            argParam = getArguments().getString(ARG_PARAM1);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.refueling_fuel_charging_supplement_fragment,
                container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The logged-in user's details from the user_info_car preferences become the default
        // driver, so submit's driver check passes unless the driver popup later reports null.
        // Missing keys read as empty strings.
        SharedPreferences userInfo = com.obvoto.careasy.baselib.library.utils.CommonUtils
                .getPreferences(getActivity(), "user_info_car");
        String driverId = userInfo.getString("applyUserId", "");
        String driverName = userInfo.getString("username", "");
        String driverPhone = userInfo.getString("applyUserPhone", "");
        String driverRealName = userInfo.getString("applyUserRealName", "");
        isDriver = "YES".equals(userInfo.getString("isdriver", ""));

        // Builds the current time from Calendar parts without zero padding and reformats it
        // through DateUtils with the yyyy-MM-dd HH:mm pattern. For example, month 3 and hour 9
        // come out as 03 and 09, and the seconds appended to the string do not appear in the
        // output pattern.
        oilTime = DateUtils.formatDate("yyyy-MM-dd HH:mm", DateUtils.parseDate(calendar.get(Calendar.YEAR)+"-"+(calendar.get(Calendar.MONTH)+1)+"-"+
                calendar.get(Calendar.DAY_OF_MONTH)+" "+calendar.get(Calendar.HOUR_OF_DAY)+":"+calendar.get(Calendar.MINUTE)+":"+
                calendar.get(Calendar.SECOND), "yyyy-MM-dd HH:mm"));
        // Views must be bound before timeTv and driverTv are written; every field used below is
        // null until bindViews runs.
        bindViews(getView());
        timeTv.setText(oilTime);
        selectedDriver = new DriverBaseBean();
        selectedDriver.setUserId(driverId);
        selectedDriver.setPhone(driverPhone);
        selectedDriver.setUserName(driverName);
        selectedDriver.setRealName(driverRealName);
        driverTv.setText(driverRealName);

        // bindListeners has to follow bindViews because it registers on payWayAdapter, which
        // bindViews creates.
        bindListeners();
        initImageSelector();
        loadBaseData();
        // The card popup starts with the empty cards list; loadCardList fills that same list once
        // a car and a card unit are known.
        initCardSelector();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    private void bindViews(View view) {
        // 加油车辆信息
        driverTv = view.findViewById(R.id.show_driver_tv);
        carNoTv = view.findViewById(R.id.show_car_no_tv);
        companyTv = view.findViewById(R.id.show_company_tv);
        stationEdt = view.findViewById(R.id.show_station_tv);
        stationImage = view.findViewById(R.id.station_image);
        stationAddressTv = view.findViewById(R.id.show_oil_address_tv);
        timeTv = view.findViewById(R.id.show_time_tv);
        reasonTv = view.findViewById(R.id.show_refueling_reason_tv);

        // 加油价格信息
        origFeeEdt = view.findViewById(R.id.show_orig_fee_edt);
        // Each decimal filter limits what can be typed, so the BigDecimal parsing in
        // discountRunnable and validateMiles normally sees well-formed numbers.
        origFeeEdt.setFilters(EditTextLimits.decimalInputFilter(origFeeEdt, 5, 2));
        realFeeEdt = view.findViewById(R.id.show_real_fee_edt);
        realFeeEdt.setFilters(EditTextLimits.decimalInputFilter(realFeeEdt, 5, 2));
        discountTv = view.findViewById(R.id.show_discount_tv);
        payWayRecycler = view.findViewById(R.id.pay_way_recycler);
        // 加油卡信息
        oilCardTv = view.findViewById(R.id.oil_card_tv);
        showOilCardTv = view.findViewById(R.id.show_oil_card_tv);
        oilCardView = view.findViewById(R.id.oil_card_view);
        showOilCardUnitTv = view.findViewById(R.id.show_oil_card_unit_tv);
        oilCardUnitTv = view.findViewById(R.id.oil_card_unit_tv);
        oilCardUnitDivider = view.findViewById(R.id.oil_card_unit_divider);
        // 加油量和里程
        amountEdt = view.findViewById(R.id.amount_oils_edt);
        amountEdt.setFilters(EditTextLimits.decimalInputFilter(amountEdt, 4, 2));
        oilsTv = view.findViewById(R.id.show_oils_tv);
        lastMilesEdt = view.findViewById(R.id.last_miles_edt);
        milesEdt = view.findViewById(R.id.miles_edt);
        milesEdt.setFilters(EditTextLimits.decimalInputFilter(milesEdt, 7, 2));
        noteEdt = view.findViewById(R.id.note_edt);

        infoCard = view.findViewById(R.id.info_card);
        picGridView = view.findViewById(R.id.pic_grid_view);
        picCard = view.findViewById(R.id.pic_card);
        submitBtn = view.findViewById(R.id.submit_btn);

        // The adapter positions follow this order, and onItemClick reads the pay way back by
        // position. The second entry, OIL_CARD, is the default selection.
        payWays.add(new PayWayBean(getString(R.string.car_easy_refueling_way_money), "CASH"));
        payWays.add(new PayWayBean(getString(R.string.car_easy_refueling_way_card), "OIL_CARD"));
        payWays.add(new PayWayBean(getString(R.string.refueling_way_card), "BANK_CARD"));
        payWays.add(new PayWayBean(getString(R.string.refueling_way_alipay), "ALIPAY"));
        payWays.add(new PayWayBean(getString(R.string.refueling_way_wx), "WEIXIN"));
        selectedPayWay = payWays.get(1);
        boolean isOilCard = selectedPayWay.getPayType().equals("OIL_CARD");
        // At this point oilCardUnits is still empty, so this call only makes the card and
        // card-unit rows visible and selects no unit.
        updateOilCardVisibility(isOilCard);
        payWayAdapter = new PayWayAdapter(payWays, getContext());
        payWayRecycler.setAdapter(payWayAdapter);
        // Highlights the same entry that selectedPayWay holds, so the list and the field agree
        // from the start.
        payWayAdapter.setSelectedPosition(1);
    }

    private void bindListeners() {
        driverTv.setOnClickListener(this);
        carNoTv.setOnClickListener(this);
        companyTv.setOnClickListener(this);
        stationImage.setOnClickListener(this);
        timeTv.setOnClickListener(this);
        reasonTv.setOnClickListener(this);
        showOilCardUnitTv.setOnClickListener(this);
        showOilCardTv.setOnClickListener(this);
        oilsTv.setOnClickListener(this);
        submitBtn.setOnClickListener(this);
        payWayAdapter.setOnItemClickListener(this);
        origFeeEdt.addTextChangedListener(origFeeWatcher);
        realFeeEdt.addTextChangedListener(realFeeWatcher);
        // Any change to the station text, whether typed or set by code, blanks the address, so an
        // address shown always belongs to a station picked from the wheel afterwards.
        stationEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                stationAddressTv.setText("");
            }
        });
    }

    private void loadBaseData() {
        // On success this replaces the driver, car, company, reason and oil-type lists and
        // rebuilds the driver and car popups from them. showDriverWheel and showCarList test their
        // lists before showing, and each list is assigned just before its popup is built.
        HttpRequestTask2 httpRequestTask2 = new HttpRequestTask2(getActivity(), null);
        httpRequestTask2.setMode(0);
        httpRequestTask2.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onResponse(Map<String, Object> resultMap, Map<String, String> extraDataMap) {
                // A missing key or a parse failure throws inside this block and shows the generic
                // data_exception message; a result other than success shows the server's own
                // message instead.
                try {
                    String resultString = resultMap.get("result").toString();
                    if ("success".equals(resultString)) {
                        String model = resultMap.get("model").toString();
                        Map<String, Object> models = JsonUtils.parseMap(model);

                        // 获取执行单位下员工列表
                        TypeToken<List<DriverBaseBean>> type = new TypeToken<List<DriverBaseBean>>() {
                        };
                        String driverBaseDTOList = models.get("driverBaseDTOList").toString();
                        drivers = JsonUtils.fromJson(driverBaseDTOList, type);
                        initDriverSelector();

                        // 加载车辆信息
                        String carBaseDTOList = models.get("carBaseDTOList").toString();
                        TypeToken<List<CarBaseBean>> carType = new TypeToken<List<CarBaseBean>>() {
                        };
                        cars = JsonUtils.fromJson(carBaseDTOList, carType);
                        initCarSelector();

                        // 加载加油公司/理由/油品数据
                        TypeToken<List<NameDesBean>> nameDescType = new TypeToken<List<NameDesBean>>() {
                        };
                        String carOilCompanyEnumList = models.get("carOilCompanyEnumList").toString();
                        companies = JsonUtils.fromJson(carOilCompanyEnumList, nameDescType);

                        String carOilReasonEnumList = models.get("carOilReasonEnumList").toString();
                        reasons = JsonUtils.fromJson(carOilReasonEnumList, nameDescType);

                        String carOilTypeEnumList = models.get("carOilTypeEnumList").toString();
                        oilTypes = JsonUtils.fromJson(carOilTypeEnumList, nameDescType);

                        // Publishes the oil types to the shared GasolineNameDescUtil instance, so
                        // other code can read the same name and description pairs.
                        GasolineNameDescUtil.getInstance().setNameDescList(oilTypes);
                    } else {
                        String message = resultMap.get("message").toString();
                        CommonUtils.showMessage(getActivity(), message);
                    }
                } catch (Exception e) {
                    CommonUtils.showMessageRes(getActivity(), R.string.data_exception);
                }
            }
        });
        httpRequestTask2.execute(ApiUrls.toAddApplyV2Url);
    }

    private void initCarSelector() {
        // Called from the loadBaseData callback with the freshly parsed cars list; selections
        // arrive in onCarSelected.
        carSelector = new CarSearchPopup(getActivity(), carNoTv, carNoTv, cars);
        carSelector.setListener(this);
    }

    private void initDriverSelector() {
        driverSelector = new DriverSearchPopup(getActivity(), driverTv, drivers);
        driverSelector.setListener(this);
    }

    private void initCardSelector() {
        // Created once in onViewCreated; its list is the cards field, which later loads refill.
        cardSelector = new CardSearchPopup(getActivity(), showOilCardTv, cards);
        cardSelector.setListener(this);
    }

    /**
     * 图片选择器
     */
    private void initImageSelector() {
        // Binds the photo picker to picGridView; submit later asks it whether uploads are still
        // running and which images are selected.
        imageSelector = ImageSelector.create(getActivity(), picGridView,
                5, R.drawable.car_easy_photo_add_normal);
    }

    // 打开车辆选择框
    private void showCarList() {
        if (cars != null && cars.size() > 0) {
            carSelector.show();
        } else {
            CommonUtils.showMessageRes(getActivity(), R.string.no_data);
        }
    }

    // 显示加油公司滚轮
    private void showCompanyWheel() {
        // The wheel is built on first open only, so it keeps the companies list it was given then
        // and reopens at companyIndex.
        if (companies != null && companies.size() > 0) {
            if (companyWheel == null) {
                companyWheel = new SingleItemSelectWheelView<>(getActivity());
                companyWheel.setTitle(getActivity().getString(R.string.oil_company));
                companyWheel.setItems(companies);
                companyWheel.setSelectedIndex(companyIndex);
                companyWheel.setLabelFormatter(new SingleItemSelectWheelView.ItemLabelFormatter<NameDesBean>() {
                    @Override
                    public String format(NameDesBean value) {
                        return value.getDesc();
                    }
                });
                companyWheel.setOnSelectListener(new SingleItemSelectWheelView.ItemSelectListener<NameDesBean>() {
                    @Override
                    public void onSelect(NameDesBean item) {
                        // Picking a company invalidates the station: the index is reset, the
                        // chosen station dropped, and the station list for the new company
                        // requested.
                        companyIndex = companyWheel.init();
                        stationIndex = 0;
                        selectedCompany = item;
                        companyTv.setText(selectedCompany.getDesc());
                        selectedStation = null; // 清空加油站选择
                        // Clearing the station text also fires the station watcher, which blanks
                        // the address shown for the old station.
                        stationEdt.setText("");
                        loadStations();
                    }
                });
                companyWheel.setAnimationMode(1);
            }
            companyWheel.show();
        } else {
            CommonUtils.showMessageRes(getActivity(), R.string.no_data);
        }
    }

    /**
     * Asks for the stations of selectedCompany by its name; on success stations is replaced, and
     * on failure the previous list is kept.
     */
    private void loadStations() {
        Map<String, String> params = new HashMap<>();
        params.put("oilOrgan", selectedCompany.getName());

        HttpRequestTask2 httpRequestTask2 = new HttpRequestTask2(getActivity(), null);
        httpRequestTask2.setMode(0);
        httpRequestTask2.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onResponse(Map<String, Object> resultMap, Map<String, String> extraDataMap) {
                try {
                    String resultString = resultMap.get("result").toString();
                    if ("success".equals(resultString)) {
                        String model = resultMap.get("model").toString();
                        Map<String, Object> models = JsonUtils.parseMap(model);

                        // 获取加油站列表
                        String manageOilOrganDTOList = models.get("manageOilOrganDTOList").toString();
                        TypeToken<List<StationBean>> type = new TypeToken<List<StationBean>>() {
                        };
                        stations = JsonUtils.fromJson(manageOilOrganDTOList, type);
                    } else {
                        String message = resultMap.get("message").toString();
                        CommonUtils.showMessage(getActivity(), message);
                    }
                } catch (Exception e) {
                    CommonUtils.showMessage(getActivity(), getString(R.string.data_exception));
                }
            }
        });
        httpRequestTask2.execute(ApiUrls.findOilOrganV2Url, params);
    }

    // 加油站选择列表
    private void showStationWheel() {
        // A company is required first because stations are loaded per company. The wheel is
        // rebuilt on every open, unlike the company wheel, because the station list changes with
        // the company.
        if (selectedCompany == null) {
            CommonUtils.showMessage(getActivity(), getString(R.string.car_easy_refueling_apply_company_first));
        } else {
            if (stations != null && stations.size() > 0) {
                stationWheel = new SingleItemSelectWheelView<>(getActivity());
                stationWheel.setTitle(getActivity().getString(R.string.car_easy_refueling_apply_station));
                stationWheel.setItems(stations);
                stationWheel.setSelectedIndex(stationIndex);
                stationWheel.setLabelFormatter(new SingleItemSelectWheelView.ItemLabelFormatter<StationBean>() {
                    @Override
                    public String format(StationBean value) {
                        return value.getOilOrganName();
                    }
                });
                stationWheel.setOnSelectListener(new SingleItemSelectWheelView.ItemSelectListener<StationBean>() {
                    @Override
                    public void onSelect(StationBean item) {
                        selectedStation = item;
                        // Order matters: setting the station text fires the watcher that clears
                        // the address, so the address must be written after the name or it would
                        // be wiped.
                        stationEdt.setText(selectedStation.getOilOrganName());
                        stationAddressTv.setText(selectedStation.getOilOrganAddress());
                        stationIndex = stationWheel.init();
                    }
                });
                stationWheel.setAnimationMode(1);
                stationWheel.show();
            } else {
                CommonUtils.showMessageRes(getActivity(), R.string.no_data);
            }
        }
    }

    // 打开日期时间选择控件
    private void showTimeWheel() {
        TimePickerDialog dialog = new TimePickerDialog(getActivity(), getString(R.string.oil_time));
        // The first open starts at the current hour and minute; later opens restore the last
        // chosen position, date and time.
        if (year == 0 && month == 0 && day == 0) {
            dialog.setCurrentTime(calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
        } else {
            dialog.setSelectedTime(pickerIndex, year, month, day, Integer.parseInt(hour), Integer.parseInt(minute));
        }
        dialog.setPosition(1);
        dialog.show();
        dialog.setCallback(new TimePickerDialog.OnDateTimeSelectedListener() {

            @Override
            public void onDateTimeSelected(int position, int year, int month, int day,
                                           String hour, String minute) {
                RefuelingSupplementFragment.this.pickerIndex = position;
                RefuelingSupplementFragment.this.year = year;
                RefuelingSupplementFragment.this.month = month;
                RefuelingSupplementFragment.this.day = day;
                RefuelingSupplementFragment.this.hour = hour;
                RefuelingSupplementFragment.this.minute = minute;
                // The parts arrive unpadded, so the string is parsed and reformatted to the fixed
                // pattern; day 7 and hour 9 become 07 and 09 in oilTime.
                String dateStr = RefuelingSupplementFragment.this.year + "-" +
                        RefuelingSupplementFragment.this.month + "-" +
                        RefuelingSupplementFragment.this.day + " " +
                        RefuelingSupplementFragment.this.hour + ":" +
                        RefuelingSupplementFragment.this.minute;
                oilTime = DateUtils.formatDate("yyyy-MM-dd HH:mm", DateUtils.parseDate(dateStr, "yyyy-MM-dd HH:mm"));
                timeTv.setText(oilTime);
                // 改动日期时间后，自动加载上次里程数
                preWatch = "";
                lastMilesEdt.setText("");
                if (selectedCar != null) {
                    loadCarOilInfo(selectedCar.getCarId(), true);
                }
            }
        });
    }

    // 加油理由列表
    private void showReasonWheel() {
        // Built once on first open, like the company wheel, and reopened at reasonIndex
        // afterwards.
        if (reasons != null && reasons.size() > 0) {
            if (reasonWheel == null) {
                reasonWheel = new SingleItemSelectWheelView<>(getActivity());
                reasonWheel.setTitle(getActivity().getString(R.string.car_easy_refueling_apply_reason));
                reasonWheel.setItems(reasons);
                reasonWheel.setSelectedIndex(reasonIndex);
                reasonWheel.setLabelFormatter(new SingleItemSelectWheelView.ItemLabelFormatter<NameDesBean>() {
                    @Override
                    public String format(NameDesBean value) {
                        return value.getDesc();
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
            CommonUtils.showMessageRes(getActivity(), R.string.no_data);
        }
    }

    // 加油类型列表
    private void showOilTypeWheel() {
        // Built once on first open; loadCarOilInfo may also set selectedOilType directly from the
        // car's last record without moving this wheel.
        if (oilTypes != null && oilTypes.size() > 0) {
            if (oilTypeWheel == null) {
                oilTypeWheel = new SingleItemSelectWheelView<>(getActivity());
                oilTypeWheel.setTitle(getActivity().getString(R.string.oil_style_oils));
                oilTypeWheel.setItems(oilTypes);
                oilTypeWheel.setSelectedIndex(oilTypeIndex);
                oilTypeWheel.setLabelFormatter(new SingleItemSelectWheelView.ItemLabelFormatter<NameDesBean>() {
                    @Override
                    public String format(NameDesBean value) {
                        return value.getDesc();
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
            CommonUtils.showMessageRes(getActivity(), R.string.no_data);
        }
    }

    // 驾驶员选择
    private void showDriverWheel() {
        // The driver popup exists only after loadBaseData succeeded, which is also when drivers
        // becomes non-null.
        if (drivers != null && drivers.size() > 0) {
            driverSelector.show();
        } else {
            CommonUtils.showMessageRes(getActivity(), R.string.no_data);
        }
    }

    private void loadOilCards() {
        // Cards are listed per car and per card unit, so both must be chosen before the popup
        // opens; each missing one shows its own hint and stops.
        if (selectedCar == null) {
            CommonUtils.showMessageRes(getActivity(), R.string.refueling_select_car_first);
            return;
        }
        if (selectedOilCardUnit == null) {
            CommonUtils.showMessageRes(getActivity(), R.string.refueling_oil_card_unit_hint);
            return;
        }
        // The keyword is the car id, matching what loadCardList sets after each load.
        cardSelector.show();
        cardSelector.setKeyword(selectedCar.getCarId());
    }

    private void showOilCardUnitWheel() {
        // Units come from the selected car's data, so a car is required. The wheel is rebuilt on
        // every open because the unit list changes with the car.
        if (selectedCar == null) {
            CommonUtils.showMessageRes(getActivity(), R.string.refueling_select_car_first);
            return;
        }
        if (oilCardUnits != null && oilCardUnits.size() > 0) {
            oilCardUnitWheel = new SingleItemSelectWheelView<>(getActivity());
            oilCardUnitWheel.setTitle(getActivity().getString(R.string.refueling_card_unit));
            oilCardUnitWheel.setItems(oilCardUnits);
            oilCardUnitWheel.setSelectedIndex(oilCardUnitIndex);
            oilCardUnitWheel.setLabelFormatter(new SingleItemSelectWheelView.ItemLabelFormatter<OilCardUnitBean>() {
                @Override
                public String format(OilCardUnitBean value) {
                    return value.getOrganName();
                }
            });
            oilCardUnitWheel.setOnSelectListener(new SingleItemSelectWheelView.ItemSelectListener<OilCardUnitBean>() {
                @Override
                public void onSelect(OilCardUnitBean item) {
                    oilCardUnitIndex = oilCardUnitWheel.init();
                    selectedOilCardUnit = item;
                    showOilCardUnitTv.setText(selectedOilCardUnit.getOrganName());
                    if (selectedCar != null) {
                        // needSearch false makes loadCardList preselect the first card for the new
                        // unit, or clear the card when it does not fit the car.
                        loadCardList(selectedCar.getCarId(), selectedOilCardUnit.getOrganId(), false);
                    }
                }
            });
            oilCardUnitWheel.setAnimationMode(1);
            oilCardUnitWheel.show();
        } else {
            CommonUtils.showMessageRes(getActivity(), R.string.no_data);
        }
    }

    @Override
    public void onClick(View view) {
        // Dispatches by view id; two different ids open the oil-type wheel.
        if (view.getId() == R.id.show_car_no_tv) {
            showCarList();
        } else if (view.getId() == R.id.show_company_tv) {
            showCompanyWheel();
        } else if (view.getId() == R.id.station_image) {
            showStationWheel();
        } else if (view.getId() == R.id.show_time_tv) {
            showTimeWheel();
        } else if (view.getId() == R.id.show_refueling_reason_tv) {
            showReasonWheel();
        } else if (view.getId() == R.id.oils_tv) {
            showOilTypeWheel();
        } else if (view.getId() == R.id.submit_btn) {
            submit();
        } else if (view.getId() == R.id.show_driver_tv) {
            showDriverWheel();
        } else  if (view.getId() == R.id.show_oil_card_tv) {
            loadOilCards();
        } else if (view.getId() == R.id.show_oils_tv) {
            showOilTypeWheel();
        } else if (view.getId() == R.id.show_oil_card_unit_tv) {
            showOilCardUnitWheel();
        }
    }

    @Override
    public void onDriverSelected(DriverBaseBean driver) {
        // A null driver blanks the name, and submit then refuses to continue until a driver is
        // chosen again.
        selectedDriver = driver;
        if (selectedDriver != null) {
            driverTv.setText(selectedDriver.getRealName());
        } else {
            driverTv.setText("");
        }
    }

    @Override
    public void onCarSelected(CarBaseBean car) {
        // A new car invalidates its card and last mileage, so both are cleared before
        // loadCarOilInfo refetches them with resetUnit false, which may reselect the first card
        // unit when the pay way is oil card.
        selectedCar = car;
        if (selectedCar != null) {
            carNoTv.setText(selectedCar.getCarNo());
            // 清空已选择的加油卡
            selectedCard = null;
            showOilCardTv.setText("");
            // 清空上次里程数
            preWatch = "";
            lastMilesEdt.setText("");
            // 加载油品信息
            loadCarOilInfo(selectedCar.getCarId(), false);
        } else {
            // 清空已选择油品
            selectedOilType = null;
            oilsTv.setText("");
            // 清空已选择的加油卡
            selectedCard = null;
            showOilCardTv.setText("");
            // 清空上次里程数
            preWatch = "";
            lastMilesEdt.setText("");
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Switching to oil card shows the card rows, selects the first known unit and loads its
        // cards; switching to any other pay way hides the rows and clears both unit and card.
        PayWayBean payWay = payWayAdapter.getPayWay(position);
        if (payWay != null) {
            boolean isOilCard = payWay.getPayType().equals("OIL_CARD");
            updateOilCardVisibility(isOilCard);
            selectedPayWay = payWay;
        }
    }

    private void updateOilCardVisibility(boolean oilCard) {
        if (oilCard) {
            oilCardTv.setVisibility(View.VISIBLE);
            oilCardView.setVisibility(View.VISIBLE);
            showOilCardTv.setVisibility(View.VISIBLE);
            oilCardUnitTv.setVisibility(View.VISIBLE);
            showOilCardUnitTv.setVisibility(View.VISIBLE);
            oilCardUnitDivider.setVisibility(View.VISIBLE);
            // With no units loaded yet, as at startup, nothing is selected here; loadCarOilInfo
            // selects a unit once a car is picked.
            if (!oilCardUnits.isEmpty()) {
                selectedOilCardUnit = oilCardUnits.get(0);
                showOilCardUnitTv.setText(selectedOilCardUnit.getOrganName());
                if (selectedCar != null && selectedOilCardUnit != null) {
                    loadCardList(selectedCar.getCarId(), selectedOilCardUnit.getOrganId(), false);
                }
            }
        } else {
            oilCardTv.setVisibility(View.GONE);
            oilCardView.setVisibility(View.GONE);
            showOilCardTv.setVisibility(View.GONE);
            oilCardUnitTv.setVisibility(View.GONE);
            showOilCardUnitTv.setVisibility(View.GONE);
            oilCardUnitDivider.setVisibility(View.GONE);
            // 清空已选择
            selectedOilCardUnit = null;
            // Clearing these keeps submit from sending a card or unit that belongs to a pay way no
            // longer chosen.
            showOilCardUnitTv.setText("");
            selectedCard = null;
            showOilCardTv.setText("");
        }
    }

    /**
     * Fetches the car's latest refuelling before oilTime, along with the card units the car may
     * use. It fills preWatch and the oil type from that record, replaces oilCardUnits, and then
     * chains into loadCardList. resetUnit is passed on as needSearch, so a time change keeps the
     * current card selection while a car change preselects anew.
     */
    private void loadCarOilInfo(String carId, boolean resetUnit) {
        Map<String, String> params = new HashMap<>();
        params.put("carId", carId);
        params.put("applyOilTime", oilTime);

        HttpRequestTask2 httpRequestTask2 = new HttpRequestTask2(getActivity(), null);
        httpRequestTask2.setMode(0);
        httpRequestTask2.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onResponse(Map<String, Object> resultMap, Map<String, String> extraDataMap) {
                try {
                    String resultString = resultMap.get("result").toString();
                    if ("success".equals(resultString)) {
                        String model = resultMap.get("model").toString();
                        Map<String, Object> models = JsonUtils.parseMap(model);

                        // 加载上次里程数
                        String manageOilDTO = (String) models.get("manageOilDTO");
                        // The server may send the literal text null; that is treated the same as
                        // an empty value, and either missing part clears the shown oil type.
                        String oilTypeEnumDesc = (String) models.get("oilTypeEnumDesc");
                        if (TextUtils.isEmpty(oilTypeEnumDesc) || "null".equals(oilTypeEnumDesc)
                                || TextUtils.isEmpty(manageOilDTO) || "null".equals(manageOilDTO)) {
                            selectedOilType = null;
                            oilsTv.setText("");
                        }
                        Map<String, Object> oilDetailMap = JsonUtils.parseMap(manageOilDTO);
                        // Without a previous oil record, the mileage and oil type are left as they
                        // were.
                        if (oilDetailMap != null) {
                        // preWatch is the mileage the new reading must exceed; a blank or null
                        // value becomes 0.00, so any positive mileage passes validateMiles.
                        preWatch = (String) oilDetailMap.get("currentWatch");
                        if (TextUtils.isEmpty(preWatch) || "null".equals(preWatch)) {
                            preWatch = "0.00";
                        }
                        lastMilesEdt.setText(StringDisplayUtil.nullToEmpty(preWatch));
                        // Only the warning matters here: if the mileage already typed is not above
                        // the new preWatch, the user sees the hint right away, and the result is
                        // ignored.
                        validateMiles();

                        // The oil type is restored only when both its description and its code are
                        // present, and it is built directly rather than picked from oilTypes.
                        String applyOilType = (String) oilDetailMap.get("applyOilType");
                        if (!TextUtils.isEmpty(oilTypeEnumDesc) && !"null".equals(oilTypeEnumDesc)
                                && !TextUtils.isEmpty(applyOilType) && !"null".equals(applyOilType)) {
                            selectedOilType = new NameDesBean();
                            selectedOilType.setDesc(oilTypeEnumDesc);
                            selectedOilType.setName(applyOilType);
                            oilsTv.setText(oilTypeEnumDesc);
                        }
                        }

                        // 解析可用加油单位
                        TypeToken<List<OilCardUnitBean>> cardUntiType = new TypeToken<List<OilCardUnitBean>>() {
                        };
                        String carCanUseOilOrganList = models.get("carCanUseOilOrganList").toString();
                        List<OilCardUnitBean> units =
                                JsonUtils.fromJson(carCanUseOilOrganList, cardUntiType);
                        // With no usable units the method stops here, so oilCardUnits and the card
                        // list keep their previous contents.
                        if (units == null || units.isEmpty()) {
                            return;
                        }
                        // 更新当前加油单位
                        oilCardUnits.clear();
                        oilCardUnits.addAll(units);
                        // resetUnit is true when only the time changed. The unit chosen by the
                        // user is kept in that case; otherwise the first available unit becomes
                        // the selection when oil card is the pay way.
                        if (!resetUnit && selectedPayWay != null && "OIL_CARD".equals(selectedPayWay.getPayType())) {
                            selectedOilCardUnit = oilCardUnits.get(0);
                            showOilCardUnitTv.setText(selectedOilCardUnit.getOrganName());
                        }
                        // Both the car and a unit must be known, since the card request needs both
                        // ids.
                        if (selectedCar != null && selectedOilCardUnit != null) {
                            // 加载加油卡列表
                            loadCardList(selectedCar.getCarId(), selectedOilCardUnit.getOrganId(), resetUnit);
                        }
                    } else {
                        String message = resultMap.get("message").toString();
                        CommonUtils.showMessage(getActivity(), message);
                    }
                } catch (Exception e) {
                    CommonUtils.showMessage(getActivity(),
                            getString(R.string.data_exception));
                }
            }
        });
        httpRequestTask2.execute(ApiUrls.findRecentOilMessageV2Url, params);
    }

    /**
     * Checks the fields in a fixed order and stops at the first missing one with its own message.
     * Station, reason, original fee, note and pictures are not required.
     */
    private void submit() {
        if (selectedDriver == null) {
            CommonUtils.showMessage(getActivity(),
                    getString(R.string.selectdriver));
            return;
        }
        if (selectedCar == null) {
            CommonUtils.showMessage(getActivity(),
                    getString(R.string.selectcarno));
            return;
        }
        if (selectedCompany == null) {
            CommonUtils.showMessage(getActivity(),
                    getString(R.string.car_easy_refueling_execute_choose_company));
            return;
        }
        // Taken from the editable text, so it may be a name typed by hand rather than one picked
        // from the wheel.
        String station = stationEdt.getText().toString().trim();

        if (TextUtils.isEmpty(oilTime)) {
            CommonUtils.showMessage(getActivity(),
                    getString(R.string.oil_no_time));
            return;
        }
        String realFee = realFeeEdt.getText().toString().trim();
        if (TextUtils.isEmpty(realFee)) {
            CommonUtils.showMessage(getActivity(),
                    getString(R.string.refueling_real_fee_hint));
            return;
        }
        // An oil card is only required when the pay way is OIL_CARD.
        if (selectedPayWay != null && "OIL_CARD".equals(selectedPayWay.getPayType()) && selectedCard == null) {
            CommonUtils.showMessage(getActivity(),
                    getString(R.string.refueling_oil_card_hint));
            return;
        }
        String oilNum = amountEdt.getText().toString().trim();
        if (TextUtils.isEmpty(oilNum)) {
            CommonUtils.showMessage(getActivity(),
                    getString(R.string.edit_oil_amount_oils));
            return;
        }
        if (selectedOilType == null) {
            CommonUtils.showMessage(getActivity(),
                    getString(R.string.oil_no_oils));
            return;
        }
        String miles = milesEdt.getText().toString().trim();
        if (TextUtils.isEmpty(miles)) {
            CommonUtils.showMessage(getActivity(),
                    getString(R.string.edit_oil_stopwatch));
            return;
        }
        // validateMiles returns true when the typed mileage is not greater than preWatch; it has
        // already shown the hint by then.
        if (validateMiles())
            return;
        // 上传图片进度, 获取图片的列表
        if (imageSelector.isUploading()) {
            CommonUtils.showMessage(getActivity(),
                    getString(R.string.upload_not_finished));
            return;
        }
        // 提交前获取已选择的图片列表，并回填给实体类
        selectedImages = imageSelector.getSelectedImages();

        // 准备提交的数据
        SupplementData data = new SupplementData();
        data.setDriverId(selectedDriver.getUserId());
        data.setDriverName(selectedDriver.getRealName());
        data.setDriverPhone(selectedDriver.getPhone());
        data.setCarNo(selectedCar.getCarNo());
        data.setCarId(selectedCar.getCarId());
        data.setOilCompany(selectedCompany.getName());
        data.setOilCompanyDesc(selectedCompany.getDesc());
        // A station picked from the list, or a typed name of a listed station, sends its id.
        // Otherwise only the typed name is sent.
        if (selectedStation != null && station.equals(selectedStation.getOilOrganName())) {
            data.setOilOrganId(selectedStation.getOilOrganId());
            data.setOilOrganName(selectedStation.getOilOrganName());
        } else {
            // The first station whose name equals the typed text supplies the id; with no match,
            // or no loaded stations, the record carries a name but no id.
            if (stations != null) {
                for (StationBean bean : stations) {
                    if (station.equals(bean.getOilOrganName())) {
                        data.setOilOrganId(bean.getOilOrganId());
                        break;
                    }
                }
            }
            data.setOilOrganName(station);
        }
        // The address is blank unless a station was picked from the wheel after the last edit of
        // the station text.
        data.setStationAddress(stationAddressTv.getText().toString().trim());
        data.setOilTime(oilTime);
        if (selectedReason != null) {
            data.setApplyReason(selectedReason.getName());
            data.setApplyReasonStr(selectedReason.getDesc());
        }
        data.setOriginOilFee(origFeeEdt.getText().toString().trim());
        data.setOilFee(realFee);
        data.setHasDiscount(hasDiscount);
        // Empty text when discountRunnable found no discount; otherwise the rounded percentage it
        // computed.
        data.setDiscount(discountTv.getText().toString().trim());
        data.setTradeType(selectedPayWay.getPayType());
        data.setPayTypeStr(selectedPayWay.getName());
        // 加油单位和加油卡
        if (selectedOilCardUnit != null)
            data.setCardUnit(selectedOilCardUnit.getOrganName());
        // Card fields are only filled while the pay way is oil card, because switching away clears
        // selectedCard.
        if (selectedCard != null) {
            data.setCardNo(selectedCard.getCardNo());
            data.setOilCardId(selectedCard.getOilCardId());
        }
        data.setOilNum(oilNum);
        data.setOilType(selectedOilType.getName());
        data.setOilTypeStr(selectedOilType.getDesc());
        data.setMiles(miles);
        data.setNote(noteEdt.getText().toString().trim());
        // 如果有选择图片，回填到data上
        if (selectedImages != null && !selectedImages.isEmpty()) {
            List<String> picList = new ArrayList<>();
            for (SingleImage image : selectedImages) {
                // Collects each selected image's uploaded path in selection order.
                picList.add(image.getUploadedPath());
            }
            data.setUploadImageList(picList);
        }
        // Sent only when a last mileage was loaded; after a car or time change it stays blank
        // until the reload answers.
        if (!TextUtils.isEmpty(preWatch)) {
            data.setPreWatch(preWatch);
        }
        // The whole form leaves this fragment as one JSON string in the confirmation dialog's
        // arguments, and it is also written to the log.
        String json = new Gson().toJson(data);
        LogUtils.logLongInfo(TAG, "***** Save SupplementDataBean ***** " + json);
        RefuelingSupplementConfirmDialog.newInstance(json).show(getFragmentManager(), "confirm_dialog");
    }

    @Override
    public void onCardSelected(CardBean card) {
        // A null card from the popup blanks the card text, and submit then blocks the oil-card pay
        // way.
        selectedCard = card;
        if (selectedCard != null) {
            if (selectedCard.isBindCard()) {
                showOilCardTv.setText(selectedCard.getCardNo());
            } else {
                showOilCardTv.setText(selectedCard.getCardNo());
            }
        } else {
            showOilCardTv.setText("");
        }
    }

    /**
     * Replaces the card list with the cards usable by this car under the given unit. When
     * needSearch is false, the first card is preselected, but only if it belongs to the selected
     * car; otherwise the selection is cleared. An empty result leaves the list empty and, when
     * needSearch is false, clears the card selection.
     */
    private void loadCardList(String carId, String belongOrganId, boolean needSearch) {
        Map<String, String> params = new HashMap<>();
        params.put("carId", carId);
        params.put("belongOrganId", belongOrganId);

        HttpRequestTask2 httpRequestTask2 = new HttpRequestTask2(getActivity(), null);
        httpRequestTask2.setMode(0);
        httpRequestTask2.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onResponse(Map<String, Object> resultMap, Map<String, String> extraDataMap) {
                try {
                    String resultString = resultMap.get("result").toString();
                    if ("success".equals(resultString)) {
                        String model = resultMap.get("model").toString();
                        Map<String, Object> models = JsonUtils.parseMap(model);
                        TypeToken<List<CardBean>> type = new TypeToken<List<CardBean>>() {
                        };
                        String canUseOilCardList = models.get("canUseOilCardList").toString();
                        List<CardBean> cardList = JsonUtils.fromJson(canUseOilCardList, type);
                        // 默认加载第一个有效的加油卡
                        cards.clear();
                        if (cardList != null && !cardList.isEmpty()) {
                            cards.addAll(cardList);
                            if (!needSearch) {
                                CardBean unit = cards.get(0);
                                // The first card is preselected only when its carId equals the
                                // selected car's; a car with a null id never gets a preselected
                                // card.
                                if (selectedCar.getCarId() != null && selectedCar.getCarId().equals(unit.getCarId())) {
                                    selectedCard = unit;
                                    showOilCardTv.setText(selectedCard.getCardNo());
                                } else {
                                    showOilCardTv.setText("");
                                    selectedCard = null;
                                }
                            }
                        } else if (!needSearch) {
                            showOilCardTv.setText("");
                            selectedCard = null;
                        }
                        // Re-applies the car id as the popup's search keyword after every
                        // successful load.
                        if (cardSelector != null) {
                            cardSelector.setKeyword(selectedCar.getCarId());
                        }
                    } else {
                        String message = resultMap.get("message").toString();
                        CommonUtils.showMessage(getActivity(), message);
                    }
                } catch (Exception e) {
                    CommonUtils.showMessage(getActivity(),
                            getString(R.string.data_exception));
                }
            }
        });
        httpRequestTask2.execute(ApiUrls.findCarCanUseOilCardListV2Url, params);
    }

    // 原价
    private TextWatcher origFeeWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Debounce: each change cancels the pending calculation and schedules a new one 500 ms
            // later, so typing 3, 0, 0 quickly runs discountRunnable once, 500 ms after the last
            // key.
            if (origFeeEdt != null && discountRunnable != null) {
                handler.removeCallbacks(discountRunnable);
                handler.postDelayed(discountRunnable, 500);
            }
        }
    };

    //实付
    private TextWatcher realFeeWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Shares the same runnable as the original-fee watcher, so a change in either field
            // restarts the same 500 ms wait.
            if (realFeeEdt != null && discountRunnable != null) {
                handler.removeCallbacks(discountRunnable);
                handler.postDelayed(discountRunnable, 500);
            }
        }
    };

    /**
     * Computes the discount as the paid fee's percentage of the original fee. Example: original
     * 300.00 and paid 270.00 give 0.9000, times 100, rounded to 90. Original 7.00 and paid 6.50
     * give 0.9286, so 92.86 rounds half up to 93.
     */
    private Runnable discountRunnable = new Runnable() {
        @Override
        public void run() {
            if (origFeeEdt != null && realFeeEdt != null) {
                String origPrice = origFeeEdt.getText().toString().trim();
                String realPrice = realFeeEdt.getText().toString().trim();

                // Either fee missing means no discount can be computed, so the text and the flag
                // are both cleared.
                if (TextUtils.isEmpty(origPrice)) {
                    discountTv.setText("");
                    hasDiscount = false;
                    return;
                }
                if (TextUtils.isEmpty(realPrice)) {
                    discountTv.setText("");
                    hasDiscount = false;
                    return;
                }
                BigDecimal origBD = new BigDecimal(origPrice);
                BigDecimal realBD = new BigDecimal(realPrice);
                // A paid fee above the original, or an original of zero, which would make the
                // division fail, shows no discount. Equal fees pass and show 100 with hasDiscount
                // true.
                if (realBD.compareTo(origBD) == 1 || origBD.signum() == 0) {
                    discountTv.setText("");
                    hasDiscount = false;
                    return;
                }
                // 实付金额占原价的百分比作为折扣
                BigDecimal discountBD = realBD.divide(origBD, 4, BigDecimal.ROUND_HALF_UP)
                        .multiply(new BigDecimal(100))
                        .setScale(0, BigDecimal.ROUND_HALF_UP);
                hasDiscount = true;
                discountTv.setText(discountBD.toString());
            }
        }
    };

    /**
     * Returns true when the mileage is invalid, meaning not greater than preWatch, after showing
     * the hint. Example: preWatch 12000.00 and miles 11999.5 fail, while 12000.01 passes. With no
     * preWatch, an empty mileage or an unparsable number it returns false.
     */
    private boolean validateMiles() {
        if (milesEdt == null)
            return false;
        if (!TextUtils.isEmpty(preWatch) && !TextUtils.isEmpty(milesEdt.getText())) {
            String miles = milesEdt.getText().toString();
            try {
                BigDecimal milesBD = new BigDecimal(miles);
                BigDecimal preBD = new BigDecimal(preWatch);
                if (milesBD.compareTo(preBD) <= 0) {
                    CommonUtils.showMessageRes(getActivity(), R.string.refueling_compile_miles_hint);
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }
}
