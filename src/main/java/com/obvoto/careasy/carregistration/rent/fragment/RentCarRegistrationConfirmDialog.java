/*
 * Shows a read-only summary of a rent car registration in a dialog and, on confirm, posts it as a
 * check-in order. The caller passes the registration as JSON text through newInstance. onCreate
 * parses it into rentData, onCreateView inflates the layout and binds the view fields with
 * ButterKnife, and onViewCreated fills them through showConfirmDetails. onStart sizes the window
 * relative to the screen each time the dialog starts. Confirm builds a flat string map from
 * rentData in submitOrder and sends it with HttpRequestTask, where a "success" result closes the
 * hosting activity; cancel only dismisses.
 */
package com.obvoto.careasy.carregistration.rent.fragment;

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

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask;
import com.obvoto.careasy.baselib.library.utils.ToastHelper;
import com.obvoto.careasy.carregistration.R;
import com.obvoto.careasy.carregistration.rent.bean.RentCarRegistrationDataBean;

import java.util.HashMap;
import java.util.Map;

public class RentCarRegistrationConfirmDialog extends DialogFragment {

    /**
     * Set in onAttach and used for toasts, for the request task and for finishing the host, which
     * submitOrder casts to Activity.
     */
    private Context context;
    /**
     * Parsed once in onCreate and read by both showConfirmDetails and submitOrder; stays null when
     * no arguments were given.
     */
    private RentCarRegistrationDataBean rentData;
    /**
     * Holds the ButterKnife binding from onCreateView so onDestroyView can clear the view fields
     * again.
     */
    private Unbinder unbinder;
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
     * Groups let one visibility call hide or show the cause label and its text together; the
     * reason and remark groups below work the same way.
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
     * The framework recreates fragments through this no-argument constructor, so data has to
     * travel in the arguments set by newInstance rather than in constructor parameters.
     */
    public RentCarRegistrationConfirmDialog() {
        // Required empty public constructor
    }


    /**
     * Stores the JSON under the "data" key, which onCreate reads back; fragment arguments survive
     * recreation, so the summary can be rebuilt after a configuration change.
     */
    public static RentCarRegistrationConfirmDialog newInstance(String rentCarRegistrationDataBean) {
        RentCarRegistrationConfirmDialog fragment = new RentCarRegistrationConfirmDialog();
        Bundle args = new Bundle();
        args.putString("data", rentCarRegistrationDataBean);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onStart() {
        super.onStart();
        // safety check
        Dialog dialog = getDialog();
        // Sizes the window from the screen's pixel metrics: on a 1080 x 1920 display the dialog
        // gets 864 x 1440 (80% of the width, 75% of the height). Running in onStart means the size
        // is reapplied whenever the dialog starts again.
        if (dialog != null) {
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            int x = (int) (dm.widthPixels * 0.8F);
            int y = (int) (dm.heightPixels * 0.75F);
            dialog.getWindow().setLayout(x, y);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments rentData stays null, and showConfirmDetails then returns early,
        // leaving the layout's own text in place.
        if (getArguments() != null) {
            String rentCarRegistrationDataBean = getArguments().getString("data");
            rentData = JsonUtils.getInstance().fromJson(rentCarRegistrationDataBean, RentCarRegistrationDataBean.class);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // With the window background cleared to transparent, only the inflated layout's own
        // background is drawn.
        getDialog().getWindow().setBackgroundDrawableResource(
                android.R.color.transparent);
        getDialog().getWindow().setWindowAnimations(R.style.AnimationFade);

        View view = inflater.inflate(R.layout.carregistration_car_easy_car_registration_confirm_dialog_rent, container, false);
        // Binding must finish here, before onViewCreated, because showConfirmDetails writes to the
        // bound fields.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        showConfirmDetails();
        // After the views are filled, scrolling the NestedScrollView to its origin makes the
        // summary start at its first row.
        mScrollView.smoothScrollTo(0, 0);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bindings made in onCreateView for this dialog's view.
        unbinder.unbind(); // 取消绑定
    }


    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Copies rentData into the bound views. The person row depends on the unit kind: a unit that
     * is not old-version shows useCarPersonStr. An old-version unit with a found unit user shows
     * that user's name, department and phone. An old-version unit without one falls back to
     * useCarPersonStr, and its department and phone keep the layout's text. Cause, note and remark
     * hide their groups when TextUtils.isEmpty is true, so null and "" both collapse the row.
     */
    private void showConfirmDetails() {
        if (rentData == null) {
            return;
        }
        mCustomFromTv.setText(rentData.getCustomFrom());
        mCustomerUnitTv.setText(rentData.getSelectedUserUnit().getFromOrganName());

        if (!rentData.isOldVersionUnit()) {
            mPersonTv.setText(rentData.getUseCarPersonStr());
        } else {
            if (rentData.getFindUnitUserBean() != null) {
                mPersonTv.setText(rentData.getFindUnitUserBean().getRealname());
                mDeptTv.setText(rentData.getFindUnitUserBean().getDeptname());
                mPhoneTv.setText(rentData.getFindUnitUserBean().getPhone());
            } else {
                mPersonTv.setText(rentData.getUseCarPersonStr());
            }
        }

        mNumTv.setText(rentData.getNum());
        mStartDateTv.setText(rentData.getStartShowTime());
        mStopDateTv.setText(rentData.getEndShowTime());
        mUpLocationTv.setText(rentData.getUpAddress());
        mDownLocationTv.setText(rentData.getDownAddress());
        // Only the exact text "YES" selects R.string.wangfang; any other value, null included,
        // shows R.string.dancheng.
        mTripTv.setText("YES".equals(rentData.getComeBack()) ? R.string.wangfang : R.string.dancheng);
        mCarTypeTv.setText(rentData.getTypeName());

        if (TextUtils.isEmpty(rentData.getCause())) {
            mCarCauseGp.setVisibility(View.GONE);
        } else {
            mCarCauseGp.setVisibility(View.VISIBLE);
            mCarCauseTv.setText(rentData.getCause());
        }

        if (TextUtils.isEmpty(rentData.getNote())) {
            mCarReasonGp.setVisibility(View.GONE);
        } else {
            mCarReasonGp.setVisibility(View.VISIBLE);
            mCarReasonTv.setText(rentData.getNote());
        }

        mServiceStationTv.setText(rentData.getSelectedServicePoint().getBranchName());
        mCarsTv.setText(rentData.getSelectCarBean().getCarNo());
        mDriverTv.setText(rentData.getSelectDriverBean().getDriverName());

        if (rentData.isChooseBuyOut()) {
            // Buy-out shows the fee_type_buy_out text, then the price, then the yuan text; a price
            // of "300" sits between the two resource strings. Otherwise the selected billing
            // plan's name is shown.
            mFeeTv.setText(getString(R.string.fee_type_buy_out) + rentData.getBuyOutPrice() + getString(R.string.yuan));
        } else {
            mFeeTv.setText(rentData.getSelectedBillingBean().getBillingName());
        }

        if (TextUtils.isEmpty(rentData.getRemark())) {
            mCarRemarkGp.setVisibility(View.GONE);
        } else {
            mCarRemarkGp.setVisibility(View.VISIBLE);
            mRemarkTv.setText(rentData.getRemark());
        }
    }


    /**
     * Puts every value into a String map under the keys the request uses and sends it to
     * ApiUrls.addCheckInOrderUrl. The applicant fields follow the same three cases as the person
     * row in showConfirmDetails, so the screen and the order agree on who is shown and who is
     * sent.
     */
    private void submitOrder() {
        Map<String, String> order = new HashMap<>();
        order.put("fromOrganName", rentData.getSelectedUserUnit().getFromOrganName());
        order.put("fromOrganId", rentData.getSelectedUserUnit().getFromOrganId());

        // The apply* keys and orderUserListJson are sent in two cases: for units that are not
        // old-version, and for old-version units where no unit user was found. Only the middle
        // case sends user* keys instead.
        if (!rentData.isOldVersionUnit()) {
            order.put("orderUserListJson", JsonUtils.getInstance().toJson(rentData.getOrderUserListJson()));
            order.put("applyUserId", rentData.getApplyUserId());
            order.put("applyUserRealName", rentData.getApplyUserRealName());
            order.put("applyUserPhone", rentData.getApplyUserPhone());
            order.put("applyDeptId", rentData.getApplyDeptId());
            order.put("applyDeptName", rentData.getApplyDeptName());
            order.put("applyUserDuty", rentData.getApplyUserDuty());
        } else {
            if (rentData.getFindUnitUserBean() != null) {
                // userId is filled from the found user's idcard value, not from a separate id.
                order.put("userId", rentData.getFindUnitUserBean().getIdcard());
                order.put("userRealName", rentData.getFindUnitUserBean().getRealname());
                order.put("userPhone", rentData.getFindUnitUserBean().getPhone());
                order.put("userDeptId", rentData.getFindUnitUserBean().getDept_id());
                order.put("userDeptName", rentData.getFindUnitUserBean().getDeptname());
            } else {
                order.put("orderUserListJson", JsonUtils.getInstance().toJson(rentData.getOrderUserListJson()));
                order.put("applyUserId", rentData.getApplyUserId());
                order.put("applyUserRealName", rentData.getApplyUserRealName());
                order.put("applyUserPhone", rentData.getApplyUserPhone());
                order.put("applyDeptId", rentData.getApplyDeptId());
                order.put("applyDeptName", rentData.getApplyDeptName());
                order.put("applyUserDuty", rentData.getApplyUserDuty());
            }
        }


        order.put("num", rentData.getNum());
        order.put("startTime", rentData.getStartTime());
        order.put("endTime", rentData.getEndTime());
        order.put("reason", rentData.getCause());
        order.put("note", rentData.getNote());
        order.put("customerType", rentData.getCustomerType()); // 申请人类型
        order.put("comeBack", rentData.getComeBack()); // 是否往返
        order.put("type", rentData.getType()); // 车辆类型
        order.put("upAddress", rentData.getUpAddress());
        order.put("downAddress", rentData.getDownAddress());
        order.put("remark", rentData.getRemark());
        order.put("branchIdStr", rentData.getSelectedServicePoint().getBranchId());
        order.put("branchNameStr", rentData.getSelectedServicePoint().getBranchName());
        order.put("carTypeNameStr", rentData.getSelectCarBean().getCarTypeName());
        order.put("carIdStr", rentData.getSelectCarBean().getCarId());
        order.put("carNoStr", rentData.getSelectCarBean().getCarNo());
        order.put("carTypeIdStr", rentData.getSelectCarBean().getCarTypeId());
        // currentWatchStr is always sent as the fixed text "0".
        order.put("currentWatchStr", "0");
        order.put("driverIdStr", rentData.getSelectDriverBean().getDriverId());
        order.put("driverNameStr", rentData.getSelectDriverBean().getDriverName());
        order.put("driverPhoneStr", rentData.getSelectDriverBean().getDriverPhone());
        // Buy-out sends the fixed type "BUYOUT_PRICE", the literal text "null" for billing id and
        // name, and the buy-out price. The billing branch sends the plan's own values and "0" as
        // the buy-out price.
        if(rentData.isChooseBuyOut()) {
            order.put("billPriceTypeStr", "BUYOUT_PRICE");
            order.put("billingIdStr", "null");
            order.put("billingNameStr", "null");
            order.put("buyoutPriceStr", rentData.getBuyOutPrice());
        } else {
            order.put("billingIdStr", rentData.getSelectedBillingBean().getBillingId());
            order.put("billingNameStr", rentData.getSelectedBillingBean().getBillingName());
            order.put("billPriceTypeStr", rentData.getSelectedBillingBean().getBillPriceType());
            order.put("buyoutPriceStr", "0");
        }
        HttpRequestTask addOrderTask = new HttpRequestTask(context, null);
        addOrderTask.setRequestMethod(0);
        addOrderTask.setCallback(new HttpRequestTask.RequestCallback() {
            @Override
            public void onResult(Map<String, Object> resultMap, Map<String, String> initParams) {
                // A missing "result" or "message" key makes toString throw, and the catch turns
                // that into the data_exception toast.
                try {
                    String result = resultMap.get("result").toString();
                    String message = resultMap.get("message").toString();
                    showMessage(message);
                    // The server message is toasted before this check, so it appears on failure as
                    // well. Only an exact "success" closes the hosting activity.
                    if ("success".equals(result)) {
                        ((Activity) context).finish();
                    }
                } catch (Exception e) {
                    showMessage(context.getString(R.string.data_exception));
                }

            }
        });
        addOrderTask.execute(ApiUrls.addCheckInOrderUrl, order);
    }


    public void showMessage(String message) {
        ToastHelper.getInstance().showToast(context, message);
    }

    /**
     * Both buttons reach this one handler through the listeners set in the view binding, and the
     * view id decides between dismissing and submitting.
     */
    @OnClick({R.id.cancle_btn, R.id.confirm_btn})
    public void onViewClicked(View view) {
        int i = view.getId();
        if (i == R.id.cancle_btn) {
            dismiss();
        } else if (i == R.id.confirm_btn) {
            submitOrder();
        }
    }
}
