/*
 * Plays a video from the URL extra in full screen with a MediaController, keeps the screen on and
 * closes itself when playback completes. The playback position is recorded in onPause, kept across
 * recreation in the instance state, and restored with seekTo in onResume. A connectivity receiver,
 * registered in onCreate and unregistered in onDestroy, shows a toast on network changes and
 * pauses playback when the device switches to mobile data. finish detaches the listeners and stops
 * playback before closing.
 */
package viva.reader.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.VideoView;

import viva.reader.R;
import viva.reader.network.NetworkUtil;
import viva.reader.util.AppUtil;
import viva.reader.widget.ToastUtils;

public class VideoActivity extends Activity implements MediaPlayer.OnCompletionListener,
        View.OnClickListener {

    private VideoView videoView;
    public static final String KEY_URL = "url";
    private String videoUrl;
    private static final String TAG = VideoActivity.class.getSimpleName();
    private MediaController mediaController;
    /**
     * Holds the playback position in milliseconds taken from getCurrentPosition; it is 0 until the
     * first pause, so playback starts at the beginning.
     */
    private int videoDuration;
    private LinearLayout backLayout;
    private LinearLayout closeLayout;
    LinearLayout progressLayout;

    public static void invoke(Context context, String url) {
        Intent intent = new Intent(context, VideoActivity.class);
        // SINGLE_TOP reuses an instance already at the top of the task instead of stacking a
        // second one.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra(KEY_URL, url);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features and flags are set before super.onCreate and setContentView, because
        // requestWindowFeature must run before any content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);

        if (savedInstanceState != null) {
            videoDuration = savedInstanceState.getInt("video_duration");
        }

        Intent intent = getIntent();
        videoUrl = intent.getStringExtra(KEY_URL);

        setContentView(R.layout.activity_video);
        videoView = (VideoView) findViewById(R.id.videoview);
        backLayout = (LinearLayout) findViewById(R.id.video_linelayout_back);
        closeLayout = (LinearLayout) findViewById(R.id.video_linelayout_close);
        progressLayout = (LinearLayout )findViewById(R.id.video_progress);

        backLayout.setOnClickListener(this);
        closeLayout.setOnClickListener(this);

        mediaController = new MediaController(this);

        // With an empty URL nothing is prepared or started, but the receiver and the lifecycle
        // handling still run.
        if (!TextUtils.isEmpty(videoUrl)) {
            videoView.setVideoPath(videoUrl);
            videoView.setOnCompletionListener(this);
            videoView.setMediaController(mediaController);
            // setOnInfoListener exists only from API 17, hence the version check here and in
            // finish.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                videoView.setOnInfoListener(new VideoInfoListener(this));
            }
            videoView.setOnErrorListener(new VideoErrorListener(this));
            videoView.start();
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        connectivityReceiver = new ConnectivityReceiver();
        registerReceiver(connectivityReceiver, intentFilter);
        AppUtil.showBlackBackground(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("video_duration", videoDuration);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resumes and seeks back to the recorded position, which is 0 on a first start.
        videoView.resume();
        videoView.seekTo(videoDuration);
    }

    @Override
    protected void onPause() {
        super.onPause();
        videoView.pause();
        videoDuration = videoView.getCurrentPosition();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        finish();
    }

    @Override
    public void finish() {
        // Click listeners are removed first so repeated taps cannot call finish again.
        closeLayout.setOnClickListener(null);
        backLayout.setOnClickListener(null);
        if (videoView != null) {
            videoView.stopPlayback();
            videoView.setOnCompletionListener(null);
            videoView.setOnErrorListener(null);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                videoView.setOnInfoListener(null);
            }
        }
        super.finish();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.video_linelayout_back:
            case R.id.video_linelayout_close:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (connectivityReceiver != null) {
            unregisterReceiver(connectivityReceiver);
            connectivityReceiver = null;
        }
    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Created in onCreate and set to null after unregistering, so onDestroy unregisters it at most
     * once.
     */
    private ConnectivityReceiver connectivityReceiver;

    class ConnectivityReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context mContext, Intent intent) {
            String action = intent.getAction();
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                if (NetworkUtil.isNetConnected(mContext)) {
                    if (NetworkUtil.isWifiConnected(mContext)) {
                        ToastUtils.instance().showTextToast(
                                R.string.live_detail_net_switch_to_wifi_toast);
                    } else {
                        ToastUtils
                                .instance()
                                .showTextToast(
                                        R.string.live_detail_net_switch_to_mobile_toast);
                        // Calls onPause directly, which pauses playback and records the position;
                        // playback resumes only on the next onResume.
                        onPause();
                    }
                } else {
                    ToastUtils.instance().showTextToast("已经断开网络");

                }
            }

        }
    }
}
