/*
 * Resumes the hot ad of the listener's fragment when run; HotAdViewListener posts it 50 ms after a
 * click.
 */
package viva.reader.magazine;

class HotAdResumeTask implements Runnable {
    final HotAdViewListener hotAdListener;

    HotAdResumeTask(HotAdViewListener hotAdListener) {
        this.hotAdListener = hotAdListener;
    }

    @Override
    public void run() {
        hotAdListener.fragment.resumeHotAd();
    }
}
