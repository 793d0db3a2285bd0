/*
 * Shows every bus line fetched from the server, lets the user tick lines and submits the ticked
 * set as favourites. The arguments supply the lines already collected. After a load, syncSelection
 * ticks the loaded lines whose ids match those, and the adapter's select listener keeps
 * selectedCount in step as the user toggles. Confirm merges in collected lines the server did not
 * return, joins every selected id with "|" and posts them; on success it sets an OK result and
 * finishes the activity. initData relies on the views and adapter that initView sets up.
 */
package com.obvoto.careasy.scheduledbus.bus.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.base.BaseFragment;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.NetworkUtil2;
import com.obvoto.careasy.scheduledbus.R;
import com.obvoto.careasy.scheduledbus.bus.adapter.BusLineAdapter;
import com.obvoto.careasy.scheduledbus.bus.bean.BusLineBean;
import com.obvoto.careasy.scheduledbus.bus.bean.CollectedBusLineBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 更多线路
 */
public class BusLineOutListFragment extends BaseFragment implements HttpRequestTask2.RequestCallback {

    private static final String TAG = BusLineOutListFragment.class.getSimpleName();

    LinearLayout titleLayout;
    ListView listView;
    RelativeLayout noDataLayout;
    RelativeLayout noNetLayout;
    TextView sureTextView;
    TextView emptyTextView;

    private BusLineAdapter adapter;

    /**
     * Number of ticked lines shown on the confirm button; syncSelection and clearSelection reset
     * it, and each adapter select event moves it by one.
     */
    private int selectedCount = 0;
    /**
     * Shared by reference with BusLineAdapter, so it is only ever refilled in place and never
     * reassigned.
     */
    private List<BusLineBean> busLines = new ArrayList<>();
    /**
     * Lines already collected, taken from "busLineData"; stays null when the fragment has no
     * arguments.
     */
    private ArrayList<CollectedBusLineBean> collectedBusLines;
    private String busLineParam;

    public BusLineOutListFragment() {
        // Required empty public constructor
    }

    /**
     * The Bundle becomes the arguments as is; onCreate reads "busLineData" as a parcelable list of
     * CollectedBusLineBean, plus "param1".
     */
    public static BusLineOutListFragment newInstance(Bundle param1) {
        BusLineOutListFragment fragment = new BusLineOutListFragment();
        fragment.setArguments(param1);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            collectedBusLines = getArguments().getParcelableArrayList("busLineData");
            // A missing key yields null, and the empty list lets the sync and submit loops run
            // with nothing to match.
            if (collectedBusLines == null) {
                collectedBusLines = new ArrayList<>();
            }
            busLineParam = getArguments().getString("param1");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.car_easy_bus_line_out_list_fragment, container, false);
    }

    @Override
    protected void initView() {
        super.initView();
        titleLayout = (LinearLayout) getView().findViewById(R.id.title_ll);
        listView = (ListView) getView().findViewById(R.id.list_view);
        noDataLayout = (RelativeLayout) getView().findViewById(R.id.no_data_rl);
        noNetLayout = (RelativeLayout) getView().findViewById(R.id.no_net_rl);
        sureTextView = (TextView) getView().findViewById(R.id.bus_search_result_sure_tv);
        emptyTextView = (TextView) getView().findViewById(R.id.bus_line_empty_tv);
        getView().findViewById(R.id.bus_search_result_sure_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onViewClick(v);
            }
        });
        getView().findViewById(R.id.bus_search_result_reset_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onViewClick(v);
            }
        });

        titleLayout.setVisibility(View.GONE);
        setupAdapter();
    }

    @Override
    protected void initData() {
        super.initData();
        // Starts with the zero-selection label; syncSelection replaces it once data arrives.
        sureTextView.setText(getString(R.string.bus_sure_bull));
        // Runs before loadBusLines because it hides the no-network layout; reversed, it would hide
        // the layout that loadBusLines just showed.
        refreshEmptyState();
        loadBusLines();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    public void onViewClick(View view) {
        int id = view.getId();
        if (id == R.id.bus_search_result_reset_tv) {//恢复默认

            clearSelection();

        } else if (id == R.id.bus_search_result_sure_tv) {//确定

            submitSelection();
        }
    }

    private void setupAdapter() {
        adapter = new BusLineAdapter(getContext(), busLines);
        // Each toggle moves the count by one: with 2 ticked, ticking a third sets the label
        // argument to "3".
        adapter.setSelectListener(new BusLineAdapter.LineSelectListener() {
            @Override
            public void onSelectChanged(boolean selected) {
                if (selected) {
                    selectedCount++;
                } else {
                    selectedCount--;
                }

                // selectedCount + "" turns the count into the string argument of the format
                // resource.
                sureTextView.setText(getString(R.string.bus_sure, selectedCount + ""));
            }
        });

        listView.setAdapter(adapter);
    }

    /**
     * Ticks each loaded line whose id equals a collected line's entity id and counts the matches.
     * The break counts each collected line at most once, and entries without an entity are
     * skipped. Lines are only ever set to selected here, never cleared.
     */
    private void syncSelection() {
        selectedCount = 0;

        for (CollectedBusLineBean collectedBusLine : collectedBusLines) {
            for (BusLineBean busLine : busLines) {
                if (collectedBusLine.getClassLineEntity() != null
                        && collectedBusLine.getClassLineEntity().getId().equals(busLine.getId())) {
                    busLine.setSelected(true);
                    selectedCount++;
                    break;
                }
            }
        }

        sureTextView.setText(getString(R.string.bus_sure, selectedCount + ""));
    }

    /**
     * Offline, it shows the no-network layout and returns without a request; online, it sends an
     * empty parameter map and the reply arrives in this fragment's onResult.
     */
    public void loadBusLines() {
        if (NetworkUtil2.isNetworkAvailable(getContext())) {
            noNetLayout.setVisibility(View.GONE);
        } else {
            noNetLayout.setVisibility(View.VISIBLE);
            return;
        }

        Map<String, String> params = new HashMap<>();
        HttpRequestTask2 task = new HttpRequestTask2(getContext(), null);
        task.setRequestType(0);
        task.setCallback(this);
        task.execute(ApiUrls.busLineListUrl, params);
    }

    @Override
    public void onResult(Map<String, Object> result, Map<String, String> headers) {
        // Any missing key or parse error shows a data error toast, leaving the previous list and
        // empty state on screen.
        try {
            String resultData = result.get("result").toString();
            String message = result.get("message").toString();

            // A successful reply carries "model" as JSON whose "classLineList" holds the lines.
            if ("success".equals(resultData)) {
                emptyTextView.setText(getString(R.string.bus_line_empty));
                String model = result.get("model").toString();
                Map<String, Object> map = JsonUtils.parseObject(model);
                String linelist = map.get("classLineList").toString();

                List<BusLineBean> allBusLines = JsonUtils.fromJson(linelist, new TypeToken<List<BusLineBean>>() {
                });
                // The list is cleared only after parsing succeeds, and a null parse result leaves
                // it empty.
                busLines.clear();
                if (allBusLines != null) {
                    busLines.addAll(allBusLines);
                }
                // Must come after the refill so the ticks are set on the freshly parsed objects.
                syncSelection();
                refreshEmptyState();
            } else {
                CommonUtils.showToast(getContext(), message);
            }
        } catch (Exception e) {
            CommonUtils.showToast(getContext(), getString(R.string.data_exception));
        }
    }

    /**
     * Hides the no-network layout, shows the no-data layout only for an empty list, then redraws
     * the list.
     */
    private void refreshEmptyState() {
        noNetLayout.setVisibility(View.GONE);
        if (busLines.size() == 0) {
            noDataLayout.setVisibility(View.VISIBLE);
        } else {
            noDataLayout.setVisibility(View.GONE);
        }

        adapter.notifyDataSetChanged();
    }

    /**
     * Unticks every loaded line and resets the count. collectedBusLines is left unchanged, so a
     * later submit still re-adds collected lines the server did not return.
     */
    private void clearSelection() {
        for (BusLineBean busLine : busLines) {
            busLine.setSelected(false);
        }
        adapter.notifyDataSetChanged();

        selectedCount = 0;
        sureTextView.setText(getString(R.string.bus_sure_bull));
    }

    /**
     * First appends, already ticked, each collected line whose entity is not in busLines, so those
     * favourites are kept in the submitted ids. Then it gathers the id of every ticked line.
     */
    private void submitSelection() {
        StringBuilder stringBuilder = new StringBuilder();
        List<BusLineBean> selectedLines = new ArrayList<>();
        for (CollectedBusLineBean collectedBusLine : collectedBusLines) {
            boolean alreadyLine = false;
            for (BusLineBean busLine : busLines) {
                if (collectedBusLine.getClassLineEntity() != null
                        && collectedBusLine.getClassLineEntity().getId().equals(busLine.getId())) {
                    alreadyLine = true;
                    break;
                }
            }
            if (!alreadyLine && collectedBusLine.getClassLineEntity() != null) {
                BusLineBean line = collectedBusLine.getClassLineEntity();
                line.setSelected(true);
                // These appended lines also appear in the list after the notifyDataSetChanged
                // below.
                busLines.add(line);
            }
        }
        adapter.notifyDataSetChanged();
        for (BusLineBean line : busLines) {
            if (line.isSelected()) {
                selectedLines.add(line);
                stringBuilder.append(line.getId()).append("|");
            }
        }

        Map<String, String> params = new HashMap<>();
        String lineIds = stringBuilder.toString();
        // Drops the trailing separator, so "12|15|" becomes "12|15"; with nothing ticked, an empty
        // string is sent.
        params.put("classLineId", !TextUtils.isEmpty(lineIds) ?  lineIds.substring(0, lineIds.length() - 1): lineIds);
        HttpRequestTask2 task = new HttpRequestTask2(getContext(), null);
        task.setRequestType(0);
        task.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onResult(Map<String, Object> result, Map<String, String> headers) {
                try {
                    String resultData = result.get("result").toString();
                    String message = result.get("message").toString();
                    if ("success".equals(resultData)) {
                        // The result is set before finish so the calling activity receives it.
                        setResultCollected();
                        getActivity().finish();
                    } else {
                        CommonUtils.showToast(getContext(), message);
                    }
                } catch (Exception e) {
                    CommonUtils.showToast(getContext(), getString(R.string.data_exception));
                }
            }
        });
        task.execute(ApiUrls.addFavBusLineUrl, params);
    }

    /**
     * Returns RESULT_OK with the extra "collect" set to "collect", which the submit callback sets
     * just before finishing.
     */
    public void setResultCollected() {
        Intent intent = new Intent();
        intent.putExtra("collect", "collect");
        getActivity().setResult(Activity.RESULT_OK, intent);
    }

}
