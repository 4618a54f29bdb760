/*
 * Hosts a cover image, loading indicators and a container into which a clip (ad) player or a film
 * player is added. startPlay checks the network and releases the shared VivaPlayerInstance. It
 * then picks a clip type from the first entries of the front and end ad lists, and either plays
 * the front clip or builds the film player. isPlayingClip, isPlayingVideo and isPlayingFirstClip
 * record which child continues. combinePlayerView and startMiddleRefresh pass that state to a
 * second VivaPlayerView so it can continue or move on. close tears the children down and restores
 * the cover.
 */
package com.solnorix.player.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solnorix.api.AdApi;
import com.solnorix.manager.AdManager;
import com.solnorix.model.AdData;
import com.solnorix.player.model.VivaVideo;
import com.solnorix.player.utils.VivaPlayerConfigUtil;
import com.solnorix.player.utils.VivaPlayerInstance;
import com.solnorix.utils.NetworkUtils;
import com.solnorix.utils.StringUtils;
import com.solnorix.utils.Utils;
import com.solnorix.widget.CircleImageView;

import java.util.List;

import viva.reader.util.VivaLog;

/**
 * 视频播放器控件，负责封面、贴片广告和正片的播放
 */
public class VivaPlayerView extends RelativeLayout {

    final static String TAG = VivaPlayerView.class.getSimpleName();

    /**
     * Cast to Activity in startPlay and startMiddleRefresh to set keep-screen-on; with any other
     * context that cast throws, and the exception is caught and printed.
     */
    private Context context;
    /**
     * Inflated with a null parent in initViews and then added as a child of this layout.
     */
    private View rootView;

    ImageView coverImage; //视频封面图
    ImageView startButton; //播放按钮
    private TextView durationText; //播放按钮旁边的视频时长
    /**
     * Hidden when a child continues with isGet true or in startMiddleRefresh, and shown again by
     * close.
     */
    LinearLayout durationLayout;

    CircleImageView progressView; //视频封面图点击后，播放前的进度框
    ImageView refreshButton; //刷新按钮

    RelativeLayout middleRefreshLayout; //中间的刷新框
    /**
     * Indicator inside middleRefreshLayout; startMiddleRefresh starts it, and the isGet-true paths
     * of initVideoView and playClipVideo stop it.
     */
    CircleImageView middleRefreshView;

    RelativeLayout backLayout; //返回区域，全屏模式下才会显示

    RelativeLayout videoLayout; //视频播放器容器layout，播放时往里加入视频播放view，关闭时清除view
    VivaPlayerFilmVideoView filmVideoView = null; //正片播放器
    VivaPlayerClipVideoView clipVideoView = null; //贴片播放器

    /**
     * isPlayingClip and isPlayingVideo change only on the continue path (isGet true) and in close,
     * so a fresh startPlay leaves both false. combinePlayerView and isInMiddle read them.
     */
    boolean isPlayingClip = false;
    boolean isPlayingVideo = false;
    /**
     * Set on every playClipVideo call; with clipType BOTH, combinePlayerView uses it to choose
     * between the front and end clip.
     */
    boolean isPlayingFirstClip = false;
    /**
     * Values set in startPlay: 0 when only a first clip exists, 1 when only an end clip exists, 4
     * when both exist, 2 when neither exists. 3 is also accepted by the branches below.
     */
    int clipType = VivaPlayerConfigUtil.CLIP_TYPE_NONE;

    /**
     * May be null, and each callback is null-checked. Its presence also decides whether a new clip
     * player gets a share listener.
     */
    PlayerViewListener listener;

    /**
     * Replaced only by a non-null argument to setVivaVideo; passed to onPlay and read for the film
     * title and source.
     */
    private VivaVideo vivaVideo;
    int screenMode = VivaPlayerConfigUtil.SCREEN_MODE_HALF_SCREEN; //屏幕模式，全屏或非全屏
    /**
     * Copied into each child player when it is created; a later setVideoHeight changes only this
     * field, not an existing child.
     */
    private int videoHeight;
    int position = 0;

    /**
     * Set by startPlay when the front list's first entry resolves to a media URL; close leaves it
     * as it is.
     */
    private AdData firstAdData;
    /**
     * Set by startPlay, or by setEndAdData when another view hands playback over; read when the
     * end clip is played.
     */
    AdData endAdData;

    /**
     * Callbacks to the host; of these, this class itself calls only onPlay, onZoomIn and
     * onEnterHome.
     */
    public interface PlayerViewListener {
        public void onPauseShare(AdData adData);

        public void onClipShare(AdData adData);

        public void onZoomIn();

        public void onZoomOut();

        public void onPlay(VivaVideo video);

        public void onComplete();

        public void onEnterHome();
    }

    public VivaPlayerView(Context context) {
        super(context);
        this.context = context;
        // Both constructors inflate and wire the layout at once, so every view field is set before
        // any other method can run.
        initViews();
    }

    public VivaPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    /**
     * Looks up each child by a resource name resolved through Utils. It then wires the back area,
     * start button and retry button to listener objects that keep a reference to this view.
     */
    private void initViews() {
        // Inflating with a null root means the XML root's layout params are not kept; addView
        // below gives it this RelativeLayout's default params.
        rootView = LayoutInflater.from(context).inflate(Utils.getLayoutId(context, "player_layout_view"), null);

        coverImage = (ImageView) rootView.findViewById(Utils.getId(context, "iv_cover"));
        startButton = (ImageView) rootView.findViewById(Utils.getId(context, "iv_start"));

        durationLayout = (LinearLayout) rootView.findViewById(Utils.getId(context, "layout_duration"));
        durationText = (TextView) rootView.findViewById(Utils.getId(context, "tv_video_duration"));

        progressView = (CircleImageView) rootView.findViewById(Utils.getId(context, "iv_progress"));
        progressView.setResource(Utils.getDrawableId(context, "player_new_loading"));
        refreshButton = (ImageView) rootView.findViewById(Utils.getId(context, "iv_refresh"));

        middleRefreshLayout = (RelativeLayout) rootView.findViewById(Utils.getId(context, "layout_refresh_middle"));
        middleRefreshView = (CircleImageView) rootView.findViewById(Utils.getId(context, "civ_middle_refresh"));
        middleRefreshView.setResource(Utils.getDrawableId(context, "player_new_loading"));

        backLayout = (RelativeLayout) rootView.findViewById(Utils.getId(context, "layout_back"));
        backLayout.setOnClickListener(new PlayerZoomClickListener(this));

        startButton.setOnClickListener(new PlayerStartPlayClickListener(this));
        refreshButton.setOnClickListener(new PlayerRetryClickListener(this));

        videoLayout = (RelativeLayout) rootView.findViewById(Utils.getId(context, "layout_video"));

        addView(rootView);
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setVideoHeight(int height) {
        videoHeight = height;
    }

    public void setVivaVideo(VivaVideo vivaVideo) {
        // A null argument is ignored and the previous video stays.
        if (vivaVideo != null) {
            this.vivaVideo = vivaVideo;
            if (!StringUtils.getInstance().isNullOrEmpty(vivaVideo.videoCoverUrl)) {
                coverImage.setVisibility(View.VISIBLE);
                Utils.setImageUrl(context, vivaVideo.videoCoverUrl, coverImage, "player");
            } else {
                // INVISIBLE rather than GONE, so the empty cover still takes its space; an empty
                // duration leaves the earlier text in place.
                coverImage.setVisibility(View.INVISIBLE);
            }

            if (!StringUtils.getInstance().isNullOrEmpty(vivaVideo.videoDuration)) {
                durationText.setText(vivaVideo.videoDuration);
            }
        }
    }

    /**
     * 屏幕模式,只有全屏模式才显示返回区域
     */
    public void setScreenMode(int screenMode) {
        // Only stores the mode and toggles backLayout; child players get the mode when they are
        // created, not from this call.
        this.screenMode = screenMode;
        if (this.screenMode == VivaPlayerConfigUtil.SCREEN_MODE_FULL_SCREEN) {
            backLayout.setVisibility(View.VISIBLE);
        } else {
            backLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 视频开始播放
     */
    public void startPlay() {
        // Without network it returns before the shared player is released or any view changes;
        // only the toast appears.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            Toast.makeText(context, "暂无网络，请稍后再试", Toast.LENGTH_SHORT).show();
            return;
        }

        //播放时，要重置音量
        VivaPlayerInstance.setCurrentVolumn(context, false);
        // Detaches whatever view the shared player is attached to before releasing it, so the old
        // surface is gone before a new child is built.
        if (VivaPlayerInstance.mPlayerView != null) {
            VivaPlayerInstance.mPlayerView.removeFromSuperView();
        }
        VivaPlayerInstance.release(); //每次播放前释放旧的播放器

        // A context that is not an Activity throws here; the exception is caught, so playback goes
        // on without keep-screen-on.
        try {
            ((Activity) context).getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (listener != null) {
            listener.onPlay(vivaVideo);
        }
        // The start and refresh buttons give way to the progress indicator, which stays until a
        // child continues with isGet true, or until startMiddleRefresh or close.
        middleRefreshLayout.setVisibility(View.GONE);
        startButton.setVisibility(View.GONE);
        refreshButton.setVisibility(View.GONE);
        progressView.setVisibility(View.VISIBLE);
        progressView.start();
        videoLayout.setVisibility(View.VISIBLE);

        // Only the first entry of each list counts; it is playable when AdApi resolves it to a
        // non-empty media URL.
        List<AdData> adDataList = AdManager.getInstance(context).getFVideoData();
        List<AdData> backAdDataList = AdManager.getInstance(context).getEVideoData();

        boolean haveFirstClip = false;
        boolean haveEndClip = false;
        if (adDataList != null && adDataList.size() > 0 && adDataList.get(0) != null) {
            String videoPath = AdApi.getInstance(context).getMediaUrl(context, adDataList.get(0));
            if (!StringUtils.getInstance().isNullOrEmpty(videoPath)) {
                haveFirstClip = true;
            }
        }
        if (backAdDataList != null && backAdDataList.size() > 0 && backAdDataList.get(0) != null) {
            String backVideoPath = AdApi.getInstance(context).getMediaUrl(context, backAdDataList.get(0));
            if (!StringUtils.getInstance().isNullOrEmpty(backVideoPath)) {
                haveEndClip = true;
            }
        }
        // Example: a front URL with an empty end URL gives FIRST and sets firstAdData only. Both
        // URLs empty give NONE, and neither ad field is touched.
        if (haveFirstClip && haveEndClip) {
            VivaLog.e("VIVA_SDK----" + VivaPlayerView.TAG, "CLIP_TYPE_BOTH");
            clipType = VivaPlayerConfigUtil.CLIP_TYPE_BOTH;
            firstAdData = adDataList.get(0);
            endAdData = backAdDataList.get(0);
        } else if (haveFirstClip) {
            VivaLog.e("VIVA_SDK----" + VivaPlayerView.TAG, "CLIP_TYPE_FIRST");
            clipType = VivaPlayerConfigUtil.CLIP_TYPE_FIRST;
            firstAdData = adDataList.get(0);
        } else if (haveEndClip) {
            VivaLog.e("VIVA_SDK----" + VivaPlayerView.TAG, "CLIP_TYPE_END");
            clipType = VivaPlayerConfigUtil.CLIP_TYPE_END;
            endAdData = backAdDataList.get(0);
        } else {
            clipType = VivaPlayerConfigUtil.CLIP_TYPE_NONE;
        }

        if (!haveFirstClip && adDataList != null && adDataList.size() > 0 && adDataList.get(0) != null) { //没有可播放的广告视频，则重新请求一次广告数据
            AdManager.getInstance(context).getRemoteAdData(context, adDataList.get(0), null);
        }
        // Same re-request for the end ad. clipType is already chosen above, so this call cannot
        // add a clip to the current play.
        if (!haveEndClip && backAdDataList != null && backAdDataList.size() > 0 && backAdDataList.get(0) != null) {
            AdManager.getInstance(context).getRemoteAdData(context, backAdDataList.get(0), null);
        }

        //播放相应的贴片广告或视频
        if (clipType == VivaPlayerConfigUtil.CLIP_TYPE_BOTH ||
                clipType == VivaPlayerConfigUtil.CLIP_TYPE_ONLY ||
                clipType == VivaPlayerConfigUtil.CLIP_TYPE_FIRST) {
            //前贴片广告
            if (firstAdData != null) {
                try {
                    VivaLog.e("VIVA_SDK----" + VivaPlayerView.TAG, "loadClipType");
                    // Puts the shared player's position back to 0 so the front clip starts at the
                    // beginning.
                    VivaPlayerInstance.setCurrentPosition(0);
                    // isGet false is a fresh start: the cover and progress views stay as set
                    // above, and isPlayingClip is not set.
                    playClipVideo(firstAdData, false, true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            //加载正片
            VivaLog.e("VIVA_SDK----" + VivaPlayerView.TAG, "loadMiddle");
            // END and NONE both start with the film; isGet false marks a fresh start, not a
            // continuation.
            initVideoView(false);
        }
    }

    /**
     * Builds a new film player on each call and adds it to videoLayout with the current screen
     * mode, title and source. With isGet true, which is the path combinePlayerView uses, it also
     * clears the cover and loading views, marks the film as playing and resumes the shared player.
     */
    public void initVideoView(boolean isGet) { //isGet为true时，继续播放
        VivaLog.e("VIVA_SDK----" + VivaPlayerView.TAG, "initVideoView_isget()=" + isGet);
        filmVideoView = new VivaPlayerFilmVideoView(context);
        filmVideoView.setVideoHeight(videoHeight);
        filmVideoView.setPauseShareListener(new PlayerFilmShareListener(this));
        if (isGet) {
            filmVideoView.setIsContinue(true);
            progressView.stop();
            progressView.setVisibility(View.GONE);
            coverImage.clearAnimation();
            coverImage.setVisibility(View.GONE);
            startButton.setVisibility(View.GONE);
            refreshButton.setVisibility(View.GONE);
            durationLayout.setVisibility(View.GONE);
            // middleRefreshLayout uses INVISIBLE and keeps its space, unlike the views set GONE
            // above.
            middleRefreshLayout.setVisibility(View.INVISIBLE);
            middleRefreshView.stop();
            videoLayout.setVisibility(View.VISIBLE);

            isPlayingClip = false;
            isPlayingVideo = true;
        } else {
            filmVideoView.setIsContinue(false);
        }
        filmVideoView.create();
        filmVideoView.setScreenMode(screenMode);
        videoLayout.addView(filmVideoView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT));
        if (vivaVideo != null && !StringUtils.getInstance().isNullOrEmpty(vivaVideo.videoTitle)) {
            filmVideoView.setVideoTitle(vivaVideo.videoTitle);
        }
        if (vivaVideo != null && !StringUtils.getInstance().isNullOrEmpty(vivaVideo.videoSource)) {
            filmVideoView.setVideoSource(vivaVideo.videoSource);
        }
        filmVideoView.setListener(new PlayerVideoListener(this));
        VivaLog.e("VIVA_SDK----" + VivaPlayerView.TAG, "initVideoView_isget=false");

        // Only the continue path resumes the shared player here, and it does so after the new view
        // and its listener are in place.
        if (isGet) {
            VivaLog.e("VIVA_SDK----" + VivaPlayerView.TAG, "initVideoView_isget=true_start");
            VivaPlayerInstance.resume();
        }
    }

    /**
     * Builds a clip player for adData, adds it to videoLayout and points it at the ad's media URL.
     * With isGet true, playback is being continued from another view, so the cover and loading
     * views are cleared and the clip is marked as playing. Each caller either wraps this call in
     * try/catch or declares throws itself.
     */
    final void playClipVideo(AdData adData, boolean isGet, boolean isFirstClip) throws Exception {
        VivaLog.e("VIVA_SDK----" + VivaPlayerView.TAG, "initClipVideoView()_isGet=" + isGet + ",isFirstClip=" + isFirstClip);

        this.isPlayingFirstClip = isFirstClip;
        clipVideoView = new VivaPlayerClipVideoView(context);
        clipVideoView.setVideoHeight(videoHeight);
        // The share listener is attached only when a host listener exists.
        if (listener != null) {
            clipVideoView.setShareListener(new PlayerClipShareListener(this));
        }
        if (isGet) {
            progressView.stop();
            progressView.setVisibility(View.GONE);
            coverImage.clearAnimation();
            coverImage.setVisibility(View.GONE);
            startButton.setVisibility(View.GONE);
            refreshButton.setVisibility(View.GONE);
            durationLayout.setVisibility(View.GONE);
            videoLayout.setVisibility(View.VISIBLE);
            middleRefreshLayout.setVisibility(View.INVISIBLE);
            middleRefreshView.stop();

            isPlayingClip = true;
            isPlayingVideo = false;

            clipVideoView.setIsContinue(true);
        } else {
            clipVideoView.setIsContinue(false);
        }
        clipVideoView.setAdData(adData);
        clipVideoView.create();
        clipVideoView.reInitView();
        clipVideoView.setScreenMode(screenMode);
        videoLayout.addView(clipVideoView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT));
        // The media URL is resolved again from adData here, not reused from startPlay.
        String videoPath = AdApi.getInstance(context).getMediaUrl(context, adData);
        clipVideoView.setVideoSource(videoPath);
        // Passes this view's current clipType, so combinePlayerView sets it with
        // setCurrentClipType before calling here.
        clipVideoView.setClipType(clipType, isFirstClip);
        clipVideoView.setListener(new VivaPlayerViewListener(this));
    }

    /**
     * Returns both child players to mode 0 and hides the back area, like setScreenMode(VivaPlayerConfigUtil.SCREEN_MODE_HALF_SCREEN).
     */
    public void zoomIn() {
        // Unlike setScreenMode, this also pushes the mode to both child players and calls
        // onZoomIn.
        screenMode = VivaPlayerConfigUtil.SCREEN_MODE_HALF_SCREEN;
        if (filmVideoView != null) {
            filmVideoView.setScreenMode(screenMode);
        }
        if (clipVideoView != null) {
            clipVideoView.setScreenMode(screenMode);
        }
        if (listener != null) {
            listener.onZoomIn();
        }
        if (backLayout != null) {
            backLayout.setVisibility(View.INVISIBLE);
        }
    }

    public void remove() {
        // Only notifies the host through onEnterHome; no view or player changes here.
        if (listener != null) {
            listener.onEnterHome();
        }
    }

    public void close() {
        // Resets to the cover state: clears the playing flags, destroys both children and forces
        // half-screen mode. An exception is printed, and the steps after it are skipped.
        try {
            isPlayingClip = false;
            isPlayingVideo = false;
            // Children leave the layout first, and the fields are then nulled, so
            // setControlViewVisibility and onVolumnChanged skip them afterwards.
            videoLayout.removeAllViews();
            videoLayout.setVisibility(GONE);
            if (filmVideoView != null) {
                // Pending messages of each child are removed before that child is destroyed.
                filmVideoView.removeAllMessages();
                filmVideoView.destroy();
                filmVideoView = null;
            }
            if (clipVideoView != null) {
                clipVideoView.removeAllMessages();
                clipVideoView.destroy();
                clipVideoView = null;
            }
            startButton.setVisibility(View.VISIBLE);
            durationLayout.setVisibility(View.VISIBLE);
            progressView.setVisibility(View.GONE);
            refreshButton.setVisibility(View.GONE);
            startButton.setVisibility(View.VISIBLE);
            coverImage.setVisibility(View.VISIBLE);
            middleRefreshLayout.setVisibility(View.INVISIBLE);
            screenMode = VivaPlayerConfigUtil.SCREEN_MODE_HALF_SCREEN;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setListener(PlayerViewListener listener) {
        this.listener = listener;
    }

    public void setCurrentClipType(int clipType) {
        // Used by combinePlayerView to copy the clip type to the view taking over.
        this.clipType = clipType;
    }

    public int getCurrentClipType() {
        return clipType;
    }

    public AdData getFirstAdData() {
        return firstAdData;
    }

    public AdData getEndAdData() {
        return endAdData;
    }

    /**
     * 播放器进入中间刷新态，按传入播放器的贴片类型加载正片或后贴片
     */
    public void startMiddleRefresh(VivaPlayerView playerView) {
        // Copied from playerView before the network check, so clipType changes even when the
        // method returns early.
        clipType = playerView.getCurrentClipType();

        if (!NetworkUtils.isNetworkAvailable(context)) {
            Toast.makeText(context, "暂无网络，请稍后再试", Toast.LENGTH_SHORT).show();
            return;
        }

        //播放时，要重置音量
        VivaPlayerInstance.setCurrentVolumn(context, false);
        if (VivaPlayerInstance.mPlayerView != null) {
            VivaPlayerInstance.mPlayerView.removeFromSuperView();
        }
        VivaPlayerInstance.release(); //每次播放前释放旧的播放器

        try {
            ((Activity) context).getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (listener != null) {
            listener.onPlay(vivaVideo);
        }

        startButton.setVisibility(View.GONE);
        // The start indicator is stopped and the middle one started in its place; isInMiddle
        // checks middleRefreshLayout's visibility.
        progressView.stop();
        progressView.setVisibility(View.GONE);
        durationLayout.setVisibility(View.GONE);
        refreshButton.setVisibility(View.GONE);
        startButton.setVisibility(View.GONE);
        middleRefreshLayout.setVisibility(View.VISIBLE);
        middleRefreshView.start();
        videoLayout.setVisibility(View.VISIBLE);

        // FIRST loads the film. END plays this view's endAdData, which combinePlayerView may have
        // set. Any other type, or END with no endAdData, leaves only the middle indicator running.
        if (clipType == VivaPlayerConfigUtil.CLIP_TYPE_FIRST) { //加载正片
            initVideoView(false);
        } else if (clipType == VivaPlayerConfigUtil.CLIP_TYPE_END && endAdData != null) { //加载后贴片
            try {
                playClipVideo(endAdData, false, false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 让传入的播放器接着当前的正片或贴片继续播放
     */
    public boolean combinePlayerView(VivaPlayerView playerView) throws Exception {
        // Hands playback state to playerView, which builds its own child player with isGet true.
        // If a film is playing, playerView continues the film and gets endAdData for END or BOTH.
        // If a clip is playing, it continues the front or end clip by clipType. Returns false when
        // playerView is null or neither flag is set, as after close or a fresh startPlay.
        VivaLog.e("VIVA_SDK--" + VivaPlayerView.TAG, "combinePlayerView()");
        if (playerView == null) {
            VivaLog.e("VIVA_SDK--" + VivaPlayerView.TAG, "combinePlayerView()_playerView==null");
            return false;
        }

        // Copied first, because playClipVideo on playerView passes that view's clipType to its
        // clip player.
        playerView.setCurrentClipType(clipType);
        VivaLog.e("VIVA_SDK--" + VivaPlayerView.TAG, "combinePlayerView()_mCurrentClipType=" + clipType);
        if (isPlayingVideo) { //继续播放正片
            VivaLog.e("VIVA_SDK--" + VivaPlayerView.TAG, "combinePlayerView()_mIsPlayingVideo=" + isPlayingVideo);
            playerView.initVideoView(true);
            if (clipType == VivaPlayerConfigUtil.CLIP_TYPE_END || clipType == VivaPlayerConfigUtil.CLIP_TYPE_BOTH) {
                playerView.setEndAdData(endAdData);
            }
            return true;
        } else if (isPlayingClip) { //继续播放贴片
            VivaLog.e("VIVA_SDK--" + VivaPlayerView.TAG, "combinePlayerView()_mIsPlayingClip=" + isPlayingClip);
            // Example: FIRST with a clip playing continues firstAdData as a front clip; END
            // continues endAdData as an end clip.
            if (clipType == VivaPlayerConfigUtil.CLIP_TYPE_ONLY || clipType == VivaPlayerConfigUtil.CLIP_TYPE_FIRST) {
                VivaLog.e("VIVA_SDK--" + VivaPlayerView.TAG, "combinePlayerView()_CLIP_TYPE_ONLY_CLIP_TYPE_FIRST");
                playerView.playClipVideo(firstAdData, true, true);
            }
            if (clipType == VivaPlayerConfigUtil.CLIP_TYPE_END) {
                VivaLog.e("VIVA_SDK--" + VivaPlayerView.TAG, "combinePlayerView()_CLIP_TYPE_END");
                playerView.playClipVideo(endAdData, true, false);
            }
            if (clipType == VivaPlayerConfigUtil.CLIP_TYPE_BOTH) {
                // With BOTH, a front clip in progress also passes endAdData along; an end clip in
                // progress needs nothing more.
                if (isPlayingFirstClip) {
                    VivaLog.e("VIVA_SDK--" + VivaPlayerView.TAG, "combinePlayerView()_CLIP_TYPE_BOTH_mIsPlayingFirstClip1=" + isPlayingFirstClip);
                    playerView.playClipVideo(firstAdData, true, true); //再重新初始化一个播放器
                    playerView.setEndAdData(endAdData);
                } else {
                    VivaLog.e("VIVA_SDK--" + VivaPlayerView.TAG, "combinePlayerView()_CLIP_TYPE_BOTH_mIsPlayingFirstClip2=" + isPlayingFirstClip);
                    playerView.playClipVideo(endAdData, true, false); //再重新初始化一个播放器
                }
            }
            // Shows the controller on the new view's children once the clip is set up; the film
            // path returns before this line.
            playerView.setControlViewVisibility(View.VISIBLE);
            return true;
        }
        VivaLog.e("VIVA_SDK--" + VivaPlayerView.TAG, "combinePlayerView()_false");
        return false;
    }

    public void setControlViewVisibility(int visibility) {
        // Applies to whichever child players exist; with none, nothing happens.
        if (clipVideoView != null) {
            clipVideoView.setControlViewVisibility(visibility);
        }
        if (filmVideoView != null) {
            filmVideoView.setControlViewVisibility(visibility);
        }
    }

    public void setEndAdData(AdData endData) {
        this.endAdData = endData;
    }

    public boolean isInMiddle() {
        // True when no child is marked playing and middleRefreshLayout is visible.
        // startMiddleRefresh shows that layout; startPlay, close and the isGet paths hide it.
        if (!isPlayingClip && !isPlayingVideo && middleRefreshLayout.getVisibility() == View.VISIBLE) {
            return true;
        }
        return false;
    }

    public void onVolumnChanged() {
        // Forwards to each child player that exists.
        if (clipVideoView != null) {
            clipVideoView.onVolumnChanged();
        }
        if (filmVideoView != null) {
            filmVideoView.onVolumnChanged();
        }
    }
}
