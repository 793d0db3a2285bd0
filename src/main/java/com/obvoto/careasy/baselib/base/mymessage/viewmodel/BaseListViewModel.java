/*
 * Base for paged list screens that fetch their data over HTTP in pages of 10. A bound
 * RefreshLayout triggers a refresh or a load-more, and each posts a task that records the mode in
 * loadMode and calls the subclass's requestData with an offset. The HTTP answer comes back through
 * onRequestComplete, which routes it to onRefreshData or onLoadMoreData by the mode current at
 * that moment. pageOffset is shared state: a refresh resets it to 0 and only a successful
 * load-more advances it. A layout must be bound before onRefresh, onLoadMore or reload run, since
 * all of them post through it.
 */
package com.obvoto.careasy.baselib.base.mymessage.viewmodel;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.BaseAdapter;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.view.RefreshLayout;

import java.util.Map;

public abstract class BaseListViewModel<A extends BaseAdapter> implements
        View.OnClickListener,
        SwipeRefreshLayout.OnRefreshListener,
        HttpRequestTask2.RequestCallback,
        RefreshLayout.OnLoadListener {

    private Context context;

    /**
     * 1: load more, 2: refresh
     */
    protected int loadMode = -1;
    /**
     * Offset of the last page taken into the list; the next load-more asks for pageOffset + 10.
     */
    protected int pageOffset = 0;

    public RefreshLayout refreshLayout;

    private InputChecker inputChecker;

    public void setInputChecker(InputChecker inputChecker) {
        this.inputChecker = inputChecker;
    }

    /**
     * Both bind methods write the same field, so the one called last decides which layout tasks
     * are posted to; each registers only its own listener.
     */
    public void bindLoadLayout(RefreshLayout refreshLayout) {
        this.refreshLayout = refreshLayout;
        this.refreshLayout.setOnLoadListener(this);
    }

    public void bindRefreshLayout(RefreshLayout refreshLayout) {
        this.refreshLayout = refreshLayout;
        this.refreshLayout.setOnRefreshListener(this);
    }

    /**
     * 构造函数
     */
    public BaseListViewModel(Context context){
        this.context=context;
    }

    /**
     * Dispatches the response data according to the current load mode
     *
     * @param data   background data
     * @param result operating result
     */
    @Override
    public void onRequestComplete(Map<String, Object> data, Map<String, String> result) {
        // Routing uses loadMode as it stands when the answer arrives, not when the request was
        // sent; after release() sets it to -1 the answer is dropped.
        switch (loadMode) {
            case 1:
                // Example: with pageOffset 10, load-more requests offset 20; a successful answer
                // moves pageOffset to 20, so the next load-more requests 30.
                if (data != null && "success".equals(data.get("result"))) {
                    pageOffset += 10;
                }
                onLoadMoreData(data, result);
                break;
            case 2:
                onRefreshData(data, result);
                break;
            default:
                break;
        }
    }

    /**
     * reload data from http
     */
    public void reload() {
        onRefresh();
    }

    @Override
    public void onRefresh() {
        refreshLayout.post(refreshTask);
    }

    @Override
    public void onClick(View v) {
        onRefresh();
    }

    private Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            // With an InputChecker set and an empty keyword, no request is sent: the user gets a
            // prompt and the spinner stops, while loadMode and pageOffset keep their values.
            if (inputChecker != null && inputChecker.isKeywordEmpty()) {
                if(context != null) {
                    CommonUtils.showToast(context, R.string.input_key_word);
                }
                refreshLayout.setRefreshing(false);
            } else {
                // The mode is set before requestData because the answer comes back on a later
                // callback and is routed by this value.
                loadMode = 2;
                pageOffset = 0;
                refreshLayout.setRefreshing(true);
                requestData(pageOffset);
            }
        }
    };

    private Runnable loadTask = new Runnable() {
        @Override
        public void run() {
            Log.i("BaseListViewModel", "run: mLoadRunnable");
            // Unlike the refresh task, no keyword check is made before loading more.
            loadMode = 1;
            // The offset advances only when the response arrives with success, so a load-more
            // that fails or finds no network asks for the same page again.
            refreshLayout.setLoading(true);
            requestData(pageOffset + 10);
        }
    };

    @Override
    public void onLoadMore() {
        refreshLayout.post(loadTask);
    }

    /**
     * Stops the refresh and load-more still waiting to run; their answers are no longer routed.
     */
    public void release() {
        loadMode = -1;
        // The null check lets release run even when no layout was ever bound.
        if (refreshLayout != null) {
            refreshLayout.removeCallbacks(refreshTask);
            refreshLayout.removeCallbacks(loadTask);
        }
    }

    /**
     * 加载数据
     */
    protected abstract void requestData(int offset);

    /**
     * Subclasses here call the callback at once with their own adapter instead of storing the
     * callback.
     */
    public abstract void setAdapterCallback(AdapterCallback adapterCallback);

    public abstract void setStateListener(DataStateListener stateListener);

    /**
     * 下拉刷新后，设置数据
     */
    protected abstract void onRefreshData(Map<String, Object> data, Map<String, String> result);

    /**
     * 加载更多后，设置数据
     */
    protected abstract void onLoadMoreData(Map<String, Object> data, Map<String, String> result);

    public interface DataStateListener {
        /**
         * 显示正文
         */
        void showContent(boolean isFirstPage);

        /**
         * 数据为空状态
         */
        void showEmpty(boolean isFirstPage);

        /**
         * 网络错误
         */
        void showNetworkError(boolean isFirstPage);

        void showNoMoreData();
    }

    public interface AdapterCallback {
        void onAdapterReady(BaseAdapter adapter);
    }

    public interface InputChecker {
        boolean isKeywordEmpty();
    }
}
