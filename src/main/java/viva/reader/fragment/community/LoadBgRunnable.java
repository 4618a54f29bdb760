/*
 * Loads userInfo.mBgUrl into the activity's background view through GlideUtil, passing
 * vcomm_default_bg as the default drawable; BgUrlUpdateCallback posts it to the main looper after
 * updating that URL.
 */
package viva.reader.fragment.community;

import viva.reader.R;
import viva.reader.glideutil.GlideUtil;

 class LoadBgRunnable implements Runnable {
    LoadBgRunnable(BgUrlUpdateCallback callback) {
        this.callback = callback;
    }
    final BgUrlUpdateCallback callback;
    @Override
    public void run() {
        GlideUtil.loadBGImage(callback.activity, callback.activity.userInfo.mBgUrl,
                R.drawable.vcomm_default_bg, callback.activity.bgImageView, null);
    }
}
