/*
 * Response wrapper that pairs a result code and message with a LivePushConfig payload.
 */
package com.solnorix.model;

public class LivePushModel {
    public int code;
    public LivePushConfig data;
    public String message;
}
