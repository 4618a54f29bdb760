/*
 * Ends the host fragment's long-click state when run, reached through the listener that posted it.
 */
package viva.reader.fragment.article;

class HotAdClickEndRunnable implements Runnable {
    final HotAdViewListener listener;

    HotAdClickEndRunnable(HotAdViewListener listener) {
        super();
        this.listener = listener;
    }

    public void run() {
        this.listener.fragment.endLongClick();
    }
}
