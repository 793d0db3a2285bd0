/*
 * Shows the signed-in user's bus ride QR code. Identity values read from the "user_info_car"
 * preferences are sent to the ride-QR endpoint, and the returned image source is loaded into the
 * scan view with Glide. The name and a circular avatar come from the same preferences. The code is
 * requested in onCreate and again in every onResume, so it is fetched afresh each time the page
 * returns to the foreground. start() is the helper for opening the page with its fromBus flag.
 */
package com.obvoto.careasy.scheduledbus.busnew.activity;

import android.content.Context;
import android.content.Intent;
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
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.view.CircleTransform;
import com.obvoto.careasy.scheduledbus.R;
import com.obvoto.careasy.scheduledbus.busnew.bean.BusCodeBean;

import java.util.HashMap;
import java.util.Map;

/**
 * 班车乘车码界面
 */

public class MyQtScanActivity extends BaseActivity implements View.OnClickListener {
    private ImageView scanImage;
    private ImageView headPic;
    private TextView nameTv;
    private TextView codeNameTv;
    private RelativeLayout modifyPasswordLayout;
    private View terminalCodeView;
    private ImageView terminalCodeImage;
    private TextView terminalCodeTv;
    private View ticketCodeView;
    private ImageView ticketCodeImage;
    private TextView ticketCodeTv;

    private Bitmap qrBitmap;
    private SharedPreferences userPrefs;
    private String authId;
    private String organId;
    private String userId;
    private String userRealName;
    private String userPic;

    private String placeholder = "";
    /**
     * The initializer is always overwritten in onCreate, where a missing extra gives false.
     */
    private boolean fromBus = true;//true班车入口跳转

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.car_easy_bus_my_qtscan);
        fromBus = getIntent().getBooleanExtra("fromBus",false);
        initTitleBar();
        initViews();
        showModifyPasswordLayout();
        // loadUserInfo must run before loadQrCode, because the request parameters are read from
        // the fields it fills; reversed, they would all be null.
        loadUserInfo();
        loadQrCode();
        showUserInfo();
    }


    private void loadUserInfo(){
        userPrefs = CommonUtils.getSharedPreferences(this, "user_info_car");
        userRealName = userPrefs.getString("applyUserRealName", "");
        userPic = userPrefs.getString("pic", "");
        authId = userPrefs.getString("auth_id", "");
        organId = userPrefs.getString("organid", "");
        userId = userPrefs.getString("userid","");
    }

    private void loadQrCode() {
        // Identity values are empty strings when the preferences lack them, and are sent that way.
        Map<String,Object> params = new HashMap<>();
        params.put("authId",authId);
        params.put("organId",organId);
        params.put("userId",userId);
        params.put("userName",userRealName);
        HttpRequestTask2 reqTask = new HttpRequestTask2(this,null);
        reqTask.setMode(0);
        reqTask.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onComplete(Map<String, Object> returnMap, Map<String, String> header) {
                try{
                    String result = (String) returnMap.get("result");
                    // A missing result throws on equals and is reported by the catch below.
                    if(result.equals("success")){
                        BusCodeBean busCodeBean = JsonUtils.fromJson(returnMap.get("model").toString(),BusCodeBean.class);
                        // A null bean leaves whatever image the scan view already had.
                        if(busCodeBean!=null){
                            Glide.with(MyQtScanActivity.this).load(busCodeBean.getQrCode()).into(scanImage);
                        }
                    }else{
                        showToast(returnMap.get("message").toString());
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    showToast(getString(R.string.system_error));
                }
            }
        });
        reqTask.execute(ApiUrls.userRideQrUrl,params);
    }

    private void initViews() {
        scanImage = findViewById(R.id.scan);
        headPic = findViewById(R.id.headPic);
        nameTv = findViewById(R.id.name);
        codeNameTv = findViewById(R.id.code_name_tv);
        modifyPasswordLayout = findViewById(R.id.rl_modify_paassword);
        terminalCodeView = findViewById(R.id.terminal_code_view);
        terminalCodeImage = findViewById(R.id.terminal_code_image);
        terminalCodeTv = findViewById(R.id.terminal_code_tv);
        ticketCodeView = findViewById(R.id.ticket_code_view);
        ticketCodeImage = findViewById(R.id.ticket_code_image);
        ticketCodeTv = findViewById(R.id.ticket_code_tv);

        terminalCodeView.setOnClickListener(this);
        ticketCodeView.setOnClickListener(this);
    }

    private void showModifyPasswordLayout() {
        modifyPasswordLayout.setVisibility(View.VISIBLE);
    }

    private void initTitleBar() {
        new ActionBarTitleHelper().bindTitleBar(this, getString(R.string.bus_line_my_bus_code));
    }

    private void showUserInfo() {
        nameTv.setText(userRealName);
        codeNameTv.setText(R.string.bus_line_bus_code);
        // Both an empty value and the literal text "null" mean there is no picture, so the default
        // icon is used.
        if (TextUtils.isEmpty(userPic) || "null".equals(userPic)) {
            headPic.setImageResource(R.mipmap.car_easy_menu_img_about_normal);
        } else {
            // The default icon is used both while loading and on error. The image is
            // center-cropped and then made circular, and the transformed result is what goes into
            // the disk cache.
            Glide.with(this).load(userPic)
                    .placeholder(R.mipmap.car_easy_menu_img_about_normal)
                    .error(R.mipmap.car_easy_menu_img_about_normal).centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.RESULT)
                    .transform(new BitmapTransformation[]{new CircleTransform(this)})
                    .into(headPic);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // recycle frees the bitmap's pixel memory, and clearing the field keeps the recycled
        // bitmap from being used again.
        if(qrBitmap!=null){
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
        // Runs after onCreate as well, so the first display sends two QR requests; later resumes
        // send one each.
        loadQrCode();
    }

    @Override
    public void onClick(View v) {
    }

   /**
    * Callers open the page through this method so the fromBus extra is always set.
    */
   public static void start(Context context,boolean fromBus){
        Intent intent = new Intent(context,MyQtScanActivity.class);
        intent.putExtra("fromBus",fromBus);
        context.startActivity(intent);
   }
}
