/*
 * A FrameLayout that inflates a message page with a pull-to-refresh list, header and footer slots,
 * and "no data" and "network error" panels, and hands control of the list to a list view model.
 * The constructor inflates and binds the views first, then wires the view model. The view model
 * supplies the adapter through a callback and reports content, empty, error and no-more-data
 * states, which toggle the panels and stop the refresh or load indicator. Unless swipe menus are
 * disabled, rows of view type 0 get a swipe delete button that sends a delete request and, on
 * success, asks the view model to remove that message.
 */
package com.obvoto.careasy.organaffairs.news;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.base.mymessage.bean.MainMyMessageBean;
import com.obvoto.careasy.baselib.base.mymessage.viewmodel.BaseListViewModel;
import com.obvoto.careasy.baselib.base.mymessage.viewmodel.MainMyMessageViewModel;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.DensityUtils;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.baselib.view.RefreshLayout;
import com.obvoto.careasy.view.swipemenu.SwipeMenu;
import com.obvoto.careasy.view.swipemenu.SwipeMenuCreator;
import com.obvoto.careasy.view.swipemenu.SwipeMenuItem;
import com.obvoto.careasy.view.swipemenu.SwipeMenuItemWrapper;
import com.obvoto.careasy.view.swipemenu.SwipeMenuListView;
import com.obvoto.careasy.view.swipemenu.SwipeMenuTouchListener;

import java.util.HashMap;
import java.util.Map;

/**
 * Generic over the view model type, so callers keep their concrete view model type while the view
 * relies only on BaseListViewModel methods.
 */
public class MessageListView<VM extends BaseListViewModel, A extends BaseAdapter> extends FrameLayout implements View.OnClickListener {

    private RelativeLayout rootLayout;
    private View dividerTop;
    private RelativeLayout headViewLayout;
    private RelativeLayout bottomViewLayout;

    private RefreshLayout refreshLayout;
    private SwipeMenuListView listView;
    /**
     * Stays null until the view model calls onAdapterReady; the state callbacks and the swipe
     * delete handler read it afterwards.
     */
    private BaseAdapter adapter;

    private LinearLayout noDataLayout;
    private TextView noDataText;
    private Button loadAgainNoDataButton;

    private LinearLayout netErrorLayout;
    private TextView netErrorText;
    private Button loadAgainNetErrorButton;

    private VM viewModel;

    private Context context;

    /**
     * Read only when the adapter arrives, so it must be set before bindViewModel runs, as the
     * constructor does.
     */
    private boolean disableSwipeMenu = false;

    /**
     * Order matters: the fields are assigned before initView, and bindViewModel needs both the
     * inflated views and the swipe flag.
     */
    public MessageListView(Context context, VM viewModel, boolean isOpenRefreshLayout,boolean isOpenLoadLayout,boolean disableSwipeMenu) {
        super(context);
        this.context = context;
        this.viewModel = viewModel;
        this.disableSwipeMenu = disableSwipeMenu;
        initView();
        bindViewModel(isOpenRefreshLayout, isOpenLoadLayout);
    }

    /**
     * Takes a drawable or color resource id, not a color value, because it goes to
     * setBackgroundResource.
     */
    public void setTopDivideBg(int color){
        dividerTop.setBackgroundResource(color);
    }

    /**
     * The argument is a dimension resource id resolved to pixels; the new params carry no
     * RelativeLayout rules, so they replace any positioning the layout file gave the divider.
     */
    public void setTopDivideHeight(int height){
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                getContext().getResources().getDimensionPixelSize(height));
        dividerTop.setLayoutParams(lp);
    }

    private void initView() {
        // Inflating with this as parent but attachToRoot false lets the root's XML layout params
        // apply before it is added explicitly below.
        View root = LayoutInflater.from(context).inflate(R.layout.car_easy_new_message_page, this, false);
        bindViews(root);
        addView(root);
    }

    /**
     * All three are resource ids; every state callback resets them to R.color.bg, so custom
     * backgrounds last only until the next state change.
     */
    public void setStateBackgrounds(int rootLayoutBackground,int noDataBackground,int netErrorBackground){
        rootLayout.setBackgroundResource(rootLayoutBackground);
        noDataLayout.setBackgroundResource(noDataBackground);
        netErrorLayout.setBackgroundResource(netErrorBackground);
    }

    private void bindViews(View root) {
        rootLayout = (RelativeLayout) root.findViewById(R.id.root_rl);
        dividerTop = root.findViewById(R.id.divide_top);
        headViewLayout = (RelativeLayout) root.findViewById(R.id.head_view_rl);
        bottomViewLayout = (RelativeLayout) root.findViewById(R.id.bottom_view_rl);
        refreshLayout = (RefreshLayout) root.findViewById(R.id.swipe_container);
        listView = (SwipeMenuListView) root.findViewById(R.id.extended_list_view);
        listView.setCacheColorHint(Color.TRANSPARENT);
        refreshLayout.setColorSchemeResources(R.color.color_bule2, R.color.color_bule, R.color.color_bule2, R.color.color_bule3);

        noDataLayout = (LinearLayout) root.findViewById(R.id.no_data_ll);
        noDataText = (TextView) root.findViewById(R.id.no_data_tv);
        loadAgainNoDataButton = (Button) root.findViewById(R.id.load_again_no_data_bt);

        netErrorLayout = (LinearLayout) root.findViewById(R.id.net_error_ll);
        netErrorText = (TextView) root.findViewById(R.id.net_error_tv);
        loadAgainNetErrorButton = (Button) root.findViewById(R.id.load_again_net_error_bt);
    }

    /**
     * Each call adds another child to the head container, so repeated calls stack views rather
     * than replace them.
     */
    public void setHead(View view){
        headViewLayout.addView(view);
    }

    /**
     * Callers add footer views directly to the returned container.
     */
    public RelativeLayout getFoot(){
        return bottomViewLayout;
    }

    private void bindViewModel(boolean isOpenRefreshLayout,boolean isOpenLoadLayout) {
        // With no view model only an error with a stack trace is logged and none of the refresh,
        // load or adapter wiring happens.
        if (viewModel == null) {
            Log.e("OrganaffairsListOrderFragmentView", "initViewModel"
                    , new RuntimeException("must setViewModel(@NonNull BaseListViewModel baseListOrderViewModel) "));
        }else {
            // RefreshLayout
            if(isOpenRefreshLayout){
                // Both flags bind the same RefreshLayout, which serves as both the pull-to-refresh
                // control and the load-more control.
                viewModel.bindRefreshLayout(refreshLayout);
            }
            if(isOpenLoadLayout) {
                viewModel.bindLoadLayout(refreshLayout);
            }
            // set AdapterCallback
            viewModel.setAdapterCallback(new BaseListViewModel.AdapterCallback() {
                @Override
                public void onAdapterReady(BaseAdapter baseAdapter) {
                    // The state callbacks call adapter.notifyDataSetChanged, so they depend on
                    // this callback having run before any state is reported.
                    adapter = baseAdapter;
                    //set adapter
                    listView.setAdapter(adapter);
                    if(!disableSwipeMenu) {
                        // build SwipeMenuCreator
                        SwipeMenuCreator creator = new SwipeMenuCreator() {
                            @Override
                            public void create(SwipeMenu menu) {
                                // Only rows of view type 0 get the delete item; other view types
                                // get a menu with no items.
                                if (menu.getViewType() == 0) {
                                    addDeleteItem(menu);
                                }
                            }

                            @Override
                            public SwipeMenuTouchListener createTouchListener(SwipeMenuListView listView, View child, SwipeMenuItemWrapper itemWrapper) {
                                return new SwipeMenuTouchListener(child, itemWrapper, listView.getCloseInterpolator(), listView.getOpenInterpolator());
                            }

                            @Override
                            public SwipeMenuItemWrapper createItemWrapper(SwipeMenu menu, SwipeMenuListView listView) {
                                return new SwipeMenuItemWrapper(menu, listView);
                            }

                            private void addDeleteItem(SwipeMenu menu) {
                                SwipeMenuItem item = new SwipeMenuItem(context.getApplicationContext());
                                item.setBackground(R.drawable.car_easy_meaasge_delete_bg);
                                // The 60 dp width is converted to pixels for the current screen
                                // density.
                                item.setWidth(DensityUtils.dpToPx(context, 60.0F));
                                item.setTitle(R.string.bankCardDelete);
                                item.setTitleColor(context.getResources().getColor(R.color.white));
                                item.setTitleSize(16);
                                menu.addMenuItem(item);
                            }
                        };
                        listView.setMenuCreator(creator);
                        listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
                            @Override
                            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                                // A menu click before the adapter is set does nothing.
                                if (adapter == null) {
                                    return false;
                                }
                                // Assumes the adapter's items are MainMyMessageBean instances; any
                                // other item type throws a ClassCastException here.
                                MainMyMessageBean message = (MainMyMessageBean) adapter.getItem(position);
                                deleteMessage(message);
                                return false;
                            }
                        });
                    }

                }
            });
        }
        // set DataStateListener
        viewModel.setStateListener(new BaseListViewModel.DataStateListener() {
            @Override
            public void showContent(boolean isFromRefresh) {
                setStateBackgrounds(R.color.bg,R.color.bg,R.color.bg);
                Log.e("OrganaffairsListOrderFragmentView", "normal: ");
                noDataLayout.setVisibility(GONE);
                netErrorLayout.setVisibility(GONE);
                finishRefreshOrLoad(isFromRefresh);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void showNoMoreData() {
                setStateBackgrounds(R.color.bg,R.color.bg,R.color.bg);
                Log.e("OrganaffairsListOrderFragmentView", "noMoreData: ");
                CommonUtils.showToast(context, context.getString(R.string.notdatemore));
            }

            @Override
            public void showEmpty(boolean isFromRefresh) {
                setStateBackgrounds(R.color.bg,R.color.bg,R.color.bg);
                Log.e("OrganaffairsListOrderFragmentView", "noData: ");
                noDataLayout.setVisibility(VISIBLE);
                netErrorLayout.setVisibility(GONE);
                finishRefreshOrLoad(isFromRefresh);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void showNetworkError(boolean isFromRefresh) {
                setStateBackgrounds(R.color.bg,R.color.bg,R.color.bg);
                Log.e("OrganaffairsListOrderFragmentView", "netError: ");
                noDataLayout.setVisibility(GONE);
                netErrorLayout.setVisibility(VISIBLE);
                finishRefreshOrLoad(isFromRefresh);
                adapter.notifyDataSetChanged();
            }
        });
        //view click when noData or netError occurred
        loadAgainNoDataButton.setOnClickListener(viewModel);
        loadAgainNetErrorButton.setOnClickListener(viewModel);
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Reads auth_id from the "user_info_car" preferences, defaulting to an empty string.
     * APP_VERSION_HELP messages are deleted by their app message id; every other message is
     * deleted by category and parent id, with nulls sent as empty strings.
     */
    private void deleteMessage(final MainMyMessageBean message) {
        SharedPreferences sharedPreferences = CommonUtils.getSharedPreferences(context,
                "user_info_car");
        String authId = sharedPreferences.getString("auth_id", "");
        HttpRequestTask2 httpRequestTask = new HttpRequestTask2(context, null);
        Map<String, String> param  = new HashMap<>();

        if("APP_VERSION_HELP".equals(message.getCategory())){
            param.put("appMsgId", message.getAppMsgInfoId());
            param.put("authId", authId);
        }else {
            param.put("category", StringDisplayUtil.nullToEmpty(message.getCategory()));
            param.put("parentId", StringDisplayUtil.nullToEmpty(message.getParentId()));
            param.put("authId", authId);
        }

        httpRequestTask.setRequestType(0);

        httpRequestTask.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onRequestResult(Map<String, Object> map, Map<String, String> stringStringMap) {
                // A null result map is ignored, with no toast and no local removal.
                if (map != null) {
                    try {
                        String result = (String) map.get("result");
                        String resultMessage = (String) map.get("message");
                        // 判断接口是否调用成功
                        if (JsonUtils.isEmpty(result) || !"success".equals(result)) {
                            if (!TextUtils.isEmpty(resultMessage) && !TextUtils.equals("null", resultMessage)) {
                                CommonUtils.showToast(context, resultMessage);
                            } else {
                                CommonUtils.showToast(context, context.getString(R.string.system_error));
                            }
                        } else {
                            // The local removal only happens after the server confirms; the cast
                            // requires a MainMyMessageViewModel, and a failed cast falls into the
                            // catch below and shows the system error toast.
                            CommonUtils.showToast(context, resultMessage);
                            ((MainMyMessageViewModel) viewModel).removeMessage(message,true);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        CommonUtils.showToast(context, context.getString(R.string.system_error));
                    }
                }
            }
        });
        // The same category test as above chooses the endpoint, so the endpoint always matches the
        // parameter set built earlier.
        if("APP_VERSION_HELP".equals(message.getCategory())){
            httpRequestTask.execute(ApiUrls.deleteAppVersionMsgUrl,param);
        }else {
            httpRequestTask.execute(ApiUrls.deleteMessageCategoryByParentIdUrl,param);
        }
    }

    /**
     * load data
     */
    public void loadData(){
        // Without a view model this does nothing; otherwise the view model reloads, and its state
        // callbacks update the panels.
        if (viewModel != null) {
            viewModel.reload();
        }
    }

    /**
     * True stops the pull-to-refresh spinner; false stops the load-more indicator, so each request
     * turns off only the indicator that started it.
     */
    private void finishRefreshOrLoad(boolean isFromRefresh) {
        if (isFromRefresh) {
            refreshLayout.setRefreshing(false);
        } else {
            refreshLayout.setLoading(false);
        }

    }
}
