/*
 * Provides the bus line search screen, which swaps a filter page and a result page in one
 * container. onCreate reads the tab type, defaulting to "ALL_BUS", shows the filter page and
 * starts loading the organization's routine lines into busLines. A search from the keyboard or
 * from a label picked on the filter page runs showResults. That method drops the filter page,
 * builds the result page once, gives it busLines and runs the query. Back from results returns to
 * the filter page instead of closing, and choosing lines closes the screen and posts a DimenRes
 * event.
 */
package com.obvoto.careasy.scheduledbus.busnew.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.baselib.view.ContainsEmojiEditText;
import com.obvoto.careasy.baselib.view.LabelViewGroup;
import com.obvoto.careasy.R;
import com.obvoto.careasy.scheduledbus.bus.bean.BusLineBean;
import com.obvoto.careasy.scheduledbus.bus.page.BusLinesPage;
import com.obvoto.careasy.scheduledbus.bus.page.NoDataPage;
import com.obvoto.careasy.scheduledbus.busnew.bean.BusLineModel;
import com.obvoto.careasy.scheduledbus.busnew.bean.NewBusLineBean;
import com.obvoto.careasy.scheduledbus.busnew.bean.res.ResourceIds;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 定制班车搜索页
 */

public class BusLineSearchActivity extends BaseActivity implements View.OnClickListener, LabelViewGroup.OnLabelSelectListener {

    RelativeLayout filterLayout;
    RelativeLayout searchContainer;
    ContainsEmojiEditText searchEdit;
    ImageButton clearButton;

    private TextView titleView;

    /**
     * Only one page is held at a time: showFilter releases and nulls the result page, and
     * showResults clears and nulls the filter page.
     */
    private NoDataPage filterFragment;
    private BusLinesPage resultFragment;

    /**
     * Filled asynchronously by loadBusLines and handed to the result page on every search; a
     * search before the response arrives hands over an empty list.
     */
    private List<NewBusLineBean> busLines = new ArrayList<>();
    /**
     * Line category passed to the result page.
     */
    private String tabType = "ALL_BUS";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.car_easy_bus_line_search_activity);
        searchEdit = (ContainsEmojiEditText) findViewById(R.id.search_tv);
        clearButton = (ImageButton) findViewById(R.id.search_clear);
        filterLayout = (RelativeLayout) findViewById(R.id.filter_layout);
        searchContainer = (RelativeLayout) findViewById(R.id.search_container);
        // The clear button releases the result page without nulling it; if no search has run yet,
        // resultFragment is null and nothing is released.
        findViewById(R.id.search_clear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BusLineSearchActivity.this.releaseResultFragment();
            }
        });

        // start sets no extra, so this is null and the "ALL_BUS" default applies.
        tabType = getIntent().getStringExtra("tabType");
        if(TextUtils.isEmpty(tabType)){
            tabType = "ALL_BUS";
        }

        initTitle();
        // Handles only the search key. Blank or whitespace-only text shows a hint toast instead of
        // searching, and the key is consumed either way; other editor actions return false.
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if(!TextUtils.isEmpty(StringDisplayUtil.nullToEmpty(searchEdit.getText().toString().trim()))){
                        search(searchEdit.getText().toString().trim());
                    }else{
                        CommonUtils.showToast(BusLineSearchActivity.this,R.string.bus_search_null_hint);
                    }
                    return true;
                }
                return false;
            }
        });
        restoreFilter();
        loadBusLines();
    }

    @Override
    public void onBackPressed() {
        // A live result page means results are on screen, so back returns to the filter instead of
        // leaving.
        if(resultFragment != null){
           showFilter();
        }else{
            super.onBackPressed();
        }
    }

    /**
     * Empty: clicks routed to this listener do nothing.
     */
    @Override
    public void onClick(View v) {

    }

    private void restoreFilter() {
        showFilter();
    }

    /**
     * Calling this while the filter is already shown keeps the existing filter page and only
     * resets the title and visibility.
     */
    private void showFilter() {
        titleView.setText(getResources().getString(R.string.bus_line_search));

        filterLayout.setVisibility(View.VISIBLE);

        if(resultFragment != null){
            resultFragment.release();
            resultFragment = null;
        }
        if(filterFragment == null){
            // The activity is passed for all three arguments; it implements both listener
            // interfaces the page may call back.
            filterFragment = new NoDataPage(this,this,this);
            filterFragment.bindView(searchContainer);
        }
    }

    private void initTitle() {
        ActionBarTitleHelper actionBarTitleHelper = new ActionBarTitleHelper();
        actionBarTitleHelper.bindTitleBar(
                this,
                getString(R.string.bus_line_search)
        );
        titleView = actionBarTitleHelper.getTitleView();
    }

    private void search(String searchText) {
        showResults(searchText);
    }

    /**
     * Repeated searches reuse the existing result page and only rerun the query with the new text.
     */
    private void showResults(String searchText) {
        titleView.setText(getResources().getString(R.string.bus_result));

        filterLayout.setVisibility(View.GONE);

        if(filterFragment != null){
            filterFragment.clearView();
            filterFragment = null;
        }

        if(resultFragment == null){
            resultFragment = new BusLinesPage(this,true, tabType);
            resultFragment.inflateView(searchContainer);
            resultFragment.setCallback(new BusLinesPage.BusLinesCallback() {
                // Closes the screen and then posts DimenRes on the default bus; the selected lines
                // are not forwarded.
                @Override
                public void onBusLinesSelected(ArrayList<BusLineBean> selectedLines) {
                    BusLineSearchActivity.this.finish();
                    EventBus.getDefault().post(
                            new ResourceIds.DimenRes()
                    );
                }
            });

        }
        // Hands over the lines loaded so far before running the query.
        resultFragment.setSelectedLines(busLines);
        resultFragment.search(searchText);
    }

    /**
     * Keeps the reference, so onBackPressed still treats results as showing and routes through
     * showFilter.
     */
    public void releaseResultFragment() {
        if(resultFragment != null){
            resultFragment.release();
        }
    }

    public static void start(Context context) {
        Intent starter = new Intent(context, BusLineSearchActivity.class);
        context.startActivity(starter);
    }

    /**
     * The tabType extra sets the line category the result page receives; empty or absent falls
     * back to "ALL_BUS".
     */
    public static void startWithTab(Context context, String tabType) {
        Intent starter = new Intent(context, BusLineSearchActivity.class);
        starter.putExtra("tabType",tabType);
        context.startActivity(starter);
    }

    @Override
    public void onLabelSelected(LabelViewGroup.LabelItem item) {
        // Puts the label text in the box so it matches the search being run.
        searchEdit.setText(item.getText());
        search(item.getText());
    }

    /**
     * 获取定制班车线路
     */
    private void loadBusLines() {
        // Organization and auth ids come from stored user info and are empty strings when absent.
        SharedPreferences sharedPreferences = CommonUtils.getSharedPreferences(this, "user_info_car");
        String organId = sharedPreferences.getString("organid", "");
        String authId = sharedPreferences.getString("auth_id", "");
        Map<String, String> params = new HashMap<>();
        params.put("organId", organId);
        params.put("authId", authId);
        // Asks for up to 999 routine lines in one request.
        params.put("max", "999");
        params.put("queryLineType", "ROUTINE");
        params.put("busVersion", "ANDROID");
        params.put("requestType", "ANDROID");

        HttpRequestTask2 busListTask = new HttpRequestTask2(BusLineSearchActivity.this, null);
        busListTask.setRequestMode(0);
        busListTask.execute(ApiUrls.busHomeLineListUrl, params);
        // On success the model's line list is appended to busLines. A null model is thrown into
        // the catch and shown as a data error, and a missing result or message key ends there too.
        // A missing list is silently ignored, and any other result toasts the server message.
        busListTask.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onResponse(Map<String, Object> responseMap, Map<String, String> responseHeader) {

                try {
                    String result = responseMap.get("result").toString();
                    String message = responseMap.get("message").toString();
                    if ("success".equals(result)) {
                        String model = responseMap.get("model").toString();
                        BusLineModel busLineModel = JsonUtils.fromJson(model, BusLineModel.class);

                        if (busLineModel == null) {
                            throw new IllegalStateException("busLineModel is null");
                        }

                        if(busLineModel.getLineBaseList() == null
                                || busLineModel.getLineBaseList().getList() == null){
                            return;
                        }
                        busLines.addAll(busLineModel.getLineBaseList().getList());
                    } else {
                        CommonUtils.showToast(BusLineSearchActivity.this,message);
                    }
                } catch (Exception ex) {
                    CommonUtils.showToast(BusLineSearchActivity.this,getString(R.string.data_exception));
                }
            }
        });
    }
}
