package com.obvoto.careasy.baselib.library.utils;

import android.util.Base64;

/**
 * Base64 text of encrypted bytes, as the server takes them.
 */
public class BytesEncoder {

    public byte[] encode(byte[] data) {
        return Base64.encode(data, Base64.NO_WRAP);
    }
}
