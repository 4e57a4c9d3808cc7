package com.brivelor.paiku.baselibrary.util;

import android.util.Base64;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES 加解密（DES/ECB/PKCS5Padding，密文为 Base64）；用于本地保存手机号、密码
 */
public class DESUtil {
    private static final Charset UTF8 = Charset.forName("UTF-8");

    /**
     * @return 密文；明文为空或加密失败时返回 ""
     */
    public static String encode(String key, String plain) {
        if (CheckUtil.isEmpty(plain)) {
            return "";
        }
        try {
            byte[] out = cipher(Cipher.ENCRYPT_MODE, key).doFinal(plain.getBytes(UTF8));
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (Exception e) {
            Logger.e("DESUtil", "encode: " + e);
            return "";
        }
    }

    /**
     * @return 明文；密文为空或解密失败时返回 ""
     */
    public static String decode(String key, String cipherText) {
        if (CheckUtil.isEmpty(cipherText)) {
            return "";
        }
        try {
            byte[] out = cipher(Cipher.DECRYPT_MODE, key).doFinal(Base64.decode(cipherText, Base64.NO_WRAP));
            return new String(out, UTF8);
        } catch (Exception e) {
            Logger.e("DESUtil", "decode: " + e);
            return "";
        }
    }

    private static Cipher cipher(int mode, String key) throws Exception {
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        cipher.init(mode, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key.getBytes(UTF8))));
        return cipher;
    }
}
