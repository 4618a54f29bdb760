/*
 * Receives JPush broadcasts and routes them by action. Custom messages are passed with their
 * extras bundle to PushBackgroundTask through AppUtil.startTask. handlePushMessage is the
 * package-visible entry: it checks the push setting, parses the extras JSON into a
 * PushMessageModel, drops pushes older than one day and maps the action code to a target Intent.
 * The chosen intent is wrapped in a PendingIntent and posted as a high-priority notification,
 * optionally with a large picture downloaded from the push's image URL. setPushSource shares the
 * latest push with ArticleActivity and VPlayerActivity through their static fields.
 */
package viva.reader.receiver;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import cn.jpush.android.api.JPushInterface;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

import viva.reader.R;
import viva.reader.activity.ArticleActivity;
import viva.reader.activity.HotArticlePushActivity;
import viva.reader.activity.MessagesActivity;
import viva.reader.activity.PictureActivity;
import viva.reader.activity.ReflashListActivity;
import viva.reader.activity.TopicContentActivity;
import viva.reader.activity.VPlayerActivity;
import viva.reader.app.VivaApplication;
import viva.reader.fragment.community.CommunityCommentFragement;
import viva.reader.meta.PushMessageModel;
import viva.reader.network.NetworkUtil;
import viva.reader.recordset.activity.RecordSetActivity;
import viva.reader.util.AppUtil;
import viva.reader.util.JPushUtil;
import viva.reader.util.Log;
import viva.reader.util.VivaLog;

/**
 * Handles JPush broadcasts. A new registration id is sent to the server; custom messages lead to
 * work through PushBackgroundTask. Every other action is only logged.
 */
public class PushReceiver extends BroadcastReceiver {
	private static final String tag = PushReceiver.class.getSimpleName();
	/**
	 * Cached API level; showNotification uses the big-picture style only when it is above 15.
	 */
	private int sdkVersion;
	public PushReceiver() {
		super();
		sdkVersion = Build.VERSION.SDK_INT;
	}
	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		// bundleToString walks every extra, so the whole payload is logged before any branch runs.
		Log.d(tag, "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + bundleToString(bundle));

		if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
			// The id is only logged here; sendRegisterIdToServer takes no argument, so this value
			// is not passed on.
			String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
			Log.d(tag, "[MyReceiver] 接收Registration Id : " + regId);
			VivaApplication.sendRegisterIdToServer();
		} else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
			Log.d(tag, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString(JPushInterface.EXTRA_MESSAGE));
			// Message handling is handed to a task that receives this receiver, the context and
			// the raw bundle, rather than being done inline in onReceive.
			AppUtil.startTask(new PushBackgroundTask(PushReceiver.this, context, bundle));
		} else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
			Log.d(tag, "[MyReceiver] 接收到推送下来的通知");
			int notifactionId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
			Log.d(tag, "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);
		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
			Log.d(tag, "[MyReceiver] 用户点击打开了通知");
		} else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
			Log.d(tag, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString(JPushInterface.EXTRA_EXTRA));
		} else if(JPushInterface.EXTRA_NOTIFICATION_TITLE.equals(intent.getAction())) {
			Log.d(tag, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString(JPushInterface.EXTRA_EXTRA));
		}else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
			boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
			Log.w(tag, "[MyReceiver]" + intent.getAction() +" connected state change to "+connected);
		} else {
			Log.d(tag, "[MyReceiver] Unhandled intent - " + intent.getAction());
		}
	}

	// 打印所有的 intent extra 数据
	private static String bundleToString(Bundle bundle) {
		// Each key is read with a type chosen by its name: the notification id as int, the
		// connection flag as boolean, and the extras as a JSON string that expands into one line
		// per inner key. Every other key is read as a String.
		StringBuilder sb = new StringBuilder();
		for (String key : bundle.keySet()) {
			if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
				sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
			}else if(key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE)){
				sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
			} else if (key.equals(JPushInterface.EXTRA_EXTRA)) {
				// An empty extras string adds nothing to the output. A malformed one only logs an
				// error, so the remaining keys are still listed.
				if (bundle.getString(JPushInterface.EXTRA_EXTRA).isEmpty()) {
					Log.i(tag, "This message has no Extra data");
					continue;
				}
				try {
					JSONObject json = new JSONObject(bundle.getString(JPushInterface.EXTRA_EXTRA));
					Iterator<String> it =  json.keys();
					while (it.hasNext()) {
						String myKey = it.next().toString();
						sb.append("\nkey:" + key + ", value: [" + myKey + " - " +json.optString(myKey) + "]");
					}
				} catch (JSONException e) {
					Log.e(tag, "Get message extra JSON error!");
				}
			} else {
				sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
			}
		}
		return sb.toString();
	}

	void handlePushMessage(Context context, Bundle bundle) {
		// The push switch is stored in the private preferences file viva_setting.xml under
		// key_push_able and defaults to on, so a user who never changed the setting still gets
		// pushes.
		boolean pushable = context.getSharedPreferences("viva_setting.xml", Context.MODE_PRIVATE).getBoolean("key_push_able", true);
		if(!pushable){
			return;
		}
		String message = bundle.getString(JPushInterface.EXTRA_MESSAGE);
		String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
		VivaLog.e("TAG", "PushReceiver:extras json:"+extras);
		// A null model means the extras were empty, not valid JSON, or an empty object.
		PushMessageModel pushMessage = parsePushMessage(message, extras);
		if(pushMessage == null){
			return ;
		}
		//判断消息是否是1天以内推送的消息
		long pushTime = pushMessage.getPushTime();
		long now = System.currentTimeMillis();
		// Example: a push stamped 25 hours ago gives pushTime + 86400000 < now, so it is dropped;
		// one stamped 23 hours ago is dispatched.
		if (!isPushWithinOneDay(pushTime, now)) {
			return ;
		}
		dispatchPushAction(pushMessage, context);
	}

	private boolean isPushWithinOneDay(long push, long current) {
		return push + 86400000 > current;
	}

	private PushMessageModel parsePushMessage(String message, String extras) {
		// The model is built only from the extras, and the message text is attached afterwards
		// through setMessage.
		if (JPushUtil.isEmpty(extras)) {
			return null;
		}
		PushMessageModel rst = null;
		try {
			JSONObject jsonObject = new JSONObject(extras);
			if (jsonObject != null && jsonObject.length() > 0) {
				rst = new PushMessageModel(jsonObject);
				rst.setMessage(message);
			}
		} catch (JSONException e) {
			Log.w(tag, "JSONException:" + e);
		}
		return rst;
	}

	/**
	 * Uses the same action codes as MiMessageReceiver, but the flags differ. Actions 109, 112,
	 * 116, 117 and 118 add no CLEAR_TOP/NEW_TASK flags here. Actions 101 and 102 add them only
	 * when VivaApplication.isRunning is false, and 120 always adds them. Unknown codes post
	 * nothing.
	 */
	private void dispatchPushAction(PushMessageModel pushMessage, Context context) {
		Intent intent = null;
		switch(pushMessage.getAction()){
		case 0:
			intent = VPlayerActivity.genIntent(context, pushMessage.getUrl(), "");
			intent.putExtra("content_open_from_push", true);
			if (intent != null) {
				showNotification(pushMessage, intent, context);
			}
			setPushSource(pushMessage);
			break;
		case 101:
			intent = new Intent(context, ArticleActivity.class);
			if (!VivaApplication.isRunning) {
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			intent.putExtra("article_id", pushMessage.getUrl());
			intent.putExtra("article_type", pushMessage.getStypeid());
			if(pushMessage.getTid() != 0){
				intent.putExtra("article_tagid", String.valueOf(pushMessage.getTid()));
			}

			intent.putExtra("content_open_from_push", true);
			setPushSource(pushMessage);
			showNotification(pushMessage, intent, context);
			break;
		case 104:
			intent = ReflashListActivity.getIntentFromPush(context, 104, pushMessage.getUrl(), true);
			intent.putExtra("content_open_from_push", true);
			setPushSource(pushMessage);
			showNotification(pushMessage, intent, context);
			break;
		case 102:
			// The two branches differ only in the tag argument: the tag id, or an empty string
			// when it is 0.
			if (pushMessage.getTid() != 0) {
				intent = PictureActivity.genIntent(context, pushMessage.getUrl(), String.valueOf(pushMessage.getStypeid()), true, String.valueOf(pushMessage.getTid()));
				if (!VivaApplication.isRunning) {
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				}

				intent.putExtra("content_open_from_push", true);
				setPushSource(pushMessage);
				showNotification(pushMessage, intent, context);
			} else {
				intent = PictureActivity.genIntent(context, pushMessage.getUrl(), String.valueOf(pushMessage.getStypeid()), true, "");
				if (!VivaApplication.isRunning) {
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				}

				intent.putExtra("content_open_from_push", true);
				setPushSource(pushMessage);
				showNotification(pushMessage, intent, context);
			}
			break;
		case 112:
			intent = new Intent(context, TopicContentActivity.class);
			intent.putExtra("content_open_from_push", true);
			intent.putExtra("type", pushMessage.getStypeid());
			intent.putExtra("title", "");
			intent.putExtra("topicId", pushMessage.getUrl());
			setPushSource(pushMessage);
			showNotification(pushMessage, intent, context);
			break;
			
		case 116:
			intent = new Intent(context,CommunityCommentFragement.class);
			intent.putExtra("content_open_from_push", true);
			intent.putExtra("ISFROMMESSAGE", true);
			intent.putExtra("ISFROMANSWER", false);
			intent.putExtra("COMMENTID", pushMessage.getUrl());
			setPushSource(pushMessage);
			showNotification(pushMessage, intent, context);
			break;
		case 117:
			intent = new Intent();
			intent.setClass(context, MessagesActivity.class);
			intent.putExtra("content_open_from_push", true);
			intent.putExtra("FROM", 0);
			setPushSource(pushMessage);
			showNotification(pushMessage, intent, context);
			break;
		case 118:
			intent = new Intent();
			intent.setClass(context, MessagesActivity.class);
			intent.putExtra("content_open_from_push", true);
			intent.putExtra("FROM", 1);
			setPushSource(pushMessage);
			showNotification(pushMessage, intent, context);
			break;

		case 109:
			// This intent carries no extras and no flags.
			showNotification(pushMessage, new Intent(context, HotArticlePushActivity.class), context);
			break;
		// 109 and 120 do not call setPushSource, so the static push fields keep the previous push.
		case 120:
			intent = new Intent();
			intent.setClass(context, RecordSetActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("id", pushMessage.getUrl());
			intent.putExtra("type", 20);
			intent.putExtra("iscreat", false);
			intent.putExtra("isCollect", false);
			showNotification(pushMessage, intent, context);
			break;
			
		default:
			break;
		}
	}
	
  /**
   * Same effect as MiMessageReceiver.setPushSource: the latest recorded push overwrites the static
   * fields.
   */
  private void setPushSource(PushMessageModel pushMessage) {
		ArticleActivity.pushMessage = pushMessage;
		VPlayerActivity.pushMessage = pushMessage;
		ArticleActivity.PUSH_SOURCE = "2";
		VPlayerActivity.PUSH_SOURCE = "2";
	}



	@SuppressLint("NewApi")
	private void showNotification(PushMessageModel push, Intent intent, Context context) {
		NotificationCompat.Style s = null;
        NotificationCompat.BigPictureStyle bigPicturestyle = new NotificationCompat.BigPictureStyle();
        // The picture style needs all four conditions: Wi-Fi, a non-empty image URL, API level 16
        // or higher, and a successful download. The image is requested once for this check and
        // again for the style itself.
        if(NetworkUtil.isWifiConnected(context) && !push.getImage().equals("") && sdkVersion > 15&&returnBitMap(push.getImage())!=null){
        	s = bigPicturestyle.bigPicture(returnBitMap(push.getImage()));
        }else{
        	// A null style leaves a plain text notification.
        	s = null;
        }
        	
			NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			NotificationCompat.Builder builder = new NotificationCompat.Builder(context).setSmallIcon(R.drawable.ic_launcher).setAutoCancel(true).
					setDefaults(Notification.DEFAULT_SOUND).setContentTitle(push.getTitle()).setStyle(s).setContentText(push.getMessage()).setPriority(NotificationCompat.PRIORITY_MAX);
			// If getId throws NumberFormatException, the id stays 0, so all such pushes share
			// notification slot 0 and replace each other.
			int id = 0;
			try {
				id = push.getId();
			} catch (NumberFormatException e) {
			}
				// The id is both the request code and the notification id. A repeat push with the
				// same id replaces the shown notification and, through FLAG_UPDATE_CURRENT, the
				// extras of its PendingIntent.
				builder.setContentIntent(PendingIntent.getActivity(context, id, intent,
						PendingIntent.FLAG_UPDATE_CURRENT));
			manager.notify(id, builder.build());
	}
	/**
	 * Downloads the image over HTTP and blocks until done. Returns null for a malformed URL, for
	 * an IO error, or for data that BitmapFactory cannot decode.
	 */
	public Bitmap returnBitMap(String url) {
		URL myFileUrl = null;
		Bitmap bitmap = null;
		try {
			myFileUrl = new URL(url);
		} catch (MalformedURLException e) {
			e.printStackTrace();
			return null;
		}
		try {
			HttpURLConnection conn = (HttpURLConnection) myFileUrl.openConnection();
			conn.setDoInput(true);
			conn.connect();
			InputStream is = conn.getInputStream();
			bitmap = BitmapFactory.decodeStream(is);
			is.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bitmap;
	}
}
