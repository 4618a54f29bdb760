// Stand-in for the Xiaomi push SDK's com.xiaomi.mipush.sdk.MiPushClient. Registration makes up a
// registration id; the id, the subscribed topics and the paused state are kept in this app's
// SharedPreferences ("mipush_stand_in"). Results of commands and delivered messages reach the app's
// PushMessageReceiver the way the service sends them: a broadcast with action
// com.xiaomi.mipush.RECEIVE_MESSAGE to this app's package (the receiver is declared for that action).
// deliver(...) is not part of the SDK: it is the entry a test or the start command calls to have the
// service deliver a message; it is the one member here that the app's code does not call.
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class MiPushClient {

	private static final String TAG = "MiPushClient";

	static final String ACTION_RECEIVE_MESSAGE = "com.xiaomi.mipush.RECEIVE_MESSAGE";
	static final String EXTRA_MESSAGE = "key_message";
	static final String EXTRA_COMMAND = "key_command";

	private static final String PREFS = "mipush_stand_in";
	private static final String KEY_REG_ID = "reg_id";
	private static final String KEY_APP_ID = "app_id";
	private static final String KEY_TOPICS = "topics";
	private static final String KEY_PAUSED = "paused";

	private MiPushClient() {
	}

	private static SharedPreferences prefs(Context context) {
		return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	public static void registerPush(Context context, String appId, String appKey) {
		SharedPreferences prefs = prefs(context);
		String regId = prefs.getString(KEY_REG_ID, null);
		if (TextUtils.isEmpty(regId) || !TextUtils.equals(appId, prefs.getString(KEY_APP_ID, null))) {
			regId = UUID.randomUUID().toString().replace("-", "");
			prefs.edit().putString(KEY_REG_ID, regId).putString(KEY_APP_ID, appId).apply();
		}
		sendCommandResult(context, "register", regId);
	}

	public static void unregisterPush(Context context) {
		prefs(context).edit().remove(KEY_REG_ID).remove(KEY_APP_ID).remove(KEY_TOPICS).remove(KEY_PAUSED).apply();
	}

	public static String getRegId(Context context) {
		return prefs(context).getString(KEY_REG_ID, null);
	}

	public static List<String> getAllTopic(Context context) {
		return new ArrayList<String>(prefs(context).getStringSet(KEY_TOPICS, new HashSet<String>()));
	}

	public static void subscribe(Context context, String topic, String category) {
		Set<String> topics = new HashSet<String>(prefs(context).getStringSet(KEY_TOPICS, new HashSet<String>()));
		topics.add(topic);
		prefs(context).edit().putStringSet(KEY_TOPICS, topics).apply();
		sendCommandResult(context, "subscribe-topic", topic);
	}

	public static void unsubscribe(Context context, String topic, String category) {
		Set<String> topics = new HashSet<String>(prefs(context).getStringSet(KEY_TOPICS, new HashSet<String>()));
		topics.remove(topic);
		prefs(context).edit().putStringSet(KEY_TOPICS, topics).apply();
		// The service spells this command so.
		sendCommandResult(context, "unsubscibe-topic", topic);
	}

	/**
	 * Pausing sets the accept time to an empty window, as the service does.
	 */
	public static void pausePush(Context context, String category) {
		prefs(context).edit().putBoolean(KEY_PAUSED, true).apply();
		sendCommandResult(context, "accept-time", "00:00", "00:00");
	}

	public static void resumePush(Context context, String category) {
		prefs(context).edit().putBoolean(KEY_PAUSED, false).apply();
		sendCommandResult(context, "accept-time", "00:00", "23:59");
	}

	/**
	 * Delivers a message as the push service does: only to a registered, not paused app. passThrough
	 * is 0 for a notification message and 1 for a pass-through message; extra holds the message's
	 * key/value pairs. Returns whether the message was sent to the app's receiver.
	 */
	public static boolean deliver(Context context, String content, Map<String, String> extra, int passThrough) {
		SharedPreferences prefs = prefs(context);
		if (TextUtils.isEmpty(prefs.getString(KEY_REG_ID, null)) || prefs.getBoolean(KEY_PAUSED, false)) {
			Log.d(TAG, "not delivered: not registered or paused");
			return false;
		}
		MiPushMessage message = new MiPushMessage(UUID.randomUUID().toString().replace("-", ""),
				content, passThrough, extra);
		Intent intent = new Intent(ACTION_RECEIVE_MESSAGE);
		intent.setPackage(context.getPackageName());
		intent.putExtra(EXTRA_MESSAGE, message);
		context.sendBroadcast(intent);
		return true;
	}

	private static void sendCommandResult(Context context, String command, String... arguments) {
		MiPushCommandMessage message = new MiPushCommandMessage(command, 0L, "", Arrays.asList(arguments));
		Intent intent = new Intent(ACTION_RECEIVE_MESSAGE);
		intent.setPackage(context.getPackageName());
		intent.putExtra(EXTRA_COMMAND, message);
		context.sendBroadcast(intent);
	}
}
