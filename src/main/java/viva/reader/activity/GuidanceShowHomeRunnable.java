/*
 * Runnable that shows home through the guidance activity's showHomeNoFirst when it runs.
 */
package viva.reader.activity;

class GuidanceShowHomeRunnable implements Runnable {
    final GuidanceExActivity activity;
    GuidanceShowHomeRunnable(GuidanceExActivity guidanceExActivity) {
        this.activity = guidanceExActivity;
    }

    public void run() {
        this.activity.showHomeNoFirst();
    }
}
