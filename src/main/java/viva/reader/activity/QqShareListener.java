/*
 * Receives the result of the QQ authorization UI. When Config.isFromShare is set, it resumes the
 * pending share. The flag is cleared first, so one authorization starts at most one share. The
 * response fields fill an AuthorizeModel of type 3. The share model's QQ share type then picks
 * TencentShare for 3, QqFriendShare for 5, and QqZoneShare for 2 or any other value. Errors and
 * cancellations are only logged.
 */
package viva.reader.activity;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

import viva.reader.Config;
import viva.reader.app.VivaApplication;
import viva.reader.meta.me.AuthorizeModel;
import viva.reader.share.QqFriendShare;
import viva.reader.share.QqZoneShare;
import viva.reader.share.TencentShare;
import viva.reader.util.Log;

class QqShareListener implements IUiListener {
    final BaseFragmentActivity activity;

    QqShareListener(BaseFragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(UiError uiError) {
        Log.w("info", "onError");
    }

    @Override
    public void onComplete(Object response) {

        if (Config.isFromShare) {
            // The flag is cleared before parsing, so it is false even when parsing fails.
            Config.isFromShare = false;
            // response must be a JSONObject with openid, access_token and expires_in. A missing key
            // throws JSONException, which skips the share entirely.
            AuthorizeModel token = new AuthorizeModel();
            try {
                JSONObject json = (JSONObject) response;
                token.setShare_id(json.getString("openid"));
                token.setToken(json.getString("access_token"));
                token.setTime(json.getLong("expires_in"));
                token.setType(3);
                // Type was just set to 3, so in practice the only condition here is that
                // shareModel is not null.
                if (token.getType() == 3 && VivaApplication.config.shareModel != null) {
                    int qqSharetype = VivaApplication.config.shareModel.getQqShareType();
                    if (qqSharetype == 3) {
                        new TencentShare(VivaApplication.config.shareModel, activity).share();
                    } else if (qqSharetype == 5) {
                        new QqFriendShare(activity,
                                VivaApplication.config.shareModel).share();
                    } else if (qqSharetype == 2) {
                        new QqZoneShare(activity,
                                VivaApplication.config.shareModel).share();
                    } else {
                        // Any share type other than 3, 5 or 2 falls back to QqZoneShare.
                        new QqZoneShare(activity,
                                VivaApplication.config.shareModel).share();
                    }
                }
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }
    }

    @Override
    public void onCancel() {
        Log.w("info", "onCancel");
    }
}
