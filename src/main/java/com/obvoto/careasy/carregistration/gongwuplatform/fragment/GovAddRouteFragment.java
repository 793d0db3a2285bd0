/*
 * Lets the user fill in one car route (car, driver, start and end time, mission mileage and a set
 * of fees) and hands it back to the hosting activity as JSON. onCreate parses the car, driver and
 * assigned-car lists from JSON arguments. initView binds the views and, in modify mode, refills
 * them from an existing CarRouteBean; initData then requests the fee configuration. Once both
 * times are set, the server is asked for the use duration and the car's mileage, and fee edits
 * trigger a debounced total that also toggles the submit button. submit validates the inputs,
 * builds a CarRouteBean and finishes the activity with RESULT_OK.
 */
package com.obvoto.careasy.carregistration.gongwuplatform.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;

import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.baselib.base.BaseFragment;
import com.obvoto.careasy.baselib.base.ui.button.BigButton;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.FeeBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.diaodu.bean.SupplementSelectDriverEvent;
import com.obvoto.careasy.baselib.gongwu.rentplatform.carregistration.fee.FeeUtils;
import com.obvoto.careasy.baselib.gongwu.rentplatform.carregistration.view.TimePickerDialog;
import com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.bean.DTO.RentCarListBean;
import com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.bean.DiaoduDriverListBean;
import com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.bean.RentHasPaiCarModel;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.ActivityNavigator;
import com.obvoto.careasy.baselib.library.utils.DateUtils;
import com.obvoto.careasy.baselib.library.utils.EditTextLimits;
import com.obvoto.careasy.baselib.library.utils.LogUtils;
import com.obvoto.careasy.baselib.library.utils.ToastHelper;
import com.obvoto.careasy.baselib.view.ContainsEmojiEditText;
import com.obvoto.careasy.baselib.view.NoScrollListView;
import com.obvoto.careasy.R;
import com.obvoto.careasy.carregistration.servicecenter.activity.SelectCarWithoutCarTypeActivity;
import com.obvoto.careasy.carregistration.servicecenter.adapter.FeeAdapter;
import com.obvoto.careasy.carregistration.servicecenter.bean.CarRouteBean;
import com.obvoto.careasy.carregistration.servicecenter.bean.SupplementOrderCarBean;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class GovAddRouteFragment extends BaseFragment implements View.OnClickListener{

    /**
     * Log tag used when submit logs the serialized route.
     */
    public static final String TAG = GovAddRouteFragment.class.getSimpleName();

    /**
     * Stored in onAttach and used for strings, intents, the fee adapter and every request task, so
     * it is only valid while the fragment is attached.
     */
    private Context context;

    TextView carNoText;
    TextView driverText;
    TextView startDateText;
    TextView stopDateText;
    TextView useTimeText;
    ContainsEmojiEditText missionMileageEdt;
    NoScrollListView feeListView;
    TextView totalFeeText;
    ContainsEmojiEditText otherFeeRemarkEdt;
    BigButton submitButton;
    Group otherFeeGroup;
    /**
     * Set from the car selector result or, in modify mode, from the saved route; submit refuses to
     * continue while it is still null.
     */
    private RentCarListBean selectedCar;
    /**
     * Set from the driver selector result or the saved route; null means no driver has been
     * chosen, and submit rejects that.
     */
    private DiaoduDriverListBean selectedDriver;
    private List<DiaoduDriverListBean> driverList = new ArrayList<>();
    /**
     * Filled from the "selected_car_driver" argument and passed to both the car and the driver
     * selector.
     */
    private List<RentHasPaiCarModel> hasPaiCarList = new ArrayList<>();
    private List<RentCarListBean> carList = new ArrayList<>();
    /**
     * Captured once in onCreate; it gives the picker its initial date and time until the user has
     * picked once.
     */
    private Calendar calendar;
    /**
     * While month, day and hour are all zero, the picker opens at the calendar's time; after any
     * pick it reopens at the last picked values.
     */
    private int pickedMonth = 0;
    private int pickedDay = 0;
    private int pickedHour = 0;
    private int pickedYear = 0;
    /**
     * Parsed with Integer.parseInt when the picker reopens, so after the first pick these must
     * hold numeric text.
     */
    private String pickedHourText = "";
    private String pickedMinuteText = "";
    /**
     * Read from the "is_modify" argument; when true, fees come from the saved route and the server
     * fee configuration is ignored.
     */
    private boolean modifyMode = false;
    private CarRouteBean carRouteBean;
    /**
     * Set only when a saved mileage is restored; submit reads the edit text into a local of the
     * same name instead.
     */
    private String missionMileage = "0";
    /**
     * startTime and endTime hold the "yyyy-MM-dd HH:mm:ss" form that is sent to the server, and
     * the show fields hold the display form; an empty string means the time was cleared after a
     * rejected pick.
     */
    private String startTime;
    private String showStartTime;
    private String endTime;
    private String showEndTime;
    private String showUseTime;
    private String mileageResult;
    /**
     * Only the value "YES" makes submit include the other-fee remark.
     */
    private String otherFeeNoteEnabled;
    /**
     * Built either from the server configuration or from the saved route, then indexed into
     * feeMap. The adapter receives both, and totalFeeUpdater and submit read each fee's content
     * through the map.
     */
    private List<FeeBean> feeBeanList;
    // Suppresses total fee recalculation while the views are being filled
    private boolean ignoreTextChange = true;
    private FeeAdapter feeAdapter;
    private Map<String, FeeBean> feeMap = new LinkedHashMap<>();
    /**
     * Raw JSON of the assigned-car list, kept as received from the arguments.
     */
    private String selectedCarDriverJson;
    /**
     * Overwritten in onCreate from the "mile_can_equal_zero" argument. Bundle.getString gives null
     * for a missing key, and in that case the zero-mileage check in submit is skipped.
     */
    private String mileCanEqualZero = "NO";

    private static final Double MAX_AMOUNT = 100000d;
    /**
     * Runs the delayed total recalculation; its callbacks are removed in onDestroyView so a
     * pending update does not touch views that no longer exist.
     */
    private Handler handler = new Handler();

    /**
     * Last total written to totalFeeText, used to skip setting identical text again.
     */
    private BigDecimal totalFee = new BigDecimal(0);

    // Recalculates the total fee shortly after the user stops typing
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // initView sets the flag before filling views and initData clears it, so text set
            // programmatically during setup schedules no recalculation.
            if (ignoreTextChange) {
                return;
            }
            // Debounce: each edit cancels the pending update and posts a new one. For example,
            // keystrokes at 0, 300 and 600 ms produce a single run at about 1550 ms.
            if(totalFeeUpdater != null){
                handler.removeCallbacks(totalFeeUpdater);
            }
            // Submit stays disabled until the update runs, so submit can never read a total that
            // lags behind the fee fields.
            setSubmitEnabled(false);
            handler.postDelayed(totalFeeUpdater, 950);
        }
    };

    /**
     * Sums every non-empty fee content as a BigDecimal, so each content must be a parseable
     * decimal; empty entries count as nothing.
     */
    private Runnable totalFeeUpdater = new Runnable() {
        @Override
        public void run() {
            BigDecimal bigDecimal = new BigDecimal(0);
            for (Map.Entry<String, FeeBean> entry : feeMap.entrySet()) {
                if (!TextUtils.isEmpty(entry.getValue().getContent())) {
                    bigDecimal = bigDecimal.add(new BigDecimal(entry.getValue().getContent()));
                }
            }
            // BigDecimal.equals also compares scale. For example, "12.5" plus "7.50" gives 20.00,
            // which is not equal to a previous 20.0, so the text is rewritten.
            if (!bigDecimal.equals(totalFee)) {
                totalFee = bigDecimal;
                totalFeeText.setText(totalFee.toString());
            }
            // Re-enables submit, which afterTextChanged disabled while the update was pending.
            setSubmitEnabled(true);
        }
    };

    /**
     * The arguments Bundle carries the JSON lists, the modify flag and the saved route that
     * onCreate reads.
     */
    public static GovAddRouteFragment newInstance(Bundle arguments) {
        GovAddRouteFragment fragment = new GovAddRouteFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Gson returns null for a null JSON string, so every list below is added only when its
        // argument is present and not empty; otherwise the list stays empty.
        if(getArguments() != null) {
            modifyMode = getArguments().getBoolean("is_modify", false);
            if(modifyMode) {
                // In modify mode the route being edited arrives as JSON under "CarRouteBean", the
                // same key that submit uses to return it.
                carRouteBean = JsonUtils.fromJson(
                        getArguments().getString("CarRouteBean"), CarRouteBean.class);
            }
            selectedCarDriverJson = getArguments().getString("selected_car_driver");
            TypeToken<List<RentHasPaiCarModel>> typeToken0 = new TypeToken<List<RentHasPaiCarModel>>() {};
            List<RentHasPaiCarModel> hasPaiCarModelList = JsonUtils.getGson().fromJson(
                    selectedCarDriverJson, typeToken0.getType());
            if(hasPaiCarModelList != null && !hasPaiCarModelList.isEmpty()) {
                hasPaiCarList.addAll(hasPaiCarModelList);
            }
            String carListJson = getArguments().getString("car_list");
            TypeToken<List<RentCarListBean>> typeToken1 = new TypeToken<List<RentCarListBean>>() {};
            List<RentCarListBean> rentCarListBeanList = JsonUtils.getGson().fromJson(
                    carListJson, typeToken1.getType());
            if(rentCarListBeanList != null && !rentCarListBeanList.isEmpty()) {
                // The list is cleared before refilling so it holds exactly the passed cars.
                carList.clear();
                carList.addAll(rentCarListBeanList);
            }
            String driverListJson = getArguments().getString("driver_list");
            TypeToken<List<DiaoduDriverListBean>> typeToken2 = new TypeToken<List<DiaoduDriverListBean>>() {};
            List<DiaoduDriverListBean> diaoduDriverListBeanList = JsonUtils.getGson().fromJson(
                    driverListJson, typeToken2.getType());
            if(diaoduDriverListBeanList != null && !diaoduDriverListBeanList.isEmpty()) {
                driverList.clear();
                driverList.addAll(diaoduDriverListBeanList);
            }
            mileCanEqualZero = getArguments().getString("mile_can_equal_zero");
        }
        calendar = Calendar.getInstance();
        pickedYear = 1;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework attaches the returned view itself.
        return inflater.inflate(
                R.layout.carregistration_car_easy_gov_add_route_fragment, container, false);
    }

    @Override
    protected void initView() {
        // Views are looked up through getView(), so this must run after onCreateView has returned
        // a view.
        carNoText = (TextView) getView().findViewById(R.id.car_no_tv);
        driverText = (TextView) getView().findViewById(R.id.driver_tv);
        startDateText = (TextView) getView().findViewById(R.id.start_date_tv);
        stopDateText = (TextView) getView().findViewById(R.id.stop_date_tv);
        useTimeText = (TextView) getView().findViewById(R.id.use_time_tv);
        missionMileageEdt = (ContainsEmojiEditText) getView().findViewById(R.id.mission_mileage_edt);
        feeListView = (NoScrollListView) getView().findViewById(R.id.fee_list_view);
        totalFeeText = (TextView) getView().findViewById(R.id.total_fee_tv);
        otherFeeRemarkEdt = (ContainsEmojiEditText) getView().findViewById(R.id.other_fee_remark_edt);
        submitButton = (BigButton) getView().findViewById(R.id.button);
        otherFeeGroup = (Group) getView().findViewById(R.id.other_fee_gp);

        carNoText.setOnClickListener(this);
        driverText.setOnClickListener(this);
        startDateText.setOnClickListener(this);
        stopDateText.setOnClickListener(this);
        submitButton.setOnClickListener(this);

        // Raised again before fillFromArguments sets texts, so restoring saved values is not
        // treated as a user edit.
        ignoreTextChange = true;
        missionMileageEdt.setFilters(EditTextLimits.decimalInputFilter(missionMileageEdt, 7, 2));
        fillFromArguments();
    }

    @Override
    protected void initData() {
        super.initData();
        loadFeeConfig();
        ignoreTextChange = false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 3 is the one openCarSelector uses. A null intent, as when the selector is
        // left without choosing, keeps the previous car.
        if (requestCode == 3) {
            if (null != data) {
                selectedCar = (RentCarListBean) data.getSerializableExtra("mRentCarListBean");
                // A new car also refreshes the mileage, which loadMileage does only when both
                // times are set.
                onCarSelected();
            }
        }else if(requestCode == 4) {
            if (null != data) {
                selectedDriver = (DiaoduDriverListBean) data.getSerializableExtra("mDiaoduDriverListBean");
                showDriver();
            }
        }
    }

    /**
     * Runs only in modify mode with a parsed bean. Times, duration, mileage and total are restored
     * as saved text rather than recomputed, and the picker fields stay zero, so the picker opens
     * at the current time.
     */
    private void fillFromArguments() {
        if(modifyMode && carRouteBean != null) {
            selectedCar = carRouteBean.getSelectedCar();
            selectedDriver = carRouteBean.getSelectedDriver();
            feeBeanList = carRouteBean.getFeeBeanList();
            showCarNo();
            showDriver();
            startTime = carRouteBean.getOrderCarBean().getStartTime();
            showStartTime = carRouteBean.getShowStartTime();
            startDateText.setText(showStartTime);
            endTime = carRouteBean.getOrderCarBean().getEndTime();
            showEndTime = carRouteBean.getShowEndTime();
            stopDateText.setText(showEndTime);
            showUseTime = carRouteBean.getOrderCarBean().getShowUseTime();
            useTimeText.setText(showUseTime);

            if (!JsonUtils.isBlank(carRouteBean.getOrderCarBean().getMissionMileage())) {
                missionMileageEdt.setText(carRouteBean.getOrderCarBean().getMissionMileage());
                missionMileage = missionMileageEdt.getText().toString();
            }
            if (!JsonUtils.isBlank(carRouteBean.getOrderCarBean().getTotalFee())) {
                totalFeeText.setText(carRouteBean.getOrderCarBean().getTotalFee());
            }

            // The map is rebuilt before the empty check, so an empty fee list leaves the fee view
            // without an adapter but still replaces feeMap.
            feeMap = FeeUtils.indexByName(feeBeanList);
            if(feeBeanList == null || feeBeanList.size() == 0) {
                return;
            }
            feeAdapter = new FeeAdapter(feeBeanList, feeMap, context);
            // The adapter reports fee edits through the shared watcher, which drives the debounced
            // total.
            feeAdapter.setTextWatcher(textWatcher);
            feeListView.setAdapter(feeAdapter);
        }
    }

    private void showDriver() {
        // A null driver leaves the label unchanged.
        if(selectedDriver == null) {
            return;
        }
        driverText.setText(selectedDriver.getDriverName());
    }

    private void showCarNo() {
        if(selectedCar == null) {
            return;
        }
        carNoText.setText(selectedCar.getCarNo());
    }

    /**
     * Unlike showCarNo, this also triggers a mileage lookup for the newly selected car.
     */
    private void onCarSelected() {
        if(selectedCar == null) {
            return;
        }
        carNoText.setText(selectedCar.getCarNo());
        loadMileage();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A null token removes every pending callback and message, including a scheduled total
        // update.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * The null check covers calls made before initView has bound the button.
     */
    private void setSubmitEnabled(boolean enabled) {
        if(submitButton != null) {
            submitButton.setEnabled(enabled);
        }
    }

    /**
     * Shows the date/time picker for the start or the end time.
     * @param isStartTime true to pick the start time, false for the end time
     */
    private void showDateTimePicker (final boolean isStartTime) {
        String title = null;
        if (isStartTime) {
            title = context.getString(R.string.warning_select_start_time);
        } else {
            title = context.getString(R.string.warning_select_end_time);
        }
        TimePickerDialog timePickerDialog = new TimePickerDialog(getActivity(),title);
        if (pickedMonth == 0 && pickedDay == 0 && pickedHour == 0) {
            // Calendar months are zero-based, so one is added to hand the picker a 1-12 month.
            timePickerDialog.setInitialDateTime(calendar.get(Calendar.YEAR),calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH), calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
        } else {
            timePickerDialog.setInitialDateTime(pickedYear,pickedMonth, pickedDay, Integer.parseInt(pickedHourText), Integer.parseInt(pickedMinuteText));
        }
        timePickerDialog.setLayoutMode(1);
        timePickerDialog.show();

        // The listener is registered after show(); the callback only fires on a user selection,
        // which comes later.
        timePickerDialog.setOnDateSelectedListener(new TimePickerDialog.OnDateSelectedListener() {

            @Override
            public void onDateSelected(int year,int monthOfYear, int dayOfMonth, int hourOfDay, String minuteOfHour, String minuteOfMinute) {

                // The picked values are stored before validation, so even a rejected pick becomes
                // the picker's starting point next time.
                pickedYear = year;
                pickedMonth = monthOfYear;
                pickedDay = dayOfMonth;
                pickedHour = hourOfDay;
                pickedHourText = minuteOfHour;
                pickedMinuteText = minuteOfMinute;

                // This string is parsed below with the pattern "yyyy-MM-dd HH:mm:ss", and the
                // accepted value is later reformatted for storage and display.
                String myTimeString = pickedMonth + "-" + pickedDay + "-" + pickedHour + " " + pickedHourText + ":" + pickedMinuteText + ":00";
                try {
                    // A start pick is checked against the end time only when one is set; the
                    // literal text "null" counts as unset.
                    if (isStartTime) {
                        // The start time must be before the end time and at most 30 days apart
                        if (!TextUtils.isEmpty(endTime) && !TextUtils.equals(endTime, "null")) {
                            Date startDate = DateUtils.parseDate(myTimeString, "yyyy-MM-dd HH:mm:ss");
                            Date endDate = DateUtils.parseDate(endTime, "yyyy-MM-dd HH:mm:ss");
                            if (null != startDate && null != endDate) {
                                boolean aFlag = startDate.after(endDate);
                                // Each rejection clears the start time and the shown duration and
                                // explains why in a toast; the end time is kept.
                                if (aFlag) {
                                    startTime = "";
                                    showStartTime = "";
                                    startDateText.setText(showStartTime);
                                    clearUseTime();
                                    ToastHelper.getInstance().showToast(getActivity(), getString(R.string.start_time_msg));
                                    return;
                                } else if (startDate.equals(endDate)) {
                                    startTime = "";
                                    showStartTime = "";
                                    startDateText.setText(showStartTime);
                                    clearUseTime();
                                    ToastHelper.getInstance().showToast(getActivity(), getString(R.string.equal_time_msg));
                                    return;
                                } else {
                                    // A gap of 31 days or more is rejected, while exactly 30
                                    // passes.
                                    long mDay = DateUtils.daysBetween(startDate, endDate);
                                    boolean ret = mDay > 30;
                                    if (ret) {
                                        startTime = "";
                                        showStartTime = "";
                                        startDateText.setText(showStartTime);
                                        clearUseTime();
                                        ToastHelper.getInstance().showToast(getActivity(), getString(R.string.carregistration_day_max_hint));
                                        return;
                                    } else {
                                        applyStartTime(monthOfYear, dayOfMonth, hourOfDay, minuteOfHour, minuteOfMinute, myTimeString);
                                    }
                                }
                            }
                        } else {
                            applyStartTime(monthOfYear, dayOfMonth, hourOfDay, minuteOfHour, minuteOfMinute, myTimeString);
                        }
                    } else {
                        // An end pick mirrors the start rules: it is compared with the start time
                        // only when one is set, and a rejection clears only the end time.
                        if (!TextUtils.isEmpty(startTime) && !TextUtils.equals(startTime, null)) {
                            Date startDate = DateUtils.parseDate(startTime, "yyyy-MM-dd HH:mm:ss");
                            Date endDate = DateUtils.parseDate(myTimeString, "yyyy-MM-dd HH:mm:ss");
                            if (startDate != null && endDate != null) {
                                boolean aFlag = startDate.after(endDate);
                                if (aFlag) {
                                    endTime = "";
                                    showEndTime = "";
                                    stopDateText.setText(showEndTime);
                                    clearUseTime();
                                    ToastHelper.getInstance().showToast(getActivity(), getString(R.string.end_time_msg));
                                    return;
                                }else if (startDate.equals(endDate)){
                                    endTime = "";
                                    showEndTime = "";
                                    stopDateText.setText(showEndTime);
                                    clearUseTime();
                                    ToastHelper.getInstance().showToast(getActivity(), getString(R.string.equal_time_msg));
                                }else {
                                    // The same limit applies here: 31 days or more clears the end
                                    // time.
                                    long mDay = DateUtils.daysBetween(startDate, endDate);
                                    boolean ret = mDay > 30;
                                    if (ret) {
                                        endTime = "";
                                        showEndTime = "";
                                        stopDateText.setText(showEndTime);
                                        clearUseTime();
                                        ToastHelper.getInstance().showToast(getActivity(), getString(R.string.carregistration_day_max_hint));
                                        return;
                                    } else {
                                        applyEndTime(monthOfYear, dayOfMonth, hourOfDay, minuteOfHour, minuteOfMinute, myTimeString);
                                    }
                                }
                            }
                        } else {
                            applyEndTime(monthOfYear, dayOfMonth, hourOfDay, minuteOfHour, minuteOfMinute, myTimeString);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Clears only the duration; a mileage already filled in stays in the edit text.
     */
    private void clearUseTime() {
        showUseTime = "";
        useTimeText.setText(showUseTime);
    }

    /**
     * The string is normalized by parsing and reformatting. Duration and mileage are looked up
     * only when the start time is also set, and loadMileage additionally needs a car.
     */
    private void applyEndTime (int monthOfYear, int dayOfMonth, int hourOfDay, String minuteOfHour, String minuteOfMinute, String myTimeString) {
        endTime = DateUtils.formatDate("yyyy-MM-dd HH:mm:ss", DateUtils.parseDateTime(myTimeString));
        showEndTime = DateUtils.formatShowTime(myTimeString);
        stopDateText.setText(showEndTime);
        if (!TextUtils.isEmpty(startTime)) {
            loadUseTime();
            loadMileage();
        }
    }

    /**
     * Counterpart of applyEndTime: it stores the start time and triggers the lookups only when an
     * end time exists.
     */
    private void applyStartTime  (int monthOfYear, int dayOfMonth, int hourOfDay, String minuteOfHour, String minuteOfMinute, String myTimeString) {
        startTime = DateUtils.formatDate("yyyy-MM-dd HH:mm:ss", DateUtils.parseDateTime(myTimeString));
        showStartTime = DateUtils.formatShowTime(myTimeString);
        startDateText.setText(showStartTime);
        if (!TextUtils.isEmpty(endTime)) {
            loadUseTime();
            loadMileage();
        }
    }

    private void openCarSelector() {
        Intent intent = new Intent(context,SelectCarWithoutCarTypeActivity.class);
        // The lists are passed as Serializable extras, and request code 3 routes the chosen car
        // back through onActivityResult.
        intent.putExtra("mHasPaiCarListData", (Serializable) hasPaiCarList);
        intent.putExtra("mCarNosListPrimary", (Serializable) carList);
        startActivityForResult(intent,3);
    }

    private void openDriverSelector() {
        // The event carries the full driver list and the assigned-car list; onActivityResult reads
        // the chosen driver back under request code 4.
        SupplementSelectDriverEvent supplementSelectDriverEvent = new SupplementSelectDriverEvent();
        supplementSelectDriverEvent.setDriverListPrimary(driverList);
        supplementSelectDriverEvent.setHasPaiCarListData(hasPaiCarList);
        supplementSelectDriverEvent.setDiaodu(false);
        ActivityNavigator.getInstance().openSCRentSelectDriver(this, supplementSelectDriverEvent);
    }

    /**
     * The checks run in order, and the first failing one shows its toast and stops: car, driver,
     * start, end, then mileage.
     */
    private void submit() {
        if(selectedCar == null) {
            showToast(getString(R.string.selectcarno));
            return;
        }
        if(selectedDriver == null) {
            showToast(getString(R.string.selectdriver));
            return;
        }
        if (TextUtils.isEmpty(startTime)) {
            showToast(getString(R.string.use_car_start_date_hint));
            return;
        }
        if (TextUtils.isEmpty(endTime)) {
            showToast(getString(R.string.use_car_stop_date_hint));
            return;
        }
        // The mileage is read from the edit text at submit time, so a value typed after the server
        // lookup wins.
        String missionMileage = missionMileageEdt.getText().toString().trim();
        if (TextUtils.isEmpty(missionMileage)) {
            showToast(getString(R.string.carregistration_mission_mileage_hint));
            return;
        }
        // A zero mileage is rejected unless it is explicitly allowed
        if("NO".equals(mileCanEqualZero)) {
            // compareTo ignores scale, so "0" and "0.00" are both rejected as zero, and text that
            // is not a number is rejected with the same hint.
            try {
                BigDecimal mileage = new BigDecimal(missionMileage);
                boolean miluageMessage;
                miluageMessage = mileage.compareTo(BigDecimal.ZERO) == 0;
                if (miluageMessage) {
                    showToast(getString(R.string.carregistration_mission_mileage_wrong_hint));
                    return;
                }
            } catch (Exception e) {
                showToast(getString(R.string.carregistration_mission_mileage_wrong_hint));
                return;
            }
        }
        // A new local bean shadows the field, so even in modify mode the result is a fresh route;
        // the is_modify extra tells the caller that it replaces the edited one.
        CarRouteBean carRouteBean = new CarRouteBean();
        SupplementOrderCarBean supplementOrderCarBean = new SupplementOrderCarBean();
        supplementOrderCarBean.setCarId(selectedCar.getCarId());
        supplementOrderCarBean.setCarNo(selectedCar.getCarNo());
        supplementOrderCarBean.setCarTypeId(selectedCar.getCarTypeId());
        supplementOrderCarBean.setCarTypeName(selectedCar.getCarTypeName());
        carRouteBean.setSelectedCar(selectedCar);
        supplementOrderCarBean.setDriverId(selectedDriver.getDriverId());
        supplementOrderCarBean.setDriverName(selectedDriver.getDriverName());
        supplementOrderCarBean.setDriverPhone(selectedDriver.getDriverPhone());
        carRouteBean.setSelectedDriver(selectedDriver);
        supplementOrderCarBean.setStartTime(startTime);
        carRouteBean.setShowStartTime(showStartTime);
        supplementOrderCarBean.setEndTime(endTime);
        carRouteBean.setShowEndTime(showEndTime);
        supplementOrderCarBean.setShowUseTime(showUseTime);
        supplementOrderCarBean.setMissionMileage(missionMileage);

        // Empty fee entries are submitted as zero
        for (Map.Entry<String, FeeBean> entry : feeMap.entrySet()) {
            if (TextUtils.isEmpty(entry.getValue().getContent())) {
                entry.getValue().setContent("0");
            }
        }
        // Each fee is looked up in the map by its configuration name, so a fee missing from the
        // configuration is read through FeeUtils by name alone.
        supplementOrderCarBean.setAddOilFee(FeeUtils.getFeeContent(feeMap, "ADDOILFEE"));

        supplementOrderCarBean.setRoadFee(FeeUtils.getFeeContent(feeMap, "ROADFEE"));

        supplementOrderCarBean.setStopFee(FeeUtils.getFeeContent(feeMap, "STOPFEE"));

        supplementOrderCarBean.setOtherFee(FeeUtils.getFeeContent(feeMap, "OTHERFEE"));
        supplementOrderCarBean.setLabourFee(FeeUtils.getFeeContent(feeMap, "LABOUR_FEE"));

        supplementOrderCarBean.setOverTimeWorkFee(FeeUtils.getFeeContent(feeMap, "OVER_TIME_WORK_FEE"));

        supplementOrderCarBean.setWashCarFee(FeeUtils.getFeeContent(feeMap, "WASHCARFEE"));
        supplementOrderCarBean.setDiningFee(FeeUtils.getFeeContent(feeMap, "DININGFEE"));

        supplementOrderCarBean.setAccommodationFee(FeeUtils.getFeeContent(feeMap, "ACCOMMODATIONFEE"));

        supplementOrderCarBean.setTravelFee(FeeUtils.getFeeContent(feeMap, "TRAVELFEE"));
        supplementOrderCarBean.setOneShiftFee(FeeUtils.getFeeContent(feeMap, "ONE_SHIFT_FEE"));
        // The fee list is stored so a later modify session can rebuild the adapter with these
        // values.
        carRouteBean.setFeeBeanList(feeBeanList);

        if (!TextUtils.isEmpty(otherFeeNoteEnabled) && "YES".equals(otherFeeNoteEnabled)) {
            supplementOrderCarBean.setOtherFeeNote(otherFeeRemarkEdt.getText().toString());
        }

        // The displayed total is used as is, with "0" when nothing was summed. Submit is disabled
        // during the debounce, so this text reflects the latest fee edits.
        if (TextUtils.isEmpty(totalFeeText.getText().toString())) {
            supplementOrderCarBean.setTotalFee("0");
        } else {
            supplementOrderCarBean.setTotalFee(totalFeeText.getText().toString());
        }

        carRouteBean.setOrderCarBean(supplementOrderCarBean);
        // The whole route, including the display strings and the selected car and driver beans, is
        // serialized with the shared Gson instance.
        String jsonStyle = JsonUtils.getGson().toJson(carRouteBean);
        LogUtils.logLongInfo(TAG, "***** Save carRouteBean ***** " + jsonStyle );
        Intent intent = new Intent();
        intent.putExtra("CarRouteBean", jsonStyle);
        intent.putExtra("is_modify", modifyMode);
        // The route goes back as JSON under "CarRouteBean".
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }

    /**
     * Loads the fee configuration from the server.
     */
    private void loadFeeConfig() {
        // The fee configuration request sends no parameters.
        Map<String, Object> tempReviewMap = new HashMap<>();


        HttpRequestTask2 submitReviewTask = new HttpRequestTask2(context, null);
        submitReviewTask.setRequestType(0);
        submitReviewTask.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onComplete(Map<String, Object> object, Map<String, String> extras2) {
                try {
                    // On "success" the "model" JSON is parsed and its "reviewFeeConfList" text is
                    // passed on; otherwise the server's message is shown.
                    boolean submitSuccess = "success".equals(object.get("result").toString());
                    if (submitSuccess) {
                        Map<String, Object> submitResult = JsonUtils.jsonToMap(object.get("model").toString());
                        String feeConf = submitResult.get("reviewFeeConfList").toString();
                        applyFeeConfig(feeConf);
                    } else {
                        String message = object.get("message").toString();
                        showToast(message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if(!isAdded()) {
                        return;
                    }
                    showToast(getString(R.string.data_exception));
                }
            }
        });
        submitReviewTask.execute(ApiUrls.toSetReviewFeeConfLegacyUrl, tempReviewMap);
    }

    /**
     * Skipped in modify mode so that the saved fee values are not replaced by a fresh
     * configuration; otherwise the list is filtered, indexed and bound.
     */
    private void applyFeeConfig(String feeConf) {
        if(!modifyMode) {
            feeBeanList = JsonUtils.fromJson(feeConf, new TypeToken<List<FeeBean>>() {});
            feeBeanList = FeeUtils.filterShown(feeBeanList);
            feeMap = FeeUtils.indexByName(feeBeanList);
            if(feeBeanList == null || feeBeanList.size() == 0) {
                return;
            }
            feeAdapter = new FeeAdapter(feeBeanList, feeMap, context,true);
            feeAdapter.setTextWatcher(textWatcher);
            feeListView.setAdapter(feeAdapter);
        }
    }

    /**
     * Sends the stored start and end times; the response's "day" and "hour" values are formatted
     * into the duration label.
     */
    private void loadUseTime() {
        //params
        Map<String, Object> params = new HashMap<>();
        params.put("startTime", startTime);
        params.put("endTime", endTime);
        HttpRequestTask2 task = new HttpRequestTask2(context, null);
        task.setRequestType(2);
        task.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onComplete(Map<String, Object> object, Map<String, String> map) {
                try {
                    boolean success = "success".equals(object.get("result").toString());
                    if (success) {
                        Map<String, Object> modelMap = JsonUtils.jsonToMap(object.get("model").toString());
                        if (modelMap == null) {
                            throw new IllegalStateException("modelMap is null");
                        }
                        String day = modelMap.get("day").toString();
                        String hour = modelMap.get("hour").toString();
                        // The check comes before getString, which needs an attached fragment once
                        // the response arrives late.
                        if(!isAdded()) {
                            return;
                        }
                        showUseTime = getString(R.string.carregistration_supplement_use_time, day, hour);
                        useTimeText.setText(showUseTime);
                    } else {
                        String message = object.get("message").toString();
                        showToast(message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if(!isAdded()) {
                        return;
                    }
                    showToast(getString(R.string.data_exception));
                }
            }
        });
        task.execute(ApiUrls.useCarDurationLegacyUrl, params);
    }

    // Loads the mission mileage of the selected car for the chosen period
    private void loadMileage () {
        // It needs a car and both times; callers invoke it after each of these changes, and it
        // returns quietly until all three are present.
        if (selectedCar == null || TextUtils.isEmpty(startTime) || TextUtils.isEmpty(endTime)) {
            return;
        }
        //params
        Map<String, Object> params = new HashMap<>();
        params.put("carNo", selectedCar.getCarNo());
        params.put("startTime", startTime);
        params.put("endTime", endTime);

        HttpRequestTask2 requestTask = new HttpRequestTask2(context, null);
        requestTask.setRequestType(2);
        requestTask.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onComplete(Map<String, Object> object, Map<String, String> map) {
                try {
                    boolean success = "success".equals(object.get("result").toString());
                    if (success) {
                        Map<String, Object> modelMap = JsonUtils.jsonToMap(object.get("model").toString());
                        if (modelMap == null) {
                            throw new IllegalStateException("modelMap is null");
                        }
                        // The server's mileage overwrites whatever the user had typed in the
                        // mileage field.
                        mileageResult = modelMap.get("mile").toString();
                        missionMileageEdt.setText(mileageResult);
                    } else {
                        String message = object.get("message").toString();
                        showToast(message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if(!isAdded()) {
                        return;
                    }
                    showToast(getString(R.string.data_exception));
                }
            }
        });
        requestTask.execute(ApiUrls.carTrackMileUrl, params);
    }

    @Override
    public void onClick(View v) {
        // Routes clicks by view id: the car and driver labels open selectors, the date labels open
        // the picker for start or end, and the button submits.
        int id = v.getId();
        if(id == R.id.car_no_tv) {
            openCarSelector();
        }else if(id == R.id.driver_tv) {
            openDriverSelector();

        }else if(id == R.id.start_date_tv) {
            showDateTimePicker(true);
        }else if(id == R.id.stop_date_tv) {
            showDateTimePicker(false);
        }else if(id == R.id.button) {
            submit();
        }
    }
}
