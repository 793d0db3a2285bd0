// Stand-in for React Native (com.facebook.react.bridge.NativeModule): React Native is served but its classes
// need native libraries that do not load here. A Java module that the JS side would see under getName().
package com.facebook.react.bridge;

public interface NativeModule {
    String getName();
}
