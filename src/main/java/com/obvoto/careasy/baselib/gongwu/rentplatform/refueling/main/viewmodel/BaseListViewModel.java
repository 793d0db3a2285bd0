/*
 * Serves as the base for list screens that page network data into a RefreshLayout. A
 * pull-to-refresh, a click or reload() posts a task that resets the offset to 0, while onLoadMore
 * posts one that advances it by 10. Both tasks record a mode and call the subclass's loadData.
 * Whichever HTTP callback fires then uses that mode to route the response to handleRefreshData or
 * handleLoadMoreData. setRefreshLayout must be called before any refresh or load, because both
 * post through that layout.
 */
package com.obvoto.careasy.baselib.gongwu.rentplatform.refueling.main.viewmodel;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.BaseAdapter;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.obvoto.careasy.baselib.library.network.HttpRequestTask;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.view.RefreshLayout;

import java.util.Map;

public abstract class BaseListViewModel<T extends BaseAdapter>
        implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener,
        HttpRequestTask.RequestCallback,  HttpRequestTask2.RequestCallback,
        RefreshLayout.OnLoadListener {
    private DataObserver observer;
    private RefreshLayout refreshLayout;
    private Context context;
    /**
     * Stays -1 until the first request, then 1 for load-more and 2 for refresh; while it is -1,
     * both callbacks drop the response.
     */
    private int loadMode = -1;
    /**
     * Offset handed to loadData: a refresh gives 0, then two load-mores give 10 and 20.
     */
    private int dataOffset = 0;

    public BaseListViewModel(Context context) {
        this.context = context;
    }

    public void setObserver(DataObserver observer) {
        this.observer = observer;
    }

    public void setRefreshLayout(RefreshLayout refreshLayout) {
        this.refreshLayout = refreshLayout;
        // Registers this object for both gestures, so the layout drives onRefresh and onLoadMore.
        refreshLayout.setOnLoadListener(this);
        refreshLayout.setOnRefreshListener(this);
    }
    @Override
    public void onDataLoaded(Map<String, Object> data, Map<String, String> host) {
        // The mode reflects the last request started, so if a refresh starts while a load-more is
        // pending, the older response is handled as refresh data.
        switch (loadMode) {
            case 1: //load more
                handleLoadMoreData(data, host);
                break;
            case 2: //refresh
                handleRefreshData(data, host);
                break;
        }
    }

    @Override
    public void reqGetComplete(Map<String, Object> data) {
        switch (loadMode) {
            case 1: //load more
                handleLoadMoreData(data, null);
                break;
            case 2: //refresh
                handleRefreshData(data, null);
                break;
        }
    }

    public void reload() {
        onRefresh();
    }

    @Override
    public void onRefresh() {
        // Posting defers the reset and request onto the layout's message queue instead of running
        // them inline.
        refreshLayout.post(refreshRunnable);
    }

    @Override
    public void onClick(View v) {
        onRefresh();
    }

    @Override
    public void onLoadMore() {
        refreshLayout.post(loadMoreRunnable);
    }

    /**
     * Subclasses start the request at this offset and deliver the result through one of the two
     * callbacks.
     */
    protected abstract void loadData(int offset);
    public abstract void setAdapterListener(AdapterCallback listener);
    public abstract void setStateListener(ViewStateListener listener);
    protected abstract void handleRefreshData(Map<String, Object> data, Map<String, String> host);
    protected abstract void handleLoadMoreData(Map<String, Object> data, Map<String, String> host);

    private Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            loadMode = 2;
            // Restarts paging so the list reloads from the first item.
            dataOffset = 0;
            refreshLayout.setRefreshing(true);
            loadData(dataOffset);
        }
    };
    private Runnable loadMoreRunnable = new Runnable() {
        @Override
        public void run() {
            Log.i("BaseListViewModel", "run: mLoadRunnable");
            loadMode = 1;
            // advance by one page of 10 items
            dataOffset += 10;
            refreshLayout.setLoading(true);
            loadData(dataOffset);
        }
    };

    public interface ViewStateListener {
        void onComplete();
        void setRefreshing(boolean refreshing);
        void setLoading(boolean loading);
        void setEmpty(boolean showEmpty);
    }

    public interface AdapterCallback {
        void onAdapterReady(BaseAdapter adapter);
    }

    public interface StringCallback {
        void onResult(String result);
    }

    public interface DataObserver {

    }
}
