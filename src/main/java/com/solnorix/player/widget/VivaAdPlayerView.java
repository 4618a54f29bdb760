/*
 * Plays one video ad inside the shared player and shows its countdown, skip, mute, detail and
 * full-screen controls. initViews binds each control to a listener object that is given this view.
 * createPlayer sets up the static VivaPlayerInstance, and setAdData then resolves the media URL
 * and starts it. Pause, resume and destroy are passed straight to that shared instance, so this
 * view holds only its widgets and the current URL. Player and network-info callbacks are ignored;
 * progress updates drive the countdown text.
 */
package com.solnorix.player.widget;

import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solnorix.api.AdApi;
import com.solnorix.manager.AdManager;
import com.solnorix.model.AdData;
import com.solnorix.player.utils.VivaPlayerConfigUtil;
import com.solnorix.player.utils.VivaPlayerInstance;
import com.solnorix.utils.AppConfigUtils;
import com.solnorix.utils.NetworkUtils;
import com.solnorix.utils.StringUtils;
import com.solnorix.utils.Utils;
import com.solnorix.widget.CustomerPlayerStateView;

/**
 * 广告播放器控件
 */
public class VivaAdPlayerView extends VivaPlayerAbstractVideoView {
    private TextView countDownText;
    private TextView skipText;
    private ImageView dividerImage;
    ImageView volumeImage;
    private RelativeLayout zoomLayout;
    private RelativeLayout backLayout;
    private RelativeLayout viewDetailLayout;
    private ImageView zoomImage;
    /**
     * Set in setAdData from the ad and used both as the play source and to choose the play type.
     */
    private String mediaUrl;

    public VivaAdPlayerView(Context context) {
        super(context);
    }

    public VivaAdPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getLayoutId() {
        // The layout and every id and drawable below are found by string name through Utils, so
        // these names must match the resource names exactly.
        return Utils.getLayoutId(mContext, "ad_player_view");
    }

    @Override
    protected void initViews() {
        //菊花
        mPlayerStateView = (CustomerPlayerStateView) mRootView.findViewById(Utils.getId(mContext, "layout_buffer"));
        // The state view starts in the buffering state and stays so until other code changes it,
        // because playEvent here ignores player events.
        mPlayerStateView.setProgressResource(Utils.getDrawableId(mContext, "player_new_loading"));
        mPlayerStateView.setState(CustomerPlayerStateView.PLAYER_STATE_BUFFERING);
        //全屏还原操作
        backLayout = (RelativeLayout) mRootView.findViewById(Utils.getId(mContext, "layout_back"));
        // The back control gets the zoom-in listener; setScreenMode shows it only in full-screen
        // mode, so a tap there leaves full screen.
        backLayout.setOnClickListener(new AdZoomInClickListener(this));
        //倒计时
        countDownText = (TextView) mRootView.findViewById(Utils.getId(mContext, "tv_count_down"));
        dividerImage = (ImageView) mRootView.findViewById(Utils.getId(mContext, "iv_divider"));
        //跳过
        skipText = (TextView) mRootView.findViewById(Utils.getId(mContext, "tv_skip"));
        skipText.setOnClickListener(new AdCloseClickListener(this));
        //静音
        RelativeLayout volumeLayout = (RelativeLayout) mRootView.findViewById(Utils.getId(mContext, "layout_volume"));
        volumeImage = (ImageView) mRootView.findViewById(Utils.getId(mContext, "iv_volume"));
        // volumeImage must be bound here: createPlayer, onViewResume and onVolumnChanged all call
        // setVolumeIv, which uses it without a null check.
        volumeLayout.setOnClickListener(new VivaAdVolumeClickListener(this));
        //查看详情
        viewDetailLayout = (RelativeLayout) mRootView.findViewById(Utils.getId(mContext, "layout_view_detail"));
        // viewDetailLayout is read in setAdData, so initViews has to run before any ad is set.
        viewDetailLayout.setOnClickListener(new VivaAdPlayClickListener(this));
        //全屏
        zoomLayout = (RelativeLayout) mRootView.findViewById(Utils.getId(mContext, "layout_zoom"));
        zoomImage = (ImageView) mRootView.findViewById(Utils.getId(mContext, "iv_zoom"));
        zoomLayout.setOnClickListener(new VivaAdZoomClickListener(this));

        // The touch listener sits on the root view, so it gets touches on the video area outside
        // the individual controls.
        mRootView.setOnTouchListener(new VivaAdTouchListener(this));
    }

    @Override
    public void setControlViewVisibility(int visibility) {
        //广告不需要设置控制条的属性
    }

    @Override
    public void setAdData(AdData data) {
        mAdData = data;
        mediaUrl = AdApi.getInstance(mContext).getMediaUrl(mContext, mAdData);
        // The detail control is shown only when AdManager reports that this ad can open its detail
        // page. INVISIBLE, not GONE, keeps its space in the layout.
        if (AdManager.getInstance(mContext).forwardAdDetailWithoutAction(mContext, mAdData, false)) {
            viewDetailLayout.setVisibility(VISIBLE);
        } else {
            viewDetailLayout.setVisibility(INVISIBLE);
        }
        // The play is reported here, where the ad is known and playback starts: create() (and so
        // createPlayer) runs before setAdData, when there is no ad yet.
        AdManager.getInstance(mContext).playReport(mAdData);
        // Playback goes through the static VivaPlayerInstance set up in createPlayer, not through
        // a player owned by this view.
        VivaPlayerInstance.startPlay(mediaUrl, getPlayType(mediaUrl, 3));
    }

    @Override
    protected void hiddenController() {
        //广告不需要设置隐藏控制条的属性
    }

    @Override
    public void setVideoHeight(int height) {
        // The requested height is ignored; the ad view always stores 0.
        this.mHeight = 0;
    }

    @Override
    public void onViewPause() {
        // The pause flag is set before the shared player is paused.
        mPlayerIsPause = true;
        VivaPlayerInstance.pause();
    }

    @Override
    public void onViewResume() {
        mPlayerIsPause = false;
        // Resuming also clears the enter-home flag and redraws the mute icon, since the system
        // volume may have changed while the ad was paused.
        mIsEnterHome = false;
        VivaPlayerInstance.resume();
        setVolumeIv(AdManager.mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    @Override
    public void onViewDestroy() {
        // The shared player is released before this view leaves its parent.
        VivaPlayerInstance.release();
        removeFromSuperView();
    }

    @Override
    public void onNetChanged() {
        if (!NetworkUtils.isNetworkAvailable(mContext)) {
            Toast.makeText(mContext, "暂无网络，请稍后再试", Toast.LENGTH_SHORT).show();
            // With no network the ad is ended through onComplete so the host can go on. An
            // exception thrown by the listener is printed and not passed on.
            if (mListener != null){
                try {
                    mListener.onComplete();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            String net = AppConfigUtils.getNet(mContext);
            // An empty network name gets the same message as no network; only the exact string
            // "WIFI" counts as Wi-Fi, and any other name is treated as mobile data.
            if (StringUtils.getInstance().isNullOrEmpty(net)) {
                Toast.makeText(mContext, "暂无网络，请稍后再试", Toast.LENGTH_SHORT).show();
            } else if (net.equals("WIFI")) {
                Toast.makeText(mContext, "已切换至WIFI网络", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(mContext, "已切换至移动数据网络", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onVolumnChanged() {
        AudioManager audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        int currentVolumn = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        setVolumeIv(currentVolumn);

        // mManual suppresses exactly one change: if it is set, the new volume is not saved as
        // mLastVolumn, and it is cleared either way. For example, with mManual true and volume 0,
        // mLastVolumn keeps its old value and the next change is saved.
        if (!VivaPlayerInstance.mManual) {
            VivaPlayerInstance.mLastVolumn = currentVolumn;
        }
        VivaPlayerInstance.mManual = false;
    }


    /**
     * 设置音量的样式
     *
     * @param volume
     */
    private void setVolumeIv(int volume) {
        // Only a volume of exactly 0 shows the muted icon.
        if (volume == 0) {
            volumeImage.setBackgroundResource(Utils.getDrawableId(mContext, "player_volume_off_selector"));
        } else {
            volumeImage.setBackgroundResource(Utils.getDrawableId(mContext, "player_volume_selector"));
        }
    }

    @Override
    public void reload() {
        if (mListener != null) {
            mListener.onReload();
        }
    }

    @Override
    public void playEvent(int event, Bundle param) {
        //播放状态的回调不处理
    }

    @Override
    public void netStatus(Bundle status) {
        //网络信息的回调不处理
    }

    @Override
    public void onVideoSizeChanged() {
        //广告不需要设置画面比例
    }

    @Override
    protected void updateProgress(int currentPosition, int totalDuration) {
        try {
            // Both values arrive in milliseconds and are cut to whole seconds by integer division.
            // For example, 3200 of 14500 ms gives 14 - 3 = 11, shown as "11秒". A remainder of 0 is
            // shown as one second, so the countdown never reads zero.
            currentPosition = currentPosition / 1000;
            totalDuration = totalDuration / 1000;
            int residue = totalDuration - currentPosition;
            dividerImage.setVisibility(VISIBLE);
            countDownText.setVisibility(VISIBLE);
            if (residue > 3600) {
                // The branches for more than an hour and for more than a minute both use
                // Utils.secToTime; only 60 seconds or fewer are shown as a plain count of seconds.
                countDownText.setText(Utils.secToTime(residue));
            } else if (residue > 60) {
                countDownText.setText(Utils.secToTime(residue));
            } else if (residue == 0) {
                countDownText.setText("1秒");
            } else {
                countDownText.setText(residue + "秒");

            }
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error e) {
            //ignore
        }
    }

    @Override
    protected void createPlayer() {
        // Any pending prepare timeouts are removed before being queued again, so recreating
        // the player never leaves two of each waiting. They are due after 3 s and 20 s.
        handler.removeMessages(MEDIA_PLAYER_PREPARED_IN_THREE_SECOND);
        handler.removeMessages(MEDIA_PLAYER_PREPARE_TIMEOUT);
        handler.sendEmptyMessageDelayed(MEDIA_PLAYER_PREPARED_IN_THREE_SECOND, 3000);
        handler.sendEmptyMessageDelayed(MEDIA_PLAYER_PREPARE_TIMEOUT, 20000);

        // When mIsContinue is set, the existing shared player is reused; otherwise a new one is
        // made.
        if (mIsContinue) {
            VivaPlayerInstance.getInstance(mContext);
        } else {
            VivaPlayerInstance.getNewInstance(mContext);
        }

        VivaPlayerInstance.setPlayerView(mPlayerView);
        VivaPlayerInstance.setPlayListener(this);
        // Mode and rotation are stored on the view before they are applied, so the view's copies
        // match what the player was given.
        mCurrentRenderMode = 1;
        mCurrentRenderRotation = 0;
        VivaPlayerInstance.setRenderRotation(mCurrentRenderRotation);
        VivaPlayerInstance.setRenderMode(mCurrentRenderMode);
        VivaPlayerInstance.setConfig(mPlayConfig);
        // The mute icon is synced to the music-stream volume as soon as the player exists.
        setVolumeIv(AdManager.mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    /**
     * 设置屏幕模式
     *
     * @param screenMode
     */
    public void setScreenMode(int screenMode) {
        // The chosen mode is stored first. Full screen shows the back control and the zoom-in
        // icon; every other mode hides the back control and shows zoom-out.
        this.mCurrentMode = screenMode;
        //判断是否是全屏
        if (mCurrentMode == VivaPlayerConfigUtil.SCREEN_MODE_FULL_SCREEN) {
            backLayout.setVisibility(VISIBLE);
            zoomImage.setImageResource(Utils.getDrawableId(mContext, "player_zoom_in"));
        } else {
            backLayout.setVisibility(INVISIBLE);
            zoomImage.setImageResource(Utils.getDrawableId(mContext, "player_zoom_out"));
        }
    }
}
