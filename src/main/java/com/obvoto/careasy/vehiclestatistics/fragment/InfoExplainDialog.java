/*
 * Shows a title and body text, passed as the "label" and "content" arguments, in a fade-animated
 * dialog whose single confirm button dismisses it. onCreateView styles the window and binds the
 * views, onViewCreated then fills in the text, and onStart sizes the window.
 */
package com.obvoto.careasy.vehiclestatistics.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.obvoto.careasy.baselib.base.ui.button.BigButton;
import com.obvoto.careasy.vehiclestatistics.R;

/**
 * 公式规则
 */
public class InfoExplainDialog extends DialogFragment implements View.OnClickListener {

    private BigButton confirmButton;
    private TextView ruleTv;
    private TextView ruleContentTv;

    private String label;
    private String content;

    public InfoExplainDialog() {
    }

    /**
     * The arguments are stored in a Bundle so the text survives re-creation; either may be null,
     * which leaves that text view empty.
     */
    public static InfoExplainDialog newInstance(String label, String content) {
        InfoExplainDialog fragment = new InfoExplainDialog();
        Bundle args = new Bundle();
        args.putString("label", label);
        args.putString("content", content);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = this.getDialog();
        if (dialog != null) {
            DisplayMetrics dm = new DisplayMetrics();
            this.getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            float width = (float)dm.widthPixels;
            // Width is 85% of the screen width in pixels and height wraps the content; a
            // 1080-pixel-wide display gives a 918-pixel dialog.
            dialog.getWindow().setLayout((int)(width * 0.85F), ViewGroup.LayoutParams.WRAP_CONTENT);
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            this.label = getArguments().getString("label");
            this.content = getArguments().getString("content");
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Feature 1 is Window.FEATURE_NO_TITLE, requested before the content view is added; the
        // transparent background lets the layout's own background show.
        this.getDialog().requestWindowFeature(1);
        this.getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        this.getDialog().getWindow().setWindowAnimations(R.style.AnimationFade);
        View v = inflater.inflate(R.layout.statistics_month_usage_rule_dialog, container, false);
        this.initViews(v);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // ruleTv and ruleContentTv are bound in initViews during onCreateView, which runs first,
        // so they are non-null here.
        this.ruleTv.setText(label);
        this.ruleContentTv.setText(content);
    }

    private void initViews(View v) {
        this.confirmButton = (BigButton)v.findViewById(R.id.button);
        this.confirmButton.setText(R.string.i_know);
        // The button shows the R.string.i_know text; its click is routed to onClick, which
        // dismisses the dialog.
        this.confirmButton.setOnClickListener(this);
        this.ruleTv = (TextView)v.findViewById(R.id.rule_tv);
        this.ruleContentTv = (TextView)v.findViewById(R.id.rule_content_tv);
    }

    public void onClick(View v) {
        if (v.getId() == R.id.button) {
            this.dismiss();
        }

    }
}
