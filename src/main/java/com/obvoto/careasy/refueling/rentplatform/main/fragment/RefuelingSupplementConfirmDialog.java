/*
 * Shows a supplementary refuelling record for the user to check and, on confirmation, submits it
 * to the server. The record travels as a JSON string in the arguments, and onCreate turns it into
 * a SupplementData. onCreateContentView inflates the layout and looks up the views, then
 * onViewCreated scrolls to the top and fills them, so the views exist before binding. The confirm
 * button builds a parameter map from the same record and posts it; a success result finishes the
 * host activity, while cancel just dismisses the dialog.
 */
package com.obvoto.careasy.refueling.rentplatform.main.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.core.widget.NestedScrollView;

import com.google.gson.Gson;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.baselib.view.NoScrollGridView;
import com.obvoto.careasy.R;
import com.obvoto.careasy.refueling.api.ApiUrls;
import com.obvoto.careasy.refueling.rentplatform.main.adapter.detail.ImagePreviewAdapter;
import com.obvoto.careasy.refueling.rentplatform.main.bean.SupplementData;

import java.util.HashMap;
import java.util.Map;

/**
 * @desc : 加油补录确认对话框
 */

public class RefuelingSupplementConfirmDialog extends BaseDialogFragment implements View.OnClickListener {
    private Context context;
    private SupplementData supplementData;          //补录单数据
    private TextView driverTv;
    private TextView carNoTv;
    private TextView oilCompanyTv;
    private TextView oilStationTv;
    private TextView stationAddressTv;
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
    private Button cancelBtn;
    private Button confirmBtn;

    private NestedScrollView infoLayout;

    /**
     * Storing the JSON in the arguments Bundle, under the key data that onCreate reads, lets the
     * record survive the fragment being recreated by the system.
     */
    public static RefuelingSupplementConfirmDialog newInstance(String supplementData) {
        RefuelingSupplementConfirmDialog dialog = new RefuelingSupplementConfirmDialog();
        Bundle args = new Bundle();
        args.putString("data", supplementData);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, supplementData stays null and bindData leaves every view at its
        // layout default.
        if (getArguments() != null) {
            String data = getArguments().getString("data");
            // Gson returns null for a null string, which bindData also treats as nothing to show.
            supplementData = JsonUtils.getGson().fromJson(data, SupplementData.class);
        }
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(
                R.layout.refueling_supplement_confirm_dialog, container, false);
        initViews(rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Starts the dialog at the top of the scrollable info area before the fields are filled.
        infoLayout.smoothScrollTo(0, 0);
        bindData();
    }

    /**
     * Every view that onViewCreated and bindData use is looked up here, so binding depends on this
     * having run first; the IDs come from refueling_supplement_confirm_dialog.
     */
    private void initViews(View rootView) {
        driverTv = (TextView) rootView.findViewById(R.id.driver_tv);
        carNoTv = (TextView) rootView.findViewById(R.id.carno_tv);
        oilCompanyTv = (TextView) rootView.findViewById(R.id.oil_company_tv);
        oilStationTv = (TextView) rootView.findViewById(R.id.oil_station_tv);
        numTv = (TextView) rootView.findViewById(R.id.num_tv);
        refuelingReasonTv = (TextView) rootView.findViewById(R.id.refueling_reason_tv);
        origFeeTv = (TextView) rootView.findViewById(R.id.orig_fee_tv);
        realFeeTv = (TextView) rootView.findViewById(R.id.real_fee_tv);
        discountTv = (TextView) rootView.findViewById(R.id.discount_tv);
        payWayTv = (TextView) rootView.findViewById(R.id.pay_way_tv);
        payWayGroup = (Group) rootView.findViewById(R.id.pay_way_gp);
        oilCardTv = (TextView) rootView.findViewById(R.id.oil_card_tv);
        oilCardUnitTv = (TextView) rootView.findViewById(R.id.oil_card_unit_tv);
        oilCardGroup = (Group) rootView.findViewById(R.id.oil_card_gp);
        amountOilsTv = (TextView) rootView.findViewById(R.id.amount_oils_tv);
        oilsTv = (TextView) rootView.findViewById(R.id.oils_tv);
        milesTv = (TextView) rootView.findViewById(R.id.miles_tv);
        noteTv = (TextView) rootView.findViewById(R.id.note_tv);
        picTv = (TextView) rootView.findViewById(R.id.pic_tv);
        picGridView = (NoScrollGridView) rootView.findViewById(R.id.pic_grid_view);
        picGroup = (Group) rootView.findViewById(R.id.pic_group);
        infoLayout = (NestedScrollView) rootView.findViewById(R.id.info_layout);
        cancelBtn = (Button) rootView.findViewById(R.id.cancle_btn);
        confirmBtn = (Button) rootView.findViewById(R.id.confirm_btn);
        lastMilesTv = (TextView) rootView.findViewById(R.id.last_miles_tv);
        stationAddressTv = (TextView) rootView.findViewById(R.id.station_address_tv);

        cancelBtn.setOnClickListener(this);
        confirmBtn.setOnClickListener(this);
    }

    private void bindData() {
        if (supplementData == null) return;

        driverTv.setText(supplementData.getDriverName());
        carNoTv.setText(supplementData.getCarNo());
        oilCompanyTv.setText(supplementData.getOilCompanyDesc());
        oilStationTv.setText(supplementData.getOilOrganName());
        stationAddressTv.setText(supplementData.getStationAddress());
        numTv.setText(supplementData.getOilTime());
        // The null check is on the submitted reason code, but the text shown is its label
        // applyReasonStr. A code with a null label therefore shows an empty line rather than "--".
        if(supplementData.getApplyReason() != null) {
            refuelingReasonTv.setText(supplementData.getApplyReasonStr());
        }else {
            refuelingReasonTv.setText("--");
        }

        // A null or empty fee shows "--" inside the fee unit format; a fee of "150" is passed as
        // the format argument unchanged.
        if (TextUtils.isEmpty(supplementData.getOriginOilFee())) {
            origFeeTv.setText(getString(R.string.refueling_fee_unit, "--"));
        } else {
            origFeeTv.setText(getString(R.string.refueling_fee_unit, supplementData.getOriginOilFee()));
        }

        if (TextUtils.isEmpty(supplementData.getOilFee())) {
            realFeeTv.setText(getString(R.string.refueling_fee_unit, "--"));
        } else {
            realFeeTv.setText(getString(R.string.refueling_fee_unit, supplementData.getOilFee()));
        }

        // Uses the flag rather than the text, so the discount appears only when mHasDiscount is
        // true; the same rule applies when submitting.
        if (supplementData.isHasDiscount()) {
            discountTv.setText(getString(R.string.refueling_discount_unit, supplementData.getDiscount()));
        } else {
            discountTv.setText(getString(R.string.refueling_discount_unit, "--"));
        }
        payWayTv.setText(supplementData.getPayTypeStr());

        // Calling equals on the literal handles a null tradeType, which falls into the hidden
        // branch along with every other payment type.
        if ("OIL_CARD".equals(supplementData.getTradeType())) {
            oilCardGroup.setVisibility(View.VISIBLE);
            oilCardTv.setText(supplementData.getCardNo());
            oilCardUnitTv.setText(supplementData.getCardUnit());
        } else {
            oilCardGroup.setVisibility(View.GONE);
        }

        if (TextUtils.isEmpty(supplementData.getOilNum())) {
            amountOilsTv.setText(getString(R.string.oil_l_oils_show, "--"));
        } else {
            amountOilsTv.setText(getString(R.string.oil_l_oils_show, supplementData.getOilNum()));
        }
        oilsTv.setText(supplementData.getOilTypeStr());
        // Unlike preWatch, the current mileage is formatted without an empty check.
        milesTv.setText(getString(R.string.kilometer_show, supplementData.getMiles()));
        // When preWatch is empty, the view keeps whatever text the layout gives it.
        if (!TextUtils.isEmpty(supplementData.getPreWatch())) {
            lastMilesTv.setText(getString(R.string.kilometer_show, supplementData.getPreWatch()));
        }
        noteTv.setText(StringDisplayUtil.nullToDash(supplementData.getNote()));

        // The picture group and the grid adapter depend only on the list; finishImgs is not
        // consulted.
        if (supplementData.getUploadImageList() == null || supplementData.getUploadImageList().isEmpty()) {
            //隐藏图片相关view
            picGroup.setVisibility(View.GONE);
        } else {
            //显示图片相关view
            picGroup.setVisibility(View.VISIBLE);
            ImagePreviewAdapter imagePreviewAdapter = new ImagePreviewAdapter(
                    getActivity(), supplementData.getUploadImageList());
            picGridView.setAdapter(imagePreviewAdapter);
        }

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Ids are compared with if/else, and a click on any other view is ignored.
        if (id == R.id.cancle_btn) {
            dismiss();
        } else if (id == R.id.confirm_btn) {
            submitOrder();
        }
    }

    /**
     * Copies the record into form parameters whose keys differ from the bean names in several
     * places (oilReason, oilOrganAddress, currentWatch, preWatCh), and those spellings are what
     * goes over the wire. Some values are put even when null, while optional ones are added only
     * when present, so an absent key and a null value are distinct cases.
     */
    private void submitOrder() {
        Map<String, String> params = new HashMap<>();
        params.put("driverName", supplementData.getDriverName());
        params.put("driverPhone", supplementData.getDriverPhone());
        params.put("driverId", supplementData.getDriverId());
        params.put("carNo", supplementData.getCarNo());
        params.put("oilCompany", supplementData.getOilCompany());
        String oilOrganName = supplementData.getOilOrganName();
        // oilOrganId is sent only when non-null, while the station name is sent in every case.
        if (supplementData.getOilOrganId() != null) {
            params.put("oilOrganId", supplementData.getOilOrganId());
        }
        params.put("oilOrganName", oilOrganName);
        params.put("oilOrganAddress", supplementData.getStationAddress());
        params.put("oilTime", supplementData.getOilTime());

        if (supplementData.getApplyReason() != null) {
            params.put("oilReason", supplementData.getApplyReason());
        }

        if (supplementData.getOriginOilFee() != null) {
            params.put("originOilFee", supplementData.getOriginOilFee());
        }
        params.put("oilFee", supplementData.getOilFee());
        // Same flag as the display: with mHasDiscount false, no discount key is sent at all.
        if (supplementData.isHasDiscount()) {
            params.put("discount", supplementData.getDiscount());
        }
        params.put("tradeType", supplementData.getTradeType());
        // Card number and card id go out only for OIL_CARD, mirroring the visible card group.
        if ("OIL_CARD".equals(supplementData.getTradeType())) {
            params.put("cardNo", supplementData.getCardNo());
            params.put("oilCardId", supplementData.getOilCardId());
        }

        if (supplementData.getOilNum() != null) {
            params.put("oilNum", supplementData.getOilNum());
        }
        params.put("oilType", supplementData.getOilType());
        params.put("currentWatch", supplementData.getMiles());
        // An empty or null previous reading is left out entirely.
        if (!TextUtils.isEmpty(supplementData.getPreWatch())) {
            params.put("preWatCh", supplementData.getPreWatch());
        }

        if (supplementData.getNote() != null) {
            params.put("note", supplementData.getNote());
        }

        // Serializes the list as a JSON array string, for example ["a.jpg","b.jpg"]; a null or
        // empty list sends no finishImgs key.
        String imagesJson = null;
        if (supplementData.getUploadImageList() != null && !supplementData.getUploadImageList().isEmpty())
            imagesJson = new Gson().toJson(supplementData.getUploadImageList());
        if (imagesJson != null) {
            params.put("finishImgs", imagesJson);
        }

        HttpRequestTask2 task = new HttpRequestTask2(getActivity(), null);
        task.setRequestMode(0);
        task.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onComplete(Map<String, Object> result, Map<String, String> message) {
                String status = "";
                try {
                    status = result.get("result").toString();
                    String msgResult = result.get("message").toString();
                    CommonUtils.showToast(getActivity(), msgResult);
                } catch (Exception e) {
                    CommonUtils.showToast(getActivity(), getString(R.string.data_exception));
                }

                if ("success".equals(status)) {
                    // Finishing the host activity also removes this dialog. Any other status keeps
                    // the dialog open, so the user can confirm again or cancel.
                    getActivity().finish();
                }
            }
        });
        task.execute(ApiUrls.doAddOilSupplementV2Url, params);
    }

}
