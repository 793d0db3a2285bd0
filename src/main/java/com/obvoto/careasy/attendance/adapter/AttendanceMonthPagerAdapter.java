/*
 * Splits a flat list of months into pages of pageSize items for a ViewPager. Each page gets its
 * own grid RecyclerView, and one child adapter per page is built up front in the constructor. The
 * child adapters hold the same AttendanceMonthInfo objects as months. Tapping an item reaches
 * onPairAction, which marks the new month selected, clears the previously selected one on
 * whichever page it was, and reports the year and month to the listener. Selection lives both in
 * the month objects' flags and in the last page and item indices, and these must stay in step.
 */
package com.obvoto.careasy.attendance.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import com.obvoto.careasy.R;
import com.obvoto.careasy.attendance.bean.AttendanceMonthInfo;
import com.obvoto.careasy.attendance.callback.IntPairAction;
import com.obvoto.careasy.attendance.callback.IntPairListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 考勤月份列表分页适配器
 */
public class AttendanceMonthPagerAdapter extends PagerAdapter implements IntPairAction {
    private String tag = "AttendanceMonthPagerAdapter";

    /**
     * Both stay -1 until the first tap, and the deselect step in onPairAction is skipped while
     * either is -1.
     */
    private int lastSelectedPage = -1;      //记录上次分页索引
    private int lastSelectedPosition = -1; //记录上次列表数据索引

    private Context context;
    private List<AttendanceMonthInfo> months;             //月份数据集
    private int pageSize;                                  //每页的大小
    /**
     * Indexed by page. It has exactly one adapter per page count computed in the constructor, so
     * months must not change size afterwards or instantiateItem could index past the end.
     */
    private List<AttendanceMonthRecycleAdapter> pageAdapters; //分页对应的子列表view

    private IntPairListener listener;

    public AttendanceMonthPagerAdapter(Context context, List<AttendanceMonthInfo> months, int pageSize) {
        // Only the inflater and grid use this application context. The child adapters are built
        // with the context passed in.
        this.context = context.getApplicationContext();
        this.pageSize = pageSize;
        this.months = months;
        pageAdapters = new ArrayList<>();
        // Rounded up: trailing months that do not fill a whole page get a last page, e.g. 14
        // months with pageSize 6 gives 3 pages.
        int count = (this.months.size() + pageSize - 1) / pageSize;
        for (int i = 0; i < count; i++) {
            AttendanceMonthRecycleAdapter adapter = new AttendanceMonthRecycleAdapter(R.layout.attendance_item_month_sel_layout, context);
            // Each child adapter is given its page index i through setSelectedPosition.
            adapter.setSelectedPosition(i);
            pageAdapters.add(adapter);
        }
    }

    public void setListener(IntPairListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        if (months == null) {
            return 0;
        }
        // Must match the constructor's rounded-up count, because pageAdapters is sized by it.
        return (months.size() + pageSize - 1) / pageSize;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int pagePos) {
        // Inflated with no parent and attached to the container below. The returned view is also
        // the key that isViewFromObject compares.
        View contentLayoutView = LayoutInflater.from(context).inflate(R.layout.attendance_item_month_sel_view_pager, null);
        RecyclerView recyclerView = (RecyclerView) contentLayoutView.findViewById(R.id.rc_page_item);
        // One grid column per item on a page, so a full page lays out as a single row.
        GridLayoutManager layoutManager = new GridLayoutManager(context, pageSize);
        recyclerView.setLayoutManager(layoutManager);
        //每页独立使用一个子数据集
        AttendanceMonthRecycleAdapter adapter = pageAdapters.get(pagePos);
        List<AttendanceMonthInfo> list = getPageItems(pagePos);
        // Each time a page is recreated it gets a fresh list of the same month objects. Selected
        // flags set earlier therefore survive the page being destroyed and rebuilt.
        adapter.setNewData(list);
        // This pager adapter is registered as the child's IntPairAction, so item events from any
        // page come back to onPairAction.
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);
        container.addView(contentLayoutView);
        return contentLayoutView;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /**
     * 获取分页数据
     *
     * @param pagePos 分页索引
     * @return 每页数据
     */
    private List<AttendanceMonthInfo> getPageItems(int pagePos) {
        // Covers indices pageSize*pagePos up to end-1; end is capped at months.size() for a
        // partly filled last page.
        int end = Math.min(pageSize * (pagePos + 1), months.size());
        List<AttendanceMonthInfo> list = new ArrayList<>();
        for (int i = pageSize * pagePos; i < end; i++) {
            list.add(months.get(i));
        }
        return list;
    }

    /**
     * 周期选择
     *
     * @param pagePos 当前页面索引
     * @param itemPos 选中的索引
     */
    @Override
    public void onPairAction(int pagePos, int itemPos) {
        // The flat index in months, for example page 1 and item 2 with pageSize 6 gives 8. It is
        // only used to compare with the last selection.
        int absPos = pageSize * pagePos + itemPos;
        Log.e(tag, "pageIndex=" + pagePos + ";position = " + itemPos);
        AttendanceMonthRecycleAdapter adapter = pageAdapters.get(pagePos);
        // itemPos indexes the page's own data list, not months.
        AttendanceMonthInfo info = (AttendanceMonthInfo) adapter.getData().get(itemPos);
        info.setSelected(true);
        adapter.notifyItemChanged(itemPos);
        Log.e(tag, "mLastSelectedPageIndex=" + lastSelectedPage + ";mLastSelectedPosInPage=" + lastSelectedPosition);
        if (lastSelectedPage != -1 && lastSelectedPosition != -1) {
            // Tapping the already selected item again skips the deselect, so it stays selected.
            if (lastSelectedPage * pageSize + lastSelectedPosition != absPos) {
                AttendanceMonthInfo info2 = (AttendanceMonthInfo) pageAdapters.get(lastSelectedPage).getData().get(lastSelectedPosition);
                info2.setSelected(false);
                pageAdapters.get(lastSelectedPage).notifyItemChanged(lastSelectedPosition);
            }
        }
        lastSelectedPage = pagePos;
        lastSelectedPosition = itemPos;
        // listener is used without a null check, so setListener must be called before the first
        // tap.
        listener.onPairChanged(info.getYear(), info.getMonth());
    }
}
