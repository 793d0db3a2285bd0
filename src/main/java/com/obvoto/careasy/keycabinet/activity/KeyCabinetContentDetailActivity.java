/*
 * Shows the detail screen for one key-cabinet door, which arrives as a serializable bean in the
 * launching Intent. loadDetail sends deviceSn and cupboardDoorId through
 * detailPresenter.loadDetailData; the parsed ContentDetailListBean goes to fillDataList, which
 * flattens it into typed rows for the RecyclerView and derives cabinetStatus. cabinetStatus then
 * decides the bottom button and which entries the title-bar popup menu shows. Unbinding runs
 * through bindPresenter.onReady, whose success posts CabinetBindEvent, and updateData reloads on
 * that event. cabinetBean, contentDetail and cabinetStatus are shared by the request callbacks,
 * menus and buttons, and all are null until the Intent is read or a load succeeds.
 */
package com.obvoto.careasy.keycabinet.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.baselib.base.ui.button.BigButton;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.DensityUtils;
import com.obvoto.careasy.baselib.library.utils.DrawableUtil;
import com.obvoto.careasy.baselib.library.utils.NetworkUtil2;
import com.obvoto.careasy.baselib.library.utils.statusbar.StatusBarUtils;
import com.obvoto.careasy.baselib.view.emptyview.CommonEmptyView;
import com.obvoto.careasy.baselib.view.emptyview.EmptyViewClickListener;
import com.obvoto.careasy.keycabinet.R;
import com.obvoto.careasy.keycabinet.adapter.CabinetOrderInfoAdapter;
import com.obvoto.careasy.keycabinet.base.CabinetAdapterBase;
import com.obvoto.careasy.keycabinet.base.CabinetEventBase;
import com.obvoto.careasy.keycabinet.bean.CabinetBean;
import com.obvoto.careasy.keycabinet.bean.CabinetBindEvent;
import com.obvoto.careasy.keycabinet.bean.ContentDetailListBean;
import com.obvoto.careasy.keycabinet.bean.TaskDoingBean;
import com.obvoto.careasy.keycabinet.bean.TaskWaitBean;
import com.obvoto.careasy.keycabinet.cabinetapi.KeyCabinetStatus;
import com.obvoto.careasy.keycabinet.status.KeyCabinetStatusHelper;
import com.scwang.smart.refresh.header.MaterialHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 钥匙柜详情
 */


public class KeyCabinetContentDetailActivity extends BaseKeyCabinetActivity {

    /**
     * Door record from the Intent; stays null when there is no extra. fillDataList overwrites its
     * car number and state with server values, so later unbind, open and history calls use the
     * refreshed fields.
     */
    private CabinetBean.CabinetContentBean cabinetBean;
    private RecyclerView taskRecyclerView;
    private CabinetOrderInfoAdapter orderInfoAdapter;
    /**
     * The same list instance is handed to the adapter in initListViews, so fillDataList must clear
     * and refill it in place rather than assign a new list.
     */
    private List<ContentDetailListBean> taskDataList = new ArrayList<>();
    private BigButton cabinetButton;
    /**
     * Presenter for unbinding; the unbind confirm dialog calls its onReady directly to send the
     * request.
     */
    private CabinetEventBase bindPresenter;
    /**
     * Presenter that loads the door detail and sends the open-door request.
     */
    private CabinetAdapterBase detailPresenter;
    /**
     * Null until a load succeeds with a non-empty state; the title-bar menu and the bottom button
     * ignore taps while it is null.
     */
    private KeyCabinetStatus cabinetStatus;
    /**
     * Last parsed detail model. Assigned on every successful response, even when parsing yields
     * null, and read by the unbind dialog for the count of waiting tasks.
     */
    private ContentDetailListBean contentDetail;
    //smartLayout
    private SmartRefreshLayout refreshLayout;
    private MaterialHeader refreshHeader;
    private CommonEmptyView emptyView;

    /**
     * Rebuilt on every menu tap by showOperationPopup; onDestroy dismisses it and drops the
     * reference.
     */
    private PopupWindow operationPopup;

    /**
     * Shown and hidden together with cabinetButton in fillDataList.
     */
    private LinearLayout openLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Both of these run before super.onCreate; Android requires requestWindowFeature to be
        // called before any content is set.
        useStatusBarColor = false;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.keycabinet_contentdetail_activity);
        // Order matters here. The Intent is read first because the title shows the cabinet id.
        // Views are bound before the list is set up, because initListViews ends with loadDetail,
        // which needs emptyView, refreshLayout and detailPresenter.
        readIntentBean();
        setupTitleBar();
        bindViews();
        initPresenters();
        initListViews();
    }

    /**
     * The bean is stored under the key "bean", which readIntentBean reads back with
     * getSerializableExtra.
     */
    public static void start(Context context, CabinetBean.CabinetContentBean bean) {
        Intent starter = new Intent(context, KeyCabinetContentDetailActivity.class);
        starter.putExtra("bean", bean);
        context.startActivity(starter);
    }

    /**
     * Leaves cabinetBean null when the Intent or the extra is missing; every later use checks for
     * null.
     */
    private void readIntentBean() {
        Intent intent = getIntent();
        if (null != intent) {
            cabinetBean = (CabinetBean.CabinetContentBean) intent.getSerializableExtra("bean");
        }
    }

    /**
     * Inflates the shared title bar into mDetailTitleLayout. The title is formatted with the
     * cabinet id, or with an empty string when no bean was passed.
     */
    private void setupTitleBar() {
        ActionBarTitleHelper actionBarTitleHelper = new ActionBarTitleHelper();
        View view = actionBarTitleHelper.inflateTitleBar(this, getString(R.string.keycabinet_title_detail_name,
                null == cabinetBean ? "" : cabinetBean.getCabinetid()));
        LinearLayout mDetailTitleLayout = findViewById(R.id.mDetailTitleLayout);
        mDetailTitleLayout.removeAllViews();
        mDetailTitleLayout.addView(view);
        // From KitKat on, the bar gets a fixed px144 height and a top margin equal to the status
        // bar height, so it sits below the status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    (int) getResources().getDimension(com.obvoto.careasy.baselib.R.dimen.px144));
            params.setMargins(0, StatusBarUtils.getStatusBarHeight(this), 0, 0);
            mDetailTitleLayout.setLayoutParams(params);
        }
        actionBarTitleHelper.getRightImageView().setImageResource(R.drawable.car_easy_nav_more_white);
        actionBarTitleHelper.getRightTitleView().setVisibility(View.GONE);
        actionBarTitleHelper.getRightImageView().setVisibility(View.VISIBLE);
        CommonUtils.expandTouchArea(actionBarTitleHelper.getRightImageView(),100,100,200,200);
        actionBarTitleHelper.getTitleView().setTextColor(getResources().getColor(R.color.white));
        actionBarTitleHelper.setBackground(R.color.trans);
        actionBarTitleHelper.setBackIcon(this, R.drawable.car_easy_rent_arr_back);
        actionBarTitleHelper.getRightImageView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Before the first successful load there is no status to pick menu entries from,
                // so the tap is ignored.
                if (cabinetStatus == null) {
                    return;
                }
                // showOperationPopup replaces operationPopup with a new window that is not showing
                // yet, so togglePopup takes its show branch for this call.
                showOperationPopup(cabinetStatus);
                togglePopup(view);
            }

        });
    }

    /**
     * Builds a focusable wrap-content popup. BIND_KEY_OUT and UNBIND_KEY show only the history
     * entry. BIND_KEY_IN shows history, unbind and change-bind. Any other status leaves each entry
     * at its layout default. Every entry dismisses the popup before acting.
     */
    private void showOperationPopup(KeyCabinetStatus cabinetStatus) {
        final LayoutInflater inflater =
                (LayoutInflater) getApplicationContext().getSystemService(LAYOUT_INFLATER_SERVICE);

        final View contentView = inflater.inflate(R.layout.keycabinet_order_detail_pop, null);
        this.operationPopup = new PopupWindow(
                contentView,
                RadioGroup.LayoutParams.WRAP_CONTENT,
                RadioGroup.LayoutParams.WRAP_CONTENT, true
        );
        // PopupWindow needs a background drawable together with outside-touchable so that a tap
        // outside the popup closes it.
        this.operationPopup.setBackgroundDrawable(new ColorDrawable());
        this.operationPopup.setOutsideTouchable(true);
        this.operationPopup.setAnimationStyle(R.style.PopupWindowAnimation);
        LinearLayout mHistoryLL = contentView.findViewById(R.id.mHistoryLL);
        LinearLayout mUnbandLL = contentView.findViewById(R.id.mUnbandLL);
        LinearLayout mChangeBindLL = contentView.findViewById(R.id.mChangeBindLL);
        LinearLayout mLine = contentView.findViewById(R.id.ll_main);
        mLine.setBackgroundDrawable(DrawableUtil.createStrokedBackground(GradientDrawable.RECTANGLE, getResources().getColor(R.color.white),
                DensityUtils.dp2px(getApplicationContext(), 2), DensityUtils.dp2px(getApplicationContext(), 1), getResources().getColor(R.color.bg)));
        if (cabinetStatus == KeyCabinetStatus.BIND_KEY_OUT || cabinetStatus == KeyCabinetStatus.UNBIND_KEY) {
            mHistoryLL.setVisibility(View.VISIBLE);
            mUnbandLL.setVisibility(View.GONE);
            mChangeBindLL.setVisibility(View.GONE);
        } else if (cabinetStatus == KeyCabinetStatus.BIND_KEY_IN) {
            mHistoryLL.setVisibility(View.VISIBLE);
            mUnbandLL.setVisibility(View.VISIBLE);
            mChangeBindLL.setVisibility(View.VISIBLE);
        }
        mHistoryLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != operationPopup) {
                    operationPopup.dismiss();
                }
                // The history screen receives the same cabinetBean, including any car number and
                // state written by fillDataList.
                KeyCabinetHistoryActivity.start(activity, cabinetBean);
            }
        });
        mUnbandLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (null != operationPopup) {
                    operationPopup.dismiss();
                }

                // Unbinding needs a loaded contentDetail, so before the first successful load this
                // entry only closes the popup.
                if (null != cabinetBean && null != contentDetail) {
                    // Waiting-task count for the confirm message; 0 when the list is null. For
                    // example, three waiting tasks put "3" into the message next to the cabinet id
                    // and car number.
                    int waitStartTaskSize = 0;
                    if (null != contentDetail.getWaitStartTaskList()) {
                        waitStartTaskSize = contentDetail.getWaitStartTaskList().size();
                    }
                    showUnbindDialog(getString(R.string.keycabinet_msg_unbind_str, cabinetBean.getCabinetid(), cabinetBean.getCarno(), "" + waitStartTaskSize), new ConfirmCallback() {
                        @Override
                        public void onConfirmed() {
                            // Sends the unbind request. On success, CabinetBindEvent is posted and
                            // updateData reloads this screen.
                            bindPresenter.onReady();
                        }
                    });
                }

            }
        });
        mChangeBindLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != operationPopup) {
                    operationPopup.dismiss();
                }
                // Same destination as the bottom button when the status is UNBIND_KEY.
                CarKeySelectActivity.start(activity, cabinetBean);

            }
        });
    }

    //显示/隐藏PopupWindow
    private void togglePopup(View parent) {
        // Null until the first menu tap has built a popup.
        if (null != operationPopup) {
            //如果PopupWindow显示了，则隐藏；
            // 反之，则显示
            if (operationPopup.isShowing()) {
                operationPopup.dismiss();
            } else {
                // The width is fixed at 136dp before showing, which overrides the wrap-content
                // width given at construction.
                operationPopup.setWidth(DensityUtils.dp2px(getApplicationContext(), 136));
                // On N and later the popup is aligned to the anchor's end edge, shifted 6 pixels;
                // on older versions it uses the default drop-down position.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    Rect rect = new Rect();
                    parent.getGlobalVisibleRect(rect);
                    operationPopup.showAsDropDown(parent, 6, 0, Gravity.END);
                } else {
                    operationPopup.showAsDropDown(parent);
                }
            }
        }
    }

    /**
     * Looks up every view the later setup steps use. Both the empty-view tap and its retry button
     * re-run loadDetail.
     */
    private void bindViews() {
        refreshLayout = findViewById(R.id.mSmartLayout);
        refreshHeader = findViewById(R.id.mHeader);
        taskRecyclerView = findViewById(R.id.mContentTaskRv);
        cabinetButton = findViewById(R.id.mCabinetBtn);
        emptyView = findViewById(R.id.mEmptyLL);
        openLayout = findViewById(R.id.mOpenLL);
        emptyView.setOnCommonEmptyClickBack(new EmptyViewClickListener() {
            @Override
            public void onEmptyViewClick(View v, Bundle bundle) {
                loadDetail();
            }

            @Override
            public void onRetryClick(View v, Bundle bundle) {
                loadDetail();
            }
        });
    }

    /**
     * Creates the two presenters as anonymous subclasses. Only onReady, loadDetailData and
     * openCabinet have bodies; the other callbacks are left empty.
     */
    private void initPresenters() {
        bindPresenter = new CabinetEventBase(activity) {
            @Override
            public void onReady() {
                // The base onReady runs first, then the two guards, so no request goes out after
                // deactivate or without a door record.
                super.onReady();
                // Nothing is sent while isActive() is false; onDestroy calls deactivate() on both
                // presenters.
                if (!isActive()) {
                    return;
                }
                if (null == cabinetBean) {
                    return;
                }
                // Identifies the binding by device, cabinet, car number and door; the car number
                // is the one refreshed by the last load.
                Map<String, String> params = new HashMap<>();
                params.put("deviceSn", cabinetBean.getDeviceSn());
                params.put("cabinetId", cabinetBean.getCabinetid());
                params.put("carNo", cabinetBean.getCarno());
                params.put("cupboardDoorId", cabinetBean.getCupboardDoorId());
                HttpRequestTask2 taskDoOperate = new HttpRequestTask2(context, null);
                taskDoOperate.setMethod(0);
                taskDoOperate.setCallback(new HttpRequestTask2.RequestCallback() {
                    @Override
                    public void onResponse(Map<String, Object> data, Map<String, String> headers) {
                        try {
                            if (data != null) {
                                String result = (String) data.get("result");
                                String message = (String) data.get("message");
                                // This toast runs whatever the result, unlike the load and open
                                // callbacks, which toast only on failure. The literal text "null"
                                // is filtered out along with empty text.
                                if (!TextUtils.isEmpty(message) && !TextUtils.equals("null", message)) {
                                    showToast(message);
                                }
                                // Only a result equal to "success" posts CabinetBindEvent, and
                                // updateData reloads the detail when it arrives.
                                if (!com.obvoto.careasy.baselib.library.cache.JsonUtils.isEmpty(result) && "success".equals(result)) {
                                    EventBus.getDefault().post(new CabinetBindEvent());
                                }
                            } else {
                                // A null response and any exception, such as a failed cast of
                                // result or message, both end in the same generic system-error
                                // toast.
                                showToast(getString(com.obvoto.careasy.baselib.R.string.system_error));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            showToast(getString(com.obvoto.careasy.baselib.R.string.system_error));
                        }
                    }
                });
                taskDoOperate.execute(ApiUrls.unbindCarUrl, params);
            }

            @Override
            public void onQueryKeyIn(Map<String, String> resultBundle) {

            }

            @Override
            public void onQueryKeyOut(Map<String, String> resultBundle) {

            }

            @Override
            public void onQueryFailed(Map<String, String> resultBundle) {

            }
        };
        detailPresenter = new CabinetAdapterBase(this) {
            @Override
            public void onBindKeyIn(Map<String, String> resultBundle) {

            }

            @Override
            public void onBindKeyOut(Map<String, String> resultBundle) {

            }

            @Override
            public void onCabinetOffline(Map<String, String> resultBundle) {

            }

            // On success, parses "model" with a Gson TypeToken, flags the first current and first
            // waiting task, toggles the empty view and rebuilds the rows. On failure it only
            // toasts, leaving the list as it was.
            @Override
            public void loadDetailData(Map<String, String> resultBundle) {
                if (!isActive()) {
                    return;
                }
                HttpRequestTask2 taskDetailLoad = new HttpRequestTask2(context, null);
                taskDetailLoad.setMethod(0);
                taskDetailLoad.setCallback(new HttpRequestTask2.RequestCallback() {
                    @Override
                    public void onResponse(Map<String, Object> data, Map<String, String> headers) {
                        try {
                            if (data != null) {
                                String result = (String) data.get("result");
                                String message = (String) data.get("message");
                                if (!com.obvoto.careasy.baselib.library.cache.JsonUtils.isEmpty(result) && "success".equals(result)) {
                                    // If "model" is missing, this throws, and the catch below
                                    // shows the system-error toast while contentDetail keeps its
                                    // previous value.
                                    String json = data.get("model").toString();
                                    TypeToken<ContentDetailListBean> tt = new TypeToken<ContentDetailListBean>() {
                                    };
                                    contentDetail = (ContentDetailListBean) com.obvoto.careasy.baselib.library.cache.JsonUtils.fromJson(json, tt);
                                    if (contentDetail != null) {
                                        // taskDoings holds at most the single current task. With
                                        // size 1 the loop runs once, at i = 0, and sets the title
                                        // flag to true.
                                        List<TaskDoingBean> taskDoings = new ArrayList<>();
                                        if (contentDetail.getCurrTaskMap() != null) {
                                            taskDoings.add(contentDetail.getCurrTaskMap());
                                            int taskDoingSize = taskDoings.size();
                                            for (int i = 0; i < taskDoingSize; i++) {
                                                TaskDoingBean taskDoingBean = (TaskDoingBean) taskDoings.get(i);
                                                if (i == 0) {
                                                    taskDoingBean.setmIsAddTitleShow(true);
                                                } else {
                                                    taskDoingBean.setmIsAddTitleShow(false);
                                                }
                                            }
                                        }
                                        if (contentDetail.getWaitStartTaskList() != null) {
                                            int waitStartTaskSize = contentDetail.getWaitStartTaskList().size();
                                            // Only index 0 is set to true; later waiting tasks
                                            // keep the flag value they were parsed with.
                                            for (int i = 0; i < waitStartTaskSize; i++) {
                                                TaskWaitBean taskDoingBean = (TaskWaitBean) contentDetail.getWaitStartTaskList().get(i);
                                                if (i == 0) {
                                                    taskDoingBean.setmIsAddTitleShow(true);
                                                }
                                            }
                                        }

                                    }
                                    // A null model shows the empty view. fillDataList then returns
                                    // at once, so the list keeps its previous rows.
                                    if (contentDetail == null) {
                                        emptyView.showEmpty();
                                    } else {
                                        emptyView.hide();
                                    }
                                    fillDataList(contentDetail);


                                } else if (!TextUtils.isEmpty(message) && !TextUtils.equals("null", message)) {
                                    showToast(message);
                                }
                            } else {
                                showToast(getString(com.obvoto.careasy.baselib.R.string.system_error));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            showToast(getString(com.obvoto.careasy.baselib.R.string.system_error));
                        }
                    }
                });
                // The map comes from loadDetail; it holds deviceSn and cupboardDoorId, or is empty
                // when cabinetBean is null.
                taskDetailLoad.execute(ApiUrls.terminalDetailUrl, resultBundle);
            }

            // Sends the map built by onKeyInputEntered. On success it shows a dialog naming the
            // cabinet id; on failure it toasts the server message.
            @Override
            public void openCabinet(Map<String, String> resultBundle) {
                if (!isActive()) {
                    return;
                }
                HttpRequestTask2 taskDoOperate = new HttpRequestTask2(context, null);
                taskDoOperate.setMethod(0);
                taskDoOperate.setCallback(new HttpRequestTask2.RequestCallback() {
                    @Override
                    public void onResponse(Map<String, Object> data, Map<String, String> headers) {
                        try {
                            if (data != null) {
                                String result = (String) data.get("result");
                                String message = (String) data.get("message");
                                if (!com.obvoto.careasy.baselib.library.cache.JsonUtils.isEmpty(result) && "success".equals(result)) {
                                    if (null != cabinetBean) {
                                        showMessageDialog(getString(R.string.keycabinet_cabinet_msg_open, cabinetBean.getCabinetid()));
                                    }
                                } else if (!TextUtils.isEmpty(message) && !TextUtils.equals("null", message)) {
                                    showToast(message);
                                }
                            } else {
                                showToast(getString(com.obvoto.careasy.baselib.R.string.system_error));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            showToast(getString(com.obvoto.careasy.baselib.R.string.system_error));
                        }
                    }
                });
                taskDoOperate.execute(ApiUrls.doOperationUrl, resultBundle);
            }
        };

    }

    /**
     * Wires the adapter to taskDataList, pull-to-refresh, row spacing, phone taps and the bottom
     * button. It then registers for events and starts the first load, so it must run after
     * bindViews and initPresenters.
     */
    private void initListViews() {
        orderInfoAdapter = new CabinetOrderInfoAdapter(this.taskDataList);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadDetail();
                // finishRefresh runs right after the request starts, so the spinner stops before
                // the response arrives.
                refreshLayout.finishRefresh();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Load-more is disabled below; this listener only closes the footer if it is ever
                // triggered.
                refreshLayout.finishLoadMore();
            }
        });
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(false);
        refreshHeader.setColorSchemeColors(getResources().getColor(R.color.color_bule2), getResources().getColor(R.color.color_bule), getResources().getColor(R.color.color_bule2), getResources().getColor(R.color.color_bule3));
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        taskRecyclerView.setLayoutManager(layoutManager);
        // Spacing rules. The first row and rows flagged top-gap-zero get no gap. Title rows (type
        // 3) get 14dp above and 12dp below. The last row gets 14dp above and below. All others get
        // 14dp above. Example: header, title, doing(zero), title, wait(zero), wait gives 0, 14/12,
        // 0, 14/12, 0, 14/14.
        taskRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                if (null == orderInfoAdapter) {
                    return;
                }
                outRect.bottom = 0;
                if (parent.getChildAdapterPosition(view) == 0 || ((ContentDetailListBean) orderInfoAdapter.getItem(parent.getChildAdapterPosition(view))).ismIsTopGapZero()) {
                    outRect.top = 0;
                } else {
                    if (((ContentDetailListBean) orderInfoAdapter.getItem(parent.getChildAdapterPosition(view))).getItemType() == 3) {
                        outRect.top = DensityUtils.dp2px(activity, 14);
                        outRect.bottom = DensityUtils.dp2px(activity, 12);
                    } else if (parent.getChildAdapterPosition(view) == orderInfoAdapter.getItemCount() - 1) {
                        outRect.top = DensityUtils.dp2px(activity, 14);
                        outRect.bottom = DensityUtils.dp2px(activity, 14);
                    } else {
                        outRect.top = DensityUtils.dp2px(activity, 14);
                    }
                }
            }
        });

        orderInfoAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                // Only taps on mDriverShowTv act. Type 1 rows dial the current task's driver, type
                // 2 rows dial the waiting task's driver, and other row types are ignored.
                ContentDetailListBean contentDetailListBean = (ContentDetailListBean) adapter.getItem(position);
                if (view.getId() == R.id.mDriverShowTv) {
                    if (contentDetailListBean.getItemType() == 1) {
                        CommonUtils.callPhone(contentDetailListBean.getmTaskDoingBean().getDriverUserPhone(), (Context) activity);
                    } else if (contentDetailListBean.getItemType() == 2) {
                        CommonUtils.callPhone(contentDetailListBean.getmTaskWaitBean().getDriverUserPhone(), (Context) activity);
                    }
                }
            }
        });
        taskRecyclerView.setAdapter(orderInfoAdapter);

        // Does nothing until a status is known. BIND_KEY_IN opens the bind dialog with the cabinet
        // id, UNBIND_KEY goes to key selection, and other statuses do nothing; fillDataList hides
        // the button for those statuses.
        cabinetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (cabinetStatus == null) {
                    return;
                }
                if (cabinetStatus == KeyCabinetStatus.BIND_KEY_IN) {
                    if (null != detailPresenter && null != cabinetBean) {
                        showBindDialog(getString(R.string.keycabinet_cabinet_msg_in, cabinetBean.getCabinetid()), cabinetBean);
                    }
                } else if (cabinetStatus == KeyCabinetStatus.UNBIND_KEY) {
                    if (null != cabinetBean) {
                        CarKeySelectActivity.start(activity, cabinetBean);
                    }
                }
            }
        });
        // Registered once here, and unregistered in onDestroy; EventBus throws if the same
        // subscriber registers twice.
        EventBus.getDefault().register(this);
        loadDetail();
    }


    /**
     * When the network is down, it shows the no-network state and sends nothing. Otherwise it
     * hides the empty view and requests the detail by device serial and door id.
     */
    private void loadDetail() {
        if (NetworkUtil2.isNetworkAvailable(activity)) {
            emptyView.hide();
            Map<String, String> bundle = new HashMap<>();
            if (cabinetBean != null) {
                bundle.put("deviceSn", cabinetBean.getDeviceSn());
                bundle.put("cupboardDoorId", cabinetBean.getCupboardDoorId());
            }
            detailPresenter.loadDetailData(bundle);
        } else {
            emptyView.showNoNetwork();
        }
    }

    /**
     * Builds rows in this order: a type 0 header when cabinetBean exists; a type 3 title plus a
     * type 1 row for a current task with a non-empty order number; a type 3 title plus one type 2
     * row per waiting task. The rows replace the list only when cabinetBean has a non-empty state;
     * otherwise they are discarded.
     */
    private void fillDataList(ContentDetailListBean contentDetail) {
        if (contentDetail == null) {
            return;
        }
        List<ContentDetailListBean> data = new ArrayList<>();
        //加入详情主体
        if (cabinetBean != null) {
            ContentDetailListBean itemContent = new ContentDetailListBean();
            itemContent.setmItemType(0);
            if (null != cabinetBean) {
                if (null != contentDetail.getKeyCabinetMap()) {
                    // Server values are written back into the shared cabinetBean. getStatusCode
                    // converts the server state for storage, and getStatus turns it back into
                    // cabinetStatus below.
                    cabinetBean.setCarno(contentDetail.getKeyCabinetMap().getCarNo());
                    cabinetBean.setState(KeyCabinetStatusHelper.getStatusCode(contentDetail.getKeyCabinetMap().getState()));
                }
                itemContent.setContentBean(cabinetBean);
            }
            data.add(itemContent);
        }
        // A current task whose order number is empty adds no section, even though loadDetailData
        // flagged it for a title.
        if (contentDetail.getCurrTaskMap() != null && !JsonUtils.isEmpty(contentDetail.getCurrTaskMap().getOrderSn())) {
            ContentDetailListBean tilteDoing = new ContentDetailListBean();
            tilteDoing.setmItemType(3);
            tilteDoing.setmTitleName(getResources().getString(R.string.keycabinet_task_doing));
            data.add(tilteDoing);

            ContentDetailListBean itemTaskDoing = new ContentDetailListBean();
            itemTaskDoing.setmItemType(1);
            itemTaskDoing.setmTaskDoingBean(contentDetail.getCurrTaskMap());
            itemTaskDoing.setmIsTopGapZero(true);
            data.add(itemTaskDoing);
        }
        if (contentDetail.getWaitStartTaskList() != null && contentDetail.getWaitStartTaskList().size() > 0) {
            ContentDetailListBean tilteWait = new ContentDetailListBean();
            tilteWait.setmItemType(3);
            tilteWait.setmTitleName(getResources().getString(R.string.keycabinet_waittask));
            data.add(tilteWait);

            // Only the first waiting row is flagged gap-zero so it sits flush under its title. For
            // example, two waiting tasks give title, wait(zero), wait.
            int index = 0;
            for (TaskWaitBean taskWaitBean : contentDetail.getWaitStartTaskList()) {
                ContentDetailListBean itemTaskWait = new ContentDetailListBean();
                itemTaskWait.setmItemType(2);
                itemTaskWait.setmTaskWaitBean(taskWaitBean);
                if (index == 0) {
                    itemTaskWait.setmIsTopGapZero(true);
                }
                data.add(itemTaskWait);
                index++;
            }
        }
        // For example, a state that maps to UNBIND_KEY shows the button labelled bind.
        // BIND_KEY_OUT, and any status other than these two, hide both views.
        if (cabinetBean != null && !JsonUtils.isEmpty(cabinetBean.getState())) {
            cabinetStatus = KeyCabinetStatusHelper.getStatus(cabinetBean.getState());
            if (cabinetStatus == KeyCabinetStatus.UNBIND_KEY) {
                cabinetButton.setVisibility(View.VISIBLE);
                openLayout.setVisibility(View.VISIBLE);
                cabinetButton.setText(getString(R.string.keycabinet_bind));
            } else if (cabinetStatus == KeyCabinetStatus.BIND_KEY_IN) {
                // When the key is in the cabinet, the open button shows only where the organ
                // allows opening from the app. Otherwise both the button and the open layout are
                // hidden.
                if (isCabinetEnabled()) {
                    cabinetButton.setVisibility(View.VISIBLE);
                    openLayout.setVisibility(View.VISIBLE);
                    cabinetButton.setText(getString(R.string.keycabinet_open_str));
                } else {
                    cabinetButton.setVisibility(View.GONE);
                    openLayout.setVisibility(View.GONE);
                }
            } else {
                cabinetButton.setVisibility(View.GONE);
                openLayout.setVisibility(View.GONE);
            }
            // Replaced in place so the adapter, which holds this list, sees the new rows on
            // notifyDataSetChanged.
            taskDataList.clear();
            taskDataList.addAll(data);
            if (orderInfoAdapter != null) {
                orderInfoAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onMessageConfirmed() {
    }

    /**
     * Builds the open-door request: operation type "5", the door identifiers, the applicant's name
     * and phone from the "user_info_car" preferences (empty when absent), and the trimmed reason,
     * or "" when it is empty. With no cabinetBean, an empty map is still passed to openCabinet.
     */
    @Override
    public void onKeyInputEntered(String result) {

        Map<String, String> bundle = new HashMap<>();
        if (cabinetBean != null) {
            SharedPreferences preferences = CommonUtils.getPreferences(activity, "user_info_car");
            bundle.put("type", "5");
            bundle.put("cupboardDoorId", cabinetBean.getCupboardDoorId());
            bundle.put("cabinetId", cabinetBean.getCabinetid());
            bundle.put("deviceSn", cabinetBean.getDeviceSn());
            bundle.put("carNo", cabinetBean.getCarno());
            bundle.put("name", preferences.getString("applyUserRealName", ""));
            bundle.put("phone", preferences.getString("phone", ""));
            if (!JsonUtils.isEmpty(result)) {
                bundle.put("reason", result.trim());
            } else {
                bundle.put("reason", "");
            }
        }
        detailPresenter.openCabinet(bundle);
    }

    /**
     * Runs on the main thread because loadDetail touches views. Any CabinetBindEvent posted by
     * this screen or elsewhere triggers a reload.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateData(CabinetBindEvent event) {
        loadDetail();
    }


    /**
     * Unregisters from EventBus, deactivates both presenters so their isActive guards stop new
     * requests, and dismisses a showing popup so its window does not outlive the activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (null != bindPresenter) {
            bindPresenter.deactivate();
        }
        if (null != detailPresenter) {
            detailPresenter.deactivate();
        }
        if (null != this.operationPopup) {
            if (this.operationPopup.isShowing()) {
                this.operationPopup.dismiss();
            }
            this.operationPopup = null;
        }
    }
}
