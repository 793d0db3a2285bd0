/*
 * Shows an appeal form as a dialog 80% of the screen wide, posts the typed text for a warning
 * record, and reports success to the hosting activity. The factory methods put the record id, car
 * number and a rent type into the arguments. onCreate copies them into fields, and the rent type
 * then decides whether the SN field is shown and which of three endpoints and parameter sets
 * submit uses. The submitting flag is set when a request starts and cleared only on failure, so
 * one request runs at a time. On success the listener is told and the dialog closes. Views are
 * bound by ButterKnife in onCreateView and released in onDestroyView.
 */
package com.obvoto.careasy.earlywarning.rentplatform.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.ToastHelper;
import com.obvoto.careasy.baselib.view.ContainsEmojiEditText;
import com.obvoto.careasy.earlywarning.R;

import java.util.HashMap;
import java.util.Map;

public class AppealDialog extends DialogFragment implements HttpRequestTask2.RequestCallback {

    @BindView(R.id.appeal_info_tv)
    TextView mAppealInfoTv;
    @BindView(R.id.appeal_edt)
    ContainsEmojiEditText mAppealEdt;
    @BindView(R.id.cancle_btn)
    Button mCancleBtn;
    @BindView(R.id.confirm_btn)
    Button mConfirmBtn;
    @BindView(R.id.sn_no_group)
    Group mSnNoGroup;
    @BindView(R.id.sn_no_edt)
    ContainsEmojiEditText mSnNoEdt;

    private String carNo;
    private AppealListener listener;
    private Unbinder mUnbinder;

    private String recordId;
    /**
     * True from the start of a request until a failure reply or an error. Success dismisses the
     * dialog without clearing it. submit returns early while it is set.
     */
    private boolean submitting;
    private String idCard;
    private String areaId;
    private String realName;
    private String organNo;

    /**
     * Used only when the dialog has no arguments. onCreate otherwise replaces it with the
     * "is_rent" argument.
     */
    private String rentType = "RENT";

    /**
     * Leaves out the id card, area, name and organ keys, so those fields stay null. Only the
     * JIANDU path sends them, and newFullInstance supplies them.
     */
    public static AppealDialog newInstance(String id, String carNo, String isRent) {
        AppealDialog fragment = new AppealDialog();
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        bundle.putString("car_no", carNo);
        bundle.putString("is_rent", isRent);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Stores every key onCreate reads. The id card, area id, real name and organ number are read
     * back only when isRent is JIANDU.
     */
    public static AppealDialog newFullInstance(String idCard, String areaId, String userName, String id, String carNo, String organNo, String isRent) {
        AppealDialog fragment = new AppealDialog();
        Bundle bundle = new Bundle();
        bundle.putString("id_card", idCard);
        bundle.putString("area_id", areaId);
        bundle.putString("real_name", userName);
        bundle.putString("id", id);
        bundle.putString("car_no", carNo);
        bundle.putString("organ_no", organNo);
        bundle.putString("is_rent", isRent);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host context, normally the activity showing the dialog, must implement
        // AppealListener or attaching fails with a RuntimeException. It receives the success
        // callback.
        if (context instanceof AppealListener) {
            listener = (AppealListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            // Width is 80% of the display width, truncated to int. On a 1080 px display that is
            // 864 px; the height wraps the content.
            dialog.getWindow().setLayout((int) (0.8F * dm.widthPixels),
                    WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            rentType = getArguments().getString("is_rent");
            // Null-safe comparison with the constant first, since the argument may be absent.
            if ("JIANDU".equals(rentType)) {
                idCard = getArguments().getString("id_card");
                areaId = getArguments().getString("area_id");
                realName = getArguments().getString("real_name");
                organNo = getArguments().getString("organ_no");
            }
            recordId = getArguments().getString("id");
            carNo = getArguments().getString("car_no");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The window feature must be requested before the content view is set, which is why this
        // runs before the view is returned.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        getDialog().getWindow().setWindowAnimations(R.style.AnimationFade);

        View view = inflater.inflate(R.layout.earlywarning_appeal_dialog, container, false);
        // Fills the annotated fields and wires both button clicks through
        // AppealDialog_ViewBinding. The returned Unbinder is kept for onDestroyView.
        mUnbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs here, not in onCreateView, because the group it toggles only exists once binding
        // has finished.
        updateSnNoVisibility();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinds the binder created in onCreateView.
        if (mUnbinder != null) {
            // Nulling the field afterwards matters because the binding's unbind throws
            // IllegalStateException if called a second time.
            mUnbinder.unbind();
            mUnbinder = null;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so a reply arriving after detach does not reach the old host. onRequestComplete
        // checks for null.
        listener = null;
    }

    @OnClick({R.id.cancle_btn, R.id.confirm_btn})
    public void onViewClicked(View view) {
        int viewId = view.getId();
        if (viewId == R.id.cancle_btn) {
            dismiss();
        } else if (viewId == R.id.confirm_btn) {
            submit();
        }
    }

    /**
     * Any rent type other than GOV, RENT or JIANDU does nothing when confirm is tapped; taps while
     * a request is pending are ignored.
     */
    private void submit() {
        if (submitting) {
            return;
        }
        switch (rentType) {
            case "GOV":
                submitGovAppeal();
                break;
            case "RENT":
                submitRentAppeal();
                break;
            case "JIANDU":
                submitJianduAppeal();
                break;
        }
    }

    /**
     * GOV always shows the SN field, RENT shows it only when CommonUtils.isSnEnabled() is true,
     * and every other type hides it. This matches which submit paths send appealSn.
     */
    private void updateSnNoVisibility() {
        switch (rentType) {
            case "GOV":
                mSnNoGroup.setVisibility(View.VISIBLE);
                break;
            case "RENT":
                if (CommonUtils.isSnEnabled()) {
                    mSnNoGroup.setVisibility(View.VISIBLE);
                } else {
                    mSnNoGroup.setVisibility(View.GONE);
                }
                break;
            case "JIANDU":
                mSnNoGroup.setVisibility(View.GONE);
                break;
            default:
                mSnNoGroup.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Sends the text as typed, with no empty check. It also sends the identity and organ values
     * read in onCreate.
     */
    private void submitJianduAppeal() {
        String content = mAppealEdt.getText().toString();
        HttpRequestTask2 task = new HttpRequestTask2(getContext(), null);
        Map<String, String> params = new HashMap<>();
        params.put("id", recordId);
        params.put("areaId", areaId);
        params.put("organNo", organNo);
        params.put("appealIdCard", idCard);
        params.put("appealRealName", realName);
        params.put("carNo", carNo);
        params.put("content", content);
        task.setRequestType(0);
        task.setCallback(this);
        submitting = true;
        task.execute(ApiUrls.warningAppealNoTaskUrl, params);
    }

    private void submitRentAppeal() {
        String content = mAppealEdt.getText().toString();
        // An empty appeal only shows the hint toast; no request is made and submitting stays
        // false.
        if (TextUtils.isEmpty(content)) {
            showToast(getString(R.string.warning_appeal_input_hint));
            return;
        }
        HttpRequestTask2 task = new HttpRequestTask2(getContext(), null);
        Map<String, String> params = new HashMap<>();
        params.put("id", recordId);
        params.put("carNo", carNo);
        params.put("content", content);
        // Uses the same flag as updateSnNoVisibility, so appealSn is sent only when the field was
        // visible.
        if (CommonUtils.isSnEnabled()) {
            // 带上编号
            params.put("appealSn", mSnNoEdt.getText().toString().trim());
        }
        task.setRequestType(0);
        task.setCallback(this);
        // Set just before execute so any confirm tap until the reply is dropped by submit.
        submitting = true;
        task.execute(ApiUrls.warnNoTaskAppealUrl, params);
    }

    private void submitGovAppeal() {
        String content = mAppealEdt.getText().toString();
        if (TextUtils.isEmpty(content)) {
            showToast(getString(R.string.warning_appeal_input_hint));
            return;
        }
        HttpRequestTask2 task = new HttpRequestTask2(getContext(), null);
        Map<String, String> params = new HashMap<>();
        params.put("id", recordId);
        params.put("carNo", carNo);
        params.put("content", content);
        // 带上编号
        params.put("appealSn", mSnNoEdt.getText().toString().trim());
        task.setRequestType(0);
        task.setCallback(this);
        submitting = true;
        task.execute(ApiUrls.warningInfoNoTaskAppealUrl, params);
    }

    @Override
    public void onRequestComplete(Map<String, Object> object, Map<String, String> map) {
        try {
            // A missing "result" or "message" key causes an exception that the catch below turns
            // into the system error toast and a reset flag.
            if (!((String) object.get("result")).equals("success")) {
                // Resetting allows the user to edit and retry after a server rejection.
                submitting = false;
                showToast(object.get("message").toString());
                return;
            }
            showToast(object.get("message").toString());
            if (listener != null) {
                // The raw listener type accepts a Boolean; the value is always true here.
                listener.onAppealSubmitted(true);
            }
            dismiss();

        } catch (Exception e) {
            e.printStackTrace();
            submitting = false;
            showToast(getString(R.string.system_error));
        }
    }

    public void showToast(String message) {
        ToastHelper.getInstance().showToast(getActivity(), message);
    }

    /**
     * Generic only in its parameter type; both call sites in these dialogs pass true.
     */
    public interface AppealListener<T> {
        void onAppealSubmitted(T data);
    }
}
