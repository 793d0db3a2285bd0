/*
 * Edits a customer's invoice details and submits them to the server. launch puts any existing
 * details in a static map and starts the page with the customer organ id as an extra. onCreate
 * then binds the form, fills it from that map and wires the clicks. The two unit-type rows toggle
 * enterpriseSelected, which sets the checkbox icons and decides whether the identification number
 * is required. On confirm, submitInvoice checks the fields and posts them with a unit-type code.
 * When the server answers with a success result, it posts an InvoiceFinishEvent on the default
 * EventBus and closes the page.
 */
package com.obvoto.careasy.custominfo.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.base.ui.button.BigButton;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.baselib.view.ContainsEmojiEditText;
import com.obvoto.careasy.custominfo.R;
import com.obvoto.careasy.custominfo.api.CustomerApiUrls;
import com.obvoto.careasy.custominfo.bean.InvoiceFinishEvent;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;

public class EditInvoiceActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout enterpriseUnitLayout, governmentInstitutionsLayout;
    private ImageView enterpriseUnitIcon, governmentInstitutionsIcon,identificationNumberIcon;
    /**
     * True means enterprise unit and false means government institution. It starts true and is
     * overwritten from buyPartyType when existing details are loaded.
     */
    private boolean enterpriseSelected = true;//企业单位;
    private String customerOrganId;
    /**
     * Static because launch writes it before the page exists; in this code it is the only way
     * existing details reach onCreate. A page started without launch sees null and opens blank
     * with enterprise selected.
     */
    private static Map<String, Object> invoiceInfo;//发票详情
    private ContainsEmojiEditText unitName,
            identificationNumber,
            registeredAddress,
            registeredPhone,
            bankDeposit,
            bankNumber;
    private BigButton sureButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.custominfo_edit_invoice_activity);
        setupTitleBar();
        readIntentExtras();
        // setContentView must run before bindViews, and bindViews must run before the form is
        // filled and the listeners are set, because both steps use the view fields it assigns.
        bindViews();
        fillFormFromInvoiceInfo();
        bindClickListeners();

    }

    @Override
    protected void onDestroy() {
        // Clears the static map when the page finishes, so the details of one launch never leak
        // into the next one; a recreated page reads them again.
        if (isFinishing() && invoiceInfo != null) {
            invoiceInfo = null;
        }

        super.onDestroy();
    }

    /**
     * Keeps the two radio icons mutually exclusive. The identification-number icon shows only for
     * enterprise, the same case in which submitInvoice requires that number. Call it after every
     * change to enterpriseSelected so the icons match the flag.
     */
    private void updateUnitTypeIcons() {
        if (enterpriseSelected) {
            enterpriseUnitIcon.setBackgroundResource(R.drawable.choose_checkbox_selected);
            governmentInstitutionsIcon.setBackgroundResource(R.drawable.car_easy_list_icon_radio_normal);
            identificationNumberIcon.setVisibility(View.VISIBLE);
        } else {
            governmentInstitutionsIcon.setBackgroundResource(R.drawable.choose_checkbox_selected);
            enterpriseUnitIcon.setBackgroundResource(R.drawable.car_easy_list_icon_radio_normal);
            identificationNumberIcon.setVisibility(View.INVISIBLE);
        }
    }


    /**
     * 打开发票编辑页面
     */
    public static void launch(Context context, Map<String, Object> invoiceInfo, String customerOrganId) {
        // The details go through the static field rather than as an Intent extra, and are set
        // before startActivity so onCreate can find them. The organ id travels as an ordinary
        // string extra.
        Intent intent = new Intent(context, EditInvoiceActivity.class);
        intent.putExtra("customerOrganId", customerOrganId);
        EditInvoiceActivity.invoiceInfo = invoiceInfo;
        context.startActivity(intent);
    }

    /**
     * 设置标题栏
     */
    private void setupTitleBar() {
        ActionBarTitleHelper helper = new ActionBarTitleHelper();
        helper.bindTitleBar(this, getString(R.string.custominfo_edit_invoice));
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        if (intent != null) {
            // Stays null when the extra is absent, and is then sent as a null organId on submit.
            customerOrganId = intent.getStringExtra("customerOrganId");
        }
    }

    private void bindViews() {
        unitName = findViewById(R.id.ed_unit_name);
        identificationNumber = findViewById(R.id.ed_identification_number);
        registeredAddress = findViewById(R.id.ed_registered_address);
        registeredPhone = findViewById(R.id.ed_registered_phone);
        // Only digits and '-' can be typed, up to 13 characters; a landline such as 010-12345678
        // (12 characters) fits. The full format check happens on submit.
        registeredPhone.setKeyListener(DigitsKeyListener.getInstance("1234567890-"));
        registeredPhone.setHint(R.string.supplement_user_phone);
        registeredPhone.setFilters(new InputFilter[]{new InputFilter.LengthFilter(13)});

        bankDeposit = findViewById(R.id.ed_bank_deposit);
        bankNumber = findViewById(R.id.ed_bank_num);
        sureButton = findViewById(R.id.bt_sure);

        enterpriseUnitLayout = findViewById(R.id.ll_enterprise_unit);
        enterpriseUnitIcon = findViewById(R.id.iv_enterprise_unit);
        governmentInstitutionsLayout = findViewById(R.id.ll_government_institutions);
        governmentInstitutionsIcon = findViewById(R.id.iv_overnment_institutions);

        identificationNumberIcon = findViewById(R.id.iv_show_identification_number);

    }

    private void bindClickListeners() {
        enterpriseUnitLayout.setOnClickListener(this);
        governmentInstitutionsLayout.setOnClickListener(this);
        sureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitInvoice();
            }
        });
    }

    /**
     * 提交发票
     */
    private void submitInvoice() {
        String organName = unitName.getText().toString().trim();
        // The unit name is required for both unit types. Checks stop at the first failing field
        // and show a single toast.
        if (JsonUtils.isEmpty(organName)) {
           showToast(getString(R.string.custominfo_input_unit_name));
            return;
        }

        String identifyNumber = identificationNumber.getText().toString().trim();
        // The identification number is required only for enterprise units; for government
        // institutions an empty value is sent as is.
        if (enterpriseSelected && JsonUtils.isEmpty(identifyNumber)) {
            showToast( getString(R.string.custominfo_input_identification_number));
            return;
        }

        String registAddress = registeredAddress.getText().toString().trim();
        String registPhone = registeredPhone.getText().toString().trim();
        // The phone is optional: an empty value passes, and any other value must match either the
        // mobile or the landline pattern.
        if (!JsonUtils.isEmpty(registPhone) && !JsonUtils.isMobilePhone(registPhone) && !JsonUtils.isTelephone(registPhone)) {
            showToast(getString(R.string.supplement_user_phone_error));
            return;
        }

        String bankName = bankDeposit.getText().toString().trim();
        String bankAccount = bankNumber.getText().toString().trim();

        String invoiceAptitudeId = "";
        // The id comes from the loaded details and is added to the request only when non-empty, so
        // a page opened without details submits without that key.
        if (invoiceInfo != null) {
            invoiceAptitudeId = (String) invoiceInfo.get("invoiceAptitudeId");
        }
        // The capacity of 4 is only a sizing hint; the map grows to hold its 8 entries, or 9 when
        // invoiceAptitudeId is present.
        Map<String, Object> params = new HashMap<>(4);
        params.put("organName", organName);
        params.put("organId", customerOrganId);
        params.put("identifyNumber",identifyNumber);
        params.put("bankAccount", bankAccount);
        params.put("bankName", bankName);
        params.put("registPhone", registPhone);
        params.put("registAddress", registAddress);
        if (!JsonUtils.isEmpty(invoiceAptitudeId)) {
            params.put("invoiceAptitudeId", invoiceAptitudeId);
        }

        //"buyPartyType": 开票类型 01-企业单位 02-政府机关/事业单位
        if(enterpriseSelected){
            params.put("buyPartyType","01");
        }else{
            params.put("buyPartyType","02");
        }
        HttpRequestTask2 requestTask = new HttpRequestTask2(this, null);
        requestTask.setRequestMode(0);
        requestTask.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onResult(Map<String, Object> data, Map<String, String> headers) {
                try{
                    // Both keys are read before the result check. A response missing either one
                    // throws inside the try and shows the system error toast instead of closing
                    // the page.
                    String message = data.get("message").toString();
                    String result = data.get("result").toString();
                    // Only the exact string success counts. The event is posted before finish, and
                    // the server message is shown as a toast in every case that doesn't throw,
                    // whether or not it succeeded.
                    if ("success".equals(result)) {
                        InvoiceFinishEvent addCallBackEvent = new InvoiceFinishEvent();
                        EventBus.getDefault().post(addCallBackEvent);
                        finish();
                    }
                    showToast(StringDisplayUtil.nullToEmpty(message));
                }
                catch (Exception e){
                    e.printStackTrace();
                    showToast( getString(R.string.system_error));
                }

            }
        });
        requestTask.execute(CustomerApiUrls.invoiceAptitudeAddOrUpdateUrl, params);
    }

    /**
     * 用发票详情填充表单
     */
    private void fillFormFromInvoiceInfo() {
        // With no details, the form stays blank and enterprise is selected, so the icons start in
        // a consistent state.
        if (invoiceInfo == null) {
            enterpriseSelected = true;
            updateUnitTypeIcons();
            return;
        }

        // Each value is cast to String, and null becomes empty text before it is shown.
        String organName = (String) invoiceInfo.get("organName");//发票抬头
        unitName.setText(StringDisplayUtil.nullToEmpty(organName));

        String identifyNumber = (String) invoiceInfo.get("identifyNumber");//纳税人号码
        identificationNumber.setText(StringDisplayUtil.nullToEmpty(identifyNumber));

        String registAddress = (String) invoiceInfo.get("registAddress");//注册地址
        registeredAddress.setText(StringDisplayUtil.nullToEmpty(registAddress));

        String registPhone = (String) invoiceInfo.get("registPhone");//	注册电话
        registeredPhone.setText(StringDisplayUtil.nullToEmpty(registPhone));

        String bankName = (String) invoiceInfo.get("bankName"); //开户银行
        bankDeposit.setText(StringDisplayUtil.nullToEmpty(bankName ));

        String bankAccount = (String) invoiceInfo.get("bankAccount");//开户行账号
        bankNumber.setText(StringDisplayUtil.nullToEmpty(bankAccount));

        // Maps the code back: 01 selects enterprise, 02 selects government institution, and any
        // other value or a missing key falls back to enterprise.
        String type = (String) invoiceInfo.get("buyPartyType");
        if ("01".equals(type)) {
            enterpriseSelected = true;
        } else if ("02".equals(type)) {
            enterpriseSelected = false;
        }else{
            enterpriseSelected = true;
        }


        updateUnitTypeIcons();
    }


    @Override
    public void onClick(View view) {

        int id = view.getId();
        // Only the two unit-type rows use this listener; the confirm button has its own listener.
        if (id == R.id.ll_enterprise_unit) {
            enterpriseSelected = true;
            updateUnitTypeIcons();
        } else if (id == R.id.ll_government_institutions) {
            enterpriseSelected = false;
            updateUnitTypeIcons();
        }
    }
}
