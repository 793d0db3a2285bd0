/*
 * Lists customers in a searchable list with edit, delete and add actions, and remembers past
 * search keywords. onCreate binds the title bar and views, then setupContent loads the saved
 * history into the search dropdown and, when a network is available, fetches the list.
 * loadCustomers sends the current searchKeyword and this activity's onResult replaces the shared
 * customers list that CustomInfoAdapter displays. Edit and add open AddNewCustomActivity under one
 * request code, and a RESULT_OK return reloads the list. Delete asks for confirmation in a dialog,
 * then removes the row locally once the server answers "success".
 */
package com.obvoto.careasy.custominfo.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.baselib.library.utils.NetworkUtil2;
import com.obvoto.careasy.baselib.library.utils.SoftKeyboardWatcher;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.custominfo.R;
import com.obvoto.careasy.custominfo.adapter.CustomInfoAdapter;
import com.obvoto.careasy.custominfo.api.CustomerApiUrls;
import com.obvoto.careasy.custominfo.bean.CustomInfoUnitBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CustomManagerActivity extends BaseActivity implements AdapterView.OnItemClickListener, HttpRequestTask2.RequestCallback {

    /**
     * Shared by the add and edit launches, so onActivityResult reloads after either one returns
     * RESULT_OK.
     */
    private static final int requestCode = 101;

    private CustomInfoAdapter adapter;

    private ListView listView;

    /**
     * Backing list handed to the adapter in setupContent; it is cleared and refilled in place so
     * the adapter keeps seeing the same list instance.
     */
    private List<CustomInfoUnitBean> customers = new ArrayList<CustomInfoUnitBean>();

    private LinearLayout emptyView;
    private LinearLayout noNetworkView;

    private AutoCompleteTextView searchInput;

    private String searchKeyword;

    private SharedPreferences historyPrefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.custominfo_manager_activity);
        initTitleBar();
        bindViews();
        setupContent();
    }

    /**
     * Holds every customer except the one being edited, passed to the edit screen as "customlist".
     */
    private List<CustomInfoUnitBean> otherCustomers=new ArrayList<>();

    /**
     * Shared by the edit and delete icons in each row; the view's tag must hold the row's Integer
     * position, which is used directly as an index into customers.
     */
    View.OnClickListener actionListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Integer position = (Integer) v.getTag();

            final CustomInfoUnitBean item = customers.get(position);

            int id = v.getId();
            if(id == R.id.iv_edit){
                startEdit(item);

            }else if(id == R.id.iv_delete){

                showDeleteConfirm(item);
            }
        }
    };

    /**
     * Rebuilds otherCustomers on each call. remove drops the first element equal to bean, so the
     * edit screen receives the rest of the current list.
     */
    private void startEdit(CustomInfoUnitBean bean) {
        otherCustomers.clear();
        otherCustomers.addAll(customers);
        otherCustomers.remove(bean);
        final Intent intent = new Intent(this, AddNewCustomActivity.class);
        intent.putExtra("isEdit",true);
        intent.putExtra("customerId",bean.getCustomerId());
        intent.putExtra("customerOrganId",bean.getCustomerOrganId());
        intent.putExtra("customlist",(Serializable) otherCustomers);
        startActivityForResult(intent,requestCode);
    }

    /**
     * Kept as a field so the button listeners and onDestroy can dismiss it; each confirmation
     * overwrites the previous reference.
     */
    private Dialog dialog;

    private void showDeleteConfirm(final CustomInfoUnitBean bean) {

        View customizedView = View.inflate(this, R.layout.car_easy_title_comon_dailog, null);
        dialog = CommonUtils.showCustomDialog(this, customizedView, 1.0f, 0.5f);

        TextView title = (TextView) customizedView.findViewById(R.id.tv_title);
        title.setVisibility(View.VISIBLE);
        TextView tv_content = (TextView) customizedView.findViewById(R.id.tv_content);
        Button bt_cancel = (Button) customizedView.findViewById(R.id.bt_cancle);
        Button bt_sure = (Button) customizedView.findViewById(R.id.bt_sure);

        tv_content.setText(R.string.custominfo_zuofei_message);
        bt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        bt_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteCustomer(bean);
                dialog.dismiss();
            }
        });
    }

    /**
     * Does nothing when the id is empty. On a "success" result the bean is removed from the
     * in-memory list and the adapter is refreshed, with no reload from the server.
     */
    private void deleteCustomer(final CustomInfoUnitBean bean) {
        String customerId = bean.getCustomerId();
        if (JsonUtils.isEmpty(customerId)) {
            return;
        }

        Map<String,String> params = new HashMap<String,String>(1);
        params.put("customerId",customerId);

        HttpRequestTask2 request = new HttpRequestTask2(this,null);
        request.setRequestType(2);

        request.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onResult(Map<String, Object> map, Map<String, String> headers) {
                try {
                    String result = (String) map.get("result");
                    String message = (String) map.get("message");

                    if ("success".equals(result)) {
                        if (adapter != null) {
                            customers.remove(bean);
                            adapter.notifyDataSetChanged();
                        }
                    }

                    // The server message is shown whatever the result, with null turned into an
                    // empty string.
                    showToast(StringDisplayUtil.nullToEmpty(message));

                } catch (Exception e) {
                    e.printStackTrace();
                    showToast(getString(R.string.system_error));
                }
            }
        });

        request.execute(CustomerApiUrls.deleteCustomerUrl, params);

    }

    private void setupContent() {

        // The history is read once, here; keywords saved later only reach the dropdown when the
        // activity is created again.
        historyPrefs = getSharedPreferences("key_search_history.xml", MODE_PRIVATE);
        String history = historyPrefs.getString("historykey", "");
        showSearchHistory(history);

        adapter = new CustomInfoAdapter(this, actionListener, customers);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);


        // When offline no request is sent and only the no-network view is made visible.
        if (NetworkUtil2.isNetworkAvailable(this)) {
            toggleEmptyView(false);
            emptyView.setVisibility(View.GONE);
            noNetworkView.setVisibility(View.GONE);
            loadCustomers();
        } else {
            noNetworkView.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Keeps the last 10 entries, which are the newest, since new keywords are appended at the
     * end. Picking an entry triggers performSearch, which reads the text the dropdown has just
     * filled in.
     */
    private void showSearchHistory(String history) {

        // split drops trailing empty strings, so the stored "a,b,c," yields the three entries a, b
        // and c.
        String[] strings = history.split(",");
        ArrayAdapter<String> searchAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line, strings);

        if (strings.length > 10) {
            String[] divString = new String[10];
            // With 12 entries this copies indices 2 to 11, the last ten appended.
            System.arraycopy(strings, strings.length - divString.length, divString, 0, divString.length);
            searchAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line, divString);
        }
        searchInput.setAdapter(searchAdapter);
        searchInput.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                performSearch();
            }
        });
    }

    /**
     * Sends searchKeyword as "customerName". It is null before any search, "" after the box is
     * cleared, and the trimmed text after a search. The answer arrives in onResult.
     */
    private void loadCustomers() {

        Map<String,String> params = new HashMap<String,String>(1);
        params.put("customerName",searchKeyword);

        HttpRequestTask2 request = new HttpRequestTask2(this,null);
        request.setRequestType(0);
        request.setCallback(this);

        request.execute(CustomerApiUrls.pageCustomerUrl, params);

    }

    /**
     * true shows the empty view and hides the list; false does the reverse.
     */
    private void toggleEmptyView(boolean taggle) {
        int visibility = taggle ? View.VISIBLE : View.GONE;
        emptyView.setVisibility(visibility);
        visibility = taggle ? View.GONE : View.VISIBLE;
        listView.setVisibility(visibility);
    }

    private void bindViews() {
        listView = (ListView) findViewById(R.id.elv_check);
        emptyView = (LinearLayout) findViewById(R.id.empty_view);
        noNetworkView = (LinearLayout) findViewById(R.id.no_network_view);

        searchInput = (AutoCompleteTextView) findViewById(R.id.query);
        searchInput.setHint(R.string.custominfo_input_search_custom_name);

        LinearLayout ll_search = (LinearLayout) findViewById(R.id.ll_search);
        ll_search.setVisibility(View.VISIBLE);


        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                //输入的字符串为空（删除文本框里的字符） 则重新刷新界面
                if (TextUtils.isEmpty(s.toString())) {
                    // The keyword is reset so the reload is not filtered by the old search text.
                    searchKeyword = "";
                    loadCustomers();
                }
            }
        });

        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action runs a search; any other action returns false
                // so the default handling still applies.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    performSearch();
                    return true;
                }
                return false;
            }
        });

        SoftKeyboardWatcher.watch(this, new SoftKeyboardWatcher.KeyboardListener() {
            @Override
            public void onKeyboardShown(int keysboardHeight) {

            }

            @Override
            public void onKeyboardHidden(int keysboardHeight) {
                // Drops focus when the keyboard closes, so the dropdown and cursor do not stay
                // active.
                searchInput.clearFocus();

            }
        });
    }

    /**
     * Blank input shows a toast and neither saves history nor reloads. Otherwise the keyword is
     * stored before the request is sent.
     */
    private void performSearch() {
        searchKeyword = searchInput.getText().toString().trim();

        if (TextUtils.isEmpty(searchKeyword)) {
            showToast(getString(com.obvoto.careasy.baselib.R.string.diaodu_search_dingdan_key_is_null));
            return;
        }

        saveSearchHistory();

        loadCustomers();
    }

    /**
     * Each keyword is stored with a trailing comma. For example, a history of "a,b," plus "c"
     * becomes "a,b,c,". The contains check matches whole entries only, so "b" is saved even
     * when "ab," is stored.
     */
    private void saveSearchHistory() {
        // Reads the same trimmed text that performSearch has just put in searchKeyword.
        String key_str = searchInput.getText().toString().trim();
        String historyKey = historyPrefs.getString("historykey", "");
        StringBuilder builder = new StringBuilder(historyKey);

        //搜索框里输入的关键字非空
        if (!TextUtils.isEmpty(key_str)) {
            //每次点击搜索时都把它添加到String中
            builder.append(key_str);
            builder.append(",");
            //搜索历史里不包含此项，才往历史里写
            if (!(("," + historyKey).contains("," + key_str + ","))) {
                SharedPreferences.Editor preEdit = historyPrefs.edit();
                preEdit.putString("historykey", builder.toString());
                preEdit.apply();
            }
        }
    }


    /**
     * The right title text opens AddNewCustomActivity in add mode, passing the whole current list
     * as "customlist".
     */
    private void initTitleBar() {
        ActionBarTitleHelper actionBarTitleHelper = new ActionBarTitleHelper();
        actionBarTitleHelper.bindTitleBar(this, getString(R.string.custominfo_manager));
        TextView rightTitle = actionBarTitleHelper.getRightTitleView();
        rightTitle.setText(getResources().getString(R.string.newadd));

        rightTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Intent intent = new Intent(CustomManagerActivity.this, AddNewCustomActivity.class);
                intent.putExtra("isEdit",false);
                intent.putExtra("customlist",(Serializable) customers);
                startActivityForResult(intent,requestCode);
            }
        });

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes customers directly, the same list the adapter was built on.
        CustomInfoUnitBean bean = customers.get(position);
        //跳转
        CustomerManageDetailsActivity.start(this,bean.getCustomerId(),bean.getCustomerOrganId(),bean.getCustomerName());


    }

    @Override
    public void onResult(Map<String, Object> map, Map<String, String> headers) {
        try {
            String model = map.get("model").toString();
            String result = map.get("result").toString();

            if (!"success".equals(result)) {
                toggleEmptyView(true);
                return;
            }

            // "model" is parsed as a JSON array of customers.
            List<CustomInfoUnitBean> listData = JsonUtils.fromJson(model, new TypeToken<List<CustomInfoUnitBean>>() {
            });
            if (listData == null || listData.size() == 0) {
                toggleEmptyView(true);
                return;
            }

            customers.clear();
            customers.addAll(listData);

            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            toggleEmptyView(false);

        } catch (Exception e) {
            e.printStackTrace();
            showToast(getString(R.string.system_error));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The parameter shadows the field, so this.requestCode is needed to compare against 101.
        if(resultCode== Activity.RESULT_OK&&requestCode== this.requestCode){
            loadCustomers();
        }
    }

    @Override
    protected void onDestroy() {
        // Dismissed here so the dialog window is not left attached to a finishing activity.
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        super.onDestroy();
    }
}
