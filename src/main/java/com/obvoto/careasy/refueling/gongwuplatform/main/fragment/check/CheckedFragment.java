/*
 * Lists orders filtered by keyword and order status, with a dropdown of earlier searches.
 * onCreateView builds the view model and an OrderListView that is both the list and the fragment's
 * root. It sets up a search header where the status block is the only visible filter, and it loads
 * the search history from SharedPreferences. Each created view loads once: in onCreateView if the
 * page is already visible, otherwise on the first visible hint after that. search() sends the
 * trimmed keyword together with the selected status code, and explicit searches first record the
 * keyword in the history.
 */
package com.obvoto.careasy.refueling.gongwuplatform.main.fragment.check;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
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
import com.obvoto.careasy.baselib.library.utils.SoftKeyboardWatcher;
import com.obvoto.careasy.baselib.view.ContainsEmojiEditText1;
import com.obvoto.careasy.baselib.view.OkPopupWindow;
import com.obvoto.careasy.R;
import com.obvoto.careasy.refueling.gongwuplatform.main.adapter.TextItemAdapter;
import com.obvoto.careasy.refueling.gongwuplatform.main.adapter.orderlist.RefuelingProcessedAdapter;
import com.obvoto.careasy.refueling.gongwuplatform.main.bean.BackEnum;
import com.obvoto.careasy.refueling.gongwuplatform.main.bean.FiltrateBean;
import com.obvoto.careasy.refueling.gongwuplatform.main.bean.NameDesBean;
import com.obvoto.careasy.refueling.gongwuplatform.main.lookup.RefuelingDataHolder;
import com.obvoto.careasy.refueling.gongwuplatform.main.view.OrderListView;
import com.obvoto.careasy.refueling.gongwuplatform.main.viewmodel.check.CheckedViewModel;

import java.util.ArrayList;

/**
 * 审核/已完结页
 *
 */
public class CheckedFragment extends BaseFragment implements TextWatcher, View.OnClickListener {

    /**
     * Kept from onCreateView so that showStatusPopup can inflate its content later.
     */
    private LayoutInflater inflater;

    private OrderListView<CheckedViewModel, RefuelingProcessedAdapter> listAdapter;

    private TextView searchButton;
    private ContainsEmojiEditText1 queryInput;
    private ImageButton clearButton;
    private LinearLayout orderTimeLayout, oilAllFeeLayout, oilWayLayout, orderStatusLayout;
    private TextView orderStatusText;

    /**
     * Status chosen in the popup; its item code goes out with every search.
     */
    private FiltrateBean selectedFilter = new FiltrateBean();
    /**
     * Backs the popup's list, so its positions match the popup rows one to one.
     */
    private ArrayList<FiltrateBean> filterItems = new ArrayList<>();
    /**
     * Built on the first tap on the status block and reused afterwards.
     */
    private OkPopupWindow filterPopup;

    private CheckedViewModel<RefuelingProcessedAdapter> viewModel;

    private SharedPreferences prefs;

    /**
     * Ensures each created view reloads once: in onCreateView when the page is already visible,
     * otherwise on the first visible hint after it.
     */
    private boolean needsLoad = true;


    public static CheckedFragment newInstance() {
        return new CheckedFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        viewModel = new CheckedViewModel<>(this);
        listAdapter = new OrderListView<>(getActivity(), viewModel);

        View header = inflater.inflate(R.layout.refueling_search_and_filtrate, listAdapter, false);
        searchButton = header.findViewById(R.id.search_tv);
        searchButton.setOnClickListener(this);
        queryInput = header.findViewById(R.id.query_Complete_tv);
        queryInput.addTextChangedListener(this);
        clearButton = header.findViewById(R.id.search_clear);
        clearButton.setOnClickListener(this);
        orderTimeLayout = header.findViewById(R.id.order_time_ll);
        // INVISIBLE keeps these blocks' space in the header row while hiding them; the total fee
        // block below is GONE and takes no space.
        orderTimeLayout.setVisibility(View.INVISIBLE);
        oilWayLayout = header.findViewById(R.id.oil_way_ll);
        oilWayLayout.setVisibility(View.INVISIBLE);
        orderStatusLayout = header.findViewById(R.id.order_status_ll);
        orderStatusText = header.findViewById(R.id.order_status_tv);
        oilAllFeeLayout = header.findViewById(R.id.oil_all_fee_ll);
        oilAllFeeLayout.setVisibility(View.GONE);

        loadOrderStatusFilters();
        orderStatusLayout.setOnClickListener(this);

        // History is one comma-separated string under "key_word", with each entry followed by a
        // comma, e.g. "ab,cd,".
        prefs = getActivity().getSharedPreferences("refueling_search_history.xml", Context.MODE_PRIVATE);
        String keyWords = prefs.getString("key_word", "");
        loadSearchHistory((keyWords));

        listAdapter.setHead(header);
        // Reset for each new view, so a view that is created again is also loaded once.
        needsLoad = true;
        if (getUserVisibleHint()) {
            needsLoad = false;
            listAdapter.reload();
        }

        queryInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (EditorInfo.IME_ACTION_SEARCH == actionId) {
                    // The keyboard's search key saves the keyword before searching, as the search
                    // button does.
                    saveSearchKeyword();
                    search();
                    return true;
                }

                return false;
            }
        });
        SoftKeyboardWatcher.watch(getActivity(), new SoftKeyboardWatcher.KeyboardListener() {
            @Override
            public void onKeyboardShown(int softKeyboardHeight) {
            }

            @Override
            public void onKeyboardHidden(int softKeyboardHeight) {
                queryInput.clearFocus();
            }
        });
        return listAdapter;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Leaves the view model with no refresh listener once this view is destroyed.
        viewModel.setRefreshListener((BaseListViewModel.StringCallback) null);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // listAdapter is null before onCreateView, so a visibility hint that early is skipped;
        // onCreateView then loads the visible page.
        if (isVisibleToUser && listAdapter != null) {
            if (needsLoad) {
                needsLoad = false;
                listAdapter.reload();
            }
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes 100 and 1112 are handled alike: with RESULT_OK the list is refreshed, and
        // any other result is ignored.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            if (viewModel != null) {
                viewModel.onRefresh();
            }
        } else if (requestCode == 1112 && resultCode == Activity.RESULT_OK) {
            if (viewModel != null) {
                viewModel.onRefresh();
            }
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Emptying the box searches at once with an empty keyword and the status filter kept as
        // selected; non-empty text only shows the clear button.
        if (TextUtils.isEmpty(s)) {
            clearButton.setVisibility(View.GONE);
            search();
        } else {
            clearButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.search_tv) {
            saveSearchKeyword();
            search();
        } else if (id == R.id.search_clear) {
            queryInput.setText("");
        } else if (id == R.id.order_status_ll) {
            showStatusPopup();
        }
    }

    /**
     * 加载搜索历史下拉列表（最多 10 条）
     */
    private void loadSearchHistory(String record) {
        // String.split drops trailing empty strings, so "ab,cd," gives two entries, ab and cd.
        String[] strArray = record.split(",");

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_dropdown_item_1line, strArray);
        // Only the last 10 entries are kept, and since new keywords go at the end these are the
        // newest ten.
        if (strArray.length > 10) {
            String[] strAr = new String[10];
            // With 12 entries this copies indices 2 to 11, the last ten, into the new array.
            System.arraycopy(strArray, strArray.length - 10, strAr, 0, 10);
            adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_dropdown_item_1line, strAr);
        }
        queryInput.setAdapter(adapter);
        queryInput.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Picking a history entry fills the box with it and searches at once, without
                // saving it again.
                search();
            }
        });
    }

    /**
     * 保存搜索历史
     */
    private void saveSearchKeyword() {
        String sb = queryInput.getText().toString().trim();
        // Blank input, or input made only of spaces, is never saved.
        if (TextUtils.isEmpty(sb)) {
            return;
        }

        String record = prefs.getString("key_word", "");
        // The candidate record is the old one with the keyword and a trailing comma appended at
        // the end.
        StringBuilder stringBuilder = new StringBuilder(record);
        if (!TextUtils.isEmpty(sb)) {
            stringBuilder.append(sb).append(",");
            // Checked as ",kw," so "ab" is not taken as already saved because "abc," or "xab," is
            // present.
            if (!("," + record).contains("," + sb + ",")) {
                // Example: with the record "ab,cd," the keyword "cd" matches ",cd," and nothing is
                // written, while "c" does not match and the record becomes "ab,cd,c,". The
                // dropdown is rebuilt only when something was written.
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString("key_word", stringBuilder.toString());
                // apply() updates the in-memory preferences at once and writes the file in the
                // background.
                editor.apply();
                loadSearchHistory(stringBuilder.toString());
            }
        }
    }

    private void loadOrderStatusFilters() {
        filterItems.clear();
        FiltrateBean defaultNameDesBean = new FiltrateBean();
        // The first entry carries the generic order-status label and an empty item code; the popup
        // marks it as selected at first.
        defaultNameDesBean.setDesc(getString(R.string.refueling_order_status));
        defaultNameDesBean.setItemCode("");
        filterItems.add(defaultNameDesBean);
        BackEnum backEnum = RefuelingDataHolder.getInstance().getBackEnum();
        // With no BackEnum or no status list, only the first entry is offered.
        if (backEnum != null && backEnum.getStatusList() != null) {
            for (NameDesBean bean : backEnum.getStatusList()) {
                FiltrateBean filtrateBean = new FiltrateBean();
                filtrateBean.setDesc(bean.getDesc());
                // The label comes from each status's desc, and the code sent in searches comes
                // from its name.
                filtrateBean.setItemCode(bean.getName());
                filterItems.add(filtrateBean);
            }
        }
    }

    private void showStatusPopup() {
        // The popup is built only once; later taps just show it again below the status block.
        if (filterPopup == null) {
            View view = inflater.inflate(R.layout.car_easy_rent_pop_title, null);
            ListView listView = view.findViewById(R.id.lv_selector);
            final TextItemAdapter<FiltrateBean> adapter = new TextItemAdapter<>(getActivity(), filterItems, new TextItemAdapter.TextConverter<FiltrateBean>() {
                @Override
                public String convert(FiltrateBean item) {
                    return item.getDesc();
                }
            });
            // Row 0 is the first entry, marked as selected when the popup is built.
            adapter.setSelectedPosition(0);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // A choice moves the highlight, stores the filter, shows its label in the
                    // header, closes the popup and searches with the current keyword.
                    adapter.setSelectedPosition(position);
                    selectedFilter = filterItems.get(position);
                    orderStatusText.setText(selectedFilter.getDesc());
                    filterPopup.dismiss();
                    search();
                }
            });

            filterPopup = new OkPopupWindow(getActivity());
            filterPopup.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
            filterPopup.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
            filterPopup.setContentView(view);
            filterPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // With a background set and both focusable and outside-touchable enabled, a tap
            // outside the popup closes it.
            filterPopup.setFocusable(true);
            filterPopup.setOutsideTouchable(true);
            filterPopup.showAsDropDown(orderStatusLayout, 0, 0);
        } else {
            filterPopup.showAsDropDown(orderStatusLayout, 0, 0);
        }
    }

    private void search() {
        String kw = queryInput.getText().toString().trim();

        // Example: the keyword "  ab " with a status row chosen sends "ab" and that status's name
        // as the code.
        viewModel.updateFilter(kw, selectedFilter.getItemCode(), true);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }


    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * Gives outside code this fragment's view model; it is null until onCreateView has run.
     */
    public CheckedViewModel<RefuelingProcessedAdapter> getViewModel() {
        return viewModel;
    }
}
