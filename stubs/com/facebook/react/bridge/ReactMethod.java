// Stand-in for React Native (com.facebook.react.bridge.ReactMethod): marks a module method that JS may call.
// React Native is served but its classes need native libraries that do not load here.
package com.facebook.react.bridge;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface ReactMethod {
}
