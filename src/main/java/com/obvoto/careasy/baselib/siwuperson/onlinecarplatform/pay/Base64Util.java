package com.obvoto.careasy.baselib.siwuperson.onlinecarplatform.pay;

import android.util.Base64;

/**
 * Base64 for the payment signature (standard alphabet, no line breaks).
 */
public final class Base64Util {

    private Base64Util() {
    }

    public static byte[] decode(String text) {
        return Base64.decode(text, Base64.DEFAULT);
    }

    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
