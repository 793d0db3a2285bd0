/*
 * Passes on the search keyword each time it has changed.
 */
package com.obvoto.careasy.refueling.gongwuplatform.main.fragment.callback;

public interface KeywordCallback {
    void onKeywordChanged(String keyword);
}
