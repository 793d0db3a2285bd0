/*
 * Lets the user tick organs from a list passed in by start, narrow that list by a name search, and
 * hand the ticked ones back through a callback. start stores the callback in a static field and
 * launches the screen; onCreate reads the full list and any earlier selection from the extras,
 * then builds a one-entry left list and binds the right list. The right adapter displays
 * filteredOrgans, which the search watcher rebuilds in place and cancel unticks. Confirm collects
 * ticked items, calls the callback and finishes; onDestroy drops the callback once the screen is
 * finishing.
 */
package com.obvoto.careasy.dispatchingmodule.rentplatform.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.base.ui.button.MiddleButton;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.dispatchingmodule.R;
import com.obvoto.careasy.dispatchingmodule.rentplatform.FromOrganSelectCallback;
import com.obvoto.careasy.dispatchingmodule.rentplatform.adapter.CarFiltrateAdapter;
import com.obvoto.careasy.dispatchingmodule.rentplatform.adapter.SupplementaryAdapter;
import com.obvoto.careasy.dispatchingmodule.rentplatform.bean.FromOrganBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 筛选页面
 */
public class DiaoduOrderFiltrateActivity extends BaseActivity implements View.OnClickListener {

    private AutoCompleteTextView searchInput; // 输入框
    private ImageButton searchClearButton; // 清除输入
    private MiddleButton cancelButton; // 取消
    private MiddleButton sureButton; // 确定
    private ListView mainList; // 左侧大类
    private ListView supplementaryList; // 右侧小类

    private CarFiltrateAdapter mainAdapter;
    private View selectedView;
    private SupplementaryAdapter supplementaryAdapter;

    private List<String> companyNames = new ArrayList<>(); // 左侧用车单位列表
    private int lastPosition = -1;
    private String useCompanyType; // 用车单位类型
    private List<FromOrganBean> allOrgans; // 所有所属机构列表
    private List<FromOrganBean> filteredOrgans = new ArrayList<>(); // 过滤 allOrgans 后的列表
    private List<FromOrganBean> selectedOrgans = new ArrayList<>(); // 选中的所属机构列表

    /**
     * Static because a callback cannot travel in the intent; every instance shares it, and each
     * start call replaces the previous one.
     */
    private static FromOrganSelectCallback callback;

    public static void start(Context context, ArrayList<FromOrganBean> all, ArrayList<FromOrganBean> fromOrganBeans,
                             FromOrganSelectCallback fromOrganSelectedCallback) {
        // A null list shows a toast and launches nothing; an empty list still opens the screen
        // with nothing to pick.
        if (all == null) {
            CommonUtils.showToast(context, context.getString(R.string.data_have_not_get));
            return;
        }
        Intent intent = new Intent(context, DiaoduOrderFiltrateActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("fromOrganBeanList", all);
        bundle.putParcelableArrayList("selectedFromOrganBeanList", fromOrganBeans);
        intent.putExtras(bundle);
        callback = fromOrganSelectedCallback;
        context.startActivity(intent);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            allOrgans = bundle.getParcelableArrayList("fromOrganBeanList");
            ArrayList<FromOrganBean> fromOrganBeans = bundle.getParcelableArrayList("selectedFromOrganBeanList");
            if (fromOrganBeans != null) {
                // The earlier selection replaces the default empty list; confirmSelection later
                // clears and refills this same list object before passing it on.
                selectedOrgans = fromOrganBeans;
            }
        }
        // Falls back to an empty list so the binding and search loops run without a null check.
        if (allOrgans == null) {
            allOrgans = new ArrayList<>();
        }
        setContentView(R.layout.dispatching_rent_diaodu_order_filtrate);
        initTitleBar();
        // initViews must precede initCompanyList, which sets adapters on mainList and
        // supplementaryList.
        initViews();
        initCompanyList();
    }

    private void initTitleBar(){
        new ActionBarTitleHelper().bindTitleBar(this, getString(R.string.train_screen));
    }

    private void initViews() {
        searchInput = (AutoCompleteTextView) findViewById(R.id.query);
        addSearchWatcher();
        searchClearButton = (ImageButton) findViewById(R.id.search_clear);
        searchClearButton.setOnClickListener(this);
        cancelButton = (MiddleButton) findViewById(R.id.text_cancel);
        cancelButton.setSituation(4);
        cancelButton.setOnClickListener(this);

        sureButton = (MiddleButton) findViewById(R.id.text_sure);
        sureButton.setOnClickListener(this);
        mainList = (ListView) findViewById(R.id.main);
        supplementaryList = (ListView) findViewById(R.id.supplementary);

    }

    private void initCompanyList() {
        // The left list has a single entry, and useCompanyType is set to the same string, so
        // checkDefaultCompany always binds the right list at start.
        companyNames.add(getString(R.string.diaodu_filtrate_use_car_company));
        useCompanyType = getString(R.string.diaodu_filtrate_use_car_company);
        mainAdapter = new CarFiltrateAdapter(this, companyNames);
        mainList.setAdapter(mainAdapter);
        checkDefaultCompany();
    }

    private void checkDefaultCompany() {
        if (getString(R.string.diaodu_filtrate_use_car_company).equals(useCompanyType)) {
            bindSupplementaryList();
        }
    }

    private void bindSupplementaryList() {
        filteredOrgans.clear();
        filteredOrgans.addAll(allOrgans);

        // 设置选中标记
        for (FromOrganBean allOrgan : allOrgans) {
            for (FromOrganBean selected : selectedOrgans) {
                if (selected.getFromOrganId().equals(allOrgan.getFromOrganId())) {
                    allOrgan.setSelected(selected.isSelected());
                }
            }
        }

        // The adapter is given filteredOrgans itself, so the watcher and cancel must change this
        // list in place and then notify; replacing the field would leave the adapter showing the
        // old list.
        supplementaryAdapter = new SupplementaryAdapter(this, filteredOrgans);
        supplementaryList.setAdapter(supplementaryAdapter);
        // Clears the search so the list starts unfiltered.
        searchInput.setText("");
    }

    private void addSearchWatcher() {
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Until the right list is bound there is nothing to filter, so typing only shows a
                // toast.
                if (supplementaryAdapter != null) {
                    filteredOrgans.clear();
                    if (s == null) {
                        filteredOrgans.addAll(allOrgans);
                        supplementaryAdapter.notifyDataSetChanged();
                        return;
                    }
                    String input = s.toString();
                    // Filtering is a case-sensitive substring match on the organ name: typing
                    // "East" keeps "East Depot" but not "east depot", and empty text restores the
                    // full list.
                    if (!TextUtils.isEmpty(input)) {
                        for (FromOrganBean bean : allOrgans) {
                            if (bean.getFromOrganName().contains(input)) {
                                filteredOrgans.add(bean);
                            }
                        }
                    } else {
                        filteredOrgans.addAll(allOrgans);
                    }
                    supplementaryAdapter.notifyDataSetChanged();
                } else {
                    showToast(R.string.diaodu_filtrate_select_type);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.search_clear) {
            clearSearch();
        } else if (id == R.id.text_cancel) {
            cancelSelection();
        } else if (id == R.id.text_sure) {
            confirmSelection();
        }
    }

    private void clearSearch() {
        searchInput.setText("");
    }

    private void cancelSelection() {
        // 清空页面选中
        if (selectedView != null) {
            View signView = selectedView.findViewById(R.id.sign);
            TextView textView = (TextView) selectedView.findViewById(R.id.textView);
            signView.setBackgroundColor(getResources().getColor(R.color.c7));
            textView.setBackgroundColor(getResources().getColor(R.color.c7));
        }
        selectedView = null;
        // Only organs currently in the filtered list are unticked; organs hidden by the search
        // text keep their ticks.
        for (FromOrganBean fromOrganBean : filteredOrgans) {
            fromOrganBean.setSelected(false);
        }
        if (supplementaryAdapter != null) {
            supplementaryAdapter.notifyDataSetChanged();
        }
    }

    private void confirmSelection() {
        if (callback != null) {
            // Scans filteredOrgans, so with a search active only ticked organs that match the text
            // are returned.
            selectedOrgans.clear();
            for (FromOrganBean fromOrganBean : filteredOrgans) {
                if (fromOrganBean.isSelected()) {
                    selectedOrgans.add(fromOrganBean);
                }
            }
            callback.onFromOrgansSelected(selectedOrgans);
        }
        // Finishes even without a callback, in which case the ticks are not delivered anywhere.
        finish();
    }

    /**
     * Drops the static reference so the launching screen is not held after this one is gone; a
     * recreated screen keeps it.
     */
    @Override
    protected void onDestroy() {
        if (isFinishing() && callback != null) {
            callback = null;
        }
        super.onDestroy();
    }
}
