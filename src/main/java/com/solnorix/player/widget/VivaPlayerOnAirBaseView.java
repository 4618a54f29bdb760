/*
 * Base class for live player views that adds a transparent, JavaScript-enabled WebView overlay and
 * a touch layer above it. A subclass calls initShotWv once its root view is inflated, and later
 * calls setShotWvOnScreenMode to run a script in that page with the current video's size and room
 * id. The overlay flags and mVideo are protected so the subclass can set and read them directly.
 */
package com.solnorix.player.widget;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebSettings.LayoutAlgorithm;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.solnorix.player.model.VivaOnAirVideo;
import com.solnorix.utils.NetworkUtils;
import com.solnorix.utils.Utils;
import com.solnorix.widget.TouchRelativeLayout;

public abstract class VivaPlayerOnAirBaseView extends VivaPlayerAbstractVideoView {
	protected WebView mShotWv;
	protected ImageView mShotIv;
	protected RelativeLayout mShotLayout;
	protected boolean mShotOpen = true;//是否弹幕
	protected boolean mIsShotError = false;//弹幕是否加载失败
	protected TouchRelativeLayout mLayoutLayer;//弹幕监听层
	protected OnAirPlayerListener mOnAirPlayerListener;
	/**
	 * Set by the subclass through setShowShot, and read by setShotWvOnScreenMode, which fails with
	 * a null pointer if it is still unset.
	 */
	protected VivaOnAirVideo mVideo;

	public VivaPlayerOnAirBaseView(Context context) {
		super(context);
	}

	public VivaPlayerOnAirBaseView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnAirPlayerListener(OnAirPlayerListener listener) {
		mOnAirPlayerListener = listener;
	}

	public interface OnAirPlayerListener {
		void onBack();

		void onShotOpen();

		void onShotClose();
	}

	/**
	 * Does nothing by default, and the getter below reports 0; VivaPlayerOnAirView overrides both
	 * to act on its controller layout.
	 */
	public void setControllerViewVisibility(int visibility) {
	}

	public int getControllerViewVisibility() {
		return 0;
	}
	/**
	 * 弹幕监听层和弹幕
	 * */
	public void initShotWv() {
		// Needs mRootView to contain views named wv_shot and layout_layer; if either is absent,
		// findViewById returns null and the calls below throw.
		mShotWv = (WebView) mRootView.findViewById(Utils.getId(mContext,
				"wv_shot"));
		mLayoutLayer = (TouchRelativeLayout) mRootView
				.findViewById(Utils.getId(mContext, "layout_layer"));

		mLayoutLayer.setOnTouchListener(new OnAirTouchListener(this));
		// Clearing both the colour and the background alpha leaves the video beneath visible
		// through the page.
		mShotWv.setBackgroundColor(Color.TRANSPARENT);
		mShotWv.getBackground().setAlpha(0);
		WebSettings webSettings = mShotWv.getSettings();
		webSettings.setJavaScriptEnabled(true);
		/** 设置适应屏幕 缩放 **/
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			webSettings.setUseWideViewPort(true);
			webSettings.setLoadWithOverviewMode(false);
		} else {
			webSettings.setSupportZoom(false);
			webSettings.setLayoutAlgorithm(LayoutAlgorithm.SINGLE_COLUMN);
		}
		mShotWv.setOverScrollMode(View.OVER_SCROLL_NEVER);
		mShotWv.setVerticalScrollBarEnabled(false); // 垂直不显示
		mShotWv.setHorizontalScrollBarEnabled(false);

		// The cache mode is picked once here from the network state; offline starts fall back to
		// cached pages.
		if (NetworkUtils.isNetworkAvailable(mContext)) {
			webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
		} else {
			webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		}
		webSettings.setDomStorageEnabled(true);
		webSettings.setAppCacheEnabled(true);
		webSettings.setAppCachePath(mContext.getFilesDir().getAbsolutePath()
				+ "/webcache");
		// 设置支持缩放
		webSettings.setBuiltInZoomControls(true);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setDisplayZoomControls(false);
		webSettings.setDatabaseEnabled(true);

		webSettings.setGeolocationEnabled(true);
		String dir = mContext.getFilesDir().getPath();
		webSettings.setGeolocationDatabasePath(dir);
		webSettings.setDomStorageEnabled(true);
		// 对弹幕监听
		mShotWv.setWebViewClient(new ShotWebViewClient(this));
		mShotWv.setWebChromeClient(new WebChromeClient());
	}

	/**
	 * 全屏和取消全屏弹幕
	 * */
	public void setShotWvOnScreenMode(int currentScreenMode) {

		if (currentScreenMode == 0) {

			// Mode 0 passes the videoP fields and every other mode passes the videoL fields; for
			// example, 360, 640 and room 88 give javascript:vivabarrage(360,640,88).
			String playScript = "javascript:vivabarrage(" + mVideo.videoPWidth
					+ "," + mVideo.videoPHeight + "," + mVideo.videoRoomId + ")";
			mShotWv.loadUrl(playScript);
		} else {

			String playScript = "javascript:vivabarrage(" + mVideo.videoLWidth
					+ "," + mVideo.videoLHeight + "," + mVideo.videoRoomId
					+ ")";
			mShotWv.loadUrl(playScript);
		}
	}

}
