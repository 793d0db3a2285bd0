/*
 * Lets the user review and edit one refueling order handed in as JSON, then returns the edited
 * order to the hosting activity. Setup binds views, fills the pay-way list and pickers, and copies
 * the order into fields. If the order has a car, it then queries that car's last refuel info and
 * oil card units, which in turn loads the chosen unit's cards. Pickers and network callbacks write
 * shared fields such as company, station, oilCardUnit, card and lastMile, which submit reads.
 * Submit validates, builds submitOrder, and either finishes at once or finishes only after the
 * server's mileage check succeeds.
 */
package com.obvoto.careasy.refueling.gongwuplatform.main.fragment;

import android.app.Activity;
import android.content.Intent;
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
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.imageselector.ImageSelector;
import com.obvoto.careasy.baselib.library.imageselector.bean.SingleImage;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.DateUtils;
import com.obvoto.careasy.baselib.library.utils.EditTextLimits;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.baselib.view.ContainsEmojiEditText;
import com.obvoto.careasy.baselib.view.NoScrollGridView;
import com.obvoto.careasy.R;
import com.obvoto.careasy.refueling.api.ApiUrls;
import com.obvoto.careasy.refueling.gongwuplatform.main.bean.BackEnum;
import com.obvoto.careasy.refueling.gongwuplatform.main.bean.CarBaseBean;
import com.obvoto.careasy.refueling.gongwuplatform.main.bean.CardBean;
import com.obvoto.careasy.refueling.gongwuplatform.main.bean.NameDesBean;
import com.obvoto.careasy.refueling.gongwuplatform.main.bean.OilCardUnitBean;
import com.obvoto.careasy.refueling.gongwuplatform.main.bean.OrderBaseDTO;
import com.obvoto.careasy.refueling.gongwuplatform.main.bean.OrderCarDTO;
import com.obvoto.careasy.refueling.gongwuplatform.main.bean.RefuelingCarLastInfoModel;
import com.obvoto.careasy.refueling.gongwuplatform.main.bean.RefuelingFile;
import com.obvoto.careasy.refueling.gongwuplatform.main.bean.StationBean;
import com.obvoto.careasy.refueling.gongwuplatform.main.lookup.OilReasonStore;
import com.obvoto.careasy.refueling.gongwuplatform.main.lookup.TradeTypeHelper;
import com.obvoto.careasy.refueling.gongwuplatform.main.lookup.StationFinder;
import com.obvoto.careasy.refueling.gongwuplatform.main.lookup.OilTypeStore;
import com.obvoto.careasy.refueling.gongwuplatform.main.lookup.RefuelingDataHolder;
import com.obvoto.careasy.refueling.gongwuplatform.main.viewmodel.CardPickerViewModel;
import com.obvoto.careasy.refueling.rentplatform.main.bean.PayWayBean;
import com.obvoto.careasy.refueling.rentplatform.timepicker.TimePickerDialog;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 补录-加油确认
 */
public class AddOilConfirmFragment extends BaseFragment implements View.OnClickListener,CardPickerViewModel.CardSelectListener{

    // ==================== Key Fields ====================
    private String stationName = "";
    /**
     * Organisation id read from the "user_info_car" shared preferences in onCreate. It defaults to
     * an empty string and is sent with the station, car-info and card queries.
     */
    private String organId;


    // ==================== UI Components ====================
    private TextView driverText;                        // Driver info
    private TextView carNoText;                         // Car number
    private TextView lastMilesText;                     // Last mileage
    private TextView companyText;                      // Company name
    /**
     * The station name is free text. A station picked from the wheel only pre-fills it, and submit
     * matches whatever text is here against stationList to decide whether a station id is sent.
     */
    private ContainsEmojiEditText stationEdit;         // Station name
    private ImageView stationClickIcon;                // Station picker icon
    private TextView oilTimeText;                       // Refuel time
    private TextView oilCauseText;                      // Cause

    private ContainsEmojiEditText amountReceivableEdit;    // Amount receivable
    private ContainsEmojiEditText realFeeEdit;           // Real fee
    private TextView discountText;                      // Discount
    private TextView payWayText;                        // Pay way
    /**
     * The six oil-card views (two labels, two pickers, two dividers) are always shown or hidden
     * together, and only while the pay way is "OILCARD".
     */
    private TextView oilCardUnitLabel;
    private TextView oilCardUnitText;                   // Oil card unit picker
    private View oilCardUnitDivider;
    private TextView oilCardLabel;
    private TextView oilCardText;                       // Card number picker
    private View oilCardDivider;
    private ContainsEmojiEditText oilAmountEdit;            // Oil volume
    private TextView oilTypeText;                       // Oil type

    private ImageView picNeedImage;


    private ImageView mileNeedImage;

    private ContainsEmojiEditText milesEdit;

    private ContainsEmojiEditText noteEdit;
    private NoScrollGridView picGridView;

    private ContainsEmojiEditText reasonEdit;

    private BigButton submitButton;

    private TextView oilAddressLabel;
    private ContainsEmojiEditText oilAddressEdit;

    // ==================== Picker Data ====================
    // Company picker state
    private NameDesBean company;
    private List<NameDesBean> companyList;
    private SingleItemSelectWheelView<NameDesBean> companyWheel;
    /**
     * Remembered wheel position, so that reopening the picker starts at the last choice. It is
     * updated from the wheel's init() after each selection.
     */
    private int companyWheelIndex;

    // Station picker state
    private StationBean station;
    private List<StationBean> stationList;
    private SingleItemSelectWheelView<StationBean> stationWheel;
    /**
     * Reset to 0 whenever a different company is picked, because the station list is reloaded for
     * the new company and old positions no longer apply.
     */
    private int stationWheelIndex;

    // Reason picker state
    private NameDesBean reason;
    private List<NameDesBean> reasonList;
    private SingleItemSelectWheelView<NameDesBean> reasonWheel;
    private int reasonWheelIndex;

    // Oil type picker state
    private NameDesBean oilType;
    private List<NameDesBean> oilTypeList;
    private SingleItemSelectWheelView<NameDesBean> oilTypeWheel;
    private int oilTypeWheelIndex;

    // ==================== Business Data ====================
    private CarBaseBean car;
    /**
     * Filled by the loadCarInfo response with the car's oil card units. It is cleared and refilled
     * in place, and read by the unit picker.
     */
    private List<OilCardUnitBean> oilCardUnitList = new ArrayList<>();
    private OilCardUnitBean oilCardUnit;
    private SingleItemSelectWheelView<OilCardUnitBean> oilCardUnitWheel;
    private int oilCardUnitWheelIndex;
    /**
     * Cards of the selected unit, passed to CardPickerViewModel in initPickerData. loadOilCards
     * clears and refills this same list instance rather than reassigning it, so the picker keeps
     * pointing at the updated contents.
     */
    private List<CardBean> cardList = new ArrayList<>();
    /**
     * Built in bindViews in a fixed order (OILCARD, CASH, BANKCARD, ALIPAY, WECHAT). fillOrderData
     * indexes it with the code from TradeTypeHelper, so that order must stay in step with those
     * codes.
     */
    private List<PayWayBean> payWayList = new ArrayList<>();
    private CardBean card;
    private CardPickerViewModel oilCardAdapter;
    /**
     * Refuel time as "yyyy-MM-dd HH:mm" text. It starts from the order, is replaced by the time
     * picker, and is sent both to the car-info query and with the submitted order.
     */
    private String oilTime;
    private SingleItemSelectWheelView<PayWayBean> payWayWheel;
    private int payWayWheelIndex;
    /**
     * Currently chosen pay way. It stays null when the order's pay type maps to no index and the
     * user never opens the pay-way picker; the oil-card checks in submit are then skipped.
     */
    PayWayBean payWay ;
    private String orderId;
    /**
     * Mileage from the car's previous refuel, as returned by loadCarInfo after a time change. It
     * is cleared when a new time is picked, and checkMileage compares the typed mileage against
     * it.
     */
    private String lastMile;
    /**
     * The first card-list response after opening must not replace the card copied from the order;
     * this flag lets loadOilCards skip auto-selection exactly once.
     */
    private boolean firstLoad = true;
    private OrderBaseDTO order;
    private String defaultRate = "0";
    private boolean discountValid = false;
    /**
     * Built by submit and read later by the submitToServer callback, which serialises this field
     * into the result intent. Each submit replaces it.
     */
    private OrderBaseDTO submitOrder;

    // Time picker fields
    private int year = 0, month = 0, day = 0, hour = 0;
    private String hourText = "", minuteText = "";
    private Calendar calendar = Calendar.getInstance();

    /**
     * Main-thread handler used only to debounce the discount calculation. onDestroyView clears
     * every pending post on it.
     */
    private Handler handler = new Handler();
    private ImageSelector imageSelector;
    private ArrayList<SingleImage> selectedImages;

    /**
     * 处理单位开票金额变化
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
            if(amountReceivableEdit==null){
                return;
            }
            if(discountCalculator==null){
                return;
            }
            // Removing before posting keeps at most one pending calculation in the queue, no
            // matter how fast the user types.
            handler.removeCallbacks(discountCalculator);
            handler.postDelayed(discountCalculator, 500);
        }
    };
    /**
     * 处理实际加油金额变化
     */
    private TextWatcher realFeeWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if(realFeeEdit==null){
                return;
            }
            if(discountCalculator==null){
                return;
            }
            handler.removeCallbacks(discountCalculator);
            handler.postDelayed(discountCalculator, 500);
        }
    };
    /**
     * 计算折扣
     */
    private Runnable discountCalculator = new Runnable() {
        @Override
        public void run() {
            if(amountReceivableEdit==null||realFeeEdit==null){
                return;
            }
            String originalFee = amountReceivableEdit.getText().toString().trim();
            String realFee = realFeeEdit.getText().toString().trim();

            if (TextUtils.isEmpty(originalFee)) {
                discountText.setText("");
                discountValid = false;
                return;
            }
            if (TextUtils.isEmpty(realFee)) {
                discountText.setText("");
                discountValid = false;
                return;
            }
            // new BigDecimal throws on text it cannot parse, such as a lone ".". The input filters
            // set in bindViews shape what these fields can hold.
            BigDecimal originalFeeValue = new BigDecimal(originalFee);
            BigDecimal realFeeValue = new BigDecimal(realFee);
            // compareTo returns 1 only when the paid amount is strictly greater. An equal amount
            // passes and yields a rate of 100.00.
            if (realFeeValue.compareTo(originalFeeValue) == 1) {
                discountText.setText("");
                discountValid = false;
                return;
            }
            // 应收金额为0时无法计算折扣
            if (originalFeeValue.signum() == 0) {
                discountText.setText("");
                discountValid = false;
                return;
            }
            // The quotient is rounded to 4 places, then scaled to percent with 2 places. For
            // example, receivable 300 and paid 100 give 0.3333, then 33.3300, shown as "33.33";
            // receivable 200 and paid 180 give "90.00".
            BigDecimal rate = realFeeValue.divide(originalFeeValue, 4, BigDecimal.ROUND_HALF_UP)
                    .multiply(new BigDecimal("100")).setScale(2, BigDecimal.ROUND_HALF_UP);
            discountValid = true;
            discountText.setText( rate.toString());
        }
    };



    /**
     * 工厂方法，创建加油确认Fragment
     */
    public static AddOilConfirmFragment newInstance(String order) {
        // The order travels as a JSON string under "refueling_order" and is parsed back into
        // OrderBaseDTO in onCreate.
        AddOilConfirmFragment fragment = new AddOilConfirmFragment();
        Bundle args = new Bundle();
        args.putString("refueling_order", order);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            String orderStr = getArguments().getString("refueling_order");
            // Gson returns null for a null or empty string, in which case order and orderId stay
            // null. fillOrderData then does nothing, and submit returns at once.
            order = new Gson().fromJson(orderStr, OrderBaseDTO.class);
            if (order != null) {
                orderId = order.getOrderId();
            }
        }
        // 读取组织ID
        organId = CommonUtils.getSharedPrefs(getContext(), "user_info_car")
                .getString("organid", "");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.refueling_add_oil_confirm_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The order of these calls matters. bindViews must run first because it fills payWayList
        // and the views that fillOrderData writes to. imageSelector must exist before
        // fillOrderData restores photos. car is only set inside fillOrderData, which is why
        // loadCarInfo is called last.
        super.onViewCreated(view, savedInstanceState);
        bindViews(getView());
        initImageSelector();
        initPickerData();
        fillOrderData();
        if (car != null) {
            // The first car query passes initialLoad=true so that the order's oil type and mileage
            // are kept, and only the oil card units and cards are loaded.
            loadCarInfo(car.getCarId(), true, false);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops any pending discount calculation so it cannot run against views that are being
        // torn down.
        handler.removeCallbacksAndMessages(null);
    }

    // ==================== Initialization ====================
    /**
     * 填充传入的order数据
     */
    private void fillOrderData() {
        // Without an order the form stays empty, and no car query is made because car stays null.
        if (order == null) return;
        if (order.getOrderCarDTO() != null) {
            // Only carId, carNo and the collect status are copied into car. car is what enables
            // the oil card unit picker and the card picker.
            car = new CarBaseBean();
            car.setCarId(order.getOrderCarDTO().getCarId());
            car.setCarNo(order.getOrderCarDTO().getCarNo());
            car.setCarCollectStatusEnum(order.getOrderCarDTO().getCarCollectStatusEnum());
            carNoText.setText(order.getOrderCarDTO().getCarNo());
            lastMilesText.setText(order.getOrderCarDTO().getLastMile());
            milesEdit.setText(order.getOrderCarDTO().getMile());
        }
        driverText.setText(getString(R.string.refueling_driver_and_phone_format,
                order.getDriverRealName(), order.getDirverUserPhone()));
        // When the order already names a company, its stations are fetched right away so the
        // station picker has data without the company being re-picked.
        if (!JsonUtils.isEmpty(order.getCompanyKey())) {
            company = new NameDesBean();
            company.setDesc(order.getCompanyName());
            company.setName(order.getCompanyKey());
            companyText.setText(order.getCompanyName());
            loadOilStations();
        }
        // With a station id, a StationBean is rebuilt from the order's station fields. Without
        // one, the order's name is kept only as typed text in stationName.
        if (order.getOilStationId() != null) {
            station = new StationBean();
            station.setOilCompany(order.getCompanyName());
            station.setOilOrganId(order.getOilStationId());
            station.setOilOrganName(order.getOilStationName());
            station.setOilOrganAddress(order.getOilStationAddress());
        } else {
            stationName = order.getOilStationName();
        }
        stationEdit.setText(order.getOilStationName());
        oilTime = order.getOilTime();
        oilTimeText.setText(oilTime);
        String cause = order.getOilCause();
        if (!JsonUtils.isEmpty(cause)) {
            reason = new NameDesBean();
            reason.setName(cause);
            String causeName = OilReasonStore.getInstance().getReasonDesc(cause);
            reason.setDesc(causeName);
            oilCauseText.setText(causeName);
        }
        // A negative code means the pay type is unknown; payWay then stays null and the pay-way
        // text is left as laid out.
        int position = TradeTypeHelper.getTradeTypeCode(order.getPayType());
        if(position>=0){
            payWay = payWayList.get(position);
            payWayText.setText(payWay.getName());
        }
        if (order.getPossessOrganId() != null) {
            oilCardUnit = new OilCardUnitBean();
            oilCardUnit.setOrganName(order.getPossessOrganName());
            oilCardUnit.setOrganId(order.getPossessOrganId());
            oilCardUnitText.setText(order.getPossessOrganName());
        }
        if (order.getOilCardId() != null) {
            card = new CardBean();
            card.setCardNo(order.getOilCardNo());
            card.setOilCardId(order.getOilCardId());
        }
        //如果是油卡支付，显示油卡单位和油卡号
        if("OILCARD".equals(order.getPayType())){
            setOilCardViewsVisible(true);
        }else{
            setOilCardViewsVisible(false);
        }
        // The order's stored discount is shown first, but the calculation posted below overwrites
        // it after 500 ms with a value computed from these two amounts, or clears it if either
        // amount is empty.
        amountReceivableEdit.setText(order.getAmountReceivable());
        realFeeEdit.setText(order.getOilAmount());
        discountText.setText(order.getDiscountRate());
        oilAmountEdit.setText(order.getOilVolume());
        String value = order.getOilType();
        // oilType is always created here, even when the order's oil type is empty. The oil-type
        // check in submit therefore cannot fail for an order that went through this path.
        oilType = new NameDesBean();
        oilType.setName(value);
        String oilTypes = OilTypeStore.getInstance().getOilTypeName(value);
        oilType.setDesc(oilTypes);
        oilTypeText.setText(oilTypes);
        noteEdit.setText(order.getComment());

        //显示加油地址
        if(!JsonUtils.isEmpty(order.getOilStationAddress())){
            // The address comes from the order first, then from the rebuilt station, and otherwise
            // is blank.
            oilAddressEdit.setText(order.getOilStationAddress());
        }else{
            if(station!=null){
                oilAddressEdit.setText(station.getOilOrganAddress());
            }else {
                oilAddressEdit.setText("");
            }
        }

        // Only files with a non-empty URL are restored; entries without one are dropped.
        if(order.getOilFileList()!=null&&!order.getOilFileList().isEmpty()){
            ArrayList<SingleImage> fileList = new ArrayList<>();
            for(RefuelingFile file:order.getOilFileList()){
                if(!JsonUtils.isEmpty(file.getFileUrl())){
                    // Already-uploaded images are marked as modified with their upload path set, so submit can
                    // send them back unchanged.
                    String url = file.getFileUrl();
                    SingleImage image = new SingleImage(url,false);
                    image.setModify(true);
                    image.setUploadedPath(url);
                    fileList.add(image);
                }
            }
            // Restored photos become the selector's initial images, and submit sends back their
            // uploaded paths.
            imageSelector.setImages(fileList);
        }

        // 监听原始金额和实际金额，设置自动折扣计算
        amountReceivableEdit.addTextChangedListener(originalFeeWatcher);
        realFeeEdit.addTextChangedListener(realFeeWatcher);
        // Watchers are attached only after the amounts are set, so those setText calls do not
        // schedule a calculation. This explicit post runs one calculation for the loaded values
        // instead.
        handler.removeCallbacks(discountCalculator);
        handler.postDelayed(discountCalculator, 500);

        // The photo-required marker follows the same "YES" flag that submit uses to demand at
        // least one photo.
        if("YES".equals(ApiUrls.selectedOrganId)){
            picNeedImage.setVisibility(View.VISIBLE);
        }else {
            picNeedImage.setVisibility(View.GONE);
        }

        //补录情况下以补录输入为准
        if("YES".equals(order.getIsHistory())){
            //补录情况下不考虑大表配置是否填写里程
            if("YES".equals(ApiUrls.selectedCarNo)){
                // Only history orders change the mileage marker. For other orders it keeps the
                // visibility from the layout.
                mileNeedImage.setVisibility(View.GONE);
            }else{
                mileNeedImage.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 绑定所有组件
     */
    private void bindViews(View view) {
        // Text views
        driverText = (TextView) view.findViewById(R.id.show_driver_tv);
        // Every clickable picker text and the submit button route to this fragment's onClick.
        carNoText = (TextView) view.findViewById(R.id.show_car_no_tv);
        // Company picker
        companyText = (TextView) view.findViewById(R.id.show_company_tv);
        companyText.setOnClickListener(this);
        // Station picker（含弹窗触发图标）
        stationEdit = (ContainsEmojiEditText) view.findViewById(R.id.show_station_tv);
        // Only the icon opens the station picker; the station field itself stays editable for free
        // text.
        stationClickIcon = (ImageView) view.findViewById(R.id.station_tv_click);
        stationClickIcon.setOnClickListener(this);

        // Time picker
        oilTimeText = (TextView) view.findViewById(R.id.show_time_tv);
        oilTimeText.setOnClickListener(this);
        // Reason picker
        oilCauseText = (TextView) view.findViewById(R.id.show_refueling_type_tv);
        oilCauseText.setOnClickListener(this);
        // Number inputs
        amountReceivableEdit = (ContainsEmojiEditText) view.findViewById(R.id.show_orig_fee_edt);
        // Amount fields get decimal input filters from EditTextLimits, which shape what the
        // discount calculation and BigDecimal parsing receive.
        amountReceivableEdit.setFilters(EditTextLimits.decimalInputFilter(amountReceivableEdit, 5, 2));

        realFeeEdit = (ContainsEmojiEditText) view.findViewById(R.id.show_real_fee_edt);
        realFeeEdit.setFilters(EditTextLimits.decimalInputFilter(realFeeEdit, 5, 2));

        discountText = (TextView) view.findViewById(R.id.show_discount_tv);
        // Pay way picker
        payWayText = (TextView) view.findViewById(R.id.show_pay_way_tv);
        payWayText.setOnClickListener(this);
        // Oil Card Unit picker
        oilCardUnitLabel = (TextView)view.findViewById(R.id.oil_card_unit_tv);
        oilCardUnitDivider = view.findViewById(R.id.oil_card_unit_divider);
        oilCardUnitText = (TextView) view.findViewById(R.id.show_oil_card_unit_tv);
        oilCardUnitText.setOnClickListener(this);
        // Oil Card picker
        oilCardLabel = (TextView)view.findViewById(R.id.oil_card_tv);
        oilCardDivider = view.findViewById(R.id.oil_card_divider);
        oilCardText = (TextView) view.findViewById(R.id.show_oil_card_tv);
        oilCardText.setOnClickListener(this);
        // Oil amount
        oilAmountEdit = (ContainsEmojiEditText) view.findViewById(R.id.amount_oils_edt);
        oilAmountEdit.setFilters(EditTextLimits.decimalInputFilter(oilAmountEdit, 4, 2));

        oilTypeText = (TextView) view.findViewById(R.id.show_oils_tv);
        oilTypeText.setOnClickListener(this);
        // Miles
        lastMilesText = (TextView) view.findViewById(R.id.last_miles_edt);
        milesEdit = (ContainsEmojiEditText) view.findViewById(R.id.miles_edt);
        milesEdit.setFilters(EditTextLimits.decimalInputFilter(milesEdit, 7, 2));
        // Note & pictures
        noteEdit = (ContainsEmojiEditText) view.findViewById(R.id.note_edt);
        picGridView = (NoScrollGridView) view.findViewById(R.id.pic_grid_view);
        // Reason input
        reasonEdit = (ContainsEmojiEditText) view.findViewById(R.id.input_reason_et);
        // Submit
        submitButton = (BigButton) view.findViewById(R.id.submit_btn);
        //oil address
        oilAddressLabel = (TextView) view.findViewById(R.id.show_oil_address_tv);
        oilAddressEdit = (ContainsEmojiEditText) view.findViewById(R.id.show_oil_address_edt);

        submitButton.setOnClickListener(this);

        picNeedImage = (ImageView) view.findViewById(R.id.pic_need_image);
        picNeedImage.setVisibility(View.GONE);
        mileNeedImage = (ImageView) view.findViewById(R.id.mile_need_image);

        // Each pay way is a label plus a pay-type code. "OILCARD" is the code that switches the
        // oil card views on and enables the card checks in submit.
        payWayList.add(new PayWayBean(getString(R.string.car_easy_refueling_way_card), "OILCARD"));
        payWayList.add(new PayWayBean(getString(R.string.car_easy_refueling_way_money), "CASH"));
        payWayList.add(new PayWayBean(getString(R.string.refueling_way_card), "BANKCARD"));
        payWayList.add(new PayWayBean(getString(R.string.refueling_way_alipay), "ALIPAY"));
        payWayList.add(new PayWayBean(getString(R.string.refueling_way_wx), "WECHAT"));
    }

    /**
     * 初始化图片选择器
     */
    private void initImageSelector() {
        imageSelector = ImageSelector.create(getActivity(), picGridView, 5, R.drawable.car_easy_photo_add_normal);
    }

    /**
     * 初始化选择器数据源
     */
    private void initPickerData() {
        // The card picker receives the oilCardText view and the shared cardList, and reports picks
        // back through onCardSelected.
        oilCardAdapter = new CardPickerViewModel(getActivity(), oilCardText, cardList);
        oilCardAdapter.setCardSelectListener(this);

        // Company, reason and oil-type lists come from RefuelingDataHolder. If it holds no
        // BackEnum, the reason and oil-type lists stay null and their pickers show the no-data
        // toast.
        companyList = RefuelingDataHolder.getInstance().getApplyList();
        BackEnum bEnum = RefuelingDataHolder.getInstance().getBackEnum();
        if (bEnum != null) {
            reasonList = bEnum.getOilReasonList();
            oilTypeList = bEnum.getOilTypeList();
        }
    }

    private void setOilCardViewsVisible(boolean visible) {
        // Used while loading the order. When shown, it keeps the card copied from the order; when
        // hidden, it drops the card so a non-card order never carries one.
        if(visible){
            oilCardUnitDivider.setVisibility(View.VISIBLE);
            oilCardUnitLabel.setVisibility(View.VISIBLE);
            oilCardUnitText.setVisibility(View.VISIBLE);
            oilCardDivider.setVisibility(View.VISIBLE);
            oilCardLabel.setVisibility(View.VISIBLE);
            oilCardText.setVisibility(View.VISIBLE);
            if(card!=null){
                oilCardText.setText(card.getCardNo());
            }else {
                oilCardText.setText("");
            }
        }else{
            oilCardUnitDivider.setVisibility(View.GONE);
            oilCardUnitLabel.setVisibility(View.GONE);
            oilCardUnitText.setVisibility(View.GONE);
            oilCardDivider.setVisibility(View.GONE);
            oilCardLabel.setVisibility(View.GONE);
            oilCardText.setVisibility(View.GONE);
            card = null;
            oilCardText.setText("");
        }
    }


    private void updateOilCardViews(boolean visible) {
        // Used when the user changes the pay way. When shown, it auto-picks the first card only if
        // that card is bound to the car and clears the selection otherwise; when hidden, it drops
        // the card. oilCardUnit is kept in both cases.
        if(visible){
            oilCardUnitDivider.setVisibility(View.VISIBLE);
            oilCardUnitLabel.setVisibility(View.VISIBLE);
            oilCardUnitText.setVisibility(View.VISIBLE);
            oilCardDivider.setVisibility(View.VISIBLE);
            oilCardLabel.setVisibility(View.VISIBLE);
            oilCardText.setVisibility(View.VISIBLE);
            // With an empty cardList, whatever card was selected before is left as it is.
            if(!cardList.isEmpty()){
                CardBean cardBean = cardList.get(0);
                if( "YES".equals(cardBean.getHasBindCar())){
                    card = cardBean;
                    oilCardText.setText(card.getCardNo());
                }else{
                    card = null;
                    oilCardText.setText("");
                }
            }
        }else{
            oilCardUnitDivider.setVisibility(View.GONE);
            oilCardUnitLabel.setVisibility(View.GONE);
            oilCardUnitText.setVisibility(View.GONE);
            oilCardDivider.setVisibility(View.GONE);
            oilCardLabel.setVisibility(View.GONE);
            oilCardText.setVisibility(View.GONE);
            card = null;
            oilCardText.setText("");
        }
    }


    // ==================== Click Handling ====================

    @Override
    public void onClick(View v) {
        // Dispatches by view id. The unit picker is opened only once a car is known, because its
        // list comes from the car query.
        if (v.getId() == R.id.show_company_tv){
            showCompanyPicker();
        }else if(v.getId() == R.id.station_tv_click){
            showStationPicker();
        }else if(v.getId() == R.id.show_time_tv){
            showOilTimePicker();
        }else if(v.getId() == R.id.show_refueling_type_tv){
            showReasonPicker();
        }else if(v.getId() == R.id.show_oils_tv){
            showOilTypePicker();
        }else if(v.getId() == R.id.show_pay_way_tv){
            showPayWayPicker();
        }else if(v.getId() == R.id.show_oil_card_tv){
            showOilCardPicker();
        }else if(v.getId() == R.id.submit_btn){
            submit();
        }else if(v.getId() == R.id.show_oil_card_unit_tv){
            if(car!=null){
                showOilCardUnitPicker(car.getCarId());
            }
        }
    }


    @Override
    public void onCardSelected(CardBean card) {
        // The picked card replaces the current one, and a null pick clears the card text. Both
        // branches show the card number.
        this.card = card;
        if (this.card != null) {
            if (this.card.isBindCard()) {
                oilCardText.setText(this.card.getCardNo());
            } else {
                oilCardText.setText(this.card.getCardNo());
            }
        } else {
            oilCardText.setText( "");
        }
    }

    private void showCompanyPicker(){
        // A null or empty company list shows the no-data toast instead of an empty wheel.
        if (companyList == null || companyList.size() <= 0) {
            CommonUtils.showToast(getActivity(), R.string.no_data);
            return;
        }

        // The company wheel is built only once, so later changes to companyList are not reflected
        // in it.
        if (companyWheel == null) {
            companyWheel = new SingleItemSelectWheelView<>(getActivity());
            companyWheel.setTitle(getActivity().getString(R.string.oil_company));
            companyWheel.setItems(companyList);
            companyWheel.setSelectedIndex(companyWheelIndex);
            companyWheel.setLabelFormatter(new SingleItemSelectWheelView.ItemLabelFormatter<NameDesBean>() {
                @Override
                public String format(NameDesBean item) {
                    return item.getDesc();
                }
            });
            companyWheel.setOnSelectListener(new SingleItemSelectWheelView.ItemSelectListener<NameDesBean>() {
                @Override
                public void onSelect(NameDesBean item) {
                    // Picking a company clears the station and restarts station selection at the
                    // top, because the station list is reloaded for the new company.
                    companyWheelIndex = companyWheel.init();
                    stationWheelIndex = 0;
                    company = item;
                    companyText.setText(company.getDesc());
                    station = null;
                    stationEdit.setText("");
                    loadOilStations();
                }
            });
            companyWheel.setAnimationMode(1);
        }
        companyWheel.show();
    }
    /**
     * 从后台查询加油站，填充station下拉选择器
     */
    private void loadOilStations() {
        // Reads company without a null check, so it may only be called once company is set.
        // Callers ensure this.
        Map<String, String> params = new HashMap<String, String>();
        params.put("companyKey", company.getName());
        params.put("organId", organId);
        params.put("isNeedInterceptUrl","YES");
        HttpRequestTask httpRequestTask = new HttpRequestTask(getActivity(), null);
        httpRequestTask.setRequestMode(0);
        httpRequestTask.setCallback(new HttpRequestTask.RequestCallback() {
            @Override
            public void reqGetComplete(Map<String, Object> map) {
                try {
                    // The response map must carry "result". Any missing key or parse failure lands
                    // in the catch, which empties stationList.
                    String result = map.get("result").toString();
                    if ("success".equals(result)) {
                        String model = map.get("model").toString();
                        Map<String, Object> parse = JsonUtils.parseMap(model);
                        String cars = parse.get("oilStationList").toString();
                        TypeToken<List<StationBean>> typeToken = new TypeToken<List<StationBean>>() {
                        };
                        stationList = JsonUtils.fromJson(cars, typeToken);
                    } else {
                        String message = map.get("message").toString();
                        CommonUtils.showToast(getActivity(), message);
                    }
                } catch (Exception e) {
                    // A failed parse leaves stationList null, so the station picker then shows the
                    // no-data toast.
                    stationList = null;
                }

            }
        });

        httpRequestTask.execute(ApiUrls.oilOrderFindOilStationInfoUrl, params);
    }

    private void showStationPicker(){

        // A company is required first, because stations are queried per company.
        if (company == null) {
            CommonUtils.showToast(getActivity(), getString(R.string.car_easy_refueling_apply_company_first));
            return;
        }
        if (stationList == null || stationList.size() <= 0) {
            CommonUtils.showToast(getActivity(), R.string.no_data);
            return;
        }

        // Unlike the company wheel, this wheel is rebuilt on every open so it always shows the
        // latest stationList.
        stationWheel = new SingleItemSelectWheelView<>(getActivity());
        stationWheel.setTitle(getActivity().getString(R.string.car_easy_refueling_apply_station));
        stationWheel.setItems(stationList);
        stationWheel.setSelectedIndex(stationWheelIndex);
        stationWheel.setLabelFormatter(new SingleItemSelectWheelView.ItemLabelFormatter<StationBean>() {
            @Override
            public String format(StationBean item) {
                return item.getOilOrganName();
            }
        });
        stationWheel.setOnSelectListener(new SingleItemSelectWheelView.ItemSelectListener<StationBean>() {
            @Override
            public void onSelect(StationBean item) {
                station = item;
                stationEdit.setText(station.getOilOrganName());
                // A picked station's address fills the address field only when the order had no
                // address of its own, so an address from the order is never overwritten here.
                if(JsonUtils.isEmpty(order.getOilStationAddress())){
                    oilAddressEdit.setText(station.getOilOrganAddress());
                }
                stationWheelIndex = stationWheel.init();
            }
        });
        stationWheel.setAnimationMode(1);
        stationWheel.show();
    }

    private void showOilTimePicker(){
        TimePickerDialog timePickerDialog = new TimePickerDialog(getActivity(), getString(R.string.oil_time));
        // The first open starts at the current time. Later opens restore the previous pick, and
        // parsing hourText and minuteText relies on them having been set by an earlier selection.
        if (year == 0 && month == 0 && day == 0) {
            timePickerDialog.setCurrentTime(calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
        } else {
            timePickerDialog.setSelectedTime(hour, year, month, day, Integer.parseInt(hourText),
                    Integer.parseInt(minuteText));
        }
        timePickerDialog.setPosition(1);
        timePickerDialog.show();
        timePickerDialog.setCallback(new TimePickerDialog.OnDateTimeSelectedListener() {

            @Override
            public void onDateTimeSelected(int hour, int year, int month, int day, String hourText, String minuteText) {
                AddOilConfirmFragment.this.hour = hour;
                AddOilConfirmFragment.this.year = year;
                AddOilConfirmFragment.this.month = month;
                AddOilConfirmFragment.this.day = day;
                AddOilConfirmFragment.this.hourText = hourText;
                AddOilConfirmFragment.this.minuteText = minuteText;
                // Builds an unpadded "y-m-d h:m" string and passes it through DateUtils parse and
                // format with the same pattern to produce the stored oilTime.
                String time = AddOilConfirmFragment.this.year+"-"+AddOilConfirmFragment.this.month
                        +"-"+AddOilConfirmFragment.this.day+" "+AddOilConfirmFragment.this.hourText+":"
                        +AddOilConfirmFragment.this.minuteText;

                oilTime = DateUtils.formatDate("yyyy-MM-dd HH:mm",DateUtils.parseDate(time,"yyyy-MM-dd HH:mm"));
                oilTimeText.setText(oilTime);
                // A new time invalidates the previous-refuel mileage, so it is cleared until
                // loadCarInfo returns the value for the new time.
                lastMile = "";
                lastMilesText.setText(lastMile);
                if( AddOilConfirmFragment.this.car!=null){
                    // Passing isChooseTime=true refreshes the mileage and oil type for the new
                    // time while keeping the chosen oil card unit and card.
                    loadCarInfo(car.getCarId(),false,true);
                }
            }
        });
    }
    private void showReasonPicker(){
        if (reasonList == null || reasonList.size() <= 0) {
            CommonUtils.showToast(getActivity(), R.string.no_data);
            return;
        }

        // Built once, like the company wheel; reasonList is read only at that first build.
        if (reasonWheel == null) {
            reasonWheel = new SingleItemSelectWheelView<>(getActivity());
            reasonWheel.setTitle(getActivity().getString(R.string.car_easy_refueling_apply_reason));
            reasonWheel.setItems(reasonList);
            reasonWheel.setSelectedIndex(reasonWheelIndex);
            reasonWheel.setLabelFormatter(new SingleItemSelectWheelView.ItemLabelFormatter<NameDesBean>() {
                @Override
                public String format(NameDesBean item) {
                    return item.getDesc();
                }
            });
            reasonWheel.setOnSelectListener(new SingleItemSelectWheelView.ItemSelectListener<NameDesBean>() {
                @Override
                public void onSelect(NameDesBean item) {
                    reason = item;
                    oilCauseText.setText(reason.getDesc());
                    reasonWheelIndex = reasonWheel.init();
                }
            });
            reasonWheel.setAnimationMode(1);
        }
        reasonWheel.show();
    }

    private void showOilTypePicker(){
        if (oilTypeList == null || oilTypeList.size() <= 0) {
            CommonUtils.showToast(getActivity(), R.string.no_data);
            return;
        }

        if (oilTypeWheel == null) {
            oilTypeWheel = new SingleItemSelectWheelView<>(getActivity());
            oilTypeWheel.setTitle(getActivity().getString(R.string.oil_style_oils));
            oilTypeWheel.setItems(oilTypeList);
            oilTypeWheel.setSelectedIndex(oilTypeWheelIndex);
            oilTypeWheel.setLabelFormatter(new SingleItemSelectWheelView.ItemLabelFormatter<NameDesBean>() {
                @Override
                public String format(NameDesBean item) {
                    return item.getDesc();
                }
            });
            oilTypeWheel.setOnSelectListener(new SingleItemSelectWheelView.ItemSelectListener<NameDesBean>() {
                @Override
                public void onSelect(NameDesBean item) {
                    oilType = item;
                    oilTypeText.setText(oilType.getDesc());
                    oilTypeWheelIndex = oilTypeWheel.init();
                }
            });
            oilTypeWheel.setAnimationMode(1);
        }
        oilTypeWheel.show();
    }

    private void showPayWayPicker(){
        // The pay-way list is fixed after bindViews, so building this wheel once is enough.
        if (payWayWheel == null) {
            payWayWheel = new SingleItemSelectWheelView<>(getActivity());
            payWayWheel.setTitle(getActivity().getString(R.string.refueling_pay_way));
            payWayWheel.setItems(payWayList);
            payWayWheel.setSelectedIndex(payWayWheelIndex);
            payWayWheel.setLabelFormatter(new SingleItemSelectWheelView.ItemLabelFormatter<PayWayBean>() {
                @Override
                public String format(PayWayBean payWayBean) {
                    return payWayBean.getName();
                }
            });
            payWayWheel.setOnSelectListener(new SingleItemSelectWheelView.ItemSelectListener<PayWayBean>() {
                @Override
                public void onSelect(PayWayBean payWay1) {
                    if (payWay1 != null) {
                        payWayText.setText(payWay1.getName());
                        // Switching to "OILCARD" shows the card views and may auto-pick the first
                        // bound card. Any other pay way hides them and drops the card.
                        updateOilCardViews(payWay1.getPayType().equals("OILCARD"));
                        payWay = payWay1;
                        payWayWheelIndex = payWayWheel.init();
                    }
                }
            });
            payWayWheel.setAnimationMode(1);
        }
        payWayWheel.show();

    }

    private void showOilCardPicker(){
        // A car is required because the card picker is given the car id.
        if (car == null) {
            CommonUtils.showToast(getActivity(), R.string.refueling_select_car_first);
            return;
        }
        oilCardAdapter.showPopup();
        oilCardAdapter.filterByOilType(car.getCarId());
    }
    // ==================== Load Data ====================
    /**
     * [接口] 查询车辆信息及发起人的加油卡信息，填充信息显示
     */
    private void loadCarInfo(String carId, boolean initialLoad, boolean isChooseTime) {
        // One query serves three callers. With initialLoad, only the oil card units and cards are
        // loaded. Otherwise the previous-refuel mileage and oil type from the response also
        // replace the current ones. With isChooseTime, the current unit is kept and its cards are
        // reloaded without auto-picking a card.
        Map<String, String> params = new HashMap<String, String>();
        params.put("carId", carId);
        params.put("oilTime", oilTime);
        params.put("organId", organId);
        params.put("bussinessId", orderId);
        // deploySign is the current organ id or the current user id depending on the deploy mode.
        // If no mode is set, CommonUtils fills it.
        if(CommonUtils.isDeployModeSet()){
            if(CommonUtils.isOrganDeploy()){
                params.put("deploySign",com.obvoto.careasy.baselib.config.ApiUrls.currentOrganId);
            }else{
                params.put("deploySign",com.obvoto.careasy.baselib.config.ApiUrls.currentUserId);
            }
        }else{
            CommonUtils.putDeploySign(params, "deploySign");
        }
        params.put("isNeedInterceptUrl","YES");

        HttpRequestTask httpRequestTask = new HttpRequestTask(getActivity(), null);
        httpRequestTask.setRequestMode(0);
        httpRequestTask.setCallback(new HttpRequestTask.RequestCallback() {
            @Override
            public void reqGetComplete(Map<String, Object> map) {
                try {
                    String result = map.get("result").toString();
                    // A non-success result shows the server message and stops; neither the mileage
                    // nor the cards are touched.
                    if (!"success".equals(result)) {
                        String message = map.get("message").toString();
                        CommonUtils.showToast(getActivity(), message);
                        return;
                    }

                    String model = map.get("model").toString();
                    RefuelingCarLastInfoModel carLastInfoModel = JsonUtils.fromJson(model, RefuelingCarLastInfoModel.class);
                    if (carLastInfoModel==null){
                        CommonUtils.showToast(getActivity(), getString(R.string.data_exception));
                        return;
                    }
                    // The nested order holds the car's previous refuel, if any. Without it, oil
                    // type and mileage are left unchanged.
                    if(carLastInfoModel.getOrderBaseDTO()!=null){
                        OrderBaseDTO orderBaseDTO = carLastInfoModel.getOrderBaseDTO();
                        //历史油品类型描述不为空才更新，否则使用当前的配置油品
                        if (!JsonUtils.isEmpty(orderBaseDTO.getOilTypeDesc())) {
                            // When the response has a history oil type description, the current
                            // oil type is cleared first. The block below then refills it if the
                            // code is present too, so a description without a code leaves the oil
                            // type empty.
                            if(!initialLoad){
                                oilType = null;
                                oilTypeText.setText("");
                            }
                        }
                        if (!initialLoad) {
                            if(orderBaseDTO.getOrderCarDTO()!=null) {
                                lastMile = orderBaseDTO.getOrderCarDTO().getMile();
                                // The server may send a literal "null" string, which is treated
                                // the same as empty. An empty lastMile disables the mileage check.
                                if (TextUtils.isEmpty(lastMile) || "null".equals(lastMile)) {
                                    lastMile = "";
                                }
                                lastMilesText.setText(StringDisplayUtil.nullToEmpty(lastMile));
                                // The check runs as soon as the new previous mileage arrives, so
                                // the user sees the warning before submitting. Its result is
                                // ignored here.
                                checkMileage();
                            }
                        }
                        //历史油品类型描述不为空，配置油品也不为空，才更新，否则默认显示配置的油品
                        if (!JsonUtils.isEmpty(orderBaseDTO.getOilTypeDesc())&&!JsonUtils.isEmpty(orderBaseDTO.getOilType())) {
                            // Skipped on the initial load, so the order's own oil type shown by
                            // fillOrderData survives the first query.
                            if(!initialLoad) {
                                oilType = new NameDesBean();
                                oilType.setDesc(orderBaseDTO.getOilTypeDesc());
                                oilType.setName(orderBaseDTO.getOilType());
                                oilTypeText.setText(orderBaseDTO.getOilTypeDesc());
                            }
                        }
                    }
                    // With no units, the query ends here. The unit list and cards keep their
                    // earlier contents.
                    List<OilCardUnitBean> cardUnitList = carLastInfoModel.getOilCardList();
                    if (cardUnitList == null || cardUnitList.isEmpty()) {
                        return;
                    }
                    oilCardUnitList.clear();
                    oilCardUnitList.addAll(cardUnitList);
                    // When the time did not change, the first unit is selected by default if none
                    // is chosen yet. For example, an order without a possessing organ gets unit 0
                    // and then its cards.
                    if (!isChooseTime) {
                        if (oilCardUnit == null) {
                            //默认选择第一项
                            oilCardUnit = oilCardUnitList.get(0);
                            oilCardUnitText.setText(oilCardUnit.getOrganName());
                        }
                        if (oilCardUnit != null) {
                            loadOilCards(carId, oilCardUnit.getOrganId(),isChooseTime);
                        }
                    }else {
                        // After a time change, cards are reloaded only when a unit was already
                        // chosen. No default unit is picked here.
                        if (oilCardUnit != null) {
                            //默认选择点击时间之前选择的那个
                            loadOilCards(carId, oilCardUnit.getOrganId(), isChooseTime);
                        }
                    }
                } catch (Exception e) {
                    CommonUtils.showToast(getActivity(), getString(R.string.data_exception));
                }

            }
        });

            httpRequestTask.execute(ApiUrls.oilOrderFindCarOilInfoUrl, params);

    }

    private boolean checkMileage() {
        // Returns true only when a warning toast was shown because the typed mileage is not
        // greater than the previous one. A missing view, an empty lastMile or unparsable text all
        // return false, which lets submit go on.
        if (milesEdit == null) {
            return false;
        }

        //若上次公里数为空，不需要验证
        if (TextUtils.isEmpty(lastMile) || TextUtils.isEmpty(lastMile)) {
            return false;
        }
        String mileStr = milesEdit.getText().toString();
        try {
            BigDecimal lastMileBigDecimal = new BigDecimal(lastMile);
            // An empty mileage field makes BigDecimal throw, so the method falls through to false
            // instead of blocking.
            BigDecimal mileBigDecimal = new BigDecimal(mileStr);
            // An equal value also fails. For example, previous 1200.5 and current 1200.5 give
            // compareTo 0, so the toast is shown and true is returned.
            if (mileBigDecimal.compareTo(lastMileBigDecimal) <= 0) {
                CommonUtils.showToast(getActivity(), R.string.refueling_compile_miles_hint);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private void showOilCardUnitPicker(final String carId){
        // The list is filled only by loadCarInfo, so before that response arrives this picker
        // shows the no-data toast.
        if (oilCardUnitList == null || oilCardUnitList.size() <= 0) {
            CommonUtils.showToast(getContext(), R.string.no_data);
            return;
        }

        // Rebuilt on every open so the wheel reflects the latest unit list.
        oilCardUnitWheel = new SingleItemSelectWheelView<>(getContext());
        oilCardUnitWheel.setTitle(getContext().getString(R.string.refueling_card_unit));
        oilCardUnitWheel.setItems(oilCardUnitList);
        oilCardUnitWheel.setSelectedIndex(oilCardUnitWheelIndex);
        oilCardUnitWheel.setLabelFormatter(new SingleItemSelectWheelView.ItemLabelFormatter<OilCardUnitBean>() {
            @Override
            public String format(OilCardUnitBean oilCardUnitBean) {
                return oilCardUnitBean.getOrganName();
            }
        });
        oilCardUnitWheel.setOnSelectListener(new SingleItemSelectWheelView.ItemSelectListener<OilCardUnitBean>() {
            @Override
            public void onSelect(OilCardUnitBean oilCardUnitBean) {
                // Changing the unit always reloads its cards with isChooseTime=false, so the first
                // bound card may be auto-picked.
                oilCardUnitWheelIndex = oilCardUnitWheel.init();
                oilCardUnit = oilCardUnitBean;
                oilCardUnitText.setText(oilCardUnit.getOrganName());
                loadOilCards(carId, oilCardUnit.getOrganId(),false);
            }
        });
        oilCardUnitWheel.setAnimationMode(1);
        oilCardUnitWheel.show();
    }



    /**
     * [接口]标准 查询加油卡具体信息，填充加油卡下拉框
     */
    private void loadOilCards(String carId, String belongOrganId,final boolean isChooseTime) {
        Map<String, String> params = new HashMap<>();
        // Same deploySign rule as the car query.
        if(CommonUtils.isDeployModeSet()){
            if(CommonUtils.isOrganDeploy()){
                params.put("deploySign",com.obvoto.careasy.baselib.config.ApiUrls.currentOrganId);
            }else{
                params.put("deploySign",com.obvoto.careasy.baselib.config.ApiUrls.currentUserId);
            }
        }else{
            CommonUtils.putDeploySign(params, "deploySign");
        }
        params.put("organId", organId);
        params.put("belongOrganId", belongOrganId);
        params.put("carId", carId);
        params.put("isNeedInterceptUrl","YES");

        HttpRequestTask httpRequestTask = new HttpRequestTask(getContext(), null);
        httpRequestTask.setRequestMode(0);
        httpRequestTask.setCallback(new HttpRequestTask.RequestCallback() {
            @Override
            public void reqGetComplete(Map<String, Object> map) {

                try {
                    String result = map.get("result").toString();
                    if ("success".equals(result)) {
                        String model = map.get("model").toString();
                        Map<String, Object> maps = JsonUtils.parseMap(model);
                        String cars = maps.get("oilCardList").toString();
                        TypeToken<List<CardBean>> typeToken = new TypeToken<List<CardBean>>() {
                        };
                        List<CardBean> oilCardList = JsonUtils.fromJson(cars, typeToken);
                        // The list is cleared even when the response has no cards, so a unit
                        // without cards leaves the picker empty.
                        cardList.clear();
                        if (oilCardList != null && !oilCardList.isEmpty()) {
                            cardList.addAll(oilCardList);
                        }
                        // The first response keeps the card copied from the order; every later
                        // response may replace it.
                        if(firstLoad){
                            firstLoad = false;
                        }else {
                            if (cardList != null && !cardList.isEmpty()) {
                                // After a time change the current card is kept. Otherwise the
                                // first card is picked only if it is bound to the car, and cleared
                                // if not.
                                if(!isChooseTime) {
                                    CardBean cardBean = cardList.get(0);
                                    if (car.getCarId() != null && "YES".equals(cardBean.getHasBindCar())) {
                                        card = cardBean;
                                        oilCardText.setText(card.getCardNo());
                                    } else {
                                        oilCardText.setText( "");
                                        card = null;
                                    }
                                }
                            }
                        }
                        //给油卡适配器设置数据源
                        if (oilCardAdapter != null) {
                            // Called after the list changes so the card picker is handed the car
                            // id again together with the refreshed cardList.
                            oilCardAdapter.filterByOilType(car.getCarId());
                        }
                    } else {
                        String message = map.get("message").toString();
                        CommonUtils.showToast(getContext(), message);
                    }
                } catch (Exception e) {
                    // The toast is shown only while the fragment is attached, because getContext()
                    // would be needed for the message.
                    if (isAdded()) {
                        CommonUtils.showToast(getContext(), getContext().getString(R.string.data_exception));
                    }
                }


            }
        });

            httpRequestTask.execute(ApiUrls.oilOrderFindCardInfoProssUrl, params);
    }

    // ==================== Submit ====================

    /**
     * 点击提交，收集表单数据，校验并提交至服务器
     */
    private void submit() {
        // Without a parsed order, submit does nothing.
        if (order == null) {
            return;
        }

        // A fresh DTO starts from the order's id, driver fields, history flag and car data; the
        // form values are added only after every check passes.
        submitOrder = new OrderBaseDTO();
        OrderCarDTO orderCar = new OrderCarDTO();
        if(order.getOrderCarDTO()!=null){
            orderCar.setLastMile(order.getOrderCarDTO().getLastMile());
            orderCar.setMile(order.getOrderCarDTO().getMile());
            orderCar.setCarNo(order.getOrderCarDTO().getCarNo());
            orderCar.setCarId(order.getOrderCarDTO().getCarId());
        }
        submitOrder.setOrderId(order.getOrderId());
        submitOrder.setOrderCarDTO(orderCar);
        submitOrder.setDirverUserPhone(order.getDirverUserPhone());
        submitOrder.setDriverRealName(order.getDriverRealName());

        submitOrder.setDriverUserId(order.getDriverUserId());
        submitOrder.setIsHistory(order.getIsHistory());

        // The typed station text is what gets submitted, whether or not a station was picked from
        // the wheel.
        stationName = stationEdit.getText().toString().trim();

        String oilNumber = "";
        String mileStr = "";

        //校验公司
        if (company == null) {
            // Checks run in a fixed order (company, time, volume, oil type, mileage, mileage
            // versus previous, paid amount, card unit, card, uploads, photos) and stop at the
            // first failure with its toast.
            CommonUtils.showToast(getActivity(), getString(R.string.car_easy_refueling_execute_choose_company));
            return;
        }
        //校验加油时间
        if (TextUtils.isEmpty(oilTime)) {
            CommonUtils.showToast(getActivity(), getString(R.string.oil_no_time));
            return;
        }
        //校验加油量
        oilNumber = oilAmountEdit.getText().toString().trim();
        if (TextUtils.isEmpty(oilNumber)) {
            CommonUtils.showToast(getActivity(), getString(R.string.edit_oil_amount_oils));
            return;
        }
        //校验油品
        if (oilType == null) {
            CommonUtils.showToast(getActivity(), getString(R.string.oil_no_oils));
            return;
        }
        //校验里程
        mileStr = milesEdit.getText().toString().trim();

        // Mileage is required unless this is a history order and the "YES" flag in
        // ApiUrls.selectedCarNo is set, which matches the marker logic in fillOrderData.
        boolean showError = false;
        //补录情况下不考虑大表配置是否填写里程
        if("YES".equals(order.getIsHistory())){
            //补录情况下不考虑大表配置是否填写里程
            if("YES".equals(ApiUrls.selectedCarNo)){
                showError = false;
            }else{
                showError = TextUtils.isEmpty(mileStr);
            }
        }else {
            showError = TextUtils.isEmpty(mileStr);
        }
        if(showError){
            CommonUtils.showToast(getActivity(), getString(R.string.edit_oil_stopwatch));
            return;
        }
        //验证本次里程是否大于上次的里程
        if (checkMileage()) {
            // Blocks only when the mileage parsed and is not above the previous one; checkMileage
            // has already shown the toast.
            return;
        }
        String oilAddress = oilAddressEdit.getText().toString().trim();
        String realFee = realFeeEdit.getText().toString().trim();
        if(TextUtils.isEmpty(realFee)){
            CommonUtils.showToast(getActivity(), getString(R.string.refueling_real_fee_hint));
            return;
        }

        // The unit and card checks apply only to the "OILCARD" pay way; a null payWay skips both.
        if (payWay != null && "OILCARD".equals(payWay.getPayType()) && oilCardUnit==null) {
            CommonUtils.showToast(getActivity(), getString(R.string.refueling_oil_card_unit_hint));
            return;
        }
        if (payWay != null && "OILCARD".equals(payWay.getPayType()) && card==null) {
            CommonUtils.showToast(getActivity(), getString(R.string.refueling_oil_card_hint));
            return;
        }
        // Submitting is refused while any photo is still uploading, so every selected image has
        // its uploaded path set before it is read below.
        if (imageSelector.isUploading()) {
            CommonUtils.showToast(getActivity(), getString(R.string.upload_not_finished));
            return;
        }
        selectedImages = imageSelector.getSelectedImages();

        boolean showImageError = false;
        //配置要求上传图片时校验是否已选图片
        if("YES".equals(ApiUrls.selectedOrganId)){
            // With the photo-required flag, an empty selection blocks submit. Otherwise zero
            // photos is allowed.
            if(selectedImages.isEmpty()){
                showImageError = true;
            }
        }
        if (showImageError) {
            CommonUtils.showToast(getActivity(), getString(R.string.upload_oil_stopwatch));
            selectedImages = null;
            return;
        }

        Map<String, String> params = new HashMap<>();
        if (company != null) {
            submitOrder.setCompanyName(company.getDesc());
            submitOrder.setCompanyKey(company.getName());
        }
        submitOrder.setOilStationName(stationName);
        submitOrder.setOilStationAddress(oilAddress);
        // A station id is set only when the typed name matches an entry of stationList; the id
        // itself is taken from the matched entry.
        StationBean station = StationFinder.findStation(stationName, stationList);
        if (station != null) {
            submitOrder.setOilStationId(station.getOilOrganId());
        }
        submitOrder.setOilTime(oilTime);
        if (reason != null) {
            submitOrder.setOilCause(reason.getName());
        }
        submitOrder.setOilVolume(oilAmountEdit.getText().toString().trim());
        // Safe to dereference here because the oil-type check above already returned when oilType
        // was null.
        submitOrder.setOilType(oilType.getName());
        // A previous mileage from the latest car query replaces the order's one; an empty value
        // keeps what the order had.
        if (!TextUtils.isEmpty(lastMile)) {
            orderCar.setLastMile(lastMile);
        }
        orderCar.setMile(mileStr);
        submitOrder.setOilStationAddress(oilAddress);
        submitOrder.setOilAmount(realFee);
        // The receivable amount is sent untrimmed, and the discount text as currently shown, which
        // may be blank.
        submitOrder.setAmountReceivable(amountReceivableEdit.getText().toString());
        submitOrder.setDiscountRate(discountText.getText().toString());
        // payWay is null when neither the order nor the user picked a pay way; no pay type is set
        // then.
        if (payWay != null) {
            submitOrder.setPayType(payWay.getPayType());
        }
        if (payWay != null && "OILCARD".equals(payWay.getPayType())) {
            // oilCardUnit and card were verified non-null by the checks above for this pay way.
            submitOrder.setPossessOrganId(oilCardUnit.getOrganId());
            submitOrder.setPossessOrganName(oilCardUnit.getOrganName());
            submitOrder.setOilCardId(card.getOilCardId());
            submitOrder.setOilCardNo(card.getCardNo());
        }
        submitOrder.setComment(noteEdit.getText().toString().trim());
        List<RefuelingFile> fileList = new ArrayList<>();
        // Each selected image becomes a file entry holding only its uploaded path; restored images
        // carry their original URL as that path.
        for(SingleImage image: selectedImages){
            RefuelingFile orderFile = new RefuelingFile();
            orderFile.setFileUrl(image.getUploadedPath());
            fileList.add(orderFile);
        }
        submitOrder.setOilFileList(fileList);

        // With a mileage typed, or when the "YES" flag in ApiUrls.selectedCarNo is not set, the
        // server checks the mileage before finishing. Only an empty mileage with the flag set
        // finishes straight away without the check.
        if(!JsonUtils.isEmpty(mileStr)){
            submitToServer(submitOrder.getOrderId(), submitOrder.getOrderCarDTO().getCarId(), oilTime, mileStr);
        }else if(!"YES".equals(ApiUrls.selectedCarNo)){
            submitToServer(submitOrder.getOrderId(), submitOrder.getOrderCarDTO().getCarId(), oilTime, mileStr);
        }else{
            // The result is the JSON of submitOrder under "order_confirm_data" with RESULT_OK, the
            // same shape the server-check path returns.
            Intent data = new Intent();
            data.putExtra("order_confirm_data",new Gson().toJson(submitOrder));
            getActivity().setResult(Activity.RESULT_OK,data);
            getActivity().finish();
        }
    }

    /**
     * [接口]校验本次输入的里程数是否大于上次输入的里程，校验通过则返回结果
     */
    private void submitToServer(String orderId, String carId, String mileTime, String mile) {

        // Sends the order id, car id, refuel time and typed mileage. The server's result decides
        // whether the form may finish.
        Map<String, String> params = new HashMap<>();
        params.put("isNeedInterceptUrl","YES");
        params.put("bussinessId", orderId);
        params.put("carId", carId);
        params.put("oilTime", mileTime);
        params.put("mile", mile);
        HttpRequestTask httpRequestTask = new HttpRequestTask(getContext(), null);
        httpRequestTask.setRequestMode(0);
        httpRequestTask.setCallback(new HttpRequestTask.RequestCallback() {
            @Override
            public void reqGetComplete(Map<String, Object> map) {

                try {
                    String result = map.get("result").toString();
                    // On success the field submitOrder, built by the last submit, is returned to
                    // the activity. On failure the server message is shown and the form stays open
                    // for correction.
                    if ("success".equals(result)) {
                        Intent data = new Intent();
                        data.putExtra("order_confirm_data",new Gson().toJson(submitOrder));
                        getActivity().setResult(Activity.RESULT_OK,data);
                        getActivity().finish();

                    } else {
                        String message = map.get("message").toString();
                        CommonUtils.showToast(getContext(), message);
                    }
                } catch (Exception e) {
                    // Guarded so that a late response after the fragment was detached does not
                    // call getContext() for the toast.
                    if (isAdded()) {
                        CommonUtils.showToast(getContext(), getContext().getString(R.string.data_exception));
                    }
                }
            }
        });

            httpRequestTask.execute(ApiUrls.oilOrderChekMileUrl, params);

    }

}
