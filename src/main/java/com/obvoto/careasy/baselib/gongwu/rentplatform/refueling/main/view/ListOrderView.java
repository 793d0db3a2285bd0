/*
 * Hosts a pull-to-refresh list with a header slot and two alternative panels, no-data and
 * network-error, all driven by a BaseListViewModel. The constructor inflates the layout and then
 * hands the refresh layout and listeners to the view model. The view model supplies the adapter
 * through onAdapterReady and switches panels through ViewStateListener callbacks. Each callback
 * sets panel visibility, stops the refresh or load-more indicator and refreshes the adapter.
 * loadFirstPage starts the first reload only once, and both reload buttons send their clicks to
 * the view model.
 */
package com.obvoto.careasy.baselib.gongwu.rentplatform.refueling.main.view;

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

import com.obvoto.careasy.baselib.R;
import com.obvoto.careasy.baselib.gongwu.rentplatform.refueling.main.viewmodel.BaseListViewModel;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.view.ExtendedListView;
import com.obvoto.careasy.baselib.view.RefreshLayout;

public class ListOrderView<VM extends BaseListViewModel, A extends BaseAdapter> extends FrameLayout implements View.OnClickListener {
    private LinearLayout noDataLayout, netErrorLayout;
    private TextView noDataText, netErrorText;
    private Button noDataReloadButton, netErrorReloadButton;
    private RelativeLayout headContainer;

    private ExtendedListView listView;
    private RefreshLayout refreshLayout;
    private VM viewModel;
    /**
     * Set only by onAdapterReady. The state callbacks call notifyDataSetChanged on it, so the view
     * model has to deliver the adapter before reporting any state.
     */
    private BaseAdapter adapter;
    private Context context;

    /**
     * Makes loadFirstPage take effect once per view instance.
     */
    private boolean firstLoad = true;

    public ListOrderView(Context context, VM baseListViewModel) {
        super(context);

        this.context = context;
        this.viewModel = baseListViewModel;

        initLayout();
        bindViewModel();
    }

    private void initLayout() {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated without attaching so bindViews can look up the children first; initLayout then
        // adds the view explicitly.
        View contentView = inflater.inflate(R.layout.car_easy_refueling_order_list, this, false);

        bindViews(contentView);
        this.addView(contentView);
    }

    /**
     * Takes a drawable resource and a string resource; the drawable is placed above the no-data
     * text.
     */
    public void setNoDataContent(int noDataImage, int noDataTextStrRes){
        noDataText.setCompoundDrawablesWithIntrinsicBounds(null, context.getResources().getDrawable(noDataImage), null, null);//顶部
        noDataText.setText(context.getString(noDataTextStrRes));
    }

    private void bindViews(View contentView) {
        headContainer = (RelativeLayout) contentView.findViewById(R.id.head_view_rl);
        refreshLayout = (RefreshLayout) contentView.findViewById(R.id.swipe_container);
        listView = (ExtendedListView) contentView.findViewById(R.id.extended_list_view);
        listView.setCacheColorHint(Color.TRANSPARENT);
        refreshLayout.setColorSchemeResources(R.color.color_bule2, R.color.color_bule, R.color.color_bule2, R.color.color_bule3);

        noDataLayout = (LinearLayout) contentView.findViewById(R.id.no_data_ll);
        noDataText = (TextView) contentView.findViewById(R.id.no_data_tv);
        noDataReloadButton = (Button) contentView.findViewById(R.id.load_again_no_data_bt);

        netErrorLayout = (LinearLayout) contentView.findViewById(R.id.net_error_ll);
        netErrorText = (TextView) contentView.findViewById(R.id.net_error_tv);
        netErrorReloadButton = (Button) contentView.findViewById(R.id.load_again_net_error_bt);
    }

    /**
     * Each call adds another child to the header container; earlier headers are not removed.
     */
    public void setHead(View headView) {
        headContainer.addView(headView);
    }

    private void bindViewModel() {
        // A null view model only logs an error with a RuntimeException as its stack trace and
        // leaves the view unbound; loadFirstPage also checks for null.
        if (viewModel == null) {
            Log.e("ListOrderFragmentView", "initViewModel", new RuntimeException("must setViewModel(@NonNull BaseListViewModel baseListOrderViewModel) "));
            return;
        }
        viewModel.setRefreshLayout(refreshLayout);
        viewModel.setAdapterListener(new BaseListViewModel.AdapterCallback() {
            @Override
            public void onAdapterReady(BaseAdapter adapter) {
                ListOrderView.this.adapter = adapter;
                ListOrderView.this.listView.setAdapter(ListOrderView.this.adapter);
            }
        });
        viewModel.setStateListener(new BaseListViewModel.ViewStateListener() {

            @Override
            public void setRefreshing(boolean on) {
                Log.e("ListOrderFragmentView", "normal: ");
                noDataLayout.setVisibility(View.GONE);
                netErrorLayout.setVisibility(View.GONE);
                stopRefreshing(on);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onComplete() {
                Log.e("ListOrderFragmentView", "noMoreData: ");
                CommonUtils.showMessage(context, context.getString(R.string.notdatemore));
            }

            // This state shows the no-data panel and hides the network-error panel.
            @Override
            public void setLoading(boolean on) {
                Log.e("ListOrderFragmentView", "noData: ");
                noDataLayout.setVisibility(View.VISIBLE);
                netErrorLayout.setVisibility(View.GONE);
                stopRefreshing(on);
                adapter.notifyDataSetChanged();
            }

            // This state shows the network-error panel and hides the no-data panel.
            @Override
            public void setEmpty(boolean on) {
                Log.e("ListOrderFragmentView", "netError: ");
                noDataLayout.setVisibility(View.GONE);
                netErrorLayout.setVisibility(View.VISIBLE);
                stopRefreshing(on);
                adapter.notifyDataSetChanged();
            }

        });

        // The view model handles both reload buttons itself as their click listener.
        noDataReloadButton.setOnClickListener(viewModel);
        netErrorReloadButton.setOnClickListener(viewModel);


    }

    public void loadFirstPage() {
        if (firstLoad && viewModel != null) {
            // The flag is cleared before reload so a repeated call cannot start a second
            // first-page load.
            firstLoad = false;
            viewModel.reload();
        }
    }

    /**
     * true ends the pull-to-refresh spinner; false ends the load-more state through
     * setLoading(false).
     */
    private void stopRefreshing(boolean on) {
        if (on) {
            refreshLayout.setRefreshing(false);
        } else {
            refreshLayout.setLoading(false);
        }
    }


    @Override
    public void onClick(View v) {

    }
}
