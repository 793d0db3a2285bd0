/*
 * Holds a passenger name and phone and returns them to the previous screen as an activity result.
 * setPassenger must be called before returnPassenger, because returnPassenger sends whatever the
 * fields hold at that point, including null.
 */
package com.obvoto.careasy.baselib.siwuperson.onlinecarplatform.apply.model;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.siwuperson.onlinecarplatform.onlineDTO.OnlineOrderUser;

public class OnlineChangePassengerModel {

    private String name;
    private String phone;
    private Context context;

    public OnlineChangePassengerModel(Context context) {
        this.context = context;
    }

    public void setPassenger(String name, String phone) {
        this.name = name;
        this.phone = phone;
    }

    public void returnPassenger() {

        // Only a BaseActivity context can return a result. For any other context the call does
        // nothing. The user is put in an OnlineOrderUser under "passenger" with result code 1.
        // setResult runs before onBackPressed, so the result is set before the activity is closed.
        if (context instanceof BaseActivity) {
            Intent intent = new Intent();
            Bundle extras = new Bundle();
            OnlineOrderUser user = new OnlineOrderUser();
            user.setUserRealName(name);
            user.setUserPhone(phone);
            extras.putSerializable("passenger", user);
            intent.putExtras(extras);

            ((BaseActivity)context).setResult(1, intent);
            ((BaseActivity) context).onBackPressed();
        }
    }
}
