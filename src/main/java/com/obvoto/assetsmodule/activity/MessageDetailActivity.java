/*
 * Shows one message's title, date and content, fetched by the message id passed through start().
 * The content text is clickable and navigates by pushCode through JumpUtils. After a successful
 * load it posts "updateMessage" on the default EventBus.
 */
package com.obvoto.assetsmodule.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.obvoto.assetsmodule.R;
import com.obvoto.assetsmodule.api.AssetsApi;
import com.obvoto.assetsmodule.utils.JumpUtils;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.baselib.library.utils.NetworkUtil2;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 功能描述：消息详情页面
 */
public class MessageDetailActivity extends BaseActivity {
    private String messageId;
    private Integer pushCode;
    private TextView titleText;
    private TextView dateText;
    private TextView contentText;

    /**
     * Puts the message id and push code into the intent extras, where readIntentExtras reads them
     * back.
     */
    public static void start(Context context, String messageId,Integer pushCode){
        Intent intent=new Intent(context,MessageDetailActivity.class);
        intent.putExtra("messageId",messageId);
        intent.putExtra("pushCode",pushCode);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.assets_message_detail_activity);
        setupTitleBar();
        // Extras must be read before initViews, which binds the click handler with pushCode. If
        // the order were reversed, String.valueOf would turn a null pushCode into "null".
        readIntentExtras();
        initViews();
        loadMessageDetail();
    }

    //接收数据
    private void readIntentExtras(){
        if (getIntent()!=null){
            messageId=getIntent().getStringExtra("messageId");
            // Defaults to 0 when the extra is missing.
            pushCode=getIntent().getIntExtra("pushCode",0);
        }
    }

    //设置TitleBar
    private void setupTitleBar(){
        ActionBarTitleHelper actionBarTitleHelper=new ActionBarTitleHelper();
        actionBarTitleHelper.bindTitleBar(this,getString(R.string.assets_message_detail));
        actionBarTitleHelper.getTitleView().setTextColor(getResources().getColor(R.color.c7));
        actionBarTitleHelper.setBackIcon(this,R.drawable.assets_back);
    }

    //初始化控件
    protected void initViews(){
        titleText=(TextView) findViewById(R.id.tv_title);
        dateText=(TextView)findViewById(R.id.tv_date);
        contentText=(TextView) findViewById(R.id.tv_content);
        // The code is fixed as text when the handler is bound. For example, pushCode 3 is bound as
        // "3".
        bindJumpListener(String.valueOf(pushCode));
    }

    private  void loadMessageDetail(){
        if (NetworkUtil2.isNetworkAvailable(this)){
            HttpRequestTask requestTask=new HttpRequestTask(this,null);
            Map<String,String> map=new HashMap<>();
            map.put("isNeedInterceptUrl","YES");
            map.put("messageId",messageId);
            requestTask.setRequestType(100);
            requestTask.setCallback(new HttpRequestTask.RequestCallback() {
                @Override
                public void reqGetComplete(Map<String, Object> returnData) {
                    try{
                        String flag=returnData.get("success").toString();
                        if(flag!=null&&!"true".equals(flag)){
                            showToast(returnData.get("msg").toString());
                            return;
                        }
                        String result=(String) returnData.get("data");
                        // Any parse or cast failure here falls into the catch block and shows a
                        // system-error toast.
                        Map<String,Object>data=JsonUtils.jsonToMap(result);
                        String title=(String)data.get("messageTitle");
                        titleText.setText(StringDisplayUtil.nullToDash(title));
                        String date=(String)data.get("createTime");
                        dateText.setText(StringDisplayUtil.nullToDash(date));
                        String content=(String)data.get("messageText");
                        if(!JsonUtils.isEmpty(content)){
                            // The text from the first "【" onward is wrapped in a font tag colored
                            // #1677FF, and Html.fromHtml renders it. For example, "Check 【A1】"
                            // becomes "Check <font color=\"#1677FF\">【A1】". Text without "【" is
                            // shown unchanged.
                            int bracketIndex=content.indexOf("【");
                            String messageText=bracketIndex<0?content:content.substring(0,bracketIndex)+String.format("<font color=\"#1677FF\">%s",content.substring(bracketIndex));
                            contentText.setText(Html.fromHtml(messageText));
                        }
                        // Reached only when the response succeeded and nothing above threw, so
                        // subscribers to this string hear only of loads that worked.
                        EventBus.getDefault().post("updateMessage");
                    }catch (Exception e){
                        e.printStackTrace();
                        showToast(getString(R.string.system_error));
                    }
                }
            });
            requestTask.execute(AssetsApi.messageDetailUrl,map);
        }else{
            showToast(getString(R.string.net_exception_tip));
        }
    }

    //跳转
    private void bindJumpListener(String code){
        contentText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new JumpUtils is created on every tap, using the code bound in initViews.
                new JumpUtils(MessageDetailActivity.this).navigateByCode(code);
            }
        });
    }
}
