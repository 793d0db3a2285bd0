/*
 * Drives a refueling request form for a car, used both to create a new request and, when built
 * with an order id, to edit an existing one. Setup runs initView and then initData. The form-data
 * request fills the driver, car, service-company, reason and oil-type lists. Only after that is an
 * existing order fetched and copied into the fields, because that copy looks up display text from
 * helpers the form data filled. Picking a car starts a chain of requests (recent oil info, the
 * card units the car may use, then usable cards) that fills the previous odometer reading, oil
 * type, unit and card. Submitting validates the fields in a fixed order, shows a confirmation
 * dialog and posts either an add or an update; a successful add resets the form, and a successful
 * update finishes the host activity with RESULT_OK.
 */
package com.obvoto.careasy.refueling.rentplatform.main.fragment;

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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.baselib.base.BaseFragment;
import com.obvoto.careasy.baselib.base.ui.button.BigButton;
import com.obvoto.careasy.baselib.base.ui.dialog.DateTimePickerDialog;
import com.obvoto.careasy.baselib.base.ui.dialog.SingleItemSelectWheelView;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.imageselector.ImageSelector;
import com.obvoto.careasy.baselib.library.imageselector.bean.SingleImage;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.DateUtils;
import com.obvoto.careasy.baselib.library.utils.DecimalUtils;
import com.obvoto.careasy.baselib.library.utils.EditTextLimits;
import com.obvoto.careasy.baselib.library.utils.LogUtils;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.baselib.view.AlwaysMarqueeTextView;
import com.obvoto.careasy.baselib.view.ContainsEmojiEditText;
import com.obvoto.careasy.baselib.view.NoScrollGridView;
import com.obvoto.careasy.R;
import com.obvoto.careasy.refueling.api.ApiUrls;
import com.obvoto.careasy.refueling.gongwuplatform.main.bean.OilCardUnitBean;
import com.obvoto.careasy.refueling.rentplatform.main.adapter.detail.ImagePreviewAdapter;
import com.obvoto.careasy.refueling.rentplatform.main.gasoline.GasolineNameDescUtil;
import com.obvoto.careasy.refueling.rentplatform.main.gasoline.GasolineReasonUtil;
import com.obvoto.careasy.refueling.rentplatform.main.gasoline.GasolineValueUtil;
import com.obvoto.careasy.refueling.rentplatform.main.bean.CarBaseBean;
import com.obvoto.careasy.refueling.rentplatform.main.bean.CardBean;
import com.obvoto.careasy.refueling.rentplatform.main.bean.DriverBaseBean;
import com.obvoto.careasy.refueling.rentplatform.main.bean.NameDesBean;
import com.obvoto.careasy.refueling.rentplatform.main.bean.OilOrderDetailsModel;
import com.obvoto.careasy.refueling.rentplatform.main.bean.RefuelingMyOrderBean;
import com.obvoto.careasy.refueling.rentplatform.main.bean.StationBean;
import com.obvoto.careasy.refueling.rentplatform.main.viewmodel.CarSearchPopup;
import com.obvoto.careasy.refueling.rentplatform.main.viewmodel.CardSearchPopup;
import com.obvoto.careasy.refueling.rentplatform.main.viewmodel.DriverSearchPopup;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

/**
 * Acts as its own click listener and as the selection listener for the driver, car and card search
 * popups, which call back into onDriverSelected, onCarSelected and onCardSelected.
 */
public class ApplyMainFragment extends BaseFragment implements View.OnClickListener, DriverSearchPopup.DriverSelectListener,
        CarSearchPopup.CarSelectListener, CardSearchPopup.CardSelectListener {
    private TextView refuelingTypeTv;
    private TextView oilsTv;
    private TextView companyTv;
    private EditText oilsAmountEt;
    private EditText stopwatchEt;
    private TextView timeTv;
    private ContainsEmojiEditText noteEt;
    private Dialog confirmDialog;
    private NoScrollGridView picGridView;
    private TextView yuanTv;
    private TextView moneyOneTv;
    private TextView moneyTwoTv;
    private TextView moneyThreeTv;
    private TextView moneyFourTv;
    private TextView moneyFiveTv;
    private TextView moneyFullTv;
    private EditText selectedMoneyEt;
    private TextView stationClickTv;
    private TextView oilCardNoTv;
    private TextView oilCardUnitTv;
    private TextView lastWatchTv;

    /**
     * Date parts from the last time-picker confirmation; all three at zero means nothing has been
     * picked yet, which makes showTimePicker start from calendar instead.
     */
    private int pickedYear = 0, pickedMonth = 0, pickedDay = 0, pickedDateType = 0;
    /**
     * Captured once when the fragment object is created and never refreshed, so the default apply
     * time and the picker's first starting point are that moment, not the moment the picker opens.
     */
    private Calendar calendar = Calendar.getInstance();
    /**
     * Hour and minute as strings from the picker; showTimePicker parses them back with
     * Integer.parseInt only when a date part is non-zero, and the listener sets them together with
     * the date parts.
     */
    private String pickedHour = "";
    private String pickedMinute = "";
    /**
     * Apply time in yyyy-MM-dd HH:mm form; it is sent both with the recent-oil-info request and
     * with the submitted form, so changing it reloads the previous odometer reading.
     */
    private String applyTime;
    /**
     * Trimmed odometer text copied from stopwatchEt in submitForm and read afterwards by
     * showConfirmDialog and submitToServer.
     */
    private String stopwatchValue = "";

    /**
     * Snapshot of the selector's images taken in submitForm after uploads have finished; the
     * confirmation dialog and the request both read uploaded paths from it.
     */
    private ArrayList<SingleImage> images;
    private FragmentListener listener;

    private int companyIndex;//服务单位
    private int reasonIndex;//加油原因
    private int oilTypeIndex;//油品类型
    /**
     * Wheel position for the station list; reset to 0 whenever a different company is chosen,
     * because the station list is replaced then.
     */
    private int stationIndex;
    private int oilCardUnitIndex;//油卡所属单位

    private ImageSelector imageSelector;

    private SingleItemSelectWheelView<StationBean> stationWheel;
    private SingleItemSelectWheelView<NameDesBean> reasonWheel;
    private SingleItemSelectWheelView<NameDesBean> oilTypeWheel;
    private SingleItemSelectWheelView<NameDesBean> companyWheel;
    private SingleItemSelectWheelView<OilCardUnitBean> oilCardUnitWheel;

    /**
     * Replaced wholesale by each loadStations response; isStationInList and submitToServer also
     * use it to match a typed station name.
     */
    private List<StationBean> stationList;
    private List<NameDesBean> companyList;
    private List<NameDesBean> reasonList;
    private List<NameDesBean> oilTypeList;

    private NameDesBean selectedReason;
    private NameDesBean selectedOilType;
    private NameDesBean selectedCompany;
    private StationBean selectedStation;
    /**
     * Trimmed text of stationEt, which may be free text; submitToServer decides from this name
     * whether a station id can be sent.
     */
    private String stationName = "";

    /**
     * Id of the order being edited; it is only set, and only sent to the server, when isModify is
     * true.
     */
    private String oilId;
    /**
     * Order loaded by loadOrderDetail; fillFromOrder copies it into the form.
     */
    private RefuelingMyOrderBean orderBean;

    /**
     * Preset amount button that is currently highlighted; highlightMoneyButton and selectMoney
     * keep it in step with the text in selectedMoneyEt.
     */
    private TextView selectedMoneyButton;
    /**
     * True when an order id was passed in. It switches the form to edit mode, which loads the
     * order, changes the dialog title and posts to the update URL.
     */
    private boolean isModify = false;

    public static ApplyMainFragment newInstance() {
        return new ApplyMainFragment();
    }

    /**
     * Edit-mode factory: the order id travels in the arguments bundle under the key order and is
     * read back in onCreate, so it is restored with the arguments when the fragment is recreated.
     */
    public static ApplyMainFragment newInstance(String order) {
        ApplyMainFragment applyPlatformMainFragment = new ApplyMainFragment();
        Bundle bundle = new Bundle();
        bundle.putString("order", order);
        applyPlatformMainFragment.setArguments(bundle);
        return applyPlatformMainFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An empty or missing order id leaves isModify false, so the fragment behaves as the
        // create form.
        if (getArguments() != null) {
            String order = getArguments().getString("order");
            if (!TextUtils.isEmpty(order)) {
                isModify = true;
                oilId = order;
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.refueling_fragment_apply, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Binds the views and, in create mode, fills defaults from the user_info_car preferences. The
     * image selector is created last because it needs picGridView, which initViews binds.
     */
    @Override
    protected void initView() {
        super.initView();
        initViews(getView());
        if (!isModify) {
            SharedPreferences preferences = CommonUtils.getPreferences(getActivity(), "user_info_car");
            String applyUserId = preferences.getString("applyUserId", "");
            String userName = preferences.getString("username", "");
            String applyUserPhone = preferences.getString("applyUserPhone", "");
            String applyUserRealName = preferences.getString("applyUserRealName", "");
            String driver = preferences.getString("isdriver", "");
            // Only the exact value YES marks the user as a driver; any other value, including a
            // missing key, leaves driver selection to the user.
            isDriver = "YES".equals(driver);
            // Builds the current time as unpadded text and round-trips it through DateUtils so
            // every field is written with two digits; for example, a minute of 7 becomes 07.
            applyTime = DateUtils.format("yyyy-MM-dd HH:mm", DateUtils.parse(calendar.get(Calendar.YEAR) + "-" +
                    (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.DAY_OF_MONTH) + " " +
                    calendar.get(Calendar.HOUR_OF_DAY) + ":" + calendar.get(Calendar.MINUTE)));
            timeTv.setText(applyTime);
            // A driver user is preselected as their own driver, and resetForm keeps this selection
            // after a successful submit.
            if (isDriver) {
                selectedDriver = new DriverBaseBean();
                selectedDriver.setUserId(applyUserId);
                selectedDriver.setPhone(applyUserPhone);
                selectedDriver.setUserName(userName);
                selectedDriver.setRealName(applyUserRealName);
                driverNameTv.setText(applyUserRealName);
            }
        }
        initImageSelector();
    }

    /**
     * Requests the form data and creates the card popup. The popup is given oilCardList itself,
     * which loadOilCards later clears and refills in place instead of reassigning.
     */
    @Override
    protected void initData() {
        super.initData();
        loadFormData();
        initCardSelector();
    }


    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    //========加载表单数据
    private void loadFormData() {
        // The response model carries every list the form needs. A missing key or unparsable JSON
        // throws inside the try and ends as a data-exception toast, leaving the later lists unset.
        HttpRequestTask2 http = new HttpRequestTask2(getActivity(), null);
        http.setRequestMode(0);
        http.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onResponse(Map<String, Object> resp, Map<String, String> requestParams) {
                try {
                    String result = resp.get("result").toString();
                    if ("success".equals(result)) {
                        String modelString = resp.get("model").toString();
                        Map<String, Object> model = JsonUtils.parseMap(modelString);
                        TypeToken<List<DriverBaseBean>> typeToken = new TypeToken<List<DriverBaseBean>>() {
                        };
                        // The driver and car popups are created here because they need their
                        // lists. showDriverPicker and showCarSelector call show() only when the
                        // matching list is non-empty, which also means the popup exists.
                        String driverJson = model.get("driverBaseDTOList").toString();
                        driverList = JsonUtils.fromJson(driverJson, typeToken);
                        initDriverSelector();
                        String carJson = model.get("carBaseDTOList").toString();
                        TypeToken<List<CarBaseBean>> carTypeToken = new TypeToken<List<CarBaseBean>>() {
                        };

                        carList = JsonUtils.fromJson(carJson, carTypeToken);
                        initCarSelector();

                        TypeToken<List<NameDesBean>> enumTypeToken = new TypeToken<List<NameDesBean>>() {
                        };
                        String companyJson = model.get("carOilCompanyEnumList").toString();
                        companyList = JsonUtils.fromJson(companyJson, enumTypeToken);
                        // Name-to-description map for service companies, stored in
                        // GasolineValueUtil so that fillFromOrder can turn an order's company code
                        // into display text.
                        Map<String, Object> tempMap = new HashMap<>();
                        for (NameDesBean bean : companyList) {
                            tempMap.put(bean.getName(), bean.getDesc());
                        }
                        GasolineValueUtil.getInstance().setValueMap(tempMap);

                        String reasonJson = model.get("carOilReasonEnumList").toString();
                        reasonList = JsonUtils.fromJson(reasonJson, enumTypeToken);

                        String oilTypeJson = model.get("carOilTypeEnumList").toString();
                        oilTypeList = JsonUtils.fromJson(oilTypeJson, enumTypeToken);
                        // Registered so that fillFromOrder can look up the oil-type description
                        // from the order's oil-type name.
                        GasolineNameDescUtil.getInstance().setNameDescList(oilTypeList);
                        // The order detail is requested only after the lookups above are filled,
                        // because fillFromOrder reads them.
                        if (isModify) {
                            loadOrderDetail();
                        }
                    } else {
                        String message = resp.get("message").toString();
                        CommonUtils.showToast(getActivity(), message);
                    }
                } catch (Exception ex) {
                    Log.e("ApplyMainFragment", "postFormComplete: ", ex);
                    CommonUtils.showToastRes(getActivity(), R.string.data_exception);
                }
            }
        });
        http.execute(ApiUrls.toAddApplyV2Url);
    }

    /**
     * Requires the host to implement FragmentListener and fails fast with a RuntimeException
     * otherwise; onDetach drops the reference again.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof FragmentListener) {
            listener = (FragmentListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    private RelativeLayout driverLayout;
    private RelativeLayout carLayout;
    private AlwaysMarqueeTextView selectCarTv;

    /**
     * Binds every form view and sends clicks to onClick or, for the amount presets, to
     * moneyClickListener. Input filters are installed here, before fillFromOrder can write any
     * text.
     */
    private void initViews(View view) {
        carLayout = (RelativeLayout) view.findViewById(R.id.rl_car);
        selectCarTv = (AlwaysMarqueeTextView) view.findViewById(R.id.tv_select_car);
        carLayout.setOnClickListener(this);

        companyTv = view.findViewById(R.id.company_tv);
        companyTv.setOnClickListener(this);
        stationEt = view.findViewById(R.id.station_tv);
        stationClickTv = view.findViewById(R.id.station_tv_click);
        stationClickTv.setOnClickListener(this);
        timeTv = view.findViewById(R.id.time_tv);
        timeTv.setOnClickListener(this);
        refuelingTypeTv = view.findViewById(R.id.refueling_type_tv);
        refuelingTypeTv.setOnClickListener(this);
        oilsTv = view.findViewById(R.id.oils_tv);
        oilsTv.setOnClickListener(this);
        oilsAmountEt = view.findViewById(R.id.amount_oils_et);
        // EditTextLimits decimal filters restrict what can be typed into the oil amount, odometer
        // and money fields; the two numbers are passed straight to that helper.
        oilsAmountEt.setFilters(EditTextLimits.decimalInputFilter(oilsAmountEt, 4, 2));
        stopwatchEt = view.findViewById(R.id.stopwatch_et);
        stopwatchEt.setFilters(EditTextLimits.decimalInputFilter(stopwatchEt, 7, 2));
        noteEt = view.findViewById(R.id.note_et);
        BigButton submitBtn = view.findViewById(R.id.submit_btn);
        submitBtn.setOnClickListener(this);
        submitBtn.setClickable(true);
        submitBtn.setSituation(1);

        yuanTv = view.findViewById(R.id.yuan);
        // The currency unit label starts hidden; the money watcher and fillMoney show it when the
        // field holds a plain amount.
        yuanTv.setVisibility(View.GONE);
        selectedMoneyEt = view.findViewById(R.id.selected_money);
        selectedMoneyEt.setFilters(EditTextLimits.decimalInputFilter(selectedMoneyEt, 6, 2));
        // Keeps the preset buttons and the unit label in step with whatever is in the money field,
        // whether it was typed or set by selectMoney or fillMoney. Calls to setText("") inside
        // this watcher re-enter it with empty text, which only hides the unit label.
        selectedMoneyEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (charSequence != null) {
                    // The full-tank label, which selectMoney writes for the -1 preset, highlights
                    // the full-tank button; the unit label is hidden because the text is not a
                    // number.
                    if (getString(R.string.oil_money_full).equals(charSequence.toString())) {
                        yuanTv.setVisibility(View.GONE);
                        highlightMoneyButton(moneyFullTv);
                    } else if (getString(R.string.oil_money_full1).equals(charSequence.toString())) {
                        yuanTv.setVisibility(View.GONE);
                        selectedMoneyEt.setText("");
                        highlightMoneyButton(null);
                    } else if (getString(R.string.oil_money_full2).equals(charSequence.toString())) {
                        yuanTv.setVisibility(View.GONE);
                        selectedMoneyEt.setText("");
                        highlightMoneyButton(null);
                    } else if (!TextUtils.isEmpty(charSequence.toString()) && !DecimalUtils.isNumeric(charSequence.toString())
                            && !DecimalUtils.isDecimal(charSequence.toString())) {
                        yuanTv.setVisibility(View.GONE);
                        selectedMoneyEt.setText("");
                        highlightMoneyButton(null);
                    } else {
                        // Typing the literal -1 skips this block and only hides the unit label;
                        // the preset buttons keep their current state.
                        if (!TextUtils.isEmpty(charSequence.toString()) && !charSequence.toString().equals("-1")) {
                            double money = Double.valueOf(charSequence.toString());
                            // Exact double comparisons pick the preset. For example, 200 and 200.0
                            // both parse to 200 and highlight the second button, while 250 clears
                            // any highlight but still shows the unit label. A zero amount hides
                            // the label.
                            if (money != 0) {
                                if (money == -1) {
                                    highlightMoneyButton(moneyFullTv);
                                } else if (money == 100) {
                                    highlightMoneyButton(moneyOneTv);
                                } else if (money == 200) {
                                    highlightMoneyButton(moneyTwoTv);
                                } else if (money == 300) {
                                    highlightMoneyButton(moneyThreeTv);
                                } else if (money == 400) {
                                    highlightMoneyButton(moneyFourTv);
                                } else if (money == 500) {
                                    highlightMoneyButton(moneyFiveTv);
                                } else {
                                    highlightMoneyButton(null);
                                }
                                yuanTv.setVisibility(View.VISIBLE);
                            } else {
                                yuanTv.setVisibility(View.GONE);
                            }
                        } else {
                            yuanTv.setVisibility(View.GONE);
                        }
                    }
                } else {
                    yuanTv.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        moneyOneTv = view.findViewById(R.id.money_one_tv);
        moneyOneTv.setOnClickListener(moneyClickListener);
        moneyTwoTv = view.findViewById(R.id.money_two_tv);
        moneyTwoTv.setOnClickListener(moneyClickListener);
        moneyThreeTv = view.findViewById(R.id.money_three_tv);
        moneyThreeTv.setOnClickListener(moneyClickListener);
        moneyFourTv = view.findViewById(R.id.money_four_tv);
        moneyFourTv.setOnClickListener(moneyClickListener);
        moneyFiveTv = view.findViewById(R.id.money_five_tv);
        moneyFiveTv.setOnClickListener(moneyClickListener);
        moneyFullTv = view.findViewById(R.id.money_full_tv);
        moneyFullTv.setOnClickListener(moneyClickListener);

        moneyOneTv.getPaint().setFakeBoldText(true);
        moneyTwoTv.getPaint().setFakeBoldText(true);
        moneyThreeTv.getPaint().setFakeBoldText(true);
        moneyFourTv.getPaint().setFakeBoldText(true);
        moneyFiveTv.getPaint().setFakeBoldText(true);
        moneyFullTv.getPaint().setFakeBoldText(true);

        picGridView = view.findViewById(R.id.pic_grid_view);
        driverNameTv = (TextView) view.findViewById(R.id.tv_select_driver);

        //显示驾驶员
        driverLayout = (RelativeLayout) view.findViewById(R.id.rl_driver);
        // Clicks anywhere on the driver row open the driver popup; fillFromOrder disables this row
        // in edit mode.
        driverLayout.setOnClickListener(this);

        // The card number and card unit fields open their own pickers, and both pickers require a
        // car to be selected first.
        oilCardNoTv = view.findViewById(R.id.oil_card_no_tv);
        oilCardNoTv.setOnClickListener(this);
        oilCardUnitTv = view.findViewById(R.id.oil_card_unit_tv);
        oilCardUnitTv.setOnClickListener(this);
        // Shows the previous odometer reading taken from the server or from the order; it is
        // display-only.
        lastWatchTv = view.findViewById(R.id.last_stopwatch_tv);


    }

    /**
     * Creates a fresh selector over picGridView; resetForm calls this again to drop every chosen
     * image. The arguments are passed to ImageSelector.create as given.
     */
    private void initImageSelector() {
        imageSelector = ImageSelector.create(getActivity(), picGridView, 5, R.mipmap.car_easy_photo_add_normal);
    }

    /**
     * The picker reopens at the last confirmed time, or at the calendar time when no date part has
     * been set. Months are passed 1-based, matching Calendar.MONTH + 1.
     */
    private void showTimePicker() {
        boolean showPast = true;
        DateTimePickerDialog dateTimePickerDialog = new DateTimePickerDialog(getActivity(), showPast, getString(R.string.oil_time));
        dateTimePickerDialog.advanceMinutes = 0;
        if (pickedYear == 0 && pickedMonth == 0 && pickedDay == 0) {
            dateTimePickerDialog.setSelectedDate(0, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1,
                    calendar.get(Calendar.DAY_OF_MONTH), calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
        } else {
            dateTimePickerDialog.setSelectedDate(pickedDateType, pickedYear, pickedMonth, pickedDay,
                    Integer.parseInt(pickedHour), Integer.parseInt(pickedMinute));
        }
        dateTimePickerDialog.applyWindowStyle(1);
        dateTimePickerDialog.show();
        dateTimePickerDialog.setListener(new DateTimePickerDialog.OnDateTimeSelectedListener() {
            @Override
            public void onTimeSelected(int dateType, int year, int month, int day, String hour, String minute) {
                pickedDateType = dateType;
                pickedYear = year;
                pickedMonth = month;
                pickedDay = day;
                pickedHour = hour;
                pickedMinute = minute;
                // Rebuilds applyTime from the picked parts and normalizes it through DateUtils;
                // for example, month 3 and minute 5 come out as 03 and 05.
                String time = pickedYear + "-" + pickedMonth + "-" + pickedDay + " " + pickedHour + ":" + pickedMinute;
                applyTime = DateUtils.format("yyyy-MM-dd HH:mm", DateUtils.parse(time));
                timeTv.setText(applyTime);
                // A different time can mean a different previous reading, so the stored reading
                // and its label are cleared. If a car is chosen, the data is reloaded with
                // fromTimeChange true, which keeps the selected card unit and card.
                stopwatchValue = "";
                lastWatchTv.setText("");
                if (selectedCar != null) {
                    loadCarOilInfo(selectedCar.getCarId(), false, true);
                }
            }
        });
    }

    /**
     * Clears the car popup's listener so the popup no longer calls back into this fragment once
     * its views are gone.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (carSelector != null) {
            carSelector.setListener(null);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Routes clicks from the form's views by id. The confirmation dialog's bottomAll view also
     * reports here, but it has no branch, so a tap on it does nothing further.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.rl_car) {
            showCarSelector();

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
            submitForm();
        } else if (id == R.id.rl_driver) {
            showDriverPicker();

        } else if (id == R.id.oil_card_no_tv) {
            showOilCardPicker();
        } else if (id == R.id.oil_card_unit_tv) {
            showOilCardUnitPicker();
        }
    }

    /**
     * A new car invalidates the card and the previous reading, which are cleared before
     * loadCarOilInfo fetches fresh ones and may pick a default card unit and card. A null car also
     * clears the oil type; for a real car, only the server response replaces or clears the oil
     * type.
     */
    @Override
    public void onCarSelected(CarBaseBean car) {
        selectedCar = car;
        if (selectedCar != null) {
            selectCarTv.setText(selectedCar.getCarNo());
            selectedCard = null;
            oilCardNoTv.setText("");
            preWatch = "";
            lastWatchTv.setText("");
            loadCarOilInfo(selectedCar.getCarId(), false, false);
        } else {
            selectedOilType = null;
            oilsTv.setText("");
            selectedCard = null;
            oilCardNoTv.setText("");
            preWatch = "";
            lastWatchTv.setText("");
        }
    }

    /**
     * Set from preferences in create mode only; resetForm consults it to decide whether to keep
     * the driver.
     */
    private boolean isDriver = false;

    /**
     * 点击车牌弹框
     */
    private void showCarSelector() {
        if (carList != null && carList.size() > 0) {
            carSelector.show();
        } else {
            CommonUtils.showToastRes(getActivity(), R.string.no_data);
        }
    }

    private List<CarBaseBean> carList;
    private CarBaseBean selectedCar;

    private CarSearchPopup carSelector;

    /**
     * Called from the form-data callback once carList is filled; the popup gets the car row, its
     * text view and the list.
     */
    private void initCarSelector() {
        carSelector = new CarSearchPopup(getActivity(), carLayout, selectCarTv, carList);
        carSelector.setListener(this);
    }

    /**
     * Fetches stations for the selected company's code, so callers must set selectedCompany first,
     * as showCompanyPicker and fillFromOrder do. On success stationList is replaced; on failure it
     * keeps the previous company's stations.
     */
    private void loadStations() {
        Map<String, Object> requestParams = new HashMap<>();
        requestParams.put("oilOrgan", selectedCompany.getName());
        HttpRequestTask2 http = new HttpRequestTask2(getActivity(), null);
        http.setRequestMode(0);
        http.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onResponse(Map<String, Object> resp, Map<String, String> requestParams) {
                try {
                    String result = resp.get("result").toString();
                    if ("success".equals(result)) {
                        String stationJson = JsonUtils.parseMap(resp.get("model").toString())
                                .get("manageOilOrganDTOList").toString();
                        TypeToken<List<StationBean>> typeToken = new TypeToken<List<StationBean>>() {
                        };
                        stationList = JsonUtils.fromJson(stationJson, typeToken);
                    } else {
                        String message = resp.get("message").toString();
                        CommonUtils.showToast(getActivity(), message);
                    }
                } catch (Exception ex) {
                    Log.e("ApplyMainFragment", "postFormComplete: ", ex);
                    CommonUtils.showToast(getActivity(), getString(R.string.data_exception));
                }
            }
        });
        http.execute(ApiUrls.findOilOrganV2Url, requestParams);
    }

    /**
     * Fetches the car's most recent oil data for applyTime and starts the card chain. With
     * fromOrder set (the edit-mode load), the order's oil type, reading and card are kept, and the
     * card's unit is resolved through loadOilCardUnit. With fromTimeChange set, the chosen unit
     * and card are kept but the reading is refreshed. With both false, the first unit is chosen
     * and loadOilCards may auto-pick a card.
     */
    private void loadCarOilInfo(String carId, boolean fromOrder, boolean fromTimeChange) {
        Map<String, Object> requestParams = new HashMap<>();
        requestParams.put("carId", carId);
        requestParams.put("applyOilTime", applyTime);
        if (isModify) {
            requestParams.put("oilId", oilId);
        }
        HttpRequestTask2 http = new HttpRequestTask2(getActivity(), null);
        http.setRequestMode(0);
        http.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onResponse(Map<String, Object> resp, Map<String, String> requestParams) {
                try {
                    String result = resp.get("result").toString();
                    if ("success".equals(result)) {
                        String modelString = resp.get("model").toString();
                        Map<String, Object> model = JsonUtils.parseMap(modelString);


                        String manageOilJson = (String) model.get("manageOilDTO");
                        String oilTypeEnumDesc = (String) model.get("oilTypeEnumDesc");
                        // When the server gives no oil type or no DTO (empty text or the text
                        // null), the current oil type is cleared, except while loading an order,
                        // whose own oil type must stay.
                        if ((TextUtils.isEmpty(oilTypeEnumDesc) || "null".equals(oilTypeEnumDesc) || TextUtils.isEmpty(manageOilJson)
                                || "null".equals(manageOilJson)) && !fromOrder) {
                            selectedOilType = null;
                            oilsTv.setText("");
                        }
                        // Without a DTO there is no reading or oil type to fill in, but the card
                        // units are still loaded.
                        Map<String, Object> manageOilDTO = JsonUtils.parseMap(manageOilJson);
                        // The reading is taken only outside the edit-mode load. validateStopwatch
                        // then re-checks any odometer text already typed, so a toast can appear as
                        // soon as the response arrives.
                        if (!fromOrder && manageOilDTO != null) {
                            //预置里程
                            preWatch = (String) manageOilDTO.get("currentWatch");
                            // A missing or null currentWatch becomes 0.00, so only readings of
                            // zero or below are rejected; a server value of 15230.5 instead makes
                            // any typed value up to 15230.5 invalid.
                            if (TextUtils.isEmpty(preWatch) || "null".equals(preWatch)) {
                                preWatch = "0.00";
                            }
                            lastWatchTv.setText(StringDisplayUtil.nullToEmpty(preWatch));
                            validateStopwatch();
                        }
                        //油品类型
                        String applyOilType = manageOilDTO != null ? (String) manageOilDTO.get("applyOilType") : null;

                        // The server's oil type is applied only when both its description and its
                        // code are present, and again not during an order load.
                        if (!(TextUtils.isEmpty(oilTypeEnumDesc) || "null".equals(oilTypeEnumDesc)) && !(TextUtils.isEmpty(applyOilType)
                                || "null".equals(applyOilType)) && !fromOrder) {
                            selectedOilType = new NameDesBean();
                            selectedOilType.setDesc(oilTypeEnumDesc);
                            selectedOilType.setName(applyOilType);
                            oilsTv.setText(oilTypeEnumDesc);
                        }

                        TypeToken<List<OilCardUnitBean>> enumTypeToken = new TypeToken<List<OilCardUnitBean>>() {
                        };
                        String oilUnitJson = model.get("carCanUseOilOrganList").toString();
                        List<OilCardUnitBean> unitBeanList = JsonUtils.fromJson(oilUnitJson, enumTypeToken);
                        // With no usable units the method returns here: the unit list and card
                        // state from earlier calls stay as they were, and no cards are requested.
                        if (unitBeanList == null || unitBeanList.isEmpty()) {
                            return;
                        }
                        // The unit list is refilled in place; showOilCardUnitPicker builds its
                        // wheel from it each time it opens.
                        oilCardUnitList.clear();
                        oilCardUnitList.addAll(unitBeanList);
                        if (!fromOrder) {
                            // A time change keeps the unit the user had; otherwise the first unit
                            // in the response becomes the default.
                            if (!fromTimeChange) {
                                selectedOilCardUnit = oilCardUnitList.get(0);
                                oilCardUnitTv.setText(selectedOilCardUnit.getOrganName());
                            }
                            if (selectedCar != null && selectedOilCardUnit != null) {
                                loadOilCards(selectedCar.getCarId(), selectedOilCardUnit.getOrganId(), fromOrder, fromTimeChange);//初始加载油卡
                            }
                        } else {
                            // In edit mode the unit comes from the order's card rather than from
                            // this list.
                            if (selectedCard != null) {
                                loadOilCardUnit(selectedCard.getOilCardId(), fromOrder, fromTimeChange);
                            }
                        }
                    } else {
                        String message = resp.get("message").toString();
                        CommonUtils.showToast(getActivity(), message);
                    }
                } catch (Exception ex) {
                    Log.e("ApplyMainFragment", "postFormComplete: ", ex);
                    CommonUtils.showToast(getActivity(), getString(R.string.data_exception));
                }
            }
        });
        http.execute(ApiUrls.findRecentOilMessageV2Url, requestParams);
    }

    /**
     * The wheel is built on first use and then reused, since companyList is loaded once. Choosing
     * a company clears the station choice and its wheel position, then reloads stations for that
     * company.
     */
    private void showCompanyPicker() {
        if (companyList == null || companyList.size() <= 0) {
            CommonUtils.showToastRes(getActivity(), R.string.no_data);
            return;
        }

        if (companyWheel == null) {
            companyWheel = new SingleItemSelectWheelView<>(getActivity());
            companyWheel.setTitle(getActivity().getString(R.string.oil_company));
            companyWheel.setItems(companyList);
            companyWheel.setSelectedIndex(companyIndex);
            companyWheel.setLabelFormatter(new SingleItemSelectWheelView.ItemLabelFormatter<NameDesBean>() {
                @Override
                public String format(NameDesBean nameDesBean) {
                    return nameDesBean.getDesc();
                }
            });
            companyWheel.setOnSelectListener(new SingleItemSelectWheelView.ItemSelectListener<NameDesBean>() {
                @Override
                public void onSelect(NameDesBean nameDesBean) {
                    // The int returned by the wheel's init() is stored as companyIndex, which
                    // resetForm sets back to 0.
                    companyIndex = companyWheel.init();
                    stationIndex = 0;
                    selectedCompany = nameDesBean;
                    companyTv.setText(selectedCompany.getDesc());
                    selectedStation = null;
                    stationEt.setText("");

                    loadStations();
                }
            });
            companyWheel.setAnimationMode(1);
        }
        companyWheel.show();
    }

    /**
     * Editable station field: the user may pick from the wheel or type a name, and submitToServer
     * handles both.
     */
    private ContainsEmojiEditText stationEt;

    /**
     * Needs a company first, because stations are loaded per company. Unlike the company, reason
     * and oil-type wheels, this one is rebuilt each time it opens, so it always shows the current
     * stationList.
     */
    private void showStationPicker() {
        if (selectedCompany == null) {
            CommonUtils.showToast(getActivity(), getString(R.string.car_easy_refueling_apply_company_first));
            return;
        }

        if (stationList == null || stationList.size() <= 0) {
            CommonUtils.showToastRes(getActivity(), R.string.no_data);
            return;
        }

        stationWheel = new SingleItemSelectWheelView<>(getActivity());
        stationWheel.setTitle(getActivity().getString(R.string.car_easy_refueling_apply_station));
        stationWheel.setItems(stationList);
        stationWheel.setSelectedIndex(stationIndex);
        stationWheel.setLabelFormatter(new SingleItemSelectWheelView.ItemLabelFormatter<StationBean>() {
            @Override
            public String format(StationBean stationBean) {
                return stationBean.getOilOrganName();
            }
        });

        stationWheel.setOnSelectListener(new SingleItemSelectWheelView.ItemSelectListener<StationBean>() {
            @Override
            public void onSelect(StationBean stationBean) {
                selectedStation = stationBean;
                stationEt.setText(selectedStation.getOilOrganName());
                stationIndex = stationWheel.init();
            }
        });
        stationWheel.setAnimationMode(1);
        stationWheel.show();
    }

    /**
     * Built once and reused. The reason is optional, and submitToServer sends an empty string when
     * none is chosen.
     */
    private void showReasonPicker() {
        if (reasonList == null || reasonList.size() <= 0) {
            CommonUtils.showToastRes(getActivity(), R.string.no_data);
            return;
        }

        if (reasonWheel == null) {
            reasonWheel = new SingleItemSelectWheelView<>(getActivity());
            reasonWheel.setTitle(getActivity().getString(R.string.car_easy_refueling_apply_reason));
            reasonWheel.setItems(reasonList);
            reasonWheel.setSelectedIndex(reasonIndex);
            reasonWheel.setLabelFormatter(new SingleItemSelectWheelView.ItemLabelFormatter<NameDesBean>() {
                @Override
                public String format(NameDesBean nameDesBean) {
                    return nameDesBean.getDesc();
                }
            });
            reasonWheel.setOnSelectListener(new SingleItemSelectWheelView.ItemSelectListener<NameDesBean>() {
                @Override
                public void onSelect(NameDesBean nameDesBean) {
                    selectedReason = nameDesBean;
                    refuelingTypeTv.setText(selectedReason.getDesc());
                    reasonIndex = reasonWheel.init();
                }
            });
            reasonWheel.setAnimationMode(1);
        }
        reasonWheel.show();
    }

    /**
     * Built once and reused. loadCarOilInfo or fillFromOrder may also set the oil type without
     * moving this wheel, and submitForm requires an oil type.
     */
    private void showOilTypePicker() {
        if (oilTypeList == null || oilTypeList.size() <= 0) {
            CommonUtils.showToastRes(getActivity(), R.string.no_data);
            return;
        }

        if (oilTypeWheel == null) {
            oilTypeWheel = new SingleItemSelectWheelView<>(getActivity());
            oilTypeWheel.setTitle(getActivity().getString(R.string.oil_style_oils));
            oilTypeWheel.setItems(oilTypeList);
            oilTypeWheel.setSelectedIndex(oilTypeIndex);
            oilTypeWheel.setLabelFormatter(new SingleItemSelectWheelView.ItemLabelFormatter<NameDesBean>() {
                @Override
                public String format(NameDesBean nameDesBean) {
                    return nameDesBean.getDesc();
                }
            });
            oilTypeWheel.setOnSelectListener(new SingleItemSelectWheelView.ItemSelectListener<NameDesBean>() {
                @Override
                public void onSelect(NameDesBean nameDesBean) {
                    selectedOilType = nameDesBean;
                    oilsTv.setText(selectedOilType.getDesc());
                    oilTypeIndex = oilTypeWheel.init();
                }
            });
            oilTypeWheel.setAnimationMode(1);
        }
        oilTypeWheel.show();
    }

    /**
     * Needs a car because the units come from that car's oil info. The wheel is rebuilt each time
     * it opens over the current oilCardUnitList. Choosing a unit reloads the cards with both flags
     * false, so a matching first card becomes the default.
     */
    private void showOilCardUnitPicker() {
        if (selectedCar == null) {
            CommonUtils.showToastRes(getActivity(), R.string.refueling_select_car_first);
            return;
        }
        if (oilCardUnitList == null || oilCardUnitList.size() <= 0) {
            CommonUtils.showToastRes(getActivity(), R.string.no_data);
            return;
        }


        oilCardUnitWheel = new SingleItemSelectWheelView<>(getActivity());
        oilCardUnitWheel.setTitle(getActivity().getString(R.string.refueling_card_unit));
        oilCardUnitWheel.setItems(oilCardUnitList);
        oilCardUnitWheel.setSelectedIndex(oilCardUnitIndex);
        oilCardUnitWheel.setLabelFormatter(new SingleItemSelectWheelView.ItemLabelFormatter<OilCardUnitBean>() {
            @Override
            public String format(OilCardUnitBean nameDesBean) {
                return nameDesBean.getOrganName();
            }
        });
        oilCardUnitWheel.setOnSelectListener(new SingleItemSelectWheelView.ItemSelectListener<OilCardUnitBean>() {
            @Override
            public void onSelect(OilCardUnitBean itemBean) {
                oilCardUnitIndex = oilCardUnitWheel.init();
                selectedOilCardUnit = itemBean;
                oilCardUnitTv.setText(selectedOilCardUnit.getOrganName());
                if (selectedCar != null) {
                    loadOilCards(selectedCar.getCarId(), selectedOilCardUnit.getOrganId(), false, false);
                }
            }
        }); oilCardUnitWheel.setAnimationMode(1);
        oilCardUnitWheel.show();
    }

    /**
     * Checks the required fields in order (driver, car, company, time, oil type, odometer, money)
     * and stops at the first gap with a toast. Station, reason, oil amount, note and card are
     * optional. Images must finish uploading before the dialog opens.
     */
    private void submitForm() {
        //驾驶员 、车辆信息、服务单位、加油站点、申请加油时间 、加油原因 、申请加油量、申请油类型、当前里程表、加油备注、票据、申请金额
        if (selectedDriver == null) {
            CommonUtils.showToast(getActivity(), getString(R.string.selectdriver));
            return;
        }
        if (selectedCar == null) {
            CommonUtils.showToast(getActivity(), getString(R.string.selectcarno));
            return;
        }
        stationName =  stationEt.getText().toString().trim();
        if (selectedCompany == null) {
            CommonUtils.showToast(getActivity(), getString(R.string.car_easy_refueling_execute_choose_company));
            return;
        }
        if (TextUtils.isEmpty(applyTime)) {
            CommonUtils.showToast(getActivity(), getString(R.string.oil_no_time));
            return;
        }
        if (selectedOilType == null) {
            CommonUtils.showToast(getActivity(), getString(R.string.oil_no_oils));
            return;
        }
        stopwatchValue = stopwatchEt.getText().toString().trim();
        if (TextUtils.isEmpty(stopwatchValue)) {
            CommonUtils.showToast(getActivity(), getString(R.string.edit_oil_stopwatch));
            return;
        }
        // validateStopwatch returns true when the reading is not above the previous one, and it
        // has already shown the toast, so this step only stops.
        if (validateStopwatch()) {
            return;
        }
        if (TextUtils.isEmpty(selectedMoneyEt.getText().toString().trim())) {
            CommonUtils.showToast(getActivity(), getString(R.string.money_hint));
            return;
        }
        if (imageSelector.isUploading()) {
            CommonUtils.showToast(getActivity(), getString(R.string.upload_not_finished));
            return;
        }
        images = imageSelector.getImages();
        showConfirmDialog();
    }

    /**
     * Clears the form after a successful create. The driver survives when the user is a driver,
     * wheel positions go back to 0 for wheels that exist, and a new image selector replaces the
     * old one. applyTime and the time label are not touched, so the next request starts from the
     * same time.
     */
    private void resetForm() {
        if (!isDriver) {
            driverNameTv.setText("");
            selectedDriver = null;
        }
        selectedCar = null;
        selectCarTv.setText("");

        selectedCompany = null;
        companyTv.setText("");
        if (companyWheel != null) {
            companyIndex = 0;
            companyWheel.setSelectedIndex(companyIndex);
        }

        selectedStation = null;
        stationEt.setText("");
        if (stationWheel != null) {
            stationIndex = 0;
            stationWheel.setSelectedIndex(stationIndex);
        }

        selectedReason = null;
        refuelingTypeTv.setText("");
        if (reasonWheel != null) {
            reasonIndex = 0;
            reasonWheel.setSelectedIndex(reasonIndex);
        }

        oilsAmountEt.setText("");
        oilsTv.setText("");

        selectedOilType = null;
        if (oilTypeWheel != null) {
            oilTypeIndex = 0;
            oilTypeWheel.setSelectedIndex(oilTypeIndex);
        }

        stopwatchEt.setText("");
        stopwatchValue = "";
        noteEt.setText("");
        initImageSelector();
        images = null;

        // Clearing the money text runs the watcher, which hides the unit label; the previously
        // highlighted preset button is then given its normal look here.
        selectedMoneyEt.setText("");
        yuanTv.setVisibility(View.GONE);
        if (selectedMoneyButton != null) {
            selectedMoneyButton.setTextColor(getResources().getColor(R.color.c7));
            selectedMoneyButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.car_easy_refueling_money_normal));
        }

        selectedOilCardUnit = null;
        oilCardUnitTv.setText("");
        if (oilCardUnitWheel != null) {
            oilCardUnitIndex = 0;
            oilCardUnitWheel.setSelectedIndex(oilCardUnitIndex);
        }
        selectedCard = null;
        oilCardNoTv.setText("");
        preWatch = "";
        lastWatchTv.setText("");
    }

    /**
     * Shows a read-only summary of the form in a dialog sized through CommonUtils. Its submit
     * button posts the form, and the dialog is dismissed when the response arrives. The text comes
     * from the selected beans and the same fields that submitToServer reads.
     */
    private void showConfirmDialog() {
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.refueling_apply_dialog, null);
        confirmDialog = CommonUtils.showDialog(getActivity(), contentView, 1f, 0.5f);

        TextView tvDriver = contentView.findViewById(R.id.driver_tv);
        TextView title = contentView.findViewById(R.id.title);

        TextView tvCar = contentView.findViewById(R.id.car_tv);
        TextView tvStation = contentView.findViewById(R.id.station_tv);
        TextView tvTime = contentView.findViewById(R.id.time_tv);
        TextView tvReasonValue = contentView.findViewById(R.id.refueling_type_tv);
        TextView tvPrice = contentView.findViewById(R.id.amount_oils_et);
        TextView tvOilType = contentView.findViewById(R.id.oils_type);
        TextView tvMiles = contentView.findViewById(R.id.stopwatch_et);
        TextView tvNote = contentView.findViewById(R.id.note_et);
        TextView tvMoney = contentView.findViewById(R.id.selected_money);
        NoScrollGridView gridView = contentView.findViewById(R.id.pic_grid_view);
        View bottomAll = contentView.findViewById(R.id.bottomAll);
        bottomAll.setOnClickListener(this);
        Button cancelDialog = contentView.findViewById(R.id.cancel_button);
        TextView oilCardNoTextView = contentView.findViewById(R.id.oil_card_no_tv);
        TextView oilCardUnitTextView = contentView.findViewById(R.id.oil_card_unit_tv);
        TextView lastWatchTextView = contentView.findViewById(R.id.last_watch_tv);

        // Edit mode only changes the dialog title; otherwise the layout's own title is shown.
        if (isModify) {
            title.setText(R.string.refueling_confirm_modify_order);
        }
        cancelDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDialog.dismiss();
            }
        });
        Button submitDialog = contentView.findViewById(R.id.submit_dialog);

        submitDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitToServer();
            }
        });

        if (selectedDriver != null) {
            tvDriver.setText(selectedDriver.getRealName());
        }
        tvCar.setText(selectedCar.getCarNo());
        String companyValue = null;
        if (selectedCompany != null) {
            companyValue = selectedCompany.getDesc();
        }
        String oilOrganName = null;
        if (selectedStation != null) {
            oilOrganName = selectedStation.getOilOrganName();
        }
        stationName =  stationEt.getText().toString().trim();
        // The station line is the company description followed by the station name wrapped in the
        // leftbracket and rightbracket strings. It is the company alone when no name was entered,
        // and -- without a company.
        if (TextUtils.isEmpty(companyValue)) {
            tvStation.setText("--");
        } else {
            if (!TextUtils.isEmpty(stationName)) {
                tvStation.setText(companyValue + getString(R.string.leftbracket) + stationName + getString(R.string.rightbracket));
            } else {
                tvStation.setText(companyValue);
            }
        }
        tvTime.setText(applyTime);
        if (selectedReason != null) {
            tvReasonValue.setText(selectedReason.getDesc());
        } else {
            tvReasonValue.setText("");
        }

        String amount = oilsAmountEt.getText().toString().trim();
        if (TextUtils.isEmpty(amount)) {
            tvPrice.setText(getString(R.string.oil_l_oils_show, "--"));
        } else {
            tvPrice.setText(getString(R.string.oil_l_oils_show, amount));
        }
        tvOilType.setText(selectedOilType.getDesc());
        tvMiles.setText(getString(R.string.kilometer_show, stopwatchValue));
        tvNote.setText(noteEt.getText().toString().trim());
        // A literal -1 in the field is shown as the full-tank label; a preset choice already holds
        // that label and is shown as it is.
        if ("-1".equals(selectedMoneyEt.getText().toString().trim())) {
            tvMoney.setText(getString(R.string.oil_money_full));
        } else {
            tvMoney.setText(selectedMoneyEt.getText().toString().trim());
        }
        // Previews use the uploaded paths, which exist because submitForm waited for uploads to
        // finish.
        List<String> datas = new ArrayList<>();
        for (SingleImage singleImage : images) {
            datas.add(singleImage.getUploadedPath());
        }
        ImagePreviewAdapter imagePreviewAdapter = new ImagePreviewAdapter(getActivity(), datas);
        gridView.setAdapter(imagePreviewAdapter);

        if (selectedOilCardUnit != null) {
            oilCardUnitTextView.setText(selectedOilCardUnit.getOrganName());
        } else {
            oilCardUnitTextView.setText("");
        }
        if (selectedCard != null) {
            oilCardNoTextView.setText(selectedCard.getCardNo());
        } else {
            oilCardNoTextView.setText("");
        }
        if (!TextUtils.isEmpty(preWatch)) {
            lastWatchTextView.setText(getString(R.string.kilometer_show, preWatch));
        } else {
            lastWatchTextView.setText("");
        }
    }

    /**
     * Exact, case-sensitive match of a typed name against stationList; returns false for empty
     * text or when no stations are loaded.
     */
    private boolean isStationInList(String station) {
        if (!TextUtils.isEmpty(station) && stationList != null) {
            for (StationBean stationBean : stationList) {
                if (station.equals(stationBean.getOilOrganName())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Builds the create or update request from the form state that submitForm validated. The
     * station data depends on whether the typed name matches a loaded station, the full-tank label
     * is sent as -1, and the card and previous reading are sent only when present.
     */
    private void submitToServer() {
        JSONArray carImagesArray = new JSONArray();
        for (SingleImage singleImage : images) {
            carImagesArray.put(singleImage.getUploadedPath());
        }

        // org.json writes a forward slash as backslash-slash in its output, so backslashes are
        // stripped to send plain paths.
        String carImages = carImagesArray.toString().replace("\\", "");


        Map<String, Object> requestParams = new HashMap<>();
        if (selectedDriver != null) {
            requestParams.put("driverName", selectedDriver.getRealName());
            requestParams.put("driverPhone", selectedDriver.getPhone());
            requestParams.put("driverId", selectedDriver.getUserId());
        }
        requestParams.put("carNo", selectedCar.getCarNo());
        String oilOrganId = null;
        String oilCompany = null;
        // The picked station wins when its name still matches the text; otherwise the first
        // station with exactly that name is used. Picking a station and then editing the text to a
        // name not in the list leaves both values null.
        if (selectedStation != null && stationName.equals(selectedStation.getOilOrganName())) {
            oilOrganId = selectedStation.getOilOrganId();
            oilCompany = selectedStation.getOilCompany();
        } else if (stationList != null) {
            for (StationBean stationBean : stationList) {
                if (stationName.equals(stationBean.getOilOrganName())) {
                    oilOrganId = stationBean.getOilOrganId();
                    oilCompany = stationBean.getOilCompany();
                    break;
                }
            }
        }
        // A name from the list sends the station's id, company and name. Free text sends the
        // selected company's code (or an empty company) with the typed name and no oilOrganId.
        if (isStationInList(stationName)) {
            requestParams.put("oilOrganId",oilOrganId);
            requestParams.put("applyOilCompany" , oilCompany);
            requestParams.put("applyOilOrganName", stationName);
        } else {
            if (selectedCompany != null) {
                requestParams.put("applyOilCompany", selectedCompany.getName());
                requestParams.put("applyOilOrganName", stationName);
            } else {
            requestParams.put("applyOilCompany", "");
            requestParams.put("applyOilOrganName", stationName);
        }
        }

        requestParams.put("applyOilTime", applyTime);
        if (selectedReason != null) {
            requestParams.put("applyReason", selectedReason.getName());
        } else {
            requestParams.put("applyReason", "");
        }
        requestParams.put("applyOilNum", oilsAmountEt.getText().toString().trim());
        requestParams.put("applyOilType", selectedOilType.getName());
        requestParams.put("applyWatch", stopwatchValue);
        requestParams.put("note", noteEt.getText().toString().trim());
        // The money text is sent as it is, except the full-tank label, which becomes -1.
        if (TextUtils.isEmpty(selectedMoneyEt.getText().toString().trim())) {
            requestParams.put("applyOilFee", "");
        } else {
            if (getString(R.string.oil_money_full).equals(selectedMoneyEt.getText().toString().trim())) {
                requestParams.put("applyOilFee", "-1");
            } else {
                requestParams.put("applyOilFee", selectedMoneyEt.getText().toString());
            }
        }
        requestParams.put("applyImgs", carImages);
        if (isModify) {
            requestParams.put("oilId", oilId);
        }
        if (selectedCard != null) {
            requestParams.put("applyCardNo" , selectedCard.getCardNo());
            requestParams.put("oilCardId" , selectedCard.getOilCardId());
        }
        // preWatch is sent only when known; in edit mode it comes from the order unless a later
        // car or time change reloaded it.
        if (!TextUtils.isEmpty(preWatch)) {
            requestParams.put("preWatch",preWatch);
        }
        HttpRequestTask2 http = new HttpRequestTask2(getActivity(), null);
        http.setRequestMode(0);
        http.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onResponse(Map<String, Object> resp, Map<String, String> requestParams) {
                // result stays empty if the response cannot be read, so neither the reset nor the
                // finish below runs; the dialog is dismissed first in every case.
                String result = "";
                if (confirmDialog != null) {
                    confirmDialog.dismiss();
                }
                try {
                    result = resp.get("result").toString();
                    String message = resp.get("message").toString();
                    CommonUtils.showToast(getActivity(), message);
                } catch (Exception ex) {
                    Log.e("ApplyMainFragment", "postFormComplete: ", ex);
                    CommonUtils.showToast(getActivity(), getString(R.string.data_exception));
                }
                if ("success".equals(result)) {
                    // A created request clears the form for the next one; an edited one returns
                    // RESULT_OK to the opening activity and closes it.
                    if (!isModify)
                        resetForm();
                    else {
                        getActivity().setResult(Activity.RESULT_OK);
                        getActivity().finish();
                    }
                }
            }
        });
        http.execute(!isModify ? ApiUrls.doAddApplyV2Url : ApiUrls.doUpdateOilV2Url, requestParams);
    }

    /**
     * Maps each preset button id to its amount, where -1 stands for the full-tank preset.
     */
    private View.OnClickListener moneyClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int id = view.getId();
            if (id == R.id.money_one_tv) {
                selectPresetMoney("100");

            } else if (id == R.id.money_two_tv) {
                selectPresetMoney("200");

            } else if (id == R.id.money_three_tv) {
                selectPresetMoney("300");

            } else if (id == R.id.money_four_tv) {
                selectPresetMoney("400");

            } else if (id == R.id.money_five_tv) {
                selectPresetMoney("500");

            } else if (id == R.id.money_full_tv) {
                selectPresetMoney("-1");

            }
        }
    };

    /**
     * Turns the amount into a slot index and then into the button it belongs to, passing both to
     * selectMoney; any other string leaves the index at -1, and nothing happens.
     */
    private void selectPresetMoney(String presetMoney) {
        int i = -1;
        switch (presetMoney) {
            case "100":
                i = 0;
                break;
            case "200":
                i = 1;
                break;
            case "300":
                i = 2;
                break;
            case "400":
                i = 3;
                break;
            case "500":
                i = 4;
                break;
            case "-1":
                i = 5;
                break;
        }
        switch (i) {
            case 0:
                selectMoney(moneyOneTv, "100");
                break;
            case 1:
                selectMoney(moneyTwoTv, "200");
                break;
            case 2:
                selectMoney(moneyThreeTv, "300");
                break;
            case 3:
                selectMoney(moneyFourTv, "400");
                break;
            case 4:
                selectMoney(moneyFiveTv, "500");
                break;
            case 5:
                selectMoney(moneyFullTv, "-1");
                break;
        }
    }

    /**
     * Toggles the preset buttons. Tapping the highlighted button while the field shows its value
     * clears both; tapping it when the field differs highlights it again and writes the value;
     * tapping another button moves the highlight. Trace: tap 200 gives 200 and a highlight, a
     * second tap clears the field and the colours, a third tap restores 200.
     */
    private void selectMoney(TextView textView, String money) {
        if (selectedMoneyButton != null) {
            if (selectedMoneyButton == textView) {
                // For the full-tank button the comparison uses the label rather than -1, since the
                // label is what that button writes into the field.
                if (("-1".equals(money) ? getString(R.string.oil_money_full) : money).equals(selectedMoneyEt.getText().toString())) {
                    selectedMoneyButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.car_easy_refueling_money_normal));
                    selectedMoneyButton.setTextColor(getResources().getColor(R.color.c7));
                    selectedMoneyEt.setText("");
                } else {
                    selectedMoneyButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.car_easy_refueling_money_selected));
                    selectedMoneyButton.setTextColor(getResources().getColor(R.color.c5));
                    if ("-1".equals(money)) {
                        selectedMoneyEt.setText(getString(R.string.oil_money_full));
                    } else {
                        selectedMoneyEt.setText(money);
                    }
                }
            } else {
                selectedMoneyButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.car_easy_refueling_money_normal));
                selectedMoneyButton.setTextColor(getResources().getColor(R.color.c7));
                textView.setBackgroundDrawable(getResources().getDrawable(R.drawable.car_easy_refueling_money_selected));
                textView.setTextColor(getResources().getColor(R.color.c5));
                if ("-1".equals(money)) {
                    selectedMoneyEt.setText(getString(R.string.oil_money_full));
                } else {
                    selectedMoneyEt.setText(money);
                }
            }
        } else {
            textView.setBackgroundDrawable(getResources().getDrawable(R.drawable.car_easy_refueling_money_selected));
            textView.setTextColor(getResources().getColor(R.color.c5));
            if ("-1".equals(money)) {
                selectedMoneyEt.setText(getString(R.string.oil_money_full));
            } else {
                selectedMoneyEt.setText(money);
            }
        }
        // Recorded after setText, whose watcher may already have set the same button through
        // highlightMoneyButton.
        selectedMoneyButton = textView;
    }

    /**
     * Called from the money watcher: resets the previously highlighted button if it differs,
     * highlights the new one and records it; passing null clears the highlight.
     */
    private void highlightMoneyButton(TextView textView) {
        if (selectedMoneyButton != null && selectedMoneyButton != textView) {
            selectedMoneyButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.car_easy_refueling_money_normal));
            selectedMoneyButton.setTextColor(getResources().getColor(R.color.c7));
        }
        if (textView != null) {
            textView.setBackgroundDrawable(getResources().getDrawable(R.drawable.car_easy_refueling_money_selected));
            textView.setTextColor(getResources().getColor(R.color.c5));
        }
        selectedMoneyButton = textView;
    }

    @Override
    public void onDetach() {
        // Releases the host reference taken in onAttach.
        super.onDetach();
        listener = null;
    }

    /**
     * Host contract checked in onAttach; it declares no methods.
     */
    public interface FragmentListener {

    }

    /**
     * Filled by loadFormData; the driver popup is built over this list.
     */
    private List<DriverBaseBean> driverList;
    private DriverBaseBean selectedDriver;
    private TextView driverNameTv;
    private DriverSearchPopup driverSelector;

    private void showDriverPicker() {

        if (driverList != null && driverList.size() > 0) {
            driverSelector.show();
        } else {
            CommonUtils.showToastRes(getActivity(), R.string.no_data);
        }
    }


    private void initDriverSelector() {
        driverSelector = new DriverSearchPopup(getActivity(), driverLayout, driverList);
        driverSelector.setListener(this);
    }

    /**
     * A null selection clears the name, which makes submitForm stop at the driver check.
     */
    @Override
    public void onDriverSelected(DriverBaseBean driverBaseBean) {
        selectedDriver = driverBaseBean;
        if (selectedDriver != null) {
            driverNameTv.setText(selectedDriver.getRealName());
        } else {
            driverNameTv.setText("");
        }
    }

    /**
     * Needs a car and a card unit, because loadOilCards loads the popup's list per car and unit;
     * the popup itself exists from initData onward.
     */
    private void showOilCardPicker() {
        if (selectedCar == null) {
            CommonUtils.showToastRes(getActivity(), R.string.refueling_select_car_first);
            return;
        }
        if (selectedOilCardUnit == null) {
            CommonUtils.showToastRes(getActivity(), R.string.refueling_oil_card_unit_hint);
            return;
        }
        oilCardSelector.show();
    }

    /**
     * Units the selected car may use, refilled in place by loadCarOilInfo.
     */
    private List<OilCardUnitBean> oilCardUnitList = new ArrayList<>();

    private OilCardUnitBean selectedOilCardUnit;

    /**
     * Cards for the selected car and unit; the list is given to the card popup in initCardSelector
     * and refilled in place by loadOilCards.
     */
    private List<CardBean> oilCardList = new ArrayList<>();

    private CardSearchPopup oilCardSelector;

    private CardBean selectedCard;

    /**
     * Previous odometer reading as text, taken from loadCarOilInfo or the order; when it is empty
     * or null, the odometer comparison is skipped.
     */
    private String preWatch;

    private void initCardSelector() {
        oilCardSelector = new CardSearchPopup(getActivity(), oilCardNoTv, oilCardList);
        oilCardSelector.setListener(this);
    }

    @Override
    public void onCardSelected(CardBean cardBean) {
        selectedCard = cardBean;
        if (selectedCard != null) {
            oilCardNoTv.setText(selectedCard.getCardNo());
        } else {
            oilCardNoTv.setText("");

        }
    }

    /**
     * Returns true, after a toast, when the typed odometer value is not greater than preWatch.
     * BigDecimal comparison ignores scale: with preWatch 1200.50, typing 1200.5 counts as equal
     * and is rejected, while 1200.51 passes. Empty values on either side, or unparsable text,
     * return false and so never block submit here.
     */
    private boolean validateStopwatch() {
        if (stopwatchEt == null) {
            return false;
        }
        if (!TextUtils.isEmpty(preWatch) && !TextUtils.isEmpty(stopwatchEt.getText())) {
            String s = stopwatchEt.getText().toString();
            try {
                BigDecimal firstVal = new BigDecimal(s);
                BigDecimal secondVal = new BigDecimal(preWatch);

                if (firstVal.compareTo(secondVal) <= 0) {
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
     * Reloads the usable cards for a car and unit into oilCardList. Only a load after a car or
     * unit change picks a card, and only when the first card's carId equals the selected car's id;
     * edit-mode and time-change loads keep the current card.
     */
    private void loadOilCards(String carId, String belongOrganId, boolean fromOrder, boolean fromTimeChange) {
        Map<String, Object> requestParams = new HashMap<>();
        requestParams.put("carId", carId);
        requestParams.put("belongOrganId", belongOrganId);
        HttpRequestTask2 http = new HttpRequestTask2(getActivity(), null);
        http.setRequestMode(0);
        http.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onResponse(Map<String, Object> resp, Map<String, String> requestParams) {
                try {
                    String result = resp.get("result").toString();
                    if ("success".equals(result)) {
                        String modelString = resp.get("model").toString();
                        Map<String, Object> model = JsonUtils.parseMap(modelString);
                        TypeToken<List<CardBean>> typeToken = new TypeToken<List<CardBean>>() {
                        };
                        String cardJson = model.get("canUseOilCardList").toString();
                        List<CardBean> cardList = JsonUtils.fromJson(cardJson, typeToken);
                        oilCardList.clear();
                        if (cardList != null && !cardList.isEmpty()) {
                            oilCardList.addAll(cardList);
                            if (!fromOrder && !fromTimeChange) {
                                CardBean cardBean = oilCardList.get(0);
                                if (selectedCar.getCarId() != null && selectedCar.getCarId().equals(cardBean.getCarId())) {
                                    selectedCard = cardBean;
                                    oilCardNoTv.setText(selectedCard.getCardNo());
                                } else {
                                    oilCardNoTv.setText("");
                                    selectedCard = null;
                                }
                            }
                        } else if (!fromOrder && !fromTimeChange) {
                            oilCardNoTv.setText("");
                            selectedCard = null;
                        }
                        // After every successful load the popup's keyword is set to the selected
                        // car's id.
                        if (oilCardSelector != null) {
                            oilCardSelector.setKeyword(selectedCar.getCarId());
                        }

                    } else {
                        String message = resp.get("message").toString();
                        CommonUtils.showToast(getActivity(), message);
                    }
                } catch (Exception ex) {
                    CommonUtils.showToast(getActivity(), getString(R.string.data_exception));
                }
            }
        });
        http.execute(ApiUrls.findCarCanUseOilCardListV2Url, requestParams);
    }


    /**
     * Used in edit mode to find the unit that owns the order's card. Except after a time change,
     * that unit becomes the selection; the card list for the car and unit is then loaded with the
     * same flags, so the order's card is kept.
     */
    private void loadOilCardUnit(String oilCardId, boolean fromOrder, boolean fromTimeChange) {
        Map<String, Object> requestParams = new HashMap<>();
        requestParams.put("queryCardId", oilCardId);
        HttpRequestTask2 http = new HttpRequestTask2(getActivity(), null);
        http.setRequestMode(0);
        http.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onResponse(Map<String, Object> resp, Map<String, String> requestParams) {
                try {
                    String result = resp.get("result").toString();
                    if ("success".equals(result)) {
                        String modelString = resp.get("model").toString();
                        Map<String, Object> model = JsonUtils.parseMap(modelString);
                        OilCardUnitBean unitBean = JsonUtils.fromJson(model.get("belongOrgan").toString(), OilCardUnitBean.class);
                        // Without an owning unit, this load sets no unit and requests no card
                        // list.
                        if (unitBean == null) {
                            return;
                        }
                        if (!fromTimeChange) {
                            selectedOilCardUnit = unitBean;
                            oilCardUnitTv.setText(selectedOilCardUnit.getOrganName());
                        }
                        if (selectedCar != null && selectedOilCardUnit != null) {
                            loadOilCards(selectedCar.getCarId(), selectedOilCardUnit.getOrganId(), fromOrder, fromTimeChange);//初始加载油卡
                        }
                    } else {
                        String message = resp.get("message").toString();
                        CommonUtils.showToast(getActivity(), message);
                    }
                } catch (Exception ex) {
                    CommonUtils.showToast(getActivity(), getString(R.string.data_exception));
                }
            }
        });
        http.execute(ApiUrls.findBelongOrganV2Url, requestParams);
    }

    /**
     * Copies the loaded order into every field and selection bean. Company and oil-type
     * descriptions come from the lookups filled by loadFormData. Station data is rebuilt from the
     * order's station DTO when it has a station id; otherwise only the name is kept as free text.
     * It ends with loadCarOilInfo and fromOrder true to load the units and the card's owning unit.
     */
    private void fillFromOrder() {
        if (orderBean == null) {
            return;
        }
        selectedDriver = new DriverBaseBean();
        selectedDriver.setPhone(orderBean.getDriverPhone());
        selectedDriver.setRealName(orderBean.getDriverName());
        driverNameTv.setText(orderBean.getDriverName());
        // The driver cannot be changed while editing.
        driverLayout.setEnabled(false);

        selectedCar = new CarBaseBean();
        selectedCar.setCarId(orderBean.getCarId());
        selectedCar.setCarNo(orderBean.getCarNo());
        selectCarTv.setText(orderBean.getCarNo());

        if (!TextUtils.isEmpty(orderBean.getApplyOilCompany())) {
            String company = GasolineValueUtil.getInstance().getValue(orderBean.getApplyOilCompany());
            selectedCompany = new NameDesBean();
            selectedCompany.setDesc(company);
            selectedCompany.setName(orderBean.getApplyOilCompany());
            companyTv.setText(company);
            // Stations are loaded so that the picker and the name matching work for the order's
            // company.
            loadStations();
        }
        if (orderBean.getManageOilOrganDTO() != null) {
            if (orderBean.getManageOilOrganDTO().getOilOrganId() != null) {
                RefuelingMyOrderBean.manageOilOrganDTO manageOilOrganDTO = orderBean.getManageOilOrganDTO();
                selectedStation = new StationBean();
                selectedStation.setOilCompany(manageOilOrganDTO.getOilCompany());
                selectedStation.setOilOrganId(manageOilOrganDTO.getOilOrganId());
                selectedStation.setOilOrganName(manageOilOrganDTO.getOilOrganName());
                selectedStation.setOrganId(manageOilOrganDTO.getOrganId());
                selectedStation.setOilOrganAddress(manageOilOrganDTO.getOilOrganAddress());
            } else {
                // A station without a station id was typed by hand, so only its name is kept.
                stationName = orderBean.getManageOilOrganDTO().getOilOrganName();
            }
            stationEt.setText(orderBean.getManageOilOrganDTO().getOilOrganName());
        }
        applyTime = orderBean.getApplyOilTime();
        timeTv.setText(applyTime);
        String reasonKey = orderBean.getApplyReason();
        if (reasonKey != null) {
            selectedReason = new NameDesBean();
            selectedReason.setName(reasonKey);
            String reason = GasolineReasonUtil.getInstance().getShowValue(reasonKey);
            selectedReason.setDesc(reason);
            refuelingTypeTv.setText(reason);
        }
        String oilAmount = orderBean.getApplyOilNum();
        if (oilAmount != null) {
            oilsAmountEt.setText(oilAmount);
        }
        String oilTypeKey = orderBean.getApplyOilType();
        // The oil type is taken from the order's code, and its description comes from the list
        // registered in loadFormData.
        selectedOilType = new NameDesBean();
        selectedOilType.setName(oilTypeKey);
        String oilTypeValue = GasolineNameDescUtil.getInstance().getDescByName(oilTypeKey);
        selectedOilType.setDesc(oilTypeValue);
        oilsTv.setText(oilTypeValue);
        String stopwatchKm = orderBean.getApplyWatch();
        stopwatchEt.setText(stopwatchKm);
        String note = orderBean.getNote();
        if (note != null) {
            noteEt.setText(note);
        }
        if (orderBean.getApplyImgList() != null && !orderBean.getApplyImgList().isEmpty()) {
            ArrayList<SingleImage> singleImages = new ArrayList<>();
            for (String str :
                    orderBean.getApplyImgList()) {
                // Each image is marked as already uploaded, so it is not sent again.
                SingleImage singleImage = new SingleImage(str, false);
                singleImage.setModify(true);
                singleImage.setUploadedPath(str);
                singleImages.add(singleImage);
            }
            imageSelector.setImages(singleImages);
        }
        String money = orderBean.getApplyOilFee();
        // Preset amounts go through the buttons so that the highlight state matches; see
        // fillMoney.
        fillMoney(money);
        if (orderBean.getOilCardId() != null) {
            selectedCard = new CardBean();
            selectedCard.setCardNo(orderBean.getApplyCardNo());
            selectedCard.setOilCardId(orderBean.getOilCardId());
            selectedCard.setOrganId(orderBean.getOrganId());
            oilCardNoTv.setText(selectedCard.getCardNo());
        }
        // The order's previous reading is kept, since loadCarOilInfo leaves it alone when
        // fromOrder is true.
        preWatch = orderBean.getPreWatch();
        lastWatchTv.setText(preWatch);
        if (selectedCar.getCarId() != null) {
            loadCarOilInfo(selectedCar.getCarId(), true, false);
        }
    }

    /**
     * Maps the order's amount to a preset button and clicks it, which runs selectMoney and the
     * watcher; for example, 300 clicks the third button and -1 the full-tank one. Any other
     * amount, such as 250, is written directly and the unit label is shown.
     */
    private void fillMoney(String money) {
        int i = -1;
        switch (money) {
            case "100":
                i = 0;
                break;
            case "200":
                i = 1;
                break;
            case "300":
                i = 2;
                break;
            case "400":
                i = 3;
                break;
            case "500":
                i = 4;
                break;
            case "-1":
                i = 5;
                break;
        }
        switch (i) {
            case 0:
                moneyOneTv.performClick();
                break;
            case 1:
                moneyTwoTv.performClick();
                break;
            case 2:
                moneyThreeTv.performClick();
                break;
            case 3:
                moneyFourTv.performClick();
                break;
            case 4:
                moneyFiveTv.performClick();
                break;
            case 5:
                moneyFullTv.performClick();
                break;
            default:
                selectedMoneyEt.setText(money);
                yuanTv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fetches the order being edited and parses the model with Gson into OilOrderDetailsModel.
     * Only its manageOilDTO part is used, and nothing is filled when that part is absent.
     */
    private void loadOrderDetail() {
        Map<String, Object> requestParams = new HashMap<>();
        requestParams.put("oilId", oilId);
        HttpRequestTask2 http = new HttpRequestTask2(getContext(), null);
        http.setRequestMode(0);
        http.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onResponse(Map<String, Object> resp, Map<String, String> requestParams) {
                try {
                    String result = resp.get("result").toString();
                    if ("success".equals(result)) {
                        String model = resp.get("model").toString();
                        Gson gson = new Gson();
                        OilOrderDetailsModel orderDetailsModel = gson.fromJson(model, OilOrderDetailsModel.class);
                        if (orderDetailsModel != null && orderDetailsModel.getManageOilDTO() != null) {
                            orderBean = orderDetailsModel.getManageOilDTO();
                            //加载车辆油品信息

                            fillFromOrder();
                        }
                    } else {
                        String message = resp.get("message").toString();
                        CommonUtils.showToast(getContext(), message);
                    }
                } catch (Exception ex) {
                    LogUtils.logErrorWithThrowable("ApplyMainFragment", "postFormComplete: ", ex);
                    CommonUtils.showToast(getContext(), getString(R.string.data_exception));
                }
            }
        });
        http.execute(ApiUrls.obtainOilDetailV2Url, requestParams);
    }
}
