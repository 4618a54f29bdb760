/*
 * Handles one pushed live-room message on the UI thread and ignores any message whose type is null
 * or empty. Whatever its type, a message may first switch bullet comments on or off and may be
 * shown as a bullet comment. Then its type selects one action: chat-list changes go to
 * chooseFragment, ban messages update isBanned, user counts refresh the viewer total, and status
 * changes reach onLiveStatusChanged.
 */
package viva.reader.liveroom;

import com.solnorix.utils.StringUtils;
import com.solnorix.websocket.model.Message;

import viva.reader.R;
import viva.reader.util.Log;
import viva.reader.util.VivaLog;
import viva.reader.widget.ToastUtils;

class MessageRunnable implements Runnable {
    final Message message;
    final SubscriptionListener listener;

    MessageRunnable(SubscriptionListener subscriptionListener, Message message) {
        this.listener = subscriptionListener;
        this.message = message;
    }

    @Override
    public void run() {
        if (!StringUtils.getInstance().isNullOrEmpty(this.message.type)) {
            String type = this.message.type;
            // Bullet comments are switched only when liveType is 0 and a player exists; a
            // supportBulletCurtain value other than "ON" or "OFF" changes nothing.
            if (type.equals("BULLET_STATUS") && this.listener.activity.liveInfo.liveType == 0 && this.listener.activity.playerView != null) {
                if (this.message.supportBulletCurtain.equals("ON")) {
                    this.listener.activity.playerView.setShotEnable(true);
                } else if (this.message.supportBulletCurtain.equals("OFF")) {
                    this.listener.activity.playerView.setShotEnable(false);
                }
            }
            // Live chat messages from ordinary users are also shown as bullet comments
            if (!(this.listener.activity.playerView == null || this.message == null || StringUtils.getInstance().isNullOrEmpty(this.message.content) || this.message.history || this.message.user == null || !this.message.user.role.equals("GENERAL"))) {
                boolean isCurrentUser = this.message.user != null && !StringUtils.getInstance().isNullOrEmpty(this.message.user.userId) && this.listener.activity.userId.equals(this.message.user.userId);
                // Bullet text is sent as a single line: for example "hi\r\nthere" becomes
                // "hithere".
                String shotText = this.message.content.replaceAll("\\r|\\n", "");
                VivaLog.e("VIVA_SDK--WebSocket" + LiveDetailActivity.TAG, "sendShot()=" + shotText);
                this.listener.activity.playerView.sendShot(shotText, isCurrentUser);
            }
            // The type checks below are exclusive, so a message matches at most one branch, and an
            // unlisted type does nothing here.
            if (type.equals("MESSAGE") || type.equals("UNSTAMP") || type.equals("STAMP") || type.equals("DELETE") || type.equals("STICK") || type.equals("UNSTICK")) {
                this.listener.activity.chooseFragment(this.message);
            } else if (type.equals("BANNED")) {
                // BANNED and UNBANNED change the flag only when the named user is the current
                // user. UR_BANNED below sets it with no user check.
                if (this.listener.activity.userId.equals(this.message.user.userId)) {
                    this.listener.activity.isBanned = true;
                    ToastUtils.instance().showTextToast(R.string.commentbanned);
                }
            } else if (type.equals("CONTENT_INVALIDATE")) {
                ToastUtils.instance().showTextToast(R.string.commentcannot);
            } else if (type.equals("UNBANNED")) {
                if (this.listener.activity.userId.equals(this.message.user.userId)) {
                    this.listener.activity.isBanned = false;
                }
            } else if (type.equals("USER_COUNT")) {
                this.listener.activity.liveInfo.totalNum = this.message.count;
                Log.e(LiveDetailActivity.TAG, "totalNum = " + this.message.count);
                this.listener.activity.refreshTotalNum();
            } else if (type.equals("UR_BANNED")) {
                this.listener.activity.isBanned = true;
                // isShowBanned is cleared after the toast, so later UR_BANNED messages still set
                // isBanned but show no toast.
                if (this.listener.activity.isShowBanned) {
                    ToastUtils.instance().showTextToast("您已被禁言，请联系产品MM");
                    this.listener.activity.isShowBanned = false;
                }
            } else if (type.equals("STATUS") && !this.message.status.equals("STOPPED")) {
                this.listener.activity.onLiveStatusChanged(this.message);
            }
        }
    }
}
