/*
 * Bottom-anchored dialog that shares a shift web page to WeChat, either to a chat or to the
 * timeline. The constructor builds the share URL from busHtmlUrl plus the two ids, creates and
 * registers the WeChat API client with the app's WeChat app id, looks up the three views and
 * attaches this dialog as their click listener. A share click decodes a thumbnail, compresses it
 * to PNG bytes and sends a webpage message whose scene picks chat or timeline. Cancel, or any send
 * attempt with WeChat installed, dismisses the dialog.
 */
package com.obvoto.careasy.scheduledbus.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvoto.careasy.baselib.library.utils.PackageUtils;
import com.obvoto.careasy.baselib.library.utils.ToastHelper;
import com.obvoto.careasy.baselib.siwuperson.onlinecarplatform.pay.OnlineWeChatPayModel;
import com.obvoto.careasy.baselib.view.ContentDialog;
import com.obvoto.careasy.R;
import com.obvoto.careasy.scheduledbus.busnew.api.ScheduledBusUrls;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;

public class ShareDialog extends ContentDialog implements View.OnClickListener {
    private Context context;
    /**微信好友分享**/
    private LinearLayout shareFriendLayout;
    /**微信朋友圈分享**/
    private LinearLayout shareCircleLayout;
    /**取消**/
    private TextView cancelButton;
    /**微信API接口**/
    private IWXAPI wxApi;

    /**
     * Empty until init runs in the constructor; every share click then reuses this one URL.
     */
    private String shareUrl = "";

    private String lineShiftId;
    private String lineCirculId;


    public ShareDialog(Context context, String lineShiftId,String lineCirculId) {
        super(context, R.layout.car_easy_share_dailog);
        this.context = context;
        this.lineShiftId = lineShiftId;
        this.lineCirculId = lineCirculId;
        // Runs after both ids are stored, because init builds the URL from them.
        init();
        setWindowAnimation(R.style.AnimationBottomDialog);
        setWindowGravity(Gravity.BOTTOM);

        updateWindowSize();

        // Must come before bindClickListeners, which dereferences the views found here.
        findViews();

        bindClickListeners();
    }

    private void init(){
        // Plain concatenation: ids "12" and "3" give busHtmlUrl +
        // "&lineShiftId=12&lineCirculId=3", and a null id is written as the text "null".
        shareUrl = ScheduledBusUrls.busHtmlUrl+"&lineShiftId="+lineShiftId+"&lineCirculId="+lineCirculId;
    }

    @Override
    protected int getContentWidth() {
        // Casts context to Activity, so the dialog needs an Activity context; it returns the full
        // screen width so the dialog spans the screen.
        DisplayMetrics metrics = new DisplayMetrics();
        ((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.widthPixels;
    }

    private void updateWindowSize(){

        // Despite its name, this method only creates the WeChat API client and registers the app
        // id with it.
        String appId=null;
        //设置微信好友分享的appid
        appId= OnlineWeChatPayModel.getWeChatAppId(context);

        wxApi = WXAPIFactory.createWXAPI(context, appId, false);
        wxApi.registerApp(appId);
    }

    private void bindClickListeners(){
        shareFriendLayout.setOnClickListener(this);
        shareCircleLayout.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    private void findViews(){
        shareFriendLayout = (LinearLayout) findViewById(R.id.ll_share_friend);
        shareCircleLayout = (LinearLayout) findViewById(R.id.ll_share_circle);
        cancelButton = (TextView) findViewById(R.id.tv_cancle);
    }

    @Override
    public void onClick(View v) {

        int id = v.getId();

        // Built on every click, the cancel click included, with the app name filled into the title
        // format.
        String shareTitle = context.getString(R.string.scheduledbus_share_title,PackageUtils.getAppName(context));

        if (id == R.id.ll_share_friend) {
            // A new bitmap is decoded on each click because compressBitmap recycles the one it is
            // given.
            Bitmap bmp = BitmapFactory.decodeResource(context.getResources(), R.mipmap.scheduledbus_map_share);
            shareWebpage(shareUrl,shareTitle, bmp, context.getResources().getString(R.string.scheduledbus_share_sub_title), SendMessageToWX.Req.WXSceneSession);
        } else if(id == R.id.ll_share_circle){
            Bitmap bmp = BitmapFactory.decodeResource(context.getResources(), R.mipmap.scheduledbus_map_share);
            shareWebpage(shareUrl, shareTitle ,bmp, context.getResources().getString(R.string.scheduledbus_share_sub_title), SendMessageToWX.Req.WXSceneTimeline);
        } else if (id == R.id.tv_cancle){
            dismiss();
        }


    }



      public boolean shareWebpage(String webpageUrl, String title, Bitmap thumb, String description, int scene) {
          WXWebpageObject webpage = new WXWebpageObject();
          webpage.webpageUrl = webpageUrl;
          return sendMediaMessage(webpage, title, thumb, description, scene);
      }


      private boolean sendMediaMessage(WXMediaMessage.IMediaObject mediaObject, String title, Bitmap thumb, String description, int scene) {
          // Without WeChat installed, a toast is shown, false is returned and the dialog stays
          // open.
          if (!wxApi.isWXAppInstalled()) {
              ToastHelper.getInstance().showToast(context,context.getResources().getString(R.string.no_anzhuang_weixin));
              return false;
          }

          WXMediaMessage msg = new WXMediaMessage(mediaObject);

          if (title != null) {
              msg.title = title;
          }
          if (description != null) {
              msg.description = description;
          }
          if (thumb != null) {
              // The bitmap is recycled here, so the caller must not use it after sending.
              msg.thumbData = compressBitmap(thumb, true);
          }

          SendMessageToWX.Req req = new SendMessageToWX.Req();
          // The current time in milliseconds serves as the request's transaction id.
          req.transaction = String.valueOf(System.currentTimeMillis());
          req.message = msg;
          req.scene = scene;

          // The dialog closes before the send, whatever sendReq returns.
          dismiss();
          return wxApi.sendReq(req);
      }


      private byte[] compressBitmap(Bitmap bmp, boolean needRecycle) {
          ByteArrayOutputStream output = new ByteArrayOutputStream();
          // PNG is lossless, so the quality value 100 has no effect on the output.
          bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
          if (needRecycle) {
              bmp.recycle();
          }

          byte[] result = output.toByteArray();
          try {
              // Closing a ByteArrayOutputStream has no effect, and the bytes are already copied
              // out by toByteArray.
              output.close();
          } catch (Exception e) {
              e.printStackTrace();
          }

          return result;
      }



}
