/*
 * Runs the camera behind a preview surface and passes preview frames to face capture.
 * surfaceCreated releases any previous camera, opens one and sets its display orientation.
 * surfaceChanged stops the preview, picks the supported size whose aspect ratio best matches the
 * surface, and restarts preview with this object as the frame callback. surfaceDestroyed closes
 * the camera. Each frame starts a FaceCaptureTask with the context, camera choice and session id
 * given to init, so init must be called before the surface is created.
 */
package com.obvoto.careasy.baselib.gongwu.rentplatform.face.camera;

import android.app.Activity;
import android.content.Context;
import android.hardware.Camera;
import android.util.Log;
import android.view.SurfaceHolder;

import com.obvoto.careasy.baselib.gongwu.rentplatform.facedetect.FaceCaptureTask;
import com.obvoto.careasy.baselib.library.utils.LogUtils;

import java.util.List;

public final class CameraSurfaceCallback implements Camera.PreviewCallback, SurfaceHolder.Callback {

    Camera camera;

    Context context;

    CameraHelper cameraHelper = new CameraHelper();

    /**
     * Checked once, when this callback is constructed, not each time the surface changes.
     */
    boolean cameraAvailable = cameraHelper.isCameraAvailable();

    private FaceCaptureTask previewTask;

    private boolean frontCamera = false;

    private String sessionId;

    public void init(Context context, boolean frontCamera, String sessionId) {
        this.context = context;
        this.frontCamera = frontCamera;
        this.sessionId = sessionId;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        if (cameraAvailable && camera != null) {
            // A camera with active preview must stop before its size or display changes; this
            // is skipped when surfaceCreated could not open a camera.
            camera.stopPreview();
            Log.i("Camera", "停止预览");
        }

        // Any failure, including a null camera or no matching size, is logged and leaves the
        // preview stopped.
        try {
            camera.setPreviewDisplay(holder);
            Camera.Parameters parameters = camera.getParameters();
            Camera.Size previewSize = findBestPreviewSize(width, height);
            parameters.setPreviewSize(previewSize.width, previewSize.height);

            camera.setParameters(parameters);
            camera.startPreview();
            camera.setPreviewCallback(this);
            Log.i("Camera", "开始预览");

        }catch (Exception e){
            Log.e("Camera", "Failed to start preview", e);
        }

    }

    /**
     * 找到宽高比和显示区域最接近的预览尺寸
     */
    private Camera.Size findBestPreviewSize(int maxX, int maxY) {
        Camera.Parameters parameters = camera.getParameters();
        List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
        Camera.Size bestSize = null;
        // Ratios are taken as long side over short side, so portrait and landscape compare alike.
        // A 1080x1920 surface wants about 1.78, so 1280x720 (difference 0) beats 640x480 (about
        // 1.33, difference 0.44).
        float wantRatio = (float) Math.max(maxX, maxY) / Math.min(maxX, maxY);
        float minDiff = -1;
        for (Camera.Size size : sizes) {
            float curRatio = (float) Math.max(size.width, size.height) / Math.min(size.width, size.height);
            float curDiff = Math.abs(curRatio - wantRatio);
            // The first size sets the starting minimum, and later sizes replace it only when
            // strictly closer. Ties therefore keep the earlier size, and an empty list returns
            // null.
            if (minDiff < 0) {
                minDiff = curDiff;
                bestSize = size;
            }
            if (curDiff < minDiff) {
                minDiff = curDiff;
                bestSize = size;
            }
        }

        return bestSize;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {

        LogUtils.logJson("zkml","surfaceCreated surfaceCreated");

        cameraHelper.releaseCamera(camera);

        //打开摄像头
        camera = cameraHelper.openCamera();

        if (camera != null) {
            camera.setPreviewCallback(this);
            // The context passed to init must be an Activity, because it is cast here to set the
            // orientation.
            CameraHelper.setCameraDisplayOrientation((Activity) context, cameraHelper.getCameraId(), camera);
        }

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        LogUtils.logJson("zkml","surfaceDestroyed surfaceDestroyed");

        cameraHelper.closeCamera(camera);
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {

        if(previewTask != null){
            // Frames that arrive while a task is running are dropped. A queued task that has not
            // started is cancelled and replaced by this newer frame, and a finished task is simply
            // replaced.
            switch (previewTask.getStatus()){
                case RUNNING:
                    return;
                case PENDING:
                    previewTask.cancel(false);
                    break;
                default:
                    break;
            }
        }

        previewTask = new FaceCaptureTask(context, data, camera, frontCamera, sessionId);
        previewTask.execute((Void)null);


    }
}
