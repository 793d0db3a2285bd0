/*
 * A form for declaring a holiday vehicle trip, posted to a server when the user submits. Holidays
 * are fetched from the server on creation, and picking one sets the bounds for the start and end
 * time pickers. The route screen reports back through an EventBus event, which fills in the
 * places, route policy and distance; the round-trip switch doubles that distance on screen and in
 * the request. Passenger and car pickers are wired to helper utilities that write back into the
 * shared lists. On submit the fields are checked in a fixed order and turned into a parameter map;
 * a successful reply clears the form.
 */
package com.obvoto.careasy.holidaytravel.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.baselib.base.BaseFragment;
import com.obvoto.careasy.baselib.base.ui.button.BigButton;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.ApplyCarBaseBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.UseCarPersonBean;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.ActivityNavigator;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.DateUtils;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.baselib.library.utils.ToastHelper;
import com.obvoto.careasy.baselib.library.utils.applycar.SelectCarsUtil;
import com.obvoto.careasy.baselib.library.utils.applycar.UseCarPersonUtil;
import com.obvoto.careasy.baselib.siwuperson.onlinecarplatform.onlineDTO.OnlineApplyOrderAddressBean;
import com.obvoto.careasy.baselib.view.AlwaysMarqueeTextView;
import com.obvoto.careasy.baselib.view.ContainsEmojiEditText;
import com.obvoto.careasy.baselib.view.NoScrollGridView;
import com.obvoto.careasy.baselib.view.StringSelectView;
import com.obvoto.careasy.baselib.view.SwitchButton;
import com.obvoto.careasy.holidaytravel.R;
import com.obvoto.careasy.holidaytravel.activity.HolidayChooseRouteActivity;
import com.obvoto.careasy.holidaytravel.bean.HolidayChooseRouteFinishEvent;
import com.obvoto.careasy.holidaytravel.bean.HolidayTravelBean;
import com.obvoto.careasy.holidaytravel.ui.DateTimePickerDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 节假日出行申报
 */

public class HolidayTravelAddReportFragment extends BaseFragment implements SwitchButton.OnSwitchListener {
    /**
     * Bound by ButterKnife in onCreateView, so these views are valid only between that call and
     * unbind in onDestroyView.
     */
    @BindView(R.id.rl_choose_holiday)
    RelativeLayout rlChooseHoliday;
    @BindView(R.id.tv_holiday)
    AlwaysMarqueeTextView tvHoliday;
    @BindView(R.id.tv_use_car_time)
    AlwaysMarqueeTextView tvUseCarTime;
    @BindView(R.id.rl_choose_time)
    RelativeLayout rlChooseTime;
    @BindView(R.id.tv_use_car_end_time)
    AlwaysMarqueeTextView tvUseCarEndTime;
    @BindView(R.id.rl_choose_end_time)
    RelativeLayout rlChooseEndTime;

    @BindView(R.id.tv_use_car_person)
    AlwaysMarqueeTextView tvUseCarPerson;
    @BindView(R.id.user_car_person_all)
    RelativeLayout user_car_person_all;

    @BindView(R.id.tv_use_car_reason)
    ContainsEmojiEditText tvUseCarReason;
    @BindView(R.id.tv_range)
    AlwaysMarqueeTextView tvRange;
    @BindView(R.id.rl_choose_range)
    RelativeLayout rlChooseRange;
    @BindView(R.id.selectcartype)
    RelativeLayout selectcartype;
    @BindView(R.id.carTypegridView)
    NoScrollGridView carTypegridView;
    @BindView(R.id.tv_car)
    AlwaysMarqueeTextView tvCar;
    @BindView(R.id.tv_up_place)
    AlwaysMarqueeTextView tvUpPlace;
    @BindView(R.id.tv_down_place)
    AlwaysMarqueeTextView tvDownPlace;
    @BindView(R.id.tv_total_mile)
    AlwaysMarqueeTextView tvTotalMile;
    @BindView(R.id.sw_transfer)
    SwitchButton swTransfer;
    @BindView(R.id.ll_report_route)
    LinearLayout llReportRoute;
    @BindView(R.id.ll_choosed_route)
    LinearLayout llChoosedRoute;
    @BindView(R.id.ll_total_mile)
    LinearLayout llTotalMile;

    @BindView(R.id.rl_choose_route)
    RelativeLayout rlChooseRoute;
    @BindView(R.id.rl_choosed_route_up)
    RelativeLayout rlChoosedRouteUp;
    @BindView(R.id.rl_choosed_route_down)
    RelativeLayout rlChoosedRouteDown;
    @BindView(R.id.bt_apply)
    BigButton btApply;


    private View rootView;
    private Unbinder unbinder;
    /**
     * The "Time" strings hold the "yyyy-MM-dd HH:mm" values sent to the server, and the "Display"
     * strings hold the text shown on screen. holidayStartTime and holidayEndTime come from the
     * chosen holiday bean and bound both time pickers.
     */
    private String useCarStartTime, useCarStartDisplay, useCarEndTime, useCarEndDisplay, holidayStartTime, holidayEndTime;
    /**
     * Replaced by the list the passenger picker returns, and read by submit to build the
     * comma-joined userIds.
     */
    private List<UseCarPersonBean> useCarPersons = new ArrayList<>();
    private List<ApplyCarBaseBean> applyCarBeans = new ArrayList<>();// 用车
    private boolean isRoundTrip = false;
    /**
     * Kept parallel to holidayNames: position i in the dialog's name list is bean i here, which is
     * how the chosen position finds its holiday bounds.
     */
    private List<HolidayTravelBean> holidayTravelBeans = new ArrayList<>();
    private List<String> rangeOptions = new ArrayList<>();
    private ArrayList<String> holidayNames = new ArrayList<>();
    private ArrayList<String> rangeNames = new ArrayList<>();

    /**
     * Last chosen dialog positions, used to preselect the row when a dialog reopens; holidayIndex
     * also decides whether a new pick clears the chosen times.
     */
    private int holidayIndex = 0, rangeIndex = 0;

    /**
     * Replaced by the route event. resetForm sets both to null, so every later use checks them for
     * null.
     */
    private OnlineApplyOrderAddressBean upAddress = new OnlineApplyOrderAddressBean();
    private OnlineApplyOrderAddressBean downAddress = new OnlineApplyOrderAddressBean();

    /**
     * One of "TIME", "DISTANCE" or "FEE" as mapped in submit; it is sent to the route screen and
     * updated from its event.
     */
    private String policy = "TIME";//选择路线策略
    /**
     * Route distance as a string from the route event; empty until a route is chosen, which is how
     * the switch handlers know whether to redraw the total.
     */
    private String mile = "";

    private String[] holidayRangeOptions;

    /**
     * Captured once when the fragment is created, so the default picker selection is that moment
     * and not the moment the dialog opens.
     */
    private Calendar calendar = Calendar.getInstance();
    /**
     * Shared by both time pickers: whichever picker was used last sets these, so the other opens
     * preset to that value. All zero means nothing has been picked yet.
     */
    private int selectedYear = 0;//下拉框 年
    private int selectedMonth = 0;//下拉框 月
    private int selectedDay = 0;//下拉框 日
    private int selectedMinute = 0;//下拉框 分
    private int selectedHour = 0;//下拉框 时
    private int selectedType = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The order here matters: views must be bound before setupListeners touches swTransfer,
        // and before the helper utilities look up their views in rootView.
        rootView = inflater.inflate(R.layout.holidaytravel_holiday_travel_add_report_fragment, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        // Registered here and unregistered in onDestroyView, so route events reach this fragment
        // only while its views exist.
        EventBus.getDefault().register(this);
        setupListeners();
        // The passenger picker gets the current list and, on each selection, swaps in the new list
        // and shows the ids string as the passenger text that submit later checks and sends as
        // userCarName.
        UseCarPersonUtil.newInstance().bindFragmentWithMulti(this, rootView, true)
                .setUserList(useCarPersons)
                .setCallback(new UseCarPersonUtil.UseCarPersonCallback() {

                    @Override
                    public void onPersonSelected(List<UseCarPersonBean> beans, String ids) {
                        useCarPersons = beans;

                        tvUseCarPerson.setText(ids);
                    }
                });

        // The car picker replaces applyCarBeans with its selection and redraws the grid from it;
        // submit refuses to post while this list is empty.
        SelectCarsUtil.newInstance().setFragmentAndView(this, rootView).setCars(applyCarBeans).setListener(
                new SelectCarsUtil.OnCarsSelectedListener() {
                    @Override
                    public void onSelected(List<ApplyCarBaseBean> list) {
                        applyCarBeans = list;
                        ActivityNavigator.getInstance().showApplyCarGrid(getActivity(), applyCarBeans, carTypegridView);
                    }
                }
        ).show();
        // Holidays load asynchronously, so the holiday dialog reports no data until the reply has
        // filled holidayTravelBeans.
        loadHolidays();
        initRangeOptions();
        return rootView;
    }

    /**
     * Delivered on the main thread because it updates views directly. It carries the route
     * screen's result, and it switches the layout from the "choose route" row to the chosen-route
     * rows and the total distance.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(HolidayChooseRouteFinishEvent event) {
        if (event != null) {
            mile = event.getMile();
            policy = event.getPolicy();
            upAddress = event.getUpAddressBean();
            downAddress = event.getDownAddressBean();
            if (upAddress != null) {
                tvUpPlace.setText(StringDisplayUtil.nullToEmpty(upAddress.getAddress()));

            }
            if (downAddress != null) {
                tvDownPlace.setText(StringDisplayUtil.nullToEmpty(downAddress.getAddress()));
            }

            llReportRoute.setVisibility(View.GONE);
            llChoosedRoute.setVisibility(View.VISIBLE);
            llTotalMile.setVisibility(View.VISIBLE);

            // The total follows the switch state when the event arrives. For example, a mile of
            // "12.5" shows as "25.0" plus the km suffix for a round trip, and as "12.5" plus the
            // suffix otherwise.
            if (isRoundTrip) {

                tvTotalMile.setText(Double.valueOf(mile) * (2) + getString(R.string.km));

            } else {
                tvTotalMile.setText(mile + getString(R.string.km));
            }
        }
    }

    /**
     * 初始化偏离范围数据
     */
    private void initRangeOptions() {
        // Copies the string array from resources into both rangeOptions and rangeNames, so the two
        // lists hold the same entries in the same order.
        holidayRangeOptions = getResources().getStringArray(R.array.holiday_range);
        rangeOptions.clear();
        rangeNames.clear();
        for (String s : holidayRangeOptions) {
            rangeOptions.add(s);
        }
        if (rangeOptions == null || rangeOptions.size() == 0) {
            return;
        }
        for (int i = 0; i < rangeOptions.size(); i++) {
            rangeNames.add(rangeOptions.get(i));

        }
    }

    private void loadHolidays() {
        // The response handler expects a map whose "result" is "success" and whose "model" is a
        // JSON string holding a "newHolidayTimeVOList" JSON array; any cast or parse failure lands
        // in the catch and shows the data exception message.
        HttpRequestTask2 task = new HttpRequestTask2(getActivity(), null);
        task.setMethod(0);
        task.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onResponse(Map<String, Object> data, Map<String, String> error) {
                try {
                    String result = (String) data.get("result");
                    if ("success".equals(result)) {
                        String model = (String) data.get("model");
                        String holidays = (String) JsonUtils.jsonToMap(model).get("newHolidayTimeVOList");
                        List<HolidayTravelBean> list = JsonUtils.parseList(holidays, new TypeToken<List<HolidayTravelBean>>() {
                        });
                        // Both lists are cleared before the new holidays are appended. Names are added in the
                        // same order so that a dialog position maps to the same bean.
                        holidayTravelBeans.clear();
                        holidayNames.clear();
                        holidayTravelBeans.addAll(list);
                        if (holidayTravelBeans == null || holidayTravelBeans.size() == 0) {
                            return;
                        }
                        for (int i = 0; i < holidayTravelBeans.size(); i++) {
                            holidayNames.add(holidayTravelBeans.get(i).getHolidayName());
                        }
                    } else {
                        // On a non-success result the server's "message" is shown, and the lists
                        // keep their previous contents.
                        String message = data.get("message").toString();
                        CommonUtils.showMessage(getActivity(), message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    CommonUtils.showMessageRes(getActivity(), R.string.data_exception);
                }
            }
        });
        task.execute(ApiUrls.addHolidaysCarReportUrl);
    }

    private void setupListeners() {
        // The fragment is its own switch listener; see onSwitchOn and onSwitchOff.
        swTransfer.setOnSwitchListener(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbind comes before unregistering; both undo the setup done in onCreateView.
        unbinder.unbind();
        EventBus.getDefault().unregister(this);
    }

    @OnClick({R.id.rl_choose_holiday, R.id.rl_choose_time, R.id.rl_choose_end_time, R.id.rl_choose_route, R.id.rl_choosed_route_up, R.id.rl_choosed_route_down, R.id.rl_choose_range, R.id.bt_apply})
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.rl_choose_holiday) {//选择节假日
            showHolidayDialog();
        } else if (id == R.id.rl_choose_time) {//选择出行时间
            // Both time pickers need a holiday first, because the holiday's start and end become
            // the pickers' outer limits.
            if (JsonUtils.isEmpty(holidayStartTime) || JsonUtils.isEmpty(holidayEndTime)) {
                showToast(getActivity().getString(R.string.please_choose_holiday));
                return;
            }
            Date startDate = DateUtils.parseDate(holidayStartTime);
            Date endDate = DateUtils.parseDate(holidayEndTime);
            // A holiday whose start is after its end opens no picker, and no message is shown.
            if (startDate.after(endDate)) {//开始时间大于结束时间
                return;
            }
            showStartTimePicker(startDate, endDate);
        } else if (id == R.id.rl_choose_end_time) {//选择结束时间
            if (JsonUtils.isEmpty(holidayStartTime) || JsonUtils.isEmpty(holidayEndTime)) {
                showToast(getActivity().getString(R.string.please_choose_holiday));
                return;
            }
            Date startDate = DateUtils.parseDate(holidayStartTime);
            Date endDate = DateUtils.parseDate(holidayEndTime);
            if (startDate.after(endDate)) {//开始时间大于结束时间
                return;
            }
            showEndTimePicker(startDate, endDate);
        } else if (id == R.id.rl_choose_route) {//选择路线
            // All three route rows open the same route screen with the current policy and
            // addresses; the result comes back through onReceiveEvent, not through an activity
            // result.
            HolidayChooseRouteActivity.start(getActivity(), policy, upAddress, downAddress);
        } else if (id == R.id.rl_choosed_route_up) {
            HolidayChooseRouteActivity.start(getActivity(), policy, upAddress, downAddress);
        } else if (id == R.id.rl_choosed_route_down) {
            HolidayChooseRouteActivity.start(getActivity(), policy, upAddress, downAddress);
        } else if (id == R.id.rl_choose_range) {//选择偏离范围
            showRangeDialog();
        } else if (id == R.id.bt_apply) {//提交
            submit();
        }

    }

    /**
     * Checks run in this order and stop at the first failure with its own toast: holiday, start
     * time, end time, passengers, pick-up place, drop-off place, deviation range, cars. Only after
     * all pass is the request built.
     */
    private void submit() {
        String holiday = tvHoliday.getText().toString().trim();
        String userCarName = tvUseCarPerson.getText().toString().trim();
        String deviation = tvRange.getText().toString().trim();
        String upPlace = tvUpPlace.getText().toString().trim();
        String downPlace = tvDownPlace.getText().toString().trim();
        if (JsonUtils.isEmpty(holiday)) {
            showToast(getString(R.string.please_choose_holiday));
            return;
        }

        if (JsonUtils.isEmpty(useCarStartTime)) {
            showToast(getString(R.string.use_car_time_start_can_not_be_null));
            return;
        }
        if (JsonUtils.isEmpty(useCarEndTime)) {
            showToast(getString(R.string.use_car_time_end_can_not_be_null));
            return;
        }

        if (JsonUtils.isEmpty(userCarName)) {
            showToast(getString(R.string.selectusecarperson));
            return;
        }

        if (JsonUtils.isEmpty(upPlace)) {
            showToast(getString(R.string.free_travel_choose_up_place));
            return;
        }
        if (JsonUtils.isEmpty(downPlace)) {
            showToast(getString(R.string.free_travel_choose_down_place));
            return;
        }
        if (JsonUtils.isEmpty(deviation)) {
            showToast(getString(R.string.please_choose_deviation_range));
            return;
        }
        if (applyCarBeans == null || applyCarBeans.size() == 0) {
            showToast(getString(R.string.carnull));
            return;
        }

        Map<String, String> param = new HashMap<>();
        param.put("startTime", useCarStartTime);
        param.put("endTime", useCarEndTime);
        param.put("startLoc", upPlace);
        param.put("endLoc", downPlace);
        // A policy outside the three cases adds no "route" key to the request.
        switch (policy) {
            case "TIME":
                param.put("route", "0");
                break;
            case "DISTANCE":
                param.put("route", "1");
                break;
            case "FEE":
                param.put("route", "2");
                break;

        }
        // For a round trip the threshold is the distance doubled. For example, mile "8" becomes
        // "16.0", because the double keeps its decimal when turned into a string, and isReturn is
        // "YES".
        if (isRoundTrip) {
            param.put("threshold", ((Double.valueOf(mile) * 2)) + "");
            param.put("isReturn", "YES");
        } else {
            param.put("threshold", mile);
            param.put("isReturn", "NO");
        }

        // Sends the range entry minus its final character; for example, a three-character entry
        // sends its first two characters.
        param.put("error", !JsonUtils.isEmpty(deviation) ? deviation.substring(0, deviation.length() - 1) : deviation);
        StringBuilder carBuilder = new StringBuilder();
        // Car numbers are joined with commas and no trailing comma. Two cars "A" and "B" give
        // "A,B", and one car gives just its number.
        for (int i = 0; i < applyCarBeans.size(); i++) {
            carBuilder.append(applyCarBeans.get(i).getCarNo());
            if (i != applyCarBeans.size() - 1) {
                carBuilder.append(",");
            }
        }
        param.put("carNos", carBuilder.toString());
        StringBuilder userIdBuilder = new StringBuilder();
        for (int i = 0; i < useCarPersons.size(); i++) {
            userIdBuilder.append(useCarPersons.get(i).getUserId());
            if (i != useCarPersons.size() - 1) {
                userIdBuilder.append(",");
            }
        }
        param.put("userIds", userIdBuilder.toString());

        param.put("reason", tvUseCarReason.getText().toString().trim());
        param.put("festivals", holiday);
        param.put("userCarName", userCarName);
        // Coordinates are optional keys: each one is added only when its address exists and the
        // value is non-empty, so a missing coordinate is left out instead of being sent empty.
        if (upAddress != null && !JsonUtils.isEmpty(upAddress.getLng())) {
            param.put("startLongitude", upAddress.getLng());
        }

        if (upAddress != null && !JsonUtils.isEmpty(upAddress.getLat())) {
            param.put("startLatitude", upAddress.getLat());
        }
        if (downAddress != null && !JsonUtils.isEmpty(downAddress.getLng())) {
            param.put("endLongitude", downAddress.getLng());
        }
        if (downAddress != null && !JsonUtils.isEmpty(downAddress.getLat())) {
            param.put("endLatitude", downAddress.getLat());
        }

        HttpRequestTask2 task = new HttpRequestTask2(getActivity(), null);
        task.setMethod(0);
        task.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onResponse(Map<String, Object> data, Map<String, String> error) {
                try {
                    // The server message is shown whether or not the post succeeded; a missing
                    // "result" or "message" throws and falls into the catch.
                    String result = data.get("result").toString();
                    String message = data.get("message").toString();
                    CommonUtils.showMessage(getActivity(), message);
                    if ("success".equals(result)) {
                        resetForm();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    CommonUtils.showMessage(getActivity(), getString(R.string.data_exception));
                }
            }
        });
        task.execute(ApiUrls.doAddHolidaysCarReportUrl, param);

    }

    /**
     * Returns the visible form to its starting state and clears the passenger and car lists in
     * place. It keeps holidayIndex, rangeIndex, the holiday bounds and the picker selection, so
     * the dialogs reopen at their last positions.
     */
    private void resetForm() {
        tvHoliday.setText("");
        useCarStartDisplay = "";
        useCarStartTime = "";
        useCarEndDisplay = "";
        useCarEndTime = "";
        tvUseCarTime.setText("");
        tvUseCarEndTime.setText("");
        useCarPersons.clear();
        tvUseCarPerson.setText("");
        tvUseCarReason.setText("");
        tvRange.setText("");
        applyCarBeans.clear();
        // The car grid is redrawn from the now-empty list so that no stale cars stay on screen.
        ActivityNavigator.getInstance().showApplyCarGrid(getActivity(), applyCarBeans, carTypegridView);
        tvCar.setText("");
        tvUpPlace.setText("");
        tvDownPlace.setText("");
        tvTotalMile.setText("");
        llReportRoute.setVisibility(View.VISIBLE);
        llChoosedRoute.setVisibility(View.GONE);
        llTotalMile.setVisibility(View.GONE);
        policy = "TIME";
        mile = "";
        upAddress = null;
        downAddress = null;
    }

    /**
     * Needs the holidays from loadHolidays; until they arrive, or if the server sent none, only a
     * no-data toast is shown.
     */
    private void showHolidayDialog() {
        if (holidayTravelBeans == null || holidayTravelBeans.size() == 0) {
            showToast(getActivity().getString(R.string.no_data));
            return;
        }
        StringSelectView.create(getActivity()).setSelectedIndex(holidayIndex)
                .setTitle(getActivity().getString(R.string.holiday)).addItems(holidayNames)
                .setSelectListener(new StringSelectView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(int position, String item) {
                        //未更换节假日时不需要清空数据
                        if (position != holidayIndex) {
                            // A different holiday has different bounds, so the chosen times and
                            // the shared picker selection are dropped; with all zeros the next
                            // picker opens at the default time again.
                            tvUseCarTime.setText("");
                            tvUseCarEndTime.setText("");
                            useCarStartTime = "";
                            useCarStartDisplay = "";
                            useCarEndDisplay = "";
                            useCarEndTime = "";
                            selectedYear = 0;
                            selectedMonth = 0;
                            selectedDay = 0;
                            selectedMinute = 0;
                            selectedHour = 0;
                            selectedType = 0;
                        }
                        // The bounds come from the bean at the same position as the chosen name,
                        // relying on the two lists being filled in the same order.
                        holidayStartTime = holidayTravelBeans.get(position).getHolidayStartTime();
                        holidayEndTime = holidayTravelBeans.get(position).getHolidayEndTime();
                        tvHoliday.setText(item);
                        holidayIndex = position;
                    }
                }).setBottomStyle(1).show();
    }

    private void showRangeDialog() {
        if (rangeOptions == null || rangeOptions.size() == 0) {
            showToast(getActivity().getString(R.string.no_data));
            return;
        }
        // The deviation dialog only sets the shown text; submit reads that text back as the range
        // value.
        StringSelectView.create(getActivity()).setSelectedIndex(rangeIndex)
                .setTitle(getActivity().getString(R.string.deviation_range)).addItems(rangeNames)
                .setSelectListener(new StringSelectView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(int position, String item) {
                        tvRange.setText(item);
                        rangeIndex = position;
                    }
                }).setBottomStyle(1).show();
    }

    //选择出行开始时间
    private void showStartTimePicker(Date startDate, Date endDate) {
        try {
            // The current end time is read once when the picker opens and is compared against
            // whatever start the user then picks.
            final Date timeEnd = DateUtils.parseDate(useCarEndTime);//获得结束时间
            DateTimePickerDialog datePickerView = new DateTimePickerDialog(getActivity(), true, startDate, endDate);
            datePickerView.offsetMinutes = 1000;//偏移
            // With no earlier pick, the preset is the fragment's creation time; Calendar months
            // start at zero, hence the +1 to match the picker's month numbers.
            if (selectedYear == 0 && selectedMonth == 0 && selectedDay == 0) {
                datePickerView.setSelection(0, calendar.get(Calendar.YEAR), (calendar.get(Calendar.MONTH) + 1), calendar.get(Calendar.DAY_OF_MONTH), calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
            } else {
                datePickerView.setSelection(selectedType, selectedYear, selectedMonth, selectedDay, selectedHour, selectedMinute);
            }
            datePickerView.setDialogPosition(1);
            datePickerView.show();
            datePickerView.setOnTimeSelectedListener(new DateTimePickerDialog.OnTimeSelectedListener() {
                @Override
                public void onTimeSelected(int type, int year, int month, int day, String hour, String minute) {
                    selectedType = type;
                    selectedYear = year;//下拉框 年
                    selectedMonth = month;//下拉框 月
                    selectedDay = day;//下拉框 日
                    selectedHour = Integer.parseInt(hour);//下拉框 时
                    selectedMinute = Integer.parseInt(minute);//下拉框 分
                    //获得下拉框的日期数据
                    String time = selectedYear + "-" + selectedMonth + "-" + selectedDay + " " + selectedHour + ":" + selectedMinute;
                    Date date = DateUtils.parseDate(time);
                    // With no end time yet, any start inside the holiday is accepted as it is; the
                    // end picker does the ordering check later.
                    if (TextUtils.isEmpty(useCarEndTime) || TextUtils.equals(useCarEndTime, null)) {
                        useCarStartTime = DateUtils.formatDate("yyyy-MM-dd HH:mm", DateUtils.toDate(time));
                        useCarStartDisplay = DateUtils.toDisplayTime(time);
                        tvUseCarTime.setText(useCarStartDisplay);
                        return;
                    } else {
                        // The start must be strictly before the end. With an end of 10:00, a start
                        // of 10:30 or 10:00 is cleared with a toast, and 09:30 is kept.
                        if (date.after(timeEnd)) {//当选择的开始时间大于结束时间时
                            useCarStartTime = "";
                            useCarStartDisplay = "";
                            tvUseCarTime.setText(useCarStartDisplay);
                            ToastHelper.getInstance().showToast(getActivity(), getString(R.string.start_time_msg));//提示
                        } else if (date.equals(timeEnd)) {//当选择的开始时间等于结束时间时
                            useCarStartTime = "";
                            useCarStartDisplay = "";
                            tvUseCarTime.setText(useCarStartDisplay);
                            ToastHelper.getInstance().showToast(getActivity(), getString(R.string.equal_time_msg));//提示
                        } else {
                            useCarStartTime = DateUtils.formatDate("yyyy-MM-dd HH:mm", DateUtils.toDate(time));
                            useCarStartDisplay = DateUtils.toDisplayTime(time);
                            tvUseCarTime.setText(useCarStartDisplay);
                        }
                    }

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //选择出行结束时间
    private void showEndTimePicker(Date startDate, Date endDate) {
        try {
            // Mirrors the start picker: the start time read here is the reference that every
            // picked end is checked against.
            final Date selectedStartTime = DateUtils.parseDate(useCarStartTime);//获得开始时间
            DateTimePickerDialog datePickerView = new DateTimePickerDialog(getActivity(), true, startDate, endDate);
            datePickerView.offsetMinutes = 1000;//偏移
            if (selectedYear == 0 && selectedMonth == 0 && selectedDay == 0) {
                datePickerView.setSelection(0, calendar.get(Calendar.YEAR), (calendar.get(Calendar.MONTH) + 1), calendar.get(Calendar.DAY_OF_MONTH), calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
            } else {
                datePickerView.setSelection(selectedType, selectedYear, selectedMonth, selectedDay, selectedHour, selectedMinute);
            }
            datePickerView.setDialogPosition(1);
            datePickerView.show();
            datePickerView.setOnTimeSelectedListener(new DateTimePickerDialog.OnTimeSelectedListener() {
                @Override
                public void onTimeSelected(int type, int year, int month, int day, String hour, String minute) {
                    selectedType = type;
                    selectedYear = year;//下拉框 年
                    selectedMonth = month;//下拉框 月
                    selectedDay = day;//下拉框 日
                    selectedHour = Integer.parseInt(hour);//下拉框 时
                    selectedMinute = Integer.parseInt(minute);//下拉框 分
                    //获得下拉框的日期数据
                    String time = selectedYear + "-" + selectedMonth + "-" + selectedDay + " " + selectedHour + ":" + selectedMinute;
                    Date date = DateUtils.parseDate(time);
                    // With no start time yet, any end inside the holiday is accepted; the start
                    // picker then enforces the order.
                    if (TextUtils.isEmpty(useCarStartTime) || TextUtils.equals(useCarStartTime, null)) {
                        useCarEndTime = DateUtils.formatDate("yyyy-MM-dd HH:mm", DateUtils.toDate(time));
                        useCarEndDisplay = DateUtils.toDisplayTime(time);
                        tvUseCarEndTime.setText(useCarEndDisplay);
                        return;
                    } else {
                        // The end must be strictly after the start. With a start of 09:00, an end
                        // of 08:30 or 09:00 is cleared with a toast, and 09:30 is kept.
                        if (selectedStartTime.after(date)) {//当选择的结束时间小于开始时间时
                            useCarEndTime = "";
                            useCarEndDisplay = "";
                            tvUseCarEndTime.setText(useCarEndDisplay);
                            ToastHelper.getInstance().showToast(getActivity(), getString(R.string.end_time_msg));//提示
                        } else if (selectedStartTime.equals(date)) {//当选择的结束时间等于开始时间时
                            useCarEndTime = "";
                            useCarEndDisplay = "";
                            tvUseCarEndTime.setText(useCarEndDisplay);
                            ToastHelper.getInstance().showToast(getActivity(), getString(R.string.equal_time_msg));//提示
                        } else {
                            useCarEndTime = DateUtils.formatDate("yyyy-MM-dd HH:mm", DateUtils.toDate(time));
                            useCarEndDisplay = DateUtils.toDisplayTime(time);
                            tvUseCarEndTime.setText(useCarEndDisplay);
                        }

                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSwitchOn() {
        // The flag is stored even before a route exists, so a route event that arrives later still
        // shows the doubled total; the label is redrawn only when a distance is already known.
        isRoundTrip = true;
        if (!JsonUtils.isEmpty(mile)) {
            tvTotalMile.setText(Double.valueOf(mile) * (2) + getString(R.string.km));

        }
    }

    @Override
    public void onSwitchOff() {
        // Turning the switch off restores the one-way figure, taken straight from the stored mile
        // string.
        isRoundTrip = false;
        if (!JsonUtils.isEmpty(mile)) {
            tvTotalMile.setText(mile + getString(R.string.km));

        }
    }
}
