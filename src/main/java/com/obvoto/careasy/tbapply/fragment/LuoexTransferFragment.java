/*
 * Builds an airport transfer request form in a fragment. The user chooses pick-up (meeting an
 * arriving flight) or drop-off (a ride to an airport), then fills in the applicant, passengers,
 * time, addresses, car selection, reason and passenger count, and submits through
 * AirportOrderSubmitter. Base configuration, loaded once the fragment is visible, decides which
 * car-selection panels appear and sets the starting serviceMode. Child activities report back
 * through onActivityResult by request code, and organisation choices arrive as EventBus events.
 * Route nodes, time, mode and organisation changes are pushed to the optional OrderCallback.
 */
package com.obvoto.careasy.tbapply.fragment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.route.PlanNode;
import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.baselib.base.BaseFragment;
import com.obvoto.careasy.baselib.base.address.activity.TBLuoexChooseAddressActivity;
import com.obvoto.careasy.baselib.base.address.stopover.ApplyCarStopoverManager;
import com.obvoto.careasy.baselib.base.baseadapter.bean.TabInforModel;
import com.obvoto.careasy.baselib.base.ui.button.BigButton;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.activity.CustomReasonActivity;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.activity.NewApplyCarSelectCompanyActivity;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.activity.NewApplyCarSelectServiceCompanyActivity;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.activity.SelectApplyerActivity;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.ApplyCarBaseBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.CarTypeBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.LuoexApplyCarSelectCompanyFinishEvent;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.OwnAddressBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.OwnNoteBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.OwnReasonBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.RentCompanyBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.ScopeAndTypeBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.StopoverBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.UseCarPersonBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.UseReasonBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.view.UserReasonModel;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.applycar.ApplyBaseDataRequest;
import com.obvoto.careasy.baselib.library.utils.applycar.CarJsonBuilder;
import com.obvoto.careasy.baselib.library.utils.applycar.SelectCarTypeUtil;
import com.obvoto.careasy.baselib.library.utils.applycar.SelectCarsUtil;
import com.obvoto.careasy.baselib.library.utils.applycar.UseCarPersonUtil;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.EditTextLimits;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.baselib.library.utils.locationutils.BDLoacationsingle;
import com.obvoto.careasy.baselib.library.utils.DateUtils;
import com.obvoto.careasy.baselib.siwuperson.onlinecarplatform.apply.activity.FlightSearchActivity;
import com.obvoto.careasy.baselib.siwuperson.onlinecarplatform.onlineDTO.OnlineApplyOrderAddressBean;
import com.obvoto.careasy.baselib.siwuperson.onlinecarplatform.onlineDTO.OnlineOrderBean;
import com.obvoto.careasy.baselib.siwuperson.onlinecarplatform.order.manager.OnlineOrderManager;
import com.obvoto.careasy.baselib.siwuperson.travel.activity.AirportOrStationActivity;
import com.obvoto.careasy.baselib.siwuperson.travel.bean.AirportOrStationBean;
import com.obvoto.careasy.baselib.siwuperson.travel.view.ArriveAfterTimeSelectWheelView;
import com.obvoto.careasy.baselib.siwuperson.travel.viewmodel.DateTimePickerViewModel;
import com.obvoto.careasy.baselib.view.AlwaysMarqueeTextView;
import com.obvoto.careasy.baselib.view.ContainsEmojiEditText;
import com.obvoto.careasy.baselib.view.StringSelectView;
import com.obvoto.careasy.tbapply.R;
import com.obvoto.careasy.tbapply.submit.AirportOrderSubmitter;
import com.obvoto.careasy.tbapply.submit.SelectCarUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as the click listener for every form row. It also receives loaded reasons through
 * UserReasonModel.ReasonListener and the drop-off time through
 * DateTimePickerViewModel.DateCallback, so the pickers it opens report back to methods of this
 * same object.
 */
public class LuoexTransferFragment extends BaseFragment implements View.OnClickListener, UserReasonModel.ReasonListener, DateTimePickerViewModel.DateCallback {
    private View rootView;
    private TextView applyPersonView;
    private AlwaysMarqueeTextView applyPersonPhoneView;
    private ImageView choosePersonIcon;
    private String applyUserName;
    private String applyUserPhone;
    private String deptId;
    private String deptName;
    private String jobNo;
    private String duty;
    private String applyUserId;
    private RelativeLayout applyLayout;
    private TextView useCarPersonView;
    private ImageView pickUpIcon;
    private ImageView dispatchIcon;
    private LinearLayout pickUpMessageLayout;
    private TextView flightNumberView;
    private TextView flightPlaceView;
    private TextView arriveTimeView;
    private TextView airportNameView;
    private RelativeLayout flightNumberLayout;
    private RelativeLayout pickUpLayout;
    private AlwaysMarqueeTextView pickUpTimeView;
    private RelativeLayout downAddressLayout;
    private TextView downAddressView;
    private LinearLayout dispatchLayout;
    private RelativeLayout useCarTimeLayout;
    private AlwaysMarqueeTextView useCarTimeView;
    private RelativeLayout upAddressLayout;
    private TextView upAddressView;
    private RelativeLayout airportLayout;
    private TextView airportView;
    private LinearLayout carTypeContainer;
    private LinearLayout selectCarTypeLayout;
    private RelativeLayout carTypeLayout;
    private TextView carTypeView;
    private TextView selectCarTypeView;
    private LinearLayout feeLayout;
    private TextView feeView;
    private RelativeLayout reasonLayout;
    private TextView reasonView;
    private ContainsEmojiEditText carNumEdit;
    private BigButton applyButton;
    private StringSelectView reasonSelectView;
    /**
     * initView sets this to true and loadBaseData clears it. Whichever of onCreateView or
     * setUserVisibleHint first sees the fragment visible with this flag set starts the base-data
     * request, so each new view loads once.
     */
    private boolean dataPending = false;
    private RelativeLayout typeLayout;
    private ImageView unitIcon;
    private ImageView rentIcon;
    private RelativeLayout leaseCompanyLayout;
    private ImageView serviceCentreIcon;
    private RelativeLayout serviceCenterLayout;
    private LinearLayout unitLayout;
    private LinearLayout rentLayout;
    private LinearLayout serviceLayout;
    private TextView rentCompanyView;
    private TextView serviceCenterView;

    private UserReasonModel reasonModel;
    /**
     * Passed to onStopoversChanged on every activity result. submitOrder serialises it into both
     * the stopover JSON and the route JSON.
     */
    private ApplyCarStopoverManager stopoverManager = new ApplyCarStopoverManager();
    private List<StopoverBean> stopovers = new ArrayList<>();
    private List<OwnAddressBean> ownAddressList = new ArrayList<>();
    private List<OwnNoteBean> ownNoteList = new ArrayList<>();
    private List<ScopeAndTypeBean> scopeList = new ArrayList<>();
    private List<ScopeAndTypeBean> typeList = new ArrayList<>();
    private ArrayList<String> ownAddressNames = new ArrayList<>();
    private ArrayList<String> ownNoteTexts = new ArrayList<>();
    private ArrayList<String> reasonTexts = new ArrayList<>();
    private ArrayList<String> extraNames = new ArrayList<>();
    private ArrayList<String> typeValues = new ArrayList<>();
    private boolean flag7 = false;
    List<UseReasonBean> reasonList = new ArrayList<>();
    /**
     * Preselected row when the reason dialog opens. Each pick updates it, so reopening the dialog
     * starts at the last choice.
     */
    private int selectedReasonIndex = 0;
    /**
     * Car types chosen through SelectCarUtil. The selection is dropped when the organisation or
     * service mode changes.
     */
    private List<CarTypeBean> selectedCarTypes = new ArrayList<>();
    /**
     * True shows the pick-up panel and false the drop-off panel. It also decides which fields
     * validateAndApply reads and which end of the route is the airport in submitOrder.
     */
    private boolean isPickUp = true;
    /**
     * Both address rows launch the chooser with request code 9, so this flag records which row did
     * it. onActivityResult uses it to send the result to the destination handler or the departure
     * handler.
     */
    private boolean isDownSelect = true;
    private String arriveDateText = "";
    private boolean isCarTypeMode;
    private boolean isBrandModelMode;
    private boolean isSelfMode;
    /**
     * The number matches the three radio icons. 0 is the unit option (iv_unit), 1 is the rent
     * option (iv_rent) and 2 is the service-centre option (iv_service_centre). refreshServiceMode
     * turns the value into visible rows and icon states.
     */
    private int serviceMode = 0;
    private OrderCallback orderCallback;
    private List<UseCarPersonBean> useCarPersons = new ArrayList<>();
    private DateTimePickerViewModel dateTimePicker;
    private OnlineOrderBean airportPickupOrder;
    /**
     * JSON built from the SelectCarUtil selection. refreshServiceMode and the organisation event
     * reset it to empty, so only a selection made after the latest organisation or mode change
     * counts in validation and submission.
     */
    private String selectedCarJson = "";
    /**
     * Airport of the selected flight, read from airportPickupOrder in onFlightSelected.
     * submitOrder uses it as the start of the pick-up route.
     */
    private AirportOrStationBean airportBean;
    /**
     * Full arrival time string of the selected flight. The pick-up wheel adds the chosen offset to
     * it, and onFlightSelected cuts its date and time parts out by fixed positions.
     */
    private String arriveTime;
    private String arriveTimeText;
    /**
     * Built lazily on the first showPickUpTime and reused afterwards.
     */
    private ArriveAfterTimeSelectWheelView<String> arriveTimeWheel;
    private OnlineOrderBean airportSendOrder;
    private String currentCity;
    private String downCity;
    /**
     * The down fields are filled by onDownAddressResult and become the pick-up destination in
     * submitOrder.
     */
    private String downAddressName;// 目的地地址
    private String downLng;
    private String downLat;
    private String downLineAddress;
    /**
     * The up fields are filled by onUpAddressResult and become the drop-off start in submitOrder.
     */
    private String upAddressName;// 出发地址
    private String upLng;
    private String upLat;
    private String upLineAddress;
    private String upCity;
    /**
     * Drop-off destination built in onAirportResult from the chosen airport. submitOrder reads its
     * address, coordinates, city and line address.
     */
    private OnlineApplyOrderAddressBean airportAddress;
    /**
     * Set by loadRentCompanies only when the response holds exactly one group with exactly one
     * company. Mode 1 of refreshServiceMode copies it back into serviceOrganId.
     */
    private String rentCompanyId = "";
    private String rentCompanyName = "";
    /**
     * The service-centre counterpart of rentCompanyId, set by loadServiceCenters and restored in
     * mode 2 of refreshServiceMode.
     */
    private String serviceCompanyId = "";
    private String serviceCompanyName = "";
    private List<RentCompanyBean> rentCompanies = new ArrayList<>();
    private List<RentCompanyBean> serviceCompanies = new ArrayList<>();
    private List<ApplyCarBaseBean> applyCarBeans = new ArrayList<>();
    private List<CarTypeBean> carTypeList = new ArrayList<>();
    /**
     * Organisation sent with the order. It is written by the selection event, by the
     * single-company preselection in both loaders and by refreshServiceMode. Whichever of these
     * runs last decides the value.
     */
    private String serviceOrganId;
    private String serviceOrganName;
    private boolean flag10;
    private boolean allowApply;
    private String tabJson;
    private boolean showOrderCar;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initView must run before the dataPending check below, because initView is what sets
        // dataPending to true.
        rootView = inflater.inflate(R.layout.tbapply_car_easy_luoex_transfer_fragment, container, false);
        // The check stops a second register call when the view is rebuilt while this instance is
        // still registered. EventBus rejects duplicate registration of the same subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The two order objects come from the shared OnlineOrderManager by type key.
        // onFlightSelected reads from them and onAirportResult writes to them.
        airportSendOrder = OnlineOrderManager.getInstance().getOrder("AIRPORTSENDUSECAR");
        airportPickupOrder = OnlineOrderManager.getInstance().getOrder("AIRPORTPICKUPUSECAR");
        initView(rootView);
        startLocation();
        setListeners();
        // Applies the default isPickUp value of true, so the pick-up panel shows first.
        refreshTransferType();
        // Covers a fragment that is already visible when its view is built. Otherwise
        // setUserVisibleHint starts the load when the fragment later becomes visible.
        if (getUserVisibleHint() && dataPending) {
            loadBaseData();
        }
        return rootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // dataPending is false until initView runs, so a visibility call that arrives before the
        // view exists does nothing. The load then happens in onCreateView.
        if (isVisibleToUser && dataPending) {
            loadBaseData();
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Host hook for route, time and option changes. The two node methods carry map coordinates,
     * onServiceModeChanged carries 0, 1 or 2, and onServiceOrganChanged carries an empty string
     * when no organisation is selected.
     */
    public interface OrderCallback {
        void onStartNodeChanged(PlanNode startNode);

        void onEndNodeChanged(PlanNode endNode);

        void onStopoversChanged(List<StopoverBean> stopoverBeans);

        void onServiceModeChanged(int type);

        void onUseCarTimeChanged(String time);

        void onUseCarTypeChanged(String type);

        void onApplyOptionChanged(boolean b);

        void onServiceOrganChanged(String organId);

        void onBrandModelModeChanged(boolean b);
    }

    /**
     * Handles the choice made in the company or service-centre activities, which are started
     * without a result. Only events with isAir set are applied. The serviceCenter flag picks which
     * text row shows the name. The car selection is cleared because it belonged to the previous
     * organisation. serviceMode is left unchanged, so a later mode switch rewrites serviceOrganId
     * through refreshServiceMode.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(LuoexApplyCarSelectCompanyFinishEvent event) {
        if (event != null) {
            boolean isAir = event.isAir();
            boolean serviceCenter = event.isServiceCenter();
            if (isAir) {
                serviceOrganId = event.getServiceOrganId();
                serviceOrganName = event.getServiceOrganName();
                if (serviceCenter) {
                    serviceCenterView.setText(serviceOrganName);
                } else {
                    rentCompanyView.setText(serviceOrganName);
                }
                selectedCarJson = "";
                selectedCarTypes.clear();
                feeView.setText("");
                if (orderCallback != null) {
                    orderCallback.onServiceOrganChanged(serviceOrganId);
                }
            }
        }
    }

    private void loadBaseData() {
        // Requests the apply configuration and reacts in the callback. The returned tab list
        // decides the layout and the starting serviceMode, and the applicant and picker setup runs
        // only after that.
        ApplyBaseDataRequest.newInstance(getActivity()).setCallback(
                new ApplyBaseDataRequest.ApplyBaseDataCallback() {
                    @Override
                    public void onDataLoaded(List<OwnAddressBean> ownAddresses, List<OwnNoteBean> ownNotes, List<OwnReasonBean> ownReasons, List<ScopeAndTypeBean> scopes, List<ScopeAndTypeBean> types, boolean planeOk, boolean otherApplyPersonOk,
                                  boolean selfOk, boolean selfMode, boolean longTermOk, boolean carTypeMode, boolean otherUserCarOk, boolean flag7, boolean emergencyShow, boolean presetCar, boolean flag10, boolean selfPickCar, boolean brandModel, boolean needToApproved, boolean allowApply, boolean isOrderCar, boolean secretary, boolean receptionAudit, String tabs, String allTabsData) {
                        // These lists replace those of the previous load. The name lists below
                        // are built from the whole contents.
                        LuoexTransferFragment.this.ownAddressList.clear();
                        LuoexTransferFragment.this.ownNoteList.clear();
                        LuoexTransferFragment.this.scopeList.clear();
                        LuoexTransferFragment.this.typeList.clear();
                        ownAddressNames.clear();
                        ownNoteTexts.clear();
                        typeValues.clear();
                        LuoexTransferFragment.this.ownAddressList.addAll(ownAddresses);
                        LuoexTransferFragment.this.ownNoteList.addAll(ownNotes);
                        LuoexTransferFragment.this.scopeList.addAll(scopes);
                        LuoexTransferFragment.this.typeList.addAll(types);
                        // Builds the display name lists in step with the bean lists, one entry per
                        // bean in the same order.
                        if (ownAddressList != null && ownAddressList.size() != 0) {
                            for (int i = 0; i < ownAddressList.size(); i++) {
                                ownAddressNames.add(ownAddressList.get(i).getAddress());
                            }
                        }
                        if (ownNoteList != null && ownNoteList.size() != 0) {
                            for (int i = 0; i < ownNoteList.size(); i++) {
                                ownNoteTexts.add(ownNoteList.get(i).getNote());
                            }
                        }
                        if (LuoexTransferFragment.this.typeList != null && LuoexTransferFragment.this.typeList.size() != 0) {
                            for (int i = 0; i < LuoexTransferFragment.this.typeList.size(); i++) {
                                typeValues.add(LuoexTransferFragment.this.typeList.get(i).getValue());
                            }
                        }
                        LuoexTransferFragment.this.flag7 = flag7;
                        LuoexTransferFragment.this.flag10 = flag10;
                        isBrandModelMode = brandModel;
                        LuoexTransferFragment.this.allowApply = allowApply;
                        showOrderCar = isOrderCar;
                        // When the car mode is configurable, the server flags are used as given.
                        // Otherwise presetCar forces car-type mode, and without it the fragment
                        // falls back to selecting specific cars. In both fallback cases isSelfMode
                        // and isCarTypeMode are opposites.
                        if (CommonUtils.isCarModeConfigurable()) {
                            isSelfMode = selfMode;
                            isCarTypeMode = carTypeMode;
                        } else if (presetCar) {
                            isSelfMode = false;
                            isCarTypeMode = true;
                        } else {
                            isSelfMode = true;
                            isCarTypeMode = false;
                        }
                        tabJson = tabs;
                        // An empty tab string falls back to resetCarTypeLayout and leaves
                        // serviceMode at its current value.
                        if (JsonUtils.isEmpty(tabJson)) {
                            resetCarTypeLayout();
                        } else {
                            List<TabInforModel> tabInforModels = parseTabs(tabJson);
                            List<String> list = new ArrayList<>();
                            if (tabInforModels.size() == 0) {
                                resetCarTypeLayout();
                            }
                            for (int i = 0; i < tabInforModels.size(); i++) {
                                list.add(tabInforModels.get(i).getIndex());
                            }
                            // The panels are chosen from which tab indexes are present. With "9"
                            // or "10" but no "0", only external options apply. ["9","10"] gives
                            // mode 2 with both rows and the type chooser, ["9"] gives mode 2 with
                            // only the service row, and ["10"] gives mode 1 with only the rent
                            // row.
                            if ((list.contains("9") || list.contains("10")) && !list.contains("0")) {
                                leaseCompanyLayout.setVisibility(View.VISIBLE);
                                feeLayout.setVisibility(View.VISIBLE);
                                carTypeContainer.setVisibility(View.GONE);
                                selectCarTypeLayout.setVisibility(View.GONE);
                                unitLayout.setVisibility(View.GONE);
                                bindSelectCarType();
                                loadRentCompanies();
                                loadServiceCenters();
                                if (list.contains("9") && list.contains("10")) {
                                    serviceMode = 2;
                                    rentLayout.setVisibility(View.VISIBLE);
                                    serviceLayout.setVisibility(View.VISIBLE);
                                    // The type chooser row shows only when there are two options
                                    // to pick between. With a single option it stays hidden and
                                    // serviceMode is fixed.
                                    typeLayout.setVisibility(View.VISIBLE);
                                } else if (list.contains("9") && !list.contains("10")) {
                                    serviceMode = 2;
                                    rentLayout.setVisibility(View.GONE);
                                    serviceLayout.setVisibility(View.VISIBLE);
                                    typeLayout.setVisibility(View.GONE);
                                } else if (!list.contains("9") && list.contains("10")) {
                                    serviceMode = 1;
                                    rentLayout.setVisibility(View.VISIBLE);
                                    serviceLayout.setVisibility(View.GONE);
                                    typeLayout.setVisibility(View.GONE);
                                }
                            } else {
                                // Reaching here means no external-only combination applied. ["0"]
                                // alone, no tabs, or neither "9" nor "10" falls back to
                                // resetCarTypeLayout. Tabs holding "0" together with "9" and/or
                                // "10" show all choices and start in mode 0.
                                if ((!list.contains("9") && !list.contains("10")) || !list.contains("0")) {
                                    resetCarTypeLayout();
                                } else {
                                    typeLayout.setVisibility(View.VISIBLE);
                                    if (isCarTypeMode) {
                                        feeLayout.setVisibility(View.GONE);
                                        carTypeContainer.setVisibility(View.VISIBLE);
                                        selectCarTypeLayout.setVisibility(View.GONE);
                                    } else {
                                        feeLayout.setVisibility(View.GONE);
                                        carTypeContainer.setVisibility(View.GONE);
                                        selectCarTypeLayout.setVisibility(View.VISIBLE);
                                    }
                                    unitLayout.setVisibility(View.VISIBLE);
                                    bindSelectCarType();
                                    loadRentCompanies();
                                    loadServiceCenters();
                                    if (list.contains("9") && list.contains("10")) {
                                        serviceMode = 0;
                                        rentLayout.setVisibility(View.VISIBLE);
                                        serviceLayout.setVisibility(View.VISIBLE);
                                    } else if (list.contains("9") && !list.contains("10")) {
                                        serviceMode = 0;
                                        rentLayout.setVisibility(View.GONE);
                                        serviceLayout.setVisibility(View.VISIBLE);
                                    } else if (!list.contains("9") && list.contains("10")) {
                                        serviceMode = 0;
                                        rentLayout.setVisibility(View.VISIBLE);
                                        serviceLayout.setVisibility(View.GONE);
                                    }
                                }
                            }
                        }
                        // Applies the serviceMode chosen above to icons and rows. The two company
                        // loaders may call it again when their responses arrive.
                        refreshServiceMode();
                        initApplyPerson();
                        // setListeners does not bind rl_apply, so this is the only place the
                        // applicant row becomes tappable. It is bound only when allowApply is
                        // false.
                        if (!LuoexTransferFragment.this.allowApply) {
                            applyLayout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    selectApplyer();
                                }
                            });
                        }
                    }
                }
        ).requestData();
        // Cleared as soon as the request is issued, not when it completes, so a visibility change
        // during the request does not start a second one.
        dataPending = false;
    }

    /**
     * Repeatedly calls getCityName on a background thread until it returns a non-null name.
     * onPostExecute then stores the name on the main thread, and chooseAirport passes it on.
     * currentCity stays null until this finishes.
     */
    private void startLocation() {
        final BDLoacationsingle locationHelper = new BDLoacationsingle(getActivity());
        new AsyncTask<String, Void, String>() {
            @Override
            protected String doInBackground(String... strings) {
                String currentCity = null;
                while (currentCity == null) {
                    currentCity = locationHelper.getCityName();
                }
                return currentCity;
            }

            @Override
            protected void onPostExecute(String s) {
                currentCity = s;
            }

            @Override
            protected void onPreExecute() {
            }
        }.execute();
    }

    /**
     * Used when no external company option applies. It hides the type chooser and the lease row
     * and shows either the car-type container or the car list, depending on isCarTypeMode.
     */
    private void resetCarTypeLayout() {
        typeLayout.setVisibility(View.GONE);
        leaseCompanyLayout.setVisibility(View.GONE);
        if (isCarTypeMode) {
            feeLayout.setVisibility(View.GONE);
            carTypeContainer.setVisibility(View.VISIBLE);
            selectCarTypeLayout.setVisibility(View.GONE);
        } else {
            feeLayout.setVisibility(View.GONE);
            carTypeContainer.setVisibility(View.GONE);
            selectCarTypeLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Turns the tab JSON array into models sorted by TabInforModel's own ordering. Each element
     * must have "index" and "tablename". If getString throws on a missing key, parsing stops and
     * the tabs read so far are kept.
     */
    private List<TabInforModel> parseTabs(String jsonString) {
        List<TabInforModel> listTab = new ArrayList<>();
        if (!TextUtils.isEmpty(jsonString)) {
            try {
                JSONArray jsonArray = new JSONArray(jsonString);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject object = jsonArray.getJSONObject(i);
                    TabInforModel tabModel = new TabInforModel();
                    String index = object.getString("index");
                    String tablename = object.getString("tablename");
                    // An empty or "null" index, or the values "12" and "13", is replaced by the
                    // element's position. For example, [{index:"12"},{index:"9"}] yields indexes
                    // "0" and "9", and loadBaseData then sees "0".
                    if (!TextUtils.isEmpty(index) && !"null".equals(index) && !"12".equals(index) && !"13".equals(index)) {
                        tabModel.setIndex(index);
                    } else {
                        tabModel.setIndex(i + "");
                    }
                    tabModel.setTabname(tablename);
                    listTab.add(tabModel);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Collections.sort(listTab);
        return listTab;
    }

    private void loadServiceCenters() {
        // Posts an empty parameter map to the service list endpoint. The response handler parses
        // the service groups and may preselect one service centre.
        Map<String, String> map = new HashMap<>();
        HttpRequestTask2 task = new HttpRequestTask2(getActivity(), null);
        task.setMode(2);
        task.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onResult(Map<String, Object> responseData, Map<String, String> options) {
                try {
                    // Reads response model, then its "list". A null map is replaced by one holding
                    // an empty "list", so fromJson receives an empty string. Any exception, such
                    // as a missing "model" key, ends in the system error toast.
                    Map<String, Object> modelMap = JsonUtils.parseToMap(responseData.get("model").toString());
                    Log.d("lyyo", "modelMap: " + modelMap);
                    if (modelMap == null) {
                        modelMap = new HashMap<>();
                        modelMap.put("list", "");
                    }
                    String modelStr = modelMap.get("list").toString();
                    TypeToken<List<RentCompanyBean>> typeToken = new TypeToken<List<RentCompanyBean>>() {
                    };
                    serviceCompanies = JsonUtils.fromJson(modelStr, typeToken);
                    if (serviceCompanies != null && serviceCompanies.size() != 0) {
                        // Preselects only when there is exactly one group holding exactly one
                        // company. That company fills both serviceCompany* and serviceOrgan*, and
                        // the host is notified.
                        if (serviceCompanies.size() == 1) {
                            RentCompanyBean rentCompanyBean = serviceCompanies.get(0);
                            if (rentCompanyBean.getCompanyList() != null && rentCompanyBean.getCompanyList().size() == 1) {
                                serviceCompanyId = rentCompanyBean.getCompanyList().get(0).getCompanyId();
                                serviceOrganId = rentCompanyBean.getCompanyList().get(0).getCompanyId();
                                serviceOrganName = rentCompanyBean.getCompanyList().get(0).getCompanyName();
                                serviceCompanyName = rentCompanyBean.getCompanyList().get(0).getCompanyName();
                                serviceCenterView.setText(serviceOrganName);
                                if (orderCallback != null) {
                                    orderCallback.onServiceOrganChanged(serviceOrganId);
                                }
                            }
                        }
                        // Runs for any non-empty result, so the rows and serviceOrganId are
                        // refreshed for the current mode. In modes 1 and 2 this overwrites the
                        // serviceOrganId set just above.
                        refreshServiceMode();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast(getString(R.string.system_error));
                }
            }
        });
        task.execute(ApiUrls.serviceListUrl, map);
    }

    private void loadRentCompanies() {
        // Same flow as loadServiceCenters, but against the organisation list endpoint, storing
        // into rentCompanies and the rentCompany* fields.
        Map<String, String> map = new HashMap<>();
        HttpRequestTask2 task = new HttpRequestTask2(getActivity(), null);
        task.setMode(2);
        task.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onResult(Map<String, Object> responseData, Map<String, String> options) {
                try {
                    Map<String, Object> modelMap = JsonUtils.parseToMap(responseData.get("model").toString());
                    Log.d("lyyo", "modelMap: " + modelMap);
                    if (modelMap == null) {
                        modelMap = new HashMap<>();
                        modelMap.put("list", "");
                    }
                    String modelStr = modelMap.get("list").toString();
                    TypeToken<List<RentCompanyBean>> typeToken = new TypeToken<List<RentCompanyBean>>() {
                    };
                    rentCompanies = JsonUtils.fromJson(modelStr, typeToken);
                    if (rentCompanies != null && rentCompanies.size() != 0) {
                        if (rentCompanies.size() == 1) {
                            RentCompanyBean rentCompanyBean = rentCompanies.get(0);
                            if (rentCompanyBean.getCompanyList() != null && rentCompanyBean.getCompanyList().size() == 1) {
                                rentCompanyId = rentCompanyBean.getCompanyList().get(0).getCompanyId();
                                // serviceOrganId is set whatever the current mode is. The
                                // refreshServiceMode call that follows replaces it again in modes
                                // 1 and 2 and keeps it in mode 0.
                                serviceOrganId = rentCompanyBean.getCompanyList().get(0).getCompanyId();
                                serviceOrganName = rentCompanyBean.getCompanyList().get(0).getCompanyName();
                                rentCompanyName = rentCompanyBean.getCompanyList().get(0).getCompanyName();
                                rentCompanyView.setText(serviceOrganName);
                                if (orderCallback != null) {
                                    orderCallback.onServiceOrganChanged(serviceOrganId);
                                }
                            }
                        }
                        refreshServiceMode();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast(getString(R.string.system_error));
                }
            }
        });
        task.execute(ApiUrls.organListUrl, map);
    }

    private void bindSelectCarType() {
        // Hooks SelectCarUtil to the address views and the current serviceOrganId. The callback
        // deduplicates the chosen types by carTypeId, keeping the first of each. For example, ids
        // A, B, A become A, B.
        SelectCarUtil.create().setTransferFragment(this, rootView).setCarTypes(selectedCarTypes).setSelectCallback(new SelectCarUtil.SelectCarTypeCallback() {
            @Override
            public void onCarTypesSelected(List<CarTypeBean> mCarTypeBeanList) {
                selectedCarTypes = mCarTypeBeanList;
                List<CarTypeBean> carTypes = new ArrayList<>();
                for (int index = 0; index < selectedCarTypes.size(); index++) {
                    CarTypeBean carTypeBean = selectedCarTypes.get(index);
                    if (index != 0) {
                        boolean exists = false;
                        for (int j = 0; j < carTypes.size(); j++) {
                            if (TextUtils.equals(carTypeBean.getCarTypeId(), carTypes.get(j).getCarTypeId())) {
                                exists = true;
                                break;
                            }
                        }
                        if (!exists) {
                            carTypes.add(carTypeBean);
                        }
                    } else {
                        carTypes.add(carTypeBean);
                    }
                }
                // In brand-model mode the fee row lists brand and model names of the collected
                // brand models. Otherwise it lists type names. Each name is followed by a space,
                // and selectedCarJson is rebuilt to match the text.
                if (isBrandModelMode) {
                    List<CarTypeBean.brandModelListBean> brandModelListBeen = new ArrayList<>();
                    CommonUtils.collectBrandModels(brandModelListBeen, carTypes);
                    StringBuffer sb = new StringBuffer();
                    for (int i = 0; i < brandModelListBeen.size(); i++) {
                        CarTypeBean.brandModelListBean brandModelListBean = brandModelListBeen.get(i);
                        sb.append(StringDisplayUtil.toDisplay(brandModelListBean.getBrandName()) + StringDisplayUtil.toDisplay(brandModelListBean.getModelName()));
                        sb.append(" ");
                    }
                    feeView.setText(sb);
                    selectedCarJson = CarJsonBuilder.brandModelDetailsJson(brandModelListBeen);
                } else {
                    StringBuffer sb = new StringBuffer();
                    for (int i = 0; i < carTypes.size(); i++) {
                        sb.append(StringDisplayUtil.toDisplay(carTypes.get(i).getCarType()));
                        sb.append(" ");
                    }
                    feeView.setText(sb);
                    selectedCarJson = CarJsonBuilder.selectedCarTypesJson(carTypes);
                }
            }
        }).bindSelectCarView(serviceOrganId, null, upAddressView, downAddressView, true);
    }

    /**
     * Shows exactly one of the two detail panels according to isPickUp.
     */
    private void refreshTransferType() {
        if (isPickUp) {
            pickUpMessageLayout.setVisibility(View.VISIBLE);
            dispatchLayout.setVisibility(View.GONE);
        } else {
            dispatchLayout.setVisibility(View.VISIBLE);
            pickUpMessageLayout.setVisibility(View.GONE);
        }
    }

    /**
     * rl_apply is absent here on purpose, because loadBaseData binds it conditionally.
     * iv_add_reason is bound when the reason dialog is built in onReasonsLoaded.
     */
    private void setListeners() {
        choosePersonIcon.setOnClickListener(this);
        pickUpIcon.setOnClickListener(this);
        dispatchIcon.setOnClickListener(this);
        flightNumberLayout.setOnClickListener(this);
        pickUpLayout.setOnClickListener(this);
        downAddressLayout.setOnClickListener(this);
        useCarTimeLayout.setOnClickListener(this);
        upAddressLayout.setOnClickListener(this);
        airportLayout.setOnClickListener(this);
        carTypeLayout.setOnClickListener(this);
        reasonLayout.setOnClickListener(this);
        applyButton.setOnClickListener(this);
        unitIcon.setOnClickListener(this);
        rentIcon.setOnClickListener(this);
        leaseCompanyLayout.setOnClickListener(this);
        serviceCentreIcon.setOnClickListener(this);
        serviceCenterLayout.setOnClickListener(this);
    }

    private void initApplyPerson() {
        // The applicant defaults to the signed-in user from the "user_info_car" preferences.
        // Missing keys become empty strings. onActivityResult replaces these values when request
        // code 7 returns a selection.
        SharedPreferences sharedPreferences = CommonUtils.getPreferences(getActivity(), "user_info_car");
        applyUserName = sharedPreferences.getString("applyUserRealName", "");
        applyUserPhone = sharedPreferences.getString("applyUserPhone", "");
        deptId = sharedPreferences.getString("deptId", "");
        deptName = sharedPreferences.getString("deptName", "");
        jobNo = sharedPreferences.getString("jobNo", "");
        duty = sharedPreferences.getString("duty", "");
        applyUserId = sharedPreferences.getString("applyUserId", "");
        applyPersonView.setText(applyUserName);
        applyPersonPhoneView.setText(applyUserPhone);
        // Passengers chosen through UseCarPersonUtil replace useCarPersons. submitOrder turns that
        // list into the passenger JSON.
        UseCarPersonUtil.newInstance().bindFragmentWithSelf(this, rootView, showOrderCar).setUserList(useCarPersons).setCallback(new UseCarPersonUtil.UseCarPersonCallback() {
            @Override
            public void onPersonSelected(List<UseCarPersonBean> useCarPersons, String names) {
                LuoexTransferFragment.this.useCarPersons = useCarPersons;
                useCarPersonView.setText(names);
            }
        });
        // Sends the host the base-data flags and the fixed use-car type "OTHERUSERCAR" once
        // configuration has loaded.
        if (orderCallback != null) {
            orderCallback.onApplyOptionChanged(flag10);
        }
        if (orderCallback != null) {
            orderCallback.onBrandModelModeChanged(isBrandModelMode);
        }
        if (orderCallback != null) {
            orderCallback.onUseCarTypeChanged("OTHERUSERCAR");
        }
        // Binds both car pickers to their current lists after the mode flags are known. onClick
        // later calls one of them again, depending on isCarTypeMode.
        showSelectCarType();
        showSelectCars();
    }

    private void showSelectCars() {
        // Hands SelectCarsUtil the current applyCarBeans with the "GWAPPLY" kind. The picked cars
        // replace the list, and their plate numbers are joined with trailing spaces into
        // selectCarTypeView.
        SelectCarsUtil.newInstance().setFragmentAndView(this, rootView).setCarsAndType(applyCarBeans, "GWAPPLY").setListener(new SelectCarsUtil.OnCarsSelectedListener() {
            @Override
            public void onSelected(List<ApplyCarBaseBean> applyCarBeans) {
                LuoexTransferFragment.this.applyCarBeans = applyCarBeans;
                StringBuffer sb = new StringBuffer();
                for (int i = 0; i < applyCarBeans.size(); i++) {
                    sb.append(applyCarBeans.get(i).getCarNo());
                    sb.append(" ");
                }
                selectCarTypeView.setText(sb);
            }
        }).show();
    }

    private void showSelectCarType() {
        // The listener deduplicates carTypeList by carTypeId, keeping the first of each, and
        // writes the type names, each followed by a space, into carTypeView.
        SelectCarTypeUtil.newInstance().setFragmentAndView(this, rootView).setCarTypes(carTypeList).setListener(new SelectCarTypeUtil.OnCarTypeSelectedListener() {
            @Override
            public void onSelected(List<CarTypeBean> carTypeBeans) {
                List<CarTypeBean> carTypes = new ArrayList<>();
                for (int index = 0; index < carTypeList.size(); index++) {
                    CarTypeBean carTypeBean = carTypeList.get(index);
                    if (index != 0) {
                        boolean exists = false;
                        for (int j = 0; j < carTypes.size(); j++) {
                            if (TextUtils.equals(carTypeBean.getCarTypeId(), carTypes.get(j).getCarTypeId())) {
                                exists = true;
                                break;
                            }
                        }
                        if (!exists) {
                            carTypes.add(carTypeBean);
                        }
                    } else {
                        carTypes.add(carTypeBean);
                    }
                }
                StringBuffer sb = new StringBuffer();
                for (int i = 0; i < carTypes.size(); i++) {
                    sb.append(carTypes.get(i).getCarType());
                    sb.append(" ");
                }
                carTypeView.setText(sb);
            }
        }).show();
    }

    private void initView(View view) {
        applyPersonView = (TextView) view.findViewById(R.id.tv_apply_person);
        applyPersonPhoneView = (AlwaysMarqueeTextView) view.findViewById(R.id.tv_apply_person_phone);
        choosePersonIcon = (ImageView) view.findViewById(R.id.iv_choice_apply_person);
        applyLayout = (RelativeLayout) view.findViewById(R.id.rl_apply);
        useCarPersonView = (TextView) view.findViewById(R.id.tv_use_car_person);
        pickUpIcon = (ImageView) view.findViewById(R.id.iv_pick_up);
        dispatchIcon = (ImageView) view.findViewById(R.id.iv_dispatch);
        pickUpMessageLayout = (LinearLayout) view.findViewById(R.id.ll_pick_up_message);
        flightNumberLayout = (RelativeLayout) view.findViewById(R.id.rl_flight_number);
        flightNumberView = (TextView) view.findViewById(R.id.tv_flight_number);
        flightPlaceView = (TextView) view.findViewById(R.id.tv_flight_place);
        arriveTimeView = (TextView) view.findViewById(R.id.tv_arrive_time);
        airportNameView = (TextView) view.findViewById(R.id.tv_airport_name);
        pickUpLayout = (RelativeLayout) view.findViewById(R.id.rl_pick_up);
        pickUpTimeView = (AlwaysMarqueeTextView) view.findViewById(R.id.tv_pick_up_time);
        downAddressLayout = (RelativeLayout) view.findViewById(R.id.rl_down_address);
        downAddressView = (TextView) view.findViewById(R.id.tv_down_address);
        dispatchLayout = (LinearLayout) view.findViewById(R.id.ll_dispatch_message);
        useCarTimeLayout = (RelativeLayout) view.findViewById(R.id.rl_use_car_time);
        useCarTimeView = (AlwaysMarqueeTextView) view.findViewById(R.id.tv_use_car_time);
        upAddressLayout = (RelativeLayout) view.findViewById(R.id.rl_up_address);
        upAddressView = (TextView) view.findViewById(R.id.tv_up_address);
        airportLayout = (RelativeLayout) view.findViewById(R.id.rl_airport);
        airportView = (TextView) view.findViewById(R.id.tv_airport);
        carTypeLayout = (RelativeLayout) view.findViewById(R.id.rl_choice_car_type);
        carTypeView = (TextView) view.findViewById(R.id.tv_chocie_car_type);
        selectCarTypeView = (TextView) view.findViewById(R.id.tv_chocie_selectcartype);
        carTypeContainer = (LinearLayout) view.findViewById(R.id.ll_cartype);
        selectCarTypeLayout = (LinearLayout) view.findViewById(R.id.selectcartype);
        feeLayout = (LinearLayout) view.findViewById(R.id.selectcartype_fee);
        feeView = (TextView) view.findViewById(R.id.tv_chocie_selectcartype_fee);
        reasonLayout = (RelativeLayout) view.findViewById(R.id.rl_reason);
        reasonView = (TextView) view.findViewById(R.id.tv_chocie_reason);
        applyButton = (BigButton) view.findViewById(R.id.bt_apply);
        // Marks that this freshly built view still needs its base data. onCreateView and
        // setUserVisibleHint act on this flag.
        dataPending = true;
        typeLayout = (RelativeLayout) view.findViewById(R.id.rl_choice_type);
        unitIcon = (ImageView) view.findViewById(R.id.iv_unit);
        rentIcon = (ImageView) view.findViewById(R.id.iv_rent);
        leaseCompanyLayout = (RelativeLayout) view.findViewById(R.id.rl_lease_company);
        rentCompanyView = (TextView) view.findViewById(R.id.tv_choice_rent_company);
        serviceCentreIcon = (ImageView) view.findViewById(R.id.iv_service_centre);
        serviceLayout = (LinearLayout) view.findViewById(R.id.ll_service);
        serviceCenterLayout = (RelativeLayout) view.findViewById(R.id.rl_service_center);
        serviceCenterView = (TextView) view.findViewById(R.id.tv_choice_service_center);
        unitLayout = (LinearLayout) view.findViewById(R.id.ll_unit);
        rentLayout = (LinearLayout) view.findViewById(R.id.ll_rent);
        carNumEdit = (ContainsEmojiEditText) view.findViewById(R.id.ed_car_num);
        // Attaches the EditTextLimits watcher to the passenger count field that validateAndApply
        // parses as an integer.
        carNumEdit.addTextChangedListener(EditTextLimits.maxLengthTextWatcher(carNumEdit, 9999, 1));
    }

    private void selectApplyer() {
        Intent intent = new Intent(getActivity(), SelectApplyerActivity.class);
        // Request code 7 makes onActivityResult copy the returned department, job and applicant
        // fields into the form.
        startActivityForResult(intent, 7);
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.rl_apply) {
            selectApplyer();// 选择申请人
        } else if (i == R.id.iv_pick_up) {
            isPickUp = true;
            pickUpIcon.setImageResource(R.drawable.choose_checkbox_selected);
            dispatchIcon.setImageResource(R.drawable.car_easy_list_icon_radio_normal);
            refreshTransferType();
        } else if (i == R.id.iv_dispatch) {
            isPickUp = false;
            pickUpIcon.setImageResource(R.drawable.car_easy_list_icon_radio_normal);
            dispatchIcon.setImageResource(R.drawable.choose_checkbox_selected);
            refreshTransferType();
        } else if (i == R.id.rl_flight_number) {
            searchFlight();
        } else if (i == R.id.rl_pick_up) {
            showPickUpTime();
        } else if (i == R.id.rl_down_address) {
            // The flag must be set before launching, because both address rows share request code
            // 9 and the result handler reads the flag to route the data.
            isDownSelect = true;
            Intent intent = new Intent(getActivity(), TBLuoexChooseAddressActivity.class);
            intent.putExtra("upOrDown", "down");
            intent.putExtra("isShow", true);
            startActivityForResult(intent, 9);
        } else if (i == R.id.rl_use_car_time) {
            showUseCarTime();
        } else if (i == R.id.rl_up_address) {
            isDownSelect = false;
            Intent intent = new Intent(getActivity(), TBLuoexChooseAddressActivity.class);
            intent.putExtra("upOrDown", "up");
            intent.putExtra("isShow", true);
            startActivityForResult(intent, 9);
        } else if (i == R.id.rl_airport) {
            chooseAirport();
        } else if (i == R.id.rl_choice_car_type) {
            // The same row opens the type picker in car-type mode and the specific-car picker
            // otherwise.
            if (isCarTypeMode) {
                showSelectCarType();
            } else {
                showSelectCars();
            }
        } else if (i == R.id.rl_reason) {
            // Builds a new reason model on each tap. The reasons arrive asynchronously in
            // onReasonsLoaded, which builds the dialog.
            reasonModel = new UserReasonModel(getActivity());
            reasonModel.loadReasons(0);
            reasonModel.setListener(this);
        } else if (i == R.id.bt_apply) {
            validateAndApply();
        } else if (i == R.id.iv_add_reason) {
            Intent intent = new Intent(getActivity(), CustomReasonActivity.class);
            startActivity(intent);
            if (reasonSelectView != null) {
                reasonSelectView.dismiss();
            }
        } else if (i == R.id.iv_unit) {
            // Each mode switch first runs refreshServiceMode, which resets selectedCarJson and the
            // organisation, and then clears every car selection and its text. Cars picked for one
            // mode are therefore never submitted under another.
            serviceMode = 0;
            refreshServiceMode();
            clearCarSelection();
        } else if (i == R.id.iv_rent) {
            serviceMode = 1;
            refreshServiceMode();
            clearCarSelection();
        } else if (i == R.id.iv_service_centre) {
            serviceMode = 2;
            refreshServiceMode();
            clearCarSelection();
        } else if (i == R.id.rl_service_center) {
            // Both organisation choosers are started without a result code. The choice comes back
            // as the EventBus event handled by onReceiveEvent.
            Intent intent = new Intent(getActivity(), NewApplyCarSelectServiceCompanyActivity.class);
            intent.putExtra("luoexAir", true);
            intent.putExtra("isAir", true);
            startActivity(intent);
        } else if (i == R.id.rl_lease_company) {
            Intent intent = new Intent(getActivity(), NewApplyCarSelectCompanyActivity.class);
            intent.putExtra("luoexAir", true);
            intent.putExtra("isAir", true);
            startActivity(intent);
        }
    }

    /**
     * Empties all three car lists and their three text rows. validateAndApply then requires a
     * fresh car choice before submitting.
     */
    private void clearCarSelection() {
        applyCarBeans.clear();
        carTypeList.clear();
        selectedCarTypes.clear();
        carTypeView.setText("");
        selectCarTypeView.setText("");
        feeView.setText("");
    }

    /**
     * Mode 0 hides both organisation rows and leaves serviceOrganId as it is. Modes 1 and 2
     * restore the single preselected company when their list holds exactly one entry. Otherwise
     * they blank the row and set serviceOrganId to an empty string, which validateAndApply
     * rejects. Any mode resets selectedCarJson and ends by reporting the mode.
     */
    private void refreshServiceMode() {
        if (serviceMode == 0) {
            leaseCompanyLayout.setVisibility(View.GONE);
            serviceCenterLayout.setVisibility(View.GONE);
            if (isCarTypeMode) {
                feeLayout.setVisibility(View.GONE);
                carTypeContainer.setVisibility(View.VISIBLE);
                selectCarTypeLayout.setVisibility(View.GONE);
            } else {
                feeLayout.setVisibility(View.GONE);
                carTypeContainer.setVisibility(View.GONE);
                selectCarTypeLayout.setVisibility(View.VISIBLE);
            }
            selectedCarJson = "";
            unitIcon.setImageResource(R.drawable.choose_checkbox_selected);
            rentIcon.setImageResource(R.drawable.car_easy_list_icon_radio_normal);
            serviceCentreIcon.setImageResource(R.drawable.car_easy_list_icon_radio_normal);
        } else if (serviceMode == 1) {
            leaseCompanyLayout.setVisibility(View.VISIBLE);
            serviceCenterLayout.setVisibility(View.GONE);
            leaseCompanyLayout.setVisibility(View.VISIBLE);
            feeLayout.setVisibility(View.VISIBLE);
            carTypeContainer.setVisibility(View.GONE);
            selectCarTypeLayout.setVisibility(View.GONE);
            unitIcon.setImageResource(R.drawable.car_easy_list_icon_radio_normal);
            rentIcon.setImageResource(R.drawable.choose_checkbox_selected);
            serviceCentreIcon.setImageResource(R.drawable.car_easy_list_icon_radio_normal);
            selectedCarJson = "";
            // The test is on the group count only. rentCompanyName and rentCompanyId stay empty
            // unless the single group also held exactly one company.
            if (rentCompanies.size() == 1) {
                rentCompanyView.setText(rentCompanyName);
                serviceOrganId = rentCompanyId;
                feeView.setText("");
                if (orderCallback != null) {
                    orderCallback.onServiceOrganChanged(rentCompanyId);
                }
            } else {
                rentCompanyView.setText("");
                serviceOrganId = "";
                feeView.setText("");
                if (orderCallback != null) {
                    orderCallback.onServiceOrganChanged("");
                }
            }
        } else if (serviceMode == 2) {
            leaseCompanyLayout.setVisibility(View.GONE);
            serviceCenterLayout.setVisibility(View.VISIBLE);
            feeLayout.setVisibility(View.VISIBLE);
            carTypeContainer.setVisibility(View.GONE);
            selectCarTypeLayout.setVisibility(View.GONE);
            unitIcon.setImageResource(R.drawable.car_easy_list_icon_radio_normal);
            rentIcon.setImageResource(R.drawable.car_easy_list_icon_radio_normal);
            serviceCentreIcon.setImageResource(R.drawable.choose_checkbox_selected);
            selectedCarJson = "";
            if (serviceCompanies.size() == 1) {
                serviceCenterView.setText(serviceCompanyName);
                serviceOrganId = serviceCompanyId;
                feeView.setText("");
                if (orderCallback != null) {
                    orderCallback.onServiceOrganChanged(serviceCompanyId);
                }
            } else {
                serviceCenterView.setText("");
                serviceOrganId = "";
                feeView.setText("");
                if (orderCallback != null) {
                    orderCallback.onServiceOrganChanged("");
                }
            }
        }
        // This runs for every mode value, including values other than 0, 1 and 2, which change
        // nothing else.
        if (orderCallback != null) {
            orderCallback.onServiceModeChanged(serviceMode);
        }
    }

    private void validateAndApply() {
        // Reads all three car sources. The car check further down passes if any one of them is
        // non-empty.
        String carType = carTypeView.getText().toString().trim();
        String carType1 = selectCarTypeView.getText().toString().trim();
        String reason = reasonView.getText().toString().trim();
        String carNum = carNumEdit.getText().toString().trim();
        String upOrDown;
        String flightNumber;
        String airport;
        String upTme;
        // Checks run in a fixed order, and only the first failing one shows its toast. The
        // organisation check applies only in modes 1 and 2. A passenger count of 0 is rejected
        // like an empty field.
        if (isPickUp) {
            flightNumber = flightNumberView.getText().toString().trim();
            flightPlaceView.getText().toString().trim();
            airport = airportNameView.getText().toString().trim();
            upTme = pickUpTimeView.getText().toString().trim();
            // The pick-up time is pushed to the host before validation, so the host sees it even
            // when submission is refused.
            if (orderCallback != null) {
                orderCallback.onUseCarTimeChanged(upTme);
            }
            upOrDown = downAddressView.getText().toString().trim();
            if (serviceMode == 1 && JsonUtils.isEmpty(serviceOrganId)) {
                showToast(getActivity().getResources().getString(R.string.selectleacompany));
            } else if (serviceMode == 2 && JsonUtils.isEmpty(serviceOrganId)) {
                showToast(getActivity().getResources().getString(R.string.choice_service_center));
            } else if (JsonUtils.isEmpty(carNum) || Integer.valueOf(carNum) == 0) {
                showToast(getActivity().getResources().getString(R.string.usePersonNumber));
            } else if (JsonUtils.isEmpty(airport)) {
                showToast(getActivity().getResources().getString(R.string.xuantian1));
            } else if (JsonUtils.isEmpty(upTme)) {
                showToast(getActivity().getResources().getString(R.string.usecartimenotnull));
            } else if (JsonUtils.isEmpty(upOrDown)) {
                showToast(getActivity().getResources().getString(R.string.free_travel_choose_down_place));
            } else if (JsonUtils.isEmpty(carType) && JsonUtils.isEmpty(carType1) && JsonUtils.isEmpty(selectedCarJson)) {
                showToast(getActivity().getResources().getString(R.string.pleaseselectcartype));
            } else if (JsonUtils.isEmpty(reason)) {
                showToast(getActivity().getResources().getString(R.string.reasonnulls));
            } else {
                // For pick-up the airport name is the start, the destination address is the end,
                // and the flight number is sent.
                submitOrder(airport, upTme, upOrDown, flightNumber, reason, carNum);
            }
        } else {
            // For drop-off the departure address is the start and the chosen airport is the end.
            // The flight number is sent as an empty string.
            upTme = useCarTimeView.getText().toString().trim();
            upOrDown = upAddressView.getText().toString().trim();
            airport = airportView.getText().toString().trim();
            if (serviceMode == 1 && JsonUtils.isEmpty(serviceOrganId)) {
                showToast(getActivity().getResources().getString(R.string.selectleacompany));
            } else if (serviceMode == 2 && JsonUtils.isEmpty(serviceOrganId)) {
                showToast(getActivity().getResources().getString(R.string.choice_service_center));
            } else if (JsonUtils.isEmpty(carNum) || Integer.valueOf(carNum) == 0) {
                showToast(getActivity().getResources().getString(R.string.usePersonNumber));
            } else if (JsonUtils.isEmpty(upTme)) {
                showToast(getActivity().getResources().getString(R.string.usecartimenotnull));
            } else if (JsonUtils.isEmpty(upOrDown)) {
                showToast(getActivity().getResources().getString(R.string.free_travel_choose_up_place));
            } else if (JsonUtils.isEmpty(airport)) {
                showToast(getActivity().getResources().getString(R.string.pleaseselectflight));
            } else if (JsonUtils.isEmpty(carType) && JsonUtils.isEmpty(carType1) && JsonUtils.isEmpty(selectedCarJson)) {
                showToast(getActivity().getResources().getString(R.string.pleaseselectcartype));
            } else if (JsonUtils.isEmpty(reason)) {
                showToast(getActivity().getResources().getString(R.string.reasonnulls));
            } else {
                submitOrder(upOrDown, upTme, airport, "", reason, carNum);
            }
        }
    }

    private void submitOrder(String startPlace, String useTime, String endPlace, String flightNumber, String reason, String carNum) {
        // Each JSON part is built from the fragment's current state. carTypeJson comes from
        // carTypeList, while selectedCarJson carries the SelectCarUtil choice. Both are sent,
        // together with the mode flags.
        String usePersonJson = CarJsonBuilder.usePersonDetailsJson(useCarPersons);
        String applyCarListJson = CarJsonBuilder.applyCarListJson(applyCarBeans);
        String carTypeJson = CarJsonBuilder.selectedCarTypesJson(carTypeList);
        String stopoverJson = CarJsonBuilder.stopoverAddressesJson(stopovers);
        String routeJson;
        // The pick-up route starts at the flight's airport from airportBean, set in
        // onFlightSelected. The drop-off route ends at airportAddress, set in onAirportResult.
        // Each is passed with its city, line address and coordinates.
        if (isPickUp) {
            routeJson = CarJsonBuilder.routeWithCityReversedJson(airportBean.getDepCity(), airportBean.getAddress(), airportBean.getLocationName(), airportBean.getLat() + "", airportBean.getLng() + "", stopovers, downAddressName, downLat, downLng, downCity, downLineAddress);
        } else {
            routeJson = CarJsonBuilder.routeWithCityReversedJson(upCity, upLineAddress, upAddressName, upLat + "", upLng + "", stopovers, airportAddress.getAddress(), airportAddress.getLat(), airportAddress.getLng(), airportAddress.getCity(), airportAddress.getLineAddress());
        }
        AirportOrderSubmitter.submitAirportOrder(getActivity(), true, deptId, deptName, applyUserId, applyUserName, applyUserPhone, usePersonJson, useTime, reason, isCarTypeMode, carTypeJson, isSelfMode, applyCarListJson, startPlace, stopoverJson, endPlace, jobNo, duty, flightNumber, isPickUp, serviceMode, selectedCarJson, serviceOrganId, serviceOrganName, isBrandModelMode, routeJson, carNum);
    }

    private void searchFlight() {
        // Request code 112 is handled in onActivityResult only when the result code is 111.
        Intent intent = new Intent(getActivity(), FlightSearchActivity.class);
        intent.putExtra("time", "");
        startActivityForResult(intent, 112);
    }

    private void chooseAirport() {
        // currentCity is null until startLocation resolves a city. The airport comes back under
        // request code 2 and is handled by onAirportResult.
        AirportOrStationActivity.start(getActivity(), this, getString(R.string.person_travel_airport), airportSendOrder.getType(), currentCity);
    }

    private void showUseCarTime() {
        // The picker is created once and reused. The chosen time returns through onDateSelected.
        if (dateTimePicker == null) {
            dateTimePicker = new DateTimePickerViewModel(getActivity(), this);
        }
        dateTimePicker.showDialog();
    }

    private void onUpAddressResult(Intent data) {
        if (data == null) {
            return;
        }
        // Coordinates arrive as strings and are parsed with Double.valueOf to build the route
        // start node, so a missing "Lat" or "Lng" extra fails at that parse.
        upAddressName = data.getStringExtra("location");
        upLng = data.getStringExtra("Lng");
        upLat = data.getStringExtra("Lat");
        LatLng upLatLng = (LatLng) data.getParcelableExtra("latng");
        upLineAddress = data.getStringExtra("lineAddress");
        upCity = data.getStringExtra("city");
        upAddressView.setText(upAddressName);
        PlanNode startNode = PlanNode.withLocation(new LatLng(Double.valueOf(upLat), Double.valueOf(upLng)));
        if (orderCallback != null) {
            orderCallback.onStartNodeChanged(startNode);
        }
    }

    private void onDownAddressResult(Intent data) {
        if (data == null) {
            return;
        }
        // Mirrors onUpAddressResult for the destination, producing the end node instead of the
        // start node.
        downAddressName = data.getStringExtra("location");
        downLng = data.getStringExtra("Lng");
        downLat = data.getStringExtra("Lat");
        LatLng downLatLng = (LatLng) data.getParcelableExtra("latng");
        downLineAddress = data.getStringExtra("lineAddress");
        downCity = data.getStringExtra("city");
        downAddressView.setText(downAddressName);
        PlanNode endNode = PlanNode.withLocation(new LatLng(Double.valueOf(downLat), Double.valueOf(downLng)));
        if (orderCallback != null) {
            orderCallback.onEndNodeChanged(endNode);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs before the request code is checked, so the host receives the stopovers after any
        // child activity returns, including cancelled ones.
        if (orderCallback != null) {
            orderCallback.onStopoversChanged(stopovers);
        }
        switch (requestCode) {
            case 2:
                onAirportResult(data);//选择机场 或者 车站
                break;
            case 7:
                // A cancelled applicant selection returns early, keeping the previous applicant.
                // Extras missing from a returned intent become null fields.
                if (data == null) {
                    return;
                } else {
                    deptId = data.getStringExtra("selectDeptId");
                    deptName = data.getStringExtra("selectDeptName");
                    jobNo = data.getStringExtra("jobNo");
                    duty = data.getStringExtra("duty");
                    applyUserId = data.getStringExtra("selectUserId");
                    applyUserName = data.getStringExtra("selectRealName");
                    applyUserPhone = data.getStringExtra("selectPhone");
                    applyPersonView.setText(applyUserName);
                    applyPersonPhoneView.setText(applyUserPhone);
                }
                break;
            case 9:
                if (isDownSelect) {
                    onDownAddressResult(data);
                } else {
                    onUpAddressResult(data);
                }
                break;
            case 112:
                // A new flight makes the old pick-up time invalid, because that time was an offset
                // from the previous arrival. The time is therefore cleared and the wheel reopened.
                if (resultCode == 111) {
                    //获取选择机票信息
                    onFlightSelected();
                    pickUpTimeView.setText("");
                    showPickUpTime();
                }
                break;
        }
    }

    private void onFlightSelected() {
        // The number shown first comes from airportSendOrder. The check at the end of this method
        // replaces it with airportPickupOrder's number, or with an empty string.
        flightNumberView.setText(airportSendOrder.getFlightTrainNumber());
        flightNumberView.setTextColor(getActivity().getResources().getColor(R.color.tv_c5_color));
        airportBean = airportPickupOrder.getAirportOrStationBean();
        if (airportBean != null) {
            arriveTime = airportBean.getArrTime();
            // The fixed substring positions expect a "yyyy-MM-dd HH:mm…" layout. Positions 5–7
            // give the month, 8–10 the day, and 11–16 the hour and minute shown before the arrive
            // label.
            if (!JsonUtils.isEmpty(arriveTime)) {
                String month = arriveTime.substring(5, 7);
                String day = arriveTime.substring(8, 10);
                arriveDateText = month + getActivity().getResources().getString(R.string.month_luoex) + day + getActivity().getResources().getString(R.string.day_luoex);
                arriveTimeText = arriveTime.substring(11, 16);
                arriveTimeView.setText(arriveDateText + " " + arriveTimeText + getActivity().getResources().getString(R.string.arrive));
                airportPickupOrder.setFlightTrainArriveTime(arriveTime);
            }
            String depCity = airportBean.getDepCity();
            String arrCity = airportBean.getArrCity();
            flightPlaceView.setText(StringDisplayUtil.toDisplay(depCity + "-" + arrCity));
            String locationName = airportBean.getLocationName();
            // The airport's coordinates become the route start node, because in pick-up mode the
            // ride begins at the airport.
            PlanNode startNode = PlanNode.withLocation(new LatLng(Double.valueOf(airportBean.getLat()), Double.valueOf(airportBean.getLng())));
            if (orderCallback != null) {
                orderCallback.onStartNodeChanged(startNode);
            }
            airportNameView.setVisibility(View.VISIBLE);
            airportNameView.setText(StringDisplayUtil.toDisplay(locationName));
        }
        if (!JsonUtils.isEmpty(airportPickupOrder.getFlightTrainNumber())) {
            flightNumberView.setText(airportPickupOrder.getFlightTrainNumber());
        } else {
            flightNumberView.setText("");
        }
    }

    private void onAirportResult(Intent data) {
        if (data == null) {
            return;
        }
        AirportOrStationBean airportOrStationBean = (AirportOrStationBean) data.getParcelableExtra("A_OR_S");
        String city = data.getStringExtra("CITY");// 下订单用
        if (airportOrStationBean != null) {
            // A new address object is built for each chosen airport and stored as the drop-off
            // destination on airportSendOrder. submitOrder reads the same object.
            airportAddress = new OnlineApplyOrderAddressBean();
            airportAddress.setAddress(airportOrStationBean.getLocationName());
            airportAddress.setCity(city);
            // If converting the line address or coordinates throws, a toast asks the user to
            // choose again. The airport is still shown and stored, and the end node is built from
            // the raw latitude and longitude.
            try {
                airportAddress.setLineAddress(StringDisplayUtil.toDisplay(airportOrStationBean.getAddress()));
                airportAddress.setLng(StringDisplayUtil.toDisplay(airportOrStationBean.getLng()));
                airportAddress.setLat(StringDisplayUtil.toDisplay(airportOrStationBean.getLat()));
            } catch (Exception e) {
                CommonUtils.showToast(getActivity(), R.string.person_travel_choose_airport_again);
            }
            airportView.setText(airportOrStationBean.getLocationName());
            PlanNode endNode = PlanNode.withLocation(new LatLng(Double.valueOf(airportOrStationBean.getLat()), Double.valueOf(airportOrStationBean.getLng())));
            if (orderCallback != null) {
                orderCallback.onEndNodeChanged(endNode);
            }
            airportSendOrder.setDownAddress(airportAddress);
        } else {
            CommonUtils.showToast(getActivity(), R.string.person_travel_choose_airport_again);
        }
        // Runs even when no airport came back, so airportSendOrder then holds null for its
        // airport.
        airportSendOrder.setAirportOrStationBean(airportOrStationBean);
    }

    private void showPickUpTime() {
        pickUpLayout.setVisibility(View.VISIBLE);
        // The items, title and listener are set only when the wheel is first built. The listener
        // reads the arriveTime field when a row is picked, so a later flight change is still
        // honoured.
        if (arriveTimeWheel == null) {
            List<String> afterTimes = Arrays.asList(getResources().getStringArray(R.array.personal_travel_after_time));
            arriveTimeWheel = new ArriveAfterTimeSelectWheelView<>(getActivity());
            arriveTimeWheel.setTitle(getActivity().getString(R.string.yongchetime));
            arriveTimeWheel.setItems(afterTimes);
            arriveTimeWheel.setFormatter(new ArriveAfterTimeSelectWheelView.LabelFormatter<String>() {
                @Override
                public String formatLabel(String s) {
                    return s;
                }
            });
            arriveTimeWheel.setListener(new ArriveAfterTimeSelectWheelView.SelectionListener<String>() {
                @Override
                public void onItemSelected(String s) {
                    // DateUtils.getTimeAfter combines the flight arrival time with the picked
                    // offset row. The result becomes the pick-up time that validateAndApply later
                    // reads from pickUpTimeView.
                    String upTime = DateUtils.getTimeAfter(arriveTime, s);
                    pickUpTimeView.setText(upTime);
                    if (orderCallback != null) {
                        orderCallback.onUseCarTimeChanged(upTime);
                    }
                }
            });
            arriveTimeWheel.applyAnimation(1);
        }
        arriveTimeWheel.show();
    }

    @Override
    public void onDateSelected(String s) {
        useCarTimeView.setText(s);
        if (orderCallback != null) {
            orderCallback.onUseCarTimeChanged(s);
        }
    }

    /**
     * Returns this so the caller can chain the setter while adding the fragment. A callback set
     * after base data has loaded misses the notifications already sent.
     */
    public LuoexTransferFragment setOrderCallback(OrderCallback orderCallback) {
        this.orderCallback = orderCallback;
        return this;
    }

    @Override
    public void onReasonsLoaded(List<UseReasonBean> mUseReasonList) {
        // An empty reason list sends the user straight to the custom reason screen, and no dialog
        // is built.
        if (mUseReasonList.size() == 0) {
            //跳转至自定义用车事由页面 提交事由
            Intent intent = new Intent(getActivity(), CustomReasonActivity.class);
            startActivity(intent);
        } else if (mUseReasonList != null && mUseReasonList.size() != 0) {
            reasonList.clear();
            reasonList.addAll(mUseReasonList);
            reasonTexts.clear();
            for (int i = 0; i < reasonList.size(); i++) {
                reasonTexts.add(reasonList.get(i).getReason());
            }
            // A new dialog is built on each load. It opens at selectedReasonIndex, and the pick is
            // written to reasonView, which validateAndApply requires to be non-empty.
            reasonSelectView = StringSelectView.createWithFlag(getActivity(), true);
            reasonSelectView.setSelectedIndex(selectedReasonIndex).setTitle(getActivity().getString(R.string.usecarreason)).addItems(reasonTexts).setSelectListener(new StringSelectView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(int selectedIndex, String selectedValue) {
                    reasonView.setText(selectedValue);
                    selectedReasonIndex = selectedIndex;
                }
            }).setBottomStyle(1).show();
            // The add icon is routed to onClick, whose iv_add_reason branch opens the custom
            // reason screen and dismisses this dialog.
            reasonSelectView.getAddReasonIcon().setOnClickListener(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreateView so the selection events stop reaching a
        // destroyed fragment.
        EventBus.getDefault().unregister(this);
    }
}
