/*
 * Shows bus lines matching a name so the user can pick which ones to keep, then posts the chosen
 * ids. Call order: bindView finds the views and wires the adapter, setCollectedLines supplies the
 * lines already saved, and search sends a name query whose reply arrives in onFormComplete. The
 * reply replaces busLines in place and pre-marks lines already saved, while the adapter's
 * selection callback keeps selectedCount and the confirm button text in step. The confirm button
 * posts every selected id, adding saved lines missing from the results, and on success passes the
 * chosen lines to the OnLinesSelectedListener.
 */
package com.obvoto.careasy.scheduledbus.bus.page;

import android.content.Context;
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
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.LogUtils;
import com.obvoto.careasy.baselib.library.utils.NetworkUtil2;
import com.obvoto.careasy.R;
import com.obvoto.careasy.scheduledbus.bus.adapter.BusLineSelectAdapter;
import com.obvoto.careasy.scheduledbus.bus.bean.BusLineBean;
import com.obvoto.careasy.scheduledbus.bus.bean.CollectedBusLineBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description  常用意向班列选择页面
 */
public class SearchResultPage extends BasePage implements View.OnClickListener, HttpRequestTask2.RequestCallback {

    /**
     * Receives the lines that were selected once the save request reports success.
     */
    public interface OnLinesSelectedListener {
        void onLinesSelected(ArrayList<BusLineBean> selectedLines);
    }

    /**
     * 常用意向班列view内容
     */
    private ViewGroup container;
    private TextView rTVTitle, emptyText;
    private ListView rLVContent;
    private TextView rTVSure;
    private RelativeLayout noDataLayout;
    private RelativeLayout noNetLayout;
    private Context context;
    /**
     * When true, bindView hides the reset button.
     */
    private boolean hideReset;
    private LinearLayout titleLayout;
    //获取的列表数据
    private List<BusLineBean> busLines = new ArrayList<>();
    //已选择意向班列
    private List<CollectedBusLineBean> collectedLines;
    //已选中的意向班列数目
    private int selectedCount = 0;
    //查询数据
    private String searchName;

    private BusLineSelectAdapter adapter;
    //选择完成回调
    private OnLinesSelectedListener listener;

    public SearchResultPage(Context context, boolean hideReset) {
        this.context = context;
        this.hideReset = hideReset;
    }

    /**
     * Must run before search or setCollectedLines, because both use the views and the adapter set
     * up here.
     */
    public void bindView(ViewGroup container) {
        this.container = container;
        LayoutInflater.from(context).inflate(R.layout.car_easy_bus_line_main_search_result, container, true);
        titleLayout = (LinearLayout) container.findViewById(R.id.title_ll);
        emptyText = (TextView) container.findViewById(R.id.bus_line_empty_tv);
        rTVTitle = (TextView) container.findViewById(R.id.bus_search_result_name_tv);
        rLVContent = (ListView) container.findViewById(R.id.list_view);
        TextView resetText = (TextView) container.findViewById(R.id.bus_search_result_reset_tv);
        resetText.setOnClickListener(this);
        if (hideReset)
            resetText.setVisibility(View.GONE);
        rTVSure = (TextView) container.findViewById(R.id.bus_search_result_sure_tv);
        rTVSure.setOnClickListener(this);
        noDataLayout = (RelativeLayout) container.findViewById(R.id.no_data_rl);
        noNetLayout = (RelativeLayout) container.findViewById(R.id.no_net_rl);
        setupAdapter();
    }

    public void search(String searchName) {
        this.searchName = searchName;
        rTVTitle.setText(searchName);
        // With no network, only the no-network layout is shown and busLines keeps its previous
        // contents.
        if (NetworkUtil2.isNetworkAvailable(context)) {
            noNetLayout.setVisibility(View.GONE);
            //查询班列信息
            Map<String, String> params = new HashMap<String, String>();
            params.put("name", searchName);

            // Uses request mode 0 with the single name parameter; the reply comes back to
            // onFormComplete on this page.
            HttpRequestTask2 task = new HttpRequestTask2(context, null);
            task.setRequestMode(0);
            task.setCallback(SearchResultPage.this);
            task.execute(ApiUrls.busLineListUrl, params);
        } else {
            noNetLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onFormComplete(Map<String, Object> mapMode, Map<String, String> formParams) {
        try {
            // A missing result, message or model key throws on toString, and the catch below only
            // logs it.
            String result = mapMode.get("result").toString();
            String message = mapMode.get("message").toString();

            if ("success".equals(result)) {
                // An empty query gets the general empty text; any other query gets the
                // no-search-results text.
                emptyText.setText(TextUtils.isEmpty(searchName) ? context.getString(R.string.bus_line_empty) : context.getString(R.string.bus_common_use_search_empty));
                Map<String, Object> model = JsonUtils.jsonToMap(mapMode.get("model").toString());
                Object object = model.get("classLineList");
                List<BusLineBean> tempList = JsonUtils.fromJson(object.toString(), new TypeToken<List<BusLineBean>>() {
                });
                // The list is cleared and refilled rather than reassigned, which keeps the same
                // list object that was handed to the adapter in setupAdapter.
                busLines.clear();
                if (tempList != null) {
                    busLines.addAll(tempList);
                }
                markSelectedLines();
                refreshList();
            } else {
                //获取失败弹框提示
                CommonUtils.showMessage(context, message);
            }
        } catch (Exception e) {
            LogUtils.logErrorWithThrowable("AddBusLinesPage", "postFormComplete: ", e);
        }
    }

    /**
     * 刷新列表数据
     */
    private void refreshList() {
        // A refresh always hides the no-network layout. It shows the no-data layout only when
        // busLines is empty.
        noNetLayout.setVisibility(View.GONE);
        if (busLines.size() == 0) {
            noDataLayout.setVisibility(View.VISIBLE);
        } else {
            noDataLayout.setVisibility(View.GONE);
        }
        adapter.notifyDataSetChanged();
    }

    public void hideTitle() {
        titleLayout.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.bus_search_result_reset_tv) {
            resetSelection();
        } else if (id == R.id.bus_search_result_sure_tv) {
            submitSelection();
        }
    }

    /**
     * 重置选择
     */
    private void resetSelection() {
        // This only clears lines in busLines; submitSelection still adds back, as selected, any
        // saved lines absent from the results.
        for (BusLineBean busLineBean : busLines) {
            busLineBean.setSelected(false);
        }
        adapter.notifyDataSetChanged();
        selectedCount = 0;
        rTVSure.setText(context.getString(R.string.bus_sure_bull));
    }

    /**
     * 提交选择
     */
    private void submitSelection() {
        StringBuilder ids = new StringBuilder();
        boolean existFlag;
        final ArrayList<BusLineBean> selectedLines = new ArrayList<>();
        // Saved lines whose id is not in busLines are appended as selected, so a search that does
        // not list them does not drop them from the saved set. Entries with a null line are
        // skipped.
        for (CollectedBusLineBean collectedLine : collectedLines) {
            existFlag = false;
            for (BusLineBean busLineBean : busLines) {
                if (collectedLine.getClassLineEntity() != null && collectedLine.getClassLineEntity().getId().equals(busLineBean.getId())) {
                    existFlag = true;
                    break;
                }
            }
            if (!existFlag) {
                BusLineBean busLineBean = collectedLine.getClassLineEntity();
                if (busLineBean != null) {
                    busLineBean.setSelected(true);
                    busLines.add(busLineBean);
                    adapter.notifyDataSetChanged();
                }
            }
        }
        // Builds the id string: ids 12 and 34 give "12|34|", and the trailing bar is cut below to
        // "12|34". With nothing selected, the parameter is the empty string.
        for (BusLineBean busLine : busLines) {
            if (busLine.isSelected()) {
                selectedLines.add(busLine);
                ids.append(busLine.getId());
                ids.append("|");
            }
        }

        Map<String, String> params = new HashMap<>();
        String idStr = ids.toString();
        params.put("classLineId", TextUtils.isEmpty(ids) ? ids.toString() : idStr.substring(0, idStr.length() - 1));
        HttpRequestTask2 task = new HttpRequestTask2(context, null);
        task.setRequestMode(0);
        // selectedLines is final so this callback can hand it to the listener. The listener is
        // called only on a success result; otherwise the server message is shown.
        task.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onFormComplete(Map<String, Object> mapMode, Map<String, String> formParams) {
                try {
                    String result = mapMode.get("result").toString();
                    String message = mapMode.get("message").toString();

                    if ("success".equals(result)) {
                        //添加成功回调
                        if (listener != null) {
                            listener.onLinesSelected(selectedLines);
                        }
                    } else {
                        //获取失败弹框提示
                        CommonUtils.showMessage(context, message);
                    }
                } catch (Exception e) {
                    LogUtils.logErrorWithThrowable("AddBusLinesPage", "postFormComplete: ", e);
                    // Unlike the search reply, a parse failure here is also shown to the user.
                    CommonUtils.showMessage(context, context.getString(R.string.data_exception));
                }
            }
        });
        task.execute(ApiUrls.addFavBusLineUrl, params);
    }

    public void setListener(OnLinesSelectedListener listener) {
        this.listener = listener;
    }

    private void setupAdapter() {
        adapter = new BusLineSelectAdapter(context, busLines);
        // Each toggle in the adapter moves selectedCount by one and rewrites the confirm text with
        // the new count.
        adapter.setSelectionListener(new BusLineSelectAdapter.OnSelectionChangedListener() {
            @Override
            public void onSelectionChanged(boolean select) {
                if (select) {
                    ++selectedCount;
                } else {
                    --selectedCount;
                }
                rTVSure.setText(context.getString(R.string.bus_sure, selectedCount + ""));
            }
        });
        rLVContent.setAdapter(adapter);
    }

    /**
     * 标记选择过的班列
     */
    private void markSelectedLines() {
        // Counts from zero and marks at most one result per saved line, the first with the same
        // id. For example, three saved lines of which two appear in the results give a count of 2.
        // collectedLines must already be set by setCollectedLines.
        selectedCount = 0;
        for (CollectedBusLineBean collectedLine : collectedLines) {
            for (BusLineBean busLineBean : busLines) {
                if (collectedLine.getClassLineEntity() != null && collectedLine.getClassLineEntity().getId().equals(busLineBean.getId())) {
                    busLineBean.setSelected(true);
                    ++selectedCount;
                    break;
                }
            }
        }
        rTVSure.setText(context.getString(R.string.bus_sure, selectedCount + ""));
    }

    /**
     * Shows the confirm text without a count and refreshes, which shows the no-data layout while
     * busLines is still empty.
     */
    public void setCollectedLines(List<CollectedBusLineBean> collectedLines) {
        this.collectedLines = collectedLines;
        rTVSure.setText(context.getString(R.string.bus_sure_bull));
        refreshList();
    }

}
