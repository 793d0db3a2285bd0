/*
 * Lets the user pick one or more use-car companies from a list narrowed by a text query, and
 * returns the picks through a callback. launch() stores the callback in a static field and passes
 * the full list and the previous picks as parcelable extras. onCreate reads them, then initAdapter
 * fills the single category column. Because state equals that category, initList copies the
 * previous selections onto the full list and shows it. Typing rebuilds tempUseCarCompanys, the
 * list the adapter shows, from useCarCompanys. Confirming collects the selected beans from the
 * shown list, hands them to the callback and finishes.
 */
package com.obvoto.careasy.dispatchingmodule.servicecenter.activity;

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
import com.obvoto.careasy.dispatchingmodule.servicecenter.FromOrganListCallback;
import com.obvoto.careasy.dispatchingmodule.servicecenter.adapter.FiltrateAdapter;
import com.obvoto.careasy.dispatchingmodule.servicecenter.adapter.SCFromOrganAdapter;
import com.obvoto.careasy.dispatchingmodule.servicecenter.bean.SCFromOrganBean;

import java.util.ArrayList;
import java.util.List;

public class SCDiaoduOrderFiltrateActivity extends BaseActivity implements View.OnClickListener {

    private AutoCompleteTextView queryProject;
    private ImageButton searchClear;
    private ListView main;
    private ListView supplementary;
    private MiddleButton cancel;
    private MiddleButton sure;

    /**
     * Category names for the left list; initAdapter adds exactly one entry.
     */
    private List<String> orderState = new ArrayList<>();
    private FiltrateAdapter orderStateAdapter;
    private int orderStatePosition = -1;

    /**
     * Full list received from the caller and the source that every filter pass reads from;
     * filtering never adds to it or removes from it.
     */
    private List<SCFromOrganBean> useCarCompanys = new ArrayList<>();
    /**
     * Backs useCarCompanyAdapter and holds references to the same bean objects as useCarCompanys,
     * so a selection made in the shown list is also seen in the full list.
     */
    private List<SCFromOrganBean> tempUseCarCompanys = new ArrayList<>();
    private SCFromOrganAdapter useCarCompanyAdapter;
    private View viewBack = null;
    /**
     * Static, so launch() can hand it over before the activity exists. It is cleared when the screen
     * finishes, so it only lasts for one filter session and a recreated screen keeps it.
     */
    private static FromOrganListCallback callback;
    private String state;
    /**
     * Holds the previous picks on entry and is reused as the result list in sure(); when the
     * intent carries none it stays an empty list.
     */
    private List<SCFromOrganBean> chooseList = new ArrayList<>();

    public static void launch(Context context, ArrayList<SCFromOrganBean> useCarCompanyList, ArrayList<SCFromOrganBean> chooseList, FromOrganListCallback fromOrganListCallback) {
        // With no list to choose from, the screen is not opened and only a message is shown; a
        // null chooseList is still allowed and is handled in onCreate.
        if (useCarCompanyList == null) {
            CommonUtils.showMessage(context, context.getString(R.string.data_have_not_get));
            return;
        }
        Intent intent = new Intent(context, SCDiaoduOrderFiltrateActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("fromOrganBeanList", useCarCompanyList);
        bundle.putParcelableArrayList("selectedFromOrganBeanList", chooseList);
        intent.putExtras(bundle);
        // Stored before startActivity so it is already in place when the new activity reports
        // back.
        callback = fromOrganListCallback;
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        if (null != extras) {
            useCarCompanys = extras.getParcelableArrayList("fromOrganBeanList");
            ArrayList<SCFromOrganBean> parcelableArrayList = extras.getParcelableArrayList("selectedFromOrganBeanList");
            if (null != parcelableArrayList) {
                chooseList = parcelableArrayList;
            }
        }
        // Covers a missing extras bundle or a missing key, so the later loops and addAll calls
        // never see null.
        if (null == useCarCompanys) {
            useCarCompanys = new ArrayList<>();
        }
        setContentView(R.layout.dispatching_rent_diaodu_order_filtrate);
        initTitleBar();
        initViews();
        initAdapter();
    }

    private void initTitleBar() {
        ActionBarTitleHelper helper = new ActionBarTitleHelper();
        helper.bindTitleBar(this, getString(R.string.train_screen));
    }


    private void initViews() {
        queryProject = (AutoCompleteTextView) findViewById(R.id.query);
        bindWatcher();
        searchClear = (ImageButton) findViewById(R.id.search_clear);
        searchClear.setOnClickListener(this);

        cancel = (MiddleButton) findViewById(R.id.text_cancel);
        cancel.setSituation(4);
        cancel.setOnClickListener(this);
        sure = (MiddleButton) findViewById(R.id.text_sure);
        sure.setOnClickListener(this);

        main = (ListView) findViewById(R.id.main);
        supplementary = (ListView) findViewById(R.id.supplementary);
    }

    private void initAdapter() {
        orderState.add(getString(R.string.diaodu_filtrate_use_car_company));
        state = getString(R.string.diaodu_filtrate_use_car_company);
        orderStateAdapter = new FiltrateAdapter(this, orderState);
        main.setAdapter(orderStateAdapter);
        onInit();
    }

    private void onInit() {
        // state was just set to this same string in initAdapter, so this branch is taken on every
        // create.
        if (getString(R.string.diaodu_filtrate_use_car_company).equals(state)) {
            initList();
        }
    }

    private void initList() {
        tempUseCarCompanys.clear();
        tempUseCarCompanys.addAll(useCarCompanys);
        // Previous picks are separate bean instances that came through a parcel, so they are
        // matched by organ id and only their selected flag is copied. Example: with a full list of
        // ids A, B and C and a chooseList holding a selected B, B is marked selected, while A and
        // C keep whatever flag they arrived with.
        for (SCFromOrganBean ucc : useCarCompanys) {
            for (SCFromOrganBean chose : chooseList) {
                if (chose.getFromOrganId().equals(ucc.getFromOrganId())) {
                    ucc.setSelected(chose.isSelected());
                }
            }
        }
        useCarCompanyAdapter = new SCFromOrganAdapter(this, tempUseCarCompanys);
        supplementary.setAdapter(useCarCompanyAdapter);
        // Runs after the adapter exists, so the watcher sees an empty query and shows the whole
        // list rather than the toast.
        queryProject.setText("");
    }

    private void bindWatcher() {
        queryProject.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The adapter is created in initList; any text change before that only produces a
                // toast.
                if (useCarCompanyAdapter != null) {
                    tempUseCarCompanys.clear();
                    if (null == s) {
                        tempUseCarCompanys.addAll(useCarCompanys);
                        useCarCompanyAdapter.notifyDataSetChanged();
                        return;
                    }
                    String order = s.toString();
                    if (TextUtils.isEmpty(order)) {
                        tempUseCarCompanys.addAll(useCarCompanys);
                        useCarCompanyAdapter.notifyDataSetChanged();
                        return;
                    }
                    // Case-sensitive substring match on the name: the query "Depot" keeps "East
                    // Depot" but "depot" does not. When nothing matches, the list is shown empty.
                    for (SCFromOrganBean order1 : useCarCompanys) {
                        if (order1.getFromOrganName().contains(order)) {
                            tempUseCarCompanys.add(order1);
                        }
                    }
                    useCarCompanyAdapter.notifyDataSetChanged();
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
            clearEdit();
        } else if (id == R.id.text_cancel) {
            cancel();
        } else if (id == R.id.text_sure) {
            sure();
        }
    }

    private void clearEdit() {
        queryProject.setText("");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The callback is cleared when the screen finishes so the static field does not keep a
        // reference to the caller after this screen is gone; a recreated screen keeps it.
        if (isFinishing() && null != callback) {
            callback = null;
        }
    }

    /**
     * Deselects only the beans in the currently filtered list, so beans hidden by the query keep
     * their flag; the screen stays open.
     */
    private void cancel() {
        if (null != viewBack) {
            View sign = viewBack.findViewById(R.id.sign);
            TextView view = (TextView) viewBack.findViewById(R.id.textView);
            sign.setBackgroundColor(getResources().getColor(R.color.c7));
            view.setBackgroundColor(getResources().getColor(R.color.c7));
        }
        viewBack = null;
        for (SCFromOrganBean ucc : tempUseCarCompanys) {
            ucc.setSelected(false);
        }
        if (null != useCarCompanyAdapter) {
            useCarCompanyAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Only selected beans in the shown, filtered list are reported, and chooseList is refilled in
     * place and passed as the result. Without a callback the screen still finishes and reports
     * nothing.
     */
    private void sure() {
        if (null != callback) {
            chooseList.clear();
            for (SCFromOrganBean ucc : tempUseCarCompanys) {
                if (ucc.isSelected()) {
                    chooseList.add(ucc);
                }
            }
            callback.onFromOrganListLoaded(chooseList);
        }
        finish();
    }
}
