/*
 * Shows the detail screen for one floor. It reads a floor id from the launching intent, requests
 * that floor's detail from the server, and parses the JSON into a FloorDetailBean. bindFloor then
 * turns the bean into two lists: fixed label/value rows for the floor itself, and one row per
 * storey. Both lists are refilled in place and their adapters notified. Tapping a storey row's key
 * view opens StoryDetailV2Activity with that storey's id, and the empty view's retry actions run
 * the same request again.
 */
package com.obvoto.careasy.gongfang.activities.account.v2;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.baselib.base.BaseAppCompatActivity;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.NetworkUtil2;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.baselib.view.AlwaysMarqueeTextView;
import com.obvoto.careasy.baselib.view.emptyview.CommonEmptyView;
import com.obvoto.careasy.baselib.view.emptyview.EmptyViewClickListener;
import com.obvoto.careasy.R;
import com.obvoto.careasy.gongfang.api.GongFangApi;
import com.obvoto.careasy.gongfang.adapters.v2.FindDetailCommonAdapter;
import com.obvoto.careasy.gongfang.adapters.v2.FindDetailContentListAdapter;
import com.obvoto.careasy.gongfang.beans.v2.CommonContentBean;
import com.obvoto.careasy.gongfang.beans.v2.FloorDetailBean;
import com.obvoto.careasy.gongfang.beans.v2.KeyMapBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FloorDetailV2Activity extends BaseAppCompatActivity {
    private Button backButton;

    private AlwaysMarqueeTextView titleView;
    private RecyclerView infoListView;
    private RecyclerView storeyListView;
    private FindDetailContentListAdapter storeyAdapter;
    private FindDetailCommonAdapter infoAdapter;
    private CommonEmptyView emptyView;

    /**
     * Null when the activity was started without an intent or without the "id" extra; it is put
     * into the request map unchanged on every load.
     */
    private String floorId;
    /**
     * Handed to infoAdapter through setNewData; bindFloor clears and refills this same list rather
     * than replacing it.
     */
    private List<KeyMapBean> infoItems = new ArrayList<>();
    /**
     * Given to storeyAdapter both in its constructor and through setNewData, and refilled in place
     * by bindFloor.
     */
    private List<CommonContentBean> storeyItems = new ArrayList<>();

    private TextView floorNameView;
    private TextView secondTitleView;
    private ImageView floorImageView;
    private LinearLayout storeysContainer;

    /**
     * The extra key "id" must match what readIdAndInitViews reads back; a null itemId is sent to the
     * server as is.
     */
    public static void startFloorDetail(Context context, String itemId) {
        Intent intent = new Intent(context, FloorDetailV2Activity.class);
        intent.putExtra("id", itemId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Both the status bar flag and the soft-input mode are set before super.onCreate and
        // before any layout is inflated.
        useStatusBarColor = false;
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gongfang_activity_common_floor_detail);
        // readIdAndInitViews must run before loadData, because loadData reads floorId and calls
        // emptyView, which is only looked up there.
        readIdAndInitViews();
        loadData();
    }

    private void readIdAndInitViews() {
        Intent intent = getIntent();
        // getStringExtra returns null when the extra is absent, so floorId stays null in that case
        // too.
        if (intent != null) {
            floorId = intent.getStringExtra("id");
        }
        
        backButton = findViewById(R.id.btn_title_back);
        titleView = findViewById(R.id.tv_title);

        storeyListView = findViewById(R.id.mCommonRv2);  // 楼层信息（第二个RecyclerView）
        secondTitleView = findViewById(R.id.titleTv2);   // 第二个标题
        floorNameView = findViewById(R.id.titleTv1);
        floorImageView = findViewById(R.id.mImg);

        infoListView = findViewById(R.id.mCommonRv1);  // 基本信息（第一个RecyclerView）
        storeysContainer = findViewById(R.id.mCommonLL);  // 楼层详情容器

        // 设置第一个RecyclerView用于基本信息
        infoListView.setLayoutManager(new LinearLayoutManager(this));
        // 设置第二个RecyclerView用于楼层信息
        storeyListView.setLayoutManager(new LinearLayoutManager(this));

        infoAdapter = new FindDetailCommonAdapter();
        storeyAdapter = new FindDetailContentListAdapter(storeyItems);

        infoAdapter.setNewData(infoItems);
        storeyAdapter.setNewData(storeyItems);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FloorDetailV2Activity.this.finish();
            }
        });

        titleView.setText(R.string.gongfang_floor_title);

        // infoListView 用于显示基本信息（第一个RecyclerView）
        infoListView.setAdapter(infoAdapter);
        // storeyListView 用于显示楼层信息（第二个RecyclerView）
        storeyListView.setAdapter(storeyAdapter);
        
        // Only taps on the key view (mKeyTv) open a storey; other child clicks are ignored, and
        // the id comes from the CommonContentBean built in bindFloor.
        storeyAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.mKeyTv) {
                    CommonContentBean item = (CommonContentBean) adapter.getItem(position);
                    StoryDetailV2Activity.start(FloorDetailV2Activity.this, item.getId());
                }
            }
        });

        emptyView = (CommonEmptyView) findViewById(R.id.mEmptyView);
        // Both retry paths just call loadData, which checks the network again and picks which
        // empty state to show.
        emptyView.setOnCommonEmptyClickBack(new EmptyViewClickListener() {
            @Override
            public void onEmptyClick(View view, Bundle bundle) {
                loadData();
            }

            @Override
            public void onNoNetworkClick(View view, Bundle bundle) {
                loadData();
            }
        });
    }

    private void loadData() {
        // Any empty or no-network state from an earlier attempt is hidden before the new attempt
        // starts.
        emptyView.hide();
        if (NetworkUtil2.isNetworkAvailable(this)) {
            Map<String, String> map = new HashMap<>();
            // This flag is sent with every floor request alongside the id.
            map.put("isNeedInterceptUrl", "YES");
            map.put("id", floorId);

            HttpRequestTask httpRequestTask = new HttpRequestTask(this, null);
            httpRequestTask.setRequestType(0);
            httpRequestTask.setCallback(new HttpRequestTask.RequestCallback() {
                @Override
                public void reqGetComplete(Map<String, Object> result) {
                    try {
                        // The callback's map is read by the keys "result", "data" and "message";
                        // only the exact string "success" counts as success.
                        String code = ((String) result.get("result"));
                        if (code.equals("success")) {
                            String data = (String) result.get("data");
                            // When success comes with empty data, nothing is bound and the empty
                            // view stays hidden.
                            if (!JsonUtils.isEmpty(data)) {
                                FloorDetailBean bean = JsonUtils.fromJson(data, new TypeToken<FloorDetailBean>() {});
                                if (bean != null) {
                                    emptyView.hide();
                                    bindFloor(bean);
                                } else {
                                    emptyView.showEmpty();
                                }
                            }
                        } else {
                            // On a non-success result the server's message is shown as a toast and
                            // the current content is left as it was.
                            showToast(result.get("message").toString());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        emptyView.showEmpty();
                    }
                }
            });
            httpRequestTask.execute(GongFangApi.floorDetailUrl, map);
        } else {
            emptyView.showNoNetwork();
        }
    }

    private void bindFloor(FloorDetailBean bean) {
        // The image is made visible first, so a GONE set by an earlier load does not survive a
        // reload that has images.
        floorImageView.setVisibility(View.VISIBLE);
        FloorDetailBean.FloorBean floorBean = bean.getFloor();
        // With no floor record, the image stays visible and the info rows keep their previous
        // contents; only the storey list below is updated.
        if (floorBean != null) {
            // 加载楼层图片
            if (floorBean.getFileResponseList() == null || floorBean.getFileResponseList().isEmpty()) {
                floorImageView.setVisibility(View.GONE);
            } else {
                // Only the first file's URL is shown, and Glide loads it into the image view
                // asynchronously.
                String imageUrl = floorBean.getFileResponseList().get(0).getUrl();
                Glide.with(this).load(imageUrl).into(floorImageView);
            }

            floorNameView.setText(StringDisplayUtil.nullToEmpty(floorBean.getName()));
            secondTitleView.setText(StringDisplayUtil.nullToEmpty(getString(R.string.gongfang_floor_title2)));

            // Builds eleven rows in a fixed display order. The numeric getters are joined with ""
            // to turn them into text, so a value of 120.5 is shown as "120.5".
            List<KeyMapBean> dataList = new ArrayList<>();

            KeyMapBean item1 = new KeyMapBean("院落名称", StringDisplayUtil.nullToEmpty(floorBean.getCourtyardName()));
            dataList.add(item1);
            KeyMapBean item3 = new KeyMapBean("取得方式", StringDisplayUtil.nullToEmpty(floorBean.getObtainWayName()));
            dataList.add(item3);
            KeyMapBean item5 = new KeyMapBean("建筑结构", StringDisplayUtil.nullToEmpty(floorBean.getHouseStructure()+""));
            dataList.add(item5);
            KeyMapBean item7 = new KeyMapBean("建造年份", StringDisplayUtil.nullToEmpty(floorBean.getArchitecturalDate()+""));
            dataList.add(item7);

            KeyMapBean item9 = new KeyMapBean("总建筑面积(㎡)", StringDisplayUtil.nullToEmpty(floorBean.getBuildArea()+""));
            dataList.add(item9);
            KeyMapBean item10 = new KeyMapBean("总层数", StringDisplayUtil.nullToEmpty(floorBean.getStoreysNum()+""));
            dataList.add(item10);

            KeyMapBean item12 = new KeyMapBean("使用单位(家)", StringDisplayUtil.nullToEmpty(floorBean.getUseOrganNum()+""));
            dataList.add(item12);
            KeyMapBean item14 = new KeyMapBean("基本办公用房使用面积(㎡)", StringDisplayUtil.nullToEmpty(floorBean.getBaseRoomUseAreaSum()+""));
            dataList.add(item14);
            KeyMapBean item15 = new KeyMapBean("附属用房建筑面积(㎡)", StringDisplayUtil.nullToEmpty(floorBean.getAffiliatedRoomBuildAreaSum()+""));
            dataList.add(item15);
            KeyMapBean item16 = new KeyMapBean("技术业务用房建筑面积(㎡)", StringDisplayUtil.nullToEmpty(floorBean.getTechRoomBuildAreaSum()+""));
            dataList.add(item16);
            KeyMapBean item17 = new KeyMapBean("闲置房间建筑面积(㎡)", StringDisplayUtil.nullToEmpty(floorBean.getIdleRoomBuildAreaSum()+""));
            dataList.add(item17);
            // The list is cleared before the rows are added, so a retry replaces the rows instead
            // of appending a second copy.
            infoItems.clear();
            infoItems.addAll(dataList);
            infoAdapter.notifyDataSetChanged();
        }

        // 特殊处理楼层列表
        List<FloorDetailBean.StoreysListBean> storeysList = bean.getStoreysList();
        // The container is shown first and then hidden when there are no storeys, so each load
        // reflects only the current response.
        storeysContainer.setVisibility(View.VISIBLE);
        if (storeysList == null || storeysList.isEmpty()) {
            storeysContainer.setVisibility(View.GONE);
        } else {
            // The list is cleared before the new rows are added, for the same reason as the info
            // rows.
            storeyItems.clear();
            List<CommonContentBean> storeyDataList = new ArrayList<>();
            for (FloorDetailBean.StoreysListBean storeysListBean : storeysList) {
                CommonContentBean storeyItem = new CommonContentBean();
                // The storey id is copied onto the row so that the key-view click handler can pass
                // it to the storey detail screen.
                storeyItem.setId(storeysListBean.getId());
                storeyItem.setKey(storeysListBean.getName());
                // The three value columns hold the room build-area sum, the idle-room build-area
                // sum and the organ names, each turned into text.
                storeyItem.setValue(storeysListBean.getRoomBuildAreaSum()+"");
                storeyItem.setValue1(storeysListBean.getIdleRoomBuildAreaSum()+"");
                storeyItem.setValue2(storeysListBean.getOrganNames()+"");
                storeyItem.setmCount(4);
                storeyItem.setmIsTitle(false);
                storeyItem.setIsmClickKey(true);
                storeyDataList.add(storeyItem);
            }
            storeyItems.addAll(storeyDataList);
            // The adapter is notified only after every storey row has been added.
            storeyAdapter.notifyDataSetChanged();
        }
    }
}
