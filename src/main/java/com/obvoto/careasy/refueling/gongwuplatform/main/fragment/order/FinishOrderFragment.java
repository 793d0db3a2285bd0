/*
 * Shows finished refueling orders in an OrderListView whose header holds a keyword box with saved
 * history, two filter popups (order time and refueling way) and a total-fee line. Every search
 * path ends in doSearch, which sends the current text and both selected filter codes to
 * FinishViewModel: the search button, the keyboard search action, picking a history entry,
 * choosing a popup option, or emptying the box. The view model reports the total back through
 * FeeListener, which formats it into the header. The list loads once per instance, in onCreateView
 * or in setUserVisibleHint, whichever first finds the fragment visible with the list built.
 */
package com.obvoto.careasy.refueling.gongwuplatform.main.fragment.order;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.obvoto.careasy.baselib.base.BaseFragment;
import com.obvoto.careasy.baselib.gongwu.rentplatform.refueling.main.viewmodel.BaseListViewModel;
import com.obvoto.careasy.baselib.view.ContainsEmojiEditText1;
import com.obvoto.careasy.baselib.view.OkPopupWindow;
import com.obvoto.careasy.refueling.R;
import com.obvoto.careasy.refueling.gongwuplatform.main.adapter.TextItemAdapter;
import com.obvoto.careasy.refueling.gongwuplatform.main.adapter.checking.FinishOrderAdapter;
import com.obvoto.careasy.refueling.gongwuplatform.main.bean.FiltrateBean;
import com.obvoto.careasy.refueling.gongwuplatform.main.view.OrderListView;
import com.obvoto.careasy.refueling.gongwuplatform.main.viewmodel.order.FinishViewModel;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class FinishOrderFragment extends BaseFragment implements TextWatcher, View.OnClickListener {
    private FinishViewModel<FinishOrderAdapter> viewModel;
    private OrderListView<FinishViewModel, FinishOrderAdapter> listAdapter;

    private ContainsEmojiEditText1 queryEdit;
    private ImageButton clearButton;
    private LinearLayout orderTimeLayout;
    private TextView orderTimeText;
    private OkPopupWindow orderTimePopup;
    private LinearLayout oilWayLayout;
    private TextView oilWayText;
    private OkPopupWindow oilWayPopup;
    private LinearLayout oilAllFeeLayout;
    private TextView oilAllFeeText;


    private SharedPreferences searchHistory;
    /**
     * Current time filter; it starts as a fresh bean and is replaced by an element of
     * orderTimeOptions when a popup row is picked, so doSearch always reads the latest choice.
     */
    private FiltrateBean selectedOrderTime = new FiltrateBean();
    private ArrayList<FiltrateBean> orderTimeOptions = new ArrayList<>();

    private FiltrateBean selectedOilWay = new FiltrateBean();
    private ArrayList<FiltrateBean> oilWayOptions = new ArrayList<>();

    /**
     * Renders totals with exactly two decimals, e.g. 12.5 becomes "12.50".
     */
    private DecimalFormat feeFormat = new DecimalFormat("0.00");
    private TextView searchButton;
    /**
     * Kept from onCreateView so the popups can inflate their content later, on first open.
     */
    private LayoutInflater inflater;
    /**
     * Cleared on the first reload while visible with the view created, so the list reloads only
     * once per fragment instance.
     */
    private boolean needsLoad = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        viewModel = new FinishViewModel<>(getActivity());
        viewModel.setObserver(new BaseListViewModel.DataObserver() {

        });
        listAdapter = new OrderListView<>(getActivity(), viewModel);
        // The callback uses header views found further down this method, so it works only for
        // totals delivered after onCreateView has assigned them.
        viewModel.setTotalFeeListener(new FeeListener() {
            @Override
            public void onFeeUpdated(String allFee, boolean show) {
                // An empty total or the literal text "null" shows "--". Otherwise the value is
                // reformatted to two decimals, e.g. "87.456" becomes "87.46". A value Double
                // cannot parse is logged and shown unchanged.
                if(!TextUtils.isEmpty(allFee)&&!"null".equals(allFee)){
                    try {
                        allFee= feeFormat.format(Double.valueOf(allFee));
                    } catch (Exception e) {
                        Log.e("FinishOrderFragment", "getFee: ",e );
                    }
                    oilAllFeeText.setText(getString(R.string.car_easy_refueling_order_money, allFee));

                }else{
                    oilAllFeeText.setText(getString(R.string.car_easy_refueling_order_money, "--"));

                }
                // Visibility follows only the flag, whether or not a value was present.
                if (show) {
                    oilAllFeeLayout.setVisibility(View.VISIBLE);
                } else {
                    oilAllFeeLayout.setVisibility(View.GONE);
                }
            }
        });

        // Both selections start with the same code as the first row of their option lists, so a
        // search made before any popup choice sends those codes.
        selectedOrderTime.setItemCode("");
        selectedOilWay.setItemCode("");
        // The list view is passed as parent only to get matching layout params; attachToRoot is
        // false because setHead adds the header below.
        View headView = inflater.inflate(R.layout.refueling_search_and_filtrate, listAdapter, false);
        searchButton = headView.findViewById(R.id.search_tv);
        searchButton.setOnClickListener(this);
        queryEdit = headView.findViewById(R.id.query_Complete_tv);
        queryEdit.addTextChangedListener(this);
        clearButton = headView.findViewById(R.id.search_clear);
        clearButton.setOnClickListener(this);
        orderTimeLayout = headView.findViewById(R.id.order_time_ll);
        orderTimeText = headView.findViewById(R.id.order_time_tv);
        oilWayLayout = headView.findViewById(R.id.oil_way_ll);
        oilWayText = headView.findViewById(R.id.oil_way_tv);
        oilAllFeeLayout = headView.findViewById(R.id.oil_all_fee_ll);
        oilAllFeeText = headView.findViewById(R.id.oil_all_fee);
        // Hidden until the view model reports a total with show set.
        oilAllFeeLayout.setVisibility(View.GONE);

        // Options must exist before either popup opens, since the popups index these lists by row
        // position.
        initFilterOptions();

        orderTimeLayout.setOnClickListener(this);
        oilWayLayout.setOnClickListener(this);
        searchHistory = getActivity().getSharedPreferences("refueling_search_history.xml", Activity.MODE_PRIVATE);
        // History is read once here, so keywords saved later reach the dropdown only when the view
        // is created again; queryEdit and searchHistory must already be assigned.
        showSearchHistory(searchHistory.getString("key_word", ""));
        listAdapter.setHead(headView);
        queryEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Consumes only the search action; other actions return false so the editor
                // handles them itself.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    saveSearchKeyword();
                    doSearch();
                    return true;
                }
                return false;
            }
        });
        // Covers a fragment that is already visible when its view is built; setUserVisibleHint
        // covers one that becomes visible later.
        if (getUserVisibleHint() && needsLoad) {
            needsLoad = false;
            listAdapter.reload();
        }
        return listAdapter;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // This can run before onCreateView, while listAdapter is still null; the flag then stays
        // set and onCreateView does the load instead.
        if (isVisibleToUser && listAdapter != null && needsLoad) {
            needsLoad = false;
            listAdapter.reload();
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Fills the autocomplete with at most the last 10 comma-separated entries, in saved order, so
     * the newest entries are the ones shown; an empty history gives one empty entry.
     */
    private void showSearchHistory(String history) {
        // Entries are stored comma-terminated, and split drops trailing empty strings, so "a,b,"
        // gives two entries. With 12 entries a to l, the copy below starts at index 2 and keeps c
        // to l.
        String[] entries = history.split(",");
        ArrayAdapter<String> tempAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_dropdown_item_1line, entries);

        if (entries.length > 10) {
            entries = new String[10];
            System.arraycopy(history.split(","), history.split(",").length - 10, entries, 0, 10);
            tempAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_dropdown_item_1line, entries);
        }
        queryEdit.setAdapter(tempAdapter);
        // Choosing a suggestion runs doSearch without saveSearchKeyword, because the entry is
        // already in the history.
        queryEdit.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                doSearch();
            }
        });
    }

    /**
     * Appends the trimmed keyword to the comma-terminated history, e.g. "diesel," plus "gas"
     * becomes "diesel,gas,". Blank input and entries already present are not written.
     */
    private void saveSearchKeyword() {
        String keyword = queryEdit.getText().toString().trim();
        if (TextUtils.isEmpty(keyword)) {
            return;
        }
        String history = searchHistory.getString("key_word", "");
        StringBuilder builder = new StringBuilder(history);
        if (!TextUtils.isEmpty(keyword)) {
            builder = builder.append(keyword).append(",");
            // match whole entries only, so a keyword that ends another entry is still saved
            if (!("," + history).contains("," + keyword + ",")) {
                // apply writes in the background; the dropdown adapter is not rebuilt here.
                SharedPreferences.Editor editor = searchHistory.edit();
                editor.putString("key_word", builder.toString());
                editor.apply();
            }
        }
    }



    /**
     * Row order here is the popup row order. Position 0 of each list carries the same empty code
     * the selections start with, and the other codes are sent unchanged to the view model as
     * filter values.
     */
    private void initFilterOptions() {
        FiltrateBean bean1 = new FiltrateBean();
        bean1.setDesc(getString(R.string.Car_easy_refueling_order_time));
        bean1.setItemCode("");
        orderTimeOptions.add(bean1);

        FiltrateBean bean2 = new FiltrateBean();
        bean2.setDesc(getString(R.string.Car_easy_refueling_order_one));
        bean2.setItemCode("-3");
        orderTimeOptions.add(bean2);

        FiltrateBean bean3 = new FiltrateBean();
        bean3.setDesc(getString(R.string.Car_easy_refueling_order_six));
        bean3.setItemCode("-6");
        orderTimeOptions.add(bean3);

        FiltrateBean bean4 = new FiltrateBean();
        bean4.setDesc(getString(R.string.Car_easy_refueling_order_twelve));
        bean4.setItemCode("-12");
        orderTimeOptions.add(bean4);


        FiltrateBean bean5 = new FiltrateBean();
        bean5.setDesc(getString(R.string.oil_fangshi));
        bean5.setItemCode("");
        oilWayOptions.add(bean5);

        FiltrateBean bean6 = new FiltrateBean();
        bean6.setDesc(getString(R.string.car_easy_refueling_way_money));
        bean6.setItemCode("CASH");
        oilWayOptions.add(bean6);

        FiltrateBean bean7 = new FiltrateBean();
        bean7.setDesc(getString(R.string.car_easy_refueling_way_card));
        bean7.setItemCode("OILCARD");
        oilWayOptions.add(bean7);

        FiltrateBean bean8 = new FiltrateBean();
        bean8.setDesc(getString(R.string.refueling_way_card));
        bean8.setItemCode("BANKCARD");
        oilWayOptions.add(bean8);

        FiltrateBean bean9 = new FiltrateBean();
        bean9.setDesc(getString(R.string.refueling_way_alipay));
        bean9.setItemCode("ALIPAY");
        oilWayOptions.add(bean9);

        FiltrateBean bean10 = new FiltrateBean();
        bean10.setDesc(getString(R.string.refueling_way_wx));
        bean10.setItemCode("WECHAT");
        oilWayOptions.add(bean10);

    }

    /**
     * Builds the popup on first use and reuses it afterwards, so its list, adapter and listener
     * are created only once.
     */
    private void showOrderTimePopup() {
        if (orderTimePopup == null) {
            View contentView = inflater.inflate(R.layout.car_easy_rent_pop_title, null);
            final ListView listView = (ListView) contentView.findViewById(R.id.lv_selector);
            TextItemAdapter<FiltrateBean> adapter = new TextItemAdapter<>(
                    getActivity(), orderTimeOptions, new TextItemAdapter.TextConverter<FiltrateBean>() {
                @Override
                public String convert(FiltrateBean itemData) {
                    return itemData.getDesc();
                }
            });
            adapter.setClickable(true);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Replaces the selection with the tapped row, also hands its code to
                    // setKeyword, updates the label, then closes the popup before searching.
                    selectedOrderTime = orderTimeOptions.get(position);
                    viewModel.setKeyword(selectedOrderTime.getItemCode());
                    orderTimeText.setText(selectedOrderTime.getDesc());
                    orderTimePopup.dismiss();
                    doSearch();
                }
            });

            orderTimePopup = new OkPopupWindow(getActivity());
            orderTimePopup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            orderTimePopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            orderTimePopup.setContentView(contentView);
            orderTimePopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Focusable plus outside-touchable lets a tap outside close the popup; PopupWindow has
            // needed a background drawable for that on older Android versions.
            orderTimePopup.setFocusable(true);
            orderTimePopup.setOutsideTouchable(true);
            orderTimePopup.showAsDropDown(orderTimeLayout, 0, 0);
        } else {
            orderTimePopup.showAsDropDown(orderTimeLayout, 0, 0);
        }
    }

    /**
     * Built and reused like showOrderTimePopup; the row listener here only replaces selectedOilWay
     * and its label before searching.
     */
    private void showOilWayPopup() {
        if (oilWayPopup == null) {
            View contentView = inflater.inflate(R.layout.car_easy_rent_pop_title, null);
            final ListView listView = (ListView) contentView.findViewById(R.id.lv_selector);
            TextItemAdapter<FiltrateBean> adapter = new TextItemAdapter<>(
                    getActivity(), oilWayOptions, new TextItemAdapter.TextConverter<FiltrateBean>() {
                @Override
                public String convert(FiltrateBean itemData) {
                    return itemData.getDesc();
                }
            });
            adapter.setClickable(true);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    selectedOilWay = oilWayOptions.get(position);
                    oilWayText.setText(selectedOilWay.getDesc());
                    oilWayPopup.dismiss();
                    doSearch();
                }
            });

            oilWayPopup = new OkPopupWindow(getActivity());
            oilWayPopup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            oilWayPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            oilWayPopup.setContentView(contentView);
            oilWayPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            oilWayPopup.setFocusable(true);
            oilWayPopup.setOutsideTouchable(true);
            oilWayPopup.showAsDropDown(oilWayLayout, 0, 0);
        } else {
            oilWayPopup.showAsDropDown(oilWayLayout, 0, 0);
        }
    }

    /**
     * Reads live state on each call: the trimmed box text plus the codes of the current
     * selections, so filters chosen earlier stay applied to later keyword searches.
     */
    private void doSearch() {
        viewModel.setQueryParams(queryEdit.getText().toString().trim(),
                selectedOrderTime.getItemCode(),
                selectedOilWay.getItemCode(), true);
    }

    @Override
    public void onClick(View v) {
        // The search button saves the keyword first so it joins the history, then searches.
        if (v.getId() == R.id.search_tv) {
            saveSearchKeyword();
            doSearch();
        } else if (v.getId() == R.id.search_clear) {
            // Setting empty text triggers onTextChanged, which hides this button and reruns the
            // search.
            queryEdit.setText("");
        } else if (v.getId() == R.id.oil_way_ll) {
            showOilWayPopup();
        } else if (v.getId() == R.id.order_time_ll) {
            showOrderTimePopup();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // An emptied box searches at once so the list drops the old keyword. Typed text only
        // reveals the clear button, and searching waits for an explicit action.
        if (TextUtils.isEmpty(s)) {
            clearButton.setVisibility(View.GONE);
            doSearch();
        } else {
            clearButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }


    /**
     * Callback through which the view model passes the total fee as text and whether the fee row
     * should be visible.
     */
    public interface FeeListener {
        void onFeeUpdated(String allFee, boolean show);

    }


}
