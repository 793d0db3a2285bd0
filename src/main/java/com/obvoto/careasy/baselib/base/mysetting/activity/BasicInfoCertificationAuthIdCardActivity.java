/*
 * Lets the user provide photos of the front and back of an ID card, upload each one, and submit
 * the uploaded paths for identity verification. Tapping a card image opens a bottom dialog to
 * choose the camera or the gallery. After the permission is granted, the chosen app starts with a
 * request code for that side. onActivityResult decodes a downsampled bitmap, writes it as a JPEG,
 * and uploads it with an OkHttp multipart request; the path the server returns is stored in
 * frontPath or backPath and shown with Glide. Submitting needs both paths; success posts a sticky
 * AuthSuccessEvent and opens the detail screen, while failure shows either a reset or a dialog
 * offering an appeal.
 */
package com.obvoto.careasy.baselib.base.mysetting.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.Target;
import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.base.mysetting.activity.authappeal.AppealWakeActivity;
import com.obvoto.careasy.baselib.base.mysetting.auth.AuthRequester;
import com.obvoto.careasy.baselib.base.mysetting.bean.AppealModifyBean;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.bean.AuthSuccessEvent;
import com.obvoto.careasy.baselib.library.httputils.HttpUtils;
import com.obvoto.careasy.baselib.library.imageselector.bean.SingleImage;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.ImageUtils;
import com.obvoto.careasy.baselib.library.utils.LogUtils;
import com.obvoto.careasy.baselib.library.utils.PermissionHelper;

import org.greenrobot.eventbus.EventBus;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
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

/**
 * 基础信息验证 - 验证身份证
 *
 */
public class BasicInfoCertificationAuthIdCardActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request codes matched in onActivityResult. takePhoto and pickImage pass the literals 1, 101,
     * 1101 and 1102, so those values must stay equal to REQUEST_CAMERA, REQUEST_CAMERA_BACK,
     * FRAG_REQUEST_INTERNAL and FRAG_REQUEST_INTERNAL_BACK.
     */
    private static final int REQUEST_CAMERA = 1;
    private static final int FRAG_REQUEST_EXTERNAL = 2;
    private static final int PHOTO_CROP_REQUEST = 3;
    private static final int REQUEST_CAMERA_BACK = 101;
    private static final int PHOTO_CROP_REQUEST_BACK = 102;
    private static final int FRAG_REQUEST_EXTERNAL_BACK = 103;
    private static final int FRAG_REQUEST_INTERNAL = 1101;
    private static final int FRAG_REQUEST_INTERNAL_BACK = 1102;

    /**
     * Assigned to this at the end of onCreate and read by the dialogs, toasts and Glide calls.
     */
    private Context context;
    private ImageView frontImage, backImage;
    /**
     * Paths the server returned for each uploaded side, or the stored front picture URL from
     * loadAuthInfo; an empty string means that side is still missing, and submit checks both.
     */
    private String frontPath = "", backPath = "";
    private Button submitButton;
    /**
     * Read from the "user_info_car" preferences in loadAuthInfo.
     */
    private String authId, organId;
    /**
     * Called from the OkHttp response thread once an upload finishes; set up in initListeners.
     */
    private ImageSelectCallback uploadCallback;
    /**
     * Invoked by submitAuth for a failed result that is not code 2000030.
     */
    private Reloadable failCallback;
    /**
     * Last bitmap decoded by compressAndUpload; it is recycled after the uploaded image loads,
     * after a failed upload, and in onDestroy.
     */
    private Bitmap cachedBitmap;
    /**
     * URI handed to the camera as EXTRA_OUTPUT; before Android N its encoded path is read back as
     * the photo location.
     */
    private Uri photoUri;
    private Handler handler;
    /**
     * Image directory path ending in a separator, so file names can be appended directly.
     */
    private String photoDir;
    /**
     * Fixed file the camera writes into for both card sides.
     */
    private File cameraFile;
    /**
     * loadingDialog covers uploads, certifyingDialog covers submission, failDialog offers reset or
     * appeal, and chooseDialog picks camera or gallery.
     */
    private Dialog loadingDialog, failDialog, certifyingDialog, chooseDialog;
    private AnimationDrawable loadingAnim;
    private TextView appealHintView;
    private boolean showAppealHint = false;
    private AuthRequester appealApi;

    /**
     * Opens this screen; show decides whether the appeal hint is visible at start.
     */
    public static void start(Context context, boolean show) {
        Intent intent = new Intent(context, BasicInfoCertificationAuthIdCardActivity.class);
        intent.putExtra("isShowAppealHint", show);
        context.startActivity(intent);
    }

    /**
     * Reads the extra again when an existing instance is reused; a false value never hides a hint
     * that is already shown.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            showAppealHint = intent.getBooleanExtra("isShowAppealHint", false);
            if (showAppealHint && appealHintView != null) {
                appealHintView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * initViews must run before initPhotoFile because initPhotoFile starts loadAuthInfo, whose
     * result is loaded into frontImage.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.car_easy_basic_info_activity_ca_idcard);
        appealApi = new AuthRequester(this);
        initTitleBar();

        initViews();
        // loadAuthInfo needs frontImage, which initViews looks up.
        initPhotoFile();//这个一定要放在initViews后面
        initListeners();

        // context is only set after the request above has started; the callbacks read the field
        // when they run, not when they are created.
        context = this;
        handler = new Handler();
    }

    private void initTitleBar() {
        //设置titlebar上的title
        ActionBarTitleHelper titleBarHelper = new ActionBarTitleHelper();
        titleBarHelper.bindTitleBar(this, getString(R.string.certificateAuthentication_realname));
    }

    /**
     * Creates the image directory if ImageUtils has none, builds photoDir and cameraFile from it,
     * then loads the stored authentication info.
     */
    private void initPhotoFile() {
        if (ImageUtils.getImageDirPath() == null) {
            ImageUtils.initImageDir();
        }
        photoDir = ImageUtils.getImageDirPath() + File.separator;
        cameraFile = new File(photoDir + "camera_photo.jpg");

        loadAuthInfo();
    }

    /**
     * Fetches the driver's existing authentication info by authId. A deploy sign is added through
     * CommonUtils only when an organ id is stored; otherwise the key is sent with an empty string.
     * On success, the "model" JSON is parsed and handed to showAuthInfo. Otherwise the server
     * message is shown, or system_error when the message is empty or the literal text "null".
     */
    private void loadAuthInfo() {
        SharedPreferences sharedPreferences = CommonUtils.getPreferences(this, "user_info_car");
        authId = sharedPreferences.getString("auth_id", "");
        organId = sharedPreferences.getString("organid", "");

        HashMap<String, String> map = new HashMap<>();
        map.put("authId", authId);
        if (!TextUtils.isEmpty(organId)) {
            CommonUtils.putDeploySign(map, "deploySign");
        } else {
            map.put("deploySign", "");
        }
        HttpRequestTask2 task2 = new HttpRequestTask2(this, null);
        task2.setRequestMode(3);
        task2.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onComplete(Map<String, Object> response, Map<String, String> headers) {
                try {
                    if (response != null) {
                        String result = (String) response.get("result");
                        String message = (String) response.get("message");
                        LogUtils.logLongInfo("idcarinfo", response.toString());
                        if (!JsonUtils.isNullOrEmpty(result) && "success".equals(result)) {
                            Map<String, Object> returnModelMap = JsonUtils.jsonToMap((String) response.get("model"));
                            showAuthInfo(returnModelMap);
                        } else {
                            // The message can arrive as the string "null", which is treated the
                            // same as an empty message.
                            if (!TextUtils.isEmpty(message) && !TextUtils.equals("null", message)) {
                                CommonUtils.showToast(context, message);
                            } else {
                                CommonUtils.showToast(context, getString(R.string.system_error));
                            }
                        }
                    } else {
                        CommonUtils.showToast(context, getString(R.string.system_error));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    CommonUtils.showToast(context, getString(R.string.system_error));
                }

            }
        });
        task2.execute(ApiUrls.driverInfoUrl, map);
    }

    /**
     * Only the front picture is restored. Recording its URL in frontPath lets submit treat the
     * front as provided, so the user only has to add the back. An empty URL reaches loadImage,
     * which ignores it, so the view keeps its default drawable.
     */
    private void showAuthInfo(Map<String, Object> modelMap) {
        String idCardFacePic = (String) modelMap.get("idCardFacePic");
        if (!JsonUtils.isNullOrEmpty(idCardFacePic)) {
            loadImage(idCardFacePic, frontImage);
            setImagePath(idCardFacePic, frontImage);
        } else {
            loadImage("", frontImage);
        }
    }

    /**
     * Posts to the UI thread because it is called from the network callback. An empty path is
     * skipped, and the listener returns false in both methods so Glide applies the placeholder,
     * error drawable and target as usual.
     */
    private void loadImage(final String imagePath, final ImageView imageView) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(imagePath)) {
                    Glide.with(context)
                            .load(imagePath)
                            .placeholder(R.drawable.car_easy_arrangecar_blank)
                            .centerCrop()
                            .diskCacheStrategy(DiskCacheStrategy.RESULT)
                            .error(R.drawable.car_easy_arrangecar_blank)
                            .listener(new com.bumptech.glide.request.RequestListener<String, com.bumptech.glide.load.resource.drawable.GlideDrawable>() {

                                @Override
                                public boolean onResourceReady(com.bumptech.glide.load.resource.drawable.GlideDrawable resource, String model,
                                                 Target<com.bumptech.glide.load.resource.drawable.GlideDrawable> target,
                                                 boolean isFromMemoryCache, boolean isFirstResource) {
                                    return false;
                                }

                                @Override
                                public boolean onException(Exception e, String model,
                                                 Target<com.bumptech.glide.load.resource.drawable.GlideDrawable> target,
                                                 boolean isFirstResource) {
                                    return false;
                                }
                            })
                            .into(imageView);
                }
            }
        });
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        // The back view is the "national" emblem side; setImagePath and compressAndUpload tell the
        // sides apart by comparing against these two references.
        frontImage = (ImageView) findViewById(R.id.car_easy_userdata_idcard_front);
        backImage = (ImageView) findViewById(R.id.car_easy_userdata_idcard_national);
        submitButton = (Button) findViewById(R.id.submit);
        appealHintView = ((TextView) findViewById(R.id.mAppealShowHintTv));

        // The hint is only ever switched to visible here; the layout's default visibility applies
        // otherwise.
        if (getIntent() != null) {
            showAppealHint = getIntent().getBooleanExtra("isShowAppealHint", false);
            if (showAppealHint) {
                appealHintView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 给选取照片的按钮添加监听
     */
    private void initListeners() {
        // Both card images and the submit button are routed to this activity's onClick.
        frontImage.setOnClickListener(this);
        backImage.setOnClickListener(this);
        submitButton.setOnClickListener(this);

        // Closes the certifying dialog before showing the fail dialog, so the two are never on
        // screen together.
        failCallback = new Reloadable() {
            @Override
            public void reload() {
                if (certifyingDialog != null) {
                    certifyingDialog.dismiss();
                }
                showFailDialog();
            }
        };

        // onImageSelected records the server path for the matching side before displaying it,
        // which is what lets submit proceed. onDismiss releases the decoded bitmap and closes the
        // loading dialog after a failed upload.
        uploadCallback = new ImageSelectCallback() {
            @Override
            public void onImageSelected(SingleImage si, String tag, ImageView into, String message) {
                setImagePath(tag, into);
                onImageUploaded(si, tag, into, message);
            }

            @Override
            public void onDismiss() {
                if (cachedBitmap != null && !cachedBitmap.isRecycled()) {
                    cachedBitmap.recycle();
                }
                dismissLoading();
            }
        };
    }

    /**
     * Restores both placeholder drawables and clears both paths, so submit will demand two new
     * uploads. The paths are cleared inside the UI runnable, so they become empty only once it
     * runs.
     */
    private void resetImages() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Glide.with(context)
                    .load(Integer.valueOf(R.drawable.car_easy_userdata_idcard_front_new))
                    .placeholder(R.drawable.car_easy_arrangecar_blank)
                    .centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .error(R.drawable.car_easy_arrangecar_blank)
                    .into(frontImage);
                Glide.with(context)
                    .load(Integer.valueOf(R.drawable.car_easy_userdata_idcard_national))
                    .placeholder(R.drawable.car_easy_arrangecar_blank)
                    .centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .error(R.drawable.car_easy_arrangecar_blank)
                    .into(backImage);

                frontPath = "";
                backPath = "";
            }
        });
    }

    /**
     * 标记路径
     *
     * @param tag
     * @param into
     */
    private void setImagePath(String tag, ImageView into) {
        if (into == frontImage) {
            frontPath = tag;
        } else if (into == backImage) {
            backPath = tag;
        }
    }

    /**
     * 图片的选取完成后提交
     */
    @Override
    public void onClick(View view) {
        // Both card images open the same chooser; the view id is passed through the permission and
        // picker calls to decide which side the result belongs to.
        int id = view.getId();
        if (id == R.id.car_easy_userdata_idcard_front) {
            showChooseDialog(id);
        } else if (id == R.id.car_easy_userdata_idcard_national) {
            showChooseDialog(id);
        } else if (id == R.id.submit) {
            submit();
        }
    }

    /**
     * The front is checked first, so when both paths are empty only the front hint is shown.
     */
    private void submit() {
        if (TextUtils.isEmpty(frontPath)) {
            CommonUtils.showToast(this, getResources().getString(R.string.no_upload_card_front_hint));
            return;
        } else if (TextUtils.isEmpty(backPath)) {
            CommonUtils.showToast(this, getResources().getString(R.string.no_upload_card_back_hint));
            return;
        } else if (!TextUtils.isEmpty(frontPath) && !TextUtils.isEmpty(backPath)) {
            // The certifying dialog opens before the request; every outcome handled in
            // submitAuth's callback closes it, either directly or through failCallback.
            showCertifying();
            submitAuth();
        }
    }

    /**
     * Reads auth_id from preferences again instead of using the authId field, then posts it with
     * both uploaded paths.
     */
    private void submitAuth() {
        SharedPreferences sharedPreferences = CommonUtils.getPreferences(this, "user_info_car");
        String authId = sharedPreferences.getString("auth_id", "");
    	Map<String, String> map = new HashMap<>();
        map.put("authId", authId);
		map.put("identityCardFrontImgPath", frontPath);
		map.put("identityCardBackImgPath", backPath);
        HttpRequestTask2 task2 = new HttpRequestTask2(this, null);
        task2.setRequestMode(3);
        task2.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onComplete(Map<String, Object> response, Map<String, String> headers) {
                try {
                    // Any missing code, result or message makes toString throw; the catch closes
                    // the certifying dialog and shows the generic system error.
                    String errorCode = response.get("code").toString();
                    String result = response.get("result").toString();
                    String message = response.get("message").toString();
                    // 通知其他页面 该用户已经认证成功
                    AuthSuccessEvent authSuccessEvent = new AuthSuccessEvent();
                    if ("success".equals(result)) {

                        authSuccessEvent.setAuthsuccess(true);
                        EventBus.getDefault().postSticky(authSuccessEvent);
                        CommonUtils.showToast(context, message);
                        if (certifyingDialog != null) {
                            certifyingDialog.dismiss();
                        }
                        // Opens the detail screen with auth_type "idcard" and finishes, so Back
                        // does not return to this form.
                        Intent intent = new Intent(context, BasicInfoCertificationAuthIdCardDetailActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("auth_type", "idcard");
                        intent.putExtras(bundle);
                        startActivity(intent);
                        finish();
                    } else {
                        authSuccessEvent.setAuthsuccess(false);
                        // A result that is not "success" with code 2000030 shows the server
                        // message, closes the dialog and clears both images; any other code goes
                        // through failCallback to the fail dialog with its appeal option.
                        if (!"2000030".equals(errorCode)) {
                            failCallback.reload();
                        } else {
                            CommonUtils.showToast(context, message);
                            if (certifyingDialog != null) {
                                certifyingDialog.dismiss();
                            }
                            resetImages();
                        }
                    }
                } catch (Exception e) {
                    Log.e("idcarinfo", "postFormComplete: ", e);
                    if (certifyingDialog != null) {
                        certifyingDialog.dismiss();
                    }
                    CommonUtils.showToast(context, getString(R.string.system_error));
                }
            }
        });
        task2.execute(ApiUrls.identityCardAuthUrl, map);
    }

    /**
     * Acts only when external storage is mounted; otherwise it only logs. It creates the directory
     * if needed and deletes any old camera_photo.jpg, the same file cameraFile points to, so a
     * stale photo is not reused. The literals 1 and 101 equal REQUEST_CAMERA and
     * REQUEST_CAMERA_BACK.
     */
    private void takePhoto(int id) {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File dir = new File(photoDir);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            File cameraFile = new File(dir, "camera_photo.jpg");
            if (cameraFile.exists()) {
                cameraFile.delete();
            }
            if (id == R.id.car_easy_userdata_idcard_front) {
                startCamera(1);
            } else if (id == R.id.car_easy_userdata_idcard_national) {
                startCamera(101);
            }
        } else {
            Log.e("main", "sdcard not exists");
        }
    }

    /**
     * 打开照相机拍照
     *
     * @param requestCode code
     */
    private void startCamera(int requestCode) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            photoUri = FileProvider.getUriForFile(BasicInfoCertificationAuthIdCardActivity.this, ImageUtils.getFileProviderAuthority(this), cameraFile);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            photoUri = Uri.fromFile(cameraFile);
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        startActivityForResult(intent, requestCode);
    }

    /**
     * 打开相册选择已有的图片
     */
    private void pickImage(int id) {
        // The literals 1101 and 1102 equal FRAG_REQUEST_INTERNAL and FRAG_REQUEST_INTERNAL_BACK,
        // which onActivityResult routes to the front and back views.
        Intent i = new Intent(Intent.ACTION_PICK);
        i.setType("image/*");
        if (id == R.id.car_easy_userdata_idcard_front) {
            startGallery(1101);
        } else if (id == R.id.car_easy_userdata_idcard_national) {
            startGallery(1102);
        }
    }

    /**
     * 打开相册选择已有的图片
     *
     * @param requestCode code
     */
    private void startGallery(int requestCode) {
        // Opens a picker for any image type; the picked content URI comes back in the result
        // Intent's data.
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        File destFile = new File("/mnt/sdcard/tupian_out.jpg");
        // On KitKat and later the document URI is turned into a file path. Parsing that path gives
        // a URI without a scheme whose getPath returns the same path for decoding.
        if (FRAG_REQUEST_EXTERNAL == requestCode) {
            if (data != null && data.getData() != null) {
                Uri selectedImageUri = data.getData();
                String selectedImagePath = null;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    selectedImagePath = getPathFromUri(this, selectedImageUri);
                }
                selectedImageUri = Uri.parse(selectedImagePath);
                compressAndUpload(selectedImageUri, frontImage);
            }
        } else if (FRAG_REQUEST_EXTERNAL_BACK == requestCode) {
            if (data != null && data.getData() != null) {
                Uri selectedImageUri = data.getData();
                compressAndUpload(selectedImageUri, backImage);
            }
        } else if (REQUEST_CAMERA == requestCode) {
                // Only a RESULT_OK photo is used. From Android N the path comes from cameraFile
                // itself. Before N it is the encoded path of the file URI, for example
                // /storage/x/camera_photo.jpg, which Uri.parse and getPath turn back into the same
                // path.
                if (resultCode == RESULT_OK) {
                LogUtils.logLongInfo("idcarinfo", "onActivityResult: PHOTO_REQUEST_CAMERA");
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    String path;
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        path = String.valueOf(cameraFile);
                    }else{
                        path = photoUri.getEncodedPath();
                    }
                    Log.d("take photo path: ", path);
                    if (path != null) {
                        SingleImage takeSingleImage = new SingleImage(path, true);
                        compressAndUpload(Uri.parse(path), frontImage);
                    }
                } else {
                    showToast(getString(R.string.nosdcard));
                }
            }
        } else if (REQUEST_CAMERA_BACK == requestCode) {
                // Same handling as the front camera result, but the image is bound to backImage.
                if (resultCode == RESULT_OK) {
                Log.i("idcarinfo", "onActivityResult: PHOTO_REQUEST_CAMERA");
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    String path;
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        path = String.valueOf(cameraFile);
                    }else{
                        path = photoUri.getEncodedPath();
                    }
                    Log.d("take photo path: ", path);
                    if (path != null) {
                        SingleImage takeSingleImage = new SingleImage(path, true);
                        compressAndUpload(Uri.parse(path), backImage);
                    }
                } else {
                    showToast(getString(R.string.nosdcard));
                }
            }
        } else if (PHOTO_CROP_REQUEST == requestCode && resultCode == RESULT_OK) {
            try {
                Uri selectedImageUri = Uri.fromFile(destFile);
                String uriString = selectedImageUri.getPath();
                File destination = new File(uriString);
                String path = destination.getAbsolutePath();
                SingleImage cropSingleImage = new SingleImage(path, true);
                uploadImage(cropSingleImage, frontImage);
            } catch (Exception e) {
                Log.e("idcarinfo", "onActivityResult: ", e);
            }
        } else if (PHOTO_CROP_REQUEST_BACK == requestCode && resultCode == RESULT_OK) {
            try {
                Uri selectedImageUri = Uri.fromFile(destFile);
                String uriString = selectedImageUri.getPath();
                File destination = new File(uriString);
                String path = destination.getAbsolutePath();
                SingleImage cropSingleImage = new SingleImage(path, true);
                uploadImage(cropSingleImage, backImage);
            } catch (Exception e) {
                Log.e("idcarinfo", "onActivityResult: ", e);
            }
        } else if (requestCode == FRAG_REQUEST_INTERNAL) {
            if (data != null) {
                String path = UriPathHelper.getPath(this, data.getData());
                Uri fileUri = Uri.parse(path);
                compressAndUpload(fileUri, frontImage);
            }
        } else if (requestCode == FRAG_REQUEST_INTERNAL_BACK) {
            if (data != null) {
                String path = UriPathHelper.getPath(this, data.getData());
                Uri fileUri = Uri.parse(path);
                compressAndUpload(fileUri, backImage);
            }
        }
    }

    /**
     * 获取绝对路径
     * @param context 上下文
     * @param uri uri
     * @return 绝对路径
     */
    private String getPathFromUri(Context context, Uri uri) {
        String id = DocumentsContract.getDocumentId(uri);
        id = id.split(":")[1];
        String dataColumn = MediaStore.Images.ImageColumns.DATA;
        String[] projection = {dataColumn};
        String path = "";
        try {
            Cursor cursor = context.getContentResolver().query(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                    "_id=?", new String[]{id}, null);
            // getColumnIndexOrThrow throws if DATA is missing; the catch then leaves the result as
            // "".
            int column_index = cursor.getColumnIndexOrThrow(projection[0]);
            if (cursor.moveToFirst()) {
                path = cursor.getString(column_index);
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return path;
    }

    /**
     * 对图片进行压缩
     *
     * @param originalUrl      原始图片的地址
     * @param into ImageView
     */
    private void compressAndUpload(final Uri originalUrl, final ImageView into) {
        cachedBitmap = decodeSampled(originalUrl.getPath());
        if (cachedBitmap == null) {
            showToast(getString(R.string.upload_failed));
            return;
        }
        File file = null;
        if (into == frontImage){
            file = saveCompressedImage("FrontCardCompressImage" + System.currentTimeMillis(), cachedBitmap);
        }else if(into == backImage){
            file = saveCompressedImage("BackCardCompressImage" + System.currentTimeMillis(), cachedBitmap);
        }
        // file is null when storage is not mounted or into is neither card view.
        if (file == null) {
            showToast(getString(R.string.nosdcard));
            return;
        }
        final SingleImage image = new SingleImage(file.getAbsolutePath(), true);
        // When the image has no path yet, one upload is retried after two seconds. onDestroy
        // removes this callback, so it cannot fire after the screen is gone.
        if (image.getPath() == null) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (image.getPath() != null) {
                        uploadImage(image, into);
                    }
                }
            }, 2000);
        } else {
            uploadImage(image, into);
        }
    }

    /**
     * Always writes to photoDir/upload_image_file.jpg, deleting any earlier copy first, so each
     * compressed image replaces the previous one. JPEG quality 100 keeps the downsampled pixels as
     * they are. Write errors are only printed and the File is still returned; null comes back only
     * when storage is not mounted.
     */
    public File saveCompressedImage(String name, Bitmap bitmap) {
        File file = null;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File dir = new File(photoDir);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            file = new File(dir, "upload_image_file" + ".jpg");
            if (file.exists()) {
                file.delete();
            }
            BufferedOutputStream bos = null;
            try {
                file.createNewFile();
                bos = new BufferedOutputStream(new FileOutputStream(file));
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                bos.flush();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (bos != null) {
                    try {
                        bos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return file;
    }

    /**
     * 对于很大的图片，可以计算一个inSampleSize, 假如值为1，得不到压缩的目的。
     *
     * @param path 绝对路径
     * @return Bitmap
     */
    private static Bitmap decodeSampled(String path) {
        try {
            final BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            int reqHeight = 400;// 期望的压缩的长度
            BitmapFactory.decodeFile(path, options);

            options.inSampleSize = options.outHeight / reqHeight > 0 ? options.outHeight / reqHeight : 1;
            options.inJustDecodeBounds = false;

            return BitmapFactory.decodeFile(path, options);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 上传图片
     */
    private void uploadImage(final SingleImage si, final ImageView into) {
        final File file = new File(si.getPath());
        MultipartBody.Builder mpb = new MultipartBody.Builder().setType(MultipartBody.FORM);
        mpb.addFormDataPart("image", file.getName(), new RequestBody() {

            @Override
            public MediaType contentType() {
                return MediaType.parse("image/*");
            }

            @Override
            public long contentLength() {
                return file.length();
            }

            @Override
            public void writeTo(BufferedSink sink) {
                Source source = null;
                try {
                    source = Okio.source(file);
                    Buffer buffer = new Buffer();
                    Long total = contentLength();
                    Long read = 0L;
                    // Copies the file to the request in chunks of up to 2048 bytes; read returns
                    // -1 at end of file, which stops the loop. When a progress listener is set, it
                    // receives the running total after each chunk.
                    for (long readCount; (readCount = source.read(buffer, 2048)) > -1; ) {
                        sink.write(buffer, readCount);
                        if (si.getProgressListener() != null) {
                            read += readCount;
                            si.getProgressListener().onProgress(total, read, false);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (source != null) {
                        try {
                            source.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
        RequestBody rb = mpb.build();
        Request request = new Request.Builder()
                .url(HttpUtils.getFullUrl(ApiUrls.uploadImageUrl))
                .post(rb)
                .tag(this)
                .build();
        showLoading();

        // Both callbacks run on an OkHttp worker thread; onFailure moves its toast and dialog work
        // to the UI thread.
        HttpUtils.getInstance().getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.e("idcarinfo", "run: exception: " + e.toString());
                        CommonUtils.showToast(BasicInfoCertificationAuthIdCardActivity.this, getResources().getString(R.string.upload_failed));
                        dismissLoading();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // A success result must carry a "model" JSON string with a "path" entry; that
                    // server path is what setImagePath stores and submitAuth later sends. A
                    // non-success result only closes the loading dialog. Missing keys or bad JSON
                    // throw, which also triggers the upload_failed toast.
                    Map<String, Object> map = JsonUtils.jsonToMap(response.body().string());
                    String result = map.get("result").toString();
                    String message = map.get("message").toString();
                    if ("success".equals(result)) {
                        Map<String, Object> returnModelMap = JsonUtils.jsonToMap((String) map.get("model"));
                        String path = returnModelMap.get("path").toString();
                        Log.i("idcarinfo", "onResponse path: " + path);
                        uploadCallback.onImageSelected(si, path, into, message);

                    } else {
                        uploadCallback.onDismiss();
                    }
                } catch (Exception e) {
                    uploadCallback.onDismiss();
                    dismissLoading();
                    e.printStackTrace();
                    CommonUtils.showToast(BasicInfoCertificationAuthIdCardActivity.this, getResources().getString(R.string.upload_failed));
                }
            }
        });
    }

    /**
     * 显示所选取图片作为界面的背景
     *
     * @param si      SingleImage
     * @param tag     图片路径
     * @param into    ImageView
     * @param message 返回信息
     */
    private void onImageUploaded(final SingleImage si, final String tag, final ImageView into, String message) {
        si.setUploadedPath(tag);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(tag)) {
                    Glide.with(context)
                            .load(tag)
                            .placeholder(R.drawable.car_easy_arrangecar_blank)
                            .centerCrop()
                            .diskCacheStrategy(DiskCacheStrategy.RESULT)
                            .error(R.drawable.car_easy_arrangecar_blank)
                            .listener(new com.bumptech.glide.request.RequestListener<String, com.bumptech.glide.load.resource.drawable.GlideDrawable>() {

                                @Override
                                public boolean onResourceReady(com.bumptech.glide.load.resource.drawable.GlideDrawable resource, String model,
                                                 Target<com.bumptech.glide.load.resource.drawable.GlideDrawable> target,
                                                 boolean isFromMemoryCache, boolean isFirstResource) {
                                    dismissLoading();
                                    if (cachedBitmap != null && !cachedBitmap.isRecycled()) {
                                        cachedBitmap.recycle();
                                    }
                                    return false;
                                }

                                @Override
                                public boolean onException(Exception e, String model,
                                                 Target<com.bumptech.glide.load.resource.drawable.GlideDrawable> target,
                                                 boolean isFirstResource) {
                                    // A failed load recycles the bitmap and closes the loading
                                    // dialog.
                                    dismissLoading();
                                    if (cachedBitmap != null && !cachedBitmap.isRecycled()) {
                                        cachedBitmap.recycle();
                                    }
                                    return false;
                                }
                            })
                            .into(into);
                }
            }
        });
        if (si.getProgressListener() != null) {
            si.getProgressListener().success(message);
        }
    }

    /**
     * Handles fields that were never set, so it can be called before any upload has started.
     */
    private void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        if (loadingAnim != null) {
            loadingAnim.stop();
        }
    }

    /**
     * Each call inflates a new dialog and replaces loadingDialog. The background of iv_gif must be
     * an AnimationDrawable for the cast to succeed.
     */
    private void showLoading() {
        WeakReference<BasicInfoCertificationAuthIdCardActivity> context = new WeakReference<>(this);
        View view = View.inflate(context.get(), R.layout.car_easy_common_gif_dialog, null);
        loadingDialog = CommonUtils.createViewDialog(context.get(), view);
        loadingAnim = ((AnimationDrawable) ((ImageView) view.findViewById(R.id.iv_gif)).getBackground());
        loadingAnim.start();
        loadingDialog.show();
    }

    /**
     * Shows a chooser with camera, gallery and cancel actions; id is forwarded so the result
     * returns to the tapped side. The window is adjusted after show so it fills the width, sits at
     * the bottom and slides in.
     */
    private void showChooseDialog(final int id) {
        View v = View.inflate(context, R.layout.car_easy_choice_idcard, null);
        chooseDialog = new Dialog(context);
        chooseDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        chooseDialog.setContentView(v);
        chooseDialog.setCancelable(true);

        TextView photograph = (TextView) v.findViewById(R.id.Photograph);
        TextView select_local_img = (TextView) v.findViewById(R.id.select_local_img);
        TextView cancel_btn = (TextView) v.findViewById(R.id.cancel_btn);

        photograph.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseDialog.dismiss();
                requestCameraPermission(id);
            }
        });
        select_local_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseDialog.dismiss();
                requestGalleryPermission(id);
            }
        });
        cancel_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseDialog.dismiss();
            }
        });

        chooseDialog.show();
        Window window = chooseDialog.getWindow();
        if (window != null) {
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
            window.setBackgroundDrawableResource(R.drawable.car_easy_refueling_dialog_window_bg);
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.AnimationBottomDialog);
        }
    }

    /**
     * Asks for camera and storage write access together; takePhoto runs only when the helper
     * reports both as granted.
     */
    private void requestCameraPermission(final int id) {
        PermissionHelper.requestPermissions2(context,
                1,
                new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new PermissionHelper.PermissionCallback() {
                    @Override
                    public void onGranted() {
                        takePhoto(id);
                    }

                    @Override
                    public void onDenied() {
                        CommonUtils.showToast(context, context.getString(R.string.shouldOpenCameraFirst));
                    }
                });
    }

    /**
     * Storage read access is enough for picking from the gallery.
     */
    private void requestGalleryPermission(final int id) {
        PermissionHelper.requestPermissions2(context,
                1,
                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                new PermissionHelper.PermissionCallback() {
                    @Override
                    public void onGranted() {
                        pickImage(id);
                    }

                    @Override
                    public void onDenied() {
                        CommonUtils.showToast(context, context.getString(R.string.shouldOpenStorageFirst));
                    }
                });
    }

    /**
     * Drops the delayed upload retry, recycles the last decoded bitmap and closes the remaining
     * dialogs. Calling recycle on a bitmap that is already recycled has no effect.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (this.cachedBitmap != null) {
            this.cachedBitmap.recycle();
        }
        dismissLoading();
        if (loadingDialog != null) {
            loadingDialog = null;
        }
        if (failDialog != null) {
            failDialog.dismiss();
            failDialog = null;
        }
    }

    /**
     * Outside touches cannot close this dialog; it closes only when submitAuth's result arrives.
     */
    private void showCertifying() {
        View view = View.inflate(context, R.layout.car_easy_idcard_certificating, null);
        certifyingDialog = CommonUtils.showViewDialog(context, view);
        certifyingDialog.setCanceledOnTouchOutside(false);
    }

    private void showFailDialog() {
        View view = View.inflate(context, R.layout.car_easy_scheduling_fail, null);
        failDialog = CommonUtils.showViewDialog(context, view);
        failDialog.setCanceledOnTouchOutside(false);
        view.findViewById(R.id.tv_i_know).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                failDialog.dismiss();
                resetImages();

                appealHintView.setVisibility(View.VISIBLE);
            }
        });
        view.findViewById(R.id.mAppealTv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                failDialog.dismiss();

                Map<String, String> codeMap = new HashMap<>();
                codeMap.put("cardType", "ID_CARD");
                codeMap.put("type", "AUTH_FAIL");
                codeMap.put("idCardFrontPic", frontPath);
                codeMap.put("idCardRearPic", backPath);
                codeMap.put("authId",
                        CommonUtils.getPreferences(context, "user_info_car").
                                getString("auth_id", ""));
                // Only onAppealSubmitted and onFailure act here; the list callback is left empty
                // because this call submits an appeal and does not load a list.
                appealApi.submitAppeal(codeMap, new AuthRequester.AppealListCallback() {
                    @Override
                    public void onAppealListLoaded(List<AppealModifyBean> list) {
                    }

                    @Override
                    public void onAppealSubmitted() {
                        failDialog.dismiss();

                        AppealWakeActivity.start(context);
                        finish();
                    }

                    @Override
                    public void onFailure(int code, String s) {
                        if (!JsonUtils.isEmpty(s)) {
                            showToast(s);
                        }
                    }
                });
            }
        });
    }
}
