/*
 * Lets the user pick a business unit for an area and hands the choice back through EventBus. start
 * passes the area id and a source type. onCreate reads them and builds the list views, then
 * loadBusinessList fetches units from one of two endpoints chosen by sourceType, and each endpoint
 * replies with its list under a different model key. Both reply paths replace the contents of
 * businessList, which the adapter shares, and switch between the list and the empty-state text.
 * Typing filters the loaded list locally through the adapter's filter, while the search key and
 * cancel button reload it from the server; tapping an item posts it as an event and closes the
 * page.
 */
package com.obvoto.careasy.earlywarning.gongwuplatform.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.earlywarning.R;
import com.obvoto.careasy.earlywarning.gongwuplatform.adapter.BusinessAdapter;
import com.obvoto.careasy.earlywarning.gongwuplatform.bean.BusinessBean;
import com.obvoto.careasy.earlywarning.gongwuplatform.bean.BusinessBeanEvent;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择业务单位页面
 */
public class SelectorBusinessActivity extends BaseActivity implements AdapterView.OnItemClickListener, HttpRequestTask2.RequestCallback {

    @BindView(R.id.car_no_recycler)
    RecyclerView mContentRecycler;
    @BindView(R.id.mNoDatatv)
    TextView mNoDatatv;
    @BindView(R.id.cancel_tv)
    TextView mCancelTv;
    @BindView(R.id.query_edt)
    EditText mQueryTv;

    /**
     * Shared by reference with BusinessAdapter, so replies update it in place with clear and
     * addAll and then notify the adapter, instead of swapping lists.
     */
    private List<BusinessBean> businessList = new ArrayList<>();
    private BusinessAdapter adapter;
    private InputMethodManager inputMethodManager;

    private String queryText = "";

    private String areaId;
    /**
     * 区分是公务还是租赁的用车申请
     * 10——公务
     * 11——租赁
     */
    private int sourceType = 10;


    /**
     * Callers pass sourceType 10 or 11. Any other value makes loadBusinessList send no request,
     * which leaves the empty state shown.
     */
    public static void start(Context context,String areaId,int sourceType) {
        Intent starter = new Intent(context, SelectorBusinessActivity.class);
        starter.putExtra("mAreaId", areaId);
        starter.putExtra("sourceType", sourceType);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.earlywarning_warn_desc_business_selector_activity);

        ButterKnife.bind(this);

        // Extras must be read before loadBusinessList, which needs areaId and sourceType.
        readIntentExtras();

        initTitle();

        // setupViews runs before the request so the adapter exists when the reply arrives; the
        // reply handlers still create one if it is null.
        setupViews();

        loadBusinessList();
    }

    private void setupViews() {
        // The list is always empty at this point, so the empty-state text shows until the first
        // reply fills it.
        if (businessList.isEmpty()) {
            showEmptyState(true);
        }

        mQueryTv.addTextChangedListener(new QueryTextWatcher());
        mQueryTv.setOnEditorActionListener(editorActionListener);

        adapter = new BusinessAdapter(businessList);
        adapter.setItemClickListener(this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mContentRecycler.setLayoutManager(layoutManager);
        mContentRecycler.setAdapter(adapter);

        // Stored here because hideSoftInput uses it; hideSoftInput must not run before setupViews.
        inputMethodManager = (InputMethodManager) this.getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        if (intent != null) {
            areaId = intent.getStringExtra("mAreaId");
            // A missing sourceType extra falls back to 10.
            sourceType = intent.getIntExtra("sourceType",10);
        }
    }


    @Override
    public void onBackPressed() {
        // The keyboard is hidden before the activity closes, while the focused view can still
        // supply its window token.
        hideSoftInput();
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void loadBusinessList() {
        // Source type 10 uses HttpRequestTask2 with this activity as the callback, so its reply is
        // parsed in onRequestComplete from the dateList key. Type 11 uses HttpRequestTask with an
        // inline callback that reads resultList, and it adds isNeedInterceptUrl=YES to the
        // parameters.
        if (sourceType == 10) {
            HttpRequestTask2 httpRequestTask2 = new HttpRequestTask2(this, null);
            Map<String, Object> parameter = new HashMap<>();
            parameter.put("areaId",areaId);
            httpRequestTask2.setRequestMethod(0);
            httpRequestTask2.setCallback(this);
            httpRequestTask2.execute(ApiUrls.outSourcingUnitByAreaUrl, parameter);
        } else if (sourceType == 11) {
            HttpRequestTask httpRequestTask = new HttpRequestTask(this, null);
            Map<String, Object> parameter = new HashMap<>();
            parameter.put("areaId", areaId);
            parameter.put("isNeedInterceptUrl", "YES");
            httpRequestTask.setRequestMethod(0);
            httpRequestTask.setCallback(new HttpRequestTask.RequestCallback() {
                @Override
                public void reqGetComplete(Map<String, Object> resultObj) {
                    try {
                        // A non-success reply shows the server message and leaves the current list
                        // untouched; a parse error shows the system error text.
                        if (((String) resultObj.get("result")).equals("success")) {
                            Map<String, Object> modelMap = JsonUtils.jsonToMap(resultObj.get("model").toString());
                            String resultList = (String) modelMap.get("resultList");
                            List<BusinessBean> tempList = JsonUtils.fromJson(resultList, new TypeToken<List<BusinessBean>>() {
                            });

                            // A null or empty list still clears the old entries, so stale units
                            // are not left selectable.
                            if (tempList != null && !tempList.isEmpty()) {
                                businessList.clear();
                                businessList.addAll(tempList);

                                if (adapter != null) {
                                    adapter.notifyDataSetChanged();
                                } else {
                                    adapter = new BusinessAdapter(businessList);
                                    mContentRecycler.setAdapter(adapter);
                                }
                                showEmptyState(false);
                            } else {
                                businessList.clear();
                                if (adapter != null) {
                                    adapter.notifyDataSetChanged();
                                } else {
                                    adapter = new BusinessAdapter(businessList);
                                    mContentRecycler.setAdapter(adapter);
                                }
                                showEmptyState(true);
                            }
                        } else {
                            showToast(resultObj.get("message").toString());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        showToast(getString(R.string.system_error));
                    }
                }
            });
            httpRequestTask.execute(ApiUrls.outsourcingUnitByAreaV2Url, parameter);
        }
    }

    private void initTitle() {
        ActionBarTitleHelper titleHelper = new ActionBarTitleHelper();
        titleHelper.bindTitleBar(this, getString(R.string.earlywarning_warn_desc_selectbusiness_str));
    }

    @OnClick(R.id.cancel_tv)
    public void onViewClicked() {
        // Clearing the text also fires afterTextChanged with an empty string, which resets the
        // adapter filter before the full list is reloaded.
        mQueryTv.setText("");
        loadBusinessList();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (adapter != null) {
            // The bean is read through the adapter at the tapped position. A null result posts
            // nothing and keeps the page open.
            BusinessBean selectedBusiness = adapter.getItemAt(position);
            if (selectedBusiness != null) {
                //发送事件。将选取的状态传出
                BusinessBeanEvent<BusinessBean> event = new BusinessBeanEvent<>();
                event.setData(selectedBusiness);
                // The selection leaves this page only as a BusinessBeanEvent on the default
                // EventBus, which the caller receives by subscribing. finish follows, so the
                // picker closes after one choice.
                EventBus.getDefault().post(event);
                finish();
            }
        }
    }

    private TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // Only the search IME action is consumed; returning false for other actions lets the
            // view apply its default handling. The reload does not send the typed text, because
            // filtering is applied locally.
            if (actionId== EditorInfo.IME_ACTION_SEARCH){
                loadBusinessList();
                hideSoftInput();

                return true;
            }
            return false;
        }
    };
    @Override
    public void onRequestComplete(Map<String, Object> resultObj, Map<String, String> headerMap) {
        try {
            if (((String) resultObj.get("result")).equals("success")) {
                Map<String, Object> modelMap = JsonUtils.jsonToMap(resultObj.get("model").toString());
                // This endpoint's list sits under dateList, unlike the resultList key read for
                // source type 11. The value must be a JSON string, because a non-String value
                // throws a ClassCastException that lands in the catch block.
                String resultList = (String) modelMap.get("dateList");
                List<BusinessBean> tempList = JsonUtils.fromJson(resultList, new TypeToken<List<BusinessBean>>() {
                });

                if (tempList != null && !tempList.isEmpty()) {
                    businessList.clear();
                    businessList.addAll(tempList);

                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    } else {
                        adapter = new BusinessAdapter(businessList);
                        mContentRecycler.setAdapter(adapter);
                    }
                    showEmptyState(false);
                } else {
                    businessList.clear();
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    } else {
                        adapter = new BusinessAdapter(businessList);
                        mContentRecycler.setAdapter(adapter);
                    }
                    showEmptyState(true);
                }
            } else {
                showToast(resultObj.get("message").toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
            showToast(getString(R.string.system_error));
        }
    }

    private class QueryTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Filtering runs on every edit against the adapter's own data, with no server request.
            if (adapter != null && adapter.getFilter() != null) {
                adapter.getFilter().filter(s.toString());
            }
        }
    }

    /**
     * Only one of the empty-state text and the list is visible at a time.
     */
    protected void showEmptyState(boolean show) {
        mNoDatatv.setVisibility(show ? View.VISIBLE : View.GONE);
        mContentRecycler.setVisibility(show ? View.GONE : View.VISIBLE);
    }

    protected void hideSoftInput() {
        // Skipped when the window's soft input mode is exactly SOFT_INPUT_STATE_HIDDEN, and also
        // when no view has focus, because hiding needs the focused view's window token.
        if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (getCurrentFocus() != null) {
                inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }


}
