/*
 * Builds a supplementary vehicle-use request form from an inflated header (passengers, passenger
 * count, start and end times, pickup, stopovers and drop-off, use type and scope, reason, remark,
 * photos) and a footer (add trips, submit). When the fragment is first visible with a view,
 * loadData fetches the option lists and car/driver data once into fields that the pickers and the
 * trip screen then read. Trips and car/driver assignments round-trip as JSON through
 * GovRouteListActivity under request code 100, and pickup and drop-off come back from location
 * search under code 9. Common routes arrive either from the address picker or as an EventBus
 * event, and both paths refill the stopovers list that routeHelper draws. submit checks the fields
 * in a fixed order, serializes everything into a CarSupplementDataBean and hands the JSON to a
 * confirm dialog instead of sending it itself.
 */
package com.obvoto.careasy.carregistration.gongwuplatform.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.baselib.base.BaseFragment;
import com.obvoto.careasy.baselib.base.address.activity.TGCommonUsedAddressActivity;
import com.obvoto.careasy.baselib.base.address.bean.CommonUsedAddressAndRouteBean;
import com.obvoto.careasy.baselib.base.address.bean.CommonUsedRouteBean;
import com.obvoto.careasy.baselib.base.address.bean.TGPostRouteIdEvent;
import com.obvoto.careasy.baselib.base.address.modle.CommonUsedAddressAndRouteModle;
import com.obvoto.careasy.baselib.base.address.modle.SearchCommonRouteModle;
import com.obvoto.careasy.baselib.base.ui.button.BigButton;
import com.obvoto.careasy.baselib.base.ui.dialog.DateTimePickerDialog;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.activity.NewSearchLocationActivity;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.OwnAddressBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.StopoverBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.UseCarPersonBean;
import com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.bean.RentHasPaiCarModel;
import com.obvoto.careasy.baselib.gongwu.rentplatform.jiaochecheck.bean.FinanceModeBean;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.imageselector.ImageSelector;
import com.obvoto.careasy.baselib.library.imageselector.bean.SingleImage;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.DateUtils;
import com.obvoto.careasy.baselib.library.utils.EditTextLimits;
import com.obvoto.careasy.baselib.library.utils.LogUtils;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.baselib.library.utils.StopoverViewHelper;
import com.obvoto.careasy.baselib.library.utils.ToastHelper;
import com.obvoto.careasy.baselib.library.utils.applycar.StopoverUtil;
import com.obvoto.careasy.baselib.library.utils.applycar.UseCarPersonUtil;
import com.obvoto.careasy.baselib.view.ContainsEmojiEditText;
import com.obvoto.careasy.baselib.view.NoScrollGridView;
import com.obvoto.careasy.baselib.view.StringSelectView;
import com.obvoto.careasy.baselib.view.SwitchButton;
import com.obvoto.careasy.R;
import com.obvoto.careasy.carregistration.gongwuplatform.activity.GovRouteListActivity;
import com.obvoto.careasy.carregistration.servicecenter.bean.AttachmentBean;
import com.obvoto.careasy.carregistration.servicecenter.bean.CarRouteBean;
import com.obvoto.careasy.carregistration.servicecenter.bean.CarSupplementBean;
import com.obvoto.careasy.carregistration.servicecenter.bean.CarSupplementDataBean;
import com.obvoto.careasy.carregistration.servicecenter.bean.SupplementOrderCarBean;
import com.obvoto.careasy.carregistration.servicecenter.bean.SupplementOrderUser;
import com.obvoto.careasy.carregistration.servicecenter.bean.UseCarScope;
import com.obvoto.careasy.carregistration.servicecenter.bean.UseCarType;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The fragment is its own listener for common-route lookups: searchCommonRoute registers this, and
 * onOwnAddressListLoaded receives the stations. The AdapterView item-click callback has an empty
 * body.
 */
public class GovCarSupplementFragment extends BaseFragment implements AdapterView.OnItemClickListener, SearchCommonRouteModle.OnOwnAddressListListener {

    /**
     * Tag used by the long-log calls in submit and in the count watcher.
     */
    private static final String  TAG = GovCarSupplementFragment.class.getSimpleName();

    private Context context;
    LinearLayout layout;
    private HeaderHolder header;
    private FooterHolder footer;

    /**
     * Ensures loadData runs at most once per instance. Whichever of setUserVisibleHint or initData
     * first sees a visible fragment sets it, because loadData appends to the option lists instead
     * of clearing them.
     */
    private boolean dataLoaded = false;
    /**
     * Mirrors the round-trip switch through comeBackListener and starts as true. submit sends it
     * as "YES" or "NO".
     */
    private boolean comeBack = true;
    private Calendar calendar;
    /**
     * Only "1" and "2" change the picker's lead time in setDialogTimeLimit. This private field is
     * not reassigned in this class, so the dialog receives the default of 0 minutes.
     */
    private String timeLimitType = "0"; //用车时限Type(1:半小时 2:三天)

    /**
     * All zero means no time has been picked yet, and showDateTimePicker then seeds the dialog
     * from calendar. The start and end pickers share these fields, so either picker reopens on the
     * last value chosen in either one.
     */
    private int year = 0;
    private int month = 0;
    private int day = 0;
    private int pickerIndex = 0;
    /**
     * Hour and minute strings come back from the dialog. Because they are assigned in the same
     * callback as year, they are non-empty whenever year is non-zero, which lets
     * showDateTimePicker parse them safely.
     */
    private String hourText = "";
    private String minuteText = "";
    /**
     * Normalized "yyyy-MM-dd HH:mm" values used only for the start-before-end checks. They become
     * "" when a pick is rejected, and that empty value disables the check on the other side.
     */
    private String startTimeIso;
    private String endTimeIso;
    /**
     * Display forms written to the date TextViews, cleared together with the normalized values.
     */
    private String startTimeText;
    private String endTimeText;

    /**
     * useCarTypes and useCarTypeNames are parallel lists built in the same loop, so the picker's
     * index selects the matching bean.
     */
    private List<UseCarType> useCarTypes = new ArrayList<>();
    private ArrayList<String> useCarTypeNames = new ArrayList<>();
    /**
     * Makes the type picker reopen on the previous choice.
     */
    private int selectedTypeIndex = 0;
    /**
     * Stays null until a type is picked, and submit refuses to continue while it is null.
     */
    private UseCarType useCarType;

    /**
     * Scope options and their labels are also parallel lists filled together in loadData.
     */
    private List<UseCarScope> useCarScopes = new ArrayList<>();
    private ArrayList<String> useCarScopeNames = new ArrayList<>();
    private int selectedScopeIndex = 0;
    /**
     * Stays null until a scope is picked, and submit rejects a null scope.
     */
    private UseCarScope selectedScope;

    /**
     * Says which end a location action is for. Header clicks set it before opening search or the
     * common picker, and onActivityResult code 9 reads it to choose the field.
     */
    private boolean isDownLocation = false;
    private int selectedAddressIndex = 0;
    private int selectedRouteIndex = 0;

    /**
     * Draws and manages the stopover rows, gets every activity result first, and is redrawn by
     * fillAddresses.
     */
    private StopoverUtil routeHelper = new StopoverUtil();
    /**
     * Each stopover's text is read from its own EditText at submit time. The list object is only
     * cleared and refilled, never replaced.
     */
    private List<StopoverBean> stopovers = new ArrayList<>();
    /**
     * Filled once from the server in loadData and passed to routeHelper for its pickers.
     */
    private List<OwnAddressBean> ownAddresses = new ArrayList<>();
    /**
     * Holds the labels for the shared address picker. loadData fills it from ownAddresses, and
     * showCommonAddressPicker clears and rebuilds it with common addresses and routes.
     */
    private ArrayList<String> addressNames = new ArrayList<>();
    /**
     * Created in initView over the header photo grid. submit reads its selected images and their
     * upload state.
     */
    private ImageSelector imageSelector;

    /**
     * Replaced as a whole by the person picker callback, and submit requires at least one entry.
     */
    private List<UseCarPersonBean> useCarPersons = new ArrayList<>();
    private UseCarPersonUtil personPicker = UseCarPersonUtil.newInstance();

    /**
     * Null until loadData succeeds. Until then the add-trip button does nothing.
     */
    private CarSupplementBean supplementBean;

    /**
     * Car/driver assignments and trips go to GovRouteListActivity as JSON and are replaced by what
     * it returns under code 100.
     */
    private List<RentHasPaiCarModel> assignedCarDrivers = new ArrayList<>();
    private List<CarRouteBean> routes = new LinkedList<>();

    /**
     * Serialized into the trip-screen intent as "finance_mode_list".
     */
    private List<FinanceModeBean> financeModes = new ArrayList<>();

    private Boolean isEnabled = true;
    private boolean hasRouteChange = false;
    /**
     * Parallel to addressNames inside the common-address picker. The same index gives the route id
     * of an entry.
     */
    private ArrayList<String> routeIds = new ArrayList<>();

    /**
     * Binds to the header's pickup icon and validates the pickup, stopover and drop-off
     * combination at submit time.
     */
    private StopoverViewHelper routeValidator = new StopoverViewHelper();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Used for inflating the header and footer, for the HTTP task and for the trip-screen
        // intent.
        context = getActivity();
        // Captured once at creation, so a first-time picker opens on the time the fragment was
        // created, not the current time.
        calendar = Calendar.getInstance();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Paired with the unregister in onDestroyView. EventBus rejects a second registration of
        // the same subscriber, so the two calls must stay balanced across view recreation.
        EventBus.getDefault().register(this);
        return inflater.inflate(R.layout.carregistration_car_easy_car_supplement_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();

        if (header.carRemarkEdit != null) {
            header.picGridView.clearFocus();
        }
    }

    @Override
    protected void initView() {
        super.initView();

        // The header and footer are inflated separately and appended to this container in that
        // order, which keeps the header above the footer.
        layout = getView().findViewById(R.id.car_supplement_layout);

        View hr = LayoutInflater.from(context).inflate(R.layout.car_easy_car_supplement_header, null, false);
        header = new HeaderHolder(hr);
        layout.addView(hr);
        // Lets routeValidator flag the pickup icon later when submit finds an invalid route.
        routeValidator.bindUpIcon(hr);

        View fr = LayoutInflater.from(context).inflate(R.layout.car_easy_car_supplement_footer, null, false);
        footer = new FooterHolder(fr);
        layout.addView(fr);

        header.tripSwitch.setOnSwitchListener(comeBackListener);
        initImageSelector();

        // Hands over the same stopovers and ownAddresses list objects that the rest of the
        // fragment mutates in place.
        routeHelper.bindView(getActivity(), this, getView(), stopovers, ownAddresses);
        // On each selection the callback replaces useCarPersons, shows the joined names and
        // prefills the count with the number chosen. The user can still edit the count afterwards.
        personPicker.bindFragmentClickView(this, getView(), header.personTv, true).setUserList(useCarPersons).setCallback(
                new UseCarPersonUtil.UseCarPersonCallback() {
            @Override
            public void onPersonSelected(List<UseCarPersonBean> persons, String useCarNames) {
                useCarPersons = persons;
                header.personTv.setText(useCarNames);
                header.numEdit.setText(String.valueOf(useCarPersons.size()));
            }
        });
        personPicker.setShowAll(true);
        header.numEdit.addTextChangedListener(EditTextLimits.maxLengthTextWatcher(header.numEdit, 9999, 1));
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // In a pager this may run before onCreateView, so without a view it returns. The load
        // happens on the first visible call made after the view exists.
        super.setUserVisibleHint(isVisibleToUser);

        // fragment可能会在onCreateView方法执行之前就执行了setUserVisibleHint方法
        if (getView() == null) {
            return;
        }

        if (!dataLoaded && isVisibleToUser) {
            loadData();
            dataLoaded = true;
        }
    }

    @Override
    protected void initData() {
        // Covers a fragment that is already visible when initialized, such as the first pager
        // page, which receives no later visibility change. dataLoaded stops a second load.
        if (getUserVisibleHint() && !dataLoaded) {
            loadData();
            dataLoaded = true;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // routeHelper sees every result before this switch handles codes 9 and 100, so its own
        // request codes must not collide with those two.
        routeHelper.onActivityResult(requestCode, resultCode, data, stopovers);

        switch (requestCode) {
            // Code 5 is accepted and ignored.
            case 5:
                break;
            case 9: //选择的位置
                if (null != data) {
                    // The location string from NewSearchLocationActivity goes into whichever field
                    // isDownLocation names at return time.
                    String lngAndLatStr = data.getStringExtra("location");
                    if (isDownLocation) {
                        header.downLocation.setText(lngAndLatStr);
                    } else {
                        header.upLocation.setText(lngAndLatStr);
                    }
                }
                break;
            case 100:
                // Code 100 is the trip screen opened by the footer. A cancel or a null intent
                // leaves routes and assignments untouched.
                if (resultCode == Activity.RESULT_OK && data != null) {        //添加里程数据后返回的数据()
                    String routeListJson = data.getStringExtra("route_list");
                    Type listType = new TypeToken<List<CarRouteBean>>() {}.getType();
                    // Gson returns null for a missing extra, in which case the current trips are
                    // kept.
                    List<CarRouteBean> routeList = JsonUtils.getGson().fromJson(routeListJson, listType);
                    if (null != routeList) {
                        // Clearing and adding, rather than reassigning, keeps the list object that
                        // is later serialized in onFooterClick and submit.
                        routes.clear();
                        routes.addAll(routeList);
                    }

                    String selectedCarsDriversStr = data.getStringExtra("selected_car_driver");
                    Type selectedCarsDriversType = new TypeToken<List<RentHasPaiCarModel>>() {}.getType();
                    List<RentHasPaiCarModel> selectedCarsDrivers = JsonUtils.getGson().fromJson(selectedCarsDriversStr, selectedCarsDriversType);
                    if (null != selectedCarsDrivers) {
                        assignedCarDrivers.clear();
                        assignedCarDrivers.addAll(selectedCarsDrivers);
                    }
                }
                break;
        }
    }

    /**
     * Fetches the form options with empty parameters. On "success" it parses "model" into
     * supplementBean and appends type, scope and address options with their labels. Otherwise it
     * toasts the server message. Because it appends, it relies on dataLoaded to run once.
     */
    private void loadData() {
        Map<String, Object> params = new HashMap<>();
        HttpRequestTask2 task = new HttpRequestTask2(context, null);
        task.setRequestType(0);
        task.setCallback(new HttpRequestTask2.RequestCallback()  {
            @Override
            public void onResult(Map<String, Object> data, Map<String, String> headers) {
                try {
                    // A missing "result" or "model" key throws a NullPointerException here, and
                    // the catch below turns it into the data-exception toast.
                    if ("success".equals(data.get("result").toString())) {
                        String jsonData = data.get("model").toString();
                        supplementBean = JsonUtils.fromJson(jsonData, CarSupplementBean.class);
                        if (null == supplementBean) {
                            // Thrown only to reach the catch, so a null model gives the same
                            // generic toast as a malformed response.
                            throw new IllegalStateException("modelMap is null");
                        }

                        //用车类别
                        useCarTypes.addAll(supplementBean.getTypeList());
                        if (useCarTypes != null && useCarTypes.size() != 0) {
                            for (int i = 0; i < useCarTypes.size(); i++) {
                                useCarTypeNames.add(useCarTypes.get(i).getTypeDesc());
                            }
                        }
                        //用车范围
                        useCarScopes.addAll(supplementBean.getScopeList());
                        if (useCarScopes != null && useCarScopes.size() != 0) {
                            for (int i = 0; i < useCarScopes.size(); i++) {
                                useCarScopeNames.add(useCarScopes.get(i).getScopeDesc());
                            }
                        }
                        //常用地址
                        ownAddresses.addAll(supplementBean.getAddressList());
                        if (ownAddresses != null && ownAddresses.size() != 0) {
                            for (int i = 0; i < ownAddresses.size(); i++) {
                                addressNames.add(ownAddresses.get(i).getAddress());
                            }
                        }
                    }
                    else {
                        String message = "";
                        // The server's failure text is shown as is. A missing "message" key also
                        // falls into the catch.
                        message = data.get("message").toString();
                        showToast(message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast(getString(R.string.data_exception));
                }
            }
        });
        task.execute(ApiUrls.toAddFillOrderCarLegacyUrl, params);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Both release methods are empty. Unregistering matches the registration in onCreateView.
        header.release();
        footer.release();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Maps the limit type to the dialog's minimum lead time: "1" gives 30 minutes, "2" gives 3 ×
     * 24 × 60 = 4320 minutes, and anything else, empty included, gives 0.
     */
    private void setDialogTimeLimit(DateTimePickerDialog dialog, String timeType) {
        if (!TextUtils.isEmpty(timeType) && "1".equals(timeType)) {  //半小时
            dialog.advanceMinutes = 30;
        } else if (!TextUtils.isEmpty(timeType) && "2".equals(timeType)) {  //三天
            dialog.advanceMinutes = 4320;
        } else {        //默认
            dialog.advanceMinutes = 0;
        }
    }

    private SwitchButton.OnSwitchListener comeBackListener = new SwitchButton.OnSwitchListener() {
        @Override
        public void onSwitchOff() {
            comeBack = false;
        }

        @Override
        public void onSwitchOn() {
            comeBack = true;
        }
    };

    /**
     * Opens one picker for either end. isStartTime decides which field is written and which
     * ordering rule applies, and the chosen values are saved to the shared fields before they are
     * validated.
     */
    private void showDateTimePicker(final boolean isStartTime) {
        DateTimePickerDialog dialog = new DateTimePickerDialog(getActivity(), true);
        setDialogTimeLimit(dialog, timeLimitType);
        if (year == 0 && month == 0 && day == 0) {
            // Calendar.MONTH is zero-based, so 1 is added. The dialog works with one-based months,
            // and the saved month is passed back unchanged on the next opening.
            dialog.setSelectedDate(0, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH), calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
        } else {
            dialog.setSelectedDate(pickerIndex, year, month, day, Integer.parseInt(hourText), Integer.parseInt(minuteText));
        }
        dialog.applyWindowStyle(1);
        dialog.show();

        // The listener is attached after show. It fires when the user confirms, not when the
        // dialog opens.
        dialog.setListener(new DateTimePickerDialog.OnDateTimeSelectedListener() {
            @Override
            public void onTimeSelected(int pickerIndex, int year, int month, int day, String hour, String minute) {
                GovCarSupplementFragment.this.pickerIndex = pickerIndex;
                GovCarSupplementFragment.this.year = year;
                GovCarSupplementFragment.this.month = month;
                GovCarSupplementFragment.this.day = day;
                GovCarSupplementFragment.this.hourText = hour;
                GovCarSupplementFragment.this.minuteText = minute;

                // Built without zero padding, so month 3 and minute 7 appear as "-3-" and ":7".
                // The normalized value comes from DateUtils.parseDate and formatDate below, not
                // from this formatter.
                String str = GovCarSupplementFragment.this.year + "-" + GovCarSupplementFragment.this.month + "-" + GovCarSupplementFragment.this.day + " " + GovCarSupplementFragment.this.hourText + ":" + GovCarSupplementFragment.this.minuteText;
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                try {
                    if (!TextUtils.isEmpty(str)) {
                        formatter.parse(str);
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                //判断结束时间和开始时间的大小
                try {
                    // A new start is rejected, clearing the start and showing start_time_msg, only
                    // when an end exists (not empty and not the text "null") and
                    // DateUtils.isBefore(end, newStart) holds. Without an end, any start is
                    // accepted.
                    if (isStartTime) {
                        if ((!TextUtils.isEmpty(endTimeIso) && !TextUtils.equals(endTimeIso, "null"))) {
                            if (DateUtils.isBefore(endTimeIso, DateUtils.formatDate("yyyy-MM-dd HH:mm", DateUtils.parseDate(str)))) {
                                startTimeIso = "";
                                startTimeText = "";
                                header.startDateTv.setText(startTimeText);
                                ToastHelper.getInstance().showToast(getActivity(), getString(R.string.start_time_msg));
                            } else {
                                startTimeIso = DateUtils.formatDate("yyyy-MM-dd HH:mm", DateUtils.parseDate(str));
                                startTimeText = DateUtils.formatDisplay(str);
                                header.startDateTv.setText(startTimeText);
                            }
                        } else {
                            startTimeIso = DateUtils.formatDate("yyyy-MM-dd HH:mm", DateUtils.parseDate(str));
                            startTimeText = DateUtils.formatDisplay(str);
                            header.startDateTv.setText(startTimeText);
                        }
                    } else {
                        // A new end is rejected whenever a start exists and
                        // DateUtils.isBefore(start, newEnd) does not hold. For example, an end
                        // equal to the start is cleared with end_time_msg.
                        if (!TextUtils.isEmpty(startTimeIso) && !TextUtils.equals(startTimeIso, null)) {
                            if (!DateUtils.isBefore(startTimeIso, DateUtils.formatDate("yyyy-MM-dd HH:mm", DateUtils.parseDate(str)))) {
                                endTimeIso = "";
                                endTimeText = "";
                                header.stopDateTv.setText(endTimeText);
                                ToastHelper.getInstance().showToast(getActivity(), getString(R.string.end_time_msg));
                            } else {
                                endTimeIso = DateUtils.formatDate("yyyy-MM-dd HH:mm", DateUtils.parseDate(str));
                                endTimeText = DateUtils.formatDisplay(str);
                                header.stopDateTv.setText(endTimeText);
                            }
                        } else {
                            endTimeIso = DateUtils.formatDate("yyyy-MM-dd HH:mm", DateUtils.parseDate(str));
                            endTimeText = DateUtils.formatDisplay(str);
                            header.stopDateTv.setText(endTimeText);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * With no options loaded, for example before loadData finishes or after it fails, the picker
     * only shows a no-data toast.
     */
    private void showCarTypePicker() {
        if (useCarTypes == null || useCarTypes.size() == 0) {
            showToast(getActivity().getString(R.string.no_data));
            return;
        }

        final StringSelectView view = StringSelectView.create(getActivity());
        view.setSelectedIndex(selectedTypeIndex).setTitle(getActivity().getString(R.string.user_car_style)).addItems(useCarTypeNames).setSelectListener(new StringSelectView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(int which, String item) {
                header.carTypeTv.setText(item);
                // which indexes useCarTypes directly, which works because the labels were added in
                // the same order.
                useCarType = useCarTypes.get(which);
                selectedTypeIndex = which;
            }
        }).setBottomStyle(1).show();
    }

    private void showCarScopePicker() {
        if (useCarScopes == null || useCarScopes.size() == 0) {
            showToast(getActivity().getString(R.string.no_data));
            return;
        }

        final StringSelectView view = StringSelectView.create(getActivity());
        view.setSelectedIndex(selectedScopeIndex).setTitle(getActivity().getString(R.string.use_car_range)).addItems(useCarScopeNames).setSelectListener(new StringSelectView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(int which, String item) {
                header.carRangeTv.setText(item);
                // The scope picker follows the same parallel-index rule as the type picker.
                selectedScope = useCarScopes.get(which);
                selectedScopeIndex = which;
            }
        }).setBottomStyle(1).show();
    }

    /**
     * Request code 9 brings the result back to onActivityResult. The "upOrDown" extra tells the
     * search screen which end it serves.
     */
    private void openLocationSearch() {
        Intent intent = new Intent(getActivity(), NewSearchLocationActivity.class);
        if (isDownLocation) {
            intent.putExtra("upOrDown", "down");
        } else {
            intent.putExtra("upOrDown", "up");
        }
        startActivityForResult(intent, 9);
    }


    private void initImageSelector() {
        // Binds the selector to the header's photo grid with the upload placeholder drawable.
        imageSelector = ImageSelector.create(getActivity(), header.picGridView, 5, R.drawable.car_easy_apply_uploadpic_big);
    }
    /**
     * Checks run in this order: persons, count, pickup, every stopover, drop-off, route validity,
     * type, scope, photo uploads, then at least one trip. The first failure shows its own toast
     * and returns. When all pass, the bean is built and passed as JSON to the confirm dialog, and
     * no request is sent here.
     */
    private void submit() {
        if (useCarPersons == null || useCarPersons.isEmpty()) {
            showToast(getString(R.string.use_car_person_choose_hint));
            return;
        }

        String personCount = header.numEdit.getText().toString().trim();
        if (TextUtils.isEmpty(personCount)) {
            showToast(getString(R.string.use_car_person_num_hint));
            return;
        }

        String upLocationStr = header.upLocation.getText().toString().trim();
        if (TextUtils.isEmpty(upLocationStr)) {
            showToast(getString(R.string.uolocationnull));
            return;
        }
        // Every stopover row must have text, so one blank row blocks submission.
        for (StopoverBean item : stopovers) {
            if (TextUtils.isEmpty(item.getStopoverEditText().getText().toString().trim())) {
                showToast(getString(R.string.stopover_completed));
                return;
            }
        }
        String downLocationStr = header.downLocation.getText().toString().trim();
        if (TextUtils.isEmpty(downLocationStr)) {
            showToast(getString(R.string.downlocationnull));
            return;
        }
        // Rejection highlights the pickup icon instead of showing a toast.
        if (!routeValidator.isRouteValid(upLocationStr, downLocationStr, stopovers, false)) {
            routeValidator.showUpIconError(getActivity());
            return;
        }

        if (useCarType == null) {
            showToast(getString(R.string.use_car_type_hint));
            return;
        }

        if (selectedScope == null) {
            showToast(getString(R.string.use_car_range_hint));
            return;
        }

        // Photos are optional. They block submission only while the selector reports an upload
        // still in progress.
        if (imageSelector.getSelectedImages() != null && !imageSelector.getSelectedImages().isEmpty()) {
            if (imageSelector.isUploading()) {
                showToast(getString(R.string.upload_not_finished));
                return;
            }
        }

        // Trips exist only after the trip screen returns them under code 100.
        if (null == routes || routes.isEmpty()) {
            showToast(getString(R.string.carregistration_use_car_add_trip_hint));
            return;
        }

        CarSupplementDataBean carSupplementBean = new CarSupplementDataBean();
        // The scope and type are each sent twice, as the code-like name and as the description
        // shown in the picker.
        carSupplementBean.setScope(selectedScope.getScopeName());
        carSupplementBean.setScopeName(selectedScope.getScopeDesc());
        carSupplementBean.setNum(personCount);
        carSupplementBean.setNote(header.carRemarkEdit.getText().toString());
        carSupplementBean.setReason(header.carReasonEdit.getText().toString());
        carSupplementBean.setType(useCarType.getTypeName());
        carSupplementBean.setTypeName(useCarType.getTypeDesc());
        carSupplementBean.setComeBack(comeBack ? "YES" : "NO");

        //上传的附件路径
        List<AttachmentBean> attachments = new ArrayList<>();
        if (imageSelector.getSelectedImages() != null && !imageSelector.getSelectedImages().isEmpty()) {
            for (SingleImage singleImage : imageSelector.getSelectedImages()) {
                AttachmentBean attachment = new AttachmentBean();
                // Each attachment records the uploaded path, not the local file, and the suffix is
                // always "jpg".
                attachment.setUrl(singleImage.getUploadedPath());
                attachment.setSuffixName("jpg");
                attachment.setName(singleImage.getName());
                attachments.add(attachment);
            }
        }

        carSupplementBean.setAttachmentJson(attachments);

        List<SupplementOrderCarBean> orderCars = new ArrayList<>();
        // One order-car entry per trip, in the order the trip screen returned them.
        for (CarRouteBean bean : routes) {
            SupplementOrderCarBean supplementOrderCarBean = bean.getOrderCarBean();
            orderCars.add(supplementOrderCarBean);
        }

        carSupplementBean.setOrderCarJson(orderCars);
        // Sends the names exactly as the person picker wrote them into personTv.
        carSupplementBean.setUseCarPersonStr(header.personTv.getText().toString());

        List<SupplementOrderUser> supplementOrderUsers = new ArrayList<>();
        // The selected people are copied into SupplementOrderUser entries with id, phone and real
        // name.
        for (UseCarPersonBean userCar : useCarPersons) {
            SupplementOrderUser user = new SupplementOrderUser();
            user.setUserId(userCar.getUserId());
            user.setUserPhone(userCar.getUserPhone());
            user.setUserRealName(userCar.getUserRealName());
            supplementOrderUsers.add(user);
        }
        carSupplementBean.setOrderUserListJson(supplementOrderUsers);

        // The address list is ordered UP, then each stopover as VIA in row order, then DOWN. Only
        // the stopovers carry latitude and longitude, since the pickup and drop-off are sent as
        // text alone.
        List<OwnAddressBean> addressList = new ArrayList<>();

        OwnAddressBean upAddressBean = new OwnAddressBean();
        upAddressBean.setAddress(upLocationStr);
        upAddressBean.setType("UP");
        addressList.add(upAddressBean);
        for (StopoverBean item : stopovers) {
            OwnAddressBean stopoverAddressBean = new OwnAddressBean();
            stopoverAddressBean.setAddress(item.getStopoverEditText().getText().toString().trim());
            stopoverAddressBean.setLat(item.getLat());
            stopoverAddressBean.setLng(item.getLng());
            stopoverAddressBean.setType("VIA");
            addressList.add(stopoverAddressBean);
        }
        OwnAddressBean downAddressBean = new OwnAddressBean();
        downAddressBean.setAddress(downLocationStr);
        downAddressBean.setType("DOWN");
        addressList.add(downAddressBean);

        carSupplementBean.setAddressListJson(addressList);

        String carSupplementBeanStr = JsonUtils.getGson().toJson(carSupplementBean);
        LogUtils.logLongInfo(TAG, "***** Save CarSupplementDataBean ***** " + carSupplementBeanStr);
        // The confirm dialog receives the JSON string and carries the submission on from there.
        GovCarSupplementConfirmDialog.newInstance(carSupplementBeanStr).show(getFragmentManager(), "confirm_dialog");
    }

    /**
     * Loads the user's common addresses and routes. An empty result opens the management screen
     * instead of a picker. Otherwise it rebuilds addressNames and routeIds and shows a picker
     * whose choice either fills one end or loads a whole route.
     */
    private void showCommonAddressPicker(final boolean isDown, final String title) {
        CommonUsedAddressAndRouteModle modle2 = new CommonUsedAddressAndRouteModle(getActivity());
        modle2.loadList(0);
        modle2.setListener(new CommonUsedAddressAndRouteModle.OnAddressListListener() {
            @Override
            public void onListLoaded(final List<CommonUsedAddressAndRouteBean> list) {
                if(list.size() == 0){
                    openActivity(TGCommonUsedAddressActivity.class);
                    return;
                }
                if (list == null || list.size() == 0) {
                    return ;
                }
                addressNames.clear();
                routeIds.clear();
                for (int i = 0; i < list.size(); i++) {
                    // "NORMAL" entries are labelled with their address. Any other type is labelled
                    // "up——down", for example pickup X and drop-off Y give "X——Y".
                    if(list.get(i).getType() != null && list.get(i).getType().equals("NORMAL")){
                        addressNames.add(list.get(i).getAddress());
                    }else{
                        StringBuffer addressBuffer = new StringBuffer();
                        addressBuffer.append(list.get(i).getUpAddress()).append("——").append(list.get(i).getDownAddress());
                        addressNames.add(addressBuffer.toString());
                    }
                    // A route id is stored for every row, normal addresses included, so the index
                    // stays aligned with addressNames.
                    routeIds.add(list.get(i).getRouteId());
                }
                final StringSelectView view = StringSelectView.createWithFlag(getActivity(),true);
                view.setSelectedIndex(0).setTitle(title).addItems(addressNames).setSelectListener(new StringSelectView.OnItemSelectedListener() {

                    @Override
                    public void onItemSelected(int which, String item) {
                        // A label equal to the entry's own address is treated as a single address
                        // and fills the end chosen by isDown. A route label such as "X——Y" does
                        // not match, so its id triggers a route lookup when it is not empty.
                        if(item.equals(list.get(which).getAddress())){
                            if (isDown) {
                                header.downLocation.setText(item);
                            } else {
                                header.upLocation.setText(item);
                            }
                        }else{
                            String routeId = routeIds.get(which);
                            if(!JsonUtils.isEmpty(routeId)){
                                searchCommonRoute(routeId);
                            }
                        }
                        selectedAddressIndex = which;
                    }
                }).setBottomStyle(1).show();
                // The picker's add icon closes the picker and opens the management screen.
                view.getAddReasonIcon().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        view.dismiss();
                        openActivity(TGCommonUsedAddressActivity.class);
                    }
                });
            }
        });
    }

    /**
     * 订阅结果
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(TGPostRouteIdEvent addressRouteEvent) {
        if (addressRouteEvent != null) {
            String routeId = addressRouteEvent.getRouteId();
            searchCommonRoute(routeId);
        }
    }

    /**
     * The loaded stations come back to onOwnAddressListLoaded through this fragment as listener.
     */
    private void searchCommonRoute(String routeId){
        SearchCommonRouteModle modle = new SearchCommonRouteModle(getActivity());
        modle.loadRouteDetail(routeId);
        modle.setListener(this);
    }

    @Override
    public void onOwnAddressListLoaded(List<CommonUsedRouteBean.OwnAddressListBean> routeStations) {
        // An empty or null station list leaves the current route as it is. Otherwise the old
        // stopovers are dropped before refilling.
        if(routeStations != null && routeStations.size() > 0){
            stopovers.clear();
            fillAddresses(routeStations);
        }

    }

    /**
     * Sorts stations by type: UP and DOWN overwrite the two text fields, and each VIA becomes a
     * stopover. The sequence is the station's index in the full list, so stations UP, VIA, VIA,
     * DOWN give sequences 1 and 2.
     */
    private void fillAddresses(List<CommonUsedRouteBean.OwnAddressListBean> routeStations){
        for(int i = 0; i < routeStations.size(); i++){
            if(routeStations.get(i).getType().equals("UP")){
                header.upLocation.setText(StringDisplayUtil.nullToEmpty(routeStations.get(i).getAddress()));
            }else if(routeStations.get(i).getType().equals("DOWN")){
                header.downLocation.setText(StringDisplayUtil.nullToEmpty(routeStations.get(i).getAddress()));
            }else if(routeStations.get(i).getType().equals("VIA")){
                StopoverBean stopoverBean = new StopoverBean();
                stopoverBean.setPlace(routeStations.get(i).getAddress());
                stopoverBean.setLat(routeStations.get(i).getLat());
                stopoverBean.setLng(routeStations.get(i).getLng());
                stopoverBean.setSequence(i);
                stopovers.add(stopoverBean);
            }
        }
        // Old stopover rows are removed, then the new list is drawn.
        routeHelper.clearStopovers(stopovers);
        routeHelper.showStopoversWithFragment(getActivity(), this, stopovers, ownAddresses, false);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    /**
     * Binds the header views, hides the customer-unit and custom-form sections, and dispatches
     * clicks to the pickers and location actions.
     */
    class HeaderHolder implements TextWatcher, View.OnClickListener {

        RecyclerView topList;

        TextView customerUnitTv;
        TextView personTv;
        EditText numEdit;
        TextView startDateTv;
        TextView stopDateTv;

        ImageView upLocateIcon;
        TextView upCommonButton;
        ContainsEmojiEditText upLocation;
        LinearLayout stopoverLayout;
        ImageView addStopoverIcon;
        ImageView downLocateIcon;
        TextView downCommonButton;
        ContainsEmojiEditText downLocation;

        SwitchButton tripSwitch;
        TextView carTypeTv;
        TextView carRangeTv;
        ContainsEmojiEditText carReasonEdit;
        ContainsEmojiEditText carRemarkEdit;
        NoScrollGridView picGridView;
        ConstraintLayout customFormLayout;
        ConstraintLayout customerUnitLayout;
        View customFormView;
        View customerUnitView;
        ImageView unitArrow;

        HeaderHolder(View view) {
            topList = view.findViewById(R.id.lv_top_1ist);
            customerUnitTv = view.findViewById(R.id.customer_unit_tv);
            personTv = view.findViewById(R.id.person_tv);
            numEdit = view.findViewById(R.id.num_edt);
            startDateTv = view.findViewById(R.id.start_date_tv);
            stopDateTv = view.findViewById(R.id.stop_date_tv);

            upLocateIcon = view.findViewById(R.id.up_location_dingwei);
            upCommonButton = view.findViewById(R.id.btn_common);
            upLocation = view.findViewById(R.id.up_location);
            stopoverLayout = view.findViewById(R.id.stopoverRootView);

            addStopoverIcon = view.findViewById(R.id.addStopover);
            downLocateIcon = view.findViewById(R.id.down_location_dingwei);
            downCommonButton = view.findViewById(R.id.btn_common_down);
            downLocation = view.findViewById(R.id.down_location);

            tripSwitch = view.findViewById(R.id.trip_btn);
            carTypeTv = view.findViewById(R.id.car_type_tv);
            carRangeTv = view.findViewById(R.id.car_range_tv);

            carReasonEdit = view.findViewById(R.id.car_reason_edt);
            carRemarkEdit = view.findViewById(R.id.car_remark_edt);
            picGridView = view.findViewById(R.id.pic_grid_view);

            customFormLayout = view.findViewById(R.id.custom_from_layout);
            // These four sections are hidden every time the header is created.
            customFormLayout.setVisibility(View.GONE);
            customerUnitLayout = view.findViewById(R.id.customer_unit_layout);
            customerUnitLayout.setVisibility(View.GONE);
            customFormView = view.findViewById(R.id.custom_from_view);
            customFormView.setVisibility(View.GONE);
            customerUnitView = view.findViewById(R.id.customer_unit_view);
            customerUnitView.setVisibility(View.GONE);
            unitArrow = view.findViewById(R.id.unit_arrow);

            customerUnitTv.setOnClickListener(this);
            startDateTv.setOnClickListener(this);
            stopDateTv.setOnClickListener(this);
            carTypeTv.setOnClickListener(this);
            carRangeTv.setOnClickListener(this);

            upLocateIcon.setOnClickListener(this);
            upCommonButton.setOnClickListener(this);
            downLocateIcon.setOnClickListener(this);
            downCommonButton.setOnClickListener(this);
            numEdit.addTextChangedListener(EditTextLimits.maxLengthTextWatcher(numEdit, 9999, 1));
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {}

        /**
         * Logs the text, parses it, and resets any value above 9999 to "9999" with a toast, so
         * "12345" becomes "9999". Non-digit text or a value beyond int range makes parseInt throw.
         */
        @Override
        public void afterTextChanged(Editable s) {
            LogUtils.logLongInfo(TAG, "Editable:" + s);
            if (!TextUtils.isEmpty(s)) {
                int enterpriseNum = Integer.parseInt("" + s);
                if (enterpriseNum > 9999) {
                    showToast(String.format(getString(R.string.carregistration_use_car_max_num), 9999));
                    header.numEdit.setText("9999");
                }
            }
        }

        @Override
        public void onClick(View v) {
            // For location actions isDownLocation is set first, so the search result or the common
            // pick lands in the matching field.
            int viewId = v.getId();
            if (viewId == R.id.start_date_tv) {
                showDateTimePicker(true);
            } else if (viewId == R.id.stop_date_tv) {
                showDateTimePicker(false);
            } else if (viewId == R.id.car_type_tv) {
                showCarTypePicker();
            } else if (viewId == R.id.car_range_tv) {
                showCarScopePicker();
            } else if (viewId == R.id.up_location_dingwei) {
                isDownLocation = false;
                openLocationSearch();
            } else if (viewId == R.id.btn_common) {
                isDownLocation = false;
                showCommonAddressPicker(isDownLocation, getActivity().getString(R.string.common_up_address));
            } else if (viewId == R.id.down_location_dingwei) {
                isDownLocation = true;
                openLocationSearch();
            } else if (viewId == R.id.btn_common_down) {
                isDownLocation = true;
                showCommonAddressPicker(isDownLocation, getActivity().getString(R.string.common_down_address));
            }
        }

        public void release() {
        }
    }

    /**
     * Binds the add-trip and submit buttons and colors part of the confirmation hint.
     */
    class FooterHolder {
        TextView confirmView;
        TextView addTripView;
        BigButton submitButton;

        FooterHolder(View view) {
            addTripView = view.findViewById(R.id.add_trip_tv);
            submitButton = view.findViewById(R.id.button);
            confirmView = view.findViewById(R.id.confirm_tv);

            addTripView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onFooterClick(v);
                }
            });
            submitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onFooterClick(v);
                }
            });

            String hint = getString(R.string.commit_hint);
            SpannableStringBuilder spannable = new SpannableStringBuilder(hint);
            // The span covers characters 7 to 10 of commit_hint, so that string must be at least
            // 11 characters long or setSpan throws.
            spannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.c3)), 7, 11, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            confirmView.setText(spannable);
        }

        /**
         * Submit runs the checks in submit. Add-trip opens the trip screen under request code 100
         * with the current state as JSON.
         */
        public void onFooterClick(View v) {
            int viewId = v.getId();
            if (viewId == R.id.button) {
                submit();
            } else if (viewId == R.id.add_trip_tv) {
                // The car and driver lists come from supplementBean, so add-trip does nothing
                // until loadData has succeeded.
                if (null == supplementBean) {
                    return;
                }

                Intent routeIntent = new Intent(context, GovRouteListActivity.class);

                // Current assignments and trips are sent along so the trip screen can edit them,
                // and it returns updated "route_list" and "selected_car_driver" extras.
                routeIntent.putExtra("selected_car_driver", JsonUtils.getGson().toJson(assignedCarDrivers));
                routeIntent.putExtra("car_list", JsonUtils.getGson().toJson(supplementBean.getCarList()));
                routeIntent.putExtra("driver_list", JsonUtils.getGson().toJson(supplementBean.getDriverList()));
                routeIntent.putExtra("finance_mode_list", JsonUtils.getGson().toJson(financeModes));
                routeIntent.putExtra("route_list", JsonUtils.getGson().toJson(routes));
                // The zero-mileage flag is passed only when the server supplied a switch map.
                if(null != supplementBean.getSwitchMap()) {
                    routeIntent.putExtra("mile_can_equal_zero", supplementBean.getSwitchMap().getIsRestituteTotalMileCanEqualZero());
                }

                startActivityForResult(routeIntent, 100);
            }
        }

        public void release() {
        }
    }
}
