/*
 * Loads a customer's billing details when the lazy fragment first calls lazyLoad, and shows them
 * in six text fields plus an invoice-type label. loadInvoice posts customerId and customerOrganId,
 * both read back from the arguments that newInstance packs. The response comes back through
 * onResult, which unwraps the "model" JSON and hands it to showBillingInfo. The parsed billing map
 * is kept in billingInfo so the edit button can pass it to EditInvoiceActivity. An
 * InvoiceFinishEvent on the event bus runs the same load again, so the tab refreshes after an
 * invoice is edited.
 */
package com.obvoto.careasy.custominfo.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obvoto.careasy.baselib.base.LazyBaseFragment;
import com.obvoto.careasy.baselib.base.ui.button.BigButton;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.custominfo.R;
import com.obvoto.careasy.custominfo.activity.EditInvoiceActivity;
import com.obvoto.careasy.custominfo.api.CustomerApiUrls;
import com.obvoto.careasy.custominfo.bean.InvoiceFinishEvent;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 客户详情 -- 开票信息
 */
public class CustomerInvoiceFragment extends LazyBaseFragment implements HttpRequestTask2.RequestCallback{

    private String customerId;
    private String customerOrganId;
    private TextView serviceUnitNameView;
    private TextView identificationNumberView;
    private TextView registeredAddressView;
    private TextView registeredPhoneView;
    private TextView bankDepositView;
    private TextView bankNumView;
    private BigButton sureButton;
    private TextView invoiceTypeView;
    /**
     * Map parsed from the nested "billingInformation" JSON string. It is null until a load reaches
     * showBillingInfo, and each later response overwrites it with whatever jsonToMap returns, null
     * included.
     */
    private Map<String, Object> billingInfo;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The isRegistered check keeps a recreated view from registering this fragment a second
        // time; the only matching unregister is in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        View view = inflater.inflate(R.layout.custominfo_invoice_fragment, container, false);
        initViews(view);
        return view;
    }

    /**
     *  接收重新加载发票的通知
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(InvoiceFinishEvent event) {
        if (event != null) {
            loadInvoice();
        }
    }

    private void loadInvoice() {
        // The request needs both ids, so if JsonUtils.isEmpty reports either one empty, nothing is
        // sent and the fields keep their current text.
        if (JsonUtils.isEmpty(customerId) || JsonUtils.isEmpty(customerOrganId)) {
            return;
        }
        Map<String, Object> params = new HashMap<>(2);
        params.put("customerId", customerId);
        params.put("customerOrganId", customerOrganId);
        HttpRequestTask2 requestTask = new HttpRequestTask2(getActivity(), null);
        requestTask.setRequestMode(0);
        requestTask.setCallback(this);
        requestTask.execute(CustomerApiUrls.findApplyCustomerUrl, params);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            customerId = getArguments().getString("customerId");
            customerOrganId = getArguments().getString("customerOrganId");
        }
    }

    public static CustomerInvoiceFragment newInstance(String customerId, String customerOrganId) {
        CustomerInvoiceFragment fragment = new CustomerInvoiceFragment();
        Bundle args = new Bundle();
        args.putString("customerId", customerId);
        args.putString("customerOrganId", customerOrganId);
        fragment.setArguments(args);
        return fragment;
    }

    private void initViews(View rootView) {
        serviceUnitNameView = rootView.findViewById(R.id.tv_service_unit_name);
        identificationNumberView = rootView.findViewById(R.id.tv_identification_number);
        registeredAddressView = rootView.findViewById(R.id.tv_registered_address);
        registeredPhoneView = rootView.findViewById(R.id.tv_registered_phone);
        bankDepositView = rootView.findViewById(R.id.tv_bank_deposit);
        bankNumView = rootView.findViewById(R.id.tv_bank_num);
        sureButton = rootView.findViewById(R.id.bt_sure);
        invoiceTypeView = rootView.findViewById(R.id.tv_invoice_type);

        // The listener reads billingInfo at click time, so a tap before the first successful load
        // hands EditInvoiceActivity a null map.
        sureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 点击编辑发票信息
                EditInvoiceActivity.launch(getActivity(), billingInfo, customerOrganId);
            }
        });
    }

    @Override
    public void onResult(Map<String, Object> result, Map<String, String> header) {
        try {
            // "model" is read before the result code is checked, so a response without it throws
            // here and ends in the system-error toast, whatever its result code.
            String model = result.get("model").toString();
            String resultCode = result.get("result").toString();
            if (!"success".equals(resultCode)) {
                return;
            }
            // The model is itself a JSON string. Any exception from parsing it, or from the String
            // casts in showBillingInfo, lands in the catch below because showBillingInfo runs
            // inside this try.
            Map<String, Object> dataMap = JsonUtils.jsonToMap(model);
            showBillingInfo(dataMap);
        } catch (Exception e) {
            e.printStackTrace();
            showToast(getString(R.string.system_error));
        }
    }

    private void showBillingInfo(Map<String, Object> dataMap) {
        if (dataMap == null) {
            return;
        }
        // The billing details arrive as a second JSON string nested inside the model, so two
        // parses are needed to reach the fields.
        String billingInformation = (String) dataMap.get("billingInformation");
        billingInfo = JsonUtils.jsonToMap(billingInformation);
        if (billingInfo == null) {
            return;
        }
        // 开票信息类型：01:公司　02:政府机关
        String buyPartyType = (String) billingInfo.get("buyPartyType");
        // A buyPartyType other than "01" or "02" leaves the label showing whatever text it had
        // before.
        if ("01".equals(buyPartyType)) {
            invoiceTypeView.setText(getActivity().getResources().getString(R.string.enterprise_unit));
        } else if ("02".equals(buyPartyType)) {
            invoiceTypeView.setText(getActivity().getResources().getString(R.string.government_institutions));
        }
        String organName = (String) billingInfo.get("organName");
        serviceUnitNameView.setText(StringDisplayUtil.nullToDash(organName));
        String identifyNumber = (String) billingInfo.get("identifyNumber");
        identificationNumberView.setText(StringDisplayUtil.nullToDash(identifyNumber));
        String registAddress = (String) billingInfo.get("registAddress");
        registeredAddressView.setText(StringDisplayUtil.nullToDash(registAddress));
        String registPhone = (String) billingInfo.get("registPhone");
        registeredPhoneView.setText(StringDisplayUtil.nullToDash(registPhone));
        String bankName = (String) billingInfo.get("bankName");
        bankDepositView.setText(StringDisplayUtil.nullToDash(bankName));
        String bankAccount = (String) billingInfo.get("bankAccount");
        bankNumView.setText(StringDisplayUtil.nullToDash(bankAccount));
    }

    @Override
    public void lazyLoad() {
        // 加载发票信息
        loadInvoice();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This pairs with the register in onCreateView; without it the bus would keep delivering
        // InvoiceFinishEvent to a destroyed fragment.
        EventBus.getDefault().unregister(this);
    }
}
