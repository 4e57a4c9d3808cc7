/*
 * Parses the raw string from an Alipay pay call by splitting it on ';' and keeping the braced
 * values of resultStatus and result; memo and any other part are ignored.
 */
package com.brivelor.paiku.alipay;

/**
 * 支付宝支付结果，解析 PayTask.pay 返回的 "resultStatus={9000};result={...};memo={...}" 字符串
 */
public class PayResult {
    private String resultStatus;
    private String result;

    public PayResult(String rawResult) {
        for (String item : rawResult.split(";")) {
            // ResultStatus is tested first because it also starts with "result"; with the tests
            // reversed the status part would be routed to the result branch.
            if (item.startsWith("resultStatus")) {
                resultStatus = getValue(item, "resultStatus");
            } else if (item.startsWith("result")) {
                result = getValue(item, "result");
            }
        }
    }

    /**
     * 取出 key={value} 中花括号里的值
     */
    private String getValue(String content, String key) {
        String prefix = key + "={";
        // Takes the text between the prefix and the last '}', so braces inside the value survive,
        // e.g. result={{"a":1}} gives {"a":1}.
        return content.substring(content.indexOf(prefix) + prefix.length(), content.lastIndexOf("}"));
    }

    /**
     * 交易状态，9000 支付成功，8000 结果确认中，其余为失败
     */
    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
