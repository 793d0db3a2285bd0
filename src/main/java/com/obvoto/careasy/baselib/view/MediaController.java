/*
 * Draws a video control overlay on top of a CarvideoView and drives it through the MediaPlayer
 * callbacks. setVideoPath binds the video view and the buffering overlay, and registers this
 * object for the prepared, error, completion and info events. onPrepared then starts playback,
 * sizes the position bar to the duration and starts progressTask, which reposts itself every 50 ms
 * while playing. Touches call showControls, which slides the top and bottom bars in and schedules
 * them to slide out again. Full-screen and back clicks change the activity orientation and the
 * video layout, and notify an optional ExitListener.
 */
package com.obvoto.careasy.baselib.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.StateListDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.library.utils.DateUtils;
import com.obvoto.careasy.baselib.library.utils.DrawableUtil;

import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Must be constructed with an Activity context, because the listeners use it to change
 * orientation, finish the activity and load drawables.
 */
public class MediaController extends FrameLayout implements
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,
        MediaPlayer.OnInfoListener,MediaPlayer.OnPreparedListener {

    /**
     * Controls STREAM_MUSIC. The volume bar's range is that stream's maximum, so bar progress
     * equals the stream's volume index.
     */
    protected AudioManager audioManager;
    protected SeekBar volumeSeekBar;
    protected ImageView muteButton;

    protected ImageView playButton;
    protected SeekBar positionSeekBar;
    protected TextView passedTimeView;
    protected TextView totalTimeView;

    protected ImageView exitButton;
    protected ImageView prevButton;
    protected ImageView nextButton;

    protected ImageView fullScreenButton;
    protected LinearLayout topLayout;
    protected LinearLayout bottomLayout;

    /**
     * Assigned only in setVideoPath. The play, seek and progress code all read it, so that call
     * has to come before the playback controls are used.
     */
    private CarvideoView videoView;
    private Activity activity;
    /**
     * Overlay shown while the player reports buffering. It is also set only by setVideoPath.
     */
    private FrameLayout bufferingLayout;

    /**
     * Handler on the creating thread's looper that runs the show/hide, progress and button tasks.
     */
    private Handler handler = new Handler();

    /**
     * Set to true once playback or a user seek reaches 95% of the duration, and only while a
     * listener is set. It is never set back to false here.
     */
    private boolean nearEndReached;

    /**
     * Records whether playback was running when the user grabbed the position bar, so releasing
     * the bar resumes playback only in that case.
     */
    private boolean wasPlayingBeforeSeek;

    private boolean supportFullScreen = true;

    /**
     * Read by showControlsTask to decide whether the exit button reappears with the controls.
     */
    private boolean showBack = true;

    /**
     * 控制器 隐藏/显示
     */
    private Runnable hideControlsTask = new Runnable() {
        @Override
        public void run() {
            // Hides the centre buttons at once, then slides the top bar up and the bottom bar down
            // by their own heights over one second. For example, a 120 px top bar ends at
            // translationY -120.
            playButton.setVisibility(GONE);
            exitButton.setVisibility(GONE);

            ObjectAnimator oa = ObjectAnimator.ofFloat(topLayout, "translationY", 0, (int)-topLayout.getHeight());
            oa.setDuration(1000);
            oa.start();
            ObjectAnimator oa2 = ObjectAnimator.ofFloat(bottomLayout, "translationY", 0, bottomLayout.getHeight());
            oa2.setDuration(1000);
            oa2.start();
        }
    };
    private Runnable showControlsTask = new Runnable() {
        @Override
        public void run() {
            // Animates from the current translation back to 0, so a half-finished hide reverses
            // from where it is instead of jumping.
            final ObjectAnimator oa1 = ObjectAnimator.ofFloat(topLayout, "translationY", topLayout.getTranslationY(), 0);
            oa1.setDuration(1000);
            oa1.start();
            playButton.setVisibility(VISIBLE);
            // The exit button follows showBack on every show, so a hidden back button stays hidden
            // after a touch.
            if(showBack){
                exitButton.setVisibility(VISIBLE);
            }else{
                exitButton.setVisibility(GONE);
            }


            ObjectAnimator oa2 = ObjectAnimator.ofFloat(bottomLayout, "translationY", bottomLayout.getTranslationY(), 0);
            oa2.setDuration(1000);
            oa2.start();
            // The hide is queued only when the top bar finishes sliding in, one second later,
            // giving about two seconds of visibility after the last touch.
            oa1.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    handler.postDelayed(hideControlsTask,1000);
                }
            });
        }
    };
    /**
     * Applies the flags stored by setButtonsEnabled. It runs only from onPrepared, 500 ms after
     * playback starts, so later flag changes reach the buttons only after the next prepare.
     */
    private Runnable updateButtonsTask = new Runnable() {
        @Override
        public void run() {
            nextButton.setEnabled(nextEnabled);
            prevButton.setEnabled(prevEnabled);
        }
    };

    private boolean nextEnabled;
    private boolean prevEnabled;
    /**
     * Toggled by the full-screen button and cleared by the exit button. It decides whether the
     * exit button leaves full screen or finishes the activity.
     */
    private boolean isFullScreen;
    private OnClickListener fullScreenClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // Leaving full screen: the listener is notified first, then the parent-filling params
            // from updateVideoLayout are replaced by centred params and portrait is requested.
            if (isFullScreen) {
                isFullScreen = false;
                if(null!=exitListener){
                    exitListener.onFullScreenChanged(isFullScreen);
                }
                updateVideoLayout();
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                videoView.setLayoutParams(layoutParams);
                fullScreenButton.setImageResource(R.drawable.car_easy_qp_icon_jsypx_normal);
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else {
                // Entering full screen: the video is pinned to all four parent edges before the
                // listener hears about it, then landscape is requested.
                isFullScreen = true;
                updateVideoLayout();
                if(null!=exitListener){
                    exitListener.onFullScreenChanged(isFullScreen);
                }
                fullScreenButton.setImageResource(R.drawable.car_easy_sx_icon_jsypx_normal);
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        }
    };
    private OnClickListener exitClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // onBackClick is always sent first. The click then either leaves full screen, as the
            // full-screen button does, or finishes the activity when already in the normal layout.
            if(null!=exitListener){
                exitListener.onBackClick();
            }
            if(isFullScreen){
                fullScreenButton.setImageResource(R.drawable.car_easy_qp_icon_jsypx_normal);
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                isFullScreen = false;
                if(null!=exitListener){
                    exitListener.onFullScreenChanged(isFullScreen);
                }
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                videoView.setLayoutParams(layoutParams);
            }else{
                activity.finish();
            }
        }
    };
//播放进度更新
    private Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            // Positions come from the video view on the same scale as the bar, whose max is set to
            // the duration in onPrepared.
            int pos = videoView.getCurrentPosition();
            positionSeekBar.setProgress(pos);
            passedTimeView.setText(DateUtils.formatTime(pos));

            // Fraction played. For example, 190000 of a 200000 duration gives 0.95 and triggers
            // onNearEnd. The callback repeats on every 50 ms tick past that point, not just once.
            float p = 1.0f*pos/videoView.getDuration();
            if(p>=0.95){
                if(null!=exitListener){
                    nearEndReached = true;
                    exitListener.onNearEnd(nearEndReached);
                }
            }
            // The loop ends by itself once playback pauses or stops. Play clicks, seek release and
            // onPrepared post it again.
            if (videoView.isPlaying()) {
                handler.postDelayed(this, 50);
            }
        }
    };
    private SeekBar.OnSeekBarChangeListener positionChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Only user drags seek. The setProgress calls from progressTask arrive with fromUser
            // false, so they don't seek the player back.
            if(fromUser) {
                videoView.seekTo(progress);
                passedTimeView.setText(DateUtils.formatTime(progress));
                float p = 1.0f*progress/videoView.getDuration();
                if(p>=0.95){
                    if(null!=exitListener){
                        nearEndReached = true;
                        exitListener.onNearEnd(nearEndReached);
                    }
                }
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            // Pausing during the drag stops progressTask from reposting, so the thumb isn't moved
            // under the finger.
            wasPlayingBeforeSeek = videoView.isPlaying();
            if(wasPlayingBeforeSeek) {
                videoView.pause();
            }
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // The progress loop is restarted as well, because it stopped reposting while playback
            // was paused.
            if(wasPlayingBeforeSeek) {
                videoView.start();
                handler.post(progressTask);
            }
        }
    };
    //播放暂停监听
    private OnClickListener playClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // Toggles playback and sets the icon for the new state. Starting also restarts the
            // progress loop.
            if (videoView.isPlaying()) {
                videoView.pause();
                playButton.setImageDrawable(activity.getResources().getDrawable(R.drawable.car_easy_bf_icon_jsypx_normal));
            } else {
                videoView.start();
                handler.post(progressTask);
                playButton.setImageDrawable(activity.getResources().getDrawable(R.drawable.car_easy_zt_icon_jsypx_normal));
            }
        }
    };
    /**
     * Level restored by unmute when nothing was saved yet. Otherwise it holds the volume that was
     * in effect before muting.
     */
    private int savedVolume = 5;
    private OnClickListener muteClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // At volume 0 the saved level is restored; otherwise the current level is saved and
            // the stream is set to 0. For example, at 8 a tap mutes and stores 8, and the next tap
            // brings back 8. The bar is then synced to the new stream volume.
            if (audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) == 0) {
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, savedVolume, 0);
            } else {
                savedVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
            }
            volumeSeekBar.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
        }
    };
    private BroadcastReceiver volumeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        }
    };
    private SeekBar.OnSeekBarChangeListener volumeSeekListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Only user drags change the stream volume. The mute button's setProgress call arrives
            // with fromUser false, so it doesn't write the volume a second time.
            if (fromUser) {
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    };
    private Runnable clockTask = new Runnable() {
        @Override
        public void run() {
            Format f = new SimpleDateFormat("HH:mm:ss");
            String dateStr = f.format(new Date());
            handler.postDelayed(this, 1000);
        }
    };


    public MediaController(Context context) {
        this(context, null);
    }

    public MediaController(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MediaController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The cast requires an Activity context; any other context throws a ClassCastException
        // here.
        activity = (Activity) context;
        initViews();
    }

    private void initViews() {
        // Inflates the layout into this view and wires the controls. Prev and next start disabled
        // until onPrepared's delayed updateButtonsTask applies the flags.
        inflate(getContext(), R.layout.car_easy_view_controller, this);

        volumeSeekBar = (SeekBar) findViewById(R.id.sb_controller_volume);
        audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        // The bar's range matches the music stream's volume steps, so a progress value can be
        // passed straight to setStreamVolume.
        volumeSeekBar.setMax(maxVolume);
        volumeSeekBar.setProgress(volume);
        volumeSeekBar.setOnSeekBarChangeListener(volumeSeekListener);
        muteButton = (ImageView) findViewById(R.id.iv_controller_mute);
        muteButton.setOnClickListener(muteClickListener);

        playButton = (ImageView) findViewById(R.id.iv_controller_play);
        playButton.setOnClickListener(playClickListener);
        positionSeekBar = (SeekBar) findViewById(R.id.sb_controller_position);
        positionSeekBar.setOnSeekBarChangeListener(positionChangeListener);
        passedTimeView = (TextView) findViewById(R.id.tv_controller_passed_time);
        totalTimeView = (TextView) findViewById(R.id.tv_controller_total_time);


        exitButton = (ImageView) findViewById(R.id.iv_controller_exit);
        exitButton.setOnClickListener(exitClickListener);

        prevButton = (ImageView) findViewById(R.id.iv_controller_prev);
        nextButton = (ImageView) findViewById(R.id.iv_controller_next);
        prevButton.setEnabled(false);
        nextButton.setEnabled(false);


        fullScreenButton = (ImageView) findViewById(R.id.iv_controller_full_screen);
        fullScreenButton.setOnClickListener(fullScreenClickListener);
        topLayout = (LinearLayout) findViewById(R.id.ll_controller_top);
        bottomLayout = (LinearLayout) findViewById(R.id.ll_controller_bottom);

    }

    /**
     * 记录是否支持全屏，并据此显示或隐藏全屏按钮
     */
    public void setSupportFullScreen(boolean supportFullScreen){
        this.supportFullScreen = supportFullScreen;
        fullScreenButton.setVisibility(supportFullScreen ? VISIBLE : GONE);
    }
    public void setShowBack(boolean showBack){
        // The flag is stored for showControlsTask, while the button itself is hidden at once.
        this.showBack = showBack;
        exitButton.setVisibility(GONE);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                Log.i("test", "显示控制区域");
                Log.i("test", "move");
                Log.i("test", "隐藏控制区域");
                showControls();
                break;
            case MotionEvent.ACTION_MOVE:
                Log.i("test", "move");
                Log.i("test", "隐藏控制区域");
                showControls();
                break;
            case MotionEvent.ACTION_UP:
                Log.i("test", "隐藏控制区域");
                showControls();
                break;
        }
        return super.dispatchTouchEvent(event);
    }

    public void showControls() {
        // Pending show and hide tasks are removed first, so a burst of touches leaves a single
        // show queued and the hide timer starts over.
        handler.removeCallbacks(showControlsTask);
        handler.removeCallbacks(hideControlsTask);
        handler.post(showControlsTask);
    }

    private void updateVideoLayout() {
        // Pins the video to all four parent edges so it fills a RelativeLayout parent. The video
        // view must already be set.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        videoView.setLayoutParams(layoutParams);
    }

    /**
     * Only stores the flags. updateButtonsTask applies them to the buttons after the next
     * onPrepared.
     */
    public void setButtonsEnabled(boolean nextEnabled, boolean prevEnabled ) {
        this.nextEnabled = nextEnabled;
        this.prevEnabled = prevEnabled;
    }


    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        Log.e("mp", mp.toString() + what + "----" + extra);
        // Returning false marks the error as unhandled, so MediaPlayer goes on to call
        // onCompletion.
        return false;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        Log.d("lyyo", "what: " + what);
        switch (what) {
            // Buffering start shows the overlay with a transparent background; buffering end or
            // the first rendered frame hides it. Handled codes return true and all others return
            // false.
            case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                if (bufferingLayout.getVisibility() == View.GONE) {
                    bufferingLayout.setBackgroundResource(android.R.color.transparent);
                    bufferingLayout.setVisibility(View.VISIBLE);
                }
                return true;
            case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                if (bufferingLayout.getVisibility() == View.VISIBLE) {
                    bufferingLayout.setVisibility(View.GONE);
                }
                return true;
            case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                if (bufferingLayout.getVisibility() == View.VISIBLE) {
                    bufferingLayout.setVisibility(View.GONE);
                }
                return true;
            default:
                return false;
        }
    }

    private ExitListener exitListener;
    public  interface ExitListener{

        void onBackClick();

        void onNearEnd(boolean nearEndReached);

        void onFullScreenChanged(boolean isFullScreen);
    }

    /**
     * The listener may stay null; every call site checks for null first.
     */
    public void setOnExitListener(ExitListener exitListener){
        this.exitListener = exitListener;
    }

    /**
     * Must be called before playback. It binds the video view and buffering overlay used by the
     * other callbacks, registers this object for the player events, then sizes the video to its
     * parent.
     */
    public void setVideoPath(CarvideoView v, String path, FrameLayout bufferingLayout){
        this.videoView = v;
        this.bufferingLayout = bufferingLayout;

        Log.i("path",path);
        v.setVideoURI(Uri.parse(path));
        v.setOnPreparedListener(this);
        v.setOnErrorListener(this);
        v.setOnCompletionListener(this);
        v.setOnInfoListener(this);

        updateVideoLayout();
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Playback starts as soon as the source is prepared, and the button gets a state-list
        // drawable built from the play and pause icons.
        mp.start();

        StateListDrawable listDrawable = DrawableUtil.createPressedStateList(activity.getResources().getDrawable(R.drawable.car_easy_bf_icon_jsypx_normal),
                activity.getResources().getDrawable(R.drawable.car_easy_zt_icon_jsypx_normal));
        playButton.setImageDrawable(listDrawable);

        // The seek bar's max equals the duration, so bar progress and player position share one
        // scale.
        positionSeekBar.setMax(videoView.getDuration());
        handler.post(progressTask);
        totalTimeView.setText(DateUtils.formatTime(videoView.getDuration()));

        // Enabling prev and next is delayed by 500 ms. The controls are then shown, which later
        // schedules their auto-hide.
        handler.postDelayed(updateButtonsTask, 500);
        showControls();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {

        StateListDrawable listDrawable = DrawableUtil.createPressedStateList(activity.getResources().getDrawable(R.drawable.car_easy_bf_icon_jsypx_normal),
                activity.getResources().getDrawable(R.drawable.car_easy_zt_icon_jsypx_normal));
        playButton.setImageDrawable(listDrawable);
        // Stops the progress loop and shows the full duration as passed time, so the label reads
        // the end time even if the last tick came earlier.
        handler.removeCallbacks(progressTask);
        passedTimeView.setText(DateUtils.formatTime(videoView.getDuration()));

    }
}
