package com.obvoto.careasy.scanlibrary.decode;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.GlobalHistogramBinarizer;
import com.google.zxing.common.HybridBinarizer;

import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;

/** Reads the text of a QR code from an image file or from a camera frame, with ZXing. */
public class QrDecoder {

    /** Images are scaled down to about this many pixels on their longer side before decoding. */
    private static final int MAX_SIDE = 1024;

    private static Map<DecodeHintType, Object> hints() {
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, Collections.singletonList(BarcodeFormat.QR_CODE));
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        return hints;
    }

    /** The text of the QR code in the image file at path, or null when there is none. */
    public static String decode(String path) {
        if (path == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int side = Math.max(options.outWidth, options.outHeight);
        int sample = 1;
        while (side / (sample * 2) >= MAX_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return null;
        }
        return decode(bitmap);
    }

    /** The text of the QR code in bitmap, or null. */
    public static String decode(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        return decode(new RGBLuminanceSource(width, height, pixels));
    }

    /**
     * The text of the QR code in a landscape NV21 camera frame, looked for inside crop (in the
     * coordinates of the frame turned upright); a crop that is null or outside the frame means the
     * whole frame.
     */
    public static String decode(byte[] frame, int width, int height, Rect crop) {
        if (frame == null || width <= 0 || height <= 0 || frame.length < width * height) {
            return null;
        }
        // Turn the luminance plane a quarter clockwise, so that it matches the portrait screen.
        byte[] upright = new byte[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                upright[x * height + height - y - 1] = frame[x + y * width];
            }
        }
        int uprightWidth = height;
        int uprightHeight = width;
        Rect area = new Rect(0, 0, uprightWidth, uprightHeight);
        if (crop != null && crop.width() > 0 && crop.height() > 0 && area.contains(crop)) {
            area = crop;
        }
        return decode(new PlanarYUVLuminanceSource(upright, uprightWidth, uprightHeight,
                area.left, area.top, area.width(), area.height(), false));
    }

    private static String decode(LuminanceSource source) {
        MultiFormatReader reader = new MultiFormatReader();
        reader.setHints(hints());
        try {
            Result result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
            return result.getText();
        } catch (Exception e) {
            reader.reset();
        }
        try {
            Result result = reader.decodeWithState(new BinaryBitmap(new GlobalHistogramBinarizer(source)));
            return result.getText();
        } catch (Exception e) {
            return null;
        } finally {
            reader.reset();
        }
    }
}
