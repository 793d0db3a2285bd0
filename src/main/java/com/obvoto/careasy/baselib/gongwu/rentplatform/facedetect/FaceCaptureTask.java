/*
 * Turns one camera preview frame into a saved, rotated and compressed photo on a background
 * thread, then starts a face detection upload for it. doInBackground converts the frame through
 * saveFrame and stores the file in photoFile; onPostExecute then runs startDetect on the UI
 * thread, which reads that field and hands the path and tag to a FaceDetectTask.
 */
package com.obvoto.careasy.baselib.gongwu.rentplatform.facedetect;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.config.ServerConfig;
import com.obvoto.careasy.baselib.library.utils.FileUtils;
import com.obvoto.careasy.baselib.library.utils.LogUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;

public class FaceCaptureTask extends AsyncTask<Void, Object, Object> {
    private byte[] frameData;
    private Context context;
    Camera camera;
    private Bitmap bitmap;
    private File photoFile;
    private FaceDetectTask detectTask;
    private boolean frontCamera = false;
    private String tag;

    @Override
    protected Object doInBackground(Void[] objects) {
        return saveFrame(objects);
    }

    @Override
    protected void onPostExecute(Object result) {
        startDetect((String) result);
    }
    public FaceCaptureTask(Context context, byte[] frameData, Camera camera, boolean cameraId, String currentTag) {
        this.frontCamera = cameraId;
        this.context = context;
        this.frameData = frameData;
        this.camera = camera;
        tag = currentTag;
    }

    protected String saveFrame(Void... objects) {

        try {
            LogUtils.logJson("zkml", " facecollect concal: " + isCancelled());
            // Preview format and size come from the camera's current parameters, so frameData must
            // be a frame produced with those same settings.
            if (camera != null) {
                Camera.Parameters localParameters = camera.getParameters();
                int imageFormat = localParameters.getPreviewFormat();
                int w = localParameters.getPreviewSize().width;

                int h = localParameters.getPreviewSize().height;

                Rect localRect = new Rect(0, 0, w, h);
                YuvImage image = new YuvImage(frameData, imageFormat, w, h, null);
                try {
                    ByteArrayOutputStream jpgOutput = new ByteArrayOutputStream();
                    // The whole frame is encoded to JPEG at quality 100, decoded back to a Bitmap
                    // and rotated by 270 degrees before saving.
                    image.compressToJpeg(localRect, 100, jpgOutput);
                    byte[] byt = jpgOutput.toByteArray();
                    bitmap = BitmapFactory
                            .decodeByteArray(byt, 0, byt.length);
                    bitmap = FileUtils.rotateBitmap(270,bitmap);
                    //将bitmap保存成图片
                    photoFile = FileUtils.saveBitmapToFile(bitmap);

                    FileUtils.compressImage(photoFile.getAbsolutePath(),2,photoFile.getAbsolutePath());
                    FileUtils.recycleBitmap(bitmap);
                    Thread.sleep(1000);
                } catch (Exception e) {
                    // If an error is thrown after photoFile was assigned, the file reference is
                    // kept and detection still starts on it.
                    LogUtils.logJson("zkml", "msg: " + context.getString(R.string.camerafail) + e);
                }
                // Returns null once a camera was present, whether or not the conversion succeeded,
                // and an empty string when there is no camera or an outer error occurs;
                // startDetect decides by photoFile, not by this value.
                return null;
            }
            return "";
        }catch (Exception e){
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 把保存的照片交给人脸检测任务
     */
    protected void startDetect(String str) {
        // Detection runs only when a file was saved; it goes to the thread-pool executor so it can
        // run alongside other AsyncTasks rather than queue on the serial default.
        if(photoFile != null && !TextUtils.isEmpty(photoFile.getAbsolutePath())){
            detectTask = new FaceDetectTask(context, ServerConfig.faceDetectServerUrl + "/facepp/v3/detect",photoFile.getAbsolutePath(),tag);
            detectTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }
}
