/*
 * Receives the outcome of a QQ link share. Each outcome shows a matching toast and closes the ad
 * window. Only success also sends message 1 to ShareMenuFragment's static handler.
 */
package viva.reader.share;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import viva.reader.ad.util.GetAd;
import viva.reader.fragment.ShareMenuFragment;
import viva.reader.widget.ToastUtils;

class QqFriendShareCallback implements IUiListener {
    final QqFriendShare owner;

    QqFriendShareCallback(QqFriendShare share) {
        this.owner = share;
    }
    public void onCancel() {
    	ToastUtils.instance().shareCancel();
    	GetAd.instance().closeAdWindow();
    }
    public void onComplete(Object response) {
        ToastUtils.instance().shareSuccess();
    	GetAd.instance().closeAdWindow();
        // mHandler is static and must be set by the time a share completes, or this line throws.
        ShareMenuFragment.mHandler.sendEmptyMessage(1);
    }
    public void onError(UiError uiError) {
        ToastUtils.instance().shareFail();
    	GetAd.instance().closeAdWindow();
    }
    
	
}
