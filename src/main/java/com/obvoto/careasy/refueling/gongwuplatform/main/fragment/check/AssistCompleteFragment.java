/*
 * Lists orders in an OrderListView under a search header and loads them lazily. onCreateView
 * builds the view model and wraps it in an OrderListView, which is also returned as the fragment's
 * root. It then attaches a header whose oil status and total fee blocks are hidden. A keyword
 * reaches the view model only through search(), which runs on the search button, on the keyboard's
 * search action or when the box becomes empty. lazyLoad reloads the list, and an OK result for
 * either handled request code refreshes it.
 */
package com.obvoto.careasy.refueling.gongwuplatform.main.fragment.check;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvoto.careasy.baselib.base.LazyBaseFragment;
import com.obvoto.careasy.baselib.library.utils.SoftKeyboardWatcher;
import com.obvoto.careasy.baselib.view.ContainsEmojiEditText1;
import com.obvoto.careasy.R;
import com.obvoto.careasy.refueling.gongwuplatform.main.adapter.orderlist.OrderListAdapter;
import com.obvoto.careasy.refueling.gongwuplatform.main.view.OrderListView;
import com.obvoto.careasy.refueling.gongwuplatform.main.viewmodel.check.AssistCompleteViewModel;

/**
 * 审核/协助完成页
 *
 */
public class AssistCompleteFragment extends LazyBaseFragment implements TextWatcher, View.OnClickListener {

    private OrderListView<AssistCompleteViewModel, OrderListAdapter> listAdapter;

    private TextView searchButton;
    private ContainsEmojiEditText1 queryInput;
    private ImageButton clearButton;

    private LinearLayout oilStatusLayout, oilAllFeeLayout;

    private AssistCompleteViewModel<OrderListAdapter> viewModel;


    public static AssistCompleteFragment newInstance() {
        return new AssistCompleteFragment();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        viewModel = new AssistCompleteViewModel<>(this);
        listAdapter = new OrderListView<>(getActivity(), viewModel);

        // Inflated against the list only for its layout parameters and not attached; setHead below
        // places it.
        View header = inflater.inflate(R.layout.refueling_search_and_filtrate, listAdapter, false);
        searchButton = header.findViewById(R.id.search_tv);
        searchButton.setOnClickListener(this);
        queryInput = header.findViewById(R.id.query_Complete_tv);
        queryInput.addTextChangedListener(this);
        clearButton = header.findViewById(R.id.search_clear);
        clearButton.setOnClickListener(this);
        oilStatusLayout = header.findViewById(R.id.oil_status_ll);
        oilStatusLayout.setVisibility(View.GONE);
        oilAllFeeLayout = header.findViewById(R.id.oil_all_fee_ll);
        oilAllFeeLayout.setVisibility(View.GONE);

        listAdapter.setHead(header);

        queryInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (EditorInfo.IME_ACTION_SEARCH == actionId) {
                    search();
                    return true;
                }

                return false;
            }
        });
        // Whenever the soft keyboard hides, the input loses focus, so the cursor does not linger
        // in a box no longer being typed in.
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
    public void lazyLoad() {
        // Reloads the whole list through OrderListView; the keyword is not re-read from the box
        // here, unlike in search().
        listAdapter.reload();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes 100 and 1112 are handled the same way: with RESULT_OK the list is
        // refreshed, and any other result leaves it unchanged.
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
        // Emptying the box, by typing or with the clear button, searches at once with an empty
        // keyword. Non-empty text only shows the clear button and waits for an explicit search.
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
            search();
        } else if (id == R.id.search_clear) {
            // Setting empty text fires onTextChanged, which hides the button and runs the search.
            queryInput.setText("");
        }
    }

    private void search() {
        // Trimmed, so "  A12 " is sent as "A12" and input made only of spaces is sent empty.
        String kw = queryInput.getText().toString().trim();

        viewModel.updateKeyword(kw, true);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }


    @Override
    public void afterTextChanged(Editable s) {

    }

}
