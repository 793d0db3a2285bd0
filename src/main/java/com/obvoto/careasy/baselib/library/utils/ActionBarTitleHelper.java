package com.obvoto.careasy.baselib.library.utils;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvoto.careasy.baselib.R;

/**
 * Reusable helper for setting up the action bar title bar.
 * Handles back button, title, right-side text/image, and middle text/image.
 */
public class ActionBarTitleHelper {

    private TextView titleView;
    private TextView rightTitleView;
    private TextView middleTitleView;
    private ImageView rightImageView;
    private ImageView middleImageView;
    private Button backButton;
    private RelativeLayout rootLayout;

    /**
     * Set up a SIMPLE title bar with only back button, centered title.
     *
     * @param activity    Activity
     * @param titleString Title text
     */
    public void bindTitleBar(final Activity activity, String titleString) {
        ActionBar actionBar = activity.getActionBar();
        if (actionBar != null) {
            // The same layout ID is used as in inflateTitleBar, so both methods find the same
            // views.
            actionBar.setCustomView(R.layout.action_bar_back_title);

            titleView = (TextView) actionBar.getCustomView().findViewById(R.id.actionbar_title);
            rightTitleView = (TextView) actionBar.getCustomView().findViewById(R.id.acitionbar_right_title);
            middleTitleView = (TextView) actionBar.getCustomView().findViewById(R.id.acitionbar_middle_title);
            rightImageView = (ImageView) actionBar.getCustomView().findViewById(R.id.acitionbar_right_image);
            middleImageView = (ImageView) actionBar.getCustomView().findViewById(R.id.acitionbar_middle_image);
            rootLayout = (RelativeLayout) actionBar.getCustomView().findViewById(R.id.rl_all);
            titleView.setText(titleString);
            backButton = (Button) actionBar.getCustomView().findViewById(R.id.btn_title_back);
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.onBackPressed();
                }
            });
            // This replaces all other display options, so only the custom view is shown.
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        }
    }

    /**
     * Set up a SIMPLE title bar with only back button, centered title.
     *
     * @param activity    Activity
     * @param titleString Title text
     * @return The inflated title bar view
     */
    public View inflateTitleBar(final Activity activity, String titleString) {
        if (activity == null) {
            return null;
        }
        View view = activity.getLayoutInflater().inflate(R.layout.action_bar_back_title, null);
        titleView = (TextView) view.findViewById(R.id.actionbar_title);
        rightTitleView = (TextView) view.findViewById(R.id.acitionbar_right_title);
        middleTitleView = (TextView) view.findViewById(R.id.acitionbar_middle_title);
        rightImageView = (ImageView) view.findViewById(R.id.acitionbar_right_image);
        middleImageView = (ImageView) view.findViewById(R.id.acitionbar_middle_image);
        rootLayout = (RelativeLayout) view.findViewById(R.id.rl_all);

        titleView.setText(titleString);
        backButton = (Button) view.findViewById(R.id.btn_title_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.onBackPressed();
            }
        });
        return view;
    }

    /**
     * Get the center title TextView.
     *
     * @return TextView for centered title
     */
    public TextView getTitleView() {
        return titleView;
    }

    /**
     * Get the middle text TextView.
     *
     * @return TextView for middle text
     */
    public TextView getMiddleTitleView() {
        return middleTitleView;
    }

    /**
     * Get the right text TextView.
     *
     * @return TextView for right text
     */
    public TextView getRightTitleView() {
        return rightTitleView;
    }

    /**
     * Get the right image ImageView.
     *
     * @return ImageView for right image
     */
    public ImageView getRightImageView() {
        return rightImageView;
    }

    /**
     * Get the middle image ImageView.
     *
     * @return ImageView for middle image
     */
    public ImageView getMiddleImageView() {
        return middleImageView;
    }

    /**
     * Set the back icon drawable.
     *
     * @param ctx    Context
     * @param resId  Drawable resource ID
     */
    public void setBackIcon(Context ctx, int resId) {
        Drawable left = ctx.getResources().getDrawable(resId);
        left.setBounds(0, 0, left.getMinimumWidth(), left.getMinimumHeight());
        backButton.setCompoundDrawables(left, null, null, null);
    }

    /**
     * Set the background resource of the title bar root layout.
     *
     * @param resId Background resource ID
     */
    public void setBackground(int resId) {
        rootLayout.setBackgroundResource(resId);
    }
}
