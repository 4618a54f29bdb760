// Stand-in for the live video SDK's com.tencent.rtmp.TXLivePusher (camera push to an rtmp:// URL).
// There is no camera and no stream here: it keeps the push state and reports to its listener, on the
// main thread, the events a push raises when it starts: PUSH_EVT_CONNECT_SUCC (1001) and
// PUSH_EVT_PUSH_BEGIN (1002), each with an EVT_DESCRIPTION.
package com.tencent.rtmp;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.rtmp.ui.TXCloudVideoView;

public class TXLivePusher {

	static final int PUSH_EVT_CONNECT_SUCC = 1001;
	static final int PUSH_EVT_PUSH_BEGIN = 1002;

	/** Highest zoom level the (absent) camera offers. */
	private static final int MAX_ZOOM = 1;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private ITXLivePushListener listener;
	private TXLivePushConfig config;
	private TXCloudVideoView previewView;
	private String url;
	private boolean pushing;
	private boolean paused;
	private boolean frontCamera = true;
	private boolean flashOn;
	private int zoom = 1;
	private int videoQuality;
	private int renderRotation;
	private int beautyLevel;
	private int beautyStyle;

	public TXLivePusher(Context context) {
	}

	public void setConfig(TXLivePushConfig config) {
		this.config = config;
		if (config != null) {
			frontCamera = config.frontCamera;
		}
	}

	public void setPushListener(ITXLivePushListener listener) {
		this.listener = listener;
	}

	public void setVideoQuality(int quality, boolean adjustBitrate, boolean adjustResolution) {
		videoQuality = quality;
	}

	public void setRenderRotation(int rotation) {
		renderRotation = rotation;
	}

	public void startCameraPreview(TXCloudVideoView view) {
		previewView = view;
	}

	public void stopCameraPreview(boolean clearLastFrame) {
		previewView = null;
	}

	public void stopScreenCapture() {
	}

	public int startPusher(String url) {
		if (url == null || !url.trim().toLowerCase().startsWith("rtmp://")) {
			return -1;
		}
		this.url = url;
		pushing = true;
		paused = false;
		TXRtmpApi.current = this;
		report(PUSH_EVT_CONNECT_SUCC, "已经连接推流服务器");
		report(PUSH_EVT_PUSH_BEGIN, "与服务器握手完毕,一切正常，准备开始推流");
		return 0;
	}

	public void stopPusher() {
		pushing = false;
		paused = false;
		url = null;
		handler.removeCallbacksAndMessages(null);
		if (TXRtmpApi.current == this) {
			TXRtmpApi.current = null;
		}
	}

	public void pausePusher() {
		if (pushing) {
			paused = true;
		}
	}

	public void resumePusher() {
		paused = false;
	}

	public boolean isPushing() {
		return pushing;
	}

	public void switchCamera() {
		frontCamera = !frontCamera;
		if (frontCamera) {
			flashOn = false;
		}
	}

	/**
	 * The front camera has no flash, so turning it on there fails.
	 */
	public boolean turnOnFlashLight(boolean enable) {
		if (enable && frontCamera) {
			return false;
		}
		flashOn = enable;
		return true;
	}

	public int getMaxZoom() {
		return MAX_ZOOM;
	}

	public boolean setZoom(int value) {
		if (value < 1 || value > MAX_ZOOM) {
			return false;
		}
		zoom = value;
		return true;
	}

	public boolean setBeautyFilter(int level, int style) {
		beautyLevel = level;
		beautyStyle = style;
		return true;
	}

	private void report(final int event, final String description) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null && pushing) {
					Bundle param = new Bundle();
					param.putString("EVT_DESCRIPTION", description);
					listener.onPushEvent(event, param);
				}
			}
		});
	}
}
