package com.obvoto.careasy.baselib.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.VideoView;

/**
 * The video surface of the help-centre and news players. Playback controls are the app's own
 * {@link MediaController} overlay rather than the platform's: a touch on the video shows them.
 */
public class CarvideoView extends VideoView {

    private MediaController controller;

    public CarvideoView(Context context) {
        super(context);
    }

    public CarvideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CarvideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setMediaController(MediaController controller) {
        this.controller = controller;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (controller != null && event.getAction() == MotionEvent.ACTION_DOWN) {
            controller.showControls();
        }
        return super.onTouchEvent(event);
    }
}
