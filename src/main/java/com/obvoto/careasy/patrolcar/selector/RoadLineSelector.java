/*
 * Lets the user pick one patrol road line from a searchable drop-down list filled by a server
 * request. requestRoadLines fetches the lines, and postFormComplete refills the shown and source
 * lists in place and notifies the adapter. showPopup builds the popup on first use and shows
 * either the list or an empty message. A click on a line stores it, writes its name into the given
 * text view, notifies the static callback and closes the popup; getSelectedRoadLine reads the
 * choice back.
 */
package com.obvoto.careasy.patrolcar.selector;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.NetworkUtil2;
import com.obvoto.careasy.baselib.view.AlwaysMarqueeTextView;
import com.obvoto.careasy.baselib.view.ContainsEmojiEditText;
import com.obvoto.careasy.baselib.view.OkPopupWindow;
import com.obvoto.careasy.onekey.R;
import com.obvoto.careasy.onekeyenforcelaw.gongwu.EmptyListener;
import com.obvoto.careasy.patrolcar.adapter.RoadLineAdapter;
import com.obvoto.careasy.patrolcar.bean.PatrolRoadLineBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RoadLineSelector implements TextWatcher, View.OnClickListener, HttpRequestTask2.RequestCallback, EmptyListener, RoadLineAdapter.OnRoadLineClickListener {
    private Context context;
    private OkPopupWindow popupWindow;
    private ImageButton clearButton;
    private TextView searchTv;
    private ContainsEmojiEditText queryEdit;
    private ListView roadListView;
    private TextView noRoadText;
    private RelativeLayout anchorView;
    private RoadLineAdapter roadLineAdapter;
    /**
     * Shown list handed to the adapter; like the source list below it, it is refilled in place
     * after each response so the adapter keeps the same instance.
     */
    private List<PatrolRoadLineBean> roadLines = new ArrayList<>();

    /**
     * Full list from the last response; showPopup tests this one for emptiness.
     */
    private List<PatrolRoadLineBean> roadLinesSource = new ArrayList<>();
    private AlwaysMarqueeTextView roadLineText;
    private PatrolRoadLineBean selectedRoadLine;

    /**
     * The callback is static, so one instance is shared by every selector; setting it here
     * replaces any earlier one.
     */
    public static void setCallback(RoadLineCallback callback) {
        RoadLineSelector.callback = callback;
    }

    private static RoadLineCallback callback;

    public RoadLineSelector(Context context, RelativeLayout anchorView, AlwaysMarqueeTextView roadLineText) {
        this.context = context;
        this.anchorView = anchorView;
        this.roadLineText = roadLineText;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (TextUtils.isEmpty(s.toString())) {
            clearButton.setVisibility(View.GONE);
        } else {
            clearButton.setVisibility(View.VISIBLE);
        }

        if (null != roadLineAdapter) {
            roadLineAdapter.getFilter().filter(s);
        }
    }

    public void showPopup() {
        // First call only: inflates the popup and wires this selector into the adapter as both
        // empty and click listener; the width is taken from the anchor at this moment.
        if (null == popupWindow) {
            View contentView = LayoutInflater.from(context).inflate(R.layout.onekey_car_easy_one_key_patrolcar_list_pop_window, null);
            queryEdit = (ContainsEmojiEditText) contentView.findViewById(R.id.query_Complete_tv);
            queryEdit.addTextChangedListener(this);
            clearButton = (ImageButton) contentView.findViewById(R.id.search_clear);
            searchTv = contentView.findViewById(R.id.search_tv);
            clearButton.setOnClickListener(this);
            searchTv.setOnClickListener(this);
            roadListView = (ListView) contentView.findViewById(R.id.lv_selector);
            noRoadText = (TextView) contentView.findViewById(R.id.no_car_tv);

            roadLineAdapter = new RoadLineAdapter(context, roadLines, roadLinesSource, this, this);
            roadListView.setAdapter(roadLineAdapter);
            popupWindow = new OkPopupWindow(context);
            popupWindow.setWidth(anchorView.getMeasuredWidth());
            int height = context.getResources().getDimensionPixelOffset(R.dimen.px790);
            popupWindow.setHeight(height);
            popupWindow.setContentView(contentView);
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
        }
        // Runs on every show, so the empty message and its toast repeat each time the popup opens
        // with no lines loaded.
        if (null != roadLinesSource && roadLinesSource.size() > 0) {
            onNotEmpty();
        } else {
            onEmpty();
        }

        popupWindow.showAsDropDown(anchorView, 0, 0);
    }

    @Override
    public void onEmpty() {
        noRoadText.setVisibility(View.VISIBLE);
        roadListView.setVisibility(View.GONE);
        CommonUtils.showToast(context, context.getString(R.string.noroadlinecar));

    }

    @Override
    public void onNotEmpty() {
        noRoadText.setVisibility(View.GONE);
        roadListView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onRoadLineClick(PatrolRoadLineBean roadLineBean) {
        // The callback is dereferenced without a check, so setCallback must have been called
        // before a line can be clicked; it fires before the popup is dismissed.
        selectedRoadLine = roadLineBean;
        roadLineText.setText(roadLineBean.getPatrolLine());
        callback.onRoadLineSelected();
        popupWindow.dismiss();
    }

    /**
     * Clears the shared static callback, which affects every instance.
     */
    public void clearCallback() {
        if (null != callback) {
            callback = null;
        }
    }

    public PatrolRoadLineBean getSelectedRoadLine() {
        return selectedRoadLine;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.search_clear) {
            // The clear button also drops the chosen road line and its displayed name, not only
            // the query.
            clearSearch();

        } else if (id == R.id.search_tv) {
            search();

        }
    }

    /**
     * 清空搜索框数据
     */
    private void clearSearch() {
        // This assumes the popup was already built, since queryEdit is assigned only in showPopup;
        // the clear button that calls it exists only from then on.
        selectedRoadLine = null;
        roadLineText.setText("");
        queryEdit.setText("");
    }

    public void requestRoadLines() {
        // No parameters are sent; the whole road line list is requested.
        if (NetworkUtil2.isNetworkAvailable(context)) {
            Map<String, String> params = new HashMap<>();
            HttpRequestTask2 task = new HttpRequestTask2(context, null);
            task.setCallback(this);
            task.setRequestType(0);
            task.execute(ApiUrls.patrolCheckCarListUrl, params);
        } else {
            onNetworkUnavailable();
        }

    }

    public void onNetworkUnavailable() {
    }

    @Override
    public void postFormComplete(Map<String, Object> stringObjectMap, Map<String, String> headerMaps) {

        try {
            String result = stringObjectMap.get("result").toString();
            String message = stringObjectMap.get("message").toString();
            if ("success".equals(result)) {
                String model = (String) stringObjectMap.get("model");
                Map<String, Object> modelMap = JsonUtils.jsonToMap(model);
                // The list arrives as a JSON string nested inside the model string, so it is
                // parsed a second time into beans.
                Object patrolCheckCarBaseDTOList = modelMap.get("patrolCheckCarBaseDTOList");
                List<PatrolRoadLineBean> patrolRoadLineBeans = null;

                if (null != patrolCheckCarBaseDTOList) {
                    patrolRoadLineBeans = JsonUtils.fromJson((String) patrolCheckCarBaseDTOList, new TypeToken<List<PatrolRoadLineBean>>() {
                    });
                }

                // Cleared even when the list is absent, so such a response leaves the popup in its
                // empty state.
                roadLines.clear();
                roadLinesSource.clear();
                if (null != patrolRoadLineBeans) {
                    roadLines.addAll(patrolRoadLineBeans);
                    roadLinesSource.addAll(roadLines);
                }

                if (null != roadLineAdapter) {
                    roadLineAdapter.notifyDataSetChanged();
                }

            } else {
                // A blank message or the literal text null is not shown.
                if (!TextUtils.isEmpty(message) && !TextUtils.equals("null", message)) {
                    CommonUtils.showToast(context, message);
                }
            }
        } catch (Exception e) {
            // A missing result or message key or a malformed model ends up here.
            Log.e("RoadLineSelectViewModel", "postFormComplete: ", e);
            CommonUtils.showToast(context, context.getString(R.string.data_exception));
        }
    }

    private void search() {
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    // 回调  刷新
    public interface RoadLineCallback {
        /**
         * Invoked after a road line has been chosen and shown, before the popup closes.
         */
        void onRoadLineSelected();
    }
}
