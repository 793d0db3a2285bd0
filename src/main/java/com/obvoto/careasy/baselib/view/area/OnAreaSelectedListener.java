/*
 * Callback for the chosen province, city and district names; each may be null.
 */
package com.obvoto.careasy.baselib.view.area;

public interface OnAreaSelectedListener {
    void onAreaSelected(String province, String city, String district);

}
