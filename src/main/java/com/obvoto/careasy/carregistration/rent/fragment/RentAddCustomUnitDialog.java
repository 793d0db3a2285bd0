/*
 * Shows a dialog that collects a unit name, a contact and a phone number, checks them, and sends
 * them to the add-customer endpoint. onCreateView sets up the window (no title, transparent
 * background, fade animation) and inflates the layout. onStart sizes the window, and onViewCreated
 * wires both buttons to onClick. If the server accepts the new customer, its ids and name go out
 * as an ApplyCarSelectCustomOrganFinishEvent on the default EventBus, and then the host activity
 * and the dialog both close. Validation failures, server rejections and parse failures are shown
 * as toasts.
 */
package com.obvoto.careasy.carregistration.rent.fragment;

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

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;

public class RentAddCustomUnitDialog extends DialogFragment implements View.OnClickListener {

    private ContainsEmojiEditText unitEdt;
    private ContainsEmojiEditText contactEdt;
    private ContainsEmojiEditText phoneEdt;

    private Button cancelButton;
    private Button sureButton;

    /**
     * Sizing happens here, after super.onStart, and only when a dialog exists. Width is 80% of the
     * display width, truncated to int: a 1080 px wide display gives 864 px. Height -2 is
     * ViewGroup.LayoutParams.WRAP_CONTENT, so the dialog grows with its content.
     */
    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            dialog.getWindow().setLayout((int) (dm.widthPixels * 0.8f), -2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // A window feature must be requested before the dialog gets its content view. The view
        // returned below is attached afterwards, so this call has to stay ahead of that.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Replaces the default window background, so only what the inflated layout draws is
        // visible.
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        getDialog().getWindow().setWindowAnimations(R.style.AnimationFade);
        return inflater.inflate(R.layout.car_easy_add_custom_unit_dialog, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // bindViews looks ids up inside the inflated view, so it can only run once that view
        // exists.
        bindViews(view);
    }


    /**
     * Both buttons share this listener and are told apart by id; clicks from any other view are
     * ignored.
     */
    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.add_sure) {
            submit();
        } else if(v.getId() == R.id.add_cancel) {
            dismiss();
        }
    }

    private void bindViews(View view) {
        unitEdt = view.findViewById(R.id.unit_edt);
        contactEdt = view.findViewById(R.id.contact_edt);
        phoneEdt = view.findViewById(R.id.phone_edt);

        cancelButton = view.findViewById(R.id.add_cancel);
        sureButton = view.findViewById(R.id.add_sure);

        cancelButton.setOnClickListener(this);
        sureButton.setOnClickListener(this);
    }

    /**
     * Checks run in order and stop at the first failure. The unit name is required. The phone is
     * validated only when it is non-blank. The contact is never checked and may be empty.
     */
    private void submit() {
        String name = unitEdt.getText().toString().trim();
        if(TextUtils.isEmpty(name)) {
            CommonUtils.showToast(getActivity(), R.string.add_unit_name_without_hint);
            return;
        }

        String phone = phoneEdt.getText().toString().trim();
        // A blank phone skips the format check and is sent as an empty string.
        if (!TextUtils.isEmpty(phone)) {
            if (!JsonUtils.isValidPhone(phone)) {
                CommonUtils.showToast(getActivity(), R.string.supplement_user_phone_error);
                return;
            }
        }
        String contact = contactEdt.getText().toString().trim();

        // All three keys are always sent, with trimmed values, so blank optional fields arrive as
        // empty strings rather than being left out.
        Map params = new HashMap<>();

        params.put("customerName", name);
        params.put("realName", contact);
        params.put("phone", phone);

        HttpRequestTask2 task = new HttpRequestTask2(getContext(), null);
        task.setMode(0);
        task.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onResult(Map<String, Object> map, Map<String, String> responseHeader) {
                try {
                    // If "result", "model" or "message" is missing, toString throws on null; the
                    // catch below turns that into the data_exception toast.
                    String result = map.get("result").toString();
                    if ("success".equals(result)) {
                        String model = map.get("model").toString();
                        // A null from the parser, for example when the model cannot be parsed into
                        // the bean, leads to the data_exception toast instead of an event.
                        CustomOrganBean customOrganBean = JsonUtils.parseObject(model, CustomOrganBean.class);
                        if(customOrganBean != null) {
                            ApplyCarSelectCustomOrganFinishEvent event = new ApplyCarSelectCustomOrganFinishEvent();
                            event.setCustomerId(customOrganBean.getCustomerId());
                            event.setCustomerName(customOrganBean.getCustomerName());
                            event.setCustomerOrganId(customOrganBean.getCustomerOrganId());

                            // The event is posted before the activity finishes and the dialog is
                            // dismissed, so it goes out while both are still open.
                            EventBus.getDefault().post(event);

                            getActivity().finish();
                            dismiss();
                        } else {
                            // isAdded guards the toast, because the response can arrive after the
                            // fragment has been detached and has no context.
                            if(isAdded()) {
                                CommonUtils.showToast(getContext(), R.string.data_exception);
                            }
                        }

                    } else {
                        // Any result other than "success" shows the server's own message text.
                        String message = map.get("message").toString();
                        if(isAdded()) {
                            CommonUtils.showToast(getContext(), message);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if(isAdded()) {
                        CommonUtils.showToast(getContext(), R.string.data_exception);
                    }
                }

            }
        });
        // Sends the name, contact and phone map to ApiUrls.addCustomerUrl; the callback above
        // handles the response.
        task.execute(ApiUrls.addCustomerUrl, params);
    }

}
