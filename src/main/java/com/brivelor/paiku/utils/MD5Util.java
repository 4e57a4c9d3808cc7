package com.brivelor.paiku.utils;

import java.security.MessageDigest;

public class MD5Util {

    /**
     * Returns the 32-character lowercase hex MD5 of s, or null if hashing fails; a null s throws
     * inside the try and also yields null.
     */
    public final static String encrypt(String s) {
        String result = null;
        char hexDigits[] = {  // 用来将字节转换成 16 进制表示的字符
                '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
        try {
            // Uses the default charset, so non-ASCII text hashes according to it.
            byte tmp[] = s.getBytes(); // 获取该字符串对应的 byte 数组
            MessageDigest mdTemp = MessageDigest.getInstance("MD5");// 获取 MD5 摘要算法的 MessageDigest 对象
            mdTemp.update(tmp);// 使用指定的 byte 数组更新摘要
            byte md[] = mdTemp.digest(); // MD5 计算结果是一个 128 位的长整数，
            // 用字节表示就是 16 个字节
            char str[] = new char[16 * 2]; // 每个字节用 16 进制表示的话，使用两个字符，
            // 所以表示成 16 进制需要 32 个字符
            int k = 0; // 表示转换结果中对应的字符位置
            for (int i = 0; i < 16; i++) {
                // tr is sign-extended to int before the shift, and & 0xf keeps only one nibble;
                // byte 0xA5 gives 'a' then '5'.
                byte tr = md[i];
                // 取字节中高 4 位的数字转换, 无符号右移 4 位，高位补 0
                str[k++] = hexDigits[tr >>> 4 & 0xf];
                // 取字节中低 4 位的数字转换
                str[k++] = hexDigits[tr & 0xf];
            }
            result = new String(str);// 转换后的结果转换为字符串
        } catch (Exception e) {

        }
        return result;
    }
}
