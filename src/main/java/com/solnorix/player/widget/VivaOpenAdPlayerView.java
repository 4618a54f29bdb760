/*
 * Plays an opening-screen video ad through the shared VivaPlayerInstance, with a volume toggle, a
 * wifi tip and an optional background picture. The base class's create() calls initViews() and
 * then createPlayer(). createPlayer arms the 3 s and 20 s prepare timers on the shared handler and
 * binds the player to this view's surface and callbacks. setAdData then reports the play, and
 * setVideoSource starts playback with a play type chosen from the URL. When the player reports
 * ready, prepared() reveals the volume icon and wifi tip, loads the ad image and sizes the video
 * through onVideoSizeChanged.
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

import com.solnorix.api.AdApi;
import com.solnorix.manager.AdManager;
import com.solnorix.model.AdData;
import com.solnorix.player.utils.VivaPlayerInstance;
import com.solnorix.utils.AppConfigUtils;
import com.solnorix.utils.ImageUtils;
import com.solnorix.utils.StringUtils;
import com.solnorix.utils.Utils;

public class VivaOpenAdPlayerView extends VivaPlayerAbstractVideoView {

    private ImageView backgroundPictureView;
    ImageView volumeIcon;
    OnSurfaceClickListener surfaceClickListener;
    private RelativeLayout volumeLayout;
    private String videoSource;
    private TextView wifiTipView;

    public void setOnSurfaceClickListener(OnSurfaceClickListener onSurfaceClickListener) {

        this.surfaceClickListener = onSurfaceClickListener;
    }

    public VivaOpenAdPlayerView(Context context) {
        super(context);
    }

    public VivaOpenAdPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getLayoutId() {
        return Utils.getLayoutId(mContext, "ad_open_player_view");
    }

    @Override
    protected void initViews() {
        // Clicks on the whole view and clicks on the volume area go to two separate listener
        // classes, each given this view.
        mRootView.setOnClickListener(new VivaOpenAdClickListener(this));
        volumeIcon = (ImageView) mRootView.findViewById(Utils.getId(mContext,
                "iv_volume"));
        volumeLayout = (RelativeLayout) mRootView.findViewById(Utils.getId(
                mContext, "layout_volume"));
        backgroundPictureView = (ImageView) mRootView.findViewById(Utils
                .getId(mContext, "iv_background_picture"));
        wifiTipView = (TextView) mRootView.findViewById(Utils.getId(mContext,
                "tv_wifi_tip"));
        volumeLayout.setOnClickListener(new VivaOpenAdVolumeClickListener(this));
    }

    @Override
    public void setControlViewVisibility(int visibility) {

    }

    @Override
    public void setAdData(AdData adData) {
        this.mAdData = adData;
        // The play is reported here, where the ad is known: AdOpenView calls create() (and so
        // createPlayer) before setAdData.
        AdManager.getInstance(mContext).playReport(mAdData);
    }

    /**
     * Call this after create(), because startPlay drives the player that createPlayer set up. The
     * URL is classified by the VOD rules, so for this view any path starting with "/" gets the
     * local-file type, whatever its extension.
     */
    public void setVideoSource(String videoSource) {
        this.videoSource = videoSource;
        int playerType = getPlayType(this.videoSource,
                ACTIVITY_TYPE_VOD_PLAY);
        VivaPlayerInstance.startPlay(this.videoSource, playerType);
    }

    @Override
    public void setVideoHeight(int height) {
        // The argument is ignored and mHeight is forced to 0. As a result, resetVideoView's
        // non-landscape branch, which needs a nonzero mHeight, leaves the layout alone for this
        // view.
        mHeight = 0;
    }

    @Override
    protected void createPlayer() {
        // Both timers are cleared before they are re-armed, so a repeated createPlayer cannot
        // leave an older countdown to fire. The base onPlayEvent cancels both once the player
        // first reports ready.
        handler.removeMessages(MEDIA_PLAYER_PREPARED_IN_THREE_SECOND);
        handler.removeMessages(MEDIA_PLAYER_PREPARE_TIMEOUT);
        handler.sendEmptyMessageDelayed(MEDIA_PLAYER_PREPARED_IN_THREE_SECOND,
                3000);
        handler.sendEmptyMessageDelayed(MEDIA_PLAYER_PREPARE_TIMEOUT,
                20000);
        // getNewInstance comes first so that the surface, listener, render settings and config
        // below are applied after it.
        VivaPlayerInstance.getNewInstance(mContext);
        VivaPlayerInstance.setPlayerView(mPlayerView);
        // 回调函数当前类是实现了接口中的方法
        VivaPlayerInstance.setPlayListener(this);
        // 自适应显示
        mCurrentRenderMode = 1;
        mCurrentRenderRotation = 0;
        VivaPlayerInstance.setRenderRotation(mCurrentRenderRotation);
        VivaPlayerInstance.setRenderMode(mCurrentRenderMode);
        VivaPlayerInstance.setConfig(mPlayConfig);
        // The icon starts from the current music-stream volume, read through AdManager's shared
        // AudioManager, so it shows "off" when that volume is 0.
        VivaPlayerInstance.setCurrentVolumn(mContext, true);
        int volumn = AdManager.mAudioManager
                .getStreamVolume(AudioManager.STREAM_MUSIC);
        setVolumeIv(volumn);
    }

    @Override
    protected void hiddenController() {

    }

    @Override
    public void onViewPause() {
        // prepared() reads this flag and skips its seek step while it is set.
        mPlayerIsPause = true;
        VivaPlayerInstance.pause();
    }

    @Override
    public void onViewResume() {
        mPlayerIsPause = false;
        mIsEnterHome = false;
        VivaPlayerInstance.resume();
        // The volume may have changed while the view was paused, so the icon is refreshed on
        // return.
        int volumn = AdManager.mAudioManager
                .getStreamVolume(AudioManager.STREAM_MUSIC);
        setVolumeIv(volumn);
    }

    @Override
    public void onViewDestroy() {

        // The shared player is released first, and then the listener is told the view should be
        // removed.
        VivaPlayerInstance.release();
        removeFromSuperView();
    }

    @Override
    public void onVolumnChanged() {
        AudioManager audioManager = (AudioManager) mContext
                .getSystemService(Context.AUDIO_SERVICE);
        int currentVolume = audioManager
                .getStreamVolume(AudioManager.STREAM_MUSIC);
        setVolumeIv(currentVolume);
        // While VivaPlayerInstance.mManual is set, this one change is not stored as mLastVolumn.
        // The flag is cleared afterwards either way, so only a single callback is skipped.
        if (!VivaPlayerInstance.mManual) {
            VivaPlayerInstance.mLastVolumn = currentVolume;
        }
        VivaPlayerInstance.mManual = false;
    }

    /**
     * Any nonzero volume shows the "on" icon; only exactly 0 shows "off".
     */
    private void setVolumeIv(int volume) {
        // 根据音量大小，改变音量图标
        if (volume == 0) {
            volumeIcon.setBackgroundResource(Utils.getDrawableId(mContext,
                    "ad_open_volumn_off"));
        } else {
            volumeIcon.setBackgroundResource(Utils.getDrawableId(mContext,
                    "ad_open_volumn_on"));
        }
    }

    @Override
    public void reload() {
        if (mListener != null) {
            mListener.onReload();
        }
    }

    @Override
    protected void updateProgress(int progress, int duration) {

    }

    @Override
    public void onNetChanged() {

    }

    @Override
    public void playEvent(int event, Bundle bundle) {

    }

    @Override
    public void netStatus(Bundle bundle) {

    }

    @Override
    protected void prepared() {
        super.prepared();
        volumeIcon.setVisibility(View.VISIBLE);
        wifiTipView.setVisibility(View.VISIBLE);
        String imageUrl = AdApi.getInstance(mContext).getImageUrl(mAdData);
        // With no image URL, the background view is set to GONE so it takes no layout space.
        if (StringUtils.getInstance().isNullOrEmpty(imageUrl)) {
            backgroundPictureView.setVisibility(View.GONE);
        } else {
            backgroundPictureView.setVisibility(View.VISIBLE);
            ImageUtils.show(mContext, imageUrl, mHandler, backgroundPictureView);
        }
        /*
        * 1. 根据视频source自适应屏幕大小缩小与放大 2. 根据视频source全屏填充屏幕大小缩小与放大
        */
        onVideoSizeChanged();
    }

    /**
     * Resizes the player surface to fit the screen and centres it, using the video size that
     * onNetStatus stores in VivaPlayerInstance.
     */
    @Override
    public void onVideoSizeChanged() {
        int videoHeight = VivaPlayerInstance.getVideoHeight();
        int videoWidth = VivaPlayerInstance.getVideoWidth();
        int screenWidth = AppConfigUtils.getScreenWidth();
        int screenHeight = AppConfigUtils.getScreenHeight();
        int tempwidth = screenWidth;
        int tempheight = 0;
        // Until the player reports a nonzero size the layout stays as it is, which also keeps the
        // divisions below from dividing by zero.
        if (videoHeight != 0 && videoWidth != 0) {
            // 全屏填充
            if (mAdData.splash_theme != null
                    && mAdData.splash_theme.equals("full")) {
                float radtioWidth = (float) screenWidth / videoWidth;
                float radtioHeight = (float) screenHeight / videoHeight;
                // 根据屏幕计算缩放倍数
                if (radtioWidth < radtioHeight) {
                    tempwidth = (int) (videoWidth * radtioWidth);
                    tempheight = (int) (videoHeight * radtioWidth);
                } else {
                    tempwidth = (int) (videoWidth * radtioHeight);
                    tempheight = (int) (videoHeight * radtioHeight);
                }
            } else {
                // For other themes, the width stays the screen width and the height keeps the
                // video's aspect. Example: screen width 1080 and a 1920x1080 video give
                // 1080*1080/1920 = 607.
                tempheight = (videoHeight * screenWidth) / videoWidth;
            }
            // 改变预览画面的大小
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    tempwidth, tempheight);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            mPlayerView.setLayoutParams(params);
        }
    }

    /**
     * Click callback stored by setOnSurfaceClickListener.
     */
    public interface OnSurfaceClickListener {
        void onClick();
    }

}
