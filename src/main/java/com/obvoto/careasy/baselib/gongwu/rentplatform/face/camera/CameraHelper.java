package com.obvoto.careasy.baselib.gongwu.rentplatform.face.camera;

import android.app.Activity;
import android.hardware.Camera;
import android.view.Surface;

/**
 * Opens and releases the front camera used for face capture, and turns its preview to match the
 * screen.
 */
public class CameraHelper {

    private int cameraId = -1;

    /** True when the device has a front camera. */
    public boolean isCameraAvailable() {
        return findFrontCamera() >= 0;
    }

    public int getCameraId() {
        return cameraId;
    }

    /** Opens the front camera (or the first camera when there is none); null when it can't be opened. */
    public Camera openCamera() {
        cameraId = findFrontCamera();
        if (cameraId < 0 && Camera.getNumberOfCameras() > 0) {
            cameraId = 0;
        }
        if (cameraId < 0) {
            return null;
        }
        try {
            return Camera.open(cameraId);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** Stops the preview and releases the camera; nothing happens for null. */
    public void releaseCamera(Camera camera) {
        if (camera == null) {
            return;
        }
        camera.setPreviewCallback(null);
        camera.stopPreview();
        camera.release();
    }

    public void closeCamera(Camera camera) {
        releaseCamera(camera);
    }

    /** Turns the camera's preview so that it shows upright for the activity's current rotation. */
    public static void setCameraDisplayOrientation(Activity activity, int cameraId, Camera camera) {
        if (cameraId < 0) {
            return;
        }
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        int degrees;
        switch (activity.getWindowManager().getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
            default:
                degrees = 0;
        }
        int result;
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            result = (360 - (info.orientation + degrees) % 360) % 360;
        } else {
            result = (info.orientation - degrees + 360) % 360;
        }
        camera.setDisplayOrientation(result);
    }

    private static int findFrontCamera() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                return i;
            }
        }
        return -1;
    }
}
