/*
 * Shows the signed-in user's business card: name, avatar, department, phone and unit from the
 * "user_info_car" preferences, plus a QR code. onCreate binds the views, reads the stored fields,
 * starts a request for the card page address and fills the text views. The request callback builds
 * the QR text from that address and the stored fields, then draws it. When the address can't be
 * obtained, it draws only the query part. The QR bitmap is kept in a field so onDestroy can
 * recycle it.
 */
package com.obvoto.careasy.baselib.base;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.LogUtils;
import com.obvoto.careasy.baselib.library.utils.QrCodeUtils;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.baselib.view.CircleTransform;

import java.util.HashMap;
import java.util.Map;

/**
 * des:个人二维码
 */
public class MyQtScanActivity extends BaseActivity {
    private TextView nameText;
    private TextView phoneText;
    private TextView departmentText;
    private TextView unitText;
    private ImageView qrImageView;
    private Bitmap qrBitmap;
    /**
     * Stays empty until the request callback builds the QR text.
     */
    private String qrContent = "";
    private ImageView headPicView;
    private RelativeLayout modifyPasswordLayout;
    private SharedPreferences prefs;
    //相关信息字段
    private String realName;
    private String picUrl;
    private String roleType;
    private String authId;
    private String belongSource;
    private String organId;
    private String organKey;
    private String deptName;
    private String orgName;
    private String phone;
    private String webPageUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.car_easy_my_qtscan);
        initTitleBar();
        bindViews();
        //隐藏修改密码的功能
        hideModifyPassword();
        // Must run before loadQrCode, whose callback reads belongSource, organId, authId, roleType
        // and organKey, all set here.
        readUserInfo();
        loadQrCode();
        fillViews();
    }
    /**
     * Each preference value defaults to an empty string when its key is absent, so the views and
     * the QR text get blanks rather than null.
     */
    private void readUserInfo() {
        prefs = CommonUtils.getPrefs(this, "user_info_car");
        realName = prefs.getString("applyUserRealName", "");
        picUrl = prefs.getString("pic","");
        roleType = prefs.getString("role_type","");
        authId = prefs.getString("auth_id","");
        belongSource = prefs.getString("belongSource","");
        organId = prefs.getString("organid", "");
        deptName = prefs.getString("deptName", "");
        phone = prefs.getString("phone", "");
        orgName = prefs.getString("orgnaname", "");
        // organKey takes the first one available of the current city, the current organ id and the
        // current user id, in that order.
        if(CommonUtils.hasCurrentCity())
            organKey = ApiUrls.currentCity;
        else if(CommonUtils.hasCurrentOrgan())
            organKey = ApiUrls.currentOrganId;
        else
            organKey = ApiUrls.currentUserId;

    }
    //获取二维码页面地址并生成二维码
    private void loadQrCode(){
        // The only parameter sent is belongSource; the query string is built from fields loaded
        // earlier by readUserInfo.
        Map map = new HashMap<>();
        map.put("belongSource", belongSource);
        HttpRequestTask2 httpTask = new HttpRequestTask2(this, null);
        httpTask.setRequestMode(0);
        // Each of the four paths in this callback sets qrContent, creates a bitmap from it and
        // puts it on qrImageView. Only the first path includes the page address.
        httpTask.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onResponse(Map<String, Object> data, Map<String, String> headers) {
                try {
                    // A missing result makes equals throw. The catch block below handles that and
                    // still draws the address-less code.
                    if (((String) data.get("result")).equals("success")) {
                        Map<String, Object> resultWebPageUrl = JsonUtils.parseMap(data.get("model").toString());
                        if (resultWebPageUrl != null) {
                            webPageUrl = (String) resultWebPageUrl.get("webPageURL");
                            // For example, page address P, organId 7, organKey k, authId a, host h
                            // and roleType r give "P?organ=7=k&message=a|h|r".
                            qrContent = webPageUrl + "?organ=" + organId + "=" + organKey + "&message=" + authId
                                    + "|" + ApiUrls.currentHost + "|" + roleType;
                            LogUtils.logJson("url:",qrContent);
                            qrBitmap = QrCodeUtils.createQrCode(qrContent,900);
                            qrImageView.setImageBitmap(qrBitmap);
                        } else {
                            // The model parsed to null, so only the query part, starting at "?",
                            // is encoded.
                            qrContent = "?organ=" + organId + "=" + organKey + "&message=" + authId
                                    + "|" + ApiUrls.currentHost + "|" + roleType;
                            LogUtils.logJson("url:",qrContent);
                            qrBitmap = QrCodeUtils.createQrCode(qrContent,900);
                            qrImageView.setImageBitmap(qrBitmap);
                        }
                    }else{
                        // On a non-success result the server's message is shown, then the same
                        // address-less code is drawn, so the screen still gets a code.
                        showToast(data.get("message").toString());
                        qrContent = "?organ=" + organId + "=" + organKey + "&message=" + authId
                                + "|" + ApiUrls.currentHost + "|" + roleType;
                        LogUtils.logJson("url:",qrContent);
                        qrBitmap = QrCodeUtils.createQrCode(qrContent,900);
                        qrImageView.setImageBitmap(qrBitmap);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any exception ends here, including a missing model or message. A generic
                    // error toast is shown before the address-less code is drawn.
                    showToast(getString(R.string.system_error));
                    qrContent = "?organ=" + organId + "=" + organKey + "&message=" + authId
                            + "|" + ApiUrls.currentHost + "|" + roleType;
                    LogUtils.logJson("url:",qrContent);
                    qrBitmap = QrCodeUtils.createQrCode(qrContent,900);
                    qrImageView.setImageBitmap(qrBitmap);
                }

            }
        });
        httpTask.execute(ApiUrls.projectUrl, map);
    }

    //初始化UI控件
    private void bindViews() {
        // Must run before hideModifyPassword and before the request callback sets an image on
        // qrImageView.
        qrImageView = (ImageView) findViewById(R.id.scan);
        headPicView = (ImageView) findViewById(R.id.headPic);
        nameText = (TextView) findViewById(R.id.name);
        modifyPasswordLayout = (RelativeLayout) findViewById(R.id.rl_modify_paassword);
        departmentText = (TextView)findViewById( R.id.tv_department);
        phoneText = (TextView)findViewById( R.id.tv_phone);
        unitText = (TextView)findViewById( R.id.tv_unit);

    }

    //隐藏修改密码的功能
    private void hideModifyPassword() {
        modifyPasswordLayout.setVisibility(View.GONE);

    }

    //初始化titlebar
    private void initTitleBar() {
        ActionBarTitleHelper helper = new ActionBarTitleHelper();
        helper.bindTitleBar(MyQtScanActivity.this, getString(R.string.personal_business_card));
    }

    /**
     * Runs after readUserInfo, whose fields it displays.
     */
    private void fillViews(){
        nameText.setText(realName);
        // The literal text "null" is treated the same as an empty URL, so both cases show the
        // default avatar.
        if (!TextUtils.isEmpty(picUrl) && !"null".equals(picUrl)) {
            // The URL is loaded as stored, and the default drawable is used
            // for both placeholder and error.
            Glide.with(this).load(picUrl).placeholder(R.drawable.car_easy_menu_img_about_normal)
                    .error(R.drawable.car_easy_menu_img_about_normal)
                    .centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.RESULT)
                    .transform(new CircleTransform(this)).into(headPicView);
        } else {
            headPicView.setImageResource(R.drawable.car_easy_menu_img_about_normal);
        }
        departmentText.setText(StringDisplayUtil.nullToEmpty(deptName));
        phoneText.setText(StringDisplayUtil.nullToEmpty(phone));
        unitText.setText(StringDisplayUtil.nullToEmpty(orgName));

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 销毁时释放二维码bitmap
        if (qrBitmap != null) {
            // recycle frees the bitmap's pixel memory, and clearing the field keeps it from being
            // recycled a second time.
            qrBitmap.recycle();
            qrBitmap = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

}
