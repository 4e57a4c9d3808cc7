/*
 * Small static string helpers for display: image URL suffixes, currency symbols, thousands
 * separators, star ratings, price labels in units of ten thousand, HTML entity unescaping, and
 * blank or digit checks. Most methods stand alone. getPicUrl builds on getImageUrl, and
 * getImageUrl and addComma both use isEmpty.
 */
package com.brivelor.paiku.baselibrary.util;

import java.math.BigDecimal;

/**
 * 字符串工具
 */
public class StringUtils {

    /**
     * 图片地址加上处理参数，如 "?imageMogr2/thumbnail/!360"；空地址原样返回
     */
    public static String getImageUrl(String url, String suffix) {
        // Whitespace-only URLs count as empty and come back unchanged, without the suffix.
        if (isEmpty(url)) {
            return url;
        }
        return url + suffix;
    }

    /**
     * 分享用的缩略图地址
     */
    public static String getPicUrl(String url) {
        return getImageUrl(url, "?imageMogr2/thumbnail/!200");
    }

    /**
     * 币种代码转货币符号，未知币种原样返回
     */
    public static String changeRmbUnit(String unit) {
        if (unit == null) {
            return "";
        }
        // Matching ignores surrounding spaces and case, so " usd " gives "$". An unknown code is
        // returned exactly as passed, spaces included.
        switch (unit.trim().toUpperCase()) {
            case "RMB":
            case "CNY":
                return "¥";
            case "USD":
                return "$";
            case "EUR":
                return "€";
            case "GBP":
                return "£";
            case "JPY":
                return "JP¥";
            case "HKD":
                return "HK$";
            default:
                return unit;
        }
    }

    /**
     * 整数部分加千分位，如 "1234567" -> "1,234,567"
     */
    public static String addComma(String number) {
        if (isEmpty(number)) {
            return number;
        }
        int end = number.indexOf('.');
        String integer = end < 0 ? number : number.substring(0, end);
        String rest = end < 0 ? "" : number.substring(end);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < integer.length(); i++) {
            // Puts a comma before a character when the number of characters from it to the end is
            // a multiple of three. For "1234567" (length 7), commas go before index 1 and index 4.
            // The previous-character digit check keeps a sign from being followed by a comma, so
            // "-123456" becomes "-123,456".
            if (i > 0 && (integer.length() - i) % 3 == 0 && Character.isDigit(integer.charAt(i - 1))) {
                sb.append(',');
            }
            sb.append(integer.charAt(i));
        }
        return sb.append(rest).toString();
    }

    /**
     * 评分星级，如 4 -> "★★★★☆"
     */
    public static String startString(int stars) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 5; i++) {
            // A value of 5 or more gives five filled stars; zero or a negative value gives five
            // empty ones.
            sb.append(i < stars ? '★' : '☆');
        }
        return sb.toString();
    }

    /**
     * 价格刻度文字，万以上用 w 表示，如 5000000 -> "500w"
     */
    public static String priceString(int price) {
        if (price < 10000) {
            return String.valueOf(price);
        }
        // Dividing by 10000 always gives a terminating decimal, so exact BigDecimal division needs
        // no rounding mode. For example, 12500 gives "1.25w", and 5000000 gives "500w" after
        // stripping zeros.
        return new BigDecimal(price).divide(new BigDecimal(10000)).stripTrailingZeros().toPlainString() + "w";
    }

    /**
     * 还原接口文字中被转义的 HTML 字符
     */
    public static String recallString(String text) {
        if (text == null) {
            return null;
        }
        // &amp; is replaced last so that "&amp;lt;" becomes "&lt;" instead of being unescaped
        // twice into "<".
        return text.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"")
                .replace("&#39;", "'").replace("&nbsp;", " ").replace("&amp;", "&");
    }

    public static boolean isEmpty(String str) {
        // Trimming makes a whitespace-only string count as empty.
        return str == null || str.trim().length() == 0;
    }

    public static boolean isMobileNO(String mobile) {
        return CheckUtil.isMobileNO(mobile);
    }

    /**
     * 是否含有数字
     */
    public static boolean hasDigit(String str) {
        // matches needs the whole string to fit, so the pattern is padded with .* on both sides;
        // because . does not match a line break, a digit that comes only after a line break is not
        // found.
        return str != null && str.matches(".*\\d.*");
    }
}
