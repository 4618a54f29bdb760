/*
 * Reacts to player-view events on a detail page by switching between a 200dp-high portrait player
 * and a full-screen landscape one, and logs each play start. The shared flag
 * VideoHelper.isDetailPageFullScreen records which mode is active: zoom-out sets it, and zoom-in,
 * completion and leaving for the home screen clear it. Completion and home restore the small
 * layout only when the flag is set, and they add a top margin that zoom-in does not. Share
 * callbacks forward non-null ad data to GetAd.
 */
package viva.reader.util;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.solnorix.model.AdData;
import com.solnorix.player.model.VivaVideo;
import com.solnorix.player.widget.VivaPlayerView;
import com.solnorix.utils.Utils;

import viva.reader.ad.util.GetAd;
import viva.reader.pingback.PingBackBean;
import viva.reader.pingback.PingBackExtra;
import viva.reader.pingback.PingBackUtil;
import viva.reader.widget.ToastUtils;

final class DetailPlayerListener implements VivaPlayerView.PlayerViewListener {
    final Activity activity;
    final VivaPlayerView player;
    final String videoSource;

    DetailPlayerListener(Activity activity, VivaPlayerView player, String videoSource){
        this.activity = activity;
        this.player = player;
        this.videoSource = videoSource;
    }

    @Override
    public void onZoomIn() {
        VideoHelper.isDetailPageFullScreen = false;
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        VideoHelper.showSystemUI(activity);
        // Full width, and a height of 200dp converted to pixels for the device density; no top
        // margin is set here, unlike in onComplete and onEnterHome.
        RelativeLayout.LayoutParams smallLayout = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Utils.dip2px(activity, 200));
        player.setLayoutParams(smallLayout);
    }

    @Override
    public void onZoomOut() {
        VideoHelper.isDetailPageFullScreen = true;
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        VideoHelper.hideSystemUi(activity, null);
        // MATCH_PARENT in both directions fills the parent, which together with landscape
        // orientation and hidden system UI gives the full-screen mode.
        RelativeLayout.LayoutParams largeLayout = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        player.setLayoutParams(largeLayout);
    }

    @Override
    public void onComplete() {
        if (VideoHelper.isDetailPageFullScreen) {
            VideoHelper.isDetailPageFullScreen = false;
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            VideoHelper.showSystemUI(activity);
            RelativeLayout.LayoutParams smallLayout = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Utils.dip2px(activity, 200));
            // This path uses a 43dp top margin, against 45dp in onEnterHome.
            smallLayout.topMargin = Utils.dip2px(activity, 43);
            player.setLayoutParams(smallLayout);
            // Resets the player's screen mode to 0 to match the small layout restored above.
            player.setScreenMode(0);
        }
    }

    @Override
    public void onEnterHome() {
        if (VideoHelper.isDetailPageFullScreen) {
            VideoHelper.isDetailPageFullScreen = false;
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            VideoHelper.showSystemUI(activity);
            RelativeLayout.LayoutParams smallLayout = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Utils.dip2px(activity, 200));
            smallLayout.topMargin = Utils.dip2px(activity, 45);
            player.setLayoutParams(smallLayout);
            player.setScreenMode(0);
        }
    }

    @Override
    public void onClipShare(AdData data) {
        if (data != null) {
            GetAd.instance().adShare(activity, data);
        }
    }

    @Override
    public void onPauseShare(AdData data) {
        if (data != null) {
            GetAd.instance().adShare(activity, data);
        }
    }

    @Override
    public void onPlay(VivaVideo video) {
        // Warns the user with a toast when the current connection type is reported as mobile data.
        if (NetHelper.getNetType(activity).equals("mobile")) {
            ToastUtils.instance().showTextToast(activity, "正在使用移动数据网络");
        }
        // Builds and sends a pingback with fixed event codes, carrying the video source from the
        // constructor under the e43 key.
        PingBackBean bean = new PingBackBean("00070004", "", "01197", "");
        PingBackExtra extra = new PingBackExtra();
        extra.setMap("e43", DetailPlayerListener.this.videoSource);
        bean.setJsonBeanExtra(extra);
        PingBackUtil.JsonToString(bean, activity);
    }


}
