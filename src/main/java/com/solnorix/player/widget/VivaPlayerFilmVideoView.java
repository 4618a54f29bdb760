/*
 * Plays a film through the shared static VivaPlayerInstance with a full controller: play and
 * pause, a seek bar plus a thin progress bar, title and time labels, a zoom toggle and an optional
 * pause ad. togglePlayPause is the hub. A user pause loads the pause ad through shouldShowFocusAd
 * and shows it with the start overlay, while a resume hides both and schedules
 * MEDIA_PLAYER_HIDDEN_CONTROL for 2 s later. updateProgress feeds times and bar positions in
 * seconds, and netStatus feeds the buffered (secondary) progress once prepared. pauseWithAd keeps
 * the userCall of the latest toggle, and onViewResume resumes only when it is set.
 */
package com.solnorix.player.widget;

import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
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

import java.util.List;

public class VivaPlayerFilmVideoView extends VivaPlayerAbstractVideoView {

    /**
     * URL last handed to startPlay by setVideoSource.
     */
    private String videoSource;

    private RelativeLayout controllerLayout;
    /**
     * Play/pause control; onViewPause sets it to PLAYING or STOPPED, and clicks go to
     * FilmPlayPauseClickListener.
     */
    CustomerPlayerStateView startOrPauseView;

    private RelativeLayout topLayout;
    private RelativeLayout backLayout;
    private TextView titleView;
    private TextView playerDurationView;
    private TextView videoDurationView;
    private RelativeLayout zoomLayout;
    private ImageView zoomImage;
    private SeekBar progressSeekBar;
    private ProgressBar progressBar;
    /**
     * Overlay shown together with the pause ad on a user pause and removed (GONE) on resume;
     * clicks go to FilmResumeClickListener.
     */
    CustomerPlayerStateView startStateView;


    /**
     * Stays null until shouldShowFocusAd finds pause ad data with an image. Once bound, it is
     * reused and the ad data is not read again.
     */
    VivaPlayerPauseView pauseView = null;
    /**
     * userCall of the most recent togglePlayPause, which onViewResume reads.
     */
    private boolean pauseWithAd = false;
    OnPauseAdShareListener pauseShareListener;


    public VivaPlayerFilmVideoView(Context context) {
        super(context);
    }

    public VivaPlayerFilmVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPauseShareListener(OnPauseAdShareListener pauseShareListener) {
        this.pauseShareListener = pauseShareListener;
    }

    @Override
    protected int getLayoutId() {
        return Utils.getLayoutId(mContext, "player_video_view");
    }

    @Override
    protected void initViews() {
        // Loading is flagged and the current volume is applied before any view is bound.
        this.isLoading = true;
        VivaPlayerInstance.setCurrentVolumn(mContext, false);

        mPlayerStateView = (CustomerPlayerStateView) mRootView.findViewById(Utils.getId(mContext, "layout_buffer"));
        mPlayerStateView.setProgressResource(Utils.getDrawableId(mContext, "player_new_loading"));
        mPlayerStateView.setState(CustomerPlayerStateView.PLAYER_STATE_BUFFERING);

        controllerLayout = (RelativeLayout) mRootView.findViewById(Utils.getId(mContext, "layout_controller"));
        startOrPauseView = (CustomerPlayerStateView) mRootView.findViewById(Utils.getId(mContext, "layout_start_or_pause"));
        startOrPauseView.setState(CustomerPlayerStateView.PLAYER_STATE_PLAYING);
        startOrPauseView.setOnClickListener(new FilmPlayPauseClickListener(this));

        topLayout = (RelativeLayout) mRootView.findViewById(Utils.getId(mContext, "layout_top"));

        backLayout = (RelativeLayout) mRootView.findViewById(Utils.getId(mContext, "layout_back"));
        backLayout.setOnClickListener(new FilmZoomInClickListener(this));

        titleView = (TextView) mRootView.findViewById(Utils.getId(mContext, "tv_video_title"));
        playerDurationView = (TextView) mRootView.findViewById(Utils.getId(mContext, "tv_player_duration"));
        videoDurationView = (TextView) mRootView.findViewById(Utils.getId(mContext, "tv_video_duration"));
        zoomLayout = (RelativeLayout) mRootView.findViewById(Utils.getId(mContext, "layout_zoom"));
        zoomImage = (ImageView) mRootView.findViewById(Utils.getId(mContext, "iv_zoom"));

        zoomLayout.setOnClickListener(new FilmScreenModeClickListener(this));
        progressSeekBar = (SeekBar) mRootView.findViewById(Utils.getId(mContext, "seekbar"));
        progressSeekBar.setOnSeekBarChangeListener(new FilmSeekBarListener(this));
        progressSeekBar.setProgress(0);
        progressBar = (ProgressBar) mRootView.findViewById(Utils.getId(mContext, "progressbar"));
        progressBar.setProgress(0);

        startStateView = (CustomerPlayerStateView) mRootView.findViewById(Utils.getId(mContext, "layout_start"));
        startStateView.setState(CustomerPlayerStateView.PLAYER_STATE_STOPPED);
        startStateView.setOnClickListener(new FilmResumeClickListener(this));

        mRootView.setOnTouchListener(new FilmTouchListener(this));

        // The controller starts hidden, and the start overlay starts in the STOPPED state.
        setControlViewVisibility(View.INVISIBLE);
    }

    @Override
    public void setControlViewVisibility(int visibility) {
        // Touches only the controller. setControllerViewVisibility also swaps the thin progress
        // bar.
        controllerLayout.setVisibility(visibility);
    }

    /**
     * Only the first pause ad is used, and a missing list, an empty list or a null first entry
     * does nothing. If that ad has no image URL, AdManager is asked to fetch remote data with a
     * null callback and no pause view is bound yet, so the next user pause tries again.
     */
    private void shouldShowFocusAd() {
        if (pauseView == null) {
            List<AdData> adDataList = AdManager.getInstance(mContext).getVideoPauseData();
            if (adDataList == null || adDataList.size() == 0 || adDataList.get(0) == null) {
                return;
            }

            if (StringUtils.getInstance().isNullOrEmpty(AdApi.getInstance(mContext).getImageUrl(adDataList.get(0)))) {
                AdManager.getInstance(mContext).getRemoteAdData(mContext, adDataList.get(0), null);
            } else {
                if (adDataList != null && adDataList.size() > 0 && adDataList.get(0) != null) {
                    // The pause view is looked up under this view, so layout_pause must be in the
                    // inflated layout.
                    pauseView = (VivaPlayerPauseView) findViewById(Utils.getId(mContext, "layout_pause"));
                    pauseView.setAdData(adDataList.get(0));
                    pauseView.create();
                    pauseView.setScreenMode(mCurrentMode);
                    pauseView.setListener(new FilmPauseCloseListener(this));
                    pauseView.setShareListener(new FilmShareListener(this));
                }
            }
        }
    }

    /**
     * Returns true only when the call resumed a player that was not playing, even if resume threw.
     * isPause true always pauses. isPause false pauses when the player is already playing, so it
     * acts as a toggle. The pause ad and start overlay appear only when userCall is true and a
     * pause view could be bound.
     */
    final boolean togglePlayPause(boolean isPause, boolean userCall) {
        boolean result = false;
        // Set before any branch, so every non-user call clears it.
        pauseWithAd = userCall;
        if (isPause) {
            try {
                VivaPlayerInstance.pause();

                if (userCall) {
                    shouldShowFocusAd();
                    if (pauseView != null) {
                        pauseView.setVisibility(View.VISIBLE);
                        startStateView.setVisibility(View.VISIBLE);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            if (!VivaPlayerInstance.isPlaying()) {
                try {
                    VivaPlayerInstance.resume();
                    handler.removeMessages(MEDIA_PLAYER_HIDDEN_CONTROL);
                    // Any pending hide message is replaced so it fires 2 s after this resume.
                    handler.sendEmptyMessageDelayed(MEDIA_PLAYER_HIDDEN_CONTROL, 2 * 1000);

                    if (pauseView != null) {
                        pauseView.setVisibility(View.GONE);
                        startStateView.setVisibility(View.GONE);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                result = true;
            } else {
                try {
                    VivaPlayerInstance.pause();
                    if (userCall) {
                        shouldShowFocusAd();
                        if (pauseView != null) {
                            pauseView.setVisibility(View.VISIBLE);
                            startStateView.setVisibility(View.VISIBLE);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    public void setScreenMode(int mode) {
        // resetVideoView runs before mCurrentMode is updated, so it sees the old mode in the field
        // and the new one as its argument.
        resetVideoView(mode);

        mCurrentMode = mode;
        if (pauseView != null) {
            pauseView.setScreenMode(mCurrentMode);
        }
        // Half screen hides the top bar, shows the zoom-out icon and shows the thin bar only while
        // the controller is hidden. Full screen shows the top bar and the zoom-in icon and hides
        // the thin bar.
        if (mCurrentMode == VivaPlayerConfigUtil.SCREEN_MODE_HALF_SCREEN) {
            topLayout.setVisibility(View.INVISIBLE);
            zoomImage.setImageResource(Utils.getDrawableId(mContext, "player_zoom_out"));

            if (controllerLayout.getVisibility() != View.VISIBLE) {
                progressBar.setVisibility(View.VISIBLE);

            }
        } else {

            topLayout.setVisibility(View.VISIBLE);
            zoomImage.setImageResource(Utils.getDrawableId(mContext, "player_zoom_in"));
            progressBar.setVisibility(View.INVISIBLE);
        }
    }

    public void setVideoTitle(String title) {
        // Null or empty text is ignored, so the label keeps its previous value; the same holds for
        // both duration setters below.
        if (!StringUtils.getInstance().isNullOrEmpty(title)) {
            if (titleView != null)
                titleView.setText(title);
        }
    }

    public void setPlayerDuration(String playerDuration) {
        if (!StringUtils.getInstance().isNullOrEmpty(playerDuration)) {
            if (playerDurationView != null)
                playerDurationView.setText(playerDuration);
        }
    }

    public void setVideoDuration(String videoDuration) {
        if (!StringUtils.getInstance().isNullOrEmpty(videoDuration)) {
            if (videoDurationView != null)
                videoDurationView.setText(videoDuration);
        }
    }


    /**
     * Both bars share one scale, in whole seconds, as set by updateProgress.
     */
    public void setSeekBarMax(int max) {
        progressSeekBar.setMax(max);
        progressBar.setMax(max);
    }

    public void updateVideoProgress(int currentTime) {
        progressSeekBar.setProgress(currentTime);
        progressBar.setProgress(currentTime);
    }

    public void updateVideoSecondProgress(int percentage, long total) {
        final long max = total;
        // Computed as a long before the cast, so max * percentage cannot overflow int. Total 120
        // and percentage 25 give 30.
        final long secondProgress = (max * percentage) / 100;
        progressSeekBar.setSecondaryProgress((int) secondProgress);
        progressBar.setSecondaryProgress((int) secondProgress);
    }

    public boolean isSeekBarPressed() {
        // Returns false before the seek bar is bound. hiddenController uses the pressed state to
        // keep the controls up while the user drags.
        if (progressSeekBar != null) {
            return progressSeekBar.isPressed();
        }
        return false;
    }

    public void setControllerViewVisibility(int visibility) {
        controllerLayout.setVisibility(visibility);
        // A visible controller removes the thin bar (GONE). Hiding the controller brings the thin
        // bar back only in half screen, and leaves it unchanged in full screen.
        if (visibility == View.VISIBLE) {
            progressBar.setVisibility(View.GONE);
        } else if (mCurrentMode == VivaPlayerConfigUtil.SCREEN_MODE_HALF_SCREEN) {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    public int getControllerViewVisibility() {
        return controllerLayout.getVisibility();
    }


    public void setVideoSource(String source) {
        this.videoSource = source;
        VivaPlayerInstance.startPlay(this.videoSource, getPlayType(this.videoSource, 3));
    }

    @Override
    protected void updateProgress(int progress, int duration) {
        try {
            // The position is stored only when positive, so a 0 tick does not overwrite it with 0.
            if (progress > 0)
                VivaPlayerInstance.setCurrentPosition(progress);
            // Milliseconds become seconds. Progress 65000 and duration 300000 give labels for 65
            // and 300, a bar max of 300 and a bar progress of 65.
            setPlayerDuration(Utils.secToTime(progress / 1000));
            setVideoDuration(Utils.secToTime(duration / 1000));
            setSeekBarMax(duration / 1000);
            updateVideoProgress(progress / 1000);
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error e) {
        }
    }

    @Override
    protected void createPlayer() {
        // The same 3 s and 20 s prepare timers are rearmed here. Unlike the clip view, this view
        // sends no play report and does not set a volume icon at creation.
        handler.removeMessages(MEDIA_PLAYER_PREPARED_IN_THREE_SECOND);
        handler.removeMessages(MEDIA_PLAYER_PREPARE_TIMEOUT);
        handler.sendEmptyMessageDelayed(MEDIA_PLAYER_PREPARED_IN_THREE_SECOND, 3000L);
        handler.sendEmptyMessageDelayed(MEDIA_PLAYER_PREPARE_TIMEOUT, 20000L);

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

    @Override
    protected void hiddenController() {
        try {
            // Hides the controller only while the user is not dragging the seek bar and the player
            // is playing, so a paused film keeps its controls.
            if (!isSeekBarPressed() && VivaPlayerInstance.isPlaying()) {
                setControllerViewVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onViewPause() {
        mPlayerIsPause = true;
        // The player is paused here and again inside togglePlayPause, which also clears
        // pauseWithAd.
        VivaPlayerInstance.pause();
        // With isPause true, togglePlayPause always returns false, so STOPPED is set here.
        // userCall false also clears pauseWithAd and shows no pause ad.
        if (togglePlayPause(true, false)) {
            startOrPauseView.setState(CustomerPlayerStateView.PLAYER_STATE_PLAYING);
        } else {
            startOrPauseView.setState(CustomerPlayerStateView.PLAYER_STATE_STOPPED);
        }
    }

    @Override
    public void onViewResume() {
        mPlayerIsPause = false;
        mIsEnterHome = false;
        // Resumes only when the last toggle was a user call. togglePlayPause(false, false) then
        // resumes a stopped player and reschedules the 2 s hide.
        if (pauseWithAd) {
            try {
                togglePlayPause(false, false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onViewDestroy() {
        // Pending handler messages are dropped before the shared player is released, so no queued
        // timeout or hide message is handled afterwards.
        removeAllMessages();
        VivaPlayerInstance.release();
    }

    @Override
    public void netStatus(Bundle status) {
        // Ignored until mIsPrepared, because mDuration is the scale. CACHE_SIZE is taken as a
        // percentage of mDuration, so 3 with mDuration 120 gives 3.
        if (mIsPrepared) {
            int cachePersent = status.getInt("CACHE_SIZE");

            final int percent = cachePersent;
            updateVideoSecondProgress(percent, mDuration);
        }
    }

    @Override
    public void bufferStart() {
        // Buffering also hides the controller.
        super.bufferStart();
        setControllerViewVisibility(View.GONE);
    }

    @Override
    public void onVideoSizeChanged() {

    }

    @Override
    public void onNetChanged() {
        // Same toasts as the clip view: no network, or a null or empty type, gives the no-network
        // toast. Exactly "WIFI" gives the Wi-Fi toast, and anything else gives the mobile-data
        // toast.
        if (!NetworkUtils.isNetworkAvailable(mContext)) {
            Toast.makeText(mContext, "暂无网络，请稍后再试", Toast.LENGTH_SHORT).show();
        } else {
            String netType = AppConfigUtils.getNet(mContext);
            if (StringUtils.getInstance().isNullOrEmpty(netType)) {
                Toast.makeText(mContext, "暂无网络，请稍后再试", Toast.LENGTH_SHORT).show();
            } else if (netType.equals("WIFI")) {
                Toast.makeText(mContext, "已切换至WIFI网络", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(mContext, "已切换至移动数据网络", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onVolumnChanged() {
        AudioManager audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        int volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

        // Records the volume in mLastVolumn unless mManual is set, then always clears mManual.
        // This view has no volume icon to update.
        if (!VivaPlayerInstance.mManual) {
            VivaPlayerInstance.mLastVolumn = volume;
        }
        VivaPlayerInstance.mManual = false;
    }

    @Override
    public void reload() {
        // Delegates to mListener.onReload, and does nothing when no listener is set.
        if (mListener != null) {
            mListener.onReload();
        }
    }

    @Override
    public void playEvent(int event, Bundle param) {

    }

    /**
     * Callback that takes an AdData to share, set through setPauseShareListener.
     */
    public interface OnPauseAdShareListener {

        void onShare(AdData adData);
    }
}
