/*
 * Loads one existing application by the applyId extra, shows its number, repair items, maintain
 * items, chosen organs and quote choice, lets the user change them, and posts the edited values
 * back with change flags. onCreate binds the views and adapters, then loadApplyDetail fetches the
 * record; its callback runs bindApplyInfo, which fills the lists, records the original* snapshots
 * and then fires loadAppointOrgans to learn which organs must be appointed. Picker screens report
 * new lists through maintenanceListener and factoryListener, and deletions arrive as
 * WeiBaoDeleteItemBean events, all mutating the same shared lists. submitModify validates those
 * lists, compares them with the snapshots to build the flags and, on success, posts a finish event
 * and closes.
 */
package com.obvoto.careasy.weibao.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.base.ui.button.BigButton;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.baselib.view.NoScrollListView;
import com.obvoto.careasy.weibao.R;
import com.obvoto.careasy.weibao.adapter.WeiBaoMessageAdapter;
import com.obvoto.careasy.weibao.bean.WeiBaoApplyOrderBean;
import com.obvoto.careasy.weibao.bean.WeiBaoDeleteItemBean;
import com.obvoto.careasy.weibao.bean.WeiBaoFactoryBean;
import com.obvoto.careasy.weibao.bean.WeiBaoShenHeModifyProjectFinishEvent;
import com.obvoto.careasy.weibao.bean.WeiBaoWXAndBYBean;
import com.obvoto.careasy.weibao.fee.CommonTitleDialog;

import java.util.ArrayList;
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
 * 审核详情修改项目
 */
public class WeiBaoModifyProjectActivity extends BaseActivity {

    /**
     * Shows the application number built in bindApplyInfo, with only the number coloured.
     */
    @BindView(R.id.tv_sn)
    TextView tv_sn;
    /**
     * Each section pairs a radio image, a TextView holding the comma-joined items (also the tap
     * target for the picker), a NoScrollListView backed by the names list, and a container hidden
     * when the section is deselected.
     */
    @BindView(R.id.iv_weixiu)
    ImageView ivWeixiu;
    @BindView(R.id.tv_weixiu)
    TextView tvWeixiu;
    @BindView(R.id.listview_weixiu)
    NoScrollListView listviewWeixiu;
    @BindView(R.id.ll_weixiu)
    LinearLayout llWeixiu;
    @BindView(R.id.iv_baoyang)
    ImageView ivBaoyang;
    @BindView(R.id.tv_baoyang)
    TextView tvBaoyang;
    @BindView(R.id.listview_baoyang)
    NoScrollListView listviewBaoyang;
    @BindView(R.id.ll_baoyang)
    LinearLayout llBaoyang;
    @BindView(R.id.tv_choose_company)
    TextView tvChooseCompany;
    @BindView(R.id.listview_company)
    NoScrollListView listviewCompany;
    @BindView(R.id.ll_factory)
    LinearLayout llFactory;
    /**
     * The two quote radios act as one choice stored in quoteChecked; their clickability depends on
     * how many organs are chosen.
     */
    @BindView(R.id.iv_baojia)
    ImageView ivBaojia;
    @BindView(R.id.iv_baojia_no)
    ImageView ivBaojiaNo;
    /**
     * llBaoJia, llFactory and llProject are shown or hidden by the server switches read in
     * loadApplyDetail.
     */
    @BindView(R.id.ll_baoJia)
    LinearLayout llBaoJia;
    @BindView(R.id.ll_project)
    LinearLayout llProject;
    @BindView(R.id.submit)
    BigButton submit;

    /**
     * Current section selection. The defaults are replaced in bindApplyInfo when the record's type
     * matches, and toggleRepair/toggleMaintain never let both become false.
     */
    private boolean repairSelected = false;
    private boolean maintainSelected = true;
    /**
     * Each bean list has a parallel String list of the same texts that backs its adapter;
     * deletions remove the same index from both, so they must stay the same length and order.
     */
    private List<WeiBaoWXAndBYBean> repairList = new ArrayList<>();
    private List<WeiBaoWXAndBYBean> maintainList = new ArrayList<>();
    private List<String> repairNames = new ArrayList<>();
    private List<String> maintainNames = new ArrayList<>();
    /**
     * Chosen organs as beans, with factoryNames holding their names for factoryAdapter, kept
     * index-aligned like the item lists.
     */
    private List<WeiBaoFactoryBean> factoryList = new ArrayList<>();
    private List<String> factoryNames = new ArrayList<>();
    /**
     * isLaw, carNo, carId, carSign and carDeptId come from applyCarDTO and feed both the
     * appoint-organ request and the organ chooser.
     */
    private String isLaw;
    private String carNo;
    private WeiBaoMessageAdapter repairAdapter;
    private WeiBaoMessageAdapter maintainAdapter;
    private WeiBaoMessageAdapter factoryAdapter;
    /**
     * Sent as isQuote; forced to true whenever more than one organ is chosen.
     */
    private boolean quoteChecked = true;

    /**
     * Read from the launching intent; null when the extra is absent, in which case it is still put
     * into the request maps.
     */
    private String applyId;

    /**
     * Values read once from the "user_info_car" preferences; a missing key yields "".
     */
    private SharedPreferences userPrefs;
    private String areaId;
    private String applyUserId;
    private String applyUserRealName;
    private String applyUserPhone;
    private String carId;
    private String carSign;
    private String carDeptId;


    /*************** 记录修改前的内容 ***************/
    private String originalRepairText = "";
    /**
     * The original* values are the state as loaded, set in bindApplyInfo and its helpers;
     * submitModify compares them against the selected* values to decide each flag.
     */
    private String originalMaintainText = "";
    private String originalOrganNames = "";
    private boolean originalQuote = true;

    /*************** 修改之后的内容 ***************/
    private String selectedRepairText = "";
    /**
     * Filled only inside submitModify, just before the flags are computed.
     */
    private String selectedMaintainText = "";
    private String selectedOrganNames = "";
    /**
     * Organ ids returned by loadAppointOrgans; the list is only appended to, never cleared here.
     */
    private List<String> appointOrganIds = new ArrayList<>();
    /**
     * Stays true until loadAppointOrgans gets a success answer with an empty list, so a failed
     * request still requires every chosen organ to be appointed.
     */
    private boolean requireAppoint = true;

    /**
     * Order matters: ButterKnife.bind must run before any view is touched, readIntent before
     * loadApplyDetail because applyId is a request parameter, and initAdapters before the network
     * callbacks, which call notifyDataSetChanged on the adapters.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.weibao_car_easy_re_weibao_modify_project);
        EventBus.getDefault().register(this);
        ButterKnife.bind(this);
        loadUserInfo();
        readIntent();
        initAdapters();
        setupListeners();
        loadApplyDetail();
        initTitle();
    }

    /**
     * Only areaId, applyUserId, applyUserRealName and applyUserPhone are cached here;
     * loadApplyDetail and loadAppointOrgans read organid from the same preferences themselves.
     */
    private void loadUserInfo() {
        userPrefs = CommonUtils.getSharedPreferences(this, "user_info_car");
        areaId = userPrefs.getString("areaId", "");
        applyUserId = userPrefs.getString("applyUserId", "");
        applyUserRealName = userPrefs.getString("applyUserRealName", "");
        applyUserPhone = userPrefs.getString("applyUserPhone", "");
    }


    /**
     * Binds the title text and sets it to end with an ellipsis when it is too long.
     */
    private void initTitle() {
        ActionBarTitleHelper helper = new ActionBarTitleHelper();
        helper.bindTitleBar(this, getString(R.string.weibao_modify_project_message));
        TextView titleView = helper.getTitleView();
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setFocusable(true);

    }

    /**
     * Leaves applyId null when there is no intent or no "applyId" extra.
     */
    private void readIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            applyId = intent.getStringExtra("applyId");
        }
    }

    /**
     * Entry point for callers; the extra key must match the one read in readIntent.
     */
    public static void start(Context context, String applyId) {
        Intent intent = new Intent(context, WeiBaoModifyProjectActivity.class);
        intent.putExtra("applyId", applyId);
        context.startActivity(intent);
    }

    /**
     * Shown when the user picks the no-quote radio.
     */
    private CommonTitleDialog titleDialog = new CommonTitleDialog();

    /**
     * Requests the application detail with user, organ and application ids plus a deploySign. The
     * callback sets the three section visibilities from server switches and hands applyBaseDTO to
     * bindApplyInfo.
     */
    private void loadApplyDetail() {
        SharedPreferences mPrefs = com.obvoto.careasy.baselib.library.utils.CommonUtils.getSharedPreferences(this, "user_info_car");
        String organId = mPrefs.getString("organid", "");
        String userId = mPrefs.getString("applyUserId", "");

        HttpRequestTask httpRequestTask = new HttpRequestTask(this, null);
        Map<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("organId", organId);
        params.put("applyId", applyId);
        params.put("isNeedInterceptUrl", "YES");
        // deploySign is the current organ id or user id when a deploy mode is set; otherwise
        // CommonUtils.putDeploySign fills the key.
        if (com.obvoto.careasy.baselib.library.utils.CommonUtils.isDeployModeSet()) {
            if (com.obvoto.careasy.baselib.library.utils.CommonUtils.isOrganDeploy()) {
                params.put("deploySign", ApiUrls.currentOrganId);
            } else {
                params.put("deploySign", ApiUrls.currentUserId);
            }
        } else {
            com.obvoto.careasy.baselib.library.utils.CommonUtils.putDeploySign(params, "deploySign");
        }
        httpRequestTask.setRequestType(0);
        httpRequestTask.setCallback(new HttpRequestTask.RequestCallback() {
            @Override
            public void reqGetComplete(Map<String, Object> result) {
                try {
                    // Any result other than "success" shows the server message. A parse or cast
                    // failure inside the try shows the generic system_error toast instead.
                    String res = (String) result.get("result");
                    if (res.equals("success")) {
                        String messageModel = (String) result.get("model");
                        Map<String, Object> modelMap = JsonUtils.parseJsonToMap(messageModel);
                        Map<String, Object> organMap = JsonUtils.parseJsonToMap((String) modelMap.get("isUpdateOrgan"));
                        Map<String, Object> projectMap = JsonUtils.parseJsonToMap((String) modelMap.get("isUpdateProject"));
                        Map<String, Object> quoteMap = JsonUtils.parseJsonToMap((String) modelMap.get("hideUpdateQuoteSwitch"));
                        // Organ and project sections stay hidden unless their switchValue is
                        // exactly "YES". The quote section is shown by default, and when its map
                        // is present it is shown only if switchValue is "NO"; for example
                        // {"switchValue":"YES"} hides llBaoJia.
                        boolean organSwitch = false, projectSwitch = false, quoteSwitch = true;
                        if (organMap != null) {
                            String sv = (String) organMap.get("switchValue");
                            if (!JsonUtils.isEmpty(sv) && TextUtils.equals("YES", sv)) organSwitch = true;
                        }
                        if (projectMap != null) {
                            String sv = (String) projectMap.get("switchValue");
                            if (!JsonUtils.isEmpty(sv) && TextUtils.equals("YES", sv)) projectSwitch = true;
                        }
                        if (quoteMap != null) {
                            quoteSwitch = TextUtils.equals("NO", (String) quoteMap.get("switchValue"));
                        }
                        if (organSwitch) llFactory.setVisibility(View.VISIBLE); else llFactory.setVisibility(View.GONE);
                        if (projectSwitch) llProject.setVisibility(View.VISIBLE); else llProject.setVisibility(View.GONE);
                        if (quoteSwitch) llBaoJia.setVisibility(View.VISIBLE); else llBaoJia.setVisibility(View.GONE);
                        // applyBaseDTO arrives as a nested JSON string and is parsed again before
                        // binding.
                        Map<String, Object> applyBase = JsonUtils.parseJsonToMap((String) modelMap.get("applyBaseDTO"));
                        bindApplyInfo(applyBase);
                    } else {
                        showToast(result.get("message").toString());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast(getString(R.string.system_error));
                }
            }
        });
        String url = ApiUrls.repairApplyInfoUrl;
        httpRequestTask.execute(url, params);
    }

    /**
     * Does nothing when applyBase is null. Otherwise it fills the header, sections, organs and
     * quote radios, then starts loadAppointOrgans when car data exists.
     */
    private void bindApplyInfo(Map<String, Object> applyBase) {
        if (applyBase != null) {
            // 申请单号
            String singleNumber = (String) applyBase.get("applySn");
            String str1 = getString(R.string.weibao_modify_project_message1);
            String str2 = getString(R.string.weibao_modify_project_message2);
            // If str1 has 5 characters and applySn is "A123", the span covers indices 5 to 9, so
            // only the number is coloured. When applySn is empty no span is set.
            String str = str1 + singleNumber + str2;
            SpannableString sp = new SpannableString(str);
            if (!JsonUtils.isEmpty(singleNumber)) {
                ForegroundColorSpan span = new ForegroundColorSpan(getResources().getColor(R.color.c1));
                sp.setSpan(span, str1.length(), str1.length() + singleNumber.length(),
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            tv_sn.setText(sp);

            // "REPAIRANDMAINTAIN" shows both sections, "REPAIR" only repair and "MAINTAIN" only
            // maintain; each branch binds only the content of the sections it shows. Any other or
            // missing type leaves the defaults (repair off, maintain on) and does not touch those
            // views.
            String type = (String) applyBase.get("type");
            if (!JsonUtils.isEmpty(type) && TextUtils.equals("REPAIRANDMAINTAIN", type)) {
                repairSelected = true;
                maintainSelected = true;
                ivWeixiu.setImageResource(R.drawable.car_easy_list_icon_radio_selected);
                llWeixiu.setVisibility(View.VISIBLE);
                ivBaoyang.setImageResource(R.drawable.car_easy_list_icon_radio_selected);
                llBaoyang.setVisibility(View.VISIBLE);
                bindRepairContent(applyBase);
                bindMaintainContent(applyBase);
            } else if (!JsonUtils.isEmpty(type) && TextUtils.equals("REPAIR", type)) {
                repairSelected = true;
                maintainSelected = false;
                ivWeixiu.setImageResource(R.drawable.car_easy_list_icon_radio_selected);
                llWeixiu.setVisibility(View.VISIBLE);
                ivBaoyang.setImageResource(R.drawable.car_easy_list_icon_radio_normal);
                llBaoyang.setVisibility(View.GONE);
                bindRepairContent(applyBase);
            } else if (!JsonUtils.isEmpty(type) && TextUtils.equals("MAINTAIN", type)) {
                repairSelected = false;
                maintainSelected = true;
                ivBaoyang.setImageResource(R.drawable.car_easy_list_icon_radio_selected);
                llBaoyang.setVisibility(View.VISIBLE);
                ivWeixiu.setImageResource(R.drawable.car_easy_list_icon_radio_normal);
                llWeixiu.setVisibility(View.GONE);
                bindMaintainContent(applyBase);
            }

            // Maps each applyOrderList entry to a WeiBaoFactoryBean with area, name and id; these
            // beans start without the appoint flag, which loadAppointOrgans sets later.
            String applyOrderListJson = (String) applyBase.get("applyOrderList");
            List<WeiBaoApplyOrderBean.ApplyOrderListBean> cc = JsonUtils.fromJson(applyOrderListJson, new TypeToken<List<WeiBaoApplyOrderBean.ApplyOrderListBean>>() {
            });
            factoryList.clear();
            factoryNames.clear();
            if (cc != null && cc.size() != 0) {
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < cc.size(); i++) {
                    WeiBaoFactoryBean factoryBean = new WeiBaoFactoryBean();
                    factoryBean.setAreaId(cc.get(i).getAreaId());
                    factoryBean.setOrganName(cc.get(i).getRepairOrganName());
                    factoryBean.setOrganId(cc.get(i).getRepairOrganId());
                    factoryList.add(factoryBean);
                    factoryNames.add(cc.get(i).getRepairOrganName());
                    sb.append(factoryBean.getOrganName());
                    if (i != cc.size() - 1) {
                        // Names are shown joined with a full-width comma, for example "X，Y".
                        sb.append("，");
                    }
                    // originalOrganNames concatenates the non-empty names with no separator, the
                    // same way submitModify builds selectedOrganNames, so an unchanged organ list
                    // compares equal.
                    if(!JsonUtils.isEmpty(cc.get(i).getRepairOrganName())){
                        originalOrganNames += cc.get(i).getRepairOrganName();
                    }
                }
                // The joined text view is what the user sees; the list view stays hidden in every
                // case here.
                tvChooseCompany.setText(StringDisplayUtil.nullToEmpty(sb.toString()));
                if (factoryList == null || factoryList.size() == 0) {
                    tvChooseCompany.setVisibility(View.VISIBLE);
                    listviewCompany.setVisibility(View.GONE);
                } else {
                    tvChooseCompany.setVisibility(View.VISIBLE);
                    listviewCompany.setVisibility(View.GONE);
                }
                factoryAdapter.notifyDataSetChanged();
            } else {
                tvChooseCompany.setVisibility(View.VISIBLE);
                listviewCompany.setVisibility(View.GONE);
            }

            // Only the exact value "YES" selects the quote radio; any other value, including null,
            // selects the no-quote radio.
            String isQuote = (String) applyBase.get("isQuote");
            if(!JsonUtils.isEmpty(isQuote) && TextUtils.equals(isQuote, "YES")){
                originalQuote = true;
                quoteChecked = originalQuote;
                ivBaojia.setImageResource(R.drawable.car_easy_list_icon_radio_selected);
                ivBaojiaNo.setImageResource(R.drawable.car_easy_list_icon_radio_normal);
            }else{
                originalQuote = false;
                quoteChecked = originalQuote;
                ivBaojiaNo.setImageResource(R.drawable.car_easy_list_icon_radio_selected);
                ivBaojia.setImageResource(R.drawable.car_easy_list_icon_radio_normal);
            }
            // With exactly one organ both radios are clickable. With two or more they are locked
            // and quote is forced on, which also sets originalQuote so the forced value does not
            // count as a user change. With no organs clickability is left as it was.
            if (factoryList == null || factoryList.size() == 0) {
            } else {
                if (factoryList.size() == 1) {
                    ivBaojia.setClickable(true);
                    ivBaojiaNo.setClickable(true);
                } else {
                    ivBaojia.setClickable(false);
                    ivBaojiaNo.setClickable(false);
                    originalQuote = true;
                    quoteChecked = originalQuote;
                    ivBaojia.setImageResource(R.drawable.car_easy_list_icon_radio_selected);
                    ivBaojiaNo.setImageResource(R.drawable.car_easy_list_icon_radio_normal);
                }
            }
            // The appoint-organ request depends on these car fields, so it only runs when
            // applyCarDTO parses.
            Map<String, Object> carMap = JsonUtils.parseJsonToMap((String) applyBase.get("applyCarDTO"));
            if (carMap != null) {
                isLaw = (String) carMap.get("isLaw");
                carNo = (String) carMap.get("carNo");
                carId = (String) carMap.get("carId");
                carSign = (String) carMap.get("carSign");
                carDeptId = (String) carMap.get("carDeptId");

                loadAppointOrgans();
            }
        }
    }

    /**
     * 加载当前情况可以指定的工厂
     */
    private void loadAppointOrgans() {
        // isLaw is sent as "YES" only when the field is exactly "YES", otherwise "NO"; the car
        // fields are added only when non-empty, and carDeptId goes out under the key deptId.
        SharedPreferences mPrefs = CommonUtils.getSharedPreferences(this, "user_info_car");
        String organId = mPrefs.getString("organid", "");
        Map<String, String> params = new HashMap<>();
        params.put("isNeedInterceptUrl", "YES");
        if (!JsonUtils.isEmpty(isLaw) && TextUtils.equals("YES", isLaw)) {
            params.put("isLaw", "YES");
        } else {
            params.put("isLaw", "NO");
        }
        params.put("organId", organId);
        if (!JsonUtils.isEmpty(areaId)) params.put("areaId", areaId);
        if (!JsonUtils.isEmpty(carNo)) params.put("carNo", carNo);
        if (!JsonUtils.isEmpty(carId)) params.put("carId", carId);
        if (!JsonUtils.isEmpty(carSign)) params.put("carSign", carSign);
        if (!JsonUtils.isEmpty(carDeptId)) params.put("deptId", carDeptId);

        HttpRequestTask task = new HttpRequestTask(this, null);
        task.setRequestType(0);
        task.setCallback(new HttpRequestTask.RequestCallback() {
            @Override
            public void reqGetComplete(Map<String, Object> result) {
                try {
                    String res = (String) result.get("result");
                    if (res.equals("success")) {
                        // model.list is a JSON array of organ id strings; a non-string element
                        // fails the cast and ends in the system_error toast.
                        String modelJson = (String) result.get("model");
                        Map<String, Object> modelMap = JsonUtils.parseJsonToMap(modelJson);
                        // 工厂列表
                        String json = (String) modelMap.get("list");
                        if (!JsonUtils.isEmpty(json)) {
                            JSONArray array = new JSONArray(json);
                            if (array.length() > 0) {
                                for (int i = 0; i < array.length(); i++) {
                                    String organId1 = (String) array.get(i);
                                    appointOrganIds.add(organId1);
                                }
                            }
                        }

                        // An empty id list turns the appoint check off. Otherwise each id marks
                        // the first chosen organ with the same id as appointed. For example, ids
                        // [A, B] with chosen organs [A, C] flag only A, so submitModify blocks
                        // saving until C is replaced.
                        if(appointOrganIds == null || appointOrganIds.size() == 0){
                            requireAppoint = false;
                        }else{
                            requireAppoint = true;
                            if(factoryList != null && factoryList.size() != 0){
                                for(int i=0; i<appointOrganIds.size(); i++){
                                    String appointOrganId = appointOrganIds.get(i);
                                    for(int j=0; j<factoryList.size(); j++){
                                        WeiBaoFactoryBean factoryBean = factoryList.get(j);
                                        if(!JsonUtils.isEmpty(factoryBean.getOrganId()) && factoryBean.getOrganId().equals(appointOrganId)){
                                            factoryBean.setAppoint(true);
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        showToast(result.get("message").toString());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast(getString(R.string.system_error));
                }
            }
        });
        String url = ApiUrls.organCarByCarNoUrl;
        task.execute(url, params);
    }

    /**
     * repairContent is split on a literal "|" (escaped because split takes a regex): "A|B" gives
     * items A and B shown as "A，B". An empty string yields one empty item, and a string of only
     * separators such as "||" yields no items.
     */
    private void bindRepairContent(Map<String, Object> applyBase) {
        repairList.clear();
        repairNames.clear();

        String repairContent = (String) applyBase.get("repairContent");
        String[] repairs = repairContent.split("\\|");
        if (repairs.length != 0) {
            for (int j = 0; j < repairs.length; j++) {
                WeiBaoWXAndBYBean bean = new WeiBaoWXAndBYBean();
                bean.setText(repairs[j]);
                repairList.add(bean);
                repairNames.add(repairs[j]);
            }
        }
        // With no items, the text and originalRepairText are both "", so repairFlag will be "0" at
        // submit whatever the user picks.
        if (repairList == null || repairList.size() == 0) {
            tvWeixiu.setVisibility(View.VISIBLE);
            tvWeixiu.setText("");
            originalRepairText = "";
            listviewWeixiu.setVisibility(View.GONE);
        } else {
            tvWeixiu.setVisibility(View.VISIBLE);
            listviewWeixiu.setVisibility(View.GONE);
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < repairList.size(); i++) {
                sb.append(repairList.get(i).getText());
                if (i != repairList.size() - 1) {
                    sb.append("，");
                }
            }
            tvWeixiu.setText(StringDisplayUtil.nullToEmpty(sb.toString()));
            // The snapshot is built from the same join as the displayed text, so if nothing
            // changes it matches the trimmed text read back in submitModify.
            originalRepairText = StringDisplayUtil.nullToEmpty(sb.toString());
        }
        repairAdapter.notifyDataSetChanged();
    }

    /**
     * Same process as bindRepairContent, applied to maintainContent, the maintain views and
     * originalMaintainText.
     */
    private void bindMaintainContent(Map<String, Object> applyBase) {
        maintainList.clear();
        maintainNames.clear();
        String maintainContent = (String) applyBase.get("maintainContent");
        String[] maintains = maintainContent.split("\\|");
        if (maintains.length != 0) {
            for (int j = 0; j < maintains.length; j++) {
                WeiBaoWXAndBYBean bean = new WeiBaoWXAndBYBean();
                bean.setText(maintains[j]);
                maintainList.add(bean);
                maintainNames.add(maintains[j]);
            }
        }
        if (maintainList == null || maintainList.size() == 0) {
            tvBaoyang.setVisibility(View.VISIBLE);
            tvBaoyang.setText("");
            originalMaintainText = "";
            listviewBaoyang.setVisibility(View.GONE);
        } else {
            tvBaoyang.setVisibility(View.VISIBLE);
            listviewBaoyang.setVisibility(View.GONE);
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < maintainList.size(); i++) {
                sb.append(maintainList.get(i).getText());
                if (i != maintainList.size() - 1) {
                    sb.append("，");
                }
            }
            tvBaoyang.setText(StringDisplayUtil.nullToEmpty(sb.toString()));
            originalMaintainText = StringDisplayUtil.nullToEmpty(sb.toString());
        }
        maintainAdapter.notifyDataSetChanged();
    }

    // ===== 维修/保养项目选择回调 =====
    private MaintenanceListFlagListener maintenanceListener = new MaintenanceListFlagListener() {
        // Receives the picker result; isRepair selects which section's bean list is replaced. For
        // a non-empty result the names list and joined text are rebuilt from the new beans so the
        // adapter and the text view match.
        @Override
        public void onListLoadedWithFlag(List<WeiBaoWXAndBYBean> list, boolean isRepair) {
            if(isRepair){
                repairList.clear();
                repairList.addAll(list);
                if (repairList != null && repairList.size() != 0) {
                    tvWeixiu.setVisibility(View.VISIBLE); listviewWeixiu.setVisibility(View.GONE);
                    repairNames.clear();
                    StringBuilder sb = new StringBuilder();
                    for (int i = 0; i < repairList.size(); i++) { repairNames.add(repairList.get(i).getText()); sb.append(repairList.get(i).getText()); if (i!=repairList.size()-1) sb.append("，"); }
                    tvWeixiu.setText(StringDisplayUtil.nullToEmpty(sb.toString())); repairAdapter.notifyDataSetChanged();
                } else {
                    tvWeixiu.setVisibility(View.VISIBLE); tvWeixiu.setText(""); listviewWeixiu.setVisibility(View.GONE);
                }
            } else {
                maintainList.clear(); maintainList.addAll(list);
                if (maintainList != null && maintainList.size() != 0) {
                    tvBaoyang.setVisibility(View.VISIBLE); listviewBaoyang.setVisibility(View.GONE);
                    maintainNames.clear();
                    StringBuilder sb = new StringBuilder();
                    for (int i = 0; i < maintainList.size(); i++) { maintainNames.add(maintainList.get(i).getText()); sb.append(maintainList.get(i).getText()); if (i!=maintainList.size()-1) sb.append("，"); }
                    tvBaoyang.setText(StringDisplayUtil.nullToEmpty(sb.toString())); maintainAdapter.notifyDataSetChanged();
                } else {
                    tvBaoyang.setVisibility(View.VISIBLE); tvBaoyang.setText(""); listviewBaoyang.setVisibility(View.GONE);
                }
            }
        }
    };
    /**
     * Replaces the chosen organs with the chooser's result and reapplies the quote rule: one organ
     * unlocks both radios, more than one locks them with quote forced on, and none unlocks them
     * and clears the text.
     */
    private FactoryListListener factoryListener = new FactoryListListener() {
        @Override
        public void onFactoriesLoaded(List<WeiBaoFactoryBean> list) {
            factoryList.clear(); factoryList.addAll(list);
            if (factoryList == null || factoryList.size() == 0) {
                tvChooseCompany.setVisibility(View.VISIBLE); tvChooseCompany.setText(""); listviewCompany.setVisibility(View.GONE);
                ivBaojia.setClickable(true); ivBaojiaNo.setClickable(true);
            } else {
                if (factoryList.size() == 1) { ivBaojia.setClickable(true); ivBaojiaNo.setClickable(true); }
                else { ivBaojia.setClickable(false); ivBaojiaNo.setClickable(false); quoteChecked = true; ivBaojia.setImageResource(R.drawable.car_easy_list_icon_radio_selected); ivBaojiaNo.setImageResource(R.drawable.car_easy_list_icon_radio_normal); }
                tvChooseCompany.setVisibility(View.VISIBLE); listviewCompany.setVisibility(View.GONE);
                factoryNames.clear(); StringBuilder sb = new StringBuilder();
                for (int i = 0; i < factoryList.size(); i++) { factoryNames.add(factoryList.get(i).getOrganName()); sb.append(factoryList.get(i).getOrganName()); if (i!=factoryList.size()-1) sb.append("，"); }
                tvChooseCompany.setText(StringDisplayUtil.nullToEmpty(sb.toString())); factoryAdapter.notifyDataSetChanged();
            }
        }
    };

    /**
     * Unregisters the EventBus subscription made in onCreate, so delete events no longer reach a
     * destroyed activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    // ===== EventBus：删除 =====
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(WeiBaoDeleteItemBean event) {
        // The event type selects the list: "WEIXIU" repair, "BAOYANG" maintain, "FACTORY" organs.
        // position is removed from both the bean list and the names list, so it must be a valid
        // index in each.
        if (event == null) return;
        String type = event.getType();
        int position = event.getPosition();
        if (JsonUtils.isEmpty(type)) return;
        switch (type) {
            case "WEIXIU":
                if (repairList != null && repairList.size() != 0) repairList.remove(position);
                // After a removal the list view is shown while items remain, and the text view is
                // shown once the list is empty.
                if (repairList == null || repairList.size() == 0) { tvWeixiu.setVisibility(View.VISIBLE); listviewWeixiu.setVisibility(View.GONE); } else { tvWeixiu.setVisibility(View.GONE); listviewWeixiu.setVisibility(View.VISIBLE); }
                if (repairNames != null && repairNames.size() != 0) { repairNames.remove(position); repairAdapter.notifyDataSetChanged(); }
                break;
            case "BAOYANG":
                if (maintainList != null && maintainList.size() != 0) maintainList.remove(position);
                if (maintainList == null || maintainList.size() == 0) { tvBaoyang.setVisibility(View.VISIBLE); listviewBaoyang.setVisibility(View.GONE); } else { tvBaoyang.setVisibility(View.GONE); listviewBaoyang.setVisibility(View.VISIBLE); }
                if (maintainNames != null && maintainNames.size() != 0) { maintainNames.remove(position); maintainAdapter.notifyDataSetChanged(); }
                break;
            case "FACTORY":
                if (factoryList != null && factoryList.size() != 0) factoryList.remove(position);
                // Deleting an organ reapplies the same quote rule as factoryListener: at most one
                // organ left unlocks the radios, two or more lock them with quote forced on.
                if (factoryList == null || factoryList.size() == 0) { tvChooseCompany.setVisibility(View.VISIBLE); listviewCompany.setVisibility(View.GONE); ivBaojia.setClickable(true); ivBaojiaNo.setClickable(true); }
                else { tvChooseCompany.setVisibility(View.GONE); listviewCompany.setVisibility(View.VISIBLE); if (factoryList.size()==1) { ivBaojia.setClickable(true); ivBaojiaNo.setClickable(true); } else { ivBaojia.setClickable(false); ivBaojiaNo.setClickable(false); quoteChecked = true; ivBaojia.setImageResource(R.drawable.car_easy_list_icon_radio_selected); ivBaojiaNo.setImageResource(R.drawable.car_easy_list_icon_radio_normal); } }
                if (factoryNames != null && factoryNames.size() != 0) { factoryNames.remove(position); factoryAdapter.notifyDataSetChanged(); }
                break;
        }
    }

    /**
     * Each adapter wraps its names list directly, so changing that list and calling
     * notifyDataSetChanged refreshes the rows. The tag strings are the same ones onReceiveEvent
     * switches on.
     */
    private void initAdapters() {
        repairAdapter = new WeiBaoMessageAdapter(this, repairNames, "WEIXIU");
        listviewWeixiu.setAdapter(repairAdapter);
        maintainAdapter = new WeiBaoMessageAdapter(this, maintainNames, "BAOYANG");
        listviewBaoyang.setAdapter(maintainAdapter);
        factoryAdapter = new WeiBaoMessageAdapter(this, factoryNames, "FACTORY");
        listviewCompany.setAdapter(factoryAdapter);
    }

    /**
     * A tap on any row opens the matching picker with the whole current list; the row position is
     * not used.
     */
    private void setupListeners() {
        listviewWeixiu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                WeiBaoWXAndBYProjectActivity.start(WeiBaoModifyProjectActivity.this, true, repairList, maintenanceListener);
            }
        });
        listviewBaoyang.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                WeiBaoWXAndBYProjectActivity.start(WeiBaoModifyProjectActivity.this, false, maintainList, maintenanceListener);
            }
        });
        listviewCompany.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                WeiBaoChooseFactoryActivity.launch(WeiBaoModifyProjectActivity.this, factoryList, factoryListener, isLaw, carNo, carId, carSign, carDeptId);
            }
        });
    }

    /**
     * Deselecting repair works only while maintain is selected. For example, with repair on and
     * maintain off a tap keeps repair on, so at least one section stays selected.
     */
    private void toggleRepair() {
        if (repairSelected) {
            if (maintainSelected) {
                repairSelected = false;
                ivWeixiu.setImageResource(R.drawable.car_easy_list_icon_radio_normal);
                llWeixiu.setVisibility(View.GONE);
            } else {
                repairSelected = true;
                ivWeixiu.setImageResource(R.drawable.car_easy_list_icon_radio_selected);
                llWeixiu.setVisibility(View.VISIBLE);
            }
        } else {
            repairSelected = true;
            ivWeixiu.setImageResource(R.drawable.car_easy_list_icon_radio_selected);
            llWeixiu.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Mirror of toggleRepair: maintain can only be turned off while repair is on.
     */
    private void toggleMaintain() {
        if (maintainSelected) {
            if (repairSelected) {
                maintainSelected = false;
                ivBaoyang.setImageResource(R.drawable.car_easy_list_icon_radio_normal);
                llBaoyang.setVisibility(View.GONE);
            } else {
                maintainSelected = true;
                ivBaoyang.setImageResource(R.drawable.car_easy_list_icon_radio_selected);
                llBaoyang.setVisibility(View.VISIBLE);
            }
        } else {
            maintainSelected = true;
            ivBaoyang.setImageResource(R.drawable.car_easy_list_icon_radio_selected);
            llBaoyang.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Dispatches by view id. The item and organ text views open the pickers with the current
     * lists, and both pickers report back through the listener fields.
     */
    @OnClick({R.id.iv_weixiu, R.id.iv_baoyang, R.id.tv_weixiu, R.id.tv_baoyang, R.id.tv_choose_company, R.id.submit, R.id.iv_baojia, R.id.iv_baojia_no})
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_weixiu) {
            toggleRepair(); // 维修是否勾选
        } else if (id == R.id.iv_baoyang) {
            toggleMaintain(); // 保养是否勾选
        } else if (id == R.id.tv_weixiu) { // 添加维修项目
            WeiBaoWXAndBYProjectActivity.start(WeiBaoModifyProjectActivity.this, true, repairList, maintenanceListener);
        } else if (id == R.id.tv_baoyang) { // 添加保养项目
            WeiBaoWXAndBYProjectActivity.start(WeiBaoModifyProjectActivity.this, false, maintainList, maintenanceListener);
        } else if (id == R.id.tv_choose_company) { // 选择工厂
            WeiBaoChooseFactoryActivity.launch(WeiBaoModifyProjectActivity.this, factoryList, factoryListener, isLaw, carNo, carId, carSign, carDeptId);
        } else if (id == R.id.iv_baojia) { // 进行报价
            quoteChecked = true;
            ivBaojia.setImageResource(R.drawable.car_easy_list_icon_radio_selected);
            ivBaojiaNo.setImageResource(R.drawable.car_easy_list_icon_radio_normal);
        } else if (id == R.id.iv_baojia_no) { // 不进行报价
            quoteChecked = false;
            ivBaojiaNo.setImageResource(R.drawable.car_easy_list_icon_radio_selected);
            ivBaojia.setImageResource(R.drawable.car_easy_list_icon_radio_normal);
            // Choosing no quote also opens titleDialog. Locked radios are not clickable, so this
            // path runs only with at most one organ.
            titleDialog.showTitleDialog(WeiBaoModifyProjectActivity.this);
        } else if (id == R.id.submit) {
            submitModify(); // 提交修改
        }
    }

    /**
     * Checks run in order and stop at the first failure: a selected section with no items, then no
     * organs, then an organ that is not appointed while appointment is required.
     */
    private void submitModify() {
        if (repairSelected) {
            if (repairList == null || repairList.size() == 0) {
                showToast(getString(R.string.pleasechoosefailurephenomenon));
                return;
            }
        }
        if (maintainSelected) {
            if (maintainList == null || maintainList.size() == 0) {
                showToast(getString(R.string.please_choose_baoyang_project));
                return;
            }
        }
        if (factoryList == null || factoryList.size() == 0) {
            showToast(getString(R.string.please_choose_weibao_company));
            return;
        }
        // 需要指定工厂才能进行保存
        boolean hasNonAppoint = false;
        // Finds whether any chosen organ lacks the appoint flag set by loadAppointOrgans.
        for(int i=0; i<factoryList.size(); i++){
            if(!factoryList.get(i).isAppoint()){
                hasNonAppoint = true; break;
            }
        }
        if(requireAppoint && hasNonAppoint){
            showToast(getString(R.string.weibao_appoint_tip));
            return;
        }
        /****************  服务接口需要的数据 ***************/
        // applyId
        // isQuote
        // addUserId，用户ID
        // addUserName，用户名
        // addRealName，用户真实名
        // repairContent，维修内容
        // maintainContent，保养内容
        // orderJson: repairOrganId 维修工厂ID
        //            repairOrganName 维修工厂名称
        //            areaId区域ID
        //            win是否为中标  YES  NO
        /****************************************************/
        // 这些数据需要传给服务端，用来区分哪些地方修改了。
        selectedRepairText = tvWeixiu.getText().toString().trim();
        // Display texts are read back and trimmed so they can be compared with the snapshots taken
        // at load time.
        selectedMaintainText = tvBaoyang.getText().toString().trim();
        // 取出organ列表中的name
        selectedOrganNames = "";
        // Concatenated with no separator to match how originalOrganNames was built.
        for(int i=0; i<factoryList.size(); i++){
            WeiBaoFactoryBean factoryBean = factoryList.get(i);
            String organName = factoryBean.getOrganName();
            if(!JsonUtils.isEmpty(organName)){
                selectedOrganNames += organName;
            }
        }
        // Items go out as JSON arrays of the names lists, not in the "|"-joined form they were
        // loaded in.
        String orderJson = buildOrderJson(factoryList);
        String repairJson = JsonUtils.toJson(repairNames);
        String maintainJson = JsonUtils.toJson(maintainNames);
        Map<String, String> params = new HashMap<>();
        params.put("applyId", applyId);
        // 是否报价
        if(quoteChecked){
            params.put("isQuote", "YES");
        }else{
            params.put("isQuote", "NO");
        }
        if(!JsonUtils.isEmpty(applyUserId)){
            params.put("addUserId", applyUserId);
        }
        if(!JsonUtils.isEmpty(applyUserRealName)){
            params.put("addUserName", applyUserRealName);
            params.put("addRealName", applyUserRealName);
        }
        // A deselected section is sent as an empty string. The toggles keep at least one section
        // selected, so at least one content key carries a JSON array.
        if(repairSelected && maintainSelected){
            params.put("repairContent", repairJson);
            params.put("maintainContent", maintainJson);
        }else{
            if(repairSelected){
                params.put("repairContent", repairJson);
                params.put("maintainContent", "");
            }
            if(maintainSelected){
                params.put("maintainContent", maintainJson);
                params.put("repairContent", "");
            }
        }
        params.put("orderJson", orderJson);

        // A flag is "1" only when the original text was non-empty and differs. For example,
        // original "A，B" and current "A" gives repairFlag "1", while an empty original always
        // gives "0".
        if(!JsonUtils.isEmpty(originalRepairText) && !originalRepairText.equals(selectedRepairText) ){
            params.put("repairFlag", "1");
        }else{
            params.put("repairFlag", "0");
        }
        if(!JsonUtils.isEmpty(originalMaintainText) && !originalMaintainText.equals(selectedMaintainText) ){
            params.put("maintainFlag", "1");
        }else{
            params.put("maintainFlag", "0");
        }
        // Compares the loaded choice with the current one; a quote value forced by organ count at
        // load time counts as original.
        if(originalQuote != quoteChecked){
            params.put("quoteFlag", "1");
        }else{
            params.put("quoteFlag", "0");
        }
        // Same rule as the text flags, applied to the concatenated organ names.
        if(!JsonUtils.isEmpty(originalOrganNames) && !originalOrganNames.equals(selectedOrganNames) ){
            params.put("organFlag", "1");
        }else{
            params.put("organFlag", "0");
        }
        // The server message is toasted in every case. Only "success" posts
        // WeiBaoShenHeModifyProjectFinishEvent and closes this screen.
        HttpRequestTask2 httpRequestTask = new HttpRequestTask2(this, null);
        httpRequestTask.setRequestType(0);
        httpRequestTask.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onRequestComplete(Map<String, Object> map, Map<String, String> headerMap) {
                try {
                    String res = (String) map.get("result");
                    String message = (String) map.get("message");
                    showToast(message);
                    if ("success".equals(res)) {
                        EventBus.getDefault().post(new WeiBaoShenHeModifyProjectFinishEvent());
                        finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast(getString(R.string.data_exception));
                }
            }
        });
        String url = ApiUrls.repairUpdateNameUrl;
        httpRequestTask.execute(url, params);
    }

    /**
     * 构建工厂订单的JSON，只有一家工厂时该工厂为中标
     */
    static String buildOrderJson(List<WeiBaoFactoryBean> factoryList){
        // Builds one JSON object per organ with id, name and areaId. A single organ is marked win
        // "YES"; an empty list gives "[]", and two or more mark every entry "NO". Returns null
        // only if a JSONException is thrown.
        try {
            JSONArray array = new JSONArray();
            // The condition holds only when the size is exactly 1.
            if(factoryList != null && factoryList.size() != 0 && factoryList.size() == 1){
                for(int j=0; j<factoryList.size(); j++){
                    WeiBaoFactoryBean factoryBean = factoryList.get(j);
                    JSONObject object = new JSONObject();
                    object.put("repairOrganId", factoryBean.getOrganId());
                    object.put("repairOrganName", factoryBean.getOrganName());
                    object.put("areaId", factoryBean.getAreaId());
                    object.put("win", "YES");
                    // Because j runs from 0, put(j, ...) fills the array in order with no gaps.
                    array.put(j, object);
                }
            }else{
                for(int j=0; j<factoryList.size(); j++){
                    WeiBaoFactoryBean factoryBean = factoryList.get(j);
                    JSONObject object = new JSONObject();
                    object.put("repairOrganId", factoryBean.getOrganId());
                    object.put("repairOrganName", factoryBean.getOrganName());
                    object.put("areaId", factoryBean.getAreaId());
                    object.put("win", "NO");
                    array.put(j, object);
                }
            }
            return array.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
}
