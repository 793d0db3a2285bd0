/*
 * Shows a single notice in full. initView inflates the layout into this page and caches the time,
 * title and content views. loadDetail then posts infoId and flag to the notice-by-id endpoint. The
 * callback fills those views, so initView must run before the response arrives. A non-success
 * result only shows a toast with the server message. On success, title, contentString and
 * publishTime are read from model.noticeInfoFromDTO, the time is formatted, and the content is
 * rendered as rich text.
 */
package com.obvoto.careasy.baselib.base.mymessage.page;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.base.mymessage.TimeShowUtil;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.zzhoujay.richtext.RichText;

import java.util.HashMap;
import java.util.Map;

public class NotificationAnnouncementDetailPage extends RelativeLayout {

    private TextView timeText;
    private TextView titleText;
    private TextView contentText;
    private Context context;

    public NotificationAnnouncementDetailPage(Context context) {
        super(context);

        this.context = context;
        setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));
        setBackgroundColor(context.getResources().getColor(R.color.bg_ling));

    }


    public void initView(){
        // attachToRoot true adds the layout's views to this page, which is why findViewById on the
        // page finds them below.
        LayoutInflater.from(context).inflate(R.layout.car_easy_detail_message_page, this, true);
        timeText = findViewById(R.id.time_tv);
        titleText = findViewById(R.id.title_tv);
        contentText = findViewById(R.id.description_tv);
    }



    public void loadDetail(String infoId, int flag){
        requestDetail(infoId, flag);
    }

    private void requestDetail(String infoId, int flag){
        Map<String,String> map = new HashMap<>();
        map.put("infoId",infoId);
        // The request parameters are strings, so flag is sent in decimal form, e.g. 2 becomes "2".
        map.put("flag",flag + "");

        HttpRequestTask2 aT = new HttpRequestTask2(context,null);
        aT.setRequestType(0);
        aT.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void postFormComplete(Map<String, Object> result, Map<String, String> head) {
                String title = "";
                String content = "";
                String createTime = "";
                // fields read before a parse error are still shown
                try {
                    // A missing key makes get return null and toString throw; the catch below logs
                    // it and the fields keep whatever was read so far.
                    String retCode = result.get("result").toString();
                    String msg = result.get("message").toString();
                    // Returning here leaves every view untouched, so any earlier text stays on
                    // screen.
                    if (!"success".equals(retCode)) {
                        CommonUtils.showToast(context,msg);
                        return;
                    }
                    Map<String,Object>model = JsonUtils.jsonToMap(result.get("model").toString());
                    // The detail is nested two levels deep: the model value is parsed as JSON,
                    // then its noticeInfoFromDTO value is parsed again.
                    Map<String,Object>detail = JsonUtils.jsonToMap(model.get("noticeInfoFromDTO").toString());
                    title=detail.get("title").toString();
                    content=detail.get("contentString").toString();
                    createTime=detail.get("publishTime").toString();
                } catch (Exception e) {
                    Log.e("NotificationAnnouncemen", "postFormComplete: ", e);
                }


                // An empty time skips TimeShowUtil, so the formatter is only called with non-empty
                // strings.
                if(TextUtils.isEmpty(StringDisplayUtil.nullToEmpty(createTime))){
                    timeText.setText(StringDisplayUtil.nullToDash(createTime));
                }else{
                    timeText.setText(StringDisplayUtil.nullToDash(TimeShowUtil.formatMessageTime(createTime)));
                }
                // Title and content pass through nullToDash before being set; the content goes to
                // RichText and is rendered into contentText.
                titleText.setText(StringDisplayUtil.nullToDash(title));
                RichText.a(StringDisplayUtil.nullToDash(content)).into(contentText);
            }
        });

        aT.execute(ApiUrls.noticeInfoByIdUrl,map);
    }




}
