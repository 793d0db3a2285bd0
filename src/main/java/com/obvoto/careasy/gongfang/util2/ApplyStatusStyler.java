/*
 * Static helpers that set a TextView's text color, background and text from a status value.
 * applyStyleByCode takes a numeric application status, while applyStyleByText and
 * applyCapacityStyle first turn a string into a local code and then pick the style from that code.
 * The local codes of the string methods are separate from the numeric statuses of
 * applyStyleByCode. Each method leaves the TextView untouched for a value it has no case for.
 */
package com.obvoto.careasy.gongfang.util2;

import android.content.Context;
import android.widget.TextView;

import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.R;

/**
 * 房屋申请状态等标签的样式ui
 */

public class ApplyStatusStyler {

    /**
     * For a known status it sets all three of color, background and text, so a reused view shows
     * no leftover style from an earlier known value.
     */
    public static void applyStyleByCode(Context context, TextView tip, int status) {

        // Statuses 1 and 2 share one style; any value outside -2 to 3 falls through with no
        // change.
        switch (status) {

            case -2:
                tip.setTextColor(context.getResources().getColor(R.color.gongfang_color_FF4141));
                tip.setBackground(context.getResources().getDrawable(R.drawable.gongfang_office_apply_reject_bg));
                tip.setText(context.getResources().getString(R.string.gongfang_office_apply_reject));
                break;

            case -1:
                tip.setTextColor(context.getResources().getColor(R.color.gongfang_color_9DA5AD));
                tip.setBackground(context.getResources().getDrawable(R.drawable.gongfang_office_apply_revert));
                tip.setText(context.getResources().getString(R.string.gongfang_office_apply_revert_btn));
                break;

            case 0:
                tip.setTextColor(context.getResources().getColor(R.color.gongfang_color_3C76D5));
                tip.setBackground(context.getResources().getDrawable(R.drawable.gongfang_office_apply_newapply));
                tip.setText(context.getResources().getString(R.string.gongfang_office_apply_newapply));
                break;

            case 1:
            case 2:
                tip.setTextColor(context.getResources().getColor(R.color.gongfang_color_FDA800));
                tip.setBackground(context.getResources().getDrawable(R.drawable.gongfang_office_apply_check));
                tip.setText(context.getResources().getString(R.string.gongfang_office_apply_check));
                break;

            case 3:
                tip.setTextColor(context.getResources().getColor(R.color.gongfang_color_00B954));
                tip.setBackground(context.getResources().getDrawable(R.drawable.gongfang_office_apply_approve_bg));
                tip.setText(context.getResources().getString(R.string.gongfang_office_apply_approve));
                break;

        }

    }

    /**
     * Maps the string through two switches, first from string to local code and then from code to
     * style.
     */
    public static void applyStyleByText(Context context, TextView tip, String status) {

        // Returns early for an empty status, before the string switch runs.
        if(JsonUtils.isEmpty(status)) {
            return;
        }

        // -1 is the fallback for unknown strings and has no case in the second switch, so such a
        // text changes nothing.
        int code = -1;
        switch (status) {
            case "土地证":
                code = 3;
                break;
            case "房产证":
                code = 2;
                break;
            case "YES":
                code = 0;
                break;
            case "NO":
                code = 1;
                break;
            case "不动产证":
                code = 4;
                break;
        }

        // For YES and NO the label comes from resources; for the other three accepted strings the
        // status itself is shown as text, each with its own color and background.
        switch (code) {

            case 0:
                tip.setTextColor(context.getResources().getColor(R.color.gongfang_color_FF4141));
                tip.setBackground(context.getResources().getDrawable(R.drawable.gongfang_office_serach_office_bg));
                tip.setText(context.getResources().getString(R.string.gongfang_office_over_capaity));
                break;

            case 1:
                tip.setTextColor(context.getResources().getColor(R.color.gongfang_color_3C76D5));
                tip.setBackground(context.getResources().getDrawable(R.drawable.gongfang_office_serach_office_empty_bg));
                tip.setText(context.getResources().getString(R.string.gongfang_office_dispose_empty_text));
                break;

            case 2:
                tip.setTextColor(context.getResources().getColor(R.color.gongfang_color_FF4141));
                tip.setBackground(context.getResources().getDrawable(R.drawable.gongfang_office_serach_office_empty_bg));
                tip.setText(status);
                break;

            case 3:
                tip.setTextColor(context.getResources().getColor(R.color.gongfang_color_FDA800));
                tip.setBackground(context.getResources().getDrawable(R.drawable.gongfang_office_apply_check));
                tip.setText(status);

                break;

            case 4:
                tip.setTextColor(context.getResources().getColor(R.color.gongfang_color_E5F8EEFF));
                tip.setBackground(context.getResources().getDrawable(R.drawable.gongfang_right_register_bg));
                tip.setText(status);
                break;
        }
    }


    public static void applyCapacityStyle(Context context, TextView tip, String status) {

        if(JsonUtils.isEmpty(status)) {
            return;
        }

        int code = -1;
        switch (status) {
            case "YES":
                code = 0;
                break;
            case "NO":
                code = 1;
                break;
        }

        // YES and NO get the same label texts as in applyStyleByText but with other colors and
        // backgrounds; any other string leaves the view unchanged.
        switch (code) {

            case 0:
                tip.setTextColor(context.getResources().getColor(R.color.gongfang_color_FFECEC));
                tip.setBackground(context.getResources().getDrawable(R.drawable.gongfang_office_excessive_bg));
                tip.setText(context.getResources().getString(R.string.gongfang_office_over_capaity));
                break;

            case 1:

                tip.setTextColor(context.getResources().getColor(R.color.gongfang_color_3C76D5));
                tip.setBackground(context.getResources().getDrawable(R.drawable.gongfang_office_dispose_empty_bg));
                tip.setText(context.getResources().getString(R.string.gongfang_office_dispose_empty_text));
                break;

        }
    }
}
