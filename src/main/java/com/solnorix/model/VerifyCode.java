/*
 * Response wrapper that pairs a result code and message with a VerifyCodeData payload.
 */
package com.solnorix.model;

public class VerifyCode {
    public int code;
    public String message;
    public VerifyCodeData data;
}
