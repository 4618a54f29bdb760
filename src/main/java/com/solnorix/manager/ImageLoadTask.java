/*
 * Runnable that loads one image URL through ImageUtils.loadImage with the manager's context, for
 * running on another thread.
 */
package com.solnorix.manager;

import com.solnorix.utils.ImageUtils;

class ImageLoadTask implements Runnable {
    final AdManager manager;
    final String url;

    ImageLoadTask(AdManager manager, String url) {
        this.manager = manager;
        this.url = url;
    }

    @Override
    public void run() {
        ImageUtils.loadImage(manager.appContext, url);
    }
}
