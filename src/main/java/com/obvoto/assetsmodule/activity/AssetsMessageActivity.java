/*
 * Shows a paged list of messages filtered by a type code from the launching intent, lets a row be
 * swiped to delete it, and opens a detail screen when a row is tapped. Each fetched page is
 * appended to the shared messages list behind the adapter, with pageNum advanced by load-more and
 * rolled back when a load fails. Deleting one message or marking all read resets to page 1, clears
 * the list, reloads and then posts a string event over EventBus. The activity also listens for
 * "updateMessage" to flag the last tapped row as read, registering in setupListeners and
 * unregistering in onDestroy.
 */
package com.obvoto.assetsmodule.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.obvoto.assetsmodule.R;
import com.obvoto.assetsmodule.adapter.MessageAdapter;
import com.obvoto.assetsmodule.api.AssetsApi;
import com.obvoto.assetsmodule.bean.MessageBean;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.baselib.library.utils.DensityUtils;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.NetworkUtil2;
import com.obvoto.careasy.view.swipemenu.SwipeMenu;
import com.obvoto.careasy.view.swipemenu.SwipeMenuItem;
import com.obvoto.careasy.view.swipemenu.SwipeMenuListView;
import com.obvoto.careasy.view.swipemenu.SwipeMenuCreator;
import com.obvoto.careasy.view.swipemenu.SwipeMenuItemWrapper;
import com.obvoto.careasy.view.swipemenu.SwipeMenuTouchListener;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class AssetsMessageActivity extends BaseActivity {

    private SwipeMenuListView listView;
    private SmartRefreshLayout refreshLayout;
    private Integer messageType;
    /**
     * Set from the tapped or swiped row; deleteMessage reads messageId from this field instead of
     * taking a parameter, so the menu handler must assign it first.
     */
    private String messageId;
    private String typeCode;

    private int pageNum = 1;
    private int pageSize = 10;

    private MessageAdapter adapter;

    /**
     * Backing list shared with the adapter: pages are appended to it and it is cleared before a
     * full reload, each change followed by notifyDataSetChanged.
     */
    private List<MessageBean.ListBean> messages = new ArrayList<MessageBean.ListBean>();

    /**
     * Row index of the last tapped message, used by onReceiveEvent to flag that row as read.
     */
    private int selectedPosition = 0;

    /**
     * Launch entry point; typeCode later picks the title and is sent as the templateType request
     * parameter.
     */
    public static void start(Context context, String typeCode) {

        Intent intent = new Intent(context, AssetsMessageActivity.class);
        intent.putExtra("typeCode",typeCode);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.assets_message_activity);

        // Order matters: setupTitleBar and loadMessages read typeCode, and setupListeners attaches
        // to listView and refreshLayout, which initViews binds.
        readTypeCode();
        setupTitleBar();
        initViews();
        setupListeners();
        loadMessages();
    }

    private void readTypeCode() {
        if (getIntent() != null) {
            typeCode = getIntent().getStringExtra("typeCode");
        }
    }


    private void setupTitleBar() {

        ActionBarTitleHelper actionBarTitleHelper = new ActionBarTitleHelper();

        // Only "ORGAN" and "PERSON" bind a title bar; typeCode is dereferenced directly, so it
        // must be non-null here.
        if (typeCode.equals("ORGAN")) {
            actionBarTitleHelper.bindTitleBar(this, getString(R.string.assets_message_organ));
        } else if (typeCode.equals("PERSON")) {
            actionBarTitleHelper.bindTitleBar(this, getString(R.string.assets_message_person));
        }
        actionBarTitleHelper.getMiddleTitleView().setTextColor(getResources().getColor(R.color.c7));
        TextView rightTitleView = actionBarTitleHelper.getRightTitleView();

        rightTitleView.setText(getResources().getString(R.string.assets_message_all_read));
        rightTitleView.setTextColor(getResources().getColor(R.color.c7));
        rightTitleView.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                markAllRead();
            }
        });
        actionBarTitleHelper.setBackIcon(this, R.mipmap.assets_back);
    }

    protected void initViews() {
        listView = (SwipeMenuListView) findViewById(R.id.swip_list_view);
        adapter = new MessageAdapter(this, messages);
        listView.setAdapter(adapter);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.smart_refresh_layout);
    }

    private void setupListeners() {
        // EventBus rejects registering the same subscriber twice, so registration is guarded.
        if (!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Remembered before opening details so that a later "updateMessage" event marks
                // this row read.
                selectedPosition = position;
                MessageBean.ListBean messageBean = messages.get(position);
                messageId = messageBean.getMessageId();
                messageType = messageBean.getMessageType().getPushCode();
                // Rows with an empty message id open nothing.
                if (!JsonUtils.isEmpty(messageId)) {
                    MessageDetailActivity.start(AssetsMessageActivity.this, messageId, messageType);
                }
            }
        });

        // Builds each row's swipe menu and supplies the touch listener and item wrapper the list
        // view uses, passing along the list's open and close interpolators.
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {

                // Only rows of view type 0 get the delete action; other view types get an empty
                // menu.
                if (menu.getViewType() == 0) {
                    addDeleteItem(menu);
                }
            }

            @Override
            public SwipeMenuTouchListener createTouchListener(SwipeMenuListView listView, View view, SwipeMenuItemWrapper item) {
                return new SwipeMenuTouchListener(view, item, listView.getCloseInterpolator(),
                        listView.getOpenInterpolator());
            }

            @Override
            public SwipeMenuItemWrapper createItemWrapper(SwipeMenu menu, SwipeMenuListView listView) {
                return new SwipeMenuItemWrapper(menu, listView);
            }

            private void addDeleteItem(SwipeMenu menu) {

                SwipeMenuItem deleteItem = new SwipeMenuItem(getApplicationContext());
                deleteItem.setBackground(R.drawable.assets_message_delete_bg);
                // 70dp converted to pixels for the current screen density.
                deleteItem.setWidth(DensityUtils.dp2px(AssetsMessageActivity.this, 70.0F));
                deleteItem.setTitle(com.obvoto.careasy.baselib.R.string.bankCardDelete);
                deleteItem.setTitleColor(getResources().getColor(com.obvoto.careasy.baselib.R.color.white));
                deleteItem.setTitleSize(16);
                menu.addMenuItem(deleteItem);
            }
        };

        listView.setMenuCreator(creator);

        listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {

                if (adapter == null) {
                    return false;
                }
                // The swiped row's id is stored before deleteMessage runs, since that method reads
                // the field; rows with an empty id are skipped, and every path returns false.
                messageId = messages.get(position).getMessageId();
                if (JsonUtils.isEmpty(messageId)){
                    return false;
                }
                deleteMessage();
                return false;
            }
        });

        // Pull-down refresh is off and its listener does nothing; new pages arrive only through
        // load-more, and full reloads come only from delete or mark-all-read.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(true);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override public void onRefresh(RefreshLayout refreshLayout) {
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override public void onLoadMore(RefreshLayout refreshLayout) {
                loadNextPage();
            }
        });
    }

    /**
     * pageNum is incremented before the request and is rolled back if the request fails or is
     * skipped offline.
     */
    private void loadNextPage() {
        pageNum++;
        loadMessages();
    }

    /**
     * Fetches page pageNum of pageSize rows for this typeCode and appends the result; it never
     * clears messages, so a caller wanting a fresh list resets pageNum and clears the list first.
     */
    private void loadMessages() {
        if (NetworkUtil2.isNetworkAvailable(this)) {
            HttpRequestTask task = new HttpRequestTask(this, null);
            Map<String, String> map = new HashMap<>();
            String isNeedInterceptUrl = "YES";

            map.put("isNeedInterceptUrl", isNeedInterceptUrl);
            map.put("pageNum", pageNum + "");
            map.put("pageSize", pageSize + "");
            map.put("templateType", typeCode);
            task.setRequestCode(100);
            task.setCallback(new HttpRequestTask.RequestCallback() {
                @Override public void reqGetComplete(Map<String, Object> mapMsg) {
                    try {
                        // A missing success or msg key throws on toString and falls into the catch
                        // below, which shows the generic error and rolls back pageNum.
                        String success = mapMsg.get("success").toString();
                        if ( success != null && !"true".equals(success)) {
                            String message = mapMsg.get("msg").toString();
                            showToast(message);
                            refreshLayout.finishLoadMore();
                            // Undoes the increment from loadNextPage, never going below 1; for
                            // example, a failed load of page 3 leaves pageNum at 2, so the next
                            // load-more requests page 3 again.
                            if (pageNum > 1) pageNum--;
                            return;
                        }
                        // data is itself a JSON string: it is parsed into a map whose list entry
                        // is a JSON array string, which is then converted into message beans.
                        String data = (String) mapMsg.get("data");
                        Map<String, Object> map = JsonUtils.jsonToMap(data);
                        String list = (String) map.get("list");
                        // An empty or missing list field adds nothing and only finishes the
                        // load-more state.
                        if (list != null && !list.equals("")) {
                            refreshLayout.finishLoadMore();
                            List<MessageBean.ListBean> messageBeans = JsonUtils.fromJson(list, new TypeToken<List<MessageBean.ListBean>>(){});

                            if (messageBeans != null && messageBeans.size() > 0) {
                                messages.addAll(messageBeans);
                                adapter.notifyDataSetChanged();
                            } else {
                                // An empty first page means there are no messages at all; an empty
                                // later page marks the end and stops further load-more until a
                                // reset calls setNoMoreData(false).
                                if (pageNum == 1) {
                                    showToast(getString(R.string.assets_no_data));
                                    refreshLayout.finishLoadMore();
                                } else {
                                    refreshLayout.finishLoadMoreWithNoMoreData();
                                }
                            }
                        } else {
                            refreshLayout.finishLoadMore();
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        showToast(getString(R.string.system_error));
                        refreshLayout.finishLoadMore();
                        if (pageNum > 1) pageNum--;
                    }
                }

            });
            // All parameters travel as strings, so pageNum and pageSize are sent as their decimal
            // text, for example "2" and "10".
            task.execute(AssetsApi.messagePageUrl, map);
        } else {
            showToast(getString(R.string.net_exception_tip));
            refreshLayout.finishLoadMore();
            if (pageNum > 1) pageNum--;
        }

    }

    private void deleteMessage() {

        if (NetworkUtil2.isNetworkAvailable(this)) {
            HttpRequestTask2 task = new HttpRequestTask2(this, null);
            Map<String, Object> map = new HashMap<>();
            map.put("messageId", messageId);
            task.setRequestCode(100);
            task.setCallback(new HttpRequestTask2.RequestCallback() {
                @Override public void onComplete(Map<String, Object> resultMap, Map<String, String> resultHeaderMap) {
                    try {
                        String success = resultMap.get("success").toString();
                        if (success != null && !"true".equals(success)) {
                            String message = resultMap.get("msg").toString();
                            showToast(message);
                            return;
                        }
                        // After a successful delete the list restarts from page 1: the
                        // no-more-data flag is cleared, the rows are emptied and shown empty, and
                        // loadMessages fetches the first page again.
                        pageNum = 1;
                        refreshLayout.setNoMoreData(false);
                        messages.clear();
                        adapter.notifyDataSetChanged();
                        loadMessages();
                        // Posted for other subscribers; this activity's own onReceiveEvent ignores
                        // every string except "updateMessage".
                        EventBus.getDefault().post("deleteMessage");
                    } catch (Exception ex) {
                        showToast(getString(R.string.system_error));
                    }
                }
            });
            // The request body is a JSON object holding only messageId, with null passed as the
            // second argument.
            task.execute(AssetsApi.messageDeleteUrl, null, JsonUtils.toJson(map));
        } else {
            showToast(getString(R.string.net_exception_tip));
        }

    }

    /**
     * Sends an empty JSON object to the all-read endpoint, then on success resets and reloads the
     * same way deleteMessage does, posting "allReadMessage" instead.
     */
    private void markAllRead() {

        if (NetworkUtil2.isNetworkAvailable(this)) {
            HttpRequestTask2 task = new HttpRequestTask2(this, null);
            Map<String, Object> map = new HashMap<>();
            task.setRequestCode(100);
            task.setCallback(new HttpRequestTask2.RequestCallback() {
                @Override public void onComplete(Map<String, Object> resultMap, Map<String, String> resultHeaderMap) {
                    try {
                        String success = resultMap.get("success").toString();
                        if (success != null && !"true".equals(success)) {
                            String message = resultMap.get("msg").toString();
                            showToast(message);
                            return;
                        }
                        pageNum = 1;
                        refreshLayout.setNoMoreData(false);
                        messages.clear();
                        adapter.notifyDataSetChanged();
                        loadMessages();
                        EventBus.getDefault().post("allReadMessage");
                    } catch (Exception ex) {
                        showToast(getString(R.string.system_error));
                    }
                }
            });
            task.execute(AssetsApi.messageAllReadUrl, null, JsonUtils.toJson(map));
        } else {
            showToast(getString(R.string.net_exception_tip));
        }
    }

    /**
     * Delivered on the main thread, so the adapter can be updated directly; only the local read
     * flag of the remembered row changes, and nothing is reloaded.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(String str) {
        if ("updateMessage".equals(str)){
            messages.get(selectedPosition).setIsRead(true);
            adapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the guarded register in setupListeners so the destroyed activity no longer
        // receives events.
        if (EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
    }
}
