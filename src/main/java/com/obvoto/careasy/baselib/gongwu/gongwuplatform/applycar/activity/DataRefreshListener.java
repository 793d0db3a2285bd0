/*
 * Callback type with a single no-argument refresh method for an implementer to supply.
 */
package com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.activity;

public interface DataRefreshListener {

    void refresh();
}
