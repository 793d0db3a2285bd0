/*
 * Shows an online customer-service web page in a WebView and answers the page's file-upload
 * requests with a camera-or-gallery dialog. onCreate reads the user's profile from preferences,
 * binds the title bar and views, then calls loadWebChat. loadWebChat checks the network and either
 * builds the chat URL from the profile and loads it, or shows a hint layout that retries on tap.
 * When the page asks for a file, the chrome client stores the pending ValueCallback and opens
 * showPhotoDialog; the chosen action starts an activity for result, and onActivityResult hands a
 * Uri or null to whichever callback is pending and then clears it. The lifecycle methods pause,
 * resume and tear down the WebView, and getResources and attachBaseContext apply the app-wide font
 * scale.
 */
package com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.activity;

import com.obvoto.careasy.baselib.config.ServerConfig;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.baselib.library.utils.BackHelper;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.ImageUtils;
import com.obvoto.careasy.baselib.library.utils.LogUtils;
import com.obvoto.careasy.baselib.library.utils.NetworkUtil2;
import com.obvoto.careasy.baselib.library.utils.ToastHelper;
import com.obvoto.careasy.baselib.view.ProgressWebView;

import java.io.File;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description: <在线客服-新版web页面><br>
 */
public class NewVersionCustomerActivity extends Activity {

    /**
     * Parent of the WebView; onDestroy detaches the WebView from it before destroying it.
     */
    private RelativeLayout rootLayout;
    private ProgressWebView webView;

    /**
     * Pending callback from the single-file openFileChooser path; onShowFileChooser fills
     * multiUploadCallback instead. Every branch that answers a callback sets it back to null, so a
     * later result cannot answer the same request twice.
     */
    private ValueCallback<Uri> uploadCallback;
    private ValueCallback<Uri[]> multiUploadCallback;
    /**
     * ImageUtils photo directory with a trailing separator; takePhoto creates it if it is missing.
     */
    private String photoDir;
    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult to pick how
     * the result is turned into a Uri.
     */
    private static final int PHOTO_REQUEST_GALLERY = 2;// 从相册中选择
    private static final int PHOTO_REQUEST_CAMERA = 1;// 从相机中选择
    private static final int PHOTO_REQUEST_CUT = 3;// 对图片裁剪
    private String webUrl;

    /**
     * Result of the latest network check in loadWebChat; onPageFinished reads it to decide whether
     * the hint layout shows.
     */
    private boolean isOnline;
    private LinearLayout hintLayout;

    private SharedPreferences userPrefs;
    /**
     * Profile values read once in initUserInfo, each defaulting to an empty string when its key is
     * absent; loadWebChat builds the chat URL from them.
     */
    private String authId, username, realName, orgName, phone, isMajor, duty;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: ImageUtils.init runs before getPhotoDir, the layout is set before
        // initViews looks up views, and initUserInfo fills the profile fields before loadWebChat
        // reads them.
        super.onCreate(savedInstanceState);

        ImageUtils.init();
        photoDir = ImageUtils.getPhotoDir() + File.separator;

        setContentView(R.layout.car_easy_re_fee_detail);

        initUserInfo();

        showCustomTip();
        initViews();
        loadWebChat();
    }


    private void initUserInfo() {

        // All profile values come from the "user_info_car" preferences file.
        userPrefs = CommonUtils.getPreferences(this, "user_info_car");
        authId = userPrefs.getString("auth_id", "");

        username = userPrefs.getString("username", "");
        realName = userPrefs.getString("applyUserRealName", "");
        orgName = userPrefs.getString("orgnaname", "");
        phone = userPrefs.getString("phone", "");
        isMajor = userPrefs.getString("ismajor", "");
        duty = userPrefs.getString("duty", "");

    }

    private void showCustomTip() {
        ActionBarTitleHelper actionBarTitleHelper = new ActionBarTitleHelper();
        // Sets the title bar text to the online_custom string; onReceivedTitle is left empty, so
        // page titles never replace it.
        actionBarTitleHelper.bindTitleBar(NewVersionCustomerActivity.this, getString(R.string.online_custom));
    }

    @Override
    public void onBackPressed() {
        // BackHelper runs first, then super.onBackPressed finishes the activity.
        BackHelper.handleBack(NewVersionCustomerActivity.this);
        super.onBackPressed();
    }

    private void initViews() {
        rootLayout = (RelativeLayout) findViewById(R.id.rl_all);
        webView = (ProgressWebView) findViewById(R.id.webView1);
        hintLayout = (LinearLayout) findViewById(R.id.linearLayout);

        // Tapping the hint reruns loadWebChat, which checks the network again, so the hint acts as
        // a retry button.
        hintLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadWebChat();
            }
        });
    }

    private void loadWebChat() {

        isOnline = NetworkUtil2.isNetworkAvailable(NewVersionCustomerActivity.this);
        if (isOnline) {
            hintLayout.setVisibility(View.GONE);

            // Each key is put with its field or with an empty string. CUSTOM_ROLE is message_major
            // only when isMajor equals "YES" exactly, so "yes" or an empty value gets
            // message_common.
            JSONObject jobj = new JSONObject();
            try {
                if (!com.obvoto.careasy.baselib.library.cache.JsonUtils.isEmpty(username)) {
                    jobj.put("CUSTOM_USER", username);
                } else {
                    jobj.put("CUSTOM_USER", "");
                }
                if (!com.obvoto.careasy.baselib.library.cache.JsonUtils.isEmpty(isMajor) && TextUtils.equals("YES", isMajor)) {
                    jobj.put("CUSTOM_ROLE", getString(R.string.message_major));
                } else {
                    jobj.put("CUSTOM_ROLE", getString(R.string.message_common));
                }
                if (!com.obvoto.careasy.baselib.library.cache.JsonUtils.isEmpty(realName)) {
                    jobj.put("CUSTOM_NAME", realName);
                } else {
                    jobj.put("CUSTOM_NAME", "");
                }
                if (!com.obvoto.careasy.baselib.library.cache.JsonUtils.isEmpty(orgName)) {
                    jobj.put("CUSTOM_UNIT", orgName);
                }else {
                    jobj.put("CUSTOM_UNIT", "");
                }
                if (!com.obvoto.careasy.baselib.library.cache.JsonUtils.isEmpty(phone)) {
                    jobj.put("CUSTOM_PHONE", phone);
                } else {
                    jobj.put("CUSTOM_PHONE", "");
                }
                if (!com.obvoto.careasy.baselib.library.cache.JsonUtils.isEmpty(duty)) {
                    jobj.put("CUSTOM_POSITION", duty);
                } else {
                    jobj.put("CUSTOM_POSITION", "");
                }
            } catch (JSONException e) {
                // On a JSONException the object built so far is still encoded and sent.
                e.printStackTrace();
            }


            String str = jobj.toString();
            // The JSON text is Base64-encoded with DEFAULT flags, which adds line breaks;
            // Uri.encode below escapes those and '+', '/', '=' so the value survives as a query
            // parameter.
            String params = Base64.encodeToString(str.getBytes(), Base64.DEFAULT);
            Date now = new Date();

            // The query carries the auth id unencoded as openid, the encoded profile as params,
            // and the current time in milliseconds, so each load requests a distinct URL.
            String h5First = ServerConfig.resourceServerUrl + "/webchat_new/static/html/index.html?ht=3920";
            h5First += "&openid=" + authId;
            h5First += "&params=" + Uri.encode(params);
            h5First += "&timestamp=" + now.getTime();
            webUrl = h5First;

            LogUtils.logJson("webUrl", webUrl);

            // These settings are reapplied on every online run of loadWebChat, including retries
            // from the hint layout; JavaScript and DOM storage are on for the chat page.
            WebSettings ws = webView.getSettings();

            ws.setAppCacheEnabled(true);
            ws.setAllowContentAccess(true);
            ws.setAllowFileAccess(true);
            ws.setBuiltInZoomControls(true);
            ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            ws.setUseWideViewPort(true);
            ws.setLoadWithOverviewMode(true);
            ws.setSavePassword(true);
            ws.setSaveFormData(true);
            ws.setJavaScriptEnabled(true);
            ws.setGeolocationEnabled(true);// 启用地理定位
            ws.setGeolocationDatabasePath("/data/data/org.itri.html5webview/databases/");
            ws.setDomStorageEnabled(true);
            webView.requestFocus();
            webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

            webView.setWebChromeClient(new WebChromeClient() {

                @Override
                public boolean onShowFileChooser(WebView webView,
                                                 ValueCallback<Uri[]> filePathCallback,
                                                 FileChooserParams fileChooserParams) {

                    // Returning true below tells the WebView this activity will answer
                    // filePathCallback, so it is kept until the dialog or onActivityResult answers
                    // it.
                    multiUploadCallback = filePathCallback;

                    showPhotoDialog();

                    return true;
                }

                // Has no @Override because it is not part of the public WebChromeClient API; it
                // stores the single-Uri callback and opens the same dialog.
                public void openFileChooser(ValueCallback<Uri> filePathCallback) {
                    uploadCallback = filePathCallback;

                    showPhotoDialog();
                }


                @Override
                public void onReceivedTitle(WebView view, String title) {

                }
            });

            webView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // 不适用外部浏览器
                    view.loadUrl(url);
                    return true;
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    // Uses the flag from the latest loadWebChat call rather than checking the
                    // network again.
                    if (isOnline) {
                        hintLayout.setVisibility(View.GONE);
                    } else {
                        hintLayout.setVisibility(View.VISIBLE);
                    }
                }
            });

            webView.setDownloadListener(new DownloadListener() {
                @Override
                public void onDownloadStart(String url, String userAgent,
                                            String contentDisposition, String mimetype, long contentLength) {
                    // Only http and https download links are handed to an external VIEW intent;
                    // any other scheme is ignored.
                    if (url != null && (url.startsWith("http://") || url.startsWith("https://"))) {
                        Intent viewIntent = new Intent("android.intent.action.VIEW",
                                Uri.parse(url));
                        startActivity(viewIntent);
                    }
                }
            });
            webView.loadUrl(webUrl);
        } else {
            // Offline: the hint is shown and nothing is loaded, so the page stays as it was until
            // a tap retries.
            hintLayout.setVisibility(View.VISIBLE);
        }

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key first steps back through the page history; only when there is none does the
        // default handling run.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The null check guards against running after onDestroy has set webView to null.
        if (webView != null) {
            webView.onResume();
            // 激活WebView为活跃状态，能正常执行网页的响应
            webView.resumeTimers();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        if (webView != null) {
            // 当页面被失去焦点被切换到后台不可见状态，需要执行onPause
            // 通过onPause动作通知内核暂停所有的动作，比如DOM的解析、plugin的执行、JavaScript执行。
            webView.pauseTimers();
            // 当应用程序(存在webview)被切换到后台时，这个方法不仅仅针对当前的webview而是全局的全应用程序的webview，它会暂停所有webview的layout，parsing，javascripttimer。降低CPU功耗。
            webView.onPause();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The cache is cleared with disk files included before teardown.
        if (webView != null) {
            webView.clearCache(true);
        }
        if (webView != null) {
            // The WebView is removed from its parent before destroy, and the field is set to null
            // afterward so the lifecycle guards skip it.
            rootLayout.removeView(webView);
            webView.stopLoading();
            webView.getSettings().setJavaScriptEnabled(false); // 禁用掉js
            webView.clearHistory();
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
    }

    /**
     * 选择上传图片方式的弹出框
     */
    private void showPhotoDialog() {
        // 底部弹出框
        View view = View.inflate(this,
                R.layout.car_easy_upload_head_image, null);
        // The dialog cannot be dismissed by back or outside taps, so the only ways out are camera,
        // album or cancel.
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE); // 不显示窗口标题
        dialog.setContentView(view);
        dialog.setCancelable(false);
        // 相机
        TextView tv_photo = (TextView) view.findViewById(R.id.Photograph);
        // 相册
        TextView tv_local_album = (TextView) view
                .findViewById(R.id.select_local_img);
        // 取消
        Button bt_cancle = (Button) view.findViewById(R.id.bt_cancle);
        tv_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 相机拍摄 有数据还是返回1
                takePhoto();
                // The pending callback is not answered here; onActivityResult answers it when the
                // camera returns.
                dialog.dismiss();
            }
        });

        tv_local_album.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 从相册选择图片
                pickImageFromGallery();
                dialog.dismiss();
            }
        });

        bt_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel answers both pending callbacks with null, which tells the page no file
                // was chosen.
                if (uploadCallback != null) {
                    uploadCallback.onReceiveValue(null);
                    uploadCallback = null;
                }

                if (multiUploadCallback != null) {
                    multiUploadCallback.onReceiveValue(null);
                    multiUploadCallback = null;
                }
                dialog.dismiss();
            }
        });
        // Window attributes are changed after show(): full width, content height, bottom gravity
        // and a slide animation.
        dialog.show();
        Window dialogWindow = dialog.getWindow();
        if (dialogWindow != null) {
            // 去除dialog的padding
            dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
            // 获取对话框当前的参值
            WindowManager.LayoutParams lp = dialogWindow
                    .getAttributes();
            lp.width = android.view.
                    ViewGroup.LayoutParams.MATCH_PARENT; // 宽度
            lp.height = android.view.
                    ViewGroup.LayoutParams.WRAP_CONTENT; // 高度
            dialogWindow.setAttributes(lp);
            dialogWindow.
                    setBackgroundDrawableResource(R.drawable.car_easy_refueling_dialog_window_bg);
            dialogWindow.setGravity(Gravity.BOTTOM);
            // 添加动画
            dialogWindow.setWindowAnimations(R.style.AnimationBottomDialog);
        }
    }


    /**
     * 从相册里选取图片
     */
    private void pickImageFromGallery() {
        // Results return under PHOTO_REQUEST_GALLERY, where data.getData() gives the chosen image
        // Uri.
        Intent i = new Intent(Intent.ACTION_PICK);
        i.setType("image/*");
        startActivityForResult(i, PHOTO_REQUEST_GALLERY);
    }


    private void takePhoto() {
        // 判断SDCard是否存在
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            File file = new File(photoDir);
            if (!file.exists()) {
                file.mkdirs();
            }
            // Any earlier head_photo.jpg is deleted first, so the file read in onActivityResult
            // comes from this capture.
            final File f = new File(file, "head_photo.jpg");
            if (f.exists()) {
                f.delete();
            }
            ImageUtils.openCamera(this, f, PHOTO_REQUEST_CAMERA);
        } else {
            Log.e("main", "sdcard not exists");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This file is used only by the PHOTO_REQUEST_CUT branch.
        File f = new File("/mnt/sdcard/tupian_out.jpg");
        switch (requestCode) {
            case PHOTO_REQUEST_GALLERY:
                //  图片地址
                if (uploadCallback == null && multiUploadCallback == null) {
                    break;
                }
                // After a non-OK result the callbacks are answered with null and cleared, so even
                // if data is present the deliveries below find nothing to answer.
                if (resultCode != RESULT_OK) {
                    if (uploadCallback != null) {
                        uploadCallback.onReceiveValue(null);
                        uploadCallback = null;
                    }

                    if (multiUploadCallback != null) {
                        multiUploadCallback.onReceiveValue(null);
                        multiUploadCallback = null;
                    }
                }
                // A result without a Uri ends handling here.
                if (data == null || data.getData() == null) {
                    return;
                }
                Uri uri = data.getData();
                if (uploadCallback != null) {
                    uploadCallback.onReceiveValue(uri);
                    uploadCallback = null;
                }

                if (multiUploadCallback != null) {
                    // The multi-file callback gets a one-element array holding the same Uri.
                    multiUploadCallback.onReceiveValue(new Uri[]{uri});
                    multiUploadCallback = null;
                }

                break;
            case PHOTO_REQUEST_CAMERA:

                // Storage is checked again because it may have been unmounted while the camera was
                // open.
                boolean state = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);

                if (state) {
                    if (resultCode == RESULT_OK) {
                        // Rebuilds the same path takePhoto wrote to, photo directory plus
                        // head_photo.jpg, and gets a Uri for it through ImageUtils.
                        Uri uri1 = ImageUtils.getUriForFile(NewVersionCustomerActivity.this, new File(ImageUtils.getPhotoDir(),
                                "head_photo.jpg"));
                        //拍摄图片返回的uri
                        if (uploadCallback == null && multiUploadCallback == null) {
                            break;
                        }
                        if (uploadCallback != null) {
                            uploadCallback.onReceiveValue(uri1);
                            uploadCallback = null;
                        }
                        if (multiUploadCallback != null) {
                            multiUploadCallback.onReceiveValue(new Uri[]{uri1});
                            multiUploadCallback = null;
                        }
                    } else {
                        if (uploadCallback == null && multiUploadCallback == null) {
                            break;
                        }
                        if (uploadCallback != null) {
                            uploadCallback.onReceiveValue(null);
                            uploadCallback = null;
                        }

                        if (multiUploadCallback != null) {
                            multiUploadCallback.onReceiveValue(null);
                            multiUploadCallback = null;
                        }
                    }
                } else {
                    // Without storage the user sees a toast and any pending callback gets null.
                    ToastHelper.getInstance().showToast(NewVersionCustomerActivity.this, getString(R.string.nosdcard));

                    if (uploadCallback == null && multiUploadCallback == null) {
                        break;
                    }

                    if (uploadCallback != null) {
                        uploadCallback.onReceiveValue(null);
                        uploadCallback = null;
                    }

                    if (multiUploadCallback != null) {
                        multiUploadCallback.onReceiveValue(null);
                        multiUploadCallback = null;
                    }
                }

                break;

            case PHOTO_REQUEST_CUT:
                if (uploadCallback == null && multiUploadCallback == null) {
                    break;
                }
                //剪切图片返回
                if (resultCode != RESULT_OK) {
                    if (uploadCallback != null) {
                        uploadCallback.onReceiveValue(null);
                        uploadCallback = null;
                    }

                    if (multiUploadCallback != null) {
                        multiUploadCallback.onReceiveValue(null);
                        multiUploadCallback = null;
                    }
                } else {
                    // A successful crop is delivered as a file Uri for the fixed path in f.
                    Uri uri2 = Uri.fromFile(f);
                    if (uploadCallback != null) {
                        uploadCallback.onReceiveValue(uri2);
                        uploadCallback = null;
                    }

                    if (multiUploadCallback != null) {
                        multiUploadCallback.onReceiveValue(new Uri[]{uri2});
                        multiUploadCallback = null;
                    }
                }
                break;
        }
    }

    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        // On API 24 (N) and lower the font scale is forced into the configuration on every
        // getResources call; above N attachBaseContext applies it instead, so exactly one path
        // runs per version, e.g. API 24 here and API 25 there.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N) {
            Configuration config = res.getConfiguration();
            config.fontScale = CommonUtils.getFontScale();
            res.updateConfiguration(config, res.getDisplayMetrics());
        }
        return res;
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
            Configuration configuration = newBase.getResources().getConfiguration();
            configuration.fontScale = CommonUtils.getFontScale();
            // The base context is replaced with one built from the changed configuration, so
            // resources resolved through it use the app font scale.
            Context newContext = newBase.createConfigurationContext(configuration);
            super.attachBaseContext(newContext);
        } else {
            super.attachBaseContext(newBase);
        }
    }
}
