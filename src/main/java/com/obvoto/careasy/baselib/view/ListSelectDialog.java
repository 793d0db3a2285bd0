/*
 * Builds its whole view in code as a vertical column: a centred "all" row on top, and a ListView
 * of the given texts below it. The window is placed at the bottom of the screen. A tap on either
 * part first closes the dialog and then calls that part's listener, if one is set.
 */
package com.obvoto.careasy.baselib.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.obvoto.careasy.R;

import java.util.List;

/**
 * A bottom dialog that lists texts to choose one from, under a top row that chooses none (all).
 * Choosing either closes it.
 */
public class ListSelectDialog extends Dialog {

    public interface OnItemSelectListener {
        void onItemSelected(AdapterView<?> parent, View view, int position, long id);
    }

    public interface OnTopClickListener {
        void onTopClick(View view);
    }

    private OnTopClickListener topClickListener;

    public ListSelectDialog(Context context, List<String> items, final OnItemSelectListener listener) {
        super(context);
        // This must come before setContentView, because the framework rejects window features
        // requested after content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        TextView top = new TextView(context);
        top.setText(R.string.allorder);
        top.setGravity(Gravity.CENTER);
        // The vertical padding is in raw px, not dp.
        top.setPadding(0, 32, 0, 32);
        top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (topClickListener != null) {
                    topClickListener.onTopClick(v);
                }
            }
        });
        content.addView(top);
        ListView list = new ListView(context);
        // The texts are shown as they are, one row each; the position passed on is the index in
        // items.
        list.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, items));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dismiss();
                if (listener != null) {
                    listener.onItemSelected(parent, view, position, id);
                }
            }
        });
        content.addView(list);
        setContentView(content);
        // getWindow() is checked because the bottom gravity is applied only when a window exists.
        if (getWindow() != null) {
            getWindow().setGravity(Gravity.BOTTOM);
        }
    }

    /**
     * The listener is read at tap time, so it can be set at any point after construction.
     */
    public void setOnTopClickListener(OnTopClickListener listener) {
        this.topClickListener = listener;
    }
}
