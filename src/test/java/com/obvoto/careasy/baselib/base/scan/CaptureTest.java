/*
 * Feeds CaptureActivity camera frames built by hand and checks what the scanner does with them. It
 * calls the scanner's frame callback directly with a blank frame and with a frame drawn from a
 * ZXing-encoded QR code. The blank frame must leave the scanner open. The coded frame must finish
 * it with RESULT_OK and the encoded text, unchanged, in the "result" extra.
 */
package com.obvoto.careasy.baselib.base.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The QR scanner, opened for a result as the My tab and the scan-to-log-in screen open it: a
 * camera frame holding a code hands its text back; a frame without one keeps scanning.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class CaptureTest {

    /**
     * Frames are square, SIZE by SIZE pixels: 240 × 240 gives 57,600 luminance bytes.
     */
    private static final int SIZE = 240;

    /** A camera frame (NV21: luminance, then colour) showing the code, black on white. */
    private static byte[] frameShowing(String text) throws Exception {
        // A true bit in the matrix marks a dark module of the code.
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, SIZE, SIZE);
        // NV21 holds width × height luminance bytes followed by half as many colour bytes: 240 ×
        // 240 × 3 / 2 = 86,400. The colour half stays zero, and only the luminance plane carries
        // the code.
        byte[] frame = new byte[SIZE * SIZE * 3 / 2];
        for (int y = 0; y < SIZE; y++) {
            for (int x = 0; x < SIZE; x++) {
                // The luminance plane is row-major, so pixel (x, y) sits at y × SIZE + x. Dark
                // modules become 0 and light ones 255.
                frame[y * SIZE + x] = (byte) (code.get(x, y) ? 0 : 255);
            }
        }
        return frame;
    }

    @Test
    public void aScannedCodeGoesBackToTheScreenThatAskedForIt() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CaptureActivity.class);
        intent.putExtra("autoEnlarged", true);
        CaptureActivity scanner = Robolectric.buildActivity(CaptureActivity.class, intent).setup().get();
        // The preview size is set to SIZE so the camera passed with each frame reports the same
        // 240 by 240 layout the buffers are built with.
        Camera camera = Camera.open();
        Camera.Parameters parameters = camera.getParameters();
        parameters.setPreviewSize(SIZE, SIZE);
        camera.setParameters(parameters);

        // An all-zero buffer is uniformly dark and holds no code.
        scanner.onPreviewFrame(new byte[SIZE * SIZE * 3 / 2], camera);
        assertFalse("a frame without a code keeps the scanner open", scanner.isFinishing());

        // A JSON object whose paramsJson value is itself a JSON string, escaped twice for Java. It
        // must come back unchanged in the result.
        String text = "{\"paramsJson\":\"{\\\"id\\\":\\\"Q1\\\"}\"}";
        scanner.onPreviewFrame(frameShowing(text), camera);
        assertTrue(scanner.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(scanner).getResultCode());
        assertEquals(text, shadowOf(scanner).getResultIntent().getStringExtra("result"));
    }
}
