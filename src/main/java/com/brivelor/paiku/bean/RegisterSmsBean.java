/*
 * Holds the result of sending an SMS code as one verificationCode string, which is null until set.
 */
package com.brivelor.paiku.bean;

import java.io.Serializable;

/**
 * 短信验证码发送结果。
 */
public class RegisterSmsBean implements Serializable {
    private String verificationCode;

    public String getVerificationCode() {
        return verificationCode;
    }

    public void setVerificationCode(String verificationCode) {
        this.verificationCode = verificationCode;
    }
}
