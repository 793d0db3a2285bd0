/*
 * Dialog that explains how a usage rate is computed, in one of two text variants. newInstance
 * stores the variant flag in the arguments under "witch_rate", and onCreate reads it back, falling
 * back to the month variant when the key is absent. onCreateView styles the window and binds
 * views, which must come before onViewCreated fills in the title and body. onStart sizes the
 * window to 85% of the screen width with wrap-content height, and the button dismisses it.
 */
package com.obvoto.careasy.vehiclestatistics.rent.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.obvoto.careasy.baselib.base.ui.button.BigButton;
import com.obvoto.careasy.vehiclestatistics.R;

public class RentUsageRateRuleDialog extends DialogFragment implements OnClickListener {

  private BigButton confirmButton;

  /**
   * True selects the month-rate texts; it stays false only if the arguments exist and carry false.
   */
  private boolean monthRate;
  private TextView ruleTitle;
  private TextView ruleContent;

  public static RentUsageRateRuleDialog newInstance(boolean monthRate) {
    RentUsageRateRuleDialog fragment = new RentUsageRateRuleDialog();
    Bundle args = new Bundle();
    args.putBoolean("witch_rate", monthRate);
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public void onStart() {
    super.onStart();
    Dialog dialog = getDialog();
    if (dialog != null) {
      DisplayMetrics dm = new DisplayMetrics();
      getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
      // For a 1080 px wide screen this gives (int) (1080 * 0.85) = 918 px.
      int width = (int) (dm.widthPixels * 0.85F);
      int height = ViewGroup.LayoutParams.WRAP_CONTENT;
      dialog.getWindow().setLayout(width, height);
    }
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Bundle data = getArguments();
    if (null != data) {
      monthRate = data.getBoolean("witch_rate", true);
    }
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                           @Nullable Bundle savedInstanceState) {
    // The no-title feature is requested before the view is returned, while the dialog's content is
    // not yet set.
    getDialog().requestWindowFeature(STYLE_NO_TITLE);
    getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    getDialog().getWindow().setWindowAnimations(R.style.AnimationFade);
    View view = inflater.inflate(R.layout.statistics_month_usage_rule_dialog, container, false);
    bindViews(view);
    return view;
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // ruleTitle and ruleContent are bound in onCreateView, which runs before this method.
    if(monthRate){
      ruleTitle.setText(R.string.statistics_month_usage_rate);
      ruleContent.setText(R.string.statistics_rate_rule);
    }else{
      ruleTitle.setText(R.string.statistics_usage_rate_other);
      ruleContent.setText(R.string.statistics_usage_rate_content);
    }

  }

  private void bindViews(View view) {
    confirmButton = view.findViewById(R.id.button);
    confirmButton.setOnClickListener(this);
    ruleTitle = view.findViewById(R.id.rule_tv);
    ruleContent = view.findViewById(R.id.rule_content_tv);
  }

  @Override
  public void onClick(View v) {
    if (v.getId() == R.id.button) {
      dismiss();
    }
  }

}
