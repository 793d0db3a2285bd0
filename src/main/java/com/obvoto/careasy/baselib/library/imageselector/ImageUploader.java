/*
 * Uploads a list of images to one server endpoint as multipart form posts, optionally compressing
 * each one first with Luban. uploadPending walks the list given to setImages and sends each
 * pending image either through compressAndUpload or straight to uploadImage. uploadImage picks the
 * form key and response format for postImage. postImage streams the file with progress reports and
 * sends it with the stored token. On the asynchronous response it writes the server path (and the
 * id in file mode) back onto the SingleImage and notifies that image's listener. setImages must be
 * called before any upload method, because the list field has no default.
 */
package com.obvoto.careasy.baselib.library.imageselector;

import android.app.Activity;
import android.os.Environment;
import android.text.TextUtils;

import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.httputils.HttpUtils;
import com.obvoto.careasy.baselib.library.imageselector.bean.SingleImage;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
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
 * 图片上传
 */
public class ImageUploader {

    /**
     * 图片地址集合
     */
    private ArrayList<SingleImage> images;
    /**
     * Endpoint that every upload request is posted to.
     */
    private String url;
    /**
     * Used for the network check, string resources, shared preferences and as the Luban context.
     */
    private Activity activity;
    //是否压缩
    private boolean compress = false;

    /**
     * Leaves compress false, so images are uploaded as they are.
     */
    public ImageUploader(Activity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    public ImageUploader(Activity activity, String url, boolean compress) {
        this.activity = activity;
        this.url = url;
        this.compress = compress;
    }


    /**
     * The list is kept by reference, and uploads later change its SingleImage entries (local path,
     * uploaded path, id).
     */
    public void setImages(ArrayList<SingleImage> images) {
        this.images = images;
    }


    /**
     * Image mode: form key "image", and the response is read as result/model.
     */
    public void uploadAll() {
        uploadPending(false);
    }


    public void uploadAll(boolean isFile) {
        uploadPending(isFile);
    }


    /**
     * Only images with an empty uploaded path and a non-empty local path are sent, so a repeat
     * call resends just the unfinished ones. Network availability is checked once before the loop;
     * when offline, each pending image's listener gets a fail with the network message and nothing
     * is sent.
     */
    public void uploadPending(boolean isFile) {
        boolean isNetAva = NetworkUtil2.isNetworkAvailable(activity);

        for (final SingleImage image : images) {
            if (TextUtils.isEmpty(image.getUploadedPath()) && !TextUtils.isEmpty(image.getPath())) {

                if (isNetAva) {
                    if(compress){
                        compressAndUpload(image,isFile);
                    }else {
                        uploadImage(image, isFile);
                    }

                } else {
                    if (image.getProgressListener() != null) {
                        image.getProgressListener().fail(activity.getString(R.string.netexception1));
                    }
                }
            }
        }


    }

    /**
     * The result of mkdirs is ignored because it is also false when the directory already exists.
     */
    private String getUploadCacheDir(){
        String uploadCacheDir = Environment.getExternalStorageDirectory() + "/CarEasyImages/UploadCache/";
        File file = new File(uploadCacheDir);
        if (file.mkdirs()) {
        }
        return uploadCacheDir;
    }

    /**
     * Compression runs asynchronously; the upload starts only from onSuccess. ignoreBy(500) sets
     * Luban's size threshold below which files are left as they are.
     */
    private void compressAndUpload(final SingleImage image,final boolean isFile) {
        //先压缩
            Luban.with(activity)
                    .load(image.getPath())
                    .ignoreBy(500)
                    .setTargetDir(getUploadCacheDir())
                    .setFocusAlpha(false)
                    .filter(new CompressionPredicate() {
                        @Override
                        public boolean apply(String path) {
                            // Empty paths and GIFs (checked case-insensitively) are excluded from
                            // compression, which keeps animated images intact.
                            return !TextUtils.isEmpty(path) && !path.toLowerCase().endsWith(".gif");
                        }
                    })
                    .setCompressListener(new OnCompressListener() {
                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onSuccess(File file) {
                            // The local path is overwritten with the compressed copy, so a later
                            // retry uploads that copy rather than the original.
                            image.setPath(file.getAbsolutePath());
                            uploadImage(image, isFile);
                        }

                        @Override
                        public void onError(Throwable e) {
                            // On compression failure nothing is uploaded and the image stays
                            // pending for the next uploadPending call.
                            if (image.getProgressListener() != null) {
                                image.getProgressListener().fail(activity.getString(R.string.compressor_fail));
                            }
                        }
                    })
                    .launch();

    }


    private void uploadImage(SingleImage image, boolean isFile) {

        // isFile decides both the form field name and which response shape postImage parses.
        if (isFile) {
            postImage(true, "file", image);
        } else {
            postImage(false, "image", image);
        }
    }

    private void postImage(final boolean isFile, String key, final SingleImage image) {

        final File file = new File(image.getPath());
        // If no token is stored, an empty string is still sent as the Authorization header.
        final String token = CommonUtils.getSharedPreferences(activity, "user_info_car").getString("token", "");
        MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM);
        // A custom RequestBody streams the file in chunks instead of loading it whole, so progress
        // can be reported while it is written.
        builder.addFormDataPart(key, file.getName(), new RequestBody() {
            @Override
            public MediaType contentType() {
                return MediaType.parse("image/*");
            }

            @Override
            public long contentLength() {
                // The same length is the progress total, so the last progress report equals it.
                return file.length();
            }

            @Override
            public void writeTo(BufferedSink sink) {

                Source source = null;
                try {
                    source = Okio.source(file);
                    Buffer buf = new Buffer();
                    Long remaining = 0L;
                    Long total = contentLength();
                    // Reads up to 2048 bytes per pass and adds each count to remaining. For
                    // example, a 5000-byte file reports 2048, 4096 and then 5000 out of 5000.
                    for (long readCount; (readCount = source.read(buf, 2048)) != -1; ) {
                        sink.write(buf, readCount);
                        if (image.getProgressListener() != null) {
                            image.getProgressListener().onProgress(total, remaining += readCount, false);
                        }
                    }
                } catch (Exception e) {
                    // Read or write errors are printed and swallowed here, while finally still
                    // closes the source.
                    e.printStackTrace();
                } finally {
                    if (source != null) {
                        try {
                            source.close();
                        } catch (IOException ignored) {
                        }
                    }
                }

            }
        });


        // tag(this) lets this uploader's calls be looked up by tag on the shared client.
        Request request = new Request.Builder()
                .url(url)
                .addHeader("Authorization", token)
                .post(builder.build())
                .tag(this)
                .build();


        // enqueue returns immediately. OkHttp runs these callbacks on its own background thread,
        // so listener calls do not arrive on the main thread.
        HttpUtils.getInstance().getOkHttpClient().newCall(request)
                .enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {

                        // Transport-level failure (no response at all) gets the generic
                        // upload-failed message.
                        if (image.getProgressListener() != null) {
                            image.getProgressListener().fail(activity.getString(R.string.shangchuanfail));
                        }

                    }

                    @Override
                    public void onResponse(Call call, Response response) {
                        try {
                            // The body can be read only once, so it is read into a string before
                            // being logged and parsed.
                            String body = response.body().string();
                            LogUtils.logInfo("json", body);
                            Map<String, Object> map = JsonUtils.toMap(body);
                            // File mode expects success to be the string "true". In that case data
                            // is itself a JSON string that holds path and id.
                            if (isFile) {
                                String success = (String) map.get("success");
                                String message = (String) map.get("message");
                                if (JsonUtils.stringEquals(success, "true")) {
                                    String data = (String) map.get("data");
                                    Map<String, Object> json = JsonUtils.toMap(data);
                                    final String path = (String) json.get("path");
                                    final String id = (String) json.get("id");

                                    // A non-empty uploaded path marks the image as done, so
                                    // uploadPending skips it from then on.
                                    image.setUploadedPath(path);
                                    image.setId(id);
                                    if (image.getProgressListener() != null) {
                                        image.getProgressListener().success(message);
                                    }


                                } else {


                                    if (image.getProgressListener() != null) {
                                        image.getProgressListener().fail(message);
                                    }
                                }


                            } else {
                                // Image mode expects result "success" and a model JSON string that
                                // holds only path; the id is left unchanged.
                                String result = (String) map.get("result");
                                String message = (String) map.get("message");
                                if ("success".equals(result)) {
                                    String model = (String) map.get("model");
                                    Map<String, Object> json = JsonUtils.toMap(model);
                                    final String path = (String) json.get("path");

                                    image.setUploadedPath(path);

                                    if (image.getProgressListener() != null) {
                                        image.getProgressListener().success(message);
                                    }
                                } else {

                                    if (image.getProgressListener() != null) {
                                        image.getProgressListener().fail(message);
                                    }
                                }


                            }
                        } catch (Exception e) {
                            // Any parse error ends here with the generic failure message,
                            // including a missing data or model field or a value that is not a
                            // String where the casts expect one.
                            e.printStackTrace();
                            if (image.getProgressListener() != null) {
                                image.getProgressListener().fail(activity.getString(R.string.shangchuanfail));
                            }
                        }


                    }
                });


    }

}
