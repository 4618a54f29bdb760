/*
 * Serializable holder for a video's source, cover image, duration text and title. The empty
 * constructor leaves all four null, and the four-argument constructor sets them in that order.
 */
package com.solnorix.player.model;

import java.io.Serializable;

public class VivaVideo implements Serializable{

    public String videoSource;
    /**
     * 视频封面
     */

    public String videoCoverUrl;

    public String videoDuration;
    /**
     * 视频标题
     */

    public String videoTitle;

    public VivaVideo(){}

    public VivaVideo(String videoSource,String videoCoverUrl,String videoDuration,String videoTitle){
        this.videoSource = videoSource;
        this.videoCoverUrl =videoCoverUrl;
        this.videoDuration = videoDuration;
        this.videoTitle = videoTitle;
    }
}
