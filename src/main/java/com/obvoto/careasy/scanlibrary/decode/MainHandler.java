package com.obvoto.careasy.scanlibrary.decode;

import android.graphics.Rect;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.obvoto.careasy.scanlibrary.callback.CaptureCallback;
import com.obvoto.careasy.scanlibrary.camera.CameraManager;

/**
 * Runs the scan on the main thread: asks the camera for a frame, decodes it on a worker thread,
 * and asks for the next frame until one holds a code, whose text goes to the screen.
 */
public class MainHandler extends Handler {

    private static final int DECODE = 1;
    private static final int DECODE_SUCCEEDED = 2;
    private static final int DECODE_FAILED = 3;

    private final CaptureCallback callback;
    private final CameraManager cameraManager;
    private final HandlerThread decodeThread;
    private final Handler decodeHandler;
    /** Read by the worker; set on the main thread before each frame is asked for. */
    private volatile Rect cropRect;
    private boolean running = true;

    public MainHandler(CaptureCallback callback, CameraManager cameraManager) {
        super(Looper.getMainLooper());
        this.callback = callback;
        this.cameraManager = cameraManager;
        decodeThread = new HandlerThread("qr-decode");
        decodeThread.start();
        decodeHandler = new Handler(decodeThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == DECODE) {
                    String text = QrDecoder.decode((byte[]) msg.obj, msg.arg1, msg.arg2, cropRect);
                    if (text != null) {
                        MainHandler.this.obtainMessage(DECODE_SUCCEEDED, text).sendToTarget();
                    } else {
                        MainHandler.this.sendEmptyMessage(DECODE_FAILED);
                    }
                }
            }
        };
        requestFrame();
    }

    private void requestFrame() {
        if (running && cameraManager != null) {
            cropRect = callback.getCropRect();
            cameraManager.requestPreviewFrame(decodeHandler, DECODE);
        }
    }

    @Override
    public void handleMessage(Message msg) {
        if (!running) {
            return;
        }
        if (msg.what == DECODE_SUCCEEDED) {
            // One code per scan: no more frames are asked for.
            running = false;
            callback.onScanResult((String) msg.obj);
        } else if (msg.what == DECODE_FAILED) {
            requestFrame();
        }
    }

    /** Stops scanning and ends the worker thread. */
    public void quit() {
        running = false;
        decodeThread.quit();
        removeMessages(DECODE_SUCCEEDED);
        removeMessages(DECODE_FAILED);
    }
}
