/*
 * Signs text with SHA1withRSA. The key string is Base64-decoded into PKCS#8 bytes and turned into
 * an RSA private key, and the content is signed as UTF-8 bytes. The signature is returned as
 * single-line Base64, and any exception along the way results in null.
 */
package com.zalvomex.huipin.alipay;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

/**
 * 订单签名: SHA1WithRSA, 私钥为PKCS#8的Base64; 私钥无效时返回null
 */
public class SignUtils {
    public static String sign(String content, String privateKey) {
        try {
            Signature signature = Signature.getInstance("SHA1WithRSA");
            signature.initSign(KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64.decode(privateKey, Base64.DEFAULT))));
            signature.update(content.getBytes("UTF-8"));
            return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
