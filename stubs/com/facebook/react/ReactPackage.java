// Stand-in for React Native (com.facebook.react.ReactPackage): a set of native modules handed to the
// ReactInstanceManager. React Native is served but its classes need native libraries that do not load here.
package com.facebook.react;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;

import java.util.List;

public interface ReactPackage {
    List<NativeModule> createNativeModules(ReactApplicationContext reactContext);
}
