/*
 * A frame view that inflates the order list layout and connects it to a list view model. The view
 * model receives the refresh layout, and later hands over the adapter through a callback, which is
 * when the list is attached. It also drives which overlay is visible (list only, no-data panel or
 * network-error panel) and stops the refresh or load-more indicator through a state listener. The
 * two reload buttons send their clicks straight to the view model. Wiring happens once, in the
 * constructor, after the layout is inflated.
 */
package com.obvoto.careasy.refueling.gongwuplatform.main.view;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.gongwu.rentplatform.refueling.main.viewmodel.BaseListViewModel;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.view.ExtendedListView;
import com.obvoto.careasy.baselib.view.RefreshLayout;

public class OrderListView<VM extends BaseListViewModel, A extends BaseAdapter>
        extends FrameLayout implements View.OnClickListener {

    private VM viewModel;
    private Context context;

    private RelativeLayout headView;
    private RefreshLayout refreshLayout;
    private ExtendedListView listView;
    private LinearLayout noDataLayout;
    private TextView noDataText;
    private Button reloadNoDataButton;
    private LinearLayout netErrorLayout;
    private TextView netErrorText;
    private Button reloadNetErrorButton;

    /**
     * Set only when the view model delivers it in onAdapterReady; the state callbacks use it to
     * refresh the list.
     */
    private BaseAdapter adapter;

    public OrderListView(Context context, VM viewModel) {
        super(context);
        this.context = context;
        this.viewModel = viewModel;
        // Views must exist before bindViewModel, which hands the refresh layout to the view model
        // and attaches listeners to the buttons.
        initLayout();
        bindViewModel();
    }

    private void initLayout() {
        // Inflated against this view without attaching, then added by hand, so the root is given
        // layout params generated for this FrameLayout.
        View view = LayoutInflater.from(context).
                inflate(R.layout.car_easy_refueling_order_list, this, false);
        bindViews(view);
        addView(view);
    }

    private void bindViews(View view) {
        headView = (RelativeLayout) view.findViewById(R.id.head_view_rl);
        refreshLayout = (RefreshLayout)view.findViewById(R.id.swipe_container);
        listView = (ExtendedListView)view.findViewById(R.id.extended_list_view);
        listView.setCacheColorHint(Color.TRANSPARENT);
        refreshLayout.setColorSchemeResources(R.color.color_bule2, R.color.color_bule, R.color.color_bule2, R.color.color_bule3);

        noDataLayout = (LinearLayout) view.findViewById(R.id.no_data_ll);
        noDataText = (TextView) view.findViewById(R.id.no_data_tv);
        reloadNoDataButton = (Button) view.findViewById(R.id.load_again_no_data_bt);

        netErrorLayout = (LinearLayout) view.findViewById(R.id.net_error_ll);
        netErrorText = (TextView) view.findViewById(R.id.net_error_tv);
        reloadNetErrorButton = (Button) view.findViewById(R.id.load_again_net_error_bt);
    }

    /**
     * Adds a custom header view inside the list's header container; it can be called more than
     * once, each call adding another child.
     */
    public void setHead(View head){
        headView.addView(head);
    }


    private void bindViewModel() {
        // With no view model the error is only logged and nothing gets wired: the list has no
        // adapter and the reload buttons have no click handlers.
        if (null == viewModel) {
            Log.e("ListOrderFragmentView", "initViewModel",
                    new RuntimeException("must setViewModel(@NonNull BaseListViewModel baseListOrderViewModel) "));
            return;
        }

        viewModel.setRefreshLayout(refreshLayout);
        viewModel.setAdapterListener(new BaseListViewModel.AdapterCallback() {
            @Override
            public void onAdapterReady(BaseAdapter adapter) {
                OrderListView.this.adapter = adapter;
                listView.setAdapter(OrderListView.this.adapter);
            }
        });
        // Each state callback shows at most one overlay, stops the indicator matching the
        // isRefresh flag and redraws the list.
        viewModel.setStateListener(new BaseListViewModel.ViewStateListener() {
            @Override
            public void setRefreshing(boolean isRefresh) {
                // Hides both overlays so only the list is visible.
                Log.e("ListOrderFragmentView", "normal: ");
                noDataLayout.setVisibility(View.GONE);
                netErrorLayout.setVisibility(View.GONE);
                stopRefreshing(isRefresh);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void setLoading(boolean isRefresh) {
                Log.e("ListOrderFragmentView", "noData: ");
                noDataLayout.setVisibility(View.VISIBLE);
                netErrorLayout.setVisibility(View.GONE);
                stopRefreshing(isRefresh);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void setEmpty(boolean isRefresh) {
                Log.e("ListOrderFragmentView", "netError: ");
                noDataLayout.setVisibility(View.GONE);
                netErrorLayout.setVisibility(View.VISIBLE);
                stopRefreshing(isRefresh);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onComplete() {
                Log.e("ListOrderFragmentView", "noMoreData: ");
                CommonUtils.showToast(context, context.getString(R.string.notdatemore));
            }
        });

        // Both reload buttons use the view model as their click listener, so reload behaviour
        // lives in the view model.
        reloadNoDataButton.setOnClickListener(viewModel);
        reloadNetErrorButton.setOnClickListener(viewModel);
    }

    /**
     * Does nothing if no view model was given.
     */
    public void reload(){
        if (null != viewModel) {
            viewModel.reload();
        }
    }

    /**
     * A true flag stops the pull-to-refresh spinner, a false flag stops the load-more indicator.
     */
    private void stopRefreshing(boolean isRefresh) {
        if (isRefresh) {
            refreshLayout.setRefreshing(false);
        } else {
            refreshLayout.setLoading(false);
        }
    }

    @Override
    public void onClick(View view) {

    }
}
