/*
 * Shows each oil card as a one-line row and marks the card whose car id equals the id given to
 * setSelectedCardId with a bind label. getView does two things for each row: it formats the text,
 * and it writes the bind flag back onto that CardBean. The flags in the caller's list therefore
 * match the selection only for rows that have been drawn since the id last changed.
 */
package com.obvoto.careasy.refueling.rentplatform.executetask.adapter;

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

/**
 * 选择油卡适配器
 */

public class CardAdapter extends BaseAdapter {

    private Context context;

    private List<CardBean> cards;

    private LayoutInflater inflater;

    private int selectedPosition = 0;

    private String selectedCardId;

    public CardAdapter(Context context, List<CardBean> cards){
        this.cards = cards;
        this.inflater = LayoutInflater.from(context);
        this.context = context;
    }

    /**
     * Redraws the rows so the new id is applied. A null id matches no card, because equals(null)
     * is false.
     */
    public void setSelectedCardId(String cardId){
        this.selectedCardId = cardId;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return cards.size();
    }

    @Override
    public Object getItem(int position){
        return getCard(position);
    }

    public CardBean getCard(int position){return cards.get(position);}

    @Override
    public long getItemId(int position){return  position;}

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder = null;
        View view;
        // Each row is inflated once and then reused. The holder kept in the view tag saves a
        // findViewById on every bind.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            view = inflater.inflate(R.layout.refueling_finish_oil_card_item, parent, false);
            viewHolder.textView = (TextView) view.findViewById(R.id.tv_item);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
            view = convertView;
        }
        // A missing card number shows as an empty string, not as "null".
        String cardStr = StringDisplayUtil.nullToEmpty(cards.get(position).getCardNo());
        // The car id is null-checked first, so a card without one always shows and is flagged as
        // unbound.
        if (cards.get(position).getCarId() != null && cards.get(position).getCarId().equals(selectedCardId)){
            viewHolder.textView.setText(context.getString(R.string.refueling_oil_card_bind, cardStr));
            cards.get(position).setBindCard(true);
        } else {
            viewHolder.textView.setText(cardStr);
            cards.get(position).setBindCard(false);
        }
        return view;
    }
    private final static class ViewHolder{
        TextView textView;
    }
}
