// Stand-in for the live video SDK's com.tencent.rtmp.TXLivePlayer (live and on-demand playback).
// There is no stream and no video here: it keeps the playback state and reports to its listener, on
// the main thread, the events a playback raises: PLAY_EVT_PLAY_BEGIN (2004) with an EVT_DESCRIPTION
// when it starts; for an on-demand clip (PLAY_TYPE_VOD_FLV 2, PLAY_TYPE_VOD_MP4 4,
// PLAY_TYPE_LOCAL_VIDEO 6), PLAY_EVT_PLAY_PROGRESS (2005) once a second while it plays and is not
// paused, with EVT_PLAY_PROGRESS and EVT_PLAY_DURATION in seconds, and PLAY_EVT_PLAY_END (2006) when
// the position (which seek moves) reaches the clip's length. With no media to measure, every
// on-demand clip, pre-roll ads included, is CLIP_SECONDS (30 s) long: a short video, so a pre-roll
// and its film both end within a minute. Live streams (rtmp, live flv, m3u8) play until stopped.
package com.tencent.rtmp;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tencent.rtmp.ui.TXCloudVideoView;

public class TXLivePlayer {

	static final int PLAY_EVT_PLAY_BEGIN = 2004;
	static final int PLAY_EVT_PLAY_PROGRESS = 2005;
	static final int PLAY_EVT_PLAY_END = 2006;
	static final int PLAY_TYPE_VOD_FLV = 2;
	static final int PLAY_TYPE_VOD_MP4 = 4;
	static final int PLAY_TYPE_LOCAL_VIDEO = 6;
	static final int CLIP_SECONDS = 30;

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
	private boolean onDemand;

	// One second of an on-demand clip: the position moves on and is reported, and the clip ends
	// at its length.
	private final Runnable tick = new Runnable() {
		@Override
		public void run() {
			position = Math.min(position + 1, CLIP_SECONDS);
			boolean end = position == CLIP_SECONDS;
			if (end) {
				playing = false;
			} else {
				handler.postDelayed(this, 1000);
			}
			if (listener != null) {
				Bundle param = new Bundle();
				param.putInt("EVT_PLAY_PROGRESS", position);
				param.putInt("EVT_PLAY_DURATION", CLIP_SECONDS);
				listener.onPlayEvent(PLAY_EVT_PLAY_PROGRESS, param);
				if (end) {
					listener.onPlayEvent(PLAY_EVT_PLAY_END, new Bundle());
				}
			}
		}
	};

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
		onDemand = type == PLAY_TYPE_VOD_FLV || type == PLAY_TYPE_VOD_MP4 || type == PLAY_TYPE_LOCAL_VIDEO;
		handler.removeCallbacks(tick);
		if (onDemand) {
			handler.postDelayed(tick, 1000);
		}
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
			handler.removeCallbacks(tick);
		}
	}

	public void resume() {
		if (paused && onDemand) {
			handler.postDelayed(tick, 1000);
		}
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
