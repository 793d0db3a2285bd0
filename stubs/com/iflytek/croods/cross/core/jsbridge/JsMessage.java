// Stand-in for the iFlytek Croods hybrid framework (com.iflytek.croods.cross.core.jsbridge.JsMessage), a vendor
// class that the jsbridge files use but the tree does not hold: the queue of scripts waiting to be sent to the
// web view, and whether a bridge call is running (while one runs, nothing is sent).
package com.iflytek.croods.cross.core.jsbridge;

import java.util.LinkedList;

public class JsMessage {

    private final LinkedList<String> scripts = new LinkedList<>();
    private volatile boolean executing;

    public boolean isExecuting() {
        return executing;
    }

    public void setExecuting(boolean executing) {
        this.executing = executing;
    }

    /** The next script to send, or null when none waits. */
    public synchronized String takeScript() {
        return scripts.poll();
    }

    public synchronized void reset() {
        scripts.clear();
        executing = false;
    }
}
