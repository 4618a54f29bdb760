/*
 * Applies a loading state to the discover detail activity on the UI thread, choosing the branch by
 * the code in DiscoverDetailThread.subscriptionId. Code 1 shows progress, 3 falls back to the
 * subscription's stored children, and 5 builds the page from fetched data. The branches use
 * activity.subscriptionId, the actual id, for lookups and for the config flag; other codes do
 * nothing.
 */
package viva.reader.activity.discover;

import android.view.View;

import java.util.ArrayList;

import viva.reader.app.VivaApplication;
import viva.reader.meta.guidance.Subscription;
import viva.reader.meta.guidance.SubscriptionSet;

class DiscoverDetailUiUpdater implements Runnable {

    final DiscoverDetailThread task;

    DiscoverDetailUiUpdater(DiscoverDetailThread discoverDetailThread) {
        this.task = discoverDetailThread;
    }

    @Override
    public void run() {
        switch (task.subscriptionId) {
            case 1:// 开始加载
                task.activity.showProgress();
                break;
            case 3:// 没有数据
                // The call with null data comes before the sets are read back, so the loop below
                // sees the user object's state after it.
                VivaApplication.getUser(task.activity.context).setDiscoverDetailData(null,
                        task.activity.context,
                        task.activity.subscriptionId);
                task.activity.subscriptionSets = VivaApplication.getUser(
                                task.activity.context)
                        .getDiscoverDetailSubscriptionSet();
                task.activity.setTitle(task.activity.subscriptionSets);
                SubscriptionSet tempSet = null;
                // Picks the first set whose id equals activity.subscriptionId; the collection must
                // be non-null.
                for (SubscriptionSet set : task.activity.subscriptionSets) {
                    if (task.activity.subscriptionId == set.getId()) {
                        tempSet = set;
                        break;
                    }
                }
                if (tempSet != null && tempSet.getChildren() != null) {
                    // The cast requires getChildren to return an ArrayList. No match, or null
                    // children, gives an empty list, so showChildren always gets a list.
                    task.activity.children = (ArrayList<Subscription>) tempSet
                            .getChildren();
                } else {
                    task.activity.children = new ArrayList<Subscription>();
                }
                task.activity.showChildren();
                // Branch 3 writes false and branch 5 writes true under the same subscription id.
                VivaApplication.config.setMemKey(task.activity.subscriptionId, false);
                task.activity.hideProgress();
                task.activity.refreshViews();
                break;
            case 5:// 有了数据
                task.activity.subscriptionSets = VivaApplication.getUser(
                        task.activity.context).getDiscoverDetailSubscriptionSet();
                task.activity.addView(task.activity.subscriptionSets,
                        task.activity.title,
                        task.activity.subscriptionId);
                task.activity.setTitle(task.activity.subscriptionSets);
                task.activity.initActivity();
                VivaApplication.config.setMemKey(task.activity.subscriptionId, true);
                task.activity.hideProgress();
                // Only branch 5 swaps the loading view for the content view; branch 3 leaves their
                // visibility unchanged.
                task.activity.loadingView.setVisibility(View.GONE);
                task.activity.contentView.setVisibility(View.VISIBLE);
                break;
        }
    }

}
