/*
 * Shows one equipment item's details as four pages (basic, maintenance, repair, idle) in a
 * ViewPager, under a title bar whose layout swaps as the FadingScrollView reports its fade.
 * onCreate reads the intent extras once into fields and copies them into one Bundle that all four
 * fragments share. Tapping a tab, in the main tab row or in its copy inside the fading title,
 * moves the pager, resizes it and rewires the two right-title buttons. refreshRightButtons and
 * refreshRightButtonsByStatus set those buttons' visibility from isFromScan, code and codeStatus.
 */
package com.obvoto.assetsmodule.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.obvoto.assetsmodule.R;
import com.obvoto.assetsmodule.bean.AssetDetailCodeEvent;
import com.obvoto.assetsmodule.fragment.AssetBasicFragment;
import com.obvoto.assetsmodule.fragment.AssetIdleFragment;
import com.obvoto.assetsmodule.fragment.AssetMaintenceFragment;
import com.obvoto.assetsmodule.fragment.AssetRepairFragment;
import com.obvoto.assetsmodule.view.FadingScrollView;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.base.BaseFragment;
import com.obvoto.careasy.baselib.base.baseadapter.adapter.MyFragmentAdapter;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.DensityUtils;
import com.obvoto.careasy.baselib.view.AlwaysMarqueeTextView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class AssetsEquipmentMainDetail2Activity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout backLayout;
    private ImageView backButton;
    private TextView titleText;
    /**
     * titleLayout3 and titleLayout2 each hold their own view with id acitionbar_right_title, so
     * every visibility, text or listener change below is applied to both copies.
     */
    private RelativeLayout titleLayout3;
    private LinearLayout titleLayout2;
    private TextView rightTitleText;
    private TextView rightTitleText3;
    /**
     * Label the layout gave each right-title view, kept so the basic tab can put it back after
     * another tab has replaced it.
     */
    private CharSequence rightTitleDefaultText;
    private CharSequence rightTitleDefaultText3;
    private ConstraintLayout fadingTitleLayout;
    private ConstraintLayout beforeFadingTitleLayout;
    private String equipId;
    private String relateId;
    private String isFromScan;
    /**
     * Only "1", or a value JsonUtils.isEmpty reports as empty, lets the right-title buttons show
     * on the maintenance, repair and idle tabs.
     */
    private String codeStatus;
    /**
     * Drives the basic tab's button visibility: null hides them, the assets_no_bind string shows
     * them, and any other value hides them.
     */
    private String code;
    private AlwaysMarqueeTextView titleMarqueeText;
    private View[] tabViews;
    private ViewPager contentViewPager;
    /**
     * Order must match tabIds and the pager positions 0 to 3, since onClick and onPageSelected
     * both rely on that index.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private FadingScrollView fadingScrollView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the flag is already in place while the base class runs its
        // own onCreate.
        useStatusBarColor = false;
        // Android requires window features to be requested before setContentView adds content, so
        // this call must stay ahead of it.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.assets_personal_equipment_details2_new_activity);

        // initViews puts these fields into the fragment Bundle and reads them in
        // refreshRightButtons, so they must be loaded first.
        readIntentExtras();
        initViews();
    }

    //获取 relateId
    private void readIntentExtras() {
        // getStringExtra returns null for any key the caller did not put, so fields for omitted
        // extras stay null.
        if (getIntent() != null) {
            relateId = getIntent().getStringExtra("relateId");
            equipId = getIntent().getStringExtra("equipId");
            isFromScan = getIntent().getStringExtra("isFromScan");
            codeStatus = getIntent().getStringExtra("codeStatus");
            code = getIntent().getStringExtra("code");
        }
    }

    private void initViews() {
        //tab 的点击事件
        LinearLayout basicMsgTab = (LinearLayout) findViewById(R.id.tab_assets_detail_basic_msg);
        basicMsgTab.setOnClickListener(this);
        LinearLayout maintenanceTab = (LinearLayout) findViewById(R.id.tab_assets_maintenance_msg);
        maintenanceTab.setOnClickListener(this);
        LinearLayout repairTab = (LinearLayout) findViewById(R.id.tab_assets_repair_msg);
        repairTab.setOnClickListener(this);
        LinearLayout idleTab = (LinearLayout) findViewById(R.id.tab_assets_idle_msg);
        idleTab.setOnClickListener(this);
        tabViews = new View[]{basicMsgTab, maintenanceTab, repairTab, idleTab};
        contentViewPager = (ViewPager) findViewById(R.id.viewpager_home);

        // The same Bundle object is handed to all four fragments, so they all receive the same
        // five values.
        Bundle bundle = new Bundle();
        bundle.putString("relateId", relateId);
        bundle.putString("codeStatus", codeStatus);
        bundle.putString("isFromScan", isFromScan);
        bundle.putString("equipId", equipId);
        bundle.putString("code", code);
        AssetBasicFragment basicFragment = new AssetBasicFragment();
        basicFragment.setArguments(bundle);
        AssetMaintenceFragment maintenceFragment = new AssetMaintenceFragment();
        maintenceFragment.setArguments(bundle);
        AssetRepairFragment repairFragment = new AssetRepairFragment();
        repairFragment.setArguments(bundle);
        AssetIdleFragment idleFragment = new AssetIdleFragment();
        idleFragment.setArguments(bundle);

        fragments.add(basicFragment);
        fragments.add(maintenceFragment);
        fragments.add(repairFragment);
        fragments.add(idleFragment);
        fragmentAdapter = new MyFragmentAdapter(getSupportFragmentManager(), fragments);
        contentViewPager.setAdapter(fragmentAdapter);
        // A limit of 4 keeps every page alive beside the current one, so no fragment is torn down
        // and rebuilt while switching.
        contentViewPager.setOffscreenPageLimit(fragments.size());
        //设置导航条默认选中项
        contentViewPager.setCurrentItem(0);
        // pageChangeListener is a field initialized when the activity is constructed, so it is
        // already non-null when onCreate gets here.
        contentViewPager.setOnPageChangeListener(pageChangeListener);

        titleLayout2 = (LinearLayout) findViewById(R.id.assets_equipment_title_layout2);
        titleLayout3 = (RelativeLayout) findViewById(R.id.assets_equipment_title_layout3);
        rightTitleText = titleLayout2.findViewById(R.id.acitionbar_right_title);
        rightTitleText3 = titleLayout3.findViewById(R.id.acitionbar_right_title);
        // Read before any tab click changes the texts, so this is the layout's own label.
        rightTitleDefaultText = rightTitleText.getText();
        rightTitleDefaultText3 = rightTitleText3.getText();
        titleMarqueeText = (AlwaysMarqueeTextView) findViewById(R.id.actionbar_title);
        backButton = findViewById(R.id.btn_title_back);
        backLayout = findViewById(R.id.btn_title_back_layout);
        titleText = findViewById(R.id.assets_textview19);
        beforeFadingTitleLayout = (ConstraintLayout) findViewById(R.id.before_fading_title_layout);
        fadingTitleLayout = (ConstraintLayout) findViewById(R.id.fading_title_layout);
        // These copies reuse the main tab ids, so the one onClick handler treats a tap on either
        // row the same way.
        LinearLayout fadingTabBasicTab = fadingTitleLayout.findViewById(R.id.tab_assets_detail_basic_msg);
        LinearLayout fadingTabMaintenanceTab = fadingTitleLayout.findViewById(R.id.tab_assets_maintenance_msg);
        LinearLayout fadingTabRepairTab = fadingTitleLayout.findViewById(R.id.tab_assets_repair_msg);
        LinearLayout fadingTabIdleTab = fadingTitleLayout.findViewById(R.id.tab_assets_idle_msg);
        fadingTabBasicTab.setOnClickListener(this);
        fadingTabMaintenanceTab.setOnClickListener(this);
        fadingTabRepairTab.setOnClickListener(this);
        fadingTabIdleTab.setOnClickListener(this);

        fadingScrollView = (FadingScrollView) findViewById(R.id.srcollview);
        fadingScrollView.setFadingView(titleLayout2);
        fadingScrollView.setFadingHeightView(titleLayout3);
        backButton.setBackgroundResource(R.mipmap.assets_accessory);

        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //返回
                AssetsEquipmentMainDetail2Activity.this.finish();
            }
        });
        //设置监听
        fadingScrollView.setOnPageScrollListener(new FadingScrollView.OnScrollFadeListener() {
            @Override
            public void onScroll(float alpha) {
                //完全不透明
                if (alpha == 1) {
                    // At full opacity the marquee title and the sticky tab copy appear, with
                    // titleLayout2 shown and titleLayout3 hidden.
                    titleText.setVisibility(View.GONE);
                    titleMarqueeText.setVisibility(View.VISIBLE);
                    titleMarqueeText.setText("装备详情");
                    beforeFadingTitleLayout.setVisibility(View.GONE);
                    fadingTitleLayout.setVisibility(View.VISIBLE);

                    fadingTitleLayout.setBackground(getResources().getDrawable(R.color.white));
                    titleLayout2.setVisibility(View.VISIBLE);
                    titleLayout3.setVisibility(View.GONE);
                }
                //完全透明
                else if (alpha == 0) {
                    // At zero the static title and pre-fade layout return, and titleLayout3 takes
                    // over from titleLayout2.
                    titleText.setVisibility(View.VISIBLE);
                    titleMarqueeText.setVisibility(View.GONE);
                    beforeFadingTitleLayout.setVisibility(View.VISIBLE);
                    fadingTitleLayout.setVisibility(View.GONE);

                    titleLayout3.setVisibility(View.VISIBLE);
                    titleLayout2.setVisibility(View.GONE);
                }
            }
        });
        // Runs once at start-up so the buttons reflect the intent extras before any tab is tapped.
        refreshRightButtons();
    }

    BaseFragment basicFragment = new AssetBasicFragment();
    BaseFragment maintenanceFragment = new AssetMaintenceFragment();
    BaseFragment repairFragment = new AssetRepairFragment();
    BaseFragment idleFragment = new AssetIdleFragment();
    Fragment currentFragment = new Fragment();
    private MyFragmentAdapter fragmentAdapter;


    /**
     * Two checks run in sequence. The first attaches the scan-page listener unless isFromScan is
     * "true". The second then sets visibility from code alone, so the first check's visibility is
     * always overwritten. Example: isFromScan null and code equal to the assets_no_bind string
     * gives visible buttons that open the scan page with equipId.
     */
    private void refreshRightButtons() {
        //判断装备进入方式(如果是扫码进入，则设“新增”按钮隐藏)

        if (!JsonUtils.isNullOrEmpty(isFromScan) && "true".equals(isFromScan)) {
            rightTitleText.setVisibility(View.GONE);
            rightTitleText3.setVisibility(View.GONE);
        } else {
            //控制出现的或者隐藏的新增按钮入口
            rightTitleText.setVisibility(View.VISIBLE);
            rightTitleText3.setVisibility(View.VISIBLE);
            rightTitleText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //跳转到扫码页面
                    ARouter.getInstance().build("/assetsmodule/CaptureActivityNew")
                            .withString("equipId", equipId)
                            .navigation(AssetsEquipmentMainDetail2Activity.this);
                }
            });

            rightTitleText3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //跳转到扫码页面
                    ARouter.getInstance().build("/assetsmodule/CaptureActivityNew")
                            .withString("equipId", equipId)
                            .navigation(AssetsEquipmentMainDetail2Activity.this);
                }
            });
        }
        //判断是否绑定
        if (code == null) {
            rightTitleText.setVisibility(View.GONE);
            rightTitleText3.setVisibility(View.GONE);
        } else if (getResources().getString(R.string.assets_no_bind).equals(code)) {
            rightTitleText.setVisibility(View.VISIBLE);
            rightTitleText3.setVisibility(View.VISIBLE);
            //未绑定  则调用更新方法
            EventBus.getDefault().post(new AssetDetailCodeEvent());
        } else {
            rightTitleText.setVisibility(View.GONE);
            rightTitleText3.setVisibility(View.GONE);

        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tab_assets_detail_basic_msg) {
            contentViewPager.setCurrentItem(0);
            // Going back to the basic tab restores the scan-page listener and the bind-based
            // visibility, and the title text goes back to the label the layout first showed.
            refreshRightButtons();
            rightTitleText.setText(rightTitleDefaultText);
            rightTitleText3.setText(rightTitleDefaultText3);
            ViewGroup.LayoutParams layoutParams = contentViewPager.getLayoutParams();
            // The basic page gets 1600 dp, set through DensityUtils.dip2px; the other three tabs
            // set 800 dp.
            layoutParams.height = DensityUtils.dip2px(this, 1600.0F);
            contentViewPager.setLayoutParams(layoutParams);
        } else if (v.getId() == R.id.tab_assets_maintenance_msg) {
            //维修保养
            contentViewPager.setCurrentItem(1);
            ViewGroup.LayoutParams layoutParams = contentViewPager.getLayoutParams();
            layoutParams.height = DensityUtils.dip2px(this, 800.0F);
            contentViewPager.setLayoutParams(layoutParams);

            // These listeners replace the scan-page ones from refreshRightButtons; type "1" tells
            // MaintenanceFormActivity which form to open.
            rightTitleText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //跳转页面
                    Intent intent = new Intent(AssetsEquipmentMainDetail2Activity.this, MaintenanceFormActivity.class);
                    intent.putExtra("relateId", relateId);
                    intent.putExtra("equipId", equipId);
                    intent.putExtra("type", "1");
                    startActivity(intent);
                }
            });

            rightTitleText3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //跳转页面
                    Intent intent = new Intent(AssetsEquipmentMainDetail2Activity.this, MaintenanceFormActivity.class);
                    intent.putExtra("relateId", relateId);
                    intent.putExtra("equipId", equipId);
                    intent.putExtra("type", "1");
                    startActivity(intent);
                }
            });

            //根据状态设定按钮显隐(只有在可以使用状态下才能申请维修保养)
            refreshRightButtonsByStatus();
            //刷新右上角的按钮
            if (rightTitleText.getVisibility() == View.VISIBLE) {
                rightTitleText.setText(getString(R.string.assets_equipment_detail_maintenance_right_title));
            }
            if (rightTitleText3.getVisibility() == View.VISIBLE) {
                rightTitleText3.setText(getString(R.string.assets_equipment_detail_maintenance_right_title));
            }
        } else if (v.getId() == R.id.tab_assets_repair_msg) {
            contentViewPager.setCurrentItem(2);
            ViewGroup.LayoutParams layoutParams = contentViewPager.getLayoutParams();
            layoutParams.height = DensityUtils.dip2px(this, 800.0F);
            contentViewPager.setLayoutParams(layoutParams);

            // This overrides the code-based visibility from refreshRightButtons, so codeStatus
            // alone decides the buttons here.
            refreshRightButtonsByStatus();
            if (rightTitleText.getVisibility() == View.VISIBLE) {
                rightTitleText.setText(getString(R.string.assets_equipment_detail_repair_right_title));
            }
            if (rightTitleText3.getVisibility() == View.VISIBLE) {
                rightTitleText3.setText(getString(R.string.assets_equipment_detail_repair_right_title));
            }

            rightTitleText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //跳转页面
                    Intent intent = new Intent(AssetsEquipmentMainDetail2Activity.this, MaintenanceFormActivity.class);
                    intent.putExtra("relateId", relateId);
                    intent.putExtra("equipId", equipId);
                    // Repair sends type "2" with the same relateId and equipId as the maintenance
                    // form.
                    intent.putExtra("type", "2");
                    startActivity(intent);
                }
            });
            rightTitleText3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //跳转页面
                    Intent intent = new Intent(AssetsEquipmentMainDetail2Activity.this, MaintenanceFormActivity.class);
                    intent.putExtra("relateId", relateId);
                    intent.putExtra("equipId", equipId);
                    intent.putExtra("type", "2");
                    startActivity(intent);
                }
            });
        } else if (v.getId() == R.id.tab_assets_idle_msg) {
            contentViewPager.setCurrentItem(3);
            ViewGroup.LayoutParams layoutParams = contentViewPager.getLayoutParams();
            layoutParams.height = DensityUtils.dip2px(this, 800.0F);
            contentViewPager.setLayoutParams(layoutParams);

            refreshRightButtonsByStatus();
            if (rightTitleText.getVisibility() == View.VISIBLE) {
                rightTitleText.setText(getString(R.string.assets_equipment_detail_idle_right_title));
            }
            if (rightTitleText3.getVisibility() == View.VISIBLE) {
                rightTitleText3.setText(getString(R.string.assets_equipment_detail_idle_right_title));
            }

            rightTitleText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //跳转页面
                    Intent intent = new Intent(AssetsEquipmentMainDetail2Activity.this, MaintenanceFormActivity.class);
                    intent.putExtra("relateId", relateId);
                    intent.putExtra("equipId", equipId);
                    // Idle sends type "3".
                    intent.putExtra("type", "3");
                    startActivity(intent);
                }
            });
            rightTitleText3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //跳转页面
                    Intent intent = new Intent(AssetsEquipmentMainDetail2Activity.this, MaintenanceFormActivity.class);
                    intent.putExtra("relateId", relateId);
                    intent.putExtra("equipId", equipId);
                    intent.putExtra("type", "3");
                    startActivity(intent);
                }
            });
        }
    }

    /**
     * 判断状态决定按钮的显隐
     */
    private void refreshRightButtonsByStatus() {
        // Example: codeStatus "1" shows both buttons, "3" hides both, and an empty status shows
        // both.
        if (!JsonUtils.isEmpty(codeStatus)) {
            if ("1".equals(codeStatus)) {
                rightTitleText.setVisibility(View.VISIBLE);
                rightTitleText3.setVisibility(View.VISIBLE);
            } else {
                rightTitleText.setVisibility(View.GONE);
                rightTitleText3.setVisibility(View.GONE);
            }
        } else {
            rightTitleText.setVisibility(View.VISIBLE);
            rightTitleText3.setVisibility(View.VISIBLE);
        }
    }

    /**
     * ViewPager 切换页面的监听器
     */
    ViewPager.SimpleOnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            // position is the pager index 0 to 3 and maps into tabIds in the same order as the
            // fragments list.
            int selectId = tabIds[position];
            handleTabSelected(selectId);
        }
    };

    /**
     * Tab选中回调
     */
    private void handleTabSelected(int tabId) {
        // A swipe reaches only this method, not onClick, so swiping leaves the right-title buttons
        // as the last tapped tab set them.
        if (tabId == R.id.tab_assets_detail_basic_msg) {
            //第一个tab  基本信息

        } else if (tabId == R.id.tab_assets_maintenance_msg) {
            //第二个tab  维修保养
        }

    }


    private final int[] tabIds = new int[]{
            R.id.tab_assets_detail_basic_msg,
            R.id.tab_assets_maintenance_msg,
            R.id.tab_assets_repair_msg,
            R.id.tab_assets_idle_msg
    };


    //从另外一个类带数据进来
    public static void start(Context context, String relateid, String equipId, String code) {
        Intent intent = new Intent(context, AssetsEquipmentMainDetail2Activity.class);
        intent.putExtra("relateId", relateid);
        intent.putExtra("equipId", equipId);
        intent.putExtra("code", code);
        context.startActivity(intent);
    }
}
