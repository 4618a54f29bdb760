/*
 * Runnable that pushes subscription changes to the server away from the click. It submits the
 * default subscription only when the local subscribe of it returned 1. It then submits the parent
 * listener's subscription and, if the response data is true, removes that subscription from the
 * cache for the logged-in user.
 */
package viva.reader.widget;

import viva.reader.db.DAOFactory;
import viva.reader.meta.Login;
import viva.reader.meta.guidance.Subscription;
import viva.reader.network.HttpHelper;

class SubscribeSyncTask implements Runnable {

    public void run() {
        HttpHelper httpHelper = new HttpHelper();
        if (defaultSubscribeResult == 1) {
            httpHelper.submitSub(subscription);
        }
        if (httpHelper.submitSub(parent.subscription).getData()) {
            DAOFactory.getSubscriptionDAO().delSubInCache(parent.subscription,
                    Login.getLoginId(parent.template.getContext()));
        }
    }

    SubscribeSyncTask(Template151SubscribeClickListener parent, int subscribeResult,
            Subscription defaultSubscription) {
        this.parent = parent;
        defaultSubscribeResult = subscribeResult;
        subscription = defaultSubscription;
    }

    final Template151SubscribeClickListener parent;
    final int defaultSubscribeResult;
    final Subscription subscription;
}
