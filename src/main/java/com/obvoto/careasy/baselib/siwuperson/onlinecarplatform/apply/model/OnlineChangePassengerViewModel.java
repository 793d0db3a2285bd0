/*
 * Checks the passenger name and phone that the user typed, then passes them to an
 * OnlineChangePassengerModel, which returns them to the calling screen. The model is created in
 * the constructor with the same context.
 */
package com.obvoto.careasy.baselib.siwuperson.onlinecarplatform.apply.model;

import android.content.Context;
import android.text.TextUtils;

import com.obvoto.careasy.baselib.R;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;

public class OnlineChangePassengerViewModel {

    private OnlineChangePassengerModel model;
    private Context context;

    public OnlineChangePassengerViewModel(Context context) {
        this.context = context;
        createModel();
    }

    private void createModel() {
        model = new OnlineChangePassengerModel(context);
    }

    public void submitPassenger(String name, String phone) {
        // The name is checked before the phone, and the first empty or null value shows a toast
        // and stops. Only emptiness is checked, not the phone format.
        if (TextUtils.isEmpty(name)) {
            CommonUtils.showToast(context, context.getString(R.string.person_travel_order_passenger_null));
            return;
        }

        if (TextUtils.isEmpty(phone)) {
            CommonUtils.showToast(context, context.getString(R.string.person_travel_order_passenger_phone_null));
            return;
        }

        model.setPassenger(name, phone);
        model.returnPassenger();
    }
}
