/*
 * Hosts a live-room video: a cover, title, duration and start or refresh controls, with a player
 * view that is created on demand in videoLayout. setVivaOnAirVideo fills these from the video, and
 * startPlay then resets, asks about mobile data, or builds a live (VivaPlayerOnAirView) or
 * recorded (VivaPlayerOnDemandView) child, depending on videoStatus and the network. At most one
 * child is kept; zoom, screen mode, curl, screenshot and position calls go to whichever exists.
 * The curledUp and paused flags decide what onVideoPrepared and resetViews do with the controls
 * and playback. The view registers itself as VivaPlayerInstance.mOnAirPlayerView when it is built.
 */
package com.solnorix.player.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solnorix.player.model.VivaOnAirVideo;
import com.solnorix.player.utils.VivaPlayerConfigUtil;
import com.solnorix.player.utils.VivaPlayerInstance;
import com.solnorix.utils.AppConfigUtils;
import com.solnorix.utils.NetworkUtils;
import com.solnorix.utils.StringUtils;
import com.solnorix.utils.Utils;
import com.solnorix.widget.CircleImageView;

import viva.reader.util.VivaLog;

/**
 * 直播空间的播放器（直播和录播）
 */
public class VivaOnairPlayerView extends RelativeLayout {
    /**
     * Used as a suffix in every log tag of this class.
     */
    static final String TAG = VivaOnairPlayerView.class.getSimpleName();
    /**
     * May be null. startPlay then skips the mobile-data prompt and only shows a toast.
     */
    VivaOnairPlayerViewListener listener;

    /**
     * 初始化页面的根节点
     */
    private View rootView;
    ImageView coverImage;
    RelativeLayout startLayout;
    ImageView startImage;
    LinearLayout durationLayout;
    CircleImageView progressImage;
    ImageView refreshImage;
    RelativeLayout backTopLayout;
    RelativeLayout videoLayout;
    private Context context;
    private int height;
    private RelativeLayout backLayout;
    private TextView durationText;
    private TextView titleText;

    /**
     * 当前视频的实体
     */
    private VivaOnAirVideo video;

    /**
     * 当前正在播放的页面
     */
    private VivaPlayerOnAirView onAirView;
    private VivaPlayerOnDemandView onDemandView;

    /**
     * Both saved visibilities are captured in curlUp only when no player child exists and are read
     * in curlDown. Before any curlUp they hold 0, which is View.VISIBLE.
     */
    private int savedStartVisibility;
    private int savedRefreshVisibility;

    /**
     * 是否警告过使用数据网络
     */
    private boolean cellularWarned = false;
    /**
     * True between curlUp and curlDown; it keeps a newly loaded video paused and makes resetViews
     * hide every control.
     */
    private boolean curledUp = false;

    /**
     * 正在播放则为false，暂停播放则为true
     */
    private boolean paused = false;

    /**
     * 处理延时消息的handler
     */
    private Handler handler = new VivaOnairMessageHandler(this);

    /**
     * Cleared by each startPlay that gets past the status check and set by resetViews when it
     * tears down a child.
     */
    private boolean videoStopped = false;
    /**
     * Set by stopOnAir so that the next resetViews call does nothing except clear it.
     */
    private boolean stopRequested = false;

    /**
     * 截屏默认是可用的
     */
    private boolean shotEnabled = true;

    public VivaOnairPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews2();
    }

    public VivaOnairPlayerView(Context context) {
        super(context);
        this.context = context;
        initViews2();
    }

    private void initViews2() {
        VivaLog.e("VIVA_SDK--" + TAG, "initViews()");
        // The static reference is overwritten by each new instance, so it points to the most
        // recently built view.
        VivaPlayerInstance.mOnAirPlayerView = this;
        // The layout is inflated with no parent and then added as the only child of this
        // RelativeLayout.
        rootView = LayoutInflater.from(context).inflate(Utils.getLayoutId(context, "player_onairplayer_view"), null);
        //视频封面
        this.coverImage = (ImageView) rootView.findViewById(Utils.getId(context, "iv_cover"));
        //视频播放入口控件
        this.startLayout = (RelativeLayout) rootView.findViewById(Utils.getId(context, "layout_start"));
        this.startImage = (ImageView) rootView.findViewById(Utils.getId(context, "iv_start"));
        //当前加载的视频时长
        this.durationText = (TextView) rootView.findViewById(Utils.getId(context, "tv_video_duration"));
        this.durationLayout = (LinearLayout) rootView.findViewById(Utils.getId(context, "layout_duration"));

        //菊花
        this.progressImage = (CircleImageView) rootView.findViewById(Utils.getId(context, "iv_progress"));
        progressImage.setResource(Utils.getDrawableId(context, "player_new_loading"));

        this.refreshImage = (ImageView) rootView.findViewById(Utils.getId(context, "iv_refresh"));
        this.startLayout.setOnClickListener(new VivaOnairStartClickListener(this));
        this.refreshImage.setOnClickListener(new VivaOnairRetryClickListener(this));

        this.backTopLayout = (RelativeLayout) rootView.findViewById(Utils.getId(context, "layout_back_top"));
        this.backLayout = (RelativeLayout) rootView.findViewById(Utils.getId(context, "layout_back"));
        this.backLayout.setOnClickListener(new VivaOnairBackClickListener(this));

        this.titleText = (TextView) rootView.findViewById(Utils.getId(context, "tv_video_title"));
        this.videoLayout = (RelativeLayout) rootView.findViewById(Utils.getId(context, "layout_video"));

        addView(rootView);
    }

    /**
     * 开始播放
     */
    public void startPlay() {
        VivaLog.e("VIVA_SDK--" + TAG, "startPlay()");
        // Returns without any change until a video with a non-empty status has been set, so
        // setVivaOnAirVideo must be called first.
        if (video == null || StringUtils.getInstance().isNullOrEmpty(video.videoStatus)) {
            return;
        }
        videoStopped = false;
        String videoStatus = video.videoStatus;

        // For an "INITED" video the shared player is torn down and only the cover and back bar
        // remain, with start, duration and refresh hidden. The network is not checked in this
        // case.
        if (videoStatus.equals("INITED")) {
            //退换全部控件状态到初始化
            VivaPlayerInstance.setCurrentVolumn(context, false);
            // The shared player view is detached from its current parent before the player is
            // released.
            if (VivaPlayerInstance.mPlayerView != null) {
                VivaPlayerInstance.mPlayerView.removeFromSuperView();
            }
            VivaPlayerInstance.release();
            this.startImage.setVisibility(GONE);
            this.durationLayout.setVisibility(GONE);
            this.refreshImage.setVisibility(GONE);
            this.startLayout.setVisibility(GONE);
            this.videoLayout.setVisibility(INVISIBLE);
            this.coverImage.setVisibility(View.VISIBLE);
            this.backTopLayout.setVisibility(View.VISIBLE);
            return;
        }

        // With no network only a toast is shown; the controls and any current child stay as they
        // are.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            Toast.makeText(context, "暂无网络，请稍后再试", Toast.LENGTH_SHORT).show();
        } else {
            String net = AppConfigUtils.getNet(context);
            if (StringUtils.getInstance().isNullOrEmpty(net)) {
                Toast.makeText(context, "暂无网络，请稍后再试", Toast.LENGTH_SHORT).show();
            } else {
                if (!net.equals("WIFI")) {
                    // The first start on mobile data, with a listener set, only notifies the
                    // listener and returns without playing. A later call passes this check and
                    // plays after a toast. For example: first call on 4G, listener prompt and no
                    // play; second call, toast and playback.
                    if (cellularWarned || listener == null) {
                        Toast.makeText(context, "正在使用数据网络", Toast.LENGTH_SHORT).show();
                    } else {
                        cellularWarned = true;
                        listener.onUsingCellularNet();
                        return;
                    }
                }
                //退换全部控件状态到初始化
                VivaPlayerInstance.setCurrentVolumn(context, false);
                // Unlike the "INITED" branch, the shared player is not released here before the
                // new child is built.
                if (VivaPlayerInstance.mPlayerView != null) {
                    VivaPlayerInstance.mPlayerView.removeFromSuperView();
                }
                this.startImage.setVisibility(GONE);
                this.durationLayout.setVisibility(GONE);
                this.refreshImage.setVisibility(GONE);
                this.coverImage.setVisibility(View.VISIBLE);
                this.backTopLayout.setVisibility(View.VISIBLE);
                this.startLayout.setVisibility(View.VISIBLE);
                this.progressImage.setVisibility(VISIBLE);
                // The spinner is started here; onVideoPrepared does not stop it.
                this.progressImage.start();
                this.videoLayout.setVisibility(View.VISIBLE);

                //判断视频的状态设置播放
                if (videoStatus.equals("STARTED")) {
                    initOnAirView2();
                } else {
                    initOnDemandView();
                }
            }
        }
    }

    /**
     * Shows the video and queues handler message 0 after one second. If the view was curled up or
     * paused while loading, the shared player is paused again, so the video stays paused once it
     * is ready.
     */
    final void onVideoPrepared() {
        VivaLog.e("VIVA_SDK--" + TAG, "videoPrepared()");
        this.videoLayout.setVisibility(VISIBLE);
        handler.sendEmptyMessageDelayed(0, 1000);
        if (curledUp || paused) {
            //收起或暂停时，视频加载完成后保持暂停
            VivaPlayerInstance.onViewPause();
        }
    }

    /**
     * Needs a non-null video, since its room type and durations are read without a check. Both
     * child references are dropped at the end, so later forwarding calls do nothing until
     * startPlay runs again.
     */
    public void backToInit() {
        //退换全部控件状态到初始化
        VivaPlayerInstance.release();
        this.startLayout.setVisibility(VISIBLE);
        this.videoLayout.setVisibility(View.INVISIBLE);
        this.coverImage.setVisibility(VISIBLE);
        this.backTopLayout.setVisibility(VISIBLE);
        this.startImage.setVisibility(VISIBLE);
        this.progressImage.setVisibility(GONE);
        //根据视频的格式来设置视频的时长
        if (video.liveRoomType == VivaPlayerConfigUtil.ROOM_TYPE_ONAIR &&
                !StringUtils.getInstance().isNullOrEmpty(video.videoDuration)) {
            this.durationLayout.setVisibility(VISIBLE);
            this.durationText.setText(video.videoDuration);
        } else if (video.liveRoomType == VivaPlayerConfigUtil.ROOM_TYPE_ALI &&
                !StringUtils.getInstance().isNullOrEmpty(video.aliVideoDuration)) {
            this.durationLayout.setVisibility(VISIBLE);
            this.durationText.setText(video.aliVideoDuration);
        } else if (video.liveRoomType == VivaPlayerConfigUtil.ROOM_TYPE_TENCENT &&
                !StringUtils.getInstance().isNullOrEmpty(video.aliVideoDuration)) {
            this.durationLayout.setVisibility(VISIBLE);
            this.durationText.setText(video.aliVideoDuration);
        } else {
            this.durationLayout.setVisibility(GONE);
        }
        this.refreshImage.setVisibility(GONE);
        this.onAirView = null;
        this.onDemandView = null;
    }

    /**
     * When stopOnAir has already set up the start screen, this call only clears stopRequested.
     * Otherwise it cancels the child's pending messages, drops both children and shows the cover.
     * When curled up every control is hidden; when expanded the start icon and refresh control are
     * shown so the user can retry.
     */
    final void resetViews() {
        if (stopRequested) {
            stopRequested = false;
        } else {
            if (onDemandView != null) {
                onDemandView.removeAllMessages();
            }
            if (onAirView != null) {
                onAirView.removeAllMessages();
            }
            videoStopped = true;
            onAirView = null;
            onDemandView = null;
            if (curledUp) {
                this.startLayout.setVisibility(INVISIBLE);
                this.videoLayout.setVisibility(android.view.View.INVISIBLE);
                this.coverImage.setVisibility(android.view.View.VISIBLE);
                this.backTopLayout.setVisibility(android.view.View.VISIBLE);
                this.startImage.setVisibility(INVISIBLE);
                this.durationLayout.setVisibility(INVISIBLE);
                this.progressImage.setVisibility(GONE);
                this.refreshImage.setVisibility(INVISIBLE);
            } else {
                this.startLayout.setVisibility(android.view.View.INVISIBLE);
                this.videoLayout.setVisibility(INVISIBLE);
                this.coverImage.setVisibility(android.view.View.VISIBLE);
                this.backTopLayout.setVisibility(android.view.View.VISIBLE);
                this.startImage.setVisibility(VISIBLE);
                this.progressImage.setVisibility(GONE);
                this.refreshImage.setVisibility(VISIBLE);
                //根据视频的格式来设置视频的时长
                if (video.liveRoomType == VivaPlayerConfigUtil.ROOM_TYPE_ONAIR &&
                        !StringUtils.getInstance().isNullOrEmpty(video.videoDuration)) {
                    this.durationLayout.setVisibility(VISIBLE);
                } else if (video.liveRoomType == VivaPlayerConfigUtil.ROOM_TYPE_ALI &&
                        !StringUtils.getInstance().isNullOrEmpty(video.aliVideoDuration)) {
                    this.durationLayout.setVisibility(VISIBLE);
                } else if (video.liveRoomType == VivaPlayerConfigUtil.ROOM_TYPE_TENCENT &&
                        !StringUtils.getInstance().isNullOrEmpty(video.aliVideoDuration)) {
                    this.durationLayout.setVisibility(VISIBLE);
                } else {
                    this.durationLayout.setVisibility(GONE);
                }
            }
        }
    }

    /**
     * Old references are cleared and videoLayout emptied before the new live child is made.
     * create() runs before the child is added and before its source and title are set. The live
     * source is aliLiveRtmpUrl, and a missing title becomes an empty string.
     */
    private void initOnAirView2() {
        VivaLog.e("VIVA_SDK--" + TAG, "initOnAirView()_初始化直播");
        onDemandView = null;
        onAirView = null;
        this.videoLayout.removeAllViews();
        onAirView = new VivaPlayerOnAirView(context);
        onAirView.create();
        this.videoLayout.addView(onAirView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        onAirView.setShowShot(video, shotEnabled);
        onAirView.setVideoSource(video.aliLiveRtmpUrl);
        onAirView.setVideoTitle(StringUtils.getInstance().isNullOrEmpty(video.videoTitle) ? "" : video.videoTitle);
        onAirView.setVideoHeight(video.videoPHeight);
        onAirView.setOnAirPlayerListener(new VivaOnairPlayerListener(this));
        onAirView.setListener(new VivaOnairVideoListener(this));
    }

    public void stopOnAir() {
        // stopRequested is set first so the resetViews that may follow is skipped. zoomIn must run
        // before backToInit, because backToInit nulls the child references that zoomIn uses.
        stopRequested = true;
        zoomIn();
        backToInit();
        if (listener != null) {
            listener.onGetDemandVideo();
        }
    }

    /**
     * Same steps as the live setup, with the recorded URL aliRecordUrl as the source and its own
     * listener classes.
     */
    private void initOnDemandView() {
        onDemandView = null;
        onAirView = null;
        this.videoLayout.removeAllViews();
        onDemandView = new VivaPlayerOnDemandView(context);
        onDemandView.create();
        this.videoLayout.addView(onDemandView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        onDemandView.setShowShot(video, shotEnabled);
        onDemandView.setVideoSource(video.aliRecordUrl);
        onDemandView.setVideoHeight(video.videoPHeight);
        onDemandView.setVideoTitle(StringUtils.getInstance().isNullOrEmpty(video.videoTitle) ? "" : video.videoTitle);
        onDemandView.setOnAirPlayerListener(new VivaOnairPlayerListenerForwarder(this));
        onDemandView.setListener(new VivaOnDemandVideoListener(this));
    }

    public void setListener(VivaOnairPlayerViewListener listener) {
        this.listener = listener;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setVivaOnAirVideo(VivaOnAirVideo onAirVideo) {
        // A null video is stored but leaves the controls as they are.
        this.video = onAirVideo;

        if (this.video != null) {
            //设置视频的标题
            if (!StringUtils.getInstance().isNullOrEmpty(this.video.videoTitle)) {
                this.titleText.setText(this.video.videoTitle);
            }
            //设置视频封面
            if (!StringUtils.getInstance().isNullOrEmpty(onAirVideo.videoCoverUrl)) {
                this.coverImage.setVisibility(VISIBLE);
                Utils.setImageUrl(context, onAirVideo.videoCoverUrl, this.coverImage, "player");
            } else {
                this.coverImage.setVisibility(INVISIBLE);
            }
            //根据视频的格式来设置视频的时长
            if (onAirVideo.liveRoomType == VivaPlayerConfigUtil.ROOM_TYPE_ONAIR &&
                    !StringUtils.getInstance().isNullOrEmpty(this.video.videoDuration)) {
                this.durationLayout.setVisibility(VISIBLE);
                this.durationText.setText(onAirVideo.videoDuration);
            }
            if (onAirVideo.liveRoomType == VivaPlayerConfigUtil.ROOM_TYPE_ALI &&
                    !StringUtils.getInstance().isNullOrEmpty(this.video.aliVideoDuration)) {
                this.durationLayout.setVisibility(VISIBLE);
                this.durationText.setText(onAirVideo.aliVideoDuration);
            }
            if (onAirVideo.liveRoomType == VivaPlayerConfigUtil.ROOM_TYPE_TENCENT &&
                    !StringUtils.getInstance().isNullOrEmpty(this.video.aliVideoDuration)) {
                this.durationLayout.setVisibility(VISIBLE);
                this.durationText.setText(onAirVideo.aliVideoDuration);
            }
            //判断视频的状态
            if ("STOPPED".equals(this.video.videoStatus)) {
                if (!StringUtils.getInstance().isNullOrEmpty(onAirVideo.videoSource)) {
                    this.startLayout.setVisibility(VISIBLE);
                } else {
                    this.startLayout.setVisibility(GONE);
                }
            }
        }
    }

    public void zoomIn() {
        if (onDemandView != null) {
            onDemandView.zoomIn();
        }
        if (onAirView != null) {
            onAirView.zoomIn();
        }
    }

    /**
     * Screenshots go only to a live child, and only when the path is non-empty.
     */
    public void sendShot(String path, boolean status) {
        if (onAirView != null) {
            if (!StringUtils.getInstance().isNullOrEmpty(path)) {
                onAirView.sendShot(path, status);
            }
        }
    }

    public void setScreenMode(int screenMode) {
        if (onAirView != null) {
            onAirView.setScreenMode(screenMode);
        }
        if (onDemandView != null) {
            onDemandView.setScreenMode(screenMode);
        }
    }

    public void curlUp(boolean immediate) {
        VivaLog.e("VIVA_SDK--" + TAG, "curlUp()_收起暂停");
        // The flag is set before the children are curled, so an onVideoPrepared or resetViews that
        // runs afterwards already sees it.
        curledUp = true;
        try {
            // The current visibilities are saved only when no child exists; after that both
            // controls are hidden in every case. An exception here is printed, and the children
            // are still curled.
            if (onAirView == null && onDemandView == null) {
                savedRefreshVisibility = refreshImage.getVisibility();
                savedStartVisibility = startLayout.getVisibility();
                this.startLayout.setVisibility(INVISIBLE);
                this.refreshImage.setVisibility(INVISIBLE);
                if (progressImage != null) {
                    this.progressImage.stop();
                }
            }
            if (startLayout != null) {
                this.startLayout.setVisibility(INVISIBLE);
            }
            if (refreshImage != null) {
                this.refreshImage.setVisibility(INVISIBLE);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        if (onDemandView != null) {
            onDemandView.curlUp(immediate);
        }
        if (onAirView != null) {
            onAirView.curlUp(immediate);
        }
    }

    public void curlDown(boolean immediate) {
        VivaLog.e("VIVA_SDK--" + TAG, "curlDown()_展开播放");
        curledUp = false;
        // A saved control is shown again only if it was visible before curlUp and the video layout
        // is not showing now.
        if (savedStartVisibility == VISIBLE && videoLayout.getVisibility() != VISIBLE) {
            this.startLayout.setVisibility(VISIBLE);
            this.startImage.setVisibility(VISIBLE);
        }
        if (savedRefreshVisibility == VISIBLE && videoLayout.getVisibility() != VISIBLE) {
            this.refreshImage.setVisibility(VISIBLE);
        }
        if (onDemandView != null) {
            onDemandView.curlDown(immediate);
        }
        if (onAirView != null) {
            onAirView.curlDown(immediate);
        }
    }

    public void pause() {
        VivaLog.e("VIVA_SDK--" + TAG, "pause()_暂停");
        // Only sets the flag. It keeps the next loaded video paused but does not pause one that is
        // already playing.
        paused = true;
    }

    public void resume() {
        VivaLog.e("VIVA_SDK--" + TAG, "resume()_重新播放");
        paused = false;
    }

    public void onNetChanged() {
        // Restarts on its own only for a "STARTED" live video, when the view is expanded, no child
        // exists and a network name is known. startPlay then runs its own network checks again.
        if (!curledUp && (onAirView == null && onDemandView == null) && video != null &&
                !StringUtils.getInstance().isNullOrEmpty(video.videoStatus)) {
            if (video.videoStatus.equals("STARTED")) {
                String net = AppConfigUtils.getNet(this.context);
                if (!StringUtils.getInstance().isNullOrEmpty(net)) {
                    startPlay();
                }
            }
        }
    }

    public void setShotEnable(boolean enable) {
        // The flag is stored as well, so children built later get it through setShowShot.
        this.shotEnabled = enable;
        if (onAirView != null) {
            onAirView.setShotIvEnable(enable);
        }
        if (onDemandView != null) {
            onDemandView.setShotIvEnable(enable);
        }
    }

    /**
     * Only a recorded child reports a position; otherwise 0 is returned.
     */
    public long getCurrentPositon() {
        if (onDemandView != null) {
            return onDemandView.getCurrentPosition();
        }
        return 0;
    }

    public void switchOnAir(String videoUrl, int roomType) {
        // An empty URL is ignored. A non-null video is needed, since its room type and URL are
        // overwritten.
        if (!StringUtils.getInstance().isNullOrEmpty(videoUrl)) {
            video.liveRoomType = roomType;
            if (roomType == VivaPlayerConfigUtil.ROOM_TYPE_ALI) {
                // The Ali and Tencent types both store the URL in aliLiveHlsUrl; the on-air type
                // stores it in videoSource.
                video.aliLiveHlsUrl = videoUrl;
            }
            if (roomType == VivaPlayerConfigUtil.ROOM_TYPE_TENCENT) {
                video.aliLiveHlsUrl = videoUrl;
            }
            if (roomType == VivaPlayerConfigUtil.ROOM_TYPE_ONAIR) {
                video.videoSource = videoUrl;
            }
            // Without a live child the new URL is only stored on the video.
            if (onAirView != null) {
                onAirView.switchOnAir(videoUrl);
            }
        }
    }

    /**
     * 播放器的回调接口
     */
    public interface VivaOnairPlayerViewListener {
        void onZoomIn();

        void onZoomOut();

        void onUsingCellularNet();

        void onBack();

        void onEnterHome();

        void onNetChanged(String net);

        void onShotOpen();

        void onShotClose();

        /**
         * Called after stopOnAir has returned the view to its start screen.
         */
        void onGetDemandVideo();
    }
}
