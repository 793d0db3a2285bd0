/*
 * Shows rental companies as expandable groups whose children are branches, and reports the branch
 * the user taps. initData wires the adapter and listeners, then loads page 1. Pull-to-refresh
 * resets to page 1 and replaces the list, while load-more advances the page and appends. Each load
 * checks the network first and ends by stopping both refresh indicators. Tapping a branch posts a
 * SelfDriverSelectCompanyFinishEvent with its name, organization id, phone and branch id, then
 * finishes the host activity.
 */
package com.obvoto.careasy.personaltravel.personapply.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.base.BaseFragment;
import com.obvoto.careasy.baselib.library.utils.NetworkUtil2;
import com.obvoto.careasy.baselib.view.RefreshLayout;
import com.obvoto.careasy.personaltravel.personapply.adapter.SelfDriverSelectCompanyAdapter;
import com.obvoto.careasy.personaltravel.personapply.bean.CompanyPlatBean;
import com.obvoto.careasy.personaltravel.personapply.bean.SelfDriverSelectCompanyFinishEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 个人自驾选择服务公司页面
 *
 */
@Deprecated
public class SelfDriverSelectCompanyFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, RefreshLayout.OnLoadListener {

    /**
     * 网点列表
     */
    private ExpandableListView companyListView;

    /**
     * Supports both pull-to-refresh and load-more, and this fragment listens for both.
     */
    private RefreshLayout refreshLayout;

    /**
     * Shown when the network is unavailable or when building the list throws.
     */
    private TextView emptyView;

    private SelfDriverSelectCompanyAdapter mAdapter;

    /**
     * Page being shown, starting at 1. A value above 1 makes the next load append instead of
     * replace.
     */
    private int pageNumber;

    private int offset = 0;

    /**
     * True while the last load found no network.
     */
    private boolean netWorkSpace = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates without a parent. initView and initData look views up through getView(), so
        // they depend on the view returned here.
        return inflater.inflate(R.layout.personal_travel_select_company_fragment, null, false);
    }

    @Override
    protected void initView() {
        super.initView();
        companyListView = (ExpandableListView) getView().findViewById(R.id.mExpandListView);
        emptyView = (TextView) getView().findViewById(R.id.mNodataTv);
        refreshLayout = (RefreshLayout) getView().findViewById(R.id.swipe_check_container);

        refreshLayout.setColorSchemeResources(R.color.color_bule2, R.color.color_bule, R.color.color_bule2, R.color.color_bule3);

    }

    @Override
    protected void initData() {
        super.initData();
        // Selecting a group in the adapter expands it in the list and deselecting collapses it,
        // keeping the adapter's selection and the list's expanded groups in step.
        mAdapter = new SelfDriverSelectCompanyAdapter(getActivity()) {
            @Override
            public void onItemSelected(int groupPosition) {
                companyListView.expandGroup(groupPosition);
            }

            @Override
            public void onItemDeselected(int groupPosition) {
                companyListView.collapseGroup(groupPosition);
            }
        };


        companyListView.setAdapter(mAdapter);
        companyListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView groupValue, View childValue, int childGroupPosition, int childPosition, long id) {
                SelfDriverSelectCompanyFinishEvent selfDriverSelectCompanyFinishEvent = new SelfDriverSelectCompanyFinishEvent();
                CompanyPlatBean.CarPlatBean carPlatBean = (CompanyPlatBean.CarPlatBean) mAdapter.getChild(childGroupPosition, childPosition);
                selfDriverSelectCompanyFinishEvent.setServiceOrganName(carPlatBean.getBranchName());
                selfDriverSelectCompanyFinishEvent.setServiceOrganId(carPlatBean.getOrganId());
                selfDriverSelectCompanyFinishEvent.setServerPhone(carPlatBean.getLinkPhone());
                selfDriverSelectCompanyFinishEvent.setBranchId(carPlatBean.getBranchId());
                selfDriverSelectCompanyFinishEvent.setSelfDriver(true);
                EventBus.getDefault().post(selfDriverSelectCompanyFinishEvent);
                getActivity().finish();
                return false;
            }
        });

        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadListener(this);

        resetAndReload();
    }



    private void resetAndReload() {
        pageNumber = 1;
        offset = 0;
        getServicePlat();
    }

    /**
     * Builds eight companies in memory, each with five branches, and flags groups 0 and 5 with
     * setShowTopParent. Distance, phone and branch names are fixed values, and the branch index is
     * appended to each name.
     */
    private void getServicePlat() {
        boolean isConnected = NetworkUtil2.isNetworkAvailable(getActivity());
        if (!isConnected) {
            netWorkSpace = true;
            emptyView.setVisibility(View.VISIBLE);
            stopRefresh();
            return;
        } else {
            netWorkSpace = false;
            emptyView.setVisibility(View.GONE);
        }
        try {
            List<CompanyPlatBean> companyPlatBeans = new ArrayList<>();
            for (int i = 0;i < 8;i++) {
                CompanyPlatBean companyPlatBean = new CompanyPlatBean();
                companyPlatBean.setArea("安徽");
                if (i == 0 || i == 5) {
                    companyPlatBean.setShowTopParent(true);
                }
                companyPlatBean.setCompanyName("样例租车公司");
                companyPlatBean.setPhone("0000000000");

                List<CompanyPlatBean.CarPlatBean> carPlatBeans = new ArrayList<>();
                for (int j = 0;j < 5;j++) {
                    CompanyPlatBean.CarPlatBean carPlatBean = new CompanyPlatBean.CarPlatBean();
                    carPlatBean.setDistance("2");
                    carPlatBean.setLinkPhone("13900000000");
                    carPlatBean.setBranchName("这里是个人自驾网点两行文字这 里是个人自驾网点" + j);
                    carPlatBeans.add(carPlatBean);
                }
                companyPlatBean.setCarPlatBeans(carPlatBeans);
                companyPlatBeans.add(companyPlatBean);
            }
            // Page 1 replaces the adapter contents; later pages append, so each load-more adds
            // another eight groups.
            if (pageNumber > 1) {
                mAdapter.addCompanies(companyPlatBeans);
            } else {
                mAdapter.setCompanies(companyPlatBeans);
            }
            emptyView.setVisibility(View.GONE);
            mAdapter.notifyDataSetChanged();
            // Opens the first company by default; the size check keeps expandGroup from running on
            // an empty list.
            if (companyPlatBeans.size() > 0) {
                companyListView.expandGroup(0);
            }
        } catch (Exception e) {
            showError();
        }
        // Runs after both success and failure so the indicators always stop; the offline path
        // stops them before returning.
        stopRefresh();
    }

    private void showError() {
        emptyView.setVisibility(View.VISIBLE);
    }


    /**
     * Advances the page counter and offset, then reloads through the same path, which appends
     * because pageNumber is now above 1.
     */
    private void loadNextPageData(){
        pageNumber++;
        offset += 10;
        getServicePlat();
    }

    @Override
    public void onRefresh() {
        resetAndReload();
    }

    @Override
    public void onLoad() {
        loadNextPageData();
    }

    private void stopRefresh() {
        refreshLayout.setRefreshing(false);
        refreshLayout.setLoading(false);
    }
}
