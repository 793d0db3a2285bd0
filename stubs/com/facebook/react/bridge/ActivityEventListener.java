// Stand-in for React Native (com.facebook.react.bridge.ActivityEventListener): told of activity results.
// React Native is served but its classes need native libraries that do not load here.
package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Intent;

public interface ActivityEventListener {
    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);
}
