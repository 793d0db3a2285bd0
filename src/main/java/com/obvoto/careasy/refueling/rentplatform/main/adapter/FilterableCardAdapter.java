/*
 * Backs a filterable list of cards. Each row shows the card's number with a one-based row index,
 * and the number carries the bound-card label when the card's car id equals the selected id.
 * setSelectedCardId recomputes the bound flag on every card in the full list and redraws, and
 * getView writes the same flag again for each row it draws. The filter matches on card number
 * against the full list and refills the constructor's displayed list in place. Count, items and
 * row ids therefore follow the current matches.
 */
package com.obvoto.careasy.refueling.rentplatform.main.adapter;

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
import com.obvoto.careasy.R;
import com.obvoto.careasy.refueling.rentplatform.main.bean.CardBean;

import java.util.ArrayList;
import java.util.List;

public class FilterableCardAdapter extends BaseAdapter implements Filterable {
    /**
     * Source for every filter pass and for the bound-flag update in setSelectedCardId.
     */
    private List<CardBean> allCards;
    /**
     * The caller's list object that the adapter shows; publishResults clears and refills it in
     * place.
     */
    private List<CardBean> filteredCards;
    private LayoutInflater inflater;
    /**
     * Matched against each card's car id; while it is null, no card is shown as bound.
     */
    private String selectedCardId;
    private Context context;
    private int position = 0;

    public FilterableCardAdapter(Context context, List<CardBean> allCards, List<CardBean> filteredCards) {
        this.allCards = allCards;
        this.filteredCards = filteredCards;
        this.inflater = LayoutInflater.from(context);
        this.context = context;
    }

    @Override
    public Filter getFilter() {
        return filter;
    }

    @Override
    public int getCount() {
        return filteredCards.size();
    }

    @Override
    public Object getItem(int i) {
        return getCard(i);
    }

    /**
     * Positions refer to the displayed list, so they index the current matches rather than all
     * cards.
     */
    public CardBean getCard(int position) {
        return filteredCards.get(position);
    }

    /**
     * Every card in the full list is updated, including cards hidden by the current filter, so
     * those cards carry the new flag when a later filter shows them again.
     */
    public void setSelectedCardId(String cardId) {
        this.selectedCardId = cardId;
        for (CardBean card : allCards) {
            // The null check keeps equals off a null car id. A null cardId matches no card, so
            // every card is marked unbound.
            card.setBindCard(card.getCarId() != null && card.getCarId().equals(cardId));
        }
        notifyDataSetChanged();
    }


    @Override
    public long getItemId(int i) {
        // The id is the row index in the displayed list, so it changes when the filter does.
        return i;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final FilterCardViewHolder holder;
        // Views are inflated and looked up only when no recycled row is offered; a recycled row
        // supplies its holder through the tag.
        if (convertView == null) {
            holder = new FilterCardViewHolder();
            convertView = inflater.inflate(R.layout.onekey_car_easy_patrolcar_roadline_adapter, parent, false);
            holder.cardNoView = (TextView) convertView.findViewById(R.id.tv);
            holder.positionView = (TextView) convertView.findViewById(R.id.tv_position);
            holder.lineLayout = (LinearLayout) convertView.findViewById(R.id.ll_patrolline);

            convertView.setTag(holder);
        } else {
            holder = (FilterCardViewHolder) convertView.getTag();
        }
        // A card with a null number shows an empty label.
        String cardNo = StringDisplayUtil.nullToEmpty(filteredCards.get(position).getCardNo());
        // Uses the same car-id test as setSelectedCardId, so the label and the stored flag agree
        // for drawn rows.
        if (filteredCards.get(position).getCarId() != null && filteredCards.get(position).getCarId().equals(selectedCardId)) {
            holder.cardNoView.setText(context.getString(R.string.refueling_oil_card_bind, cardNo));
            // Binding also writes the bound flag into the shared bean; setSelectedCardId updates
            // it for every card.
            filteredCards.get(position).setBindCard(true);
        } else {
            holder.cardNoView.setText(cardNo);
            filteredCards.get(position).setBindCard(false);
        }
        // Integer addition happens before the string join, so row 0 shows "1".
        holder.positionView.setText(position + 1 + "");

        return convertView;
    }


    private static final class FilterCardViewHolder {
        TextView cardNoView;
        TextView positionView;
        LinearLayout lineLayout;
    }

    private Filter filter = new Filter() {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // Builds the matching cards on the worker thread; the displayed list changes in
            // publishResults.
            List<CardBean> result = new ArrayList<CardBean>();
            // A null or empty query restores every card in the full list's order.
            if (constraint == null || constraint.length() == 0) {
                result.addAll(allCards);
            } else {
                // Lowercasing both sides makes the test case-insensitive: query "AB" matches card
                // number "xab9".
                String filterPattern = constraint.toString().toLowerCase();
                for (CardBean p : allCards) {
                    // Like getView, a null card number is treated as empty.
                    if (StringDisplayUtil.nullToEmpty(p.getCardNo()).toLowerCase().contains(filterPattern)) {
                        result.add(p);
                    }
                }
            }
            FilterResults results = new FilterResults();
            results.values = result;
            results.count = result.size();
            return results;
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // The clear happens before the null check, so missing results leave the displayed list
            // empty.
            filteredCards.clear();
            if (results != null && results.values != null) {
                filteredCards.addAll((List<CardBean>) results.values);
            }
            notifyDataSetChanged();
        }
    };
}
