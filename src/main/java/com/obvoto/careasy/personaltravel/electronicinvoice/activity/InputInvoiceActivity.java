/*
 * Collects electronic-invoice details for a set of orders and submits them as an invoice
 * application. A caller opens it through the static start method, which stores the caller in a
 * static field and passes the order JSON and amount as extras; onCreate reads those extras before
 * building the views. The user picks an enterprise or personal title, which decides whether the
 * taxpayer-number row is shown. Optional remark, address/phone and bank/account values come back
 * from InvoiceMoreInfoActivity through onActivityResult. The apply button validates the input and
 * posts the form; a "success" reply shows a dialog whose confirm button calls loadOrders on the
 * stored caller and closes this screen.
 */
package com.obvoto.careasy.personaltravel.electronicinvoice.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.base.ui.button.BigButton;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.baselib.view.ContainsEmojiEditText;
import com.obvoto.careasy.personaltravel.R;

import java.util.HashMap;
import java.util.Map;

/**
 * description: 电子发票
 */


public class InputInvoiceActivity extends BaseActivity implements View.OnClickListener,
        HttpRequestTask2.RequestCallback {

    /**
     * Used both to launch InvoiceMoreInfoActivity and to recognise its result in onActivityResult;
     * it is static, so every instance shares it.
     */
    private static int requestCode = 11190;
    /**
     * Holds the caller passed to the most recent start call; the success dialog's confirm button
     * calls loadOrders on it.
     */
    private static OpenInvoiceActivity openInvoiceActivity;
    private ImageView enterpriseRadio;
    private ImageView personalRadio;
    private ContainsEmojiEditText invoiceHeadEdit;
    private ContainsEmojiEditText tariffNumberEdit;
    private TextView moneyText;
    private RelativeLayout moreInformationLayout;
    private TextView moreInfoText;

    private RelativeLayout tariffNumberLayout;
    private BigButton applyButton;
    /**
     * False means an enterprise title, so the taxpayer-number row is visible when the screen first
     * opens.
     */
    private boolean personalSelected = false;
    private String orderIdJson;
    private String money;
    private String invoiceHead;
    private String taxpayerNumber;
    /**
     * The optional fields start empty, so submitInvoice leaves them out until the more-info screen
     * returns values; they are also sent back to that screen as its starting values.
     */
    private String remark="";
    private String addressAndPhone="";
    private String bankAndAccount="";
    private Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.car_easy_input_invoice_activity);
        // Extras must be read before initViews, because initViews writes money into moneyText.
        readIntentExtras();
        initTitleBar();
        initViews();
        setClickListeners();
        // Must run after initViews, since it touches tariffNumberLayout; with the default
        // enterprise choice the row is shown.
        updateTariffNumberVisibility();
    }

    /**
     * The extra keys "orderIdJson" and "money" must match the ones readIntentExtras reads.
     */
    public static void start(OpenInvoiceActivity openInvoiceActivity2, String input_json, String invoiceMoney) {
        openInvoiceActivity = openInvoiceActivity2;
        Intent intent = new Intent(openInvoiceActivity2,InputInvoiceActivity.class);
        intent.putExtra("orderIdJson",input_json);
        intent.putExtra("money",invoiceMoney);
        openInvoiceActivity2.startActivity(intent);
    }

    private void readIntentExtras() {
        orderIdJson = getIntent().getStringExtra("orderIdJson");
        money = getIntent().getStringExtra("money");
    }

    private void updateTariffNumberVisibility() {
        // Personal titles need no taxpayer number, so the row is hidden; its text is kept, but
        // submitInvoice sends it only for enterprise titles.
        if(personalSelected){
            tariffNumberLayout.setVisibility(View.GONE);
        }else {
            tariffNumberLayout.setVisibility(View.VISIBLE);
        }
    }

    private void setClickListeners() {
        enterpriseRadio.setOnClickListener(this);
        personalRadio.setOnClickListener(this);
        moreInformationLayout.setOnClickListener(this);
        applyButton.setOnClickListener(this);
    }

    private void initViews() {
        enterpriseRadio = (ImageView) findViewById(R.id.iv_enterprise);
        personalRadio = (ImageView) findViewById(R.id.iv_personal);
        invoiceHeadEdit = (ContainsEmojiEditText) findViewById(R.id.ed_invoice_head);
        tariffNumberEdit = (ContainsEmojiEditText) findViewById(R.id.ed_invoice_tariff_number);
        moneyText = (TextView) findViewById(R.id.tv_money);
        moreInformationLayout = (RelativeLayout) findViewById(R.id.rl_more_information);
        moreInfoText = (TextView) findViewById(R.id.tv_more_info);
        tariffNumberLayout = (RelativeLayout) findViewById(R.id.rl_tariff_number);
        moneyText.setText(money);
        applyButton = (BigButton) findViewById(R.id.bt_apply);
    }

    private void initTitleBar() {
        ActionBarTitleHelper actionBarTitleHelper = new ActionBarTitleHelper();
        actionBarTitleHelper.bindTitleBar(this, getString(R.string.invoice));
    }

    @Override
    public void onClick(View v) {
        // The two radio images work as a pair: each click sets personalSelected, swaps both icons
        // and refreshes the taxpayer row.
        int viewId = v.getId();
        if (viewId == R.id.iv_enterprise) {
            personalSelected = false;
            enterpriseRadio.setImageResource(R.mipmap.car_easy_list_icon_radio_selected);
            personalRadio.setImageResource(R.mipmap.car_easy_list_icon_radio_normal);
            updateTariffNumberVisibility();
        } else if (viewId == R.id.iv_personal) {
            personalSelected  = true;
            personalRadio.setImageResource(R.mipmap.car_easy_list_icon_radio_selected);
            enterpriseRadio.setImageResource(R.mipmap.car_easy_list_icon_radio_normal);
            updateTariffNumberVisibility();
        } else if (viewId == R.id.rl_more_information) {
            // The current optional values are passed in so the more-info screen can show them for
            // editing.
            Intent intent = new Intent(this,InvoiceMoreInfoActivity.class);
            intent.putExtra("remark",remark);
            intent.putExtra("address_and_phone",addressAndPhone);
            intent.putExtra("bank_and_account_num",bankAndAccount);
            startActivityForResult(intent,requestCode);

        } else if (viewId == R.id.bt_apply) {
            validateAndSubmit();
        }
    }

    public void showSuccessDialog() {
        // The dialog reuses a shared layout; the second button, the divider and the centre image
        // are hidden, leaving one confirm button under the message.
        dialog = CommonUtils.createDialog(this, View.inflate(this,R.layout.car_easy_invoice_dialog,null));
        Button redbtn = (Button) dialog.findViewById(R.id.bt_confirm);
        Button lightbtn = (Button) dialog.findViewById(R.id.bt_switch);
        dialog.findViewById(R.id.view_line).setVisibility(View.GONE);
        lightbtn.setVisibility(View.GONE);
        ((ImageView)dialog.findViewById(R.id.iv_center)).setVisibility(View.GONE);
        ((TextView)dialog.findViewById(R.id.tv_show)).setText(getResources().getString(R.string.booking_progress));
        // Confirm dismisses the dialog, asks the stored caller to load its orders, and only then
        // finishes this activity.
        redbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                  openInvoiceActivity.loadOrders();
                finish();


            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // this.requestCode is needed because the parameter of the same name hides the static
        // field.
        if(resultCode==RESULT_OK&&requestCode== this.requestCode){
            remark = data.getStringExtra("remark");
            addressAndPhone = data.getStringExtra("address_and_phone");
            bankAndAccount = data.getStringExtra("bank_and_account_num");
            // The summary label joins the three values with no separator; each value passes
            // through nullToEmpty first.
            moreInfoText.setText(StringDisplayUtil.nullToEmpty(remark)
            +StringDisplayUtil.nullToEmpty(addressAndPhone)
            +StringDisplayUtil.nullToEmpty(bankAndAccount));
        }
    }

    @Override
    protected void onDestroy() {
        // Dismissing here keeps the dialog from outliving this activity's window.
        if(dialog!=null){
            dialog.dismiss();
            dialog = null;
        }
        super.onDestroy();
    }


    private void validateAndSubmit() {
        // Both inputs are trimmed, so input that is only spaces counts as empty.
        invoiceHead = invoiceHeadEdit.getText().toString().trim();
        taxpayerNumber = tariffNumberEdit.getText().toString().trim();
        // A personal title needs only the title text. An enterprise title also needs a taxpayer
        // number of length 15, 18 or 20; for example, a 16-character number shows the
        // identification-number toast and nothing is sent.
        if(personalSelected){
            if(JsonUtils.isEmpty(invoiceHead)){
                showToast(getResources().getString(R.string.input_invoice_payable));
            }else {
                submitInvoice();
            }
        }else {
            if(JsonUtils.isEmpty(invoiceHead)){
                showToast(getResources().getString(R.string.input_invoice_payable));
            }else if(JsonUtils.isEmpty(taxpayerNumber)){
                showToast(getResources().getString(R.string.input_tariff_number));
            }else if(taxpayerNumber.length() != 15 && taxpayerNumber.length() != 18 &&taxpayerNumber.length() != 20){
                showToast(getResources().getString(R.string.Taxpayer_identification_number));
            }else {
                submitInvoice();
            }
        }
    }

    private void submitInvoice() {
        // The auth id comes from the "user_info_car" preferences and falls back to "" when it is
        // not stored.
        String authId = CommonUtils.getPreferences(this,"user_info_car").getString("auth_id","");
        Map<String,String> map = new HashMap<>();
        map.put("authId",authId);
        map.put("orderIdJson",orderIdJson);
        map.put("aptitudeTitle",invoiceHead);
        map.put("amountMoney",money);
        // The invoice type is fixed. aptitudeTitleType follows the radio choice, and
        // identifyNumber is added only for COMPANY.
        map.put("invoiceType","ELINVOICE");
        if(personalSelected){
            map.put("aptitudeTitleType","PERSON");
        }else {
            map.put("aptitudeTitleType","COMPANY");
            map.put("identifyNumber",taxpayerNumber);
        }
        // Each optional key is added only when its value is non-empty, so unset fields are left
        // out of the request instead of being sent blank.
        if(!JsonUtils.isEmpty(remark)){
            map.put("note",remark);
        }
        if(!JsonUtils.isEmpty(addressAndPhone)){
            map.put("addressAndPhone",addressAndPhone);
        }
        if(!JsonUtils.isEmpty(bankAndAccount)){
            map.put("bankNameAndAccount",bankAndAccount);
        }

        // Request type 0, with this activity as the callback, so the reply arrives in
        // onRequestFinished.
        HttpRequestTask2 task = new HttpRequestTask2(InputInvoiceActivity.this, null);
        task.setRequestType(0);
        task.setCallback(InputInvoiceActivity.this);
        task.execute(ApiUrls.applyInvoiceUrl, map);
    }

    @Override
    public void onRequestFinished(Map<String, Object> enumMap, Map<String, String> errorMap) {
        try {
            if (null != enumMap) {
                String result = (String) enumMap.get("result");
                String message = (String) enumMap.get("message");
                // Only the result "success" opens the dialog. Otherwise the server message is
                // shown unless it is empty or the literal "null", and the generic system error is
                // shown in that case. Any exception while reading the reply also ends in the
                // generic error.
                if (!JsonUtils.isEmpty(result) && "success".equals(result)) {
                    showSuccessDialog();
                } else if (!TextUtils.isEmpty(message) && !TextUtils.equals("null", message) ) {
                    CommonUtils.toast(this, message);
                } else {
                    CommonUtils.toast(this, getString(R.string.system_error));
                }
            }else {
                CommonUtils.toast(this, getString(R.string.system_error));
            }
        }catch (Exception e){
            e.printStackTrace();
            CommonUtils.toast(this, getString(R.string.system_error));
        }
    }

}
