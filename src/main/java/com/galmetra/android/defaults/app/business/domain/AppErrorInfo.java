/*
 * Failure details that screens read through the getters. ThrowableUtil either fills one from a
 * JSON error body or builds one itself.
 */
package com.galmetra.android.defaults.app.business.domain;

/**
 * 请求失败的信息：错误码（不为null）和原因。
 */
public class AppErrorInfo {

    /**
     * Starts as the empty string; setErrorCode keeps it non-null by turning null into "".
     */
    private String errorCode = "";

    private String cause;

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode == null ? "" : errorCode;
    }

    public String getCause() {
        return cause;
    }

    public void setCause(String cause) {
        this.cause = cause;
    }
}
