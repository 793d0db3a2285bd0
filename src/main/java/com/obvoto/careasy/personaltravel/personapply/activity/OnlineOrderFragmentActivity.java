/*
 * Provides entry points to the order screens and a host that shows one order fragment. startOrder
 * chooses between this activity and OnlineSelfOrderFragmentActivity depending on whether the
 * organid value saved under user_info_car is non-empty. organId is read once, when the class is
 * first loaded, so these methods keep using that value. onCreate may send the user back through
 * startOrder and finish. Otherwise it reads the extras, binds the title bar and, on a fresh start
 * only, adds a type-10 PersonOrderMainFragment into root_fl.
 */
package com.obvoto.careasy.personaltravel.personapply.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.obvoto.careasy.baselib.CarEasyApplication;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.R;
import com.obvoto.careasy.personaltravel.order.fragment.PersonOrderMainFragment;

public class OnlineOrderFragmentActivity extends BaseActivity {

  private boolean isUnpay;
  private int orderType = 0;

  private boolean isOnlineType;

  private TextView titleView;
  /**
   * The static initializer runs on the class's first use, so the application context must already
   * exist by then. The value falls back to "" when the key is absent.
   */
  private static String organId = CommonUtils.getSharedPrefs(CarEasyApplication.getAppContext(), "user_info_car").getString("organid", "");

  /**
   * With an organization id this single-fragment host opens; without one, the two-tab screen
   * opens. Both receive orderType 10.
   */
  public static void startOrder(Context context) {
    if(JsonUtils.isNotEmpty(organId)){
      Intent intent = new Intent(context, OnlineOrderFragmentActivity.class);
      intent.putExtra("orderType", 10);
      context.startActivity(intent);
      return;
    }
    Intent intent = new Intent(context, OnlineSelfOrderFragmentActivity.class);
    intent.putExtra("orderType", 10);
    context.startActivity(intent);
  }

  /**
   * Whichever branch runs, this activity starts with isUnpay taken from isCivil and orderType 10.
   */
  public static void startUnpaidOrder(Context context, boolean isCivil) {
    if(JsonUtils.isNotEmpty(organId)){
      Intent intent = new Intent(context, OnlineOrderFragmentActivity.class);
      intent.putExtra("isUnpay", isCivil);
      intent.putExtra("orderType", 10);
      context.startActivity(intent);
      return;
    }
    Intent intent = new Intent(context, OnlineOrderFragmentActivity.class);
    intent.putExtra("isUnpay", isCivil);
    intent.putExtra("orderType", 10);
    context.startActivity(intent);
  }
  /**
   * Always opens the tab screen and passes the extras on, so that screen can choose its starting
   * tab.
   */
  public static void startSelfOrder(Context context, boolean isUnpay, int orderType) {
    Intent intent = new Intent(context, OnlineSelfOrderFragmentActivity.class);
    intent.putExtra("isUnpay", isUnpay);
    intent.putExtra("orderType", orderType);
    context.startActivity(intent);
  }
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // requestWindowFeature must be called before any content is set, or Android throws, so it runs
    // ahead of setContentView.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    super.onCreate(savedInstanceState);
    setContentView(R.layout.car_easy_person_order_fragment_activity);
    // The redirect happens only when the user is not logged in, has no car-use permission and
    // organId is empty. With organId empty, startOrder opens OnlineSelfOrderFragmentActivity, and
    // this instance finishes.
    if(!CommonUtils.isLogin()&&!CommonUtils.hasCarUsePermission(this)&&!JsonUtils.isNotEmpty(organId)){
      OnlineOrderFragmentActivity.startOrder(OnlineOrderFragmentActivity.this);
      this.finish();
      return;
    }
    readIntentExtras();
    initTitleBar();
    // After recreation the fragment manager restores the earlier fragment, so adding it only on a
    // fresh start avoids a second copy.
    if (savedInstanceState == null) {
      showOrderFragment();
    }
  }

  private void initTitleBar() {
    titleView = (TextView) findViewById(R.id.actionbar_title);
    titleView.setText(R.string.person_order);
    findViewById(R.id.btn_title_back).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        finish();
      }
    });
  }

  private void readIntentExtras() {
    isUnpay = getIntent().getBooleanExtra("isUnpay", false);
    // A missing extra defaults to 10, so the flag is true unless another type is passed.
    isOnlineType = getIntent().getIntExtra("orderType", 10) == 10;
  }

  private void showOrderFragment() {
    FragmentManager fm = getSupportFragmentManager();
    FragmentTransaction ft = fm.beginTransaction();
    // The fragment type is always 10 here, whatever orderType was passed.
    Fragment fragment = PersonOrderMainFragment.newInstance(isUnpay, 10);
    ft.add(R.id.root_fl, fragment);
    ft.commit();
  }

}
