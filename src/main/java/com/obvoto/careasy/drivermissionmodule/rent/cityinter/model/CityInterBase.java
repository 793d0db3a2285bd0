/*
 * Holds the Activity shared by the cityinter request classes and declares the empty-result and
 * message callbacks they report through.
 */
package com.obvoto.careasy.drivermissionmodule.rent.cityinter.model;

import android.app.Activity;

public abstract class CityInterBase {

    public Activity activity;

    public interface ResultCallback {
        void onEmpty();

        void onMessage(String message);
    }

    public CityInterBase(Activity activity) {
        this.activity = activity;
    }
}
