/*
 * Builds a horizontal row of tappable star images and keeps a parallel list of StarItem records,
 * each pairing an ImageView with its 0-based index and a selected flag. The star count and padding
 * come from styled attributes. A click lights every star up to the one tapped and greys the rest;
 * tapping a lit star greys it and everything above it. In both cases a count goes to the optional
 * listener. setStarNum applies the same lighting from code, and it shares selectedStar, clickable
 * and the StarItem list with the click handler.
 */
package com.obvoto.careasy.baselib.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obvoto.careasy.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 评级控件
 */
public class StarRatingView extends LinearLayout{

    //默认星星个数
    private int starNum = 5;
    /**
     * Padding in pixels applied to all four sides of every star image; 0 unless the StarPadding
     * attribute sets it.
     */
    private int starPadding = 0;
    /**
     * One entry per star in creation order, so an entry's position, its starValue and its
     * ImageView's tag are all the same index; the click handler relies on this to turn a tag into
     * an entry.
     */
    private List<StarItem> stars = new ArrayList<StarItem>();
    /**
     * The star last chosen by a click or by setStarNum; its starValue is the base of the reported
     * count.
     */
    private StarItem selectedStar;
    /**
     * Gates the click handler only; setStarNum switches it off and setStarClickable switches it
     * back.
     */
    private boolean clickable = true;

    private OnStarNumberListener numberListener;

    public StarRatingView(Context context) {
        this(context, null);
    }


    public StarRatingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attributes are read before the loop because starNum decides how many stars are built;
        // recycle sits in finally so the TypedArray is returned even if a read throws.
        TypedArray tArray = context.obtainStyledAttributes(attrs, R.styleable.StarRatingView);
        try {
            starPadding = tArray.getDimensionPixelSize(R.styleable.StarRatingView_StarPadding, starPadding);
            starNum = tArray.getInt(R.styleable.StarRatingView_starNum, starNum);
        } finally {
            tArray.recycle();
        }
        formatViewAttrs();
        for (int i = 0; i < starNum; i++) {
            final ImageView star = new ImageView(context);
            // Every star gets the same weight of 1, so the stars split the row width equally.
            star.setLayoutParams(new LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1));
            star.setPadding(starPadding, starPadding, starPadding, starPadding);
            // The tag holds the loop index, which the click handler reads back to find this star's
            // StarItem.
            star.setTag(i);
            star.setImageResource(R.drawable.car_easy_energy_evaluation_grey);
            star.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickable){
                        selectedStar = stars.get((Integer) star.getTag());
                        // Tapping a lit star unlights it and every star at or above it and keeps
                        // those below lit. With 0..4 lit, tapping index 2 leaves 0 and 1 lit and
                        // reports 2, which equals the number still lit.
                        if(selectedStar.isSelected()){
                            selectedStar.setSelected(false);
                            for(StarItem tempStar : stars){
                                Log.i("SelectBean", selectedStar.getStarValue() + "");
                                if(tempStar.getStarValue()>=selectedStar.getStarValue()){
                                    tempStar.getImageView().setImageResource(R.drawable.car_easy_energy_evaluation_grey);
                                    tempStar.setSelected(false);
                                }else{
                                    tempStar.getImageView().setImageResource(R.drawable.car_easy_energy_evaluation_yellow);
                                    tempStar.setSelected(true);
                                }
                            }
                            if (numberListener != null) {
                                numberListener.onStarNumberChanged(selectedStar.getStarValue());
                            }
                        }else{
                            // Tapping a grey star lights it and all stars below it and greys those
                            // above. Tapping index 3 lights 0..3 and reports 3 + 1 = 4.
                            selectedStar.setSelected(true);
                            for(StarItem tempStar : stars){
                                if(tempStar.getStarValue()<=selectedStar.getStarValue()){
                                    tempStar.getImageView().setImageResource(R.drawable.car_easy_energy_evaluation_yellow);
                                    tempStar.setSelected(true);
                                }else{
                                    tempStar.getImageView().setImageResource(R.drawable.car_easy_energy_evaluation_grey);
                                    tempStar.setSelected(false);
                                }
                            }
                            if (numberListener != null) {
                                numberListener.onStarNumberChanged(selectedStar.getStarValue() + 1);
                            }
                        }

                    }
                }
            });
            addView(star);
            // The StarItem is created in the same iteration as its view, so list order and child
            // order stay in step.
            StarItem starItem = new StarItem();
            starItem.setImageView(star);
            starItem.setStarValue(i);
            stars.add(starItem);
        }
        setOrientation(HORIZONTAL);
    }

    private void formatViewAttrs() {
        // Gives the view match-parent width and wrap-content height during construction.
        setLayoutParams(new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

    }

    /**
     * Only toggles click handling. setStarNum also sets it to false, so call this after setStarNum
     * to allow taps again.
     */
    public void setStarClickable(boolean starClickable){
        clickable = starClickable;
    }

    /**
     * May stay unset; every notification checks for null first.
     */
    public void setStarNumberInterface(OnStarNumberListener listener){
        numberListener = listener;
    }

    /**
     * starNum is treated as a 0-based index. Stars 0..starNum light up and starNum + 1 is
     * reported. Values below 0 or not below the star count do nothing. Once applied, clicks are
     * turned off.
     */
    public void setStarNum(int starNum){
        if(starNum >= 0 && starNum < stars.size()){
            Log.i("setStarNum", starNum + "");
            // Uses the same rule as tapping a grey star: starNum 2 lights indexes 0, 1 and 2.
            for(StarItem tempStar : stars){
                if(tempStar.getStarValue()<=starNum){
                    tempStar.getImageView().setImageResource(R.drawable.car_easy_energy_evaluation_yellow);
                    tempStar.setSelected(true);
                }else{
                    tempStar.getImageView().setImageResource(R.drawable.car_easy_energy_evaluation_grey);
                    tempStar.setSelected(false);
                }
            }
            selectedStar = stars.get(starNum);
            if (numberListener != null) {
                numberListener.onStarNumberChanged(selectedStar.getStarValue() + 1);
            }
            clickable = false;
        }
    }

    /**
     * State for one star. selected tracks whether the yellow image is currently shown.
     */
    private class StarItem{
        private ImageView imageView;
        private int starValue;
        private boolean selected = false;

        public ImageView getImageView() {
            return imageView;
        }

        public void setImageView(ImageView imageView) {
            this.imageView = imageView;
        }

        public int getStarValue() {
            return starValue;
        }

        public void setStarValue(int starValue) {
            this.starValue = starValue;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }

    /**
     * Receives the count computed by the click handler or by setStarNum, as described above.
     */
    public interface OnStarNumberListener{
        void onStarNumberChanged(int curNumber);
    }
}
