/*
 * Resumes the fragment's hot ad when run; HotAdClickListener posts it 50 ms after a click.
 */
package viva.reader.magazine;

class HotAdClickResumeTask implements Runnable {
    final HotAdClickListener hotAdListener;

    HotAdClickResumeTask(HotAdClickListener hotAdListener) {
        this.hotAdListener = hotAdListener;
    }

    @Override
    public void run() {
        hotAdListener.fragment.resumeHotAd();
    }
}
