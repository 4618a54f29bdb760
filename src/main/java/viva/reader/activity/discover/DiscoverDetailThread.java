/*
 * Thread whose only work is to post a DiscoverDetailUiUpdater to the UI thread; the updater reads
 * the int stored as subscriptionId as a state code.
 */
package viva.reader.activity.discover;

class DiscoverDetailThread extends Thread {

    final DiscoverDetailActivity activity;
    final int subscriptionId;

    DiscoverDetailThread(DiscoverDetailActivity discoverDetailActivity, int id) {
        this.activity = discoverDetailActivity;
        this.subscriptionId = id;
    }

    @Override
    public void run() {
        activity.runOnUiThread(new DiscoverDetailUiUpdater(this));
    }

}
