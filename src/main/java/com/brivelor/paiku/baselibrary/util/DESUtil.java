/*
 * Encrypts and decrypts short strings with AES-GCM under a key hashed from the given text. encode
 * and decode must agree on IV_LENGTH and on the IV-then-ciphertext layout. Both return "" on empty
 * input or any failure, including a wrong key, which the GCM tag check raises as an exception.
 */
package com.brivelor.paiku.baselibrary.util;

import android.util.Base64;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 本地保存手机号、密码的加解密：AES/GCM/NoPadding，密钥为 key 的 SHA-256，密文为 Base64（随机 IV + 密文）
 */
public class DESUtil {
    private static final Charset UTF8 = Charset.forName("UTF-8");
    /**
     * 12 bytes is the standard GCM nonce length.
     */
    private static final int IV_LENGTH = 12;

    /**
     * @return 密文；明文为空或加密失败时返回 ""
     */
    public static String encode(String key, String plain) {
        if (CheckUtil.isEmpty(plain)) {
            return "";
        }
        try {
            byte[] iv = new byte[IV_LENGTH];
            // A fresh IV per call means encoding the same text twice gives different output.
            new SecureRandom().nextBytes(iv);
            byte[] sealed = cipher(Cipher.ENCRYPT_MODE, key, iv).doFinal(plain.getBytes(UTF8));
            // The output is the IV followed by the ciphertext with GCM's 16-byte tag appended,
            // e.g. a 5-byte plaintext becomes 12 + 5 + 16 = 33 bytes before Base64.
            byte[] out = new byte[IV_LENGTH + sealed.length];
            System.arraycopy(iv, 0, out, 0, IV_LENGTH);
            System.arraycopy(sealed, 0, out, IV_LENGTH, sealed.length);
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
            byte[] in = Base64.decode(cipherText, Base64.NO_WRAP);
            // Input shorter than the IV makes the length below negative, which ends in the catch
            // and returns "".
            byte[] iv = Arrays.copyOf(in, IV_LENGTH);
            // GCM checks the tag over the remaining bytes, so a wrong key or altered text throws
            // instead of returning garbage.
            byte[] out = cipher(Cipher.DECRYPT_MODE, key, iv).doFinal(in, IV_LENGTH, in.length - IV_LENGTH);
            return new String(out, UTF8);
        } catch (Exception e) {
            Logger.e("DESUtil", "decode: " + e);
            return "";
        }
    }

    private static Cipher cipher(int mode, String key, byte[] iv) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        // SHA-256 always yields 32 bytes, so any key string becomes an AES-256 key.
        byte[] aesKey = MessageDigest.getInstance("SHA-256").digest(key.getBytes(UTF8));
        // 128 is the tag length in bits.
        cipher.init(mode, new SecretKeySpec(aesKey, "AES"), new GCMParameterSpec(128, iv));
        return cipher;
    }
}
