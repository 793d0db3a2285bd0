/*
 * Searches for people by real name over the network, shows the matches in a list and lets the user
 * tick up to 30 of them, then returns the ticked set to the calling screen. onCreate reads the
 * launch extras first, because the title, the empty-state text and the result code all depend on
 * those flags, then finds the views and binds the listeners. A search sends the trimmed keyword to
 * one of two endpoints; onRequestFinished refills applyerList and calls syncChoosed so people
 * already in selectedList show as ticked. Item taps flip a bean's flag, add it to or remove it
 * from selectedList, and recount. The submit button puts selectedList into the result and
 * finishes.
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
import com.obvoto.careasy.baselib.base.ui.button.BigButton;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.adapter.ApplyerSearchAdapter;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.SelectApplyerBottomBean;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.NetworkUtil2;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.baselib.view.ContainsEmojiEditText;
import com.obvoto.careasy.baselib.view.ExtendedListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择更多 申请人界面
 */
public class SearchMoreApplyerActivity extends BaseActivity implements HttpRequestTask2.RequestCallback {
    /**
     * Shown when no network is available; tapping it runs the search again.
     */
    private LinearLayout retryLayout;
    private ContainsEmojiEditText searchEditText;
    private ImageButton clearButton;
    private TextView cancelView;
    /**
     * Holds the current search results; the adapter is built on this same list instance, so it is
     * only cleared and refilled in place, followed by notifyDataSetChanged.
     */
    private List<SelectApplyerBottomBean> applyerList = new ArrayList<>();
    private String searchKeyword = "";
    private LinearLayout emptyView;
    private ExtendedListView listView;
    private ApplyerSearchAdapter adapter;
    //是否为添加模式（否则为选择）
    private boolean chooseUser;
    /**
     * Picks the result code on submit: 7 when set, 9 otherwise.
     */
    private boolean showCarPerson;
    /**
     * Replaced by the "list" extra at start-up, so it can become null if the caller sent none; the
     * add and remove steps on item click check for null.
     */
    private ArrayList<SelectApplyerBottomBean> selectedList = new ArrayList<>();
    private BigButton onComplete;
    //已经选中的数目
    private int selectedCount = 0;
    //是否是报销
    private boolean reimbursement = false;
    /**
     * Its empty-state text is picked in initViews from chooseUser and reimbursement.
     */
    private TextView noDataTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_more_applyer);
        // Must run before initTitle and initViews, which read the flags it sets; bindListeners
        // must come after initViews, because it uses the views that initViews finds.
        readIntentExtras();
        initTitle();
        initViews();
        bindListeners();
    }

    private void readIntentExtras() {
        Intent i = getIntent();
        if (i != null) {
            chooseUser = i.getBooleanExtra("isChooseUser", false);
            showCarPerson = i.getBooleanExtra("mIsShowCarPerson", false);
            selectedList = (ArrayList<SelectApplyerBottomBean>) i.getSerializableExtra("list");
            reimbursement = i.getBooleanExtra("mIsReimbursement", false);
            // Seeds the count from the list size, so 3 passed-in people give selectedCount 3
            // before any search.
            if (selectedList != null && selectedList.size() != 0) {
                selectedCount = selectedList.size();
            }
        }
    }

    private void bindListeners() {
        retryLayout.setOnClickListener(new View.OnClickListener() {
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
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //最多选择30人
                if(applyerList != null && applyerList.size() != 0 && !applyerList.get(position).isChoosed() && selectedCount >= 30) {
                    showToast(getString(R.string.choose_userperson_max));
                    return;
                }

                if(applyerList == null || applyerList.size() == 0) {
                    return;
                }
                // The loop only flips the flag of the row at position.
                for (int i = 0; i < applyerList.size(); i++) {
                    if (i == position) {
                        applyerList.get(i).setChoosed(!applyerList.get(position).isChoosed());
                        break;
                    }
                }
                // A newly ticked bean is appended as the same object; on untick the match is by
                // userId, so a passed-in bean that is a different object with the same id is still
                // removed, and entries with an empty userId are skipped.
                if (selectedList != null) {
                    if (applyerList.get(position).isChoosed()) {
                        selectedList.add(applyerList.get(position));
                    } else if (selectedList.size() != 0) {
                        for (int i = 0; i < selectedList.size(); i++) {
                            String userId = applyerList.get(position).getUserId();
                            if(JsonUtils.isEmpty(selectedList.get(i).getUserId())) {
                                continue;
                            }
                            if (TextUtils.equals(selectedList.get(i).getUserId(), userId)) {
                                selectedList.remove(i);
                                break;
                            }
                        }
                    }
                }
                // The count is rebuilt from selectedList rather than incremented, so it stays in
                // step after both adds and removes.
                recountSelected();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        });
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears the text and the results but leaves selectedList as it is, so earlier
                // picks survive a new search.
                searchEditText.setText("");
                applyerList.clear();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        });
        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
                switch (actionId) {
                    // Only the keyboard's search action is handled; a blank keyword shows a hint
                    // toast instead of a request, and returning true consumes the action.
                    case EditorInfo.IME_ACTION_SEARCH:
                        if(TextUtils.isEmpty(StringDisplayUtil.nullToEmpty(searchEditText.getText().toString().trim()))) {
                            showToast(R.string.bus_search_null_hint);
                        } else {
                            search();
                        }

                        return true;
                    default:
                        return false;
                }
            }
        });
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The clear button is visible only while the box holds text.
                if (TextUtils.isEmpty(editable.toString())) {
                    clearButton.setVisibility(View.GONE);
                } else {
                    clearButton.setVisibility(View.VISIBLE);
                }
            }
        });
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    /**
     * 重新计算总数
     */
    private void recountSelected(){
        // Counts only beans whose choosed flag is set: a selectedList of 4 where 3 are flagged
        // gives 3.
        selectedCount = 0;
        if(selectedList == null || selectedList.size() == 0) {
            return;
        }
        //直接遍历selectedlist变量
        for (int i = 0; i < selectedList.size(); i ++) {
            SelectApplyerBottomBean bean = selectedList.get(i);
            if(bean.isChoosed()) {
                selectedCount++;
            }
        }
    }

    private void search() {
        // Without a network no request is sent; only the retry layout is shown.
        if (!NetworkUtil2.isNetworkAvailable(this)) {
            retryLayout.setVisibility(View.VISIBLE);
            return;
        }
        // Shows the list and hides the empty and retry views before the request; onRequestFinished
        // switches to the empty view only if no results come back.
        showList(false);
        emptyView.setVisibility(View.GONE);
        retryLayout.setVisibility(View.GONE);
        searchKeyword = searchEditText.getText().toString().trim();
        Map<String, String> params = new HashMap<>();
        // The trimmed box text is sent as the "realName" parameter.
        params.put("realName", searchKeyword);
        HttpRequestTask2 task = new HttpRequestTask2(SearchMoreApplyerActivity.this, null);
        task.setMode(0);
        Log.e("gac","Request Message");
        task.setCallback(SearchMoreApplyerActivity.this);
        // The endpoint depends on a CommonUtils flag; both get the same params, and the reply goes
        // to onRequestFinished through the callback set above.
        if(CommonUtils.isDeptUserQueryEnabled()) {
            task.execute(ApiUrls.deptUserByDeptIdAndRealNameUrl,params);
        } else {
            task.execute(ApiUrls.applyUserListByFuzzyQryUrl, params);
        }
    }

    private void showList(boolean show) {
        // Passing true shows the empty view and hides the list; false does the reverse.
        emptyView.setVisibility(show ? View.VISIBLE : View.GONE);
        listView.setVisibility(show ? View.GONE : View.VISIBLE);
    }


    private void initTitle() {
        ActionBarTitleHelper actionBarTitleHelper = new ActionBarTitleHelper();
        actionBarTitleHelper.bindTitleBar(this, "");
        TextView titleTv = actionBarTitleHelper.getTitleView();
        // Four titles come from two flags: chooseUser picks add versus select, and reimbursement
        // picks fellow traveller versus car user or applicant.
        if (chooseUser) {
            if(reimbursement) {
                titleTv.setText(getString(R.string.add_fellow_traveler));
            } else {
                titleTv.setText(getString(R.string.use_car_person_add));
            }
        } else {
            if(reimbursement) {
                titleTv.setText(getString(R.string.select_fellow_traveler));
            } else {
                titleTv.setText(getString(R.string.selectapplyer));
            }
        }
    }

    private void initViews() {
        onComplete = (BigButton) findViewById(R.id.submit);
        onComplete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both branches return the same selectedList under "list" and then finish; they
                // differ only in the result code.
                if (showCarPerson) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("list", selectedList);
                    Intent intent = new Intent();
                    intent.putExtras(bundle);
                    setResult(7, intent);
                    finish();
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("list", selectedList);
                    Intent intent = new Intent();
                    intent.putExtras(bundle);
                    setResult(9, intent);
                    finish();
                }
            }
        });

        searchEditText = (ContainsEmojiEditText) findViewById(R.id.query_Complete_tv);
        clearButton = (ImageButton) findViewById(R.id.search_clear);
        cancelView = (TextView) findViewById(R.id.cancel_tv);
        noDataTextView = (TextView) findViewById(R.id.textViewshow);
        // In add mode one text is used whatever reimbursement is; in select mode reimbursement
        // picks between two texts.
        if (chooseUser) {
            noDataTextView.setText(getString(R.string.use_car_person_no_data));

        } else {
            if(reimbursement) {
                noDataTextView.setText(getString(R.string.nodatanowfellowtravel));
            } else {
                noDataTextView.setText(getString(R.string.nodatanowapplyer));
            }
        }
        listView = (ExtendedListView) findViewById(R.id.lv_common);
        emptyView = (LinearLayout) findViewById(R.id.empty_view);
        retryLayout = (LinearLayout) findViewById(R.id.linearLayout3);
    }

    @Override
    public void onRequestFinished(Map<String, Object> result, Map<String, String> urlRef) {
        try {
            // Any status other than "success" shows the server's message and leaves the current
            // list as it is.
            String status = (String) result.get("result");
            if (!status.equals("success")) {
                CommonUtils.showMessage(this, result.get("message").toString());
                return;
            }
            // The reply's "model" is parsed as a map, and its "userList" entry is turned into
            // beans with Gson.
            Map<String, String> mainResult = JsonUtils.parseJsonToMap(result.get("model").toString());
            String userInfos = mainResult.get("userList").toString();
            List<SelectApplyerBottomBean> list = JsonUtils.fromJson(userInfos, new TypeToken<List<SelectApplyerBottomBean>>() {
            });
            if (list == null || list.size() == 0) {
                // An empty result still clears the old rows, so no stale matches stay on screen.
                applyerList.clear();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            } else {
                // The contents are swapped rather than the list reassigned, so an adapter that
                // already exists keeps its data source; syncChoosed then restores ticks for people
                // picked in earlier searches.
                applyerList.clear();
                applyerList.addAll(list);
                syncChoosed();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                } else {
                    // The adapter is built on the first non-empty result and reused after that.
                    adapter = new ApplyerSearchAdapter(applyerList, this, true);
                    listView.setAdapter(adapter);
                }

            }
            if (applyerList == null || applyerList.size() == 0) {
                showList(true);
            }
        } catch (Exception e) {
            // Any failure while reading the reply, such as a missing key or a wrong cast, ends
            // here with a generic error toast.
            e.printStackTrace();
            showToast(getString(R.string.system_error));
        }
    }

    /**
     * Fresh beans from the reply carry their own flags; when selectedList is empty this returns
     * without touching them. Otherwise every flag is cleared, then each selected userId ticks its
     * first matching row. Example: selected ids A and C against results A, B, C leave A and C
     * ticked and B unticked.
     */
    private void syncChoosed(){
        if(selectedList == null || selectedList.size() == 0) {
            return;
        }
        if(applyerList != null && applyerList.size() != 0){
            for (int i = 0; i < applyerList.size(); i++) {
                applyerList.get(i).setChoosed(false);
            }
        }
        //直接遍历selectedlist变量
        for (int m = 0; m < selectedList.size(); m ++) {
            String selectUserId = selectedList.get(m).getUserId();
            // Result beans are compared by calling getUserId().equals, so each one in applyerList
            // needs a non-null userId here.
            if(applyerList == null || applyerList.size() == 0) {
                continue;
            }
            for (int j = 0; j < applyerList.size(); j++) {
                SelectApplyerBottomBean bean = applyerList.get(j);
                if(bean.getUserId().equals(selectUserId)) {
                    bean.setChoosed(true);
                    break;
                }
            }

        }
    }
}
