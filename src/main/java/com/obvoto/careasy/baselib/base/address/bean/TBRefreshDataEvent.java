/*
 * Marker event with no fields, posted after a new address order is saved.
 */
package com.obvoto.careasy.baselib.base.address.bean;

public class TBRefreshDataEvent {
}
