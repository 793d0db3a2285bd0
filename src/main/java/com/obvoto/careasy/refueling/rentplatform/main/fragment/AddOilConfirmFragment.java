/*
 * Shows a refueling order fetched by its id for confirmation, lets the user edit its company,
 * station, time, reason, fuel type, fees, pay way, oil card and photos, and posts the result back.
 * onViewCreated binds the views, builds the photo grid and card popup, then loadOrderDetail
 * fetches the order together with the company, reason and fuel-type option lists and hands off to
 * fillFromOrder. From there, chained requests fill in stations, the last odometer reading, the
 * units that supply oil cards and the cards a car may use, each writing into fields that the
 * pickers and submitOrder later read. Fee edits recompute the discount after a 500 ms pause
 * through a shared Handler. submitOrder checks the form, builds the request map, and on success
 * finishes the host activity and notifies the static callback.
 */
package com.obvoto.careasy.refueling.rentplatform.main.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.baselib.base.BaseFragment;
import com.obvoto.careasy.baselib.base.ui.button.BigButton;
import com.obvoto.careasy.baselib.base.ui.dialog.SingleItemSelectWheelView;
import com.obvoto.careasy.baselib.gongwu.rentplatform.refueling.main.viewmodel.BaseListViewModel;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.imageselector.ImageSelector;
import com.obvoto.careasy.baselib.library.imageselector.bean.SingleImage;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.DateUtils;
import com.obvoto.careasy.baselib.library.utils.EditTextLimits;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.baselib.view.ContainsEmojiEditText;
import com.obvoto.careasy.baselib.view.NoScrollGridView;
import com.obvoto.careasy.refueling.R;
import com.obvoto.careasy.refueling.api.ApiUrls;
import com.obvoto.careasy.refueling.gongwuplatform.main.bean.OilCardUnitBean;
import com.obvoto.careasy.refueling.rentplatform.main.gasoline.GasolineNameDescUtil;
import com.obvoto.careasy.refueling.rentplatform.main.gasoline.GasolineReasonUtil;
import com.obvoto.careasy.refueling.rentplatform.main.gasoline.GasolineTradeType;
import com.obvoto.careasy.refueling.rentplatform.main.gasoline.GasolineValueUtil;
import com.obvoto.careasy.refueling.rentplatform.main.bean.CarBaseBean;
import com.obvoto.careasy.refueling.rentplatform.main.bean.CardBean;
import com.obvoto.careasy.refueling.rentplatform.main.bean.NameDesBean;
import com.obvoto.careasy.refueling.rentplatform.main.bean.PayWayBean;
import com.obvoto.careasy.refueling.rentplatform.main.bean.RefuelingMyOrderBean;
import com.obvoto.careasy.refueling.rentplatform.main.bean.StationBean;
import com.obvoto.careasy.refueling.rentplatform.main.viewmodel.CardSearchPopup;
import com.obvoto.careasy.refueling.rentplatform.timepicker.TimePickerDialog;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

/**
 * Handles clicks for the views wired in bindViews and listens to CardSearchPopup; most state lives
 * in the selected* fields, which the request callbacks and pickers write and submitOrder reads.
 */
public class AddOilConfirmFragment extends BaseFragment implements View.OnClickListener, CardSearchPopup.CardSelectListener {

    /**
     * Static, so it is shared by every instance and replaced by each newInstance call; submitOrder
     * calls it with oilId after a successful confirm.
     */
    private static BaseListViewModel.StringCallback remarkDialog2;

    /**
     * Order id from the arguments; sent as the key of the detail request and handed to the
     * callback after submit.
     */
    private String oilId;

    /**
     * Null until the detail response is parsed; fillFromOrder returns early while it is null.
     */
    private RefuelingMyOrderBean order;

    // 司机信息
    private TextView driverTv;
    // 车牌号
    private TextView carNoTv;
    // 加油公司
    private TextView companyTv;
    // 加油站点
    private ContainsEmojiEditText stationEdt;
    // 加油站点点击图标
    private ImageView stationClickIcon;

    // 加油时间
    private TextView timeTv;

    /**
     * Free-text station name; taken from the order when its station has no id, and overwritten
     * from stationEdt at the start of submitOrder.
     */
    private String stationName = "";

    // 加油事由
    private TextView reasonTv;
    // 原油费
    private ContainsEmojiEditText originFeeEdt;
    // 实际油费
    private ContainsEmojiEditText realFeeEdt;
    // 油品折扣
    private TextView discountTv;
    // 支付方式
    private TextView payWayTv;
    // 油卡单位
    private TextView oilCardUnitLabel;
    private TextView oilCardUnitTv;
    private View oilCardUnitDivider;
    // 油卡名称
    private TextView oilCardLabel;
    private TextView oilCardTv;
    private View oilCardDivider;
    // 加油量
    private ContainsEmojiEditText oilAmountEdt;
    // 油品牌号
    private TextView oilTypeTv;
    // 地址
    private TextView oilAddressTv;
    // 上次表显
    private TextView lastMilesTv;
    // 本次表显
    private ContainsEmojiEditText milesEdt;
    // 备注
    private TextView noteTv;
    // 加油照片
    private NoScrollGridView picGridView;
    // 备注
    private ContainsEmojiEditText reasonEdt;
    // 提交
    private BigButton submitBtn;

    /**
     * The three date fields stay 0 until the time picker first returns, which showTimePicker uses
     * to choose between opening at the current time and restoring the last pick.
     */
    private int pickedYear = 0;
    private int pickedMonth = 0;
    private int pickedDay = 0;
    /**
     * First value reported by the picker callback, stored and handed back to setSelectedTime
     * unchanged.
     */
    private int pickedHourIndex = 0;
    /**
     * Created once with the fragment, so a first-time picker opens at the hour and minute when the
     * fragment was built, not when the picker is tapped.
     */
    private Calendar calendar = Calendar.getInstance();
    /**
     * Hour and minute strings from the picker; they are parsed back to int when the picker is
     * restored, so they must stay numeric.
     */
    private String pickedHour = "";
    private String pickedMinute = "";
    private String placeholderValue = "0";

    /**
     * Runs the debounced discount calculation; onDestroyView removes whatever is still pending on
     * it.
     */
    private Handler handler = new Handler();

    /**
     * True only when the last calculation produced a discount; submitOrder sends the discount
     * field only then.
     */
    private boolean discountValid = false;

    /**
     * Sent as oilTime on submit and as applyOilTime when loading refueling info; it comes from the
     * order as given, or from the picker as yyyy-MM-dd HH:mm.
     */
    private String oilTime; // 保存格式要求

    /**
     * Filled by the detail response; the picker shows a no-data toast until then.
     */
    private List<NameDesBean> companies; // 加油公司列表
    private NameDesBean selectedCompany;
    private int companyIndex; // 选中的公司

    /**
     * Stations of the selected company, replaced by each loadStations response; submitOrder
     * matches the typed station name against it.
     */
    private List<StationBean> stations; // 站点
    private StationBean selectedStation;
    private int stationIndex;

    /**
     * Reason options from the detail response; reasonIndex is the wheel position used when the
     * reason wheel is built.
     */
    private List<NameDesBean> reasons; // 加油事由
    private NameDesBean selectedReason;
    private int reasonIndex;

    /**
     * Fuel-type options from the detail response, also registered with GasolineNameDescUtil for
     * name-to-description lookups.
     */
    private List<NameDesBean> oilTypes; // 油品牌号
    private NameDesBean selectedOilType;
    private int oilTypeIndex;

    /**
     * Set from the order's trade type in fillFromOrder and from the pay-way picker; its pay type
     * decides whether the card rows are shown and whether card fields are sent.
     */
    PayWayBean selectedPayWay;
    /**
     * Snapshot of the photo grid taken at submit time.
     */
    private ArrayList<SingleImage> selectedImages; // 上传的照片

    /**
     * Cards the car may use with the chosen unit; loadCanUseOilCards clears and refills this same
     * list object, which is also the one given to CardSearchPopup.
     */
    private List<CardBean> cards = new ArrayList<>(); // 油卡
    /**
     * Five fixed options added in bindViews; fillFromOrder uses a GasolineTradeType code as a
     * position in it.
     */
    private List<PayWayBean> payWays = new ArrayList<>(); // 支付方式

    /**
     * Units returned by loadRefuelingInfo; replaced only when a response carries at least one.
     */
    private List<OilCardUnitBean> oilUnits = new ArrayList<>(); // 油卡单位
    private int oilUnitIndex;
    /**
     * Unit whose id is sent when loading usable cards; set from the first listed unit, from a
     * card's owning unit, or by the unit picker.
     */
    private OilCardUnitBean selectedOilUnit;

    /**
     * Last odometer reading; compared with the new reading and sent as preWatch when not empty,
     * and cleared on each time change until the reload fills it.
     */
    private String currentWatchValue; // 上次表显

    private ImageSelector photoSelector;
    private CardSearchPopup cardSelector;

    /**
     * The company, reason, fuel-type and pay-way wheels are built on first use and reused; the
     * station and unit wheels are rebuilt on every tap.
     */
    private SingleItemSelectWheelView<NameDesBean> companyWheel;

    private SingleItemSelectWheelView<StationBean> stationWheel;

    private SingleItemSelectWheelView<NameDesBean> reasonWheel;

    private SingleItemSelectWheelView<NameDesBean> oilTypeWheel;

    private SingleItemSelectWheelView<PayWayBean> payWayWheel;

    private SingleItemSelectWheelView<OilCardUnitBean> oilUnitWheel;

    /**
     * Card sent with an oil-card payment; showOilCardFields and updateOilCardFields set it to null
     * whenever they hide the card rows.
     */
    private CardBean selectedCard;

    /**
     * Makes the first card-list response leave selectedCard alone, so the card copied from the
     * order is not replaced by automatic selection.
     */
    private boolean firstLoad = true;

    /**
     * Built from the order's car id and number rather than picked; the card, unit and
     * refueling-info loads need it.
     */
    private CarBaseBean selectedCar;

    /**
     * Puts the order id under refueling_order in the arguments, where onCreate reads it, and
     * stores the callback in the static field.
     */
    public static AddOilConfirmFragment newInstance(String oilId, BaseListViewModel.StringCallback dialog2) {
        remarkDialog2 = dialog2;
        AddOilConfirmFragment fragment = new AddOilConfirmFragment();
        Bundle args = new Bundle();
        args.putString("refueling_order", oilId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are present when the fragment is made through newInstance; otherwise oilId
        // stays null.
        if (getArguments() != null) {
            oilId = getArguments().getString("refueling_order");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.refueling_add_oil_confirm_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters: the photo and card selectors need views found by bindViews, and
        // loadOrderDetail's callback later writes into views, selectors and payWays.
        bindViews(getView());
        initPhotoSelector();
        initCardSelector();
        loadOrderDetail();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops any pending discount calculation so it cannot run against views that are gone.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Copies the parsed order into the form and the selected* fields; values recorded at
     * confirmation take precedence over those from the application, e.g. oilCompany over
     * applyOilCompany and oilTime over applyOilTime.
     */
    private void fillFromOrder() {
        if (order == null) {
            return;
        }
        // 车辆信息手动设置
        selectedCar = new CarBaseBean();
        selectedCar.setCarId(order.getCarId());
        selectedCar.setCarNo(order.getCarNo());
        carNoTv.setText(order.getCarNo());
        driverTv.setText(getString(R.string.refueling_driver_and_phone_format, order.getDriverName(), order.getDriverPhone()));
        // 公司
        if (!JsonUtils.isEmpty(order.getOilCompany())) {
            // The description comes from the company map that loadOrderDetail registered just
            // before calling this method.
            String desc = GasolineValueUtil.getInstance().getValue(order.getOilCompany());
            selectedCompany = new NameDesBean();
            selectedCompany.setDesc(desc);
            selectedCompany.setName(order.getOilCompany());
            companyTv.setText(desc);
            // Starts the station request so the station picker and submitOrder have a list to
            // match names against.
            loadStations();
        } else if (!JsonUtils.isEmpty(order.getApplyOilCompany())) {
            String desc = GasolineValueUtil.getInstance().getValue(order.getApplyOilCompany());
            selectedCompany = new NameDesBean();
            selectedCompany.setDesc(desc);
            selectedCompany.setName(order.getApplyOilCompany());
            companyTv.setText(desc);
            loadStations();
        }
        // 站点
        if (order.getManageOilOrganDTO() != null) {
            // A station with an id becomes selectedStation so submitOrder can send its id; one
            // without an id is kept only as the free-text stationName.
            if (order.getManageOilOrganDTO().getOilOrganId() != null) {
                RefuelingMyOrderBean.manageOilOrganDTO manage = order.getManageOilOrganDTO();
                selectedStation = new StationBean();
                selectedStation.setOilCompany(manage.getOilCompany());
                selectedStation.setOilOrganId(manage.getOilOrganId());
                selectedStation.setOilOrganName(manage.getOilOrganName());
                selectedStation.setOrganId(manage.getOrganId());
                selectedStation.setOilOrganAddress(manage.getOilOrganAddress());
            } else {
                stationName = order.getManageOilOrganDTO().getOilOrganName();
            }
            stationEdt.setText(order.getManageOilOrganDTO().getOilOrganName());
        }
        // 时间
        if (!JsonUtils.isEmpty(order.getOilTime())) {
            oilTime = order.getOilTime();
        } else if (!JsonUtils.isEmpty(order.getApplyOilTime())) {
            oilTime = order.getApplyOilTime();
        }
        // If the order has neither time, oilTime stays null, the row shows nothing and submitOrder
        // stops at its time check.
        timeTv.setText(oilTime);
        // 加油事由
        String reason;
        if (!JsonUtils.isEmpty(order.getOilReason())) {
            reason = order.getOilReason();
        } else {
            reason = order.getApplyReason();
        }
        // When the value chosen above is null, selectedReason stays unset and submitOrder sends an
        // empty oilReason.
        if (reason != null) {
            selectedReason = new NameDesBean();
            selectedReason.setName(reason);
            String showReason = GasolineReasonUtil.getInstance().getShowValue(reason);
            selectedReason.setDesc(showReason);
            reasonTv.setText(showReason);
        }
        // 支付方式
        int index = GasolineTradeType.getTradeTypeCode(order.getTradeType());
        selectedPayWay = payWays.get(index);
        payWayTv.setText(selectedPayWay.getName());
        // 油卡、单位
        if (order.getOilCardId() != null) {
            selectedCard = new CardBean();
            selectedCard.setCardNo(order.getCardNo());
            selectedCard.setOilCardId(order.getOilCardId());
        }
        // 支付方式设置
        showOilCardFields("OIL_CARD".equals(order.getTradeType()));
        // 原油费
        originFeeEdt.setText(order.getOriginOilFee());
        // 实际油费
        realFeeEdt.setText(order.getOilFee());
        // 折扣
        discountTv.setText(order.getDiscount());
        // 加油量
        oilAmountEdt.setText(order.getOilNum());
        // 油品
        String oilType;
        if (!JsonUtils.isEmpty(order.getOilType())) {
            oilType = order.getOilType();
        } else {
            oilType = order.getApplyOilType();
        }
        // selectedOilType is non-null after this, holding the name chosen above and the
        // description looked up in the list loadOrderDetail registered.
        selectedOilType = new NameDesBean();
        selectedOilType.setName(oilType);
        String desc = GasolineNameDescUtil.getInstance().getDescByName(oilType);
        selectedOilType.setDesc(desc);
        oilTypeTv.setText(desc);
        // 上次表显
        lastMilesTv.setText(order.getPreWatch());
        // The order's previous reading is the baseline until a time change reloads it.
        currentWatchValue = order.getPreWatch();
        // 本次表显
        milesEdt.setText(order.getCurrentWatch());
        // 备注
        noteTv.setText(order.getNote());

        // 站点地址
        if (!JsonUtils.isEmpty(order.getOilOrganAddress())) {
            oilAddressTv.setText(order.getOilOrganAddress());
        } else if (selectedStation != null) {
            oilAddressTv.setText(selectedStation.getOilOrganAddress());
        } else {
            oilAddressTv.setText("");
        }
        // 照片
        if (order.getFinishImgList() != null && !order.getFinishImgList().isEmpty()) {
            ArrayList<SingleImage> images = new ArrayList<>();
            for (String p : order.getFinishImgList()) {
                // The same string is kept as the uploaded path, so these images are sent back unchanged on
                // submit.
                SingleImage image = new SingleImage(p, false);
                image.setModify(true);
                image.setUploadedPath(p);
                images.add(image);
            }
            photoSelector.setImages(images);
        }

        // The watchers are attached after the fee fields are filled, so loading the order
        // schedules no recalculation and the order's own discount stays on screen.
        originFeeEdt.addTextChangedListener(oilFeeWatcher);
        realFeeEdt.addTextChangedListener(realFeeWatcher);
    }

    /**
     * Looks up the views and routes clicks to onClick; it also adds the five entries of payWays,
     * so a second call would duplicate them.
     */
    private void bindViews(View v) {
        driverTv = v.findViewById(R.id.show_driver_tv);
        carNoTv = v.findViewById(R.id.show_car_no_tv);

        companyTv = v.findViewById(R.id.show_company_tv);
        companyTv.setOnClickListener(this);
        stationEdt = v.findViewById(R.id.show_station_tv);
        stationClickIcon = v.findViewById(R.id.station_tv_click);
        stationClickIcon.setOnClickListener(this);
        timeTv = v.findViewById(R.id.show_time_tv);
        timeTv.setOnClickListener(this);
        reasonTv = v.findViewById(R.id.show_refueling_type_tv);
        reasonTv.setOnClickListener(this);

        originFeeEdt = v.findViewById(R.id.show_orig_fee_edt);
        originFeeEdt.setFilters(EditTextLimits.decimalInputFilter(originFeeEdt, 5, 2));
        realFeeEdt = v.findViewById(R.id.show_real_fee_edt);
        realFeeEdt.setFilters(EditTextLimits.decimalInputFilter(realFeeEdt, 5, 2));

        discountTv = v.findViewById(R.id.show_discount_tv);
        payWayTv = v.findViewById(R.id.show_pay_way_tv);
        payWayTv.setOnClickListener(this);

        oilCardUnitLabel = v.findViewById(R.id.oil_card_unit_tv);
        oilCardUnitDivider = v.findViewById(R.id.oil_card_unit_divider);
        oilCardUnitTv = v.findViewById(R.id.show_oil_card_unit_tv);
        oilCardUnitTv.setOnClickListener(this);
        oilCardLabel = v.findViewById(R.id.oil_card_tv);
        oilCardDivider = v.findViewById(R.id.oil_card_divider);
        oilCardTv = v.findViewById(R.id.show_oil_card_tv);
        oilCardTv.setOnClickListener(this);
        oilAmountEdt = v.findViewById(R.id.amount_oils_edt);
        oilAmountEdt.setFilters(EditTextLimits.decimalInputFilter(oilAmountEdt, 4, 2));
        oilTypeTv = v.findViewById(R.id.show_oils_tv);
        oilTypeTv.setOnClickListener(this);

        lastMilesTv = v.findViewById(R.id.last_miles_edt);
        milesEdt = v.findViewById(R.id.miles_edt);
        milesEdt.setFilters(EditTextLimits.decimalInputFilter(milesEdt, 7, 2));

        noteTv = v.findViewById(R.id.note_edt);

        picGridView = v.findViewById(R.id.pic_grid_view);

        reasonEdt = v.findViewById(R.id.input_reason_et);
        submitBtn = v.findViewById(R.id.submit_btn);

        oilAddressTv = v.findViewById(R.id.show_oil_address_tv);

        submitBtn.setOnClickListener(this);

        // fillFromOrder indexes this list by trade type code, so the position of each entry here
        // is what a code maps to.
        payWays.add(new PayWayBean(getString(R.string.car_easy_refueling_way_money), "CASH"));
        payWays.add(new PayWayBean(getString(R.string.car_easy_refueling_way_card), "OIL_CARD"));
        payWays.add(new PayWayBean(getString(R.string.refueling_way_card), "BANK_CARD"));
        payWays.add(new PayWayBean(getString(R.string.refueling_way_alipay), "ALIPAY"));
        payWays.add(new PayWayBean(getString(R.string.refueling_way_wx), "WEIXIN"));
    }

    private void initPhotoSelector() {
        // The selector owns the image list that fillFromOrder fills from the order and submitOrder
        // reads on submit.
        photoSelector = ImageSelector.create(getActivity(),
                picGridView, 5, R.drawable.car_easy_photo_add_normal);
    }

    /**
     * Shows or hides the unit and card rows; on show it keeps the current selectedCard and
     * displays its number, on hide it drops the card so a non-card payment never sends one.
     */
    private void showOilCardFields(boolean show) {
        if (show) {
            oilCardUnitDivider.setVisibility(View.VISIBLE);
            oilCardUnitLabel.setVisibility(View.VISIBLE);
            oilCardUnitTv.setVisibility(View.VISIBLE);
            oilCardDivider.setVisibility(View.VISIBLE);
            oilCardLabel.setVisibility(View.VISIBLE);
            oilCardTv.setVisibility(View.VISIBLE);

            if (selectedCard != null) {
                oilCardTv.setText(selectedCard.getCardNo());
            } else {
                oilCardTv.setText("");
            }
        } else {
            oilCardUnitDivider.setVisibility(View.GONE);
            oilCardUnitLabel.setVisibility(View.GONE);
            oilCardUnitTv.setVisibility(View.GONE);
            oilCardDivider.setVisibility(View.GONE);
            oilCardLabel.setVisibility(View.GONE);
            oilCardTv.setVisibility(View.GONE);

            selectedCard = null;
            oilCardTv.setText("");
        }
    }

    /**
     * Same visibility switch as showOilCardFields, used when the pay way changes; on show it
     * proposes the first loaded card if it belongs to the order's car, otherwise clears the
     * choice.
     */
    private void updateOilCardFields(boolean show) {
        if (show) {
            oilCardUnitDivider.setVisibility(View.VISIBLE);
            oilCardUnitLabel.setVisibility(View.VISIBLE);
            oilCardUnitTv.setVisibility(View.VISIBLE);
            oilCardDivider.setVisibility(View.VISIBLE);
            oilCardLabel.setVisibility(View.VISIBLE);
            oilCardTv.setVisibility(View.VISIBLE);

            // With no cards loaded, selectedCard is left as it was, e.g. the card copied from the
            // order.
            if (!cards.isEmpty()) {
                CardBean card = cards.get(0);
                // Only a card whose carId equals the order's car id is picked automatically.
                if (order.getCarId() != null && order.getCarId().equals(card.getCarId())) {
                    selectedCard = card;
                    oilCardTv.setText(selectedCard.getCardNo());
                } else {
                    selectedCard = null;
                    oilCardTv.setText("");
                }
            }
        } else {
            oilCardUnitDivider.setVisibility(View.GONE);
            oilCardUnitLabel.setVisibility(View.GONE);
            oilCardUnitTv.setVisibility(View.GONE);
            oilCardDivider.setVisibility(View.GONE);
            oilCardLabel.setVisibility(View.GONE);
            oilCardTv.setVisibility(View.GONE);

            selectedCard = null;
            oilCardTv.setText("");
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.show_company_tv) {
            showCompanyPicker();
        } else if (v.getId() == R.id.station_tv_click) {
            showStationPicker();
        } else if (v.getId() == R.id.show_time_tv) {
            showTimePicker();
        } else if (v.getId() == R.id.show_refueling_type_tv) {
            showReasonPicker();
        } else if (v.getId() == R.id.show_oils_tv) {
            showOilTypePicker();
        } else if (v.getId() == R.id.show_pay_way_tv) {
            showPayWayPicker();
        } else if (v.getId() == R.id.show_oil_card_tv) {
            showCardPicker();
        } else if (v.getId() == R.id.submit_btn) {
            submitOrder();
        } else if (v.getId() == R.id.show_oil_card_unit_tv) {
            if (selectedCar != null) {
                showOilUnitPicker(selectedCar.getCarId());
            }
        }
    }

    @Override
    public void onCardSelected(CardBean item) {
        selectedCard = item;
        if (selectedCard != null) {
            if (selectedCard.isBindCard()) {
                oilCardTv.setText(selectedCard.getCardNo());
            } else {
                oilCardTv.setText(selectedCard.getCardNo());
            }
        } else {
            oilCardTv.setText("");
        }
    }

    private void initCardSelector() {
        // The popup is given the cards list itself, which later loads change in place, together
        // with oilCardTv.
        cardSelector = new CardSearchPopup(getActivity(), oilCardTv, cards);
        cardSelector.setListener(this);
    }

    private void showCompanyPicker() {
        if (companies == null || companies.size() <= 0) {
            CommonUtils.showToastRes(getActivity(), R.string.no_data);
            return;
        }

        // Built on the first tap only, so it keeps the list and selected index it had at that
        // time.
        if (companyWheel == null) {
            companyWheel = new SingleItemSelectWheelView<>(getActivity());
            companyWheel.setTitle(getActivity().getString(R.string.oil_company));
            companyWheel.setItems(companies);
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
                    // A new company invalidates the station: its index resets, selectedStation and
                    // the station text clear, and stations reload for the new company's name.
                    companyIndex = companyWheel.init();
                    stationIndex = 0;
                    selectedCompany = item;
                    companyTv.setText(selectedCompany.getDesc());

                    selectedStation = null;
                    stationEdt.setText("");

                    loadStations();
                }
            });
            companyWheel.setAnimationMode(1);
        }
        companyWheel.show();
    }

    /**
     * Requires a company and a loaded station list; the wheel is rebuilt on each tap so it
     * reflects the current stations.
     */
    private void showStationPicker() {
        if (selectedCompany == null) {
            CommonUtils.showToast(getActivity(), getString(R.string.car_easy_refueling_apply_company_first));
            return;
        }

        if (stations == null || stations.size() <= 0) {
            CommonUtils.showToastRes(getActivity(), R.string.no_data);
            return;
        }

        stationWheel = new SingleItemSelectWheelView<>(getActivity());
        stationWheel.setTitle(getActivity().getString(R.string.car_easy_refueling_apply_station));
        stationWheel.setItems(stations);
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
                stationEdt.setText(selectedStation.getOilOrganName());
                // The station's address fills the address row only when the order carried none, so
                // an address stored with the order is never replaced here.
                if (JsonUtils.isEmpty(order.getOilOrganAddress())) {
                    oilAddressTv.setText(selectedStation.getOilOrganAddress());
                }
                stationIndex = stationWheel.init();
            }
        });
        stationWheel.setAnimationMode(1);
        stationWheel.show();
    }

    private void showTimePicker() {
        TimePickerDialog datePickerDialog = new TimePickerDialog(getActivity(), getString(R.string.oil_time));
        // All-zero date fields mean nothing has been picked yet, so the dialog opens at the hour
        // and minute of the captured calendar.
        if (pickedYear == 0 && pickedMonth == 0 && pickedDay == 0) {
            datePickerDialog.setCurrentTime(calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
        } else {
            datePickerDialog.setSelectedTime(pickedHourIndex, pickedYear, pickedMonth, pickedDay, Integer.parseInt(pickedHour), Integer.parseInt(pickedMinute));
        }
        datePickerDialog.setPosition(1);
        datePickerDialog.show();
        datePickerDialog.setCallback(new TimePickerDialog.OnDateTimeSelectedListener() {
            @Override
            public void onDateTimeSelected(int hourOfDay, int year, int month, int day, String hour, String minute) {
                pickedHourIndex = hourOfDay;
                pickedYear = year;
                pickedMonth = month;
                pickedDay = day;
                pickedHour = hour;
                pickedMinute = minute;
                // The picker values are joined without padding, then parsed and re-formatted with
                // the same pattern so oilTime is stored in the padded yyyy-MM-dd HH:mm form.
                String time = pickedYear + "-" + pickedMonth + "-" + pickedDay + " " + pickedHour + ":" + pickedMinute;
                // 转换格式
                oilTime = DateUtils.format("yyyy-MM-dd HH:mm", DateUtils.parse(time, "yyyy-MM-dd HH:mm"));
                timeTv.setText(oilTime);
                // The old reading belongs to the old time, so it is cleared and reloaded with
                // loadCard false, letting reading and fuel type come from the record for the new
                // time, and loadUnit true, so the chosen unit and card stay.
                currentWatchValue = ""; // 清除
                lastMilesTv.setText("");
                if (selectedCar != null) {
                    // 加载表显 匹配对应的加油品牌
                    loadRefuelingInfo(selectedCar.getCarId(), false, true);
                }
            }
        });
    }

    /**
     * Shows a no-data toast until the detail response has filled the reason list; the wheel is
     * built once and reused.
     */
    private void showReasonPicker() {
        if (reasons == null || reasons.size() <= 0) {
            CommonUtils.showToastRes(getActivity(), R.string.no_data);
            return;
        }

        if (reasonWheel == null) {
            reasonWheel = new SingleItemSelectWheelView<>(getActivity());
            reasonWheel.setTitle(getActivity().getString(R.string.car_easy_refueling_apply_reason));
            reasonWheel.setItems(reasons);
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
    }

    /**
     * Shows a no-data toast until the detail response has filled the fuel types; a pick replaces
     * selectedOilType with the list entry.
     */
    private void showOilTypePicker() {
        if (oilTypes == null || oilTypes.size() <= 0) {
            CommonUtils.showToastRes(getActivity(), R.string.no_data);
            return;
        }

        if (oilTypeWheel == null) {
            oilTypeWheel = new SingleItemSelectWheelView<>(getActivity());
            oilTypeWheel.setTitle(getActivity().getString(R.string.oil_style_oils));
            oilTypeWheel.setItems(oilTypes);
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
                    oilTypeTv.setText(selectedOilType.getDesc());
                    oilTypeIndex = oilTypeWheel.init();
                }
            });
            oilTypeWheel.setAnimationMode(1);
        }
        oilTypeWheel.show();
    }

    /**
     * The options are the fixed payWays, so no empty check is made; a pick switches the card rows
     * before selectedPayWay changes, and only OIL_CARD shows them.
     */
    private void showPayWayPicker() {
        if (payWayWheel == null) {
            payWayWheel = new SingleItemSelectWheelView<>(getActivity());
            payWayWheel.setTitle(getActivity().getString(R.string.refueling_pay_way));
            payWayWheel.setItems(payWays);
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
                    if (item != null) {
                        payWayTv.setText(item.getName());
                        updateOilCardFields(item.getPayType().equals("OIL_CARD"));
                        selectedPayWay = item;
                        payWayIndex = payWayWheel.init();
                    }
                }
            });
            payWayWheel.setAnimationMode(1);
        }
        payWayWheel.show();
    }

    /**
     * Wheel position of the last pay-way pick, read when the pay-way wheel is first built.
     */
    private int payWayIndex;

    private void loadOrderDetail() {
        Map<String, String> params = new HashMap<>();
        params.put("oilId", oilId);
        HttpRequestTask2 task = new HttpRequestTask2(getActivity(), null);
        task.setMode(0);
        task.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onResult(Map<String, Object> result, Map<String, String> map) {

                // A missing key or parse failure lands in the catch and shows a data-error toast,
                // leaving the form unfilled.
                try {
                    String success = result.get("result").toString();
                    if ("success".equals(success)) {
                    } else {
                        String errorMsg = result.get("message").toString();
                        CommonUtils.showToast(getActivity(), errorMsg);
                        return;
                    }
                    String model = result.get("model").toString();
                    Map<String, Object> map1 = JsonUtils.toMap(model);
                    String order = map1.get("manageOilDTO").toString();
                    // The qualified field name is needed because the local variable order shadows
                    // the field.
                    AddOilConfirmFragment.this.order = new Gson().fromJson(order, RefuelingMyOrderBean.class);

                    TypeToken<List<NameDesBean>> typeToken = new TypeToken<List<NameDesBean>>() {
                    };
                    String companiesStr = map1.get("carOilCompanyEnumList").toString();
                    companies = JsonUtils.fromJson(companiesStr, typeToken);
                    // Registers each company name with its description so fillFromOrder can show
                    // the description for the order's company.
                    Map<String, Object> oilMap = new HashMap<>();
                    for (NameDesBean b : companies) {
                        oilMap.put(b.getName(), b.getDesc());
                    }
                    GasolineValueUtil.getInstance().setValueMap(oilMap);

                    String reasonsStr = map1.get("carOilReasonEnumList").toString();
                    reasons = JsonUtils.fromJson(reasonsStr, typeToken);

                    String oilTypesStr = map1.get("carOilTypeEnumList").toString();
                    oilTypes = JsonUtils.fromJson(oilTypesStr, typeToken);
                    // Registered before fillFromOrder, which looks up the fuel-type description by
                    // name.
                    GasolineNameDescUtil.getInstance().setNameDescList(oilTypes);

                    fillFromOrder();

                    // fillFromOrder has just set selectedCar; loadCard true keeps the order's
                    // reading and fuel type, and loadUnit false lets a unit be chosen from the
                    // response.
                    if (selectedCar != null) {
                        loadRefuelingInfo(selectedCar.getCarId(), true, false);
                    }
                } catch (Exception e) {
                    CommonUtils.showToastRes(getActivity(), R.string.data_exception);
                }
            }
        });
        task.execute(ApiUrls.toConfirmOilV2Url, params);
    }

    /**
     * Requests the stations for selectedCompany's name, so selectedCompany must be set first; a
     * response replaces stations, while a failure keeps the previous list.
     */
    private void loadStations() {
        Map<String, String> params = new HashMap<>();
        params.put("oilOrgan", selectedCompany.getName());
        HttpRequestTask2 task = new HttpRequestTask2(getActivity(), null);
        task.setMode(0);
        task.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onResult(Map<String, Object> result, Map<String, String> map) {

                try {
                    String success = result.get("result").toString();
                    if ("success".equals(success)) {
                    } else {
                        String errorMsg = result.get("message").toString();
                        CommonUtils.showToast(getActivity(), errorMsg);
                        return;
                    }
                    String model = result.get("model").toString();
                    Map<String, Object> map1 = JsonUtils.toMap(model);
                    String stationsStr = map1.get("manageOilOrganDTOList").toString();
                    TypeToken<List<StationBean>> typeToken = new TypeToken<List<StationBean>>() {
                    };
                    stations = JsonUtils.fromJson(stationsStr, typeToken);
                } catch (Exception e) {
                    CommonUtils.showToast(getActivity(), getString(R.string.data_exception));
                }
            }
        });
        task.execute(ApiUrls.findOilOrganV2Url, params);
    }

    /**
     * A card cannot be picked before the car is known; the popup is shown and then given the car
     * id as its keyword.
     */
    private void showCardPicker() {
        // 验证车辆
        if (selectedCar == null) {
            CommonUtils.showToastRes(getActivity(), R.string.refueling_select_car_first);
            return;
        }

        cardSelector.show();
        cardSelector.setKeyword(selectedCar.getCarId());
    }

    // 加油认证
    // 加载车辆当前上次表显，加载油卡标签列表
    private void loadRefuelingInfo(String carId, final boolean loadCard, final boolean loadUnit) {
        Map<String, String> params = new HashMap<>();
        params.put("carId", carId);
        // The request carries the refueling time, so a changed time yields the record that applies
        // to it.
        params.put("applyOilTime", oilTime);
        HttpRequestTask2 task = new HttpRequestTask2(getActivity(), null);
        task.setMode(0);
        task.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onResult(Map<String, Object> result, Map<String, String> headers) {

                try {
                    String success = result.get("result").toString();
                    if ("success".equals(success)) {
                    } else {
                        String errorMsg = result.get("message").toString();
                        CommonUtils.showToast(getActivity(), errorMsg);
                        return;
                    }
                    String model = result.get("model").toString();
                    Map<String, Object> map = JsonUtils.toMap(model);
                    String manageOilDTO = (String) map.get("manageOilDTO");
                    String lastFuelType = (String) map.get("oilTypeEnumDesc");
                    // Values equal to the text null are treated like empty ones; with no fuel type
                    // or record, a time change clears the fuel type.
                    if ((TextUtils.isEmpty(lastFuelType) || "null".equals(lastFuelType)
                            || TextUtils.isEmpty(manageOilDTO) || "null".equals(manageOilDTO))
                            && !loadCard) {
                        selectedOilType = null;
                        oilTypeTv.setText("");
                    }

                    Map<String, Object> manageOil = JsonUtils.toMap(manageOilDTO);
                    // With no earlier record there is no last reading or fuel type to fill, but
                    // the unit and card lists are still loaded.
                    if (!loadCard && manageOil != null) {
                        // A missing reading defaults to 0.00, so any positive new reading passes
                        // checkMilesValid.
                        currentWatchValue = (String) manageOil.get("currentWatch");
                        if (TextUtils.isEmpty(currentWatchValue) || "null".equals(currentWatchValue)) {
                            currentWatchValue = "0.00";
                        }
                        lastMilesTv.setText(StringDisplayUtil.nullToEmpty(currentWatchValue));
                        checkMilesValid();
                    }

                    String applyOilType = manageOil != null ? (String) manageOil.get("applyOilType") : null;
                    if (!TextUtils.isEmpty(lastFuelType) && !"null".equals(lastFuelType)
                            && !TextUtils.isEmpty(applyOilType) && !"null".equals(applyOilType)) {
                        if (!loadCard) {
                            selectedOilType = new NameDesBean();
                            selectedOilType.setDesc(lastFuelType);
                            selectedOilType.setName(applyOilType);
                            oilTypeTv.setText(lastFuelType);
                        }
                    }

                    TypeToken<List<OilCardUnitBean>> typeToken = new TypeToken<List<OilCardUnitBean>>() {
                    };
                    // A missing carCanUseOilOrganList key throws here and ends in the data-error
                    // toast.
                    List<OilCardUnitBean> units = JsonUtils.fromJson(map.get("carCanUseOilOrganList").toString(), typeToken);

                    if (units != null && !units.isEmpty()) {
                        oilUnits.clear();
                        oilUnits.addAll(units);

                        // Without a card, the unit comes from the list (its first entry unless
                        // loadUnit) and then its cards load; with a card, the card's owning unit
                        // is looked up first so unit and card agree.
                        if (selectedCard == null) {
                            if (!loadUnit) {
                                selectedOilUnit = oilUnits.get(0);
                                oilCardUnitTv.setText(selectedOilUnit.getOrganName());
                            }
                            loadCanUseOilCards(order.getCarId(), selectedOilUnit.getOrganId(), loadUnit);
                        } else {
                            loadCardBelongOrgan(order.getOilCardId(), loadUnit);
                        }
                    }
                } catch (Exception e) {
                    CommonUtils.showToast(getActivity(), getString(R.string.data_exception));
                }
            }
        });
        task.execute(ApiUrls.findRecentOilMessageV2Url, params);
    }

    /**
     * Both fee watchers drive the same runnable: each edit cancels the pending run and posts a new
     * one 500 ms later, so the discount is computed once typing pauses.
     */
    private TextWatcher oilFeeWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (originFeeEdt != null && discountCalculator != null) {
                handler.removeCallbacks(discountCalculator);
                handler.postDelayed(discountCalculator, 500);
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
            if (realFeeEdt != null && discountCalculator != null) {
                handler.removeCallbacks(discountCalculator);
                handler.postDelayed(discountCalculator, 500);
            }
        }
    };

    /**
     * The discount is the real fee as a whole-number percentage of the original fee, e.g. original
     * 150 and real 137.5 give 0.9167, then 91.6700, shown as 92.
     */
    private Runnable discountCalculator = new Runnable() {
        @Override
        public void run() {
            if (originFeeEdt != null && realFeeEdt != null) {
                String sOrigin = originFeeEdt.getText().toString().trim();
                String sFee = realFeeEdt.getText().toString().trim();

                if (TextUtils.isEmpty(sOrigin)) {
                    discountTv.setText("");
                    discountValid = false;
                    return;
                }

                if (TextUtils.isEmpty(sFee)) {
                    discountTv.setText("");
                    discountValid = false;
                    return;
                }

                BigDecimal bigOrigin = new BigDecimal(sOrigin);
                BigDecimal bigFee = new BigDecimal(sFee);

                // compareTo returning 1 means the real fee exceeds the original; e.g. 310 against
                // 300 clears the discount, as does an original of 0, which would otherwise be a
                // division by zero.
                if (bigOrigin.signum() == 0 || bigFee.compareTo(bigOrigin) == 1) { // 实际油费 > 原油费
                    discountTv.setText("");
                    discountValid = false;
                } else {
                    // Input that is not a valid number throws NumberFormatException, which is
                    // not caught here.
                    BigDecimal discount = bigFee.divide(bigOrigin, 4, BigDecimal.ROUND_HALF_UP).multiply(new BigDecimal("100")).setScale(0, BigDecimal.ROUND_HALF_UP);
                    discountValid = true;
                    discountTv.setText(discount.toString());
                }
            }
        }
    };

    private void submitOrder() {
        stationName = stationEdt.getText().toString().trim();
        // A typed station needs a company; an empty station name passes without one.
        if (selectedCompany == null && !TextUtils.isEmpty(stationName)) {
            CommonUtils.showToast(getActivity(), getString(R.string.car_easy_refueling_execute_choose_company));
            return;
        }
        if (TextUtils.isEmpty(oilTime)) {
            CommonUtils.showToast(getActivity(), getString(R.string.oil_no_time));
            return;
        } else if (TextUtils.isEmpty(oilAmountEdt.getText().toString().trim())) {
            CommonUtils.showToast(getActivity(), getString(R.string.edit_oil_amount_oils));
            return;
        } else if (selectedOilType == null) {
            CommonUtils.showToast(getActivity(), getString(R.string.oil_no_oils));
            return;
        }
        String currentWatch = milesEdt.getText().toString().trim();
        if (TextUtils.isEmpty(currentWatch)) {
            CommonUtils.showToast(getActivity(), getString(R.string.edit_oil_stopwatch));
            return;
        }
        // Shows a warning when the new reading is not above the last one; submission goes on
        // either way.
        checkMilesValid();

        String address = oilAddressTv.getText().toString().trim();

        String fee = realFeeEdt.getText().toString().trim();
        if (TextUtils.isEmpty(fee)) {
            CommonUtils.showToast(getActivity(), getString(R.string.refueling_real_fee_hint));
            return;
        }

        // A card is required only for the oil-card pay way.
        if (selectedPayWay != null && "OIL_CARD".equals(selectedPayWay.getPayType())) {
            if (selectedCard == null) {
                CommonUtils.showToast(getActivity(), getString(R.string.refueling_oil_card_hint));
                return;
            }
        }

        selectedImages = photoSelector.getImages();

        Map<String, String> map = new HashMap<>();
        map.put("oilId", order.getOilId());

        // Ids come from selectedStation when the typed name still matches it, otherwise from the
        // first station in the list with exactly that name.
        String oilOrgId = null;
        String oilOrgCompany = null;
        if (selectedStation != null && stationName.equals(selectedStation.getOilOrganName())) {
            oilOrgId = selectedStation.getOilOrganId();
            oilOrgCompany = selectedStation.getOilCompany();
        } else if (stations != null) {
            for (StationBean bean : stations) {
                if (stationName.equals(bean.getOilOrganName())) {
                    oilOrgId = bean.getOilOrganId();
                    oilOrgCompany = bean.getOilCompany();
                    break;
                }
            }
        }
        // Ids are sent only when the name appears in stations; a name not found there, even one
        // matching selectedStation, is sent as free text with selectedCompany's name or an empty
        // company.
        if (isStationListed(stationName)) { // 站点
            // 站点列表里的
            map.put("oilOrganId", oilOrgId);
            map.put("oilCompany", oilOrgCompany);
            map.put("oilOrganName", stationName);
        } else { // 自填
            if (selectedCompany != null) {
                map.put("oilCompany", selectedCompany.getName());
                map.put("oilOrganName", stationName);
            } else {
                map.put("oilCompany", "");
                map.put("oilOrganName", stationName);
            }
        }
        map.put("oilTime", oilTime);
        if (selectedReason != null) {
            map.put("oilReason", selectedReason.getName());
        } else {
            map.put("oilReason", "");
        }
        map.put("oilNum", oilAmountEdt.getText().toString().trim());
        map.put("oilType", selectedOilType.getName());
        // preWatch is left out when no last reading is known.
        if (!TextUtils.isEmpty(currentWatchValue)) {
            map.put("preWatch", currentWatchValue);
        }
        map.put("currentWatch", currentWatch);
        map.put("oilOrganAddress", address);

        map.put("oilFee", fee);
        // Sent untrimmed and possibly empty, unlike the real fee, which must be filled in.
        map.put("originOilFee", originFeeEdt.getText().toString());
        if (discountValid) {
            map.put("discount", discountTv.getText().toString());
        }
        map.put("tradeType", selectedPayWay.getPayType());
        if ("OIL_CARD".equals(selectedPayWay.getPayType())) {
            map.put("cardNo", selectedCard.getCardNo());
            map.put("oilCardId", selectedCard.getOilCardId());
        }
        // 照片
        JSONArray photos = new JSONArray();
        // Each image contributes its uploaded path; images copied from the order reuse their
        // original string.
        for (SingleImage image : selectedImages) {
            String path = image.getUploadedPath();
            photos.put(path);
        }
        String photoJson = photos.toString();
        // Strips every backslash from the serialized array, including the escapes org.json writes,
        // such as before a slash in a path.
        photoJson = photoJson.replace("\\", "");
        map.put("finishImgs", photoJson);
        // The confirmation note is taken from the input field as typed, even when empty.
        map.put("confirmNote", reasonEdt.getText().toString());

        HttpRequestTask2 task = new HttpRequestTask2(getActivity(), null);
        task.setMode(0);
        task.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onResult(Map<String, Object> result, Map<String, String> headers) {
                // status stays empty when the response cannot be read, so the activity finishes
                // only on an explicit success.
                String status = "";
                try {
                    status = result.get("result").toString();
                    String message = result.get("message").toString();
                    CommonUtils.showToast(getActivity(), message);
                } catch (Exception e) {

                    CommonUtils.showToast(getActivity(), getString(R.string.data_exception));

                }
                if ("success".equals(status)) {
                    // RESULT_OK and finish() close the host activity, and the callback then
                    // receives the id of the confirmed order.
                    getActivity().setResult(Activity.RESULT_OK);
                    getActivity().finish();
                    if (remarkDialog2 != null) {
                        remarkDialog2.onResult(oilId);
                    }
                }
            }
        });
        task.execute(ApiUrls.doConfirmOilCopyV2Url, map);
    }

    /**
     * 是否选用了已有列表中的加油站点
     */
    private boolean isStationListed(String station) {
        if (!TextUtils.isEmpty(station) && stations != null) {
            for (StationBean bean : stations) {
                if (station.equals(bean.getOilOrganName())) {
                    return true;
                }
            }
            return false;
        } else {
            return false;
        }
    }

    /**
     * Returns true only after warning that the new reading is not greater than the last, e.g. last
     * 12000.00 and new 11999.50; false when there is no last reading, when the new value is
     * larger, or when either value does not parse.
     */
    private boolean checkMilesValid() {
        if (milesEdt == null) {
            return false;
        }


        if (TextUtils.isEmpty(currentWatchValue) || TextUtils.isEmpty(currentWatchValue)) {
            return false;
        }

        String s = milesEdt.getText().toString();
        try {
            BigDecimal mileNow = new BigDecimal(s);
            BigDecimal mileLast = new BigDecimal(currentWatchValue);
            // compareTo ignores scale, so 100 and 100.00 count as equal and trigger the warning.
            if (mileNow.compareTo(mileLast) <= 0) {
                CommonUtils.showToastRes(getActivity(), R.string.refueling_compile_miles_hint);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Rebuilt on each tap from oilUnits; a pick loads that unit's cards with loadUnit false, so
     * once the first card load has passed, the first card belonging to the car is proposed.
     */
    private void showOilUnitPicker(final String carId) {
        if (oilUnits == null || oilUnits.size() <= 0) {
            CommonUtils.showToastRes(getContext(), R.string.no_data);
            return;
        }

        oilUnitWheel = new SingleItemSelectWheelView<>(getContext());
        oilUnitWheel.setTitle(getContext().getString(R.string.refueling_card_unit));
        oilUnitWheel.setItems(oilUnits);
        oilUnitWheel.setSelectedIndex(oilUnitIndex);
        oilUnitWheel.setLabelFormatter(new SingleItemSelectWheelView.ItemLabelFormatter<OilCardUnitBean>() {
            @Override
            public String format(OilCardUnitBean item) {
                return item.getOrganName();
            }
        });
        oilUnitWheel.setOnSelectListener(new SingleItemSelectWheelView.ItemSelectListener<OilCardUnitBean>() {
            @Override
            public void onSelect(OilCardUnitBean item) {
                oilUnitIndex = oilUnitWheel.init();
                selectedOilUnit = item;
                oilCardUnitTv.setText(selectedOilUnit.getOrganName());
                loadCanUseOilCards(carId, selectedOilUnit.getOrganId(), false);
            }
        });
        oilUnitWheel.setAnimationMode(1);
        oilUnitWheel.show();
    }

    /**
     * Replaces cards with those the car may use from the given unit, then decides selectedCard:
     * the first response keeps it, later responses with loadUnit false pick the first card if it
     * belongs to selectedCar or clear it, and loadUnit true keeps it.
     */
    private void loadCanUseOilCards(String carId, String unitId, final boolean loadUnit) {
        Map<String, String> params = new HashMap<>();
        params.put("carId", carId);
        // The unit id is sent as belongOrganId, so the list depends on which unit is selected.
        params.put("belongOrganId", unitId);
        HttpRequestTask2 task = new HttpRequestTask2(getContext(), null);
        task.setMode(0);
        task.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onResult(Map<String, Object> result, Map<String, String> headers) {
                try {
                    String success = result.get("result").toString();
                    if ("success".equals(success)) {
                    } else {
                        String errorMsg = result.get("message").toString();
                        CommonUtils.showToast(getContext(), errorMsg);
                        return;
                    }
                    String model = result.get("model").toString();
                    Map<String, Object> map = JsonUtils.toMap(model);

                    TypeToken<List<CardBean>> typeToken = new TypeToken<List<CardBean>>() {
                    };
                    // cards is cleared before the new list is added, so an empty or null response
                    // leaves no cards.
                    List<CardBean> cardBeans = JsonUtils.fromJson(map.get("canUseOilCardList").toString(), typeToken);
                    cards.clear();
                    if (cardBeans != null && !cardBeans.isEmpty()) {
                        cards.addAll(cardBeans);
                    }

                    if (firstLoad) {
                        firstLoad = false;
                    } else if (cards != null && !cards.isEmpty() && !loadUnit) {
                        CardBean card = cards.get(0);
                        if (selectedCar.getCarId() != null && selectedCar.getCarId().equals(card.getCarId())) {
                            selectedCard = card;
                            oilCardTv.setText(selectedCard.getCardNo());
                        } else {
                            oilCardTv.setText("");
                            selectedCard = null;
                        }
                    } else if (!loadUnit) {
                        oilCardTv.setText("");
                        selectedCard = null;
                    }

                    // Refreshes the popup's keyword with the car id after each card load.
                    if (cardSelector != null) {
                        cardSelector.setKeyword(selectedCar.getCarId());
                    }
                } catch (Exception e) {
                    // isAdded guards the toast because getContext() returns null once the fragment
                    // is detached.
                    if (isAdded()) {
                        CommonUtils.showToast(getContext(), getContext().getString(R.string.data_exception));
                    }
                }
            }
        });
        task.execute(ApiUrls.findCarCanUseOilCardListV2Url, params);
    }

    /**
     * Looks up the unit that owns the given card, then loads that unit's cards; with loadUnit
     * false the unit label also switches to that owner.
     */
    private void loadCardBelongOrgan(String queryCardId, final boolean loadUnit) {
        Map<String, String> params = new HashMap<>();
        // Called with the order's card id, so the owner found is that of the card copied from the
        // order.
        params.put("queryCardId", queryCardId);
        HttpRequestTask2 task = new HttpRequestTask2(getContext(), null);
        task.setMode(0);
        task.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onResult(Map<String, Object> result, Map<String, String> headers) {
                try {
                    String success = result.get("result").toString();
                    if ("success".equals(success)) {
                    } else {
                        String errorMsg = result.get("message").toString();
                        CommonUtils.showToast(getContext(), errorMsg);
                        return;
                    }
                    String model = result.get("model").toString();
                    Map<String, Object> map = JsonUtils.toMap(model);
                    OilCardUnitBean belongOrgan = JsonUtils.fromJson(map.get("belongOrgan").toString(), OilCardUnitBean.class);
                    if (belongOrgan != null) {
                        if (!loadUnit) {
                            selectedOilUnit = belongOrgan;
                            oilCardUnitTv.setText(selectedOilUnit.getOrganName());
                        }
                        // With loadUnit true the unit already in selectedOilUnit is used instead
                        // of the owner.
                        loadCanUseOilCards(order.getCarId(), selectedOilUnit.getOrganId(), loadUnit);
                    }
                } catch (Exception e) {
                    if (isAdded()) {
                        CommonUtils.showToast(getContext(), getContext().getString(R.string.data_exception));
                    }
                }
            }
        });
        task.execute(ApiUrls.findBelongOrganV2Url, params);
    }
}
