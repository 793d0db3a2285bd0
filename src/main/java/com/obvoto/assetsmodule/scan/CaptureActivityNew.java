/*
 * Runs a portrait QR scanner that opens the camera preview once permission and a surface both
 * exist, and reports the on-screen crop frame in preview coordinates through getCropRect. A live
 * scan goes onScanResult, a beep, handleCode, queryEquipByCode and then reqGetComplete, which
 * opens ScanCodeDetailActivity or BindResultActivity depending on the business code the server
 * returns. A gallery image instead goes through DecodeTask and handleDecodeResult, and its text is
 * returned to the caller as the activity result. Camera state is shared between onResume, the
 * surface callbacks and releaseCamera, with surfaceReady deciding which of them opens the camera.
 */
package com.obvoto.assetsmodule.scan;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.PermissionChecker;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.obvoto.assetsmodule.R;
import com.obvoto.assetsmodule.api.AssetsApi;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.NetworkUtil2;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.baselib.library.utils.statusbar.StatusBarUtils;
import com.obvoto.careasy.scanlibrary.callback.CaptureCallback;
import com.obvoto.careasy.scanlibrary.camera.CameraManager;
import com.obvoto.careasy.scanlibrary.decode.MainHandler;
import com.obvoto.careasy.scanlibrary.decode.QrDecoder;
import com.obvoto.careasy.scanlibrary.utils.BeepManager;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class CaptureActivityNew extends BaseActivity implements SurfaceHolder.Callback, HttpRequestTask.RequestCallback , CaptureCallback{
    private static final String TAG = "CaptureActivityNew";
    /**
     * Extra key under which a gallery-decoded QR text is returned to the caller through setResult.
     */
    public static final String QR_RESULT = "result";
    /**
     * Used both as the runtime permission request code and, below Android M, as the app-op code
     * passed to checkAppOp.
     */
    private static final int REQ_PERMISSION_CAMERA = 26;
    private static final int REQ_PHOTO_ALBUM = 2;
    @Autowired
    String equipId;
    private CameraManager cameraManager;
    private MainHandler handler;
    private Rect cropRect = null;

    private RelativeLayout container;
    private RelativeLayout cropView;
    private ImageView scanLine;
    private TranslateAnimation scanAnimation;

    private BeepManager beepManager;
    private SurfaceView preview;
    private SurfaceHolder surfaceHolder;
    /**
     * True once the preview surface exists and the camera was opened from surfaceCreated. onResume
     * uses it to open the camera directly instead of waiting for the callback.
     */
    private boolean surfaceReady=false;

    private TextView selectPicButton;
    private TextView manualInputText;

    private Dialog loadingDialog;
    private AnimationDrawable loadingAnimation;

    /**
     * Set only by checkCameraPermission during onCreate. While it is false, onResume never opens
     * the camera.
     */
    private boolean cameraPermitted = false;
    /**
     * Last scanned text after trimming. reqGetComplete passes it to the not-found screen when the
     * server reports failure.
     */
    private String lastCode = "";

    @Override
    public Handler getHandler() {
        return handler;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Requesting a window feature has to happen before setContentView is called.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE); //无标题
        forceLandscape = false;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.assets_activity_capture_new);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // Initialised here so that onResume can later fetch the instance with CameraManager.get().
        CameraManager.init(CaptureActivityNew.this);
        initViews();
        checkCameraPermission();
        // On KitKat and later the title bar keeps its px144 height but gets a top margin equal to
        // the status bar height.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            RelativeLayout relativeLayout =  (RelativeLayout) findViewById(R.id.title_main_rl);
            ViewGroup.LayoutParams layoutParams =
                    new RelativeLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            (int) getResources().getDimension(R.dimen.px144));
            ((RelativeLayout.LayoutParams) layoutParams).setMargins(0, StatusBarUtils.getStatusBarHeight(this), 0, 0);
            relativeLayout.setLayoutParams(layoutParams);
        }
    }

    private void initViews() {
        // Reads equipId straight from the extras. The launching intent must carry a Bundle,
        // otherwise getExtras() returns null and this line throws.
        equipId = getIntent().getExtras().getString("equipId");
        preview = (SurfaceView) findViewById(R.id.capture_preview);
        container = (RelativeLayout) findViewById(R.id.capture_container);
        cropView = (RelativeLayout) findViewById(R.id.capture_crop_view);
        scanLine = (ImageView) findViewById(R.id.capture_scan_line);
        manualInputText = (TextView) findViewById(R.id.tv_manual_input);
        manualInputText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ManualInputActivity.start(CaptureActivityNew.this);
            }
        });
        findViewById(R.id.button_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        surfaceReady = false;
        beepManager = new BeepManager(this);

        // The scan line slides from the top of its parent to 90% of its height over 3 seconds,
        // restarting without end (a repeat count of -1).
        final TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT,
                0.9f);
        animation.setDuration(3000);
        animation.setRepeatCount(-1);
        animation.setRepeatMode(Animation.RESTART);
        scanAnimation = animation;
        scanLine.startAnimation(animation);

        selectPicButton = (TextView) findViewById(R.id.selectPicFromLocal);
        selectPicButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pickImageFromGallery();
            }
        });
    }

    private void pickImageFromGallery() {
        //Create an Intent with action as ACTION_PICK
        Intent intent = new Intent(Intent.ACTION_PICK);
        // Sets the type as image/*. This ensures only components of type image are selected
        intent.setType("image/*");
        // Launching the Intent
        startActivityForResult(intent, REQ_PHOTO_ALBUM);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only gallery picks that returned a Uri are decoded; other request codes and empty data
        // are ignored.
        if (requestCode == REQ_PHOTO_ALBUM && data != null && data.getData() != null) {
            Uri imageUri = data.getData();
            // User had pick an image.

            // Link to the image
            final String imageFilePath = getPathFromUri(this, imageUri);
            decodeImage(imageFilePath);
        }
    }

    private void decodeImage(String imageFilePath) {
        // The path goes into the task's constructor, and that copy is what decoding reads; the
        // executed array is only passed through.
        new DecodeTask(this, imageFilePath).execute(new String[]{imageFilePath});
    }

    /**
     * Resolves a picked image Uri to a file path by querying the MediaStore DATA column.
     */
    private String getPathFromUri(Context context, Uri uri) {
        String path = null;
        String[] projection = new String[] { MediaStore.Images.Media.DATA };
        Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
        if (cursor == null) {
            path = uri.getPath();
        } else {
            // An empty cursor or a missing column falls back to the URI's own path; the cursor is
            // always closed.
            try {
                if (cursor.moveToFirst()) {
                    int column_index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                    if (column_index >= 0) {
                        path = cursor.getString(column_index);
                    }
                }
            } finally {
                cursor.close();
            }
            if (path == null) {
                path = uri.getPath();
            }
        }
        return path;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The animation is restarted here because onPause clears it and hides the line.
        if (scanLine != null && scanAnimation != null) {
            scanLine.setVisibility(View.VISIBLE);
            scanLine.startAnimation(scanAnimation);
        }
        // If the surface already exists the camera opens at once. Otherwise this activity
        // registers as the surface callback and surfaceCreated opens the camera.
        if (cameraPermitted) {
            surfaceHolder = preview.getHolder();
            cameraManager = CameraManager.get();
            if (surfaceReady) {
                initCamera(surfaceHolder);
            } else {
                surfaceHolder.addCallback(this);
                surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
            }
        }
    }

    @Override
    public void onPause() {
        // releaseCamera nulls the manager, handler and beep player, so onResume fetches the
        // manager again and initCamera builds a new handler.
        releaseCamera();
        super.onPause();
        if (scanLine != null) {
            scanLine.clearAnimation();
            scanLine.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // If the surface was never created, the callback added in onResume is still registered, so
        // it is removed here.
        if (!surfaceReady) {
            preview.getHolder().removeCallback(this);
        }
    }

    private void initCamera(SurfaceHolder surfaceHolder) {
        // Cleared first so that each successful open builds a new MainHandler for the current
        // cameraManager. If opening throws, handler stays null.
        handler = null;
        try {
            cameraManager.openCamera(surfaceHolder);
            if (handler == null) {
                handler = new MainHandler(this, cameraManager);
            }
        } catch (IOException ioe) {
            Log.e(TAG, "相机被占用", ioe);
        } catch (RuntimeException e) {
            e.printStackTrace();
            Log.e(TAG, "Unexpected error initializing camera");
            showCameraPermissionDialog();
        }
    }

    /**
     * Stops the decode handler, the beep player and the camera in that order, nulling each so a
     * repeated call does nothing. onScanResult recreates the beep player when it needs one.
     */
    private void releaseCamera() {
        if (handler != null) {
            handler.quit();
            handler = null;
        }
        if (beepManager != null) {
            Log.e(TAG, "releaseCamera: beepManager" + " release");
            beepManager.release();
            beepManager = null;
        }
        if (cameraManager != null) {
            cameraManager.closeCamera();
            cameraManager = null;
        }
    }

    private void checkCameraPermission() {
        // From Android M, a missing grant triggers a runtime request. onRequestPermissionsResult
        // finishes the activity on the answer, so this instance never opens the camera.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (PermissionChecker.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQ_PERMISSION_CAMERA);
            } else {
                cameraPermitted = true;
            }
        } else {
            // Below M the app-op result decides. MODE_ALLOWED permits the camera, MODE_IGNORED
            // shows the dialog, and any other mode leaves the camera off without a dialog.
            int result = checkAppOp(REQ_PERMISSION_CAMERA);
            if (result == AppOpsManager.MODE_ALLOWED) {
                cameraPermitted = true;
            } else if (result == AppOpsManager.MODE_IGNORED) {
                cameraPermitted = false;
                showCameraPermissionDialog();
            }
        }
    }

    /**
     * Calls the hidden AppOpsManager.noteOp through reflection, passing the calling uid and this
     * package.
     */
    private int checkAppOp(int op) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            AppOpsManager appOpsManager = (AppOpsManager) getSystemService(Context.APP_OPS_SERVICE);
            try {
                Method method = appOpsManager.getClass().getDeclaredMethod("noteOp", new Class[] { int.class, int.class, String.class });
                method.setAccessible(true);
                Object result = method.invoke(appOpsManager, op, Binder.getCallingUid(), getPackageName());
                if (result instanceof Integer) {
                    return (int) result;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // A reflection failure, a non-Integer result or a pre-KitKat device all return 0. That
        // equals AppOpsManager.MODE_ALLOWED, so checkCameraPermission then treats the camera as
        // permitted.
        return 0;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQ_PERMISSION_CAMERA:
                // Both a grant and a denial finish the activity.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    finish();
                } else {
                    finish();
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    private void showCameraPermissionDialog() {
        String qrPermission = getString(R.string.permission);
        // The permission template is filled with the camera label in both of its placeholders.
        String hint = String.format(qrPermission, getString(R.string.camera), getString(R.string.camera));


        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.qr_name));
        builder.setMessage(hint);
        // Confirming or cancelling the dialog both close the scanner.
        builder.setPositiveButton(getString(R.string.i_know), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                finish();
            }
        });
        builder.show();
    }

    /**
     * Plays the beep, then hands the trimmed text to handleCode after the beep's duration. The
     * call is posted on the decode handler, so the lookup starts only once the sound has played.
     */
    @Override
    public void onScanResult(final String text) {
        if (null == beepManager) {
            beepManager = new BeepManager(CaptureActivityNew.this);
        }
        beepManager.playBeep();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                handleCode(text.trim());
            }
        }, beepManager.getBeepDuration());
    }

    private void handleCode(String codeInfo) {
        // A result that arrives after finish() is dropped, so no request is started for a closing
        // screen.
        if (!isFinishing()) {
            lastCode = codeInfo;
            queryEquipByCode(lastCode);
        }
    }

    /**
     * Maps the on-screen crop frame into camera preview coordinates, stores it in cropRect and
     * returns an equal rect.
     */
    @Override
    public Rect getCropRect() {
        int width = 0;
        int height = 0;
        Point pviewResolution = null;
        // Without a camera manager, width and height stay 0, so every product below is 0 and the
        // result is an empty rect at the origin.
        if (cameraManager != null) {
            pviewResolution = cameraManager.getPreviewResolution();
            height = pviewResolution.y;
            width = pviewResolution.x;
        }
        int[] location = new int[2];
        cropView.getLocationInWindow(location);

        // The top is moved up by the status bar height, which is 0 if getStatusBarHeight fails.
        int cropLeft = location[0], cropTop = location[1] - getStatusBarHeight();
        int cropWidth = cropView.getWidth();
        int cropHeight = cropView.getHeight();

        int containerWidth = container.getWidth();
        int containerHeight = container.getHeight();

        // Horizontal screen distances are scaled by the preview's y size and vertical ones by its
        // x size, mapping the portrait layout onto a preview whose axes are swapped. For example,
        // a 1920x1080 preview, a 540x960 container and a crop at 200,500 sized 680x680 give
        // x=200*1080/540=400, y=500*1920/960=1000 and a 1360x1360 rect. Multiplying before
        // dividing keeps integer precision.
        int x = cropLeft * height / containerWidth;
        int y = cropTop * width / containerHeight;

        int crwidth = cropWidth * height / containerWidth;
        int crheight = cropHeight * width / containerHeight;

        // The stored field and the returned rect are separate instances, so a caller changing the
        // returned rect does not alter cropRect.
        cropRect = new Rect(x, y, x + crwidth, y + crheight);
        return new Rect(x, y, x + crwidth, y + crheight);

    }

    /**
     * 获取系统状态栏高度
     *
     * @return 状态栏高度
     */
    private int getStatusBarHeight() {
        int result = 0;
        // Reads the internal status_bar_height resource id by reflection and converts it to
        // pixels; any failure leaves the result at 0.
        try {
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.newInstance();
            Field field = c.getField("status_bar_height");
            int x = Integer.parseInt(field.get(obj).toString());
            result = getResources().getDimensionPixelSize(x);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // A null holder is only logged; the camera is still opened below if allowed.
        if (holder == null) {
            Log.e(TAG, "*** 没有添加SurfaceHolder的Callback");
        }
        // The surfaceReady guard means only the first creation opens the camera, so it is not
        // opened a second time alongside onResume.
        if (cameraPermitted && !surfaceReady) {
            surfaceReady = true;
            initCamera(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        Log.e(TAG, "surfaceChanged: ");
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Resetting the flag makes onResume wait for the next surfaceCreated, which then opens the
        // camera again.
        surfaceReady = false;
    }

    /**
     * Decodes a picked image off the main thread while a loading dialog is shown, then hands the
     * text to the activity.
     */
    class DecodeTask extends AsyncTask {
        /**
         * The result is delivered through this weak reference and is dropped if the activity has
         * already been collected.
         */
        private WeakReference<Activity> activityRef;
        private String content;

        public DecodeTask(Activity activity, String content) {
            activityRef = new WeakReference<Activity>(activity);
            this.content = content;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            /**赋予加载dialog**/
            View loadDialogView = LayoutInflater.from(CaptureActivityNew.this).inflate(R.layout.car_easy_common_gif_dialog,null);
            loadingDialog = CommonUtils.showLoadingDialog(CaptureActivityNew.this, loadDialogView);
            ImageView imageView = loadDialogView.findViewById(R.id.iv_gif);
            // The loading animation is the background drawable of the dialog's iv_gif view and has
            // to be started by hand.
            loadingAnimation = (AnimationDrawable) imageView.getBackground();
            loadingAnimation.start();
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            return decodeQrCode((String[])objects);
        }

        protected String decodeQrCode(final String... params) {
            // Decodes the path given to the constructor; the params are not read.
            return QrDecoder.decode(content);
        }

        @Override
        protected void onPostExecute(Object o) {
            onDecodeResult((String)o);
        }

        protected void onDecodeResult(String result) {
            super.onPostExecute(result);

            // The dialog and animation are stopped before the result is handed on, whether or not
            // decoding succeeded.
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
            if (loadingAnimation != null) {
                loadingAnimation.stop();
            }

            final CaptureActivityNew activity = (CaptureActivityNew) activityRef.get();
            if (activity != null) {
                activity.handleDecodeResult(result);
            }
        }
    }

    public void handleDecodeResult(String decodeResult) {
        // A null decode result only shows the picture-error tip; nothing is returned to the
        // caller.
        if (decodeResult == null) {
            CommonUtils.showTip(this, false, StringDisplayUtil.nullToEmpty(getString(R.string.picerror)), false);
        } else {
            returnResult(decodeResult);
        }
    }

    /**
     * 返回结果
     *
     * @param result 二维码扫描的结果
     */
    private void returnResult(String result) {
        // Returns the text as RESULT_OK under QR_RESULT and shows the success tip. No server
        // lookup is made for gallery images.
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString(QR_RESULT, result);
        intent.putExtras(bundle);
        setResult(RESULT_OK, intent);
        CommonUtils.showTip(this, true, StringDisplayUtil.nullToEmpty(getString(R.string.scansuccess)), true);
    }

    private void queryEquipByCode(String code){
        // Without a network only a toast is shown. Otherwise the answer arrives in reqGetComplete,
        // since this activity is registered as the callback.
        if (NetworkUtil2.isNetworkAvailable(CaptureActivityNew.this)) {
            HttpRequestTask httpRequestTask = new HttpRequestTask(this,null);
            Map<String,Object> map = new HashMap<>();
            map.put("code",code);
            // The lookup goes by code alone, so equipId is sent as an empty string.
            map.put("equipId", "");
            map.put("isNeedInterceptUrl", "YES");
            httpRequestTask.setRequestType(100);
            httpRequestTask.setCallback(this);
            httpRequestTask.execute(AssetsApi.scanCodeUrl, map);
        } else {
            showToast(getString(com.obvoto.careasy.baselib.R.string.net_exception_tip));
        }
    }

    /**
     * Routes the scan lookup response. A failed response shows the not-found view for lastCode; a
     * successful one picks a screen from the code inside the codeBusinessEnum JSON carried in
     * data.
     */
    @Override
    public void reqGetComplete(Map<String, Object> json) {
        try {
            // A missing "success" key throws here and lands in the catch, which shows a
            // system-error toast and finishes.
            String success = json.get("success").toString();
            if (!JsonUtils.isEmpty(success) && "true".equals(success)) {
                String data = (String) json.get("data");
                if (!JsonUtils.isEmpty(data)) {
                    Map<String, Object> stringObjectMap = JsonUtils.parseJsonToMap(data);
                    String content = (String) stringObjectMap.get("node");
                    String scanCode = (String) stringObjectMap.get("scanCode");
                    String codeBusinessEnum = (String) stringObjectMap.get("codeBusinessEnum");
                    // A response without codeBusinessEnum, or without a code inside it, is ignored
                    // silently and the scanner stays open.
                    if (JsonUtils.isEmpty(codeBusinessEnum)) {
                        return;
                    }
                    Map<String, Object> codeBusinessEnumMap = JsonUtils.parseJsonToMap(codeBusinessEnum);
                    String code = (String) codeBusinessEnumMap.get("code");
                    if (JsonUtils.isEmpty(code)) {
                        return;
                    }
                    // Codes 1, 2, 4 and 5 open the detail screen with the whole data JSON. Codes 3
                    // and 6 open BindResultActivity with highlighted node text, and code 7 opens
                    // it as not found. Any other code does nothing.
                    if (code.equals("1") || code.equals("2") || code.equals("4") || code.equals("5")) {
                        Intent intent = new Intent(CaptureActivityNew.this, ScanCodeDetailActivity.class);
                        intent.putExtra("data", data);
                        startActivity(intent);
                    } else if (code.equals("3") || code.equals("6")) {
                        // Wraps the text between the first 【 and the first 】 in a green font tag
                        // while keeping the brackets. For example, "ab【XY】cd" gives firstBracket 3
                        // and secondBracket 5, hence "ab【<font color='#00BA54'>XY</font>】cd".
                        // Without the brackets, substring(-1) throws and the catch finishes the
                        // activity.
                        int firstBracket = content.indexOf("【");
                        firstBracket = firstBracket + 1;
                        int secondBracket = content.indexOf("】");
                        String str1 = content.substring(0, firstBracket);
                        String str2 = content.substring(secondBracket);
                        String str3 = content.substring(firstBracket, secondBracket);
                        content = str1 + "<font color='#00BA54'>" + str3 + "</font>" + str2;
                        Intent intent = new Intent(CaptureActivityNew.this, BindResultActivity.class);
                        intent.putExtra("code", code);
                        intent.putExtra("qrCode", scanCode);
                        intent.putExtra("result", content);
                        startActivity(intent);
                    } else if (code.equals("7")) {
                        Intent intent = new Intent(CaptureActivityNew.this, BindResultActivity.class);
                        intent.putExtra("code", code);
                        intent.putExtra("qrCode", scanCode);
                        startActivity(intent);
                    }
                } else {
                    showToast(getString(R.string.system_error));
                }
            } else {
                // Any "success" value other than "true" is shown as not found, using the scanned
                // text kept in lastCode.
                Intent intent = new Intent(CaptureActivityNew.this, BindResultActivity.class);
                intent.putExtra("code", "7");
                intent.putExtra("qrCode", lastCode);
                startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
            showToast(getString(R.string.system_error));
            finish();
        }
    }
}
