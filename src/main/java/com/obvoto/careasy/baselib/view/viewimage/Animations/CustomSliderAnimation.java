package com.obvoto.careasy.baselib.view.viewimage.Animations;

import android.view.View;

import com.obvoto.careasy.R;

/**
 * The animation of a slide's description when the slide comes into view: it fades and rises in.
 */
public class CustomSliderAnimation {

    /** Hides the description of the slide that is leaving. */
    public void onCurrentItemDisappear(View view) {
        View description = view.findViewById(R.id.description);
        if (description != null) {
            description.setAlpha(0f);
        }
    }

    /** Fades and moves up the description of the slide that is shown. */
    public void onNextItemAppear(View view) {
        View description = view.findViewById(R.id.description);
        if (description != null) {
            description.setAlpha(0f);
            description.setTranslationY(description.getHeight() / 2f);
            description.animate().alpha(1f).translationY(0f).setDuration(400).start();
        }
    }
}
