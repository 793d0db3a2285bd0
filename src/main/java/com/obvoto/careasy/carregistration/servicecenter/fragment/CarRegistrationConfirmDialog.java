/*
 * Shows a read-only summary of a car registration and, on confirmation, submits it to the server.
 * newInstance stores the registration as a JSON string in the fragment arguments; onCreate parses
 * it into carRegistrationData, onCreateView inflates and binds the layout, and onViewCreated fills
 * the views from that bean. The confirm button builds a flat parameter map from the same bean and
 * posts it to ApiUrls.addCheckInOrderUrl; the cancel button only dismisses. Both populateViews and
 * submitRegistration branch on isOldVersionUnit and on whether a unit-user bean is present, so
 * their branches must be changed together.
 */
package com.obvoto.careasy.carregistration.servicecenter.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.ToastHelper;
import com.obvoto.careasy.carregistration.R;
import com.obvoto.careasy.carregistration.servicecenter.bean.CarRegistrationDataBean;

import java.util.HashMap;
import java.util.Map;

/**
 * 配车登记确认对话框
 */
public class CarRegistrationConfirmDialog extends DialogFragment {
    /**
     * Fields filled by ButterKnife.bind in onCreateView; they stay null until then, so no method
     * may touch them before the view is created.
     */
    @BindView(R.id.custom_from_tv)
    TextView mCustomFromTv;
    @BindView(R.id.customer_unit_tv)
    TextView mCustomerUnitTv;
    @BindView(R.id.person_tv)
    TextView mPersonTv;
    @BindView(R.id.phone_tv)
    TextView mPhoneTv;
    @BindView(R.id.dept_tv)
    TextView mDeptTv;
    @BindView(R.id.num_tv)
    TextView mNumTv;
    @BindView(R.id.start_date_tv)
    TextView mStartDateTv;
    @BindView(R.id.stop_date_tv)
    TextView mStopDateTv;
    @BindView(R.id.up_location_tv)
    TextView mUpLocationTv;
    @BindView(R.id.down_location_tv)
    TextView mDownLocationTv;
    @BindView(R.id.trip_tv)
    TextView mTripTv;
    @BindView(R.id.car_type_tv)
    TextView mCarTypeTv;
    @BindView(R.id.car_cause_tv)
    TextView mCarCauseTv;
    /**
     * Each Group shows or hides a label and its value together, so populateViews switches the
     * Group rather than the TextView.
     */
    @BindView(R.id.car_cause_gp)
    Group mCarCauseGp;
    @BindView(R.id.car_reason_tv)
    TextView mCarReasonTv;
    @BindView(R.id.car_reason_gp)
    Group mCarReasonGp;
    @BindView(R.id.service_station_tv)
    TextView mServiceStationTv;
    @BindView(R.id.cars_tv)
    TextView mCarsTv;
    @BindView(R.id.driver_tv)
    TextView mDriverTv;
    @BindView(R.id.fee_tv)
    TextView mFeeTv;
    @BindView(R.id.remark_tv)
    TextView mRemarkTv;
    @BindView(R.id.car_remark_gp)
    Group mCarRemarkGp;
    @BindView(R.id.cancle_btn)
    Button mCancleBtn;
    @BindView(R.id.confirm_btn)
    Button mConfirmBtn;
    @BindView(R.id.info_layout)
    NestedScrollView mScrollView;

    /**
     * Host context saved in onAttach, used for toasts, for the request task, and cast to Activity
     * when a submit succeeds, so the host must be an Activity.
     */
    private Context context;
    /**
     * Parsed in onCreate; null when there are no arguments, and populateViews then leaves every
     * view empty.
     */
    private CarRegistrationDataBean carRegistrationData;

    /**
     * The bean travels as a JSON string under the "data" key so that it lives in the arguments
     * Bundle and is parsed again in onCreate.
     */
    public static CarRegistrationConfirmDialog newInstance(String data) {
        CarRegistrationConfirmDialog frag = new CarRegistrationConfirmDialog();
        Bundle args = new Bundle();
        args.putString("data", data);
        frag.setArguments(args);
        return frag;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onStart() {
        super.onStart();
        // getDialog() is null when the fragment is used as a plain embedded fragment, and then the
        // window sizing is skipped.
        Dialog dialog = getDialog();
        if (dialog != null) {
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            // Sizes the dialog to 80% of the screen width and 75% of its height; for a 1080x1920
            // display that is 864x1440 pixels, truncated by the int cast.
            int width = (int) (dm.widthPixels * 0.8f);
            int height = (int) (dm.heightPixels * 0.75f);
            dialog.getWindow().setLayout(width, height);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            String data = getArguments().getString("data");
            // Gson returns null for a null string, so a missing "data" key leaves
            // carRegistrationData null instead of throwing.
            carRegistrationData = JsonUtils.getGson().fromJson(data, CarRegistrationDataBean.class);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Dropping the title must be requested before the dialog's content is set, so it has to
        // happen here, before the view is returned.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A transparent window background lets the layout's own background and shape show instead
        // of the default dialog frame.
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        getDialog().getWindow().setWindowAnimations(R.style.AnimationFade);
        View rootView = inflater.inflate(R.layout.carregistration_car_easy_car_registration_confirm_dialog, container, false);
        // Binds the annotated fields and the click handler to this inflated root view.
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        populateViews();
        // Scrolls back to the top after the text is set, so a long summary opens at its first
        // field.
        mScrollView.smoothScrollTo(0, 0);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.bind(getActivity()).unbind();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * 填充控件的值
     */
    private void populateViews() {
        // Without data the views keep their layout defaults.
        if (carRegistrationData == null) {
            return;
        }

        // 填充基本信息
        mCustomFromTv.setText(carRegistrationData.getCustomFrom());
        mCustomerUnitTv.setText(carRegistrationData.getSelectedUserUnit().getFromOrganName());
        // In the new-version unit flow only the combined user-car person string is shown. In the
        // old flow the unit-user bean, if present, supplies name, department and phone; otherwise
        // the person string is used and department and phone stay blank.
        if (!carRegistrationData.isOldVersionUnit()) {
            mPersonTv.setText(carRegistrationData.getUseCarPersonStr());
        } else {
            if (carRegistrationData.getFindUnitUserBean() != null) {
                mPersonTv.setText(carRegistrationData.getFindUnitUserBean().getRealname());
                mDeptTv.setText(carRegistrationData.getFindUnitUserBean().getDeptname());
                mPhoneTv.setText(carRegistrationData.getFindUnitUserBean().getPhone());
            } else {
                mPersonTv.setText(carRegistrationData.getUseCarPersonStr());
            }
        }
        mNumTv.setText(carRegistrationData.getNum());
        mStartDateTv.setText(carRegistrationData.getStartShowTime());
        mStopDateTv.setText(carRegistrationData.getEndShowTime());
        mUpLocationTv.setText(carRegistrationData.getUpAddress());
        mDownLocationTv.setText(carRegistrationData.getDownAddress());
        // Only the exact, case-sensitive "YES" selects R.string.wangfang; any other value,
        // including null, shows R.string.dancheng.
        mTripTv.setText("YES".equals(carRegistrationData.getComeBack()) ? R.string.wangfang : R.string.dancheng);

        // 填充车辆信息
        mCarTypeTv.setText(carRegistrationData.getTypeName());
        // TextUtils.isEmpty treats null and "" alike, so an absent cause or note hides its whole
        // row.
        if (TextUtils.isEmpty(carRegistrationData.getCause())) {
            mCarCauseGp.setVisibility(View.GONE);
        } else {
            mCarCauseGp.setVisibility(View.VISIBLE);
            mCarCauseTv.setText(carRegistrationData.getCause());
        }
        if (TextUtils.isEmpty(carRegistrationData.getNote())) {
            mCarReasonGp.setVisibility(View.GONE);
        } else {
            mCarReasonGp.setVisibility(View.VISIBLE);
            mCarReasonTv.setText(carRegistrationData.getNote());
        }
        // The service point, car, driver and billing beans are dereferenced without a check, so
        // the caller must set all four before opening this dialog.
        mServiceStationTv.setText(carRegistrationData.getSelectedServicePoint().getBranchName());
        mCarsTv.setText(carRegistrationData.getSelectCarBean().getCarNo());
        mDriverTv.setText(carRegistrationData.getSelectDriverBean().getDriverName());
        mFeeTv.setText(carRegistrationData.getSelectedBillingBean().getBillingName());

        // 填充备注信息
        if (TextUtils.isEmpty(carRegistrationData.getRemark())) {
            mCarRemarkGp.setVisibility(View.GONE);
        } else {
            mCarRemarkGp.setVisibility(View.VISIBLE);
            mRemarkTv.setText(carRegistrationData.getRemark());
        }
    }

    /**
     * 提交登记信息
     */
    private void submitRegistration() {
        // Raw Map of request parameters; the keys are the server's field names and most values are
        // taken straight from the bean.
        Map params = new HashMap<>();
        params.put("fromOrganName", carRegistrationData.getSelectedUserUnit().getFromOrganName());
        params.put("fromOrganId", carRegistrationData.getSelectedUserUnit().getFromOrganId());
        // The applicant fields and the serialized user list are sent in the new-version flow, and
        // also in the old flow when no unit-user bean was chosen. Only the old flow with a chosen
        // bean sends the single userId/userRealName/userPhone/userDeptId/userDeptName set instead.
        // This mirrors the display branches in populateViews.
        if (!carRegistrationData.isOldVersionUnit()) {
            params.put("orderUserListJson", JsonUtils.getGson().toJson(carRegistrationData.getOrderUserListJson()));
            params.put("applyUserId", carRegistrationData.getApplyUserId());
            params.put("applyUserRealName", carRegistrationData.getApplyUserRealName());
            params.put("applyUserPhone", carRegistrationData.getApplyUserPhone());
            params.put("applyDeptId", carRegistrationData.getApplyDeptId());
            params.put("applyDeptName", carRegistrationData.getApplyDeptName());
            params.put("applyUserDuty", carRegistrationData.getApplyUserDuty());
        } else {
            if (carRegistrationData.getFindUnitUserBean() != null) {
                params.put("userId", carRegistrationData.getFindUnitUserBean().getIdcard());
                params.put("userRealName", carRegistrationData.getFindUnitUserBean().getRealname());
                params.put("userPhone", carRegistrationData.getFindUnitUserBean().getPhone());
                params.put("userDeptId", carRegistrationData.getFindUnitUserBean().getDept_id());
                params.put("userDeptName", carRegistrationData.getFindUnitUserBean().getDeptname());
            } else {
                // Same block as the new-version branch above; keep the two copies identical when
                // adding fields.
                params.put("orderUserListJson", JsonUtils.getGson().toJson(carRegistrationData.getOrderUserListJson()));
                params.put("applyUserId", carRegistrationData.getApplyUserId());
                params.put("applyUserRealName", carRegistrationData.getApplyUserRealName());
                params.put("applyUserPhone", carRegistrationData.getApplyUserPhone());
                params.put("applyDeptId", carRegistrationData.getApplyDeptId());
                params.put("applyDeptName", carRegistrationData.getApplyDeptName());
                params.put("applyUserDuty", carRegistrationData.getApplyUserDuty());
            }
        }
        // Fields below are sent in every flow; the "...Str" keys carry the chosen service point,
        // car, driver and billing entries.
        params.put("num", carRegistrationData.getNum());
        params.put("startTime", carRegistrationData.getStartTime());
        params.put("endTime", carRegistrationData.getEndTime());
        params.put("reason", carRegistrationData.getCause());
        params.put("note", carRegistrationData.getNote());
        params.put("customerType", carRegistrationData.getCustomerType());
        params.put("comeBack", carRegistrationData.getComeBack());
        params.put("type", carRegistrationData.getType());
        params.put("upAddress", carRegistrationData.getUpAddress());
        params.put("downAddress", carRegistrationData.getDownAddress());
        params.put("remark", carRegistrationData.getRemark());
        params.put("branchIdStr", carRegistrationData.getSelectedServicePoint().getBranchId());
        params.put("branchNameStr", carRegistrationData.getSelectedServicePoint().getBranchName());
        params.put("carTypeNameStr", carRegistrationData.getSelectCarBean().getCarTypeName());
        params.put("carIdStr", carRegistrationData.getSelectCarBean().getCarId());
        params.put("carNoStr", carRegistrationData.getSelectCarBean().getCarNo());
        params.put("carTypeIdStr", carRegistrationData.getSelectCarBean().getCarTypeId());
        params.put("driverIdStr", carRegistrationData.getSelectDriverBean().getDriverId());
        params.put("driverNameStr", carRegistrationData.getSelectDriverBean().getDriverName());
        params.put("driverPhoneStr", carRegistrationData.getSelectDriverBean().getDriverPhone());
        params.put("billingIdStr", carRegistrationData.getSelectedBillingBean().getBillingId());
        params.put("billingNameStr", carRegistrationData.getSelectedBillingBean().getBillingName());
        params.put("billPriceTypeStr", carRegistrationData.getSelectedBillingBean().getBillPriceType());
        params.put("currentWatchStr", "0");

        HttpRequestTask2 
        task = new HttpRequestTask2(context, null);
        task.setMode(0);
        // The callback reads "result" and "message" from the parsed response map.
        task.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onComplete(Map<String, Object> map, Map<String, String> stringStringMap) {
                try {
                    // If either key is missing or null, toString throws and the catch below shows
                    // the generic data-exception toast instead.
                    String result = map.get("result").toString();
                    String message = map.get("message").toString();
                    // The server message is shown whether or not the submit succeeded.
                    showMessage(message);
                    // On "success" the whole host Activity is finished, not just this dialog,
                    // which ends the registration screen.
                    if ("success".equals(result)) {
                        ((Activity) context).finish();
                    }
                } catch (Exception e) {
                    showMessage(context.getString(R.string.data_exception));
                }
            }
        });

        task.execute(ApiUrls.addCheckInOrderUrl, params);
    }

    /**
     * Shows the text through the shared ToastHelper instance, using the context saved in onAttach.
     */
    public void showMessage(String message) {
        ToastHelper.getInstance().showToast(context, message);
    }

    /**
     * One handler serves both buttons and tells them apart by view id; cancel only dismisses and
     * sends nothing.
     */
    @OnClick({R.id.cancle_btn, R.id.confirm_btn})
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.cancle_btn) {
            dismiss();
        } else if (id == R.id.confirm_btn) {
            submitRegistration();
        }
    }
}
