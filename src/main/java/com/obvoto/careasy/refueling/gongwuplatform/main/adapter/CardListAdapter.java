/*
 * Shows a list of cards with each card's number, a bound-car mark, its balance and a 1-based row
 * number, and narrows that list by card number. The caller supplies two lists: allCards is the
 * source the filter reads, and filteredCards is what getCount, getCard and getView show. The
 * filter collects matches off the UI thread, then clears and refills filteredCards in place and
 * redraws the list. filteredCards therefore has to be a mutable list, and the caller's reference
 * to it always reflects the current filter result.
 */
package com.obvoto.careasy.refueling.gongwuplatform.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.baselib.view.AlwaysMarqueeTextView;
import com.obvoto.careasy.refueling.R;
import com.obvoto.careasy.refueling.gongwuplatform.main.bean.CardBean;

import java.util.ArrayList;
import java.util.List;

public class CardListAdapter extends BaseAdapter implements Filterable {
    private LayoutInflater inflater;
    /**
     * Source for filtering; the adapter only reads it.
     */
    private List<CardBean> allCards;
    /**
     * Shown rows; publishResults calls clear and addAll on it, so an unmodifiable list would throw
     * there.
     */
    private List<CardBean> filteredCards;
    private String keyword;
    private Context context;
    private int selectedPos = 0;

    /**
     * Indexes the filtered list, so positions refer to the rows currently shown, not to allCards.
     */
    public Object getItem(int pos) {
        return getCard(pos);
    }

    /**
     * Both lists are kept by reference, so the caller and the adapter share them.
     */
    public CardListAdapter(Context context, List<CardBean> allCards, List<CardBean> filteredCards) {
        this.allCards = allCards;
        this.filteredCards = filteredCards;
        inflater = LayoutInflater.from(context);
        this.context = context;
    }

    /**
     * The same Filter instance is returned on every call.
     */
    public Filter getFilter() {
        return cardFilter;
    }

    /**
     * An empty filter result gives zero rows.
     */
    public int getCount() {
        return filteredCards.size();
    }

    public CardBean getCard(int pos) {
        return filteredCards.get(pos);
    }

    /**
     * Calls notifyDataSetChanged, so the list redraws as soon as the position changes.
     */
    public void setSelectedPosition(int pos) {
        selectedPos = pos;
        notifyDataSetChanged();
    }

    public void setFilterKeyword(String keyword) {
        this.keyword = keyword;
        notifyDataSetChanged();
    }

    /**
     * The id is the row position, so ids change whenever filtering moves rows around.
     */
    public long getItemId(int pos) {
        return pos;
    }


    public View getView(final int position, View convertView, ViewGroup parent) {
        CardViewHolder holder = null;
        // A new row gets its holder and child views once; a recycled row gets them back from its
        // tag.
        if (convertView == null) {
            holder = new CardViewHolder();
            convertView = inflater.inflate(R.layout.refueling_apply_card_item, parent, false);
            initListViewItemViews(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (CardViewHolder) convertView.getTag();
        }
        String cardNo = StringDisplayUtil.nullToEmpty(filteredCards.get(position).getCardNo());
        // Only the exact text "YES" counts as bound; null or any other value is treated as
        // unbound. The bean's bind flag is updated here, so it is only current for cards that have
        // been drawn.
        if ("YES".equals(filteredCards.get(position).getHasBindCar())) {
            holder.cardNoText.setText(context.getString(R.string.refueling_oil_card_bind, cardNo));
            filteredCards.get(position).setBindCard(true);
        } else {
            holder.cardNoText.setText(cardNo);
            filteredCards.get(position).setBindCard(false);
        }
        //油卡余额
        if (filteredCards.get(position).getCardBusinessDTO() != null) {
            holder.feeText.setText(context.getString(R.string.refueling_fee_unit,
                    filteredCards.get(position).getCardBusinessDTO().getCurrentBalance()));
        } else {
            holder.feeText.setText("");
        }

        // Positions are 0-based and the label is 1-based, so position 0 shows "1".
        holder.positionText.setText((position + 1) + "");

        return convertView;
    }

    private void initListViewItemViews(CardViewHolder holder, View convertView) {
        holder.cardNoText = (AlwaysMarqueeTextView) convertView.findViewById(R.id.tv);
        holder.positionText = (TextView) convertView.findViewById(R.id.tv_position);
        holder.patrolLayout = (LinearLayout) convertView.findViewById(R.id.ll_patrolline);
        holder.feeText = (AlwaysMarqueeTextView) convertView.findViewById(R.id.fee_tv);
    }

    /**
     * performFiltering runs on a worker thread and publishResults runs on the UI thread, so only
     * publishResults changes filteredCards.
     */
    private Filter cardFilter = new Filter() {
        protected FilterResults performFiltering(CharSequence input) {
            // The matches are collected in a new list and handed over through FilterResults;
            // publishResults refills the shown list on the UI thread and triggers a redraw.
            List<CardBean> matches = new ArrayList<CardBean>();
            // A null or empty query copies every card back, which clears the filter.
            if (input == null || input.length() == 0) {
                matches.addAll(allCards);
            } else {
                // Matching ignores case and finds substrings: keyword "ab" matches card number
                // "12AB34". A card with a null number is matched as an empty number.
                final String keyword = input.toString().toLowerCase();
                for (CardBean card : allCards) {
                    final String cardNo = StringDisplayUtil.nullToEmpty(card.getCardNo()).toLowerCase();
                    if (cardNo.contains(keyword)) {
                        matches.add(card);
                    }
                }
            }
            FilterResults results = new FilterResults();
            results.values = matches;
            results.count = matches.size();
            return results;
        }

        @SuppressWarnings("unchecked")
        protected void publishResults(CharSequence constraint, FilterResults results) {
            filteredCards.clear();
            // A run that threw (a null source list) publishes no values and leaves the list empty.
            if (results.values != null) {
                filteredCards.addAll((List<CardBean>) results.values);
            }
            notifyDataSetChanged();
        }
    };

    private static final class CardViewHolder {
        AlwaysMarqueeTextView cardNoText;
        TextView positionText;
        LinearLayout patrolLayout;
        AlwaysMarqueeTextView feeText;
    }
}
