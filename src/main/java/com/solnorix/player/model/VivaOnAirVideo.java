package com.solnorix.player.model;

import java.io.Serializable;

/**
 * Serializable, so every field added here must also be serializable. Fields prefixed ali apply
 * only to Alibaba Cloud rooms.
 */
public class VivaOnAirVideo implements Serializable {
    /**
     * Defaults to false, so a video counts as replay only when this is set explicitly.
     */
    public boolean isRecodeVideo;       //是否回看视频
    public int videoRoomId;//微吼视频id
    public int liveRoomType;//直播类型
    public int videoPHeight;//竖屏高度
    public int videoPWidth;//竖屏宽度
    public int videoLHeight;//横屏高度
    public int videoLWidth;//横屏宽度
    public long videoEndTime;       //视频结束rtmp流开始时间
    public long videoStartTime;     //视频开始rtmp流开始时间
    public String videoSource;      //视频url地址
    public String videoCoverUrl;    //视频封面地址
    public String videoTitle;       //视频标题
    public String videoDuration;    //视频时长
    public String videoStatus;      //直播视频状态
    public String videoShotUrl;     //视频截图
    public boolean isShotDefaultOpen;

    public String aliRecordId;//阿里云回看视频视频Id
    public String aliLiveHlsUrl;//阿里云hls流地址
    public String aliLiveRtmpUrl;//阿里云rtmp流地址
    public String aliVideoDuration;//阿里云回看视频视频时长
    public String aliRecordUrl;//阿里云实时视频地址、回看视频地址
    public long aliLiveStart;    //阿里云直播开始
    public long aliLiveEnd;     //阿里云直播结束
    public String userId;//用户id

}
