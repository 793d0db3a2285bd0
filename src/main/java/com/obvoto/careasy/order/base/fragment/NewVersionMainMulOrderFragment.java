/*
 * Shows the order entry panel with government, personal and maintenance sections, and picks the
 * visible sections from a type and the stored user settings. initViews binds the views and loads
 * the user_info_car preferences, which showByType and the click handlers read, so it must run
 * first. The government rows check login and organization before opening MainOrderFragmentActivity
 * at position 0 or 1; the personal rows check only login. A sticky ToMyOrderFinishEvent reopens
 * the order activity in government mode.
 */
package com.obvoto.careasy.order.base.fragment;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvoto.careasy.baselib.base.BaseFragment;
import com.obvoto.careasy.baselib.base.login.LoginMainActivity;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.myorder.bean.ToMyOrderFinishEvent;
import com.obvoto.careasy.baselib.library.utils.ActivityNavigator;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.DrawableUtil;
import com.obvoto.careasy.R;
import com.obvoto.careasy.order.base.activity.MainOrderFragmentActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewVersionMainMulOrderFragment extends BaseFragment {
    /**
     * Section containers whose visibility showByType sets; the weibao section is hidden for every
     * type that showByType handles.
     */
    private LinearLayout weibaoLayout,gwLayout,personLayout;
    /**
     * Clickable rows inside the sections; each row gets its listener in bindClickListeners.
     */
    private LinearLayout gwDoingLayout,gwHistoryLayout,personDoingLayout,personHistoryLayout,weibaoDoingLayout,weibaoHistoryLayout;
    private TextView titleText;

    /**
     * Assigned at the end of initViews and null before that, so showByType and the listeners can
     * only run after the view has been created.
     */
    private SharedPreferences userPrefs;
    /**
     * Header bar that initViews pushes down by the status bar height.
     */
    private RelativeLayout topLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.order_car_easy_new_multiple_order_v1, container, false);
        // initViews must come before showByType, which reads userPrefs and the section views that
        // initViews assigns.
        initViews(view);
        bindClickListeners();
        Bundle bundle = getArguments();
        // Without arguments, no visibility is set, and the sections keep whatever the layout gives
        // them.
        if(bundle!=null){
            int position = bundle.getInt("pos",0);
            showByType(position);
        }
        // The instance stays registered from its first view until onDestroy. When the view is
        // recreated, this check avoids a second registration, which EventBus rejects.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return view;

    }

    /**
     * Values above 1 are clamped to 1; negative values match no case and leave visibility
     * unchanged. Type 1 shows only the government section. Type 0 also shows the personal section
     * when personal travel is always shown, or when the user has car-use permission and the hide
     * flag is not "YES". For example, permission combined with "YES" shows the government section
     * only.
     */
    public void showByType(int type) {
        if(type>1){
            type = 1;
        }
        // A missing key reads as an empty string, which counts as not hiding.
        String isHidesPersonalTravelFunctions = userPrefs.getString("isHidesPersonalTravelFunctions", "");
        switch (type){
            case 0:
                if (CommonUtils.isPersonalTravelAlwaysShown()) {
                    gwLayout.setVisibility(View.VISIBLE);
                    personLayout.setVisibility(View.VISIBLE);
                    weibaoLayout.setVisibility(View.GONE);
                } else if(CommonUtils.hasCarUsePermission(getActivity())){
                    if("YES".equals(isHidesPersonalTravelFunctions)){
                        gwLayout.setVisibility(View.VISIBLE);
                        personLayout.setVisibility(View.GONE);
                        weibaoLayout.setVisibility(View.GONE);
                    } else {
                        gwLayout.setVisibility(View.VISIBLE);
                        personLayout.setVisibility(View.VISIBLE);
                        weibaoLayout.setVisibility(View.GONE);
                    }
                } else {
                    gwLayout.setVisibility(View.VISIBLE);
                    personLayout.setVisibility(View.GONE);
                    weibaoLayout.setVisibility(View.GONE);
                }
                break;
            case 1:
                gwLayout.setVisibility(View.VISIBLE);
                personLayout.setVisibility(View.GONE);
                weibaoLayout.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only an instance that actually registered goes on to unregister and clear the sticky
        // finish event.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister( this);
            // Removing the sticky event stops a later instance from receiving it at registration
            // and opening the activity again.
            EventBus.getDefault().removeStickyEvent(ToMyOrderFinishEvent.class);
        }
    }

    /**
     * Because delivery is sticky, a finish event posted before this fragment registered still
     * opens the order activity once it registers. is_gov 0 makes MainOrderFragment show the
     * government list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onReceiveEvent(ToMyOrderFinishEvent e) {
        MainOrderFragmentActivity.startGov(getActivity(), 0);
    }

    /**
     * Both government rows run the same checks and differ only in the position they pass: 0 for
     * the doing row, 1 for the history row.
     */
    private void bindClickListeners() {
        gwDoingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Login state is stored as a string, and only the exact value "true" counts as
                // logged in. The default "false" sends the user to the login screen.
                String isLogin = userPrefs.getString("islogin", "false");
                String organId = userPrefs.getString("organid", "");

                if (!TextUtils.isEmpty(isLogin) && "true".equals(isLogin)) {
                    // An organization id that is empty, or the literal text "null", means the user
                    // belongs to no organization yet.
                    if (TextUtils.isEmpty(organId) || "null".equals(organId)) {
                        ActivityNavigator.getInstance().openAddToCompany(getActivity());
                    } else {

                        // The type is 0 in government mode, 2 for the service-center version, and
                        // 1 otherwise. MainOrderFragment clamps 2 to 1, so both 1 and 2 open the
                        // rental list.
                        int type = 1;
                        if (CommonUtils.isGovMode()) {
                            type = 0;
                        } else if (CommonUtils.isServiceCenterVersion()) {
                            type = 2;
                        }

                        MainOrderFragmentActivity.startWithPosition(getActivity(),type,0);
                    }
                } else {
                    showToast(getString(R.string.loginfirst));
                    openActivity(LoginMainActivity.class);
                }
            }
        });
        gwHistoryLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String isLogin = userPrefs.getString("islogin", "false");
                String organId = userPrefs.getString("organid", "");

                if (!TextUtils.isEmpty(isLogin) && "true".equals(isLogin)) {
                    if (TextUtils.isEmpty(organId) || "null".equals(organId)) {
                        ActivityNavigator.getInstance().openAddToCompany(getActivity());
                    } else {
                        int type = 1;
                        if (CommonUtils.isGovMode()) {
                            type = 0;
                        } else if (CommonUtils.isServiceCenterVersion()) {
                            type = 2;
                        }

                        // Position 1 reaches the list child through the activity's arguments and
                        // then MainOrderFragment's.
                        MainOrderFragmentActivity.startWithPosition(getActivity(),type,1);
                    }
                } else {
                    showToast(getString(R.string.loginfirst));
                    openActivity(LoginMainActivity.class);
                }
            }
        });
        personDoingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String isLogin = userPrefs.getString("islogin", "false");
                if (!TextUtils.isEmpty(isLogin) && "true".equals(isLogin)) {
                    // Personal orders need only a login. The flag passed is false for the doing
                    // row and true for the history row below.
                    ActivityNavigator.getInstance().openOnlineOrderFragment(getActivity(),false);
                } else {
                    showToast(getString(R.string.loginfirst));
                    openActivity(LoginMainActivity.class);
                }
            }
        });
        personHistoryLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String isLogin = userPrefs.getString("islogin", "false");
                if (!TextUtils.isEmpty(isLogin) && "true".equals(isLogin)) {
                    ActivityNavigator.getInstance().openOnlineOrderFragment(getActivity(),true);
                } else {
                    showToast(getString(R.string.loginfirst));
                    openActivity(LoginMainActivity.class);
                }
            }
        });
        weibaoDoingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userPrefs.getString("islogin", "false");
            }
        });
        weibaoHistoryLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userPrefs.getString("islogin", "false");
            }
        });
    }


    private void initViews(View view) {
        weibaoLayout=(LinearLayout)view.findViewById(R.id.ll_weibao);
        gwLayout=(LinearLayout)view.findViewById(R.id.ll_gw);
        personLayout=(LinearLayout)view.findViewById(R.id.ll_person);

        gwDoingLayout=(LinearLayout)view.findViewById(R.id.ll_gw_doing);
        gwHistoryLayout=(LinearLayout)view.findViewById(R.id.ll_gw_history);
        personDoingLayout=(LinearLayout)view.findViewById(R.id.ll_person_doing);
        personHistoryLayout=(LinearLayout)view.findViewById(R.id.ll_person_history);
        weibaoDoingLayout=(LinearLayout)view.findViewById(R.id.ll_weibao_doing);
        weibaoHistoryLayout=(LinearLayout)view.findViewById(R.id.ll_weibao_history);

        titleText=(TextView)view.findViewById(R.id.actionbar_title);
        titleText.setText(R.string.onorder);
        topLayout=(RelativeLayout)view.findViewById(R.id.rl_top);

        // Replacing the header's layout params with a top margin equal to the status bar height
        // moves the header below the status bar area.
        LinearLayout.LayoutParams lay0 = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lay0.setMargins(0, DrawableUtil.getStatusBarHeight(getActivity()), 0, 0);
        topLayout.setLayoutParams(lay0);
        Button titleBackBtn = (Button) view.findViewById(R.id.btn_title_back);
        // INVISIBLE hides the back button but keeps its space in the title bar.
        titleBackBtn.setVisibility(View.INVISIBLE);
        // Loaded last; showByType and every click handler depend on these preferences.
        userPrefs = CommonUtils.getSharedPreferences(getActivity(), "user_info_car");
    }
}
