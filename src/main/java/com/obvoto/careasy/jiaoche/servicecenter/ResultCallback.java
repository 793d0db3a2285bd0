/*
 * Callback pair: bindLastMileInput and onResult, which passes a String to commit.
 */
package com.obvoto.careasy.jiaoche.servicecenter;

public interface ResultCallback {

    void bindLastMileInput();
    void onResult(String toCommit);
}
