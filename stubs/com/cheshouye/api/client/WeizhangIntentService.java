// Stand-in for the cheshouye traffic-violation SDK (com.cheshouye.api.client.WeizhangIntentService), which no
// registry here serves. The SDK's service signs in to the vendor's query service with the appId/appKey it is
// started with; that service is not rebuilt, so this one keeps the credentials it is given and stops.
package com.cheshouye.api.client;

import android.app.IntentService;
import android.content.Intent;

public class WeizhangIntentService extends IntentService {

    private static int appId;
    private static String appKey;

    public WeizhangIntentService() {
        super("WeizhangIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            appId = intent.getIntExtra("appId", 0);
            appKey = intent.getStringExtra("appKey");
        }
    }
}
