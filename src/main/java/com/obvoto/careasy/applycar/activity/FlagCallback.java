/*
 * Single-method callback reporting whether an operation succeeded or failed.
 */
package com.obvoto.careasy.applycar.activity;

public interface FlagCallback {
    void onResult(boolean success);
}
