/*
 * Fetches the organ groups, flattens their company lists into organs, and once an organ is fixed
 * puts a fresh form for it into fg_content with the organ's id and name as arguments. The choice
 * comes from the load itself when exactly one organ comes back, or from the select dialog on the
 * company row. organListUrl and createForm are the points a subclass overrides to run the same
 * flow on other organs and forms.
 */
package com.obvoto.careasy.applycar.fragment;

import android.os.Bundle;
import android.widget.AdapterView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.applycar.R;
import com.obvoto.careasy.baselib.base.BaseFragment;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.RentCompanyBean;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.view.ListSelectDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 基本保障用车申请页面（NewApplyCarMainActivity 第 11 个标签）：先定服务机构（只有一个时直接选中，
 * 多个时由用户在列表里选），再在 fg_content 里放该机构的申请表单 ReApplyCarTopBasicGuaranteeFragment，
 * 机构经参数 serviceOrganId / serviceOrganName 交给表单。
 */
public class ApplyCarFragmentForBasicGuarantee extends BaseFragment {

    private TextView companyText;
    /**
     * Flattened in group order; chooseOrgan builds the dialog names in the same order, so a dialog
     * position indexes this list directly.
     */
    private final List<RentCompanyBean.CompanyListBean> organs = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.applycar_fragment_organ_apply, container, false);
        companyText = (TextView) rootView.findViewById(R.id.tv_company);
        rootView.findViewById(R.id.ll_select_company).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseOrgan();
            }
        });
        loadOrgans();
        return rootView;
    }

    /** The organs this page applies to; the service centres for basic guarantee. */
    protected String organListUrl() {
        return ApiUrls.serviceListUrl;
    }

    /** The apply form of the chosen organ (it reads serviceOrganId and serviceOrganName). */
    protected Fragment createForm() {
        return new ReApplyCarTopBasicGuaranteeFragment();
    }

    private void loadOrgans() {
        HttpRequestTask2 task = new HttpRequestTask2(getActivity(), null);
        task.setRequestType(2);
        task.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onSuccess(Map<String, Object> result, Map<String, String> headers) {
                // The answer can arrive after the fragment has left its activity; going on would
                // reach the child fragment manager of a detached fragment.
                if (!isAdded() || result == null || result.get("model") == null) {
                    return;
                }
                Map<String, Object> model = JsonUtils.parseMap(result.get("model").toString());
                List<RentCompanyBean> groups = model == null || model.get("list") == null ? null
                        : JsonUtils.parseList(model.get("list").toString(), new TypeToken<List<RentCompanyBean>>() {
                });
                // Cleared first so a repeat load, as after the view is rebuilt, does not append
                // duplicates. Example: groups [A with x, y; B with z] give organs [x, y, z].
                organs.clear();
                if (groups != null) {
                    for (RentCompanyBean group : groups) {
                        if (group.getCompanyList() != null) {
                            organs.addAll(group.getCompanyList());
                        }
                    }
                }
                // A single organ is taken at once; with several the user picks one.
                if (organs.size() == 1) {
                    showForm(organs.get(0));
                }
            }
        });
        task.execute(organListUrl(), new HashMap<String, String>());
    }

    private void chooseOrgan() {
        // Also covers a load that has not answered yet or has failed.
        if (organs.isEmpty()) {
            showToast(getString(R.string.please_choose_service_center));
            return;
        }
        List<String> names = new ArrayList<>();
        for (RentCompanyBean.CompanyListBean organ : organs) {
            names.add(organ.getCompanyName());
        }
        CommonUtils.showSelectDialog(getActivity(), new ListSelectDialog.OnItemSelectListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 2 in the example above picks z.
                showForm(organs.get(position));
            }
        }, names);
    }

    private void showForm(RentCompanyBean.CompanyListBean organ) {
        companyText.setText(organ.getCompanyName());
        Bundle bundle = new Bundle();
        bundle.putString("serviceOrganId", organ.getCompanyId());
        bundle.putString("serviceOrganName", organ.getCompanyName());
        // A new form every time; replace drops the previous organ's form and anything typed in it.
        Fragment form = createForm();
        form.setArguments(bundle);
        getChildFragmentManager().beginTransaction().replace(R.id.fg_content, form).commitAllowingStateLoss();
    }
}
