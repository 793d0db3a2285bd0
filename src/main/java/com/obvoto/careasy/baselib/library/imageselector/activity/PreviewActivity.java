/*
 * Shows a full-screen, swipeable preview of a list of images and lets the user mark or unmark each
 * one before confirming. The caller passes its lists, limit, callback and tag through launch,
 * which stores them in static fields before starting the screen. As a result, onCreate and every
 * later handler read shared static state rather than intent extras, so launch must run before the
 * activity is created. Page changes update the title counter and the select icon. Toggling edits
 * the shared selected list in place and mirrors the flag onto the matching entry of the full list.
 * Confirm hands the selected list and tag to the callback, back reports a cancel, and tapping an
 * image slides the top bar out or in.
 */
package com.obvoto.careasy.baselib.library.imageselector.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.library.imageselector.callback.ImageSelectCallback;
import com.obvoto.careasy.baselib.library.imageselector.adapter.ImageViewPagerAdapter;
import com.obvoto.careasy.baselib.library.imageselector.bean.SingleImage;
import com.obvoto.careasy.baselib.library.utils.ToastHelper;

import java.util.ArrayList;

public class PreviewActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Index into previewImages of the page on screen. It is set by launch, kept in step on each
     * page change, and read by toggleSelect to pick the image to toggle.
     */
    private static int currentPosition;
    /**
     * Selection limit. Zero means no limit, because both toggleSelect and updateConfirmButton only
     * enforce the limit when it is above zero.
     */
    private static int maxCount;
    /**
     * The caller's full image list. It may be null, in which case toggling only updates the
     * preview and selected lists.
     */
    private static ArrayList<SingleImage> allImages;
    /**
     * The images the pager shows. It must hold an entry at currentPosition, since initViewPager
     * reads that index as soon as the screen is created.
     */
    private static ArrayList<SingleImage> previewImages;
    /**
     * Shared with the caller and edited in place, so callback.onSelected receives the same list
     * instance that was passed to launch.
     */
    private static ArrayList<SingleImage> selectedImages;
    private static ImageSelectCallback callback;
    /**
     * Passed back unchanged as the second argument of callback.onSelected.
     */
    private static String resultTag;

    private RelativeLayout topBar;
    private TextView titleView;
    private Button backButton;
    private ViewPager viewPager;
    private ImageView selectIcon;
    private LinearLayout selectLayout;
    private TextView confirmButton;
    /**
     * Whether the top bar should be shown. Each show or hide flips it at once, before its
     * animation runs, so a second tap always asks for the opposite state.
     */
    private boolean barVisible = true;
    /**
     * Hold the most recent animation so onDestroy can cancel it. Each show or hide replaces them.
     */
    private ObjectAnimator titleAnimator;
    private AnimatorSet animatorSet;

    /**
     * Stores every argument in the static fields, then starts the screen with an empty intent.
     * Calling it again while a preview is open overwrites the state that open screen reads.
     */
    public static void launch(Activity context, ArrayList<SingleImage> allImages, ArrayList<SingleImage> previewImages, ArrayList<SingleImage> selectedImages, int position, int max, ImageSelectCallback callback, String resultTag) {
        PreviewActivity.allImages = allImages;
        PreviewActivity.previewImages = previewImages;
        PreviewActivity.selectedImages = selectedImages;
        PreviewActivity.currentPosition = position;
        PreviewActivity.maxCount = max;
        PreviewActivity.callback = callback;
        PreviewActivity.resultTag = resultTag;
        Intent starter = new Intent(context, PreviewActivity.class);
        context.startActivity(starter);
    }

    /**
     * Looks up the platform status bar dimension by name. A resource id of 0 means it was not
     * found, and the method then returns 0 so callers add no margin.
     */
    public static int getStatusBarHeight(Context context) {
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen",
                "android");
        if (resourceId > 0) {
            return context.getResources().getDimensionPixelSize(resourceId);
        } else {
            return 0;
        }
    }

    /**
     * requestWindowFeature has to run before setContentView. The init order also matters:
     * initTopBar finds confirmButton and initSelectBar finds selectIcon, and initViewPager then
     * updates both through updateSelectState.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        useTransparentStatusBar = false;
        useStatusBarColor = false;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zkml_image_selector_preview_activity);

        // Lays content out behind the status and navigation bars, which is why initTopBar pushes
        // the top bar down by the status bar height.
        setFullScreen(true);
        initTopBar();
        initSelectBar();
        initViewPager();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Cancelling the animators stops their listeners from touching views after destroy.
        // Clearing the statics when the screen finishes releases the caller's lists and callback; a
        // recreated screen keeps them. currentPosition, maxCount and resultTag keep their values
        // until the next launch.
        if (titleAnimator != null) {
            titleAnimator.cancel();
            titleAnimator = null;
        }
        if (animatorSet != null) {
            animatorSet.cancel();
            animatorSet = null;
        }
        if (isFinishing() && null != allImages) {
            allImages = null;
        }
        if (isFinishing() && null != previewImages) {
            previewImages = null;
        }
        if (isFinishing() && null != selectedImages) {
            selectedImages = null;
        }
        if (isFinishing() && null != callback) {
            callback = null;
        }
        super.onDestroy();
    }

    /**
     * With true, content sits behind the status and navigation bars while the status bar stays
     * visible. With false, the status bar is hidden as well. Below Jelly Bean nothing is changed.
     */
    @SuppressLint("NewApi")
    private void setFullScreen(boolean fullScreen) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            if (fullScreen) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            } else {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
            }
        }
    }

    private void initTopBar() {
        topBar = (RelativeLayout) findViewById(R.id.top_bar);
        RelativeLayout.LayoutParams barlayoutParams = (RelativeLayout.LayoutParams) topBar
                .getLayoutParams();
        barlayoutParams.topMargin = getStatusBarHeight(this);
        topBar.setLayoutParams(barlayoutParams);

        titleView = (TextView) findViewById(R.id.actionbar_title);
        // The counter is one-based. For example, position 0 of five images is rendered with "1"
        // and "5".
        titleView.setText(getString(R.string.zkml_image_selector_preview_position,
                String.valueOf(currentPosition + 1), String.valueOf(previewImages.size())));

        backButton = (Button) findViewById(R.id.btn_title_back);
        backButton.setOnClickListener(this);

        confirmButton = (TextView) findViewById(R.id.tv_confirm);
        confirmButton.setOnClickListener(this);
    }

    private void initSelectBar() {
        selectLayout = (LinearLayout) findViewById(R.id.select_ll);
        selectIcon = (ImageView) findViewById(R.id.select_image);
        selectLayout.setOnClickListener(this);
    }

    private void initViewPager() {
        viewPager = (ViewPager) findViewById(R.id.pre_view_view_pager);
        ImageViewPagerAdapter imageAdapter = new ImageViewPagerAdapter(this, previewImages);
        // A tap on any image hides the top bar if it is meant to be shown, and shows it otherwise.
        imageAdapter.setOnImageClickListener(new ImageViewPagerAdapter.OnImageClickListener() {
            @Override
            public void onImageClick(int position, SingleImage image) {
                if (barVisible) {
                    hideTopBar();
                } else {
                    showTopBar();
                }
            }
        });
        viewPager.setAdapter(imageAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Keeps currentPosition in step so toggleSelect and the title act on the visible
                // image.
                currentPosition = position;
                titleView.setText(getString(R.string.zkml_image_selector_preview_position,
                        String.valueOf(position + 1), String.valueOf(previewImages.size())));
                updateSelectState(previewImages.get(position));
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // The select state for the starting page is set here directly, without depending on the
        // page listener, which does not report a change when the target is already the current
        // page (page 0).
        viewPager.setCurrentItem(currentPosition);
        updateSelectState(previewImages.get(currentPosition));
    }

    /**
     * Counts the image as selected when any entry of selectedImages has the same non-empty path.
     * The match is by path, not by object, so a different SingleImage instance for the same file
     * still counts. The result is written back onto the image, and the confirm button is
     * refreshed.
     */
    private void updateSelectState(SingleImage image) {
        boolean isSelected = false;
        for (SingleImage item : selectedImages) {
            if (!TextUtils.isEmpty(item.getPath()) && item.getPath().equals(image.getPath())) {
                isSelected = true;
                break;
            }
        }
        if (isSelected) {
            selectIcon.setImageResource(R.drawable.zkml_image_selector_icon_image_select);
        } else {
            selectIcon.setImageResource(R.drawable.zkml_image_selector_icon_image_un_select);
        }
        image.setSelected(isSelected);
        updateConfirmButton(selectedImages.size());
    }

    /**
     * Disabled when nothing is selected. Otherwise there are three labels: with no limit it shows
     * the count, with a limit of one it shows the plain confirm text, and with any other limit it
     * shows count and limit, for example "2" and "9".
     */
    private void updateConfirmButton(int selectedCount) {
        if (selectedCount == 0) {
            confirmButton.setEnabled(false);
            confirmButton.setText(getString(R.string.zkml_image_selector_confirm));
        } else {
            confirmButton.setEnabled(true);
            if (maxCount == 0) {
                confirmButton.setText(getString(R.string.zkml_image_selector_confirm_content, String.valueOf(selectedCount)));
            } else if (maxCount == 1) {
                confirmButton.setText(getString(R.string.zkml_image_selector_confirm));
            } else {
                confirmButton.setText(getString(R.string.zkml_image_selector_confirm_content_two, String.valueOf(selectedCount), String.valueOf(maxCount)));
            }
        }
    }

    /**
     * The callback is invoked with the live selected list before finish is called. Finishing leads
     * onDestroy to drop the static references.
     */
    @Override
    public void onClick(View v) {
        if (v == backButton) {
            if (callback != null) {
                callback.onCancel();
            }
            finish();
        } else if (v == confirmButton) {
            if (callback != null) {
                callback.onSelected(selectedImages, resultTag);
            }
            finish();
        } else if (v == selectLayout) {
            toggleSelect();
        }
    }

    /**
     * The system back key reports a cancel in the same way as the back button.
     */
    @Override
    public void onBackPressed() {
        if (callback != null) {
            callback.onCancel();
        }
        super.onBackPressed();
    }

    /**
     * Looks for the visible image in selectedImages by path. If found, it removes that selected
     * entry, which may be a different object from the previewed one, and clears its flag and the
     * flag of the matching allImages entry. If not found, and the limit is not reached, it marks
     * the previewed image, mirrors the flag into allImages and adds it to the list.
     */
    private void toggleSelect() {
        boolean isExist = false;
        SingleImage targetImage = null;
        for (SingleImage image : selectedImages) {
            if (previewImages.get(currentPosition).getPath().equals(image.getPath())) {
                isExist = true;
                targetImage = image;
                break;
            }
        }

        if (isExist) { // 已存在
            if (targetImage != null) {
                selectIcon.setImageResource(R.drawable.zkml_image_selector_icon_image_un_select);
                targetImage.setSelected(false);

                if (allImages != null) {
                    for (SingleImage item : allImages) {
                        if (targetImage.getPath().equals(item.getPath())) {
                            item.setSelected(false);
                            break;
                        }
                    }
                }
                selectedImages.remove(targetImage);
            }
        } else {
            // For example, maxCount 3 with three already selected shows a toast and changes
            // nothing. A limit of 0 never blocks.
            if (maxCount > 0 && selectedImages.size() >= maxCount) {
                ToastHelper.getInstance().showToast(this, getString(R.string.zkml_image_selector_reminder_content_max_count, String.valueOf(maxCount)));
                return;
            }
            selectIcon.setImageResource(R.drawable.zkml_image_selector_icon_image_select);
            previewImages.get(currentPosition).setSelected(true);

            if (allImages != null) {
                for (SingleImage item : allImages) {
                    if (previewImages.get(currentPosition).getPath().equals(item.getPath())) {
                        item.setSelected(true);
                        break;
                    }
                }
            }

            selectedImages.add(previewImages.get(currentPosition));
        }
        updateConfirmButton(selectedImages.size());
    }

    /**
     * Restores the layout flags first. After 100 ms it makes the bar visible as the animation
     * starts and slides it back to offset 0 over 300 ms.
     */
    private void showTopBar() {
        barVisible = true;
        setFullScreen(true);
        topBar.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (topBar != null) {
                    animatorSet = new AnimatorSet();
                    animatorSet.setDuration(300);
                    animatorSet.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                            super.onAnimationStart(animation);
                            if (topBar != null) {
                                topBar.setVisibility(View.VISIBLE);
                            }
                        }

                        @TargetApi(Build.VERSION_CODES.KITKAT)
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                        }
                    });
                    // Starting from the current translationY moves the bar from wherever the last
                    // hide left it, which is usually minus its height.
                    titleAnimator = ObjectAnimator.ofFloat(topBar, "translationY", topBar.getTranslationY(), 0);
                    animatorSet.play(titleAnimator);
                    animatorSet.start();
                }
            }
        }, 100);
    }

    /**
     * Slides the bar up by its own height over 300 ms. When that ends, it sets the bar GONE and, 5
     * ms later, switches to the mode that also hides the status bar.
     */
    private void hideTopBar() {
        barVisible = false;

        animatorSet = new AnimatorSet();
        animatorSet.setDuration(300);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
            }

            @TargetApi(Build.VERSION_CODES.KITKAT)
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (topBar != null) {
                    topBar.setVisibility(View.GONE);

                    topBar.postDelayed(new Runnable() {
                        public void run() {
                            setFullScreen(false);
                        }
                    }, 5);
                }
            }
        });
        // Uses the measured height, so a 150-pixel bar moves from 0 to -150.
        titleAnimator = ObjectAnimator.ofFloat(topBar, "translationY", 0, -topBar.getHeight());
        animatorSet.play(titleAnimator);
        animatorSet.start();
    }

}
