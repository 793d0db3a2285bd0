/*
 * Builds an order-entry screen whose image and text buttons open official or personal order lists,
 * either in progress or historical, plus one further plugin entry. initViews reads the login flag
 * and organ id from the "user_info_car" preferences into fields. Each click handler then checks
 * those cached values, sending logged-out users to the login screen and users without an organ id
 * to the apply-to-company screen. lazyLoad reads the "defaultColor4" setting and uses it for the
 * title background, and for a black or white title text colour chosen by how dark that setting is.
 */
package com.obvoto.careasy.organaffairs.fragments;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.obvoto.careasy.baselib.base.addcompany.ApplyAddToCompanyActivity;
import com.obvoto.careasy.baselib.base.login.LoginMainActivity;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.ActivityNavigator;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.organaffairs.JumpUtils;
import com.obvoto.careasy.R;
import com.obvoto.careasy.organaffairs.utils.OrganSettingsUtils;

public class OrderFragment extends DecorateFragment {
    private View officialLayout;
    private TextView orderTitle;
    /**
     * Holds the stored "islogin" value, which is "false" when the key is missing; only the exact
     * string "true" counts as logged in.
     */
    private String loginState;
    /**
     * Holds the stored "organid". An empty string and the literal text "null" both count as no
     * organ, which hides the official section and sends official clicks to the apply-to-company
     * screen.
     */
    private String organId;
    private TextView titleBackground;
    private JumpUtils jumpUtils;
    /**
     * Created lazily on the first lazyLoad and then reused; applyTitleTextColor calls isDarkColor
     * on it, so it must be set before that helper runs.
     */
    private OrganSettingsUtils settingsUtils;

    @Override
    protected int getLayoutId() {
        return R.layout.organaffairs_fragment_order;
    }

    @Override
    protected int getStateBarViewId() {
        return R.id.state_bar_view;
    }

    @Override
    protected void initView() {
        super.initView();
        officialLayout = rootView.findViewById(R.id.layout_official);
        titleBackground = (TextView) rootView.findViewById(R.id.title_bg);

        // Each image and its text share this fragment as listener, so onClick can send both views
        // of a pair to the same action by id.
        rootView.findViewById(R.id.img_running_order_official).setOnClickListener(OrderFragment.this);
        rootView.findViewById(R.id.img_history_order_official).setOnClickListener(OrderFragment.this);
        rootView.findViewById(R.id.img_running_order_personal).setOnClickListener(OrderFragment.this);
        rootView.findViewById(R.id.img_history_order_personal).setOnClickListener(OrderFragment.this);

        rootView.findViewById(R.id.txt_running_order_official).setOnClickListener(OrderFragment.this);
        rootView.findViewById(R.id.txt_history_order_official).setOnClickListener(OrderFragment.this);
        rootView.findViewById(R.id.txt_running_order_personal).setOnClickListener(OrderFragment.this);
        rootView.findViewById(R.id.txt_history_order_personal).setOnClickListener(OrderFragment.this);
        rootView.findViewById(R.id.img_smart_cafeteria).setOnClickListener(OrderFragment.this);
        rootView.findViewById(R.id.txt_my_order_smart_cafeteria).setOnClickListener(OrderFragment.this);

        orderTitle = (TextView) rootView.findViewById(R.id.title_order);
        // Black is the starting title colour; applyTitleTextColor may replace it once a colour
        // setting is present.
        orderTitle.setTextColor(getResources().getColor(R.color.black));
    }

    private void applyBackgroundColor(String orderTitleColor) {
        if (!JsonUtils.isEmpty(orderTitleColor)) {
            // Color.parseColor throws IllegalArgumentException for text it cannot read, and
            // nothing here catches it.
            titleBackground.setBackgroundColor(Color.parseColor(orderTitleColor));
        }
    }

    @Override
    protected void initViews() {
        // Login and organ id are read only here, so the click handlers do not see a later login or
        // company change until initViews runs again.
        SharedPreferences sharedPreferences= CommonUtils.getSharedPreferences(context, "user_info_car");
        loginState = sharedPreferences.getString("islogin", "false");
        organId = sharedPreferences.getString("organid","");
        if(!TextUtils.isEmpty(organId) && !"null".equals(organId)){
            officialLayout.setVisibility(View.VISIBLE);
        }else{
            officialLayout.setVisibility(View.GONE);
        }
        jumpUtils = new JumpUtils(context);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.img_running_order_official || id == R.id.txt_running_order_official) {//进行中
            openOfficialRunning();
        } else if (id == R.id.img_history_order_official || id == R.id.txt_history_order_official) {//历史订单
            openOfficialHistory();
        } else if (id == R.id.img_running_order_personal || id == R.id.txt_running_order_personal) {//进行中
            openPersonalRunning();
        } else if (id == R.id.img_history_order_personal || id == R.id.txt_history_order_personal) {//历史订单
            openPersonalHistory();
        } else if (id == R.id.img_smart_cafeteria || id == R.id.txt_my_order_smart_cafeteria) {
            // Opens the plugin coded "8889" through JumpUtils; unlike the other entries, this path
            // does not check login or organ id here.
            jumpUtils.openPluginNongYe("8889");
        }
    }

    private void openOfficialHistory() {
        if(!TextUtils.isEmpty(loginState) && "true".equals(loginState)){
            if(!TextUtils.isEmpty(organId) && !"null".equals(organId)){
                // type is 1 normally and 0 in alternate mode. For example, with alternate mode off
                // the call becomes openMainOrderFragmentActivity(context, 1, 1); the last argument
                // is 1 for history here and 0 in openOfficialRunning.
                int type = 1;
                if(!CommonUtils.isAlternateMode()){
                    type = 1;
                }else {
                    type = 0;
                }
                ActivityNavigator.getInstance().openMainOrderFragmentActivity(context,type,1);
            }else{
                ApplyAddToCompanyActivity.start(context);
            }
        }else{
            showToast(getString(R.string.loginfirst));
            openActivity(LoginMainActivity.class);
        }
    }

    /**
     * Personal orders need only login, not an organ id. true asks openOnlineOrderFragment for the
     * history list, and openPersonalRunning passes false.
     */
    private void openPersonalHistory() {
        if(!TextUtils.isEmpty(loginState) && "true".equals(loginState)){
            ActivityNavigator.getInstance().openOnlineOrderFragment(getActivity(), true);
        }else{
            showToast(getString(R.string.loginfirst));
            openActivity(LoginMainActivity.class);
        }
    }

    private void openPersonalRunning() {
        if(!TextUtils.isEmpty(loginState) && "true".equals(loginState)){
            ActivityNavigator.getInstance().openOnlineOrderFragment(getActivity(), false);
        }else{
            showToast(getString(R.string.loginfirst));
            openActivity(LoginMainActivity.class);
        }
    }

    /**
     * Runs the same login and organ checks as openOfficialHistory, differing only in passing 0 as
     * the last navigator argument.
     */
    private void openOfficialRunning() {
        if(!TextUtils.isEmpty(loginState) && "true".equals(loginState)){
            if(!TextUtils.isEmpty(organId) && !"null".equals(organId)){
                int type = 1;
                if(!CommonUtils.isAlternateMode()){
                    type = 1;
                }else {
                    type = 0;
                }
                ActivityNavigator.getInstance().openMainOrderFragmentActivity(context,type,0);
            }else{
                ApplyAddToCompanyActivity.start(context);
            }
        }else{
            showToast(getString(R.string.loginfirst));
            openActivity(LoginMainActivity.class);
        }
    }

    @Override
    public void lazyLoad() {
        if (settingsUtils == null) {
            settingsUtils = new OrganSettingsUtils(context);
        }
        // A missing or empty setting leaves both the background and the title colour unchanged,
        // because both helpers skip it.
        String orderTitleColor = settingsUtils.getString("defaultColor4");
        applyBackgroundColor(orderTitleColor);
        applyTitleTextColor(orderTitleColor);

    }

    private void applyTitleTextColor(String orderTitleColor) {
        if (!JsonUtils.isEmpty(orderTitleColor)) {
            int color = Color.parseColor(orderTitleColor);
            // When isDarkColor is true the title text becomes black; otherwise it becomes white.
            if (settingsUtils.isDarkColor(color)) {
                orderTitle.setTextColor(getResources().getColor(R.color.black));
            }else {
                orderTitle.setTextColor(getResources().getColor(R.color.white));
            }
        }
    }

}
