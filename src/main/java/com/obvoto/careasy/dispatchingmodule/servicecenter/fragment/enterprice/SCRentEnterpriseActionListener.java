/*
 * Declares two callbacks for a listener to handle: one for a refresh of a list and one for loading
 * more of it.
 */
package com.obvoto.careasy.dispatchingmodule.servicecenter.fragment.enterprice;

public interface SCRentEnterpriseActionListener {
    void onRefreshRequested();
    void onLoadMoreRequested();
}
