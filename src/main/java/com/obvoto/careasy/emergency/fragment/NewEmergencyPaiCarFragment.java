/*
 * Builds and submits an emergency car-dispatch request. onCreateView inflates the layout, finds
 * and wires the views, and starts an extended-data request whose callback fills the address,
 * reason, note, scope and car-type lists. It also reads the applicant from shared preferences and
 * attaches helpers for stopovers, passengers, and car and driver picks. Clicks go through onClick
 * to pickers, whose results come back through listeners, onActivityResult and two EventBus
 * subscriptions (route id and rent company). isSelfCar switches both the visible rows and the
 * submitted fields between the own-fleet path and the rented path. submitApply validates in a
 * fixed order before submitToServer builds a string map with embedded JSON arrays and posts it.
 */
package com.obvoto.careasy.emergency.fragment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvoto.careasy.baselib.base.BaseFragment;
import com.obvoto.careasy.baselib.base.address.bean.CommonUsedAddressAndRouteBean;
import com.obvoto.careasy.baselib.base.address.bean.CommonUsedRouteBean;
import com.obvoto.careasy.baselib.base.address.bean.TGPostRouteIdEvent;
import com.obvoto.careasy.baselib.base.address.modle.CommonUsedAddressAndRouteModle;
import com.obvoto.careasy.baselib.base.address.modle.SearchCommonRouteModle;
import com.obvoto.careasy.baselib.base.ui.button.BigButton;
import com.obvoto.careasy.baselib.base.ui.dialog.DateTimePickerDialog;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.CarTypeBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.NewApplyMainBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.OwnAddressBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.OwnNoteBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.OwnReasonBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.ScopeAndTypeBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.StopoverBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.UseCarPersonBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.UseNoteBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.UseReasonBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.ZhuanCheBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.view.CommonNoteModel;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.view.UserReasonModel;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.imageselector.ImageSelector;
import com.obvoto.careasy.baselib.library.imageselector.bean.SingleImage;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.ActivityNavigator;
import com.obvoto.careasy.baselib.library.utils.ApplyUseTimeView;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.DateUtils;
import com.obvoto.careasy.baselib.library.utils.EditTextLimits;
import com.obvoto.careasy.baselib.library.utils.ReasonVisibilityHelper;
import com.obvoto.careasy.baselib.library.utils.StopoverViewHelper;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.baselib.library.utils.ToastHelper;
import com.obvoto.careasy.baselib.library.utils.applycar.ApplyExtendedDataRequest;
import com.obvoto.careasy.baselib.library.utils.applycar.CarJsonBuilder;
import com.obvoto.careasy.baselib.library.utils.applycar.SelectEmergencyCarUtil;
import com.obvoto.careasy.baselib.library.utils.applycar.SelectEmergencyDriverUtil;
import com.obvoto.careasy.baselib.library.utils.applycar.StopoverUtil;
import com.obvoto.careasy.baselib.library.utils.applycar.UseCarPersonUtil;
import com.obvoto.careasy.baselib.view.ContainsEmojiEditText;
import com.obvoto.careasy.baselib.view.HorizontalListView;
import com.obvoto.careasy.baselib.view.NoScrollGridView;
import com.obvoto.careasy.baselib.view.StringSelectView;
import com.obvoto.careasy.baselib.view.SwitchButton;
import com.obvoto.careasy.emergency.R;
import com.obvoto.careasy.emergency.activity.RentCompanyActivity;
import com.obvoto.careasy.emergency.bean.SelectRentCompanyFinishEvent;
import com.obvoto.careasy.emergency.util.ZhuanCheRowManager;
import com.obvoto.careasy.emergency.util.SelectCarUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 应急派车
 */
public class NewEmergencyPaiCarFragment extends BaseFragment implements View.OnClickListener, SearchCommonRouteModle.OnOwnAddressListListener, SwitchButton.OnSwitchListener {
    /**
     * Inflated layout root, kept so that code running later, such as SelectCarUtil set up in the
     * rent-company event, can bind to views inside it.
     */
    private View rootView;
    //用车操作
    private RelativeLayout topLayout;
    //用车人部门，姓名
    private TextView useDeptText;
    /**
     * submitApply takes the phone from this view's text, not from the applyUserPhone field, so the
     * number shown here is the number that gets sent.
     */
    private TextView applyPhoneText;
    //时间选择
    private TextView startTimeView;
    /**
     * Both time views open showTimePicker; a boolean argument tells it which end of the range is
     * being set.
     */
    private TextView endTimeView;
    /**
     * Whole car-type row; the extended-data callback shows or hides it from the carTypeVisible
     * flag.
     */
    private LinearLayout carTypeLayout;
    //地址选择
    private ImageView upLocationLocateIcon;
    /**
     * Opens showCommonAddressPicker for the boarding field; commonDownButton does the same for the
     * drop-off field.
     */
    private TextView commonUpButton;
    private ImageView downLocationLocateIcon;
    private TextView commonDownButton;
    /**
     * Filled by typing, by the location picker result (request code 9), by the common address
     * picker or by a loaded route; read back trimmed at submit.
     */
    private ContainsEmojiEditText upLocationEdit;
    private ContainsEmojiEditText downLocationEdit;
    //使用人数
    private EditText personNumEdit;
    //使用车牌，司机
    private LinearLayout driverLayout;
    /**
     * Plate and driver name for the single own-fleet row, written by the SelectEmergencyCarUtil
     * and SelectEmergencyDriverUtil listeners in onCreateView.
     */
    private TextView carNoText;
    private TextView driverNameText;
    //公司，用车类型
    private LinearLayout companyLayout;
    /**
     * Shows the rent company name from SelectRentCompanyFinishEvent. On the rented path an empty
     * text blocks submission, and tapping the car-type row shows a prompt instead.
     */
    private TextView companyText;
    /**
     * The click on this row only checks that a company name is present; the car types themselves
     * come from SelectCarUtil, bound when the company event arrives.
     */
    private LinearLayout selectCarTypeLayout;
    //车辆类型
    private TextView carStyleText;
    /**
     * Shown only on the rented path; updateCarSourceView hides it when isSelfCar is true.
     */
    private LinearLayout carChooseLayout;
    //用车原因
    private ContainsEmojiEditText reasonEditText;
    /**
     * Opens the saved-reason list fetched by UserReasonModel.
     */
    private TextView commonReasonText;
    //备注
    private ContainsEmojiEditText noteEditText;
    /**
     * Opens the saved-note list fetched by CommonNoteModel.
     */
    private TextView commonNoteButton;
    //选择用车人
    private TextView usePersonText;
    //是否自有车
    private ImageView selfCarRadio;
    /**
     * Together with selfCarRadio this forms a two-way choice; each click swaps the two icons, sets
     * isSelfCar and refreshes the visible rows.
     */
    private ImageView outCarRadio;
    //添加图片
    private NoScrollGridView picGridView;
    //提交按钮
    private BigButton submitButton;
    //返程单程开关
    private SwitchButton transferSwitch;
    /**
     * Label beside the return-trip switch, set to the round-trip or one-way string by onSwitchOn
     * and onSwitchOff.
     */
    private TextView wfText;

    /**
     * Handles the picked images in picGridView, at most 5; submitToServer refuses to send while it
     * reports an upload in progress.
     */
    private ImageSelector imageSelector;
    /**
     * Reused buffer that is cleared and refilled with each image's uploaded path on every submit,
     * then joined into one string.
     */
    private List<String> uploadedImagePaths = new ArrayList<>();

    /**
     * Raw lists filled once through addAll by the extended-data callback. These fields are not
     * reassigned, so a reference handed out before the data arrives still points at the filled
     * list.
     */
    private List<OwnNoteBean> ownNotes = new ArrayList<>();
    private List<OwnReasonBean> ownReasons = new ArrayList<>();
    private List<ScopeAndTypeBean> scopeBeans = new ArrayList<>();

    /**
     * carTypeBeans and carTypeTexts are built in the same loop, so text i names bean i; the
     * car-type picker maps the picked position back to a key through this pairing.
     */
    private List<ScopeAndTypeBean> carTypeBeans = new ArrayList<>();
    /**
     * Picker labels. noteTexts and reasonTexts are first filled from the initial load, then
     * cleared and rebuilt each time the common note or reason list is fetched again.
     */
    private ArrayList<String> noteTexts = new ArrayList<>();
    private ArrayList<String> reasonTexts = new ArrayList<>();
    private ArrayList<String> scopeTexts = new ArrayList<>();
    private ArrayList<String> carTypeTexts = new ArrayList<>();
    /**
     * Filled from ownAddresses at load. showCommonAddressPicker then replaces it with one label
     * per saved address or route, kept parallel to routeIds.
     */
    private ArrayList<String> addressTexts = new ArrayList<>();

    /**
     * Last picked positions, passed back as the preselected item when the same picker opens again;
     * 0 means the first entry.
     */
    private int noteIndex = 0;
    private int reasonIndex = 0;
    private int carTypeIndex = 0;

    /**
     * Stopover rows shared with stopoverHelper. submitToServer reads each entry's
     * getStopoverEditText() text, so every entry is expected to have its view attached before
     * submit.
     */
    private List<StopoverBean> stopovers = new ArrayList<>();
    private StopoverUtil stopoverHelper = new StopoverUtil();

    /**
     * Applicant identity. It is loaded from preferences in loadUserInfo and replaced as a set when
     * the applicant picker returns (request code 7). deptId and deptName must both be non-empty to
     * submit.
     */
    private String deptId;
    private String deptName; //部门名称
    private String jobNo;
    private String duty;
    private String applyUserId;
    private String applyUserRealName; //用车人名字
    private String applyUserPhone;
    /**
     * Applicant's own organization id; on the own-fleet path it is also sent as serviceOrganId.
     */
    private String organId;
    //用车范围
    private String scopeKey;
    /**
     * scopeKey is sent as "scope"; scopeValue only gates submission. Both are preset to the first
     * scope when data loads and updated on each scope click.
     */
    private String scopeValue;
    /**
     * Rent company id and name from SelectRentCompanyFinishEvent; they are sent only on the rented
     * path.
     */
    private String serviceOrganId;
    private String serviceOrganName; //租车公司名称
    /**
     * Recomputed from useDuration on each submit and sent as "times"; an empty value blocks
     * submission.
     */
    private String durationText; //用车时长

    /**
     * Key of the car type picked in the style picker, sent as "type"; it stays null until a pick
     * is made.
     */
    private String carTypeKey;
    /**
     * startTime and endTime hold "yyyy-MM-dd HH:mm" strings used for comparison and for the
     * request; the Text variants hold the DateUtils.formatDisplay form. A rejected pick resets
     * both forms of that end to "".
     */
    private String startTime;
    private String endTime;
    private String startTimeText;
    private String endTimeText;

    /**
     * Copied from the server config flag. When true, the reason is neither required nor sent;
     * "reason" goes out as "".
     */
    private boolean isReasonHidden;
    /**
     * Says which address field a location or common-address pick should fill. It is set just
     * before a picker opens and read again when the result comes back in onActivityResult.
     */
    private boolean isDownLocation = false;

    //算时常相关
    private ApplyUseTimeView useDuration = new ApplyUseTimeView();

    //相关时间选择的参数
    private Calendar calendar;

    /**
     * Passed to setDialogLimit, where only "1" and "2" change the advance limit; nothing in this
     * class changes it from "0".
     */
    private String timeLimitType = "0";

    /**
     * Parts of the last picked date-time. They stay zero until the first pick, which is how
     * showTimePicker tells a first opening from later ones. The hour and minute texts are parsed
     * back to ints when the dialog reopens.
     */
    private int pickMonth = 0;
    private int pickDay = 0;
    private int pickHour = 0;
    private int pickYear = 0;
    private String pickHourText = "";
    private String pickMinuteText = "";

    //是否返回
    private boolean isComeBack = true;
    //用车范围列表
    private ArrayList<NewApplyMainBean> scopeItems = new ArrayList<>();
    /**
     * Horizontal list of scope choices; its adapter is attached in the extended-data callback.
     */
    private HorizontalListView scopeListView;
    /**
     * Stays null when the server returns no scopes. The scope click handler touches it only when
     * scopeItems is non-empty, which is exactly the case where it was created.
     */
    private BaseAdapter scopeAdapter;
    /**
     * true selects the own fleet (car and driver rows); false selects a rented car (company plus
     * car-type counts). It starts true and is switched by the two radio icons.
     */
    private boolean isSelfCar = true;

    /**
     * rentCarTypes holds the rented-path car types with their counts. It is cleared when the
     * company changes and replaced wholesale by SelectCarUtil's callback.
     */
    private List<OwnAddressBean> ownAddresses = new ArrayList<>();
    private List<CarTypeBean> rentCarTypes = new ArrayList<>();
    /**
     * Car and driver rows. onCreateView adds selectedCar as the single entry, so the pick
     * listeners write into selectedCar and submit reads the same object through this list.
     */
    private List<ZhuanCheBean> selectedCars = new ArrayList<>();
    private ZhuanCheBean selectedCar = new ZhuanCheBean();

    /**
     * Bound to selectedCars in onCreateView while that list is still empty; selectedCar is added
     * right after.
     */
    private ZhuanCheRowManager carPicker = new ZhuanCheRowManager();
    private NoScrollGridView carTypeGridView;

    /**
     * Parallel to addressTexts in the common address picker: entry i is the route id behind label
     * i and may be empty for a plain address.
     */
    private ArrayList<String> routeIds = new ArrayList<>();
    /**
     * Replaced by the passenger picker callback; its size pre-fills the person count, and it is
     * serialized as "ycrJson" on submit.
     */
    private List<UseCarPersonBean> usePersons = new ArrayList<>();
    /**
     * Receives isReasonHidden from the extended-data callback.
     */
    private ReasonVisibilityHelper reasonHelper = new ReasonVisibilityHelper();

    /**
     * Validates the boarding, drop-off and stopover set at submit, and marks the boarding icon
     * when that check fails.
     */
    private StopoverViewHelper routeCheckHelper = new StopoverViewHelper();

    /**
     * The order of steps matters. initViews must find the views before initUploader uses
     * picGridView and before the async callback touches carTypeLayout and scopeListView.
     * Registration is guarded because the view can be created again for the same fragment, while
     * onDestroy unregisters once.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        rootView = inflater.inflate(R.layout.emergency_car_easy_new_emergency_car, container, false);

        initViews(rootView);
        //初始化图片控件
        initUploader(rootView);



        //加载数据包括上下地址，用车原因，备注，用车范围，车辆类型
        //同时获取到的数据会绑定给相应的控件
        ApplyExtendedDataRequest.newInstance(getActivity())
                .setCallback(new ApplyExtendedDataRequest.ApplyExtendedDataCallback() {
                    // The parameters shadow the fields of the same names, hence the qualified
                    // this. Of the many flags passed in, only carTypeVisible and reasonHidden are
                    // used here.
                    @Override
                    public void onDataLoaded(List<OwnAddressBean> ownAddresses, List<OwnNoteBean> ownNotes, List<OwnReasonBean> ownReasons, List<ScopeAndTypeBean> scopeBeans, List<ScopeAndTypeBean> carTypeBeans, boolean carInfoVisible, boolean driverInfoVisible, boolean phoneVisible, boolean deptInfoEditable, boolean beiZhu, boolean carOrDriver, boolean carTypeVisible, boolean carScopePersonEditable, boolean modelNumberVisible, boolean carNumberVisible, boolean stopoverVisible, boolean reasonEditable, boolean carNumberExpand, boolean nextTwoDayHidden, boolean nextDayHidden, boolean showRegNum, boolean personNumVisible, boolean imageVisible, boolean comeBackVisible, boolean reasonHidden, Map<String, Object> extraConfig, String minTime, boolean isDate) {
                        NewEmergencyPaiCarFragment.this.ownAddresses.addAll(ownAddresses);
                        NewEmergencyPaiCarFragment.this.ownNotes.addAll(ownNotes);
                        NewEmergencyPaiCarFragment.this.ownReasons.addAll(ownReasons);
                        NewEmergencyPaiCarFragment.this.scopeBeans.addAll(scopeBeans);
                        NewEmergencyPaiCarFragment.this.carTypeBeans.addAll(carTypeBeans);

                        // Turns each saved address into a plain label for the address pickers.
                        if (NewEmergencyPaiCarFragment.this.ownAddresses != null && NewEmergencyPaiCarFragment.this.ownAddresses.size() != 0) {
                            for (int i = 0; i < NewEmergencyPaiCarFragment.this.ownAddresses.size(); i++) {
                                addressTexts.add(NewEmergencyPaiCarFragment.this.ownAddresses.get(i).getAddress());
                            }
                        }

                        // The row is hidden when the server config turns car type off, but
                        // submitApply still requires carStyleText to be non-empty.
                        if (carTypeVisible) {
                            carTypeLayout.setVisibility(View.VISIBLE);
                        } else {
                            carTypeLayout.setVisibility(View.GONE);
                        }
                        //用车事由是否隐藏
                        isReasonHidden = reasonHidden;
                        // reasonHelper gets the same flag that submitApply checks before requiring
                        // a reason.
                        reasonHelper.setReasonHidden(isReasonHidden);

                        if (NewEmergencyPaiCarFragment.this.ownReasons != null && NewEmergencyPaiCarFragment.this.ownReasons.size() != 0) {
                            for (int i = 0; i < NewEmergencyPaiCarFragment.this.ownReasons.size(); i++) {
                                reasonTexts.add(NewEmergencyPaiCarFragment.this.ownReasons.get(i).getReason());
                            }
                        }

                        if (NewEmergencyPaiCarFragment.this.ownNotes != null && NewEmergencyPaiCarFragment.this.ownNotes.size() != 0) {
                            for (int i = 0; i < NewEmergencyPaiCarFragment.this.ownNotes.size(); i++) {
                                noteTexts.add(NewEmergencyPaiCarFragment.this.ownNotes.get(i).getNote());
                            }
                        }
                        // scopeItems is built in the same order as scopeBeans, so a click position
                        // indexes both lists. For scopes A, B and C, A is marked selected and its
                        // key and value are stored until the user taps another one.
                        if (NewEmergencyPaiCarFragment.this.scopeBeans != null && NewEmergencyPaiCarFragment.this.scopeBeans.size() != 0) {
                            for (int i = 0; i < NewEmergencyPaiCarFragment.this.scopeBeans.size(); i++) {
                                scopeTexts.add(NewEmergencyPaiCarFragment.this.scopeBeans.get(i).getValue());
                                NewApplyMainBean newApplyMainBean = new NewApplyMainBean();
                                newApplyMainBean.setName(NewEmergencyPaiCarFragment.this.scopeBeans.get(i).getValue());
                                if (i == 0) {
                                    //默认第一个选择，且返回值为第一个中的key和value，用于提交
                                    newApplyMainBean.setSelected(true);
                                    scopeValue = NewEmergencyPaiCarFragment.this.scopeBeans.get(i).getValue();
                                    scopeKey = NewEmergencyPaiCarFragment.this.scopeBeans.get(i).getKey();
                                } else {
                                    newApplyMainBean.setSelected(false);
                                }
                                scopeItems.add(newApplyMainBean);
                            }
                            // The adapter is created only when at least one scope exists.
                            scopeAdapter = ActivityNavigator.getInstance().createNewApplyAdapter(scopeItems, getActivity());
                            scopeListView.setAdapter(scopeAdapter);
                        }

                        if (NewEmergencyPaiCarFragment.this.carTypeBeans != null && NewEmergencyPaiCarFragment.this.carTypeBeans.size() != 0) {
                            for (int i = 0; i < NewEmergencyPaiCarFragment.this.carTypeBeans.size(); i++) {
                                carTypeTexts.add(NewEmergencyPaiCarFragment.this.carTypeBeans.get(i).getValue());
                            }
                        }
                    }
                })
                .requestDataWithType(2);

        // The helper is handed the same ownAddresses list that the callback fills later through
        // addAll.
        stopoverHelper.bindView(getActivity(), this, rootView, stopovers, ownAddresses);

        // Besides the applicant fields, this sets calendar, which showTimePicker reads for its
        // first default time.
        loadUserInfo();

        // carPicker receives selectedCars while it is still empty; the single shared row is added
        // on the next step.
        carPicker.setup(getActivity(), this, rootView, selectedCars);

        selectedCars.add(selectedCar);

        // Attaches the length and range watcher to the person-count field.
        personNumEdit.addTextChangedListener(EditTextLimits.maxLengthTextWatcher(personNumEdit, 9999, 1));

        UseCarPersonUtil.newInstance()
                .bindFragment(this, rootView)
                .setUserList(usePersons)
                .setCallback(new UseCarPersonUtil.UseCarPersonCallback() {
                    @Override
                    public void onPersonSelected(List<UseCarPersonBean> persons, String names) {
                        // The count field is overwritten with the number of people picked, so
                        // three picked people give "3", replacing any typed value.
                        usePersons = persons;
                        usePersonText.setText(names);
                        personNumEdit.setText(String.valueOf(usePersons.size()));
                    }
                });

        // Picked car values are copied into selectedCar instead of replacing it, so the object
        // held in selectedCars stays the same; a null result leaves the row unchanged.
        SelectEmergencyCarUtil.newInstance()
                .setFragmentAndView(this, rootView)
                .setEmergencyCars(selectedCars)
                .setListener(new SelectEmergencyCarUtil.OnEmergencyCarSelectedListener() {
                    @Override
                    public void onSelected(ZhuanCheBean bean) {

                        if (bean != null) {
                            selectedCar.setCarNo(bean.getCarNo());
                            selectedCar.setCarId(bean.getCarId());
                            selectedCar.setCurrentWatch(bean.getCurrentWatch());
                            carNoText.setText(bean.getCarNo());
                        }
                    }
                })
                .show();

        // Same pattern for the driver: id, name and phone are copied into selectedCar, and only
        // the name is shown.
        SelectEmergencyDriverUtil.newInstance()
                .setFragmentAndView(this, rootView)
                .setDrivers(selectedCars)
                .setListener(new SelectEmergencyDriverUtil.OnEmergencyDriverSelectedListener() {
                    @Override
                    public void onSelected(ZhuanCheBean bean) {
                        if (bean != null) {
                            selectedCar.setDriverName(bean.getDriverName());
                            selectedCar.setDriverId(bean.getDriverId());
                            selectedCar.setDriverPhone(bean.getDriverPhone());
                            driverNameText.setText(bean.getDriverName());
                        }
                    }
                })
                .show();
        return rootView;
    }

    /**
     * 通过路线id查询上下地点
     *
     * @param event 相关信息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(TGPostRouteIdEvent event) {
        // The route lookup answers through onOwnAddressListLoaded, which fills both address fields
        // and the stopovers.
        if (event != null) {
            //查询路线
            searchRoute(event.getRouteId());
        }
    }

    @Override
    public void onOwnAddressListLoaded(List<CommonUsedRouteBean.OwnAddressListBean> list) {
        // A null or empty route leaves the current fields and stopovers as they are. Otherwise the
        // stopovers are cleared first, so the stops of the route replace any earlier ones.
        if (list == null || list.size() <= 0) return;
        stopovers.clear();
        fillRouteAddresses(list);
    }

    //填充路线点
    private void fillRouteAddresses(List<CommonUsedRouteBean.OwnAddressListBean> list) {
        // Entries typed "UP" and "DOWN" fill the address fields and "VIA" entries become
        // stopovers; other types are skipped. sequence is the position in the whole list, so UP,
        // VIA, VIA, DOWN gives sequences 1 and 2.
        for (int j = 0; j < list.size(); j++) {
            if (list.get(j).getType().equals("UP")) {
                upLocationEdit.setText(StringDisplayUtil.nullToEmpty(list.get(j).getAddress()));
            } else if (list.get(j).getType().equals("DOWN")) {
                downLocationEdit.setText(StringDisplayUtil.nullToEmpty(list.get(j).getAddress()));
            } else if (list.get(j).getType().equals("VIA")) {
                StopoverBean s = new StopoverBean();
                s.setPlace(list.get(j).getAddress());
                s.setLat(list.get(j).getLat());
                s.setLng(list.get(j).getLng());
                s.setSequence(j);
                stopovers.add(s);
            }
        }
        // Once the list is complete, the helper clears the old stopover rows and draws the new
        // ones from it.
        stopoverHelper.clearStopovers(stopovers);
        stopoverHelper.showStopoversWithFragment(getActivity(), this, stopovers, ownAddresses, false);
    }

    /**
     * 接收选择租车公司完成事件
     *
     * @param event 相关信息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(SelectRentCompanyFinishEvent event) {
        if (event != null) {
            //当用户更换公司的时候，需要清空车型选择
            String newOrganId = event.getServiceOrganId();
            String newOrganName = event.getServiceOrganName();
            // The comparison runs before serviceOrganName is overwritten below. Picking a
            // different, non-empty company drops the previously chosen car types and empties the
            // grid; picking the same company keeps them.
            if (!JsonUtils.isEmpty(newOrganName) && !TextUtils.equals(newOrganName, serviceOrganName)) {
                rentCarTypes.clear();
                ActivityNavigator.getInstance().showCarTypeGrid(getActivity(), rentCarTypes, carTypeGridView);
            }

            // A new SelectCarUtil is bound on each event with the new company id. Its callback
            // replaces rentCarTypes with the picked list and redraws the grid.
            SelectCarUtil.create()
                    .setFragmentAndView(this, rootView)
                    .setCarTypes(rentCarTypes)
                    .setListener(new SelectCarUtil.SelectCarTypeInterface() {
                        @Override
                        public void onCarTypesSelected(List<CarTypeBean> carTypeBean) {
                            rentCarTypes = carTypeBean;
                            ActivityNavigator.getInstance().showCarTypeGrid(getActivity(), rentCarTypes, carTypeGridView);
                        }
                    })
                    .bindClickListener(newOrganId);

            // The company is stored only after the change check and the binding above have used
            // the old and new values.
            serviceOrganId = event.getServiceOrganId();
            serviceOrganName = event.getServiceOrganName();
            companyText.setText(serviceOrganName);
        }
    }

    /**
     * 初始化各种控件
     */
    private void initViews(View view) {
        // The helpers bind to their own views before the rest of the fields are looked up.
        routeCheckHelper.bindUpIcon(view);

        reasonHelper.bindFromView(view);

        useDuration.bindViews(view);

        scopeListView = (HorizontalListView) view.findViewById(R.id.lv_scope);
        scopeListView.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Marks exactly the clicked item as selected and the rest as unselected, then
                // redraws.
                if (scopeItems != null && scopeItems.size() != 0) {
                    for (int i = 0; i < scopeItems.size(); i++) {
                        if (position == i) {
                            scopeItems.get(i).setSelected(true);
                        } else {
                            scopeItems.get(i).setSelected(false);
                        }
                    }
                    scopeAdapter.notifyDataSetChanged();
                }

                // scopeBeans and scopeItems share order, so the same position gives the key to
                // send and the value that gates submit.
                if (scopeBeans != null && scopeBeans.size() != 0) {
                    //记录当前用车范围是干什么，上传服务器需要这个key
                    scopeKey = scopeBeans.get(position).getKey();
                    //点击的时候保存value
                    scopeValue = scopeBeans.get(position).getValue();
                }
            }

        });
        //车辆类型
        carTypeLayout = (LinearLayout) view.findViewById(R.id.ll_send_car_type);
        //车辆类型text
        carStyleText = (TextView) view.findViewById(R.id.ed_car_style);

        //自有车还是外租的单选按钮

        selfCarRadio = (ImageView) view.findViewById(R.id.iv_self);
        outCarRadio = (ImageView) view.findViewById(R.id.iv_out);

        //外租车的时候选择公司
        companyLayout = (LinearLayout) view.findViewById(R.id.ll_choose_company);
        companyText = (TextView) view.findViewById(R.id.tv_choose_company);
        //用车原因
        reasonEditText = (ContainsEmojiEditText) view.findViewById(R.id.ed_reason);
        //用车原因常用事由
        commonReasonText = (TextView) view.findViewById(R.id.tv_common_reason);
        //选择用车人
        topLayout = (RelativeLayout) view.findViewById(R.id.rl_top);
        //用车人所在部门
        useDeptText = (TextView) view.findViewById(R.id.usepersondept);
        //用车联系人电话
        applyPhoneText = (TextView) view.findViewById(R.id.apply_phone);
        //用车人数
        personNumEdit = (EditText) view.findViewById(R.id.txt_personnum);
        //用车开始时间
        startTimeView = (TextView) view.findViewById(R.id.start_use_car_time);
        //用车结束时间
        endTimeView = (TextView) view.findViewById(R.id.end_use_car_time);
        //地址选择
        downLocationLocateIcon = (ImageView) view.findViewById(R.id.down_location_dingwei);
        upLocationLocateIcon = (ImageView) view.findViewById(R.id.up_location_dingwei);
        commonUpButton = (TextView) view.findViewById(R.id.btn_common);
        commonDownButton = (TextView) view.findViewById(R.id.btn_common_down);
        upLocationEdit = (ContainsEmojiEditText) view.findViewById(R.id.up_location);
        downLocationEdit = (ContainsEmojiEditText) view.findViewById(R.id.down_location);
        //自有车库，司机选择区域
        driverLayout = (LinearLayout) view.findViewById(R.id.ll_choose_car_driver);
        //车牌号
        carNoText = (TextView) view.findViewById(R.id.usecar);
        //司机
        driverNameText = (TextView) view.findViewById(R.id.usedriver);
        //车型选择
        carChooseLayout = (LinearLayout) view.findViewById(R.id.ll_choose_cartype);
        selectCarTypeLayout = (LinearLayout) view.findViewById(R.id.selectcartype);
        carTypeGridView = (NoScrollGridView) view.findViewById(R.id.carTypegridView);
        //备注
        noteEditText = (ContainsEmojiEditText) view.findViewById(R.id.ed_beizhu);
        //备注常用事由
        commonNoteButton = (TextView) view.findViewById(R.id.tv_common_beizhu);
        //上传图片
        picGridView = (NoScrollGridView) view.findViewById(R.id.picgridview);
        //提交按钮
        submitButton = (BigButton) view.findViewById(R.id.submit);


        // The switch starts open, matching isComeBack's initial true. This fragment becomes its
        // listener only later, in bindClickListeners.
        transferSwitch = (SwitchButton) view.findViewById(R.id.sw_transfer);
        wfText = (TextView) view.findViewById(R.id.tv_wf);
        transferSwitch.setIsOpen(true);
        // wfTipLayout is declared near the switch callbacks at the end of the class but is
        // assigned here.
        wfTipLayout = (LinearLayout) view.findViewById(R.id.ll_wf_tip);
        usePersonText = (TextView) view.findViewById(R.id.tv_user);
        // Listeners are attached, and the rows are then shown for the default own-fleet choice:
        // company and car-type rows hidden, car/driver row shown.
        bindClickListeners();
        updateCarSourceView();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * 初始化图片选择控件
     */
    private void initUploader(View view) {
        // Attaches the selector to picGridView with a limit of 5 images; it must run after
        // initViews has found the grid.
        imageSelector = ImageSelector.create(
                getActivity(), picGridView, 5, R.drawable.car_easy_apply_uploadpic_big);
    }

    /**
     * Shows the car/driver row for the own fleet, or the company and car-type rows for a rented
     * car, from the current isSelfCar.
     */
    private void updateCarSourceView() {
        if (isSelfCar) {
            companyLayout.setVisibility(View.GONE);
            carChooseLayout.setVisibility(View.GONE);
            driverLayout.setVisibility(View.VISIBLE);
        } else {
            companyLayout.setVisibility(View.VISIBLE);
            carChooseLayout.setVisibility(View.VISIBLE);
            driverLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 所有按钮的事件绑定
     */
    private void bindClickListeners() {
        commonUpButton.setOnClickListener(this);
        commonDownButton.setOnClickListener(this);
        downLocationLocateIcon.setOnClickListener(this);
        upLocationLocateIcon.setOnClickListener(this);
        carStyleText.setOnClickListener(this);
        selfCarRadio.setOnClickListener(this);
        outCarRadio.setOnClickListener(this);
        companyText.setOnClickListener(this);
        commonReasonText.setOnClickListener(this);
        topLayout.setOnClickListener(this);
        startTimeView.setOnClickListener(this);
        endTimeView.setOnClickListener(this);
        commonNoteButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        selectCarTypeLayout.setOnClickListener(this);
        transferSwitch.setOnSwitchListener(this);
    }

    /**
     * Reads the applicant from the "user_info_car" preferences; a missing key becomes "". The name
     * field shows the real name, and the phone view shows the phone that submit will read back.
     */
    private void loadUserInfo() {
        calendar = Calendar.getInstance();
        SharedPreferences sp = CommonUtils.getPreferences(getActivity(), "user_info_car");
        organId = sp.getString("organid", "");
        deptId = sp.getString("deptId", "");
        deptName = sp.getString("deptName", "");
        jobNo = sp.getString("jobNo", "");
        duty = sp.getString("duty", "");
        applyUserId = sp.getString("applyUserId", "");
        applyUserRealName = sp.getString("applyUserRealName", "");
        applyUserPhone = sp.getString("applyUserPhone", "");

        useDeptText.setText(applyUserRealName);
        applyPhoneText.setText(applyUserPhone);
    }

    /**
     * "1" gives 30 advance minutes, "2" gives 4320, and anything else, including empty, gives 0.
     */
    private void setDialogLimit(DateTimePickerDialog dialog, String timeLimitType) {
        if (!TextUtils.isEmpty(timeLimitType) && "1".equals(timeLimitType)) {
            dialog.advanceMinutes = 30;
        } else if (!TextUtils.isEmpty(timeLimitType) && "2".equals(timeLimitType)) {
            dialog.advanceMinutes = 4320;
        } else {
            dialog.advanceMinutes = 0;
        }
    }

    /**
     * 时间选择器的相关处理
     *
     * @param isFirstPicker 是否是第一个时间选择器
     */
    private void showTimePicker(final boolean isFirstPicker) {
        //用车时间
        final DateTimePickerDialog dialog = new DateTimePickerDialog(getActivity(), true);
        // The dialog is created anew on each open and its limit is applied from timeLimitType
        // before a date is preset.
        setDialogLimit(dialog, timeLimitType);
        // On the first opening all picked parts are zero, so the dialog is preset from calendar,
        // with the month shifted from Calendar's zero-based value. Later openings replay the last
        // pick.
        if (pickMonth == 0 && pickDay == 0 && pickHour == 0) {
            //默认时间
            dialog.setSelectedDate(0, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1,
                    calendar.get(Calendar.DAY_OF_MONTH), calendar.get(Calendar.HOUR_OF_DAY),
                    calendar.get(Calendar.MINUTE));
        } else {
            dialog.setSelectedDate(pickYear, pickMonth, pickDay, pickHour, Integer.parseInt(pickHourText), Integer.parseInt(pickMinuteText));
        }
        dialog.applyWindowStyle(1);
        dialog.show();
        // The listener is attached after show(); the pick fields are updated before any
        // validation, so the next opening shows this pick even if it is rejected.
        dialog.setListener(new DateTimePickerDialog.OnDateTimeSelectedListener() {
            @Override
            public void onTimeSelected(int year, int month, int day, int hour, String hourText, String minuteText) {
                pickYear = year;
                pickMonth = month;
                pickDay = day;
                pickHour = hour;
                pickHourText = hourText;
                pickMinuteText = minuteText;
                // The picked parts are joined as month-day-hour, then a space and
                // hourText:minuteText; DateUtils.parse and format turn this into the "yyyy-MM-dd
                // HH:mm" form.
                String selectedTime = pickMonth + "-" + pickDay + "-" + pickHour + " " + pickHourText + ":" + pickMinuteText;

                try {

                    // For a start pick with no end set (empty or the text "null"), the start is
                    // accepted at once. Otherwise it is rejected with a toast when
                    // DateUtils.isBefore(endTime, chosen) holds; on acceptance the duration is
                    // recomputed.
                    if (isFirstPicker) {
                        if (TextUtils.isEmpty(endTime) || TextUtils.equals(endTime, "null")) {
                            startTime = DateUtils.format("yyyy-MM-dd HH:mm", DateUtils.parse(selectedTime));
                            startTimeText = DateUtils.formatDisplay(selectedTime);
                            startTimeView.setText(startTimeText);
                        } else {
                            if (DateUtils.isBefore(endTime, DateUtils.format("yyyy-MM-dd HH:mm", DateUtils.parse(selectedTime)))) {
                                startTime = "";
                                startTimeText = "";
                                startTimeView.setText(startTimeText);
                                ToastHelper.getInstance().showToast(getActivity(), getString(R.string.start_time_msg));
                            } else {
                                startTime = DateUtils.format("yyyy-MM-dd HH:mm", DateUtils.parse(selectedTime));
                                startTimeText = DateUtils.formatDisplay(selectedTime);
                                startTimeView.setText(startTimeText);
                                //算时长
                                useDuration.queryTimeRange(startTime, endTime, getActivity());
                            }
                        }
                    } else {
                        // For an end pick with no start set, the end is accepted at once.
                        // Otherwise it is accepted only when DateUtils.isBefore(startTime, chosen)
                        // holds, and then the duration is recomputed; if not, the end is cleared
                        // with a toast.
                        if (TextUtils.isEmpty(startTime) || TextUtils.equals(startTime, null)) {
                            endTime = DateUtils.format("yyyy-MM-dd HH:mm", DateUtils.parse(selectedTime));
                            endTimeText = DateUtils.formatDisplay(selectedTime);
                            endTimeView.setText(endTimeText);
                        } else {
                            if (DateUtils.isBefore(startTime, DateUtils.format("yyyy-MM-dd HH:mm", DateUtils.parse(selectedTime)))) {
                                endTime = DateUtils.format("yyyy-MM-dd HH:mm", DateUtils.parse(selectedTime));
                                endTimeText = DateUtils.formatDisplay(selectedTime);
                                endTimeView.setText(endTimeText);
                                //算时长
                                useDuration.queryTimeRange(startTime, endTime, getActivity());
                            } else {
                                endTime = "";
                                endTimeText = "";
                                endTimeView.setText(endTimeText);
                                ToastHelper.getInstance().showToast(getActivity(), getString(R.string.end_time_msg));
                            }
                        }
                    }

                } catch (Exception e) {
                    // Any parse or format failure is printed and the start and end fields keep
                    // their previous values.
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * 跳转到地点选择
     */
    private void showLocationPicker() {
        // isDownLocation is already set by the caller; the chosen place comes back in
        // onActivityResult under request code 9.
        ActivityNavigator.getInstance().openSearchLocationFromFragment(isDownLocation, getActivity(), this);
    }

    /**
     * 跳转到申请人选择
     */
    private void showUserPicker() {
        // The picked applicant is applied in onActivityResult under request code 7.
        ActivityNavigator.getInstance().openSelectApplyer(getActivity(), this);
    }

    /**
     * 点击提交按钮，如果符合要求，提交
     */
    private void submitApply() {
        // All inputs are read as trimmed text. The reason text is replaced by "" when the reason
        // is hidden, so a hidden reason is never sent.
        String styleText = carStyleText.getText().toString().trim();
        String companyText2 = companyText.getText().toString().trim();
        String reasonEdit = reasonEditText.getText().toString().trim();
        String phoneText = applyPhoneText.getText().toString().trim();
        String timesText = personNumEdit.getText().toString().trim();
        String fromTxt = upLocationEdit.getText().toString().trim();
        String toTxt = downLocationEdit.getText().toString().trim();
        String reasonText = "";
        if (isReasonHidden) {
            reasonText = "";
        } else {
            reasonText = reasonEdit;
        }
        String beizhutxt = noteEditText.getText().toString().trim();

        // The duration is taken from useDuration at submit time, so it reflects the last range
        // accepted by the time picker.
        durationText = useDuration.getDayHourText(getActivity());

        // The first failing check shows its toast and nothing is sent. The order is department,
        // phone, company (rented only), person count, start, end, duration, both addresses, route
        // check, scope, car type, then reason.
        if (TextUtils.isEmpty(deptId) || TextUtils.isEmpty(deptName)) {
            showToast(getString(R.string.deptnotnull));
        } else if (TextUtils.isEmpty(phoneText)) {
            showToast(getString(R.string.applyphonenotnull));
        } else if (!isSelfCar && TextUtils.isEmpty(companyText2)) {
            showToast(getString(R.string.selectleacompany));
        } else if (TextUtils.isEmpty(timesText)) {
            showToast(getString(R.string.usePersonNumber));
        } else if (TextUtils.isEmpty(startTime))
            showToast(getString(R.string.use_car_time_start_can_not_be_null));
        else if (TextUtils.isEmpty(endTime))
            showToast(getString(R.string.use_car_time_end_can_not_be_null));
        else if (TextUtils.isEmpty(durationText))
            showToast(getString(R.string.shichangnotnull));
        else if (TextUtils.isEmpty(fromTxt))
            showToast(getString(R.string.uolocationnull));
        else if (TextUtils.isEmpty(toTxt))
            showToast(getString(R.string.downlocationnull));
        else if (!routeCheckHelper.isRouteValid(fromTxt, toTxt, stopovers, false)) {
            routeCheckHelper.showUpIconError(getActivity());
        } else if (TextUtils.isEmpty(scopeValue)) {
            showToast(getString(R.string.use_car_scope_can_be_null));
        } else if (TextUtils.isEmpty(styleText)) {
            showToast(getString(R.string.use_car_type_can_not_be_null));
        } else if (!isReasonHidden && TextUtils.isEmpty(reasonText)) {
            showToast(getString(R.string.reasonnull));
        } else {
            // On the rented path at least one car type must have been picked.
            if (!isSelfCar) {
                if (rentCarTypes == null || rentCarTypes.size() == 0) {
                    showToast(getString(R.string.pleaseselectcartype));
                    return;
                }
            }

            //提交到服务器走下面的逻辑
            if (isSelfCar) {
                //用车人电话号码
                applyUserPhone = phoneText;
                // The flag is set as soon as a row has an empty car id or the text "null", and a
                // set flag stops submission. With the single shared row, this checks selectedCar.
                boolean carIsValid = false;
                for (int i = 0; i < selectedCars.size(); i++) {
                    if (TextUtils.isEmpty(selectedCars.get(i).getCarId()) || TextUtils.equals(selectedCars.get(i).getCarId(), "null")) {
                        carIsValid = true;
                        break;
                    } else {
                        carIsValid = false;
                    }
                }

                if (carIsValid) {
                    showToast(getString(R.string.carnull));
                    return;
                }
                // Same scan for drivers: a row without a usable driver id stops submission.
                boolean driverIsValid = false;
                for (int i = 0; i < selectedCars.size(); i++) {
                    if (TextUtils.isEmpty(selectedCars.get(i).getDriverId()) || TextUtils.equals(selectedCars.get(i).getDriverId(), "null")) {
                        driverIsValid = true;
                        break;
                    } else {
                        driverIsValid = false;
                    }
                }
                if (driverIsValid) {
                    showToast(getString(R.string.pleaseselectdriver));
                    return;
                }

                // Both paths store the displayed phone into applyUserPhone before submitToServer
                // reads it.
                submitToServer(reasonText, timesText, durationText, fromTxt, toTxt, beizhutxt);
            } else {
                applyUserPhone = phoneText;
                submitToServer(reasonText, timesText, durationText, fromTxt, toTxt, beizhutxt);
            }
        }
    }

    private void submitToServer(String reasonText, String timesText, String shichang, String fromTxt, String toTxt, String beizhutxt) {
        // Sending waits until the image selector has finished uploading, so the uploaded paths
        // read below are available.
        if (imageSelector.isUploading()) {
            showToast(getString(R.string.upload_not_finished));
        } else {

            // Every stopover field must be filled; one blank stop shows a toast and stops the
            // submit.
            for (StopoverBean stopoverBean : stopovers) {
                String toString = stopoverBean.getStopoverEditText().getText().toString().trim();
                if (TextUtils.isEmpty(toString)) {
                    CommonUtils.showToast(getActivity(), R.string.stopover_completed);
                    return;
                }
            }
            //提交到服务器走下面的逻辑
            Map<String, String> params = new HashMap<>();
            // All values go as strings; null fields such as an unpicked carTypeKey are put into
            // the map as they are.
            params.put("upPlace", fromTxt);
            params.put("downPlace", toTxt);
            params.put("applyUserId", applyUserId);
            params.put("applyUserPhone", applyUserPhone);
            params.put("applyUserRealName", applyUserRealName);
            params.put("organId", organId);
            // The own-fleet path sends the applicant's organization as the service organization;
            // the rented path sends the chosen company.
            if (isSelfCar) {
                params.put("serviceOrganId", organId);
                params.put("applyType", "OWNCOMPANYCAR");
                params.put("selectCarType", "CARNO");

            } else {
                params.put("serviceOrganId", serviceOrganId);
                params.put("serviceOrganName", serviceOrganName);
                params.put("applyType", "RENTCAR");
                params.put("selectCarType", "CARTYPE");
            }
            // Passengers are serialized by CarJsonBuilder; an unpicked list is passed as it
            // stands.
            params.put("ycrJson", CarJsonBuilder.usePersonDetailsJson(usePersons));

            params.put("deptId", deptId);
            params.put("deptName", deptName);
            params.put("scope", scopeKey);
            params.put("num", timesText);
            params.put("startTime", startTime);

            params.put("endTime", endTime);
            params.put("times", shichang);
            params.put("note", beizhutxt);
            params.put("reason", reasonText);
            //是否返回
            if (isComeBack) {
                // Mirrors the return-trip switch: "YES" while it is on (the default), "NO" after
                // onSwitchOff.
                params.put("isComeBack", "YES");
            } else {
                params.put("isComeBack", "NO");
            }
            // Key from the car-style picker; submitApply has required a style text, which only
            // that picker sets.
            params.put("type", carTypeKey);

            //说明图片
            ArrayList<SingleImage> selectedImagesPath = imageSelector.getImages();
            // Paths are rebuilt from the selector on each submit; the joined string is omitted
            // when empty or the text "null".
            uploadedImagePaths.clear();
            for (SingleImage singleImage : selectedImagesPath) {
                uploadedImagePaths.add(singleImage.getUploadedPath());
            }
            String emergencySendCarImg = CommonUtils.joinPaths(uploadedImagePaths);
            if (!TextUtils.isEmpty(emergencySendCarImg) && !TextUtils.equals("null", emergencySendCarImg)) {
                params.put("emergencySendCarImg", emergencySendCarImg);
            }
            //经停地判断完成,真正需要传递的是viaPlaceJson
            try {
                // Blank stopovers were already rejected above, so index advances together with i
                // here; three stops become entries 0, 1 and 2.
                JSONArray viaPlaceJson = new JSONArray();

                final int length = stopovers.size();
                int index = 0;

                for (int i = 0; i < length; i++) {
                    //判断经停地是否为空，如果不为空，才进行保存，否则不保存
                    JSONObject object = new JSONObject();
                    if (!JsonUtils.isEmpty(stopovers.get(i).getStopoverEditText().getText().toString().trim())) {
                        object.put("address", stopovers.get(i).getStopoverEditText().getText().toString().trim());
                        viaPlaceJson.put(index, object);
                        index++;
                    }
                }
                params.put("viaPlaceJson", viaPlaceJson.toString());
                // carJson and driverJson are parallel: entry i of each comes from row i of
                // selectedCars.
                if (isSelfCar) {
                    JSONArray carJson = new JSONArray();
                    final int carLength = selectedCars.size();
                    for (int i = 0; i < carLength; i++) {
                        JSONObject object = new JSONObject();
                        object.put("carId", selectedCars.get(i).getCarId());
                        object.put("carNo", selectedCars.get(i).getCarNo());
                        object.put("currentWatch", selectedCars.get(i).getCurrentWatch());
                        carJson.put(i, object);
                    }
                    JSONArray driverJson = new JSONArray();
                    final int driverLength = selectedCars.size();
                    for (int i = 0; i < driverLength; i++) {
                        JSONObject object = new JSONObject();
                        object.put("driverId", selectedCars.get(i).getDriverId());
                        object.put("driverPhone", selectedCars.get(i).getDriverPhone());
                        object.put("driverName", selectedCars.get(i).getDriverName());
                        driverJson.put(i, object);
                    }

                    params.put("carJson", carJson.toString());
                    params.put("driverJson", driverJson.toString());
                } else {
                    // One entry per picked rented type, with its id, name and selected count.
                    JSONArray carTypeJson = new JSONArray();
                    final int carLength = rentCarTypes.size();
                    for (int i = 0; i < carLength; i++) {
                        JSONObject object = new JSONObject();
                        object.put("cartypeId", rentCarTypes.get(i).getCarTypeId());
                        object.put("cartypeName", rentCarTypes.get(i).getCarType());
                        object.put("cartypeNum", rentCarTypes.get(i).getSelectedCount());
                        carTypeJson.put(i, object);
                    }
                    params.put("carTypeJson", carTypeJson.toString());
                }

            } catch (JSONException e) {
                // The request below runs whether or not this block finished; keys not yet added
                // are absent from params.
                e.printStackTrace();
                showToast(getString(R.string.system_error));
            }
            // On reply the server message is toasted, and only a "success" result closes the
            // hosting activity.
            HttpRequestTask2 task = new HttpRequestTask2(getActivity(), null);
            task.setRequestType(0);
            task.setCallback(new HttpRequestTask2.RequestCallback() {
                @Override
                public void onResult(Map<String, Object> result, Map<String, String> headers) {
                    String resultCode = result.get("result").toString();
                    String resultMsg = result.get("message").toString();
                    showToast(resultMsg);
                    if ("success".equals(resultCode)) {
                        getActivity().finish();
                    }
                }
            });
            task.execute(ApiUrls.emergencySendCarUrl, params);
        }
    }

    @Override
    public void onClick(View v) {
        // A single handler dispatches all registered clicks by view id.
        int id = v.getId();
        if (id == R.id.ed_car_style) {
            // Without loaded car types only a toast is shown. A pick stores the label, the key at
            // the same index in carTypeBeans and the position to preselect next time.
            if (carTypeBeans != null && carTypeBeans.size() != 0) {
                StringSelectView.create(getActivity())
                        .setSelectedIndex(carTypeIndex)
                        .setTitle(getActivity().getString(R.string.user_car_style))
                        .addItems(carTypeTexts)
                        .setSelectListener(new StringSelectView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(int position, String s) {
                                carStyleText.setText(s);
                                carTypeKey = carTypeBeans.get(position).getKey();
                                carTypeIndex = position;
                            }
                        })
                        .setBottomStyle(1)
                        .show();
            } else {
                showToast(getActivity().getString(R.string.no_data));
            }
        } else if (id == R.id.iv_self) {
            // Own-fleet choice; refreshes rows without clearing values picked on the other path.
            selfCarRadio.setImageResource(R.drawable.car_easy_list_icon_radio_selected);
            outCarRadio.setImageResource(R.drawable.car_easy_list_icon_radio_normal);
            isSelfCar = true;
            updateCarSourceView();
        } else if (id == R.id.iv_out) {
            // Rented choice; the car and driver picks stay in selectedCars but are not sent on
            // this path.
            outCarRadio.setImageResource(R.drawable.car_easy_list_icon_radio_selected);
            selfCarRadio.setImageResource(R.drawable.car_easy_list_icon_radio_normal);
            isSelfCar = false;
            updateCarSourceView();
        } else if (id == R.id.tv_common_reason) {
            // Reasons are fetched fresh on each tap; an empty list opens the page for adding a
            // custom reason instead of a picker.
            final UserReasonModel reasonModel = new UserReasonModel(getActivity());
            reasonModel.loadReasons(0);
            reasonModel.setListener(new UserReasonModel.ReasonListener() {
                @Override
                public void onReasonsLoaded(List<UseReasonBean> bean) {
                    if (bean.size() == 0) {
                        ActivityNavigator.getInstance().openCustomReason(getActivity());
                    } else if (bean != null && bean.size() != 0) {
                        // reasonTexts is rebuilt from the fresh list, replacing the labels from
                        // the initial load.
                        reasonTexts.clear();
                        for (int i = 0; i < bean.size(); i++) {
                            reasonTexts.add(bean.get(i).getReason());
                        }
                        final StringSelectView selectView = StringSelectView
                                .createWithFlag(getActivity(), true);
                        selectView.setSelectedIndex(reasonIndex)
                                .setTitle(getActivity().getString(R.string.common_reason))
                                .addItems(reasonTexts)
                                .setSelectListener(new StringSelectView.OnItemSelectedListener() {
                                    @Override
                                    public void onItemSelected(int position, String s) {
                                        reasonEditText.setText(s);
                                        reasonIndex = position;
                                    }
                                })
                                .setBottomStyle(1)
                                .show();
                        // The add icon closes the picker and opens the custom reason page.
                        selectView.getAddReasonIcon().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                selectView.dismiss();
                                ActivityNavigator.getInstance().openCustomReason(getActivity());
                            }
                        });
                    }
                }
            });
        } else if (id == R.id.rl_top) {
            // Applicant, start-time and end-time taps each open their own picker.
            showUserPicker();
        } else if (id == R.id.start_use_car_time) {
            showTimePicker(true);
        } else if (id == R.id.end_use_car_time) {
            showTimePicker(false);
        } else if (id == R.id.up_location_dingwei) {
            // The flag must be set before the picker opens because the result handler uses it to
            // choose the target field.
            isDownLocation = false;
            showLocationPicker();
        } else if (id == R.id.down_location_dingwei) {
            isDownLocation = true;
            showLocationPicker();
        } else if (id == R.id.tv_common_beizhu) {
            // Same flow as reasons: a fresh fetch, the add page when empty, otherwise a picker
            // that fills the note field and remembers the position.
            final CommonNoteModel commonModel = new CommonNoteModel(getActivity());
            commonModel.loadNotes(0);
            commonModel.setListener(new CommonNoteModel.NoteListener() {
                @Override
                public void onNotesLoaded(List<UseNoteBean> bean) {
                    if (bean.size() == 0) {
                        ActivityNavigator.getInstance().openCommonNote(getActivity());
                    } else if (bean != null && bean.size() != 0) {
                        noteTexts.clear();
                        for (int i = 0; i < bean.size(); i++) {
                            noteTexts.add(bean.get(i).getNote());
                        }
                        final StringSelectView selectView = StringSelectView
                                .createWithFlag(getActivity(), true);
                        selectView.setSelectedIndex(noteIndex)
                                .setTitle(getActivity().getString(R.string.common_note))
                                .addItems(noteTexts)
                                .setSelectListener(new StringSelectView.OnItemSelectedListener() {
                                    @Override
                                    public void onItemSelected(int position, String s) {
                                        noteEditText.setText(s);
                                        noteIndex = position;
                                    }
                                })
                                .setBottomStyle(1)
                                .show();
                        selectView.getAddReasonIcon().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                selectView.dismiss();
                                ActivityNavigator.getInstance().openCommonNote(getActivity());
                            }
                        });
                    }
                }
            });
        } else if (id == R.id.submit) {
            // Submission passes through validation first.
            submitApply();
        } else if (id == R.id.tv_choose_company) {
            // Opens the rent company list.
            startActivity(new Intent(getActivity(), RentCompanyActivity.class));
        } else if (id == R.id.selectcartype) {
            // When a company name is present this branch takes no further action.
            String companyName = companyText.getText().toString().trim();
            if (JsonUtils.isEmpty(companyName)) {
                showToast(getActivity().getString(R.string.please_choose_rent_company));
            }
        } else if (id == R.id.btn_common) {
            // Common-address taps record the target field and pass it with the title to the
            // picker.
            isDownLocation = false;
            showCommonAddressPicker(isDownLocation, getActivity().getString(R.string.common_up_address));
        } else if (id == R.id.btn_common_down) {
            isDownLocation = true;
            showCommonAddressPicker(isDownLocation, getActivity().getString(R.string.common_down_address));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the guarded registration in onCreateView.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to the stopover helper first, whatever its request code.
        stopoverHelper.onActivityResult(requestCode, resultCode, data, stopovers);
        // The location goes into the field chosen by isDownLocation when the picker was opened.
        if (requestCode == 9) {
            if (data != null) {
                String location = data.getStringExtra("location");
                if (isDownLocation) {
                    //目的地
                    downLocationEdit.setText(location);
                } else {
                    //出发地
                    upLocationEdit.setText(location);
                }
            }
        } else if (requestCode == 7) {
            // The applicant fields are replaced as a set and the name and phone views refreshed;
            // the phone view is what submit reads.
            if (data != null) {
                deptId = data.getStringExtra("selectDeptId");
                deptName = data.getStringExtra("selectDeptName");
                jobNo = data.getStringExtra("jobNo");//工号
                duty = data.getStringExtra("duty");
                applyUserId = data.getStringExtra("selectUserId");
                applyUserRealName = data.getStringExtra("selectRealName");
                applyUserPhone = data.getStringExtra("selectPhone");
                useDeptText.setText(applyUserRealName);
                applyPhoneText.setText(applyUserPhone);
            }
        }
    }

    //常用地址,用地址去查询线路
    private void showCommonAddressPicker(final boolean isDown, final String title) {
        // Saved addresses and routes are fetched fresh on each open; an empty list opens the page
        // that manages them.
        final CommonUsedAddressAndRouteModle modle = new CommonUsedAddressAndRouteModle(getActivity());
        modle.loadList(0);
        modle.setListener(new CommonUsedAddressAndRouteModle.OnAddressListListener() {
            @Override
            public void onListLoaded(final List<CommonUsedAddressAndRouteBean> addresses) {
                if (addresses.size() == 0) {
                    ActivityNavigator.getInstance().openCommonUsedAddress(getActivity());
                } else if (addresses != null && addresses.size() != 0) {
                    addressTexts.clear();
                    routeIds.clear();
                    for (int i = 0; i < addresses.size(); i++) {
                        // Entries typed "NORMAL" are labelled by their address; any other type is
                        // labelled as boarding——drop-off. Every entry's route id goes into
                        // routeIds at the same index.
                        if (addresses.get(i).getType() != null && addresses.get(i).getType().equals("NORMAL")) {
                            addressTexts.add(addresses.get(i).getAddress());
                        } else {
                            StringBuffer addressString = new StringBuffer();
                            addressString.append(addresses.get(i).getUpAddress()).append("——").append(addresses.get(i).getDownAddress());
                            addressTexts.add(addressString.toString());
                        }
                        routeIds.add(addresses.get(i).getRouteId());
                    }
                    final StringSelectView picker = StringSelectView.createWithFlag(getActivity(), true);
                    picker.setSelectedIndex(0)
                            .setTitle(title)
                            .addItems(addressTexts)
                            .setSelectListener(new StringSelectView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(int position, String s) {
                                    //得到常用线路分别填写上下地点值,根据这个id去查询上下地点
                                    if (s.equals(addresses.get(position).getAddress())) {
                                        if (isDown) {
                                            downLocationEdit.setText(s);
                                        } else {
                                            upLocationEdit.setText(s);
                                        }
                                    } else {
                                        // Otherwise the entry is treated as a route: a non-empty
                                        // id triggers searchRoute, which fills both fields and the
                                        // stopovers.
                                        if (!JsonUtils.isEmpty(routeIds.get(position))) {
                                            String routeId = routeIds.get(position);
                                            //查询路线
                                            searchRoute(routeId);
                                        }
                                    }
                                }
                            })
                            .setBottomStyle(1)
                            .show();

                    picker.getAddReasonIcon().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            picker.dismiss();
                            ActivityNavigator.getInstance().openCommonUsedAddress(getActivity());
                        }
                    });
                }
            }
        });
    }

    /**
     * The route detail returns to onOwnAddressListLoaded on this fragment.
     */
    private void searchRoute(String routeId) {
        SearchCommonRouteModle searchCommonRouteModle = new SearchCommonRouteModle(getActivity());
        searchCommonRouteModle.loadRouteDetail(routeId);
        searchCommonRouteModle.setListener(this);
    }

    /*---------------------------------------返程相关----------------------------------------*/
    private LinearLayout wfTipLayout;

    @Override
    public void onSwitchOn() {
        // Turning the switch on marks a return trip, shows the tip row and sets the round-trip
        // label; the null checks skip views not yet assigned.
        isComeBack = true;
        if (wfTipLayout != null) {
            wfTipLayout.setVisibility(View.VISIBLE);
        }

        if (wfText != null) {
            wfText.setText(getString(R.string.wangfang));
        }
    }

    @Override
    public void onSwitchOff() {
        // Turning the switch off marks a one-way trip, hides the tip row and sets the one-way
        // label, so submit sends "NO".
        isComeBack = false;
        if (wfTipLayout != null) {
            wfTipLayout.setVisibility(View.GONE);
        }

        if (wfText != null) {
            wfText.setText(getString(R.string.dancheng));
        }
    }


}
