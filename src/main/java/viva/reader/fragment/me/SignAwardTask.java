/*
 * Requests a sign-in award through HttpHelper.signAward with the stored parameters, as a Runnable.
 * A result with data is packed into a Bundle under "code" and "data" and sent to the fragment's
 * handler as message 2.
 */
package viva.reader.fragment.me;

import android.os.Bundle;
import android.os.Message;

import viva.reader.R;
import viva.reader.network.HttpHelper;
import viva.reader.network.Result;

class SignAwardTask implements Runnable {
    final SigneCalendarFragment fragment;
    final String userId;
    final String token;
    final String awardType;
    final String timestamp;
    final String signature;
    final String extra;

    SignAwardTask(SigneCalendarFragment fragment, String userId, String token, String awardType, String timestamp, String signature, String extra) {
        this.fragment = fragment;
        this.userId = userId;
        this.token = token;
        this.awardType = awardType;
        this.timestamp = timestamp;
        this.signature = signature;
        this.extra = extra;
    }

    @Override
    public void run() {
        Result<Integer> result = new HttpHelper().signAward(userId, token, awardType, timestamp, signature, extra);
        // A null data value counts as failure.
        if (result.getData() != null) {
            Message msg = Message.obtain();
            Bundle bundle = new Bundle();
            bundle.putInt("code", result.getCode());
            bundle.putInt("data", result.getData());
            msg.setData(bundle);
            msg.what = 2;
            fragment.handler.sendMessage(msg);
        } else {
            // The award text is made clickable again so the user can retry, and a failure tip is
            // shown.
            fragment.awardText.setClickable(true);
            fragment.activity.showTipMessage(R.string.sign_award_fail);
        }
    }
}
