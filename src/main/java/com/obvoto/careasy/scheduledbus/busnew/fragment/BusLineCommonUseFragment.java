/*
 * Shows the user's commonly used bus lines in a swipe-to-refresh list, fetched from the server
 * with organization and auth ids stored in shared preferences. Loading runs through loadLines,
 * which is reached from the lazy-load hook, pull-to-refresh, the network retry button, a
 * successful set-top or a DimenRes event. The response fills the lines list, switches between the
 * empty view and the dismissible alert, and may open a customization dialog. Swiping a row reveals
 * either delete, or set-top and delete, and each sends its own request. Tapping a row opens the
 * line's shifts screen with the line passed as JSON, and dismissing the alert is remembered in
 * default preferences.
 */
package com.obvoto.careasy.scheduledbus.busnew.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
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
import com.obvoto.careasy.R;
import com.obvoto.careasy.scheduledbus.busnew.activity.NewBusLineShiftsListActivity;
import com.obvoto.careasy.scheduledbus.busnew.adapter.BusLineAdapter;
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
 * Description: 班线的常用班线Fragment
 */
public class BusLineCommonUseFragment extends LazyBaseFragment implements View.OnClickListener,
        AdapterView.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener, HttpRequestTask2.RequestCallback {

    /**
     * Set in onAttach and used for preferences, inflation, requests and toasts, so onCreate
     * depends on onAttach having run first, which the fragment lifecycle ensures.
     */
    private Context context;
    private SwipeMenuListView listView; //列表
    private MySwipeRefreshLayout refreshLayout; //刷新控件

    private TextView emptyTv;
    private Button toDoBtn;
    private LinearLayout emptyView;


    private TextView netExpTv;
    private Button netExpBtn;
    private LinearLayout netExpLayout;
    private ImageView bgImage;
    private BusLineAdapter adapter;
    /**
     * Passed to the adapter in setupSwipeMenu; onResult refills it in place and a successful
     * delete removes one entry, each followed by notifyDataSetChanged.
     */
    private List<NewBusLineBean> lines = new ArrayList<>();
    /**
     * Read once in onCreate from the user_info_car preferences, empty when the key is missing, and
     * sent with every line-list request.
     */
    private String organId;
    /**
     * Also read in onCreate; sent with the line-list request and given to CustomizeSuccessDialog,
     * while setLineTop rereads the preference instead of using this field.
     */
    private String authId;
    private FrameLayout alertCard;
    private TextView alertTv;
    private ImageView closeImage;
    /**
     * Starts from the persisted common_show_alert value (true when unset) and becomes false once
     * the close icon is tapped. Every later show or hide of alertCard and placeHolderView checks
     * it first, so a dismissed alert does not reappear.
     */
    private boolean showAlert = true;
    private View placeHolderView;
    /**
     * Customization entries from the latest successful response; a non-empty list opens a
     * CustomizeSuccessDialog.
     */
    private List<LineSiteCustomizeBean> customizeList = new ArrayList<>();
    /**
     * Holds the delete confirmation dialog so onDestroyView can dismiss it if it is still open.
     */
    private Dialog dialog;
    /**
     * The arguments bundle is empty; no extras are put into it.
     */
    public static BusLineCommonUseFragment newInstance() {
        BusLineCommonUseFragment fragment = new BusLineCommonUseFragment();
        Bundle args = new Bundle();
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
        // Both ids default to empty strings, which are then sent unchanged in the list request.
        SharedPreferences sp = CommonUtils.getSharedPreferences(context, "user_info_car");
        organId = sp.getString("organid", "");
        authId = sp.getString("auth_id", "");
        getArguments();
        showAlert = PreferenceManager.getDefaultSharedPreferences(getContext()).getBoolean("common_show_alert", true);
        Log.i("BusLineCommonUseFragmen", "onCreate");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.car_easy_bus_line_common_use_fragment, container, false);
        // Registers the @Subscribe handlers below; paired with the unregister in onDestroyView so
        // each created view registers once and a recreated view can register again.
        EventBus.getDefault().register(this);
        Log.i("BusLineCommonUseFragmen", "onCreateView");
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.i("BusLineCommonUseFragmen", "onStart");
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.i("BusLineCommonUseFragmen", "onResume");
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.i("BusLineCommonUseFragmen", "onPause");
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.i("BusLineCommonUseFragmen", "onStop");
    }


    /**
     * 初始化View
     */
    @Override
    protected void initView() {
        super.initView();
        // Every lookup goes through getView(), so this only works after onCreateView has returned
        // the inflated layout.
        listView = (SwipeMenuListView) getView().findViewById(R.id.bus_lien_list_view);
        refreshLayout = (MySwipeRefreshLayout) getView().findViewById(R.id.refresh_layout);


        emptyTv = (TextView) getView().findViewById(R.id.empty_tv);
        toDoBtn = (Button) getView().findViewById(R.id.to_do_btn);
        emptyView = (LinearLayout) getView().findViewById(R.id.empty_view);


        netExpTv = (TextView) getView().findViewById(R.id.net_exp_tv);
        netExpBtn = (Button) getView().findViewById(R.id.net_exp_btn);
        netExpLayout = (LinearLayout) getView().findViewById(R.id.net_exp_layout);

        bgImage = (ImageView) getView().findViewById(R.id.bg_image);
        alertCard = (FrameLayout) getView().findViewById(R.id.alert_card);
        alertTv = (TextView) getView().findViewById(R.id.alert_tv);
        closeImage = (ImageView) getView().findViewById(R.id.close_image);

        alertTv.setText(R.string.scheduledbus_common_alert);
        closeImage.setOnClickListener(this);

        netExpBtn.setOnClickListener(this);

        refreshLayout.setColorSchemeResources(R.color.color_bule2, R.color.color_bule,
                R.color.color_bule2, R.color.color_bule3);
        refreshLayout.setOnRefreshListener(this);


        emptyTv.setText(R.string.bus_line_common_empty_hint);
        emptyTv.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.car_easy_empty_img_collect, 0, 0);
        toDoBtn.setText(R.string.bus_line_common_add);

        // Creates the adapter, item click handling and swipe menus before the header row is added
        // below.
        setupSwipeMenu();

        // The header sits above every row, so list positions are shifted by the header count,
        // which onItemClick subtracts. Its placeHolderView is shown and hidden together with
        // alertCard everywhere in this class.
        View header = LayoutInflater.from(context).inflate(R.layout.scheduledbus_list_header, null, false);
        placeHolderView = header.findViewById(R.id.place_holder_view);
        listView.addHeaderView(header);
        // At first layout the alert follows only the persisted flag; loadLines and onResult later
        // hide it when there is no network or no lines.
        if(showAlert) {
            alertCard.setVisibility(View.VISIBLE);
            placeHolderView.setVisibility(View.VISIBLE);
        }else {
            alertCard.setVisibility(View.GONE);
            placeHolderView.setVisibility(View.GONE);
        }

    }

    /**
     * 加载数据
     */
    @Override
    public void lazyLoad() {
        // Only starts the request; the list is filled when onResult arrives.
        loadLines();
    }

    private void setupSwipeMenu() {
        adapter = new BusLineAdapter(context, lines);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        // Menu items depend on the row's view type from the adapter: type 0 gets delete only, type
        // 1 gets set-top then delete, and any other type gets no items. The order they are added
        // sets the index passed to onMenuItemClick.
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                int type = menu.getViewType();
                switch (type) {
                    case 0:
                        addDeleteItem(menu);
                        break;
                    case 1:
                        addSetTopAndDeleteItems(menu);
                        break;
                }
            }

            @Override
            public SwipeMenuTouchListener createTouchListener(final SwipeMenuListView listView, View swipeLayout, SwipeMenuItemWrapper itemWrapper) {
                return new SwipeMenuTouchListener(swipeLayout, itemWrapper, listView.getCloseInterpolator(), listView.getOpenInterpolator());
            }

            @Override
            public SwipeMenuItemWrapper createItemWrapper(SwipeMenu menu, SwipeMenuListView listView) {
                return new SwipeMenuItemWrapper(menu, listView) {

                    // Wraps each row's content in a white card with 7dp elevation, 6dp corner
                    // radius and compat padding, laid out with 7dp margins on every side.
                    @Override
                    public void addItemView(View contentView) {
                        CardView cardLayout = new CardView(context);
                        cardLayout.setCardBackgroundColor(Color.WHITE);
                        cardLayout.setCardElevation(DensityUtils.dp2px(7.0F));
                        cardLayout.setRadius(DensityUtils.dp2px(6.0F));
                        cardLayout.setPreventCornerOverlap(false);
                        cardLayout.setUseCompatPadding(true);
                        cardLayout.addView(contentView);

                        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                        lp.setMargins(DensityUtils.dp2px(7.0F), DensityUtils.dp2px(7.0F), DensityUtils.dp2px(7.0F), DensityUtils.dp2px(7.0F));
                        cardLayout.setLayoutParams(lp);
                        addView(cardLayout);
                    }
                };
            }

            private void addDeleteItem(SwipeMenu menu) {
                SwipeMenuItem deleteItem = new SwipeMenuItem(context.getApplicationContext());
                deleteItem.setBackground(R.drawable.car_easy_bus_collect_delete_bg);
                // Each menu item is 80dp wide, converted to pixels with the context's density.
                deleteItem.setWidth(DensityUtils.dpToPx(context, 80.0F));
                deleteItem.setTitle(R.string.delete);
                deleteItem.setTitleColor(context.getResources().getColor(R.color.white));
                deleteItem.setTitleSize(14);
                menu.addMenuItem(deleteItem);
            }

            private void addSetTopAndDeleteItems(SwipeMenu menu) {
                SwipeMenuItem setTopItem = new SwipeMenuItem(context.getApplicationContext());
                setTopItem.setBackground(R.drawable.car_easy_collect_set_top_bg);
                setTopItem.setWidth(DensityUtils.dpToPx(context, 80.0F));
                setTopItem.setTitle(R.string.set_top);
                setTopItem.setTitleColor(context.getResources().getColor(R.color.white));
                setTopItem.setTitleSize(14);
                menu.addMenuItem(setTopItem);

                SwipeMenuItem deleteItem = new SwipeMenuItem(context.getApplicationContext());
                deleteItem.setBackground(R.drawable.car_easy_bus_collect_delete_bg);
                deleteItem.setWidth(DensityUtils.dpToPx(context, 80.0F));
                deleteItem.setTitle(R.string.delete);
                deleteItem.setTitleColor(context.getResources().getColor(R.color.white));
                deleteItem.setTitleSize(14);
                menu.addMenuItem(deleteItem);
            }

        };
        listView.setMenuCreator(creator);
        listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                // Dispatch mirrors the creator: for type 0, index 0 is delete; for type 1, index 0
                // is set-top and index 1 is delete.
                if (adapter == null) return false;
                NewBusLineBean line = adapter.getLine(position);
                int viewType = menu.getViewType();
                switch (viewType) {
                    case 0:
                        onSwipeFirstItem(index, line);
                        break;
                    case 1:
                        onSwipeSecondItem(index, line);
                        break;
                }
                return false;
            }
        });
    }

    /**
     * Fragment销毁View
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Events posted after the view is gone no longer reach this fragment; an open delete
        // dialog is dismissed and dropped so it does not outlive the view.
        EventBus.getDefault().unregister(this);
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        Log.i("BusLineCommonUseFragmen", "onDestroyView");
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Example: with one header, tapping the first line gives position 1 and index 0; tapping
        // the header gives position 0 and index -1, which is ignored.
        int index = position - listView.getHeaderViewsCount();
        if(index < 0) return;

        BusLineAdapter adapter2 = adapter;
        if (adapter2 != null) {
            NewBusLineBean line = adapter2.getLine(index);
            if (line != null) {
                // The line is serialized with the shared Gson instance and handed to the shifts
                // list screen as a JSON string.
                String json = JsonUtils.getGson().toJson(line);
                NewBusLineShiftsListActivity.launchFromBean(context, json);
            }
        }
    }

    /**
     * 加载Line
     */
    private void loadLines() {
        // Offline, no request is sent: the network error layout with its retry button is shown,
        // the spinner stops and the alert is hidden, while the current list stays as it was.
        if (NetworkUtil2.isNetworkAvailable(context)) {
            netExpLayout.setVisibility(View.GONE);
            refreshLayout.setRefreshing(true);
            // organId and authId come from onCreate; the other four values are fixed strings sent
            // on every call.
            Map<String, String> params = new HashMap<>();
            params.put("organId", organId);
            params.put("authId", authId);
            params.put("max", "999");
            params.put("queryLineType", "ROUTINE");
            params.put("busVersion", "ANDROID");
            params.put("requestType", "ANDROID");

            HttpRequestTask2 task = new HttpRequestTask2(context, null);
            task.setRequestType(2);
            task.execute(ApiUrls.busHomeLineListUrl, params);
            // This fragment's own onResult receives the list response.
            task.setCallback(this);
        } else {
            netExpLayout.setVisibility(View.VISIBLE);
            refreshLayout.setRefreshing(false);
            if(showAlert) {
                alertCard.setVisibility(View.GONE);
                placeHolderView.setVisibility(View.GONE);
            }
        }

    }

    @Override
    public void onResult(Map<String, Object> response, Map<String, String> headers) {
        try {
            String result = response.get("result").toString();
            String message = response.get("message").toString();
            if ("success".equals(result)) {
                BusLineModel busLineModel = JsonUtils.fromJson(response.get("model").toString(), BusLineModel.class);
                // A null model is sent to the same catch as parse failures, so nothing below runs
                // with it.
                if(null == busLineModel) throw new IllegalStateException("busLineModel is null");
                // Loads the background image from the response; the transparent placeholder and
                // error drawables leave the background clear while loading or on failure.
                Glide.with(context).load(busLineModel.getBusHomeImg()).placeholder(R.color.transparent).error(R.color.transparent).into(bgImage);
                // Cleared before filling, so a response without lineBaseList or without its inner
                // list leaves the list empty and shows the empty view.
                lines.clear();
                if (busLineModel.getLineBaseList() != null && busLineModel.getLineBaseList().getList() != null) {
                    lines.addAll(busLineModel.getLineBaseList().getList());
                }
                // The empty view and the alert exclude each other: no lines shows the empty view
                // and hides the alert, and any lines hide the empty view and show the alert again
                // unless it was dismissed.
                if (lines == null || lines.isEmpty()) {
                    showEmptyView(true);
                    if(showAlert) {
                        alertCard.setVisibility(View.GONE);
                        placeHolderView.setVisibility(View.GONE);
                    }
                } else {
                    showEmptyView(false);
                    if(showAlert) {
                        alertCard.setVisibility(View.VISIBLE);
                        placeHolderView.setVisibility(View.VISIBLE);
                    }
                }
                // The dialog opens on every successful load that carries at least one
                // customization, pull-to-refresh included.
                customizeList.clear();
                if (busLineModel.getCustomizeList() != null) {
                    customizeList.addAll(busLineModel.getCustomizeList());
                    if (!customizeList.isEmpty()) {
                        new CustomizeSuccessDialog(context, authId).showCustomizations(customizeList);
                    }
                }
                adapter.notifyDataSetChanged();
            } else {
                CommonUtils.showToast(context, message);
            }
        } catch (Exception e) {
            if (isAdded()) {
                CommonUtils.showToast(context, getString(R.string.data_exception));
            }
        }
        // Placed after the try/catch so the spinner stops on success, on a server error and on an
        // exception alike.
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
    }

    private void showEmptyView(boolean show) {
        if (show) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRefresh() {
        loadLines();
    }

    /**
     * 第一个滑动菜单点击事件
     */
    private void onSwipeFirstItem(int index, final NewBusLineBean line) {
        // Type 0 rows have only the delete item, at index 0.
        switch (index) {
            case 0:
                //删除
                showDeleteDialog(line);
                break;
        }
    }

    /**
     * 第二个滑动菜单点击事件
     */
    private void onSwipeSecondItem(int index, final NewBusLineBean line) {
        switch (index) {
            case 0:
                //置顶
                setLineTop(line);
                break;
            case 1:
                //删除
                showDeleteDialog(line);
                break;
        }
    }

    /**
     * The field is overwritten on each call, so only the most recent dialog is dismissed in
     * onDestroyView.
     */
    private void showDeleteDialog(final NewBusLineBean line) {
        View deleteDialogView = View.inflate(context, R.layout.car_easy_common_dialog, null);
        dialog = CommonUtils.showCenterDialog(context, deleteDialogView, 1f, 0.5f);
        TextView content = (TextView) deleteDialogView.findViewById(R.id.tv_content);
        Button cancel = (Button) deleteDialogView.findViewById(R.id.bt_cancle);
        Button ok = (Button) deleteDialogView.findViewById(R.id.bt_sure);
        content.setText(R.string.deletetsbanchemsg);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes at once; the request result is reported only through the list
                // update or a toast.
                dialog.dismiss();
                Map<String, String> params = new HashMap<>();
                // The server entry is identified by the line's userOftenUseLineId alone.
                params.put("userOftenUseLineId", line.getUserOftenUseLineId());
                HttpRequestTask2 task = new HttpRequestTask2(context, null);
                task.setRequestType(0);
                task.setCallback(new HttpRequestTask2.RequestCallback() {
                    @Override
                    public void onResult(Map<String, Object> response, Map<String, String> headers) {
                        try {
                            String result = response.get("result").toString();
                            String message = response.get("message").toString();
                            if ("success".equals(result)) {
                                // Removes the line locally without reloading, matching by
                                // NewBusLineBean equality. The ColorRes event posted afterwards
                                // goes to other subscribers, since this fragment only handles
                                // AttrRes and DimenRes.
                                lines.remove(line);
                                if (lines.isEmpty()) {
                                    showEmptyView(true);
                                    if(showAlert) {
                                        alertCard.setVisibility(View.GONE);
                                        placeHolderView.setVisibility(View.GONE);
                                    }
                                }
                                if (adapter != null) adapter.notifyDataSetChanged();
                                EventBus.getDefault().post(new ResourceIds.ColorRes());
                            } else {
                                CommonUtils.showToast(context, message);
                            }
                        } catch (Exception e) {
                            // Unlike the list handler, this toast is shown without checking
                            // isAdded.
                            CommonUtils.showToast(context, context.getString(R.string.data_exception));
                        }
                    }
                });
                task.execute(ApiUrls.deleteOftenUseLineUrl, params);
            }
        });
    }

    private void setLineTop(NewBusLineBean line) {
        // The auth id is reread from preferences at call time instead of using the authId field
        // set in onCreate.
        String currentAuthId = CommonUtils.getSharedPreferences(context, "user_info_car").getString("auth_id", "");
        Map<String, String> params = new HashMap<>();
        params.put("userOftenUseLineId", line.getUserOftenUseLineId());
        params.put("authId", currentAuthId);
        HttpRequestTask2 task = new HttpRequestTask2(context, null);
        task.setRequestType(0);
        task.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onResult(Map<String, Object> response, Map<String, String> headers) {
                try {
                    String result = response.get("result").toString();
                    String message = response.get("message").toString();
                    if ("success".equals(result)) {
                        // On success the whole list is reloaded, so the new order comes from the
                        // server instead of being rearranged locally.
                        onRefresh();
                    } else {
                        CommonUtils.showToast(context, message);
                    }
                } catch (Exception e) {
                    CommonUtils.showToast(context, context.getString(R.string.data_exception));
                }
            }
        });
        task.execute(ApiUrls.topOftenUseLineUrl, params);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(final ResourceIds.AttrRes event) {
        // Only the inherited hasLoaded flag is cleared; unlike the DimenRes handler below, no
        // request is sent.
        hasLoaded = false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(final ResourceIds.DimenRes event) {
        // Clears hasLoaded and reloads at once only when getUserVisibleHint reports the page
        // visible; otherwise the list stays as is until another load starts.
        hasLoaded = false;
        Log.i("BusLineCommonUseFragmen", "onReceiveEvent");
        if(getUserVisibleHint()) {
            onRefresh();
        }
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id == R.id.close_image) {
            // The dismissal is saved under common_show_alert, so the next onCreate starts with
            // showAlert false and the alert stays hidden.
            showAlert = false;
            alertCard.setVisibility(View.GONE);
            placeHolderView.setVisibility(View.GONE);
            listView.invalidate();
            PreferenceManager.getDefaultSharedPreferences(getContext()).edit().putBoolean("common_show_alert", false).apply();
        }else if(id == R.id.net_exp_btn) {
            // Retry button on the network error layout; loadLines checks connectivity again before
            // sending anything.
            onRefresh();
        }
    }
}
