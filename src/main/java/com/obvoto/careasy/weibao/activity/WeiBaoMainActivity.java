/*
 * Shows a screen with five tabs, each backed by a fragment placed in R.id.fg_content, and decides
 * which tabs the current user may see. onCreate registers for EventBus events, binds views, sets
 * up the title bar, and then calls loadRoleInfo. loadRoleInfo first sets three badge images from
 * counts passed in the launching Intent. It then asks the server for the user's role flags, and
 * the reply picks the visible tab containers and the first tab, or closes the screen. Later count
 * events refresh the badges. showTab hides every fragment already created, then adds or shows the
 * chosen one in a single transaction.
 */
package com.obvoto.careasy.weibao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.R;
import com.obvoto.careasy.weibao.bean.WeiBaoBidCountEvent;
import com.obvoto.careasy.weibao.bean.WeiBaoShenHeCountEvent;
import com.obvoto.careasy.weibao.bean.WeiBaoYanShouCountEvent;
import com.obvoto.careasy.weibao.fragment.NewVersionWeiBaoMainFragment;
import com.obvoto.careasy.weibao.fragment.WeiBaoApplyFragment;
import com.obvoto.careasy.weibao.fragment.WeiBaoBidMainFragment;
import com.obvoto.careasy.weibao.fragment.WeiBaoShenHeMainFragment;
import com.obvoto.careasy.weibao.fragment.WeiBaoYanShouMainFragment;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WeiBaoMainActivity extends BaseActivity {
    /**
     * Title and right-side title views come from ActionBarTitleHelper in initTitleBar. showTab
     * writes to both, so initTitleBar must run before any tab is shown.
     */
    private TextView titleText;
    /**
     * Each tab fragment stays null until its tab is first shown, and is then kept for reuse.
     * hideFragments and showTab treat null as "not yet added to the transaction".
     */
    private WeiBaoApplyFragment applyFragment;
    private WeiBaoShenHeMainFragment shenHeFragment;
    private WeiBaoBidMainFragment bidFragment;
    private WeiBaoYanShouMainFragment yanShouFragment;
    private NewVersionWeiBaoMainFragment newVersionFragment;
    @BindView(R.id.iv_yanshou)
    ImageView ivYanshou;
    @BindView(R.id.iv_shenhe)
    ImageView ivShenhe;
    @BindView(R.id.iv_bid)
    ImageView ivBid;
    @BindView(R.id.rb_apply)
    RadioButton rbApply;
    @BindView(R.id.rb_shenhe)
    RadioButton rbShenhe;
    @BindView(R.id.rl_apply)
    RelativeLayout rlApply;
    @BindView(R.id.rl_shenhe)
    RelativeLayout rlShenhe;
    @BindView(R.id.rl_bid)
    RelativeLayout rlBid;
    @BindView(R.id.rl_yanshou)
    RelativeLayout rlYanshou;
    @BindView(R.id.rb_bid)
    RadioButton rbBid;
    @BindView(R.id.rb_yanshou)
    RadioButton rbYanshou;
    @BindView(R.id.rb_order)
    RadioButton rbOrder;
    @BindView(R.id.rl_order)
    RelativeLayout rlOrder;
    /**
     * Last known pending counts, taken from the Intent and then from EventBus events. showTab
     * copies them into a fragment's arguments only when it creates that fragment, so later updates
     * never reach a fragment that already exists.
     */
    private String checkCount;
    private String bidCount;
    private String acceptCount;
    private TextView budanText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Makes the window pan rather than resize when the soft keyboard opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.weibao_car_easy_re_weibao_main);
        EventBus.getDefault().register(this);
        // Binding must come before loadRoleInfo, which at once changes the badge ImageViews and,
        // in its callback, the tab containers.
        ButterKnife.bind(this);
        initTitleBar();
        // Runs after initTitleBar because the role callback calls showTab, which uses titleText
        // and budanText.
        loadRoleInfo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering releases EventBus's reference to this activity, so no count event is
        // delivered to the views of a destroyed screen.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread, so the badge can be changed directly. The badge is hidden when
     * the count is empty according to JsonUtils.isEmpty or is exactly "0", and shown otherwise.
     * The test is textual: "3" shows it and "0" hides it, but "00" would show it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(WeiBaoYanShouCountEvent event) {
        if (null != event) {
            acceptCount = event.getAcceptCount();
            if (JsonUtils.isEmpty(acceptCount) || TextUtils.equals("0", acceptCount)) {
                ivYanshou.setVisibility(View.GONE);
            } else {
                ivYanshou.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Same badge rule as the other count handlers, here applied to the checkCount badge.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(WeiBaoShenHeCountEvent event) {
        if (null != event) {
            checkCount = event.getCheckCount();
            if (JsonUtils.isEmpty(checkCount) || TextUtils.equals("0", checkCount)) {
                ivShenhe.setVisibility(View.GONE);
            } else {
                ivShenhe.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Same badge rule, applied to the bid count badge. The new value is also kept in bidCount for
     * a bid fragment that has not been created yet.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(WeiBaoBidCountEvent event) {
        if (null != event) {
            bidCount = event.getBidCount();
            if (JsonUtils.isEmpty(bidCount) || TextUtils.equals("0", bidCount)) {
                ivBid.setVisibility(View.GONE);
            } else {
                ivBid.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Reads the stored user id, applies the Intent counts to the badges, then sends the role
     * request. All tab layout decisions happen in the callback. Every path in it calls showTab
     * exactly once, except the no-role path and the error paths, which show a toast, and the
     * no-role and exception paths, which also finish the activity.
     */
    private void loadRoleInfo() {
        // Falls back to an empty id when "applyUserId" has never been stored in the
        // "user_info_car" preferences.
        String userId = CommonUtils.getSharedPreferences(this, "user_info_car").getString("applyUserId", "");

        Intent intent = getIntent();
        // The counts are read only here. If there is no Intent, the badges keep their layout
        // visibility until an event arrives.
        if (intent != null) {
            checkCount = intent.getStringExtra("checkCount");
            bidCount = intent.getStringExtra("bidCount");
            acceptCount = intent.getStringExtra("acceptCount");

            //数量判断
            if (JsonUtils.isEmpty(checkCount) || TextUtils.equals("0", checkCount)) {
                ivShenhe.setVisibility(View.GONE);
            } else {
                ivShenhe.setVisibility(View.VISIBLE);
            }

            if (JsonUtils.isEmpty(bidCount) || TextUtils.equals("0", bidCount)) {
                ivBid.setVisibility(View.GONE);
            } else {
                ivBid.setVisibility(View.VISIBLE);
            }
            if (JsonUtils.isEmpty(acceptCount) || TextUtils.equals("0", acceptCount)) {
                ivYanshou.setVisibility(View.GONE);
            } else {
                ivYanshou.setVisibility(View.VISIBLE);
            }

        }

        Map<String, String> params = new HashMap<>();
        // deploySign comes from the organisation id or the user id when a deploy mode is set.
        // Otherwise CommonUtils.putDeploySign fills the entry.
        if (CommonUtils.isDeployModeSet()) {
            if (CommonUtils.isOrganDeploy()) {
                params.put("deploySign", ApiUrls.currentOrganId);
            } else {
                params.put("deploySign", ApiUrls.currentUserId);
            }
        } else {
            CommonUtils.putDeploySign(params, "deploySign");
        }
        params.put("userId", userId);
        params.put("isNeedInterceptUrl", "YES"); //请示是否拦截，不拦截传NO
        HttpRequestTask loadDataRequstTask = new HttpRequestTask(WeiBaoMainActivity.this, null);
        loadDataRequstTask.setMethod(0);
        loadDataRequstTask.setCallback(new HttpRequestTask.RequestCallback() {
            @Override
            public void reqGetComplete(Map<String, Object> mapResult) {
                try {
                    // If "result" is missing, state is null and equals throws. The catch below
                    // then shows the system error toast and closes the screen.
                    String state = (String) mapResult.get("result");
                    if (state.equals("success")) {
                        String userResult = (String) mapResult.get("model");
                        // The "model" value is itself a JSON string and is parsed again into a map
                        // of role flags. Each flag is compared against "YES".
                        Map<String, Object> map = JsonUtils.parseMap(userResult);
                        String isMajor = (String) map.get("isMajor");
                        String isDriver = (String) map.get("");
                        String isAuditor = (String) map.get("isAuditor");
                        String isApprover = (String) map.get("isApprover");
                        String isDriver1 = (String) map.get("isDriver");
                        String isBider = (String) map.get("isBider");
                        HashMap<String, String> data = new HashMap<>();
                        data.put("isAuditor", isAuditor);
                        data.put("isBider", isBider);
                        data.put("", isDriver);
                        // Writes some of the returned flags back into the same "user_info_car"
                        // preferences file that userId was read from.
                        CommonUtils.saveUserInfo(WeiBaoMainActivity.this, data, "user_info_car");
                        // A YES on isMajor skips every other flag: all five tab containers are
                        // shown and the first tab opens.
                        if (!JsonUtils.isEmpty(isMajor) && TextUtils.equals(isMajor, "YES")) {
                            /*为维保主管理员
                             *
                             * */
                            rlApply.setVisibility(View.VISIBLE);
                            rlShenhe.setVisibility(View.VISIBLE);
                            rlBid.setVisibility(View.VISIBLE);
                            rlYanshou.setVisibility(View.VISIBLE);
                            rlOrder.setVisibility(View.VISIBLE);
                            showTab(0);
                        } else {
                            if (!JsonUtils.isEmpty(isDriver) && TextUtils.equals(isDriver, "YES")) {
                                /*为驾驶员角色、兼审批中
                                 * */
                                //此处注意审核角色和审批角色是一个逻辑或，驾驶员角色是一个逻辑并
                                if ((!JsonUtils.isEmpty(isAuditor) && TextUtils.equals(isAuditor, "YES"))
                                        || !JsonUtils.isEmpty(isApprover) && TextUtils.equals(isApprover, "YES")) { /*为审核人角色*/

                                    rlApply.setVisibility(View.VISIBLE);
                                    rlShenhe.setVisibility(View.VISIBLE);
                                    // Throughout this method, the bid tab is shown whenever
                                    // JsonUtils.isEqual reports isBider as different from the
                                    // empty string, whatever the other roles are.
                                    if (!JsonUtils.isEqual(isBider, "")) {  /*为维修供应商*/
                                        rlBid.setVisibility(View.VISIBLE);
                                    } else {
                                        rlBid.setVisibility(View.GONE);
                                    }
                                    rlYanshou.setVisibility(View.VISIBLE);
                                    rlOrder.setVisibility(View.VISIBLE);
                                    showTab(0);
                                } else {
                                    rlApply.setVisibility(View.VISIBLE);
                                    rlShenhe.setVisibility(View.GONE);
                                    if (!JsonUtils.isEqual(isBider, "")) {  /*为维修供应商*/
                                        rlBid.setVisibility(View.VISIBLE);
                                    } else {
                                        rlBid.setVisibility(View.GONE);
                                    }
                                    rlYanshou.setVisibility(View.VISIBLE);
                                    rlOrder.setVisibility(View.VISIBLE);
                                    showTab(0);

                                }
                            } else {
                                //不为驾驶员角色、审核中
                                if (!JsonUtils.isEmpty(isAuditor) && TextUtils.equals(isAuditor, "YES")) { /*为审核人角色*/
                                    // An auditor who is also a driver sees apply, review,
                                    // acceptance and order tabs and starts on tab 0. An auditor
                                    // who is not a driver loses the apply and order tabs and
                                    // starts on the review tab.
                                    if (!JsonUtils.isEmpty(isDriver1) && TextUtils.equals(isDriver1, "YES")) {   //兼审批阶段
                                        // 为驾驶员角色、和审核权

                                        rlApply.setVisibility(View.VISIBLE);
                                        rlShenhe.setVisibility(View.VISIBLE);
                                        if (!JsonUtils.isEqual(isBider, "")) {  /*为维修供应商*/
                                            rlBid.setVisibility(View.VISIBLE);
                                        } else {
                                            rlBid.setVisibility(View.GONE);
                                        }
                                        rlYanshou.setVisibility(View.VISIBLE);
                                        rlOrder.setVisibility(View.VISIBLE);
                                        showTab(0);

                                    } else {
                                        rlApply.setVisibility(View.GONE);
                                        rlShenhe.setVisibility(View.VISIBLE);
                                        if (!JsonUtils.isEqual(isBider, "")) {  /*为维修供应商*/
                                            rlBid.setVisibility(View.VISIBLE);
                                        } else {
                                            rlBid.setVisibility(View.GONE);
                                        }
                                        rlYanshou.setVisibility(View.VISIBLE);
                                        // Apply and order are hidden here, so opening tab 1 keeps
                                        // the selected fragment among the visible tabs.
                                        rlOrder.setVisibility(View.GONE);
                                        showTab(1);
                                    }
                                    //审批阶段
                                } else if (!JsonUtils.isEmpty(isApprover) && TextUtils.equals(isApprover, "YES")) {
                                    // This mirrors the auditor case, but the approver without the
                                    // driver flag also loses the acceptance tab.
                                    if (!JsonUtils.isEmpty(isDriver1) && TextUtils.equals(isDriver1, "YES")) {   //驾驶员角色 兼审批
                                        rlApply.setVisibility(View.VISIBLE);
                                        rlShenhe.setVisibility(View.VISIBLE);
                                        if (!JsonUtils.isEqual(isBider, "")) {  /*为维修供应商*/
                                            rlBid.setVisibility(View.VISIBLE);
                                        } else {
                                            rlBid.setVisibility(View.GONE);
                                        }
                                        rlYanshou.setVisibility(View.VISIBLE);
                                        rlOrder.setVisibility(View.VISIBLE);
                                        showTab(0);
                                    } else {
                                        rlApply.setVisibility(View.GONE);
                                        rlShenhe.setVisibility(View.VISIBLE);
                                        if (!JsonUtils.isEqual(isBider, "")) {  /*为维修供应商*/
                                            rlBid.setVisibility(View.VISIBLE);
                                        } else {
                                            rlBid.setVisibility(View.GONE);
                                        }
                                        rlYanshou.setVisibility(View.GONE);
                                        rlOrder.setVisibility(View.GONE);
                                        showTab(1);
                                    }
                                    //驾驶员阶段
                                } else if (!JsonUtils.isEmpty(isDriver1) && TextUtils.equals(isDriver1, "YES")) {
                                    rlApply.setVisibility(View.VISIBLE);
                                    rlShenhe.setVisibility(View.GONE);
                                    if (!JsonUtils.isEqual(isBider, "")) {  /*为维修供应商*/
                                        rlBid.setVisibility(View.VISIBLE);
                                    } else {
                                        rlBid.setVisibility(View.GONE);
                                    }
                                    rlYanshou.setVisibility(View.VISIBLE);
                                    rlOrder.setVisibility(View.VISIBLE);
                                    showTab(0);
                                } else if (!JsonUtils.isEqual(isBider, "")) {      /*为维修供应商*/
                                    rlApply.setVisibility(View.GONE);
                                    rlShenhe.setVisibility(View.GONE);
                                    rlBid.setVisibility(View.VISIBLE);
                                    rlYanshou.setVisibility(View.GONE);
                                    rlOrder.setVisibility(View.GONE);
                                    showTab(2);
                                } else {         /*什么权限都没有*/
                                    // With no role at all, the screen cannot show any tab, so it
                                    // explains why and closes.
                                    showToast(R.string.weibao_no_auth);
                                    finish();
                                }
                            }
                        }
                    } else {
                        // Shows the server's message. If "message" is missing, toString throws and
                        // the catch closes the screen.
                        showToast(mapResult.get("message").toString());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast(getString(R.string.system_error));    //系统异常
                    finish();
                }
            }
        });
        // The request carries deploySign, userId and isNeedInterceptUrl. The response arrives in
        // reqGetComplete above.
        loadDataRequstTask.execute(ApiUrls.repairRoleInfoUrl, params);
    }

    /**
     * Connects the shared title bar. The right-side button starts hidden, and only showTab(0)
     * makes it visible. Its click listener is set up once here.
     */
    private void initTitleBar() {
        ActionBarTitleHelper helper = new ActionBarTitleHelper();
        helper.bindTitleBar(this, getString(R.string.weibaoapply));
        titleText = helper.getTitleView();
        budanText = helper.getRightTitleView();
        budanText.setVisibility(View.GONE);
        budanText.setText(getResources().getString(R.string.budan));

        budanText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WeiBaoBuDanActivity.start(WeiBaoMainActivity.this);
            }
        });
    }


    /**
     * Selects tab idx, where 0 is apply, 1 review, 2 bid, 3 acceptance and 4 order. Styles are
     * reset first, so only the new tab ends up highlighted. Every existing fragment is hidden
     * before the chosen one is added or shown, so at most one is visible in fg_content. An idx
     * outside 0 to 4 commits a transaction that only hides fragments, leaving the content area
     * empty.
     */
    private void showTab(int idx) {
        resetTabStyles();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        hideFragments(transaction);
        switch (idx) {
            case 0:
                // The right-side title button appears only on the apply tab. Every other case
                // hides it again.
                budanText.setVisibility(View.VISIBLE);
                titleText.setText(getResources().getString(R.string.weibaoapply));
                rbApply.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.car_easy_yjwb_tabbar_apply_sel, 0, 0);
                rbApply.setTextColor(rbApply.getResources().getColor(R.color.selecttextcolor));
                // The first visit adds the fragment. Later visits only show it, so its view state
                // survives tab switches.
                if (applyFragment == null) {
                    applyFragment = new WeiBaoApplyFragment();
                    transaction.add(R.id.fg_content, applyFragment);
                } else {
                    transaction.show(applyFragment);
                }
                break;
            case 1:
                budanText.setVisibility(View.GONE);
                titleText.setText(getResources().getString(R.string.shenheandqianpi));
                rbShenhe.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.car_easy_yjwb_tabbar_trial_sel, 0, 0);
                rbShenhe.setTextColor(rbShenhe.getResources().getColor(R.color.selecttextcolor));
                if (shenHeFragment == null) {
                    shenHeFragment = new WeiBaoShenHeMainFragment();
                    // The review fragment receives the checkCount held at the moment it is
                    // created.
                    Bundle bundle = new Bundle();
                    bundle.putString("checkCount", checkCount);
                    shenHeFragment.setArguments(bundle);
                    transaction.add(R.id.fg_content, shenHeFragment);
                } else {
                    transaction.show(shenHeFragment);
                }
                break;
            case 2:
                budanText.setVisibility(View.GONE);
                titleText.setText(getResources().getString(R.string.bid));
                rbBid.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.car_easy_yjwb_tabbar_price_sel, 0, 0);
                rbBid.setTextColor(rbBid.getResources().getColor(R.color.selecttextcolor));
                if (bidFragment == null) {
                    bidFragment = new WeiBaoBidMainFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("bidCount", bidCount);
                    bidFragment.setArguments(bundle);
                    transaction.add(R.id.fg_content, bidFragment);
                } else {
                    transaction.show(bidFragment);
                }
                break;
            // Tab 3 has no caller inside this class other than onYanShou, so it opens only from
            // that handler.
            case 3:
                budanText.setVisibility(View.GONE);
                titleText.setText(getResources().getString(R.string.maintancesyanshou));
                rbYanshou.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.car_easy_yjwb_tabbar_acceptance_sel, 0, 0);
                rbYanshou.setTextColor(rbYanshou.getResources().getColor(R.color.selecttextcolor));
                if (yanShouFragment == null) {
                    yanShouFragment = new WeiBaoYanShouMainFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("acceptCount", acceptCount);
                    yanShouFragment.setArguments(bundle);
                    transaction.add(R.id.fg_content, yanShouFragment);
                } else {
                    transaction.show(yanShouFragment);
                }
                break;
            case 4:
                budanText.setVisibility(View.GONE);
                titleText.setText(getResources().getString(R.string.order));
                rbOrder.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.car_easy_yjwb_tabbar_order_normal, 0, 0);
                rbOrder.setTextColor(rbOrder.getResources().getColor(R.color.selecttextcolor));
                // The order fragment is created with no arguments, unlike the three counted tabs.
                if (null == newVersionFragment) {
                    newVersionFragment = new NewVersionWeiBaoMainFragment();
                    transaction.add(R.id.fg_content, newVersionFragment);
                } else {
                    transaction.show(newVersionFragment);
                }
                break;
            default:
                break;
        }
        // commitAllowingStateLoss avoids the IllegalStateException a plain commit throws after
        // onSaveInstanceState, for example when the role reply arrives while the activity is
        // stopped. The cost is that the change can be lost if the state is later restored.
        transaction.commitAllowingStateLoss();

    }

    /**
     * Puts every tab back to its unselected icon and text colour before showTab highlights one.
     * For a top-only drawable, the Relative setter and the plain setter place the icon the same
     * way, since they differ only in start/end versus left/right.
     */
    private void resetTabStyles() {
        rbApply.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.car_easy_yjwb_tabbar_apply_normal, 0, 0);
        rbApply.setTextColor(rbApply.getResources().getColor(R.color.tabcolog));
        rbShenhe.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.car_easy_yjwb_tabbar_trial_normal, 0, 0);
        rbShenhe.setTextColor(rbShenhe.getResources().getColor(R.color.tabcolog));
        rbBid.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.car_easy_yjwb_tabbar_price_normal, 0, 0);
        rbBid.setTextColor(rbBid.getResources().getColor(R.color.tabcolog));
        rbYanshou.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.car_easy_yjwb_tabbar_acceptance_normal, 0, 0);
        rbYanshou.setTextColor(rbYanshou.getResources().getColor(R.color.tabcolog));
        rbOrder.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.car_easy_yjwb_tabbar_order_select, 0, 0);
        rbOrder.setTextColor(rbOrder.getResources().getColor(R.color.tabcolog));

    }

    /**
     * The null checks matter because fragments are created lazily, and hiding a null fragment
     * would throw.
     */
    private void hideFragments(FragmentTransaction transaction) {
        if (applyFragment != null) {
            transaction.hide(applyFragment);
        }
        if (shenHeFragment != null) {
            transaction.hide(shenHeFragment);
        }

        if (bidFragment != null) {
            transaction.hide(bidFragment);
        }
        if (yanShouFragment != null) {
            transaction.hide(yanShouFragment);
        }
        if (newVersionFragment != null) {
            transaction.hide(newVersionFragment);
        }
    }

    /**
     * These five handlers take a View argument, the signature android:onClick requires, and each
     * maps one tab to its showTab index.
     */
    public void onApply(View view) {
        showTab(0);
    }

    public void onShenHe(View view) {
        showTab(1);

    }

    public void onBid(View view) {
        showTab(2);

    }

    public void onYanShou(View view) {
        showTab(3);

    }
    /**
     * Opens the order tab, index 4, and is the only caller of showTab(4) in this class.
     */
    public void onOrder(View view) {
        showTab(4);

    }
}
