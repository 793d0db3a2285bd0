// Stand-in for React Native (com.facebook.react.bridge.Promise): the answer a module method gives back to JS.
// React Native is served but its classes need native libraries that do not load here.
package com.facebook.react.bridge;

public interface Promise {
    void resolve(Object value);

    void reject(String code, String message);
}
