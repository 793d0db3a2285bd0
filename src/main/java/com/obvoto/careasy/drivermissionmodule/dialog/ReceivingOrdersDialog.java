/*
 * Shows a confirm dialog after an order is taken, reusing the shared common dialog layout with its
 * text and both buttons relabeled. The left button hands off to the optional RefuseListener and
 * then closes the dialog, while the right button only closes it. Back presses and outside taps
 * don't close it, and the width comes from the display width minus a fixed margin.
 */
package com.obvoto.careasy.drivermissionmodule.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvoto.careasy.baselib.library.utils.DensityUtils;
import com.obvoto.careasy.R;

/**
 * description: 接单后的弹框
 */
public class ReceivingOrdersDialog extends Dialog implements View.OnClickListener {
    private Context context;
    /**
     * Optional: when it is null, the refuse button just dismisses.
     */
    private RefuseListener listener;

    /**
     * The listener is read at click time, so one set after the dialog is shown is still used.
     */
    public void setListener(RefuseListener listener) {
        this.listener = listener;
    }

    public ReceivingOrdersDialog(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.car_easy_common_dialog);
        setCancelable(false);// 点击返回键是否取消dialog
        setCanceledOnTouchOutside(false);// 点击外部是否取消dialog
        // The display width sets the dialog width below. For example, if dip2px turns 64 dp into
        // 192 px, a 1080 px display gives an 888 px dialog.
        WindowManager manage = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);

        Display disp = manage.getDefaultDisplay();// 获得手机的宽度和高度
        Window dialogwindow = getWindow();

        dialogwindow.setWindowAnimations(R.style.AnimationFade);// 添加动画

        WindowManager.LayoutParams p = dialogwindow.getAttributes(); // 获取对话框当前的参数值

        dialogwindow.setGravity(Gravity.CENTER);
        dialogwindow.setBackgroundDrawableResource(R.drawable.dialog_background);

        p.width = (int) (disp.getWidth() * 1.0f) - DensityUtils.dip2px(this.getContext(), 64.0f);// 宽度为屏幕宽度减去64dp

        // The attributes are written back so the new width takes effect.
        dialogwindow.setAttributes(p);

        // initViews needs the content view set above, because it looks up its views there.
        initViews();
    }

    /**
     * 初始化界面控件
     */
    private void initViews() {
        TextView tv_content = (TextView) findViewById(R.id.tv_content);
        //动态调整内容的左右边距
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tv_content.getLayoutParams();
        layoutParams.leftMargin = DensityUtils.dip2px(this.getContext(), 15.0f);
        layoutParams.rightMargin = DensityUtils.dip2px(this.getContext(), 15.0f);
        tv_content.setLayoutParams(layoutParams);

        // bt_cancle and bt_sure are the shared layout's buttons; only their labels and click
        // handler change here.
        TextView bt_cancle = (TextView) findViewById(R.id.bt_cancle);
        bt_cancle.setText(R.string.drivermission_refuse_order_set);
        bt_cancle.setOnClickListener(this);

        TextView bt_sure = (TextView) findViewById(R.id.bt_sure);
        bt_sure.setText(R.string.drivermission_receive_continue);
        bt_sure.setOnClickListener(this);

        tv_content.setText(R.string.drivermission_continue_to_take_orders);

    }

    @Override
    public void onClick(View view) {
        // The listener runs before dismiss, so it is called while the dialog is still showing.
        if (view.getId() == R.id.bt_cancle) {
            if (listener != null) {
                listener.onRefuse();
            }
            dismiss();
        } else if (view.getId() == R.id.bt_sure) {
            dismiss();
        }
    }

    public interface RefuseListener {
        /**
         *从接单弹框直接转入设置拒单界面
         */
        void onRefuse();
    }
}
