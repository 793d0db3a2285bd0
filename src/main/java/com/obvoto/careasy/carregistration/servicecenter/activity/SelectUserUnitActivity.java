/*
 * Lists the user units passed in the "unit_bean_lit" Serializable extra and filters them as the
 * user types. The tapped unit is returned under "unit_bean" with result code 2, and the screen
 * closes. onCreate runs parseIntentExtras and initViews before loadData, because loadData needs
 * both the parsed unitList and the found views to choose between the list and the empty view.
 */
package com.obvoto.careasy.carregistration.servicecenter.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.carregistration.R;
import com.obvoto.careasy.carregistration.servicecenter.adapter.UserUnitAdapter;
import com.obvoto.careasy.carregistration.servicecenter.bean.UserUnitBean;

import java.util.ArrayList;
import java.util.List;

public class SelectUserUnitActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private ListView listView;
    private LinearLayout emptyView;
    private AutoCompleteTextView queryView;
    /**
     * Replaced by the extra in parseIntentExtras; it becomes null when the extra is absent, which
     * loadData handles as empty.
     */
    private List<UserUnitBean> unitList = new ArrayList<>();
    private UserUnitAdapter adapter;
    /**
     * Latest query text, saved by the watcher and reapplied by applyFilter; null before any
     * typing.
     */
    private String filterText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.carregistration_car_easy_rent_select_user_unit);
        initTitleBar();
        parseIntentExtras();
        initViews();
        loadData();
    }
    private void initTitleBar(){
        ActionBarTitleHelper actionBarTitleHelper = new ActionBarTitleHelper();
        actionBarTitleHelper.bindTitleBar(SelectUserUnitActivity.this,getString(R.string.customer_info))
        ;}


    private void parseIntentExtras() {
        Intent intent = getIntent();
        if (intent != null) {
            unitList = (List<UserUnitBean>) intent.getSerializableExtra("unit_bean_lit");
        }
    }

    private void initViews() {
        listView = (ListView) findViewById(R.id.list);
        emptyView = (LinearLayout) findViewById(R.id.empty_view);
        queryView = (AutoCompleteTextView) findViewById(R.id.query);
        queryView.addTextChangedListener(new SelectUserUnitActivity.SearchTextWatcher());
        listView.setOnItemClickListener(this);
    }

    private void setupAdapter(List<UserUnitBean> userUnitBeanList) {
        adapter = new UserUnitAdapter(userUnitBeanList, this);
        listView.setAdapter(adapter);
    }

    private void loadData() {
        // Null and empty both show the empty view and leave adapter null, so the watcher and
        // applyFilter then skip filtering.
        if(unitList != null && unitList.size() != 0) {
            setEmptyState(false);
            setupAdapter(unitList);
        } else {
            setEmptyState(true);
        }
        applyFilter();
    }

    private void setEmptyState(boolean isEmpty) {
        emptyView.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
        listView.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row object is taken from the adapter by position and cast to UserUnitBean; this
        // screen answers with code 2, where the car selectors use 3.
        UserUnitBean unitBean = (UserUnitBean) adapter.getItem(position);
        Intent intent = new Intent();
        intent.putExtra("unit_bean",unitBean);
        setResult(2,intent);
        finish();
    }

    private class SearchTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Filtering runs on every edit with the whole text; nothing is saved while there is no
            // adapter.
            if(adapter != null && adapter.getFilter() != null) {
                filterText = s.toString();
                adapter.getFilter().filter(s.toString());
            }
        }
    }

    private void applyFilter() {
        if(adapter != null && adapter.getFilter() != null) {
            adapter.getFilter().filter(filterText);
        }
    }


}
