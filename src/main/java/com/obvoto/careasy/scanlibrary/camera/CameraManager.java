package com.obvoto.careasy.scanlibrary.camera;

import android.content.Context;
import android.graphics.Point;
import android.hardware.Camera;
import android.os.Handler;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.util.List;

/**
 * Opens the back camera on the scanning screen's surface, shows its preview upright in portrait and
 * hands single preview frames (NV21) to the decoder.
 */
public class CameraManager {

    private static CameraManager instance;

    private final Context context;
    private Camera camera;
    private Point previewResolution;
    private boolean previewing;

    private CameraManager(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static void init(Context context) {
        if (instance == null) {
            instance = new CameraManager(context);
        }
    }

    public static CameraManager get() {
        return instance;
    }

    public synchronized void openCamera(SurfaceHolder holder) throws IOException {
        if (camera == null) {
            camera = Camera.open();
            if (camera == null) {
                throw new IOException("no camera");
            }
        }
        Camera.Parameters parameters = camera.getParameters();
        Camera.Size size = pickPreviewSize(parameters.getSupportedPreviewSizes());
        if (size != null) {
            parameters.setPreviewSize(size.width, size.height);
        }
        List<String> focusModes = parameters.getSupportedFocusModes();
        if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
        }
        camera.setParameters(parameters);
        Camera.Size used = camera.getParameters().getPreviewSize();
        previewResolution = used != null ? new Point(used.width, used.height) : new Point(0, 0);
        // The sensor is landscape; the screen is held in portrait.
        camera.setDisplayOrientation(90);
        camera.setPreviewDisplay(holder);
        camera.startPreview();
        previewing = true;
    }

    /** The largest preview size that is no wider than 1920 pixels. */
    private Camera.Size pickPreviewSize(List<Camera.Size> sizes) {
        Camera.Size best = null;
        if (sizes != null) {
            for (Camera.Size s : sizes) {
                if (s.width <= 1920 && (best == null || s.width * s.height > best.width * best.height)) {
                    best = s;
                }
            }
        }
        return best;
    }

    /** Width and height of the frames, as the sensor gives them (landscape). */
    public Point getPreviewResolution() {
        return previewResolution;
    }

    /**
     * Sends the next preview frame to handler as a message: what, arg1 = width, arg2 = height,
     * obj = the NV21 bytes.
     */
    public synchronized void requestPreviewFrame(final Handler handler, final int what) {
        if (camera == null || !previewing) {
            return;
        }
        camera.setOneShotPreviewCallback(new Camera.PreviewCallback() {
            @Override
            public void onPreviewFrame(byte[] data, Camera cam) {
                Point resolution = previewResolution;
                if (data != null && resolution != null) {
                    handler.obtainMessage(what, resolution.x, resolution.y, data).sendToTarget();
                }
            }
        });
    }

    public synchronized void closeCamera() {
        if (camera != null) {
            camera.setOneShotPreviewCallback(null);
            if (previewing) {
                camera.stopPreview();
                previewing = false;
            }
            camera.release();
            camera = null;
        }
    }
}
