/*
 * Shows the user's organization bus lines from the server in a swipeable list, lets a tap open a
 * line's shift list, and lets a left swipe add a line to common lines. onCreate reads the stored
 * organid and auth_id plus the fragment arguments, initView binds the views and the adapter, and
 * lazyLoad, pull-to-refresh and the retry button all go through loadLines. loadLines fires a
 * request whose reply arrives in onResponse, which refills the lineList shared with the adapter
 * and toggles the empty view and the alert card. The EventBus subscription spans onCreateView to
 * onDestroyView, and its events clear hasLoaded so the list is fetched again.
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
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.obvoto.careasy.baselib.base.LazyBaseFragment;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.DensityUtils;
import com.obvoto.careasy.baselib.library.utils.NetworkUtil2;
import com.obvoto.careasy.scheduledbus.R;
import com.obvoto.careasy.scheduledbus.busnew.activity.NewBusLineShiftsListActivity;
import com.obvoto.careasy.scheduledbus.busnew.adapter.CompactBusLineAdapter;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 班车列表 - 企业
 */

public class BusLineEnterpriseFragment extends LazyBaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener, HttpRequestTask2.RequestCallback {

    /**
     * Captured in onAttach, which runs before onCreate, so the preference reads in onCreate can
     * use it; it also serves requests, inflation, toasts and Glide.
     */
    private Context context;

    private SwipeMenuListView busListView;
    private MySwipeRefreshLayout refreshLayout;
    private TextView emptyTv;
    private Button toDoButton;
    private LinearLayout emptyView;

    private TextView netExpTv;
    private Button netExpBtn;
    private LinearLayout netExpLayout;

    private ImageView bgImage;
    private FrameLayout alertCard;
    private TextView alertTv;
    private ImageView closeImage;

    /**
     * Package-private, unlike its neighbours; it is made visible only when showMenu is false.
     */
    TextView allBusTv;
    private View placeHolderView;
    private CompactBusLineAdapter adapter;

    /**
     * organId and authId come from the "user_info_car" preferences and fall back to empty strings;
     * both go into every list request, and authId also goes into the add request and the customize
     * dialog.
     */
    private String organId;
    private String authId;

    /**
     * The adapter is built on this same list instance, so onResponse clears and refills it in
     * place and then notifies the adapter; assigning a new list here would leave the adapter
     * showing the old one.
     */
    private List<NewBusLineBean> lineList = new ArrayList<>();

    /**
     * Loaded from the default preferences key "enterprise_show_alert"; once close_image is tapped
     * it is stored as false, so later instances start with the card hidden.
     */
    private boolean showAlert = true;

    // 是否显示左滑菜单, 如果为false, 则不响应左滑菜单。
    private boolean showMenu = true;
    /**
     * Without arguments, labelType and labelConfigId stay null and are still put into the request
     * map as null values.
     */
    private String labelType;
    private String labelConfigId;

    /**
     * The keys written here must match the ones onCreate reads, including the case of "Label_type"
     * and "Label_Config_Id"; they are spelled out twice rather than shared.
     */
    public static BusLineEnterpriseFragment newInstance(boolean showMenu, String labelType, String lableId) {
        BusLineEnterpriseFragment fragment = new BusLineEnterpriseFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("show_menu", showMenu);
        bundle.putString("Label_type", labelType);
        bundle.putString("Label_Config_Id", lableId);
        fragment.setArguments(bundle);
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
        // A missing key yields an empty string, which is still sent as organId or authId.
        SharedPreferences sp = CommonUtils.getPreferences(context, "user_info_car");
        organId = sp.getString("organid", "");
        authId = sp.getString("auth_id", "");
        if (getArguments() != null) {
            try {
                // A missing "show_menu" leaves the default true, so the swipe menu stays enabled.
                showMenu = getArguments().getBoolean("show_menu", true);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // getString with a default also covers a key mapped to null, so newInstance(true,
            // null, null) ends with labelType "COMPANY_BUS" and labelConfigId "".
            labelType = getArguments().getString("Label_type", "COMPANY_BUS");
            labelConfigId = getArguments().getString("Label_Config_Id", "");
        }

        // Read here rather than in initView so that the alert decision is known before any view is
        // bound.
        showAlert = PreferenceManager.getDefaultSharedPreferences(getContext()).getBoolean("enterprise_show_alert", true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.car_easy_bus_line_common_use_fragment, container, false);
        // Registration happens once per view creation and is matched by unregister in
        // onDestroyView; EventBus throws if the same subscriber is registered twice without
        // unregistering in between.
        EventBus.getDefault().register(this);
        return view;
    }

    @Override
    protected void initView() {
        super.initView();
        // Every lookup goes through getView(), so this needs the view returned by onCreateView to
        // exist already.
        busListView = (SwipeMenuListView) getView().findViewById(R.id.bus_lien_list_view);

        refreshLayout = (MySwipeRefreshLayout) getView().findViewById(R.id.refresh_layout);
        emptyTv = (TextView) getView().findViewById(R.id.empty_tv);
        toDoButton = (Button) getView().findViewById(R.id.to_do_btn);
        emptyView = (LinearLayout) getView().findViewById(R.id.empty_view);
        netExpTv = (TextView) getView().findViewById(R.id.net_exp_tv);
        netExpBtn = (Button) getView().findViewById(R.id.net_exp_btn);
        netExpLayout = (LinearLayout) getView().findViewById(R.id.net_exp_layout);
        bgImage = (ImageView) getView().findViewById(R.id.bg_image);
        alertCard = (FrameLayout) getView().findViewById(R.id.alert_card);
        alertTv = (TextView) getView().findViewById(R.id.alert_tv);
        closeImage = (ImageView) getView().findViewById(R.id.close_image);
        allBusTv = (TextView) getView().findViewById(R.id.all_bus_tv);

        alertTv.setText(R.string.scheduledbus_other_alert);
        closeImage.setOnClickListener(this);
        netExpBtn.setOnClickListener(this);

        refreshLayout.setColorSchemeResources(R.color.color_bule2, R.color.color_bule, R.color.color_bule2, R.color.color_bule3);
        refreshLayout.setOnRefreshListener(this);

        emptyTv.setText(R.string.bus_line_gov_empty_hint);
        emptyTv.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.car_easy_empty_img_bus, 0, 0);
        toDoButton.setText(R.string.bus_line_gov_add);
        // The adapter is set inside setupListMenu and the header is added after it, so list
        // positions count one header row and onItemClick subtracts getHeaderViewsCount.
        setupListMenu();

        View header = LayoutInflater.from(context).inflate(R.layout.scheduledbus_list_header, null, false);
        placeHolderView = header.findViewById(R.id.place_holder_view);
        busListView.addHeaderView(header);

        // The header's place holder view changes visibility together with the alert card, so the
        // top of the list moves with the card.
        if (showAlert) {
            alertCard.setVisibility(View.VISIBLE);
            placeHolderView.setVisibility(View.VISIBLE);
        } else {
            alertCard.setVisibility(View.GONE);
            placeHolderView.setVisibility(View.GONE);
        }

        // showMenu false overrides the alert: with showAlert true and showMenu false, the card and
        // the place holder are hidden and allBusTv is shown instead.
        if (!showMenu) {
            allBusTv.setVisibility(View.VISIBLE);
            alertCard.setVisibility(View.GONE);
            placeHolderView.setVisibility(View.GONE);
        } else {
            allBusTv.setVisibility(View.GONE);
        }
    }

    @Override
    public void lazyLoad() {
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
     * Creates the adapter over lineList, wires item clicks, and installs a menu creator plus a
     * click handler that both branch on the row's view type.
     */
    private void setupListMenu() {
        adapter = new CompactBusLineAdapter(context, lineList);
        busListView.setAdapter(adapter);
        busListView.setOnItemClickListener(this);
        SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                // With showMenu false no items are added, so a swipe reveals an empty menu.
                if (!showMenu)
                    return;
                // View type 0 gets the "add to common" item and type 1 the "added" item; any other
                // type gets no item.
                switch (menu.getViewType()) {
                    case 0:
                        buildAddMenuItem(menu);
                        break;
                    case 1:
                        buildAddedMenuItem(menu);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public SwipeMenuTouchListener createTouchListener(SwipeMenuListView listView, View itemView, SwipeMenuItemWrapper wrapperView) {
                return new SwipeMenuTouchListener(itemView, wrapperView, listView.getCloseInterpolator() , listView.getOpenInterpolator());
            }

            @Override
            public SwipeMenuItemWrapper createItemWrapper(SwipeMenu menu, SwipeMenuListView parent) {
                // Wraps each menu item view in a white card with 7dp elevation and 6dp corners,
                // filling the parent with a 7dp margin on every side.
                return new SwipeMenuItemWrapper(menu, parent) {
                    // 菜单项外包一层卡片
                    @Override
                    public void addItemView(View menu) {
                        CardView cardView = new CardView(context);
                        cardView.setCardBackgroundColor(Color.WHITE);
                        cardView.setCardElevation(DensityUtils.dp2px(7));
                        cardView.setRadius(DensityUtils.dp2px(6));
                        cardView.setPreventCornerOverlap(false);
                        cardView.setUseCompatPadding(true);
                        cardView.addView(menu);
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                        params.setMargins(DensityUtils.dp2px(7), DensityUtils.dp2px(7), DensityUtils.dp2px(7), DensityUtils.dp2px(7));
                        cardView.setLayoutParams(params);
                        addView(cardView);
                    }
                };
            }

            private void buildAddMenuItem(SwipeMenu menu) {
                SwipeMenuItem addItem = new SwipeMenuItem(context.getApplicationContext());
                addItem.setBackground(R.drawable.car_easy_bus_add_bg);
                // 127dp is converted to pixels for the current density, so the menu width is the
                // same physical size on every screen.
                addItem.setWidth(DensityUtils.dpToPx(context, 127));
                addItem.setTitle(R.string.bus_line_add_to_common);
                addItem.setTitleColor(context.getResources().getColor(R.color.white));
                addItem.setTitleSize(16);
                menu.addMenuItem(addItem);
            }

            private void buildAddedMenuItem(SwipeMenu menu) {
                SwipeMenuItem addedItem = new SwipeMenuItem(context.getApplicationContext());
                addedItem.setBackground(R.drawable.car_easy_bus_line_added_bg);
                addedItem.setWidth(DensityUtils.dpToPx(context, 127));
                addedItem.setTitle(R.string.bus_line_added_to_common);
                addedItem.setTitleColor(context.getResources().getColor(R.color.white));
                addedItem.setTitleSize(16);
                menu.addMenuItem(addedItem);
            }
        };
        busListView.setMenuCreator(swipeMenuCreator);
        busListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                // Before the adapter exists nothing happens; otherwise view type 0 sends the add
                // request and type 1 calls removeLineFromCommon with the same line.
                if (adapter == null) return false;
                NewBusLineBean bean = adapter.getLine(position);
                switch (menu.getViewType()) {
                    case 0:
                        addLineToCommon(index, bean);
                        break;
                    case 1:
                        removeLineFromCommon(index, bean);
                        break;
                }
                return false;
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        int index = position - busListView.getHeaderViewsCount();
        if (index < 0) {
            return;
        }
        if (adapter != null) {
            NewBusLineBean bean = adapter.getLine(index);
            if (bean != null) {
                // The whole bean is serialized with the shared Gson and handed over as a JSON
                // string to start the shift list screen.
                String busInfo = JsonUtils.getGson().toJson(bean);
                NewBusLineShiftsListActivity.launchFromBean(context, busInfo);
            }
        }
    }


    @Override
    public void onRefresh() {
        loadLines();
    }

    private void setEmptyViewVisible(boolean b) {
        if (b) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    /**
     * Sends lineBaseId and authId to the common-line endpoint; on "success" it reloads the list
     * and posts a ResourceIds.AttrRes event, otherwise it shows the server message.
     */
    private void addLineToCommon(final int position, final NewBusLineBean line) {
        Map<String, String> params = new HashMap<>();
        params.put("lineBaseId", line.getLineBaseId());
        params.put("authId", authId);
        HttpRequestTask2 task = new HttpRequestTask2(context, null);
        task.setRequestType(0);
        task.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onResponse(Map<String, Object> data, Map<String, String> headers) {
                try {
                    // If "result" or "message" is missing, toString throws and the catch below
                    // shows the generic data_exception toast.
                    String result = data.get("result").toString();
                    String message = data.get("message").toString();
                    if ("success".equals(result)) {
                        onRefresh();
                        EventBus.getDefault().post(new ResourceIds.AttrRes());
                    } else {
                        CommonUtils.showToast(context, message);
                    }
                } catch (Exception e) {
                    CommonUtils.showToast(context, context.getString(R.string.data_exception));
                }
            }
        });
        task.execute(ApiUrls.createOftenUseLineUrl, params);
    }

    private void removeLineFromCommon(int position, NewBusLineBean line) {
    }

    /**
     * Starts a line list request when the network is reported available, otherwise switches to the
     * network error layout.
     */
    private void loadLines() {
        if (NetworkUtil2.isNetworkAvailable(context)) {
            netExpLayout.setVisibility(View.GONE);
            // The spinner is turned on here and switched off at the end of onResponse, whether the
            // request succeeded or failed.
            refreshLayout.setRefreshing(true);
            Map<String, String> params = new HashMap<>();
            params.put("organId", organId);
            params.put("authId", authId);
            params.put("max", "999");
            params.put("queryLineType", "INSIDE");
            params.put("busVersion", "ANDROID");
            params.put("requestType", "ANDROID");
            // The label values from the arguments go out as labelType and lineLabelConfigId, so
            // different instances can list different label groups.
            params.put("labelType", labelType);
            params.put("lineLabelConfigId", labelConfigId);

            HttpRequestTask2 task = new HttpRequestTask2(context, null);
            task.setRequestType(2);
            task.execute(ApiUrls.busHomeLineListUrl, params);
            task.setCallback(this);
        } else {
            // Without network no request is made and a spinner shown by a pull is stopped; the
            // network error layout replaces the alert card until netExpBtn triggers another load.
            netExpLayout.setVisibility(View.VISIBLE);
            refreshLayout.setRefreshing(false);
            if (showAlert) {
                alertCard.setVisibility(View.GONE);
                placeHolderView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onResponse(Map<String, Object> data, Map<String, String> headers) {
        try {
            // A missing "result" or "message" key throws here and ends in the data_exception
            // toast, and the spinner is still stopped below.
            String result = data.get("result").toString();
            String message = data.get("message").toString();
            if ("success".equals(result)) {
                // The model value is turned back into a string and parsed into BusLineModel; a
                // null result is turned into an exception so that it takes the same data_exception
                // path.
                BusLineModel busLineModel = JsonUtils
                        .fromJson(data.get("model").toString(),
                                BusLineModel.class);
                if (busLineModel == null) {
                    throw new IllegalStateException("busLineModel is null");
                }
                // The background image comes from the model, with transparent placeholder and
                // error images so that a failed load shows nothing.
                Glide.with(context).load(busLineModel.getBusHomeImg())
                        .error(R.color.transparent)
                        .placeholder(R.color.transparent)
                        .into(bgImage);

                // Cleared before refilling, so a successful reply with no line list empties the
                // screen instead of keeping the old rows.
                lineList.clear();

                // lineBaseList and its inner list are each null-checked; a null at either level
                // leaves lineList empty.
                if (busLineModel.getLineBaseList() != null && busLineModel.getLineBaseList().getList() != null) {
                    lineList.addAll(busLineModel.getLineBaseList().getList());
                }

                // An empty result shows the empty view and hides the alert; a non-empty one brings
                // the alert back only when both showAlert and showMenu are true, the same rule
                // initView applies.
                if (lineList == null || lineList.isEmpty()) {
                    setEmptyViewVisible(true);
                    if (showAlert) {
                        alertCard.setVisibility(View.GONE);
                        placeHolderView.setVisibility(View.GONE);
                    }
                } else {
                    setEmptyViewVisible(false);
                    if (showAlert && showMenu) {
                        alertCard.setVisibility(View.VISIBLE);
                        placeHolderView.setVisibility(View.VISIBLE);
                    }
                }

                // A new dialog is created and shown for each successful reply that carries a
                // non-empty customize list, so refreshing again can show it again.
                if (busLineModel.getCustomizeList() != null) {
                    List<LineSiteCustomizeBean> customizeList = busLineModel.getCustomizeList();
                    if (!customizeList.isEmpty()) {
                        CustomizeSuccessDialog customizeSuccessDialog = new CustomizeSuccessDialog(context, authId);
                        customizeSuccessDialog.showCustomizations(customizeList);
                    }
                }

                adapter.notifyDataSetChanged();
            } else {
                CommonUtils.showToast(context, message);
            }
        } catch (Exception e) {
            // getString needs the fragment to be attached, so the toast is skipped when a reply
            // arrives after the fragment has been removed.
            if (isAdded())
                CommonUtils.showToast(context, getString(R.string.data_exception));
        }
        // Runs after both the success path and the catch, so a failed parse does not leave the
        // spinner turning.
        if (refreshLayout != null)
            refreshLayout.setRefreshing(false);
    }

    // 标记为需要重新加载
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(ResourceIds.ColorRes event) {
        // Clears the inherited hasLoaded flag without starting a request.
        hasLoaded = false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(ResourceIds.DimenRes event) {
        // Clears hasLoaded and reloads at once if the fragment is visible to the user; a hidden
        // fragment only keeps the cleared flag.
        hasLoaded = false;
        if (getUserVisibleHint()) {
            onRefresh();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.close_image) {
            // Hides the card for this instance and stores false so that later onCreate calls read
            // it as closed.
            showAlert = false;
            alertCard.setVisibility(View.GONE);
            placeHolderView.setVisibility(View.GONE);
            PreferenceManager.getDefaultSharedPreferences(getContext()).edit().putBoolean("enterprise_show_alert", false).apply();
        } else if (id == R.id.net_exp_btn) {
            // The retry button goes through onRefresh to loadLines, which checks the network again
            // and stays on the error layout while it is still unavailable.
            onRefresh();
        }
    }
}
