/*
 * Hides the picture fragment's progress view; ImageProgressHandler posts it 500 ms after progress
 * reaches 99 or more.
 */
package viva.reader.fragment.article;

import android.view.View;

class ImageHideRunnable implements Runnable {
    final ImageProgressHandler handler;

    ImageHideRunnable(ImageProgressHandler progressHandler) {
        super();
        this.handler = progressHandler;
    }

    public void run() {
        handler.pictureFragment.progressView.setVisibility(View.GONE);
    }
}
