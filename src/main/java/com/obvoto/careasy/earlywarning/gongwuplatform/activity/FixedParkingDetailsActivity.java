/*
 * Shows the details of one fixed-point parking warning. The record arrives as a JSON string in the
 * launching intent, and loadParkingBean parses it with Gson into a FixedPointParkingBean.
 * showParkingInfo then passes each field through StringDisplayUtil.nullToDash into the value
 * views. A second card, holding the handling time, opinion and person, is shown only when the
 * record's status equals the localized "handled" string; otherwise that card is hidden. The views
 * must be bound before the bean is shown, and onCreate's call order ensures this.
 */
package com.obvoto.careasy.earlywarning.gongwuplatform.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.google.gson.Gson;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.R;
import com.obvoto.careasy.earlywarning.rentplatform.bean.FixedPointParkingBean;

/**
 * 描述 定点停车详情
 */
public class FixedParkingDetailsActivity extends BaseActivity{

    private TextView wanrningTitleTv;
    private TextView unitTv;
    private TextView carNoTv;
    private TextView warningDateTv;
    private TextView warnningTimeTv;
    private TextView endTimeTv;
    private TextView startLocationTv;
    private TextView typeTv;
    private TextView statusTv;
    private TextView unitShowTv;
    private TextView warningTimeShowTv;
    private TextView startLocationShowTv;
    private TextView typeShowTv;
    private TextView carNoShowTv;
    private TextView warningDateShowTv;
    private TextView endTimeShowTv;
    private TextView statusShowTv;
    private TextView dealResultTv;
    private TextView dealPersonTv;
    private TextView dealTimeTv;
    private TextView dealResultLabelTv;
    private TextView dealPersonShowTv;
    private TextView dealTimeShowTv;
    private TextView dealResultShowTv;
    private CardView dealCard;
    /**
     * Stays null in JIANDU mode or when the JSON extra is absent; showParkingInfo then returns at
     * once and leaves every value view as the layout defines it.
     */
    private FixedPointParkingBean parkingBean;
    /**
     * Replaced in loadParkingBean by the "is_rent" extra, so it becomes null if the caller
     * supplied none; null is not "JIANDU", so parsing is still attempted.
     */
    private String rentMode = "RENT";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned ahead of super.onCreate so the color is already in place for anything the base
        // class does during creation.
        statusBarColor = R.color.color_4897FF;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.earlywarning_fixed_parking_details_activity);
        // Binding comes first because showParkingInfo writes into the bound views, and the bean
        // must be loaded before it is shown.
        bindViews();
        loadParkingBean();
        initTitleBar();
        showParkingInfo(parkingBean);
    }

    private void initTitleBar() {
        ActionBarTitleHelper helper = new ActionBarTitleHelper();
        helper.bindTitleBar(this, getString(R.string.details));
        helper.getTitleView().setTextColor(getResources().getColor(R.color.white));
        helper.setBackground(R.color.color_4897FF);
        helper.setBackIcon(this, R.drawable.car_easy_rent_arr_back);
    }

    /**
     * 描述跳转的方法
     *
     * @param context
     * @param bean
     * @param isRent
     */
    public static void launch(Context context, String bean, String isRent) {
        // The bean argument is the record already serialized to JSON; it travels under the key
        // "id" and is read back by loadParkingBean, while isRent decides whether it is parsed at
        // all.
        Intent intent = new Intent(context, FixedParkingDetailsActivity.class);
        intent.putExtra("id", bean);
        intent.putExtra("is_rent", isRent);
        context.startActivity(intent);
    }

    private void loadParkingBean() {
        Intent intent = getIntent();
        rentMode = getIntent().getStringExtra("is_rent");
        // Only a mode other than "JIANDU" is parsed; Gson returns null for a null string, so a
        // missing extra leaves parkingBean null.
        if(!"JIANDU".equals(rentMode)) {
            String parkingString = intent.getStringExtra("id");
            parkingBean = new Gson().fromJson(parkingString, FixedPointParkingBean.class);
        }
    }

    private void showParkingInfo(FixedPointParkingBean bean) {
        if(bean == null) {
            return;
        }
        unitShowTv.setText(StringDisplayUtil.nullToDash(bean.getOrganName()));
        carNoShowTv.setText(StringDisplayUtil.nullToDash(bean.getCarNo()));

        String date = "--";

        // The date column takes the part of the capture time before the first space, so "<day>
        // <clock>" yields "<day>"; a blank time keeps the "--" default.
        if(!JsonUtils.isBlank(bean.getDaq_time())) {
            String[] split = bean.getDaq_time().split(" ");
            if(split.length > 0) {
                date = split[0];
            }
        }
        warningDateShowTv.setText(StringDisplayUtil.nullToDash(date));
        warningTimeShowTv.setText(StringDisplayUtil.nullToDash(bean.getDaq_time()));
        endTimeShowTv.setText(StringDisplayUtil.nullToDash(bean.getEndTime()));
        startLocationShowTv.setText(StringDisplayUtil.nullToDash(bean.getAddress()));
        typeShowTv.setText(StringDisplayUtil.nullToDash(bean.getWarnTypeName()));
        statusShowTv.setText(StringDisplayUtil.nullToDash(bean.getStatus()));
        // The match is against the localized resource text, so the handled branch runs only when
        // the status equals that string exactly in the current language.
        String hasDeal = getString(R.string.warning_has_deal);
        if(hasDeal.equals(bean.getStatus())) {
            // A handled record gets the deal card filled and shown, with the status in green; any
            // other status hides the card and uses the neutral color.
            showDealInfo(bean);
            dealCard.setVisibility(View.VISIBLE);
            statusShowTv.setTextColor(getResources().getColor(R.color.color_14C79D));
        } else {
            dealCard.setVisibility(View.GONE);
            statusShowTv.setTextColor(getResources().getColor(R.color.c4));
        }
    }

    private void showDealInfo(FixedPointParkingBean bean) {
        if(bean == null) {
            return;
        }
        dealTimeShowTv.setText(StringDisplayUtil.nullToDash(bean.getDealtime()));
        dealResultShowTv.setText(StringDisplayUtil.nullToDash(bean.getOpinion()));
        dealPersonShowTv.setText(StringDisplayUtil.nullToDash(bean.getPerson()));
    }

    private void bindViews() {
        wanrningTitleTv = findViewById(R.id.wanrning_title_tv);
        unitTv = findViewById(R.id.unit_tv);
        carNoTv = findViewById(R.id.car_no_tv);
        warningDateTv = findViewById(R.id.warning_date_tv);
        warnningTimeTv = findViewById(R.id.warning_time_tv);
        endTimeTv = findViewById(R.id.end_time_tv);
        startLocationTv = findViewById(R.id.start_location_tv);
        typeTv = findViewById(R.id.type_tv);
        statusTv = findViewById(R.id.status_tv);
        unitShowTv = findViewById(R.id.unit_show_tv);
        warningTimeShowTv = findViewById(R.id.warning_time_show_tv);
        startLocationShowTv = findViewById(R.id.start_location_show_tv);
        typeShowTv = findViewById(R.id.type_show_tv);
        carNoShowTv = findViewById(R.id.car_no_show_tv);
        warningDateShowTv = findViewById(R.id.warning_date_show_tv);
        endTimeShowTv = findViewById(R.id.end_time_show_tv);
        statusShowTv = findViewById(R.id.status_show_tv);
        dealResultTv = findViewById(R.id.deal_result);
        dealPersonTv = findViewById(R.id.deal_person_tv);
        dealTimeTv = findViewById(R.id.deal_time_tv);
        dealResultLabelTv = findViewById(R.id.deal_result_tv);
        dealPersonShowTv = findViewById(R.id.deal_person_show_tv);
        dealTimeShowTv = findViewById(R.id.deal_time_show_tv);
        dealResultShowTv = findViewById(R.id.deal_result_show_tv);
        dealCard = findViewById(R.id.deal_card);
    }
}
