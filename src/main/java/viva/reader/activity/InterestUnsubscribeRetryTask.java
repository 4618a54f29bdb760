/*
 * Submits the activity's subscription over HTTP and, only if the reply data is true, removes that
 * subscription from the local cache for the logged-in user.
 */
package viva.reader.activity;

import viva.reader.app.VivaApplication;
import viva.reader.db.DAOFactory;
import viva.reader.meta.Login;
import viva.reader.network.HttpHelper;

class InterestUnsubscribeRetryTask implements Runnable {
    final InterestActivity activity;
    InterestUnsubscribeRetryTask(InterestActivity interestActivity) {
        this.activity = interestActivity;
    }

    public void run() {
        // A false reply returns early and leaves the cache untouched.
        if(!new HttpHelper().submitSub(this.activity.subscription).getData().booleanValue()) {
            return;
        }
        DAOFactory.getSubscriptionDAO().delSubInCache(this.activity.subscription,
                Login.getLoginId(VivaApplication.getAppContext()));
    }
}
