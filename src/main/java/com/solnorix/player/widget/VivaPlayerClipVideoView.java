/*
 * Plays one ad clip through the shared static VivaPlayerInstance, with a countdown, a skip or
 * close control, a volume icon, a detail button and a zoom toggle laid over it. The abstract base
 * drives the flow: initViews binds the views and their click and touch listeners, createPlayer
 * arms the prepare timers, reports the play and configures the shared player, and updateProgress
 * turns each player tick into the countdown and the skip rule. setAdData or setVideoSource starts
 * playback. mCurrentMode is written by setScreenMode and read by setControlViewVisibility and
 * onViewResume. Views are bound only in initViews, so every setter that touches them depends on it
 * having run first.
 */
package com.solnorix.player.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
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

public class VivaPlayerClipVideoView extends VivaPlayerAbstractVideoView {

    /**
     * URL last handed to startPlay, either given directly in setVideoSource or taken from the ad
     * data in setAdData.
     */
    private String videoSource;


    private RelativeLayout backLayout;
    private TextView countDownView;
    private TextView skipView;
    private ImageView dividerView;

    /**
     * Package-visible; its drawable is switched between the on and off volume selectors by
     * setVolumeIv.
     */
    ImageView volumeImage;

    private RelativeLayout viewDetailLayout;
    private RelativeLayout zoomLayout;
    private ImageView zoomImage;

    public VivaPlayerClipVideoView(Context context) {
        super(context);
    }

    public VivaPlayerClipVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getLayoutId() {
        // The layout is looked up by resource name at runtime, so renaming the layout file only
        // fails when the view is built.
        return Utils.getLayoutId(mContext, "player_clip_video_view");
    }

    @Override
    protected void initViews() {
        mPlayerStateView = (CustomerPlayerStateView) mRootView.findViewById(Utils.getId(mContext, "layout_buffer"));
        mPlayerStateView.setProgressResource(Utils.getDrawableId(mContext, "player_new_loading"));
        // The state view starts in the buffering state.
        mPlayerStateView.setState(CustomerPlayerStateView.PLAYER_STATE_BUFFERING);

        backLayout = (RelativeLayout) mRootView.findViewById(Utils.getId(mContext, "layout_back"));
        // The back button uses the zoom-in click listener. setScreenMode shows it only in
        // full-screen mode.
        backLayout.setOnClickListener(new VivaClipZoomInClickListener(this));

        countDownView = (TextView) mRootView.findViewById(Utils.getId(mContext, "tv_count_down"));
        skipView = (TextView) mRootView.findViewById(Utils.getId(mContext, "tv_skip"));
        dividerView = (ImageView) mRootView.findViewById(Utils.getId(mContext, "iv_divider"));

        RelativeLayout volumeLayout = (RelativeLayout) mRootView.findViewById(Utils.getId(mContext, "layout_volume"));
        volumeImage = (ImageView) mRootView.findViewById(Utils.getId(mContext, "iv_volume"));
        volumeLayout.setOnClickListener(new VivaClipVolumeClickListener(this));

        viewDetailLayout = (RelativeLayout) mRootView.findViewById(Utils.getId(mContext, "layout_view_detail"));
        viewDetailLayout.setOnClickListener(new VivaClipPlayClickListener(this));

        zoomLayout = (RelativeLayout) mRootView.findViewById(Utils.getId(mContext, "layout_zoom"));
        zoomImage = (ImageView) mRootView.findViewById(Utils.getId(mContext, "iv_zoom"));
        zoomLayout.setOnClickListener(new VivaClipScreenModeClickListener(this));

        // Touches anywhere on the root view go to VivaClipTouchListener.
        mRootView.setOnTouchListener(new VivaClipTouchListener(this));
    }

    @Override
    public void setControlViewVisibility(int visibility) {
        // The back button is only ever made visible here, and only in full screen. A hide call
        // leaves it alone, so in full screen it stays on screen while the other controls hide.
        if (mCurrentMode == VivaPlayerConfigUtil.SCREEN_MODE_FULL_SCREEN && visibility == View.VISIBLE) {
            backLayout.setVisibility(visibility);
        }

        countDownView.setVisibility(visibility);
        skipView.setVisibility(visibility);
        dividerView.setVisibility(visibility);
        volumeImage.setVisibility(visibility);
        viewDetailLayout.setVisibility(visibility);
        zoomLayout.setVisibility(visibility);

        // After everything is shown, the detail button is checked again. It stays visible only
        // when AdManager's forwardAdDetailWithoutAction returns true for the current mAdData, and
        // becomes INVISIBLE otherwise.
        if (visibility == View.VISIBLE) {
            if (AdManager.getInstance(mContext).forwardAdDetailWithoutAction(mContext, mAdData, false)) {
                viewDetailLayout.setVisibility(View.VISIBLE);
            } else {
                viewDetailLayout.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Starts playback at once. The play type comes from getPlayType on the source, with 3 as the
     * second argument.
     */
    public void setVideoSource(String source) {
        this.videoSource = source;
        VivaPlayerInstance.startPlay(this.videoSource, getPlayType(this.videoSource, 3));
    }

    @Override
    public void setAdData(AdData adData) {
        // mAdData is set before the media URL is read. Later, createPlayer's playReport and the
        // detail-button checks read it too.
        mAdData = adData;
        videoSource = AdApi.getInstance(mContext).getMediaUrl(mContext, mAdData);
        VivaPlayerInstance.startPlay(videoSource, getPlayType(videoSource, 3));
    }

    /**
     * The first block sets the detail button, and then setControlViewVisibility(INVISIBLE) hides
     * it along with the countdown, skip, divider, volume and zoom controls. The back button keeps
     * whatever state it had.
     */
    public void reInitView() {
        if (AdManager.getInstance(mContext).forwardAdDetailWithoutAction(mContext, mAdData, false)) {
            viewDetailLayout.setVisibility(View.VISIBLE);
        } else {
            viewDetailLayout.setVisibility(View.INVISIBLE);
        }
        setControlViewVisibility(View.INVISIBLE);
    }

    /**
     * FIRST sets the skip label (跳过), and END and ONLY set the close label (关闭). BOTH picks skip
     * when isContinue is true and close otherwise. Any other clipType leaves the text unchanged.
     */
    public void setClipType(int clipType, boolean isContinue) {
        if (clipType == VivaPlayerConfigUtil.CLIP_TYPE_FIRST) {
            setSkipText("跳过");
        } else if (clipType == VivaPlayerConfigUtil.CLIP_TYPE_END) {
            setSkipText("关闭");
        } else if (clipType == VivaPlayerConfigUtil.CLIP_TYPE_BOTH) {
            if (isContinue) {
                setSkipText("跳过");
            } else {
                setSkipText("关闭");
            }
        } else if (clipType == VivaPlayerConfigUtil.CLIP_TYPE_ONLY) {
            setSkipText("关闭");
        }
    }

    @Override
    protected void updateProgress(int progress, int duration) {
        try {
            // Milliseconds are cut to whole seconds by integer division. For example, progress
            // 2500 and duration 15000 become 2 and 15, giving second 13 and the text "13秒".
            progress = progress / 1000;
            duration = duration / 1000;

            int second = duration - progress;
            // Clamped so the countdown never shows 0 or a negative number, for example once
            // progress reaches or passes the duration.
            if (second <= 0) {
                second = 1;
            }

            setCountDownText(second + "秒");

            // skipping is disabled during the first seconds of a longer clip
            if (duration > 5 && progress < 5 && second > 5) {
                // With duration 15, progress 0 to 4 keeps skip disabled and progress 5 enables it.
                // A clip of 5 s or less is never disabled. With duration 8 and progress 3, second
                // is 5, which fails second > 5 and enables skip.
                setSkipEnabled(false);
            } else {
                setSkipEnabled(true);
            }
        } catch (Exception e) {
            // Any Exception is printed and any Error is silently swallowed, so a progress tick
            // never throws to its caller.
            e.printStackTrace();
        } catch (Error e) {
        }
    }

    /**
     * Left empty, so this view does nothing when asked to hide its controller.
     */
    @Override
    protected void hiddenController() {

    }

    @Override
    protected void createPlayer() {
        // Prepare timeouts are removed first, so recreating the player never leaves duplicate
        // timers. They fire 3 s and 20 s after creation.
        handler.removeMessages(MEDIA_PLAYER_PREPARED_IN_THREE_SECOND);
        handler.removeMessages(MEDIA_PLAYER_PREPARE_TIMEOUT);
        handler.sendEmptyMessageDelayed(MEDIA_PLAYER_PREPARED_IN_THREE_SECOND, 3000L);
        handler.sendEmptyMessageDelayed(MEDIA_PLAYER_PREPARE_TIMEOUT, 20000L);

        // Reports a play for mAdData each time the player is created, including recreations.
        AdManager.getInstance(mContext).playReport(mAdData);

        // mIsContinue chooses between getInstance and getNewInstance. Neither result is kept, and
        // all later calls go through VivaPlayerInstance's static methods.
        if (mIsContinue) {
            VivaPlayerInstance.getInstance(mContext);
        } else {
            VivaPlayerInstance.getNewInstance(mContext);
        }
        VivaPlayerInstance.setPlayerView(mPlayerView);
        VivaPlayerInstance.setPlayListener(this);
        // Render mode 1 and rotation 0 are reset on every creation and stored in the fields before
        // being pushed to the player.
        mCurrentRenderMode = 1;
        mCurrentRenderRotation = 0;
        VivaPlayerInstance.setRenderRotation(mCurrentRenderRotation);
        VivaPlayerInstance.setRenderMode(mCurrentRenderMode);
        VivaPlayerInstance.setConfig(mPlayConfig);

        // The volume is read through AdManager's static mAudioManager, and the icon is set to
        // match the current music stream level.
        AudioManager audioManager = AdManager.mAudioManager;
        int volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        setVolumeIv(volume);
    }

    private void setSkipText(String text) {
        skipView.setText(text);
    }

    /**
     * When enabled, the text turns opaque white and a new close listener is attached. When
     * disabled, the text uses white with alpha 0x7F. updateProgress calls this on every tick.
     */
    private void setSkipEnabled(boolean enabled) {
        skipView.setEnabled(enabled);
        if (enabled) {
            skipView.setTextColor(Color.parseColor("#ffffff"));
            skipView.setOnClickListener(new VivaClipCloseClickListener(this));
        } else {
            skipView.setTextColor(Color.parseColor("#7fffffff"));
        }
    }

    private void setCountDownText(String text) {
        countDownView.setText(text);
    }

    /**
     * Stores the mode that setControlViewVisibility and onViewResume read. Full screen shows the
     * back button with the zoom-in icon; any other mode removes it (GONE) and shows the zoom-out
     * icon.
     */
    public void setScreenMode(int mode) {
        mCurrentMode = mode;

        if (mCurrentMode == VivaPlayerConfigUtil.SCREEN_MODE_FULL_SCREEN) {
            backLayout.setVisibility(View.VISIBLE);
            zoomImage.setImageResource(Utils.getDrawableId(mContext, "player_zoom_in"));

        } else {
            backLayout.setVisibility(View.GONE);
            zoomImage.setImageResource(Utils.getDrawableId(mContext, "player_zoom_out"));
        }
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
        mIsEnterHome = false;
        // After resuming, the volume icon is refreshed from the current stream volume. In full
        // screen the system UI is hidden again, but only when the context is an Activity, because
        // the window is taken from it.
        VivaPlayerInstance.resume();

        AudioManager audioManager = AdManager.mAudioManager;
        int volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        setVolumeIv(volume);

        if (mCurrentMode == VivaPlayerConfigUtil.SCREEN_MODE_FULL_SCREEN) {
            if (mContext instanceof Activity) {
                Utils.hideSystemUI(((Activity) mContext).getWindow());
            }
        }
    }

    @Override
    public void onViewDestroy() {
        // Releases the shared player instance.
        VivaPlayerInstance.release();
    }

    @Override
    public void netStatus(Bundle status) {

    }

    @Override
    public void onNetChanged() {
        // No network shows the no-network toast. A connected state with a null or empty net type
        // gets the same toast. Only the exact string "WIFI" counts as Wi-Fi, and any other type is
        // reported as mobile data.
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
        // Unlike createPlayer, this asks the system service for AudioManager.
        AudioManager audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        int volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        setVolumeIv(volume);
        // A change is recorded in mLastVolumn only when mManual is unset. mManual is cleared every
        // time, so it covers just one volume change.
        if (!VivaPlayerInstance.mManual) {
            VivaPlayerInstance.mLastVolumn = volume;
        }
        VivaPlayerInstance.mManual = false;
    }

    private void setVolumeIv(int volume) {
        // Volume 0 selects the off selector, and any other level selects the normal one.
        if (volume == 0) {
            volumeImage.setBackgroundResource(Utils.getDrawableId(mContext, "player_volume_off_selector"));
        } else {
            volumeImage.setBackgroundResource(Utils.getDrawableId(mContext, "player_volume_selector"));
        }
    }

    @Override
    public void reload() {
        // Delegates to mListener.onReload, and does nothing when no listener is set.
        if (mListener != null) {
            mListener.onReload();
        }
    }

    @Override
    public void onVideoSizeChanged() {

    }

    @Override
    public void playEvent(int event, Bundle param) {

    }
}
