/*
 * Process-wide mutable alarm switches, both on by default; any code can flip them at runtime.
 */
package com.obvoto.careasy.earlywarning.servicecenterplatform.bean;

public class SwitchConstant {
    /**
     * 是否开启进入超速报警范围
     */
    public static boolean isOpenOverSpeedWarning = true;
    /**
     * 是否开启疲劳驾驶报警
     */
    public static boolean isOpenFatigueDriving = true;
}
