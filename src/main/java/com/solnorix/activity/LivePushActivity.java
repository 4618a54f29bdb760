/*
 * Publishes the device camera as a live stream to an RTMP address passed in the launch intent, and
 * shows the upload speed while it runs. forward packs the address, quality level, orientation and
 * an optional pause-image path into extras, and onCreate reads them back to build one pusher and
 * one push config that every later step shares. Config changes only reach the pusher through
 * setConfig, so each path that edits pushConfig (start, rotation, auto-rotate changes, event 1103)
 * ends by re-applying it. The pushing and finishing flags tie the lifecycle together: onStop
 * pauses the stream and schedules an idle-timeout task unless the activity is finishing, and
 * onResume resumes the stream and cancels that task.
 */
package com.solnorix.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.database.ContentObserver;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.ScaleGestureDetector;
import android.view.Surface;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.rtmp.ITXLivePushListener;
import com.tencent.rtmp.TXLivePushConfig;
import com.tencent.rtmp.TXLivePusher;
import com.tencent.rtmp.TXRtmpApi;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.solnorix.R;
import com.solnorix.utils.AppConfigUtils;
import com.solnorix.utils.ImageUtils;
import com.solnorix.utils.StringUtils;
import com.solnorix.utils.Utils;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Registers itself as the push listener in startPush, so onPushEvent and onNetStatus receive the
 * pusher's callbacks.
 */
public class LivePushActivity extends Activity implements ITXLivePushListener {
    /**
     * Constants
     */
    private final long idleTimeoutMillis = 5 * 60 * 1000;

    /**
     * UI
     */
    ImageView flashIcon;
    ImageView controlIcon;
    ImageView beautyIcon;
    private TXCloudVideoView cameraView;
    private RelativeLayout closeLayout, beautyLayout, flashLayout, switchCameraLayout, controlLayout;
    private TextView netSpeedView, horiNetSpeedView;

    /**
     * Vars
     */

    String url;
    /**
     * The single pusher built in onCreate and shared by the start, stop, rotation, event and
     * lifecycle code.
     */
    TXLivePusher pusher;
    TXLivePushConfig pushConfig;
    /**
     * Quality level from the "video_resolution" extra; onCreate treats 1, 2 and 3 as special
     * cases, and any other value, including 0 when no extras are present, falls through to the
     * last branch.
     */
    int videoResolution;
    /**
     * landscape comes from the "screen_orientation" extra; pushing is cleared by stopPush and
     * gates pause and resume in onStop and onResume, as well as the speed shown in onNetStatus.
     */
    boolean landscape, started = false, pushing = false, idle = false, frontCamera = false;
    /**
     * Passed unchanged to setBeautyFilter each time startPush runs.
     */
    int beautyLevel = 0, beautyStyle = 3;
    private RotationObserver rotationObserver = null;
    int orientationMode = 1;
    /**
     * Set by release before finish(), so the onStop that follows does not schedule the idle
     * timeout.
     */
    boolean finishing = false;

    /**
     * Timer and task pair for the idle timeout; both are nulled when cancelled, because a
     * cancelled Timer or TimerTask cannot be scheduled again.
     */
    private Timer pushTimer;
    private TimerTask pushTimerTask;
    /**
     * Message 0 is removed from this handler in cancelTimers and release.
     */
    Handler handler;
    GestureDetector gestureDetector;
    ScaleGestureDetector scaleGestureDetector;
    private String filePath;

    /**
     * The handler is created when the object is constructed, so it exists before onCreate, and
     * cancelTimers or release can clear it at any point.
     */
    public LivePushActivity() {
        this.handler = new LivePushMessageHandler(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Utils.getLayoutId(this, "player_live_push"));
        // Without extras, url stays null, the quality level is 0 and the layout is portrait;
        // filePath falls back to "" when its key is absent.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            this.url = bundle.getString("url");
            this.videoResolution = bundle.getInt("video_resolution");
            this.landscape = bundle.getBoolean("screen_orientation");
            filePath = bundle.getString("filepath", "");
        }
        // Views must exist before orientation is applied, and initViews already relies on
        // landscape having been read above.
        initViews();
        setRequestedOrientation(landscape ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        pusher = new TXLivePusher(this);
        pushConfig = new TXLivePushConfig();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
        }

        // Levels 3 and 2 get identical flags. Level 1 gets different flags plus a fixed bitrate of
        // 700 with auto-adjust off. Every other level gets both flags true.
        if (videoResolution == 3) {
            pusher.setVideoQuality(videoResolution, false, false);
        } else if (videoResolution == 2) {
            pusher.setVideoQuality(videoResolution, false, false);
        } else if (videoResolution == 1) {
            pusher.setVideoQuality(videoResolution, true, false);
            pushConfig.setAutoAdjustBitrate(false);
            pushConfig.setVideoBitrate(700);
        } else {
            pusher.setVideoQuality(videoResolution, true, true);
        }
        pusher.setRenderRotation(0);
        // Home orientation 0 or 1 here matches the values RotationObserver applies when
        // auto-rotate is off.
        if (landscape)
            pushConfig.setHomeOrientation(0); // 横屏
        else
            pushConfig.setHomeOrientation(1); // 竖屏
        pushConfig.setFrontCamera(frontCamera);
        pusher.setConfig(pushConfig);
        pushConfig.enableAEC(true);

        // new Handler() binds to the current thread's looper, so onChange is delivered on the UI
        // thread that runs onCreate.
        rotationObserver = new RotationObserver(new Handler());
        rotationObserver.registerObserver();

        TelephonyManager telephonyManager = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
        // The same listener instance is unregistered with LISTEN_NONE in onDestroy.
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        // The pause image is decoded from filePath within bounds of 1125 by 660. Any exception is
        // printed and swallowed, so the push still starts, just without this image.
        if (!StringUtils.getInstance().isNullOrEmpty(filePath)) {
            Bitmap bitmap;
            try {
                bitmap = ImageUtils.getSmallBitmap(filePath, 1080 + 45, 660);
                pushConfig.setPauseImg(bitmap);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        AppConfigUtils.showBlackBackground(this, true);
    }

    /**
     * Looks up the views and attaches a listener to each control. Each listener receives this
     * activity so it can call its package-private methods. Finishes by placing the controls for
     * the current orientation.
     */
    private void initViews() {
        cameraView = (TXCloudVideoView) findViewById(R.id.captureView);
        cameraView.disableLog(true);
        cameraView.setOnTouchListener(touchListener);

        // gestureListener and scaleListener are field initializers, so they already hold values at
        // construction, before onCreate calls this method.
        gestureDetector = new GestureDetector(cameraView.getContext(), gestureListener);
        scaleGestureDetector = new ScaleGestureDetector(cameraView.getContext(), scaleListener);

        netSpeedView = (TextView) findViewById(Utils.getId(this, "tv_net_speed"));
        horiNetSpeedView = (TextView) findViewById(Utils.getId(this, "tv_hori_net_speed"));

        closeLayout = (RelativeLayout) findViewById(Utils.getId(this, "layout_close"));
        closeLayout.setOnClickListener(new LivePushCloseClickListener(this));

        switchCameraLayout = (RelativeLayout) findViewById(Utils.getId(this, "layout_switch_camera"));
        switchCameraLayout.setOnClickListener(new LivePushCameraSwitchListener(this));

        flashIcon = (ImageView) findViewById(Utils.getId(this, "iv_flash"));
        flashLayout = (RelativeLayout) findViewById(Utils.getId(this, "layout_flash"));
        flashLayout.setOnClickListener(new LivePushFlashToggleListener(this));

        controlIcon = (ImageView) findViewById(Utils.getId(this, "iv_control"));
        controlLayout = (RelativeLayout) findViewById(Utils.getId(this, "layout_control"));
        controlLayout.setOnClickListener(new LivePushRecordToggleListener(this));

        beautyIcon = (ImageView) findViewById(Utils.getId(this, "iv_beauty"));
        beautyLayout = (RelativeLayout) findViewById(Utils.getId(this, "layout_beauty"));
        beautyLayout.setOnClickListener(new LivePushBeautyToggleListener(this));

        updateLayout(landscape);
    }

    /**
     * 被系统电话中断后，推流也需要暂停
     */
    final PhoneStateListener phoneStateListener = new LivePushPhoneStateListener(this);

    /**
     * stop push
     */
    final void stopPush() {
        this.pushing = false;
        pusher.stopCameraPreview(true);
        pusher.stopScreenCapture();
        pusher.setPushListener(null);
        pusher.stopPusher();
        this.cameraView.setVisibility(View.GONE);
    }

    /**
     * start push
     */
    final boolean startPush() {
        boolean ret = true;
        if (!TextUtils.isEmpty(this.url)) {
            String[] pushUrl = this.url.split("###");
            if (pushUrl.length > 0)
                this.url = pushUrl[0];
        }
        if (!TextUtils.isEmpty(url) && url.trim().toLowerCase().startsWith("rtmp://")) {
            cameraView.setVisibility(View.VISIBLE);
            pushConfig.setCustomModeType(0);

            pushConfig.setPauseImg(300, 10);
            pushConfig.setPauseFlag(3);

            pushConfig.setBeautyFilter(beautyLevel, beautyStyle);
            pushConfig.setTouchFocus(true);
            // Every config edit above has to be made before this setConfig for it to take effect
            // on this start.
            pusher.setConfig(pushConfig);
            pusher.setPushListener(LivePushActivity.this);
            // When the pusher already reports it is pushing, the preview is stopped and restarted
            // on cameraView.
            if (pusher.isPushing()) {
                pusher.stopCameraPreview(false);
                pusher.startCameraPreview(cameraView);
            }
            pusher.startCameraPreview(cameraView);
            pusher.startPusher(this.url.trim());
        } else {
            Toast.makeText(this, "推流地址不合法，目前支持rtmp推流!", Toast.LENGTH_SHORT).show();
            ret = false;
        }
        return ret;
    }

    /**
     * 更新横竖屏布局
     */
    private void updateLayout(boolean isLandscape) {
        if (!isLandscape) {
            netSpeedView.setVisibility(View.GONE);
            horiNetSpeedView.setVisibility(View.VISIBLE);

            RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(Utils.dip2px(this, 40),
                    Utils.dip2px(this, 40));
            closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            closeParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            closeParams.rightMargin = Utils.dip2px(this, 10);
            closeParams.topMargin = Utils.dip2px(this, 10);
            closeLayout.setLayoutParams(closeParams);

            RelativeLayout.LayoutParams controlParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            controlParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            controlParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            controlParams.bottomMargin = Utils.dip2px(this, 15);
            controlLayout.setLayoutParams(controlParams);

            RelativeLayout.LayoutParams switchCameraParams = new RelativeLayout.LayoutParams(Utils.dip2px(this, 40),
                    Utils.dip2px(this, 40));
            switchCameraParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            switchCameraParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            switchCameraParams.bottomMargin = Utils.dip2px(this, 10);
            switchCameraParams.rightMargin = Utils.dip2px(this, 10);
            switchCameraLayout.setLayoutParams(switchCameraParams);

            RelativeLayout.LayoutParams flashParams = new RelativeLayout.LayoutParams(Utils.dip2px(this, 40),
                    Utils.dip2px(this, 40));
            flashParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            // The ABOVE rules resolve ids by name, so the flash and beauty positions depend on the
            // switch-camera and flash layouts keeping those ids.
            flashParams.addRule(RelativeLayout.ABOVE, Utils.getId(this, "layout_switch_camera"));
            flashParams.bottomMargin = Utils.dip2px(this, 60);
            flashParams.rightMargin = Utils.dip2px(this, 10);
            flashLayout.setLayoutParams(flashParams);

            RelativeLayout.LayoutParams beautyParams = new RelativeLayout.LayoutParams(Utils.dip2px(this, 40),
                    Utils.dip2px(this, 40));
            beautyParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            beautyParams.addRule(RelativeLayout.ABOVE, Utils.getId(this, "layout_flash"));
            beautyParams.bottomMargin = Utils.dip2px(this, 60);
            beautyParams.rightMargin = Utils.dip2px(this, 10);
            beautyLayout.setLayoutParams(beautyParams);
        } else {
            netSpeedView.setVisibility(View.VISIBLE);
            horiNetSpeedView.setVisibility(View.GONE);
        }
    }

    /**
     * show Exit dialog
     */
    final void showExitDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示");
        builder.setMessage("确认停止摄录并返回吗？");
        builder.setPositiveButton("是", new LivePushStopDialogListener(this));
        builder.setNegativeButton("否", new LivePushDialogDismissListener(this));
        builder.create().show();
    }

    /**
     * do release
     */
    final void release() {
        this.finishing = true;
        LivePushActivity.this.finish();
        stopPush();
        if (cameraView != null)
            cameraView.onDestroy();
        rotationObserver.unregisterObserver();
        if (pushTimer != null && pushTimerTask != null) {
            pushTimer.cancel();
            pushTimer = null;
        }
        if (pushTimerTask != null) {
            pushTimerTask.cancel();
            pushTimerTask = null;
        }
        if (handler != null) {
            handler.removeMessages(0);
        }

    }

    // Touch Event Listener
    private GestureDetector.OnGestureListener gestureListener = new LivePushGestureListener(this);
    private View.OnTouchListener touchListener = new LivePushTouchListener(this);

    // ScaleGesture Listener
    private ScaleGestureDetector.OnScaleGestureListener scaleListener = new LivePushScaleListener(this);

    @Override
    public void onBackPressed() {
        this.showExitDialog();
    }

    @Override
    public void onPushEvent(int event, Bundle param) {
        // 出错时提示错误描述
        if (event < 0) {
            Toast.makeText(this, param.getString("EVT_DESCRIPTION"), Toast.LENGTH_SHORT).show();
            if (event == -1301)
                TXRtmpApi.stopPublishRtmp();
        }
        if (event == -1307) {
            TXRtmpApi.stopPublishRtmp();
        } else if (event == 1103) {
            Toast.makeText(this, param.getString("EVT_DESCRIPTION"), Toast.LENGTH_SHORT).show();
            pusher.setConfig(pushConfig);
        } else if (event == -1309) {
            TXRtmpApi.stopPublishRtmp();
        } else if (event == -1308) {
            TXRtmpApi.stopPublishRtmp();
        }
    }

    @Override
    public void onNetStatus(Bundle statusBundle) {
        String msg = "";
        String net = AppConfigUtils.getNet(this);
        if (StringUtils.getInstance().isNullOrEmpty(net))
            msg = "无网络，当前速度：";
        else if (net.equals("WIFI"))
            msg = "正在使用WIFI，当前速度：";
        else
            msg = "正在使用数据网络，当前速度：";
        int speed = statusBundle.getInt("NET_SPEED") / 8;
        if (speed < 0)
            speed = 0;
        speed = pushing ? speed : 0;
        netSpeedView.setText(msg + speed + "KB/S");
        horiNetSpeedView.setText(msg + speed + "KB/S");
    }

    /**
     * activity lifecycle
     */
    @Override
    public void onResume() {
        super.onResume();
        if (cameraView != null)
            cameraView.onResume();
        if (pushing && pusher != null)
            pusher.resumePusher();
        cancelTimers();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (cameraView != null)
            cameraView.onPause();
        if (pushing && pusher != null)
            pusher.pausePusher();
        if (!this.finishing)
            this.scheduleTimeout();
    }

    /**
     * The Timer is cancelled only when a task also exists. The task and the handler's message 0
     * are cleared independently.
     */
    private void cancelTimers() {
        if (pushTimer != null && pushTimerTask != null) {
            pushTimer.cancel();
            pushTimer = null;
        }
        if (pushTimerTask != null) {
            pushTimerTask.cancel();
            pushTimerTask = null;
        }
        if (handler != null) {
            handler.removeMessages(0);
        }
    }

    /**
     * Cancelling first keeps at most one timeout pending. The task runs once after
     * idleTimeoutMillis, which is 300000 ms (five minutes).
     */
    final void scheduleTimeout() {
        this.cancelTimers();
        if (pushTimer == null) {
            pushTimer = new Timer();
        }
        if (pushTimerTask == null) {
            pushTimerTask = new LivePushPollTask(this);
        }
        pushTimer.schedule(pushTimerTask, idleTimeoutMillis);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        rotationObserver.unregisterObserver();
        TelephonyManager telephonyManager = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
    }

    /**
     * Watches the system auto-rotate setting. When rotation is allowed it re-derives orientation
     * from the display. Otherwise it forces the home orientation of the requested screen orientation
     * with no render rotation.
     */
    private class RotationObserver extends ContentObserver {
        ContentResolver mResolver;

        /**
         * Callbacks are delivered through the given handler.
         */
        public RotationObserver(Handler handler) {
            super(handler);
            mResolver = getContentResolver();
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            if (isActivityCanRotation()) {
                LivePushActivity.this.onActivityRotation();
            } else {
                // With auto-rotate off, orientation is pinned to the requested one: 0 for
                // landscape, 1 for portrait, with render rotation 0.
                pushConfig.setHomeOrientation(landscape ? 0 : 1);
                pusher.setRenderRotation(0);
                pusher.setConfig(pushConfig);
            }
        }

        public void registerObserver() {
            // notifyForDescendants is false, so only changes to this exact setting trigger
            // onChange.
            mResolver.registerContentObserver(
                    Settings.System
                            .getUriFor(android.provider.Settings.System.ACCELEROMETER_ROTATION),
                    false, this);
        }

        public void unregisterObserver() {
            mResolver.unregisterContentObserver(this);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        onActivityRotation();
    }

    /**
     * Maps display rotation to home orientation: ROTATION_0 gives 1, ROTATION_90 gives 0 and
     * ROTATION_270 gives 2. ROTATION_180 hits the default branch and keeps 1. For example, a
     * device turned to ROTATION_270 gets home orientation 2, and the config is re-applied with
     * render rotation 0.
     */
    protected void onActivityRotation() {
        int mobileRotation = 1;
        int mCurrentCameraRotation = this.getWindowManager().getDefaultDisplay().getRotation();
        switch (mCurrentCameraRotation)
        {
            case Surface.ROTATION_0:// 0
                mobileRotation = 1; // 竖屏
                break;
            case Surface.ROTATION_90: // 1
                mobileRotation = 0; // 横屏
                break;
            case Surface.ROTATION_270: // 3
                mobileRotation = 2; // 横屏
                break;
            default:
                break;
        }
        pusher.setRenderRotation(0);
        pushConfig.setHomeOrientation(mobileRotation);
        pusher.setConfig(pushConfig);
    }

    /**
     * 系统允许自动旋转
     */
    protected boolean isActivityCanRotation() {
        int autoRotate = Settings.System.getInt(getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0);
        return autoRotate != 0;
    }

    /**
     * Entry point: the extra keys must match the ones onCreate reads, and "screen_orientation"
     * carries the landscape boolean. FLAG_ACTIVITY_NEW_TASK lets a non-activity context start it.
     */
    public static void forward(Context context, String url, int videoResolution, boolean landscape, String filePath) {
        Intent intent = new Intent(context, LivePushActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("url", url);
        intent.putExtra("video_resolution", videoResolution);
        intent.putExtra("screen_orientation", landscape);
        intent.putExtra("filepath", filePath);
        context.startActivity(intent);
    }
}
