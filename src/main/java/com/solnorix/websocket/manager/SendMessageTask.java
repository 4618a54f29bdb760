/*
 * Builds a JSON chat payload and sends it over the manager's STOMP connection to
 * /app/chat/room/message on a pool thread. The payload always carries roomId and content. It can
 * also carry a playback position, a compressed Base64 image, and a reference to a quoted message
 * id. Success means only that send returned without throwing; any exception yields
 * onFail(NORMAL_INVALID).
 */
package com.solnorix.websocket.manager;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.solnorix.player.model.VivaOnAirVideo;
import com.solnorix.player.utils.VivaPlayerInstance;
import com.solnorix.utils.ImageUtils;
import com.solnorix.websocket.callbacks.OnSendMessageListener;
import com.solnorix.websocket.callbacks.SendStatus;
import com.solnorix.websocket.model.Message;

import java.io.File;

import org.json.JSONObject;

class SendMessageTask implements Runnable {

	final WebSocketManager manager;
	final int roomId;
	final String content;
	final File image;
	final Message message;
	final OnSendMessageListener listener;
	final VivaOnAirVideo video;

	SendMessageTask(WebSocketManager manager, int roomId, String content,
			VivaOnAirVideo video, File image, Message message,
			OnSendMessageListener listener) {
		this.manager = manager;
		this.roomId = roomId;
		this.content = content;
		this.video = video;
		this.image = image;
		this.message = message;
		this.listener = listener;
	}

	@Override
	public void run() {
		boolean isSend = false;
		try {
			JSONObject params = new JSONObject();
			params.put("roomId", roomId);
			params.put("content", content);

			// 设置播放位置
			if (video != null
					&& "STOPPED".equals(video.videoStatus)) {
				// The position is read from the player only when the video's status is exactly the
				// string STOPPED.
				params.put("position",
						VivaPlayerInstance.getCurrentPosition());
			}

			// 设置图片
			if (image != null && image.exists()) {
				// 压缩图片
				Bitmap bitmap = BitmapFactory.decodeStream(ImageUtils
						.getBitmap(image, 720, 1280));
				// 转换为字符串
				String imageString = ImageUtils.bitmapToString(bitmap);
				params.put("image", imageString);
			}

			// An id of zero or below counts as no referenced message, so refer is left out.
			if (message != null && message.id > 0) {
				JSONObject json = new JSONObject();
				json.put("id", message.id);
				params.put("refer", json);
			}
			// 发送消息
			manager.stomp.send("/app/chat/room/message", manager.headers,
					params.toString());
			// This is reached only after send returns, so a null stomp or an encoding error skips
			// it and reports failure.
			isSend = true;
		} catch (Exception e) {
			e.printStackTrace();
		}

		// 回调结果
		if (isSend == false) {
			listener.onFail(SendStatus.NORMAL_INVALID);
		} else {
			listener.onSuccess();
		}
	}
}
