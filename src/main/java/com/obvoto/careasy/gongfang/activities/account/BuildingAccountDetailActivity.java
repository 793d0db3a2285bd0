/*
 * Shows one building record read-only. onCreate sets the layout, then readBeanAndInitViews pulls
 * the BuildingAccountBean.ListBean from the launching Intent and looks up every view, and bindData
 * copies the bean's strings into the text views. The two steps must run in that order because
 * bindData reads both the bean and the view fields that the first step fills. The back button only
 * finishes the screen, and nothing here writes data back.
 */
package com.obvoto.careasy.gongfang.activities.account;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obvoto.careasy.baselib.base.BaseAppCompatActivity;
import com.obvoto.careasy.baselib.view.AlwaysMarqueeTextView;
import com.obvoto.careasy.R;
import com.obvoto.careasy.gongfang.beans.account.BuildingAccountBean;

import java.util.ArrayList;
import java.util.List;

public class BuildingAccountDetailActivity extends BaseAppCompatActivity {
    private Button backButton;
    private AlwaysMarqueeTextView titleView;
    private ImageView buildingImage;
    private TextView nameView;
    private TextView acquireWayView;
    private TextView structureView;
    private TextView dateView;
    private TextView areaView;
    private TextView floorsView;
    private TextView useUnitView;
    private TextView officeUseAreaView;
    private TextView attachedUseAreaView;
    private TextView technicalUseAreaView;
    private TextView unusedAreaView;

    private ImageView excelImage;
    private TextView noDataView;

    private RecyclerView recyclerView;

    private BuildingAccountBean.ListBean bean;

    private List<Object> items = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the flag already holds false when the base class's onCreate
        // runs.
        useStatusBarColor = false;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gongfang_activity_building_account_detail);
        readBeanAndInitViews();
        bindData();
    }

    private void readBeanAndInitViews() {
        // The caller must put a BuildingAccountBean.ListBean under the "bean" key. If that extra
        // is missing, bean stays null and bindData throws a NullPointerException on its first
        // getter call.
        bean = (BuildingAccountBean.ListBean) getIntent().getSerializableExtra("bean");
        backButton = findViewById(R.id.btn_title_back);
        titleView = findViewById(R.id.tv_title);
        buildingImage = findViewById(R.id.iv_building);

        nameView = findViewById(R.id.tv_name);
        acquireWayView = findViewById(R.id.tv_acquire_way);
        structureView = findViewById(R.id.tv_structure);
        dateView = findViewById(R.id.tv_date);
        areaView = findViewById(R.id.tv_area);
        floorsView = findViewById(R.id.tv_floors);
        useUnitView = findViewById(R.id.tv_use_unit);
        officeUseAreaView = findViewById(R.id.tv_office_use_area);
        attachedUseAreaView = findViewById(R.id.tv_attached_use_area);
        technicalUseAreaView = findViewById(R.id.tv_technical_use_area);
        unusedAreaView = findViewById(R.id.tv_unused_area);

        excelImage = findViewById(R.id.iv_excel);
        noDataView = findViewById(R.id.tv_no_data);

        recyclerView = findViewById(R.id.recyclerView);
        // The list gets a layout manager but no adapter here, so it shows no rows.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));


        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Each getter's string goes straight into its view with no formatting, so a null field just
     * leaves that view blank.
     */
    private void bindData(){
        nameView.setText(bean.getName());
        acquireWayView.setText(bean.getAcquireWay());
        structureView.setText(bean.getStructure());
        dateView.setText(bean.getDate());
        areaView.setText(bean.getArea());
        floorsView.setText(bean.getFloors());
        useUnitView.setText(bean.getUseUnit());
        officeUseAreaView.setText(bean.getOfficeUseArea());
        attachedUseAreaView.setText(bean.getAttachedUseArea());
        technicalUseAreaView.setText(bean.getTechnicalUseArea());
        unusedAreaView.setText(bean.getUnusedArea());

        // This building shows the no-data hint instead of the spreadsheet image
        if ("1号楼（财政局）".equals(bean.getName())){
            // The literal sits on the left of equals, so a null name skips this branch instead of
            // throwing. Any other name leaves both views at their layout-defined visibility.
            excelImage.setVisibility(View.GONE);
            noDataView.setVisibility(View.VISIBLE);
        }
    }
}
