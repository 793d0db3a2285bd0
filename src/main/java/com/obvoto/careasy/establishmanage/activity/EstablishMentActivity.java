/*
 * Shows one of three fragments (apply, check, messages) in one content frame, with bottom tab rows
 * that switch between them and set the title bar text. onCreate binds the title bar, reads the
 * organisation extras from the launching Intent, picks check mode or apply mode from the
 * isEstablishCheck extra, then selects the starting tab. Every tab change goes through
 * updateTabStyles, which restyles all three tabs and calls showTab for the selected one. showTab
 * creates each fragment lazily and hides the others in the same transaction. The activity also
 * registers with the apply fragment through a static setter, and onOrganChanged rewrites the
 * apply-tab title.
 */
package com.obvoto.careasy.establishmanage.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.baselib.library.utils.LogUtils;
import com.obvoto.careasy.establishmanage.R;
import com.obvoto.careasy.establishmanage.listener.OrganSelectListener;
import com.obvoto.careasy.establishmanage.fragment.EstablishMentApplyFragment;
import com.obvoto.careasy.establishmanage.fragment.EstablishMentMainCheck;
import com.obvoto.careasy.establishmanage.fragment.EstablishMentMessageFragment;

/**
 * 挂靠主界面
 */
public class EstablishMentActivity extends BaseActivity implements View.OnClickListener,OrganSelectListener{
    /**
     * Set in initTitleBar and written by updateTabStyles and onOrganChanged, so the title bar must
     * be bound before any tab is selected.
     */
    private TextView titleView;
    private RelativeLayout applyRow;
    private TextView applyTab;
    private RelativeLayout checkRow;
    private TextView checkTab;
    private RelativeLayout orderRow;
    private TextView orderTab;
    /**
     * Each fragment field stays null until showTab first opens its tab. After that the same
     * instance is shown and hidden and is never added again.
     */
    private EstablishMentMainCheck checkFragment;
    private EstablishMentApplyFragment applyFragment;
    private EstablishMentMessageFragment messageFragment;
    //tab定位0：未定，1：挂靠申请，2：挂靠审核， 3：个人消息
    private int tabState=0;
//    判断挂靠列表为审核还是申请
    private boolean isCheckMode = true;
//    判断挂靠是否提交过
    private String isEstablishCheck="YES";
    //   判断挂靠申请是否提交过，如果提交过点击titlebar上显示为变更，如果没有提交过显示挂靠申请
    private String title="";
    private View applyDivider;
    private View orderDivider;
    /**
     * Holds the bottom tab rows. It is gone in check mode and visible in apply mode.
     */
    private LinearLayout bottomLayout;
    //areaId :选中挂靠的地域区域
    private String areaId;
//    belongSource:挂靠权限
    private String belongSource;
//    establishOrganId:挂靠公司ID
    private String establishOrganId;
//    organType:传过来的选中公司的状态
    private String organType;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.establishmanage_car_easy_establishment);
        // The title bar is bound first because selecting the initial tab writes titleView. Extras
        // are read before selectInitialTab because initViews derives tabState from them.
        initTitleBar();
        readExtrasAndInitViews();
        selectInitialTab();
    }

    @Override
    protected void onDestroy() {
        // Passes null to the same static setter that initViews used, undoing that registration
        // before the activity is destroyed.
        EstablishMentApplyFragment.setListener(null);
        super.onDestroy();
    }

    private void readExtrasAndInitViews() {
        Intent intent = getIntent();
        areaId=intent.getStringExtra("areaId");
        establishOrganId=intent.getStringExtra("establishorganId");
        belongSource=intent.getStringExtra("belongSource");
        organType=intent.getStringExtra("organ_type");
        // getStringExtra returns null when the extra is absent, so a missing extra replaces the
        // "YES" default and leads initViews into apply mode.
        isEstablishCheck=intent.getStringExtra("isEstablishCheck");
        // title starts as the apply string. onOrganChanged may later swap it for the update
        // string.
        title=getString(R.string.establishmanage_tilteapply);
        initViews();
    }

    private void initTitleBar() {
        ActionBarTitleHelper actionBarTitleHelper = new ActionBarTitleHelper();
        actionBarTitleHelper.bindTitleBar(this, "");
        titleView = actionBarTitleHelper.getTitleView();
    }
    private void initViews() {
        applyTab = (TextView) findViewById(R.id.apply_rb);
        checkTab = (TextView) findViewById(R.id.check_rb);
        orderTab = (TextView) findViewById(R.id.order_rb);

        applyRow = (RelativeLayout) findViewById(R.id.apply_rl);
        applyRow.setOnClickListener(this);
        checkRow = (RelativeLayout) findViewById(R.id.check_rl);
        checkRow.setOnClickListener(this);
        orderRow = (RelativeLayout) findViewById(R.id.order_rl);
        orderRow.setOnClickListener(this);
        applyDivider = findViewById(R.id.bottom_divide_one);
        orderDivider = findViewById(R.id.bottom_divide_two);
        bottomLayout= (LinearLayout) findViewById(R.id.bottom_ll);
        final FrameLayout content=findViewById(R.id.content_fl);
        // post waits until after layout, when the frame's measured height is known. The runnable
        // then fixes the frame to that pixel height with MATCH_PARENT width, so later fragment
        // content cannot change the frame's height.
        content.post(new Runnable() {
            @Override
            public void run() {
                int height = content.getMeasuredHeight();
                LinearLayout.LayoutParams linearParams =new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
                content.setLayoutParams(linearParams);
            }
        });
//                tab切换
        if ("YES".equals(isEstablishCheck)){
            isCheckMode=true;
            tabState=2;
            bottomLayout.setVisibility(View.GONE);
        }else {
            isCheckMode=false;
            tabState=1;
            bottomLayout.setVisibility(View.VISIBLE);
        }
        // Registers this activity as the OrganSelectListener through a static setter on the apply
        // fragment. onDestroy clears it again.
        EstablishMentApplyFragment.setListener(this);
    }

    //    初始化即进入的模式
    private void selectInitialTab() {
        // updateTabStyles already calls showTab for the selected tab. The explicit showTab that
        // follows therefore finds the fragment created and commits a second show-and-hide
        // transaction. The apply and message rows are always visible, and the check row follows
        // isCheckMode.
        switch (tabState) {
            case 1:
                updateTabStyles(true, false,false);
                setRowsVisible(true, isCheckMode, true);
                showTab(1);
                break;
            case 2:
                updateTabStyles(false, true,false);
                setRowsVisible(true, isCheckMode, true);
                showTab(2);
                break;
            case 3:
                updateTabStyles(false, false,true);
                setRowsVisible(true, isCheckMode, true);
                showTab(3);
                break;
            default:
                updateTabStyles(true, false,false);
                setRowsVisible(true, isCheckMode, true);
                showTab(1);
        }
    }

    private void setRowsVisible(boolean applyVisible, boolean checkVisible, boolean orderVisible) {
        if (applyVisible) {
            applyRow.setVisibility(View.VISIBLE);
            applyDivider.setVisibility(View.VISIBLE);
        } else {
            applyRow.setVisibility(View.GONE);
            applyDivider.setVisibility(View.GONE);
        }

        if (checkVisible) {
            checkRow.setVisibility(View.VISIBLE);
            applyDivider.setVisibility(View.VISIBLE);
        } else {
            checkRow.setVisibility(View.GONE);
            applyDivider.setVisibility(View.GONE);
        }

        if (orderVisible) {
            orderRow.setVisibility(View.VISIBLE);
            orderDivider.setVisibility(View.VISIBLE);
        } else {
            orderRow.setVisibility(View.GONE);
            orderDivider.setVisibility(View.GONE);
        }
    }

    //    fragment切换
    private void showTab(int idx) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // A fragment is added to content_fl only the first time its tab opens and is only shown
        // afterwards. The other two existing fragments are hidden in the same transaction, so one
        // stays visible. An idx outside 1 to 3 commits an empty transaction.
        switch (idx) {
            case 1:
                if (applyFragment == null) {
                    applyFragment = EstablishMentApplyFragment.newInstance();
                    transaction.add(R.id.content_fl, applyFragment);
                } else {
                    transaction.show(applyFragment);
                }
                hideFragments(transaction, false, true, true);
                break;
            case 2:
                if (checkFragment == null) {
                    // The check fragment receives the four Intent extras, repacked under the same
                    // keys, as its arguments before it is added.
                    checkFragment = EstablishMentMainCheck.setupViewPager();
                    Bundle bundle = new Bundle();
                    bundle.putString("areaId", areaId);
                    bundle.putString("belongSource", belongSource);
                    bundle.putString("establishorganId", establishOrganId);
                    bundle.putString("organ_type", organType);
                    checkFragment.setArguments(bundle);
                    transaction.add(R.id.content_fl, checkFragment);
                } else {
                    transaction.show(checkFragment);
                }
                hideFragments(transaction, true, false, true);
                break;
            case 3:
                if (messageFragment == null) {
                    messageFragment = EstablishMentMessageFragment.newInstance();
                    transaction.add(R.id.content_fl, messageFragment);
                } else {
                    transaction.show(messageFragment);
                }
                hideFragments(transaction, true, true, false);
                break;
        }
        transaction.commit();
    }

    /**
     * Each flag hides its fragment only if it exists, because showTab creates fragments lazily and
     * unopened tabs are still null.
     */
    private void hideFragments(FragmentTransaction transaction, boolean applyHide, boolean checkHide, boolean orderHide) {
        if (applyHide && applyFragment != null) {
            transaction.hide(applyFragment);
        }
        if (checkHide && checkFragment != null) {
            transaction.hide(checkFragment);
        }
        if (orderHide && messageFragment != null) {
            transaction.hide(messageFragment);
        }
    }
//  底部tab样式切换
    private void updateTabStyles(boolean applySelected, boolean checkSelected,boolean orderSelected) {
        if (applySelected) {
            Drawable drawable = getResources().getDrawable(R.drawable.establishmanage_car_easy_establishment_verification_selection);
            // setCompoundDrawables draws with the drawable's current bounds, so the bounds are set
            // from its minimum size first. Without them the icon would have no size to draw with.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            applyTab.setCompoundDrawables(drawable, null, null, null);
            applyTab.setTextColor(getResources().getColor(R.color.selecttextcolor));
            // Reads the title field rather than a fixed string, so the apply tab shows whichever
            // title onOrganChanged last chose.
            titleView.setText(title);
            showTab(1);
        } else {
            Drawable drawable = getResources().getDrawable(R.drawable.establishmanage_car_easy_establishment_verification);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            applyTab.setCompoundDrawables(drawable, null, null, null);
            applyTab.setTextColor(getResources().getColor(R.color.tabcolog));
        }
        if (checkSelected) {
            Drawable drawable = getResources().getDrawable(R.drawable.establishmanage_car_easy_establishment_examine_selection);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            checkTab.setCompoundDrawables(drawable, null, null, null);
            checkTab.setTextColor(getResources().getColor(R.color.selecttextcolor));
            titleView.setText(getString(R.string.establishmanage_check));
            showTab(2);
        } else {
            Drawable drawable = getResources().getDrawable(R.drawable.establishmanage_car_easy_establishment_examine);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            checkTab.setCompoundDrawables(drawable, null, null, null);
            checkTab.setTextColor(getResources().getColor(R.color.tabcolog));
        }
        if (orderSelected) {
            Drawable drawable = getResources().getDrawable(R.drawable.establishmanage_car_easy_establishment_information_selection);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            orderTab.setCompoundDrawables(drawable, null, null, null);
            orderTab.setTextColor(getResources().getColor(R.color.selecttextcolor));
            titleView.setText(getString(R.string.establishmanage_message));
            showTab(3);
        } else {
            Drawable drawable = getResources().getDrawable(R.drawable.establishmanage_car_easy_establishment_information);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            orderTab.setCompoundDrawables(drawable, null, null, null);
            orderTab.setTextColor(getResources().getColor(R.color.tabcolog));
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The back-button id finishes the activity. Each row id selects its tab through
        // updateTabStyles, which also swaps the fragment.
        if (id == R.id.btn_title_back) {
            finish();
        } else if (id == R.id.apply_rl) {
            updateTabStyles(true, false,false);
        } else if (id == R.id.check_rl) {
            updateTabStyles(false,true ,false);
        } else if (id == R.id.order_rl) {
            updateTabStyles(false, false,true);
        }
    }

    @Override
    public void onOrganSubmitted(String isSubmitted) {

    }

    @Override
    public void onOrganChanged(String isUpdate) {
        LogUtils.log("zkml","isUpdate--->"+isUpdate);
        // "YES" selects the update title. Any other value, including null, restores the apply
        // title.
        if ("YES".equals(isUpdate)){
            title=getString(R.string.establishmanage_titleupdate);
        }else {
            title=getString(R.string.establishmanage_tilteapply);
        }
        // titleView is written immediately whatever tab is open, so the title changes even while
        // the check or message tab is showing.
        if (titleView!=null){
            titleView.setText(title);
        }
    }
}
