/*
 * A TextView that draws its own text line by line in order to justify it. Each line except the
 * last that doesn't end in a newline has its spare width spread evenly between characters. onDraw
 * walks the framework Layout's line breaks and advances a shared baseline field that
 * drawJustifiedLine also reads. A leading two-space indent or a pair of ideographic spaces is
 * drawn as one piece before the spaced characters.
 */
package com.obvoto.careasy.baselib.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

public class MyTextView extends TextView {
/**
 * Baseline of the line being drawn. onDraw sets it and drawJustifiedLine reads it, so it holds a
 * meaningful value only during drawing.
 */
private int baselineY;
    private int measuredWidth;
    public MyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // super.onDraw is not called, so this replaces the framework's own text rendering. Lines
        // start at x 0, and the first baseline sits at the text size.
        TextPaint paint = getPaint();
        paint.setColor(getCurrentTextColor());
        paint.drawableState = getDrawableState();
        int start = 0;
        measuredWidth = getMeasuredWidth();

        String text = getText().toString();
         baselineY = 0;
        baselineY += getTextSize();
        Layout layout = getLayout();
        if (layout == null) {
            return;
        }
        // 行距由 layout.getSpacingMultiplier() 和 layout.getSpacingAdd() 计算
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        // Line advance example: ascent -28.1 and descent 7.4 give ceil(35.5) = 36. With spacing
        // multiplier 1.0 and add 4, that is 40 px per line.
        int textHeight = (int) Math.ceil(fontMetrics.descent - fontMetrics.ascent);
        int lineSpace = (int) (textHeight * layout.getSpacingMultiplier() + layout.getSpacingAdd());

        for (int i = 0; i < layout.getLineCount(); i++) {
            start = layout.getLineStart(i);
            int end= layout.getLineEnd(i);
            float renderWidth = StaticLayout.getDesiredWidth(text,start,end, getPaint());
            String line = text.substring(start, end);
            // The last line, and lines ending in a newline, are drawn as-is and left aligned.
            if ( i < layout.getLineCount() - 1 ) {
                if (needsJustify(line)) {
                    drawJustifiedLine(canvas, start, line, renderWidth);
                } else {
                    canvas.drawText(line, 0, baselineY, paint);
                }
            } else {
                canvas.drawText(line, 0, baselineY, paint);
            }

            baselineY += lineSpace;
        }
    }

    /**
     * Draws one line character by character, adding an equal extra gap after each character.
     */
    private void drawJustifiedLine(Canvas canvas, int start ,String line ,float textWidth) {
        float x = 0.f;
        boolean hasIndent = hasIndent(start, line);
        float tokenWidth = 0;
        if (hasIndent) {
            canvas.drawText(FIRST_LINE_INDENT, x, baselineY, getPaint());
            x += StaticLayout.getDesiredWidth(FIRST_LINE_INDENT, getPaint());
            // Skips the characters of the indent that was just drawn.
            line = line.substring(FIRST_LINE_INDENT.length());
        }

        int lastIndex = line.length() - 1;
        int firstIndex =0;
        // Two leading ideographic spaces are drawn together and skipped by the per-character loop.
        if(line.length() > 2 && ( line.charAt( 0) == '\u3000' &&  line.charAt( 1) == '\u3000')){
            String specileChar = line.substring(0,2);
            firstIndex = 2;
            tokenWidth = StaticLayout.getDesiredWidth(specileChar,getPaint());
            canvas.drawText(specileChar, x, baselineY, getPaint());
            x+= tokenWidth;

        }

        // The spare width is divided over lastIndex gaps. For example, a 500 px view with 470 px
        // of text and 11 characters gives 30 / 10 = 3 px extra after each character.
        float totalTokenWidth = measuredWidth- textWidth ;
        float d = totalTokenWidth / lastIndex;
        for (int i = firstIndex ; i < line.length() ; i++) {
            char c = line.charAt(i);
            String tc = String.valueOf(c);

            tokenWidth = StaticLayout.getDesiredWidth(tc, getPaint());

            canvas.drawText(tc, x, baselineY, getPaint());

            x += tokenWidth + d;
        }
    }


    private boolean hasIndent(int start, String line) {
        return line.length() > 3 && line.charAt(0) == FIRST_LINE_INDENT.charAt(0) && line.charAt(1) == FIRST_LINE_INDENT.charAt(1);
    }

    private static final String FIRST_LINE_INDENT = "  ";

    private boolean needsJustify(String line) {
        // A trailing newline marks a paragraph end, which stays ragged. Empty or null lines are
        // never justified.
        if (line == null || line.length() == 0 || line.charAt(line.length() - 1) == '\n') {
            return false;
        }
        return true;
    }
}
