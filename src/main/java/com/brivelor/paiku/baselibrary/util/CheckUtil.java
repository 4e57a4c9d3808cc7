/*
 * Static validators for emptiness, phone numbers, passwords and Chinese names.
 */
package com.brivelor.paiku.baselibrary.util;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Map;

/**
 * 校验工具
 */
public class CheckUtil {

    /**
     * null、空白字符串、空集合/Map/数组为空；其他对象不为空
     */
    public static boolean isEmpty(Object obj) {
        if (obj == null) {
            return true;
        }
        if (obj instanceof CharSequence) {
            // Whitespace-only text counts as empty, e.g. "  " trims to length 0.
            return obj.toString().trim().length() == 0;
        }
        if (obj instanceof Collection) {
            return ((Collection) obj).isEmpty();
        }
        if (obj instanceof Map) {
            return ((Map) obj).isEmpty();
        }
        if (obj.getClass().isArray()) {
            return Array.getLength(obj) == 0;
        }
        return false;
    }

    /**
     * 手机号码：1开头的11位数字
     */
    public static boolean isMobileNO(String mobile) {
        // The second digit must be 3 to 9, so an 11-digit number starting "12" fails.
        return mobile != null && mobile.matches("^1[3-9]\\d{9}$");
    }

    /**
     * 密码：8~20位字母、数字组合
     */
    public static boolean isPsw(String psw) {
        // The two lookaheads reject all-digit and all-letter strings, so "abcd1234" passes and
        // "12345678" fails; symbols are not allowed at all.
        return psw != null && psw.matches("^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{8,20}$");
    }

    /**
     * 姓名只能包含汉字；不合法时返回true
     */
    public static boolean checkReceiveName(String name) {
        // Inverted result: true means rejected, including null or any non-Chinese character such
        // as a space inside the name.
        return name == null || !name.matches("^[\\u4e00-\\u9fa5]+$");
    }
}
