/*
 * Callback for a key-cabinet query result: key in, key out, or failure.
 */
package com.obvoto.careasy.keycabinet.cabinetapi;

import java.util.Map;

public interface CabinetQueryCallback {


    void onQueryKeyIn(Map<String, String> msg);

    void onQueryKeyOut(Map<String, String> msg);

    void onQueryFailed(Map<String, String> msg);


}
