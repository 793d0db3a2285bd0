/*
 * Maps a situation code from 0 to 8 and a clickable flag onto one of fifteen fixed presets, each
 * setting a background and a text color on a text view. applyStyle picks the preset in a switch.
 * Each preset hands ButtonDrawables.buildStateDrawable its fill, pressed fill, a 5dp corner
 * radius, a stroke width and a stroke color, sets the result as the background, then sets the text
 * color.
 */
package com.obvoto.careasy.baselib.base.ui.button.style;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.Log;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

public class ButtonStyler {
    // situation picks the color scheme; clickable picks its enabled or disabled variant
    public static void applyStyle(AppCompatTextView target, boolean clickable, int situation) {
        // Each button class calls this from its constructor through setupView, and again on every
        // setThisClickable or setSituation call.
        Log.i("StandardBtnBgUtil", "changeBg: ");
        // Codes outside 0 to 8 fall to default and leave the current background and text color
        // untouched. A view never styled before therefore keeps whatever background it had.
        switch (situation) {
            case 0:
                if (clickable) {
                    // Each branch calls exactly one preset, and every preset replaces both
                    // background and text color, so nothing from the previous preset remains.
                    setRedSolid(target);
                } else {
                    setDimGhost(target);
                }
                break;
            case 1:
                if (clickable) {
                    setBlueSolid(target);
                } else {
                    setGrayGhost(target);
                }
                break;
            case 2:
                if (clickable) {
                    setPurpleSolid(target);
                } else {
                    setWhiteGhost(target);
                }
                break;
            case 3:
                if (clickable) {
                    setBlueOutline(target);
                } else {
                    setDarkRedOutline(target);
                }
                break;
            case 4:
                if (clickable) {
                    setGrayOutline(target);
                } else {
                    setDisabledOutline(target);
                }
                break;
            case 5:
                if (clickable) {
                    setMutedOutline(target);
                } else {
                    setDarkOutline(target);
                }
                break;
            // Situation 6 uses the same disabled preset as situation 5.
            case 6:
                if (clickable) {
                    setTealSolid(target);
                } else {
                    setDarkOutline(target);
                }
                break;
            // Both branches call the same preset, so for situation 7 the flag changes only the
            // enabled state set by the caller, not the look.
            case 7:
                if (clickable) {
                    setIndigoSolid(target);
                } else {
                    setIndigoSolid(target);
                }
                break;
            // As with 7, situation 8 looks the same whether clickable or not.
            case 8:
                if (clickable) {
                    setDisabledGhost(target);
                } else {
                    setDisabledGhost(target);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Situation 1 when clickable, which is the default situation of all three button classes.
     * Normal and pressed fill are the same int, so pressing leaves the background unchanged, and
     * the stroke width is 0.
     */
    private static void setBlueSolid(AppCompatTextView target) {
        // The radius is 5dp converted to pixels and cast to int before it widens back to float.
        // For example, density 1.5 gives 7.5, truncated to 7. The stroke width is raw pixels, not
        // dp.
        target.setBackgroundDrawable(ButtonDrawables.buildStateDrawable(
                GradientDrawable.LINEAR_GRADIENT,
                -12019713,
                -12019713,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5.0F, target.getResources().getDisplayMetrics()),
                0,
                Color.WHITE
        ));
        // setTextColor with an int replaces any text color or color state list set in XML, each
        // time a style is applied.
        target.setTextColor(Color.WHITE);
    }

    /**
     * Disabled variant of situation 1: one fill for both states, zero stroke width and the same
     * white text as the enabled variant.
     */
    private static void setGrayGhost(AppCompatTextView target) {
        target.setBackgroundDrawable(ButtonDrawables.buildStateDrawable(
                GradientDrawable.LINEAR_GRADIENT,
                1724440831,
                1724440831,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5.0F, target.getResources().getDisplayMetrics()),
                0,
                1728053247
        ));
        target.setTextColor(Color.WHITE);
    }

    /**
     * Situation 0 when clickable; built like the situation 1 preset but with a different fill.
     */
    private static void setRedSolid(AppCompatTextView target) {
        target.setBackgroundDrawable(ButtonDrawables.buildStateDrawable(
                GradientDrawable.LINEAR_GRADIENT,
                -40896,
                -40896,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5.0F, target.getResources().getDisplayMetrics()),
                0,
                Color.WHITE
        ));
        target.setTextColor(Color.WHITE);
    }

    /**
     * Situation 0 disabled. It is one of three ghost presets that share a stroke value with zero
     * width, so among them only the fill differs.
     */
    private static void setDimGhost(AppCompatTextView target) {
        target.setBackgroundDrawable(ButtonDrawables.buildStateDrawable(
                GradientDrawable.LINEAR_GRADIENT,
                1728012352,
                1728012352,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5.0F, target.getResources().getDisplayMetrics()),
                0,
                1728053247
        ));
        target.setTextColor(Color.WHITE);
    }

    /**
     * Situation 3 when clickable: a 2-pixel stroke in the same int as the text color, which is
     * also the fill of the situation 6 clickable preset.
     */
    private static void setBlueOutline(AppCompatTextView target) {
        target.setBackgroundDrawable(ButtonDrawables.buildStateDrawable(
                GradientDrawable.LINEAR_GRADIENT,
                Color.WHITE,
                -1,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5.0F, target.getResources().getDisplayMetrics()),
                2,
                -12727187
        ));
        target.setTextColor(-12727187);
    }

    /**
     * Situation 3 disabled. It shares its fill with the situation 4 disabled and situation 8
     * presets, and its text color differs from its stroke.
     */
    private static void setDarkRedOutline(AppCompatTextView target) {
        target.setBackgroundDrawable(ButtonDrawables.buildStateDrawable(
                GradientDrawable.LINEAR_GRADIENT,
                872415231,
                872415231,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5.0F, target.getResources().getDisplayMetrics()),
                2,
                868281550
        ));
        target.setTextColor(-4133682);
    }

    /**
     * Situation 4 when clickable. Its fill and stroke match setMutedOutline, so the two differ
     * only in text color.
     */
    private static void setGrayOutline(AppCompatTextView target) {
        target.setBackgroundDrawable(ButtonDrawables.buildStateDrawable(
                GradientDrawable.LINEAR_GRADIENT,
                Color.WHITE,
                -1,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5.0F, target.getResources().getDisplayMetrics()),
                2,
                -1710619
        ));
        target.setTextColor(-10066330);
    }

    /**
     * Situation 4 disabled. Its stroke matches setDarkOutline and its text color matches
     * setDisabledGhost.
     */
    private static void setDisabledOutline(AppCompatTextView target) {
        target.setBackgroundDrawable(ButtonDrawables.buildStateDrawable(
                GradientDrawable.LINEAR_GRADIENT,
                872415231,
                872415231,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5.0F, target.getResources().getDisplayMetrics()),
                2,
                -658448
        ));
        target.setTextColor(862348902);
    }

    /**
     * Used for both states of situation 8. The stroke and text share one value, so the outline
     * matches the label.
     */
    private static void setDisabledGhost(AppCompatTextView target) {
        target.setBackgroundDrawable(ButtonDrawables.buildStateDrawable(
                GradientDrawable.LINEAR_GRADIENT,
                872415231,
                872415231,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5.0F, target.getResources().getDisplayMetrics()),
                2,
                862348902
        ));
        target.setTextColor(862348902);
    }

    /**
     * Situation 5 when clickable; see setGrayOutline for the shared fill and stroke.
     */
    private static void setMutedOutline(AppCompatTextView target) {
        target.setBackgroundDrawable(ButtonDrawables.buildStateDrawable(
                GradientDrawable.LINEAR_GRADIENT,
                Color.WHITE,
                -1,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5.0F, target.getResources().getDisplayMetrics()),
                2,
                -1710619
        ));
        target.setTextColor(-6710887);
    }

    /**
     * Situation 6 when clickable: a solid preset with zero stroke and white text.
     */
    private static void setTealSolid(AppCompatTextView target) {
        target.setBackgroundDrawable(ButtonDrawables.buildStateDrawable(
                GradientDrawable.LINEAR_GRADIENT,
                -12727187,
                -12727187,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5.0F, target.getResources().getDisplayMetrics()),
                0,
                Color.WHITE
        ));
        target.setTextColor(Color.WHITE);
    }

    /**
     * Disabled variant for both situation 5 and situation 6, so editing it changes both.
     */
    private static void setDarkOutline(AppCompatTextView target) {
        target.setBackgroundDrawable(ButtonDrawables.buildStateDrawable(
                GradientDrawable.LINEAR_GRADIENT,
                Color.WHITE,
                -1,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5.0F, target.getResources().getDisplayMetrics()),
                2,
                -658448
        ));
        target.setTextColor(-16537100);
    }

    /**
     * Situation 2 when clickable: a solid preset with zero stroke and white text.
     */
    private static void setPurpleSolid(AppCompatTextView target) {
        target.setBackgroundDrawable(ButtonDrawables.buildStateDrawable(
                GradientDrawable.LINEAR_GRADIENT,
                -10576917,
                -10576917,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5.0F, target.getResources().getDisplayMetrics()),
                0,
                Color.WHITE
        ));
        target.setTextColor(Color.WHITE);
    }

    /**
     * Situation 2 disabled, the third ghost preset, with the shared zero-width stroke and white
     * text.
     */
    private static void setWhiteGhost(AppCompatTextView target) {
        target.setBackgroundDrawable(ButtonDrawables.buildStateDrawable(
                GradientDrawable.LINEAR_GRADIENT,
                1717476331,
                1717476331,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5.0F, target.getResources().getDisplayMetrics()),
                0,
                1728053247
        ));
        target.setTextColor(Color.WHITE);
    }

    /**
     * Used for both states of situation 7.
     */
    private static void setIndigoSolid(AppCompatTextView target) {
        target.setBackgroundDrawable(ButtonDrawables.buildStateDrawable(
                GradientDrawable.LINEAR_GRADIENT,
                -9599526,
                -9599526,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5.0F, target.getResources().getDisplayMetrics()),
                0,
                Color.WHITE
        ));
        target.setTextColor(Color.WHITE);
    }
}
