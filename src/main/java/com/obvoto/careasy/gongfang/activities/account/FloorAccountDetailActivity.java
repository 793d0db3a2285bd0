/*
 * Shows one floor account record passed in from the floor list. start packs the bean into an
 * Intent, onCreate sets the layout, readBeanAndInitViews reads the bean back and finds the views,
 * and bindData fills them. bindData also chooses which floor plan drawable excelImage shows, based
 * on the record's accountNo. The back button only finishes the screen.
 */
package com.obvoto.careasy.gongfang.activities.account;

import android.content.Context;
import android.content.Intent;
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
import com.obvoto.careasy.gongfang.beans.account.FloorAccountBean;

import java.util.ArrayList;
import java.util.List;

public class FloorAccountDetailActivity extends BaseAppCompatActivity {
    private Button backButton;
    private AlwaysMarqueeTextView titleView;
    private ImageView imageView;
    private TextView nameView;
    private TextView useUnitView;
    private TextView officeUseAreaView;

    private TextView attachedUseAreaView;
    private TextView technicalUseAreaView;
    private TextView unusedAreaView;

    private ImageView excelImage;
    private TextView noDataView;

    private RecyclerView recyclerView;

    private FloorAccountBean.ListBean bean;

    private List<Object> items = new ArrayList<>();

    /**
     * The bean is put in as a serializable extra, and readBeanAndInitViews reads it back under the same
     * "bean" key.
     */
    public static void start(Context context, FloorAccountBean.ListBean bean){
        Intent intent = new Intent(context,FloorAccountDetailActivity.class);
        intent.putExtra("bean",bean);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the value is in place when the base class's onCreate runs.
        useStatusBarColor = false;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gongfang_activity_floor_account_detail);
        readBeanAndInitViews();
        bindData();
    }

    private void readBeanAndInitViews() {
        // Precondition: this screen is launched through start, or with a ListBean under "bean".
        // Otherwise bean is null and bindData throws.
        bean = (FloorAccountBean.ListBean) getIntent().getSerializableExtra("bean");

        backButton = findViewById(R.id.btn_title_back);
        titleView = findViewById(R.id.tv_title);
        imageView = findViewById(R.id.iv_building);

        nameView = findViewById(R.id.tv_name);
        useUnitView = findViewById(R.id.tv_use_unit);
        officeUseAreaView = findViewById(R.id.tv_office_use_area);
        attachedUseAreaView = findViewById(R.id.tv_attached_use_area);
        technicalUseAreaView = findViewById(R.id.tv_technical_use_area);
        unusedAreaView = findViewById(R.id.tv_unused_area);

        excelImage = findViewById(R.id.iv_excel);
        noDataView = findViewById(R.id.tv_no_data);

        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Views are filled from getters as paired here, not by matching names. For the first sample
     * entry from the floor list, nameView shows its accountNo and officeUseAreaView shows its
     * area, "158㎡".
     */
    private void bindData(){
        nameView.setText(bean.getAccountNo());
        useUnitView.setText(bean.getBuildingName());
        officeUseAreaView.setText(bean.getArea());
        attachedUseAreaView.setText(bean.getOwnerName());
        technicalUseAreaView.setText(bean.getStatus());
        unusedAreaView.setText(bean.getRemark());

        // Pick the floor plan image by floor name
        if (bean.getAccountNo().equals("1层（示例园区1号楼）")) {
            // Only the exact first sample accountNo gets this drawable. Every other value,
            // including the second sample entry's, falls to the else branch. A null accountNo
            // throws here because equals is called on it.
            excelImage.setImageResource(R.drawable.gongfang_floor_detail1);
        }else {
            excelImage.setImageResource(R.drawable.gongfang_floor_detail2);
        }
    }
}
