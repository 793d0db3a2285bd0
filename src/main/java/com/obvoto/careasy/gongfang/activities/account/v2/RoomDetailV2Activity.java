/*
 * Shows the detail screen for one room. It reads a room id from the launching intent, requests the
 * room detail from the server, and parses the JSON into a RoomDetailBean. bindRoom turns the bean
 * into nine label/value rows in a fixed order, including an exceeds-standard status derived from
 * the "excessive" field. The image and the room-name view are hidden each time data is bound, and
 * the empty view's retry actions run the request again.
 */
package com.obvoto.careasy.gongfang.activities.account.v2;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
import com.obvoto.careasy.gongfang.beans.v2.KeyMapBean;
import com.obvoto.careasy.gongfang.beans.v2.RoomDetailBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RoomDetailV2Activity extends BaseAppCompatActivity {
    private Button backButton;

    private AlwaysMarqueeTextView titleView;
    private RecyclerView infoListView;
    private RecyclerView contentListView;
    private FindDetailContentListAdapter contentAdapter;
    private FindDetailCommonAdapter infoAdapter;
    private CommonEmptyView emptyView;

    private TextView secondTitleView;
    /**
     * Null when the intent or its "id" extra is missing; it is sent as the "id" request parameter
     * unchanged.
     */
    private String roomId;
    /**
     * Passed to infoAdapter through setNewData and refilled in place by bindRoom on every
     * successful load.
     */
    private List<KeyMapBean> infoItems = new ArrayList<>();
    private List<CommonContentBean> contentItems = new ArrayList<>();
    private TextView roomNameView;
    private ImageView roomImageView;

    /**
     * The extra key "id" must match what readIdAndInitViews reads back.
     */
    public static void startRoomDetail(Context context, String itemId) {
        Intent intent = new Intent(context, RoomDetailV2Activity.class);
        intent.putExtra("id", itemId);
        context.startActivity(intent);
    }
    /**
     * The window flag and the soft-input mode are set before super.onCreate and setContentView.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        useStatusBarColor = false;
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gongfang_activity_common_room_detail);
        // This call must come first, because loadData uses roomId and emptyView, and both are
        // assigned here.
        readIdAndInitViews();
        loadData();
    }

    private void readIdAndInitViews() {
        Intent intent = getIntent();
        if (intent != null) {
            roomId = intent.getStringExtra("id");
        }
        backButton = (Button) findViewById(R.id.btn_title_back);

        titleView = (AlwaysMarqueeTextView) findViewById(R.id.tv_title);

        contentListView = (RecyclerView) findViewById(R.id.mCommonRv2);  // 房间信息（第二个RecyclerView）
        secondTitleView = findViewById(R.id.titleTv2);   // 第二个标题
        roomNameView = (TextView) findViewById(R.id.titleTv1);
        roomImageView = (ImageView) findViewById(R.id.mImg);

        infoListView = (RecyclerView) findViewById(R.id.mCommonRv1);  // 基本信息（第一个RecyclerView）
        // Each RecyclerView gets its own vertical LinearLayoutManager before its adapter is set.
        infoListView.setLayoutManager(new LinearLayoutManager(this));
        // 设置第二个RecyclerView用于房间信息
        contentListView.setLayoutManager(new LinearLayoutManager(this));

        infoAdapter = new FindDetailCommonAdapter();
        contentAdapter = new FindDetailContentListAdapter(contentItems);

        infoAdapter.setNewData(infoItems);
        contentAdapter.setNewData(contentItems);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RoomDetailV2Activity.this.finish();
            }
        });

        titleView.setText(R.string.gongfang_room_title);
        infoListView.setAdapter(infoAdapter);
        contentListView.setAdapter(contentAdapter);
        contentAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.mKeyTv) {
                    // 房间条目的点击暂不处理
                }
            }
        });

        emptyView = (CommonEmptyView) findViewById(R.id.mEmptyView);
        // Both empty-state taps just rerun loadData, which checks the network again.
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
        // Hides any earlier empty or no-network state before the new attempt starts.
        emptyView.setVisibility(View.GONE);
        if (NetworkUtil2.isNetworkAvailable(this)) {
            Map<String, String> map = new HashMap<>();
            // The same flag the floor screen sends is included with the room id.
            map.put("isNeedInterceptUrl", "YES");
            map.put("id", roomId);

            HttpRequestTask httpRequestTask = new HttpRequestTask(this, null);
            httpRequestTask.setRequestType(0);
            httpRequestTask.setCallback(new HttpRequestTask.RequestCallback() {
                @Override
                public void reqGetComplete(Map<String, Object> result) {
                    try {
                        // Only the exact result "success" leads to parsing; any other value shows
                        // the "message" entry as a toast.
                        String code = ((String) result.get("result"));
                        if (code.equals("success")) {
                            String data = (String) result.get("data");
                            // When success comes with empty data, nothing is bound and the empty
                            // view stays hidden.
                            if (!JsonUtils.isEmpty(data)) {
                                RoomDetailBean bean = JsonUtils.fromJson(data, new TypeToken<RoomDetailBean>() {
                                });
                                if (bean != null) {
                                    emptyView.hide();
                                    bindRoom(bean);
                                } else {
                                    emptyView.showEmpty();
                                }
                            }
                        } else {
                            showToast(result.get("message").toString());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        emptyView.showEmpty();
                    }
                }
            });
            // The request goes to the room detail endpoint and reports back through
            // reqGetComplete.
            httpRequestTask.execute(GongFangApi.houseRoomDetailUrl, map);
        } else {
            emptyView.showNoNetwork();
        }
    }

    private void bindRoom(RoomDetailBean roomBean) {
        // The image is hidden on every bind; no image URL from the bean is used.
        roomImageView.setVisibility(View.GONE);
        if (roomBean != null) {
            roomNameView.setText(StringDisplayUtil.nullToEmpty(roomBean.getName()));
            // The name is written and then hidden straight away, so it never shows on this screen.
            roomNameView.setVisibility(View.GONE);
            secondTitleView.setText(StringDisplayUtil.nullToEmpty(getString(R.string.gongfang_room_detail_title2)));

            // Builds nine rows. Non-string getters are joined with "" to turn them into text, so a
            // use area of 35 is shown as "35".
            List<KeyMapBean> dataList = new ArrayList<>();

            KeyMapBean item1 = new KeyMapBean("房间号", StringDisplayUtil.nullToEmpty(roomBean.getRoomNo()));
            dataList.add(item1);
            KeyMapBean item2 = new KeyMapBean("房间位置", StringDisplayUtil.nullToEmpty(roomBean.getRoomAddress()));
            dataList.add(item2);
            KeyMapBean item3 = new KeyMapBean("房间用途", StringDisplayUtil.nullToEmpty(roomBean.getRoomUseNameString() + ""));
            dataList.add(item3);
            KeyMapBean item4 = new KeyMapBean("建筑面积(㎡)", StringDisplayUtil.nullToEmpty(roomBean.getBuildArea() + ""));
            dataList.add(item4);
            KeyMapBean item5 = new KeyMapBean("使用面积(㎡)", StringDisplayUtil.nullToEmpty(roomBean.getUseArea() + ""));
            dataList.add(item5);
            KeyMapBean item6 = new KeyMapBean("使用单位", StringDisplayUtil.nullToEmpty(roomBean.getUseOrganName() + ""));
            dataList.add(item6);
            KeyMapBean item7 = new KeyMapBean("使用人数", StringDisplayUtil.nullToEmpty(roomBean.getUserNum() + ""));
            dataList.add(item7);
            KeyMapBean item8 = new KeyMapBean("使用人", StringDisplayUtil.nullToEmpty(roomBean.getUseUserNameString() + ""));
            dataList.add(item8);
            // TextUtils.equals is null-safe and case-sensitive: "YES" maps to 超标, while "yes",
            // "NO" or null all map to 不超标.
            KeyMapBean item9 = new KeyMapBean("超标状态", StringDisplayUtil.nullToEmpty(TextUtils.equals("YES", roomBean.getExcessive()) ? "超标" : "不超标"));
            dataList.add(item9);

            // Clearing before adding makes a retry replace the rows instead of appending a second
            // copy.
            infoItems.clear();
            infoItems.addAll(dataList);
            infoAdapter.notifyDataSetChanged();
        }
    }
}
