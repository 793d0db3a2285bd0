/*
 * Shows one land account record. start puts the bean in an Intent, onCreate sets the layout,
 * readBeanAndInitViews reads the bean and looks up the views, and bindData copies one getter into
 * each text view and colors the use status. bindData needs both the bean and the views, so it must
 * follow readBeanAndInitViews. The back button only finishes the screen.
 */
package com.obvoto.careasy.gongfang.activities.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvoto.careasy.baselib.base.BaseAppCompatActivity;
import com.obvoto.careasy.baselib.view.AlwaysMarqueeTextView;
import com.obvoto.careasy.R;
import com.obvoto.careasy.gongfang.beans.account.LandAccountBean;

import java.util.ArrayList;
import java.util.List;

public class LandAccountDetailActivity extends BaseAppCompatActivity {

    private Button backButton;
    private AlwaysMarqueeTextView titleView;
    private ImageView imageView;
    private TextView nameView;
    private TextView addressView;
    private TextView addressNoView;
    private TextView districtView;

    private TextView useStatusView;
    private TextView landUseView;
    private TextView totalAreaView;
    private TextView getDateView;
    private TextView getWayView;
    private TextView registerStatusView;
    private TextView propertyRightNoView;
    private TextView propertyRightUnitView;
    private TextView propertyRightUseUnitView;
    private TextView effectiveDateView;
    private TextView serviceLifeView;
    private TextView getCostView;
    private TextView useUnitView;

    private List<Object> items = new ArrayList<>();

    private LandAccountBean.ListBean bean;

    /**
     * Passes the bean under the "bean" key, the same key readBeanAndInitViews reads.
     */
    public static void start(Context context, LandAccountBean.ListBean bean){
        Intent intent = new Intent(context,LandAccountDetailActivity.class);
        intent.putExtra("bean",bean);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the value is already false when the base class's onCreate
        // runs.
        useStatusBarColor = false;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gongfang_activity_land_account_detail);
        readBeanAndInitViews();
        bindData();
    }

    private void readBeanAndInitViews() {
        // Precondition: a LandAccountBean.ListBean must be under "bean", as start provides. A
        // missing extra leaves bean null, and bindData then throws on its first getter.
        bean = (LandAccountBean.ListBean) getIntent().getSerializableExtra("bean");
        backButton = findViewById(R.id.btn_title_back);
        titleView = findViewById(R.id.tv_title);
        imageView = findViewById(R.id.iv_building);

        nameView = findViewById(R.id.tv_name);
        addressView = findViewById(R.id.tv_address);
        addressNoView = findViewById(R.id.tv_address_no);
        districtView = findViewById(R.id.tv_district);
        useStatusView = findViewById(R.id.tv_use_status);
        landUseView = findViewById(R.id.tv_land_use);
        totalAreaView = findViewById(R.id.tv_total_area);
        getDateView = findViewById(R.id.tv_get_date);
        getWayView = findViewById(R.id.tv_get_way);
        registerStatusView = findViewById(R.id.tv_register_status);
        propertyRightNoView = findViewById(R.id.tv_property_rightno);
        propertyRightUnitView = findViewById(R.id.tv_property_rightunit);
        propertyRightUseUnitView = findViewById(R.id.tv_property_right_useunit);
        effectiveDateView = findViewById(R.id.tv_effective_date);
        serviceLifeView = findViewById(R.id.tv_service_life);
        getCostView = findViewById(R.id.tv_get_cost);
        useUnitView = findViewById(R.id.tv_use_unit);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Views and getters are paired as written here rather than by name. For example, useStatusView
     * shows getLandName and totalAreaView shows getAddress, which matches how LandAccountActivity
     * fills its sample beans.
     */
    private void bindData(){
        nameView.setText(bean.getParcelNo());
        addressView.setText(bean.getLandUse());
        addressNoView.setText(bean.getLandType());
        districtView.setText(bean.getArea());
        useStatusView.setText(bean.getLandName());
        landUseView.setText(bean.getPrice());
        totalAreaView.setText(bean.getAddress());
        getDateView.setText(bean.getStartDate());
        getWayView.setText(bean.getEndDate());
        registerStatusView.setText(bean.getDistrict());
        propertyRightNoView.setText(bean.getOwner());
        propertyRightUnitView.setText(bean.getStatus());
        propertyRightUseUnitView.setText(bean.getRemark());
        effectiveDateView.setText(bean.getMemo());
        serviceLifeView.setText(bean.getNotice());
        getCostView.setText(bean.getContact());
        useUnitView.setText(bean.getPhone());

        // Color the usage status depending on whether the land is in use
        if (bean.getLandName().equals("使用中")){
            // From the list's samples, the second entry's landName equals the literal and gets
            // this color, while the first entry's landName gets the other. A null landName throws
            // because equals is called on it.
            useStatusView.setTextColor(getResources().getColor(R.color.gongfang_color_4E4DAC));
        } else {
            // Any landName other than the exact literal lands here.
            useStatusView.setTextColor(getResources().getColor(R.color.gongfang_color_3EADC2));
        }
    }
}
