/*
 * Compound LinearLayout that inflates its layout into itself, shows a title read once from the XML
 * title attribute during construction, and lets callers change only the message text afterwards
 * through setTvMessage.
 */
package com.obvoto.careasy.gongfang.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvoto.careasy.R;

public class DismantledHouseView extends LinearLayout {

    Context context;
    View rootView;

    String title;
    TextView tv_title;
    TextView tv_message;

    public DismantledHouseView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;
        rootView = LayoutInflater.from(context).inflate(R.layout.gongfang_layout_dismantled_house_view, this);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.DismantledHouseView);
        title = typedArray.getString(R.styleable.DismantledHouseView_title);
        // The title is read before recycle, because the TypedArray must not be used once it is
        // recycled.
        typedArray.recycle();

        tv_title = rootView.findViewById(R.id.tv_title);
        tv_message = rootView.findViewById(R.id.tv_message);

        tv_title.setText(title);
    }

    /**
     * Only the message can change after construction; the title stays as read from XML.
     */
    public void setTvMessage(String message) {
        tv_message.setText(message);
    }
}
