/*
 * Hosts one of two message pages, picked by the "type" extra. start keeps the callback in a static
 * field and launches the activity with the other values as extras. onCreate binds the title bar,
 * sets the title, and builds either an OrderMessagePage (given that callback and the subtitle
 * view) or a NotificationAnnouncementPage. The activity is registered on EventBus from onCreate to
 * onDestroy, and any NoticeEvent releases the order page.
 */
package com.obvoto.careasy.baselib.base.mymessage.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import com.obvoto.careasy.baselib.R;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.base.chatui.bean.NoticeEvent;
import com.obvoto.careasy.baselib.base.login.SwitchOrganUtil;
import com.obvoto.careasy.baselib.base.mymessage.Callback2;
import com.obvoto.careasy.baselib.base.mymessage.page.NotificationAnnouncementPage;
import com.obvoto.careasy.baselib.base.mymessage.page.OrderMessagePage;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 二级消息顶层容器
 */
public class SecondaryMessageActivity extends BaseActivity {
  private ActionBarTitleHelper titleBarHelper = new ActionBarTitleHelper();
  private TextView titleView, subtitleView;

  /**
   * Static, so it is shared by every instance: a new instance reads whatever callback the latest
   * start call stored.
   */
  private static Callback2 messageCallback;

  private OrderMessagePage contentPage;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Must stay paired with the unregister in onDestroy.
    EventBus.getDefault().register(this);

    // Runs before the switch because it fills titleView and subtitleView, which the cases below
    // use.
    initTitleBar();

    Intent intent = getIntent();
    String type = intent.getStringExtra("type");
    String category = intent.getStringExtra("category");
    String deploySign = intent.getStringExtra("deploySign");
    String parentId = intent.getStringExtra("parentId");

    // A switch on a String throws NullPointerException on null, so type is normalized first;
    // category is compared with equals below.
    String mType = StringDisplayUtil.nullToEmpty(type);
    String mCategory = StringDisplayUtil.nullToEmpty(category);

    Log.i("SecondaryMessageActivit", "onCreate category: "+mCategory);
    Log.i("SecondaryMessageActivit", "onCreate deploySign: "+deploySign);
    // A type other than ORDER or ANNOUNCEMENT matches no case, so no content view is set.
    switch (mType) {
      case "ORDER":
        // Only the CHECKAPPROVE category gets the verify title; any other order category,
        // including an empty one, gets the order-message title.
        if (mCategory.equals("CHECKAPPROVE")) {
          if (null != titleView) {
            titleView.setText(getResources().getString(R.string.verify));
          }
        } else {
          if (null != titleView) {
            titleView.setText(getResources().getString(R.string.my_message_order_message));
          }
        }

        // Kept in a field so onReceiveEvent can release it.
        contentPage = new OrderMessagePage(this, messageCallback);
        contentPage.setup(mCategory, parentId, subtitleView);
        setContentView(contentPage);
        break;
      case "ANNOUNCEMENT":
        if (null != titleView) {
          titleView.setText(getResources().getString(R.string.my_message_notification_announcement));
        }

        // A local variable, so onReceiveEvent cannot reach this page.
        NotificationAnnouncementPage contentPage1 = new NotificationAnnouncementPage(this);
        contentPage1.load(mCategory, deploySign);
        contentPage1.initView();
        setContentView(contentPage1);
        break;
    }
  }

  public void initTitleBar() {
    titleBarHelper.bindTitleBar(this, "");

    titleView = titleBarHelper.getTitleView();
    subtitleView = titleBarHelper.getRightTitleView();
  }

  /**
   * Stores the callback before starting the activity, so onCreate of the new instance can hand it
   * to OrderMessagePage.
   */
  public static void start(Context context,
                           String type,
                           String category,
                           String deploySign,
                           Callback2 callBack, String parentId) {
    messageCallback = callBack;

    Intent starter = new Intent(context, SecondaryMessageActivity.class);
    starter.putExtra("type", type);
    starter.putExtra("category", category);
    starter.putExtra("deploySign", deploySign);
    starter.putExtra("parentId", parentId);
    context.startActivity(starter);
  }

  /**
   * Runs on the main thread. Any non-null NoticeEvent releases the order page, which only the
   * ORDER type has.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onReceiveEvent(NoticeEvent event) {
    if (null != event && null != contentPage) {
      contentPage.release();
    }
  }

  @Override
  protected void onResume() {
    // Reloads the organ list on every resume, before the superclass resume runs.
    SwitchOrganUtil.getInstance().loadOrgans(this, false);
    super.onResume();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Unregisters so EventBus no longer delivers events to this finished activity.
    EventBus.getDefault().unregister(this);
  }


}
