/*
 * Builds a notices screen: a title bar, a MainMyMessagePage in the content frame, and a tappable
 * header area that toggles a drop-down PopupWindow of actions. Two flags from the "user_info_car"
 * shared preferences control visibility. The header area shows only when imShowChatGroupAuthSwitch
 * is exactly "YES", and the title bar hides only when imLoginAuthSwitch is exactly "YES". The
 * fragment registers with the default EventBus in onCreateView and unregisters in onDestroy; while
 * registered, a LoginImFinishEvent re-applies the group flag and a NoticeEvent calls release on
 * the page. The popup's rows share this fragment's onClick, which opens an activity and dismisses
 * the popup.
 */
package com.obvoto.careasy.baselib.base.mymessage.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.base.BaseFragment;
import com.obvoto.careasy.baselib.base.chatui.bean.NoticeEvent;
import com.obvoto.careasy.baselib.base.login.bean.LoginImFinishEvent;
import com.obvoto.careasy.baselib.base.mymessage.activity.MessageAddFriendsMainActivity;
import com.obvoto.careasy.baselib.base.mymessage.activity.MessageContactsActivity;
import com.obvoto.careasy.baselib.base.mymessage.activity.MessageStartGroupChatActivity;
import com.obvoto.careasy.baselib.base.mymessage.bean.MainMyMessageBean;
import com.obvoto.careasy.baselib.base.mymessage.page.MainMyMessagePage;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.DensityUtils;
import com.obvoto.careasy.baselib.library.utils.DrawableUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainMyMessageFragment extends BaseFragment implements View.OnClickListener{
    private LinearLayout weatherLayout;
    private RelativeLayout messageLayout;
    private PopupWindow popupWindow;
    private SharedPreferences prefs;
    /**
     * Holds the raw imLoginAuthSwitch value. Only the exact string "YES" counts as on, so an
     * absent key (read as ""), "NO" or "yes" all leave the title bar visible.
     */
    private String imLoginAuthSwitch;
    /**
     * Cached group flag, read once in onCreateView and again on every LoginImFinishEvent.
     */
    private String imGroupAuthSwitch;
    private MainMyMessageBean messageBean;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        View view = inflater.inflate(R.layout.car_easy_main_my_message_fragment, container, false);
        // Prefs must be assigned before initViews, which reads imLoginAuthSwitch from them.
        prefs = CommonUtils.getSharedPreferences(getActivity(),"user_info_car");
        imGroupAuthSwitch = prefs.getString("imShowChatGroupAuthSwitch","");
        // Must run before the visibility check below, because initViews assigns messageLayout.
        initViews(view);
        // The header stays GONE unless the flag is exactly "YES"; for example, "" or "NO" both
        // hide it.
        if(JsonUtils.isEmpty(imGroupAuthSwitch) || !TextUtils.equals("YES",imGroupAuthSwitch)){
            messageLayout.setVisibility(View.GONE);
        }else{
            messageLayout.setVisibility(View.VISIBLE);
        }
        // onCreateView can run again for the same instance while it is still registered, since
        // unregistering waits for onDestroy. EventBus throws if the same subscriber registers
        // twice.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        return view;
    }
    /**
     * Delivered on the main thread because release is called on a view that sits in the content
     * frame.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(NoticeEvent event) {
        if (event != null) {
            page.release();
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
    /**
     * Assigned in initViews before the EventBus registration, so the NoticeEvent handler finds it
     * set.
     */
    private MainMyMessagePage page;
    private void initViews(View view) {
        weatherLayout = (LinearLayout) view.findViewById(R.id.weather_linear);
        messageLayout = (RelativeLayout)view.findViewById(R.id.rl_meaasge);
        weatherLayout.setVisibility(View.INVISIBLE);
        messageLayout.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View view) {
                // Each tap toggles the popup: it dismisses the popup if it is showing, otherwise
                // it sizes and shows it.
                if(popupWindow!=null){
                    if(popupWindow.isShowing()){
                        popupWindow.dismiss();
                    }else{
                        // Matches the popup width to the header's measured width so the drop-down
                        // lines up under it; the header has been laid out by the time it can be
                        // tapped.
                        popupWindow.setWidth(messageLayout.getMeasuredWidth());
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            Rect rect = new Rect();
                            messageLayout.getGlobalVisibleRect(rect);
                            popupWindow.showAsDropDown(messageLayout);
                        } else {
                            popupWindow.showAsDropDown(messageLayout);
                        }
                    }
                }
            }
        });
        // A new popup is built each time the view is created. The true passed to the constructor
        // makes it focusable.
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // 引入窗口配置文件
        View layout = inflater.inflate(R.layout.car_easy_rent_pop_title_message, null);
        // 创建PopupWindow对象
        popupWindow = new PopupWindow(layout, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // 需要设置一下此参数，点击外边可消失
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        //设置点击窗口外边窗口消失
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(R.style.PopupWindowAnimation);
        LinearLayout ll1 = (LinearLayout)layout.findViewById(R.id.ll_start_group);
        LinearLayout ll2 = (LinearLayout)layout.findViewById(R.id.ll_add_friend);
        LinearLayout ll3 = (LinearLayout)layout.findViewById(R.id.ll_contacts);
        LinearLayout ll4 = (LinearLayout)layout.findViewById(R.id.ll_main);
        // Bordered background for ll_main; the same recipe is used by NewMainMyMessageFragment's
        // popup.
        GradientDrawable gradientDrawableup = DrawableUtil.createStrokedBackground(GradientDrawable.RECTANGLE,
                getResources().getColor(R.color.white),
                DensityUtils.dip2px(getActivity(), 2.0F),
                DensityUtils.dip2px(getActivity(), 1.0F),
                getResources().getColor(R.color.bg));
        ll4.setBackgroundDrawable(gradientDrawableup);
        // ll_main only dismisses the popup; the other three rows open an activity first (see
        // onClick).
        ll4.setOnClickListener(this);
        ll1.setOnClickListener(this);
        ll2.setOnClickListener(this);
        ll3.setOnClickListener(this);
        //顶部显示的名字
        TextView mAbTitle = (TextView)view.findViewById(R.id.actionbar_title);
        mAbTitle.setText(R.string.tongzhi);
        RelativeLayout rlAbTitle = (RelativeLayout)view.findViewById(R.id.rl_top);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // A top margin equal to the status bar height keeps the title bar below the status bar.
        layoutParams.setMargins(0, DrawableUtil.getStatusBarHeight(getActivity()), 0, 0);
        rlAbTitle.setLayoutParams(layoutParams);
        FrameLayout frameLayout = (FrameLayout)view.findViewById(R.id.content_page_fl);
        messageBean = null;
        // initView is called before the page is added to the frame.
        page = new MainMyMessagePage(getActivity());
        page.initView();
        frameLayout.addView(page);

        imLoginAuthSwitch = prefs.getString("imLoginAuthSwitch","");

        // When imLoginAuthSwitch is "YES", NewMessagejumpFragment shows NewMainMyMessageFragment
        // instead, which embeds this fragment under its own tab header. That is why this title bar
        // is hidden in that case.
        if(JsonUtils.isEmpty(imLoginAuthSwitch) || !TextUtils.equals("YES",imLoginAuthSwitch)){
            rlAbTitle.setVisibility(View.VISIBLE);
        }else{
            rlAbTitle.setVisibility(View.GONE);
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Mirrors the guarded registration in onCreateView.
        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Lets the header follow the stored group flag once IM login finishes, without recreating the
     * view; the null check skips the update if no view has been built.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(LoginImFinishEvent event) {
        if (event != null) {
            imGroupAuthSwitch = prefs.getString("imShowChatGroupAuthSwitch","");
            if(messageLayout!=null){
                if(JsonUtils.isEmpty(imGroupAuthSwitch) || !TextUtils.equals("YES",imGroupAuthSwitch)){
                    messageLayout.setVisibility(View.GONE);
                }else{
                    messageLayout.setVisibility(View.VISIBLE);
                }
            }
        }
    }
    /**
     * Shared by the four popup rows. Each navigation row starts its activity and then dismisses
     * the popup; ids that match no branch do nothing.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        Intent startGroupIntent;
        if(id == R.id.ll_main){
            popupWindow.dismiss();
        }else if(id == R.id.ll_start_group){
            startGroupIntent = new Intent(getActivity(), MessageStartGroupChatActivity.class);
            startActivity(startGroupIntent);
            popupWindow.dismiss();
        }else if(id == R.id.ll_add_friend){
            startGroupIntent = new Intent(getActivity(), MessageAddFriendsMainActivity.class);
            startActivity(startGroupIntent);
            popupWindow.dismiss();
        }else if(id == R.id.ll_contacts){
            startGroupIntent = new Intent(getActivity(), MessageContactsActivity.class);
            startActivity(startGroupIntent);
            popupWindow.dismiss();
        }
    }
}
