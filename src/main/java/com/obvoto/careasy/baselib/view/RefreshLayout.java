package com.obvoto.careasy.baselib.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.ListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.obvoto.careasy.baselib.R;

/**
 * RefreshLayout
 * 文件描述：下拉刷新（SwipeRefreshLayout）加上拉加载更多。
 * The list is the first ListView child. When the user drags the list up while its last row is
 * shown, and neither a refresh nor a load is running, the layout shows a loading footer and calls
 * OnLoadListener.onLoadMore() once; the caller ends the load with setLoading(false) after the page
 * arrived, which removes the footer.
 */
public class RefreshLayout extends SwipeRefreshLayout {

    /**
     * 加载更多回调. The screens implement it as onLoadMore, onLoad or loadNextPage; the layout
     * calls onLoadMore, which hands on to the others.
     */
    public interface OnLoadListener {
        default void onLoadMore() {
            onLoad();
        }

        default void onLoad() {
            loadNextPage();
        }

        default void loadNextPage() {
        }
    }

    private final int touchSlop;
    private ListView listView;
    private View footerView;
    private OnLoadListener onLoadListener;
    private boolean loading;
    private float downY;
    private float lastY;
    private boolean touching;

    public RefreshLayout(Context context) {
        this(context, null);
    }

    public RefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        footerView = LayoutInflater.from(context).inflate(R.layout.refresh_layout_footer, null, false);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (listView == null) {
            findListView();
        }
    }

    private void findListView() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof ListView) {
                listView = (ListView) child;
                listView.setOnScrollListener(new AbsListView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(AbsListView view, int scrollState) {
                        // A drag counts until the list it moved comes to rest.
                        if (scrollState == SCROLL_STATE_IDLE && !touching) {
                            downY = 0;
                            lastY = 0;
                        }
                    }

                    @Override
                    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                        if (canLoad()) {
                            loadData();
                        }
                    }
                });
                return;
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touching = true;
                downY = event.getRawY();
                lastY = downY;
                break;
            case MotionEvent.ACTION_MOVE:
                lastY = event.getRawY();
                break;
            case MotionEvent.ACTION_UP:
                touching = false;
                if (canLoad()) {
                    loadData();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                touching = false;
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(event);
    }

    /** A load starts on an upward drag at the last row, when nothing else is running. */
    private boolean canLoad() {
        return onLoadListener != null && !loading && !isRefreshing() && isBottom() && isPullUp();
    }

    private boolean isBottom() {
        if (listView == null) {
            findListView();
        }
        return listView != null && listView.getAdapter() != null && listView.getCount() > 0
                && listView.getLastVisiblePosition() == listView.getAdapter().getCount() - 1;
    }

    private boolean isPullUp() {
        return downY - lastY >= touchSlop;
    }

    private void loadData() {
        setLoading(true);
        onLoadListener.onLoadMore();
    }

    /** Shows (true) or removes (false) the loading footer; false also ends the current load. */
    public void setLoading(boolean loading) {
        this.loading = loading;
        if (listView == null) {
            findListView();
        }
        if (listView != null) {
            if (loading) {
                if (listView.getFooterViewsCount() == 0 || footerView.getParent() == null) {
                    listView.addFooterView(footerView, null, false);
                }
            } else {
                listView.removeFooterView(footerView);
                downY = 0;
                lastY = 0;
            }
        }
    }

    public boolean isLoading() {
        return loading;
    }

    public void setOnLoadListener(OnLoadListener listener) {
        this.onLoadListener = listener;
    }
}
