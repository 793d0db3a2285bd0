/*
 * Binds the rows of a workbench home list. Each WorkbenchBeanNew.ChildListBeanX row's item type
 * picks a layout registered in the constructor, and convert hands every row to bindItem, which
 * switches on that type. Data the rows don't carry is pushed in beforehand through setters: the
 * special column and hot news lists, and banner lists keyed by a row's sortNo through putBanners.
 * Card rows page their entries eight to a grid page under a strip of tabs, and adapter-wide
 * indexes remember the selected tab so a grid tap can find its entry; resetIndexes puts them back
 * to the first tab. A tapped entry or banner opens an in-app module through JumpUtils, opens a web
 * page, or first asks the resources endpoint for a link and opens the page from the reply.
 */
package com.obvoto.careasy.organaffairs.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.DensityUtils;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.view.viewimage.Animations.CustomSliderAnimation;
import com.obvoto.careasy.baselib.view.viewimage.Animations.SliderLayout;
import com.obvoto.careasy.baselib.view.viewimage.SliderTypes.BaseSliderView;
import com.obvoto.careasy.organaffairs.JumpUtils;
import com.obvoto.careasy.organaffairs.R;
import com.obvoto.careasy.organaffairs.activities.HotNewsMoreActivityNew;
import com.obvoto.careasy.organaffairs.activities.NewsDetailActivityNew;
import com.obvoto.careasy.organaffairs.activities.OrganAffairsRedBagWebContentActivity;
import com.obvoto.careasy.organaffairs.activities.OrganAffairsWebContentActivity;
import com.obvoto.careasy.organaffairs.api.ApiUrls;
import com.obvoto.careasy.organaffairs.beans.DynamicBean;
import com.obvoto.careasy.organaffairs.beans.DynamicContentOtherBean;
import com.obvoto.careasy.organaffairs.beans.HomeNewsBean;
import com.obvoto.careasy.organaffairs.beans.OrganOuterJumpBean;
import com.obvoto.careasy.organaffairs.beans.SpecialColumnMainBean;
import com.obvoto.careasy.organaffairs.beans.WorkBenchBannerBean;
import com.obvoto.careasy.organaffairs.beans.WorkbenchBeanNew;
import com.obvoto.careasy.organaffairs.callbacks.ItemClickCallback;
import com.obvoto.careasy.baselib.library.utils.DensityUtils;
import com.obvoto.careasy.organaffairs.views.DynamicSoreView;
import com.obvoto.careasy.organaffairs.views.OrganaffairsGlideRoundTransform;
import com.obvoto.careasy.organaffairs.views.SpaceItemDecoration;
import com.obvoto.careasy.organaffairs.views.WorkbenchGridSpaceItemDecoration;
import com.obvoto.careasy.organaffairs.views.WorkbenchTextSliderView;
import com.hyphenate.util.DensityUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Each row bean supplies its own item type, which the base class maps to one of the layouts
 * registered in the constructor; convert is then called with a holder built from that layout.
 * Several fields below are shared by every row of a type rather than kept per row, such as the
 * decoration flags, the selected-tab indexes and the last parsed banner ratio.
 */
public class WorkbenchAdapterNewV1 extends BaseMultiItemQuickAdapter<WorkbenchBeanNew.ChildListBeanX, BaseViewHolder> {

    private Context context;
    /**
     * Built once from context in the constructor; its jumpToModule opens the in-app module for a
     * STATIC banner link or for an INSIDE card entry.
     */
    private JumpUtils jumpUtils;
    private List<HomeNewsBean> homeNews;//热点资讯
    private List<SpecialColumnMainBean> specialColumns;//特色专栏
    private int[] tabIcons = {
            R.drawable.organaffairs_workbenchs_ht_1,
            R.drawable.organaffairs_workbenchs_ht_2,
            R.drawable.organaffairs_workbenchs_ht_3
    };
    private String[] tabTitles = {
            "编制管理", "用车统计", "培训"
    };
    private int[] todoIcons = {
            R.drawable.organaffairs_guess_you_want_todo_img1,
            R.drawable.organaffairs_guess_you_want_todo_img2,
            R.drawable.organaffairs_guess_you_want_todo_img3
    };
    /**
     * Holds whichever horizontal list was bound last; the type 6 row and the type 8 row both store
     * their RecyclerView in this one field.
     */
    private RecyclerView columnRecyclerView;
    /**
     * Written by bindHotNews on each bind of the hot news row.
     */
    private RecyclerView hotNewsRecycler;
    private boolean flag2 = false;
    private boolean flag = false;//记录专栏recycler是否被设置过decoration
    private boolean flag4 = false;
    private boolean flag1 = false;//记录猜你想办recycler是否被设置过decoration
    private boolean flag5 = false;
    private boolean flag3 = true;//热点资讯Recycler是否还未设置decoration
    /**
     * Shared by every type 14 row. A grid tap reads it at tap time, not at bind time, so it has to
     * name the tab whose page is on screen; tab clicks and each fresh bind keep it in step.
     */
    private int index1 = 0;//记录卡片3当前的tag角标值
    /**
     * Used only by type 12 rows through bindCard2, in the same way index1 is used by type 14 rows:
     * written on tab taps and binds, read on grid taps.
     */
    private int card2Index = 0;//记录卡片2当前的tag角标值
    /**
     * Decides whether the type 7 row's service block is shown; it starts true.
     */
    private boolean visible = true;

    /**
     * Needs to be set before the type 6 row binds. A null or empty list hides that row's layout,
     * and a later change only shows once the row is bound again, for example after
     * notifyDataSetChanged.
     */
    public void setSpecialColumns(List<SpecialColumnMainBean> specialColumns) {
        this.specialColumns = specialColumns;
    }

    /**
     * Read when the type 9 row binds and again by its tap listener at tap time, so replacing the
     * list without rebinding makes taps index the new list while the old one is still on screen.
     */
    public void setHomeNews(List<HomeNewsBean> homeNews) {
        this.homeNews = homeNews;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    private String phone;
    private String token;

    /** The logged-in user's phone and token, for the links the cards open. */
    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setToken(String token) {
        this.token = token;
    }

    private String keyword;

    /**
     * The list passed in becomes the adapter's rows; context also builds the single JumpUtils
     * instance that every click handler in the adapter uses.
     */
    public WorkbenchAdapterNewV1(List<WorkbenchBeanNew.ChildListBeanX> data, Context context) {
        super(data);
        this.context = context;
        jumpUtils = new JumpUtils(this.context);

        // Type numbers are the values row beans return as their item type, and bindItem switches
        // on these same numbers, so adding a type needs both a layout here and a case there.
        addItemType(1, R.layout.organaffairs_workbench_first_title_item); //首页第一item，标题
        addItemType(2, R.layout.organaffairs_workbench_title_item); //title 布局
        addItemType(3, R.layout.organaffairs_workbench_normal_content_item); //普通布局
        addItemType(6, R.layout.organaffairs_hot_topics_item); //特色专栏
        addItemType(12, R.layout.organaffairs_workbench_card1_item); //卡片1
        addItemType(11, R.layout.organaffairs_workbench_card2_item); //卡片2
        addItemType(14, R.layout.organaffairs_workbench_card3_item); //卡片3
        addItemType(7, R.layout.organaffairs_special_service_item); //特色服务
        addItemType(9, R.layout.organaffairs_local_information_item); //热点资讯
        addItemType(13, R.layout.organaffairs_banner_render_type_default); //极窄skin型
        addItemType(15, R.layout.organaffairs_workbench_banner_layout); //轮播图

    }

    private String title;
    @Override
    protected void convert(BaseViewHolder holder, final WorkbenchBeanNew.ChildListBeanX sectionsBean) {
        bindItem(holder, sectionsBean);
    }

    /**
     * Switches on the holder's view type, which the base class took from the row bean; types with
     * no case, such as 1, 2 and 3, show their layout as inflated with nothing bound.
     */
    protected void bindItem(BaseViewHolder holder, final WorkbenchBeanNew.ChildListBeanX section) {

        switch (holder.getItemViewType()) {
            case 6://特色专栏
                // Cover URLs in the same order as specialColumns, so a position reported by the
                // pager indexes both lists alike.
                List<String> mdatas = new ArrayList<>();
                // Null and empty both hide the whole block instead of showing an empty pager; no
                // adapter is created in that case.
                if (specialColumns == null || specialColumns.size() <= 0) {
                    holder.getView(R.id.cl_special_column_layout).setVisibility(View.GONE);
                } else {
                    holder.getView(R.id.cl_special_column_layout).setVisibility(View.VISIBLE);
                    for (int i = 0; i < specialColumns.size(); i++) {
                        mdatas.add(specialColumns.get(i).getCoverUrl());
                    }
                    // A new adapter is built on every bind, so the pager always reflects the list
                    // set at bind time.
                    final SpecialCloumnMainAdapter hotTopicsAdapter = new SpecialCloumnMainAdapter(context, mdatas, R.layout.organaffairs_special_colunm_main_item);
                    columnRecyclerView = holder.getView(R.id.recyclerView);
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
                    linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                    // The layout manager is replaced on every bind, but the RecyclerView keeps its
                    // decorations across binds, which is why adding one is guarded by flag.
                    columnRecyclerView.setLayoutManager(linearLayoutManager);
                    // A RecyclerView keeps every decoration added to it, so adding one on each
                    // rebind would stack the spacing; flag limits it to the first bind in the
                    // adapter's life.
                    if (!flag) {
                        //两个item的缝隙
                        int dividerWidth1 = DensityUtil.dip2px(context, 14);
                        //分割线
                        int dividerWidth = DensityUtil.dip2px(context, 12);
                        columnRecyclerView.addItemDecoration(new SpaceItemDecoration(dividerWidth, dividerWidth1));
                        flag = true;

                    }
                    PagerSnapHelper pagerSnapHelper = new PagerSnapHelper();
                    // SnapHelper.attachToRecyclerView throws IllegalStateException when the view
                    // already has an OnFlingListener, which the helper from an earlier bind leaves
                    // in place; clearing it first lets the new helper attach.
                    columnRecyclerView.setOnFlingListener(null);
                    // PagerSnapHelper makes a fling settle on one cover at a time.
                    pagerSnapHelper.attachToRecyclerView(columnRecyclerView);

                    // The listener is set before setAdapter and captures this call's list, so a
                    // later setSpecialColumns does not shift what a tapped position opens until
                    // the row binds again.
                    bindSpecialColumnClicks(holder, hotTopicsAdapter, specialColumns);
                    columnRecyclerView.setAdapter(hotTopicsAdapter);
                }
                break;
            case 7://特色服务
                // Only the block's visibility follows visible; the click handlers below are bound
                // either way.
                if (visible) {
                    holder.getView(R.id.ll_special_service).setVisibility(View.VISIBLE);
                } else {
                    holder.getView(R.id.ll_special_service).setVisibility(View.GONE);
                }
                bindServiceButtons(holder, section);
                break;
            case 8://猜你想办
                HotTopicsAdapter hotTopicsAdapter = new HotTopicsAdapter(context, todoIcons, tabTitles, R.layout.organaffairs_service_hall_item_layout);
                bindHotTopics(holder, hotTopicsAdapter);
                break;
            case 9: //热点资讯
                // The more link is wired before the empty check, so it is set up even when the
                // block below is hidden.
                TextView tvMore = holder.getView(R.id.tv_more);
                tvMore.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Started straight from context with no FLAG_ACTIVITY_NEW_TASK, which
                        // Android allows only when context is an Activity.
                        Intent goToHotNews = new Intent(context, HotNewsMoreActivityNew.class);
                        context.startActivity(goToHotNews);
                    }
                });
                // homeNews comes from setHomeNews, not from the row; null or empty hides the block
                // and skips building the list.
                if (homeNews == null || homeNews.size() <= 0) {
                    holder.getView(R.id.cl_hot_news_layout).setVisibility(View.GONE);
                } else {
                    holder.getView(R.id.cl_hot_news_layout).setVisibility(View.VISIBLE);
                    bindHotNews(holder);
                }
                break;
            case 11: //服务大厅卡片2
                // Types 11 and 12 use the same view ids and the same grid and tab setup, but keep
                // separate selected-tab indexes: 11 uses card2AltIndex, 12 uses card2Index.
                bindCard2Alt(holder, section);
                break;
            case 12: //服务大厅卡片1
                bindCard2(holder, section);
                break;
            case 13: //极小图片skin型
                // Banner rows carry no banners themselves; their sortNo keys into bannerMap, so
                // putBanners must have run for that sortNo before the row binds. With no list, or
                // an empty one, nothing in the holder is changed.
                String sortNo2 = section.getSortNo();
                final List<WorkBenchBannerBean> data2 = bannerMap.get(sortNo2);
                if (data2 != null && data2.size() > 0) {
                    holder.getView(R.id.render_type_layout).setVisibility(View.VISIBLE);
                    ImageView img = holder.getView(R.id.img);//图片控件
                    TextView title_banner = holder.getView(R.id.title_banner);//标题控件
                    // Only the first banner of the list is shown in this narrow row; any further
                    // banners in the list are not read here.
                    if (data2.get(0) != null) {
                        // Sizes the row from the first banner's W:H ratio; the cast inside needs
                        // R.id.render_type_layout to be a direct child of the RecyclerView, that
                        // is, the item's root view.
                        setRatioLayout(holder, data2.get(0).getScaleRatio(),R.id.render_type_layout);
                        // Only the exact string CENTER crops to fill; any other value, including
                        // null, stretches the image to the view's bounds.
                        if ("CENTER".equals(data2.get(0).getPictureRange())) {
                            img.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        } else {
                            img.setScaleType(ImageView.ScaleType.FIT_XY);
                        }
                        if (!JsonUtils.isEmpty(data2.get(0).getThumbnailUrl())) {
                            // -1 goes to Glide as both the placeholder and the error resource id.
                            loadRoundImage(data2.get(0).getThumbnailUrl(), img, -1);
                        }
                        // Caption text decides whether the mengban view is shown along with it.
                        if (!JsonUtils.isEmpty(data2.get(0).getContext())) {
                            title_banner.setText(data2.get(0).getContext());
                            holder.getView(R.id.mengban).setVisibility(View.VISIBLE);
                        } else {
                            holder.getView(R.id.mengban).setVisibility(View.GONE);
                        }
                        // The listener captures data2, so a tap opens the first banner of the list
                        // that was bound, even if putBanners has since replaced that list.
                        holder.getView(R.id.render_type_layout).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                handleBannerClick(data2.get(0));
                            }
                        });

                    }
                }
                break;
            case 14: //服务大厅卡片3
                bindCard3(holder, section);
                break;
            case 15: //数据   正常
                // Same sortNo lookup as type 13, but every banner in the list becomes a slide; a
                // missing list leaves the row untouched, while an empty one is hidden inside
                // bindBannerSlider.
                String sortNo = section.getSortNo();
                final List<WorkBenchBannerBean> data = bannerMap.get(sortNo);
                if (data != null) {
                    bindBannerSlider(holder, data);
                }
                break;
        }

    }

    /**
     * 处理轮播容器的数据
     */
    private void bindBannerSlider(BaseViewHolder holder, final List<WorkBenchBannerBean> data) {
        // An empty list hides the slider; otherwise the slider is shown and rebuilt from scratch
        // for this list.
        if (data != null && data.size() > 0) {
            holder.getView(R.id.transparent_layout).setVisibility(View.VISIBLE);
            SliderLayout mDemoSlider = holder.getView(R.id.transparent_layout);
            // Holders are reused, so slides from an earlier bind are removed before this list's
            // slides are added; without it the slider would keep growing with each bind.
            mDemoSlider.removeAllSliders();
            if (data != null ) {
                if (data.size() > 0) {
                    if(data.get(0)!=null) {
                        // The first banner's ratio sizes the whole slider; the cast inside needs
                        // the slider's parent to be a ConstraintLayout.
                        setRatioConstraintLayout(holder, data.get(0).getScaleRatio(),R.id.transparent_layout);
                    }
                    for (final WorkBenchBannerBean banner : data) {
                            // One slide per banner, in list order. The thumbnail URL is given at
                            // construction, so a slide has an image URL even when the overlay
                            // branch below is skipped.
                            WorkbenchTextSliderView textSliderView = new WorkbenchTextSliderView(context, DensityUtils.dp2px(context, 16), 0, 0, DensityUtils.dp2px(context, 24), banner.getThumbnailUrl());
                        textSliderView.setScaleType(banner.getPictureRange());
                        textSliderView.setAspectRatio(banner.getScaleRatio());
                            // Each slide's listener captures its own banner, so a tap opens the
                            // link of the slide that was tapped.
                            textSliderView
                                    .setOnSliderClickListener(new BaseSliderView.OnSliderClickListener() {
                                        @Override
                                        public void onSliderClick(BaseSliderView slider) {
                                            handleBannerClick(banner);
                                        }
                                    });

                            // The caption overlay appears only when both caption text and
                            // thumbnail URL exist; the caption is then also stored in the slide's
                            // bundle under extra.
                            if (banner != null && banner.getContext() != null && banner.getThumbnailUrl()!=null) {
                                textSliderView.setOverlayVisible(true);
                                textSliderView.setDescription(banner.getContext()).setImageUrl(banner.getThumbnailUrl());
                                textSliderView.getBundle().putString("extra", banner.getContext());
                            }else{
                                // Without caption text or thumbnail URL the slide shows no overlay
                                // and keeps the image URL it was built with.
                                textSliderView.setOverlayVisible(false);
                            }
                            mDemoSlider.addSlider(textSliderView);
                    }
                    // The Accordion page transition, the bottom-right indicator with margin and
                    // the CustomSliderAnimation are applied again on every bind.
                    mDemoSlider.setPresetTransformer(SliderLayout.Transformer.Accordion);
                    mDemoSlider.setPresetIndicator(SliderLayout.PresetIndicators.Right_Bottom_With_Margin);
                    mDemoSlider.setCustomAnimation(new CustomSliderAnimation());
                }
            }
        } else {
            holder.getView(R.id.transparent_layout).setVisibility(View.GONE);
        }

    }
    /**
     * Last parsed W:H ratio and the height it gave, shared by both sizing methods and by every
     * banner row. A scaleRatio that is empty or has no colon reuses the previous row's ratio,
     * which starts as 1:1.
     */
    private int ratioWidth = 1;
    private int ratioHeight = 1;
    private int viewHeight = 0;
    /**
     * Width is the screen width less 14dp on each side; height follows the ratio in whole pixels.
     * Example: on a 1080px-wide screen where 14dp is 42px the width is 1080 - 84 = 996, and
     * scaleRatio 16:9 gives 9 × 996 / 16 = 560 after integer truncation.
     */
    private void setRatioLayout(BaseViewHolder holder,String scaleRatio,int id){
        RecyclerView.LayoutParams layoutParams = null;
        int bannerViewWidth = context.getResources().getDisplayMetrics().widthPixels - DensityUtils.dip2px(context, 14) * 2;
        if (!JsonUtils.isEmpty(scaleRatio) && scaleRatio.contains(":")){
            // Only the first two colon-separated parts are read, so 4:3:2 acts as 4:3. A
            // non-numeric part such as 16:x throws NumberFormatException, as does :3, and 16:
            // throws ArrayIndexOutOfBoundsException because split drops the empty trailing part.
            ratioWidth = Integer.parseInt(scaleRatio.split(":")[0]);
            ratioHeight = Integer.parseInt(scaleRatio.split(":")[1]);
        }
        // A zero width part skips the division, leaving viewHeight at the value from the previous
        // call.
        if(ratioWidth!=0) {
            viewHeight = ratioHeight * bannerViewWidth / ratioWidth;
        }
        // The cast requires the view's parent to be the RecyclerView; a view under any other
        // parent throws ClassCastException here.
        layoutParams = (RecyclerView.LayoutParams) holder.getView(id).getLayoutParams();
        layoutParams.width = bannerViewWidth;
        layoutParams.height = viewHeight;
        holder.getView(id).setLayoutParams(layoutParams);
    }

    /**
     * Same computation as setRatioLayout, for a view whose parent is a ConstraintLayout; it
     * updates the same shared ratio fields, so the two methods affect each other's fallback ratio.
     */
    private void setRatioConstraintLayout(BaseViewHolder holder,String scaleRatio,int id){
        ConstraintLayout.LayoutParams layoutParams = null;
        int bannerViewWidth = context.getResources().getDisplayMetrics().widthPixels - DensityUtils.dip2px(context, 14) * 2;
        if (!JsonUtils.isEmpty(scaleRatio) && scaleRatio.contains(":")){
            ratioWidth = Integer.parseInt(scaleRatio.split(":")[0]);
            ratioHeight = Integer.parseInt(scaleRatio.split(":")[1]);
        }
        if(ratioWidth!=0) {
            viewHeight = ratioHeight * bannerViewWidth / ratioWidth;
        }
        layoutParams = (ConstraintLayout.LayoutParams) holder.getView(id).getLayoutParams();
        layoutParams.width = bannerViewWidth;
        layoutParams.height = viewHeight;
        holder.getView(id).setLayoutParams(layoutParams);
    }

    /**
     * The transformed image is cached on disk but not in memory, the given resource id serves as
     * both placeholder and error image, no fade-in is played, and the image goes through
     * OrganaffairsGlideRoundTransform built with context and 6.
     */
    private void loadRoundImage(String url, ImageView mImageView, int defalutSrcId) {
        com.bumptech.glide.Glide.with(context).load(url).diskCacheStrategy(DiskCacheStrategy.RESULT).skipMemoryCache(true).placeholder(defalutSrcId).error(defalutSrcId).dontAnimate().centerCrop()
                .transform(new BitmapTransformation[]{new OrganaffairsGlideRoundTransform(context, 6)}).into(mImageView);
    }

    /**
     * 卡片三
     *
     * @param holder
     * @param section
     */
    private void bindCard3(BaseViewHolder holder, final WorkbenchBeanNew.ChildListBeanX section) {
        // The paged grid view from the card layout; it calls back once per page so each page's
        // GridView gets its own adapter and tap handling.
        final DynamicSoreView dynamicSoreView = (DynamicSoreView) holder.getView(R.id.dynamicSoreView);

        // With children, both the card and its grid are shown; with no children the whole card is
        // hidden.
        if (section != null && section.getChildList() != null && section.getChildList().size() > 0) {
            holder.getView(R.id.workbench_card3_layout).setVisibility(View.VISIBLE);

            if (section.getChildList() != null && section.getChildList().size() > 0) {

                holder.getView(R.id.dynamicSoreView).setVisibility(View.VISIBLE);
            } else {
                holder.getView(R.id.dynamicSoreView).setVisibility(View.GONE);
            }
        } else {
            holder.getView(R.id.workbench_card3_layout).setVisibility(View.GONE);

        }

        //动态设置容器的高度
        LinearLayout.LayoutParams params =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        // Provisional height only: bindCardPage at the end sets the height again from the first
        // tab's entry count whenever childList is non-null. Up to 4 entries get 100dp, 5 to 8 get
        // 170dp, and more than 8 get 170dp plus a 13dp bottom margin.
        if (section.getChildList() != null && section.getChildList().size() <= 4) {
            //高度为100dp
            params.height = DensityUtils.dip2px(context, 100);
        } else if (section.getDataList().getChildList().get(0).getChildList().size() > 4
                && section.getDataList().getChildList().get(0).getChildList().size() <= 8) {
            //高度为170dp
            params.height = DensityUtils.dip2px(context, 170);
        } else if (section.getDataList().getChildList().get(0).getChildList().size() > 8) {
            //高度为170dp
            params.height = DensityUtils.dip2px(context, 170);
            params.bottomMargin = DensityUtils.dip2px(context, 13);
        }
        dynamicSoreView.setLayoutParams(params);
        //按顺序添加gridView
        dynamicSoreView.setiDynamicSore(new ItemClickCallback() {
            @Override
            public void onItemClick(View view, final int page, final List sortList) {
                // The view passed in is one page: its background is set white, and its grid is
                // registered as the current one before getting an adapter over sortList, which
                // holds only that page's entries.
                LinearLayout ll = view.findViewById(R.id.viewpager_layout);
                ll.setBackgroundColor(context.getResources().getColor(R.color.white));
                GridView currentGv = (GridView) view.findViewById(R.id.gridView);
                dynamicSoreView.setCurrentGridView(currentGv);
                SortButtonAdapterNew sortButtonAdapterNew = new SortButtonAdapterNew(context, sortList);
                currentGv.setAdapter(sortButtonAdapterNew);

                currentGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                        //传递数据
                        int realIndex = page * 8 + position;
                        // realIndex turns a page position into an index in the whole tab list at 8
                        // entries a page: the third cell of the second page is 1 × 8 + 2 = 10. The
                        // tab is taken from index1 as it stands at tap time.
                        if (section != null && section.getDataList() != null && section.getDataList().getChildList() != null && section.getDataList().getChildList().get(index1) != null && section.getDataList().getChildList().get(index1).getChildList() != null) {

                            //找到资源地址和路由地址
                            TypeToken<List<WorkbenchBeanNew.ChildListBeanX.ChildListBean.ResRouterNew>> listType = new TypeToken<List<WorkbenchBeanNew.ChildListBeanX.ChildListBean.ResRouterNew>>() {
                            };
                            // An entry's res is a JSON array of routes; only a non-null res is
                            // parsed, and a null parse result makes the tap do nothing.
                            if (section.getDataList().getChildList().get(index1).getChildList().get(realIndex) != null && section.getDataList().getChildList().get(index1).getChildList().get(realIndex).getRes() != null) {
                                List<WorkbenchBeanNew.ChildListBeanX.ChildListBean.ResRouterNew> resRouterNewList = JsonUtils.fromJson(section.getDataList().getChildList().get(index1).getChildList().get(realIndex).getRes(), listType);

                                if (resRouterNewList!=null) {
                                    // Routes are tried in order; the first whose urlType is MOBILE
                                    // under the entry's applicationType is opened and the loop
                                    // stops, so an entry with no such route does nothing.
                                    for (int i = 0; i < resRouterNewList.size(); i++) {

                                        ((WorkbenchBeanNew.ChildListBeanX.ChildListBean) sortList.get(realIndex % 8)).getThirdpartyType();
                                        // The display name comes from the page list: realIndex % 8
                                        // gives back the position on this page, 10 % 8 = 2 in the
                                        // example above.
                                        String name = ((WorkbenchBeanNew.ChildListBeanX.ChildListBean) sortList.get(realIndex % 8)).getName();
                                        String asUrlType = resRouterNewList.get(i).getUrlType();
                                        String url = resRouterNewList.get(i).getUrl();
                                        // applicationType comes from the whole tab list at
                                        // realIndex while the name comes from the page list; both
                                        // point at the same entry as long as the page list is the
                                        // slice of the tab list starting at page × 8.
                                        String applicationType1 = section.getDataList().getChildList().get(index1).getChildList().get(realIndex).getApplicationType();

                                        // INSIDE opens an in-app module straight from the route
                                        // url.
                                        if ("INSIDE".equals(applicationType1)) {
                                            if ("MOBILE".equals(asUrlType)) {
                                                //内部
                                                jumpUtils.jumpToModule(url);
                                                break;
                                            }

                                        } else if ("OUTSIDE".equals(applicationType1)) {
                                            // OUTSIDE sends the url to the resources endpoint and
                                            // opens the link in the reply, titled with the entry
                                            // name.
                                            if ("MOBILE".equals(asUrlType)) {
                                                ArrayList<String> resources = new ArrayList<>();
                                                resources.add(url);
                                                requestOuterJump(resources, name);
                                                break;
                                            }
                                        } else if ("THIRD".equals(applicationType1)) {
                                            // THIRD opens the route url as a web page at once,
                                            // with no request to the server.
                                            if ("MOBILE".equals(asUrlType)) {
                                                openWebPage(url, name);
                                                break;
                                            }

                                        }
                                    }

                                }
                            }
                        }
                    }
                });
            }
        });

        //找到之前的recyclerView设置标签
        RecyclerView titleRecycler = (RecyclerView) holder.getView(R.id.title_recycler);


        // The tab strip scrolls sideways and gets a fresh layout manager on every bind.
        LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(context);
        linearLayoutManager2.setOrientation(LinearLayoutManager.HORIZONTAL);
        titleRecycler.setLayoutManager(linearLayoutManager2);

        // Tabs are built fresh from childLabelName, in order, with the first selected; tab i is
        // meant to match dataList child i, since tab clicks and bindCardPage index both with the
        // same number.
        final List<DynamicBean.DataBean> tabs = new ArrayList<>();
        if (section != null && section.getChildLabelName() != null) {
            for (int i = 0; i < section.getChildLabelName().size(); i++) {
                DynamicBean.DataBean dataBean = new DynamicBean.DataBean();
                dataBean.setTitle(section.getChildLabelName().get(i));
                tabs.add(i, dataBean);
            }
            if (!tabs.isEmpty()) {
                tabs.get(0).setSelected(true);
            }
        }

        // With no labels the strip is hidden, but the grid below is still bound.
        if (tabs.size() > 0) {
            titleRecycler.setVisibility(View.VISIBLE);
        } else {
            titleRecycler.setVisibility(View.GONE);
        }


        // 创建Adapter
        final DynamicTitleAdapter2 dynamicTitleAdapter2 = new DynamicTitleAdapter2(R.layout.organaffairs_workbench_title3_item_new, tabs);
        dynamicTitleAdapter2.setNewData(tabs);
        //给recycler设置适配器
        titleRecycler.setAdapter(dynamicTitleAdapter2);
        // A tab tap sets index1 first, so later grid taps resolve against the newly shown tab,
        // then marks only that tab selected, loads its entries and redraws the strip.
        dynamicTitleAdapter2.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {

                index1 = position;
                for (int i = 0; i < tabs.size(); i++) {
                    DynamicBean.DataBean dataBean = tabs.get(i);
                    if (i == position) {
                        dataBean.setSelected(true);
                        if (section != null && section.getDataList() != null && section.getDataList().getChildList() != null) {
                            if (section.getDataList().getChildList().get(i) != null && section.getDataList().getChildList().get(i).getChildList() != null) {
                                // Pages and sizes the grid from the chosen tab's entries.
                                bindCardPage(dynamicSoreView, section, i);
                            }
                        }
                    } else {
                        dataBean.setSelected(false);
                    }
                }
                // 刷新适配器
                dynamicTitleAdapter2.notifyDataSetChanged();
            }
        });

        //默认显示第一页
        if (section != null && section.getChildList() != null) {
            // Every bind shows the first tab, so index1 goes back to 0 to match; being one field,
            // this also changes the tab that taps in any other type 14 row resolve against.
            index1 = 0;
            bindCardPage(dynamicSoreView, section, 0);
        }
    }

    /**
     * Loads tab tabIndex's entries into the grid with the page3 layout, then sizes the grid from
     * their count: 3 entries give 100dp, 6 give 170dp, 12 give 170dp with a 13dp bottom margin.
     * The guard checks only the section and its childList, so callers need dataList to have a
     * child at tabIndex.
     */
    private void bindCardPage(DynamicSoreView dynamicSoreView, WorkbenchBeanNew.ChildListBeanX section, int tabIndex) {
        if (section == null || section.getChildList() == null) {
            return;
        }
        dynamicSoreView.setPageLayout(R.layout.organaffairs_viewpager_page3).setData(section.getDataList().getChildList().get(tabIndex).getChildList());


        //重新设置容器的高度
        LinearLayout.LayoutParams params =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        if (section.getChildList() != null && section.getDataList().getChildList().get(tabIndex).getChildList().size() <= 4) {

            //高度为100dp
            params.height = DensityUtils.dip2px(context, 100);
        } else if (section.getDataList().getChildList().get(tabIndex).getChildList().size() > 4
                && section.getDataList().getChildList().get(tabIndex).getChildList().size() <= 8) {
            //高度为170dp
            params.height = DensityUtils.dip2px(context, 170);
        } else if (section.getDataList().getChildList().get(tabIndex).getChildList().size() > 8) {
            //高度为170dp
            params.height = DensityUtils.dip2px(context, 170);
            params.bottomMargin = DensityUtils.dip2px(context, 13);
        }

        dynamicSoreView.setLayoutParams(params);
    }

    /**
     * Puts all three tab indexes back on the first tab, matching what a fresh bind shows; rows
     * that are not bound again then resolve grid taps against tab 0.
     */
    public void resetIndexes() {
        card2Index = 0;
        card2AltIndex = 0;
        index1 = 0;
    }

    /**
     * Three fixed entries, each wired to a static JumpUtils method; no row data decides where they
     * lead.
     */
    private void bindServiceButtons(BaseViewHolder holder, WorkbenchBeanNew.ChildListBeanX sectionsBean) {
        holder.getView(R.id.img1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JumpUtils.openNearByBus();
            }
        });
        holder.getView(R.id.gjj_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JumpUtils.openAccumulationFunds();
            }
        });
        holder.getView(R.id.fgb_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JumpUtils.openHousingReform();
            }
        });
    }

    /**
     * position comes from the column adapter and indexes columns, the list whose cover URLs fed
     * that adapter, so the two stay aligned; the last argument passed to openSpecialColumn is an
     * empty string.
     */
    private void bindSpecialColumnClicks(final BaseViewHolder holder, final SpecialCloumnMainAdapter hotTopicsAdapter, final List<SpecialColumnMainBean> columns) {
        hotTopicsAdapter.setOnColumnClickListener(new SpecialCloumnMainAdapter.OnColumnClickListener() {
            @Override
            public void onColumnClick(View view, int position) {
                String id = columns.get(position).getId();
                JumpUtils.openSpecialColumn(columns.get(position).getHasChild(), id, columns.get(position).getCoverUrl(), "");
            }
        });

    }


    /**
     * Type 12 card: a paged grid of entries under tabs, built like bindCard3 but with the
     * organaffairs_viewpager_page layout and card2Index as its selected tab. Its LayoutParams
     * object is final and reused by the tab listener, which changes height and margin on it and
     * sets it again.
     */
    private void bindCard2(BaseViewHolder holder, final WorkbenchBeanNew.ChildListBeanX section) {
        final DynamicSoreView dynamicSoreView = (DynamicSoreView) holder.getView(R.id.dynamicSoreView);

        if (section != null && section.getChildList() != null && section.getChildList().size() > 0) {
            holder.getView(R.id.workbench_card2_layout).setVisibility(View.VISIBLE);

            if (section.getChildList() != null && section.getChildList().size() > 0) {

                holder.getView(R.id.dynamicSoreView).setVisibility(View.VISIBLE);
            } else {
                holder.getView(R.id.dynamicSoreView).setVisibility(View.GONE);
            }
        } else {
            holder.getView(R.id.workbench_card2_layout).setVisibility(View.GONE);

        }


        //动态设置容器的高度
        final LinearLayout.LayoutParams params =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The starting height comes from the first tab's entry count with the same 100dp and 170dp
        // steps; if dataList's child list, its first tab or that tab's entries are null, the
        // height stays wrap-content.
        if (section.getChildList() != null && section.getDataList().getChildList() != null && section.getDataList().getChildList().get(0) != null && section.getDataList().getChildList().get(0).getChildList() != null) {
            if (section.getDataList().getChildList().get(0).getChildList().size() <= 4) {

                //高度为100dp
                params.height = DensityUtils.dip2px(context, 100);
            } else if (section.getDataList().getChildList().get(0).getChildList().size() > 4
                    && section.getDataList().getChildList().get(0).getChildList().size() <= 8) {
                //高度为170dp
                params.height = DensityUtils.dip2px(context, 170);
            } else if (section.getDataList().getChildList().get(0).getChildList().size() > 8) {
                //高度为170dp
                params.height = DensityUtils.dip2px(context, 170);
                params.bottomMargin = DensityUtils.dip2px(context, 13);
            }
        }
        dynamicSoreView.setLayoutParams(params);

//按顺序添加gridView
        dynamicSoreView.setiDynamicSore(new ItemClickCallback() {
            @Override
            public void onItemClick(View view, final int page, final List sortList) {

                //背景白色
                LinearLayout ll = view.findViewById(R.id.viewpager_layout);
                ll.setBackgroundColor(context.getResources().getColor(R.color.white));

                // Each page's grid gets its own adapter over sortList, the entries on that page,
                // and is registered with the view as its current grid.
                GridView currentGv = (GridView) view.findViewById(R.id.gridView);
                dynamicSoreView.setCurrentGridView(currentGv);
                SortButtonAdapterNew sortButtonAdapterNew = new SortButtonAdapterNew(context, sortList);
                currentGv.setAdapter(sortButtonAdapterNew);

                currentGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Index across the whole tab, page × 8 + position, the same mapping
                        // bindCard3 uses.
                        int realIndex = page * 8 + position;
                        //传递数据
                        if (section != null && section.getDataList() != null && section.getDataList().getChildList() != null && section.getDataList().getChildList().get(card2Index) != null && section.getDataList().getChildList().get(card2Index).getChildList() != null) {
                            TypeToken<List<WorkbenchBeanNew.ChildListBeanX.ChildListBean.ResRouterNew>> listType = new TypeToken<List<WorkbenchBeanNew.ChildListBeanX.ChildListBean.ResRouterNew>>() {
                            };
                            // The tab list comes from card2Index as it stands at tap time, the
                            // field every type 12 row writes; a null entry or null res makes the
                            // tap do nothing.
                            if (section.getDataList().getChildList().get(card2Index).getChildList().get(realIndex) != null && section.getDataList().getChildList().get(card2Index).getChildList().get(realIndex).getRes() != null) {
                                List<WorkbenchBeanNew.ChildListBeanX.ChildListBean.ResRouterNew> resRouterNewList = JsonUtils.fromJson(section.getDataList().getChildList().get(card2Index).getChildList().get(realIndex).getRes(), listType);
                                if (resRouterNewList!=null) {
                                    // Same route choice as in bindCard3: the first MOBILE route
                                    // under INSIDE, OUTSIDE or THIRD is opened and the loop ends.
                                    for (int i = 0; i < resRouterNewList.size(); i++) {

                                        ((WorkbenchBeanNew.ChildListBeanX.ChildListBean) sortList.get(realIndex % 8)).getThirdpartyType();
                                        String name = ((WorkbenchBeanNew.ChildListBeanX.ChildListBean) sortList.get(realIndex % 8)).getName();
                                        String asUrlType = resRouterNewList.get(i).getUrlType();
                                        String url = resRouterNewList.get(i).getUrl();
                                        String applicationType2 = section.getDataList().getChildList().get(card2Index).getChildList().get(realIndex).getApplicationType();

                                        if ("INSIDE".equals(applicationType2)) {
                                            if ("MOBILE".equals(asUrlType)) {
                                                //内部
                                                jumpUtils.jumpToModule(url);
                                                break;
                                            }

                                        } else if ("OUTSIDE".equals(applicationType2)) {
                                            if ("MOBILE".equals(asUrlType)) {
                                                ArrayList<String> resources = new ArrayList<>();
                                                resources.add(url);
                                                requestOuterJump(resources, name);
                                                break;
                                            }
                                        } else if ("THIRD".equals(applicationType2)) {
                                            if ("MOBILE".equals(asUrlType)) {
                                                openWebPage(url, name);
                                                break;
                                            }

                                        }
                                    }

                                }
                            }
                        }

                    }
                });
            }
        });

        //找到定义的recyclerview
        RecyclerView titleRecycler = (RecyclerView) holder.getView(R.id.title_recycler);


        LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(context);
        linearLayoutManager2.setOrientation(LinearLayoutManager.HORIZONTAL);
        titleRecycler.setLayoutManager(linearLayoutManager2);

        // Tab positions double as indexes into dataList's children, and the first tab starts
        // selected to match the page bound at the end.
        final List<DynamicBean.DataBean> tabs = new ArrayList<>();
        if (section != null && section.getChildLabelName() != null) {
            for (int i = 0; i < section.getChildLabelName().size(); i++) {
                DynamicBean.DataBean dataBean = new DynamicBean.DataBean();
                dataBean.setTitle(section.getChildLabelName().get(i));
                tabs.add(i, dataBean);
            }
            if (!tabs.isEmpty()) {
                tabs.get(0).setSelected(true);
            }
        }
        if (tabs.size() > 0) {
            titleRecycler.setVisibility(View.VISIBLE);
        } else {
            titleRecycler.setVisibility(View.GONE);
        }

        // 创建Adapter
        final DynamicTabAdapter dynamicTabAdapter = new DynamicTabAdapter(R.layout.organaffairs_workbench_title_item_new, tabs);
        dynamicTabAdapter.setNewData(tabs);
        //给recycler设置适配器
        titleRecycler.setAdapter(dynamicTabAdapter);
        //设置recycler的点击事件
        dynamicTabAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {

                // Records the tapped tab for later grid taps before the grid is repaged.
                card2Index = position;
                for (int i = 0; i < tabs.size(); i++) {
                    DynamicBean.DataBean dataBean = tabs.get(i);
                    if (i == position) {
                        dataBean.setSelected(true);
                        if (section != null && section.getDataList() != null && section.getDataList().getChildList() != null) {
                            // The height rules are applied to the shared params object and set on
                            // the view before setData swaps in this tab's entries.
                            if (section.getDataList().getChildList().get(i) != null && section.getDataList().getChildList().get(i).getChildList() != null) {
                                //重新设置容器的高度
                                if (section.getDataList().getChildList().get(i).getChildList().size() <= 4) {

                                    //高度为100dp
                                    params.height = DensityUtils.dip2px(context, 100);
                                } else if (section.getDataList().getChildList().get(i).getChildList().size() > 4
                                        && section.getDataList().getChildList().get(i).getChildList().size() <= 8) {
                                    //高度为170dp
                                    params.height = DensityUtils.dip2px(context, 170);
                                } else if (section.getDataList().getChildList().get(i).getChildList().size() > 8) {
                                    //高度为170dp
                                    params.height = DensityUtils.dip2px(context, 170);
                                    params.bottomMargin = DensityUtils.dip2px(context, 13);
                                }

                                dynamicSoreView.setLayoutParams(params);
                                dynamicSoreView.setPageLayout(R.layout.organaffairs_viewpager_page).setData(section.getDataList().getChildList().get(i).getChildList());
                            }
                        }



                    } else {
                        dataBean.setSelected(false);
                    }
                }
                // 刷新适配器
                dynamicTabAdapter.notifyDataSetChanged();
            }
        });

        //默认显示第一页
        if (section != null && section.getChildList() != null) {
            // The first tab is shown on every bind, and card2Index is set to match it.
            card2Index = 0;
            dynamicSoreView.setPageLayout(R.layout.organaffairs_viewpager_page).setData(section.getDataList().getChildList().get(0).getChildList());
        }
    }

    /**
     * 这个是返回动态链接公共方法
     *
     * @param resIds
     */
    private void requestOuterJump(final List<String> resIds, final String title) {
        // The request body is a map whose resources key holds the list, serialized by
        // JsonUtils.toJson; card taps pass a one-element list holding the route url.
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("resources", resIds);

        // The reply arrives through the callback below, not as a return value, so the page opens
        // later, once the server answers.
        HttpRequestTask2 httpRequestTask = new HttpRequestTask2(context, null);
        httpRequestTask.setRequestCode(100);
        httpRequestTask.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onResult(Map<String, Object> result, Map<String, String> headers) {
                String message = (String) result.get("message");
                String success = (String) result.get("success");
                // Only the string true counts as success; any other reply, including one with no
                // success key, opens nothing.
                if ("true".equals(success)) {
                    String data = (String) result.get("data");
                    List<OrganOuterJumpBean> outerJumpBeanList = JsonUtils.fromJson(data, new TypeToken<List<OrganOuterJumpBean>>() {
                    });

                    // Only the first bean's url is used, and only when it is non-empty; the page
                    // title is the name passed in.
                    if (outerJumpBeanList != null && !outerJumpBeanList.isEmpty() && outerJumpBeanList.get(0)!=null&& !JsonUtils.isEmpty(outerJumpBeanList.get(0).getUrl())) {
                        openWebPage(outerJumpBeanList.get(0).getUrl(), title);
                    }
                }
            }

        });
        // Starts the request to ApiUrls.resourcesUrl; the callback above runs when the reply comes
        // back.
        httpRequestTask.execute(ApiUrls.resourcesUrl, null, JsonUtils.toJson(paramsMap));
    }

    /**
     * 这个是返回动态链接公共方法
     *
     * @param resIds
     */
    private void requestDynamicJump(final List<String> resIds, final String title) {
        // Same request to the same endpoint as requestOuterJump; only the opener differs,
        // openWebPageAlt, and banner taps call it with an empty title.
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("resources", resIds);

        HttpRequestTask2 httpRequestTask = new HttpRequestTask2(context, null);
        httpRequestTask.setRequestCode(100);
        httpRequestTask.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onResult(Map<String, Object> result, Map<String, String> headers) {
                String message = (String) result.get("message");
                String success = (String) result.get("success");
                if ("true".equals(success)) {
                    String data = (String) result.get("data");
                    List<OrganOuterJumpBean> outerJumpBeanList = JsonUtils.fromJson(data, new TypeToken<List<OrganOuterJumpBean>>() {
                    });

                    if (outerJumpBeanList != null && !outerJumpBeanList.isEmpty() && outerJumpBeanList.get(0)!=null&& !JsonUtils.isEmpty(outerJumpBeanList.get(0).getUrl())) {
                        openWebPageAlt(outerJumpBeanList.get(0).getUrl(), title);
                    }
                }
            }

        });
        httpRequestTask.execute(ApiUrls.resourcesUrl, null, JsonUtils.toJson(paramsMap));
    }

    /**
     * A url containing luckybag anywhere, matched case-sensitively, opens the red-bag web
     * activity; any other url opens the plain web content activity, both with the given title. The
     * url must not be null, since contains is called on it.
     */
    private void openWebPage(String url, String title) {
        if(url.contains("luckybag")) {
            OrganAffairsRedBagWebContentActivity.start(context,url,title);
        }else  {
            OrganAffairsWebContentActivity.start(context, url, title);
        }
    }
    /**
     * Same choice as openWebPage; reached for links resolved from DYNAMIC banners.
     */
    private void openWebPageAlt(String url, String title) {
        if(url.contains("luckybag")) {
            OrganAffairsRedBagWebContentActivity.start(context,url,title);
        }else  {
            OrganAffairsWebContentActivity.start(context, url, title);
        }
    }


    /**
     * Shared by every type 11 row; read at grid tap time, set on tab taps, and reset to 0 on each
     * bind and by resetIndexes.
     */
    private int card2AltIndex = 0;
    //卡片2（类型11），维护单独的角标
    private void bindCard2Alt(BaseViewHolder holder, final WorkbenchBeanNew.ChildListBeanX section) {
        // Bound the same way as bindCard2, except that pages keep their own background and the
        // selected tab lives in card2AltIndex.
        final DynamicSoreView dynamicSoreView = (DynamicSoreView) holder.getView(R.id.dynamicSoreView);

        if (section != null && section.getChildList() != null && section.getChildList().size() > 0) {
            holder.getView(R.id.workbench_card2_layout).setVisibility(View.VISIBLE);

            if (section.getChildList() != null && section.getChildList().size() > 0) {

                holder.getView(R.id.dynamicSoreView).setVisibility(View.VISIBLE);
            } else {
                holder.getView(R.id.dynamicSoreView).setVisibility(View.GONE);
            }
        } else {
            holder.getView(R.id.workbench_card2_layout).setVisibility(View.GONE);

        }


        //动态设置容器的高度
        final LinearLayout.LayoutParams params =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Starting height from the first tab's entry count; if that tab or its entries are null
        // the height stays wrap-content.
        if (section.getChildList() != null && section.getDataList().getChildList() != null && section.getDataList().getChildList().get(0) != null && section.getDataList().getChildList().get(0).getChildList() != null) {
            if (section.getDataList().getChildList().get(0).getChildList().size() <= 4) {

                //高度为100dp
                params.height = DensityUtils.dip2px(context, 100);
            } else if (section.getDataList().getChildList().get(0).getChildList().size() > 4
                    && section.getDataList().getChildList().get(0).getChildList().size() <= 8) {
                //高度为170dp
                params.height = DensityUtils.dip2px(context, 170);
            } else if (section.getDataList().getChildList().get(0).getChildList().size() > 8) {
                //高度为170dp
                params.height = DensityUtils.dip2px(context, 170);
                params.bottomMargin = DensityUtils.dip2px(context, 13);
            }
        }
        dynamicSoreView.setLayoutParams(params);

//按顺序添加gridView
        dynamicSoreView.setiDynamicSore(new ItemClickCallback() {
            @Override
            public void onItemClick(View view, final int page, final List sortList) {

                // Each page's grid gets an adapter of just that page's entries; unlike bindCard2,
                // no background colour is set on the page here.
                GridView currentGv = (GridView) view.findViewById(R.id.gridView);
                dynamicSoreView.setCurrentGridView(currentGv);
                SortButtonAdapterNew sortButtonAdapterNew = new SortButtonAdapterNew(context, sortList);
                currentGv.setAdapter(sortButtonAdapterNew);

                currentGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


                        // Page 2, cell 5 maps to 2 × 8 + 5 = 21 in the selected tab's list.
                        int realIndex = page * 8 + position;
                        //传递数据
                        if (section != null && section.getDataList() != null && section.getDataList().getChildList() != null && section.getDataList().getChildList().get(card2AltIndex) != null && section.getDataList().getChildList().get(card2AltIndex).getChildList() != null) {

                            //找到资源地址和路由地址
                            TypeToken<List<WorkbenchBeanNew.ChildListBeanX.ChildListBean.ResRouterNew>> listType = new TypeToken<List<WorkbenchBeanNew.ChildListBeanX.ChildListBean.ResRouterNew>>() {
                            };
                            // The tab is card2AltIndex at tap time; a null entry or null res makes
                            // the tap do nothing.
                            if (section.getDataList().getChildList().get(card2AltIndex).getChildList().get(realIndex) != null && section.getDataList().getChildList().get(card2AltIndex).getChildList().get(realIndex).getRes() != null) {
                                List<WorkbenchBeanNew.ChildListBeanX.ChildListBean.ResRouterNew> resRouterNewList = JsonUtils.fromJson(section.getDataList().getChildList().get(card2AltIndex).getChildList().get(realIndex).getRes(), listType);

                                if (resRouterNewList!=null) {
                                    // Routes are tried in order, and the first MOBILE route under
                                    // the entry's applicationType wins and ends the loop.
                                    for (int i = 0; i < resRouterNewList.size(); i++) {

                                        ((WorkbenchBeanNew.ChildListBeanX.ChildListBean) sortList.get(realIndex % 8)).getThirdpartyType();
                                        String name = ((WorkbenchBeanNew.ChildListBeanX.ChildListBean) sortList.get(realIndex % 8)).getName();
                                        String asUrlType = resRouterNewList.get(i).getUrlType();
                                        String url = resRouterNewList.get(i).getUrl();
                                        String applicationType2 = section.getDataList().getChildList().get(card2AltIndex).getChildList().get(realIndex).getApplicationType();

                                        if ("INSIDE".equals(applicationType2)) {
                                            if ("MOBILE".equals(asUrlType)) {
                                                //内部
                                                jumpUtils.jumpToModule(url);
                                                break;
                                            }

                                        } else if ("OUTSIDE".equals(applicationType2)) {
                                            if ("MOBILE".equals(asUrlType)) {
                                                ArrayList<String> resources = new ArrayList<>();
                                                resources.add(url);
                                                requestOuterJump(resources, name);
                                                break;
                                            }
                                        } else if ("THIRD".equals(applicationType2)) {
                                            if ("MOBILE".equals(asUrlType)) {
                                                openWebPage(url, name);
                                                break;
                                            }

                                        }
                                    }

                                }
                            }


                        }


                    }
                });
            }
        });

        //找到定义的recyclerview
        RecyclerView titleRecycler = (RecyclerView) holder.getView(R.id.title_recycler);


        LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(context);
        linearLayoutManager2.setOrientation(LinearLayoutManager.HORIZONTAL);
        titleRecycler.setLayoutManager(linearLayoutManager2);

        final List<DynamicBean.DataBean> tabs = new ArrayList<>();
        // Tab labels come in order from childLabelName; the first is preselected to match the page
        // bound at the end.
        if (section.getChildLabelName() != null) {
            for (int i = 0; i < section.getChildLabelName().size(); i++) {
                DynamicBean.DataBean dataBean = new DynamicBean.DataBean();
                dataBean.setTitle(section.getChildLabelName().get(i));
                tabs.add(i, dataBean);
            }
            if (!tabs.isEmpty()) {
                tabs.get(0).setSelected(true);
            }
        }
        if (tabs.size() > 0) {
            titleRecycler.setVisibility(View.VISIBLE);
        } else {
            titleRecycler.setVisibility(View.GONE);
        }


        // 创建Adapter
        final DynamicTabAdapter dynamicTabAdapter = new DynamicTabAdapter(R.layout.organaffairs_workbench_title_item_new, tabs);
        dynamicTabAdapter.setNewData(tabs);
        //给recycler设置适配器
        titleRecycler.setAdapter(dynamicTabAdapter);
        //设置recycler的点击事件
        dynamicTabAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view,final int position) {


                // The tab is stored first so grid taps made after switching look in this tab's
                // list.
                card2AltIndex = position;
                for (int i = 0; i < tabs.size(); i++) {
                    DynamicBean.DataBean dataBean = tabs.get(i);
                    if (i == position) {
                        dataBean.setSelected(true);
                        if (section != null && section.getDataList() != null && section.getDataList().getChildList() != null) {
                            // Resizes the grid with the shared params and then swaps in the tab's
                            // entries, in that order.
                            if (section.getDataList().getChildList().get(i) != null && section.getDataList().getChildList().get(i).getChildList() != null) {
                                //重新设置容器的高度
                                if (section.getDataList().getChildList().get(i).getChildList().size() <= 4) {

                                    //高度为100dp
                                    params.height = DensityUtils.dip2px(context, 100);
                                } else if (section.getDataList().getChildList().get(i).getChildList().size() > 4
                                        && section.getDataList().getChildList().get(i).getChildList().size() <= 8) {
                                    //高度为170dp
                                    params.height = DensityUtils.dip2px(context, 170);
                                } else if (section.getDataList().getChildList().get(i).getChildList().size() > 8) {
                                    //高度为170dp
                                    params.height = DensityUtils.dip2px(context, 170);
                                    params.bottomMargin = DensityUtils.dip2px(context, 13);
                                }

                                dynamicSoreView.setLayoutParams(params);


                                dynamicSoreView.setPageLayout(R.layout.organaffairs_viewpager_page).setData(section.getDataList().getChildList().get(i).getChildList());
                            }
                        }
                    } else {
                        dataBean.setSelected(false);

                    }


                }


                // 刷新适配器
                dynamicTabAdapter.notifyDataSetChanged();
            }
        });

        //默认显示第一页
        if (section != null && section.getChildList() != null) {
            // Back to the first tab on every bind, matching the preselected label.
            card2AltIndex = 0;
            dynamicSoreView.setPageLayout(R.layout.organaffairs_viewpager_page).setData(section.getDataList().getChildList().get(0).getChildList());
        }
    }


    /**
     * 热点资讯接口
     *
     * @param holder
     */
    private void bindHotNews(BaseViewHolder holder) {
        // A new HotNewsItemAdapter over homeNews on every bind; the 4 is passed through to it as
        // given.
        HotNewsItemAdapter hotNewsItemAdapter = new HotNewsItemAdapter(context, homeNews,4);
        hotNewsItemAdapter.setOnNewsClickListener(new HotNewsItemAdapter.OnNewsClickListener() {
            @Override
            public void onNewsClick(View v, int msgTag, int position) {
                // position indexes the homeNews field as it is at tap time, so the field must
                // still hold the list this adapter shows.
                if (homeNews != null && homeNews.size() > 0) {
                    Intent intent = new Intent(context, NewsDetailActivityNew.class);
                    HomeNewsBean homeNewsBean = homeNews.get(position);
                    // Only the cover URL is put into the ListBean; it travels as Gson JSON under
                    // mListData, next to the article id and its source name.
                    DynamicContentOtherBean.DataBean.ListBean listBean = new DynamicContentOtherBean.DataBean.ListBean();
                    listBean.setImageUrl(homeNewsBean.getPhotoCoverUrl());
                    intent.putExtra("newsId", homeNewsBean.getId());
                    intent.putExtra("columnTitle", homeNewsBean.getArticleSourceName());
                    intent.putExtra("mListData", new Gson().toJson(listBean));
                    context.startActivity(intent);

                }
            }
        });
        hotNewsRecycler = (RecyclerView) holder.getView(R.id.rv_hot_news);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        hotNewsRecycler.setLayoutManager(linearLayoutManager);
        // flag3 starts true, so only the first bind in the adapter's life adds the spacing
        // decoration; adding it on every bind would stack another decoration on the same
        // RecyclerView.
        if (flag3) {
            int paddingItemDecoration = DensityUtil.dip2px(context, 12);
            hotNewsRecycler.addItemDecoration(new WorkbenchGridSpaceItemDecoration(paddingItemDecoration));

        }
        hotNewsRecycler.setAdapter(hotNewsItemAdapter);
        flag3 = false;
    }


    /**
     * 猜你想办
     *
     * @param holder
     * @param requestOs
     */
    private void bindHotTopics(BaseViewHolder holder, HotTopicsAdapter requestOs) {
        // Stores the type 8 list in columnRecyclerView, the field type 6 also writes, and sets it
        // up the way the special column pager is set up: horizontal, spacing added once, snapping
        // one item at a time.
        columnRecyclerView = (RecyclerView) holder.getView(R.id.recyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        columnRecyclerView.setLayoutManager(linearLayoutManager);

        // flag1 is separate from the type 6 flag, so each of the two row kinds adds its decoration
        // once; the divider here is 1dp against 12dp for special columns.
        if (!flag1) {
            //两个item的缝隙
            int dividerWidth1 = DensityUtil.dip2px(context, 14);
            //分割线
            int dividerWidth = DensityUtil.dip2px(context, 1);
            columnRecyclerView.addItemDecoration(new SpaceItemDecoration(dividerWidth, dividerWidth1));
            flag1 = true;


        }
        PagerSnapHelper pagerSnapHelper = new PagerSnapHelper();
        // Cleared first because attaching a new SnapHelper to a RecyclerView that still carries an
        // earlier helper's OnFlingListener throws IllegalStateException.
        columnRecyclerView.setOnFlingListener(null);
        pagerSnapHelper.attachToRecyclerView(columnRecyclerView);

        columnRecyclerView.setAdapter(requestOs);
    }


    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Banner lists keyed by sortNo, the same key that type 13 and type 15 rows carry; a second
     * putBanners for the same sortNo replaces the first.
     */
    private Map<String, List<WorkBenchBannerBean>> bannerMap = new HashMap<>();

    /**
     * Rows already bound do not change until they are bound again; a null list is stored as is and
     * makes those rows skip their banner setup.
     */
    public void putBanners(String sortNo, List<WorkBenchBannerBean> bannerList) {
        bannerMap.put(sortNo, bannerList);

    }

    private List<WorkBenchBannerBean> data1 = new ArrayList<>();
    private List<WorkBenchBannerBean> data2 = new ArrayList<>();
    private int index = 0;
    /**
     * 处理轮播容器的事件
     */
    private void handleBannerClick(WorkBenchBannerBean banner) {
        // Needs both a dataUrlType and a jumpUrl; a type other than STATIC, DYNAMIC or THIRD,
        // including a lowercase spelling of one of them, is ignored.
        if (banner != null && banner.getDataUrlType() != null && banner.getJumpUrl() != null) {
            String type = banner.getDataUrlType();
            String url = banner.getJumpUrl();
            // STATIC treats jumpUrl as an in-app module route.
            if ("STATIC".equals(type)) {
                jumpUtils.jumpToModule(url);
            } else if ("DYNAMIC".equals(type)) {
                // DYNAMIC asks the resources endpoint to resolve jumpUrl first, with an empty page
                // title.
                List<String> list = new ArrayList<>();
                list.add(url);
                requestDynamicJump(list, "");
            } else if ("THIRD".equals(type)) {
                // THIRD opens jumpUrl as a web page right away with an empty title; unlike
                // openWebPage, this path never picks the red-bag activity.
                OrganAffairsWebContentActivity.start(context, url, "");
            }
        }
    }

}
