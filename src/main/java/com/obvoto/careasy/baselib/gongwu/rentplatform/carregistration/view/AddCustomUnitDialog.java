/*
 * Dialog that collects a unit name, a contact and a phone number, checks them, and sends them to
 * the add-customer endpoint. bindViews finds the views once the layout exists, and the OK button
 * drives submit, which builds the request and handles the reply in its callback. On success the
 * created organization's ids and name are posted on the default EventBus, then the host activity
 * is finished and the dialog dismissed; failures only show a toast.
 */
package com.obvoto.careasy.baselib.gongwu.rentplatform.carregistration.view;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;

import androidx.fragment.app.DialogFragment;

import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.ApplyCarSelectCustomOrganFinishEvent;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.CustomOrganBean;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.view.ContainsEmojiEditText;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 添加自定义单位弹出窗口
 */

public class AddCustomUnitDialog extends DialogFragment implements View.OnClickListener {

    /**
     * These are null until onViewCreated runs bindViews; submit reads the fields, so it can only
     * run after that.
     */
    private ContainsEmojiEditText unitEdt;
    private ContainsEmojiEditText contactEdt;
    private ContainsEmojiEditText phoneEdt;
    private Button cancelButton;
    private Button sureButton;

    public static AddCustomUnitDialog newInstance() {
        return new AddCustomUnitDialog();
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            // Sets the window to 80% of the screen width with content height, e.g. 864 px on a
            // 1080 px wide display; it runs after super.onStart() so the dialog window already
            // exists.
            dialog.getWindow().setLayout((int) (dm.widthPixels * 0.8f), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The title feature is requested here, before the dialog gets its content, since
        // requestWindowFeature must be called before content is set.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        getDialog().getWindow().setWindowAnimations(R.style.AnimationFade);
        return inflater.inflate(R.layout.car_easy_add_custom_unit_dialog, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
    }

    @Override
    public void onClick(View v) {
        // Clicks are routed by view id; both buttons register this fragment as their listener in
        // bindViews.
        if (v.getId() == R.id.add_sure) {
            submit();
        } else if (v.getId() == R.id.add_cancel) {
            dismiss();
        }
    }

    private void bindViews(View view) {
        unitEdt = (ContainsEmojiEditText) view.findViewById(R.id.unit_edt);
        contactEdt = (ContainsEmojiEditText) view.findViewById(R.id.contact_edt);
        phoneEdt = (ContainsEmojiEditText) view.findViewById(R.id.phone_edt);
        cancelButton = (Button) view.findViewById(R.id.add_cancel);
        sureButton = (Button) view.findViewById(R.id.add_sure);

        cancelButton.setOnClickListener(this);
        sureButton.setOnClickListener(this);
    }

    /**
     * 提交
     */
    private void submit() {
        String unit = unitEdt.getText().toString().trim();
        String contact;
        String phone;

        // The unit name is required; the phone is optional but, when given, must pass the phone
        // check, and each failure shows a toast and sends nothing. The contact may be empty and is
        // then sent as an empty string.
        if (TextUtils.isEmpty(unit)) {
            CommonUtils.showToast(getActivity(), R.string.add_unit_name_without_hint);
            return;
        }
        phone = phoneEdt.getText().toString().trim();
        if (!TextUtils.isEmpty(phone)) {
            if (!JsonUtils.isValidPhone(phone)) {
                CommonUtils.showToast(getActivity(), R.string.supplement_user_phone_error);
                return;
            }
        }
        contact = contactEdt.getText().toString().trim();

        Map<String, String> params = new HashMap<>();
        params.put("customerName", unit);
        params.put("realName", contact);
        params.put("phone", phone);

        HttpRequestTask2 task = new HttpRequestTask2(getContext(), null);
        task.setRequestType(0);
        task.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onResponse(Map<String, Object> result, Map<String, String> headers) {
                try {
                    // A missing result or message key makes toString throw, which the catch below
                    // turns into the generic data-error toast.
                    if ("success".equals(result.get("result").toString())) {
                        CustomOrganBean bean = JsonUtils.fromJson(result.get("model").toString(), CustomOrganBean.class);
                        if (bean != null) {
                            ApplyCarSelectCustomOrganFinishEvent event = new ApplyCarSelectCustomOrganFinishEvent();
                            event.setCustomerId(bean.getCustomerId());
                            event.setCustomerName(bean.getCustomerName());
                            event.setCustomerOrganId(bean.getCustomerOrganId());
                            // Listeners receive the new customer's ids and name; the host activity
                            // is then finished, closing it along with this dialog.
                            EventBus.getDefault().post(event);
                            getActivity().finish();
                            dismiss();
                        } else {
                            // isAdded guards the toasts because the reply can arrive after the
                            // fragment has been detached, when getContext returns null.
                            if (isAdded()) {
                                CommonUtils.showToast(getContext(), R.string.data_exception);
                            }
                        }
                    } else {
                        String msg = result.get("message").toString();
                        if (isAdded()) {
                            CommonUtils.showToast(getContext(), msg);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (isAdded()) {
                        CommonUtils.showToast(getContext(), R.string.data_exception);
                    }
                }
            }
        });
        task.execute(ApiUrls.addCustomerUrl, params);
    }
}
