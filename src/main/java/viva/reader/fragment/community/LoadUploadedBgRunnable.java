/*
 * Same background load as LoadBgRunnable, but posted by BgUploadCallback after an upload; it reads
 * userInfo.mBgUrl when it runs, so it shows the path the server returned.
 */
package viva.reader.fragment.community;

import viva.reader.R;
import viva.reader.glideutil.GlideUtil;

 class LoadUploadedBgRunnable implements Runnable {
    LoadUploadedBgRunnable(BgUploadCallback callback) {
        this.callback = callback;
    }
    final BgUploadCallback callback;
    @Override
    public void run() {
        //装载背景
        GlideUtil.loadBGImage(callback.activity, callback.activity.userInfo.mBgUrl,
                R.drawable.vcomm_default_bg, callback.activity.bgImageView, null);
    }
}
