package com.obvoto.careasy.jiaoche.servicecenter;

/**
 * Callback pairing the same refresh signal with a result string to commit.
 */
public interface ResultCallback {

    void onRefresh2();
    void onResult(String toCommit);
}
