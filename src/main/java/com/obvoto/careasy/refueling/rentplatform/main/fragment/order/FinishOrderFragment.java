/*
 * Shows the completed order list with a search box, time and payment-way filters, and a total-fee
 * bar above the list. Every search or filter change goes through loadOrders, which sends the
 * trimmed query text and the item codes of selectedTime and selectedWay to the view model and
 * reloads. Search words are kept in shared preferences as one comma-terminated string, and up to
 * the last 10 are offered as autocomplete suggestions. The view model reports the total fee
 * through FeeListener, and the fragment formats it into the bar. The first page loads when the
 * fragment first becomes visible.
 */
package com.obvoto.careasy.refueling.rentplatform.main.fragment.order;

import android.content.Context;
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
import com.obvoto.careasy.baselib.gongwu.rentplatform.refueling.main.adapter.TextListAdapter;
import com.obvoto.careasy.baselib.gongwu.rentplatform.refueling.main.view.ListOrderView;
import com.obvoto.careasy.baselib.gongwu.rentplatform.refueling.main.viewmodel.BaseListViewModel;
import com.obvoto.careasy.baselib.view.ContainsEmojiEditText1;
import com.obvoto.careasy.baselib.view.OkPopupWindow;
import com.obvoto.careasy.refueling.R;
import com.obvoto.careasy.refueling.rentplatform.main.adapter.order.RefuelingFinishAdapter;
import com.obvoto.careasy.refueling.rentplatform.main.bean.FiltrateBean;
import com.obvoto.careasy.refueling.rentplatform.main.viewmodel.order.FinishViewModel;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * 加油流程--租车平台主界面，订单，已完成
 */
public class FinishOrderFragment extends BaseFragment implements TextWatcher, View.OnClickListener {

    private FinishViewModel<RefuelingFinishAdapter> viewModel;
    private ListOrderView<FinishViewModel, RefuelingFinishAdapter> pageView;

    private TextView orderTimeText;
    private TextView oilWayText;
    private LinearLayout oilWayLayout;
    private TextView oilFeeText;
    private LinearLayout oilFeeLayout;
    private TextView searchText;
    private LinearLayout orderTimeLayout;

    private OkPopupWindow orderTimePopup;
    private OkPopupWindow oilWayPopup;
    private LayoutInflater inflater;
    private ContainsEmojiEditText1 queryEdit;
    private ImageButton clearButton;

    private SharedPreferences searchHistory;

    /**
     * Currently chosen time filter. It starts with an empty item code, which the "all" entry in
     * timeFilters also uses.
     */
    private FiltrateBean selectedTime = new FiltrateBean();
    private ArrayList<FiltrateBean> timeFilters = new ArrayList<>();

    private FiltrateBean selectedWay = new FiltrateBean();
    private ArrayList<FiltrateBean> wayFilters = new ArrayList<>();

    /**
     * Two fixed decimals, so a fee of "12.5" is shown as "12.50" and "3" as "3.00".
     */
    private DecimalFormat moneyFormat = new DecimalFormat("0.00");

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        viewModel = new FinishViewModel<>(getActivity());
        // An empty observer is registered, so every callback keeps the DataObserver default
        // behaviour.
        viewModel.setObserver(new BaseListViewModel.DataObserver() {
        });
        pageView = new ListOrderView<>(getActivity(), viewModel);

        //更新底部总金额的显示
        viewModel.setTotalFeeCallback(new FeeListener() {
            @Override
            public void onFeeUpdated(String feeText, boolean show) {
                // A missing fee, or the literal text "null", shows "--" in the money string
                // instead of a number.
                if (TextUtils.isEmpty(feeText) || "null".equals(feeText)) {
                    oilFeeText.setText(getString(R.string.car_easy_refueling_order_money, "--"));
                } else {
                    try {
                        // If the text does not parse as a double, the exception is logged and the
                        // raw text is shown unformatted.
                        feeText = moneyFormat.format(Double.valueOf(feeText));
                    } catch (Exception e) {
                        Log.e("FinishOrderFragment", "getFee: ", e);
                    }
                    oilFeeText.setText(getString(R.string.car_easy_refueling_order_money, feeText));
                }
                // The view model decides visibility. The bar starts hidden until the first
                // callback.
                if (show) {
                    oilFeeLayout.setVisibility(View.VISIBLE);
                } else {
                    oilFeeLayout.setVisibility(View.GONE);
                }
            }
        });
        //默认全部
        selectedTime.setItemCode("");
        selectedWay.setItemCode("");


        // The search and filter header is inflated against pageView for layout parameters but not
        // attached. setHead adds it later.
        View head = inflater.inflate(R.layout.refueling_search_and_filtrate, pageView, false);

        searchText = (TextView) head.findViewById(R.id.search_tv);
        searchText.setOnClickListener(this);
        queryEdit = (ContainsEmojiEditText1) head.findViewById(R.id.query_Complete_tv);
        queryEdit.addTextChangedListener(this);
        clearButton = (ImageButton) head.findViewById(R.id.search_clear);
        clearButton.setOnClickListener(this);
        orderTimeLayout = (LinearLayout) head.findViewById(R.id.order_time_ll);
        orderTimeText = (TextView) head.findViewById(R.id.order_time_tv);
        oilWayLayout = (LinearLayout) head.findViewById(R.id.oil_way_ll);
        oilWayText = (TextView) head.findViewById(R.id.oil_way_tv);
        oilFeeLayout = (LinearLayout) head.findViewById(R.id.oil_all_fee_ll);
        oilFeeText = (TextView) head.findViewById(R.id.oil_all_fee);

        oilFeeLayout.setVisibility(View.GONE);
        // Fills both filter lists before any popup can be opened, because the popups read them
        // when first shown.
        initFilters();

        orderTimeLayout.setOnClickListener(this);
        oilWayLayout.setOnClickListener(this);

        //查找历史记录
        searchHistory = getActivity().getSharedPreferences("refueling_search_history.xml", Context.MODE_PRIVATE);
        // Stored as words each followed by a comma, for example "diesel,station," with nothing
        // saved yet giving "".
        String searchKeys = searchHistory.getString("key_word", "");
        showSearchHistory(searchKeys);


        pageView.setHead(head);

        // The IME search key saves the word before reloading, so the next autocomplete list
        // includes it.
        queryEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    saveSearchKeyword();
                    loadOrders();
                    return true;
                }
                return false;
            }
        });

        return pageView;
    }

    /**
     * Guards the first-page load so it happens once, on the first visible hint after pageView
     * exists.
     */
    private boolean firstLoad = true;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        //首次可见时加载第一页
        if (isVisibleToUser) {
            // A visible hint that arrives before onCreateView is ignored here. Because firstLoad
            // stays true, the next visible hint loads the page.
            if (pageView != null && firstLoad) {
                firstLoad = false;
                pageView.loadFirstPage();
            }
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Called by the view model with the total fee as text and whether the fee bar should be shown.
     */
    public interface FeeListener {
        void onFeeUpdated(String feeText, boolean show);
    }

    /**
     * 显示填中填写过的值
     */
    private void showSearchHistory(String searchKeys) {
        // A trailing comma yields no empty last element, but an empty string still splits into one
        // empty entry. So "a,b," gives [a, b], and "" gives [""].
        String[] history = searchKeys.split(",");
        //显示的是加入新词条的数组
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(getActivity(),
                android.R.layout.simple_dropdown_item_1line, history);
        //最多显示10条
        ArrayAdapter<String> arrayAdapter1 = arrayAdapter;
        // Oldest entries come first, so when there are more than 10 only the last 10 saved are
        // shown.
        if (history.length > 10) {
            // With 13 saved words, copying starts at index 3, so the 10 newest words are kept in
            // order.
            String[] showOverHistory = new String[10];
            System.arraycopy(history, history.length - 10, showOverHistory, 0, 10);
            arrayAdapter1 = new ArrayAdapter<String>(getActivity(),
                    android.R.layout.simple_dropdown_item_1line, showOverHistory);
        }
        queryEdit.setAdapter(arrayAdapter1);
        //添加历史记录的监听
        queryEdit.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Picking a suggestion fills the box and reloads at once. Unlike typed searches,
                // it does not save the word again.
                loadOrders();
            }
        });
    }


    /**
     * 把这次搜索的词汇记录在本地
     */
    private void saveSearchKeyword() {
        String searchKey = queryEdit.getText().toString().trim();
        //空值不保存，否则下次会把空值添加到下拉框首条
        if (TextUtils.isEmpty(searchKey)){
            return;
        }
        //获取本地保存的history
        String history = searchHistory.getString("key_word", "");
        StringBuilder builder = new StringBuilder(history);
        //单词后面添加","，确保存在本地的字符串能分割取
        if (!TextUtils.isEmpty(searchKey)) {
            // The new word is appended with its comma, but it is written back only if the check
            // below finds it absent.
            String afterAdd = builder.append(searchKey).append(",").toString();
            //已存在该单词就不再保存
            if (!("," + history).contains("," + searchKey + ",")) {
                SharedPreferences.Editor edit = searchHistory.edit();
                //加入新的多个单词
                edit.putString("key_word", afterAdd);
                edit.apply();
            }
        }
    }

    /**
     * In each list the first entry has an empty item code and the header label as its description.
     * It stands for no filter. The other codes are sent to the view model as written.
     */
    private void initFilters() {
        //订单时间
        FiltrateBean allTime = new FiltrateBean();
        allTime.setDesc(getString(R.string.Car_easy_refueling_order_time));
        allTime.setItemCode("");
        timeFilters.add(allTime);

        FiltrateBean oneMonth = new FiltrateBean();
        oneMonth.setDesc(getString(R.string.Car_easy_refueling_order_one));
        oneMonth.setItemCode("-3");
        timeFilters.add(oneMonth);

        FiltrateBean sixMonth = new FiltrateBean();
        sixMonth.setDesc(getString(R.string.Car_easy_refueling_order_six));
        sixMonth.setItemCode("-6");
        timeFilters.add(sixMonth);

        FiltrateBean someMonth = new FiltrateBean();
        someMonth.setDesc(getString(R.string.Car_easy_refueling_order_twelve));
        someMonth.setItemCode("-12");
        timeFilters.add(someMonth);


        //加油方式
        FiltrateBean allWay = new FiltrateBean();
        allWay.setDesc(getString(R.string.oil_fangshi));
        allWay.setItemCode("");
        wayFilters.add(allWay);

        FiltrateBean moneyWay = new FiltrateBean();
        moneyWay.setDesc(getString(R.string.car_easy_refueling_way_money));
        moneyWay.setItemCode("CASH");
        wayFilters.add(moneyWay);

        FiltrateBean oilKa = new FiltrateBean();
        oilKa.setDesc(getString(R.string.car_easy_refueling_way_card));
        oilKa.setItemCode("OIL_CARD");
        wayFilters.add(oilKa);

        FiltrateBean bankKa = new FiltrateBean();
        bankKa.setDesc(getString(R.string.refueling_way_card));
        bankKa.setItemCode("BANK_CARD");
        wayFilters.add(bankKa);

        FiltrateBean zhiFuBao = new FiltrateBean();
        zhiFuBao.setDesc(getString(R.string.refueling_way_alipay));
        zhiFuBao.setItemCode("ALIPAY");
        wayFilters.add(zhiFuBao);

        FiltrateBean weiXin = new FiltrateBean();
        weiXin.setDesc(getString(R.string.refueling_way_wx));
        weiXin.setItemCode("WEIXIN");
        wayFilters.add(weiXin);
    }

    private void showTimePopup() { //选择时间的下拉
        // The popup is built once on first use and reused afterwards. Its list keeps the same
        // filter instances.
        if (null == orderTimePopup) {
            View headersort = inflater.inflate(R.layout.car_easy_rent_pop_title, null);
            ListView listView = (ListView) headersort.findViewById(R.id.lv_selector);
            TextListAdapter textListAdapter = new TextListAdapter<FiltrateBean>(getActivity(), timeFilters, new TextListAdapter.TextConverter<FiltrateBean>() {
                @Override
                public String convert(FiltrateBean data) {
                    return data.getDesc();
                }
            });
            // Highlights the first ("all") row in the list.
            textListAdapter.setHighlightFirst(true);
            listView.setAdapter(textListAdapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The chosen time code is also handed to setKeyword before loadOrders passes
                    // it again as the time filter.
                    selectedTime = timeFilters.get(position);
                    viewModel.setKeyword(selectedTime.getItemCode());
                    orderTimeText.setText(selectedTime.getDesc());
                    orderTimePopup.dismiss();
                    loadOrders();
                }
            });
            //创建popuppindow
            orderTimePopup = new OkPopupWindow(getActivity());
            //设置popuppindow的参数和内容popuppindow
            orderTimePopup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            orderTimePopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            orderTimePopup.setContentView(headersort);
            //创建背景图片
            ColorDrawable background = new ColorDrawable(Color.TRANSPARENT);
            //填充窗口背景
            orderTimePopup.setBackgroundDrawable(background);
            //设置外部可以点击
            orderTimePopup.setFocusable(true);
            orderTimePopup.setOutsideTouchable(true);
            //显示位置
            orderTimePopup.showAsDropDown(orderTimeLayout, 0, 0);
        } else {
            orderTimePopup.showAsDropDown(orderTimeLayout, 0, 0);
        }
    }

    private void showWayPopup() { //选择加油方式的下拉
        if (null == oilWayPopup) {
            View headersort = inflater.inflate(R.layout.car_easy_rent_pop_title, null);
            ListView listView = (ListView) headersort.findViewById(R.id.lv_selector);
            TextListAdapter textListAdapter = new TextListAdapter<FiltrateBean>(getActivity(), wayFilters, new TextListAdapter.TextConverter<FiltrateBean>() {
                @Override
                public String convert(FiltrateBean data) {
                    return data.getDesc();
                }
            });
            textListAdapter.setHighlightFirst(true);
            listView.setAdapter(textListAdapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Only the label and selectedWay change here. The code reaches the view model
                    // through loadOrders.
                    selectedWay = wayFilters.get(position);
                    oilWayText.setText(selectedWay.getDesc());
                    oilWayPopup.dismiss();
                    loadOrders();
                }
            });
            //创建popuppindow
            oilWayPopup = new OkPopupWindow(getActivity());
            //设置popuppindow的参数和内容popuppindow
            oilWayPopup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            oilWayPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            oilWayPopup.setContentView(headersort);
            //创建背景图片
            ColorDrawable background = new ColorDrawable(Color.TRANSPARENT);
            //填充窗口背景
            oilWayPopup.setBackgroundDrawable(background);
            //设置外部可以点击
            oilWayPopup.setFocusable(true);
            oilWayPopup.setOutsideTouchable(true);
            //显示位置
            oilWayPopup.showAsDropDown(oilWayLayout, 0, 0);
        } else {
            oilWayPopup.showAsDropDown(oilWayLayout, 0, 0);
        }


    }

    private void loadOrders() {
        String query = queryEdit.getText().toString().trim();
        // Empty codes mean the "all" entries are selected. The final argument is always true from
        // this fragment.
        viewModel.setQueryAndReload(query, selectedTime.getItemCode(),
                selectedWay.getItemCode(), true);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.search_tv) {
            saveSearchKeyword();
            loadOrders();
        } else if (id == R.id.search_clear) {
            // Clearing the text also triggers a reload, through onTextChanged seeing an empty box.
            queryEdit.setText("");
        } else if (id == R.id.oil_way_ll) {
            showWayPopup();
        } else if (id == R.id.order_time_ll) {
            showTimePopup();
        }
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // An empty box reloads the unfiltered search at once. Non-empty text only shows the clear
        // button, and searching waits for the search key, button or a suggestion.
        if (TextUtils.isEmpty(s)){
            clearButton.setVisibility(View.GONE);
            loadOrders();
        }else{
            clearButton.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
