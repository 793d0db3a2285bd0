/*
 * Shows a read-only summary of a supplementary refueling record, passed in as a JSON string, and
 * submits it to the server when the user confirms. onCreate parses the JSON into SupplementData
 * and reads the applicant's identity from the user_info_car preferences; onCreateContentView
 * inflates the layout and looks up the views, after which onViewCreated fills them through
 * bindData. The confirm button builds a form from both sources in submitSupplement and posts it;
 * on a success reply the host activity is finished and an OilSupplementEvent is broadcast, while
 * cancel only dismisses the dialog.
 */
package com.obvoto.careasy.refueling.gongwuplatform.main.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.core.widget.NestedScrollView;

import com.obvoto.careasy.baselib.base.baseadapter.bean.OilSupplementEvent;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.baselib.view.NoScrollGridView;
import com.obvoto.careasy.refueling.R;
import com.obvoto.careasy.refueling.rentplatform.main.adapter.detail.ImagePreviewAdapter;
import com.obvoto.careasy.refueling.rentplatform.main.bean.SupplementData;
import com.obvoto.careasy.refueling.rentplatform.main.fragment.BaseDialogFragment;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 补录加油确认dialog
 */
public class RefuelingSupplementConfirmDialog extends BaseDialogFragment implements View.OnClickListener {
    private TextView driverTv;
    private TextView carNoTv;
    private TextView oilCompanyTv;
    private TextView oilStationTv;
    private TextView numTv;
    private TextView refuelingReasonTv;
    private TextView origFeeTv;

    private TextView realFeeTv;

    private TextView discountTv;

    private TextView payWayTv;

    private Group payWayGroup;
    private TextView oilCardTv;
    private TextView oilCardUnitTv;
    private Group oilCardGroup;

    private TextView amountOilsTv;

    private TextView oilsTv;
    private TextView milesTv;
    private TextView lastMilesTv;
    private TextView noteTv;
    private TextView picTv;

    private NoScrollGridView picGridView;
    private Group picGroup;
    private NestedScrollView scrollLayout;
    private Button cancelBtn;
    private Button confirmBtn;
    /**
     * Parsed from the "data" argument in onCreate; stays null when the dialog has no arguments, in
     * which case bindData fills nothing.
     */
    private SupplementData supplementData;
    private String organId; //申请单位id
    private String belongSource; //业务来源
    private String areaId; //区域id
    private String organName; //单位名称
    private String userId; //申请人id
    private String applyUserRealName; //申请人名称
    private String applyUserPhone; //申请人电话
    private Context context;
    private TextView stationAddressTv;


    /**
     * The caller passes SupplementData serialized as JSON; it is stored under the "data" argument
     * key that onCreate reads back.
     */
    public static RefuelingSupplementConfirmDialog newInstance(String data) {
        RefuelingSupplementConfirmDialog fragment = new RefuelingSupplementConfirmDialog();
        Bundle bundle = new Bundle();
        bundle.putString("data", data);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Gson's fromJson returns null for a null string, so a missing "data" key also leaves
        // supplementData null.
        if (getArguments() != null) {
            // 获取传递的字符串
            String data = getArguments().getString("data");
            supplementData = JsonUtils.getGson().fromJson(data, SupplementData.class);
        }

        // Each identity value defaults to an empty string when its key is absent, so
        // submitSupplement still sends these keys, possibly empty.
        SharedPreferences preferences = CommonUtils.getSharedPreferences(getContext(), "user_info_car");
        organId = preferences.getString("organid", "");
        belongSource = preferences.getString("belongSource", "");
        areaId = preferences.getString("areaId", "");
        organName = preferences.getString("orgnaname", "");
        userId = preferences.getString("userid", "");
        applyUserRealName = preferences.getString("applyUserRealName", "");
        applyUserPhone = preferences.getString("applyUserPhone", "");
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView =  inflater.inflate(R.layout.refueling_supplement_confirm_dialog, container, false);
        // Views are looked up here, before onViewCreated runs bindData, so every field used there
        // is already assigned.
        initViews(contentView);
        return contentView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Scrolls to the top before filling the fields so the summary starts at its first row.
        scrollLayout.smoothScrollTo(0, 0);
        bindData();
    }

    /**
     * Every id here must exist in refueling_supplement_confirm_dialog, since bindData uses the
     * fields without null checks; only the two buttons get click handling, routed to onClick.
     */
    private void initViews(View rootView) {
        driverTv = rootView.findViewById(R.id.driver_tv);
        carNoTv = rootView.findViewById(R.id.carno_tv);
        oilCompanyTv = rootView.findViewById(R.id.oil_company_tv);
        oilStationTv = rootView.findViewById(R.id.oil_station_tv);
        numTv = rootView.findViewById(R.id.num_tv);
        refuelingReasonTv = rootView.findViewById(R.id.refueling_reason_tv);
        origFeeTv = rootView.findViewById(R.id.orig_fee_tv);
        realFeeTv = rootView.findViewById(R.id.real_fee_tv);
        discountTv = rootView.findViewById(R.id.discount_tv);
        payWayTv = rootView.findViewById(R.id.pay_way_tv);
        payWayGroup = rootView.findViewById(R.id.pay_way_gp);
        oilCardTv = rootView.findViewById(R.id.oil_card_tv);
        oilCardUnitTv = rootView.findViewById(R.id.oil_card_unit_tv);
        oilCardGroup = rootView.findViewById(R.id.oil_card_gp);
        amountOilsTv = rootView.findViewById(R.id.amount_oils_tv);
        oilsTv = rootView.findViewById(R.id.oils_tv);
        milesTv = rootView.findViewById(R.id.miles_tv);
        noteTv = rootView.findViewById(R.id.note_tv);
        picTv = rootView.findViewById(R.id.pic_tv);
        picGridView = rootView.findViewById(R.id.pic_grid_view);
        picGroup = rootView.findViewById(R.id.pic_group);
        scrollLayout = rootView.findViewById(R.id.info_layout);
        cancelBtn = rootView.findViewById(R.id.cancle_btn);
        confirmBtn = rootView.findViewById(R.id.confirm_btn);
        lastMilesTv = rootView.findViewById(R.id.last_miles_tv);
        stationAddressTv = rootView.findViewById(R.id.station_address_tv);

        cancelBtn.setOnClickListener(this);
        confirmBtn.setOnClickListener(this);
    }


    private void bindData() {
        // Without parsed data the layout keeps its default texts.
        if (supplementData == null){
            return;
        }
        driverTv.setText(supplementData.getDriverName());
        carNoTv.setText(supplementData.getCarNo());
        oilCompanyTv.setText(supplementData.getOilCompanyDesc());
        oilStationTv.setText(supplementData.getOilOrganName());
        stationAddressTv.setText(supplementData.getStationAddress());
        numTv.setText(supplementData.getOilTime());
        // The presence check uses the reason id while the text shown is the reason description; a
        // null id shows "--".
        if (supplementData.getApplyReason() != null){
            refuelingReasonTv.setText(supplementData.getApplyReasonStr());
        }else {
            refuelingReasonTv.setText("--");
        }

        // Fees, discount and oil volume go through format resources with "--" as placeholder, so
        // the unit text stays visible with no value; e.g. an empty oil fee renders the fee format
        // around "--".
        if (TextUtils.isEmpty(supplementData.getOriginOilFee())){
            origFeeTv.setText(getString(R.string.refueling_fee_unit, "--"));
        }else {
            origFeeTv.setText(getString(R.string.refueling_fee_unit, supplementData.getOriginOilFee()));
        }
        if (TextUtils.isEmpty(supplementData.getOilFee())){
            realFeeTv.setText(getString(R.string.refueling_fee_unit, "--"));
        }else {
            realFeeTv.setText(getString(R.string.refueling_fee_unit, supplementData.getOilFee()));
        }
        if (supplementData.isHasDiscount()){
            discountTv.setText(getString(R.string.refueling_discount_unit, supplementData.getDiscount()));
        }else {
            discountTv.setText(getString(R.string.refueling_discount_unit, "--"));
        }
        payWayTv.setText(supplementData.getPayTypeStr());
        // The card number and card unit rows are visible only for the "OILCARD" trade type,
        // matching the extra card keys submitSupplement sends for it.
        if ("OILCARD".equals(supplementData.getTradeType())){
            oilCardGroup.setVisibility(View.VISIBLE);
            oilCardTv.setText(supplementData.getCardNo());
            oilCardUnitTv.setText(supplementData.getCardUnit());
        }else {
            oilCardGroup.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(supplementData.getOilNum())){
            amountOilsTv.setText(getString(R.string.oil_l_oils_show,"--"));
        }else {
            amountOilsTv.setText(getString(R.string.oil_l_oils_show, supplementData.getOilNum()));
        }
        oilsTv.setText(supplementData.getOilTypeStr());
        milesTv.setText(getString(R.string.kilometer_show, supplementData.getMiles()));
        // An empty previous reading leaves the last-mileage text as the layout defines it instead
        // of writing a placeholder.
        if (!TextUtils.isEmpty(supplementData.getPreWatch())){
            lastMilesTv.setText(getString(R.string.kilometer_show, supplementData.getPreWatch()));
        }
        noteTv.setText(StringDisplayUtil.toDisplayText(supplementData.getNote()));
        // A null or empty image list hides the whole picture group; otherwise the grid previews
        // every uploaded image URL.
        if (supplementData.getUploadImageList() == null || supplementData.getUploadImageList().isEmpty()){
            picGroup.setVisibility(View.GONE);
        }else {
            picGroup.setVisibility(View.VISIBLE);
            ImagePreviewAdapter imagePreviewAdapter = new ImagePreviewAdapter(getActivity(), supplementData.getUploadImageList());
            picGridView.setAdapter(imagePreviewAdapter);
        }
    }


    @Override
    public void onClick(View v) {
        // Only the two buttons registered in initViews reach here; any other id is ignored.
        int id = v.getId();
        if (id == R.id.cancle_btn) {
            dismiss();
        } else if (id == R.id.confirm_btn) {
            submitSupplement();
        }

    }

    /**
     * Merges the applicant identity from preferences with the record's driver, car, station, fee
     * and payment fields into one string map. Optional values are put only when present, so the
     * server sees those keys missing rather than null: station id, reason, receivable amount,
     * discount, card details, volume, previous mileage and note.
     */
    private void submitSupplement() {
        Map<String, String> params = new HashMap<>();

        params.put("areaId", areaId);
        params.put("fromOrganId", organId);
        params.put("fromOrganName", organName);
        params.put("addUserId", userId);
        params.put("addRealName", applyUserRealName);
        params.put("addUserPhone", applyUserPhone);
        params.put("isNeedInterceptUrl", "YES");
        //驻点机构
        if (CommonUtils.isDeployModeSet()) {
            if (CommonUtils.isOrganDeploy()) {
                params.put("deploySign", ApiUrls.currentOrganId);
            } else {
                params.put("deploySign", ApiUrls.currentUserId);
            }
        } else {
            CommonUtils.putDeploySign(params, "deploySign");
        }

        // Driver and car fields are copied without presence checks, so a null getter value goes
        // into the map as null.
        params.put("driverRealName", supplementData.getDriverName());
        params.put("dirverUserPhone", supplementData.getDriverPhone());
        params.put("driverUserId", supplementData.getDriverId());
        params.put("isExternalDriver", supplementData.getIsExternalDriver());//是否是外来人员
        params.put("carNo", supplementData.getCarNo());
        //车的信息
        params.put("carId", supplementData.getCarId());
        params.put("carDeptId", supplementData.getCarDeptId());
        params.put("carDeptName", supplementData.getCarDeptName());
        params.put("carImg", supplementData.getCarImg());
        params.put("brand", supplementData.getBrand());
        params.put("model", supplementData.getModel());
        params.put("color", supplementData.getColor());
        params.put("carframeNo", supplementData.getCarframeNo());
        params.put("madaNo", supplementData.getMadaNo());
        params.put("buyTime", supplementData.getBuyTime());
        params.put("gasUnit", supplementData.getGasUnit());
        params.put("carTypeName", supplementData.getCarTypeName());


        //加油信息
        //加油公司
        params.put("companyKey", supplementData.getOilCompany());
        params.put("companyName", supplementData.getOilCompanyDesc());
        //加油站
        String belongOrgName = supplementData.getOilOrganName();

        if (supplementData.getOilOrganId() != null) {
            params.put("oilStationId", supplementData.getOilOrganId());
        }
        params.put("oilStationName", belongOrgName);
        params.put("oilStationAddress", supplementData.getStationAddress());
        params.put("oilTime", supplementData.getOilTime());

        //选择的加油原因id
        if (supplementData.getApplyReason() != null) {
            params.put("oilCause", supplementData.getApplyReason());
        }
        if (supplementData.getOriginOilFee() != null) {
            params.put("amountReceivable", (supplementData.getOriginOilFee()));
        }
        params.put("oilAmount", (supplementData.getOilFee()));
        //加油折扣
        if (supplementData.isHasDiscount()) {
            params.put("discountRate", (supplementData.getDiscount()));
        }
        //支付方式
        params.put("payType", supplementData.getTradeType());
        if ("OILCARD".equals(supplementData.getTradeType())) {
            //油卡所属单位id
            params.put("possessOrganId",  supplementData.getCardUnitId());
            //油卡所属单位名称
            params.put("possessOrganName",  supplementData.getCardUnit());
            //用油卡号
            params.put("oilCardNo", supplementData.getCardNo());

            params.put("oilCardId", supplementData.getOilCardId());
        }
        if (supplementData.getOilNum() != null) {
            //加油升数
            params.put("oilVolume", supplementData.getOilNum());
        }
        //油类型
        params.put("oilType", supplementData.getOilType());
        //公里数
        params.put("mile", supplementData.getMiles());

        //上次加油公里数
        if (!TextUtils.isEmpty(supplementData.getPreWatch())) {
            // Empty as well as null previous mileage is left out, the same test bindData uses
            // before showing it.
            params.put("preWatCh", supplementData.getPreWatch());
        }
        if (supplementData.getNote() != null) {
            params.put("comment",  supplementData.getNote());
        }

        //上传的图片
        StringBuilder build = new StringBuilder();
        // Joins the image URLs with commas and no trailing separator; e.g. [a, b, c] becomes
        // "a,b,c", and a null or empty list leaves an empty string.
        if(supplementData.getUploadImageList() != null && !supplementData.getUploadImageList().isEmpty()){
            for (int i=0;i< supplementData.getUploadImageList().size();i++){
                build.append(supplementData.getUploadImageList().get(i));
                if(i < supplementData.getUploadImageList().size() - 1){
                    build.append(",");
                }
            }
        }
        String result = build.toString();
        // toString never returns null, so imgUrlStr is always sent, empty when there are no
        // images.
        if (result != null) {
            params.put("imgUrlStr", result);
        }
        //加油完成
        params.put("isFinishTaskFlag", supplementData.getIsFinishTaskFlag());
        // orderCarId is tied to completion: it is added only when the flag is exactly "YES".
        if ("YES".equals(supplementData.getIsFinishTaskFlag())){
            //任务完成
            params.put("orderCarId", supplementData.getOrderCarId());
        }

        HttpRequestTask2 httpRequestTask = new HttpRequestTask2(getActivity(), null);
        httpRequestTask.setMode(0);
        httpRequestTask.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onComplete(Map<String, Object> resultMap, Map<String, String> realParams) {
                String result = "";
                // If "result" or "message" is absent, toString throws and the generic error toast
                // is shown. Because result is assigned first, a reply with a result but no message
                // can still count as success, while a missing result keeps it empty and skips the
                // success branch.
                try {
                    result = resultMap.get("result").toString();
                    String message = resultMap.get("message").toString();
                    CommonUtils.showToast(getActivity(), message);
                } catch (Exception e) {
                    CommonUtils.showToast(getActivity(), getString(R.string.data_exception));
                }

                if ("success".equals(result)) {
                    // On success the host activity, if still attached, is closed and
                    // OilSupplementEvent is posted so subscribers can react. getActivity() will be
                    // null if the dialog was detached before the reply.
                    if (getActivity() != null) {
                        getActivity().finish();
                    }
                    //补录加油成功
                    EventBus.getDefault().post(new OilSupplementEvent());
                }
            }
        });
        // The endpoint comes from the refueling module's ApiUrls, named in full to tell it apart
        // from the imported baselib ApiUrls that supplies the deploy ids.
        httpRequestTask.execute(com.obvoto.careasy.refueling.api.ApiUrls.oilOrderDoApplyHistoryUrl, params);
    }
}
