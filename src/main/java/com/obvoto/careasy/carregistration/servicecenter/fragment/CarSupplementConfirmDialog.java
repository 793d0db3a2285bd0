/*
 * Shows a read-only confirmation sheet for a supplementary car-use request, built from a JSON
 * string, and on confirmation posts the same data to the server. newInstance stores the JSON in
 * the arguments, onCreate parses it into the bean, and onViewCreated fills the bound views from
 * that bean through populateViews. The confirm button sends the request with this dialog as the
 * callback. onResponse shows the server message, and on success tells the host through the
 * listener captured in onAttach and closes. The host context must implement ConfirmResultListener
 * or attaching fails.
 */
package com.obvoto.careasy.carregistration.servicecenter.fragment;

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

import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.DensityUtils;
import com.obvoto.careasy.baselib.library.utils.ToastHelper;
import com.obvoto.careasy.R;
import com.obvoto.careasy.carregistration.servicecenter.adapter.AddressListAdapter;
import com.obvoto.careasy.carregistration.servicecenter.adapter.ConfirmTripListAdapter;
import com.obvoto.careasy.carregistration.servicecenter.adapter.ImageItemAdapter;
import com.obvoto.careasy.carregistration.servicecenter.bean.CarSupplementDataBean;

import java.util.HashMap;
import java.util.Map;

/**
 用车补充确认单弹窗
 */
public class CarSupplementConfirmDialog extends DialogFragment implements HttpRequestTask2.RequestCallback{

    /**
     * Host context captured in onAttach; adapters, toasts and dp conversion all use it, so they
     * need the fragment attached.
     */
    private Context context;
    /**
     * Host listener, set in onAttach and cleared in onDetach, so a response arriving after detach
     * skips the callback.
     */
    private ConfirmResultListener listener;
    /**
     * Raw JSON from the arguments; data is its parsed form and stays null when no arguments were
     * set, which makes populateViews do nothing.
     */
    private String dataJson;
    private CarSupplementDataBean data;
    private AddressListAdapter addressAdapter;
    private ImageItemAdapter attachmentAdapter;
    private ConfirmTripListAdapter tripAdapter;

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
     * Puts the JSON under the "data" key that onCreate reads back, so the payload survives
     * fragment re-creation through the arguments bundle.
     */
    public static CarSupplementConfirmDialog newInstance(String json){
        CarSupplementConfirmDialog confirmDialog = new CarSupplementConfirmDialog();
        Bundle bundle = new Bundle();
        bundle.putString("data", json);
        confirmDialog.setArguments(bundle);
        return confirmDialog;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        // Fails fast when the host does not implement the listener, so a missing callback shows up
        // at attach time rather than after a submit.
        if (context instanceof ConfirmResultListener) {
            listener = (ConfirmResultListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // getDialog is null when the fragment is shown embedded rather than as a dialog, and
        // sizing is skipped then.
        Dialog dialog = getDialog();
        if (dialog != null) {
            //调整宽高
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            // Sizes the window from the full display: on a 1080x1920 screen it becomes 864 by 1440
            // pixels, each product cast to int and so truncated.
            dialog.getWindow().setLayout((int) (dm.widthPixels * 0.8f), (int) (dm.heightPixels * 0.75f));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            dataJson = getArguments().getString("data");
            // Parsing happens once here, before any view exists, so populateViews and
            // submitConfirm both read this same bean.
            data = JsonUtils.getInstance().fromJson(dataJson, CarSupplementDataBean.class);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The window gets no title, a transparent background and a fade animation before the
        // layout is inflated, so only the inflated layout is drawn.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        getDialog().getWindow().setWindowAnimations(R.style.AnimationFade);
        View view = inflater.inflate(R.layout.carregistration_car_easy_car_supplement_confirm_dialog, container, false);
        // Binding fills the @BindView fields and the click handler; every view field is null
        // before this call.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views are filled only after binding. The scroll then resets to the top so the sheet
        // opens at its first field once recycler content has been added.
        populateViews();
        mScrollView.smoothScrollTo(0,0);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.bind(getActivity()).unbind();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    /**
     * 展示数据
     */
    private void populateViews() {
         if (data == null) return;
         mCustomFromTv.setText(data.getCustomFrom());
         mCustomerUnitTv.setText(data.getFromOrganName());
         mPersonTv.setText(data.getUseCarPersonStr());
         mNumTv.setText(data.getNum());
         // "YES".equals is null-safe: any other value, null included, shows the dancheng string.
         mTripTv.setText("YES".equals(data.getComeBack()) ? R.string.wangfang : R.string.dancheng);
         mCarTypeTv.setText(data.getTypeName());
         mCarRangeTv.setText(data.getScopeName());
         // The scope row appears only when the bean says the request needs it. Its text then
         // follows isEnsureScope, matching the ensureScope value submitConfirm sends.
         if (data.isApplyServiceOrRentNeedEnsureScope()){
            mLlEnsurescope.setVisibility(View.VISIBLE);
            if (data.isEnsureScope()){
                mScopeRangeTv.setText(getString(R.string.scope_protection_nei));
            }else {
                mScopeRangeTv.setText(getString(R.string.scope_protection_wai));
            }
         }else {
            mLlEnsurescope.setVisibility(View.GONE);
         }
        //用车事由
        if (TextUtils.isEmpty(data.getReason())){
            mCarReasonGp.setVisibility(View.GONE);
        }else {
            mCarReasonGp.setVisibility(View.VISIBLE);
            mCarReasonTv.setText(data.getReason());
        }
        //用车地点
        addressAdapter = new AddressListAdapter(data.getAddressListJson());
        mAddressRecycler.setAdapter(addressAdapter);
        //用车备注
        if(TextUtils.isEmpty(data.getNote()) && data.getAttachmentJson().isEmpty()){
            mCarRemarkTv.setVisibility(View.GONE);
            mPicGridView.setVisibility(View.GONE);
            mCarRemark.setVisibility(View.GONE);
        } else if(TextUtils.isEmpty(data.getNote()) && !data.getAttachmentJson().isEmpty()){
            mCarRemarkTv.setVisibility(View.GONE);
            mPicGridView.setVisibility(View.VISIBLE);
            mCarRemark.setVisibility(View.VISIBLE);
            attachmentAdapter = new ImageItemAdapter(context, data.getAttachmentJson());
            mPicGridView.setAdapter(attachmentAdapter);
        } else if(!TextUtils.isEmpty(data.getNote()) && data.getAttachmentJson().isEmpty()){
            mCarRemarkTv.setVisibility(View.VISIBLE);
            mPicGridView.setVisibility(View.GONE);
            mCarRemark.setVisibility(View.VISIBLE);
            mCarRemarkTv.setText(data.getNote());
        } else {
            mCarRemarkTv.setVisibility(View.VISIBLE);
            mPicGridView.setVisibility(View.VISIBLE);
            mCarRemark.setVisibility(View.VISIBLE);
            mCarRemarkTv.setText(data.getNote());
            attachmentAdapter = new ImageItemAdapter(context, data.getAttachmentJson());
            mPicGridView.setAdapter(attachmentAdapter);
        }
        //行车路线
        tripAdapter = new ConfirmTripListAdapter(data.getOrderCarJson(), context);
        // Each route item gets a bottom gap of 1 dp, converted to pixels for the current density.
        mRouteRecycler.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.bottom = DensityUtils.dpToPx(context, 1.0f);
            }
        });
        mRouteRecycler.setAdapter(tripAdapter);
    }

    @OnClick({R.id.cancle_btn, R.id.confirm_btn})
    public void onViewClicked(View view) {
        // One handler serves both buttons, told apart by view id; cancel closes the dialog without
        // any request.
        if (view.getId() == R.id.cancle_btn){
            this.dismiss();
        }else if (view.getId() == R.id.confirm_btn){
            submitConfirm();
        }
    }

    /***
     * 提交填单
     */
    private void submitConfirm() {
        // Each click creates a fresh request task. The parameters mirror the bean fields shown,
        // with list fields turned back into JSON strings.
        HttpRequestTask2 httpRequestTask2 = new HttpRequestTask2(this.getContext(), null);
        Map<String, String> map = new HashMap<>();
        map.put("fromOrganName",data.getFromOrganName());//用车单位名称
        map.put("fromOrganId",data.getFromOrganId());	// 用车单位ID
        map.put("scope",data.getScope());	//用车范围
        map.put("num",data.getNum());//用车人数
        map.put("note",data.getNote());//备注
        map.put("reason",data.getReason());//理由
        map.put("type",data.getType());	//用车类型
        map.put("comeBack",data.getComeBack());	//是否往返
        // Lists go to the server as JSON text inside single form fields rather than as nested
        // parameters.
        String orderCarJson = JsonUtils.getInstance().toJson(data.getOrderCarJson());
        String attachmentJson = JsonUtils.getInstance().toJson(data.getAttachmentJson());
        String orderUserListJson = JsonUtils.getInstance().toJson(data.getOrderUserListJson());
        String addressListJson = JsonUtils.getInstance().toJson(data.getAddressListJson());
        map.put("orderCarJson", orderCarJson);
        map.put("attachmentJson", attachmentJson);
        map.put("orderUserListJson", orderUserListJson);
        map.put("addressListJson", addressListJson);
        // ensureScope is added only when the request needs it, as INSIDE or OUTSIDE; otherwise the
        // key is absent.
        if (data.isApplyServiceOrRentNeedEnsureScope()){
            if (data.isEnsureScope()){
                map.put("ensureScope","INSIDE");
            }else {
                map.put("ensureScope","OUTSIDE");
            }
        }
        httpRequestTask2.setMode(0);
        httpRequestTask2.setCallback(this);
        // The response arrives later through onResponse, since this dialog is registered as the
        // callback.
        httpRequestTask2.execute(ApiUrls.addFillOrderUrl, map);
    }

    /***
     * 调用接口后返回的数据
     * @param result result
     * @param header header
     */
    @Override
    public void onResponse(Map<String, Object> result, Map<String, String> header) {
        try {
            // Any result other than "success" shows the server message and keeps the dialog open,
            // so the user can retry or cancel.
            if (!((String) result.get("result")).equals("success")) {
                showMessage(result.get("message").toString());
                return;
            }
            showMessage(result.get("message").toString());
            // Success notifies the host with true and then dismisses; the listener is null once
            // the fragment is detached, and the call is skipped then.
            if (listener != null){
                listener.onResult(true);
            }
            dismiss();
        }catch (Exception e){
            e.printStackTrace();
            showMessage(context.getString(R.string.system_error));
        }
    }

    /**
     * 显示消息
     * @param text 消息文字
     */
    public void showMessage(String text){
        // Toasts through the stored host context, so it needs onAttach to have run.
        ToastHelper.getInstance().showToast(context, text);
    }

    /**
     * 按钮点击结果监听器，需要在外部Activity中实现此接口
     * @param <T> 传输的数据类型
     */
    public interface ConfirmResultListener<T>{
        void onResult(T data);
    }
}
