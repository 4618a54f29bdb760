/*
 * Concrete live player view that binds its controls to listener objects and drives the static
 * VivaPlayerInstance player. createPlayer schedules prepare timeouts and configures the player,
 * setVideoSource starts playback, and prepared switches the icon to pause. The toggle,
 * curlUp/curlDown and onViewPause/onViewResume paths all share the static mIsManualPause flag.
 * Most of them reschedule MEDIA_PLAYER_HIDDEN_CONTROL, so the controls hide 2 s after the last
 * change while playback runs. The overlay WebView gets its page from setShowShot or
 * setBarrageHost, messages from sendShot, and dimensions from setScreenMode.
 */
package com.solnorix.player.widget;

import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solnorix.player.model.VivaOnAirVideo;
import com.solnorix.player.utils.VivaPlayerConfigUtil;
import com.solnorix.player.utils.VivaPlayerInstance;
import com.solnorix.utils.AppConfigUtils;
import com.solnorix.utils.NetworkUtils;
import com.solnorix.utils.StringUtils;
import com.solnorix.utils.Utils;
import com.solnorix.widget.CustomerPlayerStateView;

import viva.reader.util.VivaLog;

public class VivaPlayerOnAirView extends VivaPlayerOnAirBaseView {

	private static final String TAG = VivaPlayerOnAirView.class.getSimpleName();
	private RelativeLayout mLayoutController;
	private RelativeLayout mLayoutBack;
	private RelativeLayout mLayoutZoom;
	private RelativeLayout mLayoutStartOrPause;
	private TextView mTvVideoTitle;
	private TextView mTvLogViewStatus;
	/**
	 * The start icon shows while paused and the pause icon while playing; the code below keeps one
	 * of them visible and the other gone.
	 */
	ImageView mIvStart, mIvPause;
	private ImageView mIvZoom;

	/**
	 * Set by setVideoSource and switchOnAir; only setVideoSource also starts playback.
	 */
	private String mVideoSource;

	public VivaPlayerOnAirView(Context context) {
		super(context);
	}

	public VivaPlayerOnAirView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected int getLayoutId() {
		return Utils.getLayoutId(mContext, "player_onair_view");
	}

	/**
	 * Always false here, so the check in hiddenController never blocks hiding.
	 */
	public boolean isSeekBarPressed() {
		return false;
	}

	@Override
	protected void initViews() {
		// While this stays true, curlUp, curlDown and onViewPause leave the player and icons
		// untouched.
		isLoading = true;

		VivaPlayerInstance.setCurrentVolumn(mContext, false);

		initShotWv();
		mPlayerStateView = (CustomerPlayerStateView) mRootView
				.findViewById(Utils.getId(mContext, "layout_buffer"));
		mPlayerStateView.setProgressResource(Utils.getDrawableId(mContext,
				"player_new_loading"));
		// The view starts in the buffering state until the player reports progress.
		mPlayerStateView.setState(CustomerPlayerStateView.PLAYER_STATE_BUFFERING);

		mLayoutController = (RelativeLayout) mRootView
				.findViewById(Utils.getId(mContext, "layout_controller"));

		mLayoutStartOrPause = (RelativeLayout) mRootView
				.findViewById(Utils.getId(mContext, "layout_start_or_pause"));
		mIvStart = (ImageView) mRootView.findViewById(Utils.getId(mContext,
				"iv_start"));
		mIvPause = (ImageView) mRootView.findViewById(Utils.getId(mContext,
				"iv_pause"));
		mLayoutStartOrPause.setOnClickListener(new OnAirToggleClickListener(this));

		mLayoutBack = (RelativeLayout) mRootView.findViewById(Utils.getId(
				mContext, "layout_back"));
		mLayoutBack.setOnClickListener(new OnAirBackClickListener(this));

		mTvVideoTitle = (TextView) mRootView.findViewById(Utils.getId(mContext,
				"tv_video_title"));

		mLayoutZoom = (RelativeLayout) mRootView.findViewById(Utils.getId(
				mContext, "layout_zoom"));
		mIvZoom = (ImageView) mRootView.findViewById(Utils.getId(mContext,
				"iv_zoom"));
		// Starts with the same icon that setScreenMode sets for half screen.
		mIvZoom.setImageResource(Utils.getDrawableId(mContext,
				"player_zoom_out"));
		mLayoutZoom.setOnClickListener(new OnAirZoomClickListener(this));

		mShotLayout = (RelativeLayout) mRootView.findViewById(Utils.getId(
				mContext, "layout_shot"));
		mShotIv = (ImageView) mRootView.findViewById(Utils
				.getId(mContext, "iv_shot"));
		mRootView.setOnTouchListener(new OnAirTouchListener2(this));

		// The controller and title start hidden.
		setControlViewVisibility(View.INVISIBLE);
		
		mTvLogViewStatus =(TextView) mRootView.findViewById(Utils.getId(mContext, "logViewStatus"));
		
	}

	@Override
	public void setControlViewVisibility(int visibility) {
		// Does the same as setControllerViewVisibility below.
		mLayoutController.setVisibility(visibility);
		mTvVideoTitle.setVisibility(visibility);
	}

	/**
	 * 切换播放和暂停，恢复播放时返回 true
	 * */
	final boolean shouldShowFocusAd() {

		// The manual-pause flag is cleared first, so only the pause branch leaves it set. Because
		// exceptions are swallowed, the result reflects the branch taken, not success: playing
		// gives a pause and false, anything else gives a resume and true.
		boolean shouldShowFocusAd = false;
		VivaPlayerInstance.mIsManualPause = false;
		if (VivaPlayerInstance.isPlaying()) {
			try {
				VivaPlayerInstance.pause();
				VivaPlayerInstance.mIsManualPause = true;
				setControllerViewVisibility(View.VISIBLE);
				// Removing before sending keeps one pending hide message. It fires 2000 ms after the
				// latest toggle.
				handler.removeMessages(MEDIA_PLAYER_HIDDEN_CONTROL);
				handler.sendEmptyMessageDelayed(MEDIA_PLAYER_HIDDEN_CONTROL, 2000L);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			try {
				VivaPlayerInstance.resume();
				handler.removeMessages(MEDIA_PLAYER_HIDDEN_CONTROL);
				handler.sendEmptyMessageDelayed(MEDIA_PLAYER_HIDDEN_CONTROL, 2000L);
			} catch (Exception e) {
				e.printStackTrace();
			}
			shouldShowFocusAd = true;
		}
		return shouldShowFocusAd;
	}

	@Override
	public void playEvent(int event, Bundle bundle) {

	}

	@Override
	public void bufferStart() {
		super.bufferStart();
		// Controls are hidden for the whole buffering period.
		setControllerViewVisibility(View.GONE);
	}

	@Override
	public void setControllerViewVisibility(int visibility) {
		mLayoutController.setVisibility(visibility);
		mTvVideoTitle.setVisibility(visibility);
	}

	@Override
	public int getControllerViewVisibility() {
		// Returns one of the View visibility constants, for example View.GONE after bufferStart.
		return mLayoutController.getVisibility();
	}

	public void setVideoSource(String videoSource) {
		mVideoSource = videoSource;
		// Playback starts as soon as the source is stored; switchOnAir stores a source without
		// calling startPlay.
		VivaPlayerInstance.startPlay(mVideoSource, getPlayType(mVideoSource, 2));
	}

	@Override
	public void netStatus(Bundle bundle) {
	}

	@Override
	protected void hiddenController() {
		VivaLog.e("VIVA_SDK--" + TAG, "Live_hiddenController()");
		try {
			if (!isSeekBarPressed()) {
				// Hides only while playing, so a paused view keeps its controls on screen.
				if (VivaPlayerInstance.isPlaying()) {
					setControllerViewVisibility(View.GONE);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void updateProgress(int progress, int positions) {

	}

	@Override
	protected void createPlayer() {
		// Pending prepare timeouts are cleared before rescheduling them at 3 s and 20 s. This keeps
		// repeated creation from stacking timers. reload() cancels both.
		handler.removeMessages(MEDIA_PLAYER_PREPARED_IN_THREE_SECOND);
		handler.removeMessages(MEDIA_PLAYER_PREPARE_TIMEOUT);
		handler.sendEmptyMessageDelayed(MEDIA_PLAYER_PREPARED_IN_THREE_SECOND, 3000L);
		handler.sendEmptyMessageDelayed(MEDIA_PLAYER_PREPARE_TIMEOUT, 20000L);
		// mIsContinue selects VivaPlayerInstance.getInstance; otherwise getNewInstance is called.
		if (mIsContinue) {
			VivaPlayerInstance.getInstance(mContext);
		} else {
			VivaPlayerInstance.getNewInstance(mContext);
		}
		VivaPlayerInstance.setPlayerView(mPlayerView);
		VivaPlayerInstance.setPlayListener(this);
		mCurrentRenderMode = 1;
		mCurrentRenderRotation = 0;
		VivaPlayerInstance
				.setRenderRotation(mCurrentRenderRotation);
		VivaPlayerInstance.setRenderMode(mCurrentRenderMode);
		// Cache time adjusts itself within the range 5.0 to 20.0.
		mPlayConfig.setAutoAdjustCacheTime(true);
		mPlayConfig.setMaxAutoAdjustCacheTime(20.0F);
		mPlayConfig.setMinAutoAdjustCacheTime(5.0F);
		VivaPlayerInstance.setConfig(mPlayConfig);
	}

	@Override
	protected void prepared() {
		VivaLog.e("VIVA_SDK--VivaPlayerOnAirView_live", "prepared()");
		// After the base handling, the icons switch to the playing state.
		super.prepared();
		mIvPause.setVisibility(View.VISIBLE);
		mIvStart.setVisibility(View.GONE);
	}

	public void curlUp(boolean isShareControl) {
		VivaPlayerInstance.isShareControl = isShareControl;
		mIsCurled = true;
		// mIsCurled is set even when no pause happens; the player is paused only if it was not
		// already paused by hand and is not loading.
		if (!VivaPlayerInstance.mIsManualPause &&
				!isLoading) {
			VivaPlayerInstance.mIsManualPause = true;
			try {
				VivaPlayerInstance.pause();
				mIvStart.setVisibility(View.VISIBLE);
				mIvPause.setVisibility(View.GONE);
				setControllerViewVisibility(View.VISIBLE);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private boolean mIsCurled = false;

	/**
	 * Holds the manual-pause flag as it was when onViewPause ran, so onViewResume can tell an
	 * earlier user pause from the one onViewPause set.
	 */
	private boolean mWasManualPause = false;

	public void curlDown(boolean isFirstScreen) {
		mIsCurled = false;
		// Share control is reset only for the first screen; otherwise the value set by curlUp is
		// kept.
		if (isFirstScreen) {
			VivaPlayerInstance.isShareControl = false;
		}
		// The flag is cleared even while loading, when the resume below is skipped.
		VivaPlayerInstance.mIsManualPause = false;
		if (!isLoading) {
			try {
				VivaPlayerInstance.resume();
				mIvStart.setVisibility(View.GONE);
				mIvPause.setVisibility(View.VISIBLE);
				handler.removeMessages(MEDIA_PLAYER_HIDDEN_CONTROL);
				handler.sendEmptyMessageDelayed(MEDIA_PLAYER_HIDDEN_CONTROL, 2000L);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onViewPause() {
		VivaLog.e("VIVA_SDK--" + TAG, "onViewPause()");
		// Must be read before the next lines force the flag to true.
		mWasManualPause = VivaPlayerInstance.mIsManualPause;
		if (!isLoading) {
			try {
				mPlayerIsPause = true;
				VivaPlayerInstance.mIsManualPause = true;
				VivaPlayerInstance.pause();
				mIvStart.setVisibility(View.VISIBLE);
				mIvPause.setVisibility(View.GONE);
				setControllerViewVisibility(View.VISIBLE);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onViewResume() {
		mPlayerIsPause = false;
		mIsEnterHome = false;
		// The flag is read before shouldShowFocusAd clears it. Only a view paused by onViewPause,
		// and not already manually paused before it, is toggled on resume.
		boolean isManualPause = VivaPlayerInstance.mIsManualPause && !mWasManualPause;
		// Example: playing, then onViewPause stores false and sets the flag, so on resume
		// isManualPause is true and the toggle resumes play. If the user had paused first, the
		// stored true makes it false and playback stays paused.
		mWasManualPause = false;
		try {
			if (isManualPause) {
				if (shouldShowFocusAd()) {
					mIvStart.setVisibility(View.GONE);
					mIvPause.setVisibility(View.VISIBLE);
				} else {
					mIvStart.setVisibility(View.VISIBLE);
					mIvPause.setVisibility(View.GONE);
				}
				setControllerViewVisibility(View.VISIBLE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onViewDestroy() {
		// Pending hide and timeout messages are dropped before release, so none of them run
		// against a released player.
		removeAllMessages();
		VivaPlayerInstance.release();
		// mShotWv is null if initShotWv never ran.
		if (mShotWv != null) {
			mShotWv.stopLoading();
			mShotWv.destroy();
		}
		
	}

	@Override
	public void onVideoSizeChanged() {

	}

	@Override
	public void reload() {
		VivaLog.e("VIVA_SDK--" + TAG, "reload()");
		// Cancels the two prepare timers that createPlayer scheduled, then leaves the reload
		// itself to the listener.
		handler.removeMessages(MEDIA_PLAYER_PREPARED_IN_THREE_SECOND);
		handler.removeMessages(MEDIA_PLAYER_PREPARE_TIMEOUT);
		if (mListener != null) {
			mListener.onReload();
		}
	}

	@Override
	public void onNetChanged() {
		if (!NetworkUtils.isNetworkAvailable(mContext)) {
			Toast.makeText(mContext, "暂无网络，请稍后再试", Toast.LENGTH_SHORT).show();
		} else {
			String type = AppConfigUtils.getNet(mContext);
			// An empty network type gets the same toast as having no network, and the listener is
			// not told.
			if (StringUtils.getInstance().isNullOrEmpty(type)) {
				Toast.makeText(mContext, "暂无网络，请稍后再试", Toast.LENGTH_SHORT)
						.show();
			} else {
				if (mListener != null) {
					mListener.onNetChanged(type);
				}
			}
		}
	}

	@Override
	public void onVolumnChanged() {
		AudioManager audioManager = (AudioManager) mContext
				.getSystemService(Context.AUDIO_SERVICE);
		int currentVolume = audioManager
				.getStreamVolume(AudioManager.STREAM_MUSIC);
		// mManual suppresses the volume record for exactly one change, because it is reset on
		// every call; without it, each change stores the current music stream volume.
		if (!VivaPlayerInstance.mManual) {
			VivaPlayerInstance.mLastVolumn = currentVolume;
		}
		VivaPlayerInstance.mManual = false;
	}

	public void zoomIn() {
		// zoomIn always goes to half screen, whatever the current mode.
		setScreenMode(VivaPlayerConfigUtil.SCREEN_MODE_HALF_SCREEN);
		if (mListener != null) {
			mListener.onZoomIn();
		}
	}

	public void setVideoTitle(String title) {
		// A null or empty title is ignored, so the previous title stays.
		if (StringUtils.getInstance().isNullOrEmpty(title)) {
			return;
		}
		if (null != mTvVideoTitle) {
			mTvVideoTitle.setText(title);
		}
	}

	public void setScreenMode(int screenMode) {
		// The overlay call needs mVideo, so setShowShot must have run with a non-null video. Any
		// mode other than SCREEN_MODE_HALF_SCREEN gets the zoom-in icon.
		resetVideoView(screenMode);
		mCurrentMode = screenMode;
		setShotWvOnScreenMode(screenMode);
		if (screenMode == VivaPlayerConfigUtil.SCREEN_MODE_HALF_SCREEN) {
			mIvZoom.setImageResource(Utils.getDrawableId(mContext,
					"player_zoom_out"));
		} else {
			mIvZoom.setImageResource(Utils.getDrawableId(mContext,
					"player_zoom_in"));
		}
	}

	public void setShowShot(VivaOnAirVideo video, boolean isShowShot) {
		// A null video is ignored entirely, including the isShowShot argument.
		if (video != null) {
			mVideo = video;
			if (!video.isRecodeVideo) {// 可用
				if (video.isShotDefaultOpen) {// 弹幕默认设置
					mShotIv.setImageResource(Utils.getDrawableId(mContext,
							"player_shot_close"));
					mShotWv.setVisibility(View.VISIBLE);
				} else {
					mShotIv.setImageResource(Utils.getDrawableId(mContext,
							"player_shot_open"));
					mShotWv.setVisibility(View.GONE);
				}
				mShotLayout
						.setOnClickListener(new OnAirShotClickListener(this));
				if (!StringUtils.getInstance().isNullOrEmpty(
						VivaPlayerConfigUtil.mLiveBroadcastBarrageHost)) {
					// The overlay page loads only when a host is configured; setBarrageHost can
					// load one later.
					mShotWv.loadUrl(VivaPlayerConfigUtil.mLiveBroadcastBarrageHost);
				}

			} else {
				mShotWv.setVisibility(View.GONE);
				mShotIv.setImageResource(Utils.getDrawableId(mContext,
						"player_shot_disabled"));
			}
			// This resets enabled state, icon and visibility from isShowShot and mShotOpen,
			// replacing what the branches above set. For example, isShotDefaultOpen false with
			// isShowShot and mShotOpen true ends with the WebView visible.
			setShotIvEnable(isShowShot);
		}
	}

	@Override
	public void setBarrageHost(String url) {
		super.setBarrageHost(url);
		// The overlay reloads only for a non-empty URL; the base class receives the value either
		// way.
		if (!StringUtils.getInstance().isNullOrEmpty(url)) {
			mShotWv.loadUrl(url);
		}
	}

	public void setShotIvEnable(boolean isEnable) {
		mShotIv.setEnabled(isEnable);
		mShotLayout.setEnabled(isEnable);
		if (isEnable) {
			// When enabled, mShotOpen decides the icon: the close icon with a visible overlay, or
			// the open icon with a hidden one.
			if (mShotOpen) {
				mShotIv.setImageResource(Utils.getDrawableId(mContext,
						"player_shot_close"));
				mShotWv.setVisibility(View.VISIBLE);
			} else {
				mShotIv.setImageResource(Utils.getDrawableId(mContext,
						"player_shot_open"));
				mShotWv.setVisibility(View.GONE);
			}
		} else {
			mShotWv.setVisibility(View.GONE);
			mShotIv.setImageResource(Utils.getDrawableId(mContext,
					"player_shot_disabled"));
		}
	}

	public void sendShot(String shot, boolean isPublic) {
		// Nothing is sent unless the overlay is enabled through setShotEnable, switched open, not
		// in error, created, and given a non-empty text.
		if (mIsShotEnabled && mShotOpen && !mIsShotError && mShotWv != null
				&& !StringUtils.getInstance().isNullOrEmpty(shot)) {
				// 转义后放入 JavaScript 字符串字面量
				String escapedShot = shot.replace("\\", "\\\\").replace("'", "\\'")
						.replace("\n", "\\n").replace("\r", "\\r");
				// Backslashes are escaped first so the backslashes added later are not doubled;
				// "it's" with isPublic true becomes javascript:sendfn('it\'s',true).
				String playScript = "javascript:sendfn('" + escapedShot
						+ "'," + isPublic + ")";
				mShotWv.loadUrl(playScript);
		}
	}

	@Override
	public void setShotEnable(boolean isEnable) {
		mIsShotEnabled = isEnable;
	}

	public void switchOnAir(String videoSource) {
		// An empty source is ignored; otherwise the player is recreated with fresh prepare timers,
		// but this method does not call startPlay.
		if (!StringUtils.getInstance().isNullOrEmpty(videoSource)) {
			mVideoSource = videoSource;
			createPlayer();
		}
	}

}
