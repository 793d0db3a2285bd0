/*
 * Shows one tab of bus lines for the user's organization, in a list the user can swipe and
 * refresh. After a lazy first load, loadLines sends the organ id and auth id from stored
 * preferences, plus the tab's label arguments, and onResult refills the shared lines list in
 * place. onResult also switches the empty, alert and offline views, loads the header background
 * with Glide and may open a customization dialog. Swiping a row can add that line to frequently
 * used lines, which reloads the list and posts an event. EventBus events reset the load flag and
 * may reload; for one hard-coded organ id in the custom app, an extra header row opens a WeChat
 * mini program.
 */
package com.obvoto.careasy.scheduledbus.busnew.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.obvoto.careasy.baselib.base.LazyBaseFragment;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.DensityUtils;
import com.obvoto.careasy.baselib.library.utils.NetworkUtil2;
import com.obvoto.careasy.baselib.siwuperson.onlinecarplatform.pay.OnlineWeChatPayModel;
import com.obvoto.careasy.R;
import com.obvoto.careasy.scheduledbus.busnew.activity.NewBusLineShiftsListActivity;
import com.obvoto.careasy.scheduledbus.busnew.adapter.OftenUseBusLineAdapter;
import com.obvoto.careasy.scheduledbus.busnew.bean.BusLineModel;
import com.obvoto.careasy.scheduledbus.busnew.bean.LineSiteCustomizeBean;
import com.obvoto.careasy.scheduledbus.busnew.bean.NewBusLineBean;
import com.obvoto.careasy.scheduledbus.busnew.bean.res.ResourceIds;
import com.obvoto.careasy.scheduledbus.busnew.helper.CustomizeSuccessDialog;
import com.obvoto.careasy.view.swipemenu.MySwipeRefreshLayout;
import com.obvoto.careasy.view.swipemenu.SwipeMenu;
import com.obvoto.careasy.view.swipemenu.SwipeMenuCreator;
import com.obvoto.careasy.view.swipemenu.SwipeMenuItem;
import com.obvoto.careasy.view.swipemenu.SwipeMenuItemWrapper;
import com.obvoto.careasy.view.swipemenu.SwipeMenuListView;
import com.obvoto.careasy.view.swipemenu.SwipeMenuTouchListener;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements its own click, item-click, refresh and HTTP callbacks, so one instance handles the
 * close and retry buttons, row taps, pull-to-refresh and the line list response.
 */
public class BusLineCustomFragment extends LazyBaseFragment implements  View.OnClickListener,
        AdapterView.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener, HttpRequestTask2.RequestCallback {

    /**
     * Set in onAttach and used by onCreate, so preferences can be read before any view exists.
     */
    private Context context;


    private SwipeMenuListView listView;
    //刷新信息
    private MySwipeRefreshLayout refreshLayout;
    //空页面
    private TextView emptyText;
    private Button toDoButton;
    private LinearLayout emptyView;
    //网络异常
    private TextView netExpText;
    private Button netExpButton;
    private LinearLayout netExpLayout;
    private View placeHolderView;

    private OftenUseBusLineAdapter adapter;
    /**
     * Handed to the adapter by reference; onResult clears and refills this same list and then
     * notifies the adapter, so it must not be reassigned.
     */
    private List<NewBusLineBean> lines = new ArrayList<>();
    private ImageView bgImage;
    private FrameLayout alertCard;
    private TextView alertText;
    private ImageView closeImage;
    /**
     * Whether the dismissible alert card may be shown; loaded from default preferences in onCreate
     * and switched off when the close icon is tapped.
     */
    private boolean showAlert = true;

    /**
     * Read from the "user_info_car" preferences in onCreate; both fall back to an empty string
     * when unset, and both go into every request.
     */
    private String organId;
    private String authId;
    private String labelType;
    private String labelConfigId;

    /**
     * Builds the fragment with its label arguments; these keys must match the ones read back in
     * onCreate.
     */
    public static BusLineCustomFragment newInstance(String labelType, String labelConfigId) {

        Bundle args = new Bundle();
        args.putString("Label_type",labelType);
        args.putString("Label_Config_Id",labelConfigId);

        BusLineCustomFragment fragment = new BusLineCustomFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needs the context stored in onAttach, which the fragment lifecycle delivers before
        // onCreate.
        SharedPreferences share = CommonUtils.getPreferences(context, "user_info_car");
        organId  = share.getString("organid", "");
        authId = share.getString("auth_id", "");
        if(getArguments() != null){
            // Without arguments both label fields stay null; with arguments but no type key, the
            // type falls back to "COMPANY_BUS".
            labelType = getArguments().getString("Label_type" , "COMPANY_BUS");
            labelConfigId = getArguments().getString("Label_Config_Id" , "");
        }
        // Same key that onClick sets to false when the alert is closed, so a dismissal carries
        // over to later fragments.
        showAlert = PreferenceManager.getDefaultSharedPreferences(getContext()).getBoolean("custom_show_alert", true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.car_easy_bus_line_common_use_fragment,container,false);
        // Registered once per view and unregistered in onDestroyView, so events arrive only while
        // the views that the handlers touch exist.
        EventBus.getDefault().register(this);
        return rootView;
    }

    @Override
    protected void initView() {
        super.initView();
        listView = (SwipeMenuListView) getView().findViewById(R.id.bus_lien_list_view);
        refreshLayout = (MySwipeRefreshLayout) getView().findViewById(R.id.refresh_layout);
        emptyText = (TextView) getView().findViewById(R.id.empty_tv);
        toDoButton = (Button) getView().findViewById(R.id.to_do_btn);
        emptyView = (LinearLayout) getView().findViewById(R.id.empty_view);
        netExpText = (TextView) getView().findViewById(R.id.net_exp_tv);
        netExpButton = (Button) getView().findViewById(R.id.net_exp_btn);
        netExpLayout = (LinearLayout) getView().findViewById(R.id.net_exp_layout);
        bgImage = (ImageView) getView().findViewById(R.id.bg_image);
        alertCard = (FrameLayout) getView().findViewById(R.id.alert_card);
        alertText = (TextView) getView().findViewById(R.id.alert_tv);
        closeImage = (ImageView) getView().findViewById(R.id.close_image);
        alertText.setText(R.string.scheduledbus_other_alert);
        closeImage.setOnClickListener(this);
        netExpButton.setOnClickListener(this);
        // 刷新信息设置
        refreshLayout.setColorSchemeResources(
                R.color.color_bule2, R.color.color_bule, R.color.color_bule2, R.color.color_bule3);
        refreshLayout.setOnRefreshListener(this);
        // 空页面信息设置
        emptyText.setText(R.string.bus_line_out_empty_hint);
        emptyText.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.car_easy_empty_img_bus,0,0);

        toDoButton.setVisibility(View.GONE);
        setupListView();
        // The common header is added before the special one, so for the special organ the list has
        // two header rows, which onItemClick must subtract.
        View headerView = LayoutInflater.from(context).inflate(R.layout.scheduledbus_list_header, null, false);
        placeHolderView = headerView.findViewById(R.id.place_holder_view);
        listView.addHeaderView(headerView);
        addSpecialOrganHeader();
        // The alert card and the header placeholder are shown or hidden together here and in
        // loadLines, onResult and onClick.
        if (showAlert) {
            alertCard.setVisibility(View.VISIBLE);
            placeHolderView.setVisibility(View.VISIBLE);
        } else {
            alertCard.setVisibility(View.GONE);
            placeHolderView.setVisibility(View.GONE);
        }
    }


    /**
     * Only the custom app with the hard-coded organ id gets this extra header; its texts come from
     * fixed string resources, not from server data.
     */
    private void addSpecialOrganHeader() {
        String organId  = CommonUtils.getPreferences(context, "user_info_car").getString("organid", "");
        if (CommonUtils.isCustomApp()&&"5d084dd80c354758846ba7ba80ff30b7".equals(organId)) {
            View headerView = LayoutInflater.from(context).inflate(R.layout.scheduledbus_bus_line_gao_chuang_item, null, false);
            TextView lineNameTv = headerView.findViewById(R.id.bus_line_name_tv);
            TextView startSiteTv = headerView.findViewById(R.id.bus_line_start_loc_tv);
            TextView stopSiteTv = headerView.findViewById(R.id.bus_line_end_loc_tv);
            RecyclerView cycleRecyclerView = headerView.findViewById(R.id.cycle_recycler);

            lineNameTv.setText(R.string.bus_line_gao_chuang_name);
            startSiteTv.setText(R.string.bus_line_gao_chuang_start_site);
            stopSiteTv.setText(R.string.bus_line_gao_chuang_stop_site);

            listView.addHeaderView(headerView);
        }
    }

    @Override
    public void lazyLoad() {
        // Same request as pull-to-refresh; both paths go through loadLines.
        loadLines();
    }



    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }



    /**
     * Binds the adapter to the shared lines list. It then installs a menu creator that picks the
     * menu content by row view type, and a click listener that acts on the same view type.
     */
    private void setupListView() {
        //设置适配器
        adapter = new OftenUseBusLineAdapter(context, lines);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        //创建新菜单
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                // View type 0 gets the add-to-common button and view type 1 the already-added
                // button; any other type gets no menu item.
                switch (menu.getViewType()){
                    case 0 : createAddItem(menu); break;
                    case 1 : createAddedItem(menu); break;
                }
            }
            @Override
            public SwipeMenuTouchListener createTouchListener(SwipeMenuListView view, View itemView, SwipeMenuItemWrapper wrapper) {
                return new SwipeMenuTouchListener(itemView, wrapper, view.getCloseInterpolator(),
                        view.getOpenInterpolator());
            }

            @Override
            public SwipeMenuItemWrapper createItemWrapper(SwipeMenu menu,SwipeMenuListView listView) {
                // Wraps each row view in a white CardView with 7dp elevation, 6dp corners, compat
                // padding and 7dp margins on all sides, so rows appear as separate cards.
                return new SwipeMenuItemWrapper(menu,listView){
                    @Override
                    public void addItemView(View view) {
                        CardView cardView = new CardView(context);
                        cardView.setCardBackgroundColor(Color.WHITE);
                        cardView.setCardElevation(DensityUtils.dpToPx(7f));
                        cardView.setRadius(DensityUtils.dpToPx(6f));
                        cardView.setPreventCornerOverlap(false);
                        cardView.setUseCompatPadding(true);
                        cardView.addView(view);
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
                        params.setMargins(DensityUtils.dpToPx(7f),DensityUtils.dpToPx(7f),DensityUtils.dpToPx(7f),DensityUtils.dpToPx(7f));
                        cardView.setLayoutParams(params);
                        addView(cardView);
                    }
                };
            }

            private void createAddedItem(SwipeMenu menu) {
                SwipeMenuItem item = new SwipeMenuItem(context.getApplicationContext());
                item.setBackground(R.drawable.car_easy_bus_line_added_bg);
                // Both menu buttons are 127dp wide, converted to pixels for the screen density.
                item.setWidth(DensityUtils.dip2px(context, 127));
                item.setTitle(R.string.bus_line_added_to_common);
                item.setTitleColor(context.getResources().getColor(R.color.white));
                item.setTitleSize(16);
                menu.addMenuItem(item);
            }

            private void createAddItem(SwipeMenu menu) {
                SwipeMenuItem item = new SwipeMenuItem(context.getApplicationContext());
                item.setBackground(R.drawable.car_easy_bus_add_bg);
                // set item width
                item.setWidth(DensityUtils.dip2px(context, 127));

                // set title
                item.setTitle(R.string.bus_line_add_to_common);
                //set title color
                item.setTitleColor(context.getResources().getColor(R.color.white));
                // set title size
                item.setTitleSize(16);
                // add to menu
                menu.addMenuItem(item);
            }
        };

        listView.setMenuCreator(creator);
        listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                if(adapter == null){
                    return false;
                }
                // Fetches the bean before branching on view type: type 0 adds the line to common
                // lines and type 1 goes to removeFromCommon.
                final NewBusLineBean bean = adapter.getLine(position);
                switch (menu.getViewType()){
                    case 0:
                        addToCommon(index, bean);
                        break;
                    case 1:
                        removeFromCommon(index, bean);
                        break;
                }
                return false;
            }
        });

    }

    private void removeFromCommon(int index, NewBusLineBean bean) {
    }

    /**
     * Posts the row's lineBaseId with the auth id. On "success" it reloads the list through
     * onRefresh and posts an AttrRes event; otherwise it shows the server's message.
     */
    private void addToCommon(int index, NewBusLineBean bean) {
        Map<String,Object> params  = new HashMap<>();
        params.put("lineBaseId", bean.getLineBaseId());
        params.put("authId",authId);

        HttpRequestTask2 httpRequestTask2 = new HttpRequestTask2(context,null);
        httpRequestTask2.setMode(0);
        httpRequestTask2.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onResult(Map<String, Object> stringObjectMap, Map<String, String> responseHeaders) {
                try {
                    String result = stringObjectMap.get("result").toString();
                    String message = stringObjectMap.get("message").toString();
                    if ("success".equals(result)) {
                        //更新线路列表
                        onRefresh();
                        EventBus.getDefault().post(new ResourceIds.AttrRes());

                    } else {
                        CommonUtils.showToast(context, message);
                    }
                } catch (Exception e) {
                    // A missing "result" or "message" key makes toString throw, which ends here as
                    // the generic data-exception toast.
                    CommonUtils.showToast(context, context.getString(R.string.data_exception));
                }
            }
        });
        httpRequestTask2.execute(ApiUrls.createOftenUseLineUrl,params);
    }


    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // 特殊机构列表多一个头部，该头部对应位置 0
        i -= listView.getHeaderViewsCount();
        if(CommonUtils.isCustomApp()
                && "5d084dd80c354758846ba7ba80ff30b7".equals(organId)){
            i=i+1;
            if (i < 0){
                return;
            }
        }else {
            if (i < 0){
                return;
            }
        }
        if(adapter == null){
            return;
        }
        NewBusLineBean bean = null;
        if (CommonUtils.isCustomApp()
                && "5d084dd80c354758846ba7ba80ff30b7".equals(organId)){
            // Index 0 is the special header row. It opens the release mini program with the app id
            // from OnlineWeChatPayModel, and no line detail opens because bean stays null.
            if (i==0){
                String appId = OnlineWeChatPayModel.getWeChatAppId(context);
                IWXAPI wxApi = WXAPIFactory.createWXAPI(context, appId );
                WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                req.userName = "gh_xxxxxxxxxxxx"; // 小程序原始ID
                req.path = "/packageSB/pages/toBusApply/toBusApply?platform=meinuo";
                req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
                wxApi.sendReq(req);
            }else {
                    bean = adapter.getLine(i-1);
            }
        }else {
            bean = adapter.getLine(i);
        }
        // The chosen line is passed to the shifts list screen as Gson JSON.
        if(bean != null){
            String json = JsonUtils.getGson().toJson(bean);
            NewBusLineShiftsListActivity.launchFromBean(context,json);
        }
    }

    @Override
    public void onRefresh() {
        loadLines();
    }


    /**
     * Only toggles visibility; callers decide from the line count and the organ.
     */
    private void setEmptyViewVisible(boolean visable){
        if(visable) {
            emptyView.setVisibility(View.VISIBLE);
        }else{
            emptyView.setVisibility(View.GONE);
        }
    }

    /**
     * Offline, it shows the network error layout, stops the spinner, hides the alert if enabled
     * and sends no request. Online, it hides that layout, shows the spinner and requests the
     * lines, and onResult handles the response.
     */
    private void loadLines() {

        if (!NetworkUtil2.isNetworkAvailable(context)) {
            netExpLayout.setVisibility(View.VISIBLE);
            refreshLayout.setRefreshing(false);
            if (showAlert) {
                alertCard.setVisibility(View.GONE);
                placeHolderView.setVisibility(View.GONE);
            }
            return;
        } else {
            netExpLayout.setVisibility(View.GONE);
        }

        refreshLayout.setRefreshing(true);
        Map<String,Object> params  = new HashMap<>();
        params.put("organId",organId);
        params.put("authId",authId);
        // Asks for up to 999 lines of type OUTSIDE in one request, filtered by the tab's label
        // type and label config id.
        params.put("max","999");
        params.put("queryLineType","OUTSIDE");
        params.put("busVersion","ANDROID");
        params.put("requestType","ANDROID");
        params.put("labelType",labelType);
        params.put("lineLabelConfigId",labelConfigId);
        HttpRequestTask2 httpRequestTask = new HttpRequestTask2(context, null);
        httpRequestTask.setMode(2);
        httpRequestTask.execute(ApiUrls.busHomeLineListUrl,params);
                httpRequestTask.setCallback(this);


    }




    /**
     * Handles the line list response. A non-success result shows the server's message, and any
     * exception while reading shows the generic error toast if the fragment is still added. In
     * every case the spinner stops afterwards.
     */
    @Override
    public void onResult(Map<String, Object> stringObjectMap, Map<String, String> responseHeaders) {
        try {
            String result = stringObjectMap.get("result").toString();
            String message = stringObjectMap.get("message").toString();

            if ("success".equals(result)) {
                // Serializes the "model" value to text and parses it as JSON into a BusLineModel.
                // A null model is turned into an exception, so the generic error path runs before
                // the lines are touched.
                BusLineModel busLineModel = JsonUtils.fromJson(stringObjectMap.get("model").toString(), BusLineModel.class);
                if (busLineModel != null) {
                    Glide.with(context).load(busLineModel.getBusHomeImg()).error(R.color.transparent).placeholder(R.color.transparent).into(bgImage);
                } else {
                    throw new IllegalStateException("busLineModel is null");
                }
                // Cleared even when the new model has no list, so an empty response empties the
                // visible list.
                lines.clear();
                if(busLineModel.getLineBaseList() != null && busLineModel.getLineBaseList().getList() != null) {
                    lines.addAll(busLineModel.getLineBaseList().getList());
                }

                if (lines == null || lines.isEmpty()) {
                    // For the special organ the empty view stays hidden, since its header row is
                    // still there to tap.
                    if (CommonUtils.isCustomApp()
                            && "5d084dd80c354758846ba7ba80ff30b7".equals(organId)) {
                        setEmptyViewVisible(false);
                    }else {
                        setEmptyViewVisible(true);
                    }
                    // The alert appears only when there are lines and the user has not closed it.
                    if (showAlert) {
                        alertCard.setVisibility(View.GONE);
                        placeHolderView.setVisibility(View.GONE);
                    }
                } else {
                    setEmptyViewVisible(false);
                    if (showAlert) {
                        alertCard.setVisibility(View.VISIBLE);
                        placeHolderView.setVisibility(View.VISIBLE);
                    }
                }

                // A non-empty customize list opens a dialog with those entries on every successful
                // load that returns them.
                if (busLineModel.getCustomizeList() != null) {
                    List<LineSiteCustomizeBean> customizations = busLineModel.getCustomizeList();
                    if (!customizations.isEmpty()) {
                        new CustomizeSuccessDialog(context, authId).showCustomizations(customizations);
                    }
                }

                // Called after all list changes, so the adapter redraws from the refilled shared
                // list.
                adapter.notifyDataSetChanged();


            } else {
                CommonUtils.showToast(context, message);
            }
        } catch (Exception e) {
            // getString needs the fragment to be attached, hence the isAdded check.
            if (isAdded()) {
                CommonUtils.showToast(context, getString(R.string.data_exception));
            }
        }

        if(refreshLayout != null){
            refreshLayout.setRefreshing(false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(ResourceIds.ColorRes event) {
        // Only resets the inherited hasLoaded flag and does not load now.
        hasLoaded = false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(ResourceIds.DimenRes event) {
        // Resets hasLoaded and reloads at once when this tab is visible to the user.
        hasLoaded = false;
        if (getUserVisibleHint()) {
            onRefresh();
        }
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.close_image) {
            showAlert = false;
            alertCard.setVisibility(View.GONE);
            placeHolderView.setVisibility(View.GONE);
            // Stores false so later fragments read it in onCreate and keep the alert hidden.
            PreferenceManager.getDefaultSharedPreferences(getContext())
                    .edit()
                    .putBoolean("custom_show_alert", false)
                    .apply();
        } else if (id == R.id.net_exp_btn) {
            onRefresh();
        }
    }
}
