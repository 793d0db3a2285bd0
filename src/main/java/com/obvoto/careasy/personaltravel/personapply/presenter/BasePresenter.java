package com.obvoto.careasy.personaltravel.personapply.presenter;

import android.app.Activity;

public abstract class BasePresenter {

    // Called when a request has finished without delivering a result
    public interface Callback2 {
        void onComplete();
    }

    /**
     * Public so subclasses and their callbacks can check it before touching the UI; it may be
     * null.
     */
    public Activity activity;

    public BasePresenter(Activity activity) {
        this.activity = activity;
    }

}
