/*
 * Form screen that gathers an applicant and a sender, a vehicle picked from a server list, chosen
 * item lists, service factories, itemized or total fees, several dates, an arrive type and
 * uploaded photos. onCreate binds the views, reads the signed-in user from preferences and
 * requests the car list and fee flags; picking a car starts two more requests that fill the
 * vehicle and last-repair fields. Sub-screens hand their results back through the listener fields,
 * and EventBus events either remove list rows or close the page. submit checks the form, then
 * builds a WeiBaoBudanSubmitBean and head-first fee lists and passes them to
 * WeiBaoBuDanCertainActivity.
 */
package com.obvoto.careasy.weibao.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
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
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.imageselector.ImageSelector;
import com.obvoto.careasy.baselib.library.imageselector.bean.SingleImage;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.DateUtils;
import com.obvoto.careasy.baselib.library.utils.DecimalUtils;
import com.obvoto.careasy.baselib.library.utils.EditTextLimits;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.baselib.view.ContainsEmojiEditText;
import com.obvoto.careasy.baselib.view.DateTimePickerDialog;
import com.obvoto.careasy.baselib.view.NoScrollGridView;
import com.obvoto.careasy.baselib.view.NoScrollListView;
import com.obvoto.careasy.baselib.view.StringSelectView;
import com.obvoto.careasy.R;
import com.obvoto.careasy.weibao.adapter.WeiBaoMessageAdapter;
import com.obvoto.careasy.weibao.bean.WeiBaoArriveTypeBean;
import com.obvoto.careasy.weibao.bean.WeiBaoBudanEvent;
import com.obvoto.careasy.weibao.bean.WeiBaoBudanSubmitBean;
import com.obvoto.careasy.weibao.bean.WeiBaoCarInfoBean;
import com.obvoto.careasy.weibao.bean.WeiBaoDeleteItemBean;
import com.obvoto.careasy.weibao.bean.WeiBaoFactoryBean;
import com.obvoto.careasy.weibao.bean.WeiBaoOtherFeeBean;
import com.obvoto.careasy.weibao.bean.WeiBaoPeiJianFeeBean;
import com.obvoto.careasy.weibao.bean.WeiBaoWXAndBYBean;
import com.obvoto.careasy.weibao.bean.WeiBaoWeixiuFeeBean;
import com.obvoto.careasy.weibao.carpicker.CarPickerPopup;
import com.obvoto.careasy.weibao.fee.ApplyFlags;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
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
 * 维保补单页面
 */
public class WeiBaoBuDanActivity extends BaseActivity {

    /**
     * ButterKnife.bind in onCreate assigns every BindView field from the inflated layout, so none
     * of these views may be used before that call has run.
     */
    @BindView(2131429446)
    TextView tvApplyTime;

    @BindView(2131429099)
    RelativeLayout rlTop;

    /**
     * Shows the applicant's real name (applyRealName), not a department. It is set from
     * preferences in initUserInfo and again in onActivityResult when an applicant is picked.
     */
    @BindView(2131430139)
    TextView usepersondept;

    @BindView(2131427437)
    EditText applyPhone;

    @BindView(2131428244)
    ImageView ivSendUser;
    /**
     * Editable sender name. submit compares its text with sendRealName and clears sendUserId when
     * they differ, so a hand-typed name is submitted without an id.
     */
    @BindView(2131430138)
    EditText useperson;
    @BindView(2131429105)
    RelativeLayout rlUser;

    /** 车牌号码 */
    @BindView(2131429500)
    TextView tvCarno;
    @BindView(2131428385)
    LinearLayout llCarno;

    /** 车型 */
    @BindView(2131427872)
    ContainsEmojiEditText edModel;
    /** 采购时间 */
    @BindView(2131429480)
    TextView tvBuyTime;
    /** 车辆品牌 */
    @BindView(2131427856)
    ContainsEmojiEditText edBrand;
    /** 车辆公里数 */
    @BindView(2131427871)
    ContainsEmojiEditText edMile;

    /** 司机联系方式 */
    @BindView(2131429180)
    EditText sendCarPhone;


    /** 是否维修 */
    @BindView(2131428562)
    LinearLayout llWeixiu;
    @BindView(2131428274)
    ImageView ivWeixiu;
    @BindView(2131428330)
    NoScrollListView listviewWeixiu;

    /** 是否保养 */
    @BindView(2131428128)
    ImageView ivBaoyang;
    @BindView(2131428365)
    LinearLayout llBaoyang;
    @BindView(2131428323)
    NoScrollListView listviewBaoyang;

    @BindView(2131429849)
    TextView tvWeixiu;
    @BindView(2131429470)
    TextView tvBaoyang;

    /** 选择厂家 */
    @BindView(2131429524)
    TextView tvChooseCompany;
    @BindView(2131428324)
    NoScrollListView listviewCompany;

    /** 到达方式 */
    @BindView(2131429452)
    TextView tvArriveType;

    /** 报价单 */
    @BindView(2131428125)
    ImageView ivBaojia;
    @BindView(2131428127)
    ImageView ivBaojiaNo;

    /** 备注 */
    @BindView(2131427855)
    ContainsEmojiEditText edBeizhu;

    /** 提交 */
    @BindView(2131429268)
    BigButton submit;

    /** 开始计算时间，进厂时间 */
    @BindView(2131429651)
    TextView tvInTime;

    /** 结束计算时间，结束时间 */
    @BindView(2131429719)
    TextView tvOutTime;

    /**
     * Applicant fields start from the user_info_car preferences in initUserInfo and are
     * overwritten together when an applicant is picked in onActivityResult.
     */
    private String applyDeptName;
    private String applyRealName;
    private String applyUserId;
    private String applyUserPhone;
    private String fromOrganId;
    private String fromOrganName;
    /**
     * The add* fields read the same preference keys as the applicant but nothing else assigns
     * them, so they keep the signed-in user even after the applicant has been replaced.
     */
    private String addUserId;
    private String addRealName;
    private String addUserPhone;
    private String areaId;
    private String applyDeptId;

    /**
     * Sender fields also start as the signed-in user. onActivityResult replaces them when the
     * picker was opened from the sender icon, and submit reads sendUserPhone back from the phone
     * field.
     */
    private String sendUserId;
    private String sendRealName;
    private String sendUserPhone;

    /** 是否维修选择按钮是否按下 */
    private boolean isWeixiuChecked = true;
    /**
     * With isWeixiuChecked and isOtherChecked, the toggle methods keep one rule: either the other
     * option is on, or at least one of the two list options is on.
     */
    private boolean isBaoyangChecked = false;

    /** 是否报价单 */
    private boolean isBaojiaSelected = true;

    /** 照片列表 */
    private List<String> uploadedImagePaths = new ArrayList<>();
    /**
     * Cars and arrive types are filled from the loadConfig response; arriveTypeNames holds the
     * display text of arriveTypeList in the same order.
     */
    private List<WeiBaoCarInfoBean> carInfoList = new ArrayList<>();
    private List<WeiBaoArriveTypeBean> arriveTypeList = new ArrayList<>();
    private ArrayList<String> arriveTypeNames = new ArrayList<>();
    /**
     * Position of the chosen arrive type, used to preselect that row when the picker reopens;
     * arriveTypeValue holds the matching server value that submit requires.
     */
    private int arriveTypeIndex = 0;

    /** 用于构建日期对话框 */
    private Calendar calendar;
    /**
     * Last date picked in any of the four date pickers. All four share these fields, so a pick in
     * one becomes the starting value of the next; all zero means nothing has been picked yet.
     */
    private int pickedYear = 0;
    private int pickedMonth = 0;
    private int pickedDay = 0;
    private int pickedHour = 0;

    /** 故障现象列表 */
    private List<WeiBaoWXAndBYBean> weixiuItems = new ArrayList<>();
    private List<WeiBaoWXAndBYBean> baoyangItems = new ArrayList<>();
    /** 其它故障列表 */
    private List<WeiBaoWXAndBYBean> otherItems = new ArrayList<>();

    /**
     * weixiuNames and baoyangNames, like companyNames, are the list objects handed to the adapters
     * in initAdapters, so they are changed in place and the adapter is notified afterwards;
     * otherNames only feeds the submit text.
     */
    private List<String> weixiuNames = new ArrayList<>();
    private List<String> baoyangNames = new ArrayList<>();
    private List<String> otherNames = new ArrayList<>();

    /**
     * Each adapter is built with a type tag that it reuses in delete events, which onReceiveEvent
     * matches to pick the list to trim.
     */
    private WeiBaoMessageAdapter weixiuAdapter;
    private WeiBaoMessageAdapter baoyangAdapter;
    private WeiBaoMessageAdapter companyAdapter;

    /**
     * Chosen factories, filled by factoryListener and trimmed by FACTORY delete events. When
     * notEntry is set, submit overwrites the first entry's name.
     */
    private List<WeiBaoFactoryBean> factoryList = new ArrayList<>();
    private List<String> companyNames = new ArrayList<>();

    private ImageSelector imageSelector;
    /**
     * Server value of the chosen arrive type; it stays null until a pick is made, and submit stops
     * while it is empty.
     */
    private String arriveTypeValue;
    /** 发车时间 */
    private String sendCarTime;
    /** 收车时间 */
    private String acceptCarTime;
    private String carNo;
    private String brand;
    private String model;
    private String buyTime;
    private String mile;
    /**
     * Apply date from the apply picker. loadCarDetail and loadLastRepairMile send it with the
     * current clock time appended when it is set, and submit requires it.
     */
    private String applyTime;
    /**
     * Taken from the car detail response, or NO when that response holds no car; passed to the
     * factory chooser and into the submit bean.
     */
    private String isLaw;
    private String lastBaoyangTime;
    private String lastBaoyangMile;
    @BindView(2131429666)
    TextView tvLastBaoyangTime;
    @BindView(2131427869)
    ContainsEmojiEditText edLastBaoyangMile;
    @BindView(2131428478)
    LinearLayout llNotEntryFactory;
    @BindView(2131427874)
    ContainsEmojiEditText edNotEntryFactoryName;
    /**
     * Read from the factory when exactly one is chosen. When true, the free-text factory name row
     * is shown and submit renames the first factory from it.
     */
    private boolean notEntry;

    /**
     * Car identifiers passed to the factory chooser: the number comes from the car picker, the
     * other three from the car detail response.
     */
    private String selectedCarNo;
    private String selectedCarSign;
    private String selectedDeptId;
    private String selectedCarId;

    /**
     * Created on the first showMileTipDialog call and reused afterwards; onDestroy dismisses and
     * drops it.
     */
    private Dialog mileDialog;
    @BindView(2131428218)
    ImageView ivMileStar;
    /** 是否必须填写公里数 */
    private boolean isMileRequired = true;
    /**
     * Car chosen in CarPickerPopup, null until a pick. loadCarDetail and loadLastRepairMile read
     * it without a null check, so their callers check it first.
     */
    private WeiBaoCarInfoBean selectedCar;
    /**
     * Parsed car and lastRepairByCarNo objects of the latest car detail response; both are
     * replaced on every response.
     */
    private Map<String, Object> carInfoMap;
    private Map<String, Object> lastRepairMap;

    /**
     * Car attributes copied from the car detail response and forwarded as they are into the submit
     * bean.
     */
    private String carId;
    private String color;
    private String carImg;
    private String useOrganId;
    private String useOrganName;
    private String carSign;
    private String carframeNo;
    private String madaNo;
    private String gasUnit;
    private String carTypeName;

    /** 上次维修信息 */
    @BindView(2131429672)
    TextView tvLastWeixiuTime;
    @BindView(2131429670)
    TextView tvLastWeixiuMile;
    @BindView(2131429668)
    TextView tvLastByTime;
    @BindView(2131429667)
    TextView tvLastByMile;

    /**
     * Built only after loadConfig succeeds. The car row click checks carInfoList first, and that
     * list starts empty, so the picker is not used before it exists.
     */
    private CarPickerPopup carNoPicker;

    @BindView(2131428379)
    LinearLayout llCarMileTip;

    @BindView(2131428188)
    ImageView ivFeeYes;
    @BindView(2131428187)
    ImageView ivFeeNo;
    /**
     * True when fees are itemized through the fee screens, false when one total is typed. It
     * starts false, so submit requires the typed total in edTotalFee until the yes option is
     * tapped.
     */
    private boolean hasFee;

    @BindView(2131428448)
    LinearLayout llInputTotalFee;
    @BindView(2131429855)
    TextView tvWeixiuFee;
    @BindView(2131429723)
    TextView tvPeijianFee;
    @BindView(2131429716)
    TextView tvOtherFee;
    @BindView(2131427881)
    ContainsEmojiEditText edTotalFee;
    @BindView(2131428402)
    LinearLayout llChooseTotalFee;

    /**
     * Amounts last reported by the three fee screens. Their sum, scaled by the discount
     * percentage, is what tvTotalFee shows.
     */
    private double weixiuFeeValue;
    private double peijianFeeValue;
    private double otherFeeValue;

    @BindView(2131429824)
    TextView tvTotalFee;
    @BindView(2131428546)
    LinearLayout llTotalDiscount;
    @BindView(2131428485)
    LinearLayout llOtherFee;
    @BindView(2131427880)
    ContainsEmojiEditText edTotalDiscount;

    @BindView(2131428225)
    ImageView ivOther;
    @BindView(2131428484)
    LinearLayout llOther;
    @BindView(2131429715)
    TextView tvOther;
    /** 是否选择其它故障 */
    private boolean isOtherChecked = false;

    /** 维修，保养费用选择 */
    private List<WeiBaoWeixiuFeeBean> weixiuFeeList = new ArrayList<>();
    /**
     * Head fee bean of each kind. The listeners replace a null result with an empty bean, so
     * getName can be called on these without a null check; a non-empty name is what puts the head
     * and its list into the submitted fee data.
     */
    private WeiBaoWeixiuFeeBean weixiuFee = new WeiBaoWeixiuFeeBean();
    private List<WeiBaoPeiJianFeeBean> peijianFeeList = new ArrayList<>();
    private WeiBaoPeiJianFeeBean peijianFee = new WeiBaoPeiJianFeeBean();
    private List<WeiBaoOtherFeeBean> otherFeeList = new ArrayList<>();
    private WeiBaoOtherFeeBean otherFee = new WeiBaoOtherFeeBean();
    /**
     * Hide flags and part rate from the loadConfig response; handed to the fee screens and read by
     * feesToJson to leave fields out.
     */
    private ApplyFlags feeConfig = new ApplyFlags();
    /**
     * Last repair mileage from loadLastRepairMile, shown in the mileage tip dialog; empty until
     * that request returns or when it fails.
     */
    private String currentMile = "";

    @BindView(2131428551)
    LinearLayout llUploadTip;

    @BindView(2131428494)
    LinearLayout llPic;

    @BindView(2131428848)
    NoScrollGridView picgridview;

    /**
     * Receives the list from WeiBaoOtherProjectActivity, copies it into otherItems and rebuilds
     * otherNames and the summary text, joined with a full-width comma. Items A, B and C give
     * A，B，C; an empty list clears the text.
     */
    private MaintenanceListListener otherProjectListener = new MaintenanceListListener() {
        @Override
        public void onListLoaded(List<WeiBaoWXAndBYBean> list) {
            otherItems.clear();
            otherItems.addAll(list);
            if (otherItems != null && otherItems.size() != 0) {
                otherNames.clear();
                StringBuilder temp = new StringBuilder();
                for (int i = 0; i < otherItems.size(); i++) {
                    otherNames.add(otherItems.get(i).getText());
                    temp.append(otherItems.get(i).getText());
                    if (i != otherItems.size() - 1) {
                        temp.append("，");
                    }
                }
                tvOther.setText(StringDisplayUtil.nullToEmpty(temp.toString()));
            } else {
                tvOther.setText("");
            }
        }
    };

    /**
     * Shared by the weixiu and baoyang item screens; the flag says which list the result belongs
     * to. Each branch copies the items, rebuilds the name list the adapter wraps, writes a
     * comma-joined summary, and shows the summary text while hiding the list view.
     */
    private MaintenanceListFlagListener projectListener = new MaintenanceListFlagListener() {
        @Override
        public void onListLoadedWithFlag(List<WeiBaoWXAndBYBean> listItem, boolean isWeixiu) {
            if (isWeixiu) {
                weixiuItems.clear();
                weixiuItems.addAll(listItem);
                if (weixiuItems != null && weixiuItems.size() != 0) {
                    tvWeixiu.setVisibility(View.VISIBLE);
                    listviewWeixiu.setVisibility(View.GONE);
                    weixiuNames.clear();
                    StringBuilder temp = new StringBuilder();
                    for (int i = 0; i < weixiuItems.size(); i++) {
                        weixiuNames.add(weixiuItems.get(i).getText());
                        temp.append(weixiuItems.get(i).getText());
                        if (i != weixiuItems.size() - 1) {
                            //这里使用中文
                            temp.append("，");
                        }
                    }
                    tvWeixiu.setText(StringDisplayUtil.nullToEmpty(temp.toString()));
                    // The adapter wraps weixiuNames, so it is refreshed after the list is rebuilt
                    // even though the list view is hidden here.
                    weixiuAdapter.notifyDataSetChanged();
                } else {
                    tvWeixiu.setVisibility(View.VISIBLE);
                    tvWeixiu.setText("");
                    listviewWeixiu.setVisibility(View.GONE);
                }
            } else {
                baoyangItems.clear();
                baoyangItems.addAll(listItem);
                if (baoyangItems != null && baoyangItems.size() != 0) {
                    tvBaoyang.setVisibility(View.VISIBLE);
                    listviewBaoyang.setVisibility(View.GONE);
                    baoyangNames.clear();
                    StringBuilder temp = new StringBuilder();
                    for (int i = 0; i < baoyangItems.size(); i++) {
                        baoyangNames.add(baoyangItems.get(i).getText());
                        temp.append(baoyangItems.get(i).getText());
                        if (i != baoyangItems.size() - 1) {
                            //这里使用中文
                            temp.append("，");
                        }
                    }
                    tvBaoyang.setText(StringDisplayUtil.nullToEmpty(temp.toString()));
                    // Same refresh for baoyangNames, which baoyangAdapter wraps.
                    baoyangAdapter.notifyDataSetChanged();
                } else {
                    tvBaoyang.setVisibility(View.VISIBLE);
                    tvBaoyang.setText("");
                    listviewBaoyang.setVisibility(View.GONE);
                }
            }
        }
    };

    /**
     * Receives the chosen factories. With exactly one, the quote yes/no options stay clickable and
     * its isNotEntry flag decides whether the free-text name row shows; with two or more, quote is
     * forced to yes and both options are locked; with none, they are unlocked again.
     */
    private FactoryListListener factoryListener = new FactoryListListener() {
        @Override
        public void onFactoriesLoaded(List<WeiBaoFactoryBean> listItem) {
            factoryList.clear();
            factoryList.addAll(listItem);

            if (factoryList != null && factoryList.size() != 0) {
                if (factoryList.size() == 1) {
                    ivBaojia.setClickable(true);
                    ivBaojiaNo.setClickable(true);

                    notEntry = factoryList.get(0).isNotEntry();
                    if (notEntry) {
                        llNotEntryFactory.setVisibility(View.VISIBLE);
                    } else {
                        llNotEntryFactory.setVisibility(View.GONE);
                    }
                } else {
                    // Several factories force the quote choice to yes and lock it, so
                    // isBaojiaSelected and both radio images are set here together.
                    ivBaojia.setClickable(false);
                    ivBaojiaNo.setClickable(false);
                    isBaojiaSelected = true;
                    ivBaojia.setImageResource(R.drawable.car_easy_list_icon_radio_selected);
                    ivBaojiaNo.setImageResource(R.drawable.car_easy_list_icon_radio_normal);
                }

                tvChooseCompany.setVisibility(View.VISIBLE);
                listviewCompany.setVisibility(View.GONE);
                companyNames.clear();
                StringBuilder temp = new StringBuilder();
                // companyNames is rebuilt in the same order as factoryList, so a delete event's
                // position points at the same entry in both.
                for (int i = 0; i < factoryList.size(); i++) {
                    companyNames.add(factoryList.get(i).getOrganName());
                    temp.append(factoryList.get(i).getOrganName());
                    if (i != factoryList.size() - 1) {
                        //这里使用中文
                        temp.append("，");
                    }
                }
                companyAdapter.notifyDataSetChanged();
                tvChooseCompany.setText(StringDisplayUtil.nullToEmpty(temp.toString()));
            } else {
                tvChooseCompany.setVisibility(View.VISIBLE);
                listviewCompany.setVisibility(View.GONE);
                tvChooseCompany.setText("");
                ivBaojia.setClickable(true);
                ivBaojiaNo.setClickable(true);
            }
        }
    };

    /**
     * Receives labour fee results: the extra rows, the head row and its amount. After storing them
     * the shown total is recomputed; with amounts 200, 100 and 0 and discount 90 it is (200 + 100
     * + 0) × 90 × 0.01 = 270.
     */
    private WeixiuFeeSelectListener weixiuFeeListener = new WeixiuFeeSelectListener() {
        @Override
        public void onWeixiuFeeChanged(List<WeiBaoWeixiuFeeBean> feeList, WeiBaoWeixiuFeeBean resultFee, double result) {
            weixiuFeeList = feeList;
            weixiuFee = resultFee;
            if (weixiuFee == null) {
                weixiuFee = new WeiBaoWeixiuFeeBean();
            }
            tvWeixiuFee.setText(StringDisplayUtil.nullToEmpty(weixiuFee.getName()));

            weixiuFeeValue = result;
            String disCount = edTotalDiscount.getText().toString().trim();
            // An empty discount, or one starting with a dot, counts as 100, so the factor becomes
            // 1 and a lone dot typed so far is never parsed.
            if (JsonUtils.isEmpty(disCount) || disCount.startsWith(".")) {
                disCount = "100";
            }
            double total = (weixiuFeeValue + peijianFeeValue + otherFeeValue) * Double.valueOf(disCount) * 0.01;
            tvTotalFee.setText(DecimalUtils.format(total));
        }
    };

    /**
     * Same handling for part fees: keep the head non-null, store the amount and recompute the
     * total with the current discount.
     */
    private PeiJianFeeSelectListener peijianFeeListener = new PeiJianFeeSelectListener() {
        @Override
        public void onPeiJianFeeChanged(List<WeiBaoPeiJianFeeBean> feeList, WeiBaoPeiJianFeeBean resultFee, double result) {
            peijianFeeList = feeList;
            peijianFee = resultFee;
            if (peijianFee == null) {
                peijianFee = new WeiBaoPeiJianFeeBean();
            }
            tvPeijianFee.setText(StringDisplayUtil.nullToEmpty(peijianFee.getName()));

            peijianFeeValue = result;
            String disCount = edTotalDiscount.getText().toString().trim();
            if (JsonUtils.isEmpty(disCount) || disCount.startsWith(".")) {
                disCount = "100";
            }
            double total = (weixiuFeeValue + peijianFeeValue + otherFeeValue) * Double.valueOf(disCount) * 0.01;
            tvTotalFee.setText(DecimalUtils.format(total));
        }
    };

    /**
     * Same handling for other fees; the other-fee row may be hidden by feeConfig, in which case
     * otherFeeValue stays 0 and adds nothing.
     */
    private OtherFeeSelectListener otherFeeListener = new OtherFeeSelectListener() {
        @Override
        public void onOtherFeeChanged(List<WeiBaoOtherFeeBean> feeList, WeiBaoOtherFeeBean resultFee, double result) {
            otherFeeList = feeList;
            otherFee = resultFee;
            if (otherFee == null) {
                otherFee = new WeiBaoOtherFeeBean();
            }
            tvOtherFee.setText(StringDisplayUtil.nullToEmpty(otherFee.getName()));

            otherFeeValue = result;
            String disCount = edTotalDiscount.getText().toString().trim();
            if (JsonUtils.isEmpty(disCount) || disCount.startsWith(".")) {
                disCount = "100";
            }
            double total = (weixiuFeeValue + peijianFeeValue + otherFeeValue) * Double.valueOf(disCount) * 0.01;
            tvTotalFee.setText(DecimalUtils.format(total));
        }
    };

    /**
     * Set-up order matters: layout, EventBus, view binding, then user data, the config request,
     * adapters, listeners and the title bar, each relying on what ran before it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind so that the bound views exist.
        setContentView(R.layout.weibao_car_easy_re_weibao_budan);
        // Registered here and unregistered in onDestroy; the two Subscribe methods receive events
        // only in between.
        EventBus.getDefault().register(this);
        ButterKnife.bind(this);
        calendar = Calendar.getInstance();
        // Runs before loadConfig and also creates the image selector that submit later reads.
        initUserInfo();
        loadConfig();
        // Adapters need the list views bound above and the name lists they wrap.
        initAdapters();
        initListeners();
        initTitleBar();
    }

    private void initTitleBar() {
        // The title text is ellipsized at the end, and the title view is made focusable.
        ActionBarTitleHelper mTitleBarHelper = new ActionBarTitleHelper();
        mTitleBarHelper.bindTitleBar(this, getString(R.string.weibaobudan));
        TextView titleView = mTitleBarHelper.getTitleView();
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setFocusable(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops EventBus from calling a destroyed activity; dismissing the dialog
        // keeps its window from outliving the activity.
        EventBus.getDefault().unregister(this);
        if (mileDialog != null) {
            mileDialog.dismiss();
            mileDialog = null;
        }
    }

    /**
     * Any WeiBaoBudanEvent posted on EventBus closes this screen; the handler runs on the main
     * thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(WeiBaoBudanEvent event) {
        if (event != null) {
            //关闭该页面
            finish();
        }
    }

    /**
     * Removes one row when a WeiBaoDeleteItemBean arrives: the type picks the list and the
     * position gives the index. The item list and the name list are trimmed at the same index so
     * they stay aligned, and the list view is shown while rows remain.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(WeiBaoDeleteItemBean deleteItemBean) {
        if (deleteItemBean != null) {
            String type = deleteItemBean.getType();
            int position = deleteItemBean.getPosition();
            if (JsonUtils.isEmpty(type)) {
                return;
            }
            // The type strings match the tags given to the adapters in initAdapters.
            switch (type) {
                case "WEIXIU":
                    if (weixiuItems != null && weixiuItems.size() != 0) {
                        weixiuItems.remove(position);
                    }
                    if (weixiuItems != null && weixiuItems.size() != 0) {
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
                    if (baoyangItems != null && baoyangItems.size() != 0) {
                        baoyangItems.remove(position);
                    }
                    if (baoyangItems != null && baoyangItems.size() != 0) {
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
                // After a factory is removed, the quote option rules from factoryListener are
                // applied again to the new count.
                case "FACTORY":
                    if (factoryList != null && factoryList.size() != 0) {
                        factoryList.remove(position);
                    }
                    if (factoryList != null && factoryList.size() != 0) {
                        tvChooseCompany.setVisibility(View.VISIBLE);
                        listviewCompany.setVisibility(View.GONE);
                        if (factoryList.size() == 1) {
                            ivBaojia.setClickable(true);
                            ivBaojiaNo.setClickable(true);
                        } else {
                            ivBaojia.setClickable(false);
                            ivBaojiaNo.setClickable(false);
                            isBaojiaSelected = true;
                            ivBaojia.setImageResource(R.drawable.car_easy_list_icon_radio_selected);
                            ivBaojiaNo.setImageResource(R.drawable.car_easy_list_icon_radio_normal);
                        }
                    } else {
                        tvChooseCompany.setVisibility(View.VISIBLE);
                        listviewCompany.setVisibility(View.GONE);
                        ivBaojia.setClickable(true);
                        ivBaojiaNo.setClickable(true);
                    }
                    if (companyNames != null && companyNames.size() != 0) {
                        companyNames.remove(position);
                        companyAdapter.notifyDataSetChanged();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Each list view gets an adapter over its name list with a type tag; the adapter must be set
     * before those lists are first filled and notified.
     */
    private void initAdapters() {
        weixiuAdapter = new WeiBaoMessageAdapter(this, weixiuNames, "WEIXIU");
        listviewWeixiu.setAdapter(weixiuAdapter);

        baoyangAdapter = new WeiBaoMessageAdapter(this, baoyangNames, "BAOYANG");
        listviewBaoyang.setAdapter(baoyangAdapter);

        companyAdapter = new WeiBaoMessageAdapter(this, companyNames, "FACTORY");
        listviewCompany.setAdapter(companyAdapter);

    }

    /**
     * Sets input limits and row clicks. Tapping a row in any of the three lists opens the same
     * chooser as the header row, seeded with the current list and the matching listener.
     */
    private void initListeners() {
        // Two watchers sit on the discount field: this limiter from EditTextLimits, with its
        // arguments 100, 2 and 2, and the watcher added below that recomputes the total; both run
        // on every change.
        edTotalDiscount.addTextChangedListener(EditTextLimits.decimalTextWatcher(edTotalDiscount, 100, 2, 2));

        // Mileage fields get decimal input filters with arguments 7 and 2, the total fee 8 and 2;
        // setFilters replaces any filters the layout set.
        edLastBaoyangMile.setFilters(EditTextLimits.decimalInputFilter(edLastBaoyangMile, 7, 2));
        edMile.setFilters(EditTextLimits.decimalInputFilter(edMile, 7, 2));

        edTotalFee.setFilters(EditTextLimits.decimalInputFilter(edTotalFee, 8, 2));


        listviewWeixiu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                WeiBaoWXAndBYProjectActivity.start(WeiBaoBuDanActivity.this, true, weixiuItems, projectListener);
            }
        });

        listviewBaoyang.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                WeiBaoWXAndBYProjectActivity.start(WeiBaoBuDanActivity.this, false, baoyangItems, projectListener);
            }
        });


        listviewCompany.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                WeiBaoChooseFactoryActivity.launchWithBudan(WeiBaoBuDanActivity.this, factoryList, factoryListener, true,
                        isLaw, selectedCarNo, selectedCarId, selectedCarSign, selectedDeptId);
            }
        });

        // Recomputes the shown total on each discount edit with the same formula the fee listeners
        // use.
        edTotalDiscount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String disCount = edTotalDiscount.getText().toString().trim();
                if (JsonUtils.isEmpty(disCount) || disCount.startsWith(".")) {
                    disCount = "100";
                }
                double total = (weixiuFeeValue + peijianFeeValue + otherFeeValue) * Double.valueOf(disCount) * 0.01;
                tvTotalFee.setText(DecimalUtils.format(total));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Requests the car list, arrive types and fee flags for the signed-in organisation. On success
     * it builds the car picker, fills the arrive type names, decides whether mileage is required
     * and which fee rows are hidden.
     */
    private void loadConfig() {
        SharedPreferences userInfo = CommonUtils.getPreferences(this, "user_info_car");
        String organId = userInfo.getString("organid", "");
        String loginBelongSource = userInfo.getString("belongSource", "");

        Map<String, String> params = new HashMap<>();
        // deploySign rule: when a deploy mode is set, the organisation or user id from ApiUrls;
        // otherwise CommonUtils.putDeploySign fills it. The two car requests repeat this rule, and
        // buildSubmitBean adds a city branch.
        if (CommonUtils.isDeployModeSet()) {
            if (CommonUtils.isOrganDeploy()) {
                params.put("deploySign", ApiUrls.currentOrganId);
            } else {
                params.put("deploySign", ApiUrls.currentUserId);
            }
        } else {
            CommonUtils.putDeploySign(params, "deploySign");
        }
        params.put("organId", organId);
        params.put("belongSource", loginBelongSource);
        params.put("isNeedInterceptUrl", "YES");
        params.put("areaId", userInfo.getString("areaId", ""));

        HttpRequestTask task = new HttpRequestTask(this, null);
        task.setRequestMode(2);
        task.setCallback(new HttpRequestTask.RequestCallback() {
            @Override
            public void reqGetComplete(Map<String, Object> result) {
                try {
                    if (((String) result.get("result")).equals("success")) {
                        // The model is a JSON string whose carList and arriveTypeList fields are
                        // JSON strings themselves, parsed into typed lists through Gson
                        // TypeTokens.
                        Map<String, Object> jsonData = JsonUtils.toMap((String) result.get("model"));
                        String carListJson = (String) jsonData.get("carList");
                        String arriveTypeListJson = (String) jsonData.get("arriveTypeList");
                        TypeToken<List<WeiBaoCarInfoBean>> token1 = new TypeToken<List<WeiBaoCarInfoBean>>() {
                        };
                        TypeToken<List<WeiBaoArriveTypeBean>> token2 = new TypeToken<List<WeiBaoArriveTypeBean>>() {
                        };
                        carInfoList = JsonUtils.fromJson(carListJson, token1);
                        // The picker exists only from here on. Picking a car stores it and its
                        // number, then starts both car requests.
                        carNoPicker = new CarPickerPopup(WeiBaoBuDanActivity.this, llCarno, tvCarno, carInfoList);
                        carNoPicker.setListener(new CarPickerPopup.CarSelectListener() {
                            @Override
                            public void onCarSelected(WeiBaoCarInfoBean selectedCar) {
                                WeiBaoBuDanActivity.this.selectedCar = selectedCar;
                                if (WeiBaoBuDanActivity.this.selectedCar != null) {
                                    selectedCarNo = WeiBaoBuDanActivity.this.selectedCar.getCarNo();
                                    loadCarDetail();
                                    loadLastRepairMile();
                                }
                            }
                        });
                        arriveTypeList = JsonUtils.fromJson(arriveTypeListJson, token2);
                        if (arriveTypeList != null && arriveTypeList.size() != 0) {
                            for (int i = 0; i < arriveTypeList.size(); i++) {
                                // Names are appended in server order, so position i in
                                // arriveTypeNames matches arriveTypeList.get(i) when the picker
                                // reports a selection.
                                arriveTypeNames.add(arriveTypeList.get(i).getText());
                            }
                        }

                        // isCheckRepairMile equal to YES makes the mileage optional and hides the
                        // required star; any other value, or none, keeps it required.
                        String checkRepairMile = (String) jsonData.get("isCheckRepairMile");
                        if (!JsonUtils.isEmpty(checkRepairMile)) {
                            if (TextUtils.equals("YES", checkRepairMile)) {
                                isMileRequired = false;
                            } else {
                                isMileRequired = true;
                            }
                        } else {
                            isMileRequired = true;
                        }
                        if (isMileRequired) {
                            ivMileStar.setVisibility(View.VISIBLE);
                        } else {
                            ivMileStar.setVisibility(View.INVISIBLE);
                        }
                        String flag1 = (String) jsonData.get("hideRateNote");
                        String flag2 = (String) jsonData.get("hideAutopartRate");
                        String flag3 = (String) jsonData.get("hideWarranty");
                        String flag4 = (String) jsonData.get("hideOther");
                        String flag5 = (String) jsonData.get("hideRabate");
                        String autopartRate = (String) jsonData.get("autopartRate");
                        // feeConfig gets the five hide flags and the part rate; getFlagFour
                        // decides the other-fee row and getFlagFive the discount row.
                        feeConfig.setFlags(flag1, flag2, flag3, flag4, flag5, autopartRate);
                        if (feeConfig.getFlagFour()) {
                            llOtherFee.setVisibility(View.GONE);
                        } else {
                            llOtherFee.setVisibility(View.VISIBLE);
                        }

                        if (feeConfig.getFlagFive()) {
                            llTotalDiscount.setVisibility(View.GONE);
                        } else {
                            llTotalDiscount.setVisibility(View.VISIBLE);
                        }

                    } else {
                        // On a non-success result the server message is shown and nothing else
                        // changes.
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
     * Fills the applicant, the adding user and the sender from the user_info_car preferences,
     * shows their names and phones, and creates the photo grid selector.
     */
    private void initUserInfo() {
        llUploadTip.setVisibility(View.GONE);
        // Image selector bound to the grid with the value 20 and a placeholder drawable; submit
        // later checks isUploading and reads its uploaded paths.
        imageSelector = ImageSelector.create(this, picgridview, 20, R.drawable.car_easy_apply_uploadpic_big);
        SharedPreferences userInfo = CommonUtils.getPreferences(this, "user_info_car");
        applyDeptId = userInfo.getString("deptId", "");
        applyDeptName = userInfo.getString("deptName", "");
        applyRealName = userInfo.getString("applyUserRealName", "");
        applyUserId = userInfo.getString("applyUserId", "");
        applyUserPhone = userInfo.getString("applyUserPhone", "");
        fromOrganId = userInfo.getString("organid", "");
        fromOrganName = userInfo.getString("orgnaname", "");
        addUserId = userInfo.getString("applyUserId", "");
        addRealName = userInfo.getString("applyUserRealName", "");
        addUserPhone = userInfo.getString("applyUserPhone", "");
        areaId = userInfo.getString("areaId", "");

        usepersondept.setText(applyRealName);

        applyPhone.setText(applyUserPhone);

        sendUserId = userInfo.getString("applyUserId", "");
        sendRealName = userInfo.getString("applyUserRealName", "");
        sendUserPhone = userInfo.getString("applyUserPhone", "");
        useperson.setText(sendRealName);

        sendCarPhone.setText(sendUserPhone);
    }

    /**
     * Opens this screen with no extras; all starting data comes from preferences and the config
     * request.
     */
    public static void start(Context context) {
        Intent cartIntent = new Intent(context, WeiBaoBuDanActivity.class);
        context.startActivity(cartIntent);
    }

    /**
     * Toggles the weixiu option but never leaves both list options off: it can only be turned off
     * while baoyang is on. Starting from weixiu on and baoyang off, a tap keeps weixiu on; with
     * both on, a tap turns weixiu off.
     */
    private void toggleWeixiu() {
        if (isWeixiuChecked) {
            if (isBaoyangChecked) {
                isWeixiuChecked = false;
                ivWeixiu.setImageResource(R.drawable.car_easy_list_icon_radio_normal);
                llWeixiu.setVisibility(View.GONE);
            } else {
                isWeixiuChecked = true;
                ivWeixiu.setImageResource(R.drawable.car_easy_list_icon_radio_selected);
                llWeixiu.setVisibility(View.VISIBLE);
            }
        } else {
            isWeixiuChecked = true;
            ivWeixiu.setImageResource(R.drawable.car_easy_list_icon_radio_selected);
            llWeixiu.setVisibility(View.VISIBLE);
        }

        // Choosing either list option always turns the other option off and hides its row.
        isOtherChecked = false;
        ivOther.setImageResource(R.drawable.car_easy_list_icon_radio_normal);
        llOther.setVisibility(View.GONE);

    }

    /**
     * Mirror of toggleWeixiu: baoyang can only be turned off while weixiu is on.
     */
    private void toggleBaoyang() {
        if (isBaoyangChecked) {
            if (isWeixiuChecked) {
                isBaoyangChecked = false;
                ivBaoyang.setImageResource(R.drawable.car_easy_list_icon_radio_normal);
                llBaoyang.setVisibility(View.GONE);
            } else {
                isBaoyangChecked = true;
                ivBaoyang.setImageResource(R.drawable.car_easy_list_icon_radio_selected);
                llBaoyang.setVisibility(View.VISIBLE);
            }
        } else {
            isBaoyangChecked = true;
            ivBaoyang.setImageResource(R.drawable.car_easy_list_icon_radio_selected);
            llBaoyang.setVisibility(View.VISIBLE);
        }
        isOtherChecked = false;
        ivOther.setImageResource(R.drawable.car_easy_list_icon_radio_normal);
        llOther.setVisibility(View.GONE);
    }

    /**
     * Selecting the other option turns both list options off and hides their rows, so submit sends
     * type OTHER.
     */
    private void toggleOther() {
        isOtherChecked = true;
        ivOther.setImageResource(R.drawable.car_easy_list_icon_radio_selected);
        llOther.setVisibility(View.VISIBLE);

        isWeixiuChecked = false;
        isBaoyangChecked = false;
        ivWeixiu.setImageResource(R.drawable.car_easy_list_icon_radio_normal);
        ivBaoyang.setImageResource(R.drawable.car_easy_list_icon_radio_normal);
        llWeixiu.setVisibility(View.GONE);
        llBaoyang.setVisibility(View.GONE);
    }

    /**
     * Date picker for the buy time, spanning thirty years either side of the year read in
     * onCreate. Until any date has been picked it starts from today; afterwards it starts from the
     * shared picked fields.
     */
    private void showBuyTimePicker() {
        DateTimePickerDialog dialog = new DateTimePickerDialog(WeiBaoBuDanActivity.this, true,
                calendar.get(Calendar.YEAR) - 30, calendar.get(Calendar.YEAR) + 30, true);
        dialog.setTitleText(getString(R.string.please_choose_buy_car_time));
        if (pickedYear == 0 && pickedMonth == 0 && pickedDay == 0) {
            dialog.setInitialValues(30, calendar.get(Calendar.YEAR),
                    calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH),
                    calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true);
        } else {
            dialog.setInitialValues(pickedHour, pickedYear, pickedMonth, pickedDay, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), false);
        }

        dialog.setPickMode(1);
        dialog.show();
        dialog.setOnDateTimeSetListener(new DateTimePickerDialog.DateTimeSetListener() {
            @Override
            public void onDateTimeSet(int hour, int year, int month, int day,
                          String hourText, String convertedMonth, boolean isCurrent) {
                // On the first pick ever, the month is kept as given when isCurrent is true and
                // otherwise raised by one; later picks, which start from the stored fields, store
                // it unchanged. A first non-current pick reporting month 4 stores 5.
                if (pickedYear == 0 && pickedMonth == 0 && pickedDay == 0) {
                    pickedHour = hour;
                    pickedYear = year;
                    if (isCurrent) {
                        pickedMonth = month;
                    } else {
                        pickedMonth = month + 1;
                    }
                    pickedDay = day;
                } else {
                    pickedHour = hour;
                    pickedYear = year;
                    pickedMonth = month;
                    pickedDay = day;
                }
                // Joined as year-month-day without padding and then passed through
                // DateUtils.formatDate; unlike the other pickers, no check against today is made.
                buyTime = pickedYear + "-" + pickedMonth + "-" + pickedDay;
                buyTime = DateUtils.formatDate(buyTime);
                tvBuyTime.setText(buyTime);
            }
        });
    }

    /**
     * Fetches the chosen car's details and last repair data, fills the vehicle fields and the ids
     * the factory chooser needs, then shows the last repair and maintain info.
     */
    private void loadCarDetail() {
        Map<String, String> map = new HashMap<>();
        if (CommonUtils.isDeployModeSet()) {
            if (CommonUtils.isOrganDeploy()) {
                map.put("deploySign", ApiUrls.currentOrganId);
            } else {
                map.put("deploySign", ApiUrls.currentUserId);
            }
        } else {
            CommonUtils.putDeploySign(map, "deploySign");
        }
        // When an apply date is set, it is sent with the current clock time appended in HH:mm:ss,
        // so the request carries a full timestamp on that date.
        if (!JsonUtils.isEmpty(applyTime)) {
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
            String time = sdf.format(new Date());
            map.put("applyTime", applyTime + " " + time);
        }
        map.put("isNeedInterceptUrl", "YES");
        // selectedCar must be non-null here; both callers check it before calling.
        map.put("carId", selectedCar.getCarId());
        map.put("carNo", selectedCar.getCarNo());

        HttpRequestTask task = new HttpRequestTask(this, null);
        task.setRequestMode(2);
        task.setCallback(new HttpRequestTask.RequestCallback() {
            @Override
            public void reqGetComplete(Map<String, Object> result) {
                try {
                    if (((String) result.get("result")).equals("success")) {
                        Map<String, Object> jsonData = JsonUtils.toMap((String) result.get("model"));
                        String carInfo = (String) jsonData.get("car");
                        String lastRepair = (String) jsonData.get("lastRepairByCarNo");
                        carInfoMap = null;
                        carInfoMap = JsonUtils.toMap(carInfo);
                        lastRepairMap = null;
                        lastRepairMap = JsonUtils.toMap(lastRepair);
                        // Copies the car fields, shows brand, model and buy time in the form, and
                        // stores the ids passed to the factory chooser. Without a car object,
                        // isLaw falls back to NO and the other fields keep their earlier values.
                        if (carInfoMap != null) {
                            brand = StringDisplayUtil.nullToEmpty((String) carInfoMap.get("brand"));
                            model = StringDisplayUtil.nullToEmpty((String) carInfoMap.get("model"));
                            carId = StringDisplayUtil.nullToEmpty((String) carInfoMap.get("carId"));
                            color = StringDisplayUtil.nullToEmpty((String) carInfoMap.get("color"));
                            carImg = StringDisplayUtil.nullToEmpty((String) carInfoMap.get("carImg"));
                            carSign = StringDisplayUtil.nullToEmpty((String) carInfoMap.get("carSign"));
                            carframeNo = StringDisplayUtil.nullToEmpty((String) carInfoMap.get("carframeNo"));
                            madaNo = StringDisplayUtil.nullToEmpty((String) carInfoMap.get("madaNo"));
                            gasUnit = StringDisplayUtil.nullToEmpty((String) carInfoMap.get("gasUnit"));
                            carTypeName = StringDisplayUtil.nullToEmpty((String) carInfoMap.get("carTypeName"));
                            buyTime = StringDisplayUtil.nullToEmpty((String) carInfoMap.get("buyTime"));
                            edBrand.setText(brand);
                            edModel.setText(model);
                            useOrganId = StringDisplayUtil.nullToEmpty((String) carInfoMap.get("useOrganId"));
                            useOrganName = StringDisplayUtil.nullToEmpty((String) carInfoMap.get("useOrganName"));
                            tvBuyTime.setText(buyTime);
                            isLaw = (String) carInfoMap.get("isLaw");
                            selectedCarId = StringDisplayUtil.nullToEmpty((String) carInfoMap.get("carId"));
                            selectedCarSign = StringDisplayUtil.nullToEmpty((String) carInfoMap.get("carSign"));
                            selectedDeptId = StringDisplayUtil.nullToEmpty((String) carInfoMap.get("deptId"));
                        } else {
                            isLaw = "NO";
                        }
                        // Last repair time and mileage show the ellipsis string when missing or
                        // empty; the mileage goes into an editable field the user can change.
                        if (lastRepairMap != null) {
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

                        // The same response also holds lastRepairInfo, which fills the read-only
                        // last weixiu and baoyang rows.
                        showLastRepairInfo(jsonData);

                    } else {
                        showToast(result.get("message").toString());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast(getString(R.string.system_error));
                }
            }
        });
        task.execute(ApiUrls.repairCarInfoUrl, map);
    }

    /**
     * 获取上一次维修里程
     */
    private void loadLastRepairMile() {
        // Fetches the last repair mileage for the chosen car into currentMile. Unlike the other
        // callbacks, the result flag is not checked: whatever model comes back is read, and any
        // failure just leaves currentMile empty.
        Map<String, String> map = new HashMap<>();
        if (CommonUtils.isDeployModeSet()) {
            if (CommonUtils.isOrganDeploy()) {
                map.put("deploySign", ApiUrls.currentOrganId);
            } else {
                map.put("deploySign", ApiUrls.currentUserId);
            }
        } else {
            CommonUtils.putDeploySign(map, "deploySign");
        }
        if (!JsonUtils.isEmpty(applyTime)) {
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
            String time = sdf.format(new Date());
            map.put("applyTime", applyTime + " " + time);
        }
        map.put("isNeedInterceptUrl", "YES");
        map.put("carNo", selectedCar.getCarNo());

        HttpRequestTask task = new HttpRequestTask(this, null);
        task.setRequestMode(2);
        task.setCallback(new HttpRequestTask.RequestCallback() {
            @Override
            public void reqGetComplete(Map<String, Object> result) {
                try {
                    Map<String, Object> jsonData = JsonUtils.toMap((String) result.get("model"));

                    if (jsonData != null) {
                        currentMile = StringDisplayUtil.nullToEmpty((String) jsonData.get("lastRepairMile"));
                    } else {
                        currentMile = "";
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    currentMile = "";
                }
            }
        });
        task.execute(ApiUrls.repairLastRepairUrl, map);
    }

    /**
     * lastRepairInfo holds two nested JSON strings, lastRepair and lastMaintain, each with
     * lastRepairTime and lastRepairMile. Values found go through nullToDash; a missing object or
     * string shows the ellipsis string in both of its rows.
     */
    private void showLastRepairInfo(Map<String, Object> jsonData) {
        Map<String, Object> lastRepairInfoMap = JsonUtils.toMap((String) jsonData.get("lastRepairInfo"));
        if (lastRepairInfoMap != null) {
            String lastRepair = (String) lastRepairInfoMap.get("lastRepair");
            String lastMaintain = (String) lastRepairInfoMap.get("lastMaintain");
            if (!JsonUtils.isEmpty(lastRepair)) {
                Map<String, Object> lastRepairMap = JsonUtils.toMap(lastRepair);
                if (lastRepairMap != null) {
                    String lastWeixiuTime = (String) lastRepairMap.get("lastRepairTime");
                    String lastWeixiuMile = (String) lastRepairMap.get("lastRepairMile");

                    tvLastWeixiuTime.setText(StringDisplayUtil.nullToDash(lastWeixiuTime));
                    tvLastWeixiuMile.setText(StringDisplayUtil.nullToDash(lastWeixiuMile));
                } else {
                    tvLastWeixiuTime.setText(getString(R.string.ellipsis));
                    tvLastWeixiuMile.setText(getString(R.string.ellipsis));
                }
            } else {
                tvLastWeixiuTime.setText(getString(R.string.ellipsis));
                tvLastWeixiuMile.setText(getString(R.string.ellipsis));
            }
            if (!JsonUtils.isEmpty(lastMaintain)) {
                Map<String, Object> lastMaintainMap = JsonUtils.toMap(lastMaintain);
                if (lastMaintainMap != null) {
                    String lastByTime = (String) lastMaintainMap.get("lastRepairTime");
                    String lastByMile = (String) lastMaintainMap.get("lastRepairMile");
                    tvLastByTime.setText(StringDisplayUtil.nullToDash(lastByTime));
                    tvLastByMile.setText(StringDisplayUtil.nullToDash(lastByMile));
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

    /**
     * Set just before the person picker opens: true for the applicant row, false for the sender
     * icon. onActivityResult reads it to decide which fields the result fills.
     */
    private boolean isSelectingApplier;

    private void selectApplier() {
        Intent intent = new Intent(this, SelectApplyerActivity.class);
        // Request code 7 is used for both purposes; only isSelectingApplier tells them apart.
        startActivityForResult(intent, 7);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null intent leaves every field unchanged; resultCode is not checked.
        if (requestCode == 7) {
            if (data != null) {
                if (isSelectingApplier) {
                    applyUserId = data.getStringExtra("selectUserId");
                    applyRealName = data.getStringExtra("selectRealName");
                    applyDeptId = data.getStringExtra("selectDeptId");
                    applyDeptName = data.getStringExtra("selectDeptName");
                    applyUserPhone = data.getStringExtra("selectPhone");

                    // Only the applicant path updates the department fields; the sender path sets
                    // id, name and phone.
                    usepersondept.setText(applyRealName);
                    applyPhone.setText(applyUserPhone);
                } else {
                    sendUserId = data.getStringExtra("selectUserId");
                    sendRealName = data.getStringExtra("selectRealName");
                    sendUserPhone = data.getStringExtra("selectPhone");
                    useperson.setText(sendRealName);

                    sendCarPhone.setText(sendUserPhone);
                }
            }
        }
    }

    /**
     * ButterKnife routes clicks on the listed views here; the body dispatches by comparing the
     * view id with the R.id constants.
     */
    @OnClick({2131429099, 2131428244, 2131428385, 2131428374, 2131428274, 2131428128, 2131428562, 2131428365,
            2131428404, 2131428352, 2131428125, 2131428127, 2131429268, 2131428447, 2131428487, 2131429666,
            2131428379, 2131428188, 2131428187, 2131429855, 2131429723, 2131428349, 2131429716, 2131428225,
            2131428484})
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.rl_top) {
            isSelectingApplier = true;
            selectApplier();
        } else if (id == R.id.iv_send_user) {
            isSelectingApplier = false;
            selectApplier();
        } else if (id == R.id.ll_carno) {
            // Shows the car picker only when the config request delivered cars; otherwise a
            // no-data toast.
            if (carInfoList != null && carInfoList.size() != 0) {
                carNoPicker.showPopup();
            } else {
                showToast(getString(R.string.no_data));
            }
        } else if (id == R.id.ll_buy_time) {
            showBuyTimePicker();
        } else if (id == R.id.iv_weixiu) {
            toggleWeixiu();
        } else if (id == R.id.iv_baoyang) {
            toggleBaoyang();
        } else if (id == R.id.ll_weixiu) {
            WeiBaoWXAndBYProjectActivity.start(WeiBaoBuDanActivity.this, true, weixiuItems, projectListener);
        } else if (id == R.id.ll_baoyang) {
            WeiBaoWXAndBYProjectActivity.start(WeiBaoBuDanActivity.this, false, baoyangItems, projectListener);
        } else if (id == R.id.ll_company) {
            WeiBaoChooseFactoryActivity.launchWithBudan(this, factoryList, factoryListener, true, isLaw, selectedCarNo,
                    selectedCarId, selectedCarSign, selectedDeptId);
        } else if (id == R.id.ll_arrive_type) {
            // Opens a single-choice list of arrive type names preselected at arriveTypeIndex;
            // without types only a no-data toast is shown.
            if (arriveTypeList != null && arriveTypeList.size() != 0) {
                StringSelectView.create(this)
                        .setSelectedIndex(arriveTypeIndex)
                        .setTitle(getString(R.string.please_choose_arrive_type))
                        .addItems(arriveTypeNames)
                        .setSelectListener(new StringSelectView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(int selectedIndex, String itemName) {
                                tvArriveType.setText(itemName);
                                arriveTypeIndex = selectedIndex;
                                // selectedIndex indexes arriveTypeList directly, which relies on
                                // arriveTypeNames having been built in the same order.
                                arriveTypeValue = arriveTypeList.get(selectedIndex).getValue();
                            }
                        }).setBottomStyle(1).show();
            } else {
                showToast(getString(R.string.no_data));
            }
        } else if (id == R.id.iv_baojia) {
            // Quote yes/no act as a radio pair; with several factories both are locked at yes by
            // the factory code.
            isBaojiaSelected = true;
            ivBaojia.setImageResource(R.drawable.car_easy_list_icon_radio_selected);
            ivBaojiaNo.setImageResource(R.drawable.car_easy_list_icon_radio_normal);
        } else if (id == R.id.iv_baojia_no) {
            isBaojiaSelected = false;
            ivBaojiaNo.setImageResource(R.drawable.car_easy_list_icon_radio_selected);
            ivBaojia.setImageResource(R.drawable.car_easy_list_icon_radio_normal);
        } else if (id == R.id.submit) {
            submit();
        } else if (id == R.id.ll_in_time) {
            showInFactoryTimePicker();
        } else if (id == R.id.ll_out_time) {
            showOutFactoryTimePicker();
        } else if (id == R.id.ll_car_mile_tip) {
            showMileTipDialog();
        } else if (id == R.id.iv_fee_yes) {
            // Itemized fees: the per-kind fee pickers are shown and the typed total is hidden;
            // submit and buildSubmitBean then use tvTotalFee.
            hasFee = true;
            ivFeeYes.setImageResource(R.drawable.car_easy_list_icon_radio_selected);
            ivFeeNo.setImageResource(R.drawable.car_easy_list_icon_radio_normal);
            llInputTotalFee.setVisibility(View.GONE);
            llChooseTotalFee.setVisibility(View.VISIBLE);
        } else if (id == R.id.iv_fee_no) {
            // Typed total: the fee input is shown and the itemized pickers are hidden; submit then
            // requires edTotalFee.
            hasFee = false;
            ivFeeNo.setImageResource(R.drawable.car_easy_list_icon_radio_selected);
            ivFeeYes.setImageResource(R.drawable.car_easy_list_icon_radio_normal);
            llInputTotalFee.setVisibility(View.VISIBLE);
            llChooseTotalFee.setVisibility(View.GONE);
        } else if (id == R.id.tv_weixiu_fee) {
            // A new list with the current rows is passed to the fee screen; weixiuFeeList itself
            // is replaced only when weixiuFeeListener reports back.
            ArrayList<WeiBaoWeixiuFeeBean> tempFeeList = new ArrayList<>(weixiuFeeList);
            WeiBaoWeiXiuFeeActivity.launch(weixiuFeeListener, WeiBaoBuDanActivity.this, tempFeeList, weixiuFee, feeConfig);
        } else if (id == R.id.tv_peijian_fee) {
            ArrayList<WeiBaoPeiJianFeeBean> tempBeanList = new ArrayList<>(peijianFeeList);
            WeiBaoPeiJianFeeActivity.start(peijianFeeListener, WeiBaoBuDanActivity.this, tempBeanList, peijianFee, feeConfig);
        } else if (id == R.id.ll_apply_time) {
            showApplyTimePicker();
        } else if (id == R.id.tv_other_fee) {
            ArrayList<WeiBaoOtherFeeBean> tempOfbList = new ArrayList<>(otherFeeList);
            WeiBaoOtherFeeActivity.start(otherFeeListener, WeiBaoBuDanActivity.this, tempOfbList, otherFee, feeConfig);
        } else if (id == R.id.iv_other) {
            toggleOther();
        } else if (id == R.id.ll_other) {
            // The other-item screen gets the current otherItems and reports back through
            // otherProjectListener.
            WeiBaoOtherProjectActivity.start(WeiBaoBuDanActivity.this, otherItems, otherProjectListener);
        }
    }

    /**
     * Shows a tip dialog with the last repair mileage from loadLastRepairMile.
     */
    private void showMileTipDialog() {
        // A view is inflated on every call, but only the first one is passed to showCustomDialog;
        // later calls reuse the dialog and its original content.
        View view = View.inflate(this, R.layout.weibao_car_easy_re_car_mile_dialog, null);
        if (mileDialog == null) {
            mileDialog = CommonUtils.showCustomDialog(this, view);
        } else {
            if (!mileDialog.isShowing()) {
                mileDialog.show();
            }
        }
        MiddleButton ok = (MiddleButton) mileDialog.findViewById(R.id.btn_ok);
        TextView content = (TextView) mileDialog.findViewById(R.id.tv_content);
        // With a mileage, the tip template gets the mileage followed by the km unit string;
        // otherwise the short template is filled with the empty value.
        if (!JsonUtils.isEmpty(currentMile)) {
            content.setText(getString(R.string.weibao_current_mile_tip,
                    currentMile + getString(R.string.km)));
        } else {
            content.setText(getString(R.string.weibao_current_mile_tip_short,
                    currentMile));
        }
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mileDialog.dismiss();
            }
        });
    }

    /**
     * Apply date picker with the same range, seeding and month handling as the buy time picker,
     * plus a check that the date is not after today.
     */
    private void showApplyTimePicker() {
        DateTimePickerDialog dialog = new DateTimePickerDialog(WeiBaoBuDanActivity.this, true,
                calendar.get(Calendar.YEAR) - 30, calendar.get(Calendar.YEAR) + 30, true);
        dialog.setTitleText(getString(R.string.weibao_please_choose_apply_time));
        if (pickedYear == 0 && pickedMonth == 0 && pickedDay == 0) {
            dialog.setInitialValues(30, calendar.get(Calendar.YEAR),
                    calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH),
                    calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true);
        } else {
            dialog.setInitialValues(pickedHour, pickedYear, pickedMonth, pickedDay, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), false);
        }

        dialog.setPickMode(1);
        dialog.show();
        dialog.setOnDateTimeSetListener(new DateTimePickerDialog.DateTimeSetListener() {
            @Override
            public void onDateTimeSet(int hour, int year, int month, int day,
                          String hourText, String convertedMonth, boolean isCurrent) {
                if (pickedYear == 0 && pickedMonth == 0 && pickedDay == 0) {
                    pickedHour = hour;
                    pickedYear = year;
                    if (isCurrent) {
                        pickedMonth = month;
                    } else {
                        pickedMonth = month + 1;
                    }
                    pickedDay = day;
                } else {
                    pickedHour = hour;
                    pickedYear = year;
                    pickedMonth = month;
                    pickedDay = day;
                }
                String time = pickedYear + "-" + pickedMonth + "-" + pickedDay;
                time = DateUtils.formatDate(time);
                Date now = DateUtils.parseDate(DateUtils.getCurrentDate());
                Date chooseTime = DateUtils.parseDate(time);
                // A date after today is rejected: applyTime is cleared, the field emptied and a
                // tip shown, which keeps submit blocked.
                if (chooseTime.after(now)) {
                    applyTime = "";
                    tvApplyTime.setText(applyTime);
                    showToast(R.string.weibao_apply_time_tip_after_current);
                } else {
                    applyTime = time;
                    tvApplyTime.setText(applyTime);
                    //加载车辆信息以及上一次维修信息
                    if (selectedCar != null) {
                        selectedCarNo = selectedCar.getCarNo();
                        loadCarDetail();
                        loadLastRepairMile();
                    }
                }
            }
        });
    }

    /**
     * Entry date picker. A date after today is rejected, and when an exit date exists, an entry
     * date after it is rejected as well.
     */
    private void showInFactoryTimePicker() {
        DateTimePickerDialog dialog = new DateTimePickerDialog(WeiBaoBuDanActivity.this, true,
                calendar.get(Calendar.YEAR) - 30, calendar.get(Calendar.YEAR) + 30, true);
        dialog.setTitleText(getString(R.string.please_choose_in_factory_time));
        if (pickedYear == 0 && pickedMonth == 0 && pickedDay == 0) {
            dialog.setInitialValues(30, calendar.get(Calendar.YEAR),
                    calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH),
                    calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true);
        } else {
            dialog.setInitialValues(pickedHour, pickedYear, pickedMonth, pickedDay, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), false);
        }

        dialog.setPickMode(1);
        dialog.show();
        dialog.setOnDateTimeSetListener(new DateTimePickerDialog.DateTimeSetListener() {
            @Override
            public void onDateTimeSet(int hour, int year, int month, int day,
                          String hourText, String convertedMonth, boolean isCurrent) {
                if (pickedYear == 0 && pickedMonth == 0 && pickedDay == 0) {
                    pickedHour = hour;
                    pickedYear = year;
                    if (isCurrent) {
                        pickedMonth = month;
                    } else {
                        pickedMonth = month + 1;
                    }
                    pickedDay = day;
                } else {
                    pickedHour = hour;
                    pickedYear = year;
                    pickedMonth = month;
                    pickedDay = day;
                }
                String time = pickedYear + "-" + pickedMonth + "-" + pickedDay;
                time = DateUtils.formatDate(time);
                Date now = DateUtils.parseDate(DateUtils.getCurrentDate());
                Date inTime = DateUtils.parseDate(time);
                // The exit date is parsed before the emptiness check but only read in the branch
                // where acceptCarTime is non-empty.
                Date outTime = DateUtils.parseDate(acceptCarTime);
                if (JsonUtils.isEmpty(acceptCarTime)) {
                    if (inTime.after(now)) {
                        sendCarTime = "";
                        tvInTime.setText(sendCarTime);
                        showToast(R.string.choose_in_factory_time_tip_after_current);
                    } else {
                        sendCarTime = time;
                        tvInTime.setText(sendCarTime);
                    }
                } else {
                    if (inTime.after(now)) {
                        sendCarTime = "";
                        tvInTime.setText(sendCarTime);
                        showToast(R.string.choose_in_factory_time_tip_after_current);
                    } else if (inTime.after(outTime)) {
                        sendCarTime = "";
                        tvInTime.setText(sendCarTime);
                        showToast(R.string.choose_in_factory_time_tip_after_out);
                    } else {
                        sendCarTime = time;
                        tvInTime.setText(sendCarTime);
                    }
                }
            }
        });
    }

    /**
     * Exit date picker, mirroring the entry picker: rejected when after today or, once an entry
     * date exists, when before it.
     */
    private void showOutFactoryTimePicker() {
        DateTimePickerDialog dialog = new DateTimePickerDialog(WeiBaoBuDanActivity.this, true,
                calendar.get(Calendar.YEAR) - 30, calendar.get(Calendar.YEAR) + 30, true);
        dialog.setTitleText(getString(R.string.please_choose_out_factory_time));
        if (pickedYear == 0 && pickedMonth == 0 && pickedDay == 0) {
            dialog.setInitialValues(30, calendar.get(Calendar.YEAR),
                    calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH),
                    calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true);
        } else {
            dialog.setInitialValues(pickedHour, pickedYear, pickedMonth, pickedDay, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), false);
        }

        dialog.setPickMode(1);
        dialog.show();
        dialog.setOnDateTimeSetListener(new DateTimePickerDialog.DateTimeSetListener() {
            @Override
            public void onDateTimeSet(int hour, int year, int month, int day,
                          String hourText, String convertedMonth, boolean isCurrent) {
                if (pickedYear == 0 && pickedMonth == 0 && pickedDay == 0) {
                    pickedHour = hour;
                    pickedYear = year;
                    if (isCurrent) {
                        pickedMonth = month;
                    } else {
                        pickedMonth = month + 1;
                    }
                    pickedDay = day;
                } else {
                    pickedHour = hour;
                    pickedYear = year;
                    pickedMonth = month;
                    pickedDay = day;
                }
                String time = pickedYear + "-" + pickedMonth + "-" + pickedDay;
                time = DateUtils.formatDate(time);
                Date now = DateUtils.parseDate(DateUtils.getCurrentDate());
                Date inTime = DateUtils.parseDate(sendCarTime);
                Date outTime = DateUtils.parseDate(time);
                // Both rejections clear acceptCarTime and the field, so a rejected pick never
                // keeps an earlier valid value.
                if (!JsonUtils.isEmpty(sendCarTime)) {
                    if (outTime.after(now)) {
                        acceptCarTime = "";
                        tvOutTime.setText(acceptCarTime);
                        showToast(R.string.choose_out_factory_time_tip_after_current);
                    } else if (inTime.after(outTime)) {
                        acceptCarTime = "";
                        tvOutTime.setText(acceptCarTime);
                        showToast(R.string.choose_out_factory_time_tip_before_in);
                    } else {
                        acceptCarTime = time;
                        tvOutTime.setText(acceptCarTime);
                    }
                } else {
                    if (outTime.after(now)) {
                        acceptCarTime = "";
                        tvOutTime.setText(acceptCarTime);
                        showToast(R.string.choose_out_factory_time_tip_after_current);
                    } else {
                        acceptCarTime = time;
                        tvOutTime.setText(acceptCarTime);
                    }
                }
            }
        });
    }

    /**
     * Reads the form into fields, checks the required inputs in a fixed order stopping at the
     * first failure with a tip, then collects photo paths, builds the submit bean and fee lists
     * and opens the confirmation screen.
     */
    private void submit() {
        carNo = tvCarno.getText().toString().trim();
        brand = edBrand.getText().toString().trim();
        model = edModel.getText().toString().trim();
        buyTime = tvBuyTime.getText().toString().trim();
        mile = edMile.getText().toString().trim();

        String arriveType = tvArriveType.getText().toString().trim();
        String weixiuFeeText = tvWeixiuFee.getText().toString().trim();
        String peijianFeeText = tvPeijianFee.getText().toString().trim();
        String otherFeeText = tvOtherFee.getText().toString().trim();
        totalFee = edTotalFee.getText().toString().trim();
        sendUserPhone = sendCarPhone.getText().toString().trim();

        lastBaoyangTime = tvLastBaoyangTime.getText().toString().trim();
        lastBaoyangMile = edLastBaoyangMile.getText().toString().trim();
        String sendPerson = useperson.getText().toString().trim();
        // A sender whose shown name no longer equals the picked name loses the picked id, so only
        // the typed name is submitted.
        if (JsonUtils.isEmpty(sendPerson) || JsonUtils.isEmpty(sendRealName) || !TextUtils.equals(sendPerson, sendRealName)) {
            sendUserId = "";
        }

        applyUserPhone = applyPhone.getText().toString().trim();
        // Checks run in this order: sender, apply date, car, brand, model, mileage when required,
        // the item lists of the chosen options, factories, fees, arrive type and finished uploads.
        if (TextUtils.isEmpty(sendPerson)) {
            showToast(getString(R.string.selectsendcarperson));
            return;
        }
        if (JsonUtils.isEmpty(applyTime)) {
            showToast(getString(R.string.weibao_please_choose_apply_time));
            return;
        }
        if (JsonUtils.isEmpty(carNo)) {
            showToast(getString(R.string.selectcarno));
            return;
        }
        if (JsonUtils.isEmpty(brand)) {
            showToast(getString(R.string.please_input_car_brand));
            return;
        }
        if (JsonUtils.isEmpty(model)) {
            showToast(getString(R.string.please_input_car_model));
            return;
        }
        // Mileage is only required when the config did not make it optional.
        if (isMileRequired && JsonUtils.isEmpty(mile)) {
            showToast(getString(R.string.please_input_car_mile));
            return;
        }

        // Each chosen option needs at least one item; unchosen options are not checked.
        if (isWeixiuChecked) {
            if (weixiuItems == null || weixiuItems.size() == 0) {
                showToast(getString(R.string.pleasechoosefailurephenomenon));
                return;
            }
        }
        if (isBaoyangChecked) {
            if (baoyangItems == null || baoyangItems.size() == 0) {
                showToast(getString(R.string.please_choose_baoyang_project));
                return;
            }
        }
        if (isOtherChecked) {
            if (otherItems == null || otherItems.size() == 0) {
                showToast(getString(R.string.weibao_choose_other_item));
                return;
            }
        }
        if (factoryList == null || factoryList.size() == 0) {
            showToast(getString(R.string.please_choose_weibao_company));
            return;
        }
        // Without itemized fees a typed total is required; with them at least one of the three
        // head fee names must be present, and the tip differs when the other-fee row is hidden.
        if (!hasFee && JsonUtils.isEmpty(totalFee)) {
            showToast(getString(R.string.please_input_total_fee_tip));
            return;
        }
        if (hasFee) {
            if (JsonUtils.isEmpty(weixiuFeeText) && JsonUtils.isEmpty(peijianFeeText) && JsonUtils.isEmpty(otherFeeText)) {
                if (feeConfig.getFlagFour()) {
                    showToast(getString(R.string.weibao_budan_fee_choose_tip_no_other_fee));
                } else {
                    showToast(getString(R.string.weibao_budan_fee_choose_tip));
                }
                return;
            }
        }
        if (JsonUtils.isEmpty(arriveTypeValue)) {
            showToast(getString(R.string.please_choose_arrive_type));
            return;
        }
        // Photos still uploading stop submission, because only finished uploads have a path to
        // send.
        if (imageSelector.isUploading()) {
            showToast(getString(R.string.upload_not_finished));
            return;
        }
        // uploadedImagePaths is rebuilt from scratch here, before buildSubmitBean turns it into
        // JSON.
        List<SingleImage> imagePaths = imageSelector.getSelectedImages();
        uploadedImagePaths.clear();
        for (SingleImage path : imagePaths) {
            uploadedImagePaths.add(path.getUploadedPath());
        }
        // For a factory entered by free text, the first factory is renamed from the typed name, or
        // from the default not-entered name when empty.
        if ((notEntry) && (factoryList != null) && factoryList.size() != 0) {
            //重新设置商家名称
            String replaceName = edNotEntryFactoryName.getText().toString().trim();
            if (!JsonUtils.isEmpty(replaceName)) {
                factoryList.get(0).setOrganName(replaceName);
            } else {
                factoryList.get(0).setOrganName(getString(R.string.weibao_not_entry_compnay));
            }
        }
        // Receives the typed sender name; it also reads uploadedImagePaths filled just above, so
        // this order matters.
        WeiBaoBudanSubmitBean submitBean = buildSubmitBean(sendPerson);
        // Each fee list puts the head bean first and the extra rows after it, and is empty when
        // the head has no name; with head H and rows R1, R2 the list is H, R1, R2.
        List<WeiBaoWeixiuFeeBean> realWeixiu = new ArrayList<>();
        List<WeiBaoPeiJianFeeBean> realPeijian = new ArrayList<>();
        List<WeiBaoOtherFeeBean> realOther = new ArrayList<>();
        if (!JsonUtils.isEmpty(weixiuFee.getName())) {
            realWeixiu.add(0, weixiuFee);
            realWeixiu.addAll(weixiuFeeList);
        }
        if (!JsonUtils.isEmpty(peijianFee.getName())) {
            realPeijian.add(0, peijianFee);
            realPeijian.addAll(peijianFeeList);
        }
        if (!JsonUtils.isEmpty(otherFee.getName())) {
            realOther.add(0, otherFee);
            realOther.addAll(otherFeeList);
        }
        WeiBaoBuDanCertainActivity.start(this, factoryList, realWeixiu, realPeijian, realOther,
                arriveType, uploadedImagePaths, submitBean, feeConfig);
    }

    /**
     * Set from edTotalFee at the start of submit, then reset in buildSubmitBean to the computed
     * total when fees are itemized.
     */
    private String totalFee;

    /**
     * The parameter shadows the sendRealName field, so the sender name written to the bean is the
     * typed text passed in by submit, not the picked name.
     */
    private WeiBaoBudanSubmitBean buildSubmitBean(String sendRealName) {
        String img = imagesToJson(uploadedImagePaths);
        String note = edBeizhu.getText().toString().trim();
        // Itemized fees send the computed total shown in tvTotalFee; otherwise the typed total is
        // sent.
        if (hasFee) {
            totalFee = tvTotalFee.getText().toString().trim();
        } else {
            totalFee = edTotalFee.getText().toString().trim();
        }
        // Every factory row gets the same total cost.
        String factoryJson = factoriesToJson(factoryList, totalFee);
        String deploySign;
        // Same deploySign rule as the requests, except that when no deploy mode is set a city
        // deployment uses the current city, then organisation or user id.
        if (CommonUtils.isDeployModeSet()) {
            if (CommonUtils.isOrganDeploy()) {
                deploySign = ApiUrls.currentOrganId;
            } else {
                deploySign = ApiUrls.currentUserId;
            }
        } else {
            if (CommonUtils.isCityDeploy()) {
                deploySign = ApiUrls.currentCity;
            } else {
                if (CommonUtils.isOrganDeploy()) {
                    deploySign = ApiUrls.currentOrganId;
                } else {
                    deploySign = ApiUrls.currentUserId;
                }
            }
        }

        String weixiu = "";
        String baoyang = "";
        String other = "";
        String type = "";
        // Type follows the option flags: OTHER wins, then REPAIRANDMAINTAIN when both list options
        // are on, then REPAIR or MAINTAIN. Only the matching content strings are filled; the
        // others stay empty.
        if (isOtherChecked) {
            type = "OTHER";
            other = CommonUtils.joinPaths(otherNames);
        } else {
            if (isWeixiuChecked && isBaoyangChecked) {
                type = "REPAIRANDMAINTAIN";
                weixiu = CommonUtils.joinPaths(weixiuNames);
                baoyang = CommonUtils.joinPaths(baoyangNames);
            } else if (isWeixiuChecked) {
                type = "REPAIR";
                weixiu = CommonUtils.joinPaths(weixiuNames);
            } else if (isBaoyangChecked) {
                type = "MAINTAIN";
                baoyang = CommonUtils.joinPaths(baoyangNames);
            }
        }
        WeiBaoBudanSubmitBean submitBean = new WeiBaoBudanSubmitBean();
        // Last weixiu and baoyang values are copied from the shown text, so they may be the dash
        // or ellipsis strings.
        submitBean.setLastWeixiuTime(tvLastWeixiuTime.getText().toString().trim());
        submitBean.setLastWeixiuMile(tvLastWeixiuMile.getText().toString().trim());
        submitBean.setLastByTime(tvLastByTime.getText().toString().trim());
        submitBean.setLastByMile(tvLastByMile.getText().toString().trim());

        submitBean.setNotEntry(notEntry);
        submitBean.setApplyTime(applyTime);
        submitBean.setApplyDeptId(applyDeptId);
        submitBean.setApplyDeptName(applyDeptName);
        submitBean.setFromOrganId(fromOrganId);
        submitBean.setFromOrganName(fromOrganName);
        submitBean.setApplyUserId(applyUserId);
        submitBean.setApplyRealName(applyRealName);
        submitBean.setApplyUserPhone(applyUserPhone);
        submitBean.setAddUserId(addUserId);
        submitBean.setAddRealName(addRealName);
        submitBean.setAddUserPhone(addUserPhone);
        submitBean.setSendUserId(sendUserId);
        submitBean.setSendRealName(sendRealName);
        submitBean.setSendUserPhone(sendUserPhone);
        submitBean.setAreaId(areaId);
        submitBean.setDeploySign(deploySign);
        submitBean.setImgUrlStr(img);
        // isHistory is fixed to YES and isHeavy to NO for this form.
        submitBean.setIsHistory("YES");
        submitBean.setIsHeavy("NO");
        submitBean.setType(type);
        submitBean.setOtherContent(other);
        submitBean.setRepairContent(weixiu);
        submitBean.setMaintainContent(baoyang);
        submitBean.setArriveType(arriveTypeValue);
        submitBean.setRepairNote(note);
        submitBean.setOrderJson(factoryJson);
        submitBean.setCarNo(carNo);
        submitBean.setBrand(brand);
        submitBean.setModel(model);
        submitBean.setBuyTime(buyTime);
        submitBean.setMile(mile);
        submitBean.setSendCarTime(sendCarTime);
        submitBean.setAcceptCarTime(acceptCarTime);
        submitBean.setIsLaw(isLaw);

        submitBean.setCarId(carId);
        submitBean.setColor(color);
        submitBean.setCarImg(carImg);
        submitBean.setUseOrganId(useOrganId);
        submitBean.setUseOrganName(useOrganName);
        submitBean.setCarSign(carSign);
        submitBean.setCarframeNo(carframeNo);
        submitBean.setMadaNo(madaNo);
        submitBean.setGasUnit(gasUnit);
        submitBean.setCarTypeName(carTypeName);

        // Last repair values come from the form, where the mileage may have been edited.
        submitBean.setLastRepairMile(lastBaoyangMile);
        submitBean.setLastRepairTime(lastBaoyangTime);

        // peijianFee is never null here, since its listener replaces null with an empty bean; an
        // empty part rate is sent as 0.
        if (peijianFee != null) {
            if (JsonUtils.isEmpty(peijianFee.getAutoPartRate())) {
                submitBean.setAutoPartRate("0");
            } else {
                submitBean.setAutoPartRate(peijianFee.getAutoPartRate());
            }
            submitBean.setAutoPartFee(peijianFee.getAutoPartFee());
        }
        if (hasFee) {
            submitBean.setHasFee("YES");
        } else {
            submitBean.setHasFee("NO");
        }
        submitBean.setCost(totalFee);
        // An empty discount is sent as 100.
        if (!JsonUtils.isEmpty(edTotalDiscount.getText().toString().trim())) {
            submitBean.setRebate(edTotalDiscount.getText().toString().trim());
        } else {
            submitBean.setRebate("100");
        }
        // Same head-first fee lists as those submit builds for the confirmation screen.
        List<WeiBaoWeixiuFeeBean> realWeixiu = new ArrayList<>();
        List<WeiBaoPeiJianFeeBean> realPeijian = new ArrayList<>();
        List<WeiBaoOtherFeeBean> realOther = new ArrayList<>();
        if (!JsonUtils.isEmpty(weixiuFee.getName())) {
            realWeixiu.add(0, weixiuFee);
            realWeixiu.addAll(weixiuFeeList);
        }
        if (!JsonUtils.isEmpty(peijianFee.getName())) {
            realPeijian.add(0, peijianFee);
            realPeijian.addAll(peijianFeeList);
        }
        if (!JsonUtils.isEmpty(otherFee.getName())) {
            realOther.add(0, otherFee);
            realOther.addAll(otherFeeList);
        }
        submitBean.setFeeJson(feesToJson(realWeixiu, realPeijian, realOther, feeConfig));
        // When none of the three heads has a name the fee data is set to an empty string rather
        // than an empty array.
        if (JsonUtils.isEmpty(weixiuFee.getName()) && JsonUtils.isEmpty(peijianFee.getName()) && JsonUtils.isEmpty(otherFee.getName())) {
            submitBean.setFeeJson("");
        }
        return submitBean;
    }

    /**
     * Turns photo paths into a JSON array of objects with an imgUrl key; returns null for a null
     * or empty list or a JSON error.
     */
    String imagesToJson(List<String> mImagePaths) {
        try {
            if (mImagePaths == null || mImagePaths.size() == 0) {
                return null;
            }
            JSONArray jsonArray = new JSONArray();

            for (int i = 0; i < mImagePaths.size(); i++) {
                String mImagePath = mImagePaths.get(i);
                JSONObject object = new JSONObject();
                object.put("imgUrl", mImagePath);
                jsonArray.put(i, object);
            }
            return jsonArray.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * One object per factory, in list order, with its id, name and area, win set to YES and the
     * shared total cost; two factories and cost 300 give two objects with cost 300 each.
     */
    static String factoriesToJson(List<WeiBaoFactoryBean> factories, String totalCost) {
        try {
            JSONArray jsonArray = new JSONArray();
            for (int i = 0; i < factories.size(); i++) {
                WeiBaoFactoryBean factory = factories.get(i);
                JSONObject object = new JSONObject();
                object.put("repairOrganId", factory.getOrganId());
                object.put("repairOrganName", factory.getOrganName());
                object.put("areaId", factory.getAreaId());
                object.put("win", "YES");
                object.put("cost", totalCost);
                jsonArray.put(i, object);
            }
            return jsonArray.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Builds one JSON array from the three fee lists in order: labour rows as CATEGORY, part rows
     * as AUTOPART, other rows as OTHER, each with a continuous sortNo that is also its array
     * position. Config flags decide which optional fields are left out.
     */
    static String feesToJson(List<WeiBaoWeixiuFeeBean> weixiuFee, List<WeiBaoPeiJianFeeBean> peijianFee, List<WeiBaoOtherFeeBean> otherFee, ApplyFlags config) {
        try {
            JSONArray jsonArray = new JSONArray();

            int i = 0;
            int weixiuCount = 0;

            if (weixiuFee != null && weixiuFee.size() != 0) {
                weixiuCount = weixiuFee.size();
                for (; i < weixiuFee.size(); i++) {
                    WeiBaoWeixiuFeeBean feeBean = weixiuFee.get(i);
                    JSONObject object = new JSONObject();
                    object.put("name", feeBean.getName());
                    object.put("workTime", feeBean.getWorkTime());
                    object.put("price", feeBean.getWorkTimePrice());
                    if (!JsonUtils.isEmpty(feeBean.getDiscount())) {
                        // A discount stored as a percentage is sent as a fraction: 85 becomes 0.85
                        // before DecimalUtils.format; an empty discount is sent as 1.
                        object.put("rebate", DecimalUtils.format(Double.valueOf(feeBean.getDiscount()) * 0.01));
                    } else {
                        object.put("rebate", "1");
                    }
                    // When flag one is set, discount notes are left out of every row kind.
                    if (config.getFlagOne()) {
                        //这个地方是维修费用折扣说明没有的时候就不放传递给后台
                    } else {
                        if (!JsonUtils.isEmpty(feeBean.getDiscountNote())) {
                            object.put("rebateNote", feeBean.getDiscountNote());
                        }
                    }
                    // Row position i doubles as sortNo, so labour rows take 0 to weixiuCount - 1.
                    object.put("cost", feeBean.getWorktTimeFee());
                    object.put("type", "CATEGORY");
                    object.put("sortNo", i);
                    jsonArray.put(i, object);
                }
            }
            int loopCount = 0;
            if (peijianFee != null && peijianFee.size() != 0) {
                loopCount = peijianFee.size();
                for (int i1 = 0; i1 < peijianFee.size(); i1++) {
                    WeiBaoPeiJianFeeBean feeBean = peijianFee.get(i1);
                    JSONObject object = new JSONObject();
                    object.put("name", feeBean.getName());
                    object.put("count", feeBean.getCount());
                    object.put("price", feeBean.getPrice());
                    object.put("cost", feeBean.getCost());
                    // When flag two is set, part rows carry no rebate at all.
                    if (config.getFlagTwo()) {
                        //这个地方值为true，说明不需要折扣
                    } else {
                        if (!JsonUtils.isEmpty(feeBean.getDiscount())) {
                            object.put("rebate", DecimalUtils.format(Double.valueOf(feeBean.getDiscount()) * 0.01));
                        } else {
                            object.put("rebate", "1");
                        }
                    }

                    if (config.getFlagOne()) {
                        //这个地方是维修费用折扣说明没有的时候就不放传递给后台
                    } else {
                        if (!JsonUtils.isEmpty(feeBean.getDiscountNote())) {
                            object.put("rebateNote", feeBean.getDiscountNote());
                        }
                    }
                    // When flag three is set, warranty is left out of part and other rows.
                    if (config.getFlagThree()) {
                        //这个地方说明不展示维修费用的质保，所以保质期在这个地方不需要传递给后台
                    } else {
                        if (!JsonUtils.isEmpty(feeBean.getWarranty())) {
                            object.put("warranty", feeBean.getWarranty());
                        }
                    }
                    object.put("type", "AUTOPART");
                    // Part rows continue after the labour rows: with 2 labour and 3 part rows the
                    // parts take positions 2, 3 and 4.
                    object.put("sortNo", i1 + weixiuCount);
                    jsonArray.put(i1 + weixiuCount, object);
                }
            }
            if (otherFee != null && otherFee.size() != 0) {
                for (int i2 = 0; i2 < otherFee.size(); i2++) {
                    WeiBaoOtherFeeBean feeBean = otherFee.get(i2);
                    JSONObject object = new JSONObject();
                    object.put("name", feeBean.getName());
                    object.put("count", feeBean.getCount());
                    object.put("cost", feeBean.getCost());
                    if (!JsonUtils.isEmpty(feeBean.getDiscount())) {
                        object.put("rebate", DecimalUtils.format(Double.valueOf(feeBean.getDiscount()) * 0.01));
                    } else {
                        object.put("rebate", "1");
                    }
                    if (config.getFlagOne()) {
                        //这个地方是维修费用折扣说明没有的时候就不放传递给后台
                    } else {
                        if (!JsonUtils.isEmpty(feeBean.getDiscountNote())) {
                            object.put("rebateNote", feeBean.getDiscountNote());
                        }
                    }

                    if (config.getFlagThree()) {
                        //这个地方说明不展示维修费用的质保，所以保质期在这个地方不需要传递给后台
                    } else {
                        if (!JsonUtils.isEmpty(feeBean.getWarranty())) {
                            object.put("warranty", feeBean.getWarranty());
                        }
                    }
                    object.put("type", "OTHER");
                    // Other rows follow both earlier kinds; continuing the example, a single other
                    // row takes position 5.
                    object.put("sortNo", i2 + weixiuCount + loopCount);
                    jsonArray.put(i2 + weixiuCount + loopCount, object);
                }

            }
            return jsonArray.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
}
