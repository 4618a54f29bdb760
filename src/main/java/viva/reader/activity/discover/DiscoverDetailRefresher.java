/*
 * Runnable that rebuilds the activity's views from its current title and subscription sets through
 * the two-argument addView.
 */
package viva.reader.activity.discover;

class DiscoverDetailRefresher implements Runnable {

    final DiscoverDetailActivity activity;

    DiscoverDetailRefresher(DiscoverDetailActivity discoverDetailActivity) {
        this.activity = discoverDetailActivity;
    }

    @Override
    public void run() {
        activity.addView(activity.title, activity.subscriptionSets);
    }

}
