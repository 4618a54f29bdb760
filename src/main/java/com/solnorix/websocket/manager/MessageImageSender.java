/*
 * Sends one image-sticker chat message for a room over the manager's STOMP client and reports the
 * outcome to the listener. The constructor captures every input. run() builds a JSON body with the
 * room id, the image flag and both image ids, then sends it to the room message destination with
 * the manager's shared headers. The player position is added only when the video status is
 * STOPPED, and a refer object is added only for a quoted message whose id is positive.
 */
package com.solnorix.websocket.manager;

import com.solnorix.player.model.VivaOnAirVideo;
import com.solnorix.player.utils.VivaPlayerInstance;
import com.solnorix.websocket.callbacks.OnSendMessageListener;
import com.solnorix.websocket.callbacks.SendStatus;
import com.solnorix.websocket.model.Message;

import org.json.JSONObject;

class MessageImageSender implements Runnable {
    
    final WebSocketManager manager;
    final int roomId;
    final String messageImagePackageId;
    final String messageImageId;
    final VivaOnAirVideo video;
    final Message message;
    final OnSendMessageListener listener;

    
    MessageImageSender(WebSocketManager manager, int roomId, String messageImagePackageId,
                       String messageImageId, VivaOnAirVideo video, Message message,
                       OnSendMessageListener listener) {
        this.manager = manager;
        this.roomId = roomId;
        this.messageImagePackageId = messageImagePackageId;
        this.messageImageId = messageImageId;
        this.video = video;
        this.message = message;
        this.listener = listener;
    }

    @Override
    public void run() {

        // Starts true and flips only in the catch, so any exception while building the JSON or
        // sending, including a null client, ends in onFail with NORMAL_INVALID instead of
        // propagating to the caller.
        boolean sent = true;
        
        try {
            JSONObject params = new JSONObject();
            params.put("roomId", roomId);
            params.put("messageImage", true);
            params.put("messageImagePackageId", messageImagePackageId);
            params.put("messageImageId", messageImageId);
            // 视频已停止时附带当前播放位置
            if (video != null && "STOPPED".equals(video.videoStatus)) {
                params.put("position", VivaPlayerInstance.getCurrentPosition());
            }

            // A quoted message whose id is 0 or below is sent without a refer object.
            if (message != null && message.id > 0) {
                JSONObject referJson = new JSONObject();
                referJson.put("id", message.id);
                params.put("refer", referJson);
            }
            
            manager.stomp.send("/app/chat/room/message", manager.headers, params.toString());

        } catch (Exception e) {
            e.printStackTrace();
            sent = false;
        }
        
        if (!sent) {
            listener.onFail(SendStatus.NORMAL_INVALID);
        } else {
            listener.onSuccess();
        }
    }

}
