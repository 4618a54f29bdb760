/*
 * Static hub around one shared TXLivePlayer and the currently registered player views, so playback
 * calls and app events reach the same player and views from anywhere. getInstance creates the
 * player lazily, getNewInstance stops and replaces it, and release stops it, clears it and
 * destroys the main view. The player wrappers do nothing when no player exists, and most catch
 * exceptions and print them instead of throwing. Play, resume, pause and seek also keep the main
 * view's shot socket and shot switch in step. Position and video size are cached here for views to
 * read, in plain static fields with no locking.
 */
package com.solnorix.player.utils;

import android.content.Context;
import android.media.AudioManager;
import android.os.Build;

import com.tencent.rtmp.ITXLivePlayListener;
import com.tencent.rtmp.TXLivePlayConfig;
import com.tencent.rtmp.TXLivePlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.solnorix.manager.AdManager;
import com.solnorix.player.widget.VivaOnairPlayerView;
import com.solnorix.player.widget.VivaPlayerAbstractVideoView;
import com.solnorix.player.widget.VivaPlayerView;

/**
 * 播放器单例类
 *
 */

@SuppressWarnings("deprecation")
public class VivaPlayerInstance {
    /**
     * 点播、直播
     */
    public static VivaPlayerAbstractVideoView mPlayerView = null;
    /**
     * Only notified of volume changes here; nothing in this class sets it.
     */
    public static VivaPlayerAbstractVideoView mLastPlayerView = null;

    /**
     * 小节点播播放器
     */
    public static VivaPlayerView mCurrentPlayerView = null;
    /**
     * Time in milliseconds of the last forwarded network change, used to drop repeats within one
     * second.
     */
    private static long lastNetChangeTime = 0;
    private static boolean bizMediaPlaying = false;

    /**
     * Music-stream volume saved before muting so unmute can restore it; 0 means no saved value.
     */
    public static int mLastVolumn = 0;
    public static boolean mManual = false;

    public static VivaOnairPlayerView mOnAirPlayerView = null;

    public static boolean isShareControl = false;
    /**
     * Reset to false by release; this class does not read it.
     */
    public static boolean mIsManualPause = false;

    /**
     * Muting saves the current music volume and sets the stream to 0. Unmuting restores the saved
     * volume, falling back to the current volume and then to a third of the maximum. Both paths
     * also set the volume through AdManager's shared AudioManager.
     */
    public static void setCurrentVolumn(Context context,boolean bMute){

        if(bMute){
            AudioManager audioManager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
            // Muting twice in a row saves 0 the second time, because the stream is already silent.
            // The next unmute then reads the current volume, which is also 0, and falls back to a
            // third of the maximum.
            mLastVolumn = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            if(AdManager.mAudioManager==null){
                AdManager.mAudioManager =  (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
            }
            AdManager.mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
        }else{
            AudioManager audioManager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
            if(mLastVolumn==0){
                mLastVolumn = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            }
            // This runs only when both the saved and the current volume are 0. Integer division
            // applies, so a maximum of 15 gives 5 and a maximum of 2 gives 0.
            if(mLastVolumn==0){
                int  streamMaxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                mLastVolumn = streamMaxVolume/3;
            }

            ((AudioManager)context.getSystemService(Context.AUDIO_SERVICE)).setStreamVolume(AudioManager.STREAM_MUSIC, mLastVolumn, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
            // Sets the same value again through the ad manager's AudioManager, which the mute
            // branch creates when it is absent.
            AdManager.mAudioManager .setStreamVolume(AudioManager.STREAM_MUSIC, mLastVolumn, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
        }
    }

    /**
     * The one shared player: null until getInstance or getNewInstance runs, and null again after a
     * successful release.
     */
    private static TXLivePlayer livePlayer;

    /**
     * Creates the player with the given context on the first call and returns that same instance
     * afterwards. The version check has an empty body.
     */
    public static TXLivePlayer getInstance(Context mContext) {
        if(livePlayer == null){
            livePlayer = new TXLivePlayer(mContext);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            }

        }
        return livePlayer;
    }

    /**
     * A playing old player is seeked to 0 and stopped with its last frame cleared, and then a
     * fresh player is always built. The new player has no view, listener or config, so
     * setPlayerView, setPlayListener and setConfig must be called again.
     */
    public static TXLivePlayer getNewInstance(Context mContext) {
        if(livePlayer != null) {
            try {
                if(livePlayer.isPlaying()) {
                    livePlayer.seek(0);
                    livePlayer.stopPlay(true);
                }
                // The old reference is dropped even when it was not playing. If stopping throws,
                // the new player still overwrites the reference below.
                livePlayer = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        livePlayer = new TXLivePlayer(mContext);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
        }
        return livePlayer;
    }

    /**
     * The view step runs even when no player exists. It subscribes the main view's shot socket at
     * the cached position and enables shots.
     */
    public static void startPlay(String url, int renderMode) {
        if (livePlayer != null) {
            try {
                livePlayer.startPlay(url, renderMode);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (mPlayerView != null){
            mPlayerView.subscribeShotSocket(getCurrentPosition());
            mPlayerView.setShotEnable(true);
        }
    }

    public static void stopPlay(boolean clearLastFrame) {
        if (livePlayer != null) {
            try {
                livePlayer.stopPlay(clearLastFrame);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void resume() {
        if (livePlayer != null) {
            try {
                livePlayer.resume();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (mPlayerView != null){
            mPlayerView.subscribeShotSocket(getCurrentPosition());
            mPlayerView.setShotEnable(true);
        }
    }

    /**
     * Disables shots on the main view; the shot socket subscription is left as it is.
     */
    public static void pause() {
        if (livePlayer != null) {
            try {
                livePlayer.pause();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (mPlayerView != null){
            mPlayerView.setShotEnable(false);
        }
    }

    public static void enableHardwareDecode(boolean enable) {
        if (livePlayer != null) {
            try {
                livePlayer.enableHardwareDecode(enable);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns false when there is no player or when the query throws.
     */
    public static boolean isPlaying() {
        if (livePlayer != null) {
            try {
                return livePlayer.isPlaying();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Subscribes the shot socket at the requested position, not the cached one, and leaves
     * currentPosition unchanged.
     */
    public static void seek(int pos) {
        if (livePlayer != null) {
            try {
                livePlayer.seek(pos);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (mPlayerView != null){
            mPlayerView.subscribeShotSocket(pos);
        }
    }

    public static void onViewPause(){
        if (mPlayerView != null){
            mPlayerView.onViewPause();
        }
    }

    public static void onViewResume(){
        if (mPlayerView != null){
            mPlayerView.onViewResume();
        }
    }

    public static void onViewDestroy(){
        if (mPlayerView != null){
            mPlayerView.onViewDestroy();
        }
    }

    /**
     * Calls within 1000 ms of the last accepted one are dropped, and only accepted calls move the
     * timestamp. For example, calls at 0, 400 and 1200 ms forward only the first and the third.
     * Each view has its own try, so a failure in the main view still lets the on-air view run.
     */
    public static void onNetChanged(){
        if (System.currentTimeMillis() - lastNetChangeTime < 1000){
            return;
        } else {
            lastNetChangeTime = System.currentTimeMillis();
            if (mPlayerView != null){
                try{
                    mPlayerView.onNetChanged();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
            if (mOnAirPlayerView != null){
                try{
                    mOnAirPlayerView.onNetChanged();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * A single try wraps all three views, so an exception from an earlier view skips the later
     * ones.
     */
    public static void onVolumnChanged(){
        try{
            if (mPlayerView != null){
                mPlayerView.onVolumnChanged();
            }
            if (mLastPlayerView != null){
                mLastPlayerView.onVolumnChanged();
            }
            if (mCurrentPlayerView != null){
                mCurrentPlayerView.onVolumnChanged();
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    public static void onEnterHome(){

        if (mPlayerView != null){
            try{
                mPlayerView.onEnterHome();
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Does exactly what onEnterHome does: it calls onEnterHome on the main view.
     */
    public static void onBackInit(){

        if (mPlayerView != null){
            try{
                mPlayerView.onEnterHome();
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Only stores and returns the flag; nothing in this class acts on it.
     */
    public static boolean isBizMediaPlaying() {
        return bizMediaPlaying;
    }

    public static void setBizMediaPlaying(boolean bizMediaPlaying) {
        VivaPlayerInstance.bizMediaPlaying = bizMediaPlaying;
    }

    /**
     * Also true before the first getInstance call, not only after release.
     */
    public static boolean isRelease() {
        return livePlayer == null;
    }

    public static void setBarrageHost(String host){
        if (mPlayerView != null){
            mPlayerView.setBarrageHost(host);
        }
    }

    /**
     * Forwards to the on-air view only; the main view is not told.
     */
    public static void curlup(boolean status){
        if (mOnAirPlayerView != null){
            mOnAirPlayerView.curlUp(status);
        }

    }

    public static void curlDown(boolean status){
        if (mOnAirPlayerView != null){
            mOnAirPlayerView.curlDown(status);
        }

    }

    /**
     * Cached playback position, set through setCurrentPosition and reset to 0 by release.
     * startPlay and resume pass it to the shot socket.
     */
    private static int currentPosition = 0;
    /**
     * The cached size starts at 0 and release does not reset it.
     */
    private static int videoWidth = 0;
    private static int videoHeight = 0;

    public static int getCurrentPosition() {
        return currentPosition;
    }

    public static void setCurrentPosition(int currentPosition) {
        VivaPlayerInstance.currentPosition = currentPosition;
    }
    public static int getVideoHeight(){
        return videoHeight;
    }
    public static int getVideoWidth(){
        return videoWidth;
    }

    /**
     * Because notification happens first, a view reading getVideoWidth or getVideoHeight inside
     * onVideoSizeChanged sees the old size. Going from 0x0 to 1280x720 notifies once, and
     * repeating 1280x720 does not. Without a main view the size is still stored, so a view
     * registered later is not told.
     */
    public static void setVideoSize(int videoWidth , int videoHeight){
        // notify before the stored size is updated
        if((VivaPlayerInstance.videoHeight != videoHeight || VivaPlayerInstance.videoWidth != videoWidth) && mPlayerView!=null){
            mPlayerView.onVideoSizeChanged();
        }
        VivaPlayerInstance.videoWidth = videoWidth;
        VivaPlayerInstance.videoHeight = videoHeight;
    }

    public static void setConfig(TXLivePlayConfig mPlayConfig) {
        if (livePlayer != null) {
            try {
                livePlayer.setConfig(mPlayConfig);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void setMute(boolean bMute) {
        if (livePlayer != null) {
            try {
                livePlayer.setMute(bMute);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The parameter hides the static mPlayerView field and only attaches the render view to the
     * player. A null view is ignored.
     */
    public static void setPlayerView(TXCloudVideoView mPlayerView) {
        if (livePlayer != null && mPlayerView != null) {
            try {
                livePlayer.setPlayerView(mPlayerView);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A null listener is ignored, so this method cannot detach an existing listener.
     */
    public static void setPlayListener(ITXLivePlayListener mPlayListener) {
        if (livePlayer != null && mPlayListener != null) {
            try {
                livePlayer.setPlayListener(mPlayListener);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void setRenderMode(int model) {
        if (livePlayer != null) {
            try {
                livePlayer.setRenderMode(model);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void setRenderRotation(int renderRotation) {
        if (livePlayer != null) {
            try {
                livePlayer.setRenderRotation(renderRotation);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The main view is destroyed and cleared before the player stops, and the position is reset.
     * If stopPlay throws, livePlayer stays set and isRelease keeps returning false. The cached
     * size and the on-air, last and current views are left untouched.
     */
    public static void release() {
        mIsManualPause = false;
        if (mPlayerView != null){
            mPlayerView.destroyPlayView();
            mPlayerView = null;
        }
        currentPosition = 0;
        if (livePlayer != null){
            try{
                livePlayer.stopPlay(true);
                livePlayer = null;
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

}
