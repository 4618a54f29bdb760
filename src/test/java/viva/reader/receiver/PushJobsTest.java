/*
 * Covers push and reminder behaviour under Robolectric: JPush and Xiaomi messages delivered
 * through JPushInterface.deliver and MiPushClient.deliver, registration ids uploaded to the
 * server, the push switch in settings, and the live-room reminder handled by LiveRemindReceiver.
 * Most push tests first advance the main looper past the application's delayed setup with
 * runDelayedStartup. They then deliver a message built by pushExtras and check the posted
 * notification or the started activity. Server effects are read from the SetOrGetUserinfo requests
 * in Replacements.content. The live-reminder tests expect either a started screen or a
 * notification, depending on the tasks and processes the ActivityManager shadow reports.
 */
package viva.reader.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.widget.ExpandableListView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.xiaomi.mipush.sdk.MiPushClient;

import java.time.Duration;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;

import org.json.JSONObject;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;

import viva.reader.R;
import viva.reader.Replacements;
import viva.reader.activity.ArticleActivity;
import viva.reader.activity.HotArticlePushActivity;
import viva.reader.activity.SettingActivity;
import viva.reader.ad.AdShareActivity;
import viva.reader.app.VivaApplication;
import viva.reader.liveroom.LiveDetailActivity;
import viva.reader.liveroom.bean.LiveInfoModel;
import viva.reader.mine.Screens;
import viva.reader.util.SharedPreferencesUtil;

/**
 * Push and reminder jobs: JPush and Xiaomi messages open their screens, the push id is registered
 * with the server, the push tags and the on/off switch, and the live broadcast reminder.
 */
@RunWith(RobolectricTestRunner.class)
public class PushJobsTest {

    /**
     * Captured when each test instance is constructed, before the delayed setup can replace it, so
     * restoreDefaultHandler can put it back.
     */
    private final Thread.UncaughtExceptionHandler jvmDefault = Thread.getDefaultUncaughtExceptionHandler();

    @BeforeClass
    public static void startServers() throws Exception {
        Replacements.start();
    }

    @After
    public void restoreDefaultHandler() {
        // The application's second-later setup installs its crash reporters JVM-wide.
        Thread.setDefaultUncaughtExceptionHandler(jvmDefault);
    }

    // ---------------------------------------------------------------- 77 JPush message

    @Test
    public void aJPushMessagePostsANotificationThatOpensTheArticle() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        runDelayedStartup();

        // pushExtras builds the extras JSON. Id 7701 becomes the notification id, action 101 with
        // url 1001 opens article 1001, and the title becomes the notification title, while the
        // message text becomes the content text.
        assertTrue(JPushInterface.deliver(app, "城市清晨的第一缕光",
                pushExtras(7701, 101, "1001", "今日推荐", System.currentTimeMillis())));

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Replacements.await(() -> shadowOf(manager).getNotification(7701) != null);
        Notification notification = shadowOf(manager).getNotification(7701);
        assertEquals("今日推荐", String.valueOf(shadowOf(notification).getContentTitle()));
        assertEquals("城市清晨的第一缕光", String.valueOf(shadowOf(notification).getContentText()));
        // getSavedIntent unwraps the PendingIntent into the intent it would start, so the target
        // class and extras can be checked without firing it.
        Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(ArticleActivity.class.getName(), opens.getComponent().getClassName());
        assertEquals("1001", opens.getStringExtra("article_id"));
        assertTrue(opens.getBooleanExtra("content_open_from_push", false));
    }

    @Test
    public void aJPushMessageOlderThanADayIsDropped() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        runDelayedStartup();

        // Two days in milliseconds is 2 × 24 × 60 × 60 × 1000 = 172,800,000, which is past the
        // one-day limit the test expects.
        long twoDaysAgo = System.currentTimeMillis() - 2L * 24 * 60 * 60 * 1000;
        assertTrue(JPushInterface.deliver(app, "昨天的消息", pushExtras(7702, 101, "1002", "旧闻", twoDaysAgo)));
        // With nothing to wait for, the test drains both the main looper and the AsyncTask pool
        // before checking that no notification 7702 exists. A check made earlier could pass before
        // the message was handled at all.
        idle();
        awaitBackgroundTasks();

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNull(shadowOf(manager).getNotification(7702));
    }

    // ---------------------------------------------------------------- 24 hot articles from a push

    @Test
    public void aHotArticlesPushOpensTheHotArticleList() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        runDelayedStartup();

        // Action 109 with an empty url leads to the hot-article list rather than to an article.
        assertTrue(JPushInterface.deliver(app, "大家都在读", pushExtras(2401, 109, "", "热门文章", System.currentTimeMillis())));

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Replacements.await(() -> shadowOf(manager).getNotification(2401) != null);
        Intent opens = shadowOf(shadowOf(manager).getNotification(2401).contentIntent).getSavedIntent();
        HotArticlePushActivity hot = Robolectric.buildActivity(HotArticlePushActivity.class, opens).setup().get();
        ExpandableListView list = (ExpandableListView) hot.findViewById(R.id.activity_hot_article_ListView);
        // The list fills asynchronously, so the test waits until an adapter exists and has at
        // least one group.
        Replacements.await(() -> list.getExpandableListAdapter() != null && list.getExpandableListAdapter().getGroupCount() > 0);
    }

    // ---------------------------------------------------------------- 78 Xiaomi push message

    @Test
    public void aXiaomiPushMessageOpensTheArticle() throws Exception {
        // The MiPush tests set the device model to MI 8 first. This test then calls registerMiPush
        // itself instead of running the delayed startup.
        ShadowBuild.setModel("MI 8");
        Application app = RuntimeEnvironment.getApplication();
        VivaApplication.getInstance().registerMiPush();
        idle();

        Map<String, String> extra = new HashMap<>();
        extra.put("id", "7801");
        extra.put("action", "101");
        extra.put("url", "1001");
        extra.put("stypeid", "1");
        extra.put("title", "今日推荐");
        // pushTime is the current time, so the message is inside the age limit that drops older
        // messages.
        extra.put("pushTime", String.valueOf(System.currentTimeMillis()));
        assertTrue(MiPushClient.deliver(app, "城市清晨", extra, 0));
        idle();

        // The Xiaomi message starts the article directly, and the started intent is read from the
        // application's shadow rather than from a notification.
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertNotNull(opened);
        assertEquals(ArticleActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("1001", opened.getStringExtra("article_id"));
        assertTrue(opened.getBooleanExtra("content_open_from_push", false));
    }

    // ---------------------------------------------------------------- 79 registration, tags, switch

    @Test
    public void startupRegistersJPushWithTheChannelTagAndSendsTheIdToTheServer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        runDelayedStartup();

        // The registration id must be non-empty, and the stored tags must be exactly the single
        // channel value VivaApplication.sChannel.
        String regId = JPushInterface.getRegistrationID(app);
        assertFalse(regId.isEmpty());
        assertEquals(Collections.singleton(VivaApplication.sChannel),
                app.getSharedPreferences("jpush_stand_in", Context.MODE_PRIVATE).getStringSet("tags", null));

        // Waits for a SetOrGetUserinfo request carrying this regid. The same id must also be
        // stored locally through SharedPreferencesUtil.
        Replacements.await(() -> lastRegistration(regId) != null);
        assertEquals(regId, SharedPreferencesUtil.getPushRegId(app));
    }

    @Test
    public void onAXiaomiPhoneStartupRegistersMiPushAndSendsItsIdToTheServer() throws Exception {
        ShadowBuild.setModel("MI 8");
        Application app = RuntimeEnvironment.getApplication();
        runDelayedStartup();

        // The MiPush id is assigned asynchronously, so it is awaited before the test searches the
        // requests for it.
        Replacements.await(() -> MiPushClient.getRegId(app) != null);
        String regId = MiPushClient.getRegId(app);
        Replacements.await(() -> lastRegistration(regId) != null);
        assertEquals(regId, SharedPreferencesUtil.getPushRegId(app));
    }

    @Test
    public void thePushSwitchStopsAndResumesPushThroughTheServer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        runDelayedStartup();
        ActivityController<SettingActivity> settings = Robolectric.buildActivity(SettingActivity.class).setup();
        TextView pushSwitch = (TextView) settings.get().findViewById(R.id.setting_push_switch);

        // Only requests after this count are searched, so a switch value sent by an earlier test
        // cannot satisfy sentSwitch.
        int before = Replacements.content.getRequests("SetOrGetUserinfo").size();
        pushSwitch.performClick();
        // The click flips key_push_able in viva_setting.xml. pushAble reads an absent key as on.
        Replacements.await(() -> !pushAble(app));
        assertTrue(sentSwitch(before, "0"));
        // While push is off, deliver returns false for an incoming message.
        assertFalse(JPushInterface.deliver(app, "不该收到", pushExtras(7901, 101, "1001", "关", System.currentTimeMillis())));

        pushSwitch.performClick();
        Replacements.await(() -> pushAble(app));
        assertTrue(sentSwitch(before, "1"));
        assertTrue(JPushInterface.deliver(app, "又能收到", pushExtras(7902, 101, "1001", "开", System.currentTimeMillis())));
        settings.pause().stop().destroy();
    }

    @Test
    public void onAXiaomiPhoneTurningPushOnRegistersMiPushAndUploadsItsId() throws Exception {
        ShadowBuild.setModel("MI 8");
        Application app = RuntimeEnvironment.getApplication();
        // The delayed startup is not run here, so any MiPush registration has to follow from the
        // switch clicks.
        ActivityController<SettingActivity> settings = Robolectric.buildActivity(SettingActivity.class).setup();
        TextView pushSwitch = (TextView) settings.get().findViewById(R.id.setting_push_switch);

        // The switch is turned off and then on again. After the second click, the test expects a
        // MiPush id, its upload with SetOrGetUserinfo, its local copy, and a topic list of exactly
        // the channel value.
        pushSwitch.performClick();
        Replacements.await(() -> !pushAble(app));
        pushSwitch.performClick();
        Replacements.await(() -> MiPushClient.getRegId(app) != null);
        String regId = MiPushClient.getRegId(app);
        Replacements.await(() -> lastRegistration(regId) != null);
        assertEquals(regId, SharedPreferencesUtil.getPushRegId(app));
        assertEquals(Collections.singletonList(VivaApplication.sChannel), MiPushClient.getAllTopic(app));
        settings.pause().stop().destroy();
    }

    // ---------------------------------------------------------------- 80 live reminder

    @Test
    public void aLiveReminderInTheAppAsksAndOpensTheLiveRoom() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // No tasks are set on the ActivityManager shadow in this test, and the receiver must start
        // AdShareActivity to ask about the live broadcast.
        app.sendBroadcast(reminder(app, liveInfo()));
        idle();

        Intent ask = shadowOf(app).getNextStartedActivity();
        assertEquals(AdShareActivity.class.getName(), ask.getComponent().getClassName());
        ActivityController<AdShareActivity> share = Robolectric.buildActivity(AdShareActivity.class, ask).setup();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        String text = ((TextView) dialog.findViewById(R.id.magshow_resit_photo_tv)).getText().toString();
        assertTrue(text, text.contains("清晨音乐会"));

        // Agreeing opens LiveDetailActivity, which receives the LiveInfoModel itself as a
        // serializable extra under liveInfoModel.
        dialog.findViewById(R.id.agree_button).performClick();
        idle();
        Intent live = shadowOf(share.get()).getNextStartedActivity();
        assertEquals(LiveDetailActivity.class.getName(), live.getComponent().getClassName());
        assertEquals("5001", ((LiveInfoModel) live.getSerializableExtra("liveInfoModel")).liveId);
    }

    @Test
    public void aLiveReminderWhileAnotherAppIsInFrontPostsANotification() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The only running task's top activity belongs to another package. The receiver must post
        // notification 5001, whose id equals the live id, and start no activity.
        ActivityManager.RunningTaskInfo other = new ActivityManager.RunningTaskInfo();
        other.topActivity = new ComponentName("com.example.other", "com.example.other.MainActivity");
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setTasks(Collections.singletonList(other));

        app.sendBroadcast(reminder(app, liveInfo()));
        idle();

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getNotification(5001);
        assertNotNull(notification);
        assertTrue(String.valueOf(shadowOf(notification).getContentText()).contains("清晨音乐会"));
        Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(LiveDetailActivity.class.getName(), opens.getComponent().getClassName());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void aReminderAskedForInARoomNotYetLiveFiresAtItsStart() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Screens.online(true);
        // The intent invoke starts is picked up with Screens.started and built into the room
        // activity.
        LiveDetailActivity.invoke(app, "5002", 1, "18", "163", null);
        ActivityController<LiveDetailActivity> room = Robolectric.buildActivity(LiveDetailActivity.class,
                Screens.started(LiveDetailActivity.class)).setup();
        TextView remind = (TextView) room.get().findViewById(R.id.live_detail_remind);
        // The remind button appears asynchronously. Tapping it changes its label to 已预约提醒 straight
        // away and schedules an alarm.
        Replacements.await(remind::isShown);
        remind.performClick();
        assertEquals("已预约提醒", remind.getText().toString());

        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        // The next scheduled alarm must carry exactly the expected trigger time.
        assertEquals(1893456000000L, alarm.getTriggerAtMs());
        // The room is destroyed before the alarm fires, and the fired alarm alone must lead to the
        // AdShareActivity dialog naming 厨房直播.
        room.pause().stop().destroy();
        alarms.fireAlarm(alarm);
        idle();
        Robolectric.buildActivity(AdShareActivity.class, Screens.started(AdShareActivity.class)).setup();
        String text = ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.magshow_resit_photo_tv)).getText().toString();
        assertTrue(text, text.contains("厨房直播"));
    }

    // ---------------------------------------------------------------- helpers

    /** The application posts its push setup to run one second after start. */
    private static void runDelayedStartup() {
        // Advances the main looper's clock by 1100 ms, past the one-second delay, and runs
        // everything due up to then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void awaitBackgroundTasks() throws Exception {
        // AsyncTask.THREAD_POOL_EXECUTOR is cast to ThreadPoolExecutor. No active threads plus an
        // empty queue means all queued background work has finished.
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        Replacements.await(() -> pool.getActiveCount() == 0 && pool.getQueue().isEmpty());
    }

    /**
     * Serialises the fields a push message carries. stypeid is fixed at 1, and pushTime is in
     * milliseconds, which the app weighs against the current time to drop old messages.
     */
    private static String pushExtras(int id, int action, String url, String title, long pushTime) throws Exception {
        JSONObject extras = new JSONObject();
        extras.put("id", id);
        extras.put("action", action);
        extras.put("url", url);
        extras.put("stypeid", 1);
        extras.put("title", title);
        extras.put("pushTime", pushTime);
        return extras.toString();
    }

    private static boolean pushAble(Context context) {
        // Reads the stored switch directly and defaults to true when the key is absent.
        return context.getSharedPreferences("viva_setting.xml", Context.MODE_PRIVATE).getBoolean("key_push_able", true);
    }

    /**
     * Returns true when any SetOrGetUserinfo request from index from onward has set equal to 1
     * together with the given master value. A request carrying only one of the two does not count.
     */
    private static boolean sentSwitch(int from, String master) {
        List<Map<String, String>> requests = Replacements.content.getRequests("SetOrGetUserinfo");
        for (Map<String, String> request : requests.subList(from, requests.size())) {
            if (master.equals(request.get("master")) && "1".equals(request.get("set"))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Searches newest first and returns the latest request whose regid equals the id, or null when
     * there is none.
     */
    private static Map<String, String> lastRegistration(String regId) {
        List<Map<String, String>> requests = Replacements.content.getRequests("SetOrGetUserinfo");
        for (int i = requests.size() - 1; i >= 0; i--) {
            if (regId.equals(requests.get(i).get("regid"))) {
                return requests.get(i);
            }
        }
        return null;
    }

    private static LiveInfoModel liveInfo() {
        // Live 5001 titled 清晨音乐会. The reminder tests expect 5001 back as the notification id and
        // as the liveId passed to the room, and expect the title in the texts shown.
        LiveInfoModel live = new LiveInfoModel();
        live.liveId = "5001";
        live.liveTitle = "清晨音乐会";
        live.liveRoomId = 51;
        live.chatRoomId = 51;
        return live;
    }

    private static Intent reminder(Context context, LiveInfoModel live) {
        // An explicit intent, so the broadcast reaches LiveRemindReceiver directly, carrying the
        // LiveInfoModel under liveInfoModel.
        Intent intent = new Intent(context, LiveRemindReceiver.class);
        intent.putExtra("liveInfoModel", live);
        return intent;
    }

    @Test
    public void aLiveReminderWhileTheAppIsInTheBackgroundPostsANotification() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        // Current Android lists only the app's own task; its process is no longer in the foreground.
        ActivityManager.RunningTaskInfo own = new ActivityManager.RunningTaskInfo();
        own.topActivity = new ComponentName(app, LiveDetailActivity.class);
        shadowOf(am).setTasks(Collections.singletonList(own));
        // The only task listed is the app's own, but its process is marked IMPORTANCE_BACKGROUND.
        // With that setup, the receiver must post notification 5001 and start no activity.
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(
                app.getPackageName(), android.os.Process.myPid(), new String[] {app.getPackageName()});
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND;
        shadowOf(am).setProcesses(Collections.singletonList(process));

        app.sendBroadcast(reminder(app, liveInfo()));
        idle();

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(shadowOf(manager).getNotification(5001));
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
