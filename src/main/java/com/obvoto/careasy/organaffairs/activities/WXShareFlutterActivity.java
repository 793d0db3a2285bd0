/*
 * Presents a bottom-anchored dialog that shares a news link to WeChat, either to a single chat or
 * to the timeline. start() packs the link and title into the intent, and onCreate reads them back,
 * registers with the WeChat SDK and wires the three buttons. Each share click decodes a thumbnail,
 * builds a webpage message, sends it through the registered IWXAPI and closes the activity, while
 * cancel just closes it. The ordering in onCreate ensures the API handle exists before any click
 * can reach shareMedia.
 */
package com.obvoto.careasy.organaffairs.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvoto.careasy.baselib.library.utils.ToastHelper;
import com.obvoto.careasy.baselib.siwuperson.onlinecarplatform.pay.OnlineWeChatPayModel;
import com.obvoto.careasy.R;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;

public class WXShareFlutterActivity extends Activity implements View.OnClickListener{
    private LinearLayout llShareFriend;
    private LinearLayout llShareCircle;
    private TextView tvCancel;

    private IWXAPI wxApi;

    private String newsLink;
    private String newsTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must run before content is added, or the framework throws. Placing
        // it ahead of setContentView keeps that order.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.car_easy_share_dailog);

        readIntentExtras();
        registerWeChat();
        bindViews();
        setListeners();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        Window window = getWindow();
        View decor = window.getDecorView();
        // Clearing the decor padding and setting full width, wrapped height and bottom gravity
        // make the window span the screen edge to edge and sit at the bottom.
        decor.setPadding(0, 0, 0, 0);

        WindowManager.LayoutParams wlp = window.getAttributes();

        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        wlp.gravity = Gravity.BOTTOM;

        window.setAttributes(wlp);
    }

    /**
     * The extra keys used here must match the ones read back in readIntentExtras.
     */
    public static void start(Context context, String newsUrl, String title) {
        Intent intent = new Intent(context, WXShareFlutterActivity.class);
        intent.putExtra("newsTitle", title);
        intent.putExtra("newsLink", newsUrl);
        context.startActivity(intent);
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        if (intent != null) {
            newsLink = intent.getStringExtra("newsLink");
            newsTitle = intent.getStringExtra("newsTitle");
        }
    }

    private void registerWeChat() {
        // Creates the API handle and registers the app id with WeChat. shareMedia relies on wxApi
        // having been set here.
        String appId = OnlineWeChatPayModel.getWeChatAppId(this);
        wxApi = WXAPIFactory.createWXAPI(this, appId, false);
        wxApi.registerApp(appId);
    }

    private void bindViews() {
        llShareFriend = findViewById(R.id.ll_share_friend);
        llShareCircle = findViewById(R.id.ll_share_circle);
        tvCancel = findViewById(R.id.tv_cancle);
    }

    private void setListeners() {
        llShareFriend.setOnClickListener(this);
        llShareCircle.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        // A fresh bitmap is decoded on every click because bitmapToThumbData recycles the one it
        // receives. The last argument of shareWebpage becomes the WeChat scene: 0 sends to a chat
        // and 1 sends to the timeline.
        if (id == R.id.ll_share_friend) {
            //分享给微信好友
            Bitmap bmp = BitmapFactory.decodeResource(getResources(),
                    R.drawable.organaffairs_share_to_news);
            shareWebpage(newsLink, newsTitle, bmp, "点击可查看新闻详情", 0);
            // finish runs whatever shareWebpage returned, so the dialog also closes when WeChat is
            // missing and only a toast was shown.
            finish();

        } else if (id == R.id.ll_share_circle) {
            //分享给微信朋友圈
            Bitmap bmp = BitmapFactory.decodeResource(getResources(),
                    R.drawable.organaffairs_share_to_news);
            shareWebpage(newsLink, newsTitle, bmp, "点击可查看新闻详情", 1);
            finish();
        } else if (id == R.id.tv_cancle) {
            finish();
        }
    }

    /**
     * Wraps the URL in a webpage object and returns the SDK's send result, or false when WeChat is
     * not installed.
     */
    private boolean shareWebpage(String shareUrl, String title, Bitmap bmp, String desc, int sendType) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = shareUrl;
        return shareMedia(webpage, title, bmp, desc, sendType);
    }

    private boolean shareMedia(WXMediaMessage.IMediaObject mediaObject, String title, Bitmap bmp,
                               String desc, int sendType) {
        boolean isInstalled = wxApi.isWXAppInstalled();
        if (!isInstalled) {
            ToastHelper.getInstance().showToast(this, getResources().getString(R.string.no_anzhuang_weixin));
            return false;

        } else {

            WXMediaMessage msg = new WXMediaMessage(mediaObject);
            // A null title, description or bitmap is skipped, which leaves that field of the
            // message at its default.
            if (title != null) {
                msg.title = title;
            }
            if (desc != null) {
                msg.description = desc;
            }

            if (bmp != null) {
                msg.thumbData = bitmapToThumbData(bmp, true);
            }

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // The current time in milliseconds becomes the transaction string that WeChat echoes
            // back in its response.
            req.transaction = String.valueOf(System.currentTimeMillis());
            req.message = msg;
            req.scene = sendType;
            return wxApi.sendReq(req);
        }
    }

    /**
     * Encodes the bitmap as PNG, where the quality value is ignored for this lossless format, and
     * returns the bytes. With needRecycle set to true the bitmap is recycled right after compress,
     * so callers must not draw it afterwards.
     */
    private byte[] bitmapToThumbData(Bitmap bmp, boolean needRecycle) {

        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            bmp.recycle();
        }
        byte[] result = output.toByteArray();

        // toByteArray has already copied the data, so closing the stream afterwards does not
        // affect the result.
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
