/*
 * Runs on the activity's handler and posts itself again every 150 ms, counting its runs in
 * stateTickCount. It calls updateLiveState only on the run where the count equals 1.
 */
package viva.reader.liveroom;

class LiveStateTicker implements Runnable {
    final LiveDetailActivity activity;

    LiveStateTicker(LiveDetailActivity liveDetailActivity) {
        this.activity = liveDetailActivity;
    }

    @Override
    public void run() {
        if (this.activity.stateTickCount == 1) {
            this.activity.updateLiveState();
            this.activity.handler.removeCallbacks(this);
        }
        this.activity.handler.postDelayed(this, 150L);
        this.activity.stateTickCount++;
    }
}
