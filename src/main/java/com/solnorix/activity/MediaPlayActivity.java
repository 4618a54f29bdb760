/*
 * Plays one ad's video full screen, with the ad's image as a cover behind the player. forward
 * closes any current player view, stores the share listener in AdManager and passes the ad and
 * slot position as extras. onCreate reads them and builds the views; loadCover then sets the cover
 * and calls startPlayer, which builds a new VivaAdPlayerView and records it in VivaPlayerInstance.
 * Pause and resume are forwarded to VivaPlayerInstance, back and destroy both go through
 * closePlayer, and a receiver for the close-system-dialogs broadcast stays registered for the
 * activity's lifetime.
 */
package com.solnorix.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.solnorix.api.AdApi;
import com.solnorix.listeners.OnShareListener;
import com.solnorix.manager.AdManager;
import com.solnorix.model.AdData;
import com.solnorix.player.utils.VivaPlayerConfigUtil;
import com.solnorix.player.utils.VivaPlayerInstance;
import com.solnorix.player.widget.VivaAdPlayerView;
import com.solnorix.utils.AppConfigUtils;
import com.solnorix.utils.Utils;
import com.solnorix.widget.CircleImageView;

public class MediaPlayActivity extends Activity {
    private View rootView;
    private RelativeLayout backLayout;
    RelativeLayout playerLayout;
    private RelativeLayout coverLayout;
    ImageView startButton;
    ImageView refreshButton;
    CircleImageView loadingView;

    private VivaAdPlayerView playerView;

    private OnShareListener shareListener;

    // 广告对象
    private AdData adData = null;

    // 广告位位置
    int position = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Full screen and keep-screen-on stay set for the whole activity, so the screen does not
        // switch off during playback.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        IntentFilter closeFilter = new IntentFilter();
        closeFilter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        // closeReceiver is built by its field initializer during construction, so it already
        // exists here; onDestroy unregisters it.
        registerReceiver(closeReceiver, closeFilter);

        // adData must be non-null, because loadCover reads adData.type. forward returns early on a
        // null ad, so starting through forward guarantees one.
        adData = (AdData) getIntent().getSerializableExtra("INTENT_ADDATA");
        position = getIntent().getIntExtra("INTENT_POSITION", 0);

        initViews();
        loadCover();
    }


    private void initViews() {
        rootView = LayoutInflater.from(this).inflate(
                Utils.getLayoutId(this, "ad_activity_mediaplayer"), null);
        setContentView(rootView);

        backLayout = (RelativeLayout) rootView.findViewById(Utils.getId(this,
                "layout_back"));
        playerLayout = (RelativeLayout) rootView.findViewById(Utils.getId(this,
                "layout_player"));
        coverLayout = (RelativeLayout) rootView.findViewById(Utils.getId(this,
                "layout_cover"));
        startButton = (ImageView) rootView.findViewById(Utils.getId(this,
                "iv_start"));
        refreshButton = (ImageView) rootView.findViewById(Utils.getId(this,
                "iv_refresh"));
        loadingView = (CircleImageView) rootView.findViewById(Utils.getId(this,
                "iv_progress"));
        loadingView.setResource(Utils.getDrawableId(this, "player_new_loading"));

        startButton.setOnClickListener(new MediaPlayControlsToggleListener(this));
        refreshButton.setOnClickListener(new MediaPlayTapListener(this));
        backLayout.setOnClickListener(new MediaPlayActionListener(this));
    }

    private void loadCover() {
        shareListener = AdManager.getInstance(this).getCurrentMediaShareListener();
        // The player layout starts out invisible while the cover is shown.
        playerLayout.setVisibility(View.INVISIBLE);
        int width = AppConfigUtils.getScreenWidth();
        ImageView coverImage = new ImageView(MediaPlayActivity.this);
        coverImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The cover is sized 640:390, using the screen width as its height. For example, width
        // 1080 gives (int)(640.0/390*1080) = 1772 by 1080, centred and trimmed by CENTER_CROP.
        RelativeLayout.LayoutParams coverLp = new RelativeLayout.LayoutParams((int) (640.0
                / 390 * width), width);
        coverLp.addRule(RelativeLayout.CENTER_IN_PARENT);
        coverLayout.removeAllViews();
        coverLayout.addView(coverImage, coverLp);
        Utils.setImageUrl(this, AdApi.getInstance(this).getImageUrl(adData), coverImage, adData.type);

        startPlayer();
    }

    /**
     * Puts the controls into a loading state and removes any earlier player before adding a fresh
     * VivaAdPlayerView, so repeated calls never stack player views. The new view is also stored in
     * VivaPlayerInstance.mPlayerView.
     */
    final void startPlayer() {
        VivaPlayerInstance.setCurrentVolumn(this, false);
        refreshButton.setVisibility(View.INVISIBLE);
        startButton.setVisibility(View.INVISIBLE);
        loadingView.setVisibility(View.VISIBLE);
        loadingView.start();
        playerLayout.removeAllViews();

        playerView = new VivaAdPlayerView(MediaPlayActivity.this);
        VivaPlayerInstance.mPlayerView = playerView;
        playerView.create();
        playerView.setAdData(adData);
        playerView.setScreenMode(VivaPlayerConfigUtil.SCREEN_MODE_FULL_SCREEN);
        playerView.setShareListener(shareListener);
        RelativeLayout.LayoutParams playerLp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        playerLayout.addView(playerView, playerLp);

        playerView.setListener(new MediaPlayVideoListener(this));
    }

    /**
     * Returns without starting anything when context or adData is null. Otherwise it first closes
     * mCurrentPlayerView, and passes the share listener through AdManager rather than the intent;
     * loadCover reads it back from there.
     */
    public static void forward(Context context, AdData adData, OnShareListener shareListener, int position) {
        if (context == null || adData == null) {
            return;
        }

        if (VivaPlayerInstance.mCurrentPlayerView != null) {
            VivaPlayerInstance.mCurrentPlayerView.close();
        }

        Intent intent = new Intent(context, MediaPlayActivity.class);
        intent.putExtra("INTENT_ADDATA", adData);
        intent.putExtra("INTENT_POSITION", position);
        AdManager.getInstance(context).setCurretMediaShareListener(shareListener);
        context.startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // Back does not call super; closePlayer finishes the activity and tears down the player.
        closePlayer();
    }

    @Override
    protected void onResume() {
        super.onResume();

        VivaPlayerInstance.onViewResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // closePlayer runs here as well, so after a back press it runs twice; its try block
        // catches anything the teardown throws.
        closePlayer();
        unregisterReceiver(closeReceiver);
    }

    @Override
    protected void onPause() {
        super.onPause();

        VivaPlayerInstance.onViewPause();
    }

    /**
     * finish comes first, so the activity closes even if onViewDestroy throws; the exception is
     * only printed.
     */
    final void closePlayer() {
        finish();
        try {
            VivaPlayerInstance.onViewDestroy();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private BroadcastReceiver closeReceiver = new CloseDialogsReceiver(this);
}
