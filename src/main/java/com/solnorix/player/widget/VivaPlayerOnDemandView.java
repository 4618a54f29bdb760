/*
 * An on-demand video player view that builds its controls in initViews and drives the shared
 * static player through VivaPlayerInstance. Progress callbacks keep the seek bar, the thin
 * progress bar and the time labels in step, all counted in seconds. Play and pause state lives in
 * static VivaPlayerInstance flags (mIsManualPause, isShareControl), which the tap handler, the
 * lifecycle callbacks and curlUp/curlDown all read and write. The controller is hidden 2 s after a
 * resume through the handler's MEDIA_PLAYER_HIDDEN_CONTROL message, and controllerLocked freezes
 * it between curlUp and curlDown. Shot messages come from a WebSocket subscription and are passed
 * on to shotHandler when the shot panel can show them.
 */
package com.solnorix.player.widget;

import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.solnorix.player.model.VivaOnAirVideo;
import com.solnorix.player.utils.VivaPlayerConfigUtil;
import com.solnorix.player.utils.VivaPlayerInstance;
import com.solnorix.utils.AppConfigUtils;
import com.solnorix.utils.NetworkUtils;
import com.solnorix.utils.StringUtils;
import com.solnorix.utils.Utils;
import com.solnorix.websocket.manager.WebSocketManager;
import com.solnorix.websocket.model.Message;
import com.solnorix.widget.CustomerPlayerStateView;

import viva.reader.util.VivaLog;

public class VivaPlayerOnDemandView extends VivaPlayerOnAirBaseView {
    static final String TAG = VivaPlayerOnDemandView.class.getSimpleName();

    private RelativeLayout controllerLayout, backLayout, zoomLayout;
    private TextView videoTitleView, playerDurationView, videoDurationView;
    private ImageView zoomIv;
    private SeekBar seekBar;
    CustomerPlayerStateView startPauseView;
    private String videoSource;
    private ProgressBar progressBar;
    /**
     * While true, setControllerViewVisibility does nothing. curlUp sets it only when
     * isShareControl is false, and curlDown clears it.
     */
    private boolean controllerLocked = false;
    /**
     * Receives the shot messages, with what 0, that postShotMessage posts.
     */
    Handler shotHandler = new ShotWebViewHandler(this);

    public VivaPlayerOnDemandView(Context context) {
        super(context);
    }

    public VivaPlayerOnDemandView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getLayoutId() {
        return Utils.getLayoutId(mContext, "player_ondemand_view");
    }

    @Override
    protected void initViews() {
        // While isLoading is true, onViewPause, curlUp and curlDown skip pausing and resuming the
        // player.
        isLoading = true;
        VivaPlayerInstance.setCurrentVolumn(mContext, false);
        initShotWv();
        mPlayerStateView = (CustomerPlayerStateView) mRootView.findViewById(Utils.getId(mContext, "layout_buffer"));
        mPlayerStateView.setProgressResource(Utils.getDrawableId(mContext, "player_new_loading"));
        mPlayerStateView.setState(CustomerPlayerStateView.PLAYER_STATE_BUFFERING);
        controllerLayout = (RelativeLayout) mRootView.findViewById(Utils.getId(mContext, "layout_controller"));
        startPauseView = (CustomerPlayerStateView) mRootView.findViewById(Utils.getId(mContext, "layout_start_or_pause"));
        startPauseView.setState(CustomerPlayerStateView.PLAYER_STATE_PLAYING);
        startPauseView.setOnClickListener(new OnDemandPlayStateClickListener(this));
        backLayout = (RelativeLayout) mRootView.findViewById(Utils.getId(mContext, "layout_back"));
        backLayout.setOnClickListener(new OnDemandBackClickListener(this));
        videoTitleView = (TextView) mRootView.findViewById(Utils.getId(mContext, "tv_video_title"));
        playerDurationView = (TextView) mRootView.findViewById(Utils.getId(mContext, "tv_player_duration"));
        videoDurationView = (TextView) mRootView.findViewById(Utils.getId(mContext, "tv_video_duration"));
        zoomLayout = (RelativeLayout) mRootView.findViewById(Utils.getId(mContext, "layout_zoom"));
        zoomIv = (ImageView) mRootView.findViewById(Utils.getId(mContext, "iv_zoom"));
        zoomIv.setImageResource(Utils.getDrawableId(mContext, "player_zoom_out"));
        zoomLayout.setOnClickListener(new OnDemandZoomClickListener(this));
        mShotLayout = (RelativeLayout) mRootView.findViewById(Utils.getId(mContext, "layout_shot"));
        mShotIv = (ImageView) mRootView.findViewById(Utils.getId(mContext, "iv_shot"));
        seekBar = (SeekBar) mRootView.findViewById(Utils.getId(mContext, "seekbar"));
        seekBar.setOnSeekBarChangeListener(new OnDemandSeekBarListener(this));
        seekBar.setProgress(0);
        progressBar = (ProgressBar) mRootView.findViewById(Utils.getId(mContext, "progressbar"));
        progressBar.setProgress(0);
        mRootView.setOnTouchListener(new OnDemandTouchListener(this));

        // The controls start hidden. This uses setControlViewVisibility, so the lock is not
        // checked and the thin progress bar is left as it is.
        setControlViewVisibility(View.INVISIBLE);
    }

    /**
     * Unlike setControllerViewVisibility, this ignores controllerLocked and never touches the thin
     * progress bar.
     */
    @Override
    public void setControlViewVisibility(int visibility) {
        controllerLayout.setVisibility(visibility);
        videoTitleView.setVisibility(visibility);
    }

    /**
     * Toggles playback even though the name says otherwise. A playing video is paused, marked as a
     * manual pause and shows the controller. Otherwise the video resumes and the manual flag stays
     * false, because it was cleared first. Returns true only for the resume branch.
     */
    final boolean requestRemoteAdData() {
        boolean isResumed = false;
        VivaPlayerInstance.mIsManualPause = false;
        if (VivaPlayerInstance.isPlaying()) {
            try {
                //视频正在播放,用户点击了暂停按钮
                VivaPlayerInstance.pause();
                VivaPlayerInstance.mIsManualPause = true;
                setControllerViewVisibility(View.VISIBLE);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {

            try {
                //视频未播放,用户点击了播放按钮
                VivaPlayerInstance.resume();
                // Remove before re-sending so repeated taps leave only one pending hide message,
                // always due 2 s after the latest tap.
                handler.removeMessages(MEDIA_PLAYER_HIDDEN_CONTROL);
                handler.sendEmptyMessageDelayed(MEDIA_PLAYER_HIDDEN_CONTROL, 2000);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // This is outside the try, so the method returns true whenever the not-playing branch
            // ran, whether or not resume() threw.
            isResumed = true;
        }

        return isResumed;
    }

    /**
     * resetVideoView runs with the new mode before mCurrentMode is stored. The shot web view is
     * then laid out for the stored mode.
     */
    public void setScreenMode(int mode) {
        resetVideoView(mode);
        mCurrentMode = mode;
        setShotWvOnScreenMode(mCurrentMode);
        if (mCurrentMode == VivaPlayerConfigUtil.SCREEN_MODE_HALF_SCREEN) {
            zoomIv.setImageResource(Utils.getDrawableId(mContext, "player_zoom_out"));
            // In half screen, the thin progress bar stands in for the controller, so it is shown
            // only while the controller is hidden.
            if (controllerLayout.getVisibility() != View.VISIBLE) {
                progressBar.setVisibility(View.VISIBLE);
            }
        } else {
            zoomIv.setImageResource(Utils.getDrawableId(mContext, "player_zoom_in"));
            progressBar.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Null or empty text is ignored, so the previous title stays on screen.
     */
    public void setVideoTitle(String title) {
        if (!StringUtils.getInstance().isNullOrEmpty(title) && videoTitleView != null) {
            videoTitleView.setText(title);
        }
    }

    /**
     * Like setVideoTitle, an empty value keeps the last elapsed-time text.
     */
    public void setPlayerDuration(String duration) {
        if (!StringUtils.getInstance().isNullOrEmpty(duration) && playerDurationView != null) {
            playerDurationView.setText(duration);
        }
    }

    public void setVideoDuration(String duration) {
        if (!StringUtils.getInstance().isNullOrEmpty(duration) && videoDurationView != null) {
            videoDurationView.setText(duration);
        }
    }

    /**
     * Both bars share one maximum. updateProgress passes the duration in seconds, so 180000 ms
     * becomes a max of 180.
     */
    public void setSeekBarMax(int max) {
        seekBar.setMax(max);
        progressBar.setMax(max);
    }

    public void updateVideoProgress(int progress) {
        seekBar.setProgress(progress);
        progressBar.setProgress(progress);
    }

    public void updateVideoSecondProgress(int progress, long max) {
        // progress is a buffered percentage of max, computed in long before the cast back to int.
        // For example, 25 with max 240 gives 25 * 240 / 100 = 60.
        long mSdMax = (progress * max) / 100;
        seekBar.setSecondaryProgress((int) mSdMax);
        progressBar.setSecondaryProgress((int) mSdMax);
    }

    public boolean isSeekBarPressed() {
        // Returns false before initViews has found the seek bar.
        return seekBar != null ? seekBar.isPressed() : false;
    }

    @Override
    public void setControllerViewVisibility(int visibility) {
        if (!controllerLocked) {
            controllerLayout.setVisibility(visibility);
            videoTitleView.setVisibility(visibility);
            if (visibility == View.VISIBLE) {
                progressBar.setVisibility(View.GONE);
            } else {
                if (mCurrentMode == VivaPlayerConfigUtil.SCREEN_MODE_HALF_SCREEN) {
                    progressBar.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public int getControllerViewVisibility() {
        return controllerLayout.getVisibility();
    }

    public void setVideoSource(String videoSource) {
        this.videoSource = videoSource;
        VivaPlayerInstance.startPlay(this.videoSource, getPlayType(this.videoSource, 3));
    }

    /**
     * position and duration arrive in milliseconds and are shown in seconds. For example, 65000
     * and 180000 give the labels secToTime(65) and secToTime(180), a max of 180 and a progress of
     * 65.
     */
    @Override
    protected void updateProgress(int position, int duration) {
        try {
            // Only positive positions are stored, so a report of 0 leaves the last stored position
            // in place.
            if (position > 0) {
                VivaPlayerInstance.setCurrentPosition(position);
            }
            setPlayerDuration(Utils.secToTime(position / 1000));
            setVideoDuration(Utils.secToTime(duration / 1000));
            setSeekBarMax(duration / 1000);
            updateVideoProgress(position / 1000);
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error e) {
        }
    }

    /**
     * Each call first cancels, then re-arms, the 3 s and 20 s prepare timers, so only one pair is
     * ever pending. The rest of the setup goes to whichever instance was chosen.
     */
    @Override
    protected void createPlayer() {
        handler.removeMessages(MEDIA_PLAYER_PREPARED_IN_THREE_SECOND);
        handler.removeMessages(MEDIA_PLAYER_PREPARE_TIMEOUT);
        handler.sendEmptyMessageDelayed(MEDIA_PLAYER_PREPARED_IN_THREE_SECOND, 3000);
        handler.sendEmptyMessageDelayed(MEDIA_PLAYER_PREPARE_TIMEOUT, 20000);

        // With mIsContinue the existing shared instance is reused; otherwise a new one is created.
        if (mIsContinue) {
            VivaPlayerInstance.getInstance(mContext);
        } else {
            VivaPlayerInstance.getNewInstance(mContext);
        }
        VivaPlayerInstance.setPlayerView(mPlayerView);
        VivaPlayerInstance.setPlayListener(this);

        mCurrentRenderMode = 1;
        mCurrentRenderRotation = 0;
        VivaPlayerInstance.setRenderRotation(mCurrentRenderRotation);
        VivaPlayerInstance.setRenderMode(mCurrentRenderMode);
        VivaPlayerInstance.setConfig(mPlayConfig);
    }

    /**
     * Hides the controls only while the video plays and the user is not holding the seek bar, so a
     * paused video or a drag keeps them on screen.
     */
    @Override
    protected void hiddenController() {
        VivaLog.e("VIVA_SDK--" + TAG, "hiddenController()");
        try {
            if (!isSeekBarPressed()) {
                if (VivaPlayerInstance.isPlaying()) {
                    setControllerViewVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onViewPause() {
        // Nothing is paused while loading, so mIsManualPause keeps whatever value it had before.
        if (!isLoading) {
            try {
                mPlayerIsPause = true;
                // Marks the pause as manual so onViewResume restarts playback.
                VivaPlayerInstance.mIsManualPause = true;
                VivaPlayerInstance.pause();
                setControllerViewVisibility(View.VISIBLE);
                startPauseView.setState(CustomerPlayerStateView.PLAYER_STATE_STOPPED);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Any pause that set mIsManualPause is undone here through requestRemoteAdData. That includes
     * a tap, onViewPause and curlUp. With the player paused, that call resumes playback and clears
     * the flag.
     */
    @Override
    public void onViewResume()
    {
        mPlayerIsPause = false;
        VivaLog.e("VIVA_SDK--" + TAG, "onViewResume()_mIsManualPause=" + VivaPlayerInstance.mIsManualPause);
        mIsEnterHome = false;
        if (VivaPlayerInstance.mIsManualPause) {
            try {
                //视频未播放,用户点击了播放按钮
                requestRemoteAdData();
                startPauseView.setState(CustomerPlayerStateView.PLAYER_STATE_PLAYING);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onViewDestroy() {
        // Queued handler messages are cleared first. Then the shared player is released, and the
        // shot web view is torn down if it exists.
        removeAllMessages();
        VivaPlayerInstance.release();
        if (mShotWv != null) {
            mShotWv.stopLoading();
            mShotWv.destroy();
        }
    }

    @Override
    public void bufferStart() {
        super.bufferStart();
        // The controls are hidden during buffering, unless controllerLocked holds them.
        setControllerViewVisibility(View.GONE);
    }

    /**
     * Shows a toast when there is no network, or when AppConfigUtils.getNet returns an empty name.
     * Otherwise the network name is passed to the listener.
     */
    @Override
    public void onNetChanged() {
        if (!NetworkUtils.isNetworkAvailable(mContext)) {
            Toast.makeText(mContext, "暂无网络，请稍后再试", Toast.LENGTH_SHORT).show();
        } else {
            String net = AppConfigUtils.getNet(mContext);
            if (StringUtils.getInstance().isNullOrEmpty(net)) {
                Toast.makeText(mContext, "暂无网络，请稍后再试", Toast.LENGTH_SHORT).show();
            } else {
                if (mListener != null) {
                    mListener.onNetChanged(net);
                }
            }
        }
    }

    @Override
    public void onVolumnChanged() {
        AudioManager mAudioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        int volumn = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        // When mManual is set, this change is not recorded in mLastVolumn. The flag is cleared
        // either way, so it suppresses a single callback only.
        if (!VivaPlayerInstance.mManual) {
            VivaPlayerInstance.mLastVolumn = volumn;
        }
        VivaPlayerInstance.mManual = false;
    }

    @Override
    public void onVideoSizeChanged() {

    }

    /**
     * The prepare timers armed in createPlayer are cancelled before the listener reloads, so they
     * cannot fire on the old attempt.
     */
    @Override
    public void reload() {
        handler.removeMessages(MEDIA_PLAYER_PREPARED_IN_THREE_SECOND);
        handler.removeMessages(MEDIA_PLAYER_PREPARE_TIMEOUT);
        if (mListener != null) {
            mListener.onReload();
        }
    }

    public void zoomIn() {
        setScreenMode(VivaPlayerConfigUtil.SCREEN_MODE_HALF_SCREEN);
        if (mListener != null) {
            mListener.onZoomIn();
        }
    }

    /**
     * isShareControl is recorded only when playback was not manually paused. Without share
     * control, the play/pause button is hidden and the controller is locked.
     */
    public void curlUp(boolean isShareControl) {
        if (!VivaPlayerInstance.mIsManualPause && isShareControl) { //只显示播放/暂停按钮

            VivaPlayerInstance.isShareControl = isShareControl;
        }

        // hide the play/pause button and lock the controller visibility
        if (startPauseView != null && !isShareControl) {
            startPauseView.setVisibility(View.INVISIBLE);
            controllerLocked = true;
        }

        // Pauses only a video that is playing and not loading. Because the lock above is already
        // set, the visibility call below has no effect when isShareControl is false.
        if (!VivaPlayerInstance.mIsManualPause && !isLoading) {//视频已经在播放状态,则暂停播放,显示暂停画面
            VivaPlayerInstance.mIsManualPause = true;
            try {
                VivaPlayerInstance.pause();
                startPauseView.setState(CustomerPlayerStateView.PLAYER_STATE_STOPPED);
                setControllerViewVisibility(View.VISIBLE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void curlDown(boolean isShareControl) {
        // The lock is cleared first so that later controller changes take effect again.
        controllerLocked = false;
        if (startPauseView != null && !isShareControl) {
            startPauseView.setVisibility(View.VISIBLE);
        }

        if (isShareControl) {
            VivaPlayerInstance.isShareControl = false;
        }
        // The manual-pause flag is cleared unconditionally, even when loading prevents the resume
        // below.
        VivaPlayerInstance.mIsManualPause = false;
        if (!isLoading) {
            try {
                VivaPlayerInstance.resume();
                handler.removeMessages(MEDIA_PLAYER_HIDDEN_CONTROL);
                handler.sendEmptyMessageDelayed(MEDIA_PLAYER_HIDDEN_CONTROL, 2000);
                startPauseView.setState(CustomerPlayerStateView.PLAYER_STATE_PLAYING);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A null video is ignored. setShotIvEnable runs last and sets the icon and the web view's
     * visibility again, from mShotOpen or to disabled, so its result is what remains.
     */
    public void setShowShot(VivaOnAirVideo video, boolean isAdvertisingPlaying) {
        if (video != null) {
            mVideo = video;

            if (mVideo.isShotDefaultOpen) {
                mShotIv.setImageResource(Utils.getDrawableId(mContext, "player_shot_close"));
                mShotWv.setVisibility(View.VISIBLE);
            } else {
                mShotIv.setImageResource(Utils.getDrawableId(mContext, "player_shot_open"));
                mShotWv.setVisibility(View.GONE);
            }
            mShotLayout.setOnClickListener(new OnDemandShotClickListener(this));
            // The barrage page is loaded only when a host has already been configured;
            // setBarrageHost loads it later otherwise.
            if (!StringUtils.getInstance().isNullOrEmpty(VivaPlayerConfigUtil.mLiveBroadcastBarrageHost)) {
                mShotWv.loadUrl(VivaPlayerConfigUtil.mLiveBroadcastBarrageHost);
            }
            setShotIvEnable(isAdvertisingPlaying);
        }


    }

    @Override
    public void setBarrageHost(String host) {
        super.setBarrageHost(host);
        // After the base class handles the host, a non-empty host is also loaded into the shot web
        // view.
        if (!StringUtils.getInstance().isNullOrEmpty(host)) {
            mShotWv.loadUrl(host);
        }
    }

    /**
     * true enables the shot button, and mShotOpen picks the icon and the web view's visibility.
     * false disables the button, shows the disabled icon and hides the web view.
     */
    public void setShotIvEnable(boolean isAdvertisingPlaying) {
        mShotIv.setEnabled(isAdvertisingPlaying);
        mShotLayout.setEnabled(isAdvertisingPlaying);
        if (isAdvertisingPlaying) {
            if (mShotOpen) {
                mShotIv.setImageResource(Utils.getDrawableId(mContext, "player_shot_close"));
                mShotWv.setVisibility(View.VISIBLE);
            } else {
                mShotIv.setImageResource(Utils.getDrawableId(mContext, "player_shot_open"));
                mShotWv.setVisibility(View.GONE);
            }
        } else {
            mShotWv.setVisibility(View.GONE);
            mShotIv.setImageResource(Utils.getDrawableId(mContext, "player_shot_disabled"));
        }
    }

    @Override
    public void setShotEnable(boolean isShotEnabled) {
        // Only stores the flag, which postShotMessage checks before forwarding anything.
        mIsShotEnabled = isShotEnabled;
    }

    public int getCurrentPosition() {
        return VivaPlayerInstance.getCurrentPosition();
    }

    /**
     * Holds the result of the last subscribe call. playEvent tries again on each progress event
     * until it is true.
     */
    private boolean shotSubscribed = false;

    @Override
    public void subscribeShotSocket(int number) {
        super.subscribeShotSocket(number);
        // mVideo must be non-null here, because its videoRoomId is read directly.
        shotSubscribed = WebSocketManager.getInstance(mContext).subscribeShotSocket(mVideo.videoRoomId, number,
                new OnDemandShotMessageListener(this));
    }

    final void postShotMessage(Message message) {
        // Messages are forwarded only while shots are enabled, open and error-free, and only when
        // content is non-empty. Handling happens through shotHandler rather than on the
        // caller's thread.
        if (mIsShotEnabled && mShotOpen && !mIsShotError && mShotWv != null
                && !StringUtils.getInstance().isNullOrEmpty(message.content)) {
            android.os.Message msg = shotHandler.obtainMessage();
            msg.obj = message;
            msg.what = 0;
            shotHandler.sendMessage(msg);
        }
    }

    /**
     * Gives package code a view of the shared player's playing state.
     */
    final boolean isInstancePlaying() {
        return VivaPlayerInstance.isPlaying();
    }

    @Override
    public void playEvent(int event, Bundle param) {
        switch (event) {
            // play progress event
            case 2005:
                // The progress value is multiplied by 1000 before subscribing, so 12 becomes
                // 12000.
                int progressTime = param.getInt("EVT_PLAY_PROGRESS");
                if (!shotSubscribed) {
                    shotSubscribed = WebSocketManager.getInstance(mContext).subscribeShotSocket(mVideo.videoRoomId,
                            progressTime * 1000, new OnDemandShotSubscriptionListener(this));
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void netStatus(Bundle param) {
        // Ignored until prepared. CACHE_SIZE is passed as a percentage, so 50 with mDuration 60
        // gives 50 * 60 / 100 = 30.
        if (mIsPrepared) {
            updateVideoSecondProgress(param.getInt("CACHE_SIZE"), mDuration);
        }
    }


}
