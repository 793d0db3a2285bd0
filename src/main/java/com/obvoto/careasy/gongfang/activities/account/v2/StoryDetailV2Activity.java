/*
 * Shows the details of one storey, chosen by the id that start() puts under the extra "id": a
 * fixed set of label and value rows plus a list of its rooms. initViews reads the id, binds both
 * RecyclerViews to their backing lists, and wires retry and click handlers; loadData then requests
 * the detail if the network is available. A parsed StoryDetailBean goes to showStorey, which
 * refills infoItems and roomItems in place and notifies their adapters. Every outcome of loadData
 * leaves the empty view either hidden or showing the empty or no-network state, and both of its
 * buttons call loadData again. Tapping a room's key text opens RoomDetailV2Activity with that
 * room's id.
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

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.baselib.base.BaseAppCompatActivity;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask;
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
import com.obvoto.careasy.gongfang.beans.v2.KeyMapBean;
import com.obvoto.careasy.gongfang.beans.v2.StoryDetailBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StoryDetailV2Activity extends BaseAppCompatActivity {
    private ImageView imageView;
    private Button backButton;
    private TextView nameView;
    private AlwaysMarqueeTextView titleView;
    private CommonEmptyView emptyView;
    private TextView usageTitleView;
    private LinearLayout roomLayout;
    private String storyId;
    private RecyclerView infoRecyclerView;
    private RecyclerView roomRecyclerView;
    private FindDetailContentListAdapter roomAdapter;
    private FindDetailCommonAdapter infoAdapter;
    private List<CommonContentBean> roomItems = new ArrayList<>();
    private List<KeyMapBean> infoItems = new ArrayList<>();

    /**
     * The id is stored under "id", the key initViews reads back. A null id is passed through and
     * sent to the server as given.
     */
    public static void start(Context context, String id) {
        Intent intent = new Intent(context, StoryDetailV2Activity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Both settings are made before super.onCreate, so they are already in place while the
        // base class's onCreate runs. The soft-input mode keeps the keyboard hidden when the
        // screen opens.
        useStatusBarColor = false;
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gongfang_activity_common_story_detail);
        initViews();
        loadData();
    }

    private void initViews() {
        Intent intent = getIntent();
        if (null != intent) {
            // storyId stays null if there is no intent, and loadData then sends a null "id".
            storyId = intent.getStringExtra("id");
        }
        backButton = (Button) findViewById(R.id.btn_title_back);
        titleView = (AlwaysMarqueeTextView) findViewById(R.id.tv_title);
        roomRecyclerView = (RecyclerView) findViewById(R.id.mCommonRv2);
        usageTitleView = (TextView) findViewById(R.id.titleTv2);
        nameView = (TextView) findViewById(R.id.titleTv1);
        imageView = (ImageView) findViewById(R.id.mImg);
        infoRecyclerView = (RecyclerView) findViewById(R.id.mCommonRv1);
        roomLayout = (LinearLayout) findViewById(R.id.mCommonLL);
        infoRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        roomRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        infoAdapter = new FindDetailCommonAdapter();
        // The adapter gets roomItems both through its constructor and through setNewData, so the
        // clear and addAll calls on the field in showStorey are what it displays.
        roomAdapter = new FindDetailContentListAdapter(roomItems);
        infoAdapter.setNewData(infoItems);
        roomAdapter.setNewData(roomItems);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        titleView.setText("楼层详情");
        infoRecyclerView.setAdapter(infoAdapter);
        roomRecyclerView.setAdapter(roomAdapter);
        roomAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if(view.getId() == R.id.mKeyTv){
                    // The item is cast to CommonContentBean, and its id was copied from the room's
                    // id in showStorey.
                    CommonContentBean commonContentBean = (CommonContentBean) adapter.getItem(position);
                    RoomDetailV2Activity.startRoomDetail(StoryDetailV2Activity.this, commonContentBean.getId());
                }
            }
        });

        emptyView = (CommonEmptyView) findViewById(R.id.mEmptyView);
        // Both buttons simply rerun loadData, which checks the network again and chooses the
        // empty-view state anew.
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
        // Hidden while the request runs. Each outcome below sets it again.
        emptyView.setVisibility(View.GONE);
        // With no network, no request is sent and only the no-network state is shown.
        if (NetworkUtil2.isNetworkAvailable(this)) {
            Map<String, String> map = new HashMap<>();
            map.put("isNeedInterceptUrl", "YES");
            map.put("id", storyId);
            HttpRequestTask httpRequestTask = new HttpRequestTask(this, null);
            httpRequestTask.setRequestMode(0);
            httpRequestTask.setCallback(new HttpRequestTask.RequestCallback() {
                @Override
                public void reqGetComplete(Map<String, Object> responseMap) {
                    try {
                        // A non-success result shows the server message and the empty state, and
                        // return skips parsing. A missing "result" throws and ends in the catch
                        // block, which has the same visible effect.
                        if (!((String) responseMap.get("result")).equals("success")) {
                            showToast(responseMap.get("message").toString());
                            emptyView.showEmpty();
                            return;
                        }
                        String data = (String) responseMap.get("data");
                        // A null or empty data string is treated like a missing record and shows
                        // the empty state.
                        if (!JsonUtils.isNullOrEmpty(data)) {
                            StoryDetailBean storyDetailBean = JsonUtils.fromJson(data, new TypeToken<StoryDetailBean>() {
                            });
                            if (storyDetailBean != null) {
                                // The empty view is hidden before showStorey fills the views. If
                                // showStorey throws, the catch block shows the empty state again.
                                emptyView.hide();
                                showStorey(storyDetailBean);
                            } else {
                                emptyView.showEmpty();
                            }
                        } else {
                            emptyView.showEmpty();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        emptyView.showEmpty();
                    }
                }
            });
            httpRequestTask.execute(GongFangApi.storeysDetailUrl, map);
        } else {
            emptyView.showNoNetwork();
        }
    }

    /**
     * The info rows and the room list are filled independently. A null storeys section leaves the
     * info rows from any earlier load. An empty room list hides roomLayout but leaves roomItems
     * unchanged.
     */
    private void showStorey(StoryDetailBean body) {
        imageView.setVisibility(View.VISIBLE);
        StoryDetailBean.StoreysBean storeys = body.getStoreys();
        imageView.setVisibility(View.GONE);
        if (storeys != null) {
            nameView.setText(StringDisplayUtil.nullToEmpty(storeys.getName()));
            usageTitleView.setText(StringDisplayUtil.nullToEmpty("房间使用情况"));
            // Seven label and value rows in a fixed display order. Numeric fields are turned into
            // text by concatenation before nullToEmpty.
            List<KeyMapBean> infoList = new ArrayList<>();
            KeyMapBean keyMapBean0 = new KeyMapBean("院落名称", StringDisplayUtil.nullToEmpty(storeys.getCourtyardName()));
            KeyMapBean keyMapBean1 = new KeyMapBean("楼座名称", StringDisplayUtil.nullToEmpty(storeys.getFloorName()));
            KeyMapBean keyMapBean2 = new KeyMapBean("使用单位(家)", StringDisplayUtil.nullToEmpty("" + storeys.getUseOrganNum()));
            KeyMapBean keyMapBean3 = new KeyMapBean("基本办公用房使用面积(㎡)", StringDisplayUtil.nullToEmpty("" + storeys.getBaseRoomUseAreaSum()));
            KeyMapBean keyMapBean4 = new KeyMapBean("附属用房建筑面积(㎡)", StringDisplayUtil.nullToEmpty("" + storeys.getAffiliatedRoomBuildAreaSum()));
            KeyMapBean keyMapBean5 = new KeyMapBean("技术业务用房建筑面积(㎡)", StringDisplayUtil.nullToEmpty("" + storeys.getTechRoomBuildAreaSum()));
            KeyMapBean keyMapBean6 = new KeyMapBean("闲置房间建筑面积(㎡)", StringDisplayUtil.nullToEmpty("" + storeys.getIdleRoomBuildAreaSum()));
            infoList.add(keyMapBean0);
            infoList.add(keyMapBean1);
            infoList.add(keyMapBean2);
            infoList.add(keyMapBean3);
            infoList.add(keyMapBean4);
            infoList.add(keyMapBean5);
            infoList.add(keyMapBean6);
            // Refilled in place because infoAdapter holds infoItems itself.
            infoItems.clear();
            infoItems.addAll(infoList);
            infoAdapter.notifyDataSetChanged();
        }

        List<StoryDetailBean.RoomListBean> roomList = body.getRoomList();
        // Made visible first so a reload that returns rooms shows the section again after an
        // earlier load hid it.
        roomLayout.setVisibility(View.VISIBLE);
        if (roomList != null && !roomList.isEmpty()) {
            roomItems.clear();
            List<CommonContentBean> items = new ArrayList<>();
            // Converts each room into the generic row type the content-list adapter displays,
            // keeping the room id for the click handler.
            for (int i = 0; i < roomList.size(); i++) {
                StoryDetailBean.RoomListBean roomListBean = roomList.get(i);
                CommonContentBean item = new CommonContentBean();
                item.setId(roomListBean.getId());
                item.setKey(roomListBean.getRoomNo() );
                // Each value is forced to a String by concatenation.
                item.setValue(roomListBean.getRoomTypeNameString() + "");
                item.setValue1(roomListBean.getUseStatusName() + "");
                item.setValue2(roomListBean.getUseOrganName() + "");
                // Per-item settings for the content-list adapter, given the same values for every
                // room.
                item.setmCount(4);
                item.setmIsTitle(false);
                item.setIsmClickKey(true);
                items.add(item);
            }
            // roomItems was cleared above, so it now holds only this response's rooms, in server
            // order.
            roomItems.addAll(items);
            roomAdapter.notifyDataSetChanged();
        } else {
            roomLayout.setVisibility(View.GONE);
        }
    }
}
