/*
 * Connects a SurfaceView to a CameraSurfaceCallback. start stores its arguments, registers the
 * callback on the view's holder, and passes the callback the context, camera choice and session
 * id. The callback can then open the camera and preview once the surface exists.
 */
package com.obvoto.careasy.baselib.gongwu.rentplatform.face.camera;

import android.content.Context;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class CameraPreview {

    SurfaceView surfaceView;

    SurfaceHolder holder;

    Context context;

    CameraSurfaceCallback callback = new CameraSurfaceCallback();

    private boolean frontCamera = false;

    private String sessionId;

    public void start(Context context, SurfaceView surfaceView, boolean frontCamera, String sessionId) {

        this.context = context;

        this.surfaceView = surfaceView;

        this.frontCamera = frontCamera;

        this.sessionId = sessionId;

        holder = surfaceView.getHolder();

        holder.addCallback(callback);

        holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

        callback.init(context, this.frontCamera, this.sessionId);
    }

}
