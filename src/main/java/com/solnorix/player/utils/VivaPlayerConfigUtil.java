/*
 * Shared constants and static state for the player. It defines status strings for a live room,
 * bullet-comment ON and OFF values, half and full screen modes, platform room types and five clip
 * types. It also keeps mutable strings for the last network state and the backend-supplied hosts,
 * all starting empty.
 */
package com.solnorix.player.utils;

public class VivaPlayerConfigUtil {

    /**
     * 播放状态
     */
    public static final String ONAIR_STATE_ONDEMAND_DES = "STOPPED";      //点播
    public static final String ONAIR_STATE_PLAYING_DES = "STARTED";       //直播中
    public static final String ONAIR_STATE_PREPARE_DES = "INITED";        //即将开始
    public static final String ONAIR_STATE_NEW_STOPPED = "NEW_STOPPED";   //结束
    public static final String ONAIR_STATE_FAILED = "FAILED";             //失败
    public static final String ONAIR_STATE_RECORD = "RECORD";             //回看

    /**
     * 弹幕状态
     */
    public static final String BULLET_STATUS_ON = "ON";
    public static final String BULLET_STATUS_OFF = "OFF";

    /**
     * 屏幕模式
     */
    public static final int SCREEN_MODE_HALF_SCREEN = 0;
    public static final int SCREEN_MODE_FULL_SCREEN = 1;

    /**
     * 记录网络状态
     */
    public static String mLastNetState = "";

    /**
     * 根据后台接口获取的值
     */
    public static String mLiveBroadcastLoginHost = "";
    public static String mLiveBroadcastRoomHost = "";

    /**
     * The barrage and IM hosts start empty like the login and room hosts.
     * VivaPlayerInstance.setBarrageHost hands a host straight to the main view and does not store
     * it here.
     */
    public static String mLiveBroadcastBarrageHost = "";
    public static String mLiveBroadcastIMHost = "";

    /**
     * 直播类型 判断是哪个平台
     */
    public static int ROOM_TYPE_ONAIR        = 0;
    /**
     * Unlike the other codes, these room types are not final, so any code can reassign them.
     * Comparing against the fields rather than against the literals 0 to 2 keeps working if they
     * change.
     */
    public static int ROOM_TYPE_ALI          = 1;
    public static int ROOM_TYPE_TENCENT      = 2;

    /**
     * 视频截取的类型
     */
    public static final int CLIP_TYPE_FIRST = 0;    //剪前半截
    public static final int CLIP_TYPE_END = 1;      //剪后半截
    public static final int CLIP_TYPE_NONE = 2;     //不剪
    public static final int CLIP_TYPE_ONLY = 3;     //只裁一段
    public static final int CLIP_TYPE_BOTH = 4;     //要剪两段


}
