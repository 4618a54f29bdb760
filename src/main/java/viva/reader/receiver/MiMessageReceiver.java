/*
 * Receives Xiaomi push callbacks. onReceiveMessage turns the message extras into a
 * PushMessageModel, filters stale pass-through messages, and maps the model's action code to an
 * Intent for one of the app's screens. That intent is started right away only when the
 * pass-through flag is 0. onCommandResult handles the SDK's command replies; a successful
 * registration stores the returned regId in shared preferences and uploads it on a new thread
 * through RegisterIdUploadTask. The messageType field carries the pass-through flag from
 * onReceiveMessage to showNotify, so it must be set before setPushMsgBranch runs.
 */
package viva.reader.receiver;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.List;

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
import viva.reader.recordset.activity.RecordSetActivity;
import viva.reader.util.SharedPreferencesUtil;
import viva.reader.util.VivaLog;

public class MiMessageReceiver extends PushMessageReceiver {
    private static final String TAG = "MiMessageReceiver";
    /**
     * Per-message state, written at the start of onReceiveMessage and read later by showNotify.
     * Because it is an instance field, it only holds the value of the last message this receiver
     * object handled.
     */
    private int messageType ;

    @Override
    public void onReceiveMessage(Context context, MiPushMessage message) {
        Log.v(TAG, "MiMessageArrived" + message.toString());
        messageType = message.getPassThrough();
        PushMessageModel pushMessage = new PushMessageModel(message.getExtra());
        if (pushMessage != null) {
            long pushTime = pushMessage.getPushTime();
            long now = System.currentTimeMillis();
            // Pass-through messages (flag 1) are routed only if they were pushed less than a day
            // ago; any other flag is routed regardless of age. Example: a pushTime 90000000 ms
            // before now fails the check, so the message is dropped.
            if (messageType != 1 || isNeedShowPushContent(pushTime, now))
                setPushMsgBranch(pushMessage, context);
        }
    }

    private boolean isNeedShowPushContent(long push, long current) {
        // 0x5265c00 is 86400000 ms, the same window that PushReceiver.isPushWithinOneDay uses. The
        // comparison is strict, so a push exactly that old is rejected.
        return push + 0x5265c00L > current;
    }

    /**
     * Action codes not listed here are ignored. Every branch except 109 and 120 also records
     * the push through setPushSource.
     */
    private void setPushMsgBranch(PushMessageModel pushMessage, Context context) {
        // Each branch builds its own target intent, records the push where it applies, and then
        // passes the intent to showNotify, which decides whether it is actually started.
        switch (pushMessage.getAction()) {
        // VPlayerActivity.genIntent may return null. In that case nothing is started, but the push
        // source is still recorded.
        case 0: {
            Intent intent = VPlayerActivity.genIntent(context, pushMessage.getUrl(), "");
            if (intent != null) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("content_open_from_push", true);
                showNotify(pushMessage, intent, context);
            }
            setPushSource(pushMessage);
            break;
        }
        case 101: {
            Intent intent = new Intent(context, ArticleActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("article_id", pushMessage.getUrl());
            // The type id is sent as a String here, while PushReceiver puts the value from
            // getStypeid directly under the same extra.
            intent.putExtra("article_type", String.valueOf(pushMessage.getStypeid()));
            intent.putExtra("content_open_from_push", true);
            // A tag id of 0 means there is none, so the extra is left out rather than sent as "0".
            if (pushMessage.getTid() != 0)
                intent.putExtra("article_tagid", String.valueOf(pushMessage.getTid()));
            setPushSource(pushMessage);
            showNotify(pushMessage, intent, context);
            break;
        }
        case 104: {
            Intent intent = ReflashListActivity.getIntentFromPush(context, 104, pushMessage.getUrl(), true);
            intent.putExtra("content_open_from_push", true);
            setPushSource(pushMessage);
            showNotify(pushMessage, intent, context);
            break;
        }
        case 102: {
            Intent i;
            // The two branches differ only in the last genIntent argument: the tag id as a string,
            // or an empty string when the tag id is 0.
            if (pushMessage.getTid() != 0) {
                i = PictureActivity.genIntent(context, pushMessage.getUrl(), String.valueOf(pushMessage.getStypeid()), true, String.valueOf(pushMessage.getTid()));
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.putExtra("content_open_from_push", true);
            } else {
                i = PictureActivity.genIntent(context, pushMessage.getUrl(), String.valueOf(pushMessage.getStypeid()), true, "");
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.putExtra("content_open_from_push", true);
            }
            setPushSource(pushMessage);
            showNotify(pushMessage, i, context);
            break;
        }
        case 112: {
            Intent intent = new Intent(context, TopicContentActivity.class);
            Bundle bundle = new Bundle();
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("content_open_from_push", true);
            intent.putExtra("type", pushMessage.getStypeid());
            intent.putExtra("title", "");
            intent.putExtra("topicId", pushMessage.getUrl());
            setPushSource(pushMessage);
            showNotify(pushMessage, intent, context);
            break;
        }
        case 116: {
            Intent intent = new Intent(context, CommunityCommentFragement.class);
            intent.putExtra("content_open_from_push", true);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("ISFROMMESSAGE", true);
            intent.putExtra("ISFROMANSWER", false);
            intent.putExtra("COMMENTID", pushMessage.getUrl());
            setPushSource(pushMessage);
            showNotify(pushMessage, intent, context);
            break;
        }
        case 117: {
            Intent intent = new Intent();
            intent.setClass(context, MessagesActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("content_open_from_push", true);
            // FROM picks the MessagesActivity variant: 0 here and 1 for action 118. Everything
            // else in the two branches matches.
            intent.putExtra("FROM", 0);
            setPushSource(pushMessage);
            showNotify(pushMessage, intent, context);
            break;
        }
        case 118: {
            Intent intent = new Intent();
            intent.setClass(context, MessagesActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("content_open_from_push", true);
            intent.putExtra("FROM", 1);
            setPushSource(pushMessage);
            showNotify(pushMessage, intent, context);
            break;
        }
        case 109: {
            Intent intent = new Intent(context, HotArticlePushActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            showNotify(pushMessage, intent, context);
            break;
        }
        case 120: {
            Intent intent = new Intent(context, RecordSetActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("id", pushMessage.getUrl());
            // A fixed type of 20 is passed along with the record id taken from getUrl.
            intent.putExtra("type", 20);
            intent.putExtra("iscreat", false);
            intent.putExtra("isCollect", false);
            showNotify(pushMessage, intent, context);
            break;
        }
        }
    }

    /**
     * Publishes the push through static fields of ArticleActivity and VPlayerActivity, with source
     * "2". Each later push overwrites these fields, so only the most recently recorded push is
     * visible there.
     */
    private void setPushSource(PushMessageModel pushMessage) {
        ArticleActivity.pushMessage = pushMessage;
        VPlayerActivity.pushMessage = pushMessage;
        ArticleActivity.PUSH_SOURCE = "2";
        VPlayerActivity.PUSH_SOURCE = "2";
    }

    /**
     * Posts no notification and does not read push. It starts the intent directly when messageType
     * is 0 and does nothing otherwise, so pass-through messages open no screen from here.
     */
    private void showNotify(PushMessageModel push, Intent intent, Context context) {
    		if(messageType == 0){
    			context.startActivity(intent);
    		}
    }

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {
        Log.v(TAG, "onCommandResult is called. " + message.toString());
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        // A missing or short argument list leaves the matching value null instead of throwing.
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1) : null);
        String log;
        if ("register".equals(command)) {
            // A result code of 0 is treated as success for every command handled here.
            if (message.getResultCode() == 0L) {
                // The regId is saved locally before the upload starts, so it is stored whatever
                // the upload's outcome.
                SharedPreferencesUtil.savePushRegId(VivaApplication.getAppContext(), cmdArg1);
                VivaLog.e(TAG, "PushReceiver--------------------------regId---" + cmdArg1 + ",regid=" + MiPushClient.getRegId(VivaApplication.getAppContext()));
                sendRegisterId(cmdArg1);
                log = context.getString(R.string.register_success);
            } else {
                log = context.getString(R.string.register_fail);
            }
        } else if ("set-alias".equals(command)) {
            if (message.getResultCode() == 0L) {
                log = context.getString(R.string.set_alias_success, cmdArg1);
            } else {
                log = context.getString(R.string.set_alias_fail, message.getReason());
            }
        } else if ("unset-alias".equals(command)) {
            if (message.getResultCode() == 0L) {
                log = context.getString(R.string.unset_alias_success, cmdArg1);
            } else {
                log = context.getString(R.string.unset_alias_fail, message.getReason());
            }
        } else if ("subscribe-topic".equals(command)) {
            if (message.getResultCode() == 0L) {
                log = context.getString(R.string.subscribe_topic_success, cmdArg1);
            } else {
                log = context.getString(R.string.subscribe_topic_fail, message.getReason());
            }
        } else if ("unsubscibe-topic".equals(command)) {
            if (message.getResultCode() == 0L) {
                log = context.getString(R.string.unsubscribe_topic_success, cmdArg1);
            } else {
                log = context.getString(R.string.unsubscribe_topic_fail, message.getReason());
            }
        } else if ("accept-time".equals(command)) {
            if (message.getResultCode() == 0L) {
                log = context.getString(R.string.set_accept_time_success, cmdArg1, cmdArg2);
            } else {
                log = context.getString(R.string.set_accept_time_fail, message.getReason());
            }
        } else {
            // For commands not matched above, only the reason text is taken.
            log = message.getReason();
        }
    }

    /**
     * Uploads the push registration id on a background thread.
     * 
     * @param regId
     */
    private void sendRegisterId(String regId) {
        // Each call starts a new thread, and nothing waits for or reports the upload result.
        new Thread(new RegisterIdUploadTask(this, regId)).start();
    }
}
