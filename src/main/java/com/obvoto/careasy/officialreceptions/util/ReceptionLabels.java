/*
 * Turns the numeric string codes of reception records into localized labels from string resources,
 * and styles a status TextView. Each lookup compares the key against string literals, so a null or
 * unknown key returns an empty string instead of throwing.
 */
package com.obvoto.careasy.officialreceptions.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.officialreceptions.R;

public class ReceptionLabels {

    /**
     * Codes "0", "1" and "2" pick the hotel_package, hotel_standard and hotel_singel strings; any
     * other key, including null, gives "".
     */
    public static String roomTypeName(String key, Context context){
        if ("0".equals(key)){
            return context.getResources().getString(R.string.officialreceptions_hotel_package);
        }else if ("1".equals(key)){
            return  context.getResources().getString(R.string.officialreceptions_hotel_standard);
        }else if ("2".equals(key)){
            return  context.getResources().getString(R.string.officialreceptions_hotel_singel);
        }
        return "";
    }

    /**
     * "0" selects hotel_secret and "1" selects hotel_no_secret; anything else returns "".
     */
    public static String hotelSecretName(String key, Context context){
        if ("0".equals(key)){
            return  context.getResources().getString(R.string.officialreceptions_hotel_secret);
        }else if ("1".equals(key)){
            return  context.getResources().getString(R.string.officialreceptions_hotel_no_secret);
        }
        return "";
    }

    /**
     * "0" selects hotel_table and "1" selects hotel_byself; other keys return "".
     */
    public static String hotelDiningName(String key, Context context){
        if ("0".equals(key)){
            return  context.getResources().getString(R.string.officialreceptions_hotel_table);
        }else if ("1".equals(key)){
            return  context.getResources().getString(R.string.officialreceptions_hotel_byself);
        }
        return "";
    }
    /**
     * "0", "1" and "2" map to the breakfast, lunch and supper strings; others return "".
     */
    public static String mealTimeName(String key, Context context){
        if ("0".equals(key)){
            return  context.getResources().getString(R.string.officialreceptions_breakfast);
        }else if ("1".equals(key)){
            return  context.getResources().getString(R.string.officialreceptions_lunch);
        }else if ("2".equals(key)){
            return  context.getResources().getString(R.string.officialreceptions_supper);
        }
        return "";
    }

    /**
     * An empty type returns early. Codes "0" to "3" select the car, hotel, meals and meetings
     * subscheme titles in separate checks, and at most one of them can match; an unknown code
     * keeps the empty title.
     */
    public static String schemeTitle(String receptionType, Context context){
        if (JsonUtils.isEmpty(receptionType))
            return "";

        String title  = "";

        if ("0".equals(receptionType))
            title = context.getResources().getString(R.string.officialreceptions_car_subscheme);;

        if ("1".equals(receptionType))
            title = context.getResources().getString(R.string.officialreceptions_hotel_subscheme);;

        if ("2".equals(receptionType))
            title = context.getResources().getString(R.string.officialreceptions_meals_subscheme);;

        if ("3".equals(receptionType))
            title = context.getResources().getString(R.string.officialreceptions_meetings_subscheme);;

        return title;
    }
    /**
     * An empty value, the literal "null" or "[]" returns "--" and leaves the TextView untouched,
     * so the caller must display that value itself. Codes "0" to "3" set both the text and the
     * color on the view and are returned unchanged. Any other code is also returned unchanged,
     * without touching the view; for example, "5" comes back as "5" and the view keeps its old
     * text.
     */
    public static String bindStatusView(String bindstatus, TextView textView, Context context) {
        if (TextUtils.isEmpty(bindstatus) ||
                ("null").equals(bindstatus)||
                ("[]").equals(bindstatus)){
            bindstatus="--";
        }else {
            if (bindstatus.equals("1")){
                textView.setText(StringDisplayUtil.format(context.getResources().getString(R.string.officialreceptions_pending)));
                textView.setTextColor(context.getResources().getColor(R.color.officialreceptions_color_FDA800));
            } else if (bindstatus.equals("0")) {
                textView.setText(StringDisplayUtil.format(context.getResources().getString(R.string.officialreceptions_draft)));
                textView.setTextColor(context.getResources().getColor(R.color.c8));
            } else if (bindstatus.equals("3")) {
                textView.setText(StringDisplayUtil.format(context.getResources().getString(R.string.officialreceptions_processed)));
                textView.setTextColor(context.getResources().getColor(R.color.officialreceptions_color_00B954));
            } else if (bindstatus.equals("2")) {
                textView.setText(StringDisplayUtil.format(context.getResources().getString(R.string.officialreceptions_idled)));
                textView.setTextColor(context.getResources().getColor(R.color.officialreceptions_color_9DA5AD));
            }
        }
        return bindstatus;
    }

}
