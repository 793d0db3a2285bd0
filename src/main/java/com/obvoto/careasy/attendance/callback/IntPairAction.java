package com.obvoto.careasy.attendance.callback;

/**
 * Takes a pair of positions: the page of the month pager and the month tapped on it.
 */
public interface IntPairAction {
    void onPairAction(int first, int second);
}
