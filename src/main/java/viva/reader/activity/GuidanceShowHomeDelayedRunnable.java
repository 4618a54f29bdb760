/*
 * Runnable posted by the ad data listener's welcome path; after its 2-second delay it shows home
 * through the activity.
 */
package viva.reader.activity;

class GuidanceShowHomeDelayedRunnable implements Runnable {
    final GuidanceAdDataListener dataListener;
    GuidanceShowHomeDelayedRunnable(GuidanceAdDataListener guidanceAdDataListener) {
        this.dataListener = guidanceAdDataListener;
    }

    public void run() {
        this.dataListener.activity.showHomeNoFirst();
    }
}
