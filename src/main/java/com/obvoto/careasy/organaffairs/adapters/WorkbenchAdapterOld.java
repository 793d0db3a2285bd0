/*
 * Binds the rows of a multi-type workbench list: each row's view type picks a layout registered in
 * the constructor and a bind routine chosen in convertByType. The two card rows (types 12 and 11)
 * build a horizontal tab strip plus a paged grid only on their first bind, guarded by flags that
 * are never reset. Tab taps swap the grid pages and store the chosen tab index, and grid taps
 * later read that index to find the tapped cell's routing JSON. The hot-news, special-column and
 * special-service rows read lists and a flag that setters store, so those values must be set
 * before the rows bind. Routing ends in openLink for web pages or in JumpUtils.jumpToModule for
 * numeric targets.
 */
package com.obvoto.careasy.organaffairs.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import com.obvoto.careasy.R;
import com.obvoto.careasy.organaffairs.activities.HotNewsMoreActivityNew;
import com.obvoto.careasy.organaffairs.activities.NewsDetailActivityNew;
import com.obvoto.careasy.organaffairs.activities.OrganAffairsRedBagWebContentActivity;
import com.obvoto.careasy.organaffairs.activities.OrganAffairsWebContentActivity;
import com.obvoto.careasy.organaffairs.beans.DynamicBean;
import com.obvoto.careasy.organaffairs.beans.DynamicContentOtherBean;
import com.obvoto.careasy.organaffairs.beans.SpecialColumnNewsBean;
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
 * convert casts every item to WorkbenchBeanNew.ChildListBeanX, so the list given to the base
 * adapter must hold only that type or binding throws ClassCastException.
 */
public class WorkbenchAdapterOld extends BaseMultiItemQuickAdapter {
    /* 专题信息*/
    private List<SpecialColumnNewsBean.SubjectNews> subjectNews;
    /**
     * Feeds the type-9 row: null or an empty list hides the hot-news block, and a tapped row's
     * position indexes straight into this list.
     */
    private List<SpecialColumnNewsBean.HomeNews> homeNews;

    private Context context;

    /**
     * Built once in the constructor from the adapter's context; grid taps whose target is numeric
     * are handed to its jumpToModule.
     */
    private JumpUtils jumpUtils;

    /**
     * Appended as a query parameter only to links containing "luckybag"; when it was never set,
     * string concatenation writes the text "null" into the URL.
     */
    private String phone;
    private boolean jumpEnabled = true;

    /**
     * Shared by bindHotTopics and bindSpecialColumn, each of which reassigns it, so it refers to
     * whichever of those rows bound last.
     */
    private RecyclerView recyclerView;//专题
    private RecyclerView hotNewsRecyclerView;//热点

    private int[] workbenchIcons = {R.drawable.organaffairs_workbenchs_ht_1,
            R.drawable.organaffairs_workbenchs_ht_2,
            R.drawable.organaffairs_workbenchs_ht_3,
    };
    /**
     * Passed together with guessIcons to the HotTopicsAdapter built for view type 8; both arrays
     * hold three entries.
     */
    private String[] workbenchTitles = {"编制管理", "用车统计", "培训",};
    private int[] guessIcons = {R.drawable.organaffairs_guess_you_want_todo_img1,
            R.drawable.organaffairs_guess_you_want_todo_img2,
            R.drawable.organaffairs_guess_you_want_todo_img3,};
    /**
     * Set true at the end of bindCard1 and never cleared here, so card 1's views are built on the
     * first bind only. Later binds of the same holder leave the tabs, pages and listeners exactly
     * as they were.
     */
    private boolean card1Initialized = false;
    private boolean specialDecorationAdded = false; // ⭐ 防止重复添加 ItemDecoration
    /**
     * Keeps bindHotTopics from stacking another SpaceItemDecoration each time that row is rebound,
     * which would widen the gaps on every bind.
     */
    private boolean hotTopicsDecorationAdded = false;
    private boolean card2Initialized = false;
    /**
     * Index of the selected tab in card 2's dataList children. It starts at 0 to match the first
     * tab, which is preselected, and grid taps use it to pick the list their cell index refers to.
     */
    private int card2Position = 0;
    /**
     * Same role for card 1: updated only when tab taps actually swap the pages, then read by the
     * grid click handler.
     */
    private int card1Position = 0;
    /**
     * Read each time the type-7 row binds, so a change shows only after that row is bound again.
     */
    private boolean specialServiceVisible = true;

    /**
     * Only the reference is stored and nothing is notified; the special-column row reads it the
     * next time it binds.
     */
    public void setSubjectNews(List<SpecialColumnNewsBean.SubjectNews> subjectNews) {
        this.subjectNews = subjectNews;
    }

    public void setHomeNews(List<SpecialColumnNewsBean.HomeNews> homeNews) {
        this.homeNews = homeNews;
    }

    public void setSpecialServiceVisible(boolean specialServiceVisible) {
        this.specialServiceVisible = specialServiceVisible;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    /** With false (the service-only build) a tap on a card's cell opens nothing. */
    public void setJumpEnabled(boolean jumpEnabled) {
        this.jumpEnabled = jumpEnabled;
    }

    /**
     * @param list 需要传进来的数据
     */
    public WorkbenchAdapterOld(List<WorkbenchBeanNew.ChildListBeanX> list, Context context) {
        // BaseMultiItemQuickAdapter picks each row's layout from the item's type, matched against
        // the addItemType pairs registered below.
        super(list);
        this.context = context;
        jumpUtils = new JumpUtils(this.context);
        //以类型进行区分，一个item对应一个item-layout
        addItemType(1, R.layout.organaffairs_workbench_first_title_item);
        addItemType(2, R.layout.organaffairs_workbench_title_item);
        addItemType(3, R.layout.organaffairs_workbench_normal_content_item);
        addItemType(6, R.layout.organaffairs_hot_topics_item); // 热点专栏
        addItemType(12, R.layout.organaffairs_workbench_card1_item); // 快捷应用卡片
        addItemType(11, R.layout.organaffairs_workbench_card2_item);
        addItemType(7, R.layout.organaffairs_special_service_item); // 房补房贴(特色服务)
        addItemType(9, R.layout.organaffairs_local_information_item); // 本地信息

    }

    @Override
    protected void convert(BaseViewHolder holder, Object data) {
        // Every item must be a ChildListBeanX, otherwise this cast throws ClassCastException.
        WorkbenchBeanNew.ChildListBeanX dataOld = (WorkbenchBeanNew.ChildListBeanX) data;
        convertByType(holder, dataOld);
    }

    /**
     * 根据type判断传进来样式什么样布局
     *
     * @param holder       holder
     * @param data         数据
     */
    protected void convertByType(BaseViewHolder holder, WorkbenchBeanNew.ChildListBeanX data) {
        // Types 1, 2 and 3 have no case, so their registered layouts are shown exactly as
        // inflated, without data.
        switch (holder.getItemViewType()) {
            case 9:
                TextView tvMore = holder.getView(R.id.tv_more);
                // A new listener replaces the previous one on every bind, so rebinding never
                // stacks duplicate handlers.
                tvMore.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, HotNewsMoreActivityNew.class);
                        context.startActivity(intent);
                    }
                });
                // The hot-news block is shown and bound only when homeNews holds at least one
                // item; null and empty both hide it without creating an adapter.
                if ((this.homeNews != null) && (this.homeNews.size() > 0)) {
                    holder.getView(R.id.cl_hot_news_layout).setVisibility(View.VISIBLE);
                    bindHotNews(holder);
                } else {
                    holder.getView(R.id.cl_hot_news_layout).setVisibility(View.GONE);
                }
                break;
            case 6: // 热点专栏
                // The special-column block likewise needs a non-empty subjectNews;
                // bindSpecialColumn itself assumes the list is non-null.
                if ((this.subjectNews != null) && (this.subjectNews.size() > 0)) {
                    holder.getView(R.id.cl_special_column_layout).setVisibility(View.VISIBLE);
                    bindSpecialColumn(holder);
                } else {
                    holder.getView(R.id.cl_special_column_layout).setVisibility(View.GONE);
                }
                break;
            case 12: // 快捷应用
                bindCard1(holder, data);
                break;
            case 11: // 快捷应用
                bindCard2(holder, data);
                break;
            case 7: // 房补房贴(特色服务)
                if (specialServiceVisible) {
                    holder.getView(R.id.ll_special_service).setVisibility(View.VISIBLE);
                } else {
                    holder.getView(R.id.ll_special_service).setVisibility(View.GONE);
                }
                // Click handlers are attached even when the block is GONE, so they are ready if
                // the flag is turned on and the row rebinds.
                bindServiceClicks(holder, data);
                break;
            case 8: // 猜你想干(服务大厅)
                // A fresh HotTopicsAdapter is built on every bind of this row from the fixed icon
                // and title arrays, so it does not depend on the row data.
                HotTopicsAdapter hotTopicsAdapter = new HotTopicsAdapter(context, guessIcons, workbenchTitles,
                        R.layout.organaffairs_service_hall_item_layout);
                bindHotTopics(holder, hotTopicsAdapter);
                break;
            default:
                break;
        }
    }

    // 绑定特色服务单击事件
    private void bindServiceClicks(BaseViewHolder helper, final WorkbenchBeanNew.ChildListBeanX itemData) {
        // Each of the three tappable areas calls a static JumpUtils method with no arguments, so
        // what opens does not depend on itemData.
        helper.getView(R.id.img1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JumpUtils.openNearByBus();
            }
        });

        // 公积金
        helper.getView(R.id.gjj_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JumpUtils.openAccumulationFunds();
            }
        });

        // 房改房
        helper.getView(R.id.fgb_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JumpUtils.openHousingReform();
            }
        });
    }

    /**
     * The tapped position indexes the same subjectNews list whose image URLs filled the adapter,
     * so adapter item i and subject i stay paired as long as both come from that one list.
     */
    private void bindSpecialColumnClicks(BaseViewHolder helper, SpecialCloumnMainAdapter sp, List<SpecialColumnNewsBean.SubjectNews> subjectNews) {
        sp.setOnColumnClickListener(new SpecialCloumnMainAdapter.OnColumnClickListener() {
            @Override
            public void onColumnClick(View view, int position) {
                String id = subjectNews.get(position).getId();
                JumpUtils.openSpecialColumn(subjectNews.get(position).getHasChild(), id, subjectNews.get(position).getImageUrl(), subjectNews.get(position).getTitle());
            }
        });
    }


    /**
     * 加载需要点击操作的快捷卡片
     */
    private void bindCard1(BaseViewHolder holder, final WorkbenchBeanNew.ChildListBeanX itemData) {
        // Everything below runs only on card 1's first bind; see card1Initialized.
        if (!this.card1Initialized) {
            View soreView = holder.getView(R.id.dynamicSoreView);
            // The card layout is shown only when itemData has a non-empty childList. Inside that
            // branch the inner test always takes the VISIBLE path for dynamicSoreView.
            if ((itemData != null) && ((itemData.getChildList() != null) && (itemData.getChildList().size() > 0))) {
                holder.getView(R.id.workbench_card2_layout).setVisibility(View.VISIBLE);
                if ((itemData.getChildList() == null) || (itemData.getChildList().size() <= 0)) {
                    holder.getView(R.id.dynamicSoreView).setVisibility(View.GONE);
                } else {
                    holder.getView(R.id.dynamicSoreView).setVisibility(View.VISIBLE);
                }
            } else {
                holder.getView(R.id.workbench_card2_layout).setVisibility(View.GONE);
            }
            final DynamicSoreView soreViewNnew = (DynamicSoreView) soreView;
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // The height comes from itemData's own childList, not from the paged lists. For
            // example, 6 children give 200dp and 3 children give 110dp; both cases keep a 15dp
            // bottom margin.
            if ((itemData.getChildList() == null) || (itemData.getChildList().size() > 4)) {
                lp.height = DensityUtils.dip2px(this.context, 200.0F);
                lp.bottomMargin = DensityUtils.dip2px(this.context, 15.0F);
            } else {
                lp.height = DensityUtils.dip2px(this.context, 110.0F);
                lp.bottomMargin = DensityUtils.dip2px(this.context, 15.0F);
            }
            View itemContent = soreViewNnew;
            itemContent.setLayoutParams(lp);

            // The callback receives a page view, the page index and that page's items. It whitens
            // the page background, sets up the page's GridView and fills it with
            // SortButtonAdapterNew from those items.
            soreViewNnew.setiDynamicSore(new ItemClickCallback() {
                @Override
                public void onItemClick(View paramAnonymousView, int page, List items) {
                    ((LinearLayout) paramAnonymousView.findViewById(R.id.viewpager_layout)).setBackgroundColor(WorkbenchAdapterOld.this.context.getResources().getColor(R.color.white));
                    GridView gridView = (GridView) paramAnonymousView.findViewById(R.id.gridView);
                    soreViewNnew.initGridView(gridView);
                    gridView.setAdapter(new SortButtonAdapterNew(WorkbenchAdapterOld.this.context, items));
                    gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        public void onItemClick(AdapterView<?> param2AdapterView, View param2View, int param2Int, long param2Long) {
                            // When jumps are disabled the tap is swallowed before any index math
                            // or JSON parsing is done.
                            if (!jumpEnabled) {
                                return;
                            }
                            // Turns the cell's position within its page into an index into the
                            // whole tab list, assuming 8 cells per page. For example, page 2, cell
                            // 3 gives 19, and items.get(19 % 8) reads cell 3 of the current page
                            // again.
                            param2Int += page * 8;
                            // The list comes from the tab stored in card1Position, so the index
                            // only lines up if that tab's pages are the ones being shown.
                            if ((itemData != null) && (itemData.getDataList() != null) && (itemData.getDataList().getChildList() != null) && (itemData.getDataList().getChildList().get(card1Position) != null) && (itemData.getDataList().getChildList().get(card1Position)).getChildList() != null) {
                                TypeToken<List<WorkbenchBeanNew.ChildListBeanX.ChildListBean.ResRouterNew>> typeToken = new TypeToken<List<WorkbenchBeanNew.ChildListBeanX.ChildListBean.ResRouterNew>>() {
                                };
                                List resRouterNewList;
                                // The cell's res field holds JSON text for a list of ResRouterNew,
                                // which is parsed with the TypeToken; a null entry or a null res
                                // ends the tap silently.
                                if (((itemData.getDataList().getChildList().get(card1Position)).getChildList().get(param2Int) != null) && ((itemData.getDataList().getChildList().get(card1Position)).getChildList().get(param2Int)).getRes() != null) {
                                    resRouterNewList = JsonUtils.fromJson(((itemData.getDataList().getChildList().get(card1Position)).getChildList().get(param2Int)).getRes(), typeToken);

                                    if (resRouterNewList != null) {
                                        int resRouterNewSize = resRouterNewList.size();
                                        // Only the first entry whose urlType is "MOBILE" is acted
                                        // on, and the return skips any later entries. A list with
                                        // no MOBILE entry does nothing.
                                        for (int j = 0; j < resRouterNewSize; j++) {
                                            String thirdpartyType = ((WorkbenchBeanNew.ChildListBeanX.ChildListBean) items.get(param2Int % 8)).getThirdpartyType();
                                            String title = ((WorkbenchBeanNew.ChildListBeanX.ChildListBean) items.get(param2Int % 8)).getName();
                                            String urlType = ((WorkbenchBeanNew.ChildListBeanX.ChildListBean.ResRouterNew) resRouterNewList.get(j)).getUrlType();
                                            String url = ((WorkbenchBeanNew.ChildListBeanX.ChildListBean.ResRouterNew) resRouterNewList.get(j)).getUrl();
                                            if ("MOBILE".equals(urlType)) { //跳转类型
                                                // For example, url "12" is numeric and goes to
                                                // jumpToModule, while "abc" is not numeric and opens
                                                // as a web link titled with the cell's name.
                                                if (!isNumber(url)) {
                                                    openLink(url, title);
                                                } else {
                                                    jumpUtils.jumpToModule(url);
                                                }
                                                return;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    });
                }
            });

            // Builds a horizontal tab strip whose labels come from childLabelName.
            RecyclerView titleRcy = holder.getView(R.id.title_recycler);
            LinearLayoutManager categoryLinearLayoutManager = new LinearLayoutManager(context);
            categoryLinearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            titleRcy.setLayoutManager(categoryLinearLayoutManager);
            List<DynamicBean.DataBean> list = new ArrayList<>();
            if ((itemData != null) && (itemData.getChildLabelName() != null) && !itemData.getChildLabelName().isEmpty()) {
                int i = 0;
                // 每个标题按位置对应一个数据列表
                for (int len = itemData.getChildLabelName().size(); i < len; i++) {
                    DynamicBean.DataBean dataBean = new DynamicBean.DataBean();
                    dataBean.setTitle((String) itemData.getChildLabelName().get(i));
                    list.add(i, dataBean);
                }
                // 默认选中第一个标题
                (list.get(0)).setSelected(true);
            }

            // With no labels the strip is hidden, and the pages shown are then only the ones set
            // from child 0 further down.
            if (list.size() > 0) {
                titleRcy.setVisibility(View.VISIBLE);
            } else {
                titleRcy.setVisibility(View.GONE);
            }
            // The same list object backs the adapter, so the selection flags set in the click
            // handler are what the adapter redraws.
            final DynamicTabAdapter dynamicTabAdapter = new DynamicTabAdapter(R.layout.organaffairs_workbench_title_item_new, list);
            dynamicTabAdapter.setNewData(list);
            titleRcy.setAdapter(dynamicTabAdapter);

            dynamicTabAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // Stored only when the pages are swapped, so the grid click handler reads the
                    // same tab that is shown.
                    int dataBeanCountSize = list.size();
                    // Marks only the tapped tab as selected and clears every other one; the pages
                    // are swapped inside the selected branch, where i equals position.
                    for (int i = 0; i < dataBeanCountSize; i++) {
                        DynamicBean.DataBean dataBean = list.get(i);
                        if (i == position) {
                            dataBean.setSelected(true);
                            // Pages change only when the card's dataList is named "卡片1" and the
                            // tapped child has a list. Otherwise the tab shows as selected while
                            // the grid and card1Position stay on the earlier tab.
                            if (itemData != null && itemData.getDataList() != null && "卡片1".equals(itemData.getDataList().getName()) && (itemData.getDataList().getChildList() != null) && (itemData.getDataList().getChildList().get(i) != null) && (itemData.getDataList().getChildList().get(i)).getChildList() != null) {
                                soreViewNnew.setPageLayout(R.layout.organaffairs_viewpager_page).setData((itemData.getDataList().getChildList().get(i)).getChildList());
                                card1Position = position;
                            }
                        } else {
                            dataBean.setSelected(false);
                        }
                    }
                    // Redraws every tab so the earlier selection loses its selected look as well.
                    dynamicTabAdapter.notifyDataSetChanged();
                }
            });
            if ((itemData != null) && (itemData.getChildList() != null) && (itemData.getDataList() != null) && (itemData.getDataList().getChildList() != null) && !itemData.getDataList().getChildList().isEmpty()) {
                // Shows the first tab's pages at start, matching the title preselected above.
                soreViewNnew.setPageLayout(R.layout.organaffairs_viewpager_page).setData((itemData.getDataList().getChildList().get(0)).getChildList());
            }
            // Set only after the listeners and first pages are in place, so a later bind cannot
            // run this setup a second time.
            this.card1Initialized = true;
        }
    }


    /**
     * 加载需要点击操作的快捷卡片
     */
    private void bindCard2(BaseViewHolder holder, final WorkbenchBeanNew.ChildListBeanX itemData) {
        // Mirrors bindCard1 using card2Initialized and card2Position, with two differences: the
        // grid page background is not changed, and tab taps swap pages only when dataList is named
        // "卡片2".
        if (!this.card2Initialized) {
            View soreView = holder.getView(R.id.dynamicSoreView);
            if ((itemData != null) && ((itemData.getChildList() != null) && (itemData.getChildList().size() > 0))) {
                holder.getView(R.id.workbench_card2_layout).setVisibility(View.VISIBLE);
                if ((itemData.getChildList() == null) || (itemData.getChildList().size() <= 0)) {
                    holder.getView(R.id.dynamicSoreView).setVisibility(View.GONE);
                } else {
                    holder.getView(R.id.dynamicSoreView).setVisibility(View.VISIBLE);
                }
            } else {
                holder.getView(R.id.workbench_card2_layout).setVisibility(View.GONE);
            }
            final DynamicSoreView soreViewNnew = (DynamicSoreView) soreView;
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            if ((itemData.getChildList() == null) || (itemData.getChildList().size() > 4)) {
                lp.height = DensityUtils.dip2px(this.context, 200.0F);
                lp.bottomMargin = DensityUtils.dip2px(this.context, 15.0F);
            } else {
                lp.height = DensityUtils.dip2px(this.context, 110.0F);
                lp.bottomMargin = DensityUtils.dip2px(this.context, 15.0F);
            }
            View itemContent = soreViewNnew;
            itemContent.setLayoutParams(lp);

            soreViewNnew.setiDynamicSore(new ItemClickCallback() {
                @Override
                public void onItemClick(View paramAnonymousView, int page, List items) {
                    GridView gridView = (GridView) paramAnonymousView.findViewById(R.id.gridView);
                    soreViewNnew.initGridView(gridView);
                    gridView.setAdapter(new SortButtonAdapterNew(WorkbenchAdapterOld.this.context, items));
                    gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        public void onItemClick(AdapterView<?> param2AdapterView, View param2View, int param2Int, long param2Long) {
                            if (!jumpEnabled) {
                                return;
                            }
                            // Same page-to-index math as card 1: page 1, cell 5 gives 13, and 13 %
                            // 8 reads cell 5 of the current page.
                            param2Int += page * 8;
                            if ((itemData != null) && (itemData.getDataList() != null) && (itemData.getDataList().getChildList() != null) && (itemData.getDataList().getChildList().get(card2Position) != null) && (itemData.getDataList().getChildList().get(card2Position)).getChildList() != null) {
                                TypeToken<List<WorkbenchBeanNew.ChildListBeanX.ChildListBean.ResRouterNew>> typeToken = new TypeToken<List<WorkbenchBeanNew.ChildListBeanX.ChildListBean.ResRouterNew>>() {
                                };
                                List resRouterNewList;
                                if (((itemData.getDataList().getChildList().get(card2Position)).getChildList().get(param2Int) != null) && ((itemData.getDataList().getChildList().get(card2Position)).getChildList().get(param2Int)).getRes() != null) {
                                    resRouterNewList = JsonUtils.fromJson(((itemData.getDataList().getChildList().get(card2Position)).getChildList().get(param2Int)).getRes(), typeToken);

                                    if (resRouterNewList != null) {
                                        int resRouterNewSize = resRouterNewList.size();
                                        for (int j = 0; j < resRouterNewSize; j++) {
                                            String thirdpartyType = ((WorkbenchBeanNew.ChildListBeanX.ChildListBean) items.get(param2Int % 8)).getThirdpartyType();
                                            String title = ((WorkbenchBeanNew.ChildListBeanX.ChildListBean) items.get(param2Int % 8)).getName();
                                            String urlType = ((WorkbenchBeanNew.ChildListBeanX.ChildListBean.ResRouterNew) resRouterNewList.get(j)).getUrlType();
                                            String url = ((WorkbenchBeanNew.ChildListBeanX.ChildListBean.ResRouterNew) resRouterNewList.get(j)).getUrl();
                                            // As in card 1, the first MOBILE entry decides between
                                            // a web link and a numeric module jump, and then the
                                            // tap ends.
                                            if ("MOBILE".equals(urlType)) { //跳转类型
                                                if (!isNumber(url)) {
                                                    openLink(url, title);
                                                } else {
                                                    jumpUtils.jumpToModule(url);
                                                }
                                                return;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    });
                }
            });

            RecyclerView titleRcy = holder.getView(R.id.title_recycler);
            LinearLayoutManager categoryLinearLayoutManager = new LinearLayoutManager(context);
            categoryLinearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            titleRcy.setLayoutManager(categoryLinearLayoutManager);
            List<DynamicBean.DataBean> list = new ArrayList<>();
            // Label tabs are built in order, so tab i selects dataList child i in the handler
            // below.
            if (itemData.getChildLabelName() != null && !itemData.getChildLabelName().isEmpty()) {
                int i = 0;
                // 每个标题按位置对应一个数据列表
                for (int len = itemData.getChildLabelName().size(); i < len; i++) {
                    DynamicBean.DataBean dataBean = new DynamicBean.DataBean();
                    dataBean.setTitle((String) itemData.getChildLabelName().get(i));
                    list.add(i, dataBean);
                }
                // 默认选中第一个标题
                (list.get(0)).setSelected(true);
            }

            if (list.size() > 0) {
                titleRcy.setVisibility(View.VISIBLE);
            } else {
                titleRcy.setVisibility(View.GONE);
            }
            final DynamicTabAdapter dynamicTabAdapter = new DynamicTabAdapter(R.layout.organaffairs_workbench_title_item_new, list);
            dynamicTabAdapter.setNewData(list);
            titleRcy.setAdapter(dynamicTabAdapter);

            dynamicTabAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    int dataBeanCountSize = list.size();
                    for (int i = 0; i < dataBeanCountSize; i++) {
                        DynamicBean.DataBean dataBean = list.get(i);
                        if (i == position) {
                            dataBean.setSelected(true);
                            // The dataList name "卡片2" gates the page swap and the update of
                            // card2Position in the same way "卡片1" does for card 1.
                            if (itemData != null && itemData.getDataList() != null && "卡片2".equals(itemData.getDataList().getName()) && (itemData.getDataList().getChildList() != null) && (itemData.getDataList().getChildList().get(i) != null) && (itemData.getDataList().getChildList().get(i)).getChildList() != null) {
                                soreViewNnew.setPageLayout(R.layout.organaffairs_viewpager_page).setData((itemData.getDataList().getChildList().get(i)).getChildList());
                                card2Position = position;
                            }
                        } else {
                            dataBean.setSelected(false);
                        }
                    }
                    dynamicTabAdapter.notifyDataSetChanged();
                }
            });
            // The first tab's pages are shown at start, in step with the title preselected above.
            if ((itemData != null) && (itemData.getChildList() != null) && (itemData.getDataList() != null) && (itemData.getDataList().getChildList() != null) && !itemData.getDataList().getChildList().isEmpty()) {
                soreViewNnew.setPageLayout(R.layout.organaffairs_viewpager_page).setData((itemData.getDataList().getChildList().get(0)).getChildList());
            }
            this.card2Initialized = true;
        }
    }


    /**
     * 热点分页推荐
     */
    private void bindHotTopics(BaseViewHolder helper, HotTopicsAdapter adapter) {
        // Reassigns the shared recyclerView field to this row's list before configuring it.
        recyclerView = (RecyclerView) helper.getView(R.id.recyclerView);
        LinearLayoutManager magicCompanyApplyingLinearLayoutManager = new LinearLayoutManager(context);
        magicCompanyApplyingLinearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(magicCompanyApplyingLinearLayoutManager);
        // The dp values are converted to pixels for the current screen density before being given
        // to SpaceItemDecoration.
        if (!hotTopicsDecorationAdded) {
            int spaceSize = DensityUtil.dip2px(context, 14);
            int spaceSize2 = DensityUtil.dip2px(context, 1);
            SpaceItemDecoration spaceItemDecoration = new SpaceItemDecoration(spaceSize2, spaceSize);
            recyclerView.addItemDecoration(spaceItemDecoration);
            hotTopicsDecorationAdded = true;
        }
        // 先清除已有的 OnFlingListener，否则 PagerSnapHelper 绑定时会抛出异常
        PagerSnapHelper pagerSnapHelper = new PagerSnapHelper();
        recyclerView.setOnFlingListener(null);
        // PagerSnapHelper makes the horizontal list settle on one item after each fling or drag.
        pagerSnapHelper.attachToRecyclerView(recyclerView);
        recyclerView.setAdapter(adapter);
    }

    /**
     * 专题分页推荐
     */
    private void bindSpecialColumn(BaseViewHolder helper) {
        // Image URLs are collected in subjectNews order, and bindSpecialColumnClicks relies on
        // that same order to map taps back to subjects.
        List<String> list = new ArrayList<>();
        for (int i = 0; i < subjectNews.size(); i++) {
            list.add(subjectNews.get(i).getImageUrl());
        }
        SpecialCloumnMainAdapter adapter = new SpecialCloumnMainAdapter(context, list, R.layout.organaffairs_special_colunm_main_item);

        recyclerView = (RecyclerView) helper.getView(R.id.recyclerView);
        LinearLayoutManager magicCompanyApplyingLinearLayoutManager = new LinearLayoutManager(context);
        magicCompanyApplyingLinearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(magicCompanyApplyingLinearLayoutManager);
        // Guarded like the hot-topics decoration, so rebinding this row does not add another gap.
        if (!specialDecorationAdded) {
            int spaceSize = DensityUtil.dip2px(context, 14);
            int spaceSize2 = DensityUtil.dip2px(context, 12);
            SpaceItemDecoration spaceItemDecoration = new SpaceItemDecoration(spaceSize2, spaceSize);
            recyclerView.addItemDecoration(spaceItemDecoration);
            specialDecorationAdded = true;
        }

        // 先清除已有的 OnFlingListener，否则 PagerSnapHelper 绑定时会抛出异常
        PagerSnapHelper pagerSnapHelper = new PagerSnapHelper();
        recyclerView.setOnFlingListener(null);
        pagerSnapHelper.attachToRecyclerView(recyclerView);
        // Click handling is wired to the new adapter before it is attached, so the first taps are
        // already handled.
        bindSpecialColumnClicks(helper, adapter, subjectNews);
        recyclerView.setAdapter(adapter);
    }

    /**
     * 热点新闻
     */
    private void bindHotNews(BaseViewHolder helper) {
        HotNewsItemAdapterOld adapter = new HotNewsItemAdapterOld(context, homeNews, 4);
        adapter.setHotNewsClickListener(new HotNewsItemAdapterOld.HotNewsClickListener() {
            @Override
            public void onHotNewsClick(View view, int type, int position) {
                // The tap position indexes homeNews directly. The detail screen receives the news
                // id, the column title, and a JSON object under "mListData" that carries only the
                // image URL.
                if ((homeNews != null) && (homeNews.size() > 0)) {
                    Intent intent = new Intent(context, NewsDetailActivityNew.class);
                    SpecialColumnNewsBean.HomeNews hotNew = homeNews.get(position);
                    DynamicContentOtherBean.DataBean.ListBean data = new DynamicContentOtherBean.DataBean.ListBean();
                    data.setImageUrl(hotNew.getImageUrl());
                    intent.putExtra("newsId", hotNew.getId());
                    intent.putExtra("columnTitle", hotNew.getColumnTitle());
                    // Gson serialises the ListBean, so only the fields set on it above, here
                    // imageUrl, carry values into the JSON.
                    String params = new Gson().toJson(data);
                    intent.putExtra("mListData", params);
                    context.startActivity(intent);
                }
            }
        });
        hotNewsRecyclerView = (RecyclerView) helper.getView(R.id.rv_hot_news);
        LinearLayoutManager magicCompanyApplyingLinearLayoutManager = new LinearLayoutManager(context);
        // Unlike the two paged rows, hot news is listed vertically and has no snap helper.
        magicCompanyApplyingLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        hotNewsRecyclerView.setLayoutManager(magicCompanyApplyingLinearLayoutManager);
        hotNewsRecyclerView.setAdapter(adapter);
    }


    /**
     * The pattern takes an optional minus, digits, and an optional dot followed by digits;
     * so "7", "12" and "1.5" match, and "1a2" does not. A null str throws.
     */
    public static boolean isNumber(String str) {
        String reg = "-?[0-9]+(\\.[0-9]+)?";
        Pattern pattern = Pattern.compile(reg);
        Matcher matcher = pattern.matcher(str);
        // matches() must cover the whole string, so "12" passes while " 12" with a leading space
        // and "12a" fail.
        if (!matcher.matches()) {
            //这里是 非数字 情况
            return false;
        } else {
            //这里是 数字 情况
            return true;
        }
    }

    /**
     * Links containing "luckybag" get "?phone=" plus the stored phone and open the red-bag web
     * screen. For example, "x/luckybag" with phone "123" becomes "x/luckybag?phone=123". Every
     * other URL opens unchanged in the general web screen.
     */
    private void openLink(String url, String title) {
        if (url.contains("luckybag")) {
            url = url + "?phone=" + this.phone;
            OrganAffairsRedBagWebContentActivity.start(context, url, title);
        } else {
            OrganAffairsWebContentActivity.start(context, url, title);
        }
    }
}
