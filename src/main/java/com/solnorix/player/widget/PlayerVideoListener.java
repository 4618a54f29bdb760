/*
 * Reacts to playback events from the video views inside a player view, mostly by changing that
 * view's widgets and its isPlayingClip and isPlayingVideo flags. Preparing hides the loading,
 * cover and button layers and shows the video, and zoom events record screenMode before passing
 * through to the outer listener. Completion and destroy share the same clipType branches. FIRST
 * and NONE close the player and report onComplete, while END and BOTH tear down the film view and,
 * when end-ad data exists, play that data as a clip. Reload tears down both video views and brings
 * back the cover and refresh button.
 */
package com.solnorix.player.widget;

import android.view.View;

import com.solnorix.player.utils.VivaPlayerConfigUtil;
import com.solnorix.player.utils.VivaPlayerInstance;

import viva.reader.util.VivaLog;

class PlayerVideoListener implements VivaPlayerAbstractVideoView.VivaPlayerAbstractVideoListener {

	final VivaPlayerView playerView;

	PlayerVideoListener(VivaPlayerView playerView) {
		this.playerView = playerView;
	}

	@Override
	public void onPrepared() {
		// Any exception from these widget calls is logged and swallowed, so it never reaches the
		// caller.
		try {
			VivaLog.e("VIVA_SDK----" + VivaPlayerView.TAG, "initVideoView_onPrepared()=");
			playerView.progressView.stop();
			playerView.progressView.setVisibility(View.GONE);
			playerView.coverImage.clearAnimation();
			playerView.coverImage.setVisibility(View.GONE);
			playerView.startButton.setVisibility(View.GONE);
			playerView.refreshButton.setVisibility(View.GONE);
			playerView.middleRefreshLayout.setVisibility(View.INVISIBLE);
			playerView.middleRefreshView.stop();
			playerView.durationLayout.setVisibility(View.GONE);
			playerView.videoLayout.setVisibility(View.VISIBLE);
			// After prepare, the flags mark the feature video as playing and no clip as playing.
			playerView.isPlayingClip = false;
			playerView.isPlayingVideo = true;
			// When the film view asks to continue, playback seeks to the saved position divided by
			// 1000; for example, 90000 becomes 90.
			if (playerView.filmVideoView.getIsContinue()) {
				VivaPlayerInstance.seek(playerView.position / 1000);
			}
		} catch (Exception e) {
			VivaLog.e("VIVA_SDK----" + VivaPlayerView.TAG, "initVideoView_onPrepared()=exception");
			e.printStackTrace();
		}
	}

	@Override
	public void onZoomIn() {
		// This only records the mode, which onDestroy and onComplete read later to decide whether
		// backLayout is shown.
		playerView.screenMode = VivaPlayerConfigUtil.SCREEN_MODE_HALF_SCREEN;
		if (playerView.listener != null) {
			playerView.listener.onZoomIn();
		}
	}

	@Override
	public void onZoomOut() {
		playerView.screenMode = VivaPlayerConfigUtil.SCREEN_MODE_FULL_SCREEN;
		if (playerView.listener != null) {
			playerView.listener.onZoomOut();
		}
	}

	@Override
	public void onDestroy() {
		VivaLog.e("VIVA_SDK----" + VivaPlayerView.TAG, "initVideoView_onDestroy()");
		// clipType picks the path. A value matching none of the cases does nothing at all.
		switch (playerView.clipType) {
			case VivaPlayerConfigUtil.CLIP_TYPE_FIRST:
				VivaLog.e("VIVA_SDK----" + VivaPlayerView.TAG, "initVideoView_onDestroy()___CLIP_TYPE_FIRST");
				playerView.close();
				if (playerView.listener != null) {
					playerView.listener.onComplete();
				}
				break;
			case VivaPlayerConfigUtil.CLIP_TYPE_END:
			case VivaPlayerConfigUtil.CLIP_TYPE_BOTH:
				VivaLog.e("VIVA_SDK----" + VivaPlayerView.TAG, "initVideoView_onDestroy()___CLIP_TYPE_BOTH1");
				// The film view is torn down first: its messages are removed, then it is destroyed
				// and nulled, so later null checks skip it.
				playerView.videoLayout.removeAllViews();
				if (playerView.filmVideoView != null) {
					playerView.filmVideoView.removeAllMessages();
					playerView.filmVideoView.destroy();
					playerView.filmVideoView = null;
				}
				VivaLog.e("VIVA_SDK----" + VivaPlayerView.TAG, "initVideoView_onDestroy()___CLIP_TYPE_BOTH2");
				playerView.isPlayingClip = false;
				playerView.isPlayingVideo = false;

				// Without end-ad data, the player is left with an empty video layout and both
				// flags false, and no completion is reported.
				if (playerView.endAdData != null) {
					try {
						// The middle loading indicator is shown before the end-ad clip starts, and
						// the back layout only in full screen.
						playerView.middleRefreshLayout.setVisibility(View.VISIBLE);
						if (playerView.screenMode == VivaPlayerConfigUtil.SCREEN_MODE_FULL_SCREEN) {
							playerView.backLayout.setVisibility(View.VISIBLE);
						} else {
							playerView.backLayout.setVisibility(View.INVISIBLE);
						}
						playerView.middleRefreshView.start();
						playerView.playClipVideo(playerView.endAdData, false, false);
					} catch (Exception e) {
						VivaLog.e("VIVA_SDK----" + VivaPlayerView.TAG, "initVideoView_onDestroy()___exception");
						e.printStackTrace();
					}
				}
				break;
			case VivaPlayerConfigUtil.CLIP_TYPE_NONE:
				VivaLog.e("VIVA_SDK----" + VivaPlayerView.TAG, "initVideoView_onDestroy()___CLIP_TYPE_NONE");
				playerView.close();
				if (playerView.listener != null) {
					playerView.listener.onComplete();
				}
				break;
		}
	}

	@Override
	public void onRemoveFromSuperView() {

	}

	@Override
	public void onComplete() {
		// Uses the same clipType branches as onDestroy, so finishing a video and destroying it end
		// the same way.
		VivaLog.e("VIVA_SDK----" + VivaPlayerView.TAG, "initVideoView_onComplete()");
		switch (playerView.clipType) {
			case VivaPlayerConfigUtil.CLIP_TYPE_FIRST:
				VivaLog.e("VIVA_SDK----" + VivaPlayerView.TAG, "initVideoView_onComplete()__CLIP_TYPE_FIRST");
				playerView.close();
				if (playerView.listener != null) {
					playerView.listener.onComplete();
				}
				break;
			case VivaPlayerConfigUtil.CLIP_TYPE_END:
			case VivaPlayerConfigUtil.CLIP_TYPE_BOTH:
				VivaLog.e("VIVA_SDK----" + VivaPlayerView.TAG, "initVideoView_onComplete()__CLIP_TYPE_BOTH1");
				playerView.videoLayout.removeAllViews();
				if (playerView.filmVideoView != null) {
					playerView.filmVideoView.removeAllMessages();
					playerView.filmVideoView.destroy();
					playerView.filmVideoView = null;
				}
				VivaLog.e("VIVA_SDK----" + VivaPlayerView.TAG, "initVideoView_onComplete()__CLIP_TYPE_BOTH1");
				playerView.isPlayingClip = false;
				playerView.isPlayingVideo = false;
				// The end ad is played only when endAdData is present; otherwise the layout stays
				// empty with no callback.
				if (playerView.endAdData != null) {
					try {
						playerView.middleRefreshLayout.setVisibility(View.VISIBLE);
						if (playerView.screenMode == VivaPlayerConfigUtil.SCREEN_MODE_FULL_SCREEN) {
							playerView.backLayout.setVisibility(View.VISIBLE);
						} else {
							playerView.backLayout.setVisibility(View.INVISIBLE);
						}
						playerView.middleRefreshView.start();
						VivaLog.e("VIVA_SDK----" + VivaPlayerView.TAG, "initVideoView_onComplete()__CLIP_TYPE_BOTH3");
						playerView.playClipVideo(playerView.endAdData, false, false);
					} catch (Exception e) {
						e.printStackTrace();
						VivaLog.e("VIVA_SDK----" + VivaPlayerView.TAG, "initVideoView_onComplete()__exception");
					}
				}
				break;
			case VivaPlayerConfigUtil.CLIP_TYPE_NONE:
				VivaLog.e("VIVA_SDK----" + VivaPlayerView.TAG, "initVideoView_onComplete()__CLIP_TYPE_NONE");
				playerView.close();
				if (playerView.listener != null) {
					playerView.listener.onComplete();
				}
				break;
		}
	}

	@Override
	public void onReload() {
		VivaLog.e("VIVA_SDK----" + VivaPlayerView.TAG, "initVideoView_onReload()");
		// Both flags are cleared first, then each video view that exists has its messages removed,
		// is destroyed and is taken out of videoLayout.
		playerView.isPlayingClip = false;
		playerView.isPlayingVideo = false;

		if (playerView.filmVideoView != null) {
			playerView.filmVideoView.removeAllMessages();
			playerView.filmVideoView.destroy();
			playerView.videoLayout.removeView(playerView.filmVideoView);
			playerView.filmVideoView = null;
		}
		if (playerView.clipVideoView != null) {
			playerView.clipVideoView.removeAllMessages();
			playerView.clipVideoView.destroy();
			playerView.videoLayout.removeView(playerView.clipVideoView);
			playerView.clipVideoView = null;
		}

		// This restores the idle layout with the cover, duration and refresh button showing. With
		// start hidden, PlayerRetryClickListener is the click that restarts playback.
		playerView.startButton.setVisibility(View.GONE);
		playerView.durationLayout.setVisibility(View.VISIBLE);
		playerView.progressView.setVisibility(View.GONE);
		playerView.refreshButton.setVisibility(View.VISIBLE);
		playerView.startButton.setVisibility(View.GONE);
		playerView.coverImage.setVisibility(View.VISIBLE);
		playerView.middleRefreshLayout.setVisibility(View.INVISIBLE);
		playerView.middleRefreshView.stop();
	}

	@Override
	public void onEnterHome() {
		if (playerView.listener != null) {
			playerView.listener.onEnterHome();
		}
		playerView.close();
		VivaPlayerInstance.release();
	}

	@Override
	public void onNetChanged(String netType) {

	}
}
