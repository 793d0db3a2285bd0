/*
 * Shows a workbench home screen as one RecyclerView whose rows are built from a JSON array of
 * styled blocks fetched from the server, with a header holding three to-do badges plus a footer
 * and an empty view. initView finds the title bar and the list, then lazyLoad reads the stored
 * login fields, inflates header, footer and empty view, wires the adapter and starts the first
 * request. onResume and onPause use loginHandled and dataPending to reload after a later login or
 * after returning to the screen. Each successful response replaces a single cached copy in
 * settings, and a failed one falls back to that copy. parseWorkbenchData walks the blocks in
 * order, appending rows to itemList, which the adapter shares, and updating the header badges.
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
import com.obvoto.careasy.baselib.library.utils.PackageUtils;
import com.obvoto.careasy.baselib.library.utils.PasswordEncryptor;
import com.obvoto.careasy.organaffairs.JumpUtils;
import com.obvoto.careasy.R;
import com.obvoto.careasy.organaffairs.activities.GlobalSearchHistoryActivity;
import com.obvoto.careasy.organaffairs.adapters.TitleDecoration;
import com.obvoto.careasy.organaffairs.adapters.WorkbenchAdapterNewV1;
import com.obvoto.careasy.organaffairs.api.ApiUrls;
import com.obvoto.careasy.organaffairs.beans.HomeNewsBean;
import com.obvoto.careasy.organaffairs.beans.JumpFragmentEvent;
import com.obvoto.careasy.organaffairs.beans.MessageTabNumEvent;
import com.obvoto.careasy.organaffairs.beans.SpecialColumnMainBean;
import com.obvoto.careasy.organaffairs.beans.WorkBeachTitleBean;
import com.obvoto.careasy.organaffairs.beans.WorkBenchBannerBean;
import com.obvoto.careasy.organaffairs.beans.WorkbenchBeanNew;
import com.obvoto.careasy.organaffairs.helper.ProgressRequest;
import com.obvoto.careasy.organaffairs.utils.OrganMiscUtils;
import com.obvoto.careasy.organaffairs.utils.OrganSettingsUtils;
import com.obvoto.careasy.organaffairs.views.WorkbenchGridSpaceItemDecoration;
import com.hyphenate.util.DensityUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WorkbenchFragmentNewAllV1 extends DecorateFragment implements View.OnClickListener {
    private RecyclerView recyclerView;
    private WorkbenchAdapterNewV1 adapter;
    /**
     * Row list handed to the adapter at construction, then cleared and refilled on each load; the
     * card build helpers return this same field, so setNewData is given it back.
     */
    private List<WorkbenchBeanNew.ChildListBeanX> itemList = new ArrayList<>();
    private View headerView;
    private View footerView;
    private View emptyView;

    private TextView waitCheckView;
    private TextView waitCheckNumber;
    private TextView waitWorkView;
    private TextView waitWorkNumber;
    private TextView waitLookView;
    private TextView waitLookNumber;
    private AutoCompleteTextView queryView;
    private TextView titleText;
    private ConstraintLayout titleLayout;
    private ConstraintLayout titleContainer;
    private TextView weatherText;
    private ImageView weatherImage;
    private ImageView imageView4;
    private ImageView imageView;
    private OrganSettingsUtils settingsUtils;
    /**
     * Starts true and becomes false after the first successful response; nothing here sets it
     * back, so from then on every onPause clears loginHandled.
     */
    private boolean dataPending = true;
    private String phone;
    private LinearLayout emptyViewLayout;
    private String token;
    /**
     * Built in lazyLoad from the encrypted auth id followed by the app version name, so each
     * account and app version reads its own cache entry; keeps its initial value when no auth id
     * was stored.
     */
    private String cacheKey = "";
    private LinearLayout hotSearchLayout;
    private ConstraintLayout todoHeaderLayout;
    private JumpUtils jumpUtils;
    private String authId;
    /**
     * True once a load has been started for the current login; lazyLoad and onResume set it before
     * loading, and onPause resets it after data has arrived so the next resume reloads.
     */
    private boolean loginHandled = false;
    /**
     * Kept from the last specialColumnStyle and hotNewsStyle blocks and passed to the adapter
     * alongside the rows of type 6 and 9 added for them.
     */
    private List<SpecialColumnMainBean> specialColumns;
    private List<HomeNewsBean> hotNews;

    @Override
    protected int getLayoutId() {
        return R.layout.organaffairs_fragment_workbench_new;
    }


    @Override
    protected int getStateBarViewId() {
        return R.id.state_bar_view;
    }

    @Override
    protected void initViews() {

    }

    /**
     * lazyLoad uses titleText and recyclerView found here, so this must have run before it.
     */
    @Override
    protected void initView() {
        super.initView();

        queryView = rootView.findViewById(R.id.query);
        titleText = rootView.findViewById(R.id.organaffairs_textview7);
        // titleLayout and titleContainer are looked up by the same id, so both fields refer to one
        // view: it gets the white background in the reduced modes and the click listener
        // otherwise.
        titleLayout = rootView.findViewById(R.id.organaffairs_workbench_title);
        titleContainer = rootView.findViewById(R.id.organaffairs_workbench_title);
        weatherText = rootView.findViewById(R.id.weather_text_view);
        weatherImage = rootView.findViewById(R.id.weather_image_view);
        imageView4 = rootView.findViewById(R.id.organaffairs_imageview4);
        imageView = rootView.findViewById(R.id.organaffairs_imageview);
        // In simplified or title-only mode the search box, weather text and icon and both image
        // views become INVISIBLE, keeping their space, the bar turns white and no click listeners
        // are set, so title taps do nothing.
        if (CommonUtils.isSimplifiedMode() || CommonUtils.isTitleOnlyMode()) {
            queryView.setVisibility(View.INVISIBLE);
            weatherText.setVisibility(View.INVISIBLE);
            weatherImage.setVisibility(View.INVISIBLE);
            imageView4.setVisibility(View.INVISIBLE);
            imageView.setVisibility(View.INVISIBLE);
            titleLayout.setBackgroundResource(R.color.white);
        } else {
            queryView.setVisibility(View.VISIBLE);
            // Title and search taps go to the method references below; the weather text, weather
            // icon and both image views each only toast the same stay-tuned string.
            titleContainer.setOnClickListener(this::onTitleClicked);
            queryView.setOnClickListener(this::onSearchClicked);
            weatherText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Toast.makeText(context, context.getResources().getString(R.string.organaffairs_function_development_so_stay_tuned), Toast.LENGTH_SHORT).show();
                }
            });

            weatherImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Toast.makeText(context, context.getResources().getString(R.string.organaffairs_function_development_so_stay_tuned), Toast.LENGTH_SHORT).show();
                }
            });
            imageView4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Toast.makeText(context, context.getResources().getString(R.string.organaffairs_function_development_so_stay_tuned), Toast.LENGTH_SHORT).show();
                }
            });
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Toast.makeText(context, context.getResources().getString(R.string.organaffairs_function_development_so_stay_tuned), Toast.LENGTH_SHORT).show();
                }
            });
        }
        // SOFT_INPUT_STATE_ALWAYS_HIDDEN keeps the keyboard hidden when the window gains focus;
        // the call is skipped when the fragment is not attached to an activity.
        if (getActivity() != null) {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        }
        recyclerView = rootView.findViewById(R.id.recycler_workbench);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // Only the layout manager and TitleDecoration are set here; the adapter and the spacing
        // decoration are added in lazyLoad.
        recyclerView.addItemDecoration(new TitleDecoration(context));
    }

    /**
     * Shows the same stay-tuned text either way: as a CommonUtils message in restricted mode,
     * otherwise as a toast.
     */
    private void onTitleClicked(View view) {
        if (CommonUtils.isRestrictedMode()) {
            CommonUtils.showMessage(context, context.getResources().getString(R.string.organaffairs_function_development_so_stay_tuned));
        } else {
            showToast(getResources().getString(R.string.organaffairs_function_development_so_stay_tuned));
        }
    }

    /**
     * In restricted mode the tap is ignored; otherwise it opens GlobalSearchHistoryActivity.
     */
    private void onSearchClicked(View view) {
        if (!CommonUtils.isRestrictedMode()) {
            startActivity(new Intent(getContext(), GlobalSearchHistoryActivity.class));
        }
    }

    /**
     * Needs bindWaitViews to have set the three number views. All badges are hidden first, so a
     * label missing from titles leaves its badge hidden; each title is matched by name against the
     * localized pendingtrial, agency and toberead strings.
     */
    private void updateTodoCounts(List<WorkBeachTitleBean> titles) {
        waitCheckNumber.setVisibility(View.GONE);
        waitWorkNumber.setVisibility(View.GONE);
        waitLookNumber.setVisibility(View.GONE);
        for (int i = 0; i < titles.size(); i++) {
            if (titles.get(i) != null && titles.get(i).getName() != null) {
                if (context.getResources().getString(R.string.organaffairs_pendingtrial).equals(titles.get(i).getName())) {
                    // The count is parsed as an int only for the test; the raw string is what is
                    // shown. Example: "3" shows a badge reading 3, while "0" or a null count hides
                    // it. A non-numeric count throws NumberFormatException, which
                    // parseWorkbenchData does not catch, so it reaches the request callback's
                    // catch and the remaining blocks are skipped.
                    if (titles.get(i).getCount() != null && Integer.parseInt(titles.get(i).getCount()) > 0) {
                        waitCheckNumber.setVisibility(View.VISIBLE);
                        waitCheckNumber.setText(titles.get(i).getCount());
                    } else {
                        waitCheckNumber.setVisibility(View.GONE);
                    }
                }

                if (context.getResources().getString(R.string.organaffairs_agency).equals(titles.get(i).getName())) {
                    if (titles.get(i).getCount() != null && Integer.parseInt(titles.get(i).getCount()) > 0) {
                        waitWorkNumber.setVisibility(View.VISIBLE);
                        waitWorkNumber.setText(titles.get(i).getCount());
                    } else {
                        waitWorkNumber.setVisibility(View.GONE);
                    }
                }

                if (context.getResources().getString(R.string.organaffairs_toberead).equals(titles.get(i).getName())) {
                    if (titles.get(i).getCount() != null && Integer.parseInt(titles.get(i).getCount()) > 0) {
                        waitLookNumber.setVisibility(View.VISIBLE);
                        waitLookNumber.setText(titles.get(i).getCount());
                    } else {
                        waitLookNumber.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    /**
     * Called from lazyLoad after headerView is inflated; all four jump texts post the same new
     * JumpFragmentEvent with nothing set on it, so a subscriber cannot tell which text was tapped.
     */
    private void initJumpListeners() {
        if (headerView == null) return;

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
     * 一级标题展示
     */
    private List<WorkbenchBeanNew.ChildListBeanX> buildCardItems(List<WorkbenchBeanNew> list, int type) {
        // Each non-null block goes in as a one-element subList, so addCardItems appends exactly
        // one row per block to itemList, and the value returned is that field itself. Example:
        // three blocks with one null among them add two rows.
        if (list != null) {
            int count = list.size();
            for (int i = 0; i < count; i++) {
                if (list.get(i) != null) {
                    addCardItems(list.subList(i, i + 1), type);

                }
            }
        }
        return itemList;
    }

    /**
     * cardThreeStyle
     * 一级标题展示
     */
    private List<WorkbenchBeanNew.ChildListBeanX> buildCardThreeItems(List<WorkbenchBeanNew> list) {
        // Same walk as buildCardItems, but each block becomes a row of fixed type 14 through
        // addCardThreeItems.
        if (list != null) {
            int count = list.size();
            for (int i = 0; i < count; i++) {
                if (list.get(i) != null) {
                    addCardThreeItems(list.subList(i, i + 1));

                }
            }
        }
        return itemList;
    }

    /**
     * 专栏 —— cardId 特殊处理为 6
     */
    private void addHotTopicsItem() {
        // Skipped in simplified mode, where the special columns still reach the adapter but get no
        // row of type 6.
        if (!CommonUtils.isSimplifiedMode())
            itemList.add(new WorkbenchBeanNew.ChildListBeanX(6, getString(R.string.organaffairs_hot_topics)));
    }


    /**
     * 添加item
     * 创建一级标题
     */
    private void addCardItems(List<WorkbenchBeanNew> list, int type) {

        // Only one row is added per block: each loop pass collects one more child name and
        // rebuilds item, so the row kept is the last one, carrying the block's full name list and
        // the last child's own child list. Example: children A, B and C give names [A, B, C]
        // together with C's child list.
        List nameList = new ArrayList();
        WorkbenchBeanNew.ChildListBeanX item = null;
        int count = list.get(0).getChildList().size();
        for (int j = 0; j < count; j++) {
            nameList.add(list.get(0).getChildList().get(j).getName());

            item = new WorkbenchBeanNew.ChildListBeanX(type, nameList, list.get(0).getChildList().get(j).getChildList());
            item.setDataList(list.get(0));


        }
        itemList.add(item);
    }

    /**
     * 添加item
     * cardThreeStyle
     * 创建一级标题
     */
    private void addCardThreeItems(List<WorkbenchBeanNew> list) {

        // Same as addCardItems with the row type fixed at 14.
        List nameList = new ArrayList();
        List<WorkbenchBeanNew> childList = new ArrayList();
        WorkbenchBeanNew.ChildListBeanX item = null;
        int count = list.get(0).getChildList().size();
        for (int j = 0; j < count; j++) {
            nameList.add(list.get(0).getChildList().get(j).getName());

            item = new WorkbenchBeanNew.ChildListBeanX(14, nameList, list.get(0).getChildList().get(j).getChildList());
            item.setDataList(list.get(0));

        }
        itemList.add(item);
    }

    /**
     * Handles tv_login and the three to-do texts bound in bindWaitViews; any other id shows the
     * to-do toast.
     */
    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.tv_login) {
            openActivity(LoginMainActivity.class);

        } else if (i == R.id.tv_wait_check) {
            // Each to-do text opens the external app only when its package is installed, passing a
            // fixed code per text as SSO_CODE; otherwise a message says the app is missing.
            if (OrganMiscUtils.isPackageInstalled(context, "com.suncn.ihold_ahsgj")) {
                launchSuncnApp("20520");
            } else {
                CommonUtils.showMessage(context, context.getString(R.string.organaffairs_no_suncn_app));

            }

        } else if (i == R.id.tv_wait_work) {
            if (OrganMiscUtils.isPackageInstalled(context, "com.suncn.ihold_ahsgj")) {
                launchSuncnApp("100");
            } else {
                CommonUtils.showMessage(context, context.getString(R.string.organaffairs_no_suncn_app));

            }

        } else if (i == R.id.tv_wait_look) {
            if (OrganMiscUtils.isPackageInstalled(context, "com.suncn.ihold_ahsgj")) {
                launchSuncnApp("22030");
            } else {
                CommonUtils.showMessage(context, context.getString(R.string.organaffairs_no_suncn_app));

            }

        } else {
            showToast(getString(R.string.organaffairs_to_do));
        }
    }

    /**
     * Starts the external app's splash activity by explicit component name, with extras marking an
     * SSO launch and carrying the phone read in lazyLoad; phone is still null if the user was not
     * logged in when lazyLoad ran. The callers check that the package is installed first, since
     * startActivity throws ActivityNotFoundException for an absent component.
     */
    private void launchSuncnApp(String code) {
        Intent intent = new Intent();
        intent.setClassName("com.suncn.ihold_ahsgj", "com.suncn.ihold_ahsgj.activity.SplashActivity");
        Bundle bundle = new Bundle();
        bundle.putBoolean("isFromSSO", true);
        bundle.putString("SSO_PWDKEY", "YOUR_SSO_PWD_KEY");
        bundle.putString("SSO_MOBILE", phone);
        bundle.putString("SSO_CODE", code);
        bundle.putString("SSO_NOTICEID", "");
        intent.putExtras(bundle);
        startActivity(intent);
    }


    /**
     * Sets up everything that depends on the stored login: credentials, cache key, header, footer,
     * empty view and adapter, then loads once. The credential fields are filled only when islogin
     * is "true".
     */
    @Override
    public void lazyLoad() {

        SharedPreferences user = CommonUtils.getSharedPreferences(getActivity(), "user_info_car");
        if ("true".equals(user.getString("islogin", "false"))) {
            user.getString("pic", "");
            user.getString("username", "");
            phone = user.getString("phone", "");
            authId = user.getString("auth_id", "");
            token = user.getString("token", "");
        }
        if (settingsUtils == null) {
            settingsUtils = new OrganSettingsUtils(context, "main_page_index");
        }
        // Example: an auth id whose encrypted form is E and a version name V give the key E
        // followed by V.
        if (!JsonUtils.isEmpty(authId)) {
            cacheKey = PasswordEncryptor.encrypt(authId) + PackageUtils.getVersionName(context);
        }
        jumpUtils = new JumpUtils(context);
        headerView = LayoutInflater.from(context).inflate(R.layout.organaffairs_workbench_header_new, null);
        footerView = LayoutInflater.from(context).inflate(R.layout.organaffairs_workbench_footer_new, null);
        emptyView = LayoutInflater.from(context).inflate(R.layout.organaffairs_common_empty_view, null);
        emptyViewLayout = emptyView.findViewById(R.id.empty_view);
        // A tap on the empty view retries the request with duration 100, the same value as the
        // first load.
        emptyViewLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadWorkbenchData(100);
            }
        });
        hotSearchLayout = headerView.findViewById(R.id.ll_hot_search);
        todoHeaderLayout = headerView.findViewById(R.id.todowork_header_layout);
        bindWaitViews();
        if (CommonUtils.isSimplifiedMode() || CommonUtils.isTitleOnlyMode()) {
            titleText.setText(context.getResources().getString(R.string.organaffairs_workbench_title));
        }
        // Restricted, simplified and title-only modes hide the hot search strip and the to-do
        // header; a later willDoStyle block makes both visible again.
        if (CommonUtils.isRestrictedMode() || CommonUtils.isSimplifiedMode() || CommonUtils.isTitleOnlyMode()) {
            hotSearchLayout.setVisibility(View.GONE);
            todoHeaderLayout.setVisibility(View.GONE);
        }

        // The adapter receives itemList itself, so later clears and appends in this fragment
        // change its rows; header, footer and empty view are attached before setAdapter.
        adapter = new WorkbenchAdapterNewV1(itemList, context);

        adapter.addHeaderView(headerView);
        adapter.setFooterView(footerView);
        adapter.setEmptyView(emptyView);

        adapter.setPhone(phone);
        adapter.setToken(token);

        recyclerView.setAdapter(adapter);

        // 12 dp of spacing converted to pixels, about 24 px at density 2.0, for
        // WorkbenchGridSpaceItemDecoration; it is added after the TitleDecoration from initView.
        int space = DensityUtil.dip2px(getContext(), 12.0f);
        recyclerView.addItemDecoration(new WorkbenchGridSpaceItemDecoration(space));
        initJumpListeners();

        // The first load runs only if JumpUtils reports a login; otherwise a hint is shown and
        // loginHandled stays false, so onResume loads once the login is reported.
        if ("true".equals(JumpUtils.getIsLogin())) {
            loginHandled = true;
            loadWorkbenchData(100);
        } else {
            showToast(getResources().getString(R.string.organaffairs_login_hint));
        }
    }

    /**
     * Loads at most once per login: loginHandled blocks repeats until onPause clears it after data
     * has arrived. Adapter indexes are reset before reloading, and this path passes 2 as the
     * request duration instead of the 100 used by lazyLoad.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!loginHandled && "true".equals(JumpUtils.getIsLogin())) {
            loginHandled = true;
            if (adapter != null) {
                adapter.resetIndexes();
            }
            loadWorkbenchData(2);
        }
    }

    /**
     * Posts to appIndexV1Url with isNeedInterceptUrl=YES through ProgressRequest, handing
     * initialDuration on unchanged. The callback expects string values under success and data, and
     * any exception thrown inside it, parsing included, is caught and printed.
     */
    private void loadWorkbenchData(int initialDuration) {
        Map<String, Object> params = new HashMap<>();
        params.put("isNeedInterceptUrl", "YES");
        new ProgressRequest(context, ApiUrls.appIndexV1Url, params, initialDuration, null)
                .send(new HttpRequestTask.RequestCallback() {
                    @Override
                    public void reqGetComplete(Map<String, Object> stringObjectMap) {
                        try {
                            String success = (String) stringObjectMap.get("success");
                            // On success itemList is cleared before parsing so rows from a
                            // previous load are not kept; a non-empty payload replaces the whole
                            // settings store with this one entry, while an empty one shows the
                            // empty view and parsing still runs.
                            if ("true".equals(success)) {
                                dataPending = false;
                                itemList.clear();
                                String data = (String) stringObjectMap.get("data");
                                if (JsonUtils.isEmpty(data)) {
                                    emptyViewLayout.setVisibility(View.VISIBLE);
                                } else {
                                    emptyViewLayout.setVisibility(View.GONE);
                                    settingsUtils.clear();
                                    settingsUtils.save(cacheKey, data);
                                }
                                parseWorkbenchData(data);
                            } else {
                                // On failure itemList is cleared before cached blocks are
                                // parsed, so earlier rows are not repeated.
                                emptyViewLayout.setVisibility(View.VISIBLE);

                                // fall back to the last cached workbench layout
                                String cacheJson = settingsUtils.getString(cacheKey);
                                // With no cache under cacheKey nothing is parsed and itemList is
                                // left as it was, with the empty view shown.
                                if (!JsonUtils.isEmpty(cacheJson)) {
                                    itemList.clear();
                                    // The adapter is notified right after the clear so old rows
                                    // disappear even if parsing the cache stops early.
                                    adapter.notifyDataSetChanged();
                                    parseWorkbenchData(cacheJson);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Walks the blocks in array order, so the server's order becomes the row order. Each block
     * needs string fields thumbnailValue, data and sortNo; a missing one throws JSONException,
     * which ends the walk and keeps the rows added so far. Blocks with an unmatched thumbnailValue
     * are skipped.
     */
    private void parseWorkbenchData(String workbenchJson) {
        try {
            JSONArray workbenchArray = new JSONArray(workbenchJson);
            for (int i = 0; i < workbenchArray.length(); i++) {
                JSONObject blockObj = workbenchArray.getJSONObject(i);
                String thumbnailValue = blockObj.getString("thumbnailValue");
                String dataStr = blockObj.getString("data");
                String sortNo = blockObj.getString("sortNo");

                // Shows the hot search strip and to-do header even in modes where lazyLoad hid
                // them, fills the badges, then posts the first title's count as the message tab
                // total.
                if ("willDoStyle".equals(thumbnailValue)) {
                    hotSearchLayout.setVisibility(View.VISIBLE);
                    todoHeaderLayout.setVisibility(View.VISIBLE);
                    List<WorkBeachTitleBean> titles = JsonUtils.fromJson(dataStr, new TypeToken<List<WorkBeachTitleBean>>() {
                    });
                    if (titles != null && titles.size() > 0) {
                        updateTodoCounts(titles);
                        String count = titles.get(0).getCount();
                        MessageTabNumEvent numEvent = new MessageTabNumEvent();
                        numEvent.setMessageTotleNum(count);
                        EventBus.getDefault().post(numEvent);
                    }
                } else if ("cardOneStyle".equals(thumbnailValue)) {
                    // Card blocks append one row per non-null entry: type 12 here, 11 for
                    // cardTwoStyle and 14 for cardThreeStyle.
                    List<WorkbenchBeanNew> cardItems = JsonUtils.fromJson(dataStr, new TypeToken<List<WorkbenchBeanNew>>() {
                    });
                    if (cardItems != null && cardItems.size() > 0) {
                        adapter.setNewData(buildCardItems(cardItems, 12));
                    }
                } else if ("cardTwoStyle".equals(thumbnailValue)) {
                    List<WorkbenchBeanNew> cardItems = JsonUtils.fromJson(dataStr, new TypeToken<List<WorkbenchBeanNew>>() {
                    });
                    if (cardItems != null && cardItems.size() > 0) {
                        adapter.setNewData(buildCardItems(cardItems, 11));
                    }
                } else if ("specialColumnStyle".equals(thumbnailValue)) {
                    specialColumns = JsonUtils.fromJson(dataStr, new TypeToken<List<SpecialColumnMainBean>>() {
                    });

                    // When columns exist they are given to the adapter even in simplified mode,
                    // where addHotTopicsItem adds no row.
                    if (specialColumns != null && specialColumns.size() > 0) {
                        addHotTopicsItem();
                        adapter.setSpecialColumns(specialColumns);
                        adapter.notifyDataSetChanged();

                    }
                } else if ("convenientServerStyle".equals(thumbnailValue)) {
                    // Added without reading the block's data: every convenientServerStyle block
                    // appends a type 7 row, so two such blocks give two rows.
                    itemList.add(new WorkbenchBeanNew.ChildListBeanX(7, getString(R.string.organaffairs_special_service)));
                    adapter.notifyDataSetChanged();
                } else if ("hotNewsStyle".equals(thumbnailValue)) {
                    hotNews = JsonUtils.fromJson(dataStr, new TypeToken<List<HomeNewsBean>>() {
                    });
                    if (hotNews != null && hotNews.size() > 0) {
                        itemList.add(new WorkbenchBeanNew.ChildListBeanX(9, getString(R.string.organaffairs_hot_news)));
                        adapter.setHomeNews(hotNews);
                        adapter.notifyDataSetChanged();
                    }
                } else if ("CAROUSEL".equals(thumbnailValue)) {
                    List<WorkBenchBannerBean> banners = JsonUtils.fromJson(dataStr, new TypeToken<List<WorkBenchBannerBean>>() {
                    });
                    if (banners != null && banners.size() > 0) {
                        // One banner gets a row of type 13 and two or more get type 15; in both
                        // cases sortNo tags the row and is the key the banners are stored under in
                        // the adapter, so carousel blocks with different sortNo values keep
                        // separate banner lists.
                        if (banners.size() == 1) { //只有一张轮播图
                            WorkbenchBeanNew.ChildListBeanX item = new WorkbenchBeanNew.ChildListBeanX(13, getString(R.string.organaffairs_workbench_banner));
                            item.setSortNo(sortNo);
                            itemList.add(item);
                            adapter.putBanners(sortNo, banners);
                            adapter.setNewData(itemList);
                        } else { //正常轮播
                            WorkbenchBeanNew.ChildListBeanX item = new WorkbenchBeanNew.ChildListBeanX(15, getString(R.string.organaffairs_workbench_banner));
                            item.setSortNo(sortNo);
                            itemList.add(item);
                            adapter.putBanners(sortNo, banners);
                            adapter.setNewData(itemList);
                        }

                    }
                } else if ("cardThreeStyle".equals(thumbnailValue)) {
                    List<WorkbenchBeanNew> cardItems = JsonUtils.fromJson(dataStr, new TypeToken<List<WorkbenchBeanNew>>() {
                    });
                    if (cardItems != null && cardItems.size() > 0) {
                        adapter.setNewData(buildCardThreeItems(cardItems));
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Must run after headerView is inflated and before any willDoStyle block is parsed, since
     * updateTodoCounts writes to the number views set here; the three labels use this fragment as
     * their click listener.
     */
    private void bindWaitViews() {
        if (headerView == null) {
            return;
        }
        waitCheckView = headerView.findViewById(R.id.tv_wait_check);
        waitCheckNumber = headerView.findViewById(R.id.number_tv_wait_check);
        waitWorkView = headerView.findViewById(R.id.tv_wait_work);
        waitWorkNumber = headerView.findViewById(R.id.number_tv_wait_work);
        waitLookView = headerView.findViewById(R.id.tv_wait_look);
        waitLookNumber = headerView.findViewById(R.id.number_tv_wait_look);

        waitCheckView.setOnClickListener(this);
        waitWorkView.setOnClickListener(this);
        waitLookView.setOnClickListener(this);
    }

    /**
     * Clears loginHandled only once data has loaded, so leaving and returning reloads the
     * workbench. Until the first success a pause keeps the flag, onResume starts no second
     * request, and only a tap on the empty view retries.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (!dataPending) {
            loginHandled = false;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
