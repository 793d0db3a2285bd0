// Stand-in for the Sophix hot-fix SDK annotation (com.taobao.sophix.SophixEntry): names the real
// Application class on a nested class of a SophixApplication subclass.
package com.taobao.sophix;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface SophixEntry {
    Class<?> value();
}
