/*
 * Shows the detail page of one asset: a single request fetches the record, and its JSON sections
 * fill a horizontal image strip, a base-info list, a hidden detail list, a receipt list and an
 * attachment card. lazyLoad reads the arguments and sends the request. The response handler parses
 * each section in a fixed order, because the base-info layout depends on the images already
 * parsed. The base-info RecyclerView is shared by two adapters, and the see-more label swaps
 * between them, using its own text as the toggle state. Bar codes found in the detail list are
 * kept in a field and opened in a separate list screen when a detail row is clicked.
 */
package com.obvoto.assetsmodule.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.R;
import com.obvoto.assetsmodule.activity.AssetBarCodingListActivity;
import com.obvoto.assetsmodule.activity.AttachListActivity;
import com.obvoto.assetsmodule.adapter.AssetsAttachAdapter;
import com.obvoto.assetsmodule.adapter.BasicImageInfoAdapter;
import com.obvoto.assetsmodule.adapter.BasicInfoAdapter;
import com.obvoto.assetsmodule.adapter.BasicMoreInfoAdapter;
import com.obvoto.assetsmodule.adapter.ReceivedInfoAdapter;
import com.obvoto.assetsmodule.api.AssetsApi;
import com.obvoto.assetsmodule.bean.AssetDetailCodeEvent;
import com.obvoto.assetsmodule.bean.AssetsEquipmentDetailBeans;
import com.obvoto.assetsmodule.view.BasicInfoSpaceItemDecoration;
import com.obvoto.assetsmodule.view.ScrollLinearLayoutManager;
import com.obvoto.assetsmodule.view.SpaceItemDecoration;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.LogUtils;
import com.hyphenate.util.DensityUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 资产基本信息
 */
public class AssetBasicFragment extends DecorateFragment implements View.OnClickListener {

    /**
     * equipId is static, so its value is shared by every instance of this fragment and is
     * overwritten by whichever instance last read its arguments; requestDetail sends it as the
     * request key.
     */
    private static String equipId;
    private FrameLayout homeFrame;
    private RecyclerView imageRecyclerView;
    private RecyclerView basicMsgRecyclerView;
    private RecyclerView receiveRecyclerView;
    private ConstraintLayout accessoryCardSeeMore;
    private ListView accessoryListView;
    private BasicImageInfoAdapter imageAdapter;
    /**
     * Kept as a field because showBaseInfo reads it to pick the top margin of the base-info list.
     */
    private List<AssetsEquipmentDetailBeans.EquipImageListBean> imageList;
    private List<AssetsEquipmentDetailBeans.EquipGroupBaseInfoBean> baseInfoList;
    /**
     * Parsed with the response but shown only when the label is switched to the expanded state.
     */
    private List<AssetsEquipmentDetailBeans.EquipGroupBaseDetailsInfoBean> detailInfoList;
    private BasicInfoAdapter baseInfoAdapter;
    private BasicMoreInfoAdapter moreInfoAdapter;
    private List<AssetsEquipmentDetailBeans.EquipFileListBean> fileList;
    private AssetsAttachAdapter accessoryAdapter;
    CardView accessoryCard;
    TextView seeMoreOrPackUpTv;
    private ReceivedInfoAdapter receivedInfoAdapter;
    private String isFromScan;
    private String code;
    private String relateId;
    /**
     * Holds the code list of the bar-coding row found by collectBarCodes; it stays null when no
     * such clickable row exists, and then a detail row click does nothing.
     */
    private List<String> barCodeList;

    @Override
    protected int getLayoutId() {
        return R.layout.assets_fragment_basic_msg;
    }

    /**
     * Looks up the shared views and wires the two clickable areas to onClick; each list gets its
     * layout manager and spacing here, while adapters are attached only once response data
     * arrives.
     */
    @Override
    protected void initView() {
        super.initView();
        homeFrame = rootView.findViewById(R.id.home_frame);

        accessoryCard = rootView.findViewById(R.id.accessory_card);
        seeMoreOrPackUpTv = rootView.findViewById(R.id.see_more_or_pack_up_tv);
        seeMoreOrPackUpTv.setOnClickListener(this);
        accessoryCardSeeMore = rootView.findViewById(R.id.accessory_card_see_more);
        accessoryCardSeeMore.setOnClickListener(this);

        LogUtils.logLongInfo("zzz1", "isFromScan " + isFromScan);

        initImageRecycler();
        initBasicMsgRecycler();
        initAccessoryList();
        initReceiveRecycler();
    }

    @Override
    protected void initView2() {
    }

    @Override
    protected int getTargetViewId() {
        return -1;
    }

    /**
     * Data loading starts here rather than in initView; the views set up by initView must already
     * exist, because the response handlers write to them.
     */
    @Override
    public void lazyLoad() {
        readArguments();
    }

    private void initImageRecycler() {
        imageRecyclerView = rootView.findViewById(R.id.recyclerView);
        LinearLayoutManager linearLayout = new LinearLayoutManager(context);
        linearLayout.setOrientation(LinearLayoutManager.HORIZONTAL);
        imageRecyclerView.setLayoutManager(linearLayout);
        // A 16dp gap between images, converted to pixels for the current screen density.
        int px20 = DensityUtil.dip2px(context, 16);
        imageRecyclerView.addItemDecoration(new SpaceItemDecoration(px20));
    }

    private void initAccessoryList() {
        accessoryListView = rootView.findViewById(R.id.recyclerView_accessory_msg);
    }

    private void initBasicMsgRecycler() {
        basicMsgRecyclerView = rootView.findViewById(R.id.recyclerView_text_msg);

        setVerticalLayout(basicMsgRecyclerView);

        int px30 = DensityUtil.dip2px(context, 30);
        basicMsgRecyclerView.addItemDecoration(new BasicInfoSpaceItemDecoration(px30));
    }

    private void initReceiveRecycler() {
        receiveRecyclerView = rootView.findViewById(R.id.recyclerview_assets_receive_detail);
        setVerticalLayout(receiveRecyclerView);
        int px30 = DensityUtil.dip2px(context, 30);
        receiveRecyclerView.addItemDecoration(new BasicInfoSpaceItemDecoration(px30));
    }

    private void setVerticalLayout(RecyclerView recyclerView) {
        LinearLayoutManager linearLayout = new ScrollLinearLayoutManager(context);
        linearLayout.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayout);
    }

    /**
     * Reads the keys passed by the caller; with no arguments nothing is requested and every list
     * stays empty. When the passed code equals the not-bound text resource, an
     * AssetDetailCodeEvent is posted on the default EventBus before the request is sent.
     */
    private void readArguments() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            relateId = arguments.getString("relateId");
            equipId = arguments.getString("equipId");
            isFromScan = arguments.getString("isFromScan");
            code = arguments.getString("code");
            // 从扫码跳过来的二维码
            if (!JsonUtils.isEmpty(isFromScan) && "true".equals(isFromScan)) {
            }

            if (code != null && context.getResources().getString(R.string.assets_no_bind).equals(code)) {
                EventBus.getDefault().post(new AssetDetailCodeEvent());
            }

            requestDetail();
        }
    }

    // 请求详情
    private void requestDetail() {
        HttpRequestTask httpRequestTask = new HttpRequestTask(context, null);
        Map<String, String> map = new HashMap<>();
        map.put("isNeedInterceptUrl", "YES");
        map.put("equipId", equipId);
        httpRequestTask.setTimeout(100);
        httpRequestTask.setCallback(new HttpRequestTask.RequestCallback() {
            @Override
            public void reqGetComplete(Map<String, Object> objectMap) {
                try {
                    // success must be the string "true"; any other value, including null, counts
                    // as failure and the msg field is shown. A missing field or a wrong type
                    // throws into the catch, which shows the generic error text.
                    String success = (String) objectMap.get("success");
                    if ("true".equals(success)) {
                        // 接口返回数据请求成功
                        String data = objectMap.get("data").toString();
                        Map<String, Object> detailMap = JsonUtils.toMap(data);

                        // Each section of data is itself a JSON string that a parse method decodes
                        // separately; a missing section comes back as null, which each parse step
                        // checks with JsonUtils.isEmpty.
                        String baseInfoStr = (String) detailMap.get("equipGroupBaseInfo");
                        String detailInfoStr = (String) detailMap.get("equipGroupBaseDetailsInfo");
                        String distribution = (String) detailMap.get("distributionInfo");
                        String imageListStr = (String) detailMap.get("imageList");
                        String fileStr = (String) detailMap.get("fileList");

                        // parseImages must run before parseBaseInfo: showBaseInfo picks its margin
                        // from imageList, and with images parsed later it would hide the strip and
                        // use the smaller margin.
                        parseImages(imageListStr);
                        parseBaseInfo(baseInfoStr);
                        parseDetailInfo(detailInfoStr);
                        parseDistribution(distribution);
                        showAccessory(fileStr);

                    } else {
                        String msg = objectMap.get("msg").toString();
                        showToast(msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast(getString(R.string.system_error));
                }
            }
        });
        httpRequestTask.execute(AssetsApi.personalDetailsUrl, map);
    }

    /**
     * Empty text hides the card; a parsed list with items shows it and attaches the adapter, an
     * empty list hides it, and a null parse result leaves the card as it was.
     */
    private void showAccessory(String fileStr) {
        // 显示附件
        if (JsonUtils.isEmpty(fileStr)) {
            accessoryCard.setVisibility(View.GONE);
        } else {
            fileList = JsonUtils.fromJson(fileStr, new TypeToken<List<AssetsEquipmentDetailBeans.EquipFileListBean>>() {
            });
            if (fileList != null) {

                if (fileList.size() > 0) {
                    accessoryCard.setVisibility(View.VISIBLE);

                    setAccessoryAdapter();

                } else {
                    accessoryCard.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * The adapter is created on the first call with the fileList parsed then; later calls reattach
     * that same adapter. fileList is also what onClick passes to the full attachment screen.
     */
    private void setAccessoryAdapter() {
        if (accessoryAdapter == null) {
            accessoryAdapter = new AssetsAttachAdapter(context, fileList);
        }
        accessoryListView.setAdapter(accessoryAdapter);
    }

    private void parseImages(String imageListStr) {
        if (!JsonUtils.isEmpty(imageListStr)) {
            imageList = JsonUtils.fromJson(imageListStr, new TypeToken<List<AssetsEquipmentDetailBeans.EquipImageListBean>>() {
            });
            if (imageList != null) {
                setImageAdapter();
            }
        }
    }

    /**
     * Same pattern as the attachment adapter: created once with the imageList parsed on the first
     * call, then only reattached.
     */
    private void setImageAdapter() {
        if (imageAdapter == null) {
            imageAdapter = new BasicImageInfoAdapter(context, imageList);
        }
        imageRecyclerView.setAdapter(imageAdapter);
    }

    private void parseBaseInfo(String baseInfoStr) {
        // 设备基本信息
        if (!JsonUtils.isEmpty(baseInfoStr)) {
            List<AssetsEquipmentDetailBeans.EquipGroupBaseInfoBean> baseInfoBeans = JsonUtils.fromJson(baseInfoStr, new TypeToken<List<AssetsEquipmentDetailBeans.EquipGroupBaseInfoBean>>() {
            });
            if (baseInfoBeans != null) {
                showBaseInfo(baseInfoBeans);
            }
        }
    }

    /**
     * Chooses the gap above the base-info list from the image count: with no images, or none
     * parsed, the strip is hidden and the gap is 20dp; with at least one image the strip shows and
     * the gap is 30dp. It then reattaches the base adapter, which is also how collapseDetails
     * switches the shared list back from the detail adapter.
     */
    private void showBaseInfo(List<AssetsEquipmentDetailBeans.EquipGroupBaseInfoBean> baseInfoBeans) {
        // 根据图片的数量来设置距离
        if (imageList != null) {
            if (imageList.size() == 0) {
                imageRecyclerView.setVisibility(View.GONE);
                ((ConstraintLayout.LayoutParams) basicMsgRecyclerView.getLayoutParams()).topMargin = DensityUtil.dip2px(context, 20);
            } else {
                imageRecyclerView.setVisibility(View.VISIBLE);
                ((ConstraintLayout.LayoutParams) basicMsgRecyclerView.getLayoutParams()).topMargin = DensityUtil.dip2px(context, 30);
            }
        } else {
            imageRecyclerView.setVisibility(View.GONE);
            ((ConstraintLayout.LayoutParams) basicMsgRecyclerView.getLayoutParams()).topMargin = DensityUtil.dip2px(context, 20);
        }

        // Saved so collapseDetails can call this method again with the same data; the adapter
        // itself is built only on the first call.
        baseInfoList = baseInfoBeans;
        if (baseInfoAdapter == null) {
            baseInfoAdapter = new BasicInfoAdapter(context, baseInfoList);
        }
        basicMsgRecyclerView.setAdapter(baseInfoAdapter);
    }

    /**
     * Parses the detail list and prepares its adapter without attaching it, so the base list stays
     * visible until the user expands. The row click handler ignores the codes passed with the
     * click and opens the list gathered by collectBarCodes.
     */
    private void parseDetailInfo(String detailInfoStr) {
        // 设备详细信息
        if (!JsonUtils.isEmpty(detailInfoStr)) {
            detailInfoList = JsonUtils.fromJson(detailInfoStr, new TypeToken<List<AssetsEquipmentDetailBeans.EquipGroupBaseDetailsInfoBean>>() {
            });
            collectBarCodes();

            if (moreInfoAdapter == null) {
                moreInfoAdapter = new BasicMoreInfoAdapter(context, detailInfoList);
            }
            moreInfoAdapter.setOnItemClickListener(new BasicMoreInfoAdapter.ItemClickListener() {
                @Override
                public void onItemClick(View view, String codeList) {
                    if (barCodeList != null) {
                        AssetBarCodingListActivity.start(context, barCodeList);
                    }
                }
            });
        }
    }

    /**
     * Scans every detail row for one whose title equals the bar-coding text and whose isIsClick
     * flag is set; when several match, the last one wins, e.g. matches at rows 1 and 4 leave row
     * 4's codes.
     */
    private void collectBarCodes() {
        if (detailInfoList != null) {
            int size = detailInfoList.size();
            for (int i = 0; i < size; i++) {
                AssetsEquipmentDetailBeans.EquipGroupBaseDetailsInfoBean bean = detailInfoList.get(i);
                if (getResources().getString(R.string.assets_bar_coding).equals(bean.getTitle())) {
                    if (bean.isIsClick()) {
                        barCodeList = bean.getCodeList();
                    }
                }
            }
        }
    }

    /**
     * Swaps the shared base-info list to the detail adapter; nothing changes if the detail section
     * never arrived.
     */
    private void showMoreDetails() {
        if (moreInfoAdapter != null) {
            basicMsgRecyclerView.setAdapter(moreInfoAdapter);
            moreInfoAdapter.notifyDataSetChanged();
        }
    }

    private void parseDistribution(String distribution) {
        // 资产领用信息
        if (!JsonUtils.isEmpty(distribution)) {
            List<AssetsEquipmentDetailBeans.DistributionInfoBean> distributionInfoBeans = JsonUtils.fromJson(distribution, new TypeToken<List<AssetsEquipmentDetailBeans.DistributionInfoBean>>() {
            });
            if (distributionInfoBeans != null) {
                showDistribution(distributionInfoBeans);
            }
        }
    }

    /**
     * Unlike the other sections, a new receipt adapter is created on every call.
     */
    private void showDistribution(List<AssetsEquipmentDetailBeans.DistributionInfoBean> distributionInfoBeans) {
        receivedInfoAdapter = new ReceivedInfoAdapter(context, distributionInfoBeans);
        receiveRecyclerView.setAdapter(receivedInfoAdapter);
    }

    /**
     * The label switches to the pack-up text first, so the next click collapses, even when there
     * is no detail data to show.
     */
    private void expandDetails() {
        seeMoreOrPackUpTv.setText(getText(R.string.assets_pack_up));
        if (detailInfoList != null) {
            showMoreDetails();
        }
    }

    /**
     * The label returns to the see-more text, and the base adapter is reattached with the saved
     * list, including the image-dependent margin.
     */
    private void collapseDetails() {
        seeMoreOrPackUpTv.setText(getText(R.string.assets_see_more));
        // 需要显示基本的设备信息
        if (baseInfoList != null) {
            showBaseInfo(baseInfoList);
        }
    }

    /**
     * The accessory card opens the full attachment list with the parsed files. The toggle compares
     * the label's current text with the see-more string: matching text means collapsed, so it
     * expands; any other text collapses.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.accessory_card_see_more) {
            AttachListActivity.launch(context, fileList);
        } else if (id == R.id.see_more_or_pack_up_tv) {
            String textView1 = getString(R.string.assets_see_more);
            CharSequence textView2 = seeMoreOrPackUpTv.getText();
            if (textView1.equals(textView2)) {
                expandDetails();
            } else {
                collapseDetails();
            }
        }

    }
}
