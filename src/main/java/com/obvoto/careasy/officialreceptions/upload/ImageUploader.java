/*
 * Uploads a list of images to one URL as multipart form posts and reports progress, success and
 * failure to each image's progress listener. After setImages, startUpload or uploadImages walks
 * the list and picks out pending images; with no network, each pending image is failed at once.
 * Otherwise an image may first be compressed by Luban into a cache folder, whose output replaces
 * the image's path. postImage then streams the file with the saved token and parses the JSON reply
 * in one of three shapes, chosen by the connection and image modes, storing the returned remote
 * path on the image.
 */
package com.obvoto.careasy.officialreceptions.upload;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.text.TextUtils;

import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.library.imageselector.bean.SingleImage;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.httputils.HttpUtils;
import com.obvoto.careasy.baselib.library.utils.LogUtils;
import com.obvoto.careasy.baselib.library.utils.NetworkUtil2;


import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;
import okio.BufferedSink;
import okio.Okio;
import okio.Source;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * Des:  图片上传
 */

public class ImageUploader {
    /**
     * Serves as the Context for the network check, compression, string resources and the
     * preferences that hold the token.
     */
    private Activity activity;
    /**
     * Must be set through setImages before an upload starts, since uploadImages iterates it
     * without a null check. Entries are changed in place: the path after compression, then the
     * uploaded path, id or size after a reply.
     */
    private ArrayList<SingleImage> images;
    private String uploadUrl;
    /**
     * When true, each pending image goes through compressAndUpload before it is posted.
     */
    private boolean compressImages =false;

    public ImageUploader(Activity activity, String uploadUrl, boolean compressImages) {
        this.activity = activity;
        this.uploadUrl = uploadUrl;
        this.compressImages = compressImages;
    }

    public void setImages(ArrayList<SingleImage> images) {
        this.images = images;
    }

    public void startUpload(boolean connMode, int imgMode) {
        uploadImages(connMode, imgMode);
    }

    /**
     * Network availability is read once before the loop, so every image in one call shares that
     * result. An image is pending when it has a local path and no uploaded path, so calling this
     * again retries only images that have not yet succeeded. Uploads are asynchronous, so this
     * returns before any of them finish.
     */
    public void uploadImages(boolean connMode, int imgMode) {
        boolean dataConnected = NetworkUtil2.isNetworkAvailable(activity);
        for (SingleImage image : images) {
            if (TextUtils.isEmpty(image.getUploadedPath()) && !TextUtils.isEmpty(image.getPath())) {
                if (dataConnected) {
                    if (compressImages)
                        compressAndUpload(image, connMode, imgMode);
                    else
                        uploadImage(image, connMode, imgMode);
                } else if (image.getProgressListener() != null) {
                    // A pending image without a listener is skipped silently when offline.
                    image.getProgressListener().fail(activity.getString(R.string.netexception1));
                }
            }
        }
    }

    /**
     * Builds a folder path under the external storage root and creates it along with its parents;
     * the path is returned whether or not the folder already existed.
     */
    private String getCacheDir() {
        String cacheDir = Environment.getExternalStorageDirectory() + "/CarEasyImages/UploadCache/";
        if(new File(cacheDir).mkdirs());
        return cacheDir;
    }

    private void compressAndUpload(final SingleImage image, final boolean connMode, final int imgMode) {
        // Configures Luban with the image path, the cache folder, a filter and a listener, then
        // starts it; the result arrives only through the listener.
        Luban.with(activity).a(image.getPath())
                .a(500)
                .b(getCacheDir())
                .setFocusAlpha(false)
                .filter(new CompressionPredicate() {
                    @Override
                    public boolean apply(String path) {
                        // An empty path or a .gif extension in any letter case, for example
                        // photo.GIF, is excluded from compression.
                        return !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif"));
                    }
                }).setCompressListener(new OnCompressListener() {
            @Override
            public void onSuccess(File file) {
                // The compressed copy replaces the local path, so this upload and any later retry
                // send that file.
                image.setPath(file.getAbsolutePath());
                uploadImage(image, connMode, imgMode);
            }

            @Override
            public void onError(Throwable e) {
                // A compression error ends this image's attempt; the image is not uploaded
                // uncompressed.
                if (image.getProgressListener() != null)
                    image.getProgressListener().fail(activity.getString(R.string.compressor_fail));
            }

            @Override
            public void onStart() {

            }
        }).a();
    }

    /**
     * Picks the form field name and the reply shape. If connMode is true or imgMode is 1, the
     * image is posted under "file" with connMode true; otherwise it goes under "image" with
     * connMode false. For example, connMode false with imgMode 1 still uses "file", and the reply
     * parser checks imgMode first.
     */
    private void uploadImage(SingleImage image, boolean connMode, int imgMode) {
        if (connMode || imgMode == 1)
            postImage(true, "file", image,imgMode);
        else
            postImage(false, "image", image , imgMode);
    }

    /**
     * Builds a form with one file part and sends the "token" value from the "user_info_car"
     * preferences as the Authorization header, or an empty string if it is absent. The request is
     * enqueued on the shared OkHttp client, so the callbacks below, and the listener calls they
     * make, run on OkHttp's background thread.
     */
    private void postImage(final boolean connMode, final String key, final SingleImage image,final int imgMode) {
        final File file = new File(image.getPath());
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        builder.addFormDataPart(key, file.getName(), new RequestBody() {
            @Override
            public MediaType contentType() {
                return MediaType.parse("image/*");
            }

            @Override
            public long contentLength() {
                // The length comes from the file, giving the body a known size and giving progress
                // a total.
                return file.length();
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                Source source = null;
                try {
                    source = Okio.source(file);
                    Buffer buffer = new Buffer();
                    Long total = 0L;
                    Long length = contentLength();
                    // Reads chunks of up to 2048 bytes until read returns -1, writing each chunk
                    // to the sink and reporting the running total. For a 5000-byte file the totals
                    // are typically 2048, 4096 and 5000 against a length of 5000, and the done
                    // flag passed here is always false.
                    for (Long read; (read = source.read(buffer, 2048)) > -1; ) {
                        sink.write(buffer, read);
                        if (image.getProgressListener() != null)
                            image.getProgressListener().onProgress(length, total += read, false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Rethrown after logging so the error reaches the call instead of ending the
                    // body quietly.
                    throw e;
                } finally {
                    // The file source is closed in every case, and errors while closing are
                    // ignored.
                    if (source != null) {
                        try {
                            source.close();
                        } catch (IOException ignored) {
                        }
                    }
                }
            }
        });

        SharedPreferences sharedPreferences = activity.getSharedPreferences("user_info_car", Context.MODE_PRIVATE);
        String token = sharedPreferences.getString("token", "");

        Request request = new Request.Builder()
                .url(uploadUrl)
                .addHeader("Authorization", token)
                .post(builder.build())
                .tag(ImageUploader.this)
                .build();


        HttpUtils.getInstance().getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Connection and I/O failures, including errors thrown while streaming the file,
                // report the generic upload-failed string.
                if (image.getProgressListener() != null)
                    image.getProgressListener().fail(activity.getString(R.string.shangchuanfail));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // The body is read fully as a string. Any parse error, missing field or wrong
                    // type below falls to the catch and reports a generic failure.
                    String jsonString = response.body().string();
                    LogUtils.log("json",jsonString);
                    Map<String, Object> jsonObject = JsonUtils.jsonToMap(jsonString);
                    // With imgMode 1 the reply carries success, message and data, where data is
                    // itself a JSON string holding baseUrl and size.
                    if (imgMode == 1){
                        String success = (String) jsonObject.get("success");
                        String message = (String) jsonObject.get("message");
                        if (JsonUtils.isEqual(success,"true")){
                            Map<String, Object> data = JsonUtils.jsonToMap((String) jsonObject.get("data"));
                            String baseUrl = (String) data.get("baseUrl");
                            String size = (String) data.get("size");
                            image.setUploadedPath(baseUrl);
                            // size must be a decimal string; for example, "20480" sets a file size
                            // of 20480.
                            image.setFileSize(Integer.parseInt(size));
                            if (image.getProgressListener() != null)
                                image.getProgressListener().success(message);
                        }else {
                            if (image.getProgressListener() != null)
                                image.getProgressListener().fail(message);
                        }
                    } else {
                        // The "file" key path uses the same success/message/data shape, but here
                        // data carries path and id.
                        if (connMode) {
                            String success = (String) jsonObject.get("success");
                            String message = (String) jsonObject.get("message");
                            if (JsonUtils.isEqual(success,"true")){
                                Map<String, Object> data = JsonUtils.jsonToMap((String) jsonObject.get("data"));
                                String path = (String) data.get("path");
                                String id = (String) data.get("id");
                                image.setUploadedPath(path);
                                image.setId(id);
                                if (image.getProgressListener() != null)
                                    image.getProgressListener().success(message);
                            }else {
                                if (image.getProgressListener() != null)
                                    image.getProgressListener().fail(message);
                            }

                        } else {
                            // The "image" key path expects result equal to "success" and a model
                            // field, itself a JSON string, holding path.
                            String result = (String) jsonObject.get("result");
                            String message = (String) jsonObject.get("message");
                            if ("success".equals(result)) {
                                String model = (String) jsonObject.get("model");
                                Map<String, Object> modelJson = JsonUtils.jsonToMap(model);
                                String path = (String) modelJson.get("path");
                                image.setUploadedPath(path);
                                if (image.getProgressListener() != null)
                                    image.getProgressListener().success(message);
                            } else if (image.getProgressListener() != null)
                                image.getProgressListener().fail(message);
                        }
                    }

                } catch (Exception e) {
                    // Reports the generic upload-failed string, not the server's message.
                    e.printStackTrace();
                    if (image.getProgressListener() != null)
                        image.getProgressListener().fail(activity.getString((R.string.shangchuanfail)));
                }
            }
        });
    }
}
