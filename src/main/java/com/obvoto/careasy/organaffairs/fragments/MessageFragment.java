/*
 * Hosts the message page and a title bar with a drop-down menu for starting a group chat, adding
 * friends and opening contacts. initView reads the IM switches from the user_info_car preferences
 * and builds the views and the popup in initViews2. It then shows the menu button only when
 * imShowChatGroupAuthSwitch is "YES". EventBus events arrive on the main thread: NoticeEvent
 * releases the message page, and LoginImFinishEvent re-reads the group switch to show or hide the
 * menu button. lazyLoad applies the configured header colour to the top layout and title, and the
 * bus registration made in initViews is dropped in onDestroy.
 */
package com.obvoto.careasy.organaffairs.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvoto.careasy.baselib.base.chatui.bean.NoticeEvent;
import com.obvoto.careasy.baselib.base.login.bean.LoginImFinishEvent;
import com.obvoto.careasy.baselib.base.mymessage.activity.MessageAddFriendsMainActivity;
import com.obvoto.careasy.baselib.base.mymessage.activity.MessageContactsActivity;
import com.obvoto.careasy.baselib.base.mymessage.activity.MessageStartGroupChatActivity;
import com.obvoto.careasy.baselib.base.mymessage.page.MainMyMessagePage;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.DensityUtils;
import com.obvoto.careasy.baselib.library.utils.DrawableUtil;
import com.obvoto.careasy.organaffairs.R;
import com.obvoto.careasy.organaffairs.utils.OrganSettingsUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MessageFragment extends DecorateFragment {

    /**
     * Holds the view with id topshow; lazyLoad paints the configured colour on it.
     */
    private RelativeLayout topLayout;
    private TextView titleView;

    private LinearLayout weatherLayout;
    private RelativeLayout messageButton;
    /**
     * Built once in initViews2 and toggled open and shut by the menu button.
     */
    private PopupWindow popupWindow;

    /**
     * Message list added into content_page_fl; it is released on each NoticeEvent.
     */
    private MainMyMessagePage messagePage;

    private OrganSettingsUtils settingsUtils;

    //登录的时候需要配置的数据
    private SharedPreferences prefs;
    private String imLoginAuthSwitch;//支持IM的登录
    private String imGroupAuthSwitch;//支持IM的群聊

    @Override
    protected void initViews() {
        // Guarded because EventBus rejects registering the same subscriber twice.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.organaffairs_fragment_message;
    }

    @Override
    protected int getStateBarViewId() {
        return R.id.state_bar_view;
    }

    @Override
    protected void initView() {
        super.initView();

        // prefs must be set before initViews2, which reads imLoginAuthSwitch from it.
        prefs = CommonUtils.getPreferences(getActivity(),"user_info_car");
        imGroupAuthSwitch = prefs.getString("imShowChatGroupAuthSwitch","");
        initViews2();

        //群聊
        if(JsonUtils.isEmpty(imGroupAuthSwitch) || !TextUtils.equals("YES",imGroupAuthSwitch)){
            // Done after initViews2 because messageButton is assigned there; an empty value, or
            // any value other than "YES", hides the button.
            messageButton.setVisibility(View.GONE);
        }else{
            messageButton.setVisibility(View.VISIBLE);
        }

        // Looked up again because initViews2 used only a local for the same view; applyTitleColor
        // recolours this field.
        titleView = (TextView)rootView.findViewById(R.id.actionbar_title);
        titleView.setTextColor(getResources().getColor(R.color.black));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(NoticeEvent event) {
        // Any non-null NoticeEvent releases the message page.
        if (event != null) {
            messagePage.release();
        }
    }

    /**
     * 初始化界面2
     */
    private void initViews2() {
        topLayout = (RelativeLayout)rootView.findViewById(R.id.topshow);

        weatherLayout = (LinearLayout)rootView.findViewById(R.id.weather_linear);
        messageButton = (RelativeLayout)rootView.findViewById(R.id.rl_meaasge);

        // The weather block keeps its space in the layout but is not shown.
        weatherLayout.setVisibility(View.INVISIBLE);
        messageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A second tap closes the open popup; otherwise the popup is sized to the button's
                // measured width and dropped below it.
                if(popupWindow != null){
                    if(popupWindow.isShowing()){
                        popupWindow.dismiss();
                    }else{
                        popupWindow.setWidth(messageButton.getMeasuredWidth());

                        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
                            Rect rect = new Rect();
                            messageButton.getGlobalVisibleRect(rect);
                            popupWindow.showAsDropDown(messageButton);
                        }else{
                            popupWindow.showAsDropDown(messageButton);
                        }
                    }
                }

            }
        });

        LayoutInflater mLayoutInflater =(LayoutInflater)getActivity().getSystemService (Context.LAYOUT_INFLATER_SERVICE);
        View view =mLayoutInflater.inflate(R.layout.car_easy_rent_pop_title_message,null);
        // Focusable popup (last argument true) that wraps its content; with a background set and
        // outside touch enabled, tapping outside closes it.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(R.style.PopupWindowAnimation);

        LinearLayout llStartGroup = (LinearLayout) view.findViewById(R.id.ll_start_group);
        LinearLayout llAddFriend = (LinearLayout) view.findViewById(R.id.ll_add_friend);
        LinearLayout llContacts = (LinearLayout)view.findViewById(R.id.ll_contacts);
        LinearLayout llMainLayout = (LinearLayout)view.findViewById(R.id.ll_main);
        // Gives the popup body a white rectangle background with a border in the bg colour, its
        // sizes converted from dp.
        llMainLayout.setBackgroundDrawable(DrawableUtil.createStrokedBackground(
                GradientDrawable.RECTANGLE,getResources().getColor(R.color.white),DensityUtils.dpToPx(getActivity(),2), DensityUtils.dpToPx(getActivity(),1),
                getResources().getColor(R.color.bg)));

        // All four items are routed to this fragment's onClick; ll_main is the popup body, so
        // tapping it only closes the popup.
        llMainLayout.setOnClickListener(this);
        llStartGroup.setOnClickListener(this);
        llAddFriend.setOnClickListener(this);
        llContacts.setOnClickListener(this);

        TextView titleView = (TextView) rootView.findViewById(R.id.actionbar_title);
        titleView.setText("消息");


        // This local rl_top, not the topLayout field, is the view the login switch below acts on.
        RelativeLayout topLayout = (RelativeLayout)rootView.findViewById(R.id.rl_top);
        FrameLayout contentFl = (FrameLayout) rootView.findViewById(R.id.content_page_fl);
        // The page is created and initialised before it is added to content_page_fl.
        messagePage = new MainMyMessagePage(getActivity());
        messagePage.initView();
        contentFl.addView(messagePage);

        //登录
        imLoginAuthSwitch = prefs.getString("imLoginAuthSwitch","");
        if(JsonUtils.isEmpty(imLoginAuthSwitch) || !TextUtils.equals("YES",imLoginAuthSwitch)){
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
        // Matches the registration in initViews so the bus stops delivering events to a destroyed
        // fragment.
        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(LoginImFinishEvent event) {
        if (event != null) {
            imGroupAuthSwitch = prefs.getString("imShowChatGroupAuthSwitch","");
            // messageButton is checked for null in case it has not been assigned yet; "YES" shows
            // the button, anything else hides it.
            if(messageButton != null && !JsonUtils.isEmpty(imGroupAuthSwitch) && TextUtils.equals("YES",imGroupAuthSwitch)){
                messageButton.setVisibility(View.VISIBLE);
            }else if(messageButton != null){
                messageButton.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View v) {

        // Ids from the popup layout; each menu entry opens its activity and then closes the popup.
        int i = v.getId();
        if (i == R.id.ll_main) {
            popupWindow.dismiss();

        } else if (i == R.id.ll_start_group) {
            Intent startIntent = new Intent(getActivity(), MessageStartGroupChatActivity.class);
            startActivity(startIntent);
            popupWindow.dismiss();

        } else if (i == R.id.ll_add_friend) {
            Intent addFriendIntent = new Intent(getActivity(), MessageAddFriendsMainActivity.class);
            startActivity(addFriendIntent);
            popupWindow.dismiss();

        } else if (i == R.id.ll_contacts) {
            Intent contactsIntent = new Intent(getActivity(), MessageContactsActivity.class);
            startActivity(contactsIntent);
            popupWindow.dismiss();

        }
    }

    @Override
    public void lazyLoad() {
        // Created on the first lazy load and reused afterwards.
        if(null == settingsUtils){
            settingsUtils = new OrganSettingsUtils(context);
        }
        // defaultColor4 holds the header colour; an empty value leaves both the top layout and the
        // title unchanged.
        String topColor = settingsUtils.getString("defaultColor4");
        applyTopColor(topColor);
        applyTitleColor(topColor);


    }

    /**
     * 设置默认的APP头部信息的颜色
     */
    private void applyTopColor(String colorStr){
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
