package com.obvoto.careasy.baselib.base.mysetting.FingerLib.utils;

/**
 * Logging hook for the fingerprint code; log ignores its content entirely.
 */
public class FingerLog {

    public static void log(String content) {
    }

}
