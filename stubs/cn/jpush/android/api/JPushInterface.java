// Stand-in for the JPush SDK's cn.jpush.android.api.JPushInterface. init makes up a registration id;
// the id, the tags and the stopped state are kept in this app's SharedPreferences
// ("jpush_stand_in"). The service's broadcasts reach the app's receiver as JPush sends them: to this
// app's package with the ACTION_* actions and EXTRA_* extras below (the receiver is declared for
// those actions).
// deliver(...) is not part of the SDK: it is the entry a test or the start command calls to have the
// service deliver a custom message; it is the one member here that the app's code does not call.
package cn.jpush.android.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;

public class JPushInterface {

	private static final String TAG = "JPushInterface";

	public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
	public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
	public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
	public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
	public static final String ACTION_RICHPUSH_CALLBACK = "cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK";
	public static final String ACTION_CONNECTION_CHANGE = "cn.jpush.android.intent.CONNECTION";

	public static final String EXTRA_REGISTRATION_ID = "cn.jpush.android.REGISTRATION_ID";
	public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
	public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
	public static final String EXTRA_NOTIFICATION_ID = "cn.jpush.android.NOTIFICATION_ID";
	public static final String EXTRA_NOTIFICATION_TITLE = "cn.jpush.android.NOTIFICATION_CONTENT_TITLE";
	public static final String EXTRA_ALERT = "cn.jpush.android.ALERT";
	public static final String EXTRA_CONNECTION_CHANGE = "cn.jpush.android.CONNECTION_CHANGE";

	private static final String PREFS = "jpush_stand_in";
	private static final String KEY_REG_ID = "registration_id";
	private static final String KEY_TAGS = "tags";
	private static final String KEY_STOPPED = "stopped";

	private static boolean debugMode;

	private JPushInterface() {
	}

	private static SharedPreferences prefs(Context context) {
		return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	public static void setDebugMode(boolean debug) {
		debugMode = debug;
	}

	/**
	 * Registers the app on first use (broadcasting the new registration id) and reports the
	 * connection as up.
	 */
	public static void init(Context context) {
		SharedPreferences prefs = prefs(context);
		if (TextUtils.isEmpty(prefs.getString(KEY_REG_ID, null))) {
			String regId = UUID.randomUUID().toString().replace("-", "").substring(0, 19);
			prefs.edit().putString(KEY_REG_ID, regId).apply();
			Intent intent = newIntent(context, ACTION_REGISTRATION_ID);
			intent.putExtra(EXTRA_REGISTRATION_ID, regId);
			context.sendBroadcast(intent);
		}
		if (!prefs.getBoolean(KEY_STOPPED, false)) {
			sendConnectionChange(context, true);
		}
	}

	public static String getRegistrationID(Context context) {
		return prefs(context).getString(KEY_REG_ID, "");
	}

	public static void stopPush(Context context) {
		prefs(context).edit().putBoolean(KEY_STOPPED, true).apply();
		sendConnectionChange(context, false);
	}

	public static void resumePush(Context context) {
		prefs(context).edit().putBoolean(KEY_STOPPED, false).apply();
		sendConnectionChange(context, true);
	}

	public static void onResume(Activity activity) {
		if (debugMode) {
			Log.d(TAG, "onResume " + activity.getClass().getSimpleName());
		}
	}

	public static void onPause(Activity activity) {
		if (debugMode) {
			Log.d(TAG, "onPause " + activity.getClass().getSimpleName());
		}
	}

	/**
	 * Replaces the app's tags and reports the result (0) to the callback on the main thread.
	 */
	public static void setTags(Context context, Set<String> tags, final TagAliasCallback callback) {
		final Set<String> kept = tags == null ? new LinkedHashSet<String>() : new LinkedHashSet<String>(tags);
		prefs(context).edit().putStringSet(KEY_TAGS, new HashSet<String>(kept)).apply();
		if (callback != null) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					callback.gotResult(0, null, kept);
				}
			});
		}
	}

	/**
	 * Delivers a custom message as JPush does: only to a registered app whose push is not stopped.
	 * message is the message text, extras its JSON extras. Returns whether the message was sent to
	 * the app's receiver.
	 */
	public static boolean deliver(Context context, String message, String extras) {
		SharedPreferences prefs = prefs(context);
		if (TextUtils.isEmpty(prefs.getString(KEY_REG_ID, null)) || prefs.getBoolean(KEY_STOPPED, false)) {
			Log.d(TAG, "not delivered: not registered or stopped");
			return false;
		}
		Intent intent = newIntent(context, ACTION_MESSAGE_RECEIVED);
		intent.putExtra(EXTRA_MESSAGE, message);
		intent.putExtra(EXTRA_EXTRA, extras);
		context.sendBroadcast(intent);
		return true;
	}

	private static void sendConnectionChange(Context context, boolean connected) {
		Intent intent = newIntent(context, ACTION_CONNECTION_CHANGE);
		intent.putExtra(EXTRA_CONNECTION_CHANGE, connected);
		context.sendBroadcast(intent);
	}

	private static Intent newIntent(Context context, String action) {
		Intent intent = new Intent(action);
		intent.setPackage(context.getPackageName());
		return intent;
	}
}
