/*
 * Plays one help-center video whose URL and title come from the starting Intent's "url" and
 * "title" extras. onCreate reads the extras, binds the title bar and finds the views, then wires
 * the media controller to the video view. Playback is set up only when the URL is non-empty and
 * the device runs API 17 or later; otherwise the page shows just the title and the player views.
 */
package com.obvoto.careasy.baselib.base.helpcenter.activity;

import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.baselib.library.utils.NetworkUtil2;
import com.obvoto.careasy.baselib.view.CarvideoView;
import com.obvoto.careasy.baselib.view.MediaController;

/**
 * 帮助中心 视频播放页面
 */

public class VideoPlayerMainActivity extends BaseActivity {

    private CarvideoView videoView;

    private FrameLayout progressLayout;

    private MediaController mediaController;

    private String videoUrl;
    /**
     * The "" default is replaced by getStringExtra, which may return null, so later code checks it
     * with JsonUtils.isEmpty.
     */
    private String title = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_helpcenter_videoplayer);
        readIntentExtras();
        initViews();
        initPlayer();
    }

    private void readIntentExtras() {
        if (getIntent() != null) {
            videoUrl = getIntent().getStringExtra("url");
            title = getIntent().getStringExtra("title");
        }
    }

    private void initViews() {
        ActionBarTitleHelper actionBarTitleHelper = new ActionBarTitleHelper();
        // A null or empty title becomes "", so the title bar always receives a non-null string.
        actionBarTitleHelper.bindTitleBar(this, JsonUtils.isEmpty(title) ? "" : title);
        videoView = (CarvideoView) findViewById(R.id.video_view);
        progressLayout = (FrameLayout) findViewById(R.id.progressbar);
        mediaController = (MediaController) findViewById(R.id.mediacontroller);
    }

    private void initPlayer() {
        videoView.setMediaController(mediaController);
        // The controller's back button and full-screen support are both turned off, so all three
        // ExitListener callbacks are left empty.
        mediaController.setShowBack(false);
        mediaController.setSupportFullScreen(false);
        mediaController.setButtonsEnabled(false, false);
        mediaController.setOnExitListener(new MediaController.ExitListener() {
            @Override
            public void onNearEnd(boolean near) {
            }

            @Override
            public void onFullScreenChanged(boolean isFullScreen) {
            }

            @Override
            public void onBackClick() {
            }
        });
        // Without a URL, or on an API level below 17, no path is given to the controller and no
        // error listener is set.
        if (!JsonUtils.isEmpty(videoUrl) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            mediaController.setVideoPath(videoView, videoUrl, progressLayout);
            videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    // The toast tells a playback failure apart from a missing connection by
                    // checking the network when the error is reported.
                    if (NetworkUtil2.isNetworkAvailable(VideoPlayerMainActivity.this)) {
                        showToast(getString(R.string.helpcenter_video_error_str));
                    } else {
                        showToast(getString(R.string.net_exception_tip));
                    }
                    // Returning false reports the error as not handled by this listener.
                    return false;
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The view references are dropped after super.onDestroy, once the activity no longer uses
        // them.
        progressLayout = null;
        mediaController = null;
        videoView = null;
    }

}
