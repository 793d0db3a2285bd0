/*
 * Shows the detail page of one bus line. start() packs a line id and a JSON list of LineCycle into
 * the intent, and onCreate reads both back, binds the views, then asks the server for the line
 * record. The response callback stores the parsed model in detailsModel and ends in refreshViews
 * on every path. refreshViews either shows the empty text or fills the labels and builds two
 * lists. Cycles from the server win, and the cycles passed in the intent are used only when the
 * server sends none.
 */
package com.obvoto.careasy.scheduledbus.management.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.baselib.library.utils.statusbar.StatusBarUtils;
import com.obvoto.careasy.baselib.view.AlwaysMarqueeTextView;
import com.obvoto.careasy.R;
import com.obvoto.careasy.scheduledbus.management.api.BusApiUrls;
import com.obvoto.careasy.scheduledbus.management.adapter.BusCycleAdapter;
import com.obvoto.careasy.scheduledbus.management.adapter.LineShiftListAdapter;
import com.obvoto.careasy.scheduledbus.management.util.BusLabelCache;
import com.obvoto.careasy.scheduledbus.management.util.ShiftModeLabels;
import com.obvoto.careasy.scheduledbus.management.util.TypeLabels;
import com.obvoto.careasy.scheduledbus.management.bean.BusInfoDetailsModel;
import com.obvoto.careasy.scheduledbus.management.bean.LineCycle;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 班车详情
 */
public class BusInfoDetailsActivity extends BaseActivity implements View.OnClickListener {
    //    从intent中获取到lineBaseId
    private String lineBaseId;
    // 从intent中获取到
    private List<LineCycle> lineCycles;

    private RelativeLayout toolbar;

    private AlwaysMarqueeTextView titleText;
    private Button backButton;
    private TextView nameText;
    private TextView statusText;
    private TextView stationCountText;
    private TextView categoryText;
    private TextView shiftInfoText;
    private RecyclerView cycleRecycler;
    private TextView shelfTimeText;
    private TextView propertiesText;
    private ConstraintLayout contentLayout;
    private RecyclerView shiftRecycler;
    private TextView emptyText;

    private LineShiftListAdapter shiftListAdapter;
    /**
     * Stays null until a response with result "success" is parsed, and refreshViews shows the
     * empty text while it is null; a later failed request leaves an earlier model in place.
     */
    private BusInfoDetailsModel detailsModel;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The inherited flag is set ahead of super.onCreate. The window feature must be requested
        // before setContentView adds content, or Android throws.
        useStatusBarColor = false;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bus_management_bus_info_details_activity);

        lineBaseId = getIntent().getStringExtra("lineBaseId");
        String cycles = getIntent().getStringExtra("lineCycleInfo");
        TypeToken<List<LineCycle>> token = new TypeToken<List<LineCycle>>(){};
        // Gson returns null when the extra is missing, so lineCycles can be null; BusCycleAdapter
        // counts a null list as zero rows, so the fallback in refreshViews still draws an empty
        // cycle list.
        lineCycles = new Gson().fromJson(cycles, token.getType());

        initViews();
        loadDetails();
    }

    private void initViews() {

        toolbar = findViewById(R.id.toolbar);
        // On KitKat and later the toolbar is pushed down by the status bar height so it sits below
        // the status bar. The cast requires the toolbar's parent to be a ConstraintLayout,
        // otherwise it throws ClassCastException.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {//动态 margin
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) toolbar.getLayoutParams();
            layoutParams.setMargins(0, StatusBarUtils.getStatusBarHeight(this), 0, 0);
            toolbar.setLayoutParams(layoutParams);
        }

        titleText = findViewById(R.id.actionbar_title);
        titleText.setText(R.string.bus_management_details);

        backButton = findViewById(R.id.btn_title_back);
        nameText = findViewById(R.id.name_show_tv);
        statusText = findViewById(R.id.status_tv);
        stationCountText = findViewById(R.id.station_show_count_tv);
        categoryText = findViewById(R.id.category_show_tv);
        shiftInfoText = findViewById(R.id.shifts_show_info_tv);

        cycleRecycler = findViewById(R.id.cycle_recycler);
        shelfTimeText = findViewById(R.id.shelf_time_show_tv);
        propertiesText = findViewById(R.id.properties_show_tv);
        emptyText = findViewById(R.id.empty_tv);
        contentLayout = findViewById(R.id.content_cl);

        shiftRecycler = findViewById(R.id.bus_shift_recycler);

        // Only the back button is wired to this activity's onClick, which matches just that id.
        backButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_title_back) {
            onBackPressed();
        }
    }

    private void loadDetails() {
        Map<String, Object> params = new HashMap<>();
        params.put("lineBaseId", lineBaseId);
        HttpRequestTask2 task2 = new HttpRequestTask2(this, null);
        task2.setRequestMode(0);
        task2.setOnCompleteListener(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onComplete(Map<String, Object> stringObjectMap, Map<String, String> stringStringMap) {
                try {
                    // A missing result or message key makes toString throw a NullPointerException,
                    // which the catch below turns into the data_exception message; a non-success
                    // result shows the server's message instead.
                    String result = stringObjectMap.get("result").toString();
                    String message = stringObjectMap.get("message").toString();
                    if ("success".equals(result)) {
                        String json = stringObjectMap.get("model").toString();
                        BusInfoDetailsModel model = JsonUtils.fromJson(json, BusInfoDetailsModel.class);
                        detailsModel = model;
                    } else {
                        CommonUtils.showMessage(BusInfoDetailsActivity.this, message);
                    }
                    // Called on both paths so the screen leaves its initial state even after a
                    // failure; with detailsModel still null it only shows the empty text.
                    refreshViews();
                } catch (Exception e) {
                    CommonUtils.showMessage(BusInfoDetailsActivity.this, getString(R.string.data_exception));
                    refreshViews();
                }
            }
        });
        task2.execute(BusApiUrls.LINE_BASE_DETAIL_URL, params);
    }

    /**
     * Draws from detailsModel alone and must run after initViews, since every view reference is
     * assigned there.
     */
    private void refreshViews() {
        if (detailsModel == null) {
            emptyText.setVisibility(View.VISIBLE);
        } else {
            emptyText.setVisibility(View.GONE);
            //名称
            nameText.setText(StringDisplayUtil.nullToDash(detailsModel.getName()));
            //状态
            statusText.setBackgroundResource(BusLabelCache.getStatusBackground(this, detailsModel.getStatus()));
            // Status text, background and colour are all looked up from the same status value, so
            // they change together.
            statusText.setText(BusLabelCache.getInstance().getLabel(detailsModel.getStatus()));
            statusText.setTextColor(BusLabelCache.getStatusColor(this, detailsModel.getStatus()));

            //经停站数量
            stationCountText.setText(StringDisplayUtil.nullToDash(detailsModel.getSiteCount()));
            //类别
            categoryText.setText(StringDisplayUtil.nullToDash(detailsModel.getLabelNameStr()));
            //班次
            shiftInfoText.setText(StringDisplayUtil.nullToDash(detailsModel.getShiftTypeName()));

            // 上架时间
            String shelfMode = ShiftModeLabels.getShiftModeLabel(this, detailsModel.getUpShelfType());
            String shelfTime = StringDisplayUtil.nullToDash(detailsModel.getUpShelfTime());
            // The time and the mode label are joined with a space, e.g. time 08:00 and mode label
            // X give "08:00 X"; a null time is first replaced by nullToDash.
            shelfTimeText.setText(shelfTime + " " + shelfMode);
            //班车属性
            String busProperties = TypeLabels.getTypeLabel(this, detailsModel.getSaleTicketType());
            propertiesText.setText(busProperties);

            // 班车循环
            List<LineCycle> lineCycles = detailsModel.getLineCirculContentList();
            if (lineCycles == null || lineCycles.isEmpty()) {
                lineCycles = this.lineCycles;
            }
            // No status is passed, so BusCycleAdapter draws every cycle row in colour c7 here.
            BusCycleAdapter cycleAdapter = new BusCycleAdapter(lineCycles, false);
            cycleRecycler.setAdapter(cycleAdapter);

            // A fresh adapter is built on each refresh; the list it gets from the model may be
            // null, which LineShiftListAdapter counts as zero rows.
            shiftListAdapter = new LineShiftListAdapter(this, detailsModel.getLineShiftAppList());
            shiftRecycler.setAdapter(shiftListAdapter);
        }

    }

    /**
     * lineCycle must be the JSON form of a List<LineCycle>, as produced by Gson in
     * BusInfoListAdapter, because onCreate parses it with a TypeToken for that type.
     */
    public static void start(Context context, String lineBaseId, String lineCycle) {
        Intent intent = new Intent(context, BusInfoDetailsActivity.class);
        intent.putExtra("lineBaseId", lineBaseId);
        intent.putExtra("lineCycleInfo", lineCycle);
        context.startActivity(intent);
    }

}
