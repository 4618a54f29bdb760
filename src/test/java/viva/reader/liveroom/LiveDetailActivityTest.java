package viva.reader.liveroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.solnorix.player.utils.VivaPlayerConfigUtil;
import com.solnorix.player.utils.VivaPlayerInstance;

import java.io.InputStream;
import java.time.Duration;
import java.util.concurrent.Callable;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

import org.json.JSONObject;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import cn.fullstacks.websocket.ListenerSubscription;
import cn.fullstacks.websocket.ListenerWSNetwork;
import cn.fullstacks.websocket.Stomp;
import viva.reader.R;
import viva.reader.Replacements;
import viva.reader.meta.guidance.Subscription;
import viva.reader.meta.topic.TopicBlock;
import viva.reader.meta.topic.TopicInfo;
import viva.reader.meta.topic.TopicItem;
import viva.reader.mine.Screens;
import viva.reader.network.HttpHelper;
import viva.reader.util.TopicItemClickUtil;

/** A live room opened from its feed item, its player and its chat. */
@RunWith(RobolectricTestRunner.class)
public class LiveDetailActivityTest {

    private ActivityController<LiveDetailActivity> room;
    private Stomp other;

    @BeforeClass
    public static void servers() throws Exception {
        Replacements.start();
    }

    @After
    public void leave() {
        if (other != null) {
            other.disconnect();
        }
        if (room != null) {
            room.pause().stop().destroy();
        }
    }

    /** The room shows the server's data, points the chat at its hosts and plays its stream. */
    @Test
    public void aLiveFeedItemOpensItsRoomWhosePlayerPlaysTheStream() throws Exception {
        final LiveDetailActivity activity = openRoom();
        assertEquals("清晨音乐会", ((TextView) activity.findViewById(R.id.live_detail_title)).getText().toString());
        assertEquals(Replacements.chat.getStompUrl(), VivaPlayerConfigUtil.mLiveBroadcastRoomHost);
        RadioGroup tabs = (RadioGroup) activity.findViewById(R.id.live_detail_tab_group);
        assertEquals(1, tabs.getChildCount());
        assertTrue(Screens.contains(tabs, "聊天"));
        // the room is live (liveStatus 1): the shared player plays its stream at once
        waitFor(() -> VivaPlayerInstance.isPlaying());
        assertTrue(Screens.contains(activity.playerView, "清晨音乐会"));
        // its address is a live one (rtmp, on this machine), not refused as an on-demand file
        assertFalse(ShadowToast.showedToast("播放地址不合法，直播目前仅支持rtmp,flv播放方式!"));

        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertTrue(VivaPlayerInstance.isRelease());
    }

    /** The playing room's controls hide after 2 s, and a tap on the picture brings them back. */
    @Test
    public void aTapOnThePlayingRoomsPictureShowsItsControlsAgain() throws Exception {
        final LiveDetailActivity activity = openRoom();
        waitFor(() -> activity.findViewById(R.id.layout_controller) != null && activity.findViewById(R.id.layout_controller).isShown());
        View controls = activity.findViewById(R.id.layout_controller);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(controls.isShown());
        int[] at = new int[2];
        activity.playerView.getLocationInWindow(at);
        long now = SystemClock.uptimeMillis();
        activity.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN,
                at[0] + activity.playerView.getWidth() / 2, at[1] + activity.playerView.getHeight() / 2, 0));
        assertTrue(controls.isShown());
    }

    /** What the app sends reaches another client in the room, and the other client's message shows in the app. */
    @Test
    public void twoClientsInOneRoomSeeEachOthersMessages() throws Exception {
        final LiveDetailActivity activity = openRoom();
        final List<String> received = Collections.synchronizedList(new ArrayList<String>());
        // the app logs in to the chat server, connects and subscribes the room
        waitFor(() -> Replacements.chat.getSubscribers(51) == 1);
        other = otherClient(51, received);
        waitFor(() -> Replacements.chat.getSubscribers(51) == 2);
        sendFromApp(activity, "大家早上好");
        waitFor(() -> received.toString().contains("大家早上好"));
        waitFor(() -> Screens.contains(activity.getWindow().getDecorView(), "大家早上好"));

        other.send("/app/chat/room/message", null, "{\"roomId\":51,\"content\":\"你好，来自另一位观众\"}");
        waitFor(() -> Screens.contains(activity.getWindow().getDecorView(), "你好，来自另一位观众"));
    }

    /** An empty comment is refused with a prompt and nothing is sent to the room. */
    @Test
    public void anEmptyCommentIsRefused() throws Exception {
        final LiveDetailActivity activity = openRoom();
        waitFor(() -> Replacements.chat.getSubscribers(51) == 1);
        int before = Replacements.chat.getMessages(51).size();
        sendFromApp(activity, "   ");
        shadowOf(activity.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.input_comment_articlecotent), ShadowToast.getTextOfLatestToast());
        assertEquals(before, Replacements.chat.getMessages(51).size());
    }

    /** After an emoji is sent, one finger's tap on the input closes the emoji panel and the input keeps its focus for the keyboard,
     * which, opened and closed, still reaches the bar. */
    @Test
    public void aTapOnTheInputAfterAnEmojiClosesThePanelAndTheInputKeepsItsFocus() throws Exception {
        final LiveDetailActivity activity = openRoom();
        waitFor(() -> Replacements.chat.getSubscribers(51) == 1);
        final int before = Replacements.chat.getMessages(51).size();
        Screens.tap(activity.findViewById(R.id.emjio_img));
        View panel = activity.findViewById(R.id.emjio_pager);
        Screens.tap(Screens.find(panel, GridView.class).getChildAt(0));
        waitFor(() -> Replacements.chat.getMessages(51).size() == before + 1);
        EditText edit = (EditText) activity.findViewById(R.id.comment_menu_edit);
        Screens.tap(edit);
        assertFalse(panel.isShown());
        assertTrue("the tapped input keeps its focus", edit.hasFocus());
        assertTrue(shadowOf((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).isSoftInputVisible());
        // the keyboard itself still reaches the bar: it keeps the focus while open, and closing takes it
        Screens.keyboard(activity, true);
        assertTrue(edit.hasFocus());
        Screens.keyboard(activity, false);
        assertFalse(edit.hasFocus());
    }

    /** Leaving the room while the chat's first page is on its way does not crash the app when the page arrives. */
    @Test
    public void leavingTheRoomBeforeTheChatHistoryArrivesDoesNotCrash() throws Exception {
        other = otherClient(51, Collections.synchronizedList(new ArrayList<String>()));
        other.send("/app/chat/room/message", null, "{\"roomId\":51,\"content\":\"开场前的留言\"}");
        Replacements.await(() -> Replacements.chat.getMessages(51).size() > 0);
        // the app's background tasks run one at a time, when the test runs them
        final List<Runnable> held = Collections.synchronizedList(new ArrayList<Runnable>());
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        final LiveDetailActivity activity = startRoom();
        waitFor(() -> {
            if (!held.isEmpty()) {
                held.remove(0).run();
            }
            return activity.pagerAdapter != null && activity.pagerAdapter.getCacheObject(activity.chatTabIndex) != null
                    && ((ChatFragment) activity.pagerAdapter.getCacheObject(activity.chatTabIndex)).isLoading;
        });
        // the chat has asked for its first page: the user leaves before it arrives
        final ChatFragment chat = (ChatFragment) activity.pagerAdapter.getCacheObject(activity.chatTabIndex);
        room.pause().stop().destroy();
        room = null;
        waitFor(() -> {
            if (!held.isEmpty()) {
                held.remove(0).run();
            }
            return !chat.isLoading;
        });
        assertTrue(chat.messageList.stream().anyMatch(m -> "开场前的留言".equals(m.content)));
    }

    /** Waits for cond, running the main thread's work, delayed work included (the room posts its state updates with delays). */
    private static void waitFor(final Callable<Boolean> cond) throws Exception {
        Replacements.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return cond.call();
        });
    }

    private LiveDetailActivity openRoom() throws Exception {
        final LiveDetailActivity activity = startRoom();
        waitFor(() -> activity.pagerAdapter != null);
        return activity;
    }

    /** The room opened from its feed item, before its data arrives. */
    private LiveDetailActivity startRoom() throws Exception {
        Screens.online(true);
        TopicItem live = liveItemOfTheFeed();
        TopicItemClickUtil.onFocusClick(live, Robolectric.buildActivity(android.app.Activity.class).setup().get(), 0, false, "");
        Intent intent = null;
        Intent next;
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (next.getComponent() != null && LiveDetailActivity.class.getName().equals(next.getComponent().getClassName())) {
                intent = next;
            }
        }
        assertNotNull(intent);
        room = Robolectric.buildActivity(LiveDetailActivity.class, intent).setup();
        return room.get();
    }

    /** The live item of the first channel's feed, as the server sends it. */
    private static TopicItem liveItemOfTheFeed() {
        Subscription channel = new Subscription();
        channel.setId(1001);
        channel.setType(1);
        TopicInfo info = new HttpHelper(RuntimeEnvironment.getApplication()).getDataList(channel, 0, 0, 0).getData();
        List<TopicBlock> blocks = new ArrayList<TopicBlock>();
        if (info.getHeaderList() != null) {
            blocks.addAll(info.getHeaderList());
        }
        blocks.addAll(info.getTopicBlockList());
        for (TopicBlock block : blocks) {
            for (TopicItem item : block.getTopicItems()) {
                if (item.getAction() == 115) {
                    return item;
                }
            }
        }
        throw new AssertionError("no live item in the feed");
    }

    private static void sendFromApp(LiveDetailActivity activity, String text) {
        ((EditText) activity.findViewById(R.id.comment_menu_edit)).setText(text);
        Screens.tap(activity.findViewById(R.id.comment_menu_commit));
    }

    /** A second viewer: logs in to the chat server and subscribes the room with the STOMP client. */
    private static Stomp otherClient(int roomId, final List<String> received) throws Exception {
        HttpURLConnection login = (HttpURLConnection) new URL(Replacements.chat.getHttpUrl() + "/login").openConnection();
        login.setDoOutput(true);
        login.setRequestMethod("POST");
        login.setRequestProperty("Content-Type", "application/json");
        OutputStream out = login.getOutputStream();
        out.write("{\"userId\":\"20001\",\"appId\":\"test\",\"token\":\"t\",\"version\":\"1\"}".getBytes("UTF-8"));
        out.close();
        InputStream in = login.getInputStream();
        String session = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next()).getString("sessionId");
        in.close();
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("Cookie", "SESSION=" + session);
        final boolean[] connected = new boolean[1];
        Stomp stomp = new Stomp(Replacements.chat.getStompUrl(), headers, new ListenerWSNetwork() {
            @Override
            public void onState(int state) {
                connected[0] = state == 1;
            }
        });
        stomp.subscribe(new cn.fullstacks.websocket.Subscription("/topic/chat/room/" + roomId, new ListenerSubscription() {
            @Override
            public void onMessage(Map<String, String> frameHeaders, String body) {
                received.add(body);
            }
        }));
        stomp.connect();
        waitFor(() -> connected[0]);
        return stomp;
    }

    /** A message the room sticks and then unsticks while it is alone in the chat stays there; a list a reconnect
     * cleared while a message was stuck takes the next message. */
    @Test
    public void stuckMessagesAndAClearedListKeepTheChatShowing() throws Exception {
        final LiveDetailActivity activity = openRoom();
        waitFor(() -> Replacements.chat.getSubscribers(51) == 1);
        final ChatFragment chat = (ChatFragment) activity.pagerAdapter.getCacheObject(activity.chatTabIndex);
        SubscriptionListener push = new SubscriptionListener(activity);
        push.onMessage(pushed("MESSAGE", 99001, 0, "置顶的公告", 1));
        shadowOf(Looper.getMainLooper()).idle();
        // a reconnect clears the list on the next message
        activity.isClearChatMessageList = true;
        push.onMessage(pushed("MESSAGE", 99002, 0, "重连后的第一条", 0));
        waitFor(() -> chat.messageList.size() == 1 && chat.messageList.get(0).id == 99002);
        push.onMessage(pushed("STICK", 0, 99002, null, 1));
        push.onMessage(pushed("UNSTICK", 0, 99002, null, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, chat.messageList.size());
        assertEquals(99002, chat.messageList.get(0).id);
    }

    /** A chat update as the room pushes it. */
    private static com.solnorix.websocket.model.Message pushed(String type, int id, int messageId, String content, double order) {
        com.solnorix.websocket.model.Message message = new com.solnorix.websocket.model.Message();
        message.type = type;
        message.id = id;
        message.messageId = messageId;
        message.content = content;
        message.order = order;
        message.location = "CHAT";
        message.roomId = 51;
        message.createTime = System.currentTimeMillis();
        message.status = "NORMAL";
        message.user = new com.solnorix.websocket.model.User();
        message.user.userId = "20002";
        message.user.role = "GENERAL";
        return message;
    }
}
