/*
 * Serializable model of a chat message as parsed from JSON, covering text and image-sticker
 * content, a quoted message, the sender, and room and playback fields. Equality depends on id
 * alone, which the subscription handler uses to drop repeated deliveries.
 */
package com.solnorix.websocket.model;

import java.io.Serializable;

public class Message implements Serializable {

    /** 消息ID */
    public int id;
    /** 消息内容 */
    public String content;
    public long position;
    public String stamp;
    /** 消息创建时间 */
    public long createTime;
    /** 类型 */
    public String type;
    public String supportBulletCurtain;
    /** true代表图片消息 */
    public boolean messageImage;
    /** 图片表情包ID */
    public String messageImagePackageId;
    /** 图片表情ID */
    public String messageImageId;
    /** 图片高度 */
    public int imageHeight;
    /** 图片宽度 */
    public int imageWidth;
    /** 图片的Url */
    public String messageImageUrl;
    public String liveUrl;
    public int liveRoomType;
    /** 引用消息 */
    public Message refer;
    public String location;
    public int roomId;
    public String sessionId;
    /** 用户实体信息 */
    public User user;
    /** 是否删除 */
    public boolean deleted;
    /** 状态 */
    public String status;
    public String image;
    public double order;
    public int messageId;
    public int count;
    public boolean history;
    public long time;

    /**
     * Two messages are equal whenever their ids match, whatever their other fields hold; a null or
     * non-Message argument gives false.
     */
    @Override
    public boolean equals(Object obj) {

        if (obj == null || !(obj instanceof Message)) {
            return false;
        }

        Message msg = (Message) obj;

        return msg.id == id;
    }
}
