/*
 * Loads the sub-schemes of one plan into a single list, choosing the endpoint by the form
 * argument, and shows an empty view when there are none. initView builds one adapter over the
 * schemeList field. lazyLoad reads the plan number and form: a form of "1" requests arrangeUrl and
 * "2" requests subPlanListForAuditUrl, while any other or missing form sends nothing. Both request
 * callbacks parse the data as a JSON array of SubSchemeListBeans and pass it to showSchemes, which
 * refills schemeList in place and refreshes that adapter.
 */
package com.obvoto.careasy.officialreceptions.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.baselib.base.LazyBaseFragment;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask;
import com.obvoto.careasy.baselib.library.utils.NetworkUtil2;
import com.obvoto.careasy.baselib.view.ExtendedListView;
import com.obvoto.careasy.officialreceptions.R;
import com.obvoto.careasy.officialreceptions.adapter.SubSchemeAdapter;
import com.obvoto.careasy.officialreceptions.api.ReceptionUrls;
import com.obvoto.careasy.officialreceptions.beans.SubSchemeListBeans;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OfficialReceptionsSubschemeFragment extends LazyBaseFragment {

    private String planNo;
    private String form;

    private View rootView;

    private ExtendedListView listView;
    private LinearLayout emptyView;

    /**
     * Shared between the adapter built in initView and showSchemes. It is only cleared and
     * refilled, never reassigned, before showSchemes notifies that adapter.
     */
    private List<SubSchemeListBeans> schemeList = new ArrayList<>();
    private SubSchemeAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.officialreceptions_subscheme_activity, container, false);
        initView();
        return rootView;
    }


    @Override
    protected void initView() {
        listView = (ExtendedListView) rootView.findViewById(R.id.listview_reception);
        emptyView = (LinearLayout) rootView.findViewById(R.id.empty_view);

        // Built before any data arrives, so the list starts empty until showSchemes fills it.
        adapter = new SubSchemeAdapter(getContext(), schemeList);
        listView.setAdapter(adapter);
    }

    @Override
    public void lazyLoad() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            planNo = bundle.getString("PLAN_NO");
            form = bundle.getString("FORM");
            // Form values are compared as exact strings. For example, "1 " or null loads nothing,
            // and the list keeps its empty start.
            if ("1".equals(form)) {
                loadSchemeListByForm1();
            } else if ("2".equals(form)) {
                loadSchemeListByForm2();
            }
        }
    }

    /**
     * form2
     */
    private void loadSchemeListByForm2() {
        if (NetworkUtil2.isNetworkAvailable(getActivity())) {
            Map<String, String> param = new HashMap<>();
            param.put("isNeedInterceptUrl", "YES");
            HttpRequestTask task = new HttpRequestTask(getActivity(), null);
            task.setMode(0);
            task.setCallback(new HttpRequestTask.RequestCallback() {
                @Override
                public void reqGetComplete(Map<String, Object> map) {
                    try {
                        boolean mark = "true".equals((String) map.get("success"));
                        // A failed response only shows its message and leaves the current list
                        // untouched. A missing "msg" makes toString throw, which the catch reports
                        // as a system error.
                        if (!mark){
                            showToast(map.get("msg").toString());
                        }else{
                            String data = (String) map.get("data");
                            // Success without data changes nothing. Data that parses to null still
                            // reaches showSchemes and shows the empty view.
                            if (data != null) {
                                List<SubSchemeListBeans> beansList = JsonUtils.fromJson(data, new TypeToken<List<SubSchemeListBeans>>() {});
                                showSchemes(beansList);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        showToast(getString(R.string.system_error));
                    }
                }
            });
            // The two loaders differ only in this URL, and both append planNo directly.
            task.execute(ReceptionUrls.subPlanListForAuditUrl + planNo,param);
        } else {
            // No network shows a toast and sends no request.
            showToast(getContext().getResources().getString(R.string.net_exception_tip));
        }
    }

    /**
     * form1
     */
    private void loadSchemeListByForm1() {
        if (NetworkUtil2.isNetworkAvailable(getActivity())) {
            Map<String, String> param = new HashMap<>();
            param.put("isNeedInterceptUrl", "YES");
            HttpRequestTask task = new HttpRequestTask(getActivity(), null);
            task.setMode(0);
            task.setCallback(new HttpRequestTask.RequestCallback() {
                @Override
                public void reqGetComplete(Map<String, Object> map) {
                    try {
                        boolean mark = "true".equals((String) map.get("success"));
                        if (!mark){
                            showToast(map.get("msg").toString());
                        }else{
                            String data = (String) map.get("data");
                            if (data != null) {
                                List<SubSchemeListBeans> beansList = JsonUtils.fromJson(data, new TypeToken<List<SubSchemeListBeans>>() {});
                                showSchemes(beansList);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        showToast(getString(R.string.system_error));
                    }
                }
            });
            task.execute(ReceptionUrls.arrangeUrl + planNo,param);
        } else {
            showToast(getContext().getResources().getString(R.string.net_exception_tip));
        }
    }


    private void showSchemes(List<SubSchemeListBeans> beansList) {
        // Previous items are always cleared; an empty or null result shows the empty view.
        if (schemeList != null) {
            schemeList.clear();
        }
        // For example, a response of three items leaves three rows and hides the empty view. An
        // empty array leaves the list cleared and shows it.
        if (beansList != null && beansList.size() != 0) {
            schemeList.addAll(beansList);
        }
        // The empty state is decided from schemeList after the refill, before the adapter is told
        // to redraw.
        showEmptyState(schemeList.isEmpty());
        adapter.notifyDataSetChanged();
    }

    private void showEmptyState(boolean showEmptyState) {
        // The two views are always set opposite each other, so exactly one of the empty view and
        // the list is visible.
        emptyView.setVisibility(showEmptyState ? View.VISIBLE : View.GONE);
        listView.setVisibility(showEmptyState ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onDestroy() {
        // Only delegates to the base class.
        super.onDestroy();
    }
}
