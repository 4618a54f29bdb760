/*
 * Holds a live push stream's id, status, and push, HLS and RTMP addresses.
 */
package com.solnorix.model;

public class LivePushConfig {
    public long id;
    public int status;
    public String pushUrl;
    public String hlsUrl;
    public String rtmpUrl;
}
