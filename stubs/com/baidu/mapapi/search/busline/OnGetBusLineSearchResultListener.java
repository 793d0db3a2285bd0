// Stand-in for the Baidu search SDK bus line listener
// (com.baidu.mapapi.search.busline.OnGetBusLineSearchResultListener).
package com.baidu.mapapi.search.busline;

public interface OnGetBusLineSearchResultListener {
    void onGetBusLineResult(BusLineResult result);
}
