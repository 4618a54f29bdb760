/*
 * Runs a live room screen: onCreate sizes the player, then LiveInfoTask fetches the room and, on
 * success, adds it into liveInfo and calls onLiveInfoLoaded, which builds the tabs and comment
 * bar, posts the player update and starts the chat login. The chat chain goes login, then connect
 * with the session id, then subscribe to chatRoomId, with reLogin and reConnect as its retry
 * paths. Incoming messages are routed by chooseFragment to the handlers of the tab fragments. The
 * finished flag, set once by myFinish, stops every later step of that chain, and the comment bar
 * sends text, images and emoji through the same websocket client.
 */
package viva.reader.liveroom;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solnorix.constant.AdConstant;
import com.solnorix.player.model.VivaOnAirVideo;
import com.solnorix.player.utils.VivaPlayerConfigUtil;
import com.solnorix.player.utils.VivaPlayerInstance;
import com.solnorix.player.widget.VivaOnairPlayerView;
import com.solnorix.websocket.manager.WebSocketManager;
import com.solnorix.websocket.model.Message;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import viva.reader.R;
import viva.reader.activity.BaseFragmentActivity;
import viva.reader.app.VivaApplication;
import viva.reader.liveroom.bean.LiveInfoModel;
import viva.reader.meta.Login;
import viva.reader.meta.topic.TopicItem;
import viva.reader.network.HttpHelper;
import viva.reader.network.Result;
import viva.reader.pingback.PingBackBean;
import viva.reader.pingback.PingBackUtil;
import viva.reader.receiver.ScreenListener;
import viva.reader.util.AppUtil;
import viva.reader.util.DataTools;
import viva.reader.util.DeviceUtil;
import viva.reader.util.SharedPreferencesUtil;
import viva.reader.util.StringUtil;
import viva.reader.util.VivaLog;
import viva.reader.widget.ArticleCommentBar;
import viva.reader.widget.MyFragmentStatePagerAdapter;
import viva.reader.widget.ToastUtils;

/**
 * 直播详情页：上方播放器(直播/回看)，下方直播消息与聊天两个列表，底部评论栏。
 * The room's data comes from the content server (getLiveInfo); its chat hosts are handed to the
 * websocket client, which logs in, connects, subscribes the chat room and sends messages.
 */
public class LiveDetailActivity extends BaseFragmentActivity implements ChatFragment.ChatCallback {

	public static final String TAG = LiveDetailActivity.class.getSimpleName();

	/**
	 * Intent extra key for the LiveInfoModel; RemindClickListener puts the model under the same
	 * key for its alarm intent.
	 */
	static final String KEY_LIVE_INFO = "liveInfoModel";

	/**
	 * 登录失败后重试的次数
	 */
	static final int MAX_LOGIN_RETRY = 3;

	/**
	 * Starts as the model from the intent, or an empty one, and receives the server data in place
	 * once getLiveInfo answers; every later step reads it.
	 */
	LiveInfoModel liveInfo;
	/**
	 * Null until updateLiveState runs; onLiveStatusChanged returns early while it is null.
	 */
	VivaOnAirVideo onAirVideo;
	/**
	 * Login id as a string, used both for the chat login and for the player's video.
	 */
	String userId;

	Window window;
	View topBar;
	TextView titleView;
	TextView totalNumView;
	TextView remindView;
	RelativeLayout playerLayout;
	VivaOnairPlayerView playerView;
	/**
	 * Computed once in onCreate; e.g. a screen 1080 px wide gives 1080 * 9 / 16 = 607 px, the
	 * fraction dropped by integer division.
	 */
	int playerHeight;

	RadioGroup tabGroup;
	ViewPager viewPager;
	LivePagerAdapter pagerAdapter;
	/**
	 * Follows the ViewPager's selected page.
	 */
	int currentTab = 0;
	/**
	 * Page index of the chat tab: 1 when a live tab comes first, otherwise 0.
	 */
	int chatTabIndex = 0;
	/**
	 * The fragment of tab 0 (the live messages when isLiveTab is 1).
	 */
	ChatFragment chatFragment;
	/**
	 * The fragment of the chat tab.
	 */
	ChatFragment roomFragment;

	/**
	 * Null until onLiveInfoLoaded, which is why onActivityResult, onBackPressed and myFinish check
	 * it.
	 */
	ArticleCommentBar mArticleCommentBar;

	Handler handler = new Handler();
	/**
	 * Reset to 0 in onLiveInfoLoaded before a new ticker is posted.
	 */
	int stateTickCount = 0;
	private LiveStateTicker stateTicker;
	private ScreenListener screenListener;

	boolean isFullScreen = false;
	boolean isBackClicked = false;
	boolean isActivityPaused = false;
	/**
	 * Set by pausePlay; onResume resumes only when it is set, and onPause skips pausing when it is
	 * already set.
	 */
	boolean isPlayPaused = false;
	boolean isHome = false;

	boolean isCollected = false;
	/**
	 * While set, commitComment and sendEmjio show a toast and send nothing.
	 */
	boolean isBanned = false;
	boolean isShowBanned = true;
	boolean showLoginError = true;
	boolean isClearLiveMessageList = false;
	boolean isClearChatMessageList = false;

	boolean isActionStarted = false;
	String actionValue;

	/**
	 * The message being replied to, and the hint shown for it.
	 */
	Message pendingMessage;
	String pendingExtra;

	/**
	 * Failed logins in a row; reset by a reached connect and by onLoginError.
	 */
	private int loginRetryCount = 0;
	/**
	 * Set once by myFinish; the chat steps and LiveInfoTask check it so nothing new starts after
	 * teardown.
	 */
	private boolean finished = false;

	/**
	 * Builds a minimal model; title and cover come from the topic item when one is given, the rest
	 * arrives later from getLiveInfo.
	 */
	public static void invoke(Context context, String liveId, int liveType, String stypeId, String tagId, TopicItem item) {
		LiveInfoModel model = new LiveInfoModel();
		model.liveId = liveId;
		model.liveType = liveType;
		model.type = stypeId;
		model.tagId = tagId;
		if (item != null) {
			model.liveTitle = item.getTitle();
			model.liveCoverUrl = item.getImg();
		}
		context.startActivity(getIntentToLiveDetailActivity(context, model));
	}

	public static Intent getIntentToLiveDetailActivity(Context context, LiveInfoModel liveInfoModel) {
		Intent intent = new Intent(context, LiveDetailActivity.class);
		intent.putExtra(KEY_LIVE_INFO, liveInfoModel);
		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		pageID = "01198";
		window = getWindow();
		setContentView(R.layout.activity_live_detail);

		// A missing extra yields an empty model, so later code can read liveInfo without null
		// checks.
		liveInfo = (LiveInfoModel) getIntent().getSerializableExtra(KEY_LIVE_INFO);
		if (liveInfo == null) {
			liveInfo = new LiveInfoModel();
		}
		userId = String.valueOf(Login.getLoginId(this));

		topBar = findViewById(R.id.live_detail_top_bar);
		titleView = (TextView) findViewById(R.id.live_detail_title);
		totalNumView = (TextView) findViewById(R.id.live_detail_total_num);
		findViewById(R.id.live_detail_back).setOnClickListener(new BackClickListener(this));
		// Shows the title passed in at once; onLiveInfoLoaded sets it again from the server data.
		titleView.setText(StringUtil.isEmpty(liveInfo.liveTitle) ? "" : liveInfo.liveTitle);
		remindView = (TextView) findViewById(R.id.live_detail_remind);
		remindView.setOnClickListener(new RemindClickListener(this));

		// 播放器高度为屏幕宽度的9/16
		playerHeight = DeviceUtil.getScreenWidth(this) * 9 / 16;
		playerLayout = (RelativeLayout) findViewById(R.id.live_detail_player_layout);
		// The new layout params replace the layout's height so the player box is exactly
		// playerHeight tall.
		playerLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, playerHeight));
		playerView = (VivaOnairPlayerView) findViewById(R.id.live_detail_player);
		playerView.setHeight(playerHeight);
		playerView.setListener(new LiveDetailPlayerListener(this));

		tabGroup = (RadioGroup) findViewById(R.id.live_detail_tab_group);
		viewPager = (ViewPager) findViewById(R.id.live_detail_pager);

		// Registered here and unregistered in onDestroy.
		screenListener = new ScreenListener(this);
		screenListener.begin(new ScreenOnListener(this));

		// Fetches the room on a background thread; the chat, tabs and player all wait for its
		// onPostExecute.
		AppUtil.startTask(new LiveInfoTask(), liveInfo.liveId);
	}

	/**
	 * The room's data is in: chat hosts, tabs, comment bar, player, then the chat login.
	 */
	final void onLiveInfoLoaded() {
		titleView.setText(StringUtil.isEmpty(liveInfo.liveTitle) ? "" : liveInfo.liveTitle);
		refreshTotalNum();
		showRemindState();

		// The hosts must be set before the login at the end of this method uses the client.
		WebSocketManager.getInstance(VivaApplication.getAppContext()).configLiveBroadcast(liveInfo.liveBroadcastLoginHost,
				liveInfo.liveBroadcastRoomHost, liveInfo.liveBroadcastIMHost, liveInfo.liveBroadcastBarrageHost);

		initTabs();
		initCommentBar();
		// The collect state is loaded off the main thread.
		AppUtil.startUnImportTask(new CollectStateRunnable(this));

		// 直播状态在播放器布局完成后更新
		stateTickCount = 0;
		stateTicker = new LiveStateTicker(this);
		// Posted rather than called, so the ticker runs after the current layout pass.
		handler.post(stateTicker);

		login();
	}

	/**
	 * One tab per chat type: type 0 (live messages) when isLiveTab is 1, and type 1 (chat) when
	 * isChatTab is 1 or when no live tab was added, so there is at least one tab; e.g. isLiveTab 1
	 * and isChatTab 0 give only the live tab, with chatTabIndex left at 0.
	 */
	private void initTabs() {
		List<Integer> chatTypes = new ArrayList<Integer>();
		List<String> names = new ArrayList<String>();
		if (liveInfo.isLiveTab == 1) {
			chatTypes.add(0);
			names.add("直播");
		}
		if (liveInfo.isChatTab == 1 || chatTypes.isEmpty()) {
			chatTabIndex = chatTypes.size();
			chatTypes.add(1);
			names.add("聊天");
		}

		// Cleared first so a repeated load does not add the buttons twice.
		tabGroup.removeAllViews();
		LayoutInflater inflater = LayoutInflater.from(this);
		RadioGroup.LayoutParams lp = new RadioGroup.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f);
		for (int i = 0; i < names.size(); i++) {
			View radioButtonItem = inflater.inflate(R.layout.live_detail_radio_button, tabGroup, false);
			radioButtonItem.setLayoutParams(lp);
			// The wrapper is not clickable; clicks are handled by each button's TabClickListener.
			radioButtonItem.setClickable(false);
			RadioButton radioButton = (RadioButton) radioButtonItem.findViewById(R.id.rb_btn);
			// 按钮id即页码
			radioButton.setId(i);
			radioButton.setText(names.get(i));
			radioButton.setOnClickListener(new TabClickListener(this, i));
			tabGroup.addView(radioButtonItem);
		}

		pagerAdapter = new LivePagerAdapter(getSupportFragmentManager(), chatTypes);
		// A limit equal to the page count keeps every page alive, so each fragment stays in the
		// adapter cache and can receive messages.
		viewPager.setOffscreenPageLimit(chatTypes.size());
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				currentTab = position;
				// Works because each button's id is its page index.
				tabGroup.check(position);
			}
		});
		viewPager.setCurrentItem(0);
		tabGroup.check(0);
	}

	/**
	 * Replaces any earlier bar with a fresh one bound to this live id; sending goes through
	 * CommentClickListener and focus changes through EditFocusListener.
	 */
	private void initCommentBar() {
		ViewGroup container = (ViewGroup) findViewById(R.id.live_detail_comment_bar);
		container.removeAllViews();
		mArticleCommentBar = (ArticleCommentBar) getLayoutInflater().inflate(R.layout.article_comment_menu, null, false);
		container.addView(mArticleCommentBar);
		mArticleCommentBar.setLiveData(0, liveInfo.liveId, 0, this, "");
		mArticleCommentBar.setCommentOnClickListener(new CommentClickListener(this));
		mArticleCommentBar.setEditInputFocusListener(new EditFocusListener(this));
	}

	/**
	 * The live status of the room as the player's video status.
	 */
	private String getVideoStatus() {
		// Example: liveStatus 1 gives playing, 2 gives prepare, and any other value, 0 included,
		// gives on-demand.
		switch (liveInfo.liveStatus) {
		case 1:
			return VivaPlayerConfigUtil.ONAIR_STATE_PLAYING_DES;
		case 2:
			return VivaPlayerConfigUtil.ONAIR_STATE_PREPARE_DES;
		default:
			return VivaPlayerConfigUtil.ONAIR_STATE_ONDEMAND_DES;
		}
	}

	/**
	 * Run once by {@link LiveStateTicker}: hands the room's video to the player; a running live
	 * starts playing at once.
	 */
	void updateLiveState() {
		onAirVideo = new VivaOnAirVideo();
		onAirVideo.videoTitle = liveInfo.liveTitle;
		onAirVideo.videoCoverUrl = liveInfo.liveCoverUrl;
		onAirVideo.videoStatus = getVideoStatus();
		onAirVideo.liveRoomType = liveInfo.liveRoomType;
		onAirVideo.videoRoomId = liveInfo.chatRoomId;
		onAirVideo.videoPHeight = playerHeight;
		onAirVideo.videoStartTime = liveInfo.liveStartTime;
		onAirVideo.videoEndTime = liveInfo.liveEndTime;
		onAirVideo.userId = userId;
		onAirVideo.isRecodeVideo = liveInfo.isRecodeVideo;
		onAirVideo.isShotDefaultOpen = liveInfo.bulletCurtain == 1;
		onAirVideo.aliRecordId = liveInfo.aliRecordId;
		onAirVideo.aliLiveStart = liveInfo.liveStartTime;
		onAirVideo.aliLiveEnd = liveInfo.liveEndTime;
		// Each URL prefers the ali field and falls back to the plain field when the ali one is
		// empty.
		onAirVideo.aliLiveHlsUrl = !StringUtil.isEmpty(liveInfo.aliLiveHlsUrl) ? liveInfo.aliLiveHlsUrl : liveInfo.liveHlsUrl;
		onAirVideo.aliLiveRtmpUrl = !StringUtil.isEmpty(liveInfo.aliLiveRtmpUrl) ? liveInfo.aliLiveRtmpUrl : liveInfo.liveRtmpUrl;
		onAirVideo.aliRecordUrl = !StringUtil.isEmpty(liveInfo.aliRecordUrl) ? liveInfo.aliRecordUrl : liveInfo.liveOfflineUrl;
		// A running live plays the RTMP stream; prepare and on-demand get the record URL.
		onAirVideo.videoSource = VivaPlayerConfigUtil.ONAIR_STATE_PLAYING_DES.equals(onAirVideo.videoStatus)
				? onAirVideo.aliLiveRtmpUrl : onAirVideo.aliRecordUrl;
		playerView.setVivaOnAirVideo(onAirVideo);
		if (VivaPlayerConfigUtil.ONAIR_STATE_PLAYING_DES.equals(onAirVideo.videoStatus)) {
			// The screen is kept awake only when playback starts here.
			DeviceUtil.openScreenWake(this);
			playerView.startPlay();
		}
	}

	// ---------------------------------------------------------------- 聊天室

	private void login() {
		// Uses the chatToken from the loaded room; the result goes to LoginCallback.
		WebSocketManager.getInstance(VivaApplication.getAppContext()).login(userId, AdConstant.AdAppIdConstant.AD_APPID_VIVA,
				VivaApplication.sVersion, liveInfo.chatToken, new LoginCallback(this));
	}

	/**
	 * A failed login is retried a few times, then reported once.
	 */
	void reLogin() {
		if (finished) {
			return;
		}
		// Example: with MAX_LOGIN_RETRY at 3, counts 1 to 3 log in again and the fourth failure
		// posts the error to the main thread instead.
		loginRetryCount++;
		if (loginRetryCount <= MAX_LOGIN_RETRY) {
			login();
		} else {
			handler.post(new LoginErrorRunnable(this));
		}
	}

	void onLoginError() {
		loginRetryCount = 0;
		VivaLog.e(TAG, "onLoginError()");
	}

	void connect(String sessionId) {
		if (finished) {
			return;
		}
		// Reaching connect means the login worked, so the retry count starts over.
		loginRetryCount = 0;
		WebSocketManager.getInstance(VivaApplication.getAppContext()).connect(sessionId, new ConnectCallback(this, sessionId));
	}

	/**
	 * May be called on any thread; the reconnect itself runs on the main thread a little later.
	 */
	void reConnect(String sessionId) {
		if (finished) {
			return;
		}
		// Waits 3000 ms on the main thread; myFinish's removeCallbacksAndMessages drops a
		// reconnect still pending.
		handler.postDelayed(new ReconnectRunnable(this, sessionId), 3000);
	}

	void onConnectSuccess() {
		if (finished) {
			return;
		}
		// Subscribes the room from the loaded model; its messages go to SubscriptionListener.
		WebSocketManager.getInstance(VivaApplication.getAppContext()).subscrip(liveInfo.chatRoomId, new SubscriptionListener(this));
	}

	/**
	 * Hands a message to a list: LIVE messages to the live tab, the rest to the chat tab.
	 */
	void chooseFragment(Message message) {
		// LIVE messages go to the live tab only when that tab exists; otherwise they fall to the
		// chat tab.
		if ("LIVE".equals(message.location) && liveInfo.isLiveTab == 1) {
			// Fragments are looked up lazily from the adapter cache; a page not yet instantiated
			// gives null, and sendChatMessage then drops the message.
			if (chatFragment == null) {
				chatFragment = (ChatFragment) pagerAdapter.getCacheObject(0);
			}
			sendChatMessage(message, chatFragment, 110);
		} else {
			if (roomFragment == null) {
				roomFragment = (ChatFragment) pagerAdapter.getCacheObject(chatTabIndex);
			}
			sendChatMessage(message, roomFragment, 110);
		}
	}

	/**
	 * Posts through the fragment's own handler, so the list changes on that handler's thread; a
	 * null fragment means nothing is sent.
	 */
	void sendChatMessage(Object obj, ChatFragment fragment, int what) {
		if (fragment != null) {
			android.os.Message msg = fragment.handler.obtainMessage(what, obj);
			fragment.handler.sendMessage(msg);
		}
	}

	void refreshTotalNum() {
		totalNumView.setText(DataTools.getLivePersonNum(liveInfo.totalNum));
	}

	/**
	 * A live that has not started (status 2) offers a reminder at its start time; the button tells
	 * whether one is set.
	 */
	void showRemindState() {
		boolean remind = SharedPreferencesUtil.getLiveRemindState(this, liveInfo.liveId);
		remindView.setVisibility(liveInfo.liveStatus == 2 ? View.VISIBLE : View.GONE);
		remindView.setText(remind ? "已预约提醒" : "预约提醒");
		// Grey when a reminder is set, blue when not.
		remindView.setBackgroundColor(remind ? 0xCC888888 : 0xCC3B7DD8);
	}

	/**
	 * A STATUS message: the player follows the new status; when the live starts the user is asked
	 * to watch it.
	 */
	void onLiveStatusChanged(Message message) {
		// Nothing to do before updateLiveState has built the video.
		if (onAirVideo == null) {
			return;
		}
		onAirVideo.videoStatus = message.status;
		// A new URL switches the stream before the status decides the rest.
		if (!StringUtil.isEmpty(message.liveUrl)) {
			playerView.switchOnAir(message.liveUrl, message.liveRoomType);
		}
		// Going live asks first; the video is handed to the player in startAction, not here.
		if (VivaPlayerConfigUtil.ONAIR_STATE_PLAYING_DES.equals(message.status)) {
			showActionDialog(message.status);
		} else {
			playerView.setVivaOnAirVideo(onAirVideo);
		}
	}

	/**
	 * Hands the updated video to the player and starts it with the screen kept awake;
	 * isActionStarted records that this ran.
	 */
	void startAction() {
		isActionStarted = true;
		playerView.setVivaOnAirVideo(onAirVideo);
		DeviceUtil.openScreenWake(this);
		playerView.startPlay();
	}

	// ---------------------------------------------------------------- 评论

	@Override
	public void showInput(Message message) {
		// Remembers the message being replied to; commitComment and sendEmjio use it only while
		// the bar is still in reply mode.
		pendingMessage = message;
		// Example: a user with id 42 gives the hint "回复 42:"; with no user the id part is empty.
		pendingExtra = "回复 " + (message.user != null ? message.user.userId : "") + ":";
		mArticleCommentBar.getEditText().setHint(pendingExtra);
		mArticleCommentBar.setReply(true);
		mArticleCommentBar.showInput();
	}

	void commitComment() {
		if (isBanned) {
			ToastUtils.instance().showTextToast(R.string.commentbanned);
			return;
		}
		String content = mArticleCommentBar.getContent().trim();
		File image = mArticleCommentBar.isAddedImage() ? mArticleCommentBar.getCameraTempFile() : null;
		// An image alone is enough; only empty text with no image is refused.
		if (StringUtil.isEmpty(content) && image == null) {
			ToastUtils.instance().showTextToast(R.string.input_comment_articlecotent);
			return;
		}
		WebSocketManager manager = WebSocketManager.getInstance(VivaApplication.getAppContext());
		// Replies go with SendMessageResetListener, plain comments with SendMessageListener.
		if (pendingMessage != null && mArticleCommentBar.isReply()) {
			manager.send(liveInfo.chatRoomId, content, pendingMessage, image, new SendMessageResetListener(this), onAirVideo);
		} else {
			manager.send(liveInfo.chatRoomId, content, null, image, new SendMessageListener(this), onAirVideo);
		}
		// The bar is cleared at once, before the send result is known.
		mArticleCommentBar.clearPreviewAndComment();
		mArticleCommentBar.HideInputManager();
	}

	public void sendEmjio(String messageImagePackageId, String messageImageId) {
		if (isBanned) {
			ToastUtils.instance().showTextToast(R.string.commentbanned);
			return;
		}
		WebSocketManager manager = WebSocketManager.getInstance(VivaApplication.getAppContext());
		if (pendingMessage != null && mArticleCommentBar.isReply()) {
			manager.sendEmjoi(liveInfo.chatRoomId, pendingMessage, messageImagePackageId, messageImageId,
					new SendMessageResetListener(this), onAirVideo);
		} else {
			manager.sendEmjoi(liveInfo.chatRoomId, null, messageImagePackageId, messageImageId,
					new SendMessageListener(this), onAirVideo);
		}
		// Only the emoji preview is cleared; the input is not hidden, unlike commitComment.
		mArticleCommentBar.clearEmjioPreviewAndComment();
	}

	// ---------------------------------------------------------------- 播放器

	void pausePlay() {
		isPlayPaused = true;
		playerView.pause();
	}

	void setRequestPortraitPingBack(boolean fullScreen) {
		// 进入全屏时记录一次
		if (fullScreen) {
			PingBackUtil.JsonToString(new PingBackBean("011980007", "", "01198", ""), this);
		}
	}

	/**
	 * Asks before playing on a mobile network: "live_start" before the first play, "live_loading"
	 * when the network changes while playing (the player is held until the answer).
	 */
	void showNetChangeDialog(String state) {
		if ("live_loading".equals(state)) {
			// The player is held before asking, so nothing plays on the mobile network while the
			// dialog is open.
			playerView.curlUp(false);
			VivaPlayerInstance.onViewPause();
		}
		Dialog dialog = buildDialog(getString(R.string.live_detail_net_switch_to_mobile_toast));
		dialog.findViewById(R.id.agree_button).setOnClickListener(new LiveStateDialogListener(this, dialog, state));
		dialog.show();
	}

	private void showActionDialog(String value) {
		Dialog dialog = buildDialog("直播已开始，是否观看？");
		dialog.findViewById(R.id.agree_button).setOnClickListener(new LiveActionDialogListener(this, dialog, value));
		dialog.show();
	}

	/**
	 * One layout serves both questions: only the text and the agree button stay visible, and a tap
	 * outside or back cancels.
	 */
	private Dialog buildDialog(String text) {
		Dialog dialog;
		// The Holo dialog theme exists only from API 11 on.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			dialog = new Dialog(this, android.R.style.Theme_Holo_Dialog_NoActionBar);
		} else {
			dialog = new Dialog(this);
		}
		View view = LayoutInflater.from(this).inflate(R.layout.magshow_resite_photo, null);
		dialog.setContentView(view);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setCancelable(true);
		((TextView) view.findViewById(R.id.magshow_resit_photo_tv)).setText(text);
		view.findViewById(R.id.magshow_resit_photo_one).setVisibility(View.GONE);
		view.findViewById(R.id.magshow_resit_photo_two).setVisibility(View.GONE);
		view.findViewById(R.id.no_button).setVisibility(View.GONE);
		return dialog;
	}

	// ---------------------------------------------------------------- 生命周期

	@Override
	protected void onResume() {
		super.onResume();
		isActivityPaused = false;
		// Resumes only what pausePlay paused.
		if (isPlayPaused) {
			isPlayPaused = false;
			VivaPlayerInstance.onViewResume();
			playerView.resume();
		}
		isHome = false;
		if (isFullScreen) {
			// Full screen is restored 300 ms later, once the window is back.
			handler.postDelayed(new RestoreFullscreenRunnable(this), 300);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		isActivityPaused = true;
		// Skipped when already paused or after myFinish has released the player.
		if (!isPlayPaused && !finished) {
			VivaPlayerInstance.onViewPause();
			pausePlay();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (mArticleCommentBar != null) {
			mArticleCommentBar.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onBackPressed() {
		// Back leaves full screen first, then closes an open comment panel, and only then
		// finishes.
		if (isFullScreen) {
			playerView.zoomIn();
			return;
		}
		if (mArticleCommentBar != null && mArticleCommentBar.pageShow()) {
			mArticleCommentBar.setPageHide();
			return;
		}
		isBackClicked = true;
		// myFinish runs before finish so the chat logout and the player release do not wait for
		// onDestroy.
		myFinish();
		finish();
	}

	/**
	 * Leaves the chat room and releases the player; run before finish and again (doing nothing)
	 * in onDestroy.
	 */
	void myFinish() {
		if (finished) {
			return;
		}
		finished = true;
		// Drops every pending post, such as the state ticker, a reconnect or the login error.
		handler.removeCallbacksAndMessages(null);
		if (mArticleCommentBar != null) {
			mArticleCommentBar.HideInputManager();
		}
		WebSocketManager manager = WebSocketManager.getWebSocket();
		// A null manager is skipped.
		if (manager != null) {
			manager.logout();
		}
		VivaPlayerInstance.onViewDestroy();
		VivaPlayerInstance.release();
		// The shared player reference is cleared only while it still points at this view.
		if (VivaPlayerInstance.mOnAirPlayerView == playerView) {
			VivaPlayerInstance.mOnAirPlayerView = null;
		}
	}

	@Override
	protected void onDestroy() {
		// Does nothing when back already ran it.
		myFinish();
		if (screenListener != null) {
			screenListener.unregisterListener();
			screenListener = null;
		}
		super.onDestroy();
	}

	/**
	 * 获取直播间信息
	 */
	private class LiveInfoTask extends AsyncTask<String, Void, Result<LiveInfoModel>> {

		@Override
		protected Result<LiveInfoModel> doInBackground(String... params) {
			return new HttpHelper(LiveDetailActivity.this).getLiveInfo(params[0]);
		}

		@Override
		protected void onPostExecute(Result<LiveInfoModel> result) {
			// The activity may be closing by the time the answer arrives.
			if (isFinishing() || finished) {
				return;
			}
			if (result != null && result.getCode() == Result.RESULT_CODE_OK && result.getData() != null) {
				// The server data goes into the existing liveInfo rather than replacing it.
				liveInfo.addData(result.getData());
				onLiveInfoLoaded();
			} else {
				// A failure, a null result or missing data only shows a toast; the page then stays
				// without tabs, chat or player update.
				ToastUtils.instance().showTextToast(R.string.network_not_available);
			}
		}
	}

	/**
	 * Pages of the room: one ChatFragment per tab, kept by position so messages can be handed to
	 * them.
	 */
	class LivePagerAdapter extends MyFragmentStatePagerAdapter {

		/**
		 * Chat type of each page; its size is also the page count.
		 */
		private final List<Integer> chatTypes;
		/**
		 * Page position to fragment; filled in instantiateItem, emptied in destroyItem, read by
		 * getCacheObject.
		 */
		private final SparseArray<Object> cache = new SparseArray<Object>();

		LivePagerAdapter(FragmentManager fm, List<Integer> chatTypes) {
			super(fm, LiveDetailActivity.this);
			this.chatTypes = chatTypes;
		}

		@Override
		public Fragment getItem(int position) {
			// Each page gets its chat type and the room's id and title.
			return ChatFragment.newInstance(chatTypes.get(position), liveInfo.chatRoomId, liveInfo.liveTitle);
		}

		@Override
		public int getCount() {
			return chatTypes.size();
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			Object object = super.instantiateItem(container, position);
			cache.put(position, object);
			return object;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			cache.remove(position);
			super.destroyItem(container, position, object);
		}

		Object getCacheObject(int position) {
			return cache.get(position);
		}
	}
}
