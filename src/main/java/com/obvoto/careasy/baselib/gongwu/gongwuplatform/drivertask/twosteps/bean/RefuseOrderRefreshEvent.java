/*
 * Empty marker class; an instance carries meaning only through its type.
 */
package com.obvoto.careasy.baselib.gongwu.gongwuplatform.drivertask.twosteps.bean;

public class RefuseOrderRefreshEvent {
}
