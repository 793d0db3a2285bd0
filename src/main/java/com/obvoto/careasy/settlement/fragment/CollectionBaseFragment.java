/*
 * Shared base for the settlement list tabs: inflates one layout with a pull-to-refresh list, empty
 * and no-network placeholders and a bottom totals bar, and publishes those views as public fields
 * for subclasses. The first lazy load hands control to the subclass's onRefresh. Subclasses then
 * keep loadMode and offset current and call setEmptyVisible, setBottomMargin and
 * stopLoadingAfterFailure to reflect each request's result. Views are bound in onCreateView, so
 * every view field is null before it runs.
 */
package com.obvoto.careasy.settlement.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvoto.careasy.baselib.base.LazyBaseFragment;
import com.obvoto.careasy.baselib.base.ui.button.BigButton;
import com.obvoto.careasy.baselib.view.RefreshLayout;
import com.obvoto.careasy.settlement.R;

public abstract class CollectionBaseFragment extends LazyBaseFragment{

    /**
     * Starts at -1 before any load; subclasses set 2 for a refresh and 1 for a load-more, and
     * stopLoadingAfterFailure checks for 1.
     */
    public int loadMode = -1;
    /**
     * Index of the first row requested; it moves in steps of 50 here and in subclasses, so it must
     * stay in step with the page size they request.
     */
    public int offset = 0;

    public RefreshLayout refreshLayout;
    public ListView listView;
    public LinearLayout emptyView;
    public LinearLayout noNetworkView;

    public RelativeLayout rlBottomPrice;
    public TextView tvTotalPrice;
    public RelativeLayout rlChoiceAll;
    public TextView tvOrderNum;
    public TextView tvMile;
    public TextView tvPrice;
    public ImageView ivSelectorAll;
    public BigButton nextButton;

    private RelativeLayout rlAll;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.settlement_collection_base_fragment, container, false);

        bindViews(view);
        return view;
    }

    private void bindViews(View view) {
        refreshLayout = (RefreshLayout) view.findViewById(R.id.refresh_common);
        refreshLayout.setColorSchemeResources(R.color.color_bule2, R.color.color_bule,
                R.color.color_bule2, R.color.color_bule3);
        listView = (ListView) view.findViewById(R.id.elv_check);
        emptyView = (LinearLayout) view.findViewById(R.id.empty_view);
        noNetworkView = (LinearLayout) view.findViewById(R.id.no_network_view);

        rlBottomPrice = (RelativeLayout) view.findViewById(R.id.rl_bottoom_price);
        tvTotalPrice = (TextView) view.findViewById(R.id.tv_total_price);
        rlChoiceAll = (RelativeLayout) view.findViewById(R.id.rl_choice_all);
        tvOrderNum = (TextView) view.findViewById(R.id.tv_order_num);
        tvMile = (TextView) view.findViewById(R.id.tv_mile);
        tvPrice = (TextView) view.findViewById(R.id.tv_price);
        ivSelectorAll = (ImageView) view.findViewById(R.id.iv_selector_order_all);
        nextButton = (BigButton) view.findViewById(R.id.tv_next);

        rlAll = (RelativeLayout) view.findViewById(R.id.rl_all);
    }

    /**
     * The first visible load goes through the same path as a pull-to-refresh.
     */
    @Override
    public void lazyLoad() {
        onRefresh();
    }

    /**
     * Swaps the empty placeholder against the list and its refresh container; the no-network view
     * is left as it is.
     */
    public void setEmptyVisible(boolean empty) {

        emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
        listView.setVisibility(empty ? View.GONE : View.VISIBLE);
        refreshLayout.setVisibility(empty ? View.GONE : View.VISIBLE);
    }

    public abstract void onRefresh();

    /**
     * After a load that sent nothing or failed: stops the refresh and load-more indicators and
     * steps a load-more's offset back, so the next load asks for that page again.
     */
    public void stopLoadingAfterFailure() {
        refreshLayout.setRefreshing(false);
        refreshLayout.setLoading(false);
        if (loadMode == 1) {
            offset -= 50;
        }
    }

    public void setBottomMargin(int height) {
        // Before onCreateView binds rlAll, the call does nothing.
        if (rlAll == null) {
            return;
        } 

        // The cast requires rlAll's parent to be a RelativeLayout; left, top and right margins are
        // reset to 0, and height is in pixels.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rlAll.getLayoutParams();
        params.setMargins(0, 0, 0, height);
        rlAll.setLayoutParams(params);
    }
}
