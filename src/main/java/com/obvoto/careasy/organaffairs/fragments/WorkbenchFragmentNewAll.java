/*
 * Builds the workbench tab as an Android fragment: it sets up a title bar and a RecyclerView, then
 * fills them from one home-page request. lazyLoad reads login data from shared preferences and
 * inflates the header, footer and empty views. It wires the header's to-do buttons and creates the
 * adapter around the shared items list, then calls loadHomeData only when logged in. The response
 * is a JSON array of sections, each tagged by thumbnailValue. Each section updates the header
 * badges, appends tagged entries to items, or hands lists to the adapter. Header buttons either
 * post EventBus events or launch another installed app by explicit component with single-sign-on
 * extras.
 */
package com.obvoto.careasy.organaffairs.fragments;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.baselib.base.login.LoginMainActivity;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.organaffairs.JumpUtils;
import com.obvoto.careasy.R;
import com.obvoto.careasy.organaffairs.activities.GlobalSearchHistoryActivity;
import com.obvoto.careasy.organaffairs.adapters.TitleDecoration;
import com.obvoto.careasy.organaffairs.adapters.WorkbenchAdapterNew;
import com.obvoto.careasy.organaffairs.beans.HomeNewsBean;
import com.obvoto.careasy.organaffairs.beans.JumpFragmentEvent;
import com.obvoto.careasy.organaffairs.beans.MessageTabNumEvent;
import com.obvoto.careasy.organaffairs.beans.SpecialColumnMainBean;
import com.obvoto.careasy.organaffairs.beans.WorkBeachTitleBean;
import com.obvoto.careasy.organaffairs.beans.WorkbenchBeanNew;
import com.obvoto.careasy.organaffairs.api.ApiUrls;
import com.obvoto.careasy.organaffairs.helper.ProgressRequest;
import com.obvoto.careasy.organaffairs.utils.OrganSettingsUtils;
import com.obvoto.careasy.organaffairs.utils.OrganMiscUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 机关事务 - 工作台
 */
public class WorkbenchFragmentNewAll extends DecorateFragment implements View.OnClickListener{

    private RecyclerView recyclerView;
    /**
     * Created in lazyLoad around the items list; loadHomeData is only called after this
     * assignment, so its callbacks can use it.
     */
    private WorkbenchAdapterNew adapter;
    /**
     * Inflated in lazyLoad with no parent; bindHeaderViews and bindHeaderJumps return early while
     * it is still null.
     */
    private View headerView;
    private View footerView;
    private View emptyView;
    private ConstraintLayout titleBar;
    private JumpUtils jumpUtils;
    /**
     * Set to true in lazyLoad when the login state string is "true".
     */
    private boolean loggedIn = false;
    /**
     * Null until a willDoStyle section arrives; refreshBadges reads this field, so it must be
     * assigned before that call.
     */
    private List<WorkBeachTitleBean> titleBeans;

    private OrganSettingsUtils settingsUtils;

    /**
     * Both header sections are hidden in lazyLoad for restricted or simple mode, and made visible
     * again when a willDoStyle section arrives.
     */
    private LinearLayout hotSearchLayout;
    private ConstraintLayout todoHeaderLayout;

    private ConstraintLayout titleLayout;
    private AutoCompleteTextView searchView;
    private TextView titleView;

    /**
     * Label and badge pairs from the header, bound in bindHeaderViews; refreshBadges writes the
     * three number views.
     */
    private TextView tvWaitCheck;
    private TextView numWaitCheck;
    private TextView tvWaitWork;
    private TextView numWaitWork;
    private TextView tvWaitLook;
    private TextView numWaitLook;

    //天气相关
    private TextView weatherText;
    private ImageView weatherImage;

    private ImageView imageView4;
    private ImageView imageView;

    private List<SpecialColumnMainBean> specialColumns;
    /**
     * The same list instance is passed to the adapter and returned by buildItems, so appending
     * here changes what the adapter shows once notified. Nothing in this class clears it, so
     * sections append in the order the response lists them.
     */
    private List<WorkbenchBeanNew.ChildListBeanX> items = new ArrayList<>();
    private List<HomeNewsBean> hotNews;

    /**
     * Read only when the login preference is "true"; otherwise it stays null, and that null
     * reaches the adapter and the SSO extras.
     */
    private String phone; //手机号





    @Override
    protected int getLayoutId() {
        // Returned to DecorateFragment so it can inflate rootView before initView runs.
        return R.layout.organaffairs_fragment_workbench_new;
    }

    @Override
    protected int getStateBarViewId() {
        return R.id.state_bar_view;
    }

    /**
     * Looks up the title-bar views and either hides the extras (simple mode) or attaches click
     * handlers, then prepares the list.
     */
    @Override
    protected void initView() {
        super.initView();

        searchView = rootView.findViewById(R.id.query);
        titleView =rootView.findViewById(R.id.organaffairs_textview7);
        // titleBar and titleLayout come from the same id, so both fields refer to one view.
        titleBar = rootView.findViewById(R.id.organaffairs_workbench_title);
        titleLayout = rootView.findViewById(R.id.organaffairs_workbench_title);
        weatherText = rootView.findViewById(R.id.weather_text_view);
        weatherImage = rootView.findViewById(R.id.weather_image_view);
        imageView4 = rootView.findViewById(R.id.organaffairs_imageview4);
        imageView = rootView.findViewById(R.id.organaffairs_imageview);

        //根据模式，显示不同
        if(CommonUtils.isSimpleMode()){
            searchView.setVisibility(View.INVISIBLE);
            weatherText.setVisibility(View.INVISIBLE);
            weatherImage.setVisibility(View.INVISIBLE);
            imageView4.setVisibility(View.INVISIBLE);
            imageView.setVisibility(View.INVISIBLE);
            titleBar.setBackgroundResource(R.color.white);
        }else{
            searchView.setVisibility(View.VISIBLE);

            // Method references route title and search taps to onTitleClick and onSearchClick.
            titleLayout.setOnClickListener(this::onTitleClick);
            searchView.setOnClickListener(this::onSearchClick);

            // The weather text, weather icon and both images all show the same "in development"
            // toast.
            weatherText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Toast.makeText(context, context.getResources().getString(R.string.organaffairs_function_development_so_stay_tuned), Toast.LENGTH_SHORT).show();
                }
            });
            weatherImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Toast.makeText(context, context.getResources().getString(R.string.organaffairs_function_development_so_stay_tuned), Toast.LENGTH_SHORT).show();
                }
            });
            imageView4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Toast.makeText(context, context.getResources().getString(R.string.organaffairs_function_development_so_stay_tuned), Toast.LENGTH_SHORT).show();
                }
            });
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Toast.makeText(context, context.getResources().getString(R.string.organaffairs_function_development_so_stay_tuned), Toast.LENGTH_SHORT).show();
                }
            });
        }

        // getActivity() can be null if the fragment is detached, so the window is only touched
        // when an activity exists.
        if (getActivity() != null) {
            // ALWAYS_HIDDEN keeps the soft keyboard down when the window gains focus, so the
            // AutoCompleteTextView does not open it on entry.
            getActivity().getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        }

        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_workbench);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));

        // Added once here; the decoration draws over every item the adapter later supplies.
        final TitleDecoration decoration = new TitleDecoration(context);
        //为RecyclerView添加ItemDecoration
        recyclerView.addItemDecoration(decoration);

    }

    /**
     * Both branches show the same string; restricted mode goes through CommonUtils, the other path
     * through the fragment's own showToast.
     */
    private void onTitleClick(View view) {
        if(CommonUtils.isRestrictedMode()){
            CommonUtils.showToast(context, context.getResources().getString(R.string.organaffairs_function_development_so_stay_tuned));
        }else{
            showToast(getResources().getString(R.string.organaffairs_function_development_so_stay_tuned));
        }
    }

    /**
     * In restricted mode the tap is ignored; otherwise it opens the search history screen.
     */
    private void onSearchClick(View view) {
        if(!(CommonUtils.isRestrictedMode())){
            Intent intent = new Intent(getContext(), GlobalSearchHistoryActivity.class);
            startActivity(intent);
        }
    }

    /**
     * 更新小红点
     */
    private void refreshBadges(){

        // Badge slots map to fixed positions: index 1 must be named the localized pending-trial
        // string, index 2 the agency string, index 3 the to-be-read string. Index 0 is not shown
        // here; loadHomeData sends its count to the message tab. A badge shows only when the name
        // matches and the count parses above zero. For example, [A, {pending-trial, "3"}] shows
        // "3" on numWaitCheck and hides the other two because the size is not above 2. A
        // non-numeric count makes parseInt throw, and loadHomeData's catch then skips everything
        // after it. numWait views must already be bound by bindHeaderViews.
        if(titleBeans.size() > 1 && titleBeans.get(1) != null &&
                titleBeans.get(1).getName() != null &&
                context.getResources().getString(R.string.organaffairs_pendingtrial).equals(titleBeans.get(1).getName())) {
            if(titleBeans.get(1).getCount() != null  && Integer.parseInt(titleBeans.get(1).getCount()) > 0){
                numWaitCheck.setVisibility(View.VISIBLE);
                numWaitCheck.setText(titleBeans.get(1).getCount());
            }else{
                numWaitCheck.setVisibility(View.GONE);
            }
        }else{
            numWaitCheck.setVisibility(View.GONE);
        }

        if(titleBeans.size() > 2 && titleBeans.get(2) != null &&
                titleBeans.get(2).getName() != null &&
                context.getResources().getString(R.string.organaffairs_agency).equals(titleBeans.get(2).getName()) ) {
            if(titleBeans.get(2).getCount() != null  && Integer.parseInt(titleBeans.get(2).getCount()) > 0){
                numWaitWork.setVisibility(View.VISIBLE);
                numWaitWork.setText(titleBeans.get(2).getCount());
            }else{
                numWaitWork.setVisibility(View.GONE);
            }
        }else{
            numWaitWork.setVisibility(View.GONE);
        }

        if(titleBeans.size() > 3 && titleBeans.get(3) != null &&
                titleBeans.get(3).getName() != null &&
                context.getResources().getString(R.string.organaffairs_toberead).equals(titleBeans.get(3).getName()) ) {
            if(titleBeans.get(3).getCount() != null  && Integer.parseInt(titleBeans.get(3).getCount()) > 0){
                numWaitLook.setVisibility(View.VISIBLE);
                numWaitLook.setText(titleBeans.get(3).getCount());
            }else{
                numWaitLook.setVisibility(View.GONE);
            }
        }else{
            numWaitLook.setVisibility(View.GONE);
        }
    }


    /**
     * Every one of the four header links posts a newly built JumpFragmentEvent with no fields set,
     * so the posted events are identical whichever link is tapped.
     */
    private void bindHeaderJumps() {
        if (headerView == null) {
            return;
        }
        headerView.findViewById(R.id.tv_jump_one).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                JumpFragmentEvent event = new JumpFragmentEvent();
                EventBus.getDefault().post(event);
            }
        });
        headerView.findViewById(R.id.tv_jump_two).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                JumpFragmentEvent event = new JumpFragmentEvent();
                EventBus.getDefault().post(event);
            }
        });
        headerView.findViewById(R.id.tv_jump_three).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                JumpFragmentEvent event = new JumpFragmentEvent();
                EventBus.getDefault().post(event);
            }
        });
        headerView.findViewById(R.id.tv_jump_four).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                JumpFragmentEvent event = new JumpFragmentEvent();
                EventBus.getDefault().post(event);
            }
        });
    }


    /**
     * Chooses which groups to turn into entries and in which order, appending to the shared items
     * list and returning that same list. The group whose name is "卡片1" gets tag 12 and the other
     * gets tag 11. With one group: "卡片1" gives one tag-12 entry, anything else one tag-11 entry.
     * With two groups, the "卡片1" group goes first when it is at index 0, and second when it is at
     * index 1. Any other size, or two groups with neither named "卡片1", appends nothing.
     */
    private List<WorkbenchBeanNew.ChildListBeanX> buildItems(List<WorkbenchBeanNew> beanList){
        if(beanList != null) {
            // comAdcode is only the number of groups returned by the server.
            int comAdcode = beanList.size();
            if (comAdcode == 1) {
                if (beanList.get(0) != null && "卡片1".equals(beanList.get(0).getName())) {
                    appendFirstGroupTwelveOnly(beanList);
                }else {
                    appendFirstGroupEleven(beanList);
                }
            } else if (comAdcode == 2) {
                if (beanList.get(0) != null && "卡片1".equals(beanList.get(0).getName())) {
                    appendFirstGroupTwelveAlt(beanList);
                    appendSecondGroupElevenAlt(beanList);
                } else if (beanList.get(1) != null && "卡片1".equals(beanList.get(1).getName())) {
                    appendSecondGroupEleven(beanList);
                    appendFirstGroupTwelve(beanList);
                }
            }
        }
        return items;
    }

    /**
     * Appends a tag-6 heading entry for the special columns, except in simple mode.
     */
    private void addHotTopics(){
        if(!(CommonUtils.isSimpleMode())){
            items.add(new WorkbenchBeanNew.ChildListBeanX(6,getString(R.string.organaffairs_hot_topics)));
        }
    }


    /**
     * Builds one entry from group 0 with tag 12. Each loop pass appends a child name to workTitles
     * and replaces temp, and every temp shares that growing list. Only the last temp is kept, so
     * it ends up with every child's name and the grandchild list of the last child. Example:
     * children X (list a) and Y (list b) give one entry with titles [X, Y], list b, and the whole
     * group 0 set as its data list.
     */
    private void appendFirstGroupTwelve(List<WorkbenchBeanNew> beanList) {
        List<String> workTitles = new ArrayList<>();
        List<WorkbenchBeanNew.ChildListBeanX> itemsTemp = new ArrayList<>();
        WorkbenchBeanNew.ChildListBeanX temp = null;
        for (int i = 0; i < beanList.get(0).getChildList().size(); i++) {
            workTitles.add(beanList.get(0).getChildList().get(i).getName());
            temp = new WorkbenchBeanNew.ChildListBeanX(12, workTitles, beanList.get(0).getChildList().get(i).getChildList());
            temp.setDataList(beanList.get(0));
        }
        itemsTemp.add(temp);

        items.addAll(itemsTemp);
    }

    /**
     * Same pattern as appendFirstGroupTwelve, but reads group 1 and uses tag 11; used when group 1
     * is not the "卡片1" group and must come first.
     */
    private void appendSecondGroupEleven(List<WorkbenchBeanNew> beanList) {
        List<String> workTitles = new ArrayList<>();
        List<WorkbenchBeanNew.ChildListBeanX> itemsTemp = new ArrayList<>();
        WorkbenchBeanNew.ChildListBeanX temp = null;
        for (int i = 0; i < beanList.get(1).getChildList().size(); i++) {
            workTitles.add(beanList.get(1).getChildList().get(i).getName());
            temp = new WorkbenchBeanNew.ChildListBeanX(11, workTitles, beanList.get(1).getChildList().get(i).getChildList());
            temp.setDataList(beanList.get(1));
        }
        itemsTemp.add(temp);

        items.addAll(itemsTemp);
    }

    /**
     * Same construction as appendSecondGroupEleven, caching the child count in size1; used after
     * the tag-12 entry when group 0 is "卡片1".
     */
    private void appendSecondGroupElevenAlt(List<WorkbenchBeanNew> beanList) {
        List<String> workTitles = new ArrayList<>();
        List<WorkbenchBeanNew.ChildListBeanX> itemsTemp2 = new ArrayList<>();
        WorkbenchBeanNew.ChildListBeanX temp = null;
        int size1 = beanList.get(1).getChildList().size();
        for (int i = 0; i < size1; i++) {
            workTitles.add(beanList.get(1).getChildList().get(i).getName());
            temp = new WorkbenchBeanNew.ChildListBeanX(11, workTitles, beanList.get(1).getChildList().get(i).getChildList());
            temp.setDataList(beanList.get(1));
        }
        itemsTemp2.add(temp);

        items.addAll(itemsTemp2);
    }

    /**
     * Same construction as appendFirstGroupTwelve with a cached size; used when two groups arrive
     * and group 0 is "卡片1".
     */
    private void appendFirstGroupTwelveAlt(List<WorkbenchBeanNew> beanList) {
        List<String> workTitles = new ArrayList<>();
        List<WorkbenchBeanNew.ChildListBeanX> itemsTemp2 = new ArrayList<>();
        int size = beanList.get(0).getChildList().size();
        WorkbenchBeanNew.ChildListBeanX temp = null;
        for (int i = 0; i < size; i++) {
            workTitles.add(beanList.get(0).getChildList().get(i).getName());
            temp = new WorkbenchBeanNew.ChildListBeanX(12, workTitles, beanList.get(0).getChildList().get(i).getChildList());
            temp.setDataList(beanList.get(0));
        }
        itemsTemp2.add(temp);

        items.addAll(itemsTemp2);
    }

    /**
     * Same construction as appendFirstGroupTwelve; used when a single group named "卡片1" arrives.
     */
    private void appendFirstGroupTwelveOnly(List<WorkbenchBeanNew> beanList) {
        List<String> workTitles = new ArrayList<>();
        List<WorkbenchBeanNew.ChildListBeanX> itemsTemp2 = new ArrayList<>();
        int size = beanList.get(0).getChildList().size();
        WorkbenchBeanNew.ChildListBeanX temp = null;
        for (int i = 0; i < size; i++) {
            workTitles.add(beanList.get(0).getChildList().get(i).getName());
            temp = new WorkbenchBeanNew.ChildListBeanX(12, workTitles, beanList.get(0).getChildList().get(i).getChildList());
            temp.setDataList(beanList.get(0));
        }
        itemsTemp2.add(temp);

        items.addAll(itemsTemp2);
    }

    /**
     * Builds a tag-11 entry from group 0 with the same accumulate-and-keep-last loop; used when a
     * single group is not named "卡片1".
     */
    private void appendFirstGroupEleven(List<WorkbenchBeanNew> beanList) {
        List<String> workTitles = new ArrayList<>();
        List<WorkbenchBeanNew.ChildListBeanX> itemsTemp2 = new ArrayList<>();
        int size = beanList.get(0).getChildList().size();
        WorkbenchBeanNew.ChildListBeanX temp = null;
        for (int i = 0; i < size; i++) {
            workTitles.add(beanList.get(0).getChildList().get(i).getName());
            temp = new WorkbenchBeanNew.ChildListBeanX(11, workTitles, beanList.get(0).getChildList().get(i).getChildList());
            temp.setDataList(beanList.get(0));
        }
        itemsTemp2.add(temp);

        items.addAll(itemsTemp2);
    }

    /**
     * Shared click handler registered by bindHeaderViews for the three to-do labels. Each label
     * passes its own fixed code to launchSsoApp, and any other view id falls through to a generic
     * toast.
     */
    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.tv_login){ // 登录
            openActivity(LoginMainActivity.class);
        }else if(v.getId() == R.id.tv_wait_check) { // 待审
            // Launching an explicit component whose package is not installed makes startActivity
            // throw ActivityNotFoundException, so installation is checked first and a toast is
            // shown otherwise.
            if(OrganMiscUtils.isPackageInstalled(context,"com.suncn.ihold_ahsgj")){
                launchSsoApp("20520");
            }else{
                CommonUtils.showToast(context, context.getString(R.string.organaffairs_no_suncn_app));
            }
        }else if(v.getId() == R.id.tv_wait_work) { // 待办
            if(OrganMiscUtils.isPackageInstalled(context,"com.suncn.ihold_ahsgj")){
                launchSsoApp("100");
            }else{
                CommonUtils.showToast(context, context.getString(R.string.organaffairs_no_suncn_app));
            }
        }else if(v.getId() == R.id.tv_wait_look) { // 待读
            if(OrganMiscUtils.isPackageInstalled(context,"com.suncn.ihold_ahsgj")){
                launchSsoApp("22030");
            }else{
                CommonUtils.showToast(context, context.getString(R.string.organaffairs_no_suncn_app));
            }
        }else{
            // Any view id not matched above ends here with the to-do toast.
            showToast(getString(R.string.organaffairs_to_do));

        }
    }

    /**
     * Starts the other app's splash activity by explicit package and class name. The extras carry
     * the SSO flag, a key string, the stored phone (null when not logged in), the given code and
     * an empty notice id. Callers check installation before calling it.
     */
    private void launchSsoApp(String code){
        Intent intent = new Intent();
        intent.setClassName("com.suncn.ihold_ahsgj", "com.suncn.ihold_ahsgj.activity.SplashActivity");  //"包名", "包名+类名"
        Bundle bundle = new Bundle();
        bundle.putBoolean("isFromSSO",true);
        bundle.putString("SSO_PWDKEY","YOUR_SSO_PWDKEY");
        bundle.putString("SSO_MOBILE", phone);
        bundle.putString("SSO_CODE",code);
        bundle.putString("SSO_NOTICEID","");
        intent.putExtras(bundle);
        startActivity(intent);
    }



    @Override
    protected void initViews() {

    }

    /**
     * Called by the base class to fill the screen. The order matters: the header is inflated
     * before bindHeaderViews and the mode checks use it. The adapter is built before
     * bindHeaderJumps. loadHomeData runs last, so the adapter and badge views exist when the
     * response arrives.
     */
    @Override
    public void lazyLoad() {
        // Created lazily so repeat calls reuse the same instance.
        if (settingsUtils == null) {
            settingsUtils = new OrganSettingsUtils(context);
        }
        //获取用户信息
        SharedPreferences sp_info = CommonUtils.getPreferences(getActivity(), "user_info_car");
        // The login flag is stored as the string "true", so a string comparison is used; any other
        // value, including the "false" default, leaves phone null.
        if ("true".equals(sp_info.getString("islogin", "false"))) {
            String portraitUrl = sp_info.getString("pic", "");
            String username = sp_info.getString("username", "");
            phone = sp_info.getString("phone", "");
        }
        jumpUtils = new JumpUtils(context);

        // Inflated with a null parent because the adapter attaches these views itself.
        headerView = LayoutInflater.from(context).inflate(R.layout.organaffairs_workbench_header_new, null);
        footerView = LayoutInflater.from(context).inflate(R.layout.organaffairs_workbench_footer_new, null);
        emptyView = LayoutInflater.from(context).inflate(R.layout.organaffairs_common_empty_view, null);
        hotSearchLayout = headerView.findViewById(R.id.ll_hot_search);
        todoHeaderLayout = headerView.findViewById(R.id.todowork_header_layout);


        // Binds the badge views and their click listener; refreshBadges depends on this having
        // run.
        bindHeaderViews();
        if(CommonUtils.isSimpleMode()){
            titleView.setText(context.getResources().getString(R.string.organaffairs_workbench_title));
        }

        // Restricted and simple modes start with the hot-search and to-do sections hidden; a later
        // willDoStyle section makes them visible again.
        if (CommonUtils.isRestrictedMode() || CommonUtils.isSimpleMode()) {
            hotSearchLayout.setVisibility(View.GONE);
            todoHeaderLayout.setVisibility(View.GONE);
        }
        // The adapter holds the items list itself, so later appends only need
        // notifyDataSetChanged.
        adapter = new WorkbenchAdapterNew(items, context);
        adapter.addHeaderView(headerView);
        adapter.setFooterView(footerView);
        adapter.setEmptyView(emptyView);
        adapter.setPhone(phone);
        recyclerView.setAdapter(adapter);


        // Runs after headerView exists; before that it would return without binding.
        bindHeaderJumps();


        //判断当前是否登录
        String state = jumpUtils.getIsLogin();
        // Only a logged-in user triggers the request; otherwise a login hint toast is shown and
        // the list stays empty.
        if ("true".equals(state)) {
            loggedIn = true;
            loadHomeData();
        } else {
            //用户未登录
            showToast(getResources().getString(R.string.organaffairs_login_hint));
        }
    }



    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * 请求首页的数据
     */
    private void loadHomeData() {
        // Requests the home page sections and applies each in array order inside one try block.
        Map<String,Object> param = new HashMap<>();
        param.put("isNeedInterceptUrl","YES");
        // The map asks for URL interception with "YES"; the other arguments go unchanged to
        // ProgressRequest.
        ProgressRequest homeRequest = new ProgressRequest(context,ApiUrls.homePageUrl,param,100,null);
        homeRequest.send(new HttpRequestTask.RequestCallback() {
            @Override
            public void reqGetComplete(Map<String, Object> map) {
                try{
                    // "success" arrives as a string, so only the exact text "true" counts as
                    // success.
                    boolean success = "true".equals((String) map.get("success"));
                    if(success) {
                        String json=(String)map.get("data");
                        JSONArray array = new JSONArray(json);
                        // Each element needs string fields thumbnailValue and data; getString
                        // throws if either is missing, which ends the loop through the catch
                        // below.
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject object = array.getJSONObject(i);
                            String thumbnailValue = object.getString("thumbnailValue");
                            String data = object.getString("data");
                            //待办
                            if("willDoStyle".equals(thumbnailValue)) {
                                // Shows the to-do header sections even in modes where lazyLoad hid
                                // them.
                                hotSearchLayout.setVisibility(View.VISIBLE);
                                todoHeaderLayout.setVisibility(View.VISIBLE);
                                List<WorkBeachTitleBean> titleBeans = JsonUtils.fromJson(data, new TypeToken<List<WorkBeachTitleBean>>() {});
                                // The field is assigned before refreshBadges because that method
                                // reads the field, not this local.
                                WorkbenchFragmentNewAll.this.titleBeans = titleBeans;
                                if(titleBeans != null && titleBeans.size() > 0) {
                                    //首页待办工作
                                    refreshBadges();
                                    //更新消息小红点
                                    String trStr = titleBeans.get(0).getCount();
                                    // The count of the first title entry is sent to the message
                                    // tab, without any name check.
                                    MessageTabNumEvent event = new MessageTabNumEvent();
                                    event.setMessageTotleNum(trStr);
                                    EventBus.getDefault().post(event);
                                }
                            //工作台卡片1
                            }else if("cardOneStyle".equals(thumbnailValue)) {
                                // Tokens with TypeToken keep the generic element type so JsonUtils
                                // can build the typed list.
                                List<WorkbenchBeanNew> mList = JsonUtils.fromJson(data, new TypeToken<List<WorkbenchBeanNew>>() {});
                                if(mList != null && mList.size() > 0) {
                                    // buildItems appends to items, so card-one and card-two
                                    // sections both add to the same list.
                                    adapter.setNewData(buildItems(mList));
                                    adapter.notifyDataSetChanged();
                                }
                            //工作台卡片2
                            }else if("cardTwoStyle".equals(thumbnailValue)) {
                                List<WorkbenchBeanNew> mList2 = JsonUtils.fromJson(data, new TypeToken<List<WorkbenchBeanNew>>() {});
                                if(mList2 != null && mList2.size() > 0) {
                                    adapter.setNewData(buildItems(mList2));
                                    adapter.notifyDataSetChanged();
                                }
                            //特别专栏
                            }else if("specialColumnStyle".equals(thumbnailValue)) {
                                specialColumns = JsonUtils.fromJson(data, new TypeToken<List<SpecialColumnMainBean>>() {});
                                // In restricted mode, columns named the localized office-build
                                // string are removed.
                                if(CommonUtils.isRestrictedMode() && specialColumns != null && specialColumns.size() > 0) {
                                    for (int j = 0; j < specialColumns.size(); j++) {
                                        String programName  = specialColumns.get(j).getProgramName();
                                        if (context.getResources().getString(R.string.organaffairs_office_build).equals(programName)) {
                                            specialColumns.remove(j);
                                        }
                                    }
                                }

                                // In regional mode, columns named either the office-build or the
                                // beautiful-anhui string are removed.
                                if(CommonUtils.isRegionalMode() && specialColumns != null && specialColumns.size() > 0) {
                                    for (int j = 0; j < specialColumns.size(); j++) {
                                        String programName  = specialColumns.get(j).getProgramName();
                                        if (context.getResources().getString(R.string.organaffairs_office_build).equals(programName) ||
                                                context.getResources().getString(R.string.organaffairs_beautiful_anhui).equals(programName)) {
                                            specialColumns.remove(j);
                                            // Removing shifts the next column into index j, so j
                                            // steps back to check it too. For example, [office,
                                            // anhui, news] becomes [news].
                                            j--;
                                        }
                                    }
                                }
                                // The tag-6 heading is appended before the columns are handed
                                // over, and only when at least one column remains after filtering.
                                if(specialColumns != null && specialColumns.size() > 0) {
                                    addHotTopics();
                                    adapter.setSpecialColumns(specialColumns);
                                    adapter.notifyDataSetChanged();
                                }
                            //便捷服务
                            }else if("convenientServerStyle".equals(thumbnailValue)) {
                                 // Appends a tag-7 entry without reading this section's data.
                                 items.add(new WorkbenchBeanNew.ChildListBeanX(7, getString(R.string.organaffairs_special_service)));
                                 adapter.notifyDataSetChanged();
                            //热门资讯
                            }else if("hotNewsStyle".equals(thumbnailValue)) {
                                // Stored in a field and passed to the adapter; a tag-9 heading
                                // entry is appended only when the list is non-empty.
                                hotNews = JsonUtils.fromJson(data, new TypeToken<List<HomeNewsBean>>() {});
                                if(hotNews != null && hotNews.size() > 0) {
                                    items.add(new WorkbenchBeanNew.ChildListBeanX(9, getString(R.string.organaffairs_hot_news)));
                                    adapter.setHotNews(hotNews);
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        }
                    }else {
                        // If "msg" is absent, toString throws and the catch below handles it.
                        showToast(map.get("msg").toString());
                    }
                }catch (Exception e){
                    // Any parse or lookup failure stops processing the remaining sections; entries
                    // already appended stay in items.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Binds the three label and badge pairs from the header and registers this fragment as the
     * click listener for the labels.
     */
    private void bindHeaderViews() {
        if (headerView == null) {
            return;
        }
        tvWaitCheck = headerView.findViewById(R.id.tv_wait_check);
        numWaitCheck = headerView.findViewById(R.id.number_tv_wait_check);
        tvWaitWork = headerView.findViewById(R.id.tv_wait_work);
        numWaitWork = headerView.findViewById(R.id.number_tv_wait_work);
        tvWaitLook = headerView.findViewById(R.id.tv_wait_look);
        numWaitLook = headerView.findViewById(R.id.number_tv_wait_look);

        tvWaitCheck.setOnClickListener(this);
        tvWaitWork.setOnClickListener(this);
        tvWaitLook.setOnClickListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


}
