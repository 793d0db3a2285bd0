package com.obvoto.careasy.baselib.library.utils;

/**
 * Encrypts a password the way the server expects it at login (AES/CBC, see AesEncryptor).
 */
public class PasswordEncryptor {

    public static String encrypt(String password) {
        return AesEncryptor.getInstance().encrypt(password);
    }
}
