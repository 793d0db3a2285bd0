/*
 * Shows one allocation-plan room that another screen passes in through the intent extras. onCreate
 * inflates the layout, caches three text views, copies the room bean from the extras into
 * allocateRangeRooms, sets up the title bar, and then reads the first room's fields in
 * showFirstRoom. Nothing is fetched from the network; the only data comes from the Bundle filled
 * by the sender.
 */
package com.obvoto.careasy.gongfang.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.R;
import com.obvoto.careasy.gongfang.beans.CheckDetailBeans;

import java.util.ArrayList;
import java.util.List;

/**
 * 查看合理配置方案
 */
public class GongfangCheckPlanDetailActivity extends BaseActivity implements View.OnClickListener {

    //园区位置
    private TextView projectNameText;//项目名称
    private TextView propertyValueText;//机构类型
    private TextView officeSiteText;//项目地址

    /**
     * Holds at most one entry, added by loadIntentRooms. That entry can be null when the extras
     * exist but carry no bean under the expected key.
     */
    private ArrayList<CheckDetailBeans.AllocatePlanBean.AllocatePlanDetailResponseListBean.AllocateRangeGroupByRoomListBean> allocateRangeRooms = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the value is already in place while the base class's
        // onCreate runs.
        useStatusBarColor = false;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gongfang_check_plan_activity);
        initViews();
        loadIntentRooms();
        initTitleBar();
        // Reads element 0 and does nothing when no room was passed in.
        showFirstRoom();
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Sets the title text, hides the top-right action, and wires the back button to onBackPressed,
     * so leaving behaves like the system back key.
     */
    private void initTitleBar(){
        TextView actionbartile = (TextView) this.findViewById(R.id.actionbar_title);
        actionbartile.setText(getResources().getString(R.string.gongfang_office_check_plan_detail));

        //右上角按钮
        TextView rightBtn = (TextView) this.findViewById(R.id.acitionbar_right_title);
        rightBtn.setVisibility(View.GONE);
        ((Button) findViewById(R.id.btn_title_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void initViews(){
        projectNameText = (TextView) findViewById(R.id.gongfang_project_name2_text);
        propertyValueText = (TextView) findViewById(R.id.gongfang_property_value);
        officeSiteText = (TextView) findViewById(R.id.gongfang_office_site_value2);
    }

    private void loadIntentRooms(){
        Bundle extras = getIntent().getExtras();
        // With no extras at all the list stays empty. If the key is missing, getSerializable
        // returns null and a null entry is added, which the null check in showFirstRoom covers.
        if(extras != null){
           // The sender puts a single room bean under this key.
           allocateRangeRooms.add((CheckDetailBeans.AllocatePlanBean.AllocatePlanDetailResponseListBean.AllocateRangeGroupByRoomListBean)
           extras.getSerializable("allocateRangeGroupByRoomList"));
        }
    }

    private void showFirstRoom(){
        if(allocateRangeRooms.isEmpty() || allocateRangeRooms.get(0) == null){
            return;
        }
        //院落名称
        allocateRangeRooms.get(0).getCourtyardName();
        //所在地址
        allocateRangeRooms.get(0).getCourtyardAddress();
        //楼层名称
        allocateRangeRooms.get(0).getFloorName();
        //建筑面积合计
        allocateRangeRooms.get(0).getBuildAreaSum();
        //使用面积总和
        allocateRangeRooms.get(0).getUseAreaSum();
        //房间数量
        allocateRangeRooms.get(0).getRoomNum();
        //房间号码
        allocateRangeRooms.get(0).getRoomNos();
    }
}
