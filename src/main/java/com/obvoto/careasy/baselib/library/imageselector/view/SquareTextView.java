/*
 * Text view that is always laid out as a square whose side follows the width constraint it is
 * given.
 */
package com.obvoto.careasy.baselib.library.imageselector.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 实现方形TextView,设置成普通 View 会更加通用
 */
public class SquareTextView extends AppCompatTextView {

  public SquareTextView(Context context) {
    super(context);
  }

  public SquareTextView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public SquareTextView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // Passing the width spec as the height spec measures both sides from the same constraint. An
    // exact width of 120 px gives a 120 x 120 view, whatever height the layout asked for.
    super.onMeasure(widthMeasureSpec, widthMeasureSpec);
  }
}
