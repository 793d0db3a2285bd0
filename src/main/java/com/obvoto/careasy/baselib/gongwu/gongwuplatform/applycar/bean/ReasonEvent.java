/*
 * Wraps a single private String field named type, null by default.
 */
package com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean;

public class ReasonEvent {
    private String type;
}
