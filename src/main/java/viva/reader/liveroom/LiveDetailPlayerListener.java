/*
 * Receives events from the live player view and keeps LiveDetailActivity in step. Back closes the
 * activity. Zoom out and zoom in switch between landscape full screen and portrait half screen.
 * Going home restores portrait and pauses live playback. Network changes show a toast or a
 * one-time dialog. Shot open and close are reported as pingbacks carrying the new state. The
 * listener writes the activity flags isBackClicked, isFullScreen and isHome, which other activity
 * code reads.
 */
package viva.reader.liveroom;

import android.content.pm.ActivityInfo;
import android.view.View;
import android.widget.RelativeLayout;

import com.solnorix.player.utils.VivaPlayerConfigUtil;
import com.solnorix.player.utils.VivaPlayerInstance;
import com.solnorix.player.widget.VivaOnairPlayerView;
import com.solnorix.utils.Utils;

import viva.reader.R;
import viva.reader.app.VivaApplication;
import viva.reader.pingback.PingBackBean;
import viva.reader.pingback.PingBackExtra;
import viva.reader.pingback.PingBackUtil;
import viva.reader.util.DeviceUtil;
import viva.reader.widget.ToastUtils;

class LiveDetailPlayerListener implements VivaOnairPlayerView.VivaOnairPlayerViewListener{
	final LiveDetailActivity activity;
	/**
	 * Last reported shot state: -1 before any event, 1 after open, 0 after close. It is sent as
	 * pingback extra e89.
	 */
	int shotState;

	LiveDetailPlayerListener(LiveDetailActivity activity) {
		this.activity = activity;
		shotState = -1;
	}

	/**
	 * 用户点击返回键.
	 */
	@Override
	public void onBack() {
		// Unlike BackClickListener, this path also sets isBackClicked before running myFinish and
		// finish.
		activity.isBackClicked = true;
		activity.myFinish();
		activity.finish();
	}
	
	@Override
	public void onShotOpen() {
		shotState = 1;
		PingBackBean bean = new PingBackBean("011980006", "", "01198", "");
		PingBackExtra extra = new PingBackExtra();
		extra.setMap("e89", "" + shotState);
		bean.setJsonBeanExtra(extra);
		PingBackUtil.JsonToString(bean, activity);
	}
	
	@Override
	public void onShotClose() {
		shotState = 0;
		PingBackBean bean = new PingBackBean("011980006", "", "01198", "");
		PingBackExtra extra = new PingBackExtra();
		extra.setMap("e89", "" + shotState);
		bean.setJsonBeanExtra(extra);
		PingBackUtil.JsonToString(bean, activity);
	}
	
	/**
	 * 用户点击退出全屏.
	 */
	@Override
	public void onZoomIn() {
		activity.topBar.setVisibility(View.VISIBLE);
		activity.isFullScreen = false;
		activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		activity.window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
		// New params give the player full width and the fixed portrait playerHeight. As fresh
		// params, they carry no margins or layout rules from before.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, activity.playerHeight);
		activity.playerLayout.setLayoutParams(params);
		activity.setRequestPortraitPingBack(false);
	}
	
	/**
	 * 用户点击全屏.
	 */
	@Override
	public void onZoomOut() {
		activity.topBar.setVisibility(View.GONE);
		activity.isFullScreen = true;
		activity.window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
				| View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LOW_PROFILE);
		activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		// Reuses the existing params, so layout rules are kept, but the player is stretched to
		// fill the parent and its top and left margins are zeroed.
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) activity.playerLayout.getLayoutParams();
		params.width = RelativeLayout.LayoutParams.MATCH_PARENT;
		params.height = RelativeLayout.LayoutParams.MATCH_PARENT;
		params.topMargin = 0;
		params.leftMargin = 0;
		activity.playerLayout.setLayoutParams(params);
		activity.setRequestPortraitPingBack(true);
	}
	
	/**
	 * 用户进入后台.
	 */
	@Override
	public void onEnterHome() {
		// Leaving the app while in full screen performs the same portrait restore as onZoomIn. It
		// shows the system UI through Utils and tells the player view it is back in half-screen
		// mode.
		if (activity.isFullScreen) {
			activity.topBar.setVisibility(View.VISIBLE);
			activity.isFullScreen = false;
			activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			Utils.showSystemUI(activity.window);// 显示状态栏和标题栏;
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, activity.playerHeight);
			activity.playerLayout.setLayoutParams(params);
			activity.playerView.setScreenMode(VivaPlayerConfigUtil.SCREEN_MODE_HALF_SCREEN);
			activity.setRequestPortraitPingBack(false);
		}
		// Playback is paused only when the activity is not already paused and liveType is 0.
		// isHome is set only on this path.
		if (!activity.isActivityPaused) {
			if (activity.liveInfo.liveType == 0) {
				VivaPlayerInstance.onViewPause();
				// pausePlay is skipped when play is already paused; the player view itself is
				// still paused.
				if (!activity.isPlayPaused) {
					activity.pausePlay();
				}
				activity.isHome = true;
			}
		}
	}

	/**
	 * This event is received but causes no action.
	 */
	@Override
	public void onGetDemandVideo() {
	}
	
	/**
	 * 用户网络变为wifi,2G,3G,4G.
	 */
	@Override
	public void onNetChanged(String net) {
		// WIFI shows a toast. 2G, 3G or 4G shows the network-change dialog while the app-wide flag
		// is set, clearing the flag so later changes only toast. Any other string does nothing.
		if (net.equals("WIFI")) {
			ToastUtils.instance().showTextToast(activity.getString(R.string.live_detail_net_switch_to_wifi_toast));
		} else if (net.equals("2G") || net.equals("3G") || net.equals("4G")) {
			if (VivaApplication.getInstance().isShowNetChangeDialog) {
				VivaApplication.getInstance().isShowNetChangeDialog = false;
				activity.showNetChangeDialog("live_loading");
			} else {
				ToastUtils.instance().showTextToast(activity.getString(R.string.live_detail_net_switch_to_mobile_toast));
			}
		}
	}

	@Override
	public void onUsingCellularNet() {
		// On the first cellular start, the dialog is shown and playback is not started here.
		// Afterwards a toast is shown, the screen is kept awake and playback starts directly.
		if (VivaApplication.getInstance().isShowNetChangeDialog) {
			VivaApplication.getInstance().isShowNetChangeDialog = false;
			activity.showNetChangeDialog("live_start");
		} else {
			ToastUtils.instance().showTextToast(activity.getString(R.string.live_detail_net_switch_to_mobile_toast));
			DeviceUtil.openScreenWake(activity);
			activity.playerView.startPlay();
		}
	}
}
