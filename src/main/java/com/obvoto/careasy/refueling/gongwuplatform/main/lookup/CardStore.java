/*
 * Holds one process-wide card list: getInstance creates the single shared instance on first call,
 * and setCards replaces the held list reference as a whole.
 */
package com.obvoto.careasy.refueling.gongwuplatform.main.lookup;

import com.obvoto.careasy.refueling.gongwuplatform.main.bean.CardBean;

import java.util.List;

public class CardStore {
    private static CardStore instance;

    private List<CardBean> cards;

    public static CardStore getInstance(){
        if(instance == null) {
            instance = new CardStore();
        }
        return instance;
    }

    public void setCards(List<CardBean> cards) {
        this.cards = cards;
    }
}
