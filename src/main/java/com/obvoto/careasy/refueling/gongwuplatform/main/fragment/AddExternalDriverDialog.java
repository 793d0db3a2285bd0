/*
 * Collects an outside-unit driver's name and phone in a borderless dialog, checks them, and posts
 * them to the add-driver endpoint together with the organization and user ids from the
 * "user_info_car" preferences. onAttach binds the host activity as the listener, onCreateView and
 * onStart shape the window, and initViews routes both buttons to onClick, which calls submit or
 * dismisses. On a "success" result the listener is notified and the dialog closes. Otherwise the
 * server message or a generic error toast is shown and the dialog stays open so the input can be
 * corrected.
 */
package com.obvoto.careasy.refueling.gongwuplatform.main.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;

import androidx.fragment.app.DialogFragment;

import com.obvoto.careasy.baselib.library.network.HttpRequestTask;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.view.ContainsEmojiEditText;
import com.obvoto.careasy.refueling.R;
import com.obvoto.careasy.refueling.api.ApiUrls;

import java.util.HashMap;
import java.util.Map;

/**
 * Dialog for entering an external unit driver's name and phone. The host activity must implement
 * OnDriverAddedListener, and it is told through onDriverAdded after the server accepts the driver.
 */
public class AddExternalDriverDialog extends DialogFragment implements View.OnClickListener {

    /**
     * Set in onAttach and cleared in onDetach, so the response callback must check it for null
     * before notifying.
     */
    private OnDriverAddedListener listener;

    /**
     * 外联单位司机姓名
     */
    private ContainsEmojiEditText contactEdt;

    /**
     * 外联单位司机电话
     */
    private ContainsEmojiEditText phoneEdt;

    private Button cancelButton, sureButton;

    public static AddExternalDriverDialog newInstance() {
        return new AddExternalDriverDialog();
    }

    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        // Fails at attach time when the host activity cannot receive the added-driver
        // notification, instead of failing only after a driver has been saved.
        if (context instanceof OnDriverAddedListener) {
            listener = (OnDriverAddedListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Sizes the window once the dialog is started: 80% of the screen width with height
        // following the content, e.g. a 1080-pixel-wide display gives 864 pixels.
        Dialog dialog = getDialog();

        if (dialog != null) {
            DisplayMetrics dm = new DisplayMetrics();

            Activity activity = getActivity();

            activity.getWindowManager().getDefaultDisplay().getMetrics(dm);

            dialog.getWindow().setLayout((int) (dm.widthPixels * 0.8f),
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Window features are requested before the layout is inflated, because Android only
        // accepts requestWindowFeature before content is added.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        getDialog().getWindow().setWindowAnimations(R.style.AnimationFade);
        return inflater.inflate(R.layout.refueling_add_external_driver_dialog, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }

    @Override
    public void onClick(View v) {
        // The buttons are told apart by view id; clicks from any other view are ignored.
        if (v.getId() == R.id.add_sure) {
            submit();
        } else if (v.getId() == R.id.add_cancel) {
            dismiss();
        }
    }

    private void initViews(View view) {
        contactEdt = (ContainsEmojiEditText) view.findViewById(R.id.contact_edt);
        phoneEdt = (ContainsEmojiEditText) view.findViewById(R.id.phone_edt);
        cancelButton = (Button) view.findViewById(R.id.add_cancel);
        sureButton = (Button) view.findViewById(R.id.add_sure);
        cancelButton.setOnClickListener(this);
        sureButton.setOnClickListener(this);
    }


    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    /**
     * Checks run in order (name present, phone present, phone format), and the first failure shows
     * a toast and stops. Both values are trimmed, so input made only of whitespace counts as
     * empty.
     */
    private void submit() {
        String name =  contactEdt.getText().toString().trim();
        if(TextUtils.isEmpty(name)){
            CommonUtils.showToastRes(getActivity(), R.string.refueling_contact_name_hint);
            return;
        }
        String phone =  phoneEdt.getText().toString().trim();
        if(TextUtils.isEmpty(phone)){
            CommonUtils.showToastRes(getActivity(), R.string.refueling_contact_phone_hint);
            return;
        }
        if (!JsonUtils.isPhoneNumber(phone)) {
            //手机号码校验
            CommonUtils.showToastRes(getActivity(), R.string.supplement_user_phone_error);
            return;
        }
        // A missing organization or user id is sent as an empty string rather than blocking the
        // request.
        SharedPreferences sp = CommonUtils.getSharedPreferences(getContext(), "user_info_car");
        final String organid = sp.getString("organid", "");
        String userid = sp.getString("userid", "");
        Map<String, String> params = new HashMap<>();
        params.put("organId", organid);
        params.put("userId", userid);
        params.put("driverRealName", name);
        params.put("driverUserPhone", phone);
        params.put("isNeedInterceptUrl", "YES");
        HttpRequestTask httpRequestTask = new HttpRequestTask(getContext(), null);
        httpRequestTask.setMode(0);
        httpRequestTask.setCallback(new HttpRequestTask.RequestCallback() {
            @Override
            public void reqGetComplete(Map<String, Object> map) {
                // A missing "result" or "message" key makes toString throw, and the catch turns
                // that into the generic data-error toast.
                try {
                    String resultCode = map.get("result").toString();
                    if ("success".equals(resultCode)) {
                        if (listener != null) {
                            listener.onDriverAdded();
                        }
                        dismiss();
                    } else {
                        String message = map.get("message").toString();
                        // isAdded stops toasts when the dialog was dismissed or detached while the
                        // request was still running.
                        if (isAdded()) {
                            CommonUtils.showToast(getContext(), message);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (isAdded()) {
                        CommonUtils.showToastRes(getContext(), R.string.data_exception);
                    }
                }
            }
        });
        httpRequestTask.execute(ApiUrls.oilOrderAddIsOutDriverUrl, params);
    }

    public interface OnDriverAddedListener {
        void onDriverAdded();
    }
}
