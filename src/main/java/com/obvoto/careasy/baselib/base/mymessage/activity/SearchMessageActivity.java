/*
 * Searches messages by keyword. Text typed into the header's input goes to SearchMessageViewModel,
 * and MyMessageView shows the results below the header. A search runs with true when the
 * keyboard's search key is pressed, and with false whenever the view model asks the input checker
 * whether the keyword is empty. Clearing the text, by typing or with the clear button, hides that
 * button and clears the shown messages; the cancel text leaves the screen.
 */
package com.obvoto.careasy.baselib.base.mymessage.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.TextView;

import com.obvoto.careasy.baselib.R;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.base.login.SwitchOrganUtil;
import com.obvoto.careasy.baselib.base.mymessage.MyMessageView;
import com.obvoto.careasy.baselib.base.mymessage.adapter.SearchMessageAdapter;
import com.obvoto.careasy.baselib.base.mymessage.viewmodel.BaseListViewModel;
import com.obvoto.careasy.baselib.base.mymessage.viewmodel.SearchMessageViewModel;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.baselib.view.ContainsEmojiEditText1;

/**
 * Message search screen. Its whole content view, including the search header, is built in code by
 * initContentView.
 */
public class SearchMessageActivity extends BaseActivity implements TextWatcher, View.OnClickListener, TextView.OnEditorActionListener {

    /**
     * Built in initContentView, which must run before this is passed to setContentView.
     */
    private MyMessageView<SearchMessageViewModel, SearchMessageAdapter> contentView;

    private ImageButton clearButton;
    private ContainsEmojiEditText1 searchInput;

    public static void start(Context context) {
        Intent intent = new Intent(context, SearchMessageActivity.class);
        context.startActivity(intent);
    }

    private SearchMessageViewModel viewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The no-title feature must be requested before any content is set, or the framework
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        // initContentView creates contentView; setContentView would receive null if the two were
        // swapped.
        initContentView();
        setContentView(contentView);
    }

    @Override
    protected void onResume() {
        // SwitchOrganUtil applies its current switchType to this activity on every resume, before
        // super.onResume.
        SwitchOrganUtil.getInstance().applyType(this, SwitchOrganUtil.switchType);
        super.onResume();
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the keyboard's search action is handled: it runs a search with true, hides the soft
        // keyboard and returns true to consume the action. Any other action returns false so the
        // default handling runs.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {

            String content = searchInput.getText().toString().trim();
            viewModel.search(content, true);
            InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(INPUT_METHOD_SERVICE);
            if (imm != null)
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            return true;
        }
        return false;
    }

    public void initContentView() {
        viewModel = new SearchMessageViewModel(this);
        viewModel.setInputChecker(new BaseListViewModel.InputChecker() {
            @Override
            public boolean isKeywordEmpty() {
                // The checker has a side effect: each call starts a search with false for the
                // current text before reporting whether the trimmed text is empty, e.g. "  "
                // searches for an empty string and returns true.
                String content = searchInput.getText().toString().trim();

                viewModel.search(content, false);
                return TextUtils.isEmpty(StringDisplayUtil.nullToEmpty(searchInput.getText().toString().trim()));
            }
        });
        contentView = new MyMessageView<>(this, viewModel, true, true, true);
        contentView.setBackgrounds(R.color.white, R.color.white, R.color.white);
        // Inflated with contentView as parent for its layout parameters but not attached; setHead
        // places it.
        View head = LayoutInflater.from(this).inflate(R.layout.car_easy_main_my_message_search, contentView, false);
        TextView cancel = (TextView) head.findViewById(R.id.search_tv);
        cancel.setOnClickListener(this);
        cancel.setText(getString(R.string.cancel));
        searchInput = (ContainsEmojiEditText1) head.findViewById(R.id.query_Complete_tv);
        searchInput.addTextChangedListener(this);
        searchInput.setOnEditorActionListener(this);
        clearButton = (ImageButton) head.findViewById(R.id.search_clear);
        clearButton.setOnClickListener(this);
        contentView.setHead(head);
        // Focus is requested once the head is built, so the input is ready for typing when the
        // screen opens.
        searchInput.setFocusableInTouchMode(true);
        searchInput.setFocusable(true);
        searchInput.requestFocus();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Clearing the input, including through the clear button's setText(""), hides the clear
        // button and empties the results through the view model.
        if (TextUtils.isEmpty(s)) {
            clearButton.setVisibility(View.GONE);
            viewModel.clearMessages();
        } else {
            clearButton.setVisibility(View.VISIBLE);
        }

    }


    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.search_tv) {
            // The cancel text acts as back and closes the screen.
            onBackPressed();
        } else if (viewId == R.id.search_clear) {
            searchInput.setText("");
            // Resets the three backgrounds to white, as in initContentView. The results themselves
            // are cleared by onTextChanged when the text becomes empty.
            contentView.setBackgrounds(R.color.white, R.color.white, R.color.white);
        }

    }
}
