/*
 * Builds the workbench screen: a RecyclerView whose header shows pending-approval, to-do and
 * to-read counts, and whose rows come from a list of workbench groups plus subject and home news.
 * lazyLoad reads the saved login from shared preferences, inflates the header and, when logged in,
 * binds the header views and fires three independent requests. The count callback fills the header
 * badges and posts the total on the EventBus. The workbench and news callbacks share one adapter
 * and one childItems list, and either may create the adapter first, but only the workbench
 * callback attaches it to the RecyclerView. Version flags from CommonUtils decide which views,
 * rows and jump actions appear.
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

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.baselib.base.login.LoginMainActivity;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.organaffairs.JumpUtils;
import com.obvoto.careasy.organaffairs.R;
import com.obvoto.careasy.organaffairs.activities.GlobalSearchHistoryActivity;
import com.obvoto.careasy.organaffairs.adapters.TitleDecoration;
import com.obvoto.careasy.organaffairs.adapters.WorkbenchAdapterOld;
import com.obvoto.careasy.organaffairs.api.ApiUrls;
import com.obvoto.careasy.organaffairs.beans.JumpFragmentEvent;
import com.obvoto.careasy.organaffairs.beans.MessageTabNumEvent;
import com.obvoto.careasy.organaffairs.beans.SpecialColumnNewsBean;
import com.obvoto.careasy.organaffairs.beans.WorkBeachTitleBean;
import com.obvoto.careasy.organaffairs.beans.WorkbenchBeanNew;
import com.obvoto.careasy.organaffairs.helper.ProgressRequest;
import com.obvoto.careasy.organaffairs.utils.OrganMiscUtils;
import com.obvoto.careasy.organaffairs.utils.OrganSettingsUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Fragment containing the workbench UI.  It displays the workbench groups
 * and news in a list.
 */
public class WorkbenchFragmentNew extends DecorateFragment implements View.OnClickListener {

    /**
     * Gets its layout manager and TitleDecoration in initViews; the adapter is set only once the
     * workbench group list has arrived.
     */
    private RecyclerView recyclerView;

    /**
     * 工作台列表的头部布局
     */
    private View headerView;

    /**
     * 搜索框
     */
    private AutoCompleteTextView autoCompleteTextView;

    /**
     * 待审 待办 待阅 按钮
     */
    private TextView tvWaitCheck, tvWaitWork, tvWWaitLook;

    /**
     * 待审批数量
     */
    private TextView tvWaitCheckCount;

    /**
     * 待办数量
     */
    private TextView tvWaitWorkCount;


    /**
     * 待阅数量
     */
    private TextView tvWaitLookCount;

    /**
     * Read from shared preferences in lazyLoad only when the saved login flag is "true", otherwise
     * left null; sent in the workbench request, to the adapter, and in the SSO launch bundle.
     */
    private String userName, phone;


    /**
     * Created lazily in lazyLoad on the first call and reused on later calls.
     */
    private OrganSettingsUtils settingsUtils;
    /**
     * Replaced with a fresh Glide manager on every lazyLoad call.
     */
    private RequestManager mGlideRequestManager;
    /**
     * Parsed from the pending-count response; index 0 carries the total and indexes 1 to 3 feed
     * the three header badges.
     */
    private List<WorkBeachTitleBean> titles;
    /**
     * Avatar path read from the "pic" preference in lazyLoad when the login flag is set.
     */
    private String headerUrl;
    /**
     * Group list parsed from the app index response; null until that response arrives, which
     * buildChildItems treats as the empty case.
     */
    private List<WorkbenchBeanNew> workbenchBeans;
    /**
     * Shared by the workbench and news callbacks; whichever finishes first creates it, so every
     * access checks for null first.
     */
    private WorkbenchAdapterOld adapter;

    /**
     * Title bar; gets a click listener only outside the lite app.
     */
    private ConstraintLayout titleLayout;

    private TextView weatherTv;

    private ImageView weatherImage, settingImage, informationRightImage;

    /**
     * Outer title container, looked up in initViews.
     */
    private ConstraintLayout titleAllLayout;


    /**
     * Layout inflated by the base fragment as the root view.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.organaffairs_fragment_workbench_new;
    }

    /**
     * View that the base fragment uses for the status bar area.
     */
    @Override
    protected int getStateBarViewId(){
        return R.id.state_bar_view;
    }

    /**
     * Looks up the title bar views, hides or wires them by app version, keeps the keyboard hidden
     * and prepares the RecyclerView.
     */
    @Override
    protected void initViews() {
        super.initViews();
        autoCompleteTextView = (AutoCompleteTextView) rootView.findViewById(R.id.query);
        titleLayout = (ConstraintLayout) rootView.findViewById(R.id.organaffairs_workbench_title);
        weatherTv = (TextView) rootView.findViewById(R.id.weather_text_view);
        weatherImage = (ImageView) rootView.findViewById(R.id.weather_image_view);
        settingImage = (ImageView) rootView.findViewById(R.id.organaffairs_imageview4);
        informationRightImage = (ImageView) rootView.findViewById(R.id.organaffairs_imageview);
        titleAllLayout = (ConstraintLayout) rootView.findViewById(R.id.workbench_title_all_layout);

        // In the lite app the search box and four icons are made INVISIBLE, which keeps their
        // space in the layout, and no click listeners are attached, so tapping them does nothing.
        if (CommonUtils.isLiteApp()) {
            autoCompleteTextView.setVisibility(View.INVISIBLE);
            weatherTv.setVisibility(View.INVISIBLE);
            weatherImage.setVisibility(View.INVISIBLE);
            settingImage.setVisibility(View.INVISIBLE);
            informationRightImage.setVisibility(View.INVISIBLE);
        } else {
            autoCompleteTextView.setVisibility(View.VISIBLE);
            // Outside the lite app the title and search box get real handlers, while the weather
            // text, weather icon, settings icon and info icon only show a "coming soon" toast.
            titleLayout.setOnClickListener(view -> this.onTitleClick(view));
            autoCompleteTextView.setOnClickListener(view -> this.onSearchClick(view));
            weatherTv.setOnClickListener(new View.OnClickListener() {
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
            settingImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Toast.makeText(context, context.getResources().getString(R.string.organaffairs_function_development_so_stay_tuned), Toast.LENGTH_SHORT).show();
                }
            });
            informationRightImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Toast.makeText(context, context.getResources().getString(R.string.organaffairs_function_development_so_stay_tuned), Toast.LENGTH_SHORT).show();
                }
            });
        }

        // The search box is an AutoCompleteTextView, so the window is told to keep the soft
        // keyboard hidden when the screen opens; the check avoids a crash when the fragment is
        // detached.
        if(getActivity()!=null){
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        }
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_workbench);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // TitleDecoration draws the section headings between rows.
        recyclerView.addItemDecoration(new TitleDecoration(context));
    }

    /**
     * 标题的点击事件
     *
     * @param view
     */
    private void onTitleClick(View view) {
        // Both branches show the same "coming soon" text; the service-only version goes through
        // CommonUtils.showToast, the other versions through the fragment's own showToast.
        if(CommonUtils.isServiceOnlyVersion()){
            CommonUtils.showToast(context,context.getResources().getString(R.string.organaffairs_function_development_so_stay_tuned));
        }else{
            showToast(getResources().getString(R.string.organaffairs_function_development_so_stay_tuned));
        }
    }

    /**
     * 搜索框点击事件（进入搜索的历史记录页面）
     *
     * @param view
     */
    private void onSearchClick(View view) {
        // The service-only version ignores taps on the search box; other versions open the search
        // history screen.
        if(!CommonUtils.isServiceOnlyVersion()){
            startActivity(new Intent(getContext(), GlobalSearchHistoryActivity.class));
        }
    }


    /**
     * 根据userName获取 待审批，待办，待阅的个数
     */
    private void loadTitleBeans() {
        // "isNeedInterceptUrl" is sent as "YES" on all three requests in this class; userName may
        // be null when the saved login flag was not "true".
        Map<String, Object> param = new HashMap<>();
        param.put("isNeedInterceptUrl", "YES");
        param.put("userName", userName);
        // The fourth argument differs between requests (2 here, 100 for the list); its meaning
        // lies inside ProgressRequest.
        ProgressRequest getStartAddressTask = new ProgressRequest(context, ApiUrls.pendingRootListUrl, param, 2, null);
        getStartAddressTask.send(new HttpRequestTask.RequestCallback() {
            @Override
            public void reqGetComplete(Map<String, Object> map) {
                try {
                    // A response whose "success" field is not the string "true" shows its "msg"
                    // text; a missing "msg" throws and ends in the system error toast from the
                    // catch.
                    if (!"true".equals((String) map.get("success"))) {
                        showToast(map.get("msg").toString());
                    }
                    String data = (String) map.get("data");
                    TypeToken<List<WorkBeachTitleBean>> jsonType = new TypeToken<List<WorkBeachTitleBean>>() {
                    };
                    titles = JsonUtils.fromJson(data, jsonType);
                    // An empty or unparsed list leaves the badges as they were and posts no event.
                    if (titles != null && titles.size() > 0) {
                        // Must run after bindHeaderViews, which lazyLoad calls before this
                        // request, because it writes to the badge views found there.
                        updateTitleCounts();
                        // The first entry's count is posted as the message tab total, e.g. a list
                        // whose first count is "7" makes subscribers of MessageTabNumEvent receive
                        // "7".
                        String titlebarCount = titles.get(0).getCount();
                        MessageTabNumEvent mEvent = new MessageTabNumEvent();
                        mEvent.setMessageTotleNum(titlebarCount);
                        EventBus.getDefault().post(mEvent);
                    }
                } catch (Exception e) {
                    showToast(getString(R.string.system_error));
                }
            }
        });
    }

    /**
     * 获取workbenchBeans的列表
     */
    private void loadWorkbenchBeans() {
        // Unlike the count request, this one sends no user name.
        Map<String, Object> param = new HashMap<>();
        param.put("isNeedInterceptUrl", "YES");
        ProgressRequest getStartAddressTask = new ProgressRequest(context, ApiUrls.appIndexUrl, param, 100, null);
        getStartAddressTask.send(new HttpRequestTask.RequestCallback() {
            @Override
            public void reqGetComplete(Map<String, Object> map) {
                try {
                    if (!"true".equals((String) map.get("success"))) {
                        showToast(map.get("msg").toString());
                    }
                    String data = (String) map.get("data");
                    TypeToken<List<WorkbenchBeanNew>> jsonType = new TypeToken<List<WorkbenchBeanNew>>() {
                    };
                    workbenchBeans = JsonUtils.fromJson(data, jsonType);
                    // The adapter may already have been created by the news callback, because the
                    // two requests can finish in either order. Whichever finishes first builds it
                    // with buildChildItems, which needs workbenchBeans. If news wins, the shared
                    // rows are rebuilt here now that the group list has arrived.
                    if(adapter == null){
                        adapter = new WorkbenchAdapterOld(buildChildItems(), context);
                    } else {
                        buildChildItems();
                    }

                    // Jumps from adapter rows are turned off in the service-only version and on in
                    // every other version.
                    if (CommonUtils.isServiceOnlyVersion()){
                        adapter.setJumpEnabled(false);
                    }else{
                        adapter.setJumpEnabled(true);
                    }

                    adapter.setPhone(phone);
                    // The header is inflated in lazyLoad before this request is sent; the adapter
                    // is attached to the RecyclerView only here, so news that arrived earlier
                    // becomes visible at this point.
                    if (headerView != null) {
                        // Listeners are bound again each time the header is added.
                        bindHeaderJumpListeners();
                        adapter.addHeaderView(headerView);
                        recyclerView.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    showToast(getString(R.string.system_error));
                }

            }
        });
    }
    /**
     * 获取专栏新闻和首页新闻
     */
    private void loadSpecialColumnNews(){
        // "tableType" is sent as "0"; the response data is a JSON object whose "subjectNews" and
        // "homeNews" fields each hold a JSON list.
        Map<String, Object> param = new HashMap<>();
        param.put("isNeedInterceptUrl", "YES");
        param.put("tableType", "0");
        ProgressRequest getStartAddressTask = new ProgressRequest(context, ApiUrls.subjectAndHomeNewsUrl, param, 2, null);
        getStartAddressTask.send(new HttpRequestTask.RequestCallback() {
            @Override
            public void reqGetComplete(Map<String, Object> map) {
                try {
                    if (!"true".equals((String) map.get("success"))) {
                        showToast(map.get("msg").toString());
                    } else {
                        String data = (String) map.get("data");
                        Map<String, Object> itemData = JsonUtils.jsonToMap(data);
                        String subjectNewsS = (String) itemData.get("subjectNews");
                        String homeNewsS = (String) itemData.get("homeNews");

                        TypeToken<List<SpecialColumnNewsBean.SubjectNews>> subType = new TypeToken<List<SpecialColumnNewsBean.SubjectNews>>() {
                        };
                        List<SpecialColumnNewsBean.SubjectNews> subjectNewsList = JsonUtils.fromJson(subjectNewsS, subType);

                        TypeToken<List<SpecialColumnNewsBean.HomeNews>> homeType = new TypeToken<List<SpecialColumnNewsBean.HomeNews>>() {
                        };

                        // In the service-only version, subject news entries whose title equals the
                        // office-build string resource are removed.
                        if(CommonUtils.isServiceOnlyVersion() && subjectNewsList !=null && subjectNewsList.size()> 0){
                            for (int i = 0 ;i<subjectNewsList.size() ; i++){
                                String title = subjectNewsList.get(i).getTitle();
                                if(context.getResources().getString(R.string.organaffairs_office_build).equals(title)){
                                    subjectNewsList.remove(i);
                                }
                            }

                        }
                        // In the reduced-column version, entries titled with either the
                        // office-build or the second string resource are removed; i-- makes the
                        // loop recheck the index that the next entry moved into. Example: [A, X,
                        // Y, B] with X and Y matching removes X at 1, steps back to 0, then checks
                        // Y at 1 and removes it, leaving [A, B].
                        if(CommonUtils.isReducedColumnVersion() && subjectNewsList !=null && subjectNewsList.size()> 0){
                            for (int i = 0 ;i<subjectNewsList.size() ; i++){
                                String title = subjectNewsList.get(i).getTitle();
                                if(context.getResources().getString(R.string.organaffairs_office_build).equals(title)
                                        || context.getResources().getString(R.string.organaffairs_beautiful_anhui).equals(title)){
                                    subjectNewsList.remove(i);
                                    i--;
                                }
                            }
                        }
                        List<SpecialColumnNewsBean.HomeNews> homeNewsList = JsonUtils.fromJson(homeNewsS, homeType);

                        // When both lists are empty or null the adapter is left untouched, and if
                        // this callback creates the adapter it is not yet attached to the
                        // RecyclerView.
                        if((subjectNewsList !=null && subjectNewsList.size()>0) || (homeNewsList!=null && homeNewsList.size()>0)){
                            if(adapter ==null){
                                // Builds the rows from whatever workbenchBeans holds now; if the
                                // group list has not arrived yet, buildChildItems takes its null
                                // branch.
                                adapter = new WorkbenchAdapterOld(buildChildItems(), context);
                            }
                            adapter.setSubjectNews(subjectNewsList);
                            adapter.setHomeNews(homeNewsList);
                            if (CommonUtils.isServiceOnlyVersion()){
                                adapter.setJumpEnabled(false);
                            }else{
                                adapter.setJumpEnabled(true);
                            }
                            // Refreshes the list only if the adapter is already attached;
                            // otherwise the news waits in the adapter until the workbench callback
                            // sets it.
                            adapter.notifyDataSetChanged();
                        }
                    }
                } catch (Exception e) {
                    showToast(getString(R.string.system_error));
                }
            }
        });
    }

    /**
     * 更新标题上的数字,待审批，待办，待阅
     */
    private void updateTitleCounts() {
        if (titles.size() > 1 && titles.get(1) != null) {
            if (titles.get(1).getName() != null && context.getResources().getString(R.string.organaffairs_pendingtrial).equals(titles.get(1).getName())) {
                if (titles.get(1).getCount() != null && Integer.parseInt(titles.get(1).getCount()) > 0) {
                    tvWaitCheckCount.setVisibility(View.VISIBLE);
                    tvWaitCheckCount.setText(titles.get(1).getCount());
                } else {
                    tvWaitCheckCount.setVisibility(View.GONE);
                }
            } else {
                tvWaitCheckCount.setVisibility(View.GONE);
            }
        } else {
            tvWaitCheckCount.setVisibility(View.GONE);
        }
        if (titles.size() > 2 && titles.get(2) != null) {
            if (titles.get(2).getName() != null && context.getResources().getString(R.string.organaffairs_agency).equals(titles.get(2).getName())) {
                if (titles.get(2).getCount() != null && Integer.parseInt(titles.get(2).getCount()) > 0) {
                    tvWaitWorkCount.setVisibility(View.VISIBLE);
                    tvWaitWorkCount.setText(titles.get(2).getCount());
                } else {
                    tvWaitWorkCount.setVisibility(View.GONE);
                }
            } else {
                tvWaitWorkCount.setVisibility(View.GONE);
            }
        } else {
            tvWaitWorkCount.setVisibility(View.GONE);
        }
        if (titles.size() > 3 && titles.get(3) != null) {
            if (titles.get(3).getName() != null && context.getResources().getString(R.string.organaffairs_toberead).equals(titles.get(3).getName())) {
                if (titles.get(3).getCount() != null && Integer.parseInt(titles.get(3).getCount()) > 0) {
                    tvWaitLookCount.setVisibility(View.VISIBLE);
                    tvWaitLookCount.setText(titles.get(3).getCount());
                } else {
                    tvWaitLookCount.setVisibility(View.GONE);
                }
            } else {
                tvWaitLookCount.setVisibility(View.GONE);
            }
        } else {
            tvWaitLookCount.setVisibility(View.GONE);
        }
    }

    /**
     * All four jump labels in the header post a new JumpFragmentEvent with no payload, so EventBus
     * subscribers cannot tell which label was tapped.
     */
    private void bindHeaderJumpListeners() {
        if (headerView == null) {
            return;
        }
        headerView.findViewById(R.id.tv_jump_one).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new JumpFragmentEvent());
            }
        });
        headerView.findViewById(R.id.tv_jump_two).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new JumpFragmentEvent());
            }
        });
        headerView.findViewById(R.id.tv_jump_three).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new JumpFragmentEvent());
            }
        });
        headerView.findViewById(R.id.tv_jump_four).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new JumpFragmentEvent());
            }
        });
    }

    /**
     * Row list handed to the adapter; it is cleared and refilled in place by buildChildItems
     * instead of being replaced.
     */
    private List<WorkbenchBeanNew.ChildListBeanX> childItems = new ArrayList<>();

    /**
     * Rebuilds childItems from workbenchBeans, choosing the order from how many groups there are
     * and which one carries a fixed group name, and always ends with the version-dependent service
     * rows. With one group, a matching name puts that group's rows before the hot topics row, and
     * any other name puts hot topics first. With two groups, the matching group goes first, then
     * hot topics, then the other group; if neither name matches, only the service rows are added.
     * Zero groups, three or more, or a null list give just hot topics plus the service rows.
     */
    private List<WorkbenchBeanNew.ChildListBeanX> buildChildItems() {
        childItems.clear();

        if (workbenchBeans != null){
            int size = workbenchBeans.size();
            if (size == 1){
                //都只有一个布局的时候，判断tab名称
                if (workbenchBeans.get(0) != null && "\u5361\u72471".equals(workbenchBeans.get(0).getName())){
                    addFirstGroupAllAlt();
                    //第一个tab名称是卡片1，追加热点资讯
                    addHotTopicsItem();
                }else {
                    addHotTopicsItem();
                    addFirstGroupSubItems();
                }
            } else if (size ==2){
                if (workbenchBeans.get(0) != null && "\u5361\u72471".equals(workbenchBeans.get(0).getName())){
                    addFirstGroupAll();
                    addHotTopicsItem();
                    addSecondGroupAll();
                }
                else if (workbenchBeans.get(1) != null && "\u5361\u72471".equals(workbenchBeans.get(1).getName())){
                    addSecondGroupChildren();
                    addHotTopicsItem();
                    addFirstGroupChildren();
                }
            }else{
                addHotTopicsItem();
            }


        }else{
            addHotTopicsItem();
        }



        addServiceEntries();
        return childItems;
    }


    /**
     * 热点资讯标题
     */
    private void addHotTopicsItem() {
        // The lite app gets no hot topics row at all, so in that version the list can hold only
        // group rows and the service rows.
        if(!CommonUtils.isLiteApp()){
            childItems.add(new WorkbenchBeanNew.ChildListBeanX(6, getString(R.string.organaffairs_hot_topics)));
        }

    }

    /**
     * Turns each child of group 0 into one row with type 12 and attaches the whole group to every
     * row.
     */
    private void addFirstGroupChildren() {
        List<String> list = new ArrayList<>();
        List<WorkbenchBeanNew.ChildListBeanX> childListBeanXList = new ArrayList<>();
        // The same names list instance is passed to every row made in this loop, and it grows as
        // the loop runs; a null child list throws, which the calling callback's catch turns into
        // the system error toast.
        for (int i =0; i<workbenchBeans.get(0).getChildList().size();i++){
            list.add(workbenchBeans.get(0).getChildList().get(i).getName());
            WorkbenchBeanNew.ChildListBeanX childListBeanX = new WorkbenchBeanNew.ChildListBeanX(12, list, workbenchBeans.get(0).getChildList().get(i).getChildList());
            childListBeanX.setDataList(workbenchBeans.get(0));
            childListBeanXList.add(childListBeanX);
        }
        childItems.addAll(childListBeanXList);
    }

    /**
     * Same as addFirstGroupChildren but for group 1, with type 11 rows; used when group 1 carries
     * the fixed name.
     */
    private void addSecondGroupChildren() {
        List<String> list = new ArrayList<>();
        List<WorkbenchBeanNew.ChildListBeanX> childListBeanXList = new ArrayList<>();
        for (int i =0; i<workbenchBeans.get(1).getChildList().size();i++){
            list.add(workbenchBeans.get(1).getChildList().get(i).getName());
            WorkbenchBeanNew.ChildListBeanX childListBeanX = new WorkbenchBeanNew.ChildListBeanX(11, list, workbenchBeans.get(1).getChildList().get(i).getChildList());
            childListBeanX.setDataList(workbenchBeans.get(1));
            childListBeanXList.add(childListBeanX);
        }
        childItems.addAll(childListBeanXList);
    }

    /**
     * 将第二组数据放入一条数据
     */
    private void addSecondGroupAll() {
        List<String> list = new ArrayList<>();
        List<WorkbenchBeanNew.ChildListBeanX> childListBeanXList = new ArrayList<>();
        // The child count is read once before the loop; as in the other builders, every row gets
        // the same growing names list.
        for (int i =0,size = workbenchBeans.get(1).getChildList().size(); i<size; i++){
            list.add(workbenchBeans.get(1).getChildList().get(i).getName());
            WorkbenchBeanNew.ChildListBeanX childListBeanX = new WorkbenchBeanNew.ChildListBeanX(11, list, workbenchBeans.get(1).getChildList().get(i).getChildList());
            childListBeanX.setDataList(workbenchBeans.get(1));
            childListBeanXList.add(childListBeanX);
        }
        childItems.addAll(childListBeanXList);
    }

    /**
     * 将第一组数据放在一条数据
     */
    private void addFirstGroupAll() {
        List<String> list = new ArrayList<>();
        List<WorkbenchBeanNew.ChildListBeanX> childListBeanXList = new ArrayList<>();
        for (int i =0,size = workbenchBeans.get(0).getChildList().size(); i<size; i++){
            list.add(workbenchBeans.get(0).getChildList().get(i).getName());
            WorkbenchBeanNew.ChildListBeanX childListBeanX = new WorkbenchBeanNew.ChildListBeanX(12, list, workbenchBeans.get(0).getChildList().get(i).getChildList());
            childListBeanX.setDataList(workbenchBeans.get(0));
            childListBeanXList.add(childListBeanX);
        }
        childItems.addAll(childListBeanXList);
    }
    /**
     * 将第一组数据放在一条数据
     */
    private void addFirstGroupAllAlt() {
        List<String> list = new ArrayList<>();
        List<WorkbenchBeanNew.ChildListBeanX> childListBeanXList = new ArrayList<>();
        for (int i =0,size = workbenchBeans.get(0).getChildList().size(); i<size; i++){
            list.add(workbenchBeans.get(0).getChildList().get(i).getName());
            WorkbenchBeanNew.ChildListBeanX childListBeanX = new WorkbenchBeanNew.ChildListBeanX(12, list, workbenchBeans.get(0).getChildList().get(i).getChildList());
            childListBeanX.setDataList(workbenchBeans.get(0));
            childListBeanXList.add(childListBeanX);
        }
        childItems.addAll(childListBeanXList);
    }

    /**
     * 将第一组子菜单的数据放在一条数据
     */
    private void addFirstGroupSubItems() {
        List<String> list = new ArrayList<>();
        List<WorkbenchBeanNew.ChildListBeanX> childListBeanXList = new ArrayList<>();
        for (int i =0, size = workbenchBeans.get(0).getChildList().size(); i<size; i++){
            list.add(workbenchBeans.get(0).getChildList().get(i).getName());
            WorkbenchBeanNew.ChildListBeanX childListBeanX = new WorkbenchBeanNew.ChildListBeanX(11, list, workbenchBeans.get(0).getChildList().get(i).getChildList());
            childListBeanX.setDataList(workbenchBeans.get(0));
            childListBeanXList.add(childListBeanX);
        }
        childItems.addAll(childListBeanXList);
    }

    /**
     * 按版本追加专项服务、热点新闻条目
     */
    private void addServiceEntries() {
        if(CommonUtils.isServiceAndNewsVersion()){
            childItems.add(new WorkbenchBeanNew.ChildListBeanX(7, getString(R.string.organaffairs_special_service)));
            childItems.add(new WorkbenchBeanNew.ChildListBeanX(9, getString(R.string.organaffairs_hot_news)));

        }else if(CommonUtils.isLiteApp()){
            childItems.add(new WorkbenchBeanNew.ChildListBeanX(9, getString(R.string.organaffairs_hot_news)));
        }else if(CommonUtils.isServiceOnlyVersion()){
            childItems.add(new WorkbenchBeanNew.ChildListBeanX(7, getString(R.string.organaffairs_special_service)));
        }


    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        //去登陆界面
        if (i == R.id.tv_login) {
            openActivity(LoginMainActivity.class);
        } else if (i == R.id.tv_wait_check) {
            //点击 待审批，已安装外部应用时通过SSO跳转
            if (OrganMiscUtils.isPackageInstalled(context, "com.suncn.ihold_ahsgj")) {
                launchSsoApp("20520");
            } else {
                CommonUtils.showToast(context, context.getString(R.string.organaffairs_no_suncn_app));
            }
        } else if (i == R.id.tv_wait_work) {
            //点击 待办，已安装外部应用时通过SSO跳转
            if (OrganMiscUtils.isPackageInstalled(context, "com.suncn.ihold_ahsgj")) {
                launchSsoApp("100");
            } else {
                CommonUtils.showToast(context, context.getString(R.string.organaffairs_no_suncn_app));
            }
        } else if (i == R.id.tv_wait_look) {
            //点击 待阅，已安装外部应用时通过SSO跳转
            if (OrganMiscUtils.isPackageInstalled(context, "com.suncn.ihold_ahsgj")) {
                launchSsoApp("22030");
            } else {
                CommonUtils.showToast(context, context.getString(R.string.organaffairs_no_suncn_app));
            }
        } else {
            showToast(getString(R.string.organaffairs_to_do));
        }
    }

    /**
     * 通过SSO启动外部应用
     *
     * @param code 跳转页面代码
     */
    private void launchSsoApp(String code) {
        Intent intent = new Intent();
        intent.setClassName("com.suncn.ihold_ahsgj", "com.suncn.ihold_ahsgj.activity.SplashActivity");
        Bundle bundle = new Bundle();
        bundle.putBoolean("isFromSSO", true);
        bundle.putString("SSO_PWDKEY", "YOUR_SSO_PWD_KEY");
        // userName and phone come from lazyLoad and are null if the saved login flag was not
        // "true".
        bundle.putString("SSO_USER", userName);
        bundle.putString("SSO_MOBILE", phone);
        bundle.putString("SSO_CODE", code);
        bundle.putString("SSO_NOTICEID", "");
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void lazyLoad() {

        if (settingsUtils == null) {
            settingsUtils = new OrganSettingsUtils(context);
        }

        mGlideRequestManager = Glide.with(context);
        SharedPreferences loginSharedPreferences = CommonUtils.getSharedPreferences(getActivity(), "user_info_car");
        // The flag is stored as a string, so only the exact text "true" counts as logged in;
        // otherwise userName, phone and headerUrl keep their previous values.
        if ("true".equals(loginSharedPreferences.getString("islogin", "false"))) {
            headerUrl = loginSharedPreferences.getString("pic", "");
            userName = loginSharedPreferences.getString("username", "");
            phone = loginSharedPreferences.getString("phone", "");
        }

        JumpUtils jumpUtils = new JumpUtils(context);

        // Inflated with no parent, so it gets its layout params when the adapter adds it to the
        // list.
        headerView = LayoutInflater.from(context).inflate(R.layout.organaffairs_workbench_header_new, null);

        LinearLayout hotSearchLayout = headerView.findViewById(R.id.ll_hot_search);

        //控制待办，待阅顶部布局显示
        ConstraintLayout todoWorkHeaderLayout = headerView.findViewById(R.id.todowork_header_layout);
        // The hot search strip and the pending counts header are hidden in the service-only and
        // lite versions and shown in every other version.
        if(CommonUtils.isServiceOnlyVersion() || CommonUtils.isLiteApp()){
            hotSearchLayout.setVisibility(View.GONE);
            todoWorkHeaderLayout.setVisibility(View.GONE);
        }else{
            hotSearchLayout.setVisibility(View.VISIBLE);
            todoWorkHeaderLayout.setVisibility(View.VISIBLE);
        }

        // This login check goes through JumpUtils, separate from the shared preferences flag read
        // above, so the two can disagree.
        if("true".equals(jumpUtils.getIsLogin())) {
            //如果有了账号登录信息，就更新标题信息、按钮和列表内容
            bindHeaderViews();
            loadTitleBeans();
            loadWorkbenchBeans();
            loadSpecialColumnNews();
        } else {
            //如果没有登录信息。就提示未同步登录信息。
            showToast(getResources().getString(R.string.organaffairs_login_hint));
        }
    }

    /**
     * Finds the three pending buttons and their count badges in the current header and routes the
     * buttons to onClick; does nothing before the header is inflated.
     */
    private void bindHeaderViews() {
        if (headerView == null) {
            return;
        }
        tvWaitCheck = (TextView) headerView.findViewById(R.id.tv_wait_check);
        tvWaitCheckCount = (TextView) headerView.findViewById(R.id.number_tv_wait_check);
        tvWaitWork = (TextView) headerView.findViewById(R.id.tv_wait_work);
        tvWaitWorkCount = (TextView) headerView.findViewById(R.id.number_tv_wait_work);
        tvWWaitLook = (TextView) headerView.findViewById(R.id.tv_wait_look);
        tvWaitLookCount = (TextView) headerView.findViewById(R.id.number_tv_wait_look);
        tvWaitCheck.setOnClickListener(this);
        tvWaitWork.setOnClickListener(this);
        tvWWaitLook.setOnClickListener(this);
    }



    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void initData() {
    }


}
