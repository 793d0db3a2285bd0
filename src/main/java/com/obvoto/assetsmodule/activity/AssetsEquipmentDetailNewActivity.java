/*
 * Shows the detail page for one piece of equipment, identified by the relateId extra and filled
 * from a single network request. onCreate reads the intent, looks up and configures the views and
 * lists, then sends the request. reqGetComplete receives the reply and passes each section string
 * to a handle method, which parses it into a bean list and either binds an adapter or hides the
 * section. The basic-info list switches between a short adapter and a detail adapter on one
 * RecyclerView, and the label text of the see-more view records which one is showing. The page
 * registers with the default EventBus and closes itself when a maintenance-complete event arrives.
 */
package com.obvoto.assetsmodule.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.R;
import com.obvoto.assetsmodule.adapter.AssetsAttachAdapter;
import com.obvoto.assetsmodule.adapter.BasicImageInfoAdapter;
import com.obvoto.assetsmodule.adapter.BasicInfoAdapter;
import com.obvoto.assetsmodule.adapter.BasicMoreInfoAdapter;
import com.obvoto.assetsmodule.adapter.ReceivedInfoAdapter;
import com.obvoto.assetsmodule.api.AssetsApi;
import com.obvoto.assetsmodule.bean.AssetsEquipmentDetailBeans;
import com.obvoto.assetsmodule.bean.MaintenanceCompleteEvent;
import com.obvoto.assetsmodule.view.BasicInfoSpaceItemDecoration;
import com.obvoto.assetsmodule.view.FadingScrollView;
import com.obvoto.assetsmodule.view.ScrollLinearLayoutManager;
import com.obvoto.assetsmodule.view.SpaceItemDecoration;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask;
import com.obvoto.careasy.baselib.view.AlwaysMarqueeTextView;
import com.hyphenate.util.DensityUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Also acts as the HttpRequestTask callback, so the detail reply arrives in reqGetComplete on this
 * instance.
 */
public class AssetsEquipmentDetailNewActivity extends BaseActivity implements HttpRequestTask.RequestCallback {
    /**
     * Id of the equipment record. It is sent with the detail request and passed on to the
     * maintenance form and maintenance records pages. It is null when the launching intent has no
     * relateId extra.
     */
    private String relateId;

    private TextView collapsedTitle;
    private LinearLayout normalTitleLayout;
    private RelativeLayout collapsedTitleLayout;
    private TextView collapsedRightTitle;
    private TextView normalRightTitle;
    private RelativeLayout backLayout;
    private RelativeLayout collapsedBackLayout;
    private ImageView backImage;
    private RecyclerView imageRecyclerView;
    /**
     * Stays null until an image list string arrives; showBaseInfo treats null the same as an empty
     * list and hides the image strip.
     */
    private List<AssetsEquipmentDetailBeans.EquipImageListBean> imageList;
    /**
     * Kept so collapseBasicInfo can rebind the short list after the detail list has replaced it.
     */
    private List<AssetsEquipmentDetailBeans.EquipGroupBaseInfoBean> baseInfoList;
    private BasicInfoAdapter baseInfoAdapter;
    /**
     * Parsed when the reply arrives, but shown only once the user expands basic info; it is also
     * scanned for bar codes.
     */
    private List<AssetsEquipmentDetailBeans.EquipGroupBaseDetailsInfoBean> baseDetailsList;
    private BasicMoreInfoAdapter moreInfoAdapter;
    private BasicImageInfoAdapter imageAdapter;

    private AlwaysMarqueeTextView actionBarTitle;
    private RecyclerView textMsgRecyclerView;
    private RecyclerView receivedRecyclerView;
    private ReceivedInfoAdapter receivedAdapter;
    private ListView accessoryListView;
    private List<AssetsEquipmentDetailBeans.EquipFileListBean> fileList;
    private AssetsAttachAdapter accessoryAdapter;
    private FadingScrollView scrollView;
    /**
     * Codes of the clickable bar-coding row. Stays null when no such row exists, and then tapping
     * that row does nothing.
     */
    private List<String> barCodes;
    private ConstraintLayout goMaintainLayout;
    private boolean canGoMaintenance = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Both lines come before any content is set, because Android rejects requestWindowFeature
        // once setContentView has run.
        useStatusBarColor = false;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.assets_equipment_details2_activity);
        // Binding needs the inflated layout, so it follows setContentView; mAcessoryCardView and
        // the see-more label are null until it runs.
        ButterKnife.bind(this);
        // Must run before initViews: canGoMaintenance is read here and decides the maintain
        // button's visibility there. Reversing them would always hide it, since the field starts
        // false.
        readIntent();
        initViews();
        // Runs last because reqGetComplete fills views that initViews looks up.
        requestDetail();
    }

    private void initViews() {
        // The two title layouts contain views with the same ids, so their children are looked up
        // inside each layout. A lookup on the whole activity, as for backImage and backLayout,
        // returns the first match in the view tree.
        scrollView = findViewById(R.id.srcollview);
        normalTitleLayout = findViewById(R.id.assets_equipment_title_layout2);
        collapsedTitleLayout = findViewById(R.id.assets_equipment_title_layout3);
        actionBarTitle = normalTitleLayout.findViewById(R.id.actionbar_title);
        normalRightTitle = normalTitleLayout.findViewById(R.id.acitionbar_right_title);
        collapsedRightTitle = collapsedTitleLayout.findViewById(R.id.acitionbar_right_title);
        backImage = findViewById(R.id.btn_title_back);
        backLayout = findViewById(R.id.btn_title_back_layout);
        collapsedBackLayout = collapsedTitleLayout.findViewById(R.id.btn_title_back_layout);
        collapsedTitle = findViewById(R.id.assets_textview19);
        initRecyclerView();
        initTextMsgList();
        initAccessoryList();
        initReceiveList();
        goMaintainLayout = findViewById(R.id.assets_go_maintain_layout);
        // Without the CAN_GO_MAINTENANCE extra, as when the page is opened through start, the
        // maintain entry stays hidden.
        if (canGoMaintenance) {
            goMaintainLayout.setVisibility(View.VISIBLE);
        } else {
            goMaintainLayout.setVisibility(View.GONE);
        }
        goMaintainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the same relateId to the maintenance form; the completion event from that
                // flow closes this page through onReceiveEvent.
                Intent intent = new Intent(AssetsEquipmentDetailNewActivity.this, MaintenanceFormActivity.class);
                intent.putExtra("relateId", relateId);
                startActivity(intent);
            }
        });
        // The check avoids a second registration, which EventBus rejects with an exception. The
        // matching unregister is in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Tells the scroll view which layouts to fade and measure against; the listener below then
        // receives scroll progress as a fraction.
        scrollView.setFadingView(normalTitleLayout);
        scrollView.setFadingHeightView(collapsedTitleLayout);
        backImage.setBackgroundResource(R.drawable.assets_accessory);
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        collapsedBackLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Swap between the two title bars depending on how far the page has scrolled
        scrollView.setOnPageScrollListener(new FadingScrollView.OnScrollFadeListener() {
            @Override
            public void onScroll(float fraction) {
                // Only a value of exactly 1.0 shows the full title bar with its fixed title text.
                // Any smaller value, for example 0.99, keeps the collapsed bar and its own title.
                if (fraction == 1.0) {
                    collapsedTitle.setVisibility(View.GONE);
                    actionBarTitle.setVisibility(View.VISIBLE);
                    actionBarTitle.setText("\u88c5\u5907\u660e\u7ec6");
                    normalTitleLayout.setVisibility(View.VISIBLE);
                    collapsedTitleLayout.setVisibility(View.GONE);
                } else {
                    collapsedTitle.setVisibility(View.VISIBLE);
                    actionBarTitle.setVisibility(View.GONE);
                    collapsedTitleLayout.setVisibility(View.VISIBLE);
                    normalTitleLayout.setVisibility(View.GONE);
                }
            }
        });
    }

    private void initRecyclerView() {
        imageRecyclerView = findViewById(R.id.recyclerView);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        imageRecyclerView.setLayoutManager(manager);
        // The 12 dp gap between images is converted to pixels, so the gap size follows the screen
        // density.
        int spacingInPixels = DensityUtil.dip2px(AssetsEquipmentDetailNewActivity.this, 12);
        imageRecyclerView.addItemDecoration(new SpaceItemDecoration(spacingInPixels));
    }

    private void initAccessoryList() {
        accessoryListView = findViewById(R.id.recyclerView_accessory_msg);
    }

    private void initTextMsgList() {
        textMsgRecyclerView = findViewById(R.id.recyclerView_text_msg);
        setScrollLayoutManager(textMsgRecyclerView);
        // Uses the same 30 dp spacing as the received list, and both lists get their vertical
        // layout manager from setScrollLayoutManager.
        int spacingInPixels = DensityUtil.dip2px(AssetsEquipmentDetailNewActivity.this, 30);
        BasicInfoSpaceItemDecoration decoration = new BasicInfoSpaceItemDecoration(spacingInPixels);
        textMsgRecyclerView.addItemDecoration(decoration);
    }

    private void initReceiveList() {
        receivedRecyclerView = findViewById(R.id.recyclerview_assets_receive_detail);
        setScrollLayoutManager(receivedRecyclerView);
        int spacingInPixels = DensityUtil.dip2px(AssetsEquipmentDetailNewActivity.this, 30);
        BasicInfoSpaceItemDecoration decoration = new BasicInfoSpaceItemDecoration(spacingInPixels);
        receivedRecyclerView.addItemDecoration(decoration);
    }

    private void setScrollLayoutManager(RecyclerView recyclerView) {
        // Shared by the text list and the received list, which both sit inside the scroll view and
        // are laid out vertically.
        ScrollLinearLayoutManager manager = new ScrollLinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
    }

    private void readIntent() {
        // Both values keep their defaults, null and false, when the extras are absent.
        if (getIntent() != null) {
            relateId = getIntent().getStringExtra("relateId");
            canGoMaintenance = getIntent().getBooleanExtra("CAN_GO_MAINTENANCE", false);
        }
    }

    /**
     * Sets only relateId, so a page opened this way never shows the maintain entry.
     */
    public static void start(Context context, String relateId) {
        Intent intent = new Intent(context, AssetsEquipmentDetailNewActivity.class);
        intent.putExtra("relateId", relateId);
        context.startActivity(intent);
    }

    private void requestDetail() {
        // Registering this activity as the callback routes the reply to reqGetComplete.
        HttpRequestTask requestTask = new HttpRequestTask(this, null);
        Map<String, String> params = new HashMap<>();
        params.put("isNeedInterceptUrl", "YES");
        // relateId may be null here if the intent did not carry it.
        params.put("relateId", relateId);
        requestTask.setRequestType(100);
        requestTask.setCallback(this);
        requestTask.execute(AssetsApi.collectedDetailsUrl, params);
    }

    @Override
    public void reqGetComplete(Map<String, Object> map) {
        try {
            // success is compared with the string "true". Any other value, including a missing
            // key, shows the server message instead of the data.
            String successValue = (String) map.get("success");
            if (!"true".equals(successValue)) {
                showToast(map.get("msg").toString());
                return;
            }
            // data holds a JSON object whose fields are themselves JSON strings, one per page
            // section. Each is read as a String and parsed by its own handler.
            Map<String, Object> resultMap = JsonUtils.jsonToMap(map.get("data").toString());
            String baseInfo = (String) resultMap.get("equipGroupBaseInfo");
            String baseDetails = (String) resultMap.get("equipGroupBaseDetailsInfo");
            String receivedInfo = (String) resultMap.get("distributionInfo");
            String imageListStr = (String) resultMap.get("imageList");
            String attachListStr = (String) resultMap.get("fileList");
            String maintainHistoryInfo = (String) resultMap.get("maintainHistoryInfo");
            // Images are handled before base info because showBaseInfo reads imageList to decide
            // whether the image strip shows and how far below it the text list sits.
            handleImageList(imageListStr);
            handleBaseInfo(baseInfo);
            handleBaseDetails(baseDetails);
            handleDistribution(receivedInfo);
            handleFileList(attachListStr);
            handleMaintainHistory(maintainHistoryInfo);
        } catch (Exception e) {
            e.printStackTrace();
            showToast(getString(R.string.system_error));
        }
    }

    private void handleMaintainHistory(String maintainHistoryInfo) {
        // The history entry shows only when the reply carries maintenance history. The click
        // handlers are attached in both cases, but a GONE view receives no clicks.
        if (JsonUtils.isNullOrEmpty(maintainHistoryInfo)) {
            normalRightTitle.setVisibility(View.GONE);
            collapsedRightTitle.setVisibility(View.GONE);
        } else {
            normalRightTitle.setVisibility(View.VISIBLE);
            collapsedRightTitle.setVisibility(View.VISIBLE);
        }
        normalRightTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MaintenanceRecordsActivity.start(AssetsEquipmentDetailNewActivity.this, relateId);
            }
        });
        collapsedRightTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MaintenanceRecordsActivity.start(AssetsEquipmentDetailNewActivity.this, relateId);
            }
        });
    }

    private void handleFileList(String attachListStr) {
        // An empty or missing list hides the accessory card. A list that parses to null leaves the
        // card as the layout declared it.
        if (!JsonUtils.isNullOrEmpty(attachListStr)) {
            fileList = JsonUtils.fromJson(attachListStr,
                    new TypeToken<List<AssetsEquipmentDetailBeans.EquipFileListBean>>() {
                    });
            if (null != fileList) {
                if (fileList.size() > 0) {
                    mAcessoryCardView.setVisibility(View.VISIBLE);
                    showAccessoryList();
                } else {
                    mAcessoryCardView.setVisibility(View.GONE);
                }
            }
        } else {
            mAcessoryCardView.setVisibility(View.GONE);
        }
    }

    private void showAccessoryList() {
        // The adapter is created once around the first fileList and is reused on later calls.
        if (null == accessoryAdapter) {
            accessoryAdapter = new AssetsAttachAdapter(this, fileList);
        }
        accessoryListView.setAdapter(accessoryAdapter);
    }

    private void handleImageList(String imageListStr) {
        if (!JsonUtils.isNullOrEmpty(imageListStr)) {
            imageList = JsonUtils.fromJson(imageListStr,
                    new TypeToken<List<AssetsEquipmentDetailBeans.EquipImageListBean>>() {
                    });
            // A null parse leaves the strip without an adapter; its visibility is decided later in
            // showBaseInfo.
            if (null != imageList) {
                showImageList();
            }
        }
    }

    private void showImageList() {
        if (imageAdapter == null) {
            imageAdapter = new BasicImageInfoAdapter(this, imageList);
        }
        imageRecyclerView.setAdapter(imageAdapter);
    }

    private void handleBaseInfo(String baseInfo) {
        if (!JsonUtils.isNullOrEmpty(baseInfo)) {
            List<AssetsEquipmentDetailBeans.EquipGroupBaseInfoBean> list = JsonUtils.fromJson(baseInfo,
                    new TypeToken<List<AssetsEquipmentDetailBeans.EquipGroupBaseInfoBean>>() {
                    });
            if (null != list) {
                showBaseInfo(list);
            }
        }
    }

    private void showBaseInfo(List<AssetsEquipmentDetailBeans.EquipGroupBaseInfoBean> list) {
        // Sets the text list's top margin: 20 dp when there are no images (a null or empty list),
        // and 30 dp when the image strip shows above it.
        if (null != imageList) {
            if (imageList.size() == 0) {
                imageRecyclerView.setVisibility(View.GONE);
                ConstraintLayout.LayoutParams textMsgRecyclerViewParams = (ConstraintLayout.LayoutParams) textMsgRecyclerView.getLayoutParams();
                textMsgRecyclerViewParams.topMargin = DensityUtil.dip2px(this, 20);
            } else {
                imageRecyclerView.setVisibility(View.VISIBLE);
                ConstraintLayout.LayoutParams textMsgRecyclerViewParams = (ConstraintLayout.LayoutParams) textMsgRecyclerView.getLayoutParams();
                textMsgRecyclerViewParams.topMargin = DensityUtil.dip2px(this, 30);
            }
        } else {
            imageRecyclerView.setVisibility(View.GONE);
            ConstraintLayout.LayoutParams textMsgRecyclerViewParams = (ConstraintLayout.LayoutParams) textMsgRecyclerView.getLayoutParams();
            textMsgRecyclerViewParams.topMargin = DensityUtil.dip2px(this, 20);
        }
        // Called both from the reply and from collapseBasicInfo. The adapter is built on the first
        // call, so later calls put it back in place of the detail adapter on the same
        // RecyclerView.
        this.baseInfoList = list;
        if (null == baseInfoAdapter) {
            baseInfoAdapter = new BasicInfoAdapter(this, baseInfoList);
        }
        textMsgRecyclerView.setAdapter(baseInfoAdapter);
    }

    private void handleBaseDetails(String baseDetails) {
        if (!JsonUtils.isNullOrEmpty(baseDetails)) {
            baseDetailsList = JsonUtils.fromJson(baseDetails,
                    new TypeToken<List<AssetsEquipmentDetailBeans.EquipGroupBaseDetailsInfoBean>>() {
                    });
            // The detail list is not displayed here; only its bar codes are extracted for now.
            findBarCodes();
        }
    }

    private void findBarCodes() {
        if (null != baseDetailsList) {
            int length = baseDetailsList.size();
            for (int i = 0; i < length; i++) {
                AssetsEquipmentDetailBeans.EquipGroupBaseDetailsInfoBean baseDetailsInfoBean = baseDetailsList.get(i);
                // A row matches when its title equals the localized bar-coding string, and it
                // counts only if it is clickable. If several rows match, the last one wins,
                // because the loop does not stop early.
                if (getResources().getString(R.string.assets_bar_coding).equals(baseDetailsInfoBean.getTitle())) {
                    if (baseDetailsInfoBean.isIsClick()) {
                        barCodes = baseDetailsInfoBean.getCodeList();
                    }
                }
            }
        }
    }

    private void showMoreInfo() {
        if (moreInfoAdapter == null) {
            moreInfoAdapter = new BasicMoreInfoAdapter(this, baseDetailsList);
        }
        // The listener is set again on every expand, replacing the previous one. Only the
        // bar-coding row opens the code list, and only when findBarCodes found codes.
        moreInfoAdapter.setOnItemClickListener(new BasicMoreInfoAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View v, String txt) {
                if (getResources().getString(R.string.assets_bar_coding).equals(txt)) {
                    if (null != barCodes) {
                        AssetBarCodingListActivity.start(AssetsEquipmentDetailNewActivity.this, barCodes);
                    }
                }
            }
        });
        // Replaces the short basic-info adapter with the detail adapter on the same list.
        textMsgRecyclerView.setAdapter(moreInfoAdapter);
    }

    private void handleDistribution(String distributionInfo) {
        if (!JsonUtils.isNullOrEmpty(distributionInfo)) {
            List<AssetsEquipmentDetailBeans.DistributionInfoBean> list = JsonUtils.fromJson(distributionInfo,
                    new TypeToken<List<AssetsEquipmentDetailBeans.DistributionInfoBean>>() {
                    });
            if (null != list) {
                showReceivedInfo(list);
            }
        }
    }

    private void showReceivedInfo(List<AssetsEquipmentDetailBeans.DistributionInfoBean> list) {
        // A new adapter is built on each call, unlike the other sections.
        receivedAdapter = new ReceivedInfoAdapter(this, list);
        receivedRecyclerView.setAdapter(receivedAdapter);
    }

    /**
     * Bound by the generated binding class; null until ButterKnife.bind runs in onCreate.
     */
    @BindView(R.id.accessory_card)
    CardView mAcessoryCardView;

    /*expand or close basic info*/
    private void expandBasicInfo() {
        // The label text doubles as the toggle state, because onViewClicked compares it with the
        // see-more string to choose the next action. Without detail data, only the label changes.
        mAssetsBasicInfoSeeMoreOrPackUpTv.setText(getText(R.string.assets_pack_up));
        if (baseDetailsList != null) {
            showMoreInfo();
        }
    }

    private void collapseBasicInfo() {
        mAssetsBasicInfoSeeMoreOrPackUpTv.setText(getText(R.string.assets_see_more));
        if (baseInfoList != null) {
            showBaseInfo(baseInfoList);
        }
        // Scrolls back to the top after the list switches to the shorter adapter.
        scrollView.scrollTo(0, 0);
    }

    @OnClick({R.id.accessory_card_see_more, R.id.basic_info_see_more_or_pack_up})
    public void onViewClicked(View view) {
        final int id = view.getId();
        if (id == R.id.accessory_card_see_more) {
            // Hands fileList to the attachment list page; it is null when the reply had no file
            // list.
            AttachListActivity.launch(this, fileList);
        } else if (id == R.id.basic_info_see_more_or_pack_up) {
            // Any label text other than the see-more string counts as expanded, so the tap
            // collapses the list.
            if (getString(R.string.assets_see_more).equals(mAssetsBasicInfoSeeMoreOrPackUpTv.getText())) {
                expandBasicInfo();
            } else {
                collapseBasicInfo();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(MaintenanceCompleteEvent event) {
        // Closes this page once a maintenance is completed; the event is delivered on the main
        // thread.
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This guarded unregister matches the guarded register in initViews.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * The label whose text records whether basic info is expanded. The generated binding class
     * binds it and gives it its click handler.
     */
    @BindView(R.id.basic_info_see_more_or_pack_up)
    TextView mAssetsBasicInfoSeeMoreOrPackUpTv;
}
