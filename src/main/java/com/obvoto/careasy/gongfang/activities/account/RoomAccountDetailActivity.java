/*
 * Shows one room record that start puts into the Intent as a Serializable, filling labelled text
 * views and turning the status red when it reads 超标. onCreate switches off status-bar colouring
 * before the base onCreate, inflates the layout, reads the record and finds the views, then binds
 * the values.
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
import com.obvoto.careasy.gongfang.R;
import com.obvoto.careasy.gongfang.beans.account.RoomAccountBean;

/**
 * 房间台账详情页面
 */
public class RoomAccountDetailActivity extends BaseAppCompatActivity {

    private RoomAccountBean.ListBean bean;      // 当前对象
    private Button backButton;                  // 返回按钮
    private AlwaysMarqueeTextView titleView;    // 跑马灯标题
    private ImageView buildingImage;            // 楼栋图片
    private TextView nameView;                  // 楼栋房号
    private TextView roomTypeView;              // 房间类型
    private TextView totalAreaView;             // 建筑总面积
    private TextView useAreaView;               // 使用面积
    private TextView useUnitView;               // 使用单位
    private TextView usePersonView;             // 使用人
    private TextView excessStatusView;          // 是否超标

    /**
     * The bean is put into the Intent as a Serializable; readBeanAndInitViews reads it back under the same
     * "bean" key.
     */
    public static void start(Context context, RoomAccountBean.ListBean bean) {
        Intent intent = new Intent(context, RoomAccountDetailActivity.class);
        intent.putExtra("bean", bean);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the value is already in place while the base class runs its
        // own onCreate.
        useStatusBarColor = false;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gongfang_activity_room_account_detail);
        readBeanAndInitViews();

        // bindData needs the bean and views found in readBeanAndInitViews, so that call must come first.
        bindData();
    }

    private void readBeanAndInitViews() {
        // Precondition: the activity must be started with a "bean" extra, as start does, because
        // bindData reads bean without a null check.
        bean = (RoomAccountBean.ListBean) getIntent().getSerializableExtra("bean");

        backButton = (Button) findViewById(R.id.btn_title_back);
        titleView = (AlwaysMarqueeTextView) findViewById(R.id.tv_title);
        buildingImage = (ImageView) findViewById(R.id.iv_building);
        nameView = (TextView) findViewById(R.id.tv_name);
        roomTypeView = (TextView) findViewById(R.id.tv_room_type);
        totalAreaView = (TextView) findViewById(R.id.tv_total_area);
        useAreaView = (TextView) findViewById(R.id.tv_use_area);
        useUnitView = (TextView) findViewById(R.id.tv_use_unit);
        usePersonView = (TextView) findViewById(R.id.tv_use_person);
        excessStatusView = (TextView) findViewById(R.id.tv_excess_status);

        // 点击返回
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 绑定数据
     */
    private void bindData() {

        // 赋值
        nameView.setText(bean.getRoomNo());
        // Room type comes from getFloor, matching how RoomAccountActivity fills its sample rows.
        roomTypeView.setText(bean.getFloor());
        // The total-area view shows getUsage while the use-area view below shows getArea.
        totalAreaView.setText(bean.getUsage());
        useAreaView.setText(bean.getArea());
        useUnitView.setText(bean.getBuildingName());
        usePersonView.setText(bean.getRemark());
        excessStatusView.setText(bean.getStatus());

        // Only the exact string 超标 switches to red; any other value keeps the layout's colour, and
        // a null status would throw here.
        if (bean.getStatus().equals("超标")) {
            excessStatusView.setTextColor(getResources().getColor(R.color.gongfang_color_FF0023));
        }
    }
}
