/*
 * Weibo authorization callback for the share activity. It writes the access token on success,
 * gives toast feedback for success, error or cancel, and reports a share that has an id and a
 * type. The activity is finished in all three callbacks.
 */
package viva.reader.activity;

import android.os.Bundle;
import android.text.TextUtils;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

import viva.reader.network.HttpHelper;
import viva.reader.share.AccessTokenKeeper;
import viva.reader.widget.ToastUtils;

class WBShareAuthListener implements WeiboAuthListener {
    final WBShareActivity activity;
    
    WBShareAuthListener(WBShareActivity activity) {
        this.activity = activity;
    }

    /**
     * Any Weibo exception is shown as a plain share failure and the activity closes; the
     * exception's details are not used.
     */
    public void onWeiboException(WeiboException e) {
        ToastUtils.instance().shareFail();
        activity.finish();
    }

    public void onComplete(Bundle values) {
        // A valid parsed token is stored through AccessTokenKeeper with the activity as context before
        // the share is reported.
        Oauth2AccessToken mAccessToken = Oauth2AccessToken.parseAccessToken(values);
        AccessTokenKeeper.writeAccessToken(activity, mAccessToken);
        ToastUtils.instance().shareSuccess();
        String id = activity.shareModel.getId();
        String type = activity.shareModel.getType();
        String tag = activity.shareModel.getTagId();
        // A report needs a non-empty id and type; the tag id is passed along even when empty.
        if (!TextUtils.isEmpty(id) && !TextUtils.isEmpty(type)) {
            new HttpHelper().reportShare(id, type, tag);
        }
        activity.finish();
    }

    /**
     * A cancelled authorization stores no token and sends no report.
     */
    public void onCancel() {
        ToastUtils.instance().shareCancel();
        activity.finish();
    }
}
