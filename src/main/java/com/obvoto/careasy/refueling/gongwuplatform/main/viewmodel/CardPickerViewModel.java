/*
 * Drives a drop-down fuel card picker under an anchor view; it is built on the first showPopup
 * call and reused after that. cards holds a copy of the source entries. selectPosition and
 * filterByOilType both reset cards to the full source and pass their position or oil type to the
 * adapter once it exists. Typing filters through the adapter, and scrolling to rest drops the
 * search focus. Tapping a row reads that card from the adapter, closes the popup and notifies the
 * listener, while the clear button reports a null card.
 */
package com.obvoto.careasy.refueling.gongwuplatform.main.viewmodel;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.obvoto.careasy.baselib.view.ContainsEmojiEditText;
import com.obvoto.careasy.baselib.view.OkPopupWindow;
import com.obvoto.careasy.R;
import com.obvoto.careasy.refueling.gongwuplatform.main.adapter.CardListAdapter;
import com.obvoto.careasy.refueling.gongwuplatform.main.bean.CardBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 服务于卡号选择的PopupWindow ViewModel。
 */
public class CardPickerViewModel implements TextWatcher, View.OnClickListener, AdapterView.OnItemClickListener {

    private Context context;
    private View anchorView;
    private ContainsEmojiEditText searchInput;
    private List<CardBean> cards = new ArrayList<>();
    private ListView resultList;
    private CardBean selectedCard;
    private TextView noCardText;
    private OkPopupWindow popup;
    private ImageButton clearButton;
    private CardListAdapter adapter;
    private List<CardBean> sourceCards;
    /**
     * Stored by selectPosition. The adapter only receives it if the adapter already exists when
     * selectPosition is called.
     */
    private int selectedPosition;
    /**
     * Kept so showPopup can reapply it after the adapter is created, which covers a
     * filterByOilType call made before the first show.
     */
    private String selectedOilType;

    private CardSelectListener listener;

    public interface CardSelectListener {
        void onCardSelected(CardBean card);
    }

    public CardPickerViewModel(Context context, View anchorView, List<CardBean> sourceCards) {
        this.context = context;
        this.anchorView = anchorView;
        this.sourceCards = sourceCards;
        if (this.sourceCards != null) {
            this.cards.addAll(sourceCards);
        }
    }

    /**
     * 选中列表中的指定卡片。
     */
    public void selectPosition(int position) {
        this.selectedPosition = position;
        // Precondition: sourceCards must be non-null here, because addAll throws a
        // NullPointerException on a null collection; the constructor and filterByOilType check for
        // null instead.
        cards.clear();
        cards.addAll(sourceCards);
        if (adapter != null) {
            adapter.setSelectedPosition(position);
        }
    }

    /**
     * 设置筛选条件并重置卡片列表。
     */
    public void filterByOilType(String oilType) {
        this.selectedOilType = oilType;
        // cards is refilled with every source entry before the new keyword reaches the adapter.
        cards.clear();
        if (sourceCards != null) {
            cards.addAll(sourceCards);
        }
        if (adapter != null) {
            adapter.setFilterKeyword(oilType);
        }
    }

    public void setCardSelectListener(CardSelectListener listener) {
        this.listener = listener;
    }

    /**
     * 展示PopupWindow并完成数据初始化。
     */
    public void showPopup() {
        if (popup == null) {
            View contentView = LayoutInflater.from(context).inflate(R.layout.onekey_car_easy_one_key_patrolcar_list_pop_window, null);
            searchInput = contentView.findViewById(R.id.query_Complete_tv);
            searchInput.setHint(context.getResources().getString(R.string.refueling_card_search_hint));
            searchInput.addTextChangedListener(this);
            clearButton = contentView.findViewById(R.id.search_clear);
            TextView searchButton = contentView.findViewById(R.id.search_tv);
            clearButton.setOnClickListener(this);
            searchButton.setOnClickListener(this);
            resultList = contentView.findViewById(R.id.lv_selector);
            noCardText = contentView.findViewById(R.id.no_car_tv);
            // Row taps are handled in this class through onItemClick, not by a callback handed to
            // the adapter.
            adapter = new CardListAdapter(context, sourceCards, cards);
            resultList.setAdapter(adapter);
            resultList.setOnItemClickListener(this);
            popup = new OkPopupWindow(context);
            popup.setWidth(anchorView.getMeasuredWidth());
            popup.setHeight(context.getResources().getDimensionPixelOffset(R.dimen.px790));
            popup.setContentView(contentView);
            popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            popup.setFocusable(true);
            popup.setOutsideTouchable(true);
            // The search box loses focus once scrolling comes to rest; focus is kept while the
            // scroll is still moving.
            resultList.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                    if (scrollState == SCROLL_STATE_IDLE) {
                        searchInput.clearFocus();
                    }
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                }
            });
        }
        // A list with at least one card shows the results; an empty list, including one from a
        // null source, shows the empty-state text instead.
        if (cards != null && cards.size() > 0) {
            showResultList();
        } else {
            showEmptyState();
        }
        popup.showAsDropDown(anchorView, 0, 0);
        // Runs on every show, after the popup is visible, so an oil type stored before the adapter
        // existed still reaches it. A null selectedOilType is passed through unchanged.
        if (adapter != null) {
            adapter.setFilterKeyword(selectedOilType);
        }
    }

    /**
     * 展示空状态提示。
     */
    public void showEmptyState() {
        // Both state methods require showPopup to have built the views; before that, noCardText
        // and resultList are null. Removing the compound drawables leaves only the empty-card
        // text.
        noCardText.setVisibility(View.VISIBLE);
        noCardText.setCompoundDrawables(null, null, null, null);
        noCardText.setText(R.string.refueling_oil_cards_empty);
        resultList.setVisibility(View.GONE);
    }

    /**
     * 展示结果列表。
     */
    public void showResultList() {
        noCardText.setVisibility(View.GONE);
        resultList.setVisibility(View.VISIBLE);
    }

    /**
     * 清除当前卡片选择并通知监听器。
     */
    private void clearSelection() {
        selectedCard = null;
        // Clearing the text fires onTextChanged, which hides the clear button and refilters with
        // empty text; the focus is dropped afterwards.
        searchInput.setText("");
        searchInput.clearFocus();
        if (listener != null) {
            // The listener receives null to mean no card is selected.
            listener.onCardSelected(selectedCard);
        }
    }

    private void onSearchClick() {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Empty text, as after clearSelection, hides the clear button; any character shows it.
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

    /**
     * 监听搜索按钮与清除按钮。
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.search_clear) {
            clearSelection();
        } else if (id == R.id.search_tv) {
            onSearchClick();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position is the row index as the adapter presents it. The popup closes before the
        // listener learns of the choice.
        selectedCard = adapter.getCard(position);
        popup.dismiss();
        if (listener != null) {
            listener.onCardSelected(selectedCard);
        }
    }
}
