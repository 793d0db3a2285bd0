/*
 * Draws group titles for a station list in a RecyclerView, based on each station's tag.
 * getItemOffsets reserves a gap above every item that starts a new tag group, and onDraw paints a
 * grey band with the tag text into that gap. onDrawOver paints a band pinned at the top showing
 * the tag of the first visible item. Layout positions are used directly as indexes into stations,
 * so the list must match the adapter's items one to one.
 */
package com.obvoto.careasy.baselib.siwuperson.onlinecarplatform.apply.adapter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obvoto.careasy.baselib.library.utils.DensityUtils;
import com.obvoto.careasy.baselib.siwuperson.onlinecarplatform.apply.bean.LocalStationBean;

import java.util.List;

public class TitleStationItemDecoration extends RecyclerView.ItemDecoration {
    private int headerHeight;
    private static int textColor = Color.parseColor("#808080");
    private static int textSize;
    private static int backgroundColor = Color.parseColor("#ebebeb");
    private List<LocalStationBean> stations;
    private Context context;
    private Paint paint;
    private Rect textBounds;

    public TitleStationItemDecoration(Context context, List<LocalStationBean> stations) {
        super();
        this.context = context;
        this.stations = stations;

        lastIndex = stations.size() - 1;

        paint = new Paint();
        textBounds = new Rect();

        // 30 dp and 14 sp are converted to pixels with the display metrics; for example, 30 dp is
        // 90 px at density 3.
        headerHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, context.getResources().getDisplayMetrics());
        textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, context.getResources().getDisplayMetrics());
        paint.setTextSize(textSize);
        paint.setAntiAlias(true);
    }


    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();

        int count = parent.getChildCount();
        for (int i = 0; i < count; i++) {
            View view = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
            int position = params.getViewLayoutPosition();
            // A position of -1 means the view has no layout position, so it is skipped.
            if (position > -1) {
                // Position 0 always gets a title. Later items get one only when their non-null tag
                // differs from the previous item's, which matches the gaps reserved in
                // getItemOffsets.
                if (position == 0) {
                    drawHeader(c, left, right, view, params, position);
                } else {
                    if ((stations.get(position).getTag() != null && !stations.get(position).getTag().equals(stations.get(position - 1).getTag()))) {
                        drawHeader(c, left, right, view, params, position);
                    }
                }
            }
        }
    }

    private void drawHeader(Canvas c, int left, int right, View view, RecyclerView.LayoutParams params, int position) {
        //获得组名用于盛放在组投下面
        paint.setColor(backgroundColor);
        // The band fills the reserved gap, running from the view's top minus its top margin upward
        // by headerHeight.
        c.drawRect(left, view.getTop() - params.topMargin - headerHeight, right, view.getTop() - params.topMargin, paint);
        paint.setColor(textColor);
        paint.getTextBounds(stations.get(position).getTag(), 0, stations.get(position).getTag().length(), textBounds);
        // The text baseline sits half the band height minus half the text height above the gap's
        // bottom. For example, with a 90 px band and 30 px text, the baseline is 30 px above the
        // view's top edge less its margin.
        c.drawText(stations.get(position).getTag(), DensityUtils.dip2px(context, 16),
                view.getTop() - params.topMargin - (headerHeight / 2 - textBounds.height() / 2), paint);
    }

    /**
     * 绘制悬停在顶部的分组标题
     */
    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        //获取第一个可见的view位置
        int pos = ((LinearLayoutManager) parent.getLayoutManager()).findFirstVisibleItemPosition();
        // -1 means no item is visible, so nothing is drawn.
        if (pos == -1) return;
        String tag = stations.get(pos).getTag();
        View view = parent.findViewHolderForLayoutPosition(pos).itemView;

        //绘制头布局
        paint.setColor(backgroundColor);
        // Drawn after the items, this band covers whatever has scrolled under the top padding, at
        // the same height as the inline titles.
        c.drawRect(parent.getPaddingLeft(), parent.getPaddingTop(), parent.getRight() - parent.getPaddingRight(), parent.getPaddingTop() + headerHeight, paint);

        paint.setColor(textColor);
        paint.getTextBounds(tag, 0, tag.length(), textBounds);
        // The baseline uses the same centering as drawHeader, measured from the top padding; with
        // a 90 px band and 30 px text it lands 60 px below the padding.
        c.drawText(tag, DensityUtils.dip2px(context, 16), parent.getPaddingTop() + headerHeight - (headerHeight / 2 - textBounds.height() / 2), paint);
    }

    int lastIndex;

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
        int position = params.getViewLayoutPosition();

        // The offsets mirror onDraw: a top gap of headerHeight for position 0 and for each item
        // whose non-null tag differs from the previous one, and none otherwise. An item with
        // position -1 keeps whatever the superclass set.
        if (position > -1) {
            if (position == 0) {
                outRect.set(0, headerHeight, 0, 0);
            } else {
                if ((stations.get(position).getTag() != null && !stations.get(position).getTag().equals(stations.get(position - 1).getTag()))) {
                    //非第一个，并且前一个数据与当前数据不一致
                    outRect.set(0, headerHeight, 0, 0);
                } else {
                    outRect.set(0, 0, 0, 0);
                }
            }
        }
    }
}
