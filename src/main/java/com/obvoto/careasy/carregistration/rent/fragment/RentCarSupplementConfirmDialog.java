/*
 * Shows a read-only summary of a supplementary rental order, received as a JSON string, and
 * submits it to the server when the user confirms. newInstance puts the JSON in the fragment
 * arguments and onCreate parses it into dataBean. onCreateView inflates and binds the views, and
 * onViewCreated fills them through showData. The confirm button calls submitOrder, which turns the
 * bean back into form parameters and posts them with this dialog as callback. On success,
 * onRequestResult tells the host activity, which onAttach requires to implement
 * OnInteractionListener, and then closes the dialog.
 */
package com.obvoto.careasy.carregistration.rent.fragment;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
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
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.DensityUtils;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.baselib.library.utils.ToastHelper;
import com.obvoto.careasy.R;
import com.obvoto.careasy.carregistration.dialog.TipMessageDialog;
import com.obvoto.careasy.carregistration.rent.adapter.RentAddressListAdapter;
import com.obvoto.careasy.carregistration.rent.adapter.RentConfirmTripListAdapter;
import com.obvoto.careasy.carregistration.rent.adapter.RentImageItemAdapter;
import com.obvoto.careasy.carregistration.rent.bean.RentCarSupplementDataBean;

import java.util.HashMap;
import java.util.Map;

/**
 * 补录用车信息确认弹窗
 */

public class RentCarSupplementConfirmDialog extends DialogFragment implements HttpRequestTask2.RequestCallback {
    /**
     * Bundle key under which newInstance stores the order JSON and onCreate reads it back.
     */
    private static final String ARG_PARAM1 = "data";
    @BindView(R.id.custom_from_tv)
    TextView mCustomFromTv;
    @BindView(R.id.customer_unit_tv)
    TextView mCustomerUnitTv;
    @BindView(R.id.person_tv)
    TextView mPersonTv;
    @BindView(R.id.num_tv)
    TextView mNumTv;
    @BindView(R.id.address_recycler)
    RecyclerView mAddressRecycler;
    @BindView(R.id.trip_tv)
    TextView mTripTv;
    @BindView(R.id.car_type_tv)
    TextView mCarTypeTv;
    @BindView(R.id.car_range_tv)
    TextView mCarRangeTv;
    @BindView(R.id.car_reason_tv)
    TextView mCarReasonTv;
    @BindView(R.id.car_reason_gp)
    Group mCarReasonGp;
    @BindView(R.id.car_remark)
    TextView mCarRemark;
    @BindView(R.id.car_remark_tv)
    TextView mCarRemarkTv;
    @BindView(R.id.pic_grid_view)
    RecyclerView mPicGridView;
    @BindView(R.id.route_recycler)
    RecyclerView mRouteRecycler;
    @BindView(R.id.cancle_btn)
    Button mCancleBtn;

    @BindView(R.id.confirm_btn)
    Button mConfirmBtn;
    @BindView(R.id.info_layout)
    NestedScrollView mScrollView;
    @BindView(R.id.scope_range_tv)
    TextView mScopeRangeTv;
    @BindView(R.id.ll_ensurescope)
    Group mLlEnsurescope;
    /**
     * Host activity, cast in onAttach and nulled in onDetach; onRequestResult checks for null, so
     * a reply that arrives after detach notifies nobody.
     */
    private OnInteractionListener listener;
    /**
     * Parsed order; stays null when the fragment has no arguments, and showData then leaves every
     * view unfilled.
     */
    private RentCarSupplementDataBean dataBean;
    private String dataJson;
    private RentAddressListAdapter addressAdapter;
    private RentConfirmTripListAdapter tripAdapter;
    /**
     * Context captured in onAttach and reused for adapters, toasts, the tip dialog and dp
     * conversion.
     */
    private Context context;
    private RentImageItemAdapter imageAdapter;
    /**
     * Set in onCreateView; onDestroyView releases it and sets it to null.
     */
    private Unbinder unbinder;

    public RentCarSupplementConfirmDialog() {
        // Required empty public constructor
    }


    /**
     * Keeping the JSON in the arguments Bundle, not a field, lets the fragment rebuild dataBean in
     * onCreate after the system recreates it.
     */
    public static RentCarSupplementConfirmDialog newInstance(String dataJson) {
        RentCarSupplementConfirmDialog fragment = new RentCarSupplementConfirmDialog();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, dataJson);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        if (context instanceof OnInteractionListener) {
            listener = (OnInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onStart() {
        // Sizes the window to 80% of the display width and 75% of its height once the dialog
        // exists; on a 1080x1920 display that gives 864x1440 pixels.
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            int width = (int) (dm.widthPixels * 0.8F);
            int height = (int) (dm.heightPixels * 0.75F);
            dialog.getWindow().setLayout(width, height);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            dataJson = getArguments().getString(ARG_PARAM1);
            dataBean = JsonUtils.getGson().fromJson(dataJson, RentCarSupplementDataBean.class);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Removing the title must happen before the dialog's content is set, so it comes before
        // the inflated view is returned.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent); //设置背景色为透明
        getDialog().getWindow().setWindowAnimations(R.style.AnimationFade);
        View view = inflater.inflate(R.layout.carregistration_car_easy_car_supplement_confirm_dialog_rent, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        showData();
        // Moves the summary back to its top after it is filled, so the dialog opens at the first
        // field.
        mScrollView.smoothScrollTo(0, 0);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bindings made in onCreateView for this fragment's view.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    /**
     * Callback to the host; this dialog only ever calls it with Boolean true, after a successful
     * submit.
     */
    public interface OnInteractionListener<T> {
        void onInteraction(T data);
    }

    /**
     * Copies dataBean into the bound views; if dataBean is null it returns at once. comeBack equal
     * to "YES" shows the round-trip string and any other value shows the single-trip one. The
     * ensure-scope row appears only when the order needs it, and the reason group is hidden when
     * the reason is empty.
     */
    private void showData() {
        if (null == dataBean) {
            return;
        }
        mCustomFromTv.setText(dataBean.getCustomFrom());
        mCustomerUnitTv.setText(dataBean.getFromOrganName());
        mPersonTv.setText(dataBean.getUseCarPersonStr());
        mNumTv.setText(dataBean.getNum());
        mTripTv.setText("YES".equals(dataBean.getComeBack()) ? R.string.wangfang : R.string.dancheng);
        mCarTypeTv.setText(dataBean.getTypeName());
        mCarRangeTv.setText(dataBean.getScopeName());
        if (dataBean.isApplyServiceOrRentNeedEnsureScope()) {
            mLlEnsurescope.setVisibility(View.VISIBLE);
            if (dataBean.isEnsureScope()) {
                mScopeRangeTv.setText(getString(R.string.scope_protection_nei));
            } else {
                mScopeRangeTv.setText(getString(R.string.scope_protection_wai));
            }
        } else {
            mLlEnsurescope.setVisibility(View.GONE);
        }

        if (TextUtils.isEmpty(dataBean.getReason())) {
            mCarReasonGp.setVisibility(View.GONE);
        } else {
            mCarReasonGp.setVisibility(View.VISIBLE);
            mCarReasonTv.setText(dataBean.getReason());
        }

        addressAdapter = new RentAddressListAdapter(dataBean.getAddressListJson());
        mAddressRecycler.setAdapter(addressAdapter);
        //处理显示car remark
        if (TextUtils.isEmpty(dataBean.getNote()) && dataBean.getAttachmentJson().isEmpty()) { //都不存在情况下都不显示
            mCarRemarkTv.setVisibility(View.GONE);
            mPicGridView.setVisibility(View.GONE);
            mCarRemark.setVisibility(View.GONE);
        } else if (TextUtils.isEmpty(dataBean.getNote()) && !dataBean.getAttachmentJson().isEmpty()) { //没有说明内容只显示照片
            mCarRemarkTv.setVisibility(View.GONE);
            mPicGridView.setVisibility(View.VISIBLE);
            mCarRemark.setVisibility(View.VISIBLE);
            imageAdapter = new RentImageItemAdapter(context, dataBean.getAttachmentJson());
            mPicGridView.setAdapter(imageAdapter);
        } else if (!TextUtils.isEmpty(dataBean.getNote()) && dataBean.getAttachmentJson().isEmpty()) { //只显示说明不显示照片
            mCarRemarkTv.setVisibility(View.VISIBLE);
            mPicGridView.setVisibility(View.GONE);
            mCarRemark.setVisibility(View.VISIBLE);
            mCarRemarkTv.setText(dataBean.getNote());
        } else {
            mCarRemarkTv.setVisibility(View.VISIBLE);
            mPicGridView.setVisibility(View.VISIBLE);
            mCarRemark.setVisibility(View.VISIBLE);
            mCarRemarkTv.setText(dataBean.getNote());
            imageAdapter = new RentImageItemAdapter(context, dataBean.getAttachmentJson());
            mPicGridView.setAdapter(imageAdapter);
        }

        tripAdapter = new RentConfirmTripListAdapter(dataBean.getOrderCarJson(), context);
        // Adds a 1dp bottom gap under each trip row; the decoration is added on the RecyclerView
        // that this view creation just bound.
        mRouteRecycler.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.bottom = DensityUtils.dp2px(context, 1.0F);
            }
        });
        mRouteRecycler.setAdapter(tripAdapter);
    }

    /**
     * Builds the form for the add-fill-order request: scalar fields are sent as they are, and the
     * four list fields are turned back into JSON strings with the same Gson. ensureScope is sent
     * only when the order needs it, as INSIDE or OUTSIDE.
     */
    private void submitOrder() {
        HttpRequestTask2 mTask = new HttpRequestTask2(getContext(), null);
        Map<String, String> params = new HashMap<>();
        params.put("fromOrganName", dataBean.getFromOrganName());
        params.put("fromOrganId", dataBean.getFromOrganId());
        params.put("scope", dataBean.getScope());
        params.put("num", dataBean.getNum());
        params.put("note", dataBean.getNote());
        params.put("reason", dataBean.getReason());
        params.put("type", dataBean.getType());
        params.put("comeBack", dataBean.getComeBack());
        String tempOrderCarJson = JsonUtils.getGson().toJson(dataBean.getOrderCarJson());
        String tempAttachmentJson = JsonUtils.getGson().toJson(dataBean.getAttachmentJson());
        String tempOrderUserListJson = JsonUtils.getGson().toJson(dataBean.getOrderUserListJson());
        String tempAddressListJson = JsonUtils.getGson().toJson(dataBean.getAddressListJson());
        params.put("orderCarJson", tempOrderCarJson);
        params.put("attachmentJson", tempAttachmentJson);
        params.put("orderUserListJson", tempOrderUserListJson);
        params.put("addressListJson", tempAddressListJson);
        if (dataBean.isApplyServiceOrRentNeedEnsureScope()) {
            if (dataBean.isEnsureScope()) {
                params.put("ensureScope", "INSIDE");
            } else {
                params.put("ensureScope", "OUTSIDE");
            }
        }
        mTask.setDialogMode(0);
        mTask.setCallback(this);
        mTask.execute(ApiUrls.addFillOrderUrl, params);
    }

    @Override
    public void onRequestResult(Map<String, Object> map, Map<String, String> variableMap) {
        try {
            if (!((String) map.get("result")).equals("success")) {
                String msg = (String) map.get("message");
                String code = StringDisplayUtil.nullToEmpty((String) map.get("errorcode"));
                if (TextUtils.equals("240149", code)) {
                    new TipMessageDialog(context, msg).show();
                } else {
                    showToast(msg);
                }
                return;
            }
            showToast(map.get("message").toString());
            if (null != listener) {
                listener.onInteraction(true);
            }
            dismiss();
        } catch (Exception e) {
            e.printStackTrace();
            showToast(context.getString(R.string.system_error));
        }
    }

    public void showToast(String msg) {
        ToastHelper.getInstance().showToast(context, msg);
    }

    @OnClick({R.id.cancle_btn, R.id.confirm_btn})
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.cancle_btn) {
            dismiss();
        } else if (id == R.id.confirm_btn) {
            submitOrder();
        }
    }
}
