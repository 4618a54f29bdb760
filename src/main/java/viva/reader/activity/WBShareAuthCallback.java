/*
 * Receives the Weibo authorization outcome for the share screen. On success it stores the parsed
 * access token, shows a success toast and reports the share, if the share model has both an id and
 * a type. Error and cancel only show their toast. Every path ends by finishing the activity.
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

class WBShareAuthCallback implements WeiboAuthListener {
    final WBShareActivity activity;
    
    WBShareAuthCallback(WBShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onWeiboException(WeiboException e) {
        ToastUtils.instance().shareFail();
        activity.finish();
    }

    @Override
    public void onComplete(Bundle values) {
        Oauth2AccessToken mAccessToken = Oauth2AccessToken.parseAccessToken(values);
        // The activity itself serves as the context for storing the token.
        AccessTokenKeeper.writeAccessToken(activity, mAccessToken);
        ToastUtils.instance().shareSuccess();
        String id = activity.shareModel.getId();
        String type = activity.shareModel.getType();
        String tag = activity.shareModel.getTagId();
        // The tag id may be empty or null; only the id and type decide whether the report is sent.
        if (!TextUtils.isEmpty(id) && !TextUtils.isEmpty(type)) {
            new HttpHelper().reportShare(id, type, tag);
        }
        activity.finish();
    }

    @Override
    public void onCancel() {
        ToastUtils.instance().shareCancel();
        activity.finish();
    }
}
