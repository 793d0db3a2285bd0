/*
 * Shows a non-cancellable update prompt with release notes and the version name, and switches to a
 * download view with a progress bar once the user accepts. onCreate sizes the window, picks the
 * title from CommonUtils app checks, fills in the update info and wires the buttons. The close
 * icon and cancel button exit the app when the update is forced; otherwise they dismiss the dialog
 * and call onCancel. The download button switches views and calls onDownload, after which the
 * owner feeds updateProgress. setDownloading and updateProgress use views found in onCreate, so
 * they need the dialog to be created first.
 */
package com.obvoto.careasy.baselib.library.utils.update.versioncontrol.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.base.baseadapter.bean.UpdataInfo;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.DensityUtils;
import com.obvoto.careasy.baselib.library.utils.LogoutUtil;

/**
 * 提示是否更新
 */
public class UpdateDialog extends Dialog{

    /**
     * May be null; onCreate then leaves the notes and version title unfilled and treats the update
     * as not forced.
     */
    private UpdataInfo updateInfo;
    private UpdateDialogListener listener;
    private TextView updateLog;
    private TextView titleVersion;
    private TextView titleMsg;
    private TextView newVersionHint;
    private TextView newVersionText;

    public UpdateDialog(Context context, UpdataInfo updataInfo) {
        super(context);
        updateInfo = updataInfo;
    }

    public void setListener(UpdateDialogListener listener) {
        this.listener = listener;
    }

    private TextView downloadSize;
    private TextView progressText;
    private TextView netSpeed;
    private ProgressBar progressBar;
    private ConstraintLayout downloadLayout;
    private LinearLayout normalButtons;
    private LinearLayout downloadButtons;
    private ImageView deleteButton;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.car_easy_rent_update_dialog);

        // Back press and outside taps cannot close the dialog, so only its own buttons lead to
        // exiting, cancelling or downloading.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        final String forceUpdate;

        Display display = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        Window window = getWindow();
        window.setWindowAnimations(R.style.AnimationFade);
        WindowManager.LayoutParams wl = window.getAttributes();
        // 宽度为屏幕宽度减去64dp
        window.setGravity(Gravity.CENTER);
        window.setBackgroundDrawableResource(R.drawable.update_background_main_tab);
        wl.width = (int) (display.getWidth() * 1.0f) - DensityUtils.dpToPx(getContext(),64f);
        window.setAttributes(wl);

        updateLog = (TextView) findViewById(R.id.updaterizhi);
        titleVersion = (TextView) findViewById(R.id.titleversion);
        titleMsg = (TextView) findViewById(R.id.title_msg);
        newVersionHint = (TextView) findViewById(R.id.new_version_hint);
        newVersionText = (TextView) findViewById(R.id.new_version_tv);
        // The first two checks take precedence, so an app matching them never shows the extra hint
        // line.
        if (CommonUtils.isNewVersion4TitleApp() || CommonUtils.isOtherNewVersion4TitleApp()){
            titleMsg.setText(getContext().getString(R.string.newversion4));
        }else {
            if (CommonUtils.isNewVersionHintApp()){
                titleMsg.setText(getContext().getString(R.string.newversion4));
                newVersionText.setText(getContext().getString(R.string.newversion33));
                newVersionHint.setVisibility(View.VISIBLE);
            }else {
                titleMsg.setText(getContext().getString(R.string.newversion2));
            }
        }
        final TextView updateCancel = (TextView) findViewById(R.id.canceldialog);
        final TextView updateSubmit = (TextView) findViewById(R.id.subimtdialog);

        downloadSize = (TextView) findViewById(R.id.downloadSize);
        progressText = (TextView) findViewById(R.id.tvProgress);
        netSpeed = (TextView) findViewById(R.id.netSpeed);
        progressBar = (ProgressBar) findViewById(R.id.pbProgress);
        downloadLayout = (ConstraintLayout) findViewById(R.id.showdownload);
        normalButtons = (LinearLayout) findViewById(R.id.four);
        downloadButtons = (LinearLayout) findViewById(R.id.five);
        deleteButton = (ImageView) findViewById(R.id.iv_delete);

        if(updateInfo != null){
            String Updatelog = updateInfo.getUpdatelog();
            // Captured by the click listeners below, hence final and assigned on both branches.
            forceUpdate = updateInfo.getForce();
            // Notes use | as a line separator, so "Fixes|Speedup" shows on two lines.
            Updatelog = Updatelog.replace("|", "\n");
            updateLog.setText(Updatelog);
            titleVersion.setText(getContext().getString(R.string.newversion)+"("+updateInfo.getVersionName()+")");
        } else {
            forceUpdate = "";
        }

        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the exact string "true" counts as forced; values such as "TRUE" or "1" take
                // the cancel path.
                if (!TextUtils.isEmpty(forceUpdate) && "true".equals(forceUpdate)) {
                    LogoutUtil.exitApp();
                } else {
                    dismiss();
                    if (listener != null) {
                        listener.onCancel();
                    }
                }
            }
        });

        //取消按钮
        updateCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(forceUpdate) && "true".equals(forceUpdate)) {
                    LogoutUtil.exitApp();
                } else {
                    dismiss();
                    if (listener != null) {
                        listener.onCancel();
                    }
                }
            }
        });
        //下载按钮
        updateSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The views switch before the listener runs, so the progress area is already
                // visible when the owner reacts.
                setDownloading(true);
                if (listener != null) {
                    listener.onDownload();
                }
            }
        });



    }

    //切换按钮显示状态
    public void setDownloading(boolean downloading){
        // Each call sets all four views, so it can be called repeatedly in either direction
        // without leftover visibility.
        if (downloading){
            normalButtons.setVisibility(View.GONE);
            downloadButtons.setVisibility(View.VISIBLE);
            downloadLayout.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.VISIBLE);
        } else {
            normalButtons.setVisibility(View.VISIBLE);
            downloadButtons.setVisibility(View.GONE);
            downloadLayout.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
        }
    }

    public void updateProgress(long totalOffset, long currentOffset, String speed){
        String currentSize = Formatter.formatFileSize(getContext(),currentOffset);
        String totalSize = Formatter.formatFileSize(getContext(),totalOffset);
        downloadSize.setText(currentSize + "/" + totalSize);
        netSpeed.setText(speed);
        // Sizes are cast to int for the bar, which keeps its range only for files under 2^31
        // bytes.
        progressBar.setMax((int) totalOffset);
        progressBar.setProgress((int) currentOffset);
        if (totalOffset != 0){
            // Percent with two decimals: the ratio is scaled by 10000, rounded, then divided by
            // 100; 1234 of 5000 bytes gives 0.2468, then 2468, then 24.68%.
            progressText.setText(Math.round(currentOffset * 1.0f / totalOffset * 10000) * 1.0f / 100 + "%");
        } else {
            // A zero total is handled apart, since the float ratio would be NaN or Infinity rather
            // than a percentage.
            progressText.setText("0%");
        }
    }

    /**
     * Implemented by the dialog's owner: onCancel follows a non-forced dismissal, and onDownload
     * follows the switch to the download view.
     */
    public interface UpdateDialogListener{
        void onCancel();
        void onDownload();
    }
}
