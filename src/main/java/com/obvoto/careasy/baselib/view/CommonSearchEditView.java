/*
 * A search box built from an inflated layout with an edit field and a clear icon. One TextWatcher
 * shows the icon only while there is text and reports every change, the editor-action listener
 * reports a trimmed keyword on search or Enter, and the icon empties the field. All three report
 * to the single callback set by setOnCommonSearchCallBack; until it is set, events are dropped.
 */
package com.obvoto.careasy.baselib.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvoto.careasy.baselib.R;

/**
 * CommonSearchEditView
 * 文件描述：搜索框：输入时回调文字变化，按键盘的搜索键回调关键字，点清除图标清空并回调 onClear。
 */
public class CommonSearchEditView extends LinearLayout {

    /**
     * The screens implement the text-change callback under several names; the view calls
     * onTextChanged, which hands on to the others.
     */
    public interface SearchCallBack {
        /**
         * Empty by default, so a screen that only needs clearing can ignore searches.
         */
        default void onSearch(String text) {
        }

        /**
         * The only abstract method, so every callback must handle clearing.
         */
        void onClear();

        /**
         * Implementers may override any one of these three methods. The view always calls this
         * one, and each default passes the text down the chain until an overriding method stops
         * it; onInputChanged ends the chain and does nothing.
         */
        default void onTextChanged(String text) {
            onTextChange(text);
        }

        default void onTextChange(String text) {
            onInputChanged(text);
        }

        default void onInputChanged(String text) {
        }
    }

    private final EditText searchEdt;
    private final ImageView clearView;
    private SearchCallBack callBack;

    public CommonSearchEditView(Context context) {
        this(context, null);
    }

    public CommonSearchEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        LayoutInflater.from(context).inflate(R.layout.common_search_edit_view, this, true);
        searchEdt = (EditText) findViewById(R.id.common_search_edit);
        clearView = (ImageView) findViewById(R.id.common_search_clear);
        // Hidden at first because the field starts empty; afterTextChanged keeps it in step from
        // then on.
        clearView.setVisibility(GONE);
        clearView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Emptying the field runs the TextWatcher first, so the callback gets
                // onTextChanged("") and the icon is hidden before onClear is called.
                searchEdt.setText("");
                if (callBack != null) {
                    callBack.onClear();
                }
            }
        });
        searchEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs on typing, pasting and setText alike, so the icon's visibility always
                // follows the current length.
                clearView.setVisibility(s.length() > 0 ? VISIBLE : GONE);
                if (callBack != null) {
                    callBack.onTextChanged(s.toString());
                }
            }
        });
        searchEdt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Handles both the keyboard's search action and a hardware Enter key, which comes
                // with a KeyEvent.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    // A hardware Enter sends a down and an up event; searching only on down, or
                    // when there is no event, gives one search per press, and true is still
                    // returned for both so neither event goes on to default handling.
                    if (callBack != null && (event == null || event.getAction() == KeyEvent.ACTION_DOWN)) {
                        // Trimmed, so "  oil " is reported as "oil" and whitespace alone becomes
                        // an empty string.
                        callBack.onSearch(searchEdt.getText().toString().trim());
                    }
                    return true;
                }
                return false;
            }
        });
    }

    public void setOnCommonSearchCallBack(SearchCallBack callBack) {
        this.callBack = callBack;
    }

    public EditText getSearchEdt() {
        return searchEdt;
    }
}
