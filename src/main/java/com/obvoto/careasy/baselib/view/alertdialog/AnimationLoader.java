package com.obvoto.careasy.baselib.view.alertdialog;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

/**
 * Loads the dialog's animations from res/anim. A set comes back as an AnimationSet, so callers can
 * cast it and reach its children.
 */
public class AnimationLoader {

    public static Animation loadAnimation(Context context, int id) {
        return AnimationUtils.loadAnimation(context, id);
    }
}
