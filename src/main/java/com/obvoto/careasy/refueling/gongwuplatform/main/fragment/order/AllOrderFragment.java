/*
 * Lists all refueling orders below a header that holds a search box, three drop-down filters (time
 * range, payment way, order status) and a total-fee row. Choosing a filter, submitting a search,
 * picking a past term or emptying the search box all call refreshOrders. That method passes the
 * trimmed search text and the three selected item codes to AllOrderViewModel.setFilters. Past
 * search terms are stored as one comma-joined string in shared preferences and offered as
 * suggestions, at most the newest ten. The view model reports totals back through a FeeListener,
 * and the list first loads in lazyLoad.
 */
package com.obvoto.careasy.refueling.gongwuplatform.main.fragment.order;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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
import com.obvoto.careasy.baselib.library.utils.SoftKeyboardWatcher;
import com.obvoto.careasy.baselib.view.ContainsEmojiEditText1;
import com.obvoto.careasy.baselib.view.OkPopupWindow;
import com.obvoto.careasy.R;
import com.obvoto.careasy.refueling.gongwuplatform.main.adapter.TextItemAdapter;
import com.obvoto.careasy.refueling.gongwuplatform.main.adapter.checking.RefuelingOrderAdapter;
import com.obvoto.careasy.refueling.gongwuplatform.main.bean.BackEnum;
import com.obvoto.careasy.refueling.gongwuplatform.main.bean.FiltrateBean;
import com.obvoto.careasy.refueling.gongwuplatform.main.bean.NameDesBean;
import com.obvoto.careasy.refueling.gongwuplatform.main.lookup.RefuelingDataHolder;
import com.obvoto.careasy.refueling.gongwuplatform.main.view.OrderListView;
import com.obvoto.careasy.refueling.gongwuplatform.main.viewmodel.order.AllOrderViewModel;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 全部订单
 */
public class AllOrderFragment extends LazyBaseFragment implements TextWatcher, View.OnClickListener {

    /**
     * Holds key "key_word", a string of past terms, each followed by a comma, oldest first. For
     * example, "gas,diesel,".
     */
    private SharedPreferences searchHistoryPrefs;
    /**
     * Replaced with an entry of timeFilters when the user picks one. refreshOrders sends its item
     * code.
     */
    private FiltrateBean selectedTime = new FiltrateBean();
    /**
     * Filled by initFilters. Index 0 is the catch-all entry with an empty item code, and the popup
     * marks it selected when first built.
     */
    private ArrayList<FiltrateBean> timeFilters = new ArrayList<>();
    private FiltrateBean selectedOilWay = new FiltrateBean();
    private ArrayList<FiltrateBean> oilWayFilters = new ArrayList<>();
    private FiltrateBean selectedStatus = new FiltrateBean();
    private ArrayList<FiltrateBean> statusFilters = new ArrayList<>();
    /**
     * Kept from onCreateView because the popups are inflated later, on their first click.
     */
    private LayoutInflater inflater;
    /**
     * Built on the first click and reused after that, so its adapter keeps showing the last
     * choice.
     */
    private OkPopupWindow timePopup;
    private OkPopupWindow oilWayPopup;
    private OkPopupWindow statusPopup;

    private ContainsEmojiEditText1 searchInput;
    private ImageButton clearButton;
    private TextView searchTv;
    private TextView timeText;
    private TextView oilWayText;
    private TextView statusText;
    private TextView oilFeeText;
    private LinearLayout timeLayout;
    private LinearLayout oilWayLayout;
    private LinearLayout statusLayout;
    private LinearLayout oilFeeLayout;

    private OrderListView<AllOrderViewModel, RefuelingOrderAdapter> orderListView;
    AllOrderViewModel<RefuelingOrderAdapter> viewModel;

    public static AllOrderFragment newInstance() {
        return new AllOrderFragment();
    }
    /**
     * Always two decimals: "12.5" becomes "12.50" and "3" becomes "3.00".
     */
    private DecimalFormat moneyFormat = new DecimalFormat("0.00");

    /**
     * Null until onCreateView has run.
     */
    public AllOrderViewModel<RefuelingOrderAdapter> getViewModel() {
        return viewModel;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        // Passed to the view model unchanged. It stays null when there is no arguments bundle or
        // the key is absent.
        String isNotExecuteAddOilTask = null;
        Bundle bundle = getArguments();
        if (bundle != null) {
            isNotExecuteAddOilTask = bundle.getString("isNotExecuteAddOilTask");
        }


        viewModel = new AllOrderViewModel<>(this, isNotExecuteAddOilTask);
        orderListView = new OrderListView<>(getActivity(), viewModel);
        viewModel.setFinishListener(new FinishOrderFragment.FeeListener() {
            @Override
            public void onFeeUpdated(String fee, boolean isEXPENDITURE) {
                // A missing fee, or one that arrives as the text "null", shows the "--"
                // placeholder instead of a number.
                if (TextUtils.isEmpty(fee) || "null".equals(fee)) {
                    oilFeeText.setText(getString(R.string.car_easy_refueling_order_money, "--"));
                } else {
                    // If parsing fails, for example on "abc", the error is logged and the raw
                    // string is shown as is.
                    try {
                        fee = moneyFormat.format(Double.valueOf(fee));
                    } catch (Exception e) {
                        Log.e("AllOrderFragment", "getFee: ", e);
                    }
                    oilFeeText.setText(getString(R.string.car_easy_refueling_order_money, fee));
                }

                // The fee row is visible only when the view model flags the total as expenditure,
                // and is hidden otherwise.
                if (isEXPENDITURE) {
                    // 支出
                    oilFeeLayout.setVisibility(View.VISIBLE);
                } else {
                    oilFeeLayout.setVisibility(View.GONE);
                }

            }
        });
        // The container is passed only so layout params resolve. Attachment happens later through
        // setHead.
        View head = inflater.inflate(R.layout.refueling_search_and_filtrate, orderListView, false);

        searchTv = (TextView) head.findViewById(R.id.search_tv);
        searchTv.setOnClickListener(this);
        searchInput = (ContainsEmojiEditText1) head.findViewById(R.id.query_Complete_tv);
        searchInput.addTextChangedListener(this);
        clearButton = (ImageButton) head.findViewById(R.id.search_clear);
        clearButton.setOnClickListener(this);

        timeLayout = (LinearLayout) head.findViewById(R.id.order_time_ll);
        timeText = (TextView) head.findViewById(R.id.order_time_tv);


        oilWayLayout = (LinearLayout) head.findViewById(R.id.oil_way_ll);
        oilWayText = (TextView) head.findViewById(R.id.oil_way_tv);
        statusLayout = (LinearLayout) head.findViewById(R.id.order_status_ll);
        statusText = (TextView) head.findViewById(R.id.order_status_tv);
        oilFeeLayout = (LinearLayout) head.findViewById(R.id.oil_all_fee_ll);
        oilFeeText = (TextView) head.findViewById(R.id.oil_all_fee);
        // Stays hidden until the fee listener reports an expenditure.
        oilFeeLayout.setVisibility(View.GONE);

        // Must run before any popup is built, because each popup's adapter reads these lists
        // directly.
        initFilters();

        timeLayout.setOnClickListener(this);
        oilWayLayout.setOnClickListener(this);
        statusLayout.setOnClickListener(this);

        // History is read only here. Terms saved while this view lives appear as suggestions only
        // after the view is created again.
        searchHistoryPrefs = getActivity().getSharedPreferences("refueling_search_history.xml", Context.MODE_PRIVATE);
        showSearchHistory(searchHistoryPrefs.getString("key_word", ""));

        orderListView.setHead(head);

        // The keyboard's search key saves the term and refreshes. Any other action returns false,
        // so default handling proceeds.
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if(actionId== EditorInfo.IME_ACTION_SEARCH){
                    saveSearchHistory();
                    refreshOrders();
                    return true;
                }
                return false;
            }
        });

        // 监听软键盘的显示隐藏，清除输入框的焦点
        SoftKeyboardWatcher.watch(getActivity(), new SoftKeyboardWatcher.KeyboardListener() {
            @Override
            public void onKeyboardHidden(int height) {
                searchInput.clearFocus();
            }

            @Override
            public void onKeyboardShown(int height) {
            }
        });
        return orderListView;
    }


    /**
     * 返回成功时刷新列表
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Codes 100 and 1112 both ask the view model to refresh. Other codes and non-OK results
        // are ignored.
        if (requestCode == 100&&resultCode== Activity.RESULT_OK){
            if(viewModel!=null){
                viewModel.onRefresh();
            }
        }else if(requestCode == 1112&&resultCode== Activity.RESULT_OK){
            if(viewModel!=null){
                viewModel.onRefresh();
            }
        }
    }

    @Override
    public void lazyLoad() {
        // orderListView is created in onCreateView, so this must not run before it.
        orderListView.reload();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The search button both saves the term and refreshes. The clear button only empties the
        // text, and the refresh then comes from onTextChanged seeing empty input.
        if (id == R.id.search_tv) {
            saveSearchHistory();
            refreshOrders();
        } else if (id == R.id.search_clear) {
            searchInput.setText("");
        } else if (id == R.id.oil_way_ll) {
            showOilWayPopup();
        } else if (id == R.id.order_time_ll) {
            showTimePopup();
        } else if (id == R.id.order_status_ll) {
            showStatusPopup();
        }
    }

    private void showSearchHistory(String search) {
        // split drops trailing empty parts: "a,b," gives ["a","b"]. An empty history gives a
        // single empty string, so the adapter then holds one blank entry.
        String[] mString = search.split(",");

        ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_dropdown_item_1line, mString);

        // Only the last ten terms are kept. These are the newest, because new terms are appended
        // at the end.
        if (mString.length > 10) {
            // 只显示最近10个
            String[] string = new String[10];
            // With 12 terms, indices 2 through 11 are copied, so the oldest two are left out.
            System.arraycopy(mString, mString.length - 10, string, 0, 10);
            adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_dropdown_item_1line, string);
        }
        searchInput.setAdapter(adapter);

        // Picking a suggestion refreshes with the current text but does not save the term again.
        searchInput.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                refreshOrders();
            }
        });
    }

    /**
     * 保存搜索记录
     */
    private void saveSearchHistory() {
        String searchText = searchInput.getText().toString().trim();
        // Blank or whitespace-only input is never stored.
        if (TextUtils.isEmpty(searchText)) {
            return;
        }

        String historyList = searchHistoryPrefs.getString("key_word", "");
        // The appended history is built first but written only when the term passes the duplicate
        // check below, so apply runs only for new terms.
        StringBuilder stringBuilder = new StringBuilder(historyList);
        if (!TextUtils.isEmpty(searchText)) {
            stringBuilder.append(searchText).append(",");
            // A term is skipped when it is already a whole entry of the history, so "ab" is still
            // stored if "cab," is stored.
            if (!("," + historyList).contains("," + searchText + ",")) {
                SharedPreferences.Editor editor = searchHistoryPrefs.edit();
                editor.putString("key_word", stringBuilder.toString());
                editor.apply();
            }
        }
    }

    private void initFilters() {
        // Clearing first means a rerun, such as on a recreated view, does not duplicate entries.
        timeFilters.clear();
        oilWayFilters.clear();
        statusFilters.clear();
        FiltrateBean timeBean = new FiltrateBean();
        timeBean.setDesc(getString(R.string.Car_easy_refueling_order_time));
        // An empty item code is the "no filter" choice. It sits at index 0 of each of the three
        // lists, matching the popups' initial selection.
        timeBean.setItemCode("");
        timeFilters.add(timeBean);
        FiltrateBean oneYearTime = new FiltrateBean();
        oneYearTime.setDesc(getString(R.string.Car_easy_refueling_order_one));
        // Codes "1" to "3" for the time ranges are sent as they are. The payment codes below are
        // likewise fixed strings.
        oneYearTime.setItemCode("1");
        timeFilters.add(oneYearTime);
        FiltrateBean halfYearTime = new FiltrateBean();
        halfYearTime.setDesc(getString(R.string.Car_easy_refueling_order_six));
        halfYearTime.setItemCode("2");
        timeFilters.add(halfYearTime);
        FiltrateBean twelveMouthTime = new FiltrateBean();
        twelveMouthTime.setDesc(getString(R.string.Car_easy_refueling_order_twelve));
        twelveMouthTime.setItemCode("3");
        timeFilters.add(twelveMouthTime);

        FiltrateBean bean = new FiltrateBean();
        bean.setDesc(getString(R.string.refueling_pay_way));
        bean.setItemCode("");
        oilWayFilters.add(bean);
        FiltrateBean cardWay = new FiltrateBean();
        cardWay.setDesc(getString(R.string.car_easy_refueling_way_card));
        cardWay.setItemCode("OILCARD");
        oilWayFilters.add(cardWay);
        FiltrateBean cashWay = new FiltrateBean();
        cashWay.setDesc(getString(R.string.car_easy_refueling_way_money));
        cashWay.setItemCode("CASH");
        oilWayFilters.add(cashWay);
        FiltrateBean debitCardWay = new FiltrateBean();
        debitCardWay.setDesc(getString(R.string.refueling_way_card));
        debitCardWay.setItemCode("BANKCARD");
        oilWayFilters.add(debitCardWay);
        FiltrateBean zhifubaoWay = new FiltrateBean();
        zhifubaoWay.setDesc(getString(R.string.refueling_way_alipay));
        zhifubaoWay.setItemCode("ALIPAY");
        oilWayFilters.add(zhifubaoWay);
        FiltrateBean weixinWay = new FiltrateBean();
        weixinWay.setDesc(getString(R.string.refueling_way_wx));
        weixinWay.setItemCode("WECHAT");
        oilWayFilters.add(weixinWay);

        FiltrateBean bean3 = new FiltrateBean();
        bean3.setDesc(getString(R.string.refueling_order_status));
        bean3.setItemCode("");
        statusFilters.add(bean3);


        // Status options come from the shared BackEnum: each entry's name becomes the item code
        // and its desc the label. If the holder or its list is null, only the catch-all status is
        // offered.
        BackEnum mBackEnum = RefuelingDataHolder.getInstance().getBackEnum();
        if(null != mBackEnum) {
            List<NameDesBean> statusList = mBackEnum.getStatusList();
            if (null != statusList) {
                for (NameDesBean nameDesBean : statusList) {
                    FiltrateBean filtrateBean = new FiltrateBean();
                    filtrateBean.setDesc(nameDesBean.getDesc());
                    filtrateBean.setItemCode(nameDesBean.getName());
                    statusFilters.add(filtrateBean);
                }
            }
        }
    }

    private void showTimePopup() {
        // The first click builds the window and its adapter with position 0 selected. Later clicks
        // reshow the same window.
        if (timePopup == null) {
            View view = inflater.inflate(R.layout.car_easy_rent_pop_title, null);
            ListView listView = (ListView) view.findViewById(R.id.lv_selector);
            final TextItemAdapter<FiltrateBean> adapter = new TextItemAdapter<>(getActivity(), timeFilters, new TextItemAdapter.TextConverter<FiltrateBean>() {
                @Override
                public String convert(FiltrateBean item) {
                    return item.getDesc();
                }
            });
            adapter.setSelectedPosition(0);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    adapter.setSelectedPosition(position);
                    // Storing the picked bean before refreshOrders runs is what makes the new time
                    // code take effect.
                    selectedTime = timeFilters.get(position);
                    timeText.setText(selectedTime.getDesc());
                    timePopup.dismiss();
                    refreshOrders();
                }
            });
            timePopup = new OkPopupWindow(getActivity());
            timePopup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            timePopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            timePopup.setContentView(view);
            // The colour value is fully transparent, so only the inflated content is drawn.
            timePopup.setBackgroundDrawable(new ColorDrawable(0x00000000));
            timePopup.setFocusable(true);
            timePopup.setOutsideTouchable(true);
            timePopup.showAsDropDown(timeLayout, 0, 0);
        } else {
            timePopup.showAsDropDown(timeLayout, 0, 0);
        }
    }

    private void showOilWayPopup() {
        // Same pattern as the time popup, bound to oilWayFilters and selectedOilWay.
        if (oilWayPopup == null) {
            View view = inflater.inflate(R.layout.car_easy_rent_pop_title, null);
            ListView listView = (ListView) view.findViewById(R.id.lv_selector);
            final TextItemAdapter<FiltrateBean> adapter = new TextItemAdapter<>(getActivity(), oilWayFilters, new TextItemAdapter.TextConverter<FiltrateBean>() {
                @Override
                public String convert(FiltrateBean item) {
                    return item.getDesc();
                }
            });
            adapter.setSelectedPosition(0);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    adapter.setSelectedPosition(position);
                    selectedOilWay = oilWayFilters.get(position);
                    oilWayText.setText(selectedOilWay.getDesc());
                    oilWayPopup.dismiss();
                    refreshOrders();
                }
            });
            oilWayPopup = new OkPopupWindow(getActivity());
            oilWayPopup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            oilWayPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            oilWayPopup.setContentView(view);
            oilWayPopup.setBackgroundDrawable(new ColorDrawable(0x00000000));
            oilWayPopup.setFocusable(true);
            oilWayPopup.setOutsideTouchable(true);
            oilWayPopup.showAsDropDown(oilWayLayout, 0, 0);
        } else {
            oilWayPopup.showAsDropDown(oilWayLayout, 0, 0);
        }
    }

    private void showStatusPopup() {
        // Same pattern again, bound to statusFilters and selectedStatus. Its options depend on
        // what initFilters found in the data holder.
        if (statusPopup == null) {
            View view = inflater.inflate(R.layout.car_easy_rent_pop_title, null);
            ListView listView = (ListView) view.findViewById(R.id.lv_selector);
            final TextItemAdapter<FiltrateBean> adapter = new TextItemAdapter<>(getActivity(), statusFilters, new TextItemAdapter.TextConverter<FiltrateBean>() {
                @Override
                public String convert(FiltrateBean item) {
                    return item.getDesc();
                }
            });
            adapter.setSelectedPosition(0);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    adapter.setSelectedPosition(position);
                    selectedStatus = statusFilters.get(position);
                    statusText.setText(selectedStatus.getDesc());
                    statusPopup.dismiss();
                    refreshOrders();
                }
            });
            statusPopup = new OkPopupWindow(getActivity());
            statusPopup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            statusPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            statusPopup.setContentView(view);
            statusPopup.setBackgroundDrawable(new ColorDrawable(0x00000000));
            statusPopup.setFocusable(true);
            statusPopup.setOutsideTouchable(true);
            statusPopup.showAsDropDown(statusLayout, 0, 0);
        } else {
            statusPopup.showAsDropDown(statusLayout, 0, 0);
        }
    }

    private void refreshOrders() {
        // The text is read fresh on every call. For example, with "abc" typed and no popup picks
        // yet, the codes sent are whatever the three initial FiltrateBeans hold.
        String searchKey = searchInput.getText().toString().trim();
        viewModel.setFilters(searchKey, selectedTime.getItemCode(), selectedOilWay.getItemCode(), selectedStatus.getItemCode(), true);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Emptying the box, by typing or with the clear button, refreshes at once. Non-empty
        // typing only shows the clear button and waits for an explicit search.
        if (TextUtils.isEmpty(s)) {
            clearButton.setVisibility(View.GONE);
            refreshOrders();
        } else {
            clearButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (viewModel != null) {
            viewModel.releaseAdapter();
        }
    }
}
