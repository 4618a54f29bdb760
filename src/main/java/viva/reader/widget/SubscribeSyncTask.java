package viva.reader.widget;

import viva.reader.db.DAOFactory;
import viva.reader.meta.Login;
import viva.reader.meta.guidance.Subscription;
import viva.reader.network.HttpHelper;

/**
 * Background sync after a subscribe click. The default subscription is sent only when its local
 * subscribe returned 1.
 */
class SubscribeSyncTask implements Runnable {

    public void run() {
        HttpHelper httphelper = new HttpHelper();
        if (defaultSubscribeResult == 1) {
            httphelper.submitSub(subscription);
        }
        // The clicked subscription is always sent. getData() must be a non-null Boolean, and only
        // true clears its cached entry for the logged-in user.
        if (httphelper.submitSub(subscribeclicklistener.subscription).getData()) {
            DAOFactory.getSubscriptionDAO().delSubInCache(subscribeclicklistener.subscription,
                    Login.getLoginId(subscribeclicklistener.template.getContext()));
        }
    }

    SubscribeSyncTask(Template151SubscribeClickListener template151subscribeclicklistener, int subscribeResult,
            Subscription defaultSubscription) {
        subscribeclicklistener = template151subscribeclicklistener;
        defaultSubscribeResult = subscribeResult;
        subscription = defaultSubscription;
    }

    final Template151SubscribeClickListener subscribeclicklistener;
    final int defaultSubscribeResult;
    final Subscription subscription;
}
