/*
 * Draws the 27 index letters down the view in equal cells and maps a touch to a cell. Each time
 * the finger reaches a new cell, that cell is highlighted and the listener gets its index and
 * letter. setIndex highlights a letter from outside, for the group the list is showing.
 */
package com.obvoto.careasy.baselib.view.indexview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * IndexView
 * 文件描述：右侧字母索引条（A-Z 与 #）：按下或滑过某个字母时回调其序号与字母，列表据此跳到该组。
 */
public class IndexView extends View {

    /**
     * A letter was touched. Screens implement it under two names; the view calls onIndexChanged,
     * which hands on to onIndexChange.
     */
    public interface IndexChangeListener {
        default void onIndexChanged(int index, char letter) {
            onIndexChange(index, letter);
        }

        default void onIndexChange(int index, char letter) {
        }
    }

    public static final char[] LETTERS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ#".toCharArray();

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private IndexChangeListener listener;
    /**
     * The cell under the finger, or -1 when nothing touches the view.
     */
    private int touched = -1;
    /** The letter of the list's current group, set by setIndex. */
    private int selected = -1;

    public IndexView(Context context) {
        this(context, null);
    }

    public IndexView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(12 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    public void setOnIndexChangeListener(IndexChangeListener listener) {
        this.listener = listener;
    }

    /** Highlights the letter of the group the list now shows at its top. */
    public void setIndex(String letter) {
        // Only the first character counts, and it must match exactly: "B" gives 1, while "b" gives
        // -1, which highlights nothing.
        int index = letter == null || letter.isEmpty() ? -1 : new String(LETTERS).indexOf(letter.charAt(0));
        if (index != selected) {
            selected = index;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A 540 px view gives 20 px cells; each letter's baseline sits three quarters down its
        // cell, so A's baseline is at 15 px.
        float cell = (float) getHeight() / LETTERS.length;
        for (int i = 0; i < LETTERS.length; i++) {
            paint.setColor(i == touched || i == selected ? 0xFF1E88E5 : 0xFF666666);
            canvas.drawText(String.valueOf(LETTERS[i]), getWidth() / 2f, cell * i + cell * 0.75f, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        // Release clears only the touch highlight; the selected letter stays.
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            touched = -1;
            invalidate();
            return true;
        }
        // The Y position picks the cell: y 105 in a 540 px view gives 105 / 540 * 27 = 5.25, cell
        // 5, F. The clamp keeps a finger above or below the view on A or #.
        int index = (int) (event.getY() / getHeight() * LETTERS.length);
        index = Math.max(0, Math.min(LETTERS.length - 1, index));
        if (index != touched) {
            touched = index;
            // The touched letter also becomes the selected one, so it stays highlighted after
            // release.
            selected = index;
            invalidate();
            if (listener != null) {
                listener.onIndexChanged(index, LETTERS[index]);
            }
        }
        return true;
    }
}
