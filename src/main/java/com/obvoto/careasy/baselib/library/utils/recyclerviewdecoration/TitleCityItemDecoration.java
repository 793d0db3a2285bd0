/*
 * Draws the band for each tag group in a city list. getItemOffsets reserves a band above each row
 * whose tag differs from the row before, and onDraw paints the tag into it. onDrawOver then paints
 * the first visible row's tag over the top of the list, so the current group stays pinned. Rows
 * without a tag, and positions outside the list, get no band.
 */
package com.obvoto.careasy.baselib.library.utils.recyclerviewdecoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obvoto.careasy.baselib.base.baseadapter.bean.LocalCityBean;

import java.util.List;

/**
 * City lists grouped by letter: draws the letter (the city's tag) in a band above the first row
 * of each group, and keeps the current group's band pinned at the top. Row positions index the
 * city list directly.
 */
public class TitleCityItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * The caller's list itself is held, so changes to it show on the next layout; its order must
     * match the adapter's.
     */
    private final List<LocalCityBean> cities;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect textBounds = new Rect();
    private final int titleHeight;
    private final int textLeft;

    public TitleCityItemDecoration(Context context, List<LocalCityBean> cities) {
        this.cities = cities;
        titleHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, context.getResources().getDisplayMetrics());
        textLeft = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, context.getResources().getDisplayMetrics());
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, context.getResources().getDisplayMetrics()));
    }

    /** True when the row at this position starts a new letter group. */
    private boolean startsGroup(int position) {
        if (position < 0 || position >= cities.size() || cities.get(position).getTag() == null) {
            return false;
        }
        // Tags A, A, B start groups at 0 and 2; a previous row whose tag is null also counts as a
        // change.
        return position == 0 || !cities.get(position).getTag().equals(cities.get(position - 1).getTag());
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();
        outRect.set(0, startsGroup(position) ? titleHeight : 0, 0, 0);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            int position = params.getViewLayoutPosition();
            if (startsGroup(position)) {
                // The band fills the offset reserved above the child and ends where the child's
                // top margin begins.
                int bottom = child.getTop() - params.topMargin;
                drawTitle(c, parent, bottom - titleHeight, cities.get(position).getTag());
            }
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // findFirstVisibleItemPosition needs a LinearLayoutManager, so other layout managers get
        // no pinned band.
        if (!(parent.getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }
        int position = ((LinearLayoutManager) parent.getLayoutManager()).findFirstVisibleItemPosition();
        if (position < 0 || position >= cities.size() || cities.get(position).getTag() == null) {
            return;
        }
        // It is drawn after the rows, so it covers whatever row or band scrolls under the top
        // padding.
        drawTitle(c, parent, parent.getPaddingTop(), cities.get(position).getTag());
    }

    private void drawTitle(Canvas c, RecyclerView parent, int top, String tag) {
        // The paint is shared, so its colour is set again for the fill and for the text.
        paint.setColor(Color.parseColor("#EBEBEB"));
        c.drawRect(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + titleHeight, paint);
        paint.setColor(Color.parseColor("#808080"));
        paint.getTextBounds(tag, 0, tag.length(), textBounds);
        // The baseline at top + (height + text height) / 2 centres the text: a 90px band with 30px
        // text puts the baseline 60px down, so the text spans 30 to 60.
        c.drawText(tag, parent.getPaddingLeft() + textLeft, top + (titleHeight + textBounds.height()) / 2f, paint);
    }
}
