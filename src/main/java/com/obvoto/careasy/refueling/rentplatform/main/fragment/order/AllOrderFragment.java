/*
 * Builds the all-orders list: a ListOrderView driven by AllOrderViewModel, with a header holding a
 * keyword box, a search-history dropdown and two filter popups for order time and refuelling way.
 * Every trigger ends in searchOrders: the search button, the IME search action, a history pick, a
 * popup choice, or emptying the text. searchOrders passes the trimmed keyword and both selected
 * item codes to viewModel.refreshIfNeeded. History is a comma-joined string in SharedPreferences
 * under key_word; it is read when the view is built and appended on explicit searches. The first
 * page loads in lazyLoad, a request-code-100 result with RESULT_OK refreshes it, and onDestroy
 * releases the adapter.
 */
package com.obvoto.careasy.refueling.rentplatform.main.fragment.order;

import android.app.Activity;
import android.content.Intent;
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

import com.obvoto.careasy.baselib.base.LazyBaseFragment;
import com.obvoto.careasy.baselib.gongwu.rentplatform.refueling.main.adapter.TextListAdapter;
import com.obvoto.careasy.baselib.gongwu.rentplatform.refueling.main.view.ListOrderView;
import com.obvoto.careasy.baselib.view.ContainsEmojiEditText1;
import com.obvoto.careasy.baselib.view.OkPopupWindow;
import com.obvoto.careasy.R;
import com.obvoto.careasy.refueling.rentplatform.main.adapter.order.RefuelingOrderAdapter;
import com.obvoto.careasy.refueling.rentplatform.main.bean.FiltrateBean;
import com.obvoto.careasy.refueling.rentplatform.main.viewmodel.order.AllOrderViewModel;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * 租用平台——审核——全部申请
 */

public class AllOrderFragment extends LazyBaseFragment implements TextWatcher, View.OnClickListener {

    private TextView searchTv;
    private ContainsEmojiEditText1 searchEdit;
    private ImageButton clearButton;
    private LinearLayout orderTimeLayout;
    private TextView orderTimeText;
    private OkPopupWindow orderTimePopup;
    private LinearLayout oilWayLayout;
    private TextView oilWayText;
    private OkPopupWindow oilWayPopup;

    /**
     * Kept from onCreateView so the filter popups can inflate their layout later.
     */
    private LayoutInflater inflater;
    /**
     * Current order-time choice; a popup pick replaces it, and searchOrders reads its item code.
     */
    private FiltrateBean selectedOrderTime = new FiltrateBean();
    /**
     * Filled by initFilterOptions. Popup row i maps to index i here, and index 0 carries an empty
     * item code.
     */
    private ArrayList<FiltrateBean> orderTimeOptions = new ArrayList<>();

    /**
     * Current refuelling-way choice, used the same way as selectedOrderTime.
     */
    private FiltrateBean selectedOilWay = new FiltrateBean();
    private ArrayList<FiltrateBean> oilWayOptions = new ArrayList<>();

    /**
     * Holds the comma-joined search history under key_word.
     */
    private SharedPreferences prefs;
    private LinearLayout oilFeeLayout;
    private TextView oilFeeText;
    private DecimalFormat decimalFormat = new DecimalFormat("0.00");
    private ListOrderView<AllOrderViewModel, RefuelingOrderAdapter> listAdapter;

    AllOrderViewModel<RefuelingOrderAdapter> viewModel;

    public static AllOrderFragment newInstance() {

        return new AllOrderFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        // Optional argument; it is null when absent and is passed unchanged to the view model.
        String isCanAddOilApplyName = null;
        Bundle arguments = getArguments();
        if (arguments != null) {
            isCanAddOilApplyName = arguments.getString("isCanAddOilApplyName");
        }
        Log.e("AllOrderFragment", "onCreateView isCanAddOilApplyName: " + isCanAddOilApplyName);
        viewModel = new AllOrderViewModel<>(getActivity(), isCanAddOilApplyName);
        listAdapter = new ListOrderView<>(getActivity(), viewModel);
        // Inflated against listAdapter for its layout params but not attached; setHead attaches it
        // once all views are wired.
        View headLayout = inflater.inflate(R.layout.refueling_search_and_filtrate, listAdapter, false);

        searchTv = headLayout.findViewById(R.id.search_tv);
        searchTv.setOnClickListener(this);
        searchEdit = headLayout.findViewById(R.id.query_Complete_tv);
        searchEdit.addTextChangedListener(this);
        clearButton = headLayout.findViewById(R.id.search_clear);
        clearButton.setOnClickListener(this);
        orderTimeLayout = headLayout.findViewById(R.id.order_time_ll);
        orderTimeText = headLayout.findViewById(R.id.order_time_tv);
        oilWayLayout = headLayout.findViewById(R.id.oil_way_ll);
        oilWayText = headLayout.findViewById(R.id.oil_way_tv);

        oilFeeLayout = headLayout.findViewById(R.id.oil_all_fee_ll);
        oilFeeText = headLayout.findViewById(R.id.oil_all_fee);
        // The total-fee row starts hidden.
        oilFeeLayout.setVisibility(View.GONE);
        //初始化选项数据
        initFilterOptions();
        //设置选项点击监听
        orderTimeLayout.setOnClickListener(this);
        oilWayLayout.setOnClickListener(this);

        //获取搜索历史记录
        prefs = getActivity().getSharedPreferences("refueling_search_history.xml", Activity.MODE_PRIVATE);
        // History is read once here, so keywords saved later reach the dropdown only when the view
        // is built again.
        String history = prefs.getString("key_word", "");
        //组建历史记录字段
        loadSearchHistory(history);
        // Attached last, after the header's views, options and listeners are set.
        listAdapter.setHead(headLayout);

        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {

                // Only the IME search action saves and searches, returning true to consume it.
                // Other actions return false and get default handling.
                if (i == EditorInfo.IME_ACTION_SEARCH) {
                    saveSearchHistory();
                    searchOrders();
                    return true;
                }
                return false;
            }
        });

        return listAdapter;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 100 is handled: with RESULT_OK the view model refreshes the list. Any
        // other result or code is ignored.
        switch (requestCode) {
            //返回刷新列表操作
            case 100:
                if (resultCode == Activity.RESULT_OK) {
                    if (viewModel != null) {
                        viewModel.onRefresh();
                    }
                }
                break;
            default:
        }
    }

    @Override
    public void lazyLoad() {
        // The first page loads here, when lazyLoad is invoked, not in onCreateView.
        listAdapter.loadFirstPage();
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();

        // The search button saves the keyword before searching, like the IME action. The clear
        // button only empties the text, and onTextChanged then reruns the search.
        if (viewId == R.id.search_tv) {
            saveSearchHistory();
            searchOrders();
        } else if (viewId == R.id.search_clear) {
            searchEdit.setText("");
        } else if (viewId == R.id.oil_way_ll) {
            showOilWayPopup();
        } else if (viewId == R.id.order_time_ll) {
            showOrderTimePopup();
        } else if (viewId == R.id.order_status_ll) {
            showOrderTimePopup();
        }
    }

    private void loadSearchHistory(String history) {
        // Split on commas, where a trailing comma yields no empty last item. The dropdown shows at
        // most the last 10 entries, taken oldest first.
        String[] tempArray = history.split(",");
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_dropdown_item_1line, tempArray);
        if (tempArray.length > 10) {
            String[] tempArray1 = new String[10];
            // With 12 entries, copying starts at index 12 - 10 = 2, so entries 3 to 12 fill the
            // array.
            System.arraycopy(tempArray, tempArray.length - 10, tempArray1, 0, 10);
            arrayAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_dropdown_item_1line, tempArray1);
        }
        searchEdit.setAdapter(arrayAdapter);
        searchEdit.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // A history pick searches without saving, since the entry already comes from the
                // history.
                searchOrders();
            }
        });
    }

    /**
     * 保存搜索关键字到历史记录中，key是key_word
     */
    private void saveSearchHistory() {
        String text = searchEdit.getText().toString().trim();
        // Blank or whitespace-only input is never saved.
        if (TextUtils.isEmpty(text)) {
            return;
        }
        // Each entry is stored followed by a comma, so history "a,b," plus keyword "c" becomes
        // "a,b,c,".
        String history = prefs.getString("key_word", "");
        StringBuilder searchHistory = new StringBuilder(history);
        if (!TextUtils.isEmpty(text)) {
            searchHistory.append(text).append(",");
            // A keyword already present as a whole entry is not written again, so repeats do not
            // grow the history. Matching is by whole entry, so "bc" does not match "abc,".
            if (!("," + history).contains("," + text + ",")) {
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString("key_word", searchHistory.toString());
                // apply writes to disk in the background, while the in-memory prefs return the new
                // value at once.
                editor.apply();
            }
        }
    }


    private void initFilterOptions() {
        //初始化下单时间
        FiltrateBean orderTime1 = new FiltrateBean();
        // Order-time options; their item codes go unchanged to refreshIfNeeded, and the list order
        // is the popup row order.
        orderTime1.setDesc(getString(R.string.Car_easy_refueling_order_time));
        orderTime1.setItemCode("");
        orderTimeOptions.add(orderTime1);
        FiltrateBean orderTime2 = new FiltrateBean();
        orderTime2.setDesc(getString(R.string.Car_easy_refueling_order_one));
        orderTime2.setItemCode("-3");
        orderTimeOptions.add(orderTime2);
        FiltrateBean orderTime3 = new FiltrateBean();
        orderTime3.setDesc(getString(R.string.Car_easy_refueling_order_six));
        orderTime3.setItemCode("-6");
        orderTimeOptions.add(orderTime3);
        FiltrateBean orderTime4 = new FiltrateBean();
        orderTime4.setDesc(getString(R.string.Car_easy_refueling_order_twelve));
        orderTime4.setItemCode("-12");
        orderTimeOptions.add(orderTime4);

        //初始化加油方式
        FiltrateBean oilWayOption1 = new FiltrateBean();
        // Refuelling-way options, built the same way; their codes go to the view model as the
        // second filter.
        oilWayOption1.setDesc(getString(R.string.oil_fangshi));
        oilWayOption1.setItemCode("");
        oilWayOptions.add(oilWayOption1);
        FiltrateBean oilWayOption2 = new FiltrateBean();
        oilWayOption2.setDesc(getString(R.string.car_easy_refueling_way_money));
        oilWayOption2.setItemCode("CASH");
        oilWayOptions.add(oilWayOption2);
        FiltrateBean oilWayOption3 = new FiltrateBean();
        oilWayOption3.setDesc(getString(R.string.car_easy_refueling_way_card));
        oilWayOption3.setItemCode("OIL_CARD");
        oilWayOptions.add(oilWayOption3);
        FiltrateBean oilWayOption4 = new FiltrateBean();
        oilWayOption4.setDesc(getString(R.string.refueling_way_card));
        oilWayOption4.setItemCode("BANK_CARD");
        oilWayOptions.add(oilWayOption4);
        FiltrateBean oilWayOption5 = new FiltrateBean();
        oilWayOption5.setDesc(getString(R.string.refueling_way_alipay));
        oilWayOption5.setItemCode("ALIPAY");
        oilWayOptions.add(oilWayOption5);
        FiltrateBean oilWayOption6 = new FiltrateBean();
        oilWayOption6.setDesc(getString(R.string.refueling_way_wx));
        oilWayOption6.setItemCode("WEIXIN");
        oilWayOptions.add(oilWayOption6);

    }

    private void showOrderTimePopup() {
        // Built on first use and then reused, so the adapter and the selection listener are set
        // only once.
        if (orderTimePopup == null) {
            View popupView = inflater.inflate(R.layout.car_easy_rent_pop_title, null);
            ListView lvSelector = popupView.findViewById(R.id.lv_selector);
            TextListAdapter<FiltrateBean> optionsAdapter = new TextListAdapter<FiltrateBean>(getActivity(), orderTimeOptions, new TextListAdapter.TextConverter<FiltrateBean>() {
                @Override
                public String convert(FiltrateBean dict) {
                    return dict.getDesc();
                }
            });
            optionsAdapter.setHighlightFirst(true);
            lvSelector.setAdapter(optionsAdapter);
            lvSelector.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // Stores the pick, shows its text in the filter bar, closes the popup and
                    // searches at once with the current keyword and refuelling-way code.
                    selectedOrderTime = orderTimeOptions.get(i);
                    orderTimeText.setText(selectedOrderTime.getDesc());
                    orderTimePopup.dismiss();
                    searchOrders();
                }
            });
            orderTimePopup = new OkPopupWindow(getActivity());
            orderTimePopup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            orderTimePopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            orderTimePopup.setContentView(popupView);
            // A set background with focusable and outside-touchable lets a tap outside the window
            // close it.
            orderTimePopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            orderTimePopup.setFocusable(true);
            orderTimePopup.setOutsideTouchable(true);
            orderTimePopup.showAsDropDown(orderTimeLayout, 0, 0);
        } else {
            // Later opens reuse the same window at the same anchor and offset.
            orderTimePopup.showAsDropDown(orderTimeLayout, 0, 0);
        }

    }

    private void showOilWayPopup() {
        // Same lazy build-and-reuse pattern as showOrderTimePopup, over oilWayOptions and anchored
        // under oilWayLayout.
        if (oilWayPopup == null) {
            View popupView = inflater.inflate(R.layout.car_easy_rent_pop_title, null);
            ListView lvSelector = popupView.findViewById(R.id.lv_selector);
            TextListAdapter<FiltrateBean> optionsAdapter = new TextListAdapter<FiltrateBean>(getActivity(), oilWayOptions, new TextListAdapter.TextConverter<FiltrateBean>() {
                @Override
                public String convert(FiltrateBean dict) {
                    return dict.getDesc();
                }
            });
            optionsAdapter.setHighlightFirst(true);
            lvSelector.setAdapter(optionsAdapter);
            lvSelector.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // Replaces selectedOilWay, then searches with the current keyword and
                    // order-time code.
                    selectedOilWay = oilWayOptions.get(i);
                    oilWayText.setText(selectedOilWay.getDesc());
                    oilWayPopup.dismiss();
                    searchOrders();
                }
            });
            oilWayPopup = new OkPopupWindow(getActivity());
            oilWayPopup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            oilWayPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            oilWayPopup.setContentView(popupView);
            oilWayPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            oilWayPopup.setFocusable(true);
            oilWayPopup.setOutsideTouchable(true);
            oilWayPopup.showAsDropDown(oilWayLayout, 0, 0);
        } else {
            oilWayPopup.showAsDropDown(oilWayLayout, 0, 0);
        }

    }

    private void searchOrders() {
        // This is the only path into the view model for a search. It passes the trimmed keyword,
        // the order-time code, the refuelling-way code and true.
        viewModel.refreshIfNeeded(searchEdit.getText().toString().trim(), selectedOrderTime.getItemCode(), selectedOilWay.getItemCode(), true);
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // Emptying the box, by typing or with the clear button, hides the clear button and reruns
        // the search. Non-empty text only shows the button, so typing alone does not search.
        if (TextUtils.isEmpty(charSequence)) {
            clearButton.setVisibility(View.GONE);
            searchOrders();
        } else {
            clearButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }

    @Override
    public void onDestroy() {

        // viewModel is null if onCreateView never ran; releaseAdapter is called before
        // super.onDestroy.
        if (viewModel != null) {
            viewModel.releaseAdapter();
        }
        super.onDestroy();
    }
}
