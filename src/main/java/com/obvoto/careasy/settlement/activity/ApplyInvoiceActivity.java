/*
 * Runs the invoice application form for a set of bills: the bill IDs and the customer organization
 * arrive through the launching intent. onCreate binds the views and then starts a chain of two
 * requests: the commodity list for the logged-in user's organization and, only if that succeeds,
 * the application summary, which prefills the title fields, the order count, mileage and fee, and
 * which invoice types are offered. Two flags, isEnterprise and isPaperInvoice, are shared by the
 * click handler, the radio-image refreshers and the submit step, so every change to one of them is
 * followed by the matching update method. submitApply validates the fields, maps the chosen
 * commodity name back to an entry of invoiceList and posts the application; on success it closes
 * the screen and broadcasts a CoustomerSendDataEvent.
 */
package com.obvoto.careasy.settlement.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.base.ui.button.BigButton;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.baselib.view.ContainsEmojiEditText;
import com.obvoto.careasy.baselib.view.StringSelectView;
import com.obvoto.careasy.settlement.finance.api.FinanceApi;
import com.obvoto.careasy.settlement.bean.CoustomerSendDataEvent;
import com.obvoto.careasy.settlement.bean.InvoiceListBean;

import org.greenrobot.eventbus.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 描述 发票申请界面
 */
public class ApplyInvoiceActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The edit fields are read only in submitApply, always trimmed, and fillCompanyInfo writes
     * server values into all of them except the remark.
     */
    private ContainsEmojiEditText edUnitName, edIdentificationNumber, edRegisteredAddress, edRegisteredPhone, edBankDeposit, edBankNum, edRemark;// 输入框

    /**
     * The confirm button gets its own anonymous listener, so the activity's onClick never sees it.
     */
    private BigButton btSure; //确定

    /**
     * 单位、政府机构
     */
    private boolean isEnterprise = true;

    /**
     * Sent as customerOrganId in the summary request, and as both organId and applyOrganId when
     * submitting.
     */
    private String customerOrganId; //申请的客户机构
    private LinearLayout llEnterpriseUnit, llGovernmentInstitutions;//客户类型
    /**
     * ivShowIdentificationNumber is the marker next to the identification number; it is visible
     * only in enterprise mode, the only mode in which submitApply requires that number.
     */
    private ImageView ivEnterpriseUnit, ivGovernmentInstitutions, ivShowIdentificationNumber;//客户类型

    /**
     * 纸质发票，电子发票
     */
    private boolean isPaperInvoice = true; //是否纸质
    /**
     * Which of the two rows is visible depends on invoiceConf from the summary;
     * updateInvoiceTypeVisibility also resets isPaperInvoice to match.
     */
    private LinearLayout llPaperInvoice, llElcInvoice;//发票类型
    private ImageView ivPaperInvoice, ivElcInvoice;//发票类型

    private LinearLayout llChoiceInvoiceDetail;
    /**
     * Its text holds the chosen commodity name, and submitApply looks this name up in invoiceList
     * instead of keeping the selected index.
     */
    private TextView tvChoiceInvoice; //选择的发票详情

    /**
     * Serialized to a JSON array both for the summary request and for the submission.
     */
    private List<String> selectIds;//需要申请发票的账单ID集合

    /**
     * orderCount, invoiceConf, totalMile and totalFee all come from the summary model and stay
     * null until it succeeds; the three totals are sent back unchanged at submit.
     */
    private String orderCount;//需要申请发票的账单数量
    private String invoiceConf;//发票方式 "PAPER_AND_ELECTRONIC"：纸质和电子发票,"ELECTRONIC_INVOICE"：电子发票；"PAPER_INVOICE"：纸质发票
    private String totalMile;//总里程

    private String totalFee;//总金额

    /**
     * Rebuilt from invoiceList each time the selector opens, so its positions match invoiceList.
     */
    private ArrayList<String> invoiceDetailNames = new ArrayList<>();

    /**
     * Kept across openings so the selector reopens on the last choice; it is not reset when
     * invoiceList is replaced.
     */
    private int lastSelectedIndex = 0; //记录上一次选择此项目的索引

    /**
     * Read from the "user_info_car" preferences under "organid", with an empty string if the key
     * is missing.
     */
    private String organId; //机构ID

    private String applyOrganName;//申请机构的名字

    /**
     * Set only by fillCompanyInfo, so it stays null when the summary carries no prefilled title
     * data, and is submitted as is.
     */
    private String aptitudeOrganId;//填充信息中的机构ID
    /**
     * Replaced only when a response holds at least one entry, so an empty list keeps earlier
     * contents.
     */
    List<InvoiceListBean> invoiceList = new ArrayList<>();//存放详情内容的集合
    /**
     * Assigned in submitApply from the entry whose commodity name matches the displayed text.
     */
    private InvoiceListBean selectedInvoice;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views must be bound before bindListeners and before any network callback touches them,
        // which is why loadInvoiceList runs last.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settlement_apply_invoice_activity);

        readIntentExtras();
        initTitle();
        initViews();
        bindListeners(); //绑定事件
        loadInvoiceList();
    }

    /**
     * 启动本activity的方法
     *
     * @param context 上下文对象
     * @param ids     账单ID集合
     */
    public static void launch(Context context, List<String> ids, String customerOrganId, String applyOrganName) {
        // The ids list is put in as a Serializable, so callers must pass a serializable List
        // implementation. readIntentExtras reads it back under the same key.
        Intent intent = new Intent(context, ApplyInvoiceActivity.class);
        // The cast means callers must pass a List implementation that is Serializable, such as
        // ArrayList, or the extra cannot be stored.
        intent.putExtra("selectId", (Serializable) ids);
        intent.putExtra("customerOrganId", customerOrganId);
        intent.putExtra("applyOrganName", applyOrganName);
        context.startActivity(intent);
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        if (intent != null) {
            // Unchecked cast back from the same key that launch writes; if the intent is null all
            // three fields stay null.
            selectIds = (List<String>) intent.getSerializableExtra("selectId");
            customerOrganId = intent.getStringExtra("customerOrganId");
            applyOrganName = intent.getStringExtra("applyOrganName");
        }
    }

    /**
     * 发票详情
     */
    private void loadInvoiceList() {
        organId = CommonUtils.getSharedPreferences(this, "user_info_car").getString("organid", "");
        Map<String, String> params = new HashMap<>(1);
        // String concatenation keeps the parameter a String; an empty organId is sent as "".
        params.put("orgId", "" + organId);
        HttpRequestTask2 requestTask = new HttpRequestTask2(this, null);
        // Uses request type 2, while the summary and submit requests use type 0.
        requestTask.setRequestType(2);
        requestTask.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onResult(Map<String, Object> responseMap, Map<String, String> headers) {
                try {
                    String result = (String) responseMap.get("result");

                    if ("success".equals(result)) {
                        // The "model" entry is converted to a string and parsed as a JSON array of
                        // invoice entries.
                        List<InvoiceListBean> infoList = JsonUtils.fromJson(responseMap.get("model").toString(), new TypeToken<List<InvoiceListBean>>() {
                        });
                        if (infoList != null && infoList.size() > 0) {
                            invoiceList.clear();
                            invoiceList.addAll(infoList);
                        }
                        // The summary is requested only after this list succeeds; on failure the
                        // summary never loads, so the counts and totals stay null.
                        loadInvoiceSummary();
                    } else {
                        String message = (String) responseMap.get("message");
                        showToast(message);
                    }
                } catch (Exception e) {
                    // Any exception, including a missing "model" entry, ends in the generic system
                    // error toast.
                    showToast(getString(R.string.system_error));
                }
            }
        });
        requestTask.execute(FinanceApi.findCommodityInfosUrl, params);
    }


    /**
     * 申请发票概要
     */
    private void loadInvoiceSummary() {
        Map<String, String> params = new HashMap<>();
        params.put("customerOrganId", customerOrganId); //发票申请客户机构ID
        // The ID list becomes a JSON array string; for example, IDs "a" and "b" are sent as
        // ["a","b"].
        params.put("financeUsecarOrderIdListJson", JsonUtils.toJson(selectIds)); //账单ID数组
        HttpRequestTask2 requestTask = new HttpRequestTask2(this, null);
        requestTask.setRequestType(0);
        requestTask.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onResult(Map<String, Object> responseMap, Map<String, String> headers) {
                try {
                    String result = (String) responseMap.get("result");
                    if ("success".equals(result)) {

                        Map<String, Object> model = JsonUtils.toMap(responseMap.get("model").toString());
                        // If "invoiceAptitude" is absent, toString throws, the catch shows the
                        // system error, and the counts below are never set.
                        String invoiceAptitude = model.get("invoiceAptitude").toString();
                        // With no prefilled title data the form falls back to enterprise mode and
                        // refreshes the radio images, leaving the fields empty.
                        if (JsonUtils.isEmpty(invoiceAptitude)) {
                            isEnterprise = true;
                            updateTitleTypeView(); //选择
                        } else {
                            Map<String, Object> invoiceAptitudes = JsonUtils.toMap(invoiceAptitude); //填充客户信息
                            fillCompanyInfo(invoiceAptitudes);
                        }
                        // These casts assume string values; a numeric JSON value would throw
                        // ClassCastException and land in the catch.
                        orderCount = (String) model.get("orderCount"); //订单张数
                        invoiceConf = (String) model.get("invoiceConf"); //发票方式
                        totalMile = (String) model.get("totalMile"); //总里程
                        totalFee = (String) model.get("totalFee"); //总金额
                        // Runs after the title data is applied and only when the whole model was
                        // read without error.
                        updateInvoiceTypeVisibility();
                    } else {
                        String message = (String) responseMap.get("message");
                        showToast(message);
                    }
                } catch (Exception e) {
                    showToast(getString(R.string.system_error));
                }
            }
        });
        requestTask.execute(FinanceApi.toAddApplyInvoiceUrl, params);
    }

    /**
     * 根据发票方式来判断纸质发票，电子发票的选择
     */
    private void updateInvoiceTypeVisibility() {
        // An empty config leaves both rows as laid out and keeps isPaperInvoice; an unknown value
        // skips every branch but still refreshes the images.
        if (JsonUtils.isEmpty(invoiceConf)) {
            return;
        }
        //发票方式 "PAPER_AND_ELECTRONIC"：纸质和电子发票,"ELECTRONIC_INVOICE"：电子发票；"PAPER_INVOICE"：纸质发票,
        if ("PAPER_AND_ELECTRONIC".equals(invoiceConf)) {
            llPaperInvoice.setVisibility(View.VISIBLE);
            llElcInvoice.setVisibility(View.VISIBLE);
            // When both types are offered, paper is preselected.
            isPaperInvoice = true;
        } else if ("ELECTRONIC_INVOICE".equals(invoiceConf)) {
            llPaperInvoice.setVisibility(View.GONE);
            llElcInvoice.setVisibility(View.VISIBLE);
            isPaperInvoice = false;
        } else if ("PAPER_INVOICE".equals(invoiceConf)) {
            llPaperInvoice.setVisibility(View.VISIBLE);
            llElcInvoice.setVisibility(View.GONE);
            isPaperInvoice = true;
        }
        updateInvoiceTypeView();
    }


    /**
     * 填充客户机构信息
     *
     * @param aptitudes 传入填充的数据
     */
    private void fillCompanyInfo(Map<String, Object> aptitudes) {
        // A null map changes nothing, leaving the fields and isEnterprise as they were.
        if (aptitudes == null) { //为空就不走了
            return;
        }

        String organName = (String) aptitudes.get("organName"); //机构名称
        // nullToEmpty keeps a missing value from being shown as literal text; each field below
        // follows the same pattern.
        edUnitName.setText(StringDisplayUtil.nullToEmpty(organName));

        String identifyNumber = (String) aptitudes.get("identifyNumber"); //识别号
        edIdentificationNumber.setText(StringDisplayUtil.nullToEmpty(identifyNumber));

        String registAddress = (String) aptitudes.get("registAddress"); //注册地址
        edRegisteredAddress.setText(StringDisplayUtil.nullToEmpty(registAddress));

        String registPhone = (String) aptitudes.get("registPhone"); //注册电话
        edRegisteredPhone.setText(StringDisplayUtil.nullToEmpty(registPhone));

        String bankName = (String) aptitudes.get("bankName"); //注册开户行
        edBankDeposit.setText(StringDisplayUtil.nullToEmpty(bankName));

        String bankAccount = (String) aptitudes.get("bankAccount"); //注册账号
        edBankNum.setText(StringDisplayUtil.nullToEmpty(bankAccount));

        String buyPartyType = (String) aptitudes.get("buyPartyType"); //类型，
        // Sent back as aptitudeOrganId at submit.
        aptitudeOrganId = (String) aptitudes.get("organId"); //发票抬头机构ID

        // Empty or "01" selects enterprise and "02" selects government; any other code leaves
        // isEnterprise unchanged.
        if (JsonUtils.isEmpty(buyPartyType)) {
            isEnterprise = true;
        } else if ("01".equals(buyPartyType)) {
            isEnterprise = true; //公司
        } else if ("02".equals(buyPartyType)) {
            isEnterprise = false; //政府机构
        }
        // Refreshes the radio images whether or not the type changed.
        updateTitleTypeView();
    }

    private void initTitle() {
        new ActionBarTitleHelper().bindTitleBar(this, getString(R.string.settlement_apply_innoice));
    }

    private void bindListeners() {

        llEnterpriseUnit.setOnClickListener(this);
        llGovernmentInstitutions.setOnClickListener(this); //单位或政府机构

        llPaperInvoice.setOnClickListener(this);
        llElcInvoice.setOnClickListener(this); //纸质发票和电子发票

        llChoiceInvoiceDetail.setOnClickListener(this);//开票详情及金额

        //点击确定
        btSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // All validation and the request happen in submitApply; the button itself does no
                // checks.
                submitApply();
            }
        });
    }

    /**
     * 提交申请发票
     */
    private void submitApply() {
        final String nameStr = edUnitName.getText().toString().trim();

        // The unit name is the only field required in both title types.
        if (JsonUtils.isEmpty(nameStr)) {
            showToast(getString(R.string.settlement_input_unit_name));
            return;
        }

        String identifyNumberStr = edIdentificationNumber.getText().toString().trim();
        // In government mode an empty identification number is accepted and sent as "".
        if (isEnterprise && JsonUtils.isEmpty(identifyNumberStr)) { //公司或单位  必须输入识别号
            showToast(getString(R.string.settlement_input_identification_number));
            return;
        }

        String addressStr = edRegisteredAddress.getText().toString().trim();//注册地址和电话不用判空
        String phone = edRegisteredPhone.getText().toString().trim();

        // An empty phone passes; a non-empty one must match either the mobile or the landline
        // check from JsonUtils.
        if (!JsonUtils.isEmpty(phone) && !JsonUtils.isMobilePhone(phone) && !JsonUtils.isTelephone(phone)) { //手机与固定电话都得判断
            showToast(getString(R.string.supplement_user_phone_error));
            return;
        }

        String detail = tvChoiceInvoice.getText().toString().trim();
        // The displayed commodity text is empty until the user picks an entry in the selector.
        if (JsonUtils.isEmpty(detail)) {
            showToast(getString(R.string.settlement_select_invoice_detail));
            return;
        }
        // The loop has no break, so when names repeat the last matching entry wins.
        for (int i = 0; i < invoiceList.size(); i++) {
            if (detail.equals(invoiceList.get(i).getCommodityName())) {
                selectedInvoice = invoiceList.get(i);
            }
        }
        String remarkStr = edRemark.getText().toString().trim(); //备注
        String bankDepositStr = edBankDeposit.getText().toString().trim();

        String bankNumStr = edBankNum.getText().toString().trim();


        // The unit name fills both aptitudeTitle and aptitudeOrganName further down.
        final Map<String, String> params = new HashMap<>(4);
        params.put("organId", customerOrganId); //客户机构ID
        params.put("identifyNumber", identifyNumberStr);//机构识别号
        params.put("bankAccount", bankNumStr);//开户账号
        params.put("bankName", bankDepositStr);//开户行
        params.put("registPhone", phone); //注册电话
        params.put("registAddress", addressStr); //注册地址
        params.put("applyUserType", "COMPANY");//客户类型 (个人/公司)
        // Paper is sent as "PAPER", electronic as "ELINVOICE".
        if (isPaperInvoice) {
            params.put("invoiceType", "PAPER"); //发票类型（纸质发票/电子发票）PAPER/ELINVOICE
        } else {
            params.put("invoiceType", "ELINVOICE");
        }

        params.put("orderCount", orderCount); //订单数
        params.put("totalMile", totalMile);//总里程
        params.put("totalFee", totalFee);
        params.put("remarks", remarkStr); //申请发票摘要
        // The category, name, tax rate and code of the chosen entry are sent together; the tax
        // rate is turned into a string with String.valueOf.
        params.put("commodityCategoryName", selectedInvoice.getCommodityCategoryName()); //实际商品名称的分类名称,
        params.put("invoiceCommodity", selectedInvoice.getCommodityName());//选择的开票商品名称
        params.put("taxRate", String.valueOf(selectedInvoice.getTaxRate())); //实际商品的税率
        params.put("invoiceCommodityCode", selectedInvoice.getCommodityCode());//发票明细的商品编码

        // applyOrganId repeats customerOrganId, and applyOrganName comes unchanged from the
        // launching intent.
        params.put("applyOrganId", customerOrganId);
        params.put("applyOrganName", applyOrganName);
        params.put("aptitudeTitle", nameStr); //抬头名称

        params.put("aptitudeOrganName", nameStr);//机构名称
        params.put("financeUsecarOrderIdListJson", JsonUtils.toJson(selectIds)); //账单ID一维数组
        params.put("aptitudeOrganId", aptitudeOrganId);

        // The title type goes out as "01" for enterprise and "02" for government, the same codes
        // fillCompanyInfo reads as buyPartyType.
        if (isEnterprise) { //客户类型（公司,政府或事业单位）
            params.put("aptitudeTitleType", "01"); //客户类型（公司,政府或事业单位）)
        } else {
            params.put("aptitudeTitleType", "02"); //客户类型（公司,政府或事业单位）
        }

        HttpRequestTask2 requestTask = new HttpRequestTask2(this, null);
        requestTask.setRequestType(0);
        requestTask.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onResult(Map<String, Object> responseMap, Map<String, String> headers) {
                try {
                    // A missing "message" or "result" makes toString throw, which is caught and
                    // shown as the system error.
                    String message = responseMap.get("message").toString();
                    if ("success".equals(responseMap.get("result").toString())) {
                        // On success the screen finishes and the event is posted; the server
                        // message is toasted whether or not the request succeeded.
                        finish();
                        EventBus.getDefault().post(new CoustomerSendDataEvent());
                    }
                    showToast(StringDisplayUtil.nullToEmpty(message));
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast(getString(R.string.system_error));
                }
            }
        });
        requestTask.execute(FinanceApi.addApplyInvoiceUrl, params);
    }

    /**
     * 单位，政府机构
     */
    private void updateTitleTypeView() {
        // Only changes visuals; isEnterprise must already hold the new value when this is called.
        if (isEnterprise) {
            ivEnterpriseUnit.setBackgroundResource(R.drawable.choose_checkbox_selected);
            ivGovernmentInstitutions.setBackgroundResource(R.drawable.car_easy_list_icon_radio_normal);
            ivShowIdentificationNumber.setVisibility(View.VISIBLE);

        } else {
            ivEnterpriseUnit.setBackgroundResource(R.drawable.car_easy_list_icon_radio_normal);
            ivGovernmentInstitutions.setBackgroundResource(R.drawable.choose_checkbox_selected);
            ivShowIdentificationNumber.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 纸质发票，电子发票
     */
    private void updateInvoiceTypeView() {
        // Swaps the selected and normal drawables between the paper and electronic images
        // according to isPaperInvoice.
        if (isPaperInvoice) {
            ivPaperInvoice.setBackgroundResource(R.drawable.choose_checkbox_selected);
            ivElcInvoice.setBackgroundResource(R.drawable.car_easy_list_icon_radio_normal);
        } else {
            ivPaperInvoice.setBackgroundResource(R.drawable.car_easy_list_icon_radio_normal);
            ivElcInvoice.setBackgroundResource(R.drawable.choose_checkbox_selected);
        }
    }

    private void initViews() {
        edUnitName = (ContainsEmojiEditText) findViewById(R.id.ed_unit_name);
        edIdentificationNumber = (ContainsEmojiEditText) findViewById(R.id.ed_identification_number); //识别号
        edRegisteredAddress = (ContainsEmojiEditText) findViewById(R.id.ed_registered_address);//注册地址
        edRegisteredPhone = (ContainsEmojiEditText) findViewById(R.id.ed_registered_phone);//注册电话
        // Accepts only digits and hyphens, and the filter below caps input at 13 characters; for
        // example, "0101-12345678" is exactly 13 characters and fits.
        edRegisteredPhone.setKeyListener(DigitsKeyListener.getInstance("1234567890-"));
        edRegisteredPhone.setHint(R.string.supplement_user_phone);
        InputFilter[] filters = {new InputFilter.LengthFilter(13)};
        edRegisteredPhone.setFilters(filters);
        edBankDeposit = (ContainsEmojiEditText) findViewById(R.id.ed_bank_deposit);//开户行
        edBankNum = (ContainsEmojiEditText) findViewById(R.id.ed_bank_num);//开户账号
        // The title and invoice type rows below have no initial selection images set here; the
        // update methods set them once the summary arrives or the user taps.
        btSure = (BigButton) findViewById(R.id.bt_sure);

        llEnterpriseUnit = (LinearLayout) findViewById(R.id.ll_enterprise_unit);//企业单位
        ivEnterpriseUnit = (ImageView) findViewById(R.id.iv_enterprise_unit);
        llGovernmentInstitutions = (LinearLayout) findViewById(R.id.ll_government_institutions);//政府机构、事业单位
        ivGovernmentInstitutions = (ImageView) findViewById(R.id.iv_overnment_institutions);
        ivShowIdentificationNumber = (ImageView) findViewById(R.id.iv_show_identification_number); //显示识别号

        llPaperInvoice = (LinearLayout) findViewById(R.id.ll_paper_invoice);//纸质发票
        ivPaperInvoice = (ImageView) findViewById(R.id.iv_paper_invoice);
        llElcInvoice = (LinearLayout) findViewById(R.id.ll_elc_invoice); //电子发票
        ivElcInvoice = (ImageView) findViewById(R.id.iv_elc_invoice);

        llChoiceInvoiceDetail = (LinearLayout) findViewById(R.id.ll_choice_invoice_detail); //选择开票详情
        tvChoiceInvoice = (TextView) findViewById(R.id.tv_choice_invoice);//显示的发票详情
        edRemark = (ContainsEmojiEditText)findViewById(R.id.ed_remark);

    }

    @Override
    public void onClick(View v) {
        // Dispatches by view ID for the rows registered in bindListeners.
        int i = v.getId();
        if (i == R.id.ll_enterprise_unit) {
            isEnterprise = true;
            updateTitleTypeView();

        } else if (i == R.id.ll_government_institutions) {
            isEnterprise = false;
            updateTitleTypeView();

        } else if (i == R.id.ll_paper_invoice) {
            isPaperInvoice = true;
            updateInvoiceTypeView();

        } else if (i == R.id.ll_elc_invoice) {
            isPaperInvoice = false;
            updateInvoiceTypeView();

        } else if (i == R.id.ll_choice_invoice_detail) { //选择发票详情
            // Before the commodity list has loaded, or if it came back empty, tapping the row does
            // nothing.
            if (invoiceList.size() > 0) {
                showInvoiceDetailSelector();
            }
        }
    }


    private void showInvoiceDetailSelector() {
        // Names are rebuilt in invoiceList order, so the index the selector returns lines up with
        // invoiceList.
        invoiceDetailNames.clear();
        for (int k = 0; k < invoiceList.size(); k++) {
            String content = invoiceList.get(k).getCommodityName();
            invoiceDetailNames.add(content);
        }
        StringSelectView selectView = StringSelectView.createWithFlag(ApplyInvoiceActivity.this, false);
        // A pick writes the name into tvChoiceInvoice, which submitApply later maps back to an
        // entry, and stores the index for the next opening.
        selectView.setSelectedIndex(lastSelectedIndex).setTitle(getString(R.string.select_invoice_detail)).addItems(invoiceDetailNames).setSelectListener(new StringSelectView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int i, String choiceStr) {
                tvChoiceInvoice.setText(choiceStr);
                lastSelectedIndex = i;
            }
        }).setBottomStyle(1).show();
    }

}
