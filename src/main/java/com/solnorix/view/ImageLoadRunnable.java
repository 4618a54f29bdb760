/*
 * Background task that loads one image URL through ImageUtils, using the context of the AdView
 * behind the handler that started it.
 */
package com.solnorix.view;

import com.solnorix.utils.ImageUtils;

class ImageLoadRunnable implements Runnable {
    final AdViewImageHandler handler;
    final String imageUrl;

    ImageLoadRunnable(AdViewImageHandler handler, String imageUrl) {
        this.handler = handler;
        this.imageUrl = imageUrl;
    }

    @Override
    public void run() {
        ImageUtils.loadImage(handler.adView.mContext, imageUrl);
    }
}
