/*
 * A dialog that explains how the usage rate is calculated. The boolean passed to newInstance
 * chooses which title and rule text it shows. onCreate reads that flag, onCreateView sets up the
 * window and finds the views, and onViewCreated fills in the text. A close button dismisses it.
 */
package com.obvoto.careasy.vehiclestatistics.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.obvoto.careasy.baselib.base.ui.button.BigButton;
import com.obvoto.careasy.vehiclestatistics.R;

public class UsageRateRuleDialog extends DialogFragment implements View.OnClickListener {
    private boolean isRateType;
    private BigButton closeButton;
    private TextView ruleTitleView;
    private TextView ruleContentView;


    public static UsageRateRuleDialog newInstance(boolean isRate) {
        UsageRateRuleDialog fragment = new UsageRateRuleDialog();
        Bundle b = new Bundle();
        // onCreate reads the flag back under this key, and uses true if the key is absent.
        b.putBoolean("witch_rate", isRate);
        fragment.setArguments(b);
        return fragment;
    }


    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            DisplayMetrics metrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
            final int width = metrics.widthPixels;
            // Makes the dialog 85 percent of the screen width; on a 1080-pixel wide screen it is
            // 918 pixels.
            int dialogWidth = (int) (width * 0.85f);
            dialog.getWindow().setLayout(dialogWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            isRateType = getArguments().getBoolean("witch_rate", true);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The title feature has to be requested before the dialog's content is installed, so it is
        // done here in onCreateView rather than later.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        getDialog().getWindow().setWindowAnimations(R.style.AnimationFade);
        View view = inflater.inflate(R.layout.statistics_month_usage_rule_dialog, container, false);
        initViews(view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after onCreateView, so the views found in initViews are already set.
        if (isRateType) {
            ruleTitleView.setText(R.string.statistics_month_usage_rate);
            ruleContentView.setText(R.string.statistics_rate_rule);
        } else {
            ruleTitleView.setText(R.string.statistics_usage_rate_other);
            ruleContentView.setText(R.string.statistics_usage_rate_content);
        }
    }

    private void initViews(View view) {
        closeButton = view.findViewById(R.id.button);
        closeButton.setOnClickListener(this);
        ruleTitleView = view.findViewById(R.id.rule_tv);
        ruleContentView = view.findViewById(R.id.rule_content_tv);
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.button) {
            dismiss();
        }
    }
}
