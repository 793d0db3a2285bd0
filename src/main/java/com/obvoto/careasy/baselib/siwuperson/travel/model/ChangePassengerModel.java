/*
 * Holds the Context passed in at construction and has no other behaviour.
 */
package com.obvoto.careasy.baselib.siwuperson.travel.model;

import android.content.Context;

public class ChangePassengerModel {

    private Context context;

    public ChangePassengerModel(Context context) {
        this.context = context;
    }
}
