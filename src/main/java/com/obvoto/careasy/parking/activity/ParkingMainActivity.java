/*
 * Hosts a web page in a Tencent X5 WebView and exposes native services to it under the JavaScript
 * name "scope": QR scanning, a one-shot Baidu location fix and WeChat payment through WxPayHelper.
 * Results go back to the page by loading javascript: URLs that call the page functions showResult,
 * getLocationResult and weChatPayResult. A file input on the page opens a bottom dialog for camera
 * or gallery, and the pending chooser callback is kept in uploadCallback or uploadCallbacks until
 * onActivityResult answers it by request code and clears it. onCreate runs initWebView first
 * because the later steps use the views it looks up.
 */
package com.obvoto.careasy.parking.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.base.scan.CaptureLauncher;
import com.obvoto.careasy.baselib.library.utils.LogUtils;
import com.obvoto.careasy.baselib.library.utils.ImageUtils;
import com.obvoto.careasy.baselib.library.utils.PermissionHelper;
import com.obvoto.careasy.baselib.library.utils.ToastHelper;
import com.obvoto.careasy.baselib.library.utils.statusbar.StatusBarUtils;
import com.obvoto.careasy.baselib.view.MyX5WebView;
import com.obvoto.careasy.parking.R;
import com.obvoto.careasy.parking.pay.WxPayHelper;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

import org.json.JSONObject;

import java.io.File;

public class ParkingMainActivity extends BaseActivity {

    private MyX5WebView webView;
    /**
     * When true, setStatusBarTint paints the status bar with the given colour on Lollipop and
     * later; when false it makes the bar transparent.
     */
    protected boolean tintStatusBar = true;
    /**
     * When true on Marshmallow and later, setStatusBarTint asks for dark status bar icons, which
     * suit the white bar set in onCreate.
     */
    protected boolean lightStatusBar = true;
    /**
     * Pending chooser callback from onShowFileChooser, which takes an array of Uris. It is
     * non-null only while a chooser is open. Every exit path answers it once, with null for
     * cancel, and then clears it.
     */
    private ValueCallback<Uri[]> uploadCallbacks;
    /**
     * Pending single-Uri chooser callback from openFileChooser. It follows the same
     * answer-once-then-clear rule as uploadCallbacks.
     */
    private ValueCallback<Uri> uploadCallback;
    private WxPayHelper payHelper;
    /**
     * Built in initLocation, started by the page through getLocation, stopped by the listener
     * after each fix and released in onDestroy.
     */
    public LocationClient locationClient = null;
    private LocationReceiver locationListener = new LocationReceiver();

    /**
     * Camera output folder with a trailing separator. takePhoto creates it if needed.
     */
    private String photoDir;
    private RelativeLayout topLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features have to be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.useStatusBarColor = true;
        super.onCreate(savedInstanceState);
        // ImageUtils.init runs before getPhotoDir so the photo folder is known when photoDir is
        // built.
        ImageUtils.init();
        photoDir = ImageUtils.getPhotoDir()+ File.separator;

        setContentView(R.layout.parking_main_activity);
        // The fullscreen layout flags set here let content draw under the status bar.
        // placeTopLayoutBelowStatusBar then moves the top bar back down.
        setStatusBarTint(R.color.white);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);


        initWebView();
        // This step needs topLayout, which initWebView assigns just before.
        placeTopLayoutBelowStatusBar();
        loadUrlFromIntent();

        initLocation();


    }


    /**
     * From KitKat on, the window draws under the status bar (translucent or LAYOUT_FULLSCREEN), so
     * topLayout gets a top margin equal to the status bar height. New match-parent, wrap-content
     * params replace whatever the layout XML gave it. Before KitKat nothing changes.
     */
    private void placeTopLayoutBelowStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, StatusBarUtils.getStatusBarHeight(this), 0, 0);
            topLayout.setLayoutParams(params);
        }
    }

    /**
     * Configures the client but does not start it. Nothing is located until the page calls
     * getLocation.
     */
    private void initLocation(){
        //声明LocationClient类
        locationClient = new LocationClient(getApplicationContext());
        // 注册监听函数
        locationClient.registerLocationListener( locationListener );
        //配置定位SDK参数
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//设置定位模式
        option.setCoorType("bd09ll");//设置返回经纬度坐标类型
        // A span of 0 asks for a single fix per start rather than periodic updates. The listener
        // also stops the client after delivering.
        option.setScanSpan(0);//设置发起定位请求的间隔
        option.setIsNeedAddress(true);//设置是否需要地址信息
        option.setOpenGps(true);//设置是否使用gps
        option.setLocationNotify(true);//设置是否当gps有效时输出GPS结果
        option.setIsNeedLocationDescribe(true);//设置是否需要位置语义化结果，可以在BDLocation.getLocationDescribe里得到
        option.setIsNeedLocationPoiList(true);//设置是否需要POI结果，可以在BDLocation.getPoiList里得到
        option.setIgnoreKillProcess(false);//设置是否在stop的时候杀死定位进程
        option.SetIgnoreCacheException(false);//设置是否收集CRASH信息
        option.setEnableSimulateGps(false);//设置是否需要过滤gps仿真结果
        locationClient.setLocOption(option);
    }

    /**
     * On Lollipop and later this sets the stable fullscreen layout and colours the bar. On KitKat
     * it sets the translucent-status flag instead.
     */
    protected void setStatusBarTint(int colorId) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            if (tintStatusBar)
                getWindow().setStatusBarColor(getResources().getColor(colorId));
            else
                getWindow().setStatusBarColor(Color.TRANSPARENT);
        } else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            WindowManager.LayoutParams attributes = getWindow().getAttributes();
            attributes.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        }

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            if (lightStatusBar) {
                // This call replaces the earlier visibility flags, so LAYOUT_STABLE is dropped and
                // only fullscreen layout plus light-status icons remain.
                getWindow().getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        }
    }

    /**
     * Loads the page named by the "url" extra. With no intent or no extras nothing loads. A
     * missing "url" key passes null to loadPage.
     */
    private void loadUrlFromIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            Bundle extras = intent.getExtras();
            if (extras != null) {
                loadPage(extras.getString("url"));
            }
        }
    }

    /**
     * Also builds WxPayHelper with the WebView, because the helper reports payment outcomes
     * straight to the page.
     */
    private void initWebView() {
        webView = (MyX5WebView) findViewById(R.id.webView1);
        webView.getView().setOverScrollMode(View.OVER_SCROLL_ALWAYS);
        topLayout = (RelativeLayout) findViewById(R.id.topshow);


        payHelper = new WxPayHelper(this,webView);

        webView.setWebChromeClient(new WebChromeClient() {

            // Returning true tells the web engine the app handles the chooser and will answer the
            // callback itself.
            @Override
            public boolean onShowFileChooser(WebView webView, com.tencent.smtt.sdk.ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                uploadCallbacks = filePathCallback;
                showUploadDialog();
                return true;
            }


            // Single-Uri chooser form used by older web engines. Both entry points lead to the
            // same dialog.
            @Override
            public void openFileChooser(com.tencent.smtt.sdk.ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                uploadCallback = uploadMsg;
                showUploadDialog();
            }



        });

        // Only logs the X5 extension object. The try block keeps a failure here from breaking
        // setup.
        try {
            LogUtils.logJson("zkml", "txweb=> " + webView.getX5WebViewExtension());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Chooser dialog with three choices. It is not cancelable, so back or an outside tap cannot
     * close it. Only the buttons can, and cancel answers any pending callback with null.
     */
    private void showUploadDialog() {
        View holdDialog = View.inflate(this, R.layout.car_easy_upload_head_image,null);
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(holdDialog);
        dialog.setCancelable(false);

        TextView take_photo = (TextView) holdDialog.findViewById(R.id.Photograph);
        TextView select_picture = (TextView) holdDialog.findViewById(R.id.select_local_img);
        Button bt_cancle = (Button) holdDialog.findViewById(R.id.bt_cancle);

        take_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                takePhoto();

                dialog.dismiss();
            }
        });

        select_picture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openGallery();
                dialog.dismiss();
            }
        });
        // Answering with null tells the page no file was chosen and clears the pending chooser.
        bt_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (uploadCallback != null) {
                    uploadCallback.onReceiveValue(null);
                    uploadCallback = null;
                }

                if (uploadCallbacks != null) {
                    uploadCallbacks.onReceiveValue(null);
                    uploadCallbacks = null;
                }

                dialog.dismiss();
            }
        });
        dialog.show();

        // Window attributes are applied after show(). The decor padding is removed so the dialog
        // spans the full width and sits at the bottom.
        Window dialogWindow = dialog.getWindow();
        if (dialogWindow != null) {
            View decorView = dialogWindow.getDecorView();
            decorView.setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            dialogWindow.setAttributes(lp);
            dialogWindow.setBackgroundDrawableResource(R.drawable.car_easy_refueling_dialog_window_bg);
            dialogWindow.setGravity(Gravity.BOTTOM);
            dialogWindow.setWindowAnimations(R.style.AnimationBottomDialog);
        }
    }

    /**
     * Request code 2 is the gallery branch in onActivityResult, which passes the picked Uri to the
     * page.
     */
    private void openGallery() {
        Intent getImageByalbum = new Intent(Intent.ACTION_PICK);
        getImageByalbum.setType("image/*");
        startActivityForResult(getImageByalbum, 2);
    }


    /**
     * The camera writes to head_photo.jpg in photoDir under request code 1. Any old copy is
     * deleted first so a stale photo cannot be returned. If external storage is not mounted,
     * pending callbacks are answered with null so the page's chooser is released.
     */
    private void takePhoto() {

        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            File file = new File(photoDir);
            if (!file.exists()) {
                file.mkdirs();
            }
            File file_out = new File(file, "head_photo.jpg");

            if (file_out.exists()) {
                file_out.delete();
            }

            ImageUtils.openCamera(this, file_out, 1);
        } else {
            Log.e("main", "sdcard not exists");
            if (uploadCallback != null) {
                uploadCallback.onReceiveValue(null);
                uploadCallback = null;
            }
            if (uploadCallbacks != null) {
                uploadCallbacks.onReceiveValue(null);
                uploadCallbacks = null;
            }
        }
    }

    private void loadPage(String url) {
        webView.addJavascriptInterface(this, "scope");
        webView.loadUrl(url);
    }

    /**
     * Asks for camera and vibrate permissions, then starts the scanner with request code 10. On
     * denial nothing happens and the page gets no showResult call.
     */
    @JavascriptInterface
    public void scan() {
        PermissionHelper.requestPermissions2(this, 1, new String[]{
                Manifest.permission.CAMERA,
                Manifest.permission.VIBRATE
        }, new PermissionHelper.PermissionCallback() {
            @Override
            public void onGranted() {
                CaptureLauncher.startCapture(ParkingMainActivity.this, 10);
            }

            @Override
            public void onDenied() {
            }
        });
    }

    /**
     * Returns at once. The fix arrives later in LocationReceiver, which calls the page's
     * getLocationResult.
     */
    @JavascriptInterface
    public void getLocation(){
        locationClient.start();
    }

    /**
     * The four values come from the page. If WeChat is not installed, a toast is shown and the
     * page gets no weChatPayResult.
     */
    @JavascriptInterface
    public void pay(String prepayid, String noncestr, String timestamp, String sign){
        //检测手机可否安装微信
        if (payHelper.isWxAppInstalled()){
           payHelper.pay(prepayid,noncestr,timestamp,sign);
        }else {
            showToast(R.string.no_anzhuang_weixin);
        }

    }

    /**
     * 定位结果的接收者
     */
    private class LocationReceiver extends BDAbstractLocationListener {

        /**
         * Sends "latitude,longitude" in the bd09ll coordinates set in initLocation. For example,
         * 39.915 and 116.404 load javascript:getLocationResult('39.915,116.404'). Stopping the
         * client afterwards means each getLocation call yields one fix.
         */
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            String latilongi = bdLocation.getLatitude()+","+bdLocation.getLongitude();
            webView.loadUrl("javascript:getLocationResult('"+latilongi+"')");
            locationClient.stop();
        }
    }


    /**
     * Dispatches on request code: 10 for scan, 2 for gallery, 1 for camera and 3 for a fixed file.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // Used only by the request-code-3 branch.
        File file = new File("/mnt/sdcard/tupian_out.jpg");

        if (requestCode == 10) {    //二维码扫描
            // A null intent with RESULT_OK throws inside the try block and ends in the error
            // toast.
            if (resultCode == Activity.RESULT_OK) {
                try {
                    Bundle bundle = intent.getExtras();
                    if (bundle == null) {
                        return;
                    }
                    String scanResult = bundle.getString("result");
                    if (!TextUtils.isEmpty(scanResult)) {
                        // 扫描内容作为JS字符串字面量传入，避免注入
                        webView.loadUrl("javascript:showResult(" + JSONObject.quote(scanResult) + ")");
                    } else {
                        showToast("" + getString(R.string.scannoerror));
                    }
                } catch (Exception e) {
                    showToast("" + getString(R.string.scannoerror));
                }
            }
        } else if (requestCode == 2) {
            // Only acts while a chooser is pending.
            if (uploadCallback != null || uploadCallbacks!=null) {
                if (resultCode == Activity.RESULT_OK) {
                    if (intent != null) {
                        if (intent.getData() != null) {
                            Uri result = intent.getData();

                            if (uploadCallback!=null) {
                                uploadCallback.onReceiveValue(result);
                                uploadCallback = null;
                            }
                            if (uploadCallbacks != null) {
                                uploadCallbacks.onReceiveValue(new Uri[]{result});
                                uploadCallbacks = null;
                            }
                        }

                    }
                    // The success branch above already cleared the callbacks, so this block fires
                    // only when there was no data Uri, and then answers null.
                    if (uploadCallback!=null) {
                        uploadCallback.onReceiveValue(null);
                        uploadCallback = null;
                    }
                    if (uploadCallbacks != null) {
                        uploadCallbacks.onReceiveValue(null);
                        uploadCallbacks = null;
                    }
                } else {
                    if (uploadCallback!=null) {
                        uploadCallback.onReceiveValue(null);
                        uploadCallback = null;
                    }
                    if (uploadCallbacks != null) {
                        uploadCallbacks.onReceiveValue(null);
                        uploadCallbacks = null;
                    }
                }
            }
        } else if (requestCode == 1) {
            String state = Environment.getExternalStorageState();
            if (state.equals(Environment.MEDIA_MOUNTED)) {
                if (resultCode == Activity.RESULT_OK) {
                    // Rebuilds the same path takePhoto passed to the camera, from
                    // ImageUtils.getPhotoDir.
                    File picture = new File(ImageUtils.getPhotoDir(), "head_photo.jpg");

                    Uri uri = ImageUtils.getUriForFile(this, picture);

                    if (uploadCallback != null || uploadCallbacks!=null) {
                        if (uploadCallback!=null) {
                            uploadCallback.onReceiveValue(uri);
                            uploadCallback = null;
                        }
                        if (uploadCallbacks != null) {
                            uploadCallbacks.onReceiveValue(new Uri[]{uri});
                            uploadCallbacks = null;
                        }
                    }
                } else {
                    if (uploadCallback != null || uploadCallbacks!=null) {
                        if (uploadCallback!=null) {
                            uploadCallback.onReceiveValue(null);
                            uploadCallback = null;
                        }
                        if (uploadCallbacks != null) {
                            uploadCallbacks.onReceiveValue(null);
                            uploadCallbacks = null;
                        }
                    }
                }
            } else {
                // Without storage the photo cannot exist, so pending callbacks are answered with
                // null after the toast.
                ToastHelper.getInstance().showToast(this, getString(R.string.nosdcard));

                if (uploadCallback != null || uploadCallbacks!=null) {
                    if (uploadCallback!=null) {
                        uploadCallback.onReceiveValue(null);
                        uploadCallback = null;
                    }
                    if (uploadCallbacks != null) {
                        uploadCallbacks.onReceiveValue(null);
                        uploadCallbacks = null;
                    }
                }

            }
        } else if (requestCode == 3) {
            if (uploadCallback != null || uploadCallbacks!=null) {
                if (resultCode == Activity.RESULT_OK) {
                    Uri uri = Uri.fromFile(file);
                    if (uploadCallback != null) {
                        uploadCallback.onReceiveValue(uri);
                        uploadCallback = null;
                    }


                    if (uploadCallbacks != null) {
                        uploadCallbacks.onReceiveValue(new Uri[]{uri});
                        uploadCallbacks = null;
                    }
                } else {
                    if (uploadCallback != null) {
                        uploadCallback.onReceiveValue(null);
                        uploadCallback = null;
                    }

                    if (uploadCallbacks != null) {
                        uploadCallbacks.onReceiveValue(null);
                        uploadCallbacks = null;
                    }
                }
            }
        }
    }




    /**
     * The WebView is detached from its parent before destroy(). JavaScript is turned off first so
     * no more "scope" calls arrive. The listener is unregistered and the client stopped so no fix
     * is delivered to a destroyed page.
     */
    @Override
    protected void onDestroy() {
        if (webView != null) {
            ViewParent parent = webView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(webView);
            }

            webView.stopLoading();
            webView.getSettings().setJavaScriptEnabled(false);
            webView.clearHistory();
            webView.clearView();
            webView.removeAllViews();
            webView.destroy();
        }
        if (locationClient!=null){
            locationClient.unRegisterLocationListener(locationListener); //注销掉监听
            locationClient.stop(); //停止定位服务
            locationListener = null;
            locationClient=null;
        }
        super.onDestroy();
    }

    /**
     * Back walks the web history while there is one, and otherwise falls through to the default
     * action. The cache-first mode makes the previous page come from cache, and it stays set for
     * later loads.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (webView != null) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (webView.canGoBack()) {
                    webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
                    webView.goBack();
                    return true;
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
