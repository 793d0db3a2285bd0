/*
 * Shows a static menu of four tappable panels under a white title bar, and each panel opens
 * OrganAffairsWebContentActivity on its own fixed web page with its own title. onCreate sets the
 * layout, then styles the title bar, then makes this activity the shared click listener of all
 * four panels.
 */
package com.obvoto.careasy.organaffairs.activities;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.R;

public class HousingReformActivity extends BaseActivity implements View.OnClickListener {

    private Context context;
    private ConstraintLayout layoutBackground;
    private ConstraintLayout layoutBackground1;
    private ConstraintLayout layoutBackground2;
    private ConstraintLayout layoutBackground3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate, so the value is already in place when the base class's
        // onCreate runs.
        statusBarColor = R.color.white;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.organaffairs_home_reform_activity);
        initTitleBar();
        initViews();
    }


    private void initViews() {
        // Kept as a field because onClick passes it as the launch context for the web page.
        context = this;
        layoutBackground = findViewById(R.id.ivBackground);
        layoutBackground1 = findViewById(R.id.ivBackground1);
        layoutBackground2 = findViewById(R.id.ivBackground2);
        layoutBackground3 = findViewById(R.id.ivBackground3);
        // One listener serves all four panels, and onClick tells them apart by view id.
        layoutBackground.setOnClickListener(this);
        layoutBackground1.setOnClickListener(this);
        layoutBackground2.setOnClickListener(this);
        layoutBackground3.setOnClickListener(this);
    }

    private void initTitleBar() {
        ActionBarTitleHelper actionBarTitleHelper = new ActionBarTitleHelper();
        actionBarTitleHelper
                .bindTitleBar(
                        this,
                        getString(R.string.organaffairs_housing_reform_title)
                );
        // Dark title text on a white bar; the right-hand title is white, so it blends into the
        // background.
        actionBarTitleHelper.getTitleView().setTextColor(getResources().getColor(R.color.c7));
        actionBarTitleHelper.getRightTitleView().setTextColor(getResources().getColor(R.color.white));
        actionBarTitleHelper.setBackground(R.color.white);
        // The back icon is drawn dark so it stays visible on the white bar.
        actionBarTitleHelper.setBackIcon(this, R.drawable.organaffairs_black_return);
    }

    @Override
    public void onClick(View view) {
        // Each branch pairs one panel id with one web page and its title; a view with any other id
        // does nothing.
        int id = view.getId();
        if (R.id.ivBackground == id) {
            OrganAffairsWebContentActivity.start(context, "https://www.ahzwfw.gov.cn/bsdt-h5/bsdt-details-new?id=2c90d0f67309f3c601732d522bed7471", "离退休职工住房货币化补贴发放");
        } else if (R.id.ivBackground1 == id) {
            OrganAffairsWebContentActivity.start(context, "https://www.ahzwfw.gov.cn/bsdt-h5/bsdt-details-new?id=2c90d0f07309f50d01732d5473387423", "在职职工住房货币化补贴发放");
        } else if (R.id.ivBackground2 == id) {
            OrganAffairsWebContentActivity.start(context, "https://www.ahzwfw.gov.cn/bsdt-h5/bsdt-details-new?id=ff8080817309f37901732d53652472e3", "调离职工住房货币化补贴发放");
        } else if (R.id.ivBackground3 == id) {
            OrganAffairsWebContentActivity.start(context, "https://www.ahzwfw.gov.cn/bsdt-h5/bsdt-details-new?id=2c90d0f07309f50d01732d5582b77442", "住房货币化补贴审核");
        }

    }

}
