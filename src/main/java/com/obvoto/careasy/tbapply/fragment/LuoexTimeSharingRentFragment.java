/*
 * A car-use application form for time-shared rental. It fills in the applicant from shared
 * preferences and server base data, takes start and end times from two chained dialogs, a
 * destination from an address activity, and a reason from a loaded list, then validates and
 * submits everything through GreenLogisticsOrderSubmitter. A location client runs at the same
 * time, and its first accepted fix supplies the city and coordinates used in the route JSON. The
 * call order matters: initViews must run before loadOwnData, because the data callback calls
 * initUserInfo, which writes into the bound views. The stopovers list is shared with
 * ApplyCarStopoverManager, so the helper and the submit path see the same objects.
 */
package com.obvoto.careasy.tbapply.fragment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.obvoto.careasy.baselib.base.BaseFragment;
import com.obvoto.careasy.baselib.base.address.activity.TBLuoexChooseAddressActivity;
import com.obvoto.careasy.baselib.base.address.stopover.ApplyCarStopoverManager;
import com.obvoto.careasy.baselib.base.ui.button.BigButton;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.activity.CustomReasonActivity;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.activity.SelectApplyerActivity;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.DownAddressFinishEvent;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.OwnAddressBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.OwnNoteBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.OwnReasonBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.ScopeAndTypeBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.StopoverBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.UseCarPersonBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.UseReasonBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.view.DestinationDialog;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.view.TimeSelector;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.view.UserReasonModel;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.StopoverViewHelper;
import com.obvoto.careasy.baselib.library.utils.applycar.ApplyBaseDataRequest;
import com.obvoto.careasy.baselib.library.utils.applycar.CarJsonBuilder;
import com.obvoto.careasy.baselib.library.utils.applycar.UseCarPersonUtil;
import com.obvoto.careasy.baselib.library.utils.locationutils.LocationUtil;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.view.AlwaysMarqueeTextView;
import com.obvoto.careasy.baselib.view.StringSelectView;
import com.obvoto.careasy.tbapply.R;
import com.obvoto.careasy.tbapply.submit.GreenLogisticsOrderSubmitter;
import com.qihoo360.loader2.n;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The fragment is its own listener for clicks, reason loading, time selection and the destination
 * dialog, so every dialog or model it creates is handed `this`, and the results come back through
 * the overridden callbacks below.
 */
public class LuoexTimeSharingRentFragment extends BaseFragment implements View.OnClickListener,
        UserReasonModel.ReasonListener, TimeSelector.TimeSelectListener,
        DestinationDialog.DestinationListener {

    /**
     * Only useCarTimeRow, destinationRow and reasonRow are routed to onClick by
     * bindClickListeners; applyRow gets its own listener in loadOwnData, and only under a
     * condition.
     */
    private RelativeLayout applyRow;
    private RelativeLayout useCarTimeRow;
    private RelativeLayout destinationRow;
    private RelativeLayout reasonRow;

    private TextView applyPersonName;
    private AlwaysMarqueeTextView applyPersonPhone;
    private TextView useCarPersonName;
    private TextView stopoverText;
    private TextView reasonText;
    private TextView warnText;
    private TextView useCarHintText;

    private ImageView applyPersonIcon;

    private BigButton applyButton;

    private AlwaysMarqueeTextView useCarTimeText;
    private AlwaysMarqueeTextView useCarEndTimeText;

    private View rootView;

    /**
     * The UseCarPersonUtil callback reassigns this field, so submitApplication serializes
     * whichever list was delivered last, not necessarily the list first passed to setUserList.
     */
    private List<UseCarPersonBean> useCarPersons = new ArrayList<>();

    /**
     * Both stay empty until the time dialogs report a value, and submitApply refuses to submit
     * while either is empty.
     */
    private String startTime = "";
    private String endTime = "";

    /**
     * These are written only by applyLocationBundle, so before any fix city is null and the
     * coordinates are 0.0; submitApplication then passes them as the strings "0.0".
     */
    private String city;
    private double latitude;
    private double longitude;

    private TimeSelector timeSelector;
    private DestinationDialog destinationDialog;

    /**
     * Bound in initUserInfo to the same stopovers and ownAddresses list objects, and fed every
     * activity result before this fragment's own switch runs.
     */
    private ApplyCarStopoverManager addressHelper = new ApplyCarStopoverManager();

    /**
     * stopovers is shared with addressHelper and must have a non-empty place on every entry before
     * submission. addedStopovers collects every destination picked through request code 9, and
     * submitApplication moves the one matching the destination label to the front of stopovers.
     */
    private List<StopoverBean> stopovers = new ArrayList<>();
    private List<StopoverBean> addedStopovers = new ArrayList<>();
    private List<OwnAddressBean> ownAddresses = new ArrayList<>();

    /**
     * Filled from the location fix, or from the saved preference values, and sent as both ends of
     * the route JSON.
     */
    private String locationText = "";
    private String locationDescribe = "";

    /**
     * These start from shared preferences in initUserInfo; a result from the applyer picker
     * (request code 7) overwrites all seven of them.
     */
    private String applyUserRealName;
    private String applyUserPhone;
    private String deptId;
    private String deptName;
    private String jobNo;
    private String duty;
    private String applyUserId;

    /**
     * Set in submitApplication to the added stopover whose place matches the destination label.
     */
    private StopoverBean selectedStopover;

    /**
     * Both default to false and are taken from the server flags only when CommonUtils.isLuoex is
     * true. isDestinationFixed decides whether applyRow opens the applyer picker;
     * isStopoverAllowed is passed to UseCarPersonUtil.
     */
    private boolean isStopoverAllowed;
    private boolean isDestinationFixed;

    private StopoverViewHelper commonUtils = new StopoverViewHelper();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // EventBus rejects a second registration of the same subscriber. onCreateView can run
        // again for this instance when the view is recreated, while unregistering happens only
        // once, in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        rootView = inflater.inflate(R.layout.tbapply_car_easy_luoex_time_share_rent_fragment,
                container, false);

        // 查找View
        initViews(rootView);
        // 初始化定位
        initLocation();
        // 绑定事件监听
        bindClickListeners();

        // setUserVisibleHint can arrive before the view exists, and at that point needsRefresh is
        // still false, so nothing loads. initViews sets the flag to true, so a fragment that is
        // already visible loads its data here instead.
        if (getUserVisibleHint() && needsRefresh) {
            loadOwnData();
        }

        return rootView;
    }

    /**
     * Delivered on the main thread, so it runs in step with the UI-driven code that also changes
     * addedStopovers.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(DownAddressFinishEvent event) {
        if (event != null) {
            for (int i = 0; i < addedStopovers.size(); i++) {
                addedStopovers.remove(selectedStopover);
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The load runs only while needsRefresh is true, which holds from initViews until the
        // first loadOwnData call. Repeated visibility changes therefore load the data once per
        // view.
        if (isVisibleToUser && needsRefresh) {
            loadOwnData();
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * The callback replaces the own addresses, applies the two mode flags and then runs
     * initUserInfo. needsRefresh is cleared right after the request is issued, not inside the
     * callback, so another visibility change cannot start a second request.
     */
    private void loadOwnData() {
        ApplyBaseDataRequest
                .newInstance(getActivity())
                .setCallback(new ApplyBaseDataRequest.ApplyBaseDataCallback() {
                    @Override
                    public void onDataLoaded(List<OwnAddressBean> ownAddressList,
                                                   List<OwnNoteBean> ownNoteList,
                                                   List<OwnReasonBean> ownReasonList,
                                                   List<ScopeAndTypeBean> apply_scopes,
                                                   List<ScopeAndTypeBean> appply_car_types,
                                                   boolean isMyselfOrAll, boolean isQueueCarModule,
                                                   boolean isNeedInformPerson,
                                                   boolean isNeedDifferentCarLicense,
                                                   boolean isNeedStandardOfficalCar,
                                                   boolean isEnableSelectTag,
                                                   boolean isNeedUploadJiACar,
                                                   boolean isNeedLogisticsMarkNumber,
                                                   boolean isCanSelectReasons,
                                                   boolean isCanSaveHistoryReasons,
                                                   boolean isAutoFillJiangAnNum,
                                                   boolean isCanReverseRoutSelect,
                                                   boolean isCanUseSimpleReason,
                                                   boolean isJingAnTestMode,
                                                   boolean isCityLimitMode,
                                                   boolean isAddressCascadeMode,
                                                   boolean isStopoverMode,
                                                   boolean isExtraOptionEnabled,
                                                   String licenseSupportMode,
                                                   String categorySendMode) {
                        // Addresses replace those of the previous load. The list bound in
                        // initUserInfo stays the same object.
                        ownAddresses.clear();
                        ownAddresses.addAll(ownAddressList);

                        // Only in this branch do the server flags decide behaviour:
                        // isCityLimitMode becomes isDestinationFixed, and isAddressCascadeMode
                        // becomes isStopoverAllowed. Otherwise both keep their previous values.
                        if (CommonUtils.isLuoex(getActivity())) {
                            isDestinationFixed = isCityLimitMode;
                            isStopoverAllowed = isAddressCascadeMode;
                        }

                        // This must come after the flags are set, because initUserInfo passes
                        // isStopoverAllowed to UseCarPersonUtil.
                        initUserInfo();

                        // applyRow is registered only here, never in bindClickListeners. When
                        // isDestinationFixed is true the row gets no listener from this fragment,
                        // although the applyPersonIcon is still wired to onClick.
                        if (!isDestinationFixed) {
                            applyRow.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    openApplyerPicker();
                                }
                            });
                        }
                    }
                }).requestData();
        needsRefresh = false;
    }

    private LocationClient locationClient;

    private void initLocation() {
        locationClient = new LocationClient(n.a());
        locationClient.registerLocationListener(locationListener);

        LocationClientOption option = new LocationClientOption();

        // High accuracy mode with bd09ll coordinates, so the fixes line up with the LatLng and
        // DistanceUtil maths in filterLocation.
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setCoorType("bd09ll");

        // A fix is requested every 1000 ms, and these keep arriving until applyLocationBundle
        // stops the client.
        option.setScanSpan(1 * 1000);
        // Address and location description are turned on because applyLocationBundle reads
        // getAddress().address and getLocationDescribe() from the fix.
        option.setIsNeedAddress(true);
        option.setOpenGps(true);
        option.setLocationNotify(true);
        option.setIsNeedLocationDescribe(true);
        option.setIsNeedLocationPoiList(true);
        option.setIgnoreKillProcess(false);
        option.SetIgnoreCacheException(false);
        option.setEnableSimulateGps(false);

        locationClient.setLocOption(option);
        locationClient.start();
    }

    private void initUserInfo() {
        // Missing keys come back as empty strings, so the applicant fields are non-null after this
        // unless a later picker result sets them to null.
        SharedPreferences sharedPreferences = CommonUtils.getSharedPreferences(
                getActivity(), "user_info_car");
        applyUserRealName = sharedPreferences.getString("applyUserRealName", "");
        applyUserPhone = sharedPreferences.getString("applyUserPhone", "");
        deptId = sharedPreferences.getString("deptId", "");
        deptName = sharedPreferences.getString("deptName", "");
        jobNo = sharedPreferences.getString("jobNo", "");
        duty = sharedPreferences.getString("duty", "");
        applyUserId = sharedPreferences.getString("applyUserId", "");

        applyPersonName.setText(applyUserRealName);
        applyPersonPhone.setText(applyUserPhone);

        // The use-car person helper gets the current list, and its callback replaces both the list
        // and the label text that shows the selection title.
        UseCarPersonUtil.newInstance()
                .bindFragmentWithSelf(this, rootView, isStopoverAllowed)
                .setUserList(useCarPersons)
                .setCallback(new UseCarPersonUtil.UseCarPersonCallback() {
                    @Override
                    public void onPersonSelected(List<UseCarPersonBean> userList, String title) {
                        useCarPersons = userList;
                        useCarPersonName.setText(title);
                    }
                });

        // Both lists are passed as the same objects that this fragment later reads and refills, so
        // the helper and the submit path share one state.
        addressHelper.bindViews(getActivity(), this, rootView,
                stopovers, ownAddresses, true, false, false);
    }

    private void bindClickListeners() {
        applyPersonIcon.setOnClickListener(this);

        useCarTimeRow.setOnClickListener(this);
        destinationRow.setOnClickListener(this);

        reasonRow.setOnClickListener(this);

        applyButton.setOnClickListener(this);
    }

    private void initViews(View rootView) {
        // commonUtils binds its own icon from the same root view before the fields below are
        // looked up.
        commonUtils.bindUpIcon(rootView);

        applyPersonName = (TextView) rootView.findViewById(R.id.tv_apply_person);
        applyPersonPhone = (AlwaysMarqueeTextView) rootView.findViewById(R.id.tv_apply_person_phone);
        applyPersonIcon = (ImageView) rootView.findViewById(R.id.iv_choice_apply_person);
        applyRow = (RelativeLayout) rootView.findViewById(R.id.rl_apply);

        useCarPersonName = (TextView) rootView.findViewById(R.id.tv_use_car_person);
        useCarHintText = (TextView) rootView.findViewById(R.id.tv_use_car_hint_time);
        useCarTimeRow = (RelativeLayout) rootView.findViewById(R.id.rl_use_car_time);
        useCarTimeText = (AlwaysMarqueeTextView) rootView.findViewById(R.id.tv_use_car_time);
        useCarEndTimeText = (AlwaysMarqueeTextView) rootView.findViewById(R.id.tv_use_car_end_time);
        destinationRow = (RelativeLayout) rootView.findViewById(R.id.rl_down_address);
        stopoverText = (TextView) rootView.findViewById(R.id.stopover_place);

        reasonRow = (RelativeLayout) rootView.findViewById(R.id.rl_reason);
        reasonText = (TextView) rootView.findViewById(R.id.tv_chocie_reason);

        applyButton = (BigButton) rootView.findViewById(R.id.bt_apply);

        warnText = (TextView) rootView.findViewById(R.id.tv_warn);
        // The warning text shown depends on the same CommonUtils.isLuoex check that governs the
        // mode flags.
        if (CommonUtils.isLuoex(getActivity())) {
            warnText.setText(getActivity().getResources().getString(R.string.luoex_warm_tips));
        } else {
            warnText.setText(getActivity().getResources().getString(R.string.warm_tips));
        }

        // This marks the view as ready, which is the signal onCreateView and setUserVisibleHint
        // use to allow loadOwnData.
        needsRefresh = true;
    }

    @Override
    public void onClick(View v) {
        // btn_dialog_cancel is the TimeSelector's cancel button, wired in onStartTimeSelected, and
        // iv_add_reason is the reason picker's add icon, wired in onReasonsLoaded. So this single
        // method also handles buttons inside dialogs.
        int id = v.getId();
        if (id == R.id.rl_apply) {
            openApplyerPicker();
        } else if (id == R.id.rl_use_car_time) {
            // Tapping the time row closes any open end-time selector and reopens the
            // DestinationDialog, which is created lazily and then reused. Its start-time result
            // arrives in onStartTimeSelected.
            if (timeSelector != null) {
                timeSelector.dismiss();
            }
            if (destinationDialog == null) {
                destinationDialog = new DestinationDialog(getActivity(), this, "");
            }
            destinationDialog.show();
        } else if (id == R.id.btn_dialog_cancel) {
            if (timeSelector != null) {
                timeSelector.dismiss();
            }
            if (destinationDialog == null) {
                destinationDialog = new DestinationDialog(getActivity(), this, "");
            }
            destinationDialog.show();
        } else if (id == R.id.rl_down_address) {
            Intent intent = new Intent(getActivity(), TBLuoexChooseAddressActivity.class);
            intent.putExtra("upOrDown", "destination");
            intent.putExtra("isShow", true);
            // Request code 9 sends the picked address to saveStopover through onActivityResult.
            startActivityForResult(intent, 9);
        } else if (id == R.id.rl_reason) {
            // A new model is created on every tap, and its results arrive asynchronously in
            // onReasonsLoaded through setListener.
            reasonModel = new UserReasonModel(getActivity());
            reasonModel.loadReasons(0);
            reasonModel.setListener(this);
        } else if (id == R.id.bt_apply) {
            submitApply();
        } else if (id == R.id.iv_add_reason) {
            startActivity(new Intent(getActivity(), CustomReasonActivity.class));
            if (reasonSelectView != null) {
                reasonSelectView.dismiss();
            }
        }
    }

    private void submitApply() {
        // Every stopover needs a place before any other check runs, so a blank stopover row stops
        // submission first.
        for (StopoverBean bean : stopovers) {
            if (TextUtils.isEmpty(bean.getPlace())) {
                CommonUtils.showToast(getActivity(), R.string.stopover_uncompleted);
                return;
            }
        }

        // The destination is read from the label that saveStopover sets, not from a stored field,
        // so an unset label is empty after trim.
        String destinationString = stopoverText.getText().toString().trim();
        String useCarReasonString = reasonText.getText().toString().trim();

        // The checks run in a fixed order and stop at the first failure, so only one message is
        // shown per tap. For example, a missing start time hides any problem with the destination
        // or reason.
        if (JsonUtils.isEmpty(startTime)) {
            showToast(getActivity().getResources().getString(R.string.starttimenotnull));
        } else if (JsonUtils.isEmpty(endTime)) {
            showToast(getActivity().getResources().getString(R.string.Select_Start_Time_for_Car));
        } else if (JsonUtils.isEmpty(destinationString)) {
            showToast(getActivity().getResources().getString(R.string.choice_destination));
        } else if (!commonUtils.isStopoversValid(destinationString, stopovers)) {
            commonUtils.showDownTextError(getActivity());
        } else if (JsonUtils.isEmpty(useCarReasonString)) {
            showToast(getActivity().getResources().getString(R.string.reasonnulls));
        } else {
            submitApplication(destinationString, useCarReasonString);
        }
    }

    private void submitApplication(String destinationString, String useCarReasonString) {
        // This uses the current useCarPersons field, so it reflects the last callback from
        // UseCarPersonUtil.
        String usePersonsString =
                CarJsonBuilder.usePersonDetailsJson(useCarPersons);

        // Matching is by place name. Each added stopover whose place equals the label is inserted
        // at index 0 if stopovers does not already contain it. For example, addedStopovers [A, B]
        // with label "B" turns stopovers [X] into [B, X]. With several equal names, the last match
        // is the one left in selectedStopover.
        for (int i = 0; i < addedStopovers.size(); i++) {
            if (destinationString.equals(addedStopovers.get(i).getPlace())) {
                selectedStopover = addedStopovers.get(i);
                if (!stopovers.contains(selectedStopover)) {
                    stopovers.add(0, selectedStopover);
                }
            }
        }

        // This is serialized after the reordering above, so a matched destination comes first in
        // the JSON.
        String stopoversString =
                CarJsonBuilder.stopoverAddressesJson(stopovers);

        // The current location values are passed twice, with the stopovers between them, in the
        // argument order this builder takes. Before any fix they are the null or 0.0 defaults.
        String routeJsonString = CarJsonBuilder.routeWithCityReversedJson(city, locationDescribe,
                locationText, latitude + "", longitude + "", stopovers, locationText,
                latitude + "", longitude + "", city, locationDescribe);

        // destinationString fills two separate arguments, and the applicant fields come from
        // preferences or from the latest picker result.
        GreenLogisticsOrderSubmitter
                .submitGreenLogisticsOrder(getActivity(),
                        true,
                        usePersonsString,
                        applyUserId,
                        duty,
                        deptId,
                        endTime,
                        stopoversString,
                        destinationString,
                        useCarReasonString,
                        applyUserRealName,
                        destinationString,
                        startTime,
                        applyUserPhone,
                        routeJsonString,
                        deptName);
    }

    private void openApplyerPicker() {
        Intent applyerIntent = new Intent(getActivity(), SelectApplyerActivity.class);
        // Request code 7 is handled in onActivityResult, where it replaces the applicant fields.
        startActivityForResult(applyerIntent, 7);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The helper sees every result, including codes 7 and 9, before the switch below, and it
        // may change the shared stopovers list.
        addressHelper.onActivityResult(requestCode, resultCode, data, stopovers);

        switch (requestCode) {
            case 7:
                // A cancelled picker gives null data and leaves the applicant unchanged. Extras
                // missing from a returned intent become null fields.
                if (data != null) {
                    deptId = data.getStringExtra("selectDeptId");
                    deptName = data.getStringExtra("selectDeptName");
                    jobNo = data.getStringExtra("jobNo");
                    duty = data.getStringExtra("duty");
                    applyUserId = data.getStringExtra("selectUserId");
                    applyUserRealName = data.getStringExtra("selectRealName");
                    applyUserPhone = data.getStringExtra("selectPhone");

                    applyPersonName.setText(applyUserRealName);
                    applyPersonPhone.setText(applyUserPhone);
                }
                break;
            case 9:
                // saveStopover returns early on null data, so cancelling the address picker
                // changes nothing.
                saveStopover(data);
                break;
            default:
                break;
        }
    }

    private void saveStopover(Intent data) {
        if (data == null) {
            return;
        }
        String title = data.getStringExtra("location");
        String lng = data.getStringExtra("Lng");
        String lat = data.getStringExtra("Lat");
        LatLng latLng = data.getParcelableExtra("latng");
        // This local variable hides the city field, so a picked stopover never changes the city
        // used for the route.
        String city = data.getStringExtra("city");
        String lineAddress = data.getStringExtra("lineAddress");

        // This label is what submitApply later treats as the destination and what
        // submitApplication matches against each stopover's place.
        stopoverText.setText(title);

        StopoverBean stopoverBean = new StopoverBean();
        stopoverBean.setLat(lat);
        stopoverBean.setLng(lng);
        stopoverBean.setPlace(title);
        stopoverBean.setDetailAddress(lineAddress);
        stopoverBean.setCity(city);
        // Each pick is appended and earlier picks stay in the list, so picking twice leaves two
        // entries.
        addedStopovers.add(stopoverBean);
    }

    @Override
    public void onStartTimeSelected(String startTime) {
        this.startTime = startTime;

        // Choosing a start time hides the hint and any old end time until onEndTimeSelected shows
        // the new one.
        useCarTimeText.setText(startTime);

        useCarHintText.setVisibility(View.GONE);
        useCarTimeText.setVisibility(View.VISIBLE);
        useCarEndTimeText.setVisibility(View.GONE);

        // The end-time selector is created once. Later starts dismiss it and update its start
        // time, so the end choice is bounded by the current start.
        if (timeSelector == null) {
            timeSelector = new TimeSelector(getActivity(), this, this.startTime);
        } else {
            timeSelector.dismiss();
            timeSelector.setStartTime(this.startTime);
        }

        timeSelector.show();

        // The cancel listener is set after show and points at this fragment's btn_dialog_cancel
        // branch.
        timeSelector.getCancelButton().setOnClickListener(this);
    }

    @Override
    public void onEndTimeSelected(String endTime) {
        this.endTime = endTime;

        // The end label shows only after an end time is picked; onStartTimeSelected hides it
        // again.
        useCarEndTimeText.setVisibility(View.VISIBLE);
        useCarEndTimeText.setText(endTime);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The null check is needed because applyLocationBundle may already have stopped and
        // cleared the client after its first fix.
        if (locationClient != null) {
            locationClient.stop();
            locationClient.unRegisterLocationListener(locationListener);
            locationClient = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This pairs with the guarded register in onCreateView and runs once per fragment
        // instance.
        EventBus.getDefault().unregister(this);
    }

    private StringSelectView reasonSelectView;

    @Override
    public void onReasonsLoaded(List<UseReasonBean> list) {
        // An empty list sends the user to CustomReasonActivity to add a reason instead of showing
        // an empty picker.
        if (list.size() == 0) {
            startActivity(new Intent(getActivity(), CustomReasonActivity.class));
            return;
        } else if (list == null || list.size() == 0) {
            return;
        }

        // reasons and reasonNames are rebuilt in the same order, so a picker position indexes both
        // lists.
        reasons.clear();
        reasons.addAll(list);

        reasonNames.clear();
        for (int i = 0; i < reasons.size(); i++) {
            reasonNames.add(reasons.get(i).getReason());
        }

        // reasonIndex preselects the last choice made while this fragment instance is alive.
        reasonSelectView = StringSelectView.createWithFlag(getActivity(), true);
        reasonSelectView.setSelectedIndex(reasonIndex)
                .setTitle(getActivity().getString(R.string.usecarreason))
                .addItems(reasonNames)
                .setSelectListener(new StringSelectView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(int position, String selection) {
                        reasonText.setText(selection);
                        reasonIndex = position;
                    }
                })
                .setBottomStyle(1)
                .show();

        // The add icon leads to onClick's iv_add_reason branch, which opens CustomReasonActivity
        // and closes this picker.
        reasonSelectView.getAddReasonIcon().setOnClickListener(this);
    }

    private UserReasonModel reasonModel;

    /**
     * Kept across picker openings and updated on each selection. It is not checked against a
     * reloaded list that might be shorter.
     */
    private int reasonIndex = 0;
    List<UseReasonBean> reasons = new ArrayList<>();

    private ArrayList<String> reasonNames = new ArrayList<>();

    /**
     * True only between initViews and the next loadOwnData call, so it gates the base-data load.
     */
    private boolean needsRefresh = false;

    BDLocationListener locationListener = new BDLocationListener() {
        @Override
        public void onReceiveLocation(final BDLocation location) {
            if (location == null) {
                return;
            }

            // Only these three location types are accepted. Any other fix is ignored and the client
            // keeps scanning every second.
            if (location.getLocType() == 161 || location.getLocType() == 61 || location.getLocType() == 66) {
                // 屏蔽误差较大的定位
                Bundle bundle = filterLocation(location);
                // The location, averaged or not, is put beside the iscalculate flag so that
                // applyLocationBundle reads it from the same bundle.
                bundle.putParcelable("loc", location);
                applyLocationBundle(bundle);
            }
        }
    };

    /**
     * 屏蔽偏差较大的定位信息
     */
    private Bundle filterLocation(BDLocation location) {
        // The first two fixes are stored unchanged. After that, a weighted speed is computed
        // against each stored sample, and when it falls inside the band the new fix is moved to
        // the midpoint with the latest sample.
        Bundle bundle = new Bundle();
        if (!recentLocations.isEmpty() && recentLocations.size() >= 2) {
            // 最多容纳5个有效的地址信息
            if (recentLocations.size() > 5) {
                recentLocations.removeFirst();
            }

            double speed = 0.0;
            // Each term is metres divided by milliseconds elapsed, then divided by 1000 and
            // weighted by LocationUtil.weights[i]. For example, 10 m over 1000 ms with a weight of
            // 1 gives 1e-5, which is inside the band.
            for (int i = 0; i < recentLocations.size(); i++) {
                    double distance = DistanceUtil.getDistance(
                            new LatLng(recentLocations.get(i).location.getLatitude(),
                                    recentLocations.get(i).location.getLongitude()),
                            new LatLng(location.getLatitude(), location.getLongitude()));
                    double duration = System.currentTimeMillis() - recentLocations.get(i).timestamp;
                    speed += (distance / duration) / 1000.0 * (double) LocationUtil.weights[i];
            }

            // 根据移动速度屏蔽误差较大的地址信息
            if (speed > 9.99e-06 && speed < 5e-05) {
                // 计算平均值
                location.setLongitude((location.getLongitude() + recentLocations.get(recentLocations.size() - 1).location.getLongitude()) / 2.0);
                location.setLatitude((location.getLatitude() + recentLocations.get(recentLocations.size() - 1).location.getLatitude()) / 2.0);
                bundle.putInt("iscalculate", 1);
            } else {
                bundle.putInt("iscalculate", 0);
            }

            // The sample keeps the location object, not a copy, so any later change to the fix
            // also shows up in the history.
            LocationSample sample = new LocationSample();
            sample.location = location;
            sample.timestamp = System.currentTimeMillis();
            recentLocations.add(sample);
        } else {
            // With fewer than two samples there is nothing to average against, so the raw fix is
            // kept with iscalculate 0.
            LocationSample sample = new LocationSample();
            sample.location = location;
            sample.timestamp = System.currentTimeMillis();
            bundle.putInt("iscalculate", 0);
            recentLocations.add(sample);
        }

        return bundle;
    }

    private void applyLocationBundle(Bundle bundle) {
        try {
            // The listener always puts a location, so the preference fallback below runs only for
            // a bundle without one.
            BDLocation bdlocation = bundle.getParcelable("loc");
            if (bdlocation != null) {
                LatLng latLng = new LatLng(bdlocation.getLatitude(), bdlocation.getLongitude());
                city = bdlocation.getCity();

                latitude = latLng.latitude;
                longitude = latLng.longitude;
                locationDescribe = bdlocation.getLocationDescribe();
                locationText = bdlocation.getAddress().address;
            } else {
                SharedPreferences sharedPreferences = CommonUtils.getSharedPreferences(
                        getActivity(), "user_info_car");
                String mylanStr = sharedPreferences.getString("mylanStr", "");
                String mylonStr = sharedPreferences.getString("mylonStr", "");
                city = sharedPreferences.getString("city", "");
                locationDescribe = sharedPreferences.getString("address", "");
                locationText = sharedPreferences.getString("location", "");

                // Coordinates are parsed only when both strings are non-empty and not the literal
                // "null". A malformed number throws into the catch, leaving the city and text
                // already read from preferences.
                if (!TextUtils.isEmpty(mylanStr) && !TextUtils.equals("null", mylanStr) &&
                        !TextUtils.isEmpty(mylonStr) && !TextUtils.equals("null", mylonStr)) {
                    latitude = Double.valueOf(mylanStr);
                    longitude = Double.valueOf(mylonStr);
                }
            }

            // Stopping after the first applied fix freezes the location fields at that fix.
            // Unregistering the listener means no further callbacks reach filterLocation.
            if (locationClient != null) {
                locationClient.stop();
                locationClient.unRegisterLocationListener(locationListener);
                locationClient = null;
            }
        } catch (Exception e) {
        }
    }

    /**
     * One history entry: the accepted fix, plus the wall-clock time it was stored, which
     * filterLocation uses for the elapsed duration.
     */
    private static class LocationSample {
        BDLocation location;
        long timestamp;
    }

    /**
     * This history starts empty for each fragment instance and grows by one sample per accepted
     * fix until the client is stopped.
     */
    private LinkedList<LocationSample> recentLocations = new LinkedList<>();
}
