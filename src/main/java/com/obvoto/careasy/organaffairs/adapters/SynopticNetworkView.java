/*
 * Keeps display settings for a RelativeLayout-based view: layout type, text gravity, text colour,
 * a style prefix and a background. The constructor treats the context as an Activity. It also
 * registers a global layout listener that copies the view's measured width and height into fields
 * on every layout pass. The setters only store values, except setViewStyle, which also applies a
 * background straight away and picks a matching text colour.
 */
package com.obvoto.careasy.organaffairs.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import com.obvoto.careasy.R;

public class SynopticNetworkView extends RelativeLayout implements View.OnClickListener{
    private Activity activity;
    private SynopticNetworkView rootView;

    private String viewType = "horizontal";
    private float viewWidth = 0;
    private float viewHeight = 0;
    private int gravity = 0x00000011;
    private int viewTextColor;
    private int padding = 0;
    private int marginStart = 0;
    private int marginTop = 0;
    private int marginEnd = 0;
    private int marginBottom = 0;
    private final int primaryResId = 2131532177;
    private final int secondaryResId = 2131532178;
    private final int tertiaryResId = 2131532184;
    private String stylePrefix = "b-";

    public SynopticNetworkView(Context context) {
        this(context, null);
    }

    public SynopticNetworkView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SynopticNetworkView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // The view must be created with an Activity context; any other Context fails this cast at
        // construction.
        this.activity = (Activity) context;
        rootView = this;

        ViewTreeObserver vto = rootView.getViewTreeObserver();
        // The listener is never removed, so the size fields follow every relayout; before the
        // first layout both stay 0.
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // 得到控件的宽度和高度
                viewWidth = rootView.getWidth();
                viewHeight = rootView.getHeight();
            }
        });
    }

    public void setViewType(String viewType) {
        // A null or empty argument keeps the previous type, which starts as "horizontal".
        if (!TextUtils.isEmpty(viewType)) {
            this.viewType = viewType;
        }
    }

    @Override
    public void onClick(View v) {
    }

    public void setViewGravity(String gravity) {
        // These are Android Gravity values: 0x11 is CENTER, 0x13 is CENTER_VERTICAL with LEFT, and
        // 0x15 is CENTER_VERTICAL with RIGHT. Unknown strings fall back to center, but a null
        // string throws, as any String switch does.
        switch (gravity) {
            case "center":
                this.gravity = 0x00000011;
                break;
            case "left":
                this.gravity = 0x00000013;
                break;
            case "right":
                this.gravity = 0x00000015;
                break;
            default:
                this.gravity = 0x00000011;
                break;
        }
    }

    public void setViewTextColor(int textColor) {
        this.viewTextColor = textColor;
    }

    public void setViewStyle(String viewStyle) {
        // Only the exact string "black" selects the "a-" prefix, the drawable background and black
        // text. Anything else, null included, gives "b-", a solid colour parsed from hex and white
        // text.
        if ("black".equals(viewStyle)) {
            this.stylePrefix = "a-";
            rootView.setBackgroundResource(R.drawable.organaffairs_weather_background);
            viewTextColor = Color.BLACK;
        } else {
            this.stylePrefix = "b-";
            rootView.setBackgroundColor(Color.parseColor("#064FAB"));
            viewTextColor = Color.WHITE;
        }
    }

}
