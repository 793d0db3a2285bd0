/*
 * Shows a grid of service tiles, three per row, where each tile has a label, an icon and a click
 * handler that opens OrganAffairsWebContentActivity on a fixed web address and passes the tile's
 * label along. onCreate sets the status bar colour, inflates the layout, styles the title bar,
 * looks up the RecyclerView and then builds the tiles, adapter, layout manager and spacing. The
 * context field is set in initViews and shared by every tile's listener, which reads it only when
 * a tile is tapped. All tile data is fixed in code.
 */
package com.obvoto.careasy.organaffairs.activities;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.R;
import com.obvoto.careasy.organaffairs.adapters.MineSettingAdapterNew;
import com.obvoto.careasy.organaffairs.beans.MineSettingBean;
import com.obvoto.careasy.organaffairs.views.GridSpaceItemDecoration;
import com.hyphenate.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 公积金办理页面
 */
public class AccumulationFundsActivity extends BaseActivity {

    /**
     * Assigned once in initViews from R.id.recyclerView, then given its adapter, layout manager
     * and spacing decoration in initServiceGrid.
     */
    private RecyclerView recyclerView;
    /**
     * Refers to this activity once initViews runs. Inside the anonymous listeners the keyword this
     * names the listener, not the activity, so they read this field to get a Context for
     * OrganAffairsWebContentActivity.start.
     */
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate so the value is already in place when the base class's
        // onCreate runs. setupTitleBar uses the same colour for the title bar background, so the
        // status bar and the title bar show one colour.
        statusBarColor = R.color.organaffairs_color_004D9FFF;
        super.onCreate(savedInstanceState);
        // Must come before initViews. Until this layout is set, findViewById returns null for
        // R.id.recyclerView, and initServiceGrid would then fail on the null field.
        setContentView(R.layout.organaffairs_accumulation_funds_activity);
        setupTitleBar();
        // initViews must run before initServiceGrid, which uses recyclerView and, inside the click
        // listeners, context.
        initViews();
        initServiceGrid();
    }

    /**
     * Builds 24 tile entries, then attaches an adapter, a three-column GridLayoutManager and
     * spacing to recyclerView. Every entry follows one pattern: MineSettingBean gets a label, a
     * drawable and a listener, and the listener calls OrganAffairsWebContentActivity.start with
     * context, a fixed address and that same label. All addresses share one path and differ only
     * in the id query value. To add a tile, add one more entry to the list before the adapter is
     * created.
     */
    private void initServiceGrid() {
        // The adapter receives the entries in the order they are added here. With 24 entries and
        // three columns, a grid of one cell per entry gives 8 full rows, and a 25th entry would
        // start a ninth row holding one tile.
        List<MineSettingBean> settingBeanList = new ArrayList<>();
        // In each entry the label passed to MineSettingBean is repeated as the last argument to
        // start. Editing one copy without the other makes the tile text and the text handed to the
        // web screen differ.
        settingBeanList.add(new MineSettingBean("公积金存缴登记", R.drawable.organaffairs_jiaocun_dengji, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转到界面公积金存缴登记,重定向地址
                OrganAffairsWebContentActivity.start(context, "https://www.ahzwfw.gov.cn/bsdt-h5/bsdt-details-new?id=2c90d094739a5e3b01739ece03262153","公积金存缴登记");
            }
        }));
        settingBeanList.add(new MineSettingBean("公积金注销登记", R.drawable.organaffairs_zhuxiao_dengji, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                OrganAffairsWebContentActivity.start(context, "https://www.ahzwfw.gov.cn/bsdt-h5/bsdt-details-new?id=2c90d094726360b70172a673b4450f01","公积金注销登记");
            }
        }));
        settingBeanList.add(new MineSettingBean("重大疾病提取", R.drawable.organaffairs_zdjibing_dengji, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OrganAffairsWebContentActivity.start(context, "https://www.ahzwfw.gov.cn/bsdt-h5/bsdt-details-new?id=ff80808174db25e50174dddc56e50984","重大疾病提取");
            }
        }));
        settingBeanList.add(new MineSettingBean("拆迁安置住房提取", R.drawable.organaffairs_cqzzzhufang_dengji, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OrganAffairsWebContentActivity.start(context, "https://www.ahzwfw.gov.cn/bsdt-h5/bsdt-details-new?id=ff80808174db25940174dde137a809cb","拆迁安置住房提取");
            }
        }));
        settingBeanList.add(new MineSettingBean("自住房贷款提取", R.drawable.organaffairs_zzfdktiqu_dengji, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OrganAffairsWebContentActivity.start(context, "https://www.ahzwfw.gov.cn/bsdt-h5/bsdt-details-new?id=2c90d0f074db19550174ddddad8c0979","自住房贷款提取");
            }
        }));
        settingBeanList.add(new MineSettingBean("建造自住房提取", R.drawable.organaffairs_jzzzftiqu, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OrganAffairsWebContentActivity.start(context, "https://www.ahzwfw.gov.cn/bsdt-h5/bsdt-details-new?id=ff80808174db25e50174dde0e03d0bdf","建造自住房提取");
            }
        }));
        settingBeanList.add(new MineSettingBean("封存满两年提取", R.drawable.organaffairs_fcm2ntiqu, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OrganAffairsWebContentActivity.start(context, "https://www.ahzwfw.gov.cn/bsdt-h5/bsdt-details-new?id=2c90d0f574db24f80174dddceca60bcb","封存满两年提取");
            }
        }));
        settingBeanList.add(new MineSettingBean("离退休提取", R.drawable.organaffairs_ltxtiqu, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OrganAffairsWebContentActivity.start(context, "https://www.ahzwfw.gov.cn/bsdt-h5/bsdt-details-new?id=2c90d0f174db243f0174ddda50b107a2","离退休提取");
            }
        }));
        settingBeanList.add(new MineSettingBean("丧失劳动能力提取", R.drawable.organaffairs_ssldnltq, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OrganAffairsWebContentActivity.start(context, "https://www.ahzwfw.gov.cn/bsdt-h5/bsdt-details-new?id=2c90d0f574db24f80174ddde644f0c6e","丧失劳动能力提取");
            }
        }));
        settingBeanList.add(new MineSettingBean("购买二手住房提取", R.drawable.organaffairs_gmeszftq, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OrganAffairsWebContentActivity.start(context, "https://www.ahzwfw.gov.cn/bsdt-h5/bsdt-details-new?id=2c90d0f174db243f0174dddd3b03096d","购买二手住房提取");
            }
        }));
        settingBeanList.add(new MineSettingBean("购买集资建房提取", R.drawable.organaffairs_gmjzjftq, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OrganAffairsWebContentActivity.start(context, "https://www.ahzwfw.gov.cn/bsdt-h5/bsdt-details-new?id=ff80808174db25940174ddd970710581","购买集资建房提取");
            }
        }));
        settingBeanList.add(new MineSettingBean("新建商品房贷款核准", R.drawable.organaffairs_xjspfdk, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OrganAffairsWebContentActivity.start(context, "https://www.ahzwfw.gov.cn/bsdt-h5/bsdt-details-new?id=2c90d0f574db24f80174dde398840f65","新建商品房贷款核准");
            }
        }));
        settingBeanList.add(new MineSettingBean("翻建/大修提取", R.drawable.organaffairs_fjdxtq, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OrganAffairsWebContentActivity.start(context, "https://www.ahzwfw.gov.cn/bsdt-h5/bsdt-details-new?id=ff80808174a0c62c0174b8b7ec8d1432","翻建/大修提取");
            }
        }));
        settingBeanList.add(new MineSettingBean("购房买房改房提取", R.drawable.organaffairs_gfmfgftq, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OrganAffairsWebContentActivity.start(context, "https://www.ahzwfw.gov.cn/bsdt-h5/bsdt-details-new?id=ff80808174db25e50174dde1b84d0c86","购房买房改房提取");
            }
        }));
        settingBeanList.add(new MineSettingBean("加装电梯提取", R.drawable.organaffairs_jzdttq, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OrganAffairsWebContentActivity.start(context, "https://www.ahzwfw.gov.cn/bsdt-h5/bsdt-details-new?id=2c90d0f674db25460174dddaaf1a09e5","加装电梯提取");
            }
        }));
        settingBeanList.add(new MineSettingBean("二手房贷款核准", R.drawable.organaffairs_esfdkhz, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OrganAffairsWebContentActivity.start(context, "https://www.ahzwfw.gov.cn/bsdt-h5/bsdt-details-new?id=2c90d0f174db243f0174dde331a60d5f","二手房贷款核准");
            }
        }));
        settingBeanList.add(new MineSettingBean("购房商品房提取", R.drawable.organaffairs_gfspftq, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OrganAffairsWebContentActivity.start(context, "https://www.ahzwfw.gov.cn/bsdt-h5/bsdt-details-new?id=2c90d0f174db243f0174dddbacdf086b","购房商品房提取");
            }
        }));
        settingBeanList.add(new MineSettingBean("商业贷款提取", R.drawable.organaffairs_sydktq, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OrganAffairsWebContentActivity.start(context, "https://www.ahzwfw.gov.cn/bsdt-h5/bsdt-details-new?id=2c90d0f174db243f0174dddb02d807fe","商业贷款提取");
            }
        }));
        settingBeanList.add(new MineSettingBean("死亡或被宣告死亡提取", R.drawable.organaffairs_swbxgsw, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OrganAffairsWebContentActivity.start(context, "https://www.ahzwfw.gov.cn/bsdt-h5/bsdt-details-new?id=2c90d0f474db24e60174dde29995078c","死亡或被宣告死亡提取");
            }
        }));
        settingBeanList.add(new MineSettingBean("迁出本市提取", R.drawable.organaffairs_cqbstq, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OrganAffairsWebContentActivity.start(context, "https://www.ahzwfw.gov.cn/bsdt-h5/bsdt-details-new?id=ff80808174db25940174dde06b220977","迁出本市提取");
            }
        }));
        settingBeanList.add(new MineSettingBean("城镇低保提取", R.drawable.organaffairs_czdbtq, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OrganAffairsWebContentActivity.start(context, "https://www.ahzwfw.gov.cn/bsdt-h5/bsdt-details-new?id=2c90d0f474db24e60174dddca8080491","城镇低保提取");
            }
        }));
        settingBeanList.add(new MineSettingBean("刑满释放达到退休年龄提取", R.drawable.organaffairs_smsfddtxnntq, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OrganAffairsWebContentActivity.start(context, "https://www.ahzwfw.gov.cn/bsdt-h5/bsdt-details-new?id=2c90d0f674db25460174dddb5f7e0a4c","刑满释放达到退休年龄提取");
            }
        }));
        settingBeanList.add(new MineSettingBean("租赁住房提取", R.drawable.organaffairs_zlzftq, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OrganAffairsWebContentActivity.start(context, "https://www.ahzwfw.gov.cn/bsdt-h5/bsdt-details-new?id=2c90d0f174db243f0174dddc04ec08b6","租赁住房提取");
            }
        }));
        settingBeanList.add(new MineSettingBean("出境定居提取", R.drawable.organaffairs_cjdjtq, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OrganAffairsWebContentActivity.start(context, "https://www.ahzwfw.gov.cn/bsdt-h5/bsdt-details-new?id=2c90d0f574db24f80174dddec3550ca2","出境定居提取");
            }
        }));
        // Takes the finished list together with this activity and an empty string. No entries are
        // added after this point, so the adapter has all 24 from the start.
        MineSettingAdapterNew mineSettingAdapterNew = new MineSettingAdapterNew(settingBeanList, this,"");
        // Three columns; this must match the span count given to GridSpaceItemDecoration below,
        // or the spacing will not line up with the columns.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this,3);
        // The 27 and 16 are dp values passed through DensityUtil.dip2px with this activity, so the
        // spacing handed to GridSpaceItemDecoration scales with screen density. top is its first
        // argument and right its second.
        int top = DensityUtil.dip2px(this, 27);
        int right = DensityUtil.dip2px(this, 16);
        // The decoration is added once, here. Calling initServiceGrid again on the same RecyclerView
        // would stack another decoration and double the gaps.
        recyclerView.addItemDecoration(new GridSpaceItemDecoration(top,right,3));
        // RecyclerView lays out no children until a layout manager is set, so without this line
        // the grid stays empty even with the adapter attached.
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(mineSettingAdapterNew);
    }

    /**
     * Fills the two fields that initServiceGrid and the tile listeners read. It works only after
     * setContentView, since recyclerView comes from the inflated layout.
     */
    private void initViews() {
        context = this;
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
    }

    /**
     * Binds an ActionBarTitleHelper to this activity with the title string and makes the title and
     * right-side text white. It then sets the background to the colour chosen for the status bar
     * in onCreate and switches to a white back icon. The helper is a local variable, so these
     * settings are applied once here and the helper is not kept.
     */
    private void setupTitleBar() {
        ActionBarTitleHelper titleHelper = new ActionBarTitleHelper();
        titleHelper.bindTitleBar(AccumulationFundsActivity.this, getString(R.string.organaffairs_accumulation_funds_title));
        titleHelper.getTitleView().setTextColor(getResources().getColor(R.color.white));
        titleHelper.getRightTitleView().setTextColor(getResources().getColor(R.color.white));
        titleHelper.setBackground(R.color.organaffairs_color_004D9FFF);
        titleHelper.setBackIcon(this, R.drawable.organaffairs_white_back);
    }
}
