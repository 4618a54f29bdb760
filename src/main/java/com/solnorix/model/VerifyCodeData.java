package com.solnorix.model;

/**
 * verifycode 接口返回的数据
 */
public class VerifyCodeData {
    /**
     * 直播流地址
     */
    public String livePushUrl;
}
