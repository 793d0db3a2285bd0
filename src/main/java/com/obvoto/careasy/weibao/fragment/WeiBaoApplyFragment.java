/*
 * Drives a single application form. On creation it reads the applicant from the user_info_car
 * preferences and asks the server for the selectable cars, arrive types and switch settings.
 * Picking a car fires two further requests: one fills brand, model, buy time and last repair
 * figures, the other caches a current mileage. Project and factory choices come back from other
 * activities through projectCallback and factoryCallback, and deletions arrive as EventBus events;
 * each keeps a bean list and a parallel name list aligned. submitApply validates the fields in a
 * fixed order and hands everything to ReconfigSureDialog, and a WeiBaoApplyEvent then clears the
 * form for the next application.
 */
package com.obvoto.careasy.weibao.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.baselib.base.BaseFragment;
import com.obvoto.careasy.baselib.base.ui.button.BigButton;
import com.obvoto.careasy.baselib.base.ui.button.MiddleButton;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.activity.SelectApplyerActivity;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.imageselector.ImageSelector;
import com.obvoto.careasy.baselib.library.imageselector.bean.SingleImage;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.DateUtils;
import com.obvoto.careasy.baselib.library.utils.EditTextLimits;
import com.obvoto.careasy.baselib.library.utils.ImageUtils;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.baselib.view.ContainsEmojiEditText;
import com.obvoto.careasy.baselib.view.DateTimePickerDialog;
import com.obvoto.careasy.baselib.view.NoScrollGridView;
import com.obvoto.careasy.baselib.view.NoScrollListView;
import com.obvoto.careasy.baselib.view.StringSelectView;
import com.obvoto.careasy.baselib.view.SwitchButton;
import com.obvoto.careasy.R;
import com.obvoto.careasy.weibao.adapter.WeiBaoMessageAdapter;
import com.obvoto.careasy.weibao.activity.WeiBaoChooseFactoryActivity;
import com.obvoto.careasy.weibao.activity.WeiBaoWXAndBYProjectActivity;
import com.obvoto.careasy.weibao.activity.MaintenanceListFlagListener;
import com.obvoto.careasy.weibao.activity.FactoryListListener;
import com.obvoto.careasy.weibao.carpicker.CarPickerPopup;
import com.obvoto.careasy.weibao.bean.WeiBaoApplyEvent;
import com.obvoto.careasy.weibao.bean.WeiBaoArriveTypeBean;
import com.obvoto.careasy.weibao.bean.WeiBaoCarInfoBean;
import com.obvoto.careasy.weibao.bean.WeiBaoDeleteItemBean;
import com.obvoto.careasy.weibao.bean.WeiBaoFactoryBean;
import com.obvoto.careasy.weibao.bean.WeiBaoWXAndBYBean;
import com.obvoto.careasy.weibao.fee.ReconfigSureDialog;
import com.obvoto.careasy.weibao.fee.CommonTitleDialog;
import com.obvoto.careasy.weibao.fee.ApprovalErrorHandler;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Holds all form state in fields shared by click handlers, network callbacks and EventBus
 * subscribers; the subscribers ask for ThreadMode.MAIN because they change views directly.
 */
public class WeiBaoApplyFragment extends BaseFragment {
    private View rootView;
    private Unbinder unbinder;
    @BindView(R.id.rl_top)
    RelativeLayout rlTop;
    @BindView(R.id.rl_user)
    RelativeLayout rlUser;
    @BindView(R.id.apply_phone)
    TextView applyPhone;
    @BindView(R.id.tv_carno)
    TextView tvCarno;
    @BindView(R.id.ed_brand)
    ContainsEmojiEditText edBrand;
    @BindView(R.id.ed_model)
    ContainsEmojiEditText edModel;
    @BindView(R.id.tv_buy_time)
    TextView tvBuyTime;
    @BindView(R.id.tv_last_baoyang_time)
    TextView tvLastBaoyangTime;
    @BindView(R.id.ed_mile)
    ContainsEmojiEditText edMile;
    @BindView(R.id.ed_last_baoyang_mile)
    ContainsEmojiEditText edLastBaoyangMile;
    @BindView(R.id.tv_arrive_type)
    TextView tvArriveType;
    @BindView(R.id.ed_beizhu)
    ContainsEmojiEditText edBeizhu;
    @BindView(R.id.picgridview)
    NoScrollGridView picgridview;
    @BindView(R.id.send_car_phone)
    EditText sendCarPhone;
    @BindView(R.id.useperson)
    EditText useperson;
    @BindView(R.id.iv_send_user)
    ImageView ivSendUser;
    @BindView(R.id.submit)
    BigButton submit;
    /**
     * Set by onClick just before SelectApplyerActivity opens. Both pickers return under request
     * code 7, so onActivityResult reads this flag to decide whether the picked person becomes the
     * applicant (true) or the car user (false).
     */
    private boolean isSelectingApplyer;
    /**
     * Parsed car object from the car-detail response, replaced on each car selection and passed
     * whole to ReconfigSureDialog on submit; it stays null until a car detail has loaded.
     */
    private Map<String, Object> carMap;
    /**
     * Parsed lastRepairByCarNo object from the same car-detail response; it is also forwarded
     * unchanged to ReconfigSureDialog.
     */
    private Map<String, Object> lastRepairMap;
    private String applyUserId;
    private String applyUserName;
    private String deptId;
    private String deptName;
    private String applyUserPhone;

    /**
     * Filled together with carIsLaw, carSign and carDeptId from the car-detail response and
     * forwarded to WeiBaoChooseFactoryActivity with carNo; before any car detail loads, all four
     * are null.
     */
    private String carId;
    private String carIsLaw;
    private String carSign;
    private String carDeptId;
    //车辆号码
    private String carNo;
    //车辆品牌
    private String brand;
    //车辆型号
    private String model;
    //购买时间
    private String buyTime;
    //上次保养时间
    private String lastBaoyangTime;
    //车辆里程
    private String mile;
    //上次保养里程
    private String lastBaoyangMile;

    /**
     * Created in initUserInfo over picgridview. submitApply refuses to continue while it reports
     * an upload in progress, and afterwards it reads each image's uploaded path from it.
     */
    private ImageSelector imageSelector;
    private SharedPreferences userPrefs;
    /**
     * Rebuilt from the selector on every submit that passes validation, so paths never pile up
     * across attempts.
     */
    private List<String> imagePaths = new ArrayList<>();
    //车牌集合
    private List<WeiBaoCarInfoBean> carList = new ArrayList<>();
    //arrive type集合
    private List<WeiBaoArriveTypeBean> arriveTypes = new ArrayList<>();

    private ArrayList<String> unusedNames = new ArrayList<>();
    /**
     * Display texts in the same order as arriveTypes, so an index chosen in the select view also
     * indexes arriveTypes at submit.
     */
    private ArrayList<String> arriveTypeNames = new ArrayList<>();

    private int pendingIndex = 0;

    /**
     * Starts at 0 and changes only through the arrive-type selector, which opens with this index
     * preselected.
     */
    private int arriveTypeIndex = 0;

    /**
     * Captured once in onCreateView. The buy-time picker uses it for its year range and its
     * default date and time, so "now" means the moment the view was created.
     */
    private Calendar calendar;
    //购买日期
    private int buyMonth = 0;
    /**
     * Together with buyMonth and buyHour, all zero means no buy time has been picked yet. That
     * switches the picker between its default start and the remembered values.
     */
    private int buyDay = 0;
    private int buyHour = 0;
    private int buyYear = 0;

    //报价开关
    private boolean quoteSwitchOn = true;

    //维修保养开关
    private boolean weixiuChecked = true;
    /**
     * With weixiuChecked, at least one stays true, because each toggle method refuses to clear its
     * flag while the other is false; the starting state is weixiu only.
     */
    private boolean baoyangChecked = false;

    @BindView(R.id.tv_weixiu)
    TextView tvWeixiu;
    @BindView(R.id.listview_weixiu)
    NoScrollListView listviewWeixiu;
    @BindView(R.id.iv_weixiu)
    ImageView ivWeixiu;
    @BindView(R.id.ll_weixiu)
    LinearLayout llWeixiu;
    @BindView(R.id.tv_baoyang)
    TextView tvBaoyang;
    @BindView(R.id.listview_baoyang)
    NoScrollListView listviewBaoyang;
    @BindView(R.id.iv_baoyang)
    ImageView ivBaoyang;
    @BindView(R.id.ll_baoyang)
    LinearLayout llBaoyang;

    //维修保养的项目列表
    private List<WeiBaoWXAndBYBean> weixiuProjects = new ArrayList<>();
    private List<WeiBaoWXAndBYBean> baoyangProjects = new ArrayList<>();
    /**
     * The three adapters display the name lists, not the bean lists. Every change must therefore
     * edit the bean list and the name list at the same index and then notify the adapter.
     */
    private WeiBaoMessageAdapter weixiuAdapter;
    private WeiBaoMessageAdapter baoyangAdapter;
    /**
     * Parallel to weixiuProjects, and baoyangNames to baoyangProjects, index for index;
     * projectCallback rebuilds them and the delete event removes the same position from both.
     */
    private List<String> weixiuNames = new ArrayList<>();
    private List<String> baoyangNames = new ArrayList<>();
    //工厂列表
    private List<WeiBaoFactoryBean> factories = new ArrayList<>();
    /**
     * Holds each factory's organ name at the same index as factories; factoryAdapter shows these
     * names.
     */
    private List<String> factoryNames = new ArrayList<>();
    //工厂adapter
    private WeiBaoMessageAdapter factoryAdapter;
    //工厂取消外观提示dialog
    private CommonTitleDialog commonTitleDialog = new CommonTitleDialog();
    //供应商错误处理
    private ApprovalErrorHandler factoryHelper = new ApprovalErrorHandler();

    @BindView(R.id.swBaojia)
    SwitchButton swBaojia;

    /**
     * Filled when a car user is picked. submitApply keeps sendUserId only while the typed name in
     * useperson still equals sendUserName.
     */
    private String sendUserId;
    private String sendUserName;
    private String sendUserPhone;
    /**
     * 是否显示报价开关
     */
    private boolean quoteEnabled = true;
    @BindView(R.id.ll_car_mile_tip)
    LinearLayout llCarMileTip;
    @BindView(R.id.ll_carno)
    LinearLayout llCarno;

    //是否填写里程，默认填写
    private boolean mileRequired = true;
    //填写默认里程
    private String currentMile = "";
    //车辆选择组件
    private CarPickerPopup carPicker;
    @BindView(R.id.ll_pic)
    LinearLayout llPic;
    @BindView(R.id.iv_mile_star)
    ImageView ivMileStar;

    //车辆里程提示框
    private Dialog dialog;

    /**
     * Order matters here. ButterKnife must bind before initUserInfo, initAdapters and
     * initListeners touch the bound views. The EventBus registration is undone in onDestroyView,
     * so subscribers only run while views are bound. loadCarInfo only starts a request, and its
     * results land after this method returns.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.weibao_car_easy_re_weibao_apply, container, false);
        EventBus.getDefault().register(WeiBaoApplyFragment.this);
        ImageUtils.init();
        calendar = Calendar.getInstance();
        unbinder = ButterKnife.bind(WeiBaoApplyFragment.this, rootView);
        factoryHelper.initView(rootView);
        initUserInfo();
        loadCarInfo();
        initAdapters();
        initListeners();
        return rootView;
    }

    /**
     * Each adapter is tagged WEIXIU, BAOYANG or FACTORY, and onReceiveEvent for
     * WeiBaoDeleteItemBean switches on the same three strings to decide which pair of lists a
     * deletion targets.
     */
    private void initAdapters() {
        weixiuAdapter = new WeiBaoMessageAdapter(getActivity(), weixiuNames, "WEIXIU");
        listviewWeixiu.setAdapter(weixiuAdapter);
        baoyangAdapter = new WeiBaoMessageAdapter(getActivity(), baoyangNames, "BAOYANG");
        listviewBaoyang.setAdapter(baoyangAdapter);
        factoryAdapter = new WeiBaoMessageAdapter(getActivity(), factoryNames, "FACTORY");
        listviewCompany.setAdapter(factoryAdapter);
    }

    /**
     * 初始化监听
     */
    private void initListeners() {
        // Both mileage fields get the same decimal input filter from EditTextLimits, so the
        // current and last mileage accept input under identical limits.
        edMile.setFilters(EditTextLimits.decimalInputFilter(edMile, 7, 2));
        edLastBaoyangMile.setFilters(EditTextLimits.decimalInputFilter(edLastBaoyangMile, 7, 2));

        // Tapping any row opens the project chooser with the whole current list, not the tapped
        // item. The chosen list comes back through projectCallback, with the flag true for weixiu
        // and false for baoyang.
        listviewWeixiu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //维修
                WeiBaoWXAndBYProjectActivity.start(getActivity(), true, weixiuProjects, projectCallback);
            }
        });
        listviewBaoyang.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //保养
                WeiBaoWXAndBYProjectActivity.start(getActivity(), false, baoyangProjects, projectCallback);
            }
        });

        // The factory chooser gets the current factories plus the car fields from the detail
        // response; if no car detail has loaded, those fields are null.
        listviewCompany.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                WeiBaoChooseFactoryActivity.launch(getActivity(), factories, factoryCallback, carIsLaw, carNo, carId, carSign, carDeptId);
            }
        });
        // quoteSwitchOn is the value submit passes on. Turning the switch off also shows the
        // commonTitleDialog prompt, while turning it on changes only the flag.
        swBaojia.setOnSwitchListener(new SwitchButton.OnSwitchListener() {
            @Override
            public void onSwitchOn() {
                //切换成打开
                quoteSwitchOn = true;
            }

            @Override
            public void onSwitchOff() {
                quoteSwitchOn = false;
                commonTitleDialog.showTitleDialog(getActivity());
            }
        });

    }

    /**
     * 加载车辆信息
     */
    private void loadCarInfo() {
        // Fetches the form's option data: cars, arrive types, the quote-switch setting, the
        // mileage rule and the model handed to factoryHelper. Runs once per view creation.
        userPrefs = CommonUtils.getSharedPreferences(getActivity(), "user_info_car");
        // organid, belongSource and areaId fall back to empty strings when absent from the
        // preferences and are sent as they are.
        final String organId = userPrefs.getString("organid", "");
        final String belongSource = userPrefs.getString("belongSource","");
        Map<String, String> map = new HashMap<>();
        // deploySign is ApiUrls.currentOrganId or currentUserId when a deploy mode is set;
        // otherwise CommonUtils fills it. loadCarDetail and loadCarMile repeat the same choice.
        if(CommonUtils.isDeployModeSet()){
            if (CommonUtils.isOrganDeploy()) {
                map.put("deploySign", ApiUrls.currentOrganId);
            } else {
                map.put("deploySign", ApiUrls.currentUserId);
            }
        } else {
            CommonUtils.putDeploySign(map, "deploySign");
        }
        map.put("organId", organId);
        map.put("belongSource", belongSource);
        map.put("isNeedInterceptUrl", "YES");
        map.put("areaId", userPrefs.getString("areaId", ""));
        HttpRequestTask request = new HttpRequestTask(getActivity(), null);
        request.setRequestType(2);
        request.setCallback(new HttpRequestTask.RequestCallback() {
            @Override
            public void reqGetComplete(Map<String, Object> map) {
                // onDestroyView unbinds the views; an answer that comes after it is dropped.
                if (getView() == null) {
                    return;
                }
                // Any exception while parsing ends in the system_error toast, including a missing
                // result field, which throws on equals. Fields set before the failure keep their
                // new values.
                try {
                    String result = (String) map.get("result");
                    if (result.equals("success")) {
                        String _map = (String) map.get("model");
                        Map<String, Object> modelMap = JsonUtils.toMap(_map);
                        String carListStr = (String) modelMap.get("carList");
                        String arriveTypeListStr = (String) modelMap.get("arriveTypeList");
                        TypeToken<List<WeiBaoCarInfoBean>> carListType = new TypeToken<List<WeiBaoCarInfoBean>>() {};
                        TypeToken<List<WeiBaoArriveTypeBean>> arriveTypeListType = new TypeToken<List<WeiBaoArriveTypeBean>>() {};
                        // carPicker is created in the same step that fills carList. Until this
                        // response succeeds, carList is empty, so onClick's empty check also keeps
                        // the still-null picker from being shown.
                        carList = JsonUtils.fromJson(carListStr, carListType);
                        carPicker = new CarPickerPopup(getActivity(), llCarno, tvCarno, carList);
                        carPicker.setListener(new CarPickerPopup.CarSelectListener() {
                            @Override
                            public void onCarSelected(WeiBaoCarInfoBean selectedCar) {
                                // selectedCar is stored first because both follow-up requests read
                                // its id or number when building their parameters. Their answers
                                // may arrive in either order, but they write separate fields: the
                                // detail request fills the car fields and the mileage request
                                // fills only currentMile.
                                WeiBaoApplyFragment.this.selectedCar = selectedCar;
                                if (WeiBaoApplyFragment.this.selectedCar != null) {
                                    //选中了这个车之后车辆的各种信息显示
                                    carNo = WeiBaoApplyFragment.this.selectedCar.getCarNo();
                                    //接口获取车辆信息
                                    loadCarDetail();
                                    //选中车之后获取当前车辆里程
                                    loadCarMile();
                                }
                            }
                        });
                        arriveTypes = JsonUtils.fromJson(arriveTypeListStr, arriveTypeListType);
                        // Cleared before refilling so the names match the new arriveTypes index
                        // for index; a null or empty arriveTypes leaves no names.
                        arriveTypeNames.clear();
                        if (arriveTypes != null && arriveTypes.size() != 0) {
                            for (int i = 0; i < arriveTypes.size(); i++) {
                                arriveTypeNames.add(arriveTypes.get(i).getText());
                            }
                        }
                        //供应商切换报价相关
                        Map<String,Object> hideUpdateQuoteSwitchMap = JsonUtils.toMap((String) modelMap.get("hideUpdateQuoteSwitch"));
                        // Only a switchValue of YES pins the switch. It sets the button state to
                        // false with isOpen true, forces quoteSwitchOn true and sets quoteEnabled
                        // false, which later stops the factory handlers from turning the switch
                        // back on. A missing map, an empty value or any other value leaves the
                        // switch usable.
                        if(hideUpdateQuoteSwitchMap !=null){
                            String switchValue = (String) hideUpdateQuoteSwitchMap.get("switchValue");
                            if(!JsonUtils.isEmpty(switchValue)){
                                if(TextUtils.equals("YES",switchValue)){
                                    //隐藏开关，固定显示供应商报价
                                    swBaojia.setSwitchButtonState(false);
                                    swBaojia.setIsOpen(true);
                                    quoteSwitchOn = true;
                                    quoteEnabled = false;
                                } else {
                                    //开关可见
                                    quoteEnabled = true;
                                }
                            } else {
                                //开关可见
                                quoteEnabled = true;
                            }
                        } else {
                            //开关可见
                            quoteEnabled = true;
                        }
                        //车辆里程切换是不是必填相关
                        String isCheckRepairMile = (String) modelMap.get("isCheckRepairMile");
                        // A value of YES makes the mileage optional; an empty value or any other
                        // text makes it required. submitApply checks the resulting mileRequired.
                        if(!JsonUtils.isEmpty(isCheckRepairMile)){
                            if(TextUtils.equals("YES",isCheckRepairMile)){
                                //车辆里程非必填
                                mileRequired = false;
                            } else {
                                //车辆里程必填
                                mileRequired = true;
                            }
                        } else {
                            //默认必填
                            mileRequired = true;
                        }
                        // The star only mirrors mileRequired. It becomes INVISIBLE rather than
                        // GONE, so the layout keeps its space either way.
                        if(mileRequired){
                            //显示红色*号
                            ivMileStar.setVisibility(View.VISIBLE);
                        } else {
                            //隐藏红色*号
                            ivMileStar.setVisibility(View.INVISIBLE);
                        }
                        // factoryHelper gets the whole model map here, and its filterFactories is
                        // called later in submitApply.
                        factoryHelper.initData(modelMap);
                    } else {
                        // On a non-success result the server message is shown; a missing message
                        // throws and falls into the catch below.
                        showToast(map.get("message").toString());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast(getString(R.string.system_error));
                }
            }
        });
        request.execute(ApiUrls.repairToAddApplyUrl, map);
    }

    /**
     * Rebuilds the image selector and reloads applicant, phone and department from the
     * user_info_car preferences. This overwrites any applicant picked through
     * SelectApplyerActivity. It runs at view creation and again on every WeiBaoApplyEvent to reset
     * the form.
     */
    private void initUserInfo() {
        imageSelector = ImageSelector.create(getActivity(), picgridview, 20, R.drawable.car_easy_apply_uploadpic_big);

        userPrefs = CommonUtils.getSharedPreferences(getActivity(), "user_info_car");
        deptId = userPrefs.getString("deptId", "");
        deptName = userPrefs.getString("deptName", "");

        applyUserName = userPrefs.getString("applyUserRealName", "");
        applyUserId = userPrefs.getString("applyUserId", "");
        applyUserPhone = userPrefs.getString("applyUserPhone", "");
        usepersondept.setText(applyUserName);
        applyPhone.setText(applyUserPhone);

    }

    /**
     * After this the bound views are released and EventBus subscribers stop firing; the mileage
     * dialog is kept and released separately in onDestroy.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        EventBus.getDefault().unregister(WeiBaoApplyFragment.this);
    }

    /**
     * Removes one item, at the event's position, from the lists named by the event type, taking it
     * out of both the bean list and its name list. Example: for FACTORY with three factories and
     * position 1, factories drops to two, the switch stays pinned open and the name at index 1 is
     * removed before the adapter refreshes. Lists that are already empty are left alone.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(WeiBaoDeleteItemBean bean) {
        if (bean != null) {
            String type = bean.getType();
            int position = bean.getPosition();
            if (!JsonUtils.isEmpty(type)) {
                switch (type) {
                    case "WEIXIU":
                        if (weixiuProjects != null && weixiuProjects.size() != 0) {
                            weixiuProjects.remove(position);
                        }
                        // Visibility is decided after the removal. A non-empty list shows the list
                        // view and hides the text summary, and an empty list does the reverse.
                        if (weixiuProjects != null && weixiuProjects.size() != 0) {
                            tvWeixiu.setVisibility(View.GONE);
                            listviewWeixiu.setVisibility(View.VISIBLE);
                        } else {
                            tvWeixiu.setVisibility(View.VISIBLE);
                            listviewWeixiu.setVisibility(View.GONE);
                        }
                        if (weixiuNames != null && weixiuNames.size() != 0) {
                            weixiuNames.remove(position);
                            weixiuAdapter.notifyDataSetChanged();
                        }
                        break;
                    case "BAOYANG":
                        if (baoyangProjects != null && baoyangProjects.size() != 0) {
                            baoyangProjects.remove(position);
                        }
                        if (baoyangProjects != null && baoyangProjects.size() != 0) {
                            tvBaoyang.setVisibility(View.GONE);
                            listviewBaoyang.setVisibility(View.VISIBLE);
                        } else {
                            tvBaoyang.setVisibility(View.VISIBLE);
                            listviewBaoyang.setVisibility(View.GONE);
                        }
                        if (baoyangNames != null && baoyangNames.size() != 0) {
                            baoyangNames.remove(position);
                            baoyangAdapter.notifyDataSetChanged();
                        }
                        break;
                    case "FACTORY":
                        if (factories != null && factories.size() != 0) {
                            factories.remove(position);
                        }
                        // With one factory left, the switch state is set back to true only when
                        // quoteEnabled is true. With two or more, it is pinned open with
                        // quoteSwitchOn true, the same rule factoryCallback applies.
                        if (factories != null && factories.size() != 0) {
                            tvChooseCompany.setVisibility(View.VISIBLE);
                            listviewCompany.setVisibility(View.GONE);
                            //有一个供应商的时候
                            if(factories.size()==1){
                                if(quoteEnabled){
                                    //状态是开的才需要打开
                                    swBaojia.setSwitchButtonState(true);
                                }
                            } else {
                                swBaojia.setSwitchButtonState(false);
                                swBaojia.setIsOpen(true);
                                quoteSwitchOn = true;
                            }
                        } else {
                            // No factories left: the switch is set back to true unless the
                            // server's hideUpdateQuoteSwitch setting pinned it.
                            tvChooseCompany.setVisibility(View.VISIBLE);
                            listviewCompany.setVisibility(View.GONE);
                            if(quoteEnabled){
                                //状态是开的才需要打开
                                swBaojia.setSwitchButtonState(true);
                            }
                        }
                        if (factoryNames != null && factoryNames.size() != 0) {
                            factoryNames.remove(position);
                            factoryAdapter.notifyDataSetChanged();
                        }
                        break;

                }
            }
        }
    }

    /**
     * 显示维修项目
     */
    private void toggleWeixiu() {
        // Clears weixiu only when baoyang is also checked; otherwise it keeps or sets weixiu
        // checked, so the form never ends with neither. Example: weixiu on, baoyang off, tap
        // weixiu: it stays on and its section stays visible.
        if (weixiuChecked) {
            if (baoyangChecked) {
                weixiuChecked = false;
                ivWeixiu.setImageResource(R.drawable.car_easy_list_icon_radio_normal);
                llWeixiu.setVisibility(View.GONE);
            } else {
                weixiuChecked = true;
                ivWeixiu.setImageResource(R.drawable.car_easy_list_icon_radio_selected);
                llWeixiu.setVisibility(View.VISIBLE);
            }
        } else {
            weixiuChecked = true;
            ivWeixiu.setImageResource(R.drawable.car_easy_list_icon_radio_selected);
            llWeixiu.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 显示保养项目
     */
    private void toggleBaoyang() {
        // Mirrors toggleWeixiu: baoyang is cleared only while weixiu is checked. Example: both on,
        // tap baoyang: baoyang turns off and its section hides; tap again and both are on.
        if (baoyangChecked) {
            if (weixiuChecked) {
                baoyangChecked = false;
                ivBaoyang.setImageResource(R.drawable.car_easy_list_icon_radio_normal);
                llBaoyang.setVisibility(View.GONE);
            } else {
                baoyangChecked = true;
                ivBaoyang.setImageResource(R.drawable.car_easy_list_icon_radio_selected);
                llBaoyang.setVisibility(View.VISIBLE);
            }
        } else {
            baoyangChecked = true;
            ivBaoyang.setImageResource(R.drawable.car_easy_list_icon_radio_selected);
            llBaoyang.setVisibility(View.VISIBLE);
        }
    }

    //项目列表
    @BindView(R.id.listview_company)
    NoScrollListView listviewCompany;
    @BindView(R.id.tv_choose_company)
    TextView tvChooseCompany;

    @BindView(R.id.usepersondept)
    TextView usepersondept;

    @BindView(R.id.tv_last_weixiu_time)
    TextView tvLastWeixiuTime;
    @BindView(R.id.tv_last_weixiu_mile)
    TextView tvLastWeixiuMile;
    @BindView(R.id.tv_last_by_time)
    TextView tvLastByTime;
    @BindView(R.id.tv_last_by_mile)
    TextView tvLastByMile;

    /**
     * Offers years from 30 before to 30 after calendar's year. Before any pick (all buy fields
     * zero), the dialog starts from calendar's current date and time with its flag true.
     * Afterwards it reopens at the remembered year, month, day and hour with the flag false.
     */
    private void showBuyTimePicker() {
        DateTimePickerDialog timePickerDialog = new DateTimePickerDialog(getActivity(), true, calendar.get(Calendar
                .YEAR) - 30, calendar.get(Calendar.YEAR) + 30, true);
        timePickerDialog.setTitle(getString(R.string.please_choose_buy_car_time));
        if (buyMonth == 0 && buyDay == 0 && buyHour == 0) {
            timePickerDialog.setDateTime(30, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar
                    .DAY_OF_MONTH), calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true);
        } else {
            timePickerDialog.setDateTime(buyYear, buyMonth, buyDay, buyHour, calendar.get(Calendar.HOUR_OF_DAY),
                    calendar.get(Calendar.MINUTE), false);
        }
        timePickerDialog.setMode(1);
        timePickerDialog.show();
        timePickerDialog.setOnDateTimeSetListener(new DateTimePickerDialog.DateTimeSetListener() {
            @Override
            public void onDateTimeSet(int year, int month, int day, int hourOfDay, String amAndPm, String minute, boolean
                    withinOneMonth) {
                // On the first pick only, the day is stored as day + 1 unless withinOneMonth is
                // true; later picks store the day as given. The check reads the old buy fields, so
                // it must run before they are overwritten.
                if (buyMonth == 0 && buyDay == 0 && buyHour == 0) {
                    buyYear = year;
                    buyMonth = month;
                    if (withinOneMonth) {
                        buyDay = day;
                    } else {
                        buyDay = day + 1;
                    }
                    buyHour = hourOfDay;
                } else {
                    buyYear = year;
                    buyMonth = month;
                    buyDay = day;
                    buyHour = hourOfDay;
                }
                // Builds month-day-hour without the year before DateUtils formats it; for example,
                // month 3, day 5 and hour 10 give the input 3-5-10. submitApply later reads
                // buyTime back from the text view.
                buyTime = buyMonth + "-" + buyDay + "-" + buyHour;
                buyTime = DateUtils.formatDate(buyTime);
                tvBuyTime.setText(buyTime);
            }
        });
    }

    /**
     * Set by the car picker's listener. loadCarDetail and loadCarMile read its id and number, so
     * neither may run before a car is selected.
     */
    private WeiBaoCarInfoBean selectedCar;

    /**
     * 请求车辆详细信息
     */
    private void loadCarDetail() {
        // Requests the chosen car's details and last repair record, filling brand, model, buy time
        // and the car fields the factory chooser needs, then the four last-repair labels through
        // showLastRepairInfo.
        Map<String, String> map = new HashMap<>();
        if(CommonUtils.isDeployModeSet()){
            if (CommonUtils.isOrganDeploy()) {
                map.put("deploySign", ApiUrls.currentOrganId);
            } else {
                map.put("deploySign", ApiUrls.currentUserId);
            }
        } else {
            CommonUtils.putDeploySign(map, "deploySign");
        }
        map.put("isNeedInterceptUrl", "YES");
        map.put("carId", selectedCar.getCarId());
        map.put("carNo", selectedCar.getCarNo());
        HttpRequestTask carDetailTask = new HttpRequestTask(getActivity(), null);
        carDetailTask.setRequestType(2);
        carDetailTask.setCallback(new HttpRequestTask.RequestCallback() {
            @Override
            public void reqGetComplete(Map<String, Object> map) {
                // Same guard as in loadCarInfo: this callback writes to views, so it stops once
                // the view is gone.
                if (getView() == null) {
                    return;
                }
                try {
                    String result = (String) map.get("result");
                    if (result.equals("success")) {
                        String _map = (String) map.get("model");
                        Map<String, Object> modelMap = JsonUtils.toMap(_map);
                        String carStr = (String) modelMap.get("car");
                        String lastRepairByCarNoStr = (String) modelMap.get("lastRepairByCarNo");
                        // Each map is cleared and then set to whatever toMap returns for the new
                        // response, so the previous car's map is never kept alongside new values.
                        carMap = null;
                        carMap = JsonUtils.toMap(carStr);
                        lastRepairMap = null;
                        lastRepairMap = JsonUtils.toMap(lastRepairByCarNoStr);
                        // Absent keys become empty text through nullToEmpty. The brand and model
                        // edit fields stay editable, and submitApply reads them back from the
                        // views rather than from these fields.
                        if (carMap != null) {
                            brand = StringDisplayUtil.nullToEmpty((String) carMap.get("brand"));
                            model = StringDisplayUtil.nullToEmpty((String) carMap.get("model"));
                            buyTime = StringDisplayUtil.nullToEmpty((String) carMap.get("buyTime"));
                            carIsLaw = StringDisplayUtil.nullToEmpty((String) carMap.get("isLaw"));
                            carId = StringDisplayUtil.nullToEmpty((String) carMap.get("carId"));
                            carSign = StringDisplayUtil.nullToEmpty((String) carMap.get("carSign"));
                            carDeptId = StringDisplayUtil.nullToEmpty((String) carMap.get("deptId"));
                            edBrand.setText(brand);
                            edModel.setText(model);
                            tvBuyTime.setText(buyTime);
                        }
                        // A missing time or mile shows the ellipsis string. Because that text is
                        // written into tvLastBaoyangTime and edLastBaoyangMile, it is also what
                        // submitApply later reads and sends.
                        if (lastRepairMap != null) {
                            //上次保养时间
                            lastBaoyangTime = StringDisplayUtil.nullToEmpty((String) lastRepairMap.get("lastRepairTime"));
                            lastBaoyangMile = StringDisplayUtil.nullToEmpty((String) lastRepairMap.get("lastRepairMile"));
                            if (JsonUtils.isEmpty(lastBaoyangTime)) {
                                lastBaoyangTime = getString(R.string.ellipsis);
                            }
                            if (JsonUtils.isEmpty(lastBaoyangMile)) {
                                lastBaoyangMile = getString(R.string.ellipsis);
                            }
                            tvLastBaoyangTime.setText(lastBaoyangTime);
                            edLastBaoyangMile.setText(lastBaoyangMile);
                        } else {
                            lastBaoyangTime = getString(R.string.ellipsis);
                            lastBaoyangMile = getString(R.string.ellipsis);
                            tvLastBaoyangTime.setText(lastBaoyangTime);
                            edLastBaoyangMile.setText(lastBaoyangMile);
                        }
                        //上次维修保养详细信息
                        showLastRepairInfo(modelMap);
                    } else {
                        showToast(map.get("message").toString());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast(getString(R.string.system_error));
                }
            }
        });
        carDetailTask.execute(ApiUrls.repairCarInfoUrl, map);
    }

    /**
     * 重新加载车辆里程
     */
    private void loadCarMile() {
        // Fetches only the car's last repair mileage into currentMile for the mileage tip dialog.
        // A missing model or any exception leaves currentMile empty. The callback touches no
        // views, so it needs no getView check.
        Map<String, String> map = new HashMap<>();
        if(CommonUtils.isDeployModeSet()){
            if (CommonUtils.isOrganDeploy()) {
                map.put("deploySign", ApiUrls.currentOrganId);
            } else {
                map.put("deploySign", ApiUrls.currentUserId);
            }
        } else {
            CommonUtils.putDeploySign(map, "deploySign");
        }
        map.put("isNeedInterceptUrl", "YES");
        map.put("carNo", selectedCar.getCarNo());
        HttpRequestTask carMileTask = new HttpRequestTask(getActivity(), null);
        carMileTask.setRequestType(2);
        carMileTask.setCallback(new HttpRequestTask.RequestCallback() {
            @Override
            public void reqGetComplete(Map<String, Object> map) {
                try {
                    String model = (String) map.get("model");
                    Map<String,Object> modelMap = JsonUtils.toMap(model);
                    if(modelMap != null){
                        currentMile = StringDisplayUtil.nullToEmpty((String) modelMap.get("lastRepairMile"));
                    } else {
                        //当前车辆里程
                        currentMile = "";
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    currentMile = "";
                }
            }
        });
        carMileTask.execute(ApiUrls.repairLastRepairUrl, map);
    }

    /**
     * 显示上次维修保养详细信息
     */
    private void showLastRepairInfo(Map<String, Object> modelMap) {
        // lastRepairInfo is a JSON string whose lastRepair and lastMaintain fields are themselves
        // JSON strings, each holding lastRepairTime and lastRepairMile. The weixiu labels read
        // lastRepair and the baoyang labels read lastMaintain. A missing or empty level shows the
        // ellipsis string, while a null key inside a parsed map goes through nullToDash.
        Map<String, Object> lastRepairInfo = JsonUtils.toMap((String) modelMap.get("lastRepairInfo"));
        if(lastRepairInfo != null){
            String lastRepairStr = (String) lastRepairInfo.get("lastRepair");
            String lastMaintainStr = (String) lastRepairInfo.get("lastMaintain");
            if(!JsonUtils.isEmpty(lastRepairStr)){
                //lastRepairTime,lastRepairMile
                Map<String,Object> lastRepairMap = JsonUtils.toMap(lastRepairStr);
                if(lastRepairMap != null){
                    String lastRepairTime = (String) lastRepairMap.get("lastRepairTime");
                    String lastRepairMile = (String) lastRepairMap.get("lastRepairMile");
                    tvLastWeixiuTime.setText(StringDisplayUtil.nullToDash(lastRepairTime));
                    tvLastWeixiuMile.setText(StringDisplayUtil.nullToDash(lastRepairMile));
                } else {
                    tvLastWeixiuTime.setText(getString(R.string.ellipsis));
                    tvLastWeixiuMile.setText(getString(R.string.ellipsis));
                }
            } else {
                tvLastWeixiuTime.setText(getString(R.string.ellipsis));
                tvLastWeixiuMile.setText(getString(R.string.ellipsis));
            }
            if(!JsonUtils.isEmpty(lastMaintainStr)){
                Map<String,Object> lastByMap = JsonUtils.toMap(lastMaintainStr);
                if(lastByMap != null){
                    //lastRepairTime,lastRepairMile
                    String lastRepairTime = (String) lastByMap.get("lastRepairTime");
                    String lastRepairMile = (String) lastByMap.get("lastRepairMile");
                    tvLastByTime.setText(StringDisplayUtil.nullToDash(lastRepairTime));
                    tvLastByMile.setText(StringDisplayUtil.nullToDash(lastRepairMile));
                } else {
                    tvLastByTime.setText(getString(R.string.ellipsis));
                    tvLastByMile.setText(getString(R.string.ellipsis));
                }
            } else {
                tvLastByTime.setText(getString(R.string.ellipsis));
                tvLastByMile.setText(getString(R.string.ellipsis));
            }
        } else {
            tvLastWeixiuTime.setText(getString(R.string.ellipsis));
            tvLastWeixiuMile.setText(getString(R.string.ellipsis));
            tvLastByTime.setText(getString(R.string.ellipsis));
            tvLastByMile.setText(getString(R.string.ellipsis));
        }

    }

    //SelectApplyerActivity
    private void selectApplyer() {
        // Both person pickers share request code 7, so isSelectingApplyer must already be set when
        // this is called for the result to reach the right fields.
        startActivityForResult(new Intent(getActivity(), SelectApplyerActivity.class), 7);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A picker that returns no data changes nothing. The applicant branch also takes the
        // department id and name; the car-user branch takes only id, name and phone.
        if (requestCode == 7 && data != null) {
            if (isSelectingApplyer) {
                applyUserId = data.getStringExtra("selectUserId");
                applyUserName = data.getStringExtra("selectRealName");
                deptId = data.getStringExtra("selectDeptId");
                deptName = data.getStringExtra("selectDeptName");
                applyUserPhone = data.getStringExtra("selectPhone");
                usepersondept.setText(applyUserName);
                applyPhone.setText(applyUserPhone);
            } else {
                sendUserId = data.getStringExtra("selectUserId");
                sendUserName = data.getStringExtra("selectRealName");
                sendUserPhone = data.getStringExtra("selectPhone");
                useperson.setText(sendUserName);
                sendCarPhone.setText(sendUserPhone);
            }
        }
    }

    /**
     * Dispatches every click target listed above. Most branches compare against bound views' ids,
     * while ll_buy_time, ll_company and ll_arrive_type are compared against resource ids directly.
     */
    @OnClick({R.id.rl_top, R.id.iv_send_user, R.id.ll_carno, R.id.ll_buy_time, R.id.iv_weixiu, R.id.iv_baoyang,
            R.id.ll_weixiu, R.id.ll_baoyang, R.id.ll_company, R.id.ll_arrive_type, R.id.submit,R.id.tv_last_baoyang_time,R.id.ll_car_mile_tip})
    public void onClick(View view) {
        if (view.getId() == rlTop.getId()) {
            isSelectingApplyer = true;
            selectApplyer();
        } else if (view.getId() == ivSendUser.getId()) {
            //车的使用人
            isSelectingApplyer = false;
            selectApplyer();
        } else if (view.getId() == llCarno.getId()) {
            if (carList == null || carList.size() == 0) {
                showToast(getActivity().getString(R.string.no_data));
            } else {
                carPicker.showPopup();
            }
        } else if (view.getId() == R.id.ll_buy_time) {
            showBuyTimePicker();
        } else if (view.getId() == ivWeixiu.getId()) {
            toggleWeixiu();
        } else if (view.getId() == ivBaoyang.getId()) {
            toggleBaoyang();
        } else if (view.getId() == llWeixiu.getId()) {
            //维修
            WeiBaoWXAndBYProjectActivity.start(getActivity(), true, weixiuProjects, projectCallback);
        } else if (view.getId() == llBaoyang.getId()) {
            //保养
            WeiBaoWXAndBYProjectActivity.start(getActivity(), false, baoyangProjects, projectCallback);
        } else if (view.getId() == R.id.ll_company) {
            WeiBaoChooseFactoryActivity.launch(getActivity(), factories, factoryCallback, carIsLaw,carNo,carId,carSign,carDeptId);
        } else if (view.getId() == R.id.ll_arrive_type) {
            // The selector reports a position in arriveTypeNames. It is stored in arriveTypeIndex
            // and later used on arriveTypes, which works because loadCarInfo fills both lists
            // together in the same order.
            if (arriveTypes == null || arriveTypes.size() == 0) {
                showToast(getActivity().getString(R.string.no_data));
            } else {
                StringSelectView.create(getActivity()).setSelectedIndex(arriveTypeIndex)
                        .setTitle(getActivity().getString(R.string.please_choose_arrive_type))
                        .addItems(arriveTypeNames)
                        .setSelectListener(new StringSelectView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(int pos, String text) {
                                tvArriveType.setText(text);
                                arriveTypeIndex = pos;
                            }
                        })
                        .setBottomStyle(1)
                        .show();
            }
        } else if (view.getId() == submit.getId()) {
            submitApply();
        } else if(view.getId() == tvLastBaoyangTime.getId()){
        } else if(view.getId() == llCarMileTip.getId()){
            showMileTipDialog();
        }
    }

    /**
     * The dialog is created on the first call and reused afterwards; later calls show it again
     * only if it is hidden. The text is set on every call from currentMile, so it reflects the
     * latest loadCarMile answer. Example: a currentMile of 12000 fills the tip with 12000 followed
     * by the km string, while an empty value uses the short tip.
     */
    private void showMileTipDialog() {
        View contentView = View.inflate(getActivity(), R.layout.weibao_car_easy_re_car_mile_dialog, null);
        if (dialog == null) {
            dialog = CommonUtils.createDialog(getActivity(), contentView);
        } else {
            if (!dialog.isShowing()) {
                dialog.show();
            }
        }
        MiddleButton btOk = (MiddleButton) dialog.findViewById(R.id.btn_ok);
        TextView tvContent = (TextView) dialog.findViewById(R.id.tv_content);
        if(!JsonUtils.isEmpty(currentMile)){
            String tipContent = getString(R.string.weibao_current_mile_tip, currentMile + getString(R.string.km));
            tvContent.setText(tipContent);
        } else {
            String tipContent = getString(R.string.weibao_current_mile_tip_short, currentMile);
            tvContent.setText(tipContent);
        }
        btOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

    /**
     * 提交申请
     */
    private void submitApply() {
        // Reads every field back from its view, so typed edits override values loaded from the
        // server. It then checks in a fixed order and stops at the first failure with a toast:
        // applicant name, applicant phone, car number, brand, model, mileage when required, weixiu
        // projects, baoyang projects, factories, arrive type and finished uploads.
        String carNoText = tvCarno.getText().toString().trim();
        brand = edBrand.getText().toString().trim();
        model = edModel.getText().toString().trim();
        buyTime = tvBuyTime.getText().toString().trim();
        lastBaoyangTime = tvLastBaoyangTime.getText().toString().trim();
        mile = edMile.getText().toString().trim();
        lastBaoyangMile = edLastBaoyangMile.getText().toString().trim();
        String arriveType = tvArriveType.getText().toString().trim();
        String beizhu = edBeizhu.getText().toString().trim();
        sendUserPhone = sendCarPhone.getText().toString().trim();
        //当用车人和使用人相同的时候使用上次选择的的sendUserId，不同的时候直接设置为空
        String userName = useperson.getText().toString().trim();
        // sendUserId survives only when a car user was picked and the typed name still matches it.
        // Example: pick user A, then type B, and the id becomes empty; leave A as picked and the
        // picked id is kept; clear the field and the id is empty.
        sendUserId = JsonUtils.isEmpty(userName)||JsonUtils.isEmpty(sendUserName)? "": TextUtils.equals(userName, sendUserName) ? sendUserId : "";
        applyUserPhone = applyPhone.getText().toString().trim();
        // factories is replaced by the filtered list before validation, so the field keeps the
        // filtered result even when a later check fails.
        factories = factoryHelper.filterFactories(factories, userPrefs, getActivity());
        //申请人
        if (TextUtils.isEmpty(applyUserName)) {
            showToast(getString(R.string.selectusecarperson));
        } else if (TextUtils.isEmpty(applyUserPhone)) {
            showToast((getString(R.string.applyphonenotnull)));
        } else if (JsonUtils.isEmpty(carNoText)) {
            showToast(getString(R.string.selectcarno));
        } else if (JsonUtils.isEmpty(brand)) {
            showToast(getString(R.string.please_input_car_brand));
        } else if (JsonUtils.isEmpty(model)) {
            showToast(getString(R.string.please_input_car_model));
        } else if (mileRequired && JsonUtils.isEmpty(mile)) {
            showToast(getString(R.string.please_input_car_mile));
        } else {
            //判断维修保养是否已经填写
            //维修的话判断维修项目必填
            if (weixiuChecked) {
                if (weixiuProjects == null || weixiuProjects.size() == 0) {
                    showToast(getString(R.string.pleasechoosefailurephenomenon));
                    return;
                }
            }
            //保养的话判断保养项目
            if (baoyangChecked) {
                if (baoyangProjects == null || baoyangProjects.size() == 0) {
                    showToast(getString(R.string.please_choose_baoyang_project));
                    return;
                }
            }
            if (factories == null || factories.size() == 0) {
                showToast(getString(R.string.please_choose_weibao_company));
            } else {
                // The arrive-type text is only non-empty after a pick from the selector, so the
                // arriveTypes.get(arriveTypeIndex) below refers to that chosen entry.
                if (JsonUtils.isEmpty(arriveType)) {
                    showToast(getString(R.string.please_choose_arrive_type));
                } else {
                    if (imageSelector.isUploading()) {
                        showToast(getString(R.string.upload_not_finished));
                    } else {
                        //确认后提交维修保养
                        ArrayList<SingleImage> images = imageSelector.getImages();
                        // Cleared first so repeated submits do not duplicate paths; each entry is
                        // an image's uploaded path, in the order the selector returns them.
                        imagePaths.clear();
                        for (SingleImage singleImage : images) {
                            imagePaths.add(singleImage.getUploadedPath());
                        }
                        // The confirm dialog receives everything collected here, including the raw
                        // carMap and lastRepairMap and the four last-repair labels as displayed,
                        // so any ellipsis or dash shown there is passed along too.
                        ReconfigSureDialog.showReconfigSure(getActivity(), applyUserName, applyUserPhone, carNoText, brand, model, buyTime, mile, weixiuChecked, weixiuNames, baoyangChecked, baoyangNames, factories, arriveTypes.get(arriveTypeIndex), quoteSwitchOn, beizhu, imagePaths, carMap, lastRepairMap, applyUserId, userName, sendUserPhone, sendUserId, deptId, deptName,lastBaoyangTime,lastBaoyangMile,tvLastWeixiuTime.getText().toString().trim(),tvLastWeixiuMile.getText().toString().trim(),tvLastByTime.getText().toString().trim(),tvLastByMile.getText().toString().trim());
                    }
                }
            }
        }
    }

    /**
     * Clears the form for a new application and keeps only the applicant and phone, which
     * initUserInfo reloads from preferences. The project and factory lists are cleared only if
     * non-empty. carMap, lastRepairMap, selectedCar, the car id fields, currentMile,
     * arriveTypeIndex and the buy fields are not changed here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(WeiBaoApplyEvent event) {
        if (event != null) {
            //释放控件的信息，除申请人申请人电话之外
            tvCarno.setText("");
            edBrand.setText("");
            edModel.setText("");
            tvBuyTime.setText("");
            tvLastBaoyangTime.setText("");
            edMile.setText("");
            edLastBaoyangMile.setText("");
            tvArriveType.setText("");
            edBeizhu.setText("");
            //上次维修保养详细信息
            tvLastWeixiuTime.setText("");
            tvLastWeixiuMile.setText("");
            tvLastByTime.setText("");
            tvLastByMile.setText("");
            brand = "";
            model = "";
            buyTime = "";
            lastBaoyangTime = "";
            mile = "";
            lastBaoyangMile = "";
            //维修项目
            if (weixiuProjects != null && weixiuProjects.size() != 0) {
                tvWeixiu.setVisibility(View.VISIBLE);
                tvWeixiu.setText("");
                listviewWeixiu.setVisibility(View.GONE);
                weixiuProjects.clear();
                weixiuNames.clear();
            }
            if (baoyangProjects != null && baoyangProjects.size() != 0) {
                tvBaoyang.setVisibility(View.VISIBLE);
                tvBaoyang.setText("");
                listviewBaoyang.setVisibility(View.GONE);
                baoyangProjects.clear();
                baoyangNames.clear();
            }
            if (factories != null && factories.size() != 0) {
                tvChooseCompany.setVisibility(View.VISIBLE);
                tvChooseCompany.setText("");
                listviewCompany.setVisibility(View.GONE);
                factories.clear();
                factoryNames.clear();
            }
            imagePaths.clear();
            // Along with reloading the applicant, this runs ImageSelector.create again over
            // picgridview.
            initUserInfo();
            // Matches the factory handlers' empty-list rule: the switch state is set back to true
            // unless the server pinned it.
            if(quoteEnabled){
                //状态是开的才需要打开
                swBaojia.setSwitchButtonState(true);
            }
        }
    }

    //维修保养项目选择
    private MaintenanceListFlagListener projectCallback = new MaintenanceListFlagListener() {
        // Replaces the chosen list with the beans returned by the chooser and rebuilds the
        // parallel name list. The summary is built by joining the names with a full-width comma;
        // example: texts A, B and C become A，B，C in the text view. With items present the summary
        // text stays visible and the list view is hidden.
        @Override
        public void onListLoadedWithFlag(List<WeiBaoWXAndBYBean> beans, boolean isWeixiu) {
            if(isWeixiu){
                //维修项目
                weixiuProjects.clear();
                weixiuProjects.addAll(beans);
                if(weixiuProjects == null || weixiuProjects.size()==0){
                    tvWeixiu.setVisibility(View.VISIBLE);
                    tvWeixiu.setText("");
                    listviewWeixiu.setVisibility(View.GONE);
                } else {
                    tvWeixiu.setVisibility(View.VISIBLE);
                    listviewWeixiu.setVisibility(View.GONE);
                    weixiuNames.clear();
                    StringBuilder stringBuilder = new StringBuilder();
                    for (int i = 0; i < weixiuProjects.size(); i++) {
                        weixiuNames.add(weixiuProjects.get(i).getText());
                        stringBuilder.append(weixiuProjects.get(i).getText());
                        if (i != weixiuProjects.size() - 1) {
                            stringBuilder.append("，");
                        }
                    }
                    tvWeixiu.setText(StringDisplayUtil.nullToEmpty(stringBuilder.toString()));
                    weixiuAdapter.notifyDataSetChanged();
                }
            } else {
                //保养项目
                baoyangProjects.clear();
                // Same steps for baoyang: the list is replaced, and baoyangNames and the tvBaoyang
                // summary are rebuilt from it.
                baoyangProjects.addAll(beans);
                if(baoyangProjects == null ||baoyangProjects.size()==0){
                    tvBaoyang.setVisibility(View.VISIBLE);
                    tvBaoyang.setText("");
                    listviewBaoyang.setVisibility(View.GONE);
                } else {
                    tvBaoyang.setVisibility(View.VISIBLE);
                    listviewBaoyang.setVisibility(View.GONE);
                    baoyangNames.clear();
                    StringBuilder stringBuilder = new StringBuilder();
                    for (int i = 0; i < baoyangProjects.size(); i++) {
                        baoyangNames.add(baoyangProjects.get(i).getText());
                        stringBuilder.append(baoyangProjects.get(i).getText());
                        if (i != baoyangProjects.size() - 1) {
                            stringBuilder.append("，");
                        }
                    }
                    tvBaoyang.setText(StringDisplayUtil.nullToEmpty(stringBuilder.toString()));
                    baoyangAdapter.notifyDataSetChanged();
                }
            }
        }
    };

    //工厂选择集合变化回调
    private FactoryListListener factoryCallback = new FactoryListListener() {
        // Replaces factories with the chooser's result and applies the switch rule: none or one
        // factory sets the switch state back to true unless quoteEnabled is false, and two or more
        // pin it open with quoteSwitchOn true. The summary joins the organ names with a full-width
        // comma, as the project summaries do.
        @Override
        public void onFactoriesLoaded(List<WeiBaoFactoryBean> beans) {
            factories.clear();
            factories.addAll(beans);
            if (factories == null || factories.size() == 0) {
                tvChooseCompany.setVisibility(View.VISIBLE);
                tvChooseCompany.setText("");
                listviewCompany.setVisibility(View.GONE);
                if(quoteEnabled){
                    //状态是开的才需要打开
                    swBaojia.setSwitchButtonState(true);
                }
            } else {
                if(factories.size() == 1){
                    //只有一个供应商的时候显示开关
                    if(quoteEnabled){
                        //状态是开的才需要打开
                        swBaojia.setSwitchButtonState(true);
                    }
                } else {
                    //多个供应的时候隐藏开关
                    swBaojia.setSwitchButtonState(false);
                    swBaojia.setIsOpen(true);
                    quoteSwitchOn = true;
                }
                tvChooseCompany.setVisibility(View.VISIBLE);
                listviewCompany.setVisibility(View.GONE);
                factoryNames.clear();
                StringBuilder stringBuilder = new StringBuilder();
                for(int i = 0;i< factories.size(); i++){
                    factoryNames.add(factories.get(i).getOrganName());
                    stringBuilder.append(factories.get(i).getOrganName());
                    if(i != factories.size() - 1){
                        stringBuilder.append("，");
                    }
                }
                factoryAdapter.notifyDataSetChanged();
                tvChooseCompany.setText(StringDisplayUtil.nullToEmpty(stringBuilder.toString()));
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The mileage dialog is held in a field rather than by the view, so it is dismissed and
        // dropped only here, when the fragment itself is destroyed.
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
