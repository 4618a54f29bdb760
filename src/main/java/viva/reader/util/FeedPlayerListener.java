/*
 * Handles player-view events for a video playing inline in a feed. It switches between the video's
 * original spot in the list and full-screen landscape, and tears the player down when playback
 * ends. The shared flag VideoHelper.isFeedFullScreen tracks the mode. Each event adjusts the host
 * activity's chrome according to which of four activity types it is: tab-hosted screens also show
 * or hide the TabHome bar and title, while the others toggle their own title views and status bar
 * tint. The left, top, width and height captured at construction restore the inline layout on
 * zoom-in.
 */
package viva.reader.util;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.view.Window;
import android.widget.LinearLayout;

import com.solnorix.model.AdData;
import com.solnorix.player.model.VivaVideo;
import com.solnorix.player.widget.VivaPlayerView;

import viva.reader.activity.InterestActivity;
import viva.reader.activity.ReflashListActivity;
import viva.reader.activity.TabHome;
import viva.reader.ad.util.GetAd;
import viva.reader.home.AudiovisualActivity;
import viva.reader.home.InterestPageFragmentActivity;
import viva.reader.pingback.PingBackBean;
import viva.reader.pingback.PingBackExtra;
import viva.reader.pingback.PingBackUtil;
import viva.reader.widget.ToastUtils;

final class FeedPlayerListener implements VivaPlayerView.PlayerViewListener {
    final Activity activity;
    /**
     * Inline position and size of the player within layout, used by onZoomIn to put it back.
     */
    final int left, top, width, height;
    final LinearLayout layout;
    final Window window;
    final VivaPlayerView player;
    final VivaVideo video;
    /**
     * Item position in the feed, sent with the visit record when playback starts.
     */
    final int position;

    FeedPlayerListener(Activity activity, int left, int top, int width, int height, LinearLayout layout, Window window, VivaPlayerView player, VivaVideo video, int pos){
        this.activity = activity;
        this.left = left;
        this.top = top;
        this.width = width;
        this.height = height;
        this.layout = layout;
        this.window = window;
        this.player = player;
        this.video = video;
        this.position = pos;
    }

    @Override
    public void onZoomIn() {
        VideoHelper.isFeedFullScreen = false;
        // Only the first matching activity type is handled; any other activity gets just the
        // orientation and layout changes below.
        if (activity instanceof AudiovisualActivity) {
            ((AudiovisualActivity) activity).showRadioGroup();
            ((AudiovisualActivity) activity).setFullScreen(false);
            TabHome.show();
            TabHome.tabHomeInstance.showTitle();
        } else if (activity instanceof InterestPageFragmentActivity) {
            ((InterestPageFragmentActivity) activity).showRadioGroup();
            ((InterestPageFragmentActivity) activity).setFullScreen(false);
            TabHome.show();
            TabHome.tabHomeInstance.showTitle();
        } else if (activity instanceof InterestActivity) {
            ((InterestActivity) activity).showView();
            ((InterestActivity) activity).switchBarTint(false);
        } else if(activity instanceof ReflashListActivity){
            ((ReflashListActivity)activity).showTitleBar();
            ((ReflashListActivity) activity).switchBarTint(false);
        }
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        VideoHelper.showSystemUI(activity);
        // Moves the player back to the bounds it had before entering full screen.
        VideoHelper.reLayoutPlayerView(left, top, width, height, layout);
    }


    @Override
    public void onZoomOut() {
        VideoHelper.isFeedFullScreen = true;
        if (activity instanceof AudiovisualActivity) {
            ((AudiovisualActivity) activity).hideRadioGroup();
            ((AudiovisualActivity) activity).setFullScreen(true);
            TabHome.hide();
            TabHome.tabHomeInstance.hideTitle();
        } else if (activity instanceof InterestPageFragmentActivity) {
            ((InterestPageFragmentActivity) activity).hideRadioGroup();
            ((InterestPageFragmentActivity) activity).setFullScreen(true);
            TabHome.hide();
            TabHome.tabHomeInstance.hideTitle();
        } else if (activity instanceof InterestActivity) {
            ((InterestActivity) activity).hideView();
            ((InterestActivity) activity).switchBarTint(true);
        } else if(activity instanceof ReflashListActivity){
            ((ReflashListActivity)activity).hideTitleBar();
            ((ReflashListActivity) activity).switchBarTint(true);
        }
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        // Hides system UI and passes layout here, whereas zoom-in restores system UI with
        // showSystemUI alone.
        VideoHelper.hideSystemUi(activity, layout);
        // Uses fixed -1, -1, 0, 0 bounds in place of the saved ones, which stay in the fields for
        // the return to inline layout in onZoomIn.
        VideoHelper.reLayoutPlayerView(-1, -1, 0, 0, layout);
    }

    @Override
    public void onComplete() {
        // Closes the player before restoring the chrome. Unlike the detail-page listener,
        // completion here ends inline playback whether or not full screen was active, and it
        // resets neither the full-screen flag nor the orientation.
        VideoHelper.closePlayer(activity, window, layout, player);
        if (activity instanceof AudiovisualActivity) {
            ((AudiovisualActivity) activity).showRadioGroup();
            ((AudiovisualActivity) activity).setFullScreen(false);
            TabHome.show();
            TabHome.tabHomeInstance.showTitle();
        } else if (activity instanceof InterestPageFragmentActivity) {
            ((InterestPageFragmentActivity) activity).showRadioGroup();
            ((InterestPageFragmentActivity) activity).setFullScreen(false);
            TabHome.show();
            TabHome.tabHomeInstance.showTitle();
        } else if (activity instanceof InterestActivity) {
            ((InterestActivity) activity).showView();
            ((InterestActivity) activity).switchBarTint(false);
        } else if(activity instanceof ReflashListActivity){
            ((ReflashListActivity)activity).showTitleBar();
            ((ReflashListActivity) activity).switchBarTint(false);
        }
    }

    @Override
    public void onEnterHome() {
        // Performs the same teardown and chrome restore as onComplete when the user leaves for the
        // home screen.
        VideoHelper.closePlayer(activity, window, layout, player);

        if (activity != null && activity instanceof AudiovisualActivity) {
            ((AudiovisualActivity) activity).showRadioGroup();
            ((AudiovisualActivity) activity).setFullScreen(false);
            TabHome.show();
            TabHome.tabHomeInstance.showTitle();
        } else if (activity instanceof InterestPageFragmentActivity) {
            ((InterestPageFragmentActivity) activity).showRadioGroup();
            ((InterestPageFragmentActivity) activity).setFullScreen(false);
            TabHome.show();
            TabHome.tabHomeInstance.showTitle();
        } else if (activity instanceof InterestActivity) {
            ((InterestActivity) activity).showView();
            ((InterestActivity) activity).switchBarTint(false);
        } else if(activity instanceof ReflashListActivity){
            ((ReflashListActivity)activity).showTitleBar();
            ((ReflashListActivity) activity).switchBarTint(false);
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
        // Toasts a mobile-data warning when the connection type is mobile.
        if (NetHelper.getNetType(activity).equals("mobile")) {
            ToastUtils.instance().showTextToast(activity, "正在使用移动数据网络");
        }
        // Sends a pingback with fixed event codes. The video source comes from the video given at
        // construction, not from the onPlay argument.
        PingBackBean bean = new PingBackBean("00070004", "", "01107", "");
        PingBackExtra extra = new PingBackExtra();
        extra.setMap("e43", this.video.videoSource);
        bean.setJsonBeanExtra(extra);
        PingBackUtil.JsonToString(bean, activity);
        // Also records the visit with the feed position, which the detail-page listener does not
        // do.
        VideoHelper.sendVisitRecord(this.video.videoSource, position, activity);
    }
}
