/*
 * Shows a drop-down popup under an anchor view for picking an oil card, with a search field that
 * filters the list as the user types. The window, views and adapter are built on the first show()
 * call and reused after that. setKeyword passes a card id to the adapter as the selected card,
 * either at once or when show() next runs. A list item click closes the popup and passes the card
 * at that position to the optional listener. The clear button empties the search field and reports
 * null.
 */
package com.obvoto.careasy.refueling.rentplatform.main.viewmodel;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.obvoto.careasy.baselib.view.ContainsEmojiEditText;
import com.obvoto.careasy.baselib.view.OkPopupWindow;
import com.obvoto.careasy.refueling.R;
import com.obvoto.careasy.refueling.rentplatform.main.adapter.FilterableCardAdapter;
import com.obvoto.careasy.refueling.rentplatform.main.bean.CardBean;

import java.util.ArrayList;
import java.util.List;

public class CardSearchPopup implements TextWatcher, View.OnClickListener, AdapterView.OnItemClickListener {
    private Context context;
    private OkPopupWindow popupWindow;
    private ContainsEmojiEditText searchEdit;
    private ImageButton clearButton;
    private TextView emptyView;
    private View anchorView;
    private ListView listView;

    private FilterableCardAdapter adapter;
    /**
     * Working list given to the adapter along with allCards. It is filled from allCards in the
     * constructor and refilled by setKeyword, and its size at show() time picks the list view or
     * the empty view.
     */
    private List<CardBean> cards = new ArrayList<>();
    private List<CardBean> allCards;
    private CardBean selectedCard;
    /**
     * Card id passed to the adapter as the selected card; null until setKeyword is called.
     */
    private String keyword;

    public interface CardSelectListener {
        void onCardSelected(CardBean card);
    }

    private CardSelectListener listener;

    public CardSearchPopup(Context context, View anchorView, List<CardBean> allCards) {
        this.context = context;
        this.anchorView = anchorView;
        this.allCards = allCards;
        if (this.allCards != null) {
            this.cards.addAll(this.allCards);
        }
    }

    /**
     * Unlike the constructor, this assumes allCards is non-null. Before the first show() the
     * adapter is null, so the id is only stored here and applied later by show().
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
        cards.clear();
        cards.addAll(allCards);
        if (adapter != null) {
            adapter.setSelectedCardId(keyword);
        }
    }

    public void setListener(CardSelectListener listener) {
        this.listener = listener;
    }

    public void show() {
        // Built only once; every field used by the other methods stays null until this has run.
        if (popupWindow == null) {
            View contentView = LayoutInflater.from(context).inflate(R.layout.onekey_car_easy_one_key_patrolcar_list_pop_window, null);
            
            searchEdit = (ContainsEmojiEditText) contentView.findViewById(R.id.query_Complete_tv);
            searchEdit.setHint(context.getResources().getString(R.string.refueling_card_search_hint));
            searchEdit.addTextChangedListener(this);
            
            clearButton = (ImageButton) contentView.findViewById(R.id.search_clear);
            TextView searchTv = (TextView) contentView.findViewById(R.id.search_tv);
            clearButton.setOnClickListener(this);
            searchTv.setOnClickListener(this);
            
            listView = (ListView) contentView.findViewById(R.id.lv_selector);
            emptyView = (TextView) contentView.findViewById(R.id.no_car_tv);
            // Item clicks are handled here through onItemClick rather than through an adapter
            // callback.
            adapter = new FilterableCardAdapter(context, allCards, cards);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(this);

            popupWindow = new OkPopupWindow(context);
            // The width comes from the anchor's measured width at first show() and is not updated
            // afterwards; an anchor that has not been laid out gives 0.
            popupWindow.setWidth(anchorView.getMeasuredWidth());
            popupWindow.setHeight(context.getResources().getDimensionPixelOffset(R.dimen.px790));
            popupWindow.setContentView(contentView);
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
        }

        // Checked on every show. A working list with 2 cards shows the list; an empty one shows
        // the empty-state text.
        if (cards != null && cards.size() > 0) {
            showList();
        } else {
            showEmpty();
        }
        popupWindow.showAsDropDown(anchorView, 0, 0);
        // 更新选中状态
        if (adapter != null) {
            // This runs after the window is built, so a keyword set while the adapter was still
            // null is applied here.
            adapter.setSelectedCardId(keyword);
        }
    }

    public void showEmpty() {
        emptyView.setVisibility(View.VISIBLE);
        // The drawables are removed so the empty view shows only the empty-cards text, whatever
        // icon the shared layout gives it.
        emptyView.setCompoundDrawables(null, null, null, null);
        emptyView.setText(R.string.refueling_oil_cards_empty);
        listView.setVisibility(View.GONE);
    }

    public void showList() {
        emptyView.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
    }

    private void clearSelection() {
        selectedCard = null;
        // This fires onTextChanged, which hides the clear button and re-filters with empty text.
        // The stored keyword is left unchanged.
        searchEdit.setText("");
        if (listener != null) {
            // Passes null, so listeners must accept a null card.
            listener.onCardSelected(selectedCard);
        }
    }

    private void onSearch() {

    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.search_clear) {
            clearSelection();
        } else if (id == R.id.search_tv) {
            onSearch();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The clear button is visible only while there is text. Typing "1" shows it, and clearing
        // back to "" hides it.
        if (TextUtils.isEmpty(s.toString())) {
            clearButton.setVisibility(View.GONE);
        } else {
            clearButton.setVisibility(View.VISIBLE);
        }
        if (adapter != null) {
            adapter.getFilter().filter(s);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position is used as the ListView reports it and is resolved through the adapter. The
        // popup is closed before the listener is told of the pick.
        selectedCard = adapter.getCard(position);
        popupWindow.dismiss();
        if (listener != null) {
            listener.onCardSelected(selectedCard);
        }
    }
}
