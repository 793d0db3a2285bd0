/*
 * Draws a sticky section title over the top of a RecyclerView whose adapter is a WorkbenchAdapter.
 * Paints and pixel sizes are worked out once in the constructor. On every onDrawOver the
 * decoration finds the first visible position, asks the adapter for that position's group name and
 * measures it. It then paints a white band headerHeight tall across the padded content width and
 * draws the text inside the band. drawTitle relies on the bounds and edges set just before it in
 * onDrawOver.
 */
package com.obvoto.careasy.organaffairs.adapters;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Build;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obvoto.careasy.organaffairs.helper.DimenUtils;

public class TitleDecoration extends RecyclerView.ItemDecoration {
    private Context context;
    private Paint textPaint, backgroundPaint, accentPaint;
    private Rect textBounds;
    private int horizontalPadding;
    private int headerHeight;
    private int contentTop;
    private int contentLeft;
    private int contentRight;
    private int verticalOffset;

    public TitleDecoration(Context context) {
        this.context = context;
        initPaints();
    }

    /**
     * The dp and sp values are converted once here, so a density change after construction is not
     * picked up.
     */
    private void initPaints() {
        horizontalPadding = DimenUtils.dpToPx(context, 16);
        headerHeight = DimenUtils.dpToPx(context, 60);

        backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        backgroundPaint.setColor(Color.WHITE);

        accentPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        accentPaint.setColor(Color.parseColor("#2659B2"));

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(DimenUtils.spToPx(context, 16));
        textPaint.setColor(Color.parseColor("#333333"));
        textPaint.setTypeface(Typeface.DEFAULT_BOLD);

        textBounds = new Rect();

        verticalOffset = DimenUtils.dpToPx(context, 24);
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {

        // With any other adapter nothing is drawn, because the section lookups below exist only on
        // WorkbenchAdapter.
        if (!(parent.getAdapter() instanceof WorkbenchAdapter)) {
            return;
        }
        WorkbenchAdapter adapter = (WorkbenchAdapter) parent.getAdapter();
        // Assumes a LinearLayoutManager or a subclass of it; any other layout manager fails this
        // cast.
        LinearLayoutManager lam = (LinearLayoutManager) parent.getLayoutManager();
        int firstPos = lam.findFirstVisibleItemPosition();
        int adapterHeaderCount = adapter.getHeaderLayoutCount();
        // With one adapter header view, header count 1 and firstPos 0 mean the header is at the
        // top, so no title is drawn. With no headers the test is against -1, which is what
        // findFirstVisibleItemPosition returns when nothing is visible.
        if (firstPos == adapterHeaderCount - 1) {//头部view不需要分割线
            return;
        }
        boolean hasNext = adapter.isSectionHeader(firstPos + 1);

        // Recomputed on each draw, so changes to padding or width take effect on the next frame.
        contentTop = parent.getPaddingTop();
        contentLeft = parent.getPaddingLeft();
        contentRight = parent.getWidth() - parent.getPaddingRight();

        String title = adapter.getGroupNameAt(firstPos);
        // textBounds must be filled before drawTitle, which reads its height to centre the text
        // vertically.
        textPaint.getTextBounds(adapter.getGroupNameAt(firstPos), 0, adapter.getGroupNameAt(firstPos).length(), textBounds);
        if (hasNext) {
            drawTitle(c, title);
        } else {
            drawTitle(c, title);
        }

        c.save();

    }


    private void drawTitle(Canvas c, String title) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            c.drawRect(contentLeft,contentTop,contentRight,contentTop + headerHeight,backgroundPaint);
        } else {
            c.drawRect(contentLeft,contentTop,contentRight,contentTop + headerHeight,backgroundPaint);
        }
        // The baseline sits at half the band height plus half the text height. For example, a
        // 120px band and 30px text give contentTop + 60 + 15 = contentTop + 75. Both halves use
        // integer division.
        c.drawText(title, contentLeft + horizontalPadding, contentTop + headerHeight/2 + textBounds.height() / 2, textPaint);
    }
}
