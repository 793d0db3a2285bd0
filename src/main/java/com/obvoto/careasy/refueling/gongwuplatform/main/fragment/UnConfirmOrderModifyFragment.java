/*
 * Edits an existing refueling order in a form. It fetches base data (drivers, oil companies,
 * refuel reasons, oil types), then the order's details, and fills every field from the order. The
 * user changes values through wheel pickers, popups, a time dialog and a driver-selection
 * activity. Loading is chained: loadBaseData calls loadOrderDetail on success, which calls
 * showOrderDetails, which starts loadCarList, loadCarLastInfo and loadStationList, and
 * loadCarLastInfo can chain into loadOilCards. The selection fields (driver, car, station,
 * oilCompany, oilType, payWay, oilCardUnit, oilCard) are shared by the pickers, the network
 * callbacks and submit, which validates them and posts to one of three update endpoints, while a
 * debounced Runnable keeps the discount rate in step with the two fee fields.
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
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.baselib.base.BaseFragment;
import com.obvoto.careasy.baselib.base.ui.button.BigButton;
import com.obvoto.careasy.baselib.base.ui.dialog.SingleItemSelectWheelView;
import com.obvoto.careasy.baselib.base.ui.dialog.SingleItemSelectWheelView.ItemLabelFormatter;
import com.obvoto.careasy.baselib.base.ui.dialog.SingleItemSelectWheelView.ItemSelectListener;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.imageselector.ImageSelector;
import com.obvoto.careasy.baselib.library.imageselector.bean.SingleImage;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.DateUtils;
import com.obvoto.careasy.baselib.library.utils.EditTextLimits;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.baselib.view.ContainsEmojiEditText;
import com.obvoto.careasy.baselib.view.NoScrollGridView;
import com.obvoto.careasy.R;
import com.obvoto.careasy.refueling.api.ApiUrls;
import com.obvoto.careasy.refueling.gongwuplatform.main.activity.DriverSelectorActivity;
import com.obvoto.careasy.refueling.gongwuplatform.main.bean.AuditLogBean;
import com.obvoto.careasy.refueling.gongwuplatform.main.bean.BackEnum;
import com.obvoto.careasy.refueling.gongwuplatform.main.bean.CarBaseBean;
import com.obvoto.careasy.refueling.gongwuplatform.main.bean.CardBean;
import com.obvoto.careasy.refueling.gongwuplatform.main.bean.NameDesBean;
import com.obvoto.careasy.refueling.gongwuplatform.main.bean.OilCardUnitBean;
import com.obvoto.careasy.refueling.gongwuplatform.main.bean.OrderBaseDTO;
import com.obvoto.careasy.refueling.gongwuplatform.main.bean.OrderDetailsModel;
import com.obvoto.careasy.refueling.gongwuplatform.main.bean.RefuelingApplyModel;
import com.obvoto.careasy.refueling.gongwuplatform.main.bean.RefuelingCarLastInfoModel;
import com.obvoto.careasy.refueling.gongwuplatform.main.bean.RefuelingFile;
import com.obvoto.careasy.refueling.gongwuplatform.main.bean.SelectDriverEvent;
import com.obvoto.careasy.refueling.gongwuplatform.main.bean.StationBean;
import com.obvoto.careasy.refueling.gongwuplatform.main.lookup.OilReasonStore;
import com.obvoto.careasy.refueling.gongwuplatform.main.lookup.TradeTypeHelper;
import com.obvoto.careasy.refueling.gongwuplatform.main.lookup.StationFinder;
import com.obvoto.careasy.refueling.gongwuplatform.main.lookup.OilTypeStore;
import com.obvoto.careasy.refueling.gongwuplatform.main.lookup.RefuelingDataHolder;
import com.obvoto.careasy.refueling.gongwuplatform.main.viewmodel.CarPickerViewModel;
import com.obvoto.careasy.refueling.gongwuplatform.main.viewmodel.CardPickerViewModel;
import com.obvoto.careasy.refueling.rentplatform.main.bean.DriverBaseBean;
import com.obvoto.careasy.refueling.rentplatform.main.bean.PayWayBean;
import com.obvoto.careasy.refueling.rentplatform.timepicker.TimePickerDialog;

import org.greenrobot.eventbus.EventBus;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 未确认加油编辑片段。
 * <p>
 * 负责订单编辑的核心界面，包括：
 * <ul>
 *   <li>司机和车辆选择</li>
 *   <li>加油站和油品信息填写</li>
 *   <li>里程和费用输入</li>
 *   <li>支付方式选择</li>
 *   <li>图片上传</li>
 * </ul>
 */
public class UnConfirmOrderModifyFragment extends BaseFragment
        implements View.OnClickListener, CarPickerViewModel.CarSelectListener,
        CardPickerViewModel.CardSelectListener {

    /** 订单ID */
    private String orderId;

    /** 组织ID */
    private String organId;

    /** 所属业务来源 */
    private String belongSource;

    /** 组织区域ID */
    private String areaId;

    /** 组织名称 */
    private String organName;

    /** 用户ID */
    private String userId;

    /** 申请人真实姓名 */
    private String applyUserRealName;

    /** 申请人手机号 */
    private String applyUserPhone;

    /** 是否外部司机（YES/NO） */
    private String externalDriver = "NO";

    /** 订单数据 */
    private OrderBaseDTO order;

    /** 审批日志 */
    private AuditLogBean auditLog;

    /** 司机列表 */
    private List<DriverBaseBean> driverList;

    /** 车辆列表 */
    private List<CarBaseBean> carList = new ArrayList<>();

    /** 加油站列表 */
    private List<StationBean> stationList;

    /** 输入的加油站名称 */
    private String stationName = "";

    /** 加油原因列表 */
    private List<NameDesBean> oilReasonList;

    /** 油品类型列表 */
    private List<NameDesBean> oilTypeList;

    /** 油卡单位列表 */
    private List<OilCardUnitBean> oilCardUnitList = new ArrayList<>();

    /** 石油公司列表 */
    private List<NameDesBean> oilCompanyList;

    /** 支付方式列表 */
    private List<PayWayBean> payWayList = new ArrayList<>();

    /** 所选石油公司在选择器中的索引 */
    private int oilCompanyIndex;

    /** 所选加油站在选择器中的索引 */
    private int stationIndex;

    /** 所选加油原因在选择器中的索引 */
    private int oilReasonIndex;

    /** 所选油品类型在选择器中的索引 */
    private int oilTypeIndex;

    /** 所选油卡单位在选择器中的索引 */
    private int oilCardUnitIndex;

    /** 选中司机 */
    private DriverBaseBean driver;

    /** 选中车辆 */
    private CarBaseBean car;

    /** 所选加油站 */
    private StationBean station;

    /** 所选加油企业 */
    private NameDesBean oilCompany;

    /** 所选加油原因 */
    private NameDesBean oilReason;

    /** 所选油品类型 */
    private NameDesBean oilType;

    /** 所选油卡单位 */
    private OilCardUnitBean oilCardUnit;

    /** 所选付款方式 */
    PayWayBean payWay;

    /** 加油时间 */
    private String oilTime;

    /** 上次里程 */
    private String lastMiles;

    /** 上传的图像 */
    private ArrayList<SingleImage> uploadedImages;

    /** 图片选择器 */
    private ImageSelector imageSelector;

    /** 油站地址 */
    private ContainsEmojiEditText oilAddressEdt;

    /** 原始费用 */
    private ContainsEmojiEditText origFeeEdt;

    /** 实收费用 */
    private ContainsEmojiEditText realFeeEdt;

    /** 加油现场图片必填标志 */
    private ImageView picNeedImage;

    /** 里程必填标志 */
    private ImageView mileNeedImage;

    /** 上次提交时审核日志信息. */
    private CardView confirmLayout;

    /**
     * 上次提交时审批时间
     */
    private TextView confirmTimeTv;

    /**
     * 上次提交时审批个人
     */
    private TextView confirmPersonTv;

    /**
     * 上次提交时审批意见
     */
    private TextView suggestionTv;

    /**
     * 上次提交时审批结果
     */
    private TextView confirmResultTv;

    /**
     * 提交按钮
     */
    private BigButton submitButton;

    /**
     * Car selection popup.
     */
    private CarPickerViewModel carSelectPopup;

    /**
     * Oil company selection component.
     */
    private SingleItemSelectWheelView<NameDesBean> oilCompanyWheel;

    /**
     * Station dropdown.
     */
    private SingleItemSelectWheelView<StationBean> stationWheel;

    /**
     * 加油原因选择组件
     */
    private SingleItemSelectWheelView<NameDesBean> oilReasonWheel;

    /** 油品选择组件 */
    private SingleItemSelectWheelView<NameDesBean> oilTypeWheel;

    /** 油卡单位下拉列表组件 */
    private SingleItemSelectWheelView<OilCardUnitBean> oilCardUnitWheel;

    /** 加油时间 -- 年 */
    private int oilYear = 0;

    /** 加油时间 -- 月 */
    private int oilMonth = 0;

    /** 加油时间 -- 日 */
    private int oilDay = 0;

    /** 时间选择器返回的类型 */
    private int timePickerIndex = 0;

    /** 加油时间 -- 时 */
    private String oilHour = "";

    /** 加油时间 -- 分 */
    private String oilMinute = "";

    /** 日历 */
    private Calendar calendar = Calendar.getInstance();

    private String defaultCount = "0";

    /**
     * 用于延迟计算折扣率
     */
    private Handler handler = new Handler();

    /**
     * 折扣率是否有效
     */
    private boolean discountValid = false;

    /**
     * 所选油卡单位下的加油卡列表
     */
    private List<CardBean> oilCardList = new ArrayList<>();

    /**
     * 油卡选择弹窗
     */
    private CardPickerViewModel oilCardPopup;

    /**
     * 所选付款方式在选择器中的索引
     */
    private int payWayIndex;

    /**
     * 所选加油卡
     */
    private CardBean oilCard;

    /**
     * 支付方式选择组件
     */
    private SingleItemSelectWheelView<PayWayBean> payWayWheel;

    /** 首次加载油卡时不自动选中油卡 */
    private boolean firstCardLoad = true;

    /** 是否结束修改 */
    private boolean finishModify = false;

    /**
     * 界面控件
     */
    private TextView driverTv;
    private TextView carNoTv;
    private TextView companyTv;
    /**
     * Holds the station name, which may come from the station wheel or be typed; submit resolves
     * this text against stationList by name, so only a matching name sends a station id.
     */
    private ContainsEmojiEditText stationEdt;
    private TextView oilTimeTv;
    private TextView refuelingTypeTv;
    private TextView discountTv;
    private TextView payWayTv;
    private TextView oilCardTv;
    /**
     * The card unit and card labels, values and dividers are always shown or hidden together by
     * setOilCardSectionVisible and refreshOilCardSection.
     */
    private TextView oilCardUnitLabelTv;
    private TextView oilCardUnitTv;
    private View oilCardUnitDivider;
    private TextView oilCardLabelTv;
    private View oilCardDivider;
    private ContainsEmojiEditText oilVolumeEdt;
    private TextView oilTypeTv;
    /**
     * Shows the previous mileage, first taken from the order and later replaced by loadCarLastInfo
     * unless ignoreType is set; time and car changes blank it before refetching.
     */
    private TextView lastMilesTv;
    /**
     * Current mileage; when lastMiles is known, isMilesInvalid requires it to be strictly greater.
     */
    private ContainsEmojiEditText milesEdt;
    private ContainsEmojiEditText reasonEdt;
    private ContainsEmojiEditText noteEdt;
    /**
     * Grid that the ImageSelector fills with thumbnails; it must be bound before initImageSelector
     * runs.
     */
    private NoScrollGridView picGridView;
    /**
     * Opens the station wheel; the station text field itself gets no click listener, so it stays
     * free to type in.
     */
    private ImageView stationClickIcon;

    /**
     * 创建修改加油订单的片段
     * @param orderId 订单ID
     * @param finishModify 是否结束修改
     * @return 新的编辑加油片段
     */
    public static UnConfirmOrderModifyFragment newInstance(String orderId, boolean finishModify) {
        // The order id and the finish flag travel as fragment arguments under the keys order and
        // finish_modify, which onCreate reads back, so both places must use the same keys.
        UnConfirmOrderModifyFragment fragment = new UnConfirmOrderModifyFragment();
        Bundle bundle = new Bundle();
        bundle.putString("order", orderId);
        bundle.putBoolean("finish_modify", finishModify);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An empty or missing order argument leaves orderId null; the finish flag defaults to
        // false.
        if (getArguments() != null) {
            String orderStr = getArguments().getString("order");
            if (!TextUtils.isEmpty(orderStr)) {
                orderId = orderStr;
            }
            finishModify = getArguments().getBoolean("finish_modify", false);
        }
        // The signed-in user's organisation, area and identity come from the user_info_car
        // preferences, each defaulting to an empty string; they are later sent as request
        // parameters and submitter data.
        SharedPreferences sharedPreferences = CommonUtils.getPreferences(getContext(), "user_info_car");
        organId = sharedPreferences.getString("organid", "");
        belongSource = sharedPreferences.getString("belongSource", "");
        areaId = sharedPreferences.getString("areaId", "");
        organName = sharedPreferences.getString("orgnaname", "");
        userId = sharedPreferences.getString("userid", "");
        applyUserRealName = sharedPreferences.getString("applyUserRealName", "");
        applyUserPhone = sharedPreferences.getString("applyUserPhone", "");
    }

    /**
     * Only inflates the layout; all view lookups happen in onViewCreated through bindViews.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        return inflater.inflate(R.layout.refueling_un_confirm_order_modify_fragment,
                container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The order matters: bindViews must run first because the image selector needs picGridView
        // and loadPickerData's card popup needs oilCardTv. loadBaseData starts the asynchronous
        // load chain, while loadPickerData fills the picker lists at once from
        // RefuelingDataHolder's cached values, which the base-data response later replaces.
        bindViews(view);
        initImageSelector();
        loadBaseData();
        loadPickerData();
    }

    /**
     * 显示订单详情
     */
    private void showOrderDetails() {
        // Runs only after loadOrderDetail has stored the order; with no order there is nothing to
        // show.
        if (order == null) {
            return;
        }
        // When finishModify is false, the time, pay way, card unit and card fields get a down
        // arrow and a click listener, and the driver and car fields get them only for history
        // orders. When finishModify is true none of these gets a listener here, so they stay
        // display-only.
        if (!finishModify) {
          if ("YES".equals(order.getIsHistory())) {
            driverTv.setOnClickListener(this);
            driverTv.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                    R.drawable.refueling_info_arrow_down, 0);
            carNoTv.setOnClickListener(this);
            carNoTv.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                    R.drawable.refueling_info_arrow_down, 0);
          }
          oilTimeTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.refueling_info_arrow_down,
              0);
          oilTimeTv.setOnClickListener(this);
          payWayTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.refueling_info_arrow_down,
              0);
          payWayTv.setOnClickListener(this);
          oilCardUnitTv.setCompoundDrawablesWithIntrinsicBounds(0, 0,
              R.drawable.refueling_info_arrow_down, 0);
          oilCardUnitTv.setOnClickListener(this);
          oilCardTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.refueling_info_arrow_down,
              0);
          oilCardTv.setOnClickListener(this);
        }
        // Rebuilds the selected driver from the order's flat fields and takes the order's
        // external-driver flag, which submit sends again for history orders.
        if (order.getDriverUserId() != null) {
            driver = new DriverBaseBean();
            driver.setUserId(order.getDriverUserId());
            driver.setPhone(order.getDirverUserPhone());
            driver.setRealName(order.getDriverRealName());
            externalDriver = order.getIsExternalDriver();
            driverTv.setText(getString(R.string.refueling_driver_and_phone_format,
                               order.getDriverRealName(), order.getDirverUserPhone()));
        }
        // Fetching the driver's cars is what creates the car popup, so the car field can only open
        // a list after this response arrives.
        if (driver != null) {
            loadCarList(driver.getUserId());
        }
        // ignoreType true keeps the oil type and last mileage shown from the order. isRefreshCard
        // false lets the response pick the first card unit, but only if oilCardUnit is still null
        // when the response is handled.
        if (order.getOrderCarDTO() != null) {
            car = new CarBaseBean();
            car.setCarId(order.getOrderCarDTO().getCarId());
            car.setCarNo(order.getOrderCarDTO().getCarNo());
            car.setCarCollectStatusEnum(order.getOrderCarDTO().getCarCollectStatusEnum());
            car.setCarDeptName(order.getOrderCarDTO().getCarDeptName());
            car.setCarDeptId(order.getOrderCarDTO().getCarDeptId());
            carNoTv.setText(order.getOrderCarDTO().getCarNo());
            lastMilesTv.setText(order.getOrderCarDTO().getLastMile());
            milesEdt.setText(order.getOrderCarDTO().getMile());
            if (car.getCarId() != null) {
                loadCarLastInfo(car.getCarId(), true, false);
            }
        }
        driverTv.setText(getString(R.string.refueling_driver_and_phone_format,
                           order.getDriverRealName(), order.getDirverUserPhone()));
        // A stored company key restores the company and loads its stations with first set to true,
        // which only changes the request method given to HttpRequestTask.
        if (!JsonUtils.isEmpty(order.getCompanyKey())) {
            oilCompany = new NameDesBean();
            oilCompany.setDesc(order.getCompanyName());
            oilCompany.setName(order.getCompanyKey());
            companyTv.setText(order.getCompanyName());
            loadStationList(true);
        }
        // An order with a station id gets a StationBean so the address fallback below can use it;
        // a free-typed station keeps only its name in stationName.
        if (order.getOilStationId() != null) {
            station = new StationBean();
            station.setOilCompany(order.getCompanyName());
            station.setOilOrganId(order.getOilStationId());
            station.setOilOrganName(order.getOilStationName());
            station.setOilOrganAddress(order.getOilStationAddress());
        } else {
            stationName = order.getOilStationName();
        }
        stationEdt.setText(order.getOilStationName());
        oilTime = order.getOilTime();
        oilTimeTv.setText(oilTime);
        // The order stores only the reason key; its display text comes from OilReasonStore.
        String oilReason = order.getOilCause();
        if (!JsonUtils.isEmpty(oilReason)) {
            this.oilReason = new NameDesBean();
            this.oilReason.setName(oilReason);
            String actualDesc = OilReasonStore.getInstance().getReasonDesc(oilReason);
            this.oilReason.setDesc(actualDesc);
            refuelingTypeTv.setText(actualDesc);
        }
        // TradeTypeHelper turns the order's pay type into an index into payWayList, so the order
        // of entries added in bindViews must match it. A negative result leaves payWay null, which
        // submit rejects. payWayIndex is not updated, so the pay way wheel first opens at index 0.
        int selectIndex = TradeTypeHelper.getTradeTypeCode(order.getPayType());
        if (selectIndex >= 0) {
            payWay = payWayList.get(selectIndex);
            payWayTv.setText(payWay.getName());
        }
        // The card unit and card are restored from the order; because the first oil card load
        // never auto-selects, this card stays chosen after that load.
        if (order.getPossessOrganId() != null) {
            oilCardUnit = new OilCardUnitBean();
            oilCardUnit.setOrganName(order.getPossessOrganName());
            oilCardUnit.setOrganId(order.getPossessOrganId());
            oilCardUnitTv.setText(order.getPossessOrganName());
        }
        if (order.getOilCardId() != null) {
            oilCard = new CardBean();
            oilCard.setCardNo(order.getOilCardNo());
            oilCard.setOilCardId(order.getOilCardId());
        }
        // The card section is shown only for OILCARD; hiding it also clears oilCard, so a non-card
        // order ends with no card selected.
        setOilCardSectionVisible("OILCARD".equals(order.getPayType()));
        origFeeEdt.setText(order.getAmountReceivable());
        realFeeEdt.setText(order.getOilAmount());
        discountTv.setText(order.getDiscountRate());
        oilVolumeEdt.setText(order.getOilVolume());
        // oilType is always rebuilt from the order, with its display name looked up in the
        // OilTypeStore that loadBaseData filled. submit's oil type check therefore passes until a
        // car change or a last-info response clears it.
        String oilTypeStr = order.getOilType();
        oilType = new NameDesBean();
        oilType.setName(oilTypeStr);
        String desStr = OilTypeStore.getInstance().getOilTypeName(oilTypeStr);
        oilType.setDesc(desStr);
        oilTypeTv.setText(desStr);
        noteEdt.setText(order.getComment());
        // Address precedence: the order's own address, then the restored station's address, else
        // empty.
        if (!JsonUtils.isEmpty(this.order.getOilStationAddress())) {
            oilAddressEdt.setText(this.order.getOilStationAddress());
        } else {
            if (station != null) {
                oilAddressEdt.setText(station.getOilOrganAddress());
            } else {
                oilAddressEdt.setText("");
            }
        }
        // Existing pictures are wrapped as already uploaded, with their URL as the uploaded path,
        // so submit can join them with new uploads; entries with an empty URL are dropped.
        if (order.getOilFileList() != null && !order.getOilFileList().isEmpty()) {
            ArrayList<SingleImage> singleImageArrayList = new ArrayList<>();
            for (RefuelingFile refuelingFile : order.getOilFileList()) {
                if (!JsonUtils.isEmpty(refuelingFile.getFileUrl())) {
                    String url = refuelingFile.getFileUrl();
                    SingleImage singleImage = new SingleImage(url, false);
                    singleImage.setModify(true);
                    singleImage.setUploadedPath(url);
                    singleImageArrayList.add(singleImage);
                }
            }
            imageSelector.setImages(singleImageArrayList);
        }
        // The fee watchers are attached only after the fields are filled, so the setText calls
        // above schedule no work. One discount calculation is then scheduled explicitly, and 500
        // ms later it replaces the rate shown from the order.
        origFeeEdt.addTextChangedListener(origFeeWatcher);
        realFeeEdt.addTextChangedListener(realFeeWatcher);
        handler.removeCallbacks(discountCalculator);
        handler.postDelayed(discountCalculator, 500);

        // The required markers follow the same rules submit enforces. For history orders the
        // picture marker depends on ApiUrls.selectedOrganId and the mileage marker on
        // ApiUrls.selectedCarNo; other orders always show both.
        if ("YES".equals(order.getIsHistory())) {
            if ("YES".equals(ApiUrls.selectedOrganId)) {
                picNeedImage.setVisibility(View.VISIBLE);
            } else {
                picNeedImage.setVisibility(View.GONE);
            }
            if ("YES".equals(ApiUrls.selectedCarNo)) {
                mileNeedImage.setVisibility(View.GONE);
            } else {
                mileNeedImage.setVisibility(View.VISIBLE);
            }
        } else {
            picNeedImage.setVisibility(View.VISIBLE);
            mileNeedImage.setVisibility(View.VISIBLE);
        }

        // The previous review panel appears only when the last audit log has status TORETURN; an
        // empty review comment is shown as the placeholder text.
        if (auditLog != null && "TORETURN".equals(auditLog.getApplyStatus())) {
            confirmLayout.setVisibility(View.VISIBLE);
            confirmTimeTv.setText(auditLog.getDateCreated());
            confirmPersonTv.setText(auditLog.getAddRealName());
            if (!JsonUtils.isEmpty(auditLog.getComment())) {
                suggestionTv.setText(auditLog.getComment());
            } else {
                suggestionTv.setText(R.string.refueling_text_empty);
            }
        }
    }

    private void bindViews(View rootView) {
        // Looks up every view once. The company, station icon, reason, oil type and submit views
        // get their click listeners here; the driver, car, time, pay way, unit and card views get
        // theirs in showOrderDetails.
        driverTv = (TextView) rootView.findViewById(R.id.show_driver_tv);
        carNoTv = (TextView) rootView.findViewById(R.id.show_car_no_tv);
        companyTv = (TextView) rootView.findViewById(R.id.show_company_tv);
        companyTv.setOnClickListener(this);
        stationEdt = (ContainsEmojiEditText) rootView.findViewById(R.id.show_station_tv);
        stationClickIcon = (ImageView) rootView.findViewById(R.id.station_tv_click);
        stationClickIcon.setOnClickListener(this);
        oilTimeTv = (TextView) rootView.findViewById(R.id.show_time_tv);
        refuelingTypeTv = (TextView) rootView.findViewById(R.id.show_refueling_type_tv);
        refuelingTypeTv.setOnClickListener(this);
        origFeeEdt = (ContainsEmojiEditText) rootView.findViewById(R.id.show_orig_fee_edt);
        // The fee, volume and mileage inputs are limited by decimal input filters; the volume and
        // mileage fields use different limits from the two fee fields.
        origFeeEdt.setFilters(EditTextLimits.decimalInputFilter(origFeeEdt, 5, 2));
        realFeeEdt = (ContainsEmojiEditText) rootView.findViewById(R.id.show_real_fee_edt);
        realFeeEdt.setFilters(EditTextLimits.decimalInputFilter(realFeeEdt, 5, 2));
        discountTv = (TextView) rootView.findViewById(R.id.show_discount_tv);
        payWayTv = (TextView) rootView.findViewById(R.id.show_pay_way_tv);
        oilCardUnitLabelTv = (TextView) rootView.findViewById(R.id.oil_card_unit_tv);
        oilCardUnitDivider = rootView.findViewById(R.id.oil_card_unit_divider);
        oilCardUnitTv = (TextView) rootView.findViewById(R.id.show_oil_card_unit_tv);
        oilCardLabelTv = (TextView) rootView.findViewById(R.id.oil_card_tv);
        oilCardDivider = rootView.findViewById(R.id.oil_card_divider);
        oilCardTv = (TextView) rootView.findViewById(R.id.show_oil_card_tv);
        oilVolumeEdt = (ContainsEmojiEditText) rootView.findViewById(R.id.amount_oils_edt);
        oilVolumeEdt.setFilters(EditTextLimits.decimalInputFilter(oilVolumeEdt, 4, 2));
        oilTypeTv = (TextView) rootView.findViewById(R.id.show_oils_tv);
        oilTypeTv.setOnClickListener(this);
        lastMilesTv = (TextView) rootView.findViewById(R.id.last_miles_edt);
        milesEdt = (ContainsEmojiEditText) rootView.findViewById(R.id.miles_edt);
        milesEdt.setFilters(EditTextLimits.decimalInputFilter(milesEdt, 7, 2));
        noteEdt = (ContainsEmojiEditText) rootView.findViewById(R.id.note_edt);
        picGridView = (NoScrollGridView) rootView.findViewById(R.id.pic_grid_view);
        reasonEdt = (ContainsEmojiEditText) rootView.findViewById(R.id.input_reason_et);
        submitButton = (BigButton) rootView.findViewById(R.id.submit_btn);
        submitButton.setText(R.string.tijiaostr);
        submitButton.setOnClickListener(this);
        oilAddressEdt = rootView.findViewById(R.id.show_oil_address_edt);
        picNeedImage = rootView.findViewById(R.id.pic_need_image);
        picNeedImage.setVisibility(View.VISIBLE);
        mileNeedImage = rootView.findViewById(R.id.mile_need_image);
        // Pay ways are appended in a fixed order that showOrderDetails relies on when it indexes
        // this list with the TradeTypeHelper code. The payType strings here are what submit sends
        // and what the OILCARD checks compare against.
        payWayList.add(new PayWayBean(getString(R.string.car_easy_refueling_way_card), "OILCARD"));
        payWayList.add(new PayWayBean(getString(R.string.car_easy_refueling_way_money), "CASH"));
        payWayList.add(new PayWayBean(getString(R.string.refueling_way_card), "BANKCARD"));
        payWayList.add(new PayWayBean(getString(R.string.refueling_way_alipay), "ALIPAY"));
        payWayList.add(new PayWayBean(getString(R.string.refueling_way_wx), "WECHAT"));
        confirmLayout = rootView.findViewById(R.id.confirm_layout);
        confirmTimeTv = (TextView) rootView.findViewById(R.id.confirm_time_tv);
        confirmPersonTv = (TextView) rootView.findViewById(R.id.confirm_person_tv);
        suggestionTv = (TextView) rootView.findViewById(R.id.suggestion_tv);
        confirmResultTv = (TextView) rootView.findViewById(R.id.confirm_result_tv);
    }

    private void initImageSelector() {
        // Attaches the picture picker to the grid bound in bindViews; submit later reads its
        // images and upload state.
        imageSelector = ImageSelector.create(getActivity(), picGridView, 5,
                                             R.drawable.car_easy_photo_add_normal);
    }

    private void setOilCardSectionVisible(boolean visible) {
        // Used when restoring the order. Showing keeps the current card and displays its number;
        // hiding drops the card so that no card data is sent.
        if (visible) {
            oilCardUnitDivider.setVisibility(View.VISIBLE);
            oilCardUnitLabelTv.setVisibility(View.VISIBLE);
            oilCardUnitTv.setVisibility(View.VISIBLE);
            oilCardDivider.setVisibility(View.VISIBLE);
            oilCardLabelTv.setVisibility(View.VISIBLE);
            oilCardTv.setVisibility(View.VISIBLE);
            if (oilCard != null) {
                oilCardTv.setText(oilCard.getCardNo());
            } else {
                oilCardTv.setText("");
            }
        } else {
            oilCardUnitDivider.setVisibility(View.GONE);
            oilCardUnitLabelTv.setVisibility(View.GONE);
            oilCardUnitTv.setVisibility(View.GONE);
            oilCardDivider.setVisibility(View.GONE);
            oilCardLabelTv.setVisibility(View.GONE);
            oilCardTv.setVisibility(View.GONE);
            oilCard = null;
            oilCardTv.setText("");
        }
    }

    private void refreshOilCardSection(boolean show) {
        // Used when the pay way changes to or from OILCARD. On show it reselects the order's card
        // only if that card is the first entry of the loaded list.
        if (show) {
            oilCardUnitDivider.setVisibility(View.VISIBLE);
            oilCardUnitLabelTv.setVisibility(View.VISIBLE);
            oilCardUnitTv.setVisibility(View.VISIBLE);
            oilCardDivider.setVisibility(View.VISIBLE);
            oilCardLabelTv.setVisibility(View.VISIBLE);
            oilCardTv.setVisibility(View.VISIBLE);
            // Example: if the order's card id equals the first loaded card's id, that card is
            // reselected; if another card is first, the choice is cleared and must be made again.
            // With an empty list the current oilCard is left as it was.
            if (!oilCardList.isEmpty()) {
                CardBean firstCard = oilCardList.get(0);
                if (order.getOilCardId() != null && order.getOilCardId().equals(firstCard.getOilCardId())) {
                    oilCard = firstCard;
                    oilCardTv.setText(oilCard.getCardNo());
                } else {
                    oilCard = null;
                    oilCardTv.setText("");
                }
            }
        } else {
            oilCardUnitDivider.setVisibility(View.GONE);
            oilCardUnitLabelTv.setVisibility(View.GONE);
            oilCardUnitTv.setVisibility(View.GONE);
            oilCardDivider.setVisibility(View.GONE);
            oilCardLabelTv.setVisibility(View.GONE);
            oilCardTv.setVisibility(View.GONE);
            oilCard = null;
            oilCardTv.setText("");
        }
    }

    @Override
    public void onClick(View v) {
        // Routes clicks by view id. Some views only get this listener in showOrderDetails, so
        // their branches fire only once the order allows editing.
        if (v.getId() == R.id.show_company_tv) {
            showOilCompanyPicker();

        } else if (v.getId() == R.id.station_tv_click) {
            showStationPicker();

        } else if (v.getId() == R.id.show_time_tv) {
            showTimePicker();

        } else if (v.getId() == R.id.show_refueling_type_tv) {
            showOilReasonPicker();

        } else if (v.getId() == R.id.show_oils_tv) {
            showOilTypePicker();

        } else if (v.getId() == R.id.show_pay_way_tv) {
            showPayWayPicker();

        } else if (v.getId() == R.id.show_oil_card_tv) {
            showOilCardPicker();

        } else if (v.getId() == R.id.submit_btn) {
            submit();

        } else if (v.getId() == R.id.show_oil_card_unit_tv) {
            // The card unit list depends on the car, so the click is ignored until a car is set.
            if (car != null) {
                showOilCardUnitPicker(car.getCarId());
            }

        } else if (v.getId() == R.id.show_car_no_tv) {
            showCarList();

        } else if (v.getId() == R.id.show_driver_tv) {
            openDriverSelector();
        }
    }

    private void openDriverSelector() {
        // The driver list does not travel in the intent; it is posted as a sticky EventBus event
        // for the selector to read. Request code 123 is matched again in onActivityResult.
        Intent intent = new Intent(getActivity(), DriverSelectorActivity.class);
        SelectDriverEvent event = new SelectDriverEvent();
        event.setDriverList(driverList);
        startActivityForResult(intent, 123);
        EventBus.getDefault().postSticky(event);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for request 123 is handled; the driver arrives as JSON under
        // driver and the flag under external_driver.
        if (requestCode == 123 && resultCode == Activity.RESULT_OK) {
            String driverJson = data.getStringExtra("driver");
            externalDriver = data.getStringExtra("external_driver");
            driver = new Gson().fromJson(driverJson, DriverBaseBean.class);
            if (driver != null) {
                driverTv.setText(getString(R.string.refueling_driver_and_phone_format,
                                   driver.getRealName(), driver.getPhone()));
                // A new driver clears and reloads the car list, which rebuilds the car popup, but
                // the car already selected stays set until another is picked.
                carList.clear();
                loadCarList(driver.getUserId());
            } else {
                driverTv.setText("");
            }
        }
    }

    private void showCarList() {
        // carSelectPopup is created only in loadCarList's success path, which also fills carList,
        // so a non-empty list means the popup exists.
        if (carList != null && carList.size() > 0) {
            carSelectPopup.showPopup();
        } else {
            CommonUtils.showToast(getActivity(), R.string.no_data);
        }
    }

    @Override
    public void onCardSelected(CardBean card) {
        oilCard = card;
        if (oilCard != null) {
            if (oilCard.isBindCard()) {
                oilCardTv.setText(oilCard.getCardNo());
            } else {
                oilCardTv.setText(oilCard.getCardNo());
            }
        } else {
            oilCardTv.setText("");
        }
    }

    private void loadPickerData() {
        // The card popup receives the same oilCardList instance that loadOilCards clears and
        // refills in place, so the field must not be reassigned.
        oilCardPopup = new CardPickerViewModel(getActivity(), oilCardTv, oilCardList);
        oilCardPopup.setCardSelectListener(this);
        // Seeds the company, reason and type lists from the cached holder. loadBaseData later
        // replaces the fragment's lists with the server's, and loadOrderDetail refreshes the
        // holder.
        oilCompanyList = RefuelingDataHolder.getInstance().getApplyList();
        BackEnum backEnum = RefuelingDataHolder.getInstance().getBackEnum();
        if (backEnum != null) {
            oilReasonList = backEnum.getOilReasonList();
            oilTypeList = backEnum.getOilTypeList();
        }
    }

    /**
     * 显示石油公司选择弹出窗口
     */
    private void showOilCompanyPicker() {
        if (oilCompanyList != null && oilCompanyList.size() > 0) {
            // The wheel is built once, on first open, with the company list and index current at
            // that moment, and it is reused afterwards.
            if (oilCompanyWheel == null) {
                oilCompanyWheel = new SingleItemSelectWheelView<>(getActivity());
                oilCompanyWheel.setTitle(getActivity().getString(R.string.oil_company));
                oilCompanyWheel.setItems(oilCompanyList);
                oilCompanyWheel.setSelectedIndex(oilCompanyIndex);
                oilCompanyWheel.setLabelFormatter(new ItemLabelFormatter<NameDesBean>() {
                    @Override
                    public String format(NameDesBean item) {
                        return item.getDesc();
                    }
                });
                oilCompanyWheel.setOnSelectListener(new ItemSelectListener<NameDesBean>() {
                    @Override
                    public void onSelect(NameDesBean item) {
                        // The wheel's init result becomes the remembered index. A new company
                        // invalidates the station: its index, selection and text are reset, and
                        // the station list is reloaded with first set to false.
                        oilCompanyIndex = oilCompanyWheel.init();
                        stationIndex = 0;
                        oilCompany = item;
                        companyTv.setText(oilCompany.getDesc());
                        station = null;
                        stationEdt.setText("");
                        loadStationList(false);
                    }
                });
                oilCompanyWheel.setAnimationMode(1);
            }
            oilCompanyWheel.show();
        } else {
            CommonUtils.showToast(getActivity(), R.string.no_data);
        }
    }

    /**
     * 显示站选择器弹出窗口
     */
    private void showStationPicker() {
        // Stations depend on the company, so a company must be chosen first.
        if (oilCompany != null) {
            if (stationList != null && stationList.size() > 0) {
                // Unlike the company wheel, this one is rebuilt on every open because stationList
                // is replaced whenever the company changes.
                stationWheel = new SingleItemSelectWheelView<>(getActivity());
                stationWheel.setTitle(getActivity().getString(R.string.car_easy_refueling_apply_station));
                stationWheel.setItems(stationList);
                stationWheel.setSelectedIndex(stationIndex);
                stationWheel.setLabelFormatter(new ItemLabelFormatter<StationBean>() {
                    @Override
                    public String format(StationBean item) {
                        return item.getOilOrganName();
                    }
                });
                stationWheel.setOnSelectListener(new ItemSelectListener<StationBean>() {
                    /**
                     * 选中加油站后回调。
                     *
                     * @param item 新选择的加油站
                     */
                    @Override
                    public void onSelect(StationBean item) {
                        station = item;
                        stationEdt.setText(station.getOilOrganName());
                        // The station's address fills the address field only when the order had no
                        // address of its own; otherwise the order's address is kept.
                        if (JsonUtils.isEmpty(order.getOilStationAddress())) {
                            oilAddressEdt.setText(station.getOilOrganAddress());
                        }
                        stationIndex = stationWheel.init();

                    }
                });
                stationWheel.setAnimationMode(1);
                stationWheel.show();
            } else {
                CommonUtils.showToast(getActivity(), R.string.no_data);
            }
        } else {
            CommonUtils.showToastMessage(getActivity(), getString(R.string.car_easy_refueling_apply_company_first));
        }
    }

    /**
     * 显示加油时间选择器弹出窗口
     */
    private void showTimePicker() {
        TimePickerDialog dialog = new TimePickerDialog(getActivity(),
                getString(R.string.oil_time));

        // All-zero date fields mean the dialog has not been used yet, so it opens at the hour and
        // minute of the Calendar captured when the fragment was created. Afterwards it reopens on
        // the last pick, whose hour and minute strings are parsed back to ints.
        if (oilYear == 0 && oilMonth == 0 && oilDay == 0) {
            dialog.setCurrentTime(calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
        } else {
            dialog.setSelectedTime(timePickerIndex, oilYear, oilMonth, oilDay,
                    Integer.parseInt(oilHour), Integer.parseInt(oilMinute));
        }
        dialog.setPosition(1);
        dialog.show();
        dialog.setCallback(new TimePickerDialog.OnDateTimeSelectedListener() {
            @Override
            public void onDateTimeSelected(int dateType, int year, int month, int day, String hour, String minute) {
                // Keeps the raw pick so the dialog can reopen on it.
                timePickerIndex = dateType;
                oilYear = year;
                oilMonth = month;
                oilDay = day;
                oilHour = hour;
                oilMinute = minute;
                // The parts are joined without padding, then passed through DateUtils.parse and
                // DateUtils.format with the pattern yyyy-MM-dd HH:mm; that result is both shown
                // and sent.
                String newTime = oilYear + "-" + oilMonth + "-" + oilDay + " " + oilHour + ":" + oilMinute;
                oilTime = DateUtils.format("yyyy-MM-dd HH:mm", DateUtils.parse(newTime, "yyyy-MM-dd HH:mm"));
                oilTimeTv.setText(oilTime);
                // Last mileage depends on the refuel time, so it is cleared and refetched with
                // ignoreType false and isRefreshCard true. The oil type and last mileage then
                // follow the new time, while the chosen card unit is not replaced.
                lastMiles = "";
                lastMilesTv.setText("");
                if (car != null) {
                    loadCarLastInfo(car.getCarId(), false, true);
                }
            }
        });
    }

    /**
     * 显示加油原因选择器弹出窗口
     */
    private void showOilReasonPicker() {
        if (oilReasonList != null && oilReasonList.size() > 0) {
            // Built once on first open and reused afterwards, like the company wheel.
            if (oilReasonWheel == null) {
                oilReasonWheel = new SingleItemSelectWheelView<>(getActivity());
                oilReasonWheel.setTitle(getActivity().getString(R.string.car_easy_refueling_apply_reason));
                oilReasonWheel.setItems(oilReasonList);
                oilReasonWheel.setSelectedIndex(oilReasonIndex);
                oilReasonWheel.setLabelFormatter(new ItemLabelFormatter<NameDesBean>() {
                    @Override
                    public String format(NameDesBean item) {
                        return item.getDesc();
                    }
                });
                oilReasonWheel.setOnSelectListener(new ItemSelectListener<NameDesBean>() {
                    @Override
                    public void onSelect(NameDesBean item) {
                        oilReason = item;
                        refuelingTypeTv.setText(oilReason.getDesc());
                        oilReasonIndex = oilReasonWheel.init();
                    }
                });
                oilReasonWheel.setAnimationMode(1);
            }
            oilReasonWheel.show();
        } else {
            CommonUtils.showToast(getActivity(), R.string.no_data);
        }
    }

    /**
     * 显示油品选择弹出窗口
     */
    private void showOilTypePicker() {
        if (oilTypeList != null && oilTypeList.size() > 0) {
            // Built once on first open and reused; the list it gets is the one current at that
            // time.
            if (oilTypeWheel == null) {
                oilTypeWheel = new SingleItemSelectWheelView<>(getActivity());
                oilTypeWheel.setTitle(getActivity().getString(R.string.oil_style_oils));
                oilTypeWheel.setItems(oilTypeList);
                oilTypeWheel.setSelectedIndex(oilTypeIndex);
                oilTypeWheel.setLabelFormatter(new ItemLabelFormatter<NameDesBean>() {
                    @Override
                    public String format(NameDesBean item) {
                        return item.getDesc();
                    }
                });
                oilTypeWheel.setOnSelectListener(new ItemSelectListener<NameDesBean>() {
                    @Override
                    public void onSelect(NameDesBean item) {
                        oilType = item;
                        oilTypeTv.setText(oilType.getDesc());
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

    /**
     * Displays the payment method selector popup.
     */
    private void showPayWayPicker() {
        // The pay way list is fixed after bindViews, so this wheel is built once.
        if (payWayWheel == null) {
            payWayWheel = new SingleItemSelectWheelView<>(getActivity());
            payWayWheel.setTitle(getActivity().getString(R.string.refueling_pay_way));
            payWayWheel.setItems(payWayList);
            payWayWheel.setSelectedIndex(payWayIndex);
            payWayWheel.setLabelFormatter(new ItemLabelFormatter<PayWayBean>() {
                @Override
                public String format(PayWayBean item) {
                    return item.getName();
                }
            });
            payWayWheel.setOnSelectListener(new ItemSelectListener<PayWayBean>() {
                @Override
                public void onSelect(PayWayBean item) {
                    if (item != null) {
                        payWayTv.setText(item.getName());
                        // Switching the pay way refreshes the card section before payWay is
                        // stored. Leaving OILCARD clears the card; choosing it may reselect the
                        // order's card.
                        refreshOilCardSection(item.getPayType().equals("OILCARD"));
                        payWay = item;
                        payWayIndex = payWayWheel.init();
                    }
                }
            });
            payWayWheel.setAnimationMode(1);
        }
        payWayWheel.show();
    }

    /**
     * 加载站数据。
     */
    private void loadStationList(final boolean first) {
        Map<String, String> params = new HashMap<>();
        // Stations are requested per oil company key and organisation, so oilCompany must be set
        // before this is called.
        params.put("companyKey", oilCompany.getName());
        params.put("organId", organId);
        params.put("isNeedInterceptUrl", "YES");
        HttpRequestTask task = new HttpRequestTask(getActivity(), null);
        // first separates the initial load from showOrderDetails, which uses request method 2,
        // from reloads after a company change, which use method 0.
        if (first) {
            task.setMethod(2);
        } else {
            task.setMethod(0);
        }
        task.setCallback(new HttpRequestTask.RequestCallback() {

            @Override
            public void reqGetComplete(Map<String, Object> resultMap) {
                try {
                    // On success the station list is replaced. On any parsing error it becomes
                    // null, so showStationPicker then shows the no-data toast.
                    if ("success".equals(resultMap.get("result").toString())) {
                        Map<String, Object> map = JsonUtils.toMap(resultMap.get("model").toString());
                        String stationJson = map.get("oilStationList").toString();
                        TypeToken<List<StationBean>> typeToken = new TypeToken<List<StationBean>>() {
                        };
                        stationList = JsonUtils.fromJson(stationJson, typeToken);
                    } else {
                        String msg = resultMap.get("message").toString();
                        CommonUtils.showToastMessage(getActivity(), msg);
                    }
                } catch (Exception e) {
                    stationList = null;
                }
            }
        });
        task.execute(ApiUrls.oilOrderFindOilStationInfoUrl, params);
    }

    /**
     * 显示加油卡选择弹窗
     */
    private void showOilCardPicker() {
        // Cards are filtered by the current car, so a car is required.
        if (car != null) {
            oilCardPopup.showPopup();
            oilCardPopup.filterByOilType(car.getCarId());
        } else {
            CommonUtils.showToast(getActivity(), R.string.refueling_select_car_first);
        }

    }

    /**
     * 加载指定车辆的加油信息
     *
     * @param carId         车辆
     * @param ignoreType    为true时不覆盖油品与上次里程
     * @param isRefreshCard 为true时不自动选择第一个油卡单位
     */
    private void loadCarLastInfo(String carId, final boolean ignoreType, final boolean isRefreshCard) {
        Map<String, String> params = new HashMap<>();
        params.put("carId", carId);
        // The last-refuel info is requested for the chosen refuel time and this order id.
        params.put("oilTime", oilTime);
        params.put("organId", organId);
        params.put("bussinessId", orderId);
        // deploySign is the current organisation id or user id, depending on the deploy mode, or
        // it is set by CommonUtils when no mode is set; the same rule is repeated in each request
        // that sends it.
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
        task.setMethod(0);
        task.setCallback(new HttpRequestTask.RequestCallback() {
            @Override
            public void reqGetComplete(Map<String, Object> resultMap) {
                try {
                    if ("success".equals(resultMap.get("result").toString())) {
                        RefuelingCarLastInfoModel model = JsonUtils.fromJson(resultMap.get("model").toString(),
                                                                             RefuelingCarLastInfoModel.class);
                        // A missing model stops processing with a data error toast.
                        if (model == null) {
                            CommonUtils.showToastMessage(getActivity(),
                                                         getString(R.string.data_exception));
                            return;
                        }
                        if (model.getOrderBaseDTO() != null) {
                            OrderBaseDTO lastInfo = model.getOrderBaseDTO();

                            // When last info has an oil type description and ignoreType is false,
                            // the current oil type is cleared first. It is refilled below only if
                            // the type key is present too; for example, a description with an
                            // empty key leaves no oil type selected.
                            if (!JsonUtils.isEmpty(lastInfo.getOilTypeDesc()) && !ignoreType) {
                                oilType = null;
                                oilTypeTv.setText("");
                            }
                            // Last mileage is overwritten unless ignoreType is set; an empty value
                            // or the literal string null becomes empty.
                            if (!ignoreType && lastInfo.getOrderCarDTO() != null) {
                                lastMiles = lastInfo.getOrderCarDTO().getMile();
                                if (TextUtils.isEmpty(lastMiles) || "null".equals(lastMiles)) {
                                    lastMiles = "";
                                }
                                lastMilesTv.setText(StringDisplayUtil.nullToEmpty(lastMiles));
                                // The result is ignored here; the call only shows the mileage hint
                                // if the current mileage no longer exceeds the new last mileage.
                                isMilesInvalid();
                            }
                            if (!JsonUtils.isEmpty(lastInfo.getOilTypeDesc()) && !JsonUtils.isEmpty(lastInfo.getOilType())
                                    && !ignoreType) {
                                oilType = new NameDesBean();
                                oilType.setDesc(lastInfo.getOilTypeDesc());
                                oilType.setName(lastInfo.getOilType());
                                oilTypeTv.setText(lastInfo.getOilTypeDesc());
                            }
                        }
                        // An empty or missing unit list leaves the old units and the current unit
                        // untouched and loads no cards.
                        List<OilCardUnitBean> list = model.getOilCardList();
                        if (list != null && !list.isEmpty()) {
                            oilCardUnitList.clear();
                            oilCardUnitList.addAll(list);
                            // The first unit is auto-selected only on a normal load with no unit
                            // chosen. When a car and a unit are set, cards are then loaded for the
                            // current unit, with isRefreshCard passed through.
                            if (!isRefreshCard && oilCardUnit == null) {
                                oilCardUnit = oilCardUnitList.get(0);
                                oilCardUnitTv.setText(oilCardUnit.getOrganName());
                            }
                            if (car != null && oilCardUnit != null) {
                                loadOilCards(car.getCarId(), oilCardUnit.getOrganId(), isRefreshCard);
                            }
                        }
                    } else {
                        String msg = resultMap.get("message").toString();
                        CommonUtils.showToastMessage(getActivity(), msg);
                    }
                } catch (Exception e) {
                    // Any failure, including missing result or model keys, ends in the generic
                    // data error toast.
                    CommonUtils.showToastMessage(getActivity(), getString(R.string.data_exception));
                }
            }
        });
        task.execute(ApiUrls.oilOrderFindCarOilInfoUrl, params);
    }

    private boolean isMilesInvalid() {
        // Returns true, after showing the hint, only when lastMiles is known and the current
        // mileage parses and is not greater than it. Example: last 12000 and current 12000 is
        // invalid, while current 12000.5 is valid. An empty or unparsable current mileage makes
        // BigDecimal throw, which is caught and treated as valid here.
        if (milesEdt == null) {
            return false;
        }
        if (!TextUtils.isEmpty(lastMiles) && !TextUtils.isEmpty(lastMiles)) {
            String newMiles = milesEdt.getText().toString();
            try {
                BigDecimal newMilesBigDecimal = new BigDecimal(newMiles);
                BigDecimal lastMilesBigDecimal = new BigDecimal(lastMiles);
                //比较大小 a.compareTo(b)  a>b ：1  a=b ：0 a<b：-1
                if (newMilesBigDecimal.compareTo(lastMilesBigDecimal) <= 0) {
                    CommonUtils.showToast(getActivity(), R.string.refueling_compile_miles_hint);
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    private void showOilCardUnitPicker(final String carId) {
        // Rebuilt on each open; oilCardUnitIndex starts at 0 again after a car change.
        if (oilCardUnitList != null && oilCardUnitList.size() > 0) {
            oilCardUnitWheel = new SingleItemSelectWheelView<>(getContext());
            oilCardUnitWheel.setTitle(getContext().getString(R.string.refueling_card_unit));
            oilCardUnitWheel.setItems(oilCardUnitList);
            oilCardUnitWheel.setSelectedIndex(oilCardUnitIndex);
            oilCardUnitWheel.setLabelFormatter(new ItemLabelFormatter<OilCardUnitBean>() {
                @Override
                public String format(OilCardUnitBean item) {
                    return item.getOrganName();
                }
            });
            oilCardUnitWheel.setOnSelectListener(new ItemSelectListener<OilCardUnitBean>() {
                @Override
                public void onSelect(OilCardUnitBean item) {
                    oilCardUnitIndex = oilCardUnitWheel.init();
                    oilCardUnit = item;
                    oilCardUnitTv.setText(oilCardUnit.getOrganName());
                    // Picking a unit reloads its cards with isRefreshFirst false, so after the
                    // first card load the first bound card may be selected automatically.
                    loadOilCards(carId, oilCardUnit.getOrganId(), false);
                }
            });
            oilCardUnitWheel.setAnimationMode(1);
            oilCardUnitWheel.show();
        } else {
            CommonUtils.showToast(getContext(), R.string.no_data);
        }
    }

    /**
     * 加载指定单位中的加油卡
     *
     * @param carId          车辆
     * @param belongOrganId  所属组织 ID
     * @param isRefreshFirst 为true时不自动选中第一张油卡
     */
    private void loadOilCards(String carId, String belongOrganId, final boolean isRefreshFirst) {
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
        // Cards are requested for the chosen car within the given owning organisation.
        params.put("belongOrganId", belongOrganId);
        params.put("carId", carId);
        params.put("isNeedInterceptUrl", "YES");
        HttpRequestTask task = new HttpRequestTask(getContext(), null);
        task.setMethod(0);
        task.setCallback(new HttpRequestTask.RequestCallback() {
            @Override
            public void reqGetComplete(Map<String, Object> resultMap) {
                try {
                    if ("success".equals(resultMap.get("result").toString())) {
                        Map<String, Object> map = JsonUtils.toMap(resultMap.get("model").toString());
                        String listStr = map.get("oilCardList").toString();
                        TypeToken<List<CardBean>> typeToken = new TypeToken<List<CardBean>>() {
                        };
                        List<CardBean> list = JsonUtils.fromJson(listStr, typeToken);
                        // The shared list is cleared and refilled in place, and an empty response
                        // leaves it empty.
                        oilCardList.clear();
                        if (list != null && !list.isEmpty()) {
                            oilCardList.addAll(list);
                        }
                        // The first response only fills the list, so the card restored from the
                        // order is not overwritten. Later responses with isRefreshFirst false
                        // select the first card only when the car id is set and that card reports
                        // hasBindCar YES; otherwise they clear the selection. An empty list leaves
                        // oilCard unchanged.
                        if (firstCardLoad) {
                            firstCardLoad = false;
                        } else {
                            if (oilCardList != null && !oilCardList.isEmpty()) {
                                if (!isRefreshFirst) {
                                    CardBean firstOilCard = oilCardList.get(0);
                                    if (car.getCarId() != null && "YES".equals(firstOilCard.getHasBindCar())) {
                                        oilCard = firstOilCard;
                                        oilCardTv.setText(oilCard.getCardNo());
                                    } else {
                                        oilCardTv.setText("");
                                        oilCard = null;
                                    }
                                }
                            }
                        }
                        if (oilCardPopup != null) {
                            // The popup is refiltered by car after every load, so it matches the
                            // refilled list.
                            oilCardPopup.filterByOilType(car.getCarId());
                        }

                    } else {
                        String msg = resultMap.get("message").toString();
                        CommonUtils.showToastMessage(getContext(), msg);
                    }
                } catch (Exception e) {
                    // The toast is shown only while the fragment is attached, since getContext is
                    // needed for the string.
                    if (isAdded())
                    CommonUtils.showToastMessage(getContext(), getContext().getString(R.string.data_exception));

                }
            }
        });
        task.execute(ApiUrls.oilOrderFindCarInfoAndBindUrl, params);
    }

    /**
     * 原始费用输入监听
     */
    private TextWatcher origFeeWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Each edit cancels any pending calculation and schedules a new one 500 ms later, so
            // typing several characters quickly leads to one calculation.
            if (origFeeEdt == null || discountCalculator == null) {
                return;
            }
            handler.removeCallbacks(discountCalculator);
            handler.postDelayed(discountCalculator, 500);
        }
    };

    /**
     * 实收费用输入监听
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
            // Uses the same debounce as the original fee watcher; both share one Runnable, so an
            // edit in either field restarts the same delay.
            if (realFeeEdt == null || discountCalculator == null) {
                return;
            }
            handler.removeCallbacks(discountCalculator);
            handler.postDelayed(discountCalculator, 500);
        }
    };

    /**
     * 计算折扣率
     */
    private Runnable discountCalculator = new Runnable() {
        @Override
        public void run() {
            if (origFeeEdt == null || realFeeEdt == null) {
                return;
            }
            String origFeeStr = origFeeEdt.getText().toString().trim();
            String realFeeStr = realFeeEdt.getText().toString().trim();
            // An empty fee in either field blanks the rate and marks it invalid, so submit omits
            // it.
            if (TextUtils.isEmpty(origFeeStr)) {
                discountTv.setText("");
                discountValid = false;
                return;
            }
            if (TextUtils.isEmpty(realFeeStr)) {
                discountTv.setText("");
                discountValid = false;
                return;
            }
            BigDecimal origFee = new BigDecimal(origFeeStr);
            BigDecimal realFee = new BigDecimal(realFeeStr);
            // 原始费用为0时无法计算折扣率
            if (origFee.signum() == 0) {
                discountTv.setText("");
                discountValid = false;
                return;
            }
            // A paid amount above the original amount gives no rate; equal amounts give 100.00.
            if (realFee.compareTo(origFee) == 1) {
                discountTv.setText("");
                discountValid = false;
                return;
            }
            // The ratio is rounded half-up to four places, turned into a percentage and set to two
            // places. Example: original 300 and paid 285 give 0.9500, then 95.00; original 100 and
            // paid 33.33 give 0.3333, then 33.33.
            BigDecimal discount = realFee.divide(origFee, 4, BigDecimal.ROUND_HALF_UP).
                    multiply(new BigDecimal("100")).setScale(2, BigDecimal.ROUND_HALF_UP);
            discountValid = true;
            discountTv.setText(discount.toString());
        }
    };

    /**
     * 提交修改
     */
    private void submit() {
        // Checks run in a fixed order, and the first failure shows its toast and returns, so each
        // tap shows one message.
        if (order == null) {
            return;
        }
        // Driver and car can only be changed on history orders, so only there are they required.
        if ("YES".equals(order.getIsHistory())) {
            if (driver == null) {
                CommonUtils.showToastMessage(getActivity(), getString(R.string.selectdriver));
                return;
            }
            if (car == null) {
                CommonUtils.showToastMessage(getActivity(), getString(R.string.selectcarno));
                return;
            }
        }
        // The station name is read from the text field at submit time, which covers both picked
        // and typed names.
        stationName = stationEdt.getText().toString().trim();
        if (oilCompany == null) {
            CommonUtils.showToastMessage(getActivity(),
                    getString(R.string.car_easy_refueling_execute_choose_company));
            return;
        }
        // oilTime comes from the order or from the time dialog.
        if (TextUtils.isEmpty(oilTime)) {
            CommonUtils.showToastMessage(getActivity(), getString(R.string.oil_no_time));
            return;
        }
        if (oilCompany == null) {
            CommonUtils.showToastMessage(getActivity(), getString(R.string.oil_no_company));
            return;
        }
        String oilAddress = oilAddressEdt.getText().toString().trim();
        String oilVolume = oilVolumeEdt.getText().toString().trim();
        if (TextUtils.isEmpty(oilVolume)) {
            CommonUtils.showToastMessage(getActivity(), getString(R.string.edit_oil_amount_oils));
            return;
        }
        if(oilType == null) {
            CommonUtils.showToastMessage(getActivity(), getString(R.string.oil_no_oils));
            return;
        }
        String miles = milesEdt.getText().toString().trim();
        boolean mileInvalid = false;
        // Mileage is required unless this is a history order with ApiUrls.selectedCarNo set to
        // YES, matching the mileage marker shown in showOrderDetails.
        if ("YES".equals(order.getIsHistory())) {
            if (!"YES".equals(ApiUrls.selectedCarNo) && TextUtils.isEmpty(miles)) {
                mileInvalid = true;
            }
        } else {
            if (TextUtils.isEmpty(miles)) {
                mileInvalid = true;
            }
        }
        if (mileInvalid) {
            CommonUtils.showToastMessage(getActivity(), getString(R.string.edit_oil_stopwatch));
            return;
        }
        // Even an optional mileage, once entered, must exceed the known last mileage.
        if (isMilesInvalid()) {
            return;
        }
        String realFee = realFeeEdt.getText().toString().trim();
        if (TextUtils.isEmpty(realFee)) {
            CommonUtils.showToastMessage(getActivity(), getString(R.string.refueling_real_fee_hint));
            return;
        }
        // For OILCARD both a card unit and a card must be chosen. These checks run before the null
        // check on payWay and are skipped when payWay is null.
        if (payWay != null && "OILCARD".equals(payWay.getPayType()) && oilCardUnit == null) {
            CommonUtils.showToastMessage(getActivity(), getString(R.string.refueling_oil_card_unit_hint));
            return;
        }
        if (payWay != null && "OILCARD".equals(payWay.getPayType()) && oilCard == null) {
            CommonUtils.showToastMessage(getActivity(), getString(R.string.refueling_oil_card_hint));
            return;
        }
        if (payWay == null) {
            CommonUtils.showToastMessage(getActivity(), getString(R.string.car_easy_refueling_execute_actual_pay_way_select));
            return;
        }
        // Submitting waits until uploads finish, so every image has an uploaded path.
        if (imageSelector.isUploading()) {
            CommonUtils.showToastMessage(getActivity(), getString(R.string.upload_not_finished));
            return;
        }
        uploadedImages = imageSelector.getImages();
        boolean imgInvalid = false;
        // Pictures are required unless this is a history order whose ApiUrls.selectedOrganId is
        // not YES, matching the picture marker.
        if ("YES".equals(order.getIsHistory())) {
            if ("YES".equals(ApiUrls.selectedOrganId) && uploadedImages.isEmpty()) {
                imgInvalid = true;
            }
        } else {
            if (uploadedImages.isEmpty()) {
                imgInvalid = true;
            }

        }
        if (imgInvalid) {
            CommonUtils.showToastMessage(getActivity(), getString(R.string.upload_oil_stopwatch));
            uploadedImages = null;
            return;
        }
        // The submitter data come from the preferences read in onCreate.
        Map<String, String> params = new HashMap<>();
        //用户信息
        params.put("addUserId", userId);
        params.put("addRealName", applyUserRealName);
        params.put("addUserPhone", applyUserPhone);
        params.put("fromOrganId", organId);
        params.put("fromOrganName", organName);
        params.put("orderId", orderId);
        params.put("areaId", areaId);
        if (CommonUtils.isDeployModeSet()) {
            if (CommonUtils.isOrganDeploy()) {
                params.put("deploySign", com.obvoto.careasy.baselib.config.ApiUrls.currentOrganId);
            } else {
                params.put("deploySign", com.obvoto.careasy.baselib.config.ApiUrls.currentUserId);
            }
        } else {
            CommonUtils.putDeploySign(params, "deploySign");
        }
        // History orders send the driver and car chosen in this form; other orders resend the
        // values stored on the order, since those fields cannot be changed there.
        if ("YES".equals(order.getIsHistory())) {
            if (driver != null) {
                params.put("driverRealName", driver.getRealName());
                params.put("dirverUserPhone", driver.getPhone());
                params.put("driverUserId", driver.getUserId());
                params.put("isExternalDriver", externalDriver);
            }
            if (car != null) {
                params.put("carNo", car.getCarNo());
                params.put("carId", car.getCarId());
                params.put("carDeptId", car.getCarDeptId());
                params.put("carDeptName", car.getCarDeptName());
            }
        } else {
            if (order != null) {
                params.put("driverRealName", order.getDriverRealName());
                params.put("dirverUserPhone", order.getDirverUserPhone());
                params.put("driverUserId", order.getDriverUserId());
                params.put("isExternalDriver", order.getIsExternalDriver());
            }
            if (order.getOrderCarDTO() != null) {
                params.put("carNo", order.getOrderCarDTO().getCarNo());
                params.put("carId", order.getOrderCarDTO().getCarId());
                params.put("carDeptId", order.getOrderCarDTO().getCarDeptId());
                params.put("carDeptName", order.getOrderCarDTO().getCarDeptName());
            }
        }
        params.put("companyKey", oilCompany.getName());
        params.put("companyName", oilCompany.getDesc());
        String stationName_ = stationName;
        // The typed name is matched against the loaded station list. A match sends the station's
        // id and name; no match sends only the typed name, so editing a picked station's name
        // turns it into a free-text station.
        StationBean bean = StationFinder.findStation(stationName_, stationList);
        if (bean != null) {
            station = bean;
            params.put("oilStationId", station.getOilOrganId());
            params.put("oilStationName", station.getOilOrganName());
        } else {
            params.put("oilStationName", stationName_);
        }
        params.put("oilStationAddress", oilAddress);
        params.put("oilTime", oilTime);
        // An unset reason is sent as an empty string rather than left out.
        if (oilReason != null) {
            params.put("oilCause", oilReason.getName());
        } else {
            params.put("oilCause", "");
        }

        params.put("amountReceivable", origFeeEdt.getText().toString().trim());
        params.put("oilAmount", realFee);
        // The rate is sent only when the last calculation produced a valid value; otherwise no
        // discountRate is sent.
        if (discountValid) {
            params.put("discountRate", discountTv.getText().toString());
        }
        params.put("payType", payWay.getPayType());
        // The earlier checks make sure the unit and card are set for OILCARD.
        if ("OILCARD".equals(payWay.getPayType())) {
            params.put("possessOrganId", oilCardUnit.getOrganId());
            params.put("possessOrganName", oilCardUnit.getOrganName());
            params.put("oilCardNo", oilCard.getCardNo());
            params.put("oilCardId", oilCard.getOilCardId());
        }

        params.put("oilVolume", oilVolumeEdt.getText().toString().trim());
        params.put("oilType", oilType.getName());
        // lastMiles is set only by loadCarLastInfo, so a last mileage that was merely shown from
        // the order is not sent.
        if (!TextUtils.isEmpty(lastMiles)) {
            params.put("lastMile", lastMiles);
        }
        params.put("mile", miles);
        params.put("comment", noteEdt.getText().toString().trim());
        // Uploaded paths are joined with commas and no trailing separator; two images a and b give
        // a,b.
        StringBuilder imgUrlStr = new StringBuilder();
        for (int i = 0; i < uploadedImages.size(); i++) {
            imgUrlStr.append(uploadedImages.get(i).getUploadedPath());
            if (i < uploadedImages.size() - 1) {
                imgUrlStr.append(",");
            }
        }
        params.put("imgUrlStr", imgUrlStr.toString());

        HttpRequestTask2 task = new HttpRequestTask2(getContext(), null);
        task.setMethod(0);
        task.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onComplete(Map<String, Object> result, Map<String, String> headers) {
                // The server message is toasted whatever the result, and only a result of success
                // finishes the host activity with RESULT_OK. If the message is missing, the
                // generic toast appears, but a result already read as success still finishes.
                String returnCode = "";
                try {
                    returnCode = result.get("result").toString();
                    String msg = result.get("message").toString();
                    CommonUtils.showToastMessage(getContext(), msg);
                } catch (Exception e) {
                    CommonUtils.showToastMessage(getContext(), getString(R.string.data_exception));
                }
                if ("success".equals(returnCode)) {
                    getActivity().setResult(Activity.RESULT_OK);
                    getActivity().finish();
                }
            }
        });
        // Endpoint choice: finishModify selects the finish-order update; otherwise history orders
        // use the history update and all others the confirm update.
        task.execute(finishModify ? ApiUrls.oilOrderDoUpdateFinishOrderUrl : "YES".equals(order.getIsHistory()) ? ApiUrls.oilOrderDoUpdateHistoryUrl : ApiUrls.oilCheckConfirmUpdateUrl, params);
    }

    /**
     * 加载指定加油订单信息
     */
    private void loadOrderDetail() {
        Map<String, String> params = new HashMap<>();
        // Requests the order by id within the source and area read from preferences.
        params.put("bussiessId", orderId);
        params.put("belongSource", belongSource);
        params.put("areaId", areaId);
        params.put("isNeedInterceptUrl", "YES");

        HttpRequestTask task = new HttpRequestTask(getContext(), null);
        task.setMethod(0);
        task.setCallback(new HttpRequestTask.RequestCallback() {
            @Override
            public void reqGetComplete(Map<String, Object> resultMap) {
                try {
                    if ("success".equals(resultMap.get("result").toString())) {
                        OrderDetailsModel model = JsonUtils.fromJson(resultMap.get("model").toString(),
                                                   OrderDetailsModel.class);
                        // The holder is refreshed with the response's back enum and company list
                        // before the order is shown, so later reads of RefuelingDataHolder see
                        // these values.
                        RefuelingDataHolder.getInstance().update(model.getBackEnum(), model.getOilCompanyList());
                        if (model != null && model.getOrderDetailVO() != null) {
                            // The order and its last audit log are stored before showOrderDetails
                            // runs, since that method reads both.
                            order = model.getOrderDetailVO().getOrderBaseDTO();
                            auditLog = model.getOrderDetailVO().getConfirmLogDTO();
                            showOrderDetails();
                        }
                    } else {
                        String msg = resultMap.get("message").toString();
                        CommonUtils.showToastMessage(getContext(), msg);
                    }
                } catch (Exception e) {
                    CommonUtils.showToast(getContext(), R.string.data_exception);

                }
            }
        });
        task.execute(ApiUrls.oilOrderFindOrderInfoUrl, params);
    }

    /**
     * 加载申请所需的基础数据（司机、石油公司、加油原因、油品类型），
     * 然后加载订单详情
     */
    private void loadBaseData() {
        // First step of the load chain started in onViewCreated.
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
        params.put("belongSource", belongSource);
        params.put("areaId", areaId);
        params.put("isNeedInterceptUrl", "YES");

        HttpRequestTask task = new HttpRequestTask(getActivity(), null);
        task.setMethod(0);
        task.setCallback(new HttpRequestTask.RequestCallback() {
            @Override
            public void reqGetComplete(Map<String, Object> resultMap) {
                try {
                    if ("success".equals(resultMap.get("result").toString())) {
                        RefuelingApplyModel applyModel =
                            JsonUtils.fromJson(resultMap.get("model").toString(), RefuelingApplyModel.class);
                        if (applyModel == null) {
                            throw new Exception("model null");
                        }
                        // These replace the lists seeded from RefuelingDataHolder in
                        // loadPickerData.
                        driverList = applyModel.getDriverList();
                        oilCompanyList = applyModel.getOilCompanyList();
                        oilReasonList = applyModel.getBackEnum().getOilReasonList();
                        oilTypeList = applyModel.getBackEnum().getOilTypeList();
                        // OilTypeStore is filled before the order is loaded, so showOrderDetails
                        // can turn the order's oil type key into its display name.
                        OilTypeStore.getInstance().setOilTypes(oilTypeList);
                        // Order details load only after the base data succeed. On any failure the
                        // form stays empty, and submit returns at once because order is null.
                        loadOrderDetail();
                    } else {
                        String msg = resultMap.get("message").toString();
                        CommonUtils.showToastMessage(getActivity(), msg);
                    }
                } catch (Exception e) {
                    CommonUtils.showToast(getActivity(), R.string.data_exception);
                }
            }
        });
        task.execute(ApiUrls.oilOrderToAddApplyUrl, params);
    }

    /**
     * 创建车辆选择弹窗
     */
    private void showCarPopup() {
        // A new popup is made on every successful car load; it is bound to the current carList and
        // reports picks to onCarSelected.
        carSelectPopup = new CarPickerViewModel(getActivity(), carNoTv, carNoTv, carList);
        carSelectPopup.setCarSelectListener(this);
    }

    @Override
    public void onCarSelected(CarBaseBean car) {
        // Choosing another car invalidates the oil type, unit, card and last mileage. These are
        // refetched for the new car, whose previous oil type, if any, is filled in again.
        this.car = car;
        oilType = null;
        oilTypeTv.setText("");
        oilCardUnit = null;
        oilCardUnitTv.setText("");
        oilCardUnitIndex = 0;
        oilCard = null;
        oilCardTv.setText("");
        lastMiles = "";
        lastMilesTv.setText("");
        if (this.car != null) {
            carNoTv.setText(this.car.getCarNo());
            // With oilCardUnit cleared and both flags false, the response may replace the oil type
            // and last mileage, auto-selects the first card unit and then loads its cards.
            loadCarLastInfo(this.car.getCarId(), false, false);
        }
    }

    /**
     * 加载所选司机可用的车辆
     *
     * @param driver 司机用户ID
     */

    private void loadCarList(String driver) {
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
        // Cars are requested for the given driver user id within this organisation.
        params.put("userId", driver);
        params.put("organId", organId);
        params.put("isNeedInterceptUrl", "YES");

        HttpRequestTask task = new HttpRequestTask(getActivity(), null);
        task.setMethod(0);
        task.setCallback(new HttpRequestTask.RequestCallback() {
            @Override
            public void reqGetComplete(Map<String, Object> resultMap) {
                try {
                    if ("success".equals(resultMap.get("result").toString())) {
                        Map<String, Object> map = JsonUtils.toMap(resultMap.get("model").toString());
                        String carsJson = map.get("applyCarDTOS").toString();
                        TypeToken<List<CarBaseBean>> typeToken = new TypeToken<List<CarBaseBean>>() {
                        };
                        List<CarBaseBean> list = JsonUtils.fromJson(carsJson, typeToken);
                        // A null list keeps the previous cars and popup; any non-null list, even
                        // an empty one, replaces them.
                        if (list != null) {
                            carList.clear();
                            carList.addAll(list);
                            showCarPopup();
                        }
                    } else {
                        String msg = resultMap.get("message").toString();
                        CommonUtils.showToastMessage(getActivity(), msg);
                    }
                } catch (Exception e) {
                    CommonUtils.showToastMessage(getActivity(),
                                                 getString(R.string.data_exception));

                }
            }
        });
        task.execute(ApiUrls.oilOrderFindCarInfoAndBindUrl, params);
    }
}
