/*
 * Shared base for the invoice list tabs. It inflates one layout with a pull-to-refresh list, a
 * search field, and empty and no-network placeholders, and holds the paging state its subclasses
 * read and change. lazyLoad starts the first load through the subclass's onRefresh, and
 * onLoadFailed undoes a failed page step.
 */
package com.obvoto.careasy.invoicemanagement.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.obvoto.careasy.baselib.base.LazyBaseFragment;
import com.obvoto.careasy.baselib.view.ExtendedListView;
import com.obvoto.careasy.baselib.view.RefreshLayout;
import com.obvoto.careasy.invoicemanagement.R;

/**
 * 发票管理列表基类
 */

public abstract class InvoiceManagerBaseFragment extends LazyBaseFragment {

    public RefreshLayout refreshLayout;

    public ExtendedListView listView;

    public LinearLayout emptyView;
    public LinearLayout noNetworkView;

    public AutoCompleteTextView queryEditText;

    public ImageButton clearButton;

    /**
     * Sent as the organisation-name filter; empty when no search is active.
     */
    public String searchKeyword = "";

    /**
     * -1 until the first load, 2 for a full refresh, 1 for load-more; onDataLoaded and
     * onLoadFailed branch on it.
     */
    public int refreshMode = -1;

    /**
     * Start row of the next page request, moved in steps of 50.
     */
    public int offset = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.invoicemanagement_list_base_fragment, container, false);
        initViews(view);
        return view;
    }

    private void initViews(View view) {
        refreshLayout = (RefreshLayout) view.findViewById(R.id.swipe_check_container);
        refreshLayout.setColorSchemeResources(R.color.color_bule2, R.color.color_bule, R.color.color_bule2, R.color.color_bule3);
        listView = (ExtendedListView) view.findViewById(R.id.elv_check);
        emptyView = (LinearLayout) view.findViewById(R.id.empty_view);
        noNetworkView = (LinearLayout) view.findViewById(R.id.no_network_view);
        queryEditText = (AutoCompleteTextView) view.findViewById(R.id.query);
        // getActivity is non-null here because onCreateView runs while the fragment is attached.
        queryEditText.setHint(getActivity().getResources().getString(R.string.input_select_unit));
        ((LinearLayout) view.findViewById(R.id.ll_search)).setVisibility(View.VISIBLE);
        clearButton = (ImageButton) view.findViewById(R.id.search_clear);
        Button searchbtn = (Button) view.findViewById(R.id.search);
        searchbtn.setBackgroundResource(R.drawable.car_easy_warning_startnow);
        // The search button is hidden, so subclasses start a search from the keyboard's search
        // action instead.
        searchbtn.setVisibility(View.GONE);
    }

    @Override
    public void lazyLoad() {
        onRefresh();
    }

    public void setEmptyVisible(boolean isVisible) {
        // Shows the placeholder in place of the refresh layout, so while the list is empty there
        // is no pull-to-refresh and the user retries by tapping the placeholder.
        emptyView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        refreshLayout.setVisibility(isVisible ? View.GONE : View.VISIBLE);
        refreshLayout.setVisibility(isVisible ? View.GONE : View.VISIBLE);
    }

    public abstract void onRefresh();

    /** Stops the spinner or footer of a load that failed or was not sent; a load-more takes back its step of 50. */
    protected void onLoadFailed() {
        // For example, offset 100 after a failed load-more goes back to 50; any other mode,
        // including -1, just stops the spinner.
        if (refreshMode == 1) {
            offset -= 50;
            refreshLayout.setLoading(false);
        } else {
            refreshLayout.setRefreshing(false);
        }
    }

}
