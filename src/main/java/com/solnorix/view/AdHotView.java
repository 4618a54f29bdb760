/*
 * Shows a small hot-ad icon that reacts to press-and-hold. On creation it loads the icon with a
 * day or night default and prepares a sound player, preferring a locally cached file over the
 * remote URL. Touch events time the press. Once the press lasts longer than the ad's heat seconds
 * (3 by default), a centred popup with the ad's pop image or GIF opens, at most once per view and
 * only within the daily show limit. The popup closes itself after the ad's display seconds. Hiding
 * the view stops the sound, and detaching it releases the player.
 */
package com.solnorix.view;

import android.content.Context;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.solnorix.api.AdApi;
import com.solnorix.manager.AdManager;
import com.solnorix.manager.MediaManager;
import com.solnorix.utils.AppConfigUtils;
import com.solnorix.utils.NetworkUtils;
import com.solnorix.utils.StringUtils;
import com.solnorix.utils.Utils;
import com.solnorix.widget.CustomerWebView;

public class AdHotView extends AdView implements MediaPlayer.OnCompletionListener,
		MediaPlayer.OnPreparedListener, View.OnTouchListener {

	private OnHotAdViewListener hotAdListener;

	/**
	 * Receives press events from this view. stop() sends onLongClickEnd if a press is still under
	 * way, so each start is paired with an end.
	 */
	public interface OnHotAdViewListener {

		void onClick();

		void onLongClickStart();

		void onLongClickEnd();
	}

	private OnShowPopupListener popupListener;

	/**
	 * Is given the popup's root view just before the popup is shown.
	 */
	public interface OnShowPopupListener {

		void onPopupShow(View view);
	}

	public void setListener(OnShowPopupListener popListener,
			OnHotAdViewListener listener) {
		this.popupListener = popListener;
		this.hotAdListener = listener;
	}

	public AdHotView(Context context) {
		super(context);
	}

	public AdHotView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected int getContentLayout() {
		// Returns 0 because create() builds the content in code, adding an image view straight to
		// this view.
		return 0;
	}

	@Override
	public void create() {
		super.create();
		// This view handles its own touches, so the press timing below sees every DOWN, MOVE and
		// UP event.
		this.setOnTouchListener(this);
		ImageView imageView = new ImageView(mContext);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		int defaultResId = Utils.getDrawableId(mContext, "ad_icon_thermometer_day");
		if (AdManager.getInstance(mContext).isNightMode()) {
			defaultResId = Utils.getDrawableId(mContext, "ad_icon_thermometer_night");
		}
		String path = AdApi.getInstance(mContext).getImageUrl(mAdData);
		// The day or night thermometer drawable is used as the default image. The image is loaded
		// with a cache that does not expire.
		Utils.setImageUrlWithForeverCache(mContext, path, imageView, defaultResId,
				mAdData.type);
		this.addView(imageView, layoutParams);
		initRootView();
	}

	/**
	 * 准备提示音的播放器（优先使用本地缓存）
	 */
	private void initRootView() {
		if (mediaManager == null) {
			mediaManager = new MediaManager();
		}
		if (mAdData != null && mAdData.content != null && !StringUtils.getInstance()
				.isNullOrEmpty(mAdData.basePath) && !StringUtils.getInstance()
				.isNullOrEmpty(mAdData.content.soundFile)) {
			// The remote sound URL is the ad's base path joined with the sound file name.
			mediaManager.setMediaPath(mAdData.basePath + mAdData.content.soundFile);
		}
		try {
			// A non-empty local path means the sound is already cached, and that path is used in
			// place of the remote URL.
			String tempPath = mediaManager.getLocalPath();
			String path = null;
			if (!StringUtils.getInstance().isNullOrEmpty(tempPath)) {
				path = tempPath;
			}
			if (StringUtils.getInstance().isNullOrEmpty(path) && !StringUtils.getInstance()
					.isNullOrEmpty(mAdData.basePath) && mAdData != null && mAdData.content != null
					&& !StringUtils.getInstance().isNullOrEmpty(mAdData.content.soundFile)) {
				path = mAdData.basePath + mAdData.content.soundFile;
			}
			if (!StringUtils.getInstance().isNullOrEmpty(path)) {
				// With a network connection, either the cached or the remote path is used, and
				// saveMedia() is called after the data source is set.
				if (NetworkUtils.isNetworkAvailable(mContext)) {
					if (mediaPlayer != null) {
						mediaPlayer.release();
					}
					// Any earlier player is released before a new one is built, so repeated calls
					// do not leave players open.
					mediaPlayer = new MediaPlayer();
					mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
					mediaPlayer.setOnCompletionListener(this);
					mediaPlayer.setOnPreparedListener(this);
					mediaPlayer.reset();
					mediaPlayer.setDataSource(path);
					mediaManager.saveMedia();
				} else if (!StringUtils.getInstance().isNullOrEmpty(tempPath)) {
					if (mediaPlayer != null) {
						mediaPlayer.release();
					}
					mediaPlayer = new MediaPlayer();
					mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
					mediaPlayer.setOnCompletionListener(this);
					mediaPlayer.setOnPreparedListener(this);
					mediaPlayer.reset();
					mediaPlayer.setDataSource(path);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Time of the last ACTION_DOWN in milliseconds, used to measure how long the current press has
	 * lasted.
	 */
	private long touchDownTime = 0;
	private MediaManager mediaManager;
	MediaPlayer mediaPlayer = null;
	/**
	 * False only between onPrepared starting playback and the next completion or stop().
	 */
	boolean soundStopped = true;
	boolean isActive = false;
	Handler handler;
	/**
	 * Set when the popup is shown. It keeps later touch events on this view from opening it again.
	 */
	boolean popupShown = false;
	boolean isLongPressing = false;

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		// Default press length in seconds before the popup opens; a positive heat_second overrides
		// it.
		int autoPlayTimeout = 3;// 长按弹出浮层的默认秒数
		boolean consumed = false;
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN: {
				touchDownTime = System.currentTimeMillis();
				isLongPressing = true;
				if (hotAdListener != null) {
					hotAdListener.onLongClickStart();
				}
				// Each press creates a new handler and sends it an empty message 0.
				handler = new HotViewPlaybackHandler(this);
				handler.sendEmptyMessage(0);
				consumed = true;
			}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL: {
				isLongPressing = false;
				if (hotAdListener != null) {
					hotAdListener.onLongClickEnd();
				}
				int delaySeconds = autoPlayTimeout;
				if (mAdData.heat_second > 0) {
					delaySeconds = mAdData.heat_second;
				}
				// For example, with heat_second at 5 the threshold is 5000ms, so a press of 5200ms
				// opens the popup and one of 4800ms does not.
				if (System.currentTimeMillis() - touchDownTime > delaySeconds * 1000) {
					if (!popupShown) {
						shouldShowFocusAd();
					}
				}
				consumed = true;
			}
				break;
			case MotionEvent.ACTION_MOVE: {
				int delaySeconds = autoPlayTimeout;
				if (mAdData.heat_second > 0) {
					delaySeconds = mAdData.heat_second;
				}
				// MOVE runs the same check, so the popup can open while the finger is still down
				// once the press passes the threshold.
				if (System.currentTimeMillis() - touchDownTime > delaySeconds * 1000) {
					if (!popupShown) {
						shouldShowFocusAd();
					}
				}
				consumed = true;
			}
				break;
			default:
				break;
		}
		return consumed;
	}

	@Override
	public void stop() {
		super.stop();
		// The active and sound flags are cleared before any pending long-press end is reported.
		isActive = false;
		soundStopped = true;
		if (isLongPressing) {// 停止时若仍处于长按状态，通知长按结束
			isLongPressing = false;
			if (hotAdListener != null) {
				hotAdListener.onLongClickEnd();
			}
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// The view is dropped with its container; its player is released with it.
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		// Marks the sound as finished so the stopped state matches the player.
		soundStopped = true;
	}

	PopupWindow popupWindow;

	private void shouldShowFocusAd() {
		if (NetworkUtils.isNetworkAvailable(mContext) && mAdData != null && mAdData.content != null
				&& !StringUtils.getInstance().isNullOrEmpty(mAdData.content.popFile)
				&& !StringUtils.getInstance().isNullOrEmpty(mAdData.basePath) && !StringUtils
				.getInstance().isNullOrEmpty(mAdData.style_code)) {
			// The daily count is recorded before the popup is built, so this showing counts
			// against the limit.
			if (!AdManager.getInstance(mContext).isShowLimitInDay(mAdData, mContext)) {
				AdManager.getInstance(mContext).setShowCountInDay(mAdData, mContext);
				popupShown = true;
				String path = null;
				path = mAdData.basePath + mAdData.content.popFile;
				LayoutInflater inflater = LayoutInflater.from(mContext);
				View fullscreenAdLayout = inflater.inflate(
						Utils.getLayoutId(mContext, "ad_layout_hot_popup"), null);
				LinearLayout containerView = (LinearLayout) fullscreenAdLayout
						.findViewById(Utils.getId(mContext, "layout_container"));
				// The background colour follows night mode: dark grey at night, light grey by day.
				containerView.setBackgroundColor(Color.parseColor(
						AdManager.getInstance(mContext).isNightMode() ? "#383838" : "#F8F8F8"));
				ImageView adClose = (ImageView) fullscreenAdLayout
						.findViewById(Utils.getId(mContext, "iv_close"));
				int layoutWidth;
				int layoutHeight;
				int dataHeight = mAdData.height;
				int dataWidth = mAdData.width;
				if (dataWidth == 0 || dataHeight == 0) {
					layoutWidth = 640;
					// Fallback popup size. If 25dp converts to 50px, the height is 0.3125 * 540 =
					// 168.75, which truncates to 168.
					layoutHeight = (int) (0.3125 * (layoutWidth - Utils.dip2px(mContext, 25) * 2));
				} else {// 按图片比例设置视图宽高
					layoutWidth = AppConfigUtils.getScreenWidth()
							- Utils.dip2px(mContext, 25) * 2;
					layoutHeight = (int) (layoutWidth / ((double) dataWidth / (double) dataHeight));
				}
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						layoutWidth, layoutHeight);
				// Only a popTheme of exactly "gif" uses the web view; any other theme loads the
				// pop image into an ImageView.
				if (mAdData.content != null && !StringUtils.getInstance()
						.isNullOrEmpty(mAdData.content.popTheme)
						&& mAdData.content.popTheme.equals("gif") && !StringUtils.getInstance()
						.isNullOrEmpty(path)) {
					CustomerWebView webView = new CustomerWebView(mContext);
					String data = "";
					if (!StringUtils.getInstance().isNullOrEmpty(path)) {
						data = Utils.getGifHtml(mContext, path, false);
						webView.setData(data, new HotWebViewClickListener(this));
					}
					containerView.addView(webView, params);
				} else {
					ImageView imageView = new ImageView(mContext);
					Utils.setImageUrl(mContext, path, imageView, mAdData.type);
					containerView.addView(imageView, params);
				}
				adClose.setOnClickListener(new HotViewDismissClickListener(this));
				fullscreenAdLayout.setOnClickListener(new HotViewCloseClickListener(this));
				popupWindow = new PopupWindow(fullscreenAdLayout,
						RelativeLayout.LayoutParams.MATCH_PARENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT);
				// The popup takes focus, and touches outside it are not treated as dismiss taps.
				popupWindow.setFocusable(true);
				// The window animation is turned off; the layout runs its own translate-and-fade
				// animation instead.
				popupWindow.setAnimationStyle(0);
				popupWindow.setOutsideTouchable(false);
				popupWindow.setOnDismissListener(new HotViewDismissListener(this));
				Animation animation = AnimationUtils.loadAnimation(mContext,
						Utils.getAnimId(mContext, "ad_translate_alpha_in"));
				fullscreenAdLayout.startAnimation(animation);
				if (popupListener != null) {
					popupListener.onPopupShow(fullscreenAdLayout);
				}
				// The vertical offset centres the ad content. For example, a 1920px screen and a
				// 168px height give 960 - 84 = 876.
				popupWindow.showAtLocation(AdHotView.this, Gravity.NO_GRAVITY, 0,
						AppConfigUtils.getScreenHeight() / 2 - layoutHeight / 2);
				int showSecond = 4;
				if (mAdData != null && mAdData.second > 0) {
					showSecond = mAdData.second;
				}
				// Automatic dismissal after the ad's second value, or 4 seconds by default, posted
				// on the inherited handler.
				mHandler.postDelayed(new HotViewAutoDismissTask(this), showSecond * 1000);
			}
		}

	}

	@Override
	protected void dispatchVisibilityChanged(View changedView, int visibility) {
		super.dispatchVisibilityChanged(changedView, visibility);
		// Becoming INVISIBLE or GONE stops a playing sound; stop() errors are printed and
		// swallowed.
		if (visibility == View.INVISIBLE || visibility == View.GONE) {
			if (mediaPlayer != null) {
				if (mediaPlayer.isPlaying()) {
					try {
						mediaPlayer.stop();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		try {
			// Playback starts as soon as preparation finishes, and only then is soundStopped
			// cleared.
			mediaPlayer.start();
			soundStopped = false;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
