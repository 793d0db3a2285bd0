package com.obvoto.careasy.rent.util;

import java.util.List;

/**
 * Receives the department chooser's selection whenever it changes.
 */
public interface SelectionCallback {

    /** The selected departments' names and ids, each joined with commas. */
    void onPairSelected(String name, String id);

    /** The selected departments' ids. */
    void onIdsSelected(List<String> ids);

    /** Whether every department is selected. */
    void onSelectedFlag(boolean selectedAll);
}
