/*
 * Keeps one list of CardBean records in a single instance, created on the first getInstance call
 * and shared by every caller. setCardList stores the caller's list reference itself, so later
 * changes to that list show up here.
 */
package com.obvoto.careasy.refueling.rentplatform.main.gasoline;

import android.util.Log;

import com.obvoto.careasy.refueling.rentplatform.main.bean.CardBean;

import java.util.ArrayList;
import java.util.List;

public class GasolineCardUtil {
    private static GasolineCardUtil instance;

    private List<CardBean> cardList;

    public static GasolineCardUtil getInstance(){
        if(null == instance){
            instance = new GasolineCardUtil();
        }
        return instance;
    }

    public List<CardBean> getCardList() {
        // With no list set, or after setCardList(null), an error and its stack trace are logged
        // and an empty list is installed, so this getter never returns null.
        if(null == cardList){
            Log.e("GasolineCardUtil", "getCardList: ",new RuntimeException("mCardList is null") );
            cardList = new ArrayList<>();
        }
        return cardList;
    }

    public void setCardList(List<CardBean> mCardList) {
        this.cardList = mCardList;
    }

}
