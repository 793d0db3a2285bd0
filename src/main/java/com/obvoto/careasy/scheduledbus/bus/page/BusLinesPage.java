/*
 * Shows the result of a bus line search by name inside a given container and lets the user mark
 * lines as often used. search() posts the name with the stored organisation and auth ids, and
 * onFormComplete fills busLines, which the list adapter shares; it then recounts the marked lines
 * and switches the visible layouts. When no line matches, the page locates the device in the
 * background and asks the map route search for transit routes from there to the searched name,
 * shown in a second list. The confirm text sends the ids collected in selectedIds as one
 * comma-joined string and reports success through the callback. inflateView must run before
 * search, setSelectedLines or release, because they all use the views it looks up.
 */
package com.obvoto.careasy.scheduledbus.bus.page;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.IndoorRouteResult;
import com.baidu.mapapi.search.route.MassTransitRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteLine;
import com.baidu.mapapi.search.route.TransitRoutePlanOption;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.LogUtils;
import com.obvoto.careasy.baselib.library.utils.NetworkUtil2;
import com.obvoto.careasy.baselib.library.utils.locationutils.BDLoacationsingle;
import com.obvoto.careasy.R;
import com.obvoto.careasy.scheduledbus.bus.activity.BusLineStationCustomizationActivity;
import com.obvoto.careasy.scheduledbus.bus.adapter.TransitRouteLineAdapter;
import com.obvoto.careasy.scheduledbus.bus.bean.BusLineBean;
import com.obvoto.careasy.scheduledbus.busnew.adapter.BusLineAdapter2;
import com.obvoto.careasy.scheduledbus.busnew.bean.BusLineModel;
import com.obvoto.careasy.scheduledbus.busnew.bean.NewBusLineBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BusLinesPage extends BasePage implements View.OnClickListener, OnGetRoutePlanResultListener, HttpRequestTask2.RequestCallback {
    /**
     * Receives notice that the often-used lines were saved; this page passes null as data in every
     * call.
     */
    public interface BusLinesCallback {
        void onBusLinesSelected(ArrayList<BusLineBean> data);
    }

    private ViewGroup container;
    private LinearLayout titleLayout;
    private ListView listView;
    private TextView sureText;
    private TextView resultNameText;

    private RelativeLayout noNetLayout;
    private RelativeLayout noDataLayout;
    private TextView emptyText;
    private RelativeLayout resultLayout;
    private LinearLayout bottomLayout;
    private RelativeLayout noLineLayout;
    private TextView destinationText;
    private ListView routeListView;
    private BDLoacationsingle bdLoacationsingle;


    /**
     * Shared with busLineAdapter by reference, so it is cleared and refilled in place; assigning a
     * new list would leave the adapter showing the old rows.
     */
    private List<NewBusLineBean> busLines = new ArrayList<>();
    private List<TransitRouteLine> routeLines;
    private BusLineAdapter2 busLineAdapter;
    private TransitRouteLineAdapter routeAdapter;
    /**
     * Count shown on the confirm text. Adapter toggles raise and lower it, and countOftenUsedLines
     * resets it from the server flags, separately from selectedIds.
     */
    private int selectedCount = 0;
    /**
     * Line ids sent on confirm, in the order they were added.
     */
    private List<String> selectedIds = new ArrayList<>();
    private String searchName;
    private RoutePlanSearch routeSearch;
    private BusLinesCallback callback;
    /**
     * The value "COMPANY_BUS" makes refreshStatus hide the bottom bar and the adapter's
     * checkboxes; any other value shows both.
     */
    private String busType = "ALL_BUS";
    private boolean checkable;
    private List<NewBusLineBean> lines;
    /**
     * Set by release and cleared by inflateView; onPostExecute checks it so that a location result
     * arriving after release starts no route search.
     */
    private boolean released;


    public void setCallback(BusLinesCallback callback) {
        this.callback = callback;
    }

    private Context context;

    /**
     * Only stores the arguments; no view exists until inflateView is called with a container.
     */
    public BusLinesPage(Context context, boolean checkable, String busType) {
        this.context = context;
        this.checkable = checkable;
        this.busType = busType;
    }

    public void inflateView(ViewGroup container) {
        this.container = container;
        released = false;
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // The third argument attaches the layout to container, so the findViewById calls below
        // search inside it.
        layoutInflater.inflate(R.layout.car_easy_bus_line_main_search_result_key, container, true);


        titleLayout = (LinearLayout) container.findViewById(R.id.title_ll);
        emptyText = (TextView) container.findViewById(R.id.bus_line_empty_tv);
        resultNameText = (TextView) container.findViewById(R.id.bus_search_result_name_tv);
        listView = (ListView) container.findViewById(R.id.list_view);
        sureText = (TextView) container.findViewById(R.id.bus_search_result_sure_tv);
        sureText.setOnClickListener(this);

        noNetLayout = (RelativeLayout) container.findViewById(R.id.no_net_rl);
        noDataLayout = (RelativeLayout) container.findViewById(R.id.no_data_rl);


        resultLayout = (RelativeLayout) container.findViewById(R.id.rl_result);
        bottomLayout = (LinearLayout) container.findViewById(R.id.bottom_ll);
        noLineLayout = (RelativeLayout) container.findViewById(R.id.rl_no_line);
        destinationText = (TextView) container.findViewById(R.id.tv_destination);
        routeListView = (ListView) container.findViewById(R.id.lv_bus_line);
        container.findViewById(R.id.bus_customize).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BusLineStationCustomizationActivity.start(context);
            }
        });

        // Must come after the lookups, because the adapters use listView, routeListView and
        // sureText.
        initAdapters();
    }

    /**
     * Shows the name at once. With a network it requests matching lines; without one only the
     * no-network layout changes and busLines keeps its earlier content. Missing preference values
     * are sent as empty strings.
     */
    public void search(String searchName) {
        this.searchName = searchName;
        resultNameText.setText(searchName);


        if (NetworkUtil2.isNetworkAvailable(context)) {
            destinationText.setText(this.searchName);
            noNetLayout.setVisibility(View.GONE);

            SharedPreferences sharedPreferences = CommonUtils.getSharedPreferences(context, "user_info_car");
            final String orgId = sharedPreferences.getString("organid", "");
            final String authId = sharedPreferences.getString("auth_id", "");
            Map<String, Object> params = new HashMap<>();
            params.put("organId", orgId);
            params.put("authId", authId);
            params.put("name", searchName);
            params.put("queryLineType", "ALL");
            params.put("busVersion", "ANDROID");
            params.put("requestType", "ANDROID");

            HttpRequestTask2 mHttpRequestTask = new HttpRequestTask2(context, null);
            mHttpRequestTask.setMode(0);
            mHttpRequestTask.setCallback(this);
            // Runs asynchronously; the answer arrives in this page's onFormComplete.
            mHttpRequestTask.execute(ApiUrls.busHomeLineListUrl, params);
        } else {
            noNetLayout.setVisibility(View.VISIBLE);
        }


    }

    /**
     * Only a "success" result replaces the list; otherwise the server message is toasted and the
     * old list stays. A missing key throws on toString, and that exception, like the null-model
     * one below, is logged rather than passed on.
     */
    @Override
    public void onFormComplete(Map<String, Object> result, Map<String, String> params) {
        try {
            String resultCode = result.get("result").toString();
            String msg = result.get("message").toString();
            if ("success".equals(resultCode)) {
                String data = result.get("model").toString();
                BusLineModel busLineModel = JsonUtils.fromJson(data, BusLineModel.class);
                if (busLineModel == null) {
                    throw new IllegalStateException("busLineModel is null");
                }
                busLines.clear();
                // Either level of the nested list may be null; then busLines stays empty and
                // refreshStatus shows the no-line state and starts locating.
                if (busLineModel.getLineBaseList() != null && busLineModel.getLineBaseList().getList() != null) {
                    busLines.addAll(busLineModel.getLineBaseList().getList());
                }
                // Runs before refreshStatus so the count text is current when the results appear.
                countOftenUsedLines();
                refreshStatus();
            } else {
                CommonUtils.showToast(context, msg);
            }
        } catch (Exception e) {
            LogUtils.logErrorWithThrowable("AddBusLinesPage", "postFormComplete: ", e);
        }
    }


    /**
     * An empty list shows the no-line and no-data layouts, hides the results and the bottom bar,
     * and starts a new location task on every such call. A non-empty list shows the results and
     * shows the bottom bar unless busType is "COMPANY_BUS".
     */
    private void refreshStatus() {


        noNetLayout.setVisibility(View.GONE);
        if (busLines.size() == 0) {
            LogUtils.logInfo("showStatusChange:0");
            noLineLayout.setVisibility(View.VISIBLE);
            routeListView.setVisibility(View.GONE);
            noDataLayout.setVisibility(View.VISIBLE);
            resultLayout.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.GONE);
            startLocating();

        } else {
            LogUtils.logInfo("showStatusChange:");
            noLineLayout.setVisibility(View.GONE);
            if ("COMPANY_BUS".equals(busType)) {
                bottomLayout.setVisibility(View.GONE);
            } else {
                bottomLayout.setVisibility(View.VISIBLE);
            }
            resultLayout.setVisibility(View.VISIBLE);
        }
        // Applied in both branches, so checkbox visibility follows busType even for an empty list.
        busLineAdapter.setShowCheckbox(!"COMPANY_BUS".equals(busType));
        busLineAdapter.notifyDataSetChanged();
    }

    private String cityName;
    private String location;

    private void startLocating() {
        locateAsync();
    }

    private void locateAsync() {
        // A new helper is created on each call; doInBackground reads it from the worker thread.
        bdLoacationsingle = new BDLoacationsingle(context);
        new AsyncTask<String, String, String[]>() {
            @Override
            protected void onPreExecute() {
            }

            @Override
            protected String[] doInBackground(String... params) {
                // poll until the location service has delivered all three values
                String[] result = new String[3];
                // The loop ends only when all three values are non-null, so after a normal return
                // the released flag is the guard in onPostExecute that decides.
                while (result[0] == null ||
                        result[1] == null ||
                        result[2] == null) {
                    result[0] = bdLoacationsingle.getAddress();
                    result[1] = bdLoacationsingle.getLocation();
                    result[2] = bdLoacationsingle.getCityName();
                }
                LogUtils.logInfo("location------ +" + result[0] + "location" + result[1] + "cityName" + result[2]);
                return result;
            }

            @Override
            protected void onPostExecute(String[] result) {
                // Set on the main thread; planRoute reads both fields.
                location = result[1];
                cityName = result[2];
                LogUtils.logInfo("location-------" + location + "cityName:" + cityName);
                if (!released && location != null && cityName != null) {
                    planRoute();
                }
            }

        }.execute();
    }


    /**
     * The start is the located place and the end is the searched name, both looked up in the
     * located city; transitSearch answers asynchronously in onGetTransitRouteResult.
     */
    private void planRoute() {
        // Each plan destroys the previous search instance before creating a new one.
        if (routeSearch != null) {
            routeSearch.destroy();
        }
        routeSearch = RoutePlanSearch.newInstance();
        routeSearch.setOnGetRoutePlanResultListener(this);
        PlanNode startNode = PlanNode.withCityNameAndPlaceName(cityName, location);
        PlanNode endNode = PlanNode.withCityNameAndPlaceName(cityName, searchName);
        TransitRoutePlanOption transitRoutePlanOption = new TransitRoutePlanOption();
        transitRoutePlanOption.from(startNode).city(cityName).to(endNode);
        routeSearch.transitSearch(transitRoutePlanOption);
    }

    /**
     * Only transit searches are issued, so this and the other non-transit callbacks do nothing.
     */
    @Override
    public void onGetWalkingRouteResult(WalkingRouteResult walkingRouteResult) {

    }

    /**
     * The "no result" toast appears only when the server returned no lines and the search failed.
     * An ambiguous start or end returns early, leaving the layouts as refreshStatus set them.
     * Success replaces routeLines and shows either the routes or, for zero routes, the no-data
     * layout. Other errors change nothing beyond the toast.
     */
    @Override
    public void onGetTransitRouteResult(TransitRouteResult result) {
        LogUtils.logInfo("----------ccc----");

        if (busLines.size() == 0 && (result == null || result.error != SearchResult.ERRORNO.NO_ERROR)) {
            CommonUtils.showToast(context, context.getString(R.string.noresult));
            LogUtils.logInfo("----------ccc----111");

        }

        if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
            //起点或终点有歧义，需要选择具体的城市列表或地址列表,通过result.getSuggestAddrInfo()接口获得建议查询信息
            LogUtils.logInfo("----------ccc----1");
            LogUtils.logInfo("----------ccc----222");
            return;
        }
        if (result.error == SearchResult.ERRORNO.NO_ERROR) {
            routeLines = result.getRouteLines();
            int size = result.getRouteLines().size();

            if (size > 0) {
                routeListView.setVisibility(View.VISIBLE);
                noDataLayout.setVisibility(View.GONE);
                // A new adapter is needed because routeLines now refers to the result's list, not
                // the list the earlier adapter holds.
                routeAdapter = new TransitRouteLineAdapter(routeLines, context);
                routeListView.setAdapter(routeAdapter);
            } else {
                routeListView.setVisibility(View.GONE);
                noDataLayout.setVisibility(View.VISIBLE);

            }
            LogUtils.logInfo("----------ccc----333");
            LogUtils.logInfo("-------" + size);
        }
    }

    @Override
    public void onGetDrivingRouteResult(DrivingRouteResult drivingRouteResult) {

    }

    @Override
    public void onGetMassTransitRouteResult(MassTransitRouteResult massTransitRouteResult) {

    }

    @Override
    public void onGetIndoorRouteResult(IndoorRouteResult indoorRouteResult) {

    }

    @Override
    public void onGetBikingRouteResult(BikingRouteResult bikingRouteResult) {

    }

    /**
     * Only the confirm text is handled. The loop adds a comma after every id but the last:
     * ["12","34","56"] becomes "12,34,56", and an empty selection sends "".
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bus_search_result_sure_tv) {
            StringBuilder ids = new StringBuilder();

            for (int i = 0; i < selectedIds.size(); i++) {
                String id = selectedIds.get(i);
                ids.append(id);
                if (i != selectedIds.size() - 1) {
                    ids.append(",");
                }
            }
            SharedPreferences sharedPreferences = CommonUtils.getSharedPreferences(context, "user_info_car");

            String authId = sharedPreferences.getString("auth_id", "");

            Map<String, Object> params = new HashMap<>();
            params.put("lineBaseIdStr", ids.toString());
            params.put("authId", authId);

            HttpRequestTask2 mHttpRequestTask = new HttpRequestTask2(context, null);
            mHttpRequestTask.setMode(0);
            // On success the page callback gets null. A failure toasts the server message, and any
            // exception toasts a generic data error instead of being logged.
            mHttpRequestTask.setCallback(new HttpRequestTask2.RequestCallback() {
                @Override
                public void onFormComplete(Map<String, Object> result, Map<String, String> params) {
                    try {
                        String resultCode =
                                result.get("result").toString();
                        String msg =
                                result.get("message").toString();

                        if ("success".equals(resultCode)) {
                            if (callback != null) {
                                callback.onBusLinesSelected(null);
                            }
                        } else {

                            CommonUtils.showToast(context, msg);

                        }

                    } catch (Exception e) {
                        CommonUtils.showToast(context, context.getString(R.string.data_exception));
                    }
                }
            });

            mHttpRequestTask.execute(ApiUrls.batchCreateOftenUseLineUrl, params);
        }

    }


    /**
     * Wires the toggle listener and sets both lists' adapters. Marking a line increments the count
     * and appends its id; unmarking decrements it and removes the first equal id. Example: count 2
     * with ids ["7","9"], then unmarking "7" gives 1 and ["9"].
     */
    private void initAdapters() {
        busLineAdapter = new BusLineAdapter2(context, busLines);
        busLineAdapter.setListener(new BusLineAdapter2.OnOftenUseChangeListener() {
            @Override
            public void onOftenUseChanged(boolean isOftenUse, String lineId) {
                if (isOftenUse) {
                    selectedCount++;
                    selectedIds.add(lineId);
                } else {
                    selectedCount--;
                    selectedIds.remove(lineId);
                }
                // The count is formatted into the confirm string resource as text.
                sureText.setText(context.getString(R.string.bus_sure, "" + selectedCount));

            }
        });
        listView.setAdapter(busLineAdapter);
        // Starts empty so the route list has an adapter before any route search returns.
        routeLines = new ArrayList<>();
        routeAdapter = new TransitRouteLineAdapter(routeLines, context);
        routeListView.setAdapter(routeAdapter);
    }

    /**
     * Counts only lines whose flag is exactly "YES": flags YES, NO, YES give 2. selectedIds is not
     * touched.
     */
    private void countOftenUsedLines() {
        selectedCount = 0;
        for (NewBusLineBean line : busLines) {
            if ("YES".equals(line.getIsOftenUseLine())) {
                selectedCount++;
            }
        }
        sureText.setText(context.getString(R.string.bus_sure, "" + selectedCount));
    }

    /**
     * Appends each given line's id to selectedIds without clearing it first, sets a fixed confirm
     * text and calls refreshStatus, which starts locating when busLines is empty. lines must not
     * be null.
     */
    public void setSelectedLines(List<NewBusLineBean> lines) {
        this.lines = lines;
        for (NewBusLineBean busLine : this.lines) {
            selectedIds.add(busLine.getLineBaseId());
        }
        sureText.setText(context.getString(R.string.bus_sure_bull));
        refreshStatus();
    }

    /**
     * Destroys the route search to free the map search resources; a location task still running
     * does not plan a route afterwards.
     */
    public void release() {
        // Set first, so a location task finishing later sees it.
        released = true;
        // Detaches the inflated layout; a later inflateView can inflate it again into a container.
        container.removeAllViews();
        if (routeSearch != null) {
            routeSearch.destroy();
        }
    }
}
