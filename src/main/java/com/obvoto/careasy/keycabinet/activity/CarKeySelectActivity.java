/*
 * Lets the user choose a car key for one cabinet from a list and submit the binding. It is
 * launched with a cabinet bean, which onCreate reads before titling the screen with the cabinet
 * id. A presenter subclass overrides two queries that post HTTP requests. One loads the key list
 * into carKeys and shows it. The other submits the chosen key; on success it shows a confirmation
 * whose button posts CabinetBindEvent and closes the screen. Search text is filtered against the
 * last loaded list on a background HandlerThread, and the results go back to the UI thread for
 * showKeys.
 */
package com.obvoto.careasy.keycabinet.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.baselib.base.ui.button.BigButton;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.baselib.library.utils.DensityUtils;
import com.obvoto.careasy.baselib.library.utils.NetworkUtil2;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.baselib.view.CommonSearchEditView;
import com.obvoto.careasy.baselib.view.emptyview.CommonEmptyView;
import com.obvoto.careasy.keycabinet.R;
import com.obvoto.careasy.keycabinet.adapter.SelectCarKeyAdapter;
import com.obvoto.careasy.keycabinet.base.CabinetEventBase;
import com.obvoto.careasy.keycabinet.bean.CabinetBean;
import com.obvoto.careasy.keycabinet.bean.CabinetBindEvent;
import com.obvoto.careasy.keycabinet.bean.CarKeyBean;
import com.obvoto.careasy.shortselfdriver.utils.SpaceTopBottomItemDecoration;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CarKeySelectActivity extends BaseKeyCabinetActivity {
    private RecyclerView              recyclerView;
    private SelectCarKeyAdapter       adapter;
    private BigButton                 bindButton;
    /**
     * Set in three places: preselected in showKeys, set by an item click, and re-read from the
     * adapter when the bind button is pressed.
     */
    private CarKeyBean                selectedKey;
    /**
     * Car number already on the cabinet; showKeys uses it to preselect the matching key. It may be
     * null, since it is taken without a null check.
     */
    private String                    carNo      = "";
    private CabinetBean.CabinetContentBean cabinet;
    private String                    cabinetId  = "";
    /**
     * Volatile because the search callbacks write it on the UI thread and the search thread reads
     * it.
     */
    private volatile String keyword   = "";
    private Handler searchHandler;
    /**
     * Full list from the last load response. It is replaced on the callback thread and read on the
     * search thread, hence volatile.
     */
    private volatile List<CarKeyBean> carKeys;
    private CabinetEventBase          keyPresenter;
    private CommonSearchEditView      searchView;
    private CommonEmptyView           emptyView;

    /**
     * The cabinet travels as a serializable extra under "bean", the key readIntentExtras reads.
     */
    public static void start(Context context, CabinetBean.CabinetContentBean cabinet) {
        Intent intent = new Intent(context, CarKeySelectActivity.class);
        intent.putExtra("bean", cabinet);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.keycabinet_selectkey_activity);
        // The order matters: initList needs the bound views and the presenter, and it ends by
        // calling loadKeys.
        readIntentExtras();
        showTitle();
        bindViews();
        initPresenter();
        initList();
    }

    private void readIntentExtras() {
        if (getIntent() != null) {
            cabinet = (CabinetBean.CabinetContentBean) getIntent().getSerializableExtra("bean");
            if (cabinet != null) {
                carNo = cabinet.getCarno();
                // Only cabinetId is made null-safe; for example a null cabinet id gives the title
                // an empty string.
                cabinetId = cabinet == null ? "" : StringDisplayUtil.nullToEmpty(cabinet.getCabinetid());
            }
        }
    }

    private void showTitle() {
        ActionBarTitleHelper titleHelper = new ActionBarTitleHelper();
        titleHelper.bindTitleBar(this, getString(R.string.keycabinet_select_keycar, cabinetId));
    }

    private void bindViews() {
        recyclerView = findViewById(R.id.mContentRv);
        bindButton = findViewById(R.id.mBigButton);
        emptyView = findViewById(R.id.mEmptyLL);
        searchView = findViewById(R.id.mCommonEdit);
    }

    private void initPresenter() {
        keyPresenter = new CabinetEventBase(activity) {
            @Override
            public void onQueryKeyIn(Map<String, String> map) {
                // The request is skipped when isActive() reports false; onDestroy deactivates the
                // presenter.
                if (!isActive()) {
                    return;
                }
                HttpRequestTask2 task = new HttpRequestTask2(context, null);
                task.setLoadingMode(0);
                task.setCallback(new HttpRequestTask2.RequestCallback() {
                    @Override
                    public void onComplete(Map<String, Object> map, Map<String, String> map1) {
                        try {
                            // Reset before parsing, so after a failed or list-less response later
                            // searches see an empty list.
                            carKeys = new ArrayList<>();
                            if (map != null) {
                                String result = (String) map.get("result");
                                String message = (String) map.get("message");
                                String data = (String) map.get("model");
                                // Anything other than the exact "success" result counts as
                                // failure; the server message is toasted unless it is empty or the
                                // literal text "null".
                                if ((JsonUtils.isNullOrEmpty(result) || !"success".equals(result))) {
                                    if (!TextUtils.isEmpty(message) && !TextUtils.equals("null", message)) {
                                        showToast(message);
                                    }
                                    return;
                                }
                                // The "model" field holds JSON, and only its "list" entry is
                                // parsed into CarKeyBean objects through the TypeToken.
                                Map<String, Object> resultMap = JsonUtils.jsonToMap(data);
                                if (resultMap.containsKey("list")) {
                                    String list = (String) resultMap.get("list");
                                    TypeToken typeToken = new TypeToken<List<CarKeyBean>>() {};
                                    carKeys = (List<CarKeyBean>) JsonUtils.fromJson(list, typeToken);
                                    // Shows the full list; the current keyword was already sent
                                    // with the request in loadKeys.
                                    showKeys(carKeys);
                                }
                            } else {
                                showToast(getString(R.string.system_error));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            showToast(getString(R.string.system_error));
                        }
                    }
                });
                task.execute(ApiUrls.toBindCarUrl, map);
            }

            @Override
            public void onQueryKeyOut(Map<String, String> map) {
                if (!isActive()) {
                    return;
                }
                HttpRequestTask2 task = new HttpRequestTask2(context, null);
                task.setLoadingMode(0);
                task.setCallback(new HttpRequestTask2.RequestCallback() {
                    @Override
                    public void onComplete(Map<String, Object> map, Map<String, String> map1) {
                        try {
                            if (map != null) {
                                String result = (String) map.get("result");
                                String message = (String) map.get("message");
                                if ((JsonUtils.isNullOrEmpty(result) || !"success".equals(result))) {
                                    if (!TextUtils.isEmpty(message) && !TextUtils.equals("null", message)) {
                                        showToast(message);
                                    }
                                    return;
                                }

                                // The success text includes the cabinet id and the chosen car
                                // number, or an empty string if no key is selected.
                                showConfirmDialog(getString(R.string.keycabinet_msg_bind_succ_str,
                                        cabinetId, selectedKey == null ? "" : selectedKey.getCarNo()), new ConfirmCallback() {
                                    @Override
                                    public void onConfirmed() {
                                        // The bind event is posted only after the user
                                        // acknowledges the dialog, and the screen closes right
                                        // after.
                                        EventBus.getDefault().post(new CabinetBindEvent());
                                        finish();
                                    }
                                });
                            } else {
                                showToast(getString(R.string.system_error));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            showToast(getString(R.string.system_error));
                        }
                    }
                });
                task.execute(ApiUrls.bindCarUrl, map);
            }

            @Override
            public void onQueryFailed(Map<String, String> map) {
            }
        };
    }

    /**
     * Shows either the empty view or the list, preselecting the cabinet's current car. The probe
     * bean has only carNo set, so indexOf finds it only if CarKeyBean equality matches on that
     * field. Positions refer to the list passed in, which may be a filtered one.
     */
    private void showKeys(List<CarKeyBean> carKeys) {
        if (carKeys == null || carKeys.isEmpty()) {
            emptyView.showEmpty();
            // The adapter still gets the list, which may be null or empty, so stale rows are
            // cleared.
            adapter.setNewData(carKeys);
        } else {
            CarKeyBean temp = new CarKeyBean();
            temp.setCarNo(carNo);
            int indexOf = carKeys.indexOf(temp);
            if (indexOf >= 0) {
                selectedKey = carKeys.get(indexOf);
                adapter.setSelectedPosition(indexOf);
            }
            emptyView.hide();
            adapter.setNewData(carKeys);
            recyclerView.scrollToPosition(indexOf);
        }
    }

    private void initList() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity, RecyclerView.VERTICAL, false);
        adapter = new SelectCarKeyAdapter();
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                selectedKey = carKeys.get(position);
                // The whole list is refreshed so the old and new selection rows both redraw.
                CarKeySelectActivity.this.adapter.setSelectedPosition(position);
                CarKeySelectActivity.this.adapter.notifyDataSetChanged();
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // Item spacing of 0.5dp and 8dp and 8dp, converted to pixels for this screen's density.
        recyclerView.addItemDecoration(new SpaceTopBottomItemDecoration(DensityUtils.dip2px(this, 0.5f),
                DensityUtils.dip2px(this, 8f), DensityUtils.dip2px(this, 8f)));

        bindButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adapter != null) {
                    // The adapter's current selection overrides the field, so the field is null
                    // here when the adapter has no selected item.
                    selectedKey = adapter.getSelectedItem();
                }
                if (selectedKey != null) {
                    bindCarKey(selectedKey.getCarNo());
                } else {
                    showToast(getString(R.string.keycabinet_select_null_toast));
                }
            }
        });

        // Clearing only resets the keyword without filtering again. Submitting and each text
        // change both queue a filter pass.
        searchView.setOnCommonSearchCallBack(new CommonSearchEditView.SearchCallBack() {
            @Override
            public void onClear() {
                keyword = "";
            }

            @Override
            public void onSearch(String conent) {
                keyword = conent;
                searchKeys();
            }

            @Override
            public void onInputChanged(String conent) {
                keyword = conent;
                searchKeys();
            }
        });
        // A dedicated looper thread for filtering; onDestroy quits it.
        HandlerThread thread = new HandlerThread("CarKeySelectActivity-thread");
        thread.start();
        searchHandler = new Handler(thread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // An empty source list is shown as is, and a blank keyword shows the full list.
                // Otherwise each key is kept if its car number contains the keyword,
                // case-sensitively, or failing that its car type name does. The else-if adds each
                // key at most once. For example, keyword "12" keeps car number "AB123".
                if (carKeys == null || carKeys.isEmpty()) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showKeys(carKeys);
                        }
                    });
                } else {
                    String tempcontent = keyword;
                    if (JsonUtils.isNullOrEmpty(tempcontent)) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showKeys(carKeys);
                            }
                        });
                    } else {
                        // Copies the current list so the loop works on a fixed snapshot even if a
                        // new load replaces carKeys meanwhile.
                        List<CarKeyBean> tempList = new ArrayList<>(carKeys);
                        final List<CarKeyBean> finalList = new ArrayList<>();
                        for (CarKeyBean detail : tempList) {
                            if (!JsonUtils.isNullOrEmpty(detail.getCarNo()) && detail.getCarNo().contains(keyword)) {
                                finalList.add(detail);
                            } else if (!JsonUtils.isNullOrEmpty(detail.getCarTypeName())
                                    && detail.getCarTypeName().contains(keyword)) {
                                finalList.add(detail);
                            }
                        }
                        // Views may only be touched on the UI thread, so the result is posted
                        // there.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showKeys(finalList);
                            }
                        });
                    }
                }
            }
        };
        // Loaded last, once the adapter and the search handler exist, because the response path
        // uses both.
        loadKeys();
    }

    private void loadKeys() {
        // Without a network only the error view is shown; with a network but no cabinet bean it
        // returns silently.
        if (NetworkUtil2.isNetworkAvailable(activity)) {
            if (cabinet == null) {
                return;
            }
            emptyView.hide();

            Map<String, String> map = new HashMap<>();
            map.put("deviceSn", cabinet.getDeviceSn());
            map.put("cabinetId", cabinet.getCabinetid());
            // Empty at startup, so the first load is unfiltered.
            map.put("keyword", keyword);

            keyPresenter.onQueryKeyIn(map);

        } else {
            // 网络异常
            emptyView.showNetworkError();
        }
    }

    /**
     * Sends the bind request for the chosen key through the presenter, together with the cabinet's
     * device, cabinet and door ids. It does nothing if no cabinet bean was passed in.
     */
    private void bindCarKey(String carNo) {
        if (cabinet == null) {
            return;
        }

        Map<String, String> map = new HashMap<>();
        map.put("deviceSn", cabinet.getDeviceSn());
        map.put("cabinetId", cabinet.getCabinetid());
        map.put("", this.cabinet.getCarno());
        map.put("", carNo);
        map.put("cupboardDoorId", cabinet.getCupboardDoorId());

        keyPresenter.onQueryKeyOut(map);
    }

    private void searchKeys() {
        // handleMessage never inspects what, so the code is arbitrary; each queued message runs
        // one full filter pass.
        searchHandler.sendEmptyMessage(10);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (keyPresenter != null) {
            // Deactivated so responses and queries that arrive after destruction are ignored,
            // while the base class has already dismissed any dialog.
            keyPresenter.deactivate();
        }
        if (searchHandler != null) {
            // Drops any queued searches, then quits the looper so the background thread ends.
            searchHandler.removeCallbacksAndMessages(null);
            searchHandler.getLooper().quit();
        }
    }
}
