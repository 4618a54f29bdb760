// Stand-in for the live video SDK's com.tencent.rtmp.TXLivePlayer (live and on-demand playback).
// There is no stream and no video here: it keeps the playback state and reports to its listener, on
// the main thread, the event a playback raises when it starts: PLAY_EVT_PLAY_BEGIN (2004) with an
// EVT_DESCRIPTION.
package com.tencent.rtmp;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tencent.rtmp.ui.TXCloudVideoView;

public class TXLivePlayer {

	static final int PLAY_EVT_PLAY_BEGIN = 2004;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private ITXLivePlayListener listener;
	private TXLivePlayConfig config;
	private TXCloudVideoView playerView;
	private String url;
	private boolean playing;
	private boolean paused;
	private boolean mute;
	private boolean hardwareDecode;
	private int renderMode;
	private int renderRotation;
	private int position;

	public TXLivePlayer(Context context) {
	}

	public void setConfig(TXLivePlayConfig config) {
		this.config = config;
	}

	public void setPlayListener(ITXLivePlayListener listener) {
		this.listener = listener;
	}

	public void setPlayerView(TXCloudVideoView view) {
		playerView = view;
	}

	public void setMute(boolean mute) {
		this.mute = mute;
	}

	public void setRenderMode(int mode) {
		renderMode = mode;
	}

	public void setRenderRotation(int rotation) {
		renderRotation = rotation;
	}

	public boolean enableHardwareDecode(boolean enable) {
		hardwareDecode = enable;
		return true;
	}

	public int startPlay(String url, int type) {
		if (TextUtils.isEmpty(url)) {
			return -1;
		}
		this.url = url;
		playing = true;
		paused = false;
		position = 0;
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null && playing) {
					Bundle param = new Bundle();
					param.putString("EVT_DESCRIPTION", "视频播放开始");
					listener.onPlayEvent(PLAY_EVT_PLAY_BEGIN, param);
				}
			}
		});
		return 0;
	}

	public int stopPlay(boolean clearLastFrame) {
		playing = false;
		paused = false;
		url = null;
		handler.removeCallbacksAndMessages(null);
		return 0;
	}

	public void pause() {
		if (playing) {
			paused = true;
		}
	}

	public void resume() {
		paused = false;
	}

	public boolean isPlaying() {
		return playing && !paused;
	}

	/**
	 * time is the position in seconds.
	 */
	public int seek(int time) {
		position = time;
		return 0;
	}
}
