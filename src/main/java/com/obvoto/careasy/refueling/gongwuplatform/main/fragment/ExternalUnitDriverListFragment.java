/*
 * Shows the organization's outside-unit drivers in a searchable list where the user can pick a
 * driver, delete one or open the add dialog. lazyLoad calls loadDrivers, which fetches the list
 * for the stored organization id, refills the drivers list the adapter was built on, switches
 * between the list and the empty view, and reapplies the current search text through the adapter's
 * filter. Typing and the clear button both lead into filterDrivers. Picking a driver returns it as
 * JSON to the calling activity and finishes it. Deleting asks for confirmation, calls the delete
 * endpoint and reloads the list on success.
 */
package com.obvoto.careasy.refueling.gongwuplatform.main.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.baselib.base.LazyBaseFragment;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.DensityUtils;
import com.obvoto.careasy.refueling.R;
import com.obvoto.careasy.refueling.api.ApiUrls;
import com.obvoto.careasy.refueling.gongwuplatform.main.adapter.DriverListAdapter;
import com.obvoto.careasy.refueling.rentplatform.main.bean.DriverBaseBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 外联单位司机搜索列表页面
 */
public class ExternalUnitDriverListFragment extends LazyBaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener, DriverListAdapter.OnDeleteClickListener {

    private AutoCompleteTextView searchEdt;
    private ImageButton clearButton;
    private RecyclerView driverRecycler;
    private LinearLayout emptyView;
    private TextView externalDriverTv;


    private DriverListAdapter adapter;

    /**
     * The same list instance is handed to the adapter in setupAdapter and refilled in place by
     * loadDrivers, so the adapter always sees the current entries.
     */
    private List<DriverBaseBean> drivers = new ArrayList<>();

    /**
     * Kept so onDestroy can dismiss a delete confirmation that is still on screen.
     */
    private Dialog dialog;

    public static ExternalUnitDriverListFragment newInstance() {
        ExternalUnitDriverListFragment fragment = new ExternalUnitDriverListFragment();
        // The bundle is empty, and nothing in this class reads arguments.
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.refueling_external_unit_driver_list_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        setupAdapter();
    }

    @Override
    public void lazyLoad() {
        // setEmptyVisible touches the list views without null checks, so this needs onViewCreated
        // to have run first.
        loadDrivers();
    }

    private void loadDrivers(){
        SharedPreferences sp = CommonUtils.getSharedPreferences(getContext(), "user_info_car");
        final String organid = sp.getString("organid", "");
        Map<String, String> params = new HashMap<>();
        params.put("organId", organid);
        params.put("isNeedInterceptUrl", "YES");
        HttpRequestTask httpRequestTask = new HttpRequestTask(getActivity(), null);
        httpRequestTask.setMode(0);
        httpRequestTask.setCallback(new HttpRequestTask.RequestCallback() {
            @Override
            public void reqGetComplete(Map<String, Object> result) {
                try {
                    // "model" is itself a JSON string that is parsed into a map, and its
                    // "isOutDriverList" entry is a further JSON string decoded into beans. A
                    // missing key or a failed cast lands in the catch and shows the data-error
                    // toast.
                    if("success".equals(result.get("result").toString())) {
                        Map<String, Object> model = JsonUtils.jsonToMap(result.get("model").toString());
                        String driversStr = (String) model.get("isOutDriverList");
                        List<DriverBaseBean> drivers = JsonUtils.fromJson(driversStr, new TypeToken<List<DriverBaseBean>>() {
                        });
                        if(drivers == null || drivers.size() == 0){
                            setEmptyVisible(true);//没有外联司机
                        }else{
                            // The field is cleared and refilled rather than replaced, because the
                            // adapter holds this very list object.
                            ExternalUnitDriverListFragment.this.drivers.clear();
                            ExternalUnitDriverListFragment.this.drivers.addAll(drivers);
                            if(adapter != null){
                                adapter.setDrivers(ExternalUnitDriverListFragment.this.drivers);
                            }
                            setEmptyVisible(false);//有外联司机
                        }
                        // Reapplying the filter after every load keeps the rows matching the text
                        // already in the search box, e.g. when a delete triggers a reload.
                        filterDrivers();
                    }else{
                        // Any result other than "success" shows the server's message as it is.
                        String message = result.get("message").toString();
                        CommonUtils.showToast(getActivity(), message);
                    }
                } catch (Exception e) {
                    CommonUtils.showToast(getActivity(), getString(R.string.data_exception));
                }
            }
        });
        httpRequestTask.execute(ApiUrls.oilOrderGetIsOutDriverUrl, params);
    }

    private void setEmptyVisible(boolean isEmpty){
        emptyView.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
        driverRecycler.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
    }

    private void filterDrivers(){
        // Any of these may still be unset, e.g. when text changes before setupAdapter has run, and
        // in that case nothing is filtered.
        if(searchEdt != null && adapter != null && adapter.getFilter() != null){
            String filter = searchEdt.getText().toString();
            adapter.getFilter().filter(filter);
        }
    }

    private TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                filterDrivers();
                return true;
            }

            return false;
        }

    };

    /**
     * Shows the clear button only while the box holds text, and refilters on every edit, so the
     * list narrows live as the user types. INVISIBLE keeps the button's space in the layout, so
     * the box does not shift.
     */
    private class SearchTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (TextUtils.isEmpty(searchEdt.getText())) {
                clearButton.setVisibility(View.INVISIBLE);
            } else {
                clearButton.setVisibility(View.VISIBLE);
            }

            filterDrivers();
        }
    }

    private void initViews(View view) {
        searchEdt = (AutoCompleteTextView) view.findViewById(R.id.query);
        clearButton = (ImageButton) view.findViewById(R.id.search_clear);
        driverRecycler = (RecyclerView) view.findViewById(R.id.driver_recycler);
        emptyView = (LinearLayout) view.findViewById(R.id.empty_view);
        externalDriverTv = (TextView) view.findViewById(R.id.external_driver_tv);
        // Adds a 1dp gap above every row, which acts as a divider.
        driverRecycler.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.top = DensityUtils.dip2px(getContext(), 1);
            }
        });
        externalDriverTv.setOnClickListener(this);
        searchEdt.setHint(R.string.refueling_search_driver_hint);
        searchEdt.addTextChangedListener(new SearchTextWatcher());
        clearButton.setOnClickListener(this);
    }

    private void setupAdapter(){
        // The adapter is built on the drivers field itself, and this fragment receives both row
        // clicks and delete clicks.
        adapter = new DriverListAdapter(drivers, true);
        adapter.setOnItemClickListener(this);
        adapter.setOnDeleteListener(this);
        driverRecycler.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.external_driver_tv){
            //新增外联单位司机
            AddExternalDriverDialog.newInstance().show(getChildFragmentManager(), "add_driver");
        }else if(v.getId() == R.id.search_clear){
            //清空搜索输入框
            searchEdt.setText("");
            filterDrivers();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        DriverBaseBean bean = adapter.getDriver(position);
        if(bean != null){
            Intent intent = new Intent();
            intent.putExtra("driver", new Gson().toJson(bean));
            intent.putExtra("external_driver", "YES");
            getActivity().setResult(Activity.RESULT_OK, intent);
            getActivity().finish();
        }
    }

    @Override
    public void onDeleteClick(int position) {
        DriverBaseBean bean = adapter.getDriver(position);
        if(bean != null){
            showDeleteDialog(bean);
        }
    }

    /**
     * Nothing is deleted until the confirm button is pressed. Each button dismisses the shared
     * dialog field first, so onDestroy does not have to close it again after a choice.
     */
    private void showDeleteDialog(final DriverBaseBean driver){
        View view = View.inflate(getContext(), R.layout.car_easy_common_dialog, null);
        dialog = CommonUtils.createDialog(getActivity(), view, 1f, 0.5f);
        TextView tvContent = (TextView) view.findViewById(R.id.tv_content);
        Button btCancle = (Button) view.findViewById(R.id.bt_cancle);
        Button btSure = (Button) view.findViewById(R.id.bt_sure);
        tvContent.setText(R.string.deleteQuestion);
        btCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        btSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                deleteDriver(driver);
            }
        });
    }

    /**
     * Deletes by externalDriverId, and on success reloads the whole list from the server instead
     * of removing the row locally. The server message is shown whatever the result, and parse
     * failures are only printed.
     */
    private void deleteDriver(DriverBaseBean driver){
        if(driver == null) return;
        Map<String, String> params = new HashMap<>();
        params.put("externalDriverId", driver.getExternalDriverId());
        params.put("isNeedInterceptUrl", "YES");
        HttpRequestTask httpRequestTask = new HttpRequestTask(getActivity(), null);
        httpRequestTask.setMode(0);
        httpRequestTask.setCallback(new HttpRequestTask.RequestCallback() {
            @Override
            public void reqGetComplete(Map<String, Object> result) {
                try {
                    String resultCode = result.get("result").toString();
                    String message = result.get("message").toString();
                    if("success".equals(resultCode)){
                        loadDrivers();
                    }
                    CommonUtils.showToast(getContext(), message);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        httpRequestTask.execute(ApiUrls.oilOrderDeleteOutDriverUrl, params);
    }

    @Override
    public void onDestroy() {
        // Dismisses an open confirmation before the fragment goes away, so its window does not
        // outlive the screen.
        if(dialog != null){
            dialog.dismiss();
            dialog = null;
        }
        super.onDestroy();
    }
}
