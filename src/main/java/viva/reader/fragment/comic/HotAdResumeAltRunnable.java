/*
 * Posted with a short delay to end the brief long press that HotAdViewAltListener's click begins.
 */
package viva.reader.fragment.comic;

class HotAdResumeAltRunnable implements Runnable {
    final HotAdViewAltListener listener;

    HotAdResumeAltRunnable(HotAdViewAltListener listener) {
        this.listener = listener;
    }

    public void run() {
        listener.fragment.endLongClick();
    }
}
