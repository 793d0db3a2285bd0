/*
 * Shows a workbench list with several item types taken from WorkbenchBean.getItemType: types 1 and
 * 2 are group titles, type 3 is a paged grid of menu buttons, and type 5 uses a weather layout.
 * For type 3, bindWorkbenchItem sizes a DynamicSoreView and gives it a callback that fills each
 * page's GridView. A tap on a button parses that menu entry's routing JSON and jumps to the first
 * Android route found. isSectionHeader and getGroupNameAt convert RecyclerView positions to data
 * indexes by subtracting the header view count, so TitleDecoration can show a sticky group name.
 */
package com.obvoto.careasy.organaffairs.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.DensityUtils;
import com.obvoto.careasy.organaffairs.JumpUtils;
import com.obvoto.careasy.R;
import com.obvoto.careasy.organaffairs.beans.WorkbenchBean;
import com.obvoto.careasy.organaffairs.beans.WorkbenchMenuBean;
import com.obvoto.careasy.organaffairs.callbacks.ItemClickCallback;
import com.obvoto.careasy.organaffairs.views.DynamicSoreView;

import java.util.List;

public class WorkbenchAdapter extends BaseMultiItemQuickAdapter<WorkbenchBean, BaseViewHolder> {
    private Context context;
    private DynamicSoreView dynamicSoreView;
    private PageRecyclerView.PageAdapter headerAdapter = null;
    private final JumpUtils jumpUtils;
    private final int itemWidth; // 单个item的宽度
    private final int screenWidth;

    public WorkbenchAdapter(List<WorkbenchBean> data, Context context) {
        super(data);
        this.context = context;
        jumpUtils = new JumpUtils(this.context);
        // A third of the screen width in pixels, for example 1080 / 3 = 360.
        itemWidth = (int) (this.context.getResources().getDisplayMetrics().widthPixels / 3);
        screenWidth = (int) (this.context.getResources().getDisplayMetrics().widthPixels);

        // Each number is a layout key that WorkbenchBean.getItemType must return.
        // bindWorkbenchItem fills only types 1, 2 and 3, so the type 5 layout is shown as
        // inflated.
        addItemType(1, R.layout.organaffairs_workbench_first_title_item);
        addItemType(2, R.layout.organaffairs_workbench_title_item);
        addItemType(3, R.layout.organaffairs_workbench_normal_content_item);
        addItemType(5, R.layout.organaffairs_workbench_weather_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, WorkbenchBean item) {
        bindWorkbenchItem(helper, item);
    }

    protected void bindWorkbenchItem(BaseViewHolder viewHolder, final WorkbenchBean bean) {
        int itemType = viewHolder.getItemViewType();
        if (itemType == 1 || 2 == itemType) {
            viewHolder.setText(R.id.tv_title, bean.getGroupName());
        } else if (itemType == 3) {
            // The field is reassigned on every type 3 bind and is read again inside the page
            // callback.
            dynamicSoreView = viewHolder.getView(R.id.dynamicSoreView);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Four or fewer menu entries get a 110dp-tall view, and more entries get 210dp. A null
            // menu list takes the 210dp branch.
            if (bean.getWorkbenchMenuBeans() != null && bean.getWorkbenchMenuBeans().size() <= 4) {
                layoutParams.height = DensityUtils.dpToPx(context, 110);
                layoutParams.bottomMargin = DensityUtils.dpToPx(context, 10);
            } else {
                layoutParams.height = DensityUtils.dpToPx(context, 210);
                layoutParams.bottomMargin = DensityUtils.dpToPx(context, 10);
            }
            dynamicSoreView.setLayoutParams(layoutParams);
            //组装dynamicSoreView
            dynamicSoreView.setiDynamicSore(new ItemClickCallback() {
                @Override
                public void onItemClick(View pageView, final int page, final List t) {
                    GridView gridView = pageView.findViewById(R.id.gridView);
                    dynamicSoreView.attachGridView(gridView);
                    gridView.setAdapter(new SortButtonAdapter(context, t));
                    gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            TypeToken<List<WorkbenchMenuBean.ResRouter>> typeToken = new TypeToken<List<WorkbenchMenuBean.ResRouter>>() {
                            };
                            // Maps a page-local cell back to the full menu list on the basis of 8
                            // cells per page: page 1, position 2 selects entry 10.
                            List<WorkbenchMenuBean.ResRouter> list = JsonUtils.fromJson(bean.getWorkbenchMenuBeans().get(page * 8 + position).getRes(), typeToken);
                            int size = list.size();
                            // Only the first route whose urlType is "APP_ANDROID" is followed; if
                            // none matches, the tap does nothing.
                            for (int i = 0; i < size; i++) {
                                String url;
                                if ("APP_ANDROID".equals(list.get(i).getUrlType())) {
                                    url = list.get(i).getUrl();
                                    jumpUtils.jumpToModule(url);
                                    break;
                                }
                            }
                        }
                    });
                }
            });
            // The page layout is set before the data, in one chained call.
            dynamicSoreView.setPageLayout(R.layout.organaffairs_viewpager_page).setData(bean.getWorkbenchMenuBeans());
        }
    }

    /**
     * 是否是悬浮标题
     */
    boolean isSectionHeader(int position) {
        // position counts the adapter's header views. With one header, position 3 maps to data
        // index 2.
        int initPosition = getHeaderLayoutCount();
        int itemType = getData().get(position - initPosition).getItemType();
        return (itemType == 2 || itemType == 1);
    }

    /**
     * 获取悬浮标题的内容
     */
    String getGroupNameAt(int position) {
        // Position 0 returns "" before the subtraction, so a header view at the top never indexes
        // into the data; with one header it would otherwise read index -1.
        if (position == 0) {
            return "";
        }
        int initPosition = getHeaderLayoutCount();
        return getData().get(position - initPosition).getGroupName();
    }


}
