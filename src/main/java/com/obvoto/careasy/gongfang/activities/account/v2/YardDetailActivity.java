/*
 * Shows one courtyard's details. The id arrives as the "id" intent extra, loadData requests the
 * detail from courtyardDetailUrl, and bindData fills the header image and name, a fixed set of
 * key/value rows, and a list with one row per floor. The two RecyclerViews are backed by infoList
 * and contentList, which the adapters hold by reference, so new data is copied into those lists
 * and the adapters are then notified. emptyView is hidden while a request runs, then shows
 * content, empty or no network, and its retry clicks call loadData again. Tapping a floor's key
 * text opens that floor's detail screen.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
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
import com.obvoto.careasy.gongfang.R;
import com.obvoto.careasy.gongfang.api.GongFangApi;
import com.obvoto.careasy.gongfang.adapters.v2.FindDetailCommonAdapter;
import com.obvoto.careasy.gongfang.adapters.v2.FindDetailContentListAdapter;
import com.obvoto.careasy.gongfang.beans.v2.CommonContentBean;
import com.obvoto.careasy.gongfang.beans.v2.KeyMapBean;
import com.obvoto.careasy.gongfang.beans.v2.YardDetailBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 院落详情
 *
 */
public class YardDetailActivity extends BaseAppCompatActivity {

    /**
     * The two lists are created once and handed to the adapters in readIdAndInitViews. bindData refills
     * them in place and notifies, so they must not be reassigned.
     */
    private RecyclerView infoRecyclerView;
    private RecyclerView contentRecyclerView;
    /**
     * Adapter over infoList; each KeyMapBean in it is one label/value row of courtyard facts.
     */
    private FindDetailCommonAdapter infoAdapter;
    /**
     * Adapter over contentList; each CommonContentBean in it is one floor row whose key text is
     * clickable.
     */
    private FindDetailContentListAdapter contentAdapter;

    private ImageView imageView;
    private TextView nameView;
    private TextView secondTitleView;
    private LinearLayout contentLayout;

    /**
     * Rebuilt by bindData with one entry per floor, in the order the server returns them.
     */
    private List<CommonContentBean> contentList = new ArrayList<>();
    /**
     * Holds the nine fact rows built by bindData, or stays empty until a courtyard object arrives.
     */
    private List<KeyMapBean> infoList = new ArrayList<>();

    /**
     * Stays null when the intent carries no "id" extra, and is then sent as a null "id" parameter.
     */
    private String yardId;// 查询id

    /**
     * Bound in readIdAndInitViews; loadData and its callback switch it between hidden, content,
     * empty and no-network states.
     */
    private CommonEmptyView emptyView;// 空视图

    private AlwaysMarqueeTextView titleView;
    private Button backButton;

    /**
     * 启动当前activity
     *
     * @param context 上下文
     * @param id      院落id
     */
    public static void start(Context context, String id) {
        // The extra key "id" must match the key read in readIdAndInitViews. A null id is passed on
        // unchanged and ends up as the "id" request parameter.
        Intent intent = new Intent(context, YardDetailActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Both window settings are made before super.onCreate, so they are already in effect when
        // the base class's onCreate runs.
        useStatusBarColor = false;
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gongfang_activity_common_yard_detail);
        // Must run before loadData, which reads yardId and calls emptyView.setVisibility; with the
        // order swapped, emptyView would still be null.
        readIdAndInitViews();
        loadData();
    }

    private void readIdAndInitViews() {
        Intent intent = getIntent();
        if (intent != null) {
            // getStringExtra returns null when the extra is missing, so yardId can be null from
            // here on.
            yardId = intent.getStringExtra("id");
        }

        backButton = findViewById(R.id.btn_title_back);
        titleView = findViewById(R.id.tv_title);
        contentRecyclerView = findViewById(R.id.mCommonRv2);
        secondTitleView = findViewById(R.id.titleTv2);
        nameView = findViewById(R.id.titleTv1);
        imageView = findViewById(R.id.mImg);
        contentLayout = findViewById(R.id.mCommonLL);
        infoRecyclerView = findViewById(R.id.mCommonRv1);

        infoRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        contentRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        infoAdapter = new FindDetailCommonAdapter();
        contentAdapter = new FindDetailContentListAdapter(contentList);

        // Binds each adapter to the same list instance that bindData later clears and refills, so
        // notifyDataSetChanged shows the new rows.
        infoAdapter.setNewData(infoList);
        contentAdapter.setNewData(contentList);

        // 返回事件处理
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // 标题数据初始化
        titleView.setText(R.string.gongfang_yard_title_name);

        // 绑定适配器
        infoRecyclerView.setAdapter(infoAdapter);
        contentRecyclerView.setAdapter(contentAdapter);

        // 设置点击事件
        contentAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                // Only clicks on the key text view open a floor; clicks on any other child view of
                // a row are ignored.
                if (R.id.mKeyTv == view.getId()) {
                    CommonContentBean item = (CommonContentBean) adapter.getItem(position);
                    String id = item.getId();
                    FloorDetailV2Activity.startFloorDetail(YardDetailActivity.this, id);
                }
            }
        });

        // 设置空视图点击事件
        emptyView = findViewById(R.id.mEmptyView);
        emptyView.setOnCommonEmptyClickBack(new EmptyViewClickListener() {
            @Override
            public void onEmptyClick(View v, Bundle bundle) {
                loadData();
            }

            @Override
            public void onNoNetworkClick(View view, Bundle bundle) {
                loadData();
            }
        });
    }


    /**
     * 加载数据
     */
    private void loadData() {
        // Hides any previous empty or no-network state, so a retry starts from a blank view until
        // the callback decides what to show.
        emptyView.setVisibility(View.GONE);
        if (NetworkUtil2.isNetworkAvailable(this)) {
            Map<String, String> params = new HashMap<>();
            params.put("isNeedInterceptUrl", "YES");
            params.put("id", yardId);
            HttpRequestTask task = new HttpRequestTask(this, null);
            task.setMode(0);
            task.setCallback(new HttpRequestTask.RequestCallback() {
                @Override
                public void reqGetComplete(Map<String, Object> result) {
                    try {
                        String msg;
                        // A missing "result" entry throws here, and the catch block below turns
                        // that into the empty state.
                        if (((String) result.get("result")).equals("success")) {
                            String dataStr = (String) result.get("data");
                            if (!JsonUtils.isEmpty(dataStr)) {
                                // The anonymous TypeToken subclass carries the YardDetailBean type
                                // for Gson-style parsing.
                                YardDetailBean yardDetail = (YardDetailBean) JsonUtils.fromJson(dataStr, new TypeToken<YardDetailBean>() {
                                });
                                // When parsing yields null, neither showContent nor showEmpty
                                // runs, so emptyView stays hidden and the earlier bound data
                                // remains.
                                if (yardDetail != null) {
                                    emptyView.showContent();
                                    bindData(yardDetail);
                                }
                            } else {
                                emptyView.showEmpty();
                            }
                        } else {
                            // A missing "message" throws on toString, which skips the toast and
                            // reaches the catch block, which also shows the empty state.
                            msg = result.get("message").toString();
                            showToast(msg);
                            emptyView.showEmpty();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        emptyView.showEmpty();
                    }

                }
            });
            task.execute(GongFangApi.courtyardDetailUrl, params);
        } else {
            emptyView.showNoNetwork();
        }
    }

    /**
     * 显示数据
     * @param yardDetail 院落解析完毕的详情数据
     */
    private void bindData(YardDetailBean yardDetail) {
        // Made visible on every bind, so that a GONE left by an earlier response without images is
        // undone.
        imageView.setVisibility(View.VISIBLE);
        YardDetailBean.CourtyardBean yardBase = yardDetail.getCourtyard();
        if (yardBase != null) {
            // 显示图标
            if (yardBase.getFileResponseList() != null && yardBase.getFileResponseList().size() > 0) {
                Glide.with(YardDetailActivity.this).load(yardBase.getFileResponseList().get(0).getUrl()).into(imageView);
            } else {
                imageView.setVisibility(View.GONE);
            }

            // 院落的常规数据
            this.nameView.setText(StringDisplayUtil.nullToEmpty(yardBase.getName()));
            // The second title is the fixed floor-detail string resource, not a value from the
            // response.
            secondTitleView.setText(StringDisplayUtil.nullToEmpty(getString(R.string.gongfang_floor_detail_titlename)));

            // Rows are built in a separate list and then copied into infoList, so the list object
            // the adapter holds never changes.
            List<KeyMapBean> singleList = new ArrayList<>();
            singleList.add(new KeyMapBean("地址坐落", StringDisplayUtil.nullToEmpty(yardBase.getAddress())));
            // Only an exact "YES" yields 是; null, "NO", "yes" or any other value yields 否.
            singleList.add(new KeyMapBean("集中办公区", TextUtils.equals("YES", yardBase.getCentralOffice()) ? "是" : "否"));
            // Concatenating with "" turns the field into a String whatever its type, so
            // nullToEmpty is given a non-null string here.
            singleList.add(new KeyMapBean("总楼座数量", StringDisplayUtil.nullToEmpty("" + yardBase.getFloorNum())));
            singleList.add(new KeyMapBean("使用单位数量(栋)", StringDisplayUtil.nullToEmpty("" + yardBase.getUseOrganNum())));
            singleList.add(new KeyMapBean("使用人数", StringDisplayUtil.nullToEmpty("" + yardBase.getUsePersonNum())));
            singleList.add(new KeyMapBean("基本办公用房使用面积(㎡)", StringDisplayUtil.nullToEmpty("" + yardBase.getBaseRoomUseAreaSum())));
            singleList.add(new KeyMapBean("附属用房建筑面积(㎡)", StringDisplayUtil.nullToEmpty("" + yardBase.getAffiliatedRoomBuildAreaSum())));
            singleList.add(new KeyMapBean("技术业务用房建筑面积(㎡)", StringDisplayUtil.nullToEmpty("" + yardBase.getTechRoomBuildAreaSum())));
            singleList.add(new KeyMapBean("闲置房间建筑面积(㎡)", StringDisplayUtil.nullToEmpty("" + yardBase.getIdleRoomBuildAreaSum())));
            // 显示
            infoList.clear();
            infoList.addAll(singleList);
            infoAdapter.notifyDataSetChanged();
        }

        List<YardDetailBean.FloorListBean> floorList = yardDetail.getFloorList();
        // Shown first and hidden again below when there are no floors, so the section's visibility
        // always follows the latest response.
        contentLayout.setVisibility(View.VISIBLE);
        if (floorList != null && !floorList.isEmpty()) {
            // Cleared only when new floors exist; an empty or null floor list leaves the old rows,
            // which are hidden together with the layout.
            contentList.clear();
            List<CommonContentBean> contentTempList = new ArrayList<>();
            for (YardDetailBean.FloorListBean item : floorList) {
                CommonContentBean temp = new CommonContentBean();
                // The floor id stored here is the one the mKeyTv click handler passes to
                // FloorDetailV2Activity.
                temp.setId(item.getId());
                temp.setKey(item.getName());
                // Value holds the floor's room build area and value1 its idle room area, both
                // turned into text by concatenation with "".
                temp.setValue("" + item.getRoomBuildAreaSum());
                temp.setValue1("" + item.getIdleRoomBuildAreaSum());
                temp.setmCount(3);
                temp.setmIsTitle(false);
                // The key is made clickable to match the mKeyTv handler registered in readIdAndInitViews.
                temp.setIsmClickKey(true);
                contentTempList.add(temp);
            }
            contentList.addAll(contentTempList);
            contentAdapter.notifyDataSetChanged();
        } else {
            contentLayout.setVisibility(View.GONE);
        }

    }

}
