/*
 * Receives the outcome of a Qzone share, with one new instance per runnable run. Every outcome
 * shows a toast and closes the ad window. Only success sends message 1 to ShareMenuFragment's
 * static handler, before the ad window is closed.
 */
package viva.reader.share;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import viva.reader.ad.util.GetAd;
import viva.reader.fragment.ShareMenuFragment;
import viva.reader.widget.ToastUtils;

class QqZoneShareCallback implements IUiListener {
	final QqZoneShareRunnable owner;

	QqZoneShareCallback(QqZoneShareRunnable runnable) {
		this.owner = runnable;
	}

	public void onCancel() {
        ToastUtils.instance().shareCancel();
    	GetAd.instance().closeAdWindow();
	}

	public void onComplete(Object response) {
        ToastUtils.instance().shareSuccess();
        // mHandler must be non-null when a share succeeds.
        ShareMenuFragment.mHandler.sendEmptyMessage(1);
    	GetAd.instance().closeAdWindow();
	}

	public void onError(UiError uiError) {
        ToastUtils.instance().shareFail();
    	GetAd.instance().closeAdWindow();
	}
}
