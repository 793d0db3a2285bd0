/*
 * Shows a dialog for entering a handling opinion and posts it for a warning record. It reuses the
 * appeal layout with its own label and hint and reports success to the hosting activity.
 * newInstance stores only the record id and rent type. onCreate takes the person name from the
 * "user_info_car" preferences unless the type is JIANDU. submit sends GOV to one endpoint and RENT
 * to another only when the SN feature is on. The submitting flag blocks repeat sends until a
 * failure reply clears it; success notifies the listener and dismisses the dialog.
 */
package com.obvoto.careasy.earlywarning.rentplatform.view;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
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

import androidx.fragment.app.DialogFragment;

import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.ToastHelper;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.view.ContainsEmojiEditText;
import com.obvoto.careasy.earlywarning.R;
import com.obvoto.careasy.earlywarning.config.WarningUrls;

import java.util.HashMap;
import java.util.Map;

public class DealDialog extends DialogFragment implements HttpRequestTask2.RequestCallback {

    /**
     * Filled by hand in onCreateView from the shared appeal layout, not by binding.
     */
    TextView infoTv;
    ContainsEmojiEditText opinionEdt;
    Button cancelBtn;
    Button confirmBtn;

    private DealListener listener;
    private String rentType = "RENT";
    private String recordId;
    /**
     * Set when a request starts and cleared only on failure or error, so submit ignores taps until
     * then.
     */
    private boolean submitting;

    private String idCard;
    private String areaId;
    private String realName;
    private String carNo;
    private String organNo;

    /**
     * Only the id and rent type are stored. carNo and the JIANDU-only fields therefore stay null,
     * and only realName feeds the request parameters.
     */
    public static DealDialog newInstance(String id, String rentType) {
        DealDialog fragment = new DealDialog();
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        bundle.putString("is_rent", rentType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement DealListener or attaching fails with a RuntimeException.
        if (context instanceof DealListener) {
            listener = (DealListener) context;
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
            // Width is 80% of the display width, truncated: 720 px gives 576 px, and the height
            // wraps the content.
            dialog.getWindow().setLayout((int) (0.8F * dm.widthPixels),
                    WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            rentType = getArguments().getString("is_rent");
            if ("JIANDU".equals(rentType)) {
                idCard = getArguments().getString("id_card");
                areaId = getArguments().getString("area_id");
                realName = getArguments().getString("real_name");
                organNo = getArguments().getString("organ_no");
            } else {
                // For every type except JIANDU the person name comes from the stored preferences,
                // defaulting to an empty string when the key is missing.
                SharedPreferences preferences = CommonUtils.getSharedPreferences(getContext(), "user_info_car");
                realName = preferences.getString("applyUserRealName", "");
            }
            recordId = getArguments().getString("id");
            carNo = getArguments().getString("car_no");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        getDialog().getWindow().setWindowAnimations(R.style.AnimationFade);

        View view = inflater.inflate(R.layout.earlywarning_appeal_dialog, container, false);

        infoTv = view.findViewById(R.id.appeal_info_tv);
        opinionEdt = view.findViewById(R.id.appeal_edt);
        cancelBtn = view.findViewById(R.id.cancle_btn);
        confirmBtn = view.findViewById(R.id.confirm_btn);

        // The appeal layout's label and hint are replaced so the same views serve for an opinion.
        infoTv.setText(R.string.warning_deal_suggestion);
        opinionEdt.setHint(R.string.warning_deal_input_hint);

        // Listeners are set by hand here; confirm taps are ignored while a request is pending.
        view.findViewById(R.id.confirm_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onButtonClicked(view);
            }
        });

        view.findViewById(R.id.cancle_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onButtonClicked(view);
            }
        });

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so a late reply cannot call into a detached host; onRequestComplete checks for
        // null.
        listener = null;
    }

    public void onButtonClicked(View view) {
        int viewId = view.getId();
        if (viewId == R.id.cancle_btn) {
            dismiss();
        } else if (viewId == R.id.confirm_btn) {
            submit();
        }
    }

    private void submit() {
        if (submitting) {
            return;
        }
        // GOV always submits. RENT submits only when CommonUtils.isSnEnabled() is true, and every
        // other type, including JIANDU, does nothing on confirm.
        switch (rentType) {
            case "GOV":
                submitGovOpinion();
                break;
            case "RENT":
                if (CommonUtils.isSnEnabled()) {
                    submitRentOpinion();
                }
                break;
        }
    }

    private void submitRentOpinion() {
        String opinion = opinionEdt.getText().toString();
        // An empty opinion only shows the hint toast, and no request is made.
        if (TextUtils.isEmpty(opinion)) {
            showToast(getString(R.string.warning_deal_input_hint));
            return;
        }
        HttpRequestTask2 task = new HttpRequestTask2(getContext(), null);
        Map<String, String> params = new HashMap<>();
        params.put("id", recordId);
        params.put("person", realName);
        params.put("opinion", opinion);
        task.setRequestType(0);
        task.setCallback(this);
        // Marked before execute so repeated confirm taps are dropped until the reply.
        submitting = true;
        task.execute(WarningUrls.doPointParkWarningAppealUrl, params);
    }

    private void submitGovOpinion() {
        String opinion = opinionEdt.getText().toString();
        if (TextUtils.isEmpty(opinion)) {
            showToast(getString(R.string.warning_deal_input_hint));
            return;
        }
        HttpRequestTask2 task = new HttpRequestTask2(getContext(), null);
        Map<String, String> params = new HashMap<>();
        params.put("id", recordId);
        params.put("person", realName);
        params.put("opinion", opinion);
        task.setRequestType(0);
        task.setCallback(this);
        submitting = true;
        task.execute(ApiUrls.pointParkWarningAppealUrl, params);
    }

    @Override
    public void onRequestComplete(Map<String, Object> object, Map<String, String> map) {
        try {
            // A missing "result" or "message" key causes an exception that the catch turns into
            // the system error toast.
            if (!((String) object.get("result")).equals("success")) {
                // Reset so the user can retry after a rejection; the dialog stays open.
                submitting = false;
                showToast(object.get("message").toString());
                return;
            }
            showToast(object.get("message").toString());
            if (listener != null) {
                // Only a successful reply notifies the host, with the value true, before the
                // dialog closes.
                listener.onDealSubmitted(true);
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

    public interface DealListener<T> {
        void onDealSubmitted(T data);
    }
}
