/*
 * Encrypts text with AES in CBC mode and returns the ciphertext as text produced by BytesEncoder.
 * The cipher is created without padding, so the input is zero-filled to whole blocks first. One
 * lazily created instance holds the IV, and the key is rebuilt from four parts on every encrypt
 * call.
 */
package com.obvoto.careasy.baselib.library.utils;

import android.util.Base64;

import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.CarEasyApplication;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesEncryptor {
    private static AesEncryptor instance;
    private String iv;
    private String key;

    private AesEncryptor() {
        key = "";
        iv = "IV_PLACEHOLDER16";
    }

    public static AesEncryptor getInstance() {
        if (instance == null) {
            instance = new AesEncryptor();
        }
        return instance;
    }


    public String encrypt(String code) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
            //数据需要填充到16的倍数
            int blockSize = cipher.getBlockSize();
            int srcLen = code.getBytes().length;
            // Rounds the byte length up to the next multiple of the block size, e.g. 20 bytes with
            // a 16-byte block gives 20 + (16 - 4) = 32, and the extra bytes stay zero; a length
            // that is already a multiple is kept.
            int paddingLen = (srcLen % blockSize) != 0 ? srcLen + (blockSize - srcLen % blockSize) : srcLen;
            byte[] plaintext = new byte[paddingLen];
            System.arraycopy(code.getBytes(), 0, plaintext, 0, srcLen);

            // The key joins a fixed part, two digits, a Base64-decoded string resource and a plain
            // string resource; if its byte length is not a valid AES key size, init throws and
            // null is returned.
            key = getPrefixKey() + getDigitsKey() + getMiddleKey() + getEndKey();
            SecretKeySpec keyspec = new SecretKeySpec(key.getBytes(), "AES");
            IvParameterSpec ivspec = new IvParameterSpec(iv.getBytes());
            cipher.init(Cipher.ENCRYPT_MODE, keyspec, ivspec);
            byte[] encrypted = cipher.doFinal(plaintext);
            return new String(new BytesEncoder().encode(encrypted));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Any failure, including a null input, is printed and reported as a null result.
        return null;
    }

    private String getPrefixKey() {
        return "KEY";
    }

    private String getMiddleKey() {
        return new String(Base64.decode(CarEasyApplication.getAppContext().getResources().getString(R.string.app_key_middle).getBytes(), 0));
    }

    private String getEndKey() {
        return CarEasyApplication.getAppContext().getResources().getString(R.string.app_key_end);
    }

    private String getDigitsKey() {
        int[] digits = {0, 0};
        // Joins the two array elements as decimal text.
        return digits[0] + "" + digits[1];
    }
}
