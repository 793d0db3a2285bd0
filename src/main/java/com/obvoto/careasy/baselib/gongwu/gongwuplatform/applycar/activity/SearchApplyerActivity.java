/*
 * Searches for applicants by real name and hands the chosen one back to the caller. search() sends
 * the trimmed query as "realName" to one of two endpoints, picked by
 * CommonUtils.isDeptUserQueryEnabled(), and onRequestFinished refills the shared applyerList
 * behind the adapter. Tapping a row posts a SearchApplyerFinishEvent on the default EventBus. When
 * the "mIsShowCarPerson" extra was true, it also returns the same fields with result code 7, then
 * finishes. onCreate reads the extras first, because chooseUser picks both the title and the
 * empty-view text. Views must be found before listeners are attached.
 */
package com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.adapter.ApplyerSearchAdapter;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.SearchApplyerFinishEvent;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.SelectApplyerBottomBean;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.UserDutyDTO;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.UserExtendDTO;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.NetworkUtil2;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.baselib.view.ContainsEmojiEditText;
import com.obvoto.careasy.baselib.view.ExtendedListView;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 搜索并选择申请人
 */
public class SearchApplyerActivity extends BaseActivity implements HttpRequestTask2.RequestCallback {
    private ContainsEmojiEditText queryEditText;
    private ExtendedListView listView;

    /**
     * This list is never reassigned, only cleared and refilled, so the adapter built over it once
     * sees every later change after notifyDataSetChanged.
     */
    private List<SelectApplyerBottomBean> applyerList = new ArrayList<>();
    private ImageButton clearButton;
    private TextView cancelButton;
    private ApplyerSearchAdapter adapter;
    private TextView emptyTextView;
    private LinearLayout emptyView, searchLayout;
    private String keyword = "";
    /**
     * Set from the "isChooseUser" extra; it only switches the title and the empty-view text
     * between the choose-user and select-applicant wording.
     */
    private boolean chooseUser;
    /**
     * Set from the "mIsShowCarPerson" extra; when true, a tap also returns the selection as an
     * activity result.
     */
    private boolean showCarPerson;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_applyer);
        readIntentExtras();
        showTitleHint();
        initViews();
        setListeners();
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        if (intent != null) {
            chooseUser = intent.getBooleanExtra("isChooseUser", false);
            showCarPerson = intent.getBooleanExtra("mIsShowCarPerson", false);
        }
    }

    private void setListeners() {
        // searchLayout is shown when the network is unavailable, so tapping it retries. Unlike the
        // keyboard action, these retries send whatever text is present, even an empty string.
        searchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                search();
            }
        });
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                search();
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                SearchApplyerFinishEvent searchApplyerFinishEvent = new SearchApplyerFinishEvent();
                // Taps that arrive while the list is empty do nothing.
                if (applyerList == null || applyerList.size() == 0) {
                    return;
                }
                // The click position is used directly as the index into applyerList.
                String selectDeptId = applyerList.get(position).getDeptId();
                // The department name, job number and duty come from nested objects that may be
                // null; each then stays as an empty string.
                SelectApplyerBottomBean.DeptBaseDTOBean deptBaseDTO = applyerList.get(position).getDeptBaseDTO();
                String selectDeptName = "";
                if (deptBaseDTO != null) {
                    selectDeptName = deptBaseDTO.getDeptName();
                }
                String selectUserId = applyerList.get(position).getUserId();
                String selectRealName = applyerList.get(position).getRealName();
                String selectPhone = applyerList.get(position).getPhone();
                UserExtendDTO userExtendDTO = applyerList.get(position).getUserExtendDTO();
                String jobNo = "";
                if (userExtendDTO != null) {
                    jobNo = userExtendDTO.getJobNo();
                }
                String duty = "";
                UserDutyDTO userDutyDTO = applyerList.get(position).getUserDutyDTO();
                if (userDutyDTO != null) {
                    duty = userDutyDTO.getDuty();
                }
                searchApplyerFinishEvent.setDeptId(StringDisplayUtil.nullToEmpty(selectDeptId));
                searchApplyerFinishEvent.setDeptName(StringDisplayUtil.nullToEmpty(selectDeptName));
                searchApplyerFinishEvent.setUserId(StringDisplayUtil.nullToEmpty(selectUserId));
                searchApplyerFinishEvent.setRealName(StringDisplayUtil.nullToEmpty(selectRealName));
                searchApplyerFinishEvent.setPhone(StringDisplayUtil.nullToEmpty(selectPhone));
                searchApplyerFinishEvent.setJobNo(StringDisplayUtil.nullToEmpty(jobNo));
                searchApplyerFinishEvent.setDuty(StringDisplayUtil.nullToEmpty(duty));
                // The event is posted before either branch below, so subscribers get the selection
                // whether or not a result is also set.
                EventBus.getDefault().post(searchApplyerFinishEvent);
                // The bundle carries the same seven values as the event, under the keys a caller
                // reading result code 7 must use. Without this flag, the activity finishes with no
                // result set.
                if (showCarPerson) {
                    Bundle bundle = new Bundle();
                    bundle.putString("selectDeptId", StringDisplayUtil.nullToEmpty(selectDeptId));
                    bundle.putString("selectDeptName", StringDisplayUtil.nullToEmpty(selectDeptName));
                    bundle.putString("selectUserId", StringDisplayUtil.nullToEmpty(selectUserId));
                    bundle.putString("selectRealName", StringDisplayUtil.nullToEmpty(selectRealName));
                    bundle.putString("selectPhone", StringDisplayUtil.nullToEmpty(selectPhone));
                    bundle.putString("jobNo", StringDisplayUtil.nullToEmpty(jobNo));
                    bundle.putString("duty", StringDisplayUtil.nullToEmpty(duty));
                    Intent intent = new Intent();
                    intent.putExtras(bundle);
                    setResult(7, intent);
                    finish();
                } else {
                    finish();
                }

            }
        });
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Setting empty text also fires afterTextChanged below, which hides the clear
                // button.
                queryEditText.setText("");
                applyerList.clear();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        });
        queryEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is consumed; other actions return false and
                // keep their default handling. A query of "  " trims to "" and shows the hint
                // toast instead of sending a request.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (TextUtils.isEmpty(StringDisplayUtil.nullToEmpty(queryEditText.getText().toString().trim()))) {
                        showToast(R.string.bus_search_null_hint);
                    } else {
                        search();
                    }
                    return true;
                }
                return false;
            }
        });
        queryEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable arg0) {
                // The untrimmed text is checked here, so a query of spaces alone still shows the
                // clear button.
                if (TextUtils.isEmpty(arg0.toString())) {
                    clearButton.setVisibility(View.GONE);
                } else {
                    clearButton.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

            }

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    private void search() {
        // Without a network, only the retry layout is shown; the list and its contents stay as
        // they were.
        if (NetworkUtil2.isNetworkAvailable(this)) {
            // Passing false shows the list and hides the empty view before the request, so the
            // empty view comes back only from the callback.
            setListVisible(false);
            emptyView.setVisibility(View.GONE);
            searchLayout.setVisibility(View.GONE);
            keyword = queryEditText.getText().toString().trim();
            Map<String, String> map = new HashMap<>();
            map.put("realName", keyword);
            HttpRequestTask2 httpRequestTask = new HttpRequestTask2(this, null);
            httpRequestTask.setRequestMode(0);
            Log.e("gac", "Request Message");
            httpRequestTask.setCallback(this);
            // The same "realName" map goes to either endpoint; only the URL changes with the flag.
            if (!CommonUtils.isDeptUserQueryEnabled()) {
                httpRequestTask.execute(ApiUrls.applyUserListByFuzzyQryUrl, map);
            } else {
                httpRequestTask.execute(ApiUrls.deptUserByDeptIdAndRealNameUrl, map);
            }
        } else {
            searchLayout.setVisibility(View.VISIBLE);
        }

    }

    /**
     * The flag means "show the empty view": true shows emptyView and hides the list, false does
     * the reverse.
     */
    private void setListVisible(boolean show) {
        emptyView.setVisibility(show ? View.VISIBLE : View.GONE);
        listView.setVisibility(show ? View.GONE : View.VISIBLE);
    }


    private void showTitleHint() {
        new ActionBarTitleHelper().bindTitleBar(this,
                getString(chooseUser ? R.string.use_car_person_add : R.string.selectapplyer));
    }

    private void initViews() {

        queryEditText = (ContainsEmojiEditText) findViewById(R.id.query_Complete_tv);
        clearButton = (ImageButton) findViewById(R.id.search_clear);
        cancelButton = (TextView) findViewById(R.id.cancel_tv);
        emptyTextView = (TextView) findViewById(R.id.textViewshow);
        if (chooseUser) {
            emptyTextView.setText(getString(R.string.use_car_person_no_data));
        } else {
            emptyTextView.setText(getString(R.string.nodatanowapplyer));
        }
        listView = (ExtendedListView) findViewById(R.id.lv_common);
        emptyView = (LinearLayout) findViewById(R.id.empty_view);
        searchLayout = (LinearLayout) findViewById(R.id.linearLayout3);
    }

    @Override
    public void onRequestFinished(Map<String, Object> result, Map<String, String> urlConns) {
        try {
            String response = (String) result.get("result");
            // On a failed response, the server message is shown and the previous list and views
            // are left as they were. A missing "result" entry throws and ends in the catch block.
            if (!response.equals("success")) {
                CommonUtils.showMessage(this, result.get("message").toString());
                return;
            }
            Object modelObj = result.get("model");
            Map<String, Object> modelMap = JsonUtils.jsonToMap(modelObj.toString());
            // A missing "model" or "userList" entry throws here, which shows the system-error
            // toast.
            String resData = modelMap.get("userList").toString();
            List<SelectApplyerBottomBean> resList = JsonUtils.fromJson(resData, new TypeToken<List<SelectApplyerBottomBean>>() {
            });
            // An empty result still clears the old rows, so results from an earlier query do not
            // linger.
            if (resList == null || resList.size() == 0) {
                applyerList.clear();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            } else {
                applyerList.clear();
                applyerList.addAll(resList);
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                } else {
                    // The adapter is created on the first non-empty result. Before that, clearing
                    // only empties the list, and the null check above avoids a notify call.
                    adapter = new ApplyerSearchAdapter(applyerList, this, false);
                    listView.setAdapter(adapter);
                }
            }
            // applyerList is never null, so this shows the empty view exactly when the latest
            // search returned nothing. After a non-empty result, the list stays visible as
            // search() left it.
            if (applyerList == null || applyerList.size() == 0) {
                setListVisible(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
            showToast(getString(R.string.system_error));
        }
    }
}
