/*
 * Shows the by-name driver status page as a swipe-to-refresh list with load-more, filled from two
 * sources: SearchDriverEvent posts on the EventBus and its own paged HTTP requests. onViewCreated
 * finds the views, builds the adapter over driverList and enters refresh mode. lazyLoad or a
 * reload click then calls onRefresh, which posts loadInitial to the UI thread, while onLoad steps
 * offset by 10 for the next page. requestMode (2 refresh, 1 load-more) is state shared by
 * loadDrivers, onRequestFinished and updateRefreshState. It decides whether rows are replaced or
 * appended, whether offset is rolled back and which indicator is stopped. The fragment registers
 * on the bus in onCreateView and unregisters in onDestroy.
 */
package com.obvoto.careasy.gongwu.fragment;

import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.example.gongwu.R;
import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.baselib.base.LazyBaseFragment;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.LogUtils;
import com.obvoto.careasy.baselib.library.utils.NetworkUtil2;
import com.obvoto.careasy.baselib.view.ExtendedListView;
import com.obvoto.careasy.baselib.view.RefreshLayout;
import com.obvoto.careasy.gongwu.adapter.DriverStatusAdapter;
import com.obvoto.careasy.gongwu.bean.NewDriverTaskDetailBean;
import com.obvoto.careasy.gongwu.bean.SearchDriverEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DriverAllStarusByNameFragment extends LazyBaseFragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, HttpRequestTask2.RequestCallback, RefreshLayout.OnLoadListener{
    /**
     * Set only by newInstance; being static, each call replaces the value for every instance of
     * this class.
     */
    private static int type;
    private static String status;
    private static String TAG = "DriverAllStarusByNameFragment";
    /**
     * Never assigned in this class, so the adapter is always given the default false.
     */
    private static boolean adapterFlag;
    /**
     * onReceiveEvent applies only events whose status equals this value.
     */
    private static String STATUS_ALL = "ALL";
    /**
     * 刷新
     */
    private RefreshLayout refreshLayout;
    /**
     * 空显示
     */
    private LinearLayout emptyView;
    /**
     * 重新加载
     */
    private LinearLayout reloadLayout;

    /**
     * Stays -1 until loadPreferences sets 2. After that, 2 means a full refresh that replaces rows
     * and 1 means a load-more that appends rows, as set by onRefresh and onLoad.
     */
    private int requestMode = -1;
    private ExtendedListView listView;
    /**
     * @Fields headerView : 顶部头部文件
     */
    private View headerView;
    /**
     * 偏移量
     */
    private int offset;
    private DriverStatusAdapter adapter;
    private Button reloadButton;
    private Button reloadNetButton;

    private TextView emptyText;

    String roleType;
    String areaId;
    String isMajor;
    String isDiaodu;
    private String organId = "";
    /**
     * The adapter is built over this same list instance, so rows change by clear and addAll
     * followed by a notify call, never by handing the adapter a new list.
     */
    private List<NewDriverTaskDetailBean> driverList = new ArrayList<>();
    /**
     * Taken from each event, but the requests made here always send an empty driver name.
     */
    private String searchKey = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The guard keeps a recreated view from registering the same subscriber twice; the
        // matching unregister is in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return inflater.inflate(R.layout.driverstatus_car_easy_carstatus_select_fragment, container, false);
    }

    /**
     * Delivered on the main thread, so the handler can touch views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(SearchDriverEvent event){
        // Events flagged as department results are ignored. The local status shadows the static
        // field, so it is the event's status that is compared with "ALL".
        if (event != null && !event.isDeaprtment()) {
            String status = event.getStatus();
            searchKey = event.getSearchKey();
            // For any other status only searchKey changes; rows and visibility stay as they were.
            if (STATUS_ALL.equals(status)) {
                List<NewDriverTaskDetailBean> list =  event.getmList();
                if (list != null && list.size() > 0) {
                    setEmptyState(false);
                    driverList.clear();
                    driverList.addAll(list);
                    // Resets paging so the next load-more asks for offset 10, the page after the
                    // rows just received.
                    offset = 0;
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                        adapter.notifyDataSetInvalidated();
                    }
                } else {
                    // An empty or null list shows the empty view but leaves the old rows in
                    // driverList.
                    setEmptyState(true);
                }
            }
        }
    }

    /**
     * Stores both arguments in the static fields and returns a fresh instance. Nothing is put in
     * fragment arguments, so the values are class-wide rather than per instance.
     */
    public static DriverAllStarusByNameFragment newInstance(String strStatus, int strType) {
        status = strStatus;
        type = strType;
        return new DriverAllStarusByNameFragment();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters: initViews finds the views that loadPreferences (setAdapter) and
        // setListeners then use.
        initViews(view);
        loadPreferences();
        setListeners();
    }

    private void setListeners() {
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadListener(this);
        reloadLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onReloadClick();
            }
        });
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onReloadClick();
            }
        });
        reloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onReloadClick();
            }
        });
        reloadNetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onReloadClick();
            }
        });
    }

    /**
     * Shared by all four reload targets; onRefresh then sets the same mode and offset again before
     * loading.
     */
    private void onReloadClick() {
        requestMode = 2;
        offset = 0;
        onRefresh();
    }


    @Override
    public void lazyLoad() {
        // Loads the first page as a full refresh from offset 0.
        onRefresh();
    }

    private void loadPreferences() {
        SharedPreferences preferences = CommonUtils.getPreferences(getActivity(), "user_info_car");
        roleType = preferences.getString("role_type", "");
        areaId = preferences.getString("areaid", "");
        isMajor = preferences.getString("ismajor", "");
        isDiaodu = preferences.getString("isdiaodu", "");
        organId = preferences.getString("organid", "");
        // Built here because listView must already exist. The keyword set next depends on which
        // API flavor CommonUtils reports.
        adapter = new DriverStatusAdapter(getActivity(), driverList, null, adapterFlag, true);
        listView.setAdapter(adapter);
        if (CommonUtils.isLegacyApi()) {
            adapter.setKeyword("user");
        } else {
            adapter.setKeyword("rent");
        }
        // Puts the fragment in refresh mode, so the first load's result and indicator stop are
        // handled as a refresh.
        requestMode = 2;
    }

    private void initViews(View view) {
        emptyText = (TextView) view.findViewById(R.id.textViewshow);
        emptyText.setText(getString(R.string.nodatanowdriver));
        Drawable img = getResources().getDrawable(R.mipmap.car_easy_empty_img_sj_normal);
        img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
        emptyText.setCompoundDrawables(null, img, null, null);
        refreshLayout = (RefreshLayout) view.findViewById(R.id.refresh_common);
        refreshLayout.setColorSchemeResources(R.color.color_bule2, R.color.color_bule,
                com.obvoto.careasy.baselib.R.color.color_bule2, com.obvoto.careasy.baselib.R.color.color_bule3);
        listView = (ExtendedListView) view.findViewById(R.id.lv_common);
        emptyView = (LinearLayout) view.findViewById(R.id.empty_view);
        reloadLayout = (LinearLayout) view.findViewById(R.id.linearLayout3);
        reloadNetButton = (Button) view.findViewById(R.id.loadagainnet);
        headerView = getActivity().getLayoutInflater().inflate(R.layout.header, null);
        reloadButton = (Button) view.findViewById(R.id.loadagain);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
    }

    private void loadInitial() {
        // Always sends an empty driver name, so both refreshes and load-more pages here are
        // unfiltered by name.
        loadDrivers("");
    }

    private void loadDrivers(String name) {
        // With no network the reload bar is shown, a load-more's offset step is undone and the
        // indicator for the current mode is stopped.
        if (NetworkUtil2.isNetworkAvailable(getActivity())) {
            setEmptyState(false);
            emptyView.setVisibility(View.GONE);
            reloadLayout.setVisibility(View.GONE);
            Map<String, String> params = new HashMap<>();
            // Offset goes as a decimal string; for example, 20 becomes "20".
            params.put("offset", ""+offset);
            params.put("organId", organId);
            params.put("status", "");
            params.put("driverName", name);
            HttpRequestTask2 task = new HttpRequestTask2(getActivity(), null);
            task.setMode(2);
            task.setCallback(this);
            if (CommonUtils.isLegacyApi()) {
                // The legacy flag picks between the two by-name endpoints; the reply comes back
                // through onRequestFinished on this fragment.
                task.execute(ApiUrls.driverStatusOrderByNameUrl, params);
            } else {
                task.execute(ApiUrls.driverStatusListByNameUrl, params);
            }
        } else {
            reloadLayout.setVisibility(View.VISIBLE);
            if (requestMode == 1) {
                // Example: a load-more that moved offset from 10 to 20 returns it to 10.
                offset -= 10;
            }
            updateRefreshState();
        }
    }

    @Override
    public void onRefresh() {
        requestMode = 2;
        offset = 0;
        // The Thread object serves only as a Runnable: post runs its run method, and so the inner
        // Runnable, on the UI thread without starting a thread. setRefreshing and loadInitial
        // therefore run once the view's message queue reaches them.
        refreshLayout.post(new Thread(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
                loadInitial();
            }
        }));
    }

    /**
     * Advances the offset before the request; a failed or empty load-more rolls it back, so the
     * next load-more asks for the same rows again.
     */
    @Override
    public void onLoad() {
        requestMode = 1;
        offset += 10;
        loadInitial();
    }

    @Override
    public void onRequestFinished(Map<String, Object> result, Map<String, String> tag) {
        // Drops replies that arrive after the fragment has left its activity, since getString and
        // the toasts need it attached.
        if (!isAdded()) {
            return;
        }
        String resultStr = (String) result.get("result");
        if (!TextUtils.isEmpty(resultStr)) {
            // Any result other than "success" counts as an error. For a load-more it is read as no
            // more rows: offset is rolled back and the list stays shown. For a refresh, the server
            // message is toasted and the empty view is shown.
            if (!resultStr.equals("success")) {
                if (requestMode == 1) {
                    CommonUtils.toast(getActivity(), getString(com.obvoto.careasy.baselib.R.string.nomorecars));
                    offset -= 10;
                    updateRefreshState();
                    setEmptyState(false);
                } else {
                    CommonUtils.toast(getActivity(), result.get("message").toString());
                    updateRefreshState();
                    setEmptyState(true);
                }
                return;
            }
            // The model entry is read as a JSON string and turned into a map. Its driverInfoVOList
            // value is then parsed again as a list of beans.
            String jsonObject = result.get("model").toString();
            Map<String, Object> model = JsonUtils.toMap(jsonObject);
            String driverJsonList = model.get("driverInfoVOList").toString();
            List<NewDriverTaskDetailBean> driverAccInfoVOs = JsonUtils.fromJson(driverJsonList, new TypeToken<List<NewDriverTaskDetailBean>>() {
            });
            if (driverAccInfoVOs != null && driverAccInfoVOs.size() != 0) {
                if (requestMode == 2) {
                    driverList.clear();
                    driverList.addAll(driverAccInfoVOs);
                } else if (requestMode == 1) {
                    driverList.addAll(driverAccInfoVOs);
                }
                adapter.notifyDataSetChanged();
            } else if (requestMode == 2) {
                LogUtils.logLongInfo(TAG, "refresh clear");
                driverList.clear();
                adapter.notifyDataSetChanged();
            } else {
                LogUtils.logLongInfo(TAG, "onload no data");
                offset -= 10;
                showToast(getString(com.obvoto.careasy.baselib.R.string.no_data));
            }
            // Whichever branch ran, an empty list ends in the empty view; a non-empty one leaves
            // visibility as it was.
            if (driverList == null || driverList.size() == 0) {
                setEmptyState(true);
            }
            updateRefreshState();
        } else {
            // An empty or missing result string is treated as a system error, with the same
            // rollback for a load-more.
            CommonUtils.toast(getActivity(),
                    getString(com.obvoto.careasy.baselib.R.string.system_error));
            if (requestMode == 1) {
                offset -= 10;
            }
            updateRefreshState();
            setEmptyState(true);
        }
    }

    /**
     * Only the indicator for the current mode is stopped; with mode -1 neither is.
     */
    private void updateRefreshState() {
        if (requestMode == 2) {
            refreshLayout.setRefreshing(false);
        }
        if (requestMode == 1) {
            refreshLayout.setLoading(false);
        }
    }

    /**
     * true shows only the empty view; false hides it and shows both the list and the refresh
     * layout.
     */
    private void setEmptyState(boolean isEmpty) {
        int state = isEmpty ? View.VISIBLE : View.GONE;
        emptyView.setVisibility(state);
        state = isEmpty ? View.GONE : View.VISIBLE;
        listView.setVisibility(state);
        refreshLayout.setVisibility(state);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
