package com.fenrozo.babywatch2.api.module.verifycode;

/** Reply of the SMS request: the code the user has to type. */
public class VerifyCode {
    private String code;

    public String getCode() {
        return code;
    }
}
