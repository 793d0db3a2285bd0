/*
 * Shows the organaffairs message page under a coloured header and keeps it refreshed from EventBus
 * events. initView registers with the bus, reads the group chat switch from user_info_car and
 * builds the page in initViews3. NoticeEvent and MsgReadEvent both refresh the page, while
 * LoginImFinishEvent only re-reads the group switch. lazyLoad colours the header and title from
 * the defaultColor4 setting, and onDestroy drops the bus registration.
 */
package com.obvoto.careasy.organaffairs.fragments;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvoto.careasy.baselib.base.chatui.bean.NoticeEvent;
import com.obvoto.careasy.baselib.base.login.bean.LoginImFinishEvent;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.organaffairs.R;
import com.obvoto.careasy.organaffairs.beans.MsgReadEvent;
import com.obvoto.careasy.organaffairs.news.OrganaffairsMainMyMessagePage;
import com.obvoto.careasy.organaffairs.utils.OrganSettingsUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MessageNewFragment extends DecorateFragment {

    private RelativeLayout topLayout;
    private TextView titleView;

    private OrganaffairsMainMyMessagePage messagePage;
    private OrganSettingsUtils settingsUtils;


    //登录的时候需要配置的数据
    private SharedPreferences prefs;
    private String loginAuthSwitch;//支持IM的登录
    private String chatGroupAuthSwitch;//支持IM的群聊

    @Override
    protected void initViews() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.organaffairs_fragment_message_new;
    }

    @Override
    protected int getStateBarViewId() {
        return R.id.state_bar_view;
    }

    @Override
    protected void initView() {
        super.initView();
        // Registration happens here rather than in the empty initViews; the guard avoids
        // registering twice, which EventBus rejects.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        prefs = CommonUtils.getPreferences(getActivity(),"user_info_car");
        //拿到是否需要IM聊天群组的开关
        chatGroupAuthSwitch = prefs.getString("imShowChatGroupAuthSwitch","");
        // Runs after prefs is set because it reads imLoginAuthSwitch from it.
        initViews3();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(NoticeEvent event) {
        if (event != null) {
            messagePage.refresh();
        }
    }


    /**
     * 初始化界面
     */
    private void initViews3() {
        // topLayout and titleView are the views lazyLoad later recolours.
        topLayout = (RelativeLayout)rootView.findViewById(R.id.rl_top);
        titleView = (TextView)rootView.findViewById(R.id.tv_message);
        FrameLayout contentFl = (FrameLayout) rootView.findViewById(R.id.content_page_fl);
        messagePage = new OrganaffairsMainMyMessagePage(getActivity());
        // setupViews runs before the page is added to content_page_fl.
        messagePage.setupViews();
        contentFl.addView(messagePage);

        //登录
        loginAuthSwitch = prefs.getString("imLoginAuthSwitch","");
        if(JsonUtils.isEmpty(loginAuthSwitch) || !TextUtils.equals("YES",loginAuthSwitch)){
            topLayout.setVisibility(View.VISIBLE);
        }else{
            topLayout.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(LoginImFinishEvent event) {
        if (event != null) {
            // Re-reads the group switch from the preferences once IM login has finished.
            chatGroupAuthSwitch = prefs.getString("imShowChatGroupAuthSwitch","");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(MsgReadEvent event) {
        // A read-state change refreshes the list, just as a NoticeEvent does.
        if (event != null) {
            messagePage.refresh();
        }
    }

    @Override
    public void lazyLoad() {
        if(null == settingsUtils){
            // Created on the first lazy load and reused afterwards.
            settingsUtils = new OrganSettingsUtils(context);
        }
        String topColor = settingsUtils.getString("defaultColor4");
        applyTopColor(topColor);
        applyTitleColor(topColor);
    }

    /**
     * 设置默认的APP头部信息的颜色
     */
    private void applyTopColor(String colorStr){
        // An empty colour string leaves the header unchanged.
        if(JsonUtils.isEmpty(colorStr)){
            return;
        }
        // The string must be in a form Color.parseColor accepts, such as "#RRGGBB".
        int color = Color.parseColor(colorStr);
        topLayout.setBackgroundColor(color);
    }

    /**
     * 设置title颜色
     */
    private void applyTitleColor(String colorStr){
        if(JsonUtils.isEmpty(colorStr)){
            return;
        }
        int color = Color.parseColor(colorStr);
        // When isDarkColor reports true the title is set to black, otherwise to white.
        if(settingsUtils.isDarkColor(color)){
            //深色
            titleView.setTextColor(getResources().getColor(R.color.black));
        }else{
            titleView.setTextColor(getResources().getColor(R.color.white));
        }
    }
}
