// Stand-in for React Native (com.facebook.react.bridge.BaseActivityEventListener): an ActivityEventListener
// that ignores every event until a subclass overrides it. React Native is served but its classes need native
// libraries that do not load here.
package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Intent;

public class BaseActivityEventListener implements ActivityEventListener {
    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }
}
