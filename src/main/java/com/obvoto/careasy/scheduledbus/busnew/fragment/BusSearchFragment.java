/*
 * Destination search screen that turns typed text into place suggestions from the Baidu suggestion
 * service, limited to the city of the location passed in the arguments. Each text change sends a
 * request, and resultListener replaces the contents of the suggestions list that the adapter
 * displays. Tapping a suggestion, or pressing the keyboard search action with non-blank text,
 * hands a SuggestionInfo to the host through OnSuggestionSelectedListener. The host context must
 * implement that interface, otherwise onAttach throws. initView must bind the views before
 * initData wires up search, the adapter and the input listeners.
 */
package com.obvoto.careasy.scheduledbus.busnew.fragment;

import android.content.Context;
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
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.baidu.mapapi.search.sug.SuggestionSearchOption;
import com.obvoto.careasy.baselib.base.BaseFragment;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.R;
import com.obvoto.careasy.scheduledbus.busnew.adapter.LoactionSuggestionAdapter;

import java.util.ArrayList;
import java.util.List;

public class BusSearchFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    /**
     * Read from the "location" argument. Its city scopes every suggestion request, so the argument
     * has to be supplied.
     */
    private BDLocation location;
    private EditText searchInput;
    private RecyclerView suggestionRecycler;
    private SuggestionSearch suggestionSearch;
    private LoactionSuggestionAdapter suggestionAdapter;
    /**
     * Set in onAttach and cleared in onDetach. Both callers check it for null before use.
     */
    private OnSuggestionSelectedListener listener;
    private List<SuggestionResult.SuggestionInfo> suggestions = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            location = getArguments().getParcelable("location");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(
                R.layout.scheduledbus_destination_search_fragment, container, false);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails fast at attach time when the host cannot receive selections, instead of failing
        // later at the first tap.
        if (context instanceof OnSuggestionSelectedListener) {
            listener = (OnSuggestionSelectedListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the suggestion search instance created in initData. It is null if initData
        // never ran.
        if (suggestionSearch != null)
            suggestionSearch.destroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    protected void initView() {
        bindViews(getView());
    }

    @Override
    protected void initData() {
        // Depends on initView having bound searchInput and suggestionRecycler, since both are used
        // just below.
        suggestionSearch = SuggestionSearch.newInstance();
        suggestionSearch.setOnGetSuggestionResultListener(resultListener);
        suggestionAdapter = new LoactionSuggestionAdapter(suggestions);
        suggestionAdapter.setOnItemClickListener(this);
        suggestionRecycler.setAdapter(suggestionAdapter);
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Fires on every edit, including deletions, so each keystroke sends a new request
                // scoped to the location's city.
                suggestionSearch.requestSuggestion(
                        new SuggestionSearchOption().city(location.getCity()).keyword(s.toString()));
            }
        });
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // Text is trimmed, and blank input sends nothing. The search action is still
                    // consumed by returning true, while other actions return false.
                    String searchDest = StringDisplayUtil.nullToEmpty(searchInput.getText().toString().trim());
                    if (!TextUtils.isEmpty(searchDest)) {
                        // Builds a suggestion carrying only the typed key, with no coordinate, so
                        // the receiver has just the text to work with.
                        SuggestionResult.SuggestionInfo suggestion = new SuggestionResult.SuggestionInfo();
                        suggestion.key = searchDest;
                        if (listener != null) {
                            listener.onSuggestionSelected(suggestion);
                        }
                    }

                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Replaces the shared suggestions list in place, so the adapter built over that same list sees
     * the new items after notifyDataSetChanged. A null result or null suggestion list empties the
     * list.
     */
    OnGetSuggestionResultListener resultListener = new OnGetSuggestionResultListener() {
        @Override
        public void onGetSuggestionResult(SuggestionResult res) {
            if (res == null || res.getAllSuggestions() == null) {
                suggestions.clear();
                if (suggestionAdapter != null)
                    suggestionAdapter.notifyDataSetChanged();
                return;
            }
            suggestions.clear();
            suggestions.addAll(res.getAllSuggestions());
            if (suggestionAdapter != null)
                suggestionAdapter.notifyDataSetChanged();
        }
    };

    private void bindViews(View view) {
        searchInput = (EditText) view.findViewById(R.id.query);
        suggestionRecycler = (RecyclerView) view.findViewById(R.id.suggestion_recycler);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A null item from the adapter is ignored, and so is a tap after the host has detached.
        SuggestionResult.SuggestionInfo info = suggestionAdapter.getItem(position);
        if (listener != null && info != null) {
            listener.onSuggestionSelected(info);
        }
    }

    /**
     * Must be implemented by the hosting context. It receives either a tapped suggestion or one
     * built from typed text.
     */
    public interface OnSuggestionSelectedListener {
        void onSuggestionSelected(SuggestionResult.SuggestionInfo suggestion);
    }
}
