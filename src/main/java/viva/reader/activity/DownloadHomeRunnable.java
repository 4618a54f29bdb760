/*
 * Task that asks TabHome to open DiscoverViewPagerActivity with argument 2, then finishes the
 * download activity.
 */
package viva.reader.activity;

class DownloadHomeRunnable implements Runnable {
    final DownloadActivity activity;
    DownloadHomeRunnable(DownloadActivity activity) {
        this.activity = activity;
    }

    public void run() {
        TabHome.moreActivity("DiscoverViewPagerActivity", 2);
        this.activity.finish();
    }
}
