/*
 * Builds the workbench tab: a header with a banner carousel and organisation appearance, above a
 * grouped list of menu entries. lazyLoad creates the settings helper, reads the stored login state
 * and inflates the header view, then starts two requests only when JumpUtils reports a login. The
 * header request saves the organisation's appearance to settings, posts a sticky
 * OrganAppearanceEvent, tints and loads the header images and fills the banner slider. The menu
 * request flattens the menu groups into typed rows for WorkbenchAdapter and attaches the inflated
 * header. initView has to run before either response arrives, because both callbacks use the views
 * it binds.
 */
package com.obvoto.careasy.organaffairs.fragments;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.baselib.base.login.LoginMainActivity;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.view.CircleTransform;
import com.obvoto.careasy.baselib.view.viewimage.Animations.CustomSliderAnimation;
import com.obvoto.careasy.baselib.view.viewimage.Animations.SliderLayout;
import com.obvoto.careasy.baselib.view.viewimage.SliderTypes.BaseSliderView;
import com.obvoto.careasy.baselib.view.viewimage.SliderTypes.TextSliderView;
import com.obvoto.careasy.organaffairs.JumpUtils;
import com.obvoto.careasy.organaffairs.R;
import com.obvoto.careasy.organaffairs.activities.NewsDetailActivityNew;
import com.obvoto.careasy.organaffairs.adapters.TitleDecoration;
import com.obvoto.careasy.organaffairs.adapters.WorkbenchAdapter;
import com.obvoto.careasy.organaffairs.beans.BannerAndAppearanceBean;
import com.obvoto.careasy.organaffairs.beans.OrganAppearanceEvent;
import com.obvoto.careasy.organaffairs.beans.WorkbenchBean;
import com.obvoto.careasy.organaffairs.api.ApiUrls;
import com.obvoto.careasy.baselib.library.utils.DensityUtils;
import com.obvoto.careasy.organaffairs.helper.ProgressRequest;
import com.obvoto.careasy.organaffairs.utils.OrganSettingsUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * @description 工作台
 */

public class WorkbenchFragment extends DecorateFragment implements View.OnClickListener {

    /**
     * Shows the flattened rows from buildAdapterItems, with the header view added through the
     * adapter.
     */
    private RecyclerView recyclerView;

    /**
     * Inflated anew on each lazyLoad call; the adapter gets it only when it is non-null at the
     * time the menu response arrives.
     */
    private View headerView;
    /**
     * Looked up from the header by the same id as the clickable transparent layout, so slides and
     * the header click share one view.
     */
    private SliderLayout bannerSlider;
    private ConstraintLayout userLayout;
    private ImageView avatarView;
    private TextView userNameView;
    private TextView loginView;
    private ImageView emblemView;

    /**
     * Menu groups parsed from the menu response; the first group is rendered differently from the
     * rest.
     */
    private List<WorkbenchBean> workbenchGroups;
    /**
     * Reused across builds: buildAdapterItems clears it first, so the adapter holds this same list
     * instance.
     */
    private List<WorkbenchBean> menuItems = new ArrayList<>();
    /**
     * Banner entries from the header response; read again by onClick and by each slide's click
     * listener.
     */
    private List<BannerAndAppearanceBean.BannerBean.ListBean> banners;
    /**
     * Set only when the stored login flag is "true"; when it is non-empty it wins over the
     * organisation's default avatar.
     */
    private String avatarUrl;
    /**
     * Created lazily in lazyLoad and kept, so the appearance values saved here survive later
     * loads.
     */
    private OrganSettingsUtils settingsUtils;
    private RequestManager requestManager;

    public WorkbenchFragment() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.organaffairs_fragment_workbench;
    }

    @Override
    protected int getStateBarViewId() {
        return R.id.state_bar_view;
    }

    @Override
    protected void initViews() {

    }

    /**
     * Runs super.initView first, which supplies rootView and context, then binds the header views
     * that the network callbacks write to later.
     */
    @Override
    protected void initView() {
        super.initView();
        recyclerView =  rootView.findViewById(R.id.recycler_workbench);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // Draws group titles between the rows of the list.
        recyclerView.addItemDecoration(new TitleDecoration(context));

        avatarView = rootView.findViewById(R.id.iv_user);
        userNameView = rootView.findViewById(R.id.tv_user);
        loginView = rootView.findViewById(R.id.tv_login);
        emblemView = rootView.findViewById(R.id.iv_cn);

        userLayout = rootView.findViewById(R.id.workbench_user_layout);

        // Only the login label is wired here; the banner click is wired in lazyLoad once the
        // header exists.
        loginView.setOnClickListener(this);
    }

    /**
     * Does nothing when JsonUtils.isEmpty reports the color empty. Otherwise Color.parseColor
     * takes strings such as "#RRGGBB" and throws on a malformed value; from loadHeaderData that
     * exception reaches the catch and shows the generic error toast.
     */
    private void applyHeaderColor(String headBackground) {
        if (JsonUtils.isEmpty(headBackground)){
            return;
        }
        userLayout.setBackgroundColor(Color.parseColor(headBackground));
    }

    private void loadHeaderData() {
        Map<String, Object> map = new HashMap<>();
        map.put("isNeedInterceptUrl", "YES");
        // Sends the "isNeedInterceptUrl" flag with the request.
        ProgressRequest progressRequest = new ProgressRequest(context, ApiUrls.bannerAndOrgAppearanceUrl, map, 2, null);
        progressRequest.send(new HttpRequestTask.RequestCallback() {
            @Override
            public void reqGetComplete(Map<String, Object> resultMap) {
                try {
                    // Only the exact string "true" counts as success; a missing or differently
                    // typed value takes the error branch.
                    if ("true".equals((String) resultMap.get("success"))) {
                        String responseVal = (String) resultMap.get("data");
                        if (!JsonUtils.isEmpty(responseVal)){
                            // The data payload is a JSON object whose "banner" and "orgAppearance"
                            // members are themselves JSON strings, decoded in two steps.
                            Map<String, String> data = JsonUtils.jsonToMap(responseVal);
                            String bannerString = data.get("banner");
                            if (!JsonUtils.isEmpty(bannerString)) {
                                TypeToken<BannerAndAppearanceBean.BannerBean> typeBanner = new TypeToken<BannerAndAppearanceBean.BannerBean>() {};
                                BannerAndAppearanceBean.BannerBean bannerBean = (BannerAndAppearanceBean.BannerBean) JsonUtils.fromJson(bannerString, typeBanner);
                                if (bannerBean != null) {
                                    // Replaces any earlier banner list; if the banner part is
                                    // missing, the list from a previous load stays in place.
                                    banners = bannerBean.getList();
                                }
                            }
                        }
                        if (!JsonUtils.isEmpty(responseVal)){
                            Map<String, String> organData = JsonUtils.jsonToMap(responseVal);
                            String orgAppearanceString = organData.get("orgAppearance");
                            if (!JsonUtils.isEmpty(orgAppearanceString)) {
                                TypeToken<BannerAndAppearanceBean.OrgAppearanceBean> typeBanner = new TypeToken<BannerAndAppearanceBean.OrgAppearanceBean>() {};
                                BannerAndAppearanceBean.OrgAppearanceBean orgAppearanceBean = (BannerAndAppearanceBean.OrgAppearanceBean) JsonUtils.fromJson(orgAppearanceString, typeBanner);
                                if (orgAppearanceBean != null) {
                                    String title = orgAppearanceBean.getDefaultTitleImg();
                                    String avatar = orgAppearanceBean.getDefaultAvatarImg();
                                    String color1 = orgAppearanceBean.getDefaultColor1();
                                    String color2 = orgAppearanceBean.getDefaultColor2();
                                    String color3 = orgAppearanceBean.getDefaultColor3();
                                    String color4 = orgAppearanceBean.getDefaultColor4();
                                    // All six appearance values are stored before the local title
                                    // and avatar are read back, so the reads below return what was
                                    // just saved.
                                    saveAppearance(title, avatar, color1, color2, color3, color4);

                                    String localTitle = settingsUtils.getString("defaultTitleImg");
                                    String localAvatar = settingsUtils.getString("defaultAvatarImg");

                                    OrganAppearanceEvent event = new OrganAppearanceEvent();
                                    // Posted sticky so that subscribers registering after this
                                    // point still receive the appearance change.
                                    EventBus.getDefault().postSticky(event);

                                    // Only the fourth color tints the header; the other three are
                                    // just persisted.
                                    applyHeaderColor(color4);
                                    if (!JsonUtils.isEmpty(localTitle)) {
                                        loadEmblem(localTitle, emblemView, R.drawable.organaffairs_nationalemblem_logo);
                                    }
                                    // A logged-in user's own picture takes priority; the
                                    // organisation's default avatar is used only when avatarUrl is
                                    // empty.
                                    if (!JsonUtils.isEmpty(avatarUrl)) {
                                        loadCircleAvatar(avatarUrl, avatarView, R.drawable.organaffairs_default_avatarimg);
                                    } else {
                                        if (!JsonUtils.isEmpty(localAvatar)) {
                                            loadCircleAvatar(localAvatar, avatarView, R.drawable.organaffairs_default_avatarimg);
                                        }
                                    }
                                }
                            }
                        }

                        // With no banner list the method returns here, and the slider transformer,
                        // indicator and animation are not set.
                        if (banners == null) {
                            return ;
                        }
                        int size = banners.size();
                        for (int i = 0; i < size; i++) {
                            final BannerAndAppearanceBean.BannerBean.ListBean banner = banners.get(i);
                            // Text padding: 16dp on the left and 24dp at the bottom, converted to
                            // pixels for the current screen density.
                            TextSliderView textSliderView = new TextSliderView(context,
                                    DensityUtils.dp2px(context, 16), 0, 0, DensityUtils.dp2px(context, 24));
                            // Copied into a final local so that the anonymous listener captures
                            // this slide's index.
                            final int position = i;
                            textSliderView
                                    .setOnSliderClickListener(new BaseSliderView.OnSliderClickListener() {
                                        @Override
                                        public void onSliderClick(BaseSliderView slider) {

                                            Intent intent = new Intent(context, NewsDetailActivityNew.class);
                                            intent.putExtra("newsId", banner.getId());
                                            // The full banner is passed as JSON alongside its id,
                                            // so the detail screen receives the banner's fields as
                                            // well as the id.
                                            intent.putExtra("mListData", new Gson().toJson(banners.get(position)));
                                            startActivity(intent);
                                        }
                                    });
                            textSliderView
                                    .setDescription(banner.getTitle())
                                    .setImageUrl(banner.getImageUrl());

                            // Stores the title in the slide's bundle under "extra".
                            textSliderView.getBundle().putString("extra", banner.getTitle());
                            bannerSlider.addSlider(textSliderView);

                        }
                        bannerSlider.setPresetTransformer(SliderLayout.Transformer.Accordion);
                        bannerSlider.setPresetIndicator(SliderLayout.PresetIndicators.Right_Bottom_With_Margin);
                        bannerSlider.setCustomAnimation(new CustomSliderAnimation());

                    } else {
                        // Failure text comes from the "message" key; if that key is absent,
                        // toString throws and the catch shows the generic error instead.
                        showToast(resultMap.get("message").toString());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast(getString(R.string.system_error));
                }

            }
        });
    }

    /**
     * Renders a circular avatar through CircleTransform. With DiskCacheStrategy.RESULT the
     * transformed image is cached on disk, while skipMemoryCache makes every load bypass Glide's
     * memory cache. The error drawable also serves as the placeholder, so that image shows while
     * loading and on failure.
     */
    private void loadCircleAvatar(String url, ImageView imageView, int error) {
        Glide.with(context)
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .skipMemoryCache(true)
                .placeholder(error).error(error).dontAnimate().centerCrop()
                .transform(new BitmapTransformation[] {new CircleTransform(getActivity())})
                .into(imageView);
    }

    /**
     * Loads the emblem image and then resizes the view's width to fit the image once it is ready;
     * a failed load leaves the view's size unchanged and shows the error drawable.
     */
    public void loadEmblem(String url, final ImageView emblemView, int error) {
        Glide.with(context)
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .listener(new RequestListener<String, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, String s, Target<GlideDrawable> target, boolean b) {
                        // Returning false lets Glide apply the error drawable.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResouce) {
                        if (emblemView == null) {
                            return false;
                        }
                        if (emblemView.getScaleType() != ImageView.ScaleType.FIT_START) {
                            // FIT_START keeps the image aligned to the view's start edge after the
                            // width changes.
                            emblemView.setScaleType(ImageView.ScaleType.FIT_START);
                        }
                        // keep the view height and scale the width to the image's aspect ratio
                        ViewGroup.LayoutParams vps = emblemView.getLayoutParams();
                        // Example: a view 120px high and an image 300x60 give a scale of 2 and a
                        // width of 600px. If the view has not been laid out yet, its height is 0
                        // and so is the new width.
                        float scale = (float) emblemView.getHeight() / (float) resource.getIntrinsicHeight();
                        vps.width = Math.round(resource.getIntrinsicWidth() * scale);
                        emblemView.setLayoutParams(vps);
                        // Returning false lets Glide go on to set the resource on the target.
                        return false;
                    }
                })
                .skipMemoryCache(true)
                .placeholder(error).error(error).dontAnimate()
                .into(emblemView);
    }

    /**
     * Keys match the appearance fields, and loadHeaderData reads "defaultTitleImg" and
     * "defaultAvatarImg" back right after saving; any null value is passed on to settingsUtils as
     * it is.
     */
    private void saveAppearance(String defaultTitleImg,
                                String defaultAvatarImg,
                                String defaultColor1, String defaultColor2,
                                String defaultColor3, String defaultColor4) {
        settingsUtils.save("defaultTitleImg", defaultTitleImg);
        settingsUtils.save("defaultAvatarImg", defaultAvatarImg);
        settingsUtils.save("defaultColor1", defaultColor1);
        settingsUtils.save("defaultColor2", defaultColor2);
        settingsUtils.save("defaultColor3", defaultColor3);
        settingsUtils.save("defaultColor4", defaultColor4);

    }

    private void loadWorkbenchMenus() {

        Map<String, Object> map = new HashMap<>();
        map.put("isNeedInterceptUrl", "YES");
        // Same request flag as the header request, but with 0 where the header request passes 2.
        ProgressRequest progressRequest = new ProgressRequest(context, ApiUrls.buttonMenuUrl, map, 0, null);
        progressRequest.send(new HttpRequestTask.RequestCallback() {
            @Override
            public void reqGetComplete(Map<String, Object> resultMap) {
                try {
                    if ("true".equals((String) resultMap.get("success"))) {
                        String responseVal = (String) resultMap.get("data");
                        TypeToken<List<WorkbenchBean>> typeMenus = new TypeToken<List<WorkbenchBean>>(){};
                        // A null or unparseable result leaves the current adapter in place.
                        workbenchGroups = JsonUtils.fromJson(responseVal, typeMenus);
                        if (workbenchGroups != null) {
                            WorkbenchAdapter workbenchAdapter = new WorkbenchAdapter(buildAdapterItems(), getContext());
                            // The adapter is set only when the header exists, so the list and the
                            // banner header always appear together.
                            if (headerView != null) {
                                workbenchAdapter.addHeaderView(headerView);
                                recyclerView.setAdapter(workbenchAdapter);
                            }
                        }
                    } else {
                        // Uses the "msg" key here, unlike the "message" key that the header
                        // request reads.
                        showToast(resultMap.get("msg").toString());
                    }

                } catch (Exception e) {
                    // Any parse or view error ends here, and unlike the header request it is not
                    // printed.
                    showToast(getString(R.string.system_error));
                }

            }
        });
    }

    /**
     * 解析为adapter展示数据
     */
    private List<WorkbenchBean> buildAdapterItems() {
        // Clearing first stops a repeated response from doubling the rows.
        menuItems.clear();
        if (workbenchGroups != null){
            // The two checks are exclusive, so the first group is added exactly once; an empty
            // list adds no rows.
            if (workbenchGroups.size() == 1) {
                addFirstGroupItems();
            }
            if (workbenchGroups.size() >= 2) {

                addFirstGroupItems();
                // Example: groups A, B and C give the rows (1,A), (3,A,menus), (5,weather), (2,B),
                // (3,B,menus), (2,C), (3,C,menus), seven in total.
                for (int i = 1; i < workbenchGroups.size(); i++){
                    menuItems.add(new WorkbenchBean(2, workbenchGroups.get(i).getGroupName()));
                    menuItems.add(new WorkbenchBean(3, workbenchGroups.get(i).getGroupName(), workbenchGroups.get(i).getWorkbenchMenuBeans()));
                }
            }
        }
        return menuItems;
    }

    /**
     * The first group gets type 1 for its title, unlike type 2 for the later groups, and is
     * followed by an extra type 5 weather row.
     */
    private void addFirstGroupItems() {
        menuItems.add(new WorkbenchBean(1, workbenchGroups.get(0).getGroupName()));
        menuItems.add(new WorkbenchBean(3, workbenchGroups.get(0).getGroupName(), workbenchGroups.get(0).getWorkbenchMenuBeans()));
        menuItems.add(new WorkbenchBean(5, getString(R.string.organaffairs_weather)));
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.transparent_layout) {
            // Adds one to the indicator's previous selected position, so a previous position of -1
            // becomes index 0.
            int position = bannerSlider.getPagerIndicator().getmPreviousSelectedPosition() + 1;
            // The bounds check keeps a stale or out-of-range indicator position from reaching
            // banners.get.
            if (banners == null || position < 0 || position >= banners.size()) {
                return;
            }
            Intent intent = new Intent(context, NewsDetailActivityNew.class);
            intent.putExtra("newsId", banners.get(position).getId());
            intent.putExtra("mListData", new Gson().toJson(banners.get(position)));
            startActivity(intent);
        } else if (i == R.id.tv_login) {
            openActivity(LoginMainActivity.class);
        } else {
            // Any other view that uses this listener only shows a placeholder toast.
            showToast("敬请期待...");
        }
    }

    @Override
    public void lazyLoad() {
        // Created once and then reused, so settings stay tied to the first context that was seen.
        if (settingsUtils == null) {
            settingsUtils = new OrganSettingsUtils(context);
        }
        requestManager = Glide.with(context);
        SharedPreferences sp = CommonUtils.getSharedPreferences(getActivity(), "user_info_car");
        // Reads the stored flag as text and defaults to "false"; only the exact value "true" loads
        // the user's picture.
        final String islogin = sp.getString("islogin", "false");
        if ("true".equals(islogin)) {
            avatarUrl = sp.getString("pic", "");
        }
        // JumpUtils is constructed with the context before its static getIsLogin is read below.
        new JumpUtils(context);
        // Inflated without a parent, so it can be handed to the adapter as a header row.
        headerView = LayoutInflater.from(context).inflate(R.layout.organaffairs_workbench_header, null);
        headerView.findViewById(R.id.transparent_layout).setOnClickListener(this);
        bannerSlider = headerView.findViewById(R.id.transparent_layout);
        // Both requests depend on this login check; without it only a hint toast is shown and the
        // list stays without an adapter.
        if ("true".equals(JumpUtils.getIsLogin())) {
            loadHeaderData();
            loadWorkbenchMenus();
        } else {
            showToast(getResources().getString(R.string.organaffairs_login_hint));
        }
    }


}
