/*
 * Edits an existing repair and/or maintenance application: it fetches the stored application by
 * the applyId passed to start(), fills an editable form, and posts the edited form to the update
 * endpoint. onCreate binds views, seeds applicant defaults from the "user_info_car" preferences,
 * and sends the car-list and detail requests, whose replies fill the shared fields and the item
 * and factory lists. Choosing another car sends two more lookups that overwrite the car fields.
 * Item, factory and person choices come back through listener objects, EventBus delete events and
 * onActivityResult. validateAndSubmit reads the views back, and the confirm dialog's button sends
 * the request, posting WeiBaoModifyEvent and finishing on success.
 */
package com.obvoto.careasy.weibao.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.base.ui.button.BigButton;
import com.obvoto.careasy.baselib.base.ui.button.MiddleButton;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.activity.SelectApplyerActivity;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.adapter.ImagePreviewAdapter;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.bean.ImageDetailBean;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.imageselector.ImageSelector;
import com.obvoto.careasy.baselib.library.imageselector.bean.SingleImage;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.DateUtils;
import com.obvoto.careasy.baselib.library.utils.EditTextLimits;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.baselib.view.ContainsEmojiEditText;
import com.obvoto.careasy.baselib.view.DateTimePickerDialog;
import com.obvoto.careasy.baselib.view.NoScrollGridView;
import com.obvoto.careasy.baselib.view.NoScrollListView;
import com.obvoto.careasy.baselib.view.StringSelectView;
import com.obvoto.careasy.baselib.view.SwitchButton;
import com.obvoto.careasy.weibao.R;
import com.obvoto.careasy.weibao.adapter.WeiBaoMessageAdapter;
import com.obvoto.careasy.weibao.bean.WeiBaoApplyOrderBean;
import com.obvoto.careasy.weibao.bean.WeiBaoArriveTypeBean;
import com.obvoto.careasy.weibao.bean.WeiBaoCarInfoBean;
import com.obvoto.careasy.weibao.bean.WeiBaoDeleteItemBean;
import com.obvoto.careasy.weibao.bean.WeiBaoFactoryBean;
import com.obvoto.careasy.weibao.bean.WeiBaoImageBean;
import com.obvoto.careasy.weibao.bean.WeiBaoModifyEvent;
import com.obvoto.careasy.weibao.bean.WeiBaoWXAndBYBean;
import com.obvoto.careasy.weibao.carpicker.CarPickerPopup;
import com.obvoto.careasy.weibao.fee.ApprovalErrorHandler;
import com.obvoto.careasy.weibao.fee.CommonTitleDialog;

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
 * 修改维保申请页面
 */

public class WeiBaoModifyOrderActivity extends BaseActivity {

    /**
     * Bound by ButterKnife.bind in onCreate; every field below stays null until that call, so no
     * method that touches these views may run earlier.
     */
    @BindView(R.id.rl_user) RelativeLayout rlUser;
    /**
     * Despite its name this TextView shows the applicant's name (applyRealName). It is set from
     * the detail reply, and from the person picker when selectingApplyer is true.
     */
    @BindView(R.id.usepersondept) TextView usepersondept;
    /**
     * Holds the send person's name (sendRealName), not the applicant's. validateAndSubmit compares
     * its trimmed text with sendRealName to decide whether sendUserId is still sent, and the text
     * itself is sent as sendRealName.
     */
    @BindView(R.id.useperson) EditText useperson;
    @BindView(R.id.ll_carno) LinearLayout llCarno;
    @BindView(R.id.tv_carno) TextView tvCarno;
    @BindView(R.id.ed_brand) ContainsEmojiEditText edBrand;
    @BindView(R.id.ed_model) ContainsEmojiEditText edModel;
    @BindView(R.id.ed_mile) ContainsEmojiEditText edMile;
    @BindView(R.id.iv_weixiu) ImageView ivWeixiu;
    @BindView(R.id.ll_weixiu) LinearLayout llWeixiu;
    @BindView(R.id.iv_baoyang) ImageView ivBaoyang;
    @BindView(R.id.ll_baoyang) LinearLayout llBaoyang;
    @BindView(R.id.tv_weixiu) TextView tvWeixiu;
    @BindView(R.id.listview_weixiu) NoScrollListView listviewWeixiu;
    @BindView(R.id.tv_baoyang) TextView tvBaoyang;
    @BindView(R.id.listview_baoyang) NoScrollListView listviewBaoyang;
    @BindView(R.id.tv_choose_company) TextView tvChooseCompany;
    @BindView(R.id.listview_company) NoScrollListView listviewCompany;
    @BindView(R.id.tv_arrive_type) TextView tvArriveType;
    @BindView(R.id.ed_beizhu) ContainsEmojiEditText edBeizhu;
    @BindView(R.id.picgridview) NoScrollGridView picgridview;
    @BindView(R.id.submit) BigButton submit;
    @BindView(R.id.rl_top) RelativeLayout rlTop;
    /**
     * Shows applyUserPhone. validateAndSubmit reads its text back into applyUserPhone and refuses
     * to submit when it is empty, so whatever this view holds at submit replaces the stored value.
     */
    @BindView(R.id.apply_phone) TextView applyPhone;
    /**
     * Read again inside the confirm button's handler, so the send person's phone is taken from
     * this field at the moment of sending, not from the detail reply.
     */
    @BindView(R.id.send_car_phone) EditText sendCarPhone;
    @BindView(R.id.iv_mile_star) ImageView ivMileStar;
    @BindView(R.id.ll_pic) LinearLayout llPic;
    @BindView(R.id.sw_baojia) SwitchButton swBaojia;
    @BindView(R.id.tv_buy_time) TextView tvBuyTime;
    @BindView(R.id.ll_car_mile_tip) LinearLayout llCarMileTip;
    @BindView(R.id.tv_last_weixiu_time) TextView tvLastWeixiuTime;
    @BindView(R.id.tv_last_weixiu_mile) TextView tvLastWeixiuMile;
    @BindView(R.id.tv_last_by_time)
    TextView tvLastByTime;
    @BindView(R.id.tv_last_by_mile)
    TextView tvLastByMile;
    /**
     * Receives lastRepairTime and is read back into it at submit; its click is routed to onClick,
     * which takes no action for it.
     */
    @BindView(R.id.tv_last_baoyang_time) TextView tvLastBaoyangTime;
    /**
     * Receives lastRepairMile, which may hold the ellipsis placeholder after a car lookup; the
     * confirm handler then sends "". setupListeners gives it the same decimal input filter as
     * edMile.
     */
    @BindView(R.id.ed_last_baoyang_mile) ContainsEmojiEditText edLastBaoyangMile;
    @BindView(R.id.iv_send_user) ImageView ivSendUser;

//    适配器
    //维修项目
    private WeiBaoMessageAdapter repairAdapter;
    //保养项目
    private WeiBaoMessageAdapter maintainAdapter;
    //工厂
    private WeiBaoMessageAdapter factoryAdapter;

    /**
     * The same "user_info_car" preferences are fetched again in loadCarList,
     * initImageSelectorAndUser and loadApplyDetail. validateAndSubmit passes this object to
     * approvalHandler.filterFactories, so it must already be set by the time of submit, which
     * onCreate's calls ensure.
     */
    private SharedPreferences userPrefs;

    /**
     * Replaced by a new dialog each time showConfirmDialog runs; the confirm and cancel buttons
     * and onDestroy dismiss whichever dialog it references last.
     */
    private Dialog submitDialog;
    /**
     * Created on the first showMileTipDialog call and reused afterwards; onDestroy dismisses and
     * drops it.
     */
    private Dialog mileTipDialog;

    //    选择时间
    private Calendar calendar;
    //    申请人
    private String applyRealName;
    /**
     * Starts from the "applyUserPhone" preference, is replaced by the detail reply and by the
     * person picker, and is finally re-read from applyPhone at submit.
     */
    private String applyUserPhone;
    private String applyUserId;
//    发送人
    private String sendRealName;
    /**
     * The send person's phone from the detail reply or the picker; the confirm handler overwrites
     * it with sendCarPhone's text before sending.
     */
    private String sendUserPhone;
    /**
     * Kept for submit only while the name field still equals sendRealName; otherwise
     * validateAndSubmit clears it to "", so a typed-in name goes out without an id.
     */
    private String sendUserId;
//    申请人单位ID
    private String applyDeptId;
//    申请人单位名称
    private String applyDeptName;
//    申请人组织机构ID
    private String fromOrganId;
//    申请人组织机构名称
    private String fromOrganName;
//    申请人用户ID
    private String addUserId;
//    申请人用户名称
    private String addRealName;
//    申请人用户电话
    private String addUserPhone;
//    地区ID
    private String areaId;
//    申请时间
    private String applyTime;
//    汽车品牌
    private String brand;
//    汽车型号
    private String model;
//    购车时间
    private String buyTime;
//    行驶里程
    private String mile;
//    车牌号
    private String carNo;
//    车牌号
    private String selectedCarNo;
//    主键
    private String applyId;
//    上次保养时间
    private String lastRepairTime;
//    上次保养里程
    private String lastRepairMile;
    /**
     * Passed to WeiBaoChooseFactoryActivity.launch and sent as isLaw. The detail reply stores ""
     * when the value is missing, while a car lookup stores the raw value, or "NO" when the reply
     * has no car object.
     */
    private String isLaw;
    private String useOrganName;
    /**
     * factoryCarId and factoryCarSign copy carId and carSign from the same replies and are used
     * only as arguments to the factory chooser, together with carDeptId and selectedCarNo.
     */
    private String factoryCarId;
    private String factoryCarSign;
    /**
     * Read from "carDeptId" in the detail reply's car object but from "deptId" in a car lookup
     * reply.
     */
    private String carDeptId;
//    行驶里程判断标志
    private boolean mileRequired = true;
//    发送人还是申请人
    private boolean selectingApplyer;
    /**
     * Created in initImageSelectorAndUser before either request is sent. fillApplyInfo loads the
     * stored files into it, and validateAndSubmit reads the uploading state and the uploaded paths
     * from it.
     */
    private ImageSelector imageSelector;
    /**
     * Rebuilt by validateAndSubmit from each image's uploaded path, then shown as previews in the
     * confirm dialog and serialized by buildImageJson; it is cleared in place on each submit
     * attempt.
     */
    private List<String> imageUrls = new ArrayList<>();
//    存放车牌号
    private List<WeiBaoCarInfoBean> carList = new ArrayList<>();
//    到达方式
    private List<WeiBaoArriveTypeBean> arriveTypeList = new ArrayList<>();
    private ArrayList<String> extraTexts = new ArrayList<>();
    /**
     * Names parallel to arriveTypeList by index. The car-list reply appends them in the same
     * order, so the picker's position maps back to arriveTypeList.get(position).getValue().
     */
    private ArrayList<String> arriveTypeTexts = new ArrayList<>();
    private int selectIndex = 0;
//    到达方式的标志
    private int arriveTypeIndex = 0;
//    选择时间的标志
    private int buyYear = 0;
    /**
     * Taken together with buyYear and buyDay, all three at zero means no date has been picked on
     * this screen. The buyTime stored on the server does not set them, so the picker's first
     * opening starts from today.
     */
    private int buyMonth = 0;
    private int buyDay = 0;
    /**
     * Passed back as the first argument of setInitialDate once a date has been picked; the first
     * opening passes 30 instead.
     */
    private int buyPickerValue = 0;
//    其他企业是否报价
    private boolean quoteEnabled = true;
//    是否维修保养
    private boolean repairSelected = true;
    /**
     * Together with repairSelected this decides the submitted type and which item list must be
     * non-empty. The defaults and fillApplyInfo leave at least one of the pair set, and the
     * toggles never clear one while the other is off.
     */
    private boolean maintainSelected = false;
//    维修项目
    private List<WeiBaoWXAndBYBean> repairItems = new ArrayList<>();
//    保养项目
    private List<WeiBaoWXAndBYBean> maintainItems = new ArrayList<>();
//    维修项目名称
    private List<String> repairNames = new ArrayList<>();
//    保养项目名称
    private List<String> maintainNames = new ArrayList<>();
//    工厂集合
    private List<WeiBaoFactoryBean> factories = new ArrayList<>();
    /**
     * Names parallel to factories and backing factoryAdapter. The factory delete event removes the
     * same position from both lists, and factoryListener rebuilds this list from factories.
     */
    private List<String> factoryNames = new ArrayList<>();

    /**
     * Shown each time the quote switch is turned off, right after quoteEnabled is cleared.
     */
    private CommonTitleDialog titleDialog = new CommonTitleDialog();

    /**
     * Attached to this activity in onCreate and given the car-list reply through parseConfig; at
     * submit it filters the factory list before that list is checked and serialized.
     */
    private ApprovalErrorHandler approvalHandler = new ApprovalErrorHandler();
    //    控制打开其他企业报价是否默认打开
    private boolean quoteSwitchEnabled = true;
    /**
     * Reset and refilled by each car lookup reply. When parseToMap gives null for the "car" entry,
     * isLaw becomes "NO" and the other car fields keep their previous values.
     */
    private Map<String,Object> carInfo;
    /**
     * Reset by each car lookup. Null means the reply had no last-repair object, and both
     * last-repair fields then fall back to the ellipsis placeholder.
     */
    private Map<String,Object> lastRepairInfo;
//    车牌选择器
    private CarPickerPopup carPicker;
    //    选中的车牌号
    private WeiBaoCarInfoBean selectedCar;

    /**
     * Holds the server code, such as "SEND", "RECEIVE" or "TRAILERRECEIVE", not the displayed
     * text. It is set from the detail reply or the picker, and submit is refused while it is
     * empty.
     */
    private String arriveType;
    /**
     * The car fields from carId down to carTypeName are filled through nullToEmpty by the detail
     * reply and again by each car lookup. The confirm handler sends all of them without an
     * emptiness check.
     */
    private String carId;
    private String carColor;
    private String carImg;
    private String useOrganId;
    private String carSign;
    private String carframeNo;
    private String madaNo;
    private String gasUnit;
    private String carTypeName;
//    提示信息
    private String lastRepairMileTip = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.weibao_car_easy_re_weibao_apply);
        // Registered before any request so that WeiBaoDeleteItemBean events typed "WEIXIU",
        // "BAOYANG" or "FACTORY" reach onReceiveEvent; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        // Must come before every call below, since each of them reads or writes bound views.
        ButterKnife.bind(this);
        // Hands the activity to the handler that later takes the car-list reply and filters
        // factories at submit.
        approvalHandler.attach(this);
        calendar = Calendar.getInstance();
        // Reads applyId first, because loadApplyDetail sends it and both car lookups add it when
        // it is present.
        readIntentExtras();
        // Must precede the detail request: fillApplyInfo calls imageSelector.setImages, and the
        // reply's applicant values then overwrite the preference defaults set here.
        initImageSelectorAndUser();
        // Sends the car-list request. Its reply fills carList, the car picker, the arrive types,
        // mileRequired and the approval config.
        loadCarList();
        // Creates the adapters over repairNames, maintainNames and factoryNames before the detail
        // reply can call notifyDataSetChanged on them.
        setupAdapters();
        setupListeners();
        // Sends the detail request last. Its reply drives fillApplyInfo, the quote-switch lock and
        // the last-repair summary.
        loadApplyDetail();
        initTitle();
    }

    /**
     * Sets the title from weibaoapply and makes an over-long title end in an ellipsis.
     */
    private void initTitle() {
        ActionBarTitleHelper helper = new ActionBarTitleHelper();
        helper.bindTitleBar(this,getString(R.string.weibaoapply));
        TextView title = helper.getTitleView();
        title.setEllipsize(TextUtils.TruncateAt.END);
        title.setFocusable(true);
    }

    /**
     * With no intent, applyId stays null. start() is the launcher that stores it under the same
     * "applyId" key.
     */
    private void readIntentExtras(){
        Intent intent = getIntent();
        if (intent != null){
            applyId = intent.getStringExtra("applyId");
        }
    }

    /**
     * Fetches the stored application for applyId, using the organ id and user id from preferences.
     * The reply carries applyBaseDTO, hideUpdateQuoteSwitch and lastRepairInfo, each as a nested
     * JSON string that is parsed again.
     */
    private void loadApplyDetail() {
        userPrefs = CommonUtils.getSharedPrefs(this, "user_info_car");
        String organId =  userPrefs.getString("organid","");
        String userId = userPrefs.getString("applyUserId","");
        HttpRequestTask task = new HttpRequestTask(this,null);
        Map<String,String> params = new HashMap<>();
        params.put("userId",userId);
        params.put("organId",organId);
        params.put("applyId",applyId);
        params.put("isNeedInterceptUrl","YES");
        // deploySign is ApiUrls.currentOrganId in organ deploy mode and ApiUrls.currentUserId in
        // the other set mode; with no mode set, CommonUtils.putDeploySign fills the key. Every
        // request in this class repeats the same three-way choice.
        if (CommonUtils.isDeployModeSet()) {
            if (CommonUtils.isOrganDeploy()) {
                params.put("deploySign", ApiUrls.currentOrganId);
            } else {
                params.put("deploySign", ApiUrls.currentUserId);
            }
        } else {
            CommonUtils.putDeploySign(params, "deploySign");
        }
        task.setProgressMode(0);
        task.setCallback(new HttpRequestTask.RequestCallback() {
            @Override
            public void reqGetComplete(Map<String, Object> result) {

                String resultCode;
                // Any exception here, such as a missing "result" entry or a value of the wrong
                // type, lands in the catch and shows the generic system error toast instead of
                // filling the form.
                try {
                    resultCode = (String) result.get("result");

                    String response = (String)result.get("model");
                    if (resultCode.equals("success")) {
                        Map<String,Object> map = JsonUtils.parseToMap(response);
                        // applyBaseDTO is itself a JSON string inside the model map, so it needs a
                        // second parse.
                        Map<String,Object> map1 = JsonUtils.parseToMap((String) map.get("applyBaseDTO"));
                        // Runs before hideUpdateQuoteSwitch is read, so fillApplyInfo sees
                        // quoteSwitchEnabled at the value it held beforehand (true on the first
                        // load) when it decides the single-factory switch state.
                        fillApplyInfo(map1);
                        Map<String,Object> hidden = JsonUtils.parseToMap((String) map.get("hideUpdateQuoteSwitch"));
                        // Only a switchValue of exactly "YES" locks quoting. The switch is opened,
                        // quoteEnabled is set, false goes to setSwitchButtonState, and
                        // quoteSwitchEnabled is cleared so later single-factory updates stop
                        // passing true. Any other value, or a missing entry, leaves
                        // quoteSwitchEnabled true.
                        if(hidden != null){
                            String hid = (String)hidden.get("switchValue");
                            if(!JsonUtils.isEmpty(hid) && TextUtils.equals("YES",hid)){
                                swBaojia.setIsOpen(true);
                                quoteEnabled = true;
                                swBaojia.setSwitchButtonState(false);
                                quoteSwitchEnabled = false;
                            }else {
                                quoteSwitchEnabled = true;
                            }
                        }else {
                            quoteSwitchEnabled = true;
                        }
                        // Uses the top-level reply map, not applyBaseDTO, because lastRepairInfo
                        // sits beside it.
                        fillLastRepairInfo(map);
                    } else {
                        showToast(result.get("message").toString());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast(getString(R.string.system_error));
                }
            }
        });

        task.execute(ApiUrls.repairApplyInfoUrl, params);
    }

    /**
     * Fills the two summary rows for the last repair and the last maintenance. lastRepairInfo
     * holds lastRepair and lastMaintain, each a JSON string with lastRepairTime and
     * lastRepairMile. A level missing at any depth puts the ellipsis string in both affected
     * views, while a present object with a null value shows nullToDash's result. The confirm
     * dialog later copies these four views.
     */
    private void fillLastRepairInfo(Map<String, Object> map) {
        Map<String,Object> map3 = JsonUtils.parseToMap((String) map.get("lastRepairInfo"));
        if(map3 != null){
            String repair = (String)map3.get("lastRepair");
            String maintain = (String)map3.get("lastMaintain");
            if(!JsonUtils.isEmpty(repair)){
                Map<String,Object> map1 = JsonUtils.parseToMap(repair);
                if(map1 != null){
                    String time = (String) map1.get("lastRepairTime");
                    String mile = (String) map1.get("lastRepairMile");
                    tvLastWeixiuTime.setText(StringDisplayUtil.nullToDash(time));
                    tvLastWeixiuMile.setText(StringDisplayUtil.nullToDash(mile));
                }else {
                    tvLastWeixiuTime.setText(getString(R.string.ellipsis));
                    tvLastWeixiuMile.setText(getString(R.string.ellipsis));
                }
            }else {
                tvLastWeixiuTime.setText(getString(R.string.ellipsis));
                tvLastWeixiuMile.setText(getString(R.string.ellipsis));
            }
            if(!JsonUtils.isEmpty(maintain)){
                Map<String,Object> map2 = JsonUtils.parseToMap(maintain);
                if(map2 != null){
                    // The maintenance object is read with the same lastRepairTime and
                    // lastRepairMile keys as the repair object.
                    String time = (String) map2.get("lastRepairTime");
                    String mile = (String) map2.get("lastRepairMile");
                    tvLastByTime.setText(StringDisplayUtil.nullToDash(time));
                    tvLastByMile.setText(StringDisplayUtil.nullToDash(mile));
                }else {
                    tvLastByTime.setText(getString(R.string.ellipsis));
                    tvLastByMile.setText(getString(R.string.ellipsis));
                }
            }else {
                tvLastByTime.setText(getString(R.string.ellipsis));
                tvLastByMile.setText(getString(R.string.ellipsis));
            }
        }else {
            tvLastWeixiuTime.setText(getString(R.string.ellipsis));
            tvLastWeixiuMile.setText(getString(R.string.ellipsis));
            tvLastByTime.setText(getString(R.string.ellipsis));
            tvLastByMile.setText(getString(R.string.ellipsis));
        }
    }

    /**
     * Copies the stored application into fields and views; a null map changes nothing. The reply's
     * apply* values, which may be null, overwrite those seeded from preferences, while fromOrgan*,
     * add* and areaId keep their preference values.
     */
    private void fillApplyInfo(Map<String, Object> map) {
        if(map != null){
            // Kept as applyTime and sent with both car lookups when it is non-empty.
            String applyTime = (String) map.get("dateCreated");
            this.applyTime = applyTime;
//                    申请人部门部门信息
            applyDeptId = (String) map.get("applyDeptId");
            applyDeptName = (String) map.get("applyDeptName");
            applyRealName = (String) map.get("applyRealName");
            applyUserPhone = (String) map.get("applyUserPhone");
            applyUserId = (String) map.get("applyUserId");
            sendUserPhone = (String) map.get("sendUserPhone");
            sendRealName = (String) map.get("sendRealName");
            sendUserId = (String) map.get("sendUserId");
            usepersondept.setText(StringDisplayUtil.nullToEmpty(applyRealName));
            applyPhone.setText(StringDisplayUtil.nullToEmpty(applyUserPhone));
            useperson.setText(StringDisplayUtil.nullToEmpty(sendRealName));
            sendCarPhone.setText(StringDisplayUtil.nullToEmpty(sendUserPhone));
            // applyCarDTO is another nested JSON string. When it is absent, the car fields keep
            // their prior values, no last-repair-mile lookup is sent and the last-repair fields
            // stay unset.
            Map<String,Object> map2 = JsonUtils.parseToMap((String) map.get("applyCarDTO"));
            if (map2 != null) {
                carNo = (String) map2.get("carNo");
                // The factory chooser reads selectedCarNo, and a later car pick replaces it; carNo
                // itself is re-read from tvCarno at submit.
                selectedCarNo = carNo;
                tvCarno.setText(StringDisplayUtil.nullToEmpty(carNo));
                // The car number goes through nullToEmpty, so a missing one still sends the
                // lookup, with an empty carNo.
                loadLastRepairMile(StringDisplayUtil.nullToEmpty(carNo));
                brand = (String) map2.get("brand");
                model = (String) map2.get("model");
                edBrand.setText(StringDisplayUtil.nullToEmpty(brand));
                edModel.setText(StringDisplayUtil.nullToEmpty(model));
                buyTime = (String) map2.get("buyTime");
                tvBuyTime.setText(StringDisplayUtil.nullToEmpty(buyTime));
                mile = (String) map2.get("mile");
                edMile.setText(StringDisplayUtil.nullToEmpty(mile));
                carId = StringDisplayUtil.nullToEmpty((String) map2.get("carId"));
                carColor = StringDisplayUtil.nullToEmpty((String) map2.get("color"));
                carImg = StringDisplayUtil.nullToEmpty((String) map2.get("carImg"));
                isLaw = StringDisplayUtil.nullToEmpty((String) map2.get("isLaw"));
                useOrganId = StringDisplayUtil.nullToEmpty((String) map2.get("useOrganId"));
                useOrganName = StringDisplayUtil.nullToEmpty((String) map2.get("useOrganName"));
                carSign = StringDisplayUtil.nullToEmpty((String) map2.get("carSign"));
                carframeNo = StringDisplayUtil.nullToEmpty((String) map2.get("carframeNo"));
                madaNo = StringDisplayUtil.nullToEmpty((String) map2.get("madaNo"));
                gasUnit = StringDisplayUtil.nullToEmpty((String) map2.get("gasUnit"));
                carTypeName = StringDisplayUtil.nullToEmpty((String) map2.get("carTypeName"));
                // A missing last maintenance time or mileage becomes empty here. On submit, the
                // ellipsis placeholder or an empty value is sent as empty.
                lastRepairTime = StringDisplayUtil.nullToEmpty((String) map2.get("lastRepairTime"));
                lastRepairMile = StringDisplayUtil.nullToEmpty((String) map2.get("lastRepairMile"));
                // Unlike loadCarDetail, this method reads the department id from "carDeptId".
                factoryCarId = StringDisplayUtil.nullToEmpty((String) map2.get("carId"));
                factoryCarSign = StringDisplayUtil.nullToEmpty((String) map2.get("carSign"));
                carDeptId = StringDisplayUtil.nullToEmpty((String) map2.get("carDeptId"));
                // Shows the stored values directly, so a missing entry appears here as empty text,
                // whereas a car lookup puts the ellipsis placeholder in these views.
                tvLastBaoyangTime.setText(lastRepairTime);
                edLastBaoyangMile.setText(lastRepairMile);
            }
            // Each of the three known type codes sets both flags, the radio icons and section
            // visibility, and refills the matching item lists. An empty or unknown code leaves the
            // flags, icons and lists as they were.
            String type = (String)map.get("type");
//        判断维修、保养或维修保养
            if(!JsonUtils.isEmpty(type) && TextUtils.equals("REPAIRANDMAINTAIN",type)){
                repairSelected = true;
                maintainSelected = true;
                ivWeixiu.setImageResource(R.drawable.car_easy_list_icon_radio_selected);
                llWeixiu.setVisibility(View.VISIBLE);
                ivBaoyang.setImageResource(R.drawable.car_easy_list_icon_radio_selected);
                llBaoyang.setVisibility(View.VISIBLE);
                fillRepairContent(map);
                fillMaintainContent(map);
            }else if(!JsonUtils.isEmpty(type) && TextUtils.equals("REPAIR",type)){
                repairSelected = true;
                maintainSelected = false;
                ivWeixiu.setImageResource(R.drawable.car_easy_list_icon_radio_selected);
                llWeixiu.setVisibility(View.VISIBLE);
                ivBaoyang.setImageResource(R.drawable.car_easy_list_icon_radio_normal);
                llBaoyang.setVisibility(View.GONE);
                fillRepairContent(map);

            }else if(!JsonUtils.isEmpty(type) && TextUtils.equals("MAINTAIN",type)){
                repairSelected = false;
                maintainSelected = true;
                ivBaoyang.setImageResource(R.drawable.car_easy_list_icon_radio_selected);
                llBaoyang.setVisibility(View.VISIBLE);
                ivWeixiu.setImageResource(R.drawable.car_easy_list_icon_radio_normal);
                llWeixiu.setVisibility(View.GONE);
                fillMaintainContent(map);
            }
            // Each order entry becomes a WeiBaoFactoryBean that keeps areaId, name and id, because
            // buildFactoryJson later sends all three. The displayed text joins names with "，", so
            // orders for A and B show "A，B". Both lists are cleared in place first, so
            // factoryAdapter keeps its list object.
            List<WeiBaoApplyOrderBean.ApplyOrderListBean> applyOrderList = JsonUtils.fromJson((String) map.get("applyOrderList"), new TypeToken<List<WeiBaoApplyOrderBean.ApplyOrderListBean>>() {});
            factories.clear();
            factoryNames.clear();
            if(applyOrderList != null && applyOrderList.size() != 0){
                StringBuilder builder = new StringBuilder();
                for(int i = 0 ; i < applyOrderList.size() ; i ++ ){
                    WeiBaoFactoryBean bean = new WeiBaoFactoryBean();
                    bean.setAreaId(applyOrderList.get(i).getAreaId());
                    bean.setOrganName(applyOrderList.get(i).getRepairOrganName());
                    bean.setOrganId(applyOrderList.get(i).getRepairOrganId());
                    factories.add(bean);
                    factoryNames.add(applyOrderList.get(i).getRepairOrganName());
                    builder.append(bean.getOrganName());
                    if(i != applyOrderList.size() - 1){
                        builder.append("，");
                    }
                }
                tvChooseCompany.setText(StringDisplayUtil.nullToEmpty(builder.toString()));
                if(factories != null && factories.size() != 0){
                    tvChooseCompany.setVisibility(View.VISIBLE);
                    listviewCompany.setVisibility(View.GONE);
                }else {
                    tvChooseCompany.setVisibility(View.VISIBLE);
                    listviewCompany.setVisibility(View.GONE);
                }
                factoryAdapter.notifyDataSetChanged();
            }else {
                tvChooseCompany.setVisibility(View.VISIBLE);
                tvChooseCompany.setText("");
                listviewCompany.setVisibility(View.GONE);
            }
            // Only the three known codes get display text. Any other code is still kept in
            // arriveType for submit while tvArriveType keeps its previous text, and
            // arriveTypeIndex stays 0, so the picker opens at the first entry.
            arriveType = (String) map.get("arriveType");
            if(!JsonUtils.isEmpty(arriveType) && TextUtils.equals(arriveType,"SEND")){
                tvArriveType.setText(getString(R.string.arrive0));
            }else if(!JsonUtils.isEmpty(arriveType) && TextUtils.equals(arriveType,"RECEIVE")){
                tvArriveType.setText(getString(R.string.arrive1));
            }else if(!JsonUtils.isEmpty(arriveType) && TextUtils.equals(arriveType,"TRAILERRECEIVE")){
                tvArriveType.setText(getString(R.string.arrive2));
            }
            // Any isQuote other than "YES", including a missing value, turns quoting off in both
            // the flag and the switch.
            String isQuote = (String)map.get("isQuote");
            if(!JsonUtils.isEmpty(isQuote) && TextUtils.equals(isQuote,"YES")){
                quoteEnabled = true;
                swBaojia.setIsOpen(true);

            }else {
                quoteEnabled = false;
                swBaojia.setIsOpen(false);
            }
            // With one factory, true goes to setSwitchButtonState only while quoteSwitchEnabled
            // holds; with two or more, quoting is forced on and false is passed. Example: isQuote
            // "NO" with three factories ends with quoteEnabled true, overriding the stored choice.
            if(factories != null && factories.size() != 0){
                if(factories.size() == 1){
                    if(quoteSwitchEnabled) {
                        swBaojia.setSwitchButtonState(true);
                    }
                }else {
                    quoteEnabled = true;
                    swBaojia.setIsOpen(true);
                    swBaojia.setSwitchButtonState(false);

                }
            }
            // The remark prefers repairNote and falls back to maintainNote. Submit sends the
            // edited text only as repairNote, so a remark stored as maintainNote is sent back
            // under repairNote.
            String repairNote = (String)map.get("repairNote");
            if(!JsonUtils.isEmpty(repairNote)){
                edBeizhu.setText(StringDisplayUtil.nullToDash(repairNote));
            }else {
                String maintainNote = (String)map.get("maintainNote");
                edBeizhu.setText(StringDisplayUtil.nullToEmpty(maintainNote));
            }
            // Entries with an empty URL are skipped; each kept entry is marked modified, and
            // setImages replaces whatever the grid held.
            List<WeiBaoImageBean> imgBeanList = JsonUtils.fromJson((String) map.get("applyFileList"), new TypeToken<List<WeiBaoImageBean>>() {});
            ArrayList<SingleImage> temp = new ArrayList<>();
            if(imgBeanList != null) {
                for (WeiBaoImageBean bean : imgBeanList) {
                    if (!JsonUtils.isEmpty(bean.getUrl())) {
                        // The preview and the uploaded path keep the original URL, and that path is what gets
                        // submitted.
                        SingleImage image = new SingleImage(bean.getUrl(), false);
                        image.setModify(true);
                        image.setUploadedPath(bean.getUrl());
                        temp.add(image);
                    }
                }
            }
            imageSelector.setImages(temp);
        }
    }

    /**
     * Splits repairContent on "|" (escaped, because split takes a regular expression) into the
     * parallel lists repairItems and repairNames. Example: "A|B" gives two items and the text
     * "A，B", while an empty string gives one item with empty text. The section shows the joined
     * text and hides the list view.
     */
    private void fillRepairContent(Map<String, Object> map) {
        repairItems.clear();
        repairNames.clear();
        String repairContent = (String)map.get("repairContent");
        String[] acc = repairContent.split("\\|");
        if (acc.length != 0) {
            for (int q = 0; q < acc.length; q++) {
                WeiBaoWXAndBYBean bean = new WeiBaoWXAndBYBean();
                bean.setText(acc[q]);
                repairItems.add(bean);
                repairNames.add(acc[q]);
            }
        }
        if (repairItems != null && repairItems.size() != 0) {

            tvWeixiu.setVisibility(View.VISIBLE);
            listviewWeixiu.setVisibility(View.GONE);
            StringBuilder builder = new StringBuilder();
            for (int k = 0; k < repairItems.size(); k++) {
                builder.append(repairItems.get(k).getText());
                if (k != repairItems.size() - 1) {
                    builder.append("，");
                }
            }
            tvWeixiu.setText(StringDisplayUtil.nullToEmpty(builder.toString()));
        } else {
            tvWeixiu.setVisibility(View.VISIBLE);
            tvWeixiu.setText("");
            listviewWeixiu.setVisibility(View.GONE);
        }
        // Needed because repairAdapter holds repairNames, which was just cleared and refilled in
        // place.
        repairAdapter.notifyDataSetChanged();
    }

    /**
     * Mirrors fillRepairContent for maintainContent, maintainItems, maintainNames, tvBaoyang and
     * maintainAdapter.
     */
    private void fillMaintainContent(Map<String, Object> map) {
        maintainItems.clear();
        maintainNames.clear();
        String maintainContent = (String)map.get("maintainContent");
        String[] bcc = maintainContent.split("\\|");
        if (bcc.length != 0) {
            for (int q = 0; q < bcc.length; q++) {
                WeiBaoWXAndBYBean bean = new WeiBaoWXAndBYBean();
                bean.setText(bcc[q]);
                maintainItems.add(bean);
                maintainNames.add(bcc[q]);
            }
        }
        if (maintainItems != null && maintainItems.size() != 0) {

            tvBaoyang.setVisibility(View.VISIBLE);
            listviewBaoyang.setVisibility(View.GONE);
            StringBuilder builder = new StringBuilder();
            for (int k = 0; k < maintainItems.size(); k++) {
                builder.append(maintainItems.get(k).getText());
                if (k != maintainItems.size() - 1) {
                    builder.append("，");
                }
            }
            tvBaoyang.setText(StringDisplayUtil.nullToEmpty(builder.toString()));
        } else {
            tvBaoyang.setVisibility(View.VISIBLE);
            tvBaoyang.setText("");
            listviewBaoyang.setVisibility(View.GONE);
        }
        maintainAdapter.notifyDataSetChanged();
    }

    /**
     * Dismissing both dialogs here keeps them from outliving the activity's window; the references
     * are then dropped.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if(submitDialog != null){
            submitDialog.dismiss();
            submitDialog = null;
        }
        if(mileTipDialog != null){
            mileTipDialog.dismiss();
            mileTipDialog = null;
        }
    }

    /**
     * Delivered on the main thread, so it can update views directly. The event's position indexes
     * both the item list and the parallel name list of its type, so the two must keep the same
     * order, and each list is changed only while it is non-empty. After a removal that leaves
     * entries, the repair or maintenance section switches to the list view. Example: with two
     * repair items, removing position 0 leaves one item and shows the list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(WeiBaoDeleteItemBean event){
        if(event != null){
            String type = event.getType();
            int position = event.getPosition();
            if(!JsonUtils.isEmpty(type)){
                switch (type){
                    case "WEIXIU":
                        if(repairItems != null && repairItems.size() != 0){
                            repairItems.remove(position);
                        }
                        if(repairItems != null && repairItems.size() != 0){
                            tvWeixiu.setVisibility(View.GONE);
                            listviewWeixiu.setVisibility(View.VISIBLE);
                        }else {
                            tvWeixiu.setVisibility(View.VISIBLE);
                            listviewWeixiu.setVisibility(View.GONE);
                        }
                        if(repairNames != null && repairNames.size() != 0){
                            repairNames.remove(position);
                            repairAdapter.notifyDataSetChanged();
                        }
                        break;
                    case "BAOYANG":
                        if(maintainItems != null && maintainItems.size() != 0){
                            maintainItems.remove(position);
                        }
                        if(maintainItems != null && maintainItems.size() != 0){
                            tvBaoyang.setVisibility(View.GONE);
                            listviewBaoyang.setVisibility(View.VISIBLE);
                        }else {
                            tvBaoyang.setVisibility(View.VISIBLE);
                            listviewBaoyang.setVisibility(View.GONE);
                        }
                        if(maintainNames != null && maintainNames.size() != 0){
                            maintainNames.remove(position);
                            maintainAdapter.notifyDataSetChanged();
                        }
                        break;
                    // After a factory removal the quote rules match factoryListener. If one
                    // factory is left, true goes to setSwitchButtonState while quoteSwitchEnabled
                    // holds; with several left, quoting is forced on; with none left, true is
                    // passed while quoteSwitchEnabled holds.
                    case "FACTORY":
                        if(factories != null && factories.size() != 0){
                            factories.remove(position);
                        }
                        if(factories != null && factories.size() != 0){
                            tvChooseCompany.setVisibility(View.VISIBLE);
                            listviewCompany.setVisibility(View.GONE);
                            if(factories.size() == 1) {
                                if(quoteSwitchEnabled) {
                                    swBaojia.setSwitchButtonState(true);
                                }
                            }else {
                                swBaojia.setIsOpen(true);
                                quoteEnabled = true;
                                swBaojia.setSwitchButtonState(false);
                            }
                        }else{
                            tvChooseCompany.setVisibility(View.VISIBLE);
                            listviewCompany.setVisibility(View.GONE);
                            if(quoteSwitchEnabled) {
                                swBaojia.setSwitchButtonState(true);
                            }
                        }
                        if(factoryNames != null && factoryNames.size() != 0){
                            factoryNames.remove(position);
                            factoryAdapter.notifyDataSetChanged();
                        }
                        break;
                }
            }
        }
    }
    /**
     * 设置listview的adapter
     */
    private void setupAdapters() {
        // Each adapter wraps a name list plus a type string matching the delete event types. The
        // adapters hold these list objects, so the code only clears and refills them in place and
        // never reassigns them.
        repairAdapter = new WeiBaoMessageAdapter(this,repairNames,"WEIXIU");
        listviewWeixiu.setAdapter(repairAdapter);
        maintainAdapter = new WeiBaoMessageAdapter(this,maintainNames,"BAOYANG");
        listviewBaoyang.setAdapter(maintainAdapter);
        factoryAdapter = new WeiBaoMessageAdapter(this,factoryNames,"FACTORY");
        listviewCompany.setAdapter(factoryAdapter);
    }

    /**
     * 设置监听事件
     */
    private void setupListeners() {
        // Both mileage fields get decimalInputFilter with the same arguments, which limits what
        // can be typed into them.
        ContainsEmojiEditText ed_l_g = edLastBaoyangMile;
        ed_l_g.setFilters(EditTextLimits.decimalInputFilter(ed_l_g,7,2));
        ContainsEmojiEditText ed_m_g =edMile;
        ed_m_g.setFilters(EditTextLimits.decimalInputFilter(ed_m_g,7,2));

        // Tapping any row reopens the item chooser with the whole current list, not just that row.
        // The chosen list returns through projectListener, with true marking the repair list and
        // false the maintenance list.
        listviewWeixiu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                WeiBaoWXAndBYProjectActivity.start(WeiBaoModifyOrderActivity.this,true,repairItems,projectListener);
            }
        });
        listviewBaoyang.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                WeiBaoWXAndBYProjectActivity.start(WeiBaoModifyOrderActivity.this, false,maintainItems,projectListener);
            }
        });
        listviewCompany.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Passes the factory list and the car values from the latest detail or car reply;
                // the chosen list comes back through factoryListener.
                WeiBaoChooseFactoryActivity.launch(WeiBaoModifyOrderActivity.this,factories,factoryListener,isLaw,selectedCarNo,factoryCarId,factoryCarSign,carDeptId);
            }
        });

        //        报价开关
        swBaojia.setOnSwitchListener(new SwitchButton.OnSwitchListener() {
            @Override
            public void onSwitchOn() {
                quoteEnabled = true;

            }

            @Override
            public void onSwitchOff() {
                quoteEnabled = false;
                titleDialog.showTitleDialog(WeiBaoModifyOrderActivity.this);
            }
        });
    }

    /**
     * 加载车牌号
     */
    private void loadCarList() {
        // Loads the car list and form options for the user's organ, source and area. The reply
        // supplies carList, arriveTypeList, isCheckRepairMile and the approval config, and the car
        // picker is created only on a successful reply.
        userPrefs = CommonUtils.getSharedPrefs(this, "user_info_car");
        String organId =  userPrefs.getString("organid","");
        String belongSource = userPrefs.getString("belongSource","");
        Map<String,String> params = new HashMap<>();
        if(CommonUtils.isDeployModeSet()) {
            if(CommonUtils.isOrganDeploy()){
                params.put("deploySign", ApiUrls.currentOrganId);
            }else {
                params.put("deploySign", ApiUrls.currentUserId);
            }
        }else{
            CommonUtils.putDeploySign(params, "deploySign");
        }
        params.put("organId",organId);
        params.put("belongSource",belongSource);
        params.put("isNeedInterceptUrl","YES");
        params.put("areaId",userPrefs.getString("areaId",""));
        HttpRequestTask task = new HttpRequestTask(this,null);
        task.setProgressMode(2);
        task.setCallback(new HttpRequestTask.RequestCallback() {
            @Override
            public void reqGetComplete(Map<String, Object> result) {
                String resultCode;
                try {
                    resultCode = (String) result.get("result");
                    String response = (String)result.get("model");
                    if (resultCode.equals("success")) {
                        Map<String,Object> map = JsonUtils.parseToMap(response);
                        String carListJson = (String)map.get("carList");
                        String arriveTypeListJson = (String)map.get("arriveTypeList");
                        TypeToken<List<WeiBaoCarInfoBean>> typeToken = new TypeToken<List<WeiBaoCarInfoBean>>() {};
                        TypeToken<List<WeiBaoArriveTypeBean>> typeToken2 = new TypeToken<List<WeiBaoArriveTypeBean>>() {};
                        // Replaces carList. ll_carno checks this list for null or empty before it
                        // uses carPicker, and both are set here, so the popup is not opened before
                        // this reply has created it.
                        carList = JsonUtils.fromJson(carListJson,typeToken);
                        //                显示车牌号的dialog
                        carPicker = new CarPickerPopup(WeiBaoModifyOrderActivity.this, llCarno, tvCarno, carList);
                        carPicker.setListener(new CarPickerPopup.CarSelectListener() {
                            @Override
                            public void onCarSelected(WeiBaoCarInfoBean bean) {
                                selectedCar = bean;
                                if(selectedCar != null) {
                                    selectedCarNo = selectedCar.getCarNo();
                                    loadCarDetail();
                                    loadLastRepairMile(selectedCar.getCarNo());
                                }
                            }
                        });
                        //                拿到到达方式
                        arriveTypeList = JsonUtils.fromJson(arriveTypeListJson,typeToken2);
                        //                拿到到达方式名称
                        if(arriveTypeList != null && arriveTypeList.size() != 0){
                            // Appended without clearing, which matches this request being sent
                            // once from onCreate; positions stay aligned with arriveTypeList.
                            for(int q = 0 ; q < arriveTypeList.size() ; q++){
                                arriveTypeTexts.add(arriveTypeList.get(q).getText());
                            }
                        }
                        // Both the mileage star and the submit check follow mileRequired: "YES"
                        // here turns the requirement off, and any other or missing value turns it
                        // on.
                        String isCheckRepairMile = (String)map.get("isCheckRepairMile");
                        if(!JsonUtils.isEmpty(isCheckRepairMile) && TextUtils.equals("YES",isCheckRepairMile)){
                            mileRequired = false;
                        }else {
                            mileRequired = true;
                        }
                        if(mileRequired){
                            ivMileStar.setVisibility(View.VISIBLE);
                        }else {
                            ivMileStar.setVisibility(View.INVISIBLE);
                        }
                        // Hands the whole reply map to the handler whose filterFactories runs at
                        // submit.
                        approvalHandler.parseConfig(map);

                    } else {
                        showToast(result.get("message").toString());
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    showToast(getString(R.string.system_error));
                }
            }
        });

        task.execute(ApiUrls.repairToAddApplyUrl, params);
    }

    /**
     * 初始化申请人
     */
    private void initImageSelectorAndUser() {
        //初始化图片选择模块
        imageSelector = ImageSelector.create(this, picgridview, 20,R.drawable.car_easy_apply_uploadpic_big);
        // Seeds values from "user_info_car", each defaulting to "". fillApplyInfo later replaces
        // the apply* values, while fromOrganId, fromOrganName, the add* values and areaId go to
        // submit unchanged.
        userPrefs = CommonUtils.getSharedPrefs(this, "user_info_car");
        applyRealName = userPrefs.getString("applyUserRealName", "");
        applyUserPhone = userPrefs.getString("applyUserPhone","");
        fromOrganId = userPrefs.getString("organid","");
        fromOrganName = userPrefs.getString("orgnaname","");
        addUserId = userPrefs.getString("applyUserId","");
        addRealName = userPrefs.getString("applyUserRealName","");
        addUserPhone = userPrefs.getString("applyUserPhone","");
        areaId = userPrefs.getString("areaId","");

    }

    /**
     * Entry point for this screen; the extra's key must match the "applyId" that readIntentExtras
     * reads.
     */
    public static void start(Context context, String s) {
        Intent i = new Intent(context, WeiBaoModifyOrderActivity.class);
        i.putExtra("applyId", s);
        context.startActivity(i);
    }

    /**
     * 切换维修选项
     */
    private void toggleRepair(){
        // Deselects repair only while maintenance is also selected; otherwise repair ends up
        // selected, so one type always stays chosen. Example: with repair on and maintenance off,
        // a tap leaves repair on.
        if(repairSelected) {
            if(maintainSelected) {
                repairSelected = false;
                ivWeixiu.setImageResource(R.drawable.car_easy_list_icon_radio_normal);
                llWeixiu.setVisibility(View.GONE);
            }else {
                repairSelected = true;
                ivWeixiu.setImageResource(R.drawable.car_easy_list_icon_radio_selected);
                llWeixiu.setVisibility(View.VISIBLE);
            }
        }else {
            repairSelected = true;
            ivWeixiu.setImageResource(R.drawable.car_easy_list_icon_radio_selected);
            llWeixiu.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Mirrors toggleRepair for maintenance: it turns maintenance off only while repair is on.
     */
    private void toggleMaintain(){
        if(maintainSelected) {
            if(repairSelected){
                maintainSelected = false;
                ivBaoyang.setImageResource(R.drawable.car_easy_list_icon_radio_normal);
                llBaoyang.setVisibility(View.GONE);
            }else {
                maintainSelected = true;
                ivBaoyang.setImageResource(R.drawable.car_easy_list_icon_radio_selected);
                llBaoyang.setVisibility(View.VISIBLE);
            }
        }else {
            maintainSelected = true;
            ivBaoyang.setImageResource(R.drawable.car_easy_list_icon_radio_selected);
            llBaoyang.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 选择购车时间
     */
    private void showBuyTimePicker() {
        // The picker spans 30 years before and after the current year.
        DateTimePickerDialog dialog = new DateTimePickerDialog(this, true, calendar.get(Calendar.YEAR) -30,calendar.get(Calendar.YEAR) + 30,true);
        dialog.setTitle(getString(R.string.please_choose_buy_car_time));
        // The first opening starts from today's date and time. Later openings start from the
        // stored buyYear, buyMonth, buyDay and buyPickerValue, with the current time.
        if(buyYear == 0 && buyMonth == 0 && buyDay == 0) {
            dialog.setInitialDate(30, calendar.get(Calendar.YEAR),calendar.get(Calendar.MONTH),calendar.get(Calendar.DAY_OF_MONTH),calendar.get(Calendar.HOUR_OF_DAY),calendar.get(Calendar.MINUTE), true);
        }else {
            dialog.setInitialDate(buyPickerValue, buyYear,buyMonth,buyDay,calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), false);
        }
        dialog.setPickMode(1);
        dialog.show();
        dialog.setOnDateTimeSetListener(new DateTimePickerDialog.DateTimeSetListener() {
            @Override
            public void onDateTimeSet(int t, int year, int month, int day, String hour, String min, boolean useNow) {
                // On the first pick the month is stored as given when useNow is true and as month
                // + 1 otherwise; later picks store it as given. Example: a first pick with useNow
                // false and month 4 stores 5.
                if(buyYear == 0 && buyMonth == 0 && buyDay ==0) {
                    buyPickerValue = t;
                    buyYear = year;
                    if(useNow) {
                        buyMonth = month;
                    }else {
                        buyMonth = month + 1;
                    }
                    buyDay = day;
                }else {
                    buyPickerValue = t;
                    buyYear = year;
                    buyMonth = month;
                    buyDay = day;
                }
                // Built as an unpadded year-month-day string and then passed through
                // DateUtils.formatDate; the result is both shown and kept for submit.
                buyTime = buyYear + "-" + buyMonth + "-" + buyDay;
                buyTime = DateUtils.formatDate(buyTime);
                tvBuyTime.setText(buyTime);



            }
        });
    }

    /**
     * 根据车牌号加载车辆信息
     */
    private void loadCarDetail() {
        // Looks up the picked car and its last repair, adding applyId and applyTime only when they
        // are non-empty. It relies on selectedCar being non-null, which the picker callback checks
        // before calling.
        Map<String,String> params = new HashMap<>();
        if(CommonUtils.isDeployModeSet()) {
            if(CommonUtils.isOrganDeploy()){
                params.put("deploySign", ApiUrls.currentOrganId);
            }else {
                params.put("deploySign", ApiUrls.currentUserId);
            }
        }else{
            CommonUtils.putDeploySign(params, "deploySign");
        }
        params.put("isNeedInterceptUrl","YES");
        params.put("carId",selectedCar.getCarId());
        params.put("carNo",selectedCar.getCarNo());
        if(!JsonUtils.isEmpty(applyId)){
            params.put("applyId",applyId);
        }
        if(! JsonUtils.isEmpty(applyTime)){
            params.put("applyTime",applyTime);
        }
        HttpRequestTask task = new HttpRequestTask(this,null);
        task.setProgressMode(2);
        task.setCallback(new HttpRequestTask.RequestCallback() {
            @Override
            public void reqGetComplete(Map<String, Object> result) {
                String resultCode;
                try {
                    resultCode = (String) result.get("result");
                    String response = (String)result.get("model");
                    if (resultCode.equals("success")) {
                        Map<String,Object> map = JsonUtils.parseToMap(response);
                        String car = (String)map.get("car");
                        String lastRepair = (String)map.get("lastRepairByCarNo");
                        carInfo = null;
                        carInfo = JsonUtils.parseToMap(car);
                        lastRepairInfo = null;
                        lastRepairInfo = JsonUtils.parseToMap(lastRepair);
                        if(carInfo != null) {
                            brand = StringDisplayUtil.nullToEmpty((String) carInfo.get("brand"));
                            model = StringDisplayUtil.nullToEmpty((String) carInfo.get("model"));
                            carId = StringDisplayUtil.nullToEmpty((String) carInfo.get("carId"));
                            carColor = StringDisplayUtil.nullToEmpty((String) carInfo.get("color"));
                            carImg = StringDisplayUtil.nullToEmpty((String) carInfo.get("carImg"));
                            edBrand.setText(brand);
                            edModel.setText(model);
                            useOrganId = StringDisplayUtil.nullToEmpty((String) carInfo.get("useOrganId"));
                            useOrganName = StringDisplayUtil.nullToEmpty((String) carInfo.get("useOrganName"));
                            carSign = StringDisplayUtil.nullToEmpty((String) carInfo.get("carSign"));
                            carframeNo = StringDisplayUtil.nullToEmpty((String) carInfo.get("carframeNo"));
                            madaNo = StringDisplayUtil.nullToEmpty((String) carInfo.get("madaNo"));
                            gasUnit = StringDisplayUtil.nullToEmpty((String) carInfo.get("gasUnit"));
                            carTypeName = StringDisplayUtil.nullToEmpty((String) carInfo.get("carTypeName"));
                            // Unlike its neighbours, isLaw is stored raw here and may be null.
                            isLaw = (String) carInfo.get("isLaw");
                            factoryCarId = StringDisplayUtil.nullToEmpty((String) carInfo.get("carId"));
                            factoryCarSign = StringDisplayUtil.nullToEmpty((String) carInfo.get("carSign"));
                            carDeptId = StringDisplayUtil.nullToEmpty((String) carInfo.get("deptId"));
                            // Overwrites any date picked in the dialog, in both the view and
                            // buyTime, but leaves buyYear, buyMonth and buyDay, so the picker
                            // still reopens at the old pick.
                            buyTime = StringDisplayUtil.nullToEmpty((String) carInfo.get("buyTime"));
                            tvBuyTime.setText(buyTime);
                        }else {
                            isLaw = "NO";
                        }
                        if(lastRepairInfo != null){
                            lastRepairTime = StringDisplayUtil.nullToEmpty((String) lastRepairInfo.get("lastRepairTime"));
                            lastRepairMile = StringDisplayUtil.nullToEmpty((String)lastRepairInfo.get("lastRepairMile"));
                            // Empty values become the ellipsis placeholder, which the confirm
                            // handler turns back into "" when sending.
                            if(JsonUtils.isEmpty(lastRepairTime)){
                                lastRepairTime = getString(R.string.ellipsis);
                            }
                            if(JsonUtils.isEmpty(lastRepairMile)){
                                lastRepairMile = getString(R.string.ellipsis);
                            }
                            tvLastBaoyangTime.setText(lastRepairTime);
                            edLastBaoyangMile.setText(lastRepairMile);
                        }else {
                            lastRepairTime = getString(R.string.ellipsis);
                            lastRepairMile = getString(R.string.ellipsis);
                            tvLastBaoyangTime.setText(lastRepairTime);
                            edLastBaoyangMile.setText(lastRepairMile);
                        }
                        // The same reply also carries lastRepairInfo, so the summary rows refresh
                        // for the new car.
                        fillLastRepairInfo(map);
                    } else {
                        showToast(result.get("message").toString());
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    showToast(getString(R.string.system_error));
                }
            }
        });

        task.execute(ApiUrls.repairCarInfoUrl, params);
    }

//    获取车辆上次维修里程
    private void loadLastRepairMile(String carNo){
        // Fetches only the mileage shown in the mileage tip dialog. The reply's result code is not
        // checked; a null map or any exception resets the tip to "", and no message is shown.
        Map<String,String> params = new HashMap<>();
        if(CommonUtils.isDeployModeSet()) {
            if(CommonUtils.isOrganDeploy()){
                params.put("deploySign", ApiUrls.currentOrganId);
            }else {
                params.put("deploySign", ApiUrls.currentUserId);
            }
        }else{
            CommonUtils.putDeploySign(params, "deploySign");
        }
        params.put("isNeedInterceptUrl","YES");
        params.put("carNo",carNo);
        if(!JsonUtils.isEmpty(applyId)){
            params.put("applyId",applyId);
        }
        if(!JsonUtils.isEmpty(applyTime)){
            params.put("applyTime",applyTime);
        }
        HttpRequestTask task = new HttpRequestTask(this,null);
        task.setProgressMode(2);
        task.setCallback(new HttpRequestTask.RequestCallback() {
            @Override
            public void reqGetComplete(Map<String, Object> result) {
                try{
                    String response = (String)result.get("model");
                    Map<String,Object> map = JsonUtils.parseToMap(response);
                    if(map != null){
                        lastRepairMileTip = StringDisplayUtil.nullToEmpty((String)map.get("lastRepairMile"));
                    }else {
                        lastRepairMileTip = "";
                    }

                }catch (Exception e){
                    e.printStackTrace();
                    lastRepairMileTip = "";
                }
            }
        });
        task.execute(ApiUrls.repairLastRepairUrl,params);
    }

    /**
     * Request code 7 is shared by the applicant picker and the send-person picker.
     * selectingApplyer, which onClick sets just before this call, tells onActivityResult which one
     * to fill.
     */
    private void startSelectApplyer(){
        Intent i = new Intent(this, SelectApplyerActivity.class);
        startActivityForResult(i,7);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the presence of data is checked, not resultCode; when there is no data, nothing
        // changes.
        if (requestCode == 7) {
//            选择人员回调
            if (data != null) {
                // The applicant branch takes id, name, department and phone. The send-person
                // branch takes id, name and phone, which also makes the name field equal
                // sendRealName, so its id survives validateAndSubmit.
                if(selectingApplyer) {
                    applyUserId = data.getStringExtra("selectUserId");
                    applyRealName = data.getStringExtra("selectRealName");
                    applyDeptId = data.getStringExtra("selectDeptId");
                    applyDeptName = data.getStringExtra("selectDeptName");
                    applyUserPhone = data.getStringExtra("selectPhone");
                    usepersondept.setText(applyRealName);
                    applyPhone.setText(applyUserPhone);
                }else {
                    sendUserId = data.getStringExtra("selectUserId");
                    sendRealName = data.getStringExtra("selectRealName");
                    sendUserPhone = data.getStringExtra("selectPhone");
                    useperson.setText(sendRealName);
                    sendCarPhone.setText(sendUserPhone);
                }
            }
        }
    }

    @OnClick({R.id.rl_top, R.id.iv_send_user, R.id.ll_carno, R.id.ll_buy_time, R.id.iv_weixiu, R.id.iv_baoyang, R.id.ll_weixiu, R.id.ll_baoyang, R.id.ll_company, R.id.ll_arrive_type, R.id.submit,R.id.tv_last_baoyang_time,R.id.ll_car_mile_tip})
    public void onClick(View view) {
        if (view.getId() == R.id.rl_top) {
            // Marks the next picker result as belonging to the applicant.
            selectingApplyer = true;
            startSelectApplyer();
        } else if (view.getId() == R.id.iv_send_user) {
            selectingApplyer = false;
            startSelectApplyer();
        } else if (view.getId() == R.id.ll_carno) {
            if(carList == null || carList.size() == 0){
                showToast(getString(R.string.no_data));
            }else {
                // Reached only with a non-empty carList, which is set in the same callback that
                // creates carPicker.
                carPicker.showPopup();
            }
        } else if (view.getId() == R.id.ll_buy_time) {
            showBuyTimePicker();
        } else if (view.getId() == R.id.iv_weixiu) {
            toggleRepair();
        } else if (view.getId() == R.id.iv_baoyang) {
            toggleMaintain();
        } else if (view.getId() == R.id.ll_weixiu) {
            WeiBaoWXAndBYProjectActivity.start(WeiBaoModifyOrderActivity.this,true,repairItems,projectListener);
        } else if (view.getId() == R.id.ll_baoyang) {
            WeiBaoWXAndBYProjectActivity.start(WeiBaoModifyOrderActivity.this, false,maintainItems,projectListener);
        } else if (view.getId() == R.id.ll_company) {
            WeiBaoChooseFactoryActivity.launch(WeiBaoModifyOrderActivity.this,factories,factoryListener,isLaw,selectedCarNo,factoryCarId,factoryCarSign,carDeptId);
        } else if(view.getId() == R.id.ll_arrive_type){
            if(arriveTypeList == null || arriveTypeList.size() == 0){
                showToast(getString(R.string.no_data));
            }else {
                // Opens at arriveTypeIndex. A pick shows the text, remembers the index and stores
                // the code at the same position in arriveTypeList, which relies on arriveTypeTexts
                // matching that list.
                StringSelectView.create(this)
                        .setSelectedIndex(arriveTypeIndex)
                        .setTitle(getString(R.string.please_choose_arrive_type))
                        .addItems(arriveTypeTexts)
                        .setSelectListener(new StringSelectView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int position, String text) {
                                tvArriveType.setText(text);
                                arriveTypeIndex = position;
                                arriveType = arriveTypeList.get(position).getValue();
                            }
                        })
                        .setBottomStyle(1).show();
            }
        } else if (view.getId() == R.id.submit) {
            validateAndSubmit();
        } else if(view.getId() == R.id.tv_last_baoyang_time){
//            该控件点击不做处理
        } else if(view.getId() == R.id.ll_car_mile_tip){
            showMileTipDialog();
        }
    }

    /**
     * 显示里程说明弹窗
     */
    private void showMileTipDialog() {
        // A view is inflated on each call but used only when the dialog is first created; after
        // that the existing dialog is shown again and its own views are updated. With a known tip,
        // the long message gets the mileage plus the km unit; with an empty tip, the short message
        // is used.
        View lastOver = View.inflate(this, R.layout.weibao_car_easy_re_car_mile_dialog, null);
        if(mileTipDialog == null){
            mileTipDialog = CommonUtils.showViewDialog(this, lastOver);
        }else {
            if(!mileTipDialog.isShowing()){
                mileTipDialog.show();
            }
        }
        MiddleButton ok_Button = (MiddleButton) mileTipDialog.findViewById(R.id.btn_ok);
        TextView tv_content = (TextView)mileTipDialog.findViewById(R.id.tv_content);
        if(!JsonUtils.isEmpty(lastRepairMileTip)){
            tv_content.setText(getString(R.string.weibao_current_mile_tip,lastRepairMileTip + getString(R.string.km)));
        }else {
            tv_content.setText(getString(R.string.weibao_current_mile_tip_short,lastRepairMileTip));
        }

        ok_Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mileTipDialog.dismiss();
            }
        });

    }

    /**
     * 校验数据并提交保存
     */
    private void validateAndSubmit() {
        // Reads the current view text back into the shared fields, so the confirm dialog and the
        // request use what is on screen. The checks then run in order, and the first one that
        // fails shows its toast and stops.
        carNo = tvCarno.getText().toString().trim();
        brand = edBrand.getText().toString().trim();
        model = edModel.getText().toString().trim();
        buyTime = tvBuyTime.getText().toString().trim();
        mile = edMile.getText().toString().trim();
        lastRepairTime = tvLastBaoyangTime.getText().toString().trim();
        lastRepairMile = edLastBaoyangMile.getText().toString().trim();
        String arrive = tvArriveType.getText().toString().trim();
        String beizhu = edBeizhu.getText().toString().trim();
        String userName = useperson.getText().toString().trim();
        String matchedSendUserId = "";
        // sendUserId survives only when the name field still equals sendRealName. Example: the
        // stored send person is name A with an id; if the user types name B, the id becomes "" and
        // is left out, while B is sent as sendRealName.
        if(!JsonUtils.isEmpty(userName) && !JsonUtils.isEmpty(sendRealName) && TextUtils.equals(userName,sendRealName)){
            matchedSendUserId = sendUserId;
        }
        applyUserPhone = applyPhone.getText().toString().trim();
        sendUserId = matchedSendUserId;
        // factories is replaced by the filtered list before the emptiness check, so a filter that
        // removes every entry stops submit with the choose-company toast; factoryNames is not
        // updated here.
        factories = approvalHandler.filterFactories(factories,userPrefs,this);
        if (TextUtils.isEmpty(applyRealName)) {
            showToast(getString(R.string.selectusecarperson));
        } else if (TextUtils.isEmpty(applyUserPhone)) {
            showToast(getString(R.string.applyphonenotnull));
        } else if(JsonUtils.isEmpty(carNo)){
            showToast(getString(R.string.selectcarno));
        } else if(JsonUtils.isEmpty(brand)){
            showToast(getString(R.string.please_input_car_brand));
        } else if(JsonUtils.isEmpty(model)){
            showToast(getString(R.string.please_input_car_model));
        } else if(mileRequired && JsonUtils.isEmpty(mile)) {
            showToast(getString(R.string.please_input_car_mile));
        } else if(repairSelected && (repairItems == null || repairItems.size() == 0)){
            showToast(getString(R.string.pleasechoosefailurephenomenon));
        }else if(maintainSelected && (maintainItems == null || maintainItems.size() == 0)){
            showToast(getString(R.string.please_choose_baoyang_project));
        }else if(factories == null || factories.size() == 0){
            showToast(getString(R.string.please_choose_weibao_company));
        }else if(JsonUtils.isEmpty(arriveType)){
            showToast(getString(R.string.please_choose_arrive_type));
        } else if (imageSelector.isUploading()) {
            showToast(getString(R.string.upload_not_finished));
        } else {
            //获取图片
            ArrayList<SingleImage> images = imageSelector.getImages();
            imageUrls.clear();
            for (SingleImage image : images) {
                imageUrls.add(image.getUploadedPath());
            }
            //弹出确认提交框
            showConfirmDialog(arrive,beizhu,userName);
        }
    }

    /**
     * 显示提交申请的dialog
     */
    private void showConfirmDialog(String arrive, final String beizhu, final String userName) {
        // Builds a new confirm dialog on each call and fills it with text that has passed through
        // nullToDash. Mileage rows append the km unit, and brand and model are joined with no
        // separator, so "X" and "Y" show as "XY". Item rows are filled only for the selected
        // types.
        View submitView = View.inflate(this, R.layout.weibao_car_easy_apply_weibao_reconfig_sure_dialog, null);
        submitDialog = CommonUtils.showDialog(this, submitView, 1.0f, 0.5f);
        TextView tv_applyer = (TextView)submitView.findViewById(R.id.tv_applyer);
        TextView tv_applyer_phone = (TextView)submitView.findViewById(R.id.tv_applyer_phone);
        TextView tv_carno = (TextView)submitView.findViewById(R.id.tv_carno);
        TextView tv_brand = (TextView)submitView.findViewById(R.id.tv_brand);
        TextView tv_buy_time = (TextView)submitView.findViewById(R.id.tv_buy_time);
        TextView tv_mile = (TextView)submitView.findViewById(R.id.tv_mile);
        TextView tv_weixiu = (TextView)submitView.findViewById(R.id.tv_weixiu);
        TextView tv_baoyang = (TextView)submitView.findViewById(R.id.tv_baoyang);
        TextView tv_company = (TextView)submitView.findViewById(R.id.tv_company);
        TextView tv_arrive_type = (TextView)submitView.findViewById(R.id.tv_arrive_type);
        TextView tv_baojia_type = (TextView)submitView.findViewById(R.id.tv_baojia_type);
        TextView tv_beizhu = (TextView)submitView.findViewById(R.id.tv_beizhu);
        Button submit_dialog = (Button)submitView.findViewById(R.id.submit_dialog);
        Button cancel_button = (Button)submitView.findViewById(R.id.cancel_button);
        LinearLayout ll_pic = (LinearLayout)submitView.findViewById(R.id.ll_pic);
        NoScrollGridView dialogGriview = (NoScrollGridView)submitView.findViewById(R.id.picgridView);
        TextView tv_last_weixiu_time = (TextView)submitView.findViewById(R.id.tv_last_weixiu_time);
        TextView tv_last_weixiu_mile = (TextView)submitView.findViewById(R.id.tv_last_weixiu_mile);
        TextView tv_last_baoyang_time = (TextView)submitView.findViewById(R.id.tv_last_baoyang_time);
        TextView tv_last_baoyang_mile = (TextView)submitView.findViewById(R.id.tv_last_baoyang_mile);
        List<ImageDetailBean> list = new ArrayList<>();
        if(imageUrls != null && imageUrls.size() != 0){
            ll_pic.setVisibility(View.VISIBLE);
            for(int q = 0 ; q < imageUrls.size() ; q ++){
                ImageDetailBean bean = new ImageDetailBean();
                bean.setImgUrl(imageUrls.get(q));
                list.add(bean);
            }
        }else {
            ll_pic.setVisibility(View.GONE);
        }
        if(list.size() != 0){
            dialogGriview.setAdapter(new ImagePreviewAdapter(WeiBaoModifyOrderActivity.this, list,false));
        }

        tv_applyer.setText(StringDisplayUtil.nullToDash(applyRealName));
        tv_applyer_phone.setText(StringDisplayUtil.nullToDash(applyUserPhone));
        tv_carno.setText(StringDisplayUtil.nullToDash(carNo));
        tv_brand.setText(StringDisplayUtil.nullToDash(brand + model));
        tv_buy_time.setText(StringDisplayUtil.nullToDash(buyTime));
        tv_mile.setText(StringDisplayUtil.nullToDash(mile) + getString(R.string.km));
        tv_arrive_type.setText(StringDisplayUtil.nullToDash(arrive));
        tv_beizhu.setText(StringDisplayUtil.nullToDash(beizhu));
        // The four last-repair rows copy the summary views that fillLastRepairInfo filled, not the
        // lastRepairTime and lastRepairMile fields.
        tv_last_weixiu_time.setText(StringDisplayUtil.nullToDash(tvLastWeixiuTime.getText().toString().trim()));
        tv_last_weixiu_mile.setText(StringDisplayUtil.nullToDash(tvLastWeixiuMile.getText().toString().trim()) + getString(R.string.km));
        tv_last_baoyang_time.setText(StringDisplayUtil.nullToDash(tvLastByTime.getText().toString().trim()));
        tv_last_baoyang_mile.setText(StringDisplayUtil.nullToDash(tvLastByMile.getText().toString().trim()) + getString(R.string.km));
        if(repairSelected) {
            if(repairNames != null && repairNames.size() != 0) {
                StringBuilder builder1 = new StringBuilder();
                for (int q = 0; q < repairNames.size(); q++) {
                    builder1.append(repairNames.get(q));
                    if (q != repairNames.size() - 1) {
                        builder1.append("，");
                    }
                }
                tv_weixiu.setText(StringDisplayUtil.nullToDash(builder1.toString()));
            }
        }
        if(maintainSelected) {
            if(maintainNames != null && maintainNames.size() != 0) {
                StringBuilder builder2 = new StringBuilder();
                for (int q = 0; q < maintainNames.size(); q++) {
                    builder2.append(maintainNames.get(q));
                    if (q != maintainNames.size() - 1) {
                        builder2.append("，");
                    }
                }
                tv_baoyang.setText(StringDisplayUtil.nullToDash(builder2.toString()));
            }
        }
        if(factories != null && factories.size() != 0){
            StringBuilder builder2 = new StringBuilder();
            for (int q = 0; q < factories.size(); q++) {
                builder2.append(factories.get(q).getOrganName());
                if (q != factories.size() - 1) {
                    builder2.append("，");
                }
            }
            tv_company.setText(StringDisplayUtil.nullToDash(builder2.toString()));
        }
        // quoteEnabled is shown here and sent as isQuote "YES" or "NO".
        if (quoteEnabled) {
            tv_baojia_type.setText(getString(R.string.shi));
        }else
        {
            tv_baojia_type.setText(getString(R.string.fou));
        }
        // The image JSON, the order JSON and the joined item strings are fixed when the dialog
        // opens and captured by the button handler; the other values are read when the button is
        // pressed.
        final String imgUData = buildImageJson(imageUrls);
        final String orderJson = buildFactoryJson(factories);
        final String repairMoreStr = CommonUtils.joinPaths(repairNames);
        final String maintainMoreStr = CommonUtils.joinPaths(maintainNames);
        submit_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Map<String,String> params = new HashMap<>();
                // Optional values are added only when non-empty, so an empty one is left out
                // rather than sent blank; applyId, isHistory, isHeavy, orderJson and the car
                // fields below are always put.
                if(!JsonUtils.isEmpty(applyDeptId)){
                    params.put("applyDeptId" ,applyDeptId);
                }
                if(!JsonUtils.isEmpty(applyDeptName)){
                    params.put("applyDeptName" ,applyDeptName);
                }
                if(!JsonUtils.isEmpty(fromOrganId)){
                    params.put("fromOrganId" ,fromOrganId);
                }
                if(!JsonUtils.isEmpty(fromOrganName)){
                    params.put("fromOrganName" ,fromOrganName);
                }
                if(!JsonUtils.isEmpty(applyUserId)){
                    params.put("applyUserId" ,applyUserId);
                }
                if(!JsonUtils.isEmpty(applyRealName)){
                    params.put("applyRealName" ,applyRealName);
                }
                if(!JsonUtils.isEmpty(applyUserPhone)){
                    params.put("applyUserPhone" ,applyUserPhone);
                }
                if(!JsonUtils.isEmpty(addUserId)){
                    params.put("addUserId", addUserId);
                }
                if(!JsonUtils.isEmpty(addRealName)){
                    params.put("addRealName",addRealName);
                }
                if(!JsonUtils.isEmpty(addUserPhone)){
                    params.put("addUserPhone",addUserPhone);
                }
                if(!JsonUtils.isEmpty(userName)){
                    params.put("sendRealName",userName);
                }
                // Re-read when the button is pressed, so the phone field's current text is sent.
                sendUserPhone = sendCarPhone.getText().toString().trim();
                if(!JsonUtils.isEmpty(sendUserPhone)){
                    params.put("sendUserPhone",sendUserPhone);
                }
                if(!JsonUtils.isEmpty(sendUserId)){
                    params.put("sendUserId",sendUserId);
                }
                if(!JsonUtils.isEmpty(areaId)){
                    params.put("areaId",areaId);
                }
                if(CommonUtils.isDeployModeSet()) {
                    if (CommonUtils.isOrganDeploy()) {
                        params.put("deploySign", ApiUrls.currentOrganId);
                    } else {
                        params.put("deploySign", ApiUrls.currentUserId);
                    }
                } else {
                    CommonUtils.putDeploySign(params, "deploySign");
                }
                // buildImageJson returns null when there are no images, and imgUrlStr is then left
                // out.
                if(!JsonUtils.isEmpty(imgUData)){
                    params.put("imgUrlStr",imgUData);
                }
                if(quoteEnabled){
                    params.put("isQuote","YES");
                }else {
                    params.put("isQuote","NO");
                }
                params.put("applyId",applyId);
                params.put("isHistory","NO");
                params.put("isHeavy","NO");
                // The content of the type that is off is sent as an empty string alongside the
                // selected type's content.
                if(repairSelected && maintainSelected){
                    params.put("type","REPAIRANDMAINTAIN");
                    params.put("repairContent",repairMoreStr);
                    params.put("maintainContent",maintainMoreStr);
                }else if (repairSelected) {
                    params.put("type", "REPAIR");
                    params.put("repairContent",repairMoreStr);
                    params.put("maintainContent","");
                }else if(maintainSelected){
                    params.put("type","MAINTAIN");
                    params.put("maintainContent",maintainMoreStr);
                    params.put("repairContent","");
                }
                if(!JsonUtils.isEmpty(arriveType)){
                    params.put("arriveType", arriveType);
                }
                if(!JsonUtils.isEmpty(beizhu)){
                    params.put("repairNote",beizhu);
                }
                // orderJson is put even when buildFactoryJson returned null after a JSON error.
                params.put("orderJson",orderJson);
                if(!JsonUtils.isEmpty(carNo)){
                    params.put("carNo",carNo);
                }
                if(!JsonUtils.isEmpty(brand)){
                    params.put("brand",brand);
                }
                if(!JsonUtils.isEmpty(model)){
                    params.put("model",model);
                }
                if(!JsonUtils.isEmpty(buyTime)){
                    params.put("buyTime",buyTime);
                }
                if(!JsonUtils.isEmpty(mile)){
                    params.put("mile",mile);
                }
                params.put("isLaw",isLaw);
                params.put("carId",carId);
                params.put("color",carColor);
                params.put("carImg",carImg);
                params.put("useOrganId",useOrganId);
                params.put("useOrganName",useOrganName);
                params.put("carSign",carSign);
                params.put("carframeNo",carframeNo);
                params.put("madaNo",madaNo);
                params.put("gasUnit",gasUnit);
                params.put("carTypeName",carTypeName);
                // The ellipsis placeholder left by a car lookup and an empty value are both sent
                // as "".
                if(JsonUtils.isEmpty(lastRepairTime) || TextUtils.equals(getString(R.string.ellipsis),lastRepairTime)){
                    params.put("lastRepairTime","");
                }else {
                    params.put("lastRepairTime",lastRepairTime);
                }
                if(JsonUtils.isEmpty(lastRepairMile) || TextUtils.equals(getString(R.string.ellipsis),lastRepairMile)){
                    params.put("lastRepairMile","");
                }else {
                    params.put("lastRepairMile",lastRepairMile);
                }
                HttpRequestTask2 task = new HttpRequestTask2(WeiBaoModifyOrderActivity.this, null);
                task.setProgressMode(0);
                task.setCallback(new HttpRequestTask2.RequestCallback() {
                    @Override
                    public void onRequestComplete(Map<String, Object> result, Map<String, String> header) {
                        // The server message is shown for every reply. Only "success" posts
                        // WeiBaoModifyEvent, closes the dialog and finishes, so on failure the
                        // dialog stays open for another try. A missing result or message lands in
                        // the catch and shows the data error message.
                        try {
                            String resultCode = result.get("result").toString();
                            String message = result.get("message").toString();
                            CommonUtils.showMessage(WeiBaoModifyOrderActivity.this, message);
                            if ("success".equals(resultCode)) {
                                EventBus.getDefault().post(new WeiBaoModifyEvent());
                                submitDialog.dismiss();
                                finish();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            CommonUtils.showMessage(WeiBaoModifyOrderActivity.this, getString(R.string.data_exception));
                        }
                    }
                });
                task.execute(ApiUrls.repairUpdateApplyUrl,params);
            }
        });
        cancel_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only closes the dialog; the fields that validateAndSubmit read back keep
                // their values.
                submitDialog.dismiss();
            }
        });
    }
//    图片集合转jsonarray
    String buildImageJson(List<String> imgUrls){
        // Returns null for a null or empty list and on a JSON error; otherwise it returns an array
        // with one imgUrl object per entry, in list order. Example: ["a", "b"] gives
        // [{"imgUrl":"a"},{"imgUrl":"b"}].
        JSONArray array = null;
        try {
            if(imgUrls != null && imgUrls.size() != 0) {
                array = new JSONArray();
                for (int k = 0; k < imgUrls.size(); k++) {
                    String url = imgUrls.get(k);
                    JSONObject object = new JSONObject();
                    object.put("imgUrl", url);
                    array.put(k, object);
                }
                return array.toString();
            }
        }catch (JSONException e){
            e.printStackTrace();
        }
        return null;
    }

//    选择的企业集合转jsonarray
    static String buildFactoryJson(List<WeiBaoFactoryBean> list) {
        // Each chosen factory becomes an object with repairOrganId, repairOrganName and areaId.
        // win is "YES" only when exactly one factory is chosen; with two or more, every entry gets
        // "NO". Returns null on a JSON error.
        JSONArray array = null;
        try {
            array = new JSONArray();
            if(list != null && list.size() == 1){
                for(int q = 0 ; q < list.size() ; q ++){
                    WeiBaoFactoryBean bean = list.get(q);
                    JSONObject object = new JSONObject();
                    object.put("repairOrganId",bean.getOrganId());
                    object.put("repairOrganName",bean.getOrganName());
                    object.put("areaId",bean.getAreaId());
                    object.put("win","YES");
                    array.put(q,object);
                }
            }else {
                for(int q = 0 ; q < list.size() ; q ++){
                    WeiBaoFactoryBean bean = list.get(q);
                    JSONObject object = new JSONObject();
                    object.put("repairOrganId",bean.getOrganId());
                    object.put("repairOrganName",bean.getOrganName());
                    object.put("areaId",bean.getAreaId());
                    object.put("win","NO");
                    array.put(q,object);
                }
            }
        }catch (JSONException e){
            e.printStackTrace();
            return null;
        }
        return array.toString();
    }
    /**
     * Receives the list from the item chooser: true refills repairItems and false refills
     * maintainItems. The item list is refilled in place and the name list is rebuilt from it, so
     * the adapter's list stays the same object. The section shows the joined text and hides the
     * list view.
     */
    private MaintenanceListFlagListener projectListener = new MaintenanceListFlagListener() {
        @Override
        public void onListLoadedWithFlag(List<WeiBaoWXAndBYBean> list, boolean flag) {
            if(flag){
                repairItems.clear();
                repairItems.addAll(list);
                if (repairItems != null && repairItems.size() != 0) {

                    tvWeixiu.setVisibility(View.VISIBLE);
                    listviewWeixiu.setVisibility(View.GONE);
                    repairNames.clear();
                    StringBuilder builder = new StringBuilder();
                    for (int k = 0; k < repairItems.size(); k++) {
                        repairNames.add(repairItems.get(k).getText());
                        builder.append(repairItems.get(k).getText());
                        if (k != repairItems.size() - 1) {
                            builder.append("，");
                        }
                    }
                    tvWeixiu.setText(StringDisplayUtil.nullToEmpty(builder.toString()));
                    repairAdapter.notifyDataSetChanged();
                } else {
                    tvWeixiu.setVisibility(View.VISIBLE);
                    tvWeixiu.setText("");
                    listviewWeixiu.setVisibility(View.GONE);
                }
            }else {
                maintainItems.clear();
                maintainItems.addAll(list);
                if (maintainItems != null && maintainItems.size() != 0) {

                    tvBaoyang.setVisibility(View.VISIBLE);
                    listviewBaoyang.setVisibility(View.GONE);
                    maintainNames.clear();
                    StringBuilder builder = new StringBuilder();
                    for (int k = 0; k < maintainItems.size(); k++) {
                        maintainNames.add(maintainItems.get(k).getText());
                        builder.append(maintainItems.get(k).getText());
                        if (k != maintainItems.size() - 1) {
                            builder.append("，");
                        }
                    }
                    tvBaoyang.setText(StringDisplayUtil.nullToEmpty(builder.toString()));
                    maintainAdapter.notifyDataSetChanged();
                } else {
                    tvBaoyang.setVisibility(View.VISIBLE);
                    tvBaoyang.setText("");
                    listviewBaoyang.setVisibility(View.GONE);
                }
            }
        }
    };
    /**
     * Receives the chooser's factory list and refills factories and factoryNames in place. With
     * one factory, true goes to setSwitchButtonState while quoteSwitchEnabled holds; two or more
     * pass false and force quoting on. An empty list clears the text and, while quoteSwitchEnabled
     * holds, passes true.
     */
    private FactoryListListener factoryListener = new FactoryListListener() {
        @Override
        public void onFactoriesLoaded(List<WeiBaoFactoryBean> list) {
            factories.clear();
            factories.addAll(list);
            if (factories != null && factories.size() != 0) {
                if(factories.size() == 1){
                    if(quoteSwitchEnabled) {
                        swBaojia.setSwitchButtonState(true);
                    }
                }else {
                    swBaojia.setSwitchButtonState(false);
                    swBaojia.setIsOpen(true);
                    quoteEnabled = true;
                }
                tvChooseCompany.setVisibility(View.VISIBLE);
                listviewCompany.setVisibility(View.GONE);
                factoryNames.clear();
                StringBuilder builder = new StringBuilder();
                for(int i = 0 ; i < factories.size() ; i++){
                    factoryNames.add(factories.get(i).getOrganName());
                    builder.append(factories.get(i).getOrganName());
                    if(i != factories.size() - 1){
                        builder.append("，");
                    }
                }
                factoryAdapter.notifyDataSetChanged();
                tvChooseCompany.setText(StringDisplayUtil.nullToEmpty(builder.toString()));
            } else {
                tvChooseCompany.setVisibility(View.VISIBLE);
                tvChooseCompany.setText("");
                listviewCompany.setVisibility(View.GONE);
                if(quoteSwitchEnabled) {
                    swBaojia.setSwitchButtonState(true);
                }
            }
        }
    };
}
