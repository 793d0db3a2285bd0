/*
 * Shows each card's number and balance in a plain list with no filtering. setSelectedCardId stores
 * an id and redraws. getView then compares each card's car id with that id and shows the
 * bound-card label on a match. Drawing also writes the bound flag back into the card bean. As a
 * result, the flag on a bean is updated when its row is drawn.
 */
package com.obvoto.careasy.refueling.rentplatform.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.R;
import com.obvoto.careasy.refueling.rentplatform.main.bean.CardBean;

import java.util.List;

public class CardAdapter extends BaseAdapter {

    private List<CardBean> cards;

    private Context context;
    /**
     * Compared against each card's car id. While it is null, no row is shown as bound.
     */
    private String selectedCardId;
    private int position = 0;

    public CardAdapter(Context context, List<CardBean> cards) {
        this.cards = cards;
        this.context = context;
    }

    /**
     * Triggers a redraw, so each visible row re-evaluates its bound label and flag against the new
     * id.
     */
    public void setSelectedCardId(String cardId) {
        this.selectedCardId = cardId;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return cards.size();
    }

    @Override
    public Object getItem(int i) {
        return getCard(i);
    }

    public CardBean getCard(int position) {
        return cards.get(position);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final CardViewHolder holder;
        if (convertView == null) {
            holder = new CardViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.refueling_card_item, parent, false);
            holder.cardNoView = (TextView) convertView.findViewById(R.id.tv_item);
            holder.balanceView = (TextView) convertView.findViewById(R.id.fee_tv);
            convertView.setTag(holder);
        } else {
            holder = (CardViewHolder) convertView.getTag();
        }

        String cardNO = StringDisplayUtil.nullToEmpty(cards.get(position).getCardNo());
        // The null check comes first because equals is called on the car id; a card without a car
        // id is shown unbound.
        if (cards.get(position).getCarId() != null && cards.get(position).getCarId().equals(selectedCardId)) {
            holder.cardNoView.setText(context.getString(R.string.refueling_oil_card_bind, cardNO));
            // Drawing the row is what records the bound state on the bean, so code reading
            // isBindCard-style state depends on getView having run for that card.
            cards.get(position).setBindCard(true);
        } else {
            holder.cardNoView.setText(cardNO);
            cards.get(position).setBindCard(false);
        }

        // The balance is inserted into the refueling_fee_unit format string, and the balance view
        // is made visible on every bind so a recycled row cannot stay hidden.
        holder.balanceView.setText(context.getString(R.string.refueling_fee_unit,
                cards.get(position).getBalance()));
        holder.balanceView.setVisibility(View.VISIBLE);
        return convertView;
    }

    private static class CardViewHolder {
        private TextView cardNoView;
        private TextView balanceView;
    }
}
