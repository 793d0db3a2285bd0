/*
 * Drives a refueling application form: on creation it reads the user, organisation and area from
 * the "user_info_car" preferences, then fetches the form dictionaries (drivers, oil companies,
 * refuel reasons, oil types). After that a chain of requests fills dependent fields: a driver
 * leads to cars, a car plus the refuel time leads to last mileage, oil type and card units, and a
 * card unit leads to oil cards. When an "order" argument is given the fragment runs in modify
 * mode, loads that order and fills every field from it instead of applying defaults. Pickers write
 * into the selection fields, and the money field keeps six preset buttons in sync through a
 * TextWatcher. Submitting validates, shows a confirmation dialog, then posts; success resets a new
 * form or finishes the activity with RESULT_OK for a modified order.
 */
package com.obvoto.careasy.refueling.gongwuplatform.main.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.baselib.base.BaseFragment;
import com.obvoto.careasy.baselib.base.ui.button.BigButton;
import com.obvoto.careasy.baselib.base.ui.dialog.DateTimePickerDialog;
import com.obvoto.careasy.baselib.base.ui.dialog.SingleItemSelectWheelView;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.imageselector.ImageSelector;
import com.obvoto.careasy.baselib.library.imageselector.bean.SingleImage;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.DateUtils;
import com.obvoto.careasy.baselib.library.utils.DecimalUtils;
import com.obvoto.careasy.baselib.library.utils.EditTextLimits;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.baselib.view.ContainsEmojiEditText;
import com.obvoto.careasy.baselib.view.NoScrollGridView;
import com.obvoto.careasy.refueling.R;
import com.obvoto.careasy.refueling.api.ApiUrls;
import com.obvoto.careasy.refueling.gongwuplatform.main.adapter.detail.PhotoAdapter;
import com.obvoto.careasy.refueling.gongwuplatform.main.bean.ApplyBaseDTO;
import com.obvoto.careasy.refueling.gongwuplatform.main.bean.CarBaseBean;
import com.obvoto.careasy.refueling.gongwuplatform.main.bean.CardBean;
import com.obvoto.careasy.refueling.gongwuplatform.main.bean.NameDesBean;
import com.obvoto.careasy.refueling.gongwuplatform.main.bean.OilCardUnitBean;
import com.obvoto.careasy.refueling.gongwuplatform.main.bean.OrderBaseDTO;
import com.obvoto.careasy.refueling.gongwuplatform.main.bean.OrderDetailsModel;
import com.obvoto.careasy.refueling.gongwuplatform.main.bean.RefuelingApplyModel;
import com.obvoto.careasy.refueling.gongwuplatform.main.bean.RefuelingCarLastInfoModel;
import com.obvoto.careasy.refueling.gongwuplatform.main.bean.RefuelingFile;
import com.obvoto.careasy.refueling.gongwuplatform.main.bean.StationBean;
import com.obvoto.careasy.refueling.gongwuplatform.main.lookup.ExtraDescStore;
import com.obvoto.careasy.refueling.gongwuplatform.main.lookup.OilReasonStore;
import com.obvoto.careasy.refueling.gongwuplatform.main.lookup.OilTypeStore;
import com.obvoto.careasy.refueling.gongwuplatform.main.lookup.RefuelingDataHolder;
import com.obvoto.careasy.refueling.gongwuplatform.main.lookup.StationFinder;
import com.obvoto.careasy.refueling.gongwuplatform.main.viewmodel.CardPickerViewModel;
import com.obvoto.careasy.refueling.gongwuplatform.main.viewmodel.CarPickerViewModel;
import com.obvoto.careasy.refueling.rentplatform.main.bean.DriverBaseBean;
import com.obvoto.careasy.refueling.rentplatform.main.viewmodel.DriverSearchPopup;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 加油申请填写表单（新界面）
 */
public class ApplyMainFragment extends BaseFragment implements View.OnClickListener, CarPickerViewModel.CarSelectListener, CardPickerViewModel.CardSelectListener, DriverSearchPopup.DriverSelectListener {

    /**
     * Host callback set in onAttach and cleared in onDetach; the interface declares no methods, so
     * it only forces the host to implement it.
     */
    private OnFragmentInteractionListener mListener;

    /**
     * Cars of the chosen driver; the same list object is kept for the fragment's life and is
     * cleared and refilled in place by loadCarsByUser and emptied by onDriverSelected.
     */
    private List<CarBaseBean> carList = new ArrayList<>();
    private TextView tvSelectCar;
    private CarBaseBean selectedCar;
    private CarPickerViewModel carViewModel;

    private TextView tvCompany;
    /**
     * Wheel position restored when the company wheel is built; reset to 0 by resetForm.
     */
    private int companyIndex;
    private SingleItemSelectWheelView<NameDesBean> companyWheel;
    private NameDesBean company;
    private List<NameDesBean> companyList;

    private ImageView stationClickView;
    private ContainsEmojiEditText etStation;
    /**
     * Wheel position for the station wheel; set to 0 whenever another company is chosen, because
     * the station list then belongs to a different company.
     */
    private int stationIndex;
    private SingleItemSelectWheelView<StationBean> stationWheel;
    private List<StationBean> stationList;
    private StationBean station;

    private TextView tvTime;
    /**
     * The picked date and time fields start at zero or empty; year, month and day all zero means
     * nothing has been picked yet, and showTimePicker then opens on the calendar's time instead of
     * parsing the empty hour and minute strings.
     */
    private int pickedYear = 0;
    private int pickedMonth = 0;
    private int pickedDay = 0;
    private int pickedType = 0;
    private String pickedHour = "";
    private String minuteText = "";
    /**
     * Captured once when the fragment object is built and not updated afterwards, so the default
     * refuel time and the picker's starting point are that moment, not the moment the picker
     * opens.
     */
    private Calendar calendar = Calendar.getInstance();
    /**
     * Refuel time as "yyyy-MM-dd HH:mm"; it is sent both when loading the car's last info and on
     * submit, so changing it triggers a reload of the last mileage.
     */
    private String oilTime;

    private TextView tvRefuelingType;
    private int reasonIndex;
    private SingleItemSelectWheelView<NameDesBean> reasonWheel;
    private NameDesBean reason;
    private List<NameDesBean> reasonList;

    private EditText etOilAmount;
    private TextView tvOilType;
    private int oilTypeIndex;
    private SingleItemSelectWheelView<NameDesBean> oilTypeWheel;
    private List<NameDesBean> oilTypeList;
    private NameDesBean oilType;

    private EditText etStopwatch;
    /**
     * Copied from the mileage field in submitApply and read again by showConfirmDialog and
     * postApply.
     */
    private String mileage = "";

    private ContainsEmojiEditText etNote;

    private NoScrollGridView picGridView;
    /**
     * Images captured from the selector in submitApply; null means no images, and postApply then
     * sends an empty imgUrlStr.
     */
    private ArrayList<SingleImage> images;
    private ImageSelector imageSelector;

    private EditText etSelectedMoney;
    private TextView tvYuan;
    /**
     * The preset money button currently highlighted, or null when none is; both
     * highlightMoneyButton and selectMoneyButton keep it up to date.
     */
    private TextView selectedMoneyView;
    private TextView tvMoneyOne;
    private TextView tvMoneyTwo;
    private TextView tvMoneyThree;
    private TextView tvMoneyFour;
    private TextView tvMoneyFive;
    private TextView tvMoneyFull;

    private TextView tvDriver;
    private DriverSearchPopup driverViewModel;
    private List<DriverBaseBean> driverList;
    private DriverBaseBean driver;

    /**
     * True when the "isdriver" preference is exactly "YES"; the user is then prefilled as driver
     * in create mode and resetForm keeps that driver.
     */
    private boolean isDriver = false;

    /**
     * Applicant identity read in onCreate and sent as the add* parameters of the submission.
     */
    private String userId;
    private String realName;
    private String userPhone;

    private String areaId;

    private Dialog confirmDialog;

    /**
     * True only when a non-empty "order" argument was passed; it switches loading, defaults and
     * the submit target.
     */
    private boolean isModifyOrder = false;
    private String orderId;
    private String status;//当status不等于 REJECT的时候 是 调整并重新申请的接口

    private TextView tvOilCardUnit;
    /**
     * Card units of the selected car, replaced by loadCarLastInfo whenever the response carries a
     * non-empty list.
     */
    private List<OilCardUnitBean> oilCardUnitList = new ArrayList<>();
    private OilCardUnitBean selectedCardUnit;
    private SingleItemSelectWheelView<OilCardUnitBean> cardUnitWheel;
    /**
     * Wheel position for the card unit wheel; onCarSelected sets it back to 0 because units belong
     * to the old car.
     */
    private int cardUnitIndex;

    private TextView tvOilCardNo;
    private CardPickerViewModel cardViewModel;

    /**
     * Oil cards of the selected car and card unit, passed to the card picker and cleared and
     * refilled in place by loadOilCards.
     */
    private List<CardBean> cardList = new ArrayList<>();
    private CardBean card;

    /**
     * Station text as entered or chosen; postApply matches it by name against stationList to
     * decide whether a station id is sent.
     */
    private String stationName = "";

    private TextView tvLastMileage;
    /**
     * Mileage from the previous refuel of the selected car; empty means unknown, and
     * validateMileage then accepts any value.
     */
    private String lastMileage;

    private String organId;

    /**
     * The order being modified, set by loadOrderDetail and read by fillFromOrder.
     */
    private ApplyBaseDTO applyData;

    private String belongSource;

    private String organName;

    /**
     * Marker shown when ApiUrls.selectedOrganId is "YES", the same condition under which
     * submitApply requires at least one image.
     */
    private ImageView picNeedImage;

    /**
     * Creates the form in create mode, with no order to modify.
     */
    public static ApplyMainFragment newInstance() {
        return new ApplyMainFragment();
    }

    /**
     * Creates the form with arguments; a non-empty "order" string switches to modify mode and
     * "status" selects the submit endpoint.
     */
    public static ApplyMainFragment newInstance(Bundle arg) {
        ApplyMainFragment fragment = new ApplyMainFragment();
        fragment.setArguments(arg);
        return fragment;
    }

    /**
     * Reads the arguments and the applicant data before any view exists; an empty or missing order
     * id leaves the form in create mode.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            String orderId = getArguments().getString("order");
            status = getArguments().getString("status");
            if (!TextUtils.isEmpty(orderId)) {
                this.isModifyOrder = true;
                this.orderId = orderId;
            }
        }
        SharedPreferences sp = CommonUtils.getSharedPreferences(getContext(), "user_info_car");
        organId = sp.getString("organid", "");
        belongSource = sp.getString("belongSource", "");
        areaId = sp.getString("areaId", "");
        organName = sp.getString("orgnaname", "");
        userId = sp.getString("userid", "");
        realName = sp.getString("applyUserRealName", "");
        userPhone = sp.getString("applyUserPhone", "");
    }

    /**
     * Inflates the form layout; views are looked up later in initView through bindViews.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.refueling_fragment_apply_new, container, false);
    }

    /**
     * Binds views and, in create mode, fills the default refuel time and, for a driver user, the
     * driver; in modify mode these come from the order instead. The locals read here shadow the
     * fields of the same names, so the fields set in onCreate are not changed.
     */
    @Override
    protected void initView() {
        super.initView();
        View rootView = this.getView();
        bindViews(rootView);
        if (!isModifyOrder) {
            SharedPreferences sp = CommonUtils.getSharedPreferences(getActivity(), "user_info_car");
            String userId = sp.getString("applyUserId", "");
            String userName = sp.getString("username", "");
            String userPhone = sp.getString("applyUserPhone", "");
            String realName = sp.getString("applyUserRealName", "");
            isDriver = "YES".equals(sp.getString("isdriver", ""));
            // The +1 turns Calendar's zero-based month into a calendar month; the parse and format
            // round trip then rewrites the text to the "yyyy-MM-dd HH:mm" pattern.
            oilTime = DateUtils.format("yyyy-MM-dd HH:mm", DateUtils.parse(calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.DAY_OF_MONTH) + " " + calendar.get(Calendar.HOUR_OF_DAY) + ":" + calendar.get(Calendar.MINUTE)));
            tvTime.setText(oilTime);
            // A driver user is their own driver; loadFormData then loads this driver's cars once
            // the dictionaries arrive.
            if (isDriver) {
                driver = new DriverBaseBean();
                driver.setUserId(userId);
                driver.setPhone(userPhone);
                driver.setUserName(userName);
                driver.setRealName(realName);
                tvDriver.setText(realName);
            }
        }

        initImagePicker();
    }

    /**
     * Starts the dictionary request and creates the card picker over the shared cardList, so later
     * card loads only need to refill that list.
     */
    @Override
    protected void initData() {
        super.initData();
        loadFormData();
        initCardViewModel();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Fetches the form dictionaries. On success it builds the driver popup, stores the company,
     * reason and oil type lists and updates RefuelingDataHolder, then either loads the order to
     * modify or, if a driver is already set, loads that driver's cars. A create-mode user who is
     * not a driver loads no cars until a driver is picked.
     */
    private void loadFormData() {
        Map<String, String> params = new HashMap<>();
        // The deploySign value is the current organ id or user id when a deploy mode is set,
        // otherwise CommonUtils fills it; the other requests repeat this choice.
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
        params.put("belongSource",belongSource);
        params.put("areaId",areaId);
        params.put("isNeedInterceptUrl","YES");
        HttpRequestTask task = new HttpRequestTask(getActivity(), null);
        task.setRequestMode(0);
        task.setCallback(new HttpRequestTask.RequestCallback() {
            @Override
            public void reqGetComplete(Map<String, Object> map) {
                try {
                    if ("success".equals(map.get("result").toString())) {
                        String resultStr = map.get("model").toString();
                        RefuelingApplyModel data = JsonUtils.fromJson(resultStr, RefuelingApplyModel.class);
                        if (data == null) {
                            // Thrown only so that the catch below shows the data exception toast.
                            throw new Exception("model null");
                        }
                        driverList = data.getDriverList();
                        // The popup is built only after the list arrives; showDriverPicker checks
                        // driverList first, so the popup exists whenever it is shown.
                        initDriverViewModel();

                        companyList = data.getOilCompanyList();
                        reasonList = data.getBackEnum().getOilReasonList();
                        oilTypeList = data.getBackEnum().getOilTypeList();

                        // 保存到字典仓库
                        RefuelingDataHolder.getInstance().update(data.getBackEnum(), companyList);

                        // Filling from the order starts only after this response, so the
                        // dictionaries and RefuelingDataHolder are already updated when the order
                        // arrives.
                        if (isModifyOrder) {
                            loadOrderDetail();
                        } else {
                            if (driver != null) {
                                loadCarsByUser(driver.getUserId());
                            }
                        }
                    } else {
                        String message = map.get("message").toString();
                        CommonUtils.showToast(getActivity(), message);
                    }
                } catch (Exception e) {
                    Log.e("ApplyMainFragment", "postFormComplete: ", e);
                    CommonUtils.showToastRes(getActivity(), R.string.data_exception);
                }
            }
        });
        task.execute(ApiUrls.oilOrderToAddApplyUrl, params);
    }

    /**
     * The host context must implement OnFragmentInteractionListener; any other host gets a
     * RuntimeException while attaching.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    /**
     * Looks up every form view, attaches click handlers and input filters, and installs the
     * watcher that keeps the money field and the preset buttons in step.
     */
    private void bindViews(View rootView) {
        tvSelectCar = (TextView) rootView.findViewById(R.id.tv_select_car);
        tvSelectCar.setOnClickListener(this);

        tvCompany = (TextView) rootView.findViewById(R.id.company_tv);
        tvCompany.setOnClickListener(this);

        etStation = (ContainsEmojiEditText) rootView.findViewById(R.id.station_tv);
        stationClickView = (ImageView) rootView.findViewById(R.id.station_tv_click);
        stationClickView.setOnClickListener(this);

        tvTime = (TextView) rootView.findViewById(R.id.time_tv);
        tvTime.setOnClickListener(this);

        tvRefuelingType = (TextView) rootView.findViewById(R.id.refueling_type_tv);
        tvRefuelingType.setOnClickListener(this);

        tvOilType = (TextView) rootView.findViewById(R.id.oils_tv);
        tvOilType.setOnClickListener(this);

        etOilAmount = (EditText) rootView.findViewById(R.id.amount_oils_et);
        etOilAmount.setFilters(EditTextLimits.decimalInputFilter(etOilAmount, 4, 2));

        etStopwatch = (EditText) rootView.findViewById(R.id.stopwatch_et);
        etStopwatch.setFilters(EditTextLimits.decimalInputFilter(etStopwatch, 7, 2));

        etNote = (ContainsEmojiEditText) rootView.findViewById(R.id.note_et);

        BigButton submitBtn = (BigButton) rootView.findViewById(R.id.submit_btn);
        submitBtn.setOnClickListener(this);

        etSelectedMoney = (EditText) rootView.findViewById(R.id.selected_money);
        tvYuan = (TextView) rootView.findViewById(R.id.yuan);
        // The currency label stays hidden until the money field holds a positive number.
        tvYuan.setVisibility(View.GONE);
        etSelectedMoney.setFilters(EditTextLimits.decimalInputFilter(etSelectedMoney, 6, 2));
        // Classifies each change of the money field: the full label, two other label texts,
        // non-numeric text, or a number. Calls to setText inside this watcher run it again with
        // the new text, so a cleared field passes through the empty branch and hides the label.
        etSelectedMoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s != null) {
                    // The full-tank label is not a number, so no currency label is shown, but the
                    // full button is highlighted.
                    if (getString(R.string.oil_money_full).equals(s.toString())) {
                        tvYuan.setVisibility(View.GONE);
                        highlightMoneyButton(tvMoneyFull);
                    } else if (getString(R.string.oil_money_full1).equals(s.toString())) {
                        tvYuan.setVisibility(View.GONE);
                        etSelectedMoney.setText("");
                        highlightMoneyButton(null);
                    } else if (getString(R.string.oil_money_full2).equals(s.toString())) {
                        tvYuan.setVisibility(View.GONE);
                        etSelectedMoney.setText("");
                        highlightMoneyButton(null);
                    } else if (!TextUtils.isEmpty(s.toString()) && !DecimalUtils.isIntegerText(s.toString()) && !DecimalUtils.isDecimalText(s.toString())) {
                        tvYuan.setVisibility(View.GONE);
                        etSelectedMoney.setText("");
                        highlightMoneyButton(null);
                    } else {
                        // A positive number highlights the matching preset, or none. For example
                        // typing "2", "25", "250" highlights nothing, nothing, then the second
                        // button; "-1" and zero hide the currency label and leave the highlight as
                        // it was.
                        if (!TextUtils.isEmpty(s.toString()) && !s.toString().equals("-1") && !(Double.valueOf(s.toString()) == 0)) {
                            double selectedMoney = Double.valueOf(s.toString());
                            if (selectedMoney == -1) {
                                highlightMoneyButton(tvMoneyFull);
                            } else if (selectedMoney == 200) {
                                highlightMoneyButton(tvMoneyOne);
                            } else if (selectedMoney == 250) {
                                highlightMoneyButton(tvMoneyTwo);
                            } else if (selectedMoney == 300) {
                                highlightMoneyButton(tvMoneyThree);
                            } else if (selectedMoney == 350) {
                                highlightMoneyButton(tvMoneyFour);
                            } else if (selectedMoney == 400) {
                                highlightMoneyButton(tvMoneyFive);
                            } else {
                                highlightMoneyButton(null);
                            }
                            tvYuan.setVisibility(View.VISIBLE);
                        } else {
                            tvYuan.setVisibility(View.GONE);
                        }
                    }
                } else {
                    // A null text shows the currency label.
                    tvYuan.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        tvMoneyOne = (TextView) rootView.findViewById(R.id.money_one_tv);
        tvMoneyOne.setOnClickListener(moneyClickListener);
        tvMoneyTwo = (TextView) rootView.findViewById(R.id.money_two_tv);
        tvMoneyTwo.setOnClickListener(moneyClickListener);
        tvMoneyThree = (TextView) rootView.findViewById(R.id.money_three_tv);
        tvMoneyThree.setOnClickListener(moneyClickListener);
        tvMoneyFour = (TextView) rootView.findViewById(R.id.money_four_tv);
        tvMoneyFour.setOnClickListener(moneyClickListener);
        tvMoneyFive = (TextView) rootView.findViewById(R.id.money_five_tv);
        tvMoneyFive.setOnClickListener(moneyClickListener);
        tvMoneyFull = (TextView) rootView.findViewById(R.id.money_full_tv);
        tvMoneyFull.setOnClickListener(moneyClickListener);

        //加粗字体
        tvMoneyOne.getPaint().setFakeBoldText(true);
        tvMoneyTwo.getPaint().setFakeBoldText(true);
        tvMoneyThree.getPaint().setFakeBoldText(true);
        tvMoneyFour.getPaint().setFakeBoldText(true);
        tvMoneyFive.getPaint().setFakeBoldText(true);
        tvMoneyFull.getPaint().setFakeBoldText(true);

        // Grid that ImageSelector fills with picked images in initImagePicker.
        picGridView = (NoScrollGridView) rootView.findViewById(R.id.pic_grid_view);

        tvDriver = (TextView) rootView.findViewById(R.id.tv_select_driver);
        tvDriver.setOnClickListener(this);

        tvOilCardUnit = (TextView) rootView.findViewById(R.id.oil_card_unit_tv);
        tvOilCardUnit.setOnClickListener(this);

        tvOilCardNo = (TextView) rootView.findViewById(R.id.oil_card_no_tv);
        tvOilCardNo.setOnClickListener(this);

        tvLastMileage = (TextView) rootView.findViewById(R.id.last_stopwatch_tv);

        picNeedImage = (ImageView) rootView.findViewById(R.id.pic_need_image);
        // Same flag as the image check in submitApply, so the marker shows exactly when images are
        // required.
        if("YES".equals(ApiUrls.selectedOrganId)){
            picNeedImage.setVisibility(View.VISIBLE);
        }else {
            picNeedImage.setVisibility(View.GONE);
        }
    }

    /**
     * Fetches the stations of the chosen company; company must be set, as both callers ensure. The
     * model's "oilStationList" field holds nested JSON text that is parsed a second time. The list
     * is replaced on success and set to null on any exception, which makes the station picker
     * report no data.
     */
    private void loadStations(final boolean isInit) {
        Map<String, String> params = new HashMap<>();
        params.put("companyKey", company.getName());
        params.put("organId",organId);
        params.put("isNeedInterceptUrl","YES");
        HttpRequestTask task = new HttpRequestTask(getActivity(), null);
        // The initial load from an order uses request mode 2 and a user-triggered load uses mode
        // 0.
        if (isInit) {
            task.setRequestMode(2);
        } else {
            task.setRequestMode(0);
        }
        task.setCallback(new HttpRequestTask.RequestCallback() {
            @Override
            public void reqGetComplete(Map<String, Object> map) {
                try {
                    if ("success".equals(map.get("result").toString())) {
                        String resultStr = map.get("model").toString();
                        Map<String, Object> resultMap = JsonUtils.toMap(resultStr);
                        String stationListStr = (String) resultMap.get("oilStationList");
                        TypeToken<List<StationBean>> specType = new TypeToken<List<StationBean>>() {
                        };
                        stationList = JsonUtils.fromJson(stationListStr, specType);
                    } else {
                        String message = map.get("message").toString();
                        CommonUtils.showToast(getActivity(), message);
                    }
                } catch (Exception e) {
                    stationList = null;
                    Log.e("ApplyMainFragment", "postFormComplete: ", e);
                }
            }
        });
        task.execute(ApiUrls.oilOrderFindOilStationInfoUrl, params);
    }

    /**
     * Creates a new selector on the grid; resetForm calls it again so the new selector replaces
     * the one holding the previous images.
     */
    private void initImagePicker() {
        imageSelector = ImageSelector.create(getActivity(), picGridView, 5, R.mipmap.car_easy_apply_uploadpic_big);
    }

    /**
     * Opens a new date-time dialog on the last pick, or on the calendar's time when none exists. A
     * pick rebuilds oilTime, clears the last mileage because it depends on the time, and reloads
     * the car's info with isNotInit set, so the oil type and mileage refresh while the chosen card
     * unit and card are not replaced by defaults.
     */
    private void showTimePicker() {
        DateTimePickerDialog dlg = new DateTimePickerDialog(getActivity(), true, getString(R.string.oil_time));
        dlg.advanceMinutes = 0;
        if (pickedYear == 0 && pickedMonth == 0 && pickedDay == 0) {
            dlg.setSelectedDate(0, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DATE), calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
        } else {
            // The hour and minute are kept as strings from the dialog and parsed back here.
            dlg.setSelectedDate(pickedType, pickedYear, pickedMonth, pickedDay, Integer.parseInt(pickedHour), Integer.parseInt(minuteText));
        }
        dlg.applyWindowStyle(1);
        dlg.show();
        dlg.setListener(new DateTimePickerDialog.OnDateTimeSelectedListener() {
            @Override
            public void onTimeSelected(int type, int year, int month, int date, String hour, String minute) {
                pickedType = type;
                pickedYear = year;
                pickedMonth = month;
                pickedDay = date;
                pickedHour = hour;
                minuteText = minute;
                String strTime = pickedYear + "-" + pickedMonth + "-" + pickedDay + " " + pickedHour + ":" + minuteText;
                oilTime = DateUtils.format("yyyy-MM-dd HH:mm", DateUtils.parse(strTime));
                tvTime.setText(oilTime);
                lastMileage = "";
                tvLastMileage.setText(lastMileage);
                if (selectedCar != null) {
                    loadCarLastInfo(selectedCar.getCarId(), false, true);
                }
            }
        });
    }


    /**
     * Drops the car picker's callback and dismisses an open confirmation dialog, since both refer
     * to views that are going away.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (carViewModel != null) {
            carViewModel.setCarSelectListener(null);
        }
        if (confirmDialog != null) {
            confirmDialog.dismiss();
            confirmDialog = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Dispatches clicks on the form's own views by id to the matching picker or to submission.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_select_car) {
            showCarPicker();
        } else if (id == R.id.company_tv) {
            showCompanyPicker();
        } else if (id == R.id.station_tv_click) {
            showStationPicker();
        } else if (id == R.id.time_tv) {
            showTimePicker();
        } else if (id == R.id.refueling_type_tv) {
            showReasonPicker();
        } else if (id == R.id.oils_tv) {
            showOilTypePicker();
        } else if (id == R.id.submit_btn) {
            submitApply();
        } else if (id == R.id.tv_select_driver) {
            showDriverPicker();
        } else if (id == R.id.oil_card_no_tv) {
            showOilCardNoPicker();
        } else if (id == R.id.oil_card_unit_tv) {
            showOilCardUnitPicker();
        }
    }

    /**
     * Rebuilt after every car load so the picker is created over the refilled carList.
     */
    private void initCarPicker() {
        carViewModel = new CarPickerViewModel(getActivity(), tvSelectCar, tvSelectCar, carList);
        carViewModel.setCarSelectListener(this);
    }

    /**
     * Created once the driver list arrives; selections come back through onDriverSelected.
     */
    private void initDriverViewModel() {
        driverViewModel = new DriverSearchPopup(getActivity(), tvDriver, driverList);
        driverViewModel.setListener(this);
    }

    /**
     * Created once in initData over cardList; loadOilCards refills that list and asks the picker
     * to filter it.
     */
    private void initCardViewModel() {
        cardViewModel = new CardPickerViewModel(getActivity(), tvOilCardNo, cardList);
        cardViewModel.setCardSelectListener(this);
    }

    /**
     * carList is filled only in loadCarsByUser, which calls initCarPicker straight after, so a
     * non-empty list means the picker exists.
     */
    private void showCarPicker() {
        if (carList != null && carList.size() > 0) {
            carViewModel.showPopup();
        } else {
            CommonUtils.showToastRes(getActivity(), R.string.no_data);
        }
    }

    /**
     * Choosing a car clears the oil type, the card unit, the card and the last mileage, because all
     * four belong to the previous car. They are then reloaded for the new one.
     */
    @Override
    public void onCarSelected(CarBaseBean carBaseBean) {
        this.selectedCar = carBaseBean;
        oilType = null;
        tvOilType.setText("");
        selectedCardUnit = null;
        tvOilCardUnit.setText("");
        // The card unit wheel reopens on its first item for the new car.
        cardUnitIndex = 0;
        card = null;
        tvOilCardNo.setText("");
        lastMileage = "";
        tvLastMileage.setText(lastMileage);
        // A null car, passed by onDriverSelected, only clears the dependent fields.
        if (selectedCar != null) {
            tvSelectCar.setText(selectedCar.getCarNo());
            // Both flags false: the response may replace the oil type and default the card unit
            // and card for the new car.
            loadCarLastInfo(selectedCar.getCarId(), false, false);
        }
    }

    /**
     * Loads the car's last refuel data for oilTime. isEcho true, from fillFromOrder, keeps the
     * order's oil type, last mileage and card unit and only refreshes the unit list and cards.
     * isNotInit true, after a time change, refreshes oil type and mileage but keeps the chosen
     * card unit and card. With both false the first card unit becomes the default.
     */
    private void loadCarLastInfo(final String carId, final boolean isEcho, final boolean isNotInit) {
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
        params.put("isNeedInterceptUrl","YES");
        // In modify mode the order id is sent as bussinessId with the request.
        if(isModifyOrder){
            params.put("bussinessId",orderId);
        }
        HttpRequestTask task = new HttpRequestTask(getActivity(), null);
        task.setRequestMode(0);
        task.setCallback(new HttpRequestTask.RequestCallback() {
            @Override
            public void reqGetComplete(Map<String, Object> map) {
                try {
                    if ("success".equals(map.get("result").toString())) {
                        String resultStr = map.get("model").toString();
                        RefuelingCarLastInfoModel data = JsonUtils.fromJson(resultStr, RefuelingCarLastInfoModel.class);
                        if (data == null) {
                            CommonUtils.showToast(getActivity(), getString(R.string.data_exception));
                            return;
                        }

                        if (data.getOrderBaseDTO() != null) {
                            OrderBaseDTO baseDTO = data.getOrderBaseDTO();
                            // A response that carries an oil type description clears the current
                            // oil type first; the next block sets it again only when the code is
                            // present too. So a description with a blank code leaves it empty, and
                            // a blank description keeps the user's choice.
                            if (!JsonUtils.isBlank(baseDTO.getOilTypeDesc()) && !isEcho) {
                                oilType = null;
                                tvOilType.setText("");
                            }

                            if (!isEcho && baseDTO.getOrderCarDTO() != null) {
                                lastMileage = baseDTO.getOrderCarDTO().getMile();
                                // A missing mileage or the literal text "null" counts as unknown,
                                // which turns the mileage check off.
                                if (TextUtils.isEmpty(lastMileage) || "null".equals(lastMileage)) {
                                    lastMileage = "";
                                }
                                tvLastMileage.setText(StringDisplayUtil.nullToEmpty(lastMileage));
                                // Warns at once if the mileage already typed is not above the
                                // newly loaded last mileage.
                                validateMileage();
                            }

                            if (!JsonUtils.isBlank(baseDTO.getOilTypeDesc()) && !JsonUtils.isBlank(baseDTO.getOilType()) && !isEcho) {
                                oilType = new NameDesBean();
                                oilType.setDesc(baseDTO.getOilTypeDesc());
                                oilType.setName(baseDTO.getOilType());
                                tvOilType.setText(baseDTO.getOilTypeDesc());
                            }
                        }

                        List<OilCardUnitBean> oilCardList = data.getOilCardList();
                        // Only a non-empty list replaces the units and leads on to loading cards.
                        if (oilCardList != null && !oilCardList.isEmpty()) {
                            oilCardUnitList.clear();
                            oilCardUnitList.addAll(oilCardList);
                            // The first unit becomes the default only on a fresh car choice when
                            // no unit is set yet.
                            if (!isEcho && !isNotInit && selectedCardUnit == null) {
                                selectedCardUnit = oilCardUnitList.get(0);
                                tvOilCardUnit.setText(selectedCardUnit.getOrganName());
                            }

                            if (selectedCar != null && selectedCardUnit != null) {
                                loadOilCards(selectedCar.getCarId(), selectedCardUnit.getOrganId(), isEcho, isNotInit);
                            }

                        }
                    } else {
                        String message = map.get("message").toString();
                        CommonUtils.showToast(getActivity(), message);
                    }
                } catch (Exception e) {
                    Log.e("ApplyMainFragment", "postFormComplete: ", e);
                    CommonUtils.showToast(getActivity(), getString(R.string.data_exception));
                }
            }
        });
        task.execute(ApiUrls.oilOrderFindCarOilInfoUrl, params);
    }

    /**
     * Builds the company wheel once, on first use, over the company list loaded then, and keeps it
     * so later openings remember the position. Choosing a company clears the station and its wheel
     * position and reloads the station list for the new company.
     */
    private void showCompanyPicker() {
        if (companyList != null && companyList.size() > 0) {
            if (companyWheel == null) {
                companyWheel = new SingleItemSelectWheelView<>(getActivity());
                companyWheel.setTitle(getActivity().getString(R.string.oil_company));
                companyWheel.setItems(companyList);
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
                        // The index returned by the wheel's init() is kept as companyIndex.
                        companyIndex = companyWheel.init();
                        stationIndex = 0;
                        company = item;
                        tvCompany.setText(company.getDesc());
                        station = null;
                        etStation.setText("");
                        loadStations(false);
                    }
                });
                companyWheel.setAnimationMode(1);
            }
            companyWheel.show();
        } else {
            CommonUtils.showToastRes(getActivity(), R.string.no_data);
        }
    }

    /**
     * Needs a company first because stations are loaded per company; the wheel is rebuilt on every
     * opening since stationList changes with the company.
     */
    private void showStationPicker() {
        if (company == null) {
            CommonUtils.showToast(getActivity(), getString(R.string.car_easy_refueling_apply_company_first));
            return;
        }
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
                    station = item;
                    etStation.setText(station.getOilOrganName());
                    stationIndex = stationWheel.init();
                }
            });
            stationWheel.setAnimationMode(1);
            stationWheel.show();
        } else {
            CommonUtils.showToastRes(getActivity(), R.string.no_data);
        }
    }

    /**
     * Built once and reused, like the company wheel; the reason is optional on submit and is sent
     * as an empty oilCause when unset.
     */
    private void showReasonPicker() {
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
                        reason = item;
                        tvRefuelingType.setText(reason.getDesc());
                        reasonIndex = reasonWheel.init();
                    }
                });
                reasonWheel.setAnimationMode(1);
            }
            reasonWheel.show();
        } else {
            CommonUtils.showToastRes(getActivity(), R.string.no_data);
        }
    }

    /**
     * Built once and reused; a choice here may be replaced when the car's last info later carries
     * an oil type.
     */
    private void showOilTypePicker() {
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
                        oilType = item;
                        tvOilType.setText(oilType.getDesc());
                        oilTypeIndex = oilTypeWheel.init();
                    }
                });
                oilTypeWheel.setAnimationMode(1);
            }
            oilTypeWheel.show();
        } else {
            CommonUtils.showToastRes(getActivity(), R.string.no_data);
        }
    }

    /**
     * Requires a car, since units are loaded per car; the wheel is rebuilt on every opening
     * because the list is refilled for each car. Choosing a unit reloads cards with both flags
     * false, so the first card becomes the default when it is bound to the car.
     */
    private void showOilCardUnitPicker() {
        if (selectedCar == null) {
            CommonUtils.showToastRes(getActivity(), R.string.refueling_select_car_first);
            return;
        }
        if (oilCardUnitList != null && oilCardUnitList.size() > 0) {
            cardUnitWheel = new SingleItemSelectWheelView<>(getActivity());
            cardUnitWheel.setTitle(getActivity().getString(R.string.refueling_card_unit));
            cardUnitWheel.setItems(oilCardUnitList);
            cardUnitWheel.setSelectedIndex(cardUnitIndex);
            cardUnitWheel.setLabelFormatter(new SingleItemSelectWheelView.ItemLabelFormatter<OilCardUnitBean>() {
                @Override
                public String format(OilCardUnitBean item) {
                    return item.getOrganName();
                }
            });
            cardUnitWheel.setOnSelectListener(new SingleItemSelectWheelView.ItemSelectListener<OilCardUnitBean>() {
                @Override
                public void onSelect(OilCardUnitBean item) {
                    cardUnitIndex = cardUnitWheel.init();
                    selectedCardUnit = item;
                    tvOilCardUnit.setText(selectedCardUnit.getOrganName());
                    if (selectedCar != null) {
                        loadOilCards(selectedCar.getCarId(), selectedCardUnit.getOrganId(), false, false);
                    }
                }
            });
            cardUnitWheel.setAnimationMode(1);
            cardUnitWheel.show();
        } else {
            CommonUtils.showToastRes(getActivity(), R.string.no_data);
        }
    }

    /**
     * Checks the required fields in order and stops at the first failure with a toast: driver,
     * car, time, company, oil type, mileage, mileage above the last one, money, finished uploads,
     * and images when the flag requires them. Station, reason, volume, note and card are optional.
     * Passing every check opens the confirmation dialog.
     */
    private void submitApply() {
        if (driver == null) {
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

        // Taken from the text field because the station may be typed freely instead of picked.
        stationName = etStation.getText().toString().trim();
        if (company == null) {
            CommonUtils.showToast(getActivity(), getString(R.string.car_easy_refueling_execute_choose_company));
            return;
        }
        if (oilType == null) {
            CommonUtils.showToast(getActivity(), getString(R.string.oil_no_oils));
            return;
        }
        mileage = etStopwatch.getText().toString().trim();
        if (TextUtils.isEmpty(mileage)) {
            CommonUtils.showToast(getActivity(), getString(R.string.edit_oil_stopwatch));
            return;
        }

        //确定里程是否按要求填写
        if (validateMileage()) {
            return;
        }
        if (TextUtils.isEmpty(etSelectedMoney.getText().toString().trim())) {
            CommonUtils.showToast(getActivity(), getString(R.string.money_hint));
            return;
        }
        // Images are read only once uploads finish, so every image has its uploaded path for the
        // submission.
        if (imageSelector.isUploading()) {
            CommonUtils.showToast(getActivity(), getString(R.string.upload_not_finished));
            return;
        }
        images = imageSelector.getSelectedImages();

        // When the flag is "YES" an empty image list blocks submission.
        boolean isPlatformSelect = "YES".equals(ApiUrls.selectedOrganId);
        if (isPlatformSelect && images.isEmpty()) {
            CommonUtils.showToast(getActivity(), getString(R.string.upload_oil_stopwatch));
            images = null;
            return;
        }

        // 显示确认对话框
        showConfirmDialog();
    }

    /**
     * 恢复表单内容为空
     */
    private void resetForm() {
        // A driver user keeps themselves as driver; other users must pick a driver again. Wheel
        // positions are reset only for wheels already built; the dictionaries, station list and
        // car list stay loaded.
        if (!isDriver) {
            tvDriver.setText("");
            driver = null;
        }
        selectedCar = null;
        tvSelectCar.setText("");
        company = null;
        tvCompany.setText("");
        if (companyWheel != null) {
            companyIndex = 0;
            companyWheel.setSelectedIndex(companyIndex);
        }
        station = null;
        etStation.setText("");
        if (stationWheel != null) {
            stationIndex = 0;
            stationWheel.setSelectedIndex(stationIndex);
        }
        reason = null;
        tvRefuelingType.setText("");
        if (reasonWheel != null) {
            reasonIndex = 0;
            reasonWheel.setSelectedIndex(reasonIndex);
        }
        etOilAmount.setText("");
        tvOilType.setText("");
        oilType = null;
        if (oilTypeWheel != null) {
            oilTypeIndex = 0;
            oilTypeWheel.setSelectedIndex(oilTypeIndex);
        }
        etStopwatch.setText("");
        mileage = "";
        etNote.setText("");
        // A fresh selector drops the previous images from the grid.
        initImagePicker();
        images = null;
        // Clearing the field runs the money watcher, which hides the currency label; the selected
        // button's style is reset just below.
        etSelectedMoney.setText("");
        tvYuan.setVisibility(View.GONE);
        if (selectedMoneyView != null) {
            selectedMoneyView.setTextColor(getResources().getColor(R.color.c7));
            selectedMoneyView.setBackgroundDrawable(getResources().getDrawable(R.drawable.car_easy_refueling_money_normal));
        }

        selectedCardUnit = null;
        tvOilCardUnit.setText("");
        if (cardUnitWheel != null) {
            stationIndex = 0;
            cardUnitWheel.setSelectedIndex(stationIndex);
        }

        card = null;
        tvOilCardNo.setText("");

        lastMileage = "";
        tvLastMileage.setText(lastMileage);

    }

    /**
     * Fills a summary dialog from the validated selections; its OK button calls postApply, and
     * postApply's callback dismisses the dialog. submitApply has already ensured that the car,
     * company and oil type are set.
     */
    private void showConfirmDialog() {
        View childView = LayoutInflater.from(getActivity()).inflate(R.layout.refueling_apply_dialog, null);

        confirmDialog = CommonUtils.showCenterDialog(getActivity(), childView, 1.0f, 0.5f);
        TextView driverTv = (TextView) childView.findViewById(R.id.driver_tv);
        TextView titleTv = (TextView) childView.findViewById(R.id.title);
        TextView carTv = (TextView) childView.findViewById(R.id.car_tv);
        TextView stationTv = (TextView) childView.findViewById(R.id.station_tv);

        TextView timeTv = (TextView) childView.findViewById(R.id.time_tv);
        TextView reasonTv = (TextView) childView.findViewById(R.id.refueling_type_tv);
        TextView amountOilsTv = (TextView) childView.findViewById(R.id.amount_oils_et);
        TextView oilsTypeTv = (TextView) childView.findViewById(R.id.oils_type);
        TextView stopWatchTv = (TextView) childView.findViewById(R.id.stopwatch_et);
        TextView noteTv = (TextView) childView.findViewById(R.id.note_et);
        TextView selectedMoneyTv = (TextView) childView.findViewById(R.id.selected_money);
        NoScrollGridView dialogGridView = (NoScrollGridView) childView.findViewById(R.id.pic_grid_view);

        LinearLayout bottomAll = (LinearLayout) childView.findViewById(R.id.bottomAll);
        bottomAll.setOnClickListener(this);

        Button cancel = (Button) childView.findViewById(R.id.cancel_button);

        TextView oilCardNoTv = (TextView) childView.findViewById(R.id.oil_card_no_tv);
        TextView oilCardUnitTv = (TextView) childView.findViewById(R.id.oil_card_unit_tv);
        TextView lastMileageTv = (TextView) childView.findViewById(R.id.last_watch_tv);

        // A modified order gets its own dialog title.
        if (isModifyOrder) {
            titleTv.setText(R.string.refueling_confirm_modify_order);
        }

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirmDialog.dismiss();
            }
        });
        Button buttonOk = (Button) childView.findViewById(R.id.submit_dialog);
        buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                postApply();


            }
        });

        String companyName = null;
        if (driver != null) {
            driverTv.setText(driver.getRealName());
        }

        carTv.setText(selectedCar.getCarNo());

        if (company != null) {
            companyName = company.getDesc();
        }
        if (station != null) {
            stationName = station.getOilOrganName();
        }

        // The station text field is what the dialog shows and what postApply later resolves by
        // name.
        stationName =  etStation.getText().toString().trim();
        // No company shows "--"; otherwise the company is shown with the station in brackets, or
        // alone when the station is empty.
        if (TextUtils.isEmpty(companyName)) {
            stationTv.setText("--");
        } else {
            if (!TextUtils.isEmpty(stationName)) {
                stationTv.setText(companyName + getString(R.string.leftbracket) + stationName + getString(R.string.rightbracket));
            } else {
                stationTv.setText(companyName);
            }
        }

        timeTv.setText(oilTime);
        if (reason != null) {
            reasonTv.setText(reason.getDesc());
        } else {
            reasonTv.setText("");

        }

        String tempOilVolm = etOilAmount.getText().toString().trim();
        if (TextUtils.isEmpty(tempOilVolm)) {
            amountOilsTv.setText(getString(R.string.oil_l_oils_show, "--"));
        } else {
            amountOilsTv.setText(getString(R.string.oil_l_oils_show, tempOilVolm));
        }

        oilsTypeTv.setText(oilType.getDesc());

        stopWatchTv.setText(getString(R.string.kilometer_show, mileage));
        noteTv.setText(etNote.getText().toString().trim());
        // "-1" is shown as the full-tank label; any other text, including the label itself, is
        // shown as entered.
        if ("-1".equals(etSelectedMoney.getText().toString().trim())) {
            selectedMoneyTv.setText(getString(R.string.oil_money_full));
        } else {
            selectedMoneyTv.setText(etSelectedMoney.getText().toString().trim());
        }
        // Paths taken from images already checked as uploaded in submitApply.
        List<String> pathList = new ArrayList<>();
        if (images != null) {
            for (SingleImage singleImage : images) {
                pathList.add(singleImage.getUploadedPath());
            }
        }
        PhotoAdapter photoAdapter = new PhotoAdapter(getActivity(), pathList);
        dialogGridView.setAdapter(photoAdapter);

        if (selectedCardUnit != null) {
            oilCardUnitTv.setText(selectedCardUnit.getOrganName());
        } else {
            oilCardUnitTv.setText("");
        }

        if (card != null) {
            oilCardNoTv.setText(card.getCardNo());
        } else {
            oilCardNoTv.setText("");
        }
        if (!TextUtils.isEmpty(lastMileage)) {
            lastMileageTv.setText(getString(R.string.kilometer_show, lastMileage));
        } else {
            lastMileageTv.setText("");
        }

    }

    /**
     * Builds the submission from the form and posts it. On any server reply the dialog is
     * dismissed and the server message shown; success resets a new form or finishes the activity
     * with RESULT_OK for a modified order.
     */
    private void postApply() {

        StringBuilder photosSb = new StringBuilder();

        // Joins the uploaded paths with commas and no trailing comma, e.g. three images give
        // "a,b,c"; no images gives an empty string.
        if (images != null) {
            for (int index = 0; index < images.size(); index++) {
                String url = images.get(index).getUploadedPath();
                photosSb.append(url);
                if (index < images.size() - 1) {
                    photosSb.append(",");
                }
            }
        }

        String imgUrlStr = photosSb.toString();
        Map<String, String> params = new HashMap<>();
        params.put("areaId", areaId);
        params.put("fromOrganId", organId);
        params.put("fromOrganName", organName);
        params.put("addUserId", userId);
        params.put("addRealName", realName);
        params.put("addUserPhone", userPhone);
        if (CommonUtils.isDeployModeSet()) {
            if (CommonUtils.isOrganDeploy()) {
                params.put("deploySign", com.obvoto.careasy.baselib.config.ApiUrls.currentOrganId);
            } else {
                params.put("deploySign", com.obvoto.careasy.baselib.config.ApiUrls.currentUserId);
            }
        } else {
            CommonUtils.putDeploySign(params, "deploySign");
        }
        // The driver is always sent as internal, flagged "NO" for isExternalDriver.
        if (driver != null) {
            params.put("driverRealName", driver.getRealName());
            params.put("dirverUserPhone", driver.getPhone());
            params.put("driverUserId", driver.getUserId());
            params.put("isExternalDriver", "NO");
        }
        params.put("carNo", selectedCar.getCarNo());
        params.put("carId", selectedCar.getCarId());
        params.put("carDeptId", selectedCar.getCarDeptId());
        params.put("carDeptName", selectedCar.getCarDeptName());
        params.put("carImg", selectedCar.getCarImg());
        params.put("brand", selectedCar.getBrand());
        params.put("model", selectedCar.getModel());
        params.put("color", selectedCar.getColor());
        params.put("carframeNo", selectedCar.getCarframeNo());
        params.put("madaNo", selectedCar.getMadaNo());
        params.put("buyTime", selectedCar.getBuyTime());
        params.put("gasUnit", selectedCar.getGasUnit());
        params.put("carTypeName", selectedCar.getCarTypeName());

        params.put("companyKey", company.getName());
        params.put("companyName", company.getDesc());

        // The station text is resolved by name against the loaded stations; a match sends its id,
        // address and name, otherwise only the typed name is sent.
        StationBean stationBean = StationFinder.findStation(stationName, stationList);
        if (stationBean != null) {
            station = stationBean;
            params.put("oilStationId", station.getOilOrganId());
            params.put("oilOrganAddress", station.getOilOrganAddress());
            params.put("oilStationName", station.getOilOrganName());
        } else {
            params.put("oilStationName", stationName);
        }

        params.put("oilTime", oilTime);
        if (reason != null) {
            params.put("oilCause", reason.getName());
        } else {
            params.put("oilCause", "");
        }
        params.put("oilVolume", etOilAmount.getText().toString().trim());
        params.put("oilType", oilType.getName());
        params.put("mile", mileage);
        params.put("comment", etNote.getText().toString().trim());

        // The full-tank label is sent as "-1"; other amounts go as typed, and an empty field as an
        // empty string.
        if (TextUtils.isEmpty(etSelectedMoney.getText().toString().trim())) {
            params.put("oilAmount", "");
        } else if (getString(R.string.oil_money_full).equals(etSelectedMoney.getText().toString().trim())) {
            params.put("oilAmount", "-1");
        } else {
            params.put("oilAmount", etSelectedMoney.getText().toString());
        }

        params.put("imgUrlStr", imgUrlStr);
        // applyId is sent only when modifying an order whose status is not "REJECT", matching the
        // update endpoint chosen below.
        if (isModifyOrder && !"REJECT".equals(status)) {
            params.put("applyId", orderId);
        }

        if (selectedCardUnit != null) {
            params.put("possessOrganId", selectedCardUnit.getOrganId());
            params.put("possessOrganName", selectedCardUnit.getOrganName());
        }

        if (card != null) {
            params.put("oilCardNo", card.getCardNo());
            params.put("oilCardId", card.getOilCardId());
        }

        // This task variant passes the request parameters back alongside the response.
        HttpRequestTask2 task = new HttpRequestTask2(getActivity(), null);
        task.setRequestMode(0);
        task.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onComplete(Map<String, Object> map, Map<String, String> requestParamsMap) {
                String result = "";
                if (confirmDialog != null) {
                    confirmDialog.dismiss();
                }
                try {
                    result = map.get("result").toString();
                    String message = map.get("message").toString();
                    CommonUtils.showToast(getActivity(), message);
                } catch (Exception e) {
                    Log.e("ApplyMainFragment", "postFormComplete: ", e);
                    CommonUtils.showToast(getActivity(), getString(R.string.data_exception));
                }
                if ("success".equals(result)) {
                    if (!isModifyOrder) {
                        resetForm(); // 恢复表单到初始状态
                    } else {
                        getActivity().setResult(Activity.RESULT_OK);
                        getActivity().finish();
                    }
                }
            }
        });
        // A new form or a rejected order goes to the apply endpoint, so a rejected order is
        // resubmitted as a new application; any other status uses the update endpoint.
        String apiUrl;
        if (!isModifyOrder) {
            apiUrl = ApiUrls.oilOrderDoApplyUrl;
        } else {
            apiUrl =  "REJECT".equals(status) ? ApiUrls.oilOrderDoApplyUrl : ApiUrls.oilOrderUpdateApplyUrl;
        }
        task.execute(apiUrl, params);
    }

    /**
     * Maps each preset button to its amount; "-1" stands for the full-tank choice.
     */
    private View.OnClickListener moneyClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.money_one_tv) {
                selectMoneyPreset("200");
            } else if (id == R.id.money_two_tv) {
                selectMoneyPreset("250");
            } else if (id == R.id.money_three_tv) {
                selectMoneyPreset("300");
            } else if (id == R.id.money_four_tv) {
                selectMoneyPreset("350");
            } else if (id == R.id.money_five_tv) {
                selectMoneyPreset("400");
            } else if (id == R.id.money_full_tv) {
                selectMoneyPreset("-1");
            }
        }
    };

    /**
     * Maps an amount back to its button and selects it; unknown amounts do nothing.
     */
    private void selectMoneyPreset(String money) {
        switch (money) {
            case "200":
                selectMoneyButton(tvMoneyOne, "200");
                break;
            case "250":
                selectMoneyButton(tvMoneyTwo, "250");
                break;
            case "300":
                selectMoneyButton(tvMoneyThree, "300");
                break;
            case "350":
                selectMoneyButton(tvMoneyFour, "350");
                break;
            case "400":
                selectMoneyButton(tvMoneyFive, "400");
                break;
            case "-1":
                selectMoneyButton(tvMoneyFull, "-1");
                break;
            default:
                break;
        }
    }

    /**
     * Changes only styling: the previous button is unhighlighted, the new one highlighted, and
     * null clears all. The money watcher calls it so that typed amounts light up the matching
     * preset.
     */
    private void highlightMoneyButton(final TextView view) {
        if (selectedMoneyView != null && selectedMoneyView != view) {
            selectedMoneyView.setBackgroundDrawable(getResources().getDrawable(R.drawable.car_easy_refueling_money_normal));
            selectedMoneyView.setTextColor(getResources().getColor(R.color.c7));
        }
        if (view != null) {
            view.setBackgroundDrawable(getResources().getDrawable(R.drawable.car_easy_refueling_money_selected));
            view.setTextColor(getResources().getColor(R.color.c5));
        }
        selectedMoneyView = view;
    }

    /**
     * Handles a preset tap. Tapping the highlighted button again while the field holds its amount
     * toggles it off, e.g. tapping 200 twice sets "200" and then clears it. Any other case
     * highlights the button and writes its amount, or the full-tank label for "-1". Each setText
     * also runs the money watcher, which updates selectedMoneyView, and the final assignment
     * settles it on this button.
     */
    private void selectMoneyButton(final TextView view, String money) {
        if (selectedMoneyView != null) {
            if (selectedMoneyView == view) {
                if (money.equals(etSelectedMoney.getText().toString().trim())) {
                    selectedMoneyView.setBackgroundDrawable(getResources().getDrawable(R.drawable.car_easy_refueling_money_normal));
                    selectedMoneyView.setTextColor(getResources().getColor(R.color.c7));
                    etSelectedMoney.setText("");
                } else {
                    selectedMoneyView.setBackgroundDrawable(getResources().getDrawable(R.drawable.car_easy_refueling_money_selected));
                    selectedMoneyView.setTextColor(getResources().getColor(R.color.c5));

                    if ("-1".equals(money)) {
                        etSelectedMoney.setText(getString(R.string.oil_money_full));
                    } else {
                        etSelectedMoney.setText(money);
                    }
                }
            } else {
                selectedMoneyView.setBackgroundDrawable(getResources().getDrawable(R.drawable.car_easy_refueling_money_normal));
                selectedMoneyView.setTextColor(getResources().getColor(R.color.c7));
                view.setBackgroundDrawable(getResources().getDrawable(R.drawable.car_easy_refueling_money_selected));
                view.setTextColor(getResources().getColor(R.color.c5));

                if ("-1".equals(money)) {
                    etSelectedMoney.setText(getString(R.string.oil_money_full));
                } else {
                    etSelectedMoney.setText(money);
                }
            }
        } else {
            view.setBackgroundDrawable(getResources().getDrawable(R.drawable.car_easy_refueling_money_selected));
            view.setTextColor(getResources().getColor(R.color.c5));

            if ("-1".equals(money)) {
                etSelectedMoney.setText(getString(R.string.oil_money_full));
            } else {
                etSelectedMoney.setText(money);
            }
        }

        if ("-1".equals(money)) {
            etSelectedMoney.setText(getString(R.string.oil_money_full));
        }

        selectedMoneyView = view;
    }

    /**
     * Releases the host reference set in onAttach.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * Empty callback type that the host activity must implement.
     */
    public interface OnFragmentInteractionListener {
    }

    private TextWatcher moneyTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            etStopwatch.removeCallbacks(mileageCheckRunnable);
            etStopwatch.postDelayed(mileageCheckRunnable, 800);
        }
    };

    private Runnable mileageCheckRunnable = new Runnable() {
        @Override
        public void run() {
            validateMileage();
        }
    };

    /**
     * The popup is created only once the driver list has loaded, and this check covers that.
     */
    private void showDriverPicker() {
        if (driverList != null && driverList.size() > 0) {
            driverViewModel.show();
        } else {
            CommonUtils.showToastRes(getActivity(), R.string.no_data);
        }
    }

    /**
     * Cards depend on both the car and the card unit, so both must be chosen first.
     */
    private void showOilCardNoPicker() {
        if (selectedCar == null) {
            CommonUtils.showToastRes(getActivity(), R.string.refueling_select_car_first);
            return;
        }
        if (selectedCardUnit == null) {
            CommonUtils.showToastRes(getActivity(), R.string.refueling_oil_card_unit_hint);
            return;
        }
        cardViewModel.showPopup();
    }

    /**
     * Rebuilds each selection object from the order and fills the views, looking up descriptions
     * in the lookup stores. It starts three loads: the driver's cars, which picks no default car
     * in modify mode; the car's last info in echo mode, which keeps the order's values; and the
     * company's stations. A missing order does nothing.
     */
    private void fillFromOrder() {
        if (applyData == null) {
            return;
        }

        driver = new DriverBaseBean();
        driver.setPhone(applyData.getDirverUserPhone());
        driver.setRealName(applyData.getDriverRealName());
        driver.setUserId(applyData.getDriverUserId());

        tvDriver.setText(applyData.getDriverRealName());
        loadCarsByUser(driver.getUserId());

        if (applyData.getApplyCarDTO() != null) {
            selectedCar = new CarBaseBean();
            selectedCar.setCarId(applyData.getApplyCarDTO().getCarId());
            selectedCar.setCarNo(applyData.getApplyCarDTO().getCarNo());
            selectedCar.setCarDeptId(applyData.getApplyCarDTO().getCarDeptId());
            selectedCar.setCarDeptName(applyData.getApplyCarDTO().getCarDeptName());

            tvSelectCar.setText(applyData.getApplyCarDTO().getCarNo());
            String tempMileage = applyData.getApplyCarDTO().getMile();
            // The order's own mileage goes into the field and its recorded last mileage into the
            // label, so validateMileage checks against the order's values.
            etStopwatch.setText(tempMileage);

            lastMileage = applyData.getApplyCarDTO().getLastMile();
            tvLastMileage.setText(lastMileage);

            if (selectedCar.getCarId() != null) {
                // Echo mode loads cards for selectedCardUnit when the response arrives; that unit
                // is assigned further down in this method.
                loadCarLastInfo(selectedCar.getCarId(),true,false);
            }
        }

        if (!TextUtils.isEmpty(applyData.getCompanyKey())) {
            company = new NameDesBean();
            // The company description is looked up by its key in ExtraDescStore.
            String tempCompany = ExtraDescStore.getInstance().getDesc(applyData.getCompanyKey());
            company.setDesc(tempCompany);
            company.setName(applyData.getCompanyKey());
            tvCompany.setText(tempCompany);
            loadStations(true);
        }

        // A station object is built only when the order has a station id; the name goes into the
        // text field either way, and postApply resolves it by name again.
        if (!TextUtils.isEmpty(applyData.getOilStationId())) {
            station = new StationBean();
            station.setOilOrganName(applyData.getOilStationName());
            station.setOrganId(applyData.getOilStationId());
            station.setOilOrganAddress(applyData.getOilStationAddress());
            stationName = applyData.getOilStationName();

            etStation.setText(stationName);
        }else{
            stationName = applyData.getOilStationName();

            etStation.setText(stationName);
        }

        oilTime = applyData.getOilTime();
        tvTime.setText(oilTime);

        String oilCause = applyData.getOilCause();
        if (null != oilCause) {
            reason = new NameDesBean();
            reason.setName(oilCause);
            String tempDesc = OilReasonStore.getInstance().getReasonDesc(oilCause);
            reason.setDesc(tempDesc);
            tvRefuelingType.setText(tempDesc);
        }


        String oilVolume = applyData.getOilVolume();
        if (null != oilVolume) {
            etOilAmount.setText(oilVolume);
        }

        // The oil type is rebuilt from the order's code with its description from OilTypeStore.
        String oilTypeCode = applyData.getOilType();
        oilType = new NameDesBean();
        oilType.setName(oilTypeCode);

        String oilTypeValue = OilTypeStore.getInstance().getOilTypeName(oilTypeCode);
        oilType.setDesc(oilTypeValue);
        tvOilType.setText(oilTypeValue);


        String comment = applyData.getComment();
        if (null != comment) {
            etNote.setText(comment);
        }

        if (applyData.getOilFileList() != null && !applyData.getOilFileList().isEmpty()) {
            ArrayList<SingleImage> list = new ArrayList<>();
            for (RefuelingFile file : applyData.getOilFileList()) {
                // The URL is displayed and resubmitted as an uploaded path unchanged.
                String fileUrl = file.getFileUrl();
                // Each stored file is turned into an image marked as modified, with its URL as the
                // uploaded path, so submitApply sees it as uploaded.
                SingleImage image = new SingleImage(fileUrl, false);
                image.setModify(true);
                image.setUploadedPath(fileUrl);
                list.add(image);
            }
            imageSelector.setImages(list);
        }

        String moneyStr = applyData.getOilAmount();
        // Preset amounts go through the buttons so their styling matches a manual tap.
        performMoneyClick(moneyStr);

        // The order's card unit and card are restored directly, without defaults.
        if(applyData.getPossessOrganId() != null){
            selectedCardUnit = new OilCardUnitBean();
            selectedCardUnit.setOrganName(applyData.getPossessOrganName());
            selectedCardUnit.setOrganId(applyData.getPossessOrganId());
            tvOilCardUnit.setText(applyData.getPossessOrganName());
        }

        if(applyData.getOilCardId() != null){
            card = new CardBean();
            card.setCardNo(applyData.getOilCardNo());
            card.setOilCardId(applyData.getOilCardId());
            tvOilCardNo.setText(card.getCardNo());
        }
    }

    /**
     * Amounts equal to a preset click that button so its text and style follow the normal tap
     * path; any other amount is written into the field with the currency label shown.
     */
    private void performMoneyClick(String moneyStr) {
        switch (moneyStr) {
            case "200":
                tvMoneyOne.performClick();
                break;
            case "250":
                tvMoneyTwo.performClick();
                break;
            case "300":
                tvMoneyThree.performClick();
                break;
            case "350":
                tvMoneyFour.performClick();
                break;
            case "400":
                tvMoneyFive.performClick();
                break;
            case "-1":
                tvMoneyFull.performClick();
                break;
            default:
                etSelectedMoney.setText(moneyStr);
                tvYuan.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Loads the order to modify, refreshes RefuelingDataHolder with the dictionaries returned
     * alongside it, then fills the form from the order's apply data. Any failure shows the data
     * exception toast.
     */
    private void loadOrderDetail() {
        Map<String, String> params = new HashMap<>();
        params.put("bussiessId", orderId);
        params.put("belongSource",belongSource);
        params.put("areaId",areaId);
        params.put("isNeedInterceptUrl","YES");
        HttpRequestTask task = new HttpRequestTask(getContext(), null);
        task.setRequestMode(0);
        task.setCallback(new HttpRequestTask.RequestCallback() {
            @Override
            public void reqGetComplete(Map<String, Object> response) {
                try {
                    if ("success".equals(response.get("result").toString())) {
                        String resultStr = response.get("model").toString();
                        OrderDetailsModel data = JsonUtils.fromJson(resultStr, OrderDetailsModel.class);
                        RefuelingDataHolder.getInstance().update(data.getBackEnum(), data.getOilCompanyList());

                        if (data != null && data.getOrderDetailVO() != null) {
                            applyData = data.getOrderDetailVO().getApplyBaseDTO();
                            fillFromOrder();
                        }
                    } else {
                        String message = response.get("message").toString();
                        CommonUtils.showToast(getContext(), message);
                    }
                } catch (Exception e) {
                    CommonUtils.showToastRes(getActivity(), R.string.data_exception);
                }
            }
        });
        task.execute(ApiUrls.oilOrderFindOrderInfoUrl, params);
    }

    /**
     * A new driver sets its name, drops the previous car and everything tied to it, and loads the
     * new driver's cars.
     */
    @Override
    public void onDriverSelected(DriverBaseBean driver) {
        this.driver = driver;
        if (this.driver != null) {
            tvDriver.setText(this.driver.getRealName());
            // The old driver's cars are dropped at once so the car picker cannot offer them while
            // the new list loads. The chosen car and what belongs to it are cleared as well.
            carList.clear();
            onCarSelected(null);
            tvSelectCar.setText("");
            loadCarsByUser(this.driver.getUserId());
        } else {
            // A null driver clears only the driver text and leaves the car as it is.
            tvDriver.setText("");
        }
    }

    /**
     * Records the picked card; null clears the card number shown.
     */
    @Override
    public void onCardSelected(CardBean card) {
        this.card = card;
        if (this.card != null) {
            tvOilCardNo.setText(this.card.getCardNo());
        } else {
            tvOilCardNo.setText("");
        }
    }

    /**
     * Returns true, with a toast, when both values are present and the typed mileage is not above
     * the last one. BigDecimal comparison ignores scale, so a last mileage of "1200.5" and an
     * entry of "1200.50" compare equal and are rejected, while "1201" passes. An empty value or
     * text that does not parse returns false.
     */
    private boolean validateMileage() {
        if (etStopwatch == null) {
            return false;
        }
        if (!TextUtils.isEmpty(lastMileage) && !TextUtils.isEmpty(etStopwatch.getText())) {
            String currentMileage = etStopwatch.getText().toString();
            try {
                BigDecimal b1 = new BigDecimal(currentMileage);
                BigDecimal b2 = new BigDecimal(lastMileage);
                if (b1.compareTo(b2) <= 0) {
                    CommonUtils.showToastRes(getActivity(), R.string.refueling_compile_miles_hint);
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Loads the cards of a car for one card unit; the organId parameter is the unit's
     * organisation, sent as belongOrganId, while this.organId is the user's own organisation. A
     * successful reply always empties cardList first. On a fresh selection the first card becomes
     * the chosen card only if it is flagged "YES" as bound to the car, otherwise the card is
     * cleared.
     */
    private void loadOilCards(String carId, String organId, final boolean isEchoCard, final boolean isNotFirstInit) {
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
        params.put("organId",this.organId);
        params.put("belongOrganId", organId);
        params.put("carId", carId);
        params.put("isNeedInterceptUrl","YES");
        HttpRequestTask task = new HttpRequestTask(getActivity(),null);
        task.setRequestMode(0);
        task.setCallback(new HttpRequestTask.RequestCallback() {

            @Override
            public void reqGetComplete(Map<String, Object> map) {
                try {
                    if ("success".equals(map.get("result").toString())) {
                        String resultStr = map.get("model").toString();
                        Map<String, Object> resultMap = JsonUtils.toMap(resultStr);

                        TypeToken<List<CardBean>> specType = new TypeToken<List<CardBean>>() {
                        };
                        List<CardBean> cardList = JsonUtils.fromJson(resultMap.get("oilCardList").toString(), specType);
                        ApplyMainFragment.this.cardList.clear();
                        if (cardList != null && !cardList.isEmpty()) {
                            ApplyMainFragment.this.cardList.addAll(cardList);
                            if (!isEchoCard && !isNotFirstInit) {
                                CardBean defaultCard = ApplyMainFragment.this.cardList.get(0);
                                if (selectedCar.getCarId() != null && "YES".equals(defaultCard.getHasBindCar())) {//绑定车辆
                                    card = defaultCard;
                                    tvOilCardNo.setText(card.getCardNo());
                                } else {
                                    tvOilCardNo.setText("");
                                    card = null;
                                }
                            }

                        }
                        if (cardViewModel != null) {
                            // After each successful load the card picker is asked to filter by the
                            // selected car's id.
                            cardViewModel.filterByOilType(selectedCar.getCarId());
                        }
                    } else {
                        String message = map.get("message").toString();
                        CommonUtils.showToast(getActivity(), message);
                    }
                } catch (Exception exp) {
                    CommonUtils.showToast(ApplyMainFragment.this.getActivity(), getString(R.string.data_exception));
                }
            }
        });
        task.execute(ApiUrls.oilOrderFindCardInfoByCarIdUrl, params);
    }


    /**
     * Loads the cars of a driver and rebuilds the car picker over the refilled list. A null list
     * leaves the previous cars in place. In create mode the first car is selected automatically
     * only when it is bound to the driver.
     */
    private void loadCarsByUser(String userId) {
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
        params.put("organId",organId);
        params.put("isNeedInterceptUrl","YES");
        HttpRequestTask task = new HttpRequestTask(getActivity(), null);
        task.setRequestMode(0);
        task.setCallback(new HttpRequestTask.RequestCallback() {
            @Override
            public void reqGetComplete(Map<String, Object> map) {
                try {
                    if ("success".equals(map.get("result").toString())) {
                        String resultStr = map.get("model").toString();
                        Map<String, Object> resultMap = JsonUtils.toMap(resultStr);

                        TypeToken<List<CarBaseBean>> carType = new TypeToken<List<CarBaseBean>>() {
                        };
                        List<CarBaseBean> cars = JsonUtils.fromJson(resultMap.get("applyCarDTOS").toString(), carType);

                        if (cars != null) {
                            carList.clear();
                            carList.addAll(cars);

                            initCarPicker();

                            if (!isModifyOrder && !carList.isEmpty()) {
                                CarBaseBean defaultCar = carList.get(0);
                                // Only a flag of exactly "YES" counts as bound. A null flag
                                // counts as not bound.
                                if ("YES".equals(defaultCar.getHasBindCar())) {
                                    onCarSelected(carList.get(0));
                                }
                            }
                        }
                    } else {
                        String message = map.get("message").toString();
                        CommonUtils.showToast(getActivity(), message);
                    }
                } catch (Exception exp) {
                    CommonUtils.showToast(ApplyMainFragment.this.getActivity(), getString(R.string.data_exception));
                }
            }
        });
        task.execute(ApiUrls.oilOrderFindCarInfoAndBindUrl, params);
    }
}
