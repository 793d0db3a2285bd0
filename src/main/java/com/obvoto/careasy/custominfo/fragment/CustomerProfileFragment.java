/*
 * Shows a customer's introduction: category, address, phone, organization code and manager name.
 * Unlike the lazily loaded tabs, this fragment extends BaseFragment and requests the data from
 * onCreateView each time a view is created. It requests the data again whenever an
 * InvoiceFinishEvent arrives on the bus. onResult unwraps the "model" JSON and showProfile fills
 * the views, using a locally stored name when the response has no manager.
 */
package com.obvoto.careasy.custominfo.fragment;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obvoto.careasy.baselib.base.BaseFragment;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.custominfo.R;
import com.obvoto.careasy.custominfo.api.CustomerApiUrls;
import com.obvoto.careasy.custominfo.bean.InvoiceFinishEvent;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 客户详情 -- 客户介绍
 */
public class CustomerProfileFragment extends BaseFragment implements HttpRequestTask2.RequestCallback {

    private String customerId;
    private String customerOrganId;
    private TextView managerNameView;
    private TextView categoryView;
    private TextView addressView;
    private TextView phoneView;
    private TextView organizationCodeView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The guard keeps a recreated view from registering this fragment twice; onDestroy
        // unregisters it.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        View view = inflater.inflate(R.layout.custominfo_contact_manager, container, false);
        initViews(view);
        // 加载客户信息
        loadProfile();
        return view;
    }

    /**
     * 收到客户信息改变的通知
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(InvoiceFinishEvent event) {
        // This reacts to InvoiceFinishEvent, the same event that refreshes the invoice tab, so an
        // invoice edit also reloads these fields.
        if (event != null) {
            loadProfile();
        }
    }

    /**
     * 加载客户信息
     */
    private void loadProfile() {
        // With no customerId nothing is requested and the fields keep their current text.
        if (JsonUtils.isEmpty(customerId)) {
            return;
        }
        Map<String, Object> params = new HashMap<>(1);
        params.put("customerId", customerId);
        HttpRequestTask2 requestTask = new HttpRequestTask2(getActivity(), null);
        requestTask.setRequestMode(0);
        requestTask.setCallback(this);
        requestTask.execute(CustomerApiUrls.findCustomerInfoUrl, params);
    }

    public static CustomerProfileFragment newInstance(String customerId, String customerOrganId) {
        CustomerProfileFragment fragment = new CustomerProfileFragment();
        Bundle args = new Bundle();
        args.putString("customerId", customerId);
        args.putString("customerOrganId", customerOrganId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            customerId = getArguments().getString("customerId");
            customerOrganId = getArguments().getString("customerOrganId");
        }
    }

    private void initViews(View rootView) {
        managerNameView = rootView.findViewById(R.id.tv_custom_leading);
        categoryView = rootView.findViewById(R.id.tv_custom_category);
        addressView = rootView.findViewById(R.id.tv_company_address);
        phoneView = rootView.findViewById(R.id.tv_company_phone);
        organizationCodeView = rootView.findViewById(R.id.tv_organization_code);
    }

    /**
     * 渲染客户信息
     */
    @Override
    public void onResult(Map<String, Object> result, Map<String, String> header) {
        try {
            // "model" is read before the result code is checked, so a response without it goes to
            // the catch and the system-error toast.
            String model = result.get("model").toString();
            String resultCode = result.get("result").toString();
            if (!"success".equals(resultCode)) {
                return;
            }
            Map<String, Object> dataMap = JsonUtils.jsonToMap(model);
            showProfile(dataMap);
        } catch (Exception e) {
            e.printStackTrace();
            showToast(getString(R.string.system_error));
        }
    }

    private void showProfile(Map<String, Object> dataMap) {
        if (dataMap == null) {
            return;
        }
        // Every value is cast to String, so a non-string value throws ClassCastException, which
        // the try in onResult turns into the error toast.
        String category = (String) dataMap.get("category");
        categoryView.setText(StringDisplayUtil.nullToDash(category));
        String address = (String) dataMap.get("address");
        addressView.setText(StringDisplayUtil.nullToDash(address));
        String telephone = (String) dataMap.get("telephone");
        phoneView.setText(StringDisplayUtil.nullToDash(telephone));
        String uniqueCode = (String) dataMap.get("uniqueCode");
        organizationCodeView.setText(StringDisplayUtil.nullToDash(uniqueCode));

        String managerName = (String) dataMap.get("managerName");
        // Example: a response whose managerName is null or empty shows the applyUserRealName
        // stored in the "user_info_car" preferences, or an empty string if that key is unset,
        // instead of passing through nullToDash like the other fields.
        if (JsonUtils.isEmpty(managerName)) {
            SharedPreferences sp = CommonUtils.getPreferences(getActivity(), "user_info_car");
            String applyUserRealName = sp.getString("applyUserRealName", "");
            managerNameView.setText(StringDisplayUtil.nullToEmpty(applyUserRealName));
        } else {
            managerNameView.setText(managerName);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This pairs with the register in onCreateView so the bus stops delivering
        // InvoiceFinishEvent to this fragment.
        EventBus.getDefault().unregister(this);
    }
}
