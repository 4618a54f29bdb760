/*
 * Single entry point for live-room chat. It stores server hosts, logs in over HTTP to get a
 * session id, and opens a STOMP websocket that carries that session as a cookie. It also
 * subscribes to room topics, fetches history, and sends text, image and sticker messages. Work
 * runs on a five-thread pool or an AsyncTask, and the task classes read and write the connection
 * flags, headers, Stomp client and subscription fields directly. The expected order is
 * configLiveBroadcast, login, connect with the returned session, then subscrip or send; logout
 * shuts the pool and drops the singleton.
 */
package com.solnorix.websocket.manager;

import android.content.Context;
import android.os.Handler;
import android.util.Base64;

import cn.fullstacks.websocket.Stomp;
import cn.fullstacks.websocket.Subscription;

import com.google.gson.Gson;
import com.solnorix.player.model.VivaOnAirVideo;
import com.solnorix.player.utils.VivaPlayerConfigUtil;
import com.solnorix.player.utils.VivaPlayerInstance;
import com.solnorix.utils.AppConfigUtils;
import com.solnorix.utils.MD5;
import com.solnorix.utils.NetworkUtils;
import com.solnorix.utils.StringUtils;
import com.solnorix.websocket.callbacks.LoginStatus;
import com.solnorix.websocket.callbacks.OnConnectListener;
import com.solnorix.websocket.callbacks.OnLoginListener;
import com.solnorix.websocket.callbacks.OnMessageRequestListener;
import com.solnorix.websocket.callbacks.OnReconnectListener;
import com.solnorix.websocket.callbacks.OnSendMessageListener;
import com.solnorix.websocket.callbacks.OnSubscriptionListener;
import com.solnorix.websocket.callbacks.RequestStatus;
import com.solnorix.websocket.callbacks.SendStatus;
import com.solnorix.websocket.model.Message;

import java.io.File;
import java.security.SecureRandom;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

import viva.reader.util.VivaLog;

public class WebSocketManager {

	static final String TAG = WebSocketManager.class.getSimpleName();

	/**
	 * 实例
	 */
	private static WebSocketManager instance;

	/**
	 * 上下文
	 */
	static Context appContext;

	/**
	 * 是否已连接
	 */
	boolean connected = false;

	/**
	 * 数据格式化
	 */
	static Gson gson;

	/**
	 * 请求头
	 */
	Map<String, String> headers;

	/**
	 * 重连监听
	 */
	private OnReconnectListener reconnectListener;
	/**
	 * A Handler built with no arguments binds to the Looper of the thread that creates the manager
	 * and throws if that thread has none. It runs the connect timeout check and is cleared on
	 * logout.
	 */
	Handler handler = new Handler();

	/**
	 * 房间订阅
	 */
	Subscription subscription;

	/**
	 * websocket
	 */
	Stomp stomp;

	/**
	 * 消息
	 */
	Message lastMessage = null;
	Message pendingMessage = null;

	/**
	 * 是否正在连接
	 */
	boolean connectPending = true;

	/**
	 * 线程池
	 */
	private ExecutorService executor;

	/**
	 * The context passed here becomes the static appContext used for network checks and HTTP
	 * calls.
	 */
	private WebSocketManager(Context context) {
		// 初始化全局上下文
		appContext = context;

		// 初始化线程池
		executor = Executors.newFixedThreadPool(5);
	}

	/**
	 * 设置重连监听
	 * 
	 * @param listener
	 */
	public void setReconnectListener(OnReconnectListener listener) {
		reconnectListener = listener;
	}

	/**
	 * 获取实例
	 * 
	 * @param context
	 * @return
	 */
	public static WebSocketManager getInstance(Context context) {
		// The first call's context is kept, and later contexts are ignored until logout clears
		// instance, after which a new manager is built.
		if (instance == null) {
			instance = new WebSocketManager(context);
		}
		if (gson == null) {
			gson = new Gson();
		}
		// Each call refreshes the recorded network state, which reconnect later compares against
		// NONE.
		VivaPlayerConfigUtil.mLastNetState = getNetworkType();
		return instance;
	}

	/**
	 * 配置服务器信息
	 * 
	 * @param mLiveBroadcastLoginHost
	 * @param mLiveBroadcastRoomHost
	 * @param mLiveBroadcastIMHost
	 * @param mLiveBroadcastBarrageHost
	 */
	public void configLiveBroadcast(String mLiveBroadcastLoginHost,
									String mLiveBroadcastRoomHost, 
									String mLiveBroadcastIMHost,
									String mLiveBroadcastBarrageHost) {
		// 服务器地址
		VivaPlayerConfigUtil.mLiveBroadcastLoginHost = mLiveBroadcastLoginHost;
		// These hosts must be set before login and connect, which reject an empty login host and
		// an empty room host respectively.
		VivaPlayerConfigUtil.mLiveBroadcastRoomHost = mLiveBroadcastRoomHost;
		VivaPlayerConfigUtil.mLiveBroadcastIMHost = mLiveBroadcastIMHost;
		VivaPlayerConfigUtil.mLiveBroadcastBarrageHost = mLiveBroadcastBarrageHost;
		VivaPlayerInstance.setBarrageHost(mLiveBroadcastBarrageHost);
	}

	/**
	 * 用户登录
	 * 
	 * @param userId
	 * @param appId
	 * @param version
	 * @param token
	 * @param listener
	 */
	public void login(String userId, 
					  String appId, 
					  String version, 
					  String token, 
					  OnLoginListener listener) {
		// Fails fast with PARAM_INVALID on an empty userId, appId, version or login host. token
		// may be empty because LoginTask2 then generates one.
		VivaLog.e(TAG, "login()");
		// 验证参数
		if (StringUtils.getInstance().isNullOrEmpty(userId)
				|| StringUtils.getInstance().isNullOrEmpty(appId)
				|| StringUtils.getInstance().isNullOrEmpty(version)
				|| StringUtils.getInstance().isNullOrEmpty(
						VivaPlayerConfigUtil.mLiveBroadcastLoginHost)) {
			if (listener != null) {
				listener.onFail(LoginStatus.PARAM_INVALID);
			}
			return;
		}
		// 网络不可用
		if (!NetworkUtils.isNetworkAvailable(appContext) && listener != null) {
			listener.onFail(LoginStatus.NETWORK_UNAVAILABLE);
		} else {
			// The result arrives on a pool thread, not on the caller's thread.
			VivaLog.e(TAG, "login()_start()");
			// 放入线程池执行
			executor.execute(new LoginTask2(this, userId, appId, token, version,
					listener));
		}
	}

	/**
	 * 连接websocket
	 * 
	 * @param sessionId
	 * @param listener
	 */
	public void connect(String sessionId, OnConnectListener listener) {
		// 验证参数
		if (StringUtils.getInstance().isNullOrEmpty(sessionId)
				|| StringUtils.getInstance().isNullOrEmpty(
						VivaPlayerConfigUtil.mLiveBroadcastRoomHost)) {
			// An empty session or room host returns silently, with no callback.
			return;
		}

		// 已连接
		if (connected) {
			// A connect while already connected is ignored. connected is set to true only when
			// StateListener receives state 1.
			return;
		}

		VivaLog.e(TAG, "connect()");
		// 放入线程池执行
		executor.execute(new ConnectTask(this, sessionId, listener));
	}

	/**
	 * 当前时间戳+md5摘要 des加密
	 * 
	 * @return
	 */
	final String generateToken() {
		// The plaintext is the millisecond time string followed by MD5.encode of that same string,
		// so both halves come from a single clock reading.
		String time = String.valueOf(System.currentTimeMillis());
		String md5 = MD5.encode(time);
		String des = time + md5;
		String token = "";
		try {
			SecureRandom sr = new SecureRandom();
			// DESKeySpec reads the first 8 bytes of the key string and throws if fewer are
			// present; the catch turns that into an empty token.
			DESKeySpec dks = new DESKeySpec("YOUR_DES_KEY".getBytes());
			SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
			SecretKey key = keyFactory.generateSecret(dks);
			Cipher cipher = Cipher.getInstance("DES");
			cipher.init(Cipher.ENCRYPT_MODE, key, sr);
			// Base64.DEFAULT ends its output with a newline, which LoginTask2 removes with trim
			// before sending.
			token = Base64.encodeToString(cipher.doFinal(des.getBytes()),
					Base64.DEFAULT);
			// 替换
			if (StringUtils.getInstance().isNullOrEmpty(token)) {
				token = "";
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return token;
	}

	/**
	 * 订阅消息
	 * 
	 * @param roomId
	 * @param listener
	 */
	public void subscrip(int roomId, OnSubscriptionListener listener) {
		// 验证参数
		if (roomId == 0 || listener == null || stomp == null) {
			// Returns silently, with no callback, for room 0, for a null listener, or before
			// connect has created stomp. Otherwise the stored subscription is replaced by one to
			// /topic/chat/room/<id> and subscribed from the pool.
			return;
		}

		// 创建订阅
		subscription = new Subscription(String.format(
				"/topic/chat/room/%s", roomId),
				new SubscriptionMessageListener(this, listener));

		// 放入线程池执行
		executor.execute(new SubscribeRoomTask(this));
	}

	/**
	 * 获取消息
	 * 
	 * @param roomId
	 * @param roomTypeName
	 * @param lastId
	 * @param times
	 * @param deleted
	 * @param listener
	 */
	public void requestMessageList(Context context, 
								   int roomId, 
								   String roomTypeName,
								   int lastId, 
								   int times, 
								   boolean deleted,
								   OnMessageRequestListener listener) {
		// 验证参数
		if (context == null || roomId == 0 || StringUtils.getInstance().isNullOrEmpty(roomTypeName)) {
			// A null context, room 0 or an empty room type fails with PARAM_INVALID. times becomes
			// the limit parameter of the query.
			if (listener != null) {
				listener.onFail(RequestStatus.PARAM_INVALID);
			}
			return;
		}
		// 网络不可用
		if (!NetworkUtils.isNetworkAvailable(appContext) && listener != null) {
			listener.onFail(RequestStatus.NETWORK_UNAVAILABLE);
		} else {
			// 异步执行
			new MessageListTask(this, lastId, context, roomId,
					roomTypeName, times, deleted, listener)
					.execute();
		}
	}

	/**
	 * 发送消息
	 * 
	 * @param roomId
	 * @param content
	 * @param message
	 * @param image
	 * @param listener
	 */
	public void send(int roomId, 
					 String content, 
					 Message message, 
					 File image, 
					 OnSendMessageListener listener,
					 VivaOnAirVideo video) {
		// With a null listener nothing is sent at all, since every check and the send itself sit
		// inside the listener test.
		VivaLog.e(TAG, "SEND()------------" + "roomId=" + roomId
				+ ",content=" + content);
		// 验证参数
		if (listener != null) {
			if (!NetworkUtils.isNetworkAvailable(appContext)) {
				listener.onFail(SendStatus.NETWORK_UNAVAILABLE);
				return;
			}
			if (roomId == 0) {
				VivaLog.e(TAG, "SEND()" + "----onfail--------" + "roomId=="
						+ 0);
				listener.onFail(SendStatus.PARAM_INVALID);
				return;
			}
			// An image alone is enough to send. The file's existence is checked only inside
			// SendMessageTask.
			if (StringUtils.getInstance().isNullOrEmpty(content) && image == null) {
				VivaLog.e(TAG, "SEND()" + "----onfail--------"
						+ "content==''");
				listener.onFail(SendStatus.PARAM_INVALID);
				return;
			}

			// 放入线程池执行
			executor.execute(new SendMessageTask(this, roomId,
					content, video, image, message, listener));
		}
	}

	public void sendEmjoi(int roomId, 
						  Message message, 
						  String messageImagePackageId,
						  String messageImageId, 
						  OnSendMessageListener listener,
						  VivaOnAirVideo video) {

		// Applies the same network, room and listener checks as send, but both the sticker package
		// id and the image id must be non-empty. MessageImageSender is then run on the pool.
		if (listener != null) {
			if (!NetworkUtils.isNetworkAvailable(appContext)) {
				listener.onFail(SendStatus.NETWORK_UNAVAILABLE);
				return;
			}
			if (roomId == 0) {
				VivaLog.e(TAG, "SEND()" + "----onfail--------" + "roomId=="
						+ 0);
				listener.onFail(SendStatus.PARAM_INVALID);
				return;
			}
			if (StringUtils.getInstance().isNullOrEmpty(messageImagePackageId)
					|| StringUtils.getInstance().isNullOrEmpty(messageImageId)) {
				listener.onFail(SendStatus.PARAM_INVALID);
				return;
			}
			// 新建对象
			MessageImageSender messageImageSender = new MessageImageSender(
					this, roomId, messageImagePackageId, messageImageId, video,
					message, listener);
			// 放入线程池执行
			executor.execute(messageImageSender);
		}
	}

	/**
	 * 关闭websocket
	 * 
	 * @return
	 */
	public void disconnect() {
		// Runs DisconnectTask on the pool, so it needs the executor, which logout sets to null.
		executor.execute(new DisconnectTask(this));
	}

	/**
	 * 用户登出
	 * 
	 * @return
	 */
	public void logout() {

		// The order matters here. Queued handler callbacks, such as the connect timeout, are
		// removed first. DisconnectTask gets its own thread because the pool is shut down right
		// after. Clearing instance makes the next getInstance build a fresh manager.
		VivaLog.e(TAG, "logout()_start");
		//移除handler执行队列
		handler.removeCallbacksAndMessages(null);
		//关闭socket
		new Thread(new DisconnectTask(this)).start();
		//关闭线程池
		executor.shutdownNow();
		executor = null;
		//清空重连监听
		reconnectListener = null;
		// 清空引用
		instance = null;
		VivaLog.e(TAG, "logout()_end");
	}

	/**
	 * 返回当前socket
	 * 
	 * @return
	 */
	public static WebSocketManager getWebSocket() {
		// Returns null before the first getInstance and after logout.
		return instance;
	}

	/**
	 * 重连
	 */
	public void reconnect() {
		// Fires onReconnect only when the network is up, the recorded state is NONE, a listener is
		// set and connected is false. It records NONE when offline but never records a restored
		// network; only getInstance refreshes that state.
		if (!NetworkUtils.isNetworkAvailable(appContext)) {
			VivaPlayerConfigUtil.mLastNetState = "NONE";
		} else {
			String netType = AppConfigUtils.getNet(appContext);
			if (StringUtils.getInstance().isNullOrEmpty(netType)) {
				VivaPlayerConfigUtil.mLastNetState = "NONE";
			} else if (VivaPlayerConfigUtil.mLastNetState.equals("NONE")) {
				if (reconnectListener != null && !connected) {
					reconnectListener.onReconnect();
				}
			}
		}
	}

	/**
	 * 获取网络类型
	 * 
	 * @return
	 */
	private static String getNetworkType() {
		String mNetworkType;
		// Any non-empty type other than WIFI is reported as CELLAR, and being offline or getting
		// an empty type gives NONE.
		if (!NetworkUtils.isNetworkAvailable(appContext)) {
			mNetworkType = "NONE";
		} else {
			String netType = AppConfigUtils.getNet(appContext);
			if (StringUtils.getInstance().isNullOrEmpty(netType)) {
				mNetworkType = "NONE";
			} else if (netType.equals("WIFI")) {
				mNetworkType = "WIFI";
			} else {
				mNetworkType = "CELLAR";
			}
		}

		return mNetworkType;
	}

	/**
	 * 获取弹幕服务器地址
	 * 
	 * @return
	 */
	public String getLiveBroadcastBarrageHost() {

		return VivaPlayerConfigUtil.mLiveBroadcastBarrageHost;
	}

	/**
	 * 订阅回看房间消息
	 * 
	 * @param roomId
	 * @param start
	 * @param listener
	 */
	public boolean subscribeShotSocket(int roomId, long start, OnSubscriptionListener listener) {

		// 验证连接
		boolean isSubscribed = false;
		// Unlike subscrip, this checks connected rather than stomp and adds a start query.
		// Example: room 7 with start 1200 gives /topic/chat/room/7?start=1200. It returns true
		// once the subscription is queued, not once it is active, and the subscription is not
		// stored on the manager.
		if (connected) {
			// 创建订阅
			Subscription subscription = new Subscription(String.format(
					"/topic/chat/room/%s?start=%s", roomId, start),
					new SubscriptionMessageHandler(this, listener));

			// 放入线程池执行
			executor.execute(new SubscribeShotTask(this, subscription));

			isSubscribed = true;
		}
		return isSubscribed;
	}

}
