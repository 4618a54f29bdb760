/*
 * Ends the brief long press begun by HotAdViewListener.onClick once the delay passes.
 */
package viva.reader.fragment.comic;

class HotAdResumeRunnable implements Runnable {
    final HotAdViewListener listener;

    HotAdResumeRunnable(HotAdViewListener listener) {
        this.listener = listener;
    }

    public void run() {
        listener.fragment.endLongClick();
    }
}
