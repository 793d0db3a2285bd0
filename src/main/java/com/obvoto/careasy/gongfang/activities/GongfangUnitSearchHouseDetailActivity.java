/*
 * Shows the detail of one room. The room id and a display mode are read from the launching Intent.
 * A request to the organ room detail endpoint then fills the text fields and, when the room has
 * users, a list of them, while the mode decides whether the user and third apply sections are
 * visible. The scroll view reports its offset back to this activity, which fades a header bar from
 * transparent to opaque over a distance measured once after the first layout pass. fillHouseInfo
 * relies on fromType having been read before the response arrives.
 */
package com.obvoto.careasy.gongfang.activities;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.view.ExtendedListView;
import com.obvoto.careasy.baselib.view.NoScrollGridView;
import com.obvoto.careasy.gongfang.R;
import com.obvoto.careasy.gongfang.api.GongFangApi;
import com.obvoto.careasy.gongfang.adapters.UnitPersonAdapter;
import com.obvoto.careasy.gongfang.beans.CheckListDetailBeans;
import com.obvoto.careasy.gongfang.beans.HouseListBeans;
import com.obvoto.careasy.gongfang.view.ObservableScrollView;
import com.obvoto.careasy.gongfang.view.SliderLayoutWorkbench;

import java.util.HashMap;
import java.util.Map;

/**
 * 单位找房房屋详情
 *
 */
public class GongfangUnitSearchHouseDetailActivity extends BaseActivity implements View.OnClickListener, ObservableScrollView.OnScrollListener {
    private TextView nameText;
    private TextView deptText;
    private TextView appliedTimeTv;
    private TextView houseAreaTv;
    private TextView officeBuildAreaTv;
    private TextView useTypeTv;
    private TextView useDeptTv;
    private TextView tengtuiTimeTv;
    private TextView useStatusTv;
    private TextView houseTypeTv;
    private TextView houseNameTv;
    private TextView personSumTv;

    /**
     * Set only by a successful detail response; stays null until then and when parsing yields
     * nothing.
     */
    private HouseListBeans houseDetail;
    private String roomId;
    private CheckListDetailBeans.AllocatePlanBean.AllocatePlanDetailResponseListBean.AllocateRangeGroupByRoomListBean allocateRange;

    private TextView headerTitle;
    private ObservableScrollView scrollView;
    private SliderLayoutWorkbench transparentLayout;
    private LinearLayout headerContent;
    /**
     * Scroll distance over which the header goes from transparent to opaque; zero until the first
     * global layout pass sets it.
     */
    private int maxScrollHeight;
    private TextView useHouseTitle;
    private ExtendedListView userPersonListView;
    private ConstraintLayout userPersonDetail;
    /**
     * Display mode from the Intent; only "SERVICEHOUSE" and "OFFICEHOUSE" change section
     * visibility in fillHouseInfo.
     */
    private String fromType;
    private ConstraintLayout applyLayout;
    private ConstraintLayout applyLayout3;
    private ConstraintLayout attachmentLayout;//附件布局
    private NoScrollGridView picGridView;
    private ConstraintLayout titleLayout;
    private TextView actionbarTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        useStatusBarColor = false;
        // requestWindowFeature has to come before setContentView; Android throws if a feature is
        // requested after content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gongfang_search_office_detail_activity);

        // The views have to be found before the listeners are bound and before measureMaxScrollHeight attaches
        // to transparentLayout.
        findViews();
        // roomId has to be read before loadHouseDetail puts it into the request parameters;
        // without the extra it stays null there.
        readIntentExtras();
        bindClickListeners();
        loadHouseDetail();
        measureMaxScrollHeight();
        // Until the layout listener runs, maxScrollHeight is 0, so any positive offset lands in
        // the fully opaque branch of onScrolled.
        scrollView.setOnObservableScrollViewListener(this);
    }

    /**
     * 触发完成视图树建立监听
     */
    private void measureMaxScrollHeight() {
        transparentLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removing the listener first keeps the height from being recomputed on every
                // later layout pass, for example when the response fills in text.
                transparentLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // Example: a 600 px transparent layout and a 150 px header give 450 px of scroll
                // over which the header fades in.
                maxScrollHeight = transparentLayout.getHeight() - headerContent.getHeight();
            }
        });
    }



    /**
     * Requests the room by roomId and, on a "success" result, parses the data into houseDetail,
     * fills the views and builds the user list only when it is non-empty. Any other result shows
     * the server message; a missing key, a failed cast or a parse failure lands in the catch and
     * shows the generic data error instead.
     */
    private void loadHouseDetail() {
        HttpRequestTask task = new HttpRequestTask(this, null);
        Map<String, Object> params = new HashMap<>();
        params.put("roomId", roomId);
        params.put("isNeedInterceptUrl", "YES");

        task.setRequestType(0);
        task.setOnRequestCallback(new HttpRequestTask.RequestCallback() {
            @Override
            public void reqGetComplete(Map<String, Object> result) {
                try {
                    String success = (String) result.get("result");
                    if ("success".equals(success)) {
                        String data = result.get("data").toString();
                        TypeToken<HouseListBeans> type = new TypeToken<HouseListBeans>() {
                        };
                        houseDetail = (HouseListBeans) JsonUtils.fromJson(data, type);
                        if (houseDetail != null) {
                            fillHouseInfo();
                            if (houseDetail.getUseUserList() != null && houseDetail.getUseUserList().size() > 0) {
                                initUserList();
                            }
                        }
                    } else {
                        showToast(result.get("message").toString());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast(R.string.data_exception);
                }
            }
        });
        task.execute(GongFangApi.organRoomDetailUrl,params);
    }

    private void initUserList(){
        // A new adapter is built for each successful response, so a repeated load replaces the
        // list instead of appending to it.
        UnitPersonAdapter adapter = new UnitPersonAdapter(this,houseDetail.getUseUserList());
        userPersonListView.setAdapter(adapter);
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        if (intent != null) {
            roomId = intent.getStringExtra("roomId");
            fromType = intent.getStringExtra("fromType");
        }

    }

    /**
     * Registers this activity on these text views, so their taps go through onClick, which acts
     * only on the ids it checks.
     */
    private void bindClickListeners() {
        deptText.setOnClickListener(this);
        houseAreaTv.setOnClickListener(this);
        officeBuildAreaTv.setOnClickListener(this);
        useDeptTv.setOnClickListener(this);
        appliedTimeTv.setOnClickListener(this);
        tengtuiTimeTv.setOnClickListener(this);
        useStatusTv.setOnClickListener(this);
        houseTypeTv.setOnClickListener(this);
        houseNameTv.setOnClickListener(this);
        personSumTv.setOnClickListener(this);
    }

    private void findViews() {
        headerTitle = (TextView) findViewById(R.id.tv_header_title);
        headerContent = findViewById(R.id.ll_header_content);
        // Hidden until the user scrolls; onScrolled shows it again for any positive offset.
        headerContent.setVisibility(View.GONE);
        transparentLayout = findViewById(R.id.transparent_layout);
        nameText = findViewById(R.id.tv_name);
        userPersonListView = findViewById(R.id.user_house_person_listview);
        useHouseTitle = findViewById(R.id.gongfang_use_house_title);
        deptText = findViewById(R.id.gongfang_dept_text);
        houseAreaTv = findViewById(R.id.gongfang_house_area_tv);
        officeBuildAreaTv = findViewById(R.id.gongfang_office_build_area_tv);
        useDeptTv = findViewById(R.id.gongfang_use_dept_tv);
        useTypeTv = findViewById(R.id.gongfang_use_type_tv);
        appliedTimeTv = findViewById(R.id.gongfang_applied_time_tv);
        tengtuiTimeTv = findViewById(R.id.tengtui_time_tv);
        useStatusTv = findViewById(R.id.use_status_tv);
        houseTypeTv = findViewById(R.id.house_type_tv);
        houseNameTv = findViewById(R.id.house_name_tv);
        personSumTv = findViewById(R.id.house_use_person_sum_tv);
        scrollView = findViewById(R.id.gongfang_scrollview);

        applyLayout = findViewById(R.id.gongfang_office_apply_linearlayout);
        userPersonDetail = findViewById(R.id.gongfang_office_user_person_detail);
        applyLayout3 = findViewById(R.id.gongfang_office_apply_linearlayout3);
        attachmentLayout = findViewById(R.id.layout_attachment);
        picGridView = findViewById(R.id.picgridview);
        titleLayout = findViewById(R.id.gongfang_office_apply_linearlayout_title);
        actionbarTitle = findViewById(R.id.actionbar_title);
    }

    /**
     * Numeric values are joined with "" so setText gets a String; for an int, setText(int) would
     * read the value as a string resource id.
     */
    private void fillHouseInfo() {
        headerTitle.setText(houseDetail.getRoomNo() + getString(R.string.gongfang_house_detail_title));
        useHouseTitle.setText(houseDetail.getRoomNo() + getString(R.string.gongfang_house_detail_title));
        deptText.setText(houseDetail.getRoomAddress());
        houseNameTv.setText(houseDetail.getName());
        houseAreaTv.setText(houseDetail.getUseArea() + "");
        officeBuildAreaTv.setText(houseDetail.getBuildArea() + "");
        useDeptTv.setText(houseDetail.getUseOrganName());
        useTypeTv.setText(houseDetail.getUserModeName());
        appliedTimeTv.setText(houseDetail.getDataAssign());
        tengtuiTimeTv.setText(houseDetail.getDateCheckOut());
        useStatusTv.setText(houseDetail.getUseClientStatusName());
        houseTypeTv.setText(houseDetail.getRoomTypeNameString());
        personSumTv.setText(houseDetail.getUserNum() + "");
        // Any other fromType, null included, leaves both sections as the layout declares them.
        if ("SERVICEHOUSE".equals(fromType)) {
            userPersonDetail.setVisibility(View.GONE);
            applyLayout3.setVisibility(View.GONE);
        } else if ("OFFICEHOUSE".equals(fromType)) {
            userPersonDetail.setVisibility(View.VISIBLE);
            applyLayout3.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        // Dispatches by view id; any id not checked below is ignored.
        int i = view.getId();
        if (i == R.id.btn_title_back) {
            finish();
        } else if (i == R.id.gongfang_allocateRangeRoomList_arrow) {
            Intent intent1 = new Intent(this, GongfangCheckPlanDetailActivity.class);
            Bundle bundle = new Bundle();
            // The plan detail screen receives allocateRange as a Serializable under the key
            // "allocateRangeGroupByRoomList".
            bundle.putSerializable("allocateRangeGroupByRoomList", allocateRange);
            intent1.putExtras(bundle);
            startActivity(intent1);
        } else if (i == R.id.gongfang_use_type_tv) {
            Intent intent = new Intent(this, GongFangApplyPersonSumActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public void onScrolled(int l, int t, int oldl, int oldt) {
        // At or above the top, the header is hidden and made transparent while the plain title
        // shows.
        if (t <= 0) {
            headerTitle.setVisibility(View.VISIBLE);
            headerContent.setVisibility(View.GONE);
            headerContent.setBackgroundColor(Color.argb(0, 48, 63, 159));
        } else if (t > 0 && t < maxScrollHeight) {
            headerContent.setVisibility(View.VISIBLE);
            // Alpha grows linearly with the offset: with maxScrollHeight 450 and t 225, percentage
            // is 0.5 and alpha 127.5, which the cast turns into 127.
            float percentage = (float) t / maxScrollHeight;
            float alpha = (255 * percentage);
            headerContent.setBackgroundColor(Color.argb((int) alpha, 48, 63, 159));
        } else {
            headerContent.setVisibility(View.VISIBLE);
            headerContent.setBackgroundColor(Color.argb(255, 48, 63, 159));
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
