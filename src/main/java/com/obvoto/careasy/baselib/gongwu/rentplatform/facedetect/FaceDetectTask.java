/*
 * Uploads an image file to a face detection service and reports the outcome through one listener
 * shared by every instance. setCallback stores that listener in a static field, so it must be set
 * before tasks run, and a later call replaces it for all tasks. doInBackground delegates to
 * detectFace, and the raw response body becomes the task result.
 */
package com.obvoto.careasy.baselib.gongwu.rentplatform.facedetect;

import android.content.Context;
import android.os.AsyncTask;

import com.obvoto.careasy.baselib.gongwu.rentplatform.face.ActionListener;
import com.obvoto.careasy.baselib.library.utils.LogUtils;

import java.io.File;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Face detection task
 */
public class FaceDetectTask extends AsyncTask<String, Object, String> {
    private Context context;
    private String url;
    private String imagePath;
    private JSONArray faces;
    private JSONObject result;
    private String responseBody = null;
    /**
     * Static, so the listener set last is the one every running and future task reports to.
     */
    private static ActionListener callback;
    private String tag;

    public FaceDetectTask(Context context, String url, String imagePath, String tag) {
        this.context = context;
        this.url = url;
        this.imagePath = imagePath;
        this.tag = tag;
    }

    public static void setCallback(ActionListener callback) {
        FaceDetectTask.callback = callback;
    }

    @Override
    protected String doInBackground(String[] strings) {
        return detectFace(strings);
    }

    /**
     * Posts the image as multipart form data and reports the token of the first face, or
     * onNoFaceFound when none was found. Callbacks run on the background thread, not the UI thread.
     */
    protected String detectFace(String... strings) {
        LogUtils.logJson("zkml", " facedetect concal: " + isCancelled());
        FileBody fileBody = new FileBody(new File(imagePath));
        MultipartEntity multipartEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
        HttpClient httpClient = new DefaultHttpClient();
        try {
            HttpPost httpPost = new HttpPost(url);
            multipartEntity.addPart("api_key", new StringBody("YOUR_FACEPP_API_KEY"));
            multipartEntity.addPart("api_secret", new StringBody("YOUR_FACEPP_API_SECRET"));
            multipartEntity.addPart("return_landmark", new StringBody("2"));
            multipartEntity.addPart("image_file", fileBody);
            httpPost.setEntity(multipartEntity);
            HttpResponse httpResponse = httpClient.execute(httpPost);
            HttpEntity httpEntity = httpResponse.getEntity();
            // The body is read whatever the status code, so non-200 replies are still logged and
            // returned, but they trigger no callback.
            responseBody = EntityUtils.toString(httpEntity);
            LogUtils.logJson("zkml", "content: " + responseBody);
            if (httpResponse.getStatusLine().getStatusCode() == 200) {
                result = new JSONObject(responseBody);
                // A reply without a faces key makes get throw; the exception is logged below and
                // neither callback fires.
                faces = (JSONArray) result.get("faces");
                LogUtils.logJson("zkml", "content2: " + faces);
                if (faces != null && faces.length() != 0) {
                    // Only the first face is used even when several were detected; its face_token
                    // goes to onResult together with the image path.
                    JSONObject facesItem = (JSONObject) faces.get(0);
                    if (facesItem != null) {
                        String faceTokens = (String) facesItem.get("face_token");
                        LogUtils.logJson("zkml", "faceTokens: " + faceTokens);
                        if (callback != null) {
                            callback.onResult(faceTokens, imagePath);
                        }
                    }
                } else {

                    if (callback != null) {
                        callback.onNoFaceFound();
                    }
                }
            }
        } catch (Exception e) {
            LogUtils.logJson("zkml", "e-->" + e);
            e.printStackTrace();
        } finally {
            // Each call builds its own client, so its connection manager is shut down here on
            // every path to release the connection.
            httpClient.getConnectionManager().shutdown();
        }
        // Null when the request failed before a body was read.
        return responseBody;
    }
    @Override
    protected  void onCancelled() {
        LogUtils.logJson("zkml"," facedetect concal");
    }
}
