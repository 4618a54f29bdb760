/*
 * Reacts to a clip video view's playback events on behalf of the outer player view, reading and
 * rewriting that view's fields directly. A prepared clip hides the cover, progress and refresh
 * views and marks the clip as playing. When a clip completes or is destroyed, clipType and
 * isPlayingFirstClip decide the next step. A leading clip is torn down and the main video starts
 * through initVideoView(false), while a trailing or sole clip closes the view and reports
 * onComplete to the outer listener. Reload discards both the film and clip views and shows the
 * refresh button over the cover.
 */
package com.solnorix.player.widget;

import android.view.View;

import com.solnorix.player.utils.VivaPlayerConfigUtil;
import com.solnorix.player.utils.VivaPlayerInstance;

import viva.reader.util.VivaLog;

class VivaPlayerViewListener implements VivaPlayerAbstractVideoView.VivaPlayerAbstractVideoListener {
    final VivaPlayerView playerView;

    VivaPlayerViewListener(VivaPlayerView playerView) {
        this.playerView = playerView;
    }

    public void onPrepared() {
        VivaLog.e("VIVA_SDK----" + VivaPlayerView.TAG, "initClipVideoView()_onprepared()");
        // Any exception thrown while updating the views or seeking is printed and swallowed, so a
        // failure never reaches the caller, and the steps after the failing one are skipped.
        try {
            this.playerView.progressView.stop();
            this.playerView.progressView.setVisibility(View.GONE);
            this.playerView.coverImage.clearAnimation();
            this.playerView.coverImage.setVisibility(View.GONE);
            this.playerView.startButton.setVisibility(View.GONE);
            this.playerView.refreshButton.setVisibility(View.GONE);
            this.playerView.videoLayout.setVisibility(View.VISIBLE);
            this.playerView.durationLayout.setVisibility(View.GONE);
            this.playerView.middleRefreshLayout.setVisibility(View.INVISIBLE);
            this.playerView.middleRefreshView.stop();
            // From here the outer view counts a clip as playing and the main video as stopped.
            this.playerView.isPlayingClip = true;
            this.playerView.isPlayingVideo = false;
            // When the clip view asks to continue, playback jumps to the saved position divided by
            // 1000; for example, a stored 45000 seeks to 45.
            if (this.playerView.clipVideoView.getIsContinue()) {
                VivaPlayerInstance.seek(this.playerView.position / 1000);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onZoomIn() {
        // The mode is stored before the listener call, so screenMode is updated even when no
        // listener is set.
        this.playerView.screenMode = VivaPlayerConfigUtil.SCREEN_MODE_HALF_SCREEN;
        if (this.playerView.listener != null) {
            this.playerView.listener.onZoomIn();
        }
    }

    public void onZoomOut() {
        // The teardown paths in onDestroy and onComplete read this recorded mode to decide whether
        // the back layout is visible.
        this.playerView.screenMode = VivaPlayerConfigUtil.SCREEN_MODE_FULL_SCREEN;
        if (this.playerView.listener != null) {
            this.playerView.listener.onZoomOut();
        }
    }

    public void onDestroy() {
        // Each case tears down exactly as the matching case in onComplete does; only the logging
        // differs.
        VivaLog.e("VIVA_SDK----" + VivaPlayerView.TAG, "initClipVideoView()_onDestroy()");
        switch (this.playerView.clipType) {
            case VivaPlayerConfigUtil.CLIP_TYPE_FIRST:
                // Messages are removed before destroy, and the field is cleared afterwards so
                // later null checks, such as those in onReload, skip this view.
                this.playerView.videoLayout.removeAllViews();
                if (this.playerView.clipVideoView != null) {
                    this.playerView.clipVideoView.removeAllMessages();
                    this.playerView.clipVideoView.destroy();
                    this.playerView.clipVideoView = null;
                }
                VivaLog.e("VIVA_SDK----" + VivaPlayerView.TAG, "initClipVideoView()_CLIP_TYPE_FIRST_onDestroy()");
                this.playerView.middleRefreshLayout.setVisibility(View.VISIBLE);
                // The back layout is shown only in full-screen mode; in half screen it is made
                // invisible, which keeps its space in the layout.
                if (this.playerView.screenMode == VivaPlayerConfigUtil.SCREEN_MODE_FULL_SCREEN) {
                    this.playerView.backLayout.setVisibility(View.VISIBLE);
                } else {
                    this.playerView.backLayout.setVisibility(View.INVISIBLE);
                }
                // The middle refresh view starts as the loading indicator before
                // initVideoView(false) begins the main video.
                this.playerView.middleRefreshView.start();
                this.playerView.isPlayingClip = false;
                this.playerView.isPlayingVideo = false;
                this.playerView.initVideoView(false);
                return;
            // A trailing clip ends the session: the outer view is closed before the listener hears
            // onComplete.
            case VivaPlayerConfigUtil.CLIP_TYPE_END:
                VivaLog.e("VIVA_SDK----" + VivaPlayerView.TAG, "initClipVideoView()_CLIP_TYPE_END_onDestroy()");
                this.playerView.close();
                if (this.playerView.listener != null) {
                    this.playerView.listener.onComplete();
                    return;
                }
                return;
            // A sole clip is handled exactly like a trailing one.
            case VivaPlayerConfigUtil.CLIP_TYPE_ONLY:
                VivaLog.e("VIVA_SDK----" + VivaPlayerView.TAG, "initClipVideoView()_CLIP_TYPE_ONLY_onDestroy()");
                this.playerView.close();
                if (this.playerView.listener != null) {
                    this.playerView.listener.onComplete();
                    return;
                }
                return;
            case VivaPlayerConfigUtil.CLIP_TYPE_BOTH:
                VivaLog.e("VIVA_SDK----" + VivaPlayerView.TAG, "initClipVideoView()_CLIP_TYPE_BOTH_onDestroy()");
                // With clips on both sides, isPlayingFirstClip tells which one ended: the first
                // leads into the main video as for CLIP_TYPE_FIRST, and the second closes the view
                // as for CLIP_TYPE_END.
                if (this.playerView.isPlayingFirstClip) {
                    this.playerView.videoLayout.removeAllViews();
                    if (this.playerView.clipVideoView != null) {
                        this.playerView.clipVideoView.removeAllMessages();
                        this.playerView.clipVideoView.destroy();
                        this.playerView.clipVideoView = null;
                    }
                    this.playerView.middleRefreshLayout.setVisibility(View.VISIBLE);
                    if (this.playerView.screenMode == VivaPlayerConfigUtil.SCREEN_MODE_FULL_SCREEN) {
                        this.playerView.backLayout.setVisibility(View.VISIBLE);
                    } else {
                        this.playerView.backLayout.setVisibility(View.INVISIBLE);
                    }
                    this.playerView.middleRefreshView.start();
                    this.playerView.isPlayingClip = false;
                    this.playerView.isPlayingVideo = false;
                    this.playerView.initVideoView(false);
                    return;
                }
                this.playerView.close();
                if (this.playerView.listener != null) {
                    this.playerView.listener.onComplete();
                    return;
                }
                return;
            // Any other clipType leaves the view as it is.
            default:
                return;
        }
    }

    public void onRemoveFromSuperView() {
    }

    public void onComplete() {
        // Completion runs the same clipType branches as onDestroy, step for step, without the
        // logging.
        switch (this.playerView.clipType) {
            case VivaPlayerConfigUtil.CLIP_TYPE_FIRST:
                this.playerView.videoLayout.removeAllViews();
                if (this.playerView.clipVideoView != null) {
                    this.playerView.clipVideoView.removeAllMessages();
                    this.playerView.clipVideoView.destroy();
                    this.playerView.clipVideoView = null;
                }
                this.playerView.middleRefreshLayout.setVisibility(View.VISIBLE);
                if (this.playerView.screenMode == VivaPlayerConfigUtil.SCREEN_MODE_FULL_SCREEN) {
                    this.playerView.backLayout.setVisibility(View.VISIBLE);
                } else {
                    this.playerView.backLayout.setVisibility(View.INVISIBLE);
                }
                this.playerView.middleRefreshView.start();
                this.playerView.isPlayingClip = false;
                this.playerView.isPlayingVideo = false;
                this.playerView.initVideoView(false);
                return;
            case VivaPlayerConfigUtil.CLIP_TYPE_END:
                this.playerView.close();
                if (this.playerView.listener != null) {
                    this.playerView.listener.onComplete();
                    return;
                }
                return;
            case VivaPlayerConfigUtil.CLIP_TYPE_ONLY:
                this.playerView.close();
                if (this.playerView.listener != null) {
                    this.playerView.listener.onComplete();
                    return;
                }
                return;
            case VivaPlayerConfigUtil.CLIP_TYPE_BOTH:
                // For example, with CLIP_TYPE_BOTH and isPlayingFirstClip true, the first clip's
                // completion removes the clip and calls initVideoView(false); when it is false,
                // the view closes and onComplete is reported.
                if (this.playerView.isPlayingFirstClip) {
                    this.playerView.videoLayout.removeAllViews();
                    if (this.playerView.clipVideoView != null) {
                        this.playerView.clipVideoView.removeAllMessages();
                        this.playerView.clipVideoView.destroy();
                        this.playerView.clipVideoView = null;
                    }
                    this.playerView.middleRefreshLayout.setVisibility(View.VISIBLE);
                    if (this.playerView.screenMode == VivaPlayerConfigUtil.SCREEN_MODE_FULL_SCREEN) {
                        this.playerView.backLayout.setVisibility(View.VISIBLE);
                    } else {
                        this.playerView.backLayout.setVisibility(View.INVISIBLE);
                    }
                    this.playerView.middleRefreshView.start();
                    this.playerView.isPlayingClip = false;
                    this.playerView.isPlayingVideo = false;
                    this.playerView.initVideoView(false);
                    return;
                }
                this.playerView.close();
                if (this.playerView.listener != null) {
                    this.playerView.listener.onComplete();
                    return;
                }
                return;
            default:
                return;
        }
    }

    public void onReload() {
        // Reload tears down the film view before the clip view; each one is stopped, destroyed,
        // removed from the video layout and set to null, and a view that is already null is
        // skipped.
        this.playerView.isPlayingClip = false;
        this.playerView.isPlayingVideo = false;
        if (this.playerView.filmVideoView != null) {
            this.playerView.filmVideoView.removeAllMessages();
            this.playerView.filmVideoView.destroy();
            this.playerView.videoLayout.removeView(this.playerView.filmVideoView);
            this.playerView.filmVideoView = null;
        }
        if (this.playerView.clipVideoView != null) {
            this.playerView.clipVideoView.removeAllMessages();
            this.playerView.clipVideoView.destroy();
            this.playerView.videoLayout.removeView(this.playerView.clipVideoView);
            this.playerView.clipVideoView = null;
        }
        // The resulting screen shows the cover, the duration and the refresh button, with the
        // middle loading animation stopped and hidden.
        this.playerView.startButton.setVisibility(View.GONE);
        this.playerView.progressView.setVisibility(View.GONE);
        this.playerView.refreshButton.setVisibility(View.VISIBLE);
        this.playerView.startButton.setVisibility(View.GONE);
        this.playerView.coverImage.setVisibility(View.VISIBLE);
        this.playerView.durationLayout.setVisibility(View.VISIBLE);
        this.playerView.middleRefreshLayout.setVisibility(View.INVISIBLE);
        this.playerView.middleRefreshView.stop();
    }

    public void onEnterHome() {
        // The outer listener is told first, while the view is still open; then the view is closed
        // and the shared player is released.
        if (this.playerView.listener != null) {
            this.playerView.listener.onEnterHome();
        }
        this.playerView.close();
        VivaPlayerInstance.release();
    }

    /**
     * Network changes are not acted on here.
     */
    public void onNetChanged(String netStatus) {
    }
}
