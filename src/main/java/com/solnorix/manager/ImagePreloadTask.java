/*
 * Runnable that fetches one image URL ahead of use through ImageUtils.loadImage with the manager's
 * context, off the calling thread.
 */
package com.solnorix.manager;

import com.solnorix.utils.ImageUtils;

class ImagePreloadTask implements Runnable {
    final AdManager manager;
    final String url;

    ImagePreloadTask(AdManager manager, String url) {
        this.manager = manager;
        this.url = url;
    }

    @Override
    public void run() {
        ImageUtils.loadImage(manager.appContext, url);
    }
}
