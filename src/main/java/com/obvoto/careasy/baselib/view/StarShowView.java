/*
 * Shows a fixed, read-only row of star images whose count, size and padding come from styled
 * attributes. The first N stars use the lit image and the rest use the gray one. The constructor
 * creates the ImageViews once and keeps them in starViews. setEffectiveStarNum later re-images
 * those same views without adding or removing any.
 */
package com.obvoto.careasy.baselib.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obvoto.careasy.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 用于展示星级
 */
public class StarShowView extends LinearLayout {
    /**
     * 用于存放 ImageView 的集合
     */
    private List<ImageView> starViews;

    public StarShowView(Context context) {
        this(context, null);
    }

    public StarShowView(Context context, AttributeSet attrs) {
        super(context, attrs);

        starViews = new ArrayList<>();

        // 默认有五颗星
        int allStarNum = 5;
        // 默认可用的星星个数
        int effectiveStarNum = 0;
        // Fallback values in pixels, used only when the matching attribute is absent;
        // getDimensionPixelSize converts attribute dimensions to pixels.
        int mStarSize = 48;
        int mStarPadding = 12;

        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.StarShowView);
        try {
            allStarNum = array.getInt(R.styleable.StarShowView_StarShowAllStarNum, allStarNum);
            effectiveStarNum = array.getInt(R.styleable.StarShowView_StarShowEffectiveStarNum, effectiveStarNum);
            mStarSize = array.getDimensionPixelSize(R.styleable.StarShowView_StarShowStarSize, mStarSize);
            mStarPadding = array.getDimensionPixelSize(R.styleable.StarShowView_StarShowStarPadding, mStarPadding);

            Log.i("chucan", "mStarPadding : " + mStarPadding);
            Log.i("chucan", "mStarSize : " + mStarSize);
        } finally {
            // Recycled in finally, so the TypedArray is released even if a read throws.
            array.recycle();
        }

        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        setOrientation(HORIZONTAL);

        ImageView star;
        for (int i = 0; i < allStarNum; i++) {
            star = new ImageView(context);
            // Each star is a fixed square. Padding sits inside it, so with the defaults, 48 px
            // minus 12 px on each side leaves 24 px for the image.
            star.setLayoutParams(new LayoutParams(mStarSize, mStarSize));
            star.setPadding(mStarPadding, mStarPadding, mStarPadding, mStarPadding);
            star.setTag(i);
            // With 5 stars and an effective count of 3, indexes 0, 1 and 2 get the lit image and 3
            // and 4 get the gray one.
            if (i < effectiveStarNum) {
                star.setImageResource(R.drawable.car_easy_evaluation_icon_star_normal);
            } else {
                star.setImageResource(R.drawable.car_easy_evaluation_icon_star_gray_normal);
            }
            starViews.add(star);
            addView(star);
        }

    }

    /**
     * 设置可用的星星个数
     *
     * @param num 可用的星星个数
     */
    public void setEffectiveStarNum(int num) {
        // The star count is fixed at construction. A num above it lights all stars, and zero or a
        // negative value lights none.
        int length = starViews.size();
        ImageView star;
        for (int i = 0; i < length; i++) {
            star = starViews.get(i);
            if (i < num) {
                star.setImageResource(R.drawable.car_easy_evaluation_icon_star_normal);
            } else {
                star.setImageResource(R.drawable.car_easy_evaluation_icon_star_gray_normal);
            }
        }
    }
}
