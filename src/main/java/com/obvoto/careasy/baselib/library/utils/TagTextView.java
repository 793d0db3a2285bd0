/*
 * Renders a tag of text as a bitmap and shows it as an image span after a plain prefix in a target
 * TextView. The Builder gathers the settings, copies them into a private TagTextView and calls
 * applyTo. applyTo builds an off-screen TextView inside a LinearLayout, measures and lays it out,
 * and captures its drawing cache as a bitmap. It then puts an ImageSpan of that bitmap over the
 * tag text. Nothing is drawn until build is called, and setTextView must be called before that.
 */
package com.obvoto.careasy.baselib.library.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvoto.careasy.R;

public class TagTextView {
    private String text;//文字
    private int backgroundResId = R.drawable.car_easy_order_diaobo_mid;// 背景
    private float textSize = 12;//文字大小
    private int textColor = Color.BLACK;//文字颜色
    private int gravity = 17;//高度  dp
    private float leftMargin = 6f;//左侧外边距 dp
    private float bottomMargin = 3f;//bottom 外边距 dp
    private Context context;
    private String prefix;

    private TagTextView() {
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setBackgroundResId(int backgroundResId) {
        this.backgroundResId = backgroundResId;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    public void setLeftMargin(float leftMargin) {
        this.leftMargin = leftMargin;
    }

    public void setBottomMargin(float bottomMargin) {
        this.bottomMargin = bottomMargin;
    }

    /**
     * 创建 builder
     *
     * @param context context
     * @return Builder {@link Builder}
     */
    public static TagTextView.Builder builder(Context context) {
        return new TagTextView.Builder(context);
    }

    /**
     * 创建 span 并 设置给 to
     *
     * @param toTextView to
     */
    private void applyTo(TextView toTextView) {
        // A Builder built without setTextView reaches this check and throws.
        if (null == toTextView) throw new IllegalArgumentException("ToTextView is null");
        // A null or empty prefix becomes empty, so the span starts at offset 0.
        if (TextUtils.isEmpty(prefix)) prefix = "";
        final String pfText = prefix + text;
        TextView view = new TextView(context);
        view.setText(text);
        view.setBackground(view.getResources().getDrawable(backgroundResId));
        view.setTextSize(textSize);
        view.setTextColor(textColor);
        view.setIncludeFontPadding(false);
        // With the default of 17 dp at density 3.0, the height is (int)(51 + 0.5) = 51 px.
        final int textHeight = dpToPx(context, gravity);
        view.setHeight(textHeight);
        view.setGravity(Gravity.CENTER_VERTICAL);

        LinearLayout layout = new LinearLayout(context);
        final LinearLayout.LayoutParams layOutPrams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layOutPrams.leftMargin = dpToPx(context, leftMargin);
        layOutPrams.bottomMargin = dpToPx(context, bottomMargin);
        layout.addView(view, layOutPrams);
        // The drawing cache is what gets copied into the bitmap below, so it has to be enabled
        // before layout.
        layout.setDrawingCacheEnabled(true);
        final int offWidth = dpToPx(context, leftMargin);
        final int offHeight = dpToPx(context, bottomMargin);
        // Measuring with UNSPECIFIED lets the tag take its natural size; the layout box adds the
        // left and bottom margins, which show as empty space in the bitmap.
        layout.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        layout.layout(0, 0, view.getMeasuredWidth() + offWidth, view.getMeasuredHeight() + offHeight);
        //转换为 bitmap 并设置为 ImageSpan
        Bitmap bitmap = Bitmap.createBitmap(layout.getDrawingCache());
        layout.destroyDrawingCache();
        ImageSpan span = new ImageSpan(context, bitmap);

        SpannableStringBuilder ssb = new SpannableStringBuilder(pfText);
        // The span covers only the text after the prefix, e.g. prefix AB and text new give ABnew
        // with the image over offsets 2 to 5; EXCLUSIVE_INCLUSIVE also extends it over text
        // appended at its end.
        ssb.setSpan(span, prefix.length(), pfText.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        toTextView.setText(ssb);
    }

    private static int dpToPx(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Multiplies by screen density and adds 0.5 before truncating, which rounds, e.g. 6 dp at
        // density 2.75 gives (int)(16.5 + 0.5) = 17 px.
        return (int) (pxValue * scale + 0.5f);
    }


    /**
     * Collects tag settings, with defaults matching TagTextView's; it has no setters for height or
     * bottom margin, so those always keep their defaults.
     */
    public static class Builder {

        private TextView textView;// to 的 TextView
        private String text;//前缀字符串
        private int backgroundResId = R.drawable.car_easy_order_diaobo_mid; // 背景
        private float textSize = 12;//文字大小
        private int textColor = Color.BLACK;//文字颜色
        private int gravity = 17;//高度  dp
        private float leftMargin = 6f;//左侧外边距 dp
        private float bottomMargin = 3f;//bottom 外边距 dp
        private String subText;//后缀字符串
        private final Context context;

        public Builder(Context context) {
            // Only the application context is kept, and applyTo creates its TextView and
            // LinearLayout from it.
            this.context = context.getApplicationContext();
        }

        public Builder setPrefix(String prefix) {
            this.text = prefix;
            return this;
        }

        //设置文字
        public Builder setText(String text) {
            this.subText = text;
            return this;
        }

        //设置背景
        public Builder setBackgroundResId(int backgroundResId) {
            this.backgroundResId = backgroundResId;
            return this;
        }

        //设置文字大小
        public Builder setTextSize(float textSize) {
            this.textSize = textSize;
            return this;
        }

        //设置文字颜色
        public Builder setTextColor(int textColor) {
            this.textColor = textColor;
            return this;
        }

        //左侧 margin  dp
        public Builder setLeftMargin(float leftMargin) {
            this.leftMargin = leftMargin;
            return this;
        }

        //设置 to 的 TextView
        public Builder setTextView(TextView val) {
            this.textView = val;
            return this;
        }

        //开始执行
        public void build() {
            // Each build creates a fresh TagTextView and renders at once, so changing the Builder
            // and calling build again renders the target again.
            TagTextView baseText = new TagTextView();
            baseText.setPrefix(text);
            baseText.setContext(context);
            baseText.setBackgroundResId(backgroundResId);
            baseText.setText(subText);
            baseText.setTextSize(textSize);
            baseText.setGravity(gravity);
            baseText.setTextColor(textColor);
            baseText.setBottomMargin(bottomMargin);
            baseText.setLeftMargin(leftMargin);
            baseText.applyTo(textView);
        }

    }
}
