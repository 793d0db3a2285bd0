/*
 * Shows an animated alert whose icon and confirm-button styling depend on a type code, with an
 * optional title, content, input field, cancel button and two image-source buttons. Setters can be
 * called before the dialog is created: each stores its value in a field and touches a view only
 * once onCreate has found it, and onCreate then replays every stored value. The animations are
 * loaded in the constructor. onStart plays the entry and icon animations, and dismiss plays exit
 * animations whose end callback performs the real dismissal. Clicks on any of the four buttons go
 * to the matching OnDialogClickListener, or dismiss the dialog when none is set.
 */
package com.obvoto.careasy.baselib.view.alertdialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.Transformation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvoto.careasy.R;

import java.util.List;

public class SweetAlertDriverDialog extends Dialog implements View.OnClickListener {

    /**
     * Type codes for setType. Any other value, such as 0, shows no icon frame.
     */
    private final static int ERROR_TYPE = 1;
    private final static int SUCCESS_TYPE = 2;
    private final static int WARNING_TYPE = 3;
    private final static int CUSTOM_IMAGE_TYPE = 4;
    private final static int UPLOAD_TYPE = 5;

    private Button cancelButton;
    private int type;
    private OnDialogClickListener cancelListener;
    private TextView contentText;
    private OnDialogClickListener confirmListener;
    private TextView titleText;

    private String cancelText;
    private String confirmText;
    private String title;
    private String content;
    private String hint;
    private String inputText;
    private boolean showCancelButton;

    private FrameLayout errorFrame;
    private FrameLayout warningFrame;
    private FrameLayout successFrame;
    private SuccessTickView successTick;
    private ImageView errorX;
    private View successMaskLeft, successMaskRight;
    private ImageView customImage;
    private Button confirmButton;
    private Drawable customDrawable;
    /**
     * The window's content view, found in onCreate. It is null until then, and setType and dismiss
     * use that to tell whether the layout exists.
     */
    private View contentView;

    private Animation errorFrameIn;
    private AnimationSet errorXIn;
    private Animation successBowRotate;
    private AnimationSet successMaskLayout;

    /**
     * Played on the content view by onStart and dismiss. modalOut's end callback finishes the
     * dismissal.
     */
    private AnimationSet modalIn;
    private AnimationSet modalOut;
    /**
     * A custom animation that changes the window's alpha instead of transforming a view. It runs
     * by being started on confirmButton in dismiss.
     */
    private Animation fadeOut;

    private LinearLayout uploadHead;
    private Button selectImageButton, photographButton;
    private OnDialogClickListener selectImageListener;
    private OnDialogClickListener photographListener;
    private EditText reasonEdit;

    public SweetAlertDriverDialog(Context context) {
        this(context, 0);
    }

    /**
     * alertType is the type code. The 0 passed by the one-argument constructor matches no case, so
     * no icon frame is shown. The back key cancels the dialog, but touching outside does not.
     */
    public SweetAlertDriverDialog(Context context, int alertType) {
        super(context, R.style.alert_dialog);
        setCancelable(true);
        setCanceledOnTouchOutside(false);
        this.type = alertType;

        errorFrameIn = AnimationLoader.loadAnimation(getContext(), R.anim.error_frame_in);
        errorXIn = (AnimationSet) AnimationLoader.loadAnimation(getContext(), R.anim.error_x_in);
        // on API 10 and below, remove the alpha animation from the animation set
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
            List<Animation> childAnims = errorXIn.getAnimations();
            int idxAlpha = 0;
            // Finds the index of the first AlphaAnimation child. If there is none, idxAlpha ends
            // equal to the size and the check below removes nothing.
            for (; idxAlpha < childAnims.size(); idxAlpha++) {
                if (childAnims.get(idxAlpha) instanceof AlphaAnimation) {
                    break;
                }
            }
            if (idxAlpha < childAnims.size()) {
                childAnims.remove(idxAlpha);
            }
        }
        successBowRotate = AnimationLoader.loadAnimation(getContext(), R.anim.success_bow_roate);
        successMaskLayout = (AnimationSet) AnimationLoader.loadAnimation(getContext(), R.anim.success_mask_layout);

        modalIn = (AnimationSet) AnimationLoader.loadAnimation(getContext(), R.anim.modal_in);
        modalOut = (AnimationSet) AnimationLoader.loadAnimation(getContext(), R.anim.modal_out);
        modalOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Hides the content so it stays out of view after the exit animation, and posts
                // the real dismissal to run after this callback returns. super.dismiss is used
                // because this class's dismiss would start the animations again.
                contentView.setVisibility(View.GONE);
                contentView.post(new Runnable() {
                    @Override
                    public void run() {
                        SweetAlertDriverDialog.super.dismiss();
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        fadeOut = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
                // Alpha is one minus the interpolated time, so at 0.25 it is 0.75, and at the end
                // it is 0, which leaves the window fully transparent.
                layoutParams.alpha = 1 - interpolatedTime;
                getWindow().setAttributes(layoutParams);
            }
        };
        fadeOut.setDuration(120);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.car_easy_driver_task_alert_dialog);
        // Once this is set, the setters and setType update views directly instead of only storing
        // values.
        contentView = getWindow().getDecorView().findViewById(android.R.id.content);
        // 内容
        titleText = (TextView) findViewById(R.id.title_text);
        contentText = (TextView) findViewById(R.id.content_text);
        errorFrame = (FrameLayout) findViewById(R.id.error_frame);
        errorX = (ImageView) errorFrame.findViewById(R.id.error_x);
        successFrame = (FrameLayout) findViewById(R.id.success_frame);
        successTick = (SuccessTickView) successFrame.findViewById(R.id.success_tick);
        successMaskLeft = successFrame.findViewById(R.id.mask_left);
        successMaskRight = successFrame.findViewById(R.id.mask_right);
        customImage = (ImageView) findViewById(R.id.custom_image);
        warningFrame = (FrameLayout) findViewById(R.id.warning_frame);
        // 按钮
        confirmButton = (Button) findViewById(R.id.confirm_button);
        cancelButton = (Button) findViewById(R.id.cancel_button);
        // 上传
        uploadHead = (LinearLayout) findViewById(R.id.uploadhead);
        selectImageButton = (Button) findViewById(R.id.selectImage_from_local);
        photographButton = (Button) findViewById(R.id.Photograph);
        // edit
        reasonEdit = (EditText) findViewById(R.id.et_reason);

        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        selectImageButton.setOnClickListener(this);
        photographButton.setOnClickListener(this);

        // Replays values given to setters before creation. setType runs last with fromCreate true,
        // so it neither resets views nor plays animations and leaves the animations to onStart.
        setTitleText(title);
        setContentText(content);
        setHint(hint);
        setInputText(inputText);
        setShowCancelButton(showCancelButton);
        setCancelText(cancelText);
        setConfirmText(confirmText);
        setType(type, true);
    }

    private void resetViews() {
        // Hides every icon frame, restores the blue confirm background that a warning type may
        // have replaced, and stops running icon animations, so a new type starts from the default
        // state.
        customImage.setVisibility(View.GONE);
        errorFrame.setVisibility(View.GONE);
        successFrame.setVisibility(View.GONE);
        warningFrame.setVisibility(View.GONE);
        confirmButton.setBackgroundResource(R.drawable.blue_button_background);
        errorFrame.clearAnimation();
        errorX.clearAnimation();
        successTick.clearAnimation();
        successMaskLeft.clearAnimation();
        successMaskRight.clearAnimation();
    }

    private void playAnimation() {
        // Only the error and success types animate. Other types show a static icon or none.
        if (type == ERROR_TYPE) {
            errorFrame.startAnimation(errorFrameIn);
            errorX.startAnimation(errorXIn);
        } else if (type == SUCCESS_TYPE) {
            successTick.startTickAnimation();
            successMaskRight.startAnimation(successBowRotate);
        }
    }

    /**
     * fromCreate is true only on the call from onCreate. Before the views exist, only the type
     * is stored.
     */
    private void setType(int alertType, boolean fromCreate) {
        this.type = alertType;
        if (contentView != null) {
            if (!fromCreate) {
                resetViews();
            }
            switch (type) {
                case UPLOAD_TYPE:
                    // 上传
                    uploadHead.setVisibility(View.VISIBLE);
                    break;
                case ERROR_TYPE:
                    errorFrame.setVisibility(View.VISIBLE);
                    break;
                case SUCCESS_TYPE:
                    successFrame.setVisibility(View.VISIBLE);
                    // Starts the first two children of success_mask_layout on the left and right
                    // masks, so that set must hold at least two animations.
                    successMaskLeft.startAnimation(successMaskLayout.getAnimations().get(0));
                    successMaskRight.startAnimation(successMaskLayout.getAnimations().get(1));
                    break;
                case CUSTOM_IMAGE_TYPE:
                    // Uses the drawable from setCustomImage. If none was set, the image stays
                    // hidden.
                    setCustomImage(customDrawable);
                    break;
                case WARNING_TYPE:
                    // Warning is the only type that changes the confirm button, replacing the blue
                    // background with red.
                    confirmButton.setBackgroundResource(R.drawable.red_button_background);
                    warningFrame.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
            if (!fromCreate) {
                playAnimation();// 主要是成功失败的动画
            }
        }
    }

    public SweetAlertDriverDialog setTitleText(String title) {
        this.title = title;
        // A null title leaves the layout's text unchanged. The hint, input, content, cancel and
        // confirm setters apply the same null check.
        if ((titleText != null) && (title != null)) {
            titleText.setText(title);
        }
        return this;
    }

    public SweetAlertDriverDialog setCustomImage(Drawable drawable) {
        this.customDrawable = drawable;
        if ((customImage != null) && (customDrawable != null)) {
            customImage.setVisibility(View.VISIBLE);
            customImage.setImageDrawable(customDrawable);
        }
        return this;
    }

    public SweetAlertDriverDialog setHint(String hint) {
        this.hint = hint;
        if ((reasonEdit != null) && (this.hint != null)) {
            reasonEdit.setHint(this.hint);
        }
        return this;
    }

    public SweetAlertDriverDialog setInputText(String inputText) {
        this.inputText = inputText;
        if ((reasonEdit != null) && (this.inputText != null)) {
            reasonEdit.setText(this.inputText);
        }
        return this;
    }

    public SweetAlertDriverDialog setContentText(String content) {
        this.content = content;
        if ((contentText != null) && (content != null)) {
            // The content is made visible only when non-null text is set after the views exist.
            contentText.setVisibility(View.VISIBLE);
            contentText.setText(content);
        }
        return this;
    }

    public SweetAlertDriverDialog setShowCancelButton(boolean show) {
        this.showCancelButton = show;
        if (cancelButton != null) {
            // Unlike the text setters, this applies false as well and hides the button. Because
            // onCreate replays the stored flag, the cancel button is hidden unless true was set.
            cancelButton.setVisibility(showCancelButton ? View.VISIBLE : View.GONE);//隐藏取消按钮
        }
        return this;
    }

    public SweetAlertDriverDialog setCancelText(String cancelText) {
        this.cancelText = cancelText;
        if ((cancelButton != null) && (cancelText != null)) {
            cancelButton.setText(cancelText);
        }
        return this;
    }

    public SweetAlertDriverDialog setConfirmText(String confirmText) {
        this.confirmText = confirmText;
        if ((confirmButton != null) && (confirmText != null)) {
            confirmButton.setText(confirmText);
        }
        return this;
    }

    public SweetAlertDriverDialog setCancelClickListener(OnDialogClickListener listener) {
        // Listeners are only stored. onClick reads them at click time, so they may be set before
        // or after the dialog is shown.
        this.cancelListener = listener;
        return this;
    }

    public SweetAlertDriverDialog setConfirmClickListener(OnDialogClickListener listener) {
        this.confirmListener = listener;
        return this;
    }

    public SweetAlertDriverDialog setPhotographClickListener(OnDialogClickListener listener) {
        this.photographListener = listener;
        return this;
    }

    public SweetAlertDriverDialog setSelectImageClickListener(OnDialogClickListener listener) {
        this.selectImageListener = listener;
        return this;
    }

    @Override
    protected void onStart() {
        // Resets the window alpha to fully opaque, since a fadeOut from an earlier dismiss leaves
        // it at 0. It then plays the entry and icon animations on every start.
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.alpha = 1;
        getWindow().setAttributes(layoutParams);
        contentView.setVisibility(View.VISIBLE);
        contentView.startAnimation(modalIn);
        playAnimation();
    }

    @Override
    public void dismiss() {
        // Without a created layout there is nothing to animate, so the dialog closes at once.
        if (contentView == null) {
            super.dismiss();
            return;
        }
        // Starts both exit animations. The window closes only when modalOut ends, through the
        // listener set in the constructor.
        confirmButton.startAnimation(fadeOut);
        contentView.startAnimation(modalOut);
    }

    @Override
    public void onClick(View v) {
        // Each button calls its listener if one is set, and the listener then decides whether to
        // close the dialog. With no listener, the click just dismisses.
        if (v.getId() == R.id.cancel_button) {
            if (cancelListener != null) {
                cancelListener.onClick(this);
            } else {
                dismiss();
            }
        } else if (v.getId() == R.id.confirm_button) {
            if (confirmListener != null) {
                confirmListener.onClick(this);
            } else {
                dismiss();
            }
        } else if (v.getId() == R.id.Photograph) {
            if (photographListener != null) {
                photographListener.onClick(this);
            } else {
                dismiss();
            }
        } else if (v.getId() == R.id.selectImage_from_local) {
            if (selectImageListener != null) {
                selectImageListener.onClick(this);
            } else {
                dismiss();
            }
        }
    }

    /**
     * Callback for the four buttons. It receives this dialog so the handler can update or dismiss
     * it.
     */
    public interface OnDialogClickListener {
        void onClick(SweetAlertDriverDialog dialog);
    }

}
