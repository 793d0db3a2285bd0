/*
 * The preview surface drives the camera's life: surfaceCreated opens and starts it,
 * surfaceDestroyed and onPause release it, and onResume reopens it when the surface outlived the
 * pause. Each preview frame goes through decode. The first frame that yields text ends the screen
 * through deliver, and the done flag stops later frames from delivering again.
 */
package com.obvoto.careasy.baselib.base.scan;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.LuminanceSource;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.obvoto.careasy.baselib.R;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;

/**
 * The QR-code scanner: shows the camera's preview and decodes its frames; the first code read is
 * returned to the caller as RESULT_OK with its text in the extra "result". The extra
 * "autoEnlarged" zooms the camera in half-way, for small codes.
 */
public class CaptureActivity extends BaseActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {

    /**
     * Null whenever the camera is not held; onResume relies on this to know it must reopen.
     */
    private Camera camera;
    /**
     * Set once, in deliver.
     */
    private boolean done;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.car_easy_capture_activity);
        new ActionBarTitleHelper().bindTitleBar(this, getString(R.string.scan_qr_code));
        SurfaceView preview = (SurfaceView) findViewById(R.id.preview_view);
        preview.getHolder().addCallback(this);
        findViewById(R.id.capture_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            // Camera.open returns null on a device without a back-facing camera, which leaves the
            // preview blank.
            camera = Camera.open();
            if (camera == null) {
                return;
            }
            Camera.Parameters parameters = camera.getParameters();
            if (getIntent().getBooleanExtra("autoEnlarged", false) && parameters.isZoomSupported()) {
                // The zoom value is an index into the camera's zoom steps, not a ratio. For
                // example, a maximum of 60 gives 30.
                parameters.setZoom(parameters.getMaxZoom() / 2);
                camera.setParameters(parameters);
            }
            camera.setPreviewDisplay(holder);
            camera.setPreviewCallback(this);
            camera.startPreview();
        } catch (Exception e) {
            // Any failure while opening or starting shows a message and releases whatever was
            // opened, so a later resume can try again.
            showToast(getString(R.string.camera_unavailable));
            releaseCamera();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        releaseCamera();
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // done is checked first because finish does not stop frames that are already on their way.
        if (done || data == null) {
            return;
        }
        Camera.Size size = camera.getParameters().getPreviewSize();
        // Runs on the thread that opened the camera, which here is the main thread.
        String text = decode(data, size.width, size.height);
        if (text != null) {
            deliver(text);
        }
    }

    /** The text of the QR code in a camera frame (NV21, luminance first), or null when it holds none. */
    static String decode(byte[] frame, int width, int height) {
        try {
            // Reads only the first width*height bytes, the luminance plane, over the whole frame
            // and without mirroring.
            LuminanceSource source = new PlanarYUVLuminanceSource(frame, width, height, 0, 0, width, height, false);
            Result result = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source)));
            return result.getText();
        } catch (Exception e) {
            return null;
        }
    }

    /** Hands the code's text back to the screen that opened the scanner. */
    void deliver(String text) {
        done = true;
        Intent data = new Intent();
        data.putExtra("result", text);
        setResult(Activity.RESULT_OK, data);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        SurfaceHolder holder = ((SurfaceView) findViewById(R.id.preview_view)).getHolder();
        // After a pause the surface may still exist, so surfaceCreated is not called again and the
        // camera has to be reopened here.
        if (camera == null && holder.getSurface() != null && holder.getSurface().isValid()) {
            surfaceCreated(holder);
        }
    }

    @Override
    protected void onPause() {
        // Released before super.onPause so the camera is free for other apps.
        releaseCamera();
        super.onPause();
    }

    private void releaseCamera() {
        if (camera != null) {
            // The callback is cleared before stopping, so no frame reaches onPreviewFrame for a
            // released camera.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }
}
