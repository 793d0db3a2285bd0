/*
 * Binds the rows of the workbench home list, mapping each row's item type to a layout and filling
 * that layout in bindByType. Callers pass in the special-column list, the hot-news list and the
 * phone number through setters, and these must be set before rows bind, because binding reads
 * them. Cards 1 and 2 page a grid of service buttons through a DynamicSoreView, with a tab strip
 * above it. Tab clicks store the chosen tab in card1SelectedTab or card2SelectedTab, and grid
 * clicks later read it back to find the tapped entry. A tapped entry's JSON routes are parsed, and
 * the first "MOBILE" route either opens a web page or jumps to an app module.
 */
package com.obvoto.careasy.organaffairs.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.DensityUtils;
import com.obvoto.careasy.organaffairs.JumpUtils;
import com.obvoto.careasy.organaffairs.R;
import com.obvoto.careasy.organaffairs.activities.HotNewsMoreActivityNew;
import com.obvoto.careasy.organaffairs.activities.NewsDetailActivityNew;
import com.obvoto.careasy.organaffairs.activities.OrganAffairsRedBagWebContentActivity;
import com.obvoto.careasy.organaffairs.activities.OrganAffairsWebContentActivity;
import com.obvoto.careasy.organaffairs.beans.DynamicBean;
import com.obvoto.careasy.organaffairs.beans.DynamicContentOtherBean;
import com.obvoto.careasy.organaffairs.beans.HomeNewsBean;
import com.obvoto.careasy.organaffairs.beans.SpecialColumnMainBean;
import com.obvoto.careasy.organaffairs.beans.WorkbenchBeanNew;
import com.obvoto.careasy.organaffairs.callbacks.ItemClickCallback;
import com.obvoto.careasy.organaffairs.views.DynamicSoreView;
import com.obvoto.careasy.organaffairs.views.SpaceItemDecoration;
import com.hyphenate.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Multi-type adapter: the item type each ChildListBeanX reports picks one of the layouts
 * registered in the constructor, and convert hands every row to bindByType.
 */
public class WorkbenchAdapterNew extends BaseMultiItemQuickAdapter<WorkbenchBeanNew.ChildListBeanX,BaseViewHolder> {

    /**
     * Holds whichever horizontal RecyclerView was bound last, by either bindSpecialColumn or
     * bindHotTopics, since both write it.
     */
    private RecyclerView recyclerView;
    /**
     * 要用到的图标
     */
    private int[] workbenchTitleIcons = new int[]{
            R.drawable.organaffairs_workbenchs_ht_1,
            R.drawable.organaffairs_workbenchs_ht_2,
            R.drawable.organaffairs_workbenchs_ht_3,
    };

    /**
     * 标签名称
     */
    private String[] featureNames = new String[]{
            "编制管理",
            "用车统计",
            "培训",
    };

    /**
     * Paired index by index with featureNames; both arrays are handed to the HotTopicsAdapter
     * built in the type-8 branch.
     */
    private int[] guessIcons = new int[]{
            R.drawable.organaffairs_guess_you_want_todo_img1,
            R.drawable.organaffairs_guess_you_want_todo_img2,
            R.drawable.organaffairs_guess_you_want_todo_img3,
    };

    /**
     * Used to build intents, start activities, convert dp to px and construct the nested adapters.
     */
    private Context context;
    private boolean flagH = false;
    /**
     * Adapter-wide, not per view: once bindHotTopics adds a decoration this stays true, so no
     * later call on any view adds another.
     */
    private boolean hasHotTopicsDecoration = false;
    private boolean flagK = false;

    //卡片2
    private int card2SelectedTab = 0;
    //卡片1
    private int card1SelectedTab = 0;

    //特色服务
    private boolean showSpecialService = true;

    /**
     * Holds the vertical list bound last by bindHotNews.
     */
    private RecyclerView hotNewsRecycler;

    /**
     * Instance helper used for numeric-route module jumps; the other JumpUtils calls in this class
     * are static.
     */
    private JumpUtils jumpUtils;
    /**
     * 专栏数据列表
     */
    private List<SpecialColumnMainBean> specialColumnList;
    /**
     * 热点新闻数据列表
     */
    private List<HomeNewsBean> hotNewsList;

    /**
     * Each addItemType pairs a row type number with its layout. Types 1, 2 and 3 get a layout but
     * no case in bindByType, so they show that layout unchanged.
     */
    public WorkbenchAdapterNew(List<WorkbenchBeanNew.ChildListBeanX> list, Context context) {
        super(list);
        this.context = context;
        jumpUtils = new JumpUtils(this.context);
        addItemType(1, R.layout.organaffairs_workbench_first_title_item);
        addItemType(2, R.layout.organaffairs_workbench_title_item);
        addItemType(3, R.layout.organaffairs_workbench_normal_content_item);
        addItemType(6, R.layout.organaffairs_hot_topics_item);
        addItemType(12, R.layout.organaffairs_workbench_card1_item);
        addItemType(11, R.layout.organaffairs_workbench_card2_item);
        addItemType(7, R.layout.organaffairs_special_service_item);
        addItemType(9, R.layout.organaffairs_local_information_item);
    }

    /**
     * Every row goes through bindByType, which switches on the holder's view type rather than on
     * fields of the item.
     */
    @Override
    protected void convert(BaseViewHolder helper, WorkbenchBeanNew.ChildListBeanX item) {
        bindByType(helper,item);
    }

    /**
     * Rows 6 and 9 draw on lists held by the adapter rather than on itemData. Cards 11 and 12 and
     * the service row 7 read itemData.
     */
    protected void bindByType(BaseViewHolder holder, WorkbenchBeanNew.ChildListBeanX itemData) {
        int type = holder.getItemViewType();
        switch (type) {
            // Special-column carousel: the block is shown and bound only when setSpecialColumns
            // gave a non-empty list. A null or empty list collapses it with GONE, so it takes no
            // space.
            case 6:
                //内容隐藏
                if (specialColumnList != null && specialColumnList.size() > 0){
                    holder.getView(R.id.cl_special_column_layout).setVisibility(View.VISIBLE);
                    bindSpecialColumn(holder);
                } else {
                    holder.getView(R.id.cl_special_column_layout).setVisibility(View.GONE);
                }

                break;
            // showSpecialService is true from construction and nothing in this class changes it,
            // so the service block is shown. Its click handlers are bound either way.
            case 7:
                //特色服务
                if (showSpecialService) {
                    holder.getView(R.id.ll_special_service).setVisibility(View.VISIBLE);
                } else {
                    holder.getView(R.id.ll_special_service).setVisibility(View.GONE);
                }
                bindServiceEntries(holder, itemData);
                break;
            // Builds a new HotTopicsAdapter on every bind from the guess icons and feature names,
            // so each bind shows fresh items.
            case 8:
                bindHotTopics(holder, new HotTopicsAdapter(context, guessIcons, featureNames, R.layout.organaffairs_service_hall_item_layout));
                break;
            case 11:
                bindCard2(holder, itemData);
                break;
            // The "more" link is wired even when the list below is hidden, so it still opens the
            // full news page when hotNewsList is empty.
            case 9:
                //综合资讯
                holder.getView(R.id.tv_more).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(context, HotNewsMoreActivityNew.class);
                        context.startActivity(intent);
                    }
                });
                if (hotNewsList != null && hotNewsList.size() > 0){
                    holder.getView(R.id.cl_hot_news_layout).setVisibility(View.VISIBLE);
                    bindHotNews(holder);
                } else {
                    holder.getView(R.id.cl_hot_news_layout).setVisibility(View.GONE);
                }

                break;
            // Card 1 and card 2 use the same binding shape. Card 1 keeps its own selected-tab
            // field and sets a white page background.
            case 12:
                bindCard1(holder, itemData);
                break;
            // Types with no case here, such as 1, 2 and 3, keep their layout as inflated.
            default:
                break;
        }
    }

    /**
     * 渲染专栏轮播
     * @param holder
     */
    private void bindSpecialColumn(BaseViewHolder holder) {
        // Only the cover URLs reach the carousel adapter. Ids and child flags stay in
        // specialColumnList and are looked up by position on click.
        List<String> itemList = new ArrayList<>();
        for (int i=0;i < specialColumnList.size();++i){
            itemList.add(specialColumnList.get(i).getCoverUrl());
        }
        SpecialCloumnMainAdapter adapter = new SpecialCloumnMainAdapter(context,itemList, R.layout.organaffairs_special_colunm_main_item);
        // The special-column layout's inner list is reused across binds, which is why the
        // decoration and fling checks below are needed.
        recyclerView = holder.getView(R.id.recyclerView);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(manager);
        // A decoration is added only when the view has none yet. RecyclerView stacks decorations,
        // so adding one on every rebind would widen the spacing each time.
        if (recyclerView.getItemDecorationCount() == 0){
            int space = 14;
            int spaceLeft = 12;
            recyclerView.addItemDecoration(new SpaceItemDecoration(DensityUtil.dip2px(context,spaceLeft),DensityUtil.dip2px(context,space)));
        }
        PagerSnapHelper pagerSnapHelper = new PagerSnapHelper();
        // PagerSnapHelper.attachToRecyclerView throws if the view already has a fling listener,
        // which a view that has been bound before does. Clearing it first lets the helper attach
        // again on rebind.
        recyclerView.setOnFlingListener(null);
        pagerSnapHelper.attachToRecyclerView(recyclerView);
        // The click listener reads specialColumnList by the carousel position. That works because
        // the carousel's URL list was built from the same list in the same order.
        bindSpecialColumnClicks(holder,adapter,specialColumnList);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Same horizontal, snap-paged setup as the special-column carousel, but with a left space of 1
     * dp instead of 12.
     */
    private void bindHotTopics(BaseViewHolder holder, HotTopicsAdapter hotTopicsAdapter) {
        recyclerView = holder.getView(R.id.recyclerView);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(manager);
        // Unlike bindSpecialColumn, this guard uses an adapter-wide flag instead of the view's
        // decoration count.
        if (!hasHotTopicsDecoration){
            int space = 14;
            int spaceLeft = 1;
            recyclerView.addItemDecoration(new SpaceItemDecoration(DensityUtil.dip2px(context,spaceLeft),DensityUtil.dip2px(context,space)));
            hasHotTopicsDecoration = true;
        }
        PagerSnapHelper pagerSnapHelper = new PagerSnapHelper();
        // Cleared before attaching for the same reason as in bindSpecialColumn: a second attach on
        // a reused view would otherwise throw.
        recyclerView.setOnFlingListener(null);
        pagerSnapHelper.attachToRecyclerView(recyclerView);
        recyclerView.setAdapter(hotTopicsAdapter);

    }

    /**
     * 渲染综合资讯
     * @param holder
     */
    private void bindHotNews(BaseViewHolder holder) {
        // A new item adapter is built each bind over the shared hotNewsList, so changes set
        // through setHotNews show on the next bind.
        HotNewsItemAdapter hotNewsItemAdapter = new HotNewsItemAdapter(context, hotNewsList,4);
        hotNewsItemAdapter.setOnNewsClickListener(new HotNewsItemAdapter.OnNewsClickListener() {
            @Override
            public void onNewsClick(View view, int groupPosition, int childPosition) {
                // childPosition is used directly as an index into hotNewsList, so the item
                // adapter's positions must follow the same order as that list.
                if (hotNewsList != null && hotNewsList.size() > 0) {
                    Intent intent = new Intent(context, NewsDetailActivityNew.class);
                    HomeNewsBean homeNewsBean = hotNewsList.get(childPosition);
                    // The detail screen gets a list bean carrying only the cover image URL,
                    // serialized to JSON with Gson. The article itself is identified by newsId.
                    DynamicContentOtherBean.DataBean.ListBean dataBean = new DynamicContentOtherBean.DataBean.ListBean();
                    dataBean.setImageUrl(homeNewsBean.getPhotoCoverUrl());
                    intent.putExtra("newsId", homeNewsBean.getId());
                    intent.putExtra("columnTitle", homeNewsBean.getArticleSourceName());
                    intent.putExtra("mListData", new Gson().toJson(dataBean));
                    context.startActivity(intent);
                }
            }
        });
        // Kept in a field and laid out vertically; it is reconfigured on every bind of a type-9
        // row.
        hotNewsRecycler = holder.getView(R.id.rv_hot_news);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        hotNewsRecycler.setLayoutManager(linearLayoutManager);
        hotNewsRecycler.setAdapter(hotNewsItemAdapter);

    }

    /**
     * Only stores the reference. No refresh is triggered, so a type-6 row reflects the list the
     * next time it binds.
     */
    public void setSpecialColumns(List<SpecialColumnMainBean> specialColumnMainBeanList){
        specialColumnList = specialColumnMainBeanList;
    }

    /**
     * Like setSpecialColumns, this only stores the list, and a type-9 row reads it when it next
     * binds.
     */
    public void setHotNews(List<HomeNewsBean> homeNewsList){
        hotNewsList = homeNewsList;
    }

    private void bindSpecialColumnClicks(BaseViewHolder holder, SpecialCloumnMainAdapter adapter, List<SpecialColumnMainBean> specialColumnMainBeanList) {
        adapter.setOnColumnClickListener(new SpecialCloumnMainAdapter.OnColumnClickListener() {
            @Override
            public void onColumnClick(View view, int position) {
                // Position indexes the same list the carousel URLs came from. The opener gets the
                // column's child flag, id and cover URL, plus an empty string as its last
                // argument.
                String specialId = specialColumnMainBeanList.get(position).getId();
                JumpUtils.openSpecialColumn(specialColumnMainBeanList.get(position).getHasChild(),specialId,specialColumnMainBeanList.get(position).getCoverUrl(),"");
            }
        });
    }

    /**
     * Appended to lucky-bag URLs in openUrl; it stays null until setPhone is called.
     */
    private String phone;

    /**
     * 设置手机号用于跳转红包页面
     * @param phone
     */
    public void setPhone(String phone) {
        this.phone = phone;
    }

    /**
     * 绑定服务列表
     * @param holder
     */
    private void bindServiceEntries(BaseViewHolder holder, WorkbenchBeanNew.ChildListBeanX itemData) {
        //公交
        holder.getView(R.id.img1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The three tap targets each call a static JumpUtils opener that takes no
                // arguments.
                JumpUtils.openNearByBus();
            }
        });
        //公积金
        holder.getView(R.id.gjj_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                JumpUtils.openAccumulationFunds();
            }
        });
        //房改房
        holder.getView(R.id.fgb_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                JumpUtils.openHousingReform();
            }
        });


    }

    /**
     * Binds a service-grid card. The first data tab's entries are loaded into the pager, with a
     * height sized to them. The label strip switches tabs, and grid taps are resolved against
     * card2SelectedTab.
     */
    private void bindCard2(BaseViewHolder holder, WorkbenchBeanNew.ChildListBeanX childListBeans) {
        final DynamicSoreView dynamicSoreView = holder.getView(R.id.dynamicSoreView);
        // With a non-empty child list both the card and the pager are shown; otherwise the whole
        // card layout is GONE.
        if (childListBeans != null && childListBeans.getChildList() != null && childListBeans.getChildList().size() > 0){
            holder.getView(R.id.workbench_card2_layout).setVisibility(View.VISIBLE);
            if (childListBeans.getChildList() != null && childListBeans.getChildList().size() > 0){
                holder.getView(R.id.dynamicSoreView).setVisibility(View.VISIBLE);
            } else {
                holder.getView(R.id.dynamicSoreView).setVisibility(View.GONE);
            }

        } else {
            holder.getView(R.id.workbench_card2_layout).setVisibility(View.GONE);
        }

        // This single params object is also captured by the tab handler below, which changes its
        // height and applies it again on each tab switch.
        final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Sizes the pager from the first data tab. Four or fewer entries get 110 dp, and five or
        // more, or any missing data, get 200 dp. For example, a first tab of 3 entries gives 110
        // dp and one of 6 gives 200 dp. The bottom margin is 15 dp in both cases.
        if (childListBeans.getChildList() != null && childListBeans.getDataList() != null && childListBeans.getDataList().getChildList() != null && childListBeans.getDataList().getChildList().size() > 0 && childListBeans.getDataList().getChildList().get(0) != null && childListBeans.getDataList().getChildList().get(0).getChildList() != null && childListBeans.getDataList().getChildList().get(0).getChildList().size() <= 4) {
            params.height = DensityUtils.dip2px(context, 110);
            params.bottomMargin = DensityUtils.dip2px(context, 15);
        } else {
            params.height = DensityUtils.dip2px(context, 200);
            params.bottomMargin = DensityUtils.dip2px(context, 15);
        }

        dynamicSoreView.setLayoutParams(params);
        // DynamicSoreView calls back once per page view, passing the page's index and its slice of
        // entries. Each page's grid is then given its own adapter and click handler.
        dynamicSoreView.setiDynamicSore(new ItemClickCallback() {
            @Override
            public void onItemClick(View view, final int pageIndex, final List pageList) {
                final GridView gridView = (GridView) view.findViewById(R.id.gridView);
                dynamicSoreView.initGridView(gridView);

                SortButtonAdapterNew adapter = new SortButtonAdapterNew(context, pageList);
                gridView.setAdapter(adapter);
                gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Turns the cell index on its page into an index over the whole tab,
                        // assuming 8 cells per page. For example, page 2, cell 5 gives 2 * 8 + 5 =
                        // 21.
                        position = pageIndex * 8 + position;
                        // Looks the entry up in the tab stored in card2SelectedTab, which the tab
                        // handler sets when it swaps pages in. That keeps the lookup in step with
                        // the pages on screen.
                        if (childListBeans != null && childListBeans.getDataList() != null && childListBeans.getDataList().getChildList() != null && childListBeans.getDataList().getChildList().get(card2SelectedTab) != null && childListBeans.getDataList().getChildList().get(card2SelectedTab).getChildList() != null) {
                            TypeToken<List<WorkbenchBeanNew.ChildListBeanX.ChildListBean.ResRouterNew>> type = new TypeToken<List<WorkbenchBeanNew.ChildListBeanX.ChildListBean.ResRouterNew>>() {
                            };
                            if (childListBeans.getDataList().getChildList().get(card2SelectedTab).getChildList().get(position) != null && childListBeans.getDataList().getChildList().get(card2SelectedTab).getChildList().get(position).getRes() != null) {
                                // The entry's res field holds a JSON list of routes, which is
                                // parsed with a TypeToken so the element type survives generic
                                // erasure.
                                List<WorkbenchBeanNew.ChildListBeanX.ChildListBean.ResRouterNew> resRouters = JsonUtils.fromJson(childListBeans.getDataList().getChildList().get(card2SelectedTab).getChildList().get(position).getRes(), type);
                                if (resRouters != null) {
                                    for (int i = 0; i < resRouters.size(); i++) {
                                        // The page list holds only this page's entries, so
                                        // position % 8 turns the tab-wide index back into the
                                        // cell's page index. For example, 21 % 8 = 5. The entry
                                        // name becomes the web page title.
                                        String thirdpartyType = ((WorkbenchBeanNew.ChildListBeanX.ChildListBean) pageList.get(position % 8)).getThirdpartyType();
                                        String ModuleName = ((WorkbenchBeanNew.ChildListBeanX.ChildListBean) pageList.get(position % 8)).getName();
                                        String urlType = resRouters.get(i).getUrlType();
                                        String url = resRouters.get(i).getUrl();
                                        // Only the first route whose urlType is "MOBILE" is acted
                                        // on, and the break skips the rest. A route list with no
                                        // "MOBILE" entry does nothing on tap.
                                        if ("MOBILE".equals(urlType)) {
                                                // A route made only of digits, such as "12", is
                                                // taken as a module id for jumpToModule. Anything
                                                // else, such as a web address, is opened as a page.
                                                if(!isNumeric(url)){
                                                    openUrl(url,ModuleName);
                                                }else{
                                                    jumpUtils.jumpToModule(url);
                                                }
                                                break;
                                            }
                                    }
                                }

                            }
                        }

                    }
                });
            }
        });

        // The horizontal tab strip above the pager, with one tab per entry in the child label
        // names.
        RecyclerView title_recycler = holder.getView(R.id.title_recycler);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        title_recycler.setLayoutManager(layoutManager);

        final List<DynamicBean.DataBean> dataBeans = new ArrayList<>();
        if (childListBeans.getChildLabelName() != null) {
            for (int i = 0; i < childListBeans.getChildLabelName().size(); i++) {
                DynamicBean.DataBean dataBean = new DynamicBean.DataBean();
                dataBean.setTitle(childListBeans.getChildLabelName().get(i));
                // Tabs are built from label names, not from the data list, so tab i is matched to
                // data entry i only by position.
                dataBeans.add(i, dataBean);
            }
            // The first tab starts highlighted, matching the first tab's data loaded into the
            // pager below. An empty label list leaves nothing to highlight.
            if (dataBeans.size() > 0) {
                dataBeans.get(0).setSelected(true);
            }
        }

        // Collapses the strip when there are no labels, leaving the pager alone with the first
        // tab's data.
        if (dataBeans.size() > 0) {
            title_recycler.setVisibility(View.VISIBLE);
        } else {
            title_recycler.setVisibility(View.GONE);
        }

        // The same list object is captured by the click handler, so flipping selected flags on it
        // and calling notifyDataSetChanged redraws the highlight.
        final DynamicTabAdapter dynamicTabAdapter = new DynamicTabAdapter(R.layout.organaffairs_workbench_title_item_new, dataBeans);
        dynamicTabAdapter.setNewData(dataBeans);
        title_recycler.setAdapter(dynamicTabAdapter);
        dynamicTabAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Walks every tab so that exactly one ends up selected: the clicked one is set and
                // all others are cleared.
                for (int i = 0; i < dataBeans.size(); i++) {
                    DynamicBean.DataBean dataBean = dataBeans.get(i);

                    if (i == position) {
                        dataBean.setSelected(true);
                        // The pager switches only when the card's data list is named "卡片2" and the
                        // clicked tab has an entry list. Otherwise just the highlight moves.
                        if (childListBeans != null && childListBeans.getDataList() != null && "卡片2".equals(childListBeans.getDataList().getName()) && childListBeans.getDataList().getChildList() != null && childListBeans.getDataList().getChildList().get(i) != null && childListBeans.getDataList().getChildList().get(i).getChildList() != null) {
                            // The same 4-entry threshold as the initial sizing: a tab with 4
                            // entries gets 110 dp, and one with 5 gets 200 dp.
                            if (childListBeans.getDataList().getChildList().get(i).getChildList().size() <= 4) {
                                params.height = DensityUtils.dip2px(context, 110);
                                params.bottomMargin = DensityUtils.dip2px(context, 15);
                            } else {
                                params.height = DensityUtils.dip2px(context, 200);
                                params.bottomMargin = DensityUtils.dip2px(context, 15);
                            }

                            dynamicSoreView.setLayoutParams(params);
                            dynamicSoreView.setPageLayout(R.layout.organaffairs_viewpager_page).setData(childListBeans.getDataList().getChildList().get(i).getChildList());
                            // Stored with the pages it swaps in, so that later grid clicks resolve
                            // positions against the tab shown.
                            card2SelectedTab = position;
                        }

                    } else {
                        dataBean.setSelected(false);
                    }
                }
                // Redraws the whole strip so the old highlight clears as well as the new one
                // appearing.
                dynamicTabAdapter.notifyDataSetChanged();
            }
        });
        // The field is shared across every binding of this card type, so each rebind puts it back
        // on tab 0 along with the first tab's pages below.
        card2SelectedTab = 0;
        if (childListBeans != null && childListBeans.getChildList() != null && childListBeans.getDataList() != null && childListBeans.getDataList().getChildList() != null && childListBeans.getDataList().getChildList().size() > 0) {
                // The pager always starts with the first tab's items, and card2SelectedTab is
                // reset to match.
                dynamicSoreView.setPageLayout(R.layout.organaffairs_viewpager_page).setData(childListBeans.getDataList().getChildList().get(0).getChildList());

        }
    }

    /**
     * 根据链接打开对应的网页
     * @param url
     * @param title
     */
    private void openUrl(String url,String title) {
        // Lucky-bag pages open in the red-bag web screen with the stored phone added as a query
        // parameter. For example, a URL containing "luckybag" becomes that URL plus "?phone=" and
        // the phone value. Other URLs open in the plain web screen.
        if(url.contains("luckybag")){
            String newUrl=url+"?phone="+phone;
            OrganAffairsRedBagWebContentActivity.start(context, newUrl, title);
        }else{
            OrganAffairsWebContentActivity.start(context, url, title);
        }
    }
    /**
     * Used to tell module-id routes apart from web routes. The pattern is compiled on every call,
     * and the whole string must match, not just a part of it.
     */
    public static boolean isNumeric(String str){
        // The pattern needs at least one digit, with an optional leading minus and an optional
        // decimal part. So "7", "12" and "1.5" match, but "1a2" does not.
        Pattern pattern = Pattern.compile("-?[0-9]+(\\.[0-9]+)?");
        Matcher isNum = pattern.matcher(str);
        if( !isNum.matches() ){
            return false;
        }
        return true;
    }

    /**
     * Mirrors bindCard2 on the card-1 layout, which uses the same view ids. It differs in its
     * selected-tab field, its white page background and the data-list name it checks.
     */
    private void bindCard1(BaseViewHolder holder, WorkbenchBeanNew.ChildListBeanX childListBeans) {
        final DynamicSoreView dynamicSoreView = holder.getView(R.id.dynamicSoreView);
        if (childListBeans != null && childListBeans.getChildList() != null && childListBeans.getChildList().size() > 0){
            holder.getView(R.id.workbench_card2_layout).setVisibility(View.VISIBLE);
            if (childListBeans.getChildList() != null && childListBeans.getChildList().size() > 0){
                holder.getView(R.id.dynamicSoreView).setVisibility(View.VISIBLE);
            } else {
                holder.getView(R.id.dynamicSoreView).setVisibility(View.GONE);
            }

        } else {
            holder.getView(R.id.workbench_card2_layout).setVisibility(View.GONE);
        }
        final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        if (childListBeans.getChildList() != null && childListBeans.getDataList() != null && childListBeans.getDataList().getChildList() != null && childListBeans.getDataList().getChildList().size() > 0 && childListBeans.getDataList().getChildList().get(0) != null && childListBeans.getDataList().getChildList().get(0).getChildList() != null && childListBeans.getDataList().getChildList().get(0).getChildList().size() <= 4) {
            params.height = DensityUtils.dip2px(context, 110);
            params.bottomMargin = DensityUtils.dip2px(context, 15);
        } else {
            params.height = DensityUtils.dip2px(context, 200);
            params.bottomMargin = DensityUtils.dip2px(context, 15);
        }

        dynamicSoreView.setLayoutParams(params);
        dynamicSoreView.setiDynamicSore(new ItemClickCallback() {
            @Override
            public void onItemClick(View view, final int pageIndex, final List pageList) {
                final LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.viewpager_layout);
                // Each page's container is painted white when its page view is handed over.
                linearLayout.setBackgroundColor(context.getResources().getColor(R.color.white));
                final GridView gridView = (GridView) view.findViewById(R.id.gridView);
                dynamicSoreView.initGridView(gridView);

                SortButtonAdapterNew adapter = new SortButtonAdapterNew(context, pageList);
                gridView.setAdapter(adapter);
                gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The same 8-per-page arithmetic as card 2. For example, page 1, cell 3
                        // gives 11, and the page list is read at 11 % 8 = 3.
                        position = pageIndex * 8 + position;
                        if (childListBeans != null && childListBeans.getDataList() != null && childListBeans.getDataList().getChildList() != null && childListBeans.getDataList().getChildList().get(card1SelectedTab) != null && childListBeans.getDataList().getChildList().get(card1SelectedTab).getChildList() != null) {
                            TypeToken<List<WorkbenchBeanNew.ChildListBeanX.ChildListBean.ResRouterNew>> type = new TypeToken<List<WorkbenchBeanNew.ChildListBeanX.ChildListBean.ResRouterNew>>() {
                            };
                            if (childListBeans.getDataList().getChildList().get(card1SelectedTab).getChildList().get(position) != null && childListBeans.getDataList().getChildList().get(card1SelectedTab).getChildList().get(position).getRes() != null) {
                                List<WorkbenchBeanNew.ChildListBeanX.ChildListBean.ResRouterNew> resRouters = JsonUtils.fromJson(childListBeans.getDataList().getChildList().get(card1SelectedTab).getChildList().get(position).getRes(), type);
                                if (resRouters != null) {
                                    for (int i = 0; i < resRouters.size(); i++) {
                                        String thirdpartyType = ((WorkbenchBeanNew.ChildListBeanX.ChildListBean) pageList.get(position % 8)).getThirdpartyType();
                                        String ModuleName = ((WorkbenchBeanNew.ChildListBeanX.ChildListBean) pageList.get(position % 8)).getName();
                                        String urlType = resRouters.get(i).getUrlType();
                                        String url = resRouters.get(i).getUrl();
                                        if ("MOBILE".equals(urlType)) {
                                                if(!isNumeric(url)){
                                                    openUrl(url,ModuleName);
                                                }else{
                                                    jumpUtils.jumpToModule(url);
                                                }
                                                break;
                                        }
                                    }
                                }

                            }
                        }

                    }
                });
            }
        });

        RecyclerView title_recycler = holder.getView(R.id.title_recycler);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        title_recycler.setLayoutManager(layoutManager);
        final List<DynamicBean.DataBean> dataBeans = new ArrayList<>();
        // Unlike bindCard2, this checks the row for null before reading its label names.
        if (childListBeans != null && childListBeans.getChildLabelName() != null) {
            for (int i = 0; i < childListBeans.getChildLabelName().size(); i++) {
                DynamicBean.DataBean dataBean = new DynamicBean.DataBean();
                dataBean.setTitle(childListBeans.getChildLabelName().get(i));
                dataBeans.add(i, dataBean);
            }

            // As in card 2, the first label starts selected when there is one.
            if (dataBeans.size() > 0) {
                dataBeans.get(0).setSelected(true);
            }
        }


            if (dataBeans.size() > 0) {
                title_recycler.setVisibility(View.VISIBLE);
            } else {
                title_recycler.setVisibility(View.GONE);
            }

        final DynamicTabAdapter dynamicTabAdapter = new DynamicTabAdapter(R.layout.organaffairs_workbench_title_item_new, dataBeans);
            dynamicTabAdapter.setNewData(dataBeans);
            title_recycler.setAdapter(dynamicTabAdapter);
            dynamicTabAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    for (int i = 0; i < dataBeans.size(); i++) {
                        DynamicBean.DataBean dataBean = dataBeans.get(i);

                        if (i == position) {
                            dataBean.setSelected(true);
                            // Pages switch only when the data list is named "卡片1", so a card-1 row
                            // whose data carries another name changes only its highlight.
                            if (childListBeans != null && childListBeans.getDataList() != null && "卡片1".equals(childListBeans.getDataList().getName()) && childListBeans.getDataList().getChildList() != null && childListBeans.getDataList().getChildList().get(i) != null && childListBeans.getDataList().getChildList().get(i).getChildList() != null) {
                                if (childListBeans.getDataList().getChildList().get(i).getChildList().size() <= 4) {
                                    params.height = DensityUtils.dip2px(context, 110);
                                    params.bottomMargin = DensityUtils.dip2px(context, 15);
                                } else {
                                    params.height = DensityUtils.dip2px(context, 200);
                                    params.bottomMargin = DensityUtils.dip2px(context, 15);
                                }

                                dynamicSoreView.setLayoutParams(params);
                                dynamicSoreView.setPageLayout(R.layout.organaffairs_viewpager_page).setData(childListBeans.getDataList().getChildList().get(i).getChildList());
                                // Kept apart from card2SelectedTab, and stored with the pages it
                                // swaps in, so that grid clicks resolve against the tab shown.
                                card1SelectedTab = position;
                            }

                        } else {
                            dataBean.setSelected(false);
                        }
                    }
                    dynamicTabAdapter.notifyDataSetChanged();
                }
            });
        // Reset on every bind, like card2SelectedTab, so taps made before a tab is chosen resolve
        // against the first tab loaded just below.
        card1SelectedTab = 0;
        // Loads the first data tab whenever one exists. When the data list is missing or empty,
        // the pager keeps whatever it was given before.
        if (childListBeans != null && childListBeans.getChildList() != null && childListBeans.getDataList() != null && childListBeans.getDataList().getChildList() != null && childListBeans.getDataList().getChildList().size() > 0) {
            dynamicSoreView.setPageLayout(R.layout.organaffairs_viewpager_page).setData(childListBeans.getDataList().getChildList().get(0).getChildList());
        }

    }
}
