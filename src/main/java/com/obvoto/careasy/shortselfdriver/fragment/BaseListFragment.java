/*
 * Provides a search box over a pull-to-refresh list that subclasses fill. onCreateView inflates
 * the layout, wires the views, then calls onViewReady as the hook for subclass setup.
 * Pull-to-refresh and the empty view's empty and retry clicks all call lazyLoad, while pulling up
 * calls loadMore. Subclasses supply the adapter, the URL and both loads, and call finishRefresh
 * when a load ends. The activity reference is taken on attach and dropped when the view is
 * destroyed.
 */
package com.obvoto.careasy.shortselfdriver.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obvoto.careasy.baselib.base.LazyBaseFragment;
import com.obvoto.careasy.baselib.view.CommonSearchEditView;
import com.obvoto.careasy.baselib.view.emptyview.CommonEmptyView;
import com.obvoto.careasy.baselib.view.emptyview.EmptyViewClickListener;
import com.obvoto.careasy.shortselfdriver.R;
import com.scwang.smart.refresh.header.MaterialHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

public abstract class BaseListFragment extends LazyBaseFragment {

    protected Activity activity;

    protected BaseQuickAdapter adapter;

    protected CommonEmptyView emptyView;

    protected CommonSearchEditView searchView;

    private RecyclerView recyclerView;

    private SmartRefreshLayout refreshLayout;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires the host to be an Activity; any other context throws
        // ClassCastException.
        activity = (Activity) context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.shortself_search_base_fragment, container, false);
        // Covers a view recreated after onDestroyView cleared the activity while the fragment
        // stayed attached, since onAttach does not run again in that case.
        if (activity == null) {
            activity = getActivity();
        }
        initViews(view);
        return view;
    }

    private void initViews(View view) {
        searchView = view.findViewById(R.id.mCommonEdt);
        emptyView = new CommonEmptyView(activity);
        refreshLayout = view.findViewById(R.id.mSmartLayout);
        recyclerView = view.findViewById(R.id.mListRv);
        MaterialHeader mHeader = view.findViewById(R.id.mHeader);
        mHeader.setColorSchemeColors(getResources().getColor(R.color.color_bule2),
                getResources().getColor(R.color.color_bule),
                getResources().getColor(R.color.color_bule2),
                getResources().getColor(R.color.color_bule3));
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        // createAdapter runs before setEmptyView, so it must return a non-null adapter or the next
        // line throws.
        adapter = createAdapter();
        adapter.setEmptyView(emptyView);
        recyclerView.setAdapter(adapter);
        emptyView.setOnCommonEmptyClickBack(new EmptyViewClickListener() {
            @Override
            public void onEmptyClick(View v, Bundle bundle) {
                lazyLoad();
            }

            @Override
            public void onRetryClick(View v, Bundle bundle) {
                lazyLoad();
            }
        });
        searchView.getSearchEdt().setHint(getString(R.string.shortself_search_hint));
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                lazyLoad();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                loadMore();
            }
        });

        // Called last, so overrides can rely on adapter, searchView and emptyView already being
        // set.
        onViewReady(view);
    }

    public void onViewReady(View view) {

    }

    /**
     * Ends both the refresh and load-more animations, because a finished load does not know which
     * gesture started it; does nothing before the view is created.
     */
    protected void finishRefresh() {
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }
    }

    public abstract String getRequestUrl();

    public abstract BaseQuickAdapter createAdapter();

    @Override
    public abstract void lazyLoad();

    public abstract void loadMore();

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only the activity is released; the view fields keep their values until the view is
        // recreated.
        if (activity != null) {
            activity = null;
        }
    }
}
