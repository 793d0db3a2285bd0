/*
 * Has no fields or methods; receivers act on its type alone.
 */
package com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean;

public class FinishEvent {
}
