/*
 * Signs the UTF-8 bytes of content with an RSA private key given as Base64 PKCS#8 data and returns
 * the signature in Base64. isRsa2 selects SHA256WithRSA instead of SHA1WithRSA. Any failure, such
 * as bad key data, is printed and returns null.
 */
package com.obvoto.careasy.baselib.siwuperson.onlinecarplatform.pay;

import android.os.Build;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

public class RsaSignUtil {
    /**
     * 签名
     */
    public static String signWithRsa(String content, String privateKey, boolean isRsa2) {
        try {
            PKCS8EncodedKeySpec priPKCS8 = null;
            priPKCS8 = new PKCS8EncodedKeySpec(Base64Util.decode(privateKey));
            PrivateKey priKey = null;
            // From API 28 (P) the default provider builds the key; older versions name the "BC"
            // provider explicitly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                KeyFactory fac = KeyFactory.getInstance("RSA");
                priKey = fac.generatePrivate(priPKCS8);
            }else {
                KeyFactory fac = KeyFactory.getInstance("RSA", "BC");
                priKey = fac.generatePrivate(priPKCS8);
            }

            Signature signature = Signature.getInstance(getSignAlgorithm(isRsa2));
            signature.initSign(priKey);
            signature.update(content.getBytes("UTF-8"));
            byte[] signed = signature.sign();
            return Base64Util.encode(signed);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private static String getSignAlgorithm(boolean isRsa2){
        if (isRsa2){
            return "SHA256WithRSA";
        }else {
            return "SHA1WithRSA";
        }
    }
}
