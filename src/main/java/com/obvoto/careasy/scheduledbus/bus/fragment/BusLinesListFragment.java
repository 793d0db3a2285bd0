/*
 * Hosts a SearchResultPage that shows bus lines inside this fragment's layout, seeded with the
 * collected lines from the arguments. onCreateView inflates the layout, reads the arguments, then
 * builds and configures the page. When the page reports chosen lines, the fragment sets result
 * code 123 with a "collect" extra and finishes the activity.
 */
package com.obvoto.careasy.scheduledbus.bus.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.obvoto.careasy.baselib.base.BaseFragment;
import com.obvoto.careasy.scheduledbus.R;
import com.obvoto.careasy.scheduledbus.bus.bean.BusLineBean;
import com.obvoto.careasy.scheduledbus.bus.bean.CollectedBusLineBean;
import com.obvoto.careasy.scheduledbus.bus.page.SearchResultPage;

import java.util.ArrayList;

public class BusLinesListFragment extends BaseFragment {

    /**
     * Read from "busLineData"; stays null when the fragment has no arguments.
     */
    private ArrayList<CollectedBusLineBean> busLines;
    private SearchResultPage busLinePage;


    public BusLinesListFragment() {
        // Required empty public constructor
    }

    public static BusLinesListFragment newInstance(Bundle param1) {
        BusLinesListFragment fragment = new BusLinesListFragment();
        fragment.setArguments(param1);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The return value is ignored; the fragment inflates its own root below.
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.car_easy_bus_line_all_list_fragment, container, false);

        // Must run before setupView, which hands busLines to the page.
        loadArguments();
        setupView(rootView);

        return rootView;
    }

    private void loadArguments() {
        Bundle args = getArguments();
        if (args != null) {
            busLines = args.getParcelableArrayList("busLineData");
            if (busLines == null) {
                busLines = new ArrayList<>();
            }
        }
    }

    private void setupView(View root) {
        RelativeLayout rootLayout = (RelativeLayout) root.findViewById(R.id.root_rl);
        // The page is built once per fragment view and dropped in onDestroyView, so a recreated
        // view gets a page bound to its own layout and activity.
        if (busLinePage == null) {
            busLinePage = new com.obvoto.careasy.scheduledbus.bus.page.SearchResultPage(getActivity(), false);
            busLinePage.bindView(rootLayout);
            busLinePage.setListener(new com.obvoto.careasy.scheduledbus.bus.page.SearchResultPage.OnLinesSelectedListener() {
                @Override
                public void onLinesSelected(ArrayList<BusLineBean> busLineParam) {
                    // The result is set before finish so the calling activity receives it.
                    finishWithResult();
                    getActivity().finish();
                }
            });
        }
        // These three calls run on every setupView, so a rebuilt view gets the hidden title and
        // the collected lines again.
        busLinePage.hideTitle();
        busLinePage.setCollectedLines(busLines);
        busLinePage.search("");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        busLinePage = null;
    }

    public void finishWithResult() {
        Intent intent = new Intent();
        intent.putExtra("collect", "collect");
        // Uses result code 123 rather than RESULT_OK, so the caller has to check for 123.
        getActivity().setResult(123, intent);
    }

}
