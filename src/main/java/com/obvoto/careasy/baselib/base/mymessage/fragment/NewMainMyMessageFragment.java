/*
 * Hosts two child tabs in its fl_content container: a notice tab holding MainMyMessageFragment and
 * a message tab holding ConversationListFragment. Tabs switch in one transaction that hides both
 * children and then shows or adds the chosen one. onCreateView registers a local broadcast
 * receiver that refreshes the conversation list, asks EMClient to load groups and conversations,
 * builds the views and popup, and then selects the notice tab. A header area, shown only when
 * imShowChatGroupAuthSwitch is "YES", toggles a popup whose rows open activities. The EventBus
 * registration and the receiver are both released in onDestroy.
 */
package com.obvoto.careasy.baselib.base.mymessage.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.base.BaseFragment;
import com.obvoto.careasy.baselib.base.chatui.fragment.ConversationListFragment;
import com.obvoto.careasy.baselib.base.login.bean.LoginImFinishEvent;
import com.obvoto.careasy.baselib.base.mymessage.activity.MessageAddFriendsMainActivity;
import com.obvoto.careasy.baselib.base.mymessage.activity.MessageContactsActivity;
import com.obvoto.careasy.baselib.base.mymessage.activity.MessageStartGroupChatActivity;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.DensityUtils;
import com.obvoto.careasy.baselib.library.utils.DrawableUtil;
import com.hyphenate.chat.EMClient;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewMainMyMessageFragment extends BaseFragment implements View.OnClickListener {

    private RelativeLayout noticeTab;
    private View noticeIndicator;
    private RelativeLayout messageTab;
    private View messageIndicator;
    private RelativeLayout showLayout;
    private FragmentManager fragmentManager;

    /**
     * The two children are cached here and also recovered from the child fragment manager in
     * switchTab, so a restored child is reused rather than added a second time.
     */
    private MainMyMessageFragment myMessageFragment;
    private ConversationListFragment conversationFragment;
    private PopupWindow popupWindow;
    private SharedPreferences prefs;
    private String imGroupAuthSwitch;

    /**
     * Created once per fragment instance; the null check in onCreateView stops a recreated view
     * from registering a second receiver.
     */
    private BroadcastReceiver messageReceiver;
    private LocalBroadcastManager broadcastManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        if (messageReceiver == null) {
            registerMessageReceiver();
        }
        // The groups and conversations are loaded into the chat client before the views are built
        // and any tab is shown.
        EMClient.getInstance().groupManager().loadAllGroups();
        EMClient.getInstance().chatManager().loadAllConversations();
        View view = inflater.inflate(R.layout.car_easy_new_main_my_message_fragment, container, false);
        initViews(view);
        // Must follow initViews, because it uses the tabs, showLayout and, through switchTab, both
        // indicators.
        initListeners();
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        return view;
    }

    private void initListeners() {
        noticeTab.setOnClickListener(this);
        messageTab.setOnClickListener(this);
        // The notice tab is the default. Its selected state is set by hand here, because switchTab
        // only changes the indicators.
        switchTab(0);
        noticeTab.setSelected(true);
        messageTab.setSelected(false);
        showLayout.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View view) {
                if(popupWindow != null){
                    if(popupWindow.isShowing()){
                        popupWindow.dismiss();
                    }else{
                        // A fixed width of 150dp, rather than the anchor's width as in
                        // MainMyMessageFragment.
                        popupWindow.setWidth(DensityUtils.dip2px(getActivity(),150.0F));
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            Rect rect = new Rect();
                            showLayout.getGlobalVisibleRect(rect);
                            popupWindow.showAsDropDown(showLayout);
                        } else {
                            popupWindow.showAsDropDown(showLayout);
                        }
                    }
                }
            }
        });
    }

    private void initViews(View view) {
        noticeTab = (RelativeLayout) view.findViewById(R.id.rl_notice);
        noticeIndicator = view.findViewById(R.id.view_notice);
        // Each indicator gets its own drawable instance from a separate call.
        GradientDrawable gradientDrawable = DrawableUtil.createStrokedBackground(GradientDrawable.RECTANGLE,
                getResources().getColor(R.color.C1),
                DensityUtils.dip2px(getContext(), 2.0F),
                0, 0);
        noticeIndicator.setBackground(gradientDrawable);
        messageTab = (RelativeLayout) view.findViewById(R.id.rl_meaasge);
        messageIndicator = view.findViewById(R.id.view_message);
        gradientDrawable = DrawableUtil.createStrokedBackground(GradientDrawable.RECTANGLE,
                getResources().getColor(R.color.C1), DensityUtils.dip2px(getContext(), 2.0F), 0, 0);
        messageIndicator.setBackground(gradientDrawable);

        showLayout = (RelativeLayout)view.findViewById(R.id.rl_show);
        // The title container ll_title gets a top margin equal to the status bar height, so it
        // sits below the status bar.
        RelativeLayout frameLayout = (RelativeLayout) view.findViewById(R.id.ll_title);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, DrawableUtil.getStatusBarHeight(getActivity()), 0, 0);
        frameLayout.setLayoutParams(layoutParams);

        prefs = CommonUtils.getSharedPreferences(getActivity(), "user_info_car");
        imGroupAuthSwitch = prefs.getString("imShowChatGroupAuthSwitch", "");

        // showLayout stays GONE unless the flag is exactly "YES"; an absent key reads as "" and
        // hides it.
        if (JsonUtils.isEmpty(imGroupAuthSwitch) || !TextUtils.equals("YES", imGroupAuthSwitch)) {
            showLayout.setVisibility(View.GONE);
        } else {
            showLayout.setVisibility(View.VISIBLE);
        }
        LayoutInflater inflater = (LayoutInflater) getActivity().getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
        LinearLayout ll1 = (LinearLayout) layout.findViewById(R.id.ll_start_group);
        LinearLayout ll2 = (LinearLayout) layout.findViewById(R.id.ll_add_friend);
        LinearLayout ll3 = (LinearLayout) layout.findViewById(R.id.ll_contacts);
        LinearLayout ll4 = (LinearLayout) layout.findViewById(R.id.ll_main);
        GradientDrawable gradientDrawableup = DrawableUtil.createStrokedBackground(GradientDrawable.RECTANGLE,
                getResources().getColor(R.color.white),
                DensityUtils.dip2px(getActivity(), 2.0F),
                DensityUtils.dip2px(getActivity(), 1.0F),
                getResources().getColor(R.color.bg));
        ll4.setBackgroundDrawable(gradientDrawableup);
        ll4.setOnClickListener(this);
        ll1.setOnClickListener(this);
        ll2.setOnClickListener(this);
        ll3.setOnClickListener(this);
    }

    /**
     * Picks up children that already exist in the child manager, hides both, then shows or adds
     * the requested one, and commits. Example: the first switchTab(0) adds MainMyMessageFragment;
     * a later switchTab(1) hides it and adds ConversationListFragment; switching back hides the
     * list and shows the existing notice fragment.
     */
    private void switchTab(int tab) {
        fragmentManager = getChildFragmentManager();
        for (Fragment f : fragmentManager.getFragments()) {
            if (f instanceof MainMyMessageFragment) {
                myMessageFragment = (MainMyMessageFragment) f;
            } else if (f instanceof ConversationListFragment) {
                conversationFragment = (ConversationListFragment) f;
            }
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        hideFragments(transaction);
        // Any value other than NOTICE_TAB or MESSAGE_TAB leaves both children hidden and changes
        // no indicator.
        switch (tab) {
            case NOTICE_TAB://通知
                if (myMessageFragment == null) {
                    myMessageFragment = new MainMyMessageFragment();
                    transaction.add(R.id.fl_content, myMessageFragment);
                } else {
                    transaction.show(myMessageFragment);
                }
                noticeIndicator.setVisibility(View.VISIBLE);
                messageIndicator.setVisibility(View.GONE);
                break;
            case MESSAGE_TAB://消息
                if (conversationFragment == null) {
                    conversationFragment = new ConversationListFragment();
                    transaction.add(R.id.fl_content, conversationFragment);
                } else {
                    transaction.show(conversationFragment);
                }
                messageIndicator.setVisibility(View.VISIBLE);
                noticeIndicator.setVisibility(View.GONE);

                break;
        }
        // commit schedules the transaction, so the shown child changes once the manager executes
        // it, not right away.
        transaction.commit();
    }

    /**
     * 隐藏所有的Fragment
     */
    private void hideFragments(FragmentTransaction transaction) {
        // Only children that exist are hidden; a null child is skipped, so this is safe to call
        // before either tab has been opened.
        if (myMessageFragment != null) {
            transaction.hide(myMessageFragment);
        }
        if (conversationFragment != null) {
            transaction.hide(conversationFragment);
        }
    }

    private static final int NOTICE_TAB = 0;
    private static final int MESSAGE_TAB = 1;

    @Override
    public void onClick(View v) {
        int i = v.getId();
        Intent startGroupIntent;
        // The tab's selected state is updated after the switch so the two tabs always show
        // opposite selection.
        if (i == R.id.rl_notice) {
            switchTab(NOTICE_TAB);
            noticeTab.setSelected(true);
            messageTab.setSelected(false);

        } else if (i == R.id.rl_meaasge) {//消息
            switchTab(MESSAGE_TAB);
            noticeTab.setSelected(false);
            messageTab.setSelected(true);

        } else if (i == R.id.ll_main) {
            popupWindow.dismiss();

        } else if (i == R.id.ll_start_group) {
            startGroupIntent = new Intent(getActivity(), MessageStartGroupChatActivity.class);
            startActivity(startGroupIntent);
            popupWindow.dismiss();

        } else if (i == R.id.ll_add_friend) {
            startGroupIntent = new Intent(getActivity(), MessageAddFriendsMainActivity.class);
            startActivity(startGroupIntent);
            popupWindow.dismiss();

        } else if (i == R.id.ll_contacts) {
            startGroupIntent = new Intent(getActivity(), MessageContactsActivity.class);
            startActivity(startGroupIntent);
            popupWindow.dismiss();

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        //取消注册消息广播
        unregisterMessageReceiver();
    }

    /**
     * Same behaviour as MainMyMessageFragment's handler, applied to showLayout.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(LoginImFinishEvent event) {
        if (event != null) {
            imGroupAuthSwitch = prefs.getString("imShowChatGroupAuthSwitch", "");
            if (showLayout != null) {
                if (JsonUtils.isEmpty(imGroupAuthSwitch) || !TextUtils.equals("YES", imGroupAuthSwitch)) {
                    showLayout.setVisibility(View.GONE);
                } else {
                    showLayout.setVisibility(View.VISIBLE);
                }
            }
        }
    }
    /**
     * Any of the three actions refreshes the conversation list if it exists. Before the message
     * tab has been opened, conversationFragment is null and the broadcast is ignored.
     */
    private void registerMessageReceiver() {
        broadcastManager = LocalBroadcastManager.getInstance(getActivity());
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action_contact_changed");
        intentFilter.addAction("action_group_changed");
        intentFilter.addAction("action_message_received");
        messageReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (conversationFragment != null) {
                    conversationFragment.refresh();
                }
            }
        };
        // LocalBroadcastManager only delivers intents sent within this app process.
        broadcastManager.registerReceiver(messageReceiver, intentFilter);
    }

    private void unregisterMessageReceiver() {
        // Uses the manager set in registerMessageReceiver, which onCreateView runs the first time
        // the view is created.
        broadcastManager.unregisterReceiver(messageReceiver);
    }
}
