/*
 * Base view for ad players that turns callbacks from the shared VivaPlayerInstance and a
 * TXCloudVideoView surface into handler messages and listener calls. create() builds the content
 * view, runs the subclass's initViews, finds the video surface, makes a play config, starts
 * listening for call-state changes and only then calls createPlayer, so the subclass's views exist
 * before the player is wired. onPlayEvent and onNetStatus record position and video size in
 * VivaPlayerInstance and post MEDIA_PLAYER_* messages to a VivaPlayerMessageHandler that holds
 * this view. destroyPlayView undoes the surface and call-state listening set up in create().
 */
package com.solnorix.player.widget;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.tencent.rtmp.ITXLivePlayListener;
import com.tencent.rtmp.TXLivePlayConfig;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.solnorix.player.utils.VivaPlayerConfigUtil;
import com.solnorix.player.utils.VivaPlayerInstance;
import com.solnorix.utils.AppConfigUtils;
import com.solnorix.utils.StringUtils;
import com.solnorix.utils.Utils;
import com.solnorix.view.AdView;
import com.solnorix.widget.CustomerPlayerStateView;

public abstract class VivaPlayerAbstractVideoView extends AdView implements
        ITXLivePlayListener {
    /**
     * Delay in milliseconds (20 s) before the buffering-timeout message is delivered after a
     * buffering event.
     */
    protected static final int MEDIA_PLAYER_RELOAD_DELAY_TIME = 20000;
    /**
     * Usage codes passed to getPlayType. Only LIVE_PLAY and VOD_PLAY have their own branches
     * there; any other usage yields 4 for a non-empty URL.
     */
    protected static final int ACTIVITY_TYPE_PUBLISH = 1;
    protected static final int ACTIVITY_TYPE_LIVE_PLAY = 2;
    protected static final int ACTIVITY_TYPE_VOD_PLAY = 3;
    protected static final int ACTIVITY_TYPE_LINK_MIC = 4;

    protected static final float CACHE_TIME_FAST = 5;
    protected static final float CACHE_TIME_SMOOTH = 20;
    /**
     * These are the message "what" codes for the shared handler; removeAllMessages cancels every
     * one of them.
     */
    protected static final int MEDIA_PLAYER_HIDDEN_CONTROL = 1002;
    protected static final int MEDIA_PLAYER_PREPARED_IN_THREE_SECOND = 1006;
    protected static final int MEDIA_PLAYER_PREPARE_TIMEOUT = 1007;
    protected static final int MEDIA_PLAYER_PREPARED = 1004;
    protected static final int MEDIA_PLAYER_PREPARED_LOADING_START = 1008;
    protected static final int MEDIA_PLAYER_PREPARED_LOADING_END = 1009;
    protected static final int MEDIA_PLAYER_ERROR = 1003;
    protected static final int MEDIA_PLAYER_BUFFERING_TIMEOUT = 1005;
    protected int mCurrentMode = VivaPlayerConfigUtil.SCREEN_MODE_HALF_SCREEN;
    static final String tag = VivaPlayerAbstractVideoView.class.getSimpleName();
    protected VivaPlayerAbstractVideoListener mListener;
    protected int mDuration = 0;
    /**
     * Set only once the player is prepared. It decides whether the next ready event ends buffering
     * or marks the first preparation.
     */
    boolean isBuffering = false;
    protected boolean mIsShotEnabled = true;// 是否允许截图分享

    protected boolean mIsEnterHome = false;
    /**
     * Becomes true on the first ready event. After that, buffering events show the loading view.
     */
    protected boolean mIsPrepared = false;
    protected boolean mIsReload = false;
    protected boolean mPlayerIsPause = false;
    protected boolean isLoading = false;
    protected boolean mStartSeek = false;
    /**
     * Time in milliseconds of the last progress event that was passed on; onPlayEvent uses it to
     * throttle updates.
     */
    protected long mTrackingTouchTS = 0;// 上次更新进度的时间

    protected CustomerPlayerStateView mPlayerStateView;// 加载条

    // 腾讯对象
    protected TXCloudVideoView mPlayerView;
    protected TXLivePlayConfig mPlayConfig;

    protected int mCurrentRenderMode;
    protected int mCurrentRenderRotation;

    /**
     * Read by resetVideoView in dp, which it converts with Utils.dip2px.
     */
    protected int mHeight;

    protected boolean mIsContinue = false;

    public VivaPlayerAbstractVideoView(Context context) {
        super(context);
        // Each new view registers itself as VivaPlayerInstance.mPlayerView, so the latest
        // constructed view replaces any earlier one.
        VivaPlayerInstance.mPlayerView = this;
    }

    public VivaPlayerAbstractVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        VivaPlayerInstance.mPlayerView = this;
    }

    public void setShotEnable(boolean isShotEnable) {
        this.mIsShotEnabled = isShotEnable;
    }

    public void setVideoHeight(int height) {
        mHeight = height;
    }

    protected abstract int getLayoutId();

    protected abstract void initViews();

    protected abstract void hiddenController();

    protected abstract void createPlayer();

    public abstract void onNetChanged();

    public abstract void reload();

    public abstract void netStatus(Bundle status);

    @Override
    protected int getContentLayout() {
        return getLayoutId();
    }

    @Override
    public void create() {
        // The content view must exist first, because initViews and the lookup of the video surface
        // search mRootView.
        super.create();
        initViews();
        mPlayerView = (TXCloudVideoView) mRootView.findViewById(Utils.getId(
                mContext, "video_view"));
        mPlayConfig = new TXLivePlayConfig();
        mPlayConfig.enableAEC(true);
        TelephonyManager telephonyManager = (TelephonyManager) mContext
                .getSystemService(Context.TELEPHONY_SERVICE);
        // The call-state listener registered here is removed again in destroyPlayView.
        telephonyManager.listen(mPhoneStateListener,
                PhoneStateListener.LISTEN_CALL_STATE);
        createPlayer();

    }

    public void setListener(VivaPlayerAbstractVideoListener listener) {
        mListener = listener;
    }

    public interface VivaPlayerAbstractVideoListener {
        void onComplete();

        void onZoomIn();

        void onZoomOut();

        void onDestroy();

        void onRemoveFromSuperView();

        void onPrepared();

        void onReload();

        void onEnterHome();

        void onNetChanged(String netState);
    }

    public abstract void setControlViewVisibility(int visibility);

    protected void prepared() {
        // A seek runnable is posted 10 ms later, but only when playback is not paused and already
        // has a recorded position greater than 0.
        if (!mPlayerIsPause && VivaPlayerInstance.getCurrentPosition() > 0) {
            handler.postDelayed(new VivaPlayerSeekRunnable(this), 10);
        }
        setControlViewVisibility(View.VISIBLE);
        // The controls are shown and then hidden again by a message 2 s later.
        handler.sendEmptyMessageDelayed(MEDIA_PLAYER_HIDDEN_CONTROL, 2000);
        if (mListener != null) {
            mListener.onPrepared();
        }
        mPlayerIsPause = false;
        isLoading = false;
    }

    public abstract void onViewPause();

    public abstract void onViewResume();

    public abstract void onViewDestroy();

    public void destroy() {
        // Exceptions from release are printed and swallowed, so destroy itself does not throw
        // them.
        try {
            VivaPlayerInstance.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets left and right margins on the surface so it keeps the video's width-to-height ratio. It
     * does nothing until the video size is known.
     */
    public void resetVideoView(int type) {
        int videoHeight = VivaPlayerInstance.getVideoHeight();
        int videoWidth = VivaPlayerInstance.getVideoWidth();

        if (videoHeight == 0 || videoWidth == 0) {
            return;
        }

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);

        int screenHeight = AppConfigUtils.getScreenHeight();
        int screenWidth = AppConfigUtils.getScreenWidth();

        float voidePercent = (float) videoWidth / videoHeight;
        if (type == 1) {
            // 横屏全量
            int offset = (screenHeight - (int) (voidePercent * screenWidth)) / 2;
            lp.setMargins(offset, 0, offset, 0);
            mPlayerView.setLayoutParams(lp);
        } else if (mHeight != 0) {
            int offset = (screenWidth - (int) (voidePercent * Utils.dip2px(mContext, mHeight))) / 2;
            lp.setMargins(offset, 0, offset, 0);
            mPlayerView.setLayoutParams(lp);
        }
    }

    @Override
    public void onPlayEvent(int event, Bundle param) {
        // Event 2005 carries EVT_PLAY_PROGRESS and EVT_PLAY_DURATION in seconds, which are stored
        // in milliseconds; for example, progress 12 becomes 12000. While a seek is in progress
        // these events are ignored entirely.
        if (event == 2005) {
            if (mStartSeek) {
                return;
            }
            int progress = param.getInt("EVT_PLAY_PROGRESS");
            int duration = param.getInt("EVT_PLAY_DURATION");
            mDuration = duration * 1000;

            long curTS = System.currentTimeMillis();
            // 每隔500ms sendMessage一次,否则频率过高加重ui负担
            if (Math.abs(curTS - mTrackingTouchTS) < 500) {
                return;
            }
            mTrackingTouchTS = curTS;
            updateProgress(progress * 1000, duration * 1000);
            VivaPlayerInstance.setCurrentPosition(progress * 1000);
            playEvent(event, param);
        } else {
            playEvent(event, param);
            // The first 2004 event marks the player prepared: it cancels both prepare timers and
            // posts MEDIA_PLAYER_PREPARED. Later 2004 events only end buffering and cancel its
            // timeout.
            if (event == 2004) {
                if (isBuffering) {
                    bufferEnd();
                    isBuffering = false;
                    handler.removeMessages(MEDIA_PLAYER_BUFFERING_TIMEOUT);
                } else {
                    mIsPrepared = true;
                    handler.removeMessages(MEDIA_PLAYER_PREPARED_IN_THREE_SECOND);
                    handler.removeMessages(MEDIA_PLAYER_PREPARE_TIMEOUT);
                    handler.sendEmptyMessage(MEDIA_PLAYER_PREPARED);
                }
            }
            if (event == 2007) {
                // The loading view and buffering flag are used only after preparation. The 20 s
                // timeout is posted on every 2007 event, prepared or not.
                if (mIsPrepared) {
                    bufferStart();
                    isBuffering = true;
                }
                handler.sendEmptyMessageDelayed(MEDIA_PLAYER_BUFFERING_TIMEOUT,
                        MEDIA_PLAYER_RELOAD_DELAY_TIME);
            }

            // Either of these two codes reports completion to the listener.
            if (event == -2301
                    || event == 2006) {
                if (mListener != null) {
                    mListener.onComplete();
                }
            }
        }
    }

    @Override
    public void onNetStatus(Bundle status) {
        netStatus(status);
        // Bundle.getInt returns 0 for missing keys, and a zero size makes both resize methods skip
        // their work.
        int width = status.getInt("VIDEO_WIDTH");
        int height = status.getInt("VIDEO_HEIGHT");
        // 视频宽高发生改变
        VivaPlayerInstance.setVideoSize(width, height);

    }

    public abstract void playEvent(int event, Bundle bundle);

    public void bufferStart() {
        // These do nothing when no loading view has been assigned.
        if (mPlayerStateView != null) {
            mPlayerStateView.setVisibility(View.VISIBLE);
            mPlayerStateView.start();
        }
    }

    public void bufferEnd() {
        if (mPlayerStateView != null) {
            mPlayerStateView.stop();
            mPlayerStateView.setVisibility(View.GONE);
        }
    }

    public void removeFromSuperView() {
        if (mListener != null) {
            mListener.onRemoveFromSuperView();
        }
    }

    public void onEnterHome() {
        mIsEnterHome = true;
        if (mListener != null) {
            mListener.onEnterHome();
        }
    }

    public void removeAllMessages() {
        // All eight message codes are removed; any exception is printed and not rethrown.
        if (handler != null) {
            try {
                {
                    handler.removeMessages(MEDIA_PLAYER_BUFFERING_TIMEOUT);
                    handler.removeMessages(MEDIA_PLAYER_ERROR);
                    handler.removeMessages(MEDIA_PLAYER_HIDDEN_CONTROL);
                    handler.removeMessages(MEDIA_PLAYER_PREPARED);
                    handler.removeMessages(MEDIA_PLAYER_PREPARED_IN_THREE_SECOND);
                    handler.removeMessages(MEDIA_PLAYER_PREPARE_TIMEOUT);
                    handler.removeMessages(MEDIA_PLAYER_PREPARED_LOADING_START);
                    handler.removeMessages(MEDIA_PLAYER_PREPARED_LOADING_END);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }

    protected abstract void updateProgress(int progress, int duration);

    public abstract void onVolumnChanged();

    public abstract void onVideoSizeChanged();

    public void setBarrageHost(String host) {
    }

    public void subscribeShotSocket(int intShot) {
    }

    // 根据地址和用途判断播放类型
    protected int getPlayType(String url, int usage) {
        int playType;
        if (StringUtils.getInstance().isNullOrEmpty(url)) {
            // 地址为空
            playType = -1001;
            return playType;
        }

        if (usage == ACTIVITY_TYPE_LIVE_PLAY) {
            // For live playback the checks run in order: rtmp scheme gives 0, http(s) containing
            // ".flv" gives 1, and ".m3u8" anywhere gives 3. Any other URL shows a toast and falls
            // back to 4.
            if (url.startsWith("rtmp://")) {
                playType = 0;
            } else if ((url.startsWith("http://") || url.startsWith("https://"))
                    && url.contains(".flv")) {
                playType = 1;
            } else if (url.contains(".m3u8")
            ) {
                playType = 3;
            } else {
                Toast.makeText(mContext, "播放地址不合法，直播目前仅支持rtmp,flv播放方式!",
                        Toast.LENGTH_SHORT).show();
                playType = 4;
            }
        } else {
            playType = 4;
        }

        if (usage == ACTIVITY_TYPE_VOD_PLAY) {
            // The ".flv" and ".m3u8" checks are case-sensitive, while ".mp4" is matched on the
            // lowercased URL. An http(s) URL with none of these keeps 4.
            if ((url.startsWith("http://") || url.startsWith("https://"))) {
                if (url.contains(".flv")) {
                    playType = 2;
                } else if (url.contains(".m3u8")) {
                    playType = 3;
                } else if (url.toLowerCase().contains(".mp4")) {
                    playType = 4;
                }
            } else if (url.startsWith("/")
                    && (this instanceof VivaOpenAdPlayerView || url.contains(".mp4") || url.contains(".flv"))) {
                // 本地文件
                playType = 6;
            }
        }
        return playType;
    }

    public void setIsContinue(boolean isContinue) {
        mIsContinue = isContinue;
    }

    public boolean getIsContinue() {
        return mIsContinue;
    }

    public void destroyPlayView() {
        // The surface is destroyed and dropped, and the play config is cleared. Call-state
        // listening is stopped with LISTEN_NONE, undoing the registration made in create().
        if (mPlayerView != null) {
            mPlayerView.onDestroy();
            mPlayerView = null;
        }
        mPlayConfig = null;
        TelephonyManager telephonyManager = (TelephonyManager) mContext
                .getSystemService(Context.TELEPHONY_SERVICE);
        telephonyManager.listen(mPhoneStateListener, PhoneStateListener.LISTEN_NONE);
    }

    /**
     * The listener is given this view; create() registers it and destroyPlayView unregisters it.
     */
    protected final PhoneStateListener mPhoneStateListener = new VivaPlayerPhoneStateListener(
            this);
    /**
     * Every MEDIA_PLAYER_* message and the seek runnable in prepared() go through this one
     * handler, which is given this view.
     */
    Handler handler = new VivaPlayerMessageHandler(this);
}
