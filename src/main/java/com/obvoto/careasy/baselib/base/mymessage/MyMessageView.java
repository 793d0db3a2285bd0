/*
 * A FrameLayout that inflates a message-list page (header and footer containers, a swipe-menu list
 * inside a RefreshLayout, and no-data and network-error panels) and lets a list view model drive
 * it. Each constructor inflates the layout before binding the view model, because binding attaches
 * the RefreshLayout and reload buttons found during inflation. The view model delivers its adapter
 * later through AdapterCallback; only then does the list get the adapter and, unless disabled, a
 * swipe "delete" menu. Tapping delete sends a delete request, and a successful response removes
 * the message through MainMyMessageViewModel. DataStateListener callbacks switch the panels and
 * stop whichever refresh indicator was running.
 */
package com.obvoto.careasy.baselib.base.mymessage;

import android.content.Context;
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

import com.obvoto.careasy.baselib.R;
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

public class MyMessageView<VM extends BaseListViewModel, A extends BaseAdapter> extends FrameLayout implements View.OnClickListener {

    private Context context;

    /**
     * Set only by the five-argument constructor, before binding, so it is already final when
     * onAdapterReady reads it.
     */
    private boolean noSwipeMenu = false; //为true时不显示滑动删除菜单

    private LinearLayout noDataLayout;

    private TextView noDataText;

    private Button reloadNoDataButton;

    private LinearLayout netErrorLayout;

    private TextView netErrorText;

    private Button reloadNetErrorButton;

    private RelativeLayout rootLayout, headLayout;

    private RelativeLayout footLayout;

    //显示数据的列表
    private SwipeMenuListView listView;

    //上拉刷新  下拉加载
    private RefreshLayout refreshLayout;

    private VM viewModel;

    /**
     * Stays null until the view model calls onAdapterReady; the delete handler and every state
     * callback read it.
     */
    private BaseAdapter adapter;

    //顶部分割线
    private View topDivider;

    /**
     * useRefresh binds pull-down refresh and useLoad binds pull-up loading; both act on the same
     * RefreshLayout.
     */
    public MyMessageView(Context context, VM baseListOrderViewModel, boolean useRefresh, boolean useLoad){

        super(context);
        this.context = context;
        this.viewModel = baseListOrderViewModel;
        initView();
        bindViewModel(useRefresh, useLoad);
    }

    /**
     * nodelt is stored before bindViewModel runs, so true means the list is never given a swipe
     * menu creator.
     */
    public MyMessageView(Context context, VM baseListOrderViewModel, boolean useRefresh, boolean useLoad, boolean nodelt){

        super(context);
        this.context = context;
        this.viewModel = baseListOrderViewModel;
        this.noSwipeMenu = nodelt;
        initView();
        bindViewModel(useRefresh, useLoad);
    }

    /**
     * The argument is a resource id passed to setBackgroundResource, not a packed ARGB colour
     * value.
     */
    public void setTopDivideBg(int color) {
        topDivider.setBackgroundResource(color);
    }

    /**
     * height is a dimension resource id resolved to pixels; the divider's layout params are
     * replaced with full width and that height.
     */
    public void setTopDivideHeight(int height) {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                getContext().getResources().getDimensionPixelSize(height));
        topDivider.setLayoutParams(layoutParams);
    }

    /**
     * 初始化view
     */
    private void initView() {
        // Inflated against this view for correct layout params but with attachToRoot false, then
        // added explicitly as a child.
        View view = LayoutInflater.from(context).inflate(R.layout.car_easy_new_message_page, this, false);
        bindViews(view);
        addView(view);
    }

    /**
     * All three arguments are resource ids; each state callback later resets all three to
     * R.color.bg.
     */
    public void setBackgrounds(int alloutBack, int noDataBack, int netErrorBack){
        rootLayout.setBackgroundResource(alloutBack);
        noDataLayout.setBackgroundResource(noDataBack);
        netErrorLayout.setBackgroundResource(netErrorBack);
    }

    /**
     * 初始化控件
     *
     */
    private void bindViews(View view){
        rootLayout = (RelativeLayout) view.findViewById(R.id.root_rl);
        topDivider = view.findViewById(R.id.divide_top);
        headLayout = (RelativeLayout) view.findViewById(R.id.head_view_rl);
        footLayout = (RelativeLayout) view.findViewById(R.id.bottom_view_rl);
        
        refreshLayout = (RefreshLayout) view.findViewById(R.id.swipe_container);
        listView = (SwipeMenuListView)view.findViewById(R.id.extended_list_view);
        // A transparent cache colour hint lets the background show through while the list scrolls.
        listView.setCacheColorHint(Color.TRANSPARENT);
        // The four colour resources are cycled by the refresh spinner.
        refreshLayout.setColorSchemeResources(com.obvoto.careasy.baselib.R.color.color_bule2, com.obvoto.careasy.baselib.R.color.color_bule,
                com.obvoto.careasy.baselib.R.color.color_bule2, com.obvoto.careasy.baselib.R.color.color_bule3);
        noDataLayout = (LinearLayout) view.findViewById(R.id.no_data_ll);
        noDataText = (TextView) view.findViewById(R.id.no_data_tv);
        reloadNoDataButton = (Button) view.findViewById(R.id.load_again_no_data_bt);
        netErrorLayout = (LinearLayout) view.findViewById(R.id.net_error_ll);
        netErrorText = (TextView) view.findViewById(R.id.net_error_tv);
        reloadNetErrorButton = (Button) view.findViewById(R.id.load_again_net_error_bt);
    }

    /**
     * Each call adds another child to the header container; earlier headers are not removed.
     */
    public void setHead(View head) {
        headLayout.addView(head);
    }

    /**
     * Exposes the footer container so callers can add their own views to it.
     */
    public RelativeLayout getFoot() {
        return footLayout;
    }
    /**
     * 给列表绑定viewModel中的事件
     *
     */
    private void bindViewModel(boolean isRefresh, boolean isLoad) {
        if(viewModel == null) {
            Log.e("ListOrderFragmentView", "initViewModel", new RuntimeException("must setViewModel(@NonNull BaseListViewModel baseListOrderViewModel) "));
        } else {
            // Refresh and load are bound separately, so a page can allow either gesture, both, or
            // neither.
            if(isRefresh) {
                viewModel.bindRefreshLayout(refreshLayout);
            }
            if(isLoad) {
                viewModel.bindLoadLayout(refreshLayout);
            }
            // The list is configured only when the view model hands over its adapter, since the
            // delete handler needs that adapter to look up rows.
            viewModel.setAdapterCallback(new BaseListViewModel.AdapterCallback() {
                @Override
                public void onAdapterReady(BaseAdapter adapter) {
                    MyMessageView.this.adapter = adapter;
                    listView.setAdapter(MyMessageView.this.adapter);
                    if (!noSwipeMenu) {
                        SwipeMenuCreator creator = new SwipeMenuCreator() {

                            @Override
                            public void create(SwipeMenu menu) {
                                // Only rows of view type 0 get a delete button; rows of other
                                // types get a menu with no items.
                                if (menu.getViewType() == 0) {
                                    addDeleteItem(menu);
                                }
                            }

                            @Override
                            public SwipeMenuTouchListener createTouchListener(SwipeMenuListView listView, View itemView, SwipeMenuItemWrapper itemWrapper) {
                                // The touch listener uses the list's own open and close
                                // interpolators so swipe animations match the list's settings.
                                return new SwipeMenuTouchListener(itemView, itemWrapper,
                                        listView.getCloseInterpolator(), listView.getOpenInterpolator());
                            }

                            @Override
                            public SwipeMenuItemWrapper createItemWrapper(SwipeMenu menu, SwipeMenuListView listView) {
                                return new SwipeMenuItemWrapper(menu, listView);
                            }

                            // Builds the single red-background delete button, 60 dp wide converted
                            // to pixels, with a white title.
                            private void addDeleteItem(SwipeMenu menu) {
                                // create "delete" item
                                SwipeMenuItem deleteItem = new SwipeMenuItem(
                                        context.getApplicationContext());
                                // set item background
                                deleteItem.setBackground(R.drawable.car_easy_meaasge_delete_bg);//删除按钮背景
                                // set item width
                                deleteItem.setWidth(DensityUtils.dip2px(context, 60));
                                // set item title
                                deleteItem.setTitle(R.string.bankCardDelete);
                                deleteItem.setTitleColor(context.getResources().getColor(R.color.white));
                                deleteItem.setTitleSize(16);

                                // add to menu
                                menu.addMenuItem(deleteItem);
                            }
                        };

                        // set creator
                        listView.setMenuCreator(creator);
                        listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
                            @Override
                            public boolean onMenuItemClick(int position, SwipeMenu swipeMenuView, int i1) {
                                // Without an adapter there is no row to resolve, so the tap is
                                // ignored.
                                if(MyMessageView.this.adapter == null){
                                    return false;
                                }
                                // The cast requires every row item returned by the adapter to be a
                                // MainMyMessageBean.
                                final MainMyMessageBean message = (MainMyMessageBean) MyMessageView.this.adapter.getItem(position);
                                deleteMessage(message);
                                return false;
                            }
                        });
                    }
                }
            });
        }

        // Each of the four callbacks first resets the three backgrounds to R.color.bg.
        viewModel.setStateListener(new BaseListViewModel.DataStateListener(){

            @Override
            public void showContent(boolean isRefresh) {
                MyMessageView.this.setBackgrounds(R.color.bg, R.color.bg, R.color.bg);
                Log.e("ListOrderFragmentView", "normal: ");
                noDataLayout.setVisibility(View.GONE);
                netErrorLayout.setVisibility(View.GONE);
                finishRefresh(isRefresh);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void showNoMoreData() {
                MyMessageView.this.setBackgrounds(R.color.bg, R.color.bg, R.color.bg);
                Log.e("ListOrderFragmentView", "noMoreData: ");
                CommonUtils.showToast(context, context.getString(R.string.notdatemore));
            }

            @Override
            public void showEmpty(boolean isRefresh) {
                MyMessageView.this.setBackgrounds(R.color.bg, R.color.bg, R.color.bg);
                Log.e("ListOrderFragmentView", "noData: ");
                noDataLayout.setVisibility(View.VISIBLE);
                netErrorLayout.setVisibility(View.GONE);
                finishRefresh(isRefresh);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void showNetworkError(boolean isRefresh) {
                MyMessageView.this.setBackgrounds(R.color.bg, R.color.bg, R.color.bg);
                Log.e("ListOrderFragmentView", "netError: ");
                noDataLayout.setVisibility(View.GONE);
                netErrorLayout.setVisibility(View.VISIBLE);
                finishRefresh(isRefresh);
                adapter.notifyDataSetChanged();
            }
        });
        // Both reload buttons send their clicks to the view model, which is therefore a
        // View.OnClickListener.
        reloadNoDataButton.setOnClickListener(viewModel);
        reloadNetErrorButton.setOnClickListener(viewModel);
    }



    @Override
    public void onClick(View v) {

    }

    /**
     * Chooses request parameters by category: an "APP_VERSION_HELP" message sends appMsgId and
     * authId, and any other category sends category and parentId (through nullToEmpty) plus
     * authId. authId is read from the "user_info_car" preferences under "auth_id".
     */
    private void deleteMessage(final MainMyMessageBean message) {
        String authId = CommonUtils.getSharedPreferences(context, "user_info_car").getString("auth_id", "");
        HttpRequestTask2 requestTask = new HttpRequestTask2(context, null);
        Map<String, String> params = new HashMap<>();
        if("APP_VERSION_HELP".equals(message.getCategory())){
            params.put("appMsgId", message.getAppMsgInfoId());
            params.put("authId", authId);
        }else{
            params.put("category", StringDisplayUtil.nullToEmpty(message.getCategory()));
            params.put("parentId", StringDisplayUtil.nullToEmpty(message.getParentId()));
            params.put("authId", authId);
        }

        requestTask.setMode(0);
        requestTask.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onResponse(Map<String, Object> mapResult, Map<String, String> headers) {
                // A null result map produces no toast and no change to the list.
                if (null != mapResult) {
                    try {
                        String result = (String) mapResult.get("result");
                        String message2 = (String) mapResult.get("message");
                        // Only a result of exactly "success" counts. The server message is then
                        // shown and the item is removed through the view model, which requires
                        // viewModel to be a MainMyMessageViewModel.
                        if(!JsonUtils.isNullOrEmpty(result) && "success".equals(result)){
                            CommonUtils.showToast(context, message2);
                            ((MainMyMessageViewModel)viewModel).removeMessage(message, true);
                        }else {
                            // The server's message is shown unless it is empty or the literal text
                            // "null"; otherwise the generic system error string is shown.
                            if (!TextUtils.isEmpty(message2) && !TextUtils.equals("null", message2)) {
                                CommonUtils.showToast(context, message2);
                            } else {
                                CommonUtils.showToast(context, context.getString(R.string.system_error));
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        CommonUtils.showToast(context, context.getString(R.string.system_error));
                    }
                }
            }
        });
        // This repeats the category test above, so the endpoint always matches the parameter set
        // that was built.
        if("APP_VERSION_HELP".equals(message.getCategory())){
            requestTask.execute(ApiUrls.deleteAppVersionMsgUrl, params );
        }else{
            requestTask.execute(ApiUrls.deleteMessageCategoryByParentIdUrl, params );
        }
    }

    /**
     * Asks the view model to reload its data; it does nothing when there is no view model.
     */
    public void release() {
        if(viewModel != null) {
            viewModel.reload();
        }
    }

    /**
     * true stops the pull-down refresh spinner and false stops the pull-up load indicator, so
     * callers must pass the same flag that started the request.
     */
    private void finishRefresh(boolean isRefresh) {
        if(isRefresh) {
            refreshLayout.setRefreshing(false);
        } else {
            refreshLayout.setLoading(false);
        }
    }

}
